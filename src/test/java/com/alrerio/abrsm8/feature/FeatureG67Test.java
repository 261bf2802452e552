package com.alrerio.abrsm8.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.alrerio.abrsm8.ExerciseSession;
import com.alrerio.abrsm8.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * Musical features, grades 6 and 7, as SelectQuestion opens question 4 of a bought book for grade
 * 6: the question comes from the server, both of its randomly drawn parts are answered through
 * their buttons, the answers are revealed and scored, and the play record reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class FeatureG67Test {
    ExerciseSession session;

    @Before
    public void setUp() throws Exception {
        session = new ExerciseSession(6, "Feature", 4);
    }

    @Test
    public void answersAreScoredAndThePlayIsKept() throws Exception {
        FeatureG67 f = Robolectric.buildActivity(FeatureG67.class,
                new Intent(RuntimeEnvironment.getApplication(), FeatureG67.class)).setup().get();
        f.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        assertTrue("question downloaded", ExerciseSession.idleUntil(20, () -> f.sectionStartButton.isEnabled()));
        f.sectionStartButton.performClick();
        // Whatever part is asked: the first choice button, or one tile of the board and Done;
        // after the reveal, the show-result button.
        assertTrue("result shown", ExerciseSession.idleUntil(600, () -> {
            if (f.answerLayout3.isShown()) {
                f.answerButton1.performClick();
            } else if (f.answerLayout.isShown() && f.doneButton.isShown()) {
                tap(f.choiceButton1);
                f.doneButton.performClick();
            } else if (f.starScoreButton.isShown()) {
                f.starScoreButton.performClick();
            }
            return f.answerPanelThree.isShown();
        }));
        int stars = FeatureG67.starScore;
        assertEquals(f.getString(new int[]{R.string.have_score_01, R.string.have_score_01, R.string.have_score_02,
                R.string.have_score_03, R.string.have_score_04, R.string.have_score_05}[stars / 10]), f.messageText2.getText().toString());
        assertTrue(session.records(), session.records().contains(
                "\"part\":\"Feature\",\"no\":\"4\",\"resultStars\":\"" + stars + "\""));
    }

    /** A finger pressed and lifted on a board tile (the board takes touches, not clicks). */
    static void tap(Button b) {
        long t = SystemClock.uptimeMillis();
        b.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        b.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}

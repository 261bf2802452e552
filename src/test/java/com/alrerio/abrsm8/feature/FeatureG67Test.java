package com.alrerio.abrsm8.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
        // Whatever parts are drawn: on the choice buttons the first one; on the board three tiles
        // that do not fit and Done; after the reveal, the show-result button.
        assertTrue("result shown", ExerciseSession.idleUntil(600, () -> {
            if (f.answerLayout3.isShown()) {
                f.answerButton1.performClick();
            } else if (f.answerLayout.isShown() && f.doneButton.isShown()) {
                // A tap is taken once the previous one has settled (300 ms).
                for (Button tile : wrongTiles(f)) {
                    tap(tile);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                }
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

    /**
     * Three board tiles whose downloaded codes are not among the part's answers: the first three
     * near-miss characters (each with the reason it does not fit), or style features of another
     * period.
     */
    static List<Button> wrongTiles(FeatureG67 f) {
        Button[] tiles = {f.choiceButton1, f.choiceButton2, f.choiceButton3, f.choiceButton4, f.choiceButton5,
                f.choiceButton6, f.bottomLeftButton, f.bottomMidButton, f.bottomRightButton};
        boolean character = (f.answerMode == 0 ? f.firstQuestionType : f.secondQuestionType) == 6;
        List<Integer> codes = new ArrayList<>(), answers = new ArrayList<>();
        for (int i = 0; i < 9; i++) codes.add(character ? f.choiceOrder5[i] : f.boardTiles[i]);
        for (int i = 1; i < 4; i++) answers.add(f.correctStyles[0] * 100 + f.correctStyles[i]);
        List<Button> wrong = new ArrayList<>();
        for (int i = 0; i < 9 && wrong.size() < 3; i++) {
            int at = character ? codes.indexOf(f.choiceOrder3[i]) : answers.contains(codes.get(i)) ? -1 : i;
            if (at >= 0) wrong.add(tiles[at]);
        }
        return wrong;
    }

    /** A finger pressed and lifted on a board tile (the board takes touches, not clicks). */
    static void tap(Button b) {
        long t = SystemClock.uptimeMillis();
        b.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        b.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}

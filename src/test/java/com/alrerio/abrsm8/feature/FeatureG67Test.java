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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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
        assertTrue("result shown", ExerciseSession.idleUntil(600, () -> answerDrawn(f)));
        assertScoreShownAndKept(f, 4);
    }

    /**
     * The structure question (type 9) drawn first: button 2 at its part 1 leads to the match of
     * part 3, where the two labels the question names for it are tapped among the six shuffled
     * ones and Done taken; the structure is revealed and scored with the other part.
     */
    @Test
    public void structureMatchIsAnsweredWithItsButtons() throws Exception {
        FeatureG67 f = Robolectric.buildActivity(FeatureG67.class,
                new Intent(RuntimeEnvironment.getApplication(), FeatureG67.class)).setup().get();
        f.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        assertTrue("question downloaded", ExerciseSession.idleUntil(20, () -> f.sectionStartButton.isEnabled()));
        f.firstQuestionType = 9;
        if (f.secondQuestionType == 9) f.secondQuestionType = 8;
        f.sectionStartButton.performClick();
        boolean[] matched = {false};
        assertTrue("result shown", ExerciseSession.idleUntil(600, () -> {
            if (f.answerMode == 0 && f.answerState == 392 && f.partIndex == 1 && f.answerLayout3.isShown()) {
                f.answerButton2.performClick();
            } else if (!matched[0] && f.answerState == 393 && f.partIndex == 3 && f.feedbackLayout.isShown()) {
                Button[] buttons = {f.matchButton1, f.matchButton2, f.matchButton3, f.matchButton4, f.matchButton5, f.matchButton6};
                Set<String> labels = new HashSet<>();
                for (Button b : buttons) labels.add(b.getText().toString());
                assertTrue("six labels on the match buttons " + labels, labels.size() == 6 && !labels.contains(""));
                List<Integer> codes = new ArrayList<>();
                for (int i = 0; i < 3; i++) codes.add(FeatureG67.groupTwoAnswers[i]);
                for (int i = 0; i < 3; i++) codes.add(FeatureG67.groupOneAnswers[i]);
                for (int k = 2; k < 4; k++) {
                    tap(buttons[codes.indexOf(FeatureG67.questionCode(3, f.structureAnswers[k]))]);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                }
                assertEquals(FeatureG67.questionCode(3, f.structureAnswers[2]), f.finalSlots[2]);
                assertEquals(FeatureG67.questionCode(3, f.structureAnswers[3]), f.finalSlots[3]);
                matched[0] = true;
                f.matchDoneButton.performClick();
            } else if (matched[0]) {
                return answerDrawn(f);
            }
            return false;
        }));
        assertTrue("match answered", matched[0]);
        assertScoreShownAndKept(f, 4);
    }

    /**
     * One look at the screen, answering whatever is drawn: on the choice buttons the first one; on
     * the board three tiles that do not fit and Done; after the reveal, the show-result button.
     * True once the result is shown.
     */
    static boolean answerDrawn(FeatureG67 f) {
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
    }

    /** The stars shown with their message, and the play record kept by the server. */
    void assertScoreShownAndKept(FeatureG67 f, int question) {
        int stars = FeatureG67.starScore;
        assertEquals(f.getString(new int[]{R.string.have_score_01, R.string.have_score_01, R.string.have_score_02,
                R.string.have_score_03, R.string.have_score_04, R.string.have_score_05}[stars / 10]), f.messageText2.getText().toString());
        assertTrue(session.records(), session.records().contains(
                "\"part\":\"Feature\",\"no\":\"" + question + "\",\"resultStars\":\"" + stars + "\""));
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

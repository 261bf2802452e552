package com.alrerio.abrsm8.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.Button;

import com.alrerio.abrsm8.ExerciseSession;
import com.alrerio.abrsm8.R;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Musical features, grade 4: question 4 of a bought book comes from the server, Start plays the
 * music, the dynamics question's three steps are answered with the real buttons, each press
 * keeping its answer and moving to the next step, and the character question follows with its
 * nine choices drawn from the question's pools. Four fitting characters are picked with touches
 * on their buttons and Done runs the review: the score is the dynamics part's and the character
 * part's together, the play is uploaded and kept by the server, and the result shows the score.
 */
@RunWith(RobolectricTestRunner.class)
public class FeatureG45Test {
    ExerciseSession session;

    @Before
    public void setUp() throws Exception {
        session = new ExerciseSession(4, "Feature", 4);
    }

    @Test
    public void questionFromTheServerIsPlayedAndAnswered() throws Exception {
        FeatureG45 f = Robolectric.buildActivity(FeatureG45.class,
                new Intent(RuntimeEnvironment.getApplication(), FeatureG45.class)).setup().get();
        assertTrue("question downloaded, Start usable", ExerciseSession.idleUntil(20, () -> f.sectionStartButton.isEnabled()));
        // The question type is drawn at random among those the question holds (2 to 5 at grade
        // 4): the dynamics question, the one of three steps, is taken as drawn.
        f.questionType = 2;
        f.sectionStartButton.performClick();
        assertEquals(f.getString(R.string.play_music_once), f.instructionText.getText().toString());
        assertTrue("answer buttons asked", ExerciseSession.idleUntil(60, () -> f.answerButton12.isShown()));
        f.answerButton12.performClick();
        assertFalse("answer pressed", f.answerLayout.isShown());
        // The two further steps, each answered with its first button.
        for (int i = 0; i < 2; i++) {
            assertTrue("next step asked", ExerciseSession.idleUntil(60, () -> f.answerButton12.isShown()));
            f.answerButton12.performClick();
        }
        assertTrue("character question asked", ExerciseSession.idleUntil(60, () -> f.choiceButton1.isShown()));

        // Each press kept its step's answer: the first buttons' codes of dynamics sequence 5
        // (the question's second row) are 1, 7 and 1.
        assertEquals(5, f.userAnswers[0]);
        assertEquals("1 7 1", f.answerSteps[0] + " " + f.answerSteps[1] + " " + f.answerSteps[2]);
        assertEquals("character step", 36, f.questionId);

        // The nine choices: all five of the question's non-fitting codes, the rest fitting ones
        // (second-sense codes plus 100), nine different labels on the buttons.
        Set<Integer> fits = new HashSet<>(), others = new HashSet<>(), shown = new HashSet<>();
        for (int c : f.fourthRowValues) fits.add(c);
        for (int c : f.fifthRowValues) fits.add(c + 100);
        for (int c : f.timeDurationValues) others.add(c);
        for (int c : f.candidateNotes) shown.add(c);
        assertTrue("non-fitting codes shown", shown.containsAll(others));
        shown.removeAll(others);
        assertEquals(4, shown.size());
        assertTrue("fitting codes shown " + shown + " of " + fits, fits.containsAll(shown));
        Set<String> labels = new HashSet<>();
        Button[] nine = {f.choiceButton1, f.choiceButton2, f.choiceButton3, f.answerButton42,
                f.answerButton5, f.answerButton6, f.answerButton7, f.answerButton8, f.answerButton9};
        for (Button b : nine) {
            assertTrue(b.isShown());
            labels.add(b.getText().toString());
        }
        assertEquals(9, labels.size());

        pickFittingCharactersAndFinish(f, nine, fits);

        // The review: the dynamics answers (the first buttons, none of them the question's)
        // score nothing, four fitting characters score 30, lowered to 20 on the first attempt;
        // the play is uploaded and the result button offered.
        assertTrue("result offered", ExerciseSession.idleUntil(300, () -> f.proceedButton.isShown()));
        assertEquals(20, FeatureG45.currentPartIndex);
        assertTrue("play kept", ExerciseSession.idleUntil(20, () -> session.records()
                .contains("\"part\":\"Feature\",\"no\":\"4\",\"resultStars\":\"20\"")));
        f.proceedButton.performClick();
        assertTrue("score shown", f.resultPanel.isShown());
        assertEquals(f.getString(R.string.have_score_02), f.completionText.getText().toString());
    }

    /**
     * The four fitting characters picked with touches on their buttons (the handler takes one
     * pick at a time, until its delayed step frees it), then Done.
     */
    public static void pickFittingCharactersAndFinish(FeatureG45 f, Button[] nine, Set<Integer> fits) throws Exception {
        int picks = 0;
        for (int i = 0; i < 9 && picks < 4; i++) {
            if (!fits.contains(f.candidateNotes[i])) continue;
            nine[i].dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            nine[i].dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
            picks++;
            ExerciseSession.idleUntil(2, () -> false);
        }
        assertEquals(4, f.characterAnswerCount);
        assertTrue(f.doneButton.isEnabled());
        f.doneButton.performClick();
    }

    /**
     * The articulation question (type 3) answered wrongly scores nothing: only the characters'
     * 20 is uploaded (its review once compared two never-set fields, so every answer was right).
     */
    @Test
    public void wrongArticulationScoresNothing() throws Exception {
        FeatureG45 f = Robolectric.buildActivity(FeatureG45.class,
                new Intent(RuntimeEnvironment.getApplication(), FeatureG45.class)).setup().get();
        assertTrue(ExerciseSession.idleUntil(20, () -> f.sectionStartButton.isEnabled()));
        f.questionType = 3;
        f.sectionStartButton.performClick();
        assertTrue("answer buttons asked", ExerciseSession.idleUntil(60, () -> f.answerButton12.isShown()));
        // The buttons stand for 1 and 2; the one the question's articulation is not is pressed.
        (f.thirdRowTimestamp == 1 ? f.answerButton2 : f.answerButton12).performClick();
        assertTrue("character question asked", ExerciseSession.idleUntil(60, () -> f.choiceButton1.isShown()));
        Set<Integer> fits = new HashSet<>();
        for (int c : f.fourthRowValues) fits.add(c);
        for (int c : f.fifthRowValues) fits.add(c + 100);
        pickFittingCharactersAndFinish(f, new Button[]{f.choiceButton1, f.choiceButton2, f.choiceButton3,
                f.answerButton42, f.answerButton5, f.answerButton6, f.answerButton7, f.answerButton8, f.answerButton9}, fits);
        assertTrue("result offered", ExerciseSession.idleUntil(300, () -> f.proceedButton.isShown()));
        assertEquals(20, FeatureG45.currentPartIndex);
        assertTrue("play kept", ExerciseSession.idleUntil(20, () -> session.records().contains("\"resultStars\":\"20\"")));
    }
}

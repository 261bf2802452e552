package com.alrerio.abrsm8.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.Button;

import com.alrerio.abrsm8.ExerciseSession;
import com.alrerio.abrsm8.R;

import app.settings.ExamConstants;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Musical features, grade 4: question 4 of a bought book comes from the server, Start plays the
 * music, the dynamics question's three steps are answered with the real buttons, each press
 * keeping its answer and moving to the next step, and the character question follows with its
 * nine choices drawn from the question's pools. Four fitting characters are picked with touches
 * on their buttons and Done runs the review: the score is the dynamics part's and the character
 * part's together, the play is uploaded and kept by the server, and the result shows the score.
 * The screen opens on its start page, its play page and answer buttons hidden until asked.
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
        assertFalse("opens on its start page", f.instructionText.isShown() || f.continueButton.isShown() || f.answerButton12.isShown());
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
        Set<Integer> fits = fittingCharacters(f), others = new HashSet<>(), shown = new HashSet<>();
        for (int c : f.timeDurationValues) others.add(c);
        for (int c : f.candidateNotes) shown.add(c);
        assertTrue("non-fitting codes shown", shown.containsAll(others));
        shown.removeAll(others);
        assertEquals(4, shown.size());
        assertTrue("fitting codes shown " + shown + " of " + fits, fits.containsAll(shown));
        Set<String> labels = new HashSet<>();
        Button[] nine = nine(f);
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
        assertTrue("score shown", ExerciseSession.idleUntil(20, () -> f.completionText.isShown()));
        assertEquals(f.getString(R.string.have_score_02), f.completionText.getText().toString());
    }

    /**
     * Question 4 on a slow server: the screen opens and comes to its question step (500 ms after
     * its start) while the server has not answered, then shows the question or the network warning.
     */
    @Test
    public void aQuestionAbove3OpensWhileTheServerIsSlow() throws Exception {
        ActivityController<FeatureG45> screen = Robolectric.buildActivity(FeatureG45.class,
                new Intent(RuntimeEnvironment.getApplication(), FeatureG45.class));
        assertTrue(ExerciseSession.opensWhileServerWaits(() -> {
            screen.setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }));
        FeatureG45 f = screen.get();
        assertTrue(ExerciseSession.idleUntil(60, () -> f.internetWarning.isShown() || f.sectionStartButton.isEnabled()));
    }

    /**
     * The four fitting characters picked with touches on their buttons (the handler takes one
     * pick at a time, until its delayed step frees it), then Done.
     */
    public static void pickFittingCharactersAndFinish(FeatureG45 f, Button[] nine, Set<Integer> fits) throws Exception {
        tap(nine, f.candidateNotes, fits, 4, 0);
        assertEquals(4, f.characterAnswerCount);
        assertTrue(f.doneButton.isEnabled());
        f.doneButton.performClick();
    }

    /** Touches the first buttons whose codes fit (right of them) and the first that do not (wrong of them). */
    public static void tap(Button[] nine, int[] shown, Set<Integer> fits, int right, int wrong) {
        for (int i = 0; i < 9; i++) {
            if (fits.contains(shown[i]) ? right-- <= 0 : wrong-- <= 0) continue;
            nine[i].dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            nine[i].dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
            try {
                ExerciseSession.idleUntil(2, () -> false);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The nine choice buttons, in the order of the codes they show. */
    public static Button[] nine(FeatureG45 f) {
        return new Button[]{f.choiceButton1, f.choiceButton2, f.choiceButton3, f.answerButton42,
                f.answerButton5, f.answerButton6, f.answerButton7, f.answerButton8, f.answerButton9};
    }

    /** The character codes that fit: the question's fourth row and its fifth (second senses, plus 100). */
    static Set<Integer> fittingCharacters(FeatureG45 f) {
        Set<Integer> fits = new HashSet<>();
        for (int c : f.fourthRowValues) fits.add(c);
        for (int c : f.fifthRowValues) fits.add(c + 100);
        return fits;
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
        pickFittingCharactersAndFinish(f, nine(f), fittingCharacters(f));
        assertTrue("result offered", ExerciseSession.idleUntil(300, () -> f.proceedButton.isShown()));
        assertEquals(20, FeatureG45.currentPartIndex);
        assertTrue("play kept", ExerciseSession.idleUntil(20, () -> session.records().contains("\"resultStars\":\"20\"")));
    }

    /**
     * A free question of a new user, the articulation question (type 3): Repeat pressed as it is
     * asked replays the music and asks the articulation question again (it once asked the
     * dynamics question of sequence 3 instead, with this question's data as its answers); the
     * right answer and four fitting characters score 40, less 10 for the Repeat.
     */
    @Test
    public void repeatAsksTheArticulationQuestionAgain() throws Exception {
        session = new ExerciseSession(4, "Feature", 1);
        ExamConstants.isStarted = false;
        FeatureG45 f = started(3).get();
        assertTrue(ExerciseSession.idleUntil(60, () -> f.answerButton12.isShown()));
        assertEquals(33, f.questionId);
        f.continueButton.performClick();
        assertFalse("answers hidden while the music replays", f.answerButton12.isShown());
        assertTrue("asked again", ExerciseSession.idleUntil(60, () -> f.answerButton12.isShown()));
        assertEquals(33, f.questionId);
        assertEquals(f.getString(R.string.feature_g45_ans06a) + " / " + f.getString(R.string.feature_g45_ans06b),
                f.answerButton12.getText() + " / " + f.answerButton2.getText());
        (f.thirdRowTimestamp == 1 ? f.answerButton12 : f.answerButton2).performClick();
        assertTrue("character question asked", ExerciseSession.idleUntil(60, () -> f.choiceButton1.isShown()));
        pickFittingCharactersAndFinish(f, nine(f), fittingCharacters(f));
        assertTrue("result offered", ExerciseSession.idleUntil(300, () -> f.proceedButton.isShown()));
        assertEquals(30, FeatureG45.currentPartIndex);
        assertTrue("play kept", ExerciseSession.idleUntil(20, () -> session.records().contains("\"no\":\"1\",\"resultStars\":\"30\"")));
    }

    /**
     * Two of the four characters picked fit: the review reveals the fitting ones missed, which
     * it once read from codes never written, and crashed on, and scores the two (20, lowered to
     * 10 on the first attempt).
     */
    @Test
    public void missedCharactersAreRevealedAndScored() throws Exception {
        FeatureG45 f = started(3).get();
        assertTrue(ExerciseSession.idleUntil(60, () -> f.answerButton12.isShown()));
        (f.thirdRowTimestamp == 1 ? f.answerButton2 : f.answerButton12).performClick();
        assertTrue(ExerciseSession.idleUntil(60, () -> f.choiceButton1.isShown()));
        Set<Integer> fits = fittingCharacters(f);
        tap(nine(f), f.candidateNotes, fits, 2, 2);
        f.doneButton.performClick();
        assertTrue("result offered", ExerciseSession.idleUntil(300, () -> f.proceedButton.isShown()));
        assertEquals(10, FeatureG45.currentPartIndex);
        // The review ends showing the first fitting character not picked, under its name.
        int missed = 0;
        for (int i = 8; i >= 0; i--) {
            if (fits.contains(f.candidateNotes[i]) && !Arrays.asList(f.charAnswers[0], f.charAnswers[1], f.charAnswers[2],
                    f.charAnswers[3]).contains(f.candidateNotes[i])) missed = f.candidateNotes[i];
        }
        Button named = new Button(f);
        f.setCharacterButtonText(named, missed);
        FeatureG45.setButtonLabel(f.availableChoiceId, 1, named);
        assertEquals(named.getText().toString(), f.ans03NineButton.getText().toString());
        assertTrue("play kept", ExerciseSession.idleUntil(20, () -> session.records().contains("\"resultStars\":\"10\"")));
    }

    /**
     * Dynamics sequences 1 and 4 ask each of their steps with answer buttons (they once showed
     * the step's prompt with the buttons hidden, and waited), then the character question.
     */
    @Test
    public void dynamicsSequencesAskEachStepWithButtons() throws Exception {
        for (int sequence : new int[]{1, 4}) {
            ActivityController<FeatureG45> screen = started(2);
            FeatureG45 f = screen.get();
            f.userAnswers[0] = sequence;
            int steps = 0;
            while (!f.choiceButton1.isShown()) {
                assertTrue("step " + steps + " of sequence " + sequence + " answerable",
                        ExerciseSession.idleUntil(60, () -> f.answerButton12.isShown() || f.choiceButton1.isShown()));
                if (f.answerButton12.isShown()) {
                    f.answerButton12.performClick();
                    steps++;
                }
            }
            assertEquals(sequence == 1 ? 2 : 3, steps);
            screen.pause().stop().destroy();
        }
    }

    /**
     * Grade 5, a free question from the bundled pack: the tonality answered right, then the
     * style question: the period (the ninth row's first value, read from the row after the
     * eighth), and the three styles of the row among the nine drawn, picked, taken back with
     * Repeat (the answers hidden while the music replays, asked again after) and picked again.
     * Every part right earns all five stars, less one for the Repeat.
     */
    @Test
    public void styleQuestionOfAFreeQuestionRunsToItsStars() throws Exception {
        session = new ExerciseSession(5, "Feature", 1);
        ExamConstants.isStarted = false;
        FeatureG45 f = started(5).get();
        assertTrue(ExerciseSession.idleUntil(60, () -> f.answerButton12.isShown()));
        (f.thirdRowVolume == 1 ? f.answerButton12 : f.answerButton2).performClick();
        answerPeriod(f, true);
        Set<Integer> styles = styles(f);
        tap(nine(f), f.displayedChoices, styles, 3, 0);
        f.continueButton.performClick();
        assertFalse("answers hidden while the music replays", f.choiceButton1.isShown() || f.continueButton.isShown());
        assertTrue(ExerciseSession.idleUntil(60, () -> f.choiceButton1.isShown() && f.styleAnswerCount == 0));
        tap(nine(f), f.displayedChoices, styles, 3, 0);
        assertEquals(styles, new HashSet<>(Arrays.asList(f.styleAnswers[0], f.styleAnswers[1], f.styleAnswers[2])));
        f.doneButton.performClick();
        assertTrue("result shown", ExerciseSession.idleUntil(300, () -> f.resultPanel.isShown() || f.deductPanel.isShown()));
        assertEquals(40, FeatureG45.currentPartIndex);
        assertTrue("play kept", ExerciseSession.idleUntil(20, () -> session.records().contains("\"no\":\"1\",\"resultStars\":\"40\"")));
    }

    /**
     * Grade 5, the style question partly right: the period wrong and two styles picked, one of
     * them the question's. The review plays the period, the right pick, the wrong one's reason
     * and the styles missed, and scores the one style (10, less 10 as the period was wrong).
     */
    @Test
    public void styleQuestionPartlyRightIsReviewed() throws Exception {
        session = new ExerciseSession(5, "Feature", 4);
        FeatureG45 f = started(3).get();
        assertTrue(ExerciseSession.idleUntil(60, () -> f.answerButton12.isShown()));
        (f.thirdRowTimestamp == 1 ? f.answerButton2 : f.answerButton12).performClick();
        answerPeriod(f, false);
        tap(nine(f), f.displayedChoices, styles(f), 1, 1);
        f.doneButton.performClick();
        assertTrue("result offered", ExerciseSession.idleUntil(300, () -> f.proceedButton.isShown()));
        assertEquals(0, FeatureG45.currentPartIndex);
        assertTrue("play kept", ExerciseSession.idleUntil(20, () -> session.records().contains("\"no\":\"4\",\"resultStars\":\"0\"")));
    }

    /**
     * Grade 5, question type 6: the characters, then the style question (the period and the
     * styles); after the style question's Done the answers are reviewed (it once set the style
     * question up again, and again, and never reached its result).
     */
    @Test
    public void charactersThenStyleQuestionReachItsResult() throws Exception {
        session = new ExerciseSession(5, "Feature", 4);
        FeatureG45 f = started(6).get();
        assertTrue("character question asked", ExerciseSession.idleUntil(60, () -> f.choiceButton1.isShown()));
        pickFittingCharactersAndFinish(f, nine(f), fittingCharacters(f));
        answerPeriod(f, true);
        tap(nine(f), f.displayedChoices, styles(f), 3, 0);
        f.doneButton.performClick();
        assertTrue("result offered", ExerciseSession.idleUntil(300, () -> f.proceedButton.isShown() || f.resultPanel.isShown()));
        assertTrue("play kept", ExerciseSession.idleUntil(20, () -> session.records().contains("\"part\":\"Feature\",\"no\":\"4\"")));
    }

    /**
     * The style question's period, once asked: the question's own (the ninth row's first value) or
     * the one after it; then the nine styles are asked.
     */
    public static void answerPeriod(FeatureG45 f, boolean right) throws Exception {
        assertTrue("period asked", ExerciseSession.idleUntil(60, () -> f.questionId == 370 && f.answerButton12.isShown()));
        new Button[]{f.answerButton12, f.answerButton2, f.answerButton3, f.answerButton4}[right ? f.bonusAnswers[0] - 1 : f.bonusAnswers[0] % 4].performClick();
        assertTrue("styles asked", ExerciseSession.idleUntil(60, () -> f.questionId == 371 && f.choiceButton1.isShown()));
    }

    /** The three style codes of the question's ninth row (the period times 100 plus each style). */
    public static Set<Integer> styles(FeatureG45 f) {
        Set<Integer> styles = new HashSet<>();
        for (int k = 1; k < 4; k++) styles.add(f.bonusAnswers[0] * 100 + f.bonusAnswers[k]);
        return styles;
    }

    /** The screen as SelectQuestion starts it, its question loaded and the given type drawn, started. */
    static ActivityController<FeatureG45> started(int questionType) throws Exception {
        ActivityController<FeatureG45> screen = Robolectric.buildActivity(FeatureG45.class,
                new Intent(RuntimeEnvironment.getApplication(), FeatureG45.class)).setup();
        FeatureG45 f = screen.get();
        assertTrue(ExerciseSession.idleUntil(20, () -> f.sectionStartButton.isEnabled()));
        f.questionType = questionType;
        f.sectionStartButton.performClick();
        return screen;
    }
}

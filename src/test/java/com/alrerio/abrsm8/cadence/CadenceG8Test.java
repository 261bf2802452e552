package com.alrerio.abrsm8.cadence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.settings.ExamConstants;

import com.alrerio.abrsm8.ExerciseSession;
import com.alrerio.abrsm8.R;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * CadenceG8 as SelectQuestion opens question 4 to a grade 8 book holder: Start pressed, the
 * question from the server plays, the cadence, its three chords and their positions answered
 * right with the screen's buttons, five stars show and the server keeps the play; a wrong cadence,
 * with the voice on, is explained, the chords' feedback follows and three stars are kept once.
 */
@RunWith(RobolectricTestRunner.class)
public class CadenceG8Test {
    @Test
    public void rightCadenceChordsAndPositionsScoreFiveStarsAndAreRecorded() throws Exception {
        ExerciseSession session = new ExerciseSession(8, "Cadence", 4);
        session.assertScored(answer(true), R.string.have_score_05, "Cadence", 4, 50);
    }

    @Test
    public void wrongCadenceWithTheVoiceOnGoesOnToTheChordsAndScoresThreeStars() throws Exception {
        ExerciseSession session = new ExerciseSession(8, "Cadence", 4);
        session.assertScored(answer(false), R.string.have_score_03, "Cadence", 4, 30);
    }

    /**
     * With Simplified Chinese text chosen, the cadence, chord and position buttons size their
     * names in two parts at the bracket (createSizedSpannable), as the Chinese strings give them,
     * and the question is answered and kept (a name without its bracket stopped the screen).
     */
    @Test
    public void chineseTextAnswersAreLabelledAndScored() throws Exception {
        ExerciseSession session = new ExerciseSession(8, "Cadence", 4);
        ExamConstants.sectionNumber = 3;
        try {
            session.assertScored(answer(true), R.string.have_score_05, "Cadence", 4, 50);
        } finally {
            ExamConstants.sectionNumber = 1;
        }
    }

    /**
     * The first chord answered V7, whose position question offers two positions, the second I:
     * its position question offers all three again (the third stayed hidden, so it could not be
     * chosen).
     */
    @Test
    public void thirdPositionIsOfferedAgainAfterAV7() throws Exception {
        new ExerciseSession(8, "Cadence", 4);
        CadenceG8 screen = Robolectric.buildActivity(CadenceG8.class,
                new Intent(RuntimeEnvironment.getApplication(), CadenceG8.class)).setup().get();
        View start = screen.findViewById(R.id.section_start_button);
        assertTrue("start offered", ExerciseSession.idleUntil(30, start::isEnabled));
        start.performClick();
        int[] layouts = {R.id.qType02, R.id.qType04, R.id.qType05, R.id.qType04, R.id.qType05};
        int[] presses = {R.id.qType02A01, R.id.qType04A02, R.id.qType05A01, R.id.qType04A01};
        for (int q = 0; q < layouts.length; q++) {
            int question = q, layout = layouts[q];
            assertTrue("question " + q + " asked", ExerciseSession.idleUntil(60, () -> screen.currentQuestion == question
                    && screen.findViewById(layout).getVisibility() == View.VISIBLE));
            if (q < presses.length) screen.findViewById(presses[q]).performClick();
        }
        assertEquals(View.VISIBLE, screen.findViewById(R.id.qType05A03).getVisibility());
    }

    /**
     * Question 4 on a slow server: the screen opens and comes to its question step (500 ms after
     * its start) while the server has not answered, then offers Start or shows the network warning.
     */
    @Test
    public void aQuestionAbove3OpensWhileTheServerIsSlow() throws Exception {
        new ExerciseSession(8, "Cadence", 4);
        CadenceG8[] screen = {null};
        assertTrue(ExerciseSession.opensWhileServerWaits(() -> {
            screen[0] = Robolectric.buildActivity(CadenceG8.class,
                    new Intent(RuntimeEnvironment.getApplication(), CadenceG8.class)).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }));
        assertTrue(ExerciseSession.idleUntil(60, () -> screen[0].findViewById(R.id.section_start_button).isEnabled()
                || screen[0].findViewById(R.id.internet_warning).isShown()));
    }

    /** Start pressed, the cadence answered (right or wrong), chords and positions right, Show result pressed when offered. */
    static CadenceG8 answer(boolean cadenceRight) throws Exception {
        CadenceG8 screen = Robolectric.buildActivity(CadenceG8.class,
                new Intent(RuntimeEnvironment.getApplication(), CadenceG8.class)).setup().get();
        View start = screen.findViewById(R.id.section_start_button);
        assertTrue("start offered", ExerciseSession.idleUntil(30, start::isEnabled));
        start.performClick();
        // Cadence buttons give 0 to 3; chord buttons I, V7, II, IV, V, VI give 1, 6, 2, 3, 4, 5.
        int[] cadences = {R.id.qType02A01, R.id.qType02A02, R.id.qType02A03, R.id.qType02A04};
        int[] chords = {0, R.id.qType04A01, R.id.qType04A03, R.id.qType04A04, R.id.qType04A05, R.id.qType04A06, R.id.qType04A02};
        int[] positions = {R.id.qType05A01, R.id.qType05A02, R.id.qType05A03};
        AtomicBoolean shown = new AtomicBoolean(); // Show result pressed once, as a user does
        assertTrue("result shown", ExerciseSession.idleUntil(180, () -> {
            int q = screen.currentQuestion;
            int layout = q == 0 ? R.id.qType02 : q % 2 == 1 ? R.id.qType04 : R.id.qType05;
            if (q < 7 && screen.findViewById(layout).getVisibility() == View.VISIBLE) {
                int answer = screen.correctAnswers[q];
                screen.findViewById(q == 0 ? cadences[cadenceRight ? answer : (answer + 1) % 4] : q % 2 == 1 ? chords[answer] : positions[answer]).performClick();
            } else if (screen.showResultButton.getVisibility() == View.VISIBLE && !shown.getAndSet(true))
                screen.showResultButton.performClick();
            return screen.findViewById(R.id.result_parent).getVisibility() == View.VISIBLE;
        }));
        return screen;
    }
}

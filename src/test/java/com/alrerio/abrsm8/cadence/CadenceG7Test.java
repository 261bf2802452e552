package com.alrerio.abrsm8.cadence;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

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
 * CadenceG7 as SelectQuestion opens question 4 to a grade 7 book holder: Start pressed, the
 * question from the server plays, the cadence and its two chords answered right with the
 * screen's buttons, five stars show and the server keeps the play; with a wrong cadence (the
 * voice on), the right parts are shown apart and three stars are kept once. Repeat is not offered
 * while the music plays.
 */
@RunWith(RobolectricTestRunner.class)
public class CadenceG7Test {
    @Test
    public void rightCadenceAndChordsScoreFiveStarsAndAreRecorded() throws Exception {
        ExerciseSession session = new ExerciseSession(7, "Cadence", 4);
        session.assertScored(answer(true), R.string.have_score_05, "Cadence", 4, 50);
    }

    @Test
    public void wrongCadenceWithRightChordsScoresThreeStarsAndIsRecordedOnce() throws Exception {
        ExerciseSession session = new ExerciseSession(7, "Cadence", 4);
        session.assertScored(answer(false), R.string.have_score_03, "Cadence", 4, 30);
    }

    /**
     * Question 4 on a slow server: the screen opens and comes to its question step (500 ms after
     * its start) while the server has not answered, then offers Start or shows the network warning.
     */
    @Test
    public void aQuestionAbove3OpensWhileTheServerIsSlow() throws Exception {
        new ExerciseSession(7, "Cadence", 4);
        CadenceG7[] screen = {null};
        assertTrue(ExerciseSession.opensWhileServerWaits(() -> {
            screen[0] = Robolectric.buildActivity(CadenceG7.class,
                    new Intent(RuntimeEnvironment.getApplication(), CadenceG7.class)).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }));
        assertTrue(ExerciseSession.idleUntil(60, () -> screen[0].findViewById(R.id.section_start_button).isEnabled()
                || screen[0].findViewById(R.id.internet_warning).isShown()));
    }

    /** Start pressed, the cadence answered (right or wrong) and the chords right, Show result pressed when offered. */
    static CadenceG7 answer(boolean cadenceRight) throws Exception {
        CadenceG7 screen = Robolectric.buildActivity(CadenceG7.class,
                new Intent(RuntimeEnvironment.getApplication(), CadenceG7.class)).setup().get();
        View start = screen.findViewById(R.id.section_start_button);
        assertTrue("start offered", ExerciseSession.idleUntil(30, start::isEnabled));
        start.performClick();
        // Cadence buttons give 0 (perfect), 3 (plagal), 2 (interrupted); chord buttons 1 to 5.
        int[] cadences = {R.id.qType02A01, 0, R.id.qType02A03, R.id.qType02A02};
        int[] chords = {0, R.id.qType03A01, R.id.qType03A02, R.id.qType03A03, R.id.qType03A04, R.id.qType03A05};
        AtomicBoolean shown = new AtomicBoolean(); // Show result pressed once, as a user does
        assertTrue("result shown", ExerciseSession.idleUntil(120, () -> {
            if (screen.findViewById(R.id.play_main_1).isShown()) // the music plays: Repeat can't be pressed
                assertFalse("repeat shown", screen.findViewById(R.id.repeat_button).isShown());
            if (screen.answerIndex == 0 && screen.findViewById(R.id.qType02).getVisibility() == View.VISIBLE)
                screen.findViewById(cadences[cadenceRight ? screen.modelAnswer : screen.modelAnswer == 0 ? 2 : 0]).performClick();
            else if (screen.answerIndex > 0 && screen.findViewById(R.id.qType03).getVisibility() == View.VISIBLE)
                screen.findViewById(chords[screen.answerIndex == 1 ? screen.partBSection : screen.partBSectionCount]).performClick();
            else if (screen.showResultButton.getVisibility() == View.VISIBLE && !shown.getAndSet(true))
                screen.showResultButton.performClick();
            return screen.findViewById(R.id.result_parent).getVisibility() == View.VISIBLE;
        }));
        return screen;
    }
}

package com.alrerio.abrsm8.modulation;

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
import org.robolectric.android.controller.ActivityController;

/**
 * Modulation as SelectQuestion opens question 4 to a grade 8 book holder: Start pressed, the
 * question from the server plays, both modulations answered right with the screen's buttons,
 * five stars show and the server keeps the play; with the second one wrong, the right one is
 * shown apart and three stars are kept once.
 */
@RunWith(RobolectricTestRunner.class)
public class ModulationTest {
    @Test
    public void rightModulationsScoreFiveStarsAndAreRecorded() throws Exception {
        ExerciseSession session = new ExerciseSession(8, "Modulation", 4);
        session.assertScored(answer(true), R.string.have_score_05, "Modulation", 4, 50);
    }

    @Test
    public void firstRightSecondWrongScoresThreeStarsAndIsRecordedOnce() throws Exception {
        ExerciseSession session = new ExerciseSession(8, "Modulation", 4);
        session.assertScored(answer(false), R.string.have_score_03, "Modulation", 4, 30);
    }

    /**
     * Question 4 on a slow server: the screen opens and comes to its question step (500 ms after
     * its start) while the server has not answered, then shows the question or the network warning.
     */
    @Test
    public void aQuestionAbove3OpensWhileTheServerIsSlow() throws Exception {
        new ExerciseSession(8, "Modulation", 4);
        ActivityController<Modulation> screen = Robolectric.buildActivity(Modulation.class);
        assertTrue(ExerciseSession.opensWhileServerWaits(() -> {
            screen.setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }));
        Modulation m = screen.get();
        assertTrue(ExerciseSession.idleUntil(60, () -> m.internetWarningLayout.isShown() || m.pb != null));
    }

    /** Start pressed, the first modulation answered right, the second right or wrong, Show result pressed when offered. */
    static Modulation answer(boolean secondRight) throws Exception {
        Modulation screen = Robolectric.buildActivity(Modulation.class,
                new Intent(RuntimeEnvironment.getApplication(), Modulation.class)).setup().get();
        View start = screen.findViewById(R.id.section_start_button);
        assertTrue("start offered", ExerciseSession.idleUntil(30, start::isEnabled));
        start.performClick();
        // Buttons 1 to 4 give 0 (dominant), 1 (subdominant), 3 and 2 (the relative keys).
        int[] buttons = {R.id.qType01A01, R.id.qType01A02, R.id.qType01A04, R.id.qType01A03};
        boolean[] asked = {false, false};
        AtomicBoolean shown = new AtomicBoolean(); // Show result pressed once, as a user does
        assertTrue("result shown", ExerciseSession.idleUntil(180, () -> {
            int q = screen.subQIndex;
            if (q < 2 && !asked[q] && screen.findViewById(R.id.qType01).getVisibility() == View.VISIBLE
                    && screen.findViewById(R.id.play_main_2).getVisibility() == View.VISIBLE) {
                asked[q] = true;
                screen.findViewById(buttons[q == 0 ? screen.correctAnswer1 : secondRight ? screen.correctAnswer2 : (screen.correctAnswer2 + 1) % 4]).performClick();
            } else if (screen.showResultButton.getVisibility() == View.VISIBLE && !shown.getAndSet(true))
                screen.showResultButton.performClick();
            return screen.findViewById(R.id.result_parent).getVisibility() == View.VISIBLE;
        }));
        return screen;
    }
}

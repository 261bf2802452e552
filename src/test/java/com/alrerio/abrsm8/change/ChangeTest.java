package com.alrerio.abrsm8.change;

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
 * Change as SelectQuestion opens question 4 to a grade 2 book holder: Start pressed, the two
 * tunes from the server play, where and what changed answered right with the screen's buttons,
 * five stars show and the server keeps the play; with what changed answered wrong, the right
 * place is shown apart and three stars are kept once.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeTest {
    @Test
    public void rightChangeScoresFiveStarsAndIsRecorded() throws Exception {
        ExerciseSession session = new ExerciseSession(2, "Change", 4);
        session.assertScored(answer(true), R.string.have_score_05, "Change", 4, 50);
    }

    @Test
    public void rightPlaceWrongKindScoresThreeStarsAndIsRecordedOnce() throws Exception {
        ExerciseSession session = new ExerciseSession(2, "Change", 4);
        session.assertScored(answer(false), R.string.have_score_03, "Change", 4, 30);
    }

    /**
     * Question 4 on a slow server: the screen opens and comes to its question step (500 ms after
     * its start) while the server has not answered, then offers Start or shows the network warning.
     */
    @Test
    public void aQuestionAbove3OpensWhileTheServerIsSlow() throws Exception {
        new ExerciseSession(2, "Change", 4);
        Change[] screen = {null};
        assertTrue(ExerciseSession.opensWhileServerWaits(() -> {
            screen[0] = Robolectric.buildActivity(Change.class,
                    new Intent(RuntimeEnvironment.getApplication(), Change.class)).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }));
        assertTrue(ExerciseSession.idleUntil(60, () -> screen[0].findViewById(R.id.section_start_button).isEnabled()
                || screen[0].findViewById(R.id.internet_warning).isShown()));
    }

    /** Start pressed, where the tune changed answered right, what changed right or wrong, Show result pressed when offered. */
    static Change answer(boolean whatRight) throws Exception {
        Change screen = Robolectric.buildActivity(Change.class,
                new Intent(RuntimeEnvironment.getApplication(), Change.class)).setup().get();
        View start = screen.findViewById(R.id.section_start_button);
        assertTrue("start offered", ExerciseSession.idleUntil(30, start::isEnabled));
        start.performClick();
        int[] where = {R.id.qType01A01, R.id.qType01A02};
        int[] what = {R.id.qType02A01, R.id.qType02A02, R.id.qType02A03, R.id.qType02A04};
        boolean[] asked = {false, false};
        AtomicBoolean shown = new AtomicBoolean(); // Show result pressed once, as a user does
        assertTrue("result shown", ExerciseSession.idleUntil(180, () -> {
            if (!asked[0] && screen.findViewById(R.id.qType01).getVisibility() == View.VISIBLE) {
                asked[0] = true;
                screen.findViewById(where[screen.posOfChange]).performClick();
            } else if (!asked[1] && screen.findViewById(R.id.qType02).getVisibility() == View.VISIBLE) {
                asked[1] = true;
                screen.findViewById(what[whatRight ? screen.typeOfChange : (screen.typeOfChange + 1) % 4]).performClick();
            } else if (screen.showResultBtn.getVisibility() == View.VISIBLE && !shown.getAndSet(true))
                screen.showResultBtn.performClick();
            return screen.findViewById(R.id.result_parent).getVisibility() == View.VISIBLE;
        }));
        return screen;
    }
}

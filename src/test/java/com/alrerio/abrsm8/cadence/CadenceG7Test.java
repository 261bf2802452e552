package com.alrerio.abrsm8.cadence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alrerio.abrsm8.ExerciseSession;
import com.alrerio.abrsm8.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * CadenceG7 as SelectQuestion opens question 4 to a grade 7 book holder: Start pressed, the
 * question from the server plays, the cadence and its two chords answered right with the
 * screen's buttons, five stars show and the server keeps the play.
 */
@RunWith(RobolectricTestRunner.class)
public class CadenceG7Test {
    @Test
    public void rightCadenceAndChordsScoreFiveStarsAndAreRecorded() throws Exception {
        ExerciseSession session = new ExerciseSession(7, "Cadence", 4);
        CadenceG7 screen = Robolectric.buildActivity(CadenceG7.class,
                new Intent(RuntimeEnvironment.getApplication(), CadenceG7.class)).setup().get();
        View start = screen.findViewById(R.id.section_start_button);
        assertTrue("start offered", ExerciseSession.idleUntil(30, start::isEnabled));
        start.performClick();
        // Cadence buttons give 0 (perfect), 3 (plagal), 2 (interrupted); chord buttons 1 to 5.
        int[] cadences = {R.id.qType02A01, 0, R.id.qType02A03, R.id.qType02A02};
        int[] chords = {0, R.id.qType03A01, R.id.qType03A02, R.id.qType03A03, R.id.qType03A04, R.id.qType03A05};
        assertTrue("result shown", ExerciseSession.idleUntil(120, () -> {
            if (screen.answerIndex == 0 && screen.findViewById(R.id.qType02).getVisibility() == View.VISIBLE)
                screen.findViewById(cadences[screen.modelAnswer]).performClick();
            else if (screen.answerIndex > 0 && screen.findViewById(R.id.qType03).getVisibility() == View.VISIBLE)
                screen.findViewById(chords[screen.answerIndex == 1 ? screen.partBSection : screen.partBSectionCount]).performClick();
            return screen.findViewById(R.id.result_parent).getVisibility() == View.VISIBLE;
        }));
        assertEquals(screen.getString(R.string.have_score_05), ((android.widget.TextView) screen.findViewById(R.id.result_score_text)).getText().toString());
        assertTrue("play kept", ExerciseSession.idleUntil(10, () -> session.records().contains("\"part\":\"Cadence\",\"no\":\"4\",\"resultStars\":\"50\"")));
    }
}

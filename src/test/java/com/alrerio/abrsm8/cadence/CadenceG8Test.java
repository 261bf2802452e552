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
 * CadenceG8 as SelectQuestion opens question 4 to a grade 8 book holder: Start pressed, the
 * question from the server plays, the cadence, its three chords and their positions answered
 * right with the screen's buttons, five stars show and the server keeps the play.
 */
@RunWith(RobolectricTestRunner.class)
public class CadenceG8Test {
    @Test
    public void rightCadenceChordsAndPositionsScoreFiveStarsAndAreRecorded() throws Exception {
        ExerciseSession session = new ExerciseSession(8, "Cadence", 4);
        CadenceG8 screen = Robolectric.buildActivity(CadenceG8.class,
                new Intent(RuntimeEnvironment.getApplication(), CadenceG8.class)).setup().get();
        View start = screen.findViewById(R.id.section_start_button);
        assertTrue("start offered", ExerciseSession.idleUntil(30, start::isEnabled));
        start.performClick();
        // Cadence buttons give 0 to 3; chord buttons I, V7, II, IV, V, VI give 1, 6, 2, 3, 4, 5.
        int[] cadences = {R.id.qType02A01, R.id.qType02A02, R.id.qType02A03, R.id.qType02A04};
        int[] chords = {0, R.id.qType04A01, R.id.qType04A03, R.id.qType04A04, R.id.qType04A05, R.id.qType04A06, R.id.qType04A02};
        int[] positions = {R.id.qType05A01, R.id.qType05A02, R.id.qType05A03};
        assertTrue("result shown", ExerciseSession.idleUntil(180, () -> {
            int q = screen.currentQuestion;
            int layout = q == 0 ? R.id.qType02 : q % 2 == 1 ? R.id.qType04 : R.id.qType05;
            if (q < 7 && screen.findViewById(layout).getVisibility() == View.VISIBLE) {
                int answer = screen.correctAnswers[q];
                screen.findViewById(q == 0 ? cadences[answer] : q % 2 == 1 ? chords[answer] : positions[answer]).performClick();
            }
            return screen.findViewById(R.id.result_parent).getVisibility() == View.VISIBLE;
        }));
        assertEquals(screen.getString(R.string.have_score_05), ((android.widget.TextView) screen.findViewById(R.id.result_score_text)).getText().toString());
        assertTrue("play kept", ExerciseSession.idleUntil(10, () -> session.records().contains("\"part\":\"Cadence\",\"no\":\"4\",\"resultStars\":\"50\"")));
    }
}

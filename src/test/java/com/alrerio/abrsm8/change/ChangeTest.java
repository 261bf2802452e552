package com.alrerio.abrsm8.change;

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
 * Change as SelectQuestion opens question 4 to a grade 2 book holder: Start pressed, the two
 * tunes from the server play, where and what changed answered right with the screen's buttons,
 * five stars show and the server keeps the play.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeTest {
    @Test
    public void rightChangeScoresFiveStarsAndIsRecorded() throws Exception {
        ExerciseSession session = new ExerciseSession(2, "Change", 4);
        Change screen = Robolectric.buildActivity(Change.class,
                new Intent(RuntimeEnvironment.getApplication(), Change.class)).setup().get();
        View start = screen.findViewById(R.id.section_start_button);
        assertTrue("start offered", ExerciseSession.idleUntil(30, start::isEnabled));
        start.performClick();
        int[] where = {R.id.qType01A01, R.id.qType01A02};
        int[] what = {R.id.qType02A01, R.id.qType02A02, R.id.qType02A03, R.id.qType02A04};
        boolean[] asked = {false, false};
        assertTrue("result shown", ExerciseSession.idleUntil(180, () -> {
            if (!asked[0] && screen.findViewById(R.id.qType01).getVisibility() == View.VISIBLE) {
                asked[0] = true;
                screen.findViewById(where[screen.posOfChange]).performClick();
            } else if (!asked[1] && screen.findViewById(R.id.qType02).getVisibility() == View.VISIBLE) {
                asked[1] = true;
                screen.findViewById(what[screen.typeOfChange]).performClick();
            }
            return screen.findViewById(R.id.result_parent).getVisibility() == View.VISIBLE;
        }));
        assertEquals(screen.getString(R.string.have_score_05), ((android.widget.TextView) screen.findViewById(R.id.result_score_text)).getText().toString());
        assertTrue("play kept", ExerciseSession.idleUntil(10, () -> session.records().contains("\"part\":\"Change\",\"no\":\"4\",\"resultStars\":\"50\"")));
    }
}

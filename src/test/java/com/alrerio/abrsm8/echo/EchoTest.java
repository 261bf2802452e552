package com.alrerio.abrsm8.echo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import audio.AudioRecorder;
import audio.PlaybackActivity;

import com.alrerio.abrsm8.ExerciseSession;
import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.questionList.SelectQuestion;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Echo (grades 1-3): three tunes from the server, each sung back, scored, and the record uploaded and kept. */
@RunWith(RobolectricTestRunner.class)
public class EchoTest {
    ExerciseSession session;

    @Before
    public void setUp() throws Exception {
        // Question 4 is downloaded from the server (1 to 3 read the question pack ABRSM1B.sql,
        // which nothing ships yet); SelectQuestion opens it to an owner of book 1.
        session = new ExerciseSession(1, "Echo", 4);
    }

    @Test
    public void tunesSungBackEarnStarsAndTheRecordIsKept() throws Exception {
        Echo echo = Robolectric.buildActivity(Echo.class, new Intent(RuntimeEnvironment.getApplication(), Echo.class)).setup().get();
        assertEquals(View.VISIBLE, echo.sectionButton.getVisibility());
        // It opens on its start page alone: the play page and the next-section and skip buttons of the shared layout are not shown.
        assertFalse(echo.findViewById(R.id.play_parent).isShown() || echo.findViewById(R.id.next_section_btn).isShown()
                || echo.findViewById(R.id.skip_button).isShown());
        echo.sectionButton.performClick();
        assertTrue(echo.statusText.isShown());
        AudioRecorder[] fed = {null};
        assertTrue(ExerciseSession.idleUntil(240, () -> {
            AudioRecorder r = echo.audioHelper.recorder;
            if (r != null && r != fed[0] && r.state == 3) {
                fed[0] = r;
                PlaybackActivity tune = Echo.songIndex == 0 ? Echo.activityOne : Echo.songIndex == 1 ? Echo.activityTwo : Echo.activityThree;
                System.out.println("!!! feeding song " + Echo.songIndex);
                ExerciseSession.feed(r, ExerciseSession.sing(tune, tune.getDurationMillis() / 1000.0 + 0.5));
            }
            if (echo.fullButton.getVisibility() == View.VISIBLE) echo.fullButton.performClick();
            return session.records().contains("\"part\":\"Sing\",\"no\":\"4\"");
        }));
        // Sung in tune, the tunes earn stars.
        assertTrue(session.records().matches("(?s).*\"part\":\"Sing\",\"no\":\"4\",\"resultStars\":\"[1-9].*"));
    }

    /** Back, on the start page and while playing, goes to the list. */
    @Test
    public void backGoesToTheList() throws Exception {
        Echo echo = Robolectric.buildActivity(Echo.class, new Intent(RuntimeEnvironment.getApplication(), Echo.class)).setup().get();
        assertEquals(SelectQuestion.class.getName(), ExerciseSession.opens(echo, R.id.back_button_instruction_page));
        echo = Robolectric.buildActivity(Echo.class, new Intent(RuntimeEnvironment.getApplication(), Echo.class)).setup().get();
        echo.sectionButton.performClick();
        assertEquals(SelectQuestion.class.getName(), ExerciseSession.opens(echo, R.id.back_button));
    }
}

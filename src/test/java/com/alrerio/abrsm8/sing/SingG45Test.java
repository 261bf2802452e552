package com.alrerio.abrsm8.sing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import audio.AudioRecorder;

import com.alrerio.abrsm8.ExerciseSession;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SingG45 (grades 4-5): the melody from the server, sung back, scored, and the record uploaded and kept. */
@RunWith(RobolectricTestRunner.class)
public class SingG45Test {
    ExerciseSession session;

    @Before
    public void setUp() throws Exception {
        session = new ExerciseSession(4, "Sing", 4);
    }

    @Test
    public void melodySungBackIsScoredAndTheRecordIsKept() throws Exception {
        SingG45 sing = Robolectric.buildActivity(SingG45.class, new Intent(RuntimeEnvironment.getApplication(), SingG45.class)).setup().get();
        singBack(sing, () -> session.records().contains("\"part\":\"Sing\",\"no\":\"4\""));
        assertEquals(View.VISIBLE, sing.haveScore.getVisibility());
    }

    /** Starts the part, sings the melody back and after the feedback taps the screen, until done. */
    public static void singBack(SingG45 sing, BooleanSupplier done) throws Exception {
        assertTrue(ExerciseSession.idleUntil(30, () -> sing.sectionStartButton.isEnabled()));
        sing.sectionStartButton.performClick();
        // A tap on the screen ends the introduction and starts the key chord.
        sing.fullBtn.performClick();
        AudioRecorder[] fed = {null};
        assertTrue(ExerciseSession.idleUntil(240, () -> {
            AudioRecorder r = sing.audioRecorder.recorder;
            if (r != null && r != fed[0] && r.state == 3) {
                fed[0] = r;
                ExerciseSession.feedLive(r, ExerciseSession.sing(SingG45.currentPart, SingG45.currentPart.getDurationMillis() / 1000.0 + 0.5));
            }
            // After the spoken feedback, a tap on the screen shows the result.
            if (fed[0] != null && sing.controllerStarted == 1 && sing.fullBtn.getVisibility() == View.VISIBLE) {
                sing.fullBtn.performClick();
            }
            return done.getAsBoolean();
        }));
    }
}

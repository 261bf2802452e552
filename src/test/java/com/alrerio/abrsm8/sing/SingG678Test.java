package com.alrerio.abrsm8.sing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import audio.AudioRecorder;

import com.alrerio.abrsm8.ExerciseSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * SingG678 (grades 6-8): the melody from the server, sung back and scored. (The spoken feedback
 * that follows, and the play record after it, do not run through yet.)
 */
@RunWith(RobolectricTestRunner.class)
public class SingG678Test {
    ExerciseSession session;

    @Before
    public void setUp() throws Exception {
        session = new ExerciseSession(6, "Sing", 4);
    }

    @Test
    public void melodySungBackIsScored() throws Exception {
        SingG678 sing = Robolectric.buildActivity(SingG678.class, new Intent(RuntimeEnvironment.getApplication(), SingG678.class)).setup().get();
        assertTrue(ExerciseSession.idleUntil(30, () -> sing.sectionStartBtn.isEnabled()));
        sing.sectionStartBtn.performClick();
        AudioRecorder[] fed = {null};
        // The take is analysed, matched to the melody and scored, and the score page shows it.
        assertTrue(ExerciseSession.idleUntil(240, () -> {
            AudioRecorder r = sing.recorder.recorder;
            if (r != null && r != fed[0] && r.state == 3) {
                fed[0] = r;
                ExerciseSession.feedLive(r, ExerciseSession.sing(SingG678.firstActivity, SingG678.firstActivity.getDurationMillis() / 1000.0 + 0.5));
            }
            return fed[0] != null && sing.layoutE.getVisibility() == View.VISIBLE;
        }));
        assertEquals(SingG678.noteCount[0], SingG678.noteCounts[0]);
    }
}

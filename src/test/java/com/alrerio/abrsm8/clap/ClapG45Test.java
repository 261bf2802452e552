package com.alrerio.abrsm8.clap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;


import com.alrerio.abrsm8.ExerciseSession;
import com.alrerio.abrsm8.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * ClapG45 (grades 4-5) as SelectQuestion opens it to a book holder: question 4 from the server,
 * its rhythm clapped into the microphone, the beats per bar answered, the stars shown and the
 * play kept by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ClapG45Test {
    ExerciseSession session;

    @Before
    public void setUp() throws Exception {
        session = new ExerciseSession(4, "Clap", 4);
    }

    @Test
    public void clappingTheRhythmEarnsFiveStarsAndTheRecordIsKept() throws Exception {
        ClapG45 clap = Robolectric.buildActivity(ClapG45.class, new Intent(RuntimeEnvironment.getApplication(), ClapG45.class)).setup().get();
        clapAndAnswer(clap);
        assertTrue(ExerciseSession.idleUntil(120, () -> clap.actionButton.getVisibility() == View.VISIBLE));
        clap.actionButton.performClick();
        assertTrue(ExerciseSession.idleUntil(60, () -> clap.resultLayout.isShown() && clap.resultScoreText.isShown()));
        assertEquals(clap.getString(R.string.have_score_05), clap.resultScoreText.getText().toString());
        assertTrue(ExerciseSession.idleUntil(10, () -> session.records().contains("\"part\":\"Clap\",\"no\":\"4\",\"resultStars\":\"50\"")));
    }

    /**
     * Question 4 on a slow server: the screen opens and comes to its question step (500 ms after
     * its start) while the server has not answered, then shows the question or the network warning.
     */
    @Test
    public void theQuestionStepRunsWhileTheServerIsSlow() throws Exception {
        ActivityController<ClapG45> screen = Robolectric.buildActivity(ClapG45.class, new Intent(RuntimeEnvironment.getApplication(), ClapG45.class));
        assertTrue(ExerciseSession.opensWhileServerWaits(() -> {
            screen.setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }));
        ClapG45 clap = screen.get();
        assertTrue(ExerciseSession.idleUntil(60, () -> clap.internetWarning.getVisibility() == View.VISIBLE || clap.sectionStartButton.isEnabled()));
    }

    /** A screen left while question 4 downloads builds nothing: the one opened again on return loads the question. */
    @Test
    public void aScreenLeftWhileItDownloadsBuildsNoQuestion() throws Exception {
        ActivityController<ClapG45> screen = Robolectric.buildActivity(ClapG45.class, new Intent(RuntimeEnvironment.getApplication(), ClapG45.class));
        assertTrue(ExerciseSession.opensWhileServerWaits(() -> {
            screen.setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            screen.pause();
        }));
        ClapG45 clap = screen.get();
        assertFalse(ExerciseSession.idleUntil(60, () -> clap.internetWarning.getVisibility() == View.VISIBLE || clap.sectionStartButton.isEnabled()));
    }

    /** Starts the question, claps its rhythm and answers its beats per bar. */
    public static void clapAndAnswer(ClapG45 clap) throws Exception {
        clap.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        assertTrue(ExerciseSession.idleUntil(60, clap.sectionStartButton::isEnabled));
        clap.sectionStartButton.performClick();
        assertTrue(ExerciseSession.idleUntil(120, () -> clap.audioRecorder.recorder != null && clap.audioRecorder.recorder.state == 3));
        ExerciseSession.feedLive(clap.audioRecorder.recorder, ExerciseSession.claps(ClapG45.currentPartData));
        assertTrue(ExerciseSession.idleUntil(60, () -> clap.playMainMc.getVisibility() == View.VISIBLE));
        (ClapG45.beatCount == 2 ? clap.ans24Button : ClapG45.beatCount == 3 ? clap.ans34Button : clap.ans44Button).performClick();
    }
}

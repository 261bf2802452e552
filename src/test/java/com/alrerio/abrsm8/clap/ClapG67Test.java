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
 * ClapG67 (grades 6-7) as SelectQuestion opens it to a book holder: question 4 from the server,
 * its rhythm clapped into the microphone, the time signature answered, the stars shown and the
 * play kept by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ClapG67Test {
    ExerciseSession session;

    @Before
    public void setUp() throws Exception {
        session = new ExerciseSession(6, "Clap", 4);
    }

    @Test
    public void clappingTheRhythmEarnsFiveStarsAndTheRecordIsKept() throws Exception {
        ClapG67 clap = clapToTheScore(Robolectric.buildActivity(ClapG67.class, new Intent(RuntimeEnvironment.getApplication(), ClapG67.class)).setup().get());
        assertEquals(clap.getString(R.string.have_score_05), clap.scoreText.getText().toString());
        assertTrue(ExerciseSession.idleUntil(10, () -> session.records().contains("\"part\":\"Clap\",\"no\":\"4\",\"resultStars\":\"50\"")));
    }

    /** The free questions (the bundled packs' songs) at grades 6 and 7 are clapped to a score and kept. */
    @Test
    public void freeQuestionsOfGradesSixAndSevenScore() throws Exception {
        for (int[] question : new int[][] {{6, 1}, {7, 2}}) {
            session = new ExerciseSession(question[0], "Clap", question[1]);
            ActivityController<ClapG67> screen = Robolectric.buildActivity(ClapG67.class, new Intent(RuntimeEnvironment.getApplication(), ClapG67.class)).setup();
            clapToTheScore(screen.get());
            assertTrue(ExerciseSession.idleUntil(10, () -> session.records().contains("\"part\":\"Clap\",\"no\":\"" + question[1] + "\"")));
            screen.pause().stop().destroy();
        }
    }

    /**
     * Question 4 on a slow server: the screen opens and comes to its question step (500 ms after
     * its start) while the server has not answered, then shows the question or the network warning.
     */
    @Test
    public void theQuestionStepRunsWhileTheServerIsSlow() throws Exception {
        ActivityController<ClapG67> screen = Robolectric.buildActivity(ClapG67.class, new Intent(RuntimeEnvironment.getApplication(), ClapG67.class));
        assertTrue(ExerciseSession.opensWhileServerWaits(() -> {
            screen.setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }));
        ClapG67 clap = screen.get();
        assertTrue(ExerciseSession.idleUntil(60, () -> clap.feedbackLayout.getVisibility() == View.VISIBLE || clap.sectionStartBtn.isEnabled()));
    }

    /** A screen left while question 4 downloads builds nothing: the one opened again on return loads the question. */
    @Test
    public void aScreenLeftWhileItDownloadsBuildsNoQuestion() throws Exception {
        ActivityController<ClapG67> screen = Robolectric.buildActivity(ClapG67.class, new Intent(RuntimeEnvironment.getApplication(), ClapG67.class));
        assertTrue(ExerciseSession.opensWhileServerWaits(() -> {
            screen.setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            screen.pause();
        }));
        ClapG67 clap = screen.get();
        assertFalse(ExerciseSession.idleUntil(60, () -> clap.feedbackLayout.getVisibility() == View.VISIBLE || clap.sectionStartBtn.isEnabled()));
    }

    /** Starts the question, claps its rhythm, answers its time signature and waits for the stars. */
    static ClapG67 clapToTheScore(ClapG67 clap) throws Exception {
        clap.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        assertTrue(ExerciseSession.idleUntil(60, clap.sectionStartBtn::isEnabled));
        clap.sectionStartBtn.performClick();
        assertTrue(ExerciseSession.idleUntil(120, () -> clap.audioRecorder.recorder != null && clap.audioRecorder.recorder.state == 3));
        ExerciseSession.feedLive(clap.audioRecorder.recorder, ExerciseSession.claps(ClapG67.currentQuestionTask));
        assertTrue(ExerciseSession.idleUntil(60, () -> clap.answerLayoutB.getVisibility() == View.VISIBLE));
        int beats = ClapG67.answerBeats;
        (beats == 2 ? clap.ans24Btn : beats == 3 ? clap.ans34Btn : beats == 4 ? clap.ans44Btn : clap.ans68Btn).performClick();
        assertTrue(ExerciseSession.idleUntil(120, () -> clap.actionButton.getVisibility() == View.VISIBLE));
        clap.actionButton.performClick();
        assertTrue(ExerciseSession.idleUntil(60, () -> clap.resultParent.isShown() && clap.scoreText.isShown()));
        return clap;
    }
}

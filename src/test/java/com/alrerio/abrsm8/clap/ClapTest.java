package com.alrerio.abrsm8.clap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioRecord;
import android.os.Looper;
import android.view.View;

import app.settings.ExamConstants;
import audio.ClapDetector;

import com.google.firebase.FirebaseApp;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import com.alrerio.abrsm8.ExerciseSession;

/** Clap (grades 1-3): the question from the server, a take of claps on the beats, the stars, the uploaded record. */
@RunWith(RobolectricTestRunner.class)
public class ClapTest {
    ExerciseSession session;

    @Before
    public void setUp() throws Exception {
        session = new ExerciseSession(1, "Clap", 1);
    }

    @Test
    public void clapsOnEveryBeatEarnStarsAndTheRecordIsKept() throws Exception {
        Clap clap = Robolectric.buildActivity(Clap.class, new Intent(RuntimeEnvironment.getApplication(), Clap.class)).setup().get();
        assertEquals(View.VISIBLE, clap.sectionStartButton.getVisibility());
        // It opens on its start page alone; the play page shows once started, the result's buttons at the end.
        assertFalse(clap.findViewById(com.alrerio.abrsm8.R.id.play_parent).isShown() || clap.findViewById(com.alrerio.abrsm8.R.id.result_parent).isShown()
                || clap.startButton.isShown());
        clap.sectionStartButton.performClick();
        assertTrue(clap.instructionText.isShown());
        assertTrue(ExerciseSession.idleUntil(120, clap.startButton::isEnabled));
        assertTrue(clap.startButton.isShown());
        clap.startButton.performClick();
        assertTrue(ExerciseSession.idleUntil(30, () -> clap.detector.recorder != null));
        int period = (int) (60.0 / Clap.tempo * 44100);
        int beats = Clap.beatsPerBar * Clap.barCount;
        int[] times = new int[beats];
        for (int k = 0; k < beats; k++) times[k] = k * period + 1323;
        ExerciseSession.feed(clap.detector.recorder, ExerciseSession.claps(beats * period + period / 2, Clap.beatsPerBar, times));
        assertTrue(ExerciseSession.idleUntil(60, () -> session.records().contains("\"part\":\"Clap\"")));
        assertEquals(5, Clap.questionOffset);
        assertTrue(ExerciseSession.idleUntil(30, () -> clap.nextButton.isShown()));
        assertTrue(session.records().contains("\"part\":\"Clap\",\"no\":\"1\",\"resultStars\":\"50\""));
        // The stars are shown on the screen and kept for the question list.
        assertTrue(clap.findViewById(com.alrerio.abrsm8.R.id.star_05_small).getBackground() != null);
        ExamConstants.questionWeights[0] = 0;
        app.local.LocalDataHelper.getLocalScoreByGrade(clap);
        assertEquals(50, ExamConstants.questionWeights[0]);
    }

    /** A silent take is not heard: the cannot-hear step shows, and no clapped score is kept. */
    @Test
    public void silenceIsNotHeardAndKeepsNoScore() throws Exception {
        Clap clap = Robolectric.buildActivity(Clap.class, new Intent(RuntimeEnvironment.getApplication(), Clap.class)).setup().get();
        clap.sectionStartButton.performClick();
        assertTrue(ExerciseSession.idleUntil(120, clap.startButton::isEnabled));
        clap.startButton.performClick();
        assertTrue(ExerciseSession.idleUntil(30, () -> clap.detector.recorder != null));
        ExerciseSession.feed(clap.detector.recorder, new short[(int) (Clap.beatsPerBar * Clap.barCount * 60.0 / Clap.tempo * 44100)]);
        assertTrue(ExerciseSession.idleUntil(60, () -> clap.answerPanel.isShown() && clap.exitButton.isShown()));
        assertEquals(0, Clap.clapCount);
        assertTrue(clap.findViewById(com.alrerio.abrsm8.R.id.star_01_small).getBackground() == null);
        assertFalse(session.records().contains("\"part\":\"Clap\""));
    }

    /** Free question 3 clapped by a user without the book: the buy-more popup's Buy opens the store. */
    @Test
    public void buyMoreAfterTheFreeThreeOpensTheStore() throws Exception {
        ExamConstants.maxScore = 3;
        ExamConstants.isStarted = false;
        Clap clap = Robolectric.buildActivity(Clap.class, new Intent(RuntimeEnvironment.getApplication(), Clap.class)).setup().get();
        clap.sectionStartButton.performClick();
        assertTrue(ExerciseSession.idleUntil(120, clap.startButton::isEnabled));
        clap.startButton.performClick();
        assertTrue(ExerciseSession.idleUntil(30, () -> clap.detector.recorder != null));
        int period = (int) (60.0 / Clap.tempo * 44100), beats = Clap.beatsPerBar * Clap.barCount;
        int[] times = new int[beats];
        for (int k = 0; k < beats; k++) times[k] = k * period + 1323;
        ExerciseSession.feed(clap.detector.recorder, ExerciseSession.claps(beats * period + period / 2, Clap.beatsPerBar, times));
        assertTrue(ExerciseSession.idleUntil(90, () -> clap.findViewById(com.alrerio.abrsm8.R.id.buy_more_btn).isShown()));
        clap.findViewById(com.alrerio.abrsm8.R.id.buy_more_btn).performClick();
        assertEquals(com.alrerio.abrsm8.store.Store.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}

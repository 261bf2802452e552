/*
 * Robolectric tests that drive the Clap screen from its start page through a take of claps to the
 * stars and the kept record, with the question set up by an ExerciseSession per test. Synthetic
 * audio built from the screen's static tempo and bar fields is fed into the detector's recorder
 * once it exists, and the outcome is read from views, from Clap's static fields and from the
 * session's uploaded records. The free-player tests steer the playing-time clock through the
 * shared static fields of ExamConstants (lastSyncDate, pageEnd, pageStart). Those fields carry
 * over from one activity instance to the next within a test, which lets a later screen see the
 * time an earlier one counted. The helper clapToTheResult repeats one full take and is reused for
 * Try again.
 */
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
import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.questionList.SelectQuestion;
import com.alrerio.abrsm8.store.Store;

/** Clap (grades 1-3): the question from the server, a take of claps on the beats, the stars, the uploaded record. */
@RunWith(RobolectricTestRunner.class)
public class ClapTest {
    /**
     * Each test reads what was uploaded through this session's records(), so each test must assign
     * it in setUp or itself.
     */
    ExerciseSession session;

    /**
     * Grade 1, the Clap part, question 1, built afresh before every test so that no test sees
     * another's records.
     */
    @Before
    public void setUp() throws Exception {
        session = new ExerciseSession(1, "Clap", 1);
        // The new user's scores, as the question list loads them (none kept from an earlier test's user).
        app.local.LocalDataHelper.getLocalScoreByGrade(RuntimeEnvironment.getApplication());
    }

    /**
     * The full path to a scored take: the start page, Start, the instruction page, a take clapped
     * on every beat, then the stars on screen, the uploaded record and the locally kept score.
     */
    @Test
    public void clapsOnEveryBeatEarnStarsAndTheRecordIsKept() throws Exception {
        Clap clap = Robolectric.buildActivity(Clap.class, new Intent(RuntimeEnvironment.getApplication(), Clap.class)).setup().get();
        assertTrue(ExerciseSession.idleUntil(60, () -> clap.sectionStartButton.getVisibility() == View.VISIBLE));
        // It opens on its start page alone; the play page shows once started, the result's buttons at the end.
        assertFalse(clap.findViewById(com.alrerio.abrsm8.R.id.play_parent).isShown() || clap.findViewById(com.alrerio.abrsm8.R.id.result_parent).isShown()
                || clap.startButton.isShown());
        // The section button opens the play page; the take's own start button becomes enabled only
        // after that, so the two clicks must stay in this order.
        clap.sectionStartButton.performClick();
        assertTrue(clap.instructionText.isShown());
        assertTrue(ExerciseSession.idleUntil(120, clap.startButton::isEnabled));
        assertTrue(clap.startButton.isShown());
        clap.startButton.performClick();
        // Samples can only be fed once the detector has created its recorder, and the recorder
        // appears only after the start button is pressed.
        assertTrue(ExerciseSession.idleUntil(30, () -> clap.detector.recorder != null));
        // Samples per beat at 44100 samples a second; for example, a tempo of 90 gives (int) (60.0
        // / 90 * 44100) = 29400.
        int period = (int) (60.0 / Clap.tempo * 44100);
        int beats = Clap.beatsPerBar * Clap.barCount;
        int[] times = new int[beats];
        // Each clap is placed 1323 samples after its beat; with a period of 29400 the claps fall
        // at 1323, 30723, 60123 and so on.
        for (int k = 0; k < beats; k++) times[k] = k * period + 1323;
        // The fed buffer runs half a beat past the last beat (8 beats at 29400 make 8 * 29400 +
        // 14700 = 249900 samples), so that the last clap lies inside the take.
        ExerciseSession.feed(clap.detector.recorder, ExerciseSession.claps(beats * period + period / 2, Clap.beatsPerBar, times));
        // The record is uploaded before the result's buttons show, so the test waits for the
        // record first and checks the next button after it.
        assertTrue(ExerciseSession.idleUntil(60, () -> session.records().contains("\"part\":\"Clap\"")));
        // The test expects questionOffset to read 5 once the take is scored.
        assertEquals(5, Clap.questionOffset);
        assertTrue(ExerciseSession.idleUntil(30, () -> clap.nextButton.isShown()));
        // The upload stores resultStars as 50 for question 1.
        assertTrue(session.records().contains("\"part\":\"Clap\",\"no\":\"1\",\"resultStars\":\"50\""));
        // The stars are shown on the screen and kept for the question list.
        assertTrue(clap.findViewById(com.alrerio.abrsm8.R.id.star_05_small).getBackground() != null);
        // Clearing the first weight before reloading shows that the 50 comes back from the scores
        // kept on the device, not from the value this run left in memory.
        ExamConstants.questionWeights[0] = 0;
        app.local.LocalDataHelper.getLocalScoreByGrade(clap);
        assertEquals(50, ExamConstants.questionWeights[0]);
    }

    /** On a slow server the screen opens while the question downloads, then shows its start page or the network warning. */
    @Test
    public void opensWhileTheServerIsSlow() throws Exception {
        // The controller is built without setup so that setup runs inside the slow-server window.
        org.robolectric.android.controller.ActivityController<Clap> screen = Robolectric.buildActivity(Clap.class, new Intent(RuntimeEnvironment.getApplication(), Clap.class));
        // opensWhileServerWaits must return true here: the screen's setup ends while the question
        // is still downloading.
        assertTrue(ExerciseSession.opensWhileServerWaits(screen::setup));
        Clap clap = screen.get();
        // After the download, or after its failure, either the overlay (the network warning) or
        // the start page shows.
        assertTrue(ExerciseSession.idleUntil(60, () -> clap.overlayView.getVisibility() == View.VISIBLE || clap.sectionStartButton.getVisibility() == View.VISIBLE));
    }

    /** A screen left while its question downloads builds nothing: the one opened again on return loads the question. */
    @Test
    public void aScreenLeftWhileItDownloadsBuildsNoQuestion() throws Exception {
        org.robolectric.android.controller.ActivityController<Clap> screen = Robolectric.buildActivity(Clap.class, new Intent(RuntimeEnvironment.getApplication(), Clap.class));
        // The screen is paused while the download is pending. The test then asserts that neither
        // the warning nor the start page ever appears on the paused instance.
        assertTrue(ExerciseSession.opensWhileServerWaits(() -> screen.setup().pause()));
        Clap clap = screen.get();
        assertFalse(ExerciseSession.idleUntil(60, () -> clap.overlayView.getVisibility() == View.VISIBLE || clap.sectionStartButton.getVisibility() == View.VISIBLE));
    }

    /** A silent take is not heard: the cannot-hear step shows, and no clapped score is kept. */
    @Test
    public void silenceIsNotHeardAndKeepsNoScore() throws Exception {
        // A silent take must not score: no clap is counted, no small star is drawn and no Clap
        // record is uploaded.
        Clap clap = Robolectric.buildActivity(Clap.class, new Intent(RuntimeEnvironment.getApplication(), Clap.class)).setup().get();
        assertTrue(ExerciseSession.idleUntil(60, () -> clap.sectionStartButton.getVisibility() == View.VISIBLE));
        clap.sectionStartButton.performClick();
        assertTrue(ExerciseSession.idleUntil(120, clap.startButton::isEnabled));
        clap.startButton.performClick();
        assertTrue(ExerciseSession.idleUntil(30, () -> clap.detector.recorder != null));
        // An all-zero buffer as long as beatsPerBar * barCount beats, computed without rounding
        // each period, so the buffer has no clap in it.
        ExerciseSession.feed(clap.detector.recorder, new short[(int) (Clap.beatsPerBar * Clap.barCount * 60.0 / Clap.tempo * 44100)]);
        // The answer panel with its exit button is the cannot-hear step.
        assertTrue(ExerciseSession.idleUntil(60, () -> clap.answerPanel.isShown() && clap.exitButton.isShown()));
        assertEquals(0, Clap.clapCount);
        assertTrue(clap.findViewById(com.alrerio.abrsm8.R.id.star_01_small).getBackground() == null);
        assertFalse(session.records().contains("\"part\":\"Clap\""));
    }

    /** Free question 3 clapped by a user without the book: the buy-more popup's Buy opens the store. */
    @Test
    public void buyMoreAfterTheFreeThreeOpensTheStore() throws Exception {
        // The maximum score of 3 and the unstarted flag put the screen into the free-question case
        // that leads to the buy-more popup.
        ExamConstants.maxScore = 3;
        ExamConstants.isStarted = false;
        Clap clap = Robolectric.buildActivity(Clap.class, new Intent(RuntimeEnvironment.getApplication(), Clap.class)).setup().get();
        assertTrue(ExerciseSession.idleUntil(60, () -> clap.sectionStartButton.getVisibility() == View.VISIBLE));
        clap.sectionStartButton.performClick();
        assertTrue(ExerciseSession.idleUntil(120, clap.startButton::isEnabled));
        clap.startButton.performClick();
        assertTrue(ExerciseSession.idleUntil(30, () -> clap.detector.recorder != null));
        int period = (int) (60.0 / Clap.tempo * 44100), beats = Clap.beatsPerBar * Clap.barCount;
        int[] times = new int[beats];
        for (int k = 0; k < beats; k++) times[k] = k * period + 1323;
        ExerciseSession.feed(clap.detector.recorder, ExerciseSession.claps(beats * period + period / 2, Clap.beatsPerBar, times));
        // The popup's button shows only after the take is scored, so the wait allows longer than
        // the wait for the recorder.
        assertTrue(ExerciseSession.idleUntil(90, () -> clap.findViewById(com.alrerio.abrsm8.R.id.buy_more_btn).isShown()));
        clap.findViewById(com.alrerio.abrsm8.R.id.buy_more_btn).performClick();
        // getNextStartedActivity returns the intent the click started, so the check names the
        // activity that Buy opened.
        assertEquals(com.alrerio.abrsm8.store.Store.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A free player's time: a question left by Back or with the app paused before its result counts
     * the seconds played, and a take played to its result past the time left puts the next
     * question on the time lock.
     */
    @Test
    public void playLeftOrClappedToItsResultCountsAndTheNextQuestionOpensOnTheLock() throws Exception {
        // With isStarted false the screen counts playing time against pageEnd, which holds the
        // seconds left.
        ExamConstants.isStarted = false;
        Clap clap = Robolectric.buildActivity(Clap.class, new Intent(RuntimeEnvironment.getApplication(), Clap.class)).setup().get();
        assertTrue(ExerciseSession.idleUntil(60, () -> clap.sectionStartButton.getVisibility() == View.VISIBLE));
        clap.sectionStartButton.performClick();
        // The seconds left before any play is counted; every later expected value is worked from
        // it.
        int left = ExamConstants.pageEnd;
        // Setting the start time 65 seconds back makes the Back press count exactly 65 seconds.
        ExamConstants.lastSyncDate = ExerciseSession.secondsAgo(65);
        clap.onBackPressed();
        // Back subtracted its 65 seconds from the time left.
        assertEquals(left - 65, ExamConstants.pageEnd);
        org.robolectric.android.controller.ActivityController<Clap> paused =
                Robolectric.buildActivity(Clap.class, new Intent(RuntimeEnvironment.getApplication(), Clap.class)).setup();
        assertTrue(ExerciseSession.idleUntil(60, () -> paused.get().sectionStartButton.getVisibility() == View.VISIBLE));
        // A second screen, paused 30 seconds after its start, adds 30 more, so 65 + 30 = 95
        // seconds are gone in total.
        ExamConstants.lastSyncDate = ExerciseSession.secondsAgo(30);
        paused.pause();
        assertEquals(left - 95, ExamConstants.pageEnd);
        Clap played = Robolectric.buildActivity(Clap.class, new Intent(RuntimeEnvironment.getApplication(), Clap.class)).setup().get();
        assertTrue(ExerciseSession.idleUntil(60, () -> played.sectionStartButton.getVisibility() == View.VISIBLE));
        // Dating the start back by all the time left makes the next take use the time up exactly.
        ExamConstants.lastSyncDate = ExerciseSession.secondsAgo(left);
        played.sectionStartButton.performClick();
        assertTrue(ExerciseSession.idleUntil(120, played.startButton::isEnabled));
        played.startButton.performClick();
        assertTrue(ExerciseSession.idleUntil(30, () -> played.detector.recorder != null));
        int period = (int) (60.0 / Clap.tempo * 44100), beats = Clap.beatsPerBar * Clap.barCount;
        int[] times = new int[beats];
        for (int k = 0; k < beats; k++) times[k] = k * period + 1323;
        ExerciseSession.feed(played.detector.recorder, ExerciseSession.claps(beats * period + period / 2, Clap.beatsPerBar, times));
        assertTrue(ExerciseSession.idleUntil(90, () -> played.nextButton.isShown()));
        // With no time left, pageEnd is 0 and pageStart is set to primaryLimit, the wait the lock
        // counts down from.
        assertEquals(0, ExamConstants.pageEnd);
        assertEquals(ExamConstants.primaryLimit, ExamConstants.pageStart);
        played.nextButton.performClick();
        // Next starts the following question; its intent is replayed to build the locked screen.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Clap locked = Robolectric.buildActivity(Clap.class, next).setup().get();
        // The following question is number 2, and it opens with the lock layer shown.
        assertEquals(2, Clap.questionNo);
        assertTrue(locked.hintLayout.isShown());
        // One second of looper time lets the countdown text be written from pageStart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ExerciseSession.countdown(ExamConstants.pageStart), ((android.widget.TextView) locked.findViewById(R.id.timelock_msg02)).getText().toString());
    }

    /**
     * The time lock of a free player whose time is used up: its words, Later to the list and Buy
     * to the store; the wait counts down and, once it has run, the question loads.
     */
    @Test
    public void theTimeLockShowsItsWordsCountsDownAndThenLoadsTheQuestion() throws Exception {
        // isStarted false and usedUp() put the player on the lock before the screen opens.
        ExamConstants.isStarted = false;
        ExerciseSession.usedUp();
        Clap clap = Robolectric.buildActivity(Clap.class, new Intent(RuntimeEnvironment.getApplication(), Clap.class)).setup().get();
        assertTrue(clap.hintLayout.isShown());
        for (int[] words : new int[][]{{R.id.timelock_msg01, R.string.timelock_msg_01}, {R.id.timelock_msg03, R.string.timelock_msg_03},
                {R.id.timelock_msg04, R.string.timelock_msg_04}, {R.id.timelock_later_btn, R.string.popup_later_btn}, {R.id.timelock_buy_btn, R.string.timelockbuy_btn}}) {
            android.widget.TextView view = clap.findViewById(words[0]);
            assertTrue(view.isShown());
            assertEquals(clap.getString(words[1]), view.getText().toString());
        }
        // opens clicks the given view and returns the class name of the activity it started: Later
        // goes to the list and Buy goes to the store.
        assertEquals(SelectQuestion.class.getName(), ExerciseSession.opens(clap, R.id.timelock_later_btn));
        assertEquals(Store.class.getName(), ExerciseSession.opens(clap, R.id.timelock_buy_btn));
        // The countdown is checked on a fresh screen, because the earlier one was left through its
        // buttons.
        Clap waiting = Robolectric.buildActivity(Clap.class, new Intent(RuntimeEnvironment.getApplication(), Clap.class)).setup().get();
        assertTrue(waiting.hintLayout.isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The first tick has run, so this reading is the wait; the next second must lower it by
        // exactly one.
        int wait = ExamConstants.pageStart;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(wait - 1, ExamConstants.pageStart);
        assertEquals(ExerciseSession.countdown(wait - 1), ((android.widget.TextView) waiting.findViewById(R.id.timelock_msg02)).getText().toString());
        // The start button stays hidden while the lock shows.
        assertFalse(waiting.sectionStartButton.isShown());
        // The wait runs out one second at a time (the looper's ticks drift a little past their second).
        for (int s = 0; s < wait + 60 && waiting.hintLayout.isShown(); s++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(waiting.hintLayout.isShown());
        assertTrue(ExerciseSession.idleUntil(60, waiting.sectionStartButton::isShown));
    }

    /**
     * Try again after a free question's result: the take after it counts against the playing time,
     * and once that take has used the time up, Try again opens the question on the time lock.
     */
    @Test
    public void aTakeAfterTryAgainCountsAndAUsedUpPlayerMeetsTheLock() throws Exception {
        // The free case again: each take to its result is counted against pageEnd.
        ExamConstants.isStarted = false;
        Clap clap = Robolectric.buildActivity(Clap.class, new Intent(RuntimeEnvironment.getApplication(), Clap.class)).setup().get();
        assertTrue(ExerciseSession.idleUntil(60, () -> clap.sectionStartButton.getVisibility() == View.VISIBLE));
        clap.sectionStartButton.performClick();
        assertTrue(ExerciseSession.idleUntil(120, clap.startButton::isEnabled));
        // The first take leaves some time, so pageEnd is still above 0.
        clapToTheResult(clap);
        assertTrue(ExamConstants.pageEnd > 0);
        // Try again stays on the same screen and re-enables the start button for a second take.
        clap.retryButton.performClick();
        assertTrue(ExerciseSession.idleUntil(10, () -> clap.startButton.isShown() && clap.startButton.isEnabled()));
        // Dating the start back by the remaining seconds makes this take use up all of the time
        // that is left.
        ExamConstants.lastSyncDate = ExerciseSession.secondsAgo(ExamConstants.pageEnd);
        clapToTheResult(clap);
        assertEquals(0, ExamConstants.pageEnd);
        // With the time used up, Try again starts a new Clap activity rather than a new take on
        // this one.
        clap.retryButton.performClick();
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Clap.class.getName(), again.getComponent().getClassName());
        Clap locked = Robolectric.buildActivity(Clap.class, again).setup().get();
        // The reopened screen keeps question 1 and shows the lock.
        assertEquals(1, Clap.questionNo);
        assertTrue(locked.hintLayout.isShown());
    }

    /** One take clapped on every beat, up to the result's buttons. */
    static void clapToTheResult(Clap clap) throws Exception {
        audio.AudioRecorder before = clap.detector.recorder;
        clap.startButton.performClick();
        // Waiting for a different recorder, and not just a non-null one, keeps the samples from
        // being fed into the finished take's recorder.
        assertTrue(ExerciseSession.idleUntil(30, () -> clap.detector.recorder != before));
        int period = (int) (60.0 / Clap.tempo * 44100), beats = Clap.beatsPerBar * Clap.barCount;
        int[] times = new int[beats];
        for (int k = 0; k < beats; k++) times[k] = k * period + 1323;
        // The same beat-aligned claps as the main test, sized from the screen's static tempo and
        // bar fields.
        ExerciseSession.feed(clap.detector.recorder, ExerciseSession.claps(beats * period + period / 2, Clap.beatsPerBar, times));
        // The next button marks the result's buttons, which is where the helper hands control back
        // to the test.
        assertTrue(ExerciseSession.idleUntil(90, () -> clap.nextButton.isShown()));
    }
}

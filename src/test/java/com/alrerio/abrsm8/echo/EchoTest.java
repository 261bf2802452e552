package com.alrerio.abrsm8.echo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.settings.ExamConstants;

import audio.AudioRecorder;
import audio.PlaybackActivity;

import com.alrerio.abrsm8.ExerciseSession;
import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.questionList.SelectQuestion;
import com.alrerio.abrsm8.store.Store;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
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
        assertTrue(ExerciseSession.idleUntil(10, () -> echo.sectionButton.isEnabled()));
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
        assertTrue(ExerciseSession.idleUntil(10, () -> echo.sectionButton.isEnabled()));
        assertEquals(SelectQuestion.class.getName(), ExerciseSession.opens(echo, R.id.back_button_instruction_page));
        Echo playing = Robolectric.buildActivity(Echo.class, new Intent(RuntimeEnvironment.getApplication(), Echo.class)).setup().get();
        assertTrue(ExerciseSession.idleUntil(10, () -> playing.sectionButton.isEnabled()));
        playing.sectionButton.performClick();
        assertEquals(SelectQuestion.class.getName(), ExerciseSession.opens(playing, R.id.back_button));
    }

    /** A free question left before its result, by Back or with the app paused, counts the seconds played. */
    @Test
    public void aQuestionLeftBeforeItsResultCountsTheSecondsPlayed() throws Exception {
        ExamConstants.maxScore = 1;
        ExamConstants.isStarted = false;
        Echo echo = Robolectric.buildActivity(Echo.class, new Intent(RuntimeEnvironment.getApplication(), Echo.class)).setup().get();
        echo.sectionButton.performClick();
        int left = ExamConstants.pageEnd;
        ExamConstants.lastSyncDate = ExerciseSession.secondsAgo(65);
        assertEquals(SelectQuestion.class.getName(), ExerciseSession.opens(echo, R.id.back_button));
        assertEquals(left - 65, ExamConstants.pageEnd);
        ActivityController<Echo> paused = Robolectric.buildActivity(Echo.class, new Intent(RuntimeEnvironment.getApplication(), Echo.class)).setup();
        paused.get().sectionButton.performClick();
        ExamConstants.lastSyncDate = ExerciseSession.secondsAgo(30);
        paused.pause();
        assertEquals(left - 95, ExamConstants.pageEnd);
    }

    /**
     * A free question paused before its result and resumed opens again, and its play counts
     * again from its Start (30 s before the pause, 20 s after: 50 s).
     */
    @Test
    public void playAfterAPauseAndResumeCountsAgain() throws Exception {
        ExamConstants.maxScore = 1;
        ExamConstants.isStarted = false;
        ActivityController<Echo> paused = Robolectric.buildActivity(Echo.class, new Intent(RuntimeEnvironment.getApplication(), Echo.class)).setup();
        paused.get().sectionButton.performClick();
        int left = ExamConstants.pageEnd;
        ExamConstants.lastSyncDate = ExerciseSession.secondsAgo(30);
        paused.pause().resume();
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Echo.class.getName(), again.getComponent().getClassName());
        Echo echo = Robolectric.buildActivity(Echo.class, again).setup().get();
        echo.sectionButton.performClick();
        ExamConstants.lastSyncDate = ExerciseSession.secondsAgo(20);
        assertEquals(SelectQuestion.class.getName(), ExerciseSession.opens(echo, R.id.back_button));
        assertEquals(left - 50, ExamConstants.pageEnd);
    }

    /**
     * The time lock of a free player whose time is used up, met on Start: its words, Later to the
     * list and Buy to the store; the wait counts down and, once it has run, the question starts.
     */
    @Test
    public void theTimeLockShowsItsWordsCountsDownAndThenStartsTheQuestion() throws Exception {
        ExamConstants.maxScore = 1;
        ExamConstants.isStarted = false;
        Echo echo = Robolectric.buildActivity(Echo.class, new Intent(RuntimeEnvironment.getApplication(), Echo.class)).setup().get();
        ExerciseSession.usedUp();
        echo.sectionButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(echo.timeLockLayer.isShown());
        for (int[] words : new int[][]{{R.id.timelock_msg01, R.string.timelock_msg_01}, {R.id.timelock_msg03, R.string.timelock_msg_03},
                {R.id.timelock_msg04, R.string.timelock_msg_04}, {R.id.timelock_later_btn, R.string.popup_later_btn}, {R.id.timelock_buy_btn, R.string.timelockbuy_btn}}) {
            TextView view = echo.findViewById(words[0]);
            assertTrue(view.isShown());
            assertEquals(echo.getString(words[1]), view.getText().toString());
        }
        assertEquals(SelectQuestion.class.getName(), ExerciseSession.opens(echo, R.id.timelock_later_btn));
        assertEquals(Store.class.getName(), ExerciseSession.opens(echo, R.id.timelock_buy_btn));
        Echo waiting = Robolectric.buildActivity(Echo.class, new Intent(RuntimeEnvironment.getApplication(), Echo.class)).setup().get();
        ExerciseSession.usedUp();
        waiting.sectionButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int wait = ExamConstants.pageStart;
        assertEquals(ExerciseSession.countdown(wait), ((TextView) waiting.findViewById(R.id.timelock_msg02)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ExerciseSession.countdown(wait - 1), ((TextView) waiting.findViewById(R.id.timelock_msg02)).getText().toString());
        assertFalse(waiting.findViewById(R.id.play_parent).isShown());
        // The wait runs out one second at a time (the looper's ticks drift a little past their second).
        for (int s = 0; s < wait + 60 && waiting.timeLockLayer.isShown(); s++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(waiting.timeLockLayer.isShown());
        assertTrue(waiting.findViewById(R.id.play_parent).isShown());
        assertEquals(waiting.getString(R.string.echo_startnote), waiting.statusText.getText().toString());
    }

    /** A question above 3 opens, its start page shown, while the server is slow to send it. */
    @Test
    public void aQuestionAbove3OpensWhileTheServerIsSlow() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Echo.class);
        assertTrue(ExerciseSession.opensWhileServerWaits(() -> Robolectric.buildActivity(Echo.class, intent).setup()));
    }
}

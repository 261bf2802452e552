package com.alrerio.abrsm8.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;

import audio.AudioRecorder;

import com.alrerio.abrsm8.ExerciseSession;
import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.questionList.SelectQuestion;
import com.alrerio.abrsm8.store.Store;

import app.settings.ExamConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Score (grades 6 to 8): a score from the server sung with a headset on, scored, and the record kept. */
@RunWith(RobolectricTestRunner.class)
public class ScoreTest {
    ExerciseSession session;

    @Before
    public void setUp() throws Exception {
        session = new ExerciseSession(6, "Score", 4);
        // The headset watch looks for a headset only with the Bluetooth permission the user grants.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH_CONNECT");
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
    }

    @Test
    public void scoreSungInTuneEarnsStarsAndTheRecordIsKept() throws Exception {
        Score score = singInTune();
        assertEquals(score.getString(R.string.have_score_05), score.headerText.getText().toString());
        assertTrue(session.records().contains("\"part\":\"Score\",\"no\":\"4\",\"resultStars\":\"50\""));
    }

    /** Starts the screen and sings the score in tune, tapping the screen when it asks, until the result shows and the play is kept. */
    Score singInTune() throws Exception {
        Score score = Robolectric.buildActivity(Score.class, new Intent(RuntimeEnvironment.getApplication(), Score.class)).setup().get();
        assertTrue(ExerciseSession.idleUntil(10, () -> score.sectionStartButton.isEnabled()));
        score.sectionStartButton.performClick();
        AudioRecorder[] fed = {null};
        assertTrue(ExerciseSession.idleUntil(240, () -> {
            AudioRecorder r = score.pendingTask.recorder;
            if (r != null && r != fed[0] && r.state == 3) {
                fed[0] = r;
                ExerciseSession.feed(r, ExerciseSession.sing(Score.scoreScreen, Score.scoreScreen.getDurationMillis() / 1000.0 + 0.5));
            }
            if (score.fullScreenButton.getVisibility() == View.VISIBLE) score.fullScreenButton.performClick();
            return score.headerText.isShown() && score.headerText.length() > 0 && session.records().contains("\"part\":\"Score\"");
        }));
        return score;
    }

    /**
     * Back on the start page goes to the list. On free question 3 sung by a user without the book
     * the buy-more popup comes with the result: close hides it, Buy opens the store. With a wait of
     * the time lock left, the lock meets Start: Later goes to the list, Buy to the store.
     */
    @Test
    public void backBuyMoreAndTheTimeLockLeaveForTheListOrTheStore() throws Exception {
        Score score = Robolectric.buildActivity(Score.class, new Intent(RuntimeEnvironment.getApplication(), Score.class)).setup().get();
        assertTrue(ExerciseSession.idleUntil(10, () -> score.sectionStartButton.isEnabled()));
        assertEquals(SelectQuestion.class.getName(), ExerciseSession.opens(score, R.id.back_button_instruction_page));
        ExamConstants.maxScore = 3;
        ExamConstants.isStarted = false;
        Score free = singInTune();
        assertTrue(free.findViewById(R.id.buy_more_btn).isShown());
        free.findViewById(R.id.buy_more_close_btn).performClick();
        assertFalse(free.findViewById(R.id.buy_more_parent).isShown());
        assertEquals(Store.class.getName(), ExerciseSession.opens(free, R.id.buy_more_btn));
        Score locked = Robolectric.buildActivity(Score.class, new Intent(RuntimeEnvironment.getApplication(), Score.class)).setup().get();
        ExamConstants.pageStart = 60;
        assertTrue(ExerciseSession.idleUntil(10, () -> locked.sectionStartButton.isEnabled()));
        locked.sectionStartButton.performClick();
        assertTrue(ExerciseSession.idleUntil(10, () -> locked.findViewById(R.id.timelock_later_btn).isShown()));
        assertEquals(SelectQuestion.class.getName(), ExerciseSession.opens(locked, R.id.timelock_later_btn));
        assertEquals(Store.class.getName(), ExerciseSession.opens(locked, R.id.timelock_buy_btn));
    }

    /**
     * A free question left by Back once its key plays counts the seconds played (420 s left, 65 s
     * played: 355 s). Once the app is paused with the playing time used up, the lock meets the
     * next start: its words and the wait counting down, then the key of the score plays.
     */
    @Test
    public void freePlayLeftBeforeItsResultIsCountedAndTheLockCountsDownToTheQuestion() throws Exception {
        ExamConstants.maxScore = 1;
        ExamConstants.isStarted = false;
        ExamConstants.pageEnd = 420;
        Score left = start().get();
        assertTrue(ExerciseSession.idleUntil(10, () -> left.questionText.getText().toString().equals(left.getString(R.string.sing_keychord))));
        ExerciseSession.playFor(65);
        left.findViewById(R.id.back_button).performClick();
        // A second of slack for the test's own run.
        assertEquals(355, ExamConstants.pageEnd, 1);
        ActivityController<Score> paused = start();
        Score pausedScore = paused.get();
        assertTrue(ExerciseSession.idleUntil(10, () -> pausedScore.questionText.getText().toString().equals(pausedScore.getString(R.string.sing_keychord))));
        ExerciseSession.playFor(400);
        paused.pause().stop().destroy();
        assertEquals(0, ExamConstants.pageEnd);
        assertEquals(ExamConstants.primaryLimit, ExamConstants.pageStart);
        Score locked = start().get();
        // Most of the wait has run (the lock is met once the headset is found).
        ExamConstants.pageStart = 2;
        assertTrue(ExerciseSession.idleUntil(10, () -> locked.buyMoreLayout.isShown()));
        ExerciseSession.assertTimeLock(locked, "00:00:02");
        ExerciseSession.idleUntil(1, () -> false);
        ExerciseSession.assertTimeLock(locked, "00:00:01");
        assertTrue(ExerciseSession.idleUntil(3, () -> locked.questionText.getText().toString().equals(locked.getString(R.string.sing_keychord))));
        assertFalse(locked.buyMoreLayout.isShown());
    }

    /** Opens the screen and presses Start once the question is loaded. */
    ActivityController<Score> start() throws Exception {
        ActivityController<Score> screen = Robolectric.buildActivity(Score.class, new Intent(RuntimeEnvironment.getApplication(), Score.class)).setup();
        assertTrue(ExerciseSession.idleUntil(10, () -> screen.get().sectionStartButton.isEnabled()));
        screen.get().sectionStartButton.performClick();
        return screen;
    }

    /**
     * Started without the headset the page warns; once the headset is in, the warning goes and the
     * section starts. Leaving the screen ends the headset watch.
     */
    @Test
    public void headsetWarningGoesOnceTheHeadsetIsIn() throws Exception {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setWiredHeadsetOn(false);
        org.robolectric.android.controller.ActivityController<Score> screen =
                Robolectric.buildActivity(Score.class, new Intent(RuntimeEnvironment.getApplication(), Score.class)).setup();
        Score score = screen.get();
        assertTrue(ExerciseSession.idleUntil(10, () -> score.sectionStartButton.isEnabled()));
        score.sectionStartButton.performClick();
        assertTrue(ExerciseSession.idleUntil(10, () -> score.headsetWarning.isShown()));
        audio.setWiredHeadsetOn(true);
        assertTrue(ExerciseSession.idleUntil(10, () -> score.questionText.getText().toString().equals(score.getString(R.string.sing_keychord))));
        assertEquals(View.GONE, score.headsetWarning.getVisibility());
        // The play page stays, with its instruction.
        assertTrue(score.questionText.isShown());
        // Once the screen is left, a headset taken out is no longer watched.
        screen.pause().stop().destroy();
        audio.setWiredHeadsetOn(false);
        ExerciseSession.idleUntil(1, () -> false);
        assertEquals(1, score.headsetState);
    }

    /** A question above 3 opens, its start page shown, while the server is slow to send it. */
    @Test
    public void aQuestionAbove3OpensWhileTheServerIsSlow() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Score.class);
        assertTrue(ExerciseSession.opensWhileServerWaits(() -> Robolectric.buildActivity(Score.class, intent).setup()));
    }
}

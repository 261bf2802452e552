package com.alrerio.abrsm8.sing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import audio.AudioRecorder;

import app.settings.ExamConstants;

import com.alrerio.abrsm8.ExerciseSession;
import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.questionList.SelectQuestion;
import com.alrerio.abrsm8.store.Store;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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

    /** On a slow server the screen opens while the question downloads, and shows its start page once the tries end. */
    @Test
    public void opensWhileTheServerIsSlow() throws Exception {
        SingG45[] sing = {null};
        assertTrue(ExerciseSession.opensWhileServerWaits(() -> sing[0] = open().get()));
        assertTrue(ExerciseSession.idleUntil(30, () -> sing[0].startPart.isShown()));
    }

    /**
     * A free question, opened and left by Back before its result, counts the seconds played (420 s
     * left, 65 s played: 355 s). Once the app is paused with the playing time used up, the next
     * question opened shows the lock, Later to the list and Buy to the store; opened again, the
     * lock shows its words and the wait counting down, then the question loads.
     */
    @Test
    public void freePlayLeftBeforeItsResultIsCountedAndTheLockCountsDownToTheQuestion() throws Exception {
        ExamConstants.maxScore = 1;
        ExamConstants.isStarted = false;
        ExamConstants.pageEnd = 420;
        SingG45 left = open().get();
        ExerciseSession.playFor(65);
        left.onBackPressed();
        // A second of slack for the test's own run.
        assertEquals(355, ExamConstants.pageEnd, 1);
        ActivityController<SingG45> paused = open();
        ExerciseSession.playFor(400);
        paused.pause().stop().destroy();
        assertEquals(0, ExamConstants.pageEnd);
        assertEquals(ExamConstants.primaryLimit, ExamConstants.pageStart);
        SingG45 later = open().get();
        assertTrue(later.buyMorePanel.isShown());
        assertEquals(SelectQuestion.class.getName(), ExerciseSession.opens(later, R.id.timelock_later_btn));
        assertEquals(Store.class.getName(), ExerciseSession.opens(later, R.id.timelock_buy_btn));
        SingG45 locked = open().get();
        // Most of the wait has run.
        ExamConstants.pageStart = 3;
        ExerciseSession.idleUntil(1, () -> false);
        ExerciseSession.assertTimeLock(locked, "00:00:02");
        ExerciseSession.idleUntil(1, () -> false);
        ExerciseSession.assertTimeLock(locked, "00:00:01");
        assertTrue(ExerciseSession.idleUntil(30, () -> locked.sectionStartButton.isEnabled()));
        assertFalse(locked.buyMorePanel.isShown());
    }

    /**
     * Try again after a free question's result: the take sung again counts, so once it has used up
     * the playing time the next Try again opens the question on the lock.
     */
    @Test
    public void tryAgainCountsTheTakeSungAgainAndAUsedUpPlayerMeetsTheLock() throws Exception {
        ExamConstants.maxScore = 1;
        ExamConstants.isStarted = false;
        ExamConstants.pageEnd = 420;
        SingG45 sing = open().get();
        singBack(sing, sing.tryAgainButton::isShown);
        assertTrue(ExamConstants.pageEnd > 0);
        sing.tryAgainButton.performClick();
        ExerciseSession.playFor(ExamConstants.pageEnd);
        singBack(sing, sing.tryAgainButton::isShown);
        assertEquals(0, ExamConstants.pageEnd);
        sing.tryAgainButton.performClick();
        assertEquals(SingG45.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(open().get().buyMorePanel.isShown());
    }

    static ActivityController<SingG45> open() {
        return Robolectric.buildActivity(SingG45.class, new Intent(RuntimeEnvironment.getApplication(), SingG45.class)).setup();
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

package com.alrerio.abrsm8.fullJourney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import app.settings.ExamConstants;

import audio.AudioRecorder;
import audio.PlaybackActivity;

import com.alrerio.abrsm8.ExerciseSession;
import com.alrerio.abrsm8.change.Change;
import com.alrerio.abrsm8.clap.Clap;
import com.alrerio.abrsm8.echo.Echo;
import com.alrerio.abrsm8.questionList.SelectQuestion;
import com.alrerio.abrsm8.section.SelectSectionTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 11, the mock exam of grades 1 to 3: it starts at part A (Clap); part B (Echo), sung through,
 * keeps its score as part B's for the total (Feature.showDeductScoreReason) and hands on to part C
 * (Change) on the same question.
 */
@RunWith(RobolectricTestRunner.class)
public class FullJourneyTest {

    @Test
    public void journeyStartsAtClapAndEchoHandsOnItsScoreToChange() throws Exception {
        new ExerciseSession(1, "", 0);
        ExamConstants.teacherName = "A";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.BLUETOOTH_CONNECT);
        FullJourney journey = Robolectric.buildActivity(FullJourney.class).setup().get();
        journey.trialButton.performClick();
        SelectQuestion questions = SelectSectionTest.next(journey, SelectQuestion.class);
        ExamConstants.answerButtons[0].performClick();
        assertEquals(Clap.class.getName(), shadowOf(questions).getNextStartedActivity().getComponent().getClassName());

        // Part B on question 4 of a bought book, which the server serves; no part B score yet.
        ExamConstants.screenHeight = -1;
        ExamConstants.maxScore = 4;
        ExamConstants.isStarted = true;
        Echo echo = Robolectric.buildActivity(Echo.class, new Intent(RuntimeEnvironment.getApplication(), Echo.class)).setup().get();
        echo.sectionButton.performClick();
        AudioRecorder[] fed = {null};
        assertTrue(ExerciseSession.idleUntil(240, () -> {
            AudioRecorder r = echo.audioHelper.recorder;
            if (r != null && r != fed[0] && r.state == 3) {
                fed[0] = r;
                PlaybackActivity tune = Echo.songIndex == 0 ? Echo.activityOne : Echo.songIndex == 1 ? Echo.activityTwo : Echo.activityThree;
                ExerciseSession.feed(r, ExerciseSession.sing(tune, tune.getDurationMillis() / 1000.0 + 0.5));
            }
            java.util.concurrent.locks.LockSupport.parkNanos(40_000_000); // the pitch analysis runs on real time
            return echo.checkStep == 13;
        }));
        ExerciseSession.idleUntil(10, () -> false);
        // The next button ends part B.
        echo.findViewById(com.alrerio.abrsm8.R.id.next_ques_btn).performClick();
        assertEquals(Change.class.getName(), shadowOf(echo).getNextStartedActivity().getComponent().getClassName());
        int echoScore = Echo.journeyScore;
        assertEquals(echoScore, ExamConstants.screenHeight);
        assertEquals(4, ExamConstants.maxScore);
    }
}

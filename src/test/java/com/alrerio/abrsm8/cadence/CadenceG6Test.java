package com.alrerio.abrsm8.cadence;

import static com.alrerio.abrsm8.ExerciseSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.settings.ExamConstants;

import com.alrerio.abrsm8.ExerciseSession;
import com.alrerio.abrsm8.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * CadenceG6 as SelectQuestion starts it for grade 6: Start pressed, the question comes from the
 * server and plays, the right cadence is clicked, five stars show and the server keeps the play;
 * a wrong cadence, with the voice on, is explained and its result shown on Show result.
 */
@RunWith(RobolectricTestRunner.class)
public class CadenceG6Test {
    ExerciseSession session;

    @Before
    public void setUp() throws Exception {
        // Button 12: question 12, which the stand-in server serves (past the first three).
        session = new ExerciseSession(6, "Cadence", 12);
    }

    /** Start pressed once offered (the question downloaded) and the music played until the question is asked. */
    static CadenceG6 ask() throws Exception {
        CadenceG6 screen = Robolectric.buildActivity(CadenceG6.class,
                new Intent(RuntimeEnvironment.getApplication(), CadenceG6.class)).setup().get();
        View start = screen.findViewById(R.id.section_start_button);
        assertTrue("start offered", idleUntil(30, start::isEnabled));
        start.performClick();
        assertTrue("question asked", idleUntil(30, () -> screen.questionStartTime != 0));
        return screen;
    }

    @Test
    public void rightAnswerScoresFiveStarsAndIsRecorded() throws Exception {
        CadenceG6 screen = ask();
        // Button 1 answers 0 (perfect), button 2 answers 3 (plagal).
        screen.findViewById(screen.correctAnswer == 0 ? R.id.qType01A01 : R.id.qType01A02).performClick();
        assertTrue(idleUntil(30, () -> screen.resultParentLayout.getVisibility() == View.VISIBLE));
        assertEquals(screen.getString(R.string.have_score_05), screen.resultScoreText.getText().toString());
        // The score reaches the analytics path as a level-achieved event with its stars.
        android.os.Bundle event = screen.analytics.logger.events.get(screen.analytics.logger.events.size() - 1);
        assertEquals("fb_mobile_level_achieved", event.getString("_eventName"));
        assertEquals(5, event.getInt("Star"));
        assertTrue(idleUntil(10, () -> session.records().contains("\"resultStars\":\"50\"")));
    }

    @Test
    public void wrongAnswerWithTheVoiceOnOffersTheResultAndIsRecorded() throws Exception {
        assertEquals("the grade's voice setting is on", "1", ExamConstants.deviceId);
        CadenceG6 screen = ask();
        screen.findViewById(screen.correctAnswer == 0 ? R.id.qType01A02 : R.id.qType01A01).performClick();
        // The right cadence is spoken, then Show result and Listen again are offered.
        assertTrue(idleUntil(60, () -> screen.showResultButton.getVisibility() == View.VISIBLE));
        screen.showResultButton.performClick();
        assertTrue(idleUntil(30, () -> screen.resultParentLayout.getVisibility() == View.VISIBLE));
        session.assertScored(screen, R.string.have_score_01, "Cadence", 12, 0);
    }

    /** Free question 3 answered by a user without the book: the buy-more popup shows, not the all-done one. */
    @Test
    public void lastFreeQuestionWithoutTheBookOffersMoreQuestions() throws Exception {
        ExamConstants.maxScore = 3;
        ExamConstants.isStarted = false;
        CadenceG6 screen = ask();
        screen.findViewById(screen.correctAnswer == 0 ? R.id.qType01A01 : R.id.qType01A02).performClick();
        assertTrue(idleUntil(30, () -> screen.findViewById(R.id.buy_more_parent).isShown()));
        assertFalse(screen.findViewById(R.id.all_done_popup_box).isShown());
    }

    /**
     * Question 12 on a slow server: the screen opens and comes to its question step (500 ms after
     * its start) while the server has not answered, then offers Start or shows the network warning.
     */
    @Test
    public void aQuestionAbove3OpensWhileTheServerIsSlow() throws Exception {
        CadenceG6[] screen = {null};
        assertTrue(ExerciseSession.opensWhileServerWaits(() -> {
            screen[0] = Robolectric.buildActivity(CadenceG6.class,
                    new Intent(RuntimeEnvironment.getApplication(), CadenceG6.class)).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }));
        assertTrue(idleUntil(60, () -> screen[0].findViewById(R.id.section_start_button).isEnabled()
                || screen[0].findViewById(R.id.internet_warning).isShown()));
    }
}

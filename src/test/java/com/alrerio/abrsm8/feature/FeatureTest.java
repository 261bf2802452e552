package com.alrerio.abrsm8.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.alrerio.abrsm8.ExerciseSession;
import com.alrerio.abrsm8.R;

import app.settings.ExamConstants;

/**
 * Musical features, grades 1 to 3: question 4 of a bought book comes from the server, the music
 * plays, both questions are answered right, and the result shows five stars and reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class FeatureTest {
    ExerciseSession session;

    @Before
    public void setUp() throws Exception {
        session = new ExerciseSession(3, "Feature", 4);
    }

    @Test
    public void rightAnswersGiveFiveStarsAndUploadThePlay() throws Exception {
        answerRight();
        String play = session.records();
        assertTrue(play, play.contains("\"no\":\"4\"") && play.contains("\"resultStars\":\"50\""));
    }

    /** A user without the book plays a free question: its music comes from the pack the app ships. */
    @Test
    public void freeQuestionPlaysFromTheBundledPack() throws Exception {
        ExamConstants.isStarted = false;
        ExamConstants.maxScore = 1;
        answerRight();
        assertTrue(session.records().contains("\"no\":\"1\""));
    }

    /** Starts the question, answers both parts right, and waits for five stars and the upload. */
    void answerRight() throws Exception {
        Feature f = Robolectric.buildActivity(Feature.class).setup().get();
        assertTrue("question loaded", ExerciseSession.idleUntil(10, () -> f.questionDatabase != null));
        f.sectionStartButton.performClick();
        for (int asked = 0; asked < 2; asked++) {
            assertTrue("answer buttons shown", ExerciseSession.idleUntil(20, () -> answers(f) != null));
            answers(f)[Feature.correctAnswers[asked]].performClick();
        }
        assertTrue("play uploaded", ExerciseSession.idleUntil(20, () -> session.records().contains("\"part\":\"Feature\"")));
        assertTrue("result shown", ExerciseSession.idleUntil(10, () -> f.resultLayout.getVisibility() == View.VISIBLE));
        assertEquals(50, Feature.resultStars);
        assertEquals(f.getString(R.string.have_score_05), f.resultScoreText.getText().toString());
    }

    /** The answer buttons of the question on show, or null while none is. */
    public static Button[] answers(Feature f) {
        if (f.qType00aLayout.isShown()) return new Button[]{f.qType00aAnswer1, f.qType00aAnswer2};
        if (f.qType00bLayout.isShown()) return new Button[]{f.qType00bAnswer1, f.qType00bAnswer2, f.qType00bAnswer3};
        if (f.qType00cLayout.isShown()) return new Button[]{f.qType00cAnswer1, f.qType00cAnswer2};
        if (f.qType01Layout.isShown()) return new Button[]{f.qType01Answer1, f.qType01Answer2};
        if (f.qType02Layout.isShown()) return new Button[]{f.qType02Answer1, f.qType02Answer2};
        if (f.qType03Layout.isShown()) return new Button[]{f.qType03Answer1, f.qType03Answer2, f.qType03Answer3};
        if (f.qType04Layout.isShown()) return new Button[]{f.qType04Answer1, f.qType04Answer2};
        return null;
    }
}

package com.alrerio.abrsm8.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.alrerio.abrsm8.R;

import app.settings.ExamConstants;

/**
 * Musical features, grades 1 to 3: question 4 of a bought book comes from the server, the music
 * plays, both questions are answered right, and the result shows five stars and reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class FeatureTest {
    String email;

    @Before
    public void setUp() throws Exception {
        email = ExerciseRun.signIn();
    }

    @Test
    public void rightAnswersGiveFiveStarsAndUploadThePlay() throws Exception {
        ExerciseRun.select("Feature", 3, 4);
        ExamConstants.isStarted = true;
        Feature f = Robolectric.buildActivity(Feature.class).setup().get();
        assertTrue("question loaded", ExerciseRun.idleUntil(() -> f.questionDatabase != null, 10));
        f.sectionStartButton.performClick();
        for (int asked = 0; asked < 2; asked++) {
            assertTrue("answer buttons shown", ExerciseRun.idleUntil(() -> answers(f) != null, 20));
            answers(f)[Feature.correctAnswers[asked]].performClick();
        }
        assertTrue("play uploaded", ExerciseRun.idleUntil(() -> !ExerciseRun.plays(email).isEmpty(), 20));
        assertTrue("result shown", ExerciseRun.idleUntil(() -> f.resultLayout.getVisibility() == View.VISIBLE, 10));
        assertEquals(50, Feature.resultStars);
        assertEquals(f.getString(R.string.have_score_05), f.resultScoreText.getText().toString());
        Map<String, String> play = ExerciseRun.plays(email).get(0);
        assertEquals("Feature", play.get("part"));
        assertEquals("4", play.get("no"));
        assertEquals("50", play.get("resultStars"));
    }

    /** The answer buttons of the question on show, or null while none is. */
    static Button[] answers(Feature f) {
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

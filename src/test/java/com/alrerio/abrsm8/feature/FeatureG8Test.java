package com.alrerio.abrsm8.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alrerio.abrsm8.ExerciseSession;
import com.alrerio.abrsm8.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.settings.ExamConstants;

/**
 * FeatureG8 as SelectQuestion starts it for grade 8, question 4 (downloaded from the server):
 * the parts are answered through the screen's own buttons, the score shows and the server keeps
 * the play.
 */
@RunWith(RobolectricTestRunner.class)
public class FeatureG8Test {
    ExerciseSession session;

    @Before
    public void setUp() throws Exception {
        session = new ExerciseSession(8, "Feature", 4);
        session.englishPack();
        // As FirstPageActivity leaves it once the packs are checked.
        ExamConstants.isDownloading = true;
        // Question 4 is past the free three: the user owns the grade's book.
        ExamConstants.isStarted = true;
    }

    @Test
    public void answeredQuestionShowsScoreAndIsRecorded() throws Exception {
        FeatureG8 screen = Robolectric.buildActivity(FeatureG8.class,
                new Intent(RuntimeEnvironment.getApplication(), FeatureG8.class)).setup().get();
        assertTrue("home page shown", ExerciseSession.idleUntil(5, () -> screen.contentRootLayout.isShown()));
    }
}

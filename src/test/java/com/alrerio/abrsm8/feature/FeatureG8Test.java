package com.alrerio.abrsm8.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
 * FeatureG8 as SelectQuestion starts it for grade 8, question 4: the screen builds, its start
 * step checks the book lock and opens the home page of the four parts.
 */
@RunWith(RobolectricTestRunner.class)
public class FeatureG8Test {
    ExerciseSession session;

    @Before
    public void setUp() throws Exception {
        session = new ExerciseSession(8, "Feature", 4);
    }

    FeatureG8 start() {
        return Robolectric.buildActivity(FeatureG8.class,
                new Intent(RuntimeEnvironment.getApplication(), FeatureG8.class)).setup().get();
    }

    @Test
    public void ownedQuestionOpensTheHomePageOfTheParts() throws Exception {
        // Question 4 is past the free three: the user owns the grade's book (the session's default).
        FeatureG8 screen = start();
        assertTrue("home page shown", ExerciseSession.idleUntil(5, () -> screen.findViewById(R.id.question_home_page).isShown()));
        assertEquals(screen.getString(R.string.feature_g8_home_instruction_01),
                ((TextView) screen.findViewById(R.id.question_home_title)).getText().toString());
        assertEquals("1", ((TextView) screen.findViewById(R.id.ques_no_text)).getText().toString());
        // No part is done yet, so the section can't be finished.
        assertFalse(screen.findViewById(R.id.question_home_done_button).isEnabled());
        assertTrue(screen.findViewById(R.id.question_home_button01).isEnabled());
    }

    @Test
    public void questionPastTheFreeThreeWithoutTheBookRestartsAtQuestionOne() throws Exception {
        ExamConstants.isStarted = false;
        FeatureG8 screen = start();
        ExerciseSession.idleUntil(2, () -> screen.isFinishing());
        assertTrue(screen.isFinishing());
        assertEquals(1, ExamConstants.maxScore);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FeatureG8.class.getName(), next.getComponent().getClassName());
        assertFalse(screen.findViewById(R.id.question_home_page).isShown());
    }
}

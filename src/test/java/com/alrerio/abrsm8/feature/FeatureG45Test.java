package com.alrerio.abrsm8.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;


import com.alrerio.abrsm8.ExerciseSession;
import com.alrerio.abrsm8.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Musical features, grade 4: question 4 of a bought book comes from the server, Start plays the
 * music, the dynamics question shows its answer buttons and a press reaches the screen's handler.
 * (Scoring and the upload are not reached yet: the handler switches on questionStep, which the
 * question's sequence steps write as sequenceCode.)
 */
@RunWith(RobolectricTestRunner.class)
public class FeatureG45Test {
    ExerciseSession session;

    @Before
    public void setUp() throws Exception {
        session = new ExerciseSession(4, "Feature", 4);
    }

    @Test
    public void questionFromTheServerIsPlayedAndAnswered() throws Exception {
        FeatureG45 f = Robolectric.buildActivity(FeatureG45.class,
                new Intent(RuntimeEnvironment.getApplication(), FeatureG45.class)).setup().get();
        assertTrue("question downloaded, Start usable", ExerciseSession.idleUntil(20, () -> f.sectionStartButton.isEnabled()));
        f.sectionStartButton.performClick();
        assertEquals(f.getString(R.string.play_music_once), f.instructionText.getText().toString());
        assertTrue("answer buttons asked", ExerciseSession.idleUntil(60, () -> f.answerButton12.isShown()));
        f.answerButton12.performClick();
        assertFalse("answer pressed", f.answerLayout.isShown());
    }
}

package com.alrerio.abrsm8.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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

    /**
     * English text with the Mandarin voice: a free question speaks from the Mandarin pack and shows
     * its words in the text language, as every screen does (Feature took the words' language from
     * the voice).
     */
    @Test
    public void wordsFollowTheTextLanguageAndNotTheVoice() throws Exception {
        ExamConstants.isStarted = false;
        ExamConstants.maxScore = 1;
        ExamConstants.partNumber = 3;
        ExamConstants.nativeAd = session.pack(3);
        try {
            assertEquals("en", answerRight().getResources().getConfiguration().getLocales().get(0).getLanguage());
        } finally {
            ExamConstants.partNumber = 1;
        }
    }

    /**
     * Both questions answered wrongly: the wrong-answer page of each is headed with the feature
     * it asked about (the major or minor question was once headed Tempo, its labels standing a
     * type away from the headings and the grey answer texts).
     */
    @Test
    public void wrongAnswerPagesAreHeadedWithTheFeatureAsked() throws Exception {
        Feature f = Robolectric.buildActivity(Feature.class).setup().get();
        assertTrue(ExerciseSession.idleUntil(10, () -> f.questionDatabase != null));
        f.sectionStartButton.performClick();
        String[] asked = new String[2];
        for (int i = 0; i < 2; i++) {
            assertTrue(ExerciseSession.idleUntil(20, () -> answers(f) != null));
            asked[i] = question(f).getText().toString().toLowerCase();
            Button[] a = answers(f);
            a[(Feature.correctAnswers[i] + 1) % a.length].performClick();
        }
        Set<String> headings = new LinkedHashSet<>();
        assertTrue(headings.toString(), ExerciseSession.idleUntil(120, () -> {
            if (f.wrongDisplayLayout.getVisibility() == View.VISIBLE) headings.add(f.wrongTitleText.getText().toString());
            return headings.size() == 2;
        }));
        String[][] asks = {{f.getString(R.string.feature_section_02), "loud|quiet|volume|accent|sudden|gradual"},
                {f.getString(R.string.feature_section_03), "notes"}, {f.getString(R.string.feature_section_04), "faster|slower|speed"},
                {f.getString(R.string.feature_section_05), "major|minor"}};
        int i = 0;
        for (String heading : headings) {
            for (String[] ask : asks) {
                if (ask[0].equals(heading)) assertTrue(heading + " heads " + asked[i], java.util.regex.Pattern.compile(ask[1]).matcher(asked[i]).find());
            }
            i++;
        }
    }

    /**
     * Question 4 on a slow server: the screen opens and comes to its question step (500 ms after
     * its start) while the server has not answered, then shows the question or the network warning.
     */
    @Test
    public void aQuestionAbove3OpensWhileTheServerIsSlow() throws Exception {
        ActivityController<Feature> screen = Robolectric.buildActivity(Feature.class);
        assertTrue(ExerciseSession.opensWhileServerWaits(() -> {
            screen.setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }));
        Feature f = screen.get();
        assertTrue(ExerciseSession.idleUntil(60, () -> f.internetWarningLayout.isShown() || f.questionDatabase != null));
    }

    /** Starts the question, answers both parts right, and waits for five stars and the upload. */
    Feature answerRight() throws Exception {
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
        return f;
    }

    /** The question on show (with its answer buttons). */
    static TextView question(Feature f) {
        if (f.qType00aLayout.isShown()) return f.qType00aQuestion;
        if (f.qType00bLayout.isShown()) return f.qType00bQuestion;
        if (f.qType00cLayout.isShown()) return f.qType00cQuestion;
        if (f.qType01Layout.isShown()) return f.qType01Question;
        if (f.qType02Layout.isShown()) return f.qType02Question;
        return f.qType03Layout.isShown() ? f.qType03Question : f.qType04Question;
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

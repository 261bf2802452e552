package com.alrerio.abrsm8.feature;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alrerio.abrsm8.ExerciseSession;
import com.alrerio.abrsm8.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.settings.ExamConstants;

/**
 * FeatureG8 as SelectQuestion starts it for grade 8, question 4: the screen builds, its start
 * step checks the book lock and downloads the question, the start button plays it and opens the
 * home page of the four parts; parts answered with the real buttons are scored and the play is
 * uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class FeatureG8Test {
    ExerciseSession session;

    @Before
    public void setUp() throws Exception {
        session = new ExerciseSession(8, "Feature", 4);
    }

    ActivityController<FeatureG8> controller;

    FeatureG8 start() {
        controller = Robolectric.buildActivity(FeatureG8.class,
                new Intent(RuntimeEnvironment.getApplication(), FeatureG8.class)).setup();
        return controller.get();
    }

    /** Starts the screen, waits for the question's download, plays the music: the parts' home page. */
    FeatureG8 startAndPlay() throws Exception {
        FeatureG8 screen = start();
        assertTrue("question downloaded", ExerciseSession.idleUntil(10, () -> screen.findViewById(R.id.section_start_button).isEnabled()));
        for (int id : new int[]{R.id.instruction, R.id.qType01A01, R.id.ans01Play01, R.id.show_result_btn, R.id.next_ques_btn_text}) {
            assertFalse("opens on its start page: " + screen.getResources().getResourceEntryName(id), screen.findViewById(id).isShown());
        }
        screen.findViewById(R.id.section_start_button).performClick();
        assertTrue("home page shown", ExerciseSession.idleUntil(5, () -> screen.findViewById(R.id.question_home_page).isShown()));
        return screen;
    }

    @Test
    public void ownedQuestionOpensTheHomePageOfTheParts() throws Exception {
        // Question 4 is past the free three: the user owns the grade's book (the session's default).
        FeatureG8 screen = startAndPlay();
        assertEquals(screen.getString(R.string.feature_g8_home_instruction_01),
                ((TextView) screen.findViewById(R.id.question_home_title)).getText().toString());
        assertEquals("1", ((TextView) screen.findViewById(R.id.ques_no_text)).getText().toString());
        // No part is done yet, so the section can't be finished.
        assertFalse(screen.findViewById(R.id.question_home_done_button).isEnabled());
        assertTrue(screen.findViewById(R.id.question_home_button01).isEnabled());
    }

    /** The four answer buttons (qType01) and the nine choice buttons (qType02), in screen order. */
    static final int[] OPTIONS = {R.id.qType01A01, R.id.qType01A02, R.id.qType01A03, R.id.qType01A04, R.id.qType01A05, R.id.qType01A06};
    static final int[] NINE = {R.id.qType02A01, R.id.qType02A02, R.id.qType02A03, R.id.qType02A04, R.id.qType02A05,
            R.id.qType02A06, R.id.qType02A07, R.id.qType02A08, R.id.qType02A09};

    @Test
    public void threePartsAnsweredRightAreScoredAndThePlayIsUploaded() throws Exception {
        FeatureG8 screen = startAndPlay();

        answerCharacters(screen);

        screen.findViewById(R.id.question_home_button02).performClick();
        answerStyle(screen);

        answerTexture(screen);

        // Three parts are enough to finish: each is marked, the score shows and the play is kept.
        assertTrue(screen.findViewById(R.id.question_home_done_button).isEnabled());
        // Character 20 + style 30 + texture 25 = 75 of the part's points: four stars.
        assertEquals(screen.getString(R.string.have_score_04), markAndShowScore(screen));
        assertTrue(screen.findViewById(R.id.result_parent).isShown());
        assertTrue("play kept", ExerciseSession.idleUntil(10, () -> session.records().contains("\"part\":\"Feature\"")));
        String records = session.records();
        assertTrue(records, records.contains("\"part\":\"Feature\",\"no\":\"4\",\"resultStars\":\"40\""));
        assertTrue(records, records.contains("\"partD\":\"40\""));
    }

    /** Style: the period, its composer, then its three styles among nine. */
    public static void answerStyle(FeatureG8 screen) throws Exception {
        answerStyle(screen, 3, new java.util.ArrayList<>());
    }

    /** The same with only the first right styles picked and others in place of the rest; picked names the right ones. */
    static void answerStyle(FeatureG8 screen, int right, java.util.List<String> picked) throws Exception {
        int period = screen.attemptSlots[0];
        assertTrue(ExerciseSession.idleUntil(5, () -> screen.currentAnswerCode == 370 && screen.findViewById(OPTIONS[3]).isShown()));
        screen.findViewById(OPTIONS[period - 1]).performClick();
        assertTrue(ExerciseSession.idleUntil(5, () -> FeatureG8.composerList[0] > 0));
        ExerciseSession.idleUntil(2, () -> false);
        // The composers are named: feature_composer_01 to 25 run through the periods' 6, 4, 7 and 8.
        String composer = ExamConstants.challengeTexts[new int[]{0, 6, 10, 17}[period - 1] + screen.baseValues[0] - 1];
        for (int i = 0; i < 4; i++) {
            if (FeatureG8.composerList[i] == period * 100 + screen.baseValues[0]) {
                assertEquals(composer, ((TextView) screen.findViewById(OPTIONS[i])).getText().toString());
                screen.findViewById(OPTIONS[i]).performClick();
            }
        }
        assertTrue(ExerciseSession.idleUntil(8, () -> screen.findViewById(R.id.done_button).isShown()));
        int[][] styles = {FeatureG8.answerScoresL, FeatureG8.answerScoresK, FeatureG8.answerScoresM};
        int others = 3 - right;
        for (int i = 0; i < 9; i++) {
            boolean isRight = false;
            for (int k = 1; k < 4; k++) isRight |= styles[i / 3][i % 3] == period * 100 + screen.attemptSlots[k];
            if (isRight ? right-- <= 0 : others-- <= 0) continue;
            if (isRight) picked.add(((TextView) screen.findViewById(NINE[i])).getText().toString());
            tap(screen.findViewById(NINE[i]));
        }
        screen.findViewById(R.id.done_button).performClick();
        assertTrue(ExerciseSession.idleUntil(8, () -> screen.findViewById(R.id.question_home_page).isShown()));
    }

    /** Character: of the nine characters offered, picks those of the downloaded answer. */
    public static void answerCharacters(FeatureG8 screen) throws Exception {
        answerCharacters(screen, 0);
    }

    /** The same, with the given number of near misses picked in place of right characters. */
    static void answerCharacters(FeatureG8 screen, int nearMisses) throws Exception {
        screen.findViewById(R.id.question_home_button01).performClick();
        assertTrue(ExerciseSession.idleUntil(5, () -> screen.findViewById(R.id.done_button).isShown()));
        pickCharacters(screen, nearMisses);
    }

    /** Whether the character on choice button i (0 to 8) is one of the downloaded answer's. */
    static boolean rightCharacter(FeatureG8 screen, int i) {
        int code = new int[][]{FeatureG8.answerScoresF, FeatureG8.answerScoresE, FeatureG8.answerScoresG}[i / 3][i % 3];
        for (int k = 0; k < 5; k++) {
            if (code == screen.correctCharacters[k] || k < 3 && code == screen.secondChoicePool[k] + 100) return true;
        }
        return false;
    }

    static void pickCharacters(FeatureG8 screen, int nearMisses) throws Exception {
        int[][] characters = {FeatureG8.answerScoresF, FeatureG8.answerScoresE, FeatureG8.answerScoresG};
        int right = 4 - nearMisses;
        for (int i = 0; i < 9; i++) {
            boolean nearMiss = false;
            for (int k = 0; k < 5; k++) nearMiss |= characters[i / 3][i % 3] == screen.colorSlots[k];
            if (rightCharacter(screen, i) && right-- > 0 || nearMiss && nearMisses-- > 0) tap(screen.findViewById(NINE[i]));
        }
        screen.findViewById(R.id.done_button).performClick();
        assertTrue(ExerciseSession.idleUntil(5, () -> screen.findViewById(R.id.question_home_page).isShown()));
        assertFalse("character part done", screen.findViewById(R.id.question_home_button01).isEnabled());
    }

    /** Texture: how many textures (question 4 has one), its type, then its reason among six. */
    public static void answerTexture(FeatureG8 screen) throws Exception {
        screen.findViewById(R.id.question_home_button03).performClick();
        answerTextureQuestions(screen);
    }

    static void answerTextureQuestions(FeatureG8 screen) throws Exception {
        answerTextureQuestions(screen, true);
    }

    static void answerTextureQuestions(FeatureG8 screen, boolean typesRight) throws Exception {
        answerTextureQuestions(screen, typesRight, typesRight ? 2 : 0);
    }

    /**
     * How many textures, then each one's type (right, or the next one) and a reason among six:
     * the right one for the first rightReasons textures, else another.
     */
    static void answerTextureQuestions(FeatureG8 screen, boolean typesRight, int rightReasons) throws Exception {
        int count = screen.textureAnswers[0];
        assertTrue(ExerciseSession.idleUntil(8, () -> screen.currentAnswerCode == 38 && screen.findViewById(OPTIONS[1]).isShown()));
        screen.findViewById(OPTIONS[count - 1]).performClick();
        for (int k = 0; k < count; k++) {
            int part = 2 * k + 2, type = screen.textureAnswers[1 + 2 * k];
            assertTrue(ExerciseSession.idleUntil(8, () -> screen.currentAnswerCode == 381 && screen.currentPartIndex == part && screen.findViewById(OPTIONS[0]).isShown()));
            screen.findViewById(OPTIONS[(typesRight ? type : type % 3 + 1) - 1]).performClick();
            int reason = screen.mapChoiceCode(type, screen.textureAnswers[2 + 2 * k]);
            assertTrue(ExerciseSession.idleUntil(8, () -> screen.currentAnswerCode == 382 && screen.currentPartIndex == part + 1 && screen.findViewById(OPTIONS[5]).isShown()));
            ExerciseSession.idleUntil(1, () -> false);
            int i = 0;
            while (((i < 3 ? FeatureG8.answerScoresR[i] : FeatureG8.answerScoresS[i - 3]) == reason) != k < rightReasons) i++;
            screen.findViewById(OPTIONS[i]).performClick();
        }
        assertTrue(ExerciseSession.idleUntil(8, () -> screen.findViewById(R.id.question_home_page).isShown()));
    }

    @Test
    public void structureAnsweredRightIsScoredWithTwoOtherParts() throws Exception {
        FeatureG8 screen = startAndPlay();
        answerCharacters(screen);
        answerTexture(screen);

        // Structure: question 4's is of the second type (1 of 3), then its one or two structures
        // among the six shown (codes 301 to 306).
        screen.findViewById(R.id.question_home_button04).performClick();
        assertEquals(2, screen.keySlots[0]);
        assertTrue(ExerciseSession.idleUntil(8, () -> screen.findViewById(OPTIONS[2]).isShown()));
        screen.findViewById(OPTIONS[1]).performClick();
        pickStructures(screen, 300 + screen.keySlots[2], 300 + screen.keySlots[3]);
        assertFalse("structure part done", screen.findViewById(R.id.question_home_button04).isEnabled());

        // Character 20 + texture 25 + structure 25 = 70 of the part's points: three stars, kept.
        assertEquals(screen.getString(R.string.have_score_03), markAndShowScore(screen));
        assertTrue("play kept", ExerciseSession.idleUntil(10, () -> session.records().contains("\"part\":\"Feature\"")));
        String records = session.records();
        assertTrue(records, records.contains("\"part\":\"Feature\",\"no\":\"4\",\"resultStars\":\"30\""));
    }

    /** The six structure buttons, each named: taps those showing the given codes, then Done. */
    static void pickStructures(FeatureG8 screen, int... codes) throws Exception {
        assertTrue(ExerciseSession.idleUntil(8, () -> screen.findViewById(R.id.qType03).isShown() && FeatureG8.answerScoresU[2] > 0));
        int[] shown = {FeatureG8.answerScoresV[0], FeatureG8.answerScoresV[1], FeatureG8.answerScoresV[2],
                FeatureG8.answerScoresU[0], FeatureG8.answerScoresU[1], FeatureG8.answerScoresU[2]};
        int[] six = {R.id.qType03A01, R.id.qType03A02, R.id.qType03A03, R.id.qType03A04, R.id.qType03A05, R.id.qType03A06};
        for (int i = 0; i < 6; i++) {
            assertFalse(((TextView) screen.findViewById(six[i])).getText().toString().isEmpty());
            for (int code : codes) if (shown[i] == code) tap(screen.findViewById(six[i]));
        }
        screen.findViewById(R.id.done_button_2).performClick();
        assertTrue(ExerciseSession.idleUntil(8, () -> screen.findViewById(R.id.question_home_page).isShown()));
    }

    /** The home page's done button, then the marking to the score; returns the stars' text. */
    static String markAndShowScore(FeatureG8 screen) throws Exception {
        screen.findViewById(R.id.question_home_done_button).performClick();
        assertTrue("marked", ExerciseSession.idleUntil(120, () -> screen.findViewById(R.id.show_result_btn).isShown()));
        screen.findViewById(R.id.show_result_btn).performClick();
        assertTrue(ExerciseSession.idleUntil(5, () -> screen.findViewById(R.id.result_score_text).isShown() && screen.findViewById(R.id.end_button_row).isShown()));
        return ((TextView) screen.findViewById(R.id.result_score_text)).getText().toString();
    }

    @Test
    public void wrongAnswersOnAFreeQuestionAreToldAndMarked() throws Exception {
        ExamConstants.maxScore = 1;
        FeatureG8 screen = startAndPlay();
        // Character: the first right character, Repeat (which clears the pick), then that one
        // again and three near misses, whose reasons the marking plays.
        screen.findViewById(R.id.question_home_button01).performClick();
        assertTrue(ExerciseSession.idleUntil(5, () -> screen.findViewById(R.id.done_button).isShown()));
        int first = 0;
        while (!rightCharacter(screen, first)) first++;
        tap(screen.findViewById(NINE[first]));
        screen.findViewById(R.id.repeat_button).performClick();
        ExerciseSession.idleUntil(5, () -> false);
        pickCharacters(screen, 3);
        // Texture: question 1 has two; both types answered wrong, so the marking slides the
        // played answers out of the wrong-answer panel.
        assertEquals(2, screen.textureAnswers[0]);
        screen.findViewById(R.id.question_home_button03).performClick();
        answerTextureQuestions(screen, false);
        screen.findViewById(R.id.question_home_button02).performClick();
        answerStyle(screen);
        // Character 10 + texture 5 + style 30 = 45, two stars, less one for the Repeat; kept.
        assertEquals(screen.getString(R.string.have_score_01), markAndShowScore(screen));
        assertTrue(ExerciseSession.idleUntil(10, () -> session.records().contains("\"part\":\"Feature\",\"no\":\"1\",\"resultStars\":\"10\"")));
    }

    /** Free question 1 (two textures) opened, its characters and style answered right. */
    FeatureG8 questionOneWithCharactersAndStyle() throws Exception {
        ExamConstants.maxScore = 1;
        FeatureG8 screen = startAndPlay();
        answerCharacters(screen);
        screen.findViewById(R.id.question_home_button02).performClick();
        answerStyle(screen);
        screen.findViewById(R.id.question_home_button03).performClick();
        return screen;
    }

    @Test
    public void twoTexturesWithTheSecondReasonWrongArePlayedAgainAndMarked() throws Exception {
        // Both types right and the second reason wrong: the review plays the question's own
        // music again (ABRSM8D1a2) and scores the texture 20.
        FeatureG8 screen = questionOneWithCharactersAndStyle();
        answerTextureQuestions(screen, true, 1);
        // Character 20 + texture 20 + style 30 = 70: three stars, kept.
        assertEquals(screen.getString(R.string.have_score_03), markAndShowScore(screen));
        assertTrue(ExerciseSession.idleUntil(10, () -> session.records().contains("\"part\":\"Feature\",\"no\":\"1\",\"resultStars\":\"30\"")));
    }

    @Test
    public void twoTexturesAnsweredAsOneWithTheSecondsRightReasonAreToldTheReasonRight() throws Exception {
        // One texture is answered, of the second's type and reason (drawn again with Repeat
        // until the reason is among the six offered).
        FeatureG8 screen = questionOneWithCharactersAndStyle();
        assertTrue(ExerciseSession.idleUntil(8, () -> screen.currentAnswerCode == 38 && screen.findViewById(OPTIONS[1]).isShown()));
        screen.findViewById(OPTIONS[0]).performClick();
        assertTrue(ExerciseSession.idleUntil(8, () -> screen.currentAnswerCode == 381 && screen.findViewById(OPTIONS[0]).isShown()));
        screen.findViewById(OPTIONS[screen.textureAnswers[3] - 1]).performClick();
        int reason = screen.mapChoiceCode(screen.textureAnswers[3], screen.textureAnswers[4]), i = 6;
        for (int tries = 0; tries < 30 && i == 6; tries++) {
            if (tries > 0) screen.findViewById(R.id.repeat_button).performClick();
            assertTrue(ExerciseSession.idleUntil(8, () -> screen.currentAnswerCode == 382 && screen.findViewById(OPTIONS[5]).isShown()));
            ExerciseSession.idleUntil(1, () -> false);
            i = 0;
            while (i < 6 && (i < 3 ? FeatureG8.answerScoresR[i] : FeatureG8.answerScoresS[i - 3]) != reason) i++;
        }
        screen.findViewById(OPTIONS[i]).performClick();
        assertTrue(ExerciseSession.idleUntil(8, () -> screen.findViewById(R.id.question_home_page).isShown()));
        // The spoken review tells the reason right (clip 40), as the answer panel shows it.
        java.io.PrintStream out = System.out;
        java.io.ByteArrayOutputStream said = new java.io.ByteArrayOutputStream();
        System.setOut(new java.io.PrintStream(said, true));
        try {
            markAndShowScore(screen);
        } finally {
            System.setOut(out);
        }
        assertTrue(said.toString().contains("MediaPlayer : " + FeatureG8.partD6AudioFiles[40]));
        assertFalse(said.toString().contains("MediaPlayer : " + FeatureG8.partD6AudioFiles[57]));
    }

    /** Opens the question and answers its structure's type as the third. */
    FeatureG8 openStructureTypeThree() throws Exception {
        FeatureG8 screen = startAndPlay();
        assertEquals(3, screen.keySlots[0]);
        screen.findViewById(R.id.question_home_button04).performClick();
        assertTrue(ExerciseSession.idleUntil(8, () -> screen.findViewById(OPTIONS[2]).isShown()));
        screen.findViewById(OPTIONS[2]).performClick();
        return screen;
    }

    @Test
    public void structureTypeThreeSimilarIsMatchedAmongTheFiveForms() throws Exception {
        // Free question 3's structure is of the third type, similar (part 4, then part 7) or
        // different (part 6) as the screen draws it; a drawn "different" is left and the
        // question opened again.
        ExamConstants.maxScore = 3;
        FeatureG8 drawn = openStructureTypeThree();
        for (int attempt = 0; attempt < 30 && drawn.currentPartIndex != 4; attempt++) {
            controller.pause().stop().destroy();
            drawn = openStructureTypeThree();
        }
        FeatureG8 s = drawn;
        assertEquals(4, s.currentPartIndex);
        // "Similar", then part 7: the six buttons name the five forms (201 to 205) and one more.
        assertTrue(ExerciseSession.idleUntil(8, () -> s.findViewById(OPTIONS[1]).isShown()));
        s.findViewById(OPTIONS[0]).performClick();
        pickStructures(s, 200 + s.keySlots[7]);
        answerCharacters(s);
        answerTexture(s);
        // Structure 25 + character 20 + texture 25 = 70, three stars (marked wrong, 45: two).
        assertEquals(s.getString(R.string.have_score_03), markAndShowScore(s));
    }

    @Test
    public void tooFewPartsAsksForMoreAndLeadsThroughThemBeforeMarking() throws Exception {
        FeatureG8 screen = startAndPlay();
        answerCharacters(screen);
        // One part is too few: "Please choose more answers.", and the style part starts by itself.
        screen.findViewById(R.id.question_home_done_button).performClick();
        assertTrue(screen.findViewById(R.id.answer_too_few_warn).isShown());
        answerStyle(screen);
        assertFalse(screen.findViewById(R.id.show_result_btn).isShown());
        assertEquals(2, FeatureG8.partDCompletedCount);
        // Two are still too few: the texture part follows; three are marked (75: four stars).
        screen.findViewById(R.id.question_home_done_button).performClick();
        assertTrue(screen.findViewById(R.id.answer_too_few_warn).isShown());
        answerTextureQuestions(screen);
        assertEquals(screen.getString(R.string.have_score_04), markAndShowScore(screen));
    }

    /** A finger's tap on a choice button, which the screen reads through its touch listener. */
    static void tap(View v) throws Exception {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        ExerciseSession.idleUntil(1, () -> false);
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

    /** An owner of the book answers question 3 and presses Next question: question 4 opens. */
    @Test
    public void nextQuestionAfterTheFreeThreeOpensQuestionFourToABookOwner() throws Exception {
        app.settings.ExamConstants.maxScore = 3;
        FeatureG8 screen = startAndPlay();
        answerCharacters(screen);
        screen.findViewById(R.id.question_home_button02).performClick();
        answerStyle(screen);
        answerTexture(screen);
        markAndShowScore(screen);
        screen.findViewById(R.id.next_ques_btn).performClick();
        assertEquals(FeatureG8.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(4, app.settings.ExamConstants.maxScore);
    }

    /**
     * The voice-over button of the start page turns the voice on and shows its icon; a return
     * to the app before the result starts the question again. On a slow network the screen
     * opens and comes to its question step (500 ms after its start) while the question
     * downloads; a screen left meanwhile builds nothing when the download ends.
     */
    @Test
    public void voiceOverAReturnFromAPauseAndASlowNetworkKeepTheScreenGoing() throws Exception {
        // The part's voice-over is off, as the grade's setting keeps it.
        ExamConstants.errorMessage = "0";
        FeatureG8 screen = start();
        assertTrue("question downloaded", ExerciseSession.idleUntil(10, () -> screen.findViewById(R.id.section_start_button).isEnabled()));
        assertTrue(screen.findViewById(R.id.vo_on_btn).isShown());
        screen.findViewById(R.id.vo_on_btn).performClick();
        assertTrue(screen.findViewById(R.id.vo_on_img).isShown());
        assertFalse(screen.findViewById(R.id.vo_on_btn).isShown());

        controller.pause().stop().restart().start().resume();
        assertTrue(screen.isFinishing());
        assertEquals(FeatureG8.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        assertTrue("opens while the server waits", ExerciseSession.opensWhileServerWaits(() -> {
            start();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }));
        // The download's end reaches the screen: the question, or the internet warning.
        FeatureG8 slow = controller.get();
        assertTrue(ExerciseSession.idleUntil(10, () -> slow.findViewById(R.id.section_start_button).isEnabled()
                || slow.findViewById(R.id.internet_warning).isShown()));

        assertTrue(ExerciseSession.opensWhileServerWaits(() -> {
            start();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            controller.pause().stop().restart().start().resume();
        }));
        FeatureG8 left = controller.get();
        assertTrue(left.isFinishing());
        assertFalse(ExerciseSession.idleUntil(10, () -> left.findViewById(R.id.section_start_button).isEnabled()
                || left.findViewById(R.id.internet_warning).isShown()));
    }

    /**
     * Two of the three styles right: the marking's review names them and plays the styles right
     * and missed. Listen again plays the music once more, then the result shows the part's stars.
     */
    @Test
    public void stylePartlyRightIsReviewedByNameAndListenAgainLeadsToTheStars() throws Exception {
        FeatureG8 screen = startAndPlay();
        answerCharacters(screen);
        screen.findViewById(R.id.question_home_button02).performClick();
        java.util.List<String> picked = new java.util.ArrayList<>();
        answerStyle(screen, 2, picked);
        answerTexture(screen);
        java.util.Set<String> reviewed = new java.util.HashSet<>();
        int[] review = {R.id.ans01_9button, R.id.ans02_9button, R.id.ans03_9button};
        screen.findViewById(R.id.question_home_done_button).performClick();
        assertTrue("marked", ExerciseSession.idleUntil(120, () -> {
            if (screen.progressSectionCode == 7 && screen.findViewById(R.id.mc_9button_answer).isShown()) {
                for (int id : review) reviewed.add(((TextView) screen.findViewById(id)).getText().toString());
            }
            return screen.findViewById(R.id.show_result_btn).isShown();
        }));
        assertEquals(2, picked.size());
        assertTrue(reviewed + " names " + picked, reviewed.containsAll(picked));

        screen.findViewById(R.id.listen_again_btn).performClick();
        assertTrue(screen.findViewById(R.id.listen_again_parent).isShown());
        assertTrue("result", ExerciseSession.idleUntil(10, () -> screen.findViewById(R.id.result_score_text).isShown()));
        // Character 20 + style 20 + texture 25 = 65 of the part's points: three stars, kept.
        assertEquals(screen.getString(R.string.have_score_03), ((TextView) screen.findViewById(R.id.result_score_text)).getText().toString());
        assertTrue(ExerciseSession.idleUntil(10, () -> session.records().contains("\"part\":\"Feature\",\"no\":\"4\",\"resultStars\":\"30\"")));
    }

    /**
     * With the part's voice-over off, a style answered all right counts its 30 points too; Show
     * result plays the stars' sound at once.
     */
    @Test
    public void styleAnsweredRightWithTheVoiceOffIsScoredAndTheStarsSound() throws Exception {
        ExamConstants.errorMessage = "0";
        FeatureG8 screen = answered();
        screen.findViewById(R.id.question_home_done_button).performClick();
        assertTrue("marked", ExerciseSession.idleUntil(120, () -> screen.findViewById(R.id.show_result_btn).isShown()));
        screen.findViewById(R.id.show_result_btn).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(screen.effectPlayer).getState());
        assertTrue(ExerciseSession.idleUntil(5, () -> screen.findViewById(R.id.result_score_text).isShown()));
        // Character 20 + style 30 + texture 25 = 75 of the part's points: four stars.
        assertEquals(screen.getString(R.string.have_score_04), ((TextView) screen.findViewById(R.id.result_score_text)).getText().toString());
    }

    /**
     * Free question 3 answered without the book offers more questions, and question 48 answered
     * by an owner of all three books says all are done: each popup closes with its cross.
     */
    @Test
    public void buyMoreAndAllDonePopupsOfTheResultClose() throws Exception {
        ExamConstants.maxScore = 3;
        ExamConstants.isStarted = false;
        FeatureG8 free = answeredAndMarked();
        assertTrue(ExerciseSession.idleUntil(10, () -> free.findViewById(R.id.buy_more_parent).isShown()));
        free.findViewById(R.id.buy_more_close_btn).performClick();
        assertFalse(free.findViewById(R.id.buy_more_parent).isShown());

        ExamConstants.maxScore = 48;
        ExamConstants.isStarted = ExamConstants.isFinished = ExamConstants.isCorrectionMode = true;
        try {
            FeatureG8 last = answeredAndMarked();
            assertTrue(ExerciseSession.idleUntil(10, () -> last.findViewById(R.id.all_done_popup_box).isShown()));
            last.findViewById(R.id.all_ques_done_close_btn).performClick();
            assertFalse(last.findViewById(R.id.all_done_popup_box).isShown());
        } finally {
            ExamConstants.isFinished = ExamConstants.isCorrectionMode = false;
        }
    }

    /**
     * Three styles picked, then Repeat: the picks are cleared, so a style tapped after the music
     * is the one pick. The same with two structures picked and Repeat.
     */
    @Test
    public void picksClearedByRepeatCanBeMadeAgain() throws Exception {
        FeatureG8 screen = startAndPlay();
        screen.findViewById(R.id.question_home_button02).performClick();
        int period = screen.attemptSlots[0];
        assertTrue(ExerciseSession.idleUntil(5, () -> screen.currentAnswerCode == 370 && screen.findViewById(OPTIONS[3]).isShown()));
        screen.findViewById(OPTIONS[period - 1]).performClick();
        assertTrue(ExerciseSession.idleUntil(5, () -> FeatureG8.composerList[0] > 0));
        ExerciseSession.idleUntil(2, () -> false);
        for (int i = 0; i < 4; i++) {
            if (FeatureG8.composerList[i] == period * 100 + screen.baseValues[0]) screen.findViewById(OPTIONS[i]).performClick();
        }
        assertTrue(ExerciseSession.idleUntil(8, () -> screen.findViewById(R.id.done_button).isShown()));
        for (int i = 0; i < 3; i++) tap(screen.findViewById(NINE[i]));
        screen.findViewById(R.id.repeat_button).performClick();
        ExerciseSession.idleUntil(5, () -> false);
        assertTrue(screen.findViewById(R.id.done_button).isShown());
        tap(screen.findViewById(NINE[3]));
        assertArrayEquals(new int[]{FeatureG8.styleValues2[0], 0, 0}, screen.choiceSlotIds);
        screen.findViewById(R.id.done_button).performClick();
        assertTrue(ExerciseSession.idleUntil(8, () -> screen.findViewById(R.id.question_home_page).isShown()));

        // Structure: question 4's is of the second type, whose two picks fill slots 2 and 3.
        screen.findViewById(R.id.question_home_button04).performClick();
        assertTrue(ExerciseSession.idleUntil(8, () -> screen.findViewById(OPTIONS[2]).isShown()));
        screen.findViewById(OPTIONS[1]).performClick();
        assertTrue(ExerciseSession.idleUntil(8, () -> screen.findViewById(R.id.qType03).isShown() && FeatureG8.answerScoresU[2] > 0));
        tap(screen.findViewById(R.id.qType03A01));
        tap(screen.findViewById(R.id.qType03A02));
        screen.findViewById(R.id.repeat_button).performClick();
        ExerciseSession.idleUntil(5, () -> false);
        assertTrue(screen.findViewById(R.id.qType03).isShown());
        tap(screen.findViewById(R.id.qType03A03));
        assertEquals(FeatureG8.stateValues1[2], screen.answerStateArray[2]);
        assertEquals(-1, screen.answerStateArray[3]);
    }

    /** The question opened, its character, style and texture parts answered right. */
    FeatureG8 answered() throws Exception {
        FeatureG8 screen = startAndPlay();
        answerCharacters(screen);
        screen.findViewById(R.id.question_home_button02).performClick();
        answerStyle(screen);
        answerTexture(screen);
        return screen;
    }

    /** The same, marked to its score. */
    FeatureG8 answeredAndMarked() throws Exception {
        FeatureG8 screen = answered();
        markAndShowScore(screen);
        return screen;
    }
}

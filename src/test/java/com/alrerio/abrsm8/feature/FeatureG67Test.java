package com.alrerio.abrsm8.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.alrerio.abrsm8.ExerciseSession;
import com.alrerio.abrsm8.R;

import app.settings.ExamConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


/**
 * Musical features, grades 6 and 7, as SelectQuestion opens question 4 of a bought book for grade
 * 6: the question comes from the server, both of its randomly drawn parts are answered through
 * their buttons, the answers are revealed and scored, and the play record reaches the server. The
 * screen opens on its start page, its play page and answer buttons hidden until asked, and the
 * result shows alone.
 */
@RunWith(RobolectricTestRunner.class)
public class FeatureG67Test {
    ExerciseSession session;

    @Before
    public void setUp() throws Exception {
        session = new ExerciseSession(6, "Feature", 4);
    }

    @Test
    public void answersAreScoredAndThePlayIsKept() throws Exception {
        FeatureG67 f = Robolectric.buildActivity(FeatureG67.class,
                new Intent(RuntimeEnvironment.getApplication(), FeatureG67.class)).setup().get();
        f.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        assertTrue("question downloaded", ExerciseSession.idleUntil(20, () -> f.sectionStartButton.isEnabled()));
        assertFalse("opens on its start page", f.questionPrompt.isShown() || f.hintButton.isShown() || f.answerButton1.isShown());
        f.sectionStartButton.performClick();
        assertTrue("result shown", ExerciseSession.idleUntil(600, () -> answerDrawn(f, false)));
        assertFalse("the result alone", f.starScoreButton.isShown() || f.listenAgainButton.isShown() || f.hintButton.isShown());
        assertScoreShownAndKept(f, 4);
    }

    /**
     * The structure question (type 9) drawn first: button 2 at its part 1 leads to the match of
     * part 3, where the two labels the question names for it are tapped among the six shuffled
     * ones and Done taken; the structure is revealed and scored with the other part.
     */
    @Test
    public void structureMatchIsAnsweredWithItsButtons() throws Exception {
        FeatureG67 f = Robolectric.buildActivity(FeatureG67.class,
                new Intent(RuntimeEnvironment.getApplication(), FeatureG67.class)).setup().get();
        f.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        assertTrue("question downloaded", ExerciseSession.idleUntil(20, () -> f.sectionStartButton.isEnabled()));
        f.firstQuestionType = 9;
        if (f.secondQuestionType == 9) f.secondQuestionType = 8;
        f.sectionStartButton.performClick();
        boolean[] matched = {false};
        assertTrue("result shown", ExerciseSession.idleUntil(600, () -> {
            if (f.answerMode == 0 && f.answerState == 392 && f.partIndex == 1 && f.answerLayout3.isShown()) {
                f.answerButton2.performClick();
            } else if (!matched[0] && f.answerState == 393 && f.partIndex == 3 && f.feedbackLayout.isShown()) {
                Button[] buttons = {f.matchButton1, f.matchButton2, f.matchButton3, f.matchButton4, f.matchButton5, f.matchButton6};
                Set<String> labels = new HashSet<>();
                for (Button b : buttons) labels.add(b.getText().toString());
                assertTrue("six labels on the match buttons " + labels, labels.size() == 6 && !labels.contains(""));
                List<Integer> codes = new ArrayList<>();
                for (int i = 0; i < 3; i++) codes.add(FeatureG67.groupTwoAnswers[i]);
                for (int i = 0; i < 3; i++) codes.add(FeatureG67.groupOneAnswers[i]);
                for (int k = 2; k < 4; k++) {
                    tap(buttons[codes.indexOf(FeatureG67.questionCode(3, f.structureAnswers[k]))]);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                }
                assertEquals(FeatureG67.questionCode(3, f.structureAnswers[2]), f.finalSlots[2]);
                assertEquals(FeatureG67.questionCode(3, f.structureAnswers[3]), f.finalSlots[3]);
                matched[0] = true;
                f.matchDoneButton.performClick();
            } else if (matched[0]) {
                return answerDrawn(f, false);
            }
            return false;
        }));
        assertTrue("match answered", matched[0]);
        assertScoreShownAndKept(f, 4);
    }

    /**
     * A free question of grade 7, read from the bundled pack, played twice in a row as Try again
     * replays it: style then character answered right (period, composer, three features; three
     * fitting characters) score 50; then every answer wrong, with the music repeated once, scores
     * only that play: nothing, raised to 10 for the repeat as the sister screens do.
     */
    @Test
    public void freeQuestionScoresEachPlayOnItsOwn() throws Exception {
        session = new ExerciseSession(7, "Feature", 2);
        ActivityController<FeatureG67> c = start(new Intent(RuntimeEnvironment.getApplication(), FeatureG67.class), 7, 6);
        FeatureG67 f = c.get();
        assertTrue("result shown", ExerciseSession.idleUntil(600, () -> answerDrawn(f, true)));
        assertEquals(50, FeatureG67.starScore);
        assertScoreShownAndKept(f, 2);

        f.backButton4.performClick();
        Intent again = shadowOf(f).getNextStartedActivity();
        c.pause().stop().destroy();
        FeatureG67 g = start(again, 7, 6).get();
        int[] looks = {0};
        assertTrue("result shown", ExerciseSession.idleUntil(600, () -> {
            if (looks[0] == 0 && g.answerState == 370 && g.answerLayout3.isShown() && g.hintButton.isShown()) {
                g.hintButton.performClick();
                looks[0]++;
            }
            // The music is heard again before the answers.
            return looks[0] > 0 && looks[0]++ > 50 && answerDrawn(g, false);
        }));
        assertEquals(1, g.repeatCounts[0]);
        assertEquals(10, FeatureG67.starScore);
        assertScoreShownAndKept(g, 2);
    }

    /**
     * Question 4 on a slow server: the screen opens and comes to its question step while the
     * server has not answered, then shows the question or the internet warning.
     */
    @Test
    public void theQuestionStepRunsWhileTheServerIsSlow() throws Exception {
        ActivityController<FeatureG67> c = Robolectric.buildActivity(FeatureG67.class,
                new Intent(RuntimeEnvironment.getApplication(), FeatureG67.class));
        assertTrue(ExerciseSession.opensWhileServerWaits(() -> {
            c.setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }));
        FeatureG67 f = c.get();
        assertTrue(ExerciseSession.idleUntil(60, () -> f.internetWarningLayout.isShown() || f.sectionStartButton.isEnabled()));
    }

    /**
     * Structure part 7 (after button 3 at part 1 and, when the coin gives part 6, its button 1):
     * the one right label alone, then in the next play the right label with a wrong one; both
     * plays are revealed, scored and kept, the partly right one with fewer stars.
     */
    @Test
    public void partSevenRightAndPartlyRightScoreApart() throws Exception {
        int[] stars = new int[2];
        for (int play = 0; play < 2; play++) {
            ActivityController<FeatureG67> c = null;
            boolean[] matched = {false};
            while (c == null) {
                c = start(new Intent(RuntimeEnvironment.getApplication(), FeatureG67.class), 9, 8);
                FeatureG67 f = c.get();
                assertTrue("part 4 or 6", ExerciseSession.idleUntil(600, () -> {
                    if (f.answerState == 392 && f.partIndex == 1 && f.answerLayout3.isShown()) f.answerButton3.performClick();
                    return f.answerState == 391;
                }));
                if (f.partIndex == 4) {
                    c.pause().stop().destroy();
                    c = null;
                }
            }
            FeatureG67 f = c.get();
            int partly = play;
            assertTrue("result shown", ExerciseSession.idleUntil(600, () -> {
                if (f.answerState == 391 && f.answerLayout3.isShown()) {
                    f.answerButton1.performClick();
                } else if (!matched[0] && f.answerState == 393 && f.partIndex == 7 && f.feedbackLayout.isShown()) {
                    Button[] buttons = {f.matchButton1, f.matchButton2, f.matchButton3, f.matchButton4, f.matchButton5, f.matchButton6};
                    List<Integer> codes = new ArrayList<>();
                    for (int i = 0; i < 3; i++) codes.add(FeatureG67.groupTwoAnswers[i]);
                    for (int i = 0; i < 3; i++) codes.add(FeatureG67.groupOneAnswers[i]);
                    int right = codes.indexOf(FeatureG67.questionCode(2, f.structureAnswers[7]));
                    tap(buttons[right]);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                    if (partly == 1) tap(buttons[(right + 1) % 6]);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                    matched[0] = true;
                    f.matchDoneButton.performClick();
                } else if (matched[0]) {
                    return answerDrawn(f, false);
                }
                return false;
            }));
            stars[play] = FeatureG67.starScore;
            assertScoreShownAndKept(f, 4);
            c.pause().stop().destroy();
        }
        assertTrue(stars[0] + " vs " + stars[1], stars[0] > stars[1]);
    }

    /**
     * Dynamics after structure at grade 6, on the free questions 3 and 1 (types 4 and 1): the
     * structure's part 3 matched with one label; the first dynamics step answered right (at
     * question 3 after Repeat, pressed while its question is still spoken), the later ones wrong;
     * the review reveals each answer, at question 3 the right third one in the row of right
     * answers, and the play is scored and kept.
     */
    @Test
    public void dynamicsAfterStructureRevealsItsAnswers() throws Exception {
        for (int question : new int[]{3, 1}) {
            ExamConstants.maxScore = question;
            ActivityController<FeatureG67> c = start(new Intent(RuntimeEnvironment.getApplication(), FeatureG67.class), 9, 2);
            FeatureG67 f = c.get();
            int type = f.correctAnswers[0];
            // The codes of the three buttons at each step of types 1 and 4.
            int[][] codes = type == 4 ? new int[][]{{1, 2, 4}, {5, 6, 11}, {5, 6, 11}} : new int[][]{{0, 1}, {0, 1, 2}};
            // Looks since Repeat; the music is heard again before the answer.
            int[] repeat = {type == 4 ? 0 : 51};
            assertTrue("result shown", ExerciseSession.idleUntil(600, () -> {
                int step = f.answerState % 10;
                if (repeat[0] > 0 && repeat[0] <= 50) {
                    repeat[0]++;
                    return false;
                }
                if (repeat[0] == 0 && f.answerState == 3240 && f.hintButton.isShown()) {
                    f.hintButton.performClick();
                    repeat[0] = 1;
                    return false;
                }
                if (f.answerState == 392 && f.partIndex == 1 && f.answerLayout3.isShown()) {
                    f.answerButton2.performClick();
                } else if (f.answerState == 393 && f.feedbackLayout.isShown()) {
                    tap(f.matchButton1);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                    f.matchDoneButton.performClick();
                }
                if (f.answerState / 100 != 32 || !f.answerLayout3.isShown()) return answerDrawn(f, false);
                // Type 1 asks first whether the music was loud or quiet.
                if (type == 1 && step == 0) assertEquals(f.getString(R.string.feature_g45_ans01a), f.answerButton1.getText().toString());
                int at = 0;
                while (codes[step][at] == f.correctAnswers[step + 1] != (step == 0)) at++;
                new Button[]{f.answerButton1, f.answerButton2, f.answerButton3}[at].performClick();
                return false;
            }));
            assertEquals("question " + question, type == 4 ? 1 : 0, f.repeatCounts[1]);
            if (type == 4) assertTrue(f.answerButtonG.getParent() == f.answerLayout2);
            assertScoreShownAndKept(f, question);
            c.pause().stop().destroy();
        }
    }

    /**
     * Free question 1 of grade 7 has two textures. Answered as one, of the second's type and with
     * its right reason (drawn again with Repeat until it is among the six offered), the spoken
     * review tells the reason right (clip 40), as the answer panel shows it.
     */
    @Test
    public void twoTexturesAnsweredAsOneWithTheSecondsRightReasonAreToldTheReasonRight() throws Exception {
        session = new ExerciseSession(7, "Feature", 1);
        FeatureG67 f = start(new Intent(RuntimeEnvironment.getApplication(), FeatureG67.class), 8, 7).get();
        int[] textures = f.answerPair;
        assertEquals(2, textures[0]);
        assertTrue(ExerciseSession.idleUntil(60, () -> f.answerState == 38 && f.answerLayout3.isShown()));
        f.answerButton1.performClick();
        assertTrue(ExerciseSession.idleUntil(60, () -> f.answerState == 381 && f.answerLayout3.isShown()));
        new Button[]{f.answerButton1, f.answerButton2, f.answerButton3}[textures[3] - 1].performClick();
        int reason = FeatureG67.questionCode(textures[3], textures[4]);
        List<Integer> six = new ArrayList<>();
        for (int tries = 0; tries < 30 && !six.contains(reason); tries++) {
            if (tries > 0) f.hintButton.performClick();
            assertTrue(ExerciseSession.idleUntil(60, () -> f.answerState == 382 && f.answerButton6.isShown()));
            ExerciseSession.idleUntil(1, () -> false);
            six = List.of(FeatureG67.answerRow1[0], FeatureG67.answerRow1[1], FeatureG67.answerRow1[2],
                    FeatureG67.answerRow2[0], FeatureG67.answerRow2[1], FeatureG67.answerRow2[2]);
        }
        new Button[]{f.answerButton1, f.answerButton2, f.answerButton3, f.answerButton4, f.answerButton5,
                f.answerButton6}[six.indexOf(reason)].performClick();
        java.io.PrintStream out = System.out;
        java.io.ByteArrayOutputStream said = new java.io.ByteArrayOutputStream();
        System.setOut(new java.io.PrintStream(said, true));
        try {
            assertTrue("result shown", ExerciseSession.idleUntil(600, () -> answerDrawn(f, true)));
        } finally {
            System.setOut(out);
        }
        assertTrue(said.toString().contains("MediaPlayer : " + FeatureG67.partD6Files[40]));
        assertFalse(said.toString().contains("MediaPlayer : " + FeatureG67.partD6Files[57]));
    }

    /**
     * Free question 1 of grade 6 has one texture: its kind is asked on the three kinds alone and
     * tapped by its name, its reason given wrong; with the style wrong too, the play scores the
     * right kind alone (20; a wrong kind scores 15), its review tells that case (clips 21 and 22),
     * and it is kept.
     */
    @Test
    public void textureKindIsAskedOnTheThreeKinds() throws Exception {
        session = new ExerciseSession(6, "Feature", 1);
        FeatureG67 f = start(new Intent(RuntimeEnvironment.getApplication(), FeatureG67.class), 8, 7).get();
        assertEquals(1, f.answerPair[0]);
        Set<Integer> asked = new HashSet<>();
        String said = heardUntilResult(() -> answerTexture(f, asked, 2));
        assertTrue("kind asked " + asked, asked.contains(3812));
        assertEquals(20, FeatureG67.starScore);
        assertEquals(List.of(21, 22), review(said));
        assertScoreShownAndKept(f, 1);
    }

    /**
     * Free question 1 of grade 7 has two textures, each answered with its kind (by its name among
     * the three kinds) and its reason; then the style, its composer tapped by name among the four
     * composers shown. The texture reveal (its case's clip 81 alone) hands on to the style's, and
     * both score full marks.
     */
    @Test
    public void twoTexturesAllRightReachTheResult() throws Exception {
        session = new ExerciseSession(7, "Feature", 1);
        FeatureG67 f = start(new Intent(RuntimeEnvironment.getApplication(), FeatureG67.class), 8, 7).get();
        assertEquals(2, f.answerPair[0]);
        Set<Integer> asked = new HashSet<>();
        String said = heardUntilResult(() -> {
            if (f.answerState == 372 && !asked.contains(372) && f.answerLayout3.isShown()
                    && f.instructionLabel.getText().toString().equals(f.getString(R.string.feature_g45_style_03))) {
                List<String> composers = new ArrayList<>();
                for (int i = 0; i < 4; i++) composers.add(FeatureG67.getBookLabel(FeatureG67.choiceIds[i]));
                assertEquals(composers, shown(f));
                asked.add(372);
                tapNamed(f, FeatureG67.getBookLabel(f.correctStyles[0] * 100 + f.composerOptions[0]));
                return false;
            }
            return f.answerState != 372 && answerTexture(f, asked, 0);
        });
        assertTrue("both kinds and the composer asked " + asked, asked.containsAll(List.of(3812, 3814, 372)));
        assertEquals(50, FeatureG67.starScore);
        assertEquals(List.of(81), review(said));
        assertScoreShownAndKept(f, 1);
    }

    /**
     * The texture answered all right with one texture (grade 6), and partly right with two
     * (grade 7): the second reason wrong, both reasons wrong, the second kind wrong. Each play
     * scores its case (with the style, right after an all-right texture, else wrong: nothing),
     * its review tells that case alone (the case's numbered clips, partD6Answer<case><n>), its
     * result shows and it is kept.
     */
    @Test
    public void eachTextureCaseHearsItsOwnReview() throws Exception {
        // grade, wrong picks (as answerTexture takes them), stars (the total snapped to tens), the
        // review's clips
        int[][] plays = {{6, 0, 50, 11}, {7, 8, 20, 91, 94, 95}, {7, 2 | 8, 10, 101, 102, 103, 104},
                {7, 4 | 8, 10, 111, 112, 113, 114}};
        for (int[] play : plays) {
            session = new ExerciseSession(play[0], "Feature", 1);
            ActivityController<FeatureG67> c = start(new Intent(RuntimeEnvironment.getApplication(), FeatureG67.class), 8, 7);
            FeatureG67 f = c.get();
            String said = heardUntilResult(() -> answerTexture(f, new HashSet<>(), play[1]));
            assertEquals(play[2], FeatureG67.starScore);
            List<Integer> clips = new ArrayList<>();
            for (int i = 3; i < play.length; i++) clips.add(play[i]);
            assertEquals("wrong " + play[1], clips, review(said));
            assertScoreShownAndKept(f, 1);
            c.pause().stop().destroy();
        }
    }

    /** Idles until the result shows, looking at the screen with look; what was printed meanwhile. */
    static String heardUntilResult(java.util.function.BooleanSupplier look) throws Exception {
        java.io.PrintStream out = System.out;
        java.io.ByteArrayOutputStream said = new java.io.ByteArrayOutputStream();
        System.setOut(new java.io.PrintStream(said, true));
        try {
            assertTrue("result shown", ExerciseSession.idleUntil(600, look));
        } finally {
            System.setOut(out);
        }
        return said.toString();
    }

    /** The texture answers' numbered clips (partD6Answer<case><n>) played, in their order. */
    static List<Integer> review(String said) {
        List<Integer> clips = new ArrayList<>();
        java.util.regex.Matcher clip = java.util.regex.Pattern.compile("MediaPlayer : partD6Answer(\\d+)\\.mp3").matcher(said);
        while (clip.find()) clips.add(Integer.parseInt(clip.group(1)));
        return clips;
    }

    /**
     * One look at the screen: a texture question answered as its question has it (how many
     * textures, each kind by its name once the three kinds are asked, each reason right), but
     * for the picks that wrong names (1 the first kind, 2 its reason, 4 the second kind, 8 its
     * reason; a wrong kind goes with a wrong reason), each step once (state * 10 + part kept in
     * asked); anything else as answerDrawn answers it, right when no pick is wrong.
     */
    static boolean answerTexture(FeatureG67 f, Set<Integer> asked, int wrong) {
        int state = f.answerState;
        int at = state * 10 + f.partIndex;
        String label = f.instructionLabel.getText().toString();
        boolean second = f.partIndex > 3;
        int kindWrong = (wrong >> (second ? 2 : 0)) & 1, reasonWrong = (wrong >> (second ? 3 : 1)) & 1;
        if (state == 38 && !asked.contains(at) && f.answerLayout3.isShown()
                && label.equals(f.getString(R.string.feature_g67_texture_01))) {
            asked.add(at);
            tapNamed(f, "" + f.answerPair[0]);
        } else if (state == 381 && !asked.contains(at) && f.answerLayout3.isShown()
                && List.of(f.getString(R.string.feature_g67_texture_02), f.getString(R.string.feature_g67_texture_02a),
                        f.getString(R.string.feature_g67_texture_02b)).contains(label)) {
            assertEquals(List.of(f.getString(R.string.feature_g67_ans01a), f.getString(R.string.feature_g67_ans01b),
                    f.getString(R.string.feature_g67_ans01c)), shown(f));
            asked.add(at);
            tapNamed(f, shown(f).get((f.answerPair[second ? 3 : 1] - 1 + kindWrong) % 3));
        } else if (state == 382 && !asked.contains(at) && f.answerLayout3.isShown()
                && label.equals(f.getString(R.string.feature_g67_texture_03))) {
            List<Integer> six = List.of(FeatureG67.answerRow1[0], FeatureG67.answerRow1[1], FeatureG67.answerRow1[2],
                    FeatureG67.answerRow2[0], FeatureG67.answerRow2[1], FeatureG67.answerRow2[2]);
            int reason = six.indexOf(FeatureG67.questionCode(f.answerPair[second ? 3 : 1], f.answerPair[second ? 4 : 2]));
            asked.add(at);
            new Button[]{f.answerButton1, f.answerButton2, f.answerButton3, f.answerButton4, f.answerButton5,
                    f.answerButton6}[(reason + reasonWrong) % 6].performClick();
        } else if (state / 10 != 38 && state != 38) {
            return answerDrawn(f, wrong == 0);
        }
        return false;
    }

    /** The texts of the answer buttons shown, in their order. */
    static List<String> shown(FeatureG67 f) {
        List<String> texts = new ArrayList<>();
        for (Button b : new Button[]{f.answerButton1, f.answerButton2, f.answerButton3, f.answerButton4,
                f.answerButton5, f.answerButton6}) {
            if (b.isShown()) texts.add(b.getText().toString());
        }
        return texts;
    }

    /** The shown answer button that carries the text, pressed. */
    static void tapNamed(FeatureG67 f, String text) {
        for (Button b : new Button[]{f.answerButton1, f.answerButton2, f.answerButton3, f.answerButton4,
                f.answerButton5, f.answerButton6}) {
            if (b.isShown() && b.getText().toString().equals(text)) {
                b.performClick();
                return;
            }
        }
        throw new AssertionError(text + " not among " + shown(f));
    }

    /**
     * The screen as SelectQuestion (or Try again) starts it, its question loaded, the two drawn
     * parts set to the given types, and the section started.
     */
    static ActivityController<FeatureG67> start(Intent intent, int first, int second) throws Exception {
        ActivityController<FeatureG67> c = Robolectric.buildActivity(FeatureG67.class, intent).setup();
        FeatureG67 f = c.get();
        f.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        assertTrue("question loaded", ExerciseSession.idleUntil(20, () -> f.sectionStartButton.isEnabled()));
        f.firstQuestionType = first;
        f.secondQuestionType = second;
        f.sectionStartButton.performClick();
        return c;
    }

    /**
     * One look at the screen, answering whatever is drawn, right or wrong: a style's period and
     * composer; on other choice buttons the first one; on the board three tiles that fit or do
     * not fit, and Done; after the reveal, the show-result button. True once the result is shown.
     */
    static boolean answerDrawn(FeatureG67 f, boolean right) {
        Button[] choices = {f.answerButton1, f.answerButton2, f.answerButton3, f.answerButton4};
        if (f.answerLayout3.isShown() && f.answerState == 370) {
            choices[(f.correctStyles[0] + (right ? 3 : 0)) % 4].performClick();
        } else if (f.answerLayout3.isShown() && f.answerState == 372) {
            int composer = java.util.Arrays.asList(FeatureG67.choiceIds[0], FeatureG67.choiceIds[1], FeatureG67.choiceIds[2],
                    FeatureG67.choiceIds[3]).indexOf(f.correctStyles[0] * 100 + f.composerOptions[0]);
            choices[right ? composer : (composer + 1) % 4].performClick();
        } else if (f.answerLayout3.isShown()) {
            f.answerButton1.performClick();
        } else if (f.answerLayout.isShown() && f.doneButton.isShown()) {
            // A tap is taken once the previous one has settled (300 ms).
            for (Button tile : tiles(f, right)) {
                tap(tile);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            }
            f.doneButton.performClick();
        } else if (f.starScoreButton.isShown()) {
            f.starScoreButton.performClick();
        }
        return f.answerPanelThree.isShown();
    }

    /** The stars shown with their message, and the play record kept by the server. */
    void assertScoreShownAndKept(FeatureG67 f, int question) throws InterruptedException {
        int stars = FeatureG67.starScore;
        assertEquals(f.getString(new int[]{R.string.have_score_01, R.string.have_score_01, R.string.have_score_02,
                R.string.have_score_03, R.string.have_score_04, R.string.have_score_05}[stars / 10]), f.messageText2.getText().toString());
        assertTrue(session.records(), ExerciseSession.idleUntil(10, () -> session.records().contains(
                "\"part\":\"Feature\",\"no\":\"" + question + "\",\"resultStars\":\"" + stars + "\"")));
    }

    /**
     * Three board tiles whose downloaded codes are (fit) or are not among the part's answers: the
     * dealt characters, or the near-miss ones (each with the reason it does not fit); the style
     * features of the period, or of another.
     */
    static List<Button> tiles(FeatureG67 f, boolean fit) {
        Button[] tiles = {f.choiceButton1, f.choiceButton2, f.choiceButton3, f.choiceButton4, f.choiceButton5,
                f.choiceButton6, f.bottomLeftButton, f.bottomMidButton, f.bottomRightButton};
        boolean character = (f.answerMode == 0 ? f.firstQuestionType : f.secondQuestionType) == 6;
        List<Integer> answers = new ArrayList<>();
        for (int i = 0; i < 5 && character; i++) answers.add(f.dealtTiles[i]);
        for (int i = 0; i < 3 && character; i++) answers.add(f.answerTiles[i] + 100);
        for (int i = 1; i < 4 && !character; i++) answers.add(f.correctStyles[0] * 100 + f.correctStyles[i]);
        List<Button> picked = new ArrayList<>();
        for (int i = 0; i < 9 && picked.size() < 3; i++) {
            if (answers.contains(character ? f.choiceOrder5[i] : f.boardTiles[i]) == fit) picked.add(tiles[i]);
        }
        return picked;
    }

    /** A finger pressed and lifted on a board tile (the board takes touches, not clicks). */
    static void tap(Button b) {
        long t = SystemClock.uptimeMillis();
        b.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        b.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}

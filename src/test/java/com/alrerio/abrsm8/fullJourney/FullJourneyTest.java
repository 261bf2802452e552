package com.alrerio.abrsm8.fullJourney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.Button;

import app.settings.ExamConstants;

import audio.AudioRecorder;
import audio.PlaybackActivity;

import com.alrerio.abrsm8.ExerciseSession;
import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.cadence.CadenceG8;
import com.alrerio.abrsm8.change.Change;
import com.alrerio.abrsm8.clap.ClapG45;
import com.alrerio.abrsm8.clap.ClapG45Test;
import com.alrerio.abrsm8.clap.Clap;
import com.alrerio.abrsm8.echo.Echo;
import com.alrerio.abrsm8.feature.Feature;
import com.alrerio.abrsm8.feature.FeatureG45;
import com.alrerio.abrsm8.feature.FeatureG45Test;
import com.alrerio.abrsm8.feature.FeatureG8;
import com.alrerio.abrsm8.feature.FeatureG8Test;
import com.alrerio.abrsm8.modulation.Modulation;
import com.alrerio.abrsm8.feature.FeatureTest;
import com.alrerio.abrsm8.note.Note;
import com.alrerio.abrsm8.note.NoteTest;
import com.alrerio.abrsm8.questionList.SelectQuestion;
import com.alrerio.abrsm8.score.Score;
import com.alrerio.abrsm8.section.SelectSectionTest;
import com.alrerio.abrsm8.sing.SingG45;
import com.alrerio.abrsm8.sing.SingG45Test;
import com.alrerio.abrsm8.sing.SingG678;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The mock exam of grades 1 to 3 on question 4 of a bought book, from its start screen: part A
 * (Clap) clapped, part B (Echo) sung, part C (Change) and part D (Feature) answered, each handing
 * its score on to the next; the end shows the total of the four parts and uploads each part's
 * score as a journey play.
 */
@RunWith(RobolectricTestRunner.class)
public class FullJourneyTest {

    @Test
    public void partsHandOnTheirScoresAndFeatureShowsTheTotal() throws Exception {
        ExerciseSession session = new ExerciseSession(1, "", 0);
        ExamConstants.teacherName = "A";
        ExamConstants.isDownloading = true; // as FirstPageActivity sets it at start
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.BLUETOOTH_CONNECT);
        // The user has bought book 1 of grade 1, as InfoTask records it (questions 4 to 18 come from the server).
        app.local.LocalDataHelper.updateLocalPurchaseRecord(RuntimeEnvironment.getApplication(), "Book1", "1", "yes");
        FullJourney journey = Robolectric.buildActivity(FullJourney.class).setup().get();
        // No trial time runs for this user: the countdown does not show.
        assertFalse(journey.findViewById(R.id.countdown_timer_bg).isShown());
        journey.trialButton.performClick();
        SelectQuestion questions = SelectSectionTest.next(journey, SelectQuestion.class);
        ExamConstants.answerButtons[3].performClick();
        Intent next = shadowOf(questions).getNextStartedActivity();
        assertEquals(Clap.class.getName(), next.getComponent().getClassName());

        // Part A: claps on every beat, as ClapTest claps, then the next-section button.
        Clap clap = Robolectric.buildActivity(Clap.class, next).setup().get();
        clap.sectionStartButton.performClick();
        assertTrue(ExerciseSession.idleUntil(120, clap.startButton::isEnabled));
        clap.startButton.performClick();
        assertTrue(ExerciseSession.idleUntil(30, () -> clap.detector.recorder != null));
        int period = (int) (60.0 / Clap.tempo * 44100);
        int beats = Clap.beatsPerBar * Clap.barCount;
        int[] times = new int[beats];
        for (int k = 0; k < beats; k++) times[k] = k * period + 1323;
        ExerciseSession.feed(clap.detector.recorder, ExerciseSession.claps(beats * period + period / 2, Clap.beatsPerBar, times));
        assertTrue(ExerciseSession.idleUntil(60, () -> ExamConstants.screenWidth == 50 && clap.nextSectionButton.isShown()));
        clap.nextSectionButton.performClick();
        next = shadowOf(clap).getNextStartedActivity();
        assertEquals(Echo.class.getName(), next.getComponent().getClassName());

        // Part B: the three tunes sung back, then the next button.
        ExamConstants.screenHeight = -1;
        Echo echo = Robolectric.buildActivity(Echo.class, next).setup().get();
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
        echo.findViewById(R.id.next_ques_btn).performClick();
        next = shadowOf(echo).getNextStartedActivity();
        assertEquals(Change.class.getName(), next.getComponent().getClassName());
        int echoScore = Echo.journeyScore;
        assertEquals(echoScore, ExamConstants.screenHeight);
        assertEquals(4, ExamConstants.maxScore);

        // Part C answered right, as ChangeTest answers it, hands on to part D (Feature).
        Change change = Robolectric.buildActivity(Change.class, next).setup().get();
        View start = change.findViewById(R.id.section_start_button);
        assertTrue(ExerciseSession.idleUntil(30, start::isEnabled));
        start.performClick();
        int[] where = {R.id.qType01A01, R.id.qType01A02};
        int[] what = {R.id.qType02A01, R.id.qType02A02, R.id.qType02A03, R.id.qType02A04};
        boolean[] asked = {false, false};
        assertTrue(ExerciseSession.idleUntil(180, () -> {
            if (!asked[0] && change.findViewById(R.id.qType01).getVisibility() == View.VISIBLE) {
                asked[0] = true;
                change.findViewById(where[change.posOfChange]).performClick();
            } else if (!asked[1] && change.findViewById(R.id.qType02).getVisibility() == View.VISIBLE) {
                asked[1] = true;
                change.findViewById(what[change.typeOfChange]).performClick();
            }
            return shadowOf(change).peekNextStartedActivity() != null;
        }));
        next = shadowOf(change).getNextStartedActivity();
        assertEquals(Feature.class.getName(), next.getComponent().getClassName());
        assertEquals(50, ExamConstants.scorePoints);

        // Part D answered right: the total of the four parts is shown and each part is kept as a journey play.
        Feature f = Robolectric.buildActivity(Feature.class, next).setup().get();
        assertTrue(ExerciseSession.idleUntil(10, () -> f.questionDatabase != null));
        f.sectionStartButton.performClick();
        for (int i = 0; i < 2; i++) {
            assertTrue(ExerciseSession.idleUntil(20, () -> FeatureTest.answers(f) != null));
            FeatureTest.answers(f)[Feature.correctAnswers[i]].performClick();
        }
        assertTrue(ExerciseSession.idleUntil(20, () -> f.resultLayout.getVisibility() == View.VISIBLE));
        int total = (50 + echoScore + 50 + 50) / 4;
        assertEquals(total <= 34 ? 30 : total <= 44 ? 40 : 50, f.accumulatedScore);
        String[][] parts = {{"Clap", "50"}, {"Echo", Integer.toString(echoScore)}, {"Change", "50"}, {"Feature", "50"}};
        assertTrue(ExerciseSession.idleUntil(20, () -> {
            String kept = session.records();
            for (String[] p : parts)
                if (!kept.contains("\"part\":\"" + p[0] + "\",\"no\":\"4\",\"resultStars\":\"" + p[1] + "\"")) return false;
            return kept.contains("\"practice\":\"2\"");
        }));
        // The journey's play time adds up in seconds across the parts and goes up in minutes.
        java.util.regex.Matcher time = java.util.regex.Pattern.compile("\"timeTaken\":\"(-?\\d+)\"").matcher(session.records());
        while (time.find()) assertTrue(time.group(), Integer.parseInt(time.group(1)) >= 0 && Integer.parseInt(time.group(1)) < 60);
    }

    /**
     * The mock exam of grades 4 and 5 on question 4 of a bought book: part A sung (SingG45), part
     * B (Note) sung, parts C (FeatureG45) and D (ClapG45) answered, each screen handing on to the
     * next; each part is kept as a journey play with the minutes the journey took.
     */
    @Test
    public void gradeFourPartsAreKeptWithTheMinutesTheyTook() throws Exception {
        ExerciseSession session = new ExerciseSession(4, "", 0);
        long start = System.currentTimeMillis();
        Intent first = openQuestionFour(4);

        // Part A: the melody sung back; a tap after the feedback goes on to part B.
        ActivityController<SingG45> a = Robolectric.buildActivity(SingG45.class, first).setup();
        SingG45 sing = a.get();
        SingG45Test.singBack(sing, () -> shadowOf(sing).peekNextStartedActivity() != null);
        a.pause().stop().destroy();

        // Part B: each note held in tune.
        ActivityController<Note> b = Robolectric.buildActivity(Note.class, shadowOf(sing).getNextStartedActivity()).setup();
        Note note = b.get();
        NoteTest.holdTheNotes(note, () -> shadowOf(note).peekNextStartedActivity() != null);
        b.pause().stop().destroy();

        // Part C: the dynamics question with its first buttons, four fitting characters, then the next section.
        long before = ExamConstants.startTimeMillis, partStart = System.currentTimeMillis();
        ActivityController<FeatureG45> c = Robolectric.buildActivity(FeatureG45.class, shadowOf(note).getNextStartedActivity()).setup();
        FeatureG45 f = c.get();
        assertTrue(ExerciseSession.idleUntil(20, () -> f.sectionStartButton.isEnabled()));
        Thread.sleep(1000); // the music listened to: the part takes at least a second
        f.questionType = 2;
        f.sectionStartButton.performClick();
        for (int i = 0; i < 3; i++) {
            assertTrue(ExerciseSession.idleUntil(60, () -> f.answerButton12.isShown()));
            f.answerButton12.performClick();
        }
        assertTrue(ExerciseSession.idleUntil(60, () -> f.choiceButton1.isShown()));
        java.util.Set<Integer> fits = new java.util.HashSet<>();
        for (int code : f.fourthRowValues) fits.add(code);
        for (int code : f.fifthRowValues) fits.add(code + 100);
        FeatureG45Test.pickFittingCharactersAndFinish(f, new Button[] {f.choiceButton1, f.choiceButton2, f.choiceButton3,
                f.answerButton42, f.answerButton5, f.answerButton6, f.answerButton7, f.answerButton8, f.answerButton9}, fits);
        assertTrue(ExerciseSession.idleUntil(300, () -> {
            if (shadowOf(f).peekNextStartedActivity() == null && f.nextSectionButton.isShown()) f.nextSectionButton.performClick();
            return shadowOf(f).peekNextStartedActivity() != null;
        }));
        // Part C adds the seconds since its question was loaded to the journey's play time.
        long added = ExamConstants.startTimeMillis - before;
        assertTrue("part C added " + added + " s", added >= 1 && added <= (System.currentTimeMillis() - partStart) / 1000);
        c.pause().stop().destroy();

        // Part D: the rhythm clapped and its beats answered; the four parts are kept.
        ClapG45 clap = Robolectric.buildActivity(ClapG45.class, shadowOf(f).getNextStartedActivity()).setup().get();
        ClapG45Test.clapAndAnswer(clap);
        assertTrue(ExerciseSession.idleUntil(120, () -> {
            if (clap.actionButton.getVisibility() == View.VISIBLE && clap.actionButton.isClickable()) clap.actionButton.performClick();
            return session.records().split("\"practice\":\"2\"", -1).length == 5;
        }));
        // The journey's play time adds up in seconds across the parts and goes up in minutes.
        long minutes = (System.currentTimeMillis() - start) / 60000 + 1;
        java.util.regex.Matcher time = java.util.regex.Pattern.compile("\"timeTaken\":\"(-?\\d+)\"").matcher(session.records());
        while (time.find()) assertTrue(time.group(), Integer.parseInt(time.group(1)) >= 0 && Integer.parseInt(time.group(1)) <= minutes);
    }

    /**
     * The grade 5 mock exam on a free question (the bundled packs): the melody sung (SingG45),
     * the notes sung (Note), then part C (FeatureG45) with its style question, which once read
     * its style row from the eighth row and hung drawing its choices. Every part of it answered
     * right, it hands its score on and opens the next part.
     */
    @Test
    public void gradeFiveStyleQuestionRunsInTheJourney() throws Exception {
        new ExerciseSession(5, "", 0);
        ExamConstants.isStarted = false;
        ExamConstants.teacherName = "A";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.BLUETOOTH_CONNECT);
        FullJourney journey = Robolectric.buildActivity(FullJourney.class).setup().get();
        journey.trialButton.performClick();
        SelectQuestion questions = SelectSectionTest.next(journey, SelectQuestion.class);
        ExamConstants.answerButtons[0].performClick();
        ActivityController<SingG45> singing = Robolectric.buildActivity(SingG45.class, shadowOf(questions).getNextStartedActivity()).setup();
        SingG45 sing = singing.get();
        SingG45Test.singBack(sing, () -> shadowOf(sing).peekNextStartedActivity() != null);
        ActivityController<Note> noting = Robolectric.buildActivity(Note.class, shadowOf(sing).getNextStartedActivity()).setup();
        singing.pause().stop().destroy();
        Note note = noting.get();
        NoteTest.holdTheNotes(note, () -> shadowOf(note).peekNextStartedActivity() != null);
        Intent next = shadowOf(note).getNextStartedActivity();
        assertEquals(FeatureG45.class.getName(), next.getComponent().getClassName());
        noting.pause().stop().destroy();

        // Part C: the tonality, the period and the three styles of the question's ninth row.
        FeatureG45 f = Robolectric.buildActivity(FeatureG45.class, next).setup().get();
        assertTrue(ExerciseSession.idleUntil(30, f.sectionStartButton::isEnabled));
        f.questionType = 5;
        f.sectionStartButton.performClick();
        assertTrue(ExerciseSession.idleUntil(60, f.answerButton12::isShown));
        (f.thirdRowVolume == 1 ? f.answerButton12 : f.answerButton2).performClick();
        FeatureG45Test.answerPeriod(f, true);
        FeatureG45Test.tap(FeatureG45Test.nine(f), f.displayedChoices, FeatureG45Test.styles(f), 3, 0);
        f.doneButton.performClick();
        // All right, the part ends at once (else its next-section button shows its reason).
        assertTrue(ExerciseSession.idleUntil(300, () -> shadowOf(f).peekNextStartedActivity() != null));
        assertEquals(ClapG45.class.getName(), shadowOf(f).getNextStartedActivity().getComponent().getClassName());
        assertEquals(50, ExamConstants.scorePoints);
    }

    /**
     * The grade 8 mock exam on question 4 of a bought book, each part answered as its own test
     * answers it: the melody sung (SingG678), the cadence (CadenceG8), the score sung with a
     * headset (Score), the modulations (Modulation) and three features (FeatureG8). Each part
     * hands its stars on; the last shows the total of the five and keeps each part as a journey
     * play with the minutes the journey took.
     */
    @Test
    public void gradeEightPartsAddUpToTheTotalShown() throws Exception {
        ExerciseSession session = new ExerciseSession(8, "", 0);
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
        long start = System.currentTimeMillis();
        Set<View> pressed = new HashSet<>();
        AudioRecorder[] fed = {null};

        Intent next = follow(openQuestionFour(8), SingG678.class, s -> {
            once(pressed, s.sectionStartBtn);
            AudioRecorder r = s.recorder.recorder;
            if (r != null && r != fed[0] && r.state == 3) {
                fed[0] = r;
                ExerciseSession.feedLive(r, ExerciseSession.sing(SingG678.firstActivity, SingG678.firstActivity.getDurationMillis() / 1000.0 + 0.5));
            }
            if (fed[0] != null && s.fullScreenButton.getVisibility() == View.VISIBLE && s.fullScreenButton.isClickable()) s.fullScreenButton.performClick();
        });
        int sung = SingG678.expiredFlag;
        // Part C: the cadence, its chords and their positions (as CadenceG8Test answers them).
        next = follow(next, CadenceG8.class, c -> {
            once(pressed, c.sectionStartButton);
            int q = c.currentQuestion, answer = q < 7 ? c.correctAnswers[q] : 0;
            int[] ids = q == 0 ? new int[] {R.id.qType02A01, R.id.qType02A02, R.id.qType02A03, R.id.qType02A04}
                    : q % 2 == 1 ? new int[] {0, R.id.qType04A01, R.id.qType04A03, R.id.qType04A04, R.id.qType04A05, R.id.qType04A06, R.id.qType04A02}
                    : new int[] {R.id.qType05A01, R.id.qType05A02, R.id.qType05A03};
            if (q < 7 && c.findViewById(q == 0 ? R.id.qType02 : q % 2 == 1 ? R.id.qType04 : R.id.qType05).getVisibility() == View.VISIBLE)
                c.findViewById(ids[answer]).performClick();
        });
        // Part B: the score sung.
        next = follow(next, Score.class, s -> {
            once(pressed, s.sectionStartButton);
            AudioRecorder r = s.pendingTask == null ? null : s.pendingTask.recorder;
            if (r != null && r != fed[0] && r.state == 3) {
                fed[0] = r;
                ExerciseSession.feed(r, ExerciseSession.sing(Score.scoreScreen, Score.scoreScreen.getDurationMillis() / 1000.0 + 0.5));
            }
            if (s.fullScreenButton.getVisibility() == View.VISIBLE) s.fullScreenButton.performClick();
        });
        // Part F: both modulations.
        boolean[] asked = {false, false};
        next = follow(next, Modulation.class, m -> {
            once(pressed, m.sectionStartButton);
            int[] buttons = {R.id.qType01A01, R.id.qType01A02, R.id.qType01A04, R.id.qType01A03};
            int q = m.subQIndex;
            if (q < 2 && !asked[q] && m.findViewById(R.id.qType01).getVisibility() == View.VISIBLE && m.findViewById(R.id.play_main_2).getVisibility() == View.VISIBLE) {
                asked[q] = true;
                m.findViewById(buttons[q == 0 ? m.correctAnswer1 : m.correctAnswer2]).performClick();
            }
        });

        // Part D: characters, style and texture, then the marking, the total and the uploads.
        assertEquals(FeatureG8.class.getName(), next.getComponent().getClassName());
        FeatureG8 f = Robolectric.buildActivity(FeatureG8.class, next).setup().get();
        assertTrue(ExerciseSession.idleUntil(30, f.findViewById(R.id.section_start_button)::isEnabled));
        f.findViewById(R.id.section_start_button).performClick();
        assertTrue(ExerciseSession.idleUntil(10, f.findViewById(R.id.question_home_page)::isShown));
        FeatureG8Test.answerCharacters(f);
        f.findViewById(R.id.question_home_button02).performClick();
        FeatureG8Test.answerStyle(f);
        FeatureG8Test.answerTexture(f);
        f.findViewById(R.id.question_home_done_button).performClick();
        assertTrue(ExerciseSession.idleUntil(120, () -> {
            if (f.findViewById(R.id.show_result_btn).isShown()) once(pressed, f.findViewById(R.id.show_result_btn));
            return session.records().split("\"practice\":\"2\"", -1).length == 6 && f.footerText.isShown();
        }));
        String[][] parts = {{"A", "Sing", "" + sung}, {"C", "Cadence", "50"}, {"B", "Score", "" + Score.performanceScore},
                {"F", "Modulation", "50"}, {"D", "Feature", "" + FeatureG8.answerResultStar}};
        int total = 0;
        for (String[] p : parts) {
            assertTrue(p[1] + " " + session.records(), session.records().contains("\"part\":\"" + p[1] + "\",\"no\":\"4\",\"resultStars\":\"" + p[2] + "\""));
            total += Integer.parseInt(p[2]);
        }
        assertTrue("sung in tune", sung > 0);
        total /= 5;
        int[] words = {R.string.have_score_01, R.string.have_score_01, R.string.have_score_02, R.string.have_score_03, R.string.have_score_04, R.string.have_score_05};
        assertEquals(f.getString(words[total < 5 ? 0 : total <= 14 ? 1 : total <= 24 ? 2 : total <= 34 ? 3 : total <= 44 ? 4 : 5]), f.footerText.getText().toString());
        long minutes = (System.currentTimeMillis() - start) / 60000 + 1;
        java.util.regex.Matcher time = java.util.regex.Pattern.compile("\"timeTaken\":\"(-?\\d+)\"").matcher(session.records());
        while (time.find()) assertTrue(time.group(), Integer.parseInt(time.group(1)) >= 0 && Integer.parseInt(time.group(1)) <= minutes);
    }

    /**
     * A user of the grade who owns its first book opens the mock exam on question 4; returns the
     * first part's intent.
     */
    static Intent openQuestionFour(int grade) throws Exception {
        ExamConstants.teacherName = "A";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.BLUETOOTH_CONNECT);
        app.local.LocalDataHelper.updateLocalPurchaseRecord(RuntimeEnvironment.getApplication(), "Book1", Integer.toString(grade), "yes");
        FullJourney journey = Robolectric.buildActivity(FullJourney.class).setup().get();
        journey.trialButton.performClick();
        SelectQuestion questions = SelectSectionTest.next(journey, SelectQuestion.class);
        ExamConstants.answerButtons[3].performClick();
        return shadowOf(questions).getNextStartedActivity();
    }

    /** Opens the part the intent names and takes step at each look until the part opens the next one, whose intent it returns. */
    static <T extends Activity> Intent follow(Intent intent, Class<T> part, Consumer<T> step) throws Exception {
        assertEquals(part.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(part, intent).setup();
        T screen = c.get();
        assertTrue(part.getSimpleName() + " hands on", ExerciseSession.idleUntil(300, () -> {
            step.accept(screen);
            return shadowOf(screen).peekNextStartedActivity() != null;
        }));
        c.pause().stop().destroy();
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Clicks a button once it is enabled, and only once. */
    static void once(Set<View> pressed, View button) {
        if (button.isEnabled() && pressed.add(button)) button.performClick();
    }
}

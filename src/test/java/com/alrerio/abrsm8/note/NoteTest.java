package com.alrerio.abrsm8.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import audio.AudioRecorder;

import app.download.QuestionDownloadTask;
import app.download.UploadTask;
import app.settings.ExamConstants;

import com.alrerio.abrsm8.ExerciseSession;
import com.alrerio.abrsm8.questionList.SelectQuestion;
import com.alrerio.abrsm8.store.Store;

import java.util.function.BooleanSupplier;
import com.alrerio.abrsm8.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import session.SessionState;
import stubserver.StubServer;

/** Note (grades 4 and 5): the notes of a score from the server, each sung in turn, scored, and the record kept. */
@RunWith(RobolectricTestRunner.class)
public class NoteTest {
    ExerciseSession session;

    @Before
    public void setUp() throws Exception {
        session = new ExerciseSession(4, "Note", 4);
    }

    @Test
    public void notesSungInTuneEarnStarsAndTheRecordIsKept() throws Exception {
        Note note = Robolectric.buildActivity(Note.class, new Intent(RuntimeEnvironment.getApplication(), Note.class)).setup().get();
        holdTheNotes(note, () -> note.congratsText.isShown() && note.congratsText.length() > 0 && session.records().contains("\"part\":\"Note\""));
        assertEquals(note.getString(R.string.have_score_05), note.congratsText.getText().toString());
        assertTrue(session.records().contains("\"part\":\"Note\",\"no\":\"4\",\"resultStars\":\"50\""));
    }

    /** A note sung half a semitone flat is a slight error: it costs 2 of the 50, as one sharp does. */
    @Test
    public void aNoteSungSlightlyFlatCostsTwo() throws Exception {
        Note note = Robolectric.buildActivity(Note.class, new Intent(RuntimeEnvironment.getApplication(), Note.class)).setup().get();
        holdTheNotes(note, () -> session.records().contains("\"part\":\"Note\""), 0, 0, 0, 0, -0.5);
        assertTrue(session.records().contains("\"part\":\"Note\",\"no\":\"4\",\"resultStars\":\"48\""));
    }

    /** The question's download and the answers' upload carry the login e-mail and password: both go over https. */
    @Test
    public void theQuestionAndTheAnswersGoOverHttps() throws Exception {
        StubServer.requests.clear();
        ExamConstants.examGrade = 2;
        Note.questionNo = 4;
        SessionState.currentPart = 2;
        assertEquals(1, (int) new QuestionDownloadTask().downloadQuestion());
        new UploadTask(9).runTask();
        assertTrue(StubServer.requests.toString(), StubServer.requests.contains("https /server0/production/Android/downloadQuestionV2/ABRSM45/getQuestion.php"));
        assertTrue(StubServer.requests.toString(), StubServer.requests.contains("https /server0/production/Android/uploadQuestion/ABRSM45/PartBData.php"));
    }

    /**
     * Starts the part and holds each note asked, in tune or off by semitones[i], tapping the
     * screen when it asks, until done.
     */
    public static void holdTheNotes(Note note, BooleanSupplier done, double... semitones) throws Exception {
        note.findViewById(R.id.section_start_button).performClick();
        assertTrue(note.instructionText2.isShown());
        AudioRecorder[] fed = {null};
        assertTrue(ExerciseSession.idleUntil(240, () -> {
            AudioRecorder r = note.recorder.recorder;
            if (r != null && r != fed[0] && r.state == 3) {
                fed[0] = r;
                double off = Note.instrumentIndex < semitones.length ? semitones[Note.instrumentIndex] : 0;
                ExerciseSession.feed(r, ExerciseSession.hold(Note.question.pitches[Note.instrumentIndex] + off, 2.4));
            }
            if (note.fullBtn.getVisibility() == View.VISIBLE) note.fullBtn.performClick();
            return done.getAsBoolean();
        }));
    }

    /** A user without the book on free question 3: Next question goes back to the list, question 4 stays locked. */
    @Test
    public void nextQuestionPastTheFreeThreeWithoutTheBookShowsTheList() throws Exception {
        ExamConstants.maxScore = 3;
        ExamConstants.isStarted = false;
        Note note = Robolectric.buildActivity(Note.class, new Intent(RuntimeEnvironment.getApplication(), Note.class)).setup().get();
        holdTheNotes(note, () -> note.findViewById(R.id.next_ques_btn).isShown());
        // The buy-more popup shown with the result: its Buy opens the store.
        assertTrue(ExerciseSession.idleUntil(10, () -> note.buyMoreLayout.isShown()));
        assertEquals(Store.class.getName(), ExerciseSession.opens(note, R.id.buy_more_btn));
        note.findViewById(R.id.next_ques_btn).performClick();
        ExerciseSession.idleUntil(1, () -> false);
        assertEquals(SelectQuestion.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, ExamConstants.maxScore);
    }

    /**
     * A free question left by Back before its result counts the seconds played (420 s left, 65 s
     * played: 355 s). Once the app is paused with the playing time used up, Start meets the lock:
     * its words and the wait counting down, then the question starts.
     */
    @Test
    public void freePlayLeftBeforeItsResultIsCountedAndTheLockCountsDownToTheQuestion() throws Exception {
        ExamConstants.maxScore = 1;
        ExamConstants.isStarted = false;
        ExamConstants.pageEnd = 420;
        Note left = Robolectric.buildActivity(Note.class, new Intent(RuntimeEnvironment.getApplication(), Note.class)).setup().get();
        left.findViewById(R.id.section_start_button).performClick();
        ExerciseSession.playFor(65);
        left.findViewById(R.id.back_button).performClick();
        // A second of slack for the test's own run.
        assertEquals(355, ExamConstants.pageEnd, 1);
        ActivityController<Note> paused = Robolectric.buildActivity(Note.class, new Intent(RuntimeEnvironment.getApplication(), Note.class)).setup();
        paused.get().findViewById(R.id.section_start_button).performClick();
        ExerciseSession.playFor(400);
        paused.pause().stop().destroy();
        assertEquals(0, ExamConstants.pageEnd);
        assertEquals(ExamConstants.primaryLimit, ExamConstants.pageStart);
        Note locked = Robolectric.buildActivity(Note.class, new Intent(RuntimeEnvironment.getApplication(), Note.class)).setup().get();
        // Most of the wait has run.
        ExamConstants.pageStart = 2;
        locked.findViewById(R.id.section_start_button).performClick();
        ExerciseSession.assertTimeLock(locked, "00:00:02");
        ExerciseSession.idleUntil(1, () -> false);
        ExerciseSession.assertTimeLock(locked, "00:00:01");
        assertTrue(ExerciseSession.idleUntil(3, () -> locked.instructionText2.isShown()));
        assertFalse(locked.timeLockLayout.isShown());
        assertEquals(1, Note.questionNo);
    }

    /**
     * Back, on the start page and while playing, goes to the list. A user without the book, with
     * a wait of the time lock left, meets the lock on Start: Later goes to the list, Buy to the store.
     */
    @Test
    public void backAndTheTimeLockLeaveForTheListOrTheStore() throws Exception {
        Note note = Robolectric.buildActivity(Note.class, new Intent(RuntimeEnvironment.getApplication(), Note.class)).setup().get();
        assertEquals(SelectQuestion.class.getName(), ExerciseSession.opens(note, R.id.back_button_instruction_page));
        note = Robolectric.buildActivity(Note.class, new Intent(RuntimeEnvironment.getApplication(), Note.class)).setup().get();
        note.findViewById(R.id.section_start_button).performClick();
        assertEquals(SelectQuestion.class.getName(), ExerciseSession.opens(note, R.id.back_button));
        ExamConstants.maxScore = 1;
        ExamConstants.isStarted = false;
        Note locked = Robolectric.buildActivity(Note.class, new Intent(RuntimeEnvironment.getApplication(), Note.class)).setup().get();
        ExamConstants.pageStart = 60;
        locked.findViewById(R.id.section_start_button).performClick();
        assertTrue(locked.timeLockLayout.isShown());
        assertEquals(SelectQuestion.class.getName(), ExerciseSession.opens(locked, R.id.timelock_later_btn));
        assertEquals(Store.class.getName(), ExerciseSession.opens(locked, R.id.timelock_buy_btn));
    }
}

package com.alrerio.abrsm8.sing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;

import app.base.ScaledActivity;
import audio.AudioRecorder;

import com.alrerio.abrsm8.ExerciseSession;
import com.alrerio.abrsm8.R;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * SingG678 (grades 6-8): the melody from the server, sung back and scored; after the spoken
 * feedback the play record is uploaded and kept.
 */
@RunWith(RobolectricTestRunner.class)
public class SingG678Test {
    ExerciseSession session;

    @Before
    public void setUp() throws Exception {
        session = new ExerciseSession(6, "Sing", 4);
        // The screen size that the first page measures: the drawn score scales by it.
        DisplayMetrics screen = Resources.getSystem().getDisplayMetrics();
        ScaledActivity.Device_Width = screen.widthPixels;
        ScaledActivity.setScreenParams(screen.heightPixels);
    }

    @Test
    public void melodySungBackIsScoredAndTheRecordIsKept() throws Exception {
        SingG678 sing = singAndTap(1.0);
        assertEquals(SingG678.noteCount[0], SingG678.noteCounts[0]);
        assertEquals(View.VISIBLE, sing.haveScoreLayout.getVisibility());
        // The melody sung in time and tune gets all five stars (speed, start and timing judged right).
        assertEquals(50, SingG678.expiredFlag);
        // The melody's and the sung notes are drawn left to right along the staff, right of the
        // clef and within the screen.
        for (View[] notes : new View[][] {{sing.clefTop, sing.note0, sing.note1}, {sing.clefTop, sing.userNote0, sing.userNote1}}) {
            assertTrue(notes[0].getX() < notes[1].getX() && notes[1].getX() < notes[2].getX() && notes[2].getX() < ScaledActivity.Device_Width);
        }
    }

    @Test
    public void melodySungTooSlowlyHearsTheSpeedAndTheRecordIsKept() throws Exception {
        // The spoken feedback goes through the speed error and its marking, the overall word and
        // the score message.
        SingG678 sing = singAndTap(1.6);
        assertEquals(-1, SingG678.speedStatus[0]);
        assertTrue(SingG678.expiredFlag < 50);
        // The speed marking circles the tempo that the sung notes are drawn with.
        View mark = sing.currentSpeedMarking;
        assertTrue(Math.abs(mark.getX() - sing.speedText.getX()) < 12 && Math.abs(mark.getY() - sing.speedText.getY()) < 4);
    }

    /**
     * A free question (the bundled pack's second): its third note left out and its sixth sung
     * sharp. The voice marks the note it cannot hear where the melody has it and goes on through
     * the slight errors to the stars and the kept play.
     */
    @Test
    public void melodyWithANoteLeftOutAndOneSharpIsMarkedScoredAndKept() throws Exception {
        app.settings.ExamConstants.maxScore = 2;
        SingG678 sing = singAndTap(1.0, 0, 0, Double.NaN, 0, 0, 0.7);
        assertEquals(-1, SingG678.recordToUser[0][2]);
        assertTrue(firstMark != null && Math.abs(firstMark[0] - sing.note2.getX()) < 12);
        assertTrue(SingG678.expiredFlag > 0 && SingG678.expiredFlag < 50);
        // Next question opens question 3.
        assertEquals(SingG678.class.getName(), ExerciseSession.opens(sing, R.id.next_ques_btn));
        assertEquals(3, app.settings.ExamConstants.maxScore);
    }

    /**
     * Free question 3 sung by a user without the book: Try again opens it again, and the buy-more
     * popup's Buy opens the store.
     */
    @Test
    public void freeQuestionThreeWithoutTheBookTriesAgainOrOpensTheStore() throws Exception {
        app.settings.ExamConstants.maxScore = 3;
        app.settings.ExamConstants.isStarted = false;
        SingG678 sing = singAndTap(1.0);
        assertTrue(ExerciseSession.idleUntil(10, () -> sing.findViewById(R.id.buy_more_btn).isShown()));
        assertEquals(SingG678.class.getName(), ExerciseSession.opens(sing, R.id.try_again_btn));
        assertEquals(3, app.settings.ExamConstants.maxScore);
        assertEquals(com.alrerio.abrsm8.store.Store.class.getName(), ExerciseSession.opens(sing, R.id.buy_more_btn));
    }

    /**
     * A book question sung three semitones high throughout: the review hears it in another key
     * (three semitones, sung higher), draws the sung notes again in the melody's key, where the
     * melody's own notes stand, and takes the key off the stars.
     */
    @Test
    public void melodySungInAnotherKeyHearsTheSemitonesAndIsRedrawnInTheSongsKey() throws Exception {
        app.settings.ExamConstants.maxScore = 5;
        double[] up = new double[64];
        java.util.Arrays.fill(up, 3);
        SingG678 sing = singAndTap(1.0, up);
        assertEquals(-3, SingG678.noteTimesN[0]);
        for (View[] notes : new View[][] {{sing.note0, sing.userNote0}, {sing.note3, sing.userNote3}, {sing.note4, sing.userNote4}}) {
            assertEquals(notes[0].getY(), notes[1].getY(), 0);
        }
        assertTrue(SingG678.expiredFlag < 50);
    }

    /**
     * The melody sung in time with its last note sung once more after it: the melody's last note
     * is matched with the one sung in time, and the one after it is heard as a note sung after
     * the melody.
     */
    @Test
    public void melodyWithItsLastNoteSungAgainMatchesTheNoteSungInTime() throws Exception {
        lastNoteAgain = true;
        singAndTap(1.0);
        int last = SingG678.noteCount[0] - 1;
        assertEquals(last, SingG678.recordToUser[0][last]);
        assertEquals(1, SingG678.extraNotesAtEnd[0]);
    }

    /**
     * On a slow server the screen opens and goes to its question download without waiting on it,
     * then comes to the question or, the tries failed, the internet popup.
     */
    @Test
    public void opensWhileTheServerIsSlow() throws Exception {
        SingG678[] sing = {null};
        assertTrue(ExerciseSession.opensWhileServerWaits(() -> {
            sing[0] = Robolectric.buildActivity(SingG678.class, new Intent(RuntimeEnvironment.getApplication(), SingG678.class)).setup().get();
            // The download starts half a second after the screen shows.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }));
        assertTrue(ExerciseSession.idleUntil(30, () -> sing[0].internetPopupLayout.isShown() || sing[0].sectionStartBtn.isEnabled()));
    }

    /** A song in 6/8 is drawn with its time signature, 6 over 8. */
    @Test
    public void songInSixEightIsDrawnWithItsTimeSignature() throws Exception {
        SingG678 sing = openFreeQuestion();
        SingG678.beatsPerBar = 6;
        sing.drawScore();
        assertEquals(R.drawable.beat6, shadowOf(sing.timeSigTop.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.beat8, shadowOf(sing.timeSigBottom.getDrawable()).getCreatedFromResId());
    }

    /** A song in five beats, for which the app has no top digit, is drawn over the 8 without one. */
    @Test
    public void songInFiveBeatsIsDrawnWithoutATopDigit() throws Exception {
        SingG678 sing = openFreeQuestion();
        SingG678.beatsPerBar = 5;
        sing.drawScore();
        assertEquals(null, sing.timeSigTop);
        assertEquals(R.drawable.beat8, shadowOf(sing.timeSigBottom.getDrawable()).getCreatedFromResId());
        assertTrue(sing.note0.getX() < sing.note1.getX());
    }

    /**
     * A melody whose first note is followed by a rest, so that the next note comes 250 after it (a
     * minim and a quaver rest, no one glyph's length), is drawn: the note takes the minim's glyph.
     */
    @Test
    public void melodyWithARestAfterANoteIsDrawn() throws Exception {
        SingG678 sing = openFreeQuestion();
        int[] times = SingG678.noteTimes[0];
        int rest = 250 - (times[1] - times[0]);
        for (int i = 1; i < SingG678.noteCount[0]; i++) {
            times[i] += rest;
        }
        sing.drawScore();
        int minim = SingG678.notePitches[0][0] / sing.noteSplitPitch == 1 ? R.drawable.note211 : R.drawable.note210;
        assertEquals(minim, shadowOf(sing.note0.getDrawable()).getCreatedFromResId());
        assertTrue(sing.note0.getX() < sing.note1.getX());
    }

    /** The bundled pack's first question, opened and ready to start. */
    SingG678 openFreeQuestion() throws Exception {
        app.settings.ExamConstants.maxScore = 1;
        SingG678 sing = Robolectric.buildActivity(SingG678.class, new Intent(RuntimeEnvironment.getApplication(), SingG678.class)).setup().get();
        assertTrue(ExerciseSession.idleUntil(30, () -> sing.sectionStartBtn.isEnabled()));
        return sing;
    }

    /** Whether the melody's last note is sung once more after the melody. */
    boolean lastNoteAgain;

    /** Where the first marking was drawn. */
    float[] firstMark;

    /**
     * Starts the screen, sings the melody with its beats stretched by the given factor (and its
     * notes off by the given semitones), and after the spoken feedback taps the screen until the
     * server keeps the play record.
     */
    SingG678 singAndTap(double stretch, double... semitones) throws Exception {
        SingG678 sing = Robolectric.buildActivity(SingG678.class, new Intent(RuntimeEnvironment.getApplication(), SingG678.class)).setup().get();
        assertTrue(ExerciseSession.idleUntil(30, () -> sing.sectionStartBtn.isEnabled()));
        sing.sectionStartBtn.performClick();
        AudioRecorder[] fed = {null};
        assertTrue(ExerciseSession.idleUntil(240, () -> {
            AudioRecorder r = sing.recorder.recorder;
            if (r != null && r != fed[0] && r.state == 3) {
                fed[0] = r;
                double beat = SingG678.firstActivity.secondsPerBeat;
                SingG678.firstActivity.secondsPerBeat = beat * stretch;
                short[] take = ExerciseSession.sing(SingG678.firstActivity, SingG678.firstActivity.getDurationMillis() * stretch / 1000.0 + 0.5, semitones);
                if (lastNoteAgain) {
                    // The last note sung once more as the melody ends, and half a second's rest after it.
                    short[] again = ExerciseSession.hold(SingG678.firstActivity.pitches[SingG678.firstActivity.pitches.length - 1], 0.6);
                    short[] longer = java.util.Arrays.copyOf(take, take.length + again.length);
                    System.arraycopy(again, 0, longer, take.length - 22050, again.length);
                    take = longer;
                }
                SingG678.firstActivity.secondsPerBeat = beat;
                ExerciseSession.feedLive(r, take);
            }
            if (firstMark == null && sing.firstMarkingView != null) {
                firstMark = new float[] {sing.firstMarkingView.getX(), sing.firstMarkingView.getY()};
            }
            if (fed[0] != null && sing.fullScreenButton.getVisibility() == View.VISIBLE && sing.fullScreenButton.isClickable()) {
                sing.fullScreenButton.performClick();
            }
            return session.records().contains("\"part\":\"Sing\",\"no\":\"" + app.settings.ExamConstants.maxScore + "\"");
        }));
        return sing;
    }
}

/*
 * Drives a clapping exercise screen as a chain of numbered steps. Each instance pairs a step id
 * with the ClapG67 screen, and run() does that step's work, usually ending by posting a new
 * instance with the next id to the screen's handler, so the flow advances one post at a time.
 * Nearly all results pass between steps through static fields of ClapG67 rather than through this
 * class. Step 6 starts step 7 on a new thread, which filters detected sound events into the user's
 * clap list and then posts step 8. Step 19 computes and uploads the star result, steps 24 to 28
 * replay prompts, the original and the recording, and step 23 derives a separate failure code.
 */
package app.audio;

import app.audio.paths.DebugLog;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import app.base.ScaledActivity;
import app.feature.steps.SequenceUtil;
import app.settings.ExamConstants;
import audio.ClapDetector;
import audio.WaveAnalyzer;
import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.clap.ClapG67;
import session.SessionState;

import java.io.PrintStream;

/**
 * Runs one step of the clapping exercise flow, selected by the step number.
 */
public final class ClapStep2 implements Runnable {
    /**
     * Selects the branch in run(). Ids with no case of their own, including 29 which step 28
     * posts, fall to the default branch.
     */
    public final int stepId;
    /**
     * Screen whose views, handler, player and recorder every step uses; each step passes it on to
     * the next instance.
     */
    public final ClapG67 screen;

    public ClapStep2(ClapG67 screen, int step) {
        this.stepId = step;
        this.screen = screen;
    }

    /**
     * Dispatches on stepId. Every branch returns right after its work, so at most one follow-up
     * step is posted per run.
     */
    @Override
    public final void run() {
        switch (this.stepId) {
            case 28:
                ClapG67.layoutComplete = 0;
                // Draws from the first entry of noteTimesArray after clearing layoutComplete, then
                // waits one second before step 29.
                this.screen.drawNotes(ClapG67.noteTimesArray[0]);
                this.screen.handler.postDelayed(new ClapStep2(this.screen, 29), 1000L);
                return;
            case 27:
                System.out.println("!!! ** Voice ** And this is your singing");
                this.screen.playSound("partB5Answer01d.mp3");
                // The next step is delayed by the clip's duration plus 200 ms, so the following
                // prompt starts only after this one ends. The same pattern recurs in steps 10 to
                // 13, 24 and 25.
                this.screen.delayMillis2 = this.screen.mediaPlayer.getDuration();
                this.screen.delayMs = 200;
                this.screen.handler.postDelayed(new ClapStep2(this.screen, 28), this.screen.delayMillis2 + this.screen.delayMs);
                return;
            case 26:
                // Vertical offset for the score: 110 plus (rowOffset mod 10) times lineSpacing,
                // but any positive rowOffset replaces it with that product plus 112. For example,
                // with rowOffset 13 and lineSpacing 20, the product is 60 and heightD becomes 172.
                // With rowOffset 0, it stays 110.
                ClapG67.heightD = 110;
                int rowOffset = ClapG67.answerOrder[ClapG67.currentRowIndex];
                int heightIncrement = (rowOffset % 10) * ClapG67.lineSpacing;
                ClapG67.heightD += heightIncrement;
                if (rowOffset > 0) {
                    heightIncrement += 112;
                    ClapG67.heightD = heightIncrement;
                }
                this.screen.layoutScore();
                ClapG67.currentQuestionTask.saveSamples();
                AudioManager am5 = (AudioManager) this.screen.getSystemService(Context.AUDIO_SERVICE);
                // Stream volumes are read only to log them and have no effect on playback.
                float volumeCurrent = am5.getStreamVolume(AudioManager.STREAM_MUSIC);
                float volumeMax = am5.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                System.out.println("!!! Current volume = " + volumeCurrent + " Max volume = " + volumeMax);
                SequenceUtil.printRatio(volumeCurrent, volumeMax, 0.05F, new StringBuilder("!!! Final Volume = "), System.out);
                // If playAudioLogged reports success, the player is paused at once. It is then
                // resumed below with looping turned off, so the recording plays a single time.
                if (this.screen.audioRecorder.playAudioLogged(this.screen, WaveAnalyzer.getPlayWavePath())) {
                    this.screen.audioRecorder.pausePlayer();
                }
                ClapDetector recorder = this.screen.audioRecorder;
                recorder.looping = false;

                recorder.resumePlayer();
                // Waits for the question task's duration plus one second before the closing voice
                // prompt of step 27.
                this.screen.handler.postDelayed(new ClapStep2(this.screen, 27), ClapG67.currentQuestionTask.getDurationMillis() + 1000);
                return;
            case 25:
                int barY1 = ClapG67.staffTopY;
                // leadingBarY is used only for the second pair of bar lines, drawn when
                // doubleBarlineFlag is 1.
                int leadingBarY = ClapG67.accidentalShift + barY1;

                System.out.println("!!! ** Voice **: Here is the original music");
                this.screen.playSound("partB5Answer01a.mp3");
                this.screen.delayMillis2 = this.screen.mediaPlayer.getDuration();
                this.screen.delayMs = 200;
                // The next step is posted before the bar lines are redrawn. The posted step runs
                // later through the handler, so the redraw below still finishes within this run.
                this.screen.handler.postDelayed(new ClapStep2(this.screen, 26), this.screen.delayMillis2 + this.screen.delayMs);


                // Old bar-line views are removed before new ones are created at x 47 and 725, so
                // repeated runs do not stack duplicate images.
                ClapG67.scoreContainer.removeView(this.screen.leftBarLine1);
                ClapG67.scoreContainer.removeView(this.screen.rightBarLine1);

                this.screen.leftBarLine1 = ScaledActivity.createOnTopImage(this.screen.getApplicationContext(), R.drawable.barline, 47, barY1);
                ClapG67.scoreContainer.addView(this.screen.leftBarLine1);

                this.screen.rightBarLine1 = ScaledActivity.createOnTopImage(this.screen.getApplicationContext(), R.drawable.barline, 725, barY1);
                ClapG67.scoreContainer.addView(this.screen.rightBarLine1);

                // Step 19 sets doubleBarlineFlag when a clap or the last note lies past answerBeat
                // * 200. In that case, a second pair of bar lines is drawn at the shifted y.
                if (ClapG67.doubleBarlineFlag == 1) {
                    ClapG67.scoreContainer.removeView(this.screen.leftBarLine2);
                    ClapG67.scoreContainer.removeView(this.screen.leadingImage);

                    this.screen.leftBarLine2 = ScaledActivity.createOnTopImage(this.screen.getApplicationContext(), R.drawable.barline, 47, leadingBarY);
                    ClapG67.scoreContainer.addView(this.screen.leftBarLine2);

                    this.screen.leadingImage = ScaledActivity.createOnTopImage(this.screen.getApplicationContext(), R.drawable.barline, 725, leadingBarY);
                    ClapG67.scoreContainer.addView(this.screen.leadingImage);
                }
                return;
            case 24:
                System.out.println("!!! ** Voice **: Let's hear your performance");
                this.screen.playSound("partAAnswer00f.mp3");
                this.screen.delayMillis2 = this.screen.mediaPlayer.getDuration();
                this.screen.delayMs = 200;
                this.screen.handler.postDelayed(new ClapStep2(this.screen, 25), this.screen.delayMillis2 + this.screen.delayMs);
                return;
            case 23:
                PrintStream stream3 = System.out;
                System.out.println("!!! Impression Analysis Result");

                // Impression score is the percentage of notes that were missed or seriously
                // mistimed. With 2 serious errors and 4 missed notes out of 10 notes, it is
                // (int)(100 * 6 / 10) = 60.
                int impressionScore = (int) (((100.0d * (ClapG67.seriousErrorCount[0] + ClapG67.individualMissedCount[0])) / ClapG67.noteCounts[0]));
                ClapG67.impressionScores[0] = impressionScore;
                System.out.println("!!! Impression Score for song 0=" + ClapG67.impressionScores[0]);

                // Thresholds round to the nearest int by adding 0.6 before truncation. With 10
                // notes, the upper bound is 15 and threshold45 is 4. So more than 15 entries in
                // lastIndexTable gives code 3, and fewer than 5 gives code 2.
                int threshold45 = (int) (0.6d + (0.4d * ClapG67.noteCounts[0]));
                ClapG67.sectionResultCode[0] = 0;
                // Checks run in priority order, so only the first matching condition sets the
                // code. Too many entries gives 3, an impression score of 50 or more gives 4, too
                // few entries gives 2, and a clapNoteHits value more than 50 away from
                // questionSpeed gives 5. Otherwise the code stays 0.
                if (ClapG67.lastIndexTable[0] > ((int) (0.6d + (1.5d * ClapG67.noteCounts[0])))) {
                    ClapG67.sectionResultCode[0] = 3;
                } else if (ClapG67.impressionScores[0] > 49) {
                    ClapG67.sectionResultCode[0] = 4;
                } else if (ClapG67.lastIndexTable[0] < threshold45 + 1) {
                    ClapG67.sectionResultCode[0] = 2;
                } else if (ClapG67.clapNoteHits[0] > ClapG67.questionSpeed + 50 || ClapG67.clapNoteHits[0] < ClapG67.questionSpeed - 50) {
                    ClapG67.sectionResultCode[0] = 5;
                }
                System.out.println("!!! Overall Critical=" + ClapG67.sectionResultCode[0]);
                System.out.println("!!! For Song 0");
                if (ClapG67.sectionResultCode[0] > 0) {
                    // Speed deviation is printed as an integer percentage of questionSpeed. For
                    // example, clapNoteHits 132 against speed 120 gives 12 * 100 / 120 = 10.
                    stream3.println("!!! Critical Failure:     Critical=" + ClapG67.sectionResultCode[0] + ". Singing Number=" + ClapG67.lastIndexTable[0] + ". Impression score=" + ClapG67.impressionScores[0] + ". Speed Deviation=" + ((Math.abs(ClapG67.clapNoteHits[0] - ClapG67.questionSpeed) * 100) / ClapG67.questionSpeed) + ".");
                } else {
                    stream3.println("!!! Not Critical Failure: Critical=" + ClapG67.sectionResultCode[0] + ". Singing Number=" + ClapG67.lastIndexTable[0] + ". Impression Score=" + ClapG67.impressionScores[0] + ". Speed Deviation=" + ((Math.abs(ClapG67.clapNoteHits[0] - ClapG67.questionSpeed) * 100) / ClapG67.questionSpeed) + ".");
                }
                stream3.println("!!! Analysis Done!");
                ClapG67.analysisReady = 1;
                return;
            case 22:

                this.screen.placeMarkingThree();
                return;
            case 21:
                this.screen.analyzeSinging();
                return;
            case 20:
                ClapG67.waitForCoreAnalysis(this.screen);
                return;
            case 19:
                PrintStream stream2 = System.out;
                // Copies the filtered clap times gathered by step 7 into the first row of
                // noteTimestamps, which the bar-line check further down reads.
                for (int i = 0; i < ClapG67.sectionCount; i++) {
                    ClapG67.noteTimestamps[0][i] = ClapG67.userNoteTimes[i];
                }
                stream2.println("!!! Play Speech");
                // Penalty weights depend on how many notes the song has
                int majorBase;
                int minorBase;
                int smallBase;
                // Penalties per error are 4, 3 and 2 for songs over 12 notes. For shorter songs
                // they grow as the note count falls: with 10 notes the bases are -6, -3 and -1,
                // giving penalties 6, 3 and 1. With 12 notes the small base is 1, so the clamp
                // below turns it into a penalty of 1. With 11 notes it is 0, so small errors cost
                // nothing.
                if (ClapG67.noteCounts[0] > 12) {
                    majorBase = -4;
                    minorBase = -3;
                    smallBase = -2;
                } else {
                    majorBase = ClapG67.noteCounts[0] - 16;
                    minorBase = ClapG67.noteCounts[0] - 13;
                    smallBase = ClapG67.noteCounts[0] - 11;
                }
                int majorClamped = majorBase > 0 ? -1 : majorBase;
                int majorPenalty = -1 * majorClamped;
                int minorClamped = minorBase > 0 ? -1 : minorBase;
                int minorPenalty = -1 * minorClamped;
                int smallClamped = smallBase > 0 ? -1 : smallBase;
                int smallPenalty = -1 * smallClamped;
                // Starts from 50. It then subtracts the major penalty per missed note and per
                // serious timing error, and the minor penalty per slight timing error and per
                // extra note. For example, with 10 notes, 1 missed, 1 serious and 2 slight errors:
                // 50 - 6 - 6 - 6 = 32.
                ClapG67.starScores[0] = 50;
                stream2.println("!!! Star 0Before Missed note " + ClapG67.starScores[0]);
                ClapG67.starScores[0] = ClapG67.starScores[0] - (majorPenalty * ClapG67.individualMissedCount[0]);
                stream2.println("!!! Star 0 Before Serious Time note " + ClapG67.starScores[0]);
                ClapG67.starScores[0] = ClapG67.starScores[0] - (majorPenalty * ClapG67.seriousErrorCount[0]);
                stream2.println("!!! Star 0 Before Slight Time note " + ClapG67.starScores[0]);
                ClapG67.starScores[0] = ClapG67.starScores[0] - (minorPenalty * ClapG67.slightErrorCount[0]);
                stream2.println("!!! Star 0 Before Extra note " + ClapG67.starScores[0]);
                ClapG67.starScores[0] = ClapG67.starScores[0] - (minorPenalty * ClapG67.extraNoteCount[0]);
                stream2.println("!!! No need to count start time error");
                stream2.println("!!! Star 0 Before Speed Error " + ClapG67.starScores[0]);
                // A speedErrorCount of 0 costs nothing, exactly 5 costs the small penalty, and any
                // other value costs the minor penalty.
                if (ClapG67.speedErrorCount[0] == 0 || ClapG67.speedErrorCount[0] == 5) {
                    if (ClapG67.speedErrorCount[0] == 5) {
                        ClapG67.starScores[0] = ClapG67.starScores[0] - smallPenalty;
                    }
                } else {
                    ClapG67.starScores[0] = ClapG67.starScores[0] - minorPenalty;
                }
                // scoreValues keeps the star value before the answer-beat and repeat penalties,
                // and only it is checked for the sub-10 override of sectionResultCode.
                ClapG67.scoreValues[0] = ClapG67.starScores[0];
                if (ClapG67.starScores[0] < 10) {
                    stream2.println("!!! Answer Star Override 1");
                    ClapG67.sectionResultCode[0] = 4;
                }
                stream2.println("!!! Star 0 Before Answer Error and Repeat " + ClapG67.starScores[0]);
                // A wrong beat answer costs the major penalty. Otherwise, a currentScore above 2
                // costs the minor penalty and a currentScore of 1 or 2 costs the small one.
                if (ClapG67.answerBeat != ClapG67.expectedCount) {
                    ClapG67.starScores[0] = ClapG67.starScores[0] - majorPenalty;
                } else if (ClapG67.currentScore > 2) {
                    ClapG67.starScores[0] = ClapG67.starScores[0] - minorPenalty;
                } else if (ClapG67.currentScore > 0) {
                    ClapG67.starScores[0] = ClapG67.starScores[0] - smallPenalty;
                }
                stream2.println("!!! Star Before Quantization=" + ClapG67.starScores[0]);
                if (ClapG67.starScores[0] < 0) {
                    ClapG67.starScores[0] = 0;
                }
                if (ClapG67.scoreValues[0] < 0) {
                    ClapG67.scoreValues[0] = 0;
                }
                stream2.println("!!! Final Star of Song 0: " + ClapG67.starScores[0]);
                // When the beat answer matches, the score is floored at 10 after the clamp to 0,
                // so a correct beat answer always quantizes to at least 10 stars.
                if (ClapG67.starScores[0] < 10 && ClapG67.answerBeat == ClapG67.expectedCount) {
                    ClapG67.starScores[0] = 10;
                }
                ClapG67.resultStars = ClapG67.starScores[0];
                stream2.println("!!! Final Star Before Quantization=" + ClapG67.resultStars);
                // Rounds to the nearest multiple of 10 in the range 0 to 50, with ties rounding
                // down. For example, 32 becomes 30, 45 becomes 40, and 46 becomes 50.
                if (ClapG67.resultStars > 45) {
                    ClapG67.resultStars = 50;
                } else if (ClapG67.resultStars > 35) {
                    ClapG67.resultStars = 40;
                } else if (ClapG67.resultStars > 25) {
                    ClapG67.resultStars = 30;
                } else if (ClapG67.resultStars > 15) {
                    ClapG67.resultStars = 20;
                } else if (ClapG67.resultStars > 5) {
                    ClapG67.resultStars = 10;
                } else {
                    ClapG67.resultStars = 0;
                }
                DebugLog.printValue(AudioPlayer.printAndStart(new StringBuilder("!!! Final Star overall: "), ClapG67.resultStars, stream2, "!!! Result Star= "), ClapG67.resultStars, stream2);
                // The quantized value is uploaded before the score sheet is built and the playback
                // steps start.
                SessionState.uploadClap(ClapG67.questionIndex, ClapG67.resultStars);
                ClapG67.scoreAnimSteps = 1;
                ClapG67.scoreSheetReady = 0;
                this.screen.buildScoreSheet();
                for (int clapIndex = 0; clapIndex < ClapG67.lastIndexTable[0]; clapIndex++) {
                    // Maps each clap time to a horizontal position. Reaching answerBeat * 200 sets
                    // doubleBarlineFlag, which step 25 reads to draw a second pair of bar lines.
                    int markDouble = (int) ((ClapG67.noteTimestamps[0][clapIndex] - ClapG67.baseSequence[0]) * ClapG67.clapNoteHits[0] * 1.0d / 26460.0d + ClapG67.scrollOffset);
                    if (markDouble >= ClapG67.answerBeat * 200) {
                        ClapG67.doubleBarlineFlag = 1;
                    }
                }

                // The last note's start position of the song is tested against the same limit, so
                // a long song sets the flag even without claps.
                if (ClapG67.noteStartPositions[0][ClapG67.noteCounts[0] - 1] >= ClapG67.answerBeat * 200) {
                    ClapG67.doubleBarlineFlag = 1;
                }
                // Starts the replay sequence one second later: step 24, then 25 through 28, and
                // finally the default branch.
                this.screen.handler.postDelayed(new ClapStep2(this.screen, 24), 1000L);
                return;
            case 18:
                this.screen.playResultFeedback();
                return;
            case 17:
                ClapG67.waitForCoreAnalysis(this.screen);
                return;
            case 16:
                ClapG67.announceClapping(this.screen);
                return;
            case 15:
                ClapG67.announceClapping(this.screen);
                return;
            case 14:
                this.screen.placeMarkingTwo();
                return;
            case 13:
                // The clip name ends with answerBeats minus one, so a different recording is
                // chosen for each beat count.
                System.out.println("!!! ** Voice **:" + (ClapG67.answerBeats - 1) + "weak beat following");
                this.screen.playSound("partAAnswer00c" + (ClapG67.answerBeats - 1) + ".mp3");
                this.screen.delayMillis2 = this.screen.mediaPlayer.getDuration();
                this.screen.delayMs = 200;
                this.screen.handler.postDelayed(new ClapStep2(this.screen, 15), this.screen.delayMillis2 + this.screen.delayMs);
                return;
            case 12:
                this.screen.playSound("partAAnswer00b2.mp3");
                this.screen.delayMillis2 = this.screen.mediaPlayer.getDuration();
                this.screen.delayMs = 200;
                this.screen.handler.postDelayed(new ClapStep2(this.screen, 16), this.screen.delayMillis2 + this.screen.delayMs);
                return;
            case 11:
                System.out.println("!!! ** Voice **: You can try to listen that in every strong beat, there are");
                // A count of 6 takes the b1 clip and then steps 12 and 16. Any other count takes
                // the b clip and then steps 13 and 15. Both routes end in announceClapping.
                if (ClapG67.answerBeatsCopy == 6) {
                    this.screen.playSound("partAAnswer00b1.mp3");
                    this.screen.delayMillis2 = this.screen.mediaPlayer.getDuration();
                    this.screen.delayMs = 200;
                    this.screen.handler.postDelayed(new ClapStep2(this.screen, 12), this.screen.delayMillis2 + this.screen.delayMs);
                    return;
                }
                this.screen.playSound("partAAnswer00b.mp3");
                this.screen.delayMillis2 = this.screen.mediaPlayer.getDuration();
                this.screen.delayMs = 200;
                this.screen.handler.postDelayed(new ClapStep2(this.screen, 13), this.screen.delayMillis2 + this.screen.delayMs);
                return;
            case 10:
                this.screen.mcWrongText2.setText(this.screen.getString(R.string.wrong_ans_msg12));
                // Slides the correct-answer view in from the right edge while the wrong-answer
                // view slides off to the left. setFillAfter keeps both at their end positions once
                // the one-second animations finish.
                Animation anim1 = new TranslateAnimation(ScaledActivity.Device_Width, 0.0f, 0.0f, 0.0f);
                anim1.setDuration(1000L);
                anim1.setFillAfter(true);
                this.screen.correctAnsDisplay.startAnimation(anim1);
                Animation anim2 = new TranslateAnimation(0.0f, -ScaledActivity.Device_Width, 0.0f, 0.0f);
                anim2.setDuration(1000L);
                anim2.setFillAfter(true);
                this.screen.wrongAnsDisplay.startAnimation(anim2);
                // The clip name is built on what printAndStart returns, followed by answerBeats
                // and ".mp3".
                this.screen.playSound(AudioPlayer.printAndStart(new StringBuilder("!!! ** Voice **: "), ClapG67.answerBeats, " beat", System.out, "beat").append(ClapG67.answerBeats).append(".mp3").toString());
                this.screen.delayMillis2 = this.screen.mediaPlayer.getDuration();
                this.screen.delayMs = 200;
                this.screen.handler.postDelayed(new ClapStep2(this.screen, 11), this.screen.delayMillis2 + this.screen.delayMs);
                return;
            case 9:
                this.screen.answerLayoutC.setVisibility(View.GONE);
                ClapG67.announceClapping(this.screen);
                return;
            case 8:
                this.screen.backButton.setClickable(true);
                ClapG67.showTimeSignatureQuestion(this.screen);
                return;
            case 7:
                // Runs on the thread started by step 6. It switches the detector mode and turns
                // detection off before stopping the recording, then has processWave fill the note
                // arrays and return how many entries it found.
                ClapDetector.mode = 1;
                ClapDetector.detectionOn = 0;
                this.screen.audioRecorder.stopRecording();
                int noteNumber = WaveAnalyzer.processWave(ClapG67.audioBuffers, ClapG67.noteDurations, ClapG67.volumeLevels, ClapG67.noteValues, ClapG67.noteOffsets, 512, 0.6656d, 0, ClapG67.loopCounter);
                ClapG67.noteTotal = noteNumber;
                // Beat period in seconds and in 44.1 kHz samples. At a speed of 120, the period is
                // 0.5 s, or 22050 samples.
                ClapG67.questionRatio = 60.0d / ((double) ClapG67.questionSpeed);
                ClapG67.samplesPerPeriod = (int) (ClapG67.questionRatio * 44100.0d);
                ClapG67.deviationSamples = 6174;
                PrintStream stream = System.out;
                DebugLog.printValue(new StringBuilder("!!! Total data = ").append(noteNumber).append(" Period Sec = ").append(ClapG67.questionRatio).append(" Period Sample = ").append(ClapG67.samplesPerPeriod).append(", Deviated Sample = "), ClapG67.deviationSamples, stream);
                // Clears the first 500 entries of the per-clap arrays so values from an earlier
                // attempt cannot leak into this one. answerTimeBuffer is not cleared and is only
                // overwritten below.
                for (int i = 0; i < 500; i++) {
                    ClapG67.userNoteLabels[i] = 0;
                    ClapG67.userNoteTimes[i] = 0;
                    ClapG67.userNoteIsReal[i] = 0;
                    ClapG67.answerScoreBuffer[i] = 0;
                }
                // Rescales times to a 44100 Hz base when the buffer was recorded at another rate.
                // At 48000 Hz, a time of 48000 becomes 44100, so the later divisions by 44100 give
                // seconds.
                if (ClapG67.audioBuffers[0].sampleRate != 44100) {
                    for (int i = 0; i < noteNumber; i++) {
                        ClapG67.noteDurations[i] = (int) ((((double) ClapG67.noteDurations[i]) * 44100.0d) / ((double) ClapG67.audioBuffers[0].sampleRate));
                    }
                }
                ClapG67.sectionCount = 0;
                ClapG67.questionRoundCount = 0;
                for (int i2 = 0; i2 < ClapG67.noteTotal; i2++) {
                    DebugLog.printValue(new StringBuilder("!!! Note ").append(i2).append(": Time=").append(((double) ClapG67.noteDurations[i2]) / 44100.0d).append("sec Peak=").append(ClapG67.noteOffsets[i2]).append(", Power="), ClapG67.noteValues[i2], stream);
                    // Accepts an event with a peak of 20000 or more, or a peak from 15000 to 19999
                    // with power above 2500000, and marks it with userNoteIsReal 0. Events with a
                    // lower peak of 13000 or more are also kept, but marked 1 and counted in
                    // questionRoundCount. Anything lower is dropped.
                    if (ClapG67.noteOffsets[i2] > 19999 || (ClapG67.noteOffsets[i2] > 14999 && ClapG67.noteOffsets[i2] < 20000 && ClapG67.noteValues[i2] > 2500000)) {
                        if (ClapG67.noteOffsets[i2] > 19999) {
                            StringBuilder builder = new StringBuilder("!!! Found Sample ");
                            AudioPlayer.appendCount(ClapG67.sectionCount, 1, builder, " by High Peak");
                            builder.append(ClapG67.noteOffsets[i2]);
                            builder.append(" ");
                            DebugLog.printValue(builder, ClapG67.noteValues[i2], stream);
                        } else if (ClapG67.noteOffsets[i2] > 14999) {
                            StringBuilder builder = new StringBuilder("!!! Found Sample ");
                            AudioPlayer.appendCount(ClapG67.sectionCount, 1, builder, " by Lv 1 Low Peak + High Power");
                            builder.append(ClapG67.noteOffsets[i2]);
                            builder.append(" ");
                            DebugLog.printValue(builder, ClapG67.noteValues[i2], stream);
                        }
                        ClapG67.userNoteTimes[ClapG67.sectionCount] = ClapG67.noteDurations[i2];
                        ClapG67.answerTimeBuffer[ClapG67.sectionCount] = ClapG67.noteValues[i2];
                        ClapG67.answerScoreBuffer[ClapG67.sectionCount] = ClapG67.noteOffsets[i2];
                        ClapG67.userNoteIsReal[ClapG67.sectionCount] = 0;
                        ClapG67.sectionCount++;
                    } else if (ClapG67.noteOffsets[i2] > 12999) {
                        ClapG67.userNoteTimes[ClapG67.sectionCount] = ClapG67.noteDurations[i2];
                        ClapG67.answerTimeBuffer[ClapG67.sectionCount] = ClapG67.noteValues[i2];
                        ClapG67.answerScoreBuffer[ClapG67.sectionCount] = ClapG67.noteOffsets[i2];
                        ClapG67.userNoteIsReal[ClapG67.sectionCount] = 1;
                        ClapG67.questionRoundCount++;
                        ClapG67.sectionCount++;
                        stream.println("!!! Found Margin Sample " + (ClapG67.sectionCount + 1) + " by Very Low Peak ");
                    }
                }
                if (ClapG67.sectionCount != 0) {
                    // Share of kept events that came from the low-peak band. For example, 2 of 8
                    // gives 25. Zero kept events leaves it at 0 and avoids dividing by zero.
                    ClapG67.noisePercentage = (ClapG67.questionRoundCount * 100) / ClapG67.sectionCount;
                } else {
                    ClapG67.noisePercentage = 0;
                }
                stream.println("!!! After 1st Noise Engine");
                StringBuilder numberBuilder = AudioPlayer.printAndStart(AudioPlayer.printAndStart(new StringBuilder("!!! Total Clapping=").append(ClapG67.sectionCount).append(", Noise Clapping=").append(ClapG67.questionRoundCount).append(", Noise Percentage="), ClapG67.noisePercentage, stream, "!!! userClapping_Number="), ClapG67.sectionCount, ";", stream, "!!! userClapping_NoiseNumber=");
                stream.println(numberBuilder.append(ClapG67.questionRoundCount).append(";").toString());
                int index = 0;
                while (true) {
                    int groupIndex = index;
                    if (groupIndex >= ClapG67.sectionCount) {
                        break;
                    }
                    StringBuilder sb2 = new StringBuilder("!!! userClapping_Time[").append(groupIndex).append("]=");
                    SequenceUtil.appendFields(sb2, ClapG67.userNoteTimes[groupIndex], "; userClapping_Power[", groupIndex, "]=");
                    SequenceUtil.appendFields(sb2, ClapG67.answerTimeBuffer[groupIndex], "; userClapping_Peak[", groupIndex, "]=");
                    SequenceUtil.appendFields(sb2, ClapG67.answerScoreBuffer[groupIndex], "; userClapping_Noise[", groupIndex, "]=");
                    sb2.append(ClapG67.userNoteIsReal[groupIndex]);
                    stream.println(sb2.toString());
                    index = groupIndex + 1;
                }
                // Fewer than two kept claps records failure code 2 for the first song.
                if (ClapG67.sectionCount < 2) {
                    ClapG67.sectionResultCode[0] = 2;
                }
                // Hands the next step to the screen's handler instead of running it on this worker
                // thread. Step 8 works with views.
                this.screen.handler.postDelayed(new ClapStep2(this.screen, 8), 1L);
                return;
            case 6:
                ClapG67 clapG67 = this.screen;
                // The back button stays unclickable while step 7 analyses the recording, and step
                // 8 makes it clickable again.
                this.screen.backButton.setClickable(false);
                clapG67.musicPlayCount = 5;
                new Thread(new ClapStep2(this.screen, 7)).start();
                return;
            case 5:

                System.out.println("!!! partDRecordSong1b");
                // The two retry buttons appear in tutorial mode, or in debug mode until the
                // deduct-score reason has been shown. In debug mode after that, the reason is
                // shown instead. Otherwise, nothing happens.
                if (ExamConstants.isTutorialShown || (ExamConstants.isDebugMode && !this.screen.deductScoreShown)) {
                    this.screen.cantHearAgainBtn.setVisibility(View.VISIBLE);
                    this.screen.cantHearResultBtn.setVisibility(View.VISIBLE);
                    return;
                } else if (ExamConstants.isDebugMode) {
                    this.screen.showDeductScoreReason();
                    return;
                } else {
                    return;
                }
            case 4:
                ClapG67.onRecordingEnd(this.screen);
                return;
            case 3:
                this.screen.placeMarkingOne();
                return;
            case 2:

                this.screen.checkRecording();
                return;
            case 1:
                ClapG67.onRecordingEnd(this.screen);
                return;
            case 0:
                this.screen.checkRecording();
                return;
            default:
                // Reached for step 29, which step 28 posts, and for any other id without its own
                // case.
                this.screen.playRecordedSong();
                return;
        }
    }
}

package com.alrerio.abrsm8.sing;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alrerio.abrsm8.cadence.CadenceG8;
import com.alrerio.abrsm8.score.Score;

import audio.ClapDetector;
import audio.WaveAnalyzer;
import app.base.ScaledActivity;
import common.GlobalVar;
import app.sing.feedback.VoiceHintTask;
import app.sing.feedback.VoiceStep;

import java.io.PrintStream;

/**
 * Feedback screen for the sung piece. It reads the static result counters for song 0 and plays a
 * chain of voice clips, each step posting the next through uiHandler.
 */
public class SingG678 extends ScaledActivity
        implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    public static int speedCheckMode;
    public static int beatCheckMode;
    public static int goodNoteThreshold;
    public static int playbackPending;
    public static int journeyScore;
    public static boolean skipRequested;
    public static int maxMarkings;
    public static final int[] noteCount;
    public static final int[] noteIndex;
    public static final int[] noteTimesN;
    public static final int[] speedErrors;
    public static final int[] allCorrect;
    public static final int[] feedbackCategory;
    public static final int[][] longMissLen;
    public static final int[] frequencyErrors;
    public static final int[] individualMissCount;
    public static final int[][] minorErrorPositions;
    public static final int[] freqMinorErrors;
    public static final int[] lengthErrors;
    public static final int[] otherErrors;
    public static final int[] extraCount;
    public static final int[] criticalFailure;
    public static final int[][] missedNoteFlags;
    public static final int[][] noteStatus;
    public static final int[] drawFlags;
    public static final int[] accentLevels;
    public static final int[] drawType;
    public static final int[] drawPosition;
    public static final int[] drawActive;
    public static final int[] correctNotes;
    public static final String[] audioFileNames;

    public MenuItem menuItem;
    public long journeyPlayTime;
    public ImageView iconA;
    public ImageView iconB;
    public ImageView markingImageB;
    public ImageView leftMarkingView;
    public ImageView barline1;
    public TextView soundTestText;
    public ImageView footerImage;
    public Button buttonB;
    public TextView labelB;
    public ImageView bottomImage;
    public Button buttonC;
    public int sectionMode;
    public Button allDoneSmallButton;
    public ImageView extraImageThree;
    public ImageView extraImageFour;
    public int pendingCount;
    public ImageView noteIcon4;
    public ImageView helpIcon;
    public int centerOffset;
    public ImageView completedImage;
    public LottieAnimationView animationView;
    public MediaPlayer mediaPlayer;
    public Button skipButton;
    public RelativeLayout feedbackPanel;
    public ImageView headerImage2;
    public ImageView micIcon;
    public int defaultDelayMs = 2250;
    public boolean journeyFinished = false;
    public ClapDetector recorder = null;
    public int clipDuration = 0;
    public int delayMs = 200;
    public final Handler uiHandler = new Handler();

    /**
     * Leaves the sing part: adds this journey's play time to the global total, records the score,
     * and opens the next screen without an animation.
     */
    public final void moveToNextJourney() {
        PrintStream out = System.out;
        out.println("!!! moveToNextJourney()");
        feedbackPanel.setVisibility(View.GONE);
        stopFeedback();
        out.println("!!! GlobalVar.journeyPlayTimeLong pre: " + GlobalVar.journeyPlayTimeLong);
        // This is an accumulation, so calling this twice would count the same play time twice.
        GlobalVar.journeyPlayTimeLong += journeyPlayTime;
        out.println("!!! GlobalVar.journeyPlayTimeLong: " + GlobalVar.journeyPlayTimeLong);
        // The same score is written to both fields, so both start out equal at this point.
        GlobalVar.partAjourneyScore = journeyScore;
        out.println("!!! GlobalVar.partAjourneyScore: " + GlobalVar.partAjourneyScore);
        GlobalVar.partAjourneyScoreBeforeRepeatedOverTime = journeyScore;
        out.println("!!! GlobalVar.partAjourneyScoreBeforeRepeatedOverTime: "
                + GlobalVar.partAjourneyScoreBeforeRepeatedOverTime);
        out.println("!!! SingG678, GlobalVar.fullJourneyAnswerTimeTooLong 01: "
                + GlobalVar.fullJourneyAnswerTimeTooLong);
        out.println("!!! SingG678, GlobalVar.fullJourneyRepeatedTooMany 02: "
                + GlobalVar.fullJourneyRepeatedTooMany);
        // Set before startActivity so the rest of the class can tell the journey has ended.
        journeyFinished = true;
        // Grades up to 7 go to the score page, grade 8 continues with the cadence part
        startActivity(GlobalVar.currentGrade <= 7 ? new Intent(this, Score.class) : new Intent(this, CadenceG8.class));
        overridePendingTransition(0, 0);
        // Ends this activity so Back does not return to the feedback screen.
        finish();
    }

    /**
     * Plays back the recorded take once. Setting playbackPending to 0 stops a second call from
     * starting it again. If nothing is pending, hint task 1 is posted instead.
     */
    public final void startRecordedPlayback() {
        if(playbackPending == 1) {
            playbackPending = 0;
            System.out.println("!!! Playing User Singing 0");
            // Reset before playback starts, so evaluateSong keeps waiting until the new playback
            // reports that it is done.
            ClapDetector.playbackDone = 0;
            recorder.looping = true;
            // The result is only logged; hint task 0 is posted whether or not playback started.
            if (recorder.playAudio(this, WaveAnalyzer.getRecWavePath())) {
                System.out.println("!!! Successfully Start Play Wave Recorded Song 1");
            }

            uiHandler.postDelayed(new VoiceHintTask(this, 0), 200L);
        } else {
            uiHandler.postDelayed(new VoiceHintTask(this, 1), 200L);
        }

    }

    /**
     * Chooses the spoken verdict. Critical failures come first, then a fully correct take, then
     * one of six categories. The next step runs 200 ms after the clip ends, e.g. a 3400 ms clip
     * posts its task at 3600 ms.
     */
    public final void evaluateSong() {
        // Wait until the recorded take has been played back
        if(ClapDetector.playbackDone == 0) {
            // Hands off to hint task 3 after one second instead of judging before playback has
            // finished.
            uiHandler.postDelayed(new VoiceHintTask(this, 3), 1000L);
            return;
        }

        ScaledActivity.placeView(skipButton, 40, 830, 200, 90);
        float skipY = headerImage2.getY() + headerImage2.getLayoutParams().height;
        PrintStream out = System.out;
        out.println("!!! skipYpos: " + skipY);
        // Overrides the Y set by placeView so the button sits just below the bottom edge of
        // headerImage2.
        skipButton.setY(skipY);
        skipButton.setVisibility(View.VISIBLE);
        skipRequested = false;

        int failure = criticalFailure[0];
        int duration;
        VoiceHintTask nextTask;
        // Codes 1, 2 and 3 each have their own clip; any other positive code uses clip 17 and task
        // 7.
        if(failure > 0) {
            if(failure == 1) {
                // ** Voice **
                out.println("!!! ** Voice ** In this piece, you have sung with too low eneregy and I cannot hear it well");
                playPrimarySound(audioFileNames[15]);
                // Read right after starting the clip, so the delay follows the clip that is now
                // playing.
                duration = mediaPlayer.getDuration();
                nextTask = new VoiceHintTask(this, 4);
            } else if(failure == 2) {
                // ** Voice **
                out.println("!!! ** Voice ** In this piece, you have sung too few notes and you need to sing the whole piece and I cannot give comment. ");
                playPrimarySound(audioFileNames[16]);
                duration = mediaPlayer.getDuration();
                nextTask = new VoiceHintTask(this, 5);
            } else if(failure == 3) {
                // ** Voice **
                out.println("!!! ** Voice ** Mmm.. it seems that although some notes are correct, you are a little bit nervous in singing.");
                playPrimarySound(audioFileNames[18]);
                duration = mediaPlayer.getDuration();
                nextTask = new VoiceHintTask(this, 6);
            } else {
                // ** Voice **
                out.println("!!! ** Voice ** Mmm.. it seems that you have not followed the piece to sing and I cannot give comment. ");
                playPrimarySound(audioFileNames[17]);
                duration = mediaPlayer.getDuration();
                nextTask = new VoiceHintTask(this, 7);
            }
            uiHandler.postDelayed(nextTask, duration + 200);
            return;
        }

        out.println("!!! No Critical Failure at song 0");
        allCorrect[0] = 0;
        // Unlike the category tests below, this test also needs speedErrors to be zero.
        if(frequencyErrors[0] == 0 && individualMissCount[0] == 0 && extraCount[0] == 0 && freqMinorErrors[0] == 0
                && lengthErrors[0] == 0 && otherErrors[0] == 0 && speedErrors[0] == 0 && noteTimesN[0] == 0) {
            allCorrect[0] = 1;
        }

        if(allCorrect[0] == 1) {
            // ** Voice **
            out.println("!!! ** Voice ** Wow! Very Good. Frequency, Timing, Start Time and Speed are correct!");
            playPrimarySound(audioFileNames[103]);
            duration = mediaPlayer.getDuration();
            nextTask = new VoiceHintTask(this, 13);
        } else {
            // Pick the feedback category from the error counts; speed errors are handled later
            feedbackCategory[0] = 0;
            // The tests run in order and each later one needs the category to still be 0, so the
            // first match wins. Category 1 means only a speed error remains, since the take did
            // not count as fully correct.
            if(frequencyErrors[0] == 0 && individualMissCount[0] == 0 && extraCount[0] == 0 && freqMinorErrors[0] == 0
                    && lengthErrors[0] == 0 && otherErrors[0] == 0 && noteTimesN[0] == 0) {
                feedbackCategory[0] = 1;
            }
            // Reached only when category 1 failed. With every other counter at zero, this means
            // one or two slight frequency errors.
            if(feedbackCategory[0] == 0 && frequencyErrors[0] == 0 && individualMissCount[0] == 0 && extraCount[0] == 0
                    && freqMinorErrors[0] < 3 && lengthErrors[0] == 0 && otherErrors[0] == 0 && noteTimesN[0] == 0) {
                feedbackCategory[0] = 2;
            }
            // Only the length deviation (noteTimesN) is nonzero.
            if(feedbackCategory[0] == 0 && frequencyErrors[0] == 0 && individualMissCount[0] == 0 && extraCount[0] == 0
                    && freqMinorErrors[0] == 0 && lengthErrors[0] == 0 && otherErrors[0] == 0 && noteTimesN[0] != 0) {
                feedbackCategory[0] = 3;
            }
            // Exactly one length error; two or more fall through to category 0.
            if(feedbackCategory[0] == 0 && frequencyErrors[0] == 0 && individualMissCount[0] == 0 && extraCount[0] == 0
                    && freqMinorErrors[0] == 0 && lengthErrors[0] == 1 && otherErrors[0] == 0 && noteTimesN[0] == 0) {
                feedbackCategory[0] = 4;
            }
            // Exactly one extra note; two or more fall through to category 0.
            if(feedbackCategory[0] == 0 && frequencyErrors[0] == 0 && individualMissCount[0] == 0 && extraCount[0] == 1
                    && freqMinorErrors[0] == 0 && lengthErrors[0] == 0 && otherErrors[0] == 0 && noteTimesN[0] == 0) {
                feedbackCategory[0] = 5;
            }

            int category = feedbackCategory[0];
            if(category == 0) {
                // Strictly greater: a correct-note count equal to goodNoteThreshold gets the "a
                // number of issues" clip.
                if(correctNotes[0] > goodNoteThreshold) {
                    // ** Voice **
                    out.println("!!! ** Voice ** Quite Good. I just hear low number of issues.");
                    playPrimarySound(audioFileNames[26]);
                    duration = mediaPlayer.getDuration();
                    nextTask = new VoiceHintTask(this, 19);
                } else {
                    // ** Voice **
                    out.println("!!! ** Voice ** Mmm.. I hear a number of issues");
                    playPrimarySound(audioFileNames[27]);
                    duration = mediaPlayer.getDuration();
                    nextTask = new VoiceHintTask(this, 20);
                }
            } else if(category == 1) {
                // ** Voice **
                out.println("!!! ** Voice ** Very good. Frequency and Timing both are correct");
                playPrimarySound(audioFileNames[28]);
                duration = mediaPlayer.getDuration();
                nextTask = new VoiceHintTask(this, 22);
            } else if(category == 2) {
                // ** Voice **
                if(freqMinorErrors[0] > 1) {
                    out.println("!!! ** Voice ** Quiet Good. Except there are slight frequency deviation in these notes,");
                    playPrimarySound(audioFileNames[29]);
                } else {
                    out.println("!!! ** Voice ** Quiet Good. Except there is slight frequency deviation in this notes,");
                    playPrimarySound(audioFileNames[30]);
                }
                duration = mediaPlayer.getDuration();
                out.println("!!! Slight Found in song 0: " + freqMinorErrors[0]);
                // drawType 1 marks a slight frequency error. Positions in minorErrorPositions
                // start at index 1, so the marking at drawIndex comes from drawIndex + 1.
                for(int drawIndex = 0; drawIndex < freqMinorErrors[0]; ++drawIndex) {
                    drawFlags[drawIndex] = 1;
                    accentLevels[drawIndex] = noteIndex[0];
                    drawType[drawIndex] = 1;
                    drawPosition[drawIndex] = minorErrorPositions[0][drawIndex + 1];
                    drawActive[drawIndex] = 1;

                    switch (drawIndex) {
                        case 0:
                            // The hint tasks for each marking are posted with the same one-second
                            // delay, so they run together, independently of the clip's length.
                            uiHandler.postDelayed(new VoiceHintTask(this, 23), 1000L);
                            break;
                        case 1:
                            uiHandler.postDelayed(new VoiceHintTask(this, 24), 1000L);
                            break;
                        case 2:
                            uiHandler.postDelayed(new VoiceHintTask(this, 25), 1000L);
                            break;
                    }
                }
                nextTask = new VoiceHintTask(this, 26);
            } else if(category == 3) {
                // ** Voice **
                if(noteTimesN[0] < 0) {
                    out.println("!!! ** Voice ** Quite Good. Frequency and timing are correct. But you have sung music with higher....");
                    playPrimarySound(audioFileNames[31]);
                } else {
                    out.println("!!! ** Voice ** Quite Good. Frequency and timing are correct. But you have sung music with lower....");
                    playPrimarySound(audioFileNames[32]);
                }
                duration = mediaPlayer.getDuration();
                nextTask = new VoiceHintTask(this, 27);
            } else if(category == 4) {
                // ** Voice **
                out.println("!!! ** Voice ** Good. Frequency and timing are almost correct.");
                playPrimarySound(audioFileNames[33]);
                duration = mediaPlayer.getDuration();
                nextTask = new VoiceHintTask(this, 28);
            } else {
                if(category != 5) {
                    return;
                }
                // ** Voice **
                out.println("!!! ** Voice ** Good. Frequency and timing are almost correct.");
                playPrimarySound(audioFileNames[33]);
                duration = mediaPlayer.getDuration();
                nextTask = new VoiceHintTask(this, 29);
            }
        }
        uiHandler.postDelayed(nextTask, duration + 200);
    }

    public final void giveMistakeFeedback() {
        // ** Voice **
        System.out.println("!!! ** Voice ** You have sung in a messy way. Please stay clam and you can sing better la.");
        playPrimarySound(audioFileNames[22]);

        clipDuration = mediaPlayer.getDuration();
        delayMs = 200;
        uiHandler.postDelayed(new VoiceHintTask(this, 11), clipDuration + delayMs);
    }

    public final void nextFeedbackStep12() {
        // ** Voice **
        System.out.println("!!! ** Voice ** Please remember to keep this quality!");
        playPrimarySound(audioFileNames[36]);

        clipDuration = mediaPlayer.getDuration();
        delayMs = 200;
        uiHandler.postDelayed(new VoiceStep(this, 0), clipDuration + delayMs);
    }

    /**
     * With no speed error it goes straight to skipToSliding. Otherwise it draws the speed markings
     * and names the direction: a positive count means faster, a negative one uses clip 43.
     */
    public final void rewrittenCheckSpeedError13() {
        // ** Voice **
        removeWarningIcons();
        if(speedErrors[0] == 0) {
            System.out.println("!!! No speed error. No need to say. Go to conclusion Directly");
            skipToSliding();
        } else {
            System.out.println("!!! Speed Error found. Go to check what error.");

            removeWarningIcons();

            // The modes are set before the speed markings are drawn.
            speedCheckMode = 0;

            beatCheckMode = 1;
            sectionMode = 1;

            showSpeedMarkings();

            if(speedErrors[0] > 0) {
                // ** Voice **
                System.out.println("!!! ** Voice ** Mm.. you have sung faster than required.");
                playPrimarySound(audioFileNames[42]);

            } else {
                // ** Voice **
                System.out.println("!!! ** Voice ** Mm.. you have sung lower than required.");
                playPrimarySound(audioFileNames[43]);

            }

            clipDuration = mediaPlayer.getDuration();
            delayMs = 200;
            uiHandler.postDelayed(new VoiceStep(this, 15), clipDuration + delayMs);
        }


    }

    /**
     * A zero length deviation moves on to the missed-note check with no clip. Otherwise the higher
     * or lower clip plays, then VoiceStep 17 runs.
     */
    public final void rewrittenCheckLength14() {
        // ** Voice **
        if(noteTimesN[0] == 0) {
            checkMissedNotes();
        } else {
            if(noteTimesN[0] < 0) {
                System.out.println("!!! ** Voice ** You have sung the music with higher");
                playPrimarySound(audioFileNames[48]);

            } else {
                System.out.println("!!! ** Voice ** You have sung the music with lower");
                playPrimarySound(audioFileNames[49]);

            }

            clipDuration = mediaPlayer.getDuration();
            delayMs = 200;
            uiHandler.postDelayed(new VoiceStep(this, 17), clipDuration + delayMs);
        }
    }

    /**
     * Total misses are the individual misses plus the length of each long miss. longMissLen is
     * read from index 1 through frequencyErrors[0], so frequencyErrors acts as the count of
     * long-miss entries.
     */
    public final void checkMissedNotes() {
        removeWarningIcons();


        int totalMiss = individualMissCount[0];
        if(frequencyErrors[0] > 0) {
            for(int k = 1; k < (frequencyErrors[0] + 1); ++k) {
                totalMiss = totalMiss + longMissLen[0][k];
            }
        }

        // With nothing missed, no clip plays here and the frequency check runs at once.
        if(totalMiss == 0) {
            System.out.println("!!! No Missed note. Nothing to say. Go to check frequency accuracy directly");
            checkFrequencyAccuracy();
        } else {
            int drawIndex = 0;

            // The plural or singular clip depends on totalMiss. The markings below come from
            // missedNoteFlags instead, so their number can differ from it.
            if(totalMiss > 1) {
                // ** Voice **
                System.out.println("!!! ** Voice ** I cannot hear these notes.");
                playPrimarySound(audioFileNames[57]);

            } else {
                // ** Voice **
                System.out.println("!!! ** Voice ** I cannot hear this note.");
                playPrimarySound(audioFileNames[58]);

            }


            int duration = mediaPlayer.getDuration();

            // Mark at most maxMarkings missed notes on the score
            for(int n = 0; n < noteCount[0]; ++n) {
                // A note is marked when its flag is -1, unless its status is 4. drawType 0 marks a
                // missed note.
                if(missedNoteFlags[0][n] == -1) {
                    if(noteStatus[0][n] != 4) {
                        // Notes found after maxMarkings have been placed are skipped. Only the
                        // first three placements call a placement method.
                        if (drawIndex < maxMarkings) {
                            System.out.println("!!! Hello Song 0 Missed Note at " + n + " Drawing");
                            drawFlags[drawIndex] = 1;
                            accentLevels[drawIndex] = noteIndex[0];
                            drawType[drawIndex] = 0;
                            drawPosition[drawIndex] = n;
                            drawActive[drawIndex] = 1;

                            switch (drawIndex) {
                                case 0:
                                    placeFirstMarkings();
                                    break;
                                case 1:
                                    placeSecondMarkings();
                                    break;
                                case 2:
                                    showMarkings();
                                    break;
                            }
                            ++drawIndex;
                        }
                    }
                }
            }

            // Uses the missed-note clip's duration read above; the delay does not depend on how
            // many markings were placed.
            uiHandler.postDelayed(new VoiceStep(this, 21), duration + 200);
        }
    }

    /**
     * Introduces the frequency-accuracy part and continues with VoiceStep 23 200 ms after the
     * clip.
     */
    public final void checkFrequencyAccuracy() {
        removeWarningIcons();


        // ** Voice **
        System.out.println("!!! ** Voide ** About the frequency accuracy,");
        playPrimarySound(audioFileNames[60]);


        clipDuration = mediaPlayer.getDuration();
        delayMs = 200;
        uiHandler.postDelayed(new VoiceStep(this, 23), clipDuration + delayMs);
    }

}

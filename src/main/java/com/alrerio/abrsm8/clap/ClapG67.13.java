package com.alrerio.abrsm8.clap;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alrerio.abrsm8.R;

import java.io.PrintStream;

import app.base.ScaledActivity;

import audio.ClapDetector;
import audio.WaveAnalyzer;

import app.audio.ClapFeedbackTask3;
import app.audio.ClapGameStart;
import flow.ClapPlaybackTask;
import app.audio.ClapStepRunnable;

import app.audio.paths.DebugLog;
import app.settings.ExamConstants;

/**
 * Clapping-test screen. It plays the piece, replays the recording, then chains spoken feedback
 * clips through delayed tasks keyed by integer codes.
 */
public class ClapG67 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    /**
     * These statics outlive any single activity instance and are shared with the task classes that
     * receive this activity.
     */
    public static int scoreAnimSteps;
    public static int scoreSheetReady;
    public static int layoutComplete;
    public static int clapDelay;
    public static int progressIndex;
    /**
     * Set when a section starts and cleared once song 0 passes the critical-failure check.
     */
    public static boolean introRunning; // We are in section intro
    public static int questionIndex;
    public static RelativeLayout scoreContainer;

    public static final int[] noteTimesArray;
    public static final int[] clapNoteHits;
    public static final int[] speedErrorCount;
    public static final int[] perfectCheckFlag;
    public static final int[] resultCategory;
    public static final int[] individualMissedCount;
    public static final int[][] answerOffsets;
    public static final int[] slightErrorCount;
    public static final int[] seriousErrorCount;
    public static final int[] extraNoteCount;
    public static final int[] sectionResultCode;  // Critical failure code
    public static final int[] missedFlags;
    public static final int[] frequencyOffsets;
    public static final int[] missedStatus;
    public static final int[] missedPositions;
    public static final int[] missedFlagsB;
    public static final int[] scoreValues;

    public static final String[] musicFilesSet6;
    public static final String[] musicFiles;

    public Button replayButton;
    public MenuItem menuItem;
    public LottieAnimationView musicAnimation;
    public LottieAnimationView correctAnim;
    public Button skipButton;
    public RelativeLayout introLayout;
    public int playMode;

    public ImageView pointerImage, feedbackImage,
        scoreIcon3, scoreIcon4, scoreIcon5, scoreIcon6, leftBarLine1, rightBarLine1,
        mascotImage, scoreIcon8, scoreIcon9;
    public Button sectionStartBtn;
    public ImageView scoreIcon10;
    public RelativeLayout hintLayout;
    public ImageView scoreIcon11, leftBarLine2, leadingImage,
        scoreIcon12, scoreIcon13, scoreIcon14, scoreIcon15;
    public ImageView backgroundImage2;
    public ImageView clapIconB;
    public int beatImageOffsetX;
    public ImageView leftBarLine3;
    public MediaPlayer mediaPlayer;
    public ImageView rightBarLine3;
    public MediaPlayer musicPlayer;
    public TextView titleText;
    public TextView hintText1;
    public TextView hintText2;
    public ImageView bannerImage;
    public TextView hintText3;
    public TextView hintText4;
    public ImageView iconImage;
    public Button nextButton;
    public Button backButton;
    public RelativeLayout buyMoreLayout;

    public ClapDetector audioRecorder = null;
    public int animationStep = 0; // Animation step of score sheet
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so all
     * posted tasks run on that thread.
     */
    public final Handler handler = new Handler();
    public int delayMillis2 = 0;
    public int delayMs = 0;

    // Slides the score sheet step by step, then removes its views once done
    public final void animateScoreViewOut() {
        // Each call moves every score view to the x position for the current step and decrements
        // the counter. Once it reaches 0, the views are removed.
        int steps = scoreAnimSteps;
        int xPos = 0;
        if (steps > 0 && scoreSheetReady == 1) {
            switch (steps) {
                case 1:
                    xPos = 770;
                    break;
                case 2:
                    xPos = 578;
                    break;
                case 3:
                    xPos = 450;
                    break;
                case 4:
                case 6:
                    xPos = 386;
                    break;
                case 5:
                    xPos = 354;
                    break;
                // Steps above 6 match no case and leave xPos at 0.
                default:
                    break;
            }
            ScaledActivity.centerImageViewX(pointerImage, xPos);
            ScaledActivity.centerImageViewX(feedbackImage, xPos);
            ScaledActivity.centerImageViewX(scoreIcon3, xPos);
            ScaledActivity.centerImageViewX(scoreIcon4, xPos);
            ScaledActivity.centerImageViewX(scoreIcon5, xPos);
            ScaledActivity.centerImageViewX(scoreIcon6, xPos);
            // Bar lines sit 339 px either side of the centre. For example, step 1 gives 770, which
            // puts the bars at 431 and 1109.
            int leftX = xPos - 339;
            ScaledActivity.centerImageViewX(leftBarLine1, leftX);
            int rightX = xPos + 339;
            ScaledActivity.centerImageViewX(rightBarLine1, rightX);

            ScaledActivity.centerImageViewX(mascotImage, xPos);
            ScaledActivity.centerImageViewX(scoreIcon8, xPos);
            ScaledActivity.centerImageViewX(scoreIcon9, xPos);
            ScaledActivity.centerImageViewX(scoreIcon10, xPos);
            ScaledActivity.centerImageViewX(scoreIcon11, xPos);
            ScaledActivity.centerImageViewX(leftBarLine2, leftX);
            ScaledActivity.centerImageViewX(leadingImage, rightX);

            ScaledActivity.centerImageViewX(scoreIcon12, xPos);
            ScaledActivity.centerImageViewX(scoreIcon13, xPos);
            ScaledActivity.centerImageViewX(scoreIcon14, xPos);
            ScaledActivity.centerImageViewX(scoreIcon15, xPos);
            ScaledActivity.centerImageViewX(clapIconB, xPos);
            ScaledActivity.centerImageViewX(leftBarLine3, leftX);
            ScaledActivity.centerImageViewX(rightBarLine3, rightX);
            scoreAnimSteps--;
            // The next step is scheduled 10 ms later, so the slide runs across frames instead of
            // blocking the UI thread.
            handler.postDelayed(new ClapStepRunnable(this, 26), 10L);
        } else {
            PrintStream out = System.out;
            DebugLog.appendAndPrint(new StringBuilder("!!! Prepare to remove score view "), scoreSheetReady, out);
            if (scoreSheetReady == 1) {
                out.println("!!! Remove score view now. ");
                scoreContainer.removeView(pointerImage);
                scoreContainer.removeView(feedbackImage);
                scoreContainer.removeView(scoreIcon3);
                scoreContainer.removeView(scoreIcon4);
                scoreContainer.removeView(scoreIcon5);
                scoreContainer.removeView(scoreIcon6);
                scoreContainer.removeView(leftBarLine1);
                scoreContainer.removeView(rightBarLine1);

                scoreContainer.removeView(mascotImage);
                scoreContainer.removeView(scoreIcon8);
                scoreContainer.removeView(scoreIcon9);
                scoreContainer.removeView(scoreIcon10);
                scoreContainer.removeView(scoreIcon11);
                scoreContainer.removeView(leftBarLine2);
                scoreContainer.removeView(leadingImage);

                scoreContainer.removeView(scoreIcon12);
                scoreContainer.removeView(scoreIcon13);
                scoreContainer.removeView(scoreIcon14);
                scoreContainer.removeView(scoreIcon15);
                scoreContainer.removeView(clapIconB);
                scoreContainer.removeView(leftBarLine3);
                scoreContainer.removeView(rightBarLine3);
                // Cleared so that a later call removes nothing a second time.
                scoreSheetReady = 0;
            }
        }

    }

    public final void playRecordedSong() {        // Start play voice overlay
        if (layoutComplete == 1) {
            // layoutComplete is consumed here, so the recorded song starts only once per time the
            // flag is set.
            layoutComplete = 0;
            // Reset before playback so that showSkipButton keeps polling until it becomes nonzero
            // again.
            ClapDetector.playbackDone = 0;
            // audioRecorder starts as null and must be assigned before layoutComplete is set to 1.
            ClapDetector recorder = audioRecorder;
            recorder.looping = true;
            if (recorder.playAudio(this, WaveAnalyzer.getRecWavePath())) {
                System.out.println("!!! Successfully Start Play Wave Recorded Song 1");
            }
            handler.postDelayed(new ClapPlaybackTask(this, 0), 200L);

        } else {
            // Layout not finished yet. The check is retried every 200 ms.
            handler.postDelayed(new ClapPlaybackTask(this, 1), 200L);
        }
    }

    public final void showSkipButton() {
        if (ClapDetector.playbackDone == 0) {
            // Polls once a second until playback is reported done. Only then does the skip button
            // appear and feedback start.
            handler.postDelayed(new ClapPlaybackTask(this, 2), 1000L);
        } else {
            ScaledActivity.setButtonRelativeLayout(skipButton, 40, 830, 200, 90);
            // Places the skip button directly under the pointer image: its top y plus its layout
            // height.
            float skipYpos = pointerImage.getY() + pointerImage.getLayoutParams().height;
            System.out.println("!!! skipYpos: " + skipYpos);
            skipButton.setY(skipYpos);
            skipButton.setVisibility(View.VISIBLE);
            playResultFeedback();
        }
    }

    public final void playResultFeedback() {
        String file1;
        int mLength;
        // Process Song 0 result. Critical Failure check
        if (sectionResultCode[0] > 0) {
            if (sectionResultCode[0] == 2) {
                System.out.println("!!! ** Voice ** In this piece, you have clapped too few notes and I cannot hear clearly. You need to clap the whole piece strongly. I cannot give comment. ");
                playSound("partB5Answer01g1.mp3");
                mLength = mediaPlayer.getDuration();
                delayMillis2 = mLength;
                delayMs = 200;
                // The next task runs 200 ms after the clip ends. For example, a 3000 ms clip gives
                // a 3200 ms delay. The duration and gap are also kept in delayMillis2 and delayMs.
                handler.postDelayed(new ClapPlaybackTask(this, 4), mLength + 200);

            } else if (sectionResultCode[0] == 3) {
                System.out.println("!!! ** Voice ** In this piece, you have clapped too many times and the clapping is deviated from the requirement seriously. I cannot give comment. ");

                playSound("partB5Answer01g2.mp3");

                mLength = mediaPlayer.getDuration();
                delayMillis2 = mLength;

                delayMs = 200;
                handler.postDelayed(new ClapPlaybackTask(this, 5), mLength + 200);

            } else if (sectionResultCode[0] == 4) {
                System.out.println("!!! ** Voice ** Mmm.. it seems that you have not followed the piece to clap and I cannot give comment.");
                playSound("partB5Answer01g4.mp3");

                mLength = mediaPlayer.getDuration();
                delayMillis2 = mLength;

                delayMs = 200;
                handler.postDelayed(new ClapPlaybackTask(this, 6), mLength + 200);

            } else {
                System.out.println("!!! ** Voice ** Mmm.. it seems that the speed of clapping is deviated from requirement seriously and I cannot give comment. ");
                playSound("partB5Answer01g3.mp3");

                mLength = mediaPlayer.getDuration();
                delayMillis2 = mLength;

                delayMs = 200;
                handler.postDelayed(new ClapPlaybackTask(this, 7), mLength + 200);
            }

        } else {
            System.out.println("!!! No Critical Failure at song 0");
            introRunning = false;
            // ===== CHECK Perfect FIRST : ONLY FOR Song 0 =====
            perfectCheckFlag[0] = 0;
            if (individualMissedCount[0] == 0) {
                System.out.println("!!! Song 0 Perfect Check: Missed Note Clear");
                if (extraNoteCount[0] == 0) {
                    System.out.println("!!! Song 0 Perfect Check: Extra Note Clear");
                    if (slightErrorCount[0] == 0 && seriousErrorCount[0] == 0) {
                        System.out.println("!!! Song 0 Perfect Check: Time Error Clear");
                        // A speed value of exactly +5 or -5 counts as clear, the same as 0.
                        if ((speedErrorCount[0] == 0) || (Math.abs(speedErrorCount[0]) == 5)) {
                            System.out.println("!!! Song 0 Perfect Check: Speed Error Clear");
                            perfectCheckFlag[0] = 1;
                        }
                    }
                }
            }
            //======================================================================
            if (perfectCheckFlag[0] == 1) {
                // ===== VOICE COMMENT: PERFECT =====
                System.out.println("!!! ** Voice ** Wow! Very Good. Timing and Speed of all clappings are all correct!");
                playSound("partB5Answer021.mp3");

                mLength = mediaPlayer.getDuration();
                handler.postDelayed(new ClapPlaybackTask(this, 8), mLength + 200);

            } else {
                // Initialize result categorization
                resultCategory[0] = 0; // 0 = not categorized yet

                // No missed, extra or mistimed notes
                if (individualMissedCount[0] == 0 && extraNoteCount[0] == 0 && slightErrorCount[0] == 0 && seriousErrorCount[0] == 0) {
                    resultCategory[0] = 1;
                }

                // Minor issues (only slight errors, fewer than 3)
                if (resultCategory[0] == 0 && individualMissedCount[0] == 0 && extraNoteCount[0] == 0 && slightErrorCount[0] < 3 && seriousErrorCount[0] == 0) {
                    resultCategory[0] = 2;
                }

                // Only one serious time error
                if (resultCategory[0] == 0 && individualMissedCount[0] == 0 && extraNoteCount[0] == 0 && slightErrorCount[0] == 0 && seriousErrorCount[0] == 1) {
                    resultCategory[0] = 4;
                }

                // Only one extra note
                if (resultCategory[0] == 0 && individualMissedCount[0] == 0 && extraNoteCount[0] == 1 && slightErrorCount[0] == 0 && seriousErrorCount[0] == 0) {
                    resultCategory[0] = 5;
                }

                if (resultCategory[0] == 0) {
                    // Neither clip says perfect. The milder one is chosen only when scoreValues[0]
                    // is strictly greater than clapDelay.
                    if (scoreValues[0] > clapDelay) {
                        System.out.println("!!! ** Voice ** Quite Good. I just have heard some minor issues.");
                        playSound("partBAnswer024.mp3");

                        mLength = mediaPlayer.getDuration();
                        handler.postDelayed(new ClapPlaybackTask(this, 9), mLength + 200);
                    } else {
                        System.out.println("!!! * Voice ** Mmm.. I have heard some problems in your clappings");
                        playSound("partB5Answer025.mp3");

                        mLength = mediaPlayer.getDuration();
                        handler.postDelayed(new ClapPlaybackTask(this, 10), mLength + 200);
                    }
                } else if (resultCategory[0] == 1) {
                    System.out.println("!!! ** Voice ** Very good. Timing of all clappings are correct");
                    playSound("partB5Answer026.mp3");

                    mLength = mediaPlayer.getDuration();
                    handler.postDelayed(new ClapPlaybackTask(this, 11), mLength + 200);

                } else if (resultCategory[0] == 2) {
                    // Slight timing errors - Show missed clapping arrows directly
                    if (slightErrorCount[0] > 1) {
                        System.out.println("!!! ** Voice ** Quiet Good. Except there are slight timing deviation in these clappings,");
                        file1 = "partB5Answer0271.mp3";
                    } else { // Only 1
                        System.out.println("!!! ** Voice ** Quiet Good. Except there is slight timing deviation in this clapping,");
                        file1 = "partB5Answer0272.mp3";
                    }
                    playSound(file1);
                    mLength = mediaPlayer.getDuration();
                    DebugLog.appendAndPrint(new StringBuilder("!!! Slight Found in song 0: "), slightErrorCount[0], System.out);

                    // slightErrorCount[0] is 1 or 2 here, so the loop runs at most twice and
                    // writes only indexes 0 and 1 of the missed arrays.
                    for (int i = 0; i < slightErrorCount[0]; i++) {
                        missedFlags[i] = 1; // Mark slight error of this arrow
                        frequencyOffsets[i] = noteTimesArray[0];
                        missedStatus[i] = 1; // Will be displayed
                        // answerOffsets[0] holds its per-note positions from index 1 onward, so
                        // arrow i reads element i + 1.
                        missedPositions[i] = answerOffsets[0][i + 1];
                        missedFlagsB[i] = 1;

                        switch (i) {
                            case 0: // Show the first arrow
                                // Arrows are posted 1000 ms after the voice starts, so they appear
                                // while the clip is still playing. The follow-up task waits for
                                // the full clip.
                                handler.postDelayed(new ClapPlaybackTask(this, 12), 1000L);
                                break;
                            case 1: // Show the second arrow
                                handler.postDelayed(new ClapPlaybackTask(this, 13), 1000L);
                                break;
                            case 2: // Show the third arrow
                                handler.postDelayed(new ClapPlaybackTask(this, 15), 1000L);
                                break;
                        }
                    }
                    handler.postDelayed(new ClapPlaybackTask(this, 16), mLength + 200);
                } else if (resultCategory[0] == 4) {
                    System.out.println("!!! ** Voice ** Good. Timing of clappings are almost correct.");
                    playSound("partB5Answer029.mp3");

                    mLength = mediaPlayer.getDuration();
                    handler.postDelayed(new ClapPlaybackTask(this, 17), mLength + 200);

                } else if (resultCategory[0] == 5) {
                    System.out.println("!!! ** Voice ** Good. Timing of clappings are almost correct.");
                    playSound("partB5Answer029.mp3");
                    mLength = mediaPlayer.getDuration();
                    handler.postDelayed(new ClapPlaybackTask(this, 18), mLength + 200);
                }
            }
            //======================================================================
        }
    }

    public void startSection(View view) {
        // Disable the start button at once after pressing
        sectionStartBtn.setEnabled(false);
        sectionStartBtn.setClickable(false);

        // We are in intro
        introRunning = true;

        // Stop Media Player
        if (mediaPlayer != null) {
            // The player is reset only if it is currently playing. An idle or prepared player is
            // left as it is.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.reset();
            }
        }
        introLayout.setVisibility(View.GONE);

        hintLayout.setVisibility(View.VISIBLE);

        if (ExamConstants.isTutorialShown) {
            playMode = 1;

            System.out.println("!!! Playing song ... 3rd time");
            musicAnimation.clearAnimation();
            musicAnimation.setAnimation("json_animation/playMusic.json");

            // questionIndex is 1-based
            if (ExamConstants.gradeLevel == 6) {
                // questionIndex must be at least 1. A value of 0 would read index -1 and throw.
                playMusic(musicFilesSet6[questionIndex - 1]);
            } else {
                playMusic(musicFiles[questionIndex - 1]);
            }
            // The follow-up waits 100 ms past the end of the piece.
            int mLength = musicPlayer.getDuration() + 100;

            titleText.setText(getString(R.string.clap_music_whole));
            musicAnimation.h();
            handler.postDelayed(new ClapFeedbackTask3(this, 10), mLength);

        } else {
            // Without the tutorial, playMode 2 goes to the playback path instead of playing the
            // piece here.
            playMode = 2;
            startMusicPlayback();
        }
    }

    public final void playTimingComment() {
        removeOverlayViews();
        System.out.println("!!! ** Voice ** About the timing accuracy,");
        playSound("partB5Answer051.mp3");

        int mLength = delayMillis2 = mediaPlayer.getDuration();

        delayMs = 200;
        handler.postDelayed(new ClapGameStart(this, 18), mLength + 200);
    }

    public final void showExtraNoteComment() {
        removeOverlayViews();
        if (extraNoteCount[0] > 0) {
            System.out.println("!!! ** Voice ** And, please only clap the notes in the music");
            playSound("partB5Answer06.mp3");
            int mLength = mediaPlayer.getDuration();
            handler.postDelayed(new ClapFeedbackTask3(this, 2), mLength + 200);
        } else {
            System.out.println("!!! No extra note. No need to say/ Go to check speeddirectly");
            playSpeedComment();
        }
    }

    public final void playSpeedComment() {
        removeOverlayViews();

        // Only 0 skips the speed comment here. A value of ±5, which the perfect check accepted,
        // still plays it.
        if (speedErrorCount[0] == 0) {
            System.out.println("!!! Speed is correct. No need to say any. Go to conclusion");
            playConclusionComment();
        } else {
            System.out.println("!!! ** Voice ** Last point is...");
            playSound("partB5Answer081.mp3");
            int mLength = mediaPlayer.getDuration();
            handler.postDelayed(new ClapFeedbackTask3(this, 6), mLength + 200);
        }
    }

    public final void playConclusionComment() {
        // Remove overlay view before final comment
        removeExtraOverlayView();
        int mLength = 0;
        int gap;
        System.out.println("!!! No Sliding in clapping");
        // A perfect result skips the "Overall" clip, and the final task is posted with no delay.
        if (perfectCheckFlag[0] != 1) {
            System.out.println("!!! ** Voice ** Overall");
            playSound("partAAnswer15.mp3");
            mLength = mediaPlayer.getDuration();
            gap = 200;
        } else {
            gap = 0;
        }
        handler.postDelayed(new ClapFeedbackTask3(this, 20), mLength + gap);
    }

    public final void promptToContinue() {
        // Hide the skip button
        skipButton.setVisibility(View.GONE);
        // The extra overlay is cleared before the prompt plays.
        removeExtraOverlayView();

        System.out.println("!!! ** Voice ** Please press the screen to continue la ");
        playSound("partBAnswer09.mp3");
        int mLength = delayMillis2 = mediaPlayer.getDuration();

        delayMs = 200;
        handler.postDelayed(new ClapFeedbackTask3(this, 25), mLength + 200);
    }
}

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

import base.BaseActivity;

import audio.ClapDetector;
import audio.WaveAnalyzer;

import app.audio.ClapG45Task;
import app.audio.ClapActionTask;
import app.audio.StageRunnable;
import app.audio.ClapFeedbackTask2;
import app.audio.ClapResultTask;

import app.settings.ExamConstants;

/**
 * Clapping exercise screen. Each result stage plays a voice clip and posts the next stage on
 * handler once the clip's length has passed.
 */
public class ClapG45 extends BaseActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    /**
     * Static state is shared by every instance of this class and by the tasks that are given this
     * activity.
     */
    public static int scoreFadeStep;
    public static int scoreShown;
    public static int layoutDone;
    public static int errorThreshold;
    public static int barlineOffset;
    public static boolean introDone;
    public static int questionNo;
    public static RelativeLayout scoreLayout;

    /**
     * Result arrays are read at index 0 for the current piece. The marker arrays are indexed per
     * clap.
     */
    public static final int[] noteValues;
    public static final int[] beatOffsets;
    public static final int[] speedErrors;
    public static final int[] perfectFlags;
    public static final int[] resultCategory;
    public static final int[] individualMissedCount;
    public static final int[][] noteOffsets;
    public static final int[] lateTimingErrors;
    public static final int[] earlyTimingErrors;
    public static final int[] extraNoteCount;
    public static final int[] analysisMode;
    public static final int[] markerFlags;
    public static final int[] frequencies;
    public static final int[] markerStates;
    public static final int[] noteIndices;
    public static final int[] markerVisible;
    public static final int[] totalErrors;

    public static final String[] musicAnimationNames;
    public static final String[] musicAudioNames;

    public Button allQuesDoneCloseBtn;
    public MenuItem menuItem;
    public LottieAnimationView musicAnimation;
    public LottieAnimationView correctAnim;
    public Button skipButton;
    public RelativeLayout container;
    public int attemptCount;

    public ImageView barImage;
    public ImageView scoreImage2;
    public ImageView scoreImage3;
    public ImageView scoreImage4;
    public ImageView scoreImage5;
    public ImageView scoreImage6;
    public ImageView leftBarline;
    public ImageView rightBarline;
    public ImageView pageImage;
    public ImageView scoreImage7;
    public ImageView scoreImage8;
    public Button sectionStartButton;
    public ImageView scoreImage9;
    public RelativeLayout playLayout;
    public ImageView scoreImage10;
    public ImageView leftBarline2;
    public ImageView coverImage;
    public ImageView scoreImage11;
    public ImageView scoreImage12;
    public ImageView scoreImage13;
    public ImageView scoreImage14;
    public ImageView hintImage;
    public ImageView hintView;
    public int bestScore;
    public ImageView leftBarline3;
    public ImageView rightBarline3;

    public TextView instruction;
    public TextView statusText;
    public MediaPlayer mediaPlayer;
    public TextView label3Text;
    public MediaPlayer player;
    public ImageView hintImage2;
    public TextView buyMoreMsg01;
    public TextView buyMoreMsg02;
    public ImageView buyMorePopupBg;
    public Button buyMoreBtn;
    public Button buyMoreCloseBtn;
    public RelativeLayout allDoneLayout;

    public int hasNoteDrawn = 0;
    public final Handler handler = new Handler();

    /**
     * Hold the last clip's length and the gap that follows it, in milliseconds. Not every branch
     * updates them.
     */
    public int delayMillis = 0, delayMs2 = 0;


    public void startSection(View view) {
        // Disabled first so that a second tap cannot start the section twice.
        sectionStartButton.setEnabled(false);
        sectionStartButton.setClickable(false);
        introDone = true;

        // Only a player that is currently playing is reset. An idle or null player is left as it
        // is.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.reset();
        }

        container.setVisibility(View.GONE);
        playLayout.setVisibility(View.VISIBLE);

        // After the tutorial, attempt 1 plays the whole piece. Otherwise attempt 2 goes straight
        // to recording.
        boolean isIntro = ExamConstants.isTutorialShown;
        if (isIntro) {
            attemptCount = 1;
            System.out.println("!!! Playing song ... 3rd time");

            musicAnimation.clearAnimation();
            musicAnimation.setAnimation("json_animation/playMusic.json");
            instruction.setText(getString(R.string.clap_music_whole));

            String fname;
            // questionNo is 1-based, so 0 would index -1 and throw. Grade 4 takes its file name
            // from musicAnimationNames, and other grades take it from musicAudioNames.
            if (ExamConstants.gradeLevel == 4) {
                fname = musicAnimationNames[questionNo - 1];
            } else {
                fname = musicAudioNames[questionNo - 1];
            }
            playSoundFile(fname);
            // The duration is read from player right after the file is started. The result task is
            // posted 100 ms after the clip should end.
            int dur = player.getDuration();

            musicAnimation.h();
            handler.postDelayed(new ClapResultTask(this, 15), dur + 100);
        } else {
            attemptCount = 2;
            startRecording();
        }

    }

    // Shifts the score images step by step; once the steps run out, the score views are removed.
    public final void fadeOutScore() {
        // Runs only while steps remain and the score is shown. After the last step, the views are
        // removed once, and scoreShown is set to 0 so later calls do nothing.
        if (scoreFadeStep <= 0 || scoreShown != 1) {
            PrintStream out = System.out;
            out.println("!!! Prepare to remove score view " + scoreShown);

            if (scoreShown == 1) {
                out.println("!!! Remove score view now. ");
                scoreLayout.removeView(barImage);
                scoreLayout.removeView(scoreImage2);
                scoreLayout.removeView(scoreImage3);
                scoreLayout.removeView(scoreImage4);
                scoreLayout.removeView(scoreImage5);
                scoreLayout.removeView(scoreImage6);
                scoreLayout.removeView(leftBarline);
                scoreLayout.removeView(rightBarline);
                scoreLayout.removeView(pageImage);
                scoreLayout.removeView(scoreImage7);
                scoreLayout.removeView(scoreImage8);
                scoreLayout.removeView(scoreImage9);
                scoreLayout.removeView(scoreImage10);
                scoreLayout.removeView(leftBarline2);
                scoreLayout.removeView(coverImage);
                scoreLayout.removeView(scoreImage11);
                scoreLayout.removeView(scoreImage12);

                scoreLayout.removeView(scoreImage13);
                scoreLayout.removeView(scoreImage14);
                scoreLayout.removeView(hintView);
                scoreLayout.removeView(leftBarline3);
                scoreLayout.removeView(rightBarline3);

                scoreShown = 0;
            }
            return;
        }

        int base;
        // Maps the remaining step to a centre x. Steps 6 to 1 give 386, 354, 386, 450, 578, 770.
        // Any other step, such as 7, gives 0.
        switch (scoreFadeStep) {
            case 6:
            case 4:
                base = 386;
                break;
            case 5:
                base = 354;
                break;
            case 3:
                base = 450;
                break;
            case 2:
                base = 578;
                break;
            case 1:
                base = 770;
                break;
            default:
                base = 0;
        }

        centerImageViewX(barImage, base);
        centerImageViewX(scoreImage2, base);
        centerImageViewX(scoreImage3, base);
        centerImageViewX(scoreImage4, base);
        centerImageViewX(scoreImage5, base);
        centerImageViewX(scoreImage6, base);

        // Barlines sit 339 either side of the centre. For example, step 2 gives base 578, with
        // barlines at 239 and 917.
        centerImageViewX(leftBarline, base - 339);
        centerImageViewX(rightBarline, base + 339);

        centerImageViewX(pageImage, base);
        centerImageViewX(scoreImage7, base);
        centerImageViewX(scoreImage8, base);
        centerImageViewX(scoreImage9, base);
        centerImageViewX(scoreImage10, base);

        centerImageViewX(leftBarline2, base - 339);
        centerImageViewX(coverImage, base + 339);

        centerImageViewX(scoreImage11, base);
        centerImageViewX(scoreImage12, base);
        centerImageViewX(scoreImage13, base);
        centerImageViewX(scoreImage14, base);

        centerImageViewX(hintView, base);
        centerImageViewX(leftBarline3, base - 339);
        centerImageViewX(rightBarline3, base + 339);

        // The step is decremented after placing, so step 1 still places the views at 770. The next
        // call, 10 ms later, then takes the removal branch.
        scoreFadeStep--;
        handler.postDelayed(new ClapActionTask(this, 17), 10);
    }


    public final void prepareSong() {
        // layoutDone acts as a one-shot flag. It is cleared before playback starts, so a repeat
        // call goes to stage 22. playbackDone is reset so that showSkipButton waits for this
        // playback.
        if (ClapG45.layoutDone == 1) {
            ClapG45.layoutDone = 0;
            ClapDetector.playbackDone = 0;
            getApplicationContext();

            String path = WaveAnalyzer.getRecWavePath();
            ClapDetector.playFile(path);

            handler.postDelayed(new StageRunnable(this, 21), 200);
        }else {
            handler.postDelayed(new StageRunnable(this, 22), 200);
        }
    }


    public final void showSkipButton() {
        // Polls once a second until playback reports that it is done. Feedback starts only after
        // that.
        if (ClapDetector.playbackDone == 0) {
            handler.postDelayed(new StageRunnable(this, 23), 1000);
        } else {
            setButtonRelativeLayout(skipButton, 40, 830, 200, 90);
            // Places the skip button directly under the bottom edge of barImage.
            float skipY = barImage.getY() + barImage.getLayoutParams().height;
            System.out.println("!!! skipYpos: " + skipY);
            skipButton.setY(skipY);
            skipButton.setVisibility(View.VISIBLE);
            playResultFeedback();
        }
    }


    public final void playResultFeedback() {
        // A positive analysisMode means the attempt cannot be graded. Modes 2, 3 and 4 have their
        // own clips, and any other positive value plays the speed clip.
        int mode = analysisMode[0];
        if (mode > 0) {
            int delay;
            switch (mode) {
                case 2:
                    System.out.println("!!! ** Voice ** In this piece, you have clapped too few notes and I cannot hear clearly. You need to clap the whole piece strongly. I cannot give comment. ");
                    playAudio("partB5Answer01g1.mp3");
                    delay = mediaPlayer.getDuration();
                    delayMillis = delay;
                    delayMs2 = 200;
                    // MediaPlayer.getDuration is in milliseconds, so the next stage starts 200 ms
                    // after the clip ends.
                    handler.postDelayed(new StageRunnable(this, 24), (delay + 200));
                    break;

                case 3:
                    System.out.println("!!! ** Voice ** In this piece, you have clapped too many times and the clapping is deviated from the requirement seriously. I cannot give comment. ");
                    playAudio("partB5Answer01g2.mp3");
                    delay = mediaPlayer.getDuration();
                    delayMillis = delay;
                    delayMs2 = 200;
                    handler.postDelayed(new StageRunnable(this, 25), (delay + 200));
                    break;

                case 4:
                    System.out.println("!!! ** Voice ** Mmm.. it seems that you have not followed the piece to clap and I cannot give comment.");
                    playAudio("partB5Answer01g4.mp3");
                    delay = mediaPlayer.getDuration();
                    delayMillis = delay;
                    delayMs2 = 200;
                    handler.postDelayed(new StageRunnable(this, 26), (delay + 200));
                    break;

                default:
                    System.out.println("!!! ** Voice ** Mmm.. it seems that the speed of clapping is deviated from requirement seriously and I cannot give comment. ");
                    playAudio("partB5Answer01g3.mp3");
                    delay = mediaPlayer.getDuration();
                    // This branch leaves delayMillis and delayMs2 at their previous values.
                    handler.postDelayed(new StageRunnable(this, 27), (delay + 200));
                    break;
            }

        } else {
            System.out.println("!!! No Critical Failure at song 0");
            introDone = false;

            // A perfect result needs no missed, extra, late or early notes, and a speed error of
            // 0, 5 or -5.
            perfectFlags[0] = 0;
            if (individualMissedCount[0] == 0) {
                System.out.println("!!! Song 0 Perfect Check: Missed Note Clear");

                int[] extra = extraNoteCount;
                if (extra[0] == 0) {
                    System.out.println("!!! Song 0 Perfect Check: Extra Note Clear");
                    int[] early = earlyTimingErrors;
                    int[] late = lateTimingErrors;
                    if (late[0] == 0 && early[0] == 0) {
                        System.out.println("!!! Song 0 Perfect Check: Time Error Clear");

                        int[] wrong = speedErrors;
                        // A speed error with magnitude 5 counts as clear here. announceSpeedError
                        // only skips its clip when the speed error is exactly 0.
                        if (wrong[0] == 0 || Math.abs(wrong[0]) == 5) {
                            System.out.println("!!! Song 0 Perfect Check: Speed Error Clear");
                            perfectFlags[0] = 1;
                        }
                    }
                }
            }
            if (perfectFlags[0] == 1) {
                System.out.println("!!! ** Voice ** Wow! Very Good. Timing and Speed of all clappings are all correct!");
                playAudio("partB5Answer021.mp3");
                int delay = mediaPlayer.getDuration();
                handler.postDelayed(new StageRunnable(this, 28), (delay + 200));

            } else {
                // Categories are tried in order and the first match wins. 1 means no counts are
                // off, so only the speed kept the result from being perfect. 2 means only late
                // errors, fewer than 3. 4 means exactly one early error. 5 means exactly one extra
                // note. 0 means none matched.
                resultCategory[0] = 0;
                if (individualMissedCount[0] == 0 && extraNoteCount[0] == 0 && lateTimingErrors[0] == 0 && earlyTimingErrors[0] == 0) {
                    resultCategory[0] = 1;
                }

                if (resultCategory[0] == 0) {
                    int[] wrong = individualMissedCount;
                    if (wrong[0] == 0) {
                        int[] extra = extraNoteCount;
                        if (extra[0] == 0 && lateTimingErrors[0] < 3 && earlyTimingErrors[0] == 0) {
                            resultCategory[0] = 2;
                        }
                    }
                }

                if (resultCategory[0] == 0) {
                    int[] wrong = individualMissedCount;
                    if (wrong[0] == 0) {
                        int[] extra = extraNoteCount;
                        if (extra[0] == 0 && lateTimingErrors[0] == 0 && earlyTimingErrors[0] == 1) {
                            resultCategory[0] = 4;
                        }
                    }
                }

                if (resultCategory[0] == 0) {
                    int[] wrong = individualMissedCount;
                    if (wrong[0] == 0 && extraNoteCount[0] == 1 && lateTimingErrors[0] == 0 && earlyTimingErrors[0] == 0) {
                        resultCategory[0] = 5;
                    }
                }

                int category = resultCategory[0];
                if (category != 0) {
                    if (category == 1) {
                        System.out.println("!!! ** Voice ** Very good. Timing of all clappings are correct");
                        playAudio("partB5Answer026.mp3");
                        int delay = mediaPlayer.getDuration();
                        handler.postDelayed(new ClapFeedbackTask2(this, 2), (delay + 200));

                    } else if (category == 2) {
                        // Late errors are 1 or 2 here, because 0 with every other count at zero
                        // already gives category 1. More than 1 picks the plural clip.
                        if (lateTimingErrors[0] > 1) {
                            System.out.println("!!! ** Voice ** Quiet Good. Except there are slight timing deviation in these clappings,");
                            playAudio("partB5Answer0271.mp3");
                        } else {
                            System.out.println("!!! ** Voice ** Quiet Good. Except there is slight timing deviation in this clapping,");
                            playAudio("partB5Answer0272.mp3");
                        }

                        int delay = mediaPlayer.getDuration();
                        System.out.println("!!! Slight Found in song 0: " + lateTimingErrors[0]);

                        // Mark each slightly-off clap; the first three get a delayed marker task.
                        for (int i = 0; i < lateTimingErrors[0]; i++) {
                            markerFlags[i] = 1;
                            frequencies[i] = noteValues[0];
                            markerStates[i] = 1;
                            noteIndices[i] = noteOffsets[0][i + 1];
                            markerVisible[i] = 1;

                            if (i == 0) {
                                // Every marker task uses the same 1000 ms delay, so they run in
                                // the order they were posted.
                                handler.postDelayed(new ClapFeedbackTask2(this, 3), 1000);
                            } else if (i == 1) {
                                handler.postDelayed(new ClapFeedbackTask2(this, 4), 1000);
                            } else if (i == 2) {
                                handler.postDelayed(new ClapFeedbackTask2(this, 5), 1000);
                            }
                        }
                        handler.postDelayed(new ClapFeedbackTask2(this, 6), (delay + 200));

                    } else if (category == 4) {
                        System.out.println("!!! ** Voice ** Good. Timing of clappings are almost correct.");
                        playAudio("partB5Answer029.mp3");
                        int delay = mediaPlayer.getDuration();
                        handler.postDelayed(new ClapFeedbackTask2(this, 7), (delay + 200));

                    } else if (category == 5) {
                        System.out.println("!!! ** Voice ** Good. Timing of clappings are almost correct.");
                        playAudio("partB5Answer029.mp3");
                        int delay = mediaPlayer.getDuration();
                        handler.postDelayed(new ClapFeedbackTask2(this, 8), (delay + 200));
                    }

                } else {
                    // At or below errorThreshold, the total goes to feedback task 0. Above it, the
                    // total goes to stage 29.
                    if (totalErrors[0] <= errorThreshold) {
                        System.out.println("!!! * Voice ** Mmm.. I have heard some problems in your clappings");
                        playAudio("partB5Answer025.mp3");
                        int delay = mediaPlayer.getDuration();
                        handler.postDelayed(new ClapFeedbackTask2(this, 0), (delay + 200));

                    } else {
                        System.out.println("!!! ** Voice ** Quite Good. I just have heard some minor issues.");
                        playAudio("partBAnswer024.mp3");
                        int delay = mediaPlayer.getDuration();
                        handler.postDelayed(new StageRunnable(this, 29), delay + 200);
                    }
                }
            }
        }
    }

    public final void announceTimingAccuracy() {
        removeStarOverlays();

        System.out.println("!!! ** Voice ** About the timing accuracy,");
        playAudio("partB5Answer051.mp3");
        int delay = mediaPlayer.getDuration();
        delayMillis = delay;
        delayMs2 = 200;
        handler.postDelayed(new ClapResultTask(this, 8), delay + 200);
    }

    public final void announceExtraNotes() {
        removeStarOverlays();

        // With no extra notes there is nothing to say, so the speed stage runs at once instead of
        // after a clip.
        if (extraNoteCount[0] > 0) {
            System.out.println("!!! ** Voice ** And, please only clap the notes in the music");
            playAudio("partB5Answer06.mp3");
            int delay = mediaPlayer.getDuration();
            handler.postDelayed(new ClapResultTask(this, 21), delay + 200);
        } else {
            System.out.println("!!! No extra note. No need to say/ Go to check speeddirectly");
            announceSpeedError();
        }
    }

    public final void announceSpeedError() {
        removeStarOverlays();

        // A speed error of exactly 0 skips the clip and goes straight to the overall summary.
        if (speedErrors[0] == 0) {
            System.out.println("!!! Speed is correct. No need to say any. Go to conclusion");
            announceOverall();

        } else {
            System.out.println("!!! ** Voice ** Last point is...");
            playAudio("partB5Answer081.mp3");
            int delay = mediaPlayer.getDuration();
            handler.postDelayed(new ClapResultTask(this, 25), delay + 200);
        }
    }

    public final void announceOverall() {
        int delay = 0, delay2 = 0;

        removeOverlayF();

        System.out.println("!!! No Sliding in clapping");
        // A perfect run skips the overall clip. Both delays stay 0, so the next task is posted
        // with no wait.
        if (perfectFlags[0] != 1) {
            System.out.println("!!! ** Voice ** Overall");
            playAudio("partAAnswer15.mp3");
            delay = mediaPlayer.getDuration();
            delay2 = 200;
        }
        handler.postDelayed(new ClapG45Task(this, 13), delay + delay2);
    }

    public final void promptPressScreen() {
        // The skip button is hidden before the prompt, so it cannot be pressed while the final
        // clip plays.
        skipButton.setVisibility(View.GONE);

        removeOverlayF();
        System.out.println("!!! ** Voice ** Please press the screen to continue la ");
        playAudio("partBAnswer09.mp3");
        int delay = mediaPlayer.getDuration();
        delayMillis = delay;
        delayMs2 = 200;
        handler.postDelayed(new ClapG45Task(this, 17), delay + 200);
    }
}

package com.alrerio.abrsm8.sing;
import android.content.Context;
import android.media.AudioManager;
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

import app.base.ScaledActivity;
import app.sing.feedback.SingStepRunnable;
import app.sing.feedback.VoiceFeedbackTask2;
import app.sing.feedback.VoiceStep;

import audio.ClapDetector;
import audio.QuestionNoteData;
import audio.WaveAnalyzer;

/**
 * Activity that runs a singing exercise as a chain of timed steps: each method does its work and
 * then posts a numbered runnable on uiHandler, so nothing blocks the UI thread. Most state is
 * static and so is shared by every instance of this activity.
 */
public class SingG678 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    public static final String[] audioFileNames;
    /**
     * These counters are never reset in the shown methods, so they must be zeroed before
     * pollVolumeLevel starts a new run.
     */
    public static int quietCount = 0, loudCount = 0;
    public ClapDetector recorder = null;
    public int clipDuration = 0, delayMs = 200, baseLine = 0;
    public static boolean feedbackShowing = false;
    public static int singStateFlag = 0, recordState = 0;
    public static int recordExpired = 0;
    public static long elapsedTicks = 0;
    public static int currentStep = 0, scoreViewShown = 0;
    public static RelativeLayout scoreLayout;
    public ImageView headerImage2, footerImage, hintIcon3, hintIcon4, feedbackIcon1, staffLineBelow2, leftArrow, resultIcon, rightArrow, pageBgIcon, micIconA, micIconB, micIcon, hintIcon, playIcon, leftMarkingView, noteIcon4, iconB, markingImageB, staffLine3Below2, backgroundImage2, rightBarline3;
    public final Handler uiHandler = new Handler();
    public static int leftMargin = 0, staffTop = 0, staffGap = 0, lineGap = 0;
    public int centerOffset;
    public MenuItem menuItem, menuItem2;
    public ImageView markingImageD, iconC, iconD, labelIcon1, noteIcon1;

    public Button buttonC, skipButton;
    public static QuestionNoteData downloadTask;
    public TextView instructionText, allDoneText;
    public LottieAnimationView animationView;
    public MediaPlayer mediaPlayer;

    /**
     * Odd positions map to themselves; even positions map to position + 5, wrapping past 24, e.g.
     * 18 gives 23, 20 gives 1 and 24 gives 5. Anything outside 1..24 gives 0.
     */
    public static int mapNoteValue(int position) {
        switch (position) {
            case 1:
                return 1;
            case 2:
                return 7;
            case 3:
                return 3;
            case 4:
                return 9;
            case 5:
                return 5;
            case 6:
                return 11;
            case 7:
                return 7;
            case 8:
                return 13;
            case 9:
                return 9;
            case 10:
                return 15;
            case 11:
                return 11;
            case 12:
                return 17;
            case 13:
                return 13;
            case 14:
                return 19;
            case 15:
                return 15;
            case 16:
                return 21;
            case 17:
                return 17;
            case 18:
                return 23;
            case 19:
                return 19;
            case 20:
                return 1;
            case 21:
                return 21;
            case 22:
                return 3;
            case 23:
                return 23;
            case 24:
                return 5;
            default:
                return 0;
        }
    }

    public final void startVoicePrompt() {
        skipButton.setVisibility(View.GONE);
        prepareForPrompt();
        System.out.println("!!! ** Voice ** Please press the screen to continue la ");
        playPrimarySound(audioFileNames[97]);
        // The duration is read straight after playback starts, so the next step waits for the
        // whole clip plus delayMs (200 ms) before it runs.
        clipDuration = mediaPlayer.getDuration();
        delayMs = 200;
        uiHandler.postDelayed(new VoiceFeedbackTask2(this, 25), clipDuration + delayMs);
    }

    /**
     * Step 1 builds three five-line staves and advances to step 2. Steps 2 to 4 re-centre every
     * view at x 386 and advance by one. From step 5 on, nothing runs and no further step is
     * posted, so the chain ends there.
     */
    public final void layoutScoreViews() {
        int topY = staffTop;
        int leftX = leftMargin;
        // The staff rows take their y from leftMargin, spaced staffGap apart. Each row's lines sit
        // lineGap apart, from -2 to +2 around that y.
        int middleY = leftMargin + staffGap, secondRow = leftMargin + staffGap * 2;

        if(currentStep == 1) {
            headerImage2 = createOnTopImage(getApplicationContext(), R.drawable.scoresheet, 386, topY);
            scoreLayout.addView(headerImage2);

            footerImage = createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 386, leftX - lineGap * 2);
            scoreLayout.addView(footerImage);

            hintIcon3 = createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 386, leftX - lineGap);
            scoreLayout.addView(hintIcon3);

            hintIcon4 = createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 386, leftX);
            scoreLayout.addView(hintIcon4);

            feedbackIcon1 = createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 386, leftX + lineGap);
            scoreLayout.addView(feedbackIcon1);

            staffLineBelow2 = createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 386, leftX + lineGap * 2);
            scoreLayout.addView(staffLineBelow2);

            // The barlines at 47 and 725 are 386 minus and plus 339, the same offsets that
            // centerImageViewX keeps when the score is moved.
            leftArrow = createOnTopImage(getApplicationContext(), R.drawable.barline1, 47, leftX);
            scoreLayout.addView(leftArrow);

            resultIcon = createOnTopImage(getApplicationContext(), R.drawable.barline1, 725, leftX);
            scoreLayout.addView(resultIcon);

            rightArrow = createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 386, middleY - lineGap * 2);
            scoreLayout.addView(rightArrow);

            pageBgIcon = createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 386, middleY - lineGap);
            scoreLayout.addView(pageBgIcon);

            micIconA = createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 386, middleY);
            scoreLayout.addView(micIconA);

            micIconB = createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 386, middleY + lineGap);
            scoreLayout.addView(micIconB);

            micIcon = createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 386, middleY + lineGap * 2);
            scoreLayout.addView(micIcon);

            hintIcon = createOnTopImage(getApplicationContext(), R.drawable.barline1, 47, middleY);
            scoreLayout.addView(hintIcon);

            playIcon = createOnTopImage(getApplicationContext(), R.drawable.barline1, 725, middleY);
            scoreLayout.addView(playIcon);

            leftMarkingView = createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 386, secondRow - lineGap * 2);
            scoreLayout.addView(leftMarkingView);

            noteIcon4 = createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 386, secondRow - lineGap);
            scoreLayout.addView(noteIcon4);

            iconB = createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 386, secondRow);
            scoreLayout.addView(iconB);

            markingImageB = createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 386, secondRow + lineGap);
            scoreLayout.addView(markingImageB);

            staffLine3Below2 = createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 386, secondRow + lineGap * 2);
            scoreLayout.addView(staffLine3Below2);

            backgroundImage2 = createOnTopImage(getApplicationContext(), R.drawable.barline1, 47, secondRow);
            scoreLayout.addView(backgroundImage2);

            rightBarline3 = createOnTopImage(getApplicationContext(), R.drawable.barline1, 725, secondRow);
            scoreLayout.addView(rightBarline3);

            // removeScoreViews only detaches the views while this flag is 1.
            scoreViewShown = 1;
            currentStep++;
            // 10 milli seconds
            uiHandler.postDelayed(new VoiceStep(this, 2), 10);
        } else {
            int centerX = 0;
            // shift the score views for this step
            if (currentStep > 1 && currentStep < 5) {
                switch (currentStep) {
                    case 2:
                        centerX = 386;
                        break;

                    case 3:
                        centerX = 386;
                        break;

                    case 4:
                        centerX = 386;
                        break;

                    case 5:
                        centerX = 386;
                        break;

                    case 6:
                        centerX = 386;
                        break;

                     default :
                         break;
                }
                centerImageViewX(headerImage2, centerX);
                centerImageViewX(footerImage, centerX);
                centerImageViewX(hintIcon3, centerX);
                centerImageViewX(hintIcon4, centerX);
                centerImageViewX(feedbackIcon1, centerX);
                centerImageViewX(staffLineBelow2, centerX);
                centerImageViewX(leftArrow, centerX - 339);
                centerImageViewX(resultIcon, centerX + 339);
                centerImageViewX(rightArrow, centerX);
                centerImageViewX(pageBgIcon, centerX);
                centerImageViewX(micIconA, centerX);
                centerImageViewX(micIconB, centerX);
                centerImageViewX(micIcon, centerX);
                centerImageViewX(hintIcon, centerX - 339);
                centerImageViewX(playIcon, centerX + 339);
                centerImageViewX(leftMarkingView, centerX);
                centerImageViewX(noteIcon4, centerX);
                centerImageViewX(iconB, centerX);
                centerImageViewX(markingImageB, centerX);
                centerImageViewX(staffLine3Below2, centerX);
                centerImageViewX(backgroundImage2, centerX - 339);
                centerImageViewX(rightBarline3, centerX + 339);

                currentStep++;
                uiHandler.postDelayed(new VoiceStep(this, 13), 10);
            }
        }
    }

    public final void playIntroduction() {
        // Runs 200 ms into the introduction clip, while it is still playing. Step 1 follows once
        // the clip has ended.
        uiHandler.postDelayed(new VoiceFeedbackTask2(this, 21), 200);
        // Clears the feedback state left over from a previous attempt before the introduction
        // starts.
        baseLine = 0;
        feedbackShowing = false;
        System.out.println("!!! -----------------------");
        System.out.println("!!! Play Introduction Grade ");

        playPrimarySound(audioFileNames[175]);
        clipDuration = mediaPlayer.getDuration();
        delayMs = 200;
        uiHandler.postDelayed(new SingStepRunnable(this, 1), clipDuration + delayMs);
    }

    public final void playSongFirstTime() {
        animationView.h();
        instructionText.setText(getString(R.string.play_music_first_time));

        int durationMs;
        // Total song length in milliseconds
        durationMs = (int)((downloadTask.barCount * downloadTask.beatsPerBar + 1) * downloadTask.secondsPerBeat * 1000.0);

        // The WAV file has to be written before its path is handed to the recorder for playback.
        downloadTask.writeWav();

        System.out.println("!!! Playing song 1st time ... Length="+ durationMs);
        AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (recorder.playAudioLogged(this, WaveAnalyzer.getPlayWavePath())) {
            recorder.pausePlayer();
        }
        // Looping is switched off before resuming so the song plays only once. Step 11 is then
        // timed from the computed length, not from the player.
        recorder.looping = false;
        recorder.resumePlayer();
        uiHandler.postDelayed(new SingStepRunnable(this, 11), durationMs);
    }

    // Polls the recorder's volume state and schedules the next step
    public final void pollVolumeLevel() {
        elapsedTicks++;

        // If it takes too long, stop and move to next step here.
        if ( elapsedTicks > 80 ) {
            // Past 80 ticks this takes priority over every other branch, including an ongoing
            // recording.
            uiHandler.postDelayed(new SingStepRunnable(this, 15), 1);
        }
        else if (elapsedTicks < 25 || recordState == 1) {
            // Once volume level is determined, singStateFlag = 1
            if (ClapDetector.volumeFlag == 1 && singStateFlag == 0) {
                // The volume flag is only latched once recording has started, and only the first
                // time, because singStateFlag is never cleared here.
                if (recordState == 1) {
                    singStateFlag = 1;
                    System.out.println("!!! Volume passes threshold.");
                }
            }

            // Adding hysteresis to prevent signal noise.
            if ( ClapDetector.clapDetected == 0 ) {
                quietCount++;
                loudCount = 0;
            } else {
                quietCount = 0;
                loudCount++;
            }

            if ( recordState == 0) {
                // The exact match fires once per quiet run: the third consecutive quiet reading
                // starts the recording.
                if (quietCount == 3) {
                    System.out.println("!!! Recording Started!");
                    recordState = 1;
                }
                uiHandler.postDelayed(new SingStepRunnable(this, 16), 200);
            } else {
                // Five consecutive detections end the recording early. Otherwise polling continues
                // every 200 ms until the tick cap.
                if ( loudCount == 5 ) {
                    System.out.println("!!! Recording Stopped!");
                    uiHandler.postDelayed(new SingStepRunnable(this, 17), 1);
                } else {
                    uiHandler.postDelayed(new SingStepRunnable(this, 18), 200);
                }
            }
        } else {
            // Recording has not started in time, mark it as expired
            recordExpired = 1;
            System.out.println("!!! Recording Expired!");
            uiHandler.postDelayed(new SingStepRunnable(this, 19), 1);
        }
    }

    /**
     * Each call moves the score one step back and posts itself again. Once currentStep reaches 0,
     * the views are detached.
     */
    public final void removeScoreViews() {
        int centerX;

        if (currentStep > 0) {
            // shift the score views for this step
            switch (currentStep) {
                case 1:
                    centerX = 770;
                    break;

                case 2:
                    centerX = 578;
                    break;

                case 3:
                    centerX = 450;
                    break;

                case 4:
                case 6:
                    centerX = 386;
                    break;

                case 5:
                    centerX = 354;
                    break;

                default:
                    centerX = 0;
                    break;
            }

            centerImageViewX(headerImage2, centerX);
            centerImageViewX(footerImage, centerX);
            centerImageViewX(hintIcon3, centerX);
            centerImageViewX(hintIcon4, centerX);
            centerImageViewX(feedbackIcon1, centerX);
            centerImageViewX(staffLineBelow2, centerX);
            centerImageViewX(leftArrow, centerX - 339);
            centerImageViewX(resultIcon, centerX + 339);
            centerImageViewX(rightArrow, centerX);
            centerImageViewX(pageBgIcon, centerX);
            centerImageViewX(micIconA, centerX);
            centerImageViewX(micIconB, centerX);
            centerImageViewX(micIcon, centerX);
            centerImageViewX(hintIcon, centerX - 339);
            centerImageViewX(playIcon, centerX + 339);
            centerImageViewX(leftMarkingView, centerX);
            centerImageViewX(noteIcon4, centerX);
            centerImageViewX(iconB, centerX);
            centerImageViewX(markingImageB, centerX);
            centerImageViewX(staffLine3Below2, centerX);
            centerImageViewX(backgroundImage2, centerX - 339);
            centerImageViewX(rightBarline3, centerX + 339);
            // VoiceStep 24 calls back every 10 ms until currentStep has counted down to 0.
            currentStep--;
            // 10 milli seconds
            uiHandler.postDelayed(new VoiceStep(this, 24), 10);
        } else {
            System.out.println("!!! Prepare to remove score view "+ scoreViewShown);
            // The flag guard makes a repeat call at step 0 do nothing, and it is cleared once the
            // views are removed.
            if (scoreViewShown == 1) {
                System.out.println("!!! Remove score view now. ");
                scoreLayout.removeView(headerImage2);
                scoreLayout.removeView(footerImage);
                scoreLayout.removeView(hintIcon3);
                scoreLayout.removeView(hintIcon4);
                scoreLayout.removeView(feedbackIcon1);
                scoreLayout.removeView(staffLineBelow2);
                scoreLayout.removeView(leftArrow);
                scoreLayout.removeView(resultIcon);
                scoreLayout.removeView(rightArrow);
                scoreLayout.removeView(pageBgIcon);
                scoreLayout.removeView(micIconA);
                scoreLayout.removeView(micIconB);
                scoreLayout.removeView(micIcon);
                scoreLayout.removeView(hintIcon);
                scoreLayout.removeView(playIcon);
                scoreLayout.removeView(leftMarkingView);
                scoreLayout.removeView(noteIcon4);
                scoreLayout.removeView(iconB);
                scoreLayout.removeView(markingImageB);
                scoreLayout.removeView(staffLine3Below2);
                scoreLayout.removeView(backgroundImage2);
                scoreLayout.removeView(rightBarline3);
                scoreViewShown = 0;
            }
        }
    }
}

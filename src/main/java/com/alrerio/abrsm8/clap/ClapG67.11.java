package com.alrerio.abrsm8.clap;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.questionList.SelectQuestion;
import com.alrerio.abrsm8.sing.SingG678;

import analytics.AnalyticsTracker;
import app.audio.ClapStepRunnable;
import app.base.ScaledActivity;
import app.local.LocalDataHelper;
import app.settings.ExamConstants;
import app.ui.MiscUtils;

public class ClapG67 extends ScaledActivity
        implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    public MediaPlayer musicPlayer;
    public AnalyticsTracker dataHelper;

    // ── Score & Progress ──────────────────────────────────────────────
    public static int currentScore;
    public static int questionIndex;

    public int deductScoreResult = 0;
    /**
     * This is only the initial value; showResult3 replaces it before posting.
     */
    public int delayMillis  = 2250;
    public int delayMillis2 = 0;
    /**
     * Created on the thread that builds the activity, so posted steps run on that thread.
     */
    public final Handler handler = new Handler();

    // ── Audio Assets ──────────────────────────────────────────────────
    public static final String[] musicFiles;

    public static final String[] musicFilesSet6;

    public static final int[] clapNoteHits;

    // ── UI Elements ───────────────────────────────────────────────────
    public MediaPlayer mediaPlayer;
    public MediaPlayer resultPlayer;
    public RelativeLayout answerLayoutA;
    public RelativeLayout descriptionLayout;
    public RelativeLayout introLayout;
    public RelativeLayout contentLayout;

    public RelativeLayout resultParent;

    public RelativeLayout haveScore;
    public RelativeLayout clapProgressPanel;
    public TextView messageView;
    public TextView hintText2;
    public TextView hintText3;
    public TextView deductScoreReasonText;
    public RelativeLayout deductPanel;
    public TextView scoreText;
    public ImageView mascotImage;

    public ImageView iconImage;
    public ImageButton nextButton;
    public ImageButton nextQuesBtn;
    public ImageView feedbackImage;
    public TextView titleText;
    public MenuItem menuItem;
    public Drawable modelAnswerIcon;
    public LottieAnimationView musicAnimation;
    public LottieAnimationView starAnimation;
    public ImageView backgroundImage2;

    public final void scheduleAutoAdvance() {
        handler.postDelayed(new ClapStepRunnable(this, 18), 3000);
    }

    public final void playSound(String audioFilePath) {
        if(mediaPlayer != null)
            mediaPlayer.release();

        // Always start from a fresh MediaPlayer instance
        mediaPlayer = new MediaPlayer();

        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        AssetFileDescriptor afd = null;
        // partNumber 2 picks voiceEnglishPath, 3 picks voiceMandarinPath, and any other value
        // picks voiceCanadaPath, each with its matching final part.
        afd = MiscUtils.openAssetFromParts(new StringBuilder(),
                ExamConstants.partNumber == 2 ? (ExamConstants.voiceEnglishPath)
                        : (ExamConstants.partNumber == 3 ? (ExamConstants.voiceMandarinPath)
                        : ExamConstants.voiceCanadaPath),
                audioFilePath,
                ExamConstants.partNumber == 2 ? (ExamConstants.rewardedAd)
                        : (ExamConstants.partNumber == 3 ? (ExamConstants.nativeAd) : ExamConstants.bannerAd));

        try {
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.prepare();
            mediaPlayer.start();

            // This is reached only when playback started; after an exception the descriptor stays
            // open.
            afd.close();
        } catch (Exception e) {
            // Failures are only printed. The completion listener below is still attached.
            System.out.println("!!! MediaPlayer Exception" + e.toString() + ", " + audioFilePath);
        }
        mediaPlayer.setOnCompletionListener(this);
    }

    public final void playMusic(String audioFilePath) {
        if(musicPlayer != null)
            musicPlayer.release();
        // Always start from a fresh MediaPlayer instance
        musicPlayer = new MediaPlayer();

        musicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        AssetFileDescriptor afd = null;
        afd = MiscUtils.openAssetFromParts(new StringBuilder(),
                ExamConstants.voiceRootPath,
                audioFilePath,
                ExamConstants.interstitialAd);

        try {
            musicPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            musicPlayer.prepare();
            musicPlayer.start();
            afd.close();
        } catch (Exception e) {
            Log.i("MediaPlayer Exception", e.toString() + " ");
        }
        musicPlayer.setOnCompletionListener(this);
    }

    public void mcRepeatMusic(View view) {
        currentScore++;
        System.out.println("!!! repeated: " + currentScore);

        titleText.setText("");
        clapProgressPanel.setVisibility(View.VISIBLE);
        answerLayoutA.setVisibility(View.GONE);
        // Stop any existing playback before repeating
        if (mediaPlayer != null) {
            System.out.println("!!! ** Warning ** Player Released before Repeat Music!!");
            // The player is stopped rather than released; the next playSound call releases it.
            mediaPlayer.stop();
        }
        musicAnimation.clearAnimation();
        musicAnimation.setAnimation("json_animation/playMusic.json");
        musicAnimation.setVisibility(View.VISIBLE);
        musicAnimation.h();

        // questionIndex is 1-based: question 1 reads element 0. Grade 6 draws from its own file
        // set.
        playMusic(ExamConstants.gradeLevel == 6 ? musicFilesSet6[questionIndex - 1] : musicFiles[questionIndex - 1]);
        // prepare() in playMusic is synchronous, so the duration is known here. Step 28 is posted
        // to run as the music ends.
        delayMillis2 = musicPlayer.getDuration();
        handler.postDelayed(new ClapStepRunnable(this, 28), delayMillis2);
    }

    public final void playRawResource(int rawResId) {
        // MediaPlayer.create returns an already prepared player. This activity receives both
        // callbacks.
        resultPlayer = MediaPlayer.create(this, rawResId);
        resultPlayer.setOnPreparedListener(this);
        resultPlayer.setOnCompletionListener(this);
    }

    public void nextQuestion(View view) {
        // Both buttons are disabled first so a double tap cannot start two activities.
        nextQuesBtn.setClickable(false);
        nextButton.setClickable(false);

        // maxScore holds the current question number, so the next question is one past it.
        int nextNo = ExamConstants.maxScore + 1;
        // Depending on the exam flags, questions past 3, 18 or 33 are unavailable, and the user
        // goes back to the list instead.
        if ((!ExamConstants.isStarted && nextNo > 3 && !ExamConstants.isInitialized) ||
                (ExamConstants.isInitialized && nextNo > 18) ||
                (!ExamConstants.isFinished && nextNo > 18) ||
                (!ExamConstants.isCorrectionMode && nextNo > 33)) {
            // Return to list when the next question is not available
            hideOverlays();
            Intent intent = new Intent(this, SelectQuestion.class);
            this.startActivity(intent);
            // Passing 0 for both turns off the transition animation.
            this.overridePendingTransition(0, 0);
            finish();
        } else {
            if (nextNo <= 48) { // Maximum questions is 48
                // Go on to the next question page
                if (nextNo <= 0) ExamConstants.maxScore = 1;
                else ExamConstants.maxScore = nextNo;
                System.out.println("!!! next quesNo: " + ExamConstants.maxScore);
                if (ExamConstants.isTutorialShown) {
                    // The same activity is relaunched for the next question; the static score and
                    // index carry over.
                    Intent intent = new Intent(this, ClapG67.class);
                    this.startActivity(intent);
                    this.overridePendingTransition(0, 0);
                } else {
                    // These shared values are zeroed before the sing exercise opens.
                    ExamConstants.startTimeMillis = 0;
                    ExamConstants.screenWidth = 0;
                    ExamConstants.screenHeight = 0;
                    ExamConstants.scorePoints = 0;
                    ExamConstants.correctCount = 0;
                    Intent intent = new Intent(this, SingG678.class);
                    this.startActivity(intent);
                    this.overridePendingTransition(0, 0);
                }
            } else {
                // Return to list after last question
                hideOverlays();
                Intent intent = new Intent(this, SelectQuestion.class);
                this.startActivity(intent);
                this.overridePendingTransition(0, 0);
            }

            finish();
        }
    }

    public final void showResult3() {
        // Log current level score
        logLevelAchieved(
                dataHelper,
                "SampleApp_ABRSM_10",
                "Full Journey",
                "Exercise result page - Full journey",
                getPlanName(),
                getFbUserType(),
                toGradeLabel(questionIndex),
                (deductScoreResult / 10),
                ExamConstants.gradeLevel);
        // End log

        deductPanel.setVisibility(View.GONE);

        // The test flags are cleared before the result is recorded and shown.
        ExamConstants.isTestActive = false;
        ExamConstants.isResultShown = false;

        recordResult(ExamConstants.maxScore, deductScoreResult);

        // deductScoreResult moves in steps of 10. Only 0, 10, 20, 30, 40 and 50 set a star
        // animation; any other value above 10 leaves it unchanged.
        if (deductScoreResult <= 10) {
            starAnimation.setAnimation(deductScoreResult > 0 ? "json_animation/star1.json" : "json_animation/star0.json");
            scoreText.setText(getString(R.string.have_score_01));
        } else if (deductScoreResult == 20) {
            starAnimation.setAnimation("json_animation/star2.json");
            scoreText.setText(getString(R.string.have_score_02));
        } else if (deductScoreResult == 30) {
            starAnimation.setAnimation("json_animation/star3.json");
            scoreText.setText(getString(R.string.have_score_03));
        } else if (deductScoreResult == 40) {
            starAnimation.setAnimation("json_animation/star4.json");
            scoreText.setText(getString(R.string.have_score_04));
        } else if (deductScoreResult == 50) {
            starAnimation.setAnimation("json_animation/star5.json");
            scoreText.setText(getString(R.string.have_score_05));
        }
        // Playing time stops counting once the result page appears.
        LocalDataHelper.stopCountingPlayingTime(getApplicationContext());

        resultParent.setVisibility(View.VISIBLE);
        haveScore.setVisibility(View.VISIBLE);
        starAnimation.h();

        //Popup sound effect
        int resultRawFile = 0;
        // Scores under 10 have no sound, so step 21 runs at once.
        if (deductScoreResult < 10) delayMillis = 0;
        else {
            if (deductScoreResult == 10) resultRawFile = R.raw.result_1star;
            else if (deductScoreResult == 20) resultRawFile = R.raw.result_2star;
            else if (deductScoreResult == 30) resultRawFile = R.raw.result_3star;
            else if (deductScoreResult == 40) resultRawFile = R.raw.result_4star;
            else if (deductScoreResult == 50) resultRawFile = R.raw.result_5star;

            // Only a matching score level loads a new sound
            if (resultRawFile != 0) playRawResource(resultRawFile);
            // Step 21 waits for the star sound; for example, a 1500 ms clip posts it 1500 ms
            // later.
            delayMillis = resultPlayer.getDuration();
        }
        handler.postDelayed(new ClapStepRunnable(this, 21), delayMillis);
    }

}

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
import com.alrerio.abrsm8.sing.SingG45;

import app.ui.MiscUtils;
import app.audio.ClapActionTask;
import app.base.ScaledActivity;
import app.local.LocalDataHelper;
import app.settings.ExamConstants;

import analytics.AnalyticsTracker;

/**
 * Completion callbacks from player, mediaPlayer and resultPlayer all come back to this activity,
 * as do resultPlayer's prepared callbacks.
 */
public class ClapG45 extends ScaledActivity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener {

    public static final String[] musicAudioNames;

    public static final String[] musicAnimationNames;

    public static final int[] beatOffsets;

    public TextView instruction;
    public TextView hintText;
    public TextView statusText;
    public TextView resultScoreText;
    public TextView label3Text;

    public RelativeLayout deductLayout;
    public RelativeLayout deductLayout2;
    public RelativeLayout resultLayout;
    public RelativeLayout haveScore;
    public RelativeLayout container;
    public RelativeLayout resultPanel;


    public ImageButton nextButton;
    public ImageButton backButton;
    public ImageView scoreImage;
    public Drawable backgroundDrawable;

    public MenuItem menuItem;

    public MediaPlayer mediaPlayer;
    public LottieAnimationView musicAnimation;
    public LottieAnimationView resultAnimation;
    public MediaPlayer resultPlayer;
    public TextView deductText;
    public int currentIndex;

    public RelativeLayout clapLayout;
    public RelativeLayout clapLayout2;
    /**
     * Static, so questionNo and deductCount outlive this instance and carry over when nextQuestion
     * restarts ClapG45.
     */
    public static int questionNo;
    public static int deductCount;
    public int journeyFinalScore=0;

    public MediaPlayer player;
    public AssetFileDescriptor descriptor;
    public AnalyticsTracker dataStore;
    /**
     * Starts at 2250 ms but showResult2 overwrites it before using it.
     */
    public int delayMs=2250;
    public final Handler handler = new Handler();
    public int delayMillis=0;
    public ImageView pageImage;
    public ImageView hintImage;
    public ImageView iconImage;


    public final void playSoundFile(String filename) {

        // Any earlier player is released whether or not it is still playing, so only one clip
        // plays through this field at a time.
        if (player != null) {
            System.out.println("!!! ** Warning ** Player Released before New one!!");
            player.release();
        }

        System.out.println("!!! Play "+filename);
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        descriptor = MiscUtils.openAssetFromParts(new StringBuilder(), ExamConstants.voiceRootPath, filename, ExamConstants.interstitialAd);

        try {
            player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            player.prepare();
            player.start();
            // The descriptor is closed only once the player has started.
            descriptor.close();
        } catch (Exception exception) {
            Log.i("MediaPlayer Exception", exception.toString() + " ");
        }

        // The listener is attached even when preparing failed, since the catch above only logs.
        player.setOnCompletionListener(ClapG45.this);
    }

    public final void playAudio(String filename) {

        // An earlier mediaPlayer is released only while it is playing; otherwise the field is
        // simply replaced.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            System.out.println("!!! ** Warning ** Player Released before New one!!");
            mediaPlayer.release();
        }

        System.out.println("!!! Play "+filename);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        descriptor = null;

        // partNumber 2 and 3 pick their own voice path and suffix; any other value falls back to
        // the English path.
        if (ExamConstants.partNumber == 2) {
            descriptor = MiscUtils.openAssetFromParts(new StringBuilder(), ExamConstants.voiceCanadaPath, filename, ExamConstants.rewardedAd);
        } else if (ExamConstants.partNumber == 3) {
            descriptor = MiscUtils.openAssetFromParts(new StringBuilder(), ExamConstants.voiceMandarinPath, filename, ExamConstants.nativeAd);
        } else {
            descriptor = MiscUtils.openAssetFromParts(new StringBuilder(), ExamConstants.voiceEnglishPath, filename, ExamConstants.bannerAd);
        }

        try {
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            mediaPlayer.prepare();
            mediaPlayer.start();
            descriptor.close();
        } catch (Exception exception) {
            System.out.println("!!! MediaPlayer Exception: " + exception.toString() + " ");
        }

        mediaPlayer.setOnCompletionListener(ClapG45.this);
    }

    public final void playResourceSound(int resID) {
        // MediaPlayer.create returns an already prepared player, so nothing here starts playback.
        resultPlayer = MediaPlayer.create(this, resID);  // Use 'this' directly within the activity
        resultPlayer.setOnPreparedListener(this);
        resultPlayer.setOnCompletionListener(this);
    }

    public void nextQuestion(View view) {

        // Both buttons are disabled first so a second tap cannot launch another screen while this
        // one is finishing.
        nextButton.setClickable(false);
        backButton.setClickable(false);

        // quesNo is the number after the stored one; with maxScore 18 it is 19.
        int quesNo = ExamConstants.maxScore + 1;
        Intent intent;

        // The checks run in this order and the first match wins, so the limit used (3, 18, 33, 48)
        // depends on the flags. Each exit branch releases audio and returns to SelectQuestion.
        if (ExamConstants.isStarted==false && quesNo>3 && ExamConstants.isInitialized==false) {
            releaseAudio();
            intent = new Intent(this, SelectQuestion.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        } else if (ExamConstants.isInitialized==true && quesNo>18) {
            releaseAudio();
            intent = new Intent(this, SelectQuestion.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        } else if (ExamConstants.isFinished==false && quesNo>18) {
            releaseAudio();
            intent = new Intent(this, SelectQuestion.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        } else if (ExamConstants.isCorrectionMode==false && quesNo>33) {
            releaseAudio();
            intent = new Intent(this, SelectQuestion.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        } else if (quesNo>48){
            releaseAudio();
            intent = new Intent(this, SelectQuestion.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        } else if (quesNo>0) {
            ExamConstants.maxScore = quesNo;
            System.out.println("!!! next quesNo: "+ExamConstants.maxScore);

            if (ExamConstants.isTutorialShown) {
                intent = new Intent(this, ClapG45.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            } else if (ExamConstants.isDebugMode){
                // These shared counters are zeroed before SingG45 opens.
                ExamConstants.startTimeMillis = 0;
                ExamConstants.screenWidth = 0;
                ExamConstants.screenHeight = 0;
                ExamConstants.scorePoints = 0;
                ExamConstants.correctCount = 0;

                intent = new Intent(this, SingG45.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            } else {
                // With neither flag set nothing opens, and both buttons stay unclickable.
                return;
            }
        } else {
            // A stored maxScore below 0 makes quesNo 0 or less, so the question number restarts at
            // 1.
            ExamConstants.maxScore = 1;
            System.out.println("!!! next quesNo: "+ExamConstants.maxScore);

            if (ExamConstants.isTutorialShown) {
                intent = new Intent(this, ClapG45.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            } else if (ExamConstants.isDebugMode){
                ExamConstants.startTimeMillis = 0;
                ExamConstants.screenWidth = 0;
                ExamConstants.screenHeight = 0;
                ExamConstants.scorePoints = 0;
                ExamConstants.correctCount = 0;

                intent = new Intent(this, SingG45.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            } else {
                return;
            }
        }
    }

    public final void showResult2() {

        logLevelAchieved(dataStore,"Aurabook_ABRSM_10", "Full Journey",
                "Exercise result page - Full journey", getPlanName(), getFbUserType(), toGradeLabel(questionNo),
                journeyFinalScore / 10, ExamConstants.gradeLevel);

        resultLayout.setVisibility(View.GONE);
        ExamConstants.isTestActive = false;
        ExamConstants.isResultShown = false;

        recordQuestionScore(ExamConstants.maxScore, journeyFinalScore);

        // set different animation
        if (journeyFinalScore<=10) {
            if (journeyFinalScore>0) {
                resultAnimation.setAnimation("json_animation/star1.json");
            } else {
                resultAnimation.setAnimation("json_animation/star0.json");
            }

            resultScoreText.setText(getString(R.string.have_score_01));
        } else if (journeyFinalScore==20) {
            resultAnimation.setAnimation("json_animation/star2.json");
            resultScoreText.setText(getString(R.string.have_score_02));
        } else if (journeyFinalScore==30) {
            resultAnimation.setAnimation("json_animation/star3.json");
            resultScoreText.setText(getString(R.string.have_score_03));
        } else if (journeyFinalScore==40) {
            resultAnimation.setAnimation("json_animation/star4.json");
            resultScoreText.setText(getString(R.string.have_score_04));
        } else if (journeyFinalScore==50) {
            resultAnimation.setAnimation("json_animation/star5.json");
            resultScoreText.setText(getString(R.string.have_score_05));
        }

        LocalDataHelper.stopCountingPlayingTime(getApplicationContext());

        // result layout
        resultPanel.setVisibility(View.VISIBLE);
        haveScore.setVisibility(View.VISIBLE);
        resultAnimation.playAnimation();

        // play sound
        delayMs = 0;
        if (journeyFinalScore>=10) {
            if (journeyFinalScore==10) {
                playResourceSound(R.raw.result_1star);
            } else if (journeyFinalScore==20) {
                playResourceSound(R.raw.result_2star);
            } else if (journeyFinalScore==30) {
                playResourceSound(R.raw.result_3star);
            } else if (journeyFinalScore==40) {
                playResourceSound(R.raw.result_4star);
            } else if (journeyFinalScore==50) {
                playResourceSound(R.raw.result_5star);
            }

            // Task 14 waits for the length of the result sound.
            delayMs = resultPlayer.getDuration();
        }
        handler.postDelayed(new ClapActionTask(this,14), delayMs);
    }

    public final void scheduleAdvance() {
        // Task 10 runs after a fixed 3 seconds.
        int delayTime = 3000;
        handler.postDelayed(new ClapActionTask(this, 10), delayTime);
    }

    public void mcRepeatMusic(View view) {
        // Each repeat adds one to the shared count.
        deductCount = deductCount + 1;
        System.out.println("!!! repeated: " + deductCount);
        container.setVisibility(View.VISIBLE);
        deductLayout2.setVisibility(View.GONE);

        if (mediaPlayer != null) {
            System.out.println("!!! ** Warning ** Player Released before Repeat Music!!");
            // The current clip is stopped before the repeat starts.
            mediaPlayer.stop();
        }

        deductText.setText("");
        musicAnimation.clearAnimation();
        musicAnimation.setAnimation("json_animation/playMusic.json");
        musicAnimation.setVisibility(View.VISIBLE);
        musicAnimation.playAnimation();
        // Grade 4 takes its file name from musicAnimationNames and the other grades from
        // musicAudioNames. questionNo is 1-based, so question 1 reads index 0.
        if (ExamConstants.gradeLevel == 4) {
            playSoundFile(musicAnimationNames[questionNo - 1]);
        } else {
            playSoundFile(musicAudioNames[questionNo - 1]);
        }
        // The delay is the clip's own length, so task 13 runs when the repeat ends.
        delayMillis = player.getDuration();
        handler.postDelayed(new ClapActionTask(this,13), delayMillis);
    }
}

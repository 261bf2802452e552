package com.alrerio.abrsm8.sing;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.questionList.SelectQuestion;
import com.alrerio.abrsm8.store.Store;

import analytics.AnalyticsTracker;
import app.base.ScaledActivity;
import app.sing.feedback.FollowUpStep;
import app.sing.feedback.SingStepRunnable;
import app.sing.feedback.VoiceFeedbackTask2;
import app.local.LocalDataHelper;
import app.settings.ExamConstants;

public class SingG678 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    public static int speedCheckMode;
    public static int beatCheckMode;
    public static int expiredFlag;
    public static boolean feedbackShowing;
    public static int adjustWb;
    public static final int[] noteIndex;
    public static final int[] speedErrors;
    public static final int[] allCorrect;
    public static final int[][] freqValues;
    public static final int[] freqMinorErrors;
    public static final int[] extraCount;
    public static final int[] drawFlags;
    public static final int[] accentLevels;
    public static final int[] drawType;
    public static final int[] drawPosition;
    public static final int[] drawActive;
    public static final String[] audioFileNames;

    public BottomNavigationView bottomNav;
    public ImageView partiture;
    public ImageButton backImageButton;
    public ImageView scorebox;
    public LottieAnimationView loadingAnimation;
    public TextView footerText;
    public RelativeLayout headerLayout;
    public ImageView barline0;
    public RelativeLayout introLayout;
    public ImageView barline1;
    public ImageView noteIcon1;
    public RelativeLayout footerLayout;
    public ImageView noteIcon2;
    public ImageView noteIcon3;
    public ImageView noteIcon4;
    public RelativeLayout buyMoreLayout;
    public ImageView leftMarkingView;
    public TextView footerText2;
    public Button sectionStartBtn;
    public RelativeLayout downloadLayout;
    public Button anotherButton;
    public RelativeLayout allDoneLayout;
    public ImageView rightMarkingView;
    public int sectionMode;
    public Button playButton;
    public Button allBoughtOtherGradeButton;
    public ImageView bottomMarkingA;
    public ImageView bottomMarkingB;
    public int pendingCount;
    public RelativeLayout layoutD;
    public TextView instructionText;
    public LottieAnimationView animationView;
    public MediaPlayer mediaPlayer;
    public RelativeLayout layoutE;
    public RelativeLayout feedbackPanel;
    public Button buttonD;
    public Button againButton;
    public RelativeLayout bottomLayout;
    public ImageView bottomMarkingC;
    public ImageView bottomMarkingD;
    public ImageButton nextQuesImageButton;
    public ImageView bottomMarkingE;
    public AnalyticsTracker analyticsTracker;
    public ImageView markingImageB;
    public ImageView resultIcon;
    public boolean journeyFinished = false;
    public boolean repeatFlag = false;
    public boolean autoAdvance = true;
    public int lastNoteIndex2 = -1;
    public int clipDuration = 0;
    public int delayMs = 200;
    public int noteStemFlag = 0;
    public int baseLine = 0;
    public final Handler uiHandler = new Handler();
    public boolean wasPaused = false;

    public final void speakSeriousFreqError() {
        removeWarningIcons();
        // With minor errors still to report, a linking clip plays first. Without them, the chain
        // jumps straight to the extra-note check.
        if (freqMinorErrors[0] > 0) {
            System.out.println("!!! ** Voice ** On the other hand");
            playPrimarySound(audioFileNames[70]);
            // This local shadows the clipDuration field, so the field keeps its earlier value
            // here.
            int clipDuration = mediaPlayer.getDuration();
            // Every voice step chains the same way: the next step is posted once the clip just
            // started has run, plus 200 ms. A 3000 ms clip schedules the follow-up at 3200 ms.
            uiHandler.postDelayed(new FollowUpStep(this, 4), clipDuration + 200);
        } else {
            System.out.println("!!! Only have serious frequency accuracy issue. No minor issue. So no need to have conjunction and go to next checking directly (B)");
            checkExtraNote();
        }
    }

    public final void speakMinorFreqErrors() {
        // More than one minor error takes the plural wording (clip 71); exactly one takes the
        // single-note wording (clip 72). Each branch passes a different step id to
        // VoiceFeedbackTask2.
        if (freqMinorErrors[0] > 1) {
            // 多个音符
            System.out.println("!!! ** Voice ** The frequency accuracy of these notes have minor problem. (b)");
            int warnLimit = freqMinorErrors[0];
            // 最多标记 adjustWb 个音准有小问题的音符
            if (freqMinorErrors[0] > adjustWb) warnLimit = adjustWb;
            for (int i = 0; i < warnLimit; i++) {
                drawFlags[i] = 1;
                accentLevels[i] = noteIndex[0];
                drawType[i] = 1;
                // Row 0 of freqValues holds note positions from index 1 on, so marking i reads
                // entry i + 1.
                drawPosition[i] = freqValues[0][i + 1];
                drawActive[i] = 1;
                // Only the first three marks get a placement call; marks from index 3 on have
                // their draw arrays set but no placement call here.
                switch (i) {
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
            }
            playPrimarySound(audioFileNames[71]);
            int clipTime = mediaPlayer.getDuration();
            uiHandler.postDelayed(new VoiceFeedbackTask2(this, 0), clipTime + 200);
        } else if (freqMinorErrors[0] > 0) {
            // 一个音符
            System.out.println("!!! ** Voice ** The frequency accuracy of this note (" + freqValues[0][1] + ") has minor problem. (b)");
            drawFlags[0] = 1;
            accentLevels[0] = noteIndex[0];
            drawType[0] = 1;
            drawPosition[0] = freqValues[0][1];
            drawActive[0] = 1;
            placeFirstMarkings();
            playPrimarySound(audioFileNames[72]);
            int clipTime = mediaPlayer.getDuration();
            uiHandler.postDelayed(new VoiceFeedbackTask2(this, 1), clipTime + 200);
        } else {
            System.out.println("!!! No minor freq error. Only have absolute freq error. (b)");
            checkExtraNote();
        }
    }

    public final void checkExtraNote() {
        // Each feedback step first clears the markings left by the one before.
        removeWarningIcons();
        if (extraCount[0] > 0) {
            System.out.println("!!! ** Voice ** Also, it is important to say a note with correct frequency when you start to sing.");
            playPrimarySound(audioFileNames[77]);
            int clipDuration = mediaPlayer.getDuration();
            uiHandler.postDelayed(new VoiceFeedbackTask2(this, 2), clipDuration + 200);
        } else {
            System.out.println("!!! No extra note. No need to say/ Go to check time accuracy directly");
            checkSingingBeat();
        }
    }

    public final void speakCarefulWarning() {
        System.out.println("!!! ** Voice ** Please be careful about this as it will degrade your performance");
        playPrimarySound(audioFileNames[84]);
        clipDuration = mediaPlayer.getDuration();
        delayMs = 200;
        uiHandler.postDelayed(new VoiceFeedbackTask2(this, 5), clipDuration + delayMs);
    }

    public void showResult(View view) {
        uiHandler.postDelayed(new VoiceFeedbackTask2(this, 27), 0);
    }

    public void startSection(View view) {
        // Disabled at once, so a second tap cannot start the section twice.
        sectionStartBtn.setEnabled(false);
        sectionStartBtn.setClickable(false);
        feedbackShowing = true;
        // A clip still playing is reset before the key-chord clip is started on the same field.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.reset();
        }
        introLayout.setVisibility(View.GONE);
        downloadLayout.setVisibility(View.VISIBLE);
        instructionText.setText(getString(R.string.sing_keychord));
        playPrimarySound(audioFileNames[207]);
        clipDuration = mediaPlayer.getDuration();
        delayMs = 200;
        uiHandler.postDelayed(new SingStepRunnable(this, 5), clipDuration + 200);
    }

    public final void checkSingingBeat() {
        removeWarningIcons();
        System.out.println("!!! ** Voice ** And, about the singing beat,");
        playPrimarySound(audioFileNames[85]);
        clipDuration = mediaPlayer.getDuration();
        delayMs = 200;
        uiHandler.postDelayed(new VoiceFeedbackTask2(this, 6), clipDuration + delayMs);
    }

    public final void speakBeCareful() {
        System.out.println("!!! ** Voice ** Please be careful");
        playPrimarySound(audioFileNames[92]);
        clipDuration = mediaPlayer.getDuration();
        delayMs = 200;
        uiHandler.postDelayed(new VoiceFeedbackTask2(this, 13), clipDuration + delayMs);
    }

    public final void checkSpeed() {
        removeWarningIcons();
        if (speedErrors[0] == 0) {
            System.out.println("!!! Speed is correct. No need to say any. Go to conclusion");
            skipToSliding();
        } else {
            // These modes are set before showSpeedMarkings runs. speakFollowMusicSpeed sets the
            // opposite pair.
            speedCheckMode = 0;
            beatCheckMode = 1;
            sectionMode = 1;
            showSpeedMarkings();
            // The sign of speedErrors[0] picks the message: positive plays the faster clip and
            // schedules step 14, negative plays the other clip and schedules step 15. Zero was
            // handled above and skips to the conclusion.
            if (speedErrors[0] > 0) {
                System.out.println("!!! ** Voice ** Last point is, you have sung faster than required.");
                playPrimarySound(audioFileNames[94]);
                int clipDuration = mediaPlayer.getDuration();
                uiHandler.postDelayed(new VoiceFeedbackTask2(this, 14), clipDuration + 200);
            } else {
                System.out.println("!!! ** Voice ** Last point is, you have sung lower than required.");
                playPrimarySound(audioFileNames[95]);
                int clipDuration = mediaPlayer.getDuration();
                uiHandler.postDelayed(new VoiceFeedbackTask2(this, 15), clipDuration + 200);
            }
        }
    }

    public final void speakFollowMusicSpeed() {
        // Only icon 4 is removed here, unlike the other steps, which clear all warning icons.
        removeWarningIcon4();
        speedCheckMode = 1;
        beatCheckMode = 0;
        sectionMode = 1;
        showSpeedMarkings();
        System.out.println("!!! ** Voice ** Please be reminded to sing in the speed as I play the music");
        playPrimarySound(audioFileNames[96]);
        clipDuration = mediaPlayer.getDuration();
        delayMs = 200;
        uiHandler.postDelayed(new VoiceFeedbackTask2(this, 16), clipDuration + delayMs);
    }

    public final void skipToSliding() {
        removeWarningIcon4();
        System.out.println("!!! Not last question. No need to check sliding");
        checkOverallResult();
    }

    public final void checkOverallResult() {
        // A fully correct result skips the "Overall" clip and goes straight on. speakFinalScore
        // then starts the voice prompt instead of a score message.
        if (allCorrect[0] != 1) {
            System.out.println("!!! ** Voice ** Overall");
            playPrimarySound(audioFileNames[203]);
            int clipDuration = mediaPlayer.getDuration();
            uiHandler.postDelayed(new VoiceFeedbackTask2(this, 20), clipDuration + 200);
        } else {
            speakFinalScore();
        }
    }

    public final void speakFinalScore() {
        if (allCorrect[0] == 1) {
            startVoicePrompt();
        } else {
            // Thresholds are strict: above 40 is the top message, 21 to 40 the middle one, and 20
            // or below the last one.
            if (expiredFlag > 40) {
                System.out.println("!!! ** Voice **: performance is good and please keep this");
                playPrimarySound(audioFileNames[204]);
                int clipDuration = mediaPlayer.getDuration();
                uiHandler.postDelayed(new VoiceFeedbackTask2(this, 22), clipDuration + 200);
            } else if (expiredFlag > 20) {
                System.out.println("!!! ** Voice **: be careful about the minor errors. You can do better and the score will be improved");
                playPrimarySound(audioFileNames[205]);
                int clipDuration = mediaPlayer.getDuration();
                uiHandler.postDelayed(new VoiceFeedbackTask2(this, 23), clipDuration + 200);
            } else {
                System.out.println("!!! ** Voice **: there is a large space for you to improve. You can practise more and make it!");
                playPrimarySound(audioFileNames[206]);
                int clipDuration = mediaPlayer.getDuration();
                uiHandler.postDelayed(new VoiceFeedbackTask2(this, 24), clipDuration + 200);
            }
        }
    }

    public void allDoneClose(View v) {
        allDoneLayout.setVisibility(View.GONE);
    }

    public void buyMoreBuy(View v) {
        // Resources are released before leaving for the store, the list, or a fresh copy of this
        // screen.
        releaseResources();
        Intent intent = new Intent(this, Store.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    public void buyMoreClose(View v) {
        buyMoreLayout.setVisibility(View.GONE);
    }

    public void buyOtherGrade(View view) {
        ExamConstants.isAudioEnabled = true;
        bottomNav.setSelectedItemId(R.id.m5);
    }

    public void nextQuestion(View view) {
        backImageButton.setClickable(false);
        nextQuesImageButton.setClickable(false);
        int idx = 1 + ExamConstants.maxScore;
        // 超出可用题目范围时返回题目列表
        if (!ExamConstants.isStarted && idx > 3 && !ExamConstants.isInitialized || ExamConstants.isInitialized && idx > 18 || !ExamConstants.isFinished && idx > 18 || !ExamConstants.isCorrectionMode && idx > 33) {
            releaseResources();
            Intent intent = new Intent(this, SelectQuestion.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
        } else {
            if (idx > 48) {
                releaseResources();
                Intent intent = new Intent(this, SelectQuestion.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
            } else {
                // A zero or negative maxScore would give idx 0 or less; question numbers restart
                // at 1 instead.
                if (idx <= 0) {
                    ExamConstants.maxScore = 1;
                } else {
                    ExamConstants.maxScore = idx;
                }
                System.out.println("!!! next quesNo: " + ExamConstants.maxScore);
                Intent intent2 = new Intent(this, SingG678.class);
                startActivity(intent2);
                overridePendingTransition(0, 0);
            }
        }
        // Reached on every branch, so this screen never stays under the next one.
        finish();
    }

    public void nextSection(View view) {
        moveToNextJourney4();
    }

    @Override
    public final void onBackPressed() {
        // Back is ignored while playButton is not clickable.
        if (playButton.isClickable()) {
            super.onBackPressed();
            ScaledActivity.updateLevelLabel();
            LocalDataHelper.stopCountingPlayingTime(getApplicationContext());
            Intent intent = new Intent(this, SelectQuestion.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        }
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) { // 语音播放完成的触发监听方法
        if (mediaPlayer.isPlaying()) {
            System.out.println("!!! Player Released");
            mediaPlayer.release();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Once the journey is finished, playing time is not stopped here.
        if (!journeyFinished) {
            LocalDataHelper.stopCountingPlayingTime(getApplicationContext());
        }
        // wasPaused lets onResume detect the return from this pause.
        wasPaused = true;
        baseLine = 1;
        releaseResources();
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        System.out.println("!!! Playing audio");
        mediaPlayer.start();
    }

    @Override
    public final void onResume() {
        // After a pause, and while bottomLayout is hidden, the activity relaunches itself for the
        // same question number (maxScore).
        if (wasPaused && bottomLayout.getVisibility() == View.GONE) {
            System.out.println("!!! onResume quesNo: " + ExamConstants.maxScore);
            Intent intent = new Intent(this, SingG678.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        }
        // Called even after finish(), because Android requires super.onResume on every path.
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The first step starts 500 ms after the activity becomes visible.
        uiHandler.postDelayed(new SingStepRunnable(this, 0), 500);
    }

    public void popupConfirm(View view) {
        // Restarts this screen from question 1.
        ExamConstants.maxScore = 1;
        Intent intent = new Intent(this, SingG678.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    public void returnMenu(View view) {
        ScaledActivity.updateLevelLabel();
        LocalDataHelper.stopCountingPlayingTime(getApplicationContext());
        releaseResources();
        Intent intent = new Intent(this, SelectQuestion.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    public void singAgain(View view) {
        // The player is released before the song replays, and repeatFlag stays true from then on.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (repeatFlag == false) {
            repeatFlag = true;
        }
        animationView.clearAnimation();
        animationView.setAnimation("json_animation/playMusic.json"); // 重置lottie动画
        animationView.setVisibility(View.VISIBLE);
        layoutD.setVisibility(View.VISIBLE);
        layoutE.setVisibility(View.GONE);
        feedbackPanel.setVisibility(View.GONE);
        buttonD.setVisibility(View.GONE);
        againButton.setVisibility(View.GONE);
        playSongFirstTime();
    }

    public void skipSingComment(View view) {
        uiHandler.postDelayed(new SingStepRunnable(this, 2), 500);
    }

    public void timelockBuy(View view) {
        ScaledActivity.logAddToWishlist(analyticsTracker, "Aurabook_ABRSM_17b", "Time Lock", "Upsell page - time lock - Order",
                ScaledActivity.getPlanName(), ScaledActivity.getFbUserType(), ExamConstants.gradeLevel);
        releaseResources();
        Intent intent = new Intent(this, Store.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    public void timelockLater(View view) {
        releaseResources();
        Intent intent = new Intent(this, SelectQuestion.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    public void tryAgain(View view) {
        System.out.println("!!! try again quesNo: " + ExamConstants.maxScore);
        releaseResources();
        Intent intent = new Intent(this, SingG678.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }
}

package com.alrerio.abrsm8.feature;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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

import app.base.ScaledActivity;
import app.local.LocalDataHelper;
import app.settings.ExamConstants;

import analytics.AnalyticsTracker;
import app.feature.steps.AnswerAnimStep;
import app.feature.steps.FeatureG67Step;
import app.feature.steps.FeatureG67Step2;
import app.feature.steps.FeatureG67StepRunnable;
import app.feature.steps.FeatureG67StepRunner2;

public class FeatureG67 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        View.OnTouchListener {

   public RelativeLayout answerPanel, extraLayout, buyMorePanel, resultLayout, promptLayout, allBoughtLayout, answerPanelThree;
   public final int effectStageD, effectStageA, columnSpacing2Final;
   public boolean busy = false, wasPaused, allCorrect=false;
   public Handler handler = new Handler();
   public int currentPos, durationMs2, firstAnswerState, answerState, answerMode;
   public Drawable correctAnswerIcon2, wrongAnswerIcon;
   public ImageButton nextQuesButton, backButton4;
   public Button choiceButton1, choiceButton2, internetPopupConfirmButton, lockedSectionButton;
   public LottieAnimationView characterAnim;
   public BottomNavigationView bottomNav;
   public TextView messageText, freeCourseSubtext;
   public ImageView imageView, checkmarkImage;
   public MediaPlayer mainPlayer, effectPlayer;
   public AnalyticsTracker analytics;
   public static int questionNo;
   public int delayMs=500;

   @Override
   public final void onStart() {
      super.onStart();
      // The first step starts 500 ms after the activity becomes visible.
      handler.postDelayed(
              new FeatureG67StepRunner2(this, 23),
              500L);
   }

   public final void onCharacterAnswerEnd() {
      System.out.println("!!! characterAnswerEnd2");

      // In mode 0, an all-correct answer closes the question at once. Otherwise step 7 runs after
      // a 1.5 second pause, and other modes go on to step 8 after 100 ms.
      if (answerMode == 0) {
         if (allCorrect) {
            answerPanel.setVisibility(View.GONE);
            promptLayout.setVisibility(View.GONE);
            onAnswerTwoFinished();
         }
         else {
            handler.postDelayed(
               new AnswerAnimStep(this, 7),
                  1500);
         }
      } else {
         handler.postDelayed(
               new AnswerAnimStep(this, 8),
               100);
      }
   }

   public void tryAgain(View listenLaterButton) {
      System.out.println("!!! try again quesNo: " + ExamConstants.maxScore);

      // maxScore is left as it is, so the same question reloads without a transition.
      startActivity(new Intent(this, FeatureG67.class));
      overridePendingTransition(0, 0);
      finish();
   }
   public void listenAgain(View showAgainButton) {
      System.out.println("!!! listenAgain");

      promptLayout.setVisibility(View.GONE);
      resultLayout.setVisibility(View.VISIBLE);

      characterAnim.h();

      delayMs = 500;
      // questionNo starts at 1, so question 1 plays array entry 0.
      playEffect(ExamConstants.gradeLevel == 6 ? gradeSixAudio[(questionNo - 1)] : defaultGradeAudio[(questionNo - 1)]);

      // The next step runs when the clip ends, so it uses the clip length read just after playback
      // is set up.
      durationMs2 = effectPlayer.getDuration();
      handler.postDelayed(
            new FeatureG67StepRunnable(this, 2),
            durationMs2);

   }

   public void showResult(View showResultButton) {
      System.out.println("!!! showResultlistenAgain");

      advanceSection();
   }

   public void nextSection(View nextButton) {
      System.out.println("!!! nextSection");

      advanceSection();
   }

   @Override
   public final void onPrepared(MediaPlayer mediaPlayer) {
      mediaPlayer.start();
   }

   @Override
   public final void onCompletion(MediaPlayer mp) {
      if (mp.isPlaying()) {
         mp.release();
      }
   }

   @Override
   public final void onResume() {
      // onPause releases the players, so the activity relaunches itself unless answerPanelThree is
      // showing.
      if (wasPaused && answerPanelThree.getVisibility() == View.GONE ) {
         System.out.println("!!! onResume quesNo: " + ExamConstants.maxScore);

         startActivity(new Intent(this, FeatureG67.class));
         overridePendingTransition(0, 0);
         finish();
      }
      super.onResume();
   }

   @Override
   public final void onPause() {
      super.onPause();

      // While busy, play time keeps being counted across the pause.
      if (!busy) LocalDataHelper.stopCountingPlayingTime(getApplicationContext());

      // onResume reads this flag to tell a return from the background apart from the first start.
      wasPaused = true;
      releaseResources();
   }
   @Override
   public final void onDestroy() {
      super.onDestroy();
      System.out.println("!!! FeatureG67, onDestroy");
   }

   @Override
   public final void onBackPressed() {
      super.onBackPressed();
      ScaledActivity.updateLevelLabel();

      LocalDataHelper.stopCountingPlayingTime(getApplicationContext());

      startActivity(new Intent(this, SelectQuestion.class));
      overridePendingTransition(0, 0);
      finish();
   }

   public void timelockLater(View laterButton) {
      releaseResources();
      startActivity(new Intent(this, SelectQuestion.class));
      overridePendingTransition(0, 0);
      finish();
   }

   public void timelockBuy(View buyButton) {
      ScaledActivity.logAddToWishlist(this.analytics, "Tunewise_ABRSM_17b", "Time Lock","Upsell page - time lock - Order", ScaledActivity.getPlanName(), ScaledActivity.getFbUserType(), ExamConstants.gradeLevel);
      releaseResources();
      startActivity(new Intent(this, Store.class));
      overridePendingTransition(0, 0);
      finish();
   }

   public void returnMenu(View menuButton) {
      ScaledActivity.updateLevelLabel();

      LocalDataHelper.stopCountingPlayingTime(getApplicationContext());

      startActivity(new Intent(this, SelectQuestion.class));
      overridePendingTransition(0, 0);
      finish();
   }

   public void nextQuestion(View nextQuesButton) {
      // Both buttons stay disabled until this activity finishes, so a second tap cannot start a
      // second activity.
      this.nextQuesButton.setClickable(false);
      this.backButton4.setClickable(false);
      // The maximum number reached plus one is the question to open next, so with maxScore 3 the
      // next question is 4.
      int quesNo = ExamConstants.maxScore + 1;
      Intent intent;

      // Past the unlocked range or past the last question: back to the question list
      if (!ExamConstants.isStarted && quesNo > 3 && !ExamConstants.isInitialized || ExamConstants.isInitialized && quesNo > 18 || !ExamConstants.isFinished && quesNo > 18 || !ExamConstants.isCorrectionMode && quesNo > 33) {
         releaseResources();
         intent = new Intent(this, SelectQuestion.class);
      } else if (quesNo > 48) {
         releaseResources();
         intent = new Intent(this, SelectQuestion.class);
      } else {
         // Math.max keeps the stored number at 1 or more.
         ExamConstants.maxScore = Math.max(quesNo, 1);
         System.out.println("!!! next quesNo: " + ExamConstants.maxScore);
         intent = new Intent(this, FeatureG67.class);
      }

      startActivity(intent);
      overridePendingTransition(0, 0);
      finish();
   }

   public void popupConfirm(View confirm) {
      // The stored position goes back to the first question before relaunching.
      ExamConstants.maxScore = 1;
      startActivity(new Intent(this, FeatureG67.class));
      overridePendingTransition(0, 0);
      finish();
   }

   public void sectionVOon(View unblockButton) {
      LocalDataHelper.setLoginFlag(this, "Feature");
      LocalDataHelper.loadVO(this);

      checkmarkImage.setVisibility(View.VISIBLE);
      lockedSectionButton.setVisibility(View.GONE);
   }

   public void buyOtherGrade(View planButton) {
      ExamConstants.isAudioEnabled = true;

      bottomNav.setSelectedItemId(R.id.m5);
   }

   public void allDoneClose(View close) {
      allBoughtLayout.setVisibility(View.GONE);
   }

   public void buyMoreBuy(View gotItbutton) {
      releaseResources();
      startActivity(new Intent(this, Store.class));
      overridePendingTransition(0, 0);
      finish();
   }

   public void buyMoreClose(View close) {
      buyMorePanel.setVisibility(View.GONE);
   }

   public final void startIntro() {
      answerState = 36;
      handler.postDelayed(
            new FeatureG67Step(this, 22),
            200L);
      playVoice(voiceOverAudio[0]);

      // The duration is read right after playVoice, so the step runs when the intro voice ends.
      durationMs2 = mainPlayer.getDuration();
      handler.postDelayed(
            new FeatureG67Step2(this, 3),
            durationMs2);
   }

   public final void styleOptionButtons(Button wrongButton, Button correctButton) {
      // setCompoundDrawables draws using each drawable's own bounds, so both icons need their
      // bounds set first.
      applyRedBackground(this, wrongButton, 105.0f);
      wrongButton.setCompoundDrawables(this.wrongAnswerIcon, null, null, null);
      // Padding follows the screen scale, so a scale of 2.0 gives 120 px on the left and 170 px on
      // the right.
      wrongButton.setPadding((int)(scale * 60.0f), 0, (int)(scale * 85.0f), 0);

      applyOrangeBackground(this, correctButton, 105.0f);
      correctButton.setCompoundDrawables(this.correctAnswerIcon2, null, null, null);
      correctButton.setPadding((int)(scale * 60.0f), 0, (int)(scale * 85.0f), 0);
  }
}

package com.alrerio.abrsm8.feature;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import session.ResultState;

import app.base.ScaledActivity;

import settings.GlobalVar;

import app.feature.steps.AnswerStep;
import app.feature.steps.QuestionStepTask;

import app.download.UploadPlayRecordTask;
import app.download.UploadTask;

public class FeatureG67 extends ScaledActivity
      implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, View.OnTouchListener {
   public static int currentQuestionIndex;
   public static int lastStarScore;
   public static int starScore;
   /**
    * Static, so every instance of this activity shares the same three entries.
    */
   public static final int[] sharedAnswerBuffer = new int[3];
   public Button answerButtonA;
   public MenuItem primaryMenuItem;
   public Button answerButtonB;
   public Button answerButtonC;
   public MenuItem secondaryMenuItem;
   public Button answerButtonD;
   public RelativeLayout answerLayout2;
   public int answerKind;
   public Button answerButtonE;
   public long playStartTime;
   public Button answerButtonF;
   public long playTime;
   public Button answerButtonG;
   public int playTimeMinutes;
   public Button answerButtonH;
   public boolean stateFlag;
   public RelativeLayout backButtonInstruction;
   public ImageView contentImage;
   public ImageView main2WaveBg;
   public RelativeLayout confirmLayout;
   public ImageView imageView;
   public int firstAnswerKind;
   public TextView sectionText;
   public int pendingStep;
   public Button answerButtonI;
   public ImageView checkmarkImage;
   public ImageView sectionImage;
   public TextView sectionSubtitleText;
   public ImageView backIcon;
   public Button backButton3;
   public int answerMode;
   public LottieAnimationView animationView2;
   public int slotB;
   public int sectionFiveCorrect;
   public int sectionThreeCorrect;
   public TextView messageText2;
   public Button actionButton;
   public long mcStartTime;
   public ImageView freeCourseIcon;
   public long mcEndTime;
   public long timeLimit;
   public RelativeLayout freeCourseLayout;
   public ImageView freeCourseBadge;
   public int answerIndex3;
   public RelativeLayout answerPanel;
   public int loopCount;
   public TextView titleText;
   public int durationMs2;
   public TextView correctText;
   public TextView freeCourseTitle;
   public RelativeLayout promptLayout;
   public ImageView internetPopupBg;
   public int tapCount;
   public TextView feedbackText;
   public TextView internetPopupTitle;
   public TextView answerLabel;
   public TextView internetPopupMsg1;
   public TextView floatingText;
   public TextView internetPopupMsg2;
   public RelativeLayout animatedLayout;
   public int delayMs = 500;
   public Handler handler = new Handler();
   /**
    * Milliseconds of answer time not counted against timeLimit in scoreAnswerResult.
    */
   public long mcQuestionTolerance = 0L;
   public long totalUsedPlayTime = 0L;
   public boolean answerPending = false;
   public boolean allCorrect = false;
   public boolean busy = false;
   public final int maxHeight;
   public final int limitI;
   public final int paddingX;
   public final int waitDelayMs;
   public final int marginTop;
   public final int limitJ;
   public final int[] answerTrail;
   public final int[] dealtTiles;
   public final int[] answerTiles;
   public final int[] choiceOrder3;
   public final int[] characterSlots;
   public final int[] choiceOrder5;
   public final int[] answerArray;
   public final int[][] patternGrid;
   public int sortCharacterCount;
   public final int[][] choiceGrid;
   public final int[] answerLog;
   public final int[] finalSlots;
   public final int[] repeatCounts;
   public final int[] answerTimes;

   /**
    * Adds the time since mcStartTime to the slot for the current mode, 0 for mode 0 and 1
    * otherwise. Repeated calls accumulate, and the int cast holds up to about 24.8 days of
    * milliseconds.
    */
   public final void calculateAnswerTime() {
      System.out.println("!!! ============ 2, calculateAnswerTime ============");
      this.mcEndTime = System.currentTimeMillis();
      System.out.println("!!! longMcEndTime: " + this.mcEndTime);
      if (answerMode == 0) {
         answerTimes[0] = (int) (this.mcEndTime - mcStartTime + answerTimes[0]);
         System.out.println("!!! answerTime[0]: " + answerTimes[0]);
         System.out.println("!!! repeated[0]: " + repeatCounts[0]);
      } else {
         answerTimes[1] = (int) (this.mcEndTime - mcStartTime + answerTimes[1]);
         System.out.println("!!! answerTime[1]: " + answerTimes[1]);
         System.out.println("!!! repeated[1]: " + repeatCounts[1]);
      }
   }

   public final void postPendingAnswerStep() {
      // Runs only while an answer is pending, after a 300 ms delay on the UI handler.
      if (answerPending) {
         handler.postDelayed(new AnswerStep(this, 7), 300L);
      }
   }

   /**
    * Codes 2, 8, 9, and 7 outside grade 6 show msg14; every other code shows msg12.
    */
   public final void showWrongAnswerPanel(int dx) {
      // Clears any earlier slide first, so a repeat call starts from the rest positions.
      resetWrongAnswerAnimation();
      System.out.println("!!! wrongAnswerAnimation");
      if (dx == 2) {
         feedbackText.setText(getString(com.alrerio.abrsm8.R.string.wrong_ans_msg14));
      } else if (dx == 7) {
         if (GlobalVar.gradeLevel == 6) {
            feedbackText.setText(getString(com.alrerio.abrsm8.R.string.wrong_ans_msg12));
         } else {
            feedbackText.setText(getString(com.alrerio.abrsm8.R.string.wrong_ans_msg14));
         }
      } else if (dx == 8) {
         feedbackText.setText(getString(com.alrerio.abrsm8.R.string.wrong_ans_msg14));
      } else if (dx == 9) {
         feedbackText.setText(getString(com.alrerio.abrsm8.R.string.wrong_ans_msg14));
      } else {
         feedbackText.setText(getString(com.alrerio.abrsm8.R.string.wrong_ans_msg12));
      }
      // answerLayout2 slides in from the right edge over one second while animatedLayout slides
      // off to the left. Fill-after keeps both at their end positions until cleared.
      android.view.animation.Animation anim = new android.view.animation.TranslateAnimation(
         ScaledActivity.deviceWidth, 0.0f, 0.0f, 0.0f);
      anim.setDuration(1000L);
      anim.setFillAfter(true);
      answerLayout2.startAnimation(anim);
      answerLayout2.bringToFront();
      answerLayout2.setVisibility(android.view.View.VISIBLE);
      android.view.animation.Animation anim2 = new android.view.animation.TranslateAnimation(
         0.0f, -ScaledActivity.deviceWidth, 0.0f, 0.0f);
      anim2.setDuration(900L);
      anim2.setFillAfter(true);
      animatedLayout.startAnimation(anim2);
   }

   /**
    * Seconds are truncated, then minutes are rounded up. For example 125000 ms gives 125 s, 2.08
    * min, and a result of 3; 120 s gives exactly 2; under one second gives 0.
    */
   public final void calculatePlayTime() {
      long endTimeVal = System.currentTimeMillis();
      playTime = endTimeVal - playStartTime;
      playTime = java.util.concurrent.TimeUnit.MILLISECONDS.toSeconds(playTime);
      java.io.PrintStream ps = System.out;
      StringBuilder sb = new StringBuilder("!!! FeatureG67 playTime sec: ");
      sb.append(playTime);
      ps.println(sb.toString());
      double minutes = playTime / 60.0;
      ps.println("!!! FeatureG67 playTime min: " + minutes);
      int playTimeMinInt = (int) minutes;
      if (minutes > playTimeMinInt) {
         ++playTimeMinInt;
      }
      playTimeMinutes = playTimeMinInt;
      ps = System.out;
      sb = new StringBuilder("!!! final play time (min): ");
      sb.append(playTimeMinInt);
      ps.println(sb.toString());
   }

   /**
    * A view can have only one parent, so each move removes the view from promptLayout before
    * adding it elsewhere. Buttons A to D belong in animatedLayout and E to H in answerLayout2.
    */
   public final void resetResultLayout() {
      answerPanel.setVisibility(android.view.View.GONE);
      promptLayout.setVisibility(android.view.View.INVISIBLE);
      answerLayout2.setVisibility(android.view.View.INVISIBLE);

      // Move the answer buttons from the prompt layout back to their answer layouts
      if (answerButtonA.getParent() == promptLayout) {
         promptLayout.removeView(answerButtonA);
         animatedLayout.addView(answerButtonA);
      }
      if (answerButtonE.getParent() == promptLayout) {
         promptLayout.removeView(answerButtonE);
         answerLayout2.addView(answerButtonE);
      }
      if (answerButtonB.getParent() == promptLayout) {
         promptLayout.removeView(answerButtonB);
         animatedLayout.addView(answerButtonB);
      }
      if (answerButtonF.getParent() == promptLayout) {
         promptLayout.removeView(answerButtonF);
         answerLayout2.addView(answerButtonF);
      }
      if (answerButtonC.getParent() == promptLayout) {
         promptLayout.removeView(answerButtonC);
         animatedLayout.addView(answerButtonC);
      }
      if (answerButtonG.getParent() == promptLayout) {
         promptLayout.removeView(answerButtonG);
         answerLayout2.addView(answerButtonG);
      }
      if (answerButtonD.getParent() == promptLayout) {
         promptLayout.removeView(answerButtonD);
         animatedLayout.addView(answerButtonD);
      }
      if (answerButtonH.getParent() == promptLayout) {
         promptLayout.removeView(answerButtonH);
         answerLayout2.addView(answerButtonH);
      }

      // Move the labels back into the prompt layout
      if (answerLabel.getParent() == animatedLayout) {
         animatedLayout.removeView(answerLabel);
         promptLayout.addView(answerLabel);
      }
      if (answerLabel.getParent() == answerLayout2) {
         answerLayout2.removeView(answerLabel);
         promptLayout.addView(answerLabel);
      }
      if (floatingText.getParent() == answerLayout2) {
         answerLayout2.removeView(floatingText);
         promptLayout.addView(floatingText);
      }
      if (floatingText.getParent() == animatedLayout) {
         animatedLayout.removeView(floatingText);
         promptLayout.addView(floatingText);
      }

      // Show all except D, H
      answerButtonA.setVisibility(android.view.View.VISIBLE);
      answerButtonB.setVisibility(android.view.View.VISIBLE);
      answerButtonC.setVisibility(android.view.View.VISIBLE);
      answerButtonD.setVisibility(android.view.View.GONE);
      answerButtonE.setVisibility(android.view.View.VISIBLE);
      answerButtonF.setVisibility(android.view.View.VISIBLE);
      answerButtonG.setVisibility(android.view.View.VISIBLE);
      answerButtonH.setVisibility(android.view.View.GONE);

      floatingText.setVisibility(android.view.View.VISIBLE);
      styleAltButton(answerButtonE);
      styleAltButton(answerButtonF);
      styleAltButton(answerButtonG);
      styleAltButton(answerButtonH);
   }

   public final void showCharacterAnswerUi() {
      int i = 0;
      int j = 0;
      int correctCount = 0;

      int[][] sorted = new int[4][2];
      sortCharacterCount = 0;

      for (int i6 = 0; i6 < 4; ++i6) {
         sorted[i6][0] = -1;
         sorted[i6][1] = 0;
         patternGrid[i6][0] = -1;
         patternGrid[i6][1] = 0;
      }

      // Find answers; 1 marks a correctly placed character
      for (i = 0; i < 4; ++i) {
         for (j = 0; j < 5; ++j) {
            if (characterSlots[i] == dealtTiles[j]) {
               sorted[i][0] = characterSlots[i];
               sorted[i][1] = 1;
               ++correctCount;
               break;
            } else if (characterSlots[i] == choiceOrder3[j]) {
               sorted[i][0] = characterSlots[i];
               sorted[i][1] = 0;
            } else if ((j < 3) && (characterSlots[i] == answerTiles[j] + 100)) {
               sorted[i][0] = characterSlots[i];
               sorted[i][1] = 1;
               ++correctCount;
               break;
            }
         }
      }

      // Sort
      for (i = 0; i < 4; ++i) {
         if (sorted[i][1] == 1) {
            patternGrid[sortCharacterCount][0] = sorted[i][0];
            patternGrid[sortCharacterCount][1] = sorted[i][1];
            ++sortCharacterCount;
         }
      }
      for (i = 0; i < 4; ++i) {
         if ((sorted[i][1] == 0) && (sorted[i][0] != -1)) {
            patternGrid[sortCharacterCount][0] = sorted[i][0];
            patternGrid[sortCharacterCount][1] = sorted[i][1];
            ++sortCharacterCount;
         }
      }

      // With fewer than three correct, up to three entries of choiceOrder5 that are neither
      // offered nor placed go into answerArray. If fewer remain, its later entries keep earlier
      // values.
      if (correctCount < 3) {
         int[] tempChoice = new int[9];
         for (i = 0; i < 9; ++i) {
            tempChoice[i] = choiceOrder5[i];
         }
         answerIndex3 = 0;

         for (i = 0; i < 9; ++i) {
            for (j = 0; j < 5; ++j) {
               if (tempChoice[i] == choiceOrder3[j]) {
                  tempChoice[i] = -1;
               }
            }
            for (j = 0; j < 4; ++j) {
               if (tempChoice[i] == characterSlots[j]) {
                  tempChoice[i] = -1;
               }
            }
         }

         for (i = 0; i < 9; ++i) {
            if (answerIndex3 >= 3) break;
            if (tempChoice[i] != -1) {
               answerArray[answerIndex3] = tempChoice[i];
               ++answerIndex3;
            }
         }
      }
      // Reset after the fill so later readers start at the first entry of answerArray.
      answerIndex3 = 0;
      loopCount = 0;

      resetWrongAnswerAnimation();
      promptLayout.setVisibility(android.view.View.GONE);
      playVoice(voiceFiles[13]);
      applyTiming(500, 0);
      System.out.println("!!! characterAnswerShowUI, sortCharacterCount: " + sortCharacterCount);

      // Because correct entries are sorted first, a 1 at row k means k+1 are correct. Three
      // correct give 30 with three matches but only 20 with four. A count of 0 calls nothing,
      // adding no stars and showing no result.
      switch (sortCharacterCount) {
         case 1:
            if (patternGrid[0][1] == 1) {
               handleCharacterResult(10);
            } else {
               handleCharacterResult(0);
            }
            break;
         case 2:
            if (patternGrid[1][1] == 1) {
               handleCharacterResult(20);
            } else if (patternGrid[0][1] == 1) {
               handleCharacterResult(10);
            } else {
               handleCharacterResult(0);
            }
            break;
         case 3:
            if (patternGrid[2][1] == 1) {
               handleCharacterResult(30);
            } else if (patternGrid[1][1] == 1) {
               handleCharacterResult(20);
            } else if (patternGrid[0][1] == 1) {
               handleCharacterResult(10);
            } else {
               handleCharacterResult(0);
            }
            break;
         case 4:
            if (patternGrid[3][1] == 1) {
               handleCharacterResult(30);
            } else if ((patternGrid[2][1] == 1) || (patternGrid[1][1] == 1)) {
               handleCharacterResult(20);
            } else if (patternGrid[0][1] == 1) {
               handleCharacterResult(10);
            } else {
               handleCharacterResult(0);
            }
            break;
      }

      // Runs after durationMs2 whatever result was shown above.
      handler.postDelayed(new QuestionStepTask(this, 12), durationMs2);

      for (i = 0; i < 4; ++i) {
         System.out.println("!!! ansSelected CHARACTER: " + characterSlots[i]);
      }
   }

   /**
    * Clearing the animations drops the fill-after offsets left by showWrongAnswerPanel.
    * animatedLayout is raised again because that method raised answerLayout2 above it.
    */
   public final void resetWrongAnswerAnimation() {
      System.out.println("!!! resetWrongAnswerAnimation");
      this.answerLayout2.clearAnimation();
      this.animatedLayout.clearAnimation();
      this.answerLayout2.setVisibility(android.view.View.INVISIBLE);
      this.animatedLayout.bringToFront();
      this.animatedLayout.setVisibility(android.view.View.INVISIBLE);
      this.promptLayout.setVisibility(android.view.View.VISIBLE);
   }

   public final void handleCharacterResult(int starGain) {
      if (starGain == 30) {
         System.out.println("!!! handle all correct here");
         allCorrect = true;
         this.titleText.setText(getString(com.alrerio.abrsm8.R.string.feature_section_06));
         showResultViews();
      } else {
         System.out.println("!!! characterAnswer4a, wrong answer here");
         allCorrect = false;
         showSortLayout(sortCharacterCount, 6);
      }

      // Answer mode 0 lowers the award one step: 30 becomes 20 and 20 becomes 10; 10 and 0 stay.
      if (answerMode == 0) {
         if (starGain == 30) {
            starGain = 20;
         } else if (starGain == 20) {
            starGain = 10;
         }
      }

      // starScore is static, so it keeps growing across questions until scoreAnswerResult snaps
      // it.
      starScore += starGain;
   }

   public final void scoreAnswerResult() {
      System.out.println("!!! answerResultStar BEFORE scoreCheck: " + starScore);
      timeLimit = GlobalVar.finalDuration[0];
      // currentQuestionIndex is one-based here; a value of 0 would index wrongFlags at -1 and
      // throw.
      int wrongFlag = GlobalVar.wrongFlags[(currentQuestionIndex - 1)];
      // Snaps the raw total to a multiple of ten, rounding up only from 45: 47 becomes 50, 44
      // becomes 40, 9 becomes 0.
      if (starScore >= 50) {
         starScore = 50;
      } else if (starScore >= 45) {
         starScore = 50;
      } else if (starScore >= 40) {
         starScore = 40;
      } else if (starScore >= 30) {
         starScore = 30;
      } else if (starScore >= 20) {
         starScore = 20;
      } else if (starScore >= 10) {
         starScore = 10;
      } else {
         starScore = 0;
      }
      // Holds the snapped score before the repeat and overtime deductions below.
      lastStarScore = starScore;

      // Repeats from both answer modes count together. Three or more cost 20 stars and one or two
      // cost 10, but never below 10. So 30 with three repeats gives 10, and 0 with one repeat is
      // raised to 10.
      if(repeatCounts[0] + repeatCounts[1] >= 3) {
         System.out.println("!!! repeat 3 times or more");
         if(starScore > 20) {
            starScore -= 20;
         } else {
            starScore = 10;
         }
      } else if(repeatCounts[0] + repeatCounts[1] >= 1) {
         System.out.println("!!! repeat 1 or 2 time");
         if(starScore > 10) {
            starScore -= 10;
         } else {
            starScore = 10;
         }
      }

      this.totalUsedPlayTime = this.answerTimes[0] + this.answerTimes[1];
      System.out.println("!!! mcQuestionTolerance: " + this.mcQuestionTolerance);
      // The tolerance is subtracted only when the total exceeds it; a smaller total is kept as it
      // is, not set to zero.
      if(this.totalUsedPlayTime > this.mcQuestionTolerance) {
         System.out.println("!!! totalUsedPlayTime BEFORE deduct mcQuestionTolerance: " + this.totalUsedPlayTime);
         this.totalUsedPlayTime = this.totalUsedPlayTime - this.mcQuestionTolerance;
      }

      System.out.println("!!! totalUsedPlayTime AFTER deduct mcQuestionTolerance: " + this.totalUsedPlayTime);
      System.out.println("!!! totalUsedPlayTime: " + this.totalUsedPlayTime);
      System.out.println(
              "!!! answerTime[0]: " + answerTimes[0] + ", answerTime[1]: " + answerTimes[1]);
      // Overtime costs 10 stars with the same floor of 10.
      if(this.totalUsedPlayTime > timeLimit) {
         System.out.println("!!! answer overtime");
         if(starScore > 10) {
            starScore -= 10;
         } else {
            starScore = 10;
         }
      }

      System.out.println("!!! answerResultStarBeforeRepeatedOverTime: " + lastStarScore);
      System.out.println("!!! answerResultStar: " + starScore);
      if(GlobalVar.fullJourney) {
         // Must run before the strings are built, since it fills playTimeMinutes.
         calculatePlayTime();
         String starScoreStr = Integer.toString(starScore);
         String playTimeStr = Integer.toString(this.playTimeMinutes);
         String fullJourneyStr = "1";
         if(!GlobalVar.fullJourney) {
            fullJourneyStr = "2";
         }

         UploadPlayRecordTask task = (UploadPlayRecordTask)new UploadPlayRecordTask(this)
            .execute(new String[]{"D", "Feature", starScoreStr, playTimeStr, fullJourneyStr});
      } else {
         System.out.println("!!! GlobalVar.fullJourney, scoreCheck");
      }

      int answerValue1, answerValue2, answerValue3, answerValue4;
      int answerValue5, answerValue6, answerValue7, answerValue8;
      // Each answer kind records up to eight values; unused slots and kinds outside 2 to 9 are
      // sent as zeros.
      switch(this.firstAnswerKind) {
         case 2:
            answerValue1 = this.answerTrail[0];
            answerValue2 = this.answerTrail[1];
            answerValue3 = this.answerTrail[2];
            answerValue4 = answerValue5 = answerValue6 = answerValue7 = answerValue8 = 0;
            break;
         case 3:
            answerValue1 = this.sectionThreeCorrect;
            answerValue2 = answerValue3 = answerValue4 = answerValue5 = answerValue6 = answerValue7 = answerValue8 = 0;
            break;
         case 4:
            answerValue1 = this.slotB;
            answerValue2 = answerValue3 = answerValue4 = answerValue5 = answerValue6 = answerValue7 = answerValue8 = 0;
            break;
         case 5:
            answerValue1 = this.sectionFiveCorrect;
            answerValue2 = answerValue3 = answerValue4 = answerValue5 = answerValue6 = answerValue7 = answerValue8 = 0;
            break;
         case 6:
            answerValue1 = this.patternGrid[0][0];
            answerValue2 = this.patternGrid[1][0];
            answerValue3 = this.patternGrid[2][0];
            answerValue4 = this.patternGrid[3][0];
            answerValue5 = answerValue6 = answerValue7 = answerValue8 = 0;
            break;
         case 7:
            answerValue1 = this.answerKind;
            answerValue2 = this.choiceGrid[0][0];
            answerValue3 = this.choiceGrid[1][0];
            answerValue4 = this.choiceGrid[2][0];
            answerValue5 = answerValue6 = answerValue7 = answerValue8 = 0;
            break;
         case 8:
            answerValue1 = this.answerLog[0];
            answerValue2 = this.answerLog[1];
            answerValue3 = this.answerLog[2];
            answerValue4 = this.answerLog[3];
            answerValue5 = this.answerLog[4];
            answerValue6 = answerValue7 = answerValue8 = 0;
            break;
         case 9:
            answerValue1 = this.finalSlots[0];
            answerValue2 = this.finalSlots[1];
            answerValue3 = this.finalSlots[2];
            answerValue4 = this.finalSlots[3];
            answerValue5 = this.finalSlots[4];
            answerValue6 = this.finalSlots[5];
            answerValue7 = this.finalSlots[6];
            answerValue8 = this.finalSlots[7];
            break;
         default:
            answerValue1 = answerValue2 = answerValue3 = answerValue4 = answerValue5 = answerValue6 = answerValue7 = answerValue8 = 0;
      }

      int pendingValue1, pendingValue2, pendingValue3, pendingValue4;
      int pendingValue5, pendingValue6, pendingValue7, pendingValue8;
      // Only steps 2, 6, 7, 8 and 9 carry values here; every other step, including 3 to 5, sends
      // zeros.
      switch(this.pendingStep) {
         case 2:
            pendingValue1 = this.answerTrail[0];
            pendingValue2 = this.answerTrail[1];
            pendingValue3 = this.answerTrail[2];
            pendingValue4 = pendingValue5 = pendingValue6 = pendingValue7 = pendingValue8 = 0;
            break;
         case 6:
            pendingValue1 = this.patternGrid[0][0];
            pendingValue2 = this.patternGrid[1][0];
            pendingValue3 = this.patternGrid[2][0];
            pendingValue4 = this.patternGrid[3][0];
            pendingValue5 = pendingValue6 = pendingValue7 = pendingValue8 = 0;
            break;
         case 7:
            pendingValue1 = this.answerKind;
            pendingValue2 = this.choiceGrid[0][0];
            pendingValue3 = this.choiceGrid[1][0];
            pendingValue4 = this.choiceGrid[2][0];
            pendingValue5 = pendingValue6 = pendingValue7 = pendingValue8 = 0;
            break;
         case 8:
            pendingValue1 = this.answerLog[0];
            pendingValue2 = this.answerLog[1];
            pendingValue3 = this.answerLog[2];
            pendingValue4 = this.answerLog[3];
            pendingValue5 = this.answerLog[4];
            pendingValue6 = pendingValue7 = pendingValue8 = 0;
            break;
         case 9:
            pendingValue1 = this.finalSlots[0];
            pendingValue2 = this.finalSlots[1];
            pendingValue3 = this.finalSlots[2];
            pendingValue4 = this.finalSlots[3];
            pendingValue5 = this.finalSlots[4];
            pendingValue6 = this.finalSlots[5];
            pendingValue7 = this.finalSlots[6];
            pendingValue8 = this.finalSlots[7];
            break;
         default:
            pendingValue1 = pendingValue2 = pendingValue3 = pendingValue4 = pendingValue5 = pendingValue6 = pendingValue7 = pendingValue8 = 0;
      }

      ResultState.resultType = 4;
      ResultState.questionNo = currentQuestionIndex;
      ResultState.answerMode = this.firstAnswerKind;
      ResultState.pendingStep = this.pendingStep;
      ResultState.answerValue1 = answerValue1;
      ResultState.answerValue2 = answerValue2;
      ResultState.answerValue3 = answerValue3;
      ResultState.answerValue4 = answerValue4;
      ResultState.answerValue5 = answerValue5;
      ResultState.answerValue6 = answerValue6;
      ResultState.answerValue7 = answerValue7;
      ResultState.answerValue8 = answerValue8;
      ResultState.pendingValue1 = pendingValue1;
      ResultState.pendingValue2 = pendingValue2;
      ResultState.pendingValue3 = pendingValue3;
      ResultState.pendingValue4 = pendingValue4;
      ResultState.pendingValue5 = pendingValue5;
      ResultState.pendingValue6 = pendingValue6;
      ResultState.pendingValue7 = pendingValue7;
      ResultState.pendingValue8 = pendingValue8;
      ResultState.repeatA = this.repeatCounts[0];
      ResultState.repeatB = this.repeatCounts[1];
      ResultState.timeA = this.answerTimes[0];
      ResultState.timeB = this.answerTimes[1];
      ResultState.starValue = starScore;
      // Kept after all the assignments above, so any of them it reads already hold this question's
      // values.
      ResultState.checksum = ResultState.computeChecksum();

      try {
         new UploadTask(6).execute(new Void[0]);
      } catch (Exception e) {
         // upload failures are ignored
      }
   }
}

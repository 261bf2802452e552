package com.alrerio.abrsm8.feature;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import app.base.ScaledActivity;

import app.settings.ExamConstants;
import app.feature.steps.FeatureG67Step3;
import app.feature.steps.FeatureG67StepRunnable;
import app.feature.steps.StepRunner;
import app.feature.steps.StructureStepTask;

/**
 * Exam screen whose steps chain through the shared handler: each step plays a voice line or moves
 * views, then posts the next numbered step. The static helpers take the activity explicitly and
 * touch its public view fields directly.
 */
public class FeatureG67 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, View.OnTouchListener {
   public Button answerButton3;
   public Button answerButton4;
   public Button answerButton5;
   public MenuItem menuItem;
   public Button answerButton6;
   public RelativeLayout answerLayout;
   public RelativeLayout answerLayout2;
   public Button bottomMidButton;
   public Button secondaryButton;
   public ImageView headerImage;
   public RelativeLayout rootLayout;
   public int answerMode;
   public LottieAnimationView animationView2;
   public Button hintButton;
   public ImageView avatarImage;
   public RelativeLayout resultLayout;
   public RelativeLayout panelLayout;
   public RelativeLayout confirmLayout;
   public TextView answerLabel;
   public int durationMs2;
   public TextView headerText;
   public RelativeLayout promptLayout;
   public TextView correctText;
   public TextView commentText;
   public RelativeLayout answerLayout3;
   public TextView floatingText;
   public TextView instructionLabel;
   public TextView titleText;
   public Button answerButton1;
   public TextView feedbackText;
   public Button answerButton2;
   public RelativeLayout animatedLayout;
   /**
    * Built when the activity is constructed, so every step posted here runs on the looper of the
    * thread that created it.
    */
   public Handler handler = new Handler();
   public int currentIndex = 0;
   public boolean busy = false;
   public final int effectStageG;
   public final int limitB;
   public final int marginLeft;
   public final int maxHeight;
   public final int[] answerTiles;
   public int attemptCount;

   // Shows the remaining lock time as hh:mm:ss and schedules the next tick in one second.
   public static void tickWaitTimeLock(FeatureG67 activity) {
      activity.getClass();
      System.out.println("!!! waitTimeLockHandler: " + ExamConstants.pageStart);
      // The value is only read, never decremented here, so the display advances only as far as
      // other code updates ExamConstants.pageStart. For example, 3725 s shows "01:02:05".
      int waitTime = ExamConstants.pageStart;
      String hStr = "";
      int hh = waitTime / 3600;
      // Hours above 99 are shown as "99" so the field stays two digits. Minutes below still use
      // the real hour count, so 360000 s shows "99:00:00".
      if (hh > 99) {
         hStr = "99";
      } else if (hh < 10) {
         hStr = "0" + hh;
      } else {
         hStr = hh + hStr;
      }

      String mStr = "";
      // Minutes come from the unclamped hours, which keeps them in 0..59 for non-negative input.
      int mm = (waitTime - hh * 3600) / 60;
      if (mm > 59) {
         mStr = "59";
      } else if (mm < 10) {
         mStr = "0" + mm;
      } else {
         mStr = mm + mStr;
      }

      String sStr = "";
      int ss = waitTime % 60;
      if (ss > 59) {
         sStr = "59";
      } else if (ss < 10) {
         sStr = "0" + ss;
      } else {
         sStr = ss + sStr;
      }

      TextView textView = (TextView)activity.findViewById(com.alrerio.abrsm8.R.id.timelock_msg02);
      textView.setText(hStr + ":" + mStr + ":" + sStr);
      activity.handler.postDelayed(new StructureStepTask(activity, 14), 1000L);
   }

   public static void showIdleState(FeatureG67 activity) {
      // The delay reads durationMs2 only after playVoice and applyTiming have run, so that order
      // must be kept.
      String voiceLine = voiceLines[41];
      activity.playVoice(voiceLine);
      activity.applyTiming(0, 0);
      activity.handler.postDelayed(new FeatureG67Step3(activity, 19), (long)activity.durationMs2);
   }

   public static void showTextureAnswerSix(FeatureG67 activity) {
      activity.getClass();
      System.out.println("!!! textureAnswer6");
      String voiceLine = textureVoiceLines[18];
      activity.playVoice(voiceLine);
      activity.applyTiming(0, 0);
      activity.handler.postDelayed(new FeatureG67StepRunnable(activity, 9), (long)activity.durationMs2);
   }

   public static void showTextureAnswerSeven(FeatureG67 activity) {
      activity.getClass();
      System.out.println("!!! textureAnswer7");
      String voiceLine = textureVoiceLines[24];
      activity.playVoice(voiceLine);
      activity.applyTiming(0, 0);
      activity.handler.postDelayed(new FeatureG67StepRunnable(activity, 19), (long)activity.durationMs2);
   }

   public static void advanceAfterDelay(FeatureG67 activity) {
      // Mode 0 clears leftover slide animations before step 17. Any other mode goes straight to
      // step 18 with animations left as they are.
      if (activity.answerMode == 0) {
         activity.prepareNextStep();
         activity.resetLayoutAnimations();
         activity.answerLayout2.clearAnimation();
         activity.animatedLayout.clearAnimation();
         activity.handler.postDelayed(new StepRunner(activity, 17), 500L);
      } else {
         activity.handler.postDelayed(new StepRunner(activity, 18), 500L);
      }
   }

   public static void slideInRightPanel(FeatureG67 activity) {
      activity.getClass();
      // Starts one screen width to the right and slides to its laid-out position over 900 ms.
      // Fill-after holds the end position.
      Animation animation = new TranslateAnimation((float)deviceWidth, 0.0F, 0.0F, 0.0F);
      animation.setDuration(900L);
      animation.setFillAfter(true);
      activity.animatedLayout.startAnimation(animation);
      activity.animatedLayout.setVisibility(0);
   }

   public static void layoutAnswerButtons(
      FeatureG67 activity, int count, String text1, String text2, String text3, String text4, String text5, String text6
   ) {
      // All six texts are set even when some buttons end up hidden. For three or fewer, text3 may
      // be null; that hides button 3.
      activity.answerButton1.setText(text1);
      activity.answerButton2.setText(text2);
      activity.answerButton3.setText(text3);
      activity.answerButton4.setText(text4);
      activity.answerButton5.setText(text5);
      activity.answerButton6.setText(text6);
      // Three or fewer answers use one tall row spacing. Exactly four use a tighter one. Five or
      // more use a smaller size, in one of two grids picked by ExamConstants.sectionNumber.
      if (count <= 3) {
         setButtonLayoutTextSize(activity.answerButton1, 54, 315, 0, 702, 156);
         setButtonLayoutTextSize(activity.answerButton2, 54, 534, 0, 702, 156);
         if (text3 != null) {
            setButtonLayoutTextSize(activity.answerButton3, 54, 753, 0, 702, 156);
            activity.answerButton3.setVisibility(0);
         } else {
            activity.answerButton3.setVisibility(8);
         }

         // Buttons 5 and 6 are hidden in the block below, which must run after this one.
         activity.answerButton4.setVisibility(8);
      } else if (count == 4) {
         setButtonLayoutTextSize(activity.answerButton1, 54, 267, 0, 702, 156);
         setButtonLayoutTextSize(activity.answerButton2, 54, 477, 0, 702, 156);
         setButtonLayoutTextSize(activity.answerButton3, 54, 690, 0, 702, 156);
         setButtonLayoutTextSize(activity.answerButton4, 54, 900, 0, 702, 156);
         activity.answerButton3.setVisibility(0);
         activity.answerButton4.setVisibility(0);
      } else if (ExamConstants.sectionNumber == 1) {
         setButtonLayoutTextSize(activity.answerButton1, 36, 171, 0, 972, 132);
         setButtonLayoutTextSize(activity.answerButton2, 36, 333, 0, 972, 132);
         setButtonLayoutTextSize(activity.answerButton3, 36, 495, 0, 972, 132);
         setButtonLayoutTextSize(activity.answerButton4, 36, 657, 0, 972, 132);
         setButtonLayoutTextSize(activity.answerButton5, 36, 819, 0, 972, 132);
         setButtonLayoutTextSize(activity.answerButton6, 36, 981, 0, 972, 132);
      } else {
         setButtonLayoutTextSize(activity.answerButton1, 42, 159, 0, 768, 132);
         setButtonLayoutTextSize(activity.answerButton2, 42, 318, 0, 768, 132);
         setButtonLayoutTextSize(activity.answerButton3, 42, 474, 0, 768, 132);
         setButtonLayoutTextSize(activity.answerButton4, 42, 633, 0, 768, 132);
         setButtonLayoutTextSize(activity.answerButton5, 42, 789, 0, 768, 132);
         setButtonLayoutTextSize(activity.answerButton6, 42, 948, 0, 768, 132);
      }

      // This second pass sets visibility for buttons 5 and 6 and places the hint button to fit the
      // row layout chosen above. 8 is View.GONE and 0 is View.VISIBLE.
      if (count <= 4) {
         if (count <= 3) {
            setRelativeTextLayout(activity.instructionLabel, 54, 102, 0, 0, 0);
            setButtonRelativeLayout(activity.hintButton, 1107, 180, 702, 144);
         } else {
            setRelativeTextLayout(activity.instructionLabel, 54, 80, 0, 0, 0);
            setButtonRelativeLayout(activity.hintButton, 1152, 180, 702, 144);
         }

         activity.answerButton5.setVisibility(8);
         activity.answerButton6.setVisibility(8);
         // Hint text size is multiplied by scale like the other sizes: 54 units for up to four
         // answers, 48 for more.
         activity.hintButton.setTextSize(0, 54.0F * scale);
      } else {
         setRelativeTextLayout(activity.instructionLabel, 54, 54, 0, 0, 0);
         activity.answerButton3.setVisibility(0);
         activity.answerButton4.setVisibility(0);
         activity.answerButton5.setVisibility(0);
         activity.answerButton6.setVisibility(0);
         if (ExamConstants.sectionNumber == 1) {
            setButtonRelativeLayout(activity.hintButton, 1140, 54, 972, 132);
         } else {
            setButtonRelativeLayout(activity.hintButton, 1140, 159, 768, 132);
         }

         activity.hintButton.setTextSize(0, 48.0F * scale);
      }

      applyLargeStateBackground(activity, activity.hintButton);
   }

   public static void showQuestionText(FeatureG67 activity, String text) {
      activity.instructionLabel.setText(text);
      activity.hintButton.setVisibility(0);
      activity.panelLayout.setVisibility(8);
      activity.confirmLayout.setVisibility(0);
      activity.answerLayout3.setVisibility(0);
      activity.answerLayout.setVisibility(8);
   }

   public static void moveButtonToHolder(FeatureG67 activity, Button hiddenButton, Button movedButton) {
      activity.getClass();
      hiddenButton.setVisibility(8);
      // A view that still has a parent cannot be added to another one. It must be removed from
      // answerLayout2 before promptLayout takes it.
      activity.answerLayout2.removeView(movedButton);
      activity.promptLayout.addView(movedButton);
   }

   public static void setAnswerButtonText(int index, int source, Button button) {
      // In section 1 this only sizes the button and never sets its text. The caller must set the
      // text separately. Other sections set the text as a sized spannable.
      if (ExamConstants.sectionNumber == 1) {
         String[] strings;
         if (source == 1) {
            // "\r\n" is tried first, so a CRLF counts as one line break rather than yielding an
            // extra empty line.
            strings = ExamConstants.topicNames[index].split("\\r\\n|\\n|\\r");
            System.out.println("!!! textStr: " + ExamConstants.topicNames[index] + ", id: " + index);
         } else {
            strings = ExamConstants.questionLabels[index].split("\\r\\n|\\n|\\r");
            System.out.println("!!! textStr: " + ExamConstants.questionLabels[index] + ", id: " + index);
         }

         // Any line longer than 10 characters switches the button to the smaller text size.
         for (int i = 0; i < strings.length; i++) {
            // The size is reset to 39 on every line. The method returns at the first long line, so
            // it ends at 30 only if some line exceeds 10 characters. For example, "ma non troppo"
            // has 13 characters, which gives 30.
            button.setTextSize(0, 39.0F * scale);
            if (strings[i].length() > 10) {
               System.out.println("!!! drop to 10sp");
               button.setTextSize(0, 30.0F * scale);
               return;
            }
         }
      } else {
         String textStr;
         if (source == 1) {
            textStr = ExamConstants.topicNames[index];
         } else {
            textStr = ExamConstants.questionLabels[index];
         }

         button.setText(createSizedSpannable(textStr, 42, 24));
      }
   }

   public static void swapPanels(FeatureG67 activity, Button movedButton, Button shownButton, Button movedButton2, Button shownButton2) {
      // Clears any earlier fill-after offsets so the zero-length translations below start from the
      // layouts' own positions.
      activity.answerLayout2.clearAnimation();
      activity.animatedLayout.clearAnimation();
      Animation animation = new TranslateAnimation(0.0F, (float)deviceWidth, 0.0F, 0.0F);
      animation.setDuration(0L);
      animation.setFillAfter(true);
      activity.answerLayout2.startAnimation(animation);
      animation = new TranslateAnimation((float)(-deviceWidth), 0.0F, 0.0F, 0.0F);
      animation.setDuration(0L);
      animation.setFillAfter(true);
      activity.animatedLayout.startAnimation(animation);
      // Each moved button must leave promptLayout before animatedLayout can add it. The second
      // pair is moved only when both of its buttons are non-null.
      activity.promptLayout.removeView(movedButton);
      activity.animatedLayout.addView(movedButton);
      shownButton.setVisibility(0);
      if (movedButton2 != null && shownButton2 != null) {
         activity.promptLayout.removeView(movedButton2);
         activity.animatedLayout.addView(movedButton2);
         shownButton2.setVisibility(0);
      }

      // Clearing again drops the fill-after offsets just applied, so both layouts end at their
      // laid-out positions.
      activity.answerLayout2.clearAnimation();
      activity.animatedLayout.clearAnimation();
   }

   // Maps a topic id to its slot in the topic name table and shows that name; unknown ids are ignored.
   public final void setButtonFromIndex(Button button, int topicId) {
      // The table is not contiguous. Ids 1–26 map to slots 0–25, 27 to 56, 28 to 27, and 29–34 to
      // 56+(id−27). Ids 101–135 map to a mix of slots 28–40 and 63–88. The table must therefore
      // hold at least 89 names.
      String[] names = ExamConstants.topicNames;
      String text;
      switch (topicId) {
         case 1:
            // currentIndex is always set to the same slot whose name is shown, so later code can
            // read it back as the displayed topic.
            this.currentIndex = 0;
            text = names[0];
            break;
         case 2:
            this.currentIndex = 1;
            text = names[1];
            break;
         case 3:
            this.currentIndex = 2;
            text = names[2];
            break;
         case 4:
            this.currentIndex = 3;
            text = names[3];
            break;
         case 5:
            this.currentIndex = 4;
            text = names[4];
            break;
         case 6:
            this.currentIndex = 5;
            text = names[5];
            break;
         case 7:
            this.currentIndex = 6;
            text = names[6];
            break;
         case 8:
            this.currentIndex = 7;
            text = names[7];
            break;
         case 9:
            this.currentIndex = 8;
            text = names[8];
            break;
         case 10:
            this.currentIndex = 9;
            text = names[9];
            break;
         case 11:
            this.currentIndex = 10;
            text = names[10];
            break;
         case 12:
            this.currentIndex = 11;
            text = names[11];
            break;
         case 13:
            this.currentIndex = 12;
            text = names[12];
            break;
         case 14:
            this.currentIndex = 13;
            text = names[13];
            break;
         case 15:
            this.currentIndex = 14;
            text = names[14];
            break;
         case 16:
            this.currentIndex = 15;
            text = names[15];
            break;
         case 17:
            this.currentIndex = 16;
            text = names[16];
            break;
         case 18:
            this.currentIndex = 17;
            text = names[17];
            break;
         case 19:
            this.currentIndex = 18;
            text = names[18];
            break;
         case 20:
            this.currentIndex = 19;
            text = names[19];
            break;
         case 21:
            this.currentIndex = 20;
            text = names[20];
            break;
         case 22:
            this.currentIndex = 21;
            text = names[21];
            break;
         case 23:
            this.currentIndex = 22;
            text = names[22];
            break;
         case 24:
            this.currentIndex = 23;
            text = names[23];
            break;
         case 25:
            this.currentIndex = 24;
            text = names[24];
            break;
         case 26:
            this.currentIndex = 25;
            text = names[25];
            break;
         case 27:
            this.currentIndex = 56;
            text = names[56];
            break;
         case 28:
            this.currentIndex = 27;
            text = names[27];
            break;
         case 29:
            this.currentIndex = 57;
            text = names[57];
            break;
         case 30:
            this.currentIndex = 58;
            text = names[58];
            break;
         case 31:
            this.currentIndex = 59;
            text = names[59];
            break;
         case 32:
            this.currentIndex = 60;
            text = names[60];
            break;
         case 33:
            this.currentIndex = 61;
            text = names[61];
            break;
         case 34:
            this.currentIndex = 62;
            text = names[62];
            break;
         default:
            switch (topicId) {
               case 101:
                  this.currentIndex = 28;
                  text = names[28];
                  break;
               case 102:
                  this.currentIndex = 29;
                  text = names[29];
                  break;
               case 103:
                  this.currentIndex = 63;
                  text = names[63];
                  break;
               case 104:
                  this.currentIndex = 64;
                  text = names[64];
                  break;
               case 105:
                  this.currentIndex = 65;
                  text = names[65];
                  break;
               case 106:
                  this.currentIndex = 33;
                  text = names[33];
                  break;
               case 107:
                  this.currentIndex = 34;
                  text = names[34];
                  break;
               case 108:
                  this.currentIndex = 35;
                  text = names[35];
                  break;
               case 109:
                  this.currentIndex = 36;
                  text = names[36];
                  break;
               case 110:
                  this.currentIndex = 37;
                  text = names[37];
                  break;
               case 111:
                  this.currentIndex = 66;
                  text = names[66];
                  break;
               case 112:
                  this.currentIndex = 39;
                  text = names[39];
                  break;
               case 113:
                  this.currentIndex = 40;
                  text = names[40];
                  break;
               case 114:
                  this.currentIndex = 67;
                  text = names[67];
                  break;
               case 115:
                  this.currentIndex = 68;
                  text = names[68];
                  break;
               case 116:
                  this.currentIndex = 69;
                  text = names[69];
                  break;
               case 117:
                  this.currentIndex = 70;
                  text = names[70];
                  break;
               case 118:
                  this.currentIndex = 71;
                  text = names[71];
                  break;
               case 119:
                  this.currentIndex = 72;
                  text = names[72];
                  break;
               case 120:
                  this.currentIndex = 73;
                  text = names[73];
                  break;
               case 121:
                  this.currentIndex = 74;
                  text = names[74];
                  break;
               case 122:
                  this.currentIndex = 75;
                  text = names[75];
                  break;
               case 123:
                  this.currentIndex = 76;
                  text = names[76];
                  break;
               case 124:
                  this.currentIndex = 77;
                  text = names[77];
                  break;
               case 125:
                  this.currentIndex = 78;
                  text = names[78];
                  break;
               case 126:
                  this.currentIndex = 79;
                  text = names[79];
                  break;
               case 127:
                  this.currentIndex = 80;
                  text = names[80];
                  break;
               case 128:
                  this.currentIndex = 81;
                  text = names[81];
                  break;
               case 129:
                  this.currentIndex = 82;
                  text = names[82];
                  break;
               case 130:
                  this.currentIndex = 83;
                  text = names[83];
                  break;
               case 131:
                  this.currentIndex = 84;
                  text = names[84];
                  break;
               case 132:
                  this.currentIndex = 85;
                  text = names[85];
                  break;
               case 133:
                  this.currentIndex = 86;
                  text = names[86];
                  break;
               case 134:
                  this.currentIndex = 87;
                  text = names[87];
                  break;
               case 135:
                  this.currentIndex = 88;
                  text = names[88];
                  break;
               // An id outside 1–34 and 101–135 returns before any assignment. currentIndex and
               // the button text keep their previous values.
               default:
                  return;
            }
            break;
      }

      button.setText(text);
   }
}

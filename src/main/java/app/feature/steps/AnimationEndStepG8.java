/*
 * Shows FeatureG8's wrong-answer feedback for the position and value this runnable was built with.
 * For any action, it reads the third stored answer state and calls showWrongAnswer with
 * actionButtonB only when that state differs from value; otherwise it passes no button.
 */
package app.feature.steps;

import android.widget.Button;

import com.alrerio.abrsm8.feature.FeatureG8;

/**
 * Shows the wrong-answer feedback; the action button is passed along only
 * when the stored answer state differs from the given value.
 */
public final class AnimationEndStepG8 implements Runnable {

   public final AnimationStepG8 feature;
   public final int action;
   public final int value;

   public final int position;

   public AnimationEndStepG8(
       final AnimationStepG8 feature,
       final int value,
       final int position,
       final int action) {

      this.action = action;
      this.feature = feature;
      this.value = value;
      this.position = position;
   }

   @Override
   public final void run() {

      int action = this.action;
      int position = this.position;
      int value = this.value;
      AnimationStepG8 feature = this.feature;

      switch (action) {

case 0:

         int targetIndex = feature.feature.answerStates[2];
         Button targetButton = null;
         // For example, with answerStates[2] at 3 and value 3 the button stays null; with value 1
         // it becomes actionButtonB.
         if (targetIndex != value) {
            targetButton = feature.feature.actionButtonB;
         }
         android.widget.Button finalTargetButton0 = targetButton;

         FeatureG8.showWrongAnswer(
             position,
             finalTargetButton0,
             feature.feature
             );
         break;

default:

         // Non-zero actions reuse the variables declared under case 0, so the same check runs
         // here.
         targetIndex = feature.feature.answerStates[2];
         targetButton = null;
         if (targetIndex != value) {
            targetButton = feature.feature.actionButtonB;
         }
         android.widget.Button finalTargetButton = targetButton;
         FeatureG8.showWrongAnswer(
             position,
             finalTargetButton,
             feature.feature
             );
      }
   }
}

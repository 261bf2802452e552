/*
 * Runs one numbered step of the structure question audio sequence on a FeatureG67 screen, posting
 * the next step on the feature's handler after feature.durationMs2 milliseconds. Clips come either
 * from FeatureG67.partD7Files or from paths built from a prefix, an answer number taken from
 * structureAnswers and an .mp3 suffix. partStage picks between two clip variants in several steps,
 * and currentIndex2 carries which answer clip was played from step 19 to step 22. The chains run
 * 2, 3, 6, 7, 8, 9, 10, 11, 12; 13 through 25, then 26 and 28 or a handoff to
 * StructureStepRunnerG67; and 4, 16, 27, also ending in StructureStepRunnerG67.
 */
package app.feature.steps;

import app.audio.paths.DebugLog;

import android.view.View;

import app.audio.AudioPlayer;
import app.settings.ExamConstants;
import com.alrerio.abrsm8.feature.FeatureG67;

/**
 * Holds only the screen and step number, so each scheduled step is a fresh instance.
 */
public final class StructureStepTask2 implements Runnable {

   public final FeatureG67 feature;
   /**
    * Chooses the case run executes; unmatched values, including 29 posted by step 28, run the
    * default branch.
    */
   public final int step;

   public StructureStepTask2(final FeatureG67 feature, final int step) {

      this.step = step;
      this.feature = feature;
   }

   @Override
   public final void run() {

      int step = this.step;
      FeatureG67 feature = this.feature;

      switch (step) {

case 0:

         // With partStage 0 the prefix is structure30 and the number comes from
         // structureAnswers[5]; otherwise the prefix is structure20 and the number from
         // structureAnswers[7].
         int i = feature.partStage;

         int i2 = feature.structureAnswers[5];

         if (i == 0) {
            StringBuilder b4 = new StringBuilder("structure30");

            AudioPlayer.play(
                b4,
                i2,
                ".mp3",
                feature);

         } else {

            int i3 = feature.structureAnswers[7];

            StringBuilder b5 = new StringBuilder("structure20");

            AudioPlayer.play(
                b5,
                i3,
                ".mp3",
                feature);
         }

         feature.applyTiming(
             feature.rightMargin, 0);

         // Step 1 closes this short chain through the wrong-answer path.
         feature.handler.postDelayed(
             new StructureStepTask2(feature, 1),
             feature.durationMs2);
         break;

case 1:

         FeatureG67.afterWrongAnswer(feature);
         break;

case 2:

         feature.playVoice(
             feature.partD7Files[79]);

         feature.applyTiming(
             0, 0);

         // The animation change happens in the same step as the clip, so it shows while that clip
         // is playing.
         feature.setQuestionAnimation(
             9, 16);

         feature.handler.postDelayed(
             new StructureStepTask2(feature, 3),
             feature.durationMs2);
         break;

case 3:

         // partStage 0 plays clip 85, any other stage plays clip 84; the same split appears in
         // step 14.
         int i4 = feature.partStage;
         if (i4 == 0) {
            feature.playVoice(
                feature.partD7Files[85]);

         } else {
            feature.playVoice(
                feature.partD7Files[84]);
         }

         feature.applyTiming(
             0, 0);

         feature.handler.postDelayed(
             new StructureStepTask2(feature, 6),
             feature.durationMs2);
         break;

case 4:

         feature.playVoice(
             feature.partD7Files[19]);

         feature.applyTiming(
             feature.effectStageB, 0);

         // Goes to step 16, not step 5, starting the chain that ends in step 27.
         feature.handler.postDelayed(
             new StructureStepTask2(feature, 16),
             feature.durationMs2);
         break;

case 5:

         // Passes this runnable itself to ScreenStepTask and posts it with no delay, so step 6 of
         // that task runs on the next handler turn.
         feature.handler.postDelayed(
             new ScreenStepTask(6, this),
             0);
         break;

case 6:

         feature.playVoice(
             feature.partD7Files[81]);

         feature.applyTiming(
             0, 0);

         feature.handler.postDelayed(
             new StructureStepTask2(feature, 7),
             feature.durationMs2);
         break;

case 7:

         feature.playVoice(
             feature.partD7Files[86]);

         feature.applyTiming(
             0, 0);

         feature.handler.postDelayed(
             new StructureStepTask2(feature, 8),
             feature.durationMs2);
         break;

case 8:

         int i5 = feature.partStage;
         if (i5 == 0) {
            feature.playVoice(
                feature.partD7Files[88]);

         } else {
            feature.playVoice(
                feature.partD7Files[87]);
         }

         // finishDelayMs is passed to applyTiming here, so this clip is timed differently from the
         // ones that pass 0.
         feature.applyTiming(
             feature.finishDelayMs, 0);

         feature.handler.postDelayed(
             new StructureStepTask2(feature, 9),
             feature.durationMs2);
         break;

case 9:

         int i6 = feature.currentQuestionIndex;
         feature.setQuestionAnimation(
             9, 161);

         int i7 = feature.partStage;

         int i8;

         i8 = feature.structureAnswers[5];

         int i9;
         // Same prefix and answer choice as step 0, chosen again from partStage.
         if (i7 == 0) {
            StringBuilder b6 = new StringBuilder("structure30");

            AudioPlayer.play(
                b6,
                i8,
                ".mp3",
                feature);

         } else {
            i9 = feature.structureAnswers[7];

            StringBuilder b7 = new StringBuilder("structure20");

            AudioPlayer.play(
                b7,
                i9,
                ".mp3",
                feature);
         }

         feature.applyTiming(
             0, 0);

         // When errorMessage is not "1" and partStage is not 0, the clip length is replaced by
         // finishDelayMs, so step 10 is posted after that fixed delay instead.
         if (!ExamConstants.errorMessage.equals("1")) {
            if (feature.partStage != 0) {

               feature.durationMs2 =
                   feature.finishDelayMs;
            }
         }

         feature.handler.postDelayed(
             new StructureStepTask2(feature, 10),
             feature.durationMs2);
         break;

case 10:

         // Only stage 0 goes on to the second answer clip in step 11; every other stage ends the
         // chain through afterWrongAnswer.
         if (feature.partStage == 0) {
            feature.playVoice(
                feature.partD7Files[81]);

            feature.applyTiming(
                0, 0);

            feature.handler.postDelayed(
                new StructureStepTask2(feature, 11),
                feature.durationMs2);

         } else {
            FeatureG67.afterWrongAnswer(feature);
         }
         break;

case 11:

         int i82 = feature.currentQuestionIndex;

         // Uses structureAnswers[6] with the structure30 prefix, the second answer after the one
         // played in step 9.
         int i92 = feature.structureAnswers[6];

         StringBuilder b8 = new StringBuilder("structure30");
         AudioPlayer.play(
             b8, i92,
             ".mp3",
             feature);

         feature.applyTiming(
             feature.finishDelayMs, 0);

         feature.handler.postDelayed(
             new StructureStepTask2(feature, 12),
             feature.durationMs2);
         break;

case 12:

         FeatureG67.afterWrongAnswer(feature);
         break;

case 13:

         feature.playVoice(
             feature.partD7Files[79]);

         feature.applyTiming(
             0, 0);

         feature.handler.postDelayed(
             new StructureStepTask2(feature, 14),
             feature.durationMs2);
         break;

case 14:

         int i10 = feature.partStage;
         if (i10 == 0) {
            feature.playVoice(
                feature.partD7Files[85]);

         } else {
            feature.playVoice(
                feature.partD7Files[84]);
         }

         feature.applyTiming(
             0, 0);

         feature.handler.postDelayed(
             new StructureStepTask2(feature, 15),
             feature.durationMs2);
         break;

case 15:

         feature.playVoice(
             feature.partD7Files[81]);

         feature.applyTiming(
             0, 0);

         feature.handler.postDelayed(
             new StructureStepTask2(feature, 17),
             feature.durationMs2);
         break;

case 16:

         feature.playVoice(
             feature.partD7Files[18]);

         feature.applyTiming(
             0, 0);

         // The answer button 2 is taken away only when correctAnswers[2] differs from
         // answerTrail[1]; when they match it stays visible.
         int i11 = feature.correctAnswers[2];
         int i12 = feature.answerTrail[1];

         if (i11 != i12) {
            feature.dynamicButtonAnswer2Out();
         }

         feature.handler.postDelayed(
             new StructureStepTask2(feature, 27),
             feature.durationMs2);
         break;

case 17:

         feature.playVoice(
             feature.partD7Files[86]);

         feature.applyTiming(
             0, 0);

         feature.handler.postDelayed(
             new StructureStepTask2(feature, 18),
             feature.durationMs2);
         break;

case 18:

         int i13 = feature.partStage;
         if (i13 == 0) {
            feature.playVoice(
                feature.partD7Files[88]);

         } else {
            feature.playVoice(
                feature.partD7Files[87]);
         }

         feature.applyTiming(
             feature.bottomMargin, 0);

         feature.handler.postDelayed(
             new StructureStepTask2(feature, 19),
             feature.durationMs2);
         break;

case 19:

         int i14 = feature.currentQuestionIndex;
         feature.setQuestionAnimation(
             9, 171);

         int i68 = feature.finalSlots[5];

         int i74 = feature.structureAnswers[5];

         String path;

         // The expected code is built from questionCode(3, answer) and compared with both chosen
         // slots 5 and 6, so the match does not depend on slot order.
         int i09 = FeatureG67.questionCode(3, i74);

         // plays the clip of whichever expected answer matches one of the two chosen slots
         if (i68 == i09 || feature.finalSlots[6] == i09) {

            int answer = feature.structureAnswers[5];

            StringBuilder b9 = new StringBuilder("structure30");

            path = DebugLog.concat(
                b9,
                answer,
                ".mp3");

            feature.currentIndex2 = 1;

         } else {
            // Checked only when structureAnswers[5] matched neither slot; if structureAnswers[6]
            // matches neither either, an empty path is played and currentIndex2 keeps whatever
            // value it held before.
            int i69 = feature.finalSlots[5];

            int i75 =
                FeatureG67.questionCode(3,
                    feature.structureAnswers[6]);

            if (i69 == i75 ||
                feature.finalSlots[6] == i75) {

               int answer2 =
                   feature.structureAnswers[6];

               StringBuilder b10 = new StringBuilder("structure30");

               path = DebugLog.concat(
                   b10,
                   answer2,
                   ".mp3");

               feature.currentIndex2 = 2;

            } else {
               path = "";
            }
         }

         System.out.println("!!! structureAnswer17f condition VO updated");

         feature.playVoice(
             path);

         feature.applyTiming(
             0, 0);

         feature.handler.postDelayed(
             new StructureStepTask2(feature, 20),
             feature.durationMs2);
         break;

case 20:

         feature.playVoice(
             feature.partD7Files[42]);

         feature.applyTiming(
             0, 0);

         feature.handler.postDelayed(
             new StructureStepTask2(feature, 21),
             feature.durationMs2);
         break;

case 21:

         feature.playVoice(
             feature.partD7Files[43]);

         feature.applyTiming(
             feature.bottomMargin, 0);

         feature.handler.postDelayed(
             new StructureStepTask2(feature, 22),
             feature.durationMs2);
         break;

case 22:

         int i73 = feature.currentQuestionIndex;
         feature.showWrongAnswerPanel(
             9);

         // Plays the answer not recorded in currentIndex2 and records it, so after step 19 set 1
         // this plays structureAnswers[6], and after step 19 set 2 it plays structureAnswers[5].
         if (feature.currentIndex2 != 1) {
            int i32 = feature.structureAnswers[5];

            StringBuilder b26 = new StringBuilder("structure30");

            String i33 = DebugLog.concat(
                b26,
                i32,
                ".mp3");

            feature.currentIndex2 = 1;

            feature.playVoice(
                i33);

         } else {
            int i31 = feature.structureAnswers[6];

            StringBuilder b25 = new StringBuilder("structure30");

            String i31b = DebugLog.concat(
                b25,
                i31,
                ".mp3");

            feature.currentIndex2 = 2;

            feature.playVoice(
                i31b);
         }

         feature.applyTiming(
             0, 0);

         feature.handler.postDelayed(
             new StructureStepTask2(feature, 23),
             feature.durationMs2);
         break;

case 23:

         feature.playVoice(
             feature.partD7Files[80]);

         feature.applyTiming(
             0, 0);

         feature.handler.postDelayed(
             new StructureStepTask2(feature, 24),
             feature.durationMs2);
         break;

case 24:

         feature.playVoice(
             feature.partD7Files[85]);

         feature.applyTiming(
             feature.leftMargin, 0);

         feature.handler.postDelayed(
             new StructureStepTask2(feature, 25),
             feature.durationMs2);
         break;

case 25:

         // With errorMessage "1" the path is the feature's base path plus board name, current
         // label, "D", the question index and "b2.mp3". applyTiming is not called on this branch,
         // so the delay for step 26 is durationMs2 as it stands after play.
         if (ExamConstants.errorMessage.equals("1")) {

            int i20 = feature.currentQuestionIndex;

            StringBuilder b9 = AudioPlayer.newPathBuilder(feature);

            b9.append(ExamConstants.examBoardName);

            b9.append(ExamConstants.currentLabel);

            b9.append("D");

            AudioPlayer.play(
                b9, i20,
                "b2.mp3",
                feature);

            feature.handler.postDelayed(
                new StructureStepTask2(feature, 26),
                feature.durationMs2);

         } else {
            feature.playVoice(
                feature.partD7Files[83]);

            feature.applyTiming(
                0, 0);

            // Any other errorMessage leaves this class and continues in StructureStepRunnerG67
            // step 1.
            feature.handler.postDelayed(
                new StructureStepRunnerG67(feature, 1),
                feature.durationMs2);
         }
         break;

case 26:

         // The celebration animation is cleared and hidden before the next clip, so it does not
         // stay on screen during steps 26 and 28.
         feature.lottieCelebrate.clearAnimation();
         feature.lottieCelebrate.setVisibility(View.GONE);
         feature.playVoice(
             feature.partD7Files[81]);

         feature.applyTiming(
             0, 0);

         feature.handler.postDelayed(
             new StructureStepTask2(feature, 28),
             feature.durationMs2);
         break;

case 27:

         int i90 = feature.correctAnswers[2];

         // correctAnswers[2] of 0 plays clip 15 and 1 plays clip 16; any other value, negatives
         // included, plays clip 17.
         if (i90 == 0) {
            feature.playVoice(
                feature.partD7Files[15]);

         } else if (i90 == 1) {
            feature.playVoice(
                feature.partD7Files[16]);

         } else {
            feature.playVoice(
                feature.partD7Files[17]);
         }

         feature.applyTiming(
             feature.limitA, 0);

         feature.handler.postDelayed(
             new StructureStepRunnerG67(feature, 8),
             feature.durationMs2);
         break;

case 28:

         feature.playVoice(
             feature.partD7Files[86]);

         feature.applyTiming(
             0, 0);

         feature.handler.postDelayed(
             new StructureStepTask2(feature, 29),
             feature.durationMs2);
         break;

default:

         // Builds the same base path as step 25 but with the "b3.mp3" suffix, then hands off to
         // StructureStepRunnerG67 step 0. No applyTiming call precedes the post, so the delay is
         // the current durationMs2.
         int i70 = feature.currentQuestionIndex;

         StringBuilder b18 = AudioPlayer.newPathBuilder(feature);

         b18.append(ExamConstants.examBoardName);

         b18.append(ExamConstants.currentLabel);

         b18.append("D");

         AudioPlayer.play(
             b18, i70,
             "b3.mp3",
             feature);

         feature.handler.postDelayed(
             new StructureStepRunnerG67(feature, 0),
             feature.durationMs2);
      }
   }
}

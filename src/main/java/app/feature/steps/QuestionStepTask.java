/*
 * Runs one numbered step of a voice-guided question sequence on a FeatureG67 screen, and chains
 * steps together by posting new runnables on the feature's handler. Most steps play a clip from
 * FeatureG67.partD2Files, call applyTiming, then schedule the next step after feature.durationMs2
 * milliseconds. Step 0 starts an intro clip, step 12 chooses a feedback step from the selection
 * count and the pattern grid, and steps 13 to 28 play that feedback and hand control to other step
 * runnables. All state is read from and written to the shared feature instance, so each step sees
 * the values left by earlier steps.
 */
package app.feature.steps;

import steps.StepRunnerG67W;
import steps.Feature67NextStep;
import android.view.View;

import app.settings.ExamConstants;
import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.feature.FeatureG67;

/**
 * Holds no state of its own beyond the target screen and the step number, so a new instance is
 * created for every step that is scheduled.
 */
public final class QuestionStepTask implements Runnable {

   /**
    * Screen whose fields, views, handler and player every step reads or changes.
    */
   public final FeatureG67 feature;
   /**
    * Selects the case that run executes; values not matched by a case fall to the default branch.
    */
   public final int step;

   public QuestionStepTask(final FeatureG67 feature, final int step) {

      this.step = step;
      this.feature = feature;
   }

   /**
    * Dispatches on step; each case either changes the UI at once or plays audio and posts the next
    * step, so the delay between steps comes from the clip length rather than from this class.
    */
   @Override
   public final void run() {

      int step = this.step;
      FeatureG67 feature = this.feature;

      switch (step) {

case 0:

         // Skipped when playback has been stopped, which also stops the chain because step 2 is
         // never posted.
         if (!feature.playbackStopped) {
            int introIndex = feature.introVoiceIndex;
            String[] introVoices = FeatureG67.partD2Files;

            // indices above 8 fall back to the two closing clips
            feature.playVoice(
                introIndex < 8 ? introVoices[introIndex]
                    : introIndex == 8 ? introVoices[28] : introVoices[29]);

            // Records the clip length in durationMs2 as well as using it here, so later steps that
            // delay by durationMs2 wait for this clip unless something changes the field first.
            int duration = feature.durationMs2 = feature.mainPlayer.getDuration();

            // Step 2 is posted only after the intro clip has had time to finish, so its closing
            // clip does not overlap the intro.
            feature.handler.postDelayed(
                new QuestionStepTask(feature, 2),
                duration);
         }
         break;

case 1:

         // Hands the whole follow-up after a wrong answer to FeatureG67; nothing further is posted
         // from here.
         FeatureG67.afterWrongAnswer(feature);
         break;

case 2:

         // Plays nothing when play mode is 1 or playback was stopped, so in those cases the intro
         // ends silently.
         if (!feature.playbackStopped && ExamConstants.playMode != 1) {
            feature.playVoice(
                FeatureG67.partD2Files[30]);
         }
         break;

case 3:

         // Steps 3 to 11 each make one UI change and post nothing, so they rely on other code to
         // schedule them in turn.
         feature.buttonAns2In_Character(
             1, 0,
             0);
         break;

case 4:

         feature.answerImageTwo.setVisibility(View.VISIBLE);
         break;

case 5:

         feature.slideStripIn(
             1, 0,
             0);
         break;

case 6:

         feature.answerButton.setVisibility(View.VISIBLE);
         break;

case 7:

         // The animation is paused before the first question starts so it does not keep running
         // behind the question.
         feature.animationView
             .pauseAnimation();

         feature.startFirstQuestion();
         break;

case 8:

         feature.buttonAns2In_Style(
             1, 0,
             0);
         break;

case 9:

         feature.answerImageTwo.setVisibility(View.VISIBLE);
         break;

case 10:

         feature.slideStripOut(
             1, 0,
             0);
         break;

case 11:

         feature.answerButton.setVisibility(View.VISIBLE);
         break;

case 12:

         // picks the feedback step from the number of selections and which of them were correct
         if (feature.attempts == 1) {
            // Each follow-up is posted with a fixed 100 ms delay rather than a clip length, since
            // no clip has been played in this step.
            if (feature.patternGrid[0][1] == 1) {
               feature.handler.postDelayed(
                   new QuestionStepTask(feature, 13),
                   100);
            } else {
               feature.handler.postDelayed(
                   new QuestionStepTask(feature, 14),
                   100);
            }

         } else
         if (feature.attempts == 2) {
            // Rows are checked from the highest index down, so only the last flagged row decides;
            // for example attempts 2 with row 1 unflagged and row 0 flagged posts step 17. Any
            // attempts value outside 1 to 4 posts nothing and the sequence stops here.
            if (feature.patternGrid[1][1] == 1) {
               feature.handler.postDelayed(
                   new QuestionStepTask(feature, 16),
                   100);
            } else
            if (feature.patternGrid[0][1] == 1) {
               feature.handler.postDelayed(
                   new QuestionStepTask(feature, 17),
                   100);
            } else {
               feature.handler.postDelayed(
                   new QuestionStepTask(feature, 18),
                   100);
            }

         } else
         if (feature.attempts == 3) {
            if (feature.patternGrid[2][1] == 1) {
               feature.handler.postDelayed(
                   new QuestionStepTask(feature, 19),
                   100);
            } else
            if (feature.patternGrid[1][1] == 1) {
               feature.handler.postDelayed(
                   new QuestionStepTask(feature, 20),
                   100);
            } else
            if (feature.patternGrid[0][1] == 1) {
               feature.handler.postDelayed(
                   new QuestionStepTask(feature, 21),
                   100);
            } else {
               feature.handler.postDelayed(
                   new QuestionStepTask(feature, 22),
                   100);
            }

         } else
         if (feature.attempts == 4) {
            // The four-selection chain goes 23, 24, 25, then 27 and 28, because step 26 is the
            // three-button layout step, not a feedback step.
            if (feature.patternGrid[3][1] == 1) {
               feature.handler.postDelayed(
                   new QuestionStepTask(feature, 23),
                   100);
            } else
            if (feature.patternGrid[2][1] == 1) {
               feature.handler.postDelayed(
                   new QuestionStepTask(feature, 24),
                   100);
            } else
            if (feature.patternGrid[1][1] == 1) {
               feature.handler.postDelayed(
                   new QuestionStepTask(feature, 25),
                   100);
            } else
            if (feature.patternGrid[0][1] == 1) {
               feature.handler.postDelayed(
                   new QuestionStepTask(feature, 27),
                   100);
            } else {
               feature.handler.postDelayed(
                   new QuestionStepTask(feature, 28),
                   100);
            }
         }
         break;

case 13:

         // Steps 13 to 28 share one shape: print a console trace, play the feedback clip, call
         // applyTiming, then post a follow-up after durationMs2.
         int i = feature.currentQuestionIndex;

         feature.getClass();
         System.out.println("!!! selected 1 character, correct");

         feature.playVoice(
             feature.partD2Files[2]);

         feature.applyTiming(
             0, 0);

         // Step 29 is not a case of this switch, so it runs the default branch.
         feature.handler.postDelayed(
             new QuestionStepTask(feature, 29),
             feature.durationMs2);
         break;

case 14:

         int i2 = feature.currentQuestionIndex;

         feature.getClass();
         System.out.println("!!! selected 1 character, wrong");

         feature.playVoice(
             feature.partD2Files[7]);

         feature.applyTiming(
             0, 0);

         // From here control passes to another step runnable; this class does not run again unless
         // that one posts it.
         feature.handler.postDelayed(
             new AnswerStepRunnerG67(feature, 8),
             feature.durationMs2);
         break;

case 15:

         // Stamps the moment the two answer buttons appear, which other code can use to time the
         // response.
         feature.startTime2 =
             System.currentTimeMillis();

         // The count 2 matches the two labels given; the four trailing nulls fill the unused
         // button slots.
         FeatureG67.layoutAnswerButtons(
             feature,
             2,
             feature.getString(
                 R.string.feature_g45_ans01a),
             feature.getString(
                 R.string.feature_g45_ans01b),
             null, null, null, null);

         FeatureG67.showQuestionText(
             feature,
             feature.getString(
                 R.string.feature_g45_dynamic_01));
         break;

case 16:

         int i3 = feature.currentQuestionIndex;

         feature.getClass();
         System.out.println("!!! selected 2 character, 2 correct");

         feature.playVoice(
             feature.partD2Files[9]);

         feature.applyTiming(
             0, 0);

         feature.handler.postDelayed(
             new AnswerStepRunnerG67(feature, 21),
             feature.durationMs2);

         break;

case 17:

         int i4 = feature.currentQuestionIndex;

         feature.getClass();
         System.out.println("!!! selected 2 character, 1 correct");

         feature.playVoice(
             feature.partD2Files[15]);

         feature.applyTiming(
             0, 0);

         feature.handler.postDelayed(
             new StepRunnerG67W(feature, 15),
             feature.durationMs2);
         break;

case 18:

         int i5 = feature.currentQuestionIndex;

         feature.getClass();
         System.out.println("!!! selected 2 character, 2 wrong");

         feature.playVoice(
             feature.partD2Files[12]);

         feature.applyTiming(
             0, 0);

         feature.handler.postDelayed(
             new AnswerStepRunnerG67(feature, 26),
             feature.durationMs2);
         break;

case 19:

         int i6 = feature.currentQuestionIndex;

         feature.getClass();
         System.out.println("!!! selected 3 character, 3 correct");

         feature.playVoice(
             feature.partD2Files[19]);

         // Correct-answer feedback passes effectStageD to applyTiming where the other feedback
         // steps pass 0.
         feature.applyTiming(
             feature.effectStageD, 0);

         feature.handler.postDelayed(
             new StepRunnerG67W(feature, 29),
             feature.durationMs2);
         break;

case 20:

         int i7 = feature.currentQuestionIndex;

         feature.getClass();
         System.out.println("!!! selected 3 character, 2 correct");

         feature.playVoice(
             feature.partD2Files[25]);

         feature.applyTiming(
             0, 0);

         feature.handler.postDelayed(
             new UploadTask(feature, 9),
             feature.durationMs2);
         break;

case 21:

         int i8 = feature.currentQuestionIndex;

         feature.getClass();
         System.out.println("!!! selected 3 character, 1 correct");

         feature.playVoice(
             feature.partD2Files[22]);

         feature.applyTiming(
             0, 0);

         feature.handler.postDelayed(
             new CharacterAnswerStep3(feature, 21),
             feature.durationMs2);
         break;

case 22:

         int i9 = feature.currentQuestionIndex;

         feature.getClass();
         System.out.println("!!! selected 3 character, 0 correct");

         feature.playVoice(
             feature.partD2Files[20]);

         feature.applyTiming(
             0, 0);

         feature.handler.postDelayed(
             new CharacterAnswerStep3(feature, 0),
             feature.durationMs2);
         break;

case 23:

         int i10 = feature.currentQuestionIndex;

         feature.getClass();
         System.out.println("!!! selected 4 character, 4 correct");

         feature.playVoice(
             feature.partD2Files[29]);

         feature.applyTiming(
             feature.effectStageD, 0);

         feature.handler.postDelayed(
             new UploadTask(feature, 22),
             feature.durationMs2);
         break;

case 24:

         int i11 = feature.currentQuestionIndex;

         feature.getClass();
         System.out.println("!!! selected 4 character, 3 correct");

         feature.playVoice(
             feature.partD2Files[39]);

         feature.applyTiming(
             0, 0);

         feature.handler.postDelayed(
             new AnswerPlaybackStep(feature, 27),
             feature.durationMs2);
         break;

case 25:

         int i12 = feature.currentQuestionIndex;

         feature.getClass();
         System.out.println("!!! selected 4 character, 2 correct");

         feature.playVoice(
             feature.partD2Files[35]);

         feature.applyTiming(
             0, 0);

         feature.handler.postDelayed(
             new AnswerPlaybackStep(feature, 9),
             feature.durationMs2);
         break;

case 26:

         // Same layout pattern as step 15, with three labels and three null slots.
         feature.startTime2 =
             System.currentTimeMillis();

         FeatureG67.layoutAnswerButtons(
             feature, 3,
             feature.getString(
                 R.string.feature_g45_ans02a),
             feature.getString(
                 R.string.feature_g45_ans02b),
             feature.getString(
                 R.string.feature_g45_ans02c),
             null, null, null);

         FeatureG67.showQuestionText(
             feature,
             feature.getString(
                 R.string.feature_g45_dynamic_02));
         break;

case 27:

         int i13 = feature.currentQuestionIndex;

         feature.getClass();
         System.out.println("!!! selected 4 character, 1 correct");

         feature.playVoice(
             feature.partD2Files[32]);

         feature.applyTiming(
             0, 0);

         feature.handler.postDelayed(
             new Feature67NextStep(feature, 17),
             feature.durationMs2);
         break;

case 28:

         int i14 = feature.currentQuestionIndex;

         feature.getClass();
         System.out.println("!!! selected 4 character, 0 correct");

         feature.playVoice(
             feature.partD2Files[30]);

         feature.applyTiming(
             0, 0);

         feature.handler.postDelayed(
             new UploadTask(feature, 23),
             feature.durationMs2);
         break;

default:

         // Also reached by step 29 from step 13, playing clip 3 and handing off to
         // AnswerStepRunnerG67 step 0.
         feature.playVoice(
             feature.partD2Files[3]);

         feature.applyTiming(
             0, 0);

         feature.handler.postDelayed(
             new AnswerStepRunnerG67(feature, 0),
             feature.durationMs2);
      }
   }
}

/*
 * Runs a spoken explanation sequence one step at a time on feature's handler. Each case plays a
 * clip chosen from partD7Files, partD4Files or a built structure file name, calls applyTiming, and
 * posts the next PartCPlaybackStep after durationMs2. Clip choice branches on feature.partStage
 * and the global ExamConstants.partNumber, both read when the step runs rather than when it was
 * posted. Chains end by handing control to afterWrongAnswer, onAnswerEnd, onAnswerTwoFinished or
 * featureEnd. Unmatched step numbers play a time-check clip and pass control to ScreenStepTask.
 */
package app.feature.steps;

import app.settings.ExamConstants;
import com.alrerio.abrsm8.feature.FeatureG67;

public final class PartCPlaybackStep implements Runnable {

  /**
   * Shared screen holding the handler, player, clip tables and answer arrays that every step
   * reads.
   */
  public final FeatureG67 feature;

  /**
   * Selects the switch case; each advance builds a new instance with the next number.
   */
  public final int step;

  public PartCPlaybackStep(FeatureG67 feature, int step) {
    this.step = step;
    this.feature = feature;
  }

  @Override
  public final void run() {
    // Chains run 0 to 8, then 10 and 11; 9, then 20; and 12 to 19, then 21 to 26. Steps 27 and 28
    // finish at once.
    switch (step) {
      case 0:
        feature.playVoice(FeatureG67.partD7Files[64]);
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new PartCPlaybackStep(feature, 1), feature.durationMs2);
        break;

      case 1:
        // partStage 0 picks clip 90 and any other value picks 91; steps 7, 14 and 21 make the same
        // choice.
        feature.playVoice(feature.partStage == 0 ? FeatureG67.partD7Files[90] : FeatureG67.partD7Files[91]);
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new PartCPlaybackStep(feature, 2), feature.durationMs2);
        break;

      case 2:
        feature.playVoice(FeatureG67.partD7Files[65]);
        // bottomMargin is passed as the first timing argument in steps 2, 10, 15 and 25.
        feature.applyTiming(feature.bottomMargin, 0);
        feature.handler.postDelayed(new PartCPlaybackStep(feature, 3), feature.durationMs2);
        break;

      case 3:
        // partStage is read only after showWrongAnswerPanel(9), so the clip choice depends on what that
        // call leaves in partStage.
        feature.showWrongAnswerPanel(9);
        feature.playVoice(feature.partStage == 0 ? FeatureG67.partD7Files[85] : FeatureG67.partD7Files[84]);
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new PartCPlaybackStep(feature, 4), feature.durationMs2);
        break;

      case 4:
        // Steps 4 and 6 swap roles by part. In part 1, step 4 plays 93 or 92 by partStage and step
        // 6 plays 66; otherwise step 4 plays 81 and step 6 plays 93 or 92. For example, partNumber
        // 2 with partStage 0 gives 81 and then 93.
        feature.playVoice(ExamConstants.partNumber == 1 ? (feature.partStage == 0 ? FeatureG67.partD7Files[93] : FeatureG67.partD7Files[92]) : FeatureG67.partD7Files[81]);
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new PartCPlaybackStep(feature, 5), feature.durationMs2);
        break;

      case 5:
        feature.playVoice(FeatureG67.partD7Files[86]);
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new PartCPlaybackStep(feature, 6), feature.durationMs2);
        break;

      case 6:
        feature.playVoice(ExamConstants.partNumber == 1 ? FeatureG67.partD7Files[66] : (feature.partStage == 0 ? FeatureG67.partD7Files[93] : FeatureG67.partD7Files[92]));
        // leftMargin is the timing argument here and in step 19.
        feature.applyTiming(feature.leftMargin, 0);
        feature.handler.postDelayed(new PartCPlaybackStep(feature, 7), feature.durationMs2);
        break;

      case 7:
        // Sets the question animation before this step's clip starts; step 21 does the same with
        // 261.
        feature.setQuestionAnimation(9, 251);
        feature.playVoice(feature.partStage == 0 ? FeatureG67.partD7Files[90] : FeatureG67.partD7Files[91]);
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new PartCPlaybackStep(feature, 8), feature.durationMs2);
        break;

      case 8:
        feature.playVoice(FeatureG67.partD7Files[67]);
        feature.applyTiming(0, 0);
        // Jumps to 10 and skips 9, whose chain ends in onAnswerEnd rather than afterWrongAnswer.
        feature.handler.postDelayed(new PartCPlaybackStep(feature, 10), feature.durationMs2);
        break;

      case 9:
        // Outside part 1, only answers 5, 6 and 11 have a reason sound; others play nothing.
        if (ExamConstants.partNumber != 1) {
          int answer = feature.correctAnswers[3];
          if (answer == 5) {
            feature.playVoice(FeatureG67.partD4Files[33]);
          } else if (answer == 6) {
            feature.playVoice(FeatureG67.partD4Files[34]);
          } else if (answer == 11) {
            feature.playVoice(FeatureG67.partD4Files[37]);
          }
        } else {
          feature.playVoice(FeatureG67.partD4Files[28]);
        }
        // applyTiming and the post to step 20 run even when no clip was played, so the sequence
        // still reaches onAnswerEnd.
        feature.applyTiming(feature.limitA, 0);
        feature.handler.postDelayed(new PartCPlaybackStep(feature, 20), feature.durationMs2);
        break;

      case 10:
        // structureVariant records which structure file family was chosen: 1 for partStage 0, 2
        // otherwise.
        feature.structureVariant = feature.partStage == 0 ? 1 : 2;
        // The file name joins a prefix with the int from structureAnswers. For example, partStage
        // 0 with structureAnswers[5] = 4 gives "structure304.mp3"; a non-zero stage uses
        // structureAnswers[7] with the structure20 prefix.
        feature.playVoice(feature.partStage == 0 ? "structure30" + feature.structureAnswers[5] + ".mp3" : "structure20" + feature.structureAnswers[7] + ".mp3");
        feature.applyTiming(feature.bottomMargin, 0);
        feature.handler.postDelayed(new PartCPlaybackStep(feature, 11), feature.durationMs2);
        break;

      case 11:
        // Ends this chain; afterWrongAnswer continues from here and nothing further is posted.
        FeatureG67.afterWrongAnswer(feature);
        break;

      case 12:
        feature.playVoice(FeatureG67.partD7Files[79]);
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new PartCPlaybackStep(feature, 13), feature.durationMs2);
        break;

      case 13:
        feature.playVoice(FeatureG67.partD7Files[69]);
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new PartCPlaybackStep(feature, 14), feature.durationMs2);
        break;

      case 14:
        feature.playVoice(feature.partStage == 0 ? FeatureG67.partD7Files[90] : FeatureG67.partD7Files[91]);
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new PartCPlaybackStep(feature, 15), feature.durationMs2);
        break;

      case 15:
        feature.playVoice(FeatureG67.partD7Files[70]);
        feature.applyTiming(feature.bottomMargin, 0);
        feature.handler.postDelayed(new PartCPlaybackStep(feature, 16), feature.durationMs2);
        break;

      case 16:
        feature.showWrongAnswerPanel(9);
        // Same ordering as step 3: partStage is read after showWrongAnswerPanel(9).
        feature.playVoice(feature.partStage == 0 ? FeatureG67.partD7Files[85] : FeatureG67.partD7Files[84]);
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new PartCPlaybackStep(feature, 17), feature.durationMs2);
        break;

      case 17:
        feature.playVoice(ExamConstants.partNumber == 1 ? (feature.partStage == 0 ? FeatureG67.partD7Files[93] : FeatureG67.partD7Files[92]) : FeatureG67.partD7Files[81]);
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new PartCPlaybackStep(feature, 18), feature.durationMs2);
        break;

      case 18:
        feature.playVoice(FeatureG67.partD7Files[86]);
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new PartCPlaybackStep(feature, 19), feature.durationMs2);
        break;

      case 19:
        // Mirrors step 6, with clip 71 in place of 66 for part 1.
        feature.playVoice(ExamConstants.partNumber == 1 ? FeatureG67.partD7Files[71]
            : (feature.partStage == 0 ? FeatureG67.partD7Files[93] : FeatureG67.partD7Files[92]));
        feature.applyTiming(feature.leftMargin, 0);
        // Jumps over 20, which belongs to the chain started at 9.
        feature.handler.postDelayed(new PartCPlaybackStep(feature, 21), feature.durationMs2);
        break;

      case 20:
        FeatureG67.onAnswerEnd(feature);
        break;

      case 21:
        feature.setQuestionAnimation(9, 261);
        feature.playVoice(feature.partStage == 0 ? FeatureG67.partD7Files[90] : FeatureG67.partD7Files[91]);
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new PartCPlaybackStep(feature, 22), feature.durationMs2);
        break;

      case 22:
        feature.playVoice(FeatureG67.partD7Files[72]);
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new PartCPlaybackStep(feature, 23), feature.durationMs2);
        break;

      case 23:
        feature.structureVariant = feature.partStage == 0 ? 1 : 2;
        // Makes the same structure file choice as step 10, but with timing argument 0.
        feature.playVoice(feature.partStage == 0 ? "structure30" + feature.structureAnswers[5] + ".mp3" : "structure20" + feature.structureAnswers[7] + ".mp3");
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new PartCPlaybackStep(feature, 24), feature.durationMs2);
        break;

      case 24:
        feature.playVoice(FeatureG67.partD7Files[81]);
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new PartCPlaybackStep(feature, 25), feature.durationMs2);
        break;

      case 25:
        // Always uses the structure30 prefix with structureAnswers[6], whatever partStage is.
        feature.playVoice("structure30" + feature.structureAnswers[6] + ".mp3");
        feature.applyTiming(feature.bottomMargin, 0);
        feature.handler.postDelayed(new PartCPlaybackStep(feature, 26), feature.durationMs2);
        break;

      case 26:
        FeatureG67.afterWrongAnswer(feature);
        break;

      case 27:
        feature.onAnswerTwoFinished();
        break;

      case 28:
        feature.featureEnd();
        break;

      default:
        feature.playVoice("partCTimeCheck1.mp3");
        // The wait is the player's reported duration plus 500 ms, read right after playVoice,
        // instead of durationMs2; this step object itself is passed to ScreenStepTask with 9.
        feature.handler.postDelayed(new ScreenStepTask(9, this), feature.mainPlayer.getDuration() + 500);
        break;
    }
  }
}

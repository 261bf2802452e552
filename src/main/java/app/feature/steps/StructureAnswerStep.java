/*
 * Drives a timed sequence of clips and feedback for a structure answer, one step per run. Each
 * step plays audio or sends a clip through the owner, then posts a new instance with the next step
 * number after the owner's audioDuration. Entry points start separate chains: 0 to 5, 6 to 23
 * (skipping 9 and 20), and 25 through the default branch; steps 9, 20 and 24 each run alone. The
 * phase field picks between clips or slots, and the errorMessage setting decides whether extra
 * clips are sent before control moves on. Chains end by calling scheduleNextStep or
 * queueEncourageFeedback on FeatureG8, or by posting a FeatureG8Step4 or StructureAnswerStep2
 * runnable.
 */
package app.feature.steps;

import android.view.View;
import com.alrerio.abrsm8.feature.FeatureG8;
import app.settings.ExamConstants;

/**
 * Answer handling for the structure question: each step plays a clip and
 * posts the next step.
 */
public final class StructureAnswerStep implements Runnable {
  /**
   * Selects the branch; 29, which step 28 posts, and any other unmatched value run the default
   * branch.
   */
  public final int step;
  /**
   * Shared owner that every step reads and writes, passed on to each successor.
   */
  public final FeatureG8 owner;
  public StructureAnswerStep(FeatureG8 feature, int step) {
    this.step = step;
    this.owner = feature;
  }
  @Override
  public final void run() {
    final FeatureG8 f = owner;
    switch (step) {



      case 0:
            f.playQuestionAudio(FeatureG8.partD7AudioFiles[86]);
            f.prepareWaitTime(0, 0);
            f.handler.postDelayed(new StructureAnswerStep(f, 1), f.audioDuration);
        return;
      case 1:
            // Phase 0 plays entry 88 and any other phase plays entry 87; step 11 makes the same
            // choice but waits conditionWaitTime.
            f.playQuestionAudio(f.phase == 0
                    ? FeatureG8.partD7AudioFiles[88]
                    : FeatureG8.partD7AudioFiles[87]);
            f.prepareWaitTime(f.structureWaitTime, 0);
            f.handler.postDelayed(new StructureAnswerStep(f, 2), f.audioDuration);
        return;
      case 2:
            // For phase 0 the clip uses the prefix "structure30" and keySlots[5], otherwise
            // "structure20" and keySlots[7]; sendToFeature gets the prefix, slot, extension and
            // owner.
            f.showAnswerFeedback(9, 161);
            SequenceUtil.sendToFeature(f.phase == 0
                    ? new StringBuilder("structure30")
                    : new StringBuilder("structure20"),
                    f.phase == 0 ? f.keySlots[5] : f.keySlots[7], ".mp3", f);
            f.prepareWaitTime(0, 0);
            // When errorMessage is not "1" and phase is not 0, audioDuration is replaced by
            // structureWaitTime after prepareWaitTime, so the post on the next line waits that
            // time.
            if (!ExamConstants.errorMessage.equals("1")&&f.phase!=0){
                f.audioDuration=f.structureWaitTime;
            }
            f.handler.postDelayed(new StructureAnswerStep(f, 3), f.audioDuration);
        return;



      case 3:
            // Only phase 0 goes on to steps 4 and 5 to send a second clip; other phases end the
            // chain here.
            if (f.phase == 0) {
                f.playQuestionAudio(FeatureG8.partD7AudioFiles[81]);
                f.prepareWaitTime(0, 0);
                f.handler.postDelayed(new StructureAnswerStep(f, 4), f.audioDuration);
            } else {
              FeatureG8.scheduleNextStep(f);
            }
        return;



      case 4:
            // Sends "structure30" with keySlots[6], the slot step 2 leaves out in phase 0.
            SequenceUtil.sendToFeature(
                    new StringBuilder("structure30"), f.keySlots[6], ".mp3", f);
            f.prepareWaitTime(f.structureWaitTime, 0);
            f.handler.postDelayed(new StructureAnswerStep(f, 5), f.audioDuration);
        return;
      case 5:
              // Ends the chain that began at step 0.
              FeatureG8.scheduleNextStep(f);
        return;



      case 6:
            // Entry of the longest chain: 6, 7, 8, then 10 to 18 and, when errorMessage is "1", 19
            // and 21 to 23.
            f.playQuestionAudio(FeatureG8.partD7AudioFiles[79]);
            f.prepareWaitTime(0, 0);
            f.handler.postDelayed(new StructureAnswerStep(f, 7), f.audioDuration);
        return;
      case 7:
            f.playQuestionAudio(f.phase == 0
                    ? FeatureG8.partD7AudioFiles[85]
                    : FeatureG8.partD7AudioFiles[84]);
            f.prepareWaitTime(0, 0);
            f.handler.postDelayed(new StructureAnswerStep(f, 8), f.audioDuration);
        return;
      case 8:
            f.playQuestionAudio(FeatureG8.partD7AudioFiles[81]);
            f.prepareWaitTime(0, 0);
            // Posts step 10, passing over step 9, which starts no chain of its own here.
            f.handler.postDelayed(new StructureAnswerStep(f, 10), f.audioDuration);
        return;



      case 9:
            // Standalone step: one clip, then control passes to FeatureG8Step4 at step 28.
            System.out.println("!!! selected 4 character, 3 correct");
            f.playQuestionAudio(FeatureG8.partD2AudioFiles[39]);
            f.prepareWaitTime(0, 0);
            f.handler.postDelayed(new FeatureG8Step4(f, 28), f.audioDuration);
        return;



      case 10:
            f.playQuestionAudio(FeatureG8.partD7AudioFiles[86]);
            f.prepareWaitTime(0, 0);
            f.handler.postDelayed(new StructureAnswerStep(f, 11), f.audioDuration);
        return;
      case 11:
            f.playQuestionAudio(f.phase == 0
                    ? FeatureG8.partD7AudioFiles[88]
                    : FeatureG8.partD7AudioFiles[87]);
            // conditionWaitTime takes the place of the structureWaitTime used by step 1.
            f.prepareWaitTime(f.conditionWaitTime, 0);
            f.handler.postDelayed(new StructureAnswerStep(f, 12), f.audioDuration);
        return;
      case 12:
            f.showAnswerFeedback(9, 171);
                // Play the clip of whichever structure slot the answers matched, remembering which one.
                String ans;
                // keySlots[5] is tested first against both answerStateArray[5] and [6], so when
                // both slots match, the first wins and playedSlot becomes 1.
                if (f.answerStateArray[5] == FeatureG8.encodeQuestionCode(3, f.keySlots[5]) || f.answerStateArray[6] == FeatureG8.encodeQuestionCode(3, f.keySlots[5])) {
                    ans = new StringBuilder("structure30").append(f.keySlots[5]).append(".mp3").toString();
                    f.playedSlot = 1;
                } else if (f.answerStateArray[5] == FeatureG8.encodeQuestionCode(3, f.keySlots[6]) || f.answerStateArray[6] == FeatureG8.encodeQuestionCode(3, f.keySlots[6])) {
                    ans = new StringBuilder("structure30").append(f.keySlots[6]).append(".mp3").toString();
                    f.playedSlot = 2;
                } else {
                    // Neither slot matched, so playedSlot keeps its earlier value, which step 15
                    // then reads.
                    ans = "";
                }
                System.out.println("!!! structureAnswer17f condition VO updated");
                f.playQuestionAudio(ans);
                f.prepareWaitTime(0, 0);
                f.handler.postDelayed(new StructureAnswerStep(f, 13), f.audioDuration);
        return;
      case 13:
            f.playQuestionAudio(FeatureG8.partD7AudioFiles[42]);
            f.prepareWaitTime(0, 0);
            f.handler.postDelayed(new StructureAnswerStep(f, 14), f.audioDuration);
        return;
      case 14:
            f.playQuestionAudio(FeatureG8.partD7AudioFiles[43]);
            f.prepareWaitTime(f.conditionWaitTime, 0);
            f.handler.postDelayed(new StructureAnswerStep(f, 15), f.audioDuration);
        return;
      case 15:
            f.playWrongAnswerAnimation(9);
            String idx;
                // Plays the slot step 12 did not: playedSlot 1 leads to keySlots[6] and sets 2,
                // any other value leads to keySlots[5] and sets 1. With keySlots[5] equal to 4,
                // for example, the name built is structure304.mp3.
                if (f.playedSlot != 1) {

                    idx = new StringBuilder("structure30").append(f.keySlots[5]).append(".mp3").toString();
                    f.playedSlot = 1;
                } else {

                    idx = new StringBuilder("structure30").append(f.keySlots[6]).append(".mp3").toString();
                    f.playedSlot = 2;
                }
                f.playQuestionAudio(idx);
                f.prepareWaitTime(0, 0);
                f.handler.postDelayed(new StructureAnswerStep(f, 16), f.audioDuration);
        return;
      case 16:
            f.playQuestionAudio(FeatureG8.partD7AudioFiles[80]);
            f.prepareWaitTime(0, 0);
            f.handler.postDelayed(new StructureAnswerStep(f, 17), f.audioDuration);
        return;
      case 17:
            f.playQuestionAudio(FeatureG8.partD7AudioFiles[85]);
            // This is the only step that waits closingWaitTime.
            f.prepareWaitTime(f.closingWaitTime, 0);
            f.handler.postDelayed(new StructureAnswerStep(f, 18), f.audioDuration);
        return;
      case 18:
            // With errorMessage "1" an extra clip is sent and steps 19, 21, 22 and 23 follow;
            // otherwise queueEncourageFeedback runs at once and the chain ends.
            if (ExamConstants.errorMessage.equals("1")) {
                // The builder from newBuilder(f) gets examBoardName, currentLabel and "D" appended
                // and is passed with clipIndexB and "b2.mp3"; step 22 does the same with "b3.mp3".
                SequenceUtil.sendAndFinish(
                        SequenceUtil.newBuilder(f).append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"),
                        FeatureG8.clipIndexB, "b2.mp3", f);
                f.handler.postDelayed(new StructureAnswerStep(f, 19), f.audioDuration);
            } else {
              FeatureG8.queueEncourageFeedback(f);
            }
        return;
      case 19:
            // Clears and hides the wave animation before the next clip plays.
            f.waveAnimation.clearAnimation();
            f.waveAnimation.setVisibility(View.GONE);
            f.playQuestionAudio(FeatureG8.partD7AudioFiles[81]);
            f.prepareWaitTime(0, 0);
            // Posts step 21, passing over step 20.
            f.handler.postDelayed(new StructureAnswerStep(f, 21), f.audioDuration);
        return;



      case 20:
            // Standalone step that plays one clip and hands off to FeatureG8Step4 at step 10.
            System.out.println("!!! selected 4 character, 2 correct");
            f.playQuestionAudio(FeatureG8.partD2AudioFiles[35]);
            f.prepareWaitTime(0, 0);
            f.handler.postDelayed(new FeatureG8Step4(f, 10), f.audioDuration);
        return;



      case 21:
            f.playQuestionAudio(FeatureG8.partD7AudioFiles[86]);
            f.prepareWaitTime(0, 0);
            f.handler.postDelayed(new StructureAnswerStep(f, 22), f.audioDuration);
        return;
      case 22:
            SequenceUtil.sendAndFinish(
                    SequenceUtil.newBuilder(f).append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"),
                    FeatureG8.clipIndexB, "b3.mp3", f);
            f.handler.postDelayed(new StructureAnswerStep(f, 23), f.audioDuration);
        return;
      case 23:
            // Same hiding as step 19, done after the second sent clip and before the encourage
            // feedback ends the chain.
            f.waveAnimation.clearAnimation();
            f.waveAnimation.setVisibility(View.GONE);
              FeatureG8.queueEncourageFeedback(f);
        return;



      case 24:
              // Standalone step that only calls scheduleNextStep.
              FeatureG8.scheduleNextStep(f);
        return;



      case 25:
            // Entry of a chain that runs 25 to 28 and then, through step 29, the default branch.
            f.playQuestionAudio(FeatureG8.partD7AudioFiles[79]);
            f.prepareWaitTime(0, 0);
            f.handler.postDelayed(new StructureAnswerStep(f, 26), f.audioDuration);
        return;
      case 26:
            f.playQuestionAudio(FeatureG8.partD7AudioFiles[45]);
            f.prepareWaitTime(f.conditionWaitTime, 0);
            f.handler.postDelayed(new StructureAnswerStep(f, 27), f.audioDuration);
        return;
      case 27:
            f.showAnswerFeedback(9, 181);
            f.playQuestionAudio(FeatureG8.partD7AudioFiles[90]);
            f.prepareWaitTime(0, 0);
            f.handler.postDelayed(new StructureAnswerStep(f, 28), f.audioDuration);
        return;
      case 28:
            f.playQuestionAudio(FeatureG8.partD7AudioFiles[46]);
            f.prepareWaitTime(0, 0);
            f.handler.postDelayed(new StructureAnswerStep(f, 29), f.audioDuration);
        return;



      default:
            // The phase picks entry 85 or 84 as in step 7, then control passes to
            // StructureAnswerStep2 at step 0.
            f.playQuestionAudio(f.phase == 0
                    ? FeatureG8.partD7AudioFiles[85]
                    : FeatureG8.partD7AudioFiles[84]);
            f.prepareWaitTime(0, 0);
            f.handler.postDelayed(new StructureAnswerStep2(f, 0), f.audioDuration);
    }
  }
}

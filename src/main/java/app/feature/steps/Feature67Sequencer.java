/*
 * Drives the FeatureG67 spoken walkthrough as a chain of steps. Each run plays one clip or shows a
 * panel, then posts a new sequencer for the next step on the owner's handler, so the chain moves
 * forward one step per callback. All steps share the owner's fields: partStage picks between
 * alternative clips, answerFlag carries the structure check from one step to the next, and
 * durationMs2 sets most waits. Chains start at steps 0, 2, 6, 10 and 21, and step 27 stands alone;
 * each chain ends by handing control to a FeatureG67 method. A step number with no case plays clip
 * 79 and hands on to PartCPlaybackStep.
 */
package app.feature.steps;

import util.StringUtil;

import app.audio.AudioPlayer;
import com.alrerio.abrsm8.feature.FeatureG67;
import app.settings.ExamConstants;

/** Runs one step of the FeatureG67 spoken sequence and schedules the next one. */
public final class Feature67Sequencer implements Runnable {
    /**
     * Selects the case to run. Numbers 0 to 28 have cases; any other value runs the fallback after
     * the switch.
     */
    public final int step;
    /**
     * Feature whose handler, media calls and fields every step reads and writes. Each follow-up
     * sequencer is built with this same owner, so the whole chain works on one shared state.
     */
    public final FeatureG67 owner;

    public Feature67Sequencer(FeatureG67 owner, int step) {
        this.step = step;
        this.owner = owner;
    }

    @Override
    public final void run() {
        FeatureG67 feature = this.owner;
        switch (step) {
            case 0:
                feature.lottieCelebrate.clearAnimation();
                feature.lottieCelebrate.setVisibility(8);
                feature.playVoice(FeatureG67.partD7Files[83]);
                // Cases that call applyTiming do so before postDelayed, so the wait is read from
                // durationMs2 only after that call.
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new Feature67Sequencer(feature, 1), feature.durationMs2);
                return;
            case 1:
                // Ends the two-step chain started at step 0 by handing control back to FeatureG67.
                FeatureG67.afterWrongAnswer(feature);
                return;
            // Start of the chain 2, 3, 4, 5, 7, 8, which then either posts step 9 or calls
            // afterWrongAnswer directly. Step 5 posts 7, so step 6 is not part of this chain.
            case 2:
                feature.playVoice(FeatureG67.partD7Files[79]);
                feature.applyTiming(0, 0);
                feature.setQuestionAnimation(9, 23);
                feature.handler.postDelayed(new Feature67Sequencer(feature, 3), feature.durationMs2);
                return;
            case 3:
                // partStage 0 selects clip 85 and any other value clip 84. Steps 14 and 21 make
                // the same choice.
                feature.playVoice(feature.partStage == 0 ? FeatureG67.partD7Files[85] : FeatureG67.partD7Files[84]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new Feature67Sequencer(feature, 4), feature.durationMs2);
                return;
            case 4:
                feature.playVoice(FeatureG67.partD7Files[81]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new Feature67Sequencer(feature, 5), feature.durationMs2);
                return;
            case 5:
                feature.playVoice(FeatureG67.partD7Files[86]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new Feature67Sequencer(feature, 7), feature.durationMs2);
                return;
            // A separate chain: step 6 posts step 17, which ends at showHintThree either at once
            // or through step 28.
            case 6:
                feature.playVoice(FeatureG67.partD4Files[27]);
                feature.applyTiming(feature.effectStageB, 0);
                feature.handler.postDelayed(new Feature67Sequencer(feature, 17), feature.durationMs2);
                return;
            case 7:
                // The flag is cleared first so a value left by an earlier step cannot reach step
                // 8. Only the nonzero-partStage branch whose questionCode result is 204 sets it
                // again.
                feature.answerFlag = 0;
                if (feature.partStage == 0) {
                    feature.playVoice(FeatureG67.partD7Files[88]);
                } else if (FeatureG67.questionCode(2, feature.structureAnswers[7]) == 204) {
                    feature.playVoice(FeatureG67.partD7Files[89]);
                    feature.answerFlag = 1;
                } else {
                    feature.playVoice(FeatureG67.partD7Files[87]);
                }
                int nextDelay = feature.finishDelayMs;
                feature.applyTiming(nextDelay, 0);
                // When errorMessage is not "1" and the flag is set, durationMs2 is replaced by
                // finishDelayMs, so the wait before step 8 uses that delay. With errorMessage "1"
                // or a clear flag, durationMs2 is left as applyTiming left it.
                if (!ExamConstants.errorMessage.equals("1")) {
                    if (feature.answerFlag != 0) {
                        feature.durationMs2 = nextDelay;
                    }
                }
                feature.handler.postDelayed(new Feature67Sequencer(feature, 8), feature.durationMs2);
                return;
            case 8:
                int questionVal = FeatureG67.currentQuestionIndex;
                feature.setQuestionAnimation(9, 231);
                // A set flag skips the structure clip and goes straight to
                // afterWrongAnswer. Step 9 makes the same call after the clip.
                if (feature.answerFlag == 0) {
                    String structureClip;
                    // The clip name is built from a prefix, one structure answer and ".mp3".
                    // partStage 0 passes "structure30" with structureAnswers[5]; any other stage
                    // passes "structure20" with structureAnswers[7]. For example, partStage 0 with
                    // structureAnswers[5] = 4 passes "structure30", 4 and ".mp3".
                    if (feature.partStage == 0) {
                        structureClip = StringUtil.concat(new StringBuilder("structure30"), feature.structureAnswers[5], ".mp3");
                    } else {
                        structureClip = StringUtil.concat(new StringBuilder("structure20"), feature.structureAnswers[7], ".mp3");
                    }
                    // structureShown is set only on this path, where the structure clip actually
                    // plays. The flagged path leaves it unchanged.
                    feature.structureShown = 1;
                    feature.playVoice(structureClip);
                    feature.applyTiming(feature.finishDelayMs, 0);
                    feature.handler.postDelayed(new Feature67Sequencer(feature, 9), feature.durationMs2);
                } else {
                    FeatureG67.afterWrongAnswer(feature);
                }
                return;
            case 9:
                FeatureG67.afterWrongAnswer(feature);
                return;
            // Chain 10 to 20 plays clips 79 and 61, then 90 or 91 by stage, then 62, 85 or 84, 81
            // and 86. Step 18 then repeats step 7's structure check, and the chain ends at
            // showPromptA.
            case 10:
                feature.playVoice(FeatureG67.partD7Files[79]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new Feature67Sequencer(feature, 11), feature.durationMs2);
                return;
            case 11:
                feature.playVoice(FeatureG67.partD7Files[61]);
                feature.applyTiming(feature.bottomMargin, 0);
                feature.handler.postDelayed(new Feature67Sequencer(feature, 12), feature.durationMs2);
                return;
            case 12:
                int state = FeatureG67.currentQuestionIndex;
                feature.setQuestionAnimation(9, 241);
                // partStage 0 plays clip 90; any other value plays clip 91.
                feature.playVoice(feature.partStage == 0 ? FeatureG67.partD7Files[90] : FeatureG67.partD7Files[91]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new Feature67Sequencer(feature, 13), feature.durationMs2);
                return;
            case 13:
                feature.playVoice(FeatureG67.partD7Files[62]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new Feature67Sequencer(feature, 14), feature.durationMs2);
                return;
            case 14:
                feature.playVoice(feature.partStage == 0 ? FeatureG67.partD7Files[85] : FeatureG67.partD7Files[84]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new Feature67Sequencer(feature, 15), feature.durationMs2);
                return;
            case 15:
                feature.playVoice(FeatureG67.partD7Files[81]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new Feature67Sequencer(feature, 16), feature.durationMs2);
                return;
            case 16:
                feature.playVoice(FeatureG67.partD7Files[86]);
                feature.applyTiming(feature.bottomMargin, 0);
                // Step 16 posts 18 and skips 17, which belongs to the chain started at step 6.
                feature.handler.postDelayed(new Feature67Sequencer(feature, 18), feature.durationMs2);
                return;
            case 17:
                // Both outcomes reach showHintThree. On a mismatch between correctAnswers[3] and
                // answerTrail[2], dynamicButtonAnswer3Out runs first and the hint follows 100 ms
                // later through step 28. On a match the hint shows at once.
                if (feature.correctAnswers[3] != feature.answerTrail[2]) {
                    System.out.println("!!! dynamicAnsBox.imageAns3Out();");
                    feature.dynamicButtonAnswer3Out();
                    feature.handler.postDelayed(new Feature67Sequencer(feature, 28), 100L);
                    return;
                }
                FeatureG67.showHintThree(feature);
                return;
            case 18:
                int num = FeatureG67.currentQuestionIndex;
                // Same structure check as step 7, but the wrong-answer panel is shown first.
                // durationMs2 is never replaced by finishDelayMs here, so the wait after
                // applyTiming(0, 0) is used as it stands.
                feature.showWrongAnswerPanel(9);
                feature.answerFlag = 0;
                if (feature.partStage == 0) {
                    feature.playVoice(FeatureG67.partD7Files[88]);
                } else if (FeatureG67.questionCode(2, feature.structureAnswers[7]) == 204) {
                    feature.playVoice(FeatureG67.partD7Files[89]);
                    feature.answerFlag = 1;
                } else {
                    feature.playVoice(FeatureG67.partD7Files[87]);
                }
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new Feature67Sequencer(feature, 19), feature.durationMs2);
                return;
            case 19:
                // Mirrors step 8 but ends at showPromptA. A set answerFlag skips the structure
                // clip; otherwise step 20 calls showPromptA after it. The wait comes from
                // applyTiming(0, 0), not finishDelayMs.
                if (feature.answerFlag == 0) {
                    String structureClip;
                    if (feature.partStage == 0) {
                        structureClip = StringUtil.concat(new StringBuilder("structure30"), feature.structureAnswers[5], ".mp3");
                    } else {
                        structureClip = StringUtil.concat(new StringBuilder("structure20"), feature.structureAnswers[7], ".mp3");
                    }
                    feature.structureShown = 1;
                    feature.playVoice(structureClip);
                    feature.applyTiming(0, 0);
                    feature.handler.postDelayed(new Feature67Sequencer(feature, 20), feature.durationMs2);
                } else {
                    FeatureG67.showPromptA(feature);
                }
                return;
            case 20:
                FeatureG67.showPromptA(feature);
                return;
            // Chain 21 to 26. After the stage clip, step 22 either plays the board clips or goes
            // straight to showPromptB, so both ways end at showPromptB.
            case 21:
                feature.playVoice(feature.partStage == 0 ? FeatureG67.partD7Files[85] : FeatureG67.partD7Files[84]);
                feature.applyTiming(feature.leftMargin, 0);
                feature.handler.postDelayed(new Feature67Sequencer(feature, 22), feature.durationMs2);
                return;
            case 22:
                // The extra clips play only when errorMessage equals "1". The effect path is
                // examBoardName, currentLabel, "D", currentQuestionIndex, then "b2.mp3" for
                // partStage 0 or "b1.mp3" otherwise. No applyTiming call comes before this post,
                // so the wait is whatever durationMs2 holds after playEffect and playTempWave.
                if (ExamConstants.errorMessage.equals("1")) {
                    if (feature.partStage == 0) {
                        feature.playEffect(StringUtil.concat(new StringBuilder().append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"), FeatureG67.currentQuestionIndex, "b2.mp3"));
                    } else {
                        feature.playEffect(StringUtil.concat(new StringBuilder().append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"), FeatureG67.currentQuestionIndex, "b1.mp3"));
                    }
                    feature.playTempWave();
                    feature.handler.postDelayed(new Feature67Sequencer(feature, 23), feature.durationMs2);
                } else {
                    FeatureG67.showPromptB(feature);
                }
                return;
            case 23:
                feature.lottieCelebrate.clearAnimation();
                feature.lottieCelebrate.setVisibility(8);
                feature.playVoice(FeatureG67.partD7Files[81]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new Feature67Sequencer(feature, 24), feature.durationMs2);
                return;
            case 24:
                feature.playVoice(FeatureG67.partD7Files[86]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new Feature67Sequencer(feature, 25), feature.durationMs2);
                return;
            case 25:
                int questionIndex = FeatureG67.currentQuestionIndex;
                // Plays the "b3.mp3" clip on the same path through AudioPlayer instead of
                // playVoice. No applyTiming call comes before the post.
                AudioPlayer.play(AudioPlayer.newPathBuilder(feature).append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"), FeatureG67.currentQuestionIndex, "b3.mp3", feature);
                feature.handler.postDelayed(new Feature67Sequencer(feature, 26), feature.durationMs2);
                return;
            case 26:
                // The celebration view is cleared and hidden again, as in step 23, before
                // showPromptB.
                feature.lottieCelebrate.clearAnimation();
                feature.lottieCelebrate.setVisibility(8);
                FeatureG67.showPromptB(feature);
                return;
            // Steps 27 and 28 are single hand-offs. Step 28 is the delayed target of step 17's
            // mismatch branch.
            case 27:
                FeatureG67.afterWrongAnswer(feature);
                return;
            case 28:
                FeatureG67.showHintThree(feature);
                return;
        }
        // Fallback for a step number with no case. It plays clip 79 and passes control to
        // PartCPlaybackStep at its step 0, which leaves this sequencer's chain.
        feature.playVoice(FeatureG67.partD7Files[79]);
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new PartCPlaybackStep(feature, 0), feature.durationMs2);
    }
}

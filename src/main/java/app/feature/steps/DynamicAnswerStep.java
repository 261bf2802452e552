/*
 * Runs a step-numbered chain of voice clips on a FeatureG67 owner. Each step plays one clip,
 * applies a timing and posts the next DynamicAnswerStep to the owner's handler after durationMs2.
 * Most clips come from partD7Files, with the index often chosen by whether partStage is 0.
 * Structure clips are named from structureAnswers and finalSlots codes. Steps 4 and 20 set
 * matchFlag, and steps 5 and 21 read it, so each pair must run in that order. Several branches
 * leave this class, either through static FeatureG67 helpers such as cue54ThenStructureTask9,
 * cue80ThenStructureTask23, playThirdItemQuestion and onAnswerEnd, or by posting a
 * Feature67Sequencer at step 0, 1 or 6.
 */
package app.feature.steps;

import util.StringUtil;

import app.audio.AudioPlayer;
import app.settings.ExamConstants;
import com.alrerio.abrsm8.feature.FeatureG67;

/**
 * One step of the dynamic answer sequence: plays a clip and schedules the next step.
 */
public final class DynamicAnswerStep implements Runnable {
    /**
     * Branch number for run; it is final, so each advance posts a new instance.
     */
    public final int step;
    /**
     * Feature whose stage, answer arrays, flags, views and handler the steps use.
     */
    public final FeatureG67 owner;

    public DynamicAnswerStep(FeatureG67 feature67, int step) {
        this.step = step;
        this.owner = feature67;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int step = this.step;
        FeatureG67 feature67 = this.owner;
        switch (step) {
            case 0: {
                // partStage 0 picks partD7Files[85] and any other value picks [84]; steps 17 and
                // 23 repeat this choice.
                int stage = feature67.partStage;
                String[] clips = FeatureG67.partD7Files;
                feature67.playVoice(stage == 0 ? clips[85] : clips[84]);
                feature67.applyTiming(0, 0);
                feature67.handler.postDelayed(new DynamicAnswerStep(feature67, 1), feature67.durationMs2);
                return;
            }
            case 1:
                feature67.playVoice(FeatureG67.partD7Files[81]);
                feature67.applyTiming(0, 0);
                // Posts 3, not 2, so this chain goes from clip 81 to clip 86 without the answer
                // comparison at step 2.
                feature67.handler.postDelayed(new DynamicAnswerStep(feature67, 3), feature67.durationMs2);
                return;
            case 2:
                // Compares correctAnswers[2] with answerTrail[1]. Either way playThirdItemQuestion
                // runs. On a mismatch, the image-out animation shows first, and step 13 delays the
                // call by 100 ms.
                if (feature67.correctAnswers[2] != feature67.answerTrail[1]) {
                    System.out.println("!!! dynamicAnsBox.imageAns2Out();");
                    feature67.dynamicButtonAnswer2Out();
                    feature67.handler.postDelayed(new DynamicAnswerStep(feature67, 13), 100);
                } else {
                    FeatureG67.playThirdItemQuestion(feature67);
                }
                return;
            case 3:
                feature67.playVoice(FeatureG67.partD7Files[86]);
                // applyTiming gets bottomMargin here, as it does at steps 14 and 19, where most
                // steps pass 0.
                feature67.applyTiming(feature67.bottomMargin, 0);
                feature67.handler.postDelayed(new DynamicAnswerStep(feature67, 4), feature67.durationMs2);
                return;
            case 4: {
                int questionIndex = FeatureG67.currentQuestionIndex;
                feature67.setQuestionAnimation(9, 211);
                // matchFlag is cleared on every pass, so a 1 left from an earlier run cannot make
                // step 5 skip the structure clip. It becomes 1 only when partStage is nonzero and
                // questionCode(2, structureAnswers[7]) is 204.
                feature67.matchFlag = 0;
                int stage = feature67.partStage;
                String[] clips = FeatureG67.partD7Files;
                // Stage 0 plays clip 88 whatever structureAnswers holds. For a nonzero stage, a
                // questionCode of 204 selects clip 89 and any other code selects clip 87.
                if (stage == 0) {
                    feature67.playVoice(clips[88]);
                } else if (FeatureG67.questionCode(2, feature67.structureAnswers[7]) == 204) {
                    feature67.playVoice(clips[89]);
                    feature67.matchFlag = 1;
                } else {
                    feature67.playVoice(clips[87]);
                }
                feature67.applyTiming(0, 0);
                feature67.handler.postDelayed(new DynamicAnswerStep(feature67, 5), feature67.durationMs2);
                return;
            }
            case 5:
                // A matchFlag of 1 skips steps 6–8 and goes straight to cue54ThenStructureTask9. Both
                // routes end there.
                if (feature67.matchFlag == 0) {
                    int stage = feature67.partStage;
                    int[] codes = feature67.structureAnswers;
                    // Stage 0 builds the name from the prefix structure30 and structureAnswers[5].
                    // Any other stage uses structure20 and structureAnswers[7], the same entry
                    // that step 4 tested.
                    String path = stage == 0 ? StringUtil.concat(new StringBuilder("structure30"), codes[5], ".mp3")
                            : StringUtil.concat(new StringBuilder("structure20"), codes[7], ".mp3");
                    // pendingFlag is set to 1 only on this route, before the clip starts; the
                    // matchFlag 1 route leaves it as it was.
                    feature67.pendingFlag = 1;
                    feature67.playVoice(path);
                    feature67.applyTiming(0, 0);
                    feature67.handler.postDelayed(new DynamicAnswerStep(feature67, 6), feature67.durationMs2);
                } else {
                    FeatureG67.cue54ThenStructureTask9(feature67);
                }
                return;
            case 6:
                // Clip 53 sits between the structure clip and the stage-dependent clip of step 7.
                feature67.playVoice(FeatureG67.partD7Files[53]);
                feature67.applyTiming(0, 0);
                feature67.handler.postDelayed(new DynamicAnswerStep(feature67, 7), feature67.durationMs2);
                return;
            case 7: {
                int stage = feature67.partStage;
                String[] clips = FeatureG67.partD7Files;
                // partStage 0 picks clip 90 and any other value picks 91; step 15 uses the same
                // pair.
                feature67.playVoice(stage == 0 ? clips[90] : clips[91]);
                feature67.applyTiming(0, 0);
                feature67.handler.postDelayed(new DynamicAnswerStep(feature67, 8), feature67.durationMs2);
                return;
            }
            case 8:
                // Rejoins the route that step 5 takes when matchFlag is 1; nothing is posted from
                // here.
                FeatureG67.cue54ThenStructureTask9(feature67);
                return;
            case 9: {
                int questionIndex = FeatureG67.currentQuestionIndex;
                // The wrong-answer panel is shown before the structure clip is chosen.
                feature67.showWrongAnswerPanel(9);
                int stage = feature67.partStage;
                int[] codes = feature67.structureAnswers;
                int[] slots = feature67.finalSlots;
                String path;
                // In stage 0, slot 6's clip plays if either slot 5 or slot 6 equals its
                // questionCode(3, …) value. A match on slot 5 alone therefore still selects slot 6,
                // and slot 5 plays only when neither slot matches. Other stages test slot 5 alone
                // against questionCode(2, structureAnswers[7]).
                if (stage == 0) {
                    if (slots[5] == FeatureG67.questionCode(3, codes[5]) || slots[6] == FeatureG67.questionCode(3, codes[6])) {
                        path = StringUtil.concat(new StringBuilder("structure"), slots[6], ".mp3");
                    } else {
                        path = StringUtil.concat(new StringBuilder("structure"), slots[5], ".mp3");
                    }
                } else if (slots[5] == FeatureG67.questionCode(2, codes[7])) {
                    path = StringUtil.concat(new StringBuilder("structure"), slots[6], ".mp3");
                } else {
                    path = StringUtil.concat(new StringBuilder("structure"), slots[5], ".mp3");
                }
                feature67.playVoice(path);
                feature67.applyTiming(0, 0);
                feature67.handler.postDelayed(new DynamicAnswerStep(feature67, 10), feature67.durationMs2);
                return;
            }
            case 10:
                feature67.playVoice(FeatureG67.partD7Files[55]);
                // applyTiming gets leftMargin here and at step 23.
                feature67.applyTiming(feature67.leftMargin, 0);
                feature67.handler.postDelayed(new DynamicAnswerStep(feature67, 11), feature67.durationMs2);
                return;
            case 11:
                // End of this branch; nothing is posted after onAnswerEnd.
                FeatureG67.onAnswerEnd(feature67);
                return;
            case 12:
                // Entry of the second chain. It plays clip 79 and then posts 14, since 13 belongs
                // to the mismatch path of step 2.
                feature67.playVoice(FeatureG67.partD7Files[79]);
                feature67.applyTiming(0, 0);
                feature67.handler.postDelayed(new DynamicAnswerStep(feature67, 14), feature67.durationMs2);
                return;
            case 13:
                // Runs playThirdItemQuestion once the 100 ms wait posted by step 2 has passed.
                FeatureG67.playThirdItemQuestion(feature67);
                return;
            case 14:
                // Clip 57 plays with bottomMargin timing, then step 15 follows.
                feature67.playVoice(FeatureG67.partD7Files[57]);
                feature67.applyTiming(feature67.bottomMargin, 0);
                feature67.handler.postDelayed(new DynamicAnswerStep(feature67, 15), feature67.durationMs2);
                return;
            case 15: {
                int questionIndex = FeatureG67.currentQuestionIndex;
                // The animation code is 221 here, against 211 in step 4.
                feature67.setQuestionAnimation(9, 221);
                int stage = feature67.partStage;
                String[] clips = FeatureG67.partD7Files;
                feature67.playVoice(stage == 0 ? clips[90] : clips[91]);
                feature67.applyTiming(0, 0);
                feature67.handler.postDelayed(new DynamicAnswerStep(feature67, 16), feature67.durationMs2);
                return;
            }
            case 16:
                // Steps 16 to 19 play clip 58, then the same stage-dependent 85/84 clip, clip 81
                // and clip 86 that steps 0, 1 and 3 play.
                feature67.playVoice(FeatureG67.partD7Files[58]);
                feature67.applyTiming(0, 0);
                feature67.handler.postDelayed(new DynamicAnswerStep(feature67, 17), feature67.durationMs2);
                return;
            case 17: {
                int stage = feature67.partStage;
                String[] clips = FeatureG67.partD7Files;
                feature67.playVoice(stage == 0 ? clips[85] : clips[84]);
                feature67.applyTiming(0, 0);
                feature67.handler.postDelayed(new DynamicAnswerStep(feature67, 18), feature67.durationMs2);
                return;
            }
            case 18:
                feature67.playVoice(FeatureG67.partD7Files[81]);
                feature67.applyTiming(0, 0);
                feature67.handler.postDelayed(new DynamicAnswerStep(feature67, 19), feature67.durationMs2);
                return;
            case 19:
                feature67.playVoice(FeatureG67.partD7Files[86]);
                feature67.applyTiming(feature67.bottomMargin, 0);
                feature67.handler.postDelayed(new DynamicAnswerStep(feature67, 20), feature67.durationMs2);
                return;
            case 20: {
                int questionIndex = FeatureG67.currentQuestionIndex;
                // Same clip choice as step 4, but here showWrongAnswerPanel(9) runs in place of
                // setQuestionAnimation(9, 211). The flag reset below is needed for the same reason
                // as in step 4.
                feature67.showWrongAnswerPanel(9);
                feature67.matchFlag = 0;
                int stage = feature67.partStage;
                String[] clips = FeatureG67.partD7Files;
                if (stage == 0) {
                    feature67.playVoice(clips[88]);
                } else if (FeatureG67.questionCode(2, feature67.structureAnswers[7]) == 204) {
                    feature67.playVoice(clips[89]);
                    feature67.matchFlag = 1;
                } else {
                    feature67.playVoice(clips[87]);
                }
                feature67.applyTiming(0, 0);
                feature67.handler.postDelayed(new DynamicAnswerStep(feature67, 21), feature67.durationMs2);
                return;
            }
            case 21:
                // Reads the matchFlag set by step 20. A value of 1 skips the structure clip and
                // calls cue80ThenStructureTask23 at once, which step 22 also does after the clip.
                if (feature67.matchFlag == 0) {
                    int stage = feature67.partStage;
                    int[] codes = feature67.structureAnswers;
                    StringBuilder builder;
                    int code;
                    // Same prefix and index choice as step 5, written with separate builder and
                    // code variables.
                    if (stage == 0) {
                        builder = new StringBuilder("structure30");
                        code = codes[5];
                    } else {
                        builder = new StringBuilder("structure20");
                        code = codes[7];
                    }
                    String path = StringUtil.concat(builder, code, ".mp3");
                    feature67.pendingFlag = 1;
                    feature67.playVoice(path);
                    feature67.applyTiming(0, 0);
                    feature67.handler.postDelayed(new DynamicAnswerStep(feature67, 22), feature67.durationMs2);
                } else {
                    FeatureG67.cue80ThenStructureTask23(feature67);
                }
                return;
            case 22:
                FeatureG67.cue80ThenStructureTask23(feature67);
                return;
            case 23: {
                int stage = feature67.partStage;
                String[] clips = FeatureG67.partD7Files;
                feature67.playVoice(stage == 0 ? clips[85] : clips[84]);
                feature67.applyTiming(feature67.leftMargin, 0);
                // Posts 26 rather than 24, so steps 24 and 25 are not part of this chain.
                feature67.handler.postDelayed(new DynamicAnswerStep(feature67, 26), feature67.durationMs2);
                return;
            }
            case 24: {
                int questionIndex = FeatureG67.currentQuestionIndex;
                int partNumber = ExamConstants.partNumber;
                String[] prompts = FeatureG67.partD4Files;
                // Part 1 plays partD4Files[26]. Other parts choose by correctAnswers[2]: 5 gives
                // clip 33, 6 gives 34 and 11 gives 37. Any other value plays nothing, but the
                // timing call and the Feature67Sequencer post at step 6 still happen.
                if (partNumber != 1) {
                    int answer = feature67.correctAnswers[2];
                    if (answer == 5) {
                        feature67.playVoice(prompts[33]);
                    } else if (answer == 6) {
                        feature67.playVoice(prompts[34]);
                    } else if (answer == 11) {
                        feature67.playVoice(prompts[37]);
                    }
                } else {
                    feature67.playVoice(prompts[26]);
                }
                feature67.applyTiming(0, 0);
                feature67.handler.postDelayed(new Feature67Sequencer(feature67, 6), feature67.durationMs2);
                return;
            }
            case 25:
                // Enables sectionStartButton and makes it clickable, then posts nothing, so the
                // chain ends at this step.
                feature67.sectionStartButton.setEnabled(true);
                feature67.sectionStartButton.setClickable(true);
                return;
            case 26:
                // Only the exact string "1" takes the effect branch. Any other errorMessage plays
                // clip 83 and posts Feature67Sequencer at step 1.
                if (ExamConstants.errorMessage.equals("1")) {
                    StringBuilder sb3;
                    int questionIndex;
                    String str;
                    if (feature67.partStage == 0) {
                        sb3 = new StringBuilder();
                        sb3.append(ExamConstants.examBoardName);
                        sb3.append(ExamConstants.currentLabel);
                        sb3.append("D");
                        questionIndex = FeatureG67.currentQuestionIndex;
                        str = "b2.mp3";
                    } else {
                        sb3 = new StringBuilder();
                        sb3.append(ExamConstants.examBoardName);
                        sb3.append(ExamConstants.currentLabel);
                        sb3.append("D");
                        questionIndex = FeatureG67.currentQuestionIndex;
                        str = "b1.mp3";
                    }
                    // The builder holds examBoardName, currentLabel and "D". StringUtil.concat
                    // combines it with currentQuestionIndex and a suffix of b2.mp3 in stage 0 or
                    // b1.mp3 otherwise, and default later plays the b3.mp3 counterpart. This
                    // branch calls playEffect and playTempWave instead of playVoice and
                    // applyTiming.
                    feature67.playEffect(StringUtil.concat(sb3, questionIndex, str));
                    feature67.playTempWave();
                    feature67.handler.postDelayed(new DynamicAnswerStep(feature67, 27), feature67.durationMs2);
                } else {
                    feature67.playVoice(FeatureG67.partD7Files[83]);
                    feature67.applyTiming(0, 0);
                    feature67.handler.postDelayed(new Feature67Sequencer(feature67, 1), feature67.durationMs2);
                }
                return;
            case 27:
                // Stops and hides lottieCelebrate; 8 is View.GONE, so the view also gives up its
                // layout space.
                feature67.lottieCelebrate.clearAnimation();
                feature67.lottieCelebrate.setVisibility(8);
                feature67.playVoice(FeatureG67.partD7Files[81]);
                feature67.applyTiming(0, 0);
                feature67.handler.postDelayed(new DynamicAnswerStep(feature67, 28), feature67.durationMs2);
                return;
            case 28:
                feature67.playVoice(FeatureG67.partD7Files[86]);
                feature67.applyTiming(0, 0);
                // Posts 29, which has no case and lands in default.
                feature67.handler.postDelayed(new DynamicAnswerStep(feature67, 29), feature67.durationMs2);
                return;
            // Catches 29 from step 28 and any other unmatched number. AudioPlayer.play gets a
            // builder with the board name, label and "D", the question index, b3.mp3 and the
            // owner. Feature67Sequencer step 0 follows after durationMs2.
            default: {
                int questionIndex = FeatureG67.currentQuestionIndex;
                AudioPlayer.play(AudioPlayer.newPathBuilder(feature67).append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"), FeatureG67.currentQuestionIndex, "b3.mp3", feature67);
                feature67.handler.postDelayed(new Feature67Sequencer(feature67, 0), feature67.durationMs2);
                return;
            }
        }
    }
}

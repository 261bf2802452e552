/*
 * Drives the FeatureG8 spoken explanation as a chain of steps. Most runs play a clip, call
 * prepareWaitTime and post a new sequencer for the next step on the owner's handler after
 * audioDuration. The steps share the owner's fields: keySlots and answerStateArray decide which
 * structure clip plays, selectedSlot is written in step 25 and read in step 1, and
 * ExamConstants.errorMessage decides whether the board clips b1 and b2 play. Chains end in
 * showStructureAnswer5, showStructureAnswer6 or scheduleNextStep, or pass control to
 * G8AnimationStep or CharacterAnswerStep. A step number with no case, such as the 29 that step 28
 * posts, calls scheduleNextStep.
 */
package app.feature.steps;

import util.StringUtil;

import com.alrerio.abrsm8.feature.FeatureG8;
import app.settings.ExamConstants;

/** Runs one step of the FeatureG8 spoken sequence and schedules the next one. */
public final class Feature8Sequencer implements Runnable {
    /**
     * Selects the case to run. Numbers 0 to 28 have cases; any other value runs the default.
     */
    public final int step;
    /**
     * Feature whose handler, media calls and fields every step uses. Each follow-up sequencer is
     * built with this same owner, so the chain shares one state.
     */
    public final FeatureG8 owner;

    public Feature8Sequencer(FeatureG8 feature, int i) {
        this.step = i;
        this.owner = feature;
    }

    @Override
    public final void run() {
        FeatureG8 feature = this.owner;
        switch (this.step) {
            // Chain 0 to 7 plays clip 24, a key-slot structure clip, then clips 25 and 73, then up
            // to two board clips. Every path of this chain ends at showStructureAnswer5.
            case 0: {
                int clipIndex = FeatureG8.clipIndexB;
                feature.playWrongAnswerAnimation(9);
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[24]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new Feature8Sequencer(feature, 1), feature.audioDuration);
                return;
            }
            case 1:
                // Step 25 stores 1 when it plays keySlots[2] and 2 when it plays keySlots[3]. With
                // those values, this step plays the other slot: selectedSlot 1 gives keySlots[3],
                // and any value other than 1 gives keySlots[2].
                feature.playQuestionAudio(feature.selectedSlot != 1 ? StringUtil.concat(new StringBuilder("structure30"), feature.keySlots[2], ".mp3") : StringUtil.concat(new StringBuilder("structure30"), feature.keySlots[3], ".mp3"));
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new Feature8Sequencer(feature, 2), feature.audioDuration);
                return;
            case 2:
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[25]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new Feature8Sequencer(feature, 3), feature.audioDuration);
                return;
            case 3:
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[73]);
                feature.prepareWaitTime(feature.firstClipDelay, 0);
                feature.handler.postDelayed(new Feature8Sequencer(feature, 4), feature.audioDuration);
                return;
            case 4:
                // errorMessage "1" plays the b1 board clip and continues at step 5; any other
                // value skips both board clips and shows structure answer 5 at once. The path is
                // examBoardName, currentLabel, "D", clipIndexB and "b1.mp3". No prepareWaitTime
                // call comes before the post, so the wait is whatever audioDuration holds after
                // sendAndFinish returns.
                if (ExamConstants.errorMessage.equals("1")) {
                    int clipIndex = FeatureG8.clipIndexB;
                    SequenceUtil.sendAndFinish(SequenceUtil.newBuilder(feature).append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"), FeatureG8.clipIndexB, "b1.mp3", feature);
                    feature.handler.postDelayed(new Feature8Sequencer(feature, 5), feature.audioDuration);
                    return;
                }
                FeatureG8.showStructureAnswer5(feature);
                return;
            case 5:
                // The wave view is cleared and hidden after each board clip, here and in steps 7,
                // 18 and 20.
                feature.waveAnimation.clearAnimation();
                feature.waveAnimation.setVisibility(8);
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[74]);
                feature.prepareWaitTime(feature.secondClipDelay, 0);
                feature.handler.postDelayed(new Feature8Sequencer(feature, 6), feature.audioDuration);
                return;
            case 6:
                // Same error check as step 4, with the b2 clip. Steps 4, 6 and 7 can each end the
                // chain at showStructureAnswer5.
                if (ExamConstants.errorMessage.equals("1")) {
                    int clipIndex = FeatureG8.clipIndexB;
                    SequenceUtil.sendAndFinish(SequenceUtil.newBuilder(feature).append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"), FeatureG8.clipIndexB, "b2.mp3", feature);
                    feature.handler.postDelayed(new Feature8Sequencer(feature, 7), feature.audioDuration);
                    return;
                }
                FeatureG8.showStructureAnswer5(feature);
                return;
            case 7:
                feature.waveAnimation.clearAnimation();
                feature.waveAnimation.setVisibility(8);
                FeatureG8.showStructureAnswer5(feature);
                return;
            case 8:
                FeatureG8.scheduleNextStep(feature);
                return;
            // Step 9 posts 11, so step 10 is not part of this chain. The chain then runs steps 11
            // to 20 and ends at showStructureAnswer6.
            case 9:
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[76]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new Feature8Sequencer(feature, 11), feature.audioDuration);
                return;
            // Leaves this sequencer: after clip 9 of partD2AudioFiles, control passes to
            // G8AnimationStep at its step 24.
            case 10: {
                int clipIndex = FeatureG8.clipIndexB;
                System.out.println("!!! selected 2 character, 2 correct");
                feature.playQuestionAudio(FeatureG8.partD2AudioFiles[9]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new G8AnimationStep(feature, 24), feature.audioDuration);
                return;
            }
            case 11:
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[27]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new Feature8Sequencer(feature, 12), feature.audioDuration);
                return;
            case 12:
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[77]);
                feature.prepareWaitTime(feature.structurePromptDelay, 0);
                feature.handler.postDelayed(new Feature8Sequencer(feature, 13), feature.audioDuration);
                return;
            case 13: {
                int clipIndex = FeatureG8.clipIndexB;
                feature.playWrongAnswerAnimation(9);
                // Steps 13 and 15 play both key slots in order, keySlots[2] and then keySlots[3],
                // with clip 78 between them. They use SequenceUtil.sendToFeature with the
                // "structure30" prefix instead of playQuestionAudio.
                SequenceUtil.sendToFeature(new StringBuilder("structure30"), feature.keySlots[2], ".mp3", feature);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new Feature8Sequencer(feature, 14), feature.audioDuration);
                return;
            }
            case 14:
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[78]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new Feature8Sequencer(feature, 15), feature.audioDuration);
                return;
            case 15: {
                int clipIndex = FeatureG8.clipIndexB;
                SequenceUtil.sendToFeature(new StringBuilder("structure30"), feature.keySlots[3], ".mp3", feature);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new Feature8Sequencer(feature, 16), feature.audioDuration);
                return;
            }
            case 16:
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[73]);
                feature.prepareWaitTime(feature.firstClipDelay, 0);
                feature.handler.postDelayed(new Feature8Sequencer(feature, 17), feature.audioDuration);
                return;
            case 17:
                // Same error check as step 4. Any value other than "1" ends the chain at
                // showStructureAnswer6.
                if (ExamConstants.errorMessage.equals("1")) {
                    int clipIndex = FeatureG8.clipIndexB;
                    SequenceUtil.sendAndFinish(SequenceUtil.newBuilder(feature).append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"), FeatureG8.clipIndexB, "b1.mp3", feature);
                    feature.handler.postDelayed(new Feature8Sequencer(feature, 18), feature.audioDuration);
                    return;
                }
                FeatureG8.showStructureAnswer6(feature);
                return;
            case 18:
                feature.waveAnimation.clearAnimation();
                feature.waveAnimation.setVisibility(8);
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[74]);
                feature.prepareWaitTime(feature.secondClipDelay, 0);
                feature.handler.postDelayed(new Feature8Sequencer(feature, 19), feature.audioDuration);
                return;
            case 19: {
                // There is no error check here. Within this sequencer, step 19 is reached only
                // through step 18, which step 17 posts only when errorMessage equals "1".
                int clipIndex = FeatureG8.clipIndexB;
                SequenceUtil.sendAndFinish(SequenceUtil.newBuilder(feature).append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"), FeatureG8.clipIndexB, "b2.mp3", feature);
                feature.handler.postDelayed(new Feature8Sequencer(feature, 20), feature.audioDuration);
                return;
            }
            case 20:
                feature.waveAnimation.clearAnimation();
                feature.waveAnimation.setVisibility(8);
                FeatureG8.showStructureAnswer6(feature);
                return;
            // Leaves this sequencer: after clip 15 of partD2AudioFiles, control passes to
            // CharacterAnswerStep at its step 16.
            case 21: {
                int clipIndex = FeatureG8.clipIndexB;
                System.out.println("!!! selected 2 character, 1 correct");
                feature.playQuestionAudio(FeatureG8.partD2AudioFiles[15]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new CharacterAnswerStep(feature, 16), feature.audioDuration);
                return;
            }
            // Like step 8 and the default, this step ends the chain through scheduleNextStep.
            case 22:
                FeatureG8.scheduleNextStep(feature);
                return;
            // Chain 23 to 28 plays clips 76 and 77, a key-slot clip, clip 29, a chosen answer's
            // own structure clip and clip 30. Step 29 then reaches the default.
            case 23:
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[76]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new Feature8Sequencer(feature, 24), feature.audioDuration);
                return;
            case 24:
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[77]);
                feature.prepareWaitTime(feature.structurePromptDelay, 0);
                feature.handler.postDelayed(new Feature8Sequencer(feature, 25), feature.audioDuration);
                return;
            case 25: {
                int clipIndex = FeatureG8.clipIndexB;
                feature.playWrongAnswerAnimation(9);
                // Only the encoding of keySlots[2] is compared, against both chosen answers. If
                // either answers[2] or answers[3] equals encodeQuestionCode(3, keySlots[2]),
                // keySlots[2] is played; keySlots[3] plays only when neither matches.
                int[] answers = feature.answerStateArray;
                int firstAnswer = answers[2];
                int[] slots = feature.keySlots;
                String structureClip;
                // Neither chosen answer matches the first slot: play the second slot instead
                if (firstAnswer != FeatureG8.encodeQuestionCode(3, slots[2]) && answers[3] != FeatureG8.encodeQuestionCode(3, slots[2])) {
                    structureClip = StringUtil.concat(new StringBuilder("structure30"), slots[3], ".mp3");
                    // selectedSlot records which slot was played: 2 for keySlots[3] here and 1 for
                    // keySlots[2] below. Step 1 reads this value.
                    feature.selectedSlot = 2;
                } else {
                    structureClip = StringUtil.concat(new StringBuilder("structure30"), slots[2], ".mp3");
                    feature.selectedSlot = 1;
                }
                feature.playQuestionAudio(structureClip);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new Feature8Sequencer(feature, 26), feature.audioDuration);
                return;
            }
            case 26:
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[29]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new Feature8Sequencer(feature, 27), feature.audioDuration);
                return;
            case 27: {
                int[] answers = feature.answerStateArray;
                int firstAnswer = answers[2];
                int[] slots = feature.keySlots;
                String structureClip;
                // answers[2] is played when it matches neither encoded key slot; otherwise
                // answers[3] is played. For example, if answers[2] equals encodeQuestionCode(3,
                // keySlots[3]), the else branch plays answers[3]. The prefix here is "structure",
                // not "structure30", and the raw answer value is passed.
                if (firstAnswer != FeatureG8.encodeQuestionCode(3, slots[2]) && answers[2] != FeatureG8.encodeQuestionCode(3, slots[3])) {
                    structureClip = StringUtil.concat(new StringBuilder("structure"), answers[2], ".mp3");
                } else {
                    structureClip = StringUtil.concat(new StringBuilder("structure"), answers[3], ".mp3");
                }
                feature.playQuestionAudio(structureClip);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new Feature8Sequencer(feature, 28), feature.audioDuration);
                return;
            }
            case 28:
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[30]);
                feature.prepareWaitTime(feature.firstClipDelay, 0);
                // Step 29 has no case, so the next run falls to the default.
                feature.handler.postDelayed(new Feature8Sequencer(feature, 29), feature.audioDuration);
                return;
            default:
                // Runs for step 29 and for any other number without a case.
                FeatureG8.scheduleNextStep(feature);
                return;
        }
    }
}

/*
 * Steps through the structure answer sequence on a FeatureG8 screen. Each run() plays a clip from
 * partD7AudioFiles or a built structure clip name, sets the wait, and posts the next
 * FeatureG8StructureStep to feature.handler after audioDuration. phase chooses between paired
 * clips, and keySlots, answerStateArray and conditionSlot decide which structure clips are spoken,
 * with conditionSlot carried from step 11 to step 13. alternateEnding is written in step 28 and
 * read by the default branch, so step 28 must run first. Some steps call
 * SequenceUtil.sendAndFinish, or hand over to FeatureG8 helpers or to FeatureG8Step3, which ends
 * this chain.
 */
package app.feature.steps;

import com.alrerio.abrsm8.feature.FeatureG8;
import app.settings.ExamConstants;

/**
 * One step of the structure answer sequence; most steps play a question clip
 * and post the following step to the feature's handler.
 */
public final class FeatureG8StructureStep implements Runnable
{

    /**
     * Shared screen; successors get the same object, so keySlots, conditionSlot, phase and
     * alternateEnding are seen across steps.
     */
    public final FeatureG8 feature;

    /**
     * Branch selector for run(); each posted step is a new instance.
     */
    public final int step;

    public FeatureG8StructureStep(FeatureG8 feature, int step)
    {
        this.step = step;
        this.feature = feature;
    }

    @Override
    public final void run()
    {
        switch (step) {
        case 0:
            feature.playQuestionAudio(FeatureG8.partD7AudioFiles[86]);
            feature.prepareWaitTime(feature.finalWaitTime, 0);
            feature.handler.postDelayed(new FeatureG8StructureStep(feature, 1), feature.audioDuration);
            break;
        case 1:
            // Builds a SequenceUtil request from the exam board name, the current label and "D",
            // with clipIndexB and "b3.mp3". There is no prepareWaitTime call here, so step 2 waits
            // whatever audioDuration holds after this call.
            SequenceUtil.sendAndFinish(
                    SequenceUtil.newBuilder(feature)
                            .append(ExamConstants.examBoardName)
                            .append(ExamConstants.currentLabel)
                            .append("D"),
                    FeatureG8.clipIndexB,
                    "b3.mp3",
                    feature);
            feature.handler.postDelayed(new FeatureG8StructureStep(feature, 2), feature.audioDuration);
            break;
        case 2:
            // Stops and hides the animation view before the next clip; steps 18 and 21 do the same
            // after their own sendAndFinish steps.
            feature.animationView.clearAnimation();
            feature.animationView.setVisibility(8);
            feature.playQuestionAudio(FeatureG8.partD7AudioFiles[83]);
            feature.prepareWaitTime(0, 0);
            feature.handler.postDelayed(new FeatureG8StructureStep(feature, 3), feature.audioDuration);
            break;
        case 3:
            FeatureG8.scheduleNextStep(feature);
            break;
        case 4:
            feature.playQuestionAudio(FeatureG8.partD2AudioFiles[4]);
            feature.prepareWaitTime(0, 0);
            // Continues at step 15, which plays a characterOrder clip and advances matchCount
            // before step 26 shows answer 2.
            feature.handler.postDelayed(new FeatureG8StructureStep(feature, 15), feature.audioDuration);
            break;
        case 5:
            feature.playQuestionAudio(FeatureG8.partD7AudioFiles[79]);
            feature.prepareWaitTime(0, 0);
            feature.handler.postDelayed(new FeatureG8StructureStep(feature, 6), feature.audioDuration);
            break;
        case 6:
            feature.playQuestionAudio(FeatureG8.partD7AudioFiles[51]);
            feature.prepareWaitTime(feature.structureWaitTime, 0);
            feature.handler.postDelayed(new FeatureG8StructureStep(feature, 7), feature.audioDuration);
            break;
        case 7:
            feature.showAnswerFeedback(9, 201);
            feature.playQuestionAudio(
                    feature.phase == 0 ? FeatureG8.partD7AudioFiles[85] : FeatureG8.partD7AudioFiles[84]);
            feature.prepareWaitTime(0, 0);
            feature.handler.postDelayed(new FeatureG8StructureStep(feature, 8), feature.audioDuration);
            break;
        case 8:
            feature.playQuestionAudio(FeatureG8.partD7AudioFiles[81]);
            feature.prepareWaitTime(0, 0);
            feature.handler.postDelayed(new FeatureG8StructureStep(feature, 9), feature.audioDuration);
            break;
        case 9:
            feature.playQuestionAudio(FeatureG8.partD7AudioFiles[86]);
            feature.prepareWaitTime(0, 0);
            feature.handler.postDelayed(new FeatureG8StructureStep(feature, 10), feature.audioDuration);
            break;
        case 10:
            feature.playQuestionAudio(feature.phase == 0
                    ? FeatureG8.partD7AudioFiles[88] : FeatureG8.partD7AudioFiles[87]);
            feature.prepareWaitTime(feature.structureWaitTime, 0);
            feature.handler.postDelayed(new FeatureG8StructureStep(feature, 11), feature.audioDuration);
            break;
        case 11:
            // playWrongAnswerAnimation(9) runs before answerStateArray[5] is read.
            feature.playWrongAnswerAnimation(9);
            String condition;
            // Checks keySlots[5] first, then keySlots[6], against answerStateArray[5]. The first
            // slot whose encoded code differs names the clip and sets conditionSlot to 1 or 2; a
            // slot value of 2 gives "structure302.mp3". If neither differs, the name stays empty
            // and conditionSlot keeps its old value.
            if (feature.answerStateArray[5] != FeatureG8.encodeQuestionCode(3, feature.keySlots[5])) {
                condition = "structure30" + feature.keySlots[5] + ".mp3";
                feature.conditionSlot = 1;
            }
            else if (feature.answerStateArray[5] != FeatureG8.encodeQuestionCode(3, feature.keySlots[6])) {
                condition = "structure30" + feature.keySlots[6] + ".mp3";
                feature.conditionSlot = 2;
            }
            else {
                condition = "";
            }
            System.out.println("!!! structureAnswer20g condition VO updated");
            feature.playQuestionAudio(condition);
            feature.prepareWaitTime(0, 0);
            feature.handler.postDelayed(new FeatureG8StructureStep(feature, 12), feature.audioDuration);
            break;
        case 12:
            feature.playQuestionAudio(FeatureG8.partD7AudioFiles[81]);
            feature.prepareWaitTime(0, 0);
            feature.handler.postDelayed(new FeatureG8StructureStep(feature, 13), feature.audioDuration);
            break;
        case 13:
            String revisit;
            // Plays the slot that step 11 did not pick. After conditionSlot 1, it plays
            // keySlots[6] and sets 2. After 2, or an unchanged value other than 1, it plays
            // keySlots[5] and sets 1.
            if (feature.conditionSlot != 1) {
                revisit = "structure30" + feature.keySlots[5] + ".mp3";
                feature.conditionSlot = 1;
            }
            else {
                revisit = "structure30" + feature.keySlots[6] + ".mp3";
                feature.conditionSlot = 2;
            }
            feature.playQuestionAudio(revisit);
            feature.prepareWaitTime(0, 0);
            feature.handler.postDelayed(new FeatureG8StructureStep(feature, 14), feature.audioDuration);
            break;
        case 14:
            feature.playQuestionAudio(FeatureG8.partD7AudioFiles[80]);
            feature.prepareWaitTime(0, 0);
            // Continues at step 16; step 15 belongs to the chain that starts at step 4.
            feature.handler.postDelayed(new FeatureG8StructureStep(feature, 16), feature.audioDuration);
            break;
        case 15:
            feature.playQuestionAudio(FeatureG8.getCharacterAudio(
                    feature.characterOrder[feature.matchCount]));
            feature.prepareWaitTime(feature.styleWaitTime, 0);
            feature.matchCount++;
            // matchCount is read and then incremented, so the next characterOrder read gets the
            // following entry.
            feature.handler.postDelayed(new FeatureG8StructureStep(feature, 26), feature.audioDuration);
            break;
        case 16:
            feature.playQuestionAudio(FeatureG8.partD7AudioFiles[85]);
            feature.prepareWaitTime(feature.repeatWaitTime, 0);
            feature.handler.postDelayed(new FeatureG8StructureStep(feature, 17), feature.audioDuration);
            break;
        case 17:
            // Only an errorMessage exactly equal to "1" sends b2.mp3 and continues through steps
            // 18 to 21. Any other value goes straight to queueRepeatFeedback, and this chain ends.
            // errorMessage must not be null, or equals throws a NullPointerException.
            if (ExamConstants.errorMessage.equals("1")) {
                SequenceUtil.sendAndFinish(
                        SequenceUtil.newBuilder(feature)
                                .append(ExamConstants.examBoardName)
                                .append(ExamConstants.currentLabel)
                                .append("D"),
                        FeatureG8.clipIndexB,
                        "b2.mp3",
                        feature);
                feature.handler.postDelayed(new FeatureG8StructureStep(feature, 18), feature.audioDuration);
            }
            else {
                FeatureG8.queueRepeatFeedback(feature);
            }
            break;
        case 18:
            feature.animationView.clearAnimation();
            feature.animationView.setVisibility(8);
            feature.playQuestionAudio(FeatureG8.partD7AudioFiles[81]);
            feature.prepareWaitTime(0, 0);
            feature.handler.postDelayed(new FeatureG8StructureStep(feature, 19), feature.audioDuration);
            break;
        case 19:
            feature.playQuestionAudio(FeatureG8.partD7AudioFiles[86]);
            feature.prepareWaitTime(0, 0);
            feature.handler.postDelayed(new FeatureG8StructureStep(feature, 20), feature.audioDuration);
            break;
        case 20:
            SequenceUtil.sendAndFinish(
                    SequenceUtil.newBuilder(feature)
                            .append(ExamConstants.examBoardName)
                            .append(ExamConstants.currentLabel)
                            .append("D"),
                    FeatureG8.clipIndexB,
                    "b3.mp3",
                    feature);
            feature.handler.postDelayed(new FeatureG8StructureStep(feature, 21), feature.audioDuration);
            break;
        case 21:
            feature.animationView.clearAnimation();
            feature.animationView.setVisibility(8);
            // After the animation is hidden, control passes to queueRepeatFeedback; nothing
            // further is posted here.
            FeatureG8.queueRepeatFeedback(feature);
            break;
        case 22:
            FeatureG8.scheduleNextStep(feature);
            break;
        case 23:
            feature.playQuestionAudio(FeatureG8.partD7AudioFiles[79]);
            feature.prepareWaitTime(0, 0);
            feature.handler.postDelayed(new FeatureG8StructureStep(feature, 24), feature.audioDuration);
            break;
        case 24:
            feature.playQuestionAudio(feature.phase == 0
                    ? FeatureG8.partD7AudioFiles[85] : FeatureG8.partD7AudioFiles[84]);
            feature.prepareWaitTime(0, 0);
            feature.handler.postDelayed(new FeatureG8StructureStep(feature, 25), feature.audioDuration);
            break;
        case 25:
            feature.playQuestionAudio(FeatureG8.partD7AudioFiles[81]);
            feature.prepareWaitTime(0, 0);
            feature.handler.postDelayed(new FeatureG8StructureStep(feature, 27), feature.audioDuration);
            break;
        case 26:
            System.out.println("!!! characterAnswerCase1e, show selected answer 2, animation");
            feature.showAns2Character();
            // Hands over to FeatureG8Step3 at step 7 after a 100 ms pause for the animation.
            feature.handler.postDelayed(new FeatureG8Step3(feature, 7), 100);
            break;
        case 27:
            feature.playQuestionAudio(FeatureG8.partD7AudioFiles[86]);
            feature.prepareWaitTime(feature.structureWaitTime, 0);
            feature.handler.postDelayed(new FeatureG8StructureStep(feature, 28), feature.audioDuration);
            break;
        case 28:
            feature.showAnswerFeedback(9, 211);
            // Reset first, so a 1 left from an earlier pass cannot send the default branch to the
            // score reveal.
            feature.alternateEnding = 0;
            if (feature.phase == 0) {
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[88]);
            }
            else {
                // Applies only when phase is not 0. If the encoded code for keySlots[7] equals
                // 204, clip 89 plays and alternateEnding becomes 1; otherwise clip 87 plays.
                if (FeatureG8.encodeQuestionCode(2, feature.keySlots[7]) == 204) {
                    feature.playQuestionAudio(FeatureG8.partD7AudioFiles[89]);
                    feature.alternateEnding = 1;
                }
                else {
                    feature.playQuestionAudio(FeatureG8.partD7AudioFiles[87]);
                }
            }
            feature.prepareWaitTime(0, 0);
            feature.handler.postDelayed(new FeatureG8StructureStep(feature, 29), feature.audioDuration);
            break;
        default:
            // Reached as step 29 from step 28, or by any unmatched number. With alternateEnding 0,
            // phase 0 plays structure30 plus keySlots[5] and other phases play structure20 plus
            // keySlots[7]. It then sets conditionSlot to 1 and hands over to FeatureG8Step3 at
            // step 0. With alternateEnding 1, it calls queueScoreReveal instead.
            if (feature.alternateEnding == 0) {
                String stageKey = (feature.phase == 0)
                        ? "structure30" + feature.keySlots[5] + ".mp3"
                        : "structure20" + feature.keySlots[7] + ".mp3";
                feature.conditionSlot = 1;
                feature.playQuestionAudio(stageKey);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new FeatureG8Step3(feature, 0),
                        feature.audioDuration);
            }
            else {
                FeatureG8.queueScoreReveal(feature);
            }
            break;
        }
    }
}

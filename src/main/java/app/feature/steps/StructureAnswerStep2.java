/*
 * Narrates the structure-answer feedback on a FeatureG8 screen as chained steps. Each step plays a
 * clip from partD7AudioFiles or partD2AudioFiles, or a name built as "structure30" plus a key slot
 * plus ".mp3", then calls prepareWaitTime and posts the next step after audioDuration. spokenSlot
 * records which key slot (index 5 as 1, index 6 as 2) was last spoken, and step 24 speaks the
 * other one. One path runs 0, 2 to 9 and, when the flag is "1", continues through 10, 11, 13 and
 * 14; otherwise it stops at queueNextFeedback. A second path runs 16 to 22 and 24 to 28, then ends
 * in FeatureG8StructureStep 0 or 3. Steps 1, 12, 15 and 23 hand off to other step classes at once.
 */
package app.feature.steps;

import util.StringUtil;

import app.settings.ExamConstants;
import com.alrerio.abrsm8.feature.FeatureG8;

// One step of the structure answer sequence; most steps play a clip and post the next step.
public final class StructureAnswerStep2 implements Runnable {
    public final int step;
    /**
     * This supplies the handler, audioDuration, phase, keySlots, spokenSlot and answerStateArray
     * that consecutive steps share.
     */
    public final FeatureG8 feature;

    public StructureAnswerStep2(FeatureG8 feature, int step) {
        this.step = step;
        this.feature = feature;
    }

    @Override
    public final void run() {
        switch (this.step) {
            case 0:
                this.feature.playQuestionAudio(FeatureG8.partD7AudioFiles[81]);
                this.feature.prepareWaitTime(0, 0);
                // Step 0 posts step 2, so step 1 is reached only when posted from elsewhere.
                this.feature.handler.postDelayed(new StructureAnswerStep2(this.feature, 2), this.feature.audioDuration);
                break;
            case 1:
                int ci = FeatureG8.clipIndexB;
                System.out.println("!!! selected 4 character, 1 correct");
                this.feature.playQuestionAudio(FeatureG8.partD2AudioFiles[32]);
                this.feature.prepareWaitTime(0, 0);
                // Step 1 leaves this sequence and continues in FeatureG8Step2 at step 18, and step
                // 12 likewise jumps to FeatureG8Step 24.
                this.feature.handler.postDelayed(new FeatureG8Step2(this.feature, 18), this.feature.audioDuration);
                break;
            case 2:
                this.feature.playQuestionAudio(FeatureG8.partD7AudioFiles[86]);
                FeatureG8 featureG82 = this.feature;
                // The clips that ask something wait structureWaitTime, and steps 8 and 27 wait
                // structureEndWaitTime; every other clip passes 0.
                featureG82.prepareWaitTime(featureG82.structureWaitTime, 0);
                this.feature.handler.postDelayed(new StructureAnswerStep2(this.feature, 3), this.feature.audioDuration);
                break;
            case 3:
                int ci3 = FeatureG8.clipIndexB;
                this.feature.playWrongAnswerAnimation(9);
                FeatureG8 featureG83 = this.feature;
                int i = featureG83.phase;
                String[] strArr = FeatureG8.partD7AudioFiles;
                // Phase 0 selects clip 88 and any other phase selects 87. Steps 17 and 20 use the
                // same test, choosing between 85 and 84 or between 88 and 87.
                featureG83.playQuestionAudio(i == 0 ? strArr[88] : strArr[87]);
                this.feature.prepareWaitTime(0, 0);
                this.feature.handler.postDelayed(new StructureAnswerStep2(this.feature, 4), this.feature.audioDuration);
                break;
            case 4:
                int ci4 = FeatureG8.clipIndexB;
                String temp4 = StringUtil.concat(new StringBuilder("structure30"), this.feature.keySlots[5], ".mp3");
                // Steps 4 and 6 speak keySlots[5] and then keySlots[6], setting spokenSlot to 1
                // and then 2, so after step 6 it is always 2.
                this.feature.spokenSlot = 1;
                this.feature.playQuestionAudio(temp4);
                this.feature.prepareWaitTime(0, 0);
                this.feature.handler.postDelayed(new StructureAnswerStep2(this.feature, 5), this.feature.audioDuration);
                break;
            case 5:
                this.feature.playQuestionAudio(FeatureG8.partD7AudioFiles[81]);
                this.feature.prepareWaitTime(0, 0);
                this.feature.handler.postDelayed(new StructureAnswerStep2(this.feature, 6), this.feature.audioDuration);
                break;
            case 6:
                int ci5 = FeatureG8.clipIndexB;
                String temp = StringUtil.concat(new StringBuilder("structure30"), this.feature.keySlots[6], ".mp3");
                this.feature.spokenSlot = 2;
                this.feature.playQuestionAudio(temp);
                this.feature.prepareWaitTime(0, 0);
                this.feature.handler.postDelayed(new StructureAnswerStep2(this.feature, 7), this.feature.audioDuration);
                break;
            case 7:
                this.feature.playQuestionAudio(FeatureG8.partD7AudioFiles[80]);
                this.feature.prepareWaitTime(0, 0);
                this.feature.handler.postDelayed(new StructureAnswerStep2(this.feature, 8), this.feature.audioDuration);
                break;
            case 8:
                this.feature.playQuestionAudio(FeatureG8.partD7AudioFiles[85]);
                FeatureG8 featureG86 = this.feature;
                featureG86.prepareWaitTime(featureG86.structureEndWaitTime, 0);
                this.feature.handler.postDelayed(new StructureAnswerStep2(this.feature, 9), this.feature.audioDuration);
                break;
            case 9:
                // With the flag "1", a message is built from examBoardName, currentLabel and "D"
                // and passed to sendAndFinish with "b2.mp3", and the chain continues at step 10.
                // Any other flag value ends this chain in queueNextFeedback.
                if (ExamConstants.errorMessage.equals("1")) {
                    int ci9 = FeatureG8.clipIndexB;
                    StringBuilder sb3 = SequenceUtil.newBuilder(this.feature);
                    sb3.append(ExamConstants.examBoardName);
                    sb3.append(ExamConstants.currentLabel);
                    sb3.append("D");
                    SequenceUtil.sendAndFinish(sb3, FeatureG8.clipIndexB, "b2.mp3", this.feature);
                    // This still waits audioDuration after sendAndFinish, so step 10 is timed by
                    // the audio length as it stands after that call.
                    this.feature.handler.postDelayed(new StructureAnswerStep2(this.feature, 10), this.feature.audioDuration);
                    break;
                } else {
                    FeatureG8.queueNextFeedback(this.feature);
                    break;
                }
            case 10:
                this.feature.animationView.clearAnimation();
                // A visibility of 8 is View.GONE, so the animation is stopped and its view removed
                // from layout before narration resumes.
                this.feature.animationView.setVisibility(8);
                this.feature.playQuestionAudio(FeatureG8.partD7AudioFiles[81]);
                this.feature.prepareWaitTime(0, 0);
                this.feature.handler.postDelayed(new StructureAnswerStep2(this.feature, 11), this.feature.audioDuration);
                break;
            case 11:
                this.feature.playQuestionAudio(FeatureG8.partD7AudioFiles[86]);
                this.feature.prepareWaitTime(0, 0);
                // This skips step 12, so this path goes on to the second sendAndFinish with
                // "b3.mp3".
                this.feature.handler.postDelayed(new StructureAnswerStep2(this.feature, 13), this.feature.audioDuration);
                break;
            case 12:
                int ci12 = FeatureG8.clipIndexB;
                System.out.println("!!! selected 4 character, 0 correct");
                this.feature.playQuestionAudio(FeatureG8.partD2AudioFiles[30]);
                this.feature.prepareWaitTime(0, 0);
                this.feature.handler.postDelayed(new FeatureG8Step(this.feature, 24), this.feature.audioDuration);
                break;
            case 13:
                int ci13 = FeatureG8.clipIndexB;
                StringBuilder sb4 = SequenceUtil.newBuilder(this.feature);
                sb4.append(ExamConstants.examBoardName);
                sb4.append(ExamConstants.currentLabel);
                sb4.append("D");
                SequenceUtil.sendAndFinish(sb4, FeatureG8.clipIndexB, "b3.mp3", this.feature);
                this.feature.handler.postDelayed(new StructureAnswerStep2(this.feature, 14), this.feature.audioDuration);
                break;
            case 14:
                this.feature.animationView.clearAnimation();
                this.feature.animationView.setVisibility(8);
                FeatureG8.queueNextFeedback(this.feature);
                break;
            case 15:
                // Step 15 only forwards to scheduleNextStep and plays nothing.
                FeatureG8.scheduleNextStep(this.feature);
                break;
            case 16:
                this.feature.playQuestionAudio(FeatureG8.partD7AudioFiles[79]);
                this.feature.prepareWaitTime(0, 0);
                this.feature.handler.postDelayed(new StructureAnswerStep2(this.feature, 17), this.feature.audioDuration);
                break;
            case 17:
                FeatureG8 featureG88 = this.feature;
                int i2 = featureG88.phase;
                String[] strArr2 = FeatureG8.partD7AudioFiles;
                featureG88.playQuestionAudio(i2 == 0 ? strArr2[85] : strArr2[84]);
                this.feature.prepareWaitTime(0, 0);
                this.feature.handler.postDelayed(new StructureAnswerStep2(this.feature, 18), this.feature.audioDuration);
                break;
            case 18:
                this.feature.playQuestionAudio(FeatureG8.partD7AudioFiles[81]);
                this.feature.prepareWaitTime(0, 0);
                this.feature.handler.postDelayed(new StructureAnswerStep2(this.feature, 19), this.feature.audioDuration);
                break;
            case 19:
                this.feature.playQuestionAudio(FeatureG8.partD7AudioFiles[86]);
                FeatureG8 featureG89 = this.feature;
                featureG89.prepareWaitTime(featureG89.structureWaitTime, 0);
                this.feature.handler.postDelayed(new StructureAnswerStep2(this.feature, 20), this.feature.audioDuration);
                break;
            case 20:
                int ci20 = FeatureG8.clipIndexB;
                // Feedback is shown with fixed arguments 9 and 191, while the phase-dependent clip
                // plays.
                this.feature.showAnswerFeedback(9, 191);
                FeatureG8 featureG810 = this.feature;
                int i3 = featureG810.phase;
                String[] strArr3 = FeatureG8.partD7AudioFiles;
                featureG810.playQuestionAudio(i3 == 0 ? strArr3[88] : strArr3[87]);
                this.feature.prepareWaitTime(0, 0);
                this.feature.handler.postDelayed(new StructureAnswerStep2(this.feature, 21), this.feature.audioDuration);
                break;
            case 21:
                int[] iArr = this.feature.answerStateArray;
                String str;
                // This searches answer slots 5 and 6 for the code of keySlots[5] (type 3), then
                // for that of keySlots[6]. The first match chooses the clip and sets spokenSlot to
                // 1 or 2. For example, if slot 6 holds the code of keySlots[6], the second test
                // matches and spokenSlot becomes 2.
                if (iArr[5] == FeatureG8.encodeQuestionCode(3, this.feature.keySlots[5]) || this.feature.answerStateArray[6] == FeatureG8.encodeQuestionCode(3, this.feature.keySlots[5])) {
                    str = StringUtil.concat(new StringBuilder("structure30"), this.feature.keySlots[5], ".mp3");
                    this.feature.spokenSlot = 1;
                } else {
                    int[] iArr2 = this.feature.answerStateArray;
                    if (iArr2[5] == FeatureG8.encodeQuestionCode(3, this.feature.keySlots[6]) || this.feature.answerStateArray[6] == FeatureG8.encodeQuestionCode(3, this.feature.keySlots[6])) {
                        str = StringUtil.concat(new StringBuilder("structure30"), this.feature.keySlots[6], ".mp3");
                        this.feature.spokenSlot = 2;
                    } else {
                        // When neither key matches, spokenSlot keeps whatever value it held
                        // before, which then decides step 24.
                        str = "";
                    }
                }
                System.out.println("!!! structureAnswer19f condition VO updated");
                this.feature.playQuestionAudio(str);
                FeatureG8 featureG813 = this.feature;
                featureG813.prepareWaitTime(featureG813.structureWaitTime, 0);
                this.feature.handler.postDelayed(new StructureAnswerStep2(this.feature, 22), this.feature.audioDuration);
                break;
            case 22:
                int ci22 = FeatureG8.clipIndexB;
                this.feature.playWrongAnswerAnimation(9);
                this.feature.playQuestionAudio(FeatureG8.partD7AudioFiles[48]);
                this.feature.prepareWaitTime(0, 0);
                this.feature.handler.postDelayed(new StructureAnswerStep2(this.feature, 24), this.feature.audioDuration);
                break;
            case 23:
                this.feature.playQuestionAudio(FeatureG8.partD2AudioFiles[3]);
                this.feature.prepareWaitTime(0, 0);
                this.feature.handler.postDelayed(new FeatureG8StructureStep(this.feature, 4), this.feature.audioDuration);
                break;
            case 24:
                String str2;
                // This speaks the slot not recorded as spoken: any value other than 1 speaks
                // keySlots[5] and sets 1, while 1 speaks keySlots[6] and sets 2. After step 21 set
                // 1, this plays keySlots[6].
                if (this.feature.spokenSlot != 1) {
                    str2 = StringUtil.concat(new StringBuilder("structure30"), this.feature.keySlots[5], ".mp3");
                    this.feature.spokenSlot = 1;
                } else {
                    str2 = StringUtil.concat(new StringBuilder("structure30"), this.feature.keySlots[6], ".mp3");
                    this.feature.spokenSlot = 2;
                }
                this.feature.playQuestionAudio(str2);
                this.feature.prepareWaitTime(0, 0);
                this.feature.handler.postDelayed(new StructureAnswerStep2(this.feature, 25), this.feature.audioDuration);
                break;
            case 25:
                this.feature.playQuestionAudio(FeatureG8.partD7AudioFiles[49]);
                this.feature.prepareWaitTime(0, 0);
                this.feature.handler.postDelayed(new StructureAnswerStep2(this.feature, 26), this.feature.audioDuration);
                break;
            case 26:
                this.feature.playQuestionAudio(FeatureG8.partD7AudioFiles[80]);
                this.feature.prepareWaitTime(0, 0);
                this.feature.handler.postDelayed(new StructureAnswerStep2(this.feature, 27), this.feature.audioDuration);
                break;
            case 27:
                this.feature.playQuestionAudio(FeatureG8.partD7AudioFiles[85]);
                FeatureG8 featureG815 = this.feature;
                featureG815.prepareWaitTime(featureG815.structureEndWaitTime, 0);
                this.feature.handler.postDelayed(new StructureAnswerStep2(this.feature, 28), this.feature.audioDuration);
                break;
            case 28:
                // This repeats the step 9 branch. With the flag "1" it sends and continues at step
                // 29, otherwise it plays clip 83 and moves on to FeatureG8StructureStep 3.
                if (ExamConstants.errorMessage.equals("1")) {
                    int ci28 = FeatureG8.clipIndexB;
                    StringBuilder sb9 = SequenceUtil.newBuilder(this.feature);
                    sb9.append(ExamConstants.examBoardName);
                    sb9.append(ExamConstants.currentLabel);
                    sb9.append("D");
                    SequenceUtil.sendAndFinish(sb9, FeatureG8.clipIndexB, "b2.mp3", this.feature);
                    this.feature.handler.postDelayed(new StructureAnswerStep2(this.feature, 29), this.feature.audioDuration);
                    break;
                } else {
                    this.feature.playQuestionAudio(FeatureG8.partD7AudioFiles[83]);
                    this.feature.prepareWaitTime(0, 0);
                    this.feature.handler.postDelayed(new FeatureG8StructureStep(this.feature, 3), this.feature.audioDuration);
                    break;
                }
            default:
                // The default branch handles step 29 and any unlisted value: it hides the
                // animation view, plays clip 81 and starts FeatureG8StructureStep at 0.
                this.feature.animationView.clearAnimation();
                this.feature.animationView.setVisibility(8);
                this.feature.playQuestionAudio(FeatureG8.partD7AudioFiles[81]);
                this.feature.prepareWaitTime(0, 0);
                this.feature.handler.postDelayed(new FeatureG8StructureStep(this.feature, 0), this.feature.audioDuration);
                break;
        }
    }
}

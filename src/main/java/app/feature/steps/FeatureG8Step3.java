/*
 * Runs one numbered step of a self-chaining audio sequence on feature's handler. Most steps play a
 * clip through playQuestionAudio, call prepareWaitTime, and post a new FeatureG8Step3 for the next
 * step after audioDuration. Chains end by calling static FeatureG8 methods (queueScoreReveal,
 * scheduleNextStep, queueTipReveal, advanceAfterSend), by posting FeatureG8Step5 at step 0 or 1,
 * or by posting a ScreenStepTask. Clip choice often branches on feature.phase: phase 0 gets one
 * clip and any other value another. Steps share audioDuration, the structureSkipFlag written in
 * step 14 and read in step 15, and the matchCount cursor into characterOrder.
 */
package app.feature.steps;

import util.StringUtil;

import android.view.View;
import com.alrerio.abrsm8.feature.FeatureG8;
import app.settings.ExamConstants;

/** One step of the FeatureG8 audio sequence: plays a clip and schedules the following step. */
public final class FeatureG8Step3 implements Runnable {
    /**
     * Picks the switch branch; 29 and above, and negatives, reach the default branch.
     */
    public final int step;
    /**
     * Passed unchanged to each FeatureG8Step3 this posts, so a chain works on one instance's
     * fields.
     */
    public final FeatureG8 feature;

    public FeatureG8Step3(FeatureG8 feature, int step) {
        this.step = step;
        this.feature = feature;
    }

    @Override
    public final void run() {
        // Locals shared across cases; each case assigns the ones it reads before using them.
        int phaseIndex;
        int[] questionValues;
        int[] answerValues;
        String audioFile;
        StringBuilder builder;
        int value;
        switch (this.step) {
            case 0:
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[53]);
                // prepareWaitTime runs before postDelayed reads audioDuration. Its first argument
                // is 0 here and in most steps, idT3b in steps 4 and 17, idS3b in steps 8 and 13,
                // and idQ3b in step 18.
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new FeatureG8Step3(feature, 1), feature.audioDuration);
                return;
            case 1:
                phaseIndex = feature.phase;
                // Phase 0 plays clip 90 and any other phase plays clip 91; step 9 makes the same
                // choice.
                feature.playQuestionAudio(phaseIndex == 0 ? FeatureG8.partD7AudioFiles[90] : FeatureG8.partD7AudioFiles[91]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new FeatureG8Step3(feature, 2), feature.audioDuration);
                return;
            case 2:
                // Ends the chain of steps 0 to 2 at queueScoreReveal; no step is posted.
                FeatureG8.queueScoreReveal(feature);
                return;
            case 3:
                feature.playWrongAnswerAnimation(9);
                phaseIndex = feature.phase;
                questionValues = feature.keySlots;
                answerValues = feature.answerStateArray;
                if (phaseIndex == 0) {
                    // In phase 0, the clip named from answer slot 6 plays if answer slot 5 equals
                    // encodeQuestionCode(3, key slot 5) or slot 6 equals encodeQuestionCode(3, key
                    // slot 6); otherwise slot 5's clip plays. Other phases compare only slot 5
                    // with encodeQuestionCode(2, key slot 7). For example, in phase 0 a match on
                    // slot 5 plays the clip built from answerValues[6].
                    if (answerValues[5] == FeatureG8.encodeQuestionCode(3, questionValues[5]) || answerValues[6] == FeatureG8.encodeQuestionCode(3, questionValues[6])) {
                        // The name is passed to StringUtil.concat as the prefix "structure", the
                        // stored answer value and ".mp3".
                        audioFile = StringUtil.concat(new StringBuilder("structure"), answerValues[6], ".mp3");
                    } else {
                        audioFile = StringUtil.concat(new StringBuilder("structure"), answerValues[5], ".mp3");
                    }
                } else if (answerValues[5] == FeatureG8.encodeQuestionCode(2, questionValues[7])) {
                    audioFile = StringUtil.concat(new StringBuilder("structure"), answerValues[6], ".mp3");
                } else {
                    audioFile = StringUtil.concat(new StringBuilder("structure"), answerValues[5], ".mp3");
                }
                feature.playQuestionAudio(audioFile);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new FeatureG8Step3(feature, 4), feature.audioDuration);
                return;
            case 4:
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[55]);
                feature.prepareWaitTime(feature.idT3b, 0);
                feature.handler.postDelayed(new FeatureG8Step3(feature, 5), feature.audioDuration);
                return;
            case 5:
                // Ends the chain of steps 3 to 5 at scheduleNextStep.
                FeatureG8.scheduleNextStep(feature);
                return;
            case 6:
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[79]);
                feature.prepareWaitTime(0, 0);
                // Posts step 8, not 7; this chain runs 6, then 8 through 15 or 16.
                feature.handler.postDelayed(new FeatureG8Step3(feature, 8), feature.audioDuration);
                return;
            case 7:
                feature.playQuestionAudio(FeatureG8.partD2AudioFiles[5]);
                feature.prepareWaitTime(0, 0);
                // Step 7 jumps to 18, which voices one character code and hands off to
                // FeatureG8Step5 at step 0.
                feature.handler.postDelayed(new FeatureG8Step3(feature, 18), feature.audioDuration);
                return;
            case 8:
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[57]);
                feature.prepareWaitTime(feature.idS3b, 0);
                feature.handler.postDelayed(new FeatureG8Step3(feature, 9), feature.audioDuration);
                return;
            case 9:
                feature.showAnswerFeedback(9, 221);
                phaseIndex = feature.phase;
                feature.playQuestionAudio(phaseIndex == 0 ? FeatureG8.partD7AudioFiles[90] : FeatureG8.partD7AudioFiles[91]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new FeatureG8Step3(feature, 10), feature.audioDuration);
                return;
            case 10:
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[58]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new FeatureG8Step3(feature, 11), feature.audioDuration);
                return;
            case 11:
                phaseIndex = feature.phase;
                // Phase 0 plays clip 85 and other phases play 84, the reverse of the 90/91 order
                // above; steps 17 and 27 repeat this choice.
                feature.playQuestionAudio(phaseIndex == 0 ? FeatureG8.partD7AudioFiles[85] : FeatureG8.partD7AudioFiles[84]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new FeatureG8Step3(feature, 12), feature.audioDuration);
                return;
            case 12:
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[81]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new FeatureG8Step3(feature, 13), feature.audioDuration);
                return;
            case 13:
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[86]);
                feature.prepareWaitTime(feature.idS3b, 0);
                feature.handler.postDelayed(new FeatureG8Step3(feature, 14), feature.audioDuration);
                return;
            case 14:
                feature.playWrongAnswerAnimation(9);
                // Reset on every pass, so a 1 left by an earlier run cannot make step 15 skip its
                // clip.
                feature.structureSkipFlag = 0;
                phaseIndex = feature.phase;
                // Three-way choice: phase 0 plays clip 88. Other phases play 89 and set the skip
                // flag when encodeQuestionCode(2, key slot 7) is 204, and play 87 otherwise.
                if (phaseIndex == 0) {
                    feature.playQuestionAudio(FeatureG8.partD7AudioFiles[88]);
                } else if (FeatureG8.encodeQuestionCode(2, feature.keySlots[7]) == 204) {
                    feature.playQuestionAudio(FeatureG8.partD7AudioFiles[89]);
                    // the structure clip of the next step is skipped for this value
                    feature.structureSkipFlag = 1;
                } else {
                    feature.playQuestionAudio(FeatureG8.partD7AudioFiles[87]);
                }
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new FeatureG8Step3(feature, 15), feature.audioDuration);
                return;
            case 15:
                // With the flag at 0, the name comes from "structure30" plus key slot 5 in phase
                // 0, or "structure20" plus key slot 7 otherwise, and structurePlayedFlag is set to
                // 1. With the flag at 1, control goes straight to queueTipReveal and step 16 never
                // runs.
                if (feature.structureSkipFlag == 0) {
                    phaseIndex = feature.phase;
                    questionValues = feature.keySlots;
                    if (phaseIndex == 0) {
                        builder = new StringBuilder("structure30");
                        value = questionValues[5];
                    } else {
                        builder = new StringBuilder("structure20");
                        value = questionValues[7];
                    }
                    audioFile = StringUtil.concat(builder, value, ".mp3");
                    feature.structurePlayedFlag = 1;
                    feature.playQuestionAudio(audioFile);
                    feature.prepareWaitTime(0, 0);
                    feature.handler.postDelayed(new FeatureG8Step3(feature, 16), feature.audioDuration);
                } else {
                    FeatureG8.queueTipReveal(feature);
                }
                return;
            case 16:
                FeatureG8.queueTipReveal(feature);
                return;
            case 17:
                phaseIndex = feature.phase;
                feature.playQuestionAudio(phaseIndex == 0 ? FeatureG8.partD7AudioFiles[85] : FeatureG8.partD7AudioFiles[84]);
                feature.prepareWaitTime(feature.idT3b, 0);
                feature.handler.postDelayed(new FeatureG8Step3(feature, 20), feature.audioDuration);
                return;
            case 18:
                // Reads characterOrder at matchCount, then advances the cursor, so each pass
                // voices the next entry. For example, matchCount 2 plays entry 2 and leaves 3.
                feature.playQuestionAudio(FeatureG8.getCharacterAudio(feature.characterOrder[feature.matchCount]));
                feature.prepareWaitTime(feature.idQ3b, 0);
                feature.matchCount++;
                // Hands off to FeatureG8Step5 at step 0 instead of another step in this class.
                feature.handler.postDelayed(new FeatureG8Step5(feature, 0), feature.audioDuration);
                return;
            case 19:
                // Posts a ScreenStepTask holding 21 and this runnable at zero delay, so it runs as
                // a later task rather than inside this call.
                feature.handler.postDelayed(new ScreenStepTask(21, this), 0L);
                return;
            case 20:
                // Only when ExamConstants.errorMessage equals "1" does the secondary clip play.
                // Otherwise the chain ends at advanceAfterSend without steps 21 to 24.
                if (ExamConstants.errorMessage.equals("1")) {
                    if (feature.phase == 0) {
                        // The secondary clip name is built from the board name, current label,
                        // "D", clipIndexB and a suffix: "b2.mp3" in phase 0, "b1.mp3" otherwise.
                        feature.playSecondaryAudio(StringUtil.concat(new StringBuilder().append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"), FeatureG8.clipIndexB, "b2.mp3"));
                    } else {
                        feature.playSecondaryAudio(StringUtil.concat(new StringBuilder().append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"), FeatureG8.clipIndexB, "b1.mp3"));
                    }
                    // No prepareWaitTime call here, so the wait is whatever audioDuration holds
                    // after playSecondaryAudio and startTempWave.
                    feature.startTempWave();
                    feature.handler.postDelayed(new FeatureG8Step3(feature, 21), feature.audioDuration);
                } else {
                    FeatureG8.advanceAfterSend(feature);
                }
                return;
            case 21:
                // Clears and hides waveAnimation before the next clip; step 24 does the same after
                // step 23.
                feature.waveAnimation.clearAnimation();
                feature.waveAnimation.setVisibility(View.GONE);
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[81]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new FeatureG8Step3(feature, 22), feature.audioDuration);
                return;
            case 22:
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[86]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new FeatureG8Step3(feature, 23), feature.audioDuration);
                return;
            case 23:
                // prepareWaitTime is not called here, so the delay is whatever audioDuration holds
                // after SequenceUtil.sendAndFinish.
                SequenceUtil.sendAndFinish(SequenceUtil.newBuilder(feature).append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"), FeatureG8.clipIndexB, "b3.mp3", feature);
                feature.handler.postDelayed(new FeatureG8Step3(feature, 24), feature.audioDuration);
                return;
            case 24:
                feature.waveAnimation.clearAnimation();
                feature.waveAnimation.setVisibility(View.GONE);
                // Ends the chain of steps 17 and 20 to 24 at advanceAfterSend, the same exit step
                // 20 takes when no secondary clip plays.
                FeatureG8.advanceAfterSend(feature);
                return;
            case 25:
                FeatureG8.scheduleNextStep(feature);
                return;
            case 26:
                // Steps 26 to 29 follow the pattern of steps 6 and 11 to 13: clip 79, the
                // phase-based 85/84 choice, then 81 and 86. They end at FeatureG8Step5 step 1.
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[79]);
                feature.prepareWaitTime(0, 0);
                // Feedback here is shown after the clip starts and prepareWaitTime runs, with
                // arguments 9 and 23.
                feature.showAnswerFeedback(9, 23);
                feature.handler.postDelayed(new FeatureG8Step3(feature, 27), feature.audioDuration);
                return;
            case 27:
                phaseIndex = feature.phase;
                feature.playQuestionAudio(phaseIndex == 0 ? FeatureG8.partD7AudioFiles[85] : FeatureG8.partD7AudioFiles[84]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new FeatureG8Step3(feature, 28), feature.audioDuration);
                return;
            case 28:
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[81]);
                feature.prepareWaitTime(0, 0);
                // Posts step 29, which no case names, so it reaches the default branch.
                feature.handler.postDelayed(new FeatureG8Step3(feature, 29), feature.audioDuration);
                return;
            default:
                // Plays clip 86, then hands off to FeatureG8Step5 at step 1 rather than another
                // step in this class.
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[86]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new FeatureG8Step5(feature, 1), feature.audioDuration);
                return;
        }
    }
}

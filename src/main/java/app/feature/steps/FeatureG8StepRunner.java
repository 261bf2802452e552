/*
 * Runs one numbered step of FeatureG8's timed answer-feedback sequence on the feature's handler.
 * Each step starts an animation, plays a style or prompt clip, or lays out a question, and most
 * steps post a new runner for the next step. Style clips come from leftoverB at the shared cursor
 * questionIndex, which several steps advance, so the steps must run in the order they are posted.
 * Correctness is judged by comparing correctAnswerIndex with attemptSlots[0]. Chains end in
 * queueDelayedStart, selectReasonAudio, queueSummaryPrompt or a hand-off to TextureAnswerStep, and
 * steps 3, 14 and 25 post nothing.
 */
package app.feature.steps;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.feature.FeatureG8;

public final class FeatureG8StepRunner implements Runnable {
    public final FeatureG8 feature;
    /**
     * Selects the switch branch. Values without a case, such as 29, run the default branch.
     */
    public final int step;

    public FeatureG8StepRunner(FeatureG8 featureG8, int step) {
        this.step = step;
        this.feature = featureG8;
    }

    @Override // java.lang.Runnable
    public final void run() {
        FeatureG8 feature = this.feature;
        switch (this.step) {
            case 0: {
                int clipIndex = FeatureG8.clipIndexB;
                feature.getClass();
                System.out.println("!!! styleAnswerCase5m, show model answer 3, animation");
                // Starts the third model-answer animation and gives it 100 ms before step 1 plays
                // the matching clip.
                feature.showAns3Style();
                feature.handler.postDelayed(new FeatureG8StepRunner(feature, 1), 100);
                return;
            }
            case 1:
                // Plays the style clip for the current cursor entry, then moves the cursor on by
                // one. With questionIndex 0, leftoverB[0] plays and the cursor becomes 1. The
                // cursor must stay below leftoverB.length, or the read throws
                // ArrayIndexOutOfBoundsException.
                feature.playQuestionAudio(FeatureG8.getStyleAudio(feature.leftoverB[feature.questionIndex]));
                // Steps 1 and 21 pass waitOffset here, and the other steps pass 0. The next step
                // waits audioDuration plus audioPadding.
                feature.prepareWaitTime(feature.waitOffset, 0);
                feature.questionIndex++;
                feature.handler.postDelayed(new FeatureG8StepRunner(feature, 2), feature.audioDuration + feature.audioPadding);
                return;
            case 2:
                FeatureG8.queueDelayedStart(feature);
                return;
            case 3:
                feature.answerStartTime = System.currentTimeMillis();
                // Stamps answerStartTime, shows two options labelled "1" and "2" with a prompt,
                // and posts nothing.
                FeatureG8.layoutOptionButtons(feature, 2, "1", "2", null, null, null, null);
                FeatureG8.showPrompt(feature, feature.getString(R.string.feature_g67_structure_04));
                return;
            case 4:
                // The styles are told: the period answer's feedback follows.
                feature.handler.postDelayed(new FeatureG8StepRunner(feature, 6), 0);
                return;
            case 5:
                // Posting with zero delay, instead of running step 6 directly, queues it behind
                // any messages already on the handler.
                feature.handler.postDelayed(new FeatureG8StepRunner(feature, 6), 0);
                return;
            case 6:
                // A match plays clip 31 and ends through step 7. A mismatch plays clip 21, then
                // step 8 plays a clip chosen by attemptSlots[0] before step 9 ends the chain.
                if (feature.correctAnswerIndex == feature.attemptSlots[0]) {
                    feature.playQuestionAudio(FeatureG8.partD3AudioFiles[31]);
                    feature.prepareWaitTime(0, 0);
                    feature.handler.postDelayed(new FeatureG8StepRunner(feature, 7), feature.audioDuration);
                    return;
                } else {
                    feature.playQuestionAudio(FeatureG8.partD3AudioFiles[21]);
                    feature.prepareWaitTime(0, 0);
                    feature.handler.postDelayed(new FeatureG8StepRunner(feature, 8), feature.audioDuration);
                    return;
                }
            case 7:
                FeatureG8.queueDelayedStart(feature);
                return;
            case 8: {
                int[] attemptSlots = feature.attemptSlots;
                // attemptSlots[0] values 1 to 4 play clips 5 to 8. Any other value plays nothing,
                // but step 9 is still posted after audioDuration.
                if (attemptSlots[0] == 1) {
                    feature.playQuestionAudio(FeatureG8.partD3AudioFiles[5]);
                } else if (attemptSlots[0] == 2) {
                    feature.playQuestionAudio(FeatureG8.partD3AudioFiles[6]);
                } else if (attemptSlots[0] == 3) {
                    feature.playQuestionAudio(FeatureG8.partD3AudioFiles[7]);
                } else if (attemptSlots[0] == 4) {
                    feature.playQuestionAudio(FeatureG8.partD3AudioFiles[8]);
                }
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new FeatureG8StepRunner(feature, 9), feature.audioDuration);
                return;
            }
            case 9:
                FeatureG8.queueDelayedStart(feature);
                return;
            case 10:
                // Entry step that goes straight to reason-audio selection.
                FeatureG8.selectReasonAudio(feature);
                return;
            case 11: {
                int clipIndex = FeatureG8.clipIndexB;
                feature.getClass();
                System.out.println("!!! styleAnswerCase7c, out selected answer 1, animation");
                // Steps 11, 16 and 20 each start the slide-out animation for one selected answer.
                // Each then waits 100 ms before its style-clip step.
                feature.animateAnswer1OutStyle();
                feature.handler.postDelayed(new FeatureG8StepRunner(feature, 12), 100);
                return;
            }
            case 12:
                feature.playQuestionAudio(FeatureG8.getStyleAudio(feature.leftoverB[feature.questionIndex]));
                feature.prepareWaitTime(0, 0);
                feature.questionIndex++;
                feature.handler.postDelayed(new FeatureG8StepRunner(feature, 13), feature.audioDuration + feature.audioPadding);
                return;
            case 13:
                feature.playQuestionAudio(FeatureG8.partD3AudioFiles[19]);
                feature.prepareWaitTime(0, 0);
                // Reads leftoverB after step 12 has advanced the cursor, so reasonCode takes the
                // next entry. If questionIndex was 0 before step 12, leftoverB[0] plays and
                // reasonCode becomes leftoverB[1]. playStage 13 is stored before step 15 calls
                // selectReasonAudio.
                feature.reasonCode = feature.leftoverB[feature.questionIndex];
                feature.playStage = 13;
                // Goes on to step 15; step 14 is a separate entry that asks question type 03.
                feature.handler.postDelayed(new FeatureG8StepRunner(feature, 15), feature.audioDuration);
                return;
            case 14:
                feature.answerStartTime = System.currentTimeMillis();
                FeatureG8.askQuestionType03(feature, feature.getString(R.string.feature_g67_structure_05));
                return;
            case 15:
                FeatureG8.selectReasonAudio(feature);
                return;
            case 16: {
                int clipIndex = FeatureG8.clipIndexB;
                feature.getClass();
                System.out.println("!!! styleAnswerCase7g, out selected answer 2, animation");
                feature.slideAns2OutStyle();
                feature.handler.postDelayed(new FeatureG8StepRunner(feature, 17), 100);
                return;
            }
            case 17:
                feature.playQuestionAudio(FeatureG8.getStyleAudio(feature.leftoverB[feature.questionIndex]));
                feature.prepareWaitTime(0, 0);
                feature.questionIndex++;
                feature.handler.postDelayed(new FeatureG8StepRunner(feature, 18), feature.audioDuration + feature.audioPadding);
                return;
            case 18:
                feature.playQuestionAudio(FeatureG8.partD3AudioFiles[14]);
                feature.prepareWaitTime(0, 0);
                // Same pattern as step 13, with a different prompt clip and playStage 14, before
                // step 19 selects the reason audio.
                feature.reasonCode = feature.leftoverB[feature.questionIndex];
                feature.playStage = 14;
                feature.handler.postDelayed(new FeatureG8StepRunner(feature, 19), feature.audioDuration);
                return;
            case 19:
                FeatureG8.selectReasonAudio(feature);
                return;
            case 20: {
                int clipIndex = FeatureG8.clipIndexB;
                feature.getClass();
                System.out.println("!!! styleAnswerCase7k, out selected answer 3, animation");
                feature.slideAns3OutStyle();
                feature.handler.postDelayed(new FeatureG8StepRunner(feature, 21), 100);
                return;
            }
            case 21:
                feature.playQuestionAudio(FeatureG8.getStyleAudio(feature.leftoverB[feature.questionIndex]));
                // Passes waitOffset like step 1. The chain then ends through queueDelayedStart in
                // step 22.
                feature.prepareWaitTime(feature.waitOffset, 0);
                feature.questionIndex++;
                feature.handler.postDelayed(new FeatureG8StepRunner(feature, 22), feature.audioDuration + feature.audioPadding);
                return;
            case 22:
                FeatureG8.queueDelayedStart(feature);
                return;
            case 23:
                // Plays the style clip for answerMatrix[0][0]. It does not use or move the
                // leftoverB cursor.
                feature.playQuestionAudio(FeatureG8.getStyleAudio(feature.answerMatrix[0][0]));
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new FeatureG8StepRunner(feature, 24), feature.audioDuration + feature.audioPadding);
                return;
            case 24:
                feature.playQuestionAudio(FeatureG8.partD3AudioFiles[34]);
                feature.prepareWaitTime(0, 0);
                // Goes on to step 26; step 25 is an entry that only lays out the next question.
                feature.handler.postDelayed(new FeatureG8StepRunner(feature, 26), feature.audioDuration);
                return;
            case 25:
                feature.answerStartTime = System.currentTimeMillis();
                FeatureG8.layoutOptionButtons(feature, 2, "1", "2", null, null, null, null);
                FeatureG8.showPrompt(feature, feature.getString(R.string.feature_g67_structure_06));
                return;
            case 26: {
                int correctIndex = feature.correctAnswerIndex;
                int[] attemptSlots = feature.attemptSlots;
                // A match goes straight to the summary prompt. A mismatch plays clip 12, then step
                // 27 plays the clip for attemptSlots[0] (1 to 4 map to clips 5 to 8) before step
                // 28 queues the summary.
                if (correctIndex == attemptSlots[0]) {
                    FeatureG8.queueSummaryPrompt(feature);
                    return;
                }
                feature.playQuestionAudio(FeatureG8.partD3AudioFiles[12]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new FeatureG8StepRunner(feature, 27), feature.audioDuration);
                return;
            }
            case 27: {
                int[] attemptSlots = feature.attemptSlots;
                if (attemptSlots[0] == 1) {
                    feature.playQuestionAudio(FeatureG8.partD3AudioFiles[5]);
                } else if (attemptSlots[0] == 2) {
                    feature.playQuestionAudio(FeatureG8.partD3AudioFiles[6]);
                } else if (attemptSlots[0] == 3) {
                    feature.playQuestionAudio(FeatureG8.partD3AudioFiles[7]);
                } else if (attemptSlots[0] == 4) {
                    feature.playQuestionAudio(FeatureG8.partD3AudioFiles[8]);
                }
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new FeatureG8StepRunner(feature, 28), feature.audioDuration);
                return;
            }
            case 28:
                FeatureG8.queueSummaryPrompt(feature);
                return;
            default:
                // Runs for step 29 and any unlisted value: it plays the style clip for
                // answerMatrix[1][0] and, after audioDuration plus audioPadding, hands off to
                // TextureAnswerStep at step 0.
                feature.playQuestionAudio(FeatureG8.getStyleAudio(feature.answerMatrix[1][0]));
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new TextureAnswerStep(feature, 0), feature.audioDuration + feature.audioPadding);
                return;
        }
    }
}

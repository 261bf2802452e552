/*
 * Runs FeatureG8's answer playback as a chain of timed steps. Each run switches on its step
 * number, plays a clip or changes a view on the feature, and usually posts a new
 * AnswerResultRunnable with a later step to feature.handler. Steps 0 to 11, 12 to 20 and 21 to 29
 * form three separate sequences. Steps 7, 9, 16 and 18 branch on ExamConstants.errorMessage, and
 * steps 1 and 13 hand themselves to ScreenStepTask. Every delay is read from feature.audioDuration
 * right after the step's audio and prepareWaitTime calls, so whatever those calls leave in that
 * field sets the gap before the next step.
 */
package app.feature.steps;

import android.view.View;
import com.alrerio.abrsm8.feature.FeatureG8;
import app.settings.ExamConstants;

/*
 * Steps of FeatureG8's structure answer sequences; each step plays its audio
 * and schedules the next one on the feature's handler.
 */
public final class AnswerResultRunnable implements Runnable {

    /**
     * Selects which case of run executes. It is fixed at construction, so every step of a chain is
     * a new instance.
     */
    public final int step;
    /**
     * The feature whose player, handler, views and timing fields each step reads or changes; all
     * runnables of one chain share it.
     */
    public final FeatureG8 feature;

    /**
     * Only stores its arguments; nothing happens until the handler calls run.
     */
    public AnswerResultRunnable(FeatureG8 feature, int step) {
        this.step = step;
        this.feature = feature;
    }

    @Override
    public final void run() {
        final FeatureG8 feature = this.feature;
        switch (step) {
        case 0: {
                // The chain waits only half of audioDuration before step 1, so the step-1
                // animation starts while clip 76 may still be playing. For example, a value of
                // 4000 posts step 1 after 2000 ms.
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[76]);
                // Passes idP3b * 2 as the wait time, where most later steps pass 0.
                feature.prepareWaitTime(feature.idP3b * 2, 0);
                feature.handler.postDelayed(new AnswerResultRunnable(feature, 1), feature.audioDuration / 2);
                break;
            }
        case 1: {
                int clipIndex = FeatureG8.clipIndexB;
                feature.playWrongAnswerAnimation(9);
                // Waits another half duration, then passes code 17 and this runnable to
                // ScreenStepTask, so the chain continues through that task rather than through a
                // direct post.
                feature.handler.postDelayed(new ScreenStepTask(17, this), feature.audioDuration / 2);
                break;
            }
        case 2: {
                int clipIndex = FeatureG8.clipIndexB;
                // The clip name is "structure30", then keySlots[2], then ".mp3". Step 5 builds the
                // same name with keySlots[3].
                SequenceUtil.sendToFeature(
                        new StringBuilder("structure30"), feature.keySlots[2], ".mp3", feature);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new AnswerResultRunnable(feature, 3), feature.audioDuration);
                break;
            }
        case 3: {
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[78]);
                feature.prepareWaitTime(0, 0);
                // Step 3 posts step 5, not 4. Step 4 only starts the answer transition and posts
                // nothing, so a chain that reaches it stops there.
                feature.handler.postDelayed(new AnswerResultRunnable(feature, 5), feature.audioDuration);
                break;
            }
        case 4: {
                feature.animateAnsTransitionB(1, 0, 0);
                break;
            }
        case 5: {
                int clipIndex = FeatureG8.clipIndexB;
                SequenceUtil.sendToFeature(
                        new StringBuilder("structure30"), feature.keySlots[3], ".mp3", feature);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new AnswerResultRunnable(feature, 6), feature.audioDuration);
                break;
            }
        case 6: {
                int clipIndex = FeatureG8.clipIndexB;
                System.out.println("!!! structureAnswer3f");
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[73]);
                // idQ3b / 2 is integer division, so an odd value rounds down: 7 gives 3.
                feature.prepareWaitTime(feature.idQ3b / 2, 0);
                feature.handler.postDelayed(new AnswerResultRunnable(feature, 7), feature.audioDuration);
                break;
            }
        case 7: {
                // equals is called on errorMessage, so it must be non-null. Only "1" plays the
                // b1.mp3 clip and continues at step 8. Any other value ends this sequence in
                // showStructureAnswer3j.
                if (ExamConstants.errorMessage.equals("1")) {
                    int clipIndex = FeatureG8.clipIndexB;
                    // The path is the builder from newBuilder with examBoardName, currentLabel and
                    // "D" appended; sendAndFinish also receives clipIndexB and the suffix
                    // "b1.mp3".
                    SequenceUtil.sendAndFinish(
                            SequenceUtil.newBuilder(feature).append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"),
                            FeatureG8.clipIndexB, "b1.mp3", feature);
                    feature.handler.postDelayed(new AnswerResultRunnable(feature, 8), feature.audioDuration);
                } else {
                    FeatureG8.showStructureAnswer3j(feature);
                }
                break;
            }
        case 8: {
                // Stops and hides waveAnimation before the next clip plays. Steps 10, 17 and 19 do
                // the same before they move on.
                feature.waveAnimation.clearAnimation();
                feature.waveAnimation.setVisibility(View.GONE);
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[74]); feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new AnswerResultRunnable(feature, 9), feature.audioDuration); break;
            }
        case 9: {
                // Uses the same errorMessage test as step 7, now with b2.mp3. The "1" path runs
                // step 10, which also ends in showStructureAnswer3j.
                if (ExamConstants.errorMessage.equals("1")) {
                    int clipIndex = FeatureG8.clipIndexB;
                    SequenceUtil.sendAndFinish(
                            SequenceUtil.newBuilder(feature).append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"),
                            FeatureG8.clipIndexB, "b2.mp3", feature);
                    feature.handler.postDelayed(new AnswerResultRunnable(feature, 10), feature.audioDuration);
                } else {
                    FeatureG8.showStructureAnswer3j(feature);
                }
                break;
            }
        case 10: {
                feature.waveAnimation.clearAnimation();
                feature.waveAnimation.setVisibility(View.GONE);
                FeatureG8.showStructureAnswer3j(feature); break;
            }
        case 11:
            // Steps 11, 20 and 27 post nothing themselves; they leave what happens next to
            // FeatureG8.scheduleNextStep.
            FeatureG8.scheduleNextStep(feature);
            break;
        case 12: {
                // Steps 12 to 19 repeat steps 0 to 10 without the clip-78 and keySlots[3] steps.
                // They pass code 18 to ScreenStepTask and finish in showStructureAnswer instead of
                // showStructureAnswer3j.
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[76]);
                feature.prepareWaitTime(feature.idP3b * 2, 0);
                feature.handler.postDelayed(new AnswerResultRunnable(feature, 13), feature.audioDuration / 2);
                break;
            }
        case 13: {
                int clipIndex = FeatureG8.clipIndexB;
                feature.playWrongAnswerAnimation(9);
                feature.handler.postDelayed(new ScreenStepTask(18, this), feature.audioDuration / 2);
                break;
            }
        case 14: {
                int clipIndex = FeatureG8.clipIndexB;
                SequenceUtil.sendToFeature(
                        new StringBuilder("structure30"), feature.keySlots[2], ".mp3", feature);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new AnswerResultRunnable(feature, 15), feature.audioDuration);
                break;
            }
        case 15: {
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[73]);
                feature.prepareWaitTime(feature.idQ3b / 2, 0);
                feature.handler.postDelayed(new AnswerResultRunnable(feature, 16), feature.audioDuration);
                break;
            }
        case 16: {
                if (ExamConstants.errorMessage.equals("1")) {
                    int clipIndex = FeatureG8.clipIndexB;
                    SequenceUtil.sendAndFinish(
                            SequenceUtil.newBuilder(feature).append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"),
                            FeatureG8.clipIndexB, "b1.mp3", feature);
                    feature.handler.postDelayed(new AnswerResultRunnable(feature, 17), feature.audioDuration);
                } else {
                    FeatureG8.showStructureAnswer(feature);
                }
                break;
            }
        case 17: {
                feature.waveAnimation.clearAnimation();
                feature.waveAnimation.setVisibility(View.GONE);
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[74]); feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new AnswerResultRunnable(feature, 18), feature.audioDuration); break;
            }
        case 18: {
                if (ExamConstants.errorMessage.equals("1")) {
                    int clipIndex = FeatureG8.clipIndexB;
                    SequenceUtil.sendAndFinish(
                            SequenceUtil.newBuilder(feature).append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"),
                            FeatureG8.clipIndexB, "b2.mp3", feature);
                    feature.handler.postDelayed(new AnswerResultRunnable(feature, 19), feature.audioDuration);
                } else {
                    FeatureG8.showStructureAnswer(feature);
                }
                break;
            }
        case 19: {
                feature.waveAnimation.clearAnimation();
                feature.waveAnimation.setVisibility(View.GONE);
                FeatureG8.showStructureAnswer(feature); break;
            }
        case 20:
            FeatureG8.scheduleNextStep(feature);
            break;
        case 21: {
                // From step 21 on, every delay is the full audioDuration rather than half of it.
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[76]);
                feature.prepareWaitTime(0, 0);
                // Only this sequence shows answer feedback, with arguments 9 and 5.
                feature.showAnswerFeedback(9, 5);
                feature.handler.postDelayed(new AnswerResultRunnable(feature, 22), feature.audioDuration); break;
            }
        case 22: {
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[77]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new AnswerResultRunnable(feature, 23), feature.audioDuration); break;
            }
        case 23: {
                int clipIndex = FeatureG8.clipIndexB;
                SequenceUtil.sendToFeature(
                        new StringBuilder("structure30"), feature.keySlots[2], ".mp3", feature);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new AnswerResultRunnable(feature, 24), feature.audioDuration);
                break;
            }
        case 24: {
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[78]);
                feature.prepareWaitTime(0, 0);
                // Step 24 posts step 26. Step 25 only makes ans3Button visible and posts nothing,
                // so it is not reached from here.
                feature.handler.postDelayed(new AnswerResultRunnable(feature, 26), feature.audioDuration);
                break;
            }
        case 25: {
                feature.ans3Button.setVisibility(View.VISIBLE); break;
            }
        case 26: {
                int clipIndex = FeatureG8.clipIndexB;
                SequenceUtil.sendToFeature(
                        new StringBuilder("structure30"), feature.keySlots[3], ".mp3", feature);
                // Passes idO3b as the wait time, unlike the zeros used in steps 21 to 24.
                feature.prepareWaitTime(feature.idO3b, 0);
                feature.handler.postDelayed(new AnswerResultRunnable(feature, 27), feature.audioDuration);
                break;
            }
        case 27:
            FeatureG8.scheduleNextStep(feature);
            break;
        case 28: {
                // Posts step 29, which has no case and so runs the default branch.
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[76]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new AnswerResultRunnable(feature, 29), feature.audioDuration); break;
            }
        default:
            // Handles every step above 28 and any negative step. It plays clip 77 and hands the
            // chain to AnswerFollowRunnable at step 0 after the full audioDuration.
            feature.playQuestionAudio(FeatureG8.partD7AudioFiles[77]); feature.prepareWaitTime(0, 0);
            feature.handler.postDelayed(new AnswerFollowRunnable(feature, 0), feature.audioDuration);
            break;
        }
    }
}

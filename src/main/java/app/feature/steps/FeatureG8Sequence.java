/*
 * Runs one numbered step of a timed prompt chain on a FeatureG8 instance: a step usually plays a
 * clip, sets a wait time, and posts the next step on feature.handler delayed by
 * feature.audioDuration. The chains run 0→1→3→4→5→6→7→8→9, 11→12→14→15 and
 * 16→17→18→19→20→21→22→23→25, plus the pair 27→28. Steps 6, 8, 21, 23 and the default branch test
 * ExamConstants.errorMessage against "1" to choose between continuing and handing off to a static
 * FeatureG8 helper. Some steps hand control to other Runnable types, such as G8AnimationStep,
 * CharacterAnswerStep2, FeatureG8Step, TimedStepG8 and ScreenStepTask.
 */
package app.feature.steps;

import app.settings.ExamConstants;

import com.alrerio.abrsm8.feature.FeatureG8;

/** One step of the grade 8 prompt sequence; most steps play a cue and post the next step. */
public final class FeatureG8Sequence implements Runnable {
    /**
     * Selects the switch branch in run; it is fixed at construction, so each step needs a new
     * instance.
     */
    public final int step;
    /**
     * Target whose handler, audio duration, wait settings and views every step reads or changes.
     */
    public final FeatureG8 feature;

    public FeatureG8Sequence(FeatureG8 feature, int step) {
        this.step = step;
        this.feature = feature;
    }

    /**
     * Each case returns right after its work, so no step falls through into the next one, and any
     * step number not listed, negative ones included, reaches default.
     */
    @Override
    public final void run() {
        int arg = this.step;
        FeatureG8 feature = this.feature;

        switch (arg) {
            case 0: {
                // The delay is read from feature.audioDuration only after playQuestionAudio and
                // prepareWaitTime have run, so whatever value those calls leave there sets the gap
                // before step 1.
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[76]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new FeatureG8Sequence(feature, 1), feature.audioDuration);
                return;
            }
            case 1: {
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[32]);
                feature.prepareWaitTime(0, 0);
                // Posts step 3, not 2; no branch of this class posts step 2.
                feature.handler.postDelayed(new FeatureG8Sequence(feature, 3), feature.audioDuration);
                return;
            }
            case 2: {
                int clip = FeatureG8.clipIndexB;
                System.out.println("!!! selected 2 character, 2 wrong");
                feature.playQuestionAudio(FeatureG8.partD2AudioFiles[12]);
                feature.prepareWaitTime(0, 0);
                // Leaves this class and continues in G8AnimationStep with argument 29.
                feature.handler.postDelayed(new G8AnimationStep(feature, 29), feature.audioDuration);
                return;
            }
            case 3: {
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[77]);
                // Unlike the steps around it, this one passes promptWaitTime instead of zero as
                // the first wait argument.
                feature.prepareWaitTime(feature.promptWaitTime, 0);
                feature.handler.postDelayed(new FeatureG8Sequence(feature, 4), feature.audioDuration);
                return;
            }
            case 4: {
                int clip = FeatureG8.clipIndexB;
                feature.playWrongAnswerAnimation(9);
                // Steps 4, 14 and 19 build the clip request from "structure30", keySlots[2] and
                // ".mp3", so keySlots must hold at least three entries.
                SequenceUtil.sendToFeature(new StringBuilder("structure30"), feature.keySlots[2], ".mp3", feature);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new FeatureG8Sequence(feature, 5), feature.audioDuration);
                return;
            }
            case 5: {
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[73]);
                feature.prepareWaitTime(feature.followUpWaitTime, 0);
                feature.handler.postDelayed(new FeatureG8Sequence(feature, 6), feature.audioDuration);
                return;
            }
            case 6: {
                // equals is called on errorMessage itself, so it must be non-null whenever steps
                // 6, 8, 21, 23 or default run.
                if (ExamConstants.errorMessage.equals("1")) {
                    int clip = FeatureG8.clipIndexB;
                    // The builder gets examBoardName, currentLabel and "D" appended, while the
                    // clip index and the "b1.mp3" suffix travel as separate arguments.
                    SequenceUtil.sendAndFinish(
                            SequenceUtil.newBuilder(feature).append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"),
                            clip, "b1.mp3", feature);
                    // Posted after sendAndFinish, so the delay uses the audioDuration left by that
                    // call.
                    feature.handler.postDelayed(new FeatureG8Sequence(feature, 7), feature.audioDuration);
                } else {
                    // This branch ends the chain: no further FeatureG8Sequence is posted.
                    FeatureG8.queueHintPrompt(feature);
                }
                return;
            }
            case 7: {
                // 8 is View.GONE; the animation is cleared first so that the hidden wave view has
                // no animation running.
                feature.waveAnimation.clearAnimation();
                feature.waveAnimation.setVisibility(8);
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[74]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new FeatureG8Sequence(feature, 8), feature.audioDuration);
                return;
            }
            case 8: {
                if (ExamConstants.errorMessage.equals("1")) {
                    int clip = FeatureG8.clipIndexB;
                    SequenceUtil.sendAndFinish(
                            SequenceUtil.newBuilder(feature).append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"),
                            clip, "b2.mp3", feature);
                    feature.handler.postDelayed(new FeatureG8Sequence(feature, 9), feature.audioDuration);
                } else {
                    FeatureG8.queueHintPrompt(feature);
                }
                return;
            }
            case 9: {
                feature.waveAnimation.clearAnimation();
                feature.waveAnimation.setVisibility(8);
                // Step 9 hands off to queueHintPrompt whatever errorMessage holds.
                FeatureG8.queueHintPrompt(feature);
                return;
            }
            case 10: {
                // Step 10 posts nothing itself; what follows depends on scheduleNextStep.
                FeatureG8.scheduleNextStep(feature);
                return;
            }
            case 11: {
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[76]);
                feature.prepareWaitTime(0, 0);
                // Step 11 is the only step here that also calls showAnswerFeedback.
                feature.showAnswerFeedback(9, 12);
                feature.handler.postDelayed(new FeatureG8Sequence(feature, 12), feature.audioDuration);
                return;
            }
            case 12: {
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[77]);
                feature.prepareWaitTime(0, 0);
                // Posts step 14, not 13; no branch of this class posts step 13.
                feature.handler.postDelayed(new FeatureG8Sequence(feature, 14), feature.audioDuration);
                return;
            }
            case 13: {
                int clip = FeatureG8.clipIndexB;
                System.out.println("!!! selected 3 character, 3 correct");
                feature.playQuestionAudio(FeatureG8.partD2AudioFiles[19]);
                feature.prepareWaitTime(feature.correctWaitTime, 0);
                // Hands off to CharacterAnswerStep2 at its step 0 after correctWaitTime has been
                // set.
                feature.handler.postDelayed(new CharacterAnswerStep2(feature, 0), feature.audioDuration);
                return;
            }
            case 14: {
                int clip = FeatureG8.clipIndexB;
                SequenceUtil.sendToFeature(new StringBuilder("structure30"), feature.keySlots[2], ".mp3", feature);
                // Same clip request as step 4, but with structureWaitTime instead of zero.
                feature.prepareWaitTime(feature.structureWaitTime, 0);
                feature.handler.postDelayed(new FeatureG8Sequence(feature, 15), feature.audioDuration);
                return;
            }
            case 15: {
                // Ends the 11→12→14→15 chain.
                FeatureG8.scheduleNextStep(feature);
                return;
            }
            case 16: {
                // Steps 16 to 25 mirror steps 0 to 9, using clip 35 where step 1 uses 32, and
                // sending failures to queueRetryPrompt instead of queueHintPrompt.
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[76]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new FeatureG8Sequence(feature, 17), feature.audioDuration);
                return;
            }
            case 17: {
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[35]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new FeatureG8Sequence(feature, 18), feature.audioDuration);
                return;
            }
            case 18: {
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[77]);
                feature.prepareWaitTime(feature.promptWaitTime, 0);
                feature.handler.postDelayed(new FeatureG8Sequence(feature, 19), feature.audioDuration);
                return;
            }
            case 19: {
                int clip = FeatureG8.clipIndexB;
                feature.playWrongAnswerAnimation(9);
                SequenceUtil.sendToFeature(new StringBuilder("structure30"), feature.keySlots[2], ".mp3", feature);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new FeatureG8Sequence(feature, 20), feature.audioDuration);
                return;
            }
            case 20: {
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[73]);
                feature.prepareWaitTime(feature.followUpWaitTime, 0);
                feature.handler.postDelayed(new FeatureG8Sequence(feature, 21), feature.audioDuration);
                return;
            }
            case 21: {
                if (ExamConstants.errorMessage.equals("1")) {
                    int clip = FeatureG8.clipIndexB;
                    SequenceUtil.sendAndFinish(
                            SequenceUtil.newBuilder(feature).append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"),
                            clip, "b1.mp3", feature);
                    feature.handler.postDelayed(new FeatureG8Sequence(feature, 22), feature.audioDuration);
                } else {
                    // Ends the chain with the retry prompt when errorMessage is not "1".
                    FeatureG8.queueRetryPrompt(feature);
                }
                return;
            }
            case 22: {
                feature.waveAnimation.clearAnimation();
                feature.waveAnimation.setVisibility(8);
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[74]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new FeatureG8Sequence(feature, 23), feature.audioDuration);
                return;
            }
            case 23: {
                if (ExamConstants.errorMessage.equals("1")) {
                    int clip = FeatureG8.clipIndexB;
                    SequenceUtil.sendAndFinish(
                            SequenceUtil.newBuilder(feature).append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"),
                            clip, "b2.mp3", feature);
                    // Posts step 25, skipping 24, which passes to FeatureG8Step.
                    feature.handler.postDelayed(new FeatureG8Sequence(feature, 25), feature.audioDuration);
                } else {
                    FeatureG8.queueRetryPrompt(feature);
                }
                return;
            }
            case 24: {
                int clip = FeatureG8.clipIndexB;
                System.out.println("!!! selected 3 character, 2 correct");
                feature.playQuestionAudio(FeatureG8.partD2AudioFiles[25]);
                feature.prepareWaitTime(0, 0);
                // Hands off to FeatureG8Step at step 10.
                feature.handler.postDelayed(new FeatureG8Step(feature, 10), feature.audioDuration);
                return;
            }
            case 25: {
                feature.waveAnimation.clearAnimation();
                feature.waveAnimation.setVisibility(8);
                // Ends the 16 to 25 chain after hiding the wave view.
                FeatureG8.queueRetryPrompt(feature);
                return;
            }
            case 26: {
                FeatureG8.scheduleNextStep(feature);
                return;
            }
            case 27: {
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[79]);
                // Steps 27 and 28 each wait half of audioDuration, which is integral because
                // postDelayed takes a long, so it truncates: with 4001 ms step 28 is posted after
                // 2000 ms.
                feature.prepareWaitTime(feature.finalWaitTime * 2, 0);
                feature.handler.postDelayed(new FeatureG8Sequence(feature, 28), feature.audioDuration / 2);
                return;
            }
            case 28: {
                int clip = FeatureG8.clipIndexB;
                feature.playWrongAnswerAnimation(9);
                // Passes this runnable itself to ScreenStepTask, together with 19.
                feature.handler.postDelayed(new ScreenStepTask(19, this), feature.audioDuration / 2);
                return;
            }
            default: {
                // Reached for step numbers from 29 upward and for any other value that no case
                // lists.
                if (ExamConstants.errorMessage.equals("1")) {
                    int clip = FeatureG8.clipIndexB;
                    SequenceUtil.sendAndFinish(
                            SequenceUtil.newBuilder(feature).append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"),
                            clip, "b1.mp3", feature);
                    // Continues in TimedStepG8 at step 0 once the clip request has been sent.
                    feature.handler.postDelayed(new TimedStepG8(feature, 0), feature.audioDuration);
                } else {
                    // Without the "1" flag, the default step ends with queueCorrectFeedback.
                    FeatureG8.queueCorrectFeedback(feature);
                }
                return;
            }
        }
    }
}

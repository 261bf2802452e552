/*
 * Drives a step-by-step spoken explanation of structure answers on the feature's handler. Most
 * steps play one clip, call applyTiming, and post a new StructureStepTask for the next step after
 * durationMs2. A clip comes either from the fixed FeatureG67.partD7Files table or from a
 * "structure" or "structure30" prefix plus a number taken from structureAnswers or finalSlots.
 * Step 7 records in selectedStructure which of two structures it played, so that step 11 can play
 * the other one; step 7 must therefore run before step 11. Chains finish in FeatureG67 static
 * methods or by posting a FeatureG67Sequence.
 */
package app.feature.steps;

import app.audio.paths.DebugLog;

import app.audio.AudioPlayer;
import app.settings.ExamConstants;
import com.alrerio.abrsm8.feature.FeatureG67;

public final class StructureStepTask
        implements Runnable {
    /**
     * The chains are 0, 1, 3, 4; then 2, 13, 25; then 5 through 12 and on into 15 to 18; and 20 to
     * 24 followed by 26 to 28 and 29. Steps 14 and 19 stand on their own. The value is fixed per
     * instance.
     */
    public final int step;
    public final FeatureG67 feature;

    public StructureStepTask(FeatureG67 featureG67, int n) {
        this.step = n;
        this.feature = featureG67;
    }

    @Override
    public final void run() {
        // Holds the clip name that steps 7, 9 and 11 assemble before passing it to playVoice.
        String s = null;
        int value = 0;
        StringBuilder builder;
        FeatureG67 target;
        switch (this.step) {
            case 0: {
                value = FeatureG67.currentQuestionIndex;
                // Plays the structure30 clip numbered by structureAnswers[2]; step 3 later plays
                // the one for structureAnswers[3].
                AudioPlayer.play(new StringBuilder("structure30"), this.feature.structureAnswers[2], ".mp3", this.feature);
                this.feature.applyTiming(0, 0);
                this.feature.handler.postDelayed(new StructureStepTask(this.feature, 1), this.feature.durationMs2);
                return;
            }
            case 1: {
                this.feature.playVoice(FeatureG67.partD7Files[78]);
                this.feature.applyTiming(0, 0);
                // Step 1 skips to step 3; step 2 is the entry point of a separate chain.
                this.feature.handler.postDelayed(new StructureStepTask(this.feature, 3), this.feature.durationMs2);
                return;
            }
            case 2: {
                this.feature.playVoice(FeatureG67.partD7Files[14]);
                this.feature.applyTiming(0, 0);
                // correctAnswers[2] is compared with answerTrail[1]. On a mismatch, the
                // second-answer mark is shown before step 13 is queued.
                if (this.feature.correctAnswers[2] != this.feature.answerTrail[1]) {
                    this.feature.dynamicButtonAnswer2Out();
                }
                this.feature.handler.postDelayed(new StructureStepTask(this.feature, 13), this.feature.durationMs2);
                return;
            }
            case 3: {
                value = FeatureG67.currentQuestionIndex;
                AudioPlayer.play(new StringBuilder("structure30"), this.feature.structureAnswers[3], ".mp3", this.feature);
                // finishDelayMs goes to applyTiming here, unlike the zeros of step 0, before step
                // 4 ends the chain in afterWrongAnswer.
                this.feature.applyTiming(this.feature.finishDelayMs, 0);
                this.feature.handler.postDelayed(new StructureStepTask(this.feature, 4), this.feature.durationMs2);
                return;
            }
            case 4: {
                FeatureG67.afterWrongAnswer(this.feature);
                return;
            }
            case 5: {
                this.feature.playVoice(FeatureG67.partD7Files[76]);
                this.feature.applyTiming(0, 0);
                this.feature.handler.postDelayed(new StructureStepTask(this.feature, 6), this.feature.durationMs2);
                return;
            }
            case 6: {
                this.feature.playVoice(FeatureG67.partD7Files[77]);
                this.feature.applyTiming(0, 0);
                this.feature.handler.postDelayed(new StructureStepTask(this.feature, 7), this.feature.durationMs2);
                return;
            }
            case 7: {
                // Both finalSlots[2] and finalSlots[3] are compared with questionCode(3,
                // structureAnswers[2]). A match in either slot plays the structureAnswers[2] clip
                // and sets selectedStructure to 1. Otherwise the structureAnswers[3] clip plays
                // and selectedStructure becomes 2.
                if (this.feature.finalSlots[2] == FeatureG67.questionCode(3, this.feature.structureAnswers[2]) || this.feature.finalSlots[3] == FeatureG67.questionCode(3, this.feature.structureAnswers[2])) {
                    s = DebugLog.concat(new StringBuilder("structure30"), this.feature.structureAnswers[2], ".mp3");
                    this.feature.selectedStructure = 1;
                } else {
                    s = DebugLog.concat(new StringBuilder("structure30"), this.feature.structureAnswers[3], ".mp3");
                    this.feature.selectedStructure = 2;
                }
                this.feature.playVoice(s);
                this.feature.applyTiming(0, 0);
                this.feature.handler.postDelayed(new StructureStepTask(this.feature, 8), this.feature.durationMs2);
                return;
            }
            case 8: {
                this.feature.playVoice(FeatureG67.partD7Files[19]);
                this.feature.applyTiming(0, 0);
                this.feature.handler.postDelayed(new StructureStepTask(this.feature, 9), this.feature.durationMs2);
                return;
            }
            case 9: {
                // Only finalSlots[2] is tested here, against the codes of both structure answers,
                // and the plain "structure" prefix is used. A match plays the clip numbered by
                // finalSlots[3]; otherwise it plays the clip numbered by finalSlots[2], so the
                // slot holding no known code is the one spoken.
                if (this.feature.finalSlots[2] == FeatureG67.questionCode(3, this.feature.structureAnswers[2]) || this.feature.finalSlots[2] == FeatureG67.questionCode(3, this.feature.structureAnswers[3])) {
                    s = DebugLog.concat(new StringBuilder("structure"), this.feature.finalSlots[3], ".mp3");
                } else {
                    s = DebugLog.concat(new StringBuilder("structure"), this.feature.finalSlots[2], ".mp3");
                }
                this.feature.playVoice(s);
                // effectStageH is the timing argument for this clip, as in step 22.
                this.feature.applyTiming(this.feature.effectStageH, 0);
                this.feature.handler.postDelayed(new StructureStepTask(this.feature, 10), this.feature.durationMs2);
                return;
            }
            case 10: {
                value = FeatureG67.currentQuestionIndex;
                // The wrong-answer panel is shown with 9 before clip 20 plays; step 23 does the
                // same.
                this.feature.showWrongAnswerPanel(9);
                this.feature.playVoice(FeatureG67.partD7Files[20]);
                this.feature.applyTiming(0, 0);
                this.feature.handler.postDelayed(new StructureStepTask(this.feature, 11), this.feature.durationMs2);
                return;
            }
            case 11: {
                // A selectedStructure of 1 from step 7 picks structureAnswers[3], and 2 or any
                // other value picks structureAnswers[2]. The field is reset to 0 afterwards, so
                // reaching step 11 again without step 7 falls to structureAnswers[2].
                if (this.feature.selectedStructure == 1) {
                    builder = new StringBuilder("structure30");
                    value = this.feature.structureAnswers[3];
                } else {
                    builder = new StringBuilder("structure30");
                    value = this.feature.structureAnswers[2];
                }
                s = DebugLog.concat(builder, value, ".mp3");
                this.feature.playVoice(s);
                this.feature.applyTiming(0, 0);
                this.feature.selectedStructure = 0;
                this.feature.handler.postDelayed(new StructureStepTask(this.feature, 12), this.feature.durationMs2);
                return;
            }
            case 12: {
                this.feature.playVoice(FeatureG67.partD7Files[73]);
                // closingDelay sets the timing of clip 73 before step 15 begins the optional
                // error-message clips.
                this.feature.applyTiming(this.feature.closingDelay, 0);
                this.feature.handler.postDelayed(new StructureStepTask(this.feature, 15), this.feature.durationMs2);
                return;
            }
            case 13: {
                target = this.feature;
                // A correctAnswers[2] of 0 plays clip 15, 1 plays 16, and any other value plays
                // 17. Each case uses limitA and ends through step 25.
                if (target.correctAnswers[2] == 0) {
                    value = 15;
                    target.playVoice(FeatureG67.partD7Files[value]);
                    this.feature.applyTiming(this.feature.limitA, 0);
                    this.feature.handler.postDelayed(new StructureStepTask(this.feature, 25), this.feature.durationMs2);
                    return;
                }
                if (target.correctAnswers[2] == 1) {
                    value = 16;
                    target.playVoice(FeatureG67.partD7Files[value]);
                    this.feature.applyTiming(this.feature.limitA, 0);
                    this.feature.handler.postDelayed(new StructureStepTask(this.feature, 25), this.feature.durationMs2);
                    return;
                }
                value = 17;
                target.playVoice(FeatureG67.partD7Files[value]);
                this.feature.applyTiming(this.feature.limitA, 0);
                this.feature.handler.postDelayed(new StructureStepTask(this.feature, 25), this.feature.durationMs2);
                return;
            }
            case 14: {
                // While no exam is started, finished or in correction and pageStart is above 0,
                // pageStart drops by one (1 becomes 0, for example) and tickWaitTimeLock runs. A
                // run with pageStart at 0, or with any flag set, hides extraLayout (8 is
                // View.GONE) and calls resumeOrRestart instead.
                if (!ExamConstants.isStarted && !ExamConstants.isFinished && !ExamConstants.isCorrectionMode && (value = ExamConstants.pageStart) > 0) {
                    ExamConstants.pageStart = value - 1;
                    FeatureG67.tickWaitTimeLock(this.feature);
                    return;
                }
                this.feature.extraLayout.setVisibility(8);
                FeatureG67.resumeOrRestart(this.feature);
                return;
            }
            case 15: {
                // The extra clip and stage 16 run only when errorMessage is "1". Otherwise the
                // walkthrough jumps straight to cue75ThenAnswerStep19.
                if (ExamConstants.errorMessage.equals("1")) {
                    value = FeatureG67.currentQuestionIndex;
                    // The path is built from newPathBuilder, examBoardName, currentLabel and "D",
                    // then currentQuestionIndex and "b1.mp3". This branch calls no applyTiming
                    // before durationMs2 is read.
                    AudioPlayer.play(AudioPlayer.newPathBuilder(this.feature).append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"), FeatureG67.currentQuestionIndex, "b1.mp3", this.feature);
                    this.feature.handler.postDelayed(new StructureStepTask(this.feature, 16), this.feature.durationMs2);
                } else {
                    FeatureG67.cue75ThenAnswerStep19(this.feature);
                }
                return;
            }
            case 16: {
                // The celebration animation is cleared and set GONE before clip 74 plays. Step 18
                // and the code after the switch do the same before moving on.
                this.feature.lottieCelebrate.clearAnimation();
                this.feature.lottieCelebrate.setVisibility(8);
                this.feature.playVoice(FeatureG67.partD7Files[74]);
                this.feature.applyTiming(this.feature.topMargin, 0);
                this.feature.handler.postDelayed(new StructureStepTask(this.feature, 17), this.feature.durationMs2);
                return;
            }
            case 17: {
                // Same check as step 15, but with the "b2.mp3" clip, leading to step 18. Without
                // the error message, the walkthrough again goes straight to cue75ThenAnswerStep19.
                if (ExamConstants.errorMessage.equals("1")) {
                    value = FeatureG67.currentQuestionIndex;
                    AudioPlayer.play(AudioPlayer.newPathBuilder(this.feature).append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"), FeatureG67.currentQuestionIndex, "b2.mp3", this.feature);
                    this.feature.handler.postDelayed(new StructureStepTask(this.feature, 18), this.feature.durationMs2);
                } else {
                    FeatureG67.cue75ThenAnswerStep19(this.feature);
                }
                return;
            }
            case 18: {
                this.feature.lottieCelebrate.clearAnimation();
                this.feature.lottieCelebrate.setVisibility(8);
                FeatureG67.cue75ThenAnswerStep19(this.feature);
                return;
            }
            case 19: {
                FeatureG67.afterWrongAnswer(this.feature);
                return;
            }
            case 20: {
                // Steps 20 to 24 and 26 to 28 form a second walkthrough: clips 76, 22 and 77, then
                // the structure30 clips for structureAnswers[2] and [3] with clip 78 between them,
                // then clip 73.
                this.feature.playVoice(FeatureG67.partD7Files[76]);
                this.feature.applyTiming(0, 0);
                this.feature.handler.postDelayed(new StructureStepTask(this.feature, 21), this.feature.durationMs2);
                return;
            }
            case 21: {
                this.feature.playVoice(FeatureG67.partD7Files[22]);
                this.feature.applyTiming(0, 0);
                this.feature.handler.postDelayed(new StructureStepTask(this.feature, 22), this.feature.durationMs2);
                return;
            }
            case 22: {
                this.feature.playVoice(FeatureG67.partD7Files[77]);
                this.feature.applyTiming(this.feature.effectStageH, 0);
                this.feature.handler.postDelayed(new StructureStepTask(this.feature, 23), this.feature.durationMs2);
                return;
            }
            case 23: {
                value = FeatureG67.currentQuestionIndex;
                this.feature.showWrongAnswerPanel(9);
                // After the wrong-answer panel appears, the structureAnswers[2] clip plays, as in
                // step 0.
                AudioPlayer.play(new StringBuilder("structure30"), this.feature.structureAnswers[2], ".mp3", this.feature);
                this.feature.applyTiming(0, 0);
                this.feature.handler.postDelayed(new StructureStepTask(this.feature, 24), this.feature.durationMs2);
                return;
            }
            case 24: {
                this.feature.playVoice(FeatureG67.partD7Files[78]);
                this.feature.applyTiming(0, 0);
                // Step 24 continues at step 26, because step 25 belongs to the chain that starts
                // at step 2.
                this.feature.handler.postDelayed(new StructureStepTask(this.feature, 26), this.feature.durationMs2);
                return;
            }
            case 25: {
                // End of the 2, 13, 25 chain; onAnswerEnd takes over and nothing more is posted
                // here.
                FeatureG67.onAnswerEnd(this.feature);
                return;
            }
            case 26: {
                value = FeatureG67.currentQuestionIndex;
                AudioPlayer.play(new StringBuilder("structure30"), this.feature.structureAnswers[3], ".mp3", this.feature);
                this.feature.applyTiming(0, 0);
                this.feature.handler.postDelayed(new StructureStepTask(this.feature, 27), this.feature.durationMs2);
                return;
            }
            case 27: {
                this.feature.playVoice(FeatureG67.partD7Files[73]);
                this.feature.applyTiming(this.feature.closingDelay, 0);
                // closingDelay times clip 73 here as in step 12, but the chain then goes to step
                // 28 rather than 15.
                this.feature.handler.postDelayed(new StructureStepTask(this.feature, 28), this.feature.durationMs2);
                return;
            }
            case 28: {
                if (ExamConstants.errorMessage.equals("1")) {
                    value = FeatureG67.currentQuestionIndex;
                    // With errorMessage "1", the "b1.mp3" clip plays and step 29, which has no
                    // case, is handled by the code after the switch.
                    AudioPlayer.play(AudioPlayer.newPathBuilder(this.feature).append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"), FeatureG67.currentQuestionIndex, "b1.mp3", this.feature);
                    this.feature.handler.postDelayed(new StructureStepTask(this.feature, 29), this.feature.durationMs2);
                } else {
                    // When errorMessage is not "1", this chain ends in cue75ThenSequence2 rather than
                    // cue75ThenAnswerStep19.
                    FeatureG67.cue75ThenSequence2(this.feature);
                }
                return;
            }
        }
        // Reached by step 29 and any unlisted step. It hides the animation and plays clip 74 with
        // topMargin timing, as step 16 does, then posts FeatureG67Sequence at step 0 instead of
        // another StructureStepTask.
        this.feature.lottieCelebrate.clearAnimation();
        this.feature.lottieCelebrate.setVisibility(8);
        this.feature.playVoice(FeatureG67.partD7Files[74]);
        this.feature.applyTiming(this.feature.topMargin, 0);
        this.feature.handler.postDelayed(new FeatureG67Sequence(this.feature, 0), this.feature.durationMs2);
    }
}

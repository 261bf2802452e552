/*
 * Runs one stage of a spoken answer walkthrough per call, then schedules the next stage by posting
 * a new AnswerStepTask with a new step number on the feature's handler. Most timed stages play one
 * clip from FeatureG45.partD4ClipFiles, call initVoiceDelay, and post the follow-up after
 * delayMillis. Because of this, a walkthrough unfolds as a series of handler callbacks rather than
 * inside one call. All progress lives in the shared FeatureG45 object and in ExamConstants
 * statics; the task itself holds only its step number. Chains end by handing control to a
 * FeatureG45 static method such as onDynamicAnswerEnd, playHintSound or one of the announce
 * methods.
 */
package app.feature.steps;

import app.audio.CueStep;
import app.settings.ExamConstants;
import com.alrerio.abrsm8.feature.FeatureG45;

public final class AnswerStepTask
        implements Runnable {
    /**
     * Selects which stage run executes. It is final, so moving on always means posting a new
     * instance, never changing this one.
     */
    public final int step;
    /**
     * Shared state that every stage works on: answers, expected steps, the handler, delayMillis
     * and the layouts are all reached through this object.
     */
    public final FeatureG45 feature;

    public AnswerStepTask(FeatureG45 featureG45, int n) {
        this.step = n;
        this.feature = featureG45;
    }

    @Override
    public final void run() {
        FeatureG45 target;
        int value;
        // The stages form several chains: 0 to 5, 8 to 12, 13 to 14, 15 then 17 or 18, 19 to 22,
        // 23 to 24, 25 then 27, and 28 then 29 (the code after the switch) then 30. Stages 6, 7,
        // 16 and 26 act on their own without posting another AnswerStepTask.
        switch (this.step) {
            case 0: {
                // Answers and expected steps are offset by one throughout: userAnswers[1] pairs
                // with answerSteps[0], [2] with [1], and [3] with [2].
                if (this.feature.userAnswers[1] != this.feature.answerSteps[0]) {
                    this.feature.dynamicButtonAnswer1Out();
                }
                // All three branches of stage 0 play clip 11, pass 0 to initVoiceDelay and queue
                // stage 1. So the outcome of this stage depends on neither errorMessage nor the
                // answers; only the dynamicButtonAnswer1Out call above does.
                if (ExamConstants.errorMessage.equals("1") || ExamConstants.errorMessage.equals("1")) {
                    this.feature.playVoiceClip(FeatureG45.partD4ClipFiles[11]);
                    this.feature.initVoiceDelay(0);
                    // delayMillis is read only after playVoiceClip and initVoiceDelay have run, so
                    // any value they leave in it sets the wait before the next stage. The same
                    // order recurs in every timed stage below.
                    this.feature.handler.postDelayed(new AnswerStepTask(this.feature, 1), this.feature.delayMillis);
                    return;
                }
                if (this.feature.userAnswers[1] != this.feature.answerSteps[0] || this.feature.userAnswers[2] != this.feature.answerSteps[1]) {
                    this.feature.playVoiceClip(FeatureG45.partD4ClipFiles[11]);
                    this.feature.initVoiceDelay(0);
                    this.feature.handler.postDelayed(new AnswerStepTask(this.feature, 1), this.feature.delayMillis);
                    return;
                }
                this.feature.playVoiceClip(FeatureG45.partD4ClipFiles[11]);
                this.feature.initVoiceDelay(0);
                this.feature.handler.postDelayed(new AnswerStepTask(this.feature, 1), this.feature.delayMillis);
                return;
            }
            case 1: {
                target = this.feature;
                // A first answer of 0 selects clip 12, and any other value selects clip 13; stage
                // 2 follows either way.
                if (target.userAnswers[1] == 0) {
                    value = 12;
                    target.playVoiceClip(FeatureG45.partD4ClipFiles[value]);
                    this.feature.initVoiceDelay(0);
                    this.feature.handler.postDelayed(new AnswerStepTask(this.feature, 2), this.feature.delayMillis);
                    return;
                }
                value = 13;
                target.playVoiceClip(FeatureG45.partD4ClipFiles[value]);
                this.feature.initVoiceDelay(0);
                this.feature.handler.postDelayed(new AnswerStepTask(this.feature, 2), this.feature.delayMillis);
                return;
            }
            case 2: {
                target = this.feature;
                target.playVoiceClip(FeatureG45.partD4ClipFiles[19]);
                // Stage 2 passes maxCountB to initVoiceDelay instead of 0, the same argument that
                // stages 9, 15, 20 and 28 use after their clips.
                this.feature.initVoiceDelay(this.feature.maxCountB);
                this.feature.handler.postDelayed(new AnswerStepTask(this.feature, 3), this.feature.delayMillis);
                return;
            }
            case 3: {
                target = this.feature;
                target.playVoiceClip(FeatureG45.partD4ClipFiles[18]);
                this.feature.initVoiceDelay(0);
                // The clip is started before the second-answer mark is shown. The mark appears
                // only for a wrong second answer, and stage 4 is queued either way.
                if (this.feature.userAnswers[2] != this.feature.answerSteps[1]) {
                    this.feature.dynamicButtonAnswer2Out();
                }
                this.feature.handler.postDelayed(new AnswerStepTask(this.feature, 4), this.feature.delayMillis);
                return;
            }
            case 4: {
                target = this.feature;
                // Example: a userAnswers[2] of 0 plays clip 15, 1 plays 16, and any other value,
                // such as 3, plays 17. In every case finalCounter, not 0, goes to initVoiceDelay
                // before stage 5 is queued.
                if (target.userAnswers[2] == 0) {
                    value = 15;
                    target.playVoiceClip(FeatureG45.partD4ClipFiles[value]);
                    this.feature.initVoiceDelay(this.feature.finalCounter);
                    this.feature.handler.postDelayed(new AnswerStepTask(this.feature, 5), this.feature.delayMillis);
                    return;
                }
                if (target.userAnswers[2] == 1) {
                    value = 16;
                    target.playVoiceClip(FeatureG45.partD4ClipFiles[value]);
                    this.feature.initVoiceDelay(this.feature.finalCounter);
                    this.feature.handler.postDelayed(new AnswerStepTask(this.feature, 5), this.feature.delayMillis);
                    return;
                }
                value = 17;
                target.playVoiceClip(FeatureG45.partD4ClipFiles[value]);
                this.feature.initVoiceDelay(this.feature.finalCounter);
                this.feature.handler.postDelayed(new AnswerStepTask(this.feature, 5), this.feature.delayMillis);
                return;
            }
            case 5: {
                // End of the 0 to 5 chain; nothing further is posted from here.
                FeatureG45.onDynamicAnswerEnd(this.feature);
                return;
            }
            case 6: {
                // Countdown tick: while no exam is started, finished or being corrected and
                // pageStart is above 0, pageStart drops by one (3 becomes 2, for example) and
                // updateWaitTimer runs. Any set flag, or a pageStart of 0 or below, ends the wait
                // instead.
                if (!ExamConstants.isStarted && !ExamConstants.isFinished && !ExamConstants.isCorrectionMode && (value = ExamConstants.pageStart) > 0) {
                    ExamConstants.pageStart = value - 1;
                    FeatureG45.updateWaitTimer(this.feature);
                    return;
                }
                // 8 is View.GONE, so the time-lock layout is hidden before resumeOrRestart is
                // called.
                this.feature.timeLockLayout.setVisibility(8);
                FeatureG45.resumeOrRestart(this.feature);
                return;
            }
            case 7: {
                target = this.feature;
                // Stage 7 marks a wrong first answer, then plays the hint sound; no further stage
                // is posted from here.
                if (target.userAnswers[1] != target.answerSteps[0]) {
                    this.feature.dynamicButtonAnswer1Out();
                }
                // no effect: the hint sound plays either way
                if (!ExamConstants.errorMessage.equals("1") && !ExamConstants.errorMessage.equals("1") && this.feature.userAnswers[1] == this.feature.answerSteps[0] && this.feature.userAnswers[2] == this.feature.answerSteps[1]) {
                }
                FeatureG45.playHintSound(this.feature);
                return;
            }
            case 8: {
                target = this.feature;
                // Stage 8 starts the second chain. It branches three ways on the first answer (0
                // gives clip 15, 1 gives 16, anything else 17) with a voice delay of 0. Stages 9
                // to 12 then repeat the clips, delays and end call of stages 2 to 5.
                if (target.userAnswers[1] == 0) {
                    value = 15;
                    target.playVoiceClip(FeatureG45.partD4ClipFiles[value]);
                    this.feature.initVoiceDelay(0);
                    this.feature.handler.postDelayed(new AnswerStepTask(this.feature, 9), this.feature.delayMillis);
                    return;
                }
                if (target.userAnswers[1] == 1) {
                    value = 16;
                    target.playVoiceClip(FeatureG45.partD4ClipFiles[value]);
                    this.feature.initVoiceDelay(0);
                    this.feature.handler.postDelayed(new AnswerStepTask(this.feature, 9), this.feature.delayMillis);
                    return;
                }
                value = 17;
                target.playVoiceClip(FeatureG45.partD4ClipFiles[value]);
                this.feature.initVoiceDelay(0);
                this.feature.handler.postDelayed(new AnswerStepTask(this.feature, 9), this.feature.delayMillis);
                return;
            }
            case 9: {
                target = this.feature;
                target.playVoiceClip(FeatureG45.partD4ClipFiles[19]);
                this.feature.initVoiceDelay(this.feature.maxCountB);
                this.feature.handler.postDelayed(new AnswerStepTask(this.feature, 10), this.feature.delayMillis);
                return;
            }
            case 10: {
                target = this.feature;
                target.playVoiceClip(FeatureG45.partD4ClipFiles[18]);
                this.feature.initVoiceDelay(0);
                if (this.feature.userAnswers[2] != this.feature.answerSteps[1]) {
                    this.feature.dynamicButtonAnswer2Out();
                }
                this.feature.handler.postDelayed(new AnswerStepTask(this.feature, 11), this.feature.delayMillis);
                return;
            }
            case 11: {
                target = this.feature;
                if (target.userAnswers[2] == 0) {
                    value = 15;
                    target.playVoiceClip(FeatureG45.partD4ClipFiles[value]);
                    this.feature.initVoiceDelay(this.feature.finalCounter);
                    this.feature.handler.postDelayed(new AnswerStepTask(this.feature, 12), this.feature.delayMillis);
                    return;
                }
                if (target.userAnswers[2] == 1) {
                    value = 16;
                    target.playVoiceClip(FeatureG45.partD4ClipFiles[value]);
                    this.feature.initVoiceDelay(this.feature.finalCounter);
                    this.feature.handler.postDelayed(new AnswerStepTask(this.feature, 12), this.feature.delayMillis);
                    return;
                }
                value = 17;
                target.playVoiceClip(FeatureG45.partD4ClipFiles[value]);
                this.feature.initVoiceDelay(this.feature.finalCounter);
                this.feature.handler.postDelayed(new AnswerStepTask(this.feature, 12), this.feature.delayMillis);
                return;
            }
            case 12: {
                FeatureG45.onDynamicAnswerEnd(this.feature);
                return;
            }
            case 13: {
                target = this.feature;
                // A wrong first answer is marked, and playSection1Hint is deferred by 100 ms
                // through stage 14; a right answer calls it at once. Stages 17, 21 and 25 and the
                // code after the switch use the same pattern of marking, then waiting 100 ms.
                if (target.userAnswers[1] != target.answerSteps[0]) {
                    System.out.println("!!! dynamicAnsBox.imageAns1Out();");
                    this.feature.dynamicButtonAnswer1Out();
                    this.feature.handler.postDelayed(new AnswerStepTask(this.feature, 14), 100L);
                    return;
                }
                FeatureG45.playSection1Hint(this.feature);
                return;
            }
            case 14: {
                FeatureG45.playSection1Hint(this.feature);
                return;
            }
            case 15: {
                // value is first loaded with questionNo and is overwritten with the clip index in
                // each branch that plays a clip. Outside part 1 the clip depends on the first
                // answer: 1 gives 29, 2 gives 30 and 4 gives 32. For any other answer, such as 3,
                // no clip plays, yet initVoiceDelay still runs and stage 17 is still queued. In
                // part 1, clip 25 plays regardless of the answer.
                value = FeatureG45.questionNo;
                target = this.feature;
                if (ExamConstants.partNumber != 1) {
                    if (target.userAnswers[1] == 1) {
                        value = 29;
                        target.playVoiceClip(FeatureG45.partD4ClipFiles[value]);
                    } else if (this.feature.userAnswers[1] == 2) {
                        value = 30;
                        target.playVoiceClip(FeatureG45.partD4ClipFiles[value]);
                    } else if (this.feature.userAnswers[1] == 4) {
                        value = 32;
                        target.playVoiceClip(FeatureG45.partD4ClipFiles[value]);
                    }
                } else {
                    value = 25;
                    target.playVoiceClip(FeatureG45.partD4ClipFiles[value]);
                }
                this.feature.initVoiceDelay(this.feature.maxCountB);
                this.feature.handler.postDelayed(new AnswerStepTask(this.feature, 17), this.feature.delayMillis);
                return;
            }
            case 16: {
                // Stage 16 posts a CueStep built from this task and 27 with no delay, so control
                // passes to CueStep rather than to another AnswerStepTask.
                this.feature.handler.postDelayed(new CueStep(this, 27), 0L);
                return;
            }
            case 17: {
                target = this.feature;
                // The second answer is checked against answerSteps[1]. A mismatch waits 100 ms in
                // stage 18 before announceRightChoiceOne; a match announces at once.
                if (target.userAnswers[2] != target.answerSteps[1]) {
                    System.out.println("!!! dynamicAnsBox.imageAns2Out();");
                    this.feature.dynamicButtonAnswer2Out();
                    this.feature.handler.postDelayed(new AnswerStepTask(this.feature, 18), 100L);
                    return;
                }
                FeatureG45.announceRightChoiceOne(this.feature);
                return;
            }
            case 18: {
                FeatureG45.announceRightChoiceOne(this.feature);
                return;
            }
            case 19: {
                value = FeatureG45.questionNo;
                target = this.feature;
                if (ExamConstants.partNumber != 1) {
                    // Works like stage 15 but keyed on the second answer: 5 gives clip 33, 6 gives
                    // 34, 11 gives 37, and any other value plays nothing. Part 1 plays clip 26.
                    // The voice delay here is 0, and stage 20 follows.
                    if (target.userAnswers[2] == 5) {
                        value = 33;
                        target.playVoiceClip(FeatureG45.partD4ClipFiles[value]);
                    } else if (this.feature.userAnswers[2] == 6) {
                        value = 34;
                        target.playVoiceClip(FeatureG45.partD4ClipFiles[value]);
                    } else if (this.feature.userAnswers[2] == 11) {
                        value = 37;
                        target.playVoiceClip(FeatureG45.partD4ClipFiles[value]);
                    }
                } else {
                    value = 26;
                    target.playVoiceClip(FeatureG45.partD4ClipFiles[value]);
                }
                this.feature.initVoiceDelay(0);
                this.feature.handler.postDelayed(new AnswerStepTask(this.feature, 20), this.feature.delayMillis);
                return;
            }
            case 20: {
                target = this.feature;
                // Clip 27 plays with a maxCountB voice delay before the third-answer check in
                // stage 21.
                target.playVoiceClip(FeatureG45.partD4ClipFiles[27]);
                this.feature.initVoiceDelay(this.feature.maxCountB);
                this.feature.handler.postDelayed(new AnswerStepTask(this.feature, 21), this.feature.delayMillis);
                return;
            }
            case 21: {
                target = this.feature;
                // The third answer pairs with answerSteps[2]. A mismatch marks it and defers
                // announceLeftChoice by 100 ms through stage 22.
                if (target.userAnswers[3] != target.answerSteps[2]) {
                    System.out.println("!!! dynamicAnsBox.imageAns3Out();");
                    this.feature.dynamicButtonAnswer3Out();
                    this.feature.handler.postDelayed(new AnswerStepTask(this.feature, 22), 100L);
                    return;
                }
                FeatureG45.announceLeftChoice(this.feature);
                return;
            }
            case 22: {
                FeatureG45.announceLeftChoice(this.feature);
                return;
            }
            case 23: {
                value = FeatureG45.questionNo;
                target = this.feature;
                if (ExamConstants.partNumber != 1) {
                    // Uses the same 5, 6 and 11 mapping as stage 19, but on the third answer, and
                    // part 1 plays clip 28. The finalCounter delay precedes stage 24, which ends
                    // the chain through onDynamicAnswerEnd.
                    if (target.userAnswers[3] == 5) {
                        value = 33;
                        target.playVoiceClip(FeatureG45.partD4ClipFiles[value]);
                    } else if (this.feature.userAnswers[3] == 6) {
                        value = 34;
                        target.playVoiceClip(FeatureG45.partD4ClipFiles[value]);
                    } else if (this.feature.userAnswers[3] == 11) {
                        value = 37;
                        target.playVoiceClip(FeatureG45.partD4ClipFiles[value]);
                    }
                } else {
                    value = 28;
                    target.playVoiceClip(FeatureG45.partD4ClipFiles[value]);
                }
                this.feature.initVoiceDelay(this.feature.finalCounter);
                this.feature.handler.postDelayed(new AnswerStepTask(this.feature, 24), this.feature.delayMillis);
                return;
            }
            case 24: {
                FeatureG45.onDynamicAnswerEnd(this.feature);
                return;
            }
            case 25: {
                target = this.feature;
                if (target.userAnswers[1] != target.answerSteps[0]) {
                    System.out.println("!!! dynamicAnsBox.imageAns1Out();");
                    this.feature.dynamicButtonAnswer1Out();
                    this.feature.handler.postDelayed(new AnswerStepTask(this.feature, 27), 100L);
                    return;
                }
                FeatureG45.announceMidChoice(this.feature);
                return;
            }
            case 26: {
                // Acts only while resultPanel is GONE (8). A shown tutorial takes precedence and
                // calls resumeOrRestart; otherwise debug mode repeats the question. With neither
                // flag set, or with the panel visible, nothing happens and nothing is posted.
                if (this.feature.resultPanel.getVisibility() == 8) {
                    if (ExamConstants.isTutorialShown) {
                        FeatureG45.resumeOrRestart(this.feature);
                    } else if (ExamConstants.isDebugMode) {
                        this.feature.repeatQuestion();
                    }
                }
                return;
            }
            case 27: {
                FeatureG45.announceMidChoice(this.feature);
                return;
            }
            // Case order inside the switch has no effect. Stage 30 is the delayed target of the
            // mismatch branch after the switch.
            case 30: {
                FeatureG45.announceSecondAnswer(this.feature);
                return;
            }
            case 28: {
                value = FeatureG45.questionNo;
                target = this.feature;
                if (ExamConstants.partNumber != 1) {
                    // Matches stage 15 except that the first-answer value for clip 30 is 3 rather
                    // than 2. It queues stage 29, which has no case and is handled by the code
                    // after the switch.
                    if (target.userAnswers[1] == 1) {
                        value = 29;
                        target.playVoiceClip(FeatureG45.partD4ClipFiles[value]);
                    } else if (this.feature.userAnswers[1] == 3) {
                        value = 30;
                        target.playVoiceClip(FeatureG45.partD4ClipFiles[value]);
                    } else if (this.feature.userAnswers[1] == 4) {
                        value = 32;
                        target.playVoiceClip(FeatureG45.partD4ClipFiles[value]);
                    }
                } else {
                    value = 25;
                    target.playVoiceClip(FeatureG45.partD4ClipFiles[value]);
                }
                this.feature.initVoiceDelay(this.feature.maxCountB);
                this.feature.handler.postDelayed(new AnswerStepTask(this.feature, 29), this.feature.delayMillis);
                return;
            }
        }
        // Reached by stage 29 and by any step not listed above. It repeats the second-answer
        // check; a mismatch waits 100 ms in stage 30 before the same announcement, as stages 17
        // and 18 do for the second answer of the two-answer sequences.
        target = this.feature;
        if (target.userAnswers[2] != target.answerSteps[1]) {
            System.out.println("!!! dynamicAnsBox.imageAns2Out();");
            this.feature.dynamicButtonAnswer2Out();
            this.feature.handler.postDelayed(new AnswerStepTask(this.feature, 30), 100L);
            return;
        }
        FeatureG45.announceSecondAnswer(this.feature);
    }
}

/*
 * Runs one numbered step of chained audio-and-UI sequences on a FeatureG45 screen. run() switches
 * on the step index fixed at construction and usually plays a clip through playVoiceClip and calls
 * initVoiceDelay. It then posts a new FeatureG45Step6, or another step class, on the feature's
 * Handler so the chain advances after feature.delayMillis. All state lives on the shared feature
 * object and on static fields of FeatureG45 and ExamConstants, so each step relies on earlier
 * steps having set fields such as bufferCountA4, userAnswers and answerSteps. Several chains share
 * the index space: 0 to 7 then 9 for the style answer, 18 for the end-of-part layout, and 22 to 28
 * for checking a multi-part answer that ends in onDynamicAnswerEnd.
 */
package app.feature.steps;

import android.os.Handler;
import android.view.View;

import com.alrerio.abrsm8.R;
import app.audio.CueStep;
import app.base.ScaledActivity;
import app.settings.ExamConstants;
import com.alrerio.abrsm8.feature.FeatureG45;

/**
 * One step of the FeatureG45 answer/feedback sequence: each step plays a clip,
 * updates the UI and schedules the following step.
 */
public final class FeatureG45Step6 implements Runnable {
    /**
     * Selects the branch taken in run(); it never changes, so every scheduled follow-up is a fresh
     * instance carrying its own index.
     */
    public final int stepIndex;
    /**
     * Shared state for every step: each branch reads or mutates it, and every follow-up is built
     * with this same instance.
     */
    public final FeatureG45 feature;

    /**
     * Only stores the arguments; nothing happens until a Handler runs the instance.
     */
    public FeatureG45Step6(FeatureG45 feature, int stepIndex) {
        this.stepIndex = stepIndex;
        this.feature = feature;
    }

    /**
     * Runs on the thread of the Handler that posted it; each branch either posts a follow-up and
     * returns, or finishes by calling into FeatureG45 or without scheduling anything.
     */
    @Override
    public final void run() {
        switch (this.stepIndex) {
            case 0:
                // A match between answerPart370 and the first bonus answer goes straight to step
                // 3; a mismatch plays clip 12 and runs steps 1 and 2 first. Both paths play clip
                // 41 just before step 3, so they converge on the same clip sequence from there.
                if (this.feature.answerPart370 == this.feature.bonusAnswers[0]) {
                    this.feature.playVoiceClip(FeatureG45.partD3ClipFiles[41]);
                    // delayMillis is read after initVoiceDelay returns, so this call has to stay
                    // before the postDelayed that uses it; the same order holds in every branch
                    // below.
                    this.feature.initVoiceDelay(0);
                    this.feature.handler.postDelayed(new FeatureG45Step6(this.feature, 3), this.feature.delayMillis);
                } else {
                    this.feature.playVoiceClip(FeatureG45.partD3ClipFiles[12]);
                    this.feature.initVoiceDelay(0);
                    this.feature.handler.postDelayed(new FeatureG45Step6(this.feature, 1), this.feature.delayMillis);
                }

                return;
            case 1:
                // Maps bonusAnswers[0] values 1 to 4 onto clips 5 to 8, for example 3 plays clip
                // 7; any other value plays nothing, but the chain still continues to step 2.
                if (this.feature.bonusAnswers[0] == 1) {
                    this.feature.playVoiceClip(FeatureG45.partD3ClipFiles[5]);
                } else if (this.feature.bonusAnswers[0] == 2) {
                    this.feature.playVoiceClip(FeatureG45.partD3ClipFiles[6]);
                } else if (this.feature.bonusAnswers[0] == 3) {
                    this.feature.playVoiceClip(FeatureG45.partD3ClipFiles[7]);
                } else if (this.feature.bonusAnswers[0] == 4) {
                    this.feature.playVoiceClip(FeatureG45.partD3ClipFiles[8]);
                }

                this.feature.initVoiceDelay(0);
                this.feature.handler.postDelayed(new FeatureG45Step6(this.feature, 2), this.feature.delayMillis);
                return;
            case 2:
                this.feature.playVoiceClip(FeatureG45.partD3ClipFiles[41]);
                this.feature.initVoiceDelay(0);
                this.feature.handler.postDelayed(new FeatureG45Step6(this.feature, 3), this.feature.delayMillis);
                return;
            case 3:
                // The style clip comes from styleResults[2][0]. initVoiceDelay receives
                // bufferCountI3 instead of 0, and the wait before step 4 is delayMillis plus
                // bufferCountQ3.
                this.feature.playVoiceClip(FeatureG45.styleSoundFile(this.feature.styleResults[2][0]));
                this.feature.initVoiceDelay(this.feature.bufferCountI3);
                this.feature.handler.postDelayed(new FeatureG45Step6(this.feature, 4), this.feature.delayMillis + this.feature.bufferCountQ3);
                return;
            case 4:
                this.feature.playVoiceClip(FeatureG45.partD3ClipFiles[42]);
                this.feature.initVoiceDelay(0);
                System.out.println("!!! styleAnswerCase9h, dim selected answer 3, animation");
                this.feature.resizeAnswerButton(this.feature.ans03NineButton);
                // Copies the entry of choiceOrderY3 at position bufferCountA4 into bufferCountC4
                // and sets bufferCountE4 to 17, so both are already on the feature when step 5
                // runs.
                this.feature.bufferCountC4 = this.feature.choiceOrderY3[this.feature.bufferCountA4];
                this.feature.bufferCountE4 = 17;
                this.feature.handler.postDelayed(new FeatureG45Step6(this.feature, 5), this.feature.delayMillis);
                return;
            case 5:
                // Ends this pass of the chain; nothing is posted here, so what follows is up to
                // playReasonSound.
                FeatureG45.playReasonSound(this.feature);
                return;
            case 6:
                System.out.println("!!! styleAnswerCase9j, out selected answer 3, animation");
                this.feature.showWrongAnswerOutStyle();
                // Waits a fixed 100 ms instead of delayMillis, because this step starts no clip.
                this.feature.handler.postDelayed(new FeatureG45Step6(this.feature, 7), 100L);
                return;
            case 7:
                // Reads choiceOrderY3 at the same bufferCountA4 position that step 4 used, because
                // the increment below comes after the clip is chosen.
                this.feature.playVoiceClip(FeatureG45.styleSoundFile(this.feature.choiceOrderY3[this.feature.bufferCountA4]));
                this.feature.initVoiceDelay(this.feature.bufferCountM3b);
                // Advancing the index here makes the next pass through steps 4 and 7 use the
                // following entry of choiceOrderY3. No range check is made, so the index must stay
                // below the array length.
                ++this.feature.bufferCountA4;
                // The follow-up is step 9, which hands over to onStyleAnswerEnd; step 8 is not
                // posted anywhere in this method.
                this.feature.handler.postDelayed(new FeatureG45Step6(this.feature, 9), this.feature.delayMillis + this.feature.bufferCountQ3);
                return;
            case 8:
                // Stamps wall-clock milliseconds just before the four choices and the prompt are
                // shown, so any time measured from answerStartTime starts when they appear.
                this.feature.answerStartTime = System.currentTimeMillis();
                FeatureG45.layoutAnswerChoices(this.feature, 4, this.feature.getString(R.string.feature_g45_ans09a), this.feature.getString(R.string.feature_g45_ans09b), this.feature.getString(R.string.feature_g45_ans09c), this.feature.getString(R.string.feature_g45_ans09d));
                FeatureG45.showPrompt(this.feature, this.feature.getString(R.string.feature_g45_style_01));
                return;
            case 9:
                FeatureG45.onStyleAnswerEnd(this.feature);
                return;
            case 10:
                System.out.println("!!! styleAnswerEnd Handler Called!");
                FeatureG45.onFeatureEnd(this.feature);
                return;
            case 11:
                // Unlike the other steps, this wait is the clip length from
                // introPlayer.getDuration() plus 500 ms, read after playVoiceClip has been called.
                // Step 11 wraps this instance in a CueStep with index 25, and step 12 uses 26;
                // otherwise the two cases are the same.
                this.feature.playVoiceClip("partCTimeCheck1.mp3");
                this.feature.handler.postDelayed(new CueStep(this, 25), this.feature.introPlayer.getDuration() + 500);
                break;
            case 12:
                this.feature.playVoiceClip("partCTimeCheck1.mp3");
                this.feature.handler.postDelayed(new CueStep(this, 26), this.feature.introPlayer.getDuration() + 500);
                break;
            case 13:
                // Steps 13 to 17 are identical: each shows the answer result and posts nothing.
                this.feature.showAnswerResult();
                return;
            case 14:
                this.feature.showAnswerResult();
                return;
            case 15:
                this.feature.showAnswerResult();
                return;
            case 16:
                this.feature.showAnswerResult();
                return;
            case 17:
                this.feature.showAnswerResult();
                return;
            case 18:
                // Makes the completion text and choice row visible. A question clip plays only
                // when errorMessage equals "1": currentPartIndex 50 picks entry 19, and any other
                // value picks entry 20.
                this.feature.completionText.setVisibility(View.VISIBLE);
                this.feature.choiceRow.setVisibility(View.VISIBLE);
                if (ExamConstants.errorMessage.equals("1")) {
                    if (FeatureG45.currentPartIndex == 50) {
                        this.feature.playVoiceClip(FeatureG45.partDQuestionFiles[19]);
                    } else {
                        this.feature.playVoiceClip(FeatureG45.partDQuestionFiles[20]);
                    }
                }

                // For example, a maxScore of 18 gives 19, which already passes the "> 18" tests
                // below.
                int totalQuestions = ExamConstants.maxScore + 1;
                // && binds tighter than ||, so this is four alternatives: (not started, not
                // initialized and more than 3), (initialized and more than 18), (not finished and
                // more than 18), or (not in correction mode and more than 33). For example,
                // isInitialized true with totalQuestions 19 takes this branch whatever the other
                // flags are.
                if (!ExamConstants.isStarted && totalQuestions > 3 && !ExamConstants.isInitialized || ExamConstants.isInitialized && totalQuestions > 18 || !ExamConstants.isFinished && totalQuestions > 18 || !ExamConstants.isCorrectionMode && totalQuestions > 33) {
                    this.feature.buyMoreLayout.setVisibility(View.VISIBLE);
                    this.feature.feedbackText.setText(this.feature.getString(R.string.main_menu_btn));
                    this.feature.nextQuesIcon.setImageResource(R.drawable.ic_buymore_mainmenu);
                    // Section 1 uses the smaller offsets, 135 for the text and 50 for the icon;
                    // every other section uses 215 and 100. The icon size stays 78 by 78 in both.
                    if (ExamConstants.sectionNumber == 1) {
                        ScaledActivity.setRelativeTextLayout(this.feature.feedbackText, 54, 0, 135, 0, 0);
                        ScaledActivity.setImageViewRelativeMargins(this.feature.nextQuesIcon, 0, 50, 0, 0, 78, 78);
                    } else {
                        ScaledActivity.setRelativeTextLayout(this.feature.feedbackText, 54, 0, 215, 0, 0);
                        ScaledActivity.setImageViewRelativeMargins(this.feature.nextQuesIcon, 0, 100, 0, 0, 78, 78);
                    }
                } else {
                    // Reached only when none of the four alternatives hold. At 48 or fewer the
                    // step returns with just the completion text and choice row shown; 49 or more
                    // reveals allDoneLayout.
                    if (totalQuestions <= 48) {
                        return;
                    }

                    // Uses the same label, icon and margins as the branch above; only the layout
                    // made visible differs.
                    this.feature.allDoneLayout.setVisibility(View.VISIBLE);
                    this.feature.feedbackText.setText(this.feature.getString(R.string.main_menu_btn));
                    this.feature.nextQuesIcon.setImageResource(R.drawable.ic_buymore_mainmenu);
                    if (ExamConstants.sectionNumber == 1) {
                        ScaledActivity.setRelativeTextLayout(this.feature.feedbackText, 54, 0, 135, 0, 0);
                        ScaledActivity.setImageViewRelativeMargins(this.feature.nextQuesIcon, 0, 50, 0, 0, 78, 78);
                    } else {
                        ScaledActivity.setRelativeTextLayout(this.feature.feedbackText, 54, 0, 215, 0, 0);
                        ScaledActivity.setImageViewRelativeMargins(this.feature.nextQuesIcon, 0, 100, 0, 0, 78, 78);
                    }
                }
                break;
            case 19:
                // Restarts answerStartTime before the dynamic prompt appears, as step 8 does for
                // the style choices.
                this.feature.answerStartTime = System.currentTimeMillis();
                FeatureG45.showDynamicPrompt(this.feature, this.feature.getString(R.string.feature_g45_style_02));
                return;
            case 20:
                // Clip 43 plays only while isFinishedV3 is false; either way nothing further is
                // scheduled.
                if (!this.feature.isFinishedV3) {
                    this.feature.playVoiceClip(FeatureG45.partD3ClipFiles[43]);
                    this.feature.initVoiceDelay(0);
                }

                return;
            case 21:
                // Only clears the answered flag; no clip plays and no follow-up is posted.
                this.feature.answered = false;
                return;
            case 22:
                // answers refers to the same array as feature.userAnswers, so answers[1] and
                // userAnswers[1] read the same element.
                Handler h = this.feature.handler;
                int delay = this.feature.counterQ2;
                int[] answers = this.feature.userAnswers;

                int firstSelection;
                // answers[0] selects the question type. Types 1 to 3 check two parts,
                // userAnswers[1..2] against answerSteps[0..1]; types 4 to 7 also check the third
                // part. Any other value posts nothing, so the chain stops here.
                switch (answers[0]) {
                    case 1:
                        System.out.println("!!! dynamic1Answer0");
                        // The outer test is true when at least one part is wrong, and the inner
                        // test when both are. Both right adds 20 to currentPartIndex and plays
                        // clip 8, one right adds 10 with clip 9, and none right plays clip 10
                        // unchanged. For example, a correct first part with a wrong second part
                        // gives outer true, inner false, so +10.
                        if (answers[1] != this.feature.answerSteps[0] || this.feature.userAnswers[2] != this.feature.answerSteps[1]) {
                            if (this.feature.userAnswers[1] != this.feature.answerSteps[0] && this.feature.userAnswers[2] != this.feature.answerSteps[1]) {
                                this.feature.playVoiceClip(FeatureG45.partD4ClipFiles[10]);
                                this.feature.initVoiceDelay(delay);
                                // Type 1 continues at step 23 of this class; types 2 and 3 post
                                // AnswerStepTask with index 0 and 7 instead.
                                h.postDelayed(new FeatureG45Step6(this.feature, 23), this.feature.delayMillis);
                                return;
                            }

                            // currentPartIndex is static on FeatureG45, so each increment
                            // accumulates across calls and is not tied to this feature instance.
                            FeatureG45.currentPartIndex += 10;
                            this.feature.playVoiceClip(FeatureG45.partD4ClipFiles[9]);
                            this.feature.initVoiceDelay(delay);
                            h.postDelayed(new FeatureG45Step6(this.feature, 23), this.feature.delayMillis);
                            return;
                        }

                        FeatureG45.currentPartIndex += 20;
                        this.feature.playVoiceClip(FeatureG45.partD4ClipFiles[8]);
                        this.feature.initVoiceDelay(delay);
                        h.postDelayed(new FeatureG45Step6(this.feature, 23), this.feature.delayMillis);
                        return;
                    case 2:
                        System.out.println("!!! dynamic2Answer0");
                        if (answers[1] != this.feature.answerSteps[0] || this.feature.userAnswers[2] != this.feature.answerSteps[1]) {
                            if (this.feature.userAnswers[1] != this.feature.answerSteps[0] && this.feature.userAnswers[2] != this.feature.answerSteps[1]) {
                                this.feature.playVoiceClip(FeatureG45.partD4ClipFiles[10]);
                                this.feature.initVoiceDelay(delay);
                                h.postDelayed(new AnswerStepTask(this.feature, 0), this.feature.delayMillis);
                                return;
                            }

                            FeatureG45.currentPartIndex += 10;
                            this.feature.playVoiceClip(FeatureG45.partD4ClipFiles[9]);
                            this.feature.initVoiceDelay(delay);
                            h.postDelayed(new AnswerStepTask(this.feature, 0), this.feature.delayMillis);
                            return;
                        }

                        FeatureG45.currentPartIndex += 20;
                        this.feature.playVoiceClip(FeatureG45.partD4ClipFiles[8]);
                        this.feature.initVoiceDelay(delay);
                        h.postDelayed(new AnswerStepTask(this.feature, 0), this.feature.delayMillis);
                        return;
                    case 3:
                        System.out.println("!!! dynamic3Answer0");
                        if (answers[1] != this.feature.answerSteps[0] || this.feature.userAnswers[2] != this.feature.answerSteps[1]) {
                            if (this.feature.userAnswers[1] != this.feature.answerSteps[0] && this.feature.userAnswers[2] != this.feature.answerSteps[1]) {
                                this.feature.playVoiceClip(FeatureG45.partD4ClipFiles[10]);
                                this.feature.initVoiceDelay(delay);
                                h.postDelayed(new AnswerStepTask(this.feature, 7), this.feature.delayMillis);
                                return;
                            }

                            FeatureG45.currentPartIndex += 10;
                            this.feature.playVoiceClip(FeatureG45.partD4ClipFiles[9]);
                            this.feature.initVoiceDelay(delay);
                            h.postDelayed(new AnswerStepTask(this.feature, 7), this.feature.delayMillis);
                            return;
                        }

                        FeatureG45.currentPartIndex += 20;
                        this.feature.playVoiceClip(FeatureG45.partD4ClipFiles[8]);
                        this.feature.initVoiceDelay(delay);
                        h.postDelayed(new AnswerStepTask(this.feature, 7), this.feature.delayMillis);
                        return;
                    case 4:
                        System.out.println("!!! dynamic4Answer0");
                        // firstSelection counts matching parts from 0 to 3. Three right adds 20,
                        // two or one right add 10, and none adds nothing. The clip index is 20
                        // plus the number of wrong parts, so 3 right plays 20 and 0 right plays
                        // 23.
                        firstSelection = 0;
                        if (this.feature.userAnswers[1] == this.feature.answerSteps[0]) {
                            ++firstSelection;
                        }

                        if (this.feature.userAnswers[2] == this.feature.answerSteps[1]) {
                            ++firstSelection;
                        }

                        if (this.feature.userAnswers[3] == this.feature.answerSteps[2]) {
                            ++firstSelection;
                        }

                        if (firstSelection == 3) {
                            FeatureG45.currentPartIndex += 20;
                            this.feature.playVoiceClip(FeatureG45.partD4ClipFiles[20]);
                        } else if (firstSelection == 2) {
                            FeatureG45.currentPartIndex += 10;
                            this.feature.playVoiceClip(FeatureG45.partD4ClipFiles[21]);
                        } else if (firstSelection == 1) {
                            FeatureG45.currentPartIndex += 10;
                            this.feature.playVoiceClip(FeatureG45.partD4ClipFiles[22]);
                        } else {
                            this.feature.playVoiceClip(FeatureG45.partD4ClipFiles[23]);
                        }

                        this.feature.initVoiceDelay(delay);
                        // The count goes to ButtonRevealStep along with a per-type index: 7 for
                        // type 4, 8 for type 5, 9 for type 6 and 0 for type 7.
                        h.postDelayed(new ButtonRevealStep(this.feature, firstSelection, 7), this.feature.delayMillis);
                        return;
                    case 5:
                        System.out.println("!!! dynamic5Answer0");
                        firstSelection = 0;
                        if (this.feature.userAnswers[1] == this.feature.answerSteps[0]) {
                            ++firstSelection;
                        }

                        if (this.feature.userAnswers[2] == this.feature.answerSteps[1]) {
                            ++firstSelection;
                        }

                        if (this.feature.userAnswers[3] == this.feature.answerSteps[2]) {
                            ++firstSelection;
                        }

                        if (firstSelection == 3) {
                            FeatureG45.currentPartIndex += 20;
                            this.feature.playVoiceClip(FeatureG45.partD4ClipFiles[20]);
                        } else if (firstSelection == 2) {
                            FeatureG45.currentPartIndex += 10;
                            this.feature.playVoiceClip(FeatureG45.partD4ClipFiles[21]);
                        } else if (firstSelection == 1) {
                            FeatureG45.currentPartIndex += 10;
                            this.feature.playVoiceClip(FeatureG45.partD4ClipFiles[22]);
                        } else {
                            this.feature.playVoiceClip(FeatureG45.partD4ClipFiles[23]);
                        }

                        this.feature.initVoiceDelay(delay);
                        h.postDelayed(new ButtonRevealStep(this.feature, firstSelection, 8), this.feature.delayMillis);
                        return;
                    case 6:
                        System.out.println("!!! dynamic6Answer0");
                        firstSelection = 0;
                        if (this.feature.userAnswers[1] == this.feature.answerSteps[0]) {
                            ++firstSelection;
                        }

                        if (this.feature.userAnswers[2] == this.feature.answerSteps[1]) {
                            ++firstSelection;
                        }

                        if (this.feature.userAnswers[3] == this.feature.answerSteps[2]) {
                            ++firstSelection;
                        }

                        if (firstSelection == 3) {
                            FeatureG45.currentPartIndex += 20;
                            this.feature.playVoiceClip(FeatureG45.partD4ClipFiles[20]);
                        } else if (firstSelection == 2) {
                            FeatureG45.currentPartIndex += 10;
                            this.feature.playVoiceClip(FeatureG45.partD4ClipFiles[21]);
                        } else if (firstSelection == 1) {
                            FeatureG45.currentPartIndex += 10;
                            this.feature.playVoiceClip(FeatureG45.partD4ClipFiles[22]);
                        } else {
                            this.feature.playVoiceClip(FeatureG45.partD4ClipFiles[23]);
                        }

                        this.feature.initVoiceDelay(delay);
                        h.postDelayed(new ButtonRevealStep(this.feature, firstSelection, 9), this.feature.delayMillis);
                        return;
                    case 7:
                        System.out.println("!!! dynamic7Answer0");
                        firstSelection = 0;
                        if (this.feature.userAnswers[1] == this.feature.answerSteps[0]) {
                            ++firstSelection;
                        }

                        if (this.feature.userAnswers[2] == this.feature.answerSteps[1]) {
                            ++firstSelection;
                        }

                        if (this.feature.userAnswers[3] == this.feature.answerSteps[2]) {
                            ++firstSelection;
                        }

                        if (firstSelection == 3) {
                            FeatureG45.currentPartIndex += 20;
                            this.feature.playVoiceClip(FeatureG45.partD4ClipFiles[20]);
                        } else if (firstSelection == 2) {
                            FeatureG45.currentPartIndex += 10;
                            this.feature.playVoiceClip(FeatureG45.partD4ClipFiles[21]);
                        } else if (firstSelection == 1) {
                            FeatureG45.currentPartIndex += 10;
                            this.feature.playVoiceClip(FeatureG45.partD4ClipFiles[22]);
                        } else {
                            this.feature.playVoiceClip(FeatureG45.partD4ClipFiles[23]);
                        }

                        this.feature.initVoiceDelay(delay);
                        h.postDelayed(new ButtonRevealStep(this.feature, firstSelection, 0), this.feature.delayMillis);
                }
                break;
            case 23:
                // Only a wrong first part triggers dynamicButtonAnswer1Out. Both errorMessage
                // branches below call playStartSound, which is this step's only hand-off.
                if (this.feature.userAnswers[1] != this.feature.answerSteps[0]) {
                    this.feature.dynamicButtonAnswer1Out();
                }

                if (!ExamConstants.errorMessage.equals("1") && !ExamConstants.errorMessage.equals("1")) {
                    if (this.feature.userAnswers[1] == this.feature.answerSteps[0] && this.feature.userAnswers[2] == this.feature.answerSteps[1]) {
                    }

                    FeatureG45.playStartSound(this.feature);
                } else {
                    FeatureG45.playStartSound(this.feature);
                }

                return;
            case 24:
                // userAnswers[1] equal to 0 selects clip 12, any other value clip 13; the chain
                // then goes to step 26.
                if (this.feature.userAnswers[1] == 0) {
                    this.feature.playVoiceClip(FeatureG45.partD4ClipFiles[12]);
                } else {
                    this.feature.playVoiceClip(FeatureG45.partD4ClipFiles[13]);
                }

                this.feature.initVoiceDelay(0);
                this.feature.handler.postDelayed(new FeatureG45Step6(this.feature, 26), this.feature.delayMillis);
                return;
            case 25:
                // Cancels playMusicAnimation, then waits animationDuration before the CueStep
                // wrapping index 24 runs.
                this.feature.playMusicAnimation.cancelAnimation();
                this.feature.handler.postDelayed(new CueStep(this, 24), this.feature.animationDuration);
                return;
            case 26:
                this.feature.playVoiceClip(FeatureG45.partD4ClipFiles[19]);
                // Passes maxCountB to initVoiceDelay instead of 0 before delayMillis is read for
                // step 27.
                this.feature.initVoiceDelay(this.feature.maxCountB);
                this.feature.handler.postDelayed(new FeatureG45Step6(this.feature, 27), this.feature.delayMillis);
                return;
            case 27:
                this.feature.playVoiceClip(FeatureG45.partD4ClipFiles[14]);
                this.feature.initVoiceDelay(0);
                // A wrong second part triggers dynamicButtonAnswer2Out while clip 14 plays,
                // matching step 23's handling of the first part.
                if (this.feature.userAnswers[2] != this.feature.answerSteps[1]) {
                    this.feature.dynamicButtonAnswer2Out();
                }

                this.feature.handler.postDelayed(new FeatureG45Step6(this.feature, 28), this.feature.delayMillis);
                return;
            case 28:
                // userAnswers[2] of 0 selects clip 15, 1 selects clip 16, and any other value clip
                // 17.
                if (this.feature.userAnswers[2] == 0) {
                    this.feature.playVoiceClip(FeatureG45.partD4ClipFiles[15]);
                } else if (this.feature.userAnswers[2] == 1) {
                    this.feature.playVoiceClip(FeatureG45.partD4ClipFiles[16]);
                } else {
                    this.feature.playVoiceClip(FeatureG45.partD4ClipFiles[17]);
                }

                // The last clip of the dynamics answer waits like DynamicAnswerStepTask's. Step 29
                // then falls to default.
                this.feature.initVoiceDelay(this.feature.lastDynamicClipDelay);
                this.feature.handler.postDelayed(new FeatureG45Step6(this.feature, 29), this.feature.delayMillis);
                return;
            default:
                // Every index without its own case ends the sequence through onDynamicAnswerEnd,
                // and nothing is posted afterwards.
                FeatureG45.onDynamicAnswerEnd(this.feature);
        }

    }
}

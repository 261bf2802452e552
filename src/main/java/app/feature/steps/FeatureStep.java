/*
 * Drives the spoken answer-and-feedback sequence of a FeatureG45 exercise as a chain of delayed
 * steps, where each run performs one numbered step and usually schedules the next on
 * feature.handler. A typical step plays a clip with playVoiceClip, calls initVoiceDelay, then
 * posts the next step after feature.delayMillis; keep that order when adding steps, since the code
 * always reads delayMillis only after initVoiceDelay. All state shared between steps lives on the
 * feature: the chosen answer, the bonusAnswers key, the style counts and results, and the cursor
 * and branch fields bufferCountA4, bufferCountC4 and bufferCountE4. Some branches hand the chain
 * over to StyleAnswerStep, AnswerStepRunnable, FeatureG45Step5, FeatureG45Step6 or CueStep.
 */
package app.feature.steps;

import app.audio.CueStep;
import app.settings.ExamConstants;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.feature.FeatureG45;

/**
 * Runs one step of the answer/feedback sequence of {@link FeatureG45}, selected by {@code step}.
 */
public final class FeatureStep implements Runnable {

    /**
     * Selects the switch branch in run; values 0 to 28 have their own case and every other value
     * falls to the default branch.
     */
    public final int step;
    /**
     * Every step of one sequence holds the same feature, so a field written by one step, such as
     * the bufferCountA4 cursor, is what the next posted step reads.
     */
    public final FeatureG45 feature;

     /**
      * Stores both values with no range check; an unknown step number is not rejected here but
      * handled by the default branch of run.
      */
     public FeatureStep(FeatureG45 feature, int step) {
        this.step = step;
        this.feature = feature;
     }

    /**
     * Each branch does its work and returns at once; the following step only runs when the handler
     * fires the runnable it posted, and a branch that posts nothing ends the chain.
     */
    @Override
    public final void run() {
        switch (step) {
            case 0:
                feature.endCharacterAnswer();
                return;
            case 1:
                // The animations run asynchronously. The exercise ends at once (the result is
                // submitted), without waiting for the buttons to return to zero translation.
                feature.answerButton1.animate().translationX(0.0f).translationY(0.0f);
                feature.ans02NineButton.animate().translationX(0.0f).translationY(0.0f);
                feature.ans03NineButton.animate().translationX(0.0f).translationY(0.0f);
                feature.ans04NineButton.animate().translationX(0.0f).translationY(0.0f);
                // 8 is the value of the platform's View.GONE, so the panel is hidden and gives up
                // its layout space, not just made invisible.
                feature.answerPanel.setVisibility(8);
                // The exercise ends right after the animations are started, so anything done after
                // onFeatureEnd must not assume the buttons are back at zero translation.
                FeatureG45.onFeatureEnd(feature);
                return;
            case 2:
                // Only a fully correct exercise submits its result and hides the panels here; any
                // other state skips straight to onFeatureEnd below.
                if (feature.allCorrect) {
                    feature.submitAnswerResult();
                    feature.bottomPanel.setVisibility(8);
                    feature.answerContainer.setVisibility(8);
                    // performClick runs the next-question button's click listener directly, so
                    // when the tutorial flag is set the flow advances without user input;
                    // otherwise the deduction reason is shown.
                    if (ExamConstants.isTutorialShown) {
                        feature.nextQuestionButton.performClick();
                        return;
                    } else {
                        feature.showDeductScoreReason();
                        return;
                    }
                }
                FeatureG45.onFeatureEnd(feature);
                return;

            case 3: {
                // With errorMessage equal to "1" the three-style special case below is skipped:
                // clip 2 plays for a correct answer, clip 3 for a wrong one, and step 4 follows.
                // errorMessage must not be null, since equals is called on it.
                if (ExamConstants.errorMessage.equals("1")) {
                    feature.playVoiceClip(feature.answerPart370 == feature.bonusAnswers[0]
                            ? FeatureG45.partD3ClipFiles[2] : FeatureG45.partD3ClipFiles[3]);
                    feature.initVoiceDelay(0);
                    feature.handler.postDelayed(new FeatureStep(feature, 4), feature.delayMillis);
                    return;
                }
                int selectedAnswer = feature.answerPart370;
                // A correct answer with three styles chosen and styleResults[2][1] equal to 1
                // plays no clip here and diverts to CueStep 23 after bufferCountF3 ms; other
                // correct answers play clip 2 and wrong ones clip 3.
                if (selectedAnswer == feature.bonusAnswers[0]) {
                    if (feature.choiceOrderX3 == 3 && feature.styleResults[2][1] == 1) {
                        feature.handler.postDelayed(new CueStep(this,23), feature.bufferCountF3);
                        return;
                    } else {
                        feature.playVoiceClip(FeatureG45.partD3ClipFiles[2]);
                    }
                } else {
                    feature.playVoiceClip(FeatureG45.partD3ClipFiles[3]);
                }
                // Both non-diverted branches meet here and continue to step 4 after the clip's
                // delay.
                feature.initVoiceDelay(0);
                feature.handler.postDelayed(new FeatureStep(feature, 4), feature.delayMillis);
                return;
            }
            case 4:
                feature.playVoiceClip(FeatureG45.partD3ClipFiles[4]);
                // Unlike most steps, a nonzero extra value, bufferCountG3, is passed to
                // initVoiceDelay before the delay is read.
                feature.initVoiceDelay(feature.bufferCountG3);
                feature.handler.postDelayed(new FeatureStep(feature, 5), feature.delayMillis);
                return;
            case 5:
                // The wrong-answer animation is started only when the selected answer differs from
                // bonusAnswers[0]; the clip below plays in both cases.
                if (feature.answerPart370 != feature.bonusAnswers[0]) {
                    System.out.println("!!! styleAnswer3, wrong answer animation");
                    feature.showWrongAnswerAnimation(6);
                }
                // The correct answer 1 to 4 maps to clip index answer plus 4, for example
                // bonusAnswers[0] equal to 3 plays partD3ClipFiles[7]; any other value plays no
                // clip but still schedules step 6.
                if (feature.bonusAnswers[0] == 1) {
                    feature.playVoiceClip(FeatureG45.partD3ClipFiles[5]);
                } else if (feature.bonusAnswers[0] == 2) {
                    feature.playVoiceClip(FeatureG45.partD3ClipFiles[6]);
                } else if (feature.bonusAnswers[0] == 3) {
                    feature.playVoiceClip(FeatureG45.partD3ClipFiles[7]);
                } else if (feature.bonusAnswers[0] == 4) {
                    feature.playVoiceClip(FeatureG45.partD3ClipFiles[8]);
                }
                feature.initVoiceDelay(0);
                // The wait adds durationMs to the clip delay, giving the wrong-answer animation
                // started above time to run before step 6.
                feature.handler.postDelayed(new FeatureStep(feature, 6), feature.delayMillis + feature.durationMs);
                return;
            case 6:
                feature.playVoiceClip(FeatureG45.partD3ClipFiles[9]);
                // For a correct answer without errorMessage "1", initVoiceDelay is called again
                // with 0 after the bufferCountH3 call and before delayMillis is read below.
                feature.initVoiceDelay(feature.bufferCountH3);
                if (feature.answerPart370 == feature.bonusAnswers[0] && !ExamConstants.errorMessage.equals("1")) {
                    feature.initVoiceDelay(0);
                }
                // The chain jumps from 6 to 8; no step in this class posts step 7.
                feature.handler.postDelayed(new FeatureStep(feature, 8), feature.delayMillis);
                return;
            case 7:
                // Records the start time in milliseconds before the three answer choices appear;
                // the fourth choice is passed as null.
                feature.answerStartTime = System.currentTimeMillis();
                FeatureG45.layoutAnswerChoices(feature, 3, feature.getString(R.string.feature_g45_ans04a), feature.getString(R.string.feature_g45_ans04b), feature.getString(R.string.feature_g45_ans04c), null);
                FeatureG45.showPrompt(feature, feature.getString(R.string.feature_g45_dynamic_04b));
                return;
            case 8: {
                int selectedAnswer = feature.answerPart370;
                int[] bonusAnswers = feature.bonusAnswers;
                // This is the exact negation of the diversion test in step 3: unless the answer is
                // correct, three styles were chosen and styleResults[2][1] is 1, the buttons are
                // reset, allCorrect is cleared and the answer layout is rebuilt with choiceOrderX3
                // and 7.
                if (selectedAnswer != bonusAnswers[0] || feature.choiceOrderX3 != 3 || feature.styleResults[2][1] != 1) {
                    feature.rearrangeButtons();
                    feature.resetWrongAnswerAnimation();
                    feature.allCorrect = false;
                    feature.answerText1.setVisibility(8);
                    System.out.println("!!! sortStyleCount: " + feature.choiceOrderX3);
                    feature.setupAnswerLayout(feature.choiceOrderX3, 7);
                }
                // choiceOrderX3 (1 to 3) selects the scoring block, and within it the highest row
                // k whose styleResults[k][1] is 1 scores 10 times (k plus 1). For example, with
                // count 3, styleResults[2][1] 0 and styleResults[1][1] 1, addScore(20) is called,
                // clip 38 plays and FeatureG45Step5 25 follows.
                int styleCount = feature.choiceOrderX3;
                if (styleCount == 1) {
                    if (feature.styleResults[0][1] == 1) {
                        feature.addScore(10);
                        System.out.println("!!! selected 1 style, 1 correct");
                        feature.playVoiceClip(FeatureG45.partD3ClipFiles[10]);
                        feature.initVoiceDelay(0);
                        feature.handler.postDelayed(new FeatureStep(feature, 11), feature.delayMillis);
                        return;
                    }
                    // With one style and none correct, zero is added so addScore is still called,
                    // and step 23 starts the corrective sequence.
                    feature.addScore(0);
                    System.out.println("!!! selected 1 style, 0 correct");
                    feature.playVoiceClip(FeatureG45.partD3ClipFiles[16]);
                    feature.initVoiceDelay(0);
                    feature.handler.postDelayed(new FeatureStep(feature, 23), feature.delayMillis);
                    return;
                } else if (styleCount == 2) {
                    if (feature.styleResults[1][1] == 1) {
                        feature.addScore(20);
                        System.out.println("!!! selected 2 style, 2 correct");
                        feature.playVoiceClip(FeatureG45.partD3ClipFiles[20]);
                        feature.initVoiceDelay(0);
                        feature.handler.postDelayed(new StyleAnswerStep(feature,8), feature.delayMillis);
                        return;
                    } else if (feature.styleResults[0][1] == 1) {
                        feature.addScore(10);
                        System.out.println("!!! selected 2 style, 1 correct");
                        feature.playVoiceClip(FeatureG45.partD3ClipFiles[24]);
                        feature.initVoiceDelay(0);
                        feature.handler.postDelayed(new StyleAnswerStep(feature,29), feature.delayMillis);
                        return;
                    } else {
                        feature.addScore(0);
                        System.out.println("!!! selected 2 style, 0 correct");
                        feature.playVoiceClip(FeatureG45.partD3ClipFiles[23]);
                        feature.initVoiceDelay(feature.bufferCountI3);
                        System.out.println("!!! styleAnswerCase4, dim selected answer 1 2, animation");
                        feature.resizeAnswerButton(feature.answerButton1);
                        feature.resizeAnswerButton(feature.ans02NineButton);
                        // Before the reason sequence starts, bufferCountC4 takes the choiceOrderY3
                        // entry at the cursor bufferCountA4, and bufferCountE4 = 7 makes step 10
                        // play clip 18 and post StyleAnswerStep 17.
                        feature.bufferCountC4 = feature.choiceOrderY3[feature.bufferCountA4];
                        feature.bufferCountE4 = 7;
                        feature.handler.postDelayed(new StyleAnswerStep(feature, 16), feature.delayMillis);
                        return;
                    }
                } else if (styleCount == 3) {
                    if (feature.styleResults[2][1] == 1) {
                        feature.addScore(30);
                        System.out.println("!!! selected 3 style, 3 correct");
                        // With all three styles correct, a correct answer plays clip 29 before
                        // AnswerStepRunnable 17; a wrong one posts AnswerStepRunnable 18
                        // immediately with no clip.
                        if (feature.answerPart370 == bonusAnswers[0]) {
                            feature.playVoiceClip(FeatureG45.partD3ClipFiles[29]);
                            feature.initVoiceDelay(0);
                            feature.handler.postDelayed(new AnswerStepRunnable(feature, 17), feature.delayMillis);
                            return;
                        } else {
                            feature.handler.postDelayed(new AnswerStepRunnable(feature, 18), 0L);
                            return;
                        }
                    } else if (feature.styleResults[1][1] == 1) {
                        feature.addScore(20);
                        System.out.println("!!! selected 3 style, 2 correct");
                        feature.playVoiceClip(FeatureG45.partD3ClipFiles[38]);
                        feature.initVoiceDelay(0);
                        feature.handler.postDelayed(new FeatureG45Step5(feature, 25), feature.delayMillis);
                        return;
                    } else if (feature.styleResults[0][1] == 1) {
                        feature.addScore(10);
                        System.out.println("!!! selected 3 style, 1 correct");
                        feature.playVoiceClip(FeatureG45.partD3ClipFiles[33]);
                        feature.initVoiceDelay(0);
                        feature.handler.postDelayed(new FeatureG45Step5(feature, 7), feature.delayMillis);
                        return;
                    } else {
                        feature.addScore(0);
                        System.out.println("!!! selected 3 style, 0 correct");
                        feature.playVoiceClip(FeatureG45.partD3ClipFiles[32]);
                        feature.initVoiceDelay(feature.bufferCountI3);
                        System.out.println("!!! styleAnswerCase7, dim selected answer 1 2 3, animation");
                        feature.resizeAnswerButton(feature.answerButton1);
                        feature.resizeAnswerButton(feature.ans02NineButton);
                        feature.resizeAnswerButton(feature.ans03NineButton);
                        // Same setup as the two-style zero-correct case, but bufferCountE4 = 12
                        // routes step 10 to clip 18 and AnswerStepRunnable 25.
                        feature.bufferCountC4 = feature.choiceOrderY3[feature.bufferCountA4];
                        feature.bufferCountE4 = 12;
                        feature.handler.postDelayed(new AnswerStepRunnable(feature,23), feature.delayMillis);
                        return;
                    }
                } else {
                    // A style count outside 1 to 3 posts nothing, so the chain stops here after
                    // any reset done above.
                    return;
                }
            }
            case 9: {
                // bufferCountD4 values 0 to 6 each pick a fixed reason clip name; any other value
                // gives an empty name, which is still passed to playVoiceClip before step 10 is
                // scheduled.
                String reasonClip = feature.bufferCountD4 == 1 ? "sreasona1.mp3" : feature.bufferCountD4 == 0 ? "sreasona01.mp3" : feature.bufferCountD4 == 3 ? "sreasona2.mp3" : feature.bufferCountD4 == 2 ? "sreasona02.mp3" : feature.bufferCountD4 == 5 ? "sreasona3.mp3" : feature.bufferCountD4 == 4 ? "sreasona03.mp3" : feature.bufferCountD4 == 6 ? "sreasona04.mp3" : "";
                feature.playVoiceClip(reasonClip);
                feature.initVoiceDelay(0);
                feature.handler.postDelayed(new FeatureStep(feature, 10), feature.delayMillis);
                return;
            }
            case 10:
                // bufferCountE4 was set by the step that began the reason sequence (8, 17, 24 or
                // 28 here) and picks the clip, the extra delay field and the next runnable. For
                // example, step 24 sets it to 3, so this plays clip 18, passes bufferCountJ3 and
                // posts step 26. Values outside 1 to 17 post nothing.
                switch (feature.bufferCountE4) {
                    case 1:
                        feature.playVoiceClip(FeatureG45.partD3ClipFiles[13]);
                        feature.initVoiceDelay(feature.bufferCountL3);
                        feature.handler.postDelayed(new FeatureStep(feature, 15), feature.delayMillis);
                        return;
                    case 2:
                        feature.playVoiceClip(FeatureG45.partD3ClipFiles[15]);
                        feature.initVoiceDelay(feature.bufferCountL3);
                        feature.handler.postDelayed(new FeatureStep(feature, 20), feature.delayMillis);
                        return;
                    case 3:
                        feature.playVoiceClip(FeatureG45.partD3ClipFiles[18]);
                        feature.initVoiceDelay(feature.bufferCountJ3);
                        feature.handler.postDelayed(new FeatureStep(feature, 26), feature.delayMillis);
                        return;
                    case 4:
                        feature.playVoiceClip(FeatureG45.partD3ClipFiles[13]);
                        feature.initVoiceDelay(feature.bufferCountK3b);
                        feature.handler.postDelayed(new StyleAnswerStep(feature, 1), feature.delayMillis);
                        return;
                    case 5:
                        feature.playVoiceClip(FeatureG45.partD3ClipFiles[15]);
                        feature.initVoiceDelay(feature.bufferCountK3b);
                        feature.handler.postDelayed(new StyleAnswerStep(feature, 5), feature.delayMillis);
                        return;
                    case 6:
                        feature.playVoiceClip(FeatureG45.partD3ClipFiles[15]);
                        feature.initVoiceDelay(feature.bufferCountL3);
                        feature.handler.postDelayed(new StyleAnswerStep(feature, 13), feature.delayMillis);
                        return;
                    case 7:
                        feature.playVoiceClip(FeatureG45.partD3ClipFiles[18]);
                        feature.initVoiceDelay(feature.bufferCountJ3);
                        feature.handler.postDelayed(new StyleAnswerStep(feature, 17), feature.delayMillis);
                        return;
                    case 8:
                        feature.playVoiceClip(FeatureG45.partD3ClipFiles[13]);
                        feature.initVoiceDelay(feature.bufferCountJ3);
                        feature.handler.postDelayed(new StyleAnswerStep(feature, 22), feature.delayMillis);
                        return;
                    case 9:
                        feature.playVoiceClip(FeatureG45.partD3ClipFiles[15]);
                        feature.initVoiceDelay(feature.bufferCountJ3);
                        feature.handler.postDelayed(new StyleAnswerStep(feature, 26), feature.delayMillis);
                        return;
                    case 10:
                        feature.playVoiceClip(FeatureG45.partD3ClipFiles[13]);
                        feature.initVoiceDelay(feature.bufferCountJ3);
                        feature.handler.postDelayed(new AnswerStepRunnable(feature, 9), feature.delayMillis);
                        return;
                    case 11:
                        feature.playVoiceClip(FeatureG45.partD3ClipFiles[15]);
                        feature.initVoiceDelay(feature.bufferCountK3b);
                        feature.handler.postDelayed(new AnswerStepRunnable(feature, 14), feature.delayMillis);
                        return;
                    case 12:
                        feature.playVoiceClip(FeatureG45.partD3ClipFiles[18]);
                        feature.initVoiceDelay(feature.bufferCountJ3);
                        feature.handler.postDelayed(new AnswerStepRunnable(feature, 25), feature.delayMillis);
                        return;
                    case 13:
                        feature.playVoiceClip(FeatureG45.partD3ClipFiles[13]);
                        feature.initVoiceDelay(feature.bufferCountJ3);
                        feature.handler.postDelayed(new AnswerStepRunnable(feature, 29), feature.delayMillis);
                        return;
                    case 14:
                        feature.playVoiceClip(FeatureG45.partD3ClipFiles[15]);
                        feature.initVoiceDelay(feature.bufferCountJ3);
                        feature.handler.postDelayed(new FeatureG45Step5(feature, 3), feature.delayMillis);
                        return;
                    case 15:
                        feature.playVoiceClip(FeatureG45.partD3ClipFiles[13]);
                        feature.initVoiceDelay(feature.bufferCountJ3);
                        feature.handler.postDelayed(new FeatureG45Step5(feature, 18), feature.delayMillis);
                        return;
                    case 16:
                        feature.playVoiceClip(FeatureG45.partD3ClipFiles[15]);
                        feature.initVoiceDelay(feature.bufferCountJ3);
                        feature.handler.postDelayed(new FeatureG45Step5(feature, 22), feature.delayMillis);
                        return;
                    case 17:
                        feature.playVoiceClip(FeatureG45.partD3ClipFiles[15]);
                        feature.initVoiceDelay(feature.bufferCountJ3);
                        feature.handler.postDelayed(new FeatureG45Step6(feature, 6), feature.delayMillis);
                        return;
                }
                return;
            case 11:
                // A correct answer starts question playback at once; a wrong one first plays clip
                // 12, then step 12 names the correct answer and step 13 starts playback.
                if (feature.answerPart370 == feature.bonusAnswers[0]) {
                    FeatureG45.startQuestionPlayback(feature);
                    return;
                } else {
                    feature.playVoiceClip(FeatureG45.partD3ClipFiles[12]);
                    feature.initVoiceDelay(0);
                    feature.handler.postDelayed(new FeatureStep(feature, 12), feature.delayMillis);
                    return;
                }
            case 12:
                // Uses the same answer-to-clip mapping as step 5: answer n from 1 to 4 plays
                // partD3ClipFiles[n + 4], and other values play nothing.
                if (feature.bonusAnswers[0] == 1) {
                    feature.playVoiceClip(FeatureG45.partD3ClipFiles[5]);
                } else if (feature.bonusAnswers[0] == 2) {
                    feature.playVoiceClip(FeatureG45.partD3ClipFiles[6]);
                } else if (feature.bonusAnswers[0] == 3) {
                    feature.playVoiceClip(FeatureG45.partD3ClipFiles[7]);
                } else if (feature.bonusAnswers[0] == 4) {
                    feature.playVoiceClip(FeatureG45.partD3ClipFiles[8]);
                }
                feature.initVoiceDelay(0);
                feature.handler.postDelayed(new FeatureStep(feature, 13), feature.delayMillis);
                return;
            case 13:
                FeatureG45.startQuestionPlayback(feature);
                return;
            case 14:
                // Control passes to playReasonSound; nothing is posted from this step.
                FeatureG45.playReasonSound(feature);
                return;
            case 15:
                System.out.println("!!! styleAnswerCase1d, show model answer 2, animation");
                feature.showAnswer2Style();
                // A fixed 100 ms lets the model-answer display start before the style clip of step
                // 16 plays.
                feature.handler.postDelayed(new FeatureStep(feature, 16), 100);
                return;
            case 16:
                // Plays the style at the cursor and then advances it, so step 17 reads the next
                // entry. For example, with bufferCountA4 at 0, choiceOrderY3[0] plays, the cursor
                // becomes 1, and step 17 sets bufferCountC4 to choiceOrderY3[1]. choiceOrderY3
                // must be long enough for that read.
                feature.playVoiceClip(FeatureG45.styleSoundFile(feature.choiceOrderY3[feature.bufferCountA4]));
                feature.initVoiceDelay(0);
                feature.bufferCountA4++;
                // bufferCountQ3 is added on top of the clip delay before step 17 runs.
                feature.handler.postDelayed(new FeatureStep(feature, 17), feature.delayMillis + feature.bufferCountQ3);
                return;
            case 17:
                feature.playVoiceClip(FeatureG45.partD3ClipFiles[14]);
                feature.initVoiceDelay(0);
                feature.bufferCountC4 = feature.choiceOrderY3[feature.bufferCountA4];
                // bufferCountE4 = 2 makes step 10 play clip 15 with bufferCountL3 and continue at
                // step 20, the model answer 3 display.
                feature.bufferCountE4 = 2;
                feature.handler.postDelayed(new FeatureStep(feature, 19), feature.delayMillis);
                return;
            case 18: {
                // Same pattern as step 7, but with the answer 05 strings and the dynamic_04c
                // prompt.
                feature.answerStartTime = System.currentTimeMillis();
                FeatureG45.layoutAnswerChoices(feature, 3, feature.getString(R.string.feature_g45_ans05a), feature.getString(R.string.feature_g45_ans05b), feature.getString(R.string.feature_g45_ans05c), null);
                FeatureG45.showPrompt(feature, feature.getString(R.string.feature_g45_dynamic_04c));
                return;
            }
            case 19:
                FeatureG45.playReasonSound(feature);
                return;
            case 20:
                System.out.println("!!! styleAnswerCase1h, show model answer 3, animation");
                feature.showAnswerStyle();
                feature.handler.postDelayed(new FeatureStep(feature, 21), 100);
                return;
            case 21:
                feature.playVoiceClip(FeatureG45.styleSoundFile(feature.choiceOrderY3[feature.bufferCountA4]));
                // Unlike step 16, a nonzero extra value, bufferCountM3b, is passed to
                // initVoiceDelay; the cursor is advanced after the read just as in step 16.
                feature.initVoiceDelay(feature.bufferCountM3b);
                feature.bufferCountA4++;
                feature.handler.postDelayed(new FeatureStep(feature, 22), feature.delayMillis + feature.bufferCountQ3 );
                return;
            case 22:
                // Ends this chain by handing over to onStyleAnswerEnd; nothing further is posted
                // here.
                FeatureG45.onStyleAnswerEnd(feature);
                return;

            case 23:
                // Plays the style stored in the first result row, styleResults[0][0], rather than
                // an entry of choiceOrderY3; the cursor bufferCountA4 is not moved.
                feature.playVoiceClip(FeatureG45.styleSoundFile(feature.styleResults[0][0]));
                feature.initVoiceDelay(feature.bufferCountI3);
                feature.handler.postDelayed(new FeatureStep(feature, 24), feature.delayMillis + feature.bufferCountQ3);
                return;
            case 24:
                feature.playVoiceClip(FeatureG45.partD3ClipFiles[17]);
                feature.initVoiceDelay(0);
                System.out.println("!!! styleAnswerCase2c, dim selected answer 1, animation");
                // Only the first answer button is resized, and bufferCountE4 = 3 routes step 10
                // through clip 18 to step 26.
                feature.resizeAnswerButton(feature.answerButton1);
                feature.bufferCountC4 = feature.choiceOrderY3[feature.bufferCountA4];
                feature.bufferCountE4 = 3;
                feature.handler.postDelayed(new FeatureStep(feature, 25), feature.delayMillis);
                return;
            case 25:
                FeatureG45.playReasonSound(feature);
                return;
            case 26:
                System.out.println("!!! styleAnswerCase2e, out selected answer 1, animation");
                // Shows the first wrong style answer and waits a fixed 100 ms before its style
                // clip plays in step 27.
                feature.showFirstWrongStyleAnswer();
                feature.handler.postDelayed(new FeatureStep(feature, 27), 100);
                return;
            case 27:
                feature.playVoiceClip(FeatureG45.styleSoundFile(feature.choiceOrderY3[feature.bufferCountA4]));
                feature.initVoiceDelay(0);
                // The cursor is advanced after the read, so step 28 stores the following
                // choiceOrderY3 entry in bufferCountC4.
                feature.bufferCountA4++;
                feature.handler.postDelayed(new FeatureStep(feature, 28), feature.delayMillis + feature.bufferCountQ3);
                return;
            case 28:
                feature.playVoiceClip(FeatureG45.partD3ClipFiles[19]);
                feature.initVoiceDelay(0);
                feature.bufferCountC4 = feature.choiceOrderY3[feature.bufferCountA4];
                // bufferCountE4 = 4 is stored, but this step posts StyleAnswerStep 0 directly
                // instead of going through step 10.
                feature.bufferCountE4 = 4;
                feature.handler.postDelayed(new StyleAnswerStep(feature,0), feature.delayMillis);
                return;
            default:
                // Step numbers without a case land here. bufferCountP3b picks partD4 clip 5 for
                // 271, clip 6 for 272 and clip 4 otherwise. Each clip plays only while its flag
                // (secondStepDone, bufferCountT3 or firstStepDone) is false, and no next step is
                // posted in any branch.
                if (feature.bufferCountP3b == 271) {
                    System.out.println("!!! dynamicQuestionPart7c_playVO");
                    if (!feature.secondStepDone) {
                        feature.playVoiceClip(FeatureG45.partD4ClipFiles[5]);
                        feature.initVoiceDelay(0);
                        return;
                    }
                    return;
                } else if (feature.bufferCountP3b == 272) {
                    if (!feature.bufferCountT3) {
                        feature.playVoiceClip(FeatureG45.partD4ClipFiles[6]);
                        feature.initVoiceDelay(0);
                        return;
                    }
                    return;
                } else if (!feature.firstStepDone) {
                    feature.playVoiceClip(FeatureG45.partD4ClipFiles[4]);
                    feature.initVoiceDelay(0);
                    return;
                } else {
                    return;
                }
        }
    }
}

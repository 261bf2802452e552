/*
 * Runs one step of an answer-reveal sequence for a FeatureG45 screen, picked by step when the task
 * runs on the feature's handler. Steps 1 to 3 highlight answer buttons 1, 2 and 3 with the next
 * character code. Steps 4 to 6 do the same with the next style code. Each of these advances a
 * counter held on the feature, so successive steps walk that feature's code array. Steps 0, 7, 8
 * and any other value either end the dynamic answer at once or play a voice clip and post the next
 * task, depending on mode and a shared flag.
 */
package app.feature.steps;

import android.widget.Button;

import app.base.ScaledActivity;
import app.settings.ExamConstants;
import com.alrerio.abrsm8.feature.FeatureG45;

// Reveals one answer button (or ends the sequence) depending on the step.
public final class ButtonRevealStep implements Runnable {
    /**
     * Selects the branch of run: values 0 to 8 have their own cases, and any other value takes the
     * default branch.
     */
    public final int step;
    public final FeatureG45 feature;
    /**
     * Compared against 3 in the end-or-continue gates, and passed unchanged to the animation call
     * that each reveal step ends with.
     */
    public final int mode;

    public ButtonRevealStep(FeatureG45 feature, int mode, int step) {
        this.step = step;
        this.feature = feature;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (this.step) {
            case 0:
                // The sequence ends here only when mode is 3 and the flag is not "1". For example,
                // mode 3 with the flag "0" ends it, while mode 2, or mode 3 with the flag "1",
                // plays the clip and continues.
                if (this.mode == 3 && !ExamConstants.errorMessage.equals("1")) {
                    FeatureG45.onDynamicAnswerEnd(this.feature);
                    break;
                } else {
                    this.feature.playVoiceClip(FeatureG45.partD4ClipFiles[24]);
                    // initVoiceDelay(0) runs before delayMillis is read on the next line, so any
                    // value it stores is the delay that is used.
                    this.feature.initVoiceDelay(0);
                    // Steps 0, 7, 8 and the default play the same clip but post different
                    // follow-ups: DynamicAnswerStepTask 2, AnswerStepTask 13, AnswerStepTask 25
                    // and FeatureG45Sequence 8.
                    this.feature.handler.postDelayed(new DynamicAnswerStepTask(this.feature, 2), this.feature.delayMillis);
                    break;
                }
            case 1:
                ScaledActivity.applyOrangeBackground(this.feature.getApplicationContext(), this.feature.answerButton1, 51.0f);
                Button button1 = this.feature.answerButton1;
                FeatureG45 featureG452 = this.feature;
                // The index is read before it is incremented below, so it must lie inside
                // characterStyleCodes, or the array access throws. For example, an index of 2 uses
                // code [2] and leaves the counter at 3.
                int i = featureG452.characterIndex;
                featureG452.setCharacterButtonText(button1, featureG452.characterStyleCodes[i]);
                FeatureG45 featureG45 = this.feature;
                // Label kind 1 marks the character-code steps (1 to 3), and kind 2 marks the
                // style-code steps (4 to 6).
                FeatureG45.setButtonLabel(featureG45.availableChoiceId, 1, featureG45.answerButton1);
                // Steps 1, 2 and 3 share this counter, so each reveal takes the code after the one
                // shown by the previous reveal.
                this.feature.characterIndex++;
                // Each button hands control to a different animation method (answerAnswerButton,
                // onSecondAnswerCharacter, animateWrongAnswer), each given the mode and that
                // button's own state field.
                this.feature.animateAnswerButton(this.mode, this.feature.answerState);
                break;
            case 2:
                ScaledActivity.applyOrangeBackground(this.feature.getApplicationContext(), this.feature.ans02NineButton, 51.0f);
                Button button2 = this.feature.ans02NineButton;
                FeatureG45 featureG454 = this.feature;
                int i2 = featureG454.characterIndex;
                featureG454.setCharacterButtonText(button2, featureG454.characterStyleCodes[i2]);
                FeatureG45 featureG453 = this.feature;
                FeatureG45.setButtonLabel(featureG453.availableChoiceId, 1, featureG453.ans02NineButton);
                this.feature.characterIndex++;
                // The second button passes its own state field, secondAnswerState, with a leading
                // 0.
                this.feature.onSecondAnswerCharacter(0, this.mode, this.feature.secondAnswerState);
                break;
            case 3:
                ScaledActivity.applyOrangeBackground(this.feature.getApplicationContext(), this.feature.ans03NineButton, 51.0f);
                Button button3 = this.feature.ans03NineButton;
                FeatureG45 featureG456 = this.feature;
                int i3 = featureG456.characterIndex;
                featureG456.setCharacterButtonText(button3, featureG456.characterStyleCodes[i3]);
                FeatureG45 featureG455 = this.feature;
                FeatureG45.setButtonLabel(featureG455.availableChoiceId, 1, featureG455.ans03NineButton);
                this.feature.characterIndex++;
                // The third button uses thirdAnswerState and a separate animation from the first
                // two.
                this.feature.animateWrongAnswer(0, this.mode, this.feature.thirdAnswerState);
                break;
            case 4:
                ScaledActivity.applyOrangeBackground(this.feature.getApplicationContext(), this.feature.answerButton1, 51.0f);
                Button button4 = this.feature.answerButton1;
                FeatureG45 featureG458 = this.feature;
                // This is the same pattern as steps 1 to 3 but driven by styleIndex and
                // styleCodes, so style reveals do not disturb characterIndex.
                int i4 = featureG458.styleIndex;
                featureG458.setStyleButtonText(button4, featureG458.styleCodes[i4]);
                FeatureG45 featureG457 = this.feature;
                FeatureG45.setButtonLabel(featureG457.availableChoiceId, 2, featureG457.answerButton1);
                this.feature.styleIndex++;
                this.feature.animateAnswerButton(this.mode, this.feature.answerState);
                break;
            case 5:
                ScaledActivity.applyOrangeBackground(this.feature.getApplicationContext(), this.feature.ans02NineButton, 51.0f);
                Button button5 = this.feature.ans02NineButton;
                FeatureG45 featureG4510 = this.feature;
                int i5 = featureG4510.styleIndex;
                featureG4510.setStyleButtonText(button5, featureG4510.styleCodes[i5]);
                FeatureG45 featureG459 = this.feature;
                FeatureG45.setButtonLabel(featureG459.availableChoiceId, 2, featureG459.ans02NineButton);
                this.feature.styleIndex++;
                this.feature.onSecondAnswerStyle(0, this.mode, this.feature.secondAnswerState);
                break;
            case 6:
                ScaledActivity.applyOrangeBackground(this.feature.getApplicationContext(), this.feature.ans03NineButton, 51.0f);
                Button button6 = this.feature.ans03NineButton;
                FeatureG45 featureG4512 = this.feature;
                int i6 = featureG4512.styleIndex;
                featureG4512.setStyleButtonText(button6, featureG4512.styleCodes[i6]);
                FeatureG45 featureG4511 = this.feature;
                FeatureG45.setButtonLabel(featureG4511.availableChoiceId, 2, featureG4511.ans03NineButton);
                this.feature.styleIndex++;
                // The style path for the third button calls animateWrongAnswerAlt rather than the
                // animateWrongAnswer used in step 3.
                this.feature.animateWrongAnswerAlt(0, this.mode, this.feature.thirdAnswerState);
                break;
            case 7:
                // This is the step 0 gate written negated: the clip plays unless mode is 3 with
                // the flag not "1".
                if (this.mode != 3 || ExamConstants.errorMessage.equals("1")) {
                    this.feature.playVoiceClip(FeatureG45.partD4ClipFiles[24]);
                    this.feature.initVoiceDelay(0);
                    this.feature.handler.postDelayed(new AnswerStepTask(this.feature, 13), this.feature.delayMillis);
                    break;
                } else {
                    FeatureG45.onDynamicAnswerEnd(this.feature);
                    break;
                }
            case 8:
                if (this.mode != 3 || ExamConstants.errorMessage.equals("1")) {
                    this.feature.playVoiceClip(FeatureG45.partD4ClipFiles[24]);
                    this.feature.initVoiceDelay(0);
                    this.feature.handler.postDelayed(new AnswerStepTask(this.feature, 25), this.feature.delayMillis);
                    break;
                } else {
                    FeatureG45.onDynamicAnswerEnd(this.feature);
                    break;
                }
            default:
                if (this.mode == 3 && !ExamConstants.errorMessage.equals("1")) {
                    FeatureG45.onDynamicAnswerEnd(this.feature);
                    break;
                } else {
                    this.feature.playVoiceClip(FeatureG45.partD4ClipFiles[24]);
                    this.feature.initVoiceDelay(0);
                    this.feature.handler.postDelayed(new FeatureG45Sequence(this.feature, 8), this.feature.delayMillis);
                    break;
                }
        }
    }
}

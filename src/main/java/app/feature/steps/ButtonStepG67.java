/*
 * Runs one numbered FeatureG67 step per instance and carries a choice value next to the step.
 * Steps 0, 1, 8 and the default share one gate: a choice of 3 with errorMessage not "1" ends the
 * answer through onAnswerEnd; any other case plays prompt 24 of partD2Files and posts a follow-up
 * task that differs per step. Steps 2 to 7 each restyle one answer view: they give it the orange
 * background with 51, fill it from answerArray or missedStyles, call setAnswerButtonText, move the
 * matching index on by one, and start that view's entry or slide animation with choice.
 */
package app.feature.steps;

import app.base.ScaledActivity;
import app.settings.ExamConstants;
import com.alrerio.abrsm8.feature.FeatureG67;

public final class ButtonStepG67 implements Runnable {
    public final int step;
    public final FeatureG67 feature;
    /**
     * Compared with 3 in the gate steps and passed to the view animations in steps 2 to 7.
     */
    public final int choice;

    public ButtonStepG67(FeatureG67 feature, int input, int step) {
        this.step = step;
        this.feature = feature;
        this.choice = input;
    }

    @Override
    public final void run() {

        switch (step) {
            // If choice is 3 and errorMessage is not "1", the answer ends immediately. Otherwise
            // prompt 24 plays and DynamicBoxStep step 7 follows. Steps 0, 1 and 8 repeat this logic
            // with a different follow-up.
            default:
                if (choice == 3 && !ExamConstants.errorMessage.equals("1")) {
                    FeatureG67.onAnswerEnd(feature);
                } else {
                    feature.playVoice(FeatureG67.partD2Files[24]);
                    feature.applyTiming(0, 0);
                    feature.handler.postDelayed(new DynamicBoxStep(this.feature, 7), feature.durationMs2);
                }
                break;

            case 0:
                if (choice == 3 && !ExamConstants.errorMessage.equals("1")) {
                    FeatureG67.onAnswerEnd(feature);
                } else {
                    feature.playVoice(FeatureG67.partD2Files[24]);
                    feature.applyTiming(0, 0);
                    // Goes to ImageAnswerTask step 7 here; step 1 goes to step 20 of the same
                    // task.
                    feature.handler.postDelayed(new ImageAnswerTask(this.feature, 7), feature.durationMs2);
                }
                break;

            case 1:
                if (choice == 3 && !ExamConstants.errorMessage.equals("1")) {
                    FeatureG67.onAnswerEnd(feature);
                } else {
                    feature.playVoice(FeatureG67.partD2Files[24]);
                    feature.applyTiming(0, 0);
                    feature.handler.postDelayed(new ImageAnswerTask(this.feature, 20), feature.durationMs2);
                }
                break;

            case 2:
                ScaledActivity.applyOrangeBackground(feature.getApplicationContext(), feature.answerImageOne, 51);
                // answerIndex3 is read before it is incremented, so each of steps 2 to 4 uses one
                // entry; an index of 0 fills answerImageOne from answerArray[0] and leaves 1 for
                // the next call.
                feature.setButtonFromIndex(feature.answerImageOne, feature.answerArray[feature.answerIndex3]);

                // The second argument is 1 in steps 2 to 4, which use answerArray, and 2 in steps
                // 5 to 7, which use missedStyles.
                FeatureG67.setAnswerButtonText(feature.currentIndex, 1, feature.answerImageOne);
                feature.answerIndex3++;
                feature.buttonAns1In(choice, feature.buttonIndex);
                break;

            case 3:
                ScaledActivity.applyOrangeBackground(feature.getApplicationContext(), feature.answerImageTwo, 51);
                feature.setButtonFromIndex(feature.answerImageTwo, feature.answerArray[feature.answerIndex3]);

                FeatureG67.setAnswerButtonText(feature.currentIndex, 1, feature.answerImageTwo);
                feature.answerIndex3++;
                feature.buttonAns2In_Character(0, choice, feature.counter);
                break;

            case 4:
                ScaledActivity.applyOrangeBackground(feature.getApplicationContext(), feature.answerButton, 51);
                feature.setButtonFromIndex(feature.answerButton, feature.answerArray[feature.answerIndex3]);

                FeatureG67.setAnswerButtonText(feature.currentIndex, 1, feature.answerButton);
                feature.answerIndex3++;
                feature.slideStripIn(0, choice, feature.hasPurchase);
                break;

            case 5:
                ScaledActivity.applyOrangeBackground(feature.getApplicationContext(), feature.answerImageOne, 51);
                // styleAnswerIndex moves through missedStyles in the same read-then-increment way
                // that answerIndex3 moves through answerArray.
                feature.setAnswerText(feature.answerImageOne, feature.missedStyles[feature.styleAnswerIndex]);

                FeatureG67.setAnswerButtonText(feature.currentIndex, 2, feature.answerImageOne);
                feature.styleAnswerIndex++;
                feature.buttonAns1In(choice, feature.buttonIndex);
                break;

            case 6:
                ScaledActivity.applyOrangeBackground(feature.getApplicationContext(), feature.answerImageTwo, 51);
                feature.setAnswerText(feature.answerImageTwo, feature.missedStyles[feature.styleAnswerIndex]);

                FeatureG67.setAnswerButtonText(feature.currentIndex, 2, feature.answerImageTwo);
                feature.styleAnswerIndex++;
                feature.buttonAns2In_Style(0, choice, feature.counter);
                break;

            case 7:
                ScaledActivity.applyOrangeBackground(feature.getApplicationContext(), feature.answerButton, 51);
                feature.setAnswerText(feature.answerButton, feature.missedStyles[feature.styleAnswerIndex]);

                FeatureG67.setAnswerButtonText(feature.currentIndex, 2, feature.answerButton);
                feature.styleAnswerIndex++;
                // Calls slideStripOut where step 4, which fills the same answerButton, calls
                // slideStripIn.
                feature.slideStripOut(0, choice, feature.hasPurchase);
                break;

            case 8:
                if (choice == 3 && !ExamConstants.errorMessage.equals("1")) {
                    FeatureG67.onAnswerEnd(feature);
                } else {
                    feature.playVoice(FeatureG67.partD2Files[24]);
                    feature.applyTiming(0, 0);
                    // Jumps to step 29 of StructureStepRunnerG67 (its default), which reveals
                    // the first of the three answers of dynamics type 4.
                    feature.handler.postDelayed(new StructureStepRunnerG67(this.feature, 29), feature.durationMs2);
                }
                break;
        }
    }
}

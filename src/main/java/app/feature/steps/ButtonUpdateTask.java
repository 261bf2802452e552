/*
 * Runs a delayed wrong-answer animation for FeatureG67. When run, it passes the stored position,
 * the feature, and either answerButtonB or null to FeatureG67.wrongAnswerAnimation.
 */
package app.feature.steps;

import android.widget.Button;

import com.alrerio.abrsm8.feature.FeatureG67;

public final class ButtonUpdateTask implements Runnable {
    public final int step;

    public final FeatureG67StepRunner2 owner;
    public final int choice;
    public final int position;

    public ButtonUpdateTask(FeatureG67StepRunner2 owner, int choice, int position, int step) {
        this.step = step;
        this.owner = owner;
        this.choice = choice;
        this.position = position;
    }

    @Override
    public final void run() {
        int step = this.step;
        Button button = null;
        int position = this.position;
        int choice = this.choice;
        FeatureG67StepRunner2 owner = this.owner;
        switch (step) {
            case 0: {
                FeatureG67 feature = owner.feature;
                // answerButtonB is passed only when the third entry of answerLog differs from
                // choice, and null is passed when they are equal, since button is never assigned.
                // For example, answerLog[2] = 2 and choice = 3 gives answerButtonB.
                FeatureG67.wrongAnswerAnimation(position, feature.answerLog[2] != choice ? feature.answerButtonB : button, feature);
                break;
            }
            default: {
                FeatureG67 feature = owner.feature;
                FeatureG67.wrongAnswerAnimation(position, feature.answerLog[2] != choice ? feature.answerButtonB : button, feature);
                break;
            }
        }
    }
}

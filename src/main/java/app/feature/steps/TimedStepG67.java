/*
 * Runs on the FeatureG67 held by an AnswerAnimStep: records a style answer of 30, then calls
 * FeatureG67.scheduleNextStep. Index 0 and every other index do exactly the same.
 */
package app.feature.steps;

import com.alrerio.abrsm8.feature.FeatureG67;

public final class TimedStepG67 implements Runnable {
    public final int index;
    /**
     * Only its feature field is read; the FeatureG67 is reached through this step.
     */
    public final AnswerAnimStep screen;

    public TimedStepG67(AnswerAnimStep screen, int index) {
        this.index = index;
        this.screen = screen;
    }

    @Override
    public final void run() {
        switch (this.index) {
            case 0:
                FeatureG67 screen = this.screen.feature;
                int no = FeatureG67.currentQuestionIndex;
                screen.recordStyleAnswer(30);
                FeatureG67.scheduleNextStep(this.screen.feature);
                return;
            default:
                screen = this.screen.feature;
                no = FeatureG67.currentQuestionIndex;
                screen.recordStyleAnswer(30);
                FeatureG67.scheduleNextStep(this.screen.feature);
                return;
        }
    }
}

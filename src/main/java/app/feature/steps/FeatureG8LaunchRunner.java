package app.feature.steps;

import com.alrerio.abrsm8.feature.FeatureG8;

/** Sets the FeatureG8 prompt delay and queues its delayed start. */
public final class FeatureG8LaunchRunner implements Runnable {
    public final int step;
    public final FeatureG8StepRunnable holder;

    public FeatureG8LaunchRunner(FeatureG8StepRunnable holder, int step) {
        this.step = step;
        this.holder = holder;
    }

    @Override
    public void run() {
        // Every step value does the same thing. The prompt delay of 30 is set before
        // queueDelayedStart runs.
        switch (step) {
            case 0: {
                FeatureG8 f = holder.feature;
                f.setPromptDelay(30);
                FeatureG8.queueDelayedStart(holder.feature);
                return;
            }
            default: {
                FeatureG8 f = holder.feature;
                f.setPromptDelay(30);
                FeatureG8.queueDelayedStart(holder.feature);
                return;
            }
        }
    }

}

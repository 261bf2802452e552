package app.feature.steps;

import com.alrerio.abrsm8.feature.FeatureG8;

/** Scores FeatureG8's style part all right and queues its delayed start. */
public final class FeatureG8LaunchRunner implements Runnable {
    public final int step;
    public final FeatureG8StepRunnable holder;

    public FeatureG8LaunchRunner(FeatureG8StepRunnable holder, int step) {
        this.step = step;
        this.holder = holder;
    }

    @Override
    public void run() {
        // Every step value does the same thing: the style part, all right, adds its 30 points
        // before queueDelayedStart runs.
        switch (step) {
            case 0: {
                FeatureG8 f = holder.feature;
                f.styleAnswer8a(30);
                FeatureG8.queueDelayedStart(holder.feature);
                return;
            }
            default: {
                FeatureG8 f = holder.feature;
                f.styleAnswer8a(30);
                FeatureG8.queueDelayedStart(holder.feature);
                return;
            }
        }
    }

}

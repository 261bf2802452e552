package app.feature.steps;

import com.alrerio.abrsm8.feature.FeatureG8;

/**
 * Step 0 plays the first part D8 question unless the voice was cancelled; any other step ends the
 * character answer.
 */
public final class FeatureG8PlayRunner implements Runnable {
    public final int step;
    public final FeatureG8 feature;

    public FeatureG8PlayRunner(FeatureG8 feature, int step) {
        this.step = step;
        this.feature = feature;
    }

    @Override
    public void run() {
        // When voiceCancelled is set, step 0 returns without playing or storing a duration.
        // Otherwise audioDuration is read right after the question starts. Neither branch
        // schedules another step.
        switch (step) {
            case 0: {
                FeatureG8 f = feature;
                if (f.voiceCancelled) {
                    return;
                }
                f.playQuestionAudio("partD8Question1a.mp3");
                f.audioDuration = f.mainPlayer.getDuration();
                return;
            }
            // Any value other than 0 ends the character answer.
            default: {
                FeatureG8 f = feature;
                f.onCharacterAnswerEnd();
                return;
            }
        }
    }

}

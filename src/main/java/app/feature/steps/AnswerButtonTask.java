/*
 * Runs one answer-button fill on a FeatureG8 screen, and step chooses both the button and the
 * source. Steps 0 and 3 fill ans1Button, 1 and 4 fill ans2Button, and 2 or any other value fills
 * ans3Button. Steps 0–2 read characterOrder at charIndex, and the rest read leftoverB at
 * answerCount. All mutable state lives on the feature, so each run consumes one entry, and the
 * counter it reads must stay below its array's length.
 */
package app.feature.steps;

import com.alrerio.abrsm8.feature.FeatureG8;
import app.base.ScaledActivity;

/**
 * Fills one of the three answer buttons with its next entry, advances the
 * matching counter and starts that button's animation.
 */
public final class AnswerButtonTask implements Runnable {
    public final int step;
    public final FeatureG8 feature;
    /**
     * Passed unchanged to the animate call of the chosen branch; its meaning is defined by those
     * feature methods.
     */
    public final int index;

    public AnswerButtonTask(FeatureG8 feature, int index, int step) {
        this.step = step;
        this.feature = feature;
        this.index = index;
    }

    @Override
    public final void run() {
        int step = this.step;
        int index = this.index;
        FeatureG8 feature = this.feature;
        switch (step) {
        case 0: {
            ScaledActivity.applyOrangeBackground(feature.getApplicationContext(), feature.ans1Button, 51.0F);
            // The entry is read before charIndex++ below, so the first run uses entry 0 and the
            // next run uses entry 1; swapping the two lines would skip an entry and could read
            // past the end.
            feature.setStyleText(feature.ans1Button, feature.characterOrder[feature.charIndex]);
            // The middle argument is 1 for characterOrder entries and 2 for leftoverB entries in
            // steps 3 onward.
            FeatureG8.applyButtonText(feature.attemptCount, 1, feature.ans1Button);
            feature.charIndex++;
            feature.animateAnswer1In(index, feature.answerOffset);
            break;
        }
        case 1: {
            ScaledActivity.applyOrangeBackground(feature.getApplicationContext(), feature.ans2Button, 51.0F);
            feature.setStyleText(feature.ans2Button, feature.characterOrder[feature.charIndex]);
            FeatureG8.applyButtonText(feature.attemptCount, 1, feature.ans2Button);
            feature.charIndex++;
            // ans2Button uses animateAnswer2InCharacter for characterOrder entries but
            // animateAnswer2InStyle for leftoverB entries, and ans3Button splits the same way
            // between transition A and transition B.
            feature.animateAnswer2InCharacter(0, index, feature.ans2Offset);
            break;
        }
        case 2: {
            ScaledActivity.applyOrangeBackground(feature.getApplicationContext(), feature.ans3Button, 51.0F);
            feature.setStyleText(feature.ans3Button, feature.characterOrder[feature.charIndex]);
            FeatureG8.applyButtonText(feature.attemptCount, 1, feature.ans3Button);
            feature.charIndex++;
            feature.animateAnsTransitionA(0, index, feature.ans3Offset);
            break;
        }
        case 3: {
            ScaledActivity.applyOrangeBackground(feature.getApplicationContext(), feature.ans1Button, 51.0F);
            feature.setStyleText(feature.ans1Button, feature.leftoverB[feature.answerCount]);
            FeatureG8.applyButtonText(feature.attemptCount, 2, feature.ans1Button);
            feature.answerCount++;
            feature.animateAnswer1In(index, feature.answerOffset);
            break;
        }
        case 4: {
            ScaledActivity.applyOrangeBackground(feature.getApplicationContext(), feature.ans2Button, 51.0F);
            feature.setStyleText(feature.ans2Button, feature.leftoverB[feature.answerCount]);
            FeatureG8.applyButtonText(feature.attemptCount, 2, feature.ans2Button);
            feature.answerCount++;
            feature.animateAnswer2InStyle(0, index, feature.ans2Offset);
            break;
        }
        // Covers step 5 and every value outside 0–4, including negatives, so a bad step still
        // writes ans3Button and advances answerCount.
        default: {
            ScaledActivity.applyOrangeBackground(feature.getApplicationContext(), feature.ans3Button, 51.0F);
            feature.setStyleText(feature.ans3Button, feature.leftoverB[feature.answerCount]);
            FeatureG8.applyButtonText(feature.attemptCount, 2, feature.ans3Button);
            feature.answerCount++;
            feature.animateAnsTransitionB(0, index, feature.ans3Offset);
            break;
        }
        }
    }
}

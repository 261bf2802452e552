/*
 * Runs the timed steps of a style-answer review. Each run branches on step, plays a voice clip or
 * an answer animation on feature, and usually posts a new instance with a later step on
 * feature.handler. The clip steps move through missedStyles with selectedIndex and advance it by
 * one after reading it, while other steps set reasonId and phase before a step that calls
 * playReasonAudio, so the order of these writes matters. Chains end in FeatureG67 static methods
 * (playReasonAudio, scheduleNextStep, startSecondRound) or in the default branch, which hands off
 * to FeatureG67Step step 1; steps 8 and 19 only lay out buttons and question text.
 */
package app.feature.steps;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.feature.FeatureG67;

/**
 * One step of the style answer walkthrough in FeatureG67. Each step plays a clip
 * or an animation and, where needed, posts the next step on the feature's handler.
 */
public final class StyleAnswerStepTask implements Runnable {

    /**
     * Feature whose fields and handler every step reads and writes; the same instance is passed to
     * each posted step.
     */
    public final FeatureG67 feature;
    /**
     * Selects the branch in run(); values without a case, including the 29 posted by step 28, run
     * the default branch.
     */
    public final int step;
    public StyleAnswerStepTask(FeatureG67 feature, int step) {
        this.step = step;
        this.feature = feature;
    }

    @Override
    public final void run() {
        switch (step) {
            case 0:
                // Steps 0, 4, 11, 15, 20 and 27 only call playReasonAudio and post nothing here;
                // what follows is driven from FeatureG67.
                FeatureG67.playReasonAudio(feature);
                break;
            case 1:
                System.out.println("!!! styleAnswerCase1d, show model answer 2, animation");
                feature.showAnswerTwoStyle();
                // Step 2 is posted 100 ms after the animation call, not after the animation ends.
                feature.handler.postDelayed(new StyleAnswerStepTask(feature, 2), 100);
                break;
            case 2:
                // missedStyles[selectedIndex] is read before the increment, e.g. index 0 plays
                // missedStyles[0] and leaves 1 for step 3, which stores missedStyles[1] as
                // reasonId; selectedIndex must stay inside missedStyles across these steps.
                feature.playVoice(FeatureG67.getStyleAudioFile(feature.missedStyles[feature.selectedIndex]));
                feature.applyTiming(0, 0);
                feature.selectedIndex = feature.selectedIndex + 1;
                // The wait is durationMs2 plus stageProgress, e.g. 2000 + 400 gives 2400 ms, and
                // both are read after applyTiming runs.
                feature.handler.postDelayed(new StyleAnswerStepTask(feature, 3), feature.durationMs2 + feature.stageProgress);
                break;
            case 3:
                feature.playVoice(FeatureG67.partD3Files[14]);
                feature.applyTiming(0, 0);
                feature.reasonId = feature.missedStyles[feature.selectedIndex];
                // reasonId and phase are set before step 4 calls playReasonAudio; steps 3, 10, 14
                // and 18 set phase to 2, 3, 4 and 5.
                feature.phase = 2;
                feature.handler.postDelayed(new StyleAnswerStepTask(feature, 4), feature.durationMs2);
                break;
            case 4:
                FeatureG67.playReasonAudio(feature);
                break;
            case 5:
                System.out.println("!!! styleAnswerCase1h, show model answer 3, animation");
                feature.showAnswer3Style();
                feature.handler.postDelayed(new StyleAnswerStepTask(feature, 6), 100);
                break;
            case 6:
                feature.playVoice(FeatureG67.getStyleAudioFile(feature.missedStyles[feature.selectedIndex]));
                // Passes limitI as the first timing argument where step 2 passes 0; steps 22 and
                // default do the same.
                feature.applyTiming(feature.limitI, 0);
                feature.selectedIndex = feature.selectedIndex + 1;
                feature.handler.postDelayed(new StyleAnswerStepTask(feature, 7), feature.durationMs2 + feature.stageProgress);
                break;
            case 7:
                // Ends this chain; scheduleNextStep in FeatureG67 picks what runs next.
                FeatureG67.scheduleNextStep(feature);
                break;
            case 8:
                // startTime2 is stamped just before the buttons are laid out; steps 8 and 19 post
                // no follow-up.
                feature.startTime2 = System.currentTimeMillis();
                String trA1 = feature.getString(R.string.feature_g45_ans05a);
                String trA2 = feature.getString(R.string.feature_g45_ans05b);
                String trA3 = feature.getString(R.string.feature_g45_ans05c);
                // Three labels fill the first three slots and the rest are null; step 19 passes a
                // count of 2 with two labels.
                FeatureG67.layoutAnswerButtons(feature, 3, trA1, trA2, trA3, null, null, null);
                String trA4 = feature.getString(R.string.feature_g45_dynamic_04c);
                FeatureG67.showQuestionText(feature, trA4);
                break;
            case 9:
                // Plays the style clip for choiceGrid[0][0], with firstAnswerLimit as the timing
                // argument.
                feature.playVoice(FeatureG67.getStyleAudioFile(feature.choiceGrid[0][0]));
                feature.applyTiming(feature.firstAnswerLimit, 0);
                feature.handler.postDelayed(new StyleAnswerStepTask(feature, 10), feature.durationMs2 + feature.stageProgress);
                break;
            case 10:
                feature.playVoice(FeatureG67.partD3Files[17]);
                feature.applyTiming(0, 0);
                System.out.println("!!! styleAnswerCase2c, dim selected answer 1, animation");
                // Styles answerImageOne while the reason for phase 3 is prepared for step 11.
                feature.applyButtonStyle(feature.answerImageOne);
                feature.reasonId = feature.missedStyles[feature.selectedIndex];
                feature.phase = 3;
                feature.handler.postDelayed(new StyleAnswerStepTask(feature, 11), feature.durationMs2);
                break;
            case 11:
                FeatureG67.playReasonAudio(feature);
                break;
            case 12:
                System.out.println("!!! styleAnswerCase2e, out selected answer 1, animation");
                feature.buttonAns1Out_Style();
                feature.handler.postDelayed(new StyleAnswerStepTask(feature, 13), 100);
                break;
            case 13:
                // Same read-then-increment of selectedIndex as step 2.
                feature.playVoice(FeatureG67.getStyleAudioFile(feature.missedStyles[feature.selectedIndex]));
                feature.applyTiming(0, 0);
                feature.selectedIndex = feature.selectedIndex + 1;
                feature.handler.postDelayed(new StyleAnswerStepTask(feature, 14), feature.durationMs2 + feature.stageProgress);
                break;
            case 14:
                feature.playVoice(FeatureG67.partD3Files[19]);
                feature.applyTiming(0, 0);
                feature.reasonId = feature.missedStyles[feature.selectedIndex];
                feature.phase = 4;
                feature.handler.postDelayed(new StyleAnswerStepTask(feature, 15), feature.durationMs2);
                break;
            case 15:
                FeatureG67.playReasonAudio(feature);
                break;
            case 16:
                System.out.println("!!! styleAnswerCase2i, show model answer 2, animation");
                feature.showAnswerTwoStyle();
                feature.handler.postDelayed(new StyleAnswerStepTask(feature, 17), 100);
                break;
            case 17:
                feature.playVoice(FeatureG67.getStyleAudioFile(feature.missedStyles[feature.selectedIndex]));
                feature.applyTiming(0, 0);
                feature.selectedIndex = feature.selectedIndex + 1;
                feature.handler.postDelayed(new StyleAnswerStepTask(feature, 18), feature.durationMs2 + feature.stageProgress);
                break;
            case 18:
                feature.playVoice(FeatureG67.partD3Files[14]);
                feature.applyTiming(0, 0);
                feature.reasonId = feature.missedStyles[feature.selectedIndex];
                feature.phase = 5;
                // Posts step 20, not 19; no step in this class posts 19.
                feature.handler.postDelayed(new StyleAnswerStepTask(feature, 20), feature.durationMs2);
                break;
            case 19:
                feature.startTime2 = System.currentTimeMillis();
                String trB1 = feature.getString(R.string.feature_g45_ans06a);
                String trB2 = feature.getString(R.string.feature_g45_ans06b);
                FeatureG67.layoutAnswerButtons(feature, 2, trB1, trB2, null, null, null, null);
                String trB3 = feature.getString(R.string.feature_g45_articulation);
                FeatureG67.showQuestionText(feature, trB3);
                break;
            case 20:
                FeatureG67.playReasonAudio(feature);
                break;
            case 21:
                System.out.println("!!! styleAnswerCase2m, show selected answer 3, animation");
                feature.showAnswer3Style();
                feature.handler.postDelayed(new StyleAnswerStepTask(feature, 22), 100);
                break;
            case 22:
                feature.playVoice(FeatureG67.getStyleAudioFile(feature.missedStyles[feature.selectedIndex]));
                feature.applyTiming(feature.limitI, 0);
                feature.selectedIndex = feature.selectedIndex + 1;
                feature.handler.postDelayed(new StyleAnswerStepTask(feature, 23), feature.durationMs2 + feature.stageProgress);
                break;
            case 23:
                FeatureG67.scheduleNextStep(feature);
                break;
            case 24:
                // When answerKind matches correctStyles[0], the second round starts at once;
                // otherwise clip 21 plays, step 25 plays the clip for the correct style, and step
                // 26 starts the second round.
                if (feature.answerKind == feature.correctStyles[0]) {
                    FeatureG67.startSecondRound(feature);
                } else {
                    feature.playVoice(FeatureG67.partD3Files[21]);
                    feature.applyTiming(0, 0);
                    feature.handler.postDelayed(new StyleAnswerStepTask(feature, 25), feature.durationMs2);
                }
                break;
            case 25:
                // correctStyles[0] values 1 to 4 map to clips 5 to 8. Any other value plays
                // nothing but still waits durationMs2 before step 26.
                if (feature.correctStyles[0] == 1) {
                    feature.playVoice(FeatureG67.partD3Files[5]);
                } else if (feature.correctStyles[0] == 2) {
                    feature.playVoice(FeatureG67.partD3Files[6]);
                } else if (feature.correctStyles[0] == 3) {
                    feature.playVoice(FeatureG67.partD3Files[7]);
                } else if (feature.correctStyles[0] == 4) {
                    feature.playVoice(FeatureG67.partD3Files[8]);
                }
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StyleAnswerStepTask(feature, 26), feature.durationMs2);
                break;
            case 26:
                FeatureG67.startSecondRound(feature);
                break;
            case 27:
                FeatureG67.playReasonAudio(feature);
                break;
            case 28:
                System.out.println("!!! styleAnswerCase3d, show model answer 3, animation");
                feature.showAnswer3Style();
                feature.handler.postDelayed(new StyleAnswerStepTask(feature, 29), 100);
                break;
            default:
                // Same read-then-increment as the other clip steps, but it hands off to
                // FeatureG67Step step 1 instead of posting another step of this class.
                feature.playVoice(FeatureG67.getStyleAudioFile(feature.missedStyles[feature.selectedIndex]));
                feature.applyTiming(feature.limitI, 0);
                feature.selectedIndex = feature.selectedIndex + 1;
                feature.handler.postDelayed(new FeatureG67Step(feature, 1), feature.durationMs2 + feature.stageProgress);
                break;
        }
    }

}

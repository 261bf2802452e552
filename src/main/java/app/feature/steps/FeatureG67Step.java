/*
 * Runs one numbered stage of a timed chain of voice clips and answer-button animations on a
 * FeatureG67 screen. Each run() handles only its own step, then usually posts a new FeatureG67Step
 * with a later number to feature.handler. Clip steps wait durationMs2, plus stageProgress after a
 * style clip, and animation steps wait 100 ms. All state lives in the shared feature object:
 * selectedIndex walks missedStyles, and reasonId and phase are set just before a playReasonAudio
 * step. Steps that lay out buttons or call a FeatureG67 helper post nothing, so the chain resumes
 * only when something else schedules a step.
 */
package app.feature.steps;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.feature.FeatureG67;

/**
 * One step of the spoken answer sequence; most steps play a voice clip
 * and post the following step to the feature's handler.
 */
public final class FeatureG67Step implements Runnable
{

    /**
     * Shared screen that every step reads and writes; each step posts its successor with this same
     * object, so later steps see earlier changes.
     */
    public final FeatureG67 feature;

    /**
     * Chooses the switch branch; it is fixed at construction, so a new instance is made for every
     * step posted.
     */
    public final int step;

    public FeatureG67Step(FeatureG67 feature, int step)
    {
        this.step = step;
        this.feature = feature;
    }

    @Override
    public final void run()
    {
        switch (step) {
        case 0:
            // Records the time just before the three answer buttons and the question text appear.
            // An answerKeys[0] of 1 picks the first tempo string and any other value picks the
            // second. Nothing is posted here.
            feature.startTime2 = System.currentTimeMillis();
            FeatureG67.layoutAnswerButtons(feature, 3,
                    feature.getString(R.string.feature_g45_ans07a),
                    feature.getString(R.string.feature_g45_ans07b),
                    feature.getString(R.string.feature_g45_ans07c),
                    null, null, null);
            FeatureG67.showQuestionText(feature,
                    feature.getString(feature.answerKeys[0] == 1
                            ? R.string.feature_g45_tempo_01 : R.string.feature_g45_tempo_02));
            break;
        case 1:
            // Passes control to FeatureG67.scheduleNextStep instead of posting a step directly.
            FeatureG67.scheduleNextStep(feature);
            break;
        case 2:
            FeatureG67.playReasonAudio(feature);
            break;
        case 3:
            System.out.println("!!! styleAnswerCase4c, out selected answer 1, animation");
            feature.buttonAns1Out_Style();
            // Waits 100 ms after starting the slide-out before step 4 plays its clip.
            feature.handler.postDelayed(new FeatureG67Step(feature, 4), 100);
            break;
        case 4:
            // Plays the clip for missedStyles[selectedIndex] and then advances selectedIndex, so
            // step 5 reads the next entry. Starting from index 0, this step plays entry 0 and step
            // 5 takes reasonId from entry 1. missedStyles must be long enough for both reads, or
            // an ArrayIndexOutOfBoundsException ends the step.
            feature.playVoice(
                    FeatureG67.getStyleAudioFile(feature.missedStyles[feature.selectedIndex]));
            feature.applyTiming(0, 0);
            feature.selectedIndex++;
            // The delay is durationMs2 plus stageProgress as they stand after applyTiming; with
            // 2000 and 500, the next step runs 2500 ms later.
            feature.handler.postDelayed(new FeatureG67Step(feature, 5),
                    feature.durationMs2 + feature.stageProgress);
            break;
        case 5:
            feature.playVoice(FeatureG67.partD3Files[19]);
            feature.applyTiming(0, 0);
            // reasonId and phase are set here, before step 6 calls playReasonAudio; later branches
            // of the same shape use phase 9, 10 and 11.
            feature.reasonId = feature.missedStyles[feature.selectedIndex];
            feature.phase = 8;
            feature.handler.postDelayed(new FeatureG67Step(feature, 6), feature.durationMs2);
            break;
        case 6:
            FeatureG67.playReasonAudio(feature);
            break;
        case 7:
            System.out.println("!!! styleAnswerCase4g, out selected answer 2, animation");
            feature.slideAnswerTwoOut();
            feature.handler.postDelayed(new FeatureG67Step(feature, 8), 100);
            break;
        case 8:
            feature.playVoice(
                    FeatureG67.getStyleAudioFile(feature.missedStyles[feature.selectedIndex]));
            feature.applyTiming(0, 0);
            feature.selectedIndex++;
            feature.handler.postDelayed(new FeatureG67Step(feature, 9),
                    feature.durationMs2 + feature.stageProgress);
            break;
        case 9:
            feature.playVoice(FeatureG67.partD3Files[14]);
            feature.applyTiming(0, 0);
            feature.reasonId = feature.missedStyles[feature.selectedIndex];
            feature.phase = 9;
            feature.handler.postDelayed(new FeatureG67Step(feature, 10), feature.durationMs2);
            break;
        case 10:
            FeatureG67.playReasonAudio(feature);
            break;
        case 11:
            // Follows the pattern of step 0, but with two answer buttons and the tonality
            // question; again nothing is posted.
            feature.startTime2 = System.currentTimeMillis();
            FeatureG67.layoutAnswerButtons(feature, 2,
                    feature.getString(R.string.feature_g45_ans08a),
                    feature.getString(R.string.feature_g45_ans08b),
                    null, null, null, null);
            FeatureG67.showQuestionText(feature,
                    feature.getString(R.string.feature_g45_tonality));
            break;
        case 12:
            System.out.println("!!! styleAnswerCase4k, show model answer 3, animation");
            feature.showAnswer3Style();
            feature.handler.postDelayed(new FeatureG67Step(feature, 13), 100);
            break;
        case 13:
            feature.playVoice(
                    FeatureG67.getStyleAudioFile(feature.missedStyles[feature.selectedIndex]));
            // Unlike the other style clips, this one passes modelAnswerTiming to applyTiming.
            feature.applyTiming(feature.modelAnswerTiming, 0);
            feature.selectedIndex++;
            feature.handler.postDelayed(new FeatureG67Step(feature, 14),
                    feature.durationMs2 + feature.stageProgress);
            break;
        case 14:
            FeatureG67.scheduleNextStep(feature);
            break;
        case 15:
            // Plays the clip for the first entry of the first choiceGrid row; step 20 uses the
            // second row.
            feature.playVoice(
                    FeatureG67.getStyleAudioFile(feature.choiceGrid[0][0]));
            feature.applyTiming(0, 0);
            feature.handler.postDelayed(new FeatureG67Step(feature, 16),
                    feature.durationMs2 + feature.stageProgress);
            break;
        case 16:
            feature.playVoice(FeatureG67.partD3Files[25]);
            feature.applyTiming(0, 0);
            feature.handler.postDelayed(new FeatureG67Step(feature, 17), feature.durationMs2);
            break;
        case 17:
            // If answerKind equals correctStyles[0], the final prompt shows at once and steps 18
            // and 19 are skipped. Otherwise a clip plays and the chain continues at step 18.
            if (feature.answerKind == feature.correctStyles[0]) {
                FeatureG67.showFinalPrompt(feature);
                break;
            }
            feature.playVoice(FeatureG67.partD3Files[12]);
            feature.applyTiming(0, 0);
            feature.handler.postDelayed(new FeatureG67Step(feature, 18), feature.durationMs2);
            break;
        case 18:
            // Maps correctStyles[0] values 1 to 4 onto partD3Files[5] to [8], so a value of 3
            // plays partD3Files[7]. Any other value plays nothing, yet timing is still applied and
            // step 19 still follows.
            if (feature.correctStyles[0] == 1) {
                feature.playVoice(FeatureG67.partD3Files[5]);
            }
            else if (feature.correctStyles[0] == 2) {
                feature.playVoice(FeatureG67.partD3Files[6]);
            }
            else if (feature.correctStyles[0] == 3) {
                feature.playVoice(FeatureG67.partD3Files[7]);
            }
            else if (feature.correctStyles[0] == 4) {
                feature.playVoice(FeatureG67.partD3Files[8]);
            }
            feature.applyTiming(0, 0);
            feature.handler.postDelayed(new FeatureG67Step(feature, 19), feature.durationMs2);
            break;
        case 19:
            FeatureG67.showFinalPrompt(feature);
            break;
        case 20:
            feature.playVoice(
                    FeatureG67.getStyleAudioFile(feature.choiceGrid[1][0]));
            feature.applyTiming(feature.choiceTiming, 0);
            feature.handler.postDelayed(new FeatureG67Step(feature, 21),
                    feature.durationMs2 + feature.stageProgress);
            break;
        case 21:
            feature.playVoice(FeatureG67.partD3Files[27]);
            feature.applyTiming(0, 0);
            System.out.println("!!! styleAnswerCase5f, dim selected answer 2, animation");
            feature.applyButtonStyle(feature.answerImageTwo);
            // Continues at step 23, not 22; step 22 is a separate entry that asks a question and
            // posts nothing.
            feature.handler.postDelayed(new FeatureG67Step(feature, 23), feature.durationMs2);
            break;
        case 22:
            // Records the time and asks the character question; no step is posted.
            feature.startTime2 = System.currentTimeMillis();
            FeatureG67.askQuestionType02(feature,
                    feature.getString(R.string.feature_g45_character));
            break;
        case 23:
            feature.playVoice(FeatureG67.partD3Files[28]);
            feature.applyTiming(0, 0);
            feature.reasonId = feature.missedStyles[feature.selectedIndex];
            feature.phase = 10;
            feature.handler.postDelayed(new FeatureG67Step(feature, 24), feature.durationMs2);
            break;
        case 24:
            FeatureG67.playReasonAudio(feature);
            break;
        case 25:
            System.out.println("!!! styleAnswerCase5i, out selected answer 2, animation");
            feature.slideAnswerTwoOut();
            feature.handler.postDelayed(new FeatureG67Step(feature, 26), 100);
            break;
        case 26:
            feature.playVoice(
                    FeatureG67.getStyleAudioFile(feature.missedStyles[feature.selectedIndex]));
            feature.applyTiming(0, 0);
            feature.selectedIndex++;
            feature.handler.postDelayed(new FeatureG67Step(feature, 27),
                    feature.durationMs2 + feature.stageProgress);
            break;
        case 27:
            feature.playVoice(FeatureG67.partD3Files[14]);
            feature.applyTiming(0, 0);
            feature.reasonId = feature.missedStyles[feature.selectedIndex];
            feature.phase = 11;
            feature.handler.postDelayed(new FeatureG67Step(feature, 28), feature.durationMs2);
            break;
        case 28:
            FeatureG67.playReasonAudio(feature);
            break;
        // Catches every step number outside 0 to 28. It shows answer 3 and, 100 ms later, hands
        // over to FeatureG67Step2 at its step 0.
        default:
            System.out.println("!!! styleAnswerCase5m, show model answer 3, animation");
            feature.showAnswer3Style();
            feature.handler.postDelayed(new FeatureG67Step2(feature, 0), 100);
            break;
        }
    }
}

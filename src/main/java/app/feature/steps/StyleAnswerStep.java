/*
 * Plays the style answer review as short chains of steps on the feature's handler. Each step plays
 * a clip or starts an animation, then posts the next StyleAnswerStep: after 100 ms for an
 * animation, after delayMillis plus clipGap for a style clip, or after delayMillis for other
 * clips. A chain ends by handing off to playReasonSound, onStyleAnswerEnd, startDynamicPlayback or
 * AnswerStepRunnable, or by posting nothing. The steps share state on the feature: choiceIndex
 * walks through choiceOrder, and reasonChoice and reasonStage are copied to bufferCountC4 and
 * bufferCountE4 before playReasonSound runs. Both fields are final, and a new instance is built
 * for every posted step.
 */
package app.feature.steps;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.feature.FeatureG45;

/** One step of the style answer playback; each step schedules the next on the feature's handler. */
public final class StyleAnswerStep implements Runnable {
    /**
     * Selects the branch that run executes; a value with no case of its own falls through to
     * default.
     */
    public final int step;

    public StyleAnswerStep(FeatureG45 feature, int step) {
        this.step = step;
        this.feature = feature;
    }

    public final FeatureG45 feature;

    @Override
    public final void run() {
        int step = this.step;
        FeatureG45 feature = this.feature;
        // The chains in this switch are 1 to 4; 5 to 7; 8, 9 and 11, or 8 alone; 13 to 15; 17 to
        // 20; 22 to 25; and 26 to 28. Steps 0, 10, 12, 16 and 21 stand alone, since no step here
        // posts them.
        switch (step) {
            case 0:
                // FeatureStep's step 28 hands over here, its index already on the next choice.
                feature.choiceIndex = feature.bufferCountA4;
                FeatureG45.playReasonSound(feature);
                break;
            case 1:
                int i = FeatureG45.questionNo;
                System.out.println("!!! styleAnswerCase2i, show model answer 2, animation");
                feature.showAnswer2Style();
                // Step 2 is posted a fixed 100 ms after the animation call, because no clip plays
                // in this step to set a delay.
                feature.handler.postDelayed(new StyleAnswerStep(feature, 2), 100);
                break;
            case 2:
                // The clip for the current choice is played before choiceIndex is advanced, so
                // step 3 reads the following entry. With choiceIndex 0, step 2 plays
                // choiceOrder[0] and step 3 sets reasonChoice to choiceOrder[1].
                feature.playVoiceClip(FeatureG45.styleSoundFile(feature.choiceOrder[feature.choiceIndex]));
                feature.initVoiceDelay(0);
                feature.choiceIndex++;
                // The wait is delayMillis plus clipGap, read after initVoiceDelay has run; steps
                // that post a reason step, such as step 3, wait delayMillis alone.
                feature.handler.postDelayed(new StyleAnswerStep(feature, 3), feature.delayMillis + feature.clipGap);
                break;
            case 3:
                feature.playVoiceClip(FeatureG45.partD3ClipFiles[14]);
                feature.initVoiceDelay(0);
                feature.reasonChoice = feature.choiceOrder[feature.choiceIndex];
                // Each chain tags its reason with its own stage number: 5 here, 8 in step 19 and 9
                // in step 24.
                feature.reasonStage = 5;
                // playReasonSound and the step after it read the choice and its phase as
                // bufferCountC4 and bufferCountE4.
                feature.bufferCountC4 = feature.reasonChoice;
                feature.bufferCountE4 = feature.reasonStage;
                feature.handler.postDelayed(new StyleAnswerStep(feature, 4), feature.delayMillis);
                break;
            case 4:
                FeatureG45.playReasonSound(feature);
                break;
            case 5:
                int i2 = FeatureG45.questionNo;
                System.out.println("!!! styleAnswerCase2m, show selected answer 3, animation");
                feature.showAnswerStyle();
                feature.handler.postDelayed(new StyleAnswerStep(feature, 6), 100);
                break;
            case 6:
                feature.playVoiceClip(FeatureG45.styleSoundFile(feature.choiceOrder[feature.choiceIndex]));
                // Model-answer clips that lead to onStyleAnswerEnd pass answerDelay to
                // initVoiceDelay, as steps 14 and 27 also do; clips that lead to a reason clip
                // pass 0.
                feature.initVoiceDelay(feature.answerDelay);
                feature.choiceIndex++;
                feature.handler.postDelayed(new StyleAnswerStep(feature, 7), feature.delayMillis + feature.clipGap);
                break;
            case 7:
                FeatureG45.onStyleAnswerEnd(feature);
                break;
            case 8:
                // A selected answer equal to bonusAnswers[0] skips the correction clips and starts
                // dynamic playback at once; otherwise steps 9 and 11 play the correction first.
                if (feature.selectedAnswer != feature.bonusAnswers[0]) {
                    feature.playVoiceClip(FeatureG45.partD3ClipFiles[21]);
                    feature.initVoiceDelay(0);
                    feature.handler.postDelayed(new StyleAnswerStep(feature, 9), feature.delayMillis);
                    break;
                } else {
                    FeatureG45.startDynamicPlayback(feature);
                    break;
                }
            case 9:
                int i3 = feature.bonusAnswers[0];
                String[] strArr = FeatureG45.partD3ClipFiles;
                // A bonusAnswers[0] of 1 to 4 picks clip 5 to 8; for example, 3 gives
                // partD3ClipFiles[7]. Any other value plays no clip, yet initVoiceDelay still runs
                // and step 11 is still posted.
                if (i3 == 1) {
                    feature.playVoiceClip(strArr[5]);
                } else if (i3 == 2) {
                    feature.playVoiceClip(strArr[6]);
                } else if (i3 == 3) {
                    feature.playVoiceClip(strArr[7]);
                } else if (i3 == 4) {
                    feature.playVoiceClip(strArr[8]);
                }
                feature.initVoiceDelay(0);
                // Step 10 is skipped here, because step 9 goes straight to step 11.
                feature.handler.postDelayed(new StyleAnswerStep(feature, 11), feature.delayMillis);
                break;
            case 10:
                // The start time is stamped before the choices and the prompt are laid out. The
                // last text argument is null, and this step posts no further step.
                feature.answerStartTime = System.currentTimeMillis();
                FeatureG45.layoutAnswerChoices(feature, 3, feature.getString(R.string.feature_g45_ans03a), feature.getString(R.string.feature_g45_ans03c), feature.getString(R.string.feature_g45_ans03d), null);
                FeatureG45.showPrompt(feature, feature.getString(R.string.feature_g45_dynamic_04a));
                break;
            case 11:
                FeatureG45.startDynamicPlayback(feature);
                break;
            case 12:
                FeatureG45.playReasonSound(feature);
                break;
            case 13:
                int i4 = FeatureG45.questionNo;
                System.out.println("!!! styleAnswerCase3d, show model answer 3, animation");
                feature.showAnswerStyle();
                feature.handler.postDelayed(new StyleAnswerStep(feature, 14), 100);
                break;
            case 14:
                feature.playVoiceClip(FeatureG45.styleSoundFile(feature.choiceOrder[feature.choiceIndex]));
                feature.initVoiceDelay(feature.answerDelay);
                feature.choiceIndex++;
                feature.handler.postDelayed(new StyleAnswerStep(feature, 15), feature.delayMillis + feature.clipGap);
                break;
            case 15:
                FeatureG45.onStyleAnswerEnd(feature);
                break;
            case 16:
                FeatureG45.playReasonSound(feature);
                break;
            case 17:
                int i5 = FeatureG45.questionNo;
                System.out.println("!!! styleAnswerCase4c, out selected answer 1, animation");
                feature.showFirstWrongStyleAnswer();
                feature.handler.postDelayed(new StyleAnswerStep(feature, 18), 100);
                break;
            case 18:
                feature.playVoiceClip(FeatureG45.styleSoundFile(feature.choiceOrder[feature.choiceIndex]));
                feature.initVoiceDelay(0);
                feature.choiceIndex++;
                feature.handler.postDelayed(new StyleAnswerStep(feature, 19), feature.delayMillis + feature.clipGap);
                break;
            case 19:
                feature.playVoiceClip(FeatureG45.partD3ClipFiles[19]);
                feature.initVoiceDelay(0);
                // choiceIndex was already advanced in step 18, so the reason targets the choice
                // after the one just played.
                feature.reasonChoice = feature.choiceOrder[feature.choiceIndex];
                feature.reasonStage = 8;
                feature.bufferCountC4 = feature.reasonChoice;
                feature.bufferCountE4 = feature.reasonStage;
                feature.handler.postDelayed(new StyleAnswerStep(feature, 20), feature.delayMillis);
                break;
            case 20:
                FeatureG45.playReasonSound(feature);
                break;
            case 21:
                feature.answerStartTime = System.currentTimeMillis();
                // This is the same layout call as step 10, but with the ans05 strings and the
                // dynamic_04b prompt.
                FeatureG45.layoutAnswerChoices(feature, 3, feature.getString(R.string.feature_g45_ans05a), feature.getString(R.string.feature_g45_ans05b), feature.getString(R.string.feature_g45_ans05c), null);
                FeatureG45.showPrompt(feature, feature.getString(R.string.feature_g45_dynamic_04b));
                break;
            case 22:
                int i6 = FeatureG45.questionNo;
                System.out.println("!!! styleAnswerCase4g, out selected answer 2, animation");
                feature.animateAnswer2Out();
                feature.handler.postDelayed(new StyleAnswerStep(feature, 23), 100);
                break;
            case 23:
                feature.playVoiceClip(FeatureG45.styleSoundFile(feature.choiceOrder[feature.choiceIndex]));
                feature.initVoiceDelay(0);
                feature.choiceIndex++;
                feature.handler.postDelayed(new StyleAnswerStep(feature, 24), feature.delayMillis + feature.clipGap);
                break;
            case 24:
                feature.playVoiceClip(FeatureG45.partD3ClipFiles[14]);
                feature.initVoiceDelay(0);
                feature.reasonChoice = feature.choiceOrder[feature.choiceIndex];
                feature.reasonStage = 9;
                feature.bufferCountC4 = feature.reasonChoice;
                feature.bufferCountE4 = feature.reasonStage;
                feature.handler.postDelayed(new StyleAnswerStep(feature, 25), feature.delayMillis);
                break;
            case 25:
                FeatureG45.playReasonSound(feature);
                break;
            case 26:
                int i7 = FeatureG45.questionNo;
                System.out.println("!!! styleAnswerCase4k, show model answer 3, animation");
                feature.showAnswerStyle();
                feature.handler.postDelayed(new StyleAnswerStep(feature, 27), 100);
                break;
            case 27:
                feature.playVoiceClip(FeatureG45.styleSoundFile(feature.choiceOrder[feature.choiceIndex]));
                feature.initVoiceDelay(feature.answerDelay);
                feature.choiceIndex++;
                feature.handler.postDelayed(new StyleAnswerStep(feature, 28), feature.delayMillis + feature.clipGap);
                break;
            case 28:
                FeatureG45.onStyleAnswerEnd(feature);
                break;
            default:
                // Any step outside 0 to 28 lands here (two styles picked, one right). It plays the
                // clip for choiceGrid[0][0] and then passes control to AnswerStepRunnable step 0,
                // which reviews the period and the other pick.
                feature.playVoiceClip(FeatureG45.styleSoundFile(feature.styleGrid[0][0]));
                feature.initVoiceDelay(0);
                feature.handler.postDelayed(new AnswerStepRunnable(feature, 0), feature.delayMillis + feature.clipGap);
                break;
        }
    }
}

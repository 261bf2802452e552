/*
 * Plays a timed chain of spoken feedback for a multi-part answer review. Each run branches on
 * step, plays a clip chosen from the grade level or the stored answers, and usually posts a new
 * instance with a later step on feature.handler. All state is shared through the feature object
 * (userAnswers, answerSteps, delayMillis, durationMs, isAnswering), so each step reads values that
 * earlier steps or FeatureG45 left there. Chains end by handing control back to FeatureG45
 * (onDynamicAnswerEnd, playSection1/2/3Answer, evaluateAnswers, onSecondAnswerCharacter) or, in
 * the default branch, to a FeatureG45Step.
 */
package app.feature.steps;

import android.view.View;
import app.settings.ExamConstants;
import com.alrerio.abrsm8.feature.FeatureG45;

/**
 * One step of the answer walkthrough in FeatureG45. Each step plays a clip
 * and, where needed, posts the next step on the feature's handler.
 */
public final class DynamicAnswerStepTask implements Runnable {

    /**
     * Feature whose fields and handler every step reads and writes; the same instance is passed to
     * each follow-up step this class posts.
     */
    public final FeatureG45 feature;
    /**
     * Selects the branch in run(); any value without a case, such as the 29 posted by step 20,
     * runs the default branch.
     */
    public final int step;
    public DynamicAnswerStepTask(FeatureG45 feature, int step) {
        this.step = step;
        this.feature = feature;
    }
    @Override
    public final void run() {
        switch (step) {
            case 0:
                // Grade level 1 always plays clip 28; other grades pick a clip by userAnswers[3],
                // and a value other than 7, 8 or 11 plays nothing but still waits and posts step
                // 1.
                if (ExamConstants.gradeLevel == 1) {
                    feature.playVoiceClip(FeatureG45.partD4ClipFiles[28]);
                } else {
                    if (feature.userAnswers[3] == 7) {
                        feature.playVoiceClip(FeatureG45.partD4ClipFiles[35]);
                    } else if (feature.userAnswers[3] == 8) {
                        feature.playVoiceClip(FeatureG45.partD4ClipFiles[36]);
                    } else if (feature.userAnswers[3] == 11) {
                        feature.playVoiceClip(FeatureG45.partD4ClipFiles[37]);
                    }
                }
                // delayMillis is read on the next line right after initVoiceDelay, so this call
                // must stay between the clip and the post.
                feature.initVoiceDelay(feature.lastDynamicClipDelay);
                feature.handler.postDelayed(new DynamicAnswerStepTask(feature, 1), feature.delayMillis);
                break;
            case 1:
                // Step 1 posts nothing further; onDynamicAnswerEnd decides what follows.
                FeatureG45.onDynamicAnswerEnd(feature);
                break;
            case 2:
                // A wrong first answer gets the out animation and reaches playSection1Answer 100
                // ms later through step 3; a correct one calls it at once, so both paths end in
                // the same call.
                if (feature.userAnswers[1] != feature.answerSteps[0]) {
                    System.out.println("!!! dynamicAnsBox.imageAns1Out();");
                    feature.dynamicButtonAnswer1Out();
                    feature.handler.postDelayed(new DynamicAnswerStepTask(feature, 3), 100);
                } else {
                    FeatureG45.playSection1Answer(feature);
                }
                break;
            case 3:
                FeatureG45.playSection1Answer(feature);
                break;
            case 4:
                if (ExamConstants.gradeLevel == 1) {
                    feature.playVoiceClip(FeatureG45.partD4ClipFiles[25]);
                } else {
                    // Same pattern as step 0 but keyed on userAnswers[1] with values 1, 3 and 4;
                    // any other value plays no clip.
                    if (feature.userAnswers[1] == 1) {
                        feature.playVoiceClip(FeatureG45.partD4ClipFiles[29]);
                    } else if (feature.userAnswers[1] == 3) {
                        feature.playVoiceClip(FeatureG45.partD4ClipFiles[31]);
                    } else if (feature.userAnswers[1] == 4) {
                        feature.playVoiceClip(FeatureG45.partD4ClipFiles[32]);
                    }
                }
                // maxCountB is the extra delay argument here, where step 0 uses
                // lastDynamicClipDelay and step 7 uses 0.
                feature.initVoiceDelay(feature.maxCountB);
                feature.handler.postDelayed(new DynamicAnswerStepTask(feature, 5), feature.delayMillis);
                break;
            case 5:
                // Second answer: same wrong/correct split as step 2, using userAnswers[2] against
                // answerSteps[1] and step 6.
                if (feature.userAnswers[2] != feature.answerSteps[1]) {
                    System.out.println("!!! dynamicAnsBox.imageAns2Out();");
                    feature.dynamicButtonAnswer2Out();
                    feature.handler.postDelayed(new DynamicAnswerStepTask(feature, 6), 100);
                } else {
                    FeatureG45.playSection2Answer(feature);
                }
                break;
            case 6:
                FeatureG45.playSection2Answer(feature);
                break;
            case 7:
                if (ExamConstants.gradeLevel == 1) {
                    feature.playVoiceClip(FeatureG45.partD4ClipFiles[26]);
                } else {
                    if (feature.userAnswers[2] == 7) {
                        feature.playVoiceClip(FeatureG45.partD4ClipFiles[35]);
                    } else if (feature.userAnswers[2] == 8) {
                        feature.playVoiceClip(FeatureG45.partD4ClipFiles[36]);
                    } else if (feature.userAnswers[2] == 11) {
                        feature.playVoiceClip(FeatureG45.partD4ClipFiles[37]);
                    }
                }
                feature.initVoiceDelay(0);
                feature.handler.postDelayed(new DynamicAnswerStepTask(feature, 8), feature.delayMillis);
                break;
            case 8:
                feature.playVoiceClip(FeatureG45.partD4ClipFiles[27]);
                feature.initVoiceDelay(feature.maxCountB);
                // Jumps to step 10, not 9; no step in this class posts 9.
                feature.handler.postDelayed(new DynamicAnswerStepTask(feature, 10), feature.delayMillis);
                break;
            case 9:
                // When isAnswering is set, nothing plays and nothing is posted, so the chain stops
                // here.
                if (!feature.isAnswering) {
                    feature.playVoiceClip(FeatureG45.partDQuestionFiles[feature.questionClipIndex]);
                    // The wait is taken straight from introPlayer.getDuration() rather than
                    // through initVoiceDelay.
                    feature.delayMillis = feature.introPlayer.getDuration();
                    feature.handler.postDelayed(new DynamicAnswerStepTask(feature, 20), feature.delayMillis);
                }
                break;
            case 10:
                // Third answer: compares userAnswers[3] with answerSteps[2], and steps 10 and 11
                // mirror steps 2 and 3.
                if (feature.userAnswers[3] != feature.answerSteps[2]) {
                    System.out.println("!!! dynamicAnsBox.imageAns3Out();");
                    feature.dynamicButtonAnswer3Out();
                    feature.handler.postDelayed(new DynamicAnswerStepTask(feature, 11), 100);
                } else {
                    FeatureG45.playSection3Answer(feature);
                }
                break;
            case 11:
                FeatureG45.playSection3Answer(feature);
                break;
            case 12:
                // Repeats step 0's clip choice but continues to step 13.
                if (ExamConstants.gradeLevel == 1) {
                    feature.playVoiceClip(FeatureG45.partD4ClipFiles[28]);
                } else {
                    if (feature.userAnswers[3] == 7) {
                        feature.playVoiceClip(FeatureG45.partD4ClipFiles[35]);
                    } else if (feature.userAnswers[3] == 8) {
                        feature.playVoiceClip(FeatureG45.partD4ClipFiles[36]);
                    } else if (feature.userAnswers[3] == 11) {
                        feature.playVoiceClip(FeatureG45.partD4ClipFiles[37]);
                    }
                }
                feature.initVoiceDelay(feature.lastDynamicClipDelay);
                feature.handler.postDelayed(new DynamicAnswerStepTask(feature, 13), feature.delayMillis);
                break;
            case 13:
                FeatureG45.onDynamicAnswerEnd(feature);
                break;
            case 14:
                // A match adds 20 to the static currentPartIndex, shared by all FeatureG45
                // instances, and plays clip 1; a mismatch leaves the index as it is and plays clip
                // 2.
                if (feature.answer33 == feature.thirdRowTimestamp) {
                    FeatureG45.currentPartIndex += 20;
                    feature.playVoiceClip(FeatureG45.audioFileNames[1]);
                } else {
                    FeatureG45.currentPartIndex = FeatureG45.currentPartIndex;
                    feature.playVoiceClip(FeatureG45.audioFileNames[2]);
                }
                feature.initVoiceDelay(feature.articulationResultDelay);
                feature.handler.postDelayed(new DynamicAnswerStepTask(feature, 15), feature.delayMillis);
                break;
            case 15:
                // A correct answer evaluates at once unless errorMessage equals "1"; in that case
                // it takes the explanation path through steps 16 and 17, as a wrong answer does.
                if (feature.answer33 == feature.thirdRowTimestamp && !ExamConstants.errorMessage.equals("1")) {
                    feature.bottomPanel.setVisibility(View.GONE);
                    feature.answerContainer.setVisibility(View.GONE);
                    feature.evaluateAnswers();
                } else {
                    feature.playVoiceClip(FeatureG45.audioFileNames[3]);
                    feature.initVoiceDelay(0);
                    feature.handler.postDelayed(new DynamicAnswerStepTask(feature, 16), feature.delayMillis);
                }
                break;
            case 16:
                // Step 16 can be reached with a correct answer through the errorMessage case, so
                // the wrong-answer animation is shown only on a real mismatch while the
                // explanation plays either way.
                if (feature.answer33 != feature.thirdRowTimestamp) {
                    System.out.println("!!! articulationAnswer3, wrong answer animation");
                    feature.showWrongAnswerAnimation(3);
                }
                // answer33 equal to 1 plays clip 4; any other value plays clip 5.
                if (feature.answer33 == 1) {
                    feature.playVoiceClip(FeatureG45.audioFileNames[4]);
                } else {
                    feature.playVoiceClip(FeatureG45.audioFileNames[5]);
                }
                feature.initVoiceDelay(feature.articulationExplainDelay);
                // durationMs is added to the computed delay, e.g. delayMillis 3000 and durationMs
                // 500 give 3500 ms before step 17.
                feature.handler.postDelayed(new DynamicAnswerStepTask(feature, 17), feature.delayMillis + feature.durationMs);
                break;
            case 17:
                // Hides the same two views as the direct path in step 15 before evaluateAnswers.
                feature.bottomPanel.setVisibility(View.GONE);
                feature.answerContainer.setVisibility(View.GONE);
                feature.evaluateAnswers();
                break;
            case 18:
                // Tempo question: steps 18, 19, 21 and 22 follow the pattern of steps 14 to 17,
                // comparing choiceFlags[1] with answer34.
                if (feature.choiceFlags[1] == feature.answer34) {
                    FeatureG45.currentPartIndex += 20;
                    feature.playVoiceClip(FeatureG45.partD5Question2Files[2]);
                } else {
                    FeatureG45.currentPartIndex = FeatureG45.currentPartIndex;
                    feature.playVoiceClip(FeatureG45.partD5Question2Files[3]);
                }
                feature.initVoiceDelay(feature.tempoResultDelay);
                feature.handler.postDelayed(new DynamicAnswerStepTask(feature, 19), feature.delayMillis);
                break;
            case 19:
                if (feature.choiceFlags[1] == feature.answer34 && !ExamConstants.errorMessage.equals("1")) {
                    feature.bottomPanel.setVisibility(View.GONE);
                    feature.answerContainer.setVisibility(View.GONE);
                    feature.evaluateAnswers();
                } else {
                    // The lead-in clip here is chosen by choiceFlags[0], while step 21 chooses its
                    // explanation by choiceFlags[1].
                    if (feature.choiceFlags[0] == 1) {
                        feature.playVoiceClip(FeatureG45.partD5Question2Files[4]);
                    } else {
                        feature.playVoiceClip(FeatureG45.partD5Question2Files[5]);
                    }
                    feature.initVoiceDelay(0);
                    // Continues to step 21; step 20 is a separate question-clip step.
                    feature.handler.postDelayed(new DynamicAnswerStepTask(feature, 21), feature.delayMillis);
                }
                break;
            case 20:
                if (!feature.isAnswering) {
                    // Same as step 9 but with a fixed question clip (index 8), continuing to step
                    // 29, which falls into the default branch.
                    feature.playVoiceClip(FeatureG45.partDQuestionFiles[8]);
                    feature.delayMillis = feature.introPlayer.getDuration();
                    feature.handler.postDelayed(new DynamicAnswerStepTask(feature, 29), feature.delayMillis);
                }
                break;
            case 21:
                if (feature.choiceFlags[1] != feature.answer34) {
                    System.out.println("!!! tempoAnswer3, wrong answer animation");
                    feature.showWrongAnswerAnimation(4);
                }
                // choiceFlags[1] values 1 and 2 get their own clips; any other value plays clip 8.
                if (feature.choiceFlags[1] == 1) {
                    feature.playVoiceClip(FeatureG45.partD5Question2Files[6]);
                } else if (feature.choiceFlags[1] == 2) {
                    feature.playVoiceClip(FeatureG45.partD5Question2Files[7]);
                } else {
                    feature.playVoiceClip(FeatureG45.partD5Question2Files[8]);
                }
                feature.initVoiceDelay(feature.tempoExplainDelay);
                feature.handler.postDelayed(new DynamicAnswerStepTask(feature, 22), feature.delayMillis + feature.durationMs);
                break;
            case 22:
                feature.bottomPanel.setVisibility(View.GONE);
                feature.answerContainer.setVisibility(View.GONE);
                feature.evaluateAnswers();
                break;
            case 23:
                // Tonality question: steps 23 to 26 mirror steps 14 to 17, comparing answer35 with
                // thirdRowVolume.
                if (feature.answer35 == feature.thirdRowVolume) {
                    FeatureG45.currentPartIndex += 20;
                    feature.playVoiceClip(FeatureG45.partD5Question3Files[1]);
                } else {
                    FeatureG45.currentPartIndex = FeatureG45.currentPartIndex;
                    feature.playVoiceClip(FeatureG45.partD5Question3Files[2]);
                }
                feature.initVoiceDelay(feature.tonalityResultDelay);
                feature.handler.postDelayed(new DynamicAnswerStepTask(feature, 24), feature.delayMillis);
                break;
            case 24:
                if (feature.answer35 == feature.thirdRowVolume && !ExamConstants.errorMessage.equals("1")) {
                    feature.bottomPanel.setVisibility(View.GONE);
                    feature.answerContainer.setVisibility(View.GONE);
                    feature.evaluateAnswers();
                } else {
                    feature.playVoiceClip(FeatureG45.partD5Question3Files[3]);
                    feature.initVoiceDelay(0);
                    feature.handler.postDelayed(new DynamicAnswerStepTask(feature, 25), feature.delayMillis);
                }
                break;
            case 25:
                if (feature.answer35 != feature.thirdRowVolume) {
                    System.out.println("!!! tonalityAnswer3, wrong answer animation");
                    feature.showWrongAnswerAnimation(5);
                }
                // answer35 equal to 1 plays clip 4; any other value plays clip 5.
                if (feature.answer35 == 1) {
                    feature.playVoiceClip(FeatureG45.partD5Question3Files[4]);
                } else {
                    feature.playVoiceClip(FeatureG45.partD5Question3Files[5]);
                }
                feature.initVoiceDelay(feature.tonalityExplainDelay);
                feature.handler.postDelayed(new DynamicAnswerStepTask(feature, 26), feature.delayMillis + feature.durationMs);
                break;
            case 26:
                feature.bottomPanel.setVisibility(View.GONE);
                feature.answerContainer.setVisibility(View.GONE);
                feature.evaluateAnswers();
                break;
            case 27:
                // Forwards to onSecondAnswerCharacter with fixed arguments and posts nothing.
                feature.onSecondAnswerCharacter(1, 0, 0);
                break;
            case 28:
                // Only reveals the button; no later step is posted.
                feature.ans02NineButton.setVisibility(View.VISIBLE);
                break;
            default:
                // The default plays the question clip at answerMode and, after its duration, hands
                // off to FeatureG45Step step 6, leaving this class; isAnswering blocks both.
                if (!feature.isAnswering) {
                    feature.playVoiceClip(FeatureG45.partDQuestionFiles[feature.answerMode]);
                    feature.delayMillis = feature.introPlayer.getDuration();
                    feature.handler.postDelayed(new FeatureG45Step(feature, 6), feature.delayMillis);
                }
                break;
        }
    }



}

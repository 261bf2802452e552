/*
 * Drives one numbered step of a chain of question clips and answer-button animations on a
 * FeatureG8 screen. Each run() plays or animates, then usually posts a new FeatureG8Step with the
 * next number to feature.handler. Clip steps wait feature.audioDuration as it stands after
 * playQuestionAudio and prepareWaitTime, while animation steps wait 100 ms. Three chains are
 * visible: 0 to 9, 10 to 22, and 24 through the default branch, which hands over to
 * FeatureG8Step2. matchCount is shared state that advances each time a characterOrder clip plays,
 * so those steps must run in order.
 */
package app.feature.steps;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.feature.FeatureG8;

/**
 * One step of the character answer sequence; most steps play a question clip
 * and post the following step to the feature's handler.
 */
public final class FeatureG8Step implements Runnable
{

    /**
     * Shared screen object; every posted successor gets this same instance, so matchCount and
     * audioDuration carry over between steps.
     */
    public final FeatureG8 feature;

    /**
     * Selects the branch in run(); a fresh instance is created for each step.
     */
    public final int step;

    public FeatureG8Step(FeatureG8 feature, int step)
    {
        this.step = step;
        this.feature = feature;
    }

    @Override
    public final void run()
    {
        switch (step) {
        case 0:
            feature.playQuestionAudio(FeatureG8.partD2AudioFiles[14]);
            feature.prepareWaitTime(0, 0);
            System.out.println("!!! characterAnswerCase8i, dim selected answer 3, animation");
            // Scales the third answer button while its clip plays; the delay to step 1 still comes
            // from audioDuration.
            feature.scaleButton(feature.ans3Button);
            feature.handler.postDelayed(new FeatureG8Step(feature, 1), feature.audioDuration);
            break;
        case 1:
            // lookupValue turns the first entry of the third row of characterOrder2 into an index
            // into creasonAudioFiles; the result must lie within that array's bounds.
            feature.playQuestionAudio(FeatureG8.creasonAudioFiles[
                    feature.lookupValue(feature.characterOrder2[2][0])]);
            feature.prepareWaitTime(0, 0);
            feature.handler.postDelayed(new FeatureG8Step(feature, 2), feature.audioDuration);
            break;
        case 2:
            feature.playQuestionAudio(FeatureG8.partD2AudioFiles[24]);
            feature.prepareWaitTime(0, 0);
            feature.handler.postDelayed(new FeatureG8Step(feature, 3), feature.audioDuration);
            break;
        case 3:
            feature.playQuestionAudio(FeatureG8.getCharacterAudio(
                    feature.characterOrder[feature.matchCount]));
            feature.prepareWaitTime(feature.hintDelay, 0);
            feature.matchCount++;
            feature.handler.postDelayed(new FeatureG8Step(feature, 4), feature.audioDuration);
            break;
        case 4:
            System.out.println("!!! characterAnswerCase8m, out selected answer 2, animation");
            feature.slideAns2OutCharacter();
            // Continues at step 6, not 5; step 5 shows a message and posts nothing.
            feature.handler.postDelayed(new FeatureG8Step(feature, 6), 100);
            break;
        case 5:
            feature.answerStartTime = System.currentTimeMillis();
            FeatureG8.showUnlockMessage(feature, feature.getString(R.string.feature_g45_style_02));
            break;
        case 6:
            feature.playQuestionAudio(FeatureG8.partD2AudioFiles[5]);
            feature.prepareWaitTime(0, 0);
            feature.handler.postDelayed(new FeatureG8Step(feature, 7), feature.audioDuration);
            break;
        case 7:
            feature.playQuestionAudio(FeatureG8.getCharacterAudio(
                    feature.characterOrder[feature.matchCount]));
            feature.prepareWaitTime(feature.hintDelay, 0);
            feature.matchCount++;
            feature.handler.postDelayed(new FeatureG8Step(feature, 8), feature.audioDuration);
            break;
        case 8:
            System.out.println("!!! characterAnswerCase8p, out selected answer 3, animation");
            feature.slideAns3OutCharacter();
            // Waits answerWaitTime rather than audioDuration before step 9 ends the sequence.
            feature.handler.postDelayed(new FeatureG8Step(feature, 9), feature.answerWaitTime);
            break;
        case 9:
            feature.onCharacterAnswerEnd();
            break;
        case 10:
            feature.playQuestionAudio(FeatureG8.getCharacterAudio(
                    feature.characterOrder2[0][0]));
            feature.prepareWaitTime(0, 0);
            feature.handler.postDelayed(new FeatureG8Step(feature, 11), feature.audioDuration);
            break;
        case 11:
            feature.playQuestionAudio(FeatureG8.partD2AudioFiles[5]);
            feature.prepareWaitTime(0, 0);
            feature.handler.postDelayed(new FeatureG8Step(feature, 12), feature.audioDuration);
            break;
        case 12:
            feature.playQuestionAudio(FeatureG8.getCharacterAudio(
                    feature.characterOrder2[1][0]));
            feature.prepareWaitTime(0, 0);
            feature.handler.postDelayed(new FeatureG8Step(feature, 13), feature.audioDuration);
            break;
        case 13:
            feature.playQuestionAudio(FeatureG8.partD2AudioFiles[26]);
            feature.prepareWaitTime(0, 0);
            feature.handler.postDelayed(new FeatureG8Step(feature, 14), feature.audioDuration);
            break;
        case 14:
            feature.playQuestionAudio(FeatureG8.getCharacterAudio(
                    feature.characterOrder2[2][0]));
            // Only the last of the three row clips passes characterWaitTime to prepareWaitTime;
            // the others pass 0.
            feature.prepareWaitTime(feature.characterWaitTime, 0);
            feature.handler.postDelayed(new FeatureG8Step(feature, 15), feature.audioDuration);
            break;
        case 15:
            feature.playQuestionAudio(FeatureG8.partD2AudioFiles[6]);
            feature.prepareWaitTime(0, 0);
            System.out.println("!!! characterAnswerCase9g, dim selected answer 3, animation");
            feature.scaleButton(feature.ans3Button);
            // Skips step 16 and continues at 17.
            feature.handler.postDelayed(new FeatureG8Step(feature, 17), feature.audioDuration);
            break;
        case 16:
            // When skipVoice is true, this step does nothing. Otherwise it plays the clip and
            // copies the player's duration into audioDuration itself. Either way, no step is
            // posted.
            if (!feature.skipVoice) {
                feature.playQuestionAudio(FeatureG8.partD3AudioFiles[43]);
                feature.audioDuration = feature.mainPlayer.getDuration();
            }
            break;
        case 17:
            feature.playQuestionAudio(FeatureG8.creasonAudioFiles[
                    feature.lookupValue(feature.characterOrder2[2][0])]);
            feature.prepareWaitTime(0, 0);
            feature.handler.postDelayed(new FeatureG8Step(feature, 18), feature.audioDuration);
            break;
        case 18:
            feature.playQuestionAudio(FeatureG8.partD2AudioFiles[27]);
            feature.prepareWaitTime(0, 0);
            feature.handler.postDelayed(new FeatureG8Step(feature, 19), feature.audioDuration);
            break;
        case 19:
            feature.playQuestionAudio(FeatureG8.getCharacterAudio(
                    feature.characterOrder[feature.matchCount]));
            feature.prepareWaitTime(feature.hintDelay, 0);
            feature.matchCount++;
            feature.handler.postDelayed(new FeatureG8Step(feature, 20), feature.audioDuration);
            break;
        case 20:
            System.out.println("!!! characterAnswerCase9k, out selected answer 3, animation");
            feature.slideAns3OutCharacter();
            feature.handler.postDelayed(new FeatureG8Step(feature, 21), 100);
            break;
        case 21:
            feature.playQuestionAudio(FeatureG8.partD2AudioFiles[28]);
            // Here answerWaitTime goes to prepareWaitTime, whereas step 8 uses it as the post
            // delay.
            feature.prepareWaitTime(feature.answerWaitTime, 0);
            feature.handler.postDelayed(new FeatureG8Step(feature, 22), feature.audioDuration);
            break;
        case 22:
            feature.onCharacterAnswerEnd();
            break;
        case 23:
            feature.onCharacterAnswerEnd();
            break;
        case 24:
            feature.playQuestionAudio(FeatureG8.getCharacterAudio(
                    feature.characterOrder2[0][0]));
            feature.prepareWaitTime(feature.characterWaitTime, 0);
            feature.handler.postDelayed(new FeatureG8Step(feature, 25), feature.audioDuration);
            break;
        case 25:
            feature.playQuestionAudio(FeatureG8.partD2AudioFiles[14]);
            feature.prepareWaitTime(0, 0);
            System.out.println("!!! characterAnswerCase11c, dim selected answer 1, animation");
            feature.scaleButton(feature.ans1Button);
            feature.handler.postDelayed(new FeatureG8Step(feature, 26), feature.audioDuration);
            break;
        case 26:
            feature.playQuestionAudio(FeatureG8.creasonAudioFiles[
                    feature.lookupValue(feature.characterOrder2[0][0])]);
            feature.prepareWaitTime(0, 0);
            // Continues at step 28, skipping the prompt-layout step 27.
            feature.handler.postDelayed(new FeatureG8Step(feature, 28), feature.audioDuration);
            break;
        case 27:
            feature.answerStartTime = System.currentTimeMillis();
            // Records the start time and lays out two buttons labelled 1 and 2 with the texture
            // prompt; nothing is posted.
            FeatureG8.layoutOptionButtons(feature, 2, "1", "2", null, null, null, null);
            FeatureG8.showPrompt(feature, feature.getString(R.string.feature_g67_texture_01));
            break;
        case 28:
            feature.playQuestionAudio(FeatureG8.getCharacterAudio(
                    feature.characterOrder2[1][0]));
            feature.prepareWaitTime(feature.characterWaitTime, 0);
            feature.handler.postDelayed(new FeatureG8Step(feature, 29), feature.audioDuration);
            break;
        // Reached as step 29 from step 28, and by any other unmatched number. It dims answer 2
        // and, after audioDuration, hands over to FeatureG8Step2 at step 0.
        default:
            feature.playQuestionAudio(FeatureG8.partD2AudioFiles[14]);
            feature.prepareWaitTime(0, 0);
            System.out.println("!!! characterAnswerCase11f, dim selected answer 2, animation");
            feature.scaleButton(feature.ans2Button);
            feature.handler.postDelayed(new FeatureG8Step2(feature, 0),
                    feature.audioDuration);
            break;
        }
    }
}

/*
 * Plays spoken explanations for a character answer as chained steps. Most steps play one clip,
 * call prepareWaitTime and post the next step to feature.handler after audioDuration milliseconds;
 * steps that slide a button out wait 100 ms or idR3 instead. Along the characterOrder2 rows, a
 * step speaks a row's character, the next plays clip 14 while dimming that row's answer button,
 * and the next plays the reason clip found through lookupValue. Steps 0 to 7 cover rows 1 to 3 and
 * jump to 9, which speaks characterOrder entries by matchCount while sliding buttons 1 to 3 out,
 * ending in onCharacterAnswerEnd at step 17. Steps 18 and 21 to 28 speak row 0, walk rows 1 and 2,
 * and in the default branch speak row 3 before handing off to FeatureG8Step4; steps 8, 19 and 20
 * are not posted from this class.
 */
package app.feature.steps;

import app.base.ScaledActivity;
import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.feature.FeatureG8;

/**
 * Both fields are final, so a new instance is posted for every step and the shared progress lives
 * on the feature.
 */
public final class FeatureG8Step2 implements Runnable {
    public final int step;
    public final FeatureG8 feature;
    public FeatureG8Step2(FeatureG8 f, int s) { this.step = s; this.feature = f; }
    // Runs one step of the character answer feedback sequence; most steps schedule the next one.
    public void run() {
        switch (step) {
            case 0:
                // The reason clip is found by passing the row's character code through lookupValue
                // and indexing creasonAudioFiles with the result.
                feature.playQuestionAudio(FeatureG8.creasonAudioFiles[feature.lookupValue(feature.characterOrder2[1][0])]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new FeatureG8Step2(feature, 1), (long) feature.audioDuration);
                break;
            case 1:
                feature.playQuestionAudio(FeatureG8.getCharacterAudio(feature.characterOrder2[2][0]));
                // Steps that speak a character name pass idN3 to prepareWaitTime, where most other
                // clips pass 0.
                feature.prepareWaitTime(feature.idN3, 0);
                feature.handler.postDelayed(new FeatureG8Step2(feature, 2), (long) feature.audioDuration);
                break;
            case 2:
                feature.playQuestionAudio(FeatureG8.partD2AudioFiles[14]);
                feature.prepareWaitTime(0, 0);
                System.out.println("!!! characterAnswerCase11i, dim selected answer 3, animation");
                // Dims answer 3 in the same step that starts clip 14, so the animation and the
                // audio begin together; step 6 does the same for answer 4.
                feature.scaleButton(feature.ans3Button);
                feature.handler.postDelayed(new FeatureG8Step2(feature, 3), (long) feature.audioDuration);
                break;
            case 3:
                feature.playQuestionAudio(FeatureG8.creasonAudioFiles[feature.lookupValue(feature.characterOrder2[2][0])]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new FeatureG8Step2(feature, 4), (long) feature.audioDuration);
                break;
            case 4:
                feature.playQuestionAudio(FeatureG8.partD2AudioFiles[5]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new FeatureG8Step2(feature, 5), (long) feature.audioDuration);
                break;
            case 5:
                feature.playQuestionAudio(FeatureG8.getCharacterAudio(feature.characterOrder2[3][0]));
                feature.prepareWaitTime(feature.idN3, 0);
                feature.handler.postDelayed(new FeatureG8Step2(feature, 6), (long) feature.audioDuration);
                break;
            case 6:
                feature.playQuestionAudio(FeatureG8.partD2AudioFiles[14]);
                feature.prepareWaitTime(0, 0);
                System.out.println("!!! characterAnswerCase11m, dim selected answer 4, animation");
                feature.scaleButton(feature.ans4Button);
                feature.handler.postDelayed(new FeatureG8Step2(feature, 7), (long) feature.audioDuration);
                break;
            case 7:
                feature.playQuestionAudio(FeatureG8.creasonAudioFiles[feature.lookupValue(feature.characterOrder2[3][0])]);
                feature.prepareWaitTime(0, 0);
                // Posts step 9, not step 8, so the button layout in step 8 is skipped by this
                // chain.
                feature.handler.postDelayed(new FeatureG8Step2(feature, 9), (long) feature.audioDuration);
                break;
            case 8:
                feature.answerStartTime = System.currentTimeMillis();
                // Only three buttons are laid out, and the fourth label is null. answerStartTime
                // records the moment they are laid out.
                FeatureG8.layoutAnswerButtons(feature, 3, ScaledActivity.createSizedSpannable(feature.getString(R.string.feature_g67_ans01a), 48, 36), ScaledActivity.createSizedSpannable(feature.getString(R.string.feature_g67_ans01b), 48, 36), ScaledActivity.createSizedSpannable(feature.getString(R.string.feature_g67_ans01c), 48, 36), null);
                FeatureG8.showPrompt(feature, feature.getString(R.string.feature_g67_texture_02));
                break;
            case 9:
                feature.playQuestionAudio(FeatureG8.partD2AudioFiles[31]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new FeatureG8Step2(feature, 10), (long) feature.audioDuration);
                break;
            case 10:
                // Reads characterOrder at matchCount and then increments it. Steps 10, 12 and 15
                // together advance matchCount by 3, so it must start at least 3 below
                // characterOrder.length.
                feature.playQuestionAudio(FeatureG8.getCharacterAudio(feature.characterOrder[feature.matchCount]));
                feature.prepareWaitTime(feature.hintDelay, 0);
                feature.matchCount++;
                feature.handler.postDelayed(new FeatureG8Step2(feature, 11), (long) feature.audioDuration);
                break;
            case 11:
                System.out.println("!!! characterAnswerCase11q, out selected answer 1, animation");
                feature.animateAnswer1OutCharacter();
                // The delay is a fixed 100 ms, because this step only starts the slide-out and
                // plays no clip.
                feature.handler.postDelayed(new FeatureG8Step2(feature, 12), 100L);
                break;
            case 12:
                feature.playQuestionAudio(FeatureG8.getCharacterAudio(feature.characterOrder[feature.matchCount]));
                feature.prepareWaitTime(feature.hintDelay, 0);
                feature.matchCount++;
                feature.handler.postDelayed(new FeatureG8Step2(feature, 13), (long) feature.audioDuration);
                break;
            case 13:
                System.out.println("!!! characterAnswerCase11s, out selected answer 2, animation");
                feature.slideAns2OutCharacter();
                feature.handler.postDelayed(new FeatureG8Step2(feature, 14), 100L);
                break;
            case 14:
                feature.playQuestionAudio(FeatureG8.partD2AudioFiles[5]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new FeatureG8Step2(feature, 15), (long) feature.audioDuration);
                break;
            case 15:
                feature.playQuestionAudio(FeatureG8.getCharacterAudio(feature.characterOrder[feature.matchCount]));
                feature.prepareWaitTime(feature.hintDelay, 0);
                feature.matchCount++;
                feature.handler.postDelayed(new FeatureG8Step2(feature, 16), (long) feature.audioDuration);
                break;
            case 16:
                System.out.println("!!! characterAnswerCase11v, out selected answer 3, animation");
                feature.slideAns3OutCharacter();
                // Waits idR3 instead of audioDuration before step 17 calls onCharacterAnswerEnd.
                feature.handler.postDelayed(new FeatureG8Step2(feature, 17), (long) feature.idR3);
                break;
            case 17:
                feature.onCharacterAnswerEnd();
                break;
            case 18:
                feature.playQuestionAudio(FeatureG8.getCharacterAudio(feature.characterOrder2[0][0]));
                feature.prepareWaitTime(0, 0);
                // Step 18 continues at step 21, since steps 19 and 20 are separate steps.
                feature.handler.postDelayed(new FeatureG8Step2(feature, 21), (long) feature.audioDuration);
                break;
            case 19:
                feature.answerStartTime = System.currentTimeMillis();
                // Six buttons are laid out: three labels from answerScoresR, then three from
                // answerScoresS, each turned into a name by getTextureName.
                FeatureG8.layoutOptionButtons(feature, 6, feature.getTextureName(FeatureG8.answerScoresR[0]), feature.getTextureName(FeatureG8.answerScoresR[1]), feature.getTextureName(FeatureG8.answerScoresR[2]), feature.getTextureName(FeatureG8.answerScoresS[0]), feature.getTextureName(FeatureG8.answerScoresS[1]), feature.getTextureName(FeatureG8.answerScoresS[2]));
                FeatureG8.showPrompt(feature, feature.getString(R.string.feature_g67_texture_03));
                break;
            case 20:
                // Clears the four flags and pauses the animation before counting the answer.
                feature.flagX3 = false;
                feature.flagY3 = false;
                feature.flagZ3 = false;
                feature.flagA4 = false;
                feature.animationView.pauseAnimation();
                // Section codes 6 to 9 map to answerCorrectArray index code minus 6, so code 8
                // increments entry 2. Any other code counts nothing, but the flags are still
                // cleared and FeatureStepTask step 11 is still posted after 600 ms.
                if (feature.progressSectionCode == 6) {
                    int[] iArr = feature.answerCorrectArray;
                    iArr[0] = iArr[0] + 1;
                } else if (feature.progressSectionCode == 7) {
                    int[] iArr2 = feature.answerCorrectArray;
                    iArr2[1] = iArr2[1] + 1;
                } else if (feature.progressSectionCode == 8) {
                    int[] iArr3 = feature.answerCorrectArray;
                    iArr3[2] = iArr3[2] + 1;
                } else if (feature.progressSectionCode == 9) {
                    int[] iArr4 = feature.answerCorrectArray;
                    iArr4[3] = iArr4[3] + 1;
                }
                feature.handler.postDelayed(new FeatureStepTask(feature, 11), 600L);
                break;
            case 21:
                feature.playQuestionAudio(FeatureG8.partD2AudioFiles[33]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new FeatureG8Step2(feature, 22), (long) feature.audioDuration);
                break;
            case 22:
                feature.playQuestionAudio(FeatureG8.getCharacterAudio(feature.characterOrder2[1][0]));
                feature.prepareWaitTime(feature.idN3, 0);
                feature.handler.postDelayed(new FeatureG8Step2(feature, 23), (long) feature.audioDuration);
                break;
            case 23:
                feature.playQuestionAudio(FeatureG8.partD2AudioFiles[14]);
                feature.prepareWaitTime(0, 0);
                System.out.println("!!! characterAnswerCase12e, dim selected answer 2, animation");
                feature.scaleButton(feature.ans2Button);
                feature.handler.postDelayed(new FeatureG8Step2(feature, 24), (long) feature.audioDuration);
                break;
            case 24:
                // Uses the same reason lookup as step 0, for row 1, after answer 2 was dimmed in
                // step 23.
                feature.playQuestionAudio(FeatureG8.creasonAudioFiles[feature.lookupValue(feature.characterOrder2[1][0])]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new FeatureG8Step2(feature, 25), (long) feature.audioDuration);
                break;
            case 25:
                feature.playQuestionAudio(FeatureG8.getCharacterAudio(feature.characterOrder2[2][0]));
                feature.prepareWaitTime(feature.idN3, 0);
                feature.handler.postDelayed(new FeatureG8Step2(feature, 26), (long) feature.audioDuration);
                break;
            case 26:
                feature.playQuestionAudio(FeatureG8.partD2AudioFiles[14]);
                feature.prepareWaitTime(0, 0);
                System.out.println("!!! characterAnswerCase12h, dim selected answer 3, animation");
                feature.scaleButton(feature.ans3Button);
                feature.handler.postDelayed(new FeatureG8Step2(feature, 27), (long) feature.audioDuration);
                break;
            case 27:
                feature.playQuestionAudio(FeatureG8.creasonAudioFiles[feature.lookupValue(feature.characterOrder2[2][0])]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new FeatureG8Step2(feature, 28), (long) feature.audioDuration);
                break;
            case 28:
                feature.playQuestionAudio(FeatureG8.partD2AudioFiles[5]);
                feature.prepareWaitTime(0, 0);
                // There is no case 29, so this post runs the default branch.
                feature.handler.postDelayed(new FeatureG8Step2(feature, 29), (long) feature.audioDuration);
                break;
            default:
                // Speaks the row-3 character, as step 5 does, then hands off to FeatureG8Step4
                // step 0 after the clip's length.
                feature.playQuestionAudio(FeatureG8.getCharacterAudio(feature.characterOrder2[3][0]));
                feature.prepareWaitTime(feature.idN3, 0);
                feature.handler.postDelayed(new FeatureG8Step4(feature, 0), (long) feature.audioDuration);
                break;
        }
    }
}

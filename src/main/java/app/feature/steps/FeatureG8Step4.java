/*
 * Runs one numbered step of a timed character-answer sequence on a shared FeatureG8 object. Most
 * steps play a clip through playQuestionAudio, call prepareWaitTime, and post another
 * FeatureG8Step4 after audioDuration, so the chain advances one posted Runnable at a time. Some
 * posts skip numbers, which splits the cases into separate chains. Steps 4, 7 and 24 read
 * characterOrder at matchCount and then advance it, so the entries are consumed in order across
 * steps. Chains end in onCharacterAnswerEnd, in button layouts that wait for input, or in a
 * hand-off to FeatureG8StepRunnable.
 */
package app.feature.steps;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.feature.FeatureG8;

import app.base.ScaledActivity;

/**
 * Timed answer-flow step for FeatureG8.
 *
 * Each instance plays an audio clip, applies timing/animation state,
 * then schedules the next step via Handler.postDelayed.
 */
public final class FeatureG8Step4 implements Runnable {

    /**
     * Fixed per instance, so each posted Runnable executes exactly one case.
     */
    public final int step;
    /**
     * Shared by every step in a chain. matchCount, audioDuration and the timing fields written
     * here are read by later steps.
     */
    public final FeatureG8 feature;

    public FeatureG8Step4(FeatureG8 feature, int step) {
        this.step = step;
        this.feature = feature;
    }

    @Override
    public final void run() {
        // Cases return rather than fall through. Step 29, posted by step 28, and any unmatched
        // value run default.
        switch (step) {
            case 0: {
                // Step 0 dims answer 4 and posts step 2, skipping step 1.
                feature.playQuestionAudio(FeatureG8.partD6AudioFiles[14]);
                feature.prepareWaitTime(0, 0);

                System.out.println("!!! characterAnswerCase12l, dim selected answer 4, animation");
                feature.scaleButton(feature.ans4Button);
                feature.handler.postDelayed(new FeatureG8Step4(feature, 2), feature.audioDuration);
                return;
            }
            case 1: {
                // Step 1 posts nothing. answerStates[1] values 1 to 3 pick partD6AudioFiles[0] to
                // [2]. Any other value plays nothing, yet audioDuration is still overwritten from
                // mainPlayer and delayMs is set to 200.
                if (!feature.stopRequested) {
                    if (feature.answerStates[1] == 1) {
                        feature.playQuestionAudio(FeatureG8.partD6AudioFiles[0]);
                    } else if (feature.answerStates[1] == 2) {
                        feature.playQuestionAudio(FeatureG8.partD6AudioFiles[1]);
                    } else if (feature.answerStates[1] == 3) {
                        feature.playQuestionAudio(FeatureG8.partD6AudioFiles[2]);
                    }
                    feature.audioDuration = feature.mainPlayer.getDuration();
                    feature.delayMs = 200;
                }
                return;
            }
            case 2: {
                // The clip index comes from lookupValue applied to characterOrder2[3][0], so that
                // result must fall inside creasonAudioFiles.
                feature.playQuestionAudio(FeatureG8.creasonAudioFiles[feature.lookupValue(feature.characterOrder2[3][0])]);
                feature.prepareWaitTime(0, 0);

                feature.handler.postDelayed(new FeatureG8Step4(feature, 3), feature.audioDuration);
                return;
            }
            case 3: {
                feature.playQuestionAudio(FeatureG8.partD6AudioFiles[34]);
                feature.prepareWaitTime(0, 0);

                feature.handler.postDelayed(new FeatureG8Step4(feature, 4), feature.audioDuration);
                return;
            }
            case 4: {
                // Reads characterOrder at matchCount and then increments it. Starting from 0, step
                // 4 plays entry 0, step 7 plays entry 1, and matchCount is left at 2.
                feature.playQuestionAudio(FeatureG8.getCharacterAudio(feature.characterOrder[feature.matchCount]));
                // Character clips pass hintDelay to prepareWaitTime, where the fixed clips pass 0.
                feature.prepareWaitTime(feature.hintDelay, 0);

                feature.matchCount++;
                feature.handler.postDelayed(new FeatureG8Step4(feature, 5), feature.audioDuration);
                return;
            }
            case 5: {
                System.out.println("!!! characterAnswerCase12p, out selected answer 2, animation");
                feature.slideAns2OutCharacter();
                // 0x64 is a 100 ms pause after starting the slide-out, before the next clip.
                feature.handler.postDelayed(new FeatureG8Step4(feature, 6), 0x64);
                return;
            }
            case 6: {
                feature.playQuestionAudio(FeatureG8.partD6AudioFiles[5]);
                feature.prepareWaitTime(0, 0);

                feature.handler.postDelayed(new FeatureG8Step4(feature, 7), feature.audioDuration);
                return;
            }
            case 7: {
                feature.playQuestionAudio(FeatureG8.getCharacterAudio(feature.characterOrder[feature.matchCount]));
                feature.prepareWaitTime(feature.hintDelay, 0);

                feature.matchCount++;
                feature.handler.postDelayed(new FeatureG8Step4(feature, 8), feature.audioDuration);
                return;
            }
            case 8: {
                System.out.println("!!! characterAnswerCase12s, out selected answer 3, animation");
                feature.slideAns3OutCharacter();
                // Here outroDelay sets the post delay itself, not audioDuration, before
                // onCharacterAnswerEnd runs in step 9.
                feature.handler.postDelayed(new FeatureG8Step4(feature, 9), feature.outroDelay);
                return;
            }
            case 9: {
                feature.onCharacterAnswerEnd();
                return;
            }
            case 10: {
                // Steps 10, 11, 13 and 14 play the characters in rows 0 and 1 of characterOrder2,
                // each followed by a fixed clip.
                feature.playQuestionAudio(FeatureG8.getCharacterAudio(feature.characterOrder2[0][0]));
                feature.prepareWaitTime(0, 0);

                feature.handler.postDelayed(new FeatureG8Step4(feature, 11), feature.audioDuration);
                return;
            }
            case 11: {
                feature.playQuestionAudio(FeatureG8.partD6AudioFiles[5]);
                feature.prepareWaitTime(0, 0);

                // Jumps to step 13, so step 12 is not reached from this chain.
                feature.handler.postDelayed(new FeatureG8Step4(feature, 13), feature.audioDuration);
                return;
            }
            case 12: {
                // answerStartTime is stamped before three answer buttons are laid out and the
                // prompt is shown. Nothing is posted, so the sequence waits for input.
                feature.answerStartTime = System.currentTimeMillis();

                FeatureG8.layoutAnswerButtons(feature, 3,
                        ScaledActivity.createSizedSpannable(feature.getString(R.string.feature_g67_ans01a), 0x30, 0x24),
                        ScaledActivity.createSizedSpannable(feature.getString(R.string.feature_g67_ans01b), 0x30, 0x24),
                        ScaledActivity.createSizedSpannable(feature.getString(R.string.feature_g67_ans01c), 0x30, 0x24),
                        null);
                FeatureG8.showPrompt(feature, feature.getString(R.string.feature_g67_texture_02a));
                return;
            }
            case 13: {
                feature.playQuestionAudio(FeatureG8.getCharacterAudio(feature.characterOrder2[1][0]));
                feature.prepareWaitTime(0, 0);

                feature.handler.postDelayed(new FeatureG8Step4(feature, 14), feature.audioDuration);
                return;
            }
            case 14: {
                feature.playQuestionAudio(FeatureG8.partD6AudioFiles[36]);
                feature.prepareWaitTime(0, 0);

                feature.handler.postDelayed(new FeatureG8Step4(feature, 15), feature.audioDuration);
                return;
            }
            case 15: {
                feature.playQuestionAudio(FeatureG8.getCharacterAudio(feature.characterOrder2[2][0]));
                // Steps 15 and 19 pass choiceTiming for the character clips of rows 2 and 3 of
                // characterOrder2.
                feature.prepareWaitTime(feature.choiceTiming, 0);

                feature.handler.postDelayed(new FeatureG8Step4(feature, 16), feature.audioDuration);
                return;
            }
            case 16: {
                feature.playQuestionAudio(FeatureG8.partD6AudioFiles[14]);
                feature.prepareWaitTime(0, 0);

                System.out.println("!!! characterAnswerCase13g, dim selected answer 3, animation");
                feature.scaleButton(feature.ans3Button);
                feature.handler.postDelayed(new FeatureG8Step4(feature, 17), feature.audioDuration);
                return;
            }
            case 17: {
                // The reason clip index comes from lookupValue on the same row 2 entry that step
                // 15 voiced.
                feature.playQuestionAudio(FeatureG8.creasonAudioFiles[feature.lookupValue(feature.characterOrder2[2][0])]);
                feature.prepareWaitTime(0, 0);

                feature.handler.postDelayed(new FeatureG8Step4(feature, 18), feature.audioDuration);
                return;
            }
            case 18: {
                feature.playQuestionAudio(FeatureG8.partD6AudioFiles[5]);
                feature.prepareWaitTime(0, 0);

                feature.handler.postDelayed(new FeatureG8Step4(feature, 19), feature.audioDuration);
                return;
            }
            case 19: {
                feature.playQuestionAudio(FeatureG8.getCharacterAudio(feature.characterOrder2[3][0]));
                feature.prepareWaitTime(feature.choiceTiming, 0);

                feature.handler.postDelayed(new FeatureG8Step4(feature, 20), feature.audioDuration);
                return;
            }
            case 20: {
                feature.playQuestionAudio(FeatureG8.partD6AudioFiles[14]);
                feature.prepareWaitTime(0, 0);

                System.out.println("!!! characterAnswerCase13k, dim selected answer 4, animation");
                feature.scaleButton(feature.ans4Button);
                feature.handler.postDelayed(new FeatureG8Step4(feature, 21), feature.audioDuration);
                return;
            }
            case 21: {
                // Uses row 3, matching the character voiced in step 19 and dimmed in step 20.
                feature.playQuestionAudio(FeatureG8.creasonAudioFiles[feature.lookupValue(feature.characterOrder2[3][0])]);
                feature.prepareWaitTime(0, 0);

                feature.handler.postDelayed(new FeatureG8Step4(feature, 22), feature.audioDuration);
                return;
            }
            case 22: {
                feature.playQuestionAudio(FeatureG8.partD6AudioFiles[37]);
                feature.prepareWaitTime(0, 0);

                // Skips step 23, so this chain goes straight to the matchCount clip in step 24.
                feature.handler.postDelayed(new FeatureG8Step4(feature, 24), feature.audioDuration);
                return;
            }
            case 23: {
                feature.answerStartTime = System.currentTimeMillis();

                // Six option labels are built by getTextureName from the static top-row and
                // bottom-row arrays. Nothing is posted, so the sequence waits for input.
                FeatureG8.layoutOptionButtons(feature, 6,
                        feature.getTextureName(FeatureG8.topRowAnswers[0]),
                        feature.getTextureName(FeatureG8.topRowAnswers[1]),
                        feature.getTextureName(FeatureG8.topRowAnswers[2]),
                        feature.getTextureName(FeatureG8.bottomRowAnswers[0]),
                        feature.getTextureName(FeatureG8.bottomRowAnswers[1]),
                        feature.getTextureName(FeatureG8.bottomRowAnswers[2]));
                FeatureG8.showPrompt(feature, feature.getString(R.string.feature_g67_texture_03));
                return;
            }
            case 24: {
                // Continues from wherever earlier steps left matchCount, then advances it by one.
                feature.playQuestionAudio(FeatureG8.getCharacterAudio(feature.characterOrder[feature.matchCount]));
                feature.prepareWaitTime(feature.hintDelay, 0);

                feature.matchCount++;
                feature.handler.postDelayed(new FeatureG8Step4(feature, 25), feature.audioDuration);
                return;
            }
            case 25: {
                System.out.println("!!! characterAnswerCase13o, out selected answer 3, animation");
                feature.slideAns3OutCharacter();
                feature.handler.postDelayed(new FeatureG8Step4(feature, 26), 0x64);
                return;
            }
            case 26: {
                feature.playQuestionAudio(FeatureG8.partD6AudioFiles[38]);
                // outroDelay is passed to prepareWaitTime here, whereas step 8 uses it as the post
                // delay. The chain then ends in step 27.
                feature.prepareWaitTime(feature.outroDelay, 0);

                feature.handler.postDelayed(new FeatureG8Step4(feature, 27), feature.audioDuration);
                return;
            }
            case 27: {
                feature.onCharacterAnswerEnd();
                return;
            }
            case 28: {
                // Step 28 voices row 0 and posts step 29, which runs default and voices row 1.
                feature.playQuestionAudio(FeatureG8.getCharacterAudio(feature.characterOrder2[0][0]));
                feature.prepareWaitTime(0, 0);

                feature.handler.postDelayed(new FeatureG8Step4(feature, 29), feature.audioDuration);
                return;
            }
            default: {
                feature.playQuestionAudio(FeatureG8.getCharacterAudio(feature.characterOrder2[1][0]));
                feature.prepareWaitTime(0, 0);

                // Control leaves this class here and continues in FeatureG8StepRunnable at step 0.
                feature.handler.postDelayed(new FeatureG8StepRunnable(feature, 0), feature.audioDuration);
                return;
            }
        }
    }
}

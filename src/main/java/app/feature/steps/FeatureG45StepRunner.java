/*
 * Plays a voice-over sequence for FeatureG45 one step at a time. Each run picks its case by step,
 * plays a clip through the feature, and most cases post a new runner for the following step on
 * feature.handler, so the sequence advances as a chain of delayed posts. All steps read and write
 * the same feature instance, including characterStyleIndex, which several steps advance. Steps 1
 * to 10 form one chain ending in endCharacterAnswer. Steps 12 to 28 form another that skips 22
 * and, through the default case, hands off to FeatureG45Step4. Steps 0, 11 and 22 do their work
 * without posting a successor.
 */
package app.feature.steps;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.feature.FeatureG45;

import java.io.PrintStream;

/**
 * Runs one step of the FeatureG45 voice-over sequence and schedules the next step on the feature's handler.
 */
public final class FeatureG45StepRunner implements Runnable {
    /**
     * Chooses the case in run. Steps 0 to 28 have their own cases, and any other value, such as
     * the 29 posted by step 28, takes the default case.
     */
    public final int step;
    /**
     * Shared by every step of the chain. Each step hands this same instance to the runner it
     * posts, so state such as characterStyleIndex carries over from step to step.
     */
    public final FeatureG45 feature;

    public FeatureG45StepRunner(FeatureG45 feature, int step) {
        this.step = step;
        this.feature = feature;
    }

    /**
     * Each case returns straight after its work, so one run posts at most one successor.
     */
    @Override
    public void run() {
        int step = this.step;
        FeatureG45 feature = this.feature;
        // Each case builds its own successor, so reordering the sequence means changing the step
        // numbers passed to the new runners below.
        switch (step) {
            case 0: {
                // Step 0 picks its clip from dynamicPartCode, checks a separate cancel flag for
                // each branch and posts nothing, so the sequence stops here. Example: code 252
                // with part252VoiceCancelled false plays partD4ClipFiles[6]. Any code other than
                // 251 or 252 plays partD4ClipFiles[4] unless defaultVoiceCancelled is set.
                int part = feature.dynamicPartCode;
                if (part != 251) {
                    if (part == 252) {
                        if (!feature.part252VoiceCancelled) {
                            feature.playVoiceClip(FeatureG45.partD4ClipFiles[6]);
                            feature.initVoiceDelay(0);
                        }
                    } else if (!feature.defaultVoiceCancelled) {
                        feature.playVoiceClip(FeatureG45.partD4ClipFiles[4]);
                        feature.initVoiceDelay(0);
                    }
                } else {
                    PrintStream printStream = System.out;
                    printStream.println("!!! dynamicQuestionPart5");
                    printStream.println("!!! dynamicQuestionPart5c_playVO");
                    if (!feature.part251VoiceCancelled) {
                        feature.playVoiceClip(FeatureG45.partD4ClipFiles[5]);
                        feature.initVoiceDelay(0);
                    }
                }
                return;
            }
            case 1: {
                // answerGrid[3][0] passes through mapChoiceValue to index creasonClipFiles, so the
                // mapped value must be a valid index into that array.
                feature.playVoiceClip(FeatureG45.creasonClipFiles[feature.mapChoiceValue(feature.answerGrid[3][0])]);
                feature.initVoiceDelay(0);
                // delayMillis is read for the post only after initVoiceDelay has run; every case
                // that posts with delayMillis keeps this order.
                feature.handler.postDelayed(new FeatureG45StepRunner(feature, 2), feature.delayMillis);
                return;
            }
            case 2: {
                feature.playVoiceClip(FeatureG45.partD2ClipFiles[31]);
                feature.initVoiceDelay(0);
                feature.handler.postDelayed(new FeatureG45StepRunner(feature, 3), feature.delayMillis);
                return;
            }
            case 3: {
                // Reads the code at characterStyleIndex and then advances it, so steps 3, 5 and 8
                // use three consecutive entries of characterStyleCodes, and the array needs an
                // entry at every index reached. Character clips pass characterDelay to
                // initVoiceDelay instead of 0.
                feature.playVoiceClip(FeatureG45.characterSoundFile(feature.characterStyleCodes[feature.characterStyleIndex]));
                feature.initVoiceDelay(feature.characterDelay);
                feature.characterStyleIndex++;
                feature.handler.postDelayed(new FeatureG45StepRunner(feature, 4), feature.delayMillis);
                return;
            }
            case 4: {
                System.out.println("!!! characterAnswerCase11q, out selected answer 1, animation");
                feature.showFirstWrongCharacterAnswer();
                // After the answer animation, the next step follows a fixed 100 ms later rather
                // than after delayMillis; steps 6 and 27 do the same.
                feature.handler.postDelayed(new FeatureG45StepRunner(feature, 5), 100);
                return;
            }
            case 5: {
                feature.playVoiceClip(FeatureG45.characterSoundFile(feature.characterStyleCodes[feature.characterStyleIndex]));
                feature.initVoiceDelay(feature.characterDelay);
                feature.characterStyleIndex++;
                feature.handler.postDelayed(new FeatureG45StepRunner(feature, 6), feature.delayMillis);
                return;
            }
            case 6: {
                System.out.println("!!! characterAnswerCase11s, out selected answer 2, animation");
                feature.showSecondWrongAnswer();
                feature.handler.postDelayed(new FeatureG45StepRunner(feature, 7), 100);
                return;
            }
            case 7: {
                feature.playVoiceClip(FeatureG45.partD2ClipFiles[5]);
                feature.initVoiceDelay(0);
                feature.handler.postDelayed(new FeatureG45StepRunner(feature, 8), feature.delayMillis);
                return;
            }
            case 8: {
                feature.playVoiceClip(FeatureG45.characterSoundFile(feature.characterStyleCodes[feature.characterStyleIndex]));
                feature.initVoiceDelay(feature.characterDelay);
                feature.characterStyleIndex++;
                feature.handler.postDelayed(new FeatureG45StepRunner(feature, 9), feature.delayMillis);
                return;
            }
            case 9: {
                System.out.println("!!! characterAnswerCase11v, out selected answer 3, animation");
                feature.showWrongAnswerOutCharacter();
                // The last character step waits answerOutDelay before step 10 closes the sequence.
                feature.handler.postDelayed(new FeatureG45StepRunner(feature, 10), feature.answerOutDelay);
                return;
            }
            case 10: {
                // No further post, so the chain that starts at step 1 ends here.
                feature.endCharacterAnswer();
                return;
            }
            case 11: {
                // answerStartTime is stamped before the choices appear. No successor is posted, so
                // the sequence waits here.
                feature.answerStartTime = System.currentTimeMillis();
                // The count 3 matches the three strings given, and the fourth slot is null.
                FeatureG45.layoutAnswerChoices(feature, 3, feature.getString(R.string.feature_g45_ans03a), feature.getString(R.string.feature_g45_ans03c),
                        feature.getString(R.string.feature_g45_ans03d), null);
                FeatureG45.showPrompt(feature, feature.getString(R.string.feature_g45_dynamic_04a));
                return;
            }
            case 12: {
                // Steps 12 to 21 walk answerGrid rows 0 to 3 in column 0: each row's character
                // sound, then a resize-and-reason pair for rows 1 to 3. Example: row 1 plays its
                // sound in step 14, resizes ans02NineButton in step 15 and plays the creason clip
                // for mapChoiceValue(answerGrid[1][0]) in step 16.
                feature.playVoiceClip(FeatureG45.characterSoundFile(feature.answerGrid[0][0]));
                feature.initVoiceDelay(0);
                feature.handler.postDelayed(new FeatureG45StepRunner(feature, 13), feature.delayMillis);
                return;
            }
            case 13: {
                feature.playVoiceClip(FeatureG45.partD2ClipFiles[33]);
                feature.initVoiceDelay(0);
                feature.handler.postDelayed(new FeatureG45StepRunner(feature, 14), feature.delayMillis);
                return;
            }
            case 14: {
                feature.playVoiceClip(FeatureG45.characterSoundFile(feature.answerGrid[1][0]));
                // Answer sound steps 14, 17 and 21 pass answerDelay, while linking clips pass 0.
                feature.initVoiceDelay(feature.answerDelay);
                feature.handler.postDelayed(new FeatureG45StepRunner(feature, 15), feature.delayMillis);
                return;
            }
            case 15: {
                // The same partD2ClipFiles[14] clip comes before each of the three button resizes
                // in steps 15, 18 and 23.
                feature.playVoiceClip(FeatureG45.partD2ClipFiles[14]);
                feature.initVoiceDelay(0);
                System.out.println("!!! characterAnswerCase12e, dim selected answer 2, animation");
                feature.resizeAnswerButton(feature.ans02NineButton);
                feature.handler.postDelayed(new FeatureG45StepRunner(feature, 16), feature.delayMillis);
                return;
            }
            case 16: {
                feature.playVoiceClip(FeatureG45.creasonClipFiles[feature.mapChoiceValue(feature.answerGrid[1][0])]);
                feature.initVoiceDelay(0);
                feature.handler.postDelayed(new FeatureG45StepRunner(feature, 17), feature.delayMillis);
                return;
            }
            case 17: {
                feature.playVoiceClip(FeatureG45.characterSoundFile(feature.answerGrid[2][0]));
                feature.initVoiceDelay(feature.answerDelay);
                feature.handler.postDelayed(new FeatureG45StepRunner(feature, 18), feature.delayMillis);
                return;
            }
            case 18: {
                feature.playVoiceClip(FeatureG45.partD2ClipFiles[14]);
                feature.initVoiceDelay(0);
                System.out.println("!!! characterAnswerCase12h, dim selected answer 3, animation");
                feature.resizeAnswerButton(feature.ans03NineButton);
                feature.handler.postDelayed(new FeatureG45StepRunner(feature, 19), feature.delayMillis);
                return;
            }
            case 19: {
                feature.playVoiceClip(FeatureG45.creasonClipFiles[feature.mapChoiceValue(feature.answerGrid[2][0])]);
                feature.initVoiceDelay(0);
                feature.handler.postDelayed(new FeatureG45StepRunner(feature, 20), feature.delayMillis);
                return;
            }
            case 20: {
                feature.playVoiceClip(FeatureG45.partD2ClipFiles[5]);
                feature.initVoiceDelay(0);
                feature.handler.postDelayed(new FeatureG45StepRunner(feature, 21), feature.delayMillis);
                return;
            }
            case 21: {
                feature.playVoiceClip(FeatureG45.characterSoundFile(feature.answerGrid[3][0]));
                feature.initVoiceDelay(feature.answerDelay);
                // Posts step 23, not 22. Step 22 lays out a new question and is entered separately
                // from this chain.
                feature.handler.postDelayed(new FeatureG45StepRunner(feature, 23), feature.delayMillis);
                return;
            }
            case 22: {
                // Follows the same pattern as step 11, with the ans05 strings and prompt 04b, and
                // posts nothing.
                feature.answerStartTime = System.currentTimeMillis();
                FeatureG45.layoutAnswerChoices(feature, 3, feature.getString(R.string.feature_g45_ans05a), feature.getString(R.string.feature_g45_ans05b),
                        feature.getString(R.string.feature_g45_ans05c), null);
                FeatureG45.showPrompt(feature, feature.getString(R.string.feature_g45_dynamic_04b));
                return;
            }
            case 23: {
                feature.playVoiceClip(FeatureG45.partD2ClipFiles[14]);
                feature.initVoiceDelay(0);
                System.out.println("!!! characterAnswerCase12l, dim selected answer 4, animation");
                feature.resizeAnswerButton(feature.ans04NineButton);
                feature.handler.postDelayed(new FeatureG45StepRunner(feature, 24), feature.delayMillis);
                return;
            }
            case 24: {
                // Plays the same reason clip as step 1, derived from answerGrid[3][0].
                feature.playVoiceClip(FeatureG45.creasonClipFiles[feature.mapChoiceValue(feature.answerGrid[3][0])]);
                feature.initVoiceDelay(0);
                feature.handler.postDelayed(new FeatureG45StepRunner(feature, 25), feature.delayMillis);
                return;
            }
            case 25: {
                feature.playVoiceClip(FeatureG45.partD2ClipFiles[34]);
                feature.initVoiceDelay(0);
                feature.handler.postDelayed(new FeatureG45StepRunner(feature, 26), feature.delayMillis);
                return;
            }
            case 26: {
                // Continues characterStyleIndex from wherever earlier steps left it. Step 26 and
                // the default case each consume one more entry.
                feature.playVoiceClip(FeatureG45.characterSoundFile(feature.characterStyleCodes[feature.characterStyleIndex]));
                feature.initVoiceDelay(feature.characterDelay);
                feature.characterStyleIndex++;
                feature.handler.postDelayed(new FeatureG45StepRunner(feature, 27), feature.delayMillis);
                return;
            }
            case 27: {
                System.out.println("!!! characterAnswerCase12p, out selected answer 2, animation");
                feature.showSecondWrongAnswer();
                feature.handler.postDelayed(new FeatureG45StepRunner(feature, 28), 100);
                return;
            }
            case 28: {
                feature.playVoiceClip(FeatureG45.partD2ClipFiles[5]);
                feature.initVoiceDelay(0);
                feature.handler.postDelayed(new FeatureG45StepRunner(feature, 29), feature.delayMillis);
                return;
            }
            default: {
                // Reached by step 29, which step 28 posts, and by any other step number outside 0
                // to 28. It hands the sequence to FeatureG45Step4 at step 0.
                feature.playVoiceClip(FeatureG45.characterSoundFile(feature.characterStyleCodes[feature.characterStyleIndex]));
                feature.initVoiceDelay(feature.characterDelay);
                feature.characterStyleIndex++;
                feature.handler.postDelayed(new FeatureG45Step4(feature, 0), feature.delayMillis);
                return;
            }
        }
    }
}

/*
 * Takes FeatureG67 through spoken character-answer sequences as timed steps. Each run switches on
 * its step number, plays a clip through playVoice or changes an answer view, then posts a new
 * StepRunnerG67W to feature.handler. The delay is durationMs2 or a fixed 100 ms. Steps 1 to 14 and
 * 15 to 28 are two sequences that both read answerArray through the shared, ever-increasing
 * loopCount and end in onCharacterAnswerEnd. Step 0 instead clears the feature's flags, counts a
 * repeat and hands off to Feature67NextStep.
 */
package steps;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.feature.FeatureG67;

/*
 * Steps of FeatureG67's answer sequences; each step plays its audio
 * and schedules the next one on the feature's handler.
 */
public final class StepRunnerG67W implements Runnable {

    /**
     * Selects the case that run executes. It never changes, so each step of a chain is its own
     * instance.
     */
    public final int step;
    /**
     * The feature whose player, flags, counters and handler each step reads or updates.
     */
    public final FeatureG67 feature;

    public StepRunnerG67W(FeatureG67 feature, int step) {
        this.step = step;
        this.feature = feature;
    }

    @Override
    public final void run() {
        final FeatureG67 feature = this.feature;
        switch (step) {
        case 0: {
                // Clears all seven flags S3 to Y3. Step 22 later reads flagS3, flagT3 and flagU3
                // to decide whether to play a clip.
                feature.flagS3 = false;
                feature.flagT3 = false;
                feature.flagU3 = false;
                feature.flagV3 = false;
                feature.flagW3 = false;
                feature.flagX3 = false;
                feature.flagY3 = false;
                feature.animationView.pauseAnimation();
                // Count each answer selection
                if (feature.answerMode == 0) {
                    // answerMode 0 increments repeatCounts[0] and any other mode increments
                    // repeatCounts[1], so the array needs at least two slots.
                    feature.repeatCounts[0] = feature.repeatCounts[0] + 1;
                } else {
                    feature.repeatCounts[1] = feature.repeatCounts[1] + 1;
                }
                // Passes step 21 to Feature67NextStep after a fixed 600 ms, not to step 21 of this
                // class.
                feature.handler.postDelayed(new Feature67NextStep(feature, 21), 600); break;
            }
        case 1: {
                feature.playVoice(FeatureG67.partD2Files[5]); feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StepRunnerG67W(feature, 2), feature.durationMs2); break;
            }
        case 2: {
                // patternGrid[1][0] picks the character clip. Steps 4, 17 and 19 use the same
                // cell, and step 15 uses patternGrid[0][0].
                feature.playVoice(FeatureG67.getCharacterAudioFile(feature.patternGrid[1][0])); feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StepRunnerG67W(feature, 3), feature.durationMs2); break;
            }
        case 3: {
                // Takes the delay straight from mainPlayer.getDuration() instead of calling
                // applyTiming; step 18 does the same.
                feature.playVoice(FeatureG67.partD2Files[14]); feature.durationMs2 = feature.mainPlayer.getDuration();
                System.out.println("!!! characterAnswerCase4g, dim model answer 2, animation");
                // Dims the second answer image while clip 14 plays.
                feature.applyButtonStyle(feature.answerImageTwo);
                feature.handler.postDelayed(new StepRunnerG67W(feature, 4), feature.durationMs2); break;
            }
        case 4: {
                // The result of lookupChoiceIndex indexes partD2Files, so it must fall inside
                // that array.
                feature.playVoice(FeatureG67.creasonFiles[feature.lookupChoiceIndex(feature.patternGrid[1][0])]); feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StepRunnerG67W(feature, 5), feature.durationMs2); break;
            }
        case 5: {
                feature.playVoice(FeatureG67.partD2Files[13]); feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StepRunnerG67W(feature, 6), feature.durationMs2); break;
            }
        case 6: {
                // Reads answerArray at loopCount, then advances loopCount. Steps 6, 8 and 12 read
                // three consecutive entries: if loopCount is 0 on entry, they play entries 0, 1
                // and 2. loopCount is only incremented in this class, so its starting value comes
                // from the feature.
                feature.playVoice(FeatureG67.getCharacterAudioFile(feature.answerArray[feature.loopCount])); feature.applyTiming(feature.limitB, 0);
                feature.loopCount++;
                feature.handler.postDelayed(new StepRunnerG67W(feature, 7), feature.durationMs2); break;
            }
        case 7: {
                int questionIndex = FeatureG67.currentQuestionIndex;
                System.out.println("!!! characterAnswerCase4k, out selected answer 1, animation");
                feature.buttonAns1Out_Character();
                // Only 100 ms separates the button-out animation from the next clip, rather than a
                // clip length.
                feature.handler.postDelayed(new StepRunnerG67W(feature, 8), 100); break;
            }
        case 8: {
                feature.playVoice(FeatureG67.getCharacterAudioFile(feature.answerArray[feature.loopCount])); feature.applyTiming(feature.limitB, 0);
                feature.loopCount++;
                feature.handler.postDelayed(new StepRunnerG67W(feature, 9), feature.durationMs2); break;
            }
        case 9: {
                int questionIndex = FeatureG67.currentQuestionIndex;
                System.out.println("!!! characterAnswerCase4m, out selected answer 2, animation");
                feature.buttonAns2Out_Character();
                feature.handler.postDelayed(new StepRunnerG67W(feature, 10), 100); break;
            }
        case 10: {
                feature.playVoice(FeatureG67.partD2Files[5]); feature.applyTiming(0, 0);
                // Step 10 posts step 12, so step 11 is not entered from this sequence.
                feature.handler.postDelayed(new StepRunnerG67W(feature, 12), feature.durationMs2); break;
            }
        case 11: {
                // Step 11 posts no follow-up. It stamps startTime2 with the wall-clock time and
                // then rebuilds the answer screen.
                feature.startTime2 = System.currentTimeMillis();
                // Layout 3 answer buttons: A, B, C
                FeatureG67.layoutAnswerButtons(feature,
                        3,
                        /*A*/ feature.getString(R.string.feature_g45_ans02a),
                        /*B*/ feature.getString(R.string.feature_g45_ans02b),
                        /*C*/ feature.getString(R.string.feature_g45_ans02c),
                        /*D*/ null, /*E*/ null, /*F*/ null);
                // Display question text
                FeatureG67.showQuestionText(feature,
                        /*ANS*/ feature.getString(R.string.feature_g45_dynamic_03));
                break;
            }
        case 12: {
                feature.playVoice(FeatureG67.getCharacterAudioFile(feature.answerArray[feature.loopCount])); feature.applyTiming(feature.limitB, 0);
                feature.loopCount++;
                feature.handler.postDelayed(new StepRunnerG67W(feature, 13), feature.durationMs2); break;
            }
        case 13: {
                int questionIndex = FeatureG67.currentQuestionIndex;
                System.out.println("!!! characterAnswerCase4p, show model answer 3, animation");
                feature.showAnswer3Character();
                // Waits fadeDelayMs after showing model answer 3 before ending the sequence at
                // step 14.
                feature.handler.postDelayed(new StepRunnerG67W(feature, 14), feature.fadeDelayMs); break;
            }
        case 14: {
                int questionIndex = FeatureG67.currentQuestionIndex;
                feature.onCharacterAnswerEnd();
                break;
            }
        case 15: {
                // Starts the second sequence: the patternGrid[0][0] clip, then partD2 clip 16,
                // then the patternGrid[1][0] clip timed with dimOffset.
                feature.playVoice(FeatureG67.getCharacterAudioFile(feature.patternGrid[0][0])); feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StepRunnerG67W(feature, 16), feature.durationMs2); break;
            }
        case 16: {
                feature.playVoice(FeatureG67.partD2Files[16]); feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StepRunnerG67W(feature, 17), feature.durationMs2); break;
            }
        case 17: {
                feature.playVoice(FeatureG67.getCharacterAudioFile(feature.patternGrid[1][0])); feature.applyTiming(feature.dimOffset, 0);
                feature.handler.postDelayed(new StepRunnerG67W(feature, 18), feature.durationMs2); break;
            }
        case 18: {
                feature.playVoice(FeatureG67.partD2Files[6]); feature.durationMs2 = feature.mainPlayer.getDuration();
                System.out.println("!!! characterAnswerCase5e, dim selected answer 2, animation");
                feature.applyButtonStyle(feature.answerImageTwo);
                feature.handler.postDelayed(new StepRunnerG67W(feature, 19), feature.durationMs2); break;
            }
        case 19: {
                // lookupChoiceIndex's result indexes creasonFiles, so it must lie within that
                // array; step 4 plays the same lookup.
                feature.playVoice(FeatureG67.creasonFiles[feature.lookupChoiceIndex(feature.patternGrid[1][0])]); feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StepRunnerG67W(feature, 20), feature.durationMs2); break;
            }
        case 20: {
                feature.playVoice(FeatureG67.partD2Files[17]); feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StepRunnerG67W(feature, 21), feature.durationMs2); break;
            }
        case 21: {
                // Step 21 posts step 23, so step 22 is not entered from here.
                feature.playVoice(FeatureG67.getCharacterAudioFile(feature.answerArray[feature.loopCount])); feature.applyTiming(feature.limitB, 0);
                feature.loopCount++;
                feature.handler.postDelayed(new StepRunnerG67W(feature, 23), feature.durationMs2); break;
            }
        case 22: {
                // pageCode 241 plays clip 5 unless flagT3 is set, and 242 plays clip 6 unless
                // flagU3 is set. Any other code plays clip 4 unless flagS3 is set. With the flag
                // set, nothing plays and durationMs2 keeps its old value. This step posts nothing.
                if (feature.pageCode == 241) {
                    if (feature.flagT3 == false) {
                        feature.playVoice(FeatureG67.partD2Files[5]);
                        feature.durationMs2 = feature.mainPlayer.getDuration();
                    }
                } else if (feature.pageCode == 242) {
                    if (feature.flagU3 == false) {
                        feature.playVoice(FeatureG67.partD2Files[6]);
                        feature.durationMs2 = feature.mainPlayer.getDuration();
                    }
                } else {
                    if (feature.flagS3 == false) {
                        feature.playVoice(FeatureG67.partD2Files[4]);
                        feature.durationMs2 = feature.mainPlayer.getDuration();
                    }
                }
                break;
            }
        case 23: {
                int questionIndex = FeatureG67.currentQuestionIndex;
                System.out.println("!!! characterAnswerCase5i, out selected answer 2, animation");
                feature.buttonAns2Out_Character();
                feature.handler.postDelayed(new StepRunnerG67W(feature, 24), 100); break;
            }
        case 24: {
                feature.playVoice(FeatureG67.partD2Files[5]); feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StepRunnerG67W(feature, 25), feature.durationMs2); break;
            }
        case 25: {
                // Uses offsetJ for the timing, where steps 6, 8, 12 and 21 use limitB.
                feature.playVoice(FeatureG67.getCharacterAudioFile(feature.answerArray[feature.loopCount])); feature.applyTiming(feature.offsetJ, 0);
                feature.loopCount++;
                feature.handler.postDelayed(new StepRunnerG67W(feature, 26), feature.durationMs2); break;
            }
        case 26: {
                int questionIndex = FeatureG67.currentQuestionIndex;
                System.out.println("!!! characterAnswerCase5l, show model answer 3, animation");
                feature.showAnswer3Character();
                // Waits 100 ms after showing model answer 3, where step 13 waits fadeDelayMs.
                feature.handler.postDelayed(new StepRunnerG67W(feature, 27), 100); break;
            }
        case 27: {
                // Here fadeDelayMs goes into applyTiming rather than straight into the delay.
                feature.playVoice(FeatureG67.partD2Files[18]); feature.applyTiming(feature.fadeDelayMs, 0);
                feature.handler.postDelayed(new StepRunnerG67W(feature, 28), feature.durationMs2); break;
            }
        case 28: {
                int questionIndex = FeatureG67.currentQuestionIndex;
                feature.onCharacterAnswerEnd();
                break;
            }
        default:
            // Any step above 28, or a negative step, ends the sequence the same way as steps 14
            // and 28.
            int questionIndex = FeatureG67.currentQuestionIndex;
            feature.onCharacterAnswerEnd();
            break;
        }
    }
}

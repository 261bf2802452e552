/*
 * Runs one numbered step of a timed voice-and-animation sequence on a shared FeatureG67. Each run
 * plays a clip or starts an animation, then posts a new runner for the next step on
 * feature.handler. The delay is usually durationMs2, but some steps use a fixed 100 ms or
 * fadeDelayMs. The chains are 0–6, 8–17 then 19–20, 21–25, and 26–28; the last one hands off to
 * StepRunnerG67W. Steps 7, 18 and the default lay out answer buttons and question text and post
 * nothing. The character steps read answerArray at the shared loopCount and then advance it, so
 * the chains depend on loopCount pointing at the next character when they start.
 */
package app.feature.steps;

import steps.StepRunnerG67W;
import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.feature.FeatureG67;

public final class AnswerStepRunnerG67 implements Runnable {
    /**
     * The FeatureG67 that every step reads and changes: its handler, timing fields, loopCount and
     * answer data.
     */
    public final FeatureG67 feature;
    /**
     * Selects the switch case. It is fixed for each instance, so moving on means posting a new
     * runner built with the next step number.
     */
    public final int step;

    public AnswerStepRunnerG67(FeatureG67 feature, int step) {
        this.step = step;
        this.feature = feature;
    }

    @Override
    public final void run() {
        int step = this.step;
        FeatureG67 feature = this.feature;
        switch (step) {
            case 0: {
                // Opens the 0–6 chain: a partD2Files clip, then steps 1 and 4 voice two answer
                // characters and steps 2 and 5 animate them.
                feature.playVoice(FeatureG67.partD2Files[4]);
                feature.applyTiming(0, 0);
                // The delay is durationMs2 as it stands when this line runs, after playVoice and
                // applyTiming have been called.
                feature.handler.postDelayed(new AnswerStepRunnerG67(feature, 1), feature.durationMs2);
                return;
            }
            case 1: {
                // Reads answerArray at the current loopCount, then advances it, so each character
                // step voices the next entry. Entering with loopCount 0, step 1 plays
                // answerArray[0] and step 4 plays answerArray[1]. answerArray must hold an entry
                // at loopCount, or the read throws ArrayIndexOutOfBoundsException.
                feature.playVoice(FeatureG67.getCharacterAudioFile(feature.answerArray[feature.loopCount]));
                feature.applyTiming(feature.offsetK, 0);
                feature.loopCount++;
                feature.handler.postDelayed(new AnswerStepRunnerG67(feature, 2), feature.durationMs2);
                return;
            }
            case 2: {
                int currentQuestionIndex = FeatureG67.currentQuestionIndex;
                System.out.println("!!! characterAnswerCase1e, show selected answer 2, animation");
                // Nothing is voiced in this step, so the next step follows after a fixed 100 ms
                // rather than a clip length.
                feature.showAnswerTwoCharacter();
                feature.handler.postDelayed(new AnswerStepRunnerG67(feature, 3), 100);
                return;
            }
            case 3: {
                feature.playVoice(FeatureG67.partD2Files[5]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new AnswerStepRunnerG67(feature, 4), feature.durationMs2);
                return;
            }
            case 4: {
                feature.playVoice(FeatureG67.getCharacterAudioFile(feature.answerArray[feature.loopCount]));
                feature.applyTiming(feature.offsetK, 0);
                feature.loopCount++;
                feature.handler.postDelayed(new AnswerStepRunnerG67(feature, 5), feature.durationMs2);
                return;
            }
            case 5: {
                int currentQuestionIndex = FeatureG67.currentQuestionIndex;
                System.out.println("!!! characterAnswerCase1h, show selected answer 3, animation");
                feature.showAnswer3Character();
                // The last animation of the chain waits fadeDelayMs before step 6 closes the
                // answer.
                feature.handler.postDelayed(new AnswerStepRunnerG67(feature, 6), feature.fadeDelayMs);
                return;
            }
            case 6: {
                int currentQuestionIndex = FeatureG67.currentQuestionIndex;
                // Ends the 0–6 chain; nothing further is posted from here.
                feature.onCharacterAnswerEnd();
                return;
            }
            case 7: {
                // startTime2 is stamped just before the buttons appear. Steps 7, 18 and the
                // default post no follow-up, so the sequence stops here unless something else
                // posts a runner.
                feature.startTime2 = System.currentTimeMillis();
                // Two buttons to match the two non-null labels; the four trailing slots are null.
                FeatureG67.layoutAnswerButtons(feature, 2, feature.getString(R.string.feature_g45_ans01a), feature.getString(R.string.feature_g45_ans01b), null, null, null, null);
                FeatureG67.showQuestionText(feature, feature.getString(R.string.feature_g45_dynamic_01));
                return;
            }
            case 8: {
                // Opens the longest chain, 8 to 17 and then 19 and 20, by voicing the character in
                // patternGrid[0][0].
                feature.playVoice(FeatureG67.getCharacterAudioFile(feature.patternGrid[0][0]));
                feature.applyTiming(feature.dimBackground, 0);
                feature.handler.postDelayed(new AnswerStepRunnerG67(feature, 9), feature.durationMs2);
                return;
            }
            case 9: {
                feature.playVoice(FeatureG67.partD2Files[6]);
                // durationMs2 is read from mainPlayer.getDuration() right after playVoice instead
                // of going through applyTiming, and step 10 is delayed by exactly this value.
                feature.durationMs2 = feature.mainPlayer.getDuration();
                System.out.println("!!! characterAnswerCase2c, dim selected answer 1, animation");
                // answerImageOne is restyled while the clip plays.
                feature.applyButtonStyle(feature.answerImageOne);
                feature.handler.postDelayed(new AnswerStepRunnerG67(feature, 10), feature.durationMs2);
                return;
            }
            case 10: {
                // lookupChoiceIndex must map patternGrid[0][0] to a valid index into
                // partD2Files.
                feature.playVoice(FeatureG67.creasonFiles[feature.lookupChoiceIndex(feature.patternGrid[0][0])]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new AnswerStepRunnerG67(feature, 11), feature.durationMs2);
                return;
            }
            case 11: {
                feature.playVoice(FeatureG67.partD2Files[8]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new AnswerStepRunnerG67(feature, 12), feature.durationMs2);
                return;
            }
            case 12: {
                feature.playVoice(FeatureG67.getCharacterAudioFile(feature.answerArray[feature.loopCount]));
                // Uses the same loopCount read-then-advance pattern as step 1, with limitB as the
                // timing offset in place of offsetK.
                feature.applyTiming(feature.limitB, 0);
                feature.loopCount++;
                feature.handler.postDelayed(new AnswerStepRunnerG67(feature, 13), feature.durationMs2);
                return;
            }
            case 13: {
                int currentQuestionIndex = FeatureG67.currentQuestionIndex;
                System.out.println("!!! characterAnswerCase2g, out selected answer 1, animation");
                feature.buttonAns1Out_Character();
                // No clip plays in this step, so the next step waits a fixed 100 ms.
                feature.handler.postDelayed(new AnswerStepRunnerG67(feature, 14), 100);
                return;
            }
            case 14: {
                feature.playVoice(FeatureG67.getCharacterAudioFile(feature.answerArray[feature.loopCount]));
                // Steps 14 and 17 both use offsetJ, unlike the offsetK of the first chain.
                feature.applyTiming(feature.offsetJ, 0);
                feature.loopCount++;
                feature.handler.postDelayed(new AnswerStepRunnerG67(feature, 15), feature.durationMs2);
                return;
            }
            case 15: {
                int currentQuestionIndex = FeatureG67.currentQuestionIndex;
                System.out.println("!!! characterAnswerCase2i, add model answer 2, animation");
                feature.showAnswerTwoCharacter();
                feature.handler.postDelayed(new AnswerStepRunnerG67(feature, 16), 100);
                return;
            }
            case 16: {
                feature.playVoice(FeatureG67.partD2Files[5]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new AnswerStepRunnerG67(feature, 17), feature.durationMs2);
                return;
            }
            case 17: {
                feature.playVoice(FeatureG67.getCharacterAudioFile(feature.answerArray[feature.loopCount]));
                feature.applyTiming(feature.offsetJ, 0);
                feature.loopCount++;
                // Posts step 19 and skips 18. Step 18 is a separate button-layout entry and is
                // never part of this chain.
                feature.handler.postDelayed(new AnswerStepRunnerG67(feature, 19), feature.durationMs2);
                return;
            }
            case 18: {
                feature.startTime2 = System.currentTimeMillis();
                // Three buttons with the same three labels the default case uses; only the
                // question text string differs.
                FeatureG67.layoutAnswerButtons(feature, 3, feature.getString(R.string.feature_g45_ans02a), feature.getString(R.string.feature_g45_ans02b), feature.getString(R.string.feature_g45_ans02c), null, null, null);
                FeatureG67.showQuestionText(feature, feature.getString(R.string.feature_g45_dynamic_03));
                return;
            }
            case 19: {
                int currentQuestionIndex = FeatureG67.currentQuestionIndex;
                System.out.println("!!! characterAnswerCase2l, add model answer 3, animation");
                feature.showAnswer3Character();
                // As in step 5, the answer-3 animation is given fadeDelayMs before the chain ends
                // in step 20.
                feature.handler.postDelayed(new AnswerStepRunnerG67(feature, 20), feature.fadeDelayMs);
                return;
            }
            case 20: {
                int currentQuestionIndex = FeatureG67.currentQuestionIndex;
                feature.onCharacterAnswerEnd();
                return;
            }
            case 21: {
                // Opens the 21–25 chain: two partD2Files clips, one character voice, then the
                // answer-3 animation.
                feature.playVoice(FeatureG67.partD2Files[10]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new AnswerStepRunnerG67(feature, 22), feature.durationMs2);
                return;
            }
            case 22: {
                feature.playVoice(FeatureG67.partD2Files[11]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new AnswerStepRunnerG67(feature, 23), feature.durationMs2);
                return;
            }
            case 23: {
                feature.playVoice(FeatureG67.getCharacterAudioFile(feature.answerArray[feature.loopCount]));
                feature.applyTiming(feature.offsetK, 0);
                feature.loopCount++;
                feature.handler.postDelayed(new AnswerStepRunnerG67(feature, 24), feature.durationMs2);
                return;
            }
            case 24: {
                int currentQuestionIndex = FeatureG67.currentQuestionIndex;
                System.out.println("!!! characterAnswerCase3e, add model answer 3, animation");
                feature.showAnswer3Character();
                feature.handler.postDelayed(new AnswerStepRunnerG67(feature, 25), feature.fadeDelayMs);
                return;
            }
            case 25: {
                int currentQuestionIndex = FeatureG67.currentQuestionIndex;
                feature.onCharacterAnswerEnd();
                return;
            }
            case 26: {
                // Opens the 26–28 chain. It mirrors steps 8 to 10 but plays partD2Files[14] where
                // step 9 plays index 6.
                feature.playVoice(FeatureG67.getCharacterAudioFile(feature.patternGrid[0][0]));
                feature.applyTiming(feature.dimBackground, 0);
                feature.handler.postDelayed(new AnswerStepRunnerG67(feature, 27), feature.durationMs2);
                return;
            }
            case 27: {
                feature.playVoice(FeatureG67.partD2Files[14]);
                // As in step 9, the delay for step 28 is this clip's length read straight from
                // mainPlayer.
                feature.durationMs2 = feature.mainPlayer.getDuration();
                System.out.println("!!! characterAnswerCase4c, dim model answer 1, animation");
                feature.applyButtonStyle(feature.answerImageOne);
                feature.handler.postDelayed(new AnswerStepRunnerG67(feature, 28), feature.durationMs2);
                return;
            }
            case 28: {
                feature.playVoice(FeatureG67.creasonFiles[feature.lookupChoiceIndex(feature.patternGrid[0][0])]);
                feature.applyTiming(0, 0);
                // Control passes to StepRunnerG67W at its step 1.
                feature.handler.postDelayed(new StepRunnerG67W(feature, 1), feature.durationMs2);
                return;
            }
            default: {
                // Reached for any step number not listed, including negative values and values
                // above 28.
                feature.startTime2 = System.currentTimeMillis();
                FeatureG67.layoutAnswerButtons(feature, 3, feature.getString(R.string.feature_g45_ans02a), feature.getString(R.string.feature_g45_ans02b), feature.getString(R.string.feature_g45_ans02c), null, null, null);
                FeatureG67.showQuestionText(feature, feature.getString(R.string.feature_g45_dynamic_02));
                return;
            }
        }
    }
}

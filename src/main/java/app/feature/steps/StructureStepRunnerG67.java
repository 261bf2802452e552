/*
 * Drives one numbered step of a structure-answer voice sequence on a shared FeatureG67. Each run
 * plays a clip, then posts the next runner on feature.handler after durationMs2. The clips come
 * from partD7Files, from paths built out of structureAnswers, or from board- and label-specific
 * b2/b3 files played through AudioPlayer. The main chain runs 2–7 and 9–16. Step 16 branches on
 * ExamConstants.errorMessage into 17–20 or straight to cue83ThenStructure21. A second chain runs
 * 22–28 and hands off to StepRunnerG67X. currentPart is set to 1 or 2 together with the structure
 * clip it belongs to, and partStage chooses between paired clip variants.
 */
package app.feature.steps;

import steps.StepRunnerG67X;
import app.audio.paths.DebugLog;

import android.view.View;
import app.audio.AudioPlayer;
import app.settings.ExamConstants;
import com.alrerio.abrsm8.feature.FeatureG67;

public final class StructureStepRunnerG67 implements Runnable {
    /**
     * The FeatureG67 whose handler, clips, timing fields and answer arrays every step uses.
     */
    public final FeatureG67 feature;
    /**
     * Selects the switch case. It is fixed per instance, so each advance posts a new runner.
     */
    public final int step;

    public StructureStepRunnerG67(FeatureG67 feature, int step) {
        this.step = step;
        this.feature = feature;
    }

    @Override
    public final void run() {
        int step = this.step;
        FeatureG67 feature = this.feature;
        switch (step) {
            case 0:  {
                // Stops and hides the celebration animation before the clip plays.
                feature.lottieCelebrate.clearAnimation();
                feature.lottieCelebrate.setVisibility(View.GONE);
                feature.playVoice(FeatureG67.partD7Files[83]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StructureStepRunnerG67(feature, 1), feature.durationMs2);
                return;
            }
            case 1:  {
                // Step 1 ends this short chain in afterWrongAnswer and posts nothing itself.
                FeatureG67.afterWrongAnswer(feature);
                return;
            }
            case 2:  {
                // Opens the main chain, 2 to 7 and then 9 to 16.
                feature.playVoice(FeatureG67.partD7Files[79]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StructureStepRunnerG67(feature, 3), feature.durationMs2);
                return;
            }
            case 3:  {
                feature.playVoice(FeatureG67.partD7Files[45]);
                // bottomMargin is the timing offset for steps 3, 9, 25, 27 and 28; the other steps
                // pass 0 or leftMargin.
                feature.applyTiming(feature.bottomMargin, 0);
                feature.handler.postDelayed(new StructureStepRunnerG67(feature, 4), feature.durationMs2);
                return;
            }
            case 4:  {
                int currentQuestionIndex = FeatureG67.currentQuestionIndex;
                // Step 26 calls the same animation with 191 in place of 181.
                feature.setQuestionAnimation(9, 181);
                feature.playVoice(FeatureG67.partD7Files[90]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StructureStepRunnerG67(feature, 5), feature.durationMs2);
                return;
            }
            case 5:  {
                feature.playVoice(FeatureG67.partD7Files[46]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StructureStepRunnerG67(feature, 6), feature.durationMs2);
                return;
            }
            case 6:  {
                String[] voices = FeatureG67.partD7Files;
                // A partStage of 0 picks index 85; any other value picks 84. Step 23 makes the
                // same choice.
                feature.playVoice(feature.partStage == 0 ? voices[85] : voices[84]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StructureStepRunnerG67(feature, 7), feature.durationMs2);
                return;
            }
            case 7:  {
                feature.playVoice(FeatureG67.partD7Files[81]);
                feature.applyTiming(0, 0);
                // Posts step 9 and skips 8. Step 8 runs only when a runner is built with 8 outside
                // this chain.
                feature.handler.postDelayed(new StructureStepRunnerG67(feature, 9), feature.durationMs2);
                return;
            }
            case 8:  {
                // Step 8 hands the answer end to onAnswerEnd and posts nothing.
                FeatureG67.onAnswerEnd(feature);
                return;
            }
            case 9:  {
                feature.playVoice(FeatureG67.partD7Files[86]);
                feature.applyTiming(feature.bottomMargin, 0);
                feature.handler.postDelayed(new StructureStepRunnerG67(feature, 10), feature.durationMs2);
                return;
            }
            case 10:  {
                int currentQuestionIndex = FeatureG67.currentQuestionIndex;
                feature.showWrongAnswerPanel(9);
                String[] voices = FeatureG67.partD7Files;
                // A partStage of 0 picks index 88, anything else 87, the same pairing as step 26.
                feature.playVoice(feature.partStage == 0 ? voices[88] : voices[87]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StructureStepRunnerG67(feature, 11), feature.durationMs2);
                return;
            }
            case 11:  {
                int currentQuestionIndex = FeatureG67.currentQuestionIndex;
                // Passes the structure30 prefix, structureAnswers[5] and .mp3 to DebugLog.concat
                // to form the clip path. structureAnswers needs at least seven entries, because
                // step 13 reads index 6.
                String audioPath = DebugLog.concat(new StringBuilder("structure30"), feature.structureAnswers[5], ".mp3");
                // currentPart 1 goes with structureAnswers[5]; step 13 sets 2 with
                // structureAnswers[6], and step 27 keeps the same pairing.
                feature.currentPart = 1;
                feature.playVoice(audioPath);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StructureStepRunnerG67(feature, 12), feature.durationMs2);
                return;
            }
            case 12:  {
                feature.playVoice(FeatureG67.partD7Files[81]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StructureStepRunnerG67(feature, 13), feature.durationMs2);
                return;
            }
            case 13:  {
                int currentQuestionIndex = FeatureG67.currentQuestionIndex;
                String audioPath = DebugLog.concat(new StringBuilder("structure30"), feature.structureAnswers[6], ".mp3");
                feature.currentPart = 2;
                feature.playVoice(audioPath);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StructureStepRunnerG67(feature, 14), feature.durationMs2);
                return;
            }
            case 14:  {
                feature.playVoice(FeatureG67.partD7Files[80]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StructureStepRunnerG67(feature, 15), feature.durationMs2);
                return;
            }
            case 15:  {
                feature.playVoice(FeatureG67.partD7Files[85]);
                // leftMargin is used as the offset in this step only.
                feature.applyTiming(feature.leftMargin, 0);
                feature.handler.postDelayed(new StructureStepRunnerG67(feature, 16), feature.durationMs2);
                return;
            }
            case 16:  {
                // Only the exact string "1" takes the extra b2/b3 path through steps 17 to 20. Any
                // other value goes straight to cue83ThenStructure21. errorMessage must not be null, or
                // equals throws.
                if (ExamConstants.errorMessage.equals("1")) {
                    int currentQuestionIndex = FeatureG67.currentQuestionIndex;
                    // The b2 clip goes through AudioPlayer rather than playVoice, and applyTiming
                    // is not called. The delay is therefore durationMs2 as it stands after
                    // AudioPlayer.play returns.
                    AudioPlayer.play(AudioPlayer.newPathBuilder(feature).append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"), FeatureG67.currentQuestionIndex, "b2.mp3", feature);
                    feature.handler.postDelayed(new StructureStepRunnerG67(feature, 17), feature.durationMs2);
                } else {
                    FeatureG67.cue83ThenStructure21(feature);
                }
                return;
            }
            case 17:  {
                // The celebration animation is cleared and hidden again before clip 81 plays.
                feature.lottieCelebrate.clearAnimation();
                feature.lottieCelebrate.setVisibility(View.GONE);
                feature.playVoice(FeatureG67.partD7Files[81]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StructureStepRunnerG67(feature, 18), feature.durationMs2);
                return;
            }
            case 18:  {
                feature.playVoice(FeatureG67.partD7Files[86]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StructureStepRunnerG67(feature, 19), feature.durationMs2);
                return;
            }
            case 19:  {
                int currentQuestionIndex = FeatureG67.currentQuestionIndex;
                // Plays the b3 clip the same way as b2 in step 16, with no applyTiming before the
                // delay is read.
                AudioPlayer.play(AudioPlayer.newPathBuilder(feature).append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"), FeatureG67.currentQuestionIndex, "b3.mp3", feature);
                feature.handler.postDelayed(new StructureStepRunnerG67(feature, 20), feature.durationMs2);
                return;
            }
            case 20:  {
                feature.lottieCelebrate.clearAnimation();
                feature.lottieCelebrate.setVisibility(View.GONE);
                // Both outcomes of step 16 meet here in cue83ThenStructure21.
                FeatureG67.cue83ThenStructure21(feature);
                return;
            }
            case 21:  {
                // Step 21 ends in afterWrongAnswer, as step 1 does.
                FeatureG67.afterWrongAnswer(feature);
                return;
            }
            case 22:  {
                // Opens the 22–28 chain. It mirrors much of the main chain, but step 27 chooses
                // the structure clip from finalSlots.
                feature.playVoice(FeatureG67.partD7Files[79]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StructureStepRunnerG67(feature, 23), feature.durationMs2);
                return;
            }
            case 23:  {
                String[] voices = FeatureG67.partD7Files;
                feature.playVoice(feature.partStage == 0 ? voices[85] : voices[84]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StructureStepRunnerG67(feature, 24), feature.durationMs2);
                return;
            }
            case 24:  {
                feature.playVoice(FeatureG67.partD7Files[81]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StructureStepRunnerG67(feature, 25), feature.durationMs2);
                return;
            }
            case 25:  {
                feature.playVoice(FeatureG67.partD7Files[86]);
                feature.applyTiming(feature.bottomMargin, 0);
                feature.handler.postDelayed(new StructureStepRunnerG67(feature, 26), feature.durationMs2);
                return;
            }
            case 26:  {
                int currentQuestionIndex = FeatureG67.currentQuestionIndex;
                feature.setQuestionAnimation(9, 191);
                String[] voices = FeatureG67.partD7Files;
                feature.playVoice(feature.partStage == 0 ? voices[88] : voices[87]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StructureStepRunnerG67(feature, 27), feature.durationMs2);
                return;
            }
            case 27:  {
                int firstSlot = feature.finalSlots[5];
                int[] answers = feature.structureAnswers;
                String audioPath;
                // Pick the structure voice for whichever expected answer matches one of the final slots
                if (firstSlot != FeatureG67.questionCode(3, answers[5]) && feature.finalSlots[6] != FeatureG67.questionCode(3, answers[5])) {
                    // Answer 5 wins whenever either final slot equals questionCode(3, answers[5]),
                    // even if answers[6] would also match. For example, if finalSlots[6] equals
                    // questionCode(3, answers[5]), the answers[5] clip plays and currentPart
                    // becomes 1, even when finalSlots[5] matches answers[6].
                    if (feature.finalSlots[5] == FeatureG67.questionCode(3, answers[6]) || feature.finalSlots[6] == FeatureG67.questionCode(3, answers[6])) {
                        audioPath = DebugLog.concat(new StringBuilder("structure30"), answers[6], ".mp3");
                        feature.currentPart = 2;
                    } else {
                        // When neither answer matches, an empty path is played and currentPart
                        // keeps whatever value it had before.
                        audioPath = "";
                    }
                } else {
                    audioPath = DebugLog.concat(new StringBuilder("structure30"), answers[5], ".mp3");
                    feature.currentPart = 1;
                }

                System.out.println("!!! structureAnswer19f condition VO updated");
                feature.playVoice(audioPath);
                feature.applyTiming(feature.bottomMargin, 0);
                feature.handler.postDelayed(new StructureStepRunnerG67(feature, 28), feature.durationMs2);
                return;
            }
            case 28:  {
                int currentQuestionIndex = FeatureG67.currentQuestionIndex;
                feature.showWrongAnswerPanel(9);
                // Step 28 is the last step of this class's 22–28 chain.
                feature.playVoice(FeatureG67.partD7Files[48]);
                feature.applyTiming(0, 0);
                // The sequence continues in StepRunnerG67X at step 0.
                feature.handler.postDelayed(new StepRunnerG67X(feature, 0), feature.durationMs2);
                return;
            }
            default:  {
                // Reached for any step above 28. If the trail's first answer differs from
                // correctAnswers[1], answer image one is hidden and StepRunnerG67X step 10
                // follows after 100 ms. Otherwise playSecondItemQuestion takes over at once.
                if (feature.correctAnswers[1] != feature.answerTrail[0]) {
                    System.out.println("!!! dynamicAnsBox.imageAns1Out();");
                    feature.dynamicButtonAnswer1Out();
                    feature.handler.postDelayed(new StepRunnerG67X(feature, 10), 100);
                } else {
                    FeatureG67.playSecondItemQuestion(feature);
                }
                return;
            }
        }
    }
}

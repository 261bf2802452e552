/*
 * Plays FeatureG67's structure-answer explanation as a chain of timed steps. Each run plays a clip
 * through playVoice or AudioPlayer.play, then posts a new StepRunnerG67X for the next step on
 * feature.handler after durationMs2. Steps 0 to 8 and 11 to 27 are the two main chains. Within
 * them, steps 4 and 23 branch on ExamConstants.errorMessage and leave through
 * cue83ThenStructureRunner9 or cue83ThenStructureRunner28. Step 21 and the default branch hand off
 * to DynamicAnswerStep. voState lives on the feature and carries over between runs, so steps 0, 17
 * and 19 can alternate between structureAnswers[5] and structureAnswers[6].
 */
package steps;

import util.StringUtil;

import android.view.View;
import app.audio.AudioPlayer;
import app.feature.steps.DynamicAnswerStep;
import com.alrerio.abrsm8.feature.FeatureG67;
import app.settings.ExamConstants;

/*
 * Steps of FeatureG67's structure answer sequences; each step plays its audio
 * and schedules the next one on the feature's handler.
 */
public final class StepRunnerG67X implements Runnable {

    /**
     * Selects the case that run executes; each step of the chain is a new instance.
     */
    public final int step;
    /**
     * The feature whose clips, timing fields, voState and handler every step uses.
     */
    public final FeatureG67 feature;

    public StepRunnerG67X(FeatureG67 feature, int step) {
        this.step = step;
        this.feature = feature;
    }

    @Override
    public final void run() {
        final FeatureG67 feature = this.feature;
        switch (step) {
        case 0: {
                String path;
                // Any voState other than 1 plays structureAnswers[5] and sets voState to 1; a
                // value of 1 plays structureAnswers[6] and sets it to 2. Starting from 0, three
                // passes play [5], then [6], then [5] again.
                if (feature.voState != 1) {
                    path = StringUtil.concat(new StringBuilder("structure30"), feature.structureAnswers[5], ".mp3");
                    feature.voState = 1;
                } else {
                    path = StringUtil.concat(new StringBuilder("structure30"), feature.structureAnswers[6], ".mp3");
                    feature.voState = 2;
                }
                feature.playVoice(path);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StepRunnerG67X(feature, 1), feature.durationMs2); break;
            }
        case 1: {
                feature.playVoice(FeatureG67.partD7Files[49]); feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StepRunnerG67X(feature, 2), feature.durationMs2); break;
            }
        case 2: {
                feature.playVoice(FeatureG67.partD7Files[80]); feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StepRunnerG67X(feature, 3), feature.durationMs2); break;
            }
        case 3: {
                // Passes leftMargin as the first timing argument for clip 85. Step 22 does the
                // same.
                feature.playVoice(FeatureG67.partD7Files[85]); feature.applyTiming(feature.leftMargin, 0);
                feature.handler.postDelayed(new StepRunnerG67X(feature, 4), feature.durationMs2); break;
            }
        case 4: {
                // equals is called on errorMessage, so it must not be null. Only "1" plays b2.mp3
                // and runs steps 5 to 8. Any other value goes straight to cue83ThenStructureRunner9.
                if (ExamConstants.errorMessage.equals("1")) {
                    int questionIndex = FeatureG67.currentQuestionIndex;
                    // The path is the builder from newPathBuilder with examBoardName, currentLabel
                    // and "D" appended. play also receives currentQuestionIndex and the suffix
                    // "b2.mp3".
                    AudioPlayer.play(
                            AudioPlayer.newPathBuilder(feature).append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"),
                            FeatureG67.currentQuestionIndex,
                            "b2.mp3",
                            feature);
                    feature.handler.postDelayed(new StepRunnerG67X(feature, 5), feature.durationMs2);
                } else {
                    FeatureG67.cue83ThenStructureRunner9(feature);
                }
                break;
            }
        case 5: {
                // Stops and hides lottieCelebrate before the next clip. Steps 8, 24 and 27 do the
                // same.
                feature.lottieCelebrate.clearAnimation();
                feature.lottieCelebrate.setVisibility(View.GONE);
                feature.playVoice(FeatureG67.partD7Files[81]); feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StepRunnerG67X(feature, 6), feature.durationMs2); break;
            }
        case 6: {
                // Only here does clip 86 get rightMargin as its timing argument; steps 15 and 25
                // pass 0.
                feature.playVoice(FeatureG67.partD7Files[86]); feature.applyTiming(feature.rightMargin, 0);
                feature.handler.postDelayed(new StepRunnerG67X(feature, 7), feature.durationMs2); break;
            }
        case 7: {
                int questionIndex = FeatureG67.currentQuestionIndex;
                AudioPlayer.play(
                        AudioPlayer.newPathBuilder(feature).append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"),
                        FeatureG67.currentQuestionIndex,
                        "b3.mp3",
                        feature);
                // Plays the b3.mp3 clip with the same path prefix as step 4.
                feature.handler.postDelayed(new StepRunnerG67X(feature, 8), feature.durationMs2); break;
            }
        case 8: {
                feature.lottieCelebrate.clearAnimation();
                feature.lottieCelebrate.setVisibility(View.GONE);
                // After the b3 clip, hands on through cue83ThenStructureRunner9, which is also
                // where step 4 goes for a non-"1" errorMessage.
                FeatureG67.cue83ThenStructureRunner9(feature); break;
            }
        case 9:
            // Steps 9 and 28 only delegate to afterWrongAnswer and post nothing.
            FeatureG67.afterWrongAnswer(feature);
            break;
        case 10:
            FeatureG67.playSecondItemQuestion(feature);
            break;
        case 11: {
                // Starts the second chain, which runs steps 11 to 20 and then 22 to 27.
                feature.playVoice(FeatureG67.partD7Files[79]); feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StepRunnerG67X(feature, 12), feature.durationMs2); break;
            }
        case 12: {
                feature.playVoice(FeatureG67.partD7Files[51]); feature.applyTiming(feature.bottomMargin, 0);
                feature.handler.postDelayed(new StepRunnerG67X(feature, 13), feature.durationMs2); break;
            }
        case 13: {
                int questionIndex = FeatureG67.currentQuestionIndex;
                feature.setQuestionAnimation(9, 201);
                // partStage 0 picks clip 85 and any other value picks clip 84. Step 16 makes the
                // same choice between clips 88 and 87.
                feature.playVoice(feature.partStage == 0 ? FeatureG67.partD7Files[85] : FeatureG67.partD7Files[84]); feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StepRunnerG67X(feature, 14), feature.durationMs2); break;
            }
        case 14: {
                feature.playVoice(FeatureG67.partD7Files[81]); feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StepRunnerG67X(feature, 15), feature.durationMs2); break;
            }
        case 15: {
                feature.playVoice(FeatureG67.partD7Files[86]); feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StepRunnerG67X(feature, 16), feature.durationMs2); break;
            }
        case 16: {
                feature.playVoice(feature.partStage == 0 ? FeatureG67.partD7Files[88] : FeatureG67.partD7Files[87]); feature.applyTiming(feature.bottomMargin, 0);
                feature.handler.postDelayed(new StepRunnerG67X(feature, 17), feature.durationMs2); break;
            }
        case 17: {
                int questionIndex = FeatureG67.currentQuestionIndex;
                feature.showWrongAnswerPanel(9);
                String path;
                // If finalSlots[5] differs from questionCode(3, structureAnswers[5]), answer [5]
                // plays and voState becomes 1. If it matches both that code and the code for [6],
                // the path is empty and voState is unchanged. Otherwise answer [6] plays and
                // voState becomes 2. For example, a slot matching [5] but not [6] plays [6].
                if (feature.finalSlots[5] != FeatureG67.questionCode(3, feature.structureAnswers[5])) {
                    path = StringUtil.concat(new StringBuilder("structure30"), feature.structureAnswers[5], ".mp3");
                    feature.voState = 1;
                } else if (feature.finalSlots[5] == FeatureG67.questionCode(3, feature.structureAnswers[6])) {
                    path = "";
                } else {
                    path = StringUtil.concat(new StringBuilder("structure30"), feature.structureAnswers[6], ".mp3");
                    feature.voState = 2;
                }
                System.out.println("!!! structureAnswer20g condition VO updated");
                feature.playVoice(path); feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StepRunnerG67X(feature, 18), feature.durationMs2); break;
            }
        case 18: {
                feature.playVoice(FeatureG67.partD7Files[81]); feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StepRunnerG67X(feature, 19), feature.durationMs2); break;
            }
        case 19: {
                String path;
                // Applies the same alternation as step 0. If step 17 set voState to 1, this plays
                // answer [6] and sets 2; if step 17 set 2, this plays [5] and sets 1.
                if (feature.voState != 1) {
                    path = StringUtil.concat(new StringBuilder("structure30"), feature.structureAnswers[5], ".mp3");
                    feature.voState = 1;
                } else {
                    path = StringUtil.concat(new StringBuilder("structure30"), feature.structureAnswers[6], ".mp3");
                    feature.voState = 2;
                }
                feature.playVoice(path);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StepRunnerG67X(feature, 20), feature.durationMs2); break;
            }
        case 20: {
                feature.playVoice(FeatureG67.partD7Files[80]); feature.applyTiming(0, 0);
                // Step 20 posts step 22, so step 21 is not entered from this chain.
                feature.handler.postDelayed(new StepRunnerG67X(feature, 22), feature.durationMs2); break;
            }
        case 21: {
                int questionIndex = FeatureG67.currentQuestionIndex;
                // partNumber 1 plays partD4 clip 25. Otherwise correctAnswers[1] values of 1, 2 or
                // 4 select clips 29, 30 or 32. Any other value plays nothing, but applyTiming and
                // the post still run.
                if (ExamConstants.partNumber == 1) {
                    feature.playVoice(FeatureG67.partD4Files[25]);
                } else {
                    if (feature.correctAnswers[1] == 1) {
                        feature.playVoice(FeatureG67.partD4Files[29]);
                    } else if (feature.correctAnswers[1] == 2) {
                        feature.playVoice(FeatureG67.partD4Files[30]);
                    } else if (feature.correctAnswers[1] == 4) {
                        feature.playVoice(FeatureG67.partD4Files[32]);
                    }
                }
                feature.applyTiming(feature.effectStageB, 0);
                // Continues with DynamicAnswerStep at step 2 instead of with this class.
                feature.handler.postDelayed(new DynamicAnswerStep(feature, 2), feature.durationMs2);
                break;
            }
        case 22: {
                feature.playVoice(FeatureG67.partD7Files[85]); feature.applyTiming(feature.leftMargin, 0);
                feature.handler.postDelayed(new StepRunnerG67X(feature, 23), feature.durationMs2); break;
            }
        case 23: {
                // Same "1" check as step 4. Any other value skips steps 24 to 27 and goes straight
                // to cue83ThenStructureRunner28.
                if (ExamConstants.errorMessage.equals("1")) {
                    int questionIndex = FeatureG67.currentQuestionIndex;
                    AudioPlayer.play(
                            AudioPlayer.newPathBuilder(feature).append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"),
                            FeatureG67.currentQuestionIndex,
                            "b2.mp3",
                            feature);
                    feature.handler.postDelayed(new StepRunnerG67X(feature, 24), feature.durationMs2);
                } else {
                    FeatureG67.cue83ThenStructureRunner28(feature);
                }
                break;
            }
        case 24: {
                feature.lottieCelebrate.clearAnimation();
                feature.lottieCelebrate.setVisibility(View.GONE);
                // Steps 24 to 27 mirror steps 5 to 8, except that clip 86 gets 0 instead of
                // rightMargin. They end in cue83ThenStructureRunner28.
                feature.playVoice(FeatureG67.partD7Files[81]); feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StepRunnerG67X(feature, 25), feature.durationMs2); break;
            }
        case 25: {
                feature.playVoice(FeatureG67.partD7Files[86]); feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StepRunnerG67X(feature, 26), feature.durationMs2); break;
            }
        case 26: {
                int questionIndex = FeatureG67.currentQuestionIndex;
                AudioPlayer.play(
                        AudioPlayer.newPathBuilder(feature).append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"),
                        FeatureG67.currentQuestionIndex,
                        "b3.mp3",
                        feature);
                feature.handler.postDelayed(new StepRunnerG67X(feature, 27), feature.durationMs2); break;
            }
        case 27: {
                feature.lottieCelebrate.clearAnimation();
                feature.lottieCelebrate.setVisibility(View.GONE);
                FeatureG67.cue83ThenStructureRunner28(feature); break;
            }
        case 28:
            FeatureG67.afterWrongAnswer(feature);
            break;
        default:
            feature.playVoice(FeatureG67.partD7Files[79]); feature.applyTiming(0, 0);
            // Any step above 28, or a negative step, plays clip 79 and hands on to
            // DynamicAnswerStep at step 0.
            feature.handler.postDelayed(new DynamicAnswerStep(feature, 0), feature.durationMs2);
            break;
        }
    }
}

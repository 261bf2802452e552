/*
 * Plays a numbered chain of voice prompts for a structure question on one FeatureG67 instance.
 * Each run handles one step: it plays a clip from FeatureG67.partD7Files or one built from
 * structureAnswers, calls applyTiming, and posts the next StructureStep on feature.handler after
 * durationMs2, so steps run one after another on the handler's thread. The successor is fixed per
 * step rather than being step plus one, which gives separate runs such as 1 to 5, 8 to 16, 20 to
 * 26 and 28 to the default branch. A run leaves this class by calling a static FeatureG67 method
 * or by posting ScreenStepTask or StructureStepTask.
 */
package app.feature.steps;

import android.view.View;

import app.audio.AudioPlayer;
import app.settings.ExamConstants;
import com.alrerio.abrsm8.feature.FeatureG67;

/**
 * One step of the timed structure-question sequence; each step schedules the next one
 * on the feature's handler.
 */
public final class StructureStep implements Runnable {

    /**
     * Every successor is built with this same instance, so structureAnswers, durationMs2 and the
     * other fields read by later steps are shared across the whole chain.
     */
    public final FeatureG67 feature;
    /**
     * Selects the branch in run; a value with no case of its own, such as the 29 that step 28
     * posts, runs the default branch.
     */
    public final int step;

    public StructureStep(FeatureG67 feature, int step) {
        this.feature = feature;
        this.step = step;
    }

    /**
     * Steps that post a successor read durationMs2 only after playVoice and applyTiming have run,
     * so the delay used is whatever those calls leave in that field.
     */
    @Override
    public void run() {
        switch (step) {

            case 0:
            {
                // Nothing is posted here, so the sequence continues only if afterWrongAnswer
                // schedules it. Steps 5, 17 and 27 hand off the same way.
                FeatureG67.afterWrongAnswer(feature);
            }
            break;


            case 1:
            {
                // Step 1 starts a run that goes through 2, 3 and 4 and ends in step 5's
                // afterWrongAnswer call.
                feature.showWrongAnswerPanel(9);
                feature.playVoice(FeatureG67.partD7Files[14]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StructureStep(feature, 2), feature.durationMs2);
            }
            break;


            case 2:
            {
                // Only answers 1, 2 and 3 have a clip: a structureAnswers[1] of 2 plays
                // streason102.mp3, while any other value plays nothing here, but timing is still
                // applied and step 3 still follows.
                if (feature.structureAnswers[1] == 1) {
                    feature.playVoice("streason101.mp3");
                } else if (feature.structureAnswers[1] == 2) {
                    feature.playVoice("streason102.mp3");
                } else if (feature.structureAnswers[1] == 3) {
                    feature.playVoice("streason103.mp3");
                }

                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StructureStep(feature, 3), feature.durationMs2);
            }
            break;


            case 3:
            {
                feature.playVoice(FeatureG67.partD7Files[94]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StructureStep(feature, 4), feature.durationMs2);
            }
            break;


            case 4:
            {
                // The prefix, the answer in structureAnswers[1] and the suffix go to
                // AudioPlayer.play separately; this is the only step of the 1 to 5 run that
                // applies timingBase instead of 0.
                AudioPlayer.play(new StringBuilder("structure10"), feature.structureAnswers[1], ".mp3", feature);
                feature.applyTiming(feature.timingBase, 0);
                feature.handler.postDelayed(new StructureStep(feature, 5), feature.durationMs2);
            }
            break;


            case 5:
            {
                FeatureG67.afterWrongAnswer(feature);
            }
            break;


            case 6:
            {
                // Steps 6 and 18 differ only in their successor; each waits half of durationMs2
                // and steps 7 and 19 wait the other half, so the pair spans one durationMs2 unless
                // the field changes in between.
                feature.playVoice(FeatureG67.partD7Files[76]);
                feature.applyTiming(feature.stagePause * 2, 0);
                feature.handler.postDelayed(new StructureStep(feature, 7), feature.durationMs2 / 2);
            }
            break;


            case 7:
            {
                // Passes itself to ScreenStepTask with index 4, where step 19 passes 5; no
                // StructureStep follows, so continuation depends on that task.
                feature.showWrongAnswerPanel(9);
                feature.handler.postDelayed(new ScreenStepTask(4, this), feature.durationMs2 / 2);
            }
            break;


            case 8:
            {
                // Same prefix as step 11 but indexed by structureAnswers[2]; step 20 plays this
                // same clip in the other run.
                AudioPlayer.play(new StringBuilder("structure30"), feature.structureAnswers[2], ".mp3", feature);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StructureStep(feature, 9), feature.durationMs2);
            }
            break;


            case 9:
            {
                // Posts step 11, not 10, so this run never reaches step 10.
                feature.playVoice(FeatureG67.partD7Files[78]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StructureStep(feature, 11), feature.durationMs2);
            }
            break;


            case 10:
            {
                // A choiceFlags[1] of 0 selects partD7Files[12]; every other value selects
                // partD7Files[13].
                int flag = feature.choiceFlags[1];
                String[] files = FeatureG67.partD7Files;
                feature.playVoice(flag == 0 ? files[12] : files[13]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StructureStep(feature, 21), feature.durationMs2);
            }
            break;


            case 11:
            {
                // Indexed by structureAnswers[3], where step 8 used structureAnswers[2].
                AudioPlayer.play(new StringBuilder("structure30"), feature.structureAnswers[3], ".mp3", feature);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StructureStep(feature, 12), feature.durationMs2);
            }
            break;


            case 12:
            {
                System.out.println("!!! structureAnswer3f");
                feature.playVoice(FeatureG67.partD7Files[73]);
                // Half of timingBase is applied here, where step 4 applies the full value.
                feature.applyTiming(feature.timingBase / 2, 0);
                feature.handler.postDelayed(new StructureStep(feature, 13), feature.durationMs2);
            }
            break;


            case 13:
            {
                // equals is called on ExamConstants.errorMessage itself, so it must not be null
                // when steps 13, 15, 23 or 25 run. Only "1" plays the b1 clip and continues to
                // step 14; any other value hands off to structureAnswer3j at once, skipping steps
                // 14 to 16.
                if (ExamConstants.errorMessage.equals("1")) {
                    AudioPlayer.play(
                            AudioPlayer.newPathBuilder(feature)
                                    .append(ExamConstants.examBoardName)
                                    .append(ExamConstants.currentLabel)
                                    .append("D"),
                            FeatureG67.currentQuestionIndex, "b1.mp3", feature);
                    // No applyTiming call comes first, so the delay is durationMs2 as left by the
                    // previous step or by AudioPlayer.play.
                    feature.handler.postDelayed(new StructureStep(feature, 14), feature.durationMs2);
                } else {
                    FeatureG67.structureAnswer3j(feature);
                }
            }
            break;


            case 14:
            {
                // Clears and hides lottieCelebrate after the b1 clip; step 16 does the same after
                // b2, so the animation is hidden before structureAnswer3j whenever a b clip has
                // played.
                feature.lottieCelebrate.clearAnimation();
                feature.lottieCelebrate.setVisibility(View.GONE);
                feature.playVoice(FeatureG67.partD7Files[74]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StructureStep(feature, 15), feature.durationMs2);
            }
            break;


            case 15:
            {
                // Same check as step 13, with b2.mp3 and step 16 as the successor.
                if (ExamConstants.errorMessage.equals("1")) {
                    AudioPlayer.play(
                            AudioPlayer.newPathBuilder(feature)
                                    .append(ExamConstants.examBoardName)
                                    .append(ExamConstants.currentLabel)
                                    .append("D"),
                            FeatureG67.currentQuestionIndex, "b2.mp3", feature);
                    feature.handler.postDelayed(new StructureStep(feature, 16), feature.durationMs2);
                } else {
                    FeatureG67.structureAnswer3j(feature);
                }
            }
            break;


            case 16:
            {
                feature.lottieCelebrate.clearAnimation();
                feature.lottieCelebrate.setVisibility(View.GONE);
                FeatureG67.structureAnswer3j(feature);
            }
            break;


            case 17:
            {
                FeatureG67.afterWrongAnswer(feature);
            }
            break;


            case 18:
            {
                // Same as step 6 but continues to step 19.
                feature.playVoice(FeatureG67.partD7Files[76]);
                feature.applyTiming(feature.stagePause * 2, 0);
                feature.handler.postDelayed(new StructureStep(feature, 19), feature.durationMs2 / 2);
            }
            break;


            case 19:
            {
                feature.showWrongAnswerPanel(9);
                feature.handler.postDelayed(new ScreenStepTask(5, this), feature.durationMs2 / 2);
            }
            break;


            case 20:
            {
                // Same clip as step 8, but posts step 22 rather than 21, so step 21 is reached
                // only from step 10.
                AudioPlayer.play(new StringBuilder("structure30"), feature.structureAnswers[2], ".mp3", feature);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StructureStep(feature, 22), feature.durationMs2);
            }
            break;


            case 21:
            {
                // revealPause is applied only here; the run then leaves through StructureStepTask
                // at index 2.
                feature.playVoice(FeatureG67.partD7Files[19]);
                feature.applyTiming(feature.revealPause, 0);
                feature.handler.postDelayed(new StructureStepTask(feature, 2), feature.durationMs2);
            }
            break;


            case 22:
            {
                // Same as step 12 without the debug print.
                feature.playVoice(FeatureG67.partD7Files[73]);
                feature.applyTiming(feature.timingBase / 2, 0);
                feature.handler.postDelayed(new StructureStep(feature, 23), feature.durationMs2);
            }
            break;


            case 23:
            {
                if (ExamConstants.errorMessage.equals("1")) {
                    AudioPlayer.play(
                            AudioPlayer.newPathBuilder(feature)
                                    .append(ExamConstants.examBoardName)
                                    .append(ExamConstants.currentLabel)
                                    .append("D"),
                            FeatureG67.currentQuestionIndex, "b1.mp3", feature);
                    feature.handler.postDelayed(new StructureStep(feature, 24), feature.durationMs2);
                } else {
                    // Steps 23 to 26 end in cue75ThenAudioTask27, where steps 13 to 16 end in
                    // structureAnswer3j.
                    FeatureG67.cue75ThenAudioTask27(feature);
                }
            }
            break;


            case 24:
            {
                feature.lottieCelebrate.clearAnimation();
                feature.lottieCelebrate.setVisibility(View.GONE);
                feature.playVoice(FeatureG67.partD7Files[74]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StructureStep(feature, 25), feature.durationMs2);
            }
            break;


            case 25:
            {
                if (ExamConstants.errorMessage.equals("1")) {
                    AudioPlayer.play(
                            AudioPlayer.newPathBuilder(feature)
                                    .append(ExamConstants.examBoardName)
                                    .append(ExamConstants.currentLabel)
                                    .append("D"),
                            FeatureG67.currentQuestionIndex, "b2.mp3", feature);
                    feature.handler.postDelayed(new StructureStep(feature, 26), feature.durationMs2);
                } else {
                    FeatureG67.cue75ThenAudioTask27(feature);
                }
            }
            break;


            case 26:
            {
                feature.lottieCelebrate.clearAnimation();
                feature.lottieCelebrate.setVisibility(View.GONE);
                FeatureG67.cue75ThenAudioTask27(feature);
            }
            break;


            case 27:
            {
                FeatureG67.afterWrongAnswer(feature);
            }
            break;


            case 28:
            {
                feature.playVoice(FeatureG67.partD7Files[76]);
                feature.applyTiming(0, 0);
                // setQuestionAnimation(9, 5) is called only in this step; the step 29 it posts has
                // no case and runs the default branch.
                feature.setQuestionAnimation(9, 5);
                feature.handler.postDelayed(new StructureStep(feature, 29), feature.durationMs2);
            }
            break;


            default:
            {
                // Runs for step 29 and for any step without a case, passing control to
                // StructureStepTask at index 0.
                feature.playVoice(FeatureG67.partD7Files[77]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StructureStepTask(feature, 0), feature.durationMs2);
            }
            break;
        }
    }
}

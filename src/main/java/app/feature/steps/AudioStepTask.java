/*
 * Drives timed voice-over chains on a FeatureG67 screen, where each run handles one numbered step.
 * A step usually plays a clip, calls applyTiming and posts a new AudioStepTask with a later step
 * on feature.handler. The delay is whatever durationMs2 holds after applyTiming returns, so each
 * clip's length paces the next step. Chains end by handing control to FeatureG67's static
 * afterWrongAnswer, cue75ThenVoiceStep17 or cue75ThenPlayback3, or to AudioStepG67. Steps 2 and 4
 * also choose clip names from structureAnswers and finalSlots, and step 2 records its choice in
 * structureVariant.
 */
package app.feature.steps;

import app.audio.AudioPlayer;
import com.alrerio.abrsm8.feature.FeatureG67;
import app.settings.ExamConstants;
import app.audio.paths.DebugLog;

/**
 * One step of the spoken structure explanation; each step plays a clip and
 * posts the following step after the clip's duration.
 */
public final class AudioStepTask implements Runnable {
    /**
     * Chooses the switch branch; 29 and every value not listed below run the default branch.
     */
    public final int step;
    public final FeatureG67 feature;

    public AudioStepTask(FeatureG67 feature, int step) {
        this.step = step;
        this.feature = feature;
    }

    @Override
    public final void run() {
        int step = this.step;
        FeatureG67 feature = this.feature;
        // Chains: 0→…→6→afterWrongAnswer; 7→8→10→11→12→13, then 14→15→16 or straight to
        // cue75ThenVoiceStep17; 9→20→AudioStepG67 1; 18→19→21→22; 23→…→28, then the default or
        // cue75ThenPlayback3. Steps 0, 7, 9, 17, 18 and 23 are never posted by this class and must be
        // started from outside.
        switch (step) {
        case 0: {
            feature.playVoice(FeatureG67.partD7Files[76]);
            feature.applyTiming(0, 0);
            feature.handler.postDelayed(new AudioStepTask(feature, 1), feature.durationMs2);
            break;
        }
        case 1: {
            feature.playVoice(FeatureG67.partD7Files[77]);
            // Steps 1, 10 and 25 pass effectStageH as the first applyTiming argument, and steps 5,
            // 12 and 27 pass effectStageC. Steps 20 and 21 pass finishDelayMs and limitA, and the
            // other steps pass 0.
            feature.applyTiming(feature.effectStageH, 0);
            feature.handler.postDelayed(new AudioStepTask(feature, 2), feature.durationMs2);
            break;
        }
        case 2: {
            feature.showWrongAnswerPanel(9);
            String fileName;
            // Uses structureAnswers[3] only when neither finalSlots[2] nor finalSlots[3] equals
            // questionCode(3, structureAnswers[2]). For example, if finalSlots[3] matches, the
            // name is built from structureAnswers[2] and structureVariant becomes 1.
            if (feature.finalSlots[2] != FeatureG67.questionCode(3, feature.structureAnswers[2])
                    && feature.finalSlots[3] != FeatureG67.questionCode(3, feature.structureAnswers[2])) {
                fileName = DebugLog.concat(new StringBuilder("structure30"), feature.structureAnswers[3], ".mp3");
                feature.structureVariant = 2;
            } else {
                fileName = DebugLog.concat(new StringBuilder("structure30"), feature.structureAnswers[2], ".mp3");
                feature.structureVariant = 1;
            }
            feature.playVoice(fileName);
            feature.applyTiming(0, 0);
            feature.handler.postDelayed(new AudioStepTask(feature, 3), feature.durationMs2);
            break;
        }
        case 3: {
            feature.playVoice(FeatureG67.partD7Files[29]);
            feature.applyTiming(0, 0);
            feature.handler.postDelayed(new AudioStepTask(feature, 4), feature.durationMs2);
            break;
        }
        case 4: {
            String tailName;
            // Unlike step 2, this tests one slot against two codes. finalSlots[2] is voiced when
            // it equals neither questionCode(3, structureAnswers[2]) nor questionCode(3,
            // structureAnswers[3]); otherwise finalSlots[3] is voiced.
            if (feature.finalSlots[2] != FeatureG67.questionCode(3, feature.structureAnswers[2])
                    && feature.finalSlots[2] != FeatureG67.questionCode(3, feature.structureAnswers[3])) {
                tailName = DebugLog.concat(new StringBuilder("structure"), feature.finalSlots[2], ".mp3");
            } else {
                tailName = DebugLog.concat(new StringBuilder("structure"), feature.finalSlots[3], ".mp3");
            }
            feature.playVoice(tailName);
            feature.applyTiming(0, 0);
            feature.handler.postDelayed(new AudioStepTask(feature, 5), feature.durationMs2);
            break;
        }
        case 5: {
            feature.playVoice(FeatureG67.partD7Files[30]);
            feature.applyTiming(feature.effectStageC, 0);
            feature.handler.postDelayed(new AudioStepTask(feature, 6), feature.durationMs2);
            break;
        }
        case 6: {
            // Ends this chain; what follows is left to afterWrongAnswer.
            FeatureG67.afterWrongAnswer(feature);
            break;
        }
        case 7: {
            feature.playVoice(FeatureG67.partD7Files[76]);
            feature.applyTiming(0, 0);
            feature.handler.postDelayed(new AudioStepTask(feature, 8), feature.durationMs2);
            break;
        }
        case 8: {
            feature.playVoice(FeatureG67.partD7Files[32]);
            feature.applyTiming(0, 0);
            // Posts step 10, not 9, because step 9 starts the separate chain that leads to
            // AudioStepG67.
            feature.handler.postDelayed(new AudioStepTask(feature, 10), feature.durationMs2);
            break;
        }
        case 9: {
            feature.playVoice(FeatureG67.partD7Files[18]);
            feature.applyTiming(0, 0);
            // dynamicButtonAnswer2Out runs only when correctAnswers[2] differs from
            // answerTrail[1], but step 20 is posted either way.
            if (feature.correctAnswers[2] != feature.answerTrail[1]) {
                feature.dynamicButtonAnswer2Out();
            }
            feature.handler.postDelayed(new AudioStepTask(feature, 20), feature.durationMs2);
            break;
        }
        case 10: {
            feature.playVoice(FeatureG67.partD7Files[77]);
            feature.applyTiming(feature.effectStageH, 0);
            feature.handler.postDelayed(new AudioStepTask(feature, 11), feature.durationMs2);
            break;
        }
        case 11: {
            feature.showWrongAnswerPanel(9);
            // Voices structureAnswers[2] with the structure30 prefix through AudioPlayer.play.
            // Unlike step 2, there is no choice between answers, and structureVariant is not
            // written.
            AudioPlayer.play(new StringBuilder("structure30"), feature.structureAnswers[2], ".mp3", feature);
            feature.applyTiming(0, 0);
            feature.handler.postDelayed(new AudioStepTask(feature, 12), feature.durationMs2);
            break;
        }
        case 12: {
            feature.playVoice(FeatureG67.partD7Files[73]);
            feature.applyTiming(feature.effectStageC, 0);
            feature.handler.postDelayed(new AudioStepTask(feature, 13), feature.durationMs2);
            break;
        }
        case 13: {
            // Because equals is called on errorMessage, it must be non-null here. Only the value
            // "1" plays the b1 clip and continues to step 14. Any other value skips steps 14–16
            // and goes straight to cue75ThenVoiceStep17.
            if (ExamConstants.errorMessage.equals("1")) {
                // The path starts from the builder returned by newPathBuilder(feature), extended
                // with examBoardName, currentLabel and "D"; currentQuestionIndex and the "b1.mp3"
                // suffix are passed alongside.
                AudioPlayer.play(
                        AudioPlayer.newPathBuilder(feature).append(ExamConstants.examBoardName)
                                .append(ExamConstants.currentLabel).append("D"),
                        FeatureG67.currentQuestionIndex, "b1.mp3", feature);
                // No applyTiming call comes before this post, so the delay is whatever durationMs2
                // held at this point.
                feature.handler.postDelayed(new AudioStepTask(feature, 14), feature.durationMs2);
            } else {
                FeatureG67.cue75ThenVoiceStep17(feature);
            }
            break;
        }
        case 14: {
            // Stops and hides lottieCelebrate (8 is View.GONE) before the next clip; step 16 and
            // the default branch do the same.
            feature.lottieCelebrate.clearAnimation();
            feature.lottieCelebrate.setVisibility(8);
            feature.playVoice(FeatureG67.partD7Files[74]);
            feature.applyTiming(0, 0);
            feature.handler.postDelayed(new AudioStepTask(feature, 15), feature.durationMs2);
            break;
        }
        case 15: {
            // errorMessage is read again rather than remembered from step 13. If it no longer
            // equals "1", the b2 clip is skipped and control goes to cue75ThenVoiceStep17.
            if (ExamConstants.errorMessage.equals("1")) {
                AudioPlayer.play(
                        AudioPlayer.newPathBuilder(feature).append(ExamConstants.examBoardName)
                                .append(ExamConstants.currentLabel).append("D"),
                        FeatureG67.currentQuestionIndex, "b2.mp3", feature);
                feature.handler.postDelayed(new AudioStepTask(feature, 16), feature.durationMs2);
            } else {
                FeatureG67.cue75ThenVoiceStep17(feature);
            }
            break;
        }
        case 16: {
            feature.lottieCelebrate.clearAnimation();
            feature.lottieCelebrate.setVisibility(8);
            // The b2 path and the non-"1" paths of steps 13 and 15 all converge on
            // cue75ThenVoiceStep17.
            FeatureG67.cue75ThenVoiceStep17(feature);
            break;
        }
        case 17: {
            // Plays nothing and hands off to afterWrongAnswer immediately.
            FeatureG67.afterWrongAnswer(feature);
            break;
        }
        case 18: {
            feature.playVoice(FeatureG67.partD7Files[76]);
            feature.applyTiming(0, 0);
            // Only this chain calls setQuestionAnimation, with 9 and 12, before its first clip.
            feature.setQuestionAnimation(9, 12);
            feature.handler.postDelayed(new AudioStepTask(feature, 19), feature.durationMs2);
            break;
        }
        case 19: {
            feature.playVoice(FeatureG67.partD7Files[77]);
            feature.applyTiming(0, 0);
            // Posts step 21, skipping step 20, which belongs to the chain started at step 9.
            feature.handler.postDelayed(new AudioStepTask(feature, 21), feature.durationMs2);
            break;
        }
        case 20: {
            // Picks the clip by correctAnswers[2]: 0 plays entry 15, 1 plays entry 16, and any
            // other value, such as 2 or -1, plays entry 17. finishDelayMs then goes to
            // applyTiming, and AudioStepG67 step 1 follows.
            int answer3 = feature.correctAnswers[2];
            if (answer3 == 0) {
                feature.playVoice(FeatureG67.partD7Files[15]);
            } else if (answer3 == 1) {
                feature.playVoice(FeatureG67.partD7Files[16]);
            } else {
                feature.playVoice(FeatureG67.partD7Files[17]);
            }
            feature.applyTiming(feature.finishDelayMs, 0);
            feature.handler.postDelayed(new AudioStepG67(feature, 1), feature.durationMs2);
            break;
        }
        case 21: {
            AudioPlayer.play(new StringBuilder("structure30"), feature.structureAnswers[2], ".mp3", feature);
            // The only step that passes limitA to applyTiming.
            feature.applyTiming(feature.limitA, 0);
            feature.handler.postDelayed(new AudioStepTask(feature, 22), feature.durationMs2);
            break;
        }
        case 22: {
            FeatureG67.afterWrongAnswer(feature);
            break;
        }
        case 23: {
            feature.playVoice(FeatureG67.partD7Files[76]);
            feature.applyTiming(0, 0);
            feature.handler.postDelayed(new AudioStepTask(feature, 24), feature.durationMs2);
            break;
        }
        case 24: {
            feature.playVoice(FeatureG67.partD7Files[35]);
            feature.applyTiming(0, 0);
            feature.handler.postDelayed(new AudioStepTask(feature, 25), feature.durationMs2);
            break;
        }
        case 25: {
            feature.playVoice(FeatureG67.partD7Files[77]);
            feature.applyTiming(feature.effectStageH, 0);
            feature.handler.postDelayed(new AudioStepTask(feature, 26), feature.durationMs2);
            break;
        }
        case 26: {
            feature.showWrongAnswerPanel(9);
            AudioPlayer.play(new StringBuilder("structure30"), feature.structureAnswers[2], ".mp3", feature);
            feature.applyTiming(0, 0);
            feature.handler.postDelayed(new AudioStepTask(feature, 27), feature.durationMs2);
            break;
        }
        case 27: {
            feature.playVoice(FeatureG67.partD7Files[73]);
            feature.applyTiming(feature.effectStageC, 0);
            feature.handler.postDelayed(new AudioStepTask(feature, 28), feature.durationMs2);
            break;
        }
        case 28: {
            // This uses the same gate as step 13, but the fallback is cue75ThenPlayback3 and the
            // continuation is the default branch.
            if (ExamConstants.errorMessage.equals("1")) {
                AudioPlayer.play(
                        AudioPlayer.newPathBuilder(feature).append(ExamConstants.examBoardName)
                                .append(ExamConstants.currentLabel).append("D"),
                        FeatureG67.currentQuestionIndex, "b1.mp3", feature);
                feature.handler.postDelayed(new AudioStepTask(feature, 29), feature.durationMs2);
            } else {
                FeatureG67.cue75ThenPlayback3(feature);
            }
            break;
        }
        default: {
            // Ends the 23–29 chain: it hides lottieCelebrate, plays entry 74 and posts
            // AudioStepG67 step 0, whereas step 20's chain posts AudioStepG67 step 1.
            feature.lottieCelebrate.clearAnimation();
            feature.lottieCelebrate.setVisibility(8);
            feature.playVoice(FeatureG67.partD7Files[74]);
            feature.applyTiming(0, 0);
            feature.handler.postDelayed(new AudioStepG67(feature, 0), feature.durationMs2);
            break;
        }
        }
    }
}

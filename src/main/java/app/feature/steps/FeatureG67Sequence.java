/*
 * Plays the structure-question audio as a chain of Runnables. Each instance carries the activity
 * and a step number. run() plays one clip or clears the celebration animation, then usually posts
 * the next instance on activity.handler after activity.durationMs2. The order is not linear: step
 * 5 jumps to 7, step 16 to 18 and step 17 to 28, and several steps leave the chain for FeatureG67
 * helpers or AudioStepTask. When ExamConstants.errorMessage equals "1", steps 0, 11, 13 and 24
 * play a clip built from the board name, label and question index; the step after each of them
 * clears lottieCelebrate. Step 5 records structureVariant so that step 8 can play the other
 * structure clip.
 */
package app.feature.steps;

import android.view.View;

import app.audio.AudioPlayer;
import app.settings.ExamConstants;
import app.audio.paths.DebugLog;
import com.alrerio.abrsm8.feature.FeatureG67;

/**
 * One step of the structure question sequence; each step schedules the next one on the activity's handler.
 */
public final class FeatureG67Sequence implements Runnable {
    /**
     * Selects the case that run() executes for this instance.
     */
    public final int step;
    /**
     * Shared by every step in the chain; each step reads its timings and answer arrays from it.
     */
    public final FeatureG67 activity;

    public FeatureG67Sequence(FeatureG67 activity, int step) {
        this.step = step;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int step = this.step;
        FeatureG67 activity = this.activity;
        int i;
        String audioMsg;
        switch (step) {
            case 0:
                // Only an errorMessage exactly equal to "1" plays the b2 clip and routes through
                // step 1. Any other value goes straight to cue75ThenSequence2 and skips the
                // animation cleanup.
                if (ExamConstants.errorMessage.equals("1")) {
                    i = FeatureG67.currentQuestionIndex;
                    // The path builder gets examBoardName, currentLabel and "D". AudioPlayer.play
                    // then receives the current question index and "b2.mp3" as the remaining
                    // parts.
                    AudioPlayer.play(AudioPlayer.newPathBuilder(activity).append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"), FeatureG67.currentQuestionIndex, "b2.mp3", activity);
                    activity.handler.postDelayed(new FeatureG67Sequence(activity, 1), activity.durationMs2);
                }
                else {
                    FeatureG67.cue75ThenSequence2(activity);
                }
                return;
            case 1:
                // Clears and hides lottieCelebrate, then joins the same cue75ThenSequence2 call as
                // the other branch of step 0.
                activity.lottieCelebrate.clearAnimation();
                activity.lottieCelebrate.setVisibility(View.GONE);
                FeatureG67.cue75ThenSequence2(activity);
                return;
            case 2:
                FeatureG67.afterWrongAnswer(activity);
                return;
            case 3:
                // Steps 3 and 4 play clips 76 and 77 back to back, with timing 0, before step 5
                // chooses a structure clip.
                activity.playVoice(FeatureG67.partD7Files[76]);
                activity.applyTiming(0, 0);
                activity.handler.postDelayed(new FeatureG67Sequence(activity, 4), activity.durationMs2);
                return;
            case 4:
                activity.playVoice(FeatureG67.partD7Files[77]);
                activity.applyTiming(0, 0);
                activity.handler.postDelayed(new FeatureG67Sequence(activity, 5), activity.durationMs2);
                return;
            case 5:
                int[] finalSlots = activity.finalSlots;
                int slot = finalSlots[2];
                int[] correctArr = activity.structureAnswers;
                // Both finalSlots[2] and finalSlots[3] are compared with questionCode(3,
                // correctArr[2]). The clip for correctArr[3] plays, with structureVariant 2, only
                // when neither slot matches. If either slot matches, the clip for correctArr[2]
                // plays with structureVariant 1.
                if (slot != FeatureG67.questionCode(3, correctArr[2]) && finalSlots[3] != FeatureG67.questionCode(3, correctArr[2])) {
                    StringBuilder sb;
                    sb = new StringBuilder("structure30");
                    // The file name is built by DebugLog.concat from "structure30", the answer
                    // value and ".mp3".
                    audioMsg = DebugLog.concat(sb, correctArr[3], ".mp3");
                    activity.structureVariant = 2;
                }
                else {
                    StringBuilder sb2;
                    sb2 = new StringBuilder("structure30");
                    audioMsg = DebugLog.concat(sb2, correctArr[2], ".mp3");
                    activity.structureVariant = 1;
                }
                activity.playVoice(audioMsg);
                activity.applyTiming(activity.effectStageH, 0);
                // Posts step 7, not step 6; no case in this class posts step 6.
                activity.handler.postDelayed(new FeatureG67Sequence(activity, 7), activity.durationMs2);
                return;
            case 6:
                // Animates the first answer out when correctAnswers[1] differs from
                // answerTrail[0]. Either way, the step then shows the intro prompt.
                if (activity.correctAnswers[1] != activity.answerTrail[0]) {
                    activity.dynamicButtonAnswer1Out();
                }
                if (!ExamConstants.errorMessage.equals("1") && !ExamConstants.errorMessage.equals("1")) {
                    int[] answers = activity.correctAnswers;
                    int firstAnswer = answers[1];
                    int[] trail = activity.answerTrail;
                    if (firstAnswer == trail[0]) {
                        int secondAnswer = answers[2];
                        int secondTrail = trail[1];
                    }
                }
                FeatureG67.showIntroPrompt(activity);
                return;
            case 7:
                i = FeatureG67.currentQuestionIndex;
                // Steps 7 to 10 play, in order: clip 24, the structure clip step 5 skipped, clip
                // 25 and clip 73. Each waits durationMs2 before the next.
                activity.showWrongAnswerPanel(9);
                activity.playVoice(FeatureG67.partD7Files[24]);
                activity.applyTiming(0, 0);
                activity.handler.postDelayed(new FeatureG67Sequence(activity, 8), activity.durationMs2);
                return;
            case 8:
                // Plays the structure clip that step 5 did not play. Variant 1 means
                // structureAnswers[2]'s clip already played, so structureAnswers[3]'s plays now;
                // variant 2 is the reverse.
                if (activity.structureVariant == 1) {
                    audioMsg = DebugLog.concat(new StringBuilder("structure30"), activity.structureAnswers[3], ".mp3");
                }
                else {
                    audioMsg = DebugLog.concat(new StringBuilder("structure30"), activity.structureAnswers[2], ".mp3");
                }
                activity.playVoice(audioMsg);
                activity.applyTiming(0, 0);
                activity.handler.postDelayed(new FeatureG67Sequence(activity, 9), activity.durationMs2);
                return;
            case 9:
                activity.playVoice(FeatureG67.partD7Files[25]);
                activity.applyTiming(0, 0);
                activity.handler.postDelayed(new FeatureG67Sequence(activity, 10), activity.durationMs2);
                return;
            case 10:
                activity.playVoice(FeatureG67.partD7Files[73]);
                // Passes topMargin as the timing value, unlike the 0 passed in steps 7 to 9. Step
                // 23 repeats this.
                activity.applyTiming(activity.topMargin, 0);
                activity.handler.postDelayed(new FeatureG67Sequence(activity, 11), activity.durationMs2);
                return;
            case 11:
                // Uses the same errorMessage split as step 0, but with the b1 clip. The "1" branch
                // continues through steps 12 to 14; any other value goes straight to
                // cue75ThenSequence15.
                if (ExamConstants.errorMessage.equals("1")) {
                    i = FeatureG67.currentQuestionIndex;
                    AudioPlayer.play(AudioPlayer.newPathBuilder(activity).append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"), FeatureG67.currentQuestionIndex, "b1.mp3", activity);
                    activity.handler.postDelayed(new FeatureG67Sequence(activity, 12), activity.durationMs2);
                }
                else {
                    FeatureG67.cue75ThenSequence15(activity);
                }
                return;
            case 12:
                activity.lottieCelebrate.clearAnimation();
                activity.lottieCelebrate.setVisibility(View.GONE);
                activity.playVoice(FeatureG67.partD7Files[74]);
                // celebrationPause is the timing passed after clip 74, before step 13 plays b2.
                activity.applyTiming(activity.celebrationPause, 0);
                activity.handler.postDelayed(new FeatureG67Sequence(activity, 13), activity.durationMs2);
                return;
            case 13:
                // Re-checks errorMessage. If it still equals "1", this plays b2 and posts step 14;
                // otherwise it goes directly to cue75ThenSequence15 with no cleanup step.
                if (ExamConstants.errorMessage.equals("1")) {
                    i = FeatureG67.currentQuestionIndex;
                    AudioPlayer.play(AudioPlayer.newPathBuilder(activity).append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"), FeatureG67.currentQuestionIndex, "b2.mp3", activity);
                    activity.handler.postDelayed(new FeatureG67Sequence(activity, 14), activity.durationMs2);
                }
                else {
                    FeatureG67.cue75ThenSequence15(activity);
                }
                return;
            case 14:
                activity.lottieCelebrate.clearAnimation();
                activity.lottieCelebrate.setVisibility(View.GONE);
                FeatureG67.cue75ThenSequence15(activity);
                return;
            case 15:
                // Step 15, like step 2 and the default case, ends the chain in afterWrongAnswer.
                FeatureG67.afterWrongAnswer(activity);
                return;
            case 16:
                activity.playVoice(FeatureG67.partD7Files[76]);
                activity.applyTiming(0, 0);
                // Posts step 18, skipping step 17, which has its own path leading to step 28.
                activity.handler.postDelayed(new FeatureG67Sequence(activity, 18), activity.durationMs2);
                return;
            case 17:
                int firstAnswer = activity.correctAnswers[1];
                // Clip 12 plays only when correctAnswers[1] is 0; any other value plays clip 13.
                // The chain then jumps to step 28.
                String audioMsg2 = firstAnswer == 0 ? FeatureG67.partD7Files[12] : FeatureG67.partD7Files[13];
                activity.playVoice(audioMsg2);
                activity.applyTiming(0, 0);
                activity.handler.postDelayed(new FeatureG67Sequence(activity, 28), activity.durationMs2);
                return;
            case 18:
                activity.playVoice(FeatureG67.partD7Files[27]);
                activity.applyTiming(0, 0);
                activity.handler.postDelayed(new FeatureG67Sequence(activity, 19), activity.durationMs2);
                return;
            case 19:
                activity.playVoice(FeatureG67.partD7Files[77]);
                // The same clip 77 as step 4, but here effectStageH is passed as the timing
                // instead of 0.
                activity.applyTiming(activity.effectStageH, 0);
                activity.handler.postDelayed(new FeatureG67Sequence(activity, 20), activity.durationMs2);
                return;
            case 20:
                i = FeatureG67.currentQuestionIndex;
                activity.showWrongAnswerPanel(9);
                // Steps 20 and 22 play both structure clips in a fixed order, [2] then [3], with
                // clip 78 between them. structureVariant is not consulted.
                AudioPlayer.play(new StringBuilder("structure30"), activity.structureAnswers[2], ".mp3", activity);
                activity.applyTiming(0, 0);
                activity.handler.postDelayed(new FeatureG67Sequence(activity, 21), activity.durationMs2);
                return;
            case 21:
                activity.playVoice(FeatureG67.partD7Files[78]);
                activity.applyTiming(0, 0);
                activity.handler.postDelayed(new FeatureG67Sequence(activity, 22), activity.durationMs2);
                return;
            case 22:
                i = FeatureG67.currentQuestionIndex;
                AudioPlayer.play(new StringBuilder("structure30"), activity.structureAnswers[3], ".mp3", activity);
                activity.applyTiming(0, 0);
                activity.handler.postDelayed(new FeatureG67Sequence(activity, 23), activity.durationMs2);
                return;
            case 23:
                activity.playVoice(FeatureG67.partD7Files[73]);
                activity.applyTiming(activity.topMargin, 0);
                activity.handler.postDelayed(new FeatureG67Sequence(activity, 24), activity.durationMs2);
                return;
            case 24:
                // Same split as step 11, leading to steps 25 to 27, or to cue75ThenSequence29
                // at once.
                if (ExamConstants.errorMessage.equals("1")) {
                    i = FeatureG67.currentQuestionIndex;
                    AudioPlayer.play(AudioPlayer.newPathBuilder(activity).append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"), FeatureG67.currentQuestionIndex, "b1.mp3", activity);
                    activity.handler.postDelayed(new FeatureG67Sequence(activity, 25), activity.durationMs2);
                }
                else {
                    FeatureG67.cue75ThenSequence29(activity);
                }
                return;
            case 25:
                activity.lottieCelebrate.clearAnimation();
                activity.lottieCelebrate.setVisibility(View.GONE);
                activity.playVoice(FeatureG67.partD7Files[74]);
                activity.applyTiming(activity.celebrationPause, 0);
                activity.handler.postDelayed(new FeatureG67Sequence(activity, 26), activity.durationMs2);
                return;
            case 26:
                i = FeatureG67.currentQuestionIndex;
                // Unlike step 13, step 26 plays b2 without re-checking errorMessage.
                AudioPlayer.play(AudioPlayer.newPathBuilder(activity).append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"), FeatureG67.currentQuestionIndex, "b2.mp3", activity);
                activity.handler.postDelayed(new FeatureG67Sequence(activity, 27), activity.durationMs2);
                return;
            case 27:
                activity.lottieCelebrate.clearAnimation();
                activity.lottieCelebrate.setVisibility(View.GONE);
                FeatureG67.cue75ThenSequence29(activity);
                return;
            case 28:
                activity.playVoice(FeatureG67.partD7Files[19]);
                activity.applyTiming(activity.effectStageB, 0);
                // Step 28 leaves this class: after clip 19 with effectStageB timing, it posts
                // AudioStepTask step 9.
                activity.handler.postDelayed(new AudioStepTask(activity, 9), activity.durationMs2);
                return;
            default:
                // Any step number without a case, such as a negative value or one above 28, ends
                // in afterWrongAnswer.
                FeatureG67.afterWrongAnswer(activity);
                return;
        }
    }
}

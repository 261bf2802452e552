/*
 * Runs one numbered step of a FeatureG67 sequence per instance: steps play a voice clip from
 * partD7Files or partD4Files, or an exam clip built from examBoardName, currentLabel, "D",
 * currentQuestionIndex and a suffix. Most steps then post the next step on feature.handler after
 * feature.durationMs2. Several steps branch on whether ExamConstants.errorMessage equals "1": if
 * it does, they play a "b" clip and post follow-up steps that hide lottieCelebrate and then call
 * the same FeatureG67 cue method the other branch calls at once. Chains leave through
 * StructureStepTask2, ScreenStepTask, or FeatureG67 methods such as afterWrongAnswer, onAnswerEnd
 * and showIntroTwo.
 */
package app.feature.steps;

import android.view.View;

import app.audio.AudioPlayer;
import app.settings.ExamConstants;
import com.alrerio.abrsm8.feature.FeatureG67;

public final class AudioStepG67 implements Runnable {
    public final int step;
    public final FeatureG67 feature;

    public AudioStepG67(FeatureG67 feature, int step) {
        this.step = step;
        this.feature = feature;
    }

    @Override
    public final void run() {

        switch (step) {
            // Runs for any step without its own case, including 29, which step 28 posts. It ends
            // in StructureStepTask2 step 0, as the other branch of step 28 also does.
            default:
                feature.lottieCelebrate.clearAnimation();
                feature.lottieCelebrate.setVisibility(View.GONE);
                feature.playVoice(FeatureG67.partD7Files[39]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StructureStepTask2(feature, 0), feature.durationMs2);
                break;

            case 0:
                // If the value is "1", the b2 clip plays and step 2 then hides lottieCelebrate and
                // calls cue75ThenPlayback3, so both branches reach the same cue, one after a
                // delay.
                if (ExamConstants.errorMessage.equals("1")) {
                    AudioPlayer.play(AudioPlayer.newPathBuilder(feature).append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"), FeatureG67.currentQuestionIndex, "b2.mp3", feature);
                    feature.handler.postDelayed(new AudioStepG67(this.feature, 2), feature.durationMs2);
                } else {
                    FeatureG67.cue75ThenPlayback3(feature);
                }
                break;

            case 1:
                // Ends the answer through FeatureG67 and posts nothing.
                FeatureG67.onAnswerEnd(feature);
                break;

            case 2:
                feature.lottieCelebrate.clearAnimation();
                feature.lottieCelebrate.setVisibility(View.GONE);
                FeatureG67.cue75ThenPlayback3(feature);
                break;

            case 3:
                FeatureG67.afterWrongAnswer(feature);
                break;

            case 4:
                feature.playVoice(FeatureG67.partD7Files[79]);
                // The first argument is twice bottomMargin; the post below waits half of
                // durationMs2.
                feature.applyTiming(feature.bottomMargin * 2, 0);
                feature.handler.postDelayed(new AudioStepG67(this.feature, 5), feature.durationMs2 / 2);
                break;

            case 5:
                feature.showWrongAnswerPanel(9);
                // Uses the second half of durationMs2; for example, 4000 ms gives step 5 2000 ms
                // and, if the field is unchanged, ScreenStepTask another 2000 ms.
                feature.handler.postDelayed(new ScreenStepTask(7, this), feature.durationMs2 / 2);
                break;

            case 6:
                // If the value is "1", steps 7 to 10 run in turn (voice 82 or 81, voice 86, the b3
                // clip, the other of 81 and 82) before step 11 reaches cue85ThenPlayback13, which
                // the other branch calls at once.
                if (ExamConstants.errorMessage.equals("1")) {
                    AudioPlayer.play(AudioPlayer.newPathBuilder(feature).append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"), FeatureG67.currentQuestionIndex, "b1.mp3", feature);
                    feature.handler.postDelayed(new AudioStepG67(this.feature, 7), feature.durationMs2);
                } else {
                    FeatureG67.cue85ThenPlayback13(feature);
                }
                break;

            case 7:
                feature.lottieCelebrate.clearAnimation();
                feature.lottieCelebrate.setVisibility(View.GONE);
                // Part 1 plays 82 and other parts play 81; step 10 reverses this, so both clips of
                // the pair play, in an order set by the part.
                feature.playVoice((ExamConstants.partNumber == 1) ? FeatureG67.partD7Files[82] : FeatureG67.partD7Files[81]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new AudioStepG67(this.feature, 8), feature.durationMs2);
                break;

            case 8:
                feature.playVoice(FeatureG67.partD7Files[86]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new AudioStepG67(this.feature, 9), feature.durationMs2);
                break;

            case 9:
                AudioPlayer.play(AudioPlayer.newPathBuilder(feature).append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"), FeatureG67.currentQuestionIndex, "b3.mp3", feature);
                feature.handler.postDelayed(new AudioStepG67(this.feature, 10), feature.durationMs2);
                break;

            case 10:
                feature.lottieCelebrate.clearAnimation();
                feature.lottieCelebrate.setVisibility(View.GONE);
                feature.playVoice((ExamConstants.partNumber != 1) ? FeatureG67.partD7Files[82] : FeatureG67.partD7Files[81]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new AudioStepG67(this.feature, 11), feature.durationMs2);
                break;

            case 11:
                FeatureG67.cue85ThenPlayback13(feature);
                break;

            case 12:
                // dynamicButtonAnswer1Out runs only when correctAnswers[1] differs from answerTrail[0].
                // showIntroTwo runs in either case.
                if (feature.correctAnswers[1] != feature.answerTrail[0]) {
                    feature.dynamicButtonAnswer1Out();
                }

                // The result of this check is not used
                if (!ExamConstants.errorMessage.equals("1") && !ExamConstants.errorMessage.equals("1") &&
                        (feature.correctAnswers[1] == feature.answerTrail[0] && feature.correctAnswers[2] == feature.answerTrail[1])) {
                }

                FeatureG67.showIntroTwo(feature);
                break;

            case 13:
                // Sets the question animation with 9 and 141; step 28 passes 9 and 151.
                feature.setQuestionAnimation(9, 141);

                if (ExamConstants.errorMessage.equals("1")) {
                    AudioPlayer.play(new StringBuilder().append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"), FeatureG67.currentQuestionIndex, "b2.mp3", feature);
                    feature.handler.postDelayed(new AudioStepG67(this.feature, 14), feature.durationMs2);
                } else {
                    FeatureG67.cue37ThenPlayback15(feature);
                }
                break;

            case 14:
                feature.lottieCelebrate.clearAnimation();
                feature.lottieCelebrate.setVisibility(View.GONE);
                FeatureG67.cue37ThenPlayback15(feature);
                break;

            case 15:

                // A partStage of 0 plays the "structure30" clip selected by structureAnswers[5];
                // any other stage plays the "structure20" clip selected by structureAnswers[7].
                if (feature.partStage == 0) {
                    AudioPlayer.play(new StringBuilder("structure30"), feature.structureAnswers[5], ".mp3", feature);
                } else {
                    AudioPlayer.play(new StringBuilder("structure20"), feature.structureAnswers[7], ".mp3", feature);
                }

                feature.applyTiming(0, 0);

                // Runs after applyTiming, so when errorMessage is not "1" and structureAnswers[6]
                // is nonzero, rightMargin replaces the duration just set and becomes the wait
                // before step 16.
                if (!ExamConstants.errorMessage.equals("1") && feature.structureAnswers[6] != 0) {
                    feature.durationMs2 = feature.rightMargin;
                }

                feature.handler.postDelayed(new AudioStepG67(this.feature, 16), feature.durationMs2);
                break;

            case 16:
                // A zero structureAnswers[6] goes straight to afterWrongAnswer. Otherwise voice 81
                // plays, step 17 plays the "structure30" clip for structureAnswers[6], and step 18
                // then reaches afterWrongAnswer too.
                if (feature.structureAnswers[6] == 0) {
                    FeatureG67.afterWrongAnswer(feature);
                } else {
                    feature.playVoice(FeatureG67.partD7Files[81]);
                    feature.applyTiming(0, 0);
                    feature.handler.postDelayed(new AudioStepG67(this.feature, 17), feature.durationMs2);
                }
                break;

            case 17:
                AudioPlayer.play(new StringBuilder("structure30"), feature.structureAnswers[6], ".mp3", feature);
                feature.applyTiming(feature.rightMargin, 0);
                feature.handler.postDelayed(new AudioStepG67(this.feature, 18), feature.durationMs2);
                break;

            case 18:
                FeatureG67.afterWrongAnswer(feature);
                break;

            case 19:
                feature.playVoice(FeatureG67.partD7Files[79]);
                feature.applyTiming(feature.bottomMargin * 2, 0);
                feature.handler.postDelayed(new AudioStepG67(this.feature, 20), feature.durationMs2 / 2);
                break;

            case 20:
                feature.showWrongAnswerPanel(9);
                // Mirrors step 5 but hands code 8 to ScreenStepTask instead of 7.
                feature.handler.postDelayed(new ScreenStepTask(8, this), feature.durationMs2 / 2);
                break;

            case 21:
                if (ExamConstants.errorMessage.equals("1")) {
                    AudioPlayer.play(AudioPlayer.newPathBuilder(feature).append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"), FeatureG67.currentQuestionIndex, "b1.mp3", feature);
                    feature.handler.postDelayed(new AudioStepG67(this.feature, 22), feature.durationMs2);
                } else {
                    // If the value is not "1", cue85ThenPlayback28 is called at once; if it is,
                    // steps 22, 24, 25, 26 and 27 run first and step 27 reaches the same call.
                    FeatureG67.cue85ThenPlayback28(feature);
                }
                break;

            case 22:
                feature.lottieCelebrate.clearAnimation();
                feature.lottieCelebrate.setVisibility(View.GONE);

                feature.playVoice((ExamConstants.partNumber == 1) ? FeatureG67.partD7Files[82] : FeatureG67.partD7Files[81]);
                feature.applyTiming(0, 0);
                // Skips step 23; no branch of this class posts step 23.
                feature.handler.postDelayed(new AudioStepG67(this.feature, 24), feature.durationMs2);
                break;

            case 23:
                // correctAnswers[1] of 0 picks partD4Files[15], 1 picks [16], and any other value,
                // such as 2 or -1, picks [17].
                feature.playVoice(FeatureG67.partD4Files[(feature.correctAnswers[1] == 0) ? 15 : (feature.correctAnswers[1] == 1 ? 16 : 17)]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StructureStepTask2(this.feature, 4), feature.durationMs2);
                break;

            case 24:
                feature.playVoice(FeatureG67.partD7Files[86]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new AudioStepG67(this.feature, 25), feature.durationMs2);
                break;

            case 25:
                AudioPlayer.play(AudioPlayer.newPathBuilder(feature).append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"), FeatureG67.currentQuestionIndex, "b3.mp3", feature);
                feature.handler.postDelayed(new AudioStepG67(this.feature, 26), feature.durationMs2);
                break;

            case 26:
                feature.lottieCelebrate.clearAnimation();
                feature.lottieCelebrate.setVisibility(View.GONE);

                feature.playVoice((ExamConstants.partNumber != 1) ? FeatureG67.partD7Files[82] : FeatureG67.partD7Files[81]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new AudioStepG67(this.feature, 27), feature.durationMs2);
                break;

            case 27:
                FeatureG67.cue85ThenPlayback28(feature);
                break;

            case 28:
                feature.setQuestionAnimation(9, 151);

                // The branch without "1" repeats the default step's tail (voice 39, then
                // StructureStepTask2 step 0) without clearing lottieCelebrate first.
                if (ExamConstants.errorMessage.equals("1")) {
                    AudioPlayer.play(new StringBuilder().append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"), FeatureG67.currentQuestionIndex, "b2.mp3", feature);
                    feature.handler.postDelayed(new AudioStepG67(this.feature, 29), feature.durationMs2);
                } else {
                    feature.playVoice(FeatureG67.partD7Files[39]);
                    feature.applyTiming(0, 0);
                    feature.handler.postDelayed(new StructureStepTask2(this.feature, 0), feature.durationMs2);
                }
        }
    }
}

/*
 * A Runnable that carries out one step of the timed audio sequence on a FeatureG8 screen, with the
 * step chosen by index. Most steps play a clip through playQuestionAudio or AudioPlayer.play, call
 * prepareWaitTime, and then post the next TimedStepG8 on screen.handler, delayed by
 * screen.audioDuration. This forms chains such as 0→1→2→3→4, 8→9→10→11, 14→15→17→18→19→20 and
 * 25→26→29. Chains end in a FeatureG8 static call (queueCorrectFeedback, queueWrongFeedback,
 * queueHintFeedback, queueStarFeedback, scheduleNextStep) or hand off to CharacterAnswerStep2,
 * FeatureG8Step, ScreenStepTask or StructureAnswerStep. The steps share state through
 * ExamConstants and the screen's audioDuration, keySlots, phase and wait-time fields.
 */
package app.feature.steps;

import app.audio.AudioPlayer;

import android.view.View;
import app.settings.ExamConstants;
import com.alrerio.abrsm8.feature.FeatureG8;

/**
 * One step of the timed audio sequence on the G8 screen; the index selects the step,
 * and most steps post the next one after the current audio has played.
 */
public final class TimedStepG8 implements Runnable {
    /**
     * Indices 0 to 28 have named cases; any other value, including the 29 that step 26 posts, runs
     * the default branch.
     */
    public final int index;
    public final FeatureG8 screen;

    public TimedStepG8(FeatureG8 screen, int index) {
        this.index = index;
        this.screen = screen;
    }

    @Override
    public final void run() {
        // Every branch works on this alias and passes it to the steps it posts.
        FeatureG8 screen = this.screen;
        switch (this.index) {
            case 0:
                screen.waveAnimation.clearAnimation();
                screen.waveAnimation.setVisibility(View.GONE);
                // When partNumber is 1, clip 82 plays, otherwise clip 81. Step 15 uses the same
                // choice, while steps 3 and 19 swap the two.
                if (ExamConstants.partNumber == 1) {
                    screen.playQuestionAudio(FeatureG8.partD7AudioFiles[82]);
                } else {
                    screen.playQuestionAudio(FeatureG8.partD7AudioFiles[81]);
                }
                screen.prepareWaitTime(0, 0);
                // The delay reads screen.audioDuration after the play and prepareWaitTime calls,
                // not before them, so those calls must come first.
                screen.handler.postDelayed(new TimedStepG8(screen, 1), screen.audioDuration);
                return;
            case 1:
                screen.playQuestionAudio(FeatureG8.partD7AudioFiles[86]);
                screen.prepareWaitTime(0, 0);
                screen.handler.postDelayed(new TimedStepG8(screen, 2), screen.audioDuration);
                return;
            case 2: {
                int i = FeatureG8.clipIndexB;
                // The path starts from AudioPlayer.newPathBuilder, then adds the exam board name,
                // the current label and "D". It is passed with clipIndexB and the suffix "b3.mp3";
                // step 18 builds the same path.
                StringBuilder allLabelBuilder = AudioPlayer.newPathBuilder(screen);
                allLabelBuilder.append(ExamConstants.examBoardName);
                allLabelBuilder.append(ExamConstants.currentLabel);
                allLabelBuilder.append("D");
                AudioPlayer.play(allLabelBuilder, FeatureG8.clipIndexB, "b3.mp3", screen);
                // No prepareWaitTime call here, so the delay is audioDuration as the play call
                // leaves it.
                screen.handler.postDelayed(new TimedStepG8(screen, 3), screen.audioDuration);
                return;
            }
            case 3:
                screen.waveAnimation.clearAnimation();
                screen.waveAnimation.setVisibility(View.GONE);
                if (ExamConstants.partNumber != 1) {
                    screen.playQuestionAudio(FeatureG8.partD7AudioFiles[82]);
                } else {
                    screen.playQuestionAudio(FeatureG8.partD7AudioFiles[81]);
                }
                screen.prepareWaitTime(0, 0);
                screen.handler.postDelayed(new TimedStepG8(screen, 4), screen.audioDuration);
                return;
            case 4:
                // Ends this chain; what follows is up to queueCorrectFeedback.
                FeatureG8.queueCorrectFeedback(this.screen);
                return;
            case 5: {
                int i = FeatureG8.clipIndexB;
                screen.getClass();
                System.out.println("!!! selected 3 character, 1 correct");
                screen.playQuestionAudio(FeatureG8.partD2AudioFiles[22]);
                screen.prepareWaitTime(0, 0);
                // Hands off to a different Runnable chain, CharacterAnswerStep2 step 22.
                screen.handler.postDelayed(new CharacterAnswerStep2(screen, 22), screen.audioDuration);
                return;
            }
            case 6: {
                int i = FeatureG8.clipIndexB;
                screen.showAnswerFeedback(9, 141);
                // Unlike steps 2, 14 and 18, this builder starts empty instead of from
                // newPathBuilder. When errorMessage is "1", the b2 clip plays and step 7 clears
                // the wave before queueing wrong feedback; otherwise the feedback is queued at
                // once. Both paths end in queueWrongFeedback.
                if (ExamConstants.errorMessage.equals("1")) {
                    StringBuilder allLabelBuilder = new StringBuilder();
                    allLabelBuilder.append(ExamConstants.examBoardName);
                    allLabelBuilder.append(ExamConstants.currentLabel);
                    allLabelBuilder.append("D");
                    AudioPlayer.play(allLabelBuilder, FeatureG8.clipIndexB, "b2.mp3", screen);
                    screen.handler.postDelayed(new TimedStepG8(screen, 7), screen.audioDuration);
                    return;
                }
                FeatureG8.queueWrongFeedback(screen);
                return;
            }
            case 7:
                screen.waveAnimation.clearAnimation();
                screen.waveAnimation.setVisibility(View.GONE);
                FeatureG8.queueWrongFeedback(screen);
                return;
            case 8: {
                StringBuilder phaseTimeBuilder;
                int clipNumber;
                // Phase 0 plays from "structure30" with keySlots[5]; any other phase plays from
                // "structure20" with keySlots[7]. For example, phase 1 with keySlots[7] equal to 4
                // passes builder "structure20", clip 4 and ".mp3".
                if (screen.phase == 0) {
                    phaseTimeBuilder = new StringBuilder("structure30");
                    clipNumber = screen.keySlots[5];
                } else {
                    phaseTimeBuilder = new StringBuilder("structure20");
                    clipNumber = screen.keySlots[7];
                }
                AudioPlayer.play(phaseTimeBuilder, clipNumber, ".mp3", screen);
                screen.prepareWaitTime(0, 0);
                // When errorMessage is not "1" and a second clip is pending in keySlots[6], the
                // delay becomes longWaitTime in place of the clip duration.
                if (!ExamConstants.errorMessage.equals("1") && screen.keySlots[6] != 0) {
                    screen.audioDuration = screen.longWaitTime;
                }
                screen.handler.postDelayed(new TimedStepG8(screen, 9), screen.audioDuration);
                return;
            }
            case 9:
                // A keySlots[6] of zero means there is no second clip, so the next step is
                // scheduled at once. Otherwise clip 81 plays, and step 10 then plays the
                // keySlots[6] clip from "structure30".
                if (screen.keySlots[6] == 0) {
                    FeatureG8.scheduleNextStep(screen);
                } else {
                    screen.playQuestionAudio(FeatureG8.partD7AudioFiles[81]);
                    screen.prepareWaitTime(0, 0);
                    screen.handler.postDelayed(new TimedStepG8(screen, 10), screen.audioDuration);
                }
                return;
            case 10: {
                int i = FeatureG8.clipIndexB;
                StringBuilder phaseTimeBuilder = new StringBuilder("structure30");
                AudioPlayer.play(phaseTimeBuilder, screen.keySlots[6], ".mp3", screen);
                // Here the wait is prepared with longWaitTime, where steps 8 and 9 pass 0.
                screen.prepareWaitTime(screen.longWaitTime, 0);
                screen.handler.postDelayed(new TimedStepG8(screen, 11), screen.audioDuration);
                return;
            }
            case 11:
                FeatureG8.scheduleNextStep(this.screen);
                return;
            case 12:
                screen.playQuestionAudio(FeatureG8.partD7AudioFiles[79]);
                screen.prepareWaitTime(screen.shortWaitTime * 2, 0);
                // Step 13 is posted at half the clip duration, and step 13 posts ScreenStepTask
                // after the other half. A 3000 ms clip gives 1500 ms, then another 1500 ms.
                screen.handler.postDelayed(new TimedStepG8(screen, 13), screen.audioDuration / 2);
                return;
            case 13: {
                int i = FeatureG8.clipIndexB;
                screen.playWrongAnswerAnimation(9);
                // Hands this step to ScreenStepTask with index 20, in place of posting another
                // TimedStepG8.
                screen.handler.postDelayed(new ScreenStepTask(20, this), screen.audioDuration / 2);
                return;
            }
            case 14:
                if (ExamConstants.errorMessage.equals("1")) {
                    int i = FeatureG8.clipIndexB;
                    StringBuilder allLabelBuilder = AudioPlayer.newPathBuilder(screen);
                    allLabelBuilder.append(ExamConstants.examBoardName);
                    allLabelBuilder.append(ExamConstants.currentLabel);
                    allLabelBuilder.append("D");
                    AudioPlayer.play(allLabelBuilder, FeatureG8.clipIndexB, "b1.mp3", screen);
                    screen.handler.postDelayed(new TimedStepG8(screen, 15), screen.audioDuration);
                    return;
                }
                // When errorMessage is not "1", the b1 clip and the wave steps are skipped and the
                // hint feedback is queued directly.
                FeatureG8.queueHintFeedback(screen);
                return;
            case 15:
                screen.waveAnimation.clearAnimation();
                screen.waveAnimation.setVisibility(View.GONE);
                if (ExamConstants.partNumber == 1) {
                    screen.playQuestionAudio(FeatureG8.partD7AudioFiles[82]);
                } else {
                    screen.playQuestionAudio(FeatureG8.partD7AudioFiles[81]);
                }
                screen.prepareWaitTime(0, 0);
                // Posts step 17, skipping 16; no case in this class posts index 16.
                screen.handler.postDelayed(new TimedStepG8(screen, 17), screen.audioDuration);
                return;
            case 16: {
                int i = FeatureG8.clipIndexB;
                screen.getClass();
                System.out.println("!!! selected 3 character, 0 correct");
                screen.playQuestionAudio(FeatureG8.partD2AudioFiles[20]);
                screen.prepareWaitTime(0, 0);
                // Enters CharacterAnswerStep2 at step 1, not step 22 as step 5 does.
                screen.handler.postDelayed(new CharacterAnswerStep2(screen, 1), screen.audioDuration);
                return;
            }
            case 17:
                screen.playQuestionAudio(FeatureG8.partD7AudioFiles[86]);
                screen.prepareWaitTime(0, 0);
                screen.handler.postDelayed(new TimedStepG8(screen, 18), screen.audioDuration);
                return;
            case 18: {
                int i = FeatureG8.clipIndexB;
                StringBuilder allLabelBuilder = AudioPlayer.newPathBuilder(screen);
                allLabelBuilder.append(ExamConstants.examBoardName);
                allLabelBuilder.append(ExamConstants.currentLabel);
                allLabelBuilder.append("D");
                AudioPlayer.play(allLabelBuilder, FeatureG8.clipIndexB, "b3.mp3", screen);
                screen.handler.postDelayed(new TimedStepG8(screen, 19), screen.audioDuration);
                return;
            }
            case 19:
                screen.waveAnimation.clearAnimation();
                screen.waveAnimation.setVisibility(View.GONE);
                if (ExamConstants.partNumber != 1) {
                    screen.playQuestionAudio(FeatureG8.partD7AudioFiles[82]);
                } else {
                    screen.playQuestionAudio(FeatureG8.partD7AudioFiles[81]);
                }
                screen.prepareWaitTime(0, 0);
                screen.handler.postDelayed(new TimedStepG8(screen, 20), screen.audioDuration);
                return;
            case 20:
                FeatureG8.queueHintFeedback(this.screen);
                return;
            case 21: {
                int i = FeatureG8.clipIndexB;
                // Mirrors step 6 with feedback code 151 in place of 141, and both of its paths end
                // in queueStarFeedback instead of queueWrongFeedback.
                screen.showAnswerFeedback(9, 151);
                if (ExamConstants.errorMessage.equals("1")) {
                    StringBuilder allLabelBuilder = new StringBuilder();
                    allLabelBuilder.append(ExamConstants.examBoardName);
                    allLabelBuilder.append(ExamConstants.currentLabel);
                    allLabelBuilder.append("D");
                    AudioPlayer.play(allLabelBuilder, FeatureG8.clipIndexB, "b2.mp3", screen);
                    screen.handler.postDelayed(new TimedStepG8(screen, 22), screen.audioDuration);
                    return;
                }
                FeatureG8.queueStarFeedback(screen);
                return;
            }
            case 22:
                screen.waveAnimation.clearAnimation();
                screen.waveAnimation.setVisibility(View.GONE);
                FeatureG8.queueStarFeedback(screen);
                return;
            case 23: {
                StringBuilder phaseTimeBuilder;
                int clipNumber;
                if (screen.phase == 0) {
                    // Same clip choice as step 8, but the wait is always prepared with
                    // longWaitTime, and keySlots[6] is not checked.
                    phaseTimeBuilder = new StringBuilder("structure30");
                    clipNumber = screen.keySlots[5];
                } else {
                    phaseTimeBuilder = new StringBuilder("structure20");
                    clipNumber = screen.keySlots[7];
                }
                AudioPlayer.play(phaseTimeBuilder, clipNumber, ".mp3", screen);
                screen.prepareWaitTime(screen.longWaitTime, 0);
                screen.handler.postDelayed(new TimedStepG8(screen, 24), screen.audioDuration);
                return;
            }
            case 24:
                FeatureG8.scheduleNextStep(this.screen);
                return;
            case 25:
                screen.playQuestionAudio(FeatureG8.partD7AudioFiles[79]);
                screen.prepareWaitTime(0, 0);
                // The feedback is shown after the clip starts and before step 26 is posted.
                screen.showAnswerFeedback(9, 16);
                screen.handler.postDelayed(new TimedStepG8(screen, 26), screen.audioDuration);
                return;
            case 26:
                // Phase 0 plays clip 85, other phases clip 84. Index 29 has no case, so the next
                // run takes the default branch.
                if (screen.phase == 0) {
                    screen.playQuestionAudio(FeatureG8.partD7AudioFiles[85]);
                } else {
                    screen.playQuestionAudio(FeatureG8.partD7AudioFiles[84]);
                }
                screen.prepareWaitTime(0, 0);
                screen.handler.postDelayed(new TimedStepG8(screen, 29), screen.audioDuration);
                return;
            case 27: {
                int i = FeatureG8.clipIndexB;
                screen.getClass();
                System.out.println("!!! selected 4 character, 4 correct");
                screen.playQuestionAudio(FeatureG8.partD2AudioFiles[29]);
                // The wait is prepared with answerWaitTime. The chain continues in
                // FeatureG8Step step 23.
                screen.prepareWaitTime(screen.answerWaitTime, 0);
                // Hands the chain to FeatureG8Step at step 23.
                screen.handler.postDelayed(new FeatureG8Step(screen, 23), screen.audioDuration);
                return;
            }
            case 28:
                // Count down the lock while no unlock flag is set; otherwise hide the layout and go on.
                if (!ExamConstants.isStarted && !ExamConstants.isFinished && !ExamConstants.isCorrectionMode && ExamConstants.pageStart > 0) {
                    // One is taken off each run, and nothing is posted here; once any flag is set
                    // or the count reaches 0, the next run takes the hide path instead.
                    ExamConstants.pageStart--;
                    FeatureG8.updateLockCountdown(screen);
                    return;
                }
                // Hides the answer layout before resumeOrRestart runs.
                screen.answerLayout.setVisibility(View.GONE);
                FeatureG8.resumeOrRestart(screen);
                return;
            default:
                screen.playQuestionAudio(FeatureG8.partD7AudioFiles[81]);
                screen.prepareWaitTime(0, 0);
                // Plays clip 81, then hands off to StructureAnswerStep at step 0.
                screen.handler.postDelayed(new StructureAnswerStep(screen, 0), screen.audioDuration);
                return;
        }
    }
}

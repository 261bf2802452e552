/*
 * Runs one numbered step of a spoken answer sequence on a FeatureG8 screen, then usually posts the
 * next step on feature.handler, so a whole sequence is a chain of these runnables, each created
 * with a new step number. Most steps play one clip through playQuestionAudio, call
 * prepareWaitTime, and post the next step after feature.audioDuration, so each clip ends before
 * the next begins. Step 6 is a router that picks a follow-on runnable from answerLimit and
 * characterOrder2. Steps share state through the feature object: stateS4 is written by steps 0 and
 * 28 and read then cleared by step 4.
 */
package app.feature.steps;

import app.audio.paths.DebugLog;

import app.settings.ExamConstants;
import com.alrerio.abrsm8.feature.FeatureG8;

/**
 * Dispatches one step in the follow-up answer sequence after the initial
 * structure questions. Which step runs next depends on which characters
 * the user has selected.
 * `step` picks which body runs.
 */
public final class AnswerFollowRunnable implements Runnable {
    /**
     * Chooses the branch of run; 29, which step 6 posts, and any other value without its own case
     * fall into the default branch.
     */
    public final int step;
    /**
     * The screen whose handler, clip duration and answer arrays each step reads and writes; the
     * same instance is passed to every runnable this one posts.
     */
    public final FeatureG8 feature;

    public AnswerFollowRunnable(FeatureG8 feature, int step) {
        this.step = step;
        this.feature = feature;
    }

    /**
     * Runs one step and returns without looping, so progress depends on the runnable posted at the
     * end of the branch; a branch that posts nothing itself either hands control to a FeatureG8
     * method or stops the chain.
     */
    @Override
    public final void run() {
        FeatureG8 feature = this.feature;
        switch (step) {
            // Logs the one-character wrong case, plays partD2AudioFiles[7] and, once that clip's
            // duration has passed, hands control to FeatureG8Step5 at step 22.
            default:
                System.out.println("!!! selected 1 character, wrong");
                feature.playQuestionAudio(FeatureG8.partD2AudioFiles[7]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new FeatureG8Step5(feature, 22), feature.audioDuration);
                return;

            // answerLimit fixes how many rows of characterOrder2 (1 to 4) are checked, from the
            // last row down to row 0, for a second column equal to 1; the first hit picks the
            // target, and if none hits, the innermost default runs. Targets are posted after a
            // fixed 100 ms, not after audio. Example: answerLimit 3 with characterOrder2[2][1] = 0
            // and characterOrder2[1][1] = 1 posts FeatureG8Sequence step 24. An answerLimit
            // outside 1 to 4 matches no case, so nothing is posted.
            case 6:
                switch (feature.answerLimit) {
                    // With one row, a flag of 1 goes to step 18 of this class, and any other flag
                    // goes to step 29, which runs the default branch.
                    case 1:
                        switch (feature.characterOrder2[0][1]) {
                            case 1:
                                feature.handler.postDelayed(new AnswerFollowRunnable(feature, 18), 100);
                                break;

                            default:
                                feature.handler.postDelayed(new AnswerFollowRunnable(feature,29), 100);
                                break;
                        }
                        break;

                    case 2:
                        switch (feature.characterOrder2[1][1]) {
                            case 1:
                                feature.handler.postDelayed(new Feature8Sequencer(feature, 10), 100);
                                break;

                            default:
                                switch (feature.characterOrder2[0][1]) {
                                    case 1:
                                        feature.handler.postDelayed(new Feature8Sequencer(feature, 21), 100);
                                        break;

                                    default:
                                        feature.handler.postDelayed(new FeatureG8Sequence(feature, 2), 100);
                                        break;
                                }
                                break;
                        }
                        break;

                    case 3:
                        switch (feature.characterOrder2[2][1]) {
                            case 1:
                                feature.handler.postDelayed(new FeatureG8Sequence(feature, 13), 100);
                                break;

                            default:
                                switch (feature.characterOrder2[1][1]) {
                                    case 1:
                                        feature.handler.postDelayed(new FeatureG8Sequence(feature, 24), 100);
                                        break;

                                    default:
                                        switch (feature.characterOrder2[0][1]) {
                                            case 1:
                                                feature.handler.postDelayed(new TimedStepG8(feature, 5), 100);
                                                break;

                                            default:
                                                feature.handler.postDelayed(new TimedStepG8(feature, 16), 100);
                                                break;
                                        }
                                        break;
                                }
                                break;
                        }
                        break;

                    case 4:
                        switch (feature.characterOrder2[3][1]) {
                            case 1:
                                feature.handler.postDelayed(new TimedStepG8(feature, 27), 100);
                                break;

                            default:
                                switch (feature.characterOrder2[2][1]) {
                                    case 1:
                                        feature.handler.postDelayed(new StructureAnswerStep(feature,9), 100);
                                        break;

                                    default:
                                        switch (feature.characterOrder2[1][1]) {
                                            case 1:
                                                feature.handler.postDelayed(new StructureAnswerStep(feature, 20), 100);
                                                break;

                                            default:
                                                switch (feature.characterOrder2[0][1]) {
                                                    case 1:
                                                        feature.handler.postDelayed(new StructureAnswerStep2(feature,1), 100);
                                                        break;

                                                    default:
                                                        feature.handler.postDelayed(new StructureAnswerStep2(feature,12), 100);
                                                        break;
                                                }
                                        }
                                }
                        }
                        break;
                }
                break;

            // Checks whether answerStateArray[2] or [3] equals the code encodeQuestionCode builds
            // for keySlots[2]. If so, it plays the structure30 clip for keySlots[2] and records
            // stateS4 = 1; otherwise it plays the clip for keySlots[3] and records 2. Step 4
            // relies on this value to play the other slot.
            case 0:
                if (feature.answerStateArray[2] == FeatureG8.encodeQuestionCode(3, feature.keySlots[2]) || feature.answerStateArray[3] == FeatureG8.encodeQuestionCode(3, feature.keySlots[2])) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("structure30");
                    String name = DebugLog.concat(sb, feature.keySlots[2], ".mp3");
                    feature.stateS4 = 1;
                    feature.playQuestionAudio(name);
                } else {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("structure30");
                    String name = DebugLog.concat(sb2, feature.keySlots[3], ".mp3");
                    feature.stateS4 = 2;
                    feature.playQuestionAudio(name);
                }
                feature.prepareWaitTime(0, 0);
                // Chains to step 1 after this clip's length; steps 1 to 5 then run in order, and
                // step 5 jumps to 8.
                feature.handler.postDelayed(new AnswerFollowRunnable(feature, 1), feature.audioDuration);
                return;

            case 1:
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[19]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new AnswerFollowRunnable(feature, 2), feature.audioDuration);
                return;

            // Plays the plain structure clip for whichever of answerStateArray[2] and [3] is not
            // the keySlots match. If entry 2 equals the code for keySlots[2] or keySlots[3], entry
            // 3 is spoken; otherwise entry 2 is. Unlike steps 0 and 4, the prefix lacks 30 and the
            // value comes from answerStateArray, not keySlots.
            case 2:
                StringBuilder sb3;
                if (feature.answerStateArray[2] == FeatureG8.encodeQuestionCode(3, feature.keySlots[2]) || feature.answerStateArray[2] == FeatureG8.encodeQuestionCode(3, feature.keySlots[3])) {
                    sb3 = new StringBuilder();
                    sb3.append("structure");
                    feature.playQuestionAudio(DebugLog.concat(sb3, feature.answerStateArray[3], ".mp3"));
                } else {
                    sb3 = new StringBuilder();
                    sb3.append("structure");
                    feature.playQuestionAudio(DebugLog.concat(sb3, feature.answerStateArray[2], ".mp3"));
                }
                // idP3b goes in as the first wait argument here, where most steps pass 0; steps 5
                // and 9 pass idQ3b and idR3b the same way.
                feature.prepareWaitTime(feature.idP3b, 0);
                feature.handler.postDelayed(new AnswerFollowRunnable(feature, 3), feature.audioDuration);
                return;

            case 3:
                feature.playWrongAnswerAnimation(9);
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[20]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new AnswerFollowRunnable(feature, 4), feature.audioDuration);
                return;

            // Plays the slot step 0 did not play. A stateS4 of 1 means keySlots[2] was used, so
            // keySlots[3] plays now; 2, or 0 when neither step 0 nor 28 ran, plays keySlots[2].
            case 4:
                StringBuilder sb4;
                if (feature.stateS4 == 1) {
                    sb4 = new StringBuilder();
                    sb4.append("structure30");
                    feature.playQuestionAudio(DebugLog.concat(sb4, feature.keySlots[3], ".mp3"));
                } else {
                    sb4 = new StringBuilder();
                    sb4.append("structure30");
                    feature.playQuestionAudio(DebugLog.concat(sb4, feature.keySlots[2], ".mp3"));
                }
                feature.prepareWaitTime(0, 0);
                // Reset once read; a later step 4 reached without step 0 or 28 running first would
                // therefore see 0 and play keySlots[2].
                feature.stateS4 = 0;
                feature.handler.postDelayed(new AnswerFollowRunnable(feature, 5), feature.audioDuration);
                return;

            case 5:
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[73]);
                feature.prepareWaitTime(feature.idQ3b, 0);
                feature.handler.postDelayed(new AnswerFollowRunnable(feature, 8), feature.audioDuration);
                return;

            // Once the view is gone, the tutorial flag leads to resumeOrRestart, and failing that,
            // the debug flag leads to proceedToNextStep. With neither flag set, or with the view
            // still visible, the step does nothing and posts nothing.
            case 7:
                // Only continue when the overlay view is gone
                if (feature.internetWarning.getVisibility() == 8) {
                    if (ExamConstants.isTutorialShown) {
                        FeatureG8.resumeOrRestart(feature);
                    } else if (ExamConstants.isDebugMode) {
                        feature.proceedToNextStep();
                    }
                }
                return;

            // When ExamConstants.errorMessage is "1", the b1 clip is sent through SequenceUtil
            // with a builder holding examBoardName, currentLabel and "D", and step 9 follows; any
            // other value goes straight to showStructureAnswer1. Steps 10, 21 and 23 follow the
            // same pattern with b2 or showStructureAnswer4.
            case 8:
                if (ExamConstants.errorMessage.equals("1")) {
                    SequenceUtil.sendAndFinish(SequenceUtil.newBuilder(feature).append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"), FeatureG8.clipIndexB, "b1.mp3", feature);
                    feature.handler.postDelayed(new AnswerFollowRunnable(feature, 9), feature.audioDuration);
                } else {
                    FeatureG8.showStructureAnswer1(feature);
                }
                return;

            case 9:
                // Stops any running animation on waveAnimation and then hides it with View.GONE
                // (8) before the next clip plays.
                feature.waveAnimation.clearAnimation();
                feature.waveAnimation.setVisibility(8);
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[74]);
                feature.prepareWaitTime(feature.idR3b, 0);
                feature.handler.postDelayed(new AnswerFollowRunnable(feature, 10), feature.audioDuration);
                return;

            case 10:
                if (ExamConstants.errorMessage.equals("1")) {
                    SequenceUtil.sendAndFinish(SequenceUtil.newBuilder(feature).append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"), FeatureG8.clipIndexB, "b2.mp3", feature);
                    feature.handler.postDelayed(new AnswerFollowRunnable(feature, 11), feature.audioDuration);
                } else {
                    FeatureG8.showStructureAnswer1(feature);
                }
                return;

            case 11:
                feature.waveAnimation.clearAnimation();
                feature.waveAnimation.setVisibility(8);
                FeatureG8.showStructureAnswer1(feature);
                return;

            // As in step 25, what follows is left to FeatureG8.scheduleNextStep.
            case 12:
                FeatureG8.scheduleNextStep(feature);
                return;

            // Starts a second chain that runs 13 to 17, skips 18, and continues 19 to 24; steps 21
            // to 24 repeat the pattern of 8 to 11 but finish through showStructureAnswer4.
            case 13:
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[76]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new AnswerFollowRunnable(feature, 14), feature.audioDuration);
                return;

            case 14:
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[22]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new AnswerFollowRunnable(feature, 15), feature.audioDuration);
                return;

            case 15:
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[77]);
                feature.prepareWaitTime(feature.idP3b, 0);
                feature.handler.postDelayed(new AnswerFollowRunnable(feature, 16), feature.audioDuration);
                return;

            case 16:
                feature.playWrongAnswerAnimation(9);
                // Sends the structure30 clip for keySlots[2] through SequenceUtil.sendToFeature
                // instead of playQuestionAudio; step 19 does the same for keySlots[3], so this
                // chain speaks both slots in a fixed order with no stateS4 choice.
                SequenceUtil.sendToFeature(new StringBuilder("structure30"), feature.keySlots[2], ".mp3", feature);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new AnswerFollowRunnable(feature, 17), feature.audioDuration);
                return;

            case 17:
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[78]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new AnswerFollowRunnable(feature, 19), feature.audioDuration);
                return;

            // Posted by step 6 when a single character's flag is 1; it logs the correct case,
            // plays partD2AudioFiles[2], and hands off to StructureAnswerStep2 step 23.
            case 18:
                System.out.println("!!! selected 1 character, correct");
                feature.playQuestionAudio(FeatureG8.partD2AudioFiles[2]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new StructureAnswerStep2(feature, 23), feature.audioDuration);
                return;

            case 19:
                StringBuilder sb5 = new StringBuilder();
                sb5.append("structure30");
                SequenceUtil.sendToFeature(sb5, feature.keySlots[3], ".mp3", feature);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new AnswerFollowRunnable(feature, 20), feature.audioDuration);
                return;

            case 20:
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[73]);
                feature.prepareWaitTime(feature.idQ3b, 0);
                feature.handler.postDelayed(new AnswerFollowRunnable(feature, 21), feature.audioDuration);
                return;

            case 21:
                if (ExamConstants.errorMessage.equals("1")) {
                    SequenceUtil.sendAndFinish(SequenceUtil.newBuilder(feature).append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"), FeatureG8.clipIndexB, "b1.mp3", feature);
                    feature.handler.postDelayed(new AnswerFollowRunnable(feature, 22), feature.audioDuration);
                } else {
                    FeatureG8.showStructureAnswer4(feature);
                }
                return;

            case 22:
                feature.waveAnimation.clearAnimation();
                feature.waveAnimation.setVisibility(8);
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[74]);
                feature.prepareWaitTime(feature.idR3b, 0);
                feature.handler.postDelayed(new AnswerFollowRunnable(feature, 23), feature.audioDuration);
                return;

            case 23:
                if (ExamConstants.errorMessage.equals("1")) {
                    SequenceUtil.sendAndFinish(SequenceUtil.newBuilder(feature).append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"), FeatureG8.clipIndexB, "b2.mp3", feature);
                    feature.handler.postDelayed(new AnswerFollowRunnable(feature, 24), feature.audioDuration);
                } else {
                    FeatureG8.showStructureAnswer4(feature);
                }
                return;

            case 24:
                feature.waveAnimation.clearAnimation();
                feature.waveAnimation.setVisibility(8);
                FeatureG8.showStructureAnswer4(feature);
                return;

            case 25:
                FeatureG8.scheduleNextStep(feature);
                return;

            // A third chain, 26 to 28, ends in Feature8Sequencer rather than in another step here.
            case 26:
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[76]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new AnswerFollowRunnable(feature, 27), feature.audioDuration);
                return;

            case 27:
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[77]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new AnswerFollowRunnable(feature, 28), feature.audioDuration);
                return;

            // Repeats step 0's slot choice and stateS4 write, but waits with idP3b and passes
            // control to Feature8Sequencer step 0 instead of step 1.
            case 28:
                StringBuilder sb6;
                if (feature.answerStateArray[2] == FeatureG8.encodeQuestionCode(3, feature.keySlots[2]) || feature.answerStateArray[3] == FeatureG8.encodeQuestionCode(3, feature.keySlots[2])) {
                    sb6 = new StringBuilder();
                    sb6.append("structure30");
                    String name = DebugLog.concat(sb6, feature.keySlots[2], ".mp3");
                    feature.stateS4 = 1;
                    feature.playQuestionAudio(name);
                } else {
                    sb6 = new StringBuilder();
                    sb6.append("structure30");
                    String name = DebugLog.concat(sb6, feature.keySlots[3], ".mp3");
                    feature.stateS4 = 2;
                    feature.playQuestionAudio(name);
                }
                feature.prepareWaitTime(feature.idP3b, 0);
                feature.handler.postDelayed(new Feature8Sequencer(feature, 0), feature.audioDuration);
                return;
        }
    }
}

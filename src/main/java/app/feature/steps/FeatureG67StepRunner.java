/*
 * Plays a voice-over sequence for FeatureG67 step by step. Each run plays a clip or effect,
 * usually calls applyTiming, and posts the next FeatureG67StepRunner on feature.handler after
 * durationMs2, so each delay is the duration field as the current step leaves it. Several steps
 * also move answer buttons from animatedLayout to promptLayout, and the branch taken depends on
 * answerPair, layoutMode and the static ExamConstants.partNumber. The chains are 0 to 2; 3 to 17,
 * skipping 5 and 16, which ends in a CueStep post; and 18 to 28, skipping 27, which ends through
 * the default case in FeatureG67Step4. Steps 5, 16 and 27 post nothing.
 */
package app.feature.steps;

import app.audio.paths.DebugLog;

import android.view.View;
import android.widget.Button;

import app.audio.AudioPlayer;
import app.audio.CueStep;
import app.base.ScaledActivity;
import app.settings.ExamConstants;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.feature.FeatureG67;

import java.io.PrintStream;

/**
 * Runs one step of the FeatureG67 voice-over sequence and schedules the next step on the feature's handler.
 */
public final class FeatureG67StepRunner implements Runnable {
    /**
     * Chooses the case in run. Steps 0 to 28 have cases, and other values, such as the 29 posted
     * by step 28, take the default.
     */
    public final int step;
    /**
     * The same instance is passed to every runner a step posts, so fields such as durationMs2 set
     * in one step affect the next post.
     */
    public final FeatureG67 feature;

    public FeatureG67StepRunner(FeatureG67 feature, int step) {
        this.step = step;
        this.feature = feature;
    }

    @Override
    public void run() {
        int step = this.step;
        FeatureG67 feature = this.feature;
        switch (step) {
            case 0: {
                feature.playVoice(FeatureG67.partD6Files[53]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new FeatureG67StepRunner(feature, 1), feature.durationMs2);
                return;
            }
            case 1: {
                // answerPair values 1, 2 and 3 map to partD6Files[0], [1] and [2]. Any other value
                // plays nothing, yet applyTiming and the post still run. Example: answerPair[3] ==
                // 2 plays partD6Files[1]. Steps 4, 7, 19 and 21 repeat this mapping on
                // answerPair[1] or [3].
                int choice = feature.answerPair[3];
                if (choice == 1) {
                    feature.playVoice(FeatureG67.partD6Files[0]);
                } else if (choice == 2) {
                    feature.playVoice(FeatureG67.partD6Files[1]);
                } else if (choice == 3) {
                    feature.playVoice(FeatureG67.partD6Files[2]);
                }
                // The first applyTiming argument differs by step: maxHeight here, effectStageG or
                // columnSpacing2 elsewhere, and 0 for most. durationMs2 is read for the post only
                // after the call.
                feature.applyTiming(feature.maxHeight, 0);
                feature.handler.postDelayed(new FeatureG67StepRunner(feature, 2), feature.durationMs2);
                return;
            }
            case 2: {
                // Ends the 0 to 2 chain, leaving any continuation to advanceAfterDelay.
                FeatureG67.advanceAfterDelay(feature);
                return;
            }
            case 3: {
                feature.playVoice(FeatureG67.partD6Files[52]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new FeatureG67StepRunner(feature, 4), feature.durationMs2);
                return;
            }
            case 4: {
                int choice = feature.answerPair[1];
                if (choice == 1) {
                    feature.playVoice(FeatureG67.partD6Files[0]);
                } else if (choice == 2) {
                    feature.playVoice(FeatureG67.partD6Files[1]);
                } else if (choice == 3) {
                    feature.playVoice(FeatureG67.partD6Files[2]);
                }
                feature.applyTiming(0, 0);
                // Posts step 6, skipping 5, which is not part of this chain.
                feature.handler.postDelayed(new FeatureG67StepRunner(feature, 6), feature.durationMs2);
                return;
            }
            case 5: {
                // Step 5 reads answerLog rather than answerPair. Instead of calling applyTiming,
                // it sets durationMs2 to the main player's duration and delayMs to 200 itself. It
                // posts no successor and does nothing when voiceCancelled is set.
                if (!feature.voiceCancelled) {
                    int logged = feature.answerLog[1];
                    if (logged == 1) {
                        feature.playVoice(FeatureG67.partD6Files[0]);
                    } else if (logged == 2) {
                        feature.playVoice(FeatureG67.partD6Files[1]);
                    } else if (logged == 3) {
                        feature.playVoice(FeatureG67.partD6Files[2]);
                    }
                    feature.durationMs2 = feature.mainPlayer.getDuration();
                    feature.delayMs = 200;
                    return;
                }
                return;
            }
            case 6: {
                feature.playVoice(FeatureG67.partD6Files[53]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new FeatureG67StepRunner(feature, 7), feature.durationMs2);
                return;
            }
            case 7: {
                int choice = feature.answerPair[3];
                if (choice == 1) {
                    feature.playVoice(FeatureG67.partD6Files[0]);
                } else if (choice == 2) {
                    feature.playVoice(FeatureG67.partD6Files[1]);
                } else if (choice == 3) {
                    feature.playVoice(FeatureG67.partD6Files[2]);
                }
                feature.applyTiming(feature.effectStageG, 0);
                feature.handler.postDelayed(new FeatureG67StepRunner(feature, 8), feature.durationMs2);
                return;
            }
            case 8: {
                // The right panel slides in before the clip starts; step 22 does the same.
                FeatureG67.slideInRightPanel(feature);
                feature.playVoice(FeatureG67.partD6Files[29]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new FeatureG67StepRunner(feature, 9), feature.durationMs2);
                return;
            }
            case 9: {
                int mode = feature.layoutMode;
                String[] clips = FeatureG67.partD6Files;
                String str = clips[50];
                // layoutMode 1 selects partD6Files[51] and every other mode selects [50]; steps 11
                // and 13 make the same choice.
                if (mode == 1) {
                    str = clips[51];
                }
                feature.playVoice(str);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new FeatureG67StepRunner(feature, 10), feature.durationMs2);
                return;
            }
            case 10: {
                feature.playVoice(FeatureG67.partD6Files[30]);
                feature.applyTiming(feature.effectStageG, 0);
                feature.handler.postDelayed(new FeatureG67StepRunner(feature, 11), feature.durationMs2);
                return;
            }
            case 11: {
                PrintStream printStream = System.out;
                printStream.println("!!! texture2sectionReset");
                // Visibility 0 is View.VISIBLE. When answerButtonF is not visible, answerButtonB
                // moves from animatedLayout to promptLayout, and answerButtonH governs
                // answerButtonD the same way. addView throws if the button still has a parent, so
                // each button must be in animatedLayout when it is removed.
                if (feature.answerButtonF.getVisibility() == 0) {
                    printStream.println("!!! correctAns02 VISIBLE");
                } else {
                    printStream.println("!!! correctAns02 INVISIBLE");
                    feature.animatedLayout.removeView(feature.answerButtonB);
                    feature.promptLayout.addView(feature.answerButtonB);
                }
                if (feature.answerButtonH.getVisibility() != 0) {
                    printStream.println("!!! correctAns04 INVISIBLE");
                    feature.animatedLayout.removeView(feature.answerButtonD);
                    feature.promptLayout.addView(feature.answerButtonD);
                } else {
                    printStream.println("!!! correctAns04 VISIBLE");
                }
                feature.showWrongAnswerPanel(8);
                // Steps 11 and 13 mirror each other on partNumber. Part 1 plays the treason answer
                // clip here and the 50/51 clip in step 13, while other parts play them in the
                // reverse order, with partD6Files[54] between them in both cases. Example:
                // partNumber 2 with layoutMode 1 plays partD6Files[51] here and the treason clip
                // for answerPair[3] and [4] in step 13.
                if (ExamConstants.partNumber == 1) {
                    int mode = feature.layoutMode;
                    int[] answers = feature.answerPair;
                    // In layoutMode 1 the pair comes from answerPair[3] and [4], otherwise from
                    // [1] and [2], so answerPair needs at least five entries in that mode.
                    AudioPlayer.play("treason", feature.convertTextureAnswerA(mode != 1 ? answers[1] : answers[3], mode != 1 ? answers[2] : answers[4]), "a.mp3", feature);
                } else {
                    feature.playVoice(feature.layoutMode != 1 ? FeatureG67.partD6Files[50] : FeatureG67.partD6Files[51]);
                }
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new FeatureG67StepRunner(feature, 12), feature.durationMs2);
                return;
            }
            case 12: {
                feature.playVoice(FeatureG67.partD6Files[54]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new FeatureG67StepRunner(feature, 13), feature.durationMs2);
                return;
            }
            case 13: {
                if (ExamConstants.partNumber != 1) {
                    int mode = feature.layoutMode;
                    int[] answers = feature.answerPair;
                    AudioPlayer.play("treason", feature.convertTextureAnswerA(mode != 1 ? answers[1] : answers[3], mode != 1 ? answers[2] : answers[4]), "a.mp3", feature);
                    feature.applyTiming(0, 0);
                } else {
                    int mode = feature.layoutMode;
                    feature.playVoice(mode != 1 ? FeatureG67.partD6Files[50] : FeatureG67.partD6Files[51]);
                    feature.applyTiming(0, 0);
                }
                feature.handler.postDelayed(new FeatureG67StepRunner(feature, 14), feature.durationMs2);
                return;
            }
            case 14: {
                feature.playVoice(FeatureG67.partD6Files[49]);
                feature.applyTiming(feature.columnSpacing2, 0);
                feature.handler.postDelayed(new FeatureG67StepRunner(feature, 15), feature.durationMs2);
                return;
            }
            case 15: {
                String fileName;
                if (feature.layoutMode != 1) {
                    // DebugLog.concat joins the builder holding examBoardName, currentLabel and
                    // "D" with currentQuestionIndex and a suffix. layoutMode 1 takes "a2.mp3" and
                    // other modes take "a1.mp3".
                    fileName = DebugLog.concat(new StringBuilder().append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"), FeatureG67.currentQuestionIndex, "a1.mp3");
                } else {
                    fileName = DebugLog.concat(new StringBuilder().append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"), FeatureG67.currentQuestionIndex, "a2.mp3");
                }
                System.out.println("!!! Texture FileName 9l: " + fileName);
                // There is no applyTiming call here, so the post waits durationMs2 as it stands
                // after playEffect and playTempWave.
                feature.playEffect(fileName);
                feature.playTempWave();
                // Posts step 17, skipping 16, which lays out answers and is entered separately.
                feature.handler.postDelayed(new FeatureG67StepRunner(feature, 17), feature.durationMs2);
                return;
            }
            case 16: {
                feature.startTime2 = System.currentTimeMillis();
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size 54 is scaled by
                // ScaledActivity.scale into pixels.
                feature.answerButton1.setTextSize(0, 54.0f * ScaledActivity.scale);
                feature.answerButton2.setTextSize(0, 54.0f * ScaledActivity.scale);
                feature.answerButton3.setTextSize(0, 54.0f * ScaledActivity.scale);
                // The count 3 matches the three spannables, and the last three slots are null.
                FeatureG67.layoutAnswerButtons(feature, 3,
                        ScaledActivity.createSizedSpannable(feature.getString(R.string.feature_g67_ans01a), 48, 36),
                        ScaledActivity.createSizedSpannable(feature.getString(R.string.feature_g67_ans01b), 48, 36),
                        ScaledActivity.createSizedSpannable(feature.getString(R.string.feature_g67_ans01c), 48, 36), null, null, null);
                FeatureG67.showQuestionText(feature, feature.getString(R.string.feature_g67_texture_02b));
                return;
            }
            case 17: {
                feature.lottieCelebrate.clearAnimation();
                // Visibility 8 is View.GONE, so the animation view also stops taking layout space.
                feature.lottieCelebrate.setVisibility(8);
                ExamConstants.errorMessage.equals("1");
                // Zeroing durationMs2 makes the CueStep post run on the handler's next pass with
                // no delay. CueStep receives this runner rather than the feature.
                feature.durationMs2 = 0;
                feature.handler.postDelayed(new CueStep(this, 29), feature.durationMs2);
                return;
            }
            case 18: {
                feature.playVoice(FeatureG67.partD6Files[52]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new FeatureG67StepRunner(feature, 19), feature.durationMs2);
                return;
            }
            case 19: {
                int choice = feature.answerPair[1];
                if (choice == 1) {
                    feature.playVoice(FeatureG67.partD6Files[0]);
                } else if (choice == 2) {
                    feature.playVoice(FeatureG67.partD6Files[1]);
                } else if (choice == 3) {
                    feature.playVoice(FeatureG67.partD6Files[2]);
                }
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new FeatureG67StepRunner(feature, 20), feature.durationMs2);
                return;
            }
            case 20: {
                feature.playVoice(FeatureG67.partD6Files[53]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new FeatureG67StepRunner(feature, 21), feature.durationMs2);
                return;
            }
            case 21: {
                int choice = feature.answerPair[3];
                if (choice == 1) {
                    feature.playVoice(FeatureG67.partD6Files[0]);
                } else if (choice == 2) {
                    feature.playVoice(FeatureG67.partD6Files[1]);
                } else if (choice == 3) {
                    feature.playVoice(FeatureG67.partD6Files[2]);
                }
                feature.applyTiming(feature.effectStageG, 0);
                feature.handler.postDelayed(new FeatureG67StepRunner(feature, 22), feature.durationMs2);
                return;
            }
            case 22: {
                FeatureG67.slideInRightPanel(feature);
                feature.playVoice(FeatureG67.partD6Files[32]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new FeatureG67StepRunner(feature, 23), feature.durationMs2);
                return;
            }
            case 23: {
                feature.playVoice(FeatureG67.partD6Files[33]);
                feature.applyTiming(feature.effectStageG, 0);
                feature.handler.postDelayed(new FeatureG67StepRunner(feature, 24), feature.durationMs2);
                return;
            }
            case 24: {
                Button button = feature.answerButtonD;
                View view = feature.answerButtonH;
                // Unlike step 11, step 24 moves answerButtonD and hides answerButtonH without
                // checking visibility. Its treason clip always uses answerPair[1] and [2],
                // whatever layoutMode is.
                feature.animatedLayout.removeView(button);
                feature.promptLayout.addView(button);
                view.setVisibility(8);
                feature.showWrongAnswerPanel(8);
                int[] answers = feature.answerPair;
                AudioPlayer.play("treason", feature.convertTextureAnswerA(answers[1], answers[2]), "a.mp3", feature);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new FeatureG67StepRunner(feature, 25), feature.durationMs2);
                return;
            }
            case 25: {
                // Outside part 1, steps 25 and 26 play nothing and set durationMs2 to 0, so the
                // chain reaches step 28 at once. Part 1 hears partD6Files[54] and then [50].
                if (ExamConstants.partNumber == 1) {
                    feature.playVoice(FeatureG67.partD6Files[54]);
                    feature.applyTiming(0, 0);
                } else {
                    feature.durationMs2 = 0;
                }
                feature.handler.postDelayed(new FeatureG67StepRunner(feature, 26), feature.durationMs2);
                return;
            }
            case 26: {
                if (ExamConstants.partNumber == 1) {
                    feature.playVoice(FeatureG67.partD6Files[50]);
                    feature.applyTiming(0, 0);
                } else {
                    feature.durationMs2 = 0;
                }
                // Posts step 28, skipping 27, which is a separate layout entry point.
                feature.handler.postDelayed(new FeatureG67StepRunner(feature, 28), feature.durationMs2);
                return;
            }
            case 27: {
                // As in step 16, startTime2 is stamped before the buttons are laid out, and
                // nothing further is posted.
                feature.startTime2 = System.currentTimeMillis();
                // The three answerRow1 fill the first three of six positions and the three
                // answerRow2 fill the last three. Both arrays need at least three entries.
                int[] firstIds = FeatureG67.answerRow1;
                FeatureG67.layoutAnswerButtons(feature, 6, feature.setTextureChoice(firstIds[0]), feature.setTextureChoice(firstIds[1]), feature.setTextureChoice(firstIds[2]), feature.setTextureChoice(FeatureG67.answerRow2[0]), feature.setTextureChoice(FeatureG67.answerRow2[1]), feature.setTextureChoice(FeatureG67.answerRow2[2]));
                FeatureG67.showQuestionText(feature, feature.getString(R.string.feature_g67_texture_03));
                return;
            }
            case 28: {
                feature.playVoice(FeatureG67.partD6Files[49]);
                feature.applyTiming(feature.columnSpacing2, 0);
                feature.handler.postDelayed(new FeatureG67StepRunner(feature, 29), feature.durationMs2);
                return;
            }
            default: {
                // The path here starts from AudioPlayer.newPathBuilder(feature) rather than from
                // an empty builder as in step 15, and it always uses "a1.mp3" regardless of
                // layoutMode. Reached by step 29 from step 28 and by any step above 28, it hands
                // off to FeatureG67Step4 at step 0.
                StringBuilder folder = AudioPlayer.newPathBuilder(feature);
                folder.append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D");
                String fileName = DebugLog.concat(folder, FeatureG67.currentQuestionIndex, "a1.mp3");
                System.out.println("!!! Texture FileName 10k: " + fileName);
                feature.playEffect(fileName);
                feature.playTempWave();
                feature.handler.postDelayed(new FeatureG67Step4(feature, 0), feature.durationMs2);
                return;
            }
        }
    }
}

/*
 * Drives a timed voice-and-animation sequence for a FeatureG67 screen as a chain of Runnables.
 * Each run executes the case picked by step, then usually posts a new FeatureG67Step4 with another
 * step number on feature.handler, delayed by feature.durationMs2. That delay is read only after
 * playVoice, playEffect or applyTiming has run, so it follows whatever those calls leave in the
 * shared field; a few cases set it to 0 to move on at once. All state (buttons, layouts, answer
 * arrays, durations) lives on the one FeatureG67 instance passed along. Steps 6 and 22 hand
 * control to ScreenStepTask, and the default case hands it to FeatureG67StepRunner2.
 */
package app.feature.steps;

import app.audio.paths.DebugLog;

import android.view.View;
import android.widget.Button;

import app.audio.AudioPlayer;
import app.settings.ExamConstants;
import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.feature.FeatureG67;

/**
 * One step of the FeatureG67 playback sequence; most steps schedule the next one
 * on the feature's handler after the current clip's duration.
 */
public final class FeatureG67Step4 implements Runnable {
    /**
     * Fixed at construction, so moving on means posting a new instance with a different number
     * rather than changing this one.
     */
    public final int step;
    /**
     * Shared screen whose views, answer arrays, handler and durationMs2 every step reads and
     * writes; every instance created in this class receives the same object it was given.
     */
    public final FeatureG67 feature;

    /**
     * Takes the feature first and the step second; the step is not range-checked, and any value
     * without a case falls to the default branch.
     */
    public FeatureG67Step4(FeatureG67 feature, int step) {
        this.step = step;
        this.feature = feature;
    }

    /**
     * Executes one step's case and, in most cases, schedules the next; steps 8 and 19 post
     * nothing, so no further step is queued from them.
     */
    @Override
    public final void run() {
        FeatureG67 feature = this.feature;
        // Fallback file name passed to DebugLog.concat in step 5 only; step 21 picks its own name
        // between a1.mp3 and a2.mp3.
        String defaultFileName = "a2.mp3";
        switch (this.step) {
            case 0:
                // Visibility 8 is Android's View.GONE, so the cleared celebration view also stops
                // taking layout space.
                feature.lottieCelebrate.clearAnimation();
                feature.lottieCelebrate.setVisibility(8);
                int script_34 = 34;
                feature.playVoice(FeatureG67.partD6Files[script_34]);
                feature.applyTiming(0, 0);
                // durationMs2 is read after playVoice and applyTiming have returned, so the wait
                // before step 1 is whatever value those calls leave in it.
                feature.handler.postDelayed(new FeatureG67Step4(feature, 1), feature.durationMs2);
                break;

            case 1:
                FeatureG67.moveButtonToHolder(feature, feature.answerButtonB, feature.answerButtonF);
                int styleType = 8;
                FeatureG67.swapPanels(feature, feature.answerButtonD, feature.answerButtonH,
                        null, null);
                feature.showWrongAnswerPanel(styleType);
                // Uses answerPair[3] and [4], the same pair steps 16 and 18 pick when layoutMode
                // is 1.
                int textureA = feature.convertTextureAnswerA(feature.answerPair[3],
                        feature.answerPair[4]);
                // The converted value goes to AudioPlayer.play with the clip name a.mp3; steps 18
                // and 28 make the same call with b.mp3.
                AudioPlayer.play("treason", textureA, "a.mp3", feature);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new FeatureG67Step4(feature, 2), feature.durationMs2);
                break;

            case 2:
                // Voice 54 plays only in part 1; in any other part durationMs2 is forced to 0, so
                // step 3 is posted with no delay. Example: partNumber 2 plays nothing here and
                // moves straight on.
                int typeToggle13 = ExamConstants.partNumber;
                if (typeToggle13 == 1) {
                    feature.playVoice(FeatureG67.partD6Files[54]);
                    feature.applyTiming(0, 0);
                } else {
                    // The zero stays in the shared field until a later call writes it again.
                    feature.durationMs2 = 0;
                }
                feature.handler.postDelayed(new FeatureG67Step4(feature, 3), feature.durationMs2);
                break;

            case 3:
                // Same rule as step 2 but with voice 51: outside part 1 the chain reaches step 4
                // at once.
                int typeToggle12 = ExamConstants.partNumber;
                if (typeToggle12 == 1) {
                    feature.playVoice(FeatureG67.partD6Files[51]);
                    feature.applyTiming(0, 0);
                } else {
                    feature.durationMs2 = 0;
                }
                feature.handler.postDelayed(new FeatureG67Step4(feature, 4), feature.durationMs2);
                break;

            case 4:
                int scriptIndex35 = 49;
                feature.playVoice(FeatureG67.partD6Files[scriptIndex35]);
                // columnSpacing2 is the applyTiming argument instead of 0; step 20 repeats voice
                // 49 with the same argument.
                feature.applyTiming(feature.columnSpacing2, 0);
                feature.handler.postDelayed(new FeatureG67Step4(feature, 5), feature.durationMs2);
                break;

            case 5:
                // The path starts from AudioPlayer's builder plus the exam board name, the current
                // label and the letter D; DebugLog.concat then receives the question index and
                // defaultFileName.
                StringBuilder builderKey = AudioPlayer.newPathBuilder(feature)
                        .append(ExamConstants.examBoardName)
                        .append(ExamConstants.currentLabel)
                        .append("D");

                int questionIndex20 = FeatureG67.currentQuestionIndex;
                String texturePath = DebugLog.concat(builderKey, questionIndex20, defaultFileName);
                System.out.println("!!! Texture FileName 10q: " + texturePath);
                feature.playEffect(texturePath);
                // playTempWave runs right after playEffect, and the delay to step 6 is whatever
                // durationMs2 holds once both return.
                feature.playTempWave();
                feature.handler.postDelayed(new FeatureG67Step4(feature, 6), feature.durationMs2);
                break;

            case 6:
                feature.lottieCelebrate.clearAnimation();
                feature.lottieCelebrate.setVisibility(8);
                if (ExamConstants.errorMessage.equals("1")) {
                }
                // With a zero delay, ScreenStepTask 0 runs on a later pass of the handler's queue,
                // receiving this step object as its second argument.
                feature.durationMs2 = 0;
                feature.handler.postDelayed(new ScreenStepTask(0, this), feature.durationMs2);
                break;

            case 7:
                // Layout 1 plays voice 50 here, while steps 11 and 14 play 51 for layout 1; any
                // other layout gets the opposite file in each of those steps.
                int layout15 = feature.layoutMode;
                String script50 = layout15 == 1
                        ? FeatureG67.partD6Files[50]
                        : FeatureG67.partD6Files[51];
                feature.playVoice(script50);
                feature.applyTiming(0, 0);
                // No case in this class posts step 8; this chain goes on at step 9.
                feature.handler.postDelayed(new FeatureG67Step4(feature, 9), feature.durationMs2);
                break;

            case 8:
                // When flagY3 is set the step does nothing at all, not even updating durationMs2.
                if (feature.flagY3) break;
                String scriptFile;
                // answerLog[3] of 1, 2 or 3 plays partD6Files[0], [1] or [2]; any other value
                // plays nothing.
                int currentChoice2 = feature.answerLog[3];
                if (currentChoice2 == 1) {
                    scriptFile = FeatureG67.partD6Files[0];
                    feature.playVoice(scriptFile);
                } else if (currentChoice2 == 2) {
                    scriptFile = FeatureG67.partD6Files[1];
                    feature.playVoice(scriptFile);
                } else if (currentChoice2 == 3) {
                    scriptFile = FeatureG67.partD6Files[2];
                    feature.playVoice(scriptFile);
                }
                // Copies the main player's duration into durationMs2 but posts no next step.
                feature.durationMs2 = feature.mainPlayer.getDuration();
                break;

            case 9:
                int scriptIndex36 = 36;
                feature.playVoice(FeatureG67.partD6Files[scriptIndex36]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new FeatureG67Step4(feature, 10), feature.durationMs2);
                break;

            case 10:
                int scriptIndex37 = 37;
                feature.playVoice(FeatureG67.partD6Files[scriptIndex37]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new FeatureG67Step4(feature, 11), feature.durationMs2);
                break;

            case 11:
                int layout14 = feature.layoutMode;
                String script51 = layout14 == 1
                        ? FeatureG67.partD6Files[51]
                        : FeatureG67.partD6Files[50];
                feature.playVoice(script51);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new FeatureG67Step4(feature, 12), feature.durationMs2);
                break;

            case 12:
                int scriptIndex38 = 38;
                feature.playVoice(FeatureG67.partD6Files[scriptIndex38]);
                // effectStageG is the applyTiming argument here; step 15 does the same after voice
                // 56.
                feature.applyTiming(feature.effectStageG, 0);
                feature.handler.postDelayed(new FeatureG67Step4(feature, 13), feature.durationMs2);
                break;

            case 13:
                FeatureG67.slideInRightPanel(feature);
                int scriptIndex39 = 55;
                feature.playVoice(FeatureG67.partD6Files[scriptIndex39]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new FeatureG67Step4(feature, 14), feature.durationMs2);
                break;

            case 14:
                int layout13 = feature.layoutMode;
                String script50a = layout13 == 1
                        ? FeatureG67.partD6Files[51]
                        : FeatureG67.partD6Files[50];
                feature.playVoice(script50a);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new FeatureG67Step4(feature, 15), feature.durationMs2);
                break;

            case 15:
                int scriptIndex56 = 56;
                feature.playVoice(FeatureG67.partD6Files[scriptIndex56]);
                feature.applyTiming(feature.effectStageG, 0);
                feature.handler.postDelayed(new FeatureG67Step4(feature, 16), feature.durationMs2);
                break;

            case 16:
                Button leftOption;
                Button rightOption;
                int fixedArgs2 = 8;
                // layoutMode 1 pairs buttons C and G with answerPair[3]; any other layout pairs A
                // and E with answerPair[1]. Example: layoutMode 2 with answerPair[1] = 2 swaps A
                // and E and plays partD6Files[1].
                if (feature.layoutMode == 1) {
                    leftOption = feature.answerButtonC;
                    rightOption = feature.answerButtonG;
                } else {
                    leftOption = feature.answerButtonA;
                    rightOption = feature.answerButtonE;
                }
                FeatureG67.swapPanels(feature, leftOption, rightOption, null, null);
                feature.showWrongAnswerPanel(fixedArgs2);
                String optionCurrent;
                int applied4 = feature.layoutMode != 1
                        ? feature.answerPair[1]
                        : feature.answerPair[3];
                // Answer values 1, 2 and 3 map to partD6Files[0], [1] and [2]. Any other value
                // plays nothing, but step 17 is still scheduled.
                if (applied4 == 1) {
                    optionCurrent = FeatureG67.partD6Files[0];
                    feature.playVoice(optionCurrent);
                } else if (applied4 == 2) {
                    optionCurrent = FeatureG67.partD6Files[1];
                    feature.playVoice(optionCurrent);
                } else if (applied4 == 3) {
                    optionCurrent = FeatureG67.partD6Files[2];
                    feature.playVoice(optionCurrent);
                }
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new FeatureG67Step4(feature, 17), feature.durationMs2);
                break;

            case 17:
                int scriptIndex34 = 48;
                // Voice 48 sits between the spoken option and the answer clip, as in step 27.
                feature.playVoice(FeatureG67.partD6Files[scriptIndex34]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new FeatureG67Step4(feature, 18), feature.durationMs2);
                break;

            case 18:
                // Picks the same pair as step 16: answerPair[1] and [2] for any layout but 1,
                // answerPair[3] and [4] for layout 1.
                int option4 = feature.layoutMode != 1
                        ? feature.answerPair[1]
                        : feature.answerPair[3];
                int option5 = feature.layoutMode != 1
                        ? feature.answerPair[2]
                        : feature.answerPair[4];
                int textureB = feature.convertTextureAnswerA(option4, option5);
                AudioPlayer.play("treason", textureB, "b.mp3", feature);
                feature.applyTiming(0, 0);
                // The chain continues at step 20, which replays voice 49 with columnSpacing2 like
                // step 4.
                feature.handler.postDelayed(new FeatureG67Step4(feature, 20), feature.durationMs2);
                break;

            case 19:
                // Marks in startTime2 when the buttons are laid out; this step posts nothing.
                feature.startTime2 = System.currentTimeMillis();
                int countIdx3 = 3;
                String label3 = "3";
                // Lays out three answer buttons labelled 1, 2 and 3.
                FeatureG67.layoutAnswerButtons(
                        feature,
                        countIdx3,
                        "1",
                        "2",
                        label3,
                        null,
                        null,
                        null);
                // The prompt comes from the same string resource that FeatureG8Step6's default
                // branch uses.
                String title3 = feature.getString(R.string.feature_g67_structure_01);
                FeatureG67.showQuestionText(feature, title3);
                break;

            case 20:
                int scriptIndex35a = 49;
                feature.playVoice(FeatureG67.partD6Files[scriptIndex35a]);
                feature.applyTiming(feature.columnSpacing2, 0);
                feature.handler.postDelayed(new FeatureG67Step4(feature, 21), feature.durationMs2);
                break;

            case 21:
                // Both branches yield the board name, label and D prefix; only the file name below
                // depends on layoutMode. Unlike step 5, this starts from a plain StringBuilder
                // rather than AudioPlayer.newPathBuilder.
                StringBuilder builderKey2 = feature.layoutMode != 1
                        ? new StringBuilder()
                        .append(ExamConstants.examBoardName)
                        .append(ExamConstants.currentLabel)
                        .append("D")
                        : new StringBuilder()
                        .append(ExamConstants.examBoardName)
                        .append(ExamConstants.currentLabel)
                        .append("D");

                int questionIndex50 = FeatureG67.currentQuestionIndex;
                // Example: layoutMode 1 gives a2.mp3, as step 5 uses; any other layout gives
                // a1.mp3.
                String defaultName50 = feature.layoutMode != 1
                        ? "a1.mp3"
                        : "a2.mp3";
                String texturePath21 =
                        DebugLog.concat(builderKey2, questionIndex50, defaultName50);
                System.out.println("!!! Texture FileName 11m: " + texturePath21);
                feature.playEffect(texturePath21);
                feature.playTempWave();
                feature.handler.postDelayed(new FeatureG67Step4(feature, 22), feature.durationMs2);
                break;

            case 22:
                feature.lottieCelebrate.clearAnimation();
                feature.lottieCelebrate.setVisibility(8);
                if (ExamConstants.errorMessage.equals("1")) {
                }
                // Zero delay again, but ScreenStepTask gets 1 instead of 0, so the two hand-offs
                // differ only in that number.
                feature.durationMs2 = 0;
                feature.handler.postDelayed(new ScreenStepTask(1, this), feature.durationMs2);
                break;

            case 23:
                int scriptIndex55 = 55;
                feature.playVoice(FeatureG67.partD6Files[scriptIndex55]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new FeatureG67Step4(feature, 24), feature.durationMs2);
                break;

            case 24:
                int scriptIndex50 = 50;
                feature.playVoice(FeatureG67.partD6Files[scriptIndex50]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new FeatureG67Step4(feature, 25), feature.durationMs2);
                break;

            case 25:
                int scriptIndex49a = 56;
                feature.playVoice(FeatureG67.partD6Files[scriptIndex49a]);
                // marginLeft is the applyTiming argument here, unlike the 0, columnSpacing2 or
                // effectStageG of other steps.
                feature.applyTiming(feature.marginLeft, 0);
                feature.handler.postDelayed(new FeatureG67Step4(feature, 26), feature.durationMs2);
                break;

            case 26:
                Button activeC = feature.answerButtonC;
                View activeG = feature.answerButtonG;
                // Each button is removed from animatedLayout before being added to promptLayout;
                // Android's addView throws if the view still has a parent, so this order is
                // required.
                feature.animatedLayout.removeView(activeC);
                feature.promptLayout.addView(activeC);
                // G and H are hidden with visibility 8 (GONE) rather than moved.
                activeG.setVisibility(8);
                Button activeD20 = feature.answerButtonD;
                View activeH = feature.answerButtonH;
                feature.animatedLayout.removeView(activeD20);
                feature.promptLayout.addView(activeD20);
                activeH.setVisibility(8);
                int styleType20 = 8;
                feature.showWrongAnswerPanel(styleType20);
                String optionLetter20;
                // Unlike step 16, this reads answerPair[1] whatever the layout; values outside 1
                // to 3 play nothing, yet step 27 is still posted.
                int answer7 = feature.answerPair[1];
                if (answer7 == 1) {
                    optionLetter20 = FeatureG67.partD6Files[0];
                    feature.playVoice(optionLetter20);
                } else if (answer7 == 2) {
                    optionLetter20 = FeatureG67.partD6Files[1];
                    feature.playVoice(optionLetter20);
                } else if (answer7 == 3) {
                    optionLetter20 = FeatureG67.partD6Files[2];
                    feature.playVoice(optionLetter20);
                }
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new FeatureG67Step4(feature, 27), feature.durationMs2);
                break;

            case 27:
                int scriptIndex34a = 48;
                feature.playVoice(FeatureG67.partD6Files[scriptIndex34a]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new FeatureG67Step4(feature, 28), feature.durationMs2);
                break;

            case 28:
                // Uses answerPair[1] and [2] directly, matching step 18's choice for layouts other
                // than 1.
                int textureB20 = feature.convertTextureAnswerA(feature.answerPair[1],
                        feature.answerPair[2]);
                AudioPlayer.play("treason", textureB20, "b.mp3", feature);
                feature.applyTiming(0, 0);
                // Step 29 has no case, so it runs the default branch.
                feature.handler.postDelayed(new FeatureG67Step4(feature, 29), feature.durationMs2);
                break;

            // Reached from step 28 via step 29 and by any other unmatched number; it plays voice
            // 49 with marginTop timing and then posts FeatureG67StepRunner2 at step 1 instead of
            // another step of this class.
            default:
                int scriptIndex35b = 49;
                feature.playVoice(FeatureG67.partD6Files[scriptIndex35b]);
                feature.applyTiming(feature.marginTop, 0);
                feature.handler.postDelayed(new FeatureG67StepRunner2(feature, 1), feature.durationMs2);
                break;
        }
    }
}

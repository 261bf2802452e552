/*
 * Runs one numbered step of FeatureG67's timed feedback sequence at a time on the feature's
 * handler. Each step plays a voice clip or an answer recording, may move or hide answer buttons,
 * and usually posts a fresh runner for the next step after feature.durationMs2 milliseconds. Steps
 * pick clips from the shared arrays answerLog and answerPair, mostly by whether answerLog[1]
 * equals answerPair[1]. Steps 0, 11 and 22 only lay out a question and post nothing, so another
 * component must start the next step. The chains end by handing control to ScreenStepTask,
 * FeatureG67.advanceAfterDelay or StepRunner.
 */
package app.feature.steps;

import app.audio.paths.DebugLog;

import android.view.animation.TranslateAnimation;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.feature.FeatureG67;
import app.audio.AudioPlayer;
import app.base.ScaledActivity;
import app.settings.ExamConstants;

/**
 * Holds only the feature and a step number, and a new instance is built for every step. Any state
 * carried between steps therefore lives in the feature's fields, not here.
 */
public final class FeatureG67StepRunner2 implements Runnable {
    public final FeatureG67 feature;
    /**
     * Selects the switch branch in run. Step 29, and any other value without a case, runs the
     * default branch.
     */
    public final int step;

    public FeatureG67StepRunner2(FeatureG67 feature, int step) {
        this.step = step;
        this.feature = feature;
    }

    @Override // java.lang.Runnable
    public final void run() {
        FeatureG67 feature = this.feature;
        switch (this.step) {
            case 0:
                feature.startTime2 = System.currentTimeMillis();
                // Shows three labelled options, with the three null arguments leaving the other
                // slots empty, and sets the question text. It then returns without posting a
                // follow-up, so the sequence waits here.
                FeatureG67.layoutAnswerButtons(feature, 3, feature.getString(R.string.feature_g67_ans02a), feature.getString(R.string.feature_g67_ans02b), feature.getString(R.string.feature_g67_ans02c), null, null, null);
                FeatureG67.showQuestionText(feature, feature.getString(R.string.feature_g67_structure_02));
                return;
            case 1: {
                int questionIndex = FeatureG67.currentQuestionIndex;
                // DebugLog.concat receives the board name, the current label and "D" already
                // appended, plus the question index and the suffix, so the path ends with the
                // index followed by a1.mp3.
                String path = DebugLog.concat(AudioPlayer.newPathBuilder(feature).append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"), FeatureG67.currentQuestionIndex, "a1.mp3");
                System.out.println("!!! Texture FileName 12h: " + path);
                feature.playEffect(path);
                // The next step is posted with whatever delay durationMs2 holds at this moment.
                feature.playTempWave();
                feature.handler.postDelayed(new FeatureG67StepRunner2(feature, 2), feature.durationMs2);
                return;
            }
            case 2:
                // Stops the celebration view's animation and removes the view from the layout (8
                // is View.GONE) before the next voice prompt.
                feature.lottieCelebrate.clearAnimation();
                feature.lottieCelebrate.setVisibility(8);
                feature.playVoice(FeatureG67.partD6Files[55]);
                // applyTiming runs before durationMs2 is read for the delay, so any value it
                // leaves there sets the wait before step 3.
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new FeatureG67StepRunner2(feature, 3), feature.durationMs2);
                return;
            case 3:
                feature.playVoice(FeatureG67.partD6Files[51]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new FeatureG67StepRunner2(feature, 4), feature.durationMs2);
                return;
            case 4:
                feature.playVoice(FeatureG67.partD6Files[56]);
                // Unlike the neighbouring steps, this one passes cellWidth as the first timing
                // argument.
                feature.applyTiming(feature.cellWidth, 0);
                feature.handler.postDelayed(new FeatureG67StepRunner2(feature, 5), feature.durationMs2);
                return;
            case 5: {
                // Moves answer buttons A and B into holders E and F, swaps panels C/G with D/H,
                // and then hides the overlay.
                FeatureG67.moveButtonToHolder(feature, feature.answerButtonA, feature.answerButtonE);
                FeatureG67.moveButtonToHolder(feature, feature.answerButtonB, feature.answerButtonF);
                FeatureG67.swapPanels(feature, feature.answerButtonC, feature.answerButtonG, feature.answerButtonD, feature.answerButtonH);
                feature.setOverlayVisibility(8);
                int[] answerPair = feature.answerPair;
                // answerPair[3] picks the clip: 1, 2 and 3 play partD6Files[0], [1] and [2]. Any
                // other value plays nothing, but the timing and the post of step 6 still happen.
                int choice = answerPair[3];
                if (choice == 1) {
                    feature.playVoice(FeatureG67.partD6Files[0]);
                } else if (choice == 2) {
                    feature.playVoice(FeatureG67.partD6Files[1]);
                } else if (choice == 3) {
                    feature.playVoice(FeatureG67.partD6Files[2]);
                }
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new FeatureG67StepRunner2(feature, 6), feature.durationMs2);
                return;
            }
            case 6:
                feature.playVoice(FeatureG67.partD6Files[48]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new FeatureG67StepRunner2(feature, 7), feature.durationMs2);
                return;
            case 7: {
                int[] answerPair = feature.answerPair;
                // Plays the "treason" recording for the answer converted from answerPair[3] and
                // answerPair[4], with the suffix b.mp3.
                AudioPlayer.play("treason", feature.convertTextureAnswerA(answerPair[3], answerPair[4]), "b.mp3", feature);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new FeatureG67StepRunner2(feature, 8), feature.durationMs2);
                return;
            }
            case 8:
                feature.playVoice(FeatureG67.partD6Files[49]);
                // Passes marginTop as the first timing argument, where most steps pass 0.
                feature.applyTiming(feature.marginTop, 0);
                feature.handler.postDelayed(new FeatureG67StepRunner2(feature, 9), feature.durationMs2);
                return;
            case 9: {
                int questionIndex = FeatureG67.currentQuestionIndex;
                // Uses the same path scheme as step 1, but with the second recording, a2.mp3.
                String path = DebugLog.concat(AudioPlayer.newPathBuilder(feature).append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"), FeatureG67.currentQuestionIndex, "a2.mp3");
                System.out.println("!!! Texture FileName 12p: " + path);
                feature.playEffect(path);
                feature.playTempWave();
                feature.handler.postDelayed(new FeatureG67StepRunner2(feature, 10), feature.durationMs2);
                return;
            }
            case 10:
                feature.lottieCelebrate.clearAnimation();
                feature.lottieCelebrate.setVisibility(8);
                ExamConstants.errorMessage.equals("1");
                // durationMs2 is zeroed first, so ScreenStepTask is posted with no delay. Any
                // later reader of the field sees 0 until something sets it again.
                feature.durationMs2 = 0;
                // Leaves this chain by handing ScreenStepTask the mode 2 and this runner.
                feature.handler.postDelayed(new ScreenStepTask(2, this), feature.durationMs2);
                return;
            case 11:
                feature.startTime2 = System.currentTimeMillis();
                // Entry step for question type 03. It stamps the start time, asks the question and
                // posts nothing further.
                FeatureG67.askQuestionType03(feature, feature.getString(R.string.feature_g67_structure_03));
                return;
            case 12:
                feature.playVoice(FeatureG67.partD6Files[41]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new FeatureG67StepRunner2(feature, 13), feature.durationMs2);
                return;
            case 13: {
                int[] answerLog = feature.answerLog;
                int loggedChoice = answerLog[1];
                int[] answerPair = feature.answerPair;
                // A match between answerLog[1] and answerPair[1] plays clip 50, and a mismatch
                // plays clip 51. The second test is the negation of the first, so exactly one clip
                // plays.
                if (loggedChoice == answerPair[1]) {
                    feature.playVoice(FeatureG67.partD6Files[50]);
                } else if (answerLog[1] != answerPair[1]) {
                    feature.playVoice(FeatureG67.partD6Files[51]);
                }
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new FeatureG67StepRunner2(feature, 14), feature.durationMs2);
                return;
            }
            case 14:
                feature.playVoice(FeatureG67.partD6Files[42]);
                // Passes cellHeight as the first timing argument.
                feature.applyTiming(feature.cellHeight, 0);
                feature.handler.postDelayed(new FeatureG67StepRunner2(feature, 15), feature.durationMs2);
                return;
            case 15: {
                System.out.println("!!! textureAnswer13c, test new animation");
                int[] answerLog = feature.answerLog;
                int loggedChoice = answerLog[1];
                int[] answerPair = feature.answerPair;
                int expectedChoice = answerPair[1];
                if (loggedChoice == expectedChoice) {
                    // Scales the fixed offset to the screen. With scaleY 1.5, (int)(1.5 × -186) =
                    // -279, so answerButtonB slides up 279 pixels.
                    int offsetY = (int) (ScaledActivity.scaleY * (-186.0f));
                    int convertedAnswer = feature.convertTextureAnswerA(expectedChoice, answerPair[2]);
                    // answerButtonF is hidden only when answerLog[2] equals the answer converted
                    // from answerPair[1] and answerPair[2], while answerButtonE is hidden in every
                    // case. 4 is View.INVISIBLE, which keeps the space in the layout.
                    if (answerLog[2] == convertedAnswer) {
                        feature.answerButtonF.setVisibility(4);
                    }
                    feature.answerButtonE.setVisibility(4);
                    TranslateAnimation slideAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, offsetY);
                    slideAnimation.setDuration(300L);
                    // setFillAfter keeps the button drawn at its moved place after the 300 ms
                    // slide. The view's layout position itself does not change.
                    slideAnimation.setFillAfter(true);
                    feature.answerButtonB.startAnimation(slideAnimation);
                    feature.floatingText.setVisibility(4);
                    // ButtonUpdateTask runs 500 ms later, after the 300 ms slide has finished, and
                    // receives the converted answer, the offset and mode 0.
                    feature.handler.postDelayed(new ButtonUpdateTask(this, convertedAnswer, offsetY, 0), 500L);
                } else {
                    int[] currentPair = feature.answerPair;
                    // The mismatch branch converts answerPair[3] and answerPair[4] instead, and
                    // tests it against answerLog[2] to decide on hiding answerButtonH.
                    int convertedAnswer = feature.convertTextureAnswerA(currentPair[3], currentPair[4]);
                    if (feature.answerLog[2] == convertedAnswer) {
                        feature.answerButtonH.setVisibility(4);
                    }
                    feature.answerButtonG.setVisibility(4);
                    // With scaleY 1.5, answerButtonA moves down (int)544.5 = 544 pixels and
                    // answerButtonB moves down (int)265.5 = 265 pixels, both over 300 ms.
                    int offsetA = (int) (ScaledActivity.scaleY * 363.0f);
                    TranslateAnimation slideAnimationA = new TranslateAnimation(0.0f, 0.0f, 0.0f, offsetA);
                    slideAnimationA.setDuration(300L);
                    slideAnimationA.setFillAfter(true);
                    feature.answerButtonA.startAnimation(slideAnimationA);
                    int offsetB = (int) (ScaledActivity.scaleY * 177.0f);
                    TranslateAnimation slideAnimationB = new TranslateAnimation(0.0f, 0.0f, 0.0f, offsetB);
                    slideAnimationB.setDuration(300L);
                    slideAnimationB.setFillAfter(true);
                    feature.answerButtonB.startAnimation(slideAnimationB);
                    feature.floatingText.setVisibility(4);
                    // Passes offsetB and mode 1 so the follow-up can tell this branch from the
                    // match branch.
                    feature.handler.postDelayed(new ButtonUpdateTask(this, convertedAnswer, offsetB, 1), 500L);
                }
                // In part 1 the a.mp3 recording plays here and the voice clip plays in step 17,
                // while other parts use the opposite order. The recording is for answerPair[1],
                // answerPair[2] on a mismatch and for answerPair[3], answerPair[4] on a match.
                if (ExamConstants.partNumber == 1) {
                    int[] log = feature.answerLog;
                    int logged = log[1];
                    int[] pair = feature.answerPair;
                    AudioPlayer.play("treason", logged != pair[1] ? feature.convertTextureAnswerA(pair[1], pair[2]) : feature.convertTextureAnswerA(pair[3], pair[4]), "a.mp3", feature);
                } else {
                    int[] log = feature.answerLog;
                    int logged = log[1];
                    int[] pair = feature.answerPair;
                    if (logged != pair[1]) {
                        // On a mismatch clip 50 plays, and on a match clip 51 plays.
                        feature.playVoice(FeatureG67.partD6Files[50]);
                    } else {
                        feature.playVoice(FeatureG67.partD6Files[51]);
                    }
                }
                feature.applyTiming(0, 0);
                // Step 16 waits durationMs2, while ButtonUpdateTask waits a fixed 500 ms, so which
                // of them runs first depends on durationMs2.
                feature.handler.postDelayed(new FeatureG67StepRunner2(feature, 16), feature.durationMs2);
                return;
            }
            case 16:
                feature.playVoice(FeatureG67.partD6Files[54]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new FeatureG67StepRunner2(feature, 17), feature.durationMs2);
                return;
            case 17: {
                int questionIndex = FeatureG67.currentQuestionIndex;
                feature.getClass();
                // Mirror of the part split in step 15: part 1 plays the voice clip here, and other
                // parts play the a.mp3 recording.
                if (ExamConstants.partNumber == 1) {
                    int[] log = feature.answerLog;
                    int logged = log[1];
                    int[] pair = feature.answerPair;
                    if (logged != pair[1]) {
                        feature.playVoice(FeatureG67.partD6Files[50]);
                    } else {
                        feature.playVoice(FeatureG67.partD6Files[51]);
                    }
                } else {
                    int[] log = feature.answerLog;
                    int logged = log[1];
                    int[] pair = feature.answerPair;
                    AudioPlayer.play("treason", logged != pair[1] ? feature.convertTextureAnswerA(pair[1], pair[2]) : feature.convertTextureAnswerA(pair[3], pair[4]), "a.mp3", feature);
                }
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new FeatureG67StepRunner2(feature, 18), feature.durationMs2);
                return;
            }
            case 18:
                feature.playVoice(FeatureG67.partD6Files[49]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new FeatureG67StepRunner2(feature, 19), feature.durationMs2);
                return;
            case 19: {
                // This path starts from a fresh StringBuilder rather than
                // AudioPlayer.newPathBuilder(feature). Its suffix is a1.mp3 when answerLog[1]
                // differs from answerPair[1] and a2.mp3 when they match.
                String path = DebugLog.concat(new StringBuilder().append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"), FeatureG67.currentQuestionIndex, feature.answerLog[1] != feature.answerPair[1] ? "a1.mp3" : "a2.mp3");
                System.out.println("!!! Texture FileName 13h: " + path);
                feature.playEffect(path);
                feature.playTempWave();
                feature.handler.postDelayed(new FeatureG67StepRunner2(feature, 20), feature.durationMs2);
                return;
            }
            case 20:
                feature.lottieCelebrate.clearAnimation();
                feature.lottieCelebrate.setVisibility(8);
                feature.playVoice(FeatureG67.partD6Files[43]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new FeatureG67StepRunner2(feature, 21), feature.durationMs2);
                return;
            case 21: {
                int loggedChoice = feature.answerLog[1];
                int[] answerPair = feature.answerPair;
                if (loggedChoice != answerPair[1]) {
                    feature.playVoice(FeatureG67.partD6Files[50]);
                } else if (feature.answerLog[1] == answerPair[1]) {
                    feature.playVoice(FeatureG67.partD6Files[51]);
                }
                feature.applyTiming(0, 0);
                // Jumps to step 24 and skips steps 22 and 23, which no step in this runner posts.
                feature.handler.postDelayed(new FeatureG67StepRunner2(feature, 24), feature.durationMs2);
                return;
            }
            case 22:
                feature.startTime2 = System.currentTimeMillis();
                // Entry step for a two-option question with buttons labelled "1" and "2". Nothing
                // further is posted.
                FeatureG67.layoutAnswerButtons(feature, 2, "1", "2", null, null, null, null);
                FeatureG67.showQuestionText(feature, feature.getString(R.string.feature_g67_structure_04));
                return;
            case 23:
                if (feature.answerPanelThree.getVisibility() == 8) {
                    // Acts only when answerPanelThree is GONE. If the tutorial has been shown it
                    // calls resumeOrRestart, otherwise debug mode reinitialises the parameters,
                    // and with neither flag set nothing happens.
                    if (ExamConstants.isTutorialShown) {
                        FeatureG67.resumeOrRestart(feature);
                    } else if (ExamConstants.isDebugMode) {
                        feature.initializeParameters();
                    }
                }
                return;
            case 24:
                feature.playVoice(FeatureG67.partD6Files[44]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new FeatureG67StepRunner2(feature, 25), feature.durationMs2);
                return;
            case 25: {
                int loggedChoice = feature.answerLog[1];
                int[] answerPair = feature.answerPair;
                // On a match the clip follows answerPair[3], and on a mismatch it follows
                // answerPair[1]. In both cases 1, 2 and 3 map to partD6Files[0] to [2], and other
                // values play nothing.
                if (loggedChoice == answerPair[1]) {
                    if (answerPair[3] == 1) {
                        feature.playVoice(FeatureG67.partD6Files[0]);
                    } else if (answerPair[3] == 2) {
                        feature.playVoice(FeatureG67.partD6Files[1]);
                    } else if (answerPair[3] == 3) {
                        feature.playVoice(FeatureG67.partD6Files[2]);
                    }
                } else if (answerPair[1] == 1) {
                    feature.playVoice(FeatureG67.partD6Files[0]);
                } else if (answerPair[1] == 2) {
                    feature.playVoice(FeatureG67.partD6Files[1]);
                } else if (answerPair[1] == 3) {
                    feature.playVoice(FeatureG67.partD6Files[2]);
                }
                // Passes paddingX as the first timing argument.
                feature.applyTiming(feature.paddingX, 0);
                feature.handler.postDelayed(new FeatureG67StepRunner2(feature, 26), feature.durationMs2);
                return;
            }
            case 26:
                // Ends this chain; FeatureG67.advanceAfterDelay takes over.
                FeatureG67.advanceAfterDelay(feature);
                return;
            // Starts a short chain, 27 to 28 to 29, that ends in the default branch.
            case 27:
                feature.playVoice(FeatureG67.partD6Files[46]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new FeatureG67StepRunner2(feature, 28), feature.durationMs2);
                return;
            case 28:
                feature.playVoice(FeatureG67.partD6Files[55]);
                feature.applyTiming(feature.cellHeight, 0);
                // No case handles 29, so the default branch runs next.
                feature.handler.postDelayed(new FeatureG67StepRunner2(feature, 29), feature.durationMs2);
                return;
            // Runs for step 29 and any unlisted value: it hides the overlay, plays clip 50 and
            // hands off to StepRunner at step 0.
            default: {
                int questionIndex = FeatureG67.currentQuestionIndex;
                feature.setOverlayVisibility(8);
                feature.playVoice(FeatureG67.partD6Files[50]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StepRunner(feature, 0), feature.durationMs2);
                return;
            }
        }
    }
}

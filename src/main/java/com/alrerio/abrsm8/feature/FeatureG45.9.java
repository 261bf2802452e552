package com.alrerio.abrsm8.feature;

import android.animation.ObjectAnimator;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alrerio.abrsm8.R;

import app.base.ScaledActivity;

import app.settings.ExamConstants;

import app.feature.steps.DynamicAnswerStepTask;
import app.feature.steps.FeatureG45Step2;
import app.feature.steps.FeatureG45Step3;
import app.feature.steps.FeatureG45StepRunnable;
import app.feature.steps.FeatureG45StepRunner;
import app.feature.steps.FeatureG45Step4;
import app.feature.steps.AnswerStepRunnable;
import app.feature.steps.FeatureG45Step6;
import app.feature.steps.G45AnimationStep;
import app.feature.steps.FeatureStep;
import app.feature.steps.StyleAnswerStep;

public class FeatureG45 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, View.OnTouchListener {
    public static int questionNo;
    /**
     * These arrays are static, so their values are shared by every instance and persist after the
     * activity ends. Each holds three slots and is cleared only when the 36 or 371 round is
     * replayed.
     */
    public static final int[] leftSlotCounts = new int[3];
    public static final int[] midSlotCounts = new int[3];
    public static final int[] articulationTallies = new int[3];
    public static final int[] leftCounts = new int[3];
    public static final int[] midCounts = new int[3];
    public static final int[] articulationErrors = new int[3];
    public ImageView answerImage;
    public int answer35;
    public Button extraButton;
    public RelativeLayout dynamicPanel;
    public int answer33;
    public Button choiceButton1;
    public Button choiceButton2;
    public Button choiceButton3;
    public Button answerButton42;
    public Button secondaryButton;
    public Button answerButton5;
    public Button answerButton6;
    public int charAnswerCount;
    public Button answerButton7;
    public Button answerButton8;
    public LottieAnimationView musicAnimation;
    public Button answerButton9;
    public ObjectAnimator fadeInAnimator;
    public ObjectAnimator fadeOutAnimator;
    public int choiceAnswerCount;
    public Button continueButton;
    public TextView promptText;
    public ImageButton nextQuesButton;
    public ImageView nextQuesIcon;
    public TextView completionText;
    public LottieAnimationView feedbackAnimation;
    public int attemptCount;
    public TextView counterText;
    public RelativeLayout internetWarning;
    public TextView internetMsgText1;
    public ImageView backgroundImage;
    public RelativeLayout answerContainer;
    public TextView instructionText2;
    public MediaPlayer introPlayer;
    public TextView promptText2;
    public MediaPlayer answerPlayer;
    public TextView hintText3;
    public TextView counterText2;
    public RelativeLayout mainPanel;
    public Button optionButton;
    public TextView instructionText;
    public RelativeLayout resultPanel;
    public int questionType;
    public RelativeLayout answerPanel2;
    public ImageView iconImage;
    public RelativeLayout answerContainer2;
    public int repeatCode;
    public Button ans01Play01Button;
    public Button ans01Play02Button;
    public TextView instruction2;
    public int delayMillis;
    public Button ans01Play03Button;
    public TextView scoreText;
    public RelativeLayout overlayLayout;
    public ImageView titleImage;
    public Button ans01Corr01Button;
    public Button ans01Corr02Button;
    public Button ans01Corr03Button;
    public int answer34;
    public final Handler handler;
    public final int targetCount;
    public int sequenceCode;
    public boolean firstStepDone;
    public boolean secondStepDone;
    public boolean thirdStepDone;
    public boolean stageFourDone;
    public boolean lastStageDone;
    public final int[] userAnswers;
    public final int[] answerSteps;
    public final int[] choiceFlags;
    public final int[] charAnswers;
    public final int[] choiceAnswers;

    /**
     * The wrong-answer overlay slides in from the right edge while the answer row slides off to
     * the left. Option 2 uses one message, and any other value uses the other.
     */
    public final void showWrongAnswerAnimation(int option) {
        resetWrongAnswerAnimation();
        System.out.println("!!! wrongAnswerAnimation");
        if (option == 2) {
            hintText3.setText(getString(R.string.wrong_ans_msg14));
        } else {
            hintText3.setText(getString(R.string.wrong_ans_msg12));
        }

        // The overlay takes 1000 ms, and fillAfter keeps it at its end position instead of
        // snapping back.
        TranslateAnimation translateAnimation = new TranslateAnimation(deviceWidth, 0, 0, 0);
        translateAnimation.setDuration(1000);
        translateAnimation.setFillAfter(true);
        this.overlayLayout.startAnimation(translateAnimation);
        // The overlay is raised above its siblings before it is shown, so it is drawn on top of
        // the answer views. Visibility 0 is VISIBLE, 4 is INVISIBLE and 8 is GONE.
        this.overlayLayout.bringToFront();
        this.overlayLayout.setVisibility(0);

        // At 900 ms, the answer row finishes leaving 100 ms before the overlay settles.
        TranslateAnimation translateAnimation2 = new TranslateAnimation(0, -deviceWidth, 0, 0);
        translateAnimation2.setDuration(900);
        translateAnimation2.setFillAfter(true);
        this.answerContainer2.startAnimation(translateAnimation2);
    }

    /**
     * The follow-up check always runs a fixed 3000 ms after this call.
     */
    public final void scheduleDelayedCheck() {
        handler.postDelayed(new FeatureG45Step6(this, 17), 3000L);
    }

    public final void restoreButtonsAfterWrong() {
        // Play buttons go back to answerContainer only if they still sit in answerContainer2, so
        // calling this twice does not move them twice.
        if (ans01Play02Button.getParent() == answerContainer2) {
            this.answerContainer2.removeView(ans01Play02Button);
            this.answerContainer.addView(ans01Play02Button);
        }

        if (ans01Play03Button.getParent() == answerContainer2) {
            this.answerContainer2.removeView(ans01Play03Button);
            this.answerContainer.addView(ans01Play03Button);
        }

        ans01Corr02Button.setVisibility(4);
        ans01Corr03Button.setVisibility(4);
        showWrongAnswerAnimation(2);
    }

    public final void dynamicButtonAnswer2Out() {
        // userAnswers runs one index ahead of answerSteps. userAnswers[1] is checked against
        // answerSteps[0], and userAnswers[2] against answerSteps[1].
        if (userAnswers[1] != answerSteps[0]) {
            overlayLayout.removeView(ans01Corr01Button);
            this.answerContainer.addView(ans01Corr01Button);
            ans01Play01Button.setVisibility(4);
        }

        if (ans01Play03Button.getParent() == answerContainer2) {
            this.answerContainer2.removeView(ans01Play03Button);
            this.answerContainer.addView(ans01Play03Button);
        }

        // A View can have only one parent, so it is removed from one container before it is added
        // to the other. Each move is guarded by a parent check, which makes a repeated call leave
        // the layout unchanged.
        if (ans01Play02Button.getParent() == answerContainer) {
            this.answerContainer.removeView(ans01Play02Button);
            this.answerContainer2.addView(ans01Play02Button);
        }

        if (ans01Corr01Button.getParent() == overlayLayout) {
            ans01Corr01Button.setVisibility(4);
        }

        ans01Corr02Button.setVisibility(0);
        ans01Corr03Button.setVisibility(4);
        showWrongAnswerAnimation(2);
    }

    /**
     * The same pattern as the step 2 version, one step further on. Wrong answers from steps 1 and
     * 2 have their correct buttons returned, and only the step 3 correct button is shown.
     */
    public final void dynamicButtonAnswer3Out() {
        System.out.println("!!! dynamicButtonAnswer3Out");
        if (userAnswers[1] != answerSteps[0]) {
            if (ans01Corr01Button.getParent() == overlayLayout) {
                this.overlayLayout.removeView(ans01Corr01Button);
                this.answerContainer.addView(ans01Corr01Button);
                ans01Play01Button.setVisibility(4);
            }
        }

        // The second step's correct button is moved back only while it is still in the overlay.
        if (userAnswers[2] != answerSteps[1]) {
            if (ans01Corr02Button.getParent() == overlayLayout) {
                this.overlayLayout.removeView(ans01Corr02Button);
                this.answerContainer.addView(ans01Corr02Button);
                ans01Play02Button.setVisibility(4);
            }
        }

        if (ans01Play03Button.getParent() == answerContainer) {
            this.answerContainer.removeView(ans01Play03Button);
            this.answerContainer2.addView(ans01Play03Button);
        }

        if (ans01Corr01Button.getParent() == overlayLayout) {
            ans01Corr01Button.setVisibility(4);
        }

        if (ans01Corr02Button.getParent() == overlayLayout) {
            ans01Corr02Button.setVisibility(4);
        }

        ans01Corr03Button.setVisibility(0);
        showWrongAnswerAnimation(2);
    }

    /**
     * Sequences 210, 220 and 230 start a round and clear answerSteps. Sequences 211, 221 and 231
     * continue it and keep earlier answers.
     */
    public final void startSequence210() {
        sequenceCode = 3210;
        answerSteps[0] = 0;
        answerSteps[1] = 0;
        answerSteps[2] = 0;
        playVoiceClip(partD4ClipFiles[0]);
        initVoiceDelay(0);
        // The step is posted 200 ms after the voice clip starts.
        handler.postDelayed(new FeatureG45Step2(this, 9), 200L);
    }

    public final void startSequence211() {
        sequenceCode = 3211;
        playVoiceClip(partD4ClipFiles[1]);
        initVoiceDelay(0);
        handler.postDelayed(new FeatureG45Step2(this, 20), 200L);
    }

    public final void startSequence220() {
        sequenceCode = 3220;
        answerSteps[0] = 0;
        answerSteps[1] = 0;
        answerSteps[2] = 0;
        playVoiceClip(partD4ClipFiles[0]);
        initVoiceDelay(0);
        handler.postDelayed(new FeatureG45Step3(this, 1), 200L);
    }

    public final void startSequence221() {
        sequenceCode = 3221;
        playVoiceClip(partD4ClipFiles[2]);
        initVoiceDelay(0);
        handler.postDelayed(new FeatureG45Step3(this, 12), 200L);
    }

    public final void startSequence230() {
        sequenceCode = 3230;
        answerSteps[0] = 0;
        answerSteps[1] = 0;
        answerSteps[2] = 0;
        playVoiceClip(partD4ClipFiles[1]);
        initVoiceDelay(0);
        handler.postDelayed(new FeatureG45Step3(this, 24), 200L);
    }

    public final void startSequence231() {
        sequenceCode = 3231;
        playVoiceClip(partD4ClipFiles[2]);
        initVoiceDelay(0);
        handler.postDelayed(new FeatureG45StepRunnable(this, 5), 200L);
    }

    public final void startSequence240() {
        // answerSteps is cleared only on a fresh start. When replaying step 241 or 242, the
        // answers from earlier steps are kept.
        if (repeatCode != 241) {
            if (repeatCode != 242) {
                answerSteps[0] = 0;
                answerSteps[1] = 0;
                answerSteps[2] = 0;
            }
        }

        playVoiceClip(partD4ClipFiles[3]);
        initVoiceDelay(0);
        // This step runs after delayMillis as it stands after initVoiceDelay(0). The step-specific
        // runnable below fires after a fixed 200 ms.
        handler.postDelayed(new FeatureG45StepRunnable(this, 16), delayMillis);
        // repeatCode chooses which step restarts. The matching 324x code is stored so that
        // mcRepeatMusic can map it back on the next replay.
        if (repeatCode == 241) {
            sequenceCode = 3241;
            handler.postDelayed(new G45AnimationStep(this, 8), 200L);
        } else if (repeatCode == 242) {
            sequenceCode = 3242;
            handler.postDelayed(new G45AnimationStep(this, 19), 200L);
        } else {
            sequenceCode = 3240;
            handler.postDelayed(new FeatureG45StepRunnable(this, 27), 200L);
        }
    }

    /**
     * Works like startSequence240, keyed on 251 and 252.
     */
    public final void startSequence250() {
        if (repeatCode != 251) {
            if (repeatCode != 252) {
                answerSteps[0] = 0;
                answerSteps[1] = 0;
                answerSteps[2] = 0;
            }
        }

        playVoiceClip(partD4ClipFiles[3]);
        initVoiceDelay(0);
        handler.postDelayed(new FeatureG45StepRunner(this, 0), delayMillis);
        if (repeatCode == 251) {
            sequenceCode = 3251;
            handler.postDelayed(new FeatureG45StepRunner(this, 22), 200L);
        } else if (repeatCode == 252) {
            sequenceCode = 3252;
            handler.postDelayed(new FeatureG45Step4(this, 3), 200L);
        } else {
            sequenceCode = 3250;
            handler.postDelayed(new FeatureG45StepRunner(this, 11), 200L);
        }
    }

    /**
     * The continue button and the dynamic panel are hidden as GONE, so they take up no layout
     * space until they are shown again.
     */
    public void mcDone(View view) {
        calculateAnswerTime2();
        addTolerance();
        continueButton.setVisibility(8);
        dynamicPanel.setVisibility(8);

        // These are the same codes that clear their answers in mcRepeatMusic. Here they mark the
        // stage as finished instead.
        if (sequenceCode == 36) {
            stageFourDone = true;
        }

        if (sequenceCode == 371) {
            lastStageDone = true;
        }

        // When attemptCount is 0 the next round is set up directly. Otherwise the count is reset
        // first and feedback is given according to questionType.
        if (attemptCount == 0) {
            for (int index = 0; index < 4; index++) {
                // This loop reads four entries, so charAnswers must hold at least four.
                System.out.println("!!! ansSelected CHARACTER 00: " + charAnswers[index]);
            }

            setupNextRound();
        } else {
            attemptCount = 0;

            switch (questionType) {
                case 2:
                    playVoiceClip(partDQuestionFiles[12]);
                    initVoiceDelay(0);

                    // Only answers 1 to 7 show feedback. Any other value shows none, but the step
                    // below is still posted.
                    switch (userAnswers[0]) {
                        case 1:
                            showAnswerFeedback(2, 1);
                            break;
                        case 2:
                            showAnswerFeedback(2, 2);
                            break;
                        case 3:
                            showAnswerFeedback(2, 3);
                            break;
                        case 4:
                            showAnswerFeedback(2, 4);
                            break;
                        case 5:
                            showAnswerFeedback(2, 5);
                            break;
                        case 6:
                            showAnswerFeedback(2, 6);
                            break;
                        case 7:
                            showAnswerFeedback(2, 7);
                            break;
                    }

                    handler.postDelayed(new FeatureG45Step6(this, 22), delayMillis);
                    break;
                case 3:
                    System.out.println("!!! articulationAnswerSelected: " + answer33);
                    playVoiceClip(partDQuestionFiles[9]);
                    initVoiceDelay(0);
                    showAnswerFeedback(3, 0);
                    handler.postDelayed(new DynamicAnswerStepTask(this, 14), delayMillis);
                    break;
                case 4:
                    System.out.println("!!! tempoAnswerSelected: " + answer34);
                    playVoiceClip(partDQuestionFiles[10]);
                    initVoiceDelay(0);
                    showAnswerFeedback(4, choiceFlags[0]);
                    handler.postDelayed(new DynamicAnswerStepTask(this, 18), delayMillis);
                    break;
                case 5:
                    System.out.println("!!! tonalityAnswerSelected: " + answer35);
                    playVoiceClip(partDQuestionFiles[11]);
                    initVoiceDelay(0);
                    showAnswerFeedback(5, 0);
                    handler.postDelayed(new DynamicAnswerStepTask(this, 23), delayMillis);
                    break;
                case 6:
                    // Question type 6 moves straight to the next question with no voice clip and
                    // no delay. A questionType not listed here only resets attemptCount.
                    setupQuestion();
                    break;
            }
        }
    }

    public void mcRepeatMusic(View view) {
        // Map the current sequence code to the code used when the sequence is replayed
        switch (sequenceCode) {
            case 3210:
                repeatCode = 210;
                break;
            case 3211:
                repeatCode = 211;
                break;
            case 3220:
                repeatCode = 220;
                break;
            case 3221:
                repeatCode = 221;
                break;
            case 3230:
                repeatCode = 230;
                break;
            case 3231:
                repeatCode = 231;
                break;
            case 3240:
                repeatCode = 240;
                break;
            case 3241:
                repeatCode = 241;
                break;
            case 3242:
                repeatCode = 242;
                break;
            case 3250:
                repeatCode = 250;
                break;
            case 3251:
                repeatCode = 251;
                break;
            case 3252:
                repeatCode = 252;
                break;
            case 3260:
                repeatCode = 260;
                break;
            case 3261:
                repeatCode = 261;
                break;
            case 3262:
                repeatCode = 262;
                break;
            case 3270:
                repeatCode = 270;
                break;
            case 3271:
                repeatCode = 271;
                break;
            case 3272:
                repeatCode = 272;
                break;
            default:
                // Only codes 36 and 371 fall through to the button reset below. Codes 33, 34, 35
                // and 370 break first, and any other unlisted code changes nothing here.
                if (sequenceCode == 33) {
                    repeatCode = 3;
                    break;
                } else if (sequenceCode == 34) {
                    repeatCode = 4;
                    break;
                } else if (sequenceCode == 35) {
                    repeatCode = 5;
                    break;
                } else if (sequenceCode == 36) {
                    repeatCode = 6;
                    charAnswerCount = 0;

                    for (int index = 0; index < 4; index++) {
                        charAnswers[index] = 0;
                    }

                    for (int index = 0; index < 3; index++) {
                        leftSlotCounts[index] = 0;
                        midSlotCounts[index] = 0;
                        articulationTallies[index] = 0;
                    }
                } else if (sequenceCode == 370) {
                    repeatCode = 70;
                    break;
                } else if (sequenceCode == 371) {
                    repeatCode = 71;
                    choiceAnswerCount = 0;

                    for (int index = 0; index < 3; index++) {
                        choiceAnswers[index] = 0;
                    }

                    for (int index = 0; index < 3; index++) {
                        leftCounts[index] = 0;
                        midCounts[index] = 0;
                        articulationErrors[index] = 0;
                    }
                } else {
                    break;
                }

                // Answer buttons are reset only when a multi-choice round restarts
                setButtonOff(choiceButton1);
                setButtonOff(choiceButton2);
                setButtonOff(choiceButton3);
                setButtonOff(answerButton42);
                setButtonOff(answerButton5);
                setButtonOff(answerButton6);
                setButtonOff(answerButton7);
                setButtonOff(answerButton8);
                setButtonOff(answerButton9);
                break;
        }

        // The last digit of a 324x to 327x code marks which of three steps was playing: 0 is the
        // first, 1 the second and 2 the third. Codes 321x to 323x set no flag.
        switch (sequenceCode) {
            case 3240:
            case 3250:
            case 3260:
            case 3270:
                firstStepDone = true;
                break;
            case 3241:
            case 3251:
            case 3261:
            case 3271:
                secondStepDone = true;
                break;
            case 3242:
            case 3252:
            case 3262:
            case 3272:
                thirdStepDone = true;
        }

        // Codes 26, 370 and 371 use calculateAnswerTime2, and every other code uses
        // calculateAnswerTime.
        if (sequenceCode == 26 || sequenceCode == 370 || sequenceCode == 371) {
            calculateAnswerTime2();
        } else {
            calculateAnswerTime();
        }

        instructionText.setText("");
        mainPanel.setVisibility(0);
        answerPanel2.setVisibility(8);

        // The intro player is stopped so it does not play over the replayed music. It is not
        // released or set to null here.
        if (introPlayer != null) {
            System.out.println("!!! ** Warning ** Player Released before Repeat Music!!");
            introPlayer.stop();
        }

        musicAnimation.i();

        if (ExamConstants.gradeLevel == 4) {
            // questionNo is 1-based. Question 1 picks clip index 0, and a questionNo of 0 would
            // index out of bounds.
            playAsset(abrsm4ClipFiles[questionNo - 1]);
        } else {
            playAsset(abrsm5ClipFiles[questionNo - 1]);
        }

        // The replay waits exactly as long as the answer clip lasts, so the follow-up step starts
        // when playback ends. For example, a 4200 ms clip posts the step 4200 ms later.
        delayMillis = answerPlayer.getDuration();
        System.out.println("!!! mPlayer2 tempWaveTime: " + delayMillis);

        handler.postDelayed(new FeatureG45Step3(this, 13), delayMillis);
    }

    /**
     * Works like startSequence240 with voice clip 7, keyed on 261 and 262.
     */
    public final void startSequence260() {
        if (repeatCode != 261) {
            if (repeatCode != 262) {
                answerSteps[0] = 0;
                answerSteps[1] = 0;
                answerSteps[2] = 0;
            }
        }

        playVoiceClip(partD4ClipFiles[7]);
        initVoiceDelay(0);
        handler.postDelayed(new FeatureG45Step4(this, 15), delayMillis);
        if (repeatCode == 261) {
            sequenceCode = 3261;
            handler.postDelayed(new FeatureStep(this, 7), 200L);
        } else if (repeatCode == 262) {
            sequenceCode = 3262;
            handler.postDelayed(new FeatureStep(this, 18), 200L);
        } else {
            sequenceCode = 3260;
            handler.postDelayed(new FeatureG45Step4(this, 26), 200L);
        }
    }

    /**
     * Works like startSequence260, keyed on 271 and 272.
     */
    public final void startSequence270() {
        if (repeatCode != 271) {
            if (repeatCode != 272) {
                answerSteps[0] = 0;
                answerSteps[1] = 0;
                answerSteps[2] = 0;
            }
        }

        playVoiceClip(partD4ClipFiles[7]);
        initVoiceDelay(0);
        handler.postDelayed(new FeatureStep(this, 29), delayMillis);
        if (repeatCode == 271) {
            sequenceCode = 3271;
            handler.postDelayed(new StyleAnswerStep(this, 21), 200L);
        } else if (repeatCode == 272) {
            sequenceCode = 3272;
            handler.postDelayed(new AnswerStepRunnable(this, 2), 200L);
        } else {
            sequenceCode = 3270;
            handler.postDelayed(new StyleAnswerStep(this, 10), 200L);
        }
    }
}

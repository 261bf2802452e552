package com.alrerio.abrsm8.feature;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.Random;

import base.BaseActivity;

import app.settings.ExamConstants;

import app.feature.steps.AnswerPlaybackStep;
import app.feature.steps.AnswerAnimStep;
import app.feature.steps.StyleAnswerStepTask;
import app.feature.steps.FeatureG67StepRunner;
import app.feature.steps.FeatureG67Step4;
import app.feature.steps.ButtonStepG67;
import app.feature.steps.CharacterAnswerStep3;
import app.feature.steps.Feature67Step;
import app.feature.steps.AnimationStepRunner;

/**
 * Quiz activity run as a state machine over answerState and partIndex. Each answer click records a
 * choice and starts the next step, and timed steps are posted through handler.
 */
public class FeatureG67 extends BaseActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, View.OnTouchListener {
    /**
     * These arrays are static, so their values are shared by every instance of the activity and
     * persist between instances until rewritten.
     */
    public static final int[] choiceIds = new int[4];
    public static final int[] answerRow1 = new int[3];
    public static final int[] answerRow2 = new int[3];
    public Button answerButton3;
    public Button answerButton4;
    public Button answerButton5;
    public TextView hintText;
    public int answerKind;
    public Button choiceButton4;
    public int composerCorrect;
    public Button buyMoreCloseButton;
    public int partIndex;
    public RelativeLayout allBoughtLayout;
    public TextView allDoneMsg1;
    public Button answerButton;
    public int attempts;
    public int hasPurchase;
    public int answerMode;
    public ObjectAnimator animator;
    public MediaPlayer mainPlayer;
    public int slotB;
    public ObjectAnimator fadeAnimator;
    public Button hintButton;
    public int sectionFiveCorrect;
    public int sectionThreeCorrect;
    public int characterAnswerCount;
    public ImageView nextQuesIcon;
    public int answerIndex3;
    public TextView nextQuesText;
    public int loopCount;
    public int durationMs2;
    public ImageView internetPopupBg;
    public TextView feedbackText;
    public RelativeLayout answerLayout3;
    public Button answerButton1;
    public Button answerButton2;
    public int delayMs = 500;
    public Handler handler = new Handler();
    public boolean busy = false;
    public final int limitA;
    public final int limitB;
    public final int fadeDelayMs;
    public final int limitD;
    public final int limitE2;
    public int answerState;
    public boolean firstStepAnswered;
    public boolean secondStepAnswered;
    public boolean thirdStepAnswered;
    public boolean repeatPromptDone;
    public boolean finalPromptDone;
    public boolean round382Part3Answered;
    public boolean round382Part5Answered;
    public final int[] answerTrail;
    public final int[] answerKeys;
    public final int[] answerTiles;
    public final int[] choiceOrder2;
    public final int[] characterSlots;
    public final int[] choiceOrder5;
    public final int[] answerArray;
    public final int[][] patternGrid;
    public int attemptCount;
    public final int[] answerPair;
    public final int[] answerLog;
    public final int[] finalSlots;

    /**
     * Slides the answer button right over 100 ms, then hands over to ButtonStepG67 150 ms later,
     * after the slide has ended. distance is screenWidth minus the left margin, so the translation
     * brings the button's left edge to the screen's right edge when its parent starts at x 0.
     */
    public final void slideAns3OutCharacter() {
        System.out.println("!!! buttonAns3Out_character");
        this.feedbackText.setText(getString(com.alrerio.abrsm8.R.string.wrong_ans_msg14));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.answerButton.getLayoutParams();
        int leftMargin = layoutParams.leftMargin;
        int distance = BaseActivity.screenWidth - leftMargin;
        // The target x depends on attemptCount: 702 for up to three attempts, 264 after that. It
        // is scaled by widthScale and taken relative to the current margin. For example,
        // widthScale 1.5 and leftMargin 300 give hasPurchase = (int) 1053.0 - 300 = 753. The
        // product is truncated before the subtraction.
        float targetX = this.attemptCount <= 3 ? 702.0F : 264.0F;
        this.hasPurchase = -(leftMargin - (int) (BaseActivity.widthScale * targetX));
        this.fadeAnimator = ObjectAnimator.ofFloat(this.answerButton, "translationX", 0.0F, distance);
        this.fadeAnimator.setDuration(100L);
        this.fadeAnimator.start();
        this.handler.postDelayed(new ButtonStepG67(this, distance, 4), 150L);
    }

    /**
     * The button is styled only while attempts is below 2. From the second attempt on, the call
     * leaves it unchanged.
     */
    public final void setButtonOn(Button button) {
        if (this.attempts < 2) {
            BaseActivity.setButtonOnStyle(this, button, 105.0F);
            // The colour resource is read as text and parsed. It must resolve to a string
            // Color.parseColor accepts, or the call throws IllegalArgumentException.
            button.setTextColor(Color.parseColor(getResources().getString(com.alrerio.abrsm8.R.color.white_color)));
        }
    }

    /**
     * Opens part 4 of state 381. The next click in state 381 goes to the partIndex 4 branch, which
     * records answerLog[3] and continues to startDelayedPlayback.
     */
    public final void startPlayback() {
        this.playVoice(roundPrompts[8]);
        // Read after playVoice so it is the duration of the clip just started.
        this.durationMs2 = this.mainPlayer.getDuration();
        this.answerState = 381;
        this.partIndex = 4;
        this.handler.postDelayed(new FeatureG67StepRunner(this, 16), 200L);
    }

    /**
     * Same slide as the character variant, but always toward 702, and it ends with step code 7.
     */
    public final void slideAns3OutStyle() {
        System.out.println("!!! buttonAns3Out_style");
        this.feedbackText.setText(getString(com.alrerio.abrsm8.R.string.wrong_ans_msg14));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.answerButton.getLayoutParams();
        int leftMargin = layoutParams.leftMargin;
        int distance = BaseActivity.screenWidth - leftMargin;
        this.hasPurchase = -(leftMargin - (int) (BaseActivity.widthScale * 702.0F));
        this.fadeAnimator = ObjectAnimator.ofFloat(this.answerButton, "translationX", 0.0F, distance);
        this.fadeAnimator.setDuration(100L);
        this.fadeAnimator.start();
        this.handler.postDelayed(new ButtonStepG67(this, distance, 7), 150L);
    }

    public final void setButtonOff(Button button) {
        System.out.println("!!! set off 3 " + button.getText());
        BaseActivity.setButtonOffStyle(this, button, 105.0F);
        button.setTextColor(Color.parseColor(getResources().getString(com.alrerio.abrsm8.R.color.secondary_text_color)));
    }

    /**
     * Last part of the round: it shows the answer pair and sets state 382 at part 5, where any
     * answer ends the round through runPendingAction.
     */
    public final void startDelayedPlayback() {
        this.playVoice(roundPrompts[9]);
        this.durationMs2 = this.mainPlayer.getDuration();
        // delayMs stays 200 for the rest of the activity, replacing the initial 500.
        this.delayMs = 200;
        int first;
        int second;
        // answerPair[0] selects the pair shown: a value of 2 picks entries 3 and 4, any other
        // value picks entries 1 and 2.
        if (this.answerPair[0] == 2) {
            first = this.answerPair[3];
            second = this.answerPair[4];
        } else {
            first = this.answerPair[1];
            second = this.answerPair[2];
        }
        this.showAnswerPair(first, second);
        this.answerState = 382;
        this.partIndex = 5;
        this.handler.postDelayed(new FeatureG67StepRunner(this, 27), 200L);
        // Fires delayMs after the prompt ends, so a 3000 ms clip schedules it at 3200 ms. If
        // getDuration reports -1, it fires after 199 ms.
        this.handler.postDelayed(new FeatureG67Step4(this, 8), this.durationMs2 + this.delayMs);
    }

    /**
     * Shared click handler for every answer button. It stops the voice, hides the hint and the
     * third layout, records step flags and cancels pending steps, then dispatches on the clicked
     * view and answerState. Unknown states return with only those side effects done.
     */
    public void qType1AnsClicked(View v) {
        this.stopVoice();
        this.addTolerance();
        this.hintButton.setVisibility(View.GONE);
        this.answerLayout3.setVisibility(View.GONE);
        // The state is read once, before any branch changes it, so the flags below describe the
        // step that was on screen when the button was pressed. They do not describe the step the
        // switch advances to.
        int state = this.answerState;
        if (state == 382 && this.partIndex == 3) {
            this.round382Part3Answered = true;
        }
        if (state == 382 && this.partIndex == 5) {
            this.round382Part5Answered = true;
        }
        // Remember which step of the three-step questions has been answered, so its voice prompt is not repeated
        if (state == 3240 || state == 3250 || state == 3260 || state == 3270) {
            this.firstStepAnswered = true;
        } else if (state == 3241 || state == 3251 || state == 3261 || state == 3271) {
            this.secondStepAnswered = true;
        } else if (state == 3242 || state == 3252 || state == 3262 || state == 3272) {
            this.thirdStepAnswered = true;
        }
        // Drops every runnable still pending from the previous prompt before anything new is
        // scheduled, so a late step cannot act on the state this click sets. The new Handler binds
        // to the looper of the thread handling the click.
        this.handler.removeCallbacksAndMessages(null);
        this.handler = new Handler();
        // Buttons 1 to 3 handle every state. Button 4 answers only in states 370, 372 and 382, and
        // button 5 and any other view only in 382.
        if (v == this.answerButton1) {
            switch (this.answerState) {
                case 33:
                    this.sectionThreeCorrect = 1;
                    this.refreshChoices();
                    return;
                case 34:
                    this.slotB = 1;
                    this.refreshChoices();
                    return;
                case 35:
                    this.sectionFiveCorrect = 1;
                    this.refreshChoices();
                    return;
                case 38:
                    this.answerLog[0] = 1;
                    this.startRound381();
                    return;
                case 370:
                    this.answerKind = 1;
                    // At grade level 6 the composer shuffle is skipped, and the stage ends as soon
                    // as the kind is chosen.
                    if (ExamConstants.gradeLevel == 6) {
                        this.finishStage();
                        return;
                    }
                    this.shuffleComposers();
                    return;
                case 372:
                    // Button n stores choiceIds[n-1], so the four entries must be filled before
                    // state 372 is reached.
                    this.composerCorrect = choiceIds[0];
                    this.finishStage();
                    return;
                case 381:
                    // At part 2 the round variant that follows depends on answerLog[0], the choice
                    // made in state 38. A value of 1 picks startRound382, anything else picks
                    // startRound382Alt.
                    if (this.partIndex == 2) {
                        this.answerLog[1] = 1;
                        if (this.answerLog[0] == 1) {
                            this.startRound382();
                            return;
                        }
                        this.startRound382Alt();
                        return;
                    }
                    if (this.partIndex == 4) {
                        this.answerLog[3] = 1;
                        this.startDelayedPlayback();
                        return;
                    }
                    // In state 381 a click at any part other than 2 or 4 is ignored.
                    return;
                case 382:
                    // At part 3 the follow-up depends on the choice made in state 38. Choice 1
                    // breaks out to runPendingAction. Any other choice goes to startPlayback,
                    // which asks part 4 of state 381 before coming back here at part 5.
                    if (this.partIndex == 3) {
                        if (this.answerLog[0] == 1) {
                            // answerRow1 covers buttons 1 to 3 and answerRow2 covers buttons 4
                            // onward. Any change to the number of choice buttons must keep these
                            // indexes in step.
                            this.answerLog[2] = answerRow1[0];
                            // This is a break rather than a return, so it leaves the switch and
                            // runPendingAction at the end runs.
                            break;
                        }
                        this.answerLog[2] = answerRow1[0];
                        this.startPlayback();
                        return;
                    }
                    if (this.partIndex == 5) {
                        this.answerLog[4] = answerRow1[0];
                        break;
                    }
                    return;
                case 391:
                    if (this.partIndex == 4) {
                        // Both branches store the same slot. Part 4 leads on to part five, and any
                        // other part leads to part seven.
                        this.finalSlots[4] = 1;
                        this.beginPartFive();
                        return;
                    }
                    this.finalSlots[4] = 1;
                    this.beginPartSeven();
                    return;
                case 392:
                    // At part 1 the button picks the next part: button 1 goes to part two, button
                    // 2 to part three, and button 3 to part four or six. At any later part the
                    // choice goes to finalSlots[1]. The second question then starts when
                    // answerMode is 0; otherwise answer one finishes.
                    if (this.partIndex == 1) {
                        this.finalSlots[0] = 1;
                        this.beginPartTwo();
                        return;
                    }
                    this.finalSlots[1] = 1;
                    if (this.answerMode == 0) {
                        this.startSecondQuestion();
                        return;
                    }
                    this.onAnswerOneFinished();
                    return;
                case 3210:
                    // In 3210, 3220 and 3230, answerTrail[0] stores the button number minus one
                    // (0, 1, 2). State 3220 has no case for button 3, so a click on it there only
                    // clears pending steps and hides the hint.
                    this.answerTrail[0] = 0;
                    this.beginIntroOne();
                    return;
                case 3211:
                case 3221:
                case 3231:
                    // These three states share one handler: answerTrail[1] gets 0, 1 or 2 for
                    // buttons 1 to 3.
                    this.answerTrail[1] = 0;
                    this.refreshChoices();
                    return;
                case 3220:
                    this.answerTrail[0] = 0;
                    this.beginIntroThree();
                    return;
                case 3230:
                    this.answerTrail[0] = 0;
                    this.beginIntroTwo();
                    return;
                case 3240:
                    // Each step of a three-step question stores a code in answerTrail at the
                    // step's index, moves answerState to the next step and posts that step's
                    // runner. The codes differ per question family and per button, so they cannot
                    // be derived from the button number.
                    this.answerTrail[0] = 1;
                    this.answerState = 3241;
                    // The runner is posted before playVoice, so its 200 ms delay counts from the
                    // click, not from the start of the prompt.
                    this.handler.postDelayed(new CharacterAnswerStep3(this, 14), 200L);
                    // The next step's prompt plays only until that step has been answered once.
                    // After that, reaching it again stays silent.
                    if (!this.secondStepAnswered) {
                        this.playVoice(promptTexts[5]);
                        // getDuration is read after playVoice so it belongs to the clip just
                        // started. When the prompt is skipped, durationMs2 keeps its previous
                        // value.
                        this.durationMs2 = this.mainPlayer.getDuration();
                    }
                    return;
                case 3241:
                    this.answerTrail[1] = 5;
                    this.answerState = 3242;
                    this.handler.postDelayed(new CharacterAnswerStep3(this, 25), 200L);
                    if (!this.thirdStepAnswered) {
                        this.playVoice(promptTexts[6]);
                        this.durationMs2 = this.mainPlayer.getDuration();
                    }
                    return;
                case 3242:
                    this.answerTrail[2] = 5;
                    // The last step of each family ends with refreshChoices and no further state
                    // change.
                    this.refreshChoices();
                    return;
                case 3250:
                    this.answerTrail[0] = 1;
                    this.answerState = 3251;
                    this.handler.postDelayed(new Feature67Step(this, 28), 200L);
                    if (!this.secondStepAnswered) {
                        this.playVoice(promptTexts[5]);
                        this.durationMs2 = this.mainPlayer.getDuration();
                    }
                    return;
                case 3251:
                    this.answerTrail[1] = 7;
                    this.answerState = 3252;
                    this.handler.postDelayed(new AnimationStepRunner(this, 9), 200L);
                    if (!this.thirdStepAnswered) {
                        this.playVoice(promptTexts[6]);
                        this.durationMs2 = this.mainPlayer.getDuration();
                    }
                    return;
                case 3252:
                    this.answerTrail[2] = 1;
                    this.refreshChoices();
                    return;
                case 3260:
                    this.answerTrail[0] = 1;
                    this.answerState = 3261;
                    this.handler.postDelayed(new AnswerPlaybackStep(this, 13), 200L);
                    if (!this.secondStepAnswered) {
                        this.playVoice(promptTexts[5]);
                        this.durationMs2 = this.mainPlayer.getDuration();
                    }
                    return;
                case 3261:
                    this.answerTrail[1] = 5;
                    this.answerState = 3262;
                    this.handler.postDelayed(new AnswerPlaybackStep(this, 24), 200L);
                    if (!this.thirdStepAnswered) {
                        this.playVoice(promptTexts[6]);
                        this.durationMs2 = this.mainPlayer.getDuration();
                    }
                    return;
                case 3262:
                    this.answerTrail[2] = 7;
                    this.refreshChoices();
                    return;
                case 3270:
                    this.answerTrail[0] = 1;
                    this.answerState = 3271;
                    this.handler.postDelayed(new AnswerAnimStep(this, 27), 200L);
                    if (!this.secondStepAnswered) {
                        this.playVoice(promptTexts[5]);
                        this.durationMs2 = this.mainPlayer.getDuration();
                    }
                    return;
                case 3271:
                    this.answerTrail[1] = 7;
                    this.answerState = 3272;
                    this.handler.postDelayed(new StyleAnswerStepTask(this, 8), 200L);
                    if (!this.thirdStepAnswered) {
                        this.playVoice(promptTexts[6]);
                        this.durationMs2 = this.mainPlayer.getDuration();
                    }
                    return;
                case 3272:
                    this.answerTrail[2] = 7;
                    this.refreshChoices();
                    return;
                default:
                    return;
            }
        } else if (v == this.answerButton2) {
            switch (this.answerState) {
                case 33:
                    this.sectionThreeCorrect = 2;
                    this.refreshChoices();
                    return;
                case 34:
                    this.slotB = 2;
                    this.refreshChoices();
                    return;
                case 35:
                    this.sectionFiveCorrect = 2;
                    this.refreshChoices();
                    return;
                case 38:
                    this.answerLog[0] = 2;
                    this.startRound381Alt();
                    return;
                case 370:
                    this.answerKind = 2;
                    if (ExamConstants.gradeLevel == 6) {
                        this.finishStage();
                        return;
                    }
                    this.shuffleComposers();
                    return;
                case 372:
                    this.composerCorrect = choiceIds[1];
                    this.finishStage();
                    return;
                case 381:
                    if (this.partIndex == 2) {
                        this.answerLog[1] = 2;
                        if (this.answerLog[0] == 1) {
                            this.startRound382();
                            return;
                        }
                        this.startRound382Alt();
                        return;
                    }
                    if (this.partIndex == 4) {
                        this.answerLog[3] = 2;
                        this.startDelayedPlayback();
                        return;
                    }
                    return;
                case 382:
                    if (this.partIndex == 3) {
                        if (this.answerLog[0] == 1) {
                            this.answerLog[2] = answerRow1[1];
                            break;
                        }
                        this.answerLog[2] = answerRow1[1];
                        this.startPlayback();
                        return;
                    }
                    if (this.partIndex == 5) {
                        this.answerLog[4] = answerRow1[1];
                        break;
                    }
                    return;
                case 391:
                    if (this.partIndex == 4) {
                        this.finalSlots[4] = 2;
                        this.beginPartFive();
                        return;
                    }
                    this.finalSlots[4] = 2;
                    this.beginPartSeven();
                    return;
                case 392:
                    if (this.partIndex == 1) {
                        this.finalSlots[0] = 2;
                        this.beginPartThree();
                        return;
                    }
                    this.finalSlots[1] = 2;
                    if (this.answerMode == 0) {
                        this.startSecondQuestion();
                        return;
                    }
                    this.onAnswerOneFinished();
                    return;
                case 3210:
                    this.answerTrail[0] = 1;
                    this.beginIntroOne();
                    return;
                case 3211:
                case 3221:
                case 3231:
                    this.answerTrail[1] = 1;
                    this.refreshChoices();
                    return;
                case 3220:
                    this.answerTrail[0] = 1;
                    this.beginIntroThree();
                    return;
                case 3230:
                    this.answerTrail[0] = 1;
                    this.beginIntroTwo();
                    return;
                case 3240:
                    this.answerTrail[0] = 2;
                    this.answerState = 3241;
                    this.handler.postDelayed(new CharacterAnswerStep3(this, 14), 200L);
                    if (!this.secondStepAnswered) {
                        this.playVoice(promptTexts[5]);
                        this.durationMs2 = this.mainPlayer.getDuration();
                    }
                    return;
                case 3241:
                    this.answerTrail[1] = 6;
                    this.answerState = 3242;
                    this.handler.postDelayed(new CharacterAnswerStep3(this, 25), 200L);
                    if (!this.thirdStepAnswered) {
                        this.playVoice(promptTexts[6]);
                        this.durationMs2 = this.mainPlayer.getDuration();
                    }
                    return;
                case 3242:
                    this.answerTrail[2] = 6;
                    this.refreshChoices();
                    return;
                case 3250:
                    this.answerTrail[0] = 3;
                    this.answerState = 3251;
                    this.handler.postDelayed(new Feature67Step(this, 28), 200L);
                    if (!this.secondStepAnswered) {
                        this.playVoice(promptTexts[5]);
                        this.durationMs2 = this.mainPlayer.getDuration();
                    }
                    return;
                case 3251:
                    this.answerTrail[1] = 8;
                    this.answerState = 3252;
                    this.handler.postDelayed(new AnimationStepRunner(this, 9), 200L);
                    if (!this.thirdStepAnswered) {
                        this.playVoice(promptTexts[6]);
                        this.durationMs2 = this.mainPlayer.getDuration();
                    }
                    return;
                case 3252:
                    this.answerTrail[2] = 3;
                    this.refreshChoices();
                    return;
                case 3260:
                    this.answerTrail[0] = 3;
                    this.answerState = 3261;
                    this.handler.postDelayed(new AnswerPlaybackStep(this, 13), 200L);
                    if (!this.secondStepAnswered) {
                        this.playVoice(promptTexts[5]);
                        this.durationMs2 = this.mainPlayer.getDuration();
                    }
                    return;
                case 3261:
                    this.answerTrail[1] = 6;
                    this.answerState = 3262;
                    this.handler.postDelayed(new AnswerPlaybackStep(this, 24), 200L);
                    if (!this.thirdStepAnswered) {
                        this.playVoice(promptTexts[6]);
                        this.durationMs2 = this.mainPlayer.getDuration();
                    }
                    return;
                case 3262:
                    this.answerTrail[2] = 8;
                    this.refreshChoices();
                    return;
                case 3270:
                    this.answerTrail[0] = 3;
                    this.answerState = 3271;
                    this.handler.postDelayed(new AnswerAnimStep(this, 27), 200L);
                    if (!this.secondStepAnswered) {
                        this.playVoice(promptTexts[5]);
                        this.durationMs2 = this.mainPlayer.getDuration();
                    }
                    return;
                case 3271:
                    this.answerTrail[1] = 8;
                    this.answerState = 3272;
                    this.handler.postDelayed(new StyleAnswerStepTask(this, 8), 200L);
                    if (!this.thirdStepAnswered) {
                        this.playVoice(promptTexts[6]);
                        this.durationMs2 = this.mainPlayer.getDuration();
                    }
                    return;
                case 3272:
                    this.answerTrail[2] = 8;
                    this.refreshChoices();
                    return;
                default:
                    return;
            }
        } else if (v == this.answerButton3) {
            switch (this.answerState) {
                case 34:
                    this.slotB = 3;
                    this.refreshChoices();
                    return;
                case 370:
                    this.answerKind = 3;
                    if (ExamConstants.gradeLevel == 6) {
                        this.finishStage();
                        return;
                    }
                    this.shuffleComposers();
                    return;
                case 372:
                    this.composerCorrect = choiceIds[2];
                    this.finishStage();
                    return;
                case 381:
                    if (this.partIndex == 2) {
                        this.answerLog[1] = 3;
                        if (this.answerLog[0] == 1) {
                            this.startRound382();
                            return;
                        }
                        this.startRound382Alt();
                        return;
                    }
                    if (this.partIndex == 4) {
                        this.answerLog[3] = 3;
                        this.startDelayedPlayback();
                        return;
                    }
                    return;
                case 382:
                    if (this.partIndex == 3) {
                        if (this.answerLog[0] == 1) {
                            this.answerLog[2] = answerRow1[2];
                            break;
                        }
                        this.answerLog[2] = answerRow1[2];
                        this.startPlayback();
                        return;
                    }
                    if (this.partIndex == 5) {
                        this.answerLog[4] = answerRow1[2];
                        break;
                    }
                    return;
                case 392:
                    if (this.partIndex == 1) {
                        this.finalSlots[0] = 3;
                        // A fresh Random per click makes the choice between part four and part six
                        // a coin toss, independent of earlier picks.
                        if (new Random().nextInt(2) == 0) {
                            this.beginPartFour();
                            return;
                        }
                        this.beginPartSix();
                        return;
                    }
                    this.finalSlots[1] = 3;
                    if (this.answerMode == 0) {
                        this.startSecondQuestion();
                        return;
                    }
                    this.onAnswerOneFinished();
                    return;
                case 3211:
                case 3221:
                case 3231:
                    this.answerTrail[1] = 2;
                    this.refreshChoices();
                    return;
                case 3230:
                    this.answerTrail[0] = 2;
                    this.beginIntroTwo();
                    return;
                case 3240:
                    this.answerTrail[0] = 4;
                    this.answerState = 3241;
                    this.handler.postDelayed(new CharacterAnswerStep3(this, 14), 200L);
                    if (!this.secondStepAnswered) {
                        this.playVoice(promptTexts[5]);
                        this.durationMs2 = this.mainPlayer.getDuration();
                    }
                    return;
                case 3241:
                    this.answerTrail[1] = 11;
                    this.answerState = 3242;
                    this.handler.postDelayed(new CharacterAnswerStep3(this, 25), 200L);
                    if (!this.thirdStepAnswered) {
                        this.playVoice(promptTexts[6]);
                        this.durationMs2 = this.mainPlayer.getDuration();
                    }
                    return;
                case 3242:
                    this.answerTrail[2] = 11;
                    this.refreshChoices();
                    return;
                case 3250:
                    this.answerTrail[0] = 4;
                    this.answerState = 3251;
                    this.handler.postDelayed(new Feature67Step(this, 28), 200L);
                    if (!this.secondStepAnswered) {
                        this.playVoice(promptTexts[5]);
                        this.durationMs2 = this.mainPlayer.getDuration();
                    }
                    return;
                case 3251:
                    this.answerTrail[1] = 11;
                    this.answerState = 3252;
                    this.handler.postDelayed(new AnimationStepRunner(this, 9), 200L);
                    if (!this.thirdStepAnswered) {
                        this.playVoice(promptTexts[6]);
                        this.durationMs2 = this.mainPlayer.getDuration();
                    }
                    return;
                case 3252:
                    this.answerTrail[2] = 4;
                    this.refreshChoices();
                    return;
                case 3260:
                    this.answerTrail[0] = 4;
                    this.answerState = 3261;
                    this.handler.postDelayed(new AnswerPlaybackStep(this, 13), 200L);
                    if (!this.secondStepAnswered) {
                        this.playVoice(promptTexts[5]);
                        this.durationMs2 = this.mainPlayer.getDuration();
                    }
                    return;
                case 3261:
                    this.answerTrail[1] = 11;
                    this.answerState = 3262;
                    this.handler.postDelayed(new AnswerPlaybackStep(this, 24), 200L);
                    if (!this.thirdStepAnswered) {
                        this.playVoice(promptTexts[6]);
                        this.durationMs2 = this.mainPlayer.getDuration();
                    }
                    return;
                case 3262:
                    this.answerTrail[2] = 11;
                    this.refreshChoices();
                    return;
                case 3270:
                    this.answerTrail[0] = 4;
                    this.answerState = 3271;
                    this.handler.postDelayed(new AnswerAnimStep(this, 27), 200L);
                    if (!this.secondStepAnswered) {
                        this.playVoice(promptTexts[5]);
                        this.durationMs2 = this.mainPlayer.getDuration();
                    }
                    return;
                case 3271:
                    this.answerTrail[1] = 11;
                    this.answerState = 3272;
                    this.handler.postDelayed(new StyleAnswerStepTask(this, 8), 200L);
                    if (!this.thirdStepAnswered) {
                        this.playVoice(promptTexts[6]);
                        this.durationMs2 = this.mainPlayer.getDuration();
                    }
                    return;
                case 3272:
                    this.answerTrail[2] = 11;
                    this.refreshChoices();
                    return;
                default:
                    return;
            }
        } else if (v == this.answerButton4) {
            state = this.answerState;
            if (state == 370) {
                this.answerKind = 4;
                if (ExamConstants.gradeLevel == 6) {
                    this.finishStage();
                    return;
                }
                this.shuffleComposers();
                return;
            }
            if (state == 372) {
                this.composerCorrect = choiceIds[3];
                this.finishStage();
                return;
            }
            // Apart from 370 and 372, this button answers only in state 382, where it uses
            // answerRow2[0].
            if (state != 382) {
                return;
            }
            if (this.partIndex == 3) {
                // The test is inverted compared with buttons 1 to 3, with the same outcome: a
                // first answer other than 1 goes to startPlayback, and a first answer of 1 falls
                // through to runPendingAction.
                if (this.answerLog[0] != 1) {
                    this.answerLog[2] = answerRow2[0];
                    this.startPlayback();
                    return;
                }
                this.answerLog[2] = answerRow2[0];
            } else {
                if (this.partIndex != 5) {
                    return;
                }
                this.answerLog[4] = answerRow2[0];
            }
        } else if (v == this.answerButton5) {
            if (this.answerState != 382) {
                return;
            }
            if (this.partIndex == 3) {
                if (this.answerLog[0] != 1) {
                    this.answerLog[2] = answerRow2[1];
                    this.startPlayback();
                    return;
                }
                this.answerLog[2] = answerRow2[1];
            } else {
                if (this.partIndex != 5) {
                    return;
                }
                this.answerLog[4] = answerRow2[1];
            }
        } else {
            // Any other view lands here and is taken as the sixth choice, answerRow2[2]. It acts
            // only in state 382.
            if (this.answerState != 382) {
                return;
            }
            if (this.partIndex == 3) {
                if (this.answerLog[0] != 1) {
                    this.answerLog[2] = answerRow2[2];
                    this.startPlayback();
                    return;
                }
                this.answerLog[2] = answerRow2[2];
            } else {
                if (this.partIndex != 5) {
                    return;
                }
                this.answerLog[4] = answerRow2[2];
            }
        }
        // Reached only by a break out of the switches, or by the last three button branches
        // running to the end. That happens only in state 382, at part 3 when answerLog[0] is 1, or
        // at part 5. Every other path returns before this line.
        this.runPendingAction();
    }
}

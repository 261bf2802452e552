package com.alrerio.abrsm8.feature;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alrerio.abrsm8.R;

import java.util.Random;

import base.BaseActivity;

import app.settings.ExamConstants;

import app.feature.steps.DynamicAnswerStepTask;
import app.feature.steps.ButtonRevealStep;
import app.feature.steps.AnswerStepTask;
import app.feature.steps.FeatureG45Sequence;
import app.feature.steps.FeatureG45Step;

public class FeatureG45 extends BaseActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, View.OnTouchListener {
    public static final int[] midChoices = new int[3];
    public static final int[] leftChoices = new int[3];
    public static final int[] rightChoices = new int[3];
    public Drawable buttonDrawable, iconDrawable, answerIcon;
    public Button ans01Corr01Button, ans01Play02Button, ans01Play03Button, answerButton1, answerButton42, answerButton5, answerButton6,
            answerButton7, answerButton8, answerButton9, ans02NineButton, buyMoreCloseButton, buyButton2,
            choiceButton1, choiceButton2, choiceButton3;
    public RelativeLayout answerLayout, overlayLayout, answerPanel, resultPanel, allDoneLayout;
    public ImageView answerImage, backgroundImage2, iconImage;
    public LottieAnimationView lottieAnimation;
    public ObjectAnimator fadeOutAnimator, fadeInAnimator;
    public final Handler handler;
    public int availableChoiceId, bufferIndex, questionType, layoutLevel, roundCount, attemptCount,
            secondButtonOffset, button1Moved, button2Moved, answerState, delayMillis, answerMode, extraRoundCount;
    public final int counterLimit, bufferCount;
    public final int[] wrongChoices, choiceTimes, displayedChoices, bonusAnswers, userAnswers;
    public static final int[] leftCounts = new int[3];
    public static final int[] midCounts = new int[3];
    public static final int[] articulationErrors = new int[3];
    public MenuItem menuItem;
    public TextView counterText2, promptText2, hintText3, instructionText2;

    /**
     * In part 1 the clip depends on the answer in userAnswers[3], and a value with no matching
     * branch plays nothing. The next step is still posted either way.
     */
    public static void announceRightChoiceOne(FeatureG45 feature){
        if(ExamConstants.partNumber == 1){
            if (feature.userAnswers[3] == 5){
                feature.playVoiceClip(partD4ClipFiles[33]);
            } else if (feature.userAnswers[3] == 6){
                feature.playVoiceClip(partD4ClipFiles[34]);
            }else if (feature.userAnswers[3] == 11){
                feature.playVoiceClip(partD4ClipFiles[37]);
            }
        }else {
            feature.playVoiceClip(partD4ClipFiles[28]);
        }
        // delayMillis is read only after initVoiceDelay(0) runs, so the posted step waits on
        // whatever that call leaves there.
        feature.initVoiceDelay(0);
        feature.handler.postDelayed(new AnswerStepTask(feature,23), feature.delayMillis);
    }

    /**
     * This checks userAnswers[1] in part 1 and then continues the answer steps at 28.
     */
    public static void announceMidChoice(FeatureG45 feature){
        if(ExamConstants.partNumber == 1){
            if (feature.userAnswers[1] == 1){
                feature.playVoiceClip(partD4ClipFiles[29]);
            } else if (feature.userAnswers[1] == 3){
                feature.playVoiceClip(partD4ClipFiles[30]);
            }else if (feature.userAnswers[1] == 4){
                feature.playVoiceClip(partD4ClipFiles[32]);
            }
        }else {
            feature.playVoiceClip(partD4ClipFiles[25]);
        }
        feature.initVoiceDelay(0);
        feature.handler.postDelayed(new AnswerStepTask(feature,28), feature.delayMillis);
    }

    /**
     * This checks userAnswers[2] in part 1 and hands off to sequence step 1.
     */
    public static void announceLeftChoice(FeatureG45 feature){
        if(ExamConstants.partNumber == 1){
            if (feature.userAnswers[2] == 7){
                feature.playVoiceClip(partD4ClipFiles[35]);
            }else if (feature.userAnswers[2] == 8){
                feature.playVoiceClip(partD4ClipFiles[36]);
            }else if (feature.userAnswers[2] == 11){
                feature.playVoiceClip(partD4ClipFiles[37]);
            }
        } else {
            feature.playVoiceClip(partD4ClipFiles[26]);
        }
        feature.initVoiceDelay(0);
        feature.handler.postDelayed(new FeatureG45Sequence(feature,1), feature.delayMillis);
    }

    /**
     * This checks userAnswers[3] like announceRightChoiceOne, but with other values and clips, and
     * then hands off to sequence step 5.
     */
    public static void announceRightChoiceTwo(FeatureG45 feature){
        if(ExamConstants.partNumber == 1){
            if (feature.userAnswers[3] == 1){
                feature.playVoiceClip(partD4ClipFiles[29]);
            } else if (feature.userAnswers[3] == 3){
                feature.playVoiceClip(partD4ClipFiles[31]);
            }else if (feature.userAnswers[3] == 4){
                feature.playVoiceClip(partD4ClipFiles[32]);
            }
        } else {
            feature.playVoiceClip(partD4ClipFiles[28]);
        }
        feature.initVoiceDelay(0);
        feature.handler.postDelayed(new FeatureG45Sequence(feature,5), feature.delayMillis);
    }

    /**
     * This slides answerButton1 off the right edge and stores in answerState the offset that later
     * puts it at the padded position.
     */
    public final void showFirstWrongCharacterAnswer() {
        System.out.println("!!! buttonAns1Out_character");
        hintText3.setText(getString(R.string.wrong_ans_msg14));
        button1Moved = 1;
        int answerButton1_currentX = ((RelativeLayout.LayoutParams) answerButton1.getLayoutParams()).leftMargin;
        // Translating by deviceWidth minus the left margin moves the left edge of the button
        // exactly to the screen edge.
        int answerButton1_targetX = deviceWidth - answerButton1_currentX;
        int answerButton1_padding = ((layoutLevel <= 3) ? 120 : 264);
        // This is the offset that puts the left edge at scale * padding. For example, a margin of
        // 300, scale 2 and padding 120 give -(300 - 240) = -60.
        answerState = -(answerButton1_currentX - ((int) (scale * (answerButton1_padding))));
        fadeInAnimator = ObjectAnimator.ofFloat(answerButton1, "translationX", 0, answerButton1_targetX);
        fadeInAnimator.setDuration(100);
        fadeInAnimator.start();
        // The step is posted at 150 ms, so it runs after the 100 ms slide has finished.
        handler.postDelayed(new ButtonRevealStep(this, answerButton1_targetX,1), 150);
    }

    public final void setupNextRound() {
        answerLayout.setVisibility(View.GONE);
        attemptCount = 1;

        if (answerMode == 6){
            shuffleChoices();
        } else if (answerMode == 7) {
            roundCount = 0;
            for (int i = 0; i < 3; i++) {
                choiceTimes[i] = 0;
                leftCounts[i] = 0;
                midCounts[i] = 0;
                articulationErrors[i] = 0;
            }

            for (int i = 0; i < 9; i++) {
                displayedChoices[i] = 0;
            }
            int randomStyle, randomStyleNo, answer1, answer2, answer3, bothd0_1correct,
                    checkLeftNotWrong, checkMidNotWrong, examWrong;

            randomStyle = bonusAnswers[0];
            randomStyleNo = bonusAnswers[1];
            // Each code is style * 100 + number, and all three correct answers share the style in
            // bonusAnswers[0]. For example, bonusAnswers {2, 4, 1, 7} gives 204, 201 and 207.
            answer1 = randomStyleNo + (100 * randomStyle);
            randomStyleNo = bonusAnswers[2];
            answer2 = randomStyleNo + (100 * randomStyle);
            randomStyleNo = bonusAnswers[3];
            answer3 = randomStyleNo + (100 * randomStyle);

            bothd0_1correct = 0;
            checkMidNotWrong = 0;
            checkLeftNotWrong = 0;
            examWrong = 0;

            // at most one value of each pair (102/204, 106/203, 406/110, 309/201) may be shown
            if ((answer1 == 102) || (answer1 == 204) || (answer2 == 102) || (answer2 == 204) || (answer3 == 102) || (answer3 == 204)) {
                bothd0_1correct = 1;
            }
            if ((answer1 == 106) || (answer1 == 203) || (answer2 == 106) || (answer2 == 203) || (answer3 == 106) || (answer3 == 203)) {
                checkMidNotWrong = 1;
            }

            if ((answer1 == 406) || (answer1 == 110) || (answer2 == 406) || (answer2 == 110) || (answer3 == 406) || (answer3 == 110)) {
                checkLeftNotWrong = 1;
            }

            if ((answer1 == 309) || (answer1 == 201) || (answer2 == 309) || (answer2 == 201) || (answer3 == 309) || (answer3 == 201)) {
                examWrong = 1;
            }

            Random rng = new Random();

            //generate 6 wrong answers
            for (int i = 0; i < 6; i++) {
                // Styles run from 1 to 4, and each style has its own number range: 1-11, 1-8, 1-9
                // and 1-12.
                randomStyle = rng.nextInt(4) + 1;

                if (randomStyle == 1) {
                    randomStyleNo = rng.nextInt(11) + 1;
                } else if (randomStyle == 2) {
                    randomStyleNo = rng.nextInt(8) + 1;
                } else if (randomStyle == 3) {
                    randomStyleNo = rng.nextInt(9) + 1;
                } else if (randomStyle == 4) {
                    randomStyleNo = rng.nextInt(12) + 1;
                } else {
                    randomStyleNo = 0;
                }

                int candidate = (randomStyle * 100) + randomStyleNo;

                if ((candidate != answer1) && (candidate != answer2) && (candidate != answer3)) {//check if equal to correct ans
                    int z = 0;

                    if ((bothd0_1correct == 1) && ((candidate == 102) || (candidate == 204))) {
                        z = 1;
                    }
                    if ((checkMidNotWrong == 1) && ((candidate == 106) || (candidate == 203))) {
                        z = 1;
                    }
                    if ((checkLeftNotWrong == 1) && ((candidate == 406) || (candidate == 110))) {
                        z = 1;
                    }
                    if ((examWrong == 1) && ((candidate == 309) || (candidate == 201))) {
                        z = 1;
                    }
                    // The duplicate check runs over all six slots of wrongChoices, not only the
                    // ones filled in this round.
                    if (z == 0) {
                        for (int j = 0; j < 6; j++) {
                            if (candidate == wrongChoices[j]) {
                                z = 1;
                            }
                        }
                    }

                    if (z == 0) {
                        wrongChoices[i] = candidate;

                        // An accepted candidate also sets its pair's flag, so later draws cannot
                        // bring in the other member of that pair.
                        if ((candidate == 102) || (candidate == 204)
                                || (bothd0_1correct == 1)) {
                            bothd0_1correct = 1;
                        }
                        if ((candidate == 106) || (candidate == 203)
                                || (checkMidNotWrong == 1)) {
                            checkMidNotWrong = 1;
                        }
                        if ((candidate == 406) || (candidate == 110)
                                || (checkLeftNotWrong == 1)) {
                            checkLeftNotWrong = 1;
                        }
                        if ((candidate == 309) || (candidate == 201)
                                || (examWrong == 1)) {
                            examWrong = 1;
                        }

                        System.out.println("!!! random wrong answer: " + candidate);

                    } else {
                        i--;
                    }
                } else {
                    i--;
                }
            }

            int x = 0;//for counting no. of correct ans generated
            int y = 0;//for counting no. of wrong ans generated
            // This fills the nine shown slots with the three correct codes and the six wrong ones
            // in random order. x never goes past 3 and y never past 6. Once y reaches 6, every
            // remaining slot must take a correct answer.
            for (int i = 0; i < 9; i++) {
                randomStyle = rng.nextInt(2);

                if (((randomStyle == 0) && (x < 3)) || (y == 6)) {
                    randomStyle = rng.nextInt(3) + 1;

                    if (randomStyle == 1) {
                        randomStyleNo = answer1;
                    } else if (randomStyle == 2) {
                        randomStyleNo = answer2;
                    } else if (randomStyle == 3) {
                        randomStyleNo = answer3;
                    } else {
                        randomStyleNo = 0;
                    }

                    // examWrong is reused from here on as an "already shown" flag, so it no longer
                    // holds the pair state.
                    examWrong = 0;//temp use as is equal

                    // displayedChoices was zeroed above, and every code is at least 101, so empty
                    // slots never match. A correct code that is already shown is redrawn through
                    // i--.
                    for (int j : displayedChoices) {
                        if (randomStyleNo == j) {
                            examWrong = 1;
                        }
                    }

                    if (examWrong == 0) {
                        displayedChoices[i] = randomStyleNo;
                        x++;
                    } else {
                        i--;
                    }
                } else {
                    displayedChoices[i] = wrongChoices[y];
                    y++;
                }
            }

            // Slots 0-2 go to the left column, 3-5 to the middle and 6-8 to the right. These
            // arrays are static, so their contents outlive this activity instance.
            for (int k = 0; k < 9; ++k) {
                if (k < 3) {
                    leftChoices[k] = displayedChoices[k];
                } else if (k < 6) {
                    midChoices[k - 3] = displayedChoices[k];
                } else {
                    rightChoices[k - 6] = displayedChoices[k];
                }
            }

            // The button order sets the columns: choiceButton1-3 are left, answerButton42/5/6 are
            // middle and answerButton7/8/9 are right.
            setStyleButtonText(choiceButton1, leftChoices[0]);
            setButtonLabel(availableChoiceId, 2, choiceButton1);
            System.out.println("!!! check choice index, styleLeftDisplay[0]:" + leftChoices[0] + "\n" + "!!! check choice index, availableChoiceTempId:" + availableChoiceId);
            setStyleButtonText(choiceButton2, leftChoices[1]);
            setButtonLabel(availableChoiceId, 2, choiceButton2);
            System.out.println("!!! check choice index, styleLeftDisplay[1]:" + leftChoices[1] + "\n" + "!!! check choice index, availableChoiceTempId:" + availableChoiceId);
            setStyleButtonText(choiceButton3, leftChoices[2]);
            setButtonLabel(availableChoiceId, 2, choiceButton3);
            System.out.println("!!! check choice index, styleLeftDisplay[2]:" + leftChoices[2] + "\n" + "!!! check choice index, availableChoiceTempId:" + availableChoiceId);
            setStyleButtonText(answerButton42, midChoices[0]);
            setButtonLabel(availableChoiceId, 2, answerButton42);
            System.out.println("!!! check choice index, styleMidDisplay[0]:" + midChoices[0] + "\n" + "!!! check choice index, availableChoiceTempId:" + availableChoiceId);

            setStyleButtonText(answerButton5, midChoices[1]);
            setButtonLabel(availableChoiceId, 2, answerButton5);
            System.out.println("!!! check choice index, styleMidDisplay[1]:" + midChoices[1] + "\n" + "!!! check choice index, availableChoiceTempId:" + availableChoiceId);
            setStyleButtonText(answerButton6, midChoices[2]);
            setButtonLabel(availableChoiceId, 2, answerButton6);
            System.out.println("!!! check choice index, styleMidDisplay[2]:" + midChoices[2] + "\n" + "!!! check choice index, availableChoiceTempId:" + availableChoiceId);
            setStyleButtonText(answerButton7, rightChoices[0]);
            setButtonLabel(availableChoiceId, 2, answerButton7);

            System.out.println("!!! check choice index, styleRightDisplay[0]:" + rightChoices[0] + "\n" + "!!! check choice index, availableChoiceTempId:" + availableChoiceId);
            setStyleButtonText(answerButton8, rightChoices[1]);
            setButtonLabel(availableChoiceId, 2, answerButton8);
            System.out.println("!!! check choice index, styleRightDisplay[1]:" + rightChoices[1] + "\n" + "!!! check choice index, availableChoiceTempId:" + availableChoiceId);
            setStyleButtonText(answerButton9, rightChoices[2]);
            setButtonLabel(availableChoiceId, 2, answerButton9);
            System.out.println("!!! check choice index, styleRightDisplay[2]:" + rightChoices[2] + "\n" + "!!! check choice index, availableChoiceTempId:" + availableChoiceId);


            // All nine choices start in the off style before the intro phase begins.
            setButtonOff(choiceButton1);
            setButtonOff(choiceButton2);
            setButtonOff(choiceButton3);
            setButtonOff(answerButton42);
            setButtonOff(answerButton5);
            setButtonOff(answerButton6);
            setButtonOff(answerButton7);
            setButtonOff(answerButton8);
            setButtonOff(answerButton9);

            startIntroPhase();//after shuffle

        }
    }

    /**
     * This is the same as the character version, but the padding is always 120 and the step passed
     * on is 4.
     */
    public final void showFirstWrongStyleAnswer() {
        System.out.println("!!! buttonAns1Out_style");
        hintText3.setText(getString(R.string.wrong_ans_msg14));
        button1Moved = 1;
        int answerButton1_currentX = ((RelativeLayout.LayoutParams) answerButton1.getLayoutParams()).leftMargin;
        int answerButton1_targetX = deviceWidth - answerButton1_currentX;
        answerState = -(answerButton1_currentX - ((int) (scale * (120))));
        fadeInAnimator = ObjectAnimator.ofFloat(answerButton1, "translationX", 0, answerButton1_targetX);
        fadeInAnimator.setDuration(100);
        fadeInAnimator.start();
        handler.postDelayed(new ButtonRevealStep(this, answerButton1_targetX,4), 150);
    }

    public final void enableChoiceButton(Button button){
        // Question type 36 counts against extraRoundCount (up to 3) and other types against
        // roundCount (up to 2). Past the limit the button keeps its current style.
        if (((questionType == 36) ? (extraRoundCount < 4) : (roundCount < 3))) {
            applySolidBackground(this, button, 51);
            button.setTextColor(Color.parseColor(getResources().getString(R.color.white_color)));
        }
    }

    /**
     * The first call moves answerButton1 into place just once. When layoutLevel is above 3, the
     * flag is set but the button is not moved.
     */
    public final void onSecondAnswerCharacter(int state, int targetX1, int targetX2) {
        System.out.println("!!! buttonAns2In_character");
        if (button1Moved == 0) {
            button1Moved = 1;
            if (layoutLevel <= 3) {
                int answerButton1_currentX = ((RelativeLayout.LayoutParams) answerButton1.getLayoutParams()).leftMargin;
                int answerButton1_targetX = -(answerButton1_currentX - ((int) (scale * (120))));
                fadeInAnimator = ObjectAnimator.ofFloat(answerButton1, "translationX", 0, answerButton1_targetX);
                fadeInAnimator.setDuration(100);
                fadeInAnimator.start();
            }
        }

        if (state == 1) {
            secondButtonOffset = ((int) (scale * (669)));
            // The keyframes 0, offset, offset, 0 spread over 200 ms slide the button out, hold it
            // there and bring it back. The step posted at 100 ms fires partway through.
            fadeOutAnimator = ObjectAnimator.ofFloat(ans02NineButton, "translationX", 0, secondButtonOffset, secondButtonOffset, 0);
            fadeOutAnimator.setDuration(200);
            fadeOutAnimator.start();
            handler.postDelayed(new DynamicAnswerStepTask(this,28), 100);
        } else {
            // When state is not 1, the caller supplies both ends of the slide.
            fadeOutAnimator = ObjectAnimator.ofFloat(ans02NineButton, "translationX", targetX1, targetX2);
            fadeOutAnimator.setDuration(100);
            fadeOutAnimator.start();
        }
    }

    public final void setButtonOff(Button button){
        System.out.println("!!! set off " + button.getText());
        applyStrokeBackground(this, button, 51);
        button.setTextColor(Color.parseColor(getResources().getString(R.color.secondary_text_color)));
    }

    /**
     * This is the same as onSecondAnswerCharacter, but answerButton1 moves for every layoutLevel
     * and the next step is FeatureG45Step 3.
     */
    public final void onSecondAnswerStyle(int state, int targetX1, int targetX2) {
        System.out.println("!!! buttonAns2In_style");
        if (button1Moved == 0) {
            button1Moved = 1;
            int answerButton1_currentX = ((RelativeLayout.LayoutParams) answerButton1.getLayoutParams()).leftMargin;
            int answerButton1_targetX = -(answerButton1_currentX - ((int) (scale * (120))));
            fadeInAnimator = ObjectAnimator.ofFloat(answerButton1, "translationX", 0, answerButton1_targetX);
            fadeInAnimator.setDuration(100);
            fadeInAnimator.start();
        }

        if (state == 1) {
            secondButtonOffset = ((int) (scale * (669)));
            fadeOutAnimator = ObjectAnimator.ofFloat(ans02NineButton, "translationX", 0, secondButtonOffset, secondButtonOffset, 0);
            fadeOutAnimator.setDuration(200);
            fadeOutAnimator.start();
            handler.postDelayed(new FeatureG45Step(this,3), 100);
        } else {
            fadeOutAnimator = ObjectAnimator.ofFloat(ans02NineButton, "translationX", targetX1, targetX2);
            fadeOutAnimator.setDuration(100);
            fadeOutAnimator.start();
        }
    }

    /**
     * This applies the same styling as enableChoiceButton, but without the round limit.
     */
    public final void setButtonOn(Button button){
        System.out.println("!!! set on " + button.getText());
        applySolidBackground(this, button, 51);
        button.setTextColor(Color.parseColor(getResources().getString(R.color.white_color)));//white
    }

    /**
     * This slides ans02NineButton off the right edge and keeps in secondButtonOffset the offset to
     * its padded position: 411 for layoutLevel up to 3, otherwise 555.
     */
    public final void showSecondWrongAnswer() {
        System.out.println("!!! buttonAns2Out_character");
        hintText3.setText(getString(R.string.wrong_ans_msg14));
        button2Moved = 1;
        int ans02NineButton_currentX = ((RelativeLayout.LayoutParams) ans02NineButton.getLayoutParams()).leftMargin;
        int ans02NineButton_targetX = deviceWidth - ans02NineButton_currentX;
        int ans02NineButton_padding = ((layoutLevel <= 3) ? 411 : 555);
        secondButtonOffset = -(ans02NineButton_currentX - ((int) (scale * (ans02NineButton_padding))));
        fadeOutAnimator = ObjectAnimator.ofFloat(ans02NineButton, "translationX", 0, ans02NineButton_targetX);
        fadeOutAnimator.setDuration(100);
        fadeOutAnimator.start();
        handler.postDelayed(new ButtonRevealStep(this, ans02NineButton_targetX,2), 150);
    }
}

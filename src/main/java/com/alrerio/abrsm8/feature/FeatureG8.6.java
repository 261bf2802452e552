package com.alrerio.abrsm8.feature;

import logging.DebugLog;

import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alrerio.abrsm8.R;

import app.base.ScaledActivity;

import app.settings.ExamConstants;
import app.feature.steps.TextureAnswerStep;
import app.feature.steps.AnswerButtonTask;
import app.feature.steps.AnimationStepG8;
import app.feature.steps.StructureStepRunnerG8;

/**
 * Sorting exercise screen. The static completion flags outlive a single instance of the activity
 * within the process, so the home screen reflects progress made earlier.
 */
public class FeatureG8 extends ScaledActivity implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, View.OnTouchListener {

    // Completion flags of the home screen options
    public static int characterProgressFlag;
    public static int option2Done;
    public static int option3Done;
    public static int option4Done;
    /**
     * Number of completed parts; it picks the home text, enables option5Button and decides whether
     * audio plays.
     */
    public static int partDCompletedCount;

    // Home screen option buttons
    public Button option3Button;
    public Button option4Button;
    public Button option5Button;
    public RelativeLayout answerPanel;
    public Drawable doneIcon;
    public TextView titleText;
    public TextView messageText;
    public RelativeLayout bottomLayout;
    public TextView answerText2;
    public TextView answerText3;
    public TextView answerText4;
    public RelativeLayout answerTrack;
    public Button actionButtonA;
    public Button actionButtonB;
    public Button actionButtonC;
    public Button actionButtonD;
    public RelativeLayout confirmLayer;
    public RelativeLayout extraLayer;
    public Button altChoiceButton1;
    public Button touchButton1;
    public Button altChoiceButton2;
    public Button panelButton1;
    public Button touchButton2;
    public Button altChoiceButton3;
    public Button panelButton2;
    public Button touchButton3;
    public Button altChoiceButton4;
    public RelativeLayout popupPanel;
    public Button touchButton4;
    public Button controlButton1;
    public ImageView popupBackground;
    public Button touchButton5;
    public Button controlButton2;
    public TextView popupTitleText;
    public Button touchButton6;
    public Button controlButton3;
    public TextView popupBodyText;
    public Button touchButton7;
    public Drawable wrongIcon;
    public ImageView popupImage;
    public Button touchButton8;
    public Drawable characterDrawable;
    public Button popupCloseButton;
    public Button touchButton9;
    public Drawable background;
    public RelativeLayout characterPanel;
    public RelativeLayout animationLayer;
    public Button ans1Button;
    public Button ans2Button;
    public TextView animationText;
    public Button ans3Button;
    public Button ans4Button;
    /**
     * Rebuilt by resetAnswerLayout: four buttons in character mode, three in style mode.
     */
    public Button[] answerButtons;
    public int answerOffset;
    public int ans2Offset;
    public LottieAnimationView animationView;
    public RelativeLayout answerLayout2;
    public ObjectAnimator ans1Animator;
    public ObjectAnimator ans2Animator;
    public RelativeLayout introPanel;
    public Button answerButtonOne;
    public Button answerButtonTwo;
    public Button bigAnswerButton;
    public RelativeLayout answerLayout3;
    public Button answerButtonThree;
    public Button answerButtonFour;
    public Button answerButtonFive;
    public Button answerButtonSix;
    public RelativeLayout contentRootLayout;
    public TextView instructionText2;
    public Button option1Button;
    public ImageView arrowImage;
    public Button option2Button;
    public RelativeLayout overlayLayout;

    // Scheduling handler
    public Handler handler = new Handler();

    // Working variables
    public int attemptCount = 0;
    /**
     * While true, schedulePrompt posts its delayed step.
     */
    public boolean answerLocked = false;
    /**
     * 0 until the first answer button has shifted this round, then 1.
     */
    public int ans1Moved = 0;
    public int ans2Moved = 0;
    public final int[] answerSlotValues;
    public final int[][] characterOrder2;
    /**
     * Number of character buttons filled; must not exceed 4.
     */
    public int answerLimit;
    public final int[][] styleOrder;
    /**
     * Number of style buttons filled; must not exceed 3.
     */
    public int currentPlayer;

    /**
     * The follow-up step is posted only while answerLocked is true, 300 ms later, on the
     * activity's handler.
     */
    public final void schedulePrompt() {
        if (answerLocked) {
            handler.postDelayed(new TextureAnswerStep(this, 28), 300L);
        }
    }

    public final void showHomeScreen() {
        // Hide the intro panel and show the home panel
        introPanel.setVisibility(View.GONE);
        answerLayout3.setVisibility(View.VISIBLE);
        bigAnswerButton.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        confirmLayer.setVisibility(View.GONE);
        answerLayout2.setVisibility(View.GONE);

        // Home screen text depends on how many parts are done
        if (partDCompletedCount == 0) {
            instructionText2.setText(getString(R.string.feature_g8_home_instruction_01));
            option5Button.setEnabled(false);
        } else {
            option5Button.setEnabled(true);
            if (partDCompletedCount <= 3) {
                instructionText2.setText(getString(R.string.feature_g8_home_instruction_02));
            } else {
                instructionText2.setText("");
            }
        }

        // update button layout
        if (characterProgressFlag == 1) {
            option1Button.setCompoundDrawables(doneIcon, null, null, null);
            // Padding scales with the screen and is truncated to int. With scale 1.5 this gives 90
            // on the left and 127 on the right.
            option1Button.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
            option1Button.setEnabled(false);
        }
        if (option2Done == 1) {
            option2Button.setCompoundDrawables(doneIcon, null, null, null);
            option2Button.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
            option2Button.setEnabled(false);
        }
        if (option3Done == 1) {
            option3Button.setCompoundDrawables(doneIcon, null, null, null);
            option3Button.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
            option3Button.setEnabled(false);
        }
        if (option4Done == 1) {
            option4Button.setCompoundDrawables(doneIcon, null, null, null);
            option4Button.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
            option4Button.setEnabled(false);
        }

        if (partDCompletedCount <= 3) {
            playQuestionAudio("partD8Question2.mp3");
        }
        // The root is made visible only after every child has been set, so the old state is never
        // shown.
        contentRootLayout.setVisibility(View.VISIBLE);
    }

    public final void restoreSortPanels() {
        overlayLayout.setVisibility(View.GONE);
        answerPanel.setVisibility(View.INVISIBLE);
        extraLayer.setVisibility(View.INVISIBLE);

        // Move the choice buttons from the answer panel back to their own layers
        ViewParent parent = actionButtonA.getParent();
        ViewGroup group = answerPanel;
        // Only buttons currently inside answerPanel are moved. A view can have only one parent, so
        // each is removed before addView, which would otherwise throw IllegalStateException.
        if (parent == group) {
            group.removeView(actionButtonA);
            answerTrack.addView(actionButtonA);
        }
        parent = altChoiceButton1.getParent();
        if (parent == group) {
            group.removeView(altChoiceButton1);
            extraLayer.addView(altChoiceButton1);
        }
        parent = actionButtonB.getParent();
        if (parent == group) {
            group.removeView(actionButtonB);
            answerTrack.addView(actionButtonB);
        }
        parent = altChoiceButton2.getParent();
        if (parent == group) {
            group.removeView(altChoiceButton2);
            extraLayer.addView(altChoiceButton2);
        }
        parent = actionButtonC.getParent();
        if (parent == group) {
            group.removeView(actionButtonC);
            answerTrack.addView(actionButtonC);
        }
        parent = altChoiceButton3.getParent();
        if (parent == group) {
            group.removeView(altChoiceButton3);
            extraLayer.addView(altChoiceButton3);
        }
        parent = actionButtonD.getParent();
        if (parent == group) {
            group.removeView(actionButtonD);
            answerTrack.addView(actionButtonD);
        }
        parent = altChoiceButton4.getParent();
        if (parent == group) {
            group.removeView(altChoiceButton4);
            extraLayer.addView(altChoiceButton4);
        }

        // Bring the answer texts back into the answer panel
        if (answerText2.getParent() == answerTrack) {
            answerTrack.removeView(answerText2);
            answerPanel.addView(answerText2);
        }
        if (answerText2.getParent() == extraLayer) {
            extraLayer.removeView(answerText2);
            answerPanel.addView(answerText2);
        }
        if (answerText3.getParent() == extraLayer) {
            extraLayer.removeView(answerText3);
            answerPanel.addView(answerText3);
        }
        if (answerText3.getParent() == answerTrack) {
            answerTrack.removeView(answerText3);
            answerPanel.addView(answerText3);
        }

        actionButtonA.setVisibility(View.VISIBLE);
        actionButtonB.setVisibility(View.VISIBLE);
        actionButtonC.setVisibility(View.VISIBLE);
        // Only three choice pairs are shown after a restore; the fourth pair is hidden.
        actionButtonD.setVisibility(View.GONE);
        altChoiceButton1.setVisibility(View.VISIBLE);
        altChoiceButton2.setVisibility(View.VISIBLE);
        altChoiceButton3.setVisibility(View.VISIBLE);
        altChoiceButton4.setVisibility(View.GONE);
        answerText3.setVisibility(View.VISIBLE);
        resetChoiceButton(altChoiceButton1);
        resetChoiceButton(altChoiceButton2);
        resetChoiceButton(altChoiceButton3);
        resetChoiceButton(altChoiceButton4);
    }

    public final void attachTouchListeners() {
        // All these buttons route their touches to this activity's onTouch.
        touchButton1.setOnTouchListener(this);
        touchButton2.setOnTouchListener(this);
        touchButton3.setOnTouchListener(this);
        touchButton4.setOnTouchListener(this);
        touchButton5.setOnTouchListener(this);
        touchButton6.setOnTouchListener(this);
        touchButton7.setOnTouchListener(this);
        touchButton8.setOnTouchListener(this);
        touchButton9.setOnTouchListener(this);
        answerButtonOne.setOnTouchListener(this);
        answerButtonTwo.setOnTouchListener(this);
        answerButtonThree.setOnTouchListener(this);
        answerButtonFour.setOnTouchListener(this);
        answerButtonFive.setOnTouchListener(this);
        answerButtonSix.setOnTouchListener(this);
    }

    public final void resetWrongAnswerAnimation() {
        System.out.println("!!! resetWrongAnswerAnimation");
        // clearAnimation stops only view animations. ObjectAnimator instances started elsewhere
        // keep running.
        extraLayer.clearAnimation();
        answerTrack.clearAnimation();

        extraLayer.setVisibility(View.INVISIBLE);
        // answerTrack is raised in z-order before being hidden, so it draws above extraLayer when
        // shown again.
        answerTrack.bringToFront();
        answerTrack.setVisibility(View.INVISIBLE);
        answerPanel.setVisibility(View.VISIBLE);
    }

    public final void animateAnswer1In(int startX, int endX) {
        System.out.println("!!! buttonAns1In");

        // Moves the first button between startX and endX in 100 ms; the values are in pixels.
        ans1Animator = ObjectAnimator.ofFloat(ans1Button, "translationX", new float[]{startX, endX});
        ans1Animator.setDuration(100);
        ans1Animator.start();
    }

    public final void animateAnswer1OutCharacter() {
        System.out.println("!!! buttonAns1Out_character");

        messageText.setText(getString(R.string.wrong_ans_msg14));
        this.ans1Moved = 1;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ans1Button.getLayoutParams();
        // toX moves the button's left edge to the right edge of the screen. With deviceWidth 1080
        // and leftMargin 411, toX is 669.
        int toX = deviceWidth - params.leftMargin;
        // This offset brings the button's left edge to 264 * scale, or 120 * scale when
        // answerLimit is 3 or less. These match the first-column positions passed to
        // setButtonLayoutTextSize in resetAnswerLayout. For example, scale 1 with leftMargin 555
        // gives -(555 - 264) = -291. It is stored for the task below; the slide itself uses toX.
        int translationDistance = -(params.leftMargin - (int) (264 * scale));
        if (answerLimit <= 3) {
            translationDistance = -(params.leftMargin - (int) (120 * scale));
        }
        answerOffset = translationDistance;
        ans1Animator = ObjectAnimator.ofFloat(ans1Button, "translationX", new float[]{0f, toX});
        ans1Animator.setDuration(100);
        ans1Animator.start();
        // The task is posted at 150 ms, after the 100 ms slide-out has finished. Its last argument
        // is 0 here and 3 in the style variant.
        handler.postDelayed(new AnswerButtonTask(this, toX, 0), 150);
    }

    public final void setupTwoButtonsLeft(Button a, Button b) {
        // a is marked wrong with a red background and wrongIcon; b gets an orange background. Both
        // need drawables with bounds already set.
        ScaledActivity.applyRedBackground(this, a, 105f);
        a.setCompoundDrawables(wrongIcon, null, null, null);
        a.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);

        ScaledActivity.applyOrangeBackground(this, b, 105f);
        b.setCompoundDrawables(background, null, null, null);
        b.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
    }

    public final void animateAnswer1OutStyle() {
        System.out.println("!!! buttonAns1Out_style");
        messageText.setText(getString(R.string.wrong_ans_msg14));
        this.ans1Moved = 1;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ans1Button.getLayoutParams();
        int toX = deviceWidth - params.leftMargin;
        int translationDistance = -(params.leftMargin - (int) (120 * scale));
        answerOffset = translationDistance;
        ans1Animator = ObjectAnimator.ofFloat(ans1Button, "translationX", new float[]{0f, toX});
        ans1Animator.setDuration(100);
        ans1Animator.start();
        // Same as the character variant, but always uses 120 * scale and tags the follow-up task
        // with 3.
        handler.postDelayed(new AnswerButtonTask(this, toX, 3), 150);
    }

    public final void setCharacterButtonText(Button targetButton, int character) {
        String[] characters = ExamConstants.topicNames;
        String text;
        // Codes 1–26 and 28 select the entry at code minus one, 27 and 29–34 jump to entries
        // 56–62, and 101–135 select entries between 28 and 88, so the index is not a plain
        // function of the code. attemptCount is set to the same index that is shown. An unlisted
        // code returns early, so neither the text nor attemptCount changes.
        switch (character) {
            case 1:
                attemptCount = 0;
                text = characters[0];
                break;
            case 2:
                attemptCount = 1;
                text = characters[1];
                break;
            case 3:
                attemptCount = 2;
                text = characters[2];
                break;
            case 4:
                attemptCount = 3;
                text = characters[3];
                break;
            case 5:
                attemptCount = 4;
                text = characters[4];
                break;
            case 6:
                attemptCount = 5;
                text = characters[5];
                break;
            case 7:
                attemptCount = 6;
                text = characters[6];
                break;
            case 8:
                attemptCount = 7;
                text = characters[7];
                break;
            case 9:
                attemptCount = 8;
                text = characters[8];
                break;
            case 10:
                attemptCount = 9;
                text = characters[9];
                break;
            case 11:
                attemptCount = 10;
                text = characters[10];
                break;
            case 12:
                attemptCount = 11;
                text = characters[11];
                break;
            case 13:
                attemptCount = 12;
                text = characters[12];
                break;
            case 14:
                attemptCount = 13;
                text = characters[13];
                break;
            case 15:
                attemptCount = 14;
                text = characters[14];
                break;
            case 16:
                attemptCount = 15;
                text = characters[15];
                break;
            case 17:
                attemptCount = 16;
                text = characters[16];
                break;
            case 18:
                attemptCount = 17;
                text = characters[17];
                break;
            case 19:
                attemptCount = 18;
                text = characters[18];
                break;
            case 20:
                attemptCount = 19;
                text = characters[19];
                break;
            case 21:
                attemptCount = 20;
                text = characters[20];
                break;
            case 22:
                attemptCount = 21;
                text = characters[21];
                break;
            case 23:
                attemptCount = 22;
                text = characters[22];
                break;
            case 24:
                attemptCount = 23;
                text = characters[23];
                break;
            case 25:
                attemptCount = 24;
                text = characters[24];
                break;
            case 26:
                attemptCount = 25;
                text = characters[25];
                break;
            case 27:
                attemptCount = 56;
                text = characters[56];
                break;
            case 28:
                attemptCount = 27;
                text = characters[27];
                break;
            case 29:
                attemptCount = 57;
                text = characters[57];
                break;
            case 30:
                attemptCount = 58;
                text = characters[58];
                break;
            case 31:
                attemptCount = 59;
                text = characters[59];
                break;
            case 32:
                attemptCount = 60;
                text = characters[60];
                break;
            case 33:
                attemptCount = 61;
                text = characters[61];
                break;
            case 34:
                attemptCount = 62;
                text = characters[62];
                break;
            case 101:
                attemptCount = 28;
                text = characters[28];
                break;
            case 102:
                attemptCount = 29;
                text = characters[29];
                break;
            case 103:
                attemptCount = 63;
                text = characters[63];
                break;
            case 104:
                attemptCount = 64;
                text = characters[64];
                break;
            case 105:
                attemptCount = 65;
                text = characters[65];
                break;
            case 106:
                attemptCount = 33;
                text = characters[33];
                break;
            case 107:
                attemptCount = 34;
                text = characters[34];
                break;
            case 108:
                attemptCount = 35;
                text = characters[35];
                break;
            case 109:
                attemptCount = 36;
                text = characters[36];
                break;
            case 110:
                attemptCount = 37;
                text = characters[37];
                break;
            case 111:
                attemptCount = 66;
                text = characters[66];
                break;
            case 112:
                attemptCount = 39;
                text = characters[39];
                break;
            case 113:
                attemptCount = 40;
                text = characters[40];
                break;
            case 114:
                attemptCount = 67;
                text = characters[67];
                break;
            case 115:
                attemptCount = 68;
                text = characters[68];
                break;
            case 116:
                attemptCount = 69;
                text = characters[69];
                break;
            case 117:
                attemptCount = 70;
                text = characters[70];
                break;
            case 118:
                attemptCount = 71;
                text = characters[71];
                break;
            case 119:
                attemptCount = 72;
                text = characters[72];
                break;
            case 120:
                attemptCount = 73;
                text = characters[73];
                break;
            case 121:
                attemptCount = 74;
                text = characters[74];
                break;
            case 122:
                attemptCount = 75;
                text = characters[75];
                break;
            case 123:
                attemptCount = 76;
                text = characters[76];
                break;
            case 124:
                attemptCount = 77;
                text = characters[77];
                break;
            case 125:
                attemptCount = 78;
                text = characters[78];
                break;
            case 126:
                attemptCount = 79;
                text = characters[79];
                break;
            case 127:
                attemptCount = 80;
                text = characters[80];
                break;
            case 128:
                attemptCount = 81;
                text = characters[81];
                break;
            case 129:
                attemptCount = 82;
                text = characters[82];
                break;
            case 130:
                attemptCount = 83;
                text = characters[83];
                break;
            case 131:
                attemptCount = 84;
                text = characters[84];
                break;
            case 132:
                attemptCount = 85;
                text = characters[85];
                break;
            case 133:
                attemptCount = 86;
                text = characters[86];
                break;
            case 134:
                attemptCount = 87;
                text = characters[87];
                break;
            case 135:
                attemptCount = 88;
                text = characters[88];
                break;
            default:
                return;
        }
        targetButton.setText(text);
    }

    public final void animateAnswer2InCharacter(int highlightIndex, int startX, int endX) {
        System.out.println("!!! buttonAns2In_character");
        // ans1Moved makes the first button shift at most once per round; resetAnswerLayout clears
        // it. Here the shift to 120 * scale only happens when answerLimit is 3 or less. The style
        // variant always shifts.
        if (ans1Moved == 0) {
            ans1Moved = 1;
            if (answerLimit <= 3) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ans1Button.getLayoutParams();
                int translationDistance = -(params.leftMargin - (int) (120 * scale));
                ans1Animator = ObjectAnimator.ofFloat(ans1Button, "translationX", new float[]{0f, translationDistance});
                ans1Animator.setDuration(100);
                ans1Animator.start();
            }

        }
        if (highlightIndex == 1) {
            ans2Offset = (int) (669 * scale);
            int offset = ans2Offset;
            // The keyframes move the button out by 669 * scale, hold it there, and bring it back
            // over 200 ms. At the 100 ms point the step below fires while the button still sits at
            // the offset, since the default ease is symmetric about the midpoint.
            ans2Animator = ObjectAnimator.ofFloat(ans2Button, "translationX", new float[]{0f, offset, offset, 0f});
            ans2Animator.setDuration(200);
            ans2Animator.start();
            handler.postDelayed(new AnimationStepG8(this, 8), 100);
        } else {
            ans2Animator = ObjectAnimator.ofFloat(ans2Button, "translationX", new float[]{(float) startX, (float) endX});
            ans2Animator.setDuration(100);
            ans2Animator.start();
        }
    }

    public final void resetAnswerLayout(int characterCount, int styleCount) {
        this.ans1Moved = 0;
        this.ans2Moved = 0;
        // Any count of 3 or less other than 1 or 2, including 0, takes the three-button layout.
        // Only counts above 3 make ans4Button visible again.
        if (characterCount <= 3) {
            if (characterCount == 1) {
                System.out.println("!!! _sortCharacterStyleCount == 1");
                ScaledActivity.setButtonLayoutTextSize(ans1Button, 39, 474, 411, 261, 261);
                ans2Button.setVisibility(View.INVISIBLE);
                ans3Button.setVisibility(View.INVISIBLE);
            } else if (characterCount != 2) {
                System.out.println("!!! _sortCharacterStyleCount == 3");
                ScaledActivity.setButtonLayoutTextSize(ans1Button, 39, 474, 120, 261, 261);
                ScaledActivity.setButtonLayoutTextSize(ans2Button, 39, 474, 411, 261, 261);
                ScaledActivity.setButtonLayoutTextSize(ans3Button, 39, 474, 702, 261, 261);
            } else {
                System.out.println("!!! _sortCharacterStyleCount == 2");
                ScaledActivity.setButtonLayoutTextSize(ans1Button, 39, 474, 264, 261, 261);
                ScaledActivity.setButtonLayoutTextSize(ans2Button, 39, 474, 555, 261, 261);
                ans3Button.setVisibility(View.INVISIBLE);
            }
            ans4Button.setVisibility(View.INVISIBLE);
        } else {
            System.out.println("!!! _sortCharacterStyleCount == 4");
            ScaledActivity.setButtonLayoutTextSize(ans1Button, 39, 372, 264, 261, 261);
            ScaledActivity.setButtonLayoutTextSize(ans2Button, 39, 372, 555, 261, 261);
            ScaledActivity.setButtonDefaultLayout(ans3Button, 372, 291, 264);
            ScaledActivity.setButtonDefaultLayout(ans4Button, 372, 291, 555);
            ans4Button.setVisibility(View.VISIBLE);
        }
        System.out.println("!!! button9AnswerReset");
        // Title and message are laid out the same way whatever the count.
        ScaledActivity.setRelativeTextLayout(titleText, 57, 78, 0, 0, 0);
        ScaledActivity.setRelativeTextLayout(messageText, 48, 186, 0, 0, 0);
        titleText.setText(getString(styleCount == 6 ? R.string.feature_section_06 : R.string.feature_section_07));
        messageText.setText(getString(R.string.wrong_ans_msg13));
        answerText2.setVisibility(View.GONE);
        answerText3.setVisibility(View.GONE);
        answerText4.setVisibility(View.GONE);
        answerTrack.setVisibility(View.GONE);
        extraLayer.setVisibility(View.GONE);
        answerPanel.setVisibility(View.VISIBLE);
        // styleCount 6 fills the buttons from characterOrder2. Any other value fills at most three
        // buttons from styleOrder. The same test chooses the title string.
        if (styleCount == 6) {
            this.answerButtons = new Button[]{ans1Button, ans2Button, ans3Button, ans4Button};
            // answerLimit must not exceed 4 here, or answerButtons[x] throws
            // ArrayIndexOutOfBoundsException. currentPlayer in the other branch must not exceed 3.
            for (int x = 0; x < answerLimit; x++) {
                DebugLog.printValue("!!! x (char): ", x, System.out);
                ScaledActivity.applyRoundedButtonBackground(this, this.answerButtons[x], 51f);
                // setCharacterButtonText must run before applyButtonText, because it sets the
                // attemptCount read on the next line. If the code is unlisted, the previous
                // button's attemptCount is passed on unchanged.
                setCharacterButtonText(this.answerButtons[x], this.characterOrder2[x][0]);
                Button button = this.answerButtons[x];
                applyButtonText(this.attemptCount, 1, button);
            }
        } else {
            this.answerButtons = new Button[]{ans1Button, ans2Button, ans3Button};
            for (int x2 = 0; x2 < this.currentPlayer; x2++) {
                DebugLog.printValue("!!! x (style): ", x2, System.out);
                ScaledActivity.applyRoundedButtonBackground(this, this.answerButtons[x2], 51f);
                setStyleText(this.answerButtons[x2], this.styleOrder[x2][0]);
                Button button2 = this.answerButtons[x2];
                applyButtonText(this.attemptCount, 2, button2);
            }
        }
        characterPanel.setVisibility(View.VISIBLE);
    }

    public final void animateAnswer2InStyle(int highlightIndex, int startX, int endX) {
        System.out.println("!!! buttonAns2In_style");
        if (ans1Moved == 0) {
            ans1Moved = 1;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ans1Button.getLayoutParams();
            int offSet = -(params.leftMargin - (int) (120 * scale));
            ans1Animator = ObjectAnimator.ofFloat(ans1Button, "translationX", new float[]{0f, offSet});
            ans1Animator.setDuration(100);
            ans1Animator.start();
        }
        if (highlightIndex == 1) {
            ans2Offset = (int) (669 * scale);
            int offSet = ans2Offset;
            ans2Animator = ObjectAnimator.ofFloat(ans2Button, "translationX", new float[]{0f, offSet, offSet, 0f});
            ans2Animator.setDuration(200);
            ans2Animator.start();
            handler.postDelayed(new StructureStepRunnerG8(this, 23), 100);
        } else {
            ans2Animator = ObjectAnimator.ofFloat(ans2Button, "translationX", new float[]{(float) startX, (float) endX});
            ans2Animator.setDuration(100);
            ans2Animator.start();
        }
    }

    public final void moveButtonToPanel(Button source, Button disable) {
        ScaledActivity.applySolidBackground(this, source, 105f);
        source.setCompoundDrawables(this.characterDrawable, null, null, null);
        source.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
        source.setVisibility(View.VISIBLE);
        // removeView does nothing if source is not a child of answerTrack. addView then throws if
        // source still has another parent.
        this.answerTrack.removeView(source);
        answerPanel.addView(source);
        // The paired button is hidden rather than removed, so it keeps its place in its layout.
        disable.setVisibility(View.INVISIBLE);
    }
}

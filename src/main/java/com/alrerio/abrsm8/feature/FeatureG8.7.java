package com.alrerio.abrsm8.feature;

import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrerio.abrsm8.R;

import java.io.PrintStream;

import base.BaseActivity;

import app.settings.ExamConstants;
import steps.TextureAnswerRunnable;
import app.feature.steps.AnswerButtonTask;
import steps.ListenAgainRunnable;
import steps.ResetStepG8;
import steps.StructureStepRunnable;
import steps.AnswerResultRunnable;

/**
 * Drives the answer buttons. It slides them off or across the screen, fills their text from
 * ExamConstants and chains each next step through handler. It also listens for MediaPlayer
 * prepared and completion events and for touches.
 */
public class FeatureG8 extends BaseActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, View.OnTouchListener {
    public RelativeLayout answerPanel;
    public TextView messageText;
    public TextView answerText4;
    public Button actionButtonC;
    public Button actionButtonD;
    public RelativeLayout extraLayer;
    public Button altChoiceButton3;
    public Button altChoiceButton4;
    public ImageView buyMoreBackground;
    public TextView allDoneMsg01;
    public Drawable wrongIcon;
    public Drawable characterDrawable;
    public Drawable background;
    public Button allDoneButton;
    public RelativeLayout stylePanel;
    public RelativeLayout characterPanel;
    public Button ans1Button;
    public ImageView allDoneImage;
    public Button ans2Button;
    public TextView resultText;
    public Button ans3Button;
    public ImageView allDoneBadge;
    public Button optionButton;
    public Button allDoneCloseButton;
    public RelativeLayout rootLayout;
    public Button[] answerButtons;
    public Button extraButton;
    public int answerOffset;
    public int ans2Offset;
    public int ans3Offset;
    public ObjectAnimator ans1Animator;
    public TextView answerPromptText;
    public ObjectAnimator ans2Animator;
    public int charIndex;
    public ObjectAnimator ans3Animator;
    public int answerCount;
    public RelativeLayout ans1Panel;
    /**
     * A Handler built without a Looper binds to the thread that constructs the activity, so the
     * posted steps run on the UI thread and may touch views.
     */
    public Handler handler = new Handler();
    public int attemptCount = 0;
    public int ans1Moved = 0;
    public int ans2Moved = 0;
    public int ans3State = 0;
    public int animationDelay = 2250;
    public final int[] answerSlotValues;
    public final int[] characterOrder;
    public int answerLimit;
    public final int[] leftoverB;

    public final void slideAns2OutCharacter() {
        System.out.println("!!! buttonAns2Out_character");
        TextView textView = this.messageText;
        textView.setText(getString(R.string.wrong_ans_msg14));
        this.ans2Moved = 1;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.ans2Button.getLayoutParams();
        // Translating by deviceWidth minus the left margin puts the button's left edge at the
        // screen's right edge, so the button slides fully off-screen. For example, deviceWidth
        // 1080 and leftMargin 600 give 480 px.
        int distance = deviceWidth - params.leftMargin;
        float targetX;
        if (this.answerLimit <= 3) {
            targetX = 411.0F;
        } else {
            targetX = 555.0F;
        }

        // ans2Offset is the translation that would place the button at the target x (411 or 555,
        // scaled). It is stored apart from the off-screen slide distance. For example, with scale
        // 2 and leftMargin 300, it is -(300 - 822) = 522.
        this.ans2Offset = -(params.leftMargin - (int)(scale * targetX));
        this.ans2Animator = ObjectAnimator.ofFloat(this.ans2Button, "translationX", new float[]{0.0F, (float)distance});
        this.ans2Animator.setDuration(100L);
        this.ans2Animator.start();
        // The 150 ms delay outlasts the 100 ms animation, so the task runs after the button has
        // left the screen.
        this.handler.postDelayed(new AnswerButtonTask(this, distance, 1), 150);
    }

    public final void layoutAns2CharacterButton(Button button) {
        applySolidBackground(this, button, 105.0F);
        // setCompoundDrawables draws with the drawable's own bounds, so characterDrawable must
        // have its bounds set beforehand or it will not show.
        button.setCompoundDrawables(this.characterDrawable, (Drawable)null, (Drawable)null, (Drawable)null);
        float factor = scale;
        // Left and right padding are 60 and 85 scaled, so 120 and 170 px at scale 2. This leaves
        // room for the icon on the left.
        button.setPadding((int)(60.0F * factor), 0, (int)(85.0F * factor), 0);
        button.setVisibility(0);
    }

    public final void slideAns2OutStyle() {
        System.out.println("!!! buttonAns2Out_style");
        TextView textView = this.messageText;
        textView.setText(this.getString(R.string.wrong_ans_msg14));
        this.ans2Moved = 1;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.ans2Button.getLayoutParams();
        int distance = deviceWidth - params.leftMargin;
        this.ans2Offset = -(params.leftMargin - (int)(scale * 411.0F));
        this.ans2Animator = ObjectAnimator.ofFloat(this.ans2Button, "translationX", new float[]{0.0F, (float)distance});
        this.ans2Animator.setDuration(100L);
        this.ans2Animator.start();
        Runnable task = new AnswerButtonTask(this, distance, 4);
        this.handler.postDelayed(task, 150L);
    }

    public final void layoutAns2StyleButton(Button button) {
        applyOrangeBackground(this, button, 105.0F);
        button.setCompoundDrawables(this.background, (Drawable)null, (Drawable)null, (Drawable)null);
        float factor = scale;
        button.setPadding((int)(60.0F * factor), 0, (int)(85.0F * factor), 0);
        button.setVisibility(0);
    }

    public final void showAns2Character() {
        System.out.println("!!! buttonAns2Show_character");
        TextView textView = this.messageText;
        textView.setText(this.getString(R.string.wrong_ans_msg14));
        this.ans2Moved = 1;
        setButtonLayoutTextSize(this.ans2Button, 39, 474, 411, 261, 261);
        applyOrangeBackground(this.getApplicationContext(), this.ans2Button, 51.0F);
        Button button = this.ans2Button;
        // characterOrder is read at charIndex, which is advanced only after use, so each call
        // takes the next entry. charIndex must stay below characterOrder.length. attemptCount is
        // read only after setCharacterButtonText has run.
        int value = this.characterOrder[this.charIndex];
        this.setCharacterButtonText(button, value);
        button = this.ans2Button;
        value = this.attemptCount;
        this.applyButtonText(value, 1, button);
        this.charIndex++;
        Runnable task = new TextureAnswerRunnable(this, 17);
        this.handler.postDelayed(task, 50L);
    }

    /**
     * Structure ids map to consecutive indices of ExamConstants.instructionTexts: 101 to 103 go to
     * 0 to 2, 201 to 205 to 3 to 7, and 301 to 306 to 8 to 13. The index is also written to
     * attemptCount. An unknown id returns without touching the button or attemptCount.
     */
    public final void setStructureText(Button button, int structureIdx) {
        String[] texts = ExamConstants.instructionTexts;
        PrintStream out = System.out;
        StringBuilder builder = new StringBuilder();
        out.println(builder.append("!!! structureIdx: ").append(structureIdx).toString());
        String text;
        switch(structureIdx) {
            case 101:
                this.attemptCount = 0;
                text = texts[0];
                break;
            case 102:
                this.attemptCount = 1;
                text = texts[1];
                break;
            case 103:
                this.attemptCount = 2;
                text = texts[2];
                break;
            case 201:
                this.attemptCount = 3;
                text = texts[3];
                break;
            case 202:
                this.attemptCount = 4;
                text = texts[4];
                break;
            case 203:
                this.attemptCount = 5;
                text = texts[5];
                break;
            case 204:
                this.attemptCount = 6;
                text = texts[6];
                break;
            case 205:
                this.attemptCount = 7;
                text = texts[7];
                break;
            case 301:
                this.attemptCount = 8;
                text = texts[8];
                break;
            case 302:
                this.attemptCount = 9;
                text = texts[9];
                break;
            case 303:
                this.attemptCount = 10;
                text = texts[10];
                break;
            case 304:
                this.attemptCount = 11;
                text = texts[11];
                break;
            case 305:
                this.attemptCount = 12;
                text = texts[12];
                break;
            case 306:
                this.attemptCount = 13;
                text = texts[13];
                break;
            default:
                return;
        }
        button.setText(text);
    }

    public final void showAns2Style() {
        System.out.println("!!! buttonAns2Show_style");
        TextView textView = this.messageText;
        textView.setText(this.getString(R.string.wrong_ans_msg14));
        this.ans2Moved = 1;
        setButtonLayoutTextSize(this.ans2Button, 39, 474, 411, 261, 261);
        applyOrangeBackground(this.getApplicationContext(), this.ans2Button, 51.0F);
        Button button = this.ans2Button;
        int[] order = this.leftoverB;
        int index = this.answerCount;
        // setStyleText writes attemptCount, so it must run before attemptCount is read below.
        // Reordering these lines would pass the previous answer's index to applyButtonText.
        // answerCount must be below leftoverB.length, and it is advanced only after use.
        this.setStyleText(button, order[index]);
        int selected = this.attemptCount;
        this.applyButtonText(selected, 2, this.ans2Button);
        this.answerCount++;
        Runnable task = new StructureStepRunnable(this, 2);
        this.handler.postDelayed(task, 50L);
    }

    /**
     * Maps a style id to an index in ExamConstants.questionLabels and writes that index to
     * attemptCount before setting the text. The mapping is not contiguous: 112 and 113 go to 40
     * and 41, 207 to 42 rather than 17, 309 and 310 to 43 and 44, 402 to 45, and 411 to 414 to 46
     * to 49. Indices 17, 27, 29, 38 and 39 are never chosen. An unknown id returns early and
     * leaves both the button text and attemptCount unchanged.
     */
    public final void setStyleText(Button button, int styleIdx) {
        String[] textArray = ExamConstants.questionLabels;
        String textToSet;
        switch (styleIdx) {
            case 101:
                attemptCount = 0;
                textToSet = textArray[0];
                break;
            case 102:
                attemptCount = 1;
                textToSet = textArray[1];
                break;
            case 103:
                attemptCount = 2;
                textToSet = textArray[2];
                break;
            case 104:
                attemptCount = 3;
                textToSet = textArray[3];
                break;
            case 105:
                attemptCount = 4;
                textToSet = textArray[4];
                break;
            case 106:
                attemptCount = 5;
                textToSet = textArray[5];
                break;
            case 107:
                attemptCount = 6;
                textToSet = textArray[6];
                break;
            case 108:
                attemptCount = 7;
                textToSet = textArray[7];
                break;
            case 109:
                attemptCount = 8;
                textToSet = textArray[8];
                break;
            case 110:
                attemptCount = 9;
                textToSet = textArray[9];
                break;
            case 111:
                attemptCount = 10;
                textToSet = textArray[10];
                break;
            case 112:
                attemptCount = 40;
                textToSet = textArray[40];
                break;
            case 113:
                attemptCount = 41;
                textToSet = textArray[41];
                break;
            case 201:
                attemptCount = 11;
                textToSet = textArray[11];
                break;
            case 202:
                attemptCount = 12;
                textToSet = textArray[12];
                break;
            case 203:
                attemptCount = 13;
                textToSet = textArray[13];
                break;
            case 204:
                attemptCount = 14;
                textToSet = textArray[14];
                break;
            case 205:
                attemptCount = 15;
                textToSet = textArray[15];
                break;
            case 206:
                attemptCount = 16;
                textToSet = textArray[16];
                break;
            case 207:
                attemptCount = 42;
                textToSet = textArray[42];
                break;
            case 208:
                attemptCount = 18;
                textToSet = textArray[18];
                break;
            case 301:
                attemptCount = 19;
                textToSet = textArray[19];
                break;
            case 302:
                attemptCount = 20;
                textToSet = textArray[20];
                break;
            case 303:
                attemptCount = 21;
                textToSet = textArray[21];
                break;
            case 304:
                attemptCount = 22;
                textToSet = textArray[22];
                break;
            case 305:
                attemptCount = 23;
                textToSet = textArray[23];
                break;
            case 306:
                attemptCount = 24;
                textToSet = textArray[24];
                break;
            case 307:
                attemptCount = 25;
                textToSet = textArray[25];
                break;
            case 308:
                attemptCount = 26;
                textToSet = textArray[26];
                break;
            case 309:
                attemptCount = 43;
                textToSet = textArray[43];
                break;
            case 310:
                attemptCount = 44;
                textToSet = textArray[44];
                break;
            case 401:
                attemptCount = 28;
                textToSet = textArray[28];
                break;
            case 402:
                attemptCount = 45;
                textToSet = textArray[45];
                break;
            case 403:
                attemptCount = 30;
                textToSet = textArray[30];
                break;
            case 404:
                attemptCount = 31;
                textToSet = textArray[31];
                break;
            case 405:
                attemptCount = 32;
                textToSet = textArray[32];
                break;
            case 406:
                attemptCount = 33;
                textToSet = textArray[33];
                break;
            case 407:
                attemptCount = 34;
                textToSet = textArray[34];
                break;
            case 408:
                attemptCount = 35;
                textToSet = textArray[35];
                break;
            case 409:
                attemptCount = 36;
                textToSet = textArray[36];
                break;
            case 410:
                attemptCount = 37;
                textToSet = textArray[37];
                break;
            case 411:
                attemptCount = 46;
                textToSet = textArray[46];
                break;
            case 412:
                attemptCount = 47;
                textToSet = textArray[47];
                break;
            case 413:
                attemptCount = 48;
                textToSet = textArray[48];
                break;
            case 414:
                attemptCount = 49;
                textToSet = textArray[49];
                break;
            default:
                return;
        }
        button.setText(textToSet);
    }


    public final void animateAnsTransitionA(int mode, int fromX, int toX) {
        float factor;
        int offset;
        // With three or fewer answers, ans1 moves to x = 120 × scale and ans2 to x = 411 × scale.
        // The moved flags limit each move to once. The slideAns2Out methods also set ans2Moved, so
        // an ans2 that has slid off-screen is not moved again here.
        if (this.answerLimit <= 3) {
            if (this.ans1Moved == 0) {
                this.ans1Moved = 1;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.ans1Button.getLayoutParams();
                factor = scale;
                // This offset is the translation that brings the left edge to the target. For
                // example, with scale 1.5 and leftMargin 100, the target is 180 and the offset is
                // -(100 - 180) = 80.
                offset = -(params.leftMargin - (int)(120.0F * factor));
                this.ans1Animator = ObjectAnimator.ofFloat(this.ans1Button, "translationX", new float[]{0.0F, (float)offset});
                this.ans1Animator.setDuration(100L);
                this.ans1Animator.start();
            }

            if (this.ans2Moved == 0) {
                this.ans2Moved = 1;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.ans2Button.getLayoutParams();
                factor = scale;
                offset = -(params.leftMargin - (int)(411.0F * factor));
                this.ans2Animator = ObjectAnimator.ofFloat(this.ans2Button, "translationX", new float[]{0.0F, (float)offset});
                this.ans2Animator.setDuration(100L);
                this.ans2Animator.start();
            }
        }

        // In mode 1, ans3 moves out to 378 scaled pixels, holds, and returns within 200 ms. The
        // follow-up step is posted at 100 ms, while the button is still away from its start. For
        // example, at scale 2 the offset is 756 px. ans3Offset is updated only in this branch.
        if (mode == 1) {
            factor = scale;
            offset = (int)(378.0F * factor);
            this.ans3Offset = offset;
            this.ans3Animator = ObjectAnimator.ofFloat(this.ans3Button, "translationX", new float[]{0.0F, (float)offset, (float)offset, 0.0F});
            this.ans3Animator.setDuration(200L);
            this.ans3Animator.start();
            ResetStepG8 task = new ResetStepG8(this, 11);
            this.handler.postDelayed(task, 100L);
        } else {
            this.ans3Animator = ObjectAnimator.ofFloat(this.ans3Button, "translationX", new float[]{(float)fromX, (float)toX});
            this.ans3Animator.setDuration(100L);
            this.ans3Animator.start();
        }
    }

    /**
     * Returns the hint text at attemptCount, so attemptCount must already be a valid index into
     * ExamConstants.hintTexts. Ids 101 and 102 map to 0 and 1, 201 to 205 map to 2 to 6, and 301
     * to 303 map to 7 to 9. Any other id reuses the value last written by this method or by
     * another text setter in this class.
     */
    public final String getTextureName(int textureIdx) {
        String[] textures = ExamConstants.hintTexts;
        // Unknown ids keep the current selection
        switch(textureIdx) {
            case 101:
                this.attemptCount = 0;
                break;
            case 102:
                this.attemptCount = 1;
                break;
            case 201:
                this.attemptCount = 2;
                break;
            case 202:
                this.attemptCount = 3;
                break;
            case 203:
                this.attemptCount = 4;
                break;
            case 204:
                this.attemptCount = 5;
                break;
            case 205:
                this.attemptCount = 6;
                break;
            case 301:
                this.attemptCount = 7;
                break;
            case 302:
                this.attemptCount = 8;
                break;
            case 303:
                this.attemptCount = 9;
                break;
            default:
                break;
        }

        PrintStream out = System.out;
        StringBuilder builder = new StringBuilder("!!! setTextureChoice: ");
        String name = textures[this.attemptCount];
        out.println(builder.append(name).toString());
        return textures[this.attemptCount];
    }

    public final void animateAnsTransitionB(int mode, int fromX, int toX) {
        float factor;
        int offset;
        if (this.answerLimit <= 3) {
            if (this.ans1Moved == 0) {
                this.ans1Moved = 1;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.ans1Button.getLayoutParams();
                factor = scale;
                offset = -(params.leftMargin - (int)(120.0F * factor));
                this.ans1Animator = ObjectAnimator.ofFloat(this.ans1Button, "translationX", new float[]{0.0F, (float)offset});
                this.ans1Animator.setDuration(100L);
                this.ans1Animator.start();
            }

            if (this.ans2Moved == 0) {
                this.ans2Moved = 1;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.ans2Button.getLayoutParams();
                factor = scale;
                offset = -(params.leftMargin - (int)(411.0F * factor));
                this.ans2Animator = ObjectAnimator.ofFloat(this.ans2Button, "translationX", new float[]{0.0F, (float)offset});
                this.ans2Animator.setDuration(100L);
                this.ans2Animator.start();
            }
        }

        // Same bounce as animateAnsTransitionA. Only the follow-up step posted at 100 ms differs.
        if (mode == 1) {
            factor = scale;
            offset = (int)(378.0F * factor);
            this.ans3Offset = offset;
            this.ans3Animator = ObjectAnimator.ofFloat(this.ans3Button, "translationX", new float[]{0.0F, (float)offset, (float)offset, 0.0F});
            this.ans3Animator.setDuration(200L);
            this.ans3Animator.start();
            AnswerResultRunnable task = new AnswerResultRunnable(this, 25);
            this.handler.postDelayed(task, 100L);
        } else {
            this.ans3Animator = ObjectAnimator.ofFloat(this.ans3Button, "translationX", new float[]{(float)fromX, (float)toX});
            this.ans3Animator.setDuration(100L);
            this.ans3Animator.start();
        }
    }

    /**
     * Raw visibility values are used: 0 is VISIBLE, 4 INVISIBLE, 8 GONE. extraLayer is made
     * INVISIBLE rather than GONE, so it keeps its space in the layout. Only altChoiceButton3 takes
     * the caller's visibility.
     */
    public final void showQuestionLayout(int visibility) {
        this.answerText4.setVisibility(8);
        this.actionButtonC.setVisibility(8);
        this.altChoiceButton3.setVisibility(visibility);
        this.actionButtonD.setVisibility(8);
        this.altChoiceButton4.setVisibility(8);
        this.ans1Panel.setVisibility(8);
        this.extraLayer.setVisibility(4);
        this.answerPanel.setVisibility(0);
    }

    public final void slideAns3OutCharacter() {
        System.out.println("!!! buttonAns3Out_character");
        TextView textView = this.messageText;
        textView.setText(this.getString(R.string.wrong_ans_msg14));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.ans3Button.getLayoutParams();
        int distance = deviceWidth - params.leftMargin;
        float targetX;
        // The target x is 702 for three or fewer answers and 264 otherwise, before scaling. Unlike
        // the ans2 slide methods, this sets no moved flag for ans3.
        if (this.answerLimit <= 3) {
            targetX = 702.0F;
        } else {
            targetX = 264.0F;
        }

        this.ans3Offset = -(params.leftMargin - (int)(scale * targetX));
        this.ans3Animator = ObjectAnimator.ofFloat(this.ans3Button, "translationX", new float[]{0.0F, (float)distance});
        this.ans3Animator.setDuration(100L);
        this.ans3Animator.start();
        Runnable task = new AnswerButtonTask(this, distance, 2);
        this.handler.postDelayed(task, 150L);
    }

    /**
     * Unlike showQuestionLayout, this leaves the action and alternative buttons as they are.
     */
    public final void showResultPanels() {
        this.answerText4.setVisibility(8);
        this.ans1Panel.setVisibility(8);
        this.answerPanel.setVisibility(0);
        this.extraLayer.setVisibility(4);
    }

    public final void slideAns3OutStyle() {
        System.out.println("!!! buttonAns3Out_style");
        TextView textView = this.messageText;
        textView.setText(this.getString(R.string.wrong_ans_msg14));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.ans3Button.getLayoutParams();
        int distance = deviceWidth - params.leftMargin;
        this.ans3Offset = -(params.leftMargin - (int)(scale * 702.0F));
        this.ans3Animator = ObjectAnimator.ofFloat(this.ans3Button, "translationX", new float[]{0.0F, (float)distance});
        this.ans3Animator.setDuration(100L);
        this.ans3Animator.start();
        Runnable task = new AnswerButtonTask(this, distance, 5);
        this.handler.postDelayed(task, 150L);
    }

    public final void layoutAns3Button(Button button) {
        applyRedBackground(this, button, 105.0F);
        button.setCompoundDrawables(this.wrongIcon, (Drawable)null, (Drawable)null, (Drawable)null);
        float factor = scale;
        button.setPadding((int)(60.0F * factor), 0, (int)(85.0F * factor), 0);
        button.setVisibility(0);
    }

    public final void showAns3Character() {
        System.out.println("!!! buttonAns3Show_character");
        TextView textView = this.messageText;
        textView.setText(this.getString(R.string.wrong_ans_msg14));
        setButtonLayoutTextSize(this.ans3Button, 39, 474, 702, 261, 261);
        applyOrangeBackground(this.getApplicationContext(), this.ans3Button, 51.0F);
        Button button = this.ans3Button;
        // Same ordering as showAns2Character: take the next characterOrder entry, read
        // attemptCount afterwards, then advance charIndex.
        int value = this.characterOrder[this.charIndex];
        this.setCharacterButtonText(button, value);
        button = this.ans3Button;
        value = this.attemptCount;
        this.applyButtonText(value, 1, button);
        this.charIndex++;
        Runnable task = new ListenAgainRunnable(this, 19);
        this.handler.postDelayed(task, 50L);
    }

    /**
     * Dispatches on type. Type 6 picks one of four strings, 381 and 3921 pick one of three, 393
     * delegates to setStructureText, 382 to getTextureName, and 3920 shows the number itself. Any
     * other type leaves the button unchanged. A value outside the listed ones falls to the last
     * string, so 0 or a negative value shows the c or d string.
     */
    public final void setAnswerText(int type, int value, Button btn) {
        String text;
        if (type != 6) {
            if (type == 393) {
                setStructureText(btn, value);
                return;
            }
            if (type == 381) {
                if (value == 1) {
                    text = getString(com.alrerio.abrsm8.R.string.feature_g67_ans01a);
                } else if (value == 2) {
                    text = getString(com.alrerio.abrsm8.R.string.feature_g67_ans01b);
                } else {
                    text = getString(com.alrerio.abrsm8.R.string.feature_g67_ans01c);
                }
                // Only type 381 goes through createSizedSpannable with 48 and 36. The other types
                // set plain text.
                CharSequence sized = createSizedSpannable(text, 48, 36);
                btn.setText(sized);
                return;
            }
            if (type == 382) {
                text = getTextureName(value);
                btn.setText(text);
                return;
            }
            if (type == 3920) {
                text = Integer.toString(value);
                btn.setText(text);
                return;
            }
            if (type != 3921) {
                return;
            }
            if (value == 1) {
                text = getString(com.alrerio.abrsm8.R.string.feature_g67_ans02a);
            } else if (value == 2) {
                text = getString(com.alrerio.abrsm8.R.string.feature_g67_ans02b);
            } else {
                text = getString(com.alrerio.abrsm8.R.string.feature_g67_ans02c);
            }
        } else {
            if (value == 1) {
                text = getString(com.alrerio.abrsm8.R.string.feature_g45_ans09a);
            } else if (value == 2) {
                text = getString(com.alrerio.abrsm8.R.string.feature_g45_ans09b);
            } else if (value == 3) {
                text = getString(com.alrerio.abrsm8.R.string.feature_g45_ans09c);
            } else {
                text = getString(com.alrerio.abrsm8.R.string.feature_g45_ans09d);
            }
        }
        btn.setText(text);
    }

    public final void showAns3Style() {
        System.out.println("!!! buttonAns3Show_style");
        TextView textView = this.messageText;
        textView.setText(this.getString(R.string.wrong_ans_msg14));
        setButtonLayoutTextSize(this.ans3Button, 39, 474, 702, 261, 261);
        applyOrangeBackground(this.getApplicationContext(), this.ans3Button, 51.0F);
        Button button = this.ans3Button;
        int[] order = this.leftoverB;
        int index = this.answerCount;
        // As in showAns2Style, setStyleText must run before attemptCount is read, and answerCount
        // must stay within leftoverB.
        this.setStyleText(button, order[index]);
        int selected = this.attemptCount;
        this.applyButtonText(selected, 2, this.ans3Button);
        this.answerCount++;
        Runnable task = new AnswerResultRunnable(this, 4);
        this.handler.postDelayed(task, 50L);
    }
}

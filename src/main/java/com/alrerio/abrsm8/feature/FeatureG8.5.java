package com.alrerio.abrsm8.feature;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alrerio.abrsm8.R;

import app.base.ScaledActivity;
import app.settings.ExamConstants;

/**
 * Shows feedback after a wrong answer.
 */
public class FeatureG8 extends ScaledActivity implements
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener,
        View.OnTouchListener {

    /**
     * Static, so every instance of this activity shares this one array. introWrongAnswerG8 never
     * reads it.
     */
    public static final int[] choiceSet = new int[3];
    public int correctAnswerIndex;
    public RelativeLayout answerPanel;
    public TextView titleText;
    public TextView messageText;
    public TextView answerText2;
    public int expectedAnswerCode;
    public TextView answerText3;
    public TextView answerText4;
    public RelativeLayout answerTrack;
    public Button actionButtonA;
    public Button actionButtonB;
    public Button actionButtonC;
    public int layoutMode;
    public Button actionButtonD;
    public RelativeLayout extraLayer;
    public Button altChoiceButton1;
    public Button altChoiceButton2;
    public Button altChoiceButton3;
    public int phase;
    public Button altChoiceButton4;
    public TextView hintText;
    public Drawable wrongIcon;
    public Button allDoneButton;
    public Drawable background;
    public Button continueButton;
    public Button replayButton;
    public Button exitButton;
    public LottieAnimationView lottieView;
    public TextView captionText;
    public ImageView tryAgainIcon;
    public TextView answerPromptText;
    public RelativeLayout ans1Panel;
    public long timestamp = 0L;
    public int featureGKey_NextQuestion = 0;
    public int delayMillis = 2250;
    /**
     * These blank finals have no initializer, so each constructor must assign every one of them
     * exactly once or the class will not compile.
     */
    public final int partLimit;
    public final int subPartLimit;
    public final int[] answerStates;
    /**
     * Only index 0 is read. In part 7 it is shown as the attempt and forms the hundreds of
     * tempResult.
     */
    public final int[] attemptSlots;
    /**
     * Only index 0 is read. It forms the units of tempResult in part 7 at grade 7 and above.
     */
    public final int[] baseValues;
    /**
     * Indices 1 to 4 are read, so the length must be at least 5. Indices 1 and 3 are compared with
     * type selections (code 381), and each pair 1/2 and 3/4 is passed to mapChoiceCode.
     */
    public final int[] textureAnswers;
    /**
     * Indices 1 and 3 are shown with code 381 and indices 2 and 4 with code 382. Index 0 is never
     * read here, but the length must be at least 5.
     */
    public final int[] textureSelections;
    /**
     * Indices 0, 1, 2, 3, 5, 6 and 7 are read, so the layouts for parts above 8 need a length of
     * at least 8.
     */
    public final int[] keySlots;
    /**
     * Indices 0 to 6 are read, so the length must be at least 7. Index 4 uses -1 for "no answer"
     * in sub-parts 25 and 26.
     */
    public final int[] answerStateArray;

    /**
     * Lays out the answer feedback for the given part and sub-part.
     */
    public final void introWrongAnswerG8(int partIdx, int subPartIdx) {
        // This method changes views throughout, so it must run on the UI thread, where Android
        // requires view changes to happen. It dispatches on partIdx: up to 7, above 8, and exactly
        // 8.
        System.out.println("!!! answer_setQusetionAnimation, partIdx: " + partIdx + ", subPartIdx: " + subPartIdx);
        // Parts below 7 get only this shared two-button layout and return at the check below.
        // answerPanel and answerTrack are never made visible for them.
        if (partIdx <= 7) {
            setRelativeTextLayout(titleText, 57, 87, 0, 0, 0);
            setRelativeTextLayout(messageText, 48, 198, 0, 0, 0);
            messageText.setText(getString(R.string.wrong_ans_msg11));
            setRelativeTextLayout(answerText2, 48, 336, 0, 0, 0);
            answerText2.setVisibility(View.VISIBLE);
            setButtonLayoutTextSize(actionButtonA, 51, 447, 0, 684, 156);
            setButtonLayoutTextSize(altChoiceButton1, 51, 447, 0, 684, 156);
            applyRedBackground(this, actionButtonA, 105);
            applyOrangeBackground(this, altChoiceButton1, 105);
            actionButtonA.setCompoundDrawables(wrongIcon, null, null, null);
            // Padding is scaled from design units. With scale 1.5 this gives 90 left and 127
            // right, because the int cast drops the .5.
            actionButtonA.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
            altChoiceButton1.setCompoundDrawables(background, null, null, null);
            altChoiceButton1.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
            answerText3.setVisibility(View.GONE);
            answerText4.setVisibility(View.GONE);
            actionButtonB.setVisibility(View.GONE);
            actionButtonC.setVisibility(View.GONE);
            altChoiceButton2.setVisibility(View.GONE);
            altChoiceButton3.setVisibility(View.GONE);
            // This early return also skips the answerTrack.setVisibility call at the end of the
            // method.
            if (partIdx != 7) {
                return;
            }
            titleText.setText(getString(R.string.feature_section_07));
            answerText2.setText(getString(R.string.feature_g45_period_grey_text));
            answerText2.setVisibility(View.VISIBLE);
            // Both buttons use format 6, so the correct index and the first attempt can be
            // compared as plain ints below.
            setAnswerText(6, correctAnswerIndex, actionButtonA);
            setAnswerText(6, attemptSlots[0], altChoiceButton1);
            // On a mismatch actionButtonA is laid out by layoutAns3Button. On a match it is moved
            // into its panel together with altChoiceButton1.
            if (correctAnswerIndex != attemptSlots[0]) {
                layoutAns3Button(actionButtonA);
            } else {
                moveButtonToPanel(actionButtonA, altChoiceButton1);
            }

            if (ExamConstants.gradeLevel >= 7) {
                answerText3.setText(getString(R.string.feature_g67_composer_grey_text));
                setRelativeTextLayout(answerText3, 48, 789, 0, 0, 0);
                answerText3.setVisibility(View.VISIBLE);
                // Packs the two values as hundreds and units. For example, attemptSlots[0] = 3 and
                // baseValues[0] = 12 give 312.
                int tempResult = attemptSlots[0] * 100 + baseValues[0];
                setButtonLayoutTextSize(actionButtonB, 51, 915, 0, 684, 156);
                applyRedBackground(this, actionButtonB, 105);
                actionButtonB.setText(ScaledActivity.createSizedSpannable(getAnswerText(expectedAnswerCode), 48, 36));
                actionButtonB.setVisibility(View.VISIBLE);
                setButtonLayoutTextSize(altChoiceButton2, 51, 915, 0, 684, 156);
                applyOrangeBackground(this, altChoiceButton2, 105);
                altChoiceButton2.setText(ScaledActivity.createSizedSpannable(getAnswerText(tempResult), 48, 36));
                altChoiceButton2.setVisibility(View.VISIBLE);
                // tempResult is compared with expectedAnswerCode in this same packed form.
                if (expectedAnswerCode != tempResult) {
                    layoutAns3Button(actionButtonB);
                    // ViewGroup.addView throws if the view still has a parent, so the removal from
                    // answerTrack must come first.
                    answerTrack.removeView(actionButtonB);
                    answerPanel.addView(actionButtonB);
                    // INVISIBLE rather than GONE, so the slot keeps its space in the layout.
                    altChoiceButton2.setVisibility(View.INVISIBLE);
                } else {
                    moveButtonToPanel(actionButtonB, altChoiceButton2);
                }
            }
            // Only part 7 reaches this point.
            showQuestionLayout(View.GONE);
            answerPanel.setVisibility(View.VISIBLE);
        } else if (partIdx != 8) {
            setRelativeTextLayout(titleText, 57, 78, 0, 0, 0);
            titleText.setText(getString(R.string.feature_section_09));
            setRelativeTextLayout(messageText, 48, 186, 0, 0, 0);
            messageText.setText(getString(R.string.wrong_ans_msg13));
            setRelativeTextLayout(answerText2, 48, 309, 0, 0, 0);
            answerText2.setVisibility(View.VISIBLE);
            setButtonLayoutTextSize(actionButtonA, 51, 405, 0, 972, 156);
            setButtonLayoutTextSize(altChoiceButton1, 51, 405, 0, 972, 156);
            actionButtonD.setVisibility(View.GONE);
            altChoiceButton4.setVisibility(View.GONE);

            // 101 and 102 lie outside every range test below, so moving these two cases would not
            // change which branch runs.
            if (subPartIdx == 101) {
                System.out.println("!!! 1a - all correct");
                answerText2.setText(getString(R.string.feature_g67_structure_answer_01_grey));
                setAnswerText(3920, answerStateArray[0], actionButtonA);
                moveButtonToPanel(actionButtonA, altChoiceButton1);
                setRelativeTextLayout(answerText3, 48, 615, 0, 0, 0);
                answerText3.setVisibility(View.VISIBLE);
                answerText3.setText(getString(R.string.feature_g67_structure_answer_02_grey));
                setButtonLayoutTextSize(actionButtonB, 51, 711, 0, 972, 156);
                setAnswerText(3921, answerStateArray[1], actionButtonB);
                moveButtonToPanel(actionButtonB, altChoiceButton2);
                // Both answers are moved into their panels, so no correction is shown and
                // ans1Panel is hidden.
                ans1Panel.setVisibility(View.GONE);
                showQuestionLayout(View.GONE);
            } else if (subPartIdx == 102) {
                System.out.println("!!! 1b - 1s correct, 1r wrong");
                answerText2.setText(getString(R.string.feature_g67_structure_answer_01_grey));
                setAnswerText(3920, answerStateArray[0], actionButtonA);
                moveButtonToPanel(actionButtonA, altChoiceButton1);

                setRelativeTextLayout(answerText3, 48, 615, 0, 0, 0);
                answerText3.setVisibility(View.VISIBLE);
                answerText3.setText(getString(R.string.feature_g67_structure_answer_02_grey));
                setButtonLayoutTextSize(actionButtonB, 51, 711, 0, 972, 156);
                setAnswerText(3921, answerStateArray[1], actionButtonB);
                // Only the second answer is marked wrong. altChoiceButton2 then shows keySlots[1]
                // beside it.
                layoutAns3Button(actionButtonB);
                setButtonLayoutTextSize(altChoiceButton2, 51, 711, 0, 972, 156);
                applyOrangeBackground(this, altChoiceButton2, 105);
                altChoiceButton2.setCompoundDrawables(background, null, null, null);
                altChoiceButton2.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
                setAnswerText(3921, keySlots[1], altChoiceButton2);
                actionButtonB.setVisibility(View.VISIBLE);
                altChoiceButton2.setVisibility(View.VISIBLE);
                showQuestionLayout(View.GONE);
            } else if (subPartIdx == 2) {
                System.out.println("!!! 2 - wrong section, all wrong");
                messageText.setText(getString(R.string.wrong_ans_msg15));
                answerText2.setText(getString(R.string.feature_g67_structure_answer_01_grey));
                setAnswerText(3920, answerStateArray[0], actionButtonA);
                layoutAns3Button(actionButtonA);
                // INVISIBLE keeps actionButtonB's space while only the first answer and its
                // correction are shown.
                actionButtonB.setVisibility(View.INVISIBLE);

                showTitle(getString(R.string.feature_g67_structure_answer_02_grey));
                setAnswerText(3920, keySlots[0], altChoiceButton1);
                setButtonLayoutTextSize(altChoiceButton2, 51, 711, 0, 972, 156);
                applyOrangeBackground(this, altChoiceButton2, 105);
                altChoiceButton2.setCompoundDrawables(background, null, null, null);
                altChoiceButton2.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
                setAnswerText(3921, keySlots[1], altChoiceButton2);
                altChoiceButton2.setVisibility(View.VISIBLE);
                showQuestionLayout(View.GONE);
            } else if (subPartIdx == 3) {
                System.out.println("!!! 3 - wrong section, total 2 reason");
                messageText.setText(getString(R.string.wrong_ans_msg15));
                answerText2.setText(getString(R.string.feature_g67_structure_answer_01_grey));
                setAnswerText(3920, answerStateArray[0], actionButtonA);
                layoutAns3Button(actionButtonA);
                actionButtonB.setVisibility(View.INVISIBLE);

                showTitle(getString(R.string.feature_g67_structure_answer_03_grey));
                setAnswerText(3920, keySlots[0], altChoiceButton1);
                setButtonLayoutTextSize(altChoiceButton2, 51, 711, 0, 972, 156);
                applyOrangeBackground(this, altChoiceButton2, 105);
                altChoiceButton2.setCompoundDrawables(background, null, null, null);
                altChoiceButton2.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
                // Option codes are built as encodeQuestionCode(3, key). The comparisons with
                // answerStateArray in sub-parts 6 to 13 use the same form.
                setAnswerText(393, encodeQuestionCode(3, keySlots[2]), altChoiceButton2);
                setButtonLayoutTextSize(altChoiceButton3, 51, 906, 0, 972, 156);
                applyOrangeBackground(this, altChoiceButton3, 105);
                altChoiceButton3.setCompoundDrawables(background, null, null, null);
                altChoiceButton3.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
                setAnswerText(393, encodeQuestionCode(3, keySlots[3]), altChoiceButton3);
                altChoiceButton2.setVisibility(View.VISIBLE);
                altChoiceButton3.setVisibility(View.VISIBLE);
                // Unlike sub-parts 2, 4, 14 and 15, this case leaves the question layout visible.
                showQuestionLayout(View.VISIBLE);
            } else if (subPartIdx == 4) {
                System.out.println("!!! 4 - wrong section, total 1 reason");
                messageText.setText(getString(R.string.wrong_ans_msg15));
                answerText2.setText(getString(R.string.feature_g67_structure_answer_01_grey));
                setAnswerText(3920, answerStateArray[0], actionButtonA);
                layoutAns3Button(actionButtonA);
                actionButtonB.setVisibility(View.INVISIBLE);

                showTitle(getString(R.string.feature_g67_structure_answer_03_grey));
                setAnswerText(3920, keySlots[0], altChoiceButton1);
                setButtonLayoutTextSize(altChoiceButton2, 51, 711, 0, 972, 156);
                applyOrangeBackground(this, altChoiceButton2, 105);
                altChoiceButton2.setCompoundDrawables(background, null, null, null);
                altChoiceButton2.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
                setAnswerText(393, encodeQuestionCode(3, keySlots[2]), altChoiceButton2);
                altChoiceButton2.setVisibility(View.VISIBLE);
                showQuestionLayout(View.GONE);
            } else if (subPartIdx <= 13) {
                answerText2.setText(getString(R.string.feature_g67_structure_answer_01_grey));
                setAnswerText(3920, answerStateArray[0], actionButtonA);
                moveButtonToPanel(actionButtonA, altChoiceButton1);
                setRelativeTextLayout(answerText3, 48, 615, 0, 0, 0);
                answerText3.setVisibility(View.VISIBLE);
                answerText3.setText(getString(R.string.feature_g67_structure_answer_03_grey));
                setButtonLayoutTextSize(actionButtonB, 51, 711, 0, 972, 156);
                setButtonLayoutTextSize(altChoiceButton2, 51, 711, 0, 972, 156);
                altChoiceButton2.setVisibility(View.VISIBLE);
                applyOrangeBackground(this, altChoiceButton2, 105);
                altChoiceButton2.setCompoundDrawables(background, null, null, null);
                altChoiceButton2.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
                setButtonLayoutTextSize(actionButtonC, 51, 906, 0, 972, 156);
                setButtonLayoutTextSize(altChoiceButton3, 51, 906, 0, 972, 156);
                altChoiceButton3.setVisibility(View.VISIBLE);
                applyOrangeBackground(this, altChoiceButton3, 105);
                altChoiceButton3.setCompoundDrawables(background, null, null, null);
                altChoiceButton3.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);

                // Both extra answers are correct, so both move into their panels and ans1Panel is
                // hidden.
                if (subPartIdx == 5) {
                    System.out.println("!!! 5 - 2s correct, 2r correct");
                    setAnswerText(393, encodeQuestionCode(3, keySlots[2]), actionButtonB);
                    moveButtonToPanel(actionButtonB, altChoiceButton2);
                    setAnswerText(393, encodeQuestionCode(3, keySlots[3]), actionButtonC);
                    moveButtonToPanel(actionButtonC, altChoiceButton3);
                    ans1Panel.setVisibility(View.GONE);
                    showResultPanels();
                } else if (subPartIdx == 6 || subPartIdx == 7) {
                    System.out.println(subPartIdx == 6 ? "!!! 6 - 2s correct, 1r correct 1r wrong"
                            : "!!! 7 - 2s correct, 2r wrong");
                    // 1 means the answer matched the keySlots[2] code, 2 the keySlots[3] code, and
                    // 0 neither. Either key counts as correct in either slot.
                    int bQuestion;
                    int sQuestion;
                    if (answerStateArray[2] == encodeQuestionCode(3, keySlots[2])) {
                        setAnswerText(393, answerStateArray[2], actionButtonB);
                        moveButtonToPanel(actionButtonB, altChoiceButton2);
                        altChoiceButton2.setVisibility(View.GONE);
                        bQuestion = 1;
                    } else if (answerStateArray[2] == encodeQuestionCode(3, keySlots[3])) {
                        setAnswerText(393, answerStateArray[2], actionButtonB);
                        moveButtonToPanel(actionButtonB, altChoiceButton2);
                        bQuestion = 2;
                    } else {
                        applyRedBackground(this, actionButtonB, 105);
                        actionButtonB.setCompoundDrawables(wrongIcon, null, null, null);
                        actionButtonB.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
                        setAnswerText(393, answerStateArray[2], actionButtonB);
                        layoutAns3Button(actionButtonB);
                        bQuestion = 0;
                    }
                    if (answerStateArray[3] == encodeQuestionCode(3, keySlots[2])) {
                        setAnswerText(393, answerStateArray[3], actionButtonC);
                        moveButtonToPanel(actionButtonC, altChoiceButton3);
                        sQuestion = 1;
                    } else if (answerStateArray[3] == encodeQuestionCode(3, keySlots[3])) {
                        setAnswerText(393, answerStateArray[3], actionButtonC);
                        moveButtonToPanel(actionButtonC, altChoiceButton3);
                        sQuestion = 2;
                    } else {
                        applyRedBackground(this, actionButtonC, 105);
                        actionButtonC.setCompoundDrawables(wrongIcon, null, null, null);
                        actionButtonC.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
                        setAnswerText(393, answerStateArray[3], actionButtonC);
                        layoutAns3Button(actionButtonC);
                        sQuestion = 0;
                    }

                    // Only keys not already matched are revealed. If both answers are wrong, both
                    // keys are shown. If one matched, the other key goes into the wrong answer's
                    // alternative. If both matched, no alternative text is set.
                    if (bQuestion == 0 && sQuestion == 0) {
                        setAnswerText(393, encodeQuestionCode(3, keySlots[2]), altChoiceButton2);
                        setAnswerText(393, encodeQuestionCode(3, keySlots[3]), altChoiceButton3);
                    } else if (bQuestion == 0 && sQuestion == 1) {
                        setAnswerText(393, encodeQuestionCode(3, keySlots[3]), altChoiceButton2);
                    } else if (bQuestion == 0 && sQuestion == 2) {
                        setAnswerText(393, encodeQuestionCode(3, keySlots[2]), altChoiceButton2);
                    } else if (bQuestion == 1 && sQuestion == 0) {
                        setAnswerText(393, encodeQuestionCode(3, keySlots[3]), altChoiceButton3);
                    } else if (bQuestion == 2 && sQuestion == 0) {
                        setAnswerText(393, encodeQuestionCode(3, keySlots[2]), altChoiceButton3);
                    }
                    showResultPanels();
                } else if (subPartIdx == 8 || subPartIdx == 9) {
                    System.out.println(subPartIdx == 8 ? "!!! 8 - 2s correct, 1r correct missing 2nd r"
                            : "!!! 9 - 2s correct, 1r wrong missing 2nd r");
                    int bQuestion;
                    if (answerStateArray[2] == encodeQuestionCode(3, keySlots[2])) {
                        setAnswerText(393, answerStateArray[2], actionButtonB);
                        moveButtonToPanel(actionButtonB, altChoiceButton2);
                        altChoiceButton2.setVisibility(View.GONE);
                        bQuestion = 1;
                    } else if (answerStateArray[2] == encodeQuestionCode(3, keySlots[3])) {
                        setAnswerText(393, answerStateArray[2], actionButtonB);
                        moveButtonToPanel(actionButtonB, altChoiceButton2);
                        bQuestion = 2;
                    } else {
                        applyRedBackground(this, actionButtonB, 105);
                        actionButtonB.setCompoundDrawables(wrongIcon, null, null, null);
                        actionButtonB.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
                        setAnswerText(393, answerStateArray[2], actionButtonB);
                        layoutAns3Button(actionButtonB);
                        bQuestion = 0;
                    }

                    // Only one extra answer exists here, so actionButtonC is removed from the
                    // layout.
                    actionButtonB.setVisibility(View.VISIBLE);
                    actionButtonC.setVisibility(View.GONE);
                    // The same reveal rule with a single answer. If it matched one key,
                    // altChoiceButton3 shows the other key. If it matched neither, both keys are
                    // written.
                    if (bQuestion == 0) {
                        setAnswerText(393, encodeQuestionCode(3, keySlots[2]), altChoiceButton2);
                        setAnswerText(393, encodeQuestionCode(3, keySlots[3]), altChoiceButton3);
                    } else if (bQuestion == 1) {
                        setAnswerText(393, encodeQuestionCode(3, keySlots[3]), altChoiceButton3);
                    } else if (bQuestion == 2) {
                        setAnswerText(393, encodeQuestionCode(3, keySlots[2]), altChoiceButton3);
                    }
                    showResultPanels();
                } else if (subPartIdx == 10 || subPartIdx == 11) {
                    System.out.println(subPartIdx == 10
                            ? "!!! 10 - 2s correct, 1r correct selected extract 2nd r, total 1 reason"
                            : "!!! 11 - 2s correct, 2r wrong, total 1 reason");
                    // Either key counts as correct, but a correct answer here stays in place via
                    // layoutAns2CharacterButton rather than moving into a panel.
                    if (answerStateArray[2] == encodeQuestionCode(3, keySlots[2])) {
                        setAnswerText(393, answerStateArray[2], actionButtonB);
                        layoutAns2CharacterButton(actionButtonB);
                    } else if (answerStateArray[2] == encodeQuestionCode(3, keySlots[3])) {
                        setAnswerText(393, answerStateArray[2], actionButtonB);
                        layoutAns2CharacterButton(actionButtonB);
                    } else {
                        applyRedBackground(this, actionButtonB, 105);
                        actionButtonB.setCompoundDrawables(wrongIcon, null, null, null);
                        actionButtonB.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
                        setAnswerText(393, answerStateArray[2], actionButtonB);
                        layoutAns3Button(actionButtonB);
                    }

                    if (answerStateArray[3] == encodeQuestionCode(3, keySlots[2])) {
                        setAnswerText(393, answerStateArray[3], actionButtonC);
                        layoutAns2CharacterButton(actionButtonC);
                    } else if (answerStateArray[3] == encodeQuestionCode(3, keySlots[3])) {
                        setAnswerText(393, answerStateArray[3], actionButtonC);
                        layoutAns2CharacterButton(actionButtonC);
                    } else {
                        applyRedBackground(this, actionButtonC, 105);
                        actionButtonC.setCompoundDrawables(wrongIcon, null, null, null);
                        actionButtonC.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
                        setAnswerText(393, answerStateArray[3], actionButtonC);
                        layoutAns3Button(actionButtonC);
                    }
                    // The correction always shows keySlots[2] and drops the third slot, whatever
                    // was answered.
                    setAnswerText(393, encodeQuestionCode(3, keySlots[2]), altChoiceButton2);
                    altChoiceButton3.setVisibility(View.GONE);
                    showResultPanels();
                } else if (subPartIdx == 12) {
                    System.out.println("!!! 12 - 2s correct, 1r correct");
                    // Shows the expected key itself, not the stored answerStateArray[2].
                    setAnswerText(393, encodeQuestionCode(3, keySlots[2]), actionButtonB);
                    moveButtonToPanel(actionButtonB, altChoiceButton2);
                    ans1Panel.setVisibility(View.GONE);
                    showQuestionLayout(View.GONE);
                } else if (subPartIdx == 13) {
                    System.out.println("!!! 13 - 2s correct, 1r wrong, total 1 reason");
                    setAnswerText(393, answerStateArray[2], actionButtonB);
                    layoutAns2CharacterButton(actionButtonB);
                    applyRedBackground(this, actionButtonB, 105);
                    actionButtonB.setCompoundDrawables(wrongIcon, null, null, null);
                    actionButtonB.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
                    setAnswerText(393, answerStateArray[2], actionButtonB);
                    layoutAns3Button(actionButtonB);
                    setAnswerText(393, encodeQuestionCode(3, keySlots[2]), altChoiceButton2);
                    showQuestionLayout(View.GONE);
                }
            } else if (subPartIdx == 14) {
                // 14 and 15 produce the same layout; only the log line differs.
                System.out.println("!!! 14 - wrong section -> answer display (2r)");
                messageText.setText(getString(R.string.wrong_ans_msg15));
                answerText2.setText(getString(R.string.feature_g67_structure_answer_01_grey));
                setAnswerText(3920, answerStateArray[0], actionButtonA);
                layoutAns3Button(actionButtonA);
                actionButtonB.setVisibility(View.INVISIBLE);

                showTitle(getString(R.string.feature_g67_structure_answer_04_grey));
                setAnswerText(3920, keySlots[0], altChoiceButton1);
                setButtonLayoutTextSize(altChoiceButton2, 51, 711, 0, 972, 156);
                applyOrangeBackground(this, altChoiceButton2, 105);
                altChoiceButton2.setCompoundDrawables(background, null, null, null);
                altChoiceButton2.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
                // Fixed value 1 with code 3920. This is the same value sub-parts 16 to 26 show
                // when phase is not 0.
                setAnswerText(3920, 1, altChoiceButton2);
                altChoiceButton2.setVisibility(View.VISIBLE);
                showQuestionLayout(View.GONE);
            } else if (subPartIdx == 15) {
                System.out.println("!!! 15 - wrong section -> answer display (1r)");
                messageText.setText(getString(R.string.wrong_ans_msg15));
                answerText2.setText(getString(R.string.feature_g67_structure_answer_01_grey));
                setAnswerText(3920, answerStateArray[0], actionButtonA);
                layoutAns3Button(actionButtonA);
                actionButtonB.setVisibility(View.INVISIBLE);

                showTitle(getString(R.string.feature_g67_structure_answer_04_grey));
                setAnswerText(3920, keySlots[0], altChoiceButton1);
                setButtonLayoutTextSize(altChoiceButton2, 51, 711, 0, 972, 156);
                applyOrangeBackground(this, altChoiceButton2, 105);
                altChoiceButton2.setCompoundDrawables(background, null, null, null);
                altChoiceButton2.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
                setAnswerText(3920, 1, altChoiceButton2);
                altChoiceButton2.setVisibility(View.VISIBLE);
                showQuestionLayout(View.GONE);
            } else if (subPartIdx == 141 || subPartIdx == 151) {
                messageText.setText(getString(R.string.wrong_ans_msg14));
                if (subPartIdx == 141) {
                    System.out.println("!!! 141 - 141 part2");
                } else {
                    System.out.println("!!! 151 - 151 part2");
                }
                answerText2.setText(getString(R.string.feature_g67_structure_answer_09_grey));
                answerText3.setVisibility(View.GONE);
                setAnswerText(393, encodeQuestionCode(3, keySlots[5]), altChoiceButton1);
                // Only 141 shows a second key. For 151 the second slot is removed.
                if (subPartIdx == 141) {
                    setButtonLayoutTextSize(altChoiceButton2, 51, 600, 0, 972, 156);
                    setAnswerText(393, encodeQuestionCode(3, keySlots[6]), altChoiceButton2);
                    altChoiceButton2.setVisibility(View.VISIBLE);
                } else {
                    altChoiceButton2.setVisibility(View.GONE);
                }
            } else if (subPartIdx <= 24) {
                switch (subPartIdx) {
                    case 16:
                        System.out.println("!!! 16 - 3s correct, similar/different section correct, 2r correct, total 2 reason");
                        break;
                    case 17:
                        System.out.println("!!! 17 - 3s correct, similar/different section correct, 1r correct 1r wrong, total 2 reason");
                        break;
                    case 18:
                        System.out.println("!!! 18 - 3s correct, similar/different section correct, 2r incorrect (difference)");
                        break;
                    case 19:
                        System.out.println("!!! 19 - 3s correct, similar/different section correct, 1r correct missing 2nd r, total 2 reason");
                        break;
                    case 20:
                        System.out.println("!!! 20 - 3s correct, similar/different section correct, 1r wrong missing 2nd r, total 2 reason");
                        break;
                    case 21:
                        System.out.println("!!! 21 - 3s correct, similar/different section correct, 1r correct 1r wrong, total 1 reason");
                        break;
                    case 22:
                        System.out.println("!!! 22 - 3s correct, similar/different section correct, 2r wrong, total 1 reason");
                        break;
                    case 23:
                        System.out.println("!!! 23 - 3s correct, similar/different section correct, 1r correct, total 1 reason");
                        break;
                    case 24:
                        System.out.println("!!! 24 - 3s correct, similar/different section correct, 1r wrong, total 1 reason");
                        break;
                    default:
                        break;
                }
                answerText2.setText(getString(R.string.feature_g67_structure_answer_01_grey));
                setAnswerText(3920, answerStateArray[0], actionButtonA);
                layoutAns2CharacterButton(actionButtonA);
                setRelativeTextLayout(answerText3, 48, 615, 0, 0, 0);
                answerText3.setVisibility(View.VISIBLE);
                setButtonLayoutTextSize(actionButtonB, 51, 711, 0, 972, 156);
                layoutAns2CharacterButton(actionButtonB);
                // phase picks the value shown in actionButtonB: 2 when phase is 0, 1 otherwise.
                // Sub-parts 25 and 26 use the same pair.
                if (phase == 0) {
                    answerText3.setText(getString(R.string.feature_g67_structure_answer_05_grey));
                    setAnswerText(3920, 2, actionButtonB);
                } else {
                    answerText3.setText(getString(R.string.feature_g67_structure_answer_04_grey));
                    setAnswerText(3920, 1, actionButtonB);
                }
                ans1Panel.setVisibility(View.GONE);
                showQuestionLayout(View.GONE);
            } else if (subPartIdx >= 161 && subPartIdx <= 241) {
                if (phase == 0) {
                    answerText2.setText(getString(R.string.feature_g67_structure_answer_07_grey));
                } else {
                    answerText2.setText(getString(R.string.feature_g67_structure_answer_08_grey));
                }

                answerText3.setVisibility(View.GONE);
                // Laid out at 405 and 600, closer together than the 405/711 positions used by the
                // other sub-parts.
                setButtonLayoutTextSize(actionButtonA, 51, 405, 0, 972, 156);
                setButtonLayoutTextSize(altChoiceButton1, 51, 405, 0, 972, 156);
                setButtonLayoutTextSize(actionButtonB, 51, 600, 0, 972, 156);
                setButtonLayoutTextSize(altChoiceButton2, 51, 600, 0, 972, 156);
                // Same encoding as bQuestion: 1 for the keySlots[5] code, 2 for keySlots[6], 0 for
                // neither. -1 matches no row of the reveal table below, so nothing is revealed.
                int tempKey1 = 0;
                int tempKey2 = 0;
                if (subPartIdx == 161) {
                    setAnswerText(393, encodeQuestionCode(3, keySlots[5]), actionButtonA);
                    moveButtonToPanel(actionButtonA, altChoiceButton1);

                    setAnswerText(393, encodeQuestionCode(3, keySlots[6]), actionButtonB);
                    moveButtonToPanel(actionButtonB, altChoiceButton2);
                } else {
                    if (subPartIdx == 171 || subPartIdx == 181 || subPartIdx == 191 || subPartIdx == 201) {
                        if (answerStateArray[5] == encodeQuestionCode(3, keySlots[5])) {
                            setAnswerText(393, answerStateArray[5], actionButtonA);
                            moveButtonToPanel(actionButtonA, altChoiceButton1);
                            // A correct first answer hides its alternative slot.
                            altChoiceButton1.setVisibility(View.GONE);
                            tempKey1 = 1;
                        } else if (answerStateArray[5] == encodeQuestionCode(3, keySlots[6])) {
                            setAnswerText(393, answerStateArray[5], actionButtonA);
                            moveButtonToPanel(actionButtonA, altChoiceButton1);
                            altChoiceButton1.setVisibility(View.GONE);
                            tempKey1 = 2;
                        } else {
                            applyRedBackground(this, actionButtonA, 105);
                            actionButtonA.setCompoundDrawables(wrongIcon, null, null, null);
                            actionButtonA.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
                            setAnswerText(393, answerStateArray[5], actionButtonA);
                            layoutAns3Button(actionButtonA);
                        }

                        if (answerStateArray[6] == encodeQuestionCode(3, keySlots[5])) {
                            setAnswerText(393, answerStateArray[6], actionButtonB);
                            moveButtonToPanel(actionButtonB, altChoiceButton2);
                            tempKey2 = 1;
                        } else if (answerStateArray[6] == encodeQuestionCode(3, keySlots[6])) {
                            setAnswerText(393, answerStateArray[6], actionButtonB);
                            moveButtonToPanel(actionButtonB, altChoiceButton2);
                            tempKey2 = 2;
                        } else {
                            applyRedBackground(this, actionButtonB, 105);
                            actionButtonB.setCompoundDrawables(wrongIcon, null, null, null);
                            actionButtonB.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
                            setAnswerText(393, answerStateArray[6], actionButtonB);
                            layoutAns3Button(actionButtonB);
                        }
                    } else if (subPartIdx == 211) {
                        // With phase 0, whichever stored answer matched a key goes into
                        // actionButtonA and the other into actionButtonB, which is always shown as
                        // wrong. If neither matched, both texts are left unchanged.
                        if (phase == 0) {
                            if (answerStateArray[5] == encodeQuestionCode(3, keySlots[5]) || answerStateArray[5] == encodeQuestionCode(3, keySlots[6])) {
                                setAnswerText(393, answerStateArray[5], actionButtonA);
                                setAnswerText(393, answerStateArray[6], actionButtonB);
                            } else if (answerStateArray[6] == encodeQuestionCode(3, keySlots[5]) || answerStateArray[6] == encodeQuestionCode(3, keySlots[6])) {
                                setAnswerText(393, answerStateArray[6], actionButtonA);
                                setAnswerText(393, answerStateArray[5], actionButtonB);
                            }
                            tempKey1 = 0;
                            tempKey2 = 0;
                        } else {
                            // Otherwise the match is against encodeQuestionCode(2, keySlots[7]).
                            // That code is shown in actionButtonA in place of the stored answer.
                            if (answerStateArray[5] == encodeQuestionCode(2, keySlots[7])) {
                                setAnswerText(393, encodeQuestionCode(2, keySlots[7]), actionButtonA);
                                setAnswerText(393, answerStateArray[6], actionButtonB);
                            } else if (answerStateArray[6] == encodeQuestionCode(2, keySlots[7])) {
                                setAnswerText(393, encodeQuestionCode(2, keySlots[7]), actionButtonA);
                                setAnswerText(393, answerStateArray[5], actionButtonB);
                            }
                            // -1 skips the reveal below; both alternative slots are hidden anyway.
                            tempKey1 = -1;
                            tempKey2 = -1;
                        }
                        moveButtonToPanel(actionButtonA, altChoiceButton1);

                        applyRedBackground(this, actionButtonB, 105);
                        actionButtonB.setCompoundDrawables(wrongIcon, null, null, null);
                        actionButtonB.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
                        layoutAns3Button(actionButtonB);

                        altChoiceButton1.setVisibility(View.GONE);
                        altChoiceButton2.setVisibility(View.GONE);
                    } else if (subPartIdx == 221 || subPartIdx == 241) {
                        setAnswerText(393, answerStateArray[5], actionButtonA);
                        applyRedBackground(this, actionButtonA, 105);
                        actionButtonA.setCompoundDrawables(wrongIcon, null, null, null);
                        actionButtonA.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
                        layoutAns3Button(actionButtonA);

                        if (subPartIdx == 221) {
                            setAnswerText(393, answerStateArray[6], actionButtonB);
                            applyRedBackground(this, actionButtonB, 105);
                            actionButtonB.setCompoundDrawables(wrongIcon, null, null, null);
                            actionButtonB.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
                            layoutAns3Button(actionButtonB);
                        } else {
                            actionButtonB.setVisibility(View.GONE);
                        }

                        // With phase 0 the 0 values write both keys to the alternatives, but
                        // altChoiceButton2 is hidden below, so only keySlots[5] is seen.
                        if (phase == 0) {
                            answerText2.setText(getString(R.string.feature_g67_structure_answer_07_grey));
                            tempKey1 = 0;
                            tempKey2 = 0;
                        } else {
                            answerText2.setText(getString(R.string.feature_g67_structure_answer_08_grey));
                            setAnswerText(393, encodeQuestionCode(2, keySlots[7]), altChoiceButton1);
                            tempKey1 = -1;
                            tempKey2 = -1;
                        }
                        altChoiceButton2.setVisibility(View.GONE);
                    } else {
                        if (subPartIdx == 231) {
                            setAnswerText(393, answerStateArray[5], actionButtonA);
                            moveButtonToPanel(actionButtonA, altChoiceButton1);
                            if (phase == 0) {
                                answerText2.setText(getString(R.string.feature_g67_structure_answer_07_grey));
                            } else {
                                answerText2.setText(getString(R.string.feature_g67_structure_answer_08_grey));
                            }
                            actionButtonB.setVisibility(View.GONE);
                            altChoiceButton2.setVisibility(View.GONE);
                        }
                        tempKey1 = 0;
                        tempKey2 = 0;
                    }
                }

                // This runs after the per-case code and overrides it. The second answer is hidden
                // and tempKey2 is reset, so the reveal depends only on the first answer.
                if (subPartIdx == 191 || subPartIdx == 201) {
                    actionButtonB.setVisibility(View.GONE);
                    tempKey2 = 0;
                }

                // Reveal table. Any pair not listed, including both matched or -1, leaves the
                // alternative texts unchanged.
                if (tempKey1 == 0 && tempKey2 == 0) {
                    setAnswerText(393, encodeQuestionCode(3, keySlots[5]), altChoiceButton1);
                    setAnswerText(393, encodeQuestionCode(3, keySlots[6]), altChoiceButton2);
                } else if (tempKey1 == 0 && tempKey2 == 1) {
                    setAnswerText(393, encodeQuestionCode(3, keySlots[6]), altChoiceButton1);
                } else if (tempKey1 == 0 && tempKey2 == 2) {
                    setAnswerText(393, encodeQuestionCode(3, keySlots[5]), altChoiceButton1);
                } else if (tempKey1 == 1 && tempKey2 == 0) {
                    setAnswerText(393, encodeQuestionCode(3, keySlots[6]), altChoiceButton2);
                } else if (tempKey1 == 2 && tempKey2 == 0) {
                    setAnswerText(393, encodeQuestionCode(3, keySlots[5]), altChoiceButton2);
                }
                showQuestionLayout(View.GONE);
            } else if (subPartIdx > 26) {
                if (subPartIdx >= 251 && subPartIdx <= 261) {
                    messageText.setText(getString(R.string.wrong_ans_msg14));
                    if (phase == 0) {
                        answerText2.setText(getString(R.string.feature_g67_structure_answer_07_grey));
                        setAnswerText(393, encodeQuestionCode(3, keySlots[5]), altChoiceButton1);
                        // Only 261 shows a second key; 251 and the values between hide the second
                        // slot.
                        if (subPartIdx != 261) {
                            altChoiceButton2.setVisibility(View.GONE);
                        } else {
                            setAnswerText(393, encodeQuestionCode(3, keySlots[6]), altChoiceButton2);
                        }
                    } else {
                        answerText2.setText(getString(R.string.feature_g67_structure_answer_08_grey));
                        setAnswerText(393, encodeQuestionCode(2, keySlots[7]), altChoiceButton1);
                        if (subPartIdx != 261) {
                            altChoiceButton2.setVisibility(View.GONE);
                        } else {
                            setAnswerText(393, encodeQuestionCode(3, keySlots[6]), altChoiceButton2);
                        }
                    }
                    altChoiceButton1.setVisibility(View.VISIBLE);
                    actionButtonA.setVisibility(View.GONE);
                    answerText3.setVisibility(View.GONE);
                    setButtonLayoutTextSize(altChoiceButton2, 51, 600, 0, 972, 156);
                }
            } else {
                System.out.println(subPartIdx == 25
                        ? "!!! 25 - 3s correct, similar/different section wrong, 1r wrong, total 1 reason"
                        : "!!! 3s correct, similar/different section wrong, \u2014 show correct reason directly, total 2 reason");
                answerText2.setText(getString(R.string.feature_g67_structure_answer_01_grey));
                setAnswerText(3920, answerStateArray[0], actionButtonA);
                moveButtonToPanel(actionButtonA, altChoiceButton1);
                setRelativeTextLayout(answerText3, 48, 615, 0, 0, 0);
                answerText3.setVisibility(View.VISIBLE);
                if (phase == 0) {
                    answerText3.setText(getString(R.string.feature_g67_structure_answer_05_grey));
                    setAnswerText(3920, 2, actionButtonB);
                } else {
                    answerText3.setText(getString(R.string.feature_g67_structure_answer_04_grey));
                    setAnswerText(3920, 1, actionButtonB);
                }
                setButtonLayoutTextSize(actionButtonB, 51, 711, 0, 972, 156);
                // The stored answerStateArray[4] replaces the phase value set just above. The
                // phase value then only reappears in altChoiceButton2 when the answer differs.
                setAnswerText(3920, answerStateArray[4], actionButtonB);
                applyRedBackground(this, actionButtonB, 105);
                actionButtonB.setCompoundDrawables(wrongIcon, null, null, null);
                actionButtonB.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
                layoutAns3Button(actionButtonB);
                // -1 in answerStateArray[4] means no answer and skips the correction. Any other
                // value that is not the phase's expected one (2 when phase is 0, 1 otherwise) gets
                // the expected value in altChoiceButton2.
                if (phase == 0 && answerStateArray[4] != -1) {
                    System.out.println("!!! Different");
                    if (answerStateArray[4] != 2) {
                        System.out.println("!!! Wrong");
                        setAnswerText(3920, 2, altChoiceButton2);
                    }
                } else if (answerStateArray[4] != -1) {
                    System.out.println("!!! Similar");
                    if (answerStateArray[4] != 1) {
                        System.out.println("!!! Wrong");
                        setAnswerText(3920, 1, altChoiceButton2);
                    }
                }
                setButtonLayoutTextSize(altChoiceButton2, 51, 711, 0, 972, 156);
                applyOrangeBackground(this, altChoiceButton2, 105);
                altChoiceButton2.setCompoundDrawables(background, null, null, null);
                altChoiceButton2.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
                altChoiceButton2.setVisibility(View.VISIBLE);
                showQuestionLayout(View.GONE);
            }
            // Shown for every partIdx above 8, including sub-part values that matched no case.
            answerPanel.setVisibility(View.VISIBLE);
        } else {
            // partIdx is exactly 8 here.
            setRelativeTextLayout(titleText, 57, 87, 0, 0, 0);
            titleText.setText(getString(R.string.feature_section_08));
            setRelativeTextLayout(messageText, 48, 198, 0, 0, 0);
            messageText.setText(getString(R.string.wrong_ans_msg13));
            // All four pairs are reset before any case below lays them out.
            resetButtonPair(actionButtonA, altChoiceButton1);
            resetButtonPair(actionButtonB, altChoiceButton2);
            resetButtonPair(actionButtonC, altChoiceButton3);
            resetButtonPair(actionButtonD, altChoiceButton4);
            // Sub-parts up to 4, including 0, 1 and negative values, use the single
            // type-and-reason layout at the end.
            if (subPartIdx > 4) {
                if (subPartIdx <= 7) {
                    // 5 to 7 show two selected pairs, but both are graded only against the first
                    // expected pair.
                    System.out.println(subPartIdx == 5 ? "!!! 5 - selected 2 type, all wrong, \u2014 show correct 1t1r"
                            : subPartIdx == 6 ? "!!! 6 - selected 2 type, 1t1r correct, 2t2r wrong, \u2014 show correct 1t1r"
                            : "!!! 7 - selected 2 type, 1t correct, 1r2t2r wrong, \u2014 show correct 1t1r");
                    setRelativeTextLayout(answerText2, 48, 282, 0, 0, 0);
                    answerText2.setText(getString(R.string.feature_g67_texture_answer_02_grey));
                    // addView throws if the view still has a parent. answerText2 here, and
                    // answerText3 below, must still be children of answerPanel when this runs.
                    answerPanel.removeView(answerText2);
                    answerTrack.addView(answerText2);
                    answerText2.setVisibility(View.VISIBLE);
                    setButtonLayoutTextSize(actionButtonA, 51, 375, 0, 972, 156);
                    setButtonLayoutTextSize(actionButtonC, 51, 738, 0, 972, 156);
                    // When languageMode is 1, the reason buttons (code 382) get 32 instead of 48.
                    // The type buttons keep 51.
                    if (ExamConstants.languageMode == 1) {
                        setButtonLayoutTextSize(actionButtonB, 32, 552, 0, 972, 156);
                        setButtonLayoutTextSize(actionButtonD, 32, 915, 0, 972, 156);
                    } else {
                        setButtonLayoutTextSize(actionButtonB, 48, 552, 0, 972, 156);
                        setButtonLayoutTextSize(actionButtonD, 48, 915, 0, 972, 156);
                    }
                    answerText3.setText(getString(R.string.feature_g67_texture_answer_01_grey));
                    setRelativeTextLayout(answerText3, 48, 654, 0, 0, 0);
                    answerPanel.removeView(answerText3);
                    extraLayer.addView(answerText3);
                    answerText3.setVisibility(View.VISIBLE);
                    setButtonLayoutTextSize(altChoiceButton1, 51, 393, 0, 972, 156);
                    if (ExamConstants.languageMode == 1) {
                        setButtonLayoutTextSize(altChoiceButton2, 32, 750, 0, 972, 156);
                    } else {
                        setButtonLayoutTextSize(altChoiceButton2, 48, 750, 0, 972, 156);
                    }
                    setAnswerText(381, textureSelections[1], actionButtonA);
                    setAnswerText(382, textureSelections[2], actionButtonB);
                    setAnswerText(381, textureSelections[3], actionButtonC);
                    setAnswerText(382, textureSelections[4], actionButtonD);
                    setAnswerText(381, textureAnswers[1], altChoiceButton1);
                    // Expected reason code for the first type, derived by mapChoiceCode from
                    // textureAnswers[1] and [2].
                    int expectedCode = mapChoiceCode(textureAnswers[1], textureAnswers[2]);
                    setAnswerText(382, expectedCode, altChoiceButton2);
                    // Sub-part 5 marks all four selections wrong. Otherwise layoutMode picks the
                    // graded pair: A/B when it is 1, C/D otherwise. The other pair is always
                    // marked wrong.
                    if (subPartIdx == 5) {
                        layoutAns3Button(actionButtonA);
                        layoutAns3Button(actionButtonB);
                        layoutAns3Button(actionButtonC);
                        layoutAns3Button(actionButtonD);
                    } else if (layoutMode != 1) {
                        if (textureSelections[3] == textureAnswers[1]) {
                            layoutAns2CharacterButton(actionButtonC);
                        } else {
                            layoutAns3Button(actionButtonC);
                        }
                        if (textureSelections[4] == expectedCode) {
                            layoutAns2CharacterButton(actionButtonD);
                        } else {
                            layoutAns3Button(actionButtonD);
                        }
                        layoutAns3Button(actionButtonA);
                        layoutAns3Button(actionButtonB);
                    } else {
                        if (textureSelections[1] == textureAnswers[1]) {
                            layoutAns2CharacterButton(actionButtonA);
                        } else {
                            layoutAns3Button(actionButtonA);
                        }
                        if (textureSelections[2] == expectedCode) {
                            layoutAns2CharacterButton(actionButtonB);
                        } else {
                            layoutAns3Button(actionButtonB);
                        }
                        layoutAns3Button(actionButtonC);
                        layoutAns3Button(actionButtonD);
                    }
                    showResultPanels();
                    // This layout shows only one correction pair.
                    altChoiceButton3.setVisibility(View.GONE);
                    altChoiceButton4.setVisibility(View.GONE);
                } else {
                    // 8 to 11 share one layout, in which each type and each reason is graded
                    // separately and gets its correction only when wrong.
                    if (subPartIdx <= 11) {
                        System.out.println(subPartIdx == 9 ? "!!! 9 - 1t1r2t correct, 2r wrong"
                                : subPartIdx == 10 ? "!!! 10 - 1t2t correct, 1r2r wrong" : "!!! 11 - 1t correct, 1r2t2r wrong");
                        setRelativeTextLayout(answerText2, 48, 282, 0, 0, 0);
                        answerText2.setText(getString(R.string.feature_g67_texture_answer_02_grey));
                        answerText2.setVisibility(View.VISIBLE);
                        answerText3.setVisibility(View.GONE);
                        setButtonLayoutTextSize(actionButtonA, 51, 375, 0, 972, 156);
                        setButtonLayoutTextSize(actionButtonC, 51, 738, 0, 972, 156);
                        if (ExamConstants.languageMode == 1) {
                            setButtonLayoutTextSize(actionButtonB, 32, 552, 0, 972, 156);
                            setButtonLayoutTextSize(actionButtonD, 32, 915, 0, 972, 156);
                        } else {
                            setButtonLayoutTextSize(actionButtonB, 48, 552, 0, 972, 156);
                            setButtonLayoutTextSize(actionButtonD, 48, 915, 0, 972, 156);
                        }
                        // Moves A and C from answerTrack into answerPanel. The same parent rule
                        // for addView applies.
                        answerTrack.removeView(actionButtonA);
                        answerPanel.addView(actionButtonA);
                        answerTrack.removeView(actionButtonC);
                        answerPanel.addView(actionButtonC);
                        setButtonLayoutTextSize(altChoiceButton1, 51, 375, 0, 972, 156);
                        setButtonLayoutTextSize(altChoiceButton3, 51, 738, 0, 972, 156);
                        if (ExamConstants.languageMode == 1) {
                            setButtonLayoutTextSize(altChoiceButton2, 32, 552, 0, 972, 156);
                            setButtonLayoutTextSize(altChoiceButton4, 32, 915, 0, 972, 156);
                        } else {
                            setButtonLayoutTextSize(altChoiceButton2, 48, 552, 0, 972, 156);
                            setButtonLayoutTextSize(altChoiceButton4, 48, 915, 0, 972, 156);
                        }
                        actionButtonD.setVisibility(View.VISIBLE);
                        altChoiceButton4.setVisibility(View.VISIBLE);
                        setAnswerText(381, textureSelections[1], actionButtonA);
                        if (textureSelections[1] == textureAnswers[1]) {
                            layoutAns2CharacterButton(actionButtonA);
                            altChoiceButton1.setVisibility(View.INVISIBLE);
                        } else {
                            layoutAns3Button(actionButtonA);
                            setAnswerText(381, textureAnswers[1], altChoiceButton1);
                        }
                        setAnswerText(381, textureSelections[3], actionButtonC);
                        if (textureSelections[3] == textureAnswers[3]) {
                            layoutAns2CharacterButton(actionButtonC);
                            altChoiceButton3.setVisibility(View.INVISIBLE);
                        } else {
                            layoutAns3Button(actionButtonC);
                            setAnswerText(381, textureAnswers[3], altChoiceButton3);
                        }
                        int expectedCode = mapChoiceCode(textureAnswers[1], textureAnswers[2]);
                        int expectedCode2 = mapChoiceCode(textureAnswers[3], textureAnswers[4]);
                        setAnswerText(382, textureSelections[2], actionButtonB);
                        // A reason counts as correct only when its type is also correct. A
                        // matching reason under a wrong type still gets the expected code shown.
                        if (textureSelections[2] == expectedCode && textureSelections[1] == textureAnswers[1]) {
                            layoutAns2CharacterButton(actionButtonB);
                            altChoiceButton2.setVisibility(View.INVISIBLE);
                        } else {
                            layoutAns3Button(actionButtonB);
                            setAnswerText(382, expectedCode, altChoiceButton2);
                        }
                        setAnswerText(382, textureSelections[4], actionButtonD);
                        if (textureSelections[4] == expectedCode2 && textureSelections[3] == textureAnswers[3]) {
                            layoutAns2CharacterButton(actionButtonD);
                            altChoiceButton4.setVisibility(View.INVISIBLE);
                        } else {
                            layoutAns3Button(actionButtonD);
                            setAnswerText(382, expectedCode2, altChoiceButton4);
                        }
                        showResultPanels();
                        // answerTrack is hidden and the method returns here, so the
                        // answerTrack.setVisibility(VISIBLE) at the end is skipped for 8 to 11.
                        answerTrack.setVisibility(View.INVISIBLE);
                        return;
                    }
                    // 12 marks every selection wrong and shows all four expected values.
                    if (subPartIdx == 12) {
                        System.out.println("!!! 12 - 1t1r2t2r, all wrong");
                        setRelativeTextLayout(answerText2, 48, 282, 0, 0, 0);
                        answerText2.setText(getString(R.string.feature_g67_texture_answer_02_grey));
                        answerText2.setVisibility(View.VISIBLE);
                        answerText3.setVisibility(View.GONE);
                        setButtonLayoutTextSize(actionButtonA, 51, 375, 0, 972, 156);
                        setButtonLayoutTextSize(actionButtonC, 51, 738, 0, 972, 156);
                        setButtonLayoutTextSize(altChoiceButton1, 51, 375, 0, 972, 156);
                        setButtonLayoutTextSize(altChoiceButton3, 51, 738, 0, 972, 156);
                        if (ExamConstants.languageMode == 1) {
                            setButtonLayoutTextSize(actionButtonB, 32, 552, 0, 972, 156);
                            setButtonLayoutTextSize(actionButtonD, 32, 915, 0, 972, 156);
                            setButtonLayoutTextSize(altChoiceButton2, 32, 552, 0, 972, 156);
                            setButtonLayoutTextSize(altChoiceButton4, 32, 915, 0, 972, 156);
                        } else {
                            setButtonLayoutTextSize(actionButtonB, 48, 552, 0, 972, 156);
                            setButtonLayoutTextSize(actionButtonD, 48, 915, 0, 972, 156);
                            setButtonLayoutTextSize(altChoiceButton2, 48, 552, 0, 972, 156);
                            setButtonLayoutTextSize(altChoiceButton4, 48, 915, 0, 972, 156);
                        }
                        actionButtonD.setVisibility(View.VISIBLE);
                        altChoiceButton4.setVisibility(View.VISIBLE);
                        setAnswerText(381, textureSelections[1], actionButtonA);
                        layoutAns3Button(actionButtonA);
                        setAnswerText(381, textureAnswers[1], altChoiceButton1);
                        setAnswerText(381, textureSelections[3], actionButtonC);
                        layoutAns3Button(actionButtonC);
                        setAnswerText(381, textureAnswers[3], altChoiceButton3);
                        int expectedCode = mapChoiceCode(textureAnswers[1], textureAnswers[2]);
                        int expectedCode2 = mapChoiceCode(textureAnswers[3], textureAnswers[4]);
                        setAnswerText(382, textureSelections[2], actionButtonB);
                        layoutAns3Button(actionButtonB);
                        setAnswerText(382, expectedCode, altChoiceButton2);
                        setAnswerText(382, textureSelections[4], actionButtonD);
                        layoutAns3Button(actionButtonD);
                        setAnswerText(382, expectedCode2, altChoiceButton4);
                    } else {
                        System.out.println(subPartIdx == 13 ? "!!! 13 - selected 1 type, 1t1r correct, missing 2t2r"
                                : "!!! 14 - selected 1 type, 1t1r wrong, missing 2t2r");
                        answerText3.setText(getString(R.string.feature_g67_texture_answer_01_grey));
                        setRelativeTextLayout(answerText3, 48, 654, 0, 0, 0);
                        answerText3.setVisibility(View.VISIBLE);
                        answerPanel.removeView(answerText3);
                        // answerText3 goes to answerTrack and answerText2 to extraLayer, the
                        // reverse of sub-parts 5 to 7. Both must still be children of answerPanel.
                        answerTrack.addView(answerText3);
                        setButtonLayoutTextSize(actionButtonA, 51, 393, 0, 972, 156);
                        if (ExamConstants.languageMode == 1) {
                            setButtonLayoutTextSize(actionButtonB, 32, 750, 0, 972, 156);
                        } else {
                            setButtonLayoutTextSize(actionButtonB, 48, 750, 0, 972, 156);
                        }
                        actionButtonC.setVisibility(View.INVISIBLE);
                        actionButtonD.setVisibility(View.INVISIBLE);
                        setRelativeTextLayout(answerText2, 48, 282, 0, 0, 0);
                        answerText2.setText(getString(R.string.feature_g67_texture_answer_02_grey));
                        answerText2.setVisibility(View.VISIBLE);
                        answerPanel.removeView(answerText2);
                        extraLayer.addView(answerText2);
                        setButtonLayoutTextSize(altChoiceButton1, 51, 375, 0, 972, 156);
                        setButtonLayoutTextSize(altChoiceButton3, 51, 738, 0, 972, 156);
                        if (ExamConstants.languageMode == 1) {
                            setButtonLayoutTextSize(altChoiceButton2, 32, 552, 0, 972, 156);
                            setButtonLayoutTextSize(altChoiceButton4, 32, 915, 0, 972, 156);
                        } else {
                            setButtonLayoutTextSize(altChoiceButton2, 48, 552, 0, 972, 156);
                            setButtonLayoutTextSize(altChoiceButton4, 48, 915, 0, 972, 156);
                        }
                        altChoiceButton3.setVisibility(View.VISIBLE);
                        altChoiceButton4.setVisibility(View.VISIBLE);
                        int selectedType = textureSelections[1];
                        int firstType = textureAnswers[1];
                        // The single selected type counts as correct if it equals either expected
                        // type. The alternative for the type it matched is highlighted.
                        if (selectedType != firstType && selectedType != textureAnswers[3]) {
                            layoutAns3Button(actionButtonA);
                        } else {
                            layoutAns2CharacterButton(selectedType == firstType ? altChoiceButton1 : altChoiceButton3);
                            layoutAns2CharacterButton(actionButtonA);
                        }
                        setAnswerText(381, textureSelections[1], actionButtonA);
                        setAnswerText(381, textureAnswers[1], altChoiceButton1);
                        setAnswerText(381, textureAnswers[3], altChoiceButton3);
                        int expectedCode = mapChoiceCode(textureAnswers[1], textureAnswers[2]);
                        int expectedCode2 = mapChoiceCode(textureAnswers[3], textureAnswers[4]);
                        int selectedReason = textureSelections[2];
                        // The reason is checked against the expected code of whichever expected
                        // type the selection equals.
                        if (selectedReason == expectedCode && textureSelections[1] == textureAnswers[1]
                                || selectedReason == expectedCode2 && textureSelections[1] == textureAnswers[3]) {
                            int firstAnswer = textureAnswers[1];
                            if (firstAnswer != textureAnswers[3] || selectedReason != expectedCode2) {
                                layoutAns2CharacterButton(selectedReason == expectedCode && textureSelections[1] == firstAnswer
                                        ? altChoiceButton2 : altChoiceButton4);
                                layoutAns2CharacterButton(actionButtonB);
                            } else {
                                layoutAns3Button(actionButtonB);
                            }
                        } else {
                            layoutAns3Button(actionButtonB);
                        }
                        setAnswerText(382, textureSelections[2], actionButtonB);
                        setAnswerText(382, expectedCode, altChoiceButton2);
                        setAnswerText(382, expectedCode2, altChoiceButton4);
                        // 14 hides the second expected pair but keeps its space.
                        if (subPartIdx == 14) {
                            altChoiceButton3.setVisibility(View.INVISIBLE);
                            altChoiceButton4.setVisibility(View.INVISIBLE);
                        }
                    }
                    showResultPanels();
                }
            } else {
                // One type and one reason. Each is moved into its panel when correct and laid out
                // by layoutAns3Button otherwise.
                System.out.println(subPartIdx == 2 ? "!!! 2 - 1t correct, 1r wrong, total 1"
                        : subPartIdx == 3 ? "!!! 3 - 1t wrong, 1r correct, total 1" : "!!! 4 - 1t1r, all wrong, total 1");
                answerText2.setVisibility(View.GONE);
                answerText3.setText(getString(R.string.feature_g67_texture_answer_01_grey));
                setRelativeTextLayout(answerText3, 48, 654, 0, 0, 0);
                answerText3.setVisibility(View.VISIBLE);
                setButtonLayoutTextSize(actionButtonA, 51, 393, 0, 972, 156);
                setButtonLayoutTextSize(altChoiceButton1, 51, 393, 0, 972, 156);
                if (ExamConstants.languageMode == 1) {
                    setButtonLayoutTextSize(actionButtonB, 32, 750, 0, 972, 156);
                    setButtonLayoutTextSize(altChoiceButton2, 32, 750, 0, 972, 156);
                } else {
                    setButtonLayoutTextSize(actionButtonB, 48, 750, 0, 972, 156);
                    setButtonLayoutTextSize(altChoiceButton2, 48, 750, 0, 972, 156);
                }
                if (textureSelections[1] == textureAnswers[1]) {
                    moveButtonToPanel(actionButtonA, altChoiceButton1);
                } else {
                    layoutAns3Button(actionButtonA);
                }
                setAnswerText(381, textureSelections[1], actionButtonA);
                setAnswerText(381, textureAnswers[1], altChoiceButton1);
                int expectedCode = mapChoiceCode(textureAnswers[1], textureAnswers[2]);
                if (textureSelections[2] == expectedCode) {
                    moveButtonToPanel(actionButtonB, altChoiceButton2);
                } else {
                    layoutAns3Button(actionButtonB);
                }
                setAnswerText(382, textureSelections[2], actionButtonB);
                setAnswerText(382, expectedCode, altChoiceButton2);
                showQuestionLayout(View.GONE);
                answerPanel.setVisibility(View.VISIBLE);
            }
        }
        // Reached for part 7, every part above 8, and part 8 except sub-parts 8 to 11.
        answerTrack.setVisibility(View.VISIBLE);
    }
}

package com.alrerio.abrsm8.feature;

import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import app.base.ScaledActivity;
import app.settings.ExamConstants;

/**
 * Activity that reviews a candidate's answers section by section. It is also registered as a
 * MediaPlayer prepared and completion listener and as a touch listener.
 */
public class FeatureG67 extends ScaledActivity implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, View.OnTouchListener {

    /**
     * Static, so a single array is shared by every instance of this activity in the process.
     */
    public static final int[] answerBuffer = new int[3];
    public Button answerButtonA;
    public Button answerButtonB;
    public Button answerButtonC;
    public Button answerButtonD;
    public RelativeLayout answerLayout2;
    public int answerKind;
    public Button answerButtonE;
    public Button answerButtonF;
    public Button answerButtonG;
    public Button answerButtonH;
    public int composerCorrect;
    public Drawable wrongAnswerIcon;
    public int answerCounter;
    public Drawable correctAnswerIcon2;
    public int layoutMode;
    /**
     * 0 selects option 2 and the _07 text. Any other value selects option 1 and the _08 text.
     */
    public int sectionSimilarity;
    public LottieAnimationView characterAnim;
    public ObjectAnimator answerTwoAnimator;
    public int slotB;
    public int sectionFiveSelected;
    public int sectionFiveCorrect;
    public int sectionThreeSelected;
    public int sectionThreeCorrect;
    public long endTime;
    public ImageButton backButton4;
    public RelativeLayout answerPanel;
    public TextView titleText;
    public TextView correctText;
    public RelativeLayout promptLayout;
    public TextView headerText;
    public TextView feedbackText;
    public TextView answerLabel;
    public TextView internetPopupMsg1;
    public TextView floatingText;
    public TextView commentText;
    public RelativeLayout animatedLayout;
    public final int cellWidth;
    public final int cellHeight;
    public final int leftMargin;
    public final int topMargin;
    public final int rightMargin;
    public final int bottomMargin;
    public final int columnSpacing2;
    public final int rowSpacing;
    /**
     * Read with a one-step offset: entries 1 to 3 are compared with answerTrail entries 0 to 2.
     */
    public final int[] correctAnswers;
    public final int[] answerTrail;
    /**
     * Only entry 1 is read here, as the expected tempo.
     */
    public final int[] tempoAnswers;
    public final int[] answerKeys;
    public final int[] characterSlots;
    /**
     * Entry 0 is both the expected answer for part 7 and the hundreds part of the composer code.
     */
    public final int[] answerArrayV;
    public final int[] composerOptions;
    /**
     * Entries 1 to 4 are used: types at 1 and 3, raw reasons at 2 and 4. Entry 0 is not read here.
     */
    public final int[] answerPair;
    /**
     * Same layout as answerPair, but the reasons at 2 and 4 are already converted.
     */
    public final int[] answerLog;
    public final int[] structureAnswers;
    /**
     * Entries 0 and 1 hold the first two picks, and 2 and 3 the first-screen reasons. Entry 4
     * holds the similar/different pick, -1 when there is none. Entries 5 and 6 hold the
     * second-section reasons.
     */
    public final int[] structureSelections;

    /**
     * Builds the answer review for one part. partIdx picks the section: 2, 3, 4, 5 and 7 are
     * handled by name, 8 has its own review, and any other value above 7 gets the structure
     * review. subPartIdx is the case code worked out by the caller from the candidate's answers. A
     * fully correct answer hands over to showResultViews. Otherwise the chosen and correct answers
     * are laid out and the fields passed to applyFieldVisibility are hidden or shown. Views are
     * touched throughout, so this must run on the main thread.
     */
    public final void setQuestionAnimation(int partIdx, int subPartIdx) {
        System.out.println("!!! answer_setQusetionAnimation, partIdx: " + partIdx + ", subPartIdx: " + subPartIdx);
        // Each labelled block is left early to run only the closing steps that follow it.
        hideFields:
        {
            // Breaking this block jumps straight to showResultViews. Because the label sits inside
            // hideFields, a correct answer never runs the closing all-GONE applyFieldVisibility
            // call.
            allCorrect:
            {
                // Part 2 is handled entirely inside this block and always returns or breaks out,
                // so none of the code after it runs for this part.
                if (partIdx == 2) {
                    animatedLayout.setVisibility(View.VISIBLE);
                    titleText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_section_02));
                    ScaledActivity.setTextLayout(headerText, 57, 78, 0, 0, 0);
                    headerText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_section_02));
                    ScaledActivity.setTextLayout(feedbackText, 48, 186, 0, 0, 0);
                    feedbackText.setText(this.getString(com.alrerio.abrsm8.R.string.wrong_ans_msg13));
                    ScaledActivity.setTextLayout(answerLabel, 48, 300, 0, 0, 0);
                    answerLabel.setVisibility(View.VISIBLE);
                    ScaledActivity.setTextLayout(floatingText, 48, 561, 0, 0, 0);
                    ScaledActivity.setTextLayout(commentText, 48, 822, 0, 0, 0);
                    // A with E, B with F and C with G receive identical layout values. Each chosen
                    // answer and its correct counterpart therefore sit in the same slot.
                    ScaledActivity.setButtonLayout(answerButtonA, 51, 384, 0, 684, 156);
                    ScaledActivity.setButtonLayout(answerButtonB, 51, 648, 0, 684, 156);
                    ScaledActivity.setButtonLayout(answerButtonC, 51, 906, 0, 684, 156);
                    ScaledActivity.setButtonLayout(answerButtonE, 51, 384, 0, 684, 156);
                    ScaledActivity.setButtonLayout(answerButtonF, 51, 648, 0, 684, 156);
                    ScaledActivity.setButtonLayout(answerButtonG, 51, 906, 0, 684, 156);
                    // answerTrail is compared with correctAnswers shifted by one: trail[0] with
                    // expected[1], trail[1] with expected[2], and for sub-parts 4 to 7 trail[2]
                    // with expected[3]. correctAnswers must hold at least four entries and
                    // answerTrail three.
                    int[] trail = answerTrail;
                    int[] expected = correctAnswers;
                    switch (subPartIdx) {
                        case 1:
                            if (expected[1] == trail[0] && expected[2] == trail[1]) {
                                // An all-correct exit skips the answer writes below, but the
                                // positions already set stay in place.
                                break allCorrect;
                            }

                            this.setButtonAnswerValue(21, trail[0], answerButtonA);
                            this.setButtonAnswerValue(21, expected[1], answerButtonE);
                            this.setButtonAnswerValue(22, trail[1], answerButtonB);
                            this.setButtonAnswerValue(22, expected[2], answerButtonF);
                            answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g45_dynamic_answer_01_grey));
                            floatingText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g45_dynamic_answer_02_grey));
                            // A wrong pick is marked on A. A right pick goes to moveButtonToBoard
                            // together with E.
                            if (expected[1] != trail[0]) {
                                this.markWrongButton(answerButtonA);
                            } else {
                                this.moveButtonToBoard(answerButtonA, answerButtonE);
                            }

                            if (expected[2] != trail[1]) {
                                this.markWrongButton(answerButtonB);
                            } else {
                                this.moveButtonToBoard(answerButtonB, answerButtonF);
                            }

                            // Logging only. It reports whether answerLayout2 is visible and which
                            // layout holds E, before and after the fields are hidden.
                            System.out.println(answerLayout2.getVisibility() != View.GONE && answerLayout2.getVisibility() != View.INVISIBLE ? "!!! correctAnsParent CAN see 01" : "!!! correctAnsParent NOT see 01");
                            if (answerButtonE.getParent() == promptLayout) {
                                System.out.println("!!! wrongAnsParent 01");
                            } else if (answerButtonE.getParent() == answerLayout2) {
                                System.out.println("!!! correctAnsParent 01");
                            }
                            this.applyFieldVisibility(View.GONE, View.GONE, View.GONE);
                            System.out.println(answerLayout2.getVisibility() != View.GONE && answerLayout2.getVisibility() != View.INVISIBLE ? "!!! correctAnsParent CAN see 02" : "!!! correctAnsParent NOT see 02");
                            if (answerButtonE.getParent() == promptLayout) {
                                System.out.println("!!! wrongAnsParent 02");
                            } else if (answerButtonE.getParent() == answerLayout2) {
                                System.out.println("!!! correctAnsParent 02");
                            }
                            // Returning after the all-GONE call ends the same way as break
                            // hideFields does for sub-parts 2 and 3.
                            return;
                        case 2:
                            if (expected[1] == trail[0] && expected[2] == trail[1]) {
                                break allCorrect;
                            }

                            this.setButtonAnswerValue(21, trail[0], answerButtonA);
                            this.setButtonAnswerValue(21, expected[1], answerButtonE);
                            this.setButtonAnswerValue(22, trail[1], answerButtonB);
                            this.setButtonAnswerValue(22, expected[2], answerButtonF);
                            answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g45_dynamic_answer_01_grey));
                            floatingText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g45_dynamic_answer_03_grey));
                            if (expected[1] != trail[0]) {
                                this.markWrongButton(answerButtonA);
                            } else {
                                this.moveButtonToBoard(answerButtonA, answerButtonE);
                            }

                            if (expected[2] != trail[1]) {
                                this.markWrongButton(answerButtonB);
                            } else {
                                this.moveButtonToBoard(answerButtonB, answerButtonF);
                            }

                            break hideFields;
                        case 3:
                            if (expected[1] == trail[0] && expected[2] == trail[1]) {
                                break allCorrect;
                            }

                            this.setButtonAnswerValue(22, trail[0], answerButtonA);
                            this.setButtonAnswerValue(22, expected[1], answerButtonE);
                            this.setButtonAnswerValue(22, trail[1], answerButtonB);
                            this.setButtonAnswerValue(22, expected[2], answerButtonF);
                            answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g45_dynamic_answer_02_grey));
                            floatingText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g45_dynamic_answer_03_grey));
                            if (expected[1] != trail[0]) {
                                this.markWrongButton(answerButtonA);
                            } else {
                                this.moveButtonToBoard(answerButtonA, answerButtonE);
                            }

                            if (expected[2] != trail[1]) {
                                this.markWrongButton(answerButtonB);
                            } else {
                                this.moveButtonToBoard(answerButtonB, answerButtonF);
                            }

                            break hideFields;
                        case 4:
                            if (expected[1] == trail[0] && expected[2] == trail[1] && expected[3] == trail[2]) {
                                break allCorrect;
                            }

                            this.setButtonAnswerValue(23, trail[0], answerButtonA);
                            this.setButtonAnswerValue(23, expected[1], answerButtonE);
                            this.setButtonAnswerValue(24, trail[1], answerButtonB);
                            this.setButtonAnswerValue(24, expected[2], answerButtonF);
                            this.setButtonAnswerValue(24, trail[2], answerButtonC);
                            this.setButtonAnswerValue(24, expected[3], answerButtonG);
                            answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g45_dynamic_answer_04a_grey));
                            floatingText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g45_dynamic_answer_04b_grey));
                            commentText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g45_dynamic_answer_04c_grey));
                            if (expected[1] != trail[0]) {
                                this.markWrongButton(answerButtonA);
                            } else {
                                this.moveButtonToBoard(answerButtonA, answerButtonE);
                            }

                            if (expected[2] != trail[1]) {
                                this.markWrongButton(answerButtonB);
                            } else {
                                this.moveButtonToBoard(answerButtonB, answerButtonF);
                            }

                            if (expected[3] != trail[2]) {
                                this.markWrongButton(answerButtonC);
                            } else {
                                this.moveButtonToBoard(answerButtonC, answerButtonG);
                            }
                            // A plain break leaves the switch, so sub-parts 4 to 7 reach the call
                            // that makes all three fields VISIBLE. commentText is filled only in
                            // these sub-parts.
                            break;
                        case 5:
                            if (expected[1] == trail[0] && expected[2] == trail[1] && expected[3] == trail[2]) {
                                break allCorrect;
                            }

                            this.setButtonAnswerValue(23, trail[0], answerButtonA);
                            this.setButtonAnswerValue(23, expected[1], answerButtonE);
                            this.setButtonAnswerValue(25, trail[1], answerButtonB);
                            this.setButtonAnswerValue(25, expected[2], answerButtonF);
                            this.setButtonAnswerValue(23, trail[2], answerButtonC);
                            this.setButtonAnswerValue(23, expected[3], answerButtonG);
                            answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g45_dynamic_answer_04a_grey));
                            floatingText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g45_dynamic_answer_04b_grey));
                            commentText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g45_dynamic_answer_04c_grey));
                            if (expected[1] != trail[0]) {
                                this.markWrongButton(answerButtonA);
                            } else {
                                this.moveButtonToBoard(answerButtonA, answerButtonE);
                            }

                            if (expected[2] != trail[1]) {
                                this.markWrongButton(answerButtonB);
                            } else {
                                this.moveButtonToBoard(answerButtonB, answerButtonF);
                            }

                            if (expected[3] != trail[2]) {
                                this.markWrongButton(answerButtonC);
                            } else {
                                this.moveButtonToBoard(answerButtonC, answerButtonG);
                            }
                            break;
                        case 6:
                            if (expected[1] == trail[0] && expected[2] == trail[1] && expected[3] == trail[2]) {
                                break allCorrect;
                            }

                            this.setButtonAnswerValue(23, trail[0], answerButtonA);
                            this.setButtonAnswerValue(23, expected[1], answerButtonE);
                            this.setButtonAnswerValue(24, trail[1], answerButtonB);
                            this.setButtonAnswerValue(24, expected[2], answerButtonF);
                            this.setButtonAnswerValue(25, trail[2], answerButtonC);
                            this.setButtonAnswerValue(25, expected[3], answerButtonG);
                            answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g45_dynamic_answer_04a_grey));
                            floatingText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g45_dynamic_answer_04b_grey));
                            commentText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g45_dynamic_answer_04c_grey));
                            if (expected[1] != trail[0]) {
                                this.markWrongButton(answerButtonA);
                            } else {
                                this.moveButtonToBoard(answerButtonA, answerButtonE);
                            }

                            if (expected[2] != trail[1]) {
                                this.markWrongButton(answerButtonB);
                            } else {
                                this.moveButtonToBoard(answerButtonB, answerButtonF);
                            }

                            if (expected[3] != trail[2]) {
                                this.markWrongButton(answerButtonC);
                            } else {
                                this.moveButtonToBoard(answerButtonC, answerButtonG);
                            }
                            break;
                        case 7:
                            if (expected[1] == trail[0] && expected[2] == trail[1] && expected[3] == trail[2]) {
                                break allCorrect;
                            }

                            this.setButtonAnswerValue(23, trail[0], answerButtonA);
                            this.setButtonAnswerValue(23, expected[1], answerButtonE);
                            this.setButtonAnswerValue(25, trail[1], answerButtonB);
                            this.setButtonAnswerValue(25, expected[2], answerButtonF);
                            this.setButtonAnswerValue(25, trail[2], answerButtonC);
                            this.setButtonAnswerValue(25, expected[3], answerButtonG);
                            answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g45_dynamic_answer_04a_grey));
                            floatingText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g45_dynamic_answer_04b_grey));
                            commentText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g45_dynamic_answer_04c_grey));
                            if (expected[1] != trail[0]) {
                                this.markWrongButton(answerButtonA);
                            } else {
                                this.moveButtonToBoard(answerButtonA, answerButtonE);
                            }

                            if (expected[2] != trail[1]) {
                                this.markWrongButton(answerButtonB);
                            } else {
                                this.moveButtonToBoard(answerButtonB, answerButtonF);
                            }

                            if (expected[3] != trail[2]) {
                                this.markWrongButton(answerButtonC);
                            } else {
                                this.moveButtonToBoard(answerButtonC, answerButtonG);
                            }
                            break;
                        default:
                            // Unknown sub-parts return with the part 2 layout and texts set, but
                            // with no answers and no visibility call.
                            return;
                    }

                    this.applyFieldVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE);
                    return;
                }

                showAnswerBoard:
                {
                    showPrompt:
                    {
                        // Parts up to 7, except 2 which is handled above, share this one-answer
                        // layout. Any value other than 3, 4, 5 or 7 returns after the layout is
                        // applied, with no answer filled in and no visibility change.
                        if (partIdx <= 7) {
                            ScaledActivity.setTextLayout(headerText, 57, 87, 0, 0, 0);
                            ScaledActivity.setTextLayout(feedbackText, 48, 198, 0, 0, 0);
                            feedbackText.setText(this.getString(com.alrerio.abrsm8.R.string.wrong_ans_msg11));
                            ScaledActivity.setTextLayout(answerLabel, 48, 336, 0, 0, 0);
                            answerLabel.setVisibility(View.VISIBLE);
                            ScaledActivity.setButtonLayout(answerButtonA, 51, 447, 0, 684, 156);
                            ScaledActivity.setButtonLayout(answerButtonE, 51, 447, 0, 684, 156);
                            ScaledActivity.styleWrongButton(this, answerButtonA, 105.0F);
                            ScaledActivity.styleCorrectButton(this, answerButtonE, 105.0F);
                            answerButtonA.setCompoundDrawables(wrongAnswerIcon, null, null, null);
                            // Padding is scaled and truncated by the cast. With scale 1.5 the left
                            // padding is 90 and the right is 127, since 127.5 is cut down.
                            answerButtonA.setPadding((int) (60.0F * scale), 0, (int) (85.0F * scale), 0);
                            answerButtonE.setCompoundDrawables(correctAnswerIcon2, null, null, null);
                            answerButtonE.setPadding((int) (60.0F * scale), 0, (int) (85.0F * scale), 0);
                            floatingText.setVisibility(View.GONE);
                            commentText.setVisibility(View.GONE);
                            answerButtonB.setVisibility(View.GONE);
                            answerButtonC.setVisibility(View.GONE);
                            answerButtonF.setVisibility(View.GONE);
                            answerButtonG.setVisibility(View.GONE);
                            // answerLabel is cleared for parts 3 and 5, which show no grey
                            // heading.
                            if (partIdx == 3) {
                                answerLabel.setText("");
                                if (sectionThreeSelected == sectionThreeCorrect) {
                                    titleText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_section_03));
                                    break allCorrect;
                                }

                                headerText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_section_03));
                                this.setButtonAnswerValue(3, sectionThreeCorrect, answerButtonA);
                                this.setButtonAnswerValue(3, sectionThreeSelected, answerButtonE);
                            } else if (partIdx == 4) {
                                // subPartIdx 1 selects the first tempo text, and every other value
                                // selects the second.
                                answerLabel.setText(this.getString(subPartIdx == 1 ? com.alrerio.abrsm8.R.string.feature_g45_tempo_answer_01_grey_text : com.alrerio.abrsm8.R.string.feature_g45_tempo_answer_02_grey_text));
                                // Only tempoAnswers[1] is read as the expected tempo. It is
                                // compared with slotB.
                                if (tempoAnswers[1] == slotB) {
                                    System.out.println("!!! tempo correct");
                                    titleText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_section_04));
                                    break allCorrect;
                                }

                                System.out.println("!!! tempo wrong");
                                headerText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_section_04));
                                this.setButtonAnswerValue(4, slotB, answerButtonA);
                                this.setButtonAnswerValue(4, tempoAnswers[1], answerButtonE);
                            } else if (partIdx == 5) {
                                answerLabel.setText("");
                                if (sectionFiveSelected == sectionFiveCorrect) {
                                    titleText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_section_05));
                                    break allCorrect;
                                }

                                headerText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_section_05));
                                this.setButtonAnswerValue(5, sectionFiveCorrect, answerButtonA);
                                this.setButtonAnswerValue(5, sectionFiveSelected, answerButtonE);
                            } else {
                                if (partIdx != 7) {
                                    return;
                                }

                                headerText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_section_07));
                                answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g45_period_grey_text));
                                answerLabel.setVisibility(View.VISIBLE);
                                this.setButtonAnswerValue(6, answerKind, answerButtonA);
                                this.setButtonAnswerValue(6, answerArrayV[0], answerButtonE);
                                if (answerKind != answerArrayV[0]) {
                                    this.markWrongButton(answerButtonA);
                                } else {
                                    this.moveButtonToBoard(answerButtonA, answerButtonE);
                                }

                                // The composer row is added only for grade 7. Other grades keep B
                                // and F GONE from the reset above.
                                if (ExamConstants.examGrade == 7) {
                                    floatingText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_composer_grey_text));
                                    ScaledActivity.setTextLayout(floatingText, 48, 789, 0, 0, 0);
                                    floatingText.setVisibility(View.VISIBLE);
                                    int composerOption = composerOptions[0];
                                    // Composer codes pack the period answer into the hundreds.
                                    // With answerArrayV[0] = 3 and composerOptions[0] = 2 the code
                                    // is 302, and composerCorrect is compared with that. The
                                    // packing is one-to-one only while composerOption stays within
                                    // 0 to 99.
                                    int expectedComposer = answerArrayV[0] * 100 + composerOption;
                                    ScaledActivity.setButtonLayout(answerButtonB, 51, 915, 0, 684, 156);
                                    ScaledActivity.styleWrongButton(this, answerButtonB, 105.0F);
                                    answerButtonB.setText(ScaledActivity.formatLabel(getBookLabel(composerCorrect), 48, 36));
                                    answerButtonB.setVisibility(View.VISIBLE);
                                    ScaledActivity.setButtonLayout(answerButtonF, 51, 915, 0, 684, 156);
                                    ScaledActivity.styleCorrectButton(this, answerButtonF, 105.0F);
                                    answerButtonF.setText(ScaledActivity.formatLabel(getBookLabel(expectedComposer), 48, 36));
                                    answerButtonF.setVisibility(View.VISIBLE);
                                    if (composerCorrect != expectedComposer) {
                                        this.markWrongButton(answerButtonB);
                                        // A wrong composer pick moves B from animatedLayout to
                                        // promptLayout and hides F. B is removed from its old
                                        // parent first, because addView throws for a view that
                                        // still has one.
                                        animatedLayout.removeView(answerButtonB);
                                        promptLayout.addView(answerButtonB);
                                        answerButtonF.setVisibility(View.INVISIBLE);
                                    } else {
                                        this.moveButtonToBoard(answerButtonB, answerButtonF);
                                    }
                                }

                                this.applyFieldVisibility(View.GONE, View.GONE, View.GONE);
                                // Part 7 always leaves here, right or wrong, so promptLayout and
                                // animatedLayout end VISIBLE. This part never calls
                                // showResultViews.
                                break showPrompt;
                            }

                            // Wrong answers for parts 3, 4 and 5 meet here and leave through
                            // hideFields.
                            this.markWrongButton(answerButtonA);
                            break hideFields;
                        }

                        resetFields:
                        {
                            // Any part above 7 other than 8 gets this structure review. subPartIdx
                            // selects the case, and the three-digit codes are handled separately
                            // from the one- and two-digit ones.
                            if (partIdx != 8) {
                                ScaledActivity.setTextLayout(headerText, 57, 78, 0, 0, 0);
                                headerText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_section_09));
                                ScaledActivity.setTextLayout(feedbackText, 48, 186, 0, 0, 0);
                                feedbackText.setText(this.getString(com.alrerio.abrsm8.R.string.wrong_ans_msg13));
                                ScaledActivity.setTextLayout(answerLabel, 48, 309, 0, 0, 0);
                                answerLabel.setVisibility(View.VISIBLE);
                                ScaledActivity.setButtonLayout(answerButtonA, 51, 405, 0, 972, 156);
                                ScaledActivity.setButtonLayout(answerButtonE, 51, 405, 0, 972, 156);
                                answerButtonD.setVisibility(View.GONE);
                                answerButtonH.setVisibility(View.GONE);
                                int[] selected = structureSelections;
                                // break pairSecond runs the shared step that moves B onto F. break
                                // hidePanel skips that step but still hides answerPanel. Both then
                                // hide the three fields and break showPrompt.
                                hidePanel:
                                {
                                    pairSecond:
                                    {
                                        // 101 is the only code that falls through to the
                                        // all-correct tail below. Every other code leaves through
                                        // one of the labelled breaks.
                                        if (subPartIdx != 101) {
                                            int[] expected = structureAnswers;
                                            if (subPartIdx == 102) {
                                                System.out.println("!!! 1b - 1s correct, 1r wrong");
                                                answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_01_grey));
                                                this.setButtonAnswerValue(3920, selected[0], answerButtonA);
                                                this.moveButtonToBoard(answerButtonA, answerButtonE);
                                                ScaledActivity.setTextLayout(floatingText, 48, 615, 0, 0, 0);
                                                floatingText.setVisibility(View.VISIBLE);
                                                floatingText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_02_grey));
                                                ScaledActivity.setButtonLayout(answerButtonB, 51, 711, 0, 972, 156);
                                                this.setButtonAnswerValue(3921, selected[1], answerButtonB);
                                                this.markWrongButton(answerButtonB);
                                                ScaledActivity.setButtonLayout(answerButtonF, 51, 711, 0, 972, 156);
                                                ScaledActivity.styleCorrectButton(this, answerButtonF, 105.0F);
                                                answerButtonF.setCompoundDrawables(correctAnswerIcon2, null, null, null);
                                                answerButtonF.setPadding((int) (60.0F * scale), 0, (int) (85.0F * scale), 0);
                                                this.setButtonAnswerValue(3921, expected[1], answerButtonF);
                                                answerButtonB.setVisibility(View.VISIBLE);
                                            } else if (subPartIdx == 2) {
                                                System.out.println("!!! 2 - wrong section, all wrong");
                                                feedbackText.setText(this.getString(com.alrerio.abrsm8.R.string.wrong_ans_msg15));
                                                answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_01_grey));
                                                this.setButtonAnswerValue(3920, selected[0], answerButtonA);
                                                this.markWrongButton(answerButtonA);
                                                answerButtonB.setVisibility(View.INVISIBLE);
                                                this.showFloatingText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_02_grey));
                                                this.setButtonAnswerValue(3920, expected[0], answerButtonE);
                                                ScaledActivity.setButtonLayout(answerButtonF, 51, 711, 0, 972, 156);
                                                ScaledActivity.styleCorrectButton(this, answerButtonF, 105.0F);
                                                answerButtonF.setCompoundDrawables(correctAnswerIcon2, null, null, null);
                                                answerButtonF.setPadding((int) (60.0F * scale), 0, (int) (85.0F * scale), 0);
                                                this.setButtonAnswerValue(3921, expected[1], answerButtonF);
                                            } else {
                                                if (subPartIdx == 3) {
                                                    System.out.println("!!! 3 - wrong section, total 2 reason");
                                                    feedbackText.setText(this.getString(com.alrerio.abrsm8.R.string.wrong_ans_msg15));
                                                    answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_01_grey));
                                                    this.setButtonAnswerValue(3920, selected[0], answerButtonA);
                                                    this.markWrongButton(answerButtonA);
                                                    answerButtonB.setVisibility(View.INVISIBLE);
                                                    this.showFloatingText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_03_grey));
                                                    this.setButtonAnswerValue(3920, expected[0], answerButtonE);
                                                    ScaledActivity.setButtonLayout(answerButtonF, 51, 711, 0, 972, 156);
                                                    ScaledActivity.styleCorrectButton(this, answerButtonF, 105.0F);
                                                    answerButtonF.setCompoundDrawables(correctAnswerIcon2, null, null, null);
                                                    answerButtonF.setPadding((int) (60.0F * scale), 0, (int) (85.0F * scale), 0);
                                                    this.setButtonAnswerValue(393, getAnswerCode(3, expected[2]), answerButtonF);
                                                    ScaledActivity.setButtonLayout(answerButtonG, 51, 906, 0, 972, 156);
                                                    ScaledActivity.styleCorrectButton(this, answerButtonG, 105.0F);
                                                    answerButtonG.setCompoundDrawables(correctAnswerIcon2, null, null, null);
                                                    answerButtonG.setPadding((int) (60.0F * scale), 0, (int) (85.0F * scale), 0);
                                                    this.setButtonAnswerValue(393, getAnswerCode(3, expected[3]), answerButtonG);
                                                    answerButtonF.setVisibility(View.VISIBLE);
                                                    answerButtonG.setVisibility(View.VISIBLE);
                                                    // Sub-part 3 keeps the third field visible. It sets
                                                    // visibility itself and breaks showPrompt, which
                                                    // skips the closing all-GONE call.
                                                    this.applyFieldVisibility(View.GONE, View.GONE, View.VISIBLE);
                                                    break showPrompt;
                                                }

                                                if (subPartIdx == 4) {
                                                    System.out.println("!!! 4 - wrong section, total 1 reason");
                                                    feedbackText.setText(this.getString(com.alrerio.abrsm8.R.string.wrong_ans_msg15));
                                                    answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_01_grey));
                                                    this.setButtonAnswerValue(3920, selected[0], answerButtonA);
                                                    this.markWrongButton(answerButtonA);
                                                    answerButtonB.setVisibility(View.INVISIBLE);
                                                    this.showFloatingText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_03_grey));
                                                    this.setButtonAnswerValue(3920, expected[0], answerButtonE);
                                                    ScaledActivity.setButtonLayout(answerButtonF, 51, 711, 0, 972, 156);
                                                    ScaledActivity.styleCorrectButton(this, answerButtonF, 105.0F);
                                                    answerButtonF.setCompoundDrawables(correctAnswerIcon2, null, null, null);
                                                    answerButtonF.setPadding((int) (60.0F * scale), 0, (int) (85.0F * scale), 0);
                                                    this.setButtonAnswerValue(393, getAnswerCode(3, expected[2]), answerButtonF);
                                                } else {
                                                    // Codes up to 13 other than 2, 3, 4 and 102 land
                                                    // here, including 1, 0 and negative values. Only 5
                                                    // to 13 fill the reason buttons. After
                                                    // reasonButtons, hideExtraAnswers runs and
                                                    // showPrompt is left.
                                                    if (subPartIdx <= 13) {
                                                        answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_01_grey));
                                                        this.setButtonAnswerValue(3920, selected[0], answerButtonA);
                                                        this.moveButtonToBoard(answerButtonA, answerButtonE);
                                                        ScaledActivity.setTextLayout(floatingText, 48, 615, 0, 0, 0);
                                                        floatingText.setVisibility(View.VISIBLE);
                                                        floatingText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_03_grey));
                                                        ScaledActivity.setButtonLayout(answerButtonB, 51, 711, 0, 972, 156);
                                                        ScaledActivity.setButtonLayout(answerButtonF, 51, 711, 0, 972, 156);
                                                        answerButtonF.setVisibility(View.VISIBLE);
                                                        ScaledActivity.styleCorrectButton(this, answerButtonF, 105.0F);
                                                        answerButtonF.setCompoundDrawables(correctAnswerIcon2, null, null, null);
                                                        answerButtonF.setPadding((int) (60.0F * scale), 0, (int) (85.0F * scale), 0);
                                                        ScaledActivity.setButtonLayout(answerButtonC, 51, 906, 0, 972, 156);
                                                        ScaledActivity.setButtonLayout(answerButtonG, 51, 906, 0, 972, 156);
                                                        answerButtonG.setVisibility(View.VISIBLE);
                                                        ScaledActivity.styleCorrectButton(this, answerButtonG, 105.0F);
                                                        answerButtonG.setCompoundDrawables(correctAnswerIcon2, null, null, null);
                                                        answerButtonG.setPadding((int) (60.0F * scale), 0, (int) (85.0F * scale), 0);
                                                        // Breaking reasonButtons skips only the hiddenView
                                                        // step. Through that step, sub-part 5 hides
                                                        // answerPanel and sub-parts 10 and 11 hide G.
                                                        reasonButtons:
                                                        {
                                                            View hiddenView;
                                                            if (subPartIdx == 5) {
                                                                System.out.println("!!! 5 - 2s correct, 2r correct");
                                                                this.setButtonAnswerValue(393, getAnswerCode(3, expected[2]), answerButtonB);
                                                                this.moveButtonToBoard(answerButtonB, answerButtonF);
                                                                this.setButtonAnswerValue(393, getAnswerCode(3, expected[3]), answerButtonC);
                                                                this.moveButtonToBoard(answerButtonC, answerButtonG);
                                                                hiddenView = this.answerPanel;
                                                            } else {
                                                                if (subPartIdx == 6 || subPartIdx == 7) {
                                                                    System.out.println(subPartIdx == 6
                                                                            ? "!!! 6 - 2s correct, 1r correct 1r wrong"
                                                                            : "!!! 7 - 2s correct, 2r wrong");
                                                                    int firstMatch;
                                                                    // Each pick is checked against the first expected
                                                                    // reason before the second, so when both expected
                                                                    // reasons share a code the match is recorded as 1.
                                                                    // The two picks may match the expected reasons in
                                                                    // either order.
                                                                    if (selected[2] == getAnswerCode(3, expected[2])) {
                                                                        this.setButtonAnswerValue(393, selected[2], answerButtonB);
                                                                        this.moveButtonToBoard(answerButtonB, answerButtonF);
                                                                        // A match on the first expected reason also hides F.
                                                                        // A match on the second leaves F in place.
                                                                        answerButtonF.setVisibility(View.GONE);
                                                                        firstMatch = 1;
                                                                    } else if (selected[2] == getAnswerCode(3, expected[3])) {
                                                                        this.setButtonAnswerValue(393, selected[2], answerButtonB);
                                                                        this.moveButtonToBoard(answerButtonB, answerButtonF);
                                                                        firstMatch = 2;
                                                                    } else {
                                                                        ScaledActivity.styleWrongButton(this, answerButtonB, 105.0F);
                                                                        answerButtonB.setCompoundDrawables(wrongAnswerIcon, null, null, null);
                                                                        answerButtonB.setPadding((int) (60.0F * scale), 0, (int) (85.0F * scale), 0);
                                                                        this.setButtonAnswerValue(393, selected[2], answerButtonB);
                                                                        this.markWrongButton(answerButtonB);
                                                                        firstMatch = 0;
                                                                    }

                                                                    int secondMatch;
                                                                    if (selected[3] == getAnswerCode(3, expected[2])) {
                                                                        this.setButtonAnswerValue(393, selected[3], answerButtonC);
                                                                        this.moveButtonToBoard(answerButtonC, answerButtonG);
                                                                        secondMatch = 1;
                                                                    } else if (selected[3] == getAnswerCode(3, expected[3])) {
                                                                        this.setButtonAnswerValue(393, selected[3], answerButtonC);
                                                                        this.moveButtonToBoard(answerButtonC, answerButtonG);
                                                                        secondMatch = 2;
                                                                    } else {
                                                                        ScaledActivity.styleWrongButton(this, answerButtonC, 105.0F);
                                                                        answerButtonC.setCompoundDrawables(wrongAnswerIcon, null, null, null);
                                                                        answerButtonC.setPadding((int) (60.0F * scale), 0, (int) (85.0F * scale), 0);
                                                                        this.setButtonAnswerValue(393, selected[3], answerButtonC);
                                                                        this.markWrongButton(answerButtonC);
                                                                        secondMatch = 0;
                                                                    }

                                                                    // Picks matching neither expected reason, (0,0),
                                                                    // show both reasons on F and G. A single match shows
                                                                    // the other reason on the free button.
                                                                    Button target;
                                                                    int reason;
                                                                    if (firstMatch == 0 && secondMatch == 0) {
                                                                        this.setButtonAnswerValue(393, getAnswerCode(3, expected[2]), answerButtonF);
                                                                        target = answerButtonG;
                                                                        reason = expected[3];
                                                                    } else if (firstMatch == 0 && secondMatch == 1) {
                                                                        target = answerButtonF;
                                                                        reason = expected[3];
                                                                    } else if (firstMatch == 0 && secondMatch == 2) {
                                                                        target = answerButtonF;
                                                                        reason = expected[2];
                                                                    } else if (firstMatch == 1 && secondMatch == 0) {
                                                                        target = answerButtonG;
                                                                        reason = expected[3];
                                                                    } else {
                                                                        // Reached when both picks matched, including when
                                                                        // both matched the same reason. No further correct
                                                                        // button is written.
                                                                        if (firstMatch != 2 || secondMatch != 0) {
                                                                            break reasonButtons;
                                                                        }
                                                                        target = answerButtonG;
                                                                        reason = expected[2];
                                                                    }
                                                                    this.setButtonAnswerValue(393, getAnswerCode(3, reason), target);
                                                                    break reasonButtons;
                                                                }

                                                                if (subPartIdx == 8 || subPartIdx == 9) {
                                                                    System.out.println(subPartIdx == 8
                                                                            ? "!!! 8 - 2s correct, 1r correct missing 2nd r"
                                                                            : "!!! 9 - 2s correct, 1r wrong missing 2nd r");
                                                                    int firstMatch;
                                                                    if (selected[2] == getAnswerCode(3, expected[2])) {
                                                                        this.setButtonAnswerValue(393, selected[2], answerButtonB);
                                                                        this.moveButtonToBoard(answerButtonB, answerButtonF);
                                                                        answerButtonF.setVisibility(View.GONE);
                                                                        firstMatch = 1;
                                                                    } else if (selected[2] == getAnswerCode(3, expected[3])) {
                                                                        this.setButtonAnswerValue(393, selected[2], answerButtonB);
                                                                        this.moveButtonToBoard(answerButtonB, answerButtonF);
                                                                        firstMatch = 2;
                                                                    } else {
                                                                        ScaledActivity.styleWrongButton(this, answerButtonB, 105.0F);
                                                                        answerButtonB.setCompoundDrawables(wrongAnswerIcon, null, null, null);
                                                                        answerButtonB.setPadding((int) (60.0F * scale), 0, (int) (85.0F * scale), 0);
                                                                        this.setButtonAnswerValue(393, selected[2], answerButtonB);
                                                                        this.markWrongButton(answerButtonB);
                                                                        firstMatch = 0;
                                                                    }
                                                                    answerButtonB.setVisibility(View.VISIBLE);
                                                                    answerButtonC.setVisibility(View.GONE);
                                                                    Button target;
                                                                    int reason;
                                                                    // Sub-parts 8 and 9 have one pick, so G always shows
                                                                    // the expected reason that pick did not match. With
                                                                    // no match, F also shows the first reason.
                                                                    if (firstMatch == 0) {
                                                                        this.setButtonAnswerValue(393, getAnswerCode(3, expected[2]), answerButtonF);
                                                                        target = answerButtonG;
                                                                        reason = expected[3];
                                                                    } else if (firstMatch == 1) {
                                                                        target = answerButtonG;
                                                                        reason = expected[3];
                                                                    } else {
                                                                        if (firstMatch != 2) {
                                                                            break reasonButtons;
                                                                        }
                                                                        target = answerButtonG;
                                                                        reason = expected[2];
                                                                    }
                                                                    this.setButtonAnswerValue(393, getAnswerCode(3, reason), target);
                                                                    break reasonButtons;
                                                                }

                                                                if (subPartIdx != 10 && subPartIdx != 11) {
                                                                    if (subPartIdx == 12) {
                                                                        System.out.println("!!! 12 - 2s correct, 1r correct");
                                                                        this.setButtonAnswerValue(393, getAnswerCode(3, expected[2]), answerButtonB);
                                                                        // Sub-part 12 leaves through pairSecond. It reuses
                                                                        // the all-correct tail that moves B onto F and hides
                                                                        // answerPanel, and hideExtraAnswers is not called.
                                                                        break pairSecond;
                                                                    }

                                                                    if (subPartIdx == 13) {
                                                                        System.out.println("!!! 13 - 2s correct, 1r wrong, total 1 reason");
                                                                        this.setButtonAnswerValue(393, selected[2], answerButtonB);
                                                                        this.styleButton(answerButtonB);
                                                                        ScaledActivity.styleWrongButton(this, answerButtonB, 105.0F);
                                                                        answerButtonB.setCompoundDrawables(wrongAnswerIcon, null, null, null);
                                                                        answerButtonB.setPadding((int) (60.0F * scale), 0, (int) (85.0F * scale), 0);
                                                                        this.setButtonAnswerValue(393, selected[2], answerButtonB);
                                                                        this.markWrongButton(answerButtonB);
                                                                        this.setButtonAnswerValue(393, getAnswerCode(3, expected[2]), answerButtonF);
                                                                        // Sub-part 13 leaves through resetFields, so the
                                                                        // closing all-GONE call runs and hideExtraAnswers is
                                                                        // skipped.
                                                                        break resetFields;
                                                                    }

                                                                    // Any other code up to 13 ends here. A is already
                                                                    // placed on the board and no reason buttons are
                                                                    // filled.
                                                                    break showPrompt;
                                                                }

                                                                System.out.println(subPartIdx == 10
                                                                        ? "!!! 10 - 2s correct, 1r correct selected extract 2nd r, total 1 reason"
                                                                        : "!!! 11 - 2s correct, 2r wrong, total 1 reason");
                                                                // For 10 and 11 a pick counts if it equals either
                                                                // expected reason. Only F receives a correct value,
                                                                // because G is hidden below.
                                                                if (selected[2] == getAnswerCode(3, expected[2])) {
                                                                    this.setButtonAnswerValue(393, selected[2], answerButtonB);
                                                                    this.styleButton(answerButtonB);
                                                                } else if (selected[2] == getAnswerCode(3, expected[3])) {
                                                                    this.setButtonAnswerValue(393, selected[2], answerButtonB);
                                                                    this.styleButton(answerButtonB);
                                                                } else {
                                                                    ScaledActivity.styleWrongButton(this, answerButtonB, 105.0F);
                                                                    answerButtonB.setCompoundDrawables(wrongAnswerIcon, null, null, null);
                                                                    answerButtonB.setPadding((int) (60.0F * scale), 0, (int) (85.0F * scale), 0);
                                                                    this.setButtonAnswerValue(393, selected[2], answerButtonB);
                                                                    this.markWrongButton(answerButtonB);
                                                                }

                                                                if (selected[3] == getAnswerCode(3, expected[2])) {
                                                                    this.setButtonAnswerValue(393, selected[3], answerButtonC);
                                                                    this.styleButton(answerButtonC);
                                                                } else if (selected[3] == getAnswerCode(3, expected[3])) {
                                                                    this.setButtonAnswerValue(393, selected[3], answerButtonC);
                                                                    this.styleButton(answerButtonC);
                                                                } else {
                                                                    ScaledActivity.styleWrongButton(this, answerButtonC, 105.0F);
                                                                    answerButtonC.setCompoundDrawables(wrongAnswerIcon, null, null, null);
                                                                    answerButtonC.setPadding((int) (60.0F * scale), 0, (int) (85.0F * scale), 0);
                                                                    this.setButtonAnswerValue(393, selected[3], answerButtonC);
                                                                    this.markWrongButton(answerButtonC);
                                                                }

                                                                this.setButtonAnswerValue(393, getAnswerCode(3, expected[2]), answerButtonF);
                                                                hiddenView = answerButtonG;
                                                            }
                                                            hiddenView.setVisibility(View.GONE);
                                                        }
                                                        this.hideExtraAnswers();
                                                        break showPrompt;
                                                    }

                                                    if (subPartIdx <= 15) {
                                                        System.out.println(subPartIdx == 14
                                                                ? "!!! 14 - wrong section -> answer display (2r)"
                                                                : "!!! 15 - wrong section -> answer display (1r)");
                                                        feedbackText.setText(this.getString(com.alrerio.abrsm8.R.string.wrong_ans_msg15));
                                                        answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_01_grey));
                                                        this.setButtonAnswerValue(3920, selected[0], answerButtonA);
                                                        this.markWrongButton(answerButtonA);
                                                        answerButtonB.setVisibility(View.INVISIBLE);
                                                        this.showFloatingText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_04_grey));
                                                        this.setButtonAnswerValue(3920, expected[0], answerButtonE);
                                                        ScaledActivity.setButtonLayout(answerButtonF, 51, 711, 0, 972, 156);
                                                        ScaledActivity.styleCorrectButton(this, answerButtonF, 105.0F);
                                                        answerButtonF.setCompoundDrawables(correctAnswerIcon2, null, null, null);
                                                        answerButtonF.setPadding((int) (60.0F * scale), 0, (int) (85.0F * scale), 0);
                                                        this.setButtonAnswerValue(3920, 1, answerButtonF);
                                                    } else {
                                                        // 141 and 151 switch to the second-section text and
                                                        // drop floatingText. 141 shows two expected reasons,
                                                        // expected[5] on E and expected[6] on F. 151 shows
                                                        // only E.
                                                        if (subPartIdx == 141 || subPartIdx == 151) {
                                                            feedbackText.setText(this.getString(com.alrerio.abrsm8.R.string.wrong_ans_msg14));
                                                            System.out.println(subPartIdx == 141 ? "!!! 141 - 141 part2"
                                                                    : "!!! 151 - 151 part2");
                                                            answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_09_grey));
                                                            floatingText.setVisibility(View.GONE);
                                                            this.setButtonAnswerValue(393, getAnswerCode(3, expected[5]), answerButtonE);
                                                            if (subPartIdx == 141) {
                                                                ScaledActivity.setButtonLayout(answerButtonF, 51, 600, 0, 972, 156);
                                                                this.setButtonAnswerValue(393, getAnswerCode(3, expected[6]), answerButtonF);
                                                                answerButtonF.setVisibility(View.VISIBLE);
                                                                break showPrompt;
                                                            }
                                                            answerButtonF.setVisibility(View.GONE);
                                                            break showPrompt;
                                                        }

                                                        // Codes 16 to 24 differ only in what they log. All
                                                        // show the section pick and the similar/different
                                                        // row, then leave through hidePanel, so B is not
                                                        // moved onto F.
                                                        if (subPartIdx <= 24) {
                                                            if (subPartIdx == 16) {
                                                                System.out.println("!!! 16 - 3s correct, similar/different section correct, 2r correct, total 2 reason");
                                                            } else if (subPartIdx == 17) {
                                                                System.out.println("!!! 17 - 3s correct, similar/different section correct, 1r correct 1r wrong, total 2 reason");
                                                            } else if (subPartIdx == 18) {
                                                                System.out.println("!!! 18 - 3s correct, similar/different section correct, 2r incorrect (difference)");
                                                            } else if (subPartIdx == 19) {
                                                                System.out.println("!!! 19 - 3s correct, similar/different section correct, 1r correct missing 2nd r, total 2 reason");
                                                            } else if (subPartIdx == 20) {
                                                                System.out.println("!!! 20 - 3s correct, similar/different section correct, 1r wrong missing 2nd r, total 2 reason");
                                                            } else if (subPartIdx == 21) {
                                                                System.out.println("!!! 21 - 3s correct, similar/different section correct, 1r correct 1r wrong, total 1 reason");
                                                            } else if (subPartIdx == 22) {
                                                                System.out.println("!!! 22 - 3s correct, similar/different section correct, 2r wrong, total 1 reason");
                                                            } else if (subPartIdx == 23) {
                                                                System.out.println("!!! 23 - 3s correct, similar/different section correct, 1r correct, total 1 reason");
                                                            } else if (subPartIdx == 24) {
                                                                System.out.println("!!! 24 - 3s correct, similar/different section correct, 1r wrong, total 1 reason");
                                                            }
                                                            answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_01_grey));
                                                            this.setButtonAnswerValue(3920, selected[0], answerButtonA);
                                                            this.styleButton(answerButtonA);
                                                            ScaledActivity.setTextLayout(floatingText, 48, 615, 0, 0, 0);
                                                            floatingText.setVisibility(View.VISIBLE);
                                                            ScaledActivity.setButtonLayout(answerButtonB, 51, 711, 0, 972, 156);
                                                            this.styleButton(answerButtonB);
                                                            // sectionSimilarity 0 pairs with option 2 and any
                                                            // other value with option 1. The same pairing is
                                                            // used in every later similar/different branch.
                                                            if (sectionSimilarity == 0) {
                                                                floatingText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_05_grey));
                                                                this.setButtonAnswerValue(3920, 2, answerButtonB);
                                                                break hidePanel;
                                                            }
                                                            floatingText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_04_grey));
                                                            this.setButtonAnswerValue(3920, 1, answerButtonB);
                                                            break hidePanel;
                                                        }

                                                        // Every code from 161 to 241 enters here, not only
                                                        // the ones listed. Unlisted codes take the final
                                                        // else with both matches at 0, so E and F show
                                                        // expected[5] and expected[6].
                                                        if (subPartIdx >= 161 && subPartIdx <= 241) {
                                                            if (sectionSimilarity == 0) {
                                                                answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_07_grey));
                                                            } else {
                                                                answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_08_grey));
                                                            }
                                                            floatingText.setVisibility(View.GONE);
                                                            ScaledActivity.setButtonLayout(answerButtonA, 51, 405, 0, 972, 156);
                                                            ScaledActivity.setButtonLayout(answerButtonE, 51, 405, 0, 972, 156);
                                                            ScaledActivity.setButtonLayout(answerButtonB, 51, 600, 0, 972, 156);
                                                            ScaledActivity.setButtonLayout(answerButtonF, 51, 600, 0, 972, 156);
                                                            int secondMatch;
                                                            int firstMatch;
                                                            if (subPartIdx == 161) {
                                                                this.setButtonAnswerValue(393, getAnswerCode(3, expected[5]), answerButtonA);
                                                                this.moveButtonToBoard(answerButtonA, answerButtonE);
                                                                this.setButtonAnswerValue(393, getAnswerCode(3, expected[6]), answerButtonB);
                                                                this.moveButtonToBoard(answerButtonB, answerButtonF);
                                                                secondMatch = 0;
                                                                firstMatch = 0;
                                                            } else if (subPartIdx == 171 || subPartIdx == 181 || subPartIdx == 191 || subPartIdx == 201) {
                                                                if (selected[5] == getAnswerCode(3, expected[5])) {
                                                                    this.setButtonAnswerValue(393, selected[5], answerButtonA);
                                                                    this.moveButtonToBoard(answerButtonA, answerButtonE);
                                                                    answerButtonE.setVisibility(View.GONE);
                                                                    firstMatch = 1;
                                                                } else if (selected[5] == getAnswerCode(3, expected[6])) {
                                                                    this.setButtonAnswerValue(393, selected[5], answerButtonA);
                                                                    this.moveButtonToBoard(answerButtonA, answerButtonE);
                                                                    answerButtonE.setVisibility(View.GONE);
                                                                    firstMatch = 2;
                                                                } else {
                                                                    ScaledActivity.styleWrongButton(this, answerButtonA, 105.0F);
                                                                    answerButtonA.setCompoundDrawables(wrongAnswerIcon, null, null, null);
                                                                    answerButtonA.setPadding((int) (60.0F * scale), 0, (int) (85.0F * scale), 0);
                                                                    this.setButtonAnswerValue(393, selected[5], answerButtonA);
                                                                    this.markWrongButton(answerButtonA);
                                                                    firstMatch = 0;
                                                                }

                                                                if (selected[6] == getAnswerCode(3, expected[5])) {
                                                                    this.setButtonAnswerValue(393, selected[6], answerButtonB);
                                                                    this.moveButtonToBoard(answerButtonB, answerButtonF);
                                                                    secondMatch = 1;
                                                                } else if (selected[6] == getAnswerCode(3, expected[6])) {
                                                                    this.setButtonAnswerValue(393, selected[6], answerButtonB);
                                                                    this.moveButtonToBoard(answerButtonB, answerButtonF);
                                                                    secondMatch = 2;
                                                                } else {
                                                                    ScaledActivity.styleWrongButton(this, answerButtonB, 105.0F);
                                                                    answerButtonB.setCompoundDrawables(wrongAnswerIcon, null, null, null);
                                                                    answerButtonB.setPadding((int) (60.0F * scale), 0, (int) (85.0F * scale), 0);
                                                                    this.setButtonAnswerValue(393, selected[6], answerButtonB);
                                                                    this.markWrongButton(answerButtonB);
                                                                    secondMatch = 0;
                                                                }
                                                            } else if (subPartIdx == 211) {
                                                                // With sectionSimilarity 0, A must show the pick
                                                                // that matches. If only the second pick matches, the
                                                                // two are swapped. If neither matches, A and B keep
                                                                // the values they had before.
                                                                if (sectionSimilarity == 0) {
                                                                    if (selected[5] != getAnswerCode(3, expected[5]) && selected[5] != getAnswerCode(3, expected[6])) {
                                                                        if (selected[6] == getAnswerCode(3, expected[5])
                                                                                || selected[6] == getAnswerCode(3, expected[6])) {
                                                                            this.setButtonAnswerValue(393, selected[6], answerButtonA);
                                                                            this.setButtonAnswerValue(393, selected[5], answerButtonB);
                                                                        }
                                                                    } else {
                                                                        this.setButtonAnswerValue(393, selected[5], answerButtonA);
                                                                        this.setButtonAnswerValue(393, selected[6], answerButtonB);
                                                                    }
                                                                    secondMatch = 0;
                                                                    firstMatch = 0;
                                                                } else {
                                                                    // With a nonzero sectionSimilarity the one accepted
                                                                    // answer is getAnswerCode(2, expected[7]), and it
                                                                    // may be either pick. Setting both matches to -1
                                                                    // makes the table below write nothing.
                                                                    if (selected[5] == getAnswerCode(2, expected[7])) {
                                                                        this.setButtonAnswerValue(393, getAnswerCode(2, expected[7]), answerButtonA);
                                                                        this.setButtonAnswerValue(393, selected[6], answerButtonB);
                                                                    } else if (selected[6] == getAnswerCode(2, expected[7])) {
                                                                        this.setButtonAnswerValue(393, getAnswerCode(2, expected[7]), answerButtonA);
                                                                        this.setButtonAnswerValue(393, selected[5], answerButtonB);
                                                                    }
                                                                    secondMatch = -1;
                                                                    firstMatch = -1;
                                                                }
                                                                this.moveButtonToBoard(answerButtonA, answerButtonE);
                                                                ScaledActivity.styleWrongButton(this, answerButtonB, 105.0F);
                                                                answerButtonB.setCompoundDrawables(wrongAnswerIcon, null, null, null);
                                                                answerButtonB.setPadding((int) (60.0F * scale), 0, (int) (85.0F * scale), 0);
                                                                this.markWrongButton(answerButtonB);
                                                                // Sub-part 211 hides both correction buttons, so
                                                                // only A, placed as right, and B, marked wrong,
                                                                // remain.
                                                                answerButtonE.setVisibility(View.GONE);
                                                                answerButtonF.setVisibility(View.GONE);
                                                            } else if (subPartIdx == 221 || subPartIdx == 241) {
                                                                this.setButtonAnswerValue(393, selected[5], answerButtonA);
                                                                ScaledActivity.styleWrongButton(this, answerButtonA, 105.0F);
                                                                answerButtonA.setCompoundDrawables(wrongAnswerIcon, null, null, null);
                                                                answerButtonA.setPadding((int) (60.0F * scale), 0, (int) (85.0F * scale), 0);
                                                                this.markWrongButton(answerButtonA);
                                                                if (subPartIdx == 221) {
                                                                    this.setButtonAnswerValue(393, selected[6], answerButtonB);
                                                                    ScaledActivity.styleWrongButton(this, answerButtonB, 105.0F);
                                                                    answerButtonB.setCompoundDrawables(wrongAnswerIcon, null, null, null);
                                                                    answerButtonB.setPadding((int) (60.0F * scale), 0, (int) (85.0F * scale), 0);
                                                                    this.markWrongButton(answerButtonB);
                                                                } else {
                                                                    // Sub-part 241 has a single pick, so B is hidden.
                                                                    // For both 221 and 241, F is hidden below.
                                                                    answerButtonB.setVisibility(View.GONE);
                                                                }
                                                                if (sectionSimilarity == 0) {
                                                                    answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_07_grey));
                                                                    firstMatch = 0;
                                                                    secondMatch = 0;
                                                                } else {
                                                                    answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_08_grey));
                                                                    this.setButtonAnswerValue(393, getAnswerCode(2, expected[7]), answerButtonE);
                                                                    // -1 stops the table below from writing another
                                                                    // reason. E already holds the similarity answer.
                                                                    firstMatch = -1;
                                                                    secondMatch = -1;
                                                                }
                                                                answerButtonF.setVisibility(View.GONE);
                                                            } else {
                                                                if (subPartIdx == 231) {
                                                                    this.setButtonAnswerValue(393, selected[5], answerButtonA);
                                                                    this.moveButtonToBoard(answerButtonA, answerButtonE);
                                                                    if (sectionSimilarity == 0) {
                                                                        answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_07_grey));
                                                                    } else {
                                                                        answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_08_grey));
                                                                    }
                                                                    answerButtonB.setVisibility(View.GONE);
                                                                    answerButtonF.setVisibility(View.GONE);
                                                                }
                                                                secondMatch = 0;
                                                                firstMatch = 0;
                                                            }
                                                            // 191 and 201 judge only the first pick. B is hidden
                                                            // and secondMatch is forced to 0, so the table
                                                            // treats the second reason as still outstanding.
                                                            if (subPartIdx == 191 || subPartIdx == 201) {
                                                                answerButtonB.setVisibility(View.GONE);
                                                                secondMatch = 0;
                                                            }
                                                            Button target;
                                                            int reason;
                                                            // Same table as on the first screen, moved to E and
                                                            // F with expected[5] and expected[6].
                                                            if (firstMatch == 0 && secondMatch == 0) {
                                                                this.setButtonAnswerValue(393, getAnswerCode(3, expected[5]), answerButtonE);
                                                                target = answerButtonF;
                                                                reason = expected[6];
                                                            } else if (firstMatch == 0 && secondMatch == 1) {
                                                                target = answerButtonE;
                                                                reason = expected[6];
                                                            } else if (firstMatch == 0 && secondMatch == 2) {
                                                                target = answerButtonE;
                                                                reason = expected[5];
                                                            } else if (firstMatch == 1 && secondMatch == 0) {
                                                                target = answerButtonF;
                                                                reason = expected[6];
                                                            } else {
                                                                if (firstMatch != 2 || secondMatch != 0) {
                                                                    break resetFields;
                                                                }
                                                                target = answerButtonF;
                                                                reason = expected[5];
                                                            }
                                                            this.setButtonAnswerValue(393, getAnswerCode(3, reason), target);
                                                            break resetFields;
                                                        }

                                                        // Values above 26 not caught earlier end here. Only
                                                        // 251 to 261 rewrite the screen, and 261 is the only
                                                        // one that also shows expected[6] on F.
                                                        if (subPartIdx > 26) {
                                                            if (subPartIdx >= 251 && subPartIdx <= 261) {
                                                                feedbackText.setText(this.getString(com.alrerio.abrsm8.R.string.wrong_ans_msg14));
                                                                if (sectionSimilarity == 0) {
                                                                    answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_07_grey));
                                                                    this.setButtonAnswerValue(393, getAnswerCode(3, expected[5]), answerButtonE);
                                                                    if (subPartIdx != 261) {
                                                                        answerButtonF.setVisibility(View.GONE);
                                                                    } else {
                                                                        this.setButtonAnswerValue(393, getAnswerCode(3, expected[6]), answerButtonF);
                                                                    }
                                                                } else {
                                                                    answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_08_grey));
                                                                    this.setButtonAnswerValue(393, getAnswerCode(2, expected[7]), answerButtonE);
                                                                    if (subPartIdx != 261) {
                                                                        answerButtonF.setVisibility(View.GONE);
                                                                    } else {
                                                                        this.setButtonAnswerValue(393, getAnswerCode(3, expected[6]), answerButtonF);
                                                                    }
                                                                }
                                                                answerButtonE.setVisibility(View.VISIBLE);
                                                                answerButtonA.setVisibility(View.GONE);
                                                                floatingText.setVisibility(View.GONE);
                                                                ScaledActivity.setButtonLayout(answerButtonF, 51, 600, 0, 972, 156);
                                                            }
                                                            break showPrompt;
                                                        }

                                                        // Only 25 and 26 reach this code.
                                                        System.out.println(subPartIdx == 25
                                                                ? "!!! 25 - 3s correct, similar/different section wrong, 1r wrong, total 1 reason"
                                                                : "!!! 3s correct, similar/different section wrong, \u2014 show correct reason directly, total 2 reason");
                                                        answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_01_grey));
                                                        this.setButtonAnswerValue(3920, selected[0], answerButtonA);
                                                        this.moveButtonToBoard(answerButtonA, answerButtonE);
                                                        ScaledActivity.setTextLayout(floatingText, 48, 615, 0, 0, 0);
                                                        floatingText.setVisibility(View.VISIBLE);
                                                        if (sectionSimilarity == 0) {
                                                            floatingText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_05_grey));
                                                            this.setButtonAnswerValue(3920, 2, answerButtonB);
                                                        } else {
                                                            floatingText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_04_grey));
                                                            this.setButtonAnswerValue(3920, 1, answerButtonB);
                                                        }
                                                        ScaledActivity.setButtonLayout(answerButtonB, 51, 711, 0, 972, 156);
                                                        this.setButtonAnswerValue(3920, selected[4], answerButtonB);
                                                        ScaledActivity.styleWrongButton(this, answerButtonB, 105.0F);
                                                        answerButtonB.setCompoundDrawables(wrongAnswerIcon, null, null, null);
                                                        answerButtonB.setPadding((int) (60.0F * scale), 0, (int) (85.0F * scale), 0);
                                                        this.markWrongButton(answerButtonB);
                                                        // A selected[4] of -1 means there was no
                                                        // similar/different pick, and F is given no value. A
                                                        // pick equal to the expected option also leaves F
                                                        // unchanged.
                                                        if (sectionSimilarity == 0 && selected[4] != -1) {
                                                            System.out.println("!!! Different");
                                                            if (selected[4] != 2) {
                                                                System.out.println("!!! Wrong");
                                                                this.setButtonAnswerValue(3920, 2, answerButtonF);
                                                            }
                                                        } else if (selected[4] != -1) {
                                                            System.out.println("!!! Similar");
                                                            if (selected[4] != 1) {
                                                                System.out.println("!!! Wrong");
                                                                this.setButtonAnswerValue(3920, 1, answerButtonF);
                                                            }
                                                        }
                                                        ScaledActivity.setButtonLayout(answerButtonF, 51, 711, 0, 972, 156);
                                                        ScaledActivity.styleCorrectButton(this, answerButtonF, 105.0F);
                                                        answerButtonF.setCompoundDrawables(correctAnswerIcon2, null, null, null);
                                                        answerButtonF.setPadding((int) (60.0F * scale), 0, (int) (85.0F * scale), 0);
                                                    }
                                                }
                                            }
                                            // Shared tail for 102, 2, 4, 14, 15, 25 and 26. F is
                                            // shown, and break resetFields lets the closing
                                            // all-GONE call run.
                                            answerButtonF.setVisibility(View.VISIBLE);
                                            break resetFields;
                                        }

                                        System.out.println("!!! 1a - all correct");
                                        answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_01_grey));
                                        this.setButtonAnswerValue(3920, selected[0], answerButtonA);
                                        this.moveButtonToBoard(answerButtonA, answerButtonE);
                                        ScaledActivity.setTextLayout(floatingText, 48, 615, 0, 0, 0);
                                        floatingText.setVisibility(View.VISIBLE);
                                        floatingText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_structure_answer_02_grey));
                                        ScaledActivity.setButtonLayout(answerButtonB, 51, 711, 0, 972, 156);
                                        this.setButtonAnswerValue(3921, selected[1], answerButtonB);
                                    }
                                    this.moveButtonToBoard(answerButtonB, answerButtonF);
                                }
                                // Every pairSecond and hidePanel exit hides answerPanel before the
                                // fields are hidden.
                                this.answerPanel.setVisibility(View.GONE);
                                this.applyFieldVisibility(View.GONE, View.GONE, View.GONE);
                                break showPrompt;
                            }

                            ScaledActivity.setTextLayout(headerText, 57, 87, 0, 0, 0);
                            headerText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_section_08));
                            ScaledActivity.setTextLayout(feedbackText, 48, 198, 0, 0, 0);
                            feedbackText.setText(this.getString(com.alrerio.abrsm8.R.string.wrong_ans_msg13));
                            // Chosen and correct buttons are paired as A with E, B with F, C with
                            // G and D with H. The review keeps this pairing throughout.
                            this.styleOptionButtons(answerButtonA, answerButtonE);
                            this.styleOptionButtons(answerButtonB, answerButtonF);
                            this.styleOptionButtons(answerButtonC, answerButtonG);
                            this.styleOptionButtons(answerButtonD, answerButtonH);
                            int[] expected = answerPair;
                            int[] chosen = answerLog;
                            // Texture sub-parts fall into five bands: 4 and below, 5 to 7, 8 to
                            // 11, 12, and 13 upward. Every value lands in one of them.
                            if (subPartIdx > 4) {
                                if (subPartIdx <= 7) {
                                    System.out.println(subPartIdx == 5 ? "!!! 5 - selected 2 type, all wrong, \u2014 show correct 1t1r"
                                            : subPartIdx == 6
                                            ? "!!! 6 - selected 2 type, 1t1r correct, 2t2r wrong, \u2014 show correct 1t1r"
                                            : "!!! 7 - selected 2 type, 1t correct, 1r2t2r wrong, \u2014 show correct 1t1r");
                                    ScaledActivity.setTextLayout(answerLabel, 48, 282, 0, 0, 0);
                                    answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_texture_answer_02_grey));
                                    // The move persists after the method returns. Any later call
                                    // that removes answerLabel from promptLayout again must find
                                    // it there, or the following addView throws.
                                    promptLayout.removeView(answerLabel);
                                    animatedLayout.addView(answerLabel);
                                    answerLabel.setVisibility(View.VISIBLE);
                                    ScaledActivity.setButtonLayout(answerButtonA, 51, 375, 0, 972, 156);
                                    ScaledActivity.setButtonLayout(answerButtonC, 51, 738, 0, 972, 156);
                                    // textureLayout 1 changes only the second layout value of the
                                    // reason buttons, 32 instead of 48. Type buttons always use
                                    // 51.
                                    if (ExamConstants.textureLayout == 1) {
                                        ScaledActivity.setButtonLayout(answerButtonB, 32, 552, 0, 972, 156);
                                        ScaledActivity.setButtonLayout(answerButtonD, 32, 915, 0, 972, 156);
                                    } else {
                                        ScaledActivity.setButtonLayout(answerButtonB, 48, 552, 0, 972, 156);
                                        ScaledActivity.setButtonLayout(answerButtonD, 48, 915, 0, 972, 156);
                                    }

                                    floatingText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_texture_answer_01_grey));
                                    ScaledActivity.setTextLayout(floatingText, 48, 654, 0, 0, 0);
                                    // floatingText is moved into answerLayout2. As with
                                    // answerLabel, it has to be a child of promptLayout at this
                                    // point, or addView throws.
                                    promptLayout.removeView(floatingText);
                                    answerLayout2.addView(floatingText);
                                    floatingText.setVisibility(View.VISIBLE);
                                    ScaledActivity.setButtonLayout(answerButtonE, 51, 393, 0, 972, 156);
                                    if (ExamConstants.textureLayout == 1) {
                                        ScaledActivity.setButtonLayout(answerButtonF, 32, 750, 0, 972, 156);
                                    } else {
                                        ScaledActivity.setButtonLayout(answerButtonF, 48, 750, 0, 972, 156);
                                    }

                                    this.setButtonAnswerValue(381, chosen[1], answerButtonA);
                                    this.setButtonAnswerValue(382, chosen[2], answerButtonB);
                                    this.setButtonAnswerValue(381, chosen[3], answerButtonC);
                                    this.setButtonAnswerValue(382, chosen[4], answerButtonD);
                                    this.setButtonAnswerValue(381, expected[1], answerButtonE);
                                    // Expected reasons in answerPair are stored raw and pass
                                    // through convertTextureAnswerA together with their type.
                                    // Chosen reasons in answerLog are compared without conversion,
                                    // so they must already be in the converted form.
                                    int firstReason = this.convertTextureAnswerA(expected[1], expected[2]);
                                    this.setButtonAnswerValue(382, firstReason, answerButtonF);
                                    if (subPartIdx == 5) {
                                        this.markWrongButton(answerButtonA);
                                        this.markWrongButton(answerButtonB);
                                        this.markWrongButton(answerButtonC);
                                        this.markWrongButton(answerButtonD);
                                    } else if (layoutMode != 1) {
                                        if (chosen[3] == expected[1]) {
                                            this.styleButton(answerButtonC);
                                        } else {
                                            this.markWrongButton(answerButtonC);
                                        }

                                        if (chosen[4] == firstReason) {
                                            this.styleButton(answerButtonD);
                                        } else {
                                            this.markWrongButton(answerButtonD);
                                        }

                                        this.markWrongButton(answerButtonA);
                                        this.markWrongButton(answerButtonB);
                                    } else {
                                        if (chosen[1] == expected[1]) {
                                            this.styleButton(answerButtonA);
                                        } else {
                                            this.markWrongButton(answerButtonA);
                                        }

                                        if (chosen[2] == firstReason) {
                                            this.styleButton(answerButtonB);
                                        } else {
                                            this.markWrongButton(answerButtonB);
                                        }

                                        this.markWrongButton(answerButtonC);
                                        this.markWrongButton(answerButtonD);
                                    }

                                    this.hideExtraAnswers();
                                    answerButtonG.setVisibility(View.GONE);
                                    answerButtonH.setVisibility(View.GONE);
                                    // Skips the all-GONE applyFieldVisibility call and the
                                    // promptLayout step. Only animatedLayout is made VISIBLE.
                                    break showAnswerBoard;
                                }

                                if (subPartIdx <= 11) {
                                    System.out.println(subPartIdx == 9 ? "!!! 9 - 1t1r2t correct, 2r wrong"
                                            : subPartIdx == 10 ? "!!! 10 - 1t2t correct, 1r2r wrong"
                                            : "!!! 11 - 1t correct, 1r2t2r wrong");
                                    ScaledActivity.setTextLayout(answerLabel, 48, 282, 0, 0, 0);
                                    answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_texture_answer_02_grey));
                                    answerLabel.setVisibility(View.VISIBLE);
                                    floatingText.setVisibility(View.GONE);
                                    ScaledActivity.setButtonLayout(answerButtonA, 51, 375, 0, 972, 156);
                                    ScaledActivity.setButtonLayout(answerButtonC, 51, 738, 0, 972, 156);
                                    if (ExamConstants.textureLayout == 1) {
                                        ScaledActivity.setButtonLayout(answerButtonB, 32, 552, 0, 972, 156);
                                        ScaledActivity.setButtonLayout(answerButtonD, 32, 915, 0, 972, 156);
                                    } else {
                                        ScaledActivity.setButtonLayout(answerButtonB, 48, 552, 0, 972, 156);
                                        ScaledActivity.setButtonLayout(answerButtonD, 48, 915, 0, 972, 156);
                                    }

                                    // A and C leave animatedLayout before it is made INVISIBLE, so
                                    // the chosen types are still drawn from promptLayout.
                                    // removeView must come before addView, because
                                    // ViewGroup.addView throws IllegalStateException for a child
                                    // that still has a parent.
                                    animatedLayout.removeView(answerButtonA);
                                    promptLayout.addView(answerButtonA);
                                    animatedLayout.removeView(answerButtonC);
                                    promptLayout.addView(answerButtonC);
                                    ScaledActivity.setButtonLayout(answerButtonE, 51, 375, 0, 972, 156);
                                    ScaledActivity.setButtonLayout(answerButtonG, 51, 738, 0, 972, 156);
                                    if (ExamConstants.textureLayout == 1) {
                                        ScaledActivity.setButtonLayout(answerButtonF, 32, 552, 0, 972, 156);
                                        ScaledActivity.setButtonLayout(answerButtonH, 32, 915, 0, 972, 156);
                                    } else {
                                        ScaledActivity.setButtonLayout(answerButtonF, 48, 552, 0, 972, 156);
                                        ScaledActivity.setButtonLayout(answerButtonH, 48, 915, 0, 972, 156);
                                    }

                                    answerButtonD.setVisibility(View.VISIBLE);
                                    answerButtonH.setVisibility(View.VISIBLE);
                                    this.setButtonAnswerValue(381, chosen[1], answerButtonA);
                                    // A right type hides the correction button E, so only wrong
                                    // picks show a correct value beside them.
                                    if (chosen[1] == expected[1]) {
                                        this.styleButton(answerButtonA);
                                        answerButtonE.setVisibility(View.INVISIBLE);
                                    } else {
                                        this.markWrongButton(answerButtonA);
                                        this.setButtonAnswerValue(381, expected[1], answerButtonE);
                                    }

                                    this.setButtonAnswerValue(381, chosen[3], answerButtonC);
                                    if (chosen[3] == expected[3]) {
                                        this.styleButton(answerButtonC);
                                        answerButtonG.setVisibility(View.INVISIBLE);
                                    } else {
                                        this.markWrongButton(answerButtonC);
                                        this.setButtonAnswerValue(381, expected[3], answerButtonG);
                                    }

                                    int firstReason = this.convertTextureAnswerA(expected[1], expected[2]);
                                    int secondReason = this.convertTextureAnswerA(expected[3], expected[4]);
                                    this.setButtonAnswerValue(382, chosen[2], answerButtonB);
                                    // A reason counts only when its own type is also right.
                                    // chosen[2] equal to firstReason is still marked wrong if
                                    // chosen[1] differs from expected[1]. On a right pick the
                                    // correction button F is hidden.
                                    if (chosen[2] == firstReason && chosen[1] == expected[1]) {
                                        this.styleButton(answerButtonB);
                                        answerButtonF.setVisibility(View.INVISIBLE);
                                    } else {
                                        this.markWrongButton(answerButtonB);
                                        this.setButtonAnswerValue(382, firstReason, answerButtonF);
                                    }

                                    this.setButtonAnswerValue(382, chosen[4], answerButtonD);
                                    if (chosen[4] == secondReason && chosen[3] == expected[3]) {
                                        this.styleButton(answerButtonD);
                                        answerButtonH.setVisibility(View.INVISIBLE);
                                    } else {
                                        this.markWrongButton(answerButtonD);
                                        this.setButtonAnswerValue(382, secondReason, answerButtonH);
                                    }

                                    this.hideExtraAnswers();
                                    // Returns directly, so none of the closing visibility steps
                                    // run. animatedLayout stays INVISIBLE, and an invisible parent
                                    // hides all of its children. Only views held in other layouts,
                                    // such as A and C moved above, stay on screen.
                                    animatedLayout.setVisibility(View.INVISIBLE);
                                    return;
                                }

                                if (subPartIdx == 12) {
                                    System.out.println("!!! 12 - 1t1r2t2r, all wrong");
                                    ScaledActivity.setTextLayout(answerLabel, 48, 282, 0, 0, 0);
                                    answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_texture_answer_02_grey));
                                    answerLabel.setVisibility(View.VISIBLE);
                                    floatingText.setVisibility(View.GONE);
                                    ScaledActivity.setButtonLayout(answerButtonA, 51, 375, 0, 972, 156);
                                    ScaledActivity.setButtonLayout(answerButtonC, 51, 738, 0, 972, 156);
                                    ScaledActivity.setButtonLayout(answerButtonE, 51, 375, 0, 972, 156);
                                    ScaledActivity.setButtonLayout(answerButtonG, 51, 738, 0, 972, 156);
                                    if (ExamConstants.textureLayout == 1) {
                                        ScaledActivity.setButtonLayout(answerButtonB, 32, 552, 0, 972, 156);
                                        ScaledActivity.setButtonLayout(answerButtonD, 32, 915, 0, 972, 156);
                                        ScaledActivity.setButtonLayout(answerButtonF, 32, 552, 0, 972, 156);
                                        ScaledActivity.setButtonLayout(answerButtonH, 32, 915, 0, 972, 156);
                                    } else {
                                        ScaledActivity.setButtonLayout(answerButtonB, 48, 552, 0, 972, 156);
                                        ScaledActivity.setButtonLayout(answerButtonD, 48, 915, 0, 972, 156);
                                        ScaledActivity.setButtonLayout(answerButtonF, 48, 552, 0, 972, 156);
                                        ScaledActivity.setButtonLayout(answerButtonH, 48, 915, 0, 972, 156);
                                    }

                                    answerButtonD.setVisibility(View.VISIBLE);
                                    answerButtonH.setVisibility(View.VISIBLE);
                                    this.setButtonAnswerValue(381, chosen[1], answerButtonA);
                                    this.markWrongButton(answerButtonA);
                                    this.setButtonAnswerValue(381, expected[1], answerButtonE);
                                    this.setButtonAnswerValue(381, chosen[3], answerButtonC);
                                    this.markWrongButton(answerButtonC);
                                    this.setButtonAnswerValue(381, expected[3], answerButtonG);
                                    int firstReason = this.convertTextureAnswerA(expected[1], expected[2]);
                                    int secondReason = this.convertTextureAnswerA(expected[3], expected[4]);
                                    this.setButtonAnswerValue(382, chosen[2], answerButtonB);
                                    this.markWrongButton(answerButtonB);
                                    this.setButtonAnswerValue(382, firstReason, answerButtonF);
                                    this.setButtonAnswerValue(382, chosen[4], answerButtonD);
                                    this.markWrongButton(answerButtonD);
                                    this.setButtonAnswerValue(382, secondReason, answerButtonH);
                                } else {
                                    // Sub-part 13 places the type and the reason at 375 and 738.
                                    // Every higher value uses 393 and 750, but only exactly 14
                                    // hides G and H afterwards.
                                    int typeTop;
                                    int reasonTop;
                                    if (subPartIdx == 13) {
                                        System.out.println("!!! 13 - selected 1 type, 1t1r correct, missing 2t2r");
                                        typeTop = 375;
                                        reasonTop = 738;
                                    } else {
                                        System.out.println("!!! 14 - selected 1 type, 1t1r wrong, missing 2t2r");
                                        reasonTop = 750;
                                        typeTop = 393;
                                    }

                                    floatingText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_texture_answer_01_grey));
                                    ScaledActivity.setTextLayout(floatingText, 48, 654, 0, 0, 0);
                                    floatingText.setVisibility(View.VISIBLE);
                                    // floatingText goes to animatedLayout here, whereas sub-parts
                                    // 5 to 7 move it to answerLayout2. Its parent after this call
                                    // depends on which texture case ran last.
                                    promptLayout.removeView(floatingText);
                                    animatedLayout.addView(floatingText);
                                    ScaledActivity.setButtonLayout(answerButtonA, 51, typeTop, 0, 972, 156);
                                    if (ExamConstants.textureLayout == 1) {
                                        ScaledActivity.setButtonLayout(answerButtonB, 32, reasonTop, 0, 972, 156);
                                    } else {
                                        ScaledActivity.setButtonLayout(answerButtonB, 48, reasonTop, 0, 972, 156);
                                    }

                                    answerButtonC.setVisibility(View.INVISIBLE);
                                    answerButtonD.setVisibility(View.INVISIBLE);
                                    ScaledActivity.setTextLayout(answerLabel, 48, 282, 0, 0, 0);
                                    answerLabel.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_texture_answer_02_grey));
                                    answerLabel.setVisibility(View.VISIBLE);
                                    // answerLabel goes to answerLayout2 here, whereas sub-parts 5
                                    // to 7 move it to animatedLayout. The same remove-then-add
                                    // order is required.
                                    promptLayout.removeView(answerLabel);
                                    answerLayout2.addView(answerLabel);
                                    ScaledActivity.setButtonLayout(answerButtonE, 51, 375, 0, 972, 156);
                                    ScaledActivity.setButtonLayout(answerButtonG, 51, 738, 0, 972, 156);
                                    if (ExamConstants.textureLayout == 1) {
                                        ScaledActivity.setButtonLayout(answerButtonF, 32, 552, 0, 972, 156);
                                        ScaledActivity.setButtonLayout(answerButtonH, 32, 915, 0, 972, 156);
                                    } else {
                                        ScaledActivity.setButtonLayout(answerButtonF, 48, 552, 0, 972, 156);
                                        ScaledActivity.setButtonLayout(answerButtonH, 48, 915, 0, 972, 156);
                                    }

                                    answerButtonG.setVisibility(View.VISIBLE);
                                    answerButtonH.setVisibility(View.VISIBLE);
                                    int chosenType = chosen[1];
                                    int firstType = expected[1];
                                    // The single chosen type is accepted if it equals either
                                    // expected type, in either order. When both expected types are
                                    // equal, E is the button styled.
                                    if (chosenType != firstType && chosenType != expected[3]) {
                                        this.markWrongButton(answerButtonA);
                                    } else {
                                        this.styleButton(chosenType == firstType ? answerButtonE : answerButtonG);
                                        this.styleButton(answerButtonA);
                                    }

                                    this.setButtonAnswerValue(381, chosen[1], answerButtonA);
                                    this.setButtonAnswerValue(381, expected[1], answerButtonE);
                                    this.setButtonAnswerValue(381, expected[3], answerButtonG);
                                    int firstReason = this.convertTextureAnswerA(expected[1], expected[2]);
                                    int secondReason = this.convertTextureAnswerA(expected[3], expected[4]);
                                    int chosenReason = chosen[2];
                                    // A chosen reason must belong to the type it was picked with:
                                    // firstReason only together with expected[1], and secondReason
                                    // only together with expected[3]. If both expected types are
                                    // equal and the reason equals secondReason, the inner test
                                    // marks B wrong even though this test passed.
                                    if (chosenReason == firstReason && chosen[1] == expected[1] || chosenReason == secondReason && chosen[1] == expected[3]) {
                                        int expectedFirstType = expected[1];
                                        if (expectedFirstType != expected[3] || chosenReason != secondReason) {
                                            // F is styled for a match on the first expected pair,
                                            // and H otherwise.
                                            this.styleButton(chosenReason == firstReason && chosen[1] == expectedFirstType ? answerButtonF : answerButtonH);
                                            this.styleButton(answerButtonB);
                                        } else {
                                            this.markWrongButton(answerButtonB);
                                        }
                                    } else {
                                        this.markWrongButton(answerButtonB);
                                    }

                                    this.setButtonAnswerValue(382, chosen[2], answerButtonB);
                                    this.setButtonAnswerValue(382, firstReason, answerButtonF);
                                    this.setButtonAnswerValue(382, secondReason, answerButtonH);
                                    if (subPartIdx == 14) {
                                        answerButtonG.setVisibility(View.INVISIBLE);
                                        answerButtonH.setVisibility(View.INVISIBLE);
                                    }
                                }

                                this.hideExtraAnswers();
                                // Same exit as sub-parts 5 to 7.
                                break showAnswerBoard;
                            }

                            System.out.println(subPartIdx == 2 ? "!!! 2 - 1t correct, 1r wrong, total 1"
                                    : subPartIdx == 3 ? "!!! 3 - 1t wrong, 1r correct, total 1"
                                    : "!!! 4 - 1t1r, all wrong, total 1");
                            answerLabel.setVisibility(View.GONE);
                            floatingText.setText(this.getString(com.alrerio.abrsm8.R.string.feature_g67_texture_answer_01_grey));
                            ScaledActivity.setTextLayout(floatingText, 48, 654, 0, 0, 0);
                            floatingText.setVisibility(View.VISIBLE);
                            ScaledActivity.setButtonLayout(answerButtonA, 51, 393, 0, 972, 156);
                            ScaledActivity.setButtonLayout(answerButtonE, 51, 393, 0, 972, 156);
                            if (ExamConstants.textureLayout == 1) {
                                ScaledActivity.setButtonLayout(answerButtonB, 32, 750, 0, 972, 156);
                                ScaledActivity.setButtonLayout(answerButtonF, 32, 750, 0, 972, 156);
                            } else {
                                ScaledActivity.setButtonLayout(answerButtonB, 48, 750, 0, 972, 156);
                                ScaledActivity.setButtonLayout(answerButtonF, 48, 750, 0, 972, 156);
                            }

                            // Here type and reason are judged independently, unlike the two-type
                            // cases, where a reason also needs its type to be right.
                            if (chosen[1] == expected[1]) {
                                this.moveButtonToBoard(answerButtonA, answerButtonE);
                            } else {
                                this.markWrongButton(answerButtonA);
                            }

                            this.setButtonAnswerValue(381, chosen[1], answerButtonA);
                            this.setButtonAnswerValue(381, expected[1], answerButtonE);
                            int firstReason = this.convertTextureAnswerA(expected[1], expected[2]);
                            if (chosen[2] == firstReason) {
                                this.moveButtonToBoard(answerButtonB, answerButtonF);
                            } else {
                                this.markWrongButton(answerButtonB);
                            }

                            this.setButtonAnswerValue(382, chosen[2], answerButtonB);
                            this.setButtonAnswerValue(382, firstReason, answerButtonF);
                        }

                        // Runs after break resetFields, or when the part 8 code falls through. Any
                        // branch that must keep a field visible breaks showPrompt so this all-GONE
                        // call is skipped.
                        this.applyFieldVisibility(View.GONE, View.GONE, View.GONE);
                    }

                    // Reached after break showPrompt and after the normal end of showPrompt.
                    // Texture sub-parts 5 to 7 and 12 upward break showAnswerBoard instead and
                    // leave promptLayout's visibility untouched.
                    promptLayout.setVisibility(View.VISIBLE);
                }

                // Every exit from showAnswerBoard or the blocks inside it passes here, so
                // animatedLayout ends VISIBLE. Texture sub-parts 8 to 11 are the only reviews
                // below that return earlier, and they leave it INVISIBLE.
                animatedLayout.setVisibility(View.VISIBLE);
                return;
            }

            // Reached only through break allCorrect, which every fully correct branch uses. The
            // layout values already written stay as they are, and showResultViews takes over.
            this.showResultViews();
            return;
        }

        // Reached only through break hideFields. Every field passed to applyFieldVisibility is
        // hidden and nothing is made visible. Wrong answers for parts 3, 4 and 5, part 2 sub-parts
        // 2 and 3, and nothing else end here.
        this.applyFieldVisibility(View.GONE, View.GONE, View.GONE);
    }
}

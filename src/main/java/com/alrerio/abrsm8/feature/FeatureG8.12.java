package com.alrerio.abrsm8.feature;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alrerio.abrsm8.R;

import app.base.ScaledActivity;
import compat.AppConstants;
import font.FontLoader;
import logging.DebugLog;
import app.ui.MiscUtils;
import app.settings.ExamConstants;

public class FeatureG8 extends ScaledActivity implements
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener,
        View.OnTouchListener {

    // --- Data & State ---
    public static int clipIndexB;
    /**
     * Being static, this array is shared by every instance of the activity and outlives any single
     * one within the process.
     */
    public static final int[] answerResult = new int[3];

    // --- Layout & UI Components ---
    public Button textureButton;
    public TextView answerText2;
    public LottieAnimationView progressLottie;
    public Button structureButton;
    public TextView answerText3;
    public TextView progressText;
    public Button featureDoneButton;
    public RelativeLayout resultPanel;
    public RelativeLayout internetPopup;
    public Drawable homeDoneIcon;
    public TextView wrongAnsText;
    public ImageView internetImage;
    public TextView answerTooFewWarn;
    public TextView answerText4;
    public TextView internetTitle;
    public RelativeLayout answerPanel;
    public TextView answerPromptText;
    public TextView internetMsg1;
    public TextView answerLabelText;
    public TextView answerAgainText;
    public TextView internetMsg2;
    public Button answerButton1;
    public TextView answerText4b;
    public Button internetOkButton;
    public Button answerButton2;
    public RelativeLayout timelockPopup;
    public Button answerButton3;
    public Button actionButtonA;
    public ImageView timelockBackground;
    public Button answerButton4;
    public Button actionButtonB;
    public TextView timelockMsg1;
    public ImageView contentImage;
    public Button answerButton5;
    public Button actionButtonC;
    public TextView timelockMsg2;
    public ImageView backgroundImage;
    public Button answerButton6;
    public Button actionButtonD;
    public TextView timelockMsg3;
    public RelativeLayout freeTab;
    public RelativeLayout confirmLayer;
    public TextView timelockMsg4;
    public ImageView freeBadgeImage;
    public TextView optionLabelText;
    public Button altChoiceButton1;
    public ImageView timelockContentImage;
    public TextView freeCourseText;
    public Button optionButtonLeft1;
    public Button altChoiceButton2;
    public Button laterButton;
    public Button cornerButton;
    public Button optionButtonCenter1;
    public Button altChoiceButton3;
    public Button timelockBuyButton;
    public ImageView freeTabIcon;
    public Button optionButtonRight1;
    public Button altChoiceButton4;
    public RelativeLayout buyMorePopup;
    public ImageView sectionImage;
    public Button optionButtonLeft2;
    public Button starButton;
    public ImageView buyMoreBackground;
    public TextView sectionText;
    public Button optionButtonCenter2;
    public Button listenAgainButton;
    public TextView buyMoreMsg01;
    public ImageView gradeIcon;
    public Button optionButtonRight2;
    public Button nextSectionButton;
    public TextView buyMoreMsg02;
    public Button gradeButton;
    public Button optionButtonLeft3;
    public Drawable wrongIcon;
    public ImageView buyMoreContentImage;
    public RelativeLayout headerLayout;
    public Button optionButtonCenter3;
    public Drawable correctIcon;
    public Button buyMoreClose;
    public ImageView quesNoBackground;
    public Button optionButtonRight3;
    public Drawable modelAnswerIcon;
    public Button buyMoreBuyButton;
    public TextView quesnoStar;
    public Button doneButton;
    public RelativeLayout characterPanel;
    public RelativeLayout allDonePopup;
    public ImageView allDoneImage;
    public TextView allDoneMsg01;
    public TextView descriptionText;
    public ImageView allDoneBadge;
    public Button sectionStartButton;
    public Button allDoneCloseButton;
    public RelativeLayout loadingLayout;
    public Button allDoneButton;
    public ImageView choiceIcon;
    public RelativeLayout choicePanel;
    public ImageView smallQuesNoImage;
    public ImageView celebrationImage1;
    public TextView numberBadgeText;
    public ImageView celebrationImage2;
    public LottieAnimationView fullScreenLottie1;
    public TextView firstPlayFlagText;
    public LottieAnimationView fullScreenLottie2;
    public Button backButton;
    public RelativeLayout answerLayout;
    public LottieAnimationView celebrationLottie;
    public ImageView backIcon;
    public TextView choiceLabelText;
    public LottieAnimationView answerLottie;
    public RelativeLayout introPanel;
    public Button answerButtonOne;
    public TextView instructionText;
    public Button answerButtonTwo;
    public Button showAnswerButton;
    public RelativeLayout overlayLayout;
    public Button answerButtonThree;
    public RelativeLayout feedbackPanel;
    public ImageView answerIcon;
    public Button answerButtonFour;
    public ImageView feedbackImage;
    public Button answerButtonFive;
    public TextView feedbackText;
    public Button answerButtonSix;
    public RelativeLayout popupPanel;
    public Button choiceDoneButton;
    public RelativeLayout progressPanel;
    public TableRow navigationRow;
    public ImageButton tryAgainButton;
    public ImageView tryAgainIcon;
    public RelativeLayout featureSelectLayout;
    public TextView tryAgainText;
    public TextView instructionText2;
    public ImageButton nextQuesButton;
    public Button characterButton;
    public ImageView nextQuesIcon;
    public Button styleButton;
    public RelativeLayout hintPanel;
    public TextView nextQuesText;
    /**
     * Both star arrays must hold five non-null views before layoutContentPosition runs, because
     * its loops index 0 to 4.
     */
    public final ImageView[] starImages = new ImageView[5];
    /**
     * This is the star row's starting X. layoutContentPosition overwrites it twice, and it ends as
     * 68 or 79.
     */
    public int pointerlocation01 = 110;
    public final ImageView[] starImages2 = new ImageView[5];
    public long lastClickTime = 0L;
    public final int[] getAnswerValues;

    /**
     * Sizes and places every view by scale, sets texts and fonts, and hides all popups and panels.
     * It reads several ExamConstants fields, so those and every view field must be set before it
     * runs.
     */
    public final void layoutContentPosition() {
        System.out.println("!!! contentPosition");

        // Loaded once and reused for every text view and button below.
        Typeface customTypeface = FontLoader.loadTypeface(this);

        // 1149 is the base height for the Y fractions used below.
        contentImage.getLayoutParams().height = (int) (1149 * scale);

        setImageViewWidth(backgroundImage, 0.4);
        setImageFrameMargins(backgroundImage, 0, 75);

        setButtonRelativeLayout(cornerButton, 0, 0, 120, 150);

        setImageViewPosition(freeTabIcon, 51, 40, 65, 65);

        if (ExamConstants.isTutorialShown) {
            choiceIcon.setVisibility(View.GONE);
            // These Y fractions are taken of 1149, the same base as contentImage's height. For
            // example, 0.25 puts the image at 287.25 * scale.
            MiscUtils.setViewYScaled(scale, 1149, 0.25f, sectionImage);
            MiscUtils.setTextYScaled(scale, 1149, 0.65f, sectionText);
            MiscUtils.setLayoutYScaled(scale, 1149, 0.8f, headerLayout);
            MiscUtils.setViewYLinear(scale, 19, 1149 * scale * 0.8f, gradeIcon);
            // This must use the same fraction as headerLayout above so the button tracks the
            // header. At scale 1 it is 1149 * 0.8 - 3 = 916.2 px.
            gradeButton.setY(1149 * scale * 0.8f + (-3 * scale));
        } else {
            // When neither the tutorial nor debug mode applies, none of these views is moved.
            // sectionImage, sectionText, headerLayout, gradeIcon and gradeButton keep their
            // layout-file positions, and choiceIcon keeps its current visibility.
            if (ExamConstants.isDebugMode) {
                choiceIcon.setImageResource(R.drawable.ic_g8_5);
                setImageViewMargins(choiceIcon, 195, 0, 888, 150);
                choiceIcon.setVisibility(View.VISIBLE);
                MiscUtils.setViewYScaled(scale, 1149, 0.34f, sectionImage);
                MiscUtils.setTextYScaled(scale, 1149, 0.71f, sectionText);
                MiscUtils.setLayoutYScaled(scale, 1149, 0.84f, headerLayout);
                MiscUtils.setViewYLinear(scale, 19, 1149 * scale * 0.84f, gradeIcon);
                gradeButton.setY(1149 * scale * 0.84f + (-3 * scale));
            }
        }

        setImageViewRelativeMargins(sectionImage, 0, 0, 0, 0, 420, 420);

        // This uses a base of 1248, not 1149. At scale 1 the tab sits at 56.16 px.
        MiscUtils.setLayoutYScaled(scale, 1248, 0.045f, freeTab);
        setImageViewRelativeMargins(freeBadgeImage, 0, 0, 0, 0, 252, 90);

        // COMPLEX_UNIT_PX takes the size as raw pixels. The size scales with the layout factor
        // only, not with the user's font-size setting.
        freeCourseText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 42 * scale);
        freeCourseText.setTypeface(customTypeface);
        freeCourseText.setText(getString(R.string.free_course));

        // This uses the same threshold of 3 as the question-number offset below. Above it the free
        // tab becomes invisible but still takes up its space.
        if (ExamConstants.maxScore > 3) {
            freeTab.setVisibility(View.INVISIBLE);
        }

        sectionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 84 * scale);
        sectionText.setTypeface(customTypeface);
        sectionText.setText(getString(R.string.feature_section));

        setImageViewRelativeMargins(gradeIcon, 0, 0, 0, 0, 60, 51);
        gradeIcon.setX(216 * scale);

        setButtonRelativeLayout(gradeButton, 0, 0, 96, 96);
        gradeButton.setX(819 * scale);
        gradeButton.setVisibility(View.GONE);

        // equals is called on examGrade, so examGrade must be non-null here. For any grade other
        // than "1", the icon is swapped for the button. The button was hidden just above, so for
        // grade "1" it stays hidden.
        if (!ExamConstants.examGrade.equals("1")) {
            gradeIcon.setVisibility(View.GONE);
            gradeButton.setVisibility(View.VISIBLE);
        }

        setImageViewRelativeMargins(quesNoBackground, 0, 0, 0, 0, 477, 90);

        // Question numbers above 3 are shown 3 lower, so 15 is shown as 12 and 2 stays 2. The same
        // text feeds both quesnoStar and numberBadgeText.
        int quesNo = ExamConstants.maxScore;

        if (quesNo > 3) {
            quesNo -= 3;
        }

        String quesText = String.valueOf(quesNo);
        quesnoStar.setText(quesText);

        quesnoStar.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54 * scale);
        quesnoStar.setTypeface(customTypeface);
        // Two-digit numbers need a smaller X so the wider text stays inside the badge. The star
        // row then starts further right, at 120 instead of 110.
        if (quesNo >= 10) {
            quesnoStar.setX(30 * scale);
            pointerlocation01 = 120;
        } else {
            quesnoStar.setX(45 * scale);
            pointerlocation01 = 110;
        }

        if (ExamConstants.isTutorialShown) {
            // clipIndexB is used as a 1-based index into both tables. A value of 0 reads index -1
            // and throws ArrayIndexOutOfBoundsException. In this branch the stored value is not
            // rounded, so 37 still lights three stars below.
            ExamConstants.totalQuestions = ExamConstants.wrongFlags[clipIndexB - 1];
        } else {
            // Round the score down to a multiple of ten (one star per ten)
            int scoreValue = ExamConstants.rowHeights[clipIndexB - 1];
            // The cascade rounds to the nearest ten, with halves going up, and caps at 50. For
            // example, 4 becomes 0, 5 and 14 become 10, 27 becomes 30, and anything above 44
            // becomes 50. Negative values land in the first branch and become 0.
            if (scoreValue < 5) {
                scoreValue = 0;
            } else if (scoreValue <= 14) {
                scoreValue = 10;
            } else if (scoreValue <= 24) {
                scoreValue = 20;
            } else if (scoreValue <= 34) {
                scoreValue = 30;
            } else if (scoreValue <= 44) {
                scoreValue = 40;
            } else {
                scoreValue = 50;
            }
            ExamConstants.totalQuestions = scoreValue;
        }

        //Start stars
        for (int i = 0; i < 5; ++i) {
            // Stars are 67 apart, starting at pointerlocation01. With a two-digit question number
            // the row starts at 120, so the stars sit at 120, 187, 254, 321 and 388. With one
            // digit it starts at 110, so they sit at 110 to 378.
            int starX = i * 67 + pointerlocation01;
            DebugLog.printValue("!!! starX: ", starX, System.out);
            setImageViewRelativeMargins(starImages[i], 0, starX, 0, 0, 48, 51);
            starImages[i].setY(2.5f * scale);
            // Integer division turns the score into a count of lit stars. For example, 30 / 10 is
            // 3, so stars 0 to 2 get the "on" background, and 50 or more lights all five. Stars at
            // or past the count are left untouched, so they keep whatever background they already
            // had.
            if (i < ExamConstants.totalQuestions / 10) {
                starImages[i].setBackground(getResources().getDrawable(R.drawable.ic_star_big_on));
            }
        }
        //End stars for the score

        descriptionText.setText(getString(R.string.downloading_ques));
        if (ExamConstants.isTimerRunning) {
            setRelativeTextLayout(descriptionText, 48, 120, 0, 0, 0);
        } else {
            setRelativeTextLayout(descriptionText, 48, 60, 0, 0, 0);
        }

        setButtonRelativeLayout(sectionStartButton, 64, 0, 576, 138);
        applyThreeStateBackground(this, sectionStartButton);
        sectionStartButton.setText(getString(R.string.section_start));

        sectionStartButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54 * scale);
        sectionStartButton.setTypeface(customTypeface);

        // The start button leaves this method disabled and not clickable. Nothing here turns it
        // back on.
        sectionStartButton.setEnabled(false);
        sectionStartButton.setClickable(false);

        setLayoutSizeMargins(choicePanel);
        setImageViewRelativeMargins(smallQuesNoImage, 0, 0, 0, 0, 300, 66);

        numberBadgeText.setText(quesText);
        numberBadgeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 39 * scale);
        numberBadgeText.setTypeface(customTypeface);
        if (quesNo >= 10) {
            numberBadgeText.setX(20 * scale);
            // pointerlocation01 is reused as the start of the small star row. After this method it
            // holds 68 or 79, not the 110 or 120 the big row used.
            pointerlocation01 = 79;
        } else {
            numberBadgeText.setX(27 * scale);
            pointerlocation01 = 68;
        }

        //Start stars
        for (int i = 0; i < 5; ++i) {
            // Small stars are 43 apart. With one digit they sit at 68, 111, 154, 197 and 240.
            int starX = pointerlocation01 + i * 43;
            DebugLog.printValue("!!! starX: ", starX, System.out);
            setImageViewRelativeMargins(starImages2[i], 0, starX, 0, 0, 33, 33);
            starImages2[i].setY(17 * scale);
            if (i < ExamConstants.totalQuestions / 10) {
                starImages2[i].setBackground(getResources().getDrawable(R.drawable.ic_star_small_on));
            }
        }
        //End stars

        firstPlayFlagText.setText(getString(R.string.feature_section));
        setRelativeTextLayout(firstPlayFlagText, 60, 0, 0, 0, 0);

        setButtonRelativeLayout(backButton, 0, 0, 168, 168);
        setImageViewPosition(backIcon, 0, 40, 65, 65);

        instructionText.setText(getString(R.string.play_music_once));
        instructionText.setTypeface(customTypeface);
        setRelativeTextLayout(instructionText, 54, 100, 0, 0, 0);

        introPanel.setVisibility(View.VISIBLE);

        answerIcon.getLayoutParams().height = (int) (225 * scale);

        setRelativeTextLayout(instructionText2, 54, 57, 0, 0, 0);

        // --- feature selection buttons ---
        setButtonLayoutTextSize(characterButton, 54, 267, 0, 702, 156);
        characterButton.setText(createSizedSpannable(getString(R.string.feature_select_character), 48, 36));
        applyButtonStateBackground(this, characterButton);

        setButtonLayoutTextSize(styleButton, 54, 477, 0, 702, 156);
        styleButton.setText(createSizedSpannable(getString(R.string.feature_select_style), 48, 36));
        applyButtonStateBackground(this, styleButton);

        setButtonLayoutTextSize(textureButton, 54, 690, 0, 702, 156);
        textureButton.setText(createSizedSpannable(getString(R.string.feature_select_texture), 48, 36));
        applyButtonStateBackground(this, textureButton);

        setButtonLayoutTextSize(structureButton, 54, 900, 0, 702, 156);
        structureButton.setText(createSizedSpannable(getString(R.string.feature_select_structure), 48, 36));
        applyButtonStateBackground(this, structureButton);

        setButtonLayoutTextSize(featureDoneButton, 54, 1152, 0, 702, 156);
        featureDoneButton.setText(getString(R.string.done_button));

        featureSelectLayout.setVisibility(View.GONE);

        homeDoneIcon = AppConstants.getDrawable(this, R.drawable.ic_feature_g8_home_done);
        // setCompoundDrawables draws a drawable at its current bounds. Without setBounds the icon
        // would have zero size, so every drawable used that way is given bounds first.
        homeDoneIcon.setBounds(0, 0, (int) (75 * scale), (int) (75 * scale));

        setRelativeTextLayout(answerTooFewWarn, 60, 0, 0, 0, 0);

        answerTooFewWarn.setText(getString(R.string.feature_g8_answer_too_few_warn));
        answerTooFewWarn.setTypeface(customTypeface);
        answerTooFewWarn.setVisibility(View.GONE);

        setRelativeTextLayout(answerLabelText, 54, 102, 0, 0, 0);
        setButtonLayoutTextSize(answerButton1, 54, 315, 0, 702, 156);
        setButtonLayoutTextSize(answerButton2, 54, 534, 0, 702, 156);
        setButtonLayoutTextSize(answerButton3, 54, 753, 0, 702, 156);
        // answerButton3 to answerButton6 all get the same position, 753, so they occupy the same
        // spot.
        setButtonLayoutTextSize(answerButton4, 54, 753, 0, 702, 156);
        setButtonLayoutTextSize(answerButton5, 54, 753, 0, 702, 156);
        setButtonLayoutTextSize(answerButton6, 54, 753, 0, 702, 156);

        applyStateStrokeBackground(this, answerButton1, 105f);
        applyStateStrokeBackground(this, answerButton2, 105f);
        applyStateStrokeBackground(this, answerButton3, 105f);
        applyStateStrokeBackground(this, answerButton4, 105f);
        applyStateStrokeBackground(this, answerButton5, 105f);
        applyStateStrokeBackground(this, answerButton6, 105f);

        setRelativeTextLayout(optionLabelText, 48, 60, 0, 0, 0);
        // Left and right buttons use mirrored offsets of -291 and 291. The rows at 120, 411 and
        // 702 are also 291 apart, so the nine option buttons form an evenly spaced 3 by 3 grid.
        setButtonDefaultLayout(optionButtonLeft1, 474, -291, 120);
        setButtonDefaultLayout(optionButtonLeft2, 474, -291, 411);
        setButtonDefaultLayout(optionButtonLeft3, 474, -291, 702);

        setButtonLayoutTextSize(optionButtonCenter1, 39, 474, 120, 261, 261);
        setButtonLayoutTextSize(optionButtonCenter2, 39, 474, 411, 261, 261);
        setButtonLayoutTextSize(optionButtonCenter3, 39, 474, 702, 261, 261);

        setButtonDefaultLayout(optionButtonRight1, 474, 291, 120);
        setButtonDefaultLayout(optionButtonRight2, 474, 291, 411);
        setButtonDefaultLayout(optionButtonRight3, 474, 291, 702);

        applyStateStrokeBackground(this, optionButtonLeft1, 51f);
        applyStateStrokeBackground(this, optionButtonCenter1, 51f);
        applyStateStrokeBackground(this, optionButtonRight1, 51f);
        applyStateStrokeBackground(this, optionButtonLeft2, 51f);
        applyStateStrokeBackground(this, optionButtonCenter2, 51f);
        applyStateStrokeBackground(this, optionButtonRight2, 51f);
        applyStateStrokeBackground(this, optionButtonLeft3, 51f);
        applyStateStrokeBackground(this, optionButtonCenter3, 51f);
        applyStateStrokeBackground(this, optionButtonRight3, 51f);

        setButtonRelativeLayout(doneButton, 1107, 552, 420, 144);
        applyThreeStateBackground(this, doneButton);

        doneButton.setText(getString(R.string.done_button));
        doneButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48 * scale);
        doneButton.setTypeface(customTypeface);

        setRelativeTextLayout(choiceLabelText, 45, 51, 0, 0, 0);  // answer label

        // Rows step alternately by 159 and 156 (159, 318, 474, 633, 789, 948), which averages
        // about 157.8 per row.
        setButtonLayoutTextSize(answerButtonOne, 45, 159, 156, 768, 132);
        setButtonLayoutTextSize(answerButtonTwo, 45, 318, 156, 768, 132);
        setButtonLayoutTextSize(answerButtonThree, 45, 474, 156, 768, 132);
        setButtonLayoutTextSize(answerButtonFour, 45, 633, 156, 768, 132);
        setButtonLayoutTextSize(answerButtonFive, 45, 789, 156, 768, 132);
        setButtonLayoutTextSize(answerButtonSix, 45, 948, 156, 768, 132);

        setButtonRelativeLayout(choiceDoneButton, 1128, 549, 378, 132);
        applyThreeStateBackground(this, choiceDoneButton);

        choiceDoneButton.setText(getString(R.string.done_button));
        choiceDoneButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 45 * scale);
        choiceDoneButton.setTypeface(customTypeface);

        setButtonRelativeLayout(showAnswerButton, 1107, 213, 702, 144);  // show answer
        applyLargeStateBackground(this, showAnswerButton);

        showAnswerButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54 * scale);
        showAnswerButton.setTypeface(customTypeface);
        showAnswerButton.setVisibility(View.GONE);

        answerPanel.setVisibility(View.GONE);
        confirmLayer.setVisibility(View.GONE);
        answerLayout.setVisibility(View.GONE);

        setRelativeTextLayout(answerText2, 60, 198, 0, 0, 0);
        setLottieMargins(celebrationLottie, 414, 0, 0, 174, 174);
        setRelativeTextLayout(answerText3, 85, 87, 0, 0, 0);

        hintPanel.setVisibility(View.GONE);

        // These bounds must be set before the drawables are handed to setCompoundDrawables further
        // down.
        Drawable starIcon = AppConstants.getDrawable(this, R.drawable.ic_star_big_on);
        starIcon.setBounds(0, 0, (int) (48 * scale), (int) (51 * scale));
        Drawable listenAgainIcon = AppConstants.getDrawable(this, R.drawable.ic_listen_again_blue);
        listenAgainIcon.setBounds(0, 0, (int) (78 * scale), (int) (78 * scale));
        Drawable nextArrowIcon = AppConstants.getDrawable(this, R.drawable.ic_nextques_icon);
        nextArrowIcon.setBounds(0, 0, (int) (54 * scale), (int) (66 * scale));
        wrongIcon = AppConstants.getDrawable(this, R.drawable.ic_ans_wrong);
        wrongIcon.setBounds(0, 0, (int) (75 * scale), (int) (75 * scale));
        correctIcon = AppConstants.getDrawable(this, R.drawable.ic_ans_correct);
        correctIcon.setBounds(0, 0, (int) (75 * scale), (int) (75 * scale));
        modelAnswerIcon = AppConstants.getDrawable(this, R.drawable.ic_model_ans);
        modelAnswerIcon.setBounds(0, 0, (int) (75 * scale), (int) (75 * scale));

        wrongAnsText.setText(getString(R.string.wrong_ans_msg01));
        setRelativeTextLayout(wrongAnsText, 57, 78, 0, 0, 0);

        setRelativeTextLayout(answerText4, 48, 186, 0, 0, 0);
        setRelativeTextLayout(answerPromptText, 48, 300, 0, 0, 0);
        setRelativeTextLayout(answerAgainText, 48, 561, 0, 0, 0);
        setRelativeTextLayout(answerText4b, 48, 822, 0, 0, 0);

        setButtonLayoutTextSize(actionButtonA, 51, 384, 0, 684, 156);
        setButtonLayoutTextSize(actionButtonB, 51, 648, 0, 684, 156);
        setButtonLayoutTextSize(actionButtonC, 51, 906, 0, 684, 156);

        // The alternate choice buttons take exactly the same positions as actionButtonA to
        // actionButtonC, so each pair overlaps.
        setButtonLayoutTextSize(altChoiceButton1, 51, 384, 0, 684, 156);
        setButtonLayoutTextSize(altChoiceButton2, 51, 648, 0, 684, 156);
        setButtonLayoutTextSize(altChoiceButton3, 51, 906, 0, 684, 156);

        applySolidBackground(this, actionButtonA, 105f);
        applySolidBackground(this, actionButtonB, 105f);
        applySolidBackground(this, actionButtonC, 105f);
        applyOrangeBackground(this, altChoiceButton1, 105f);
        applyOrangeBackground(this, altChoiceButton2, 105f);
        applyOrangeBackground(this, altChoiceButton3, 105f);

        // The left padding of 60 and right padding of 85 keep the 75-pixel icon and the centred
        // text from overlapping.
        actionButtonA.setCompoundDrawables(correctIcon, null, null, null);
        actionButtonA.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);

        actionButtonB.setCompoundDrawables(correctIcon, null, null, null);
        actionButtonB.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);

        actionButtonC.setCompoundDrawables(correctIcon, null, null, null);
        actionButtonC.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);

        altChoiceButton1.setCompoundDrawables(modelAnswerIcon, null, null, null);
        altChoiceButton1.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);

        altChoiceButton2.setCompoundDrawables(modelAnswerIcon, null, null, null);
        altChoiceButton2.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);

        altChoiceButton3.setCompoundDrawables(modelAnswerIcon, null, null, null);
        altChoiceButton3.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);

        // Only three buttons of each kind are laid out. The fourth of each is hidden and never
        // sized here.
        actionButtonD.setVisibility(View.GONE);
        altChoiceButton4.setVisibility(View.GONE);

        setLottieMargins(answerLottie, 1101, 0, 0, 600, 210);
        answerLottie.setVisibility(View.GONE);

        starButton.setCompoundDrawables(starIcon, null, null, null);
        setButtonLayoutTextSize(starButton, 45, 1110, 549, 450, 120);
        applyThreeStateBackground(this, starButton);

        starButton.setPadding((int) (60 * scale), 0, (int) (50 * scale), 0);

        listenAgainButton.setCompoundDrawables(listenAgainIcon, null, null, null);
        setButtonLayoutTextSize(listenAgainButton, 45, 1110, 84, 450, 120);
        applyLargeStateBackground(this, listenAgainButton);
        listenAgainButton.setPadding((int) (45 * scale), 0, (int) (45 * scale), 0);

        // The arrow goes in the right-hand slot, so it follows the text. The larger right padding
        // of 90 leaves room for it.
        nextSectionButton.setCompoundDrawables(null, null, nextArrowIcon, null);
        setButtonRelativeLayout(nextSectionButton, 1035, 0, 594, 144);
        applyThreeStateBackground(this, nextSectionButton);
        nextSectionButton.setText(getString(R.string.next_section_btn));
        nextSectionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54 * scale);

        nextSectionButton.setPadding((int) (60 * scale), 0, (int) (90 * scale), 0);

        // These buttons are placed and styled first, then hidden, so showing them later needs no
        // further layout.
        starButton.setVisibility(View.GONE);
        listenAgainButton.setVisibility(View.GONE);
        nextSectionButton.setVisibility(View.GONE);

        characterPanel.setVisibility(View.GONE);
        resultPanel.setVisibility(View.GONE);

        setImageViewRelativeMargins(feedbackImage, 921, 0, 102, 0, 240, 258);
        setRelativeTextLayout(feedbackText, 54, 495, 0, 0, 0);
        feedbackPanel.setVisibility(View.GONE);
        popupPanel.setVisibility(View.GONE);

        // --- try again / next question row ---
        setTableRowLayout(navigationRow);
        setImageButtonMargins(tryAgainButton, 0, 18, 18, 0, 456, 144);
        applyLargeStateBackground(this, tryAgainButton);
        setImageViewRelativeMargins(tryAgainIcon, 0, 75, 0, 0, 54, 66);
        tryAgainText.setText(getString(R.string.try_again));
        setImageButtonMargins(nextQuesButton, 0, 18, 18, 0, 456, 144);
        applyThreeStateBackground(this, nextQuesButton);
        nextQuesText.setText(getString(R.string.nextques));
        // Section 1 uses different text offsets and a different next-question icon position from
        // every other section number.
        if (ExamConstants.sectionNumber == 1) {
            setRelativeTextLayout(tryAgainText, 54, 0, 30, 0, 0);
            setRelativeTextLayout(nextQuesText, 54, 0, 145, 0, 0);
            setImageViewRelativeMargins(nextQuesIcon, 0, 294, 0, 0, 54, 66);
        } else {
            setRelativeTextLayout(tryAgainText, 54, 0, 45, 0, 0);
            setRelativeTextLayout(nextQuesText, 54, 0, 120, 0, 0);
            setImageViewRelativeMargins(nextQuesIcon, 0, 321, 0, 0, 54, 66);
        }

        setLottieMargins(progressLottie, 258, 0, 0, 900, 150);
        setRelativeTextLayout(progressText, 66, 495, 0, 0, 0);
        progressPanel.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        navigationRow.setVisibility(View.GONE);
        overlayLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);

        // --- internet popup ---
        internetTitle.setText(getString(R.string.internet_popup_title));
        internetMsg1.setText(getString(R.string.internet_msg_01));
        internetMsg2.setText(getString(R.string.internet_msg_02));
        internetOkButton.setText(getString(R.string.internet_ok_btn));
        setImageViewRelativeMargins(internetImage, 0, 0, 0, 0, 888, 1194);
        setTextFrameLayout(internetTitle, 78, 57, 0.0, 0.0);
        setTextFrameLayout(internetMsg1, 45, 522, 0.0, 0.0);
        setTextFrameLayout(internetMsg2, 36, 735, 0.0, 0.0);
        setButtonPosition(internetOkButton, 54, 984, 0, 504, 144);
        applyThreeStateBackground(this, internetOkButton);
        internetPopup.setVisibility(View.GONE);

        // --- time lock content image by grade and language ---
        if (ExamConstants.gradeLevel <= 5) {
            if (ExamConstants.sectionNumber == 1) {
                timelockContentImage.setImageResource(R.drawable.ic_timelock_content_img);
                buyMoreContentImage.setImageResource(R.drawable.ic_timelock_content_img);
            } else if (ExamConstants.sectionNumber == 2) {
                timelockContentImage.setImageResource(R.drawable.ic_timelock_content_img_tc);
                buyMoreContentImage.setImageResource(R.drawable.ic_timelock_content_img_tc);
            } else {
                timelockContentImage.setImageResource(R.drawable.ic_timelock_content_img_sc);
                buyMoreContentImage.setImageResource(R.drawable.ic_timelock_content_img_sc);
            }
        } else if (ExamConstants.gradeLevel == 7) {
            if (ExamConstants.sectionNumber == 1) {
                timelockContentImage.setImageResource(R.drawable.ic_timelock_content_img_270);
                buyMoreContentImage.setImageResource(R.drawable.ic_timelock_content_img_270);
            } else if (ExamConstants.sectionNumber == 2) {
                timelockContentImage.setImageResource(R.drawable.ic_timelock_content_img_270_tc);
                buyMoreContentImage.setImageResource(R.drawable.ic_timelock_content_img_270_tc);
            } else {
                timelockContentImage.setImageResource(R.drawable.ic_timelock_content_img_270_sc);
                buyMoreContentImage.setImageResource(R.drawable.ic_timelock_content_img_270_sc);
            }
        } else {
            if (ExamConstants.sectionNumber == 1) {
                timelockContentImage.setImageResource(R.drawable.ic_timelock_content_img_225);
                buyMoreContentImage.setImageResource(R.drawable.ic_timelock_content_img_225);
            } else if (ExamConstants.sectionNumber == 2) {
                timelockContentImage.setImageResource(R.drawable.ic_timelock_content_img_225_tc);
                buyMoreContentImage.setImageResource(R.drawable.ic_timelock_content_img_225_tc);
            } else {
                timelockContentImage.setImageResource(R.drawable.ic_timelock_content_img_225_sc);
                buyMoreContentImage.setImageResource(R.drawable.ic_timelock_content_img_225_sc);
            }
        }

        // --- time lock popup ---
        timelockMsg1.setText(getString(R.string.timelock_msg_01));
        timelockMsg2.setText(getString(R.string.timelock_msg_02));
        timelockMsg3.setText(getString(R.string.timelock_msg_03));
        timelockMsg4.setText(getString(R.string.timelock_msg_04));
        laterButton.setText(getString(R.string.popup_later_btn));
        timelockBuyButton.setText(getString(R.string.timelockbuy_btn));

        setImageViewRelativeMargins(timelockBackground, 0, 0, 0, 0, 978, 1338);
        setLinearTextLayout(timelockMsg1, 72, 57, 0);
        setLinearTextLayout(timelockMsg2, 150, 0, 0);
        setLinearTextLayout(timelockMsg3, 48, 30, 0);
        setLinearTextLayout(timelockMsg4, 54, 30, 15);
        setImageLinearMargins(timelockContentImage, 0, 840, 330);
        setButtonPosition(laterButton, 54, 1119, 78, 393, 144);
        applyLargeStateBackground(this, laterButton);
        setButtonPosition(timelockBuyButton, 54, 1119, 513, 393, 144);
        applyThreeStateBackground(this, timelockBuyButton);
        timelockPopup.setVisibility(View.GONE);

        // --- buy more popup ---
        buyMoreMsg01.setText(getString(R.string.buy_more_msg_01));
        buyMoreMsg02.setText(getString(R.string.buy_more_msg_02));
        buyMoreBuyButton.setText(getString(R.string.timelockbuy_btn));

        setImageViewRelativeMargins(buyMoreBackground, 0, 0, 0, 0, 978, 1230);
        setLinearTextLayout(buyMoreMsg01, 63, 99, 0);
        setLinearTextLayout(buyMoreMsg02, 48, 45, 60);
        // This uses the same size and margins as timelockContentImage, so both popups show their
        // shared image identically.
        setImageLinearMargins(buyMoreContentImage, 0, 840, 330);
        setButtonPosition(buyMoreBuyButton, 54, 1005, 0, 750, 144);
        applyThreeStateBackground(this, buyMoreBuyButton);
        // The buy-more close button uses the same placement as allDoneCloseButton.
        setButtonPosition(buyMoreClose, 0, 54, 855, 78, 78);

        buyMorePopup.setVisibility(View.GONE);

        // --- all done popup ---
        setImageViewRelativeMargins(allDoneImage, 0, 0, 0, 0, 978, 972);
        allDoneMsg01.setText(getString(R.string.all_ques_done_msg_01));
        configureRelativeText(allDoneMsg01, 60, 111, 0, 0, 0.0);
        setImageViewMargins(allDoneBadge, 333, 0, 342, 330);

        allDoneButton.setText(getString(R.string.all_bought_other_grade));
        setButtonPosition(allDoneButton, 54, 759, 0, 582, 144);
        applyThreeStateBackground(this, allDoneButton);
        setButtonPosition(allDoneCloseButton, 0, 54, 855, 78, 78);

        allDonePopup.setVisibility(View.GONE);

        setImageViewRelativeMargins(celebrationImage1, 0, 0, 0, 0, 942, 942);
        setImageViewRelativeMargins(celebrationImage2, 0, 0, 0, 0, 942, 942);

        setLottieLayout(fullScreenLottie1, 0, 1080, 1920);
        setLottieLayout(fullScreenLottie2, 0, 1080, 1920);

        // This runs last, so listeners are attached only after every view above has been sized and
        // its visibility set.
        attachTouchListeners();
    }
}

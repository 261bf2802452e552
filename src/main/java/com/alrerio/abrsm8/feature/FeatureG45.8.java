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
import fonts.FontLoader;
import logging.DebugLog;
import res.AppConstants;
import app.settings.ExamConstants;
import app.ui.MiscUtils;

/**
 * Activity for the feature section screen. It sizes and places every view in design units
 * multiplied by the inherited scale factor, and also listens for media player prepare and
 * completion events and for touches.
 */
public class FeatureG45 extends ScaledActivity implements
        MediaPlayer.OnPreparedListener,MediaPlayer.OnCompletionListener
        ,View.OnTouchListener {
    /**
     * One-based question index shared by all instances. It is read as correctFlags[questionNo - 1]
     * and rowHeights[questionNo - 1], so it must be at least 1 before setupContentViews runs, or
     * the array access throws.
     */
    public static int questionNo;
    public Button answerButton2;
    public Drawable wrongAnswerIcon;
    public ImageView buyMoreContentImage;
    public Button answerButton3;
    public Drawable correctAnswerIcon;
    public Button buyMoreCloseButton;
    public Button answerButton4;
    public Drawable modelAnswerIcon;
    public Button buyMoreButton;
    public RelativeLayout gridChoicesLayout;
    public RelativeLayout resultButtonsLayout;
    public RelativeLayout allDonePopupLayout;
    public TextView gridPromptText;
    public ImageView allDoneBackground;
    public Button gridButton1;
    public TextView allDoneMessage;
    public Button gridButton2;
    public ImageView allDoneImage;
    public Button gridButton3;
    public Button allDoneCloseButton;
    public Button gridButton4;
    public Button otherGradeButton;
    public Button gridButton5;
    public Button gridButton6;
    public ImageView squareImage1;
    public ImageView contentBackground;
    public Button gridButton7;
    public ImageView squareImage2;
    public ImageView headerImage;
    public Button gridButton8;
    public LottieAnimationView backgroundAnimation1;
    public RelativeLayout freeCourseLayout;
    public Button gridButton9;
    public LottieAnimationView backgroundAnimation2;
    public ImageView freeCourseBadge;
    public Button doneButton;
    public LottieAnimationView feedbackAnimation;
    public TextView freeCourseText;
    public Button backButton;
    public ImageView backIcon;
    public ImageView featureImage;
    public Button actionButton;
    public TextView sectionTitle;
    public RelativeLayout resultLayout;
    public ImageView headerIcon;
    public ImageView resultImage;
    public Button headerButton;
    public TextView resultText;
    public RelativeLayout starLayout;
    public RelativeLayout actionLayout;
    public ImageView starPanelBackground;
    public RelativeLayout waitingLayout;
    public TextView levelText;
    public TableRow answerActionRow;
    public ImageButton tryAgainButton;
    public ImageView tryAgainIcon;
    public TextView downloadingText;
    public TextView tryAgainLabel;
    public Button sectionStartButton;
    public ImageButton nextQuestionButton;
    public RelativeLayout downloadLayout;
    public ImageView nextQuestionIcon;
    public ImageView overlayImage;
    public TextView nextQuestionLabel;
    public RelativeLayout smallStarLayout;
    public LottieAnimationView waitingAnimation;
    public ImageView smallStarPanelBackground;
    public RelativeLayout feedbackLayout;
    public TextView waitingText;
    public TextView smallLevelText;
    public TextView feedbackTitle;
    public RelativeLayout internetPopupLayout;
    public TextView feedbackText;
    public ImageView internetPopupBackground;
    public TextView sectionLabel;
    public RelativeLayout wrongAnswerLayout;
    public TextView internetTitle;
    public Button panelBackButton;
    public TextView wrongAnswerTitle;
    public TextView internetMessage1;
    public ImageView panelBackIcon;
    public TextView wrongAnswerText1;
    public TextView internetMessage2;
    public RelativeLayout questionLayout;
    public TextView wrongAnswerText2;
    public Button internetOkButton;
    public TextView playMusicText;
    public TextView wrongAnswerText3;
    public RelativeLayout timelockPopupLayout;
    public RelativeLayout extraLayout;
    public TextView wrongAnswerText4;
    public ImageView timelockPopupBackground;
    public ImageView bannerImage;
    public TextView timelockMessage1;
    public Button ans01Play01Button;
    public TextView timelockMessage2;
    public Button ans01Play02Button;
    public TextView timelockMessage3;
    public Button ans01Play03Button;
    public TextView timelockMessage4;
    public ImageView timelockContentImage;
    public Button ans01Corr01Button;
    public Button timelockLaterButton;
    public Button ans01Corr02Button;
    public Button timelockBuyButton;
    public Button ans01Corr03Button;
    public RelativeLayout buyMorePopupLayout;
    public RelativeLayout answerChoicesLayout;
    public Button starButton;
    public ImageView buyMorePopupBackground;
    public TextView questionTitle;
    public Button listenAgainButton;
    public TextView buyMoreMessage1;
    public Button answerButton1;
    public Button nextSectionButton;
    public TextView buyMoreMessage2;
    /**
     * Both star arrays are dereferenced in the star loops, so all five slots must hold views
     * before setupContentViews runs.
     */
    public final ImageView[] bigStars = new ImageView[5];
    /**
     * Left margin of the first star. setupContentViews overwrites it twice: 110 or 120 for the big
     * row, then 68 or 79 for the small row. After the method it holds the small-row value.
     */
    public int starOffsetX = 110;
    public final ImageView[] smallStars = new ImageView[5];
    public final int bufferCount;
    public int totalQuestions;

    /**
     * Lays out every view, hides the popups and result panels, and sets the star score. The views
     * must already be bound. Listeners are attached only at the end, after every view is sized and
     * hidden.
     */
    public final void setupContentViews() {
        System.out.println("!!! contentPosition");
        Typeface roboto = FontLoader.loadTypeface(this);

        contentBackground.getLayoutParams().height = (int) (1149 * scale);
        setImageWidth(headerImage,0.4);
        setImageFrameMargins(headerImage,0,75);

        setButtonRelativeLayout(backButton,0,0,120,150);
        setImageViewPosition(backIcon,51,40,65,65);

        if (ExamConstants.isTutorialShown) {

            overlayImage.setVisibility(View.GONE);

            // Positions are fractions of a 1149-unit content height. For example, 0.80 gives 919.2
            // units, which is multiplied by scale.
            MiscUtils.setViewYScaled(scale,1149,(float) (0.25), featureImage);
            MiscUtils.setTextYScaled(scale,1149,(float) (0.65), sectionTitle);
            MiscUtils.setLayoutYScaled(scale,1149,(float) (0.80), starLayout);
            // The header icon and header button follow the star layout's y. The button sits 3
            // units above it.
            MiscUtils.setViewYLinear(scale,19,scale * 1149 * (float) 0.80, headerIcon);
            headerButton.setY(scale * -3 + scale * 1149 * (float) 0.80);

        } else {

            // When the tutorial is not shown and debug mode is off, none of these views is moved
            // or changed, and the overlay keeps its layout visibility.
            if (ExamConstants.isDebugMode){

                overlayImage.setImageResource(R.drawable.ic_g4_5_3);
                setImageViewMargins(overlayImage,195,0,786,150);
                overlayImage.setVisibility(View.VISIBLE);

                MiscUtils.setViewYScaled(scale,1149,(float) (0.34), featureImage);
                MiscUtils.setTextYScaled(scale,1149,(float) (0.71), sectionTitle);
                MiscUtils.setLayoutYScaled(scale,1149,(float) (0.84), starLayout);
                MiscUtils.setViewYLinear(scale,19,scale * 1149 * (float) 0.84, headerIcon);
                headerButton.setY(scale * -3 + scale * 1149 * (float) 0.84);

            }

        }

        setImageViewRelativeMargins(featureImage,0,0,0,0,420,420);

        MiscUtils.setLayoutYScaled(scale,1248,(float) (0.045), freeCourseLayout);

        setImageViewRelativeMargins(freeCourseBadge,0,0,0,0,252,90);

        freeCourseText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 42);
        freeCourseText.setTypeface(roboto);
        freeCourseText.setText(getString(R.string.free_course));
        // Above 3, the free course badge stays laid out but is hidden; INVISIBLE still takes up
        // its space.
        if (ExamConstants.maxScore > 3) {
            freeCourseLayout.setVisibility(View.INVISIBLE);
        }

        sectionTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale * 84);
        sectionTitle.setTypeface(roboto);
        sectionTitle.setText(getString(R.string.feature_section));

        setImageViewRelativeMargins(headerIcon,0,0,0,0,60,51);
        headerIcon.setX((float) (scale * 216));
        setButtonRelativeLayout(headerButton,0,0,96,96);
        headerButton.setX((float) (scale * 819));
        headerButton.setVisibility(View.GONE);

        // errorMessage must not be null, because equals is called on it. Only the value "1" keeps
        // the icon and leaves the button hidden.
        if (!ExamConstants.errorMessage.equals("1")) {
            headerIcon.setVisibility(View.GONE);
            headerButton.setVisibility(View.VISIBLE);
        }

        setImageViewRelativeMargins(starPanelBackground,0,0,0,0,477,90);
        // Values above 3 are shown minus 3: 5 shows 2, 4 shows 1, and 3 or less shows unchanged.
        int coinRes = ExamConstants.maxScore;
        if (coinRes > 3) {
            coinRes = coinRes - 3;
        }
        String getCoins = String.valueOf(coinRes);
        levelText.setText(getCoins);
        levelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 54);
        levelText.setTypeface(roboto);
        // A two-digit count moves the text left and pushes the big stars 10 units right to make
        // room.
        if (coinRes >= 10) {
            levelText.setX(30 * scale);
            starOffsetX = 120;
        } else {
            levelText.setX((float) (scale * 45));
            starOffsetX = 110;
        }

        // Star score in steps of ten: the stored value, or the raw mark rounded into a bucket
        int questionResultMarks;
        if (ExamConstants.isTutorialShown) {
            questionResultMarks = ExamConstants.correctFlags[questionNo - 1];
        } else {
            questionResultMarks = ExamConstants.rowHeights[questionNo - 1];
            // Rounds the raw mark into tens. For example, 4 gives 0, 5 and 14 give 10, 15 gives
            // 20, and 45 or more gives 50. Any negative value gives 0.
            if (questionResultMarks < 5) {
                questionResultMarks = 0;
            } else if (questionResultMarks <= 14)
                questionResultMarks = 10;
            else if (questionResultMarks <= 24)
                questionResultMarks = 20;
            else if (questionResultMarks <= 34)
                questionResultMarks = 30;
            else if (questionResultMarks <= 44)
                questionResultMarks = 40;
            else
                questionResultMarks = 50;
        }

        // The star loops below read this static value, not the instance field totalQuestions, so
        // it must be set before them.
        ExamConstants.totalQuestions = questionResultMarks;


        for (int x = 0; x < 5; x++){
            // With a one-digit count the big stars sit at 110, 177, 244, 311 and 378 units, which
            // is 67 apart.
            int spc = (67*x) + starOffsetX;
            DebugLog.printLabeledValue("!!! starX: ",spc,System.out);
            ImageView _ib = bigStars[x];
            setImageViewRelativeMargins(_ib,0,spc,0,0,48,51);
            _ib.setY(scale * 2.5f);
            // The number of lit stars is the score divided by ten: 30 lights 3 and 50 lights all
            // 5. Only the on background is set here; unlit stars keep whatever the layout gave
            // them.
            if (x < (ExamConstants.totalQuestions / 10)){
                _ib.setBackground(getResources().getDrawable(R.drawable.ic_star_big_on));
            }
        }


        downloadingText.setText(getString(R.string.downloading_ques));
        // While the timer runs, the downloading text sits 120 units down instead of 60.
        if (ExamConstants.isTimerRunning) {
            setRelativeTextLayout(downloadingText,48,120,0,0,0);
        } else {
            setRelativeTextLayout(downloadingText,48,60,0,0,0);
        }

        setButtonRelativeLayout(sectionStartButton,64,0,576,138);
        applyThreeStateBackground(this,sectionStartButton);
        sectionStartButton.setText(getString(R.string.section_start));
        sectionStartButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale * 54);
        sectionStartButton.setTypeface(roboto);
        // The start button begins disabled and unclickable; nothing in this method turns it back
        // on.
        sectionStartButton.setEnabled(false);
        sectionStartButton.setClickable(false);

        setLayoutSizeMargins(smallStarLayout);
        setImageViewRelativeMargins(smallStarPanelBackground,0,0,0,0,300,66);
        smallLevelText.setText(getCoins);
        smallLevelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 39);
        smallLevelText.setTypeface(roboto);
        if (coinRes >= 10) {
            smallLevelText.setX(20 * scale);
            starOffsetX = 79;
        } else {
            smallLevelText.setX((float) (27 * scale));
            starOffsetX = 68;
        }

        for (int x = 0; x < 5; x++){
            // Small stars are 43 units apart. With a one-digit count they sit at 68, 111, 154, 197
            // and 240.
            int spc = starOffsetX + (43*x);
            DebugLog.printLabeledValue("!!! starX: ",spc,System.out);
            ImageView _ib = smallStars[x];
            setImageViewRelativeMargins(_ib,0,spc,0,0,33,33);
            _ib.setY((float) (scale * 17));
            if (x < (ExamConstants.totalQuestions / 10)){
                _ib.setBackground(getResources().getDrawable(R.drawable.ic_star_small_on));
            }
        }

        sectionLabel.setText(getString(R.string.feature_section));
        setRelativeTextLayout(sectionLabel,60,0,0,0,0);
        setButtonRelativeLayout(panelBackButton,0,0,168,168);
        setImageViewPosition(panelBackIcon,0,40,65,65);

        playMusicText.setText(getString(R.string.play_music_once));
        playMusicText.setTypeface(roboto);
        setRelativeTextLayout(playMusicText,54,100,0,0,0);

        questionLayout.setVisibility(View.VISIBLE);

        bannerImage.getLayoutParams().height = (int) (225 * scale);

        setRelativeTextLayout(questionTitle,54,102,0,0,0);

        setButtonLayoutTextSize(answerButton1,54,315,0,702,156);
        setButtonLayoutTextSize(answerButton2,54,534,0,702,156);
        setButtonLayoutTextSize(answerButton3,54,753,0,702,156);
        setButtonLayoutTextSize(answerButton4,54,753,0,702,156);

        applyStateStrokeBackground(this,answerButton1,105);
        applyStateStrokeBackground(this,answerButton2,105);
        applyStateStrokeBackground(this,answerButton3,105);
        applyStateStrokeBackground(this,answerButton4,105);

        setRelativeTextLayout(gridPromptText,48,60,0,0,0);

        // 3 x 3 grid of choices: left column, middle column, right column
        setButtonDefaultLayout(gridButton1,474,-291,120);
        setButtonDefaultLayout(gridButton4,474,-291,411);
        setButtonDefaultLayout(gridButton7,474,-291,702);

        // Grid rows start at 120, 411 and 702, so they are 291 apart: each button is 261 units
        // tall, plus a 30-unit gap. The side columns sit 291 units left and right of the middle
        // one.
        setButtonLayoutTextSize(gridButton2,39,474,120,261,261);
        setButtonLayoutTextSize(gridButton5,39,474,411,261,261);
        setButtonLayoutTextSize(gridButton8,39,474,702,261,261);

        setButtonDefaultLayout(gridButton3,474,291,120);
        setButtonDefaultLayout(gridButton6,474,291,411);
        setButtonDefaultLayout(gridButton9,474,291,702);

        applyStateStrokeBackground(this,gridButton1,51);
        applyStateStrokeBackground(this,gridButton2,51);
        applyStateStrokeBackground(this,gridButton3,51);
        applyStateStrokeBackground(this,gridButton4,51);
        applyStateStrokeBackground(this,gridButton5,51);
        applyStateStrokeBackground(this,gridButton6,51);
        applyStateStrokeBackground(this,gridButton7,51);
        applyStateStrokeBackground(this,gridButton8,51);
        applyStateStrokeBackground(this,gridButton9,51);

        setButtonRelativeLayout(doneButton,1107,552,420,144);
        applyThreeStateBackground(this,doneButton);
        doneButton.setText(getString(R.string.done_button));
        doneButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale * 48);
        doneButton.setTypeface(roboto);

        setButtonRelativeLayout(actionButton,1107,213,702,144);
        applyLargeStateBackground(this,actionButton);
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale * 54);
        actionButton.setTypeface(roboto);

        answerChoicesLayout.setVisibility(View.GONE);
        gridChoicesLayout.setVisibility(View.GONE);

        setRelativeTextLayout(feedbackTitle,60,198,0,0,0);

        setLottieMargins(feedbackAnimation,414,0,0,174,174);

        setRelativeTextLayout(feedbackText,85,87,0,0,0);

        feedbackLayout.setVisibility(View.GONE);

        Drawable starDrawable = AppConstants.loadDrawable(this,R.drawable.ic_star_big_on);
        // setCompoundDrawables draws with the drawable's own bounds, not its intrinsic size. Every
        // drawable passed to it here gets explicit scaled bounds first, or it would draw at zero
        // size.
        starDrawable.setBounds(0,0,(int) (48 * scale),(int) (51 * scale));

        Drawable listenAgainDrawable = AppConstants.loadDrawable(this, R.drawable.ic_listen_again_blue);
        int _size = (int) (78 * scale);
        listenAgainDrawable.setBounds(0, 0, _size, _size);

        Drawable nextQuesDrawable = AppConstants.loadDrawable(this, R.drawable.ic_nextques_icon);
        nextQuesDrawable.setBounds(0, 0, (int) (54 * scale), (int) (66 * scale));

        // The answer icons are kept in fields with 75-unit bounds already set. These assignments
        // must come before the answer buttons below, which read correctAnswerIcon and
        // modelAnswerIcon.
        Drawable _drawable = wrongAnswerIcon = AppConstants.loadDrawable(this, R.drawable.ic_ans_wrong);
        _drawable.setBounds(0, 0, (int) (75 * scale), (int) (75 * scale));

        _drawable = correctAnswerIcon = AppConstants.loadDrawable(this, R.drawable.ic_ans_correct);
        _drawable.setBounds(0, 0, (int) (75 * scale), (int) (75 * scale));

        _drawable = modelAnswerIcon = AppConstants.loadDrawable(this, R.drawable.ic_model_ans);
        _drawable.setBounds(0, 0, (int) (75 * scale), (int) (75 * scale));

        wrongAnswerTitle.setText(getString(R.string.wrong_ans_msg01));
        setRelativeTextLayout(wrongAnswerTitle,57,78,0,0,0);
        setRelativeTextLayout(wrongAnswerText1,48,186,0,0,0);
        setRelativeTextLayout(wrongAnswerText2,48,300,0,0,0);
        setRelativeTextLayout(wrongAnswerText3,48,561,0,0,0);
        setRelativeTextLayout(wrongAnswerText4,48,822,0,0,0);


        // The play buttons sit at 384, 648 and 906 units, 264 apart. The matching model-answer
        // buttons use the same three positions, so each pair overlaps.
        Button _ap0 = ans01Play01Button;
        setButtonLayoutTextSize(_ap0,51,384,0,684,156);
        applySolidBackground(this,_ap0,105);
        // The icon is on the left. The 60-unit left padding and 85-unit right padding keep the
        // text clear of it.
        _ap0.setCompoundDrawables(correctAnswerIcon, null, null, null);
        _ap0.setPadding((int) (60 * scale),0, (int) (85 * scale),0);


        Button _ap1 = ans01Play02Button;
        setButtonLayoutTextSize(_ap1,51,648,0,684,156);
        applySolidBackground(this,_ap1,105);
        _ap1.setCompoundDrawables(correctAnswerIcon, null, null, null);
        _ap1.setPadding((int) (60 * scale),0, (int) (85 * scale),0);

        Button _ap2 = ans01Play03Button;
        setButtonLayoutTextSize(_ap2,51,906,0,684,156);
        applySolidBackground(this,_ap2,105);
        _ap2.setCompoundDrawables(correctAnswerIcon, null, null, null);
        _ap2.setPadding((int) (60 * scale),0, (int) (85 * scale),0);

        Button _ap3 = ans01Corr01Button;
        setButtonLayoutTextSize(_ap3,51,384,0,684,156);
        applyOrangeBackground(this,_ap3,105);
        _ap3.setCompoundDrawables(modelAnswerIcon, null, null, null);
        _ap3.setPadding((int) (60 * scale),0, (int) (85 * scale),0);

        Button _ap4 = ans01Corr02Button;
        setButtonLayoutTextSize(_ap4,51,648,0,684,156);
        applyOrangeBackground(this,_ap4,105);
        _ap4.setCompoundDrawables(modelAnswerIcon, null, null, null);
        _ap4.setPadding((int) (60 * scale),0, (int) (85 * scale),0);

        Button _ap5 = ans01Corr03Button;
        setButtonLayoutTextSize(_ap5,51,906,0,684,156);
        applyOrangeBackground(this,_ap5,105);
        _ap5.setCompoundDrawables(modelAnswerIcon, null, null, null);
        _ap5.setPadding((int) (60 * scale),0, (int) (85 * scale),0);

        // The star uses the big-star bounds of 48 by 51 units set above.
        starButton.setCompoundDrawables(starDrawable, null, null, null);
        setButtonLayoutTextSize(starButton,45,1110,549,450,120);
        applyThreeStateBackground(this,starButton);
        starButton.setPadding((int) (scale * 60),0, (int) (scale * 50),0);

        listenAgainButton.setCompoundDrawables(listenAgainDrawable, null, null, null);
        setButtonLayoutTextSize(listenAgainButton,45,1110,84,450,120);
        applyLargeStateBackground(this,listenAgainButton);
        // The listen-again padding is the same on both sides: 45 units.
        _size = (int) (45 * scale);
        listenAgainButton.setPadding(_size,0,_size,0);

        // This drawable is placed on the right side, unlike the other buttons, which carry theirs
        // on the left.
        nextSectionButton.setCompoundDrawables(null, null, nextQuesDrawable, null);
        setButtonRelativeLayout(nextSectionButton,1110,0,594,144);
        applyThreeStateBackground(this,nextSectionButton);
        nextSectionButton.setText(getString(R.string.next_section_btn));
        nextSectionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale * 54);
        nextSectionButton.setPadding((int) (60 * scale),0, (int) (90 * scale),0);

        starButton.setVisibility(View.GONE);
        listenAgainButton.setVisibility(View.GONE);
        nextSectionButton.setVisibility(View.GONE);
        resultButtonsLayout.setVisibility(View.GONE);
        wrongAnswerLayout.setVisibility(View.GONE);

        // These panels are sized now but start hidden. All of them, including waiting, extra and
        // download, are GONE when this method returns.
        setImageViewRelativeMargins(resultImage,921,0,102,0,240,258);
        setRelativeTextLayout(resultText,54,495,0,0,0);
        resultLayout.setVisibility(View.GONE);
        actionLayout.setVisibility(View.GONE);

        setTableRowMargins(answerActionRow);
        setImageButtonMargins(tryAgainButton,0,18,18,0,456,144);
        applyLargeStateBackground(this,tryAgainButton);
        setImageViewRelativeMargins(tryAgainIcon,0,75,0,0,54,66);
        tryAgainLabel.setText(getString(R.string.try_again));
        setImageButtonMargins(nextQuestionButton,0,18,18,0,456,144);
        applyThreeStateBackground(this,nextQuestionButton);
        nextQuestionLabel.setText(getString(R.string.nextques));

        // Section 1 uses its own label and icon offsets; every other section number shares the
        // second set.
        if (ExamConstants.sectionNumber == 1){
            setRelativeTextLayout(tryAgainLabel,54,0,30,0,0);
            setRelativeTextLayout(nextQuestionLabel,54,0,145,0,0);
            setImageViewRelativeMargins(nextQuestionIcon,0,294,0,0,54,66);
        } else {
            setRelativeTextLayout(tryAgainLabel,54,0,45,0,0);
            setRelativeTextLayout(nextQuestionLabel,54,0,120,0,0);
            setImageViewRelativeMargins(nextQuestionIcon,0,321,0,0,54,66);
        }

        setLottieMargins(waitingAnimation,258,0,0,900,150);
        setRelativeTextLayout(waitingText,66,495,0,0,0);

        waitingLayout.setVisibility(View.GONE);
        waitingText.setVisibility(View.GONE);
        answerActionRow.setVisibility(View.GONE);
        extraLayout.setVisibility(View.GONE);
        downloadLayout.setVisibility(View.GONE);

        // network lost message
        internetTitle.setText(getString(R.string.internet_popup_title));
        internetMessage1.setText(getString(R.string.internet_msg_01));
        internetMessage2.setText(getString(R.string.internet_msg_02));
        internetOkButton.setText(getString(R.string.internet_ok_btn));
        setImageViewRelativeMargins(internetPopupBackground,0,0,0,0,888,1194);
        setPopupTextPosition(internetTitle,78,57,0.0,0.0);
        setPopupTextPosition(internetMessage1,45,522,0.0,0.0);
        setPopupTextPosition(internetMessage2,36,735,0.0,0.0);
        setPopupButtonLayout(internetOkButton,54,984,0,504.0,144.0);
        applyThreeStateBackground(this,internetOkButton);
        internetPopupLayout.setVisibility(View.GONE);

        // timelock content image by grade and language variant
        int contentImage;
        // Grades 5 and below, grade 7, and all other grades each use their own image set. Within a
        // set, section 1, section 2 and any other section pick the plain, _tc or _sc drawable.
        if (ExamConstants.gradeLevel <= 5) {
            if (ExamConstants.sectionNumber == 1) {
                contentImage = R.drawable.ic_timelock_content_img;
            } else if (ExamConstants.sectionNumber == 2) {
                contentImage = R.drawable.ic_timelock_content_img_tc;
            } else {
                contentImage = R.drawable.ic_timelock_content_img_sc;
            }
        } else if (ExamConstants.gradeLevel == 7) {
            if (ExamConstants.sectionNumber == 1) {
                contentImage = R.drawable.ic_timelock_content_img_270;
            } else if (ExamConstants.sectionNumber == 2) {
                contentImage = R.drawable.ic_timelock_content_img_270_tc;
            } else {
                contentImage = R.drawable.ic_timelock_content_img_270_sc;
            }
        } else {
            if (ExamConstants.sectionNumber == 1) {
                contentImage = R.drawable.ic_timelock_content_img_225;
            } else if (ExamConstants.sectionNumber == 2) {
                contentImage = R.drawable.ic_timelock_content_img_225_tc;
            } else {
                contentImage = R.drawable.ic_timelock_content_img_225_sc;
            }
        }
        timelockContentImage.setImageResource(contentImage);
        // The timelock popup and the buy-more popup always show the same content image.
        buyMoreContentImage.setImageResource(contentImage);

        // timelock popup
        timelockMessage1.setText(getString(R.string.timelock_msg_01));
        timelockMessage2.setText(getString(R.string.timelock_msg_02));
        timelockMessage3.setText(getString(R.string.timelock_msg_03));
        timelockMessage4.setText(getString(R.string.timelock_msg_04));
        timelockLaterButton.setText(getString(R.string.popup_later_btn));
        timelockBuyButton.setText(getString(R.string.timelockbuy_btn));
        setImageViewRelativeMargins(timelockPopupBackground,0,0,0,0,978,1338);
        setPopupTextLayout(timelockMessage1,72,57,0);
        setPopupTextLayout(timelockMessage2,150,0,0);
        setPopupTextLayout(timelockMessage3,48,30,0);
        setPopupTextLayout(timelockMessage4,54,30,15);
        setPopupImageLayout(timelockContentImage,0,840,330);
        setPopupButtonLayout(timelockLaterButton,54,1119,78,393.0,144.0);
        applyLargeStateBackground(this,timelockLaterButton);
        setPopupButtonLayout(timelockBuyButton,54,1119,513,393.0,144.0);
        applyThreeStateBackground(this,timelockBuyButton);
        timelockPopupLayout.setVisibility(View.GONE);

        // buy more popup
        buyMoreMessage1.setText(getString(R.string.buy_more_msg_01));
        buyMoreMessage2.setText(getString(R.string.buy_more_msg_02));
        buyMoreButton.setText(getString(R.string.timelockbuy_btn));
        setImageViewRelativeMargins(buyMorePopupBackground,0,0,0,0,978,1230);
        setPopupTextLayout(buyMoreMessage1,63,99,0);
        setPopupTextLayout(buyMoreMessage2,48,45,60);
        setPopupImageLayout(buyMoreContentImage,0,840,330);
        setPopupButtonLayout(buyMoreButton,54,1005,0,750.0,144.0);
        applyThreeStateBackground(this,buyMoreButton);
        // The close buttons are 78-unit squares near the top right corner, at 54 down and 855
        // across.
        setPopupButtonLayout(buyMoreCloseButton,0,54,855,78.0,78.0);
        buyMorePopupLayout.setVisibility(View.GONE);

        // all questions done popup
        setImageViewRelativeMargins(allDoneBackground,0,0,0,0,978,972);
        allDoneMessage.setText(getString(R.string.all_ques_done_msg_01));
        setRelativeTextLayoutSpaced(allDoneMessage,60,111,0,0,0.0);
        setImageViewMargins(allDoneImage,333,0,342,330);
        otherGradeButton.setText(getString(R.string.all_bought_other_grade));
        setPopupButtonLayout(otherGradeButton,54,759,0,582.0,144.0);
        applyThreeStateBackground(this,otherGradeButton);
        setPopupButtonLayout(allDoneCloseButton,0,54,855,78.0,78.0);
        allDonePopupLayout.setVisibility(View.GONE);

        setImageViewRelativeMargins(squareImage1,0,0,0,0,942,942);
        setImageViewRelativeMargins(squareImage2,0,0,0,0,942,942);
        // Both background animations fill the full 1080 by 1920 design frame.
        setLottieLayout(backgroundAnimation1,0,1080,1920);
        setLottieLayout(backgroundAnimation2,0,1080,1920);

        // Listeners are attached last, after every view is sized and hidden.
        setChoiceListeners();
    }

}

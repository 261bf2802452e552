package com.alrerio.abrsm8.sing;
import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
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
import font.FontLoader;
import app.settings.ExamConstants;
import util.ViewPositions;

/**
 * Lays out the sing-section screen. Direct size and position calls multiply design numbers by
 * scale, so 48 design units become 96 pixels at a scale of 2.
 */
public class SingG678 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    /**
     * Static, so it is shared by every instance. It is read as a 1-based index.
     */
    public static int questionNo;
    public TextView tryAgainText;
    public ImageButton nextQuesImageButton;
    public ImageView nextQuesIcon;
    public TextView nextQuesBtnText;
    public RelativeLayout haveScoreLayout;
    public LottieAnimationView loadingAnimation;
    public TextView footerText;
    public RelativeLayout internetPopupLayout;
    public ImageView internetPopupBackground;
    public TextView internetPopupTitle;
    public ImageView headerImage;
    public TextView internetMsgFirst;
    public ImageView backgroundImage;
    public TextView internetMsgSecond;
    public RelativeLayout freeTabLayout;
    public Button internetOkButton;
    public ImageView freeCourseBadge;
    public RelativeLayout timeLockParentLayout;
    public TextView freeCourseText;
    public ImageView timeLockBackground;
    public Button topBackButton;
    public TextView timeLockMsg01;
    public ImageView backIconInstruction;
    public TextView timeLockMsg02;
    public ImageView sectionStartImage;
    public TextView timeLockMsg03;
    public TextView sectionText;
    public TextView timeLockMsg04;
    public ImageView markingImageD;
    public ImageView timeLockContentImg;
    public RelativeLayout quesDetailLayout;
    public Button buttonA;
    public ImageView sectionNumberBackground;
    public Button buttonB;
    public TextView labelB;
    public RelativeLayout buyMoreLayout;
    public ImageView buyMoreBackground;
    public TextView buyMoreMsg01;
    public TextView downloadingText;
    public TextView buyMoreMsg02;
    public Button sectionStartBtn;
    public ImageView buyMoreContentImg;
    public RelativeLayout downloadLayout;
    public Button backButton2;
    public ImageView contentImage;
    public Button buttonC;
    public RelativeLayout loadingLayout;
    public RelativeLayout allDoneLayout;
    public ImageView sectionNumberBadge;
    public ImageView allDoneImage;
    public TextView sectionNumberSmall;
    public TextView allDoneText;
    public ImageView boughtBadge;
    public TextView sectionTitleSmall;
    public Button allDoneSmallButton;
    public Button playButton;
    public Button allBoughtOtherGradeButton;
    public ImageView hintImage;
    public ImageView hintImageTwo;
    public int pendingCount;
    public ImageView extraImageThree;
    public ImageView playIcon;
    public RelativeLayout layoutD;
    public ImageView completedImage;
    public TextView instructionText;
    public LottieAnimationView clapAnimation;
    public RelativeLayout overlayLayout;
    public ImageView musicCoverImage;
    public Button skipButton;
    public RelativeLayout resultLayout;
    public RelativeLayout feedbackPanel;
    public TextView missTextFirst;
    public TextView labelD;
    public Button buttonD;
    public Button againButton;
    public Drawable drawableA;
    public RelativeLayout bottomLayout;
    public TableRow starsRow;
    public ImageView markerImage;
    public int keySig6Shown;
    public ImageView markerImageTwo;
    public Button buttonF;
    public ImageButton tryAgainImageButton;
    public ImageView tryAgainIcon;

    public final ImageView[] starImages = new ImageView[5];
    /**
     * This is only a starting value: layoutContent sets it twice, first for the big stars and then
     * for the small ones.
     */
    public int starOffsetX = 110;
    public final ImageView[] smallStarImages = new ImageView[5];

    /**
     * Sets size, text, typeface and visibility of every view on the screen. Every view field and
     * every element of both star arrays must already be set, or this throws NullPointerException.
     * The method also writes ExamConstants.totalQuestions and starOffsetX.
     */
    public final void layoutContent() {
        System.out.println("!!! contentPosition");

        Typeface tf = FontLoader.getTypeface(this);

        headerImage.getLayoutParams().height = (int)(1149 * scale);
        setImageWidth(backgroundImage, 0.4);
        setImageFrameMargins(backgroundImage, 0, 75);

        setButtonRelativeLayout(topBackButton, 0, 0, 120, 150);
        setImageViewPosition(backIconInstruction, 51, 40, 65, 65);

        // h is the design height also given to headerImage above. Each mrgn is a fraction of it.
        // When neither flag is set, contentImage and these four views are not positioned here.
        float h = 1149, mrgn;
        if(ExamConstants.isTutorialShown){
            contentImage.setVisibility(View.GONE);
            mrgn = (float)0.25;
            ViewPositions.setViewYScaled(scale, h, mrgn, sectionStartImage);
            mrgn = (float)0.65;
            ViewPositions.setTextYScaled(scale, h, mrgn, sectionText);
            mrgn = (float)0.8;
            ViewPositions.setLayoutYScaled(scale, h, mrgn, quesDetailLayout);
            // The y passed here is already scaled: at scale 1 with mrgn 0.8 it is 919.2.
            ViewPositions.setViewYLinear(scale, 19, h*scale*mrgn, markingImageD);
        }else if (ExamConstants.isDebugMode) {
                // Only grades 6 and 7 have their own image; every other grade uses the grade 8
                // image and margins.
                if (ExamConstants.gradeLevel == 6) {
                    contentImage.setImageResource(R.drawable.ic_g6_1);
                    setImageViewMargins(contentImage, 195, 0, 888, 150);
                } else if (ExamConstants.gradeLevel == 7) {
                    contentImage.setImageResource(R.drawable.ic_g7_1);
                    setImageViewMargins(contentImage, 195, 0, 906, 150);
                } else {
                    contentImage.setImageResource(R.drawable.ic_g8_1);
                    setImageViewMargins(contentImage, 195, 0, 888, 150);
                }

                contentImage.setVisibility(View.VISIBLE);
                mrgn = (float)0.34;
                ViewPositions.setViewYScaled(scale, h, mrgn, sectionStartImage);
                mrgn = (float)0.71;
                ViewPositions.setTextYScaled(scale, h, mrgn, sectionText);
                mrgn = (float)0.84;
                ViewPositions.setLayoutYScaled(scale, h, mrgn, quesDetailLayout);
                ViewPositions.setViewYLinear(scale, 19, h*scale*mrgn, markingImageD);

            }

        sectionStartImage.setImageResource(R.drawable.ic_section_start_sing);
        setImageViewRelativeMargins(sectionStartImage, 0, 0, 0, 0, 420, 420);

        // The free tab is placed against 1248 rather than the 1149 used above.
        ViewPositions.setLayoutYScaled(scale, 1248, 0.045f, freeTabLayout);

        setImageViewRelativeMargins(freeCourseBadge, 0, 0, 0, 0, 252, 90);
        freeCourseText.setTextSize(COMPLEX_UNIT_PX, 42 * scale);
        freeCourseText.setTypeface(tf);
        freeCourseText.setText(getString(R.string.free_course));

        // The free-course tab stays in the layout but is not shown once maxScore is over 3.
        if(ExamConstants.maxScore > 3){
            freeTabLayout.setVisibility(View.INVISIBLE);
        }

        sectionText.setTextSize(COMPLEX_UNIT_PX, 84 * scale);
        sectionText.setTypeface(tf);
        sectionText.setText(getString(R.string.sing_section));

        setImageViewRelativeMargins(markingImageD, 0, 0, 0, 0, 60, 51);
        markingImageD.setX(scale * 216);

        setImageViewRelativeMargins(sectionNumberBackground, 0, 0, 0, 0, 477, 90);
        int rowHeight;
        // Scores above 3 have 3 taken off for display, so 5 shows as 2 and 14 shows as 11. The
        // same text goes to labelB and sectionNumberSmall.
        int questionOrder = ExamConstants.maxScore;
        if(questionOrder > 3){
            questionOrder -= 3;
        }
        String questionOrderStr = String.valueOf(questionOrder);
        labelB.setText(questionOrderStr);

        labelB.setTextSize(COMPLEX_UNIT_PX, 54 * scale);
        labelB.setTypeface(tf);

        // A two-digit number needs more width. The label moves left and the stars move right so
        // they don't overlap it.
        if (questionOrder >= 10) {
            labelB.setX(scale * 30);
            starOffsetX = 120;
        }
        else {
            labelB.setX(scale * 45);
            starOffsetX = 110;
        }
        if(ExamConstants.isTutorialShown){
            // questionNo is 1-based here and at the rowHeights lookup. A questionNo of 0 throws
            // ArrayIndexOutOfBoundsException. In this branch the value is taken unbucketed, so the
            // star count below is whatever questionWeights holds divided by ten.
            ExamConstants.totalQuestions = ExamConstants.questionWeights[questionNo - 1];
        }else{
            // rowHeight is mapped to the nearest ten: below 5 gives 0, 5 to 14 gives 10, 15 to 24
            // gives 20, and so on, with 45 and above capped at 50. So 27 becomes 30, which lights
            // three stars below.
            rowHeight = ExamConstants.rowHeights[questionNo - 1];

            // Round the score down to a multiple of ten; each ten is one star
            if (rowHeight < 5) {
                ExamConstants.totalQuestions = 0;
            } else if (rowHeight <= 14) {
                ExamConstants.totalQuestions = 10;
            } else if (rowHeight <= 24) {
                ExamConstants.totalQuestions = 20;
            } else if (rowHeight <= 34) {
                ExamConstants.totalQuestions = 30;
            }else if (rowHeight <= 44) {
                ExamConstants.totalQuestions = 40;
            }else {
                ExamConstants.totalQuestions = 50;
            }
        }

        // Big stars sit 67 design units apart from starOffsetX. With an offset of 110 they land at
        // 110, 177, 244, 311 and 378.
        for (int g = 0; g < 5; g++) {
            int starX = starOffsetX + 67*g;
            System.out.println("!!! starX: " + starX);
            setImageViewRelativeMargins(starImages[g], 0, starX, 0, 0, 48, 51);
            starImages[g].setY(2.5f * scale);

            // Integer division turns totalQuestions into a star count: 30 gives 3 and 25 gives 2.
            // Only filled stars get a background set; the others keep the one they already have. A
            // count above 5 still lights all five.
            if(g < (ExamConstants.totalQuestions/10)) {
                starImages[g].setBackground(getResources().getDrawable(R.drawable.ic_star_big_on));
            }
        }

        downloadingText.setText(getString(R.string.downloading_ques));
        // While the timer runs, the downloading text sits lower.
        if(ExamConstants.isTimerRunning){
            setRelativeTextLayout(downloadingText, 48, 120,0,0,0);
        }else{
            setRelativeTextLayout(downloadingText, 48, 60,0,0,0);
        }
        setButtonRelativeLayout(sectionStartBtn, 64, 0, 576, 138);
        applyThreeStateBackground(this, sectionStartBtn);

        sectionStartBtn.setText(getString(R.string.section_start));
        sectionStartBtn.setTextSize(COMPLEX_UNIT_PX, 54 * scale);
        sectionStartBtn.setTypeface(tf);

        // The start button is left disabled and unclickable when layout ends.
        sectionStartBtn.setEnabled(false);
        sectionStartBtn.setClickable(false);

        setLayoutSizeMargins(loadingLayout);

        setImageViewRelativeMargins(sectionNumberBadge, 0, 0, 0, 0, 300, 66);
        sectionNumberSmall.setText(questionOrderStr);
        sectionNumberSmall.setTextSize(COMPLEX_UNIT_PX, 39 * scale);
        sectionNumberSmall.setTypeface(tf);

        // starOffsetX is reused for the small stars, so after this method it holds 68 or 79, not
        // the big-star offset.
        if (questionOrder >= 10) {
            sectionNumberSmall.setX(scale * 20);
            starOffsetX = 79;
        }
        else {
            sectionNumberSmall.setX(scale * 27);
            starOffsetX = 68;
        }
        // Small stars are 43 apart. From 68 they land at 68, 111, 154, 197 and 240.
        for (int g = 0; g < 5; g++) {
            int starX = starOffsetX + g * 43;
            System.out.println("!!! starX: " + starX);
            setImageViewRelativeMargins(smallStarImages[g], 0, starX, 0, 0, 33, 33);
            smallStarImages[g].setY(17 * scale);
            if(g < (ExamConstants.totalQuestions/10)) {
                smallStarImages[g].setBackground(getResources().getDrawable(R.drawable.ic_star_small_on));
            }
        }

        setRelativeTextLayout(sectionTitleSmall, 60, 0, 0, 0, 0);
        sectionTitleSmall.setText(getString(R.string.sing_section));



        setButtonRelativeLayout(playButton, 0, 0, 168, 168);
        setImageViewPosition(playIcon, 0, 40, 65, 65);
        instructionText.setText(getString(R.string.play_music_once));
        instructionText.setTypeface(tf);
        setRelativeTextLayout(instructionText, 54, 100, 0, 0, 0);
        layoutD.setVisibility(View.VISIBLE);
        musicCoverImage.getLayoutParams().height = (int) (225 * scale);
        setRelativeTextLayout(missTextFirst, 60, 492, 0,0,0);
        setRelativeTextLayout(labelD, 46, 60, 0,0,0);

        missTextFirst.setText(getString(R.string.sing_miss_text_01));
        labelD.setText(getString(R.string.sing_miss_text_02));

        // setCompoundDrawables draws with the drawable's own bounds, so each icon needs setBounds
        // first or it has no size.
        Drawable starImage = getDrawable(R.drawable.ic_star_big_on);
        starImage.setBounds(0, 0, (int) (48 * scale), (int) (51 * scale));

        Drawable tryAginImage = getDrawable(R.drawable.ic_tryagain_icon);
        tryAginImage.setBounds(0, 0, (int) (54 * scale), (int) (66 * scale));
        buttonD.setText(getString(R.string.try_again));
        setButtonLayoutTextSize(buttonD, 45, 960, 84, 450, 120);
        buttonD.setCompoundDrawables(tryAginImage, null, null, null);

        applyLargeStateBackground(this, buttonD);
        againButton.setText(getString(R.string.show_result_button));
        againButton.setCompoundDrawables(starImage, null, null, null);
        setButtonLayoutTextSize(againButton, 45, 960, 549, 450, 120);
        applyThreeStateBackground(this, againButton);
        // Section 1 and the other sections get different paddings for the same buttons.
        if(ExamConstants.sectionNumber == 1){
            buttonD.setPadding((int) (65 * scale), 0, (int) (55 * scale), 0);
            againButton.setPadding((int) (35 * scale), 0, (int) (30 * scale), 0);
        }else{
            buttonD.setPadding((int) (75 * scale), 0, (int) (55 * scale), 0);
            againButton.setPadding((int) (70 * scale), 0, (int) (50 * scale), 0);
        }
        // Both result buttons are sized and styled here but start hidden.
        buttonD.setVisibility(View.GONE);
        againButton.setVisibility(View.GONE);

        drawableA = getDrawable(R.drawable.ic_nextques_icon);
        drawableA.setBounds(0, 0, (int) (54 * scale), (int) (66 * scale));

        setButtonRelativeLayout(buttonF, 960, 549, 450, 120);
        applyThreeStateBackground(this, buttonF);
        buttonF.setText(getString(R.string.next_section_btn));
        buttonF.setTextSize(COMPLEX_UNIT_PX, 45 * scale);
        buttonF.setCompoundDrawables(null, null, drawableA, null);
        if(ExamConstants.sectionNumber == 1){
            buttonF.setPadding((int) (30 * scale), 0, (int) (45 * scale), 0);
        }
        else{
            buttonF.setPadding((int) (35 * scale), 0, (int) (70 * scale), 0);
        }
        resultLayout.setVisibility(View.GONE);

        setRowLayout(starsRow);
        setImageButtonLayout(tryAgainImageButton, 0, 18, 18, 0, 456, 144);

        applyLargeStateBackground(this, tryAgainImageButton);
        setImageViewRelativeMargins(tryAgainIcon, 0, 75, 0, 0, 54, 66);
        tryAgainText.setText(getString(R.string.try_again));

        setImageButtonLayout(nextQuesImageButton, 0, 18, 18, 0, 456, 144);
        applyThreeStateBackground(this, nextQuesImageButton);
        nextQuesBtnText.setText(getString(R.string.nextques));
        if(ExamConstants.sectionNumber == 1){
            setRelativeTextLayout(tryAgainText, 54, 0, 30, 0, 0);
            setRelativeTextLayout(nextQuesBtnText, 54, 0, 145, 0, 0);
            setImageViewRelativeMargins(nextQuesIcon, 0, 294, 0, 0, 54, 66);
        }else{
            setRelativeTextLayout(tryAgainText, 54, 0, 45, 0, 0);
            setRelativeTextLayout(nextQuesBtnText, 54, 0, 120, 0, 0);
            setImageViewRelativeMargins(nextQuesIcon, 0, 321, 0, 0, 54, 66);
        }

        setLottieMargins(loadingAnimation, 258, 0, 0, 900, 150);
        setRelativeTextLayout(footerText, 66, 495, 0, 0, 0);



        // Every overlay and popup is laid out and then hidden, so the screen opens with none of
        // them visible.
        overlayLayout.setVisibility(View.GONE);
        feedbackPanel.setVisibility(View.GONE);
        footerText.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        starsRow.setVisibility(View.GONE);
        buttonF.setVisibility(View.GONE);

        haveScoreLayout.setVisibility(View.GONE);
        downloadLayout.setVisibility(View.GONE);

        internetPopupTitle.setText(getString(R.string.internet_popup_title));
        internetMsgFirst.setText(getString(R.string.internet_msg_01));
        internetMsgSecond.setText(getString(R.string.internet_msg_02));
        internetOkButton.setText(getString(R.string.internet_ok_btn));

        setImageViewRelativeMargins(internetPopupBackground, 0, 0, 0, 0, 888, 1194);
        setTextFrameSize(internetPopupTitle, 78, 57,0,0);
        setTextFrameSize(internetMsgFirst, 45, 522,0,0);
        setTextFrameSize(internetMsgSecond, 36, 735,0,0);

        setButtonPosition(internetOkButton, 54, 984, 0, 504, 144);
        applyThreeStateBackground(this, internetOkButton);
        internetPopupLayout.setVisibility(View.GONE);

        // Grades up to 5 use the base images, grade 7 uses the 270 set, and every other grade uses
        // the 225 set. Within each set, section 1, section 2 and any other section pick different
        // images.
        int imgId;
        if(ExamConstants.gradeLevel <= 5){
            if(ExamConstants.sectionNumber == 1) {
                imgId = R.drawable.ic_timelock_content_img;
            }
            else if(ExamConstants.sectionNumber == 2) {
                imgId = R.drawable.ic_timelock_content_img_tc;
            }
            else {
                imgId = R.drawable.ic_timelock_content_img_sc;
            }
        }
        else if(ExamConstants.gradeLevel == 7){
            if(ExamConstants.sectionNumber == 1) {
                imgId = R.drawable.ic_timelock_content_img_270;
            }
            else if(ExamConstants.sectionNumber == 2) {
                imgId = R.drawable.ic_timelock_content_img_270_tc;
            }
            else {
                imgId = R.drawable.ic_timelock_content_img_270_sc;
            }
        }
        else{
            if(ExamConstants.sectionNumber == 1) {
                imgId = R.drawable.ic_timelock_content_img_225;
            }
            else if(ExamConstants.sectionNumber == 2) {
                imgId = R.drawable.ic_timelock_content_img_225_tc;
            }
            else {
                imgId = R.drawable.ic_timelock_content_img_225_sc;
            }
        }

        // The time-lock and buy-more popups always show the same image.
        timeLockContentImg.setImageResource(imgId);
        buyMoreContentImg.setImageResource(imgId);

        timeLockMsg01.setText(getString(R.string.timelock_msg_01));
        timeLockMsg02.setText( getString(R.string.timelock_msg_02));
        timeLockMsg03.setText(getString(R.string.timelock_msg_03));
        timeLockMsg04.setText( getString(R.string.timelock_msg_04));
        buttonA.setText(getString(R.string.popup_later_btn));
        buttonB.setText(getString(R.string.timelockbuy_btn));


        setImageViewRelativeMargins(timeLockBackground, 0, 0, 0, 0, 978, 1338);
        setLinearTextLayout(timeLockMsg01, 72, 57, 0);
        setLinearTextLayout(timeLockMsg02, 150, 0, 0);
        setLinearTextLayout(timeLockMsg03, 48, 30, 0);
        setLinearTextLayout(timeLockMsg04, 54, 30, 15);
        setImageLinearMargins(timeLockContentImg, 0, 840, 330);
        setButtonPosition(buttonA, 54, 1119,78, 393,144);
        applyLargeStateBackground(this, buttonA);

        setButtonPosition(buttonB, 54, 1119,513, 393, 144);
        applyThreeStateBackground(this, buttonB);
        timeLockParentLayout.setVisibility(View.GONE);
        buyMoreMsg01.setText(getString(R.string.buy_more_msg_01));
        buyMoreMsg02.setText(getString(R.string.buy_more_msg_02));
        buttonC.setText(getString( R.string.timelockbuy_btn));
        setImageViewRelativeMargins(buyMoreBackground, 0, 0, 0, 0, 978, 1230);
        setLinearTextLayout(buyMoreMsg01, 63, 99, 0);
        setLinearTextLayout(buyMoreMsg02, 48, 45, 60);
        setImageLinearMargins(buyMoreContentImg, 0, 840, 330);

        setButtonPosition(buttonC, 54, 1005,0, 750, 144);
        applyThreeStateBackground(this, buttonC);
        setButtonPosition(backButton2, 0, 54, 855, 78,78);
        buyMoreLayout.setVisibility(View.GONE);
        setImageViewRelativeMargins(allDoneImage, 0, 0, 0, 0, 978, 972);
        allDoneText.setText(getString(R.string.all_ques_done_msg_01));
        setRelativeTextLayoutOffset(allDoneText, 60, 111, 0, 0, 0.0);
        setImageViewMargins(boughtBadge, 333, 0, 342, 330);
        allBoughtOtherGradeButton.setText( getString(R.string.all_bought_other_grade));

        setButtonPosition(allBoughtOtherGradeButton, 54, 759,0, 582, 144);
        applyThreeStateBackground(this, allBoughtOtherGradeButton);
        setButtonPosition(allDoneSmallButton, 0, 54, 855, 78,78);
        allDoneLayout.setVisibility(View.GONE);
        setImageViewRelativeMargins(completedImage, 0, 0, 0, 0, 942, 942);


        setLottieLayout(clapAnimation, 0, 1080, 1920);

        // The skip label has " >" added to the string resource.
        skipButton.setText(getString(R.string.clap_skip) + " >" );
        skipButton.setTextSize(COMPLEX_UNIT_PX, 50 * scale);
        skipButton.setTypeface(tf);
        skipButton.setVisibility(View.GONE);

    }



}

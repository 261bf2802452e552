package com.alrerio.abrsm8.clap;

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

import font.FontLoader;

import app.settings.ExamConstants;

import app.ui.MiscUtils;

/**
 * Activity for the clap rhythm section; it also acts as the MediaPlayer prepared and completion
 * listener.
 */
public class ClapG45 extends ScaledActivity implements
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener {

    /**
     * flatVisible2 is static and shared by all instances, and is read as a 1-based index.
     */
    public static int flatVisible2;
    public static int bestScore;

    public static int[] beatOffsets;
    public static int[] individualMissedCount;

    public ImageView allQuesDoneContentImg;
    public Button wrongAnsButton;
    public Button allQuesDoneCloseBtn;
    public Button allQuesDoneBtn;
    public Button correctAnsButton;
    public Drawable wrongAnsIcon;
    public Drawable backgroundDrawable;
    public ImageView playingMusic;
    public RelativeLayout deductLayout;
    public LottieAnimationView musicAnimation;
    public TextView deductText;
    public LottieAnimationView correctAnim;
    public TextView label3Text;
    public Button skipButton;
    public Button tryAgainButton;
    public ImageView waveBg;
    public Button cantHearResultBtn;
    public ImageView bkLogo;
    public Drawable iconDrawable;
    public RelativeLayout tabLayout;
    public RelativeLayout playMainMc;
    public ImageView tabBg;
    public ImageView resultScoreTab;
    public TextView tabText;
    public TextView resultScoreText;
    public Button backButtonInstructionPage;
    public RelativeLayout resultScoreLayout;
    public ImageView backIconInstructionPage;
    public TableRow endButtonRow;
    public ImageView sectionImage;
    public Button nextSectionBtn;
    public TextView sectionText;
    public ImageButton backButton;
    public ImageView clefImage;
    public ImageView tryAgainIcon;
    public RelativeLayout quesDetail;
    public TextView tryAgainBtnText;
    public ImageView quesDetailBg;
    public ImageButton nextButton;
    public TextView quesNoText;
    public ImageView feedbackImage;
    public TextView descriptionText2;
    public RelativeLayout resultAnimLayout;
    public TextView descriptionText;
    public LottieAnimationView resultAnimation;
    public Button sectionStartButton;
    public TextView resultAnimText;
    public RelativeLayout clapLayout2;
    public RelativeLayout internetWarning;
    public ImageView fullJourneyProgress;
    public ImageView internetPopupBg;
    public RelativeLayout quesDetailSmall;
    public TextView titleText;
    public ImageView quesDetailBgSmall;
    public TextView internetPopupMsg01;
    public TextView quesNoTextSmall;
    public TextView internetPopupMsg02;
    public Button continueButton;
    public TextView sectionTopSmall;
    public RelativeLayout timelockLayout;
    public Button backButton2;
    public ImageView hintImage;
    public int hasNoteDrawn14;
    public ImageView backIcon;
    public TextView timelockMsg01;
    public RelativeLayout clapLayout;
    public TextView timelockMsg02;
    public TextView instruction;
    public TextView timelockMsg03;
    public RelativeLayout playLayout;
    public TextView timelockMsg04;
    public ImageView main2WaveBg;
    public ImageView timelockContentImg;
    public RelativeLayout mcCorrect;
    public Button timelockLaterBtn;
    public TextView clapQuesTitle;
    public Button timelockBuyBtn;
    public Button ans24Button;
    public RelativeLayout buyMoreLayout;
    public Button ans34Button;
    public ImageView buyMorePopupBg;
    public Button ans44Button;
    public TextView buyMoreMsg01;
    public Button ans68Button;
    public TextView buyMoreMsg02;
    public Button repeatButton;
    public ImageView hintImage2;
    public RelativeLayout mcWrong;
    public Button buyMoreCloseBtn;
    public TextView mcCorrectText;
    public Button buyMoreBtn;
    public RelativeLayout resultLayout;
    public RelativeLayout allDoneLayout;
    public TextView mcWrongText01;
    public ImageView allQuesDonePopupBg;
    public TextView mcWrongText02;
    public TextView allQuesDoneMsg01;
    /**
     * Both star arrays are fixed at five entries, matching the five-iteration loops.
     */
    public final ImageView[] starViews = new ImageView[5];
    /**
     * The default of 110 equals the single-digit start of the big star row.
     */
    public int starYOffset = 110;
    public final ImageView[] starViewsSmall = new ImageView[5];
    public int currentIndex = 0;

    /**
     * Sizes, positions and labels every view of the clap rhythm screen in scaled pixels, then
     * hides every panel except clapLayout. It must run after all view fields are bound. It reads
     * ExamConstants and writes ExamConstants.totalQuestions, which drives both star rows.
     */
    public final void layoutContent() {
        System.out.println("!!! contentPosition");

        Typeface typeface = FontLoader.load(this);

        // This height is the base the setImageY, setTextY and setLayoutY fractions below are
        // measured against.
        waveBg.getLayoutParams().height = (int) (scale * 1149.0F);

        setImageWidth(bkLogo, 0.4d);
        setImageFrameMargins(bkLogo, 0, 75);

        RelativeLayoutButton(backButtonInstructionPage, 0, 0, 120, 150);
        ImageViewMarginPos(backIconInstructionPage, 51, 40, 65, 65);

        // If neither tutorial nor debug mode is set, this method leaves the positions of
        // sectionImage, sectionText, quesDetail and clefImage, and the visibility of
        // fullJourneyProgress, unchanged.
        if (ExamConstants.isTutorialShown) {
            fullJourneyProgress.setVisibility(View.GONE);

            // Y positions are fractions of the 1149-unit wave height set above. At scale 1.0,
            // quesDetail lands at about 919.
            MiscUtils.setImageY(scale, 1149.0F, 0.25F, sectionImage);
            MiscUtils.setTextY(scale, 1149.0F, 0.65F, sectionText);
            MiscUtils.setLayoutY(scale, 1149.0F, 0.8F, quesDetail);
            // The clef uses the same fraction as quesDetail plus a 19-unit offset, so it stays
            // aligned with that row. Change both together.
            MiscUtils.setImageYOffset(scale, 19.0F, 1149.0F * scale * 0.8F, clefImage);

        } else if (ExamConstants.isDebugMode) {
            setImageViewMargins(fullJourneyProgress, 195, 0, 786, 150);
            fullJourneyProgress.setImageResource(R.drawable.ic_g4_5_4);
            fullJourneyProgress.setVisibility(View.VISIBLE);

            MiscUtils.setImageY(scale, 1149.0F, 0.34F, sectionImage);
            MiscUtils.setTextY(scale, 1149.0F, 0.71F, sectionText);
            MiscUtils.setLayoutY(scale, 1149.0F, 0.84F, quesDetail);
            MiscUtils.setImageYOffset(scale, 19.0F, 1149.0F * scale * 0.84F, clefImage);
        }

        ImageViewRelativeMargins(sectionImage, 0, 0, 0, 0,  420, 420);

        // The tab uses a 1248 base, not 1149, so its fraction is not comparable with the section
        // fractions.
        MiscUtils.setLayoutY(scale, 1248.0F, 0.045F, tabLayout);

        ImageViewRelativeMargins(tabBg, 0, 0, 0, 0,252, 90);

        // Text sizes are in raw pixels times scale, so text scales with the layout rather than the
        // user's font setting.
        tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 42 * scale);
        tabText.setTypeface(typeface);
        tabText.setText(getString(R.string.free_course));


        if (ExamConstants.maxScore > 3) {
            tabLayout.setVisibility(View.INVISIBLE);
        }

        sectionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 84 * scale);
        sectionText.setTypeface(typeface);
        sectionText.setText(getString(R.string.clap_rhythm_section));

        ImageViewRelativeMargins(clefImage, 0, 0, 0, 0,60, 51);
        clefImage.setX(216 * scale);

        ImageViewRelativeMargins(quesDetailBg, 0, 0, 0, 0, 477, 90);
        String questionString;

        int correctStarX;

        int totalQues = ExamConstants.maxScore;
        if (totalQues > 3) {
            totalQues -= 3;
        }

        questionString = String.valueOf(totalQues);

        quesNoText.setText(questionString);
        quesNoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54 * scale);
        quesNoText.setTypeface(typeface);

        //hack for centering the number in the display
        if (totalQues >= 10) {
            quesNoText.setX(30 * scale);
            correctStarX = 120;
        } else {
            quesNoText.setX(45 * scale);
            correctStarX = 110;
        }

        starYOffset = correctStarX;

        // In the tutorial branch the raw wrongFlags value is used with no bucketing, so the star
        // count truncates. For example, 27 lights two stars, and anything 50 or above lights all
        // five.
        if (ExamConstants.isTutorialShown) {
            // flatVisible2 is used as a 1-based index into wrongFlags and rowHeights, so it must
            // be at least 1 and no more than the array length; 0 throws
            // ArrayIndexOutOfBoundsException.
            ExamConstants.totalQuestions = ExamConstants.wrongFlags[(flatVisible2 - 1)];
        } else {
            int rows = ExamConstants.rowHeights[(flatVisible2 - 1)];
            // Buckets rows into a multiple of 10, so totalQuestions / 10 gives the lit star count.
            // For example, 17 rows gives 20 and lights two stars, and 4 rows gives 0 and lights
            // none.
            if (rows < 5) {
                ExamConstants.totalQuestions = 0;
            } else if (rows <= 14) {
                ExamConstants.totalQuestions = 10;
            } else if (rows <= 24) {
                ExamConstants.totalQuestions = 20;
            } else if (rows <= 34) {
                ExamConstants.totalQuestions = 30;
            } else if (rows <= 44) {
                ExamConstants.totalQuestions = 40;
            } else {
                ExamConstants.totalQuestions = 50;
            }
        }

        // Assumes all five starViews slots are already filled; a null slot throws
        // NullPointerException here.
        for (int i = 0; i < 5; i++) {
            int starX = (i * 67) + correctStarX;
            System.out.println("!!! starX: " + starX);
            ImageViewRelativeMargins(starViews[i], 0, starX, 0, 0, 48, 51);
            starViews[i].setY(2.5F * scale);

            // Only lit stars get a background; the remaining slots keep whatever background they
            // already had.
            if (i < (ExamConstants.totalQuestions / 10)) {
                starViews[i].setBackground(getResources().getDrawable(R.drawable.ic_star_big_on));
            }
        }

        descriptionText.setText(getString(R.string.downloading_ques));

        // A running timer pushes the description lower, to 120 instead of 60.
        if (ExamConstants.isTimerRunning) {
            config(descriptionText, 48, 120, 0, 0, 0);
        } else {
            config(descriptionText, 48, 60, 0, 0, 0);
        }

        RelativeLayoutButton(sectionStartButton, 64, 0, 576, 138);

        applyThreeStateBackground(this, sectionStartButton);

        sectionStartButton.setText(getString(R.string.section_start));
        sectionStartButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54 * scale); // Adjust text size


        sectionStartButton.setTypeface(typeface);
        // The start button begins disabled and unclickable, matching the downloading message set
        // above.
        sectionStartButton.setEnabled(false);
        sectionStartButton.setClickable(false);

        setSmallLayoutImageViews(quesDetailSmall);

        ImageViewRelativeMargins(quesDetailBgSmall, 0, 0, 0, 0, 300, 66);

        quesNoTextSmall.setText(questionString);
        quesNoTextSmall.setTextSize(TypedValue.COMPLEX_UNIT_PX, 39 * scale);
        quesNoTextSmall.setTypeface(typeface);

        //hack for centering the number in the display
        if (totalQues >= 10) {
            quesNoTextSmall.setX(20 * scale);
            correctStarX = 79;
        } else {
            quesNoTextSmall.setX(27 * scale);
            correctStarX = 68;
        }

        starYOffset = correctStarX;

        // The small row repeats the big-star layout at a 43-unit pitch. For example, single-digit
        // counts place stars at x = 68, 111, 154, 197 and 240.
        for (int i = 0; i < 5; i++) {
            int starX = (i * 43) + correctStarX;
            System.out.println("!!! starX: " + starX);
            ImageViewRelativeMargins(starViewsSmall[i], 0, starX, 0, 0,33, 33);
            starViewsSmall[i].setY(17 * scale);
            if (i < (ExamConstants.totalQuestions / 10)) {
                starViewsSmall[i].setBackground(getResources().getDrawable(R.drawable.ic_star_small_on));
            }
        }

        sectionTopSmall.setText(getString(R.string.clap_rhythm_section));

        config(sectionTopSmall, 60, 0, 0, 0, 0);

        // Back button configuration
        RelativeLayoutButton(backButton2, 0, 0, 168, 168);
        ImageViewMarginPos(backIcon, 0, 40, 65, 65);


        instruction.setText(getString(R.string.clap_music_first_time));
        instruction.setTypeface(typeface);
        config(instruction, 54, 100, 0, 0, 0);

        // This is the first panel the user sees.
        clapLayout.setVisibility(View.VISIBLE);


        main2WaveBg.getLayoutParams().height = (int) (225 * scale);

        config(clapQuesTitle, 55, 150, 0, 0, 0);

        ans24Button.setText(getString(R.string.clap_mc_ans_2_time));
        ans34Button.setText(getString(R.string.clap_mc_ans_3_time));
        ans44Button.setText(getString(R.string.clap_mc_ans_4_time));
        ans68Button.setText(getString(R.string.clap_mc_ans_68_time));

        // Grades up to 6 get three answer buttons spaced 219 units apart and lose the 6/8 option.
        // Grades up to 2 also lose the 4/4 option. Higher grades keep all four buttons at their
        // layout defaults.
        if (ExamConstants.gradeLevel <= 6) {
            config(clapQuesTitle, 54, 114, 0, 0, 0);

            setButtonLayoutTextSize(ans24Button, 54, 315, 0,  702,  156);
            setButtonLayoutTextSize(ans34Button, 54, 534, 0,  702,  156);
            setButtonLayoutTextSize(ans44Button, 54, 753, 0,  702,  156);

            applyStateStrokeBackground(this, ans24Button, 105);
            applyStateStrokeBackground(this, ans34Button, 105);
            applyStateStrokeBackground(this, ans44Button, 105);

            ans68Button.setVisibility(View.GONE);

            if (ExamConstants.gradeLevel <= 2) {
                ans44Button.setVisibility(View.GONE);
            }
        }

        RelativeLayoutButton(repeatButton, 1107, 0, 702, 144);
        applyLargeStateBackground(this, repeatButton);

        repeatButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54 * scale);
        repeatButton.setTypeface(typeface);


        LottieAnimationViewMargin(correctAnim, 414, 0, 0, 174, 174);

        config(mcCorrectText, 85, 87, 0, 0, 0);

        mcWrongText01.setText(getString(R.string.wrong_ans_msg01));
        mcWrongText02.setText(getString(R.string.wrong_ans_msg11));

        config(mcWrongText01, 60, 138, 0, 0, 0);
        config(mcWrongText02, 48, 39, 0, 0, 0);

        wrongAnsIcon = getDrawable(R.drawable.ic_ans_wrong);
        // setCompoundDrawables draws with the drawable's current bounds, so setBounds must come
        // first or the icon is drawn at zero size.
        wrongAnsIcon.setBounds(0, 0, (int) (75 * scale), (int) (75 * scale));

        backgroundDrawable = getDrawable(R.drawable.ic_model_ans);
        backgroundDrawable.setBounds(0, 0, (int) (75 * scale), (int) (75 * scale));

        setButtonLayoutTextSize(wrongAnsButton, 51, 108, 0,  684,  156);
        setButtonLayoutTextSize(correctAnsButton, 51, 108, 0,  684,  156);

        applyRedBackground(this, wrongAnsButton, 105);
        applyOrangeBackground(this, correctAnsButton, 105);

        wrongAnsButton.setCompoundDrawables(wrongAnsIcon, null, null, null);
        wrongAnsButton.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);

        correctAnsButton.setCompoundDrawables(backgroundDrawable, null, null, null);
        correctAnsButton.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);

        deductText.setText(getString(R.string.clap_miss_text_01));
        label3Text.setText(getString(R.string.clap_miss_text_02));

        config(deductText, 60, 492, 0,  0, 0);
        config(label3Text, 46, 60, 0, 0, 0);

        Drawable starImage = getDrawable(R.drawable.ic_star_big_on);
        // Bounds are set here because this icon also goes through setCompoundDrawables.
        starImage.setBounds(0, 0, (int) (48 * scale), (int) (51 * scale));

        Drawable tryAgainImage = getDrawable(R.drawable.ic_tryagain_icon);
        tryAgainImage.setBounds(0, 0, (int) (54 * scale), (int) (66 * scale));

        tryAgainButton.setText(getString(R.string.try_again));

        setButtonLayoutTextSize(tryAgainButton, 45, 960, 84,  456,  120);

        tryAgainButton.setCompoundDrawables(tryAgainImage, null, null, null);

        applyLargeStateBackground(this, tryAgainButton);

        cantHearResultBtn.setText(getString(R.string.show_result_button));
        cantHearResultBtn.setCompoundDrawables(starImage, null, null, null);

        setButtonLayoutTextSize(cantHearResultBtn, 45, 960, 549,  456,  120);

        applyThreeStateBackground(this, cantHearResultBtn);

        // Section 1 uses narrower left padding on both result buttons than the other sections.
        if (ExamConstants.sectionNumber == 1) {
            tryAgainButton.setPadding((int) (65 * scale), 0, (int) (55 * scale), 0);
            cantHearResultBtn.setPadding((int) (60 * scale), 0, (int) (50 * scale), 0);

        } else {
            tryAgainButton.setPadding((int) (75 * scale), 0, (int) (55 * scale), 0);
            cantHearResultBtn.setPadding((int) (70 * scale), 0, (int) (50 * scale), 0);
        }

        // Both result buttons are fully configured first and then hidden, so they are ready when
        // made visible.
        tryAgainButton.setVisibility(View.GONE);

        cantHearResultBtn.setVisibility(View.GONE);

        iconDrawable = getDrawable(R.drawable.ic_nextques_icon);
        // Bounds are needed for setCompoundDrawables on nextSectionBtn.
        iconDrawable.setBounds(0, 0, (int) (54 * scale), (int) (66 * scale));

        RelativeLayoutButton(nextSectionBtn, 960, 579, 456, 120);
        applyThreeStateBackground(this, nextSectionBtn);

        nextSectionBtn.setText(getString(R.string.next_section_btn));
        nextSectionBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 45 * scale);

        nextSectionBtn.setCompoundDrawables(null, null, iconDrawable, null);

        // Section 1 uses smaller padding on both sides of the next-section button.
        if (ExamConstants.sectionNumber == 1) {
            nextSectionBtn.setPadding((int) (30 * scale), 0, (int) (45 * scale), 0);
        } else {
            nextSectionBtn.setPadding((int) (35 * scale), 0, (int) (70 * scale), 0);
        }

        ImageViewRelativeMargins(resultScoreTab, 921, 0, 102, 0, 240, 258);
        config(resultScoreText, 54, 495, 0, 0, 0);

        // Every feedback, result and popup panel starts hidden; clapLayout is the only panel made
        // visible by this method.
        playMainMc.setVisibility(View.GONE);


        setRowLayout(endButtonRow);

        setImageButtonLayout(backButton, 0, 18, 18, 0,  456,  144);
        applyLargeStateBackground(this, backButton);

        ImageViewRelativeMargins(tryAgainIcon, 0, 75, 0, 0,54, 66);
        tryAgainBtnText.setText(getString(R.string.try_again));

        setImageButtonLayout(nextButton, 0, 18, 18, 0,  456,  144);
        applyThreeStateBackground(this, nextButton);

        descriptionText2.setText(getString(R.string.nextques));

        // Section 1 uses different text offsets and places the feedback icon at 294 instead of
        // 321.
        if (ExamConstants.sectionNumber == 1) {
            config(tryAgainBtnText, 54, 0, 30, 0, 0);
            config(descriptionText2, 54, 0, 145, 0, 0);

            ImageViewRelativeMargins(feedbackImage, 0, 294, 0, 0,54, 66);
        } else {
            config(tryAgainBtnText, 54, 0, 45, 0, 0);
            config(descriptionText2, 54, 0, 120, 0, 0);

            ImageViewRelativeMargins(feedbackImage, 0, 321, 0, 0,54, 66);
        }

        LottieAnimationViewMargin(resultAnimation, 258, 0, 0, 900, 150);

        config(resultAnimText, 66, 495, 0, 0, 0);

        playLayout.setVisibility(View.GONE);

        mcCorrect.setVisibility(View.GONE);

        mcWrong.setVisibility(View.GONE);

        resultLayout.setVisibility(View.GONE);

        deductLayout.setVisibility(View.GONE);

        resultScoreLayout.setVisibility(View.GONE);

        endButtonRow.setVisibility(View.GONE);

        nextSectionBtn.setVisibility(View.GONE);

        resultAnimLayout.setVisibility(View.GONE);

        clapLayout2.setVisibility(View.GONE);

        titleText.setText(getString(R.string.internet_popup_title));
        internetPopupMsg01.setText(getString(R.string.internet_msg_01));
        internetPopupMsg02.setText(getString(R.string.internet_msg_02));
        continueButton.setText(getString(R.string.internet_ok_btn));


        ImageViewRelativeMargins(internetPopupBg, 0, 0, 0, 0,888, 1194);

        setTextFrameSize(titleText, 78 ,57,0.0, 0.0);
        setTextFrameSize(internetPopupMsg01, 45 ,522,0.0, 0.0);
        setTextFrameSize(internetPopupMsg02, 36 ,735,0.0, 0.0);

        setButtonPosition(continueButton, 54, 984, 0, 504.0,  144.0);
        applyThreeStateBackground(this, continueButton);

        internetWarning.setVisibility(View.GONE);


        // Grades up to 5 use the base image, grade 7 the 270 set, and grade 6 and grades above 7
        // the 225 set. Any section other than 1 or 2 gets the _sc variant.
        if (ExamConstants.gradeLevel <= 5 ) {
            if(ExamConstants.sectionNumber == 1){
                timelockContentImg.setImageResource(R.drawable.ic_timelock_content_img);
                hintImage2.setImageResource(R.drawable.ic_timelock_content_img);
            }
            else if(ExamConstants.sectionNumber == 2) {
                timelockContentImg.setImageResource(R.drawable.ic_timelock_content_img_tc);
                hintImage2.setImageResource(R.drawable.ic_timelock_content_img_tc);
            } else {
                timelockContentImg.setImageResource(R.drawable.ic_timelock_content_img_sc);
                hintImage2.setImageResource(R.drawable.ic_timelock_content_img_sc);
            }
        } else if (ExamConstants.gradeLevel == 7) {
            if(ExamConstants.sectionNumber == 1){
                timelockContentImg.setImageResource(R.drawable.ic_timelock_content_img_270);
                hintImage2.setImageResource(R.drawable.ic_timelock_content_img_270);
            }
            else if(ExamConstants.sectionNumber == 2) {
                timelockContentImg.setImageResource(R.drawable.ic_timelock_content_img_270_tc);
                hintImage2.setImageResource(R.drawable.ic_timelock_content_img_270_tc);
            } else {
                timelockContentImg.setImageResource(R.drawable.ic_timelock_content_img_270_sc);
                hintImage2.setImageResource(R.drawable.ic_timelock_content_img_270_sc);
            }
        } else {
            if(ExamConstants.sectionNumber == 1){
                timelockContentImg.setImageResource(R.drawable.ic_timelock_content_img_225);
                hintImage2.setImageResource(R.drawable.ic_timelock_content_img_225);
            }
            else if(ExamConstants.sectionNumber == 2) {
                timelockContentImg.setImageResource(R.drawable.ic_timelock_content_img_225_tc);
                hintImage2.setImageResource(R.drawable.ic_timelock_content_img_225_tc);
            } else {
                timelockContentImg.setImageResource(R.drawable.ic_timelock_content_img_225_sc);
                hintImage2.setImageResource(R.drawable.ic_timelock_content_img_225_sc);
            }
        }

        timelockMsg01.setText(getString(R.string.timelock_msg_01));
        timelockMsg02.setText(getString(R.string.timelock_msg_02));
        timelockMsg03.setText(getString(R.string.timelock_msg_03));
        timelockMsg04.setText(getString(R.string.timelock_msg_04));

        timelockLaterBtn.setText(getString(R.string.popup_later_btn));

        timelockBuyBtn.setText(getString(R.string.timelockbuy_btn));

        ImageViewRelativeMargins(hintImage, 0, 0, 0, 0,978, 1338);

        setLinearTextLayout(timelockMsg01, 72, 57, 0);
        setLinearTextLayout(timelockMsg02, 150, 0, 0);
        setLinearTextLayout(timelockMsg03, 48, 30, 0);
        setLinearTextLayout(timelockMsg04, 54, 30, 15);

        setImageLinearMargins(timelockContentImg, 0, 840, 330);

        setButtonPosition(timelockLaterBtn, 54, 1119, 78, 393.0, 144.0);
        applyLargeStateBackground(this, timelockLaterBtn);

        setButtonPosition(timelockBuyBtn, 54, 1119, 513, 393.0, 144.0);
        applyThreeStateBackground(this, timelockBuyBtn);

        timelockLayout.setVisibility(View.GONE);

        buyMoreMsg01.setText(getString(R.string.buy_more_msg_01));
        buyMoreMsg02.setText(getString(R.string.buy_more_msg_02));

        buyMoreBtn.setText(getString(R.string.timelockbuy_btn));

        ImageViewRelativeMargins(buyMorePopupBg, 0, 0, 0, 0,978, 1230);

        setLinearTextLayout(buyMoreMsg01, 63, 99, 0);
        setLinearTextLayout(buyMoreMsg02, 48, 45, 60);

        setImageLinearMargins(hintImage2, 0, 840, 330);

        setButtonPosition(buyMoreBtn, 54, 1005, 0, 750.0, 144.0);
        applyThreeStateBackground(this, buyMoreBtn);

        setButtonPosition(buyMoreCloseBtn, 0, 54, 855, 78.0, 78.0);

        buyMoreLayout.setVisibility(View.GONE);

        ImageViewRelativeMargins(allQuesDonePopupBg, 0, 0, 0, 0,978, 972);
        allQuesDoneMsg01.setText(getString(R.string.all_ques_done_msg_01));
        configText(allQuesDoneMsg01, 60, 111, 0, 0, 0.0);
        setImageViewMargins(allQuesDoneContentImg, 333, 0, 342, 330);
        allQuesDoneBtn.setText(getString(R.string.all_bought_other_grade));

        setButtonPosition(allQuesDoneBtn, 54, 759, 0, 582.0, 144.0);
        applyThreeStateBackground(this, allQuesDoneBtn);

        setButtonPosition(allQuesDoneCloseBtn, 0, 54, 855, 78.0, 78.0);

        allDoneLayout.setVisibility(View.GONE);

        ImageViewRelativeMargins(playingMusic, 0, 0, 0, 0, 942, 942);

        setLottieLayout(musicAnimation, 0, 1080,   1920);

        // " >" is appended after the localized text, so translations must not include their own
        // arrow.
        skipButton.setText(getString(R.string.clap_skip) + " >");
        skipButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50 * scale);

        skipButton.setTypeface(typeface);

        skipButton.setVisibility(View.GONE);

    }
}

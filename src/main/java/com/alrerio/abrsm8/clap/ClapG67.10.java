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
import app.audio.paths.DebugLog;
import app.settings.ExamConstants;
import app.ui.MiscUtils;

public class ClapG67 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener{

    public Drawable pageBackground,wrongAnswerIcon,modelAnswerIcon;

    public int clapIndex;
    public int starStartX = 110;
    public int clapInputIndex = 0;

    public static int questionIndex;
    public static int barOffset;
    public static int [] clapNoteHits;
    public static int [][] answerOffsets;

    public RelativeLayout answerLayoutA,answerLayoutB,answerLayoutC,answerLayoutD,descriptionLayout,buyMorePopupLayout,allBoughtLayout,allDoneLayout,quesDetailSmall,hintLayout,haveScore,contentLayout,feedbackLayout;
    public RelativeLayout clapProgressPanel,deductPanel,freeCourseLayout,clapIconB;

    public TextView hintText,hintText2,quesNoText,quesNoTextSmall,hintText3,timelockNoteText;
    public TextView tryAgainBtnText,nextQuesBtnText,descriptionText,scoreText,scoreTextOne,countdownText,feedbackTextB,feedbackTextC;

    public Button ans34Btn,ans44Btn,ans68Btn,answerFiveButton,ans24Btn,wrongAnsBtn,correctAnsBtn,nextSectionBtn,cantHearAgainBtn,cantHearResultBtn,sectionStartBtn,timelockBuyBtn,buyMoreBtn,buyMoreCloseBtn;
    public Button replayButton,allBoughtOtherGradeButton,feedbackButton,popupLaterButton,skipButton,backButton,backButtonInstruction;
    public ImageButton nextButton,nextQuesBtn;

    public TextView answerHintText,mcCorrectText,mcWrongText1,mcWrongText2;
    public TextView sectionText,buyMoreMsg1,buyMoreMessageText,messageView,sectionSubtitleText;
    public TextView allDoneMessageText,deductScoreText,deductScoreReasonText,freeCourseText;

    public final ImageView bigStarImages[] = new ImageView[5];
    public final ImageView smallStarImages[] = new ImageView[5];
    public ImageView sectionIcon,clapIconT,lockedImage,iconImage,barIcon,tryAgainIcon,buyMoreBackground,countBanner;
    public ImageView allDoneBackground,allDoneContentImg,allBoughtImage,quesDetailBgSmall,feedbackImage2;
    public ImageView deductScoreStar,freeCourseBadge,headerImage,backgroundImage,backgroundImage2,backIcon,nextQuesIcon,fullJourneyProgress,backIconInstruction;

    public LottieAnimationView correctAnim,starAnimation,musicAnimation;
    public TableRow endButtonRow;

    /**
     * Lays out every view in design units multiplied by scale and sets the opening visibility of
     * each panel. All view fields must be bound before this runs, and questionIndex must be at
     * least 1, because it indexes the score arrays as questionIndex - 1. It also overwrites
     * ExamConstants.totalQuestions and starStartX.
     */
    public final void setupContentLayout() {
        System.out.println("!!! contentPosition");
        Typeface font = FontLoader.load(this);
        // 1149 is the design height that the Y fractions below are measured against, so these
        // values change together.
        headerImage.getLayoutParams().height = (int) (1149 * scale);
        setImageWidth(backgroundImage, 0.4);
        setImageFrameMargins(backgroundImage, 0, 75);
        setButtonRelativeLayout(backButtonInstruction, 0, 0, 120, 150);
        setImageViewPosition(backIconInstruction, 51, 40, 65, 65);

        // When neither the tutorial flag nor debug mode is set, this method leaves
        // fullJourneyProgress, sectionIcon, sectionText, descriptionLayout and clapIconT at their
        // layout positions.
        if(ExamConstants.isTutorialShown){
            fullJourneyProgress.setVisibility(View.GONE);
            MiscUtils.setViewYScaled(scale, 1149, 0.25f, sectionIcon);
            MiscUtils.setTextYScaled(scale, 1149, 0.65f, sectionText);
            MiscUtils.setLayoutYScaled(scale, 1149, 0.80f, descriptionLayout);
            // clapIconT is placed at the same 0.80 fraction as descriptionLayout, so a change to
            // one fraction needs the matching change to the other.
            MiscUtils.setViewYLinear(scale, 19, 1149*scale*0.80f, clapIconT);
        }else {
            if(ExamConstants.isDebugMode){

                if(ExamConstants.gradeLevel==6){
                    fullJourneyProgress.setImageResource(R.drawable.ic_g6_5);
                    setImageViewMargins(fullJourneyProgress, 195, 0, 888, 150);
                }else {
                    fullJourneyProgress.setImageResource(R.drawable.ic_g7_6);
                    setImageViewMargins(fullJourneyProgress, 195, 0, 906, 150);
                }
                fullJourneyProgress.setVisibility(View.VISIBLE);
                MiscUtils.setViewYScaled(scale, 1149, 0.34f, sectionIcon);
                MiscUtils.setTextYScaled(scale, 1149, 0.71f, sectionText);
                MiscUtils.setLayoutYScaled(scale, 1149, 0.84f, descriptionLayout);
                // Same pairing as above: 0.84 here must match the descriptionLayout fraction.
                MiscUtils.setViewYLinear(scale, 19, 1149*scale*0.84f, clapIconT);
            }

        }

        setImageViewRelativeMargins(sectionIcon, 0, 0, 0, 0, 420, 420);
        MiscUtils.setLayoutYScaled(scale, 1248, 0.045f, freeCourseLayout);

        setImageViewRelativeMargins(freeCourseBadge, 0, 0, 0, 0, 252, 90);
        // Sizes in raw pixels times scale keep text in step with the scaled layout, and the user's
        // font-size setting does not change them.
        freeCourseText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 42 * scale);
        freeCourseText.setTypeface(font);
        freeCourseText.setText(getString(R.string.free_course));
        // Uses the same threshold as the question number below: above 3, the free-course badge is
        // hidden and the shown number drops by 3.
        if(ExamConstants.maxScore>3){
            freeCourseLayout.setVisibility(View.INVISIBLE);
        }
        sectionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 84*scale);
        sectionText.setTypeface(font);
        sectionText.setText(getString(R.string.clap_rhythm_section));

        setImageViewRelativeMargins(clapIconT, 0, 0, 0, 0, 60, 51);
        clapIconT.setX(216*scale);
        setImageViewRelativeMargins(countBanner, 0, 0, 0, 0, 477, 90);
        // For example, maxScore 5 shows 2, while maxScore 3 shows 3 unchanged.
        int quesNoInt = (ExamConstants.maxScore>3)? ExamConstants.maxScore-3 :ExamConstants.maxScore;

        String quesNo = String.valueOf(quesNoInt);
        quesNoText.setText(quesNo);
        quesNoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54 * scale);
        quesNoText.setTypeface(font);

        // Two-digit numbers are wider, so the text moves left and the star row starts further
        // right.
        if (quesNoInt >= 10) {
            quesNoText.setX(30 * scale);
            starStartX = 120;
        } else {
            quesNoText.setX(45 * scale);
            starStartX = 110;
        }

        int starScore;
        if(ExamConstants.isTutorialShown){
            // questionIndex 0 would read index -1 and throw.
            starScore = ExamConstants.sectionScores[questionIndex - 1];
        }else {
            // raw score rounded to the nearest ten, at most 50
            int rawScore = ExamConstants.rawScores[questionIndex - 1];
            // For example, 4 gives 0, 5 gives 10, 24 gives 20, 25 gives 30, and 60 gives 50. Any
            // value below 5, including a negative one, gives 0.
            starScore = rawScore < 5 ? 0 : rawScore <= 14 ? 10 : rawScore <= 24 ? 20 : rawScore <= 34 ? 30 : rawScore <= 44 ? 40 : 50;
        }
        // The star count is stored in a shared static, and both star loops below read it from
        // there.
        ExamConstants.totalQuestions = starScore;

        for (int x = 0; x < 5; x++) {
            // Stars sit 67 units apart with a width of 48. With starStartX 110, star 4 is at 110 +
            // 268 = 378.
            int y = 67 * x + starStartX;
            DebugLog.logWithValue("!!! starX: ",y, System.out);
            setImageViewRelativeMargins(bigStarImages[x], 0, y, 0, 0, 48, 51);
            bigStarImages[x].setY(2.5f*scale);

            // Integer division sets how many stars light. A score of 30 lights stars 0 to 2, and a
            // sectionScores value of 35 also lights 3. Stars at or beyond that count are not given
            // a background here.
            if(x < (ExamConstants.totalQuestions)/10){
                Drawable drawable = getResources().getDrawable(R.drawable.ic_star_big_on);
                bigStarImages[x].setBackground(drawable);
            }
        }

        descriptionText.setText(getString(R.string.downloading_ques));
        // A running timer pushes the description further down, to 120 instead of 60.
        if(ExamConstants.isTimerRunning){
            setRelativeTextLayout(descriptionText, 48, 120, 0, 0, 0);
        }else {
            setRelativeTextLayout(descriptionText, 48, 60, 0, 0, 0);
        }
        setButtonRelativeLayout(sectionStartBtn, 64, 0, 576, 138);
        applyThreeStateBackground(this,sectionStartBtn);
        sectionStartBtn.setText(getString(R.string.section_start));
        sectionStartBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54 * scale);
        sectionStartBtn.setTypeface(font);
        // The start button begins both disabled and unclickable while the description shows the
        // downloading message.
        sectionStartBtn.setEnabled(false);
        sectionStartBtn.setClickable(false);

        setLayoutSizeMargins(quesDetailSmall);
        setImageViewRelativeMargins(quesDetailBgSmall, 0, 0, 0, 0, 300, 66);
        quesNoTextSmall.setText(quesNo);
        quesNoTextSmall.setTextSize(TypedValue.COMPLEX_UNIT_PX, 39 * scale);
        quesNoTextSmall.setTypeface(font);
        // starStartX is reused for the small stars. The big-star loop above must already have run,
        // because after this method the field holds the small-star value, 68 or 79.
        if (quesNoInt >= 10) {
            quesNoTextSmall.setX(20 * scale);
            starStartX = 79;
        } else {
            quesNoTextSmall.setX(27 * scale);
            starStartX = 68;
        }

        for (int x = 0; x < 5; x++) {
            // Small stars sit 43 units apart with a width of 33. With start 68, star 4 is at 68 +
            // 172 = 240.
            int y = (x * 43) + starStartX;
            DebugLog.logWithValue("!!! starX: ",y, System.out);
            setImageViewRelativeMargins(smallStarImages[x], 0, y, 0, 0, 33, 33);
            smallStarImages[x].setY(17*scale);
            if(x < (ExamConstants.totalQuestions)/10){
                Drawable drawable = getResources().getDrawable(R.drawable.ic_star_small_on);
                smallStarImages[x].setBackground(drawable);
            }
        }

        sectionSubtitleText.setText(getString(R.string.clap_rhythm_section));
        setRelativeTextLayout(sectionSubtitleText, 60, 0, 0, 0, 0);
        setButtonRelativeLayout(backButton, 0, 0, 168, 168);
        setImageViewPosition(backIcon, 0, 40, 65, 65);

        hintText3.setText(getString(R.string.clap_music_first_time));
        hintText3.setTypeface(font);
        setRelativeTextLayout(hintText3, 54, 100, 0, 0, 0);

        clapProgressPanel.setVisibility(View.VISIBLE);
        lockedImage.getLayoutParams().height = (int) (225 * scale);
        setRelativeTextLayout(answerHintText,55,150, 0,0,0);

        ans24Btn.setText(getString(R.string.clap_mc_ans_2_time));
        ans34Btn.setText(getString(R.string.clap_mc_ans_3_time));
        ans44Btn.setText(getString(R.string.clap_mc_ans_4_time));
        ans68Btn.setText(getString(R.string.clap_mc_ans_68_time));

        // Grades up to 6 show three time-signature buttons with the 6/8 button hidden, and grades
        // up to 2 also hide the 4/4 button. Grade 7 adds the 6/8 button as a fourth row, which
        // moves every row up. Grades above 7 match neither branch, so these buttons and
        // answerFiveButton keep their layout positions.
        if(ExamConstants.gradeLevel<=6){
            setRelativeTextLayout(answerHintText,54,114, 0,0,0);
            setButtonLayoutTextSize(ans24Btn,54,315,0,702,156);
            setButtonLayoutTextSize(ans34Btn,54,534,0,702,156);
            setButtonLayoutTextSize(ans44Btn,54,753,0,702,156);
            applyStateStrokeBackground(this,ans24Btn, 105);
            applyStateStrokeBackground(this,ans34Btn, 105);
            applyStateStrokeBackground(this,ans44Btn, 105);
            ans68Btn.setVisibility(View.GONE);
            if(ExamConstants.gradeLevel<=2) ans44Btn.setVisibility(View.GONE);
            setButtonRelativeLayout(answerFiveButton,1107,0,702,144);
        } else if(ExamConstants.gradeLevel==7){
            setRelativeTextLayout(answerHintText,54,81, 0,0,0);
            setButtonLayoutTextSize(ans24Btn,54,267,0,702,156);
            setButtonLayoutTextSize(ans34Btn,54,477,0,702,156);
            setButtonLayoutTextSize(ans44Btn,54,690,0,702,156);
            setButtonLayoutTextSize(ans68Btn,54,900,0,702,156);
            applyStateStrokeBackground(this,ans24Btn, 105);
            applyStateStrokeBackground(this,ans34Btn, 105);
            applyStateStrokeBackground(this,ans44Btn, 105);
            applyStateStrokeBackground(this,ans68Btn, 105);
            setButtonRelativeLayout(answerFiveButton,1152,0,702,144);
        }
        applyLargeStateBackground(this,answerFiveButton);
        answerFiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54*scale);
        answerFiveButton.setTypeface(font);

        setLottieMargins(correctAnim,414,0,0,174,174);
        setRelativeTextLayout(mcCorrectText,85,87,0,0,0);

        mcWrongText1.setText(getString(R.string.wrong_ans_msg01));
        mcWrongText2.setText(getString(R.string.wrong_ans_msg11));

        setRelativeTextLayout(mcWrongText1,60,138, 0,0,0);
        setRelativeTextLayout(mcWrongText2,48,39, 0,0,0);

        wrongAnswerIcon = getDrawable(R.drawable.ic_ans_wrong);
        // setCompoundDrawables draws with the bounds already set on the drawable, so each icon
        // needs its bounds set before it is attached.
        wrongAnswerIcon.setBounds(0, 0, (int)(75*scale), (int)(75*scale));
        modelAnswerIcon = getDrawable(R.drawable.ic_model_ans);
        modelAnswerIcon.setBounds(0, 0, (int)(75*scale), (int)(75*scale));

        setButtonLayoutTextSize(wrongAnsBtn,51,108,0,684,156);
        setButtonLayoutTextSize(correctAnsBtn,51,108,0,684,156);

        applyRedBackground(this,wrongAnsBtn, 105);
        applyOrangeBackground(this,correctAnsBtn, 105);
        wrongAnsBtn.setCompoundDrawables(wrongAnswerIcon, null, null, null);
        wrongAnsBtn.setPadding((int)(60*scale), 0,(int)(85*scale),0);
        correctAnsBtn.setCompoundDrawables(modelAnswerIcon, null, null, null);
        correctAnsBtn.setPadding((int)(60*scale), 0,(int)(85*scale),0);

        deductScoreReasonText.setText(getString(R.string.clap_miss_text_01));
        hintText.setText(getString(R.string.clap_miss_text_02));

        setRelativeTextLayout(deductScoreReasonText,60,492, 0,0,0);
        setRelativeTextLayout(hintText,46,60, 0,0,0);

        Drawable icon = getDrawable(R.drawable.ic_star_big_on);
        // The star icon is sized like the big stars, 48 by 51.
        icon.setBounds(0, 0, (int)(48*scale), (int)(51*scale));
        Drawable tryAgainDrawable = getDrawable(R.drawable.ic_tryagain_icon);
        tryAgainDrawable.setBounds(0, 0, (int)(54*scale), (int)(66*scale));
        cantHearAgainBtn.setText(getString(R.string.try_again));

        setButtonLayoutTextSize(cantHearAgainBtn,45,960,84,450,120);
        cantHearAgainBtn.setCompoundDrawables(tryAgainDrawable, null, null, null);

        applyLargeStateBackground(this,cantHearAgainBtn);
        cantHearResultBtn.setText(getString(R.string.show_result_button));
        cantHearResultBtn.setCompoundDrawables(icon, null, null, null);
        setButtonLayoutTextSize(cantHearResultBtn,45,960,549,450,120);
        applyThreeStateBackground(this,cantHearResultBtn);
        // Section 1 uses smaller left padding on both buttons than the other sections.
        if(ExamConstants.sectionNumber==1){
            cantHearAgainBtn.setPadding((int)(65*scale),0,(int)(55*scale), 0);
            cantHearResultBtn.setPadding((int)(60*scale),0,(int)(50*scale), 0);
        }else {
            cantHearAgainBtn.setPadding((int)(75*scale),0,(int)(55*scale), 0);
            cantHearResultBtn.setPadding((int)(70*scale),0,(int)(50*scale), 0);
        }

        cantHearAgainBtn.setVisibility(View.GONE);
        cantHearResultBtn.setVisibility(View.GONE);
        // pageBackground holds the next-question icon drawn on the right of nextSectionBtn. Its
        // bounds must be set for the same reason as the icons above.
        pageBackground = getDrawable( R.drawable.ic_nextques_icon);
        pageBackground.setBounds(0, 0, (int)(54*scale), (int)(66*scale));
        setButtonRelativeLayout(nextSectionBtn,960,579,450,120);
        applyThreeStateBackground(this,nextSectionBtn);
        nextSectionBtn.setText(getString(R.string.next_section_btn));
        nextSectionBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 45*scale);
        nextSectionBtn.setCompoundDrawables(null, null,pageBackground, null);
        if(ExamConstants.sectionNumber==1){
            nextSectionBtn.setPadding((int)(30*scale),0,(int) (45*scale),0);
        }else {
            nextSectionBtn.setPadding((int)(35*scale),0,(int)(70*scale),0);
        }

        setImageViewRelativeMargins(deductScoreStar,921,0,102,0,240,258);
        setRelativeTextLayout(deductScoreText,54,495, 0,0,0);
        deductPanel.setVisibility(View.GONE);

        setRowLayout(endButtonRow);
        setImageButtonLayout(nextButton, 0, 18, 18, 0, 456, 144);
        applyLargeStateBackground(this,nextButton);
        setImageViewRelativeMargins(tryAgainIcon, 0, 75, 0, 0, 54, 66);
        tryAgainBtnText.setText(getString(R.string.try_again));
        setImageButtonLayout(nextQuesBtn, 0, 18, 18, 0, 456, 144);
        applyThreeStateBackground(this,nextQuesBtn);
        nextQuesBtnText.setText(getString(R.string.nextques));
        if(ExamConstants.sectionNumber==1){
            setRelativeTextLayout(tryAgainBtnText,54,0, 30,0,0);
            setRelativeTextLayout(nextQuesBtnText,54,0, 145,0,0);
            setImageViewRelativeMargins(nextQuesIcon, 0, 294, 0, 0, 54, 66);
        }else{
            setRelativeTextLayout(tryAgainBtnText,54,0, 45,0,0);
            setRelativeTextLayout(nextQuesBtnText,54,0, 120,0,0);
            setImageViewRelativeMargins(nextQuesIcon, 0, 321, 0, 0, 54, 66);
        }

        setLottieMargins(starAnimation,258,0,0,900,150);
        setRelativeTextLayout(scoreText,66,495, 0,0,0);

        // Every answer, result and score panel starts hidden, so only the section intro is visible
        // after setup.
        answerLayoutA.setVisibility(View.GONE);
        clapIconB.setVisibility(View.GONE);
        answerLayoutC.setVisibility(View.GONE);
        answerLayoutD.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        answerLayoutB.setVisibility(View.GONE);
        endButtonRow.setVisibility(View.GONE);
        nextSectionBtn.setVisibility(View.GONE);
        haveScore.setVisibility(View.GONE);
        hintLayout.setVisibility(View.GONE);

        countdownText.setText(getString(R.string.internet_popup_title));
        feedbackTextB.setText(getString(R.string.internet_msg_01));
        feedbackTextC.setText(getString(R.string.internet_msg_02));
        feedbackButton.setText(getString(R.string.internet_ok_btn));

        setImageViewRelativeMargins(feedbackImage2,0,0,0,0,888,1194);
        setTextFrameSize(countdownText,78,57,0,0);
        setTextFrameSize(feedbackTextB,45,522,0,0);
        setTextFrameSize(feedbackTextC,36,735,0,0);
        setButtonPosition(feedbackButton,54,984,0,504,144);
        applyThreeStateBackground(this,feedbackButton);
        feedbackLayout.setVisibility(View.GONE);

        // Image choice depends on grade: up to 5 uses the base image, 7 uses the _270 set, and
        // every other grade, including 6, uses the _225 set. Grade 6 therefore goes with the
        // higher grades here, unlike the answer-button split above. Section 1 takes the plain
        // image, section 2 the _tc image, and any other section the _sc image.
        if(ExamConstants.gradeLevel<=5){
            if(ExamConstants.sectionNumber==1){
                // iconImage and barIcon always get the same image because they appear in the two
                // different popups.
                iconImage.setImageResource(R.drawable.ic_timelock_content_img) ;
                barIcon.setImageResource(R.drawable.ic_timelock_content_img);
            }else if(ExamConstants.sectionNumber==2){
                iconImage.setImageResource(R.drawable.ic_timelock_content_img_tc) ;
                barIcon.setImageResource(R.drawable.ic_timelock_content_img_tc);
            }else {
                iconImage.setImageResource(R.drawable.ic_timelock_content_img_sc) ;
                barIcon.setImageResource(R.drawable.ic_timelock_content_img_sc);
            }
        } else if(ExamConstants.gradeLevel==7){
            if(ExamConstants.sectionNumber==1){
                iconImage.setImageResource(R.drawable.ic_timelock_content_img_270) ;
                barIcon.setImageResource(R.drawable.ic_timelock_content_img_270);
            }else if(ExamConstants.sectionNumber==2){
                iconImage.setImageResource(R.drawable.ic_timelock_content_img_270_tc) ;
                barIcon.setImageResource(R.drawable.ic_timelock_content_img_270_tc);
            }else {
                iconImage.setImageResource(R.drawable.ic_timelock_content_img_270_sc) ;
                barIcon.setImageResource(R.drawable.ic_timelock_content_img_270_sc);
            }
        }else {
            if(ExamConstants.sectionNumber==1){
                iconImage.setImageResource(R.drawable.ic_timelock_content_img_225) ;
                barIcon.setImageResource(R.drawable.ic_timelock_content_img_225);
            }else if(ExamConstants.sectionNumber==2){
                iconImage.setImageResource(R.drawable.ic_timelock_content_img_225_tc) ;
                barIcon.setImageResource(R.drawable.ic_timelock_content_img_225_tc);
            }else {
                iconImage.setImageResource(R.drawable.ic_timelock_content_img_225_sc) ;
                barIcon.setImageResource(R.drawable.ic_timelock_content_img_225_sc);
            }
        }

        scoreTextOne.setText(getString(R.string.timelock_msg_01));
        hintText2.setText(getString(R.string.timelock_msg_02));
        timelockNoteText.setText(getString(R.string.timelock_msg_03));
        messageView.setText(getString(R.string.timelock_msg_04));
        popupLaterButton.setText(getString(R.string.popup_later_btn));
        timelockBuyBtn.setText(getString(R.string.timelockbuy_btn));

        setImageViewRelativeMargins(backgroundImage2,0,0,0,0,978,1338);
        setLinearTextLayout(scoreTextOne,72,57,0);
        setLinearTextLayout(hintText2,150,0,0);
        setLinearTextLayout(timelockNoteText,48,30,0);
        setLinearTextLayout(messageView,54,30,15);
        setImageLinearMargins(iconImage,0,840,330);
        setButtonPosition(popupLaterButton,54,1119,78,393,144);
        applyLargeStateBackground(this,popupLaterButton);
        setButtonPosition(timelockBuyBtn,54,1119,513,393,144);
        applyThreeStateBackground(this,timelockBuyBtn);
        buyMorePopupLayout.setVisibility(View.GONE);

        buyMoreMsg1.setText(getString(R.string.buy_more_msg_01));
        buyMoreMessageText.setText(getString(R.string.buy_more_msg_02));
        buyMoreBtn.setText(getString(R.string.timelockbuy_btn));

        setImageViewRelativeMargins(buyMoreBackground,0,0,0,0,978,1230);
        setLinearTextLayout(buyMoreMsg1,63,99,0);
        setLinearTextLayout(buyMoreMessageText,48,45,60);
        setImageLinearMargins(barIcon,0,840,330);
        setButtonPosition(buyMoreBtn,54,1005,0,750,144);
        applyThreeStateBackground(this,buyMoreBtn);
        // The close button and the replay button use the same corner position and 78 by 78 size,
        // each in its own popup.
        setButtonPosition(buyMoreCloseBtn,0,54,855,78,78);

        allDoneLayout.setVisibility(View.GONE);
        setImageViewRelativeMargins(allDoneBackground,0,0,0,0,978,972);
        allDoneMessageText.setText(getString(R.string.all_ques_done_msg_01));
        setTextPosition(allDoneMessageText,60,111,0,0,0);
        setImageViewMargins(allDoneContentImg,333,0,342,330);
        allBoughtOtherGradeButton.setText(getString(R.string.all_bought_other_grade));
        setButtonPosition(allBoughtOtherGradeButton,54,759,0,582,144);
        applyThreeStateBackground(this,allBoughtOtherGradeButton);
        setButtonPosition(replayButton,0,54,855,78,78);

        allBoughtLayout.setVisibility(View.GONE);
        setImageViewRelativeMargins(allBoughtImage,0,0,0,0,942,942);

    // The music animation covers the full 1080 by 1920 design frame.
    setLottieLayout(musicAnimation,0,1080,1920);
    skipButton.setText(getString(R.string.clap_skip )+" >");
    skipButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50*scale);
    skipButton.setTypeface(font);
    skipButton.setVisibility(View.GONE);
  }
}

package com.alrerio.abrsm8.feature;

import android.animation.ObjectAnimator;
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

import base.BaseActivity;

import fonts.FontLoader;
import app.settings.ExamConstants;
import util.AppConstants;

/**
 * This activity handles the feature section screen. It also receives touch events and media-player
 * prepared and completion callbacks.
 */
public class FeatureG67 extends BaseActivity implements View.OnTouchListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    /**
     * This is static, so every instance shares it. It is used as a 1-based question index.
     */
    public static int questionNo;
    /**
     * The array reference is final, but its three entries stay writable and are shared across
     * instances.
     */
    public static final int[] answerBuffer = new int[3];

    public RelativeLayout rootLayout, answerLayout, answerLayout3, boardLayout, feedbackLayout, promptLayout;
    public RelativeLayout panelLayout, freeCourseLayout, quesDetailSmallLayout, answerPanel, answerPanelOne, answerPanelThree;
    public RelativeLayout downloadLayout, confirmLayout, internetWarningLayout, extraLayout, buyMorePanel, allBoughtLayout, resultLayout;
    public ImageView imageView, topImage, instructionBackIcon, checkmarkImage, main2WaveBg;
    public ImageView freeCourseBadge, quesDetailBg, leftImage, coverView, sectionImage, fullJourneyProgress;
    public ImageView avatarImage, backIcon, internetPopupBg, tryAgainIcon, nextQuesIcon;
    public ImageView buyMoreImage, buyMoreContentImg, timeLockContentImg, allDoneImage, allDoneBadgeImage, characterImageView, deductScoreStar;
    public TextView freeCourseTitle, sectionText, quesNoText, quesNoTextSmall, sectionSubtitleText, instructionLabel, answerLabel, floatingText, commentText, feedbackText, titleText, correctText, hintText2, messageText2, celebrateMsgText, messageText, promptText, hintText;
    public TextView freeCourseSubtext, nextQuesText, headerText, allDoneMsg1;
    public TextView tryAgainText, buyMoreMsg1, buyMoreMsg2;
    public TextView internetPopupTitle, internetPopupMsg1, internetPopupMsg2, bottomHintText, questionText, subtitleText;
    public Button backButtonInstruction, lockedSectionButton, answerButton1, answerButton2, answerButton3, answerButton4, answerButton5, answerButton6;
    public Button answerButtonA, answerButtonB, answerButtonC, answerButtonD, answerButtonE, answerButtonF, answerButtonG, answerButtonH;
    public Button doneButton, nextSectionDoneButton, starScoreButton, backButton, backButton2, backButton3, listenAgainButton;
    public Button nextSectionButton, sectionStartButton, laterButton, buyHintText, buyMoreButton, buyMoreCloseButton, allBoughtOtherButton, allDoneCloseButton, internetPopupConfirmButton, hintButton;
    public Button choiceButton1, choiceButton2, choiceButton3, choiceButton4, choiceButton5, choiceButton6;
    public Button bottomLeftButton, bottomMidButton, bottomRightButton, choiceButtonF, choiceButtonG, choiceButtonH, choiceButtonJ;
    public ImageButton backButton4, nextQuesButton;
    public TableRow endButtonRow;
    public LottieAnimationView animationView, animationView2, lottieCelebrate, lottieResultAnim, characterAnim;
    public ObjectAnimator fadeAnimator;
    public long endTime;
    public Drawable wrongAnswerIcon, correctAnswerIcon, correctAnswerIcon2;

    /**
     * All five entries must be assigned before layoutContentScreen runs, because both star loops
     * dereference every index from 0 to 4.
     */
    public final ImageView[] starImages = new ImageView[5]; // 最多5颗星
    /**
     * imageOffset is reused for two layouts. It first holds the big-star start (110 or 120) and is
     * then overwritten with the small-star start (68 or 79). After layoutContentScreen it always
     * holds the small-star value.
     */
    public int imageOffset = 110;
    public final ImageView[] smallStarImages = new ImageView[5]; // 添加小星星数组
    public final int limitB;
    public final int[] answerTiles;

    /**
     * This lays out every panel of the feature screen. Sizes and positions are given in design
     * units that the helpers scale, and each popup and answer panel ends up hidden.
     */
    public final void layoutContentScreen() {
        int gradeLevel;
        int scoreCount;
        int ansCheckPoint;

        // This prints straight to standard output on every layout pass, as does the star position
        // trace below.
        System.out.println("!!! contentPosition");

        Typeface typeface = FontLoader.getTypeface(this);

        imageView.getLayoutParams().height = (int) (1149 * scale);

        setImageWidth(topImage, 0.4);
        setImageFrameMargins(topImage, 0, 75);
        setButtonRelativeLayout(backButtonInstruction, 0, 0, 120, 150);

        setImageViewPosition(instructionBackIcon, 51, 40, 65, 65);

        // Only the tutorial and debug branches set these Y positions. If neither flag is set, the
        // section image, text, root layout, checkmark and lock keep their existing Y, and
        // fullJourneyProgress keeps its existing visibility.
        if (ExamConstants.isTutorialShown) {
            fullJourneyProgress.setVisibility(View.GONE);
            // Y positions are fractions of the 1149-unit image height. At scale 1.0, sectionImage
            // lands at 287.25 here and at 390.66 in the debug branch.
            sectionImage.setY(scale * 1149 * 0.25f);
            sectionText.setY(scale * 1149 * 0.65f);
            rootLayout.setY(scale * 1149 * 0.8f);
            // The checkmark sits 19 units below rootLayout's Y, and the lock button 3 units above
            // it. Keep these offsets in step with rootLayout's fraction in both branches.
            checkmarkImage.setY(scale * 19 + scale * 1149 * 0.8f);
            lockedSectionButton.setY(scale * -3 + 1149 * scale * 0.8f);
        } else if (ExamConstants.isDebugMode) {
            // Only grade 6 gets the ic_g6_4 image and the 888 margin. Every other grade, including
            // grades below 6, uses ic_g7_5 and 906.
            if (ExamConstants.gradeLevel == 6) {
                fullJourneyProgress.setImageResource(R.drawable.ic_g6_4);
                setImageViewMargins(fullJourneyProgress, 195, 0, 888, 150);
            } else {
                fullJourneyProgress.setImageResource(R.drawable.ic_g7_5);
                setImageViewMargins(fullJourneyProgress, 195, 0, 906, 150);
            }
            fullJourneyProgress.setVisibility(View.VISIBLE);
            sectionImage.setY(scale * 1149 * 0.34f);
            sectionText.setY(scale * 1149 * 0.71f);
            rootLayout.setY(scale * 1149 * 0.84f);
            checkmarkImage.setY(scale * 19 + scale * 1149 * 0.84f);
            lockedSectionButton.setY(scale * -3 + 1149 * scale * 0.84f);
        } // end if (ExamConstants.isTutorialShown)

        setImageViewRelativeMargins(sectionImage, 0, 0, 0, 0, 420, 420);
        freeCourseLayout.setY(scale * 1248 * 0.045f);
        setImageViewRelativeMargins(freeCourseBadge, 0, 0, 0, 0, 252, 90);

        freeCourseTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 42);
        freeCourseTitle.setTypeface(typeface);
        freeCourseTitle.setText(getString(R.string.free_course));

        // Scores above 3 hide the free course badge.
        if (ExamConstants.maxScore > 3) {
            freeCourseLayout.setVisibility(View.INVISIBLE);
        } // end if (ExamConstants.maxScore > 3) {

        sectionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 84);
        sectionText.setTypeface(typeface);
        sectionText.setText(getString(R.string.feature_section));

        setImageViewRelativeMargins(checkmarkImage, 0, 0, 0, 0, 60, 51);
        checkmarkImage.setX(216 * scale);

        setButtonRelativeLayout(lockedSectionButton, 0, 0, 96, 96);
        lockedSectionButton.setX(819 * scale);
        lockedSectionButton.setVisibility(View.GONE);

        // The lock is hidden by default and shown, with the checkmark hidden, for any value other
        // than "1". errorMessage must be non-null here, because equals is called on it.
        if (!ExamConstants.errorMessage.equals("1")) {
            checkmarkImage.setVisibility(View.GONE);
            lockedSectionButton.setVisibility(View.VISIBLE);
        }

        setImageViewRelativeMargins(quesDetailBg, 0, 0, 0, 0, 477, 90);

        // The displayed number drops 3 from maxScore only when it exceeds 3. So 5 shows as 2,
        // while 1 to 3 show unchanged. This matches the free course badge being hidden for the
        // same values above 3.
        scoreCount = ExamConstants.maxScore;
        if (scoreCount > 3) scoreCount = scoreCount - 3;

        quesNoText.setText(String.valueOf(scoreCount));
        quesNoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 54);
        quesNoText.setTypeface(typeface);

        // A two-digit number shifts left by 15 units, and the big stars start 10 units further
        // right to leave room for it.
        if (scoreCount >= 10) {
            quesNoText.setX(30 * scale);
            imageOffset = 120;
        } else {
            quesNoText.setX(45 * scale);
            imageOffset = 110;
        } // end if (scoreCount >= 10) {

        // 设置题目的总数
        if (ExamConstants.isTutorialShown) {
            // In tutorial mode the star total is read straight from sectionWrongFlags without
            // rounding. questionNo is 1-based here, so it must be at least 1 and no larger than
            // the length of both sectionWrongFlags and rowHeights, or the lookup throws.
            ansCheckPoint = ExamConstants.sectionWrongFlags[questionNo - 1];
        } else {
            // Outside tutorial mode, rowHeights is bucketed into tens. For example, 4 gives 0, 5
            // to 14 give 10, 17 gives 20, and 45 or more gives 50. Negative values fall into the 0
            // bucket.
            gradeLevel = ExamConstants.rowHeights[questionNo - 1];
            if (gradeLevel < 5) {
                ansCheckPoint = 0;
            } else if (gradeLevel <= 14) {
                ansCheckPoint = 10;
            } else if (gradeLevel <= 24) {
                ansCheckPoint = 20;
            } else if (gradeLevel <= 34) {
                ansCheckPoint = 30;
            } else if (gradeLevel <= 44) {
                ansCheckPoint = 40;
            } else {
                ansCheckPoint = 50;
            } // end if (gradeLevel < 5) {
        }
        // This overwrites the shared totalQuestions on every layout pass. Both star loops light
        // totalQuestions / 10 stars, so 27 lights 2 stars and anything of 50 or more lights all 5,
        // since the loops stop at index 4.
        ExamConstants.totalQuestions = ansCheckPoint; // 题目的总数

        // 设置主星星位置
        for (int i = 0; i < 5; i++) {
            // Big stars step 67 units apart. With imageOffset 110 they sit at 110, 177, 244, 311
            // and 378.
            int xPos = imageOffset + (67 * i);

            System.out.println("!!! starX: " + xPos);
            setImageViewRelativeMargins(starImages[i], 0, xPos, 0, 0, 48, 51);
            starImages[i].setY(2.5f * scale);

            // Only stars below the count get the "on" background. Stars at or above it keep
            // whatever background they already had, so a second pass with a lower total leaves
            // earlier lit stars unchanged.
            if (i < ExamConstants.totalQuestions / 10) {
                starImages[i].setBackground(getResources().getDrawable(R.drawable.ic_star_big_on));
            }
        } // end for (int i = 0; i < 5; i++) {

        // ✅ 设置提示文本
        promptText.setText(getString(R.string.downloading_ques));
        if (ExamConstants.isTimerRunning) setRelativeTextLayout(promptText, 48, 120, 0, 0, 0);
        else setRelativeTextLayout(promptText, 48, 60, 0, 0, 0);

        // ✅ 设置 section start 按钮
        setButtonRelativeLayout(sectionStartButton, 64, 0, 576, 138);
        applyThreeStateBackground(this, sectionStartButton);
        sectionStartButton.setText(getString(R.string.section_start));
        sectionStartButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 54);
        sectionStartButton.setTypeface(typeface);
        // The start button is both disabled and non-clickable after layout. Nothing in this method
        // turns it back on.
        sectionStartButton.setEnabled(false);
        sectionStartButton.setClickable(false);

        // ✅ 设置小布局大小和位置
        setLayoutSizeMargins(quesDetailSmallLayout);

        // ✅ 设置头像图片大小和位置
        setImageViewRelativeMargins(avatarImage, 0, 0, 0, 0, 300, 66);

        // ✅ 设置题号文本
        quesNoTextSmall.setText(String.valueOf(scoreCount));
        quesNoTextSmall.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 39);
        quesNoTextSmall.setTypeface(typeface);

        if (scoreCount >= 10) {
            quesNoTextSmall.setX(20 * scale);
            imageOffset = 79;
        } else {
            quesNoTextSmall.setX(27 * scale);
            imageOffset = 68;
        } // end if (scoreCount >= 10) {

        // ✅ 设置小星星位置
        for (int i = 0; i < 5; i++) {
            // Small stars step 43 units apart. With imageOffset 68 they sit at 68, 111, 154, 197
            // and 240.
            int xPos = imageOffset + (43 * i);

            System.out.println("!!! starX: " + xPos);
            setImageViewRelativeMargins(smallStarImages[i], 0, xPos, 0, 0, 33, 33);
            smallStarImages[i].setY(17 * scale);

            if (i < ExamConstants.totalQuestions / 10) smallStarImages[i].setBackground(getResources().getDrawable(R.drawable.ic_star_small_on));
        } // end for (int i = 0; i < 5; i++) {

        sectionSubtitleText.setText(getString(R.string.feature_section));
        setRelativeTextLayout(sectionSubtitleText, 60, 0, 0, 0, 0);

        setButtonRelativeLayout(backButton3, 0, 0, 168, 168);

        setImageViewPosition(backIcon, 0, 40, 65, 65);

        hintText2.setText(getString(R.string.play_music_once));
        hintText2.setTypeface(typeface);
        setRelativeTextLayout(hintText2, 54, 100, 0, 0, 0);

        panelLayout.setVisibility(View.VISIBLE);

        main2WaveBg.getLayoutParams().height = (int) (225 * scale);
        setRelativeTextLayout(instructionLabel, 54, 102, 0, 0, 0);

        setButtonLayoutTextSize(answerButton1, 54, 315, 0, 702, 156);
        setButtonLayoutTextSize(answerButton2, 54, 534, 0, 702, 156);
        setButtonLayoutTextSize(answerButton3, 54, 753, 0, 702, 156);
        setButtonLayoutTextSize(answerButton4, 54, 753, 0, 702, 156);
        setButtonLayoutTextSize(answerButton5, 54, 753, 0, 702, 156);
        setButtonLayoutTextSize(answerButton6, 54, 753, 0, 702, 156);

        applyStateStrokeBackground(this, answerButton1, 105);
        applyStateStrokeBackground(this, answerButton2, 105);
        applyStateStrokeBackground(this, answerButton3, 105);
        applyStateStrokeBackground(this, answerButton4, 105);
        applyStateStrokeBackground(this, answerButton5, 105);
        applyStateStrokeBackground(this, answerButton6, 105);

        setRelativeTextLayout(freeCourseSubtext, 48, 60, 0, 0, 0);
        // This forms a three-by-three grid. The outer columns use offsets of -291 and 291, the
        // middle column uses 261-unit square buttons, and rows step by 291 units: 120, 411 and
        // 702.
        setButtonDefaultLayout(choiceButton1, 474, -291, 120);
        setButtonDefaultLayout(choiceButton4, 474, -291, 411);
        setButtonDefaultLayout(bottomLeftButton, 474, -291, 702);

        setButtonLayoutTextSize(choiceButton2, 39, 474, 120, 261, 261);
        setButtonLayoutTextSize(choiceButton5, 39, 474, 411, 261, 261);
        setButtonLayoutTextSize(bottomMidButton, 39, 474, 702, 261, 261);

        setButtonDefaultLayout(choiceButton3, 474, 291, 120);
        setButtonDefaultLayout(choiceButton6, 474, 291, 411);
        setButtonDefaultLayout(bottomRightButton, 474, 291, 702);

        applyStateStrokeBackground(this, choiceButton1, 51);
        applyStateStrokeBackground(this, choiceButton2, 51);
        applyStateStrokeBackground(this, choiceButton3, 51);
        applyStateStrokeBackground(this, choiceButton4, 51);
        applyStateStrokeBackground(this, choiceButton5, 51);
        applyStateStrokeBackground(this, choiceButton6, 51);
        applyStateStrokeBackground(this, bottomLeftButton, 51);
        applyStateStrokeBackground(this, bottomMidButton, 51);
        applyStateStrokeBackground(this, bottomRightButton, 51);

        setButtonRelativeLayout(doneButton, 1107, 552, 420, 144);
        applyThreeStateBackground(this, doneButton);
        doneButton.setText(getString(R.string.done_button));
        doneButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 48);
        doneButton.setTypeface(typeface);

        setRelativeTextLayout(bottomHintText, 45, 51, 0, 0, 0);

        // 设置所有底部按钮
        setButtonLayoutTextSize(choiceButtonF, 45, 159, 156, 768, 132);
        setButtonLayoutTextSize(choiceButtonG, 45, 318, 156, 768, 132);
        setButtonLayoutTextSize(choiceButtonH, 45, 474, 156, 768, 132);
        setButtonLayoutTextSize(backButton, 45, 633, 156, 768, 132);
        setButtonLayoutTextSize(choiceButtonJ, 45, 789, 156, 768, 132);
        setButtonLayoutTextSize(backButton2, 45, 948, 156, 768, 132);

        setButtonRelativeLayout(nextSectionDoneButton, 1128, 549, 378, 132);
        applyThreeStateBackground(this, nextSectionDoneButton);
        nextSectionDoneButton.setText(getString(R.string.done_button));
        nextSectionDoneButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 45);
        nextSectionDoneButton.setTypeface(typeface);

        setButtonRelativeLayout(hintButton, 1107, 213, 702, 144);
        applyLargeStateBackground(this, hintButton);
        hintButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 54);
        hintButton.setTypeface(typeface);

        answerLayout3.setVisibility(View.GONE);
        answerLayout.setVisibility(View.GONE);
        feedbackLayout.setVisibility(View.GONE);

        setRelativeTextLayout(titleText, 60, 198, 0, 0, 0);
        setLottieLayout(animationView2, 414, 0, 0, 174, 174);
        setRelativeTextLayout(correctText, 85, 87, 0, 0, 0);

        answerPanel.setVisibility(View.GONE);

        int w;
        int h;

        // 所有图像的设置
        Drawable star = AppConstants.getDrawable(this, R.drawable.ic_star_big_on);
        // setCompoundDrawables draws a drawable at its current bounds. Each icon must therefore
        // get its bounds before it is attached, or it is drawn at zero size.
        w = (int) (48 * scale);
        h = (int) (51 * scale);
        star.setBounds(0, 0, w, h);

        Drawable listenAgain = AppConstants.getDrawable(this, R.drawable.ic_listen_again_blue);
        int lw = (int) (78 * scale);
        int lh = (int) (78 * scale);
        listenAgain.setBounds(0, 0, lw, lh);

        Drawable nextIcon = AppConstants.getDrawable(this, R.drawable.ic_nextques_icon);
        w = (int) (54 * scale);
        h = (int) (66 * scale);
        nextIcon.setBounds(0, 0, w, h);

        // The wrong-answer icon is sized and kept in a field but not attached to any button here.
        // Only the two correct-answer icons are attached below.
        wrongAnswerIcon = AppConstants.getDrawable(this, R.drawable.ic_ans_wrong);
        w = (int) (75 * scale);
        h = (int) (75 * scale);
        wrongAnswerIcon.setBounds(0, 0, w, h);

        correctAnswerIcon = AppConstants.getDrawable(this, R.drawable.ic_ans_correct);
        w = (int) (75 * scale);
        h = (int) (75 * scale);
        correctAnswerIcon.setBounds(0, 0, w, h);

        correctAnswerIcon2 = AppConstants.getDrawable(this, R.drawable.ic_model_ans);
        w = (int) (75 * scale);
        h = (int) (75 * scale);
        correctAnswerIcon2.setBounds(0, 0, w, h);

        headerText.setText(getString(R.string.wrong_ans_msg01));
        setRelativeTextLayout(headerText, 57, 78, 0, 0, 0);

        setRelativeTextLayout(feedbackText, 48, 186, 0, 0, 0);
        setRelativeTextLayout(answerLabel, 48, 300, 0, 0, 0);
        setRelativeTextLayout(floatingText, 48, 561, 0, 0, 0);
        setRelativeTextLayout(commentText, 48, 822, 0, 0, 0);

        setButtonLayoutTextSize(answerButtonA, 51, 384, 0, 684, 156);
        setButtonLayoutTextSize(answerButtonB, 51, 648, 0, 684, 156);
        setButtonLayoutTextSize(answerButtonC, 51, 906, 0, 684, 156);
        setButtonLayoutTextSize(answerButtonE, 51, 384, 0, 684, 156);
        setButtonLayoutTextSize(answerButtonF, 51, 648, 0, 684, 156);
        setButtonLayoutTextSize(answerButtonG, 51, 906, 0, 684, 156);

        applySolidBackground(this, answerButtonA, 105);
        applySolidBackground(this, answerButtonB, 105);
        applySolidBackground(this, answerButtonC, 105);
        applyOrangeBackground(this, answerButtonE, 105);
        applyOrangeBackground(this, answerButtonF, 105);
        applyOrangeBackground(this, answerButtonG, 105);

        // 按键图标
        answerButtonA.setCompoundDrawables(correctAnswerIcon, null, null, null);
        answerButtonA.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);

        answerButtonB.setCompoundDrawables(correctAnswerIcon, null, null, null);
        answerButtonB.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);

        answerButtonC.setCompoundDrawables(correctAnswerIcon, null, null, null);
        answerButtonC.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);

        answerButtonE.setCompoundDrawables(correctAnswerIcon2, null, null, null);
        answerButtonE.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);

        answerButtonF.setCompoundDrawables(correctAnswerIcon2, null, null, null);
        answerButtonF.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);

        answerButtonG.setCompoundDrawables(correctAnswerIcon2, null, null, null);
        answerButtonG.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);

        answerButtonD.setVisibility(View.GONE);
        answerButtonH.setVisibility(View.GONE);

        setLottieLayout(lottieCelebrate, 1101, 0, 0, 600, 210);
        lottieCelebrate.setVisibility(View.GONE);

        starScoreButton.setCompoundDrawables(star, null, null, null);
        setButtonLayoutTextSize(starScoreButton, 45, 1110, 549, 450, 120);
        applyThreeStateBackground(this, starScoreButton);
        starScoreButton.setPadding((int) (60 * scale), 0, (int) (50 * scale), 0);

        listenAgainButton.setCompoundDrawables(listenAgain, null, null, null);
        setButtonLayoutTextSize(listenAgainButton, 45, 1110, 84, 450, 120);
        applyLargeStateBackground(this, listenAgainButton);
        listenAgainButton.setPadding((int) (45 * scale), 0, (int) (45 * scale), 0);

        nextSectionButton.setCompoundDrawables(null, null, nextIcon, null);
        setButtonRelativeLayout(nextSectionButton, 1110, 0, 594, 144);
        applyThreeStateBackground(this, nextSectionButton);
        nextSectionButton.setText(getString(R.string.next_section_btn));
        nextSectionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 54);
        nextSectionButton.setPadding((int) (60 * scale), 0, (int) (90 * scale), 0);

        // 全部都隐藏按键
        starScoreButton.setVisibility(View.GONE);
        listenAgainButton.setVisibility(View.GONE);
        nextSectionButton.setVisibility(View.GONE);

        boardLayout.setVisibility(View.GONE);
        promptLayout.setVisibility(View.GONE);

        setImageViewRelativeMargins(deductScoreStar, 921, 0, 102, 0, 240, 258);
        setRelativeTextLayout(celebrateMsgText, 54, 495, 0, 0, 0);

        answerPanelOne.setVisibility(View.GONE);

        resultLayout.setVisibility(View.GONE);

        setRowLayout(endButtonRow);

        setImageButtonLayout(backButton4, 0, 18, 18, 0, 456, 144);
        applyLargeStateBackground(this, backButton4);

        setImageViewRelativeMargins(tryAgainIcon, 0, 75, 0, 0, 54, 66);
        tryAgainText.setText(getString(R.string.try_again));

        setImageButtonLayout(nextQuesButton, 0, 18, 18, 0, 456, 144);
        applyThreeStateBackground(this, nextQuesButton);
        nextQuesText.setText(getString(R.string.nextques));

        // Section 1 uses different text offsets and icon margin on the result row than every other
        // section number.
        if (ExamConstants.sectionNumber == 1) {
            setRelativeTextLayout(tryAgainText, 54, 0, 30, 0, 0);
            setRelativeTextLayout(nextQuesText, 54, 0, 145, 0, 0);
            setImageViewRelativeMargins(nextQuesIcon, 0, 294, 0, 0, 54, 66);
        } else {
            setRelativeTextLayout(tryAgainText, 54, 0, 45, 0, 0);
            setRelativeTextLayout(nextQuesText, 54, 0, 120, 0, 0);
            setImageViewRelativeMargins(nextQuesIcon, 0, 321, 0, 0, 54, 66);
        }

        setLottieLayout(lottieResultAnim, 258, 0, 0, 900, 150);
        setRelativeTextLayout(messageText2, 66, 495, 0, 0, 0);

        answerPanelThree.setVisibility(View.GONE);
        messageText2.setVisibility(View.GONE);
        endButtonRow.setVisibility(View.GONE);

        confirmLayout.setVisibility(View.GONE);

        downloadLayout.setVisibility(View.GONE);

        internetPopupTitle.setText(getString(R.string.internet_popup_title));
        internetPopupMsg1.setText(getString(R.string.internet_msg_01));
        internetPopupMsg2.setText(getString(R.string.internet_msg_02));
        internetPopupConfirmButton.setText(getString(R.string.internet_ok_btn));
        setImageViewRelativeMargins(internetPopupBg, 0, 0, 0, 0, 888, 1194);

        setTextFrameSize(internetPopupTitle, 78, 57, 0.0, 0.0);
        setTextFrameSize(internetPopupMsg1, 45, 522, 0.0, 0.0);
        setTextFrameSize(internetPopupMsg2, 36, 735, 0.0, 0.0);

        setButtonPosition(internetPopupConfirmButton, 54, 984, 0, 504.0, 144.0);
        applyThreeStateBackground(this, internetPopupConfirmButton);

        internetWarningLayout.setVisibility(View.GONE);

        // set popup images based on grade level
        if (ExamConstants.gradeLevel <= 5) {
            if (ExamConstants.sectionNumber == 1) {
                timeLockContentImg.setImageResource(R.drawable.ic_timelock_content_img);
                buyMoreContentImg.setImageResource(R.drawable.ic_timelock_content_img);
            } else if (ExamConstants.sectionNumber == 2) {
                timeLockContentImg.setImageResource(R.drawable.ic_timelock_content_img_tc);
                buyMoreContentImg.setImageResource(R.drawable.ic_timelock_content_img_tc);
            } else {
                timeLockContentImg.setImageResource(R.drawable.ic_timelock_content_img_sc);
                buyMoreContentImg.setImageResource(R.drawable.ic_timelock_content_img_sc);
            } // end if (ExamConstants.sectionNumber == 1) {
        } else if (ExamConstants.gradeLevel == 7) {
            if (ExamConstants.sectionNumber == 1) {
                timeLockContentImg.setImageResource(R.drawable.ic_timelock_content_img_270);
                buyMoreContentImg.setImageResource(R.drawable.ic_timelock_content_img_270);
            } else if (ExamConstants.sectionNumber == 2) {
                timeLockContentImg.setImageResource(R.drawable.ic_timelock_content_img_270_tc);
                buyMoreContentImg.setImageResource(R.drawable.ic_timelock_content_img_270_tc);
            } else {
                timeLockContentImg.setImageResource(R.drawable.ic_timelock_content_img_270_sc);
                buyMoreContentImg.setImageResource(R.drawable.ic_timelock_content_img_270_sc);
            } // end if (ExamConstants.sectionNumber == 1) {
        } else {
            if (ExamConstants.sectionNumber == 1) {
                timeLockContentImg.setImageResource(R.drawable.ic_timelock_content_img_225);
                buyMoreContentImg.setImageResource(R.drawable.ic_timelock_content_img_225);
            } else if (ExamConstants.sectionNumber == 2) {
                timeLockContentImg.setImageResource(R.drawable.ic_timelock_content_img_225_tc);
                buyMoreContentImg.setImageResource(R.drawable.ic_timelock_content_img_225_tc);
            } else {
                timeLockContentImg.setImageResource(R.drawable.ic_timelock_content_img_225_sc);
                buyMoreContentImg.setImageResource(R.drawable.ic_timelock_content_img_225_sc);
            } // end if (ExamConstants.sectionNumber == 1) {
        } // end if (ExamConstants.gradeLevel <= 5) {

        // set popup text messages
        questionText.setText(getString(R.string.timelock_msg_01));
        subtitleText.setText(getString(R.string.timelock_msg_02));
        hintText.setText(getString(R.string.timelock_msg_03));
        messageText.setText(getString(R.string.timelock_msg_04));
        laterButton.setText(getString(R.string.popup_later_btn));
        buyHintText.setText(getString(R.string.timelockbuy_btn));
        setImageViewRelativeMargins(characterImageView, 0, 0, 0, 0, 978, 1338);

        setLinearTextLayout(questionText, 72, 57, 0);
        setLinearTextLayout(subtitleText, 150, 0, 0);
        setLinearTextLayout(hintText, 48, 30, 0);
        setLinearTextLayout(messageText, 54, 30, 15);
        setImageLinearMargins(timeLockContentImg, 0, 840, 330);

        setButtonPosition(laterButton, 54, 1119, 78, 393.0, 144.0);
        applyLargeStateBackground(this, laterButton);

        setButtonPosition(buyHintText, 54, 1119, 513, 393.0, 144.0);
        applyThreeStateBackground(this, buyHintText);

        extraLayout.setVisibility(View.GONE);

        // ✅ Set text content
        buyMoreMsg1.setText(getString(R.string.buy_more_msg_01));
        buyMoreMsg2.setText(getString(R.string.buy_more_msg_02));
        buyMoreButton.setText(getString(R.string.timelockbuy_btn));

        // ✅ Set image size
        setImageViewRelativeMargins(buyMoreImage, 0, 0, 0, 0, 978, 1230);

        // ✅ Set text layout sizes and positions
        setLinearTextLayout(buyMoreMsg1, 63, 99, 0);
        setLinearTextLayout(buyMoreMsg2, 48, 45, 60);

        setImageLinearMargins(buyMoreContentImg, 0, 840, 330);

        // ✅ Set buy button
        setButtonPosition(buyMoreButton, 54, 1005, 0, 750.0, 144.0);
        applyThreeStateBackground(this, buyMoreButton);

        setButtonPosition(buyMoreCloseButton, 0, 54, 855, 78.0, 78.0);

        buyMorePanel.setVisibility(View.GONE);

        // ✅ Set all done image and title
        setImageViewRelativeMargins(allDoneImage, 0, 0, 0, 0, 978, 972);
        allDoneMsg1.setText(getString(R.string.all_ques_done_msg_01));

        configureRelativeText(allDoneMsg1, 60, 111, 0, 0, 0.0);

        setImageViewMargins(allDoneBadgeImage, 333, 0, 342, 330);

        // ✅ Button text and layout
        allBoughtOtherButton.setText(getString(R.string.all_bought_other_grade));
        setButtonPosition(allBoughtOtherButton, 54, 759, 0, 582.0, 144.0);
        applyThreeStateBackground(this, allBoughtOtherButton);

        setButtonPosition(allDoneCloseButton, 0, 54, 855, 78.0, 78.0);

        allBoughtLayout.setVisibility(View.GONE);

        // ✅ Apply image margins/sizes
        setImageViewRelativeMargins(leftImage, 0, 0, 0, 0, 942, 942);
        setImageViewRelativeMargins(coverView, 0, 0, 0, 0, 942, 942);

        // The Lottie views are sized to the full 1080 by 1920 design canvas.
        setLottieMargins(animationView, 0, 1080, 1920);
        setLottieMargins(characterAnim, 0, 1080, 1920);

        // Listeners are attached last, after every view has been sized and hidden, so no handler
        // can run against a half-laid-out screen.
        setButtonListeners();

    } // end layoutContentScreen()

}

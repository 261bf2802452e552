package com.alrerio.abrsm8.feature;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.alrerio.abrsm8.R;

import app.ui.MiscUtils;

import base.BaseActivity;

import audio.AudioRecorder;

import app.settings.ExamConstants;

import analytics.AnalyticsTracker;
import app.ui2.CallbackHandler;
import util.WindowUtils;

/**
 * Activity for this feature screen. It is its own MediaPlayer prepared and completion listener and
 * its own touch listener.
 */
public class FeatureG45 extends BaseActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, View.OnTouchListener {
    /**
     * Static, so these outlive any one activity instance and are shared with every other reader of
     * FeatureG45. onCreate resets both on each creation: currentPartIndex to 0 and questionNo to
     * ExamConstants.maxScore.
     */
    public static int questionNo = 0, currentPartIndex = 0;

    public AnalyticsTracker analytics;

    public BottomNavigationView bottomNav;
    public MenuItem fullJourneyMenuItem;
    public MenuItem bySectionMenuItem;
    public MenuItem recordMenuItem;
    public MenuItem shopMenuItem;
    public MenuItem profileMenuItem;
    public ImageView headerImage, backgroundImage, freeCourseBadge, instructionBackIcon, sectionStartLogo, voiceOnImage,
            countBadge, decorImage, countBadgeSmall, backIcon, arrowView, deductScoreStar, tryAgainIcon, nextQuesIcon,
            backgroundImage2, timeLockBackground, timeLockContentImage, buyMoreBackground, answerImage,
            allDoneBackground, allDoneIcon, setButtonLabel, answerImage2;
    /**
     * Index 0 to 4 maps to star_01 to star_05 (and the _small ids for smallStars). The slots stay
     * null unless the setup branch in onCreate runs.
     */
    public final ImageView[] bigStars = new ImageView[5];
    public final ImageView[] smallStars = new ImageView[5];
    public TextView freeCourseText, sectionText, questionNoText, descriptionText, questionNoTextSmall, sectionTopSmallText,
            instructionText, qType1QuestionText, dynamicPromptText, promptText2, correctText, hintText2, hintText3,
            answerText1, answerText2, answerText3, deductScoreText, promptText, feedbackText, completionText;
    public TextView counterText, internetMsgText1, scoreText, hintText4, timelockMsg2Text, counterText2, instructionText2,
            buyMoreMsg01, buyMoreMsg02, allDoneText;
    public boolean autoAdvance;
    public Button backButton, arrowButton, sectionStartButton, backButton2, answerButton12, answerButton2, answerButton3,
            answerButton4, choiceButton1, choiceButton2, choiceButton3, answerButton42, answerButton5, answerButton6,
            answerButton7, answerButton8, answerButton9, doneButton, repeatButton,
            ans01Play01Button, ans01Play02Button, ans01Play03Button, ans01Corr01Button, ans01Corr02Button, ans01Corr03Button,
            answerButton1, ans02NineButton, ans03NineButton, ans04NineButton, showResultButton, listenAgainButton,
            nextSectionButton, internetConfirmButton, replayButton, timeLockBuyButton, buyMoreCloseButton, buyButton2,
            allQuesDoneCloseButton, allQuesDoneButton;
    public ImageButton nextQuesButton, tryAgainButton;
    public RelativeLayout introLayout, freeCourseLayout, headerLayout, playParent, contentLayout, mainPanel, answerPanel2,
            answerLayout, dynamicPanel, correctDisplayLayout, answerContainer, answerContainer2, overlayLayout, answerPanel,
            deductPanel, questionLayout, resultPanel, internetWarning, timeLockLayout, buyMoreLayout, allDoneLayout;
    public TableRow choiceRow;
    public LottieAnimationView resultStarAnimation, playMusicAnimation, listenAgainAnimation, correctAnimation;
    public AssetFileDescriptor assetDescriptor;
    /**
     * Stays null until the setup branch in onCreate creates it. It is never created when the
     * activity finishes straight away.
     */
    public AudioRecorder mediaHelper = null;
    public int answer34;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept ahead of setContentView and the getString calls below, which are the first steps
        // here to read resources.
        applyLocale(ExamConstants.sectionNumber);
        setContentView(R.layout.activity_feature_g45);

        // ===== For OPPO device, to cover the notch of screen =====
        System.out.println("!!! FeatureG45 onCreate");
        System.out.println("!!! hasNotchOPPO: " + hasHeteromorphicScreen(this));

        // On a heteromorphic screen the window leaves fullscreen so content starts below the
        // status bar area. FORCE_NOT_FULLSCREEN also keeps a theme from switching fullscreen back
        // on.
        if (hasHeteromorphicScreen(this)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }

        // ===== For Android, to cover the notch of screen =====
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Cutout attributes exist only from API 28 (P). getAttributes hands out the window's
            // parameters, and the change applies only after they are passed back through
            // setAttributes.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            WindowUtils.applyDisplayCutout(lp);
            getWindow().setAttributes(lp);
        }

        // No view has been looked up yet at this point, so every view field is still null here.
        setTimeLimit();

        bottomNav = findViewById(R.id.bottom_menu);
        // A null tint list shows the menu icons in their own colours instead of one tint colour.
        bottomNav.setItemIconTintList(null);

        // Get MenuItems
        fullJourneyMenuItem = bottomNav.getMenu().findItem(R.id.m1);
        bySectionMenuItem = bottomNav.getMenu().findItem(R.id.m2);
        recordMenuItem = bottomNav.getMenu().findItem(R.id.m3);
        shopMenuItem = bottomNav.getMenu().findItem(R.id.m4);
        profileMenuItem = bottomNav.getMenu().findItem(R.id.m5);

        fullJourneyMenuItem.setTitle(getString(R.string.full_journey));
        bySectionMenuItem.setTitle(getString(R.string.by_section));
        recordMenuItem.setTitle(getString(R.string.record));
        shopMenuItem.setTitle(getString(R.string.shop));
        profileMenuItem.setTitle(getString(R.string.profile));

        // The tutorial flag takes precedence and checks "By Section". Without it, debug mode
        // checks "Full Journey". With neither set, the menu keeps its default checked item.
        if(ExamConstants.isTutorialShown){
            MiscUtils.setMenuItemChecked(bottomNav,R.id.m2,true);
        }else if(ExamConstants.isDebugMode){
            MiscUtils.setMenuItemChecked(bottomNav,R.id.m1,true);
        }

        bottomNav.setOnNavigationItemSelectedListener(new CallbackHandler(20,this));

        // The views are bound, mediaHelper is created and the statics are reset only in this
        // branch. Otherwise the layout is inflated but every view field stays null and the
        // activity finishes at once.
        if (ExamConstants.isDownloading) {
            System.out.println("!!! onCreate" );
            mediaHelper = new AudioRecorder();
            currentPartIndex = 0;
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.root);
            // questionNo is seeded from maxScore and then mirrored into lastPlayedIndex, so both
            // hold the same value at start.
            questionNo = ExamConstants.maxScore;
            ExamConstants.lastPlayedIndex = questionNo;
            System.out.println("!!! questionNo 00: "+ questionNo);
            // Sound starts off each time this screen is set up.
            ExamConstants.isSoundEnabled = false;

            // The same sectionNumber chooses the locale above. 1 gives the English labels and 2
            // the Traditional ones. Any other value, including 0 or a number out of range, falls
            // through to Simplified.
            if(ExamConstants.sectionNumber == 1) {
                ExamConstants.topicNames = ExamConstants.featureLabelsEnglish;
                ExamConstants.questionLabels = ExamConstants.descriptorLabelsEnglish;
            }else if(ExamConstants.sectionNumber == 2) {
                ExamConstants.topicNames = ExamConstants.featureLabelsTraditional;
                ExamConstants.questionLabels = ExamConstants.descriptorLabelsTraditional;
            }else {
                ExamConstants.topicNames = ExamConstants.featureLabelsSimplified;
                ExamConstants.questionLabels = ExamConstants.descriptorLabelsSimplified;
            }

            // errorMessage must not be null here, or equals throws before any view is bound. Only
            // the exact string "1" turns autoAdvance on; every other value, including "", turns it
            // off.
            if(ExamConstants.errorMessage.equals("1")){
                autoAdvance =  true;
            }else{
                autoAdvance =  false;
            }

            // The tracker is fetched on every setup, but the start-trial event is logged only when
            // isTutorialShown is set.
            analytics = AnalyticsTracker.getInstance(this);
            if(ExamConstants.isTutorialShown){
                String currentPlan = getPlanName();
                String currentUserType = getFbUserType();
                // This must come after questionNo is assigned above. Otherwise the label would use
                // the value left over from a previous instance.
                String gradeLevel = toGradeLabel(questionNo);
                logStartTrial(ExamConstants.gradeLevel, analytics,
                        "Examplepub_ABRSM_14", "By Section","Feature",
                        currentPlan, currentUserType, gradeLevel);
            }

            introLayout = (RelativeLayout) findViewById(R.id.startPart);
            RelativeLayout relativeLayout2 = (RelativeLayout) findViewById(R.id.section_top);
            headerImage = (ImageView) findViewById(R.id.wave_bg);
            backgroundImage = (ImageView) findViewById(R.id.bk_logo);
            freeCourseLayout = (RelativeLayout) findViewById(R.id.free_tab);
            freeCourseBadge = (ImageView) findViewById(R.id.tab_bg);
            freeCourseText = (TextView) findViewById(R.id.tab_text);
            backButton = (Button) findViewById(R.id.back_button_instruction_page);
            instructionBackIcon = (ImageView) findViewById(R.id.back_icon_instruction_page);
            sectionStartLogo = (ImageView) findViewById(R.id.section_start_logo);
            sectionText = (TextView) findViewById(R.id.section_text);
            voiceOnImage = (ImageView) findViewById(R.id.vo_on_img);
            arrowButton = (Button) findViewById(R.id.vo_on_btn);
            headerLayout = (RelativeLayout) findViewById(R.id.ques_detail);
            countBadge = (ImageView) findViewById(R.id.ques_detail_bg);
            questionNoText = (TextView) findViewById(R.id.ques_no_text);
            this.bigStars[0] = (ImageView) findViewById(R.id.star_01);
            this.bigStars[1] = (ImageView) findViewById(R.id.star_02);
            this.bigStars[2] = (ImageView) findViewById(R.id.star_03);
            this.bigStars[3] = (ImageView) findViewById(R.id.star_04);
            this.bigStars[4] = (ImageView) findViewById(R.id.star_05);
            descriptionText = (TextView) findViewById(R.id.section_description);
            sectionStartButton = (Button) findViewById(R.id.section_start_button);
            playParent = (RelativeLayout) findViewById(R.id.play_parent);
            decorImage = (ImageView) findViewById(R.id.full_journey_progress);
            contentLayout = (RelativeLayout) findViewById(R.id.ques_detail_small);
            countBadgeSmall = (ImageView) findViewById(R.id.ques_detail_bg_small);
            questionNoTextSmall = (TextView) findViewById(R.id.ques_no_text_small);
            this.smallStars[0] = (ImageView) findViewById(R.id.star_01_small);
            this.smallStars[1] = (ImageView) findViewById(R.id.star_02_small);
            this.smallStars[2] = (ImageView) findViewById(R.id.star_03_small);
            this.smallStars[3] = (ImageView) findViewById(R.id.star_04_small);
            this.smallStars[4] = (ImageView) findViewById(R.id.star_05_small);
            sectionTopSmallText = (TextView) findViewById(R.id.section_top_small);
            backButton2 = (Button) findViewById(R.id.back_button);
            backIcon = (ImageView) findViewById(R.id.back_icon);
            mainPanel = (RelativeLayout) findViewById(R.id.play_main_1);
            instructionText = (TextView) findViewById(R.id.instruction);
            answerPanel2 = (RelativeLayout) findViewById(R.id.play_main_2);
            arrowView = (ImageView) findViewById(R.id.main2_wave_bg);
            answerLayout = (RelativeLayout) findViewById(R.id.qType01);
            dynamicPanel = (RelativeLayout) findViewById(R.id.qType02);
            qType1QuestionText = (TextView) findViewById(R.id.qType01Q01);
            answerButton12 = (Button) findViewById(R.id.qType01A01);
            answerButton2 = (Button) findViewById(R.id.qType01A02);
            answerButton3 = (Button) findViewById(R.id.qType01A03);
            answerButton4 = (Button) findViewById(R.id.qType01A04);
            dynamicPromptText = (TextView) findViewById(R.id.qType02Q01);
            choiceButton1 = (Button) findViewById(R.id.qType02A01);
            choiceButton2 = (Button) findViewById(R.id.qType02A02);
            choiceButton3 = (Button) findViewById(R.id.qType02A03);
            answerButton42 = (Button) findViewById(R.id.qType02A04);
            answerButton5 = (Button) findViewById(R.id.qType02A05);
            answerButton6 = (Button) findViewById(R.id.qType02A06);
            answerButton7 = (Button) findViewById(R.id.qType02A07);
            answerButton8 = (Button) findViewById(R.id.qType02A08);
            answerButton9 = (Button) findViewById(R.id.qType02A09);
            doneButton = (Button) findViewById(R.id.done_button);
            repeatButton = (Button) findViewById(R.id.repeat_button);
            correctDisplayLayout = (RelativeLayout) findViewById(R.id.mc_display_correct);
            promptText2 = (TextView) findViewById(R.id.mc_correct_title);
            this.correctText = (TextView) findViewById(R.id.mc_correct_text);
            answerContainer = (RelativeLayout) findViewById(R.id.mc_display_wrong);
            hintText2 = (TextView) findViewById(R.id.mc_display_wrong_text01);
            hintText3 = (TextView) findViewById(R.id.mc_display_wrong_text02);
            answerText1 = (TextView) findViewById(R.id.mc_display_wrong_text03);
            answerText2 = (TextView) findViewById(R.id.mc_display_wrong_text04);
            answerText3 = (TextView) findViewById(R.id.mc_display_wrong_text05);
            answerContainer2 = (RelativeLayout) findViewById(R.id.mc_player_answer);
            ans01Play01Button = (Button) findViewById(R.id.ans01Play01);
            ans01Play02Button = (Button) findViewById(R.id.ans01Play02);
            this.ans01Play03Button = (Button) findViewById(R.id.ans01Play03);
            overlayLayout = (RelativeLayout) findViewById(R.id.mc_correct_answer);
            ans01Corr01Button = (Button) findViewById(R.id.ans01Corr01);
            ans01Corr02Button = (Button) findViewById(R.id.ans01Corr02);
            ans01Corr03Button = (Button) findViewById(R.id.ans01Corr03);
            answerPanel = (RelativeLayout) findViewById(R.id.mc_9button_answer);
            answerButton1 = (Button) findViewById(R.id.ans01_9button);
            ans02NineButton = (Button) findViewById(R.id.ans02_9button);
            ans03NineButton = (Button) findViewById(R.id.ans03_9button);
            ans04NineButton = (Button) findViewById(R.id.ans04_9button);
            showResultButton = (Button) findViewById(R.id.show_result_btn);
            listenAgainButton = (Button) findViewById(R.id.listen_again_btn);
            nextSectionButton = (Button) findViewById(R.id.next_section_btn);
            deductPanel = (RelativeLayout) findViewById(R.id.deduct_score_page);
            deductScoreStar = (ImageView) findViewById(R.id.deduct_score_star);
            deductScoreText = (TextView) findViewById(R.id.deduct_score_text);
            questionLayout = (RelativeLayout) findViewById(R.id.listen_again_parent);
            resultPanel = (RelativeLayout) findViewById(R.id.result_parent);
            choiceRow = (TableRow) findViewById(R.id.end_button_row);
            tryAgainButton = (ImageButton) findViewById(R.id.try_again_btn);
            tryAgainIcon = (ImageView) findViewById(R.id.try_again_icon);
            promptText = (TextView) findViewById(R.id.try_again_btn_text);
            nextQuesButton = (ImageButton) findViewById(R.id.next_ques_btn);
            nextQuesIcon = (ImageView) findViewById(R.id.next_ques_icon);
            feedbackText = (TextView) findViewById(R.id.next_ques_btn_text);
            RelativeLayout scoreLayout = (RelativeLayout) findViewById(R.id.have_score);
            resultStarAnimation = (LottieAnimationView) findViewById(R.id.result_star);
            completionText = (TextView) findViewById(R.id.result_score_text);
            internetWarning = (RelativeLayout) findViewById(R.id.internet_warning);
            backgroundImage2 = (ImageView) findViewById(R.id.internet_popup_bg);
            counterText = (TextView) findViewById(R.id.internet_popup_title);
            internetMsgText1 = (TextView) findViewById(R.id.internet_popup_msg_01);
            scoreText = (TextView) findViewById(R.id.internet_popup_msg_02);
            internetConfirmButton = (Button) findViewById(R.id.internet_popup_confirm_btn);
            timeLockLayout = (RelativeLayout) findViewById(R.id.time_lock_parent);
            timeLockBackground = (ImageView) findViewById(R.id.time_lock_popup_bg);
            hintText4 = (TextView) findViewById(R.id.timelock_msg01);
            timelockMsg2Text = (TextView) findViewById(R.id.timelock_msg02);
            counterText2 = (TextView) findViewById(R.id.timelock_msg03);
            this.instructionText2 = (TextView) findViewById(R.id.timelock_msg04);
            timeLockContentImage = (ImageView) findViewById(R.id.timelock_content_img);
            replayButton = (Button) findViewById(R.id.timelock_later_btn);
            timeLockBuyButton = (Button) findViewById(R.id.timelock_buy_btn);
            buyMoreLayout = (RelativeLayout) findViewById(R.id.buy_more_parent);
            buyMoreBackground = (ImageView) findViewById(R.id.buy_more_popup_bg);
            buyMoreMsg01 = (TextView) findViewById(R.id.buy_more_msg01);
            buyMoreMsg02 = (TextView) findViewById(R.id.buy_more_msg02);
            answerImage = (ImageView) findViewById(R.id.buy_more_content_img);
            buyMoreCloseButton = (Button) findViewById(R.id.buy_more_close_btn);
            buyButton2 = (Button) findViewById(R.id.buy_more_btn);
            allDoneLayout = (RelativeLayout)findViewById(R.id.all_done_popup_box);
            // These children are looked up inside allDoneLayout, not the whole window.
            // all_done_popup_box must exist in the layout, or this line throws.
            allDoneBackground = (ImageView)allDoneLayout.findViewById(R.id.all_ques_done_popup_bg);
            allDoneText= (TextView) allDoneLayout.findViewById(R.id.all_ques_done_msg01);
            allDoneIcon = (ImageView)allDoneLayout.findViewById(R.id.all_ques_done_content_img);
            allQuesDoneCloseButton = (Button) allDoneLayout.findViewById(R.id.all_ques_done_close_btn);
            allQuesDoneButton = (Button) allDoneLayout.findViewById(R.id.all_ques_done_btn);
            setButtonLabel = (ImageView) findViewById(R.id.playing_music);
            answerImage2 = (ImageView) findViewById(R.id.playing_music_2);
            playMusicAnimation = (LottieAnimationView) findViewById(R.id.play_music_anim);
            listenAgainAnimation = (LottieAnimationView) findViewById(R.id.listen_again_anim);
            correctAnimation = (LottieAnimationView) findViewById(R.id.correct_anim);
            // Called last, once every field above has been bound.
            setupContentViews();
        }else {
            // Nothing is bound on this path, so mediaHelper and all view fields are still null
            // when the activity closes.
            finish();
        }
    }
}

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

import app.base.BaseActivity;

import audio.ClapDetector;

import app.settings.ExamConstants;

import app.analytics.AnalyticsTracker;

import app.ui2.CallbackHandler;

import app.window.WindowUtils;

/**
 * Activity for the Feature section questions. Its setup reads and writes shared static state in
 * ExamConstants, and with isDownloading false it closes itself straight after creation.
 */
public class FeatureG67 extends BaseActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, View.OnTouchListener {
    /**
     * Static, so shared by all instances; onCreate overwrites it from ExamConstants.maxScore.
     */
    public static int questionNo;
    /**
     * Static; reset to 0 in onCreate.
     */
    public static int answerResultStarNo;
    public BottomNavigationView bottomNav;
    public Button answerButton3;
    public Button answerButtonA;
    public ImageView timeLockPopupBg;
    public MenuItem menuFullJourney;
    public Button answerButton4;
    public Button answerButtonB;
    public TextView timeLockMsg1;
    public MenuItem menuBySection;
    public Button answerButton5;
    public Button answerButtonC;
    public TextView timeLockMsg2;
    public MenuItem menuItem;
    public Button answerButton6;
    public Button answerButtonD;
    public TextView timeLockMsg3;
    public MenuItem menuItemTwo;
    public RelativeLayout answerLayout;
    public RelativeLayout answerLayout2;
    public TextView timeLockMsg4;
    public MenuItem menuItemThree;
    public TextView descriptionText2;
    public Button answerButtonE;
    public ImageView timeLockContentImg;
    public Button choiceButton1;
    public Button answerButtonF;
    public Button timeLockLaterButton;
    public Button choiceButton2;
    public Button answerButtonG;
    public Button timeLockBuyButton;
    public Button choiceButton3;
    public Button answerButtonH;
    public RelativeLayout buyMorePanel;
    public boolean featureEnabled;
    public Button choiceButton4;
    public Button nextSectionDoneButton;
    public ImageView buyMorePopupBg;
    public RelativeLayout introLayout;
    public Button choiceButton5;
    public Button listenAgainButton;
    public TextView buyMoreMsg1;
    public ImageView contentImage;
    public Button choiceButton6;
    public Button nextSectionButton;
    public TextView buyMoreMsg2;
    public ImageView imageView;
    public Button bottomLeftButton;
    public ImageView buyMoreContentImg;
    public RelativeLayout freeCourseLayout;
    public Button bottomMidButton;
    public Button buyMoreCloseButton;
    public ImageView tabBg;
    public Button bottomRightButton;
    public Button buyMoreButton;
    public TextView freeCourseTitle;
    public Button doneButton;
    public RelativeLayout boardLayout;
    public RelativeLayout allDoneLayout;
    public Button backButtonInstruction;
    public Button answerImageOne;
    public ImageView allDonePopupBg;
    public ImageView backIconInstruction;
    public Button answerImageTwo;
    public TextView allDoneMsg1;
    public ImageView sectionImage;
    public Button answerButton;
    public ImageView allDoneImage;
    public TextView sectionText;
    public Button nineButtonOption4;
    public Button allDoneCloseButton;
    public ImageView characterImageView;
    public Button allDoneButton;
    public Button questionPlayAudioImage;
    public RelativeLayout rootLayout;
    public ImageView playingMusicImage;
    public ImageView quesDetailBg;
    public ImageView playingMusicImage2;
    public TextView quesNoText;
    public LottieAnimationView lottieMusic;
    public LottieAnimationView listenAgainAnim;
    public LottieAnimationView correctAnim;
    public TextView sectionDescriptionText;
    public RelativeLayout feedbackLayout;
    public LottieAnimationView structureSectionAnim;
    public Button sectionStartButton;
    public TextView bottomHintText;
    public RelativeLayout downloadLayout;
    public Button choiceButtonF;
    public ImageView fullJourneyProgressImage;
    public Button choiceButtonG;
    public Button hintButton;
    public RelativeLayout quesDetailSmallLayout;
    public Button choiceButtonH;
    public RelativeLayout answerPanelOne;
    public ImageView avatarImage;
    public Button backButton;
    public ImageView deductScoreStar;
    public TextView quesNoTextSmall;
    public Button choiceButtonJ;
    public TextView celebrateMsgText;
    public Button backButton2;
    public RelativeLayout resultLayout;
    public TextView sectionSubtitleText;
    public Button choiceButton22;
    public RelativeLayout answerPanelThree;
    public Button backButton3;
    public TableRow endButtonRow;
    public ImageView backIcon;
    public ImageButton backButton4;
    public RelativeLayout panelLayout;
    public ImageView tryAgainIcon;
    public TextView questionPrompt;
    public TextView tryAgainText;
    public RelativeLayout confirmLayout;
    public ImageButton nextQuesButton;
    public ImageView main2WaveBg;
    public ImageView nextQuesIcon;
    public RelativeLayout answerPanel;
    public TextView nextQuesText;
    public AssetFileDescriptor soundAsset;
    public TextView titleText;
    public LottieAnimationView lottieResultAnim;
    public TextView correctText;
    public TextView messageText2;
    public RelativeLayout promptLayout;
    public RelativeLayout internetWarningLayout;
    public TextView headerText;
    public ImageView internetPopupBg;
    public TextView feedbackText;
    public TextView internetPopupTitle;
    public RelativeLayout answerLayout3;
    public TextView answerText;
    public TextView internetPopupMsg1;
    public TextView descriptionText;
    public TextView floatingText;
    public TextView internetPopupMsg2;
    public Button answerButton1;
    public TextView commentText;
    public Button internetPopupConfirmButton;
    public AnalyticsTracker analytics;
    public Button answerButton2;
    public RelativeLayout animatedLayout;
    public RelativeLayout timeLockLayout;
    public final ImageView[] starImages = new ImageView[5];
    public final ImageView[] smallStarImages = new ImageView[5];
    /**
     * Created in onCreate only when ExamConstants.isDownloading is true; stays null otherwise.
     */
    public ClapDetector audioHelper = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept ahead of setContentView and of every getString call below, since those resolve
        // resources against the configuration in effect when they run.
        applyLocale(ExamConstants.sectionNumber);
        setContentView(R.layout.activity_feature_g67);
        System.out.println("!!! FeatureG67 onCreate");
        System.out.println("!!! hasNotchOPPO: " + hasHeteromorphicScreen(this));

        // On screens where hasHeteromorphicScreen is true, the fullscreen flag is swapped for
        // FLAG_FORCE_NOT_FULLSCREEN, so the window does not draw over the status bar area.
        if (hasHeteromorphicScreen(this)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        // Display cutout modes exist only from API 28, hence the version check. Changes to the
        // LayoutParams take effect only once they are passed back through setAttributes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            WindowUtils.applyCutoutMode(layoutParams);
            getWindow().setAttributes(layoutParams);
        }
        setTimeLimit();

        // bottom_menu and the items m1 to m5 must exist in activity_feature_g67, as setTitle is
        // called on each lookup result without a check.
        bottomNav = findViewById(R.id.bottom_menu);
        // A null tint list lets the menu icons keep their own drawable colours instead of a single
        // tint.
        bottomNav.setItemIconTintList(null);
        menuFullJourney = bottomNav.getMenu().findItem(R.id.m1);
        menuBySection = bottomNav.getMenu().findItem(R.id.m2);
        menuItem = bottomNav.getMenu().findItem(R.id.m3);
        menuItemTwo = bottomNav.getMenu().findItem(R.id.m4);
        menuItemThree = bottomNav.getMenu().findItem(R.id.m5);

        // Titles are read from string resources at runtime, so they follow the locale applied
        // above.
        menuFullJourney.setTitle(getString(R.string.full_journey));
        menuBySection.setTitle(getString(R.string.by_section));
        menuItem.setTitle(getString(R.string.record));
        menuItemTwo.setTitle(getString(R.string.shop));
        menuItemThree.setTitle(getString(R.string.profile));

        // isTutorialShown takes precedence over isDebugMode. When neither is set, this code checks
        // no item.
        if (ExamConstants.isTutorialShown) {
            MiscUtils.setMenuItemChecked(bottomNav, R.id.m2, true);
        } else if (ExamConstants.isDebugMode) {
            MiscUtils.setMenuItemChecked(bottomNav, R.id.m1, true);
        }
        bottomNav.setOnNavigationItemSelectedListener(new CallbackHandler(21, this));

        // All question setup depends on ExamConstants.isDownloading. When it is false the activity
        // finishes at once. By then only the window flags and the bottom menu have been set up,
        // none of the view fields below are bound, and audioHelper stays null.
        if (ExamConstants.isDownloading) {
            System.out.println("!!! onCreate");
            audioHelper = new ClapDetector();
            // questionNo and answerResultStarNo are static and outlive any one instance. So the
            // star count is reset to 0 on each creation and the question number is reloaded from
            // maxScore.
            answerResultStarNo = 0;
            RelativeLayout rootView = findViewById(R.id.root);

            // lastPlayedIndex is given the same value, so both hold the same index once onCreate
            // returns.
            questionNo = ExamConstants.maxScore;
            ExamConstants.lastPlayedIndex = questionNo;
            System.out.println("!!! questionNo 00: " + questionNo);
            ExamConstants.isSoundEnabled = false;
            // sectionNumber picks the label set. 1 gives English, 2 gives Traditional, and every
            // other value, including 0 or out-of-range numbers, falls through to Simplified. The
            // same number is passed to applyLocale at the top of onCreate.
            if (ExamConstants.sectionNumber == 1) {
                ExamConstants.topicNames = ExamConstants.featureLabelsEnglish;
                ExamConstants.questionLabels = ExamConstants.descriptorLabelsEnglish;
            } else if (ExamConstants.sectionNumber == 2) {
                ExamConstants.topicNames = ExamConstants.featureLabelsTraditional;
                ExamConstants.questionLabels = ExamConstants.descriptorLabelsTraditional;
            } else {
                ExamConstants.topicNames = ExamConstants.featureLabelsSimplified;
                ExamConstants.questionLabels = ExamConstants.descriptorLabelsSimplified;
            }
            // ExamConstants.errorMessage must be non-null here, because equals is called on it.
            // Only the exact string "1" enables the feature; any other value disables it.
            if (ExamConstants.errorMessage.equals("1")) {
                featureEnabled = true;
            } else {
                featureEnabled = false;
            }

            // Each array is created at exactly the number of strings assigned to it: 25 here, then
            // 10 and 14. Adding a string means raising the size as well, or the new index throws
            // ArrayIndexOutOfBoundsException. New arrays are built on every creation, so the texts
            // follow the locale applied above.
            ExamConstants.challengeTexts = new String[25];
            ExamConstants.challengeTexts[0] = getString(R.string.feature_composer_01);
            ExamConstants.challengeTexts[1] = getString(R.string.feature_composer_02);
            ExamConstants.challengeTexts[2] = getString(R.string.feature_composer_03);
            ExamConstants.challengeTexts[3] = getString(R.string.feature_composer_04);
            ExamConstants.challengeTexts[4] = getString(R.string.feature_composer_05);
            ExamConstants.challengeTexts[5] = getString(R.string.feature_composer_06);
            ExamConstants.challengeTexts[6] = getString(R.string.feature_composer_07);
            ExamConstants.challengeTexts[7] = getString(R.string.feature_composer_08);
            ExamConstants.challengeTexts[8] = getString(R.string.feature_composer_09);
            ExamConstants.challengeTexts[9] = getString(R.string.feature_composer_10);
            ExamConstants.challengeTexts[10] = getString(R.string.feature_composer_11);
            ExamConstants.challengeTexts[11] = getString(R.string.feature_composer_12);
            ExamConstants.challengeTexts[12] = getString(R.string.feature_composer_13);
            ExamConstants.challengeTexts[13] = getString(R.string.feature_composer_14);
            ExamConstants.challengeTexts[14] = getString(R.string.feature_composer_15);
            ExamConstants.challengeTexts[15] = getString(R.string.feature_composer_16);
            ExamConstants.challengeTexts[16] = getString(R.string.feature_composer_17);
            ExamConstants.challengeTexts[17] = getString(R.string.feature_composer_18);
            ExamConstants.challengeTexts[18] = getString(R.string.feature_composer_19);
            ExamConstants.challengeTexts[19] = getString(R.string.feature_composer_20);
            ExamConstants.challengeTexts[20] = getString(R.string.feature_composer_21);
            ExamConstants.challengeTexts[21] = getString(R.string.feature_composer_22);
            ExamConstants.challengeTexts[22] = getString(R.string.feature_composer_23);
            ExamConstants.challengeTexts[23] = getString(R.string.feature_composer_24);
            ExamConstants.challengeTexts[24] = getString(R.string.feature_composer_25);

            ExamConstants.hintTexts = new String[10];
            ExamConstants.hintTexts[0] = getString(R.string.feature_texture_choice_01);
            ExamConstants.hintTexts[1] = getString(R.string.feature_texture_choice_02);
            ExamConstants.hintTexts[2] = getString(R.string.feature_texture_choice_03);
            ExamConstants.hintTexts[3] = getString(R.string.feature_texture_choice_04);
            ExamConstants.hintTexts[4] = getString(R.string.feature_texture_choice_05);
            ExamConstants.hintTexts[5] = getString(R.string.feature_texture_choice_06);
            ExamConstants.hintTexts[6] = getString(R.string.feature_texture_choice_07);
            ExamConstants.hintTexts[7] = getString(R.string.feature_texture_choice_08);
            ExamConstants.hintTexts[8] = getString(R.string.feature_texture_choice_09);
            ExamConstants.hintTexts[9] = getString(R.string.feature_texture_choice_10);

            ExamConstants.instructionTexts = new String[14];
            ExamConstants.instructionTexts[0] = getString(R.string.feature_structure_choice_01);
            ExamConstants.instructionTexts[1] = getString(R.string.feature_structure_choice_02);
            ExamConstants.instructionTexts[2] = getString(R.string.feature_structure_choice_03);
            ExamConstants.instructionTexts[3] = getString(R.string.feature_structure_choice_04);
            ExamConstants.instructionTexts[4] = getString(R.string.feature_structure_choice_05);
            ExamConstants.instructionTexts[5] = getString(R.string.feature_structure_choice_06);
            ExamConstants.instructionTexts[6] = getString(R.string.feature_structure_choice_07);
            ExamConstants.instructionTexts[7] = getString(R.string.feature_structure_choice_08);
            ExamConstants.instructionTexts[8] = getString(R.string.feature_structure_choice_09);
            ExamConstants.instructionTexts[9] = getString(R.string.feature_structure_choice_10);
            ExamConstants.instructionTexts[10] = getString(R.string.feature_structure_choice_11);
            ExamConstants.instructionTexts[11] = getString(R.string.feature_structure_choice_12);
            ExamConstants.instructionTexts[12] = getString(R.string.feature_structure_choice_13);
            ExamConstants.instructionTexts[13] = getString(R.string.feature_structure_choice_14);

            analytics = AnalyticsTracker.getInstance(this);
            // The trial start is logged only on the tutorial-shown path, the same one that checks
            // the "By Section" item (m2) above. The tracker itself is fetched either way.
            if (ExamConstants.isTutorialShown) {
                String planTitle = getPlanName();
                String fbUserType = getFbUserType();
                String questionNumberName = toGradeLabel(questionNo);
                logStartTrial(ExamConstants.gradeLevel, analytics, "Examplebook_ABRSM_14", "By Section", "Feature", planTitle, fbUserType, questionNumberName);
            }

            introLayout = findViewById(R.id.startPart);
            RelativeLayout sectionTop = findViewById(R.id.section_top);
            contentImage = findViewById(R.id.wave_bg);
            imageView = findViewById(R.id.bk_logo);
            freeCourseLayout = findViewById(R.id.free_tab);
            tabBg = findViewById(R.id.tab_bg);
            freeCourseTitle = findViewById(R.id.tab_text);
            backButtonInstruction = findViewById(R.id.back_button_instruction_page);
            backIconInstruction = findViewById(R.id.back_icon_instruction_page);
            sectionImage = findViewById(R.id.section_start_logo);
            sectionText = findViewById(R.id.section_text);
            characterImageView = findViewById(R.id.vo_on_img);
            questionPlayAudioImage = findViewById(R.id.vo_on_btn);

            rootLayout = findViewById(R.id.ques_detail);
            quesDetailBg = findViewById(R.id.ques_detail_bg);
            quesNoText = findViewById(R.id.ques_no_text);

            // Slots 0 to 4 hold star_01 to star_05 in order; both star arrays are fixed at length
            // 5.
            starImages[0] = findViewById(R.id.star_01);
            starImages[1] = findViewById(R.id.star_02);
            starImages[2] = findViewById(R.id.star_03);
            starImages[3] = findViewById(R.id.star_04);
            starImages[4] = findViewById(R.id.star_05);
            sectionDescriptionText = findViewById(R.id.section_description);
            sectionStartButton = findViewById(R.id.section_start_button);
            downloadLayout = findViewById(R.id.play_parent);
            fullJourneyProgressImage = findViewById(R.id.full_journey_progress);
            quesDetailSmallLayout = findViewById(R.id.ques_detail_small);
            avatarImage = findViewById(R.id.ques_detail_bg_small);
            quesNoTextSmall = findViewById(R.id.ques_no_text_small);
            smallStarImages[0] = findViewById(R.id.star_01_small);
            smallStarImages[1] = findViewById(R.id.star_02_small);
            smallStarImages[2] = findViewById(R.id.star_03_small);
            smallStarImages[3] = findViewById(R.id.star_04_small);
            smallStarImages[4] = findViewById(R.id.star_05_small);
            sectionSubtitleText = findViewById(R.id.section_top_small);
            backButton3 = findViewById(R.id.back_button);
            backIcon = findViewById(R.id.back_icon);
            panelLayout = findViewById(R.id.play_main_1);
            questionPrompt = findViewById(R.id.instruction);
            confirmLayout = findViewById(R.id.play_main_2);
            main2WaveBg = findViewById(R.id.main2_wave_bg);
            answerLayout3 = findViewById(R.id.qType01);
            answerLayout = findViewById(R.id.qType02);
            feedbackLayout = findViewById(R.id.qType03);
            descriptionText = findViewById(R.id.qType01Q01);
            answerButton1 = findViewById(R.id.qType01A01);
            answerButton2 = findViewById(R.id.qType01A02);
            answerButton3 = findViewById(R.id.qType01A03);
            answerButton4 = findViewById(R.id.qType01A04);
            answerButton5 = findViewById(R.id.qType01A05);
            answerButton6 = findViewById(R.id.qType01A06);
            descriptionText2 = findViewById(R.id.qType02Q01);
            choiceButton1 = findViewById(R.id.qType02A01);
            choiceButton2 = findViewById(R.id.qType02A02);
            choiceButton3 = findViewById(R.id.qType02A03);
            choiceButton4 = findViewById(R.id.qType02A04);
            choiceButton5 = findViewById(R.id.qType02A05);
            choiceButton6 = findViewById(R.id.qType02A06);
            bottomLeftButton = findViewById(R.id.qType02A07);
            bottomMidButton = findViewById(R.id.qType02A08);
            bottomRightButton = findViewById(R.id.qType02A09);
            doneButton = findViewById(R.id.done_button);
            bottomHintText = findViewById(R.id.qType03Q01);
            choiceButtonF = findViewById(R.id.qType03A01);
            choiceButtonG = findViewById(R.id.qType03A02);
            choiceButtonH = findViewById(R.id.qType03A03);
            backButton = findViewById(R.id.qType03A04);
            choiceButtonJ = findViewById(R.id.qType03A05);
            backButton2 = findViewById(R.id.qType03A06);
            choiceButton22 = findViewById(R.id.done_button_2);
            hintButton = findViewById(R.id.repeat_button);

            answerPanel = findViewById(R.id.mc_display_correct);
            titleText = findViewById(R.id.mc_correct_title);
            correctText = findViewById(R.id.mc_correct_text);
            promptLayout = findViewById(R.id.mc_display_wrong);
            headerText = findViewById(R.id.mc_display_wrong_text01);
            feedbackText = findViewById(R.id.mc_display_wrong_text02);
            answerText = findViewById(R.id.mc_display_wrong_text03);
            floatingText = findViewById(R.id.mc_display_wrong_text04);
            commentText = findViewById(R.id.mc_display_wrong_text05);
            animatedLayout = findViewById(R.id.mc_player_answer);
            answerButtonA = findViewById(R.id.ans01Play01);
            answerButtonB = findViewById(R.id.ans01Play02);
            answerButtonC = findViewById(R.id.ans01Play03);
            answerButtonD = findViewById(R.id.ans01Play04);
            answerLayout2 = findViewById(R.id.mc_correct_answer);
            answerButtonE = findViewById(R.id.ans01Corr01);
            answerButtonF = findViewById(R.id.ans01Corr02);
            answerButtonG = findViewById(R.id.ans01Corr03);
            answerButtonH = findViewById(R.id.ans01Corr04);
            boardLayout = findViewById(R.id.mc_9button_answer);
            answerImageOne = findViewById(R.id.ans01_9button);
            answerImageTwo = findViewById(R.id.ans02_9button);
            answerButton = findViewById(R.id.ans03_9button);
            nineButtonOption4 = findViewById(R.id.ans04_9button);
            nextSectionDoneButton = findViewById(R.id.show_result_btn);
            listenAgainButton = findViewById(R.id.listen_again_btn);
            nextSectionButton = findViewById(R.id.next_section_btn);
            answerPanelOne = findViewById(R.id.deduct_score_page);
            deductScoreStar = findViewById(R.id.deduct_score_star);
            celebrateMsgText = findViewById(R.id.deduct_score_text);
            resultLayout = findViewById(R.id.listen_again_parent);
            answerPanelThree = findViewById(R.id.result_parent);
            endButtonRow = findViewById(R.id.end_button_row);
            backButton4 = findViewById(R.id.try_again_btn);
            tryAgainIcon = findViewById(R.id.try_again_icon);
            tryAgainText = findViewById(R.id.try_again_btn_text);
            nextQuesButton = findViewById(R.id.next_ques_btn);
            nextQuesIcon = findViewById(R.id.next_ques_icon);
            nextQuesText = findViewById(R.id.next_ques_btn_text);
            RelativeLayout resultsLayout = findViewById(R.id.have_score);
            lottieResultAnim = findViewById(R.id.result_star);
            messageText2 = findViewById(R.id.result_score_text);

            internetWarningLayout = findViewById(R.id.internet_warning);
            internetPopupBg = findViewById(R.id.internet_popup_bg);
            internetPopupTitle = findViewById(R.id.internet_popup_title);
            internetPopupMsg1 = findViewById(R.id.internet_popup_msg_01);
            internetPopupMsg2 = findViewById(R.id.internet_popup_msg_02);
            internetPopupConfirmButton = findViewById(R.id.internet_popup_confirm_btn);
            timeLockLayout = findViewById(R.id.time_lock_parent);
            timeLockPopupBg = findViewById(R.id.time_lock_popup_bg);
            timeLockMsg1 = findViewById(R.id.timelock_msg01);
            timeLockMsg2 = findViewById(R.id.timelock_msg02);
            timeLockMsg3 = findViewById(R.id.timelock_msg03);
            timeLockMsg4 = findViewById(R.id.timelock_msg04);
            timeLockContentImg = findViewById(R.id.timelock_content_img);
            timeLockLaterButton = findViewById(R.id.timelock_later_btn);
            timeLockBuyButton = findViewById(R.id.timelock_buy_btn);
            buyMorePanel = findViewById(R.id.buy_more_parent);
            buyMorePopupBg = findViewById(R.id.buy_more_popup_bg);
            buyMoreMsg1 = findViewById(R.id.buy_more_msg01);
            buyMoreMsg2 = findViewById(R.id.buy_more_msg02);
            buyMoreContentImg = findViewById(R.id.buy_more_content_img);
            buyMoreCloseButton = findViewById(R.id.buy_more_close_btn);
            buyMoreButton = findViewById(R.id.buy_more_btn);
            allDoneLayout = findViewById(R.id.all_done_popup_box);
            // These five views are looked up inside all_done_popup_box rather than the whole
            // window, so only views under that box can match. The box itself must exist in the
            // layout, or these calls fail.
            allDonePopupBg = allDoneLayout.findViewById(R.id.all_ques_done_popup_bg);
            allDoneMsg1 = allDoneLayout.findViewById(R.id.all_ques_done_msg01);
            allDoneImage = allDoneLayout.findViewById(R.id.all_ques_done_content_img);
            allDoneCloseButton = allDoneLayout.findViewById(R.id.all_ques_done_close_btn);
            allDoneButton = allDoneLayout.findViewById(R.id.all_ques_done_btn);
            playingMusicImage = findViewById(R.id.playing_music);
            playingMusicImage2 = findViewById(R.id.playing_music_2);
            lottieMusic = findViewById(R.id.play_music_anim);
            listenAgainAnim = findViewById(R.id.listen_again_anim);
            correctAnim = findViewById(R.id.correct_anim);
            structureSectionAnim = findViewById(R.id.structure_play_section_animation);
            // Called only after every view field above has been assigned.
            layoutContentScreen();
        } else {
            finish();
        }
    }
}

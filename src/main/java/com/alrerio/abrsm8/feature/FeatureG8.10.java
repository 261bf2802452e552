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

import app.base.ScaledActivity;

import audio.ClapDetector;

import app.settings.ExamConstants;

import app.analytics.AnalyticsTracker;

import app.ui2.CallbackHandler;

import app.window.WindowUtils;

/**
 * Screen for one feature-listening question set. It receives media player prepare and completion
 * callbacks and touch events directly, so this activity must stay registered as the listener for
 * any player or view that uses them.
 */
public class FeatureG8 extends ScaledActivity implements  MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, View.OnTouchListener
{
    /**
     * Static, so the value is shared by every instance and survives this activity being recreated.
     * It is written again on each onCreate that gets past the isDownloading check.
     */
    public static int questionNo;
    /**
     * Static like questionNo. onCreate resets it to 0 whenever the screen is set up, so a new
     * instance always starts from the first clip.
     */
    public static int clipIndex;
    public BottomNavigationView bottomMenu;
    public Button questionHomeButton03;
    public TextView mcCorrectTitle;
    public LottieAnimationView resultStarAnim;
    public MenuItem fullJourneyItem;
    public Button questionHomeButton04;
    public TextView mcCorrectText;
    public TextView resultScoreText;
    public MenuItem bySectionItem;
    public Button questionHomeDoneButton;
    public RelativeLayout mcDisplayWrong;
    public RelativeLayout internetWarning;
    public MenuItem menuItem;
    public TextView mcWrongText01;
    public ImageView internetPopupBg;
    public MenuItem shopItem;
    public TextView answerTooFewWarn;
    public TextView mcWrongText02;
    public TextView internetPopupTitle;
    public MenuItem profileItem;
    public RelativeLayout questionType01;
    public TextView mcWrongText03;
    public TextView internetPopupMsg01;
    public TextView questionType01Question;
    public TextView mcWrongText04;
    public TextView internetPopupMsg02;
    public Button questionType01Answer01;
    public TextView mcWrongText05;
    public Button internetPopupConfirmButton;
    public Button questionType01Answer02;
    public RelativeLayout mcPlayerAnswer;
    public RelativeLayout timeLockParent;
    /**
     * True only when ExamConstants.errorMessage is exactly "1". Any other value, including "1"
     * with extra spaces, leaves it false.
     */
    public boolean fullJourneyFlag;
    public Button questionType01Answer03;
    public Button answer01Play01;
    public ImageView timeLockPopupBg;
    public RelativeLayout startPart;
    public Button questionType01Answer04;
    public Button answer01Play02;
    public TextView timeLockMsg01;
    public ImageView waveBg;
    public Button questionType01Answer05;
    public Button answer01Play03;
    public TextView timeLockMsg02;
    public ImageView bkLogo;
    public Button questionType01Answer06;
    public Button answer01Play04;
    public TextView timeLockMsg03;
    public RelativeLayout freeTab;
    public RelativeLayout questionType02;
    public RelativeLayout mcCorrectAnswer;
    public TextView timeLockMsg04;
    public ImageView tabBg;
    public TextView questionType02Question;
    public Button answer01Correct01;
    public ImageView timeLockContentImage;
    public TextView tabText;
    public Button questionType02Answer01;
    public Button answer01Correct02;
    public Button timeLockLaterButton;
    public Button instructionBackButton;
    public Button questionType02Answer02;
    public Button answer01Correct03;
    public Button timeLockBuyButton;
    public ImageView instructionBackIcon;
    public Button questionType02Answer03;
    public Button answer01Correct04;
    public RelativeLayout buyMoreParent;
    public ImageView sectionStartLogo;
    public Button questionType02Answer04;
    public Button showResultButton;
    public ImageView buyMorePopupBg;
    public TextView sectionText;
    public Button questionType02Answer05;
    public Button listenAgainButton;
    public TextView buyMoreMsg01;
    public ImageView voiceOnImage;
    public Button questionType02Answer06;
    public Button nextSectionButton;
    public TextView buyMoreMsg02;
    public Button voiceOnButton;
    public Button questionType02Answer07;
    public ImageView buyMoreContentImage;
    public RelativeLayout questionDetail;
    public Button questionType02Answer08;
    public Button buyMoreCloseButton;
    public ImageView questionDetailBg;
    public Button questionType02Answer09;
    public Button buyMoreButton;
    public TextView questionNoText;
    public Button doneButton;
    public RelativeLayout mcNineButtonAnswer;
    public RelativeLayout allDonePopupBox;
    public Button answer01NineButton;
    public ImageView allDonePopupBg;
    public Button answer02NineButton;
    public TextView allDoneMsg01;
    public TextView sectionDescription;
    public Button answer03NineButton;
    public ImageView allDoneContentImage;
    public Button sectionStartButton;
    public Button answer04NineButton;
    public Button allDoneCloseButton;
    public RelativeLayout playParent;
    public Button allDoneButton;
    public ImageView fullJourneyProgress;
    public RelativeLayout questionDetailSmall;
    public ImageView questionDetailBgSmall;
    public ImageView playingMusic;
    public TextView questionNoTextSmall;
    public ImageView playingMusic2;
    public boolean isPlaying;
    public LottieAnimationView playMusicAnim;
    public TextView sectionTopSmall;
    public LottieAnimationView listenAgainAnim;
    public Button backButton;
    public RelativeLayout questionType03;
    public LottieAnimationView correctAnim;
    public ImageView backIcon;
    public TextView questionType03Question;
    public LottieAnimationView structurePlayAnim;
    public RelativeLayout playMain1;
    public Button questionType03Answer01;
    public TextView instructionText;
    public Button questionType03Answer02;
    public Button repeatButton;
    public RelativeLayout playMain2;
    public Button questionType03Answer03;
    public RelativeLayout deductScorePage;
    public ImageView main2WaveBg;
    public Button questionType03Answer04;
    public ImageView deductScoreStar;
    public Button questionType03Answer05;
    public TextView deductScoreText;
    public AssetFileDescriptor assetDescriptor;
    public Button questionType03Answer06;
    public RelativeLayout listenAgainParent;
    public Button doneButton2;
    public RelativeLayout resultParent;
    public TableRow endButtonRow;
    public ImageButton tryAgainButton;
    public ImageView tryAgainIcon;
    public RelativeLayout questionHomePage;
    public TextView tryAgainButtonText;
    public TextView questionHomeTitle;
    public ImageButton nextQuestionButton;
    public Button questionHomeButton01;
    public ImageView nextQuestionIcon;
    public AnalyticsTracker tracker;
    public Button questionHomeButton02;
    public RelativeLayout mcDisplayCorrect;
    public TextView nextQuestionButtonText;
    /**
     * Five slots filled from star_01 to star_05 in onCreate. They stay null if onCreate finishes
     * early.
     */
    public final ImageView[] bigStarViews = new ImageView[5];
    /**
     * Five slots filled from star_01_small to star_05_small in onCreate, in the same order as
     * bigStarViews. Index i in both arrays refers to the same position.
     */
    public final ImageView[] choiceIcons = new ImageView[5];
    /**
     * Stays null unless onCreate passes the isDownloading check. Code that reads it must allow for
     * null after an early finish.
     */
    public ClapDetector clapDetector = null;

    /**
     * Sets up the window and bottom menu, and then builds the screen only when
     * ExamConstants.isDownloading is set. Several ExamConstants fields are overwritten here, so
     * other screens reading them will see this activity's values.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, so any resources resolved while the layout is inflated
        // already see its effect. The same sectionNumber also picks the label arrays further down.
        applyLocale(ExamConstants.sectionNumber);
        setContentView(R.layout.activity_feature_g8);

        System.out.println("!!! FeatureG8 onCreate");
        System.out.println("!!! hasNotchOPPO: " + ScaledActivity.hasHeteromorphicScreen(this));
        // On screens this check reports, the fullscreen flag is swapped for
        // FLAG_FORCE_NOT_FULLSCREEN. The content is then laid out below the status bar rather than
        // under it.
        if (ScaledActivity.hasHeteromorphicScreen(this)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        // The display cutout attribute exists only from API 28. The attributes object is written
        // back with setAttributes because changes to it have no effect on the window until then.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            WindowUtils.applyCutoutMode(lp);
            getWindow().setAttributes(lp);
        }
        ScaledActivity.setTimeLimit();

        bottomMenu = findViewById(R.id.bottom_menu);
        // A null tint list makes the menu icons draw in their own colours instead of being
        // recoloured by the selection state.
        bottomMenu.setItemIconTintList(null);
        fullJourneyItem = bottomMenu.getMenu().findItem(R.id.m1);
        bySectionItem = bottomMenu.getMenu().findItem(R.id.m2);
        menuItem = bottomMenu.getMenu().findItem(R.id.m3);
        shopItem = bottomMenu.getMenu().findItem(R.id.m4);
        profileItem = bottomMenu.getMenu().findItem(R.id.m5);
        // Titles are set in code from string resources after the locale has been applied, so they
        // follow the chosen language rather than whatever the menu resource declares.
        fullJourneyItem.setTitle(getString(R.string.full_journey));
        bySectionItem.setTitle(getString(R.string.by_section));
        menuItem.setTitle(getString(R.string.record));
        shopItem.setTitle(getString(R.string.shop));
        profileItem.setTitle(getString(R.string.profile));
        // When tutorial and debug flags are both false, no item is explicitly checked here. The
        // menu keeps whatever state it already had.
        if (ExamConstants.isTutorialShown)
            MiscUtils.setMenuItemChecked(bottomMenu, R.id.m2, true);
        else if (ExamConstants.isDebugMode)
            MiscUtils.setMenuItemChecked(bottomMenu, R.id.m1, true);
        bottomMenu.setOnNavigationItemSelectedListener(new CallbackHandler(22, this));

        // Everything below, including every view field, is set up only on this path. Otherwise the
        // activity finishes at once and its fields keep their defaults.
        if (ExamConstants.isDownloading) {
            System.out.println("!!! onCreate");

            clapDetector = new ClapDetector();
            clipIndex = 0;

            RelativeLayout rootLayout = findViewById(R.id.root);
            // Chained assignment, so questionNo and ExamConstants.lastPlayedIndex both take the
            // value of ExamConstants.maxScore. This must run before toGradeLabel(questionNo) is
            // used for logging below.
            ExamConstants.lastPlayedIndex = questionNo = ExamConstants.maxScore;
            System.out.println("!!! questionNo 00: " + questionNo);
            ExamConstants.isSoundEnabled = false;

            // Section 1 selects the English labels and section 2 the Traditional ones. Any other
            // value, including 0 or a number above 2, falls through to the Simplified labels.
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

            // ExamConstants.errorMessage must be non-null here, because calling equals on a null
            // reference throws.
            fullJourneyFlag = ExamConstants.errorMessage.equals("1");

            // A fresh array replaces the shared static on every setup. Index i holds
            // feature_composer_(i+1), so index 0 is feature_composer_01 and index 24 is
            // feature_composer_25. Adding a string means growing the array size as well. getString
            // and getResources().getString return the same text.
            ExamConstants.challengeTexts = new String[25];

            ExamConstants.challengeTexts[0] = getString(R.string.feature_composer_01);
            ExamConstants.challengeTexts[1] = getString(R.string.feature_composer_02);
            ExamConstants.challengeTexts[2] = getResources().getString(R.string.feature_composer_03);
            ExamConstants.challengeTexts[3] = getResources().getString(R.string.feature_composer_04);
            ExamConstants.challengeTexts[4] = getResources().getString(R.string.feature_composer_05);
            ExamConstants.challengeTexts[5] = getResources().getString(R.string.feature_composer_06);
            ExamConstants.challengeTexts[6] = getResources().getString(R.string.feature_composer_07);
            ExamConstants.challengeTexts[7] = getResources().getString(R.string.feature_composer_08);
            ExamConstants.challengeTexts[8] = getResources().getString(R.string.feature_composer_09);
            ExamConstants.challengeTexts[9] = getResources().getString(R.string.feature_composer_10);
            ExamConstants.challengeTexts[10] = getResources().getString(R.string.feature_composer_11);
            ExamConstants.challengeTexts[11] = getResources().getString(R.string.feature_composer_12);
            ExamConstants.challengeTexts[12] = getResources().getString(R.string.feature_composer_13);
            ExamConstants.challengeTexts[13] = getResources().getString(R.string.feature_composer_14);
            ExamConstants.challengeTexts[14] = getResources().getString(R.string.feature_composer_15);
            ExamConstants.challengeTexts[15] = getResources().getString(R.string.feature_composer_16);
            ExamConstants.challengeTexts[16] = getString(R.string.feature_composer_17);
            ExamConstants.challengeTexts[17] = getString(R.string.feature_composer_18);
            ExamConstants.challengeTexts[18] = getResources().getString(R.string.feature_composer_19);
            ExamConstants.challengeTexts[19] = getResources().getString(R.string.feature_composer_20);
            ExamConstants.challengeTexts[20] = getString(R.string.feature_composer_21);
            ExamConstants.challengeTexts[21] = getString(R.string.feature_composer_22);
            ExamConstants.challengeTexts[22] = getResources().getString(R.string.feature_composer_23);
            ExamConstants.challengeTexts[23] = getResources().getString(R.string.feature_composer_24);
            ExamConstants.challengeTexts[24] = getResources().getString(R.string.feature_composer_25);

            // Ten entries, with index i holding feature_texture_choice_(i+1). The array size must
            // match the number of assignments, or the extra slots stay null.
            ExamConstants.hintTexts = new String[10];
            ExamConstants.hintTexts[0] = getResources().getString(R.string.feature_texture_choice_01);
            ExamConstants.hintTexts[1] = getResources().getString(R.string.feature_texture_choice_02);
            ExamConstants.hintTexts[2] = getResources().getString(R.string.feature_texture_choice_03);
            ExamConstants.hintTexts[3] = getResources().getString(R.string.feature_texture_choice_04);
            ExamConstants.hintTexts[4] = getResources().getString(R.string.feature_texture_choice_05);
            ExamConstants.hintTexts[5] = getResources().getString(R.string.feature_texture_choice_06);
            ExamConstants.hintTexts[6] = getResources().getString(R.string.feature_texture_choice_07);
            ExamConstants.hintTexts[7] = getResources().getString(R.string.feature_texture_choice_08);
            ExamConstants.hintTexts[8] = getResources().getString(R.string.feature_texture_choice_09);
            ExamConstants.hintTexts[9] = getResources().getString(R.string.feature_texture_choice_10);

            // Fourteen entries, with index i holding feature_structure_choice_(i+1). As with the
            // other arrays, the size and the assignments must change together.
            ExamConstants.instructionTexts = new String[14];
            ExamConstants.instructionTexts[0] = getResources().getString(R.string.feature_structure_choice_01);
            ExamConstants.instructionTexts[1] = getResources().getString(R.string.feature_structure_choice_02);
            ExamConstants.instructionTexts[2] = getResources().getString(R.string.feature_structure_choice_03);
            ExamConstants.instructionTexts[3] = getResources().getString(R.string.feature_structure_choice_04);
            ExamConstants.instructionTexts[4] = getResources().getString(R.string.feature_structure_choice_05);
            ExamConstants.instructionTexts[5] = getResources().getString(R.string.feature_structure_choice_06);
            ExamConstants.instructionTexts[6] = getResources().getString(R.string.feature_structure_choice_07);
            ExamConstants.instructionTexts[7] = getResources().getString(R.string.feature_structure_choice_08);
            ExamConstants.instructionTexts[8] = getResources().getString(R.string.feature_structure_choice_09);
            ExamConstants.instructionTexts[9] = getResources().getString(R.string.feature_structure_choice_10);
            ExamConstants.instructionTexts[10] = getResources().getString(R.string.feature_structure_choice_11);
            ExamConstants.instructionTexts[11] = getResources().getString(R.string.feature_structure_choice_12);
            ExamConstants.instructionTexts[12] = getResources().getString(R.string.feature_structure_choice_13);
            ExamConstants.instructionTexts[13] = getResources().getString(R.string.feature_structure_choice_14);

            tracker = AnalyticsTracker.getInstance(this);
            // The start event is logged only when the tutorial flag is set, which is the same case
            // in which the By Section menu item was checked above. It uses the questionNo set
            // earlier in this method.
            if (ExamConstants.isTutorialShown)
                logStartTrial(ExamConstants.gradeLevel, tracker, "Aurabook_ABRSM_14", "By Section", "Feature", getPlanName(), getFbUserType(), ScaledActivity.toGradeLabel(questionNo));

            startPart = findViewById(R.id.startPart);
            RelativeLayout sectionTop = findViewById(R.id.section_top);
            waveBg = findViewById(R.id.wave_bg);
            bkLogo = findViewById(R.id.bk_logo);
            freeTab = findViewById(R.id.free_tab);
            tabBg = findViewById(R.id.tab_bg);
            tabText = findViewById(R.id.tab_text);
            instructionBackButton = findViewById(R.id.back_button_instruction_page);
            instructionBackIcon = findViewById(R.id.back_icon_instruction_page);
            sectionStartLogo = findViewById(R.id.section_start_logo);
            sectionText = findViewById(R.id.section_text);
            voiceOnImage = findViewById(R.id.vo_on_img);
            voiceOnButton = findViewById(R.id.vo_on_btn);
            questionDetail = findViewById(R.id.ques_detail);
            questionDetailBg = findViewById(R.id.ques_detail_bg);
            questionNoText = findViewById(R.id.ques_no_text);
            // Order matters: star_01 goes to index 0 and star_05 to index 4. Code indexing this
            // array by position relies on that order.
            bigStarViews[0] = findViewById(R.id.star_01);
            bigStarViews[1] = findViewById(R.id.star_02);
            bigStarViews[2] = findViewById(R.id.star_03);
            bigStarViews[3] = findViewById(R.id.star_04);
            bigStarViews[4] = findViewById(R.id.star_05);
            sectionDescription = findViewById(R.id.section_description);
            sectionStartButton = findViewById(R.id.section_start_button);
            playParent = findViewById(R.id.play_parent);
            fullJourneyProgress = findViewById(R.id.full_journey_progress);
            questionDetailSmall = findViewById(R.id.ques_detail_small);
            questionDetailBgSmall = findViewById(R.id.ques_detail_bg_small);
            questionNoTextSmall = findViewById(R.id.ques_no_text_small);
            // Filled in the same order as bigStarViews, so both arrays can be indexed with the
            // same number.
            choiceIcons[0] = findViewById(R.id.star_01_small);
            choiceIcons[1] = findViewById(R.id.star_02_small);
            choiceIcons[2] = findViewById(R.id.star_03_small);
            choiceIcons[3] = findViewById(R.id.star_04_small);
            choiceIcons[4] = findViewById(R.id.star_05_small);
            sectionTopSmall = findViewById(R.id.section_top_small);
            backButton = findViewById(R.id.back_button);
            backIcon = findViewById(R.id.back_icon);
            playMain1 = findViewById(R.id.play_main_1);
            instructionText = findViewById(R.id.instruction);
            playMain2 = findViewById(R.id.play_main_2);
            main2WaveBg = findViewById(R.id.main2_wave_bg);
            questionHomePage = findViewById(R.id.question_home_page);
            questionHomeTitle = findViewById(R.id.question_home_title);
            questionHomeButton01 = findViewById(R.id.question_home_button01);
            questionHomeButton02 = findViewById(R.id.question_home_button02);
            questionHomeButton03 = findViewById(R.id.question_home_button03);
            questionHomeButton04 = findViewById(R.id.question_home_button04);
            questionHomeDoneButton = findViewById(R.id.question_home_done_button);
            answerTooFewWarn = findViewById(R.id.answer_too_few_warn);
            questionType01 = findViewById(R.id.qType01);
            questionType02 = findViewById(R.id.qType02);
            questionType03 = findViewById(R.id.qType03);
            questionType01Question = findViewById(R.id.qType01Q01);
            questionType01Answer01 = findViewById(R.id.qType01A01);
            questionType01Answer02 = findViewById(R.id.qType01A02);
            questionType01Answer03 = findViewById(R.id.qType01A03);
            questionType01Answer04 = findViewById(R.id.qType01A04);
            questionType01Answer05 = findViewById(R.id.qType01A05);
            questionType01Answer06 = findViewById(R.id.qType01A06);
            questionType02Question = findViewById(R.id.qType02Q01);
            questionType02Answer01 = findViewById(R.id.qType02A01);
            questionType02Answer02 = findViewById(R.id.qType02A02);
            questionType02Answer03 = findViewById(R.id.qType02A03);
            questionType02Answer04 = findViewById(R.id.qType02A04);
            questionType02Answer05 = findViewById(R.id.qType02A05);
            questionType02Answer06 = findViewById(R.id.qType02A06);
            questionType02Answer07 = findViewById(R.id.qType02A07);
            questionType02Answer08 = findViewById(R.id.qType02A08);
            questionType02Answer09 = findViewById(R.id.qType02A09);
            doneButton = findViewById(R.id.done_button);
            questionType03Question = findViewById(R.id.qType03Q01);
            questionType03Answer01 = findViewById(R.id.qType03A01);
            questionType03Answer02 = findViewById(R.id.qType03A02);
            questionType03Answer03 = findViewById(R.id.qType03A03);
            questionType03Answer04 = findViewById(R.id.qType03A04);
            questionType03Answer05 = findViewById(R.id.qType03A05);
            questionType03Answer06 = findViewById(R.id.qType03A06);
            doneButton2 = findViewById(R.id.done_button_2);
            repeatButton = findViewById(R.id.repeat_button);
            mcDisplayCorrect = findViewById(R.id.mc_display_correct);
            mcCorrectTitle = findViewById(R.id.mc_correct_title);
            mcCorrectText = findViewById(R.id.mc_correct_text);
            mcDisplayWrong = findViewById(R.id.mc_display_wrong);
            mcWrongText01 = findViewById(R.id.mc_display_wrong_text01);
            mcWrongText02 = findViewById(R.id.mc_display_wrong_text02);
            mcWrongText03 = findViewById(R.id.mc_display_wrong_text03);
            mcWrongText04 = findViewById(R.id.mc_display_wrong_text04);
            mcWrongText05 = findViewById(R.id.mc_display_wrong_text05);
            mcPlayerAnswer = findViewById(R.id.mc_player_answer);
            answer01Play01 = findViewById(R.id.ans01Play01);
            answer01Play02 = findViewById(R.id.ans01Play02);
            answer01Play03 = findViewById(R.id.ans01Play03);
            answer01Play04 = findViewById(R.id.ans01Play04);
            mcCorrectAnswer = findViewById(R.id.mc_correct_answer);
            answer01Correct01 = findViewById(R.id.ans01Corr01);
            answer01Correct02 = findViewById(R.id.ans01Corr02);
            answer01Correct03 = findViewById(R.id.ans01Corr03);
            answer01Correct04 = findViewById(R.id.ans01Corr04);
            mcNineButtonAnswer = findViewById(R.id.mc_9button_answer);
            answer01NineButton = findViewById(R.id.ans01_9button);
            answer02NineButton = findViewById(R.id.ans02_9button);
            answer03NineButton = findViewById(R.id.ans03_9button);
            answer04NineButton = findViewById(R.id.ans04_9button);
            showResultButton = findViewById(R.id.show_result_btn);
            listenAgainButton = findViewById(R.id.listen_again_btn);
            nextSectionButton = findViewById(R.id.next_section_btn);
            deductScorePage = findViewById(R.id.deduct_score_page);
            deductScoreStar = findViewById(R.id.deduct_score_star);
            deductScoreText = findViewById(R.id.deduct_score_text);
            listenAgainParent = findViewById(R.id.listen_again_parent);
            resultParent = findViewById(R.id.result_parent);
            endButtonRow = findViewById(R.id.end_button_row);
            tryAgainButton = findViewById(R.id.try_again_btn);
            tryAgainIcon = findViewById(R.id.try_again_icon);
            tryAgainButtonText = findViewById(R.id.try_again_btn_text);
            nextQuestionButton = findViewById(R.id.next_ques_btn);
            nextQuestionIcon = findViewById(R.id.next_ques_icon);
            nextQuestionButtonText = findViewById(R.id.next_ques_btn_text);
            RelativeLayout haveScore = findViewById(R.id.have_score);
            resultStarAnim = findViewById(R.id.result_star);
            resultScoreText = findViewById(R.id.result_score_text);
            internetWarning = findViewById(R.id.internet_warning);
            internetPopupBg = findViewById(R.id.internet_popup_bg);
            internetPopupTitle = findViewById(R.id.internet_popup_title);
            internetPopupMsg01 = findViewById(R.id.internet_popup_msg_01);
            internetPopupMsg02 = findViewById(R.id.internet_popup_msg_02);
            internetPopupConfirmButton = findViewById(R.id.internet_popup_confirm_btn);
            timeLockParent = findViewById(R.id.time_lock_parent);
            timeLockPopupBg = findViewById(R.id.time_lock_popup_bg);
            timeLockMsg01 = findViewById(R.id.timelock_msg01);
            timeLockMsg02 = findViewById(R.id.timelock_msg02);
            timeLockMsg03 = findViewById(R.id.timelock_msg03);
            timeLockMsg04 = findViewById(R.id.timelock_msg04);
            timeLockContentImage = findViewById(R.id.timelock_content_img);
            timeLockLaterButton = findViewById(R.id.timelock_later_btn);
            timeLockBuyButton = findViewById(R.id.timelock_buy_btn);
            buyMoreParent = findViewById(R.id.buy_more_parent);
            buyMorePopupBg = findViewById(R.id.buy_more_popup_bg);
            buyMoreMsg01 = findViewById(R.id.buy_more_msg01);
            buyMoreMsg02 = findViewById(R.id.buy_more_msg02);
            buyMoreContentImage = findViewById(R.id.buy_more_content_img);
            buyMoreCloseButton = findViewById(R.id.buy_more_close_btn);
            buyMoreButton = findViewById(R.id.buy_more_btn);
            allDonePopupBox = findViewById(R.id.all_done_popup_box);
            // The "all done" popup views are looked up inside their own box
            allDonePopupBg = allDonePopupBox.findViewById(R.id.all_ques_done_popup_bg);
            allDoneMsg01 = allDonePopupBox.findViewById(R.id.all_ques_done_msg01);
            allDoneContentImage = allDonePopupBox.findViewById(R.id.all_ques_done_content_img);
            allDoneCloseButton = allDonePopupBox.findViewById(R.id.all_ques_done_close_btn);
            allDoneButton = allDonePopupBox.findViewById(R.id.all_ques_done_btn);
            playingMusic = findViewById(R.id.playing_music);
            playingMusic2 = findViewById(R.id.playing_music_2);
            playMusicAnim = findViewById(R.id.play_music_anim);
            listenAgainAnim = findViewById(R.id.listen_again_anim);
            correctAnim = findViewById(R.id.correct_anim);
            structurePlayAnim = findViewById(R.id.structure_play_section_animation);

            // Runs last, after every view field has been looked up. Moving it earlier would leave
            // the later fields still null when it runs.
            layoutContentPosition();
        } else {
            // Without the isDownloading flag the screen closes immediately. clapDetector, tracker
            // and all view fields stay null, and the static label arrays keep their previous
            // contents.
            finish();
        }
    }
}

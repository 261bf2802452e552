package com.alrerio.abrsm8.clap;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import app.ui2.CallbackHandler;
import display.WindowUtils;
import logging.LogUtils;

import analytics.AnalyticsTracker;

/**
 * Clap section screen. It sets up its views, lookup tables and layout values only when
 * ExamConstants.isDownloading is true, and it receives MediaPlayer prepared and completion
 * callbacks.
 */
public class ClapG67 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    /**
     * These statics are written in onCreate and shared by every instance. They stay set after the
     * activity finishes and keep the values from the last setup.
     */
    public static int arrowOffsetX_sf_new;
    public static int responsePad;
    public static int horizGap;
    public static int verticalGap;
    public static int indicatorSpace;
    public static int currentScore;
    public static int timeDeductionTier2;
    public static int timeStarPenalty;
    public static int clapDelay;
    public static int timeDeductionTier1;
    public static int clapTimeout;
    public static int pillR;
    public static int stepWidth;
    public static int tileH;
    public static int timeResetPenalty;
    public static int topLiftC;
    public static int closePad;
    public static int overlapRH;
    public static int overlapLH;
    public static int flatOffsetY;
    public static int resetTime;
    public static int flatOffsetX;
    public static int noteStepX;
    public static int arrowOffsetX;
    public static int barLineY2;
    public static int barLineY2_new;
    public static int xFactor_new;
    public static int malta;
    public static int questionIndex;
    public static int topLiftC_sf;
    public static RelativeLayout scoreContainer;
    public static int overlapRH_sf;
    public static int overlapLH_sf;
    public static int flatOffsetY_sf;
    public static int flatOffsetX_sf;
    public static int noteStepX_sf;
    public static int arrowOffsetX_sf;
    public static int barLineY2_sf;
    public static int barLineY2_sf_new;
    public static final int[] rhythmValues;
    public static final int[][] heightTable;
    public static final int[] answerOrder;
    public static final int[][][] beatSlotTable;
    public BottomNavigationView bottomNav;
    public RelativeLayout wrongAnsDisplay;
    public ImageView allDoneContentImg;
    public MenuItem fullJourneyItem;
    public Button wrongAnsBtn;
    public Button replayButton;
    public MenuItem bySectionItem;
    public RelativeLayout correctAnsDisplay;
    public Button allBoughtOtherGradeButton;
    public MenuItem menuItem;
    public Button correctAnsBtn;
    public MenuItem shopItem;
    public MenuItem profileItem;
    public ImageView allBoughtImage;
    public RelativeLayout contentLayout;
    public LottieAnimationView musicAnimation;
    public long journeyStartTime;
    public TextView deductScoreReasonText;
    public LottieAnimationView correctAnim;
    public int pendingAction;
    public TextView hintText;
    public Button skipButton;
    public int noteAdded0;
    public RelativeLayout startPart;
    public Button cantHearAgainBtn;
    public int noteAdded1;
    public ImageView headerImage;
    public Button cantHearResultBtn;
    public int noteAdded2;
    public ImageView backgroundImage;
    public Drawable exit;
    public Button actionButton;
    public int noteAdded3;
    public RelativeLayout descriptionLayout;
    public RelativeLayout deductPanel;
    public int noteAdded4;
    public ImageView freeCourseBadge;
    public ImageView deductScoreStar;
    public int noteAdded5;
    public TextView freeCourseText;
    public TextView deductScoreText;
    public int noteAdded6;
    public Button backButtonInstruction;
    public RelativeLayout resultParent;
    public int noteAdded7;
    public ImageView backIconInstruction;
    public TableRow endButtonRow;
    public int noteAdded8;
    public ImageView sectionStartLogo;
    public Button nextSectionBtn;
    public int noteAdded9;
    public TextView sectionText;
    public ImageButton nextButton2;
    public int noteAdded10;
    public ImageView clapIconT;
    public ImageView tryAgainIcon;
    public int noteAdded11;
    public RelativeLayout quesDetail;
    public TextView tryAgainBtnText;
    public int hasNoteColumn0;
    public int noteAdded12;
    public ImageView countBanner;
    public ImageButton nextQuesBtn;
    public int hasNoteColumn1;
    public int noteAdded13;
    public TextView quesNoText;
    public ImageView nextQuesIcon;
    public int hasNoteColumn2;
    public int noteAdded14;
    public TextView nextQuesBtnText;
    public int hasNoteColumn3;
    public int noteAdded15;
    public RelativeLayout haveScore;
    public int hasNoteColumn4;
    public int noteAdded16;
    public TextView descriptionText;
    public LottieAnimationView starAnimation;
    public int hasNoteColumn5;
    public int noteAdded17;
    public Button sectionStartBtn;
    public TextView scoreText;
    public int hasNoteColumn6;
    public int noteAdded18;
    public RelativeLayout hintLayout;
    public RelativeLayout feedbackLayout;
    public int hasNoteColumn7;
    public int noteAdded19;
    public ImageView fullJourneyProgress;
    public ImageView feedbackImage2;
    public int hasNoteColumn8;
    public RelativeLayout quesDetailSmall;
    public TextView countdownText;
    public int hasNoteColumn9;
    public ImageView quesDetailBgSmall;
    public TextView feedbackTextB;
    public int hasNoteColumn10;
    public TextView quesNoTextSmall;
    public TextView feedbackTextC;
    public Button feedbackButton;
    public int hasNoteColumn11;
    public TextView sectionSubtitleText;
    public RelativeLayout answerLayoutH1;
    public int hasNoteColumn12;
    public Button backButton;
    public ImageView slotI1;
    public int hasNoteColumn13;
    public ImageView backIcon;
    public TextView scoreTextOne;
    public int hasNoteColumn14;
    public RelativeLayout clapProgressPanel;
    public TextView hintText2;
    public int hasNoteColumn15;
    public TextView titleText;
    public TextView hintText3;
    public int hasNoteColumn16;
    public RelativeLayout answerLayoutA;
    public TextView messageView;
    public ImageView overlayImage;
    public int hasNoteColumn17;
    public ImageView lockedImage;
    public ImageView iconImage;
    public int hasNoteColumn18;
    public RelativeLayout answerLayoutB;
    public Button popupLaterButton;
    public TextView answerHintText;
    public Button timelockBuyBtn;
    public Button ans24Btn;
    public RelativeLayout allDoneLayout;
    public Button ans34Btn;
    public ImageView buyMoreBackground;
    public Button ans44Btn;
    public TextView buyMoreMsg1;
    public int clapIndex;
    public Button ans68Btn;
    public TextView buyMoreMessageText;
    public Button answerFiveButton;
    public ImageView barIcon;
    public RelativeLayout answerLayoutC;
    public Button buyMoreCloseBtn;
    public TextView mcCorrectText;
    public Button buyMoreBtn;
    public RelativeLayout answerLayoutD;
    public RelativeLayout allBoughtLayout;
    public TextView mcWrongText1;
    public ImageView allDoneBackground;
    public AnalyticsTracker dataHelper;
    public TextView mcWrongText2;
    public TextView allDoneMessageText;
    public ImageView statusImage;
    /**
     * Five star views of each size, filled at indices 0 to 4 in onCreate.
     */
    public final ImageView[] bigStarImages = new ImageView[5];
    public final ImageView[] smallStarImages = new ImageView[5];
    public ClapDetector audioRecorder = null;
    /**
     * Stays -1 until onCreate reads the stored value for the current question.
     */
    public int currentIndex = -1;
    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, which is
     * the main thread.
     */
    public final Handler handler = new Handler();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView and before the menu titles are read with getString below.
        applyLocale(ExamConstants.sectionNumber);

        setContentView(R.layout.activity_clap_start);

        System.out.println("!!! hasNotchOPPO: " + ScaledActivity.hasHeteromorphicScreen(this));

        // On screens this check reports, fullscreen is cleared and not-fullscreen is forced, so
        // the window is kept out of fullscreen mode.
        if (ScaledActivity.hasHeteromorphicScreen(this)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }

        // The window attributes are copied, edited and written back. Changes to the copy take no
        // effect until setAttributes is called. This block only runs on Android P and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            WindowUtils.applyNotchAttributes(lp);
            getWindow().setAttributes(lp);
        }

        bottomNav = findViewById(R.id.bottom_menu);
        // A null tint list keeps each menu icon's own colours instead of tinting them.
        bottomNav.setItemIconTintList(null);
        fullJourneyItem = bottomNav.getMenu().findItem(R.id.m1);
        bySectionItem = bottomNav.getMenu().findItem(R.id.m2);
        menuItem = bottomNav.getMenu().findItem(R.id.m3);
        shopItem = bottomNav.getMenu().findItem(R.id.m4);
        profileItem = bottomNav.getMenu().findItem(R.id.m5);

        fullJourneyItem.setTitle(getString(R.string.full_journey));
        bySectionItem.setTitle(getString(R.string.by_section));
        menuItem.setTitle(getString(R.string.record));
        shopItem.setTitle(getString(R.string.shop));
        profileItem.setTitle(getString(R.string.profile));

        // isTutorialShown takes priority and checks By Section. The debug flag only picks Full
        // Journey when isTutorialShown is false. With both false, no item is checked here.
        if (ExamConstants.isTutorialShown) {
            MiscUtils.setMenuItemChecked(bottomNav, R.id.m2, true);
        } else if (ExamConstants.isDebugMode) {
            MiscUtils.setMenuItemChecked(bottomNav, R.id.m1, true);
        }

        bottomNav.setOnNavigationItemSelectedListener(new CallbackHandler(17, this));
        ScaledActivity.setTimeLimit();

        // Everything below only runs when ExamConstants.isDownloading is true. Otherwise the
        // activity finishes at once, so no views are looked up and none of the static layout
        // values are assigned.
        if (ExamConstants.isDownloading) {
            System.out.println("!!! onCreate");
            audioRecorder = new ClapDetector();

            scoreContainer = findViewById(R.id.root);

            // Chained assignment: questionIndex and ExamConstants.lastPlayedIndex both take
            // ExamConstants.maxScore. It must be at least 1 and no more than skipFlags.length,
            // because the next lines index skipFlags at questionIndex - 1. A value of 0 throws
            // ArrayIndexOutOfBoundsException.
            ExamConstants.lastPlayedIndex = questionIndex = ExamConstants.maxScore;
            LogUtils.appendAndPrint(new StringBuilder("!!! questionNo 00: "), questionIndex, System.out);
            // The sound flag is cleared each time this screen is set up.
            ExamConstants.isSoundEnabled = false;
            // Replaces the -1 default with the stored value for this question. The default only
            // survives when the activity finishes without setting up.
            currentIndex = ExamConstants.skipFlags[questionIndex - 1];
            LogUtils.appendAndPrint(new StringBuilder("!!! oldScore: "), currentIndex, System.out);
            // currentScore is static, so it would otherwise carry over from a previous visit to
            // this screen. It is reset on every setup.
            currentScore = 0;

            // tracker and dataHelper hold the same instance.
            AnalyticsTracker tracker = dataHelper = AnalyticsTracker.getInstance(this);
            // The trial start is logged only when isTutorialShown is true, with the grade label
            // derived from questionIndex.
            if (ExamConstants.isTutorialShown) {
                String planName = ScaledActivity.getPlanName();
                String userType = ScaledActivity.getFbUserType();
                String gradeLabel = ScaledActivity.toGradeLabel(questionIndex);
                ScaledActivity.logStartTrial(ExamConstants.gradeLevel, tracker, "Aurabook_ABRSM_14", "By Section", "Clap", planName, userType, gradeLabel);
            }

            startPart = findViewById(R.id.startPart);
            RelativeLayout root = findViewById(R.id.section_top);
            headerImage = findViewById(R.id.wave_bg);
            backgroundImage = findViewById(R.id.bk_logo);
            descriptionLayout = findViewById(R.id.free_tab);
            freeCourseBadge = findViewById(R.id.tab_bg);
            freeCourseText = findViewById(R.id.tab_text);
            backButtonInstruction = findViewById(R.id.back_button_instruction_page);
            backIconInstruction = findViewById(R.id.back_icon_instruction_page);

            sectionStartLogo = findViewById(R.id.section_start_logo);
            sectionText = findViewById(R.id.section_text);
            clapIconT = findViewById(R.id.vo_on_img);
            quesDetail = findViewById(R.id.ques_detail);
            countBanner = findViewById(R.id.ques_detail_bg);
            quesNoText = findViewById(R.id.ques_no_text);
            bigStarImages[0] = findViewById(R.id.star_01);
            bigStarImages[1] = findViewById(R.id.star_02);
            bigStarImages[2] = findViewById(R.id.star_03);
            bigStarImages[3] = findViewById(R.id.star_04);
            bigStarImages[4] = findViewById(R.id.star_05);
            descriptionText = findViewById(R.id.section_description);
            sectionStartBtn = findViewById(R.id.section_start_button);
            hintLayout = findViewById(R.id.play_parent);
            fullJourneyProgress = findViewById(R.id.full_journey_progress);

            quesDetailSmall = findViewById(R.id.ques_detail_small);
            quesDetailBgSmall = findViewById(R.id.ques_detail_bg_small);
            quesNoTextSmall = findViewById(R.id.ques_no_text_small);
            smallStarImages[0] = findViewById(R.id.star_01_small);
            smallStarImages[1] = findViewById(R.id.star_02_small);
            smallStarImages[2] = findViewById(R.id.star_03_small);
            smallStarImages[3] = findViewById(R.id.star_04_small);
            smallStarImages[4] = findViewById(R.id.star_05_small);
            sectionSubtitleText = findViewById(R.id.section_top_small);
            backButton = findViewById(R.id.back_button);
            backIcon = findViewById(R.id.back_icon);

            clapProgressPanel = findViewById(R.id.play_main_1);
            titleText = findViewById(R.id.instruction);
            answerLayoutA = findViewById(R.id.play_main_2);
            RelativeLayout layout = findViewById(R.id.main2_top);
            lockedImage = findViewById(R.id.main2_wave_bg);
            answerLayoutB = findViewById(R.id.play_main_mc);
            answerHintText = findViewById(R.id.clap_ques_title);
            ans24Btn = findViewById(R.id.ans_2_4);
            ans34Btn = findViewById(R.id.ans_3_4);
            ans44Btn = findViewById(R.id.ans_4_4);
            ans68Btn = findViewById(R.id.ans_6_8);
            answerFiveButton = findViewById(R.id.repeat_button);

            answerLayoutC = findViewById(R.id.mc_correct);
            mcCorrectText = findViewById(R.id.mc_correct_text);

            answerLayoutD = findViewById(R.id.mc_wrong);
            mcWrongText1 = findViewById(R.id.mc_wrong_text_01);
            mcWrongText2 = findViewById(R.id.mc_wrong_text_02);

            wrongAnsDisplay = findViewById(R.id.wrong_ans_display);
            wrongAnsBtn = findViewById(R.id.wrong_ans);

            correctAnsDisplay = findViewById(R.id.correct_ans_display);
            correctAnsBtn = findViewById(R.id.correct_ans);

            contentLayout = findViewById(R.id.not_clap_parent);
            deductScoreReasonText = findViewById(R.id.not_clap_text_01);
            hintText = findViewById(R.id.not_clap_text_02);
            cantHearAgainBtn = findViewById(R.id.cant_hear_again_btn);
            cantHearResultBtn = findViewById(R.id.cant_hear_result_btn);

            deductPanel = (RelativeLayout) findViewById(R.id.deduct_score_page);
            deductScoreStar = findViewById(R.id.deduct_score_star);
            deductScoreText = findViewById(R.id.deduct_score_text);

            resultParent = findViewById(R.id.result_parent);
            endButtonRow = findViewById(R.id.end_button_row);
            nextSectionBtn = findViewById(R.id.next_section_btn);
            nextButton2 = findViewById(R.id.try_again_btn);
            tryAgainIcon = findViewById(R.id.try_again_icon);
            tryAgainBtnText = findViewById(R.id.try_again_btn_text);

            nextQuesBtn = findViewById(R.id.next_ques_btn);
            nextQuesIcon = findViewById(R.id.next_ques_icon);
            nextQuesBtnText = findViewById(R.id.next_ques_btn_text);
            haveScore = findViewById(R.id.have_score);
            starAnimation = findViewById(R.id.result_star);
            scoreText = findViewById(R.id.result_score_text);
            feedbackLayout = findViewById(R.id.internet_warning);
            feedbackImage2 = findViewById(R.id.internet_popup_bg);
            countdownText = findViewById(R.id.internet_popup_title);
            feedbackTextB = findViewById(R.id.internet_popup_msg_01);
            feedbackTextC = findViewById(R.id.internet_popup_msg_02);
            feedbackButton = findViewById(R.id.internet_popup_confirm_btn);

            answerLayoutH1 = findViewById(R.id.time_lock_parent);
            slotI1 = findViewById(R.id.time_lock_popup_bg);
            scoreTextOne = findViewById(R.id.timelock_msg01);
            hintText2 = findViewById(R.id.timelock_msg02);
            hintText3 = findViewById(R.id.timelock_msg03);
            messageView = findViewById(R.id.timelock_msg04);
            iconImage = findViewById(R.id.timelock_content_img);
            popupLaterButton = findViewById(R.id.timelock_later_btn);
            timelockBuyBtn = findViewById(R.id.timelock_buy_btn);

            allDoneLayout = findViewById(R.id.buy_more_parent);
            buyMoreBackground = findViewById(R.id.buy_more_popup_bg);
            buyMoreMsg1 = findViewById(R.id.buy_more_msg01);
            buyMoreMessageText = findViewById(R.id.buy_more_msg02);
            barIcon = findViewById(R.id.buy_more_content_img);
            buyMoreCloseBtn = findViewById(R.id.buy_more_close_btn);
            buyMoreBtn = findViewById(R.id.buy_more_btn);

            allBoughtLayout = findViewById(R.id.all_done_popup_box);
            // These lookups search only inside allBoughtLayout, so ids that also appear elsewhere
            // in the layout resolve to the views in this box.
            allDoneBackground = allBoughtLayout.findViewById(R.id.all_ques_done_popup_bg);
            allDoneMessageText = allBoughtLayout.findViewById(R.id.all_ques_done_msg01);
            allDoneContentImg = allBoughtLayout.findViewById(R.id.all_ques_done_content_img);
            replayButton = allBoughtLayout.findViewById(R.id.all_ques_done_close_btn);
            allBoughtOtherGradeButton = allBoughtLayout.findViewById(R.id.all_ques_done_btn);

            allBoughtImage = findViewById(R.id.playing_music);
            musicAnimation = findViewById(R.id.play_music_anim);
            correctAnim = findViewById(R.id.correct_anim);
            skipButton = findViewById(R.id.skip_button);

            // Runs after every view lookup above, so all of these fields are already set when it
            // starts.
            setupContentLayout();

            // Entries 0 to 24 are written, so answerOrder needs at least 25 slots. After the three
            // leading zeros, each value appears twice in a row: indices 3 and 4 are both 15, and 5
            // and 6 are both 2.
            answerOrder[0] = 0;
            answerOrder[1] = 0;
            answerOrder[2] = 0;
            answerOrder[3] = 15;
            answerOrder[4] = 15;
            answerOrder[5] = 2;
            answerOrder[6] = 2;
            answerOrder[7] = 13;
            answerOrder[8] = 13;
            answerOrder[9] = 4;
            answerOrder[10] = 4;
            answerOrder[11] = 11;
            answerOrder[12] = 11;
            answerOrder[13] = 6;
            answerOrder[14] = 6;
            answerOrder[15] = 1;
            answerOrder[16] = 1;
            answerOrder[17] = 14;
            answerOrder[18] = 14;
            answerOrder[19] = 3;
            answerOrder[20] = 3;
            answerOrder[21] = 12;
            answerOrder[22] = 12;
            answerOrder[23] = 5;
            answerOrder[24] = 5;

            // The first table fills rows 0 to 5 and the second fills rows 0 to 4, two entries
            // each. Each row therefore needs at least two slots. The last row of the first table
            // holds the same value, 4, in both entries.
            int[][] firstSlots = beatSlotTable[0];
            firstSlots[0][0] = 6;
            firstSlots[0][1] = 5;
            firstSlots[1][0] = 1;
            firstSlots[1][1] = 0;
            firstSlots[2][0] = 8;
            firstSlots[2][1] = 7;
            firstSlots[3][0] = 3;
            firstSlots[3][1] = 2;
            firstSlots[4][0] = 10;
            firstSlots[4][1] = 9;
            firstSlots[5][0] = 4;
            firstSlots[5][1] = 4;

            int[][] secondSlots = beatSlotTable[1];
            secondSlots[0][0] = 10;
            secondSlots[0][1] = 11;
            secondSlots[1][0] = 3;
            secondSlots[1][1] = 4;
            secondSlots[2][0] = 8;
            secondSlots[2][1] = 9;
            secondSlots[3][0] = 1;
            secondSlots[3][1] = 2;
            secondSlots[4][0] = 6;
            secondSlots[4][1] = 7;

            // Only indices 41 to 67 of each row are written, so every row of heightTable needs at
            // least 68 entries. The values fall from 10 to -5 as the index rises. The two rows
            // differ in where each step falls: index 42 is 10 in the first row and 9 in the
            // second.
            int[] firstHeights = heightTable[0];
            firstHeights[41] = 10;
            firstHeights[42] = 10;
            firstHeights[43] = 9;
            firstHeights[44] = 9;
            firstHeights[45] = 8;
            firstHeights[46] = 8;
            firstHeights[47] = 7;
            firstHeights[48] = 6;
            firstHeights[49] = 6;
            firstHeights[50] = 5;
            firstHeights[51] = 5;
            firstHeights[52] = 4;
            firstHeights[53] = 3;
            firstHeights[54] = 3;
            firstHeights[55] = 2;
            firstHeights[56] = 2;
            firstHeights[57] = 1;
            firstHeights[58] = 1;
            firstHeights[59] = 0;
            firstHeights[60] = -1;
            firstHeights[61] = -1;
            firstHeights[62] = -2;
            firstHeights[63] = -2;
            firstHeights[64] = -3;
            firstHeights[65] = -4;
            firstHeights[66] = -4;
            firstHeights[67] = -5;

            int[] secondHeights = heightTable[1];
            secondHeights[41] = 10;
            secondHeights[42] = 9;
            secondHeights[43] = 9;
            secondHeights[44] = 8;
            secondHeights[45] = 8;
            secondHeights[46] = 7;
            secondHeights[47] = 7;
            secondHeights[48] = 6;
            secondHeights[49] = 5;
            secondHeights[50] = 5;
            secondHeights[51] = 4;
            secondHeights[52] = 4;
            secondHeights[53] = 3;
            secondHeights[54] = 2;
            secondHeights[55] = 2;
            secondHeights[56] = 1;
            secondHeights[57] = 1;
            secondHeights[58] = 0;
            secondHeights[59] = 0;
            secondHeights[60] = -1;
            secondHeights[61] = -2;
            secondHeights[62] = -2;
            secondHeights[63] = -3;
            secondHeights[64] = -3;
            secondHeights[65] = -4;
            secondHeights[66] = -5;
            secondHeights[67] = -5;

            horizGap = 70;
            verticalGap = 10;
            indicatorSpace = 20;
            timeDeductionTier2 = 5;
            timeStarPenalty = 130000;
            clapDelay = 40000;
            timeDeductionTier1 = 10000;
            clapTimeout = 45000;
            pillR = 40;
            closePad = 155;
            // Offset scaled by the screen's height-to-width ratio
            int topOffset = (int) (ScaledActivity.screenHeight * 287.0 / ScaledActivity.screenWidth);
            stepWidth = topOffset + 217;
            tileH = topOffset + 62;
            System.out.println("!!! Width = " + ScaledActivity.screenWidth + "Height = " + ScaledActivity.screenHeight);
            timeResetPenalty = 14;
            topLiftC = 680;
            overlapRH = 12;
            overlapLH = 75;
            flatOffsetY = 14;
            resetTime = 60;
            flatOffsetX = -85;
            noteStepX = -10;
            arrowOffsetX = 50;
            barLineY2 = 15;
            barLineY2_new = 30;
            xFactor_new = -1;
            malta = -4;
            topLiftC_sf = 160;
            overlapRH_sf = -85;
            overlapLH_sf = -10;
            flatOffsetY_sf = 50;
            flatOffsetX_sf = 20;
            noteStepX_sf = -20;
            arrowOffsetX_sf = -10;
            barLineY2_sf = 30;
            barLineY2_sf_new = 110;
            arrowOffsetX_sf_new = 25;
            responsePad = 3;

            // Every column flag and added-note counter starts at 0 each time the screen is set up.
            hasNoteColumn0 = 0;
            hasNoteColumn1 = 0;
            hasNoteColumn2 = 0;
            hasNoteColumn3 = 0;
            hasNoteColumn4 = 0;
            hasNoteColumn5 = 0;
            hasNoteColumn6 = 0;
            hasNoteColumn7 = 0;
            hasNoteColumn8 = 0;
            hasNoteColumn9 = 0;
            hasNoteColumn10 = 0;
            hasNoteColumn11 = 0;
            hasNoteColumn12 = 0;
            hasNoteColumn13 = 0;
            hasNoteColumn14 = 0;
            hasNoteColumn15 = 0;
            hasNoteColumn16 = 0;
            hasNoteColumn17 = 0;
            hasNoteColumn18 = 0;
            hasNoteColumn19 = 0;
            noteAdded0 = 0;
            noteAdded1 = 0;
            noteAdded2 = 0;
            noteAdded3 = 0;
            noteAdded4 = 0;
            noteAdded5 = 0;
            noteAdded6 = 0;
            noteAdded7 = 0;
            noteAdded8 = 0;
            noteAdded9 = 0;
            noteAdded10 = 0;
            noteAdded11 = 0;
            noteAdded12 = 0;
            noteAdded13 = 0;
            noteAdded14 = 0;
            noteAdded15 = 0;
            noteAdded16 = 0;
            noteAdded17 = 0;
            noteAdded18 = 0;
            noteAdded19 = 0;

            // Looked up last and hidden, so this button never shows on this screen unless
            // something later makes it visible.
            actionButton = findViewById(R.id.fullBtn);
            actionButton.setVisibility(View.GONE);
        } else {
            finish();
        }
    }
}

package com.alrerio.abrsm8.clap;
import android.graphics.drawable.Drawable;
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

import analytics.AnalyticsTracker;
import audio.AudioRecorder;
import app.base.ScaledActivity;
import app.ui2.CallbackHandler;
import app.settings.ExamConstants;
import app.ui.MiscUtils;
import util.WindowUtils;

import java.io.PrintStream;

/**
 * Clapping-section screen. Only creation is shown here. The static layout values and tables below
 * are shared by every instance and are rewritten each time onCreate runs with
 * ExamConstants.isDownloading set.
 */
public class ClapG45 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    public static int pageTopMargin;
    public static int ballY;
    public static int maxMissedNotes;
    public static int speedRange;
    public static int hitWindowMs;
    public static int missWindowMs;
    public static int deductCount;
    public static int maxWrongAttempts;
    public static int fullJourneyThresholdA;
    public static int extraPenalty;
    public static int endPenalty;
    public static int fullJourneyThresholdD;
    public static int errorThreshold;
    public static int sheetHeight;
    public static int staffTop;
    public static int lineSpacing;
    public static int panelWidth;
    public static int lineHeight;
    public static int smallStarSizeDp;
    public static int baseX;
    public static int barlineOffset;
    public static int leftX;
    public static int smallLeftShiftDp;
    public static int markOffsetY;
    public static int buttonTopMargin;
    public static int buttonGapDp;
    public static int accidentalOffsetX;
    public static int baseOffset;
    public static int restOffsetY;
    public static int questionNo;
    public static int resultPopupWidthDp;
    /**
     * Static, so it keeps pointing at the root view of the most recently created instance.
     */
    public static RelativeLayout rootLayout;
    public static int resultLeftShiftDp;
    public static int barOffsetY;
    public static int barOffsetX;
    public static int ledgerSpacing;
    public static int offsetX;
    public static int offsetY;
    public static int resultTextHeightDp;
    /**
     * These final arrays are fixed references, but onCreate writes their contents. Every instance
     * therefore sees the last values written.
     */
    public static final int[] noteToCompareList;
    public static final int[][] markerOffsets;
    public static final int[] barDurations;
    public static final int[][][] beamTable;
    public BottomNavigationView bottomNav;
    public RelativeLayout wrongAnsDisplay;
    public ImageView allQuesDoneContentImg;
    public MenuItem fullJourneyItem;
    public Button wrongAnsButton;
    public Button allQuesDoneCloseBtn;
    public MenuItem bySectionItem;
    public RelativeLayout correctAnsDisplay;
    public Button allQuesDoneBtn;
    public MenuItem recordItem;
    public Button correctAnsButton;
    public MenuItem shopItem;
    public MenuItem profileItem;
    public ImageView playingMusic;
    public RelativeLayout deductLayout;
    public LottieAnimationView musicAnimation;
    public long journeyElapsed;
    public TextView deductText;
    public LottieAnimationView correctAnim;
    public int attemptCount;
    public TextView notClapText02;
    public Button skipButton;
    public int noteSlot0Shown;
    public RelativeLayout container;
    public Button cantHearAgainBtn;
    public int noteSlot1Shown;
    public ImageView waveBg;
    public Button cantHearResultBtn;
    public int noteSlot2Shown;
    public ImageView bkLogo;
    public Drawable iconDrawable;
    public Button actionButton;
    public int noteSlot3Shown;
    public RelativeLayout freeTab;
    public RelativeLayout deductLayout2;
    public int noteSlot4Shown;
    public ImageView tabBg;
    public ImageView deductScoreStar;
    public int noteSlot5Shown;
    public TextView tabText;
    public TextView deductReasonText;
    public int noteSlot6Shown;
    public Button backButtonInstructionPage;
    public RelativeLayout resultLayout;
    public int noteSlot7Shown;
    public ImageView backIconInstructionPage;
    public TableRow endButtonRow;
    public int noteSlot8Shown;
    public ImageView sectionStartLogo;
    public Button nextSectionBtn;
    public int noteSlot9Shown;
    public TextView sectionText;
    public ImageButton backButton;
    public int noteSlot10Shown;
    public ImageView clefImage;
    public ImageView tryAgainIcon;
    public int noteSlot11Shown;
    public RelativeLayout quesDetail;
    public TextView tryAgainBtnText;
    public int hasNoteDrawn0;
    public int noteSlot12Shown;
    public ImageView quesDetailBg;
    public ImageButton nextButton;
    public int hasNoteDrawn1;
    public int noteSlot13Shown;
    public TextView quesNoText;
    public ImageView feedbackImage;
    public int hasNoteDrawn2;
    public int noteSlot14Shown;
    public TextView feedbackText;
    public int hasNoteDrawn3;
    public int noteSlot15Shown;
    public RelativeLayout haveScore;
    public int hasNoteDrawn4;
    public int noteSlot16Shown;
    public TextView descriptionText;
    public LottieAnimationView resultAnimation;
    public int hasNoteDrawn5;
    public int noteSlot17Shown;
    public Button sectionStartButton;
    public TextView resultScoreText;
    public int hasNoteDrawn6;
    public int noteSlot18Shown;
    public RelativeLayout playLayout;
    public RelativeLayout internetWarning;
    public int hasNoteDrawn7;
    public int noteSlot19Shown;
    public ImageView fullJourneyProgress;
    public ImageView internetPopupBg;
    public int hasNoteDrawn8;
    public RelativeLayout quesDetailSmall;
    public TextView titleText;
    public int hasNoteDrawn9;
    public ImageView quesDetailBgSmall;
    public TextView descriptionText2;
    public int hasNoteDrawn10;
    public TextView quesNoTextSmall;
    public TextView internetPopupMsg02;
    public int hasNoteDrawn11;
    public Button continueButton;
    public int hasNoteDrawn12;
    public TextView sectionTopSmall;
    public RelativeLayout timeLockLayout;
    public int hasNoteDrawn13;
    public Button backButton2;
    public ImageView timeLockPopupBg;
    public ImageView hintImage;
    public int hasNoteDrawn14;
    public ImageView backIcon;
    public TextView label1Text;
    public int hasNoteDrawn15;
    public RelativeLayout clapLayout;
    public TextView hintText;
    public int hasNoteDrawn16;
    public TextView instruction;
    public TextView label3Text;
    public int hasNoteDrawn17;
    public RelativeLayout clapLayout2;
    public TextView statusText;
    public ImageView markerImage;
    public int hasNoteDrawn18;
    public MediaPlayer mediaPlayer;
    public ImageView main2WaveBg;
    public ImageView timelockContentImg;
    public int hasNoteDrawn19;
    public RelativeLayout playMainMc;
    public Button timelockLaterBtn;
    public TextView clapQuesTitle;
    public Button timelockBuyBtn;
    public Button ans24Button;
    public RelativeLayout buyMoreLayout;
    public Button ans34Button;
    public ImageView buyMorePopupBg;
    public Button ans44Button;
    public TextView buyMoreMsg01;
    public int playState;
    public Button ans68Button;
    public TextView buyMoreMsg02;
    public Button repeatButton;
    public ImageView buyMoreContentImg;
    public RelativeLayout mcCorrect;
    public Button buyMoreCloseBtn;
    public TextView mcCorrectText;
    public Button buyMoreBtn;
    public RelativeLayout mcWrong;
    public RelativeLayout allDoneLayout;
    public TextView mcWrongText01;
    public ImageView allQuesDonePopupBg;
    public AnalyticsTracker dataStore;
    public TextView mcWrongText02;
    public TextView allQuesDoneMsg01;
    public ImageView noteImage;
    /**
     * Five big and five small star slots. They are filled by index 0..4 in onCreate, so the
     * layouts must provide all five ids of each kind.
     */
    public final ImageView[] starViews = new ImageView[5];
    public final ImageView[] starViewsSmall = new ImageView[5];
    /**
     * Stays null unless onCreate takes the isDownloading branch.
     */
    public AudioRecorder audioRecorder = null;
    /**
     * -1 means no earlier result was read. It stays -1 when neither isTutorialShown nor
     * isDebugMode is set.
     */
    public int lastNoteIndex = -1;

    @Override
    public final void onCreate(Bundle savedInstanceStated) {
        super.onCreate(savedInstanceStated);
        // Runs before setContentView, so the screen configuration for the current section is in
        // place before the layout is inflated.
        configureScreen(ExamConstants.sectionNumber);
        setContentView(R.layout.activity_clap_start);
        PrintStream out = System.out;
        out.println("!!! hasNotchOPPO: " + hasHeteromorphicScreen(this));
        // The check runs twice, once for the log and once here; both calls take the same activity.
        if (hasHeteromorphicScreen(this)) {
            //Content under notch
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Clearing full screen alone does not keep content out of the notch. The forced
            // not-full-screen flag is added as well.
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        // Display cutouts are handled from API 28 (P). The attributes are a copy that only takes
        // effect once written back with setAttributes.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attrs = this.getWindow().getAttributes();
            WindowUtils.applyCutoutMode(attrs);
            this.getWindow().setAttributes(attrs);
        }
        //load bottom navigation bar
        bottomNav = findViewById(R.id.bottom_menu);
        // A null tint list keeps each menu icon in its own colours instead of the navigation
        // view's tint.
        bottomNav.setItemIconTintList(null);
        fullJourneyItem = bottomNav.getMenu().findItem(R.id.m1);//Full Journey
        bySectionItem = bottomNav.getMenu().findItem(R.id.m2);//By Section
        recordItem = bottomNav.getMenu().findItem(R.id.m3);//Record
        shopItem = bottomNav.getMenu().findItem(R.id.m4);//Shop
        profileItem = bottomNav.getMenu().findItem(R.id.m5);//Profile
        fullJourneyItem.setTitle(getString(R.string.full_journey));
        bySectionItem.setTitle(getString(R.string.by_section));
        recordItem.setTitle(getString(R.string.record));
        shopItem.setTitle(getString(R.string.shop));
        profileItem.setTitle(getString(R.string.profile));
        // By Section mode checks m2 and debug mode checks m1. When neither flag is set, no item is
        // checked here.
        if (ExamConstants.isTutorialShown) {
            MiscUtils.setMenuItemChecked(bottomNav,R.id.m2,true);
        } else if (ExamConstants.isDebugMode) {
            MiscUtils.setMenuItemChecked(bottomNav,R.id.m1,true);
        }
        bottomNav.setOnNavigationItemSelectedListener(new CallbackHandler(16, this));
        setTimeLimit();

        // Without this flag nothing below is bound or filled. The activity just finishes, and the
        // static tables keep whatever an earlier creation left in them.
        if (ExamConstants.isDownloading) {
            out.println("!!! onCreate");
            audioRecorder = new AudioRecorder();
            rootLayout = findViewById(R.id.root);
            // questionNo and ExamConstants.lastPlayedIndex both take maxScore. It is 1-based: the
            // lookups below read index questionNo-1, so maxScore must be at least 1 and no larger
            // than the array length.
            ExamConstants.lastPlayedIndex = questionNo = ExamConstants.maxScore;
            out.println("!!! questionNo 00: " + questionNo);
            ExamConstants.isSoundEnabled = false;
            // Read from wrongFlags in By Section mode and from rowHeights in debug mode.
            int lastPlayed;
            if (ExamConstants.isTutorialShown) {
                lastPlayed = ExamConstants.wrongFlags[questionNo-1] ;
                lastNoteIndex = lastPlayed;
            } else if(ExamConstants.isDebugMode) {
                lastPlayed = ExamConstants.rowHeights[questionNo-1];
                lastNoteIndex = lastPlayed;
            }
            out.println("!!! oldScore: " + lastNoteIndex);
            // Reset on every creation because the field is static and would otherwise carry over
            // from the previous question.
            deductCount = 0;

            dataStore = AnalyticsTracker.getInstance(this);
            // The trial start is logged only in By Section mode, with questionNo turned into a
            // grade label.
            if (ExamConstants.isTutorialShown) {
                String timePlanName = ScaledActivity.getPlanName();
                String userType = ScaledActivity.getFbUserType();
                String section = ScaledActivity.toGradeLabel(questionNo);
                String screenType = "By Section";
                logStartTrial(ExamConstants.gradeLevel, dataStore,
                        "Aurabook_ABRSM_14", screenType, "Clap", timePlanName, userType,section);
            }

            container = findViewById(R.id.startPart);
            RelativeLayout top = findViewById(R.id.section_top);
            waveBg = findViewById(R.id.wave_bg);
            bkLogo = findViewById(R.id.bk_logo);
            freeTab = findViewById(R.id.free_tab);
            tabBg = findViewById(R.id.tab_bg);
            tabText = findViewById(R.id.tab_text);
            backButtonInstructionPage = findViewById(R.id.back_button_instruction_page);
            backIconInstructionPage = findViewById(R.id.back_icon_instruction_page);
            sectionStartLogo = findViewById(R.id.section_start_logo);
            sectionText = findViewById(R.id.section_text);
            clefImage = findViewById(R.id.vo_on_img);
            quesDetail = findViewById(R.id.ques_detail);
            quesDetailBg = findViewById(R.id.ques_detail_bg);
            quesNoText = findViewById(R.id.ques_no_text);
            starViews[0] = findViewById(R.id.star_01);
            starViews[1] = findViewById(R.id.star_02);
            starViews[2] = findViewById(R.id.star_03);
            starViews[3] = findViewById(R.id.star_04);
            starViews[4] = findViewById(R.id.star_05);
            descriptionText = findViewById(R.id.section_description);
            sectionStartButton = findViewById(R.id.section_start_button);
            playLayout = findViewById(R.id.play_parent);
            fullJourneyProgress = findViewById(R.id.full_journey_progress);
            quesDetailSmall = findViewById(R.id.ques_detail_small);
            quesDetailBgSmall = findViewById(R.id.ques_detail_bg_small);
            quesNoTextSmall = findViewById(R.id.ques_no_text_small);
            starViewsSmall[0] = findViewById(R.id.star_01_small);
            starViewsSmall[1] = findViewById(R.id.star_02_small);
            starViewsSmall[2] = findViewById(R.id.star_03_small);
            starViewsSmall[3] = findViewById(R.id.star_04_small);
            starViewsSmall[4] = findViewById(R.id.star_05_small);
            sectionTopSmall = findViewById(R.id.section_top_small);
            backButton2 = findViewById(R.id.back_button);
            backIcon = findViewById(R.id.back_icon);
            clapLayout = findViewById(R.id.play_main_1);
            instruction = findViewById(R.id.instruction);
            clapLayout2 = findViewById(R.id.play_main_2);

            RelativeLayout main2Top = findViewById(R.id.main2_top);
            main2WaveBg = findViewById(R.id.main2_wave_bg);

            playMainMc = findViewById(R.id.play_main_mc);
            clapQuesTitle = findViewById(R.id.clap_ques_title);
            ans24Button = findViewById(R.id.ans_2_4);
            ans34Button = findViewById(R.id.ans_3_4);
            ans44Button = findViewById(R.id.ans_4_4);
            ans68Button = findViewById(R.id.ans_6_8);
            repeatButton = findViewById(R.id.repeat_button);
            mcCorrect = findViewById(R.id.mc_correct);
            mcCorrectText = findViewById(R.id.mc_correct_text);
            mcWrong = findViewById(R.id.mc_wrong);
            mcWrongText01 = findViewById(R.id.mc_wrong_text_01);
            mcWrongText02 = findViewById(R.id.mc_wrong_text_02);
            wrongAnsDisplay = findViewById(R.id.wrong_ans_display);
            wrongAnsButton = findViewById(R.id.wrong_ans);
            correctAnsDisplay = findViewById(R.id.correct_ans_display);
            correctAnsButton = findViewById(R.id.correct_ans);

            deductLayout = findViewById(R.id.not_clap_parent);
            deductText = findViewById(R.id.not_clap_text_01);
            notClapText02 = findViewById(R.id.not_clap_text_02);
            cantHearAgainBtn = findViewById(R.id.cant_hear_again_btn);
            cantHearResultBtn = findViewById(R.id.cant_hear_result_btn);

            deductLayout2 = findViewById(R.id.deduct_score_page);
            deductScoreStar = findViewById(R.id.deduct_score_star);
            deductReasonText = findViewById(R.id.deduct_score_text);

            resultLayout = findViewById(R.id.result_parent);
            endButtonRow = findViewById(R.id.end_button_row);
            nextSectionBtn = findViewById(R.id.next_section_btn);
            backButton = findViewById(R.id.try_again_btn);
            tryAgainIcon = findViewById(R.id.try_again_icon);
            tryAgainBtnText = findViewById(R.id.try_again_btn_text);
            nextButton = findViewById(R.id.next_ques_btn);
            feedbackImage = findViewById(R.id.next_ques_icon);
            feedbackText = findViewById(R.id.next_ques_btn_text);
            haveScore = findViewById(R.id.have_score);
            resultAnimation = findViewById(R.id.result_star);
            resultScoreText = findViewById(R.id.result_score_text);
            internetWarning = findViewById(R.id.internet_warning);
            internetPopupBg = findViewById(R.id.internet_popup_bg);
            titleText = findViewById(R.id.internet_popup_title);
            descriptionText2 = findViewById(R.id.internet_popup_msg_01);
            internetPopupMsg02 = findViewById(R.id.internet_popup_msg_02);
            continueButton = findViewById(R.id.internet_popup_confirm_btn);
            timeLockLayout = findViewById(R.id.time_lock_parent);
            timeLockPopupBg = findViewById(R.id.time_lock_popup_bg);
            label1Text = findViewById(R.id.timelock_msg01);
            hintText = findViewById(R.id.timelock_msg02);
            label3Text = findViewById(R.id.timelock_msg03);
            statusText = findViewById(R.id.timelock_msg04);
            timelockContentImg = findViewById(R.id.timelock_content_img);
            timelockLaterBtn = findViewById(R.id.timelock_later_btn);
            timelockBuyBtn = findViewById(R.id.timelock_buy_btn);

            buyMoreLayout = findViewById(R.id.buy_more_parent);
            buyMorePopupBg = findViewById(R.id.buy_more_popup_bg);
            this.buyMoreMsg01 = findViewById(R.id.buy_more_msg01);
            buyMoreMsg02 = findViewById(R.id.buy_more_msg02);
            buyMoreContentImg = findViewById(R.id.buy_more_content_img);
            buyMoreCloseBtn = findViewById(R.id.buy_more_close_btn);
            buyMoreBtn = findViewById(R.id.buy_more_btn);
            allDoneLayout = findViewById(R.id.all_done_popup_box);
            // These children are looked up inside the all-done box, so their ids only need to
            // exist in that subtree.
            allQuesDonePopupBg = allDoneLayout.findViewById(R.id.all_ques_done_popup_bg);
            allQuesDoneMsg01 = allDoneLayout.findViewById(R.id.all_ques_done_msg01);
            allQuesDoneContentImg = allDoneLayout.findViewById(R.id.all_ques_done_content_img);
            allQuesDoneCloseBtn = allDoneLayout.findViewById(R.id.all_ques_done_close_btn);
            allQuesDoneBtn = allDoneLayout.findViewById(R.id.all_ques_done_btn);
            playingMusic = findViewById(R.id.playing_music);
            musicAnimation = findViewById(R.id.play_music_anim);
            correctAnim = findViewById(R.id.correct_anim);
            skipButton = (Button) findViewById(R.id.skip_button);

            // Runs before the tables and sizes below are assigned in this call.
            this.setupOverlays();

            // Filled in pairs: from index 3 on, each odd index gets a new value and the next even
            // index copies it. Indices 0..2 are all 0. Changing an odd entry also means changing
            // the even one after it, and the array needs at least 25 slots. Every value fits in
            // four bits (0..15), as the binary comments show.
            barDurations[0] = 0; // 0b000

            barDurations[1] = barDurations[0];
            barDurations[2] = barDurations[0];
            barDurations[3] = 15;//0b001111 15

            barDurations[4] = barDurations[3];
            barDurations[5] = 2;//0b000010 2

            barDurations[6] = barDurations[5];
            barDurations[7] = 13;//0b001101 13

            barDurations[8] = barDurations[7];
            barDurations[9] = 4;//0b000100 4

            barDurations[10] = barDurations[9];
            barDurations[11] = 11;//0b001011 11

            barDurations[12] = barDurations[11];
            barDurations[13] = 6;//0b000110 6

            barDurations[14] = barDurations[13];
            barDurations[15] = 1;//0b000001 1

            barDurations[16] = barDurations[15];
            barDurations[17] = 14;//0b001110 14

            barDurations[18] = barDurations[17];
            barDurations[19] = 3;//0b000011 3

            barDurations[20] = barDurations[19];
            barDurations[21] = 12;//0b001100 12

            barDurations[22] = barDurations[21];
            barDurations[23] = 5;//0b000101 5

            barDurations[24] = barDurations[23];

            // Table 0 has six rows and table 1 has five, each holding two values. In table 0 the
            // second value is one below the first, e.g. 6 and 5, except row 5 (4 and 4). In table
            // 1 it is one above, e.g. 10 and 11.
            beamTable[0][0][0] = 6; beamTable[0][0][1] = 5;
            beamTable[0][1][0] = 1; beamTable[0][1][1] = 0;
            beamTable[0][2][0] = 8; beamTable[0][2][1] = 7;
            beamTable[0][3][0] = 3; beamTable[0][3][1] = 2;
            beamTable[0][4][0] = 10; beamTable[0][4][1] = 9;
            beamTable[0][5][0] = 4; beamTable[0][5][1] = 4;

            beamTable[1][0][0] = 10; beamTable[1][0][1] = 11;
            beamTable[1][1][0] = 3; beamTable[1][1][1] = 4;
            beamTable[1][2][0] = 8; beamTable[1][2][1] = 9;
            beamTable[1][3][0] = 1; beamTable[1][3][1] = 2;
            beamTable[1][4][0] = 6; beamTable[1][4][1] = 7;

            // Only indices 41..67 of both rows are set, 27 entries each; other indices keep their
            // earlier contents. Row 1 is either equal to row 0 or one lower. Both fall from 10 at
            // index 41 to -5 at index 67 and reach 0 at 59.
            markerOffsets[0][41] = 10; markerOffsets[1][41] = 10;
            markerOffsets[0][42] = 10; markerOffsets[1][42] = 9;
            markerOffsets[0][43] = 9;  markerOffsets[1][43] = 9;
            markerOffsets[0][44] = 9;  markerOffsets[1][44] = 8;
            markerOffsets[0][45] = 8;  markerOffsets[1][45] = 8;
            markerOffsets[0][46] = 8;  markerOffsets[1][46] = 7;
            markerOffsets[0][47] = 7;  markerOffsets[1][47] = 7;
            markerOffsets[0][48] = 6;  markerOffsets[1][48] = 6;
            markerOffsets[0][49] = 6;  markerOffsets[1][49] = 5;
            markerOffsets[0][50] = 5;  markerOffsets[1][50] = 5;
            markerOffsets[0][51] = 5;  markerOffsets[1][51] = 4;
            markerOffsets[0][52] = 4;  markerOffsets[1][52] = 4;
            markerOffsets[0][53] = 3;  markerOffsets[1][53] = 3;
            markerOffsets[0][54] = 3;  markerOffsets[1][54] = 2;
            markerOffsets[0][55] = 2;  markerOffsets[1][55] = 2;
            markerOffsets[0][56] = 2;  markerOffsets[1][56] = 1;
            markerOffsets[0][57] = 1;  markerOffsets[1][57] = 1;
            markerOffsets[0][58] = 1;  markerOffsets[1][58] = 0;
            markerOffsets[0][59] = 0;  markerOffsets[1][59] = 0;
            markerOffsets[0][60] = -1; markerOffsets[1][60] = -1;
            markerOffsets[0][61] = -1; markerOffsets[1][61] = -2;
            markerOffsets[0][62] = -2; markerOffsets[1][62] = -2;
            markerOffsets[0][63] = -2; markerOffsets[1][63] = -3;
            markerOffsets[0][64] = -3; markerOffsets[1][64] = -3;
            markerOffsets[0][65] = -4; markerOffsets[1][65] = -4;
            markerOffsets[0][66] = -4; markerOffsets[1][66] = -5;
            markerOffsets[0][67] = -5; markerOffsets[1][67] = -5;

            // Fixed for every device, unlike the height values below that depend on the screen
            // shape.
            speedRange = 70;
            hitWindowMs = 10;
            missWindowMs = 20;
            maxWrongAttempts = 5;

            // Thresholds and penalties for full-journey scoring. They are assigned here only, so
            // they hold 0 until an instance has gone through this branch.
            fullJourneyThresholdA = 130000;
            extraPenalty = 40000;
            endPenalty = 10000;
            fullJourneyThresholdD = 45000;

            errorThreshold = 40;

            lineHeight = 155;
            // extra height in proportion to the screen's aspect ratio
            int extraHeight = (int) (ScaledActivity.deviceHeight * 287.0 / ScaledActivity.deviceWidth);
            // With the example above, sheetHeight is 838 and staffTop is 683. Both add the same
            // extraHeight, so sheetHeight stays 155 above staffTop on every screen.
            sheetHeight = extraHeight + 217;
            staffTop = extraHeight + 62;
            out.println("!!! Width = "+ ScaledActivity.deviceWidth+"Height = "+ ScaledActivity.deviceHeight);
            lineSpacing = 14;
            panelWidth = 680;

            smallStarSizeDp = 12;
            baseX = 75;
            barlineOffset = 14;
            leftX = 60;
            smallLeftShiftDp = -85;
            markOffsetY = -10;
            buttonTopMargin = 50;
            buttonGapDp = 15;
            accidentalOffsetX = 30;
            baseOffset = -1;
            restOffsetY = -4;

            resultPopupWidthDp = 160;

            resultLeftShiftDp = -85;

            barOffsetY = -10;
            barOffsetX = 50;
            ledgerSpacing = 20;
            offsetX = -20;
            offsetY = -10;
            resultTextHeightDp = 30;
            pageTopMargin = 110;
            ballY = 25;
            maxMissedNotes = 3;

            // All twenty drawn flags start at 0 for each new screen. The drawing code can treat a
            // nonzero value as already drawn for this question.
            hasNoteDrawn0 = 0;
            hasNoteDrawn1 = 0;
            hasNoteDrawn2 = 0;
            hasNoteDrawn3 = 0;
            hasNoteDrawn4 = 0;
            hasNoteDrawn5 = 0;
            hasNoteDrawn6 = 0;
            hasNoteDrawn7 = 0;
            hasNoteDrawn8 = 0;
            hasNoteDrawn9 = 0;
            hasNoteDrawn10 = 0;
            hasNoteDrawn11 = 0;
            hasNoteDrawn12 = 0;
            hasNoteDrawn13 = 0;
            hasNoteDrawn14 = 0;
            hasNoteDrawn15 = 0;
            hasNoteDrawn16 = 0;
            hasNoteDrawn17 = 0;
            hasNoteDrawn18 = 0;
            hasNoteDrawn19 = 0;

            // Same reset for the twenty shown-slot flags.
            noteSlot0Shown = 0;
            noteSlot1Shown = 0;
            noteSlot2Shown = 0;
            noteSlot3Shown = 0;
            noteSlot4Shown = 0;
            noteSlot5Shown = 0;
            noteSlot6Shown = 0;
            noteSlot7Shown = 0;
            noteSlot8Shown = 0;
            noteSlot9Shown = 0;
            noteSlot10Shown = 0;
            noteSlot11Shown = 0;
            noteSlot12Shown = 0;
            noteSlot13Shown = 0;
            noteSlot14Shown = 0;
            noteSlot15Shown = 0;
            noteSlot16Shown = 0;
            noteSlot17Shown = 0;
            noteSlot18Shown = 0;
            noteSlot19Shown = 0;

            actionButton = findViewById(R.id.fullBtn);
            // Hidden on this screen. It is found last, after all the other views, and is the only
            // view whose visibility is set here.
            actionButton.setVisibility(View.GONE);
        } else {
            // Leaves immediately without binding any views, so no view fields are set and
            // audioRecorder stays null.
            this.finish();
        }
    }
}

package com.alrerio.abrsm8.sing;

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
import audio.ClapDetector;
import base.BaseActivity;
import app.audio.paths.DebugLog;
import common.MenuListener;
import compat.WindowUtils;
import logging.LogUtils;
import app.settings.ExamConstants;
import app.ui.MiscUtils;

/**
 * This screen is a singing exercise. It binds its views and fills the shared scoring and
 * staff-layout tables only when ExamConstants.isDownloading is set, and otherwise closes.
 */
public class SingG678 extends BaseActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    /* ---------------------------------------------
    *  SCORING AND LAYOUT SETTINGS
    * --------------------------------------------- */
    public static int allowedTimeDev;
    /**
     * These statics are written in onCreate and shared by every instance of this class. Their
     * values persist after the activity is gone and are overwritten the next time it is created.
     */
    public static int rowStepCost;
    public static int colStepCost;
    public static int outlierPenalty;
    public static int gapPenalty;
    public static int allowedFreqDev;
    public static int freqWeight;
    public static int timeWeight;
    public static int minNoteLength;
    public static int maxNoteGap;
    public static int noteGapThreshold;
    public static int widthScale;
    public static int heightScale;
    public static int staffLine2Y;
    public static int staffLine1Y;
    public static int staffWidth;
    public static int clefIndex;
    public static int lineThickness;
    public static int trebleFlag;
    public static int noteStartX;
    public static int noteWidth;
    public static int noteSpacing;
    public static int accidentalWidth;
    public static int barStartX;
    public static int barLineWidth;
    public static int clefWidth;
    public static int noteOffsetY;
    public static int noteOffsetX;
    public static int stemLength;
    public static int stemOffsetX;
    public static int stemOffsetY;
    public static int ledgerOffsetX;
    public static int ledgerOffsetY;
    public static int clefShiftUpper;
    public static int clefShiftLower;
    public static int accidentalOffsetX;
    public static int accidentalOffsetY;
    public static int frameLength;
    public static int dotOffsetX;
    public static int minFrames;
    public static int dotOffsetY;
    public static int ratioCount;
    public static int smoothWindow;
    public static int secondNoteOffsetY;
    public static int sampleBlock;
    public static int secondNoteOffsetX;
    public static int minFrequency;
    public static int secondStemLength;
    public static int frequencyFloor;
    public static int secondStemOffsetX;
    public static int questionNo;
    public static int extraFreqThreshold;
    public static int secondStemOffsetY;
    public static RelativeLayout rootLayout;
    public static int freqTolerance;
    public static int secondLedgerOffsetX;
    public static int freqOffset;
    public static int secondLedgerOffsetY;
    public static int lowLimit;
    public static int markerOffsetX;
    public static int highLimit;
    public static int markerOffsetY;
    public static int startOffset;
    public static int markerPadding;
    public static int endOffset;
    public static int maxFrequency;
    public static int timeTolerance;
    public static final int[][] keySigOffsets = new int[2][6];
    /**
     * Each row is 68 wide, so the highest index written, 67, is the last slot.
     */
    public static final int[][] beatTable = new int[2][68];
    /**
     * Both tables hold 84 entries, which is 7 octaves of 12 steps each. The loops below assume
     * exactly that size.
     */
    public static final int[] frequencyTable = new int[84];
    public static final int[] noteFreqTable = new int[84];
    public static final int[] beatCounts = new int[25];
    public static final int[][][] accidentalMap = new int[2][6][2];
    public static final int[] ratioNumerators = new int[7];
    public static final int[] ratioDenominators = new int[7];
    public static final int[] id;

    /* ---------------------------------------------
    *  ANDROID COMPONENTS AND STATE
    * --------------------------------------------- */
    public BottomNavigationView bottomNav;
    public TextView sectionTextView;
    public int keySigStaff2_6Shown;
    public int ledgerLine17Shown;
    public int noteShown54;
    public MenuItem menuItem;
    public ImageButton backImageButton;
    public int beatMark1Shown;
    public int ledgerLine18Shown;
    public int noteShown3;
    public int noteShown55;
    public MenuItem menuItemBySection;
    public ImageView nextQuesIcon;
    public ImageView extraImage;
    public int beatMark2Shown;
    public int ledgerLine19Shown;
    public int noteShown4;
    public int noteShown56;
    public MenuItem menuItem2;
    public TextView nextQuesBtnText;
    public int barline1Shown;
    public int accidental0Shown;
    public int noteShown5;
    public int noteShown57;
    public MenuItem menuItemShop;
    public RelativeLayout haveScoreLayout;
    public int barline2Shown;
    public int accidental1Shown;
    public int noteShown6;
    public int noteShown58;
    public MenuItem menuItemProfile;
    public LottieAnimationView loadingAnimation;
    public ImageView overlayImage;
    public int overlayFlag79;
    public int accidental2Shown;
    public int noteShown7;
    public int noteShown59;
    public TextView footerText;
    public int footerShown;
    public int accidental3Shown;
    public int noteShown8;
    public int noteShown60;
    public long lastTimestamp;
    public RelativeLayout internetPopupLayout;
    public int noteHead0Shown;
    public int accidental4Shown;
    public int noteShown9;
    public int noteShown61;
    public int stepIndex;
    public ImageView internetPopupBackground;
    public int noteHead1Shown;
    public int accidental5Shown;
    public int noteShown10;
    public int noteShown62;
    public RelativeLayout introLayout;
    public TextView internetPopupTitle;
    public int accidental6Shown;
    public int noteShown11;
    public int noteShown63;
    public ImageView wave_bgView;
    public TextView internetMsgFirst;
    public int accidental7Shown;
    public int noteShown12;
    public int noteShown64;
    public ImageView backgroundImage;
    public TextView internetMsgSecond;
    public int accidental8Shown;
    public int noteShown13;
    public int noteShown65;
    public RelativeLayout freeTabLayout;
    public Button internetOkButton;
    public int accidental9Shown;
    public int noteShown14;
    public int noteShown66;
    public ImageView tab_bgView;
    public RelativeLayout timeLockParentLayout;
    public int accidental10Shown;
    public int noteShown15;
    public int noteShown67;
    public TextView freeCourseText;
    public ImageView backIcon; //Time Limit Popup - background image
    public int accidental11Shown;
    public int noteShown16;
    public int noteShown68;
    public Button backButton;
    public TextView timeLockMsg01;
    public int accidental12Shown;
    public int noteShown17;
    public int noteShown69;
    public ImageView backIconInstruction;
    public TextView timeLockMsg02;
    public int accidental13Shown;
    public int noteShown18;
    public int noteShown70;
    public ImageView sectionStartLogo;
    public TextView timeLockMsg03;
    public int noteHead2Shown;
    public int accidental14Shown;
    public int noteShown19;
    public int noteShown71;
    public TextView sectionText;
    public TextView timeLockMsg04;
    public int noteHead3Shown;
    public int accidental15Shown;
    public int noteShown20;
    public int noteShown72;
    public ImageView markingImageD;
    public ImageView timeLockContentImg;
    public int noteHead4Shown;
    public int accidental16Shown;
    public int noteShown21;
    public int noteShown73;
    public RelativeLayout quesDetailLayout;
    public Button timeLockBackBtn;
    public int noteHead5Shown;
    public int accidental17Shown;
    public int noteShown22;
    public int noteShown74;
    public ImageView quesDetailBg;
    public Button timeLockBuyBtn;
    public int noteHead6Shown;
    public int accidental18Shown;
    public int noteShown23;
    public int noteShown75;
    public TextView labelB;
    public RelativeLayout buyMoreLayout;
    public int noteHead7Shown;
    public int accidental19Shown;
    public int noteShown24;
    public int noteShown76;
    public ImageView buyMoreBackground;
    public int noteHead8Shown;
    public int noteShown1;
    public int noteShown25;
    public int noteShown77;
    public TextView buyMoreMsg01;
    public int noteHead9Shown;
    public int noteShown2;
    public int noteShown26;
    public int noteShown78;
    public TextView downloadingText;
    public TextView buyMoreMsg02;
    public int noteHead10Shown;
    public int noteShown27;
    public int noteShown79;
    public Button sectionStartBtn;
    public ImageView buyMoreContentImg;
    public int noteHead11Shown;
    public int noteShown28;
    public int noteShown80;
    public RelativeLayout downloadLayout;
    public Button buyMoreBackBtn;
    public int noteHead12Shown;
    public int noteShown29;
    public int noteShown81;
    public ImageView contentImage; //full journey - progress bar image
    public Button buyMoreBackBtn2;
    public int noteHead13Shown;
    public int noteShown30;
    public int noteShown82;
    public RelativeLayout loadingLayout;
    public RelativeLayout allDoneLayout;
    public int noteHead14Shown;
    public int noteShown31;

    /* ---------------------------------------------
    *  LIFECYCLE METHODS
    * --------------------------------------------- */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applyLocale(ExamConstants.sectionNumber);
        setContentView(R.layout.activity_echo);

        System.out.println("!!! hasNotchOPPO: "+BaseActivity.hasHeteromorphicScreen(this));

        // On screens this check reports as heteromorphic, the window leaves fullscreen so that
        // content is not laid out under the cutout area.
        if(BaseActivity.hasHeteromorphicScreen(this)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Changes to the attributes copy take effect only once they are passed back through
            // setAttributes, which is why the read, modify and write happen together.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            WindowUtils.applyCutoutMode(lp);
            getWindow().setAttributes(lp);
        }

        bottomNav = findViewById(R.id.bottom_menu);


        // A null tint list makes the bottom bar draw each menu icon in its own colours instead of
        // a single tint.
        bottomNav.setItemIconTintList(null);

        menuItem = bottomNav.getMenu().findItem(R.id.m1);
        menuItemBySection = bottomNav.getMenu().findItem(R.id.m2);
        menuItem2 = bottomNav.getMenu().findItem(R.id.m3);
        menuItemShop = bottomNav.getMenu().findItem(R.id.m4);
        menuItemProfile = bottomNav.getMenu().findItem(R.id.m5);

        menuItem.setTitle(getString(R.string.full_journey));
        menuItemBySection.setTitle(getString(R.string.by_section));
        menuItem2.setTitle(getString(R.string.record));
        menuItemShop.setTitle(getString(R.string.shop));
        menuItemProfile.setTitle(getString(R.string.profile));

        // When both flags are set, the By Section tab is checked. If neither is set, no tab is
        // checked here.
        if (ExamConstants.isTutorialShown) {
            MiscUtils.setMenuItemChecked(bottomNav, R.id.m2, true);
        } else if (ExamConstants.isDebugMode) {
            MiscUtils.setMenuItemChecked(bottomNav, R.id.m1, true);
        }

        bottomNav.setOnNavigationItemSelectedListener(new MenuListener(12, this));

        if (ExamConstants.isDownloading) {
            System.out.println("!!! SingG678");

            recorder = new ClapDetector();
            rootLayout = findViewById(R.id.root);

            // questionNo is also copied into ExamConstants.lastPlayedIndex, so other screens see
            // the question that was opened here.
            questionNo = ExamConstants.maxScore;
            ExamConstants.lastPlayedIndex = questionNo;
            DebugLog.printValue(new StringBuilder("!!! questionNo 00: "), questionNo, System.out);

            // Sound is switched off in shared state when this screen opens, and that change
            // affects any screen that reads the flag afterwards.
            ExamConstants.isSoundEnabled = false;

            analyticsTracker = AnalyticsTracker.getInstance(this);

            // Trial analytics are sent only in debug or tutorial mode. The two branches differ
            // only in contentId and screenName.
            if (ExamConstants.isDebugMode) {
                String contentId = "Aurabook_ABRSM_9";
                String screenName = "Full Journey";
                String planName = BaseActivity.getPlanName();
                String fbUsertype = BaseActivity.getFbUserType();
                String questionId = BaseActivity.toGradeLabel(questionNo);
                BaseActivity.logStartTrial(ExamConstants.gradeLevel, analyticsTracker, contentId, screenName, "Sing", planName, fbUsertype, questionId);
            } else if (ExamConstants.isTutorialShown) {
                String contentId = "Aurabook_ABRSM_14";
                String screenName = "By Section";
                String planName = BaseActivity.getPlanName();
                String fbUsertype = BaseActivity.getFbUserType();
                String questionId = BaseActivity.toGradeLabel(questionNo);
                BaseActivity.logStartTrial(ExamConstants.gradeLevel, analyticsTracker, contentId, screenName, "Sing", planName, fbUsertype, questionId);
            }
            if (ExamConstants.isTutorialShown) {
                // questionNo is treated as 1-based, so a maxScore of 0 would index -1 and throw.
                // If both flags are set, the tutorial table wins here, even though the analytics
                // block above logs the debug ("Full Journey") case first. If neither flag is set,
                // lastNoteIndex2 keeps its previous value.
                lastNoteIndex2 = ExamConstants.questionWeights[(questionNo - 1)];
            } else if (ExamConstants.isDebugMode) {
                lastNoteIndex2 = ExamConstants.rowHeights[(questionNo - 1)];
            }

            MiscUtils.printValueThen(new StringBuilder("!!! oldScore: "), lastNoteIndex2, System.out, "!!! Set trebleClefY, base on upper(60) lower(40)");

            // Grade 6 is the only grade that gets clefIndex 0 and a noteStemFlag of 60. Every
            // other grade gets clefIndex 1 and 40, which matches the "upper(60) lower(40)" log
            // line above.
            if (ExamConstants.gradeLevel == 6) {
                clefIndex = 0;
                noteStemFlag = 60;
            } else {
                clefIndex = 1;
                noteStemFlag = 40;
            }

            // trebleFlag is 1 only for grade 8. It is set independently of clefIndex, so grade 8
            // gets clefIndex 1 together with trebleFlag 1.
            if (ExamConstants.gradeLevel == 8) {
                trebleFlag = 1;
            } else {
                trebleFlag = 0;
            }

            // Both shared flags are cleared so that the new run starts with no active test and no
            // result shown.
            ExamConstants.isTestActive = false;
            ExamConstants.isResultShown = false;

            introLayout = findViewById(R.id.startPart);
            RelativeLayout sectionTopLayout = findViewById(R.id.section_top);
            wave_bgView = findViewById(R.id.wave_bg);
            backgroundImage = findViewById(R.id.bk_logo);

            freeTabLayout = findViewById(R.id.free_tab);
            tab_bgView = findViewById(R.id.tab_bg);
            freeCourseText = findViewById(R.id.tab_text);

            backButton = findViewById(R.id.back_button_instruction_page);
            backIconInstruction = findViewById(R.id.back_icon_instruction_page);
            sectionStartLogo = findViewById(R.id.section_start_logo);
            sectionText = findViewById(R.id.section_text);
            markingImageD = findViewById(R.id.vo_on_img);
            quesDetailLayout = findViewById(R.id.ques_detail);
            quesDetailBg = findViewById(R.id.ques_detail_bg);
            labelB = findViewById(R.id.ques_no_text);

            starImages[0] = findViewById(R.id.star_01);
            starImages[1] = findViewById(R.id.star_02);
            starImages[2] = findViewById(R.id.star_03);
            starImages[3] = findViewById(R.id.star_04);
            starImages[4] = findViewById(R.id.star_05);

            downloadingText = findViewById(R.id.section_description);
            sectionStartBtn = findViewById(R.id.section_start_button);
            downloadLayout = findViewById(R.id.play_parent);
            contentImage = findViewById(R.id.full_journey_progress);

            loadingLayout = findViewById(R.id.ques_detail_small);
            sectionNumberBadge = findViewById(R.id.ques_detail_bg_small);
            sectionNumberSmall = findViewById(R.id.ques_no_text_small);

            smallStarImages[0] = findViewById(R.id.star_01_small);
            smallStarImages[1] = findViewById(R.id.star_02_small);
            smallStarImages[2] = findViewById(R.id.star_03_small);
            smallStarImages[3] = findViewById(R.id.star_04_small);
            smallStarImages[4] = findViewById(R.id.star_05_small);

            sectionTitleSmall = findViewById(R.id.section_top_small);

            playButton = findViewById(R.id.back_button);
            playIcon2 = findViewById(R.id.back_icon);

            layoutD = findViewById(R.id.play_main_1);
            instructionText = findViewById(R.id.instruction);

            layoutE = findViewById(R.id.play_main_2);
            RelativeLayout main2TopLayout = findViewById(R.id.main2_top);
            musicCoverImage = findViewById(R.id.main2_wave_bg);
            resultLayout = findViewById(R.id.deduct_score_page);
            feedbackPanel = findViewById(R.id.not_sing_parent);
            missTextFirst = findViewById(R.id.not_sing_text_01);
            labelD = findViewById(R.id.not_sing_text_02);
            buttonD = findViewById(R.id.cant_hear_again_btn);
            againButton = findViewById(R.id.cant_hear_result_btn);

            bottomLayout = findViewById(R.id.result_parent);
            starsRow = findViewById(R.id.end_button_row);
            buttonF = findViewById(R.id.next_section_btn);
            nextQuesImageButton = findViewById(R.id.try_again_btn);
            tryAgainIcon = findViewById(R.id.try_again_icon);
            sectionTextView = findViewById(R.id.try_again_btn_text);
            backImageButton = findViewById(R.id.next_ques_btn);
            nextQuesIcon = findViewById(R.id.next_ques_icon);
            nextQuesBtnText = findViewById(R.id.next_ques_btn_text);
            haveScoreLayout = findViewById(R.id.have_score);

            loadingAnimation = findViewById(R.id.result_star);

            footerText = findViewById(R.id.result_score_text);

            // ========== Internet Check related START ==========
            internetPopupLayout = findViewById(R.id.internet_warning);
            internetPopupBackground = findViewById(R.id.internet_popup_bg);
            internetPopupTitle = findViewById(R.id.internet_popup_title);
            internetMsgFirst = findViewById(R.id.internet_popup_msg_01);
            internetMsgSecond = findViewById(R.id.internet_popup_msg_02);
            internetOkButton = findViewById(R.id.internet_popup_confirm_btn);
            // ========== Internet Check related END ==========

            // ========== Time lock related START ==========
            timeLockParentLayout = findViewById(R.id.time_lock_parent);
            backIcon = findViewById(R.id.time_lock_popup_bg);
            timeLockMsg01 = findViewById(R.id.timelock_msg01);
            timeLockMsg02 = findViewById(R.id.timelock_msg02);

            timeLockMsg03 = findViewById(R.id.timelock_msg03);
            timeLockMsg04 = findViewById(R.id.timelock_msg04);

            timeLockContentImg = findViewById(R.id.timelock_content_img);

            timeLockBackBtn = findViewById(R.id.timelock_later_btn);
            timeLockBuyBtn = findViewById(R.id.timelock_buy_btn);
            // ========== Time lock related END ==========

            // ========== Buy more related START ==========
            buyMoreLayout = findViewById(R.id.buy_more_parent);
            buyMoreBackground = findViewById(R.id.buy_more_popup_bg);
            buyMoreMsg01 = findViewById(R.id.buy_more_msg01);
            buyMoreMsg02 = findViewById(R.id.buy_more_msg02);
            buyMoreContentImg = findViewById(R.id.buy_more_content_img);
            buyMoreBackBtn = findViewById(R.id.buy_more_close_btn);
            buyMoreBackBtn2 = findViewById(R.id.buy_more_btn);
            // ========== Buy more related END ==========

            // ========== All questions done popup START ==========
            allDoneLayout = findViewById(R.id.all_done_popup_box);
            // These children are looked up inside allDoneLayout rather than the whole window, so
            // the popup's own views are the ones returned.
            allDoneImage = allDoneLayout.findViewById(R.id.all_ques_done_popup_bg);
            allDoneText = allDoneLayout.findViewById(R.id.all_ques_done_msg01);
            boughtBadge = allDoneLayout.findViewById(R.id.all_ques_done_content_img);
            allDoneSmallButton = allDoneLayout.findViewById(R.id.all_ques_done_close_btn);
            allBoughtOtherGradeButton = allDoneLayout.findViewById(R.id.all_ques_done_btn);
            // ========== All questions done popup END ==========

            completedImage = findViewById(R.id.playing_music);
            animationView = findViewById(R.id.play_music_anim);

            skipButton = findViewById(R.id.skip_button);

            initRes();

            // lowest octave in hundredths of Hz, doubled for each higher octave
            frequencyTable[0] = 1635;
            frequencyTable[1] = 1732;
            frequencyTable[2] = 1835;
            frequencyTable[3] = 1945;
            frequencyTable[4] = 2060;
            frequencyTable[5] = 2183;
            frequencyTable[6] = 2312;
            frequencyTable[7] = 2450;
            frequencyTable[8] = 2596;
            frequencyTable[9] = 2750;
            frequencyTable[10] = 2914;
            frequencyTable[11] = 3087;
            // The loops start at octave 1 and read from octave 0, so the base row must be filled
            // before they run.
            for (int i = 1; i < 7; i++) {
                for (int j = 0; j < 12; j++) {
                    // Each higher octave doubles the base row. The (int) cast on Math.pow is exact
                    // for 2 through 64, so the results are whole numbers. Example:
                    // frequencyTable[12] = 1635 * 2 = 3270, and frequencyTable[83] = 3087 * 64 =
                    // 197568, which still fits easily in an int.
                    frequencyTable[i * 12 + j] = frequencyTable[j] * (int) Math.pow(2, i);
                }
            }

            noteFreqTable[0] = 0;
            noteFreqTable[1] = 832;
            noteFreqTable[2] = 1665;
            noteFreqTable[3] = 2505;
            noteFreqTable[4] = 3334;
            noteFreqTable[5] = 4170;
            noteFreqTable[6] = 4999;
            noteFreqTable[7] = 5835;
            noteFreqTable[8] = 6670;
            noteFreqTable[9] = 7502;
            noteFreqTable[10] = 8337;
            noteFreqTable[11] = 9169;
            // This uses the same fill order as frequencyTable: the base row first, then octaves 1
            // to 6 derived from it.
            for (int i = 1; i < 7; i++) {
                for (int j = 0; j < 12; j++) {
                    // Each octave adds 10000 to the base row rather than doubling it. Because the
                    // base row ends at 9169, below 10000, the 84 entries rise strictly from start
                    // to end. Example: noteFreqTable[12] = 10000 and noteFreqTable[13] = 832 +
                    // 10000 = 10832.
                    noteFreqTable[i * 12 + j] = noteFreqTable[j] + i * 10000;
                }
            }

            // clefIndex must be assigned before this point. It chooses the keySigOffsets rows
            // here, the beatTable ranges below and the sign of clefShiftUpper and clefShiftLower.
            // Every entry of keySigOffsets is rewritten on each branch, so no value carries over
            // from the other clef.
            if (clefIndex == 0) {
                keySigOffsets[0][0] = -33;
                keySigOffsets[0][1] = -12;
                keySigOffsets[0][2] = -40;
                keySigOffsets[0][3] = -19;
                keySigOffsets[0][4] = 2;
                keySigOffsets[0][5] = -26;

                keySigOffsets[1][0] = -5;
                keySigOffsets[1][1] = -26;
                keySigOffsets[1][2] = 2;
                keySigOffsets[1][3] = -19;
                keySigOffsets[1][4] = 9;
                keySigOffsets[1][5] = -5;
            } else {
                keySigOffsets[0][0] = -22;
                keySigOffsets[0][1] = 3;
                keySigOffsets[0][2] = -30;
                keySigOffsets[0][3] = -5;
                keySigOffsets[0][4] = 11;
                keySigOffsets[0][5] = -13;

                keySigOffsets[1][0] = 12;
                keySigOffsets[1][1] = -13;
                keySigOffsets[1][2] = 20;
                keySigOffsets[1][3] = -5;
                keySigOffsets[1][4] = 29;
                keySigOffsets[1][5] = -5;

            }

            // Index 0 is 0. From index 1 on, entries come in equal pairs: (1,2), (3,4), and so on
            // up to (23,24). Changing one value of a pair without its partner breaks that pattern.
            beatCounts[0] = 0;
            beatCounts[1] = 0;
            beatCounts[2] = 0;

            beatCounts[3] = 15;
            beatCounts[4] = 15;

            beatCounts[5] = 2;
            beatCounts[6] = 2;

            beatCounts[7] = 13;
            beatCounts[8] = 13;

            beatCounts[9] = 4;
            beatCounts[10] = 4;

            beatCounts[11] = 11;
            beatCounts[12] = 11;

            beatCounts[13] = 6;
            beatCounts[14] = 6;

            beatCounts[15] = 1;
            beatCounts[16] = 1;

            beatCounts[17] = 14;
            beatCounts[18] = 14;

            beatCounts[19] = 3;
            beatCounts[20] = 3;

            beatCounts[21] = 12;
            beatCounts[22] = 12;

            beatCounts[23] = 5;
            beatCounts[24] = 5;

            // The map is indexed by clefIndex-style row (0 or 1), then by position 0 to 5, then by
            // a pair of two values. These entries do not depend on clefIndex.
            accidentalMap[0][0][0] = 6;
            accidentalMap[0][0][1] = 5;

            accidentalMap[0][1][0] = 1;
            accidentalMap[0][1][1] = 0;

            accidentalMap[0][2][0] = 8;
            accidentalMap[0][2][1] = 7;

            accidentalMap[0][3][0] = 3;
            accidentalMap[0][3][1] = 2;

            accidentalMap[0][4][0] = 10;
            accidentalMap[0][4][1] = 9;

            accidentalMap[0][5][0] = 4;
            accidentalMap[0][5][1] = 4;

            accidentalMap[1][0][0] = 10;
            accidentalMap[1][0][1] = 11;

            accidentalMap[1][1][0] = 3;
            accidentalMap[1][1][1] = 4;

            accidentalMap[1][2][0] = 8;
            accidentalMap[1][2][1] = 9;

            accidentalMap[1][3][0] = 1;
            accidentalMap[1][3][1] = 2;

            accidentalMap[1][4][0] = 6;
            accidentalMap[1][4][1] = 7;

            if (clefIndex == 0) {

                // Only indexes 41 to 67 are written for clefIndex 0. For clefIndex 1, row 0 is
                // written from 29 and row 1 from 36. The arrays are static, so an unwritten index
                // holds 0 or whatever an earlier creation of this screen with the other clef wrote
                // there.
                beatTable[0][41] = 10;
                beatTable[0][42] = 10;
                beatTable[0][43] = 9;
                beatTable[0][44] = 9;
                beatTable[0][45] = 8;

                beatTable[0][46] = 8;
                beatTable[0][47] = 7;

                beatTable[0][48] = 6;
                beatTable[0][49] = 6;
                beatTable[0][50] = 5;
                beatTable[0][51] = 5;

                beatTable[0][52] = 4;
                beatTable[0][53] = 3;

                beatTable[0][54] = 3;
                beatTable[0][55] = 2;
                beatTable[0][56] = 2;
                beatTable[0][57] = 1;
                beatTable[0][58] = 1;

                beatTable[0][59] = 0;
                beatTable[0][60] = -1;
                beatTable[0][61] = -1;
                beatTable[0][62] = -2;
                beatTable[0][63] = -2;

                beatTable[0][64] = -3;
                beatTable[0][65] = -4;
                beatTable[0][66] = -4;
                beatTable[0][67] = -5;

                beatTable[1][41] = 10;
                beatTable[1][42] = 9;
                beatTable[1][43] = 9;
                beatTable[1][44] = 8;
                beatTable[1][45] = 8;
                beatTable[1][46] = 7;
                beatTable[1][47] = 7;
                beatTable[1][48] = 6;
                beatTable[1][49] = 5;
                beatTable[1][50] = 5;
                beatTable[1][51] = 4;
                beatTable[1][52] = 4;
                beatTable[1][53] = 3;
                beatTable[1][54] = 2;
                beatTable[1][55] = 2;
                beatTable[1][56] = 1;
                beatTable[1][57] = 1;
                beatTable[1][58] = 0;
                beatTable[1][59] = 0;
                beatTable[1][60] = -1;
                beatTable[1][61] = -2;
                beatTable[1][62] = -2;
                beatTable[1][63] = -3;
                beatTable[1][64] = -3;
                beatTable[1][65] = -4;
                beatTable[1][66] = -5;
                beatTable[1][67] = -5;
            } else {

                // Where the two clefs overlap (indexes 41 to 67), every value here is exactly 12
                // lower than the clefIndex 0 value at the same index. Example: beatTable[0][41] is
                // 10 for clefIndex 0 and -2 for clefIndex 1. In both branches the values never
                // rise as the index grows, and each step drops by 0 or 1.
                beatTable[0][29] = 5;
                beatTable[0][30] = 5;
                beatTable[0][31] = 4;
                beatTable[0][32] = 4;
                beatTable[0][33] = 3;
                beatTable[0][34] = 3;
                beatTable[0][35] = 2;

                beatTable[0][36] = 1;
                beatTable[0][37] = 1;
                beatTable[0][38] = 0;
                beatTable[0][39] = 0;
                beatTable[0][40] = -1;

                beatTable[0][41] = -2;
                beatTable[0][42] = -2;
                beatTable[0][43] = -3;
                beatTable[0][44] = -3;
                beatTable[0][45] = -4;
                beatTable[0][46] = -4;
                beatTable[0][47] = -5;

                beatTable[0][48] = -6;
                beatTable[0][49] = -6;
                beatTable[0][50] = -7;
                beatTable[0][51] = -7;
                beatTable[0][52] = -8;

                beatTable[0][53] = -9;
                beatTable[0][54] = -9;
                beatTable[0][55] = -10;
                beatTable[0][56] = -10;
                beatTable[0][57] = -11;
                beatTable[0][58] = -11;
                beatTable[0][59] = -12;

                beatTable[0][60] = -13;
                beatTable[0][61] = -13;
                beatTable[0][62] = -14;
                beatTable[0][63] = -14;
                beatTable[0][64] = -15;

                beatTable[0][65] = -16;
                beatTable[0][66] = -16;
                beatTable[0][67] = -17;

                beatTable[1][36] = 1;

                beatTable[1][37] = 0;
                beatTable[1][38] = 0;
                beatTable[1][39] = -1;
                beatTable[1][40] = -1;

                beatTable[1][41] = -2;
                beatTable[1][42] = -3;
                beatTable[1][43] = -3;
                beatTable[1][44] = -4;
                beatTable[1][45] = -4;
                beatTable[1][46] = -5;
                beatTable[1][47] = -5;
                beatTable[1][48] = -6;
                beatTable[1][49] = -7;

                beatTable[1][50] = -7;
                beatTable[1][51] = -8;
                beatTable[1][52] = -8;
                beatTable[1][53] = -9;
                beatTable[1][54] = -10;

                beatTable[1][55] = -10;
                beatTable[1][56] = -11;
                beatTable[1][57] = -11;
                beatTable[1][58] = -12;
                beatTable[1][59] = -12;
                beatTable[1][60] = -13;

                beatTable[1][61] = -14;
                beatTable[1][62] = -14;
                beatTable[1][63] = -15;
                beatTable[1][64] = -15;
                beatTable[1][65] = -16;

                beatTable[1][66] = -17;
                beatTable[1][67] = -17;
            }

            // The seven pairs are 1/1, 2/1, 1/2, 3/1, 1/3, 4/1 and 1/4. Each whole-number ratio is
            // followed by its reciprocal.
            ratioNumerators[0] = 1;
            ratioDenominators[0] = 1;
            ratioNumerators[1] = 2;
            ratioDenominators[1] = 1;
            ratioNumerators[2] = 1;
            ratioDenominators[2] = 2;
            ratioNumerators[3] = 3;
            ratioDenominators[3] = 1;
            ratioNumerators[4] = 1;
            ratioDenominators[4] = 3;
            ratioNumerators[5] = 4;
            ratioDenominators[5] = 1;
            ratioNumerators[6] = 1;
            ratioDenominators[6] = 4;
            // ratioCount has to stay equal to the length of ratioNumerators and ratioDenominators.
            // A larger value would index past the seven entries.
            ratioCount = 7;

            // The frequency settings are currently ordered minFrequency 400 < frequencyFloor 416 <
            // lowLimit 436 < highLimit 853 < maxFrequency 1250, and extraFreqThreshold equals
            // maxFrequency.
            frameLength = 70;
            minFrames = 10;
            smoothWindow = 16;
            sampleBlock = 4800;
            minFrequency = 400;
            frequencyFloor = 416;
            extraFreqThreshold = 1250;
            freqTolerance = 100;
            freqOffset = 0;
            lowLimit = 436;
            highLimit = 853;
            startOffset = 0;
            endOffset = 0;
            maxFrequency = 1250;
            timeTolerance = 45;
            allowedTimeDev = 0;
            rowStepCost = 130000;
            colStepCost = 40000;
            outlierPenalty = 40000;
            gapPenalty = 40000;
            allowedFreqDev = 25;
            freqWeight = 0;
            timeWeight = 0;
            minNoteLength = 40;
            maxNoteGap = 150;
            noteGapThreshold = 50;
            widthScale = 2;
            heightScale = 2;
            noteStartX = 155;

            // staff line positions scale with the screen's aspect ratio
            int lineOffset = (int) (BaseActivity.screenHeight * 287.0 / BaseActivity.screenWidth);
            staffLine2Y = lineOffset + 217;
            staffLine1Y = lineOffset + 62;
            DebugLog.printValue(LogUtils.printValueAndStart(new StringBuilder("!!! Width = ").append(BaseActivity.screenWidth).append("Height = "), BaseActivity.screenHeight, System.out,
                    "!!! Line 1 = "), staffLine1Y, System.out);

            lineThickness = 14;
            staffWidth = 680;
            noteWidth = 27;
            noteSpacing = 62;
            accidentalWidth = 12;
            barStartX = 75;
            barLineWidth = 14;
            clefWidth = 60;
            noteOffsetY = -85;
            noteOffsetX = -10;
            stemLength = 50;
            stemOffsetX = 15;
            stemOffsetY = 30;
            ledgerOffsetX = -1;
            ledgerOffsetY = -10;
            // The two clefs mirror each other: clefIndex 1 uses the same magnitudes, 42 and 56,
            // with the sign flipped.
            if (clefIndex == 0) {
                clefShiftUpper = 42;
                clefShiftLower = 56;
            } else {
                clefShiftUpper = -42;
                clefShiftLower = -56;
            }
            accidentalOffsetX = -4;
            accidentalOffsetY = -27;
            dotOffsetX = -5;
            dotOffsetY = 160;
            secondNoteOffsetY = -85;
            secondNoteOffsetX = -10;
            secondStemLength = 50;
            secondStemOffsetX = 20;
            secondStemOffsetY = -20;
            secondLedgerOffsetX = -10;
            secondLedgerOffsetY = 30;
            markerOffsetX = 110;
            markerOffsetY = 25;
            markerPadding = 3;

            // Every shown flag is reset to 0 on each creation, so no drawn element is assumed to
            // be visible when the screen opens.
            keySig1Shown = 0;
            keySig2Shown = 0;
            keySig3Shown = 0;
            keySig4Shown = 0;
            keySig5Shown = 0;
            keySig6Shown = 0;
            keySigStaff2_1Shown = 0;
            keySigStaff2_2Shown = 0;
            keySigStaff2_3Shown = 0;
            keySigStaff2_4Shown = 0;
            keySigStaff2_5Shown = 0;
            keySigStaff2_6Shown = 0;
            beatMark1Shown = 0;
            beatMark2Shown = 0;
            barline1Shown = 0;
            barline2Shown = 0;
            overlayFlag79 = 0;
            footerShown = 0;
            noteHead0Shown = 0;
            noteHead1Shown = 0;
            noteHead2Shown = 0;
            noteHead3Shown = 0;
            noteHead4Shown = 0;
            noteHead5Shown = 0;
            noteHead6Shown = 0;
            noteHead7Shown = 0;
            noteHead8Shown = 0;
            noteHead9Shown = 0;
            noteHead10Shown = 0;
            noteHead11Shown = 0;
            noteHead12Shown = 0;
            noteHead13Shown = 0;
            noteHead14Shown = 0;
            noteHead15Shown = 0;
            noteHead16Shown = 0;
            pendingCount = 0;
            noteHead18Shown = 0;
            noteHead19Shown = 0;
            ledgerLine0Shown = 0;
            ledgerLine1Shown = 0;
            ledgerLine2Shown = 0;
            ledgerLine3Shown = 0;
            ledgerLine4Shown = 0;
            ledgerLine5Shown = 0;
            ledgerLine6Shown = 0;
            ledgerLine7Shown = 0;
            ledgerLine8Shown = 0;
            ledgerLine9Shown = 0;
            ledgerLine10Shown = 0;
            ledgerLine11Shown = 0;
            ledgerLine12Shown = 0;
            ledgerLine13Shown = 0;
            ledgerLine14Shown = 0;
            ledgerLine15Shown = 0;
            ledgerLine16Shown = 0;
            ledgerLine17Shown = 0;
            ledgerLine18Shown = 0;
            ledgerLine19Shown = 0;
            accidental0Shown = 0;
            accidental1Shown = 0;
            accidental2Shown = 0;
            accidental3Shown = 0;
            accidental4Shown = 0;
            accidental5Shown = 0;
            accidental6Shown = 0;
            accidental7Shown = 0;
            accidental8Shown = 0;
            accidental9Shown = 0;
            accidental10Shown = 0;
            accidental11Shown = 0;
            accidental12Shown = 0;
            accidental13Shown = 0;
            accidental14Shown = 0;
            accidental15Shown = 0;
            accidental16Shown = 0;
            accidental17Shown = 0;
            accidental18Shown = 0;
            accidental19Shown = 0;
            noteShown1 = 0;
            noteShown2 = 0;
            noteShown3 = 0;
            noteShown4 = 0;
            noteShown5 = 0;
            noteShown6 = 0;
            noteShown7 = 0;
            noteShown8 = 0;
            noteShown9 = 0;
            noteShown10 = 0;
            noteShown11 = 0;
            noteShown12 = 0;
            noteShown13 = 0;
            noteShown14 = 0;
            noteShown15 = 0;
            noteShown16 = 0;
            noteShown17 = 0;
            noteShown18 = 0;
            noteShown19 = 0;
            noteShown20 = 0;
            noteShown21 = 0;
            noteShown22 = 0;
            noteShown23 = 0;
            noteShown24 = 0;
            noteShown25 = 0;
            noteShown26 = 0;
            noteShown27 = 0;
            noteShown28 = 0;
            noteShown29 = 0;
            noteShown30 = 0;
            noteShown31 = 0;
            noteShown32 = 0;
            noteShown33 = 0;
            noteShown34 = 0;
            noteShown35 = 0;
            noteShown36 = 0;
            noteShown37 = 0;
            noteShown38 = 0;
            noteShown39 = 0;
            noteShown40 = 0;
            noteShown41 = 0;
            noteShown42 = 0;
            noteShown43 = 0;
            noteShown44 = 0;
            noteShown45 = 0;
            noteShown46 = 0;
            noteShown47 = 0;
            noteShown48 = 0;
            noteShown49 = 0;
            noteShown50 = 0;
            noteShown51 = 0;
            noteShown52 = 0;
            noteShown53 = 0;
            noteShown54 = 0;
            noteShown55 = 0;
            noteShown56 = 0;
            noteShown57 = 0;
            noteShown58 = 0;
            noteShown59 = 0;
            noteShown60 = 0;
            noteShown61 = 0;
            noteShown62 = 0;
            noteShown63 = 0;
            noteShown64 = 0;
            noteShown65 = 0;
            noteShown66 = 0;
            noteShown67 = 0;
            noteShown68 = 0;
            noteShown69 = 0;
            noteShown70 = 0;
            noteShown71 = 0;
            noteShown72 = 0;
            noteShown73 = 0;
            noteShown74 = 0;
            noteShown75 = 0;
            noteShown76 = 0;
            noteShown77 = 0;
            noteShown78 = 0;
            noteShown79 = 0;
            noteShown80 = 0;
            noteShown81 = 0;
            noteShown82 = 0;

            // The full-screen button is hidden for this exercise. It is gone from the layout and
            // takes no space.
            fullScreenButton = findViewById(R.id.fullBtn);
            fullScreenButton.setVisibility(View.GONE);
        } else {
            // Without isDownloading, the screen closes straight away. No views are bound and none
            // of the static tables or settings are filled on this path.
            finish();
        }
    }

}

package com.alrerio.abrsm8.clap;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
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

import audio.AudioBuffer;
import audio.AudioRecorder;
import audio.ChordPlayer;
import audio.PlaybackActivity;

import app.base.ScaledActivity;

import format.NumberText;

import java.io.PrintStream;
import java.lang.reflect.Array;

import app.settings.ExamConstants;

import tasks.TimelockTicker;

import text.TextHelper;

/**
 * Activity for the clapping questions that also receives MediaPlayer prepared and completion
 * callbacks. Most scoring and layout state is static, so it is shared by every instance and
 * survives a finish-and-restart. Anything a new question needs must be reset explicitly.
 */
public class ClapG67 extends ScaledActivity
        implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    public static int scrollOffset;
    public static int questionIndex;
    public static int questionSpeed;
    public static int gravityFlag;
    public static int retryCount;
    public static int clapCount;
    public static int clapDelay;
    public static int speedRemindMode;
    public static int resultCategoryCode;
    public static int offsetZ;
    public static int endNotePenalty;
    public static int questionStage;
    public static int layoutX;
    public static int ledgerSpacing;
    public static int barlineSymbol;
    public static int timeSigIndex;
    public static int lineSpacing;
    public static int accidentalShift;
    public static int staffOffsetY;
    public static int staffOffsetX;
    public static int noteOffsetY;
    public static int noteHeight;
    public static int noteOffsetX;
    public static int startNotePenalty;
    public static int deductPenalty;
    public static int maxMissedNotes;
    public static int noteGroups;
    public static int correctAnswer;
    public static int sectionStep;
    public static int expectedCount;
    public static long recordingTicks;
    public static int answerBeats;
    public static int answerBeatsCopy;
    public static double deductionPercentage;
    public static int answerBeatsMax;
    public static int penaltyStep;
    public static int stepPenalty;
    public static int scoreRatio;
    public static int volumeOk;
    public static int restPenalty;
    public static int silentFrameCount;
    public static int clapIndex;
    public static int scoreStep;
    public static int sectionResult;
    public static int hintCount;
    public static int boxWidth;
    public static int clapState;
    public static int noteRowOffset;
    public static int answerOrder;
    public static int recordingState;
    public static int layoutComplete;
    public static int introState;
    public static int lineIndex;
    public static int answerBeat;
    public static int analysisReady;
    public static int recordingExpired;
    public static int currentRowIndex;
    public static int answerBeatAlt;
    public static int questionEndOffset;
    public static int endPadding;
    public static boolean introRunning;
    public static int lengthEndCount;
    public static int doubleBarlineFlag;
    public static int markingLeftOffset;
    public static RelativeLayout scoreContainer;
    public static int markingTopAdjust;
    public static ChordPlayer currentAudioTask;
    public static int staffTopY;
    public static PlaybackActivity currentQuestionTask;
    public static int barOffsetX;
    public static int staffWidth;
    public static int lastNoteLength;
    public static int barOffset;
    public static int beatImageOffsetX;
    public static int beatImageOffsetY;
    /**
     * One-element holder where only index 0 exists. The final modifier fixes the array, not its
     * contents, so slot 0 can be replaced at any time.
     */
    public static final AudioBuffer[] audioBuffers = new AudioBuffer[1];
    /**
     * The per-note tables share a fixed capacity of 500. A note index of 500 or more throws
     * ArrayIndexOutOfBoundsException, since the arrays never grow.
     */
    public static final int[] noteDurations = new int[500];
    public static final float[] volumeLevels = new float[500];
    public static final int[] noteValues = new int[500];
    public static final int[] noteOffsets = new int[500];
    /**
     * Single int cell; only index 0 is valid, and it starts at 0.
     */
    public static final int[] loopCounter = new int[1];
    public static final int[] userNoteLabels = new int[500];
    public static final int[] hintIndexes = new int[500];
    public static final int[] onsetIndexes = new int[500];
    public static final int[] userNoteIsReal = new int[500];
    public static final int[] noteTimes = new int[500];
    public static final int[] userClapTimes = new int[500];
    public static final int[][] noteTimestamps;
    public static final int[][] noteStartPositions;
    public static final int[] noteCounts;
    public static final int[][] noteStaffPositions;
    public static final int[][] missCounts;
    public static final int[] lastIndexTable;
    public static final int[] mappedScore;
    public static final int[] scaleAdjust;
    public static final int[] attemptTimes;
    public static final int[] baseSequence;
    public static final int[] overallClappingSpeed;
    public static final int[] clapNoteHits;
    public static final int[] startSpeed;
    public static final int[] endSpeed;
    public static final int[] speedErrorCount;
    public static final int[] perfectCheckFlag;
    public static final int[] resultCategory;
    public static final int[] extraNotesAtStart;
    public static final int[] endNoteGap;
    public static final int[] missedNotesAtStart;
    public static final int[] missedNotesAtEnd;
    public static final int[][] individualMissedIndexes;
    public static final int[] missedTotals;
    public static final int[][] answerOffsets;
    public static final int[] individualMissedCount;
    public static final int[][] slightErrorSigns;
    public static final int[][] slightErrorIntervals;
    public static final int[][] slightErrorStartNotes;
    public static final int[][] seriousErrorIntervals;
    public static final int[] seriousErrorCount;
    public static final int[][] seriousErrorStartNotes;
    public static final int[][] seriousErrorUserIndexes;
    public static final int[][] extraUserIndexes;
    public static final int[][] recordErrorTypes;
    public static final int[] resultStars;
    public static final int[][] userErrorTypes;
    public static final int[][] recordTimes;
    public static final int[] noteSpeeds;
    public static final int[] tempoValues;
    public static final int[] missedFlags;
    public static final int[][] accidentalTypes;
    public static final int[][] userNoteTimes;
    public static final int[][] correctClappedNotes;
    public static final int[][] expectedCorrectNotes;
    public static final int[][] penaltyColors;
    public static final int[][] handPatternTable;
    public static final int[][] heightTable;
    public static final int[] frequencyOffsets;
    public static final int[] missedStatus;
    public static final int[] missedPositions;
    public static final int[] voiceExtras;
    public static final int[] deductionFlags;
    public static final int[] timingTable;
    public static final int[] answerOrderTable;
    public static final int[][][] beatSlotTable;
    public static final int[] scoreValues;
    public static final int[] scoreTotals;
    public static final String[] questionFileNames;
    public static final String[] musicFilesSet6;
    public static final String[] musicFiles;
    public static final String[] questionTrackNames;
    public BottomNavigationView bottomNavigation;
    public RelativeLayout answerLayoutA;
    public ImageView countdownIndImg0;
    public ImageView noteView0;
    public ImageView scoreIcon0;
    public MenuItem fullJourneyItem;
    public Button correctAnsBtn;
    public Button allBoughtGradeButton;
    public ImageView noteView1;
    public ImageView scoreIcon1;
    public MenuItem bySectionItem;
    public RelativeLayout correctAnsDisplay;
    public Button cantHearResultBtn;
    public ImageView noteView2;
    public ImageView scoreIcon2;
    public MenuItem storeItem;
    public Button wrongAnsBtn;
    public ImageView noteView3;
    public ImageView scoreIcon3;
    public MenuItem shareItem;
    public Drawable modelAnswerIcon;
    public ImageView noteView4;
    public ImageView scoreIcon4;
    public MenuItem feedbackItem;
    public Drawable wrongAnswerIcon;
    public ImageView countdownIndImg1;
    public ImageView noteView5;
    public ImageView scoreIcon5;
    public long startTime;
    public RelativeLayout wrongAnsDisplay;
    public LottieAnimationView loadingAnimation;
    public ImageView noteView6;
    public ImageView scoreIcon6;
    public long questionStartTime;
    public TextView mcCorrectText;
    public LottieAnimationView successAnimation;
    public ImageView noteView7;
    public ImageView scoreIcon7;
    public int actualTempo;
    public TextView mcWrongText1;
    public Button ans8Btn;
    public ImageView noteView8;
    public int userTimingIndex;
    public RelativeLayout contentLayout;
    public Button buyMoreBtn;
    public ImageView noteView9;
    public int questionScore;
    public ImageView backgroundImage;
    public Button answerFiveButton;
    public ImageView noteView10;
    public int remindDeduct;
    public ImageView iconImage;
    public Drawable pageBackground;
    public Button ans9Btn;
    public ImageView noteView11;
    public int delayPosCount;
    public RelativeLayout descriptionLayout;
    public RelativeLayout quesDetail;
    public ImageView noteView12;
    public int stopCount;
    public ImageView speedIcon;
    public ImageView countBanner;
    public ImageView noteView13;
    public int switchCount;
    public TextView tempoText;
    public TextView sectionText;
    public int toneIndex;
    public ImageView noteView14;
    public int timeOutCount;
    public Button backButton;
    public RelativeLayout clapProgressPanel;
    public ImageView countdownIndImg2;
    public ImageView noteView15;
    public int overAllTickCount;
    public ImageView clapIconB;
    public TableRow scoreRow;
    public ImageView tempoNoteImage;
    public ImageView noteView16;
    public int tryBtnClickCount;
    public ImageView clapIconT;
    public Button nextQuesBtn;
    public ImageView deductScoreStar;
    public ImageView noteView17;
    public int itemCount;
    public TextView titleText;
    public ImageButton nextQuesIcon;
    public ImageView storyImage8;
    public ImageView noteView18;
    public int hintTimes;
    public ImageView sectionIcon;
    public ImageView leftBarLine1;
    public ImageView storyImage9;
    public ImageView noteView19;
    public int wrapLinesFlag;
    public RelativeLayout introLayout;
    public TextView tryAgainBtnText;
    public ImageView storyImage10;
    public int noteOffset;
    public int maxRowTicks;
    public ImageView baseIcon;
    public ImageButton tryAgainImageButton;
    public ImageView storyImage11;
    public int barlineLayer;
    public int firstFlag;
    public TextView messageView;
    public ImageView rightBarLine1;
    public ImageView featureSubsImg5;
    public int labelType;
    public int auxPos;
    public TextView countdownText;
    public ImageView tempoAdded;
    public int restCount;
    public int clefPos;
    public RelativeLayout hintMsgContainer2;
    public ImageView startBarlineAdded;
    public int duration;
    public int leftPadding;
    public TextView hintText;
    public LottieAnimationView clapAnimation;
    public ImageView endBarlineAdded;
    public int timeDiff;
    public int noteSeparation;
    public Button nextSectionBtn;
    public TextView mcWrongText2;
    public ImageView noteAdded0;
    public int auxSeparation;
    public int labelWidth;
    public RelativeLayout hintLayout;
    public RelativeLayout hintMsgContainer3;
    public ImageView noteAdded1;
    public int maxRowWidth;
    public int accidentalCount;
    public ImageView feedbackImage;
    public ImageView leftBarLine2;
    public ImageView noteAdded2;
    public int lastNotePos;
    public ImageView scoreIcon8;
    public RelativeLayout feedbackLayout;
    public TextView hintText2;
    public ImageView noteAdded3;
    public int noteIndex;
    public ImageView scoreIcon9;
    public ImageView replayIcon;
    public TextView hintText3;
    public ImageView noteAdded4;
    public int refNote;
    public ImageView scoreIcon10;
    public TextView feedbackTextB;
    public TextView tryAgainBtnText2;
    public ImageView noteAdded5;
    public int maxNotes;
    public ImageView scoreIcon11;
    public Button tryAgainBtn;
    public ImageView noteAdded6;
    public int staffTop;
    public int resourceIndex;
    public TextView feedbackTextC;
    public RelativeLayout allBoughtLayout;
    public ImageView noteAdded7;
    public int staffBottom;
    public Button feedbackButton;
    public ImageView rightBarLine2;
    public ImageView noteAdded8;
    public int labelOffset;
    public ImageView completeImg;
    public TextView sectionSubtitleText;
    public ImageView noteAdded9;
    public int ledgerMask;
    public MediaPlayer mediaPlayer;
    public RelativeLayout questionIntroLayout;
    public TextView gradeText;
    public ImageView noteAdded10;
    public int accidentalSign;
    public MediaPlayer musicPlayer;
    public TextView quesNoText;
    public TextView scoreText;
    public ImageView noteAdded11;
    public int posType;
    public MediaPlayer resultPlayer;
    public RelativeLayout questionLayout;
    public TextView descriptionText;
    public ImageView noteAdded12;
    public int accidentalY;
    public ImageView drawerImg;
    public ImageView leftBarLine3;
    public ImageView noteAdded13;
    public int stepIndex;
    public RelativeLayout answerButtonsLayout;
    public Button backIconInstruction;
    public ImageView noteAdded14;
    public ImageView scoreIcon12;
    public TextView questionText;
    public Button backButtonInstruction;
    public ImageView noteAdded15;
    public ImageView scoreIcon13;
    public Button ans24Btn;
    public RelativeLayout allDoneParent;
    public ImageView noteAdded16;
    public ImageView scoreIcon14;
    public Button ans34Btn;
    public ImageView rightBarLine3;
    public String labelText;
    public ImageView scoreIcon15;
    public Button ans44Btn;
    public TextView n1Text;
    public int stopTimeMs;
    public ImageView scoreIcon16;
    public Button ans68Btn;
    public TextView n2Text;
    public int timerFreqMs;
    public ImageView scoreIcon17;
    public Button replayQuestionBtn;
    public ImageView allDoneContentImg;
    public int stopCountOffset;
    public ImageView scoreIcon18;
    public RelativeLayout allDoneLayout;
    public Button abandonCancelBtn;
    public int stepDelay;
    public ImageView scoreIcon19;
    public TextView allDoneMessageText;
    public Button abandonAgreeBtn;
    public int countdownTime;
    public ImageView scoreIcon20;
    public RelativeLayout buyMorePopupLayout;
    public RelativeLayout abandonPane;
    public int countDownTimes;
    public ImageView scoreIcon21;
    public TextView buyMoreMessageText;
    public ImageView spareImage;
    public TextView storyText1;
    public ImageView scoreIcon22;
    public AnalyticsTracker dataHelper;
    public TextView freeCourseText;
    public TextView remainText;
    public TextView storyText2;
    public ImageView scoreIcon23;
    public final ImageView[] bigStarImages = new ImageView[5];
    /**
     * Starts at 110 for every new instance.
     */
    public int rowImgHeight = 110;
    public final ImageView[] smallStarImages = new ImageView[5];
    public int animationStep = 0;
    /**
     * Default delay of 2250 ms; it is an instance field, so each new instance starts from this
     * value again.
     */
    public int delayMillis = 2250;
    /**
     * False until set, so a fresh instance never starts out marked as paused.
     */
    public boolean wasPaused = false;
    /**
     * Null until a recorder is assigned, so any use before that must check for null.
     */
    public AudioRecorder audioRecorder = null;
    /**
     * True by default, so a new instance starts with this flag on until something clears it.
     */
    public boolean writeResultToSql = true;
    /**
     * Starts at -1 so it never equals a section number of 0 or above.
     */
    public int lastSectionNo = -1;
    /**
     * Starts at 0 for every new instance, unlike the static state above.
     */
    public int phaseState = 0;
    public int addWaitTime = 0;
    /**
     * The no-argument constructor binds this handler to the looper of the thread that constructs
     * the activity, so posted tasks run on that thread.
     */
    public final Handler handler = new Handler();
    public int finishMessageTimes = 0;
    public int localIndex = 0;
    public boolean startFeatureGuide = false;

    static {
        // With dims {1, 500}, Array.newInstance builds int[1][500]: one row of 500 zeros. Only row
        // 0 is addressable, and its columns run from 0 to 499. The tables below built with (1,
        // 500) have the same shape.
        int[] dims = {1, 500};
        Class<?> intClass = int.class;
        noteTimestamps = (int[][]) Array.newInstance(intClass, dims);
        noteStartPositions = (int[][]) Array.newInstance(intClass, 1, 500);
        // Tables allocated here but not kept in any field.
        Array.newInstance(intClass, 1, 500);
        Array.newInstance(intClass, 1, 500);
        noteCounts = new int[1];
        Array.newInstance(intClass, 1, 500);
        noteStaffPositions = (int[][]) Array.newInstance(intClass, 1, 500);
        missCounts = (int[][]) Array.newInstance(intClass, 1, 500);
        lastIndexTable = new int[1];
        // Each int[3] table holds three entries, indexes 0 to 2, and all are zero until written.
        mappedScore = new int[3];
        scaleAdjust = new int[3];
        attemptTimes = new int[3];
        baseSequence = new int[3];
        overallClappingSpeed = new int[3];
        clapNoteHits = new int[3];
        startSpeed = new int[3];
        endSpeed = new int[3];
        speedErrorCount = new int[3];
        perfectCheckFlag = new int[3];
        resultCategory = new int[3];
        extraNotesAtStart = new int[3];
        endNoteGap = new int[3];
        missedNotesAtStart = new int[3];
        missedNotesAtEnd = new int[3];
        Array.newInstance(intClass, 1, 500);
        individualMissedIndexes = (int[][]) Array.newInstance(intClass, 1, 500);
        missedTotals = new int[3];
        answerOffsets = (int[][]) Array.newInstance(intClass, 1, 500);
        individualMissedCount = new int[3];
        Array.newInstance(intClass, 1, 500);
        Array.newInstance(intClass, 1, 500);
        Array.newInstance(intClass, 1, 500);
        Array.newInstance(intClass, 1, 500);
        Array.newInstance(intClass, 1, 500);
        Array.newInstance(intClass, 1, 500);
        Array.newInstance(intClass, 1, 500);
        Array.newInstance(intClass, 1, 500);
        Array.newInstance(intClass, 1, 500);
        Array.newInstance(intClass, 1, 500);
        Array.newInstance(intClass, 1, 500);
        Array.newInstance(intClass, 1, 500);
        slightErrorSigns = (int[][]) Array.newInstance(intClass, 1, 500);
        slightErrorIntervals = (int[][]) Array.newInstance(intClass, 1, 500);
        slightErrorStartNotes = (int[][]) Array.newInstance(intClass, 1, 500);
        seriousErrorIntervals = (int[][]) Array.newInstance(intClass, 1, 500);
        seriousErrorCount = new int[3];
        seriousErrorStartNotes = (int[][]) Array.newInstance(intClass, 1, 500);
        seriousErrorUserIndexes = (int[][]) Array.newInstance(intClass, 1, 500);
        extraUserIndexes = (int[][]) Array.newInstance(intClass, 1, 500);
        recordErrorTypes = (int[][]) Array.newInstance(intClass, 1, 500);
        resultStars = new int[3];
        Array.newInstance(intClass, 1, 500);
        Array.newInstance(intClass, 1, 500);
        userErrorTypes = (int[][]) Array.newInstance(intClass, 1, 500);
        recordTimes = (int[][]) Array.newInstance(intClass, 1, 500);
        noteSpeeds = new int[3];
        Array.newInstance(intClass, 1, 500);
        Array.newInstance(intClass, 1, 500);
        Array.newInstance(intClass, 1, 500);
        tempoValues = new int[3];
        missedFlags = new int[3];
        accidentalTypes = (int[][]) Array.newInstance(intClass, 1, 500);
        userNoteTimes = (int[][]) Array.newInstance(intClass, 1, 500);
        correctClappedNotes = (int[][]) Array.newInstance(intClass, 1, 500);
        expectedCorrectNotes = (int[][]) Array.newInstance(intClass, 1, 500);
        penaltyColors = (int[][]) Array.newInstance(intClass, 1, 500);
        Array.newInstance(intClass, 1, 500);
        Array.newInstance(intClass, 1, 500);
        // Two rows of six, zero-filled.
        handPatternTable = (int[][]) Array.newInstance(intClass, 2, 6);
        // Two rows of 68, zero-filled.
        heightTable = (int[][]) Array.newInstance(intClass, 2, 68);
        frequencyOffsets = new int[3];
        missedStatus = new int[3];
        missedPositions = new int[3];
        voiceExtras = new int[3];
        deductionFlags = new int[3];
        timingTable = new int[3];
        answerOrderTable = new int[25];
        // Three-level table of 2 by 6 by 2, zero-filled; the last index is 0 or 1.
        beatSlotTable = (int[][][]) Array.newInstance(intClass, 2, 6, 2);
        scoreValues = new int[3];
        scoreTotals = new int[3];
        // All 400 slots stay null until assigned, so reading an unassigned slot yields null.
        questionFileNames = new String[400];
        // There are 48 names, and index i holds the file numbered i + 1. Index 0 is "ABRSM6D1.mp3"
        // and index 47 is "ABRSM6D48.mp3".
        musicFilesSet6 = new String[]{"ABRSM6D1.mp3", "ABRSM6D2.mp3", "ABRSM6D3.mp3",
                "ABRSM6D4.mp3", "ABRSM6D5.mp3", "ABRSM6D6.mp3",
                "ABRSM6D7.mp3", "ABRSM6D8.mp3", "ABRSM6D9.mp3",
                "ABRSM6D10.mp3", "ABRSM6D11.mp3", "ABRSM6D12.mp3",
                "ABRSM6D13.mp3", "ABRSM6D14.mp3", "ABRSM6D15.mp3",
                "ABRSM6D16.mp3", "ABRSM6D17.mp3", "ABRSM6D18.mp3",
                "ABRSM6D19.mp3", "ABRSM6D20.mp3", "ABRSM6D21.mp3",
                "ABRSM6D22.mp3", "ABRSM6D23.mp3", "ABRSM6D24.mp3",
                "ABRSM6D25.mp3", "ABRSM6D26.mp3", "ABRSM6D27.mp3",
                "ABRSM6D28.mp3", "ABRSM6D29.mp3", "ABRSM6D30.mp3",
                "ABRSM6D31.mp3", "ABRSM6D32.mp3", "ABRSM6D33.mp3",
                "ABRSM6D34.mp3", "ABRSM6D35.mp3", "ABRSM6D36.mp3",
                "ABRSM6D37.mp3", "ABRSM6D38.mp3", "ABRSM6D39.mp3",
                "ABRSM6D40.mp3", "ABRSM6D41.mp3", "ABRSM6D42.mp3",
                "ABRSM6D43.mp3", "ABRSM6D44.mp3", "ABRSM6D45.mp3",
                "ABRSM6D46.mp3", "ABRSM6D47.mp3", "ABRSM6D48.mp3"};
        // Same layout for the 7 set, where index i holds "ABRSM7D" + (i + 1) + ".mp3"; index 47 is
        // the last valid one.
        musicFiles = new String[]{"ABRSM7D1.mp3", "ABRSM7D2.mp3", "ABRSM7D3.mp3",
                "ABRSM7D4.mp3", "ABRSM7D5.mp3", "ABRSM7D6.mp3",
                "ABRSM7D7.mp3", "ABRSM7D8.mp3", "ABRSM7D9.mp3",
                "ABRSM7D10.mp3", "ABRSM7D11.mp3", "ABRSM7D12.mp3",
                "ABRSM7D13.mp3", "ABRSM7D14.mp3", "ABRSM7D15.mp3",
                "ABRSM7D16.mp3", "ABRSM7D17.mp3", "ABRSM7D18.mp3",
                "ABRSM7D19.mp3", "ABRSM7D20.mp3", "ABRSM7D21.mp3",
                "ABRSM7D22.mp3", "ABRSM7D23.mp3", "ABRSM7D24.mp3",
                "ABRSM7D25.mp3", "ABRSM7D26.mp3", "ABRSM7D27.mp3",
                "ABRSM7D28.mp3", "ABRSM7D29.mp3", "ABRSM7D30.mp3",
                "ABRSM7D31.mp3", "ABRSM7D32.mp3", "ABRSM7D33.mp3",
                "ABRSM7D34.mp3", "ABRSM7D35.mp3", "ABRSM7D36.mp3",
                "ABRSM7D37.mp3", "ABRSM7D38.mp3", "ABRSM7D39.mp3",
                "ABRSM7D40.mp3", "ABRSM7D41.mp3", "ABRSM7D42.mp3",
                "ABRSM7D43.mp3", "ABRSM7D44.mp3", "ABRSM7D45.mp3",
                "ABRSM7D46.mp3", "ABRSM7D47.mp3", "ABRSM7D48.mp3"};
        // Entries are looked up by position; showTimeSignatureQuestion reads 30 and 31. Add new
        // names only at the end, or every index after the insertion shifts.
        questionTrackNames = new String[] {
                "partDNewQuestion00.mp3",
                "partDNewQuestion00a.mp3",
                "partDNewQuestion00b2.mp3",
                "partDNewQuestion00b3.mp3",
                "partDNewQuestion00b4.mp3",
                "partDNewQuestion00b5.mp3",
                "partDNewQuestion00b6.mp3",
                "partDNewQuestion00b7.mp3",
                "partDNewQuestion00c.mp3",
                "feature2.mp3",
                "feature3.mp3",
                "feature4.mp3",
                "feature5.mp3",
                "feature6.mp3",
                "feature7.mp3",
                "feature8.mp3",
                "feature9.mp3",
                "partD2AnswerFinal2.mp3",
                "partD2AnswerFinal1.mp3",
                "partAAnswer16.mp3",
                "partAAnswer16a.mp3",
                "music_playnote.wav",
                "partCRepeat1.mp3",
                "partCRepeat2.mp3",
                "partCRepeat3.mp3",
                "partCTimecheck0.mp3",
                "partCTimecheck1 .mp3",
                "store_swipe.mp3",
                "partENewQuestion00a.mp3",
                "partENewQuestion00c.mp3",
                "partAQuestion012.mp3",
                "partAQuestion012a.mp3",
                "partDNewQuestion00b8.mp3",
                "partDNewQuestion00b9.mp3",
                "partDNewQuestion00c1.mp3",
        };
    }

    /**
     * Shows the time lock while it is still running for the current grade; otherwise
     * restarts the activity after too many runs without a purchased book, or goes on.
     */
    public static void checkTimeLock(ClapG67 activity) {
        // The expiry table is indexed by grade - 1, so grade must run from 1 up to the table
        // length. The && means the table is not read at all while the time lock is disabled.
        if (ExamConstants.timeLockEnabled
                && System.currentTimeMillis() < ExamConstants.timeLockExpiry[ExamConstants.grade - 1]) {
            activity.showTimeLock();
        } else {
            if (ExamConstants.bookPurchased) {
                System.out.print("!!! perm buy book");
            } else if (ExamConstants.restartCount > 3) {
                ExamConstants.restartCount = 1;
                // The new instance starts with fresh instance fields, but every static field on
                // this class keeps its value, because statics live as long as the process, not the
                // activity.
                activity.startActivity(new Intent(activity, ClapG67.class));
                // Passing 0, 0 turns off the enter and exit animations, so the new instance
                // replaces the old one without a visible transition.
                activity.overridePendingTransition(0, 0);
                activity.finish();
                // Returning here keeps showLesson from running on the instance that has just been
                // finished.
                return;
            }
            activity.showLesson();
        }
    }

    /** Shows the remaining wait time as hh:mm:ss and ticks again after one second. */
    public static void updateTimeLockCountdown(ClapG67 activity) {
        PrintStream out = System.out;
        TextHelper.appendAndPrint(new StringBuilder("!!! waitTimeLockHandler: "), ExamConstants.waitTimeSeconds, out);
        int waitSeconds = ExamConstants.waitTimeSeconds;
        // Integer division truncates, so 3599 seconds gives 0 hours and 7200 gives 2.
        int hours = waitSeconds / 3600;
        int minutes = TextHelper.remainderQuotient(hours, 3600, waitSeconds, 60);
        int seconds = waitSeconds % 60;
        // Each part is padded to two digits and capped: hours above 99 show as 99, and minutes or
        // seconds above 59 show as 59. For 3725 seconds, hours is 1 and seconds is 5, so those
        // parts read "01" and "05".
        String countdown = (hours > 99 ? "99" : hours >= 10 ? NumberText.join(hours, "") : TextHelper.concat("0", hours)) + ":"
                + (minutes > 59 ? "59" : minutes >= 10 ? NumberText.join(minutes, "") : TextHelper.concat("0", minutes)) + ":"
                + (seconds <= 59 ? seconds >= 10 ? NumberText.join(seconds, "") : TextHelper.concat("0", seconds) : "59");
        ((TextView) activity.findViewById(R.id.timelock_msg02)).setText(countdown);
        // This only schedules the next tick, one second later, on the activity handler. Whether
        // the countdown keeps refreshing depends on what that ticker does when it runs.
        activity.handler.postDelayed(new TimelockTicker(activity, 25), 1000L);
    }

    /** Switches to the question screen and plays the time signature question for the grade. */
    public static void showTimeSignatureQuestion(ClapG67 activity) {
        activity.questionIntroLayout.setVisibility(View.GONE);
        activity.questionLayout.setVisibility(View.VISIBLE);
        // questionStage is static, so this reset is seen by any other live instance as well.
        questionStage = 0;
        int grade = ExamConstants.grade;
        String[] trackNames = ClapG67.questionTrackNames;
        String track;
        // Both branches set the same clap_q1 text, so only the track differs between grade 6 and
        // the rest.
        if (grade == 6) {
            System.out.println("!!! Play 2,3,4 question");
            activity.questionText.setText(activity.getString(R.string.clap_q1));
            // Index 30 is "partAQuestion012.mp3", and grade 6 is the only grade that gets it.
            track = trackNames[30];
        } else {
            System.out.println("!!! Play 2,3,4, 68 question");
            activity.questionText.setText(activity.getString(R.string.clap_q1));
            // Every other grade, including any unexpected value, falls through to index 31,
            // "partAQuestion012a.mp3".
            track = trackNames[31];
        }
        // The replay and answer buttons are made visible only after playSound has been called.
        activity.playSound(track);
        activity.replayQuestionBtn.setVisibility(View.VISIBLE);
        activity.answerButtonsLayout.setVisibility(View.VISIBLE);
    }
}

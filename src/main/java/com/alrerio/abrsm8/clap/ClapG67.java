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

import app.analytics.AnalyticsTracker;

import audio.AudioBuffer;
import audio.AudioRecorder;
import audio.ChordPlayer;
import audio.PlaybackActivity;

import app.base.ScaledActivity;


import java.io.PrintStream;
import java.lang.reflect.Array;

import app.settings.ExamConstants;

import tasks.TimelockTicker;

import android.content.Context;
import android.media.AudioManager;
import audio.ClapDetector;
import audio.WaveAnalyzer;
import app.audio.ClapFeedbackTask3;
import app.audio.ClapStep2;
import app.audio.ClapGameStart;
import app.feature.steps.SequenceUtil;
import android.os.AsyncTask;
import android.util.Log;
import app.download.QuestionDownloadTask;
import app.download.UploadFullPlayRecordTask;
import app.audio.ClapStepRunnable;
import app.local.LocalDataHelper;
import app.audio.Calc;
import audio.DelayedStep;
import android.graphics.Color;
import app.audio.AudioPlayer;
import pitch.PitchMath;
import app.audio.paths.DebugLog;
import java.util.concurrent.TimeUnit;
import app.data.AppStorage;
import android.graphics.Typeface;
import android.util.TypedValue;
import fonts.FontLoader;
import app.ui.AssetLoader;
import android.content.res.AssetFileDescriptor;
import com.alrerio.abrsm8.questionList.SelectQuestion;
import com.alrerio.abrsm8.sing.SingG678;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import app.ui2.CallbackHandler;
import display.WindowUtils;
import flow.ClapPlaybackTask;
import app.download.UploadPlayRecordTask;
import com.alrerio.abrsm8.store.Store;

/**
 * Activity for the clapping questions that also receives MediaPlayer prepared and completion
 * callbacks. Most scoring and layout state is static, so it is shared by every instance and
 * survives a finish-and-restart. Anything a new question needs must be reset explicitly.
 *
 * This screen runs the clap exercise as a chain of steps. Each step plays a clip and posts the
 * next step on handler after the clip's duration plus a short gap. Static fields carry state
 * shared with the step tasks and persist across instances.
 *
 * Activity that scores a clapping attempt by aligning the user's detected clap onsets with the
 * expected note onsets. All inputs and results live in static arrays, and only row or slot 0 is
 * used. Times are sample counts at 44100 per second, and record positions are hundredths of a
 * beat.
 *
 * Clapping exercise screen. Lays out the time signature, barlines, tempo label
 * and the note and rest images of the rhythm on the score.
 *
 * Clapping exercise screen that animates up to three "missed note" markings over the score. Each
 * marking has its own frame counter, its own image field and its own handler chain. The layout
 * values below are static, so every instance of this activity shares them.
 *
 * Activity that lays out a clapped answer on the score. Layout state is kept in static fields, so
 * every instance shares one set, and drawNotes only reads it. Those fields and scoreContainer must
 * be set before drawNotes runs.
 *
 * Clap section screen. It sets up its views, lookup tables and layout values only when
 * ExamConstants.isDownloading is true, and it receives MediaPlayer prepared and completion
 * callbacks.
 *
 * Clapping-test screen. It plays the piece, replays the recording, then chains spoken feedback
 * clips through delayed tasks keyed by integer codes.
 */
public class ClapG67 extends ScaledActivity
        implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    public static int questionIndex;
    public static int questionSpeed;
    public static int gravityFlag;
    public static int retryCount;
    public static int clapCount;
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
    public static int scoreStep;
    public static int sectionResult;
    public static int hintCount;
    public static int boxWidth;
    public static int clapState;
    public static int noteRowOffset;
    public static int recordingState;
    public static int layoutComplete;
    public static int introState;
    public static int lineIndex;
    public static int analysisReady;
    public static int recordingExpired;
    public static int currentRowIndex;
    public static int answerBeatAlt;
    public static int endPadding;
    public static int lengthEndCount;
    public static int doubleBarlineFlag;
    public static int markingLeftOffset;
    public static RelativeLayout scoreContainer;
    public static int markingTopAdjust;
    public static ChordPlayer currentAudioTask;
    public static int staffTopY;
    public static PlaybackActivity currentQuestionTask;
    public static int staffWidth;
    public static int barOffset;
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
    /**
     * Written by ClapStep2 step 7 from what WaveAnalyzer.processWave finds in the recording: the
     * number of detected notes, the power and peak of each counted clap beside userNoteTimes and
     * userNoteIsReal, the claps kept as noise and their share in percent, and the beat length at
     * questionSpeed in seconds and samples with the allowed deviation in samples.
     */
    public static int noteTotal;
    public static final int[] answerTimeBuffer = new int[500];
    public static final int[] answerScoreBuffer = new int[500];
    public static int questionRoundCount;
    public static int noisePercentage;
    public static double questionRatio;
    public static int samplesPerPeriod;
    public static int deviationSamples;
    // Slot 0: the impression score and the star score that ClapStep2 works out before resultStars
    public static final int[] impressionScores = new int[3];
    public static final int[] starScores = new int[3];
    // Rows of the downloaded question (the countRow of QuestionDownloadTask), held in questionFileNames
    public static int trackCount;
    public static final int[] lastIndexTable;
    public static final int[] mappedScore;
    public static final int[] scaleAdjust;
    public static final int[] attemptTimes;
    public static final int[] baseSequence;
    public static final int[] overallClappingSpeed;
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
    public static final int[][] userErrorTypes;
    public static final int[][] recordTimes;
    public static final int[] noteSpeeds;
    public static final int[] tempoValues;
    public static final int[][] accidentalTypes;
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
    public static final int[] scoreValues;
    public static final int[] scoreTotals;
    public static final String[] questionFileNames;
    public static final String[] musicFilesSet6;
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
    public ImageView deductScoreStar;
    public ImageView noteView17;
    public int itemCount;
    public TextView titleText;
    public ImageView storyImage8;
    public ImageView noteView18;
    public int hintTimes;
    public ImageView leftBarLine1;
    public ImageView storyImage9;
    public ImageView noteView19;
    public int wrapLinesFlag;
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
    public int restCount;
    public int clefPos;
    public RelativeLayout hintMsgContainer2;
    public int duration;
    public TextView hintText;
    public LottieAnimationView clapAnimation;
    public int timeDiff;
    public int noteSeparation;
    public Button nextSectionBtn;
    public TextView mcWrongText2;
    public int auxSeparation;
    public int labelWidth;
    public RelativeLayout hintLayout;
    public RelativeLayout hintMsgContainer3;
    public int maxRowWidth;
    public int accidentalCount;
    public ImageView feedbackImage;
    public ImageView leftBarLine2;
    public int lastNotePos;
    public ImageView scoreIcon8;
    public RelativeLayout feedbackLayout;
    public TextView hintText2;
    public int noteIndex;
    public ImageView scoreIcon9;
    public ImageView replayIcon;
    public TextView hintText3;
    public int refNote;
    public ImageView scoreIcon10;
    public TextView feedbackTextB;
    public TextView tryAgainBtnText2;
    public int maxNotes;
    public ImageView scoreIcon11;
    public Button tryAgainBtn;
    public int staffTop;
    public int resourceIndex;
    public TextView feedbackTextC;
    public RelativeLayout allBoughtLayout;
    public int staffBottom;
    public Button feedbackButton;
    public ImageView rightBarLine2;
    public int labelOffset;
    public ImageView completeImg;
    public TextView sectionSubtitleText;
    public int ledgerMask;
    public TextView gradeText;
    public int accidentalSign;
    public MediaPlayer musicPlayer;
    public TextView quesNoText;
    public TextView scoreText;
    public int posType;
    public MediaPlayer resultPlayer;
    public TextView descriptionText;
    public int accidentalY;
    public ImageView drawerImg;
    public ImageView leftBarLine3;
    public int stepIndex;
    public ImageView scoreIcon12;
    public Button backButtonInstruction;
    public ImageView scoreIcon13;
    public Button ans24Btn;
    public RelativeLayout allDoneParent;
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
     * True by default, so a new instance starts with this flag on until something clears it.
     */
    public boolean writeResultToSql = true;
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
    public static int sectionCount;
    public static int resultStars;
    public static final int[] noteTimesArray;
    public static final int[] noteStates;
    public static final int[][] noteMissFlags;
    public static final int[] missCounts;
    public static final int[] slightErrorCount;
    public static final int[][] noteMissed;
    public static final int[] missedFlagsB;
    public ImageView bonusImage;
    public LottieAnimationView musicAnimation;
    public LottieAnimationView starAnimation;
    public int speedLevel;
    public Button replayButton;
    public Button cantHearAgainBtn;
    public Button skipButton;
    public int musicPlayCount;
    public ImageView resultImage;
    public LottieAnimationView correctAnim;
    public RelativeLayout scorePanel;
    public ImageView clapIcon;
    public TextView newStarText;
    public int extraOverlayShown;
    public ImageView barIcon;
    public TextView titleTextB;
    public RelativeLayout answerLayoutD;
    public boolean deductScoreShown = false;
    public boolean firstQuestionFlag = true;
    public int phase0ReplayCount = 0;
    public int delayMillis2 = 0;
    public int delayMs = 0;
	public static int baseScoreLimit;
	public static int speedDriftLimit;
	public static final int[] userNoteTimes=new int[500];
	public static final int[][] userNotePositions;
	public static final int[][] slightErrorUserIndexes;
	public static final int[][] seriousErrorSigns;
	public static final int[][] extraNoteLengths;
	public static final int[] extraNoteCount;
	public MenuItem firstMenuItem;
	public Button button;
	public MenuItem secondMenuItem;
	public ImageView imageView;
	public TextView textView;
	public ImageView secondImageView;
	public int counter = 0;
    public int deductScoreResult = 0;
    public MenuItem menuItem;
    public RelativeLayout deductPanel;
    public ImageView hintViewOne;
    public ImageView hintViewTwo;
    public ImageView hintViewThree;
    public static final int[] overlayFlags;
    /**
     * Beats per bar. It divides the bar width into beatSpacing and sets the bar length to
     * answerBeat*100 units.
     */
    public static int answerBeat;
    /**
     * Number of bars the rhythm fills; the closing rest tops the last bar up to
     * answerBeat*100*questionEndOffset.
     */
    public static int questionEndOffset;
    /**
     * Duration of the final note in hundredths of a beat, since it has no following start to
     * measure against.
     */
    public static int lastNoteLength;
    public static int beatWidth;
    public static int baseX;
    public static int leftPadding;
    public static int heightD;
    /**
     * Row 0 holds each note's start in hundredths of a beat, in ascending order; one bar is
     * answerBeat*100 units.
     */
    public static final int[][] noteStartPositions;
    /**
     * Row 0 holds each note's index into the 84-slot accidental table, matched to
     * noteStartPositions by position in the row.
     */
    public static final int[][] noteStaffPositions;
    /**
     * Element 0 is the number of notes in row 0 of the two tables above.
     */
    public static final int[] noteCounts;
    public static final int[] answerOrderSub;
    /**
     * Per row, pairs of slot indices: at each bar reset the first slot is cleared and the second
     * set to 2.
     */
    public static final int[][][] beatSlotTable;

    public BottomNavigationView bottomNav;

    /**
     * One field per note index 0 to 19; noteImage19 also holds the closing rest.
     */
    public ImageView noteImage0;
    public ImageView noteImage1;
    public ImageView noteImage2;
    public ImageView noteImage3;
    public ImageView noteImage4;
    public ImageView noteImage5;
    public ImageView noteImage6;
    public ImageView noteImage7;
    public ImageView noteImage8;
    public ImageView noteImage9;
    public ImageView noteImage10;
    public ImageView noteImage11;
    public ImageView noteImage12;
    public ImageView noteImage13;
    public ImageView noteImage14;
    public ImageView noteImage15;
    public ImageView noteImage16;
    public ImageView baseImage;
    public ImageView noteImage17;
    public ImageView noteImage18;
    public ImageView noteImage19;
    public ImageView timeSigTopImage;
    public ImageView timeSigBottomImage;
    public ImageView startBarlineImage;
    public int noteAdded19;
    public ImageView endBarlineImage;
    public int timeSigTopAdded;
    public int timeSigBottomAdded;
    public int startBarlineAdded;
    public int endBarlineAdded;
    public int tempoAdded;

    /**
     * Layout metrics shared by all three marking methods. They must be set before any marking
     * starts, because each frame reads them again.
     */
    public static int scrollOffset;
    public static int offsetYE;
    /**
     * Note data tables. All three markings read row 0 of these. Only the one-dimensional arrays
     * indexed 0, 1 and 2 hold per-marking values.
     */
    public static final int[][] noteTimestamps;
    public static final int[][] frequencyTable;
    /**
     * Frame counter for each marking. Values 1 to 5 select marking11 to marking15, and 6 or more
     * stops the animation.
     */
    public static final int[] missedFlags;
    public Button actionButton;
    public ImageView clapImage;
    public ImageView leadingImage;

	 
    public static  int rightBeatImageX;
    public static  int positionIndex=0;

    /**
     * This is static, so every instance shares the step count. At 6 or above, runSpeedPlay does
     * nothing.
     */
    public static  int speedRemindMode=0;    

	public ImageView clapIconR;
	public int  clapIndex=0;    
    public ImageView speedMarkingImage;

    public int bt=0;
    public static int offsetYC;
    public static int offsetXD;
    public static final int[][] accidentalKinds;
    public int hasNoteColumn0;
    public int hasNoteColumn1;
    public int hasNoteColumn2;
    public int hasNoteColumn3;
    public int hasNoteColumn4;
    public int hasNoteColumn5;
    public int hasNoteColumn6;
    public ImageView pointerImage;
    public int hasNoteColumn7;
    public int hasNoteColumn8;
    public int hasNoteColumn9;
    public int hasNoteColumn10;
    public int hasNoteColumn11;
    public int hasNoteColumn12;
    public int hasNoteColumn13;
    public int hasNoteColumn14;
    public int hasNoteColumn15;
    public int hasNoteColumn16;
    public int hasNoteColumn17;
    public int hasNoteColumn18;
    public int hasNoteColumn19;
    public ImageView lineImage;
    public ImageView noteIcon;
    public int hasLabel;
    public TextView valueLabel;

    public int resetCounterN3b = 0,lastSectionNo = 0;
    public int pendingAction;

    public static final int[] scoreBuffer = new int[500];
    public int starStartX = 110;
    public int clapInputIndex = 0;
    public RelativeLayout freeCourseLayout;

    public TableRow endButtonRow;

    // ── Score & Progress ──────────────────────────────────────────────
    public static int currentScore;

    // ── Audio Assets ──────────────────────────────────────────────────
    public static final String[] musicFiles;

    public static final int[] clapNoteHits;

    // ── UI Elements ───────────────────────────────────────────────────
    public MediaPlayer mediaPlayer;

    public RelativeLayout resultParent;

    public RelativeLayout haveScore;
    public TextView deductScoreReasonText;
    public ImageView mascotImage;
    /**
     * These statics are written in onCreate and shared by every instance. They stay set after the
     * activity finishes and keep the values from the last setup.
     */
    public static int pillR;
    public static int flatOffsetY;
    public static int overlapRH_sf;
    public static int overlapLH_sf;
    public static int flatOffsetY_sf;
    public static int barLineY2_sf_new;
    public static final int[] rhythmValues;
    public static final int[] answerOrder;
    public Button allBoughtOtherGradeButton;
    public MenuItem shopItem;
    public MenuItem profileItem;
    public ImageView allBoughtImage;
    public long journeyStartTime;
    public int noteAdded0;
    public RelativeLayout startPart;
    public int noteAdded1;
    public ImageView headerImage;
    public int noteAdded2;
    public Drawable exit;
    public int noteAdded3;
    public int noteAdded4;
    public ImageView freeCourseBadge;
    public int noteAdded5;
    public TextView deductScoreText;
    public int noteAdded6;
    public int noteAdded7;
    public ImageView backIconInstruction;
    public int noteAdded8;
    public ImageView sectionStartLogo;
    public int noteAdded9;
    public ImageButton nextButton2;
    public int noteAdded10;
    public ImageView tryAgainIcon;
    public int noteAdded11;
    public int noteAdded12;
    public ImageButton nextQuesBtn;
    public int noteAdded13;
    public ImageView nextQuesIcon;
    public int noteAdded14;
    public TextView nextQuesBtnText;
    public int noteAdded15;
    public int noteAdded16;
    public int noteAdded17;
    public Button sectionStartBtn;
    public int noteAdded18;
    public ImageView fullJourneyProgress;
    public ImageView feedbackImage2;
    public RelativeLayout quesDetailSmall;
    public ImageView quesDetailBgSmall;
    public TextView quesNoTextSmall;
    public RelativeLayout answerLayoutH1;
    public ImageView slotI1;
    public ImageView backIcon;
    public TextView scoreTextOne;
    public ImageView overlayImage;
    public ImageView lockedImage;
    public RelativeLayout answerLayoutB;
    public Button popupLaterButton;
    public TextView answerHintText;
    public Button timelockBuyBtn;
    public ImageView buyMoreBackground;
    public TextView buyMoreMsg1;
    public RelativeLayout answerLayoutC;
    public Button buyMoreCloseBtn;
    public ImageView allDoneBackground;
    public ImageView statusImage;
    /**
     * Five star views of each size, filled at indices 0 to 4 in onCreate.
     */
    public final ImageView[] bigStarImages = new ImageView[5];
    public ClapDetector audioRecorder = null;
    /**
     * Stays -1 until onCreate reads the stored value for the current question.
     */
    public int currentIndex = -1;
    /**
     * These statics outlive any single activity instance and are shared with the task classes that
     * receive this activity.
     */
    public static int scoreAnimSteps;
    public static int scoreSheetReady;
    public static int progressIndex;
    /**
     * Set when a section starts and cleared once song 0 passes the critical-failure check.
     */
    public static boolean introFlag; // We are in section intro
    public static final int[][] answerOffsets;
    public static final int[] sectionResultCode;  // Critical failure code
    public int playMode;
    public TextView hintText1;
    public ImageView bannerImage;
    public TextView hintText4;
    public RelativeLayout buyMoreLayout;
    public static int scoreSheetY;
    public ImageView allBoughtBackground;
    public int audioStep = 0;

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
        missCounts = new int[3];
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
        answerOrder = new int[25];
        // The other tables that the steps read, in the shapes above.
        noteTimesArray = new int[3];
        noteStates = new int[3];
        slightErrorCount = new int[3];
        missedFlagsB = new int[3];
        extraNoteCount = new int[3];
        overlayFlags = new int[3];
        answerOrderSub = new int[3];
        rhythmValues = new int[3];
        sectionResultCode = new int[3];
        noteMissFlags = (int[][]) Array.newInstance(intClass, 1, 500);
        noteMissed = (int[][]) Array.newInstance(intClass, 1, 500);
        userNotePositions = (int[][]) Array.newInstance(intClass, 1, 500);
        slightErrorUserIndexes = (int[][]) Array.newInstance(intClass, 1, 500);
        seriousErrorSigns = (int[][]) Array.newInstance(intClass, 1, 500);
        extraNoteLengths = (int[][]) Array.newInstance(intClass, 1, 500);
        frequencyTable = (int[][]) Array.newInstance(intClass, 1, 500);
        accidentalKinds = (int[][]) Array.newInstance(intClass, 1, 500);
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
        if (ExamConstants.isInitialized
                && System.currentTimeMillis() < ExamConstants.loopStartTimes[ExamConstants.gradeLevel - 1]) {
            activity.checkTimeLock();
        } else {
            if (ExamConstants.isStarted) {
                System.out.print("!!! perm buy book");
            } else if (ExamConstants.maxScore > 3) {
                ExamConstants.maxScore = 1;
                // The new instance starts with fresh instance fields, but every static field on
                // this class keeps its value, because statics live as long as the process, not the
                // activity.
                activity.startActivity(new Intent(activity, ClapG67.class));
                // Passing 0, 0 turns off the enter and exit animations, so the new instance
                // replaces the old one without a visible transition.
                activity.overridePendingTransition(0, 0);
                activity.finish();
                // Returning here keeps loadQuestion from running on the instance that has just been
                // finished.
                return;
            }
            activity.loadQuestion();
        }
    }

    /** Shows the remaining wait time as hh:mm:ss and ticks again after one second. */
    public static void updateTimeLockCountdown(ClapG67 activity) {
        PrintStream out = System.out;
        DebugLog.printValue(new StringBuilder("!!! waitTimeLockHandler: "), ExamConstants.pageStart, out);
        int waitSeconds = ExamConstants.pageStart;
        // Integer division truncates, so 3599 seconds gives 0 hours and 7200 gives 2.
        int hours = waitSeconds / 3600;
        int minutes = DebugLog.remainderDiv(hours, 3600, waitSeconds, 60);
        int seconds = waitSeconds % 60;
        // Each part is padded to two digits and capped: hours above 99 show as 99, and minutes or
        // seconds above 59 show as 59. For 3725 seconds, hours is 1 and seconds is 5, so those
        // parts read "01" and "05".
        String countdown = (hours > 99 ? "99" : hours >= 10 ? AssetLoader.concatIntString(hours, "") : DebugLog.prefixInt("0", hours)) + ":"
                + (minutes > 59 ? "59" : minutes >= 10 ? AssetLoader.concatIntString(minutes, "") : DebugLog.prefixInt("0", minutes)) + ":"
                + (seconds <= 59 ? seconds >= 10 ? AssetLoader.concatIntString(seconds, "") : DebugLog.prefixInt("0", seconds) : "59");
        ((TextView) activity.findViewById(R.id.timelock_msg02)).setText(countdown);
        // This only schedules the next tick, one second later, on the activity handler. Whether
        // the countdown keeps refreshing depends on what that ticker does when it runs.
        activity.handler.postDelayed(new TimelockTicker(activity, 25), 1000L);
    }

    /** Switches to the question screen and plays the time signature question for the grade. */
    public static void showTimeSignatureQuestion(ClapG67 activity) {
        activity.clapProgressPanel.setVisibility(View.GONE);
        activity.answerLayoutB.setVisibility(View.VISIBLE);
        // questionStage is static, so this reset is seen by any other live instance as well.
        questionStage = 0;
        int grade = ExamConstants.gradeLevel;
        String[] trackNames = ClapG67.questionTrackNames;
        String track;
        // Both branches set the same clap_q1 text, so only the track differs between grade 6 and
        // the rest.
        if (grade == 6) {
            System.out.println("!!! Play 2,3,4 question");
            activity.answerHintText.setText(activity.getString(R.string.clap_q1));
            // Index 30 is "partAQuestion012.mp3", and grade 6 is the only grade that gets it.
            track = trackNames[30];
        } else {
            System.out.println("!!! Play 2,3,4, 68 question");
            activity.answerHintText.setText(activity.getString(R.string.clap_q1));
            // Every other grade, including any unexpected value, falls through to index 31,
            // "partAQuestion012a.mp3".
            track = trackNames[31];
        }
        // The replay and answer buttons are made visible only after playSound has been called.
        activity.playSound(track);
        activity.answerFiveButton.setVisibility(View.VISIBLE);
        activity.answerLayoutB.setVisibility(View.VISIBLE);
    }

    public static void onRecordingEnd(ClapG67 activity) {
        System.out.println("!!! Recorded 0. End of Recording. ");
        activity.audioRecorder.finishRecording();
        activity.phaseState = 0;
        activity.musicAnimation.cancelAnimation();
        activity.musicAnimation.setVisibility(View.INVISIBLE);
        activity.titleText.setText(activity.getString(R.string.sing_analyse));
        // Either no start within the window or a low volume counts as a failed take. It scores
        // zero stars and offers the retry layout, continuing with step 5 instead of step 6.
        if (recordingExpired == 1 || volumeOk == 0) {
            System.out.println(
                    recordingExpired == 1
                            ? "!!! Singing is not started within " + 5 + " secs, expired"
                            : "!!! Singing is started within " + 5 + " secs but volume too low, expired");
            resultStars = 0;
            activity.clapProgressPanel.setVisibility(View.GONE);
            activity.answerFiveButton.setVisibility(View.GONE);
            activity.answerLayoutA.setVisibility(View.VISIBLE);
            activity.contentLayout.setVisibility(View.VISIBLE);
            System.out.println("!!! ** Voice ** You have sung in too low volume. How about try again?");
            if (ExamConstants.resultPrefix.equals("1")) {
                if (!ExamConstants.isTutorialShown) {
                    if (ExamConstants.isDebugMode) {
                        if (activity.deductScoreShown) {
                            activity.hintText.setVisibility(View.INVISIBLE);
                            activity.cantHearAgainBtn.setVisibility(View.GONE);
                            activity.cantHearResultBtn.setVisibility(View.GONE);
                            activity.playSound("partB5QuestionRepeat1.mp3");
                            // The retry clip's length plus 500 ms delays step 5 until the prompt
                            // has finished.
                            activity.delayMillis2 = (activity.mediaPlayer.getDuration() + 500);
                        } else {
                            activity.hintText.setVisibility(View.VISIBLE);
                            activity.playSound("partB5QuestionRepeat.mp3");
                            activity.delayMillis2 = 0;
                        }
                    }
                } else {
                    activity.playSound("partB5QuestionRepeat.mp3");
                    activity.delayMillis2 = 0;
                }
            } else {
                activity.delayMillis2 = 3000;
            }
            activity.handler.postDelayed(new ClapStep2(activity, 5), activity.delayMillis2);
        } else {
            System.out.println("!!! Singing is started within " + 5 + " secs and volume is ok. Go ahead");
            // This step follows a successful take and is posted with a 1 ms delay, so it runs
            // after the current message returns.
            activity.handler.postDelayed(new ClapStep2(activity, 6), 1);
        }
    }

    /*********** FeedBack (A) *************/
    public static void announceClapping(ClapG67 activity) {
        activity.answerLayoutD.setVisibility(View.GONE);
        activity.playSound("partAAnswer00e.mp3");
        // Durations are read right after playSound, so they belong to the clip just started.
        // Reordering these two calls would time the next step from the previous clip.
        activity.delayMillis2 = activity.mediaPlayer.getDuration();
        activity.delayMs = 200;
        System.out.println("!!! ** Voice **: About the clapping");
        // With more than one section, step 17 waits for the clip while step 21 is queued at once;
        // a single section goes only to step 18.
        if (sectionCount > 1) {
            activity.handler.postDelayed(new ClapStep2(activity, 17), activity.delayMillis2 + activity.delayMs);
            // analysisReady is cleared before step 21 is posted, so the 200 ms poll in
            // waitForCoreAnalysis cannot see a value left over from an earlier pass.
            analysisReady = 0;
            activity.handler.postDelayed(new ClapStep2(activity, 21), 0);
        } else {
            activity.handler.postDelayed(new ClapStep2(activity, 18), activity.delayMillis2 + activity.delayMs);
        }

    }

    /**
     * Re-checked every 200 ms: step 19 runs once analysisReady is 1, and step 20 runs otherwise.
     */
    public static void waitForCoreAnalysis(ClapG67 activity) {
        if (analysisReady == 1) {
            activity.handler.postDelayed(new ClapStep2(activity, 19), 200);
        } else {
            activity.handler.postDelayed(new ClapStep2(activity, 20), 200);
            System.out.println("!!! Waiting for core analysis to complete");
        }

    }

    public static void reportMissedNotes(ClapG67 activity) {
        activity.removeOverlayViews();
        // The missed total is individualMissedCount[0] plus noteMissFlags[0][1..missCounts[0]];
        // index 0 of the flag row is never added. Example: 1 plus flags {_,1,0} with missCounts[0]
        // of 2 gives 2, which picks the plural clip.
        int numofIndex = individualMissedCount[0];

        if (missCounts[0] > 0) {
            for (int k = 1; k < missCounts[0] + 1; ++k) {
                numofIndex += noteMissFlags[0][k];
            }
        }
        if (numofIndex == 0) {
            System.out.println("!!! No Missed note. Nothing to say. Go to check timing accuracy directly");
            activity.playTimingComment();
        } else {
            if (numofIndex > 1) {
                System.out.println("!!! ** Voice ** I cannot hear these notes.");
                activity.playSound("partBAnswer041.mp3");
            } else {
                System.out.println("!!! ** Voice ** I cannot hear this note.");
                activity.playSound("partBAnswer042.mp3");
            }
            int waitTime = activity.mediaPlayer.getDuration();
            int numIndex = 0;
            for (int j = 0; j < noteCounts[0]; ++j) {
                // A value of -1 in noteMissed marks a note that was not heard; the loop walks the
                // first noteCounts[0] notes of row 0.
                if (noteMissed[0][j] == -1) {
                    // At most maxMissedNotes entries are recorded, so the missed* and
                    // frequencyOffsets arrays need at least that many slots. Only the first three
                    // get an on-screen marking from the switch.
                    if (numIndex < maxMissedNotes) {
                        AudioPlayer.printNote("!!! Hello Song 0 Missed Note at ", j, " Drawing", System.out);
                        missedFlags[numIndex] = 1;
                        frequencyOffsets[numIndex] = noteTimesArray[0];
                        missedStatus[numIndex] = 0; // Missed Note
                        missedPositions[numIndex] = j;
                        missedFlagsB[numIndex] = 1;
                        switch (numIndex) {
                            case 0:
                                activity.placeMarkingOne();
                                break;
                            case 1:
                                activity.placeMarkingTwo();
                                break;
                            case 2:
                                activity.placeMarkingThree();
                                break;
                        }
                        ++numIndex;
                    }
                }
            }
            activity.handler.postDelayed(new ClapGameStart(activity, 15), waitTime + 200);
        }

    }

    public static void reportSpeedError(ClapG67 activity) {
        activity.removeOverlayViews();
        // Zero means no speed error, so the conclusion comment plays without any delay.
        if (speedErrorCount[0] == 0) {
            System.out.println("!!! No speed error. No need to say. Go to conclusion Directly");
            activity.playConclusionComment();
        } else {
            System.out.println("!!! Speed Error found. Go to check what error.");
            activity.removeOverlayViews();
            int a = 2;
            int b = 5;
            // Codes of magnitude 2 or 5 get no extra overlay. Every other nonzero code schedules
            // step 0 of the overlay one second later, while its clip plays.
            if (Math.abs(speedErrorCount[0]) != a && Math.abs(speedErrorCount[0]) != b) {
                speedRemindMode = 0;
                positionIndex = 1;
                activity.extraOverlayShown = 1;
                activity.handler.postDelayed(new ClapGameStart(activity, 0), 1000);
            }
            // The sign of speedErrorCount[0] gives the direction: positive means faster, negative
            // means slower. 1 and anything above 5 share the plain "faster" clip, and -1 and
            // anything below -5 share the "slower" clip. Example: 7 plays partB5Answer02l1 and
            // continues with step 1.
            if (speedErrorCount[0] == 1 || speedErrorCount[0] > b) {
                System.out.println("!!! ** Voice ** Mm.. you have clapped faster than required.");
                activity.playSound("partB5Answer02l1.mp3");
                int i = activity.mediaPlayer.getDuration();
                activity.handler.postDelayed(new ClapGameStart(activity, 1), i + 200);
            } else if (speedErrorCount[0] == -1 || speedErrorCount[0] < -b) {
                System.out.println("!!! ** Voice ** Mm.. you have clapped lower than required.");
                activity.playSound("partB5Answer02l2.mp3");
                int i = activity.mediaPlayer.getDuration();
                activity.handler.postDelayed(new ClapGameStart(activity, 2), i + 200);
            } else if (speedErrorCount[0] == 2) {
                System.out.println(
                        "!!! ** Voice ** Mm.. while your starting speed is correct, you have clapped too fast at the ending part");
                activity.playSound("partB5Answer02l3.mp3");
                int i = activity.mediaPlayer.getDuration();
                activity.handler.postDelayed(new ClapGameStart(activity, 3), i + 200);
            } else if (speedErrorCount[0] == -2) {
                System.out.println(
                        "!!! ** Voice ** Mm.. while your starting speed is correct, you have clapped too slow at the ending part");
                activity.playSound("partB5Answer02l4.mp3");
                int i = activity.mediaPlayer.getDuration();
                activity.handler.postDelayed(new ClapGameStart(activity, 4), i + 200);
            } else if (speedErrorCount[0] == 3) {
                System.out.println(
                        "!!! ** Voice ** Mm.. while your starting speed is correct, you tends to clap faster towards the end");
                activity.playSound("partB5Answer02l5.mp3");
                int i = activity.mediaPlayer.getDuration();
                activity.handler.postDelayed(new ClapGameStart(activity, 5), i + 200);
            } else if (speedErrorCount[0] == -3) {
                System.out.println(
                        "!!! ** Voice ** Mm.. while your starting speed is correct, you tends to clap slower towards the end");
                activity.playSound("partB5Answer02l6.mp3");
                int i = activity.mediaPlayer.getDuration();
                activity.handler.postDelayed(new ClapGameStart(activity, 7), i + 200);
            } else if (speedErrorCount[0] == 4) {
                System.out.println(
                        "!!! ** Voice ** Mm.. The starting speed is too fast and the clapping speed at the end is too slow.");
                activity.playSound("partB5Answer02l7.mp3");
                int i = activity.mediaPlayer.getDuration();
                activity.handler.postDelayed(new ClapGameStart(activity, 8), i + 200);
            } else if (speedErrorCount[0] == -4) {
                System.out.println(
                        "!!! ** Voice ** Mm.. The starting speed is too slow and the clapping speed at the end is too fast.");
                activity.playSound("partB5Answer02l8.mp3");
                int i = activity.mediaPlayer.getDuration();
                activity.handler.postDelayed(new ClapGameStart(activity, 9), i + 200);
            } else if (speedErrorCount[0] == b) {
                System.out.println(
                        "!!! ** Voice ** Mm.. The speed of clapping in the whole piece is correct. But you tends to clap faster at the end.");
                activity.playSound("partB5Answer02l9.mp3");
                int i = activity.mediaPlayer.getDuration();
                activity.handler.postDelayed(new ClapGameStart(activity, 10), i + 200);
            } else if (speedErrorCount[0] == -b) {
                System.out.println(
                        "!!! ** Voice ** Mm.. The speed of clapping in the whole piece is correct. But you tends to clap slower at the end.");
                activity.playSound("partB5Answer02l10.mp3");
                int i = activity.mediaPlayer.getDuration();
                activity.handler.postDelayed(new ClapGameStart(activity, 11), i + 200);
            }
        }

    }

    public static void remindSpeed(ClapG67 activity) {
        activity.removeExtraOverlayView();
        int b = 5;
        // A magnitude-5 code means the overall speed was right, so only the short "be careful"
        // clip plays and no overlay is raised.
        if (Math.abs(speedErrorCount[0]) != b) {
            speedRemindMode = 1;
            positionIndex = 0;
            activity.extraOverlayShown = 1;
            activity.handler.postDelayed(new ClapGameStart(activity, 12), 1000);
            System.out.println(
                    "!!! ** Voice ** Please be reminded to use the speed of the original music to clap the whole piece");
            activity.playSound("partB5Answer02m1.mp3");
            int i = activity.mediaPlayer.getDuration();
            activity.handler.postDelayed(new ClapGameStart(activity, 13), i + 200);
        } else {
            System.out.println("!!! ** Voice ** Please be careful");
            activity.playSound("partB5Answer02m2.mp3");
            int i = activity.mediaPlayer.getDuration();
            activity.handler.postDelayed(new ClapGameStart(activity, 14), i + 200);
        }

    }

    public static void reportMinorProblems(ClapG67 activity) {
        int l = slightErrorCount[0];
        if (l > 1) {
            System.out.println("!!! ** Voice ** There are minor problems with these clappings");
            int k;
            // Marks are capped at maxMissedNotes, and only indices 0 to 2 place a marking.
            if (l > maxMissedNotes) {
                k = maxMissedNotes;
            } else {
                k = l;
            }

            int i = 0;
            while (i < k) {
                missedFlags[i] = 1;
                frequencyOffsets[i] = noteTimesArray[0];
                missedStatus[i] = 1; // Incorrect Note
                // answerOffsets rows are read from index 1, so entry i of the marks takes
                // answerOffsets[0][i + 1].
                missedPositions[i] = answerOffsets[0][i + 1];
                missedFlagsB[i] = 1;
                switch (i) {
                    case 0:
                        activity.placeMarkingOne();
                        break;
                    case 1:
                        activity.placeMarkingTwo();
                        break;
                    case 2:
                        activity.placeMarkingThree();
                        break;
                }
                ++i;
            }
            activity.playSound("partB5Answer05f1.mp3");
            int q = activity.mediaPlayer.getDuration();
            activity.handler.postDelayed(new ClapFeedbackTask3(activity, 0), q + 200);
        } else {
            // Any count of 1 or less lands here and marks only the single entry at
            // answerOffsets[0][1].
            System.out.println("!!! ** Voice ** There is a minor problem with this clapping");
            missedFlags[0] = 1;
            frequencyOffsets[0] = noteTimesArray[0];
            missedStatus[0] = 1;
            missedPositions[0] = answerOffsets[0][1];
            missedFlagsB[0] = 1;
            activity.placeMarkingOne();
            activity.playSound("partB5Answer05f2.mp3");
            int q = activity.mediaPlayer.getDuration();
            activity.handler.postDelayed(new ClapFeedbackTask3(activity, 1), q + 200);
        }

    }

    public static void announceMinorTiming(ClapG67 activity) {
        activity.removeOverlayViews();
        // The "on the other hand" linking clip plays only when minor timing errors exist;
        // otherwise the flow moves on immediately to the extra-note comment.
        if (slightErrorCount[0] > 0) {
            System.out.println("!!! ** Voice ** On the other hand");
            activity.playSound("partBAnswer05e.mp3");
            activity.delayMillis2 = activity.mediaPlayer.getDuration(); // conjection sound
            activity.delayMs = 200;
            activity.handler.postDelayed(new ClapGameStart(activity, 27), activity.delayMillis2 + activity.delayMs);
        } else {
            System.out.println(
                    "!!! Only have serious timing accuracy issue. No minor issue. So no need to have conjunction and go to next checking directly (B)");
            activity.showExtraNoteComment();
        }

    }

    public static void warnPerformanceRisk(ClapG67 activity) {
        System.out
                .println("!!! ** Voice ** Please be careful about this as it will degrade your performance");
        activity.playSound("partBAnswer06e.mp3");
        activity.delayMillis2 = activity.mediaPlayer.getDuration(); // conjection sound
        activity.delayMs = 200;
        activity.handler.postDelayed(new ClapFeedbackTask3(activity, 5), activity.delayMillis2 + activity.delayMs);
    }

    public static void remindSpeedWithStep(ClapG67 activity) {
        activity.removeExtraOverlayView();
        int b = 5;
        // This works like remindSpeed, except the marking step is advanced at once rather than
        // posted one second later, and the flow continues with ClapFeedbackTask3 steps 18 or 19.
        if (Math.abs(speedErrorCount[0]) != b) {
            speedRemindMode = 1;
            positionIndex = 0;
            activity.extraOverlayShown = 1;
            activity.runSpeedPlay();
            System.out.println(
                    "!!! ** Voice ** Please be reminded to use the speed of the original music to clap the whole piece");
            activity.playSound("partB5Answer02m1.mp3");
            int i = activity.mediaPlayer.getDuration();
            activity.handler.postDelayed(new ClapFeedbackTask3(activity, 18), i + 200);
        } else {
            System.out.println("!!! ** Voice ** Please be careful");
            activity.playSound("partB5Answer02m2.mp3");
            int i = activity.mediaPlayer.getDuration();
            activity.handler.postDelayed(new ClapFeedbackTask3(activity, 19), i + 200);
        }

    }

    public final void playIntroduction() {
        handler.postDelayed(new ClapGameStart(this, 17), 200);
        introFlag = false;
        // An answerBeat of 6 is rewritten to 3/4 below, so a later call finds 3 and takes the else
        // branch. Because these fields are static, that rewrite outlasts this activity instance.
        // Example: grade 7 with answerBeat 6 gives answerBeats 6 and answerBeatsMax 8; any other
        // grade gives 3 and 4.
        if (answerBeat == 6) {
            if (ExamConstants.gradeLevel != 7) {
                answerBeats = 3;
                answerBeatsCopy = 3;
                answerBeatsMax = 4;
            } else {
                answerBeats = 6;
                answerBeatsCopy = 6;
                answerBeatsMax = 8;
            }
            answerBeat = 3;
            answerBeatAlt = 4;
        } else {
            answerBeats = answerBeat;
            answerBeatsCopy = answerBeat;
            answerBeatsMax = answerBeatAlt;
        }
        System.out.println("!!! answertime_beat: " + answerBeats);
        System.out.println("!!! -----------------------");
        System.out.println("!!! Play Introduction Grade ");
        System.out.println("!!! partDPlayIntro1");

        delayMs = 500;
        // The intro clip comes from questionTrackNames[0] when isTutorialShown is set; otherwise
        // partB1Question1.mp3 plays.
        playSound(ExamConstants.isTutorialShown
                ? questionTrackNames[0]
                : "partB1Question1.mp3");
        delayMillis2 = mediaPlayer.getDuration();
        handler.postDelayed(new ClapGameStart(this, 28), delayMillis2 + delayMs);
    }

    public final void startMusicPlayback() {
        // After more than three plays the animation is reloaded from its asset and restarted.
        if (musicPlayCount > 3) {
            musicAnimation.clearAnimation();
            musicAnimation.setAnimation("json_animation/playMusic.json");
            musicAnimation.setVisibility(View.VISIBLE);
            musicAnimation.playAnimation();
        } else {
            musicAnimation.resumeAnimation();
        }
        titleText.setText(getString(R.string.clap_music_first_time));
        currentQuestionTask.saveSamples();
        AudioManager audioManager =
                (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The stream volume is only read and logged here; desiredVolume is passed to the log call
        // and the method never sets the volume.
        float originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        System.out.println("!!! Current volume = " + originalVolume + " Max volume = " + maxVolume);
        float desiredVolume = 0.05F;
        SequenceUtil.printRatio(originalVolume, maxVolume, desiredVolume,
                new StringBuilder("!!! Final Volume = "), System.out);
        // When playAudioLogged returns true the player is paused first. Looping is turned off
        // before resuming, so the wave plays a single time.
        if (audioRecorder.playAudioLogged(this, WaveAnalyzer.getPlayWavePath())) {
            audioRecorder.pausePlayer();
        }
        audioRecorder.looping = false;
        audioRecorder.resumePlayer();
        // The next step waits for the full length of the question audio, not for the player's
        // completion callback.
        delayMillis2 = currentQuestionTask.getDurationMillis();
        handler.postDelayed(new ClapFeedbackTask3(this, 21), delayMillis2);
    }

	/**
	 * Reads noteStartPositions[0], noteCounts[0], userNoteTimes, userNoteIsReal and sectionCount,
	 * then writes the mapping, the detected speeds and the error lists. Both the user and the
	 * record side must stay within 500 notes, the fixed size of every work array. Each call
	 * allocates four 500x500 int tables plus a 500x500 boolean table.
	 */
	public final void analyzeSinging(){
		int recordTempSingingTime[] =new int[500];
		int userTempSingingTime[] =new int[500];
		int userTempSingingTimeIsReal[] =new int[500];
		
		// Seven allowed moves as (record step bv, user step bw) pairs: (1,1), (2,1), (1,2), (3,1),
		// (1,3), (4,1), (1,4). Every move advances both indices by at least one, so the path is
		// strictly increasing on both axes.
		int[] bv= new int[]{1,2,	1,3,	1,4,1};
		int[] bw= new int[]{1,	1,2,1,3,1,4};
		int[][] pathScore=new int[500][500];
		int[][] pathScorePrevN=new int[500][500];
		int[][] pathScorePrevM=new int[500][500];
		boolean g_marray[][]=new boolean[500][500];
		int[][] pathLengthNode=new int[500][500];
		int[] pathXAxis = new int[500];
		int[] pathYAxis = new int[500];
		int[] pathXAxis0 = new int[500];
		int[] pathYAxis0 = new int[500];
		int[] matchScore = new int[3];
		int[] baseScore = new int[3];
		int[] speedRecordTime = new int[500];
		int[] recordTempSingingTimeMediumCase = new int[2];

		System.out.println("!!! ------------Begin----------------");
    	
		for (int i=0; i<noteCounts[0]; i++){
			// Converts a beat position to a sample offset at the question tempo. For example,
			// position 200 at 120 bpm is 2 beats, 2 * 44100 * 0.5 = 44100 samples.
			recordTempSingingTime[i]=(int) (noteStartPositions[0][i]/100.0*44100.0*(double)(60.0/questionSpeed));
		}
		
		// The user side length is taken from sectionCount, and later loops bound the user index by
		// lastIndexTable[0].
		lastIndexTable[0]=sectionCount;
		for (int i=0; i < lastIndexTable[0]; i++){
			userTempSingingTime[i]=userNoteTimes[i];
			userTempSingingTimeIsReal[i]=userNoteIsReal[i];
		}
		
		System.out.println("!!! Song User Singing 0");
		System.out.println("!!! Total Noumber of Note: "+ lastIndexTable[0]);
		for(int i=0; i< lastIndexTable[0];i++){
			System.out.println("!!! tempUserSinging_Time["+i+"]="+(double) (userTempSingingTime[i])/44100+"s,"+userTempSingingTime[i]);
		}
		
		System.out.println("!!!  ");
		System.out.println("!!! Total Noumber of Note: "+ noteCounts[0]);
		for(int i=0; i< noteCounts[0];i++){
			System.out.println("!!! tempRecordSinging_Time["+i+"]="+(double) (recordTempSingingTime[i])/44100+"s, "+recordTempSingingTime[i]);
		}
		
		int minS=999999999;
		int pathLength=0;
		int DP_miny=0;
		int DP_minx=0;
		int currentMinS =999999999;

		// try every start combination and keep the cheapest matching path between record and user notes
		for (int pp=0; pp<7; pp++){
	    	// Start cost for starting at (bv-1, bw-1): each skipped record note costs stepPenalty,
	    	// each user entry 0..bw-2 flagged 0 costs restPenalty, and a start user note flagged
	    	// real costs startNotePenalty. Every start pair has one coordinate at 0.
	    	int penalty=0;
	    	penalty=penalty+(bv[pp]-1)*stepPenalty;
	    	for (int i=1; i<bw[pp];i++){
	    		if(userTempSingingTimeIsReal[i-1]==0){
	    			penalty=penalty+restPenalty;
	    		}
	    	}
	    	if(userTempSingingTimeIsReal[bw[pp]-1]==1){
	    		penalty=penalty+startNotePenalty;
	    	}
	    	// The tables are reset for every start so that costs from a previous start cannot leak
	    	// into this search.
	    	for (int i=0;i<noteCounts[0];i++){  
	    		for (int j=0;j < lastIndexTable[0];j++){
	    			g_marray[i][j]=false;
	    			pathScore[i][j]=99999999;
	    			pathScorePrevN[i][j]=-1;
	    			pathScorePrevM[i][j]=-1;
	    			pathLengthNode[i][j]=0;
	    		}
	    	}
	        pathScore[Math.max(0, bv[pp]-1)][Math.max(0, bw[pp]-1)]=0;
	        pathLengthNode[Math.max(0, bv[pp]-1)][Math.max(0, bw[pp]-1)]=0;
	        boolean isFinished=false;
	        // Dijkstra-style search. Each round takes the cheapest unsettled node, settles it and
	        // relaxes its seven successors. The value 99999999 marks a node that has not been
	        // reached.
	        while(isFinished==false){
	        	currentMinS =100000000;
				// The last record row and last user column are never scanned because no move from
				// them stays inside the tables. They are still reachable as targets and are read
				// at the end.
				for (int x_p=0; x_p < Math.max(0, noteCounts[0]-1); x_p++){
					for (int y_p=0; y_p < lastIndexTable[0]-1; y_p++){
						if (pathScore[x_p][y_p] < currentMinS && g_marray[x_p][y_p]==false){
							currentMinS = pathScore[x_p][y_p];
							DP_miny=y_p;
							DP_minx=x_p;
						}
					}
				}
				// The search stops once no reached node is left unsettled.
				if(currentMinS >= 99999999){
					isFinished =true;
				}
				else{
					// mark the cheapest open node as done and relax its successors
					g_marray[DP_minx][DP_miny]=true;
					for(int k_p=0; k_p<7; k_p++){
						if(DP_minx+bv[k_p] < noteCounts[0]){
							if(DP_miny+bw[k_p] <  lastIndexTable[0]){
								double gap_interval_m =0;
								int thisToNext_record = 0;
								// Both coordinates above 0 means the node was reached by a
								// relaxation, because every start node has a 0 coordinate. Its
								// predecessor entries are therefore set and the previous-gap
								// lookups are valid.
								if(DP_minx >0  && DP_miny >0 ){
									double m_u1=userTempSingingTime[DP_miny+bw[k_p]];
									double m_u2=userTempSingingTime[DP_miny];
									double  m_u3=userTempSingingTime[DP_miny]-userTempSingingTime[pathScorePrevM[DP_minx][DP_miny]];
									double m_r1=recordTempSingingTime[DP_minx+bv[k_p]];
									double m_r2=recordTempSingingTime[DP_minx];
									double  m_r3=recordTempSingingTime[DP_minx]-recordTempSingingTime[pathScorePrevN[DP_minx][DP_miny]];
									// Ratio of the next gap to the previous gap, scaled by 1000,
									// compared between the user and the record. For example, user
									// gaps of 22050 then 44100 give 2000. A record ratio of 1000
									// then costs |2000 - 1000| * 10 = 10000.
									gap_interval_m=(m_u1-m_u2)*1.0*1000/(m_u3*1.0);
									thisToNext_record= (int) ((m_r1-m_r2)*1.0*1000/(m_r3*1.0));
								}
								else{									
									int u1=userTempSingingTime[DP_miny+bw[k_p]];
									int u2=userTempSingingTime[DP_miny];
									int r1=recordTempSingingTime[DP_minx+bv[k_p]];
									int r2=recordTempSingingTime[DP_minx];
									// Without a previous gap, the raw gaps in units of 100 samples
									// are compared instead. For example, a gap of 44100 samples
									// gives 441.
									gap_interval_m=(u1-u2)/100;
									thisToNext_record=(r1-r2)/100;
								}
								int ScoreDeduction=0;
								ScoreDeduction=(int) (ScoreDeduction+(Math.abs((int) gap_interval_m-thisToNext_record)*1)*10);
								if(bv[k_p] > 1){
									// Skipping record notes within one move costs stepPenalty per
									// extra record note.
									ScoreDeduction=ScoreDeduction+(bv[k_p]-1)*stepPenalty;
								}	
								for(int mm=1; mm<bw[k_p]; mm++){
									// Entries DP_miny+1 through DP_miny+bw[k_p]-1 that are flagged 0
									// each add restPenalty.
									if (userTempSingingTimeIsReal[DP_miny+mm]==0){
										ScoreDeduction=ScoreDeduction+restPenalty;
									}
								}
								for(int mm=0; mm<1; mm++){
									// A landing user note flagged real adds endNotePenalty.
									if (userTempSingingTimeIsReal[DP_miny+bw[k_p]+mm]==1){
										ScoreDeduction=ScoreDeduction+endNotePenalty;
									}
								}
								int newS= pathScore[DP_minx][DP_miny]+ScoreDeduction;
								// Only a strictly cheaper path replaces the stored predecessor, so
								// the first path found wins a tie.
								if(newS < pathScore[DP_minx+bv[k_p]][DP_miny+bw[k_p]]){
									pathScore[DP_minx+bv[k_p]][DP_miny+bw[k_p]]=newS;
									pathScorePrevN[DP_minx+bv[k_p]][DP_miny+bw[k_p]]=DP_minx;
									pathScorePrevM[DP_minx+bv[k_p]][DP_miny+bw[k_p]]=DP_miny;
									pathLengthNode[DP_minx+bv[k_p]][DP_miny+bw[k_p]]=pathLengthNode[DP_minx][DP_miny]+1;
								}
							}
						}
					}
				}
			}
			// paths ending at the last user note
			for (int i=0; i<noteCounts[0]; i++){
  	      		int  DPp_minx=i, DPx_miny=lastIndexTable[0]-1;
  	      		// Ending at the last user note leaves record notes i+1 onward unmatched, at
  	      		// stepPenalty each.
  	      		int  endPenalty=(Math.max(0, noteCounts[0]-1)-i)*stepPenalty;
  	      		int  recordEndPosition=noteStartPositions[0][i];
  	      		int  recordStartPosition=noteStartPositions[0][Math.max(0, bv[pp]-1)];
  	      		int  userEndPosition=userNotePositions[0][DPx_miny];
  	      		int  userStartPosition=userNotePositions[0][Math.max(0, bw[pp]-1)];
  	      		// An unreached endpoint still carries 99999999, so any reached endpoint beats it.
  	      		int  DP_final=pathScore[i][Math.max(lastIndexTable[0]-1, 0)]+penalty+endPenalty;
  	      		System.out.println("!!! Start("+(bv[pp]-1)+", "+(bw[pp]-1)+") End("+i+", "+(lastIndexTable[0]-1)+") B.Penalty=" + penalty +" E.Penalty="+endPenalty+" S.Penalty=0 Path Score=" +pathScore[i][Math.max(lastIndexTable[0]-1, 0)]+", Total Score=" + DP_final+", PreviousN="+pathLengthNode[i][Math.max(lastIndexTable[0]-1, 0)]);

				// The comparison is strict, so on equal totals the earlier start pair and the
				// earlier endpoint are kept.
				if(DP_final< minS){
					minS=DP_final;
					pathLength=pathLengthNode[i][Math.max(lastIndexTable[0]-1, 0)]+1;
					// Follows the predecessor links pathLengthNode+1 times. This fills
					// pathXAxis0/pathYAxis0 from the end node back to the start node.
					for(int n=0; n<pathLengthNode[i][Math.max(lastIndexTable[0]-1, 0)]+1; n++){
						pathXAxis0[n]=DPp_minx;
						pathYAxis0[n]=DPx_miny;
						int tmpx=pathScorePrevN[DPp_minx][DPx_miny];
						int tmpy=pathScorePrevM[DPp_minx][DPx_miny];
						DPp_minx=tmpx;
						DPx_miny=tmpy;
					}
				}
			}
			// paths ending at the last record note
			for (int i=0; i<lastIndexTable[0]; i++){
				int DPp_minx=Math.max(0, noteCounts[0]-1), DPx_miny=i;
				// Ending at the last record note leaves user notes i+1 onward unused, at
				// restPenalty each.
				int endPenalty=(lastIndexTable[0]-1-i)*restPenalty;
	  	      	int DP_final=pathScore[Math.max(0, noteCounts[0]-1)][i]+penalty+endPenalty;
	  	      	System.out.println("!!! Start("+(bv[pp]-1)+", "+(bw[pp]-1)+") End("+Math.max(0, noteCounts[0]-1)+", "+i+") B.Penalty=" + penalty +" E.Penalty="+endPenalty+" S.Penalty=0 Path Score=" +pathScore[Math.max(0, noteCounts[0]-1)][i]+", Total Score=" + DP_final+", PreviousN="+pathLengthNode[Math.max(0, noteCounts[0]-1)][i]);
	  	      	if(DP_final<minS){
					minS=DP_final;
					pathLength=pathLengthNode[Math.max(0, noteCounts[0]-1)][i]+1;
					for(int n=0; n<pathLengthNode[Math.max(0, noteCounts[0]-1)][i]+1; n++){	
	  	      			pathXAxis0[n]=DPp_minx;
						pathYAxis0[n]=DPx_miny;
						int tmpx=pathScorePrevN[DPp_minx][DPx_miny];
						int tmpy=pathScorePrevM[DPp_minx][DPx_miny];
						DPp_minx=tmpx;
						DPx_miny=tmpy;
					} 
	  		    }  
	  	    }
		}
		
		// the path was traced backwards, so reverse it
		for (int k_path=0; k_path<pathLength; k_path++){
        	pathXAxis[k_path]=pathXAxis0[pathLength-1-k_path];
        	pathYAxis[k_path]=pathYAxis0[pathLength-1-k_path];
		}
		System.out.println("!!! Final Selection: From ("+pathXAxis[0]+", "+pathYAxis[0]+")"+" to ("+pathXAxis[pathLength-1]+", "+pathYAxis[pathLength-1]+") with Score " + minS);
		System.out.println("!!! With the following path");
		for (int k_path=0; k_path<pathLength; k_path++){
			System.out.println("!!! Node " + k_path + ": ("+pathXAxis[k_path]+", "+pathYAxis[k_path]+")");
		}  
        
		int userStartCheck=0;
		mappedScore[userStartCheck]=minS;
		// Sample offset of the first matched user note relative to its record note. Every later
		// time comparison subtracts it to align the two timelines.
		baseSequence[userStartCheck]=userTempSingingTime[pathYAxis[0]]- recordTempSingingTime[pathXAxis[0]];
		
		System.out.println("!!! Song "+userStartCheck + ": Score="+mappedScore[userStartCheck]+", ScaleAdjust="+scaleAdjust[userStartCheck]+", StartTimeDiff="+ baseSequence[userStartCheck]);
		// accidentalTypes maps a user index to a record index, or to -1 for extra and -2 for
		// noise. noteMissed maps a record index to a user index, or to -1 for missed.
		for (int i=0;i<500;i++){ 
 			accidentalTypes[userStartCheck][i]=-1;
 			noteMissed[userStartCheck][i]=-1;
 			userErrorTypes[userStartCheck][i]=0;
		}
		for (int k_path=0; k_path<pathLength; k_path++){ 
			accidentalTypes[userStartCheck][pathYAxis[k_path]]=pathXAxis[k_path];
			noteMissed[userStartCheck][pathXAxis[k_path]]=pathYAxis[k_path];
		}  

		// An unmatched user note at time 0 or flagged real is relabelled as noise (-2), so it is
		// not counted as extra.
		for (int i=0; i<sectionCount; i++){ 
			if(accidentalTypes[userStartCheck][i]==-1){
				if (userNoteTimes[i]==0 || userNoteIsReal[i]==1){
					accidentalTypes[userStartCheck][i]=-2;
					if(userNoteTimes[i]==0){
						System.out.println("!!! Noise note "+i+"%d at 0");
					}
					else{
						System.out.println("!!! Noise note "+i+" Real");
					}
				}
			}
		}

		// split the record notes into a start part and an end part
		if(noteCounts[0] < 8){
			recordTempSingingTimeMediumCase[0]=4;
			recordTempSingingTimeMediumCase[1]=noteCounts[0]-4;
		}
		else{
			recordTempSingingTimeMediumCase[0]=noteCounts[0]/2;
			recordTempSingingTimeMediumCase[1]=noteCounts[0]/2; 
		}
		
		System.out.println("!!! *** Checking overall Speed Cource Check 1 ***");
		baseScore[0]=-1;
		baseScore[1] = 9999;
		baseScore[2] = 9999;
				
		int speedCheckS, speedCheckE, speedCheckER, speedCheckEN;
		double speedCheckStep = 0;
		// The coarse search covers questionSpeed plus or minus baseScoreLimit, with a floor of 30
		// bpm.
		speedCheckS=(int) (questionSpeed -baseScoreLimit);
		if(speedCheckS<30){
			speedCheckS=30;
		}
		speedCheckE=(int) (questionSpeed + baseScoreLimit);
		speedCheckStep = scoreStep;
		speedCheckER=speedCheckE;
		speedCheckEN=speedCheckS;
		int bestSpeed=0;
		// scoreStep must be at least 1, or di never advances and this loop does not end.
		for (int di=speedCheckEN;di<speedCheckER;di=(int)(di+speedCheckStep)){
				speedCheckS=di;	
				matchScore[0]=0;
				matchScore[1]=0;
				matchScore[2]=0;
				double userSpeedOfRecordSinging=speedCheckS;
				for(int i=0; i<noteCounts[0]; i++){
					speedRecordTime[i]=(int) (60/userSpeedOfRecordSinging  *(noteStartPositions[userStartCheck][i]/100.0*44100.0));
				}
				for(int i=0;i<noteCounts[0];i++){
					if(noteMissed[userStartCheck][i]!=-1){   // not empty place
						int t_u=userNoteTimes[noteMissed[userStartCheck][i]];
						int t_r=baseSequence[userStartCheck]+speedRecordTime[i];
						int N_t=Math.abs(t_u-t_r);
						System.out.println("!!! Check "+i+": Difference="+N_t);
						// A hit is within 0.25 beat (2646000 * 0.25 = 661500), and a near miss is
						// within 0.5 beat. At 120 bpm these are 5512 and 11025 samples.
						if(N_t < (int) (661500.0/speedCheckS)){
							matchScore[0]=matchScore[0]+1;
						}
						else if(N_t < (int) (1.323E06/speedCheckS)){
							matchScore[1]++;
						}	
						else{
							matchScore[2]++;
						}
					} 
				}
				System.out.println("!!! Speed="+speedCheckS+", Error 0="+matchScore[0]+", 1="+matchScore[1]+", 2="+matchScore[2]);
				// Ranking order: more hits, then fewer misses, then fewer near misses, then the
				// speed closest to questionSpeed.
				if(matchScore[0]>baseScore[0]){
					baseScore[0]=matchScore[0];
					baseScore[1] = matchScore[1];
					baseScore[2] = matchScore[2];
					bestSpeed=speedCheckS;
					System.out.println("!!! New Start Speed Found: "+speedCheckS);
				}
				else if(matchScore[0]==baseScore[0] && matchScore[2]<baseScore[2]){
					baseScore[0]=matchScore[0];
					baseScore[1] = matchScore[1];
					baseScore[2] = matchScore[2];
					bestSpeed=speedCheckS;
					System.out.println("!!! New Start Speed Found: "+speedCheckS);
				}
				else if(matchScore[0]==baseScore[0] && matchScore[2]==baseScore[2] && matchScore[1]<baseScore[1]){
					baseScore[0]=matchScore[0];
					baseScore[1] = matchScore[1];
					baseScore[2] = matchScore[2];
					bestSpeed=speedCheckS;
					System.out.println("!!! New Start Speed Found: "+speedCheckS);
				}						
				// If error same, find the one which closest to the required speed
				else if(matchScore[0]==baseScore[0] && matchScore[2]==baseScore[2] && matchScore[1]==baseScore[1] && Math.abs(speedCheckS-questionSpeed) < Math.abs(bestSpeed-questionSpeed)){
					baseScore[0]=matchScore[0];
					baseScore[1] = matchScore[1];
					baseScore[2] = matchScore[2];
					bestSpeed=speedCheckS;
					System.out.println("!!! New Start Speed Found: "+speedCheckS);
				}
		}
		
		speedCheckS=bestSpeed;
		// The fine pass scans bestSpeed - scoreStep up to bestSpeed + scoreStep - 1 in steps of 1.
		speedCheckER=(int) (bestSpeed+scoreStep);
		speedCheckEN=(int) (bestSpeed-scoreStep);
		for (int di=speedCheckEN;di<speedCheckER;di=(int)(di+1)){
				speedCheckS=di;	
				matchScore[0]=0;
				matchScore[1]=0;
				matchScore[2]=0;
				double userSpeedOfRecordSinging=speedCheckS;
				for(int i=0; i<noteCounts[0]; i++){
					speedRecordTime[i]=(int) (60/userSpeedOfRecordSinging  *(noteStartPositions[userStartCheck][i]/100.0*44100.0));
				}
				// baseScore still holds the unweighted coarse counts. A weighted hit is worth 10
				// to 20, so the first fine speed with as many hits replaces the coarse winner.
				// With 10 notes, note 0 scores 20 and note 9 scores 11.
				for(int i=0;i<noteCounts[0];i++){
					if(noteMissed[userStartCheck][i]!=-1){   // not empty place
						int t_u=userNoteTimes[noteMissed[userStartCheck][i]];
						int t_r=baseSequence[userStartCheck]+speedRecordTime[i];
						int N_t=Math.abs(t_u-t_r);
						if(N_t < (int) (661500.0/speedCheckS)){
							// earlier notes weigh more
							matchScore[0]=matchScore[0]+10+(int) ((noteCounts[0]-i)*10.0/noteCounts[0]);
						}	
						else if(N_t < (int) (1.323E06/speedCheckS)){
							matchScore[1]++;
						}	
						else{
							matchScore[2]++;
						}
					} 
				}
				if(matchScore[0]>baseScore[0]){
					baseScore[0]=matchScore[0];
					baseScore[1] = matchScore[1];
					baseScore[2] = matchScore[2];
					bestSpeed=speedCheckS;
					System.out.println("!!! New Start Speed Found: "+speedCheckS);
				}
				else if(matchScore[0]==baseScore[0] && matchScore[2]<baseScore[2]){
					baseScore[0]=matchScore[0];
					baseScore[1] = matchScore[1];
					baseScore[2] = matchScore[2];
					bestSpeed=speedCheckS;
					System.out.println("!!! New Start Speed Found: "+speedCheckS);
				}
				else if(matchScore[0]==baseScore[0] && matchScore[2]==baseScore[2] && matchScore[1]<baseScore[1]){
					baseScore[0]=matchScore[0];
					baseScore[1] = matchScore[1];
					baseScore[2] = matchScore[2];
					bestSpeed=speedCheckS;
					System.out.println("!!! New Start Speed Found: "+speedCheckS);
				}						
				// If error same, find the one which closest to the required speed
				else if(matchScore[0]==baseScore[0] && matchScore[2]==baseScore[2] && matchScore[1]==baseScore[1] && Math.abs(speedCheckS-questionSpeed) < Math.abs(bestSpeed-questionSpeed)){
					baseScore[0]=matchScore[0];
					baseScore[1] = matchScore[1];
					baseScore[2] = matchScore[2];
					bestSpeed=speedCheckS;
					System.out.println("!!! New Start Speed Found: "+speedCheckS);
				}		
		}
		// The overall speed is stored in both clapNoteHits[0] and overallClappingSpeed. All later
		// beat-length thresholds divide by clapNoteHits[0].
		clapNoteHits[0]=bestSpeed;
		overallClappingSpeed[userStartCheck]=bestSpeed;
		System.out.println("!!! Actual Overall Speed="+clapNoteHits[0]);
		System.out.println("!!! *** Checking start Speed Cource Check 1 ***");
		// Reset so the start-section search is not compared against the overall search's scores.
		baseScore[0]=-1;
		baseScore[1] = 999;
		baseScore[2] = 999;

		speedCheckS=(int) (questionSpeed -baseScoreLimit);
		if(speedCheckS<30){
			speedCheckS=30;
		}
 		
		speedCheckE=(int) (questionSpeed + baseScoreLimit);
		bestSpeed=0;
		for (int di=speedCheckS;di<speedCheckE;di=(int)(di+scoreStep)){
				speedCheckS=di;	
				matchScore[0]=0;
				matchScore[1]=0;
				matchScore[2]=0;
				double userSpeedOfRecordSinging=speedCheckS;
				// Only the start section's record times are recomputed and scored. Entries outside
				// this range keep values from earlier passes and are not read.
				for(int i=0; i<recordTempSingingTimeMediumCase[0]; i++){
					speedRecordTime[i]=(int) (60/userSpeedOfRecordSinging  *(noteStartPositions[userStartCheck][i]/100.0*44100.0));
				}
				for(int i=0;i<recordTempSingingTimeMediumCase[0];i++){
					if(noteMissed[userStartCheck][i]!=-1){   // not empty place
						int t_u=userNoteTimes[noteMissed[userStartCheck][i]];
						int t_r=baseSequence[userStartCheck]+speedRecordTime[i];
						int N_t=Math.abs(t_u-t_r);
						if(N_t < (int) (661500.0/speedCheckS)){
							matchScore[0]=matchScore[0]+1;
						}	
						else if(N_t < (int) (1.323E06/speedCheckS)){
							matchScore[1]++;
						}	
						else{
							matchScore[2]++;
						}
					} 
				}
				if(matchScore[0]>baseScore[0]){
					baseScore[0]=matchScore[0];
					baseScore[1] = matchScore[1];
					baseScore[2] = matchScore[2];
					bestSpeed=speedCheckS;
					System.out.println("!!! New Start Speed Found: "+speedCheckS);
				}
				else if(matchScore[0]==baseScore[0] && matchScore[2]<baseScore[2]){
					baseScore[0]=matchScore[0];
					baseScore[1] = matchScore[1];
					baseScore[2] = matchScore[2];
					bestSpeed=speedCheckS;
					System.out.println("!!! New Start Speed Found: "+speedCheckS);
				}
				else if(matchScore[0]==baseScore[0] && matchScore[2]==baseScore[2] && matchScore[1]<baseScore[1]){
					baseScore[0]=matchScore[0];
					baseScore[1] = matchScore[1];
					baseScore[2] = matchScore[2];
					bestSpeed=speedCheckS;
					System.out.println("!!! New Start Speed Found: "+speedCheckS);
				}						
				// If error same, find the one which closest to the required speed
				else if(matchScore[0]==baseScore[0] && matchScore[2]==baseScore[2] && matchScore[1]==baseScore[1] && Math.abs(speedCheckS-questionSpeed) < Math.abs(bestSpeed-questionSpeed)){
					baseScore[0]=matchScore[0];
					baseScore[1] = matchScore[1];
					baseScore[2] = matchScore[2];
					bestSpeed=speedCheckS;
					System.out.println("!!! New Start Speed Found: "+speedCheckS);
				}
		}
		
		System.out.println("!!! *** Checking start Speed Fine Check 1 ***");
		speedCheckS=bestSpeed;
		speedCheckER=(int) (bestSpeed+scoreStep);
		speedCheckEN=(int) (bestSpeed-scoreStep);
		for (int di=speedCheckEN;di<speedCheckER;di=(int)(di+1)){
				speedCheckS=di;	
				matchScore[0]=0;
				matchScore[1]=0;
				matchScore[2]=0;
				double userSpeedOfRecordSinging=speedCheckS;
				for(int i=0; i<recordTempSingingTimeMediumCase[0]; i++){
					speedRecordTime[i]=(int) (60/userSpeedOfRecordSinging  *(noteStartPositions[userStartCheck][i]/100.0*44100.0));
				}
				for(int i=0;i<recordTempSingingTimeMediumCase[0];i++){
					if(noteMissed[userStartCheck][i]!=-1){   // not empty place
						int t_u=userNoteTimes[noteMissed[userStartCheck][i]];
						int t_r=baseSequence[userStartCheck]+speedRecordTime[i];
						int N_t=Math.abs(t_u-t_r);
						if(N_t < (int) (661500.0/speedCheckS)){
							matchScore[0]=matchScore[0]+1;
						}	
						else if(N_t < (int) (1.323E06/speedCheckS)){
							matchScore[1]++;
						}	
						else{
							matchScore[2]++;
						}
					} 
				}
				if(matchScore[0]>baseScore[0]){
					baseScore[0]=matchScore[0];
					baseScore[1] = matchScore[1];
					baseScore[2] = matchScore[2];
					bestSpeed=speedCheckS;
					System.out.println("!!! New Start Speed Found: "+speedCheckS);
				}
				else if(matchScore[0]==baseScore[0] && matchScore[2]<baseScore[2]){
					baseScore[0]=matchScore[0];
					baseScore[1] = matchScore[1];
					baseScore[2] = matchScore[2];
					bestSpeed=speedCheckS;
					System.out.println("!!! New Start Speed Found: "+speedCheckS);
				}
				else if(matchScore[0]==baseScore[0] && matchScore[2]==baseScore[2] && matchScore[1]<baseScore[1]){
					baseScore[0]=matchScore[0];
					baseScore[1] = matchScore[1];
					baseScore[2] = matchScore[2];
					bestSpeed=speedCheckS;
					System.out.println("!!! New Start Speed Found: "+speedCheckS);
				}						
				// If error same, find the one which closest to the required speed
				else if(matchScore[0]==baseScore[0] && matchScore[2]==baseScore[2] && matchScore[1]==baseScore[1] && Math.abs(speedCheckS-questionSpeed) < Math.abs(bestSpeed-questionSpeed)){
					baseScore[0]=matchScore[0];
					baseScore[1] = matchScore[1];
					baseScore[2] = matchScore[2];
					bestSpeed=speedCheckS;
					System.out.println("!!! New Start Speed Found: "+speedCheckS);
				}	
		}
		
		startSpeed[0]=bestSpeed;
		System.out.println("!!! Start Speed="+startSpeed[0]);
		System.out.println("!!! *** Checking end Speed Cource Check 1 ***");
		// Reset so the end-section search starts fresh. Its hit counts are unweighted in both
		// passes.
		baseScore[0]=-1;
		baseScore[1] = 999;
		baseScore[2] = 999;

		speedCheckS=(int) (questionSpeed -baseScoreLimit);
		if(speedCheckS<30){
			speedCheckS=30;
		}
 		
		speedCheckE=(int) (questionSpeed + baseScoreLimit);
		bestSpeed=0;
		for (int di=speedCheckS;di<speedCheckE;di=(int)(di+scoreStep)){
				speedCheckS=di;	
				matchScore[0]=0;
				matchScore[1]=0;
				matchScore[2]=0;
				double userSpeedOfRecordSinging=speedCheckS;
				// Scores only record notes from mediumCase[1] onward.
				for(int i=recordTempSingingTimeMediumCase[1]; i<noteCounts[0]; i++){
					speedRecordTime[i]=(int) (60/userSpeedOfRecordSinging  *(noteStartPositions[userStartCheck][i]/100.0*44100.0));
				}
				for(int i=recordTempSingingTimeMediumCase[1];i<noteCounts[0];i++){
					if(noteMissed[userStartCheck][i]!=-1){   // not empty place
						int t_u=userNoteTimes[noteMissed[userStartCheck][i]];
						int t_r=baseSequence[userStartCheck]+speedRecordTime[i];
						int N_t=Math.abs(t_u-t_r);
						if(N_t < (int) (661500.0/speedCheckS)){
							matchScore[0]=matchScore[0]+1;
						}	
						else if(N_t < (int) (1.323E06/speedCheckS)){
							matchScore[1]++;
						}	
						else{
							matchScore[2]++;
						}
					} 
				}
				if(matchScore[0]>baseScore[0]){
					baseScore[0]=matchScore[0];
					baseScore[1] = matchScore[1];
					baseScore[2] = matchScore[2];
					bestSpeed=speedCheckS;
					System.out.println("!!! New End Speed Found: "+speedCheckS);
				}
				else if(matchScore[0]==baseScore[0] && matchScore[2]<baseScore[2]){
					baseScore[0]=matchScore[0];
					baseScore[1] = matchScore[1];
					baseScore[2] = matchScore[2];
					bestSpeed=speedCheckS;
					System.out.println("!!! New End Speed Found: "+speedCheckS);
				}
				else if(matchScore[0]==baseScore[0] && matchScore[2]==baseScore[2] && matchScore[1]<baseScore[1]){
					baseScore[0]=matchScore[0];
					baseScore[1] = matchScore[1];
					baseScore[2] = matchScore[2];
					bestSpeed=speedCheckS;
					System.out.println("!!! New End Speed Found: "+speedCheckS);
				}						
				// If error same, find the one which closest to the required speed
				else if(matchScore[0]==baseScore[0] && matchScore[2]==baseScore[2] && matchScore[1]==baseScore[1] && Math.abs(speedCheckS-questionSpeed) < Math.abs(bestSpeed-questionSpeed)){
					baseScore[0]=matchScore[0];
					baseScore[1] = matchScore[1];
					baseScore[2] = matchScore[2];
					bestSpeed=speedCheckS;
					System.out.println("!!! New End Speed Found: "+speedCheckS);
				}		
		}
		
		System.out.println("!!! *** Checking end Speed Fine Check 1 ***");
		speedCheckS=bestSpeed;
		speedCheckER=(int) (bestSpeed+scoreStep);
		speedCheckEN=(int) (bestSpeed-scoreStep);
		for (int di=speedCheckEN;di<speedCheckER;di=(int)(di+1)){
				speedCheckS=di;	
				matchScore[0]=0;
				matchScore[1]=0;
				matchScore[2]=0;
				double userSpeedOfRecordSinging=speedCheckS;
				for(int i=recordTempSingingTimeMediumCase[1]; i<noteCounts[0]; i++){
					speedRecordTime[i]=(int) (60/userSpeedOfRecordSinging  *(noteStartPositions[userStartCheck][i]/100.0*44100.0));
				}
				for(int i=recordTempSingingTimeMediumCase[1];i<noteCounts[0];i++){
					if(noteMissed[userStartCheck][i]!=-1){   // not empty place
						int t_u=userNoteTimes[noteMissed[userStartCheck][i]];
						int t_r=baseSequence[userStartCheck]+speedRecordTime[i];
						int N_t=Math.abs(t_u-t_r);
						if(N_t < (int) (661500.0/speedCheckS)){
							matchScore[0]=matchScore[0]+1;
						}	
						else if(N_t < (int) (1.323E06/speedCheckS)){
							matchScore[1]++;
						}	
						else{
							matchScore[2]++;
						}
					} 
				}
				if(matchScore[0]>baseScore[0]){
					baseScore[0]=matchScore[0];
					baseScore[1] = matchScore[1];
					baseScore[2] = matchScore[2];
					bestSpeed=speedCheckS;
					System.out.println("!!! New End Speed Found: "+speedCheckS);
				}
				else if(matchScore[0]==baseScore[0] && matchScore[2]<baseScore[2]){
					baseScore[0]=matchScore[0];
					baseScore[1] = matchScore[1];
					baseScore[2] = matchScore[2];
					bestSpeed=speedCheckS;
					System.out.println("!!! New End Speed Found: "+speedCheckS);
				}
				else if(matchScore[0]==baseScore[0] && matchScore[2]==baseScore[2] && matchScore[1]<baseScore[1]){
					baseScore[0]=matchScore[0];
					baseScore[1] = matchScore[1];
					baseScore[2] = matchScore[2];
					bestSpeed=speedCheckS;
					System.out.println("!!! New End Speed Found: "+speedCheckS);
				}						
				// If error same, find the one which closest to the required speed
				else if(matchScore[0]==baseScore[0] && matchScore[2]==baseScore[2] && matchScore[1]==baseScore[1] && Math.abs(speedCheckS-questionSpeed) < Math.abs(bestSpeed-questionSpeed)){
					baseScore[0]=matchScore[0];
					baseScore[1] = matchScore[1];
					baseScore[2] = matchScore[2];
					bestSpeed=speedCheckS;
					System.out.println("!!! New End Speed Found: "+speedCheckS);
				}	
		}
 		
		endSpeed[0]=bestSpeed;
		System.out.println("!!! End Speed="+endSpeed[0]);

		// user notes after the last mapped one: a long gap marks them as noise (-2), otherwise as extra (-1)
		if(pathYAxis[pathLength-1]+1 < sectionCount){		
			// A gap of at least answerBeat beats at the detected speed after the last mapped user
			// note marks the remaining notes as noise. For example, answerBeat 2 at 120 bpm is
			// 88200 samples. These labels go to userNoteLabels, not accidentalTypes.
			if(userNoteTimes[pathYAxis[pathLength-1]+1]-userNoteTimes[pathYAxis[pathLength-1]]>=answerBeat*44100.0*60.0/clapNoteHits[0]){
				for (int ij=pathYAxis[pathLength-1]+1; ij<lastIndexTable[0]; ij++){
					userNoteLabels[ij]=-2;
				} 			
			}
			else{
				for (int ij=pathYAxis[pathLength-1]+1; ij<lastIndexTable[0]; ij++){
					userNoteLabels[ij]=-1;
				} 
			}	
		}
		System.out.println("!!! User Singing Mapping, -1 means Extra/Sliding (a), -2 means extra but noise, so ok.");
		for (int i=0; i < lastIndexTable[0]; i++){
			System.out.println("!!! userSinging   %d"+i+ ": " + accidentalTypes[0][i]+ "%d, "+userErrorTypes[0][i]);
		}
		
		System.out.println("!!! Record Singing Mapping, -1 means Missed (a)");
		for(int i=0;i<noteCounts[0];i++){
			System.out.println("!!! recordSinging "+i+ "%d: "+ noteMissed[0][i]);
		}
		
		// The record index of the first path node equals the number of record notes skipped before
		// matching began.
		missedNotesAtStart[0]=pathXAxis[0];
		extraNotesAtStart[0]=0;
		// Counts user notes before the first matched one that are flagged 0 and have a nonzero
		// time.
		for (int i=0; i < pathYAxis[0]; i++){
			if(userTempSingingTimeIsReal[i]==0 &&userTempSingingTime[i]!=0){
				extraNotesAtStart[0]++;
			}
		}
		// Record notes after the last matched one count as missed at the end. For example, 12
		// notes with a last match at 9 gives 2.
		missedNotesAtEnd[0]=noteCounts[0]-(pathXAxis[pathLength-1]+1);

		endNoteGap[0]=0; 
		// Counts user notes flagged 0 after the last matched user note.
		for (int i=pathYAxis[pathLength-1]+1; i < lastIndexTable[0]; i++){
			if(userTempSingingTimeIsReal[i]==0){
				endNoteGap[0]++;
			}
		}

		System.out.println("!!! Start Extra:"+extraNotesAtStart[0]+ " Missed:"+missedNotesAtStart[0]);
		System.out.println("!!! End   Extra:" +endNoteGap[0]+" Missed:"+missedNotesAtEnd[0]);

		for(int k_path=0; k_path<pathLength; k_path++){
			System.out.println("!!! Node " + k_path + ": ("+pathXAxis[k_path]+", "+pathYAxis[k_path]+")");
		}	
    	
        // Reapplies the path mapping, overwriting any -2 relabel on a path entry.
        for (int i=0; i<pathLength; i++){
        	accidentalTypes[userStartCheck][pathYAxis[i]]=pathXAxis[i];
        	noteMissed[userStartCheck][pathXAxis[i]]=pathYAxis[i];
		}      

		System.out.println("!!! ----");
		System.out.println("!!! Final Speed Found");
		System.out.println("!!! Actual:"+clapNoteHits[0]+" Start:"+startSpeed[0]+" End:"+endSpeed[0]);
		// classify the speed error from the start and end speeds
		speedDriftLimit=16;
		// Speed codes, where fast or slow is relative to questionSpeed within penaltyStep. If the
		// start is on tempo: end on tempo gives 0, or 5 if speeding up by at least the drift
		// limit, or -5 if slowing; end fast gives 2; end slow gives -2. If the start is fast: end
		// on tempo gives 3; end fast gives 1 when steady, 6 when speeding up, 7 when slowing; end
		// slow gives 4. A slow start mirrors these as -3, -4, -1, -6 and -7.
		if(Math.abs(startSpeed[userStartCheck]-questionSpeed) < penaltyStep){
			if(Math.abs(endSpeed[userStartCheck]-questionSpeed) < penaltyStep){
				if( Math.abs(endSpeed[userStartCheck]-startSpeed[userStartCheck]) < speedDriftLimit){
					speedErrorCount[userStartCheck]=0;
				}
				else if(endSpeed[userStartCheck]>startSpeed[userStartCheck]){
					speedErrorCount[userStartCheck]=5;
				}
				else{
					speedErrorCount[userStartCheck]=-5;
				}
			}

			else if(endSpeed[userStartCheck]>questionSpeed){
				speedErrorCount[userStartCheck]=2;
			}
			else{
				speedErrorCount[userStartCheck]=-2;
			}
		}
		else if(startSpeed[userStartCheck]>questionSpeed){
			if(Math.abs(endSpeed[userStartCheck]-questionSpeed) < penaltyStep){
				speedErrorCount[userStartCheck]=3;
			}
			else if(endSpeed[userStartCheck] >questionSpeed){
				if(Math.abs(endSpeed[userStartCheck]-startSpeed[userStartCheck]) < speedDriftLimit){
					speedErrorCount[userStartCheck]=1;
				}
				else if(endSpeed[userStartCheck]>startSpeed[userStartCheck]){
					speedErrorCount[userStartCheck]=6;
				}
				else{
					speedErrorCount[userStartCheck]=7;
				}
			}
			else{
				speedErrorCount[userStartCheck]=4;
			}
		}
		else{ //start speed < question speed
			if(Math.abs(endSpeed[userStartCheck]-questionSpeed) < penaltyStep){
				speedErrorCount[userStartCheck]=-3;
			}
			else if(endSpeed[userStartCheck]>questionSpeed){
				speedErrorCount[userStartCheck]=-4;
			}
			else{
				if( Math.abs(endSpeed[userStartCheck]-startSpeed[userStartCheck]) < speedDriftLimit){
					speedErrorCount[userStartCheck]=-1;
				}
				else if(endSpeed[userStartCheck]>startSpeed[userStartCheck]){
					speedErrorCount[userStartCheck]=-6;
				}
				else{
					speedErrorCount[userStartCheck]=-7;
				}
			}
		}
		System.out.println("!!! Speed Check Result:"+speedErrorCount[userStartCheck]);    

		for (int i=0;i<noteCounts[0]; i++){
			// Record times are rebuilt at the detected overall speed, so each note is judged
			// against the user's own tempo rather than the question tempo.
			recordTempSingingTime[i] = (int) (noteStartPositions[userStartCheck][i]/100.0*44100.0*(double)(60.0/ clapNoteHits[0]));
		}

		// on time within 0.35 beat, slight error within 0.6 beat, checked absolutely and relative to the previous offset
		int recordTempSingingTime1=0;
		for (int i=0; i < sectionCount; i++){
			userErrorTypes[userStartCheck][i] = 0;
			if( accidentalTypes[userStartCheck][i]!=-1 &&  accidentalTypes[userStartCheck][i] !=-2){
                // On time means within 0.35 beat (2646000 * 0.35 = 926100). At 120 bpm that is
                // 7717 samples, and the 0.6 beat slight limit is 13230 samples.
                if( Math.abs(userTempSingingTime[i]- baseSequence[userStartCheck]-recordTempSingingTime[accidentalTypes[userStartCheck][i]])  < (int) (926099.9999999999/ clapNoteHits[0])){
					userErrorTypes[userStartCheck][i]=0;
					System.out.println("!!! Note"+i+": Absolute 0");
					recordTempSingingTime1 = userTempSingingTime[i] -  baseSequence[userStartCheck]-recordTempSingingTime[accidentalTypes[userStartCheck][i]];
				}
                else if(Math.abs(userTempSingingTime[i]- baseSequence[userStartCheck]-recordTempSingingTime[accidentalTypes[userStartCheck][i]]-recordTempSingingTime1) < (int) (926099.9999999999/ clapNoteHits[0])){
					userErrorTypes[userStartCheck][i]=0;
					System.out.println("!!! Note"+i+": Relative 0");
					recordTempSingingTime1 = userTempSingingTime[i] -  baseSequence[userStartCheck]-recordTempSingingTime[accidentalTypes[userStartCheck][i]];
				}
                else if(Math.abs(userTempSingingTime[i]- baseSequence[userStartCheck]-recordTempSingingTime[accidentalTypes[userStartCheck][i]])  < (int) (1.5876E06/ clapNoteHits[0])){
					if(userTempSingingTime[i]- baseSequence[userStartCheck] > recordTempSingingTime[accidentalTypes[userStartCheck][i]]){
						// A note later than expected is marked negative (-1 or -2), and an earlier
						// note is marked positive.
						userErrorTypes[userStartCheck][i]=-1;
						System.out.println("!!! Note"+i+": Absolute -1");
						recordTempSingingTime1 = userTempSingingTime[i] -  baseSequence[userStartCheck]-recordTempSingingTime[accidentalTypes[userStartCheck][i]];
					}
					else{
						userErrorTypes[userStartCheck][i]=1;
						System.out.println("!!! Note"+i+": Absolute 1");
						recordTempSingingTime1 = userTempSingingTime[i] -  baseSequence[userStartCheck]-recordTempSingingTime[accidentalTypes[userStartCheck][i]];
					}
				}
				else if(Math.abs(userTempSingingTime[i]- baseSequence[userStartCheck]-recordTempSingingTime[accidentalTypes[userStartCheck][i]]-recordTempSingingTime1) < (int) (1.5876E06/ clapNoteHits[0])){
					if(userTempSingingTime[i]- baseSequence[userStartCheck] > recordTempSingingTime[accidentalTypes[userStartCheck][i]]+recordTempSingingTime1){
						userErrorTypes[userStartCheck][i]=-1;
						System.out.println("!!! Note"+i+": Relative -1");
						recordTempSingingTime1 = userTempSingingTime[i] -  baseSequence[userStartCheck]-recordTempSingingTime[accidentalTypes[userStartCheck][i]];
					}
					else{
						userErrorTypes[userStartCheck][i]=1;
						System.out.println("!!! Note"+i+": Relative 1");
						recordTempSingingTime1 = userTempSingingTime[i] -  baseSequence[userStartCheck]-recordTempSingingTime[accidentalTypes[userStartCheck][i]];
					}
				}
                else{
					// A serious error does not update the running offset, so the next note is
					// still compared with the last acceptable displacement.
					if(userTempSingingTime[i]- baseSequence[userStartCheck] > recordTempSingingTime[accidentalTypes[userStartCheck][i]]){
						userErrorTypes[userStartCheck][i]=-2;
						System.out.println("!!! Note"+i+": Anyway -2");
					}
					else{
						userErrorTypes[userStartCheck][i]=2;
						System.out.println("!!! Note"+i+": Anyway 2");
					}
				}			
			}
		}
		
		System.out.println("!!! heck time result");
		System.out.println("!!! 1 Beat="+(int) (2.646E06/clapNoteHits[0]));
		for(int i=0;i<sectionCount;i++){
			if(accidentalTypes[userStartCheck][i]>=0){
				System.out.println("!!! User Clapping "+i+": "+accidentalTypes[userStartCheck][i]+","+userErrorTypes[0][i]+" Time: "
				+(userTempSingingTime[i]-baseSequence[userStartCheck])+" "+recordTempSingingTime[accidentalTypes[userStartCheck][i]]
				+" "+(userTempSingingTime[i]-baseSequence[userStartCheck]-recordTempSingingTime[accidentalTypes[userStartCheck][i]])
				);
			}
			else{
				System.out.println("!!! User Clapping "+i+": "+accidentalTypes[userStartCheck][i]+","+userErrorTypes[0][i]+" Time:       NA       NA       NA");
			}
		}
		
		for(int i=0;i<noteCounts[0];i++){
			System.out.println("!!! Record Clapping "+i+": "+noteMissed[0][i]);	
		}
		
		individualMissedCount[userStartCheck]=0;
		extraNoteCount[userStartCheck]=0;
		slightErrorCount[userStartCheck]=0;
		seriousErrorCount[userStartCheck]=0;
		
		System.out.println("!!! User Singing Mapping, -1 means Extra/Sliding (b), -2 means extra but noise, so ok.");
		for (int i=0; i < lastIndexTable[0]; i++){
			System.out.println("!!! userSinging   "+i+ ": " + accidentalTypes[userStartCheck][i]+ " "+ userErrorTypes[userStartCheck][i]);
		}
		
		System.out.println("!!! Record Singing Mapping, -1 means Missed (b)");		
		for(int i=0;i<noteCounts[0];i++){
			System.out.println("!!! recordSinging "+i+ ": "+ noteMissed[userStartCheck][i]+" " +  recordErrorTypes[userStartCheck][i]);
		}


		// These lists are 1-based. The count is incremented before the store, slot 0 is never
		// written, and readers loop from 1 to count inclusive.
		for(int i=0;i<noteCounts[0];i++){
			if(noteMissed[userStartCheck][i]==-1){
				individualMissedCount[userStartCheck]++;
				individualMissedIndexes[userStartCheck][individualMissedCount[userStartCheck]]=i;
			}
		} 
		for(int i=0;i< sectionCount;i++){
			if(accidentalTypes[userStartCheck][i]==-1){
				extraNoteCount[userStartCheck]++;
				extraUserIndexes[userStartCheck][extraNoteCount[userStartCheck]] = i;
			}	
		}

		for(int i=0; i< sectionCount;i++){
			if(accidentalTypes[userStartCheck][i] > -1 && Math.abs(userErrorTypes[userStartCheck][i])==1){
				slightErrorCount[userStartCheck]++;
				slightErrorUserIndexes[userStartCheck][slightErrorCount[userStartCheck]] = i;
				System.out.println("!!! User Clapping Number: "+i+" User Clapping Mapped: "+ accidentalTypes[userStartCheck][i]+
						" Result="+ userErrorTypes[userStartCheck][i] +", ");			
			}
		}
		for(int i=0; i< sectionCount;i++){
			if(accidentalTypes[userStartCheck][i] > -1 && Math.abs(userErrorTypes[userStartCheck][i])==2){
				seriousErrorCount[userStartCheck]++;   
				seriousErrorUserIndexes[userStartCheck][seriousErrorCount[userStartCheck]]=i;
			}
		}
		System.out.println("!!! Number of singing note detected = "+ lastIndexTable[0]);
		System.out.println("!!! Mapped Score = "+mappedScore[0]);
		System.out.println("!!! Overall Clapping Speed="+overallClappingSpeed[0]+
				" Start Speed="+startSpeed[0]+
				" End Speed="+endSpeed[0]);
		System.out.println("!!! Speed Error Type: "+speedErrorCount[0]);
		if(missedNotesAtStart[0]==0){
			System.out.println("!!! No missed note at the start");
		}
		else{
			System.out.println("!!! There are " +missedNotesAtStart[0]+ "%d missed note at the start");
		}
		if(extraNotesAtStart[0]==0){
			System.out.println("!!! No extra note at the start");
		}
		else{
			System.out.println("!!! There are "+(extraNotesAtStart[0])+ "%d extra note at the start");
		}
		
		if(missedNotesAtEnd[0]==0){
			System.out.println("!!! No missed note at the end");
		}
		else{
			System.out.println("!!! There are "+missedNotesAtEnd[0]+ "%d missed note at the end");
		}
		if(endNoteGap[0]==0){
			System.out.println("!!! No extra note at the end");
		}
		else{
			System.out.println("!!! There are "+(endNoteGap[0])+ " extra note at the end");
		}
		
		if(individualMissedCount[0]==0){
			System.out.println("!!! No Individual Missed Note Found");
		}
		else{
			System.out.println(individualMissedCount[0]+ " Individual Missed Note Found");
			for(int k=1; k< individualMissedCount[0]+1;k++){
				System.out.println("!!! Ind Missed Note Found "+ k +" at record singing "+individualMissedIndexes[userStartCheck][k]);	
			}	
		}
		
		if(extraNoteCount[0]==0){
			System.out.println("!!! No extra note found");
		}
		else{
			System.out.println(extraNoteCount[0]+ " extra note found");
			for(int k=1; k< extraNoteCount[0]+1;k++){
				System.out.println("!!! Extra note found "+ k +"%d at user singing "+extraUserIndexes[userStartCheck][k]+"%d. User has sang extra note with length = "+extraNoteLengths[userStartCheck][k]);	
			}	
		}
		
		if(slightErrorCount[0]==0){
			System.out.println("!!! No slight time error");
		}
		else{
			System.out.println(slightErrorCount[0]+ " slight time error found");
			for(int k=1;k<slightErrorCount[0]+1;k++){
				if(slightErrorSigns[userStartCheck][k]>0){
					System.out.println("!!! Slight time error found "+ k +" at user singing "+slightErrorUserIndexes[userStartCheck][k]+". User has sang slightly later than required (Original inveral is "+slightErrorIntervals[userStartCheck][k]+" w/ starting note "+slightErrorStartNotes[userStartCheck][k]+")");	
				}
				else{
					System.out.println("!!! Slight time error found "+ k +" at user singing "+slightErrorUserIndexes[userStartCheck][k]+". User has sang slightly earlier than required (Original inveral is "+slightErrorIntervals[userStartCheck][k]+" w/ starting note "+slightErrorStartNotes[userStartCheck][k]+")");	
				}
			}
		}
		
		if(seriousErrorCount[0]==0){
			System.out.println("!!! No serious time error");
		}
		else{
			System.out.println(seriousErrorCount[0]+ " serious time error found");
			for(int k=1;k<seriousErrorCount[0]+1;k++){
				if(seriousErrorSigns[userStartCheck][k]>0){
					System.out.println("!!! Serious time error found "+ k +" at user singing "+seriousErrorUserIndexes[userStartCheck][k]+". User has sang seriously later than required (Original interval is "+seriousErrorIntervals[userStartCheck][k]+" w/ starting note "+seriousErrorStartNotes[userStartCheck][k]+")");	
				}	
				else{
					System.out.println("!!! Serious time error found "+ k +" at user singing "+seriousErrorUserIndexes[userStartCheck][k]+". User has sang seriously earlier than required (Original interval is "+seriousErrorIntervals[userStartCheck][k]+" w/ starting note "+seriousErrorStartNotes[userStartCheck][k]+")");	
				}
			}
		}

		System.out.println("!!! ---------------End---------------------");
		// Posting with a zero delay runs beginTimer2 on the handler's looper thread after this
		// method returns, not inside it.
		handler.postDelayed(new Runnable(){
			public void run(){
				new ClapStep2(ClapG67.this, 23).run();
			}
		}, 0L);
	}

    public final void checkRecording() {
        recordingTicks += 1;
        System.out.println(
                "!!! CheckEngine0: " + recordingTicks + " StartedRecording: " + recordingState
        );
        System.out.println(
                "!!! CheckEngine0: lengthEndFlag1= " + lengthEndCount + " lengthEndFlag0= " + silentFrameCount
        );
        if (recordingTicks > 100) {
            handler.postDelayed(new ClapStepRunnable(this, 29), 1);
        } else if (recordingTicks < 50 || recordingState == 1) {
            if (ClapDetector.volumeFlag == '\u0001' && volumeOk == 0 && recordingState == 1) {
                volumeOk = 1;
                System.out.println("!!! Volume passes threshold.");
            }
            if (ClapDetector.clapDetected == '\0') {
                ++silentFrameCount;
                lengthEndCount = 0;
            } else {
                silentFrameCount = 0;
                ++lengthEndCount;
            }
            System.out.println(
                    "!!! CheckEngine0: lengthEndFlag1= " + lengthEndCount + " lengthEndFlag0= " + silentFrameCount
            );
            if (recordingState == 0) {
                if (silentFrameCount == 1) {
                    System.out.println("!!! Recording Started!");
                    recordingState = 1;
                }
                handler.postDelayed(new ClapStep2(this, 0), 100);
            } else if ((lengthEndCount == 30 && recordingState == 1) || retryCount > 150) {
                System.out.println("!!! Recording Stopped!");
                handler.postDelayed(new ClapStep2(this, 1), 1);
            } else {
                ++retryCount;
                handler.postDelayed(new ClapStep2(this, 2), 100);
            }
        } else {
            recordingExpired = 1;
            System.out.println("!!! Recording Expired!");
            handler.postDelayed(new ClapStep2(this, 4), 1);
        }
    }
    

    public final void playDeductScoreVO(int tryCount) {
        System.out.println("!!! GlobalVar.VOfirstPlay: " + ExamConstants.isFirstLaunch);
        switch (tryCount) {
            case 1: {
                if (ExamConstants.resultPrefix.equals("1") && !ExamConstants.isFirstLaunch) {
                    markVoFirstPlay();
                    playSound("partCRepeat1.mp3");
                    handler.postDelayed(new ClapFeedbackTask3(this, 28), mediaPlayer.getDuration());
                } else if (ExamConstants.resultPrefix.equals("1") && ExamConstants.isFirstLaunch) {
                    // After the first play the prompt is only repeated now and then
                    if (Math.random() > 0.7) {
                        playSound("partCRepeat1.mp3");
                        handler.postDelayed(new ClapFeedbackTask3(this, 29), mediaPlayer.getDuration());
                    } else {
                        scheduleAutoAdvance();
                    }

                } else if (ExamConstants.resultPrefix.equals("1")) {
                    scheduleAutoAdvance();
                } else {
                    scheduleAutoAdvance();
                }
                break;
            }
            case 2: {
                if (ExamConstants.resultPrefix.equals("1") && !ExamConstants.isFirstLaunch) {
                    markVoFirstPlay();
                    playSound("partCRepeat1.mp3");
                    handler.postDelayed(new ClapStepRunnable(this, 0), mediaPlayer.getDuration() + 500);
                } else if (ExamConstants.resultPrefix.equals("1") && ExamConstants.isFirstLaunch) {
                    if (Math.random() > 0.7) {
                        playSound("partCRepeat1.mp3");
                        handler.postDelayed(new ClapStepRunnable(this, 1), mediaPlayer.getDuration() + 500);
                    } else {
                        scheduleAutoAdvance();
                    }
                } else if (ExamConstants.resultPrefix.equals("1")) {
                    scheduleAutoAdvance();
                } else {
                    scheduleAutoAdvance();
                }
                break;
            }
            case 3: {
                if (ExamConstants.resultPrefix.equals("1") && !ExamConstants.isFirstLaunch) {
                    markVoFirstPlay();
                    playSound("partCTimeCheck0.mp3");
                    handler.postDelayed(new ClapStepRunnable(this, 3), mediaPlayer.getDuration() + 500);
                } else if (ExamConstants.resultPrefix.equals("1") && ExamConstants.isFirstLaunch) {
                    if (Math.random() > 0.7) {
                        playSound("partCTimeCheck0.mp3");
                        handler.postDelayed(new ClapStepRunnable(this, 4), mediaPlayer.getDuration() + 500);
                    } else {
                        scheduleAutoAdvance();
                    }

                } else if (ExamConstants.resultPrefix.equals("1")) {
                    scheduleAutoAdvance();
                } else {
                    scheduleAutoAdvance();
                }
                break;
            }
            case 4: {
                System.out.println("!!! playDeductScoreVO, case 4");
                scheduleAutoAdvance();
            }
            default: {
                break;
            }
        }
    }

    public final void loadQuestion() {
        System.out.println("!!! repeatQuestion: 0 / GlobalVar.GlobalQuestionNum: " + ExamConstants.lastPlayedIndex + " / GlobalVar.GuestMode: 0");
        if (ExamConstants.lastPlayedIndex == -1) {
            if (questionIndex > 0 && questionIndex <= 48) {
                ++questionIndex;
            } else {
                questionIndex = 1;
            }
            System.out.println("!!! questionNo 01: " + questionIndex);
            if (animationStep != 1 || questionIndex > 3) {
                // Find the next unanswered question within the unlocked range, wrapping to 1 once
                int markingScheme = questionIndex;
                int[] array = {3, 18, 33, 48};
                boolean b = false;
                boolean b2 = false;
                while (!b) {
                    if (questionIndex == markingScheme && b2) {
                        if (markingScheme > array[3]
                                || (!ExamConstants.isCorrectionMode && markingScheme > array[2])
                                || (!ExamConstants.isFinished && markingScheme > array[1])
                                || (!ExamConstants.isStarted && markingScheme > array[0])) {
                            markingScheme = 1;
                        }
                        b = true;
                    }
                    if (!b) {
                        if (markingScheme <= array[3]
                                && (ExamConstants.isCorrectionMode || markingScheme <= array[2])
                                && (ExamConstants.isFinished || markingScheme <= array[1])
                                && (ExamConstants.isStarted || markingScheme <= array[0])) {
                            if (ExamConstants.skipFlags[markingScheme - 1] == -1) {
                                b = true;
                            } else {
                                ++markingScheme;
                            }
                        } else {
                            if (b2) {
                                b = true;
                            }
                            markingScheme = 1;
                            b2 = true;
                        }
                    }
                }
                questionIndex = markingScheme;
            }
        } else {
            questionIndex = ExamConstants.lastPlayedIndex;
            ExamConstants.lastPlayedIndex = -1;
        }

        questionStartTime = System.currentTimeMillis();
        if (firstQuestionFlag) {
            firstQuestionFlag = false;
        }
        boolean isMuted = ExamConstants.isMuted;
        currentIndex = ExamConstants.skipFlags[questionIndex - 1];
        System.out.println("!!! check questionNo: " + questionIndex);
        if (questionIndex > 3) {
            System.out.println("!!! Start Download Question");
            String fileIdentifier = "-1";
            int noteIndex = 0;
            while (noteIndex < questionFileNames.length) {
                questionFileNames[noteIndex] = fileIdentifier;
                ++noteIndex;
            }
            ExamConstants.examGrade = 5;
            // The tries wait on their tasks on their own thread, so that the screen stays live while the server answers;
            // the question is then built on the UI thread.
            new Thread(() -> {
                int cadenceIndex = -1;
                try {
                    final Integer integer2 = new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]).get();
                    cadenceIndex = integer2;
                } catch (final Exception ex5) {}
                if (cadenceIndex != 1) {
                    Log.i("downloadQuestion", "networkRetry 2nd server 1");
                    cadenceIndex = -1;
                    try {
                        final Integer integer3 = new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]).get();
                        cadenceIndex = integer3;
                    } catch (final Exception ex6) {}
                    if (cadenceIndex != 1) {
                        Log.i("downloadQuestion", "networkRetry 2nd server 2");
                        cadenceIndex = -1;
                        try {
                            final Integer integer4 = new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]).get();
                            cadenceIndex = integer4;
                        } catch (final Exception ex7) {}
                        if (cadenceIndex != 1) {
                            Log.i("downloadQuestion", "networkRetry 2nd server 3");
                            cadenceIndex = -1;
                            try {
                                final Integer integer5 = new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]).get();
                                cadenceIndex = integer5;
                            } catch (final Exception ex8) {}
                            if (cadenceIndex != 1) {
                                Log.i("downloadQuestion", "networkRetry main server 1");
                                cadenceIndex = -1;
                                try {
                                    final Integer integer6 = new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]).get();
                                    cadenceIndex = integer6;
                                } catch (final Exception ex9) {}
                                if (cadenceIndex != 1) {
                                    Log.i("downloadQuestion", "networkRetry main server 2");
                                    cadenceIndex = -1;
                                    try {
                                        final Integer integer7 = new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]).get();
                                        cadenceIndex = integer7;
                                    } catch (final Exception ex10) {}
                                    if (cadenceIndex != 1) {
                                        Log.i("downloadQuestion", "networkRetry main server 3");
                                    }
                                }
                            }
                        }
                    }
                }
                int downloaded = cadenceIndex;
                handler.post(() -> {
                    // Left while the question downloaded: the screen is gone, or onResume opens it again and the new one loads it.
                    if (wasPaused) {
                        return;
                    }
                    if (downloaded == 1) {
                        final String chordIndex = "ABRSM" + ExamConstants.currentLabel + "E.sql";
                        if (currentQuestionTask != null) {
                            currentQuestionTask.finish();
                            currentQuestionTask = null;
                        }
                        if (currentAudioTask != null) {
                            currentAudioTask.finish();
                            currentAudioTask = null;
                        }
                        currentQuestionTask = new PlaybackActivity(0, this, "PartE");
                        currentAudioTask = new ChordPlayer(currentQuestionTask.quizParamA, this, chordIndex);
                        noteCounts[0] = currentQuestionTask.noteNames.length;
                        questionSpeed = currentQuestionTask.tempo;
                        System.out.println("!!! Speed=" + questionSpeed);
                        answerBeat = currentQuestionTask.beatUnit;
                        questionEndOffset = currentQuestionTask.barCount;
                        currentRowIndex = currentQuestionTask.quizParamA;
                        lastNoteLength = currentQuestionTask.lastDuration;
                        System.out.println("!!! recordSinging_Number=" + noteCounts[0]);
                        int index = 0;
                        while (index < noteCounts[0]) {
                            noteStartPositions[0][index] = currentQuestionTask.timestamps[index];
                            noteStaffPositions[0][index] = currentQuestionTask.pitches[index];
                            System.out.println("!!! recordSinging_Time[0][" + index + "]=" + noteStartPositions[0][index] + " recordSinging_FreqTable[0][" + index + "]=" + noteStaffPositions[0][index]);
                            ++index;
                        }
                        playIntroduction();

                        descriptionText.setText(getString(R.string.clap_description_02));
                    } else {
                        System.out.println("!!! Download Question Failed");
                        if (animationStep == 0) {
                            System.out.println("!!! firstWarningFlag == 0");
                            feedbackLayout.setVisibility(View.VISIBLE);
                            animationStep = 1;
                        } else {
                            ExamConstants.maxScore = 1;
                            startActivity(new Intent(this, ClapG67.class));
                            overridePendingTransition(0, 0);
                            finish();
                        }
                    }
                });
            }).start();
        } else {
            descriptionText.setText(getString(R.string.clap_description_02));
            String fileIdentifier = "ABRSM" + ExamConstants.currentLabel + "E.sql";
            System.out.println("!!! New Question : " + questionIndex);
            if (currentQuestionTask != null) {
                currentQuestionTask.finish();
                currentQuestionTask = null;
            }
            if (currentAudioTask != null) {
                currentAudioTask.finish();
                currentAudioTask = null;
            }
            String chordIndex;
            if (questionIndex < 10) {
                chordIndex = "ABRSM" + ExamConstants.currentLabel + "E00" + questionIndex;
            } else {
                chordIndex = "ABRSM" + ExamConstants.currentLabel + "E0" + questionIndex;
            }
            currentQuestionTask = new PlaybackActivity(this, fileIdentifier, chordIndex);
            currentAudioTask = new ChordPlayer(currentQuestionTask.quizParamA, this, fileIdentifier);
            noteCounts[0] = currentQuestionTask.noteNames.length;
            questionSpeed = currentQuestionTask.tempo;
            System.out.println("!!! Speed=" + questionSpeed);
            answerBeat = currentQuestionTask.beatUnit;
            questionEndOffset = currentQuestionTask.barCount;
            currentRowIndex = currentQuestionTask.quizParamA;
            lastNoteLength = currentQuestionTask.lastDuration;
            System.out.println("!!! recordSinging_Number=" + noteCounts[0]);
            int index = 0;
            while (index < noteCounts[0]) {
                noteStartPositions[0][index] = currentQuestionTask.timestamps[index];
                noteStaffPositions[0][index] = currentQuestionTask.pitches[index];
                System.out.println("!!! recordSinging_Time[0][" + index + "]=" + noteStartPositions[0][index] + " recordSinging_FreqTable[0][" + index + "]=" + noteStaffPositions[0][index]);
                ++index;
            }
            playIntroduction();
        }
    }

    public final void checkTimeLock() {
        if (LocalDataHelper.isTimeLocked(getApplicationContext())) {
            answerLayoutH1.setVisibility(View.VISIBLE);
            ScaledActivity.logAddPaymentInfo(this.dataHelper, "ExampleCo_ABRSM_17a", "Time Lock", "Upsell page - time lock - View", ScaledActivity.getPlanName(),
                    ScaledActivity.getFbUserType(), ExamConstants.gradeLevel);
            new Thread(new ClapGameStart(this, 6)).start();
        } else {
            loadQuestion();
        }
    }

    public final void removeOverlayViews() {
        if (overlayFlags[0] == 1) {
            overlayFlags[0] = 0;
            scoreContainer.removeView(hintViewOne);
        }
        if (overlayFlags[1] == 1) {
            overlayFlags[1] = 0;
            scoreContainer.removeView(hintViewTwo);
        }
        if (overlayFlags[2] == 1) {
            overlayFlags[2] = 0;
            scoreContainer.removeView(hintViewThree);
        }
    }

    public final void removeExtraOverlayView() {
        if (extraOverlayShown == 1) {
            extraOverlayShown = 0;
            scoreContainer.removeView(speedMarkingImage);
        }
    }

    public final void showDeductScoreReason() {
        System.out.println("!!! showDeductScoreReason 00");

        contentLayout.setVisibility(View.GONE);

        if (ExamConstants.isTutorialShown) {
            if (answerBeats == expectedCount) {
                if (currentScore > 0) {
                    System.out.println("!!! showDeductScoreReason 03");
                    deductScoreText.setText(getString(R.string.deduct_score_02));
                    deductPanel.setVisibility(View.VISIBLE);
                    playDeductScoreVO(resultStars >= 50 ? 2 : 4);
                } else if (currentScore > 0) {
                } else {
                    System.out.println("!!! showDeductScoreReason 05");
                    showResultScore();
                }
            } else {
                System.out.println("!!! showDeductScoreReason PASS, answerResultStar: " + resultStars);
                showResultScore();
            }
        } else if (ExamConstants.isDebugMode) {
            if (currentScore > 0) {
                ExamConstants.isResultShown = true;
            }
            System.out.println("!!! ClapG67, GlobalVar.fullJourneyAnswerTimeTooLong 01: " + ExamConstants.isTestActive);
            System.out.println("!!! ClapG67, GlobalVar.fullJourneyRepeatedTooMany 02: " + ExamConstants.isResultShown);
            
            computePlayTime();
            
            System.out.println("!!! GlobalVar.journeyPlayTimeLong pre: " + ExamConstants.startTimeMillis);
            ExamConstants.startTimeMillis += journeyStartTime;
            System.out.println("!!! GlobalVar.journeyPlayTimeLong: " + ExamConstants.startTimeMillis);
            
            ExamConstants.wrongCount = resultStars;
            ExamConstants.progressPercent = resultStars;
            System.out.println("!!! GlobalVar.partAjourneyScore: " + ExamConstants.screenWidth);
            System.out.println("!!! GlobalVar.partBjourneyScore: " + ExamConstants.screenHeight);
            System.out.println("!!! GlobalVar.partCjourneyScore: " + ExamConstants.scorePoints);
            
            if (ExamConstants.gradeLevel == 7) {
                System.out.println("!!! GlobalVar.partFjourneyScore: " + ExamConstants.streakCount);
            }
            
            System.out.println("!!! GlobalVar.partDjourneyScore: " + ExamConstants.correctCount);
            System.out.println("!!! GlobalVar.partEjourneyScore: " + ExamConstants.wrongCount);
            System.out.println("!!! GlobalVar.partAjourneyScoreBeforeRepeatedOverTime: " + ExamConstants.hintCount);
            System.out.println("!!! GlobalVar.partBjourneyScoreBeforeRepeatedOverTime: " + ExamConstants.timeLimit);
            System.out.println("!!! GlobalVar.partCjourneyScoreBeforeRepeatedOverTime: " + ExamConstants.pageIndex);
            
            if (ExamConstants.gradeLevel == 7) {
                System.out.println("!!! GlobalVar.partFjourneyScoreBeforeRepeatedOverTime: " + ExamConstants.fontSize);
            }
            
            System.out.println("!!! GlobalVar.partDjourneyScoreBeforeRepeatedOverTime: " + ExamConstants.volumeLevel);
            System.out.println("!!! GlobalVar.partEjourneyScoreBeforeRepeatedOverTime: " + ExamConstants.progressPercent);
            
            deductScoreResult = ExamConstants.gradeLevel == 6
                    ? (ExamConstants.screenWidth + ExamConstants.screenHeight + ExamConstants.scorePoints
                    + ExamConstants.correctCount + ExamConstants.wrongCount) / 5
                    : (ExamConstants.screenWidth + ExamConstants.screenHeight + ExamConstants.scorePoints
                    + ExamConstants.correctCount + ExamConstants.wrongCount + ExamConstants.streakCount) / 6;
            
            System.out.println("!!! journeyFinalScore: " + deductScoreResult);
            
            // Play time in minutes, rounded up
            double playTimeMinutes = ExamConstants.startTimeMillis / 60.0;
            System.out.println("!!! ClapG67 playTime min: " + playTimeMinutes);
            int playTimeInt = (int) playTimeMinutes;
            if (playTimeMinutes > (double) playTimeInt) {
                playTimeInt = (int) (playTimeMinutes + 1.0);
            }
            pendingAction = playTimeInt;
            System.out.println("!!! ClapG67 playTime min final: " + pendingAction);
            
            String s2 = Integer.toString(pendingAction);

            if (deductScoreResult < 5) {
                deductScoreResult = 0;
            } else if (deductScoreResult <= 14) {
                deductScoreResult = 10;
            } else if (deductScoreResult <= 24) {
                deductScoreResult = 20;
            } else if (deductScoreResult <= 34) {
                deductScoreResult = 30;
            } else if (deductScoreResult <= 44) {
                deductScoreResult = 40;
            } else {
                deductScoreResult = 50;
            }
            
            new UploadFullPlayRecordTask(this).execute("E", "Clap", Integer.toString(ExamConstants.wrongCount), s2, "2");
            new UploadFullPlayRecordTask(this).execute("A", "Sing", Integer.toString(ExamConstants.screenWidth), s2, "2");
            new UploadFullPlayRecordTask(this).execute("B", "Score", Integer.toString(ExamConstants.screenHeight), s2, "2");
            new UploadFullPlayRecordTask(this).execute("C", "Cadence", Integer.toString(ExamConstants.scorePoints), s2, "2");
            new UploadFullPlayRecordTask(this).execute("D", "Feature", Integer.toString(ExamConstants.correctCount), s2, "2");
            if (ExamConstants.gradeLevel == 7) {
                new UploadFullPlayRecordTask(this).execute("F", "Modulation", Integer.toString(ExamConstants.streakCount), s2, "2");
            }
            showResultScore();
        }
    }

    //------------------------------------------------------------------------------

    public final void layoutScore() {
        // Adds the time signature, barlines, tempo marking, rhythm notes and a closing rest to
        // scoreContainer, reading everything from the static fields, which must be set first. Bars
        // one and two go on the first row, and bars three and four go rowShift lower. Each call
        // adds new views. The matching Added flags are set to 1, and nothing in this method
        // removes earlier views or clears the flags.
        int scoreLayoutTopY = staffTopY;
        int rowShift = accidentalShift;
        int handCount = 6;
        int[] handCountA = new int[handCount];
        int answerLeft = (baseX-40);
        int hY = ClapG67.markingTopAdjust;
        int hX = ClapG67.boxWidth;
        int hY2 = ClapG67.markingTopAdjust;
        int nX = hX + ClapG67.offsetXD;
        int nY = hY2 + ClapG67.offsetYC;
        int[] barStartX = new int[2];
        // 84 slots are seven groups of 12. The reset, copy and update loops index o*12 for o from
        // 0 to 6, so the size must stay 7*12.
        int slotCount = 84;
        int[] slotAssignments = new int[slotCount];
        int hf = 0;
        while (hf < handCount) {
            handCountA[hf] = ClapG67.handPatternTable[answerOrder[currentRowIndex] / 10][hf];
            hf = hf + 1;
        }
        // A positive answerOrder shifts the time signature, tempo note and tempo label 2 pixels
        // right. answerLeft, hX and nX each take the shift so the three stay aligned.
        if (answerOrder[currentRowIndex] > 0) {
            answerLeft = (answerLeft + 2);
        }
        if (answerOrder[currentRowIndex] > 0) {
            hX = (hX + 2);
        }
        if (answerOrder[currentRowIndex] > 0) {
            nX = (nX + 2);
        }
        int rest02 = ClapG67.heightD;
        int rest04 = ClapG67.staffWidth;
        // rest05 is the midpoint between heightD and staffWidth: 100 and 900 give 500. The middle
        // barline is drawn there, 45 pixels further right like every other x in this method.
        int rest05 = (int)((rest04 - rest02) / 2 + rest02);
        int rest06 = ClapG67.leftPadding;
        int rest07 = ClapG67.endPadding;
        // Left bar origin is heightD plus both paddings: 100 + 20 + 10 gives 130. The right origin
        // and the span width come from AudioPlayer with the same inputs, so changing a padding
        // moves both bars.
        barStartX[0] = (int)(rest02 + rest06 + rest07);
        barStartX[1] = AudioPlayer.computeStart(rest04, rest02, 2, rest02, rest06, rest07);
        int breveWidth = AudioPlayer.computeSpan(rest04, rest02, 2, rest07, rest06);
        // Integer division gives the width of one beat in pixels, truncated. Example: breveWidth
        // 410 and answerBeat 4 give 102. answerBeat must be nonzero here and in the bar tests
        // below, which divide and take remainders by answerBeat*100.
        int beatSpacing = (int)(breveWidth / answerBeat);
        // Only 2, 3, 4 and 6 beats have a top-number image. For other counts timeSigTopImage keeps
        // its earlier value, and the null check below decides whether anything is added.
        if (answerBeatsCopy == 2) {
            //creates and saves an image of the number of beats
            this.timeSigTopImage = createOnTopImage(getApplicationContext(), R.drawable.beat2, (answerLeft + 45), scoreLayoutTopY - hY);
        } else if (answerBeatsCopy == 3) {
            this.timeSigTopImage = createOnTopImage(getApplicationContext(), R.drawable.beat3, (answerLeft + 45), scoreLayoutTopY - hY);
        } else if (answerBeatsCopy == 4) {
            this.timeSigTopImage = createOnTopImage(getApplicationContext(), R.drawable.beat4, (answerLeft + 45), scoreLayoutTopY - hY);
        } else if (answerBeatsCopy == 6) {
            this.timeSigTopImage = createOnTopImage(getApplicationContext(), R.drawable.beat6, (answerLeft + 45), scoreLayoutTopY - hY);
        }
        if (this.timeSigTopImage != null) {
            timeSigTopAdded = 1;
            // adds image to scoreview
            scoreContainer.addView(this.timeSigTopImage);
        }
        //creates and saves an image of the type of notes that are counted in
        if (answerBeatsMax < 5) {
            // answerBeatsMax below 5 picks the 4 drawable and otherwise the 8. The tempo note
            // further down uses the same threshold, so change both together.
            this.timeSigBottomImage = createOnTopImage(
                    getApplicationContext(), R.drawable.beat4,
                    (answerLeft + 45), scoreLayoutTopY + hY);
        } else {
            this.timeSigBottomImage = createOnTopImage(
                    getApplicationContext(), R.drawable.beat8,
                    (answerLeft + 45), scoreLayoutTopY + hY);
        }

        this.timeSigBottomAdded = 1;// creation flag set to 1
        // adds image to scoreview
        scoreContainer.addView(this.timeSigBottomImage);

        //draws the barline between the two bars, and again on the second row if needed
        this.startBarlineImage = createOnTopImage(getApplicationContext(), R.drawable.barline,
                (int) ((45 + rest05)), scoreLayoutTopY);
        this.startBarlineAdded = 1;// creation flag set to 1
        scoreContainer.addView(this.startBarlineImage);// adds image to scoreview

        // The second-row barline uses the same x as the first, moved down by rowShift. It is drawn
        // only when doubleBarlineFlag is exactly 1.
        if (ClapG67.doubleBarlineFlag == 1) {
            this.endBarlineImage = createOnTopImage(getApplicationContext(),
                    R.drawable.barline,
                    (int) ((45 + rest05)),
                    (scoreLayoutTopY + rowShift));

            this.endBarlineAdded = 1;// creation flag set to 1
            scoreContainer.addView(this.endBarlineImage);// adds image to scoreview
        }
        //creates and saves an image of the type of notes that the tempo relates to
        if (answerBeatsMax < 5) {
            this.tempoNoteImage = createOnTopImage(getApplicationContext(), R.drawable.speednote42, (int) ((45 + hX)), hY2 + scoreLayoutTopY);
        }
        else this.tempoNoteImage = createOnTopImage(getApplicationContext(), R.drawable.speednote82, (int) ((45 + hX)), hY2 +scoreLayoutTopY);


        scoreContainer.addView(this.tempoNoteImage);
        this.tempoAdded = 1;

        //tempo label text
        labelText = "= " +questionSpeed;
        // creates TextView to display the string
        this.tempoText = createScaledTextView(nX+10,scoreLayoutTopY+nY,0,getApplicationContext(),labelText);
        // The label reads "= " plus questionSpeed, for example "= 90", and sits beside the tempo
        // note at nX + 10.
        scoreContainer.addView(this.tempoText);

        // notes of the rhythm
        int i =0;
        // noteStartPositions and noteStaffPositions are read with the same index, so row 0 of each
        // needs at least noteCounts[0] entries. Start positions must ascend, because each duration
        // is next minus current. With noteCounts[0] at 0 the loop draws nothing.
        while (i < noteCounts[0]) {

            // reset the accidentals at the start of each bar

            if (noteStartPositions[0][i]%(answerBeat*100)==0){
                // The reset only runs when a note starts exactly on a bar line, a multiple of
                // answerBeat*100. A bar whose first note starts later keeps the previous bar's
                // state. Only the first 12 slots are rebuilt here; the copy loop below carries
                // them into slots 12 to 83.
                for (int o=0;o<12;o++)
                    slotAssignments[o]= 0;
                // Slots 1, 3, 6, 8 and 10 all get the same value from AudioPlayer.accidentalSign,
                // taken from answerOrder. The other seven slots of the first group stay 0.
                slotAssignments[1]=AudioPlayer.accidentalSign(answerOrder[currentRowIndex],10,2,1,-1);
                slotAssignments[3]=AudioPlayer.accidentalSign(answerOrder[currentRowIndex],10,2,1,-1);
                slotAssignments[6]=AudioPlayer.accidentalSign(answerOrder[currentRowIndex],10,2,1,-1);
                slotAssignments[8]=AudioPlayer.accidentalSign(answerOrder[currentRowIndex],10,2,1,-1);
                slotAssignments[10]=AudioPlayer.accidentalSign(answerOrder[currentRowIndex],10,2,1,-1);

                // The units digit of answerOrder says how many pairs from beatSlotTable row (tens
                // digit) apply. Each pair clears its first slot and sets its second to 2. Example:
                // answerOrder 13 applies pairs 0 to 2 of row 1, and a units digit of 0 applies
                // none. These writes come after the five fixed slots, so they win where they
                // overlap.
                for (int ii=0;ii<answerOrder[currentRowIndex]%10;ii++){
                    slotAssignments[beatSlotTable[((answerOrder[currentRowIndex]/10))][ii][0]]=0;
                    slotAssignments[beatSlotTable[((answerOrder[currentRowIndex]/10))][ii][1]]=2;
                }
                // copy the first octave to the other octaves
                for (int ms=1;ms<7;ms++)
                    for (int ns=0;ns<12;ns++) slotAssignments[ms*12+ns]=slotAssignments[SequenceUtil.scaleOffset(ms,1,12,ns)];
            }

            // Start positions count hundredths of a beat, so one bar is answerBeat*100 units.
            // Every note gets the same height from heightTable[0][55], beatWidth and gravityFlag.
            // Only the row shift below moves notes of bars three and four down.
            int YYP = heightTable[0][55]*beatWidth/2+gravityFlag;

            if (noteStartPositions[0][i] >= 200*answerBeat) // notes from the third bar on
                YYP = YYP+ rowShift;   // go on the second row

            int XXP = 0;
            // First bar: the position is multiplied by beatSpacing before dividing by 100, so
            // fractions of a beat keep their pixel offset. Example: beatSpacing 102 and position
            // 250 land 255 pixels past barStartX[0]. Bar two is placed from barStartX[1] and bar
            // three from barStartX[0]. Bar four subtracts 200*answerBeat to reuse bar two's
            // placement, so the second row repeats the first row's two bar origins. The >= 300
            // test comes before the final else, so that else covers bar three only.
            if ((noteStartPositions[0][i] < 100*answerBeat)) XXP = (int) (noteStartPositions[0][i]*beatSpacing/100+barStartX[0]);  //1st bar
            else
            if ((noteStartPositions[0][i] < 200*answerBeat))
                XXP = (int)(AudioPlayer.computeScaled(answerBeat,100,noteStartPositions[0][i],beatSpacing,100)+barStartX[1]);  //2nd bar
            else if (noteStartPositions[0][i] >= 300*answerBeat)
                XXP = (int)(AudioPlayer.computeScaled(answerBeat,100,(noteStartPositions[0][i]-200*answerBeat),beatSpacing,100)+barStartX[1]); //4th bar, second row
            else
                XXP = (int)(AudioPlayer.computeScaled(answerBeat,200,noteStartPositions[0][i],beatSpacing,100)+barStartX[0]); //3rd bar, second row

            //Creates and saves image of the note
            //length of note calculated

            if (i==0) {
                // rhythm is the gap to the next note's start in hundredths of a beat. The last
                // note has no successor, so lastNoteLength is used instead. Only 25, 50, 75, 100,
                // 150, 200, 300 and 400 map to an image. Any other gap assigns nothing to the
                // field in this call, and the null check then acts on whatever value the field
                // already held.
                int rhythm = (i==(noteCounts[0]-1))?lastNoteLength:(int) (noteStartPositions[0][i+1]-noteStartPositions[0][i]);
                if (rhythm==25) noteImage0 = createOnTopImage(getApplicationContext(), R.drawable.note1610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==50) noteImage0 = createOnTopImage(getApplicationContext(), R.drawable.note810, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==75) noteImage0 = createOnTopImage(getApplicationContext(), R.drawable.note610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==100) noteImage0 = createOnTopImage(getApplicationContext(), R.drawable.note410, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==150) noteImage0 = createOnTopImage(getApplicationContext(), R.drawable.note310, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==200) noteImage0 = createOnTopImage(getApplicationContext(), R.drawable.note210, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==300) noteImage0 = createOnTopImage(getApplicationContext(), R.drawable.note110, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==400) noteImage0 = createOnTopImage(getApplicationContext(), R.drawable.note010, (45+XXP),(scoreLayoutTopY+YYP));
                if (noteImage0 != null) {
                    noteAdded0 = 1;// creation flag set to 1 to show drawn
                    scoreContainer.addView(noteImage0);// adds image to scoreview
                }
            }
            // Same duration-to-image mapping as note 0, writing noteImage1 and noteAdded1. Each
            // later block repeats it for its own index.
            if (i==1) {
                int rhythm = (i==(noteCounts[0]-1))?lastNoteLength:(int) (noteStartPositions[0][i+1]-noteStartPositions[0][i]);
                if (rhythm==25) noteImage1 = createOnTopImage(getApplicationContext(), R.drawable.note1610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==50) noteImage1 = createOnTopImage(getApplicationContext(), R.drawable.note810, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==75) noteImage1 = createOnTopImage(getApplicationContext(), R.drawable.note610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==100) noteImage1 = createOnTopImage(getApplicationContext(), R.drawable.note410, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==150) noteImage1 = createOnTopImage(getApplicationContext(), R.drawable.note310, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==200) noteImage1 = createOnTopImage(getApplicationContext(), R.drawable.note210, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==300) noteImage1 = createOnTopImage(getApplicationContext(), R.drawable.note110, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==400) noteImage1 = createOnTopImage(getApplicationContext(), R.drawable.note010, (45+XXP),(scoreLayoutTopY+YYP));
                if (noteImage1 != null) {
                    noteAdded1 = 1;// creation flag set to 1 to show drawn
                    scoreContainer.addView(noteImage1);// adds image to scoreview
                }
            }
            if (i==2) {
                int rhythm = (i==(noteCounts[0]-1))?lastNoteLength:(int) (noteStartPositions[0][i+1]-noteStartPositions[0][i]);
                if (rhythm==25) noteImage2 = createOnTopImage(getApplicationContext(), R.drawable.note1610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==50) noteImage2 = createOnTopImage(getApplicationContext(), R.drawable.note810, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==75) noteImage2 = createOnTopImage(getApplicationContext(), R.drawable.note610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==100) noteImage2 = createOnTopImage(getApplicationContext(), R.drawable.note410, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==150) noteImage2 = createOnTopImage(getApplicationContext(), R.drawable.note310, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==200) noteImage2 = createOnTopImage(getApplicationContext(), R.drawable.note210, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==300) noteImage2 = createOnTopImage(getApplicationContext(), R.drawable.note110, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==400) noteImage2 = createOnTopImage(getApplicationContext(), R.drawable.note010, (45+XXP),(scoreLayoutTopY+YYP));
                if (noteImage2 != null) {
                    noteAdded2 = 1;// creation flag set to 1 to show drawn
                    scoreContainer.addView(noteImage2);// adds image to scoreview
                }
            }
            if (i==3) {
                int rhythm = (i==(noteCounts[0]-1))?lastNoteLength:(int) (noteStartPositions[0][i+1]-noteStartPositions[0][i]);
                if (rhythm==25) noteImage3 = createOnTopImage(getApplicationContext(), R.drawable.note1610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==50) noteImage3 = createOnTopImage(getApplicationContext(), R.drawable.note810, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==75) noteImage3 = createOnTopImage(getApplicationContext(), R.drawable.note610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==100) noteImage3 = createOnTopImage(getApplicationContext(), R.drawable.note410, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==150) noteImage3 = createOnTopImage(getApplicationContext(), R.drawable.note310, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==200) noteImage3 = createOnTopImage(getApplicationContext(), R.drawable.note210, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==300) noteImage3 = createOnTopImage(getApplicationContext(), R.drawable.note110, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==400) noteImage3 = createOnTopImage(getApplicationContext(), R.drawable.note010, (45+XXP),(scoreLayoutTopY+YYP));
                if (noteImage3 != null) {
                    noteAdded3 = 1;// creation flag set to 1 to show drawn
                    scoreContainer.addView(noteImage3);// adds image to scoreview
                }
            }
            if (i==4) {
                int rhythm = (i==(noteCounts[0]-1))?lastNoteLength:(int) (noteStartPositions[0][i+1]-noteStartPositions[0][i]);
                if (rhythm==25) noteImage4 = createOnTopImage(getApplicationContext(), R.drawable.note1610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==50) noteImage4 = createOnTopImage(getApplicationContext(), R.drawable.note810, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==75) noteImage4 = createOnTopImage(getApplicationContext(), R.drawable.note610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==100) noteImage4 = createOnTopImage(getApplicationContext(), R.drawable.note410, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==150) noteImage4 = createOnTopImage(getApplicationContext(), R.drawable.note310, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==200) noteImage4 = createOnTopImage(getApplicationContext(), R.drawable.note210, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==300) noteImage4 = createOnTopImage(getApplicationContext(), R.drawable.note110, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==400) noteImage4 = createOnTopImage(getApplicationContext(), R.drawable.note010, (45+XXP),(scoreLayoutTopY+YYP));
                if (noteImage4 != null) {
                    noteAdded4 = 1;// creation flag set to 1 to show drawn
                    scoreContainer.addView(noteImage4);// adds image to scoreview
                }
            }
            if (i==5) {
                int rhythm = (i==(noteCounts[0]-1))?lastNoteLength:(int) (noteStartPositions[0][i+1]-noteStartPositions[0][i]);
                if (rhythm==25) noteImage5 = createOnTopImage(getApplicationContext(), R.drawable.note1610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==50) noteImage5 = createOnTopImage(getApplicationContext(), R.drawable.note810, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==75) noteImage5 = createOnTopImage(getApplicationContext(), R.drawable.note610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==100) noteImage5 = createOnTopImage(getApplicationContext(), R.drawable.note410, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==150) noteImage5 = createOnTopImage(getApplicationContext(), R.drawable.note310, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==200) noteImage5 = createOnTopImage(getApplicationContext(), R.drawable.note210, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==300) noteImage5 = createOnTopImage(getApplicationContext(), R.drawable.note110, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==400) noteImage5 = createOnTopImage(getApplicationContext(), R.drawable.note010, (45+XXP),(scoreLayoutTopY+YYP));
                if (noteImage5 != null) {
                    noteAdded5 = 1;// creation flag set to 1 to show drawn
                    scoreContainer.addView(noteImage5);// adds image to scoreview
                }
            }
            if (i==6) {
                int rhythm = (i==(noteCounts[0]-1))?lastNoteLength:(int) (noteStartPositions[0][i+1]-noteStartPositions[0][i]);
                if (rhythm==25) noteImage6 = createOnTopImage(getApplicationContext(), R.drawable.note1610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==50) noteImage6 = createOnTopImage(getApplicationContext(), R.drawable.note810, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==75) noteImage6 = createOnTopImage(getApplicationContext(), R.drawable.note610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==100) noteImage6 = createOnTopImage(getApplicationContext(), R.drawable.note410, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==150) noteImage6 = createOnTopImage(getApplicationContext(), R.drawable.note310, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==200) noteImage6 = createOnTopImage(getApplicationContext(), R.drawable.note210, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==300) noteImage6 = createOnTopImage(getApplicationContext(), R.drawable.note110, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==400) noteImage6 = createOnTopImage(getApplicationContext(), R.drawable.note010, (45+XXP),(scoreLayoutTopY+YYP));
                if (noteImage6 != null) {
                    noteAdded6 = 1;// creation flag set to 1 to show drawn
                    scoreContainer.addView(noteImage6);// adds image to scoreview
                }
            }
            if (i==7) {
                int rhythm = (i==(noteCounts[0]-1))?lastNoteLength:(int) (noteStartPositions[0][i+1]-noteStartPositions[0][i]);
                if (rhythm==25) noteImage7 = createOnTopImage(getApplicationContext(), R.drawable.note1610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==50) noteImage7 = createOnTopImage(getApplicationContext(), R.drawable.note810, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==75) noteImage7 = createOnTopImage(getApplicationContext(), R.drawable.note610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==100) noteImage7 = createOnTopImage(getApplicationContext(), R.drawable.note410, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==150) noteImage7 = createOnTopImage(getApplicationContext(), R.drawable.note310, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==200) noteImage7 = createOnTopImage(getApplicationContext(), R.drawable.note210, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==300) noteImage7 = createOnTopImage(getApplicationContext(), R.drawable.note110, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==400) noteImage7 = createOnTopImage(getApplicationContext(), R.drawable.note010, (45+XXP),(scoreLayoutTopY+YYP));
                if (noteImage7 != null) {
                    noteAdded7 = 1;// creation flag set to 1 to show drawn
                    scoreContainer.addView(noteImage7);// adds image to scoreview
                }
            }
            if (i==8) {
                int rhythm = (i==(noteCounts[0]-1))?lastNoteLength:(int) (noteStartPositions[0][i+1]-noteStartPositions[0][i]);
                if (rhythm==25) noteImage8 = createOnTopImage(getApplicationContext(), R.drawable.note1610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==50) noteImage8 = createOnTopImage(getApplicationContext(), R.drawable.note810, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==75) noteImage8 = createOnTopImage(getApplicationContext(), R.drawable.note610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==100) noteImage8 = createOnTopImage(getApplicationContext(), R.drawable.note410, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==150) noteImage8 = createOnTopImage(getApplicationContext(), R.drawable.note310, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==200) noteImage8 = createOnTopImage(getApplicationContext(), R.drawable.note210, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==300) noteImage8 = createOnTopImage(getApplicationContext(), R.drawable.note110, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==400) noteImage8 = createOnTopImage(getApplicationContext(), R.drawable.note010, (45+XXP),(scoreLayoutTopY+YYP));
                if (noteImage8 != null) {
                    noteAdded8 = 1;// creation flag set to 1 to show drawn
                    scoreContainer.addView(noteImage8);// adds image to scoreview
                }
            }
            if (i==9) {
                int rhythm = (i==(noteCounts[0]-1))?lastNoteLength:(int) (noteStartPositions[0][i+1]-noteStartPositions[0][i]);
                if (rhythm==25) noteImage9 = createOnTopImage(getApplicationContext(), R.drawable.note1610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==50) noteImage9 = createOnTopImage(getApplicationContext(), R.drawable.note810, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==75) noteImage9 = createOnTopImage(getApplicationContext(), R.drawable.note610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==100) noteImage9 = createOnTopImage(getApplicationContext(), R.drawable.note410, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==150) noteImage9 = createOnTopImage(getApplicationContext(), R.drawable.note310, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==200) noteImage9 = createOnTopImage(getApplicationContext(), R.drawable.note210, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==300) noteImage9 = createOnTopImage(getApplicationContext(), R.drawable.note110, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==400) noteImage9 = createOnTopImage(getApplicationContext(), R.drawable.note010, (45+XXP),(scoreLayoutTopY+YYP));
                if (noteImage9 != null) {
                    noteAdded9 = 1;// creation flag set to 1 to show drawn
                    scoreContainer.addView(noteImage9);// adds image to scoreview
                }
            }
            if (i==10) {
                int rhythm = (i==(noteCounts[0]-1))?lastNoteLength:(int) (noteStartPositions[0][i+1]-noteStartPositions[0][i]);
                if (rhythm==25) noteImage10 = createOnTopImage(getApplicationContext(), R.drawable.note1610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==50) noteImage10 = createOnTopImage(getApplicationContext(), R.drawable.note810, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==75) noteImage10 = createOnTopImage(getApplicationContext(), R.drawable.note610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==100) noteImage10 = createOnTopImage(getApplicationContext(), R.drawable.note410, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==150) noteImage10 = createOnTopImage(getApplicationContext(), R.drawable.note310, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==200) noteImage10 = createOnTopImage(getApplicationContext(), R.drawable.note210, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==300) noteImage10 = createOnTopImage(getApplicationContext(), R.drawable.note110, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==400) noteImage10 = createOnTopImage(getApplicationContext(), R.drawable.note010, (45+XXP),(scoreLayoutTopY+YYP));
                if (noteImage10 != null) {
                    noteAdded10 = 1;// creation flag set to 1 to show drawn
                    scoreContainer.addView(noteImage10);// adds image to scoreview
                }
            }
            if (i==11) {
                int rhythm = (i==(noteCounts[0]-1))?lastNoteLength:(int) (noteStartPositions[0][i+1]-noteStartPositions[0][i]);
                if (rhythm==25) noteImage11 = createOnTopImage(getApplicationContext(), R.drawable.note1610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==50) noteImage11 = createOnTopImage(getApplicationContext(), R.drawable.note810, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==75) noteImage11 = createOnTopImage(getApplicationContext(), R.drawable.note610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==100) noteImage11 = createOnTopImage(getApplicationContext(), R.drawable.note410, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==150) noteImage11 = createOnTopImage(getApplicationContext(), R.drawable.note310, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==200) noteImage11 = createOnTopImage(getApplicationContext(), R.drawable.note210, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==300) noteImage11 = createOnTopImage(getApplicationContext(), R.drawable.note110, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==400) noteImage11 = createOnTopImage(getApplicationContext(), R.drawable.note010, (45+XXP),(scoreLayoutTopY+YYP));
                if (noteImage11 != null) {
                    noteAdded11 = 1;// creation flag set to 1 to show drawn
                    scoreContainer.addView(noteImage11);// adds image to scoreview
                }
            }
            if (i==12) {
                int rhythm = (i==(noteCounts[0]-1))?lastNoteLength:(int) (noteStartPositions[0][i+1]-noteStartPositions[0][i]);
                if (rhythm==25) noteImage12 = createOnTopImage(getApplicationContext(), R.drawable.note1610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==50) noteImage12 = createOnTopImage(getApplicationContext(), R.drawable.note810, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==75) noteImage12 = createOnTopImage(getApplicationContext(), R.drawable.note610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==100) noteImage12 = createOnTopImage(getApplicationContext(), R.drawable.note410, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==150) noteImage12 = createOnTopImage(getApplicationContext(), R.drawable.note310, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==200) noteImage12 = createOnTopImage(getApplicationContext(), R.drawable.note210, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==300) noteImage12 = createOnTopImage(getApplicationContext(), R.drawable.note110, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==400) noteImage12 = createOnTopImage(getApplicationContext(), R.drawable.note010, (45+XXP),(scoreLayoutTopY+YYP));
                if (noteImage12 != null) {
                    noteAdded12 = 1;// creation flag set to 1 to show drawn
                    scoreContainer.addView(noteImage12);// adds image to scoreview
                }
            }
            if (i==13) {
                int rhythm = (i==(noteCounts[0]-1))?lastNoteLength:(int) (noteStartPositions[0][i+1]-noteStartPositions[0][i]);
                if (rhythm==25) noteImage13 = createOnTopImage(getApplicationContext(), R.drawable.note1610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==50) noteImage13 = createOnTopImage(getApplicationContext(), R.drawable.note810, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==75) noteImage13 = createOnTopImage(getApplicationContext(), R.drawable.note610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==100) noteImage13 = createOnTopImage(getApplicationContext(), R.drawable.note410, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==150) noteImage13 = createOnTopImage(getApplicationContext(), R.drawable.note310, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==200) noteImage13 = createOnTopImage(getApplicationContext(), R.drawable.note210, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==300) noteImage13 = createOnTopImage(getApplicationContext(), R.drawable.note110, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==400) noteImage13 = createOnTopImage(getApplicationContext(), R.drawable.note010, (45+XXP),(scoreLayoutTopY+YYP));
                if (noteImage13 != null) {
                    noteAdded13 = 1;// creation flag set to 1 to show drawn
                    scoreContainer.addView(noteImage13);// adds image to scoreview
                }
            }
            if (i==14) {
                int rhythm = (i==(noteCounts[0]-1))?lastNoteLength:(int) (noteStartPositions[0][i+1]-noteStartPositions[0][i]);
                if (rhythm==25) noteImage14 = createOnTopImage(getApplicationContext(), R.drawable.note1610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==50) noteImage14 = createOnTopImage(getApplicationContext(), R.drawable.note810, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==75) noteImage14 = createOnTopImage(getApplicationContext(), R.drawable.note610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==100) noteImage14 = createOnTopImage(getApplicationContext(), R.drawable.note410, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==150) noteImage14 = createOnTopImage(getApplicationContext(), R.drawable.note310, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==200) noteImage14 = createOnTopImage(getApplicationContext(), R.drawable.note210, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==300) noteImage14 = createOnTopImage(getApplicationContext(), R.drawable.note110, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==400) noteImage14 = createOnTopImage(getApplicationContext(), R.drawable.note010, (45+XXP),(scoreLayoutTopY+YYP));
                if (noteImage14 != null) {
                    this.noteAdded14 = 1;// creation flag set to 1 to show drawn
                    scoreContainer.addView(noteImage14);// adds image to scoreview
                }
            }
            if (i==15) {
                int rhythm = (i==(noteCounts[0]-1))?lastNoteLength:(int) (noteStartPositions[0][i+1]-noteStartPositions[0][i]);
                if (rhythm==25) noteImage15 = createOnTopImage(getApplicationContext(), R.drawable.note1610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==50) noteImage15 = createOnTopImage(getApplicationContext(), R.drawable.note810, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==75) noteImage15 = createOnTopImage(getApplicationContext(), R.drawable.note610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==100) noteImage15 = createOnTopImage(getApplicationContext(), R.drawable.note410, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==150) noteImage15 = createOnTopImage(getApplicationContext(), R.drawable.note310, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==200) noteImage15 = createOnTopImage(getApplicationContext(), R.drawable.note210, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==300) noteImage15 = createOnTopImage(getApplicationContext(), R.drawable.note110, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==400) noteImage15 = createOnTopImage(getApplicationContext(), R.drawable.note010, (45+XXP),(scoreLayoutTopY+YYP));
                if (noteImage15 != null) {
                    noteAdded15 = 1;// creation flag set to 1 to show drawn
                    scoreContainer.addView(noteImage15);// adds image to scoreview
                }
            }
            if (i==16) {
                int rhythm = (i==(noteCounts[0]-1))?lastNoteLength:(int) (noteStartPositions[0][i+1]-noteStartPositions[0][i]);
                if (rhythm==25) noteImage16 = createOnTopImage(getApplicationContext(), R.drawable.note1610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==50) noteImage16 = createOnTopImage(getApplicationContext(), R.drawable.note810, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==75) noteImage16 = createOnTopImage(getApplicationContext(), R.drawable.note610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==100) noteImage16 = createOnTopImage(getApplicationContext(), R.drawable.note410, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==150) noteImage16 = createOnTopImage(getApplicationContext(), R.drawable.note310, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==200) noteImage16 = createOnTopImage(getApplicationContext(), R.drawable.note210, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==300) noteImage16 = createOnTopImage(getApplicationContext(), R.drawable.note110, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==400) noteImage16 = createOnTopImage(getApplicationContext(), R.drawable.note010, (45+XXP),(scoreLayoutTopY+YYP));
                if (noteImage16 != null) {
                    noteAdded16 = 1;// creation flag set to 1 to show drawn
                    scoreContainer.addView(noteImage16);// adds image to scoreview
                }
            }
            if (i==17) {
                int rhythm = (i==(noteCounts[0]-1))?lastNoteLength:(int) (noteStartPositions[0][i+1]-noteStartPositions[0][i]);
                if (rhythm==25) noteImage17 = createOnTopImage(getApplicationContext(), R.drawable.note1610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==50) noteImage17 = createOnTopImage(getApplicationContext(), R.drawable.note810, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==75) noteImage17 = createOnTopImage(getApplicationContext(), R.drawable.note610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==100) noteImage17 = createOnTopImage(getApplicationContext(), R.drawable.note410, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==150) noteImage17 = createOnTopImage(getApplicationContext(), R.drawable.note310, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==200) noteImage17 = createOnTopImage(getApplicationContext(), R.drawable.note210, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==300) noteImage17 = createOnTopImage(getApplicationContext(), R.drawable.note110, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==400) noteImage17 = createOnTopImage(getApplicationContext(), R.drawable.note010, (45+XXP),(scoreLayoutTopY+YYP));
                if (noteImage17 != null) {
                    noteAdded17 = 1;// creation flag set to 1 to show drawn
                    scoreContainer.addView(noteImage17);// adds image to scoreview
                }
            }
            if (i==18) {
                int rhythm = (i==(noteCounts[0]-1))?lastNoteLength:(int) (noteStartPositions[0][i+1]-noteStartPositions[0][i]);
                if (rhythm==25) noteImage18 = createOnTopImage(getApplicationContext(), R.drawable.note1610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==50) noteImage18 = createOnTopImage(getApplicationContext(), R.drawable.note810, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==75) noteImage18 = createOnTopImage(getApplicationContext(), R.drawable.note610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==100) noteImage18 = createOnTopImage(getApplicationContext(), R.drawable.note410, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==150) noteImage18 = createOnTopImage(getApplicationContext(), R.drawable.note310, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==200) noteImage18 = createOnTopImage(getApplicationContext(), R.drawable.note210, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==300) noteImage18 = createOnTopImage(getApplicationContext(), R.drawable.note110, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==400) noteImage18 = createOnTopImage(getApplicationContext(), R.drawable.note010, (45+XXP),(scoreLayoutTopY+YYP));
                if (noteImage18 != null) {
                    noteAdded18 = 1;// creation flag set to 1 to show drawn
                    scoreContainer.addView(noteImage18);// adds image to scoreview
                }
            }
            // Only indices 0 to 19 have image fields. A note at index 20 or later is still
            // positioned and still updates the accidental slots, but gets no image.
            if (i==19) {
                int rhythm = (i==(noteCounts[0]-1))?lastNoteLength:(int) (noteStartPositions[0][i+1]-noteStartPositions[0][i]);
                if (rhythm==25) noteImage19 = createOnTopImage(getApplicationContext(), R.drawable.note1610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==50) noteImage19 = createOnTopImage(getApplicationContext(), R.drawable.note810, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==75) noteImage19 = createOnTopImage(getApplicationContext(), R.drawable.note610, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==100) noteImage19 = createOnTopImage(getApplicationContext(), R.drawable.note410, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==150) noteImage19 = createOnTopImage(getApplicationContext(), R.drawable.note310, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==200) noteImage19 = createOnTopImage(getApplicationContext(), R.drawable.note210, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==300) noteImage19 = createOnTopImage(getApplicationContext(), R.drawable.note110, (45+XXP),(scoreLayoutTopY+YYP));
                if (rhythm==400) noteImage19 = createOnTopImage(getApplicationContext(), R.drawable.note010, (45+XXP),(scoreLayoutTopY+YYP));
                if (noteImage19 != null) {
                    noteAdded19 = 1;// creation flag set to 1 to show drawn
                    scoreContainer.addView(noteImage19);// adds image to scoreview
                }
            }

            // update the accidentals after this note in every octave

            if (slotAssignments[noteStaffPositions[0][i]]==1){
                for (int o=0;o<7;o++) {
                    slotAssignments[noteStaffPositions[0][i]%12+o*12]=0;
                    // Value 1 marks the slot one below the note within its 12-slot group. For
                    // pitch index 26 that is slot 1, then 13, 25 and so on up to 73.
                    slotAssignments[(noteStaffPositions[0][i]-1)%12+o*12]=2;
                }

            } else  if (slotAssignments[noteStaffPositions[0][i]]==-1) {
                for (int o=0;o<7;o++) {
                    slotAssignments[noteStaffPositions[0][i]%12+o*12]=0;
                    // Value -1 marks a neighbour chosen by PitchMath.wrapIndex instead of the
                    // slot below.
                    slotAssignments[PitchMath.wrapIndex(noteStaffPositions[0][i],1,12,o*12)]=2;
                }
            }  else  if (slotAssignments[noteStaffPositions[0][i]]==2) {
                for (int o=0;o<7;o++) {
                    slotAssignments[noteStaffPositions[0][i]%12+o*12]=0;
                    // Value 2 moves the marker to a neighbour whose side depends on the tens digit
                    // of answerOrder. (tens*2-1)*-1 is +1 for tens 0 and -1 for tens 1. So pitch
                    // slot 5 writes slot 6 with tens 0 and slot 4 with tens 1. The written value
                    // comes from AudioPlayer.accidentalSign with the same arguments used at each
                    // bar reset.
                    slotAssignments[((answerOrder[currentRowIndex]/10*2-1)*-1+noteStaffPositions[0][i])%12+o*12]=AudioPlayer.accidentalSign(answerOrder[currentRowIndex],10,2,1,-1);
                }
            }

            i++;
        }

        // fill the rest of the last bar with a rest

        if(noteStartPositions[0][Math.max(0, noteCounts[0] - 1)] + lastNoteLength < answerBeat*100*questionEndOffset) {

            // The rhythm is meant to fill questionEndOffset bars of answerBeat*100 units, and
            // remaining is the gap after the last note ends. Math.max keeps the index at 0 when
            // noteCounts[0] is 0. Example: answerBeat 3, questionEndOffset 2 and a last note at
            // 500 lasting 50 leave 600 - 550 = 50.
            int remaining = answerBeat*100*questionEndOffset - (noteStartPositions[0][Math.max(0, noteCounts[0] - 1)]+ lastNoteLength);
            // Rests use their own vertical offset offsetZ, not the note height YYP.
            int rY = offsetZ;
            int restX = 0;

            // Only gaps of exactly 50, 100 or 200 draw a rest, each as a single image. Other gaps
            // draw nothing.
            if (remaining==50) {
                // questionEndOffset 2 or 4 ends in the right-hand bar of a row, so the rest is
                // placed from barStartX[1]. Values 1 and 3 use barStartX[0].
                if ((questionEndOffset!=4)&&(questionEndOffset!=2))
                    restX = SequenceUtil.scaleOffset(answerBeat,1,beatSpacing,barStartX[0]);
                else restX = SequenceUtil.scaleOffset(answerBeat,1,beatSpacing,barStartX[1]);
                // The half-beat rest sits a further half beat right of the computed point.
                restX = restX+(beatSpacing/2);
                // (questionEndOffset - 1) / 2 is integer division. Values 1 and 2 give 0 and stay
                // on the first row; 3 and 4 give 1 and add rowShift. The rest reuses the
                // noteImage19 field and the noteAdded19 flag. After a 20th note has been drawn,
                // the field then refers to the rest while the note view stays in the container.
                this.noteImage19 = createOnTopImage(getApplicationContext(), R.drawable.rest81, (45+restX), ((questionEndOffset - 1) / 2 * rowShift + scoreLayoutTopY + rY));
                noteAdded19 = 1;
                scoreContainer.addView(this.noteImage19);
            }

            if (remaining==100) {
                if ((questionEndOffset!=4)&&(questionEndOffset!=2))
                    restX = SequenceUtil.scaleOffset(answerBeat,1,beatSpacing,barStartX[0]);
                else restX = SequenceUtil.scaleOffset(answerBeat,1,beatSpacing,barStartX[1]);
                this.noteImage19 = createOnTopImage(getApplicationContext(), R.drawable.rest41, (45+restX), ((questionEndOffset - 1) / 2 * rowShift + scoreLayoutTopY + rY));
                noteAdded19 = 1;
                scoreContainer.addView(this.noteImage19);
            }

            if (remaining==200) {
                if ((questionEndOffset!=4)&&(questionEndOffset!=2))
                    restX = SequenceUtil.scaleOffset(answerBeat,2,beatSpacing,barStartX[0])+(beatSpacing/3);
                else restX = SequenceUtil.scaleOffset(answerBeat,2,beatSpacing,barStartX[1])+(beatSpacing/3);
                this.noteImage19 = createOnTopImage(getApplicationContext(), R.drawable.rest21, (45+restX), ((questionEndOffset - 1) / 2 * rowShift + scoreLayoutTopY + rY));
                noteAdded19 = 1;
                scoreContainer.addView(this.noteImage19);
            }
        }

    }

    // Steps the first marking through its frames (up to five), one frame every 50 ms.
    public final void placeMarkingOne() {
        int shiftY = staffTopY;
        int shiftX = accidentalShift;
        int[] iA = new int[2];
        int gapX = ledgerSpacing;
        int beatOffsetEnd = barOffset;
        int shiftY1 = offsetYE;
        int offset0 = scrollOffset;
        int offset1 = frequencyOffsets[0];
        int showStatus = missedStatus[0];
        int noteIndexWrong = missedPositions[0];
        int noteIndexRight = voiceExtras[0];

        // The error sound plays only on the first frame of the first marking. The second and third
        // markings are silent.
        if(missedFlags[0] == 1)
        {
            playMusic("errorWriting.mp3");
        }

        // This gate is the only thing that ends the frame chain. Once the counter reaches 6,
        // nothing is posted again and the marking15 image stays on screen.
        if(missedFlags[0] < 6) {
            int h = heightD;
            int k = (staffWidth - h) / 2;
            int l = leftPadding;
            int m = endPadding;
            int x0 = iA[0] = h + l + m;
            int x = iA[1] = Calc.secondBarX(staffWidth,h,2,h,l,m);
            int width = Calc.barWidth(staffWidth,h,2,m,l);
            // Integer division, so answerBeat must not be 0 or this throws ArithmeticException.
            // Example: width 400 and answerBeat 4 give unit 100 pixels per beat.
            final int unit = width / answerBeat;
            double heightLarger = Calc.logScale(2.0, Math.log(frequencyTable[0][noteIndexWrong] / 100.0), 10000.0, 40312.1873);
            // Right edge of the last bar's beats. Notes past four bars are placed back from here.
            int lineEnd = answerBeat * unit + x;
            double pitchOffset = offset1;
            int minus = ((int) (heightLarger + pitchOffset) % 10000 + 416) / 832;
            int remainder = (int) Calc.logScaleShifted(2.0, Math.log(frequencyTable[0][noteIndexWrong] / 100.0), 10000.0, 40312.1873, pitchOffset) / 10000;

            int markX;
            int y;

            if(showStatus == 0) {
                // Position taken from the stored note start (percent of a beat)
                y = (heightTable[0][55] * beatWidth) / 2 + gravityFlag + beatOffsetEnd;
                // Positions of two bars or more (answerBeat * 200) move down by accidentalShift,
                // as if onto the next staff line.
                if(noteStartPositions[0][noteIndexWrong] >= (answerBeat * 200))
                    y+=shiftX;
                // Each band of answerBeat * 100 is one bar. Example: answerBeat 4, unit 100 and a
                // start of 150 give markX = 150 * 100 / 100 + x0 = x0 + 150.
                if(noteStartPositions[0][noteIndexWrong] < (answerBeat * 100)) {
                    markX = (noteStartPositions[0][noteIndexWrong] * unit) / 100 + x0;
                    markX = markX + shiftY1;
                }
                else if(noteStartPositions[0][noteIndexWrong] < (answerBeat * 200)) {
                    // Bars 2 and 4 are measured from x, bars 1 and 3 from x0. So the third bar
                    // reuses the first bar's origin on the shifted line.
                    markX=Calc.positionInBar(answerBeat,100,noteStartPositions[0][noteIndexWrong],unit,100)+x;
                    markX = markX + shiftY1;
                }
                else if(noteStartPositions[0][noteIndexWrong] < (answerBeat * 300)) {
                    markX=Calc.positionInBar(answerBeat,200,noteStartPositions[0][noteIndexWrong],unit,100)+x0;
                    markX = markX + shiftY1;
                }
                else if(noteStartPositions[0][noteIndexWrong] >= (answerBeat * 400)) {
                    markX=0;
                }
                else {
                    markX=Calc.positionInBar(answerBeat,300,noteStartPositions[0][noteIndexWrong],unit,100)+x;
                    markX = markX + shiftY1;
                }
            } else {
                // Position derived from the note's timestamp relative to the start of the sequence
                y = (heightTable[0][55] * beatWidth) / 2 + gravityFlag + beatOffsetEnd;
                // The timestamp path converts the time since baseSequence[0] into the same units
                // that are compared against the bar thresholds below.
                int noteTime = noteTimestamps[0][noteIndexWrong];
                int startTime = baseSequence[0];
                int speed = overallClappingSpeed[0];
                double scroll = offset0;
                if((int) ((noteTime - startTime) * speed * 1.0 / 26460.0 + scroll) >= answerBeat * 200)
                    y+=shiftX;
                // A note before the sequence start is drawn left of x0, one gapX per note.
                // Example: extraNotesAtStart 2 and index 0 give x0 - 3 * gapX.
                if((int) ((noteTime - startTime) * speed * 1.0 / 26460.0) < 0) {
                    markX = x0 - (extraNotesAtStart[0] - noteIndexWrong + 1) * gapX;
                    markX = markX + shiftY1;
                } else if((int) Calc.scaleTicks((noteTime - startTime) * speed, 1.0, 26460.0, scroll) < answerBeat * 100) {
                    markX = (int) ((noteTime - startTime) * speed * 1.0 / 26460.0) * unit / 100 + x0;
                    markX = markX + shiftY1;
                } else if((int) Calc.scaleTicks((noteTime - startTime) * speed, 1.0, 26460.0, scroll) < answerBeat * 200) {
                    markX=Calc.positionInBar(answerBeat,100,(int) ((noteTime - startTime) * speed * 1.0 / 26460.0),unit,100)+x;
                    markX = markX + shiftY1;
                } else if((int) Calc.scaleTicks((noteTime - startTime) * speed, 1.0, 26460.0, scroll) < answerBeat * 300) {
                    markX=Calc.positionInBar(answerBeat,200,(int) ((noteTime - startTime) * speed * 1.0 / 26460.0),unit,100)+x0;
                    markX = markX + shiftY1;
                } else if((int) Calc.scaleTicks((noteTime - startTime) * speed, 1.0, 26460.0, scroll) >= answerBeat * 400) {
                    // Past four bars, the note is placed back from lineEnd, one gapX per note,
                    // counted from lastIndexTable less endNoteGap.
                    markX = lineEnd - (lastIndexTable[0] - noteIndexWrong - endNoteGap[0]) * gapX;
                    markX = markX + shiftY1;
                } else {
                    markX=Calc.positionInBar(answerBeat,300,(int) ((noteTime - startTime) * speed * 1.0 / 26460.0),unit,100)+x;
                    markX = markX + shiftY1;
                }
            }

            // The first frame has no earlier image to remove. Later frames remove the previous one
            // first, so only one marking image is shown at a time.
            if(missedFlags[0] != 1)
                scoreContainer.removeView(hintViewOne);

            // Any counter value outside 1 to 5 adds no image, but the counter still advances and
            // another step is still posted.
            if(missedFlags[0] == 1)
            {
                hintViewOne =  ScaledActivity.createOnTopImage(getApplicationContext(),com.alrerio.abrsm8.R.drawable.marking11,45+markX,shiftY+y);
                scoreContainer.addView(hintViewOne);
            } else if(missedFlags[0] == 2) {
                hintViewOne =  ScaledActivity.createOnTopImage(getApplicationContext(),com.alrerio.abrsm8.R.drawable.marking12,45+markX,shiftY+y);
                scoreContainer.addView(hintViewOne);
            } else if(missedFlags[0] == 3) {
                hintViewOne =  ScaledActivity.createOnTopImage(getApplicationContext(),com.alrerio.abrsm8.R.drawable.marking13,45+markX,shiftY+y);
                scoreContainer.addView(hintViewOne);
            } else if(missedFlags[0] == 4) {
                hintViewOne =  ScaledActivity.createOnTopImage(getApplicationContext(),com.alrerio.abrsm8.R.drawable.marking14,45+markX,shiftY+y);
                scoreContainer.addView(hintViewOne);
            } else if(missedFlags[0] == 5) {
                hintViewOne =  ScaledActivity.createOnTopImage(getApplicationContext(),com.alrerio.abrsm8.R.drawable.marking15,45+markX,shiftY+y);
                scoreContainer.addView(hintViewOne);
            }

            // If a counter starts at 0, the first step only removes the view and shows nothing;
            // frame 1 appears 50 ms later.
            missedFlags[0]++;

            // Posts the next step after 50 ms using step code 3. Markings two and three use their
            // own codes, 14 and 22.
            handler.postDelayed(new ClapStepRunnable(this,3), 50);
        }
    }

    // Same animation as placeMarkingOne() for the second marking.
    public final void placeMarkingTwo(){
        int shiftY = staffTopY;
        int shiftX = accidentalShift;
        int[] iA = new int[2];
        int gapX = ledgerSpacing;
        int beatOffsetEnd = barOffset;
        int shiftY1 = offsetYE;
        int offset0 = scrollOffset;
        // The second marking reads slot 1 of the per-marking arrays, while frequencyTable and the
        // timing tables are still read from row 0.
        int offset1 = frequencyOffsets[1];
        int showStatus = missedStatus[1];
        int noteIndexWrong = missedPositions[1];
        int noteIndexRight = voiceExtras[1];

        if(missedFlags[1] < 6) {
            int h = heightD;
            int k = (staffWidth - h) / 2;
            int l = leftPadding;
            int m = endPadding;
            int x0 = iA[0] = h + l + m;
            int x = iA[1] = Calc.secondBarX(staffWidth,h,2,h,l,m);
            int width = Calc.barWidth(staffWidth,h,2,m,l);
            final int unit = (width) / answerBeat;
            int lineEnd = answerBeat * unit + x;
            double heightLarger = Calc.logScale(2.0, Math.log(frequencyTable[0][noteIndexWrong] / 100.0), 10000.0, 40312.1873);
            double pitchOffset = offset1;
            int minus = ((int) (heightLarger + pitchOffset) % 10000 + 416) / 832;
            int remainder = (int) Calc.logScaleShifted(2.0, Math.log(frequencyTable[0][noteIndexWrong] / 100.0), 10000.0, 40312.1873, pitchOffset) / 10000;

            int markX;
            int y;

            if(showStatus == 0) {
                y = (heightTable[0][55] * beatWidth) / 2 + gravityFlag + beatOffsetEnd;
                if(noteStartPositions[0][noteIndexWrong] >= answerBeat*200) {
                    y += shiftX;
                }
                if(noteStartPositions[0][noteIndexWrong] < answerBeat*100){
                    markX = (noteStartPositions[0][noteIndexWrong] * unit) / 100 + x0;
                    markX = markX + shiftY1;
                } else if(noteStartPositions[0][noteIndexWrong] < answerBeat*200){
                    markX=Calc.positionInBar(answerBeat,100,noteStartPositions[0][noteIndexWrong],unit,100)+x;
                    markX = markX + shiftY1;
                } else if(noteStartPositions[0][noteIndexWrong] < answerBeat*300){
                    markX=Calc.positionInBar(answerBeat,200,noteStartPositions[0][noteIndexWrong],unit,100)+x0;
                    markX = markX + shiftY1;
                } else if(noteStartPositions[0][noteIndexWrong] < answerBeat*400){
                    markX=Calc.positionInBar(answerBeat,300,noteStartPositions[0][noteIndexWrong],unit,100)+x;
                    markX = markX + shiftY1;
                } else {
                    markX = 0;
                }
            }
            else{
                y = (heightTable[0][55] * beatWidth) / 2 + gravityFlag + beatOffsetEnd;
                int noteTime = noteTimestamps[0][noteIndexWrong];
                int startTime = baseSequence[0];
                int speed = overallClappingSpeed[0];
                double scroll = offset0;
                if((int) ((noteTime - startTime) * speed * 1.0 / 26460.0 + scroll) >= answerBeat * 200) {
                    y+=shiftX;
                }
                if((int) ((noteTime - startTime) * speed * 1.0 / 26460.0) < 0) {
                    markX = x0 - (extraNotesAtStart[0] - noteIndexWrong + 1) * gapX;
                    markX = markX + shiftY1;
                } else if((int) Calc.scaleTicks((noteTime - startTime) * speed, 1.0, 26460.0, scroll) < answerBeat * 100){
                    markX = (int) ((noteTime - startTime) * speed * 1.0 / 26460.0) * unit / 100 + x0;
                    markX = markX + shiftY1;
                } else if((int) Calc.scaleTicks((noteTime - startTime) * speed, 1.0, 26460.0, scroll) < answerBeat * 200) {
                    markX=Calc.positionInBar(answerBeat,100,(int) ((noteTime - startTime) * speed * 1.0 / 26460.0),unit,100)+x;
                    markX = markX + shiftY1;
                } else if((int) Calc.scaleTicks((noteTime - startTime) * speed, 1.0, 26460.0, scroll) >= answerBeat * 300){
                    if((int) Calc.scaleTicks((noteTime - startTime) * speed, 1.0, 26460.0, scroll) < answerBeat * 400){
                        markX=Calc.positionInBar(answerBeat,300,(int) ((noteTime - startTime) * speed * 1.0 / 26460.0),unit,100)+x;
                        markX = markX + shiftY1;
                    } else {
                        markX = lineEnd - (lastIndexTable[0] - noteIndexWrong - endNoteGap[0]) * gapX;
                        markX = markX + shiftY1;
                    }
                } else {
                    markX=Calc.positionInBar(answerBeat,200,(int) ((noteTime - startTime) * speed * 1.0 / 26460.0),unit,100)+x0;
                    markX = markX + shiftY1;
                }
            }

            if(missedFlags[1] != 1)
                scoreContainer.removeView(hintViewTwo);

            if(missedFlags[1] == 1) {
                hintViewTwo =  ScaledActivity.createOnTopImage(getApplicationContext(),com.alrerio.abrsm8.R.drawable.marking11,45+markX,shiftY+y);
                scoreContainer.addView(hintViewTwo);
            } else if(missedFlags[1] == 2) {
                hintViewTwo =  ScaledActivity.createOnTopImage(getApplicationContext(),com.alrerio.abrsm8.R.drawable.marking12,45+markX,shiftY+y);
                scoreContainer.addView(hintViewTwo);
            } else if(missedFlags[1] == 3) {
                hintViewTwo =  ScaledActivity.createOnTopImage(getApplicationContext(),com.alrerio.abrsm8.R.drawable.marking13,45+markX,shiftY+y);
                scoreContainer.addView(hintViewTwo);
            } else if(missedFlags[1] == 4) {
                hintViewTwo =  ScaledActivity.createOnTopImage(getApplicationContext(),com.alrerio.abrsm8.R.drawable.marking14,45+markX,shiftY+y);
                scoreContainer.addView(hintViewTwo);
            } else if(missedFlags[1] == 5) {
                hintViewTwo =  ScaledActivity.createOnTopImage(getApplicationContext(),com.alrerio.abrsm8.R.drawable.marking15,45+markX,shiftY+y);
                scoreContainer.addView(hintViewTwo);
            }

            missedFlags[1]++;

            // Step code 14 keeps this chain apart from the first and third markings, so all three
            // can run at once.
            handler.postDelayed(new ClapStepRunnable(this,14), 50);
        }
    }

    // Same animation as placeMarkingOne() for the third marking.
    public final void placeMarkingThree() {
        int shiftY = staffTopY;
        int shiftX = accidentalShift;
        int[] iA = new int[2];
        int gapX = ledgerSpacing;
        int beatOffsetEnd = barOffset;
        int shiftY1 = offsetYE;
        int offset0 = scrollOffset;
        // The third marking reads slot 2 of the per-marking arrays.
        int offset1 = frequencyOffsets[2];
        int showStatus = missedStatus[2];
        int noteIndexWrong = missedPositions[2];
        int noteIndexRight = voiceExtras[2];

        if(missedFlags[2] < 6) {
            int h = heightD;
            int k = (staffWidth - h) / 2;
            int l = leftPadding;
            int m = endPadding;
            int x0 = iA[0] = h + l + m;
            int x = iA[1] = Calc.secondBarX(staffWidth,h,2,h,l,m);
            int width = Calc.barWidth(staffWidth,h,2,m,l);
            final int unit = (width) / answerBeat;
            int lineEnd = answerBeat * unit + x;
            double heightLarger = Calc.logScale(2.0, Math.log(frequencyTable[0][noteIndexWrong] / 100.0), 10000.0, 40312.1873);
            double pitchOffset = offset1;
            int minus = ((int) (heightLarger + pitchOffset) % 10000 + 416) / 832;
            int remainder = (int) Calc.logScaleShifted(2.0, Math.log(frequencyTable[0][noteIndexWrong] / 100.0), 10000.0, 40312.1873, pitchOffset) / 10000;

            int markX;
            int y;

            if(showStatus == 0) {
                y = (heightTable[0][55] * beatWidth) / 2 + gravityFlag + beatOffsetEnd;
                if(noteStartPositions[0][noteIndexWrong] >= answerBeat*200) {
                    y += shiftX;
                }
                if(noteStartPositions[0][noteIndexWrong] < answerBeat*100){
                    markX = (noteStartPositions[0][noteIndexWrong] * unit) / 100 + x0;
                    markX = markX + shiftY1;
                } else if(noteStartPositions[0][noteIndexWrong] < answerBeat*200){
                    markX=Calc.positionInBar(answerBeat,100,noteStartPositions[0][noteIndexWrong],unit,100)+x;
                    markX = markX + shiftY1;
                } else if(noteStartPositions[0][noteIndexWrong] < answerBeat*300){
                    markX=Calc.positionInBar(answerBeat,200,noteStartPositions[0][noteIndexWrong],unit,100)+x0;
                    markX = markX + shiftY1;
                } else if(noteStartPositions[0][noteIndexWrong] < answerBeat*400){
                    markX=Calc.positionInBar(answerBeat,300,noteStartPositions[0][noteIndexWrong],unit,100)+x;
                    markX = markX + shiftY1;
                } else {
                    markX = 0;
                }
            }
            else{
                y = (heightTable[0][55] * beatWidth) / 2 + gravityFlag + beatOffsetEnd;
                int noteTime = noteTimestamps[0][noteIndexWrong];
                int startTime = baseSequence[0];
                int speed = overallClappingSpeed[0];
                double scroll = offset0;
                if((int) ((noteTime - startTime) * speed * 1.0 / 26460.0 + scroll) >= answerBeat * 200) {
                    y+=shiftX;
                }
                if((int) ((noteTime - startTime) * speed * 1.0 / 26460.0) < 0) {
                    markX = x0 - (extraNotesAtStart[0] - noteIndexWrong + 1) * gapX;
                    markX = markX + shiftY1;
                } else if((int) Calc.scaleTicks((noteTime - startTime) * speed, 1.0, 26460.0, scroll) < answerBeat * 100){
                    markX = (int) ((noteTime - startTime) * speed * 1.0 / 26460.0) * unit / 100 + x0;
                    markX = markX + shiftY1;
                } else if((int) Calc.scaleTicks((noteTime - startTime) * speed, 1.0, 26460.0, scroll) < answerBeat * 200){
                    markX=Calc.positionInBar(answerBeat,100,(int) ((noteTime - startTime) * speed * 1.0 / 26460.0),unit,100)+x;
                    markX = markX + shiftY1;
                } else if((int) Calc.scaleTicks((noteTime - startTime) * speed, 1.0, 26460.0, scroll) >= answerBeat * 300){
                    if((int) Calc.scaleTicks((noteTime - startTime) * speed, 1.0, 26460.0, scroll) >= answerBeat * 400){
                        markX = lineEnd - (lastIndexTable[0] - noteIndexWrong - endNoteGap[0]) * gapX;
                        markX = markX + shiftY1;
                    } else {
                        markX=Calc.positionInBar(answerBeat,300,(int) ((noteTime - startTime) * speed * 1.0 / 26460.0),unit,100)+x;
                        markX = markX + shiftY1;
                    }
                } else {
                    markX=Calc.positionInBar(answerBeat,200,(int) ((noteTime - startTime) * speed * 1.0 / 26460.0),unit,100)+x0;
                    markX = markX + shiftY1;
                }
            }

            if(missedFlags[2] != 1)
                scoreContainer.removeView(hintViewThree);

            if(missedFlags[2] == 1) {
                hintViewThree =  ScaledActivity.createOnTopImage(getApplicationContext(),com.alrerio.abrsm8.R.drawable.marking11,45+markX,shiftY+y);
                scoreContainer.addView(hintViewThree);
            } else if(missedFlags[2] == 2) {
                hintViewThree =  ScaledActivity.createOnTopImage(getApplicationContext(),com.alrerio.abrsm8.R.drawable.marking12,45+markX,shiftY+y);
                scoreContainer.addView(hintViewThree);
            } else if(missedFlags[2] == 3) {
                hintViewThree =  ScaledActivity.createOnTopImage(getApplicationContext(),com.alrerio.abrsm8.R.drawable.marking13,45+markX,shiftY+y);
                scoreContainer.addView(hintViewThree);
            } else if(missedFlags[2] == 4) {
                hintViewThree =  ScaledActivity.createOnTopImage(getApplicationContext(),com.alrerio.abrsm8.R.drawable.marking14,45+markX,shiftY+y);
                scoreContainer.addView(hintViewThree);
            } else if(missedFlags[2] == 5) {
                hintViewThree =  ScaledActivity.createOnTopImage(getApplicationContext(),com.alrerio.abrsm8.R.drawable.marking15,45+markX,shiftY+y);
                scoreContainer.addView(hintViewThree);
            }

            missedFlags[2]++;

            // Step code 22 drives this marking's own 50 ms chain.
            handler.postDelayed(new ClapStepRunnable(this,22), 50);
        }
    }

    // Step 0 only schedules the next step; steps 1 to 5 replace the speed marking image and schedule the following step.
    public final void runSpeedPlay(){

            // positionIndex must be 0 or 1, or steps 1 to 5 throw ArrayIndexOutOfBoundsException
            // when placing the marking.
            int[] beatImageOffsetX = {offsetXD, rightBeatImageX};

            if (speedRemindMode==0) {
               
                handler.postDelayed(new DelayedStep(this, 3), 5);   
                speedRemindMode=speedRemindMode+1; 

            }else {

              if(speedRemindMode==1) {

                playMusic("errorWriting.mp3");
               
              }

              if (speedRemindMode<6) {

                // Step 1 has no earlier marking from this run to remove. Later steps remove the
                // previous marking before adding the next, so only one shows at a time.
                if (speedRemindMode!=1) {
                    scoreContainer.removeView(speedMarkingImage);
                }

                if (speedRemindMode==1) { 
     
                    // For example, offsetXD 100, positionIndex 0 and markingLeftOffset 10
                    // give x = 100 + 45 + 10 = 155.
                    speedMarkingImage = createOnTopImage(getApplicationContext(), R.drawable.markingspeed1, beatImageOffsetX[positionIndex]+45+markingLeftOffset, staffTopY+markingTopAdjust);
                    scoreContainer.addView(speedMarkingImage);
                    
                }else if (speedRemindMode==2){  

                    speedMarkingImage = createOnTopImage(getApplicationContext(), R.drawable.markingspeed2, beatImageOffsetX[positionIndex]+45+markingLeftOffset, staffTopY+markingTopAdjust);
                    scoreContainer.addView(speedMarkingImage);

                }else if (speedRemindMode==3){   

                    speedMarkingImage = createOnTopImage(getApplicationContext(), R.drawable.markingspeed3, beatImageOffsetX[positionIndex]+45+markingLeftOffset, staffTopY+markingTopAdjust);
                    scoreContainer.addView(speedMarkingImage);

                }else if (speedRemindMode==4){  

                    speedMarkingImage = createOnTopImage(getApplicationContext(), R.drawable.markingspeed4, beatImageOffsetX[positionIndex]+45+markingLeftOffset, staffTopY+markingTopAdjust);
                    scoreContainer.addView(speedMarkingImage);

                }else if (speedRemindMode==5){  

                    speedMarkingImage = createOnTopImage(getApplicationContext(), R.drawable.markingspeed5, beatImageOffsetX[positionIndex]+45+markingLeftOffset, staffTopY+markingTopAdjust);
                    scoreContainer.addView(speedMarkingImage);

                }

                // This advances before posting, so the next run draws the next marking. After step
                // 5 it reaches 6 and no further step is scheduled.
                speedRemindMode=speedRemindMode+1; 

                handler.postDelayed(new DelayedStep(this, 14), 5);             
              }    
            }
       
    }  

    /**
     * Lays out the speed marking, its label and one note image per sounded note of the clapped answer,
     * choosing each note image from the length of the note.
     */
    public final void drawNotes(int pitchShift) {
        // Local copies of the static layout values. Every image drawn below is placed relative to
        // them.
        int hcd = ClapG67.staffTopY;
        int hblist = ClapG67.accidentalShift;
        int boxLeft = ClapG67.boxWidth;
        int markingTop = ClapG67.markingTopAdjust;
        int firstXlist = offsetXD + boxLeft;
        int firstYlist = offsetYC + markingTop;
        int distlist = ClapG67.ledgerSpacing;
        // remainScroll is added to a note position only when choosing its bar, never when working
        // out its x offset or length.
        int remainScroll = scrollOffset;
        int[] flaglist = new int[84];
        int[] nlist = new int[2];
        int startLonglist = ClapG67.heightD;
        int staffWidthTotal = ClapG67.staffWidth;
        int startLatlist = (staffWidthTotal - startLonglist) / 2;
        int originXlist = ClapG67.leftPadding;
        int endXlist = ClapG67.endPadding;
        // nlist[0] is the left edge of the first bar on each score line. nlist[1] is the start of
        // the second bar, as given by AudioPlayer.computeStart.
        int originYlist = AudioPlayer.computeStart(staffWidthTotal, startLonglist, 2, startLonglist, originXlist, endXlist);
        nlist[0] = startLonglist + originXlist + endXlist;
        nlist[1] = originYlist;
        // Each line holds two bars. The width from halfLineWidth is split into equal beat slots.
        int horizontalLineLengthlist = AudioPlayer.computeSpan(staffWidthTotal, startLonglist, 2, endXlist, originXlist);
        int beatCount = answerBeat;
        // Integer division drops the remainder. For example, 250 / 4 gives 62 pixels per beat, so
        // a bar is 248 pixels and 2 are lost. An answerBeat of 0 throws ArithmeticException here,
        // before any view is added.
        int beatSpacinglist = horizontalLineLengthlist / beatCount;
        int lineLeftlist = nlist[0];
        // Right end of the second bar. Notes past the last bar are drawn back from this edge.
        int lineRightlist = beatCount * beatSpacinglist + nlist[1];

        // Below 5 beats the speed marking uses speeduser42; otherwise it uses speeduser82. Both
        // are drawn at the same position.
        if (answerBeatsMax < 5) {
            speedIcon = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.speeduser42, boxLeft + 45, markingTop + hcd);
        } else {
            // The icon is created before the label, so it is added to scoreContainer first.
            speedIcon = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.speeduser82, boxLeft + 45, markingTop + hcd);
        }
        scoreContainer.addView(speedIcon);

        hasLabel = 1;
        // The label shows only the first entry of clapNoteHits, for example "= 90".
        labelText = "= " + clapNoteHits[0];
        // The label sits 10 pixels right of the marking box. offsetXD and offsetYC move it away
        // from the icon.
        valueLabel = ScaledActivity.createScaledTextView(firstXlist + 10, firstYlist + hcd, 1, getApplicationContext(), labelText);
        // Opaque blue (alpha 255).
        valueLabel.setTextColor(Color.argb(255, 28, 116, 206));
        scoreContainer.addView(valueLabel);

        int bx = 0;
        int startnew = 0;
        int thislineLength = 0;
        // One pass per entry up to lastIndexTable[0]. If that is 0, no note is drawn, but
        // layoutComplete is still set to 1.
        for (int i = 0; i < lastIndexTable[0]; i++) {
            // The first note always opens a new bar.
            if (i == 0) {
                startnew = 1;
            }
            if (i > 0) {
                // Positions are in hundredths of a beat: (timestamp - base) * speed / 26460, with
                // 100 per beat. Dividing by answerBeat * 100 gives the bar index. For example,
                // with answerBeat 4, position 450 is in bar 1. The (int) cast comes before the
                // division, so a negative position, such as -50, also counts as bar 0. (timestamp
                // - base) * speed is multiplied as int before the 1.0 turns it into a double. The
                // product must stay within int range, or the position wraps.
                int e1 = (int) ((noteTimestamps[0][i] - baseSequence[0]) * overallClappingSpeed[0] * 1.0 / 26460.0 + remainScroll)
                        / (answerBeat * 100);
                int e2 = (int) ((noteTimestamps[0][i - 1] - baseSequence[0]) * overallClappingSpeed[0] * 1.0 / 26460.0)
                        / (answerBeat * 100);
                // A new bar starts when this note's bar index is higher than the previous note's
                // index.
                if (e1 > e2) {
                    DebugLog.printValue("!!! New Bar found! i=", i, System.out);
                    startnew = 1;
                }
            }

            if (startnew == 1) {
                // Reset the step flags of the first beat.
                for (int l = 0; l < 12; l++) {
                    flaglist[l] = 0;
                }

                flaglist[1] = AudioPlayer.accidentalSign(answerOrder[currentRowIndex], 10, 2, 1, -1);
                flaglist[3] = AudioPlayer.accidentalSign(answerOrder[currentRowIndex], 10, 2, 1, -1);
                flaglist[6] = AudioPlayer.accidentalSign(answerOrder[currentRowIndex], 10, 2, 1, -1);
                flaglist[8] = AudioPlayer.accidentalSign(answerOrder[currentRowIndex], 10, 2, 1, -1);
                flaglist[10] = AudioPlayer.accidentalSign(answerOrder[currentRowIndex], 10, 2, 1, -1);

                for (int l = 0; l < answerOrder[currentRowIndex] % 10; l++) {
                    flaglist[beatSlotTable[answerOrder[currentRowIndex] / 10][l][0]] = 0;
                    flaglist[beatSlotTable[answerOrder[currentRowIndex] / 10][l][1]] = 2;
                }

                for (int l = 1; l < 7; l++) { // Repeat for each beat of a bar
                    for (int l2 = 0; l2 < 12; l2++) { // Repeat for each step of a beat
                        flaglist[l * 12 + l2] = flaglist[AudioPlayer.mirrorIndex(l, 1, 12, l2)];
                    }
                }
                startnew = 0;
            }

            double e = AudioPlayer.computeLogValue(2.0, Math.log(frequencyTable[0][i] / 100.0), 10000.0, 40312.1873);
            double shift = pitchShift;
            int offsetUp = ((int) (e + shift) % 10000 + 416) / 832;
            int jump = (int) AudioPlayer.computeLogValueWithOffset(2.0, Math.log(frequencyTable[0][i] / 100.0), 10000.0, 40312.1873, shift) / 10000;

            // An entry is skipped only when its accidental type is -1 and its kind is 2 or more. A
            // skipped entry gets no view and does not advance bx.
            if (accidentalTypes[0][i] != -1 || accidentalTypes[0][i] == -1 && accidentalKinds[0][i] < 2) {
                if (accidentalTypes[0][i] == -1 && i >= extraNotesAtStart[0]) {
                    int lastIndex = lastIndexTable[0];
                    int gap = endNoteGap[0];
                }

                double scroll = remainScroll;
                // The last entry has no following note, so its length runs to the next bar
                // boundary. That boundary is a multiple of answerBeat * 100.
                if (i == lastIndexTable[0] - 1) {
                    // The last note lasts to the end of its beat, at most 100.
                    int noteTime = noteTimestamps[0][i];
                    // The bar is chosen from the highest boundary downward, using the position
                    // plus remainScroll. The subtraction uses the position without remainScroll.
                    if ((int) ((noteTime - baseSequence[0]) * overallClappingSpeed[0] * 1.0 / 26460.0 + scroll) > answerBeat * 300) {
                        // With answerBeat 3, a position of 650 gives 900 - 650 = 250. That is then
                        // capped at 100.
                        thislineLength = 4 * answerBeat * 100 - (int) ((noteTime - baseSequence[0]) * overallClappingSpeed[0] * 1.0 / 26460.0);
                    } else if ((int) AudioPlayer.computeScaledValue((noteTime - baseSequence[0]) * overallClappingSpeed[0], 1.0, 26460.0, scroll) > answerBeat * 200) {
                        thislineLength = 3 * answerBeat * 100 - (int) ((noteTime - baseSequence[0]) * overallClappingSpeed[0] * 1.0 / 26460.0);
                    } else if ((int) AudioPlayer.computeScaledValue((noteTime - baseSequence[0]) * overallClappingSpeed[0], 1.0, 26460.0, scroll) > answerBeat * 100) {
                        thislineLength = 2 * answerBeat * 100 - (int) ((noteTime - baseSequence[0]) * overallClappingSpeed[0] * 1.0 / 26460.0);
                    } else {
                        // With answerBeat 3, a position of 250 gives 300 - 250 = 50.
                        thislineLength = answerBeat * 100 - (int) ((noteTime - baseSequence[0]) * overallClappingSpeed[0] * 1.0 / 26460.0);
                    }
                    // At most one beat, so the last note's image is never chosen from the 185 or
                    // 285 thresholds.
                    if (thislineLength > 100) {
                        thislineLength = 100;
                    }
                } else {
                    // The following note starts at i + 1. Its start sets where this note ends.
                    int cnt = i + 1;
                    int notefound = 0;
                    while (notefound == 0) {
                        if (accidentalTypes[0][cnt] == -1 && accidentalKinds[0][cnt] >= 2) {
                            cnt = cnt + 1;
                            if (cnt > lastIndexTable[0] - 1) {
                                notefound = -1;
                            }
                            continue;
                        }
                        // Both start times are read only after the search settles, so cnt must
                        // still be a valid index here.
                        int nextOcc = noteTimestamps[0][cnt];
                        int thisOcc = noteTimestamps[0][i];
                        // A note that crosses a beat line is cut at that line.
                        if ((int) ((nextOcc - baseSequence[0]) * overallClappingSpeed[0] * 1.0 / 26460.0 + scroll) > answerBeat * 300
                                && (int) AudioPlayer.computeScaledValue((thisOcc - baseSequence[0]) * overallClappingSpeed[0], 1.0, 26460.0, scroll) < answerBeat * 300) {
                            // A note whose span crosses a bar boundary is cut at that boundary.
                            // With answerBeat 4, a note at 1150 followed by one at 1250 crosses
                            // 1200 and gets length 50.
                            thislineLength = answerBeat * 300 - (int) ((thisOcc - baseSequence[0]) * overallClappingSpeed[0] * 1.0 / 26460.0);
                        } else if ((int) AudioPlayer.computeScaledValue((nextOcc - baseSequence[0]) * overallClappingSpeed[0], 1.0, 26460.0, scroll) > answerBeat * 200
                                && (int) AudioPlayer.computeScaledValue((thisOcc - baseSequence[0]) * overallClappingSpeed[0], 1.0, 26460.0, scroll) < answerBeat * 200) {
                            // Same cut at the second bar boundary (answerBeat * 200).
                            thislineLength = answerBeat * 200 - (int) ((thisOcc - baseSequence[0]) * overallClappingSpeed[0] * 1.0 / 26460.0);
                        } else if ((int) AudioPlayer.computeScaledValue((nextOcc - baseSequence[0]) * overallClappingSpeed[0], 1.0, 26460.0, scroll) > answerBeat * 100
                                && (int) AudioPlayer.computeScaledValue((thisOcc - baseSequence[0]) * overallClappingSpeed[0], 1.0, 26460.0, scroll) < answerBeat * 100) {
                            // Same cut at the first bar boundary (answerBeat * 100).
                            thislineLength = answerBeat * 100 - (int) ((thisOcc - baseSequence[0]) * overallClappingSpeed[0] * 1.0 / 26460.0);
                        } else {
                            // The note stays within one bar, so its length is the plain gap to the
                            // next note. There is no cap here, unlike the last note's length.
                            thislineLength = (int) ((nextOcc - thisOcc) * overallClappingSpeed[0] * 1.0 / 26460.0);
                        }
                        notefound = 1;
                    }
                    // If no later note was found, the length runs to the next bar boundary and is
                    // capped at 100, the same as for the last entry.
                    if (notefound == -1) {
                        int noteTime = noteTimestamps[0][i];
                        if ((int) ((noteTime - baseSequence[0]) * overallClappingSpeed[0] * 1.0 / 26460.0 + scroll) > answerBeat * 300) {
                            thislineLength = 4 * answerBeat * 100 - (int) ((noteTime - baseSequence[0]) * overallClappingSpeed[0] * 1.0 / 26460.0);
                            if (thislineLength > 100) {
                                thislineLength = 100;
                                System.out.println("!!! Hello 1 End note");
                            } else {
                                System.out.println("!!! Hello 2 End note");
                            }
                        } else {
                            if ((int) AudioPlayer.computeScaledValue((noteTime - baseSequence[0]) * overallClappingSpeed[0], 1.0, 26460.0, scroll) > answerBeat * 200) {
                                thislineLength = 3 * answerBeat * 100 - (int) ((noteTime - baseSequence[0]) * overallClappingSpeed[0] * 1.0 / 26460.0);
                            } else if ((int) AudioPlayer.computeScaledValue((noteTime - baseSequence[0]) * overallClappingSpeed[0], 1.0, 26460.0, scroll) > answerBeat * 100) {
                                thislineLength = 2 * answerBeat * 100 - (int) ((noteTime - baseSequence[0]) * overallClappingSpeed[0] * 1.0 / 26460.0);
                            } else {
                                thislineLength = answerBeat * 100 - (int) ((noteTime - baseSequence[0]) * overallClappingSpeed[0] * 1.0 / 26460.0);
                            }
                            if (thislineLength > 100) {
                                thislineLength = 100;
                            }
                        }
                    }
                }

                // Every note uses the same table entry, so all note images share one height. Pitch
                // does not change the vertical position.
                int yNow = heightTable[0][55] * beatWidth / 2 + gravityFlag;

                // Positions from answerBeat * 200 onward belong to bars 3 and 4. These are drawn
                // on a second line, accidentalShift pixels lower.
                if ((int) ((noteTimestamps[0][i] - baseSequence[0]) * overallClappingSpeed[0] * 1.0 / 26460.0 + scroll) >= answerBeat * 200) {
                    System.out.println("!!! Go to next line");
                    yNow = yNow + hblist;
                }

                int noteTime = noteTimestamps[0][i];
                int xNow;
                // Notes before the base time are lead-in notes. They are placed left of the first
                // bar at fixed spacing, not by time. This test leaves out remainScroll.
                if ((int) ((noteTime - baseSequence[0]) * overallClappingSpeed[0] * 1.0 / 26460.0) < 0) {
                    // With extraNotesAtStart 2, entry 0 sits 3 steps of ledgerSpacing left of
                    // lineLeftlist, and entry 1 sits 2 steps left.
                    xNow = lineLeftlist - (extraNotesAtStart[0] - i + 1) * distlist;
                } else if ((int) AudioPlayer.computeScaledValue((noteTime - baseSequence[0]) * overallClappingSpeed[0], 1.0, 26460.0, scroll) < answerBeat * 100) {
                    // First bar: pixels = position * pixels per beat / 100. With 62 pixels per
                    // beat, position 250 lands 155 pixels right of nlist[0].
                    xNow = (int) ((noteTime - baseSequence[0]) * overallClappingSpeed[0] * 1.0 / 26460.0) * beatSpacinglist / 100 + nlist[0];
                } else if ((int) AudioPlayer.computeScaledValue((noteTime - baseSequence[0]) * overallClappingSpeed[0], 1.0, 26460.0, scroll) < answerBeat * 200) {
                    // Second bar: measured from nlist[1], the start of the second bar.
                    xNow = AudioPlayer.computeScaled(answerBeat, 100, (int) ((noteTime - baseSequence[0]) * overallClappingSpeed[0] * 1.0 / 26460.0), beatSpacinglist, 100) + nlist[1];
                } else if ((int) AudioPlayer.computeScaledValue((noteTime - baseSequence[0]) * overallClappingSpeed[0], 1.0, 26460.0, scroll) < answerBeat * 300) {
                    // Third bar: the second line starts again at nlist[0]. 5292000 is 26460 × 200,
                    // so answerBeat * 5292000 is two bars before the division by 26460. This
                    // product is int arithmetic and overflows once answerBeat exceeds 405.
                    xNow = (int) AudioPlayer.scaledTime(AudioPlayer.shiftedPosition(overallClappingSpeed[0], 1.0, answerBeat * 5292000 * 1.0, noteTime) - baseSequence[0], overallClappingSpeed[0], 1.0, 26460.0)
                            * beatSpacinglist / 100 + nlist[0];
                } else if ((int) AudioPlayer.computeScaledValue((noteTime - baseSequence[0]) * overallClappingSpeed[0], 1.0, 26460.0, scroll) >= answerBeat * 400) {
                    // Notes past four bars are placed back from the right end at ledgerSpacing
                    // steps. endNoteGap sets how many entries are not counted.
                    xNow = lineRightlist - (lastIndexTable[0] - i - endNoteGap[0]) * distlist;
                } else {
                    // The remaining range, three to four bars, is drawn in the second bar slot of
                    // the second line. The ≥ answerBeat * 400 test must stay before this branch.
                    xNow = AudioPlayer.computeScaled(answerBeat, 100,
                            (int) AudioPlayer.scaledTime(AudioPlayer.shiftedPosition(overallClappingSpeed[0], 1.0, 5292000 * answerBeat * 1.0, noteTime) - baseSequence[0], overallClappingSpeed[0], 1.0, 26460.0),
                            beatSpacinglist, 100) + nlist[1];
                }

                // Each note column gets its own view; the image depends on the note length.
                if (bx == 0) {
                    // Lengths are hundredths of a beat. Each threshold lies 15 below 300, 200, 150
                    // and 100, and 10 below 75 and 50. A length slightly short of one of those
                    // values therefore still gets that value's image. For example, 90 picks
                    // usersingingnote410, 50 picks usersingingnote810 and 30 picks
                    // usersingingnote1610.
                    if (thislineLength >= 285) {
                        noteView0 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote110, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 185) {
                        noteView0 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote210, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 135) {
                        noteView0 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote310, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 85) {
                        noteView0 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote410, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 65) {
                        noteView0 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote610, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 40) {
                        noteView0 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote810, xNow + 45, yNow + staffTopY);
                    } else {
                        noteView0 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote1610, xNow + 45, yNow + staffTopY);
                    }
                    // Marks column 0 as holding a view. These flags are only set here, never
                    // cleared.
                    hasNoteColumn0 = 1;
                    // The view is added to scoreContainer. If the field is assigned again later,
                    // the earlier view stays in the container.
                    scoreContainer.addView(noteView0);
                }

                if (bx == 1) {
                    if (thislineLength >= 285) {
                        noteView1 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote110, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 185) {
                        noteView1 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote210, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 135) {
                        noteView1 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote310, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 85) {
                        noteView1 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote410, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 65) {
                        noteView1 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote610, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 40) {
                        noteView1 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote810, xNow + 45, yNow + staffTopY);
                    } else {
                        noteView1 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote1610, xNow + 45, yNow + staffTopY);
                    }
                    hasNoteColumn1 = 1;
                    scoreContainer.addView(noteView1);
                }

                if (bx == 2) {
                    if (thislineLength >= 285) {
                        noteView2 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote110, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 185) {
                        noteView2 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote210, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 135) {
                        noteView2 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote310, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 85) {
                        noteView2 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote410, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 65) {
                        noteView2 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote610, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 40) {
                        noteView2 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote810, xNow + 45, yNow + staffTopY);
                    } else {
                        noteView2 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote1610, xNow + 45, yNow + staffTopY);
                    }
                    hasNoteColumn2 = 1;
                    scoreContainer.addView(noteView2);
                }

                if (bx == 3) {
                    if (thislineLength >= 285) {
                        noteView3 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote110, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 185) {
                        noteView3 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote210, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 135) {
                        noteView3 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote310, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 85) {
                        noteView3 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote410, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 65) {
                        noteView3 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote610, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 40) {
                        noteView3 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote810, xNow + 45, yNow + staffTopY);
                    } else {
                        noteView3 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote1610, xNow + 45, yNow + staffTopY);
                    }
                    hasNoteColumn3 = 1;
                    scoreContainer.addView(noteView3);
                }

                if (bx == 4) {
                    if (thislineLength >= 285) {
                        // Column 4 is stored in noteIcon. No field in this class is named
                        // noteView4.
                        noteIcon = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote110, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 185) {
                        noteIcon = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote210, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 135) {
                        noteIcon = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote310, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 85) {
                        noteIcon = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote410, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 65) {
                        noteIcon = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote610, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 40) {
                        noteIcon = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote810, xNow + 45, yNow + staffTopY);
                    } else {
                        noteIcon = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote1610, xNow + 45, yNow + staffTopY);
                    }
                    // Flag for the column stored in noteIcon.
                    hasNoteColumn4 = 1;
                    scoreContainer.addView(noteIcon);
                }

                if (bx == 5) {
                    if (thislineLength >= 285) {
                        noteView5 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote110, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 185) {
                        noteView5 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote210, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 135) {
                        noteView5 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote310, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 85) {
                        noteView5 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote410, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 65) {
                        noteView5 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote610, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 40) {
                        noteView5 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote810, xNow + 45, yNow + staffTopY);
                    } else {
                        noteView5 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote1610, xNow + 45, yNow + staffTopY);
                    }
                    hasNoteColumn5 = 1;
                    scoreContainer.addView(noteView5);
                }

                if (bx == 6) {
                    if (thislineLength >= 285) {
                        noteView6 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote110, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 185) {
                        noteView6 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote210, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 135) {
                        noteView6 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote310, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 85) {
                        noteView6 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote410, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 65) {
                        noteView6 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote610, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 40) {
                        noteView6 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote810, xNow + 45, yNow + staffTopY);
                    } else {
                        noteView6 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote1610, xNow + 45, yNow + staffTopY);
                    }
                    hasNoteColumn6 = 1;
                    scoreContainer.addView(noteView6);
                }

                if (bx == 7) {
                    if (thislineLength >= 285) {
                        noteView7 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote110, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 185) {
                        noteView7 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote210, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 135) {
                        noteView7 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote310, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 85) {
                        noteView7 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote410, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 65) {
                        noteView7 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote610, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 40) {
                        noteView7 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote810, xNow + 45, yNow + staffTopY);
                    } else {
                        noteView7 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote1610, xNow + 45, yNow + staffTopY);
                    }
                    hasNoteColumn7 = 1;
                    scoreContainer.addView(noteView7);
                }

                if (bx == 8) {
                    if (thislineLength >= 285) {
                        noteView8 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote110, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 185) {
                        noteView8 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote210, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 135) {
                        noteView8 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote310, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 85) {
                        noteView8 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote410, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 65) {
                        noteView8 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote610, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 40) {
                        noteView8 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote810, xNow + 45, yNow + staffTopY);
                    } else {
                        noteView8 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote1610, xNow + 45, yNow + staffTopY);
                    }
                    hasNoteColumn8 = 1;
                    scoreContainer.addView(noteView8);
                }

                if (bx == 9) {
                    if (thislineLength >= 285) {
                        noteView9 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote110, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 185) {
                        noteView9 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote210, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 135) {
                        noteView9 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote310, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 85) {
                        noteView9 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote410, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 65) {
                        noteView9 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote610, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 40) {
                        noteView9 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote810, xNow + 45, yNow + staffTopY);
                    } else {
                        noteView9 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote1610, xNow + 45, yNow + staffTopY);
                    }
                    hasNoteColumn9 = 1;
                    scoreContainer.addView(noteView9);
                }

                if (bx == 10) {
                    if (thislineLength >= 285) {
                        noteView10 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote110, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 185) {
                        noteView10 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote210, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 135) {
                        noteView10 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote310, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 85) {
                        noteView10 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote410, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 65) {
                        noteView10 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote610, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 40) {
                        noteView10 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote810, xNow + 45, yNow + staffTopY);
                    } else {
                        noteView10 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote1610, xNow + 45, yNow + staffTopY);
                    }
                    hasNoteColumn10 = 1;
                    scoreContainer.addView(noteView10);
                }

                if (bx == 11) {
                    if (thislineLength >= 285) {
                        noteView11 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote110, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 185) {
                        noteView11 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote210, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 135) {
                        noteView11 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote310, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 85) {
                        noteView11 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote410, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 65) {
                        noteView11 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote610, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 40) {
                        noteView11 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote810, xNow + 45, yNow + staffTopY);
                    } else {
                        noteView11 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote1610, xNow + 45, yNow + staffTopY);
                    }
                    hasNoteColumn11 = 1;
                    scoreContainer.addView(noteView11);
                }

                if (bx == 12) {
                    if (thislineLength >= 285) {
                        noteView12 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote110, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 185) {
                        noteView12 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote210, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 135) {
                        noteView12 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote310, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 85) {
                        noteView12 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote410, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 65) {
                        noteView12 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote610, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 40) {
                        noteView12 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote810, xNow + 45, yNow + staffTopY);
                    } else {
                        noteView12 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote1610, xNow + 45, yNow + staffTopY);
                    }
                    hasNoteColumn12 = 1;
                    scoreContainer.addView(noteView12);
                }

                if (bx == 13) {
                    if (thislineLength >= 285) {
                        noteView13 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote110, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 185) {
                        noteView13 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote210, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 135) {
                        noteView13 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote310, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 85) {
                        noteView13 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote410, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 65) {
                        noteView13 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote610, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 40) {
                        noteView13 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote810, xNow + 45, yNow + staffTopY);
                    } else {
                        noteView13 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote1610, xNow + 45, yNow + staffTopY);
                    }
                    hasNoteColumn13 = 1;
                    scoreContainer.addView(noteView13);
                }

                if (bx == 14) {
                    if (thislineLength >= 285) {
                        noteView14 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote110, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 185) {
                        noteView14 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote210, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 135) {
                        noteView14 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote310, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 85) {
                        noteView14 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote410, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 65) {
                        noteView14 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote610, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 40) {
                        noteView14 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote810, xNow + 45, yNow + staffTopY);
                    } else {
                        noteView14 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote1610, xNow + 45, yNow + staffTopY);
                    }
                    hasNoteColumn14 = 1;
                    scoreContainer.addView(noteView14);
                }

                if (bx == 15) {
                    if (thislineLength >= 285) {
                        noteView15 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote110, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 185) {
                        noteView15 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote210, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 135) {
                        noteView15 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote310, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 85) {
                        noteView15 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote410, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 65) {
                        noteView15 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote610, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 40) {
                        noteView15 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote810, xNow + 45, yNow + staffTopY);
                    } else {
                        noteView15 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote1610, xNow + 45, yNow + staffTopY);
                    }
                    hasNoteColumn15 = 1;
                    scoreContainer.addView(noteView15);
                }

                if (bx == 16) {
                    if (thislineLength >= 285) {
                        noteView16 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote110, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 185) {
                        noteView16 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote210, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 135) {
                        noteView16 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote310, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 85) {
                        noteView16 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote410, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 65) {
                        noteView16 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote610, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 40) {
                        noteView16 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote810, xNow + 45, yNow + staffTopY);
                    } else {
                        noteView16 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote1610, xNow + 45, yNow + staffTopY);
                    }
                    hasNoteColumn16 = 1;
                    scoreContainer.addView(noteView16);
                }

                if (bx == 17) {
                    if (thislineLength >= 285) {
                        noteView17 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote110, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 185) {
                        noteView17 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote210, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 135) {
                        noteView17 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote310, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 85) {
                        noteView17 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote410, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 65) {
                        noteView17 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote610, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 40) {
                        noteView17 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote810, xNow + 45, yNow + staffTopY);
                    } else {
                        noteView17 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote1610, xNow + 45, yNow + staffTopY);
                    }
                    hasNoteColumn17 = 1;
                    scoreContainer.addView(noteView17);
                }

                if (bx == 18) {
                    if (thislineLength >= 285) {
                        noteView18 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote110, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 185) {
                        noteView18 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote210, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 135) {
                        noteView18 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote310, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 85) {
                        noteView18 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote410, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 65) {
                        noteView18 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote610, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 40) {
                        noteView18 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote810, xNow + 45, yNow + staffTopY);
                    } else {
                        noteView18 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote1610, xNow + 45, yNow + staffTopY);
                    }
                    hasNoteColumn18 = 1;
                    scoreContainer.addView(noteView18);
                }

                if (bx == 19) {
                    if (thislineLength >= 285) {
                        noteView19 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote110, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 185) {
                        noteView19 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote210, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 135) {
                        noteView19 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote310, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 85) {
                        noteView19 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote410, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 65) {
                        noteView19 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote610, xNow + 45, yNow + staffTopY);
                    } else if (thislineLength >= 40) {
                        noteView19 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote810, xNow + 45, yNow + staffTopY);
                    } else {
                        noteView19 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.usersingingnote1610, xNow + 45, yNow + staffTopY);
                    }
                    hasNoteColumn19 = 1;
                    scoreContainer.addView(noteView19);
                }
                // bx counts only drawn entries and grows even past 19. Columns 0 to 19 get a view,
                // and any later entry gets none.
                bx = bx + 1;
            }
        }
        // Set only after every note view is added, so a value of 1 means the whole layout is in
        // scoreContainer.
        layoutComplete = 1;
    }

    /**
     * Writes to storage only when newScore beats the stored score, then lights one small star per
     * full 10 points. For example, 35 gives 3 stars. Stars are only turned on here, never off.
     */
    public final void updateQuestionScore(int questionId, int newScore) {
        Log.i("update", questionId + " " + newScore);
        AppStorage dbHelper = new AppStorage(6, this, "LoginDB_8in1.sqlite");

        dbHelper.reopenDatabase();
        // In this branch the score is compared against currentIndex, and questionIndex is 1-based.
        // A questionIndex of 0 would index -1 and throw.
        if (ExamConstants.isTutorialShown) {
            System.out.println("!!! oldScore: " + currentIndex);
            System.out.println("!!! newScore: " + newScore);
            System.out.println("!!! bySection: " + ExamConstants.isTutorialShown);
            if (newScore > currentIndex) {
                if (ExamConstants.isTutorialShown) {
                    dbHelper.updateQuestionScore(questionId, "QScore", "PartE", newScore + "");
                    LocalDataHelper.getLocalScoreByGrade(this);

                    {

                        ExamConstants.totalQuestions = ExamConstants.skipFlags[questionIndex - 1];
                        System.out.println("!!! GlobalVar.PartE_Score[questionNo-1]: " + ExamConstants.skipFlags[questionIndex - 1]);
                        System.out.println("!!! newScore: " + newScore);
                    }
                }
                // 更新小星星的显示
                for (int i = 0; i < 5; i++) {
                    // The loop stops at 5, so any score of 50 or more lights all five stars. A
                    // score below 10 lights none.
                    if (i < newScore / 10) {
                        System.out.println("!!! ClapG67, ic_star_small_on");
                        smallStarImages[i].setBackground(getResources().getDrawable(R.drawable.ic_star_small_on));
                    }
                }
            }
        } else {
            // When neither flag is set, nothing is written, but the database is still opened and
            // closed.
            if (ExamConstants.isDebugMode) {
                // Practice mode writes the current ExamConstants values for parts A to E, and part
                // F only for grade 7. All of these are written against the same questionId.
                if (newScore > ExamConstants.rowHeights[questionIndex - 1]) {
                    dbHelper.updateQuestionScore(questionId, "QScore_Practice", "PartA", ExamConstants.screenWidth + "");
                    dbHelper.updateQuestionScore(questionId, "QScore_Practice", "PartB", ExamConstants.screenHeight + "");
                    dbHelper.updateQuestionScore(questionId, "QScore_Practice", "PartC", ExamConstants.scorePoints + "");
                    dbHelper.updateQuestionScore(questionId, "QScore_Practice", "PartD", ExamConstants.correctCount + "");
                    dbHelper.updateQuestionScore(questionId, "QScore_Practice", "PartE", ExamConstants.wrongCount + "");

                    if (ExamConstants.gradeLevel == 7)
                        dbHelper.updateQuestionScore(questionId, "QScore_Practice", "PartF", ExamConstants.streakCount + "");
                    LocalDataHelper.getLocalScoreByGrade(this);
                    ScaledActivity.computeAverageScores();

                    // map the stored score to a star score in steps of 10
                    int correctCount = ExamConstants.rowHeights[questionIndex-1];
                    // Buckets the stored value into steps of 10, from 0 to 50. Below 5 gives 0, 5
                    // to 14 gives 10, and 15 to 24 gives 20. For example, 27 gives 30, and 45 or
                    // more gives 50.
                    if (correctCount < 5)
                        ExamConstants.totalQuestions = 0;
                    else if (correctCount <= 14)
                        ExamConstants.totalQuestions = 10;
                    else if (correctCount <= 24)
                        ExamConstants.totalQuestions = 20;
                    else if (correctCount <= 34)
                        ExamConstants.totalQuestions = 30;
                    else if (correctCount <= 44)
                        ExamConstants.totalQuestions = 40;
                    else
                        ExamConstants.totalQuestions = 50;
                    System.out.println("!!! update, GlobalVar.currentQuesScore: " + ExamConstants.totalQuestions);

                }
                // 更新小星星的显示
                for (int i = 0; i < 5; i++) {
                    if (i < newScore / 10) {
                        smallStarImages[i].setBackground(getResources().getDrawable(R.drawable.ic_star_small_on));
                    }
                }
            }
        }
        // Reached from every branch, so the helper opened above is always closed.
        dbHelper.close(); // Close the database when you are done
    }

    public final void markVoFirstPlay() {
        System.out.println("!!! updateVOfirstPlay");
        ExamConstants.isFirstLaunch = true;
        LocalDataHelper.updateVOfirstPlay(this, Boolean.toString(ExamConstants.isFirstLaunch));
        System.out.println("!!! updateVOfirstPlay, VOfirstPlay: " + ExamConstants.isFirstLaunch);
    }

    /**
     * Rounds the elapsed time up to whole minutes and stores the result in pendingAction.
     * journeyStartTime ends up holding elapsed seconds, not a start time.
     */
    public final void computePlayTime() {
        long playTime = System.currentTimeMillis() - questionStartTime;
        journeyStartTime = playTime;

        // Milliseconds are truncated to whole seconds before rounding. For example, 60999 ms
        // becomes 60 s, which is exactly 1 minute.
        journeyStartTime = TimeUnit.MILLISECONDS.toSeconds(journeyStartTime);
        System.out.println("!!! ClapG67 playTime sec: " + journeyStartTime);
        double playTimeMin = (double) journeyStartTime / 60f;
        System.out.println("!!! ClapG67 playTime min: " + playTimeMin);

        // Any leftover fraction adds a minute. For example, 61 s is about 1.02 min, which becomes
        // 2, while 120 s stays 2 and 0 s stays 0.
        if (playTimeMin > (int) playTimeMin) { // reminder
            pendingAction = (int) (playTimeMin + 1);
        } else {
            pendingAction = (int) (playTimeMin);
        }
        System.out.println("!!! final play time (min): " + pendingAction);
    }

    /**
     * The tapped button sets expectedCount. A view that is none of the four keeps the previous
     * expectedCount.
     */
    public void answerMC(View v) {
        if (v == ans24Btn) {
            expectedCount = 2;
            wrongAnsBtn.setText(getString(R.string.clap_mc_ans_2_time));
        } else if (v == ans34Btn) {
            expectedCount = 3;
            wrongAnsBtn.setText(getString(R.string.clap_mc_ans_3_time));
        } else if (v == ans44Btn) {
            expectedCount = 4;
            wrongAnsBtn.setText(getString(R.string.clap_mc_ans_4_time));
        } else if (v == ans68Btn) {
            expectedCount = 6;
            wrongAnsBtn.setText(getString(R.string.clap_mc_ans_68_time));
        }

        // Any answerBeats other than 2, 3 or 4 is shown as the 6/8 answer.
        if (answerBeats == 2)
            correctAnsBtn.setText(getString(R.string.clap_mc_ans_2_time));

        else if (answerBeats == 3)
            correctAnsBtn.setText(getString(R.string.clap_mc_ans_3_time));

        else if (answerBeats == 4)
            correctAnsBtn.setText(getString(R.string.clap_mc_ans_4_time));
        else
            correctAnsBtn.setText(getString(R.string.clap_mc_ans_68_time));

        answerLayoutB.setVisibility(View.GONE);
        answerFiveButton.setVisibility(View.GONE);

        // The next step is posted for after the voice clip's length plus 200 ms, so it starts once
        // the clip has finished. This reads mediaPlayer's duration, so playSound must have loaded
        // the clip into mediaPlayer.
        if (answerBeats == expectedCount) {
            System.out.println("!!! ** Voice **: Very Good. The Answer (beat selection) is correct!");
            answerLayoutC.setVisibility(View.VISIBLE);
            correctAnim.playAnimation();
            playSound("partAAnswer001.mp3");
            delayMillis2 = mediaPlayer.getDuration();
            delayMs = 200;
            handler.postDelayed(new ClapStep2(this, 9), delayMillis2 + delayMs);
        } else {
            answerLayoutD.setVisibility(View.VISIBLE);
            System.out.println("!!! ** Voice **: Mm..The correct answer (beat selection) is");
            playSound("partAAnswer002.mp3");
            delayMillis2 = mediaPlayer.getDuration();
            delayMs = 200;
            handler.postDelayed(new ClapStep2(this, 10), delayMillis2 + delayMs);
        }
    }

    /**
     * Clears every drawn score element, then animates the score area out and schedules the
     * feedback step.
     */
    public void fullScreenClick(View v) {
        // The button is made unclickable before it is removed, so a second tap cannot start the
        // sequence twice.
        actionButton.setClickable(false);
        System.out.println("!!! fullScreenClick");
        scoreContainer.removeView(actionButton);
        // Each flag is 1 only while its view is in scoreContainer. Resetting it to 0 lets the next
        // question add the view again from a clean state.
        if (hasNoteColumn0 == 1) {
            hasNoteColumn0 = 0;
            scoreContainer.removeView(noteView0);
        }
        if (hasNoteColumn1 == 1) {
            hasNoteColumn1 = 0;
            scoreContainer.removeView(noteView1);
        }
        if (hasNoteColumn2 == 1) {
            hasNoteColumn2 = 0;
            scoreContainer.removeView(noteView2);
        }
        if (hasNoteColumn3 == 1) {
            hasNoteColumn3 = 0;
            scoreContainer.removeView(noteView3);
        }
        // Column 4 is tracked by hasNoteColumn4 but its view is noteIcon, not a noteView field.
        if (hasNoteColumn4 == 1) {
            hasNoteColumn4 = 0;
            scoreContainer.removeView(noteIcon);
        }
        if (hasNoteColumn5 == 1) {
            hasNoteColumn5 = 0;
            scoreContainer.removeView(noteView5);
        }
        if (hasNoteColumn6 == 1) {
            hasNoteColumn6 = 0;
            scoreContainer.removeView(noteView6);
        }
        if (hasNoteColumn7 == 1) {
            hasNoteColumn7 = 0;
            scoreContainer.removeView(noteView7);
        }
        if (hasNoteColumn8 == 1) {
            hasNoteColumn8 = 0;
            scoreContainer.removeView(noteView8);
        }
        if (hasNoteColumn9 == 1) {
            hasNoteColumn9 = 0;
            scoreContainer.removeView(noteView9);
        }
        if (hasNoteColumn10 == 1) {
            hasNoteColumn10 = 0;
            scoreContainer.removeView(noteView10);
        }
        if (hasNoteColumn11 == 1) {
            hasNoteColumn11 = 0;
            scoreContainer.removeView(noteView11);
        }
        if (hasNoteColumn12 == 1) {
            hasNoteColumn12 = 0;
            scoreContainer.removeView(noteView12);
        }
        if (hasNoteColumn13 == 1) {
            hasNoteColumn13 = 0;
            scoreContainer.removeView(noteView13);
        }
        if (hasNoteColumn14 == 1) {
            hasNoteColumn14 = 0;
            scoreContainer.removeView(noteView14);
        }
        if (hasNoteColumn15 == 1) {
            hasNoteColumn15 = 0;
            scoreContainer.removeView(noteView15);
        }
        if (hasNoteColumn16 == 1) {
            hasNoteColumn16 = 0;
            scoreContainer.removeView(noteView16);
        }
        if (hasNoteColumn17 == 1) {
            hasNoteColumn17 = 0;
            scoreContainer.removeView(noteView17);
        }
        if (hasNoteColumn18 == 1) {
            hasNoteColumn18 = 0;
            scoreContainer.removeView(noteView18);
        }
        if (hasNoteColumn19 == 1) {
            hasNoteColumn19 = 0;
            scoreContainer.removeView(noteView19);
        }

        if (noteAdded0 == 1) {
            noteAdded0 = 0;
            scoreContainer.removeView(noteImage0);
        }
        if (noteAdded1 == 1) {
            noteAdded1 = 0;
            scoreContainer.removeView(noteImage1);
        }
        if (noteAdded2 == 1) {
            noteAdded2 = 0;
            scoreContainer.removeView(noteImage2);
        }
        if (noteAdded3 == 1) {
            noteAdded3 = 0;
            scoreContainer.removeView(noteImage3);
        }
        if (noteAdded4 == 1) {
            noteAdded4 = 0;
            scoreContainer.removeView(noteImage4);
        }
        if (noteAdded5 == 1) {
            noteAdded5 = 0;
            scoreContainer.removeView(noteImage5);
        }
        if (noteAdded6 == 1) {
            noteAdded6 = 0;
            scoreContainer.removeView(noteImage6);
        }
        if (noteAdded7 == 1) {
            noteAdded7 = 0;
            scoreContainer.removeView(noteImage7);
        }
        if (noteAdded8 == 1) {
            noteAdded8 = 0;
            scoreContainer.removeView(noteImage8);
        }
        if (noteAdded9 == 1) {
            noteAdded9 = 0;
            scoreContainer.removeView(noteImage9);
        }
        if (noteAdded10 == 1) {
            noteAdded10 = 0;
            scoreContainer.removeView(noteImage10);
        }
        if (noteAdded11 == 1) {
            noteAdded11 = 0;
            scoreContainer.removeView(noteImage11);
        }
        if (noteAdded12 == 1) {
            noteAdded12 = 0;
            scoreContainer.removeView(noteImage12);
        }
        if (noteAdded13 == 1) {
            noteAdded13 = 0;
            scoreContainer.removeView(noteImage13);
        }
        // noteAdded14 controls noteImage14, and noteAdded19 controls noteImage19.
        if (noteAdded14 == 1) {
            noteAdded14 = 0;
            scoreContainer.removeView(noteImage14);
        }
        if (noteAdded15 == 1) {
            noteAdded15 = 0;
            scoreContainer.removeView(noteImage15);
        }
        if (noteAdded16 == 1) {
            noteAdded16 = 0;
            scoreContainer.removeView(noteImage16);
        }
        if (noteAdded17 == 1) {
            noteAdded17 = 0;
            scoreContainer.removeView(noteImage17);
        }
        if (noteAdded18 == 1) {
            noteAdded18 = 0;
            scoreContainer.removeView(noteImage18);
        }
        if (noteAdded19 == 1) {
            noteAdded19 = 0;
            scoreContainer.removeView(noteImage19);
        }
        // timeSigTopAdded controls timeSigTopImage, and timeSigBottomAdded controls timeSigBottomImage.
        if (timeSigTopAdded == 1) {
            timeSigTopAdded = 0;
            scoreContainer.removeView(timeSigTopImage);
        }

        if (timeSigBottomAdded == 1) {
            timeSigBottomAdded = 0;
            scoreContainer.removeView(timeSigBottomImage);
        }
        if (startBarlineAdded == 1) {
            startBarlineAdded = 0;
            scoreContainer.removeView(startBarlineImage);
        }
        if (endBarlineAdded == 1) {
            endBarlineAdded = 0;
            scoreContainer.removeView(endBarlineImage);
        }
        // The tempo flag and the label flag each cover two views, which are always removed
        // together.
        if (tempoAdded == 1) {
            tempoAdded = 0;
            scoreContainer.removeView(tempoNoteImage);
            scoreContainer.removeView(tempoText);
        }
        if (hasLabel == 1) {
            hasLabel = 0;
            scoreContainer.removeView(speedIcon);
            scoreContainer.removeView(valueLabel);
        }

        {

            // scoreAnimSteps is static and is set before the animation call runs. The feedback
            // step then follows 200 ms later on the same handler.
            scoreAnimSteps = 6;
            animateScoreViewOut();
            handler.postDelayed(new ClapFeedbackTask3(this, 26), 200L);

        }
    }

    /**
     * Pending callbacks are cleared first, so no queued step can run against players that are
     * being released.
     */
    public final void releasePlayers() {
        handler.removeCallbacksAndMessages(null);
        // These tasks are static, so they are shared by every instance. Nulling them stops a later
        // instance from finishing them a second time.
        if (currentQuestionTask != null) {
            currentQuestionTask.finish();
            currentQuestionTask = null;
        }
        if (currentAudioTask != null) {
            currentAudioTask.finish();
            currentAudioTask = null;
        }

        // Every player is released, whatever its state, and its reference dropped.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
        }
        if (resultPlayer != null) {
            resultPlayer.release();
            resultPlayer = null;
        }

        if (audioRecorder != null) {
            // Recording is finished only while phaseState is 1. The recorder's player is stopped
            // in every case and the reference dropped.
            if (phaseState == 1) {
                audioRecorder.finishRecording();
                phaseState = 0;
            }
            audioRecorder.stopPlayer();
            audioRecorder = null;
        }
    }

    /**
     * Lays out every view in design units multiplied by scale and sets the opening visibility of
     * each panel. All view fields must be bound before this runs, and questionIndex must be at
     * least 1, because it indexes the score arrays as questionIndex - 1. It also overwrites
     * ExamConstants.totalQuestions and starStartX.
     */
    public final void setupContentLayout() {
        System.out.println("!!! contentPosition");
        Typeface font = FontLoader.loadTypeface(this);
        // 1149 is the design height that the Y fractions below are measured against, so these
        // values change together.
        headerImage.getLayoutParams().height = (int) (1149 * scale);
        setImageWidth(backgroundImage, 0.4);
        setImageFrameMargins(backgroundImage, 0, 75);
        setButtonRelativeLayout(backButtonInstruction, 0, 0, 120, 150);
        setImageViewPosition(backIconInstruction, 51, 40, 65, 65);

        // When neither the tutorial flag nor debug mode is set, this method leaves
        // fullJourneyProgress, sectionStartLogo, sectionText, quesDetail and clapIconT at their
        // layout positions.
        if(ExamConstants.isTutorialShown){
            fullJourneyProgress.setVisibility(View.GONE);
            AssetLoader.setViewYScaled(scale, 1149, 0.25f, sectionStartLogo);
            AssetLoader.setTextYScaled(scale, 1149, 0.65f, sectionText);
            AssetLoader.setLayoutYScaled(scale, 1149, 0.80f, quesDetail);
            // clapIconT is placed at the same 0.80 fraction as quesDetail, so a change to
            // one fraction needs the matching change to the other.
            AssetLoader.setViewYLinear(scale, 19, 1149*scale*0.80f, clapIconT);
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
                AssetLoader.setViewYScaled(scale, 1149, 0.34f, sectionStartLogo);
                AssetLoader.setTextYScaled(scale, 1149, 0.71f, sectionText);
                AssetLoader.setLayoutYScaled(scale, 1149, 0.84f, quesDetail);
                // Same pairing as above: 0.84 here must match the quesDetail fraction.
                AssetLoader.setViewYLinear(scale, 19, 1149*scale*0.84f, clapIconT);
            }

        }

        setImageViewRelativeMargins(sectionStartLogo, 0, 0, 0, 0, 420, 420);
        AssetLoader.setLayoutYScaled(scale, 1248, 0.045f, freeCourseLayout);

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
            starScore = ExamConstants.wrongFlags[questionIndex - 1];
        }else {
            // raw score rounded to the nearest ten, at most 50
            int rawScore = ExamConstants.rowHeights[questionIndex - 1];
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
            DebugLog.printValue("!!! starX: ",y, System.out);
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
            DebugLog.printValue("!!! starX: ",y, System.out);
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

        titleText.setText(getString(R.string.clap_music_first_time));
        titleText.setTypeface(font);
        setRelativeTextLayout(titleText, 54, 100, 0, 0, 0);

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
        setImageButtonLayout(nextButton2, 0, 18, 18, 0, 456, 144);
        applyLargeStateBackground(this,nextButton2);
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
        resultParent.setVisibility(View.GONE);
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
        hintText3.setText(getString(R.string.timelock_msg_03));
        messageView.setText(getString(R.string.timelock_msg_04));
        popupLaterButton.setText(getString(R.string.popup_later_btn));
        timelockBuyBtn.setText(getString(R.string.timelockbuy_btn));

        setImageViewRelativeMargins(slotI1,0,0,0,0,978,1338);
        setLinearTextLayout(scoreTextOne,72,57,0);
        setLinearTextLayout(hintText2,150,0,0);
        setLinearTextLayout(hintText3,48,30,0);
        setLinearTextLayout(messageView,54,30,15);
        setImageLinearMargins(iconImage,0,840,330);
        setButtonPosition(popupLaterButton,54,1119,78,393,144);
        applyLargeStateBackground(this,popupLaterButton);
        setButtonPosition(timelockBuyBtn,54,1119,513,393,144);
        applyThreeStateBackground(this,timelockBuyBtn);
        answerLayoutH1.setVisibility(View.GONE);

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
        configureRelativeText(allDoneMessageText,60,111,0,0,0);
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

    public final void scheduleAutoAdvance() {
        handler.postDelayed(new ClapStepRunnable(this, 18), 3000);
    }

    public final void playSound(String audioFilePath) {
        if(mediaPlayer != null)
            mediaPlayer.release();

        // Always start from a fresh MediaPlayer instance
        mediaPlayer = new MediaPlayer();

        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        AssetFileDescriptor afd = null;
        // partNumber 2 picks voiceCanadaPath, 3 picks voiceMandarinPath, and any other value
        // picks voiceEnglishPath, each with its matching final part.
        afd = AssetLoader.openAssetFromParts(new StringBuilder(),
                ExamConstants.partNumber == 2 ? (ExamConstants.voiceCanadaPath)
                        : (ExamConstants.partNumber == 3 ? (ExamConstants.voiceMandarinPath)
                        : ExamConstants.voiceEnglishPath),
                audioFilePath,
                ExamConstants.partNumber == 2 ? (ExamConstants.rewardedAd)
                        : (ExamConstants.partNumber == 3 ? (ExamConstants.nativeAd) : ExamConstants.bannerAd));

        try {
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.prepare();
            mediaPlayer.start();

            // This is reached only when playback started; after an exception the descriptor stays
            // open.
            afd.close();
        } catch (Exception e) {
            // Failures are only printed. The completion listener below is still attached.
            System.out.println("!!! MediaPlayer Exception" + e.toString() + ", " + audioFilePath);
        }
        mediaPlayer.setOnCompletionListener(this);
    }

    public final void playMusic(String audioFilePath) {
        if(musicPlayer != null)
            musicPlayer.release();
        // Always start from a fresh MediaPlayer instance
        musicPlayer = new MediaPlayer();

        musicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        AssetFileDescriptor afd = null;
        afd = AssetLoader.openAssetFromParts(new StringBuilder(),
                ExamConstants.voiceRootPath,
                audioFilePath,
                ExamConstants.interstitialAd);

        try {
            musicPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            musicPlayer.prepare();
            musicPlayer.start();
            afd.close();
        } catch (Exception e) {
            Log.i("MediaPlayer Exception", e.toString() + " ");
        }
        musicPlayer.setOnCompletionListener(this);
    }

    public void mcRepeatMusic(View view) {
        currentScore++;
        System.out.println("!!! repeated: " + currentScore);

        titleText.setText("");
        clapProgressPanel.setVisibility(View.VISIBLE);
        answerLayoutA.setVisibility(View.GONE);
        // Stop any existing playback before repeating
        if (mediaPlayer != null) {
            System.out.println("!!! ** Warning ** Player Released before Repeat Music!!");
            // The player is stopped rather than released; the next playSound call releases it.
            mediaPlayer.stop();
        }
        musicAnimation.clearAnimation();
        musicAnimation.setAnimation("json_animation/playMusic.json");
        musicAnimation.setVisibility(View.VISIBLE);
        musicAnimation.playAnimation();

        // questionIndex is 1-based: question 1 reads element 0. Grade 6 draws from its own file
        // set.
        playMusic(ExamConstants.gradeLevel == 6 ? musicFilesSet6[questionIndex - 1] : musicFiles[questionIndex - 1]);
        // prepare() in playMusic is synchronous, so the duration is known here. Step 28 is posted
        // to run as the music ends.
        delayMillis2 = musicPlayer.getDuration();
        handler.postDelayed(new ClapStepRunnable(this, 28), delayMillis2);
    }

    public final void playRawResource(int rawResId) {
        // MediaPlayer.create returns an already prepared player, so it is started here. This
        // activity is set as the listener for both callbacks.
        resultPlayer = MediaPlayer.create(this, rawResId);
        resultPlayer.setOnPreparedListener(this);
        resultPlayer.setOnCompletionListener(this);
        resultPlayer.start();
    }

    public void nextQuestion(View view) {
        // Both buttons are disabled first so a double tap cannot start two activities.
        nextQuesBtn.setClickable(false);
        nextQuesBtn.setClickable(false);

        // maxScore holds the current question number, so the next question is one past it.
        int nextNo = ExamConstants.maxScore + 1;
        // Depending on the exam flags, questions past 3, 18 or 33 are unavailable, and the user
        // goes back to the list instead.
        if ((!ExamConstants.isStarted && nextNo > 3 && !ExamConstants.isInitialized) ||
                (ExamConstants.isInitialized && nextNo > 18) ||
                (!ExamConstants.isFinished && nextNo > 18) ||
                (!ExamConstants.isCorrectionMode && nextNo > 33)) {
            // Return to list when the next question is not available
            releasePlayers();
            Intent intent = new Intent(this, SelectQuestion.class);
            this.startActivity(intent);
            // Passing 0 for both turns off the transition animation.
            this.overridePendingTransition(0, 0);
            finish();
        } else {
            if (nextNo <= 48) { // Maximum questions is 48
                // Go on to the next question page
                if (nextNo <= 0) ExamConstants.maxScore = 1;
                else ExamConstants.maxScore = nextNo;
                System.out.println("!!! next quesNo: " + ExamConstants.maxScore);
                if (ExamConstants.isTutorialShown) {
                    // The same activity is relaunched for the next question; the static score and
                    // index carry over.
                    Intent intent = new Intent(this, ClapG67.class);
                    this.startActivity(intent);
                    this.overridePendingTransition(0, 0);
                } else {
                    // These shared values are zeroed before the sing exercise opens.
                    ExamConstants.startTimeMillis = 0;
                    ExamConstants.screenWidth = 0;
                    ExamConstants.screenHeight = 0;
                    ExamConstants.scorePoints = 0;
                    ExamConstants.correctCount = 0;
                    Intent intent = new Intent(this, SingG678.class);
                    this.startActivity(intent);
                    this.overridePendingTransition(0, 0);
                }
            } else {
                // Return to list after last question
                releasePlayers();
                Intent intent = new Intent(this, SelectQuestion.class);
                this.startActivity(intent);
                this.overridePendingTransition(0, 0);
            }

            finish();
        }
    }

    public final void showResult3() {
        // Log current level score
        logLevelAchieved(
                dataHelper,
                "SampleApp_ABRSM_10",
                "Full Journey",
                "Exercise result page - Full journey",
                getPlanName(),
                getFbUserType(),
                toGradeLabel(questionIndex),
                (deductScoreResult / 10),
                ExamConstants.gradeLevel);
        // End log

        deductPanel.setVisibility(View.GONE);

        // The test flags are cleared before the result is recorded and shown.
        ExamConstants.isTestActive = false;
        ExamConstants.isResultShown = false;

        updateQuestionScore(ExamConstants.maxScore, deductScoreResult);

        // deductScoreResult moves in steps of 10. Only 0, 10, 20, 30, 40 and 50 set a star
        // animation; any other value above 10 leaves it unchanged.
        if (deductScoreResult <= 10) {
            starAnimation.setAnimation(deductScoreResult > 0 ? "json_animation/star1.json" : "json_animation/star0.json");
            scoreText.setText(getString(R.string.have_score_01));
        } else if (deductScoreResult == 20) {
            starAnimation.setAnimation("json_animation/star2.json");
            scoreText.setText(getString(R.string.have_score_02));
        } else if (deductScoreResult == 30) {
            starAnimation.setAnimation("json_animation/star3.json");
            scoreText.setText(getString(R.string.have_score_03));
        } else if (deductScoreResult == 40) {
            starAnimation.setAnimation("json_animation/star4.json");
            scoreText.setText(getString(R.string.have_score_04));
        } else if (deductScoreResult == 50) {
            starAnimation.setAnimation("json_animation/star5.json");
            scoreText.setText(getString(R.string.have_score_05));
        }
        // Playing time stops counting once the result page appears.
        LocalDataHelper.stopCountingPlayingTime(getApplicationContext());

        resultParent.setVisibility(View.VISIBLE);
        haveScore.setVisibility(View.VISIBLE);
        starAnimation.playAnimation();

        //Popup sound effect
        int resultRawFile = 0;
        // Scores under 10 have no sound, so step 21 runs at once.
        if (deductScoreResult < 10) delayMillis = 0;
        else {
            if (deductScoreResult == 10) resultRawFile = R.raw.result_1star;
            else if (deductScoreResult == 20) resultRawFile = R.raw.result_2star;
            else if (deductScoreResult == 30) resultRawFile = R.raw.result_3star;
            else if (deductScoreResult == 40) resultRawFile = R.raw.result_4star;
            else if (deductScoreResult == 50) resultRawFile = R.raw.result_5star;

            // Only a matching score level loads a new sound
            if (resultRawFile != 0) playRawResource(resultRawFile);
            // Step 21 waits for the star sound; for example, a 1500 ms clip posts it 1500 ms
            // later.
            delayMillis = resultPlayer.getDuration();
        }
        handler.postDelayed(new ClapStepRunnable(this, 21), delayMillis);
    }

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
            WindowUtils.applyCutoutMode(lp);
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
            AssetLoader.setMenuItemChecked(bottomNav, R.id.m2, true);
        } else if (ExamConstants.isDebugMode) {
            AssetLoader.setMenuItemChecked(bottomNav, R.id.m1, true);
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
            DebugLog.printValue(new StringBuilder("!!! questionNo 00: "), questionIndex, System.out);
            // The sound flag is cleared each time this screen is set up.
            ExamConstants.isSoundEnabled = false;
            // Replaces the -1 default with the stored value for this question. The default only
            // survives when the activity finishes without setting up.
            currentIndex = ExamConstants.skipFlags[questionIndex - 1];
            DebugLog.printValue(new StringBuilder("!!! oldScore: "), currentIndex, System.out);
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
            freeCourseLayout = findViewById(R.id.free_tab);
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

            baseScoreLimit = 70;
            scoreStep = 10;
            penaltyStep = 20;
            speedDriftLimit = 5;
            stepPenalty = 130000;
            restPenalty = 40000;
            endNotePenalty = 10000;
            startNotePenalty = 45000;
            pillR = 40;
            accidentalShift = 155;
            // Offset scaled by the screen's height-to-width ratio
            int topOffset = (int) (ScaledActivity.Device_Height * 287.0 / ScaledActivity.Device_Width);
            scoreSheetY = topOffset + 217;
            staffTopY = topOffset + 62;
            System.out.println("!!! Width = " + ScaledActivity.Device_Width + "Height = " + ScaledActivity.Device_Height);
            beatWidth = 14;
            staffWidth = 680;
            lineSpacing = 12;
            baseX = 75;
            flatOffsetY = 14;
            offsetXD = 60;
            offsetYC = -85;
            markingTopAdjust = -10;
            boxWidth = 50;
            endPadding = 15;
            leftPadding = 30;
            gravityFlag = -1;
            offsetZ = -4;
            rightBeatImageX = 160;
            overlapRH_sf = -85;
            overlapLH_sf = -10;
            flatOffsetY_sf = 50;
            ledgerSpacing = 20;
            barOffset = -20;
            offsetYE = -10;
            markingLeftOffset = 30;
            barLineY2_sf_new = 110;
            scrollOffset = 25;
            maxMissedNotes = 3;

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

    // Slides the score sheet step by step, then removes its views once done
    public final void animateScoreViewOut() {
        // Each call moves every score view to the x position for the current step and decrements
        // the counter. Once it reaches 0, the views are removed.
        int steps = scoreAnimSteps;
        int xPos = 0;
        if (steps > 0 && scoreSheetReady == 1) {
            switch (steps) {
                case 1:
                    xPos = 770;
                    break;
                case 2:
                    xPos = 578;
                    break;
                case 3:
                    xPos = 450;
                    break;
                case 4:
                case 6:
                    xPos = 386;
                    break;
                case 5:
                    xPos = 354;
                    break;
                // Steps above 6 match no case and leave xPos at 0.
                default:
                    break;
            }
            ScaledActivity.centerImageViewX(pointerImage, xPos);
            ScaledActivity.centerImageViewX(feedbackImage, xPos);
            ScaledActivity.centerImageViewX(scoreIcon3, xPos);
            ScaledActivity.centerImageViewX(scoreIcon4, xPos);
            ScaledActivity.centerImageViewX(scoreIcon5, xPos);
            ScaledActivity.centerImageViewX(scoreIcon6, xPos);
            // Bar lines sit 339 px either side of the centre. For example, step 1 gives 770, which
            // puts the bars at 431 and 1109.
            int leftX = xPos - 339;
            ScaledActivity.centerImageViewX(leftBarLine1, leftX);
            int rightX = xPos + 339;
            ScaledActivity.centerImageViewX(rightBarLine1, rightX);

            ScaledActivity.centerImageViewX(mascotImage, xPos);
            ScaledActivity.centerImageViewX(scoreIcon8, xPos);
            ScaledActivity.centerImageViewX(scoreIcon9, xPos);
            ScaledActivity.centerImageViewX(scoreIcon10, xPos);
            ScaledActivity.centerImageViewX(scoreIcon11, xPos);
            ScaledActivity.centerImageViewX(leftBarLine2, leftX);
            ScaledActivity.centerImageViewX(leadingImage, rightX);

            ScaledActivity.centerImageViewX(scoreIcon12, xPos);
            ScaledActivity.centerImageViewX(scoreIcon13, xPos);
            ScaledActivity.centerImageViewX(scoreIcon14, xPos);
            ScaledActivity.centerImageViewX(scoreIcon15, xPos);
            ScaledActivity.centerImageViewX(clapIconB, xPos);
            ScaledActivity.centerImageViewX(leftBarLine3, leftX);
            ScaledActivity.centerImageViewX(rightBarLine3, rightX);
            scoreAnimSteps--;
            // The next step is scheduled 10 ms later, so the slide runs across frames instead of
            // blocking the UI thread.
            handler.postDelayed(new ClapStepRunnable(this, 26), 10L);
        } else {
            PrintStream out = System.out;
            DebugLog.printValue(new StringBuilder("!!! Prepare to remove score view "), scoreSheetReady, out);
            if (scoreSheetReady == 1) {
                out.println("!!! Remove score view now. ");
                scoreContainer.removeView(pointerImage);
                scoreContainer.removeView(feedbackImage);
                scoreContainer.removeView(scoreIcon3);
                scoreContainer.removeView(scoreIcon4);
                scoreContainer.removeView(scoreIcon5);
                scoreContainer.removeView(scoreIcon6);
                scoreContainer.removeView(leftBarLine1);
                scoreContainer.removeView(rightBarLine1);

                scoreContainer.removeView(mascotImage);
                scoreContainer.removeView(scoreIcon8);
                scoreContainer.removeView(scoreIcon9);
                scoreContainer.removeView(scoreIcon10);
                scoreContainer.removeView(scoreIcon11);
                scoreContainer.removeView(leftBarLine2);
                scoreContainer.removeView(leadingImage);

                scoreContainer.removeView(scoreIcon12);
                scoreContainer.removeView(scoreIcon13);
                scoreContainer.removeView(scoreIcon14);
                scoreContainer.removeView(scoreIcon15);
                scoreContainer.removeView(clapIconB);
                scoreContainer.removeView(leftBarLine3);
                scoreContainer.removeView(rightBarLine3);
                // Cleared so that a later call removes nothing a second time.
                scoreSheetReady = 0;
            }
        }

    }

    public final void playRecordedSong() {        // Start play voice overlay
        if (layoutComplete == 1) {
            // layoutComplete is consumed here, so the recorded song starts only once per time the
            // flag is set.
            layoutComplete = 0;
            // Reset before playback so that showSkipButton keeps polling until it becomes nonzero
            // again.
            ClapDetector.playbackDone = 0;
            // audioRecorder starts as null and must be assigned before layoutComplete is set to 1.
            ClapDetector recorder = audioRecorder;
            recorder.looping = true;
            if (recorder.playAudio(this, WaveAnalyzer.getRecWavePath())) {
                System.out.println("!!! Successfully Start Play Wave Recorded Song 1");
            }
            handler.postDelayed(new ClapPlaybackTask(this, 0), 200L);

        } else {
            // Layout not finished yet. The check is retried every 200 ms.
            handler.postDelayed(new ClapPlaybackTask(this, 1), 200L);
        }
    }

    public final void showSkipButton() {
        if (ClapDetector.playbackDone == 0) {
            // Polls once a second until playback is reported done. Only then does the skip button
            // appear and feedback start.
            handler.postDelayed(new ClapPlaybackTask(this, 2), 1000L);
        } else {
            ScaledActivity.setButtonRelativeLayout(skipButton, 40, 830, 200, 90);
            // Places the skip button directly under the pointer image: its top y plus its layout
            // height.
            float skipYpos = pointerImage.getY() + pointerImage.getLayoutParams().height;
            System.out.println("!!! skipYpos: " + skipYpos);
            skipButton.setY(skipYpos);
            skipButton.setVisibility(View.VISIBLE);
            playResultFeedback();
        }
    }

    public final void playResultFeedback() {
        String file1;
        int mLength;
        // Process Song 0 result. Critical Failure check
        if (sectionResultCode[0] > 0) {
            if (sectionResultCode[0] == 2) {
                System.out.println("!!! ** Voice ** In this piece, you have clapped too few notes and I cannot hear clearly. You need to clap the whole piece strongly. I cannot give comment. ");
                playSound("partB5Answer01g1.mp3");
                mLength = mediaPlayer.getDuration();
                delayMillis2 = mLength;
                delayMs = 200;
                // The next task runs 200 ms after the clip ends. For example, a 3000 ms clip gives
                // a 3200 ms delay. The duration and gap are also kept in delayMillis2 and delayMs.
                handler.postDelayed(new ClapPlaybackTask(this, 4), mLength + 200);

            } else if (sectionResultCode[0] == 3) {
                System.out.println("!!! ** Voice ** In this piece, you have clapped too many times and the clapping is deviated from the requirement seriously. I cannot give comment. ");

                playSound("partB5Answer01g2.mp3");

                mLength = mediaPlayer.getDuration();
                delayMillis2 = mLength;

                delayMs = 200;
                handler.postDelayed(new ClapPlaybackTask(this, 5), mLength + 200);

            } else if (sectionResultCode[0] == 4) {
                System.out.println("!!! ** Voice ** Mmm.. it seems that you have not followed the piece to clap and I cannot give comment.");
                playSound("partB5Answer01g4.mp3");

                mLength = mediaPlayer.getDuration();
                delayMillis2 = mLength;

                delayMs = 200;
                handler.postDelayed(new ClapPlaybackTask(this, 6), mLength + 200);

            } else {
                System.out.println("!!! ** Voice ** Mmm.. it seems that the speed of clapping is deviated from requirement seriously and I cannot give comment. ");
                playSound("partB5Answer01g3.mp3");

                mLength = mediaPlayer.getDuration();
                delayMillis2 = mLength;

                delayMs = 200;
                handler.postDelayed(new ClapPlaybackTask(this, 7), mLength + 200);
            }

        } else {
            System.out.println("!!! No Critical Failure at song 0");
            introFlag = false;
            // ===== CHECK Perfect FIRST : ONLY FOR Song 0 =====
            perfectCheckFlag[0] = 0;
            if (individualMissedCount[0] == 0) {
                System.out.println("!!! Song 0 Perfect Check: Missed Note Clear");
                if (extraNoteCount[0] == 0) {
                    System.out.println("!!! Song 0 Perfect Check: Extra Note Clear");
                    if (slightErrorCount[0] == 0 && seriousErrorCount[0] == 0) {
                        System.out.println("!!! Song 0 Perfect Check: Time Error Clear");
                        // A speed value of exactly +5 or -5 counts as clear, the same as 0.
                        if ((speedErrorCount[0] == 0) || (Math.abs(speedErrorCount[0]) == 5)) {
                            System.out.println("!!! Song 0 Perfect Check: Speed Error Clear");
                            perfectCheckFlag[0] = 1;
                        }
                    }
                }
            }
            //======================================================================
            if (perfectCheckFlag[0] == 1) {
                // ===== VOICE COMMENT: PERFECT =====
                System.out.println("!!! ** Voice ** Wow! Very Good. Timing and Speed of all clappings are all correct!");
                playSound("partB5Answer021.mp3");

                mLength = mediaPlayer.getDuration();
                handler.postDelayed(new ClapPlaybackTask(this, 8), mLength + 200);

            } else {
                // Initialize result categorization
                resultCategory[0] = 0; // 0 = not categorized yet

                // No missed, extra or mistimed notes
                if (individualMissedCount[0] == 0 && extraNoteCount[0] == 0 && slightErrorCount[0] == 0 && seriousErrorCount[0] == 0) {
                    resultCategory[0] = 1;
                }

                // Minor issues (only slight errors, fewer than 3)
                if (resultCategory[0] == 0 && individualMissedCount[0] == 0 && extraNoteCount[0] == 0 && slightErrorCount[0] < 3 && seriousErrorCount[0] == 0) {
                    resultCategory[0] = 2;
                }

                // Only one serious time error
                if (resultCategory[0] == 0 && individualMissedCount[0] == 0 && extraNoteCount[0] == 0 && slightErrorCount[0] == 0 && seriousErrorCount[0] == 1) {
                    resultCategory[0] = 4;
                }

                // Only one extra note
                if (resultCategory[0] == 0 && individualMissedCount[0] == 0 && extraNoteCount[0] == 1 && slightErrorCount[0] == 0 && seriousErrorCount[0] == 0) {
                    resultCategory[0] = 5;
                }

                if (resultCategory[0] == 0) {
                    // Neither clip says perfect. The milder one is chosen only when scoreValues[0]
                    // is strictly greater than pillR.
                    if (scoreValues[0] > pillR) {
                        System.out.println("!!! ** Voice ** Quite Good. I just have heard some minor issues.");
                        playSound("partBAnswer024.mp3");

                        mLength = mediaPlayer.getDuration();
                        handler.postDelayed(new ClapPlaybackTask(this, 9), mLength + 200);
                    } else {
                        System.out.println("!!! * Voice ** Mmm.. I have heard some problems in your clappings");
                        playSound("partB5Answer025.mp3");

                        mLength = mediaPlayer.getDuration();
                        handler.postDelayed(new ClapPlaybackTask(this, 10), mLength + 200);
                    }
                } else if (resultCategory[0] == 1) {
                    System.out.println("!!! ** Voice ** Very good. Timing of all clappings are correct");
                    playSound("partB5Answer026.mp3");

                    mLength = mediaPlayer.getDuration();
                    handler.postDelayed(new ClapPlaybackTask(this, 11), mLength + 200);

                } else if (resultCategory[0] == 2) {
                    // Slight timing errors - Show missed clapping arrows directly
                    if (slightErrorCount[0] > 1) {
                        System.out.println("!!! ** Voice ** Quiet Good. Except there are slight timing deviation in these clappings,");
                        file1 = "partB5Answer0271.mp3";
                    } else { // Only 1
                        System.out.println("!!! ** Voice ** Quiet Good. Except there is slight timing deviation in this clapping,");
                        file1 = "partB5Answer0272.mp3";
                    }
                    playSound(file1);
                    mLength = mediaPlayer.getDuration();
                    DebugLog.printValue(new StringBuilder("!!! Slight Found in song 0: "), slightErrorCount[0], System.out);

                    // slightErrorCount[0] is 1 or 2 here, so the loop runs at most twice and
                    // writes only indexes 0 and 1 of the missed arrays.
                    for (int i = 0; i < slightErrorCount[0]; i++) {
                        missedFlags[i] = 1; // Mark slight error of this arrow
                        frequencyOffsets[i] = noteTimesArray[0];
                        missedStatus[i] = 1; // Will be displayed
                        // answerOffsets[0] holds its per-note positions from index 1 onward, so
                        // arrow i reads element i + 1.
                        missedPositions[i] = answerOffsets[0][i + 1];
                        missedFlagsB[i] = 1;

                        switch (i) {
                            case 0: // Show the first arrow
                                // Arrows are posted 1000 ms after the voice starts, so they appear
                                // while the clip is still playing. The follow-up task waits for
                                // the full clip.
                                handler.postDelayed(new ClapPlaybackTask(this, 12), 1000L);
                                break;
                            case 1: // Show the second arrow
                                handler.postDelayed(new ClapPlaybackTask(this, 13), 1000L);
                                break;
                            case 2: // Show the third arrow
                                handler.postDelayed(new ClapPlaybackTask(this, 15), 1000L);
                                break;
                        }
                    }
                    handler.postDelayed(new ClapPlaybackTask(this, 16), mLength + 200);
                } else if (resultCategory[0] == 4) {
                    System.out.println("!!! ** Voice ** Good. Timing of clappings are almost correct.");
                    playSound("partB5Answer029.mp3");

                    mLength = mediaPlayer.getDuration();
                    handler.postDelayed(new ClapPlaybackTask(this, 17), mLength + 200);

                } else if (resultCategory[0] == 5) {
                    System.out.println("!!! ** Voice ** Good. Timing of clappings are almost correct.");
                    playSound("partB5Answer029.mp3");
                    mLength = mediaPlayer.getDuration();
                    handler.postDelayed(new ClapPlaybackTask(this, 18), mLength + 200);
                }
            }
            //======================================================================
        }
    }

    public void startSection(View view) {
        // Disable the start button at once after pressing
        sectionStartBtn.setEnabled(false);
        sectionStartBtn.setClickable(false);

        // We are in intro
        introFlag = true;

        // Stop Media Player
        if (mediaPlayer != null) {
            // The player is reset only if it is currently playing. An idle or prepared player is
            // left as it is.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.reset();
            }
        }
        startPart.setVisibility(View.GONE);

        hintLayout.setVisibility(View.VISIBLE);

        if (ExamConstants.isTutorialShown) {
            playMode = 1;

            System.out.println("!!! Playing song ... 3rd time");
            musicAnimation.clearAnimation();
            musicAnimation.setAnimation("json_animation/playMusic.json");

            // questionIndex is 1-based
            if (ExamConstants.gradeLevel == 6) {
                // questionIndex must be at least 1. A value of 0 would read index -1 and throw.
                playMusic(musicFilesSet6[questionIndex - 1]);
            } else {
                playMusic(musicFiles[questionIndex - 1]);
            }
            // The follow-up waits 100 ms past the end of the piece.
            int mLength = musicPlayer.getDuration() + 100;

            titleText.setText(getString(R.string.clap_music_whole));
            musicAnimation.playAnimation();
            handler.postDelayed(new ClapFeedbackTask3(this, 10), mLength);

        } else {
            // Without the tutorial, playMode 2 goes to the playback path instead of playing the
            // piece here.
            playMode = 2;
            startMusicPlayback();
        }
    }

    public final void playTimingComment() {
        removeOverlayViews();
        System.out.println("!!! ** Voice ** About the timing accuracy,");
        playSound("partB5Answer051.mp3");

        int mLength = delayMillis2 = mediaPlayer.getDuration();

        delayMs = 200;
        handler.postDelayed(new ClapGameStart(this, 18), mLength + 200);
    }

    public final void showExtraNoteComment() {
        removeOverlayViews();
        if (extraNoteCount[0] > 0) {
            System.out.println("!!! ** Voice ** And, please only clap the notes in the music");
            playSound("partB5Answer06.mp3");
            int mLength = mediaPlayer.getDuration();
            handler.postDelayed(new ClapFeedbackTask3(this, 2), mLength + 200);
        } else {
            System.out.println("!!! No extra note. No need to say/ Go to check speeddirectly");
            playSpeedComment();
        }
    }

    public final void playSpeedComment() {
        removeOverlayViews();

        // Only 0 skips the speed comment here. A value of ±5, which the perfect check accepted,
        // still plays it.
        if (speedErrorCount[0] == 0) {
            System.out.println("!!! Speed is correct. No need to say any. Go to conclusion");
            playConclusionComment();
        } else {
            System.out.println("!!! ** Voice ** Last point is...");
            playSound("partB5Answer081.mp3");
            int mLength = mediaPlayer.getDuration();
            handler.postDelayed(new ClapFeedbackTask3(this, 6), mLength + 200);
        }
    }

    public final void playConclusionComment() {
        // Remove overlay view before final comment
        removeExtraOverlayView();
        int mLength = 0;
        int gap;
        System.out.println("!!! No Sliding in clapping");
        // A perfect result skips the "Overall" clip, and the final task is posted with no delay.
        if (perfectCheckFlag[0] != 1) {
            System.out.println("!!! ** Voice ** Overall");
            playSound("partAAnswer15.mp3");
            mLength = mediaPlayer.getDuration();
            gap = 200;
        } else {
            gap = 0;
        }
        handler.postDelayed(new ClapFeedbackTask3(this, 20), mLength + gap);
    }

    public final void promptToContinue() {
        // Hide the skip button
        skipButton.setVisibility(View.GONE);
        // The extra overlay is cleared before the prompt plays.
        removeExtraOverlayView();

        System.out.println("!!! ** Voice ** Please press the screen to continue la ");
        playSound("partBAnswer09.mp3");
        int mLength = delayMillis2 = mediaPlayer.getDuration();

        delayMs = 200;
        handler.postDelayed(new ClapFeedbackTask3(this, 25), mLength + 200);
    }

    /**
     * Writes the result when the tutorial flag is set; otherwise, in journey mode, shows a
     * deduction reason and schedules follow-up steps based on the summed globals below. With
     * neither flag set it does nothing.
     */
    public final void showResultScore() {
        boolean tutorialShown = ExamConstants.isTutorialShown;
        String s = "1";
        if (tutorialShown) {
            ScaledActivity.logLevelAchieved(dataHelper, "Aurabook_ABRSM_15", "By Section", "Clap", ScaledActivity.getPlanName(),
                    ScaledActivity.getFbUserType(), ScaledActivity.toGradeLabel(questionIndex), resultStars / 10, ExamConstants.gradeLevel);
            deductPanel.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            computePlayTime();
            // Star count and minutes are uploaded as strings in this fixed order, after "E" and
            // "Clap".
            String starText = Integer.toString(resultStars);
            String timeText = Integer.toString(pendingAction);
            // Inside this branch the tutorial flag was true a moment ago, so "2" is sent only if
            // the flag has been cleared since.
            String mode = !ExamConstants.isTutorialShown ? "2" : s;
            new UploadPlayRecordTask(this).execute(new String[]{"E", "Clap", starText, timeText, mode});
            updateQuestionScore(ExamConstants.maxScore, resultStars);
            PrintStream out = System.out;
            StringBuilder builder = new StringBuilder("!!! answerResultStar: ");
            AssetLoader.appendQuotientPrint(resultStars, 10, builder, out);
            // resultStars counts ten per star, so 30 means three stars. Values of 10 or less share
            // the one-star text, and only 0 picks the empty-star animation.
            int stars = resultStars;
            if (stars <= 10) {
                if (stars > 0) {
                    starAnimation.setAnimation("json_animation/star1.json");
                } else {
                    starAnimation.setAnimation("json_animation/star0.json");
                }
                scoreText.setText(getString(R.string.have_score_01));
            } else if (stars == 20) {
                starAnimation.setAnimation("json_animation/star2.json");
                scoreText.setText(getString(R.string.have_score_02));
            } else if (stars == 30) {
                starAnimation.setAnimation("json_animation/star3.json");
                scoreText.setText(getString(R.string.have_score_03));
            } else if (stars == 40) {
                starAnimation.setAnimation("json_animation/star4.json");
                scoreText.setText(getString(R.string.have_score_04));
            } else if (stars == 50) {
                starAnimation.setAnimation("json_animation/star5.json");
                scoreText.setText(getString(R.string.have_score_05));
            }
            LocalDataHelper.stopCountingPlayingTime(getApplicationContext());
            resultParent.setVisibility(View.VISIBLE);
            scoreText.setVisibility(View.GONE);
            haveScore.setVisibility(View.VISIBLE);
            starAnimation.playAnimation();
            int soundStars = resultStars;
            // Below 10 no sound is played and the delay is 0, so step 19 runs immediately. From 10
            // up, step 19 waits for the result sound's length.
            if (soundStars >= 10) {
                if (soundStars == 10) {
                    playRawResource(R.raw.result_1star);
                } else if (soundStars == 20) {
                    playRawResource(R.raw.result_2star);
                } else if (soundStars == 30) {
                    playRawResource(R.raw.result_3star);
                } else if (soundStars == 40) {
                    playRawResource(R.raw.result_4star);
                } else if (soundStars == 50) {
                    playRawResource(R.raw.result_5star);
                }
                delayMillis = resultPlayer.getDuration();
            } else {
                delayMillis = 0;
            }
            handler.postDelayed(new ClapStepRunnable(this, 19), delayMillis);
        } else if (ExamConstants.isDebugMode) {
            // Five globals are summed into one figure that picks the branch: 250 or more plays a
            // spoken prompt or waits, 1 to 249 waits 3 s and runs step 20, and 0 or less shows the
            // result at once.
            int totalInactivityTime = ExamConstants.hintCount + ExamConstants.timeLimit + ExamConstants.pageIndex + ExamConstants.volumeLevel
                    + ExamConstants.progressPercent;
            // With neither flag set there is nothing to deduct, so the result is shown directly.
            // Past this test at least one of the two flags is true.
            if (!ExamConstants.isTestActive && !ExamConstants.isResultShown) {
                showResult3();
            } else {
                PrintStream out = System.out;
                out.println("!!! showDeductScoreReason 07");
                int deductReasonTag;
                // Tag 3 means only the test flag is set and tag 2 means only the result flag is
                // set. The else branch is reached only when both are set, which gives tag 1.
                if (ExamConstants.isTestActive && !ExamConstants.isResultShown) {
                    deductScoreText.setText(getString(R.string.deduct_score_03));
                    deductReasonTag = 3;
                } else if (!ExamConstants.isTestActive && ExamConstants.isResultShown) {
                    deductScoreText.setText(getString(R.string.deduct_score_02));
                    deductReasonTag = 2;
                } else {
                    deductScoreText.setText(getString(R.string.deduct_score_01));
                    deductReasonTag = 1;
                }
                deductPanel.setVisibility(View.VISIBLE);
                if (totalInactivityTime >= 250) {
                    out.println("!!! journeyScoreBeforeRepeatedOverTime >= 0: " + totalInactivityTime);
                    AssetLoader.appendBoolPrint(new StringBuilder("!!! GlobalVar.VOfirstPlay: "), ExamConstants.isFirstLaunch, out);
                    ClapStepRunnable waitStep;
                    if (deductReasonTag != 1) {
                        if (deductReasonTag != 2) {
                            if (deductReasonTag != 3) {
                                return;
                            }
                            // If the prefix is "1" and this is not the first launch, the prompt
                            // always plays. The next step waits for its length plus 500 ms so it
                            // does not start over the audio.
                            if (ExamConstants.resultPrefix.equals("1") && !ExamConstants.isFirstLaunch) {
                                markVoFirstPlay();
                                playSound("partCTimeCheck0.mp3");
                                handler.postDelayed(new ClapStepRunnable(this, 14), mediaPlayer.getDuration() + 500);
                                return;
                            }
                            if (!ExamConstants.resultPrefix.equals("1") || !ExamConstants.isFirstLaunch) {
                                if (ExamConstants.resultPrefix.equals("1")) {
                                    return;
                                }
                                waitStep = new ClapStepRunnable(this, 17);
                            } else {
                                // On first launch with prefix "1", the prompt plays about 30% of
                                // the time. Otherwise the silent 3 s wait is used.
                                if (Math.random() > 0.7) {
                                    playSound("partCTimeCheck0.mp3");
                                    handler.postDelayed(new ClapStepRunnable(this, 15), mediaPlayer.getDuration() + 500);
                                    return;
                                }
                                waitStep = new ClapStepRunnable(this, 16);
                            }
                        } else {
                            if (ExamConstants.resultPrefix.equals("1") && !ExamConstants.isFirstLaunch) {
                                markVoFirstPlay();
                                playSound("partCRepeat1.mp3");
                                handler.postDelayed(new ClapStepRunnable(this, 9), mediaPlayer.getDuration() + 500);
                                return;
                            }
                            if (!ExamConstants.resultPrefix.equals("1") || !ExamConstants.isFirstLaunch) {
                                if (ExamConstants.resultPrefix.equals("1")) {
                                    return;
                                }
                                waitStep = new ClapStepRunnable(this, 12);
                            } else {
                                if (Math.random() > 0.7) {
                                    playSound("partCRepeat1.mp3");
                                    handler.postDelayed(new ClapStepRunnable(this, 10), mediaPlayer.getDuration() + 500);
                                    return;
                                }
                                waitStep = new ClapStepRunnable(this, 11);
                            }
                        }
                    } else {
                        if (ExamConstants.resultPrefix.equals("1") && !ExamConstants.isFirstLaunch) {
                            markVoFirstPlay();
                            playSound("partCRepeat1.mp3");
                            // Unlike tags 2 and 3, tag 1 waits for exactly the clip length, with
                            // no extra 500 ms.
                            handler.postDelayed(new ClapStepRunnable(this, 5), mediaPlayer.getDuration());
                            return;
                        }
                        if (!ExamConstants.resultPrefix.equals("1") || !ExamConstants.isFirstLaunch) {
                            if (ExamConstants.resultPrefix.equals("1")) {
                                return;
                            }
                            waitStep = new ClapStepRunnable(this, 8);
                        } else {
                            if (Math.random() > 0.7) {
                                playSound("partCRepeat1.mp3");
                                handler.postDelayed(new ClapStepRunnable(this, 6), mediaPlayer.getDuration());
                                return;
                            }
                            waitStep = new ClapStepRunnable(this, 7);
                        }
                    }
                    // Every branch that did not return early waits a fixed 3 s before its step.
                    handler.postDelayed(waitStep, 3000L);
                } else if (totalInactivityTime > 0) {
                    out.println("!!! journeyScoreBeforeRepeatedOverTime > 0: " + totalInactivityTime);
                    handler.postDelayed(new ClapStepRunnable(this, 20), 3000L);
                } else {
                    out.println("!!! journeyScoreBeforeRepeatedOverTime <= 0: " + totalInactivityTime);
                    showResult3();
                }
            }
        }
    }

    // Step 1 draws three staves; later steps slide them to a new horizontal centre.
    public final void buildScoreSheet() {
        // Each staff is five lines spaced beatWidth apart around its centre Y. For example,
        // staffTopY 300 and beatWidth 20 put the first staff's lines at 260, 280, 300, 320 and
        // 340. The second and third staves are each accidentalShift lower than the one above.
        int sheetY = scoreSheetY;
        int firstStaffY = staffTopY;
        int staffSpacing = accidentalShift;
        int secondStaffY = firstStaffY + staffSpacing;
        int thirdStaffY = staffSpacing * 2 + firstStaffY;
        int step = scoreAnimSteps;
        int centerX = 770;
        ClapStepRunnable nextStep;
        if (step == 1) {
            pointerImage = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.scoresheet, 770, sheetY);
            scoreContainer.addView(pointerImage);
            feedbackImage = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 770,
                    firstStaffY - beatWidth * 2);
            scoreContainer.addView(feedbackImage);
            scoreIcon3 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 770,
                    firstStaffY - beatWidth);
            scoreContainer.addView(scoreIcon3);
            scoreIcon4 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 770, firstStaffY);
            scoreContainer.addView(scoreIcon4);
            scoreIcon5 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 770,
                    beatWidth + firstStaffY);
            scoreContainer.addView(scoreIcon5);
            scoreIcon6 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 770,
                    beatWidth * 2 + firstStaffY);
            scoreContainer.addView(scoreIcon6);
            // Bar lines sit 339 px either side of the line centre 770, at 431 and 1109. The slide
            // steps keep this same offset.
            leftBarLine1 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.barline1, 431, firstStaffY);
            scoreContainer.addView(leftBarLine1);
            rightBarLine1 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.barline1, 1109, firstStaffY);
            scoreContainer.addView(rightBarLine1);

            mascotImage = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 770,
                    secondStaffY - beatWidth * 2);
            scoreContainer.addView(mascotImage);
            scoreIcon8 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 770,
                    secondStaffY - beatWidth);
            scoreContainer.addView(scoreIcon8);
            scoreIcon9 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 770, secondStaffY);
            scoreContainer.addView(scoreIcon9);
            scoreIcon10 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 770,
                    beatWidth + secondStaffY);
            scoreContainer.addView(scoreIcon10);
            scoreIcon11 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 770,
                    beatWidth * 2 + secondStaffY);
            scoreContainer.addView(scoreIcon11);
            leftBarLine2 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.barline1, 431, secondStaffY);
            scoreContainer.addView(leftBarLine2);
            leadingImage = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.barline1, 1109, secondStaffY);
            scoreContainer.addView(leadingImage);

            scoreIcon12 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 770,
                    thirdStaffY - beatWidth * 2);
            scoreContainer.addView(scoreIcon12);
            scoreIcon13 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 770,
                    thirdStaffY - beatWidth);
            scoreContainer.addView(scoreIcon13);
            scoreIcon14 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 770, thirdStaffY);
            scoreContainer.addView(scoreIcon14);
            scoreIcon15 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 770,
                    beatWidth + thirdStaffY);
            scoreContainer.addView(scoreIcon15);
            clapIconB = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.scoreline1, 770,
                    beatWidth * 2 + thirdStaffY);
            scoreContainer.addView(clapIconB);
            leftBarLine3 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.barline1, 431, thirdStaffY);
            scoreContainer.addView(leftBarLine3);
            rightBarLine3 = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.barline1, 1109, thirdStaffY);
            scoreContainer.addView(rightBarLine3);

            // Marked ready only after all 23 views have been added to the container.
            scoreSheetReady = 1;
            scoreAnimSteps++;
            nextStep = new ClapStepRunnable(this, 24);
        } else {
            // Only steps 2 to 6 move the sheet. Step 6 raises the counter to 7, so the next call
            // returns here and the chain of posted steps stops.
            if (step <= 1 || step >= 7) {
                return;
            }
            switch (step) {
                case 1:
                    break;
                case 2:
                    // Centres per step are 578, 450, 386, 354, then back to 386, so the sheet
                    // overshoots and settles. For example, at step 3 the bars go to 111 and 789.
                    centerX = 578;
                    break;
                case 3:
                    centerX = 450;
                    break;
                case 4:
                case 6:
                    centerX = 386;
                    break;
                case 5:
                    centerX = 354;
                    break;
                default:
                    centerX = 0;
                    break;
            }
            int leftBarX = centerX - 339;
            int rightBarX = centerX + 339;
            ScaledActivity.centerImageViewX(pointerImage, centerX);
            ScaledActivity.centerImageViewX(feedbackImage, centerX);
            ScaledActivity.centerImageViewX(scoreIcon3, centerX);
            ScaledActivity.centerImageViewX(scoreIcon4, centerX);
            ScaledActivity.centerImageViewX(scoreIcon5, centerX);
            ScaledActivity.centerImageViewX(scoreIcon6, centerX);
            ScaledActivity.centerImageViewX(leftBarLine1, leftBarX);
            ScaledActivity.centerImageViewX(rightBarLine1, rightBarX);

            ScaledActivity.centerImageViewX(mascotImage, centerX);
            ScaledActivity.centerImageViewX(scoreIcon8, centerX);
            ScaledActivity.centerImageViewX(scoreIcon9, centerX);
            ScaledActivity.centerImageViewX(scoreIcon10, centerX);
            ScaledActivity.centerImageViewX(scoreIcon11, centerX);
            ScaledActivity.centerImageViewX(leftBarLine2, leftBarX);
            ScaledActivity.centerImageViewX(leadingImage, rightBarX);

            ScaledActivity.centerImageViewX(scoreIcon12, centerX);
            ScaledActivity.centerImageViewX(scoreIcon13, centerX);
            ScaledActivity.centerImageViewX(scoreIcon14, centerX);
            ScaledActivity.centerImageViewX(scoreIcon15, centerX);
            ScaledActivity.centerImageViewX(clapIconB, centerX);
            ScaledActivity.centerImageViewX(leftBarLine3, leftBarX);
            ScaledActivity.centerImageViewX(rightBarLine3, rightBarX);
            scoreAnimSteps++;
            nextStep = new ClapStepRunnable(this, 25);
        }
        // Each step is posted 10 ms after the previous one, which animates the sheet across
        // frames.
        handler.postDelayed(nextStep, 10L);
    }

    public void allDoneClose(View view) {
        allDoneLayout.setVisibility(View.GONE);
    }

    public void buyMoreBuy(View view) {
        // Players are released before leaving so no audio keeps playing after finish.
        releasePlayers();
        startActivity(new Intent(this, Store.class));
        overridePendingTransition(0, 0);
        finish();
    }

    public void buyMoreClose(View view) {
        answerLayoutH1.setVisibility(View.GONE);
    }

    public void buyOtherGrade(View view) {
        // Sets the audio flag first, because selecting the nav item can run its listener
        // immediately.
        ExamConstants.isAudioEnabled = true;
        bottomNav.setSelectedItemId(R.id.m5);
    }

    public void clapAgain(View view) {
        // Pausing first keeps the previous clip from overlapping the restarted music.
        if (mediaPlayer != null) mediaPlayer.pause();
        // Once set, the flag is never cleared in this class, so any later retry keeps it true.
        if (!deductScoreShown) deductScoreShown = true;
        contentLayout.setVisibility(View.GONE);
        answerLayoutA.setVisibility(View.GONE);
        clapProgressPanel.setVisibility(View.VISIBLE);
        musicAnimation.resumeAnimation();
        musicAnimation.setVisibility(View.VISIBLE);
        startMusicPlayback();
    }

    public void nextSection(View view) {
    }

    @Override
    public final void onBackPressed() {
        // Back is ignored while the back button is not clickable.
        if (backButton.isClickable()) {
            super.onBackPressed();
            updateLevelLabel();
            LocalDataHelper.stopCountingPlayingTime(getApplicationContext());
            startActivity(new Intent(this, SelectQuestion.class));
            overridePendingTransition(0, 0);
            finish();
        }
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        System.out.println("!!! Player Released");
        if (mediaPlayer == this.mediaPlayer) this.mediaPlayer = null;
        if (mediaPlayer == musicPlayer) musicPlayer = null;
        if (mediaPlayer == resultPlayer) resultPlayer = null;
        mediaPlayer.release();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        LocalDataHelper.stopCountingPlayingTime(getApplicationContext());
        // Players are released here, so resumed playback cannot continue. onResume uses this flag
        // to restart the screen instead.
        wasPaused = true;
        releasePlayers();
    }

    @Override
    public final void onPrepared(MediaPlayer player) {
        System.out.println("!!! Playing audio. Position=" + player.getCurrentPosition());
        player.start();
    }

    @Override
    public final void onResume() {
        // The check runs before super.onResume. The screen is restarted only when no result is
        // showing, so a result on screen survives a pause.
        if (wasPaused && resultParent.getVisibility() == View.GONE) {
            System.out.println("!!! onResume quesNo: " + ExamConstants.maxScore);
            startActivity(new Intent(this, ClapG67.class));
            overridePendingTransition(0, 0);
            finish();
        }
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Step 22 is posted on every start, including each restart made by onResume.
        handler.postDelayed(new ClapStepRunnable(this, 22), 500L);
    }

    public void popupConfirm(View view) {
        // maxScore is logged as the question number, so this restarts the screen at question 1.
        ExamConstants.maxScore = 1;
        startActivity(new Intent(this, ClapG67.class));
        overridePendingTransition(0, 0);
        finish();
    }

    public void returnMenu(View view) {
        updateLevelLabel();
        LocalDataHelper.stopCountingPlayingTime(getApplicationContext());
        releasePlayers();
        startActivity(new Intent(this, SelectQuestion.class));
        overridePendingTransition(0, 0);
        finish();
    }

    public void showResult(View view) {
        // Routes to the score screen when the tutorial flag is set, otherwise to the deduction
        // reason.
        if (ExamConstants.isTutorialShown) showResultScore();
        else showDeductScoreReason();
    }

    public void skipClapComment(View view) {
        // Step 27 is posted after 500 ms rather than run inline, so the tap returns first.
        handler.postDelayed(new ClapStepRunnable(this, 27), 500L);
    }

    public void timelockBuy(View view) {
        ScaledActivity.logAddToWishlist(dataHelper, "Aurabook_ABRSM_17b", "Time Lock", "Upsell page - time lock - Order",
                ScaledActivity.getPlanName(), ScaledActivity.getFbUserType(), ExamConstants.gradeLevel);
        releasePlayers();
        startActivity(new Intent(this, Store.class));
        overridePendingTransition(0, 0);
        finish();
    }

    public void timelockLater(View view) {
        releasePlayers();
        startActivity(new Intent(this, SelectQuestion.class));
        overridePendingTransition(0, 0);
        finish();
    }

    public void tryAgain(View view) {
        System.out.println("!!! try again quesNo: " + ExamConstants.maxScore);
        releasePlayers();
        Intent intent;
        // With the tutorial flag set, the same clap screen is repeated. Otherwise five globals are
        // zeroed and the flow returns to SingG678.
        if (ExamConstants.isTutorialShown) {
            intent = new Intent(this, ClapG67.class);
        } else {
            ExamConstants.startTimeMillis = 0L;
            ExamConstants.screenWidth = 0;
            ExamConstants.screenHeight = 0;
            ExamConstants.scorePoints = 0;
            ExamConstants.correctCount = 0;
            intent = new Intent(this, SingG678.class);
        }
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }
}

package com.alrerio.abrsm8.clap;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alrerio.abrsm8.R;

import app.audio.ClapActionTask;
import app.audio.ClapFeedbackTask2;
import app.audio.ClapG45Task;
import app.audio.ClapResultTask;
import app.audio.StageRunnable;
import app.settings.ExamConstants;
import app.ui.AssetLoader;

import audio.AudioBuffer;
import audio.ClapDetector;
import audio.PlaybackActivity;

import java.io.PrintStream;
import app.audio.AudioPlayer;
import pitch.PitchMath;
import app.base.ScaledActivity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import app.analytics.AnalyticsTracker;
import audio.ChordPlayer;
import app.download.QuestionDownloadTask;
import app.download.UploadFullPlayRecordTask;
import app.local.LocalDataHelper;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import app.feature.steps.SequenceUtil;
import android.graphics.Color;
import app.audio.paths.DebugLog;
import android.util.Log;
import java.util.concurrent.TimeUnit;
import app.data.AppStorage;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.ImageButton;
import android.widget.TableRow;
import fonts.FontLoader;
import android.content.res.AssetFileDescriptor;
import com.alrerio.abrsm8.questionList.SelectQuestion;
import com.alrerio.abrsm8.sing.SingG45;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import audio.AudioRecorder;
import app.ui2.CallbackHandler;
import display.WindowUtils;
import audio.WaveAnalyzer;
import app.download.UploadPlayRecordTask;
import com.alrerio.abrsm8.store.Store;
import java.lang.reflect.Array;

/**
 * Analysis state lives in static arrays, and analyzeTiming writes only slot [0] of each, so every
 * instance shares one result set. All times are sample counts at 44100 per second.
 *
 * Clap exercise screen. drawScore lays out one rhythm from the static tables onto scoreLayout.
 *
 * Layout state lives in static fields, so every instance and all three marking animations read the
 * same values. markerFlags holds one frame counter per marking, at indices 0 to 2.
 *
 * Lays out a four-bar score in the shared static scoreLayout. Bars 1 and 2 go on the first line
 * and bars 3 and 4 on the second, each bar taking one half of its line.
 *
 * Activity for a question where the player picks the beats per bar (2, 3, 4 or 6/8) and the best
 * score per question is stored. The static fields are shared by every instance and survive it.
 *
 * Activity for the clap rhythm section; it also acts as the MediaPlayer prepared and completion
 * listener.
 *
 * Completion callbacks from player, mediaPlayer and resultPlayer all come back to this activity,
 * as do resultPlayer's prepared callbacks.
 *
 * Clapping-section screen. Only creation is shown here. The static layout values and tables below
 * are shared by every instance and are rewritten each time onCreate runs with
 * ExamConstants.isDownloading set.
 *
 * Clapping exercise screen. Each result stage plays a voice clip and posts the next stage on
 * handler once the clip's length has passed.
 */
public class ClapG45 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    /**
     * Static fields are shared by all instances and keep their values when the activity is
     * recreated within the same process. The single-element arrays are always read at index 0.
     */
    public static int analysisState;
    public static int volumeOk;
    public static int recordingExpired;
    public static int answerStars;
    public static int animStep;
    public static int fastTempoFlag;
    public static boolean introDone;
    public static PlaybackActivity currentPartData;
    public static final int[] noteCounts;
    public static final int[] songFrequency;
    public static final int[] segmentCounts;
    public static final int[] speedErrors;
    public static final int[][] missedNoteCounts;
    public static final int[] missedSegmentCount;
    public static final int[] individualMissedCount;
    public static final int[][] noteOffsets;
    public static final int[] lateTimingErrors;
    public static final int[] analysisMode;
    public static final int[][] noteMatches;
    public static final int[] markerFlags;
    public static final int[] frequencies;
    public static final int[] markerStates;
    public static final int[] noteIndices;
    public static final int[] markerVisible;
    public static final String[] introAudioFiles;
    public ImageView feedbackImage;
    public Button actionButton;
    public MenuItem menuItem;
    public RelativeLayout deductLayout;
    public LottieAnimationView musicAnimation;
    public TextView notClapText02;
    public Button skipButton;
    public RelativeLayout topicLayout;
    public Button cantHearResultBtn;
    public Button continueButton;
    public ImageView resultImage;
    public TextView titleText;
    public RelativeLayout internetWarning;
    public LottieAnimationView resultAnimation;
    public TextView label3Text;
    public RelativeLayout mcWrong;
    public TextView resultScoreText;
    public TextView feedbackText;
    public TextView internetPopupMsg02;
    public Button buyMoreBtn;
    public int overlayFlag;
    public ImageView maskView;
    public int questionNum;
    public RelativeLayout clapLayout;
    public TextView instruction;
    public TextView buyMoreMsg02;
    public MediaPlayer mediaPlayer;
    public RelativeLayout clapLayout2;
    public TextView countText;
    public Button repeatButton;
    public ImageView internetPopupBg;
    public Button allQuesDoneCloseBtn;
    public RelativeLayout haveScore;
    public boolean deductShown = false;
    public ClapDetector audioRecorder = null;
    public boolean firstQuestionFlag = true;
    public int recordingState = 0; // 1 = recording; 0 = not recording
    public int bestScore = 0;
    /**
     * The handler is bound to the looper of the thread that creates the activity, so every posted
     * task runs on that thread.
     */
    public final Handler handler = new Handler();

	/**
	 * Tuning values read by analyzeTiming, which also overwrites maxWrongAttempts with 16.
	 */
	public static int clapSegmentCount;
	public static int speedRange;
	public static int hitWindowMs;
	public static int missWindowMs;
	public static int maxWrongAttempts;
	public static int missedNotePenalty;
	public static int baseTempo;
	public static int extraPenalty;
	public static int beatCount;
	public static int endPenalty;
	public static int fullJourneyThresholdD;

	// Information of Singing Note
	public static final int[] userTimes = new int[500];
	/**
	 * userTimes are clap times in samples, with 0 treated like noise; userFlags of 1 marks notes
	 * the matcher treats as noise.
	 */
	public static final int[] userFlags = new int[500];
	public static final int[] noiseMarks = new int[500];
	/**
	 * What WaveAnalyzer.processWave finds in the recording, written by StageRunnable stage 1:
	 * sharpVisible0 holds the recorded buffer in slot 0 (ClapDetector records into it), and per
	 * detected note sharpVisible1 its time in samples, sharpVisible2 and notePeaks its peaks and
	 * sectionScores its power; waveMode is the analyser's one-slot peak holder.
	 */
	public static final AudioBuffer[] sharpVisible0 = new AudioBuffer[1];
	public static final int[] sharpVisible1 = new int[500];
	public static final float[] sharpVisible2 = new float[500];
	public static final int[] notePeaks = new int[500];
	public static final int[] waveMode = new int[1];
	// Peak and power of each counted clap, beside userTimes and userFlags
	public static final int[] userPeaks = new int[500];
	public static final int[] userPowers = new int[500];
	public static int detectedNoteCount;
	public static int noiseClapCount;
	public static int noisePercentage;
	// Beat length at baseTempo in seconds and in samples, and the allowed deviation in samples
	public static double periodSec;
	public static int periodSamples;
	public static int deviatedSamples;
	// Slot 0: the share of missed and seriously mistimed notes, in percent
	public static final int[] impressionScores = new int[3];
	// Slot 0: the star score StageRunnable works out before answerStars
	public static final int[] starScores = new int[3];
	// Rows of the downloaded question (the countRow of QuestionDownloadTask), held in downloadStatus
	public static int rowCount;
	public static final int[] noteCounts2;
	public static final int[] mappedScore;
	public static final int[] scaleAdjust;
	public static final int[] baseSample;
	public static final int[] actualSpeed;
	public static final int[] startSpeed;
	public static final int[] endSpeed;
	public static final int[] barEndIndex;
	public static final int[] endExtraCount;
	public static final int[] startMissedCount;
	public static final int[] endMissedCount;
	public static final int[][] missedRecordIndexes;
	public static final int[][] slightErrorSigns;
	public static final int[][] slightErrorIntervals;
	public static final int[][] slightErrorStartNotes;
	public static final int[][] seriousErrorUserIndexes;
	public static final int[][] seriousErrorSigns;
	public static final int[][] seriousErrorIntervals;
	public static final int[][] seriousErrorStartNotes;
	public static final int[] earlyTimingErrors;
	public static final int[][] extraNoteIndexes;
	public static final int[][] extraNoteLengths;
	public static final int[] extraNoteCount;
	// Record note -> matched user note
	public static final int[][] recordMapping;
	public static final int[][] recordErrorTypes;
	// User note -> matched record note
	public static final int[][] userMapping;
	public static final int[][] userTimingResults;
	public Button allQuesDoneBtn;
	public MenuItem bySectionItem;
	public ImageView noteHeadImage7;
	public int attemptCount = 0;
    public static int recordingStarted;
    public static int deductCount;
    public static int endFlag0Count;
    public static int barIndex;
    public static int endFlag1Count;
    public static int waitCount;
    public static int barCount;
    public static int endGap;
    public static long checkEngineCount;
    public static RelativeLayout scoreLayout;
    public static ChordPlayer currentPlayer;
    public static final int[][] noteKeys;
    public static final String[] downloadStatus;
    public ImageView playingMusic;
    public Drawable backgroundDrawable;
    public ImageView allQuesDonePopupBg;
    public long startTimeMillis;
    public long journeyElapsed;
    public RelativeLayout mainLayout;
    public RelativeLayout deductLayout2;
    public TextView deductReasonText;
    public ImageView scoreImage;
    public TextView descriptionText;
    public TextView hintText;
    public ImageView currentMarking;
    public RelativeLayout timeLockLayout;
    public int correctCount;
    public TextView label1Text;
    public TextView messageText;
    public TextView deductText;
    public ImageView allQuesDoneContentImg;
    public AnalyticsTracker dataStore;
    public int journeyFinalScore = 0;
    public int firstWarningFlag = 0;

    /**
     * Static layout values shared by every instance. drawScore reads them, so they must hold final
     * values before it runs.
     */
    public static int pageTopMargin;
    public static int hasDoubleBarline;
    public static int staffTop;
    public static int lineSpacing;
    public static int panelWidth;
    public static int lineHeight;
    public static int baseX;
    public static int barlineOffset;
    public static int buttonTopMargin;
    public static int markOffsetY;
    public static int smallLeftShiftDp;
    public static int leftX;
    public static int buttonGapDp;
    public static int accidentalOffsetX;
    public static int baseOffset;
    public static int restOffsetY;
    /**
     * drawScore reads only row 0 of noteOnsets, noteKeys, noteCounts2 and markerOffsets. Onsets
     * count 100 units per beat, so a bar spans beatCount * 100.
     */
    public static final int[][] noteOnsets;
    public static final int[] barlineXs;
    public static final int[][] accidentalTable;
    public static final int[][] markerOffsets;
    /**
     * barDurations[barIndex] packs two digits. The tens digit picks rows in accidentalTable and
     * beamTable, and the units digit counts the beamTable pairs applied at each bar start.
     */
    public static final int[] barDurations;
    public static final int[][][] beamTable;
    public BottomNavigationView bottomNav;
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
    public ImageView noteImage17;
    public ImageView noteImage18;
    public ImageView clefImage;
    public ImageView noteImage19;
    /**
     * Each flag becomes 1 once the matching image is added to scoreLayout. drawScore never resets
     * them to 0.
     */
    public int hasNoteDrawn0;
    public int hasNoteDrawn1;
    public int hasNoteDrawn2;
    public int hasNoteDrawn3;
    public int hasNoteDrawn4;
    public int hasNoteDrawn5;
    public int hasNoteDrawn6;
    public int hasNoteDrawn7;
    public int hasNoteDrawn8;
    public int hasNoteDrawn9;
    public int hasNoteDrawn10;
    public int hasNoteDrawn11;
    public int hasNoteDrawn12;
    public int hasNoteDrawn13;
    public int hasNoteDrawn14;
    public int hasNoteDrawn15;
    public int hasNoteDrawn16;
    public ImageView beatImage;
    public int hasNoteDrawn17;
    public ImageView popupIcon;
    public int hasNoteDrawn18;
    public ImageView barlineImage;
    public int hasNoteDrawn19;
    public ImageView secondBarlineImage;
    public ImageView speedNoteImage;
    public String tempoLabel;
    public int hasBeatImage;
    public int hasTimeSigImage;
    public int hasBarline;
    public int hasSecondBarline;
    public int hasSpeedNote;
    public TextView tempoText;
    public static int ballY;
    public static int currentStep;
    public static int offsetX;
    public static int offsetY;
    public static final int[][] frequencyTable;
    public static final int[][] beatPositions;
    public static final int[] frequencySamples;
    public static final int[] durations;
    public Button questionControl;
    public ImageView staffImage;
    public ImageView questionMarking1;
    public TextView statusText;
    public ImageView questionMarking2;
    public ImageView questionMarking3;
    public ImageView coverImage;
    public static int resultPopupWidthDp;
    public static int resultLeftShiftDp;
    public static int resultTextHeightDp;
    public int dottedPosX;
    public ImageView noteImage;
    public ImageView okImage;
    public ImageView caretImage;
    public int dottedPosY;
    public int currentNote = 0;

    /**
     * The layout values are static, so every instance shares them. They must be set before
     * drawScore reads them.
     */
    public static int layoutDone;
    /**
     * Blank static finals are each assigned exactly once in a static initializer. The array
     * references never change, though their contents can.
     */
    public static final int[][] notePositions;
    public static final int[][] tieFlags;
    public static final int[][] tieCounts;
    public ImageView noteImage42;
    public int noteSlot0Shown;
    public int noteSlot1Shown;
    public int noteSlot2Shown;
    public int noteSlot3Shown;
    public int noteSlot4Shown;
    public int noteSlot5Shown;
    public int noteSlot6Shown;
    public int noteSlot7Shown;
    public int noteSlot8Shown;
    public int noteSlot9Shown;
    public int noteSlot10Shown;
    public int noteSlot11Shown;
    public int noteSlot12Shown;
    public int noteSlot13Shown;
    public int noteSlot14Shown;
    public int noteSlot15Shown;
    public int noteSlot16Shown;
    public int noteSlot17Shown;
    public int noteSlot18Shown;
    public int noteSlot19Shown;
    public int noteState;
    public ImageView noteImage02;
    public ImageView noteImage110;
    public ImageView speedImage;
    public ImageView noteImage22;
    public ImageView noteImage32;
    public ImageView noteImage52;
    public ImageView noteImage62;
    public ImageView noteImage72;
    public ImageView noteImage82;
    public int tempoShown;
    public ImageView noteImage92;
    public ImageView noteImage102;
    public AnalyticsTracker tracker;
    public TextView tempoText2;
    public ImageView noteImage112;
    public static int pendingAction;
    public static int selectedBeats;
    public static final int[] sectionScores = new int[500];
    public static int[] presetValues;

    public ImageView noteImage122, noteImage132, noteImage142, noteImage152, noteImage162, noteImage172, noteImage182, noteImage192;
    /**
     * Every flag is reset together with its view's removal, so a second pass never tries to remove
     * a view that has already gone.
     */
    public LottieAnimationView correctAnim;
    public MediaPlayer player;
    public MediaPlayer resultPlayer;

    public final ImageView[] starViewsSmall = new ImageView[5];
    public int oldScore = -1;
    public int stepCount = 0;

    public Button wrongAnsButton;
    public Button correctAnsButton;
    public Drawable wrongAnsIcon;
    public ImageView waveBg;
    public ImageView bkLogo;
    public Drawable iconDrawable;
    public RelativeLayout playMainMc;
    public ImageView tabBg;
    public TextView tabText;
    public Button backButtonInstructionPage;
    public ImageView backIconInstructionPage;
    public TableRow endButtonRow;
    public Button nextSectionBtn;
    public TextView sectionText;
    public ImageView tryAgainIcon;
    public RelativeLayout quesDetail;
    public TextView tryAgainBtnText;
    public ImageView quesDetailBg;
    public ImageButton nextButton;
    public TextView quesNoText;
    public Button sectionStartButton;
    public ImageView fullJourneyProgress;
    public RelativeLayout quesDetailSmall;
    public ImageView quesDetailBgSmall;
    public TextView internetPopupMsg01;
    public TextView quesNoTextSmall;
    public TextView sectionTopSmall;
    public Button backButton2;
    public ImageView backIcon;
    public RelativeLayout playLayout;
    public ImageView main2WaveBg;
    public ImageView timelockContentImg;
    public RelativeLayout mcCorrect;
    public Button timelockLaterBtn;
    public TextView clapQuesTitle;
    public Button timelockBuyBtn;
    public Button ans24Button;
    public RelativeLayout buyMoreLayout;
    public Button ans34Button;
    public ImageView buyMorePopupBg;
    public Button ans44Button;
    public TextView buyMoreMsg01;
    public Button ans68Button;
    public Button buyMoreCloseBtn;
    public TextView mcCorrectText;
    public RelativeLayout resultLayout;
    public RelativeLayout allDoneLayout;
    public TextView mcWrongText01;
    public TextView mcWrongText02;
    public TextView allQuesDoneMsg01;
    /**
     * Both star arrays are fixed at five entries, matching the five-iteration loops.
     */
    public final ImageView[] starViews = new ImageView[5];
    /**
     * The default of 110 equals the single-digit start of the big star row.
     */
    public int starYOffset = 110;
    public int currentIndex = 0;

    public static final String[] musicAudioNames;

    public static final String[] musicAnimationNames;

    public static final int[] beatOffsets;
    public RelativeLayout container;
    public ImageButton backButton;
    /**
     * Static, so questionNo and deductCount outlive this instance and carry over when nextQuestion
     * restarts ClapG45.
     */
    public static int questionNo;
    public AssetFileDescriptor descriptor;
    /**
     * Starts at 2250 ms but showResult2 overwrites it before using it.
     */
    public int delayMs=2250;
    public ImageView iconImage;
    public static int maxMissedNotes;
    public static int errorThreshold;
    public static int sheetHeight;
    public static int smallStarSizeDp;
    /**
     * Static, so it keeps pointing at the root view of the most recently created instance.
     */
    public static int barOffsetY;
    public static int barOffsetX;
    public static int ledgerSpacing;
    /**
     * These final arrays are fixed references, but onCreate writes their contents. Every instance
     * therefore sees the last values written.
     */
    public static final int[] noteToCompareList;
    public RelativeLayout wrongAnsDisplay;
    public MenuItem fullJourneyItem;
    public RelativeLayout correctAnsDisplay;
    public MenuItem recordItem;
    public MenuItem shopItem;
    public MenuItem profileItem;
    public Button cantHearAgainBtn;
    public RelativeLayout freeTab;
    public ImageView deductScoreStar;
    public ImageView sectionStartLogo;
    public ImageView timeLockPopupBg;
    public ImageView markerImage;
    public int playState;
    public ImageView buyMoreContentImg;
    /**
     * -1 means no earlier result was read. It stays -1 when neither isTutorialShown nor
     * isDebugMode is set.
     */
    public int lastNoteIndex = -1;

    /**
     * Static state is shared by every instance of this class and by the tasks that are given this
     * activity.
     */
    public static int scoreFadeStep;
    public static int scoreShown;

    /**
     * Result arrays are read at index 0 for the current piece. The marker arrays are indexed per
     * clap.
     */
    public static final int[] noteValues;
    public static final int[] perfectFlags;
    public static final int[] resultCategory;
    public static final int[] totalErrors;
    public ImageView leftBarline;
    public ImageView rightBarline;
    public ImageView leftBarline2;
    public ImageView leftBarline3;
    public ImageView rightBarline3;

    public int hasNoteDrawn = 0;

    /**
     * Hold the last clip's length and the gap that follows it, in milliseconds. Not every branch
     * updates them.
     */
    public int delayMillis = 0, delayMs2 = 0;
    public static int scoreSheetDrawn;
    public static int resultStage;
    public MenuItem firstMenuItem;
    public MenuItem secondMenuItem;
    public MenuItem thirdMenuItem;
    public MenuItem fourthMenuItem;
    public RelativeLayout headerLayout;
    public Button allDoneCloseButton;
    public RelativeLayout questionLayout;
    public ImageView scoreSheetImage;
    public ImageView staff1Line1;
    public ImageView staff1Line2;
    public ImageView staff1Line3;
    public ImageView staff1Line4;
    public ImageView staff1Line5;
    public ImageView staff2Line1;
    public ImageView staff2Line2;
    public ImageView staff2Line3;
    public ImageView staff2Line4;
    public ImageView staff2Line5;
    public ImageView closeIcon;
    public ImageView staff3Line1;
    public ImageView staff3Line2;
    public ImageView staff3Line3;
    public RelativeLayout popupLayout;
    public ImageView staff3Line4;
    public Button confirmButton;
    public ImageView staff3Line5;
    public ImageView headerImage;
    public int scoreValue;
    public ImageView sheetImage;
    public ImageView clapIcon;
    public int tapCount = 0;
    public boolean paused = false;

    /**
     * This is the horizontal distance of each barline from the staff centre, in the same units
     * that createImageView and setViewOffset take.
     */
    private final static int lOffset = 339;

    /*
     * Allocates the blank static final tables once per process. As in ClapG67, the analysis
     * tables are one row of 500 read at row 0, the result arrays hold slots 0 to 2, and
     * onCreate fills barDurations, beamTable and markerOffsets with their layout values.
     */
    static {
        Class<?> intClass = int.class;
        noteCounts = new int[1];
        noteCounts2 = new int[3];
        songFrequency = new int[3];
        segmentCounts = new int[3];
        speedErrors = new int[3];
        missedSegmentCount = new int[3];
        individualMissedCount = new int[3];
        lateTimingErrors = new int[3];
        analysisMode = new int[3];
        markerFlags = new int[3];
        frequencies = new int[3];
        markerStates = new int[3];
        noteIndices = new int[3];
        markerVisible = new int[3];
        mappedScore = new int[3];
        scaleAdjust = new int[3];
        baseSample = new int[3];
        beatOffsets = new int[3];
        actualSpeed = new int[3];
        startSpeed = new int[3];
        endSpeed = new int[3];
        barEndIndex = new int[3];
        endExtraCount = new int[3];
        startMissedCount = new int[3];
        endMissedCount = new int[3];
        earlyTimingErrors = new int[3];
        extraNoteCount = new int[3];
        barlineXs = new int[3];
        frequencySamples = new int[3];
        durations = new int[3];
        noteToCompareList = new int[3];
        noteValues = new int[3];
        perfectFlags = new int[3];
        resultCategory = new int[3];
        totalErrors = new int[3];
        missedNoteCounts = (int[][]) Array.newInstance(intClass, 1, 500);
        noteOffsets = (int[][]) Array.newInstance(intClass, 1, 500);
        noteMatches = (int[][]) Array.newInstance(intClass, 1, 500);
        notePositions = (int[][]) Array.newInstance(intClass, 1, 500);
        noteOnsets = (int[][]) Array.newInstance(intClass, 1, 500);
        missedRecordIndexes = (int[][]) Array.newInstance(intClass, 1, 500);
        slightErrorSigns = (int[][]) Array.newInstance(intClass, 1, 500);
        slightErrorIntervals = (int[][]) Array.newInstance(intClass, 1, 500);
        slightErrorStartNotes = (int[][]) Array.newInstance(intClass, 1, 500);
        seriousErrorUserIndexes = (int[][]) Array.newInstance(intClass, 1, 500);
        seriousErrorSigns = (int[][]) Array.newInstance(intClass, 1, 500);
        seriousErrorIntervals = (int[][]) Array.newInstance(intClass, 1, 500);
        seriousErrorStartNotes = (int[][]) Array.newInstance(intClass, 1, 500);
        extraNoteIndexes = (int[][]) Array.newInstance(intClass, 1, 500);
        extraNoteLengths = (int[][]) Array.newInstance(intClass, 1, 500);
        recordMapping = (int[][]) Array.newInstance(intClass, 1, 500);
        recordErrorTypes = (int[][]) Array.newInstance(intClass, 1, 500);
        userMapping = (int[][]) Array.newInstance(intClass, 1, 500);
        userTimingResults = (int[][]) Array.newInstance(intClass, 1, 500);
        noteKeys = (int[][]) Array.newInstance(intClass, 1, 500);
        frequencyTable = (int[][]) Array.newInstance(intClass, 1, 500);
        beatPositions = (int[][]) Array.newInstance(intClass, 1, 500);
        tieFlags = (int[][]) Array.newInstance(intClass, 1, 500);
        tieCounts = (int[][]) Array.newInstance(intClass, 1, 500);
        // Layout tables of the same shapes as ClapG67's: 25 bar codes, 2 by 68 offsets,
        // 2 by 6 accidentals and 2 by 6 by 2 beams.
        barDurations = new int[25];
        markerOffsets = (int[][]) Array.newInstance(intClass, 2, 68);
        accidentalTable = (int[][]) Array.newInstance(intClass, 2, 6);
        beamTable = (int[][][]) Array.newInstance(intClass, 2, 6, 2);
        // Slots filled by the question download, four per row; all start null.
        downloadStatus = new String[400];
        // The voice clips are the ones ClapG67 plays, read by the same indexes (0, 28, 29).
        introAudioFiles = ClapG67.questionTrackNames;
        // Index i holds the rhythm of question i + 1: "ABRSM4D" + (i + 1) + ".mp3" for grade 4
        // and "ABRSM5D" + (i + 1) + ".mp3" for grade 5, 48 of each.
        musicAnimationNames = new String[48];
        musicAudioNames = new String[48];
        for (int i = 0; i < 48; i++) {
            musicAnimationNames[i] = "ABRSM4D" + (i + 1) + ".mp3";
            musicAudioNames[i] = "ABRSM5D" + (i + 1) + ".mp3";
        }
    }

    /* Decides, after the recording ends, whether the clapping can be analysed or has to be repeated */
    public static void handleRecordingEnd(ClapG45 activity) {
        PrintStream out = System.out;
        out.println("!!! Recorded 01. End of Recording. ");
        activity.audioRecorder.finishRecording();
        activity.recordingState = 0;
        activity.musicAnimation.cancelAnimation();
        int expired = recordingExpired;
        Handler handler = activity.handler;
        Runnable runnable;
        long delay;
        // Analysis goes ahead only when the recording did not expire and the volume was accepted.
        // Either failure leads to the repeat screen instead.
        if (expired != 1 && volumeOk != 0) {
            out.println("!!! Clapping is started within 5 secs and volume is ok. Go ahead");
            runnable = new StageRunnable(activity, 0);
            delay = 1000L;
        } else {
            // Either insufficient play time or insufficient volume
            out.println(expired == 1 ? "!!! Clapping is not started within 5 secs, expired"
                    : "!!! Clapping is started within 5 secs but volume too low, expired");
            // A rejected recording scores no stars.
            answerStars = 0;
            activity.clapLayout.setVisibility(View.GONE);
            activity.repeatButton.setVisibility(View.GONE);
            activity.clapLayout2.setVisibility(View.VISIBLE);
            activity.deductLayout.setVisibility(View.VISIBLE);
            out.println("!!! ** Voice ** You have clapped in too low volume. How about try again?");
            if (ExamConstants.resultPrefix.equals("1")) {
                if (!ExamConstants.isTutorialShown) {
                    if (ExamConstants.isDebugMode) {
                        if (activity.deductShown) {
                            activity.notClapText02.setVisibility(View.INVISIBLE);
                            activity.cantHearAgainBtn.setVisibility(View.GONE);
                            activity.cantHearResultBtn.setVisibility(View.GONE);
                            activity.playAudio("partB5QuestionRepeat1.mp3");
                            // The repeat prompt waits for the clip to finish plus 500 ms. For
                            // example, a 2400 ms clip gives a delay of 2900 ms.
                            activity.delayMillis = activity.mediaPlayer.getDuration() + 500;
                        } else {
                            activity.notClapText02.setVisibility(View.VISIBLE);
                            activity.playAudio("partB5QuestionRepeat.mp3");
                            activity.delayMillis = 0;
                        }
                    }
                } else {
                    activity.playAudio("partB5QuestionRepeat.mp3");
                    activity.delayMillis = 0;
                }
            } else {
                // No prompt is played in this mode, so a fixed 3 s pause stands in for the clip.
                activity.delayMillis = 3000;
            }
            runnable = new ClapActionTask(activity, 28);
            delay = activity.delayMillis;
        }
        handler.postDelayed(runnable, delay);
    }

    public static void playClappingIntro(ClapG45 activity) {
        activity.playAudio("partAAnswer00e.mp3");
        activity.delayMillis = activity.mediaPlayer.getDuration();
        activity.delayMs2 = 200;
        System.out.println("!!! ** Voice **: About the clapping");
        Handler handler = activity.handler;
        // With more than one clap, task 12 is posted with no delay, so it runs on the next pass
        // of the looper, before task 8. analysisState is cleared first, so task 12 never sees a
        // stale value.
        if (clapSegmentCount > 1) {
            handler.postDelayed(new StageRunnable(activity, 8), activity.delayMillis + activity.delayMs2);
            analysisState = 0;
            handler.postDelayed(new StageRunnable(activity, 12), 0L);
        } else {
            // The single-play path records mode 2 before task 9 runs.
            analysisMode[0] = 2;
            handler.postDelayed(new StageRunnable(activity, 9), activity.delayMillis + activity.delayMs2);
        }
    }

    public static void proceedToFeedback(ClapG45 activity) {
        Handler handler = activity.handler;
        // The check is repeated through the handler every 200 ms rather than blocking the UI
        // thread.
        if (analysisState == 1) {
            handler.postDelayed(new StageRunnable(activity, 10), 200L);
        } else {
            handler.postDelayed(new StageRunnable(activity, 11), 200L);
            System.out.println("!!! Waiting for core analysis to complete");
        }
    }

    public static void announceMissedNotes(ClapG45 activity) {
        activity.removeStarOverlays();
        int missed = individualMissedCount[0];
        if (missedSegmentCount[0] > 0) {
            // Segments are counted from index 1, so missedNoteCounts[0][0] never adds to the
            // total. For example, individualMissedCount[0] = 1 and missedSegmentCount[0] = 2 with
            // counts {x, 2, 3} gives 1 + 2 + 3 = 6 missed notes. The row must hold at least
            // missedSegmentCount[0] + 1 entries.
            for (int segment = 1; segment < missedSegmentCount[0] + 1; segment++) {
                missed += missedNoteCounts[0][segment];
            }
        }
        if (missed == 0) {
            System.out.println("!!! No Missed note. Nothing to say. Go to check timing accuracy directly");
            activity.announceTimingAccuracy();
        } else {
            String audio;
            // Any count above one picks the plural clip and exactly one picks the singular clip.
            if (missed > 1) {
                System.out.println("!!! ** Voice ** I cannot hear these notes.");
                audio = "partBAnswer041.mp3";
            } else {
                System.out.println("!!! ** Voice ** I cannot hear this note.");
                audio = "partBAnswer042.mp3";
            }
            activity.playAudio(audio);
            // The duration is read after playAudio, so the delay follows the clip just started.
            int duration = activity.mediaPlayer.getDuration();
            int marker = 0;
            for (int note = 0; note < noteCounts[0]; note++) {
                // Mark each missed note, up to the number of available markers
                if (noteMatches[0][note] == -1 && marker < maxMissedNotes) {
                    AudioPlayer.printNote("!!! Hello Song 0 Missed Note at ", note, " Drawing", System.out);
                    markerFlags[marker] = 1;
                    frequencies[marker] = songFrequency[0];
                    markerStates[marker] = 0;
                    noteIndices[marker] = note;
                    markerVisible[marker] = 1;
                    if (marker == 0) {
                        activity.showFirstMarking();
                    } else if (marker == 1) {
                        activity.showSecondMarking();
                    } else if (marker == 2) {
                        activity.showThirdMarking();
                    }
                    marker++;
                }
            }
            // The next stage starts 200 ms after the voice clip's length.
            activity.handler.postDelayed(new ClapResultTask(activity, 6), duration + 200);
        }
    }

    public static void reportSpeedError(ClapG45 activity) {
        activity.removeStarOverlays();
        if (speedErrors[0] == 0) {
            System.out.println("!!! No speed error. No need to say. Go to conclusion Directly");
            activity.announceOverall();
        } else {
            PrintStream out = System.out;
            out.println("!!! Speed Error found. Go to check what error.");
            activity.removeStarOverlays();
            Handler handler = activity.handler;
            // The tempo animation is started only for codes other than plus or minus 2 and plus or
            // minus 5. These codes also leave animStep and fastTempoFlag unchanged.
            if (Math.abs(speedErrors[0]) != 2 && Math.abs(speedErrors[0]) != 5) {
                animStep = 0;
                fastTempoFlag = 1;
                activity.overlayFlag = 1;
                handler.postDelayed(new ClapFeedbackTask2(activity, 20), 1000L);
            }
            int error = speedErrors[0];
            int duration;
            Runnable runnable;
            // Positive codes mean faster and negative codes mean slower. Plus or minus 1, or
            // anything beyond plus or minus 5, is treated as a uniform tempo error. Codes 2 to 5
            // describe how the speed changes between the start and the end. Zero has already been
            // handled above.
            if (error == 1 || error > 5) {
                out.println("!!! ** Voice ** Mm.. you have clapped faster than required.");
                activity.playAudio("partB5Answer02l1.mp3");
                duration = activity.mediaPlayer.getDuration();
                runnable = new ClapFeedbackTask2(activity, 21);
            } else if (error == -1 || error < -5) {
                out.println("!!! ** Voice ** Mm.. you have clapped lower than required.");
                activity.playAudio("partB5Answer02l2.mp3");
                duration = activity.mediaPlayer.getDuration();
                runnable = new ClapFeedbackTask2(activity, 22);
            } else if (error == 2) {
                out.println("!!! ** Voice ** Mm.. while your starting speed is correct, you have clapped too fast at the ending part");
                activity.playAudio("partB5Answer02l3.mp3");
                duration = activity.mediaPlayer.getDuration();
                runnable = new ClapFeedbackTask2(activity, 24);
            } else if (error == -2) {
                out.println("!!! ** Voice ** Mm.. while your starting speed is correct, you have clapped too slow at the ending part");
                activity.playAudio("partB5Answer02l4.mp3");
                duration = activity.mediaPlayer.getDuration();
                runnable = new ClapFeedbackTask2(activity, 25);
            } else if (error == 3) {
                out.println("!!! ** Voice ** Mm.. while your starting speed is correct, you tends to clap faster towards the end");
                activity.playAudio("partB5Answer02l5.mp3");
                duration = activity.mediaPlayer.getDuration();
                runnable = new ClapFeedbackTask2(activity, 26);
            } else if (error == -3) {
                out.println("!!! ** Voice ** Mm.. while your starting speed is correct, you tends to clap slower towards the end");
                activity.playAudio("partB5Answer02l6.mp3");
                duration = activity.mediaPlayer.getDuration();
                runnable = new ClapFeedbackTask2(activity, 27);
            } else if (error == 4) {
                out.println("!!! ** Voice ** Mm.. The starting speed is too fast and the clapping speed at the end is too slow.");
                activity.playAudio("partB5Answer02l7.mp3");
                duration = activity.mediaPlayer.getDuration();
                runnable = new ClapFeedbackTask2(activity, 28);
            } else if (error == -4) {
                out.println("!!! ** Voice ** Mm.. The starting speed is too slow and the clapping speed at the end is too fast.");
                activity.playAudio("partB5Answer02l8.mp3");
                duration = activity.mediaPlayer.getDuration();
                runnable = new ClapFeedbackTask2(activity, 29);
            } else if (error == 5) {
                out.println("!!! ** Voice ** Mm.. The speed of clapping in the whole piece is correct. But you tends to clap faster at the end.");
                activity.playAudio("partB5Answer02l9.mp3");
                duration = activity.mediaPlayer.getDuration();
                runnable = new ClapResultTask(activity, 0);
            } else if (error == -5) {
                out.println("!!! ** Voice ** Mm.. The speed of clapping in the whole piece is correct. But you tends to clap slower at the end.");
                activity.playAudio("partB5Answer02l10.mp3");
                duration = activity.mediaPlayer.getDuration();
                runnable = new ClapResultTask(activity, 1);
            } else {
                return;
            }
            handler.postDelayed(runnable, duration + 200);
        }
    }

    public static void announceTempoWarning(ClapG45 activity) {
        activity.removeCurrentMarking();
        Handler handler = activity.handler;
        int duration;
        ClapResultTask task;
        // Plus or minus 5 means the overall speed was right, so only a short caution is played and
        // no speed overlay is shown.
        if (Math.abs(speedErrors[0]) != 5) {
            animStep = 1;
            fastTempoFlag = 0;
            activity.overlayFlag = 1;
            handler.postDelayed(new ClapResultTask(activity, 2), 1000L);
            System.out.println("!!! ** Voice ** Please be reminded to use the speed of the original music to clap the whole piece");
            activity.playAudio("partB5Answer02m1.mp3");
            duration = activity.mediaPlayer.getDuration();
            task = new ClapResultTask(activity, 3);
        } else {
            System.out.println("!!! ** Voice ** Please be careful");
            activity.playAudio("partB5Answer02m2.mp3");
            duration = activity.mediaPlayer.getDuration();
            task = new ClapResultTask(activity, 5);
        }
        handler.postDelayed(task, duration + 200);
    }

    public static void announceMinorProblems(ClapG45 activity) {
        Handler handler = activity.handler;
        int duration;
        ClapResultTask task;
        if (lateTimingErrors[0] > 1) {
            System.out.println("!!! ** Voice ** There are minor problems with these clappings");
            int markers = lateTimingErrors[0];
            // The number of markers is capped at maxMissedNotes so the marker arrays are not overrun.
            if (markers > maxMissedNotes) {
                markers = maxMissedNotes;
            }
            for (int marker = 0; marker < markers; marker++) {
                markerFlags[marker] = 1;
                frequencies[marker] = songFrequency[0];
                // State 1 is used for minor timing issues, while missed notes are drawn with state
                // 0.
                markerStates[marker] = 1;
                // Offsets are read from index 1 upward, so noteOffsets[0][0] is skipped. For
                // example, with three markers the notes at noteOffsets[0][1], [2] and [3] are
                // marked.
                noteIndices[marker] = noteOffsets[0][marker + 1];
                markerVisible[marker] = 1;
                if (marker == 0) {
                    activity.showFirstMarking();
                } else if (marker == 1) {
                    activity.showSecondMarking();
                } else if (marker == 2) {
                    activity.showThirdMarking();
                }
            }
            activity.playAudio("partB5Answer05f1.mp3");
            duration = activity.mediaPlayer.getDuration();
            task = new ClapResultTask(activity, 19);
        } else {
            System.out.println("!!! ** Voice ** There is a minor problem with this clapping");
            markerFlags[0] = 1;
            frequencies[0] = songFrequency[0];
            markerStates[0] = 1;
            noteIndices[0] = noteOffsets[0][1];
            markerVisible[0] = 1;
            activity.showFirstMarking();
            activity.playAudio("partB5Answer05f2.mp3");
            duration = activity.mediaPlayer.getDuration();
            task = new ClapResultTask(activity, 20);
        }
        handler.postDelayed(task, duration + 200);
    }

    public static void announceMinorTimingIssue(ClapG45 activity) {
        activity.removeStarOverlays();
        // The "on the other hand" link is spoken only when minor issues follow. Otherwise the flow
        // skips straight to the next check.
        if (lateTimingErrors[0] > 0) {
            System.out.println("!!! ** Voice ** On the other hand");
            activity.playAudio("partBAnswer05e.mp3");
            int duration = activity.delayMillis = activity.mediaPlayer.getDuration();
            activity.delayMs2 = 200;
            activity.handler.postDelayed(new ClapResultTask(activity, 18), duration + 200);
        } else {
            System.out.println("!!! Only have serious timing accuracy issue. No minor issue. So no need to have conjunction and go to next checking directly (B)");
            activity.announceExtraNotes();
        }
    }

    public static void announceCarefulWarning(ClapG45 activity) {
        System.out.println("!!! ** Voice ** Please be careful about this as it will degrade your performance");
        activity.playAudio("partBAnswer06e.mp3");
        int duration = activity.delayMillis = activity.mediaPlayer.getDuration();
        activity.delayMs2 = 200;
        activity.handler.postDelayed(new ClapResultTask(activity, 24), duration + 200);
    }

    public static void remindOriginalSpeedWithOverlay(ClapG45 activity) {
        activity.removeCurrentMarking();
        Handler handler = activity.handler;
        int duration;
        ClapG45Task task;
        // This follows the same rule as announceTempoWarning, but the overlay is shown at once
        // instead of after 1 s, and ClapG45Task continues the flow.
        if (Math.abs(speedErrors[0]) != 5) {
            animStep = 1;
            fastTempoFlag = 0;
            activity.overlayFlag = 1;
            activity.advanceAnimation();
            System.out.println("!!! ** Voice ** Please be reminded to use the speed of the original music to clap the whole piece");
            activity.playAudio("partB5Answer02m1.mp3");
            duration = activity.mediaPlayer.getDuration();
            task = new ClapG45Task(activity, 11);
        } else {
            System.out.println("!!! ** Voice ** Please be careful");
            activity.playAudio("partB5Answer02m2.mp3");
            duration = activity.mediaPlayer.getDuration();
            task = new ClapG45Task(activity, 12);
        }
        handler.postDelayed(task, duration + 200);
    }

    /* Shows the remaining lock time as hh:mm:ss and refreshes it every second */
    public static void updateWaitTimer(ClapG45 activity) {
        PrintStream out = System.out;
        DebugLog.printValue(new StringBuilder("!!! waitTimeLockHandler: "), ExamConstants.pageStart, out);
        int totalSeconds = ExamConstants.pageStart;
        // For example, a waitTimeLock of 3725 gives hours 1 and seconds 5, shown as "01:mm:05".
        // Values below 10 get a leading "0", and hours above 99 display as "99", so the text
        // always has two digits per part.
        int hours = totalSeconds / 3600;
        int minutes = DebugLog.remainderDiv(hours, 3600, totalSeconds, 60);
        int seconds = totalSeconds % 60;
        // Minutes above 59 are capped at "59" as well.
        String text = (hours > 99 ? "99" : hours >= 10 ? AssetLoader.concatIntString(hours, "") : DebugLog.prefixInt("0", hours)) + ":"
                + (minutes > 59 ? "59" : minutes >= 10 ? AssetLoader.concatIntString(minutes, "") : DebugLog.prefixInt("0", minutes)) + ":"
                + (seconds <= 59 ? seconds >= 10 ? AssetLoader.concatIntString(seconds, "") : DebugLog.prefixInt("0", seconds) : "59");
        ((TextView) activity.findViewById(R.id.timelock_msg02)).setText(text);
        activity.handler.postDelayed(new ClapFeedbackTask2(activity, 12), 1000L);
    }

    /**
     * Runs when the time lock's countdown is over, as ClapG67.checkTimeLock does: shows the lock
     * again while it still holds for the grade; otherwise, without a bought book, restarts the
     * screen once past the third question, and goes on with the lesson.
     */
    public static void restartOrShowPurchase(ClapG45 activity) {
        if (ExamConstants.isInitialized
                && System.currentTimeMillis() < ExamConstants.loopStartTimes[ExamConstants.gradeLevel - 1]) {
            activity.checkTimeLock();
        } else {
            if (ExamConstants.isStarted) {
                System.out.print("!!! perm buy book");
            } else if (ExamConstants.maxScore > 3) {
                ExamConstants.maxScore = 1;
                activity.startActivity(new Intent(activity, ClapG45.class));
                activity.overridePendingTransition(0, 0);
                activity.finish();
                return;
            }
            activity.loadQuestion();
        }
    }

    /** Switches from the clapping panel to the question and plays the beats-per-bar question. */
    public static void showPart234Question(ClapG45 activity) {
        activity.clapLayout.setVisibility(View.GONE);
        activity.playMainMc.setVisibility(View.VISIBLE);
        activity.clapQuesTitle.setText(activity.getString(R.string.clap_q1));
        // Grades 4 and 5 answer 2, 3 or 4 beats (layoutContent hides 6/8 up to grade 6); index 30
        // is "partAQuestion012.mp3" and 31 the clip that also asks for 6/8.
        if (ExamConstants.gradeLevel <= 6) {
            System.out.println("!!! Play 2,3,4 question");
            activity.playAudio(introAudioFiles[30]);
        } else {
            System.out.println("!!! Play 2,3,4, 68 question");
            activity.playAudio(introAudioFiles[31]);
        }
        activity.repeatButton.setVisibility(View.VISIBLE);
    }

    public final void playIntroduction() {
        Handler handler = this.handler;
        handler.postDelayed(new ClapFeedbackTask2(this, 23), 200L);
        // Each introduction resets the attempt counter and the intro flag before anything else is
        // scheduled.
        attemptCount = 0;
        introDone = false;
        PrintStream out = System.out;
        out.println("-----------------------");
        out.println("!!! Play Introduction Grade ");
        out.println("!!! partDPlayIntro1");
        delayMs2 = 500;
        // Once the tutorial has been shown, the first entry of introAudioFiles is played instead
        // of the default question clip.
        playAudio(ExamConstants.isTutorialShown ? introAudioFiles[0] : "partB1Question1.mp3");
        int duration = delayMillis = mediaPlayer.getDuration();
        // The next stage waits for the clip plus 500 ms, which is set in delayMs2 above.
        handler.postDelayed(new ClapResultTask(this, 4), duration + delayMs2);
    }

    public final void startClapping() {
        // From the fifth attempt on, the music animation is reloaded from its JSON file and made
        // visible again.
        if (attemptCount > 3) {
            musicAnimation.clearAnimation();
            musicAnimation.setAnimation("json_animation/playMusic.json");
            musicAnimation.setVisibility(View.VISIBLE);
            musicAnimation.playAnimation();
        } else {
            musicAnimation.resumeAnimation();
        }
        instruction.setText(getString(R.string.clap_music_first_time));
        currentPartData.saveSamples();
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        float currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        PrintStream out = System.out;
        out.println("!!! Current volume = " + currentVolume + " Max volume = " + maxVolume);
        SequenceUtil.printRatio(currentVolume, maxVolume, 0.05F, new StringBuilder("!!! Final Volume = "), out);
        // If playAudioLogged succeeds, playback is paused at once. It is then resumed only after
        // looping has been switched off.
        if (audioRecorder.playAudioLogged(this, WaveAnalyzer.getPlayWavePath())) {
            audioRecorder.pausePlayer();
        }
        ClapDetector recorder = audioRecorder;
        recorder.looping = false; // the music must not repeat while clapping
        recorder.resumePlayer();
        // Clapping ends after the part's full length. For example, a 12000 ms part posts step 21
        // at 12000 ms.
        int duration = delayMillis = currentPartData.getDurationMillis();
        handler.postDelayed(new ClapG45Task(this, 21), duration);
    }

	/**
	 * Aligns the user's claps with the record notes, picks overall, start and end tempos, grades
	 * each matched clap and fills slot [0] of the static result arrays, logging each stage.
	 */
	public final void analyzeTiming() {

		int[] tempRecord = new int[500];
		int[] tempUser = new int[500];

		int[] tempFlag = new int[500];

		// Each pair (tx, ty) is a step that advances tx record notes and ty user notes, so one
		// step skips up to three notes on one side. The same pairs minus one give the seven start
		// cells: (0,0), (1,0), (0,1), (2,0), (0,2), (3,0), (0,3).
		int[] tx = new int[] { 1, 2, 1, 3, 1, 4, 1 };
		int[] ty = new int[] { 1, 1, 2, 1, 3, 1, 4 };

		// Scoring of each matrix point
		int[][] tempMatrix_Value = new int[500][500];
		// Parent of each matrix point if exist
		int[][] tempMatrix_Parent_Y = new int[500][500];
		// Parent of each matrix point if exist
		int[][] tempMatrix_Parent_X = new int[500][500];
		int[][] tempMatrix_Cleared = new int[500][500];
		// Count the size of the subpath
		int[][] tempMatrix_Count = new int[500][500];
		// Final result of selected path point
		int[] currentSolution_Y = new int[500];
		int[] currentSolution_X = new int[500];
		// Best path found so far, from its end back to its start
		int[] bestPath_Y = new int[500];
		int[] bestPath_X = new int[500];

		int penalty_Min = 0;
		int sCount = 0, p = 0, q = 0, s1 = 0, s2 = 0;

		int tempMinimum;
		int currentTempo = 0;
		int[] tempHighestCheck = new int[3];
		int[] timeGap = new int[500];
		int[] absoluteLimit = new int[2];

		System.out.println("!!! ------------Begin----------------");

		for (int i = 0; i < noteCounts2[0]; i++) {
			// Onsets are in hundredths of a beat and are converted to samples at baseTempo. Onset
			// 200 at 120 gives 2 × 0.5 s × 44100 = 44100.
			tempRecord[i] = (int) (((double) noteOnsets[0][i] / 100.0)
					* 44100.0 * (60.0 / baseTempo));
		}
		// Overwrites the user note count with clapSegmentCount. Both counts must stay within 500,
		// the size of every buffer and matrix here.
		noteCounts[0] = clapSegmentCount;
		for (int i = 0; i < noteCounts[0]; i++) {
			tempUser[i] = userTimes[i];
			tempFlag[i] = userFlags[i];
		}

		System.out.println("!!! Song User Singing " + 0);
		System.out.println("!!! Total Noumber of Note: " + noteCounts[0]);
		for (int j = 0; j < noteCounts[0]; j++) {
			System.out.println("!!! tempUserSinging_Time[" + j + "]="
					+ ((double) tempUser[j] / 44100.0) + "s," + tempUser[j]);
		}
		System.out.println("!!!  ");
		System.out.println("!!! Total Noumber of Note: " + noteCounts2[0]);
		for (int j = 0; j < noteCounts2[0]; j++) {
			System.out.println("!!! tempRecordSinging_Time[" + j + "]="
					+ ((double) tempRecord[j] / 44100.0) + "s, "
					+ tempRecord[j]);
		}

		// Path finding operation
		tempMinimum = 999999999;
		for (int m = 0; m < tx.length; m++) {

			// Start penalty for this start cell: each record note skipped costs missedNotePenalty.
			// It is added only when ends are compared, since the start cell itself costs 0.
			int penalty = (tx[m] - 1) * missedNotePenalty;

			for (int s = 1; s < ty[m]; s++) {
				if (tempFlag[s - 1] == 0)
					penalty += extraPenalty;
			}
			if (tempFlag[ty[m] - 1] == 1)
				penalty += fullJourneyThresholdD;

			// The matrices are reset for each start cell, so a path never mixes results from two
			// starts.
			for (int i = 0; i < noteCounts2[0]; i++) {
				for (int j = 0; j < noteCounts[0]; j++) {
					tempMatrix_Value[i][j] = 99999999;
					tempMatrix_Parent_Y[i][j] = -1;
					tempMatrix_Parent_X[i][j] = -1;
					tempMatrix_Count[i][j] = 0;
					tempMatrix_Cleared[i][j] = 0;
				}
			}

			tempMatrix_Value[Math.max(0, tx[m]-1)][Math.max(0, ty[m]-1)] = 0;
			tempMatrix_Count[Math.max(0, tx[m]-1)][Math.max(0, ty[m]-1)] = 0;

			int finished = 0;
			// Dijkstra-style search over (record note, user note) cells: each round expands the
			// cheapest unexpanded cell and relaxes its seven step shapes. Unreached cells keep
			// 99999999, and localMinimum starts just above that, so the loop ends once only
			// unreached cells remain unexpanded.
			while (finished == 0) {
				int localMinimum = 100000000;

				// Pick the cheapest node that has not been expanded yet
				for (sCount = 0; sCount < Math.max(0, noteCounts2[0] - 1); sCount++) {
					// The last row and column are left out of the scan because no step from them
					// stays inside both sequences.
					for (int j = 0; j < noteCounts[0] - 1; j++) {
						if (tempMatrix_Value[sCount][j] < localMinimum) {
							if (tempMatrix_Cleared[sCount][j] == 0) {
								localMinimum = tempMatrix_Value[sCount][j];
								p = sCount;
								q = j;
							}
						}
					}
				}

				if (localMinimum >= 99999999) {
					finished = 1;
				} else {
					tempMatrix_Cleared[p][q] = 1;
					for (int i = 0; i < tx.length; i++) {
						// Keeps the target inside both sequences, so every index in the interval
						// math below stays in range.
						if (p + tx[i] < noteCounts2[0] && q + ty[i] < noteCounts[0]) {
							int dev1, dev2;
							// Both indices above zero means the cell was reached by a step, so its
							// parents are set; every start cell lies on row 0 or column 0. The
							// ratio is in thousandths: a previous user gap of 22050 followed by a
							// gap of 44100 gives 2000.
							if (p > 0 && q > 0) {
								// Interval ratio against the previous interval on the path
								dev1 = (int) ((tempUser[q + ty[i]] - tempUser[q]) * 1.0 * 1000.0
										/ ((tempUser[q] - tempUser[tempMatrix_Parent_X[p][q]]) * 1.0));
								dev2 = (int) ((tempRecord[p + tx[i]] - tempRecord[p]) * 1.0 * 1000.0
										/ ((tempRecord[p] - tempRecord[tempMatrix_Parent_Y[p][q]]) * 1.0));
							} else {
								// A cell on row 0 or column 0 has no previous interval, so the raw
								// gaps, in units of 100 samples, are compared instead.
								dev2 = ((tempRecord[p + tx[i]] - tempRecord[p]) / 100);
								dev1 = ((tempUser[q + ty[i]] - tempUser[q]) / 100);
							}
							// Example: a user ratio of 2000 against a record ratio of 1900 gives
							// 1000.
							int disper = Math.abs(dev2 - dev1) * 10;
							// Each record note jumped over by the step counts as missed.
							int penalty_Previous = (tx[i] - 1) * missedNotePenalty + disper;

							// Penalty for skipping user singing unmatched Note
							for (int z = 1; z < ty[i]; z++) {
								// Skipped user notes with flag 0 cost extraPenalty each, while
								// landing on a flagged note adds endPenalty. Together these make
								// flagged notes cheap to drop and costly to match.
								if (tempFlag[q + z] == 0)
									penalty_Previous += extraPenalty;
							}

							// Fixed Penalty guide the matching
							if (tempFlag[q + ty[i]] == 1)
								penalty_Previous += endPenalty;

							// Strict comparison keeps the first parent found on ties.
							if (tempMatrix_Value[p][q] + penalty_Previous < tempMatrix_Value[p
							                                                                 + tx[i]][q + ty[i]]) {
								tempMatrix_Value[p + tx[i]][q + ty[i]] = tempMatrix_Value[p][q]
										+ penalty_Previous;
								tempMatrix_Parent_Y[p + tx[i]][q + ty[i]] = p;
								tempMatrix_Parent_X[p + tx[i]][q + ty[i]] = q;
								tempMatrix_Count[p + tx[i]][q + ty[i]] = tempMatrix_Count[p][q] + 1;
							}
						}
					}
				}
			}

			// Paths ending at the last user note
			for (sCount = 0; sCount < noteCounts2[0]; sCount++) {
				// Ends on the last user note: record notes after sCount are unmatched and cost
				// missedNotePenalty each. For example, 10 record notes with the path ending at row
				// 7 add 2 × missedNotePenalty.
				int userEnd = noteCounts[0] - 1;
				int tempTailPenalty = (Math.max(0, noteCounts2[0] - 1) - sCount)
						* missedNotePenalty;
				// Onsets and positions at both ends of the path, read but not used further
				int endOnset = noteOnsets[0][sCount];
				int startOnset = noteOnsets[0][Math.max(0, tx[m] - 1)];
				int endPosition = notePositions[0][userEnd];
				int startPosition = notePositions[0][Math.max(0, ty[m] - 1)];
				System.out.println("!!! Start("
						+ (tx[m] - 1)
						+ ", "
						+ (ty[m] - 1)
						+ ") End("
						+ sCount
						+ ", "
						+ (noteCounts[0] - 1)
						+ ") B.Penalty=" + penalty + " E.Penalty="
						+ tempTailPenalty + " S.Penalty=" + 0
						+ " Path Score=" + tempMatrix_Value[sCount][Math.max(noteCounts[0] - 1, 0)]
						+ ", Total Score=" + (tempMatrix_Value[sCount][Math.max(noteCounts[0] - 1, 0)] + penalty + tempTailPenalty)
						+ ", PreviousN=" + tempMatrix_Count[sCount][Math.max(noteCounts[0] - 1, 0)]);

				// Strict less-than keeps the earliest start and end among equal totals. An
				// unreached end still holds 99999999, which is below the initial 999999999, so
				// with both counts positive some end is always chosen, possibly with a one-node
				// path.
				if (tempMatrix_Value[sCount][Math.max(noteCounts[0] - 1, 0)]
						+ penalty + tempTailPenalty < tempMinimum) {
					tempMinimum = tempMatrix_Value[sCount][Math.max(noteCounts[0] - 1, 0)]
							+ penalty + tempTailPenalty;
					// penalty_Min holds the chosen path's node count, which is its steps plus one.
					penalty_Min = tempMatrix_Count[sCount][Math.max(noteCounts[0] - 1, 0)] + 1;
					// Record Singing
					s1 = sCount;
					// User Singing
					s2 = userEnd;
					// Walks the parents back from the end, so bestPath holds the path end-first.
					for (int z = 0; z < (tempMatrix_Count[sCount][Math.max(noteCounts[0] - 1, 0)])
							+ 1; z++) {
						bestPath_Y[z] = s1;
						bestPath_X[z] = s2;
						int tempY = tempMatrix_Parent_Y[s1][s2];
						int tempX = tempMatrix_Parent_X[s1][s2];
						s1 = tempY;
						s2 = tempX;
					}
				}
			}

			// Paths ending at the last record note
			for (sCount = 0; sCount < noteCounts[0]; sCount++) {
				int recordEnd = Math.max(0, noteCounts2[0] - 1);
				// Ends on the last record note: each later user note costs extraPenalty, whether
				// flagged or not.
				int tempTailPenalty = (noteCounts[0] - 1 - sCount) * extraPenalty;
				System.out.println("!!! Start("
						+ (tx[m] - 1)
						+ ", "
						+ (ty[m] - 1)
						+ ") End("
						+ Math.max(0, noteCounts2[0] - 1)
						+ ", "
						+ sCount
						+ ") B.Penalty=" + penalty + " E.Penalty="
						+ tempTailPenalty + " S.Penalty=" + 0
						+ " Path Score=" + tempMatrix_Value[Math.max(0, noteCounts2[0] - 1)][sCount]
						+ ", Total Score=" + (tempMatrix_Value[Math.max(0, noteCounts2[0] - 1)][sCount] + penalty + tempTailPenalty)
						+ ", PreviousN=" + tempMatrix_Count[Math.max(0, noteCounts2[0] - 1)][sCount]);

				if (tempMatrix_Value[Math.max(0, noteCounts2[0] - 1)][sCount]
						+ penalty + tempTailPenalty < tempMinimum) {
					tempMinimum = tempMatrix_Value[Math.max(0, noteCounts2[0] - 1)][sCount]
							+ penalty + tempTailPenalty;
					penalty_Min = tempMatrix_Count[Math.max(0, noteCounts2[0] - 1)][sCount] + 1;
					// Record Singing
					s1 = recordEnd;
					// User Singing
					s2 = sCount;
					for (int z = 0; z < (tempMatrix_Count[Math.max(0,
							noteCounts2[0] - 1)][sCount])
							+ 1; z++) {
						bestPath_Y[z] = s1;
						bestPath_X[z] = s2;
						int tempY = tempMatrix_Parent_Y[s1][s2];
						int tempX = tempMatrix_Parent_X[s1][s2];
						s1 = tempY;
						s2 = tempX;
					}
				}
			}
		}

		// Put the best path in order from its start to its end
		for (int z = 0; z < penalty_Min; z++) {
			currentSolution_Y[z] = bestPath_Y[penalty_Min - 1 - z];
			currentSolution_X[z] = bestPath_X[penalty_Min - 1 - z];
		}

		System.out
				.println("!!! Final Selection: From ("
						+ currentSolution_Y[0] + ", " + currentSolution_X[0] + ")" + " to ("
						+ currentSolution_Y[penalty_Min - 1] + ", "	+ currentSolution_X[penalty_Min - 1] + ") with Score "
						+ tempMinimum);
		System.out.println("!!! With the following path");
		for (int z = 0; z < penalty_Min; z++) {
			System.out.println("!!! Node " + (z) + ": (" + currentSolution_Y[z] + ", " + currentSolution_X[z] + ")");
		}

		mappedScore[0] = tempMinimum;
		// Relative
		int pp1;
		// Sample offset between the first matched user clap and its record note. All later
		// comparisons subtract it to align the two timelines.
		pp1 = (tempUser[currentSolution_X[0]] - tempRecord[currentSolution_Y[0]]);
		baseSample[0] = pp1;
		System.out.println("!!! Song " + 0 + ": " + "Score="
				+ mappedScore[0] + ", ScaleAdjust=" + scaleAdjust[0]
				+ ", StartTimeDiff=" + baseSample[0]);

		// Clears all 500 slots so no entry from a previous run survives; -1 means unmatched.
		for (int x = 0; x < 500; x++) {
			userMapping[0][x] = -1;
			recordMapping[0][x] = -1;
			userTimingResults[0][x] = 0;
		}

		for (int z = 0; z < penalty_Min; z++) {
			userMapping[0][currentSolution_X[z]] = currentSolution_Y[z];
			recordMapping[0][currentSolution_Y[z]] = currentSolution_X[z];
		}
		for (int x = 0; x < clapSegmentCount; x++) {
			if (userMapping[0][x] == -1) {
				// Unmatched user notes with time 0 or flag 1 become -2 (noise), and the rest stay
				// -1 (extra).
				if (userTimes[x] == 0 || userFlags[x] == 1) {
					userMapping[0][x] = -2;
					if (userTimes[x] == 0)
						AudioPlayer.printNote("!!! Noise note ", x, "%d at 0", System.out);
					else
						AudioPlayer.printNote("!!! Noise note ", x, " Real", System.out);
				}
			}

		}

		// Chooses the record notes used for start and end speed. With 10 notes, start uses 0–4 and
		// end uses 5–9; with 6 notes, start uses 0–3 and end uses 2–5, so the two ranges overlap.
		if (noteCounts2[0] < 8) {
			absoluteLimit[0] = 4;
			absoluteLimit[1] = noteCounts2[0] - 4;
		} else {
			absoluteLimit[0] = noteCounts2[0] / 2;
			absoluteLimit[1] = noteCounts2[0] / 2;
		}
		// Find the overall better speed

		System.out.println("!!! *** Checking overall Speed Cource Check 1 ***");

		// Candidates rank by more on-time hits first, then fewer far misses (hit3), then fewer
		// near misses (hit2), then the tempo nearest baseTempo. Starting hit1 at -1 makes the
		// first candidate always win.
		tempHighestCheck[0] = -1;
		tempHighestCheck[1] = 9999;
		tempHighestCheck[2] = 9999;

		// Coarse tempo search from max(baseTempo − speedRange, 30) up to but not including
		// baseTempo + speedRange, in steps of hitWindowMs.
		for (int i = Math.max(baseTempo - speedRange, 30); i < baseTempo
				+ speedRange; i += hitWindowMs) {
			int hit1, hit2, hit3;
			hit1 = 0;
			hit2 = 0;
			hit3 = 0;

			for (int j1 = 0; j1 < noteCounts2[0]; j1++) {
				timeGap[j1] =
						(int) ((60.0 / i) * (noteOnsets[0][j1] / 100.0 * 44100.0));
			}
			for (int j1 = 0; j1 < noteCounts2[0]; j1++) {
				int noteMatch = recordMapping[0][j1];
				if (noteMatch != -1) {
					// Compare only the matched note
					int baseDiff = AudioPlayer.computeDifference(userTimes[noteMatch],
							pp1, timeGap[j1]);
					AudioPlayer.printNote("!!! Check ", j1, ": Difference=", baseDiff, System.out);
					// One beat at tempo i is 2646000 / i samples, so 661500 / i is a quarter beat
					// and 1323000 / i is half a beat. At 120 that is 5512 and 11025 samples.
					if (baseDiff < (int) (661500.0 / (double) i)) {
						hit1 += 1;
					} else {
						if (baseDiff < (int) (1323000 / (double) i)) {
							hit2 += 1;

						} else {
							hit3 += 1;
						}
					}
				}
			}
			System.out.println("!!! Speed=" + i + ", Error 0=" + hit1 + ", 1="
					+ hit2 + ", 2=" + hit3);

			// This is if get a better matching
			if (hit1 > tempHighestCheck[0]
					|| (hit1 == tempHighestCheck[0] && hit3 < tempHighestCheck[2])
					|| (hit1 == tempHighestCheck[0]
					&& hit3 == tempHighestCheck[2] && hit2 < tempHighestCheck[1])
					|| (hit1 == tempHighestCheck[0]
					&& hit3 == tempHighestCheck[2]
					&& hit2 == tempHighestCheck[1] && Math.abs(i
					- baseTempo) < Math
					.abs(currentTempo - baseTempo))) {

				System.out.println("!!! New Start Speed Found: " + i);
				tempHighestCheck[0] = hit1;
				tempHighestCheck[1] = hit2;
				tempHighestCheck[2] = hit3;
				currentTempo = i;
			}

		}

		// tempHighestCheck is not reset after the coarse pass, so it still holds plain counts.
		// Weighted hits of 11 to 20 each beat those as soon as any note hits; with 10 notes, note
		// 0 adds 20 and note 9 adds 11.
		int fineEnd = currentTempo + hitWindowMs;
		// Fine search covers every tempo within hitWindowMs of the coarse winner, in steps of 1.
		for (int i = currentTempo - hitWindowMs; i < fineEnd; i++) {
			int hit1, hit2, hit3;

			hit1 = 0;
			hit2 = 0;
			hit3 = 0;

			for (int j1 = 0; j1 < noteCounts2[0]; j1++) {
				timeGap[j1] =
						(int) ((60.0 / i) * (noteOnsets[0][j1] / 100.0 * 44100.0));
			}
			for (int j1 = 0; j1 < noteCounts2[0]; j1++) {
				int noteMatch = recordMapping[0][j1];
				if (noteMatch != -1) {
					int baseDiff = AudioPlayer.computeDifference(userTimes[noteMatch],
							pp1, timeGap[j1]);
					if (baseDiff < (int) (661500.0 / (double) i)) {
						// Earlier notes weigh more
						hit1 += 10 + (int) (((noteCounts2[0]-j1) * 10.0 / (double) (noteCounts2[0])));
					} else {
						if (baseDiff < (int) (1323000 / (double) i)) {
							hit2 += 1;

						} else {
							hit3 += 1;
						}
					}
				}
			}
			// This is if get a better matching
			if (hit1 > tempHighestCheck[0]
					|| (hit1 == tempHighestCheck[0] && hit3 < tempHighestCheck[2])
					|| (hit1 == tempHighestCheck[0]
					&& hit3 == tempHighestCheck[2] && hit2 < tempHighestCheck[1])
					|| (hit1 == tempHighestCheck[0]
					&& hit3 == tempHighestCheck[2]
					&& hit2 == tempHighestCheck[1] && Math.abs(i
					- baseTempo) < Math
					.abs(currentTempo - baseTempo))) {

				System.out.println("!!! New Start Speed Found: " + i);
				tempHighestCheck[0] = hit1;
				tempHighestCheck[1] = hit2;
				tempHighestCheck[2] = hit3;
				currentTempo = i;
			}

		}

		// The overall tempo goes to both actualSpeed and beatOffsets, and later grading uses
		// actualSpeed.
		actualSpeed[0] = currentTempo;
		beatOffsets[0] = currentTempo;

		System.out.println("!!! Actual Overall Speed=" + actualSpeed[0]);

		// Find the start better speed

		System.out.println("!!! *** Checking start Speed Cource Check 1 ***");

		// Reset here, so the start speed ranks independently of the overall result; currentTempo
		// is cleared too, so ties compare against 0.
		tempHighestCheck[0] = -1;
		tempHighestCheck[1] = 999;
		tempHighestCheck[2] = 999;

		currentTempo = 0;
		for (int i = Math.max(baseTempo - speedRange, 30); i < baseTempo
				+ speedRange; i += hitWindowMs) {
			int hit1, hit2, hit3;
			hit1 = 0;
			hit2 = 0;
			hit3 = 0;

			for (int j1 = 0; j1 < absoluteLimit[0]; j1++) {
				timeGap[j1] =
						(int) ((60.0 / i) * (noteOnsets[0][j1] / 100.0 * 44100.0));
			}

			for (int j1 = 0; j1 < absoluteLimit[0]; j1++) {
				int noteMatch = recordMapping[0][j1];
				if (noteMatch != -1) {
					// Compare only the matched note
					int baseDiff = AudioPlayer.computeDifference(userTimes[noteMatch],
							pp1, timeGap[j1]);
					if (baseDiff < (int) (661500.0 / (double) i)) {
						hit1 += 1;
					} else {
						if (baseDiff < (int) (1323000 / (double) i)) {
							hit2 += 1;
						} else {
							hit3 += 1;
						}
					}
				}
			}

			// This is if get a better matching
			if (hit1 > tempHighestCheck[0]
					|| (hit1 == tempHighestCheck[0] && hit3 < tempHighestCheck[2])
					|| (hit1 == tempHighestCheck[0]
					&& hit3 == tempHighestCheck[2] && hit2 < tempHighestCheck[1])
					|| (hit1 == tempHighestCheck[0]
					&& hit3 == tempHighestCheck[2]
					&& hit2 == tempHighestCheck[1] && Math.abs(i
					- baseTempo) < Math
					.abs(currentTempo - baseTempo))) {

				System.out.println("!!! New Start Speed Found: " + i);
				tempHighestCheck[0] = hit1;
				tempHighestCheck[1] = hit2;
				tempHighestCheck[2] = hit3;
				currentTempo = i;
			}

		}

		System.out.println("!!! *** Checking start Speed Fine Check 1 ***");

		fineEnd = currentTempo + hitWindowMs;
		for (int i = currentTempo - hitWindowMs; i < fineEnd; i++) {
			int hit1, hit2, hit3;

			hit1 = 0;
			hit2 = 0;
			hit3 = 0;

			for (int j1 = 0; j1 < absoluteLimit[0]; j1++) {
				timeGap[j1] =
						(int) ((60.0 / i) * (noteOnsets[0][j1] / 100.0 * 44100.0));
			}

			for (int j1 = 0; j1 < absoluteLimit[0]; j1++) {
				int noteMatch = recordMapping[0][j1];
				if (noteMatch != -1) {
					int baseDiff = AudioPlayer.computeDifference(userTimes[noteMatch],
							pp1, timeGap[j1]);
					if (baseDiff < (int) (661500.0 / (double) i)) {
						hit1 += 1;
					} else {
						if (baseDiff < (int) (1323000 / (double) i)) {
							hit2 += 1;
						} else {
							hit3 += 1;
						}
					}
				}
			}
			// This is if get a better matching
			if (hit1 > tempHighestCheck[0]
					|| (hit1 == tempHighestCheck[0] && hit3 < tempHighestCheck[2])
					|| (hit1 == tempHighestCheck[0]
					&& hit3 == tempHighestCheck[2] && hit2 < tempHighestCheck[1])
					|| (hit1 == tempHighestCheck[0]
					&& hit3 == tempHighestCheck[2]
					&& hit2 == tempHighestCheck[1] && Math.abs(i
					- baseTempo) < Math
					.abs(currentTempo - baseTempo))) {

				System.out.println("!!! New Start Speed Found: " + i);
				tempHighestCheck[0] = hit1;
				tempHighestCheck[1] = hit2;
				tempHighestCheck[2] = hit3;
				currentTempo = i;
			}

		}

		startSpeed[0] = currentTempo;

		System.out.println("!!! Start Speed=" + startSpeed[0]);

		// Find the end better speed

		System.out.println("!!! *** Checking end Speed Cource Check 1 ***");

		tempHighestCheck[0] = -1;
		tempHighestCheck[1] = 999;
		tempHighestCheck[2] = 999;

		currentTempo = 0;
		for (int i = Math.max(baseTempo - speedRange, 30); i < baseTempo
				+ speedRange; i += hitWindowMs) {
			int hit1, hit2, hit3;
			hit1 = 0;
			hit2 = 0;
			hit3 = 0;

			for (int j1 = absoluteLimit[1]; j1 < noteCounts2[0]; j1++) {
				timeGap[j1] =
						(int) ((60.0 / i) * (noteOnsets[0][j1] / 100.0 * 44100.0));
			}
			for (int j1 = absoluteLimit[1]; j1 < noteCounts2[0]; j1++) {
				int noteMatch = recordMapping[0][j1];
				if (noteMatch != -1) {
					int baseDiff = AudioPlayer.computeDifference(userTimes[noteMatch],
							pp1, timeGap[j1]);
					if (baseDiff < (int) (661500.0 / (double) i)) {
						hit1 += 1;
					} else {
						if (baseDiff < (int) (1323000 / (double) i)) {
							hit2 += 1;
						} else {
							hit3 += 1;
						}
					}
				}
			}
			// This is if get a better matching
			if (hit1 > tempHighestCheck[0]
					|| (hit1 == tempHighestCheck[0] && hit3 < tempHighestCheck[2])
					|| (hit1 == tempHighestCheck[0]
					&& hit3 == tempHighestCheck[2] && hit2 < tempHighestCheck[1])
					|| (hit1 == tempHighestCheck[0]
					&& hit3 == tempHighestCheck[2]
					&& hit2 == tempHighestCheck[1] && Math.abs(i
					- baseTempo) < Math
					.abs(currentTempo - baseTempo))) {

				System.out.println("!!! New End Speed Found: " + i);
				tempHighestCheck[0] = hit1;
				tempHighestCheck[1] = hit2;
				tempHighestCheck[2] = hit3;
				currentTempo = i;
			}

		}

		System.out.println("!!! *** Checking end Speed Fine Check 1 ***");

		fineEnd = currentTempo + hitWindowMs;
		for (int i = currentTempo - hitWindowMs; i < fineEnd; i++) {
			int hit1, hit2, hit3;

			hit1 = 0;
			hit2 = 0;
			hit3 = 0;

			for (int j1 = absoluteLimit[1]; j1 < noteCounts2[0]; j1++) {
				timeGap[j1] =
						(int) ((60.0 / i) * (noteOnsets[0][j1] / 100.0 * 44100.0));
			}

			for (int j1 = absoluteLimit[1]; j1 < noteCounts2[0]; j1++) {
				int noteMatch = recordMapping[0][j1];
				if (noteMatch != -1) {
					int baseDiff = AudioPlayer.computeDifference(userTimes[noteMatch],
							pp1, timeGap[j1]);
					if (baseDiff < (int) (661500.0 / (double) i)) {
						hit1 += 1;
					} else {
						if (baseDiff < (int) (1323000 / (double) i)) {
							hit2 += 1;
						} else {
							hit3 += 1;
						}
					}
				}
			}
			// This is if get a better matching
			if (hit1 > tempHighestCheck[0]
					|| (hit1 == tempHighestCheck[0] && hit3 < tempHighestCheck[2])
					|| (hit1 == tempHighestCheck[0]
					&& hit3 == tempHighestCheck[2] && hit2 < tempHighestCheck[1])
					|| (hit1 == tempHighestCheck[0]
					&& hit3 == tempHighestCheck[2]
					&& hit2 == tempHighestCheck[1] && Math.abs(i
					- baseTempo) < Math
					.abs(currentTempo - baseTempo))) {

				System.out.println("!!! New End Speed Found: " + i);
				tempHighestCheck[0] = hit1;
				tempHighestCheck[1] = hit2;
				tempHighestCheck[2] = hit3;
				currentTempo = i;
			}

		}

		endSpeed[0] = currentTempo;

		System.out.println("!!! End Speed=" + endSpeed[0]);

		// User notes after the path end are noise if a long gap follows it, otherwise extra
		if (currentSolution_X[penalty_Min - 1] + 1 < clapSegmentCount) {
			if (userTimes[currentSolution_X[penalty_Min - 1] + 1]
					- userTimes[currentSolution_X[penalty_Min - 1]]
					>= beatCount * 44100.0 * 60.0 / actualSpeed[0]) {
				for (int w = currentSolution_X[penalty_Min - 1] + 1; w < noteCounts[0]; w++) {
					noiseMarks[w] = -2;
				}
			} else {
				for (int w = currentSolution_X[penalty_Min - 1] + 1; w < noteCounts[0]; w++) {
					noiseMarks[w] = -1;
				}
			}

		}

		System.out
				.println("!!! User Singing Mapping, -1 means Extra/Sliding (a), -2 means extra but noise, so ok.");
		for (int i = 0; i < noteCounts[0]; i++) {
			System.out.println("!!! userSinging   %d" + i
					+ ": " + userMapping[0][i] + "%d, "
					+ userTimingResults[0][i]);
		}

		System.out
				.println("!!! Record Singing Mapping, -1 means Missed (a)");
		for (int i = 0; i < noteCounts2[0]; i++) {
			System.out.println("!!! recordSinging " + i + "%d: "
					+ recordMapping[0][i]);
		}

		// Record notes before the path start were never matched, so the start row index equals the
		// number of missed notes at the start.
		startMissedCount[0] = currentSolution_Y[0];

		barEndIndex[0] = 0;
		// Counts user notes before the path start, leaving out flagged and zero-time notes.
		for (int i = 0; i < currentSolution_X[0]; i++) {
			if (userFlags[i] == 0 && userTimes[i] != 0)
				barEndIndex[0] += 1;
		}

		// Record notes after the path end; 10 notes ending at row 7 leaves 2.
		endMissedCount[0] = noteCounts2[0]
				- (currentSolution_Y[penalty_Min - 1] + 1);

		endExtraCount[0] = 0;
		for (int i = currentSolution_X[penalty_Min - 1] + 1; i < noteCounts[0]; i++) {
			if (userFlags[i] == 0)
				endExtraCount[0] += 1;
		}

		System.out.println("!!! Start Extra:" + barEndIndex[0]
				+ " Missed:" + startMissedCount[0]);

		System.out.println("!!! End   Extra:" + endExtraCount[0]
				+ " Missed:" + endMissedCount[0]);

		for (int z = 0; z < penalty_Min; z++) {
			System.out.println("!!! Node " + (z) + ": (" + currentSolution_Y[z] + ", "
					+ currentSolution_X[z] + ")");
		}

		// Part for storing result to global
		for (int z = 0; z < penalty_Min; z++) {
			userMapping[0][currentSolution_X[z]] = currentSolution_Y[z];
			recordMapping[0][currentSolution_Y[z]] = currentSolution_X[z];
		}

		System.out.println("!!! ----");
		System.out.println("!!! Final Speed Found");
		System.out.println("!!! Actual:" + actualSpeed[0] + " Start:"
				+ startSpeed[0] + " End:" + endSpeed[0]);

		// For checking speed
		maxWrongAttempts = 16;
		// Start and end each count as on tempo only when strictly within missWindowMs of
		// baseTempo; maxWrongAttempts, fixed at 16 above, is the start-to-end drift allowed.
		// Codes: 0 steady on tempo; ±5 on tempo but drifting; ±2 only the end off; ±3 only the
		// start off; ±1 both off the same way and steady; 6/7 and -6/-7 both off the same way with
		// drift; 4 and -4 off in opposite directions. Example: base 100, window 10, start 105, end
		// 112 gives 2.
		if (Math.abs(startSpeed[0] - baseTempo) < missWindowMs) {
			if (Math.abs(endSpeed[0] - baseTempo) < missWindowMs) {
				if (Math.abs(endSpeed[0] - startSpeed[0]) < maxWrongAttempts) {
					speedErrors[0] = 0;
				}
				else {
					if (endSpeed[0] > startSpeed[0])
						speedErrors[0] = 5;// Accelerating
					else
						speedErrors[0] = -5;// Slowing
				}
			} else {
				if (endSpeed[0] > baseTempo) {
					speedErrors[0] = 2;
				} else {
					speedErrors[0] = -2;
				}
			}

		} else {
			if (startSpeed[0] > baseTempo) {
				if (Math.abs(endSpeed[0] - baseTempo) < missWindowMs) {
					speedErrors[0] = 3;
				} else {
					if (endSpeed[0] > baseTempo) {
						if (Math.abs(endSpeed[0] - startSpeed[0]) < maxWrongAttempts) {
							speedErrors[0] = 1;
						}
						else {
							if (endSpeed[0] > startSpeed[0])
								speedErrors[0] = 6;// Accelerating
							else
								speedErrors[0] = 7;// Slowing
						}
					} else {
						speedErrors[0] = 4;
					}
				}
			} else {
				if (Math.abs(endSpeed[0] - baseTempo) < missWindowMs) {
					speedErrors[0] = -3;
				} else {
					if (endSpeed[0] > baseTempo) {
						speedErrors[0] = -4;
					} else {
						if (Math.abs(endSpeed[0] - startSpeed[0]) < maxWrongAttempts) {
							speedErrors[0] = -1;
						}
						else {
							if (endSpeed[0] > startSpeed[0])
								speedErrors[0] = -6;// Accelerating
							else
								speedErrors[0] = -7;// Slowing
						}
					}
				}
			}
		}
		System.out.println("!!! Speed Check Result:" + speedErrors[0]);

		// Calculate Status of the following notes
		for (int i = 0; i < noteCounts2[0]; i++) {
			// Grading uses record times at the overall tempo, not at baseTempo.
			tempRecord[i] = (int) ((60.0 / actualSpeed[0])
					* ((noteOnsets[0][i] / 100.0 * 44100.0)));
		}
		// Use the Really matched difference to get the real start ID
		int tempDiff = 0;
		// Grades each matched clap by its offset, user time minus baseSample minus record time.
		// Within 0.35 beat (926100 / speed, 7717 samples at 120) it is 0, within 0.6 beat (1587600
		// / speed, 13230 at 120) it is ±1, and beyond that it is ±2. In the absolute checks and
		// for ±2, a negative grade means the clap came after its record time.
		for (int i = 0; i < clapSegmentCount; i++) {
			userTimingResults[0][i] = 0;
			if (userMapping[0][i] != -1
					&& userMapping[0][i] != -2) {
				if (Math.abs(tempUser[i] - baseSample[0] - tempRecord[userMapping[0][i]]) < (int) (926099.9999999999 / actualSpeed[0])) {
					userTimingResults[0][i] = 0;
					AudioPlayer.printNote("!!! Note", i, ": Absolute 0", System.out);
					tempDiff = tempUser[i] - baseSample[0]
							- tempRecord[userMapping[0][i]];
				} else {
					// The offset is also tried against tempDiff, the offset of the last note
					// graded 0 or ±1, so a steady lag carried over from earlier notes is not
					// charged again. A ±2 grade leaves tempDiff unchanged.
					if (Math.abs(tempUser[i] - baseSample[0]
							- tempRecord[userMapping[0][i]]
							- tempDiff) < (int) (926099.9999999999 / actualSpeed[0])) {

						userTimingResults[0][i] = 0;
						AudioPlayer.printNote("!!! Note", i, ": Relative 0", System.out);
						tempDiff = tempUser[i] - baseSample[0]
								- tempRecord[userMapping[0][i]];

					} else {
						if (Math.abs(tempUser[i] - baseSample[0]
								- tempRecord[userMapping[0][i]]) < (int) (1.5876E06 / actualSpeed[0])) {
							if (tempUser[i] - baseSample[0] > tempRecord[userMapping[0][i]]) {
								userTimingResults[0][i] = -1;
								AudioPlayer.printNote("!!! Note", i, ": Absolute -1", System.out);

								tempDiff = tempUser[i] - baseSample[0]
										- tempRecord[userMapping[0][i]];

							} else {
								userTimingResults[0][i] = 1;
								AudioPlayer.printNote("!!! Note", i, ": Absolute 1", System.out);

								tempDiff = tempUser[i] - baseSample[0]
										- tempRecord[userMapping[0][i]];

							}

						} else {
							if (Math.abs(tempUser[i] - baseSample[0]
									- tempRecord[userMapping[0][i]] - tempDiff) < (int) (1.5876E06 / actualSpeed[0])) {
								if (tempUser[i] - baseSample[0] > tempRecord[userMapping[0][i]]
										+ tempDiff) {
									userTimingResults[0][i] = -1;
									AudioPlayer.printNote("!!! Note", i, ": Relative -1", System.out);

									tempDiff = tempUser[i] - baseSample[0]
											- tempRecord[userMapping[0][i]];
								} else {
									userTimingResults[0][i] = 1;
									AudioPlayer.printNote("!!! Note", i, ": Relative 1", System.out);

									tempDiff = tempUser[i] - baseSample[0]
											- tempRecord[userMapping[0][i]];
								}

							} else {
								if (tempUser[i] - baseSample[0] > tempRecord[userMapping[0][i]]) {
									userTimingResults[0][i] = -2;
									AudioPlayer.printNote("!!! Note", i, ": Anyway -2", System.out);
								}
								// Too late
								else {
									userTimingResults[0][i] = 2;
									AudioPlayer.printNote("!!! Note", i, ": Anyway 2", System.out);

								}// Too early
							}
						}
					}
				}
			}
		}

		System.out.println("!!! heck time result");
		System.out.println("!!! 1 Beat="
				+ (int) ((double) 120 * 22050 / actualSpeed[0]));
		for (int i = 0; i < clapSegmentCount; i++) {

			if (userMapping[0][i] >= 0) {
				System.out.println("!!! User Clapping " + i + ": "
						+ userMapping[0][i] + "," + userTimingResults[0][i]
						+ " Time: " + (tempUser[i] - baseSample[0])
						+ " " + tempRecord[userMapping[0][i]] + " "
						+ (tempUser[i] - baseSample[0] - tempRecord[userMapping[0][i]]));
			} else {
				System.out.println("!!! User Clapping " + i + ": "
						+ userMapping[0][i] + "," + userTimingResults[0][i]
						+ " Time:       NA       NA       NA");
			}
		}

		for (int i = 0; i < noteCounts2[0]; i++) {
			System.out.println("!!! Record Clapping " + i + ": "
					+ recordMapping[0][i]
			);
		}

		individualMissedCount[0] = 0;
		extraNoteCount[0] = 0;
		lateTimingErrors[0] = 0;
		earlyTimingErrors[0] = 0;

		System.out.println("!!! User Singing Mapping, -1 means Extra/Sliding (b), -2 means extra but noise, so ok.");
		for (int i = 0; i < noteCounts[0]; i++) {
			System.out.println("!!! userSinging   " + i + ": "
					+ userMapping[0][i] + " " + userTimingResults[0][i]);
		}

		System.out.println("!!! Record Singing Mapping, -1 means Missed (b)");
		for (int i = 0; i < noteCounts2[0]; i++) {
			System.out.println("!!! recordSinging " + i + ": "
					+ recordMapping[0][i] + " " + recordErrorTypes[0][i]);
			if (recordMapping[0][i] == -1) {
				individualMissedCount[0] += 1;
				// These lists are 1-based: the counter is raised before storing, so slot 0 stays
				// unused and readers loop from 1 to the count, which must stay below 500.
				missedRecordIndexes[0][individualMissedCount[0]] = i;
			}
		}

		for (int i = 0; i < clapSegmentCount; i++) {
			if (userMapping[0][i] == -1) {
				extraNoteCount[0] += 1;
				extraNoteIndexes[0][extraNoteCount[0]] = i;
			}
		}

		// Slight grades (±1) are counted in lateTimingErrors and noteOffsets; serious grades (±2)
		// below are counted in earlyTimingErrors.
		for (int i = 0; i < clapSegmentCount; i++) {
			if (userMapping[0][i] > -1) {
				if (Math.abs(userTimingResults[0][i]) == 1) {
					lateTimingErrors[0] += 1;
					noteOffsets[0][lateTimingErrors[0]] = i;
					System.out.println("!!! User Clapping Number: " + i + " User Clapping Mapped: "
							+ userMapping[0][i] + " Result=" + userTimingResults[0][i] + ", ");
				}

			}
		}

		for (int i = 0; i < clapSegmentCount; i++) {
			if (userMapping[0][i] > -1) {
				if (Math.abs(userTimingResults[0][i]) == 2) {
					earlyTimingErrors[0] += 1;
					seriousErrorUserIndexes[0][earlyTimingErrors[0]] = i;
				}
			}
		}

		System.out.println("!!! Number of singing note detected = "
				+ noteCounts[0]);

		System.out.println("!!! Mapped Score = " + mappedScore[0]);

		System.out.println("!!! Overall Clapping Speed=" + beatOffsets[0]
				+ " Start Speed=" + startSpeed[0] + " End Speed=" + endSpeed[0]);

		System.out.println("!!! Speed Error Type: " + speedErrors[0]);

		// Summary
		if (startMissedCount[0] == 0)
			System.out.println("!!! No missed note at the start");
		else {
			System.out.println("!!! There are " + startMissedCount[0]
					+ "%d missed note at the start");
		}

		if (barEndIndex[0] == 0)
			System.out.println("!!! No extra note at the start");
		else {
			System.out
					.println("!!! There are " + barEndIndex[0] + "%d extra note at the start");
		}

		if (endMissedCount[0] == 0)
			System.out.println("!!! No missed note at the end");
		else {
			System.out.println("!!! There are " + endMissedCount[0]
					+ "%d missed note at the end");
		}

		if (endExtraCount[0] == 0)
			System.out.println("!!! No extra note at the end");
		else {
			System.out.println("!!! There are " + endExtraCount[0]
					+ " extra note at the end");
		}

		if (individualMissedCount[0] == 0)
			System.out.println("!!! No Individual Missed Note Found");
		else {
			System.out.println(individualMissedCount[0]
					+ " Individual Missed Note Found");
			for (int z = 1; z < individualMissedCount[0] + 1; z++) {
				System.out.println("!!! Ind Missed Note Found " + (z)
						+ " at record singing "
						+ missedRecordIndexes[0][z]);
			}

		}

		if (extraNoteCount[0] == 0)
			System.out.println("!!! No extra note found");
		else {
			System.out.println(extraNoteCount[0] + " extra note found");
			for (int z = 1; z < extraNoteCount[0] + 1; z++) {
				System.out
						.println("!!! Extra note found "
								+ (z)
								+ "%d at user singing "
								+ extraNoteIndexes[0][z]
								+ "%d. User has sang extra note with length = "
								+ extraNoteLengths[0][z]);
			}
		}

		if (lateTimingErrors[0] == 0)
			System.out.println("!!! No slight time error");
		else {
			System.out.println(lateTimingErrors[0]	+ " slight time error found");
			for (int z = 1; z < lateTimingErrors[0] + 1; z++) {
				if (slightErrorSigns[0][z] > 0)

					System.out.println("!!! Slight time error found "
									+ (z)
									+ " at user singing "
									+ noteOffsets[0][z]
									+ ". User has sang slightly later than required (Original "
									+ "inveral is " + slightErrorIntervals[0][z] + " w/ starting note "
									+ slightErrorStartNotes[0][z] + ")");
				else
					System.out.println("!!! Slight time error found "
									+ (z)
									+ " at user singing "
									+ noteOffsets[0][z]
									+ ". User has sang slightly earlier than required "
									+ "(Original inveral is " + slightErrorIntervals[0][z] + " w/ starting note "
									+ slightErrorStartNotes[0][z]
									+ ")");
			}
		}

		if (earlyTimingErrors[0] == 0)
			System.out.println("!!! No serious time error");
		else {
			System.out.println(earlyTimingErrors[0]	+ " serious time error found");
			for (int z = 1; z < earlyTimingErrors[0] + 1; z++) {
				if (seriousErrorSigns[0][z] > 0)

					System.out.println("!!! Serious time error found "
									+ (z)
									+ " at user singing "
									+ seriousErrorUserIndexes[0][z]
									+ ". User has sang seriously later than "
									+ "required (Original interval is " + seriousErrorIntervals[0][z] + " w/ starting note "
									+ seriousErrorStartNotes[0][z] + ")");
				else
					System.out.println("!!! Serious time error found "
									+ (z)
									+ " at user singing "
									+ seriousErrorUserIndexes[0][z]
									+ ". User has sang seriously earlier than required "
									+ "(Original interval is " + seriousErrorIntervals[0][z] + " w/ starting note "
									+ seriousErrorStartNotes[0][z] + ")");
			}
		}

		System.out.println("!!! ---------------End---------------------");
		// A zero delay still defers the runnable through the handler's queue until analyzeTiming
		// has returned. Handler() binds to the looper of the thread that built the activity.
		handler.postDelayed(new StageRunnable(this, 13), 0L);

	}

    /**
     * Polling loop for clap detection.
     */
    public final void checkEngine() {
        checkEngineCount += 1L;
        PrintStream out = System.out;
        out.println("!!! CheckEngine0: " + checkEngineCount + " StartedRecording: " + recordingStarted);
        out.println("!!! CheckEngine0: lengthEndFlag1= " + endFlag1Count + " lengthEndFlag0= " + endFlag0Count);
        long count = checkEngineCount;
        Handler handler = this.handler;
        ClapActionTask task;
        if (count > 100L) {
            task = new ClapActionTask(this, 23);
        } else if (count < 50L || recordingStarted == 1) {
            if (ClapDetector.volumeFlag == '\u0001' && volumeOk == 0 && recordingStarted == 1) {
                volumeOk = 1;
                out.println("!!! Volume passes threshold.");
            }
            out.println("!!! EndFlag= " + (int) ClapDetector.clapDetected);
            if (ClapDetector.clapDetected == '\0') {
                endFlag0Count++;
                endFlag1Count = 0;
            } else {
                endFlag0Count = 0;
                endFlag1Count++;
            }
            out.println("!!! CheckEngine0: lengthEndFlag1= " + endFlag1Count + " lengthEndFlag0= " + endFlag0Count);
            int started = recordingStarted;
            ClapActionTask nextCheck;
            if (started == 0) {
                out.println("!!! Recording lengthEndFlag0!" + endFlag0Count);
                if (endFlag0Count == 1) {
                    out.println("!!! Recording Started!");
                    recordingStarted = 1;
                }
                nextCheck = new ClapActionTask(this, 24);
                handler.postDelayed(nextCheck, 100L);
                return;
            }
            int waited;
            if ((endFlag1Count != 30 || started != 1) && (waited = waitCount) <= 150) {
                waitCount = waited + 1;
                nextCheck = new ClapActionTask(this, 26);
                handler.postDelayed(nextCheck, 100L);
                return;
            }
            out.println("!!! Recording Stopped!");
            task = new ClapActionTask(this, 25);
        } else {
            recordingExpired = 1;
            out.println("!!! Recording Expired!");
            task = new ClapActionTask(this, 27);
        }
        handler.postDelayed(task, 1L);
    }

    /**
     * Play deduction voice based on deduction reason code.
     */
    public final void playDeductScoreVoice(int playType) {
        System.out.println("!!! GlobalVar.VOfirstPlay: " + ExamConstants.isFirstLaunch);
        switch (playType) {
            case 1:
                if (ExamConstants.resultPrefix.equals("1") && !ExamConstants.isFirstLaunch) {
                    markVoFirstPlay();
                    playAudio("partCRepeat1.mp3");
                    handler.postDelayed(new ClapG45Task(this, 20), mediaPlayer.getDuration());
                    return;
                }
                if (ExamConstants.resultPrefix.equals("1") && ExamConstants.isFirstLaunch) {
                    if (Math.random() > 0.7) {
                        playAudio("partCRepeat1.mp3");
                        handler.postDelayed(new ClapG45Task(this, 22), mediaPlayer.getDuration());
                        return;
                    }
                } else if (ExamConstants.resultPrefix.equals("1")) {
                    return;
                }
                break;

            case 2:
                if (ExamConstants.resultPrefix.equals("1") && !ExamConstants.isFirstLaunch) {
                    markVoFirstPlay();
                    playAudio("partCRepeat1.mp3");
                    handler.postDelayed(new ClapG45Task(this, 23), mediaPlayer.getDuration() + 500);
                    return;
                }
                if (ExamConstants.resultPrefix.equals("1") && ExamConstants.isFirstLaunch) {
                    if (Math.random() > 0.7) {
                        playAudio("partCRepeat1.mp3");
                        handler.postDelayed(new ClapG45Task(this, 24), mediaPlayer.getDuration() + 500);
                        return;
                    }
                } else if (ExamConstants.resultPrefix.equals("1")) {
                    return;
                }
                break;

            case 3:
                if (ExamConstants.resultPrefix.equals("1") && !ExamConstants.isFirstLaunch) {
                    markVoFirstPlay();
                    playAudio("partCTimeCheck0.mp3");
                    handler.postDelayed(new ClapG45Task(this, 25), mediaPlayer.getDuration() + 500);
                    return;
                }
                if (ExamConstants.resultPrefix.equals("1") && ExamConstants.isFirstLaunch) {
                    if (Math.random() > 0.7) {
                        playAudio("partCTimeCheck0.mp3");
                        handler.postDelayed(new ClapG45Task(this, 26), mediaPlayer.getDuration() + 500);
                        return;
                    }
                } else if (ExamConstants.resultPrefix.equals("1")) {
                    return;
                }
                break;

            case 4:
                System.out.println("!!! playDeductScoreVO, case 4");
                break;

            default:
                return;
        }
        scheduleAdvance();
    }

    public final void loadQuestion() {
        PrintStream out = System.out;
        out.println("!!! repeatQuestion: 0 / GlobalVar.GlobalQuestionNum: " + ExamConstants.lastPlayedIndex + " / GlobalVar.GuestMode: 0");
        int lastPlayed = ExamConstants.lastPlayedIndex;
        if (lastPlayed == -1) {
            if (questionNo > 0 && questionNo <= 48) {
                questionNo++;
            } else {
                questionNo = 1;
            }
            out.println("!!! questionNo 01: " + questionNo);
            if (firstWarningFlag != 1 || questionNo > 3) {
                // Last question number of parts A, B, C and D
                int[] partUpperBounds = {3, 18, 33, 48};
                int candidate = questionNo;
                boolean found = false;
                boolean wrapped = false;
                while (!found) {
                    if (questionNo == candidate && wrapped) {
                        // Every question has been checked once
                        if (candidate > partUpperBounds[3] || !ExamConstants.isCorrectionMode && candidate > partUpperBounds[2]
                                || !ExamConstants.isFinished && candidate > partUpperBounds[1]
                                || !ExamConstants.isStarted && candidate > partUpperBounds[0]) {
                            candidate = 1;
                        }
                        found = true;
                    }
                    if (!found) {
                        if (candidate <= partUpperBounds[3] && (ExamConstants.isCorrectionMode || candidate <= partUpperBounds[2])
                                && (ExamConstants.isFinished || candidate <= partUpperBounds[1])
                                && (ExamConstants.isStarted || candidate <= partUpperBounds[0])) {
                            if (ExamConstants.skipFlags[candidate - 1] == -1) {
                                found = true;
                                continue;
                            }
                            candidate++;
                            continue;
                        }
                        // Past the last available question: start again from the beginning,
                        // or stop at 1 once every question has been checked
                        if (wrapped) {
                            found = true;
                        }
                        candidate = 1;
                        wrapped = true;
                    }
                }
                questionNo = candidate;
            }
        } else {
            questionNo = lastPlayed;
            ExamConstants.lastPlayedIndex = -1;
        }

        startTimeMillis = System.currentTimeMillis();

        if (firstQuestionFlag) {
            firstQuestionFlag = false;
        }
        System.out.println("!!! check questionNo: " + questionNo);

        if (questionNo > 3) {
            System.out.println("!!! Start Download Question");
            for (int i_1 = 0; i_1 < downloadStatus.length; i_1++) {
                downloadStatus[i_1] = "-1";
            }
            ExamConstants.examGrade = 4;

            // The tries wait on their tasks on their own thread, so that the screen stays live while the server answers;
            // the question is then built on the UI thread.
            new Thread(() -> {
                int downloadResult = -1;
                try {
                    downloadResult = new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
                } catch (Exception ignored) {
                }
                if (downloadResult != 1) {
                    System.out.println("!!! downloadQuestion: networkRetry 2nd server 1");
                    try {
                        downloadResult = new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
                        System.out.println("!!! result00");
                    } catch (Exception ignored) {
                        System.out.println("!!! result01");

                        downloadResult = -1;
                    }
                    if (downloadResult != 1) {
                        System.out.println("!!! downloadQuestion: networkRetry 2nd server 2");
                        downloadResult = -1;
                        try {
                            downloadResult = new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
                        } catch (Exception ignored) {
                        }
                        if (downloadResult != 1) {
                            System.out.println("!!! downloadQuestion: networkRetry 2nd server 3");
                            downloadResult = -1;
                            try {
                                downloadResult = new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
                            } catch (Exception ignored) {
                            }
                            if (downloadResult != 1) {
                                System.out.println("!!! downloadQuestion: networkRetry main server 1");
                                downloadResult = -1;
                                try {
                                    downloadResult = new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
                                } catch (Exception ignored) {
                                }
                                if (downloadResult != 1) {
                                    System.out.println("!!! downloadQuestion: networkRetry main server 2");
                                    downloadResult = -1;
                                    try {
                                        downloadResult = new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
                                    } catch (Exception ignored) {
                                    }
                                    if (downloadResult != 1) {
                                        System.out.println("!!! downloadQuestion: networkRetry main server 3");
                                    }
                                }
                            }
                        }
                    }
                }

                int downloaded = downloadResult;
                handler.post(() -> {
                    // Left while the question downloaded: the screen is gone, or onResume opens it again and the new one loads it.
                    if (paused) {
                        return;
                    }
                    if (downloaded == 1) {
                        descriptionText.setText(getString(com.alrerio.abrsm8.R.string.clap_description_02));

                        String databaseName = "ABRSM" + ExamConstants.currentLabel + "D.sql";
                        if (currentPartData != null) {
                            currentPartData.finish();
                            currentPartData = null;
                        }
                        currentPartData = new PlaybackActivity(0, this, "PartD");
                        if (currentPlayer != null) {
                            currentPlayer.finish();
                            currentPlayer = null;
                        }
                        currentPlayer = new ChordPlayer(currentPartData.quizParamA, this, databaseName);

                        // Get notes number
                        noteCounts2[0] = currentPartData.noteNames.length;
                        // Get tempo
                        baseTempo = currentPartData.tempo;
                        System.out.println("!!! Speed=" + baseTempo);
                        // Get beat
                        beatCount = currentPartData.beatUnit;
                        // Get bar number
                        barCount = currentPartData.barCount;
                        barIndex = currentPartData.quizParamA;
                        endGap = currentPartData.lastDuration;
                        System.out.println("!!! recordSinging_Number=" + noteCounts2[0]);
                        for (int i = 0; i < noteCounts2[0]; ++i) {
                            // Get time
                            noteOnsets[0][i] = currentPartData.timestamps[i];
                            // Get pitch
                            noteKeys[0][i] = currentPartData.pitches[i];
                            // Debug
                            System.out.println("!!! recordSinging_Time[0][" + i + "]=" + noteOnsets[0][i] + " recordSinging_FreqTable[0][" + i + "]=" + noteKeys[0][i]);
                        }
                        playIntroduction();
                    } else {
                        System.out.println("!!! Download Question Failed");
                        if (firstWarningFlag == 0) {
                            System.out.println("!!! firstWarningFlag == 0");
                            internetWarning.setVisibility(View.VISIBLE);
                            firstWarningFlag = 1;
                        } else {
                            ExamConstants.maxScore = 1;
                            startActivity(new Intent(this, ClapG45.class));
                            overridePendingTransition(0, 0);
                            finish();
                        }
                    }
                });
            }).start();
        } else {  // get questions from local asset
            descriptionText.setText(getString(com.alrerio.abrsm8.R.string.clap_description_02));

            String databaseName = "ABRSM" + ExamConstants.currentLabel + "D.sql";
            System.out.println("!!! New Question : " + questionNo);
            if (currentPartData != null) {
                currentPartData.finish();
                currentPartData = null;
            }
            if (currentPlayer != null) {
                currentPlayer.finish();
                currentPlayer = null;
            }
            String questionId = questionNo < 10 ? "ABRSM" + ExamConstants.currentLabel + "D00" + questionNo : "ABRSM" + ExamConstants.currentLabel + "D0" + questionNo;
            currentPartData = new PlaybackActivity(this, databaseName, questionId);
            currentPlayer = new ChordPlayer(currentPartData.quizParamA, this, databaseName);

            // Get notes number
            noteCounts2[0] = currentPartData.noteNames.length;
            // Get tempo
            baseTempo = currentPartData.tempo;
            System.out.println("!!! Speed=" + baseTempo);
            // Get beat
            beatCount = currentPartData.beatUnit;
            // Get bar number
            barCount = currentPartData.barCount;
            barIndex = currentPartData.quizParamA;
            endGap = currentPartData.lastDuration;
            System.out.println("!!! recordSinging_Number=" + noteCounts2[0]);
            for (int i_2 = 0; i_2 < noteCounts2[0]; ++i_2) {
                // Get time
                noteOnsets[0][i_2] = currentPartData.timestamps[i_2];
                // Get pitch
                noteKeys[0][i_2] = currentPartData.pitches[i_2];
                // Debug
                System.out.println("!!! recordSinging_Time[0][" + i_2 + "]=" + noteOnsets[0][i_2] + " recordSinging_FreqTable[0][" + i_2 + "]=" + noteKeys[0][i_2]);
            }
            playIntroduction();
        }
    }

    public final void checkTimeLock() {
        if (LocalDataHelper.isTimeLocked(getApplicationContext())) {
            timeLockLayout.setVisibility(View.VISIBLE);
            ScaledActivity.logAddPaymentInfo(dataStore, "Aurabook_ABRSM_17a", "Time Lock", "Upsell page - time lock - View",
                    ScaledActivity.getPlanName(), ScaledActivity.getFbUserType(), ExamConstants.gradeLevel);
            new Thread(new ClapFeedbackTask2(this, 1)).start();
        } else {
            loadQuestion();
        }
    }

    public final void removeStarOverlays() {
        int[] visible = markerVisible;
        if (visible[0] == 1) {
            visible[0] = 0;
            scoreLayout.removeView(questionMarking1);
        }
        if (visible[1] == 1) {
            visible[1] = 0;
            scoreLayout.removeView(questionMarking2);
        }
        if (visible[2] == 1) {
            visible[2] = 0;
            scoreLayout.removeView(questionMarking3);
        }
    }

    /**
     * Remove currentMarking overlay if present.
     */
    public final void removeCurrentMarking() {
        if (overlayFlag == 1) {
            overlayFlag = 0;
            scoreLayout.removeView(currentMarking);
        }
    }

    /**
     * Deduction messaging and voice feedback logic (UI reason text).
     */
    public final void showDeductScoreReason() {
        PrintStream out = System.out;
        out.println("!!! showDeductScoreReason 00");

        deductLayout.setVisibility(View.GONE);

        if (ExamConstants.isTutorialShown) {
            if (beatCount == selectedBeats) {
                if (deductCount > 0) {
                    out.println("!!! showDeductScoreReason 03");
                    deductReasonText.setText(getString(com.alrerio.abrsm8.R.string.deduct_score_02));

                    deductLayout2.setVisibility(View.VISIBLE);
                    if (answerStars >= 50) {
                        playDeductScoreVoice(2);
                    } else {
                        playDeductScoreVoice(4);
                    }
                } else if (deductCount > 0) {
                } else {
                    out.println("!!! showDeductScoreReason 05");
                    showClapResult();
                }
            } else {
                out.println("!!! showDeductScoreReason PASS, answerResultStar: " + answerStars);
                showClapResult();
            }
        } else {
            if (ExamConstants.isDebugMode) {
                if (deductCount > 0) {
                    ExamConstants.isResultShown = true;
                }
                out.println("!!! ClapG45, GlobalVar.fullJourneyAnswerTimeTooLong 01: " + ExamConstants.isTestActive);
                out.println("!!! ClapG45, GlobalVar.fullJourneyRepeatedTooMany 02: " + ExamConstants.isResultShown);
                computePlayTime();
                out.println("!!! GlobalVar.journeyPlayTimeLong pre: " + ExamConstants.startTimeMillis);
                ExamConstants.startTimeMillis += journeyElapsed;
                out.println("!!! GlobalVar.journeyPlayTimeLong: " + ExamConstants.startTimeMillis);
                ExamConstants.correctCount = answerStars;
                out.println("!!! GlobalVar.partAjourneyScore: " + ExamConstants.screenWidth);
                out.println("!!! GlobalVar.partBjourneyScore: " + ExamConstants.screenHeight);
                out.println("!!! GlobalVar.partCjourneyScore: " + ExamConstants.scorePoints);
                out.println("!!! GlobalVar.partDjourneyScore: " + ExamConstants.correctCount);
                ExamConstants.volumeLevel = answerStars;
                out.println("!!! GlobalVar.partAjourneyScoreBeforeRepeatedOverTime: " + ExamConstants.hintCount);
                out.println("!!! GlobalVar.partBjourneyScoreBeforeRepeatedOverTime: " + ExamConstants.timeLimit);
                out.println("!!! GlobalVar.partCjourneyScoreBeforeRepeatedOverTime: " + ExamConstants.pageIndex);
                out.println("!!! GlobalVar.partDjourneyScoreBeforeRepeatedOverTime: " + ExamConstants.volumeLevel);
                journeyFinalScore = (ExamConstants.screenWidth + ExamConstants.screenHeight + ExamConstants.scorePoints + ExamConstants.correctCount) / 4;
                out.println("!!! journeyFinalScore: " + journeyFinalScore);
                double periodMin = ExamConstants.startTimeMillis / 60.0;
                out.println("!!! Feature playTime min: " + periodMin);
                // Round the play time up to whole minutes
                int wholeMinutes = (int) periodMin;
                if (periodMin > wholeMinutes) {
                    currentIndex = (int) (periodMin + 1.0);
                } else {
                    currentIndex = wholeMinutes;
                }
                out.println("!!! Feature playTime min final: " + currentIndex);
                String playTime = Integer.toString(currentIndex);

                // Round the final score to a multiple of ten
                int score = journeyFinalScore;
                if (score < 5) {
                    journeyFinalScore = 0;
                } else if (score <= 14) {
                    journeyFinalScore = 10;
                } else if (score <= 24) {
                    journeyFinalScore = 20;
                } else if (score <= 34) {
                    journeyFinalScore = 30;
                } else if (score > 44) {
                    journeyFinalScore = 50;
                } else {
                    journeyFinalScore = 40;
                }

                UploadFullPlayRecordTask taskD = (UploadFullPlayRecordTask) new UploadFullPlayRecordTask(this).execute(new String[]{"D", "Clap", Integer.toString(ExamConstants.correctCount), playTime, "2"});
                UploadFullPlayRecordTask taskA = (UploadFullPlayRecordTask) new UploadFullPlayRecordTask(this).execute(new String[]{"A", "Sing", Integer.toString(ExamConstants.screenWidth), playTime, "2"});
                UploadFullPlayRecordTask taskB = (UploadFullPlayRecordTask) new UploadFullPlayRecordTask(this).execute(new String[]{"B", "Note", Integer.toString(ExamConstants.screenHeight), playTime, "2"});
                UploadFullPlayRecordTask taskC = (UploadFullPlayRecordTask) new UploadFullPlayRecordTask(this).execute(new String[]{"C", "Feature", Integer.toString(ExamConstants.scorePoints), playTime, "2"});
                showClapResult();
            }
        }
    }

    // Draws time signature, barlines, tempo mark, the notes of the current exercise and a closing rest.
    public final void drawScore()
    {
        // Requires scoreLayout to be non-null and beatCount above zero. This method only adds
        // views to scoreLayout and removes none.
        int yOffset = staffTop;
        int lineStep = lineHeight;
        int[] accidentalQueue = new int[6];
        // noteX, speedNoteX and otherimgx are the left edges for the time signature, the speed
        // note and the tempo text.
        int noteX = baseX - 40;
        int speedNoteX = buttonTopMargin;
        int otherimgx = leftX + speedNoteX;
        int otherimgy = smallLeftShiftDp + markOffsetY;
        int[] zoneStartX = new int[2];
        // Seven octaves of twelve pitch classes, indexed by the noteKeys value, so every key must
        // be 0 to 83. The states written here are 0, 1, -1, 2 and whatever AudioPlayer.accidentalSign
        // returns.
        int[] accidentalStates = new int[84];
        for (int aq = 0; aq < 6; aq++)
        {
            // accidentalTable needs a row for the tens digit of barDurations[barIndex] with at
            // least six entries, or this throws. Example: 23 reads row 2.
            accidentalQueue[aq] = accidentalTable[barDurations[barIndex] / 10][aq];
        }
        // Any positive value nudges the time signature, speed note and tempo text 2 pixels right
        // together, keeping them aligned with each other.
        boolean scoreHasTakenUpDownTone = barDurations[barIndex] > 0;
        if (scoreHasTakenUpDownTone)
        {
            noteX = noteX + 2;
            speedNoteX = speedNoteX + 2;
            otherimgx = otherimgx + 2;
        }
        int left = pageTopMargin;
        int layoutWidth = panelWidth;
        // Midpoint of the panel past the left margin. Example: left 100 and panelWidth 900 give
        // 500, and the barline between the two zones goes there.
        int playZoneX = (layoutWidth - left) / 2 + left;
        // Left zone start: margin plus accidentalOffsetX plus buttonGapDp. The right zone start
        // comes from AudioPlayer with the same inputs.
        zoneStartX[0] = left + accidentalOffsetX + buttonGapDp;
        zoneStartX[1] = AudioPlayer.computeStart(layoutWidth, left, 2, left, accidentalOffsetX, buttonGapDp);
        int zoneWidth = AudioPlayer.computeSpan(layoutWidth, left, 2, buttonGapDp, accidentalOffsetX);
        // Width of one beat in pixels. A beatCount of zero throws ArithmeticException here, and
        // integer division drops the remainder. Example: zoneWidth 400 and beatCount 4 give 100,
        // while zoneWidth 403 also gives 100.
        int zoneStartX0Width = zoneWidth / beatCount;
        // Only 2, 3 and 4 beats create a new image. For other counts beatImage keeps its old
        // value, which is null on a first draw, and the check below then skips it.
        if (beatCount == 2)
        {
            beatImage = createOnTopImage(getApplicationContext(), R.drawable.beat2, noteX + 45, yOffset - barlineOffset);
        }
        else if (beatCount == 3)
        {
            beatImage = createOnTopImage(getApplicationContext(), R.drawable.beat3, noteX + 45, yOffset - barlineOffset);
        }
        else if (beatCount == 4)
        {
            beatImage = createOnTopImage(getApplicationContext(), R.drawable.beat4, noteX + 45, yOffset - barlineOffset);
        }
        if (beatImage != null)
        {
            hasBeatImage = 1;
            scoreLayout.addView(beatImage);
        }
        // Second time-signature image, drawn barlineOffset below yOffset while the first sits
        // barlineOffset above. beat4 is used up to four beats and beat8 from five on.
        if (beatCount < 5)
        {
            popupIcon = createOnTopImage(getApplicationContext(), R.drawable.beat4, noteX + 45, barlineOffset + yOffset);
        }
        else
        {
            popupIcon = createOnTopImage(getApplicationContext(), R.drawable.beat8, noteX + 45, barlineOffset + yOffset);
        }
        // popupIcon is created on both branches, so this flag is always set once drawScore runs.
        hasTimeSigImage = 1;
        scoreLayout.addView(popupIcon);
        // The +45 is the same horizontal shift every image in this method gets.
        int barlineX = playZoneX + 45;
        barlineImage = createOnTopImage(getApplicationContext(), R.drawable.barline, barlineX, yOffset);
        hasBarline = 1;
        scoreLayout.addView(barlineImage);
        // barline on the second staff row
        if (hasDoubleBarline == 1)
        {
            // Same x as the first barline, one lineStep lower.
            secondBarlineImage = createOnTopImage(getApplicationContext(), R.drawable.barline, barlineX, yOffset + lineStep);
            hasSecondBarline = 1;
            scoreLayout.addView(secondBarlineImage);
        }
        // Uses the same five-beat threshold as popupIcon, so the time-signature image and the
        // speed note change together.
        if (beatCount < 5)
        {
            speedNoteImage = createOnTopImage(getApplicationContext(), R.drawable.speednote42, speedNoteX + 45, markOffsetY + yOffset);
        }
        else
        {
            speedNoteImage = createOnTopImage(getApplicationContext(), R.drawable.speednote82, speedNoteX + 45, markOffsetY + yOffset);
        }
        scoreLayout.addView(speedNoteImage);
        hasSpeedNote = 1;
        // baseTempo 90 gives "= 90", placed 10 pixels right of otherimgx.
        tempoLabel = "= " + baseTempo;
        tempoText = createScaledTextView(otherimgx + 10, yOffset + otherimgy, 0, getApplicationContext(), tempoLabel);
        scoreLayout.addView(tempoText);

        int noteIndex = 0;
        // noteOnsets[0] and noteKeys[0] must each hold at least noteCounts2[0] entries. A count of
        // zero skips the loop and leaves only the closing rest logic.
        while (noteIndex < noteCounts2[0])
        {
            // reset accidentals from the key signature at the start of each bar
            if (noteOnsets[0][noteIndex] % (beatCount * 100) == 0)
            {
                // A reset happens only when some note starts exactly on a bar's first beat, e.g.
                // onsets 0, 300 and 600 with beatCount 3. Until the first such note every state
                // stays 0. Only octave 0 (indices 0 to 11) is rebuilt here and then copied upward
                // below.
                int n800 = 0;
                while (n800 < 12)
                {
                    accidentalStates[n800] = 0;
                    n800++;
                }
                // The five indices 1, 3, 6, 8 and 10 all get the same value from
                // barDurations[barIndex]. The beamTable pairs below then override single entries,
                // so this step must come before them.
                accidentalStates[1] = AudioPlayer.accidentalSign(barDurations[barIndex], 10, 2, 1, -1);
                accidentalStates[3] = AudioPlayer.accidentalSign(barDurations[barIndex], 10, 2, 1, -1);
                accidentalStates[6] = AudioPlayer.accidentalSign(barDurations[barIndex], 10, 2, 1, -1);
                accidentalStates[8] = AudioPlayer.accidentalSign(barDurations[barIndex], 10, 2, 1, -1);
                accidentalStates[10] = AudioPlayer.accidentalSign(barDurations[barIndex], 10, 2, 1, -1);
                n800 = 0;
                // The units digit of barDurations[barIndex] counts the beamTable pairs to apply,
                // and its tens digit picks the row. Example: 23 applies pairs 0 to 2 of row 2,
                // each setting its first index to 0 and its second to 2. That row needs at least
                // that many pairs, with every index below 84.
                while (n800 < barDurations[barIndex] % 10)
                {
                    accidentalStates[beamTable[barDurations[barIndex] / 10][n800][0]] = 0;
                    accidentalStates[beamTable[barDurations[barIndex] / 10][n800][1]] = 2;
                    n800++;
                }
                // Fills octaves 1 to 6 (indices 12 to 83) from the indices
                // SequenceUtil.scaleOffset gives. It runs after octave 0 is finished, so moving it
                // earlier would copy unfinished values.
                n800 = 1;
                while (n800 < 7)
                {
                    int n600 = 0;
                    while (n600 < 12)
                    {
                        accidentalStates[n800 * 12 + n600] = accidentalStates[SequenceUtil.scaleOffset(n800, 1, 12, n600)];
                        n600++;
                    }
                    n800++;
                }
            }
            // markerOffsets[0][55] is the same for every note, so all notes share one height and
            // only the row changes it. markerOffsets[0] needs at least 56 entries. Example: 3 with
            // lineSpacing 20 and baseOffset 10 gives 40. With lineSpacing 15 it gives 22 plus 10,
            // since 45 / 2 truncates.
            int noteOffsetY = markerOffsets[0][55] * lineSpacing / 2 + baseOffset;
            int onset = noteOnsets[0][noteIndex];
            // notes from the third bar on go on the second staff row
            if (onset >= beatCount * 200)
            {
                // A row is lineStep tall, the same step used for the second barline and the rest
                // row.
                noteOffsetY += lineStep;
            }
            int notePosX;
            // Each staff row holds two bars. Bars one and three start at zoneStartX[0], and bars
            // two and four at zoneStartX[1]. With beatCount 4 a bar spans 400 units, so onset 900
            // falls in bar three: left zone, second row.
            if (onset < beatCount * 100)
            {
                // Bar one maps linearly. With zoneStartX0Width 100, onset 250 lands 250 pixels
                // right of zoneStartX[0], and onset 0 lands exactly on it.
                notePosX = onset * zoneStartX0Width / 100 + zoneStartX[0];
            }
            else if (onset < beatCount * 200)
            {
                notePosX = AudioPlayer.computeScaled(beatCount, 100, onset, zoneStartX0Width, 100) + zoneStartX[1];
            }
            else if (onset >= beatCount * 300)
            {
                int span = AudioPlayer.computeScaled(beatCount, 100, onset - beatCount * 200, zoneStartX0Width, 100);
                notePosX = zoneStartX[1] + span;
            }
            else
            {
                notePosX = AudioPlayer.computeScaled(beatCount, 200, onset, zoneStartX0Width, 100) + zoneStartX[0];
            }
            // Each of the twenty index blocks below repeats these steps for its own noteImage and
            // hasNoteDrawn field. An index of 20 or more matches no block, so that note is still
            // positioned and still updates accidentalStates but gets no image.
            if (noteIndex == 0)
            {
                int lokTemp3 = 0;
                // A note's image depends on the gap to the next note's onset, not on a stored
                // length, so onsets in noteOnsets[0] must rise in order. The last note uses endGap
                // instead. Example: onsets 0, 50 and 150 with endGap 250 give gaps 50, 100 and
                // 250.
                if (noteIndex != noteCounts2[0] - 1) lokTemp3 = noteOnsets[0][noteIndex + 1] - noteOnsets[0][noteIndex];
                else lokTemp3 = endGap;
                // Gaps use the onset units, 100 per beat. Only 25, 50, 75, 100, 150, 200, 300 and
                // 400 pick a matching image. Any other gap reaches the note010 branch only while
                // noteImage0 is still null.
                if (lokTemp3 == 25)
                {
                    noteImage0 = createOnTopImage(getApplicationContext(), R.drawable.note1610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 50)
                {
                    noteImage0 = createOnTopImage(getApplicationContext(), R.drawable.note810, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 75)
                {
                    noteImage0 = createOnTopImage(getApplicationContext(), R.drawable.note610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 100)
                {
                    noteImage0 = createOnTopImage(getApplicationContext(), R.drawable.note410, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 150)
                {
                    noteImage0 = createOnTopImage(getApplicationContext(), R.drawable.note310, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 200)
                {
                    noteImage0 = createOnTopImage(getApplicationContext(), R.drawable.note210, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 300)
                {
                    noteImage0 = createOnTopImage(getApplicationContext(), R.drawable.note110, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 400 || noteImage0 == null)
                {
                    noteImage0 = createOnTopImage(getApplicationContext(), R.drawable.note010, notePosX + 45, yOffset + noteOffsetY);
                }
                if (noteImage0 != null)
                {
                    hasNoteDrawn0 = 1;
                    scoreLayout.addView(noteImage0);
                }
            }
            if (noteIndex == 1)
            {
                int lokTemp3 = 0;
                if (noteIndex != noteCounts2[0] - 1) lokTemp3 = noteOnsets[0][noteIndex + 1] - noteOnsets[0][noteIndex];
                else lokTemp3 = endGap;
                if (lokTemp3 == 25)
                {
                    noteImage1 = createOnTopImage(getApplicationContext(), R.drawable.note1610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 50)
                {
                    noteImage1 = createOnTopImage(getApplicationContext(), R.drawable.note810, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 75)
                {
                    noteImage1 = createOnTopImage(getApplicationContext(), R.drawable.note610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 100)
                {
                    noteImage1 = createOnTopImage(getApplicationContext(), R.drawable.note410, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 150)
                {
                    noteImage1 = createOnTopImage(getApplicationContext(), R.drawable.note310, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 200)
                {
                    noteImage1 = createOnTopImage(getApplicationContext(), R.drawable.note210, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 300)
                {
                    noteImage1 = createOnTopImage(getApplicationContext(), R.drawable.note110, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 400 || noteImage1 == null)
                {
                    noteImage1 = createOnTopImage(getApplicationContext(), R.drawable.note010, notePosX + 45, yOffset + noteOffsetY);
                }
                if (noteImage1 != null)
                {
                    hasNoteDrawn1 = 1;
                    scoreLayout.addView(noteImage1);
                }
            }
            if (noteIndex == 2)
            {
                int lokTemp3 = 0;
                if (noteIndex != noteCounts2[0] - 1) lokTemp3 = noteOnsets[0][noteIndex + 1] - noteOnsets[0][noteIndex];
                else lokTemp3 = endGap;
                if (lokTemp3 == 25)
                {
                    noteImage2 = createOnTopImage(getApplicationContext(), R.drawable.note1610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 50)
                {
                    noteImage2 = createOnTopImage(getApplicationContext(), R.drawable.note810, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 75)
                {
                    noteImage2 = createOnTopImage(getApplicationContext(), R.drawable.note610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 100)
                {
                    noteImage2 = createOnTopImage(getApplicationContext(), R.drawable.note410, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 150)
                {
                    noteImage2 = createOnTopImage(getApplicationContext(), R.drawable.note310, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 200)
                {
                    noteImage2 = createOnTopImage(getApplicationContext(), R.drawable.note210, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 300)
                {
                    noteImage2 = createOnTopImage(getApplicationContext(), R.drawable.note110, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 400 || noteImage2 == null)
                {
                    noteImage2 = createOnTopImage(getApplicationContext(), R.drawable.note010, notePosX + 45, yOffset + noteOffsetY);
                }
                if (noteImage2 != null)
                {
                    hasNoteDrawn2 = 1;
                    scoreLayout.addView(noteImage2);
                }
            }
            if (noteIndex == 3)
            {
                int lokTemp3 = 0;
                if (noteIndex != noteCounts2[0] - 1) lokTemp3 = noteOnsets[0][noteIndex + 1] - noteOnsets[0][noteIndex];
                else lokTemp3 = endGap;
                if (lokTemp3 == 25)
                {
                    noteImage3 = createOnTopImage(getApplicationContext(), R.drawable.note1610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 50)
                {
                    noteImage3 = createOnTopImage(getApplicationContext(), R.drawable.note810, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 75)
                {
                    noteImage3 = createOnTopImage(getApplicationContext(), R.drawable.note610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 100)
                {
                    noteImage3 = createOnTopImage(getApplicationContext(), R.drawable.note410, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 150)
                {
                    noteImage3 = createOnTopImage(getApplicationContext(), R.drawable.note310, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 200)
                {
                    noteImage3 = createOnTopImage(getApplicationContext(), R.drawable.note210, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 300)
                {
                    noteImage3 = createOnTopImage(getApplicationContext(), R.drawable.note110, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 400 || noteImage3 == null)
                {
                    noteImage3 = createOnTopImage(getApplicationContext(), R.drawable.note010, notePosX + 45, yOffset + noteOffsetY);
                }
                if (noteImage3 != null)
                {
                    hasNoteDrawn3 = 1;
                    scoreLayout.addView(noteImage3);
                }
            }
            if (noteIndex == 4)
            {
                int lokTemp3 = 0;
                if (noteIndex != noteCounts2[0] - 1) lokTemp3 = noteOnsets[0][noteIndex + 1] - noteOnsets[0][noteIndex];
                else lokTemp3 = endGap;
                if (lokTemp3 == 25)
                {
                    noteImage4 = createOnTopImage(getApplicationContext(), R.drawable.note1610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 50)
                {
                    noteImage4 = createOnTopImage(getApplicationContext(), R.drawable.note810, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 75)
                {
                    noteImage4 = createOnTopImage(getApplicationContext(), R.drawable.note610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 100)
                {
                    noteImage4 = createOnTopImage(getApplicationContext(), R.drawable.note410, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 150)
                {
                    noteImage4 = createOnTopImage(getApplicationContext(), R.drawable.note310, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 200)
                {
                    noteImage4 = createOnTopImage(getApplicationContext(), R.drawable.note210, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 300)
                {
                    noteImage4 = createOnTopImage(getApplicationContext(), R.drawable.note110, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 400 || noteImage4 == null)
                {
                    noteImage4 = createOnTopImage(getApplicationContext(), R.drawable.note010, notePosX + 45, yOffset + noteOffsetY);
                }
                if (noteImage4 != null)
                {
                    hasNoteDrawn4 = 1;
                    scoreLayout.addView(noteImage4);
                }
            }
            if (noteIndex == 5)
            {
                int lokTemp3 = 0;
                if (noteIndex != noteCounts2[0] - 1) lokTemp3 = noteOnsets[0][noteIndex + 1] - noteOnsets[0][noteIndex];
                else lokTemp3 = endGap;
                if (lokTemp3 == 25)
                {
                    noteImage5 = createOnTopImage(getApplicationContext(), R.drawable.note1610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 50)
                {
                    noteImage5 = createOnTopImage(getApplicationContext(), R.drawable.note810, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 75)
                {
                    noteImage5 = createOnTopImage(getApplicationContext(), R.drawable.note610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 100)
                {
                    noteImage5 = createOnTopImage(getApplicationContext(), R.drawable.note410, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 150)
                {
                    noteImage5 = createOnTopImage(getApplicationContext(), R.drawable.note310, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 200)
                {
                    noteImage5 = createOnTopImage(getApplicationContext(), R.drawable.note210, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 300)
                {
                    noteImage5 = createOnTopImage(getApplicationContext(), R.drawable.note110, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 400 || noteImage5 == null)
                {
                    noteImage5 = createOnTopImage(getApplicationContext(), R.drawable.note010, notePosX + 45, yOffset + noteOffsetY);
                }
                if (noteImage5 != null)
                {
                    hasNoteDrawn5 = 1;
                    scoreLayout.addView(noteImage5);
                }
            }
            if (noteIndex == 6)
            {
                int lokTemp3 = 0;
                if (noteIndex != noteCounts2[0] - 1) lokTemp3 = noteOnsets[0][noteIndex + 1] - noteOnsets[0][noteIndex];
                else lokTemp3 = endGap;
                if (lokTemp3 == 25)
                {
                    noteImage6 = createOnTopImage(getApplicationContext(), R.drawable.note1610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 50)
                {
                    noteImage6 = createOnTopImage(getApplicationContext(), R.drawable.note810, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 75)
                {
                    noteImage6 = createOnTopImage(getApplicationContext(), R.drawable.note610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 100)
                {
                    noteImage6 = createOnTopImage(getApplicationContext(), R.drawable.note410, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 150)
                {
                    noteImage6 = createOnTopImage(getApplicationContext(), R.drawable.note310, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 200)
                {
                    noteImage6 = createOnTopImage(getApplicationContext(), R.drawable.note210, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 300)
                {
                    noteImage6 = createOnTopImage(getApplicationContext(), R.drawable.note110, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 400 || noteImage6 == null)
                {
                    noteImage6 = createOnTopImage(getApplicationContext(), R.drawable.note010, notePosX + 45, yOffset + noteOffsetY);
                }
                if (noteImage6 != null)
                {
                    hasNoteDrawn6 = 1;
                    scoreLayout.addView(noteImage6);
                }
            }
            if (noteIndex == 7)
            {
                int lokTemp3 = 0;
                if (noteIndex != noteCounts2[0] - 1) lokTemp3 = noteOnsets[0][noteIndex + 1] - noteOnsets[0][noteIndex];
                else lokTemp3 = endGap;
                if (lokTemp3 == 25)
                {
                    noteImage7 = createOnTopImage(getApplicationContext(), R.drawable.note1610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 50)
                {
                    noteImage7 = createOnTopImage(getApplicationContext(), R.drawable.note810, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 75)
                {
                    noteImage7 = createOnTopImage(getApplicationContext(), R.drawable.note610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 100)
                {
                    noteImage7 = createOnTopImage(getApplicationContext(), R.drawable.note410, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 150)
                {
                    noteImage7 = createOnTopImage(getApplicationContext(), R.drawable.note310, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 200)
                {
                    noteImage7 = createOnTopImage(getApplicationContext(), R.drawable.note210, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 300)
                {
                    noteImage7 = createOnTopImage(getApplicationContext(), R.drawable.note110, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 400 || noteImage7 == null)
                {
                    noteImage7 = createOnTopImage(getApplicationContext(), R.drawable.note010, notePosX + 45, yOffset + noteOffsetY);
                }
                if (noteImage7 != null)
                {
                    hasNoteDrawn7 = 1;
                    scoreLayout.addView(noteImage7);
                }
            }
            if (noteIndex == 8)
            {
                int lokTemp3 = 0;
                if (noteIndex != noteCounts2[0] - 1) lokTemp3 = noteOnsets[0][noteIndex + 1] - noteOnsets[0][noteIndex];
                else lokTemp3 = endGap;
                if (lokTemp3 == 25)
                {
                    noteImage8 = createOnTopImage(getApplicationContext(), R.drawable.note1610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 50)
                {
                    noteImage8 = createOnTopImage(getApplicationContext(), R.drawable.note810, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 75)
                {
                    noteImage8 = createOnTopImage(getApplicationContext(), R.drawable.note610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 100)
                {
                    noteImage8 = createOnTopImage(getApplicationContext(), R.drawable.note410, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 150)
                {
                    noteImage8 = createOnTopImage(getApplicationContext(), R.drawable.note310, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 200)
                {
                    noteImage8 = createOnTopImage(getApplicationContext(), R.drawable.note210, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 300)
                {
                    noteImage8 = createOnTopImage(getApplicationContext(), R.drawable.note110, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 400 || noteImage8 == null)
                {
                    noteImage8 = createOnTopImage(getApplicationContext(), R.drawable.note010, notePosX + 45, yOffset + noteOffsetY);
                }
                if (noteImage8 != null)
                {
                    hasNoteDrawn8 = 1;
                    scoreLayout.addView(noteImage8);
                }
            }
            if (noteIndex == 9)
            {
                int lokTemp3 = 0;
                if (noteIndex != noteCounts2[0] - 1) lokTemp3 = noteOnsets[0][noteIndex + 1] - noteOnsets[0][noteIndex];
                else lokTemp3 = endGap;
                if (lokTemp3 == 25)
                {
                    noteImage9 = createOnTopImage(getApplicationContext(), R.drawable.note1610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 50)
                {
                    noteImage9 = createOnTopImage(getApplicationContext(), R.drawable.note810, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 75)
                {
                    noteImage9 = createOnTopImage(getApplicationContext(), R.drawable.note610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 100)
                {
                    noteImage9 = createOnTopImage(getApplicationContext(), R.drawable.note410, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 150)
                {
                    noteImage9 = createOnTopImage(getApplicationContext(), R.drawable.note310, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 200)
                {
                    noteImage9 = createOnTopImage(getApplicationContext(), R.drawable.note210, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 300)
                {
                    noteImage9 = createOnTopImage(getApplicationContext(), R.drawable.note110, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 400 || noteImage9 == null)
                {
                    noteImage9 = createOnTopImage(getApplicationContext(), R.drawable.note010, notePosX + 45, yOffset + noteOffsetY);
                }
                if (noteImage9 != null)
                {
                    hasNoteDrawn9 = 1;
                    scoreLayout.addView(noteImage9);
                }
            }
            if (noteIndex == 10)
            {
                int lokTemp3 = 0;
                if (noteIndex != noteCounts2[0] - 1) lokTemp3 = noteOnsets[0][noteIndex + 1] - noteOnsets[0][noteIndex];
                else lokTemp3 = endGap;
                if (lokTemp3 == 25)
                {
                    noteImage10 = createOnTopImage(getApplicationContext(), R.drawable.note1610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 50)
                {
                    noteImage10 = createOnTopImage(getApplicationContext(), R.drawable.note810, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 75)
                {
                    noteImage10 = createOnTopImage(getApplicationContext(), R.drawable.note610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 100)
                {
                    noteImage10 = createOnTopImage(getApplicationContext(), R.drawable.note410, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 150)
                {
                    noteImage10 = createOnTopImage(getApplicationContext(), R.drawable.note310, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 200)
                {
                    noteImage10 = createOnTopImage(getApplicationContext(), R.drawable.note210, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 300)
                {
                    noteImage10 = createOnTopImage(getApplicationContext(), R.drawable.note110, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 400 || noteImage10 == null)
                {
                    noteImage10 = createOnTopImage(getApplicationContext(), R.drawable.note010, notePosX + 45, yOffset + noteOffsetY);
                }
                if (noteImage10 != null)
                {
                    hasNoteDrawn10 = 1;
                    scoreLayout.addView(noteImage10);
                }
            }
            if (noteIndex == 11)
            {
                int lokTemp3 = 0;
                if (noteIndex != noteCounts2[0] - 1) lokTemp3 = noteOnsets[0][noteIndex + 1] - noteOnsets[0][noteIndex];
                else lokTemp3 = endGap;
                if (lokTemp3 == 25)
                {
                    noteImage11 = createOnTopImage(getApplicationContext(), R.drawable.note1610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 50)
                {
                    noteImage11 = createOnTopImage(getApplicationContext(), R.drawable.note810, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 75)
                {
                    noteImage11 = createOnTopImage(getApplicationContext(), R.drawable.note610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 100)
                {
                    noteImage11 = createOnTopImage(getApplicationContext(), R.drawable.note410, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 150)
                {
                    noteImage11 = createOnTopImage(getApplicationContext(), R.drawable.note310, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 200)
                {
                    noteImage11 = createOnTopImage(getApplicationContext(), R.drawable.note210, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 300)
                {
                    noteImage11 = createOnTopImage(getApplicationContext(), R.drawable.note110, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 400 || noteImage11 == null)
                {
                    noteImage11 = createOnTopImage(getApplicationContext(), R.drawable.note010, notePosX + 45, yOffset + noteOffsetY);
                }
                if (noteImage11 != null)
                {
                    hasNoteDrawn11 = 1;
                    scoreLayout.addView(noteImage11);
                }
            }
            if (noteIndex == 12)
            {
                int lokTemp3 = 0;
                if (noteIndex != noteCounts2[0] - 1) lokTemp3 = noteOnsets[0][noteIndex + 1] - noteOnsets[0][noteIndex];
                else lokTemp3 = endGap;
                if (lokTemp3 == 25)
                {
                    noteImage122 = createOnTopImage(getApplicationContext(), R.drawable.note1610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 50)
                {
                    noteImage122 = createOnTopImage(getApplicationContext(), R.drawable.note810, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 75)
                {
                    noteImage122 = createOnTopImage(getApplicationContext(), R.drawable.note610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 100)
                {
                    noteImage122 = createOnTopImage(getApplicationContext(), R.drawable.note410, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 150)
                {
                    noteImage122 = createOnTopImage(getApplicationContext(), R.drawable.note310, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 200)
                {
                    noteImage122 = createOnTopImage(getApplicationContext(), R.drawable.note210, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 300)
                {
                    noteImage122 = createOnTopImage(getApplicationContext(), R.drawable.note110, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 400 || noteImage122 == null)
                {
                    noteImage122 = createOnTopImage(getApplicationContext(), R.drawable.note010, notePosX + 45, yOffset + noteOffsetY);
                }
                if (noteImage122 != null)
                {
                    hasNoteDrawn12 = 1;
                    scoreLayout.addView(noteImage122);
                }
            }
            if (noteIndex == 13)
            {
                int lokTemp3 = 0;
                if (noteIndex != noteCounts2[0] - 1) lokTemp3 = noteOnsets[0][noteIndex + 1] - noteOnsets[0][noteIndex];
                else lokTemp3 = endGap;
                if (lokTemp3 == 25)
                {
                    noteImage132 = createOnTopImage(getApplicationContext(), R.drawable.note1610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 50)
                {
                    noteImage132 = createOnTopImage(getApplicationContext(), R.drawable.note810, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 75)
                {
                    noteImage132 = createOnTopImage(getApplicationContext(), R.drawable.note610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 100)
                {
                    noteImage132 = createOnTopImage(getApplicationContext(), R.drawable.note410, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 150)
                {
                    noteImage132 = createOnTopImage(getApplicationContext(), R.drawable.note310, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 200)
                {
                    noteImage132 = createOnTopImage(getApplicationContext(), R.drawable.note210, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 300)
                {
                    noteImage132 = createOnTopImage(getApplicationContext(), R.drawable.note110, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 400 || noteImage132 == null)
                {
                    noteImage132 = createOnTopImage(getApplicationContext(), R.drawable.note010, notePosX + 45, yOffset + noteOffsetY);
                }
                if (noteImage132 != null)
                {
                    hasNoteDrawn13 = 1;
                    scoreLayout.addView(noteImage132);
                }
            }
            if (noteIndex == 14)
            {
                int lokTemp3 = 0;
                if (noteIndex != noteCounts2[0] - 1) lokTemp3 = noteOnsets[0][noteIndex + 1] - noteOnsets[0][noteIndex];
                else lokTemp3 = endGap;
                if (lokTemp3 == 25)
                {
                    noteImage142 = createOnTopImage(getApplicationContext(), R.drawable.note1610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 50)
                {
                    noteImage142 = createOnTopImage(getApplicationContext(), R.drawable.note810, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 75)
                {
                    noteImage142 = createOnTopImage(getApplicationContext(), R.drawable.note610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 100)
                {
                    noteImage142 = createOnTopImage(getApplicationContext(), R.drawable.note410, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 150)
                {
                    noteImage142 = createOnTopImage(getApplicationContext(), R.drawable.note310, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 200)
                {
                    noteImage142 = createOnTopImage(getApplicationContext(), R.drawable.note210, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 300)
                {
                    noteImage142 = createOnTopImage(getApplicationContext(), R.drawable.note110, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 400 || noteImage142 == null)
                {
                    noteImage142 = createOnTopImage(getApplicationContext(), R.drawable.note010, notePosX + 45, yOffset + noteOffsetY);
                }
                if (noteImage142 != null)
                {
                    hasNoteDrawn14 = 1;
                    scoreLayout.addView(noteImage142);
                }
            }
            if (noteIndex == 15)
            {
                int lokTemp3 = 0;
                if (noteIndex != noteCounts2[0] - 1) lokTemp3 = noteOnsets[0][noteIndex + 1] - noteOnsets[0][noteIndex];
                else lokTemp3 = endGap;
                if (lokTemp3 == 25)
                {
                    noteImage152 = createOnTopImage(getApplicationContext(), R.drawable.note1610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 50)
                {
                    noteImage152 = createOnTopImage(getApplicationContext(), R.drawable.note810, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 75)
                {
                    noteImage152 = createOnTopImage(getApplicationContext(), R.drawable.note610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 100)
                {
                    noteImage152 = createOnTopImage(getApplicationContext(), R.drawable.note410, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 150)
                {
                    noteImage152 = createOnTopImage(getApplicationContext(), R.drawable.note310, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 200)
                {
                    noteImage152 = createOnTopImage(getApplicationContext(), R.drawable.note210, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 300)
                {
                    noteImage152 = createOnTopImage(getApplicationContext(), R.drawable.note110, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 400 || noteImage152 == null)
                {
                    noteImage152 = createOnTopImage(getApplicationContext(), R.drawable.note010, notePosX + 45, yOffset + noteOffsetY);
                }
                if (noteImage152 != null)
                {
                    hasNoteDrawn15 = 1;
                    scoreLayout.addView(noteImage152);
                }
            }
            if (noteIndex == 16)
            {
                int lokTemp3 = 0;
                if (noteIndex != noteCounts2[0] - 1) lokTemp3 = noteOnsets[0][noteIndex + 1] - noteOnsets[0][noteIndex];
                else lokTemp3 = endGap;
                if (lokTemp3 == 25)
                {
                    noteImage162 = createOnTopImage(getApplicationContext(), R.drawable.note1610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 50)
                {
                    noteImage162 = createOnTopImage(getApplicationContext(), R.drawable.note810, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 75)
                {
                    noteImage162 = createOnTopImage(getApplicationContext(), R.drawable.note610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 100)
                {
                    noteImage162 = createOnTopImage(getApplicationContext(), R.drawable.note410, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 150)
                {
                    noteImage162 = createOnTopImage(getApplicationContext(), R.drawable.note310, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 200)
                {
                    noteImage162 = createOnTopImage(getApplicationContext(), R.drawable.note210, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 300)
                {
                    noteImage162 = createOnTopImage(getApplicationContext(), R.drawable.note110, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 400 || noteImage162 == null)
                {
                    noteImage162 = createOnTopImage(getApplicationContext(), R.drawable.note010, notePosX + 45, yOffset + noteOffsetY);
                }
                if (noteImage162 != null)
                {
                    hasNoteDrawn16 = 1;
                    scoreLayout.addView(noteImage162);
                }
            }
            if (noteIndex == 17)
            {
                int lokTemp3 = 0;
                if (noteIndex != noteCounts2[0] - 1) lokTemp3 = noteOnsets[0][noteIndex + 1] - noteOnsets[0][noteIndex];
                else lokTemp3 = endGap;
                if (lokTemp3 == 25)
                {
                    noteImage172 = createOnTopImage(getApplicationContext(), R.drawable.note1610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 50)
                {
                    noteImage172 = createOnTopImage(getApplicationContext(), R.drawable.note810, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 75)
                {
                    noteImage172 = createOnTopImage(getApplicationContext(), R.drawable.note610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 100)
                {
                    noteImage172 = createOnTopImage(getApplicationContext(), R.drawable.note410, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 150)
                {
                    noteImage172 = createOnTopImage(getApplicationContext(), R.drawable.note310, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 200)
                {
                    noteImage172 = createOnTopImage(getApplicationContext(), R.drawable.note210, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 300)
                {
                    noteImage172 = createOnTopImage(getApplicationContext(), R.drawable.note110, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 400 || noteImage172 == null)
                {
                    noteImage172 = createOnTopImage(getApplicationContext(), R.drawable.note010, notePosX + 45, yOffset + noteOffsetY);
                }
                if (noteImage172 != null)
                {
                    hasNoteDrawn17 = 1;
                    scoreLayout.addView(noteImage172);
                }
            }
            if (noteIndex == 18)
            {
                int lokTemp3 = 0;
                if (noteIndex != noteCounts2[0] - 1) lokTemp3 = noteOnsets[0][noteIndex + 1] - noteOnsets[0][noteIndex];
                else lokTemp3 = endGap;
                if (lokTemp3 == 25)
                {
                    noteImage182 = createOnTopImage(getApplicationContext(), R.drawable.note1610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 50)
                {
                    noteImage182 = createOnTopImage(getApplicationContext(), R.drawable.note810, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 75)
                {
                    noteImage182 = createOnTopImage(getApplicationContext(), R.drawable.note610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 100)
                {
                    noteImage182 = createOnTopImage(getApplicationContext(), R.drawable.note410, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 150)
                {
                    noteImage182 = createOnTopImage(getApplicationContext(), R.drawable.note310, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 200)
                {
                    noteImage182 = createOnTopImage(getApplicationContext(), R.drawable.note210, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 300)
                {
                    noteImage182 = createOnTopImage(getApplicationContext(), R.drawable.note110, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 400 || noteImage182 == null)
                {
                    noteImage182 = createOnTopImage(getApplicationContext(), R.drawable.note010, notePosX + 45, yOffset + noteOffsetY);
                }
                if (noteImage182 != null)
                {
                    hasNoteDrawn18 = 1;
                    scoreLayout.addView(noteImage182);
                }
            }
            // Index 19 is also the field the closing rest writes below.
            if (noteIndex == 19)
            {
                int lokTemp3 = 0;
                if (noteIndex != noteCounts2[0] - 1) lokTemp3 = noteOnsets[0][noteIndex + 1] - noteOnsets[0][noteIndex];
                else lokTemp3 = endGap;
                if (lokTemp3 == 25)
                {
                    noteImage192 = createOnTopImage(getApplicationContext(), R.drawable.note1610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 50)
                {
                    noteImage192 = createOnTopImage(getApplicationContext(), R.drawable.note810, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 75)
                {
                    noteImage192 = createOnTopImage(getApplicationContext(), R.drawable.note610, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 100)
                {
                    noteImage192 = createOnTopImage(getApplicationContext(), R.drawable.note410, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 150)
                {
                    noteImage192 = createOnTopImage(getApplicationContext(), R.drawable.note310, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 200)
                {
                    noteImage192 = createOnTopImage(getApplicationContext(), R.drawable.note210, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 300)
                {
                    noteImage192 = createOnTopImage(getApplicationContext(), R.drawable.note110, notePosX + 45, yOffset + noteOffsetY);
                }
                if (lokTemp3 == 400 || noteImage192 == null)
                {
                    noteImage192 = createOnTopImage(getApplicationContext(), R.drawable.note010, notePosX + 45, noteOffsetY + yOffset);
                }
                if (noteImage192 != null)
                {
                    hasNoteDrawn19 = 1;
                    scoreLayout.addView(noteImage192);
                }
            }
            // an accidental on this note applies to the same pitch class in every octave for the rest of the bar
            if (accidentalStates[noteKeys[0][noteIndex]] == 1)
            {
                // The state is read at the note's own index but written across all seven octaves.
                // Example: key 30 clears indices 6, 18, up to 78, and marks 5, 17, up to 77 with
                // 2.
                int n600 = 0;
                while (n600 < 7)
                {
                    accidentalStates[noteKeys[0][noteIndex] % 12 + n600 * 12] = 0;
                    accidentalStates[(noteKeys[0][noteIndex] - 1) % 12 + n600 * 12] = 2;
                    n600++;
                }
            }
            else if (accidentalStates[noteKeys[0][noteIndex]] == -1)
            {
                int n600 = 0;
                while (n600 < 7)
                {
                    accidentalStates[noteKeys[0][noteIndex] % 12 + n600 * 12] = 0;
                    // Same as the branch above, except that the index marked 2 comes from
                    // PitchMath.wrapIndex.
                    accidentalStates[PitchMath.wrapIndex(noteKeys[0][noteIndex], 1, 12, n600 * 12)] = 2;
                    n600++;
                }
            }
            else if (accidentalStates[noteKeys[0][noteIndex]] == 2)
            {
                int n600 = 0;
                while (n600 < 7)
                {
                    accidentalStates[noteKeys[0][noteIndex] % 12 + n600 * 12] = 0;
                    // The neighbour offset comes from the tens digit of barDurations[barIndex].
                    // Example: with 15 and key 26, tens 1 gives offset 1, so 2, 14, up to 74 are
                    // cleared and 1, 13, up to 73 get the scaled value. With tens 0 the neighbour
                    // is key plus 1, here 3.
                    accidentalStates[(-1 * (barDurations[barIndex] / 10 * 2 - 1) + noteKeys[0][noteIndex]) % 12 + n600 * 12] = AudioPlayer.accidentalSign(barDurations[barIndex], 10, 2, 1, -1);
                    n600++;
                }
            }
            noteIndex++;
        }
        // fill the rest of the last bar with a rest
        {
            // With no notes lastIdx stays 0, so noteOnsets[0] still needs one entry. The shortfall
            // is then measured from that entry plus endGap.
            int lastIdx = Math.max(0, noteCounts2[0] - 1);
            int totalDur = noteOnsets[0][lastIdx] + endGap;
            // Full length of the exercise in onset units. Example: beatCount 4 and barCount 4
            // give 1600. A last onset of 1400 with endGap 100 leaves 100 missing, which draws
            // rest41.
            int needLen = beatCount * 100 * barCount;
            if (totalDur < needLen)
            {
                int missing = needLen - (noteOnsets[0][Math.max(0, noteCounts2[0] - 1)] + endGap);
                // Integer division picks the row. barCount 1 or 2 gives row 0, and 3 or 4
                // gives (3 / 2) = 1, one lineStep down.
                int restY = (barCount - 1) / 2 * lineStep + yOffset + restOffsetY;
                // Only shortfalls of exactly 50, 100 or 200 draw a rest. Any other shortfall, e.g.
                // 150 or 300, draws nothing.
                if (missing == 50)
                {
                    int restStart;
                    // A barCount of 2 or 4 places the rest in the right zone and any other
                    // value in the left, matching the bar layout used for notes.
                    if (barCount != 4 && barCount != 2)
                    {
                        restStart = SequenceUtil.scaleOffset(beatCount, 1, zoneStartX0Width, zoneStartX[0]);
                    }
                    else
                    {
                        restStart = SequenceUtil.scaleOffset(beatCount, 1, zoneStartX0Width, zoneStartX[1]);
                    }
                    // Half a beat right of restStart, so with zoneStartX0Width 100 the rest sits
                    // 50 pixels in.
                    int midX = zoneStartX0Width / 2 + restStart;
                    // The rest reuses noteImage192 and hasNoteDrawn19. If a twentieth note was
                    // drawn, its view stays in scoreLayout but the field now points to the rest.
                    noteImage192 = createOnTopImage(getApplicationContext(), R.drawable.rest81, midX + 45, restY);
                    hasNoteDrawn19 = 1;
                    scoreLayout.addView(noteImage192);
                }
                if (missing == 100)
                {
                    int midX;
                    if (barCount != 4 && barCount != 2)
                    {
                        midX = SequenceUtil.scaleOffset(beatCount, 1, zoneStartX0Width, zoneStartX[0]);
                    }
                    else
                    {
                        midX = SequenceUtil.scaleOffset(beatCount, 1, zoneStartX0Width, zoneStartX[1]);
                    }
                    noteImage192 = createOnTopImage(getApplicationContext(), R.drawable.rest41, midX + 45, restY);
                    hasNoteDrawn19 = 1;
                    scoreLayout.addView(noteImage192);
                }
                if (missing == 200)
                {
                    int restStart2;
                    if (barCount != 4 && barCount != 2)
                    {
                        int par7 = SequenceUtil.scaleOffset(beatCount, 2, zoneStartX0Width, zoneStartX[0]);
                        // A third of a beat right of par7; with zoneStartX0Width 100 that is 33
                        // pixels after truncation.
                        restStart2 = zoneStartX0Width / 3 + par7;
                    }
                    else
                    {
                        int par7 = SequenceUtil.scaleOffset(beatCount, 2, zoneStartX0Width, zoneStartX[1]);
                        restStart2 = zoneStartX0Width / 3 + par7;
                    }
                    noteImage192 = createOnTopImage(getApplicationContext(), R.drawable.rest21, restStart2 + 45, restY);
                    hasNoteDrawn19 = 1;
                    scoreLayout.addView(noteImage192);
                }
            }
        }
    }

    // 依次显示第一个标记的五帧图片，每50毫秒刷新一次
    public final void showFirstMarking() {
        int backgroundTop = pageTopMargin;
        int lineSpace = lineHeight;
        int[] lineStarts = new int[2];
        int NotelineSpacing = ledgerSpacing;
        int LineOffsetX = offsetX;
        int LineOffsetY = offsetY;
        int Bal = ballY;
        int BallVelocity = frequencies[0];
        int Direction = markerStates[0];
        int BallPos = noteIndices[0];
        int ballOnCount = durations[0];
        // Only the first frame (counter 1) of the first marking reaches this call, so it runs once
        // per animation run.
        if (markerFlags[0] == 1) {
            playSoundFile("errorWriting.mp3");
        }
        // Counter values 1 to 5 draw frames marking11 to marking15. A run started at 0 spends one
        // 50 ms tick drawing nothing. At 6 nothing is drawn or posted, which ends the chain and
        // leaves the last frame on screen.
        if (markerFlags[0] < 6) {
            int margin = pageTopMargin;
            int width = panelWidth;
            int halfWidth = (width - margin) / 2;
            int gap = accidentalOffsetX;
            int padding = buttonGapDp;
            int StaffLeftOffset = lineStarts[0] = margin + gap + padding;
            int RightLineOffset = lineStarts[1] = AudioPlayer.computeStart(width, margin, 2, margin, gap, padding);
            int staffWidth = AudioPlayer.computeSpan(width, margin, 2, padding, gap);
            // Integer division drops the remainder, and beatCount must be nonzero or this throws
            // ArithmeticException. Example: staffWidth 610 and beatCount 4 give fingerWidth 152,
            // leaving 8 pixels unused.
            int fingerWidth = staffWidth / beatCount;
            double logValue = AudioPlayer.computeLogValue(2.0, Math.log(frequencyTable[0][BallPos] / 100.0), 10000.0, 40312.1873);
            // The line end is built from whole beats, so it sits on the fingerWidth grid rather
            // than at the full span. With 4 beats of 152 it is 608 past RightLineOffset.
            int LineEnd = beatCount * fingerWidth + RightLineOffset;
            double velocity = BallVelocity;
            int k = ((int) (logValue + velocity) % 10000 + 416) / 832;
            int g = (int) AudioPlayer.computeLogValueWithOffset(2.0, Math.log(frequencyTable[0][BallPos] / 100.0), 10000.0, 40312.1873, velocity) / 10000;
            int yPos;
            int ballX;
            if (Direction == 0) {
                // The vertical offset moves in half line spacings with integer division: 3 steps
                // at spacing 9 give 27 / 2 = 13.
                yPos = markerOffsets[0][55] * lineSpacing / 2 + baseOffset + LineOffsetX;
                int ynote = beatPositions[0][BallPos];
                // Positions are in hundredths of a beat across four segments of beatCount * 100
                // each. The first and third segments use lineStarts[0], the second and fourth use
                // lineStarts[1], and the third and fourth drop one row by lineSpace. Anything from
                // beatCount * 400 up is placed at x 0.
                if (ynote >= beatCount * 200) {
                    yPos = yPos + lineSpace;
                }
                if (ynote < beatCount * 100) {
                    // With fingerWidth 150, position 250 is 2.5 beats in, so 375 pixels past the
                    // left start.
                    ballX = ynote * fingerWidth / 100 + lineStarts[0] + LineOffsetY;
                } else if (ynote < beatCount * 200) {
                    ballX = AudioPlayer.computeScaled(beatCount, 100, ynote, fingerWidth, 100) + lineStarts[1] + LineOffsetY;
                } else if (ynote < beatCount * 300) {
                    ballX = AudioPlayer.computeScaled(beatCount, 200, ynote, fingerWidth, 100) + lineStarts[0] + LineOffsetY;
                } else if (ynote < beatCount * 400) {
                    ballX = AudioPlayer.computeScaled(beatCount, 300, ynote, fingerWidth, 100) + lineStarts[1] + LineOffsetY;
                } else {
                    ballX = 0;
                }
            } else {
                yPos = markerOffsets[0][55] * lineSpacing / 2 + baseOffset + LineOffsetX;
                int onset = notePositions[0][BallPos];
                int sampleBase = baseSample[0];
                int sampleScale = frequencySamples[0];
                double ballOffset = Bal;
                // The row test adds ballOffset, while the negative test and checkmarkIndex below
                // leave it out. Example: a sample difference of 26460 with sampleScale 100 gives
                // position 100 before the offset.
                int bret = (int) ((onset - sampleBase) * sampleScale * 1.0 / 26460.0 + ballOffset);
                if (bret >= beatCount * 200) {
                    yPos = yPos + lineSpace;
                }
                // The cast truncates toward zero, so a position between -1 and 0 becomes 0 and
                // takes the on-staff branch. Only -1 and below count as before the staff.
                if ((int) ((onset - sampleBase) * sampleScale * 1.0 / 26460.0) < 0) {
                    // Notes before the first beat are placed left of the staff start at fixed
                    // spacing. With barEndIndex 3 and BallPos 1 the marking lands 3 note spacings
                    // left of StaffLeftOffset.
                    ballX = StaffLeftOffset - (barEndIndex[0] - BallPos + 1) * NotelineSpacing + LineOffsetY;
                } else {
                    int checkmarkIndex = (int) ((onset - sampleBase) * sampleScale * 1.0 / 26460.0);
                    // The segment ranges match the Direction 0 branch but are tested on the value
                    // with ballOffset added.
                    if ((int) AudioPlayer.computeScaledValue((onset - sampleBase) * sampleScale, 1.0, 26460.0, ballOffset) < beatCount * 100) {
                        ballX = checkmarkIndex * fingerWidth / 100 + lineStarts[0] + LineOffsetY;
                    } else if ((int) AudioPlayer.computeScaledValue((onset - sampleBase) * sampleScale, 1.0, 26460.0, ballOffset) < beatCount * 200) {
                        ballX = AudioPlayer.computeScaled(beatCount, 100, checkmarkIndex, fingerWidth, 100) + lineStarts[1] + LineOffsetY;
                    } else if ((int) AudioPlayer.computeScaledValue((onset - sampleBase) * sampleScale, 1.0, 26460.0, ballOffset) < beatCount * 300) {
                        ballX = AudioPlayer.computeScaled(beatCount, 200, checkmarkIndex, fingerWidth, 100) + lineStarts[0] + LineOffsetY;
                    } else if ((int) AudioPlayer.computeScaledValue((onset - sampleBase) * sampleScale, 1.0, 26460.0, ballOffset) < beatCount * 400) {
                        ballX = AudioPlayer.computeScaled(beatCount, 300, checkmarkIndex, fingerWidth, 100) + lineStarts[1] + LineOffsetY;
                    } else {
                        // Past the fourth segment the marking is counted back from LineEnd. With
                        // 20 notes, BallPos 18 and 1 extra, it lands 1 note spacing left of
                        // LineEnd.
                        ballX = LineEnd - (noteCounts[0] - BallPos - endExtraCount[0]) * NotelineSpacing + LineOffsetY;
                    }
                }
            }
            // 根据markerFlags显示对应的图片
            if (markerFlags[0] != 1) {
                scoreLayout.removeView(questionMarking1);
            }
            if (markerFlags[0] == 1) {
                // The same 45 pixel shift applies to every frame, so all five frames share one
                // anchor.
                questionMarking1 = createOnTopImage(getApplicationContext(), R.drawable.marking11, 45 + ballX, backgroundTop + yPos);
                scoreLayout.addView(questionMarking1);
            } else if (markerFlags[0] == 2) {
                questionMarking1 = createOnTopImage(getApplicationContext(), R.drawable.marking12, ballX + 45, backgroundTop + yPos);
                scoreLayout.addView(questionMarking1);
            } else if (markerFlags[0] == 3) {
                questionMarking1 = createOnTopImage(getApplicationContext(), R.drawable.marking13, ballX + 45, backgroundTop + yPos);
                scoreLayout.addView(questionMarking1);
            } else if (markerFlags[0] == 4) {
                questionMarking1 = createOnTopImage(getApplicationContext(), R.drawable.marking14, ballX + 45, backgroundTop + yPos);
                scoreLayout.addView(questionMarking1);
            } else if (markerFlags[0] == 5) {
                questionMarking1 = createOnTopImage(getApplicationContext(), R.drawable.marking15, ballX + 45, backgroundTop + yPos);
                scoreLayout.addView(questionMarking1);
            }
            // The increment comes after drawing and before posting, so the next task sees the next
            // frame number. Posting happens only inside this branch, which limits the chain to
            // five drawn frames.
            markerFlags[0]++; // 递增标记计数
            // Each marking reposts with its own task id: 18 here, 19 and 20 for the second and
            // third.
            handler.postDelayed(new ClapActionTask(this, 18), 50L);
        }
    }

    // 依次显示第二个标记的五帧图片，每50毫秒刷新一次
    public final void showSecondMarking() {
        // This follows the same frame sequence as showFirstMarking, using counter markerFlags[1]
        // and view questionMarking2, but without the first-frame call made there.
        int backgroundTop = pageTopMargin;
        int lineSpace = lineHeight;
        int[] lineStarts = new int[2];
        int NotelineSpacing = ledgerSpacing;
        int LineOffsetX = offsetX;
        int LineOffsetY = offsetY;
        int Bal = ballY;
        int BallVelocity = frequencies[1];
        int Direction = markerStates[1];
        int BallPos = noteIndices[1];
        int ballOnCount = durations[1];
        if (markerFlags[1] < 6) {
            int margin = pageTopMargin;
            int width = panelWidth;
            int halfWidth = (width - margin) / 2;
            int gap = accidentalOffsetX;
            int padding = buttonGapDp;
            int StaffLeftOffset = margin + gap + padding;
            lineStarts[0] = StaffLeftOffset;
            int RightLineOffset = lineStarts[1] = AudioPlayer.computeStart(width, margin, 2, margin, gap, padding);
            int staffWidth = AudioPlayer.computeSpan(width, margin, 2, padding, gap);
            int fingerWidth = staffWidth / beatCount;
            int LineEnd = beatCount * fingerWidth + RightLineOffset;
            double logValue = AudioPlayer.computeLogValue(2.0, Math.log(frequencyTable[0][BallPos] / 100.0), 10000.0, 40312.1873);
            double velocity = BallVelocity;
            int k = ((int) (logValue + velocity) % 10000 + 416) / 832;
            int g = (int) AudioPlayer.computeLogValueWithOffset(2.0, Math.log(frequencyTable[0][BallPos] / 100.0), 10000.0, 40312.1873, velocity) / 10000;
            int yPos;
            int ballX;
            if (Direction == 0) {
                yPos = markerOffsets[0][55] * lineSpacing / 2 + baseOffset + LineOffsetX;
                int ynote = beatPositions[0][BallPos];
                if (ynote >= beatCount * 200) {
                    yPos = yPos + lineSpace;
                }
                if (ynote < beatCount * 100) {
                    ballX = ynote * fingerWidth / 100 + lineStarts[0] + LineOffsetY;
                } else if (ynote < beatCount * 200) {
                    ballX = AudioPlayer.computeScaled(beatCount, 100, ynote, fingerWidth, 100) + lineStarts[1] + LineOffsetY;
                } else if (ynote < beatCount * 300) {
                    ballX = AudioPlayer.computeScaled(beatCount, 200, ynote, fingerWidth, 100) + lineStarts[0] + LineOffsetY;
                } else if (ynote < beatCount * 400) {
                    ballX = AudioPlayer.computeScaled(beatCount, 300, ynote, fingerWidth, 100) + lineStarts[1] + LineOffsetY;
                } else {
                    ballX = 0;
                }
            } else {
                yPos = markerOffsets[0][55] * lineSpacing / 2 + baseOffset + LineOffsetX;
                int onset = notePositions[0][BallPos];
                int sampleBase = baseSample[0];
                int sampleScale = frequencySamples[0];
                double ballOffset = Bal;
                int bret = (int) ((onset - sampleBase) * sampleScale * 1.0 / 26460.0 + ballOffset);
                if (bret >= beatCount * 200) {
                    yPos = yPos + lineSpace;
                }
                if ((int) ((onset - sampleBase) * sampleScale * 1.0 / 26460.0) < 0) {
                    ballX = StaffLeftOffset - (barEndIndex[0] - BallPos + 1) * NotelineSpacing + LineOffsetY;
                } else {
                    int checkmarkIndex = (int) ((onset - sampleBase) * sampleScale * 1.0 / 26460.0);
                    if ((int) AudioPlayer.computeScaledValue((onset - sampleBase) * sampleScale, 1.0, 26460.0, ballOffset) < beatCount * 100) {
                        ballX = checkmarkIndex * fingerWidth / 100 + lineStarts[0] + LineOffsetY;
                    } else if ((int) AudioPlayer.computeScaledValue((onset - sampleBase) * sampleScale, 1.0, 26460.0, ballOffset) < beatCount * 200) {
                        ballX = AudioPlayer.computeScaled(beatCount, 100, checkmarkIndex, fingerWidth, 100) + lineStarts[1] + LineOffsetY;
                    } else if ((int) AudioPlayer.computeScaledValue((onset - sampleBase) * sampleScale, 1.0, 26460.0, ballOffset) < beatCount * 300) {
                        ballX = AudioPlayer.computeScaled(beatCount, 200, checkmarkIndex, fingerWidth, 100) + lineStarts[0] + LineOffsetY;
                    } else if ((int) AudioPlayer.computeScaledValue((onset - sampleBase) * sampleScale, 1.0, 26460.0, ballOffset) < beatCount * 400) {
                        ballX = AudioPlayer.computeScaled(beatCount, 300, checkmarkIndex, fingerWidth, 100) + lineStarts[1] + LineOffsetY;
                    } else {
                        ballX = LineEnd - (noteCounts[0] - BallPos - endExtraCount[0]) * NotelineSpacing + LineOffsetY;
                    }
                }
            }
            // Frame 1 adds without removing, so a view left in questionMarking2 from an earlier
            // run stays in the layout.
            if (markerFlags[1] != 1) {
                scoreLayout.removeView(questionMarking2);
            }
            if (markerFlags[1] == 1) {
                questionMarking2 = createOnTopImage(getApplicationContext(), R.drawable.marking11, 45 + ballX, backgroundTop + yPos);
                scoreLayout.addView(questionMarking2);
            } else if (markerFlags[1] == 2) {
                questionMarking2 = createOnTopImage(getApplicationContext(), R.drawable.marking12, ballX + 45, backgroundTop + yPos);
                scoreLayout.addView(questionMarking2);
            } else if (markerFlags[1] == 3) {
                questionMarking2 = createOnTopImage(getApplicationContext(), R.drawable.marking13, ballX + 45, backgroundTop + yPos);
                scoreLayout.addView(questionMarking2);
            } else if (markerFlags[1] == 4) {
                questionMarking2 = createOnTopImage(getApplicationContext(), R.drawable.marking14, ballX + 45, backgroundTop + yPos);
                scoreLayout.addView(questionMarking2);
            } else if (markerFlags[1] == 5) {
                questionMarking2 = createOnTopImage(getApplicationContext(), R.drawable.marking15, ballX + 45, backgroundTop + yPos);
                scoreLayout.addView(questionMarking2);
            }
            markerFlags[1]++; // 递增标记计数
            // Reposts with task id 19 every 50 ms until the counter passes 5.
            handler.postDelayed(new ClapActionTask(this, 19), 50L);
        }
    }

    // 依次显示第三个标记的五帧图片，每50毫秒刷新一次
    public final void showThirdMarking() {
        // This follows the same frame sequence, using counter markerFlags[2] and view
        // questionMarking3, and also makes no first-frame call.
        int backgroundTop = pageTopMargin;
        int lineSpace = lineHeight;
        int[] lineStarts = new int[2];
        int NotelineSpacing = ledgerSpacing;
        int LineOffsetX = offsetX;
        int LineOffsetY = offsetY;
        int Bal = ballY;
        int BallVelocity = frequencies[2];
        int Direction = markerStates[2];
        int BallPos = noteIndices[2];
        int ballOnCount = durations[2];
        if (markerFlags[2] < 6) {
            int margin = pageTopMargin;
            int width = panelWidth;
            int halfWidth = (width - margin) / 2;
            int gap = accidentalOffsetX;
            int padding = buttonGapDp;
            int StaffLeftOffset = margin + gap + padding;
            lineStarts[0] = StaffLeftOffset;
            int RightLineOffset = lineStarts[1] = AudioPlayer.computeStart(width, margin, 2, margin, gap, padding);
            int staffWidth = AudioPlayer.computeSpan(width, margin, 2, padding, gap);
            int fingerWidth = staffWidth / beatCount;
            int LineEnd = beatCount * fingerWidth + RightLineOffset;
            double logValue = AudioPlayer.computeLogValue(2.0, Math.log(frequencyTable[0][BallPos] / 100.0), 10000.0, 40312.1873);
            double velocity = BallVelocity;
            int k = ((int) (logValue + velocity) % 10000 + 416) / 832;
            int g = (int) AudioPlayer.computeLogValueWithOffset(2.0, Math.log(frequencyTable[0][BallPos] / 100.0), 10000.0, 40312.1873, velocity) / 10000;
            int yPos;
            int ballX;
            if (Direction == 0) {
                yPos = markerOffsets[0][55] * lineSpacing / 2 + baseOffset + LineOffsetX;
                int ynote = beatPositions[0][BallPos];
                if (ynote >= beatCount * 200) {
                    yPos = yPos + lineSpace;
                }
                if (ynote < beatCount * 100) {
                    ballX = ynote * fingerWidth / 100 + lineStarts[0] + LineOffsetY;
                } else if (ynote < beatCount * 200) {
                    ballX = AudioPlayer.computeScaled(beatCount, 100, ynote, fingerWidth, 100) + lineStarts[1] + LineOffsetY;
                } else if (ynote < beatCount * 300) {
                    ballX = AudioPlayer.computeScaled(beatCount, 200, ynote, fingerWidth, 100) + lineStarts[0] + LineOffsetY;
                } else if (ynote < beatCount * 400) {
                    ballX = AudioPlayer.computeScaled(beatCount, 300, ynote, fingerWidth, 100) + lineStarts[1] + LineOffsetY;
                } else {
                    ballX = 0;
                }
            } else {
                yPos = markerOffsets[0][55] * lineSpacing / 2 + baseOffset + LineOffsetX;
                int onset = notePositions[0][BallPos];
                int sampleBase = baseSample[0];
                int sampleScale = frequencySamples[0];
                double ballOffset = Bal;
                int bret = (int) ((onset - sampleBase) * sampleScale * 1.0 / 26460.0 + ballOffset);
                if (bret >= beatCount * 200) {
                    yPos = yPos + lineSpace;
                }
                if ((int) ((onset - sampleBase) * sampleScale * 1.0 / 26460.0) < 0) {
                    ballX = StaffLeftOffset - (barEndIndex[0] - BallPos + 1) * NotelineSpacing + LineOffsetY;
                } else {
                    int checkmarkIndex = (int) ((onset - sampleBase) * sampleScale * 1.0 / 26460.0);
                    if ((int) AudioPlayer.computeScaledValue((onset - sampleBase) * sampleScale, 1.0, 26460.0, ballOffset) < beatCount * 100) {
                        ballX = checkmarkIndex * fingerWidth / 100 + lineStarts[0] + LineOffsetY;
                    } else if ((int) AudioPlayer.computeScaledValue((onset - sampleBase) * sampleScale, 1.0, 26460.0, ballOffset) < beatCount * 200) {
                        ballX = AudioPlayer.computeScaled(beatCount, 100, checkmarkIndex, fingerWidth, 100) + lineStarts[1] + LineOffsetY;
                    } else if ((int) AudioPlayer.computeScaledValue((onset - sampleBase) * sampleScale, 1.0, 26460.0, ballOffset) < beatCount * 300) {
                        ballX = AudioPlayer.computeScaled(beatCount, 200, checkmarkIndex, fingerWidth, 100) + lineStarts[0] + LineOffsetY;
                    } else if ((int) AudioPlayer.computeScaledValue((onset - sampleBase) * sampleScale, 1.0, 26460.0, ballOffset) < beatCount * 400) {
                        ballX = AudioPlayer.computeScaled(beatCount, 300, checkmarkIndex, fingerWidth, 100) + lineStarts[1] + LineOffsetY;
                    } else {
                        ballX = LineEnd - (noteCounts[0] - BallPos - endExtraCount[0]) * NotelineSpacing + LineOffsetY;
                    }
                }
            }
            // Frame 1 adds without removing, so a view left in questionMarking3 from an earlier
            // run stays in the layout.
            if (markerFlags[2] != 1) {
                scoreLayout.removeView(questionMarking3);
            }
            if (markerFlags[2] == 1) {
                questionMarking3 = createOnTopImage(getApplicationContext(), R.drawable.marking11, 45 + ballX, backgroundTop + yPos);
                scoreLayout.addView(questionMarking3);
            } else if (markerFlags[2] == 2) {
                questionMarking3 = createOnTopImage(getApplicationContext(), R.drawable.marking12, ballX + 45, backgroundTop + yPos);
                scoreLayout.addView(questionMarking3);
            } else if (markerFlags[2] == 3) {
                questionMarking3 = createOnTopImage(getApplicationContext(), R.drawable.marking13, ballX + 45, backgroundTop + yPos);
                scoreLayout.addView(questionMarking3);
            } else if (markerFlags[2] == 4) {
                questionMarking3 = createOnTopImage(getApplicationContext(), R.drawable.marking14, ballX + 45, backgroundTop + yPos);
                scoreLayout.addView(questionMarking3);
            } else if (markerFlags[2] == 5) {
                questionMarking3 = createOnTopImage(getApplicationContext(), R.drawable.marking15, ballX + 45, backgroundTop + yPos);
                scoreLayout.addView(questionMarking3);
            }

            markerFlags[2]++; // 递增标记计数
            // Reposts with task id 20 every 50 ms until the counter passes 5.
            handler.postDelayed(new ClapActionTask(this, 20), 50L);
        }
    }

	// Steps through the five speed-marking frames, re-posting itself after each one.
	public final void advanceAnimation() {
		int resultPopupWidthDpInt = resultPopupWidthDp;
		int leftXInt = leftX;
		int staffTopInt = staffTop;
		int resultLeftShiftDpInt = resultLeftShiftDp;
		int resultTextHeightDpInt = resultTextHeightDp;
		int fastTempoFlagInt = fastTempoFlag;

		// fastTempoFlag picks the x origin, leftX for 0 and resultPopupWidthDp for 1. Any other
		// value throws ArrayIndexOutOfBoundsException.
		int[] markingPosX = {leftXInt, resultPopupWidthDpInt};
		// Step 0 only schedules task 21 and moves to step 1. Nothing is drawn yet.
		if (animStep == 0) {
			handler.postDelayed(new ClapActionTask(this, 21), 5L); 
			animStep++;
		} else {
			if (animStep == 1) {
				playSoundFile("errorWriting.mp3");
			}
			// At step 6 and above nothing is posted, so the sequence ends with the fifth frame
			// left on screen.
			if (animStep < 6) {
				// Step 1 has no earlier frame to remove. Steps 2 to 5 take down the previous frame
				// before adding the next.
				if (animStep != 1) 
					scoreLayout.removeView(currentMarking);
				if (animStep == 1) {
					// Example: with leftX 100, flag 0 and resultTextHeightDp 10, x is 100 + 45 +
					// 10 = 155.
					currentMarking = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.markingspeed1, markingPosX[fastTempoFlagInt] + 45 + resultTextHeightDpInt, staffTopInt + resultLeftShiftDpInt);
					scoreLayout.addView(currentMarking);
				} else if (animStep == 2) {
					currentMarking = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.markingspeed2, markingPosX[fastTempoFlagInt] + 45 + resultTextHeightDpInt, staffTopInt + resultLeftShiftDpInt);
					scoreLayout.addView(currentMarking);
				} else if (animStep == 3) {
					currentMarking = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.markingspeed3, markingPosX[fastTempoFlagInt] + 45 + resultTextHeightDpInt, staffTopInt + resultLeftShiftDpInt);
					scoreLayout.addView(currentMarking);
				} else if (animStep == 4) {
					currentMarking = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.markingspeed4, markingPosX[fastTempoFlagInt] + 45 + resultTextHeightDpInt, staffTopInt + resultLeftShiftDpInt);
					scoreLayout.addView(currentMarking);
				} else if (animStep == 5) {
					currentMarking = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.markingspeed5, markingPosX[fastTempoFlagInt] + 45 + resultTextHeightDpInt, staffTopInt + resultLeftShiftDpInt);
					scoreLayout.addView(currentMarking);
				}
				animStep++;
				handler.postDelayed(new ClapActionTask(this, 22), 5L); 
			}
		}
    }

    /**
     * Draws the tempo icon and label, then one image per note, on four bars over two lines. The
     * views are added to the static scoreLayout, which must be set before the call. Nothing from
     * an earlier call is removed, so calling again stacks a second copy. pitchOffset feeds only
     * the per-note pitch values; positions and images do not depend on it.
     */
    public final void drawScore(int pitchOffset) {
        int staffTopY = staffTop;
        int lineHeight = ClapG45.lineHeight;
        int tempoIconX = buttonTopMargin;
        int tempoIconY = markOffsetY;
        // Worked out before tempoIconX is moved by 45 below, so the tempo text is offset from the
        // unshifted icon position. Moving the shift above this line would move the text as well.
        int tempoTextX = leftX + tempoIconX;
        int tempoTextY = smallLeftShiftDp + tempoIconY;
        int noteGap = ledgerSpacing;
        // ballY is added to the elapsed time in the bar and line tests, in the same units as beat
        // positions, where 100 is one beat.
        int ballX = ballY;
        // 84 = 7 × 12, matching the outer copy loop below, which fills indices 12 to 83 from the
        // first group.
        int[] barLines = new int[84];
        int[] halfStarts = new int[2];
        int staffLeft = pageTopMargin;
        int staffRight = panelWidth;
        int halfSpan = (staffRight - staffLeft) / 2;
        int leftInset = accidentalOffsetX;
        int innerInset = buttonGapDp;
        int secondStart = AudioPlayer.computeStart(staffRight, staffLeft, 2, staffLeft, leftInset, innerInset);
        halfStarts[0] = staffLeft + leftInset + innerInset;
        halfStarts[1] = secondStart;
        int halfWidth = AudioPlayer.computeSpan(staffRight, staffLeft, 2, innerInset, leftInset);
        int beatsPerBar = beatCount;
        // beatCount must be above 0, or this division and the bar-number divisions below throw.
        // The width is truncated: a half of 250 px with 4 beats gives 62 px per beat and leaves 2
        // px unused.
        int beatWidth = halfWidth / beatsPerBar;
        int firstStart = halfStarts[0];
        // Right end of the beats in the second half. Example: halfStarts[1] = 400, 4 beats of 60
        // px gives 640.
        int lineEnd = beatsPerBar * beatWidth + halfStarts[1];
        Context applicationContext;
        int iconY;
        int iconRes;
        // Bars of 1 to 4 beats use speeduser42 and 5 or more use speeduser82. Both branches apply
        // the same 45 px shift and staff offset.
        if (beatsPerBar < 5) {
            applicationContext = getApplicationContext();
            tempoIconX += 45;
            iconY = tempoIconY + staffTopY;
            iconRes = R.drawable.speeduser42;
        } else {
            applicationContext = getApplicationContext();
            tempoIconX += 45;
            iconY = tempoIconY + staffTopY;
            iconRes = R.drawable.speeduser82;
        }
        ImageView view = speedImage = ScaledActivity.createOnTopImage(applicationContext, iconRes, tempoIconX, iconY);
        scoreLayout.addView(view);
        // Set only once the icon view has been added to scoreLayout.
        tempoShown = 1;
        // Example: actualSpeed[0] = 90 gives the label "= 90".
        tempoLabel = "= " + actualSpeed[0];
        (tempoText2 = ScaledActivity.createScaledTextView(tempoTextX + 10, tempoTextY + staffTopY, 1, getApplicationContext(), tempoLabel)).setTextColor(Color.argb(255, 28, 116, 206));
        scoreLayout.addView(tempoText2);

        int newBar = 0;
        int noteSlot = 0;
        int noteLength = 0;
        // Only row 0 of each per-note table is read. notePositions[0], frequencyTable[0],
        // tieFlags[0] and tieCounts[0] need at least noteCounts[0] entries. With noteCounts[0] of
        // 0, only the tempo icon and text are drawn.
        for (int noteIndex = 0; noteIndex < noteCounts[0]; noteIndex++) {
            // The first note always opens a bar, so the 12-entry table is built before any note is
            // placed.
            if (noteIndex == 0) {
                newBar = 1;
            }
            if (noteIndex > 0) {
                int[] positions = notePositions[0];
                int position = positions[noteIndex];
                int base = ClapG45.baseSample[0];
                int scale = ClapG45.beatOffsets[0];
                int barBeats = beatCount;
                // Bar numbers come from integer division by the bar length (beatCount * 100).
                // Example with 4 beats: time 450 is bar 1 and time 399 is bar 0. The cast
                // truncates toward zero, so a small negative time such as -50 also counts as bar 0
                // and does not start a bar of its own.
                if ((int) ((position - base) * scale * 1.0 / 26460.0 + ballX) / (barBeats * 100)
                        > (int) ((positions[noteIndex - 1] - base) * scale * 1.0 / 26460.0) / (barBeats * 100)) {
                    DebugLog.printValue("!!! New Bar found! i=", noteIndex, System.out);
                    newBar = 1;
                }
            }
            if (newBar == 1) {
                // Only the first group of 12 is cleared. Indices 12 to 83 are always rewritten by
                // the copy loop below.
                for (int k = 0; k < 12; k++) {
                    barLines[k] = 0;
                }
                int barIndex = ClapG45.barIndex;
                int[] signatures = barDurations;
                // Indices 1, 3, 6, 8 and 10 of the first group take their value from
                // accidentalSign. The other seven stay 0 until the beamTable entries below change
                // them.
                barLines[1] = AudioPlayer.accidentalSign(signatures[barIndex], 10, 2, 1, -1);
                barLines[3] = AudioPlayer.accidentalSign(signatures[barIndex], 10, 2, 1, -1);
                barLines[6] = AudioPlayer.accidentalSign(signatures[barIndex], 10, 2, 1, -1);
                barLines[8] = AudioPlayer.accidentalSign(signatures[barIndex], 10, 2, 1, -1);
                barLines[10] = AudioPlayer.accidentalSign(signatures[barIndex], 10, 2, 1, -1);
                // Units digit: number of entries; tens digit: row of beamTable
                int accidental = 0;
                while (true) {
                    int bar = barIndex;
                    int[] codes = barDurations;
                    int code = codes[bar];
                    if (accidental >= code % 10) {
                        break;
                    }
                    // Example: code 23 applies beamTable[2][0], [2][1] and [2][2], and a code
                    // below 1 in the units digit applies none. Within one entry, slot [0] is
                    // cleared before slot [1] is set to 2, so the 2 stands when both name the same
                    // index. Later entries overwrite earlier ones.
                    int tableIndex = code / 10;
                    int[][][] table = beamTable;
                    barLines[table[tableIndex][accidental][0]] = 0;
                    barLines[table[codes[bar] / 10][accidental][1]] = 2;
                    accidental++;
                }
                // Copy the first 12 entries into the six following octaves
                for (int octave = 1; octave < 7; octave++) {
                    for (int note = 0; note < 12; note++) {
                        barLines[octave * 12 + note] = barLines[SequenceUtil.scaleOffset(octave, 1, 12, note)];
                    }
                }
                // Cleared so the table is rebuilt only when a later note crosses into a new bar.
                newBar = 0;
            }
            int[][] frequencies = frequencyTable;
            double pitch = AudioPlayer.computeLogValue(2.0, Math.log(frequencies[0][noteIndex] / 100.0), 10000.0, 40312.1873);
            double offset = pitchOffset;
            int semitone = ((int) (pitch + offset) % 10000 + 416) / 832;
            int octave = (int) AudioPlayer.computeLogValueWithOffset(2.0, Math.log(frequencies[0][noteIndex] / 100.0), 10000.0, 40312.1873, offset) / 10000;
            int tieFlag = tieFlags[0][noteIndex];
            // A note whose tie flag is -1 and whose tie count is 2 or more is passed over
            // entirely. It gets no length, no image and no slot, so noteSlot counts drawn notes
            // rather than following noteIndex.
            if (tieFlag != -1 || tieFlag == -1 && tieCounts[0][noteIndex] < 2) {
                if (tieFlag == -1 && noteIndex >= barEndIndex[0]) {
                    int count = noteCounts[0];
                    int extra = endExtraCount[0];
                }
                // Note length in hundredths of a beat, cut at a barline the note runs over
                lengthFound: {
                    // Paths through the labels. break lengthFound and break lengthSet keep the
                    // length already set. break toBarline goes to the subtraction below with
                    // barline set. break toFirstBarline first sets barline to the end of bar 1.
                    // Falling out of toFirstBarline gives the one-beat default.
                    lengthSet: {
                        int position;
                        int base;
                        int scale;
                        int barline;
                        toBarline: {
                            int barBeats;
                            toFirstBarline: {
                                if (noteIndex != noteCounts[0] - 1) {
                                    int nextIndex = noteIndex + 1;
                                    int searchState = 0;
                                    while (searchState == 0) {
                                        int candidateFlag = tieFlags[0][nextIndex];
                                        // A candidate whose tie flag is -1 with a tie count of 2
                                        // or more is one the tie guard above passes over, so it
                                        // is skipped and the length is measured to the next
                                        // drawn note.
                                        if (candidateFlag == -1 && (candidateFlag != -1 || tieCounts[0][nextIndex] >= 2)) {
                                            nextIndex++;
                                            if (nextIndex > noteCounts[0] - 1) {
                                                searchState = -1;
                                            }
                                            continue;
                                        }
                                        int[] positions = notePositions[0];
                                        int nextPosition = positions[nextIndex];
                                        int noteBase = ClapG45.baseSample[0];
                                        int noteScale = ClapG45.beatOffsets[0];
                                        double ballOffset = ballX;
                                        int noteBeats = beatCount;
                                        int startPosition;
                                        // Barlines are tested from the last one back: bar 3/4,
                                        // then 2/3, then 1/2. A note that crosses several barlines
                                        // is therefore cut at the latest one it crosses. Example
                                        // with 4 beats: a note at 350 whose next note is at 900
                                        // crosses 400 and 800. The 800 test matches first, giving
                                        // 800 - 350 = 450.
                                        if ((int) ((nextPosition - noteBase) * noteScale * 1.0 / 26460.0 + ballOffset) > noteBeats * 300
                                                && (int) AudioPlayer.computeScaledValue(((startPosition = positions[noteIndex]) - noteBase) * noteScale, 1.0, 26460.0, ballOffset)
                                                < noteBeats * 300) {
                                            // Example with 3 beats: this note starts at 850 and
                                            // the next note at 950, which is past the bar 3/4 line
                                            // at 900, so the length is 900 - 850 = 50.
                                            noteLength = noteBeats * 300 - (int) ((startPosition - noteBase) * noteScale * 1.0 / 26460.0);
                                        } else {
                                            int currentPosition;
                                            int crossedBarline;
                                            // currentPosition is assigned inside these conditions.
                                            // Each branch that reads it is entered only after the
                                            // assigning operand has run, so changing the operand
                                            // order breaks definite assignment.
                                            if ((int) AudioPlayer.computeScaledValue((nextPosition - noteBase) * noteScale, 1.0, 26460.0, ballOffset) <= noteBeats * 200
                                                    || (int) AudioPlayer.computeScaledValue(((currentPosition = positions[noteIndex]) - noteBase) * noteScale, 1.0, 26460.0, ballOffset)
                                                    >= noteBeats * 200) {
                                                if ((int) AudioPlayer.computeScaledValue((nextPosition - noteBase) * noteScale, 1.0, 26460.0, ballOffset) > noteBeats * 100
                                                        && (int) AudioPlayer.computeScaledValue(((currentPosition = positions[noteIndex]) - noteBase) * noteScale, 1.0, 26460.0,
                                                        ballOffset) < noteBeats * 100) {
                                                    crossedBarline = noteBeats * 100;
                                                    noteLength = crossedBarline - (int) ((currentPosition - noteBase) * noteScale * 1.0 / 26460.0);
                                                } else {
                                                    // No barline lies between this note and the next, so
                                                    // the length is the plain gap. Example: positions
                                                    // 26460 apart with a scale of 100 give 26460 * 100 /
                                                    // 26460 = 100, one beat.
                                                    noteLength = (int) ((nextPosition - positions[noteIndex]) * noteScale * 1.0 / 26460.0);
                                                }
                                            } else {
                                                // Here the next note lies past beatCount * 200 and
                                                // this note starts before it, so the note is cut at
                                                // the bar 2/3 barline.
                                                crossedBarline = noteBeats * 200;
                                                noteLength = crossedBarline - (int) ((currentPosition - noteBase) * noteScale * 1.0 / 26460.0);
                                            }
                                        }
                                        searchState = 1;
                                    }
                                    if (searchState != -1) {
                                        break lengthFound;
                                    }
                                    // Reached only when the search ran past the last note
                                    // (searchState -1). The length then follows the same rules as
                                    // the last-note branch below, with the one-beat default for a
                                    // note more than one beat from its bar's end.
                                    position = notePositions[0][noteIndex];
                                    base = ClapG45.baseSample[0];
                                    scale = ClapG45.beatOffsets[0];
                                    double ballOffset = ballX;
                                    barBeats = beatCount;
                                    if ((int) ((position - base) * scale * 1.0 / 26460.0 + ballOffset) > barBeats * 300) {
                                        if (barBeats * 400 - (int) ((position - base) * scale * 1.0 / 26460.0) <= 100) {
                                            noteLength = barBeats * 400 - (int) ((position - base) * scale * 1.0 / 26460.0);
                                            System.out.println("!!! Hello 2 End note");
                                            break lengthSet;
                                        }
                                        System.out.println("!!! Hello 1 End note");
                                    } else if ((int) AudioPlayer.computeScaledValue((position - base) * scale, 1.0, 26460.0, ballOffset) <= barBeats * 200) {
                                        if ((int) AudioPlayer.computeScaledValue((position - base) * scale, 1.0, 26460.0, ballOffset) > barBeats * 100) {
                                            if (barBeats * 200 - (int) ((position - base) * scale * 1.0 / 26460.0) <= 100) {
                                                barline = barBeats * 200;
                                                break toBarline;
                                            }
                                        } else if (barBeats * 100 - (int) ((position - base) * scale * 1.0 / 26460.0) <= 100) {
                                            break toFirstBarline;
                                        }
                                    } else if (barBeats * 300 - (int) ((position - base) * scale * 1.0 / 26460.0) <= 100) {
                                        barline = barBeats * 300;
                                        break toBarline;
                                    }
                                } else {
                                    // The last note has no next note to measure to. It gets one
                                    // beat (100) unless it starts within one beat of the end of
                                    // its bar, in which case it runs exactly to that barline.
                                    // Example with 4 beats: a last note at 1550 gets 1600 - 1550 =
                                    // 50. One at 1400 is 200 short of the barline and gets 100.
                                    position = notePositions[0][noteIndex];
                                    base = ClapG45.baseSample[0];
                                    scale = ClapG45.beatOffsets[0];
                                    double ballOffset = ballX;
                                    barBeats = beatCount;
                                    if ((int) ((position - base) * scale * 1.0 / 26460.0 + ballOffset) > barBeats * 300) {
                                        if (barBeats * 400 - (int) ((position - base) * scale * 1.0 / 26460.0) <= 100) {
                                            barline = barBeats * 400;
                                            break toBarline;
                                        }
                                    } else if ((int) AudioPlayer.computeScaledValue((position - base) * scale, 1.0, 26460.0, ballOffset) <= barBeats * 200) {
                                        if ((int) AudioPlayer.computeScaledValue((position - base) * scale, 1.0, 26460.0, ballOffset) > barBeats * 100) {
                                            if (barBeats * 200 - (int) ((position - base) * scale * 1.0 / 26460.0) <= 100) {
                                                barline = barBeats * 200;
                                                break toBarline;
                                            }
                                        } else if (barBeats * 100 - (int) ((position - base) * scale * 1.0 / 26460.0) <= 100) {
                                            break toFirstBarline;
                                        }
                                    } else if (barBeats * 300 - (int) ((position - base) * scale * 1.0 / 26460.0) <= 100) {
                                        barline = barBeats * 300;
                                        break toBarline;
                                    }
                                }
                                // Reached when the note starts more than one beat before the end
                                // of its bar, or after bar 4 ends: the length defaults to one
                                // beat.
                                noteLength = 100;
                                break lengthFound;
                            }
                            // Reached only through break toFirstBarline, for a note in bar 1 that
                            // starts within one beat of that bar's end.
                            barline = barBeats * 100;
                        }
                        // Example with 4 beats: a note at 330 in bar 1 runs to the barline at 400,
                        // so its length is 70.
                        noteLength = barline - (int) ((position - base) * scale * 1.0 / 26460.0);
                    }
                }

                // Index 55 is fixed, so every note gets the same base height; the only vertical
                // change is the line drop below. Example: a marker of 3, lineSpacing 20 and
                // baseOffset 10 give 3 * 20 / 2 + 10 = 40.
                int staveLineY = markerOffsets[0][55] * lineSpacing / 2 + baseOffset;
                int[][] positionTable = notePositions;
                int firstPosition = positionTable[0][noteIndex];
                int[] baseSamples = ClapG45.baseSample;
                int offsetSamples = firstPosition - baseSamples[0];
                int[] scales = ClapG45.beatOffsets;
                // (position - base) * scale is multiplied in int arithmetic before the conversion
                // to double, so the product must fit in an int. The * 1.0 only keeps the division
                // by 26460 fractional until the cast. Example: 52920 * 50 / 26460 = 100.
                double elapsed = offsetSamples * scales[0] * 1.0 / 26460.0;
                double ballOffset = ballX;
                // From the start of bar 3 (beatCount * 200, e.g. 800 with 4 beats) notes move down
                // by lineHeight. Bars 1 and 2 share the first line and bars 3 and 4 the second.
                if ((int) (elapsed + ballOffset) >= beatCount * 200) {
                    System.out.println("!!! Go to next line");
                    staveLineY += lineHeight;
                }
                int notePosition = positionTable[0][noteIndex];
                int noteBase = baseSamples[0];
                int noteScale = scales[0];
                int startX;

                // Bars 1 and 3 start at the first half of the line, bars 2 and 4 at the second
                if ((int) ((notePosition - noteBase) * noteScale * 1.0 / 26460.0) < 0) {
                    startX = firstStart - (barEndIndex[0] - noteIndex + 1) * noteGap;
                } else {
                    int scaledTime = (int) AudioPlayer.computeScaledValue((notePosition - noteBase) * noteScale, 1.0, 26460.0, ballOffset);
                    int startBeats = beatCount;
                    int relativeX;
                    int halfStart;
                    if (scaledTime < startBeats * 100) {
                        // Example: with beatWidth 60, a note at time 250 in bar 1 sits 250 * 60 /
                        // 100 = 150 px right of halfStarts[0]. The multiplication comes before the
                        // division, so no precision is lost to an early truncation.
                        relativeX = (int) ((notePosition - noteBase) * noteScale * 1.0 / 26460.0) * beatWidth / 100;
                        halfStart = halfStarts[0];
                        startX = relativeX + halfStart;
                    } else if ((int) AudioPlayer.computeScaledValue((notePosition - noteBase) * noteScale, 1.0, 26460.0, ballOffset) < startBeats * 200) {
                        relativeX = AudioPlayer.computeScaled(startBeats, 100, (int) ((notePosition - noteBase) * noteScale * 1.0 / 26460.0), beatWidth, 100);
                        halfStart = halfStarts[1];
                        startX = relativeX + halfStart;
                    } else if ((int) AudioPlayer.computeScaledValue((notePosition - noteBase) * noteScale, 1.0, 26460.0, ballOffset) < startBeats * 300) {
                        // Bar 3 reuses the first-half x range on the second line. The shift passed
                        // in is startBeats * 5292000, and 5292000 equals 26460 × 200, the same
                        // factor as the two-bar threshold startBeats * 200.
                        relativeX = (int) AudioPlayer.scaledTime(AudioPlayer.shiftedPosition(noteScale, 1.0, startBeats * 5292000 * 1.0, notePosition) - noteBase, noteScale, 1.0, 26460.0) * beatWidth
                                / 100;
                        halfStart = halfStarts[0];
                        startX = relativeX + halfStart;
                    } else if ((int) AudioPlayer.computeScaledValue((notePosition - noteBase) * noteScale, 1.0, 26460.0, ballOffset) >= startBeats * 400) {
                        // Notes at or after the end of bar 4 are set noteGap apart around lineEnd.
                        // Note number noteCounts[0] - endExtraCount[0] lands exactly on lineEnd,
                        // and earlier ones sit to its left. Example: 20 notes with 2 extra put
                        // note 17 at lineEnd - noteGap.
                        startX = lineEnd - (noteCounts[0] - noteIndex - endExtraCount[0]) * noteGap;
                    } else {
                        relativeX = AudioPlayer.computeScaled(startBeats, 100,
                                (int) AudioPlayer.scaledTime(AudioPlayer.shiftedPosition(noteScale, 1.0, 5292000 * startBeats * 1.0, notePosition) - noteBase, noteScale, 1.0, 26460.0),
                                beatWidth, 100);
                        halfStart = halfStarts[1];
                        startX = relativeX + halfStart;
                    }
                }
                // Every branch below assigns its own drawable, so this starting value is never the
                // one drawn.
                int image_to_draw = R.drawable.usersingingnote310;
                // Each of the 20 note slots has its own image field and shown flag
                if (noteSlot == 0) {
                    // Longest first. The first four thresholds sit 15 below 300, 200, 150 and 100,
                    // so a length of 290 still selects usersingingnote110 and 199 selects
                    // usersingingnote210. Anything under 40, including 0, takes
                    // usersingingnote1610.
                    if (noteLength >= 285) {
                        image_to_draw = R.drawable.usersingingnote110;
                        noteImage02 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                    } else {
                        if (noteLength >= 185) {
                            image_to_draw = R.drawable.usersingingnote210;
                            noteImage02 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                        } else {
                            if (noteLength >= 135) {
                                image_to_draw = R.drawable.usersingingnote310;
                                noteImage02 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                            } else {
                                if (noteLength >= 85) {
                                    image_to_draw = R.drawable.usersingingnote410;
                                    noteImage02 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                } else {
                                    if (noteLength >= 65) {
                                        image_to_draw = R.drawable.usersingingnote610;
                                        noteImage02 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                    } else {
                                        if (noteLength >= 40) {
                                            image_to_draw = R.drawable.usersingingnote810;
                                            noteImage02 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        } else {
                                            image_to_draw = R.drawable.usersingingnote1610;
                                            noteImage02 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    noteSlot0Shown = 1;
                    scoreLayout.addView(noteImage02);
                }
                if (noteSlot == 1) {
                    if (noteLength >= 285) {
                        image_to_draw = R.drawable.usersingingnote110;
                        noteImage110 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                    } else {
                        if (noteLength >= 185) {
                            image_to_draw = R.drawable.usersingingnote210;
                            noteImage110 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                        } else {
                            if (noteLength >= 135) {
                                image_to_draw = R.drawable.usersingingnote310;
                                noteImage110 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                            } else {
                                if (noteLength >= 85) {
                                    image_to_draw = R.drawable.usersingingnote410;
                                    noteImage110 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                } else {
                                    if (noteLength >= 65) {
                                        image_to_draw = R.drawable.usersingingnote610;
                                        noteImage110 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                    } else {
                                        if (noteLength >= 40) {
                                            image_to_draw = R.drawable.usersingingnote810;
                                            noteImage110 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        } else {
                                            image_to_draw = R.drawable.usersingingnote1610;
                                            noteImage110 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    noteSlot1Shown = 1;
                    scoreLayout.addView(noteImage110);
                }

                if (noteSlot == 2) {
                    if (noteLength >= 285) {
                        image_to_draw = R.drawable.usersingingnote110;
                        noteImage22 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                    } else {
                        if (noteLength >= 185) {
                            image_to_draw = R.drawable.usersingingnote210;
                            noteImage22 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                        } else {
                            if (noteLength >= 135) {
                                image_to_draw = R.drawable.usersingingnote310;
                                noteImage22 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                            } else {
                                if (noteLength >= 85) {
                                    image_to_draw = R.drawable.usersingingnote410;
                                    noteImage22 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                } else {
                                    if (noteLength >= 65) {
                                        image_to_draw = R.drawable.usersingingnote610;
                                        noteImage22 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                    } else {
                                        if (noteLength >= 40) {
                                            image_to_draw = R.drawable.usersingingnote810;
                                            noteImage22 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        } else {
                                            image_to_draw = R.drawable.usersingingnote1610;
                                            noteImage22 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    noteSlot2Shown = 1;
                    scoreLayout.addView(noteImage22);
                }
                if (noteSlot == 3) {
                    if (noteLength >= 285) {
                        image_to_draw = R.drawable.usersingingnote110;
                        noteImage32 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                    } else {
                        if (noteLength >= 185) {
                            image_to_draw = R.drawable.usersingingnote210;
                            noteImage32 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                        } else {
                            if (noteLength >= 135) {
                                image_to_draw = R.drawable.usersingingnote310;
                                noteImage32 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                            } else {
                                if (noteLength >= 85) {
                                    image_to_draw = R.drawable.usersingingnote410;
                                    noteImage32 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                } else {
                                    if (noteLength >= 65) {
                                        image_to_draw = R.drawable.usersingingnote610;
                                        noteImage32 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                    } else {
                                        if (noteLength >= 40) {
                                            image_to_draw = R.drawable.usersingingnote810;
                                            noteImage32 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        } else {
                                            image_to_draw = R.drawable.usersingingnote1610;
                                            noteImage32 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    noteSlot3Shown = 1;
                    scoreLayout.addView(noteImage32);
                }
                if (noteSlot == 4) {
                    if (noteLength >= 285) {
                        image_to_draw = R.drawable.usersingingnote110;
                        noteImage42 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                    } else {
                        if (noteLength >= 185) {
                            image_to_draw = R.drawable.usersingingnote210;
                            noteImage42 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                        } else {
                            if (noteLength >= 135) {
                                image_to_draw = R.drawable.usersingingnote310;
                                noteImage42 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                            } else {
                                if (noteLength >= 85) {
                                    image_to_draw = R.drawable.usersingingnote410;
                                    noteImage42 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                } else {
                                    if (noteLength >= 65) {
                                        image_to_draw = R.drawable.usersingingnote610;
                                        noteImage42 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                    } else {
                                        if (noteLength >= 40) {
                                            image_to_draw = R.drawable.usersingingnote810;
                                            noteImage42 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        } else {
                                            image_to_draw = R.drawable.usersingingnote1610;
                                            noteImage42 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    noteSlot4Shown = 1;
                    scoreLayout.addView(noteImage42);
                }
                if (noteSlot == 5) {
                    if (noteLength >= 285) {
                        image_to_draw = R.drawable.usersingingnote110;
                        noteImage52 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                    } else {
                        if (noteLength >= 185) {
                            image_to_draw = R.drawable.usersingingnote210;
                            noteImage52 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                        } else {
                            if (noteLength >= 135) {
                                image_to_draw = R.drawable.usersingingnote310;
                                noteImage52 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                            } else {
                                if (noteLength >= 85) {
                                    image_to_draw = R.drawable.usersingingnote410;
                                    noteImage52 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                } else {
                                    if (noteLength >= 65) {
                                        image_to_draw = R.drawable.usersingingnote610;
                                        noteImage52 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                    } else {
                                        if (noteLength >= 40) {
                                            image_to_draw = R.drawable.usersingingnote810;
                                            noteImage52 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        } else {
                                            image_to_draw = R.drawable.usersingingnote1610;
                                            noteImage52 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    noteSlot5Shown = 1;
                    scoreLayout.addView(noteImage52);
                }

                if (noteSlot == 6) {
                    if (noteLength >= 285) {
                        image_to_draw = R.drawable.usersingingnote110;
                        noteImage62 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                    } else {
                        if (noteLength >= 185) {
                            image_to_draw = R.drawable.usersingingnote210;
                            noteImage62 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                        } else {
                            if (noteLength >= 135) {
                                image_to_draw = R.drawable.usersingingnote310;
                                noteImage62 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                            } else {
                                if (noteLength >= 85) {
                                    image_to_draw = R.drawable.usersingingnote410;
                                    noteImage62 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                } else {
                                    if (noteLength >= 65) {
                                        image_to_draw = R.drawable.usersingingnote610;
                                        noteImage62 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                    } else {
                                        if (noteLength >= 40) {
                                            image_to_draw = R.drawable.usersingingnote810;
                                            noteImage62 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        } else {
                                            image_to_draw = R.drawable.usersingingnote1610;
                                            noteImage62 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    noteSlot6Shown = 1;
                    scoreLayout.addView(noteImage62);
                }
                if (noteSlot == 7) {
                    if (noteLength >= 285) {
                        image_to_draw = R.drawable.usersingingnote110;
                        noteImage72 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                    } else {
                        if (noteLength >= 185) {
                            image_to_draw = R.drawable.usersingingnote210;
                            noteImage72 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                        } else {
                            if (noteLength >= 135) {
                                image_to_draw = R.drawable.usersingingnote310;
                                noteImage72 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                            } else {
                                if (noteLength >= 85) {
                                    image_to_draw = R.drawable.usersingingnote410;
                                    noteImage72 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                } else {
                                    if (noteLength >= 65) {
                                        image_to_draw = R.drawable.usersingingnote610;
                                        noteImage72 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                    } else {
                                        if (noteLength >= 40) {
                                            image_to_draw = R.drawable.usersingingnote810;
                                            noteImage72 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        } else {
                                            image_to_draw = R.drawable.usersingingnote1610;
                                            noteImage72 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    noteSlot7Shown = 1;
                    scoreLayout.addView(noteImage72);
                }
                if (noteSlot == 8) {
                    if (noteLength >= 285) {
                        image_to_draw = R.drawable.usersingingnote110;
                        noteImage82 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                    } else {
                        if (noteLength >= 185) {
                            image_to_draw = R.drawable.usersingingnote210;
                            noteImage82 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                        } else {
                            if (noteLength >= 135) {
                                image_to_draw = R.drawable.usersingingnote310;
                                noteImage82 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                            } else {
                                if (noteLength >= 85) {
                                    image_to_draw = R.drawable.usersingingnote410;
                                    noteImage82 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                } else {
                                    if (noteLength >= 65) {
                                        image_to_draw = R.drawable.usersingingnote610;
                                        noteImage82 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                    } else {
                                        if (noteLength >= 40) {
                                            image_to_draw = R.drawable.usersingingnote810;
                                            noteImage82 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        } else {
                                            image_to_draw = R.drawable.usersingingnote1610;
                                            noteImage82 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    noteSlot8Shown = 1;
                    scoreLayout.addView(noteImage82);
                }
                if (noteSlot == 9) {
                    if (noteLength >= 285) {
                        image_to_draw = R.drawable.usersingingnote110;
                        noteImage92 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                    } else {
                        if (noteLength >= 185) {
                            image_to_draw = R.drawable.usersingingnote210;
                            noteImage92 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                        } else {
                            if (noteLength >= 135) {
                                image_to_draw = R.drawable.usersingingnote310;
                                noteImage92 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                            } else {
                                if (noteLength >= 85) {
                                    image_to_draw = R.drawable.usersingingnote410;
                                    noteImage92 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                } else {
                                    if (noteLength >= 65) {
                                        image_to_draw = R.drawable.usersingingnote610;
                                        noteImage92 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                    } else {
                                        if (noteLength >= 40) {
                                            image_to_draw = R.drawable.usersingingnote810;
                                            noteImage92 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        } else {
                                            image_to_draw = R.drawable.usersingingnote1610;
                                            noteImage92 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    noteSlot9Shown = 1;
                    scoreLayout.addView(noteImage92);
                }
                if (noteSlot == 10) {
                    if (noteLength >= 285) {
                        image_to_draw = R.drawable.usersingingnote110;
                        noteImage102 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                    } else {
                        if (noteLength >= 185) {
                            image_to_draw = R.drawable.usersingingnote210;
                            noteImage102 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                        } else {
                            if (noteLength >= 135) {
                                image_to_draw = R.drawable.usersingingnote310;
                                noteImage102 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                            } else {
                                if (noteLength >= 85) {
                                    image_to_draw = R.drawable.usersingingnote410;
                                    noteImage102 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                } else {
                                    if (noteLength >= 65) {
                                        image_to_draw = R.drawable.usersingingnote610;
                                        noteImage102 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                    } else {
                                        if (noteLength >= 40) {
                                            image_to_draw = R.drawable.usersingingnote810;
                                            noteImage102 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        } else {
                                            image_to_draw = R.drawable.usersingingnote1610;
                                            noteImage102 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    noteSlot10Shown = 1;
                    scoreLayout.addView(noteImage102);
                }
                if (noteSlot == 11) {
                    if (noteLength >= 285) {
                        image_to_draw = R.drawable.usersingingnote110;
                        noteImage112 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                    } else {
                        if (noteLength >= 185) {
                            image_to_draw = R.drawable.usersingingnote210;
                            noteImage112 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                        } else {
                            if (noteLength >= 135) {
                                image_to_draw = R.drawable.usersingingnote310;
                                noteImage112 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                            } else {
                                if (noteLength >= 85) {
                                    image_to_draw = R.drawable.usersingingnote410;
                                    noteImage112 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                } else {
                                    if (noteLength >= 65) {
                                        image_to_draw = R.drawable.usersingingnote610;
                                        noteImage112 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                    } else {
                                        if (noteLength >= 40) {
                                            image_to_draw = R.drawable.usersingingnote810;
                                            noteImage112 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        } else {
                                            image_to_draw = R.drawable.usersingingnote1610;
                                            noteImage112 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    noteSlot11Shown = 1;
                    scoreLayout.addView(noteImage112);
                }
                if (noteSlot == 12) {
                    if (noteLength >= 285) {
                        image_to_draw = R.drawable.usersingingnote110;
                        noteImage12 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                    } else {
                        if (noteLength >= 185) {
                            image_to_draw = R.drawable.usersingingnote210;
                            noteImage12 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                        } else {
                            if (noteLength >= 135) {
                                image_to_draw = R.drawable.usersingingnote310;
                                noteImage12 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                            } else {
                                if (noteLength >= 85) {
                                    image_to_draw = R.drawable.usersingingnote410;
                                    noteImage12 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                } else {
                                    if (noteLength >= 65) {
                                        image_to_draw = R.drawable.usersingingnote610;
                                        noteImage12 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                    } else {
                                        if (noteLength >= 40) {
                                            image_to_draw = R.drawable.usersingingnote810;
                                            noteImage12 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        } else {
                                            image_to_draw = R.drawable.usersingingnote1610;
                                            noteImage12 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    noteSlot12Shown = 1;
                    scoreLayout.addView(noteImage12);
                }
                if (noteSlot == 13) {
                    if (noteLength >= 285) {
                        image_to_draw = R.drawable.usersingingnote110;
                        noteImage13 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                    } else {
                        if (noteLength >= 185) {
                            image_to_draw = R.drawable.usersingingnote210;
                            noteImage13 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                        } else {
                            if (noteLength >= 135) {
                                image_to_draw = R.drawable.usersingingnote310;
                                noteImage13 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                            } else {
                                if (noteLength >= 85) {
                                    image_to_draw = R.drawable.usersingingnote410;
                                    noteImage13 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                } else {
                                    if (noteLength >= 65) {
                                        image_to_draw = R.drawable.usersingingnote610;
                                        noteImage13 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                    } else {
                                        if (noteLength >= 40) {
                                            image_to_draw = R.drawable.usersingingnote810;
                                            noteImage13 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        } else {
                                            image_to_draw = R.drawable.usersingingnote1610;
                                            noteImage13 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    noteSlot13Shown = 1;
                    scoreLayout.addView(noteImage13);
                }
                if (noteSlot == 14) {
                    if (noteLength >= 285) {
                        image_to_draw = R.drawable.usersingingnote110;
                        noteImage14 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                    } else {
                        if (noteLength >= 185) {
                            image_to_draw = R.drawable.usersingingnote210;
                            noteImage14 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                        } else {
                            if (noteLength >= 135) {
                                image_to_draw = R.drawable.usersingingnote310;
                                noteImage14 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                            } else {
                                if (noteLength >= 85) {
                                    image_to_draw = R.drawable.usersingingnote410;
                                    noteImage14 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                } else {
                                    if (noteLength >= 65) {
                                        image_to_draw = R.drawable.usersingingnote610;
                                        noteImage14 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                    } else {
                                        if (noteLength >= 40) {
                                            image_to_draw = R.drawable.usersingingnote810;
                                            noteImage14 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        } else {
                                            image_to_draw = R.drawable.usersingingnote1610;
                                            noteImage14 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    noteSlot14Shown = 1;
                    scoreLayout.addView(noteImage14);
                }
                if (noteSlot == 15) {
                    if (noteLength >= 285) {
                        image_to_draw = R.drawable.usersingingnote110;
                        noteImage15 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                    } else {
                        if (noteLength >= 185) {
                            image_to_draw = R.drawable.usersingingnote210;
                            noteImage15 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                        } else {
                            if (noteLength >= 135) {
                                image_to_draw = R.drawable.usersingingnote310;
                                noteImage15 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                            } else {
                                if (noteLength >= 85) {
                                    image_to_draw = R.drawable.usersingingnote410;
                                    noteImage15 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                } else {
                                    if (noteLength >= 65) {
                                        image_to_draw = R.drawable.usersingingnote610;
                                        noteImage15 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                    } else {
                                        if (noteLength >= 40) {
                                            image_to_draw = R.drawable.usersingingnote810;
                                            noteImage15 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        } else {
                                            image_to_draw = R.drawable.usersingingnote1610;
                                            noteImage15 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    noteSlot15Shown = 1;
                    scoreLayout.addView(noteImage15);
                }
                if (noteSlot == 16) {
                    if (noteLength >= 285) {
                        image_to_draw = R.drawable.usersingingnote110;
                        noteImage16 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                    } else {
                        if (noteLength >= 185) {
                            image_to_draw = R.drawable.usersingingnote210;
                            noteImage16 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                        } else {
                            if (noteLength >= 135) {
                                image_to_draw = R.drawable.usersingingnote310;
                                noteImage16 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                            } else {
                                if (noteLength >= 85) {
                                    image_to_draw = R.drawable.usersingingnote410;
                                    noteImage16 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                } else {
                                    if (noteLength >= 65) {
                                        image_to_draw = R.drawable.usersingingnote610;
                                        noteImage16 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                    } else {
                                        if (noteLength >= 40) {
                                            image_to_draw = R.drawable.usersingingnote810;
                                            noteImage16 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        } else {
                                            image_to_draw = R.drawable.usersingingnote1610;
                                            noteImage16 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    noteSlot16Shown = 1;
                    scoreLayout.addView(noteImage16);
                }
                if (noteSlot == 17) {
                    if (noteLength >= 285) {
                        image_to_draw = R.drawable.usersingingnote110;
                        noteImage17 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                    } else {
                        if (noteLength >= 185) {
                            image_to_draw = R.drawable.usersingingnote210;
                            noteImage17 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                        } else {
                            if (noteLength >= 135) {
                                image_to_draw = R.drawable.usersingingnote310;
                                noteImage17 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                            } else {
                                if (noteLength >= 85) {
                                    image_to_draw = R.drawable.usersingingnote410;
                                    noteImage17 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                } else {
                                    if (noteLength >= 65) {
                                        image_to_draw = R.drawable.usersingingnote610;
                                        noteImage17 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                    } else {
                                        if (noteLength >= 40) {
                                            image_to_draw = R.drawable.usersingingnote810;
                                            noteImage17 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        } else {
                                            image_to_draw = R.drawable.usersingingnote1610;
                                            noteImage17 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    noteSlot17Shown = 1;
                    scoreLayout.addView(noteImage17);
                }
                if (noteSlot == 18) {
                    if (noteLength >= 285) {
                        image_to_draw = R.drawable.usersingingnote110;
                        noteImage18 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                    } else {
                        if (noteLength >= 185) {
                            image_to_draw = R.drawable.usersingingnote210;
                            noteImage18 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                        } else {
                            if (noteLength >= 135) {
                                image_to_draw = R.drawable.usersingingnote310;
                                noteImage18 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                            } else {
                                if (noteLength >= 85) {
                                    image_to_draw = R.drawable.usersingingnote410;
                                    noteImage18 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                } else {
                                    if (noteLength >= 65) {
                                        image_to_draw = R.drawable.usersingingnote610;
                                        noteImage18 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                    } else {
                                        if (noteLength >= 40) {
                                            image_to_draw = R.drawable.usersingingnote810;
                                            noteImage18 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        } else {
                                            image_to_draw = R.drawable.usersingingnote1610;
                                            noteImage18 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staffTopY + staveLineY);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    noteSlot18Shown = 1;
                    scoreLayout.addView(noteImage18);
                }
                if (noteSlot == 19) {
                    if (noteLength >= 285) {
                        image_to_draw = R.drawable.usersingingnote110;
                        noteImage19 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staveLineY + staffTopY);
                    } else {
                        if (noteLength >= 185) {
                            image_to_draw = R.drawable.usersingingnote210;
                            noteImage19 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staveLineY + staffTopY);
                        } else {
                            if (noteLength >= 135) {
                                image_to_draw = R.drawable.usersingingnote310;
                                noteImage19 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staveLineY + staffTopY);
                            } else {
                                if (noteLength >= 85) {
                                    image_to_draw = R.drawable.usersingingnote410;
                                    noteImage19 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staveLineY + staffTopY);
                                } else {
                                    if (noteLength >= 65) {
                                        image_to_draw = R.drawable.usersingingnote610;
                                        noteImage19 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staveLineY + staffTopY);
                                    } else {
                                        if (noteLength >= 40) {
                                            image_to_draw = R.drawable.usersingingnote810;
                                            noteImage19 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staveLineY + staffTopY);
                                        } else {
                                            image_to_draw = R.drawable.usersingingnote1610;
                                            noteImage19 = ScaledActivity.createOnTopImage(getApplicationContext(), image_to_draw, 45 + startX, staveLineY + staffTopY);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    noteSlot19Shown = 1;
                    scoreLayout.addView(noteImage19);
                }
                // noteSlot advances for every note past the tie guard. From slot 20 on no branch
                // matches, so such notes are counted but never drawn.
                noteSlot = noteSlot + 1;
            }
        }
        // Set only after every note view has been added. An exception partway through the loop
        // leaves it at its earlier value.
        layoutDone = 1;
    }


    /**
     * Stores score for questionId only when it beats oldScore. The table it writes to depends on
     * GlobalVar.isTutorialShown and GlobalVar.isDebugMode, and the small stars are updated after
     * the write.
     */
    public final void saveQuestionScore(int questionId, int score)
    {
        Log.i("update", questionId + " " + score);

        AppStorage db = new AppStorage(6, this, "LoginDB_8in1.sqlite");
        db.reopenDatabase();

        System.out.println("!!! oldScore: " + oldScore);
        System.out.println("!!! newScore: " + score);
        System.out.println("!!! bySection: " + ExamConstants.isTutorialShown);
        // oldScore starts at -1, so even a first score of 0 is stored. Any score that is not
        // higher leaves the database and the stars untouched.
        if (score > oldScore)
        {//update score if score is higher
            if (ExamConstants.isTutorialShown)
            {
                db.updateQuestionScore(questionId, "QScore", "PartD", score + "");
                LocalDataHelper.getLocalScoreByGrade(this);

                // questionNo is 1-based here and must be at least 1, or the index is -1.
                ExamConstants.totalQuestions = ExamConstants.wrongFlags[questionNo - 1];
                System.out.println("!!! GlobalVar.PartD_Score[questionNo-1]: " + ExamConstants.wrongFlags[questionNo - 1]);
                System.out.println("!!! newScore: " + score);

                db.updateColumn("QCounter", "PartD", questionId + "");
            }
            else if (ExamConstants.isDebugMode)
            {
                db.updateQuestionScore(questionId, "QScore_Practice", "PartA", ExamConstants.screenWidth + "");
                db.updateQuestionScore(questionId, "QScore_Practice", "PartB", ExamConstants.screenHeight + "");
                db.updateQuestionScore(questionId, "QScore_Practice", "PartC", ExamConstants.scorePoints + "");
                db.updateQuestionScore(questionId, "QScore_Practice", "PartD", ExamConstants.correctCount + "");
                LocalDataHelper.getLocalScoreByGrade(this);
                ScaledActivity.computeAverageScores();

                //with scale 5
                int barCount = ExamConstants.rowHeights[questionNo - 1];
                ExamConstants.totalQuestions = barCount < 5 ? 0 : barCount <= 14 ? 10 :
                        barCount <= 24 ? 20 :
                                barCount <= 34 ? 30 :
                                        barCount <= 44 ? 40 : 50;
                System.out.println("!!! update, GlobalVar.currentQuesScore: " + ExamConstants.totalQuestions);
            }

            for (int i = 0; i < 5; i++)
            {
                // score / 10 is the number of lit stars. A score of 30 lights stars 0–2, and 55 or
                // more lights all five. Stars are only ever switched on here, never off.
                if (i < score / 10)
                {
                    System.out.println("!!! Clap, ic_star_small_on");
                    starViewsSmall[i].setBackground(getResources().getDrawable(R.drawable.ic_star_small_on));
                }
            }
        }

        // The database is closed on every path, including when the score is not higher.
        db.close();
    }

    /**
     * Sets the global flag and persists it as the string "true".
     */
    public final void markVoFirstPlay()
    {
        System.out.println("!!! updateVOfirstPlay");
        ExamConstants.isFirstLaunch = true;
        LocalDataHelper.updateVOfirstPlay(this, Boolean.toString(true));
        System.out.println("!!! updateVOfirstPlay, VOfirstPlay: " + ExamConstants.isFirstLaunch);
    }

    /**
     * wrongAnsButton shows the chosen answer and correctAnsButton shows the expected one. Both are
     * filled before either result panel is made visible.
     */
    public void answerMC(View view)
    {
        if(view == ans24Button)
        {
            selectedBeats = 2;
            wrongAnsButton.setText(getString(R.string.clap_mc_ans_2_time));
        }
        else if(view == ans34Button)
        {
            selectedBeats = 3;
            wrongAnsButton.setText(getString(R.string.clap_mc_ans_3_time));
        }
        else if(view == ans44Button)
        {
            selectedBeats = 4;
            wrongAnsButton.setText(getString(R.string.clap_mc_ans_4_time));
        }
        else if(view == ans68Button)
        {
            selectedBeats = 6;
            wrongAnsButton.setText(getString(R.string.clap_mc_ans_68_time));
        }

        if(beatCount == 2)
        {
            correctAnsButton.setText(getString(R.string.clap_mc_ans_2_time));
        }
        else if(beatCount == 3)
        {
            correctAnsButton.setText(getString(R.string.clap_mc_ans_3_time));
        }
        else if(beatCount == 4)
        {
            correctAnsButton.setText(getString(R.string.clap_mc_ans_4_time));
        }
        else
        {
            correctAnsButton.setText(getString(R.string.clap_mc_ans_68_time));
        }


        playMainMc.setVisibility(View.GONE);
        repeatButton.setVisibility(View.GONE);

        if(beatCount == selectedBeats)
        {
            System.out.println("!!! ** Voice **: Very Good. The Answer (beat selection) is correct!");
            mcCorrect.setVisibility(View.VISIBLE);
            correctAnim.playAnimation();
            playAudio("partAAnswer001.mp3");
            // The delay is the clip length plus 500 ms, so the next stage starts only after the
            // voice has finished. This relies on playAudio having loaded the clip into
            // mediaPlayer.
            handler.postDelayed(new StageRunnable(this, 3), mediaPlayer.getDuration() + 500);
        }
        else
        {
            mcWrong.setVisibility(View.VISIBLE);
            System.out.println("!!! ** Voice **: Mm..The correct answer (beat selection) is");
            playAudio("partAAnswer002.mp3");
            // The wrong-answer path waits only 200 ms past the clip before stage 4, against 500 ms
            // on the correct path.
            handler.postDelayed(new StageRunnable(this, 4), mediaPlayer.getDuration() + 200);
        }
    }

    /**
     * Removes every score view that is currently shown, then fades out and hands over to task 18
     * after 200 ms.
     */
    public void fullScreenClick(View v)
    {
        //clean score obj before leaving
        actionButton.setClickable(false);

        scoreLayout.removeView(actionButton);


        if (noteSlot0Shown == 1)
        {
            noteSlot0Shown = 0;
            scoreLayout.removeView(noteImage02);
        }

        if (noteSlot1Shown == 1)
        {
            noteSlot1Shown = 0;
            scoreLayout.removeView(noteImage110);
        }

        if (noteSlot2Shown == 1)
        {
            noteSlot2Shown = 0;
            scoreLayout.removeView(noteImage22);
        }

        if (noteSlot3Shown == 1)
        {
            noteSlot3Shown = 0;
            scoreLayout.removeView(noteImage32);
        }

        if (noteSlot4Shown == 1)
        {
            noteSlot4Shown = 0;
            scoreLayout.removeView(noteImage42);
        }

        if (noteSlot5Shown == 1)
        {
            noteSlot5Shown = 0;
            scoreLayout.removeView(noteImage52);
        }

        if (noteSlot6Shown == 1)
        {
            noteSlot6Shown = 0;
            scoreLayout.removeView(noteImage62);
        }

        if (noteSlot7Shown == 1)
        {
            noteSlot7Shown = 0;
            scoreLayout.removeView(noteImage72);
        }


        if (noteSlot8Shown == 1)
        {
            noteSlot8Shown = 0;
            scoreLayout.removeView(noteImage82);
        }

        if (noteSlot9Shown == 1)
        {
            noteSlot9Shown = 0;
            scoreLayout.removeView(noteImage92);
        }

        if (noteSlot10Shown == 1)
        {
            noteSlot10Shown = 0;
            scoreLayout.removeView(noteImage102);
        }

        if (noteSlot11Shown == 1)
        {
            noteSlot11Shown = 0;
            scoreLayout.removeView(noteImage112);
        }

        if (noteSlot12Shown == 1)
        {
            noteSlot12Shown = 0;
            scoreLayout.removeView(noteImage12);
        }

        if (noteSlot13Shown == 1)
        {
            noteSlot13Shown = 0;
            scoreLayout.removeView(noteImage13);
        }

        if (noteSlot14Shown == 1)
        {
            noteSlot14Shown = 0;
            scoreLayout.removeView(noteImage14);
        }

        if (noteSlot15Shown == 1)
        {
            noteSlot15Shown = 0;
            scoreLayout.removeView(noteImage15);
        }


        if (noteSlot16Shown == 1)
        {
            noteSlot16Shown = 0;
            scoreLayout.removeView(noteImage16);
        }

        if (noteSlot17Shown == 1)
        {
            noteSlot17Shown = 0;
            scoreLayout.removeView(noteImage17);
        }

        if (noteSlot18Shown == 1)
        {
            noteSlot18Shown = 0;
            scoreLayout.removeView(noteImage18);
        }

        if (noteSlot19Shown == 1)
        {
            noteSlot19Shown = 0;
            scoreLayout.removeView(noteImage19);
        }


        if (hasNoteDrawn0 == 1)
        {
            hasNoteDrawn0 = 0;
            scoreLayout.removeView(noteImage0);
        }

        if (hasNoteDrawn1 == 1)
        {
            hasNoteDrawn1 = 0;
            scoreLayout.removeView(noteImage1);
        }

        if (hasNoteDrawn2 == 1)
        {
            hasNoteDrawn2 = 0;
            scoreLayout.removeView(noteImage2);
        }

        if (hasNoteDrawn3 == 1)
        {
            hasNoteDrawn3 = 0;
            scoreLayout.removeView(noteImage3);
        }

        if (hasNoteDrawn4 == 1)
        {
            hasNoteDrawn4 = 0;
            scoreLayout.removeView(noteImage4);
        }

        if (hasNoteDrawn5 == 1)
        {
            hasNoteDrawn5 = 0;
            scoreLayout.removeView(noteImage5);
        }


        if (hasNoteDrawn6 == 1)
        {
            hasNoteDrawn6 = 0;
            scoreLayout.removeView(noteImage6);
        }

        if (hasNoteDrawn7 == 1)
        {
            hasNoteDrawn7 = 0;
            scoreLayout.removeView(noteImage7);
        }

        if (hasNoteDrawn8 == 1)
        {
            hasNoteDrawn8 = 0;
            scoreLayout.removeView(noteImage8);
        }

        if (hasNoteDrawn9 == 1)
        {
            hasNoteDrawn9 = 0;
            scoreLayout.removeView(noteImage9);
        }


        if (hasNoteDrawn10 == 1)
        {
            hasNoteDrawn10 = 0;
            scoreLayout.removeView(noteImage10);
        }

        if (hasNoteDrawn11 == 1)
        {
            hasNoteDrawn11 = 0;
            scoreLayout.removeView(noteImage11);
        }


        if (hasNoteDrawn12 == 1)
        {
            hasNoteDrawn12 = 0;
            scoreLayout.removeView(noteImage122);
        }

        if (hasNoteDrawn13 == 1)
        {
            hasNoteDrawn13 = 0;
            scoreLayout.removeView(noteImage132);
        }

        if (hasNoteDrawn14 == 1)
        {
            hasNoteDrawn14 = 0;
            scoreLayout.removeView(noteImage142);
        }

        if (hasNoteDrawn15 == 1)
        {
            hasNoteDrawn15 = 0;
            scoreLayout.removeView(noteImage152);
        }

        if (hasNoteDrawn16 == 1)
        {
            hasNoteDrawn16 = 0;
            scoreLayout.removeView(noteImage162);
        }

        if (hasNoteDrawn17 == 1)
        {
            hasNoteDrawn17 = 0;
            scoreLayout.removeView(noteImage172);
        }


        if (hasNoteDrawn18 == 1)
        {
            hasNoteDrawn18 = 0;
            scoreLayout.removeView(noteImage182);
        }

        if (hasNoteDrawn19 == 1)
        {
            hasNoteDrawn19 = 0;
            scoreLayout.removeView(noteImage192);
        }

        if (hasBeatImage == 1)
        {
            hasBeatImage = 0;
            scoreLayout.removeView(beatImage);
        }

        if (hasTimeSigImage == 1)
        {
            hasTimeSigImage = 0;
            scoreLayout.removeView(popupIcon);
        }

        if (hasBarline == 1)
        {
            hasBarline = 0;
            scoreLayout.removeView(barlineImage);
        }

        if (hasSecondBarline == 1)
        {
            hasSecondBarline = 0;
            scoreLayout.removeView(secondBarlineImage);
        }

        // The speed-note image and its tempo text are added and removed as one unit.
        if (hasSpeedNote == 1)
        {
            hasSpeedNote = 0;
            scoreLayout.removeView(speedNoteImage);
            scoreLayout.removeView(tempoText);
        }


        // tempoShown covers both speedImage and tempoText2.
        if (tempoShown == 1)
        {
            tempoShown = 0;
            scoreLayout.removeView(speedImage);
            scoreLayout.removeView(tempoText2);
        }


        // pendingAction is set before the fade and the delayed task, so it is already 6 when
        // ClapG45Task runs.
        pendingAction = 6;


        fadeOutScore();


        handler.postDelayed(new ClapG45Task(this, 18), 200);
    }







    public final void computePlayTime()
    {
        // Milliseconds are truncated to whole seconds before rounding, so 59 999 ms becomes 59 s.
        journeyElapsed = System.currentTimeMillis() - startTimeMillis;
        journeyElapsed = TimeUnit.MILLISECONDS.toSeconds(journeyElapsed);
        System.out.println("!!! ClapG45 playTime sec: " + journeyElapsed);

        double minOfPlaying = journeyElapsed / 60.0;
        System.out.println("!!! ClapG45 playTime min: " + minOfPlaying);

        // round up to whole minutes
        int playedMin = (int) minOfPlaying;
        if (minOfPlaying > playedMin)
        {
            currentIndex = ((int) minOfPlaying) + 1;
        }
        else
            currentIndex = playedMin;

        System.out.println("!!! final play time (min): " + currentIndex);
    }



    /**
     * Stops callbacks, players and recording before leaving. Each part is null-checked, so calling
     * this twice is harmless.
     */
    public final void clearBeforeLeave()
    {
        System.out.println("!!! Clap, clearBeforeLeave");
        // This runs first so that no pending StageRunnable or ClapG45Task fires against views and
        // players that are being torn down.
        handler.removeCallbacksAndMessages(null);

        if (currentPartData != null)
        {
            currentPartData.finish();
            currentPartData = null;
        }

        if (currentPlayer != null)
        {
            currentPlayer.finish();
            currentPlayer = null;
        }

        if (mediaPlayer != null)
        {
            if (mediaPlayer.isPlaying())
            {
                mediaPlayer.reset();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (player != null)
        {
            if (player.isPlaying())
            {
                player.reset();
            }
            player.release();
            player = null;
        }

        if (resultPlayer != null)
        {
            if (resultPlayer.isPlaying())
            {
                resultPlayer.reset();
            }
            resultPlayer.release();
            resultPlayer = null;
        }

        if (audioRecorder != null)
        {
            if (recordingState == 1)
            {
                int bufferSize = ClapDetector.bufferSize;
                try
                {
                    Log.i("a", "record finish manually");
                    // always throws; the catch clears the recording state
                    int[] temp = null;
                    temp[0] = 0;
                }
                catch (Exception e)
                {
                    Log.i("exception", " " + e.toString());
                    recordingState = 0;
                }
            }

            // The recording state is cleared before the detector is stopped and dropped.
            audioRecorder.stopPlayer();
            audioRecorder = null;
        }
    }

    /**
     * Sizes, positions and labels every view of the clap rhythm screen in scaled pixels, then
     * hides every panel except clapLayout. It must run after all view fields are bound. It reads
     * ExamConstants and writes ExamConstants.totalQuestions, which drives both star rows.
     */
    public final void layoutContent() {
        System.out.println("!!! contentPosition");

        Typeface typeface = FontLoader.loadTypeface(this);

        // This height is the base the setImageY, setTextY and setLayoutY fractions below are
        // measured against.
        waveBg.getLayoutParams().height = (int) (ScaledActivity.scale * 1149.0F);

        setImageWidth(bkLogo, 0.4d);
        setImageFrameMargins(bkLogo, 0, 75);

        setButtonRelativeLayout(backButtonInstructionPage, 0, 0, 120, 150);
        setImageViewPosition(backIconInstructionPage, 51, 40, 65, 65);

        // If neither tutorial nor debug mode is set, this method leaves the positions of
        // sectionStartLogo, sectionText, quesDetail and clefImage, and the visibility of
        // fullJourneyProgress, unchanged.
        if (ExamConstants.isTutorialShown) {
            fullJourneyProgress.setVisibility(View.GONE);

            // Y positions are fractions of the 1149-unit wave height set above. At scale 1.0,
            // quesDetail lands at about 919.
            AssetLoader.setViewYScaled(ScaledActivity.scale, 1149.0F, 0.25F, sectionStartLogo);
            AssetLoader.setTextYScaled(ScaledActivity.scale, 1149.0F, 0.65F, sectionText);
            AssetLoader.setLayoutYScaled(ScaledActivity.scale, 1149.0F, 0.8F, quesDetail);
            // The clef uses the same fraction as quesDetail plus a 19-unit offset, so it stays
            // aligned with that row. Change both together.
            AssetLoader.setViewYLinear(ScaledActivity.scale, 19.0F, 1149.0F * ScaledActivity.scale * 0.8F, clefImage);

        } else if (ExamConstants.isDebugMode) {
            setImageViewMargins(fullJourneyProgress, 195, 0, 786, 150);
            fullJourneyProgress.setImageResource(R.drawable.ic_g4_5_4);
            fullJourneyProgress.setVisibility(View.VISIBLE);

            AssetLoader.setViewYScaled(ScaledActivity.scale, 1149.0F, 0.34F, sectionStartLogo);
            AssetLoader.setTextYScaled(ScaledActivity.scale, 1149.0F, 0.71F, sectionText);
            AssetLoader.setLayoutYScaled(ScaledActivity.scale, 1149.0F, 0.84F, quesDetail);
            AssetLoader.setViewYLinear(ScaledActivity.scale, 19.0F, 1149.0F * ScaledActivity.scale * 0.84F, clefImage);
        }

        setImageViewRelativeMargins(sectionStartLogo, 0, 0, 0, 0,  420, 420);

        // The tab uses a 1248 base, not 1149, so its fraction is not comparable with the section
        // fractions.
        AssetLoader.setLayoutYScaled(ScaledActivity.scale, 1248.0F, 0.045F, freeTab);

        setImageViewRelativeMargins(tabBg, 0, 0, 0, 0,252, 90);

        // Text sizes are in raw pixels times scale, so text scales with the layout rather than the
        // user's font setting.
        tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 42 * ScaledActivity.scale);
        tabText.setTypeface(typeface);
        tabText.setText(getString(R.string.free_course));


        if (ExamConstants.maxScore > 3) {
            freeTab.setVisibility(View.INVISIBLE);
        }

        sectionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 84 * ScaledActivity.scale);
        sectionText.setTypeface(typeface);
        sectionText.setText(getString(R.string.clap_rhythm_section));

        setImageViewRelativeMargins(clefImage, 0, 0, 0, 0,60, 51);
        clefImage.setX(216 * ScaledActivity.scale);

        setImageViewRelativeMargins(quesDetailBg, 0, 0, 0, 0, 477, 90);
        String questionString;

        int correctStarX;

        int totalQues = ExamConstants.maxScore;
        if (totalQues > 3) {
            totalQues -= 3;
        }

        questionString = String.valueOf(totalQues);

        quesNoText.setText(questionString);
        quesNoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54 * ScaledActivity.scale);
        quesNoText.setTypeface(typeface);

        //hack for centering the number in the display
        if (totalQues >= 10) {
            quesNoText.setX(30 * ScaledActivity.scale);
            correctStarX = 120;
        } else {
            quesNoText.setX(45 * ScaledActivity.scale);
            correctStarX = 110;
        }

        starYOffset = correctStarX;

        // In the tutorial branch the raw wrongFlags value is used with no bucketing, so the star
        // count truncates. For example, 27 lights two stars, and anything 50 or above lights all
        // five.
        if (ExamConstants.isTutorialShown) {
            // questionNo is used as a 1-based index into wrongFlags and rowHeights, so it must
            // be at least 1 and no more than the array length; 0 throws
            // ArrayIndexOutOfBoundsException.
            ExamConstants.totalQuestions = ExamConstants.wrongFlags[(questionNo - 1)];
        } else {
            int rows = ExamConstants.rowHeights[(questionNo - 1)];
            // Buckets rows into a multiple of 10, so totalQuestions / 10 gives the lit star count.
            // For example, 17 rows gives 20 and lights two stars, and 4 rows gives 0 and lights
            // none.
            if (rows < 5) {
                ExamConstants.totalQuestions = 0;
            } else if (rows <= 14) {
                ExamConstants.totalQuestions = 10;
            } else if (rows <= 24) {
                ExamConstants.totalQuestions = 20;
            } else if (rows <= 34) {
                ExamConstants.totalQuestions = 30;
            } else if (rows <= 44) {
                ExamConstants.totalQuestions = 40;
            } else {
                ExamConstants.totalQuestions = 50;
            }
        }

        // Assumes all five starViews slots are already filled; a null slot throws
        // NullPointerException here.
        for (int i = 0; i < 5; i++) {
            int starX = (i * 67) + correctStarX;
            System.out.println("!!! starX: " + starX);
            setImageViewRelativeMargins(starViews[i], 0, starX, 0, 0, 48, 51);
            starViews[i].setY(2.5F * ScaledActivity.scale);

            // Only lit stars get a background; the remaining slots keep whatever background they
            // already had.
            if (i < (ExamConstants.totalQuestions / 10)) {
                starViews[i].setBackground(getResources().getDrawable(R.drawable.ic_star_big_on));
            }
        }

        descriptionText.setText(getString(R.string.downloading_ques));

        // A running timer pushes the description lower, to 120 instead of 60.
        if (ExamConstants.isTimerRunning) {
            setRelativeTextLayout(descriptionText, 48, 120, 0, 0, 0);
        } else {
            setRelativeTextLayout(descriptionText, 48, 60, 0, 0, 0);
        }

        setButtonRelativeLayout(sectionStartButton, 64, 0, 576, 138);

        applyThreeStateBackground(this, sectionStartButton);

        sectionStartButton.setText(getString(R.string.section_start));
        sectionStartButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54 * ScaledActivity.scale); // Adjust text size


        sectionStartButton.setTypeface(typeface);
        // The start button begins disabled and unclickable, matching the downloading message set
        // above.
        sectionStartButton.setEnabled(false);
        sectionStartButton.setClickable(false);

        setLayoutSizeMargins(quesDetailSmall);

        setImageViewRelativeMargins(quesDetailBgSmall, 0, 0, 0, 0, 300, 66);

        quesNoTextSmall.setText(questionString);
        quesNoTextSmall.setTextSize(TypedValue.COMPLEX_UNIT_PX, 39 * ScaledActivity.scale);
        quesNoTextSmall.setTypeface(typeface);

        //hack for centering the number in the display
        if (totalQues >= 10) {
            quesNoTextSmall.setX(20 * ScaledActivity.scale);
            correctStarX = 79;
        } else {
            quesNoTextSmall.setX(27 * ScaledActivity.scale);
            correctStarX = 68;
        }

        starYOffset = correctStarX;

        // The small row repeats the big-star layout at a 43-unit pitch. For example, single-digit
        // counts place stars at x = 68, 111, 154, 197 and 240.
        for (int i = 0; i < 5; i++) {
            int starX = (i * 43) + correctStarX;
            System.out.println("!!! starX: " + starX);
            setImageViewRelativeMargins(starViewsSmall[i], 0, starX, 0, 0,33, 33);
            starViewsSmall[i].setY(17 * ScaledActivity.scale);
            if (i < (ExamConstants.totalQuestions / 10)) {
                starViewsSmall[i].setBackground(getResources().getDrawable(R.drawable.ic_star_small_on));
            }
        }

        sectionTopSmall.setText(getString(R.string.clap_rhythm_section));

        setRelativeTextLayout(sectionTopSmall, 60, 0, 0, 0, 0);

        // Back button configuration
        setButtonRelativeLayout(backButton2, 0, 0, 168, 168);
        setImageViewPosition(backIcon, 0, 40, 65, 65);


        instruction.setText(getString(R.string.clap_music_first_time));
        instruction.setTypeface(typeface);
        setRelativeTextLayout(instruction, 54, 100, 0, 0, 0);

        // This is the first panel the user sees.
        clapLayout.setVisibility(View.VISIBLE);


        main2WaveBg.getLayoutParams().height = (int) (225 * ScaledActivity.scale);

        setRelativeTextLayout(clapQuesTitle, 55, 150, 0, 0, 0);

        ans24Button.setText(getString(R.string.clap_mc_ans_2_time));
        ans34Button.setText(getString(R.string.clap_mc_ans_3_time));
        ans44Button.setText(getString(R.string.clap_mc_ans_4_time));
        ans68Button.setText(getString(R.string.clap_mc_ans_68_time));

        // Grades up to 6 get three answer buttons spaced 219 units apart and lose the 6/8 option.
        // Grades up to 2 also lose the 4/4 option. Higher grades keep all four buttons at their
        // layout defaults.
        if (ExamConstants.gradeLevel <= 6) {
            setRelativeTextLayout(clapQuesTitle, 54, 114, 0, 0, 0);

            setButtonLayoutTextSize(ans24Button, 54, 315, 0,  702,  156);
            setButtonLayoutTextSize(ans34Button, 54, 534, 0,  702,  156);
            setButtonLayoutTextSize(ans44Button, 54, 753, 0,  702,  156);

            applyStateStrokeBackground(this, ans24Button, 105);
            applyStateStrokeBackground(this, ans34Button, 105);
            applyStateStrokeBackground(this, ans44Button, 105);

            ans68Button.setVisibility(View.GONE);

            if (ExamConstants.gradeLevel <= 2) {
                ans44Button.setVisibility(View.GONE);
            }
        }

        setButtonRelativeLayout(repeatButton, 1107, 0, 702, 144);
        applyLargeStateBackground(this, repeatButton);

        repeatButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54 * ScaledActivity.scale);
        repeatButton.setTypeface(typeface);


        setLottieMargins(correctAnim, 414, 0, 0, 174, 174);

        setRelativeTextLayout(mcCorrectText, 85, 87, 0, 0, 0);

        mcWrongText01.setText(getString(R.string.wrong_ans_msg01));
        mcWrongText02.setText(getString(R.string.wrong_ans_msg11));

        setRelativeTextLayout(mcWrongText01, 60, 138, 0, 0, 0);
        setRelativeTextLayout(mcWrongText02, 48, 39, 0, 0, 0);

        wrongAnsIcon = getDrawable(R.drawable.ic_ans_wrong);
        // setCompoundDrawables draws with the drawable's current bounds, so setBounds must come
        // first or the icon is drawn at zero size.
        wrongAnsIcon.setBounds(0, 0, (int) (75 * ScaledActivity.scale), (int) (75 * ScaledActivity.scale));

        backgroundDrawable = getDrawable(R.drawable.ic_model_ans);
        backgroundDrawable.setBounds(0, 0, (int) (75 * ScaledActivity.scale), (int) (75 * ScaledActivity.scale));

        setButtonLayoutTextSize(wrongAnsButton, 51, 108, 0,  684,  156);
        setButtonLayoutTextSize(correctAnsButton, 51, 108, 0,  684,  156);

        applyRedBackground(this, wrongAnsButton, 105);
        applyOrangeBackground(this, correctAnsButton, 105);

        wrongAnsButton.setCompoundDrawables(wrongAnsIcon, null, null, null);
        wrongAnsButton.setPadding((int) (60 * ScaledActivity.scale), 0, (int) (85 * ScaledActivity.scale), 0);

        correctAnsButton.setCompoundDrawables(backgroundDrawable, null, null, null);
        correctAnsButton.setPadding((int) (60 * ScaledActivity.scale), 0, (int) (85 * ScaledActivity.scale), 0);

        deductText.setText(getString(R.string.clap_miss_text_01));
        notClapText02.setText(getString(R.string.clap_miss_text_02));

        setRelativeTextLayout(deductText, 60, 492, 0,  0, 0);
        setRelativeTextLayout(notClapText02, 46, 60, 0, 0, 0);

        Drawable starImage = getDrawable(R.drawable.ic_star_big_on);
        // Bounds are set here because this icon also goes through setCompoundDrawables.
        starImage.setBounds(0, 0, (int) (48 * ScaledActivity.scale), (int) (51 * ScaledActivity.scale));

        Drawable tryAgainImage = getDrawable(R.drawable.ic_tryagain_icon);
        tryAgainImage.setBounds(0, 0, (int) (54 * ScaledActivity.scale), (int) (66 * ScaledActivity.scale));

        cantHearAgainBtn.setText(getString(R.string.try_again));

        setButtonLayoutTextSize(cantHearAgainBtn, 45, 960, 84,  456,  120);

        cantHearAgainBtn.setCompoundDrawables(tryAgainImage, null, null, null);

        applyLargeStateBackground(this, cantHearAgainBtn);

        cantHearResultBtn.setText(getString(R.string.show_result_button));
        cantHearResultBtn.setCompoundDrawables(starImage, null, null, null);

        setButtonLayoutTextSize(cantHearResultBtn, 45, 960, 549,  456,  120);

        applyThreeStateBackground(this, cantHearResultBtn);

        // Section 1 uses narrower left padding on both result buttons than the other sections.
        if (ExamConstants.sectionNumber == 1) {
            cantHearAgainBtn.setPadding((int) (65 * ScaledActivity.scale), 0, (int) (55 * ScaledActivity.scale), 0);
            cantHearResultBtn.setPadding((int) (60 * ScaledActivity.scale), 0, (int) (50 * ScaledActivity.scale), 0);

        } else {
            cantHearAgainBtn.setPadding((int) (75 * ScaledActivity.scale), 0, (int) (55 * ScaledActivity.scale), 0);
            cantHearResultBtn.setPadding((int) (70 * ScaledActivity.scale), 0, (int) (50 * ScaledActivity.scale), 0);
        }

        // Both result buttons are fully configured first and then hidden, so they are ready when
        // made visible.
        cantHearAgainBtn.setVisibility(View.GONE);

        cantHearResultBtn.setVisibility(View.GONE);

        iconDrawable = getDrawable(R.drawable.ic_nextques_icon);
        // Bounds are needed for setCompoundDrawables on nextSectionBtn.
        iconDrawable.setBounds(0, 0, (int) (54 * ScaledActivity.scale), (int) (66 * ScaledActivity.scale));

        setButtonRelativeLayout(nextSectionBtn, 960, 579, 456, 120);
        applyThreeStateBackground(this, nextSectionBtn);

        nextSectionBtn.setText(getString(R.string.next_section_btn));
        nextSectionBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 45 * ScaledActivity.scale);

        nextSectionBtn.setCompoundDrawables(null, null, iconDrawable, null);

        // Section 1 uses smaller padding on both sides of the next-section button.
        if (ExamConstants.sectionNumber == 1) {
            nextSectionBtn.setPadding((int) (30 * ScaledActivity.scale), 0, (int) (45 * ScaledActivity.scale), 0);
        } else {
            nextSectionBtn.setPadding((int) (35 * ScaledActivity.scale), 0, (int) (70 * ScaledActivity.scale), 0);
        }

        setImageViewRelativeMargins(deductScoreStar, 921, 0, 102, 0, 240, 258);
        setRelativeTextLayout(deductReasonText, 54, 495, 0, 0, 0);

        // Every feedback, result and popup panel starts hidden; clapLayout is the only panel made
        // visible by this method.
        playMainMc.setVisibility(View.GONE);


        setRowLayout(endButtonRow);

        setImageButtonLayout(backButton, 0, 18, 18, 0,  456,  144);
        applyLargeStateBackground(this, backButton);

        setImageViewRelativeMargins(tryAgainIcon, 0, 75, 0, 0,54, 66);
        tryAgainBtnText.setText(getString(R.string.try_again));

        setImageButtonLayout(nextButton, 0, 18, 18, 0,  456,  144);
        applyThreeStateBackground(this, nextButton);

        feedbackText.setText(getString(R.string.nextques));

        // Section 1 uses different text offsets and places the feedback icon at 294 instead of
        // 321.
        if (ExamConstants.sectionNumber == 1) {
            setRelativeTextLayout(tryAgainBtnText, 54, 0, 30, 0, 0);
            setRelativeTextLayout(feedbackText, 54, 0, 145, 0, 0);

            setImageViewRelativeMargins(feedbackImage, 0, 294, 0, 0,54, 66);
        } else {
            setRelativeTextLayout(tryAgainBtnText, 54, 0, 45, 0, 0);
            setRelativeTextLayout(feedbackText, 54, 0, 120, 0, 0);

            setImageViewRelativeMargins(feedbackImage, 0, 321, 0, 0,54, 66);
        }

        setLottieMargins(resultAnimation, 258, 0, 0, 900, 150);

        setRelativeTextLayout(resultScoreText, 66, 495, 0, 0, 0);

        playLayout.setVisibility(View.GONE);

        mcCorrect.setVisibility(View.GONE);

        mcWrong.setVisibility(View.GONE);

        resultLayout.setVisibility(View.GONE);

        deductLayout.setVisibility(View.GONE);

        deductLayout2.setVisibility(View.GONE);

        endButtonRow.setVisibility(View.GONE);

        nextSectionBtn.setVisibility(View.GONE);

        haveScore.setVisibility(View.GONE);

        clapLayout2.setVisibility(View.GONE);

        titleText.setText(getString(R.string.internet_popup_title));
        internetPopupMsg01.setText(getString(R.string.internet_msg_01));
        internetPopupMsg02.setText(getString(R.string.internet_msg_02));
        continueButton.setText(getString(R.string.internet_ok_btn));


        setImageViewRelativeMargins(internetPopupBg, 0, 0, 0, 0,888, 1194);

        setTextFrameSize(titleText, 78 ,57,0.0, 0.0);
        setTextFrameSize(internetPopupMsg01, 45 ,522,0.0, 0.0);
        setTextFrameSize(internetPopupMsg02, 36 ,735,0.0, 0.0);

        setButtonPosition(continueButton, 54, 984, 0, 504.0,  144.0);
        applyThreeStateBackground(this, continueButton);

        internetWarning.setVisibility(View.GONE);


        // Grades up to 5 use the base image, grade 7 the 270 set, and grade 6 and grades above 7
        // the 225 set. Any section other than 1 or 2 gets the _sc variant.
        if (ExamConstants.gradeLevel <= 5 ) {
            if(ExamConstants.sectionNumber == 1){
                timelockContentImg.setImageResource(R.drawable.ic_timelock_content_img);
                buyMoreContentImg.setImageResource(R.drawable.ic_timelock_content_img);
            }
            else if(ExamConstants.sectionNumber == 2) {
                timelockContentImg.setImageResource(R.drawable.ic_timelock_content_img_tc);
                buyMoreContentImg.setImageResource(R.drawable.ic_timelock_content_img_tc);
            } else {
                timelockContentImg.setImageResource(R.drawable.ic_timelock_content_img_sc);
                buyMoreContentImg.setImageResource(R.drawable.ic_timelock_content_img_sc);
            }
        } else if (ExamConstants.gradeLevel == 7) {
            if(ExamConstants.sectionNumber == 1){
                timelockContentImg.setImageResource(R.drawable.ic_timelock_content_img_270);
                buyMoreContentImg.setImageResource(R.drawable.ic_timelock_content_img_270);
            }
            else if(ExamConstants.sectionNumber == 2) {
                timelockContentImg.setImageResource(R.drawable.ic_timelock_content_img_270_tc);
                buyMoreContentImg.setImageResource(R.drawable.ic_timelock_content_img_270_tc);
            } else {
                timelockContentImg.setImageResource(R.drawable.ic_timelock_content_img_270_sc);
                buyMoreContentImg.setImageResource(R.drawable.ic_timelock_content_img_270_sc);
            }
        } else {
            if(ExamConstants.sectionNumber == 1){
                timelockContentImg.setImageResource(R.drawable.ic_timelock_content_img_225);
                buyMoreContentImg.setImageResource(R.drawable.ic_timelock_content_img_225);
            }
            else if(ExamConstants.sectionNumber == 2) {
                timelockContentImg.setImageResource(R.drawable.ic_timelock_content_img_225_tc);
                buyMoreContentImg.setImageResource(R.drawable.ic_timelock_content_img_225_tc);
            } else {
                timelockContentImg.setImageResource(R.drawable.ic_timelock_content_img_225_sc);
                buyMoreContentImg.setImageResource(R.drawable.ic_timelock_content_img_225_sc);
            }
        }

        label1Text.setText(getString(R.string.timelock_msg_01));
        hintText.setText(getString(R.string.timelock_msg_02));
        label3Text.setText(getString(R.string.timelock_msg_03));
        statusText.setText(getString(R.string.timelock_msg_04));

        timelockLaterBtn.setText(getString(R.string.popup_later_btn));

        timelockBuyBtn.setText(getString(R.string.timelockbuy_btn));

        setImageViewRelativeMargins(timeLockPopupBg, 0, 0, 0, 0,978, 1338);

        setLinearTextLayout(label1Text, 72, 57, 0);
        setLinearTextLayout(hintText, 150, 0, 0);
        setLinearTextLayout(label3Text, 48, 30, 0);
        setLinearTextLayout(statusText, 54, 30, 15);

        setImageLinearMargins(timelockContentImg, 0, 840, 330);

        setButtonPosition(timelockLaterBtn, 54, 1119, 78, 393.0, 144.0);
        applyLargeStateBackground(this, timelockLaterBtn);

        setButtonPosition(timelockBuyBtn, 54, 1119, 513, 393.0, 144.0);
        applyThreeStateBackground(this, timelockBuyBtn);

        timeLockLayout.setVisibility(View.GONE);

        buyMoreMsg01.setText(getString(R.string.buy_more_msg_01));
        buyMoreMsg02.setText(getString(R.string.buy_more_msg_02));

        buyMoreBtn.setText(getString(R.string.timelockbuy_btn));

        setImageViewRelativeMargins(buyMorePopupBg, 0, 0, 0, 0,978, 1230);

        setLinearTextLayout(buyMoreMsg01, 63, 99, 0);
        setLinearTextLayout(buyMoreMsg02, 48, 45, 60);

        setImageLinearMargins(buyMoreContentImg, 0, 840, 330);

        setButtonPosition(buyMoreBtn, 54, 1005, 0, 750.0, 144.0);
        applyThreeStateBackground(this, buyMoreBtn);

        setButtonPosition(buyMoreCloseBtn, 0, 54, 855, 78.0, 78.0);

        buyMoreLayout.setVisibility(View.GONE);

        setImageViewRelativeMargins(allQuesDonePopupBg, 0, 0, 0, 0,978, 972);
        allQuesDoneMsg01.setText(getString(R.string.all_ques_done_msg_01));
        configureRelativeText(allQuesDoneMsg01, 60, 111, 0, 0, 0.0);
        setImageViewMargins(allQuesDoneContentImg, 333, 0, 342, 330);
        allQuesDoneBtn.setText(getString(R.string.all_bought_other_grade));

        setButtonPosition(allQuesDoneBtn, 54, 759, 0, 582.0, 144.0);
        applyThreeStateBackground(this, allQuesDoneBtn);

        setButtonPosition(allQuesDoneCloseBtn, 0, 54, 855, 78.0, 78.0);

        allDoneLayout.setVisibility(View.GONE);

        setImageViewRelativeMargins(playingMusic, 0, 0, 0, 0, 942, 942);

        setLottieLayout(musicAnimation, 0, 1080,   1920);

        // " >" is appended after the localized text, so translations must not include their own
        // arrow.
        skipButton.setText(getString(R.string.clap_skip) + " >");
        skipButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50 * ScaledActivity.scale);

        skipButton.setTypeface(typeface);

        skipButton.setVisibility(View.GONE);

    }


    public final void playSoundFile(String filename) {

        // Any earlier player is released whether or not it is still playing, so only one clip
        // plays through this field at a time.
        if (player != null) {
            System.out.println("!!! ** Warning ** Player Released before New one!!");
            player.release();
        }

        System.out.println("!!! Play "+filename);
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        descriptor = AssetLoader.openAssetFromParts(new StringBuilder(), ExamConstants.voiceRootPath, filename, ExamConstants.interstitialAd);

        try {
            player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            player.prepare();
            player.start();
            // The descriptor is closed only once the player has started.
            descriptor.close();
        } catch (Exception exception) {
            Log.i("MediaPlayer Exception", exception.toString() + " ");
        }

        // The listener is attached even when preparing failed, since the catch above only logs.
        player.setOnCompletionListener(ClapG45.this);
    }

    public final void playAudio(String filename) {

        // Any earlier mediaPlayer is released before the field is replaced.
        if (mediaPlayer != null) {
            System.out.println("!!! ** Warning ** Player Released before New one!!");
            mediaPlayer.release();
        }

        System.out.println("!!! Play "+filename);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        descriptor = null;

        // partNumber 2 and 3 pick their own voice path and suffix; any other value falls back to
        // the English path.
        if (ExamConstants.partNumber == 2) {
            descriptor = AssetLoader.openAssetFromParts(new StringBuilder(), ExamConstants.voiceCanadaPath, filename, ExamConstants.rewardedAd);
        } else if (ExamConstants.partNumber == 3) {
            descriptor = AssetLoader.openAssetFromParts(new StringBuilder(), ExamConstants.voiceMandarinPath, filename, ExamConstants.nativeAd);
        } else {
            descriptor = AssetLoader.openAssetFromParts(new StringBuilder(), ExamConstants.voiceEnglishPath, filename, ExamConstants.bannerAd);
        }

        try {
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            mediaPlayer.prepare();
            mediaPlayer.start();
            descriptor.close();
        } catch (Exception exception) {
            System.out.println("!!! MediaPlayer Exception: " + exception.toString() + " ");
        }

        mediaPlayer.setOnCompletionListener(ClapG45.this);
    }

    public final void playResourceSound(int resID) {
        if (resultPlayer != null) {
            resultPlayer.release();
        }
        // MediaPlayer.create returns an already prepared player, so playback is started here.
        resultPlayer = MediaPlayer.create(this, resID);  // Use 'this' directly within the activity
        resultPlayer.setOnPreparedListener(this);
        resultPlayer.setOnCompletionListener(this);
        resultPlayer.start();
    }

    public void nextQuestion(View view) {

        // Both buttons are disabled first so a second tap cannot launch another screen while this
        // one is finishing.
        nextButton.setClickable(false);
        backButton.setClickable(false);

        // quesNo is the number after the stored one; with maxScore 18 it is 19.
        int quesNo = ExamConstants.maxScore + 1;
        Intent intent;

        // The checks run in this order and the first match wins, so the limit used (3, 18, 33, 48)
        // depends on the flags. Each exit branch releases audio and returns to SelectQuestion.
        if (ExamConstants.isStarted==false && quesNo>3 && ExamConstants.isInitialized==false) {
            clearBeforeLeave();
            intent = new Intent(this, SelectQuestion.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        } else if (ExamConstants.isInitialized==true && quesNo>18) {
            clearBeforeLeave();
            intent = new Intent(this, SelectQuestion.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        } else if (ExamConstants.isFinished==false && quesNo>18) {
            clearBeforeLeave();
            intent = new Intent(this, SelectQuestion.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        } else if (ExamConstants.isCorrectionMode==false && quesNo>33) {
            clearBeforeLeave();
            intent = new Intent(this, SelectQuestion.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        } else if (quesNo>48){
            clearBeforeLeave();
            intent = new Intent(this, SelectQuestion.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        } else if (quesNo>0) {
            ExamConstants.maxScore = quesNo;
            System.out.println("!!! next quesNo: "+ExamConstants.maxScore);

            if (ExamConstants.isTutorialShown) {
                intent = new Intent(this, ClapG45.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            } else if (ExamConstants.isDebugMode){
                // These shared counters are zeroed before SingG45 opens.
                ExamConstants.startTimeMillis = 0;
                ExamConstants.screenWidth = 0;
                ExamConstants.screenHeight = 0;
                ExamConstants.scorePoints = 0;
                ExamConstants.correctCount = 0;

                intent = new Intent(this, SingG45.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            } else {
                // With neither flag set nothing opens, and both buttons stay unclickable.
                return;
            }
        } else {
            // A stored maxScore below 0 makes quesNo 0 or less, so the question number restarts at
            // 1.
            ExamConstants.maxScore = 1;
            System.out.println("!!! next quesNo: "+ExamConstants.maxScore);

            if (ExamConstants.isTutorialShown) {
                intent = new Intent(this, ClapG45.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            } else if (ExamConstants.isDebugMode){
                ExamConstants.startTimeMillis = 0;
                ExamConstants.screenWidth = 0;
                ExamConstants.screenHeight = 0;
                ExamConstants.scorePoints = 0;
                ExamConstants.correctCount = 0;

                intent = new Intent(this, SingG45.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            } else {
                return;
            }
        }
    }

    public final void showResult2() {

        logLevelAchieved(dataStore,"Aurabook_ABRSM_10", "Full Journey",
                "Exercise result page - Full journey", getPlanName(), getFbUserType(), toGradeLabel(questionNo),
                journeyFinalScore / 10, ExamConstants.gradeLevel);

        resultLayout.setVisibility(View.GONE);
        ExamConstants.isTestActive = false;
        ExamConstants.isResultShown = false;

        saveQuestionScore(ExamConstants.maxScore, journeyFinalScore);

        // set different animation
        if (journeyFinalScore<=10) {
            if (journeyFinalScore>0) {
                resultAnimation.setAnimation("json_animation/star1.json");
            } else {
                resultAnimation.setAnimation("json_animation/star0.json");
            }

            resultScoreText.setText(getString(R.string.have_score_01));
        } else if (journeyFinalScore==20) {
            resultAnimation.setAnimation("json_animation/star2.json");
            resultScoreText.setText(getString(R.string.have_score_02));
        } else if (journeyFinalScore==30) {
            resultAnimation.setAnimation("json_animation/star3.json");
            resultScoreText.setText(getString(R.string.have_score_03));
        } else if (journeyFinalScore==40) {
            resultAnimation.setAnimation("json_animation/star4.json");
            resultScoreText.setText(getString(R.string.have_score_04));
        } else if (journeyFinalScore==50) {
            resultAnimation.setAnimation("json_animation/star5.json");
            resultScoreText.setText(getString(R.string.have_score_05));
        }

        LocalDataHelper.stopCountingPlayingTime(getApplicationContext());

        // result layout
        resultLayout.setVisibility(View.VISIBLE);
        haveScore.setVisibility(View.VISIBLE);
        resultAnimation.playAnimation();

        // play sound
        delayMs = 0;
        if (journeyFinalScore>=10) {
            if (journeyFinalScore==10) {
                playResourceSound(R.raw.result_1star);
            } else if (journeyFinalScore==20) {
                playResourceSound(R.raw.result_2star);
            } else if (journeyFinalScore==30) {
                playResourceSound(R.raw.result_3star);
            } else if (journeyFinalScore==40) {
                playResourceSound(R.raw.result_4star);
            } else if (journeyFinalScore==50) {
                playResourceSound(R.raw.result_5star);
            }

            // Task 14 waits for the length of the result sound.
            delayMs = resultPlayer.getDuration();
        }
        handler.postDelayed(new ClapActionTask(this,14), delayMs);
    }

    public final void scheduleAdvance() {
        // Task 10 runs after a fixed 3 seconds.
        int delayTime = 3000;
        handler.postDelayed(new ClapActionTask(this, 10), delayTime);
    }

    public void mcRepeatMusic(View view) {
        // Each repeat adds one to the shared count.
        deductCount = deductCount + 1;
        System.out.println("!!! repeated: " + deductCount);
        container.setVisibility(View.VISIBLE);
        deductLayout2.setVisibility(View.GONE);

        if (mediaPlayer != null) {
            System.out.println("!!! ** Warning ** Player Released before Repeat Music!!");
            // The current clip is stopped before the repeat starts.
            mediaPlayer.stop();
        }

        deductText.setText("");
        musicAnimation.clearAnimation();
        musicAnimation.setAnimation("json_animation/playMusic.json");
        musicAnimation.setVisibility(View.VISIBLE);
        musicAnimation.playAnimation();
        // Grade 4 takes its file name from musicAnimationNames and the other grades from
        // musicAudioNames. questionNo is 1-based, so question 1 reads index 0.
        if (ExamConstants.gradeLevel == 4) {
            playSoundFile(musicAnimationNames[questionNo - 1]);
        } else {
            playSoundFile(musicAudioNames[questionNo - 1]);
        }
        // The delay is the clip's own length, so task 13 runs when the repeat ends.
        delayMillis = player.getDuration();
        handler.postDelayed(new ClapActionTask(this,13), delayMillis);
    }

    @Override
    public final void onCreate(Bundle savedInstanceStated) {
        super.onCreate(savedInstanceStated);
        // Runs before setContentView, so the screen configuration for the current section is in
        // place before the layout is inflated.
        applyLocale(ExamConstants.sectionNumber);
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
            AssetLoader.setMenuItemChecked(bottomNav,R.id.m2,true);
        } else if (ExamConstants.isDebugMode) {
            AssetLoader.setMenuItemChecked(bottomNav,R.id.m1,true);
        }
        bottomNav.setOnNavigationItemSelectedListener(new CallbackHandler(16, this));
        setTimeLimit();

        // Without this flag nothing below is bound or filled. The activity just finishes, and the
        // static tables keep whatever an earlier creation left in them.
        if (ExamConstants.isDownloading) {
            out.println("!!! onCreate");
            audioRecorder = new ClapDetector();
            scoreLayout = findViewById(R.id.root);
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
            internetPopupMsg01 = findViewById(R.id.internet_popup_msg_01);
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
            this.layoutContent();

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

            // Penalties of the note matcher in analyzeTiming. They are assigned here only, so
            // they hold 0 until an instance has gone through this branch.
            missedNotePenalty = 130000;
            extraPenalty = 40000;
            endPenalty = 10000;
            fullJourneyThresholdD = 45000;

            errorThreshold = 40;

            lineHeight = 155;
            // extra height in proportion to the screen's aspect ratio
            int extraHeight = (int) (ScaledActivity.Device_Height * 287.0 / ScaledActivity.Device_Width);
            // With the example above, sheetHeight is 838 and staffTop is 683. Both add the same
            // extraHeight, so sheetHeight stays 155 above staffTop on every screen.
            sheetHeight = extraHeight + 217;
            staffTop = extraHeight + 62;
            out.println("!!! Width = "+ ScaledActivity.Device_Width+"Height = "+ ScaledActivity.Device_Height);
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


    public void startSection(View view) {
        // Disabled first so that a second tap cannot start the section twice.
        sectionStartButton.setEnabled(false);
        sectionStartButton.setClickable(false);
        introDone = true;

        // Only a player that is currently playing is reset. An idle or null player is left as it
        // is.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.reset();
        }

        container.setVisibility(View.GONE);
        playLayout.setVisibility(View.VISIBLE);

        // After the tutorial, attempt 1 plays the whole piece. Otherwise attempt 2 goes straight
        // to recording.
        boolean isIntro = ExamConstants.isTutorialShown;
        if (isIntro) {
            attemptCount = 1;
            System.out.println("!!! Playing song ... 3rd time");

            musicAnimation.clearAnimation();
            musicAnimation.setAnimation("json_animation/playMusic.json");
            instruction.setText(getString(R.string.clap_music_whole));

            String fname;
            // questionNo is 1-based, so 0 would index -1 and throw. Grade 4 takes its file name
            // from musicAnimationNames, and other grades take it from musicAudioNames.
            if (ExamConstants.gradeLevel == 4) {
                fname = musicAnimationNames[questionNo - 1];
            } else {
                fname = musicAudioNames[questionNo - 1];
            }
            playSoundFile(fname);
            // The duration is read from player right after the file is started. The result task is
            // posted 100 ms after the clip should end.
            int dur = player.getDuration();

            musicAnimation.playAnimation();
            handler.postDelayed(new ClapResultTask(this, 15), dur + 100);
        } else {
            attemptCount = 2;
            startClapping();
        }

    }

    // Shifts the score images step by step; once the steps run out, the score views are removed.
    public final void fadeOutScore() {
        // Runs only while steps remain and the score is shown. After the last step, the views are
        // removed once, and scoreShown is set to 0 so later calls do nothing.
        if (scoreFadeStep <= 0 || scoreShown != 1) {
            PrintStream out = System.out;
            out.println("!!! Prepare to remove score view " + scoreShown);

            if (scoreShown == 1) {
                out.println("!!! Remove score view now. ");
                scoreLayout.removeView(scoreSheetImage);
                scoreLayout.removeView(staff1Line1);
                scoreLayout.removeView(staff1Line2);
                scoreLayout.removeView(staff1Line3);
                scoreLayout.removeView(staff1Line4);
                scoreLayout.removeView(staff1Line5);
                scoreLayout.removeView(leftBarline);
                scoreLayout.removeView(rightBarline);
                scoreLayout.removeView(staff2Line1);
                scoreLayout.removeView(staff2Line2);
                scoreLayout.removeView(staff2Line3);
                scoreLayout.removeView(staff2Line4);
                scoreLayout.removeView(staff2Line5);
                scoreLayout.removeView(leftBarline2);
                scoreLayout.removeView(coverImage);
                scoreLayout.removeView(staff3Line1);
                scoreLayout.removeView(staff3Line2);

                scoreLayout.removeView(staff3Line3);
                scoreLayout.removeView(staff3Line4);
                scoreLayout.removeView(staff3Line5);
                scoreLayout.removeView(leftBarline3);
                scoreLayout.removeView(rightBarline3);

                scoreShown = 0;
            }
            return;
        }

        int base;
        // Maps the remaining step to a centre x. Steps 6 to 1 give 386, 354, 386, 450, 578, 770.
        // Any other step, such as 7, gives 0.
        switch (scoreFadeStep) {
            case 6:
            case 4:
                base = 386;
                break;
            case 5:
                base = 354;
                break;
            case 3:
                base = 450;
                break;
            case 2:
                base = 578;
                break;
            case 1:
                base = 770;
                break;
            default:
                base = 0;
        }

        centerImageViewX(scoreSheetImage, base);
        centerImageViewX(staff1Line1, base);
        centerImageViewX(staff1Line2, base);
        centerImageViewX(staff1Line3, base);
        centerImageViewX(staff1Line4, base);
        centerImageViewX(staff1Line5, base);

        // Barlines sit 339 either side of the centre. For example, step 2 gives base 578, with
        // barlines at 239 and 917.
        centerImageViewX(leftBarline, base - 339);
        centerImageViewX(rightBarline, base + 339);

        centerImageViewX(staff2Line1, base);
        centerImageViewX(staff2Line2, base);
        centerImageViewX(staff2Line3, base);
        centerImageViewX(staff2Line4, base);
        centerImageViewX(staff2Line5, base);

        centerImageViewX(leftBarline2, base - 339);
        centerImageViewX(coverImage, base + 339);

        centerImageViewX(staff3Line1, base);
        centerImageViewX(staff3Line2, base);
        centerImageViewX(staff3Line3, base);
        centerImageViewX(staff3Line4, base);

        centerImageViewX(staff3Line5, base);
        centerImageViewX(leftBarline3, base - 339);
        centerImageViewX(rightBarline3, base + 339);

        // The step is decremented after placing, so step 1 still places the views at 770. The next
        // call, 10 ms later, then takes the removal branch.
        scoreFadeStep--;
        handler.postDelayed(new ClapActionTask(this, 17), 10);
    }


    public final void prepareSong() {
        // layoutDone acts as a one-shot flag. It is cleared before playback starts, so a repeat
        // call goes to stage 22. playbackDone is reset so that showSkipButton waits for this
        // playback.
        if (ClapG45.layoutDone == 1) {
            ClapG45.layoutDone = 0;
            ClapDetector.playbackDone = 0;
            getApplicationContext();

            String path = WaveAnalyzer.getRecWavePath();
            ClapDetector.playFile(path);

            handler.postDelayed(new StageRunnable(this, 21), 200);
        }else {
            handler.postDelayed(new StageRunnable(this, 22), 200);
        }
    }


    public final void showSkipButton() {
        // Polls once a second until playback reports that it is done. Feedback starts only after
        // that.
        if (ClapDetector.playbackDone == 0) {
            handler.postDelayed(new StageRunnable(this, 23), 1000);
        } else {
            setButtonRelativeLayout(skipButton, 40, 830, 200, 90);
            // Places the skip button directly under the bottom edge of scoreSheetImage.
            float skipY = scoreSheetImage.getY() + scoreSheetImage.getLayoutParams().height;
            System.out.println("!!! skipYpos: " + skipY);
            skipButton.setY(skipY);
            skipButton.setVisibility(View.VISIBLE);
            playResultFeedback();
        }
    }


    public final void playResultFeedback() {
        // A positive analysisMode means the attempt cannot be graded. Modes 2, 3 and 4 have their
        // own clips, and any other positive value plays the speed clip.
        int mode = analysisMode[0];
        if (mode > 0) {
            int delay;
            switch (mode) {
                case 2:
                    System.out.println("!!! ** Voice ** In this piece, you have clapped too few notes and I cannot hear clearly. You need to clap the whole piece strongly. I cannot give comment. ");
                    playAudio("partB5Answer01g1.mp3");
                    delay = mediaPlayer.getDuration();
                    delayMillis = delay;
                    delayMs2 = 200;
                    // MediaPlayer.getDuration is in milliseconds, so the next stage starts 200 ms
                    // after the clip ends.
                    handler.postDelayed(new StageRunnable(this, 24), (delay + 200));
                    break;

                case 3:
                    System.out.println("!!! ** Voice ** In this piece, you have clapped too many times and the clapping is deviated from the requirement seriously. I cannot give comment. ");
                    playAudio("partB5Answer01g2.mp3");
                    delay = mediaPlayer.getDuration();
                    delayMillis = delay;
                    delayMs2 = 200;
                    handler.postDelayed(new StageRunnable(this, 25), (delay + 200));
                    break;

                case 4:
                    System.out.println("!!! ** Voice ** Mmm.. it seems that you have not followed the piece to clap and I cannot give comment.");
                    playAudio("partB5Answer01g4.mp3");
                    delay = mediaPlayer.getDuration();
                    delayMillis = delay;
                    delayMs2 = 200;
                    handler.postDelayed(new StageRunnable(this, 26), (delay + 200));
                    break;

                default:
                    System.out.println("!!! ** Voice ** Mmm.. it seems that the speed of clapping is deviated from requirement seriously and I cannot give comment. ");
                    playAudio("partB5Answer01g3.mp3");
                    delay = mediaPlayer.getDuration();
                    // This branch leaves delayMillis and delayMs2 at their previous values.
                    handler.postDelayed(new StageRunnable(this, 27), (delay + 200));
                    break;
            }

        } else {
            System.out.println("!!! No Critical Failure at song 0");
            introDone = false;

            // A perfect result needs no missed, extra, late or early notes, and a speed error of
            // 0, 5 or -5.
            perfectFlags[0] = 0;
            if (individualMissedCount[0] == 0) {
                System.out.println("!!! Song 0 Perfect Check: Missed Note Clear");

                int[] extra = extraNoteCount;
                if (extra[0] == 0) {
                    System.out.println("!!! Song 0 Perfect Check: Extra Note Clear");
                    int[] early = earlyTimingErrors;
                    int[] late = lateTimingErrors;
                    if (late[0] == 0 && early[0] == 0) {
                        System.out.println("!!! Song 0 Perfect Check: Time Error Clear");

                        int[] wrong = speedErrors;
                        // A speed error with magnitude 5 counts as clear here. announceSpeedError
                        // only skips its clip when the speed error is exactly 0.
                        if (wrong[0] == 0 || Math.abs(wrong[0]) == 5) {
                            System.out.println("!!! Song 0 Perfect Check: Speed Error Clear");
                            perfectFlags[0] = 1;
                        }
                    }
                }
            }
            if (perfectFlags[0] == 1) {
                System.out.println("!!! ** Voice ** Wow! Very Good. Timing and Speed of all clappings are all correct!");
                playAudio("partB5Answer021.mp3");
                int delay = mediaPlayer.getDuration();
                handler.postDelayed(new StageRunnable(this, 28), (delay + 200));

            } else {
                // Categories are tried in order and the first match wins. 1 means no counts are
                // off, so only the speed kept the result from being perfect. 2 means only late
                // errors, fewer than 3. 4 means exactly one early error. 5 means exactly one extra
                // note. 0 means none matched.
                resultCategory[0] = 0;
                if (individualMissedCount[0] == 0 && extraNoteCount[0] == 0 && lateTimingErrors[0] == 0 && earlyTimingErrors[0] == 0) {
                    resultCategory[0] = 1;
                }

                if (resultCategory[0] == 0) {
                    int[] wrong = individualMissedCount;
                    if (wrong[0] == 0) {
                        int[] extra = extraNoteCount;
                        if (extra[0] == 0 && lateTimingErrors[0] < 3 && earlyTimingErrors[0] == 0) {
                            resultCategory[0] = 2;
                        }
                    }
                }

                if (resultCategory[0] == 0) {
                    int[] wrong = individualMissedCount;
                    if (wrong[0] == 0) {
                        int[] extra = extraNoteCount;
                        if (extra[0] == 0 && lateTimingErrors[0] == 0 && earlyTimingErrors[0] == 1) {
                            resultCategory[0] = 4;
                        }
                    }
                }

                if (resultCategory[0] == 0) {
                    int[] wrong = individualMissedCount;
                    if (wrong[0] == 0 && extraNoteCount[0] == 1 && lateTimingErrors[0] == 0 && earlyTimingErrors[0] == 0) {
                        resultCategory[0] = 5;
                    }
                }

                int category = resultCategory[0];
                if (category != 0) {
                    if (category == 1) {
                        System.out.println("!!! ** Voice ** Very good. Timing of all clappings are correct");
                        playAudio("partB5Answer026.mp3");
                        int delay = mediaPlayer.getDuration();
                        handler.postDelayed(new ClapFeedbackTask2(this, 2), (delay + 200));

                    } else if (category == 2) {
                        // Late errors are 1 or 2 here, because 0 with every other count at zero
                        // already gives category 1. More than 1 picks the plural clip.
                        if (lateTimingErrors[0] > 1) {
                            System.out.println("!!! ** Voice ** Quiet Good. Except there are slight timing deviation in these clappings,");
                            playAudio("partB5Answer0271.mp3");
                        } else {
                            System.out.println("!!! ** Voice ** Quiet Good. Except there is slight timing deviation in this clapping,");
                            playAudio("partB5Answer0272.mp3");
                        }

                        int delay = mediaPlayer.getDuration();
                        System.out.println("!!! Slight Found in song 0: " + lateTimingErrors[0]);

                        // Mark each slightly-off clap; the first three get a delayed marker task.
                        for (int i = 0; i < lateTimingErrors[0]; i++) {
                            markerFlags[i] = 1;
                            frequencies[i] = noteValues[0];
                            markerStates[i] = 1;
                            noteIndices[i] = noteOffsets[0][i + 1];
                            markerVisible[i] = 1;

                            if (i == 0) {
                                // Every marker task uses the same 1000 ms delay, so they run in
                                // the order they were posted.
                                handler.postDelayed(new ClapFeedbackTask2(this, 3), 1000);
                            } else if (i == 1) {
                                handler.postDelayed(new ClapFeedbackTask2(this, 4), 1000);
                            } else if (i == 2) {
                                handler.postDelayed(new ClapFeedbackTask2(this, 5), 1000);
                            }
                        }
                        handler.postDelayed(new ClapFeedbackTask2(this, 6), (delay + 200));

                    } else if (category == 4) {
                        System.out.println("!!! ** Voice ** Good. Timing of clappings are almost correct.");
                        playAudio("partB5Answer029.mp3");
                        int delay = mediaPlayer.getDuration();
                        handler.postDelayed(new ClapFeedbackTask2(this, 7), (delay + 200));

                    } else if (category == 5) {
                        System.out.println("!!! ** Voice ** Good. Timing of clappings are almost correct.");
                        playAudio("partB5Answer029.mp3");
                        int delay = mediaPlayer.getDuration();
                        handler.postDelayed(new ClapFeedbackTask2(this, 8), (delay + 200));
                    }

                } else {
                    // At or below errorThreshold, the total goes to feedback task 0. Above it, the
                    // total goes to stage 29.
                    if (totalErrors[0] <= errorThreshold) {
                        System.out.println("!!! * Voice ** Mmm.. I have heard some problems in your clappings");
                        playAudio("partB5Answer025.mp3");
                        int delay = mediaPlayer.getDuration();
                        handler.postDelayed(new ClapFeedbackTask2(this, 0), (delay + 200));

                    } else {
                        System.out.println("!!! ** Voice ** Quite Good. I just have heard some minor issues.");
                        playAudio("partBAnswer024.mp3");
                        int delay = mediaPlayer.getDuration();
                        handler.postDelayed(new StageRunnable(this, 29), delay + 200);
                    }
                }
            }
        }
    }

    public final void announceTimingAccuracy() {
        removeStarOverlays();

        System.out.println("!!! ** Voice ** About the timing accuracy,");
        playAudio("partB5Answer051.mp3");
        int delay = mediaPlayer.getDuration();
        delayMillis = delay;
        delayMs2 = 200;
        handler.postDelayed(new ClapResultTask(this, 8), delay + 200);
    }

    public final void announceExtraNotes() {
        removeStarOverlays();

        // With no extra notes there is nothing to say, so the speed stage runs at once instead of
        // after a clip.
        if (extraNoteCount[0] > 0) {
            System.out.println("!!! ** Voice ** And, please only clap the notes in the music");
            playAudio("partB5Answer06.mp3");
            int delay = mediaPlayer.getDuration();
            handler.postDelayed(new ClapResultTask(this, 21), delay + 200);
        } else {
            System.out.println("!!! No extra note. No need to say/ Go to check speeddirectly");
            announceSpeedError();
        }
    }

    public final void announceSpeedError() {
        removeStarOverlays();

        // A speed error of exactly 0 skips the clip and goes straight to the overall summary.
        if (speedErrors[0] == 0) {
            System.out.println("!!! Speed is correct. No need to say any. Go to conclusion");
            announceOverall();

        } else {
            System.out.println("!!! ** Voice ** Last point is...");
            playAudio("partB5Answer081.mp3");
            int delay = mediaPlayer.getDuration();
            handler.postDelayed(new ClapResultTask(this, 25), delay + 200);
        }
    }

    public final void announceOverall() {
        int delay = 0, delay2 = 0;

        removeCurrentMarking();

        System.out.println("!!! No Sliding in clapping");
        // A perfect run skips the overall clip. Both delays stay 0, so the next task is posted
        // with no wait.
        if (perfectFlags[0] != 1) {
            System.out.println("!!! ** Voice ** Overall");
            playAudio("partAAnswer15.mp3");
            delay = mediaPlayer.getDuration();
            delay2 = 200;
        }
        handler.postDelayed(new ClapG45Task(this, 13), delay + delay2);
    }

    public final void promptPressScreen() {
        // The skip button is hidden before the prompt, so it cannot be pressed while the final
        // clip plays.
        skipButton.setVisibility(View.GONE);

        removeCurrentMarking();
        System.out.println("!!! ** Voice ** Please press the screen to continue la ");
        playAudio("partBAnswer09.mp3");
        int delay = mediaPlayer.getDuration();
        delayMillis = delay;
        delayMs2 = 200;
        handler.postDelayed(new ClapG45Task(this, 17), delay + 200);
    }


    @Override
    public final void onStart() {
        super.onStart();
        // The first action task runs 500 ms after the activity starts.
        handler.postDelayed(new ClapActionTask(this, 29), 500);
    }


    @Override
    public final void onResume() {
        // After a pause the screen is rebuilt by relaunching this activity. The exception is when
        // the result layout is not GONE; then the result stays on screen.
        if (paused) {
            if (resultLayout.getVisibility() == View.GONE) {
                System.out.println("!!! onResume quesNo: " + ExamConstants.maxScore);
                // The relaunch runs with no transition animation, and this instance finishes so it
                // does not stay behind the new one.
                startActivity(new Intent(ClapG45.this, ClapG45.class));
                overridePendingTransition(0, 0);
                finish();
            }
        }
        super.onResume();
    }


    @Override
    public final void onPause() {
        super.onPause();

        // Playing time stops being counted whenever the screen leaves the foreground, not only on
        // exit.
        LocalDataHelper.stopCountingPlayingTime(ClapG45.this.getApplicationContext());
        // onResume reads this flag to tell a return from the background apart from the first
        // resume.
        paused = true;
        clearBeforeLeave();
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        System.out.println("!!! Clap, onDestroy");
    }


    @Override
    public final void onCompletion(final MediaPlayer mp) {
        System.out.println("!!! Player Released");
        mp.reset();
        mp.release();
        if (mp == mediaPlayer) {
            mediaPlayer = null;
        }
        if (mp == player) {
            player = null;
        }
        if (mp == resultPlayer) {
            resultPlayer = null;
        }
    }


    @Override
    public final void onPrepared(final MediaPlayer mp) {
        // Playback starts as soon as the player reports it is prepared.
        mp.start();
    }


    public void buyOtherGrade(final View view) {
        ExamConstants.isAudioEnabled = true;
        bottomNav.setSelectedItemId(R.id.m5);
    }


    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Question state is reset before returning to the question list, the same as in
        // returnMenu.
        ScaledActivity.updateLevelLabel();

        LocalDataHelper.stopCountingPlayingTime(ClapG45.this.getApplicationContext());
        startActivity(new Intent( ClapG45.this, SelectQuestion.class));
        overridePendingTransition(0,0);
        finish();
    }


    public void tryAgain(View view) {
        System.out.println("!!! try again quesNo: " + ExamConstants.maxScore);
        clearBeforeLeave();

        // With the tutorial shown, the clap test restarts. Otherwise only debug mode moves on,
        // zeroing the counters and opening SingG45.
        if(ExamConstants.isTutorialShown){
            startActivity(new Intent(ClapG45.this, ClapG45.class));
        }

        else{
            if(ExamConstants.isDebugMode){
                ExamConstants.startTimeMillis = 0;
                ExamConstants.screenWidth = 0;
                ExamConstants.screenHeight = 0;
                ExamConstants.scorePoints = 0;
                ExamConstants.correctCount = 0;
                startActivity(new Intent(ClapG45.this, SingG45.class));
            }
            else{
                // Returning here skips finish(), so the activity stays open and nothing changes.
                return;
            }
        }

        overridePendingTransition(0, 0);
        finish();
    }


    public void nextSection(final View view) {
    }


    public void returnMenu(View view) {
        ScaledActivity.updateLevelLabel();

        LocalDataHelper.stopCountingPlayingTime(ClapG45.this.getApplicationContext());
        clearBeforeLeave();
        startActivity(new Intent( ClapG45.this, SelectQuestion.class));
        overridePendingTransition(0,0);
        finish();
    }


    public void buyMoreBuy(final View view) {
        clearBeforeLeave();
        startActivity(new Intent(ClapG45.this, Store.class));
        overridePendingTransition(0,0);
        finish();
    }


    public void buyMoreClose(final View view) {
        buyMoreLayout.setVisibility(View.GONE);
    }


    public void timelockBuy(View view) {
        ScaledActivity.logAddToWishlist(dataStore, "Aurabook_ABRSM_17b", "Time Lock", "Upsell page - time lock - Order", ScaledActivity.getPlanName(), ScaledActivity.getFbUserType(), ExamConstants.gradeLevel);

        clearBeforeLeave();
        startActivity(new Intent(ClapG45.this, Store.class));
        overridePendingTransition(0,0);
        finish();
    }


    public void timelockLater(View view) {
        clearBeforeLeave();
        startActivity(new Intent(ClapG45.this, SelectQuestion.class));
        overridePendingTransition(0,0);
        finish();
    }


    public void popupConfirm(View view) {
        // maxScore is set to 1 before relaunching, so the new instance starts from that value.
        ExamConstants.maxScore = 1;
        startActivity(new Intent(ClapG45.this, ClapG45.class));
        overridePendingTransition(0,0);
        finish();
    }



    public void allDoneClose(final View view) {
        allDoneLayout.setVisibility(View.GONE);
    }


    public void clapAgain(final View view) {
        if (mediaPlayer != null) {
            // Playback is only paused here, not released.
            mediaPlayer.pause();
        }

        // This marks that the deduction bar has been dismissed at least once, and it stays true
        // for the rest of this instance.
        if(!deductShown){
            deductShown = true;
        }

        // Hide the deduction bar, show the clap layout and restart recording
        deductLayout.setVisibility(View.GONE);
        clapLayout2.setVisibility(View.GONE);
        clapLayout.setVisibility(View.VISIBLE);
        musicAnimation.resumeAnimation();
        musicAnimation.setVisibility(View.VISIBLE);
        // The views are switched first and recording restarts last, so the clap layout is already
        // visible while recording runs.
        startClapping();
    }


    public void skipClapComment(View view) {
        handler.postDelayed(new StageRunnable(this, 20), 500);
    }


    public void showResult(View view) {
        if (ExamConstants.isTutorialShown) {
            showClapResult();
        } else {
            showDeductScoreReason();
        }
    }



    public final void showClapResult() {
        if (ExamConstants.isTutorialShown) {
            // answerStars counts ten per star, so a value of 30 is logged as 3.
            ScaledActivity.logLevelAchieved(dataStore, "Aurabook_ABRSM_15", "By Section", "Clap", ScaledActivity.getPlanName(), ScaledActivity.getFbUserType(), ScaledActivity.toGradeLabel(questionNo), answerStars / 10, ExamConstants.gradeLevel);

            deductLayout2.setVisibility(View.GONE);
            deductLayout.setVisibility(View.GONE);
            computePlayTime();

            // Upload playing record
            String[] uploadParam = new String[] {"D", "Clap", Integer.toString(answerStars), Integer.toString(currentIndex), !ExamConstants.isTutorialShown ? "2" : "1"};
            new UploadPlayRecordTask(ClapG45.this).execute(uploadParam);

            saveQuestionScore(ExamConstants.maxScore, answerStars);
            PrintStream out = System.out;
            AssetLoader.appendQuotientPrint(answerStars, 10, new StringBuilder("!!! answerResultStar: "), out);
            // A value of 10 or less shows one star when positive and none at zero or below, both
            // with the one-star text. Above 10, only 20, 30, 40 and 50 change the animation and
            // text; other values leave them as they were.
            if (answerStars <= 10) {
                if(answerStars > 0){
                    resultAnimation.setAnimation("json_animation/star1.json");
                }
                else {
                    resultAnimation.setAnimation("json_animation/star0.json");
                }
                resultScoreText.setText(getString(R.string.have_score_01));
            }
            else {
                switch (answerStars) {
                    case 20:
                        resultAnimation.setAnimation("json_animation/star2.json");
                        resultScoreText.setText(getString(R.string.have_score_02));
                        break;
                    case 30:
                        resultAnimation.setAnimation("json_animation/star3.json");
                        resultScoreText.setText(getString(R.string.have_score_03));
                        break;
                    case 40:
                        resultAnimation.setAnimation("json_animation/star4.json");
                        resultScoreText.setText(getString(R.string.have_score_04));
                        break;
                    case 50:
                        resultAnimation.setAnimation("json_animation/star5.json");
                        resultScoreText.setText(getString(R.string.have_score_05));
                        break;
                }
            }

            LocalDataHelper.stopCountingPlayingTime(ClapG45.this.getApplicationContext());
            resultLayout.setVisibility(View.VISIBLE);
            resultScoreText.setVisibility(View.GONE);
            haveScore.setVisibility(View.VISIBLE);
            resultAnimation.playAnimation();

            // Only the exact values 10 to 50 play a sound. For any value of 10 or more, the wait
            // before task 11 is the result player's duration; below 10, task 11 runs at once.
            if (answerStars >= 10) {
                if (answerStars == 10) {
                    playResourceSound(R.raw.result_1star);
                }
                else if (answerStars == 20) {
                    playResourceSound(R.raw.result_2star);
                }
                else if (answerStars == 30) {
                    playResourceSound(R.raw.result_3star);
                }
                else if (answerStars == 40) {
                    playResourceSound(R.raw.result_4star);
                }
                else if (answerStars == 50) {
                    playResourceSound(R.raw.result_5star);
                }

                delayMs = resultPlayer.getDuration();
            }
            else {
                delayMs = 0;
            }
            handler.postDelayed(new ClapActionTask(this, 11), delayMs);
        }

        else {
            // Outside the tutorial this whole path runs only in debug mode; otherwise nothing is
            // shown.
            if (ExamConstants.isDebugMode) {
                // This is the sum of four ExamConstants counters and it picks the path below. A
                // total of 200 or more plays a voice prompt, 1 to 199 waits 3000 ms for task 12,
                // and 0 or less shows the round result at once.
                int journeyScoreBeforeRepeatedOverTime = ExamConstants.hintCount + ExamConstants.timeLimit + ExamConstants.pageIndex + ExamConstants.volumeLevel;

                // When there is neither an active test nor a shown result, the deduction reason is
                // skipped and the round result appears straight away.
                if (!ExamConstants.isTestActive && !ExamConstants.isResultShown) {
                    showResult2();
                }
                else {
                    PrintStream out = System.out;
                    out.println("!!! showDeductScoreReason 07");
                    int reason;

                    // Reaching this point means at least one of the two flags is set. So reason 3
                    // is an active test without a shown result, reason 2 is a shown result without
                    // an active test, and reason 1 happens only when both are set.
                    if (ExamConstants.isTestActive && !ExamConstants.isResultShown) {
                        deductReasonText.setText(getString(R.string.deduct_score_03));
                        reason = 3;
                    }
                    else if (!ExamConstants.isTestActive && ExamConstants.isResultShown) {
                        deductReasonText.setText(getString(R.string.deduct_score_02));
                        reason = 2;
                    }
                    else {
                        deductReasonText.setText(getString(R.string.deduct_score_01));
                        reason = 1;
                    }
                    // The reason text becomes visible before any voice prompt or follow-up task is
                    // scheduled.
                    deductLayout2.setVisibility(View.VISIBLE);

                    if (journeyScoreBeforeRepeatedOverTime >= 200) {
                        out.println("!!! journeyScoreBeforeRepeatedOverTime >= 0: " + journeyScoreBeforeRepeatedOverTime);
                        DebugLog.printValue(new StringBuilder("!!! GlobalVar.VOfirstPlay: "), ExamConstants.isFirstLaunch, out);

                        switch (reason) {
                            case 1:
                                    // A resultPrefix of "1" enables the voice prompts; any other
                                    // value waits 3000 ms and then moves on.
                                    if (ExamConstants.resultPrefix.equals("1") && !ExamConstants.isFirstLaunch) {
                                        // Not first launch
                                        markVoFirstPlay();
                                        playAudio("partCRepeat1.mp3");
                                        // The follow-up is delayed by the prompt's duration in
                                        // milliseconds so it fires as the voice ends. Unlike cases
                                        // 2 and 3, no 500 ms gap is added here.
                                        handler.postDelayed(new ClapG45Task(this, 27), mediaPlayer.getDuration());
                                    }
                                    else if(ExamConstants.resultPrefix.equals("1") && ExamConstants.isFirstLaunch) {
                                        // With isFirstLaunch set, the prompt plays on about 30% of
                                        // calls, because Math.random() returns values in [0, 1).
                                        // Otherwise the follow-up task runs after a fixed 3000 ms.
                                        if(Math.random() > 0.7){
                                            playAudio("partCRepeat1.mp3");
                                            handler.postDelayed(new ClapG45Task(this, 28), mediaPlayer.getDuration());
                                        }
                                        else{
                                            handler.postDelayed(new ClapG45Task(this, 29), 3000);
                                        }
                                    }
                                    else if(ExamConstants.resultPrefix.equals("1")){
                                        return;
                                    }
                                    else {
                                        handler.postDelayed(new ClapActionTask(this, 0), 3000);
                                    }
                                break;

                            case 2:
                                    if (ExamConstants.resultPrefix.equals("1") && !ExamConstants.isFirstLaunch) {
                                        // Not first launch
                                        markVoFirstPlay();
                                        playAudio("partCRepeat1.mp3");
                                        handler.postDelayed(new ClapActionTask(this, 1), mediaPlayer.getDuration() + 500);
                                    }

                                    else if(ExamConstants.resultPrefix.equals("1") && ExamConstants.isFirstLaunch) {
                                        if(Math.random() > 0.7){
                                            playAudio("partCRepeat1.mp3");
                                            handler.postDelayed(new ClapActionTask(this, 3), mediaPlayer.getDuration() + 500);
                                        }
                                        else{
                                            handler.postDelayed(new ClapActionTask(this, 4), 3000);
                                        }
                                    }

                                    else if(ExamConstants.resultPrefix.equals("1")){
                                        return;
                                    }
                                    else {
                                        handler.postDelayed(new ClapActionTask(this, 5), 3000);
                                    }
                                break;

                            case 3:
                                if (ExamConstants.resultPrefix.equals("1") && !ExamConstants.isFirstLaunch) {
                                    markVoFirstPlay();
                                    playAudio("partCTimeCheck0.mp3");
                                    handler.postDelayed(new ClapActionTask(this, 6), mediaPlayer.getDuration() + 500);
                                }
                                else if(ExamConstants.resultPrefix.equals("1") && ExamConstants.isFirstLaunch) {
                                    if(Math.random() > 0.7){
                                        playAudio("partCTimeCheck0.mp3");
                                        handler.postDelayed(new ClapActionTask(this, 7), mediaPlayer.getDuration() + 500);
                                    }
                                    else{
                                        handler.postDelayed(new ClapActionTask(this, 8), 3000);
                                    }
                                }
                                else if(ExamConstants.resultPrefix.equals("1")){
                                    return;
                                }
                                else {
                                    handler.postDelayed(new ClapActionTask(this, 9), 3000);
                                }
                                break;
                        }
                    }
                    else {
                        if (journeyScoreBeforeRepeatedOverTime > 0) {
                            out.println("!!! journeyScoreBeforeRepeatedOverTime > 0: " + journeyScoreBeforeRepeatedOverTime);
                            handler.postDelayed(new ClapActionTask(this, 12), 3000);
                        }
                        else {
                            out.println("!!! journeyScoreBeforeRepeatedOverTime <= 0: " + journeyScoreBeforeRepeatedOverTime);
                            showResult2();
                        }
                    }
                }
            }
        }
    }


    public final void setupScoreSheet() {
        // Step 1 builds and adds every view exactly once. Later steps only move these views, so
        // they depend on the fields being set here first.
        if (scoreFadeStep == 1) {
            // load scoresheet picture and place it
            scoreSheetImage = ScaledActivity.createOnTopImage(this.getApplicationContext(), R.drawable.scoresheet, 0, sheetHeight);
            scoreLayout.addView(scoreSheetImage);

            // first staff: five score lines
            staff1Line1 = ScaledActivity.createOnTopImage(this.getApplicationContext(), R.drawable.scoreline1, 0, staffTop - lineSpacing * 2);
            scoreLayout.addView(staff1Line1);
            staff1Line2 = ScaledActivity.createOnTopImage(this.getApplicationContext(), R.drawable.scoreline1, 0, staffTop - lineSpacing);
            scoreLayout.addView(staff1Line2);
            staff1Line3 = ScaledActivity.createOnTopImage(this.getApplicationContext(), R.drawable.scoreline1, 0, staffTop);
            scoreLayout.addView(staff1Line3);
            staff1Line4 = ScaledActivity.createOnTopImage(this.getApplicationContext(), R.drawable.scoreline1, 0, staffTop + lineSpacing);
            scoreLayout.addView(staff1Line4);
            staff1Line5 = ScaledActivity.createOnTopImage(this.getApplicationContext(), R.drawable.scoreline1, 0, staffTop + lineSpacing * 2);
            scoreLayout.addView(staff1Line5);

            // load the barline picture and place it
            leftBarline = ScaledActivity.createOnTopImage(this.getApplicationContext(), R.drawable.barline1, -lOffset, staffTop);
            scoreLayout.addView(leftBarline);
            rightBarline = ScaledActivity.createOnTopImage(this.getApplicationContext(), R.drawable.barline1, lOffset, staffTop);
            scoreLayout.addView(rightBarline);

            // second staff: five score lines
            staff2Line1 = ScaledActivity.createOnTopImage(this.getApplicationContext(), R.drawable.scoreline1, 0, staffTop + lineHeight - lineSpacing * 2);
            scoreLayout.addView(staff2Line1);
            staff2Line2 = ScaledActivity.createOnTopImage(this.getApplicationContext(), R.drawable.scoreline1, 0, staffTop + lineHeight - lineSpacing);
            scoreLayout.addView(staff2Line2);
            staff2Line3 = ScaledActivity.createOnTopImage(this.getApplicationContext(), R.drawable.scoreline1, 0, staffTop + lineHeight);
            scoreLayout.addView(staff2Line3);
            staff2Line4 = ScaledActivity.createOnTopImage(this.getApplicationContext(), R.drawable.scoreline1, 0, staffTop + lineHeight + lineSpacing);
            scoreLayout.addView(staff2Line4);
            staff2Line5 = ScaledActivity.createOnTopImage(this.getApplicationContext(), R.drawable.scoreline1, 0, staffTop + lineHeight + lineSpacing * 2);
            scoreLayout.addView(staff2Line5);

            // load the barline picture and place it
            leftBarline2 = ScaledActivity.createOnTopImage(this.getApplicationContext(), R.drawable.barline1, -lOffset, staffTop + lineHeight);
            scoreLayout.addView(leftBarline2);
            coverImage = ScaledActivity.createOnTopImage(this.getApplicationContext(), R.drawable.barline1, lOffset, staffTop + lineHeight);
            scoreLayout.addView(coverImage);

            // third staff: five score lines
            staff3Line1 = ScaledActivity.createOnTopImage(this.getApplicationContext(), R.drawable.scoreline1, 0, staffTop + lineHeight*2 - lineSpacing*2);
            scoreLayout.addView(staff3Line1);
            staff3Line2 = ScaledActivity.createOnTopImage(this.getApplicationContext(), R.drawable.scoreline1, 0, staffTop + lineHeight*2 - lineSpacing);
            scoreLayout.addView(staff3Line2);
            staff3Line3 = ScaledActivity.createOnTopImage(this.getApplicationContext(), R.drawable.scoreline1, 0, staffTop + lineHeight*2);
            scoreLayout.addView(staff3Line3);
            staff3Line4 = ScaledActivity.createOnTopImage(this.getApplicationContext(), R.drawable.scoreline1, 0, staffTop + lineHeight*2 + lineSpacing);
            scoreLayout.addView(staff3Line4);
            staff3Line5 = ScaledActivity.createOnTopImage(this.getApplicationContext(), R.drawable.scoreline1, 0, staffTop + lineHeight*2 + lineSpacing*2);
            scoreLayout.addView(staff3Line5);

            // load the barline picture and place it
            leftBarline3 = ScaledActivity.createOnTopImage(this.getApplicationContext(), R.drawable.barline1, -lOffset, staffTop + lineHeight*2);
            scoreLayout.addView(leftBarline3);
            rightBarline3 = ScaledActivity.createOnTopImage(this.getApplicationContext(), R.drawable.barline1, lOffset, staffTop + lineHeight*2);
            scoreLayout.addView(rightBarline3);

            scoreSheetDrawn = 1;

            scoreFadeStep = scoreFadeStep + 1;
            // The step counter is advanced before posting, so the call 10 ms later takes the
            // sliding branch.
            handler.postDelayed(new ClapActionTask(this, 15), 10);
        }

        else if(scoreFadeStep > 1 && scoreFadeStep < 7) {
            // slide the score sheet in, one step per frame
            int initX = 0;
            // Offsets fall through 578, 450, 386 and 354, then return to 386 at step 6, so the
            // sheet overshoots by 32 before it settles.
            switch(scoreFadeStep){
                case 1:
                    initX = 770;
                    break;

                case 2:
                    initX = 578;
                    break;

                case 3:
                    initX = 450;
                    break;

                case 4:
                case 6:
                    initX = 386;
                    break;
                case 5:
                    initX = 354;
                    break;
            }

            ScaledActivity.centerImageViewX(scoreSheetImage, initX);
            ScaledActivity.centerImageViewX(staff1Line1, initX);
            ScaledActivity.centerImageViewX(staff1Line2, initX);
            ScaledActivity.centerImageViewX(staff1Line3, initX);
            ScaledActivity.centerImageViewX(staff1Line4, initX);
            ScaledActivity.centerImageViewX(staff1Line5, initX);
            // Barlines move with the sheet but keep their lOffset distance either side of it. For
            // example, initX 450 puts them at 111 and 789.
            ScaledActivity.centerImageViewX(leftBarline, initX - lOffset);
            ScaledActivity.centerImageViewX(rightBarline, initX + lOffset);
            ScaledActivity.centerImageViewX(staff2Line1, initX);
            ScaledActivity.centerImageViewX(staff2Line2, initX);
            ScaledActivity.centerImageViewX(staff2Line3, initX);
            ScaledActivity.centerImageViewX(staff2Line4, initX);
            ScaledActivity.centerImageViewX(staff2Line5, initX);
            ScaledActivity.centerImageViewX(leftBarline2, initX - lOffset);
            ScaledActivity.centerImageViewX(coverImage, initX + lOffset);
            ScaledActivity.centerImageViewX(staff3Line1, initX);
            ScaledActivity.centerImageViewX(staff3Line2, initX);
            ScaledActivity.centerImageViewX(staff3Line3, initX);
            ScaledActivity.centerImageViewX(staff3Line4, initX);
            ScaledActivity.centerImageViewX(staff3Line5, initX);
            ScaledActivity.centerImageViewX(leftBarline3, initX - lOffset);
            ScaledActivity.centerImageViewX(rightBarline3, initX + lOffset);

            scoreFadeStep = scoreFadeStep + 1;
            handler.postDelayed(new ClapActionTask(this, 16), 10);
        }

    }
}

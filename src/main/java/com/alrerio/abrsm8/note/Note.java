package com.alrerio.abrsm8.note;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.feature.FeatureG45;
import com.alrerio.abrsm8.questionList.SelectQuestion;
import com.alrerio.abrsm8.store.Store;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;

import app.analytics.AnalyticsTracker;
import app.base.ScaledActivity;
import app.download.QuestionDownloadTask;
import app.download.UploadTask;
import app.feature.steps.SequenceUtil;
import app.local.LocalDataHelper;
import app.note.task.NotePlaybackTask;
import app.note.task.NoteTask;
import app.settings.ExamConstants;
import app.ui2.CallbackHandler;
import audio.AudioBuffer;
import audio.ClapDetector;
import audio.PlaybackActivity;
import audio.WaveAnalyzer;
import audio.WaveDemoActivity;
import session.SessionState;

/**
 * Note-singing exercise (part B for grades 4 and 5). A short score of five notes (six for grade
 * 5) is shown and, after the starting note, the user sings it note by note while a pointer moves
 * along; each note is recorded on its own, analysed (NoteTask stages 16 and 17) and drawn over
 * the score. The notes are then marked, stars are given and uploaded, and the result is shown.
 * The steps run as Runnables posted to uiHandler: NoteTask, NoteScoreTask, NoteMarkingTask,
 * NotePlaybackTask and NoteTimedTask, each calling back into the methods below.
 */
public class Note extends ScaledActivity implements MediaPlayer.OnCompletionListener {
    /** Every step is posted here. */
    public final Handler uiHandler = new Handler();

    /**
     * The question rows that QuestionDownloadTask stores (4 fields a row) are the song data that
     * PlaybackActivity.loadNoteSequence reads: one table under two names.
     */
    public static final String[] downloadStatuses = new String[400];
    public static final String[] songData = downloadStatuses;

    /** The screen's root layout, where the score, the pointer and the sung notes are drawn. */
    public static RelativeLayout rootLayout;

    /** The score being sung. */
    public static PlaybackActivity question;
    /** Score views drawn by buildScoreViews, and markings drawn by drawMarking0 to 5. */
    private final ArrayList<View> scoreViews = new ArrayList<>();
    private final ArrayList<View> markViews = new ArrayList<>();
    /** Milliseconds of singing recorded for one note, and when the current one began. */
    private static final int NOTE_MS = 2500;
    private long recordStart;
    /** When the singing began: the minutes played on this screen are counted from here. */
    private long startTimeMillis;
    private BottomNavigationView bottomNav;
    /** Set by onPause, so that onResume tells a return from the background from the first resume. */
    private boolean paused;
    private RelativeLayout startPart;
    private Button startButton;
    private View nextQuesButton;
    private View tryAgainButton;

    /**
     * Shared state of the exercise, read and written by the step classes.
     */
    public AnalyticsTracker analytics;
    public static AudioBuffer[] wave0Buffers = new AudioBuffer[500];
    public static AudioBuffer[] wave1Buffers = new AudioBuffer[500];
    public static AudioBuffer[] wave2Buffers = new AudioBuffer[500];
    public static AudioBuffer[] wave3Buffers = new AudioBuffer[500];
    public static AudioBuffer[] wave4Buffers = new AudioBuffer[500];
    public static AudioBuffer[] wave5Buffers = new AudioBuffer[500];
    public Button backButton2;
    public Button cantHearAgainButton;
    public Button cantHearResultButton;
    public Button clapSkipButton;
    public Button fullBtn;
    public Button nextSectionButton;
    public ClapDetector recorder;
    public Drawable nextQuesIcon;
    public ImageView celebrationImage;
    public ImageView expiredImage;
    public ImageView goodImage;
    public ImageView iconImage;
    public ImageView imageViewI5;
    public ImageView nextQuesIconView;
    public ImageView noteSlot;
    public ImageView noteSlotA5;
    public ImageView noteSlotB5;
    public ImageView noteSlotC5;
    public ImageView noteSlotD5;
    public ImageView noteSlotD5Lower;
    public ImageView noteSlotE5;
    public ImageView noteSlotE5Lower;
    public ImageView noteSlotF5;
    public ImageView noteSlotF5Lower;
    public ImageView noteSlotG5;
    public ImageView noteSlotG5Lower;
    public ImageView noteSlotH5;
    public ImageView noteSlotH5Lower;
    public ImageView noteSlotI5;
    public ImageView noteSlotJ5;
    public ImageView noteSlotJ5Lower;
    public ImageView noteSlotK5;
    public ImageView noteSlotK5Lower;
    public ImageView noteSlotL5;
    public ImageView noteSlotL5Lower;
    public ImageView noteSlotM5;
    public ImageView noteSlotM5Lower;
    public ImageView noteSlotN5Lower;
    public ImageView noteSlotO5Lower;
    public ImageView noteSlotP5Lower;
    public ImageView noteSlotQ5Lower;
    public ImageView noteSlotR5Lower;
    public ImageView noteSlotS5Lower;
    public ImageView noteSlotU5Lower;
    public ImageView noteSlotV5Lower;
    public ImageView noteSlotW5Lower;
    public ImageView noteSlotX5Lower;
    public ImageView noteSlotY5Lower;
    public ImageView noteSlotZ5Lower;
    public ImageView[] smallStars = new ImageView[500];
    public LottieAnimationView animationView;
    public MediaPlayer answerPlayer;
    public MediaPlayer completionPlayer;
    public RelativeLayout allDoneLayout;
    public RelativeLayout buyMoreLayout;
    public RelativeLayout feedbackLayout;
    public RelativeLayout haveScoreLayout;
    public RelativeLayout questionLayout2;
    public RelativeLayout resultLayout;
    public RelativeLayout timeLockLayout;
    public TableRow nextQuesLayout;
    public TextView congratsText;
    public TextView instructionText2;
    public TextView missTextTwo;
    public TextView nextQuesText;
    public static WaveDemoActivity demoWaves;
    public static boolean introPlaying;
    public boolean singAgainPressed;
    public static float[] wave0Freqs = new float[500];
    public static float[] wave1Freqs = new float[500];
    public static float[] wave2Freqs = new float[500];
    public static float[] wave3Freqs = new float[500];
    public static float[] wave4Freqs = new float[500];
    public static float[] wave5Freqs = new float[500];
    public int animationStep;
    public static int[] answerError = new int[500];
    public static int[] answerLastNote = new int[500];
    public static int[] answerSliding = new int[500];
    public static int[] answerTwoNotes = new int[500];
    public static int bookType;
    public static int[] centTable = new int[500];
    public static int[][][] chordMapTable = new int[4][20][20];
    public static int correctThreshold;
    public int counterD6;
    public int counterE6b;
    public int counterH6;
    public int counterJ6;
    public int counterK6b;
    public int counterL6;
    public int counterM6;
    public int counterN6;
    public int counterO6;
    public int counterP6;
    public int counterQ6;
    public int counterR6;
    public int counterS6;
    public int counterT6;
    public int counterU6;
    public int counterV6;
    public int counterW6;
    public int currentIndex;
    public int delayMs;
    public static int durationTickA;
    public static int[] errorSummary = new int[500];
    public int forcedQuestionNo;
    public static int[][] freqTable = new int[6][500];
    public int globalScaleAdjust;
    public static int instrumentIndex;
    public static int journeyScore;
    public int lastLevel;
    public static int[] lastNoteIndex = new int[500];
    public static int lineSpacing;
    public int localScaleAdjust;
    public static int[] markingStep = new int[500];
    public static int[] markingX = new int[500];
    public static int[] markingY = new int[500];
    public static int minorThreshold;
    public static int noValueFlag;
    public static int[][] noiseTable = new int[6][500];
    public static int noteCount;
    public static int[] noteCounts = new int[500];
    public static int[] noteDetected = new int[500];
    public static int[] noteErrors = new int[500];
    public static int[] noteFlags = new int[500];
    public static int[] noteIndexTable = new int[500];
    public static int[][] noteNumberTable = new int[6][500];
    public int noteSlotA6Attached;
    public int noteSlotB6Attached;
    public int noteSlotC6Attached;
    public int noteSlotF6Attached;
    public int noteSlotG6Attached;
    public int noteSlotN5Attached;
    public int noteSlotO5Attached;
    public int noteSlotP5Attached;
    public int noteSlotQ5Attached;
    public int noteSlotR5Attached;
    public int noteSlotS5Attached;
    public int noteSlotT5Attached;
    public int noteSlotU5Attached;
    public int noteSlotV5Attached;
    public int noteSlotW5Attached;
    public int noteSlotX5Attached;
    public int noteSlotY5Attached;
    public int noteSlotZ5Attached;
    public int phase;
    public int playTimeMin;
    public static int pointerDone;
    public static int positionLine1;
    public static int positionLine2;
    public static int positionLine3;
    public static int positionLine4;
    public static int[][] powerTable = new int[6][500];
    public static int questionNo;
    public static int[][] recordSingingFreqTable = new int[4][500];
    public static int[] scaleAdjust = new int[500];
    public int scaleFound;
    public static int[][] scoreCurveTable = new int[4][500];
    public static int sheetOffsetA;
    public static int sheetOffsetB;
    public static int sheetOffsetC;
    public static int sheetStartD;
    public static int slightThreshold;
    public static int songLength;
    public static int[][] timeTable = new int[6][500];
    public static int[] wave0Positions = new int[500];
    public static int[] wave0Powers = new int[500];
    public static int wave0Result;
    public static int[] wave0Scratch = new int[500];
    public static int[] wave0Times = new int[500];
    public static int[] wave1Positions = new int[500];
    public static int[] wave1Powers = new int[500];
    public static int wave1Result;
    public static int[] wave1Scratch = new int[500];
    public static int[] wave1Times = new int[500];
    public static int[] wave2Positions = new int[500];
    public static int[] wave2Powers = new int[500];
    public static int wave2Result;
    public static int[] wave2Scratch = new int[500];
    public static int[] wave2Times = new int[500];
    public static int[] wave3Positions = new int[500];
    public static int[] wave3Powers = new int[500];
    public static int wave3Result;
    public static int[] wave3Scratch = new int[500];
    public static int[] wave3Times = new int[500];
    public static int[] wave4Positions = new int[500];
    public static int[] wave4Powers = new int[500];
    public static int wave4Result;
    public static int[] wave4Scratch = new int[500];
    public static int[] wave4Times = new int[500];
    public static int[] wave5Positions = new int[500];
    public static int[] wave5Powers = new int[500];
    public static int wave5Result;
    public static int[] wave5Scratch = new int[500];
    public static int[] wave5Times = new int[500];

    /* ---------------------------------------------
    *  LIFECYCLE
    * --------------------------------------------- */

    /**
     * Looks up the views, fills the score tables and loads the question picked in SelectQuestion
     * (ExamConstants.maxScore). The exercise starts from the start button.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_echo);

        bottomNav = findViewById(R.id.bottom_menu);
        bottomNav.setItemIconTintList(null);
        bottomNav.setOnNavigationItemSelectedListener(new CallbackHandler(10, this));

        rootLayout = findViewById(R.id.root);
        startPart = findViewById(R.id.startPart);
        startButton = findViewById(R.id.section_start_button);
        backButton2 = findViewById(R.id.back_button);
        instructionText2 = findViewById(R.id.instruction);
        iconImage = findViewById(R.id.vo_on_img);
        goodImage = findViewById(R.id.playing_music);
        expiredImage = findViewById(R.id.main2_wave_bg);
        celebrationImage = findViewById(R.id.ques_detail_bg);
        resultLayout = findViewById(R.id.deduct_score_page);
        feedbackLayout = findViewById(R.id.not_sing_parent);
        missTextTwo = findViewById(R.id.not_sing_text_02);
        cantHearAgainButton = findViewById(R.id.cant_hear_again_btn);
        cantHearResultButton = findViewById(R.id.cant_hear_result_btn);
        questionLayout2 = findViewById(R.id.result_parent);
        nextQuesLayout = findViewById(R.id.end_button_row);
        nextSectionButton = findViewById(R.id.next_section_btn);
        tryAgainButton = findViewById(R.id.try_again_btn);
        nextQuesButton = findViewById(R.id.next_ques_btn);
        nextQuesIconView = findViewById(R.id.next_ques_icon);
        nextQuesText = findViewById(R.id.next_ques_btn_text);
        haveScoreLayout = findViewById(R.id.have_score);
        animationView = findViewById(R.id.result_star);
        congratsText = findViewById(R.id.result_score_text);
        timeLockLayout = findViewById(R.id.time_lock_parent);
        // The time lock's words, buttons and picture, in the text language.
        ScaledActivity.setTimeLockWords(this);
        buyMoreLayout = findViewById(R.id.buy_more_parent);
        allDoneLayout = findViewById(R.id.all_done_popup_box);
        clapSkipButton = findViewById(R.id.skip_button);
        fullBtn = findViewById(R.id.fullBtn);
        fullBtn.setVisibility(View.GONE);
        smallStars = new ImageView[] {findViewById(R.id.star_01_small), findViewById(R.id.star_02_small),
                findViewById(R.id.star_03_small), findViewById(R.id.star_04_small), findViewById(R.id.star_05_small)};
        nextQuesIcon = getResources().getDrawable(R.drawable.ic_nextques_icon);
        nextQuesIcon.setBounds(0, 0, nextQuesIcon.getIntrinsicWidth(), nextQuesIcon.getIntrinsicHeight());

        analytics = AnalyticsTracker.getInstance(this);
        recorder = new ClapDetector();
        startButton.setOnClickListener(v -> startExercise());
        fullBtn.setOnClickListener(v -> {
            // The full-screen button ends the review: the stars and the play record follow.
            fullBtn.setVisibility(View.GONE);
            uiHandler.postDelayed(new NotePlaybackTask(this, 26), 0);
        });
        clapSkipButton.setOnClickListener(v -> uiHandler.postDelayed(new NoteTask(this, 1), 0));
        cantHearAgainButton.setOnClickListener(v -> {
            // Sing the note again.
            singAgainPressed = true;
            removeWarningViews();
            uiHandler.postDelayed(new NoteTask(this, 5), 200);
        });
        cantHearResultButton.setOnClickListener(v -> uiHandler.postDelayed(new NoteTask(this, 1), 0));
        nextSectionButton.setOnClickListener(v -> uiHandler.postDelayed(new NoteTask(this, 0), 0));
        nextQuesButton.setOnClickListener(v -> uiHandler.postDelayed(new NoteTask(this, 0), 0));
        tryAgainButton.setOnClickListener(v -> {
            releaseResources();
            startActivity(new Intent(this, Note.class));
            overridePendingTransition(0, 0);
            finish();
        });

        // Pitch tolerances in 1/10000 octave (833 a semitone): under correctThreshold is right,
        // under slightThreshold a slight error, under minorThreshold an error, beyond a big one.
        correctThreshold = 300;
        slightThreshold = 833;
        minorThreshold = 1666;
        durationTickA = 0;
        // Score geometry in design units: line spacing, the y of the middle line (curve 0) and
        // the ledger lines below the staff at curve 6, 8, 10 and 12.
        lineSpacing = 20;
        noValueFlag = 400;
        sheetStartD = noValueFlag;
        positionLine1 = 60;
        positionLine2 = 80;
        positionLine3 = 100;
        positionLine4 = 120;
        sheetOffsetA = 0;
        sheetOffsetB = 0;
        sheetOffsetC = 0;
        // Curve of each pitch: half line spaces below the middle line B4 (59), sharps drawn on
        // the note below.
        int[] stepOf = {0, 0, 1, 1, 2, 3, 3, 4, 4, 5, 5, 6};
        for (int p = 0; p < 84; p++) {
            scoreCurveTable[0][p] = (59 / 12) * 7 + stepOf[59 % 12] - ((p / 12) * 7 + stepOf[p % 12]);
        }

        questionNo = ExamConstants.maxScore;
        ExamConstants.lastPlayedIndex = questionNo;
        currentIndex = ExamConstants.totalQuestions;
        loadQuestion();
    }

    /** Stops the players, the recorder and every pending step. */
    public void releaseResources() {
        uiHandler.removeCallbacksAndMessages(null);
        if (answerPlayer != null) {
            answerPlayer.release();
            answerPlayer = null;
        }
        if (completionPlayer != null) {
            completionPlayer.release();
            completionPlayer = null;
        }
        if (recorder != null) {
            recorder.stopRecording();
            recorder.stopPlayer();
        }
    }

    /**
     * Back from a pause with no result on screen: the question opens again, so that its start
     * counts the playing time again, as Feature's onResume does.
     */
    @Override
    public void onResume() {
        if (paused && questionLayout2.getVisibility() == View.GONE) {
            releaseResources();
            startActivity(new Intent(this, Note.class));
            overridePendingTransition(0, 0);
            finish();
        }
        super.onResume();
    }

    /** Leaving the screen or the app stops the count of the free playing time, as Feature does. */
    @Override
    public void onPause() {
        super.onPause();
        LocalDataHelper.stopCountingPlayingTime(getApplicationContext());
        paused = true;
    }

    @Override
    public void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        introPlaying = false;
    }

    /* ---------------------------------------------
    *  QUESTION
    * --------------------------------------------- */

    /** Notes to sing: five for grade 4, six for grade 5. */
    private static int notesToSing() {
        return ExamConstants.gradeLevel / 5 + 5;
    }

    /**
     * Gets the score of the question (downloaded into downloadStatuses above question 3, from the
     * question pack otherwise) and fills the target of each note to sing (centTable) and the
     * model notes (demoWaves) that are played after a badly sung note.
     */
    private void loadQuestion() {
        if (questionNo > 3) {
            ExamConstants.examGrade = 2;
            startButton.setEnabled(false);
            // Already off the main thread, so each try runs here rather than on the task pool.
            new Thread(() -> {
                Integer result = new QuestionDownloadTask().downloadQuestion();
                if (result == null || result != 1) {
                    result = new QuestionDownloadTask().downloadQuestion();
                }
                if (result != null && result == 1) {
                    uiHandler.post(this::buildQuestion);
                }
            }).start();
        } else {
            buildQuestion();
        }
    }

    /** Builds the question once its score is at hand (downloaded first above question 3). */
    private void buildQuestion() {
        try {
            if (questionNo > 3) {
                // The count arrives under the download's name; PlaybackActivity reads this one.
                songLength = noteCount;
                question = new PlaybackActivity(0, this, "PartB");
            } else {
                question = new PlaybackActivity(this, "ABRSM" + ExamConstants.currentLabel + "B.sql",
                        "ABRSM" + ExamConstants.currentLabel + "B00" + questionNo);
            }
            bookType = 0;
            noteIndexTable[bookType] = 0;
            demoWaves = new WaveDemoActivity();
            demoWaves.waveforms = new short[6][];
            for (int k = 0; k < notesToSing() && k < question.pitches.length; k++) {
                double hz = 440.0 * Math.pow(2.0, (question.pitches[k] - 57) / 12.0);
                centTable[k] = (int) (10000.0 * Math.log(hz) / Math.log(2.0) - 40312.0) + durationTickA;
                recordSingingFreqTable[0][k] = k;
                demoWaves.waveforms[k] = WaveDemoActivity.loadScaledSamples(ExamConstants.voiceRootPath + question.noteNames[k] + "_100.wav", 100.0f);
            }
            startButton.setEnabled(true);
        } catch (Exception e) {
            System.out.println("!!! Note loadQuestion: " + e);
            startButton.setEnabled(false);
        }
    }

    /**
     * Start button, and the end of a time lock met there (checkLockState): while the lock is off
     * the score is drawn, the question is spoken and the singing begins with the first note
     * (NotePlaybackTask 2).
     */
    private void startExercise() {
        if (LocalDataHelper.isTimeLocked(this)) {
            timeLockLayout.setVisibility(View.VISIBLE);
            updateTimeLockText(this);
            return;
        }
        startButton.setClickable(false);
        startPart.setVisibility(View.GONE);
        findViewById(R.id.play_parent).setVisibility(View.VISIBLE);
        startTimeMillis = System.currentTimeMillis();
        instrumentIndex = 0;
        scaleFound = 0;
        journeyScore = 0;
        for (int k = 0; k < 6; k++) {
            noteErrors[k] = 0;
            noteDetected[k] = 0;
            noteFlags[k] = 0;
        }
        buildScoreViews();
        playSound("partB6Question0.mp3");
        introPlaying = true;
        int wait = answerPlayer != null ? answerPlayer.getDuration() + 200 : 200;
        uiHandler.postDelayed(new NotePlaybackTask(this, 14), wait);
    }

    /** NotePlaybackTask 14 to 16: the pointer starts moving and the first note is recorded. */
    public static void startPhaseFromNote(Note note) {
        introPlaying = false;
        note.uiHandler.postDelayed(new NotePlaybackTask(note, 2), 0);
    }

    /** The next question, or the question list after the last one. */
    public void loadNextQuestion() {
        releaseResources();
        // The same limits as the end panel of NotePlaybackTask: past them (a book not owned, or
        // question 48) the list is shown.
        int quesNo = questionNo + 1;
        boolean past = LocalDataHelper.isPastOpenQuestions(quesNo);
        if (!past) {
            ExamConstants.maxScore = quesNo;
        }
        startActivity(new Intent(this, past ? SelectQuestion.class : Note.class));
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Full journey: the time on this screen joins the journey's, the part B result is kept and
     * the next part opens.
     */
    public void moveToNextJourney2() {
        ExamConstants.startTimeMillis += (System.currentTimeMillis() - startTimeMillis) / 1000L;
        ExamConstants.screenHeight = journeyScore;
        ExamConstants.timeLimit = journeyScore;
        releaseResources();
        startActivity(new Intent(this, FeatureG45.class));
        overridePendingTransition(0, 0);
        finish();
    }

    /** Minutes played, sent with the play record. */
    public void computePlayTime() {
        playTimeMin = (int) ((System.currentTimeMillis() - startTimeMillis) / 60000L);
    }

    /** The end of the flow: the result buttons. */
    public void finishFlow() {
        uiHandler.removeCallbacksAndMessages(null);
        questionLayout2.setVisibility(View.VISIBLE);
        nextQuesLayout.setVisibility(View.VISIBLE);
    }

    /**
     * With the time lock on, its popup counts down (NoteScoreTask 10); otherwise the question
     * starts when the lock was met on its start page, and the next question opens after a result.
     */
    public static void checkLockState(Note note) {
        if (LocalDataHelper.isTimeLocked(note)) {
            note.timeLockLayout.setVisibility(View.VISIBLE);
            updateTimeLockText(note);
        } else if (note.startPart.getVisibility() == View.VISIBLE) {
            note.startExercise();
        } else {
            note.loadNextQuestion();
        }
    }

    /**
     * Shows the lock popup with the wait left as HH:MM:SS and counts it down a second later
     * (NoteScoreTask 10).
     */
    public static void updateTimeLockText(Note note) {
        note.timeLockLayout.setVisibility(View.VISIBLE);
        ScaledActivity.showWaitLeft(note);
        SequenceUtil.postNoteDelayedAlt(note, 10, note.uiHandler, 1000);
    }

    /** Same countdown, reached through RunnableTask 11. */
    public static void refreshWaitTimer(Note note) {
        updateTimeLockText(note);
    }

    /* ---------------------------------------------
    *  BUTTONS (the layout's onClick)
    * --------------------------------------------- */

    /** Back, on the start page and while playing: the question list; the time played is counted. */
    public void returnMenu(View view) {
        LocalDataHelper.stopCountingPlayingTime(getApplicationContext());
        releaseResources();
        startActivity(new Intent(this, SelectQuestion.class));
        overridePendingTransition(0, 0);
        finish();
    }

    /** The time lock's Later: the question list. */
    public void timelockLater(View view) {
        returnMenu(view);
    }

    /** The time lock's Buy: the store, logged as the other screens' time lock logs it. */
    public void timelockBuy(View view) {
        ScaledActivity.logAddToWishlist(analytics, "Aurabook_ABRSM_17b", "Time Lock", "Upsell page - time lock - Order",
                ScaledActivity.getPlanName(), ScaledActivity.getFbUserType(), ExamConstants.gradeLevel);
        buyMoreBuy(view);
    }

    /** The buy-more popup's Buy: the store opens. */
    public void buyMoreBuy(View view) {
        releaseResources();
        startActivity(new Intent(this, Store.class));
        overridePendingTransition(0, 0);
        finish();
    }

    public void buyMoreClose(View view) {
        buyMoreLayout.setVisibility(View.GONE);
    }

    public void allDoneClose(View view) {
        allDoneLayout.setVisibility(View.GONE);
    }

    /** The all-done popup's other-grade button: the profile tab. */
    public void buyOtherGrade(View view) {
        ExamConstants.isAudioEnabled = true;
        bottomNav.setSelectedItemId(R.id.m5);
    }

    /* ---------------------------------------------
    *  SOUND
    * --------------------------------------------- */

    /** Plays one clip of the voice pack on answerPlayer; the caller reads its duration. */
    public void playSound(String name) {
        if (answerPlayer != null) {
            answerPlayer.release();
        }
        answerPlayer = new MediaPlayer();
        answerPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            AssetFileDescriptor afd = ExamConstants.interstitialAd.getAssetFileDescriptor(ExamConstants.voiceRootPath + name);
            answerPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            answerPlayer.prepare();
            answerPlayer.start();
            afd.close();
        } catch (Exception e) {
            System.out.println("!!! MediaPlayer Exception: " + e + ", fileLink: " + name);
        }
        answerPlayer.setOnCompletionListener(this);
    }

    /** The star result sound, on completionPlayer. */
    public void playResource(int rawId) {
        if (completionPlayer != null) {
            completionPlayer.release();
        }
        completionPlayer = MediaPlayer.create(this, rawId);
        if (completionPlayer != null) {
            completionPlayer.setOnCompletionListener(this);
            completionPlayer.start();
        }
    }

    /* ---------------------------------------------
    *  RECORDING
    * --------------------------------------------- */

    /** The recording buffers of note k. */
    private static AudioBuffer[] buffersOf(int k) {
        AudioBuffer[][] all = {wave0Buffers, wave1Buffers, wave2Buffers, wave3Buffers, wave4Buffers, wave5Buffers};
        return all[k];
    }

    /** The recording file of note k. */
    private static String pathOf(int k) {
        String[] paths = {WaveAnalyzer.getRecWavePath(), WaveAnalyzer.getRecWave1Path(), WaveAnalyzer.getRecWave2Path(),
                WaveAnalyzer.getRecWave3Path(), WaveAnalyzer.getRecWave4Path(), WaveAnalyzer.getRecWave5Path()};
        return paths[k];
    }

    /** NoteTask 2 and 4: the instruction names the note to sing, then it is recorded (stage 3). */
    public static void updateProgressTick(Note note) {
        note.instructionText2.setText(note.getString(R.string.sing_start) + " " + (instrumentIndex + 1) + "/" + notesToSing());
        SequenceUtil.postNoteDelayed(note, 3, note.uiHandler, 200);
    }

    /**
     * Records note instrumentIndex and polls the recording (stage 8).
     */
    public static void startRecording(Note note) {
        note.removeWarningViews();
        note.goodImage.setVisibility(View.VISIBLE);
        note.instructionText2.setText(note.getString(R.string.sing_start));
        note.recorder.startRecording(pathOf(instrumentIndex), buffersOf(instrumentIndex), NOTE_MS / 1000 + 1);
        note.recordStart = SystemClock.uptimeMillis();
        note.phase = 0;
        SequenceUtil.postNoteDelayed(note, 8, note.uiHandler, 100);
    }

    /** Polls the recording every 100 ms until the note's time is up, then ends it (stage 9). */
    public static void pollVolume(Note note) {
        if (SystemClock.uptimeMillis() - note.recordStart < NOTE_MS) {
            SequenceUtil.postNoteDelayed(note, 8, note.uiHandler, 100);
            return;
        }
        SequenceUtil.postNoteDelayed(note, 9, note.uiHandler, 0);
    }

    /**
     * Ends the recording of one note: nothing recorded shows the "cannot hear" page (stage 15),
     * otherwise the note is analysed (stage 14).
     */
    public static void onRecordingEnded(Note note) {
        note.recorder.stopRecording();
        note.goodImage.setVisibility(View.INVISIBLE);
        AudioBuffer[] buffers = buffersOf(instrumentIndex);
        boolean heard = buffers[0] != null && buffers[0].samples != null && buffers[0].position > 0;
        SequenceUtil.postNoteDelayed(note, heard ? 14 : 15, note.uiHandler, 0);
    }

    /**
     * After a note has been drawn: the next note is recorded, and after the last the notes are
     * scored (stage 27).
     */
    public static void advanceNote(Note note) {
        note.singAgainPressed = false;
        if (instrumentIndex + 1 < notesToSing()) {
            instrumentIndex++;
            SequenceUtil.postNoteDelayed(note, 2, note.uiHandler, 300);
        } else {
            pointerDone = 1;
            SequenceUtil.postNoteDelayed(note, 27, note.uiHandler, 300);
        }
    }

    /** Hides the "cannot hear" page. */
    public void removeWarningViews() {
        resultLayout.setVisibility(View.GONE);
        feedbackLayout.setVisibility(View.GONE);
        cantHearAgainButton.setVisibility(View.GONE);
        cantHearResultButton.setVisibility(View.GONE);
        missTextTwo.setVisibility(View.GONE);
    }

    /* ---------------------------------------------
    *  SCORE DRAWING
    * --------------------------------------------- */

    /** Design x of note k on the score (as showSungNote places the sung notes). */
    private static int noteX(int k) {
        return 183 + 56 * k + 45;
    }

    private ImageView put(ArrayList<View> list, int drawable, int x, int y) {
        ImageView v = ScaledActivity.createOnTopImage(getApplicationContext(), drawable, x, y);
        rootLayout.addView(v);
        list.add(v);
        return v;
    }

    /**
     * Draws the staff, the notes to sing and the pointer (noteSlot) over the first note, once per
     * question.
     */
    public void buildScoreViews() {
        if (!scoreViews.isEmpty() || question == null) {
            return;
        }
        for (int line = -2; line <= 2; line++) {
            put(scoreViews, R.drawable.scoreline, 386, noValueFlag + line * lineSpacing);
        }
        put(scoreViews, R.drawable.treble, 120, noValueFlag);
        for (int k = 0; k < notesToSing() && k < question.pitches.length; k++) {
            int y = scoreCurveTable[0][question.pitches[k]] * lineSpacing / 2 + noValueFlag;
            put(scoreViews, R.drawable.note410, noteX(k), y);
        }
        noteSlot = put(scoreViews, R.drawable.marking14, noteX(0), noValueFlag - 4 * lineSpacing);
        pointerDone = 0;
        animationStep = 0;
    }

    /**
     * Moves the pointer a step towards the note being sung (NoteTimedTask calls this every 100
     * ms); after the last note pointerDone is set.
     */
    public static void movePointer(Note note) {
        if (note.noteSlot == null) {
            pointerDone = 1;
            return;
        }
        note.animationStep++;
        int target = noteX(instrumentIndex);
        float scale = Math.min((float) Device_Width / 768, (float) Device_Height / 1024);
        float x = note.noteSlot.getX() + note.noteSlot.getWidth() / 2f;
        float goal = target * scale;
        note.noteSlot.setX(note.noteSlot.getX() + (goal - x) / 2f);
        if (instrumentIndex >= notesToSing() - 1 && Math.abs(goal - x) < 2) {
            pointerDone = 1;
        }
    }

    /** Blinks the pointer while the review waits. */
    public void blinkPointer() {
        if (noteSlot != null) {
            noteSlot.setVisibility(noteSlot.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /** Marks note k where its sung note was drawn (markingX and markingY of showSungNote). */
    private static void drawMarking(Note note, int k) {
        markingStep[k] = 1;
        int x = markingX[k] > 0 ? markingX[k] : noteX(k);
        int y = markingY[k] > 0 ? markingY[k] : noValueFlag;
        note.put(note.markViews, R.drawable.marking11, x, y - 3 * lineSpacing);
    }

    public static void drawMarking0(Note note) {
        drawMarking(note, 0);
    }

    public static void drawMarking1(Note note) {
        drawMarking(note, 1);
    }

    public static void drawMarking2(Note note) {
        drawMarking(note, 2);
    }

    public static void drawMarking3(Note note) {
        drawMarking(note, 3);
    }

    public static void drawMarking4(Note note) {
        drawMarking(note, 4);
    }

    public static void drawMarking5(Note note) {
        drawMarking(note, 5);
    }

    /* ---------------------------------------------
    *  FEEDBACK
    * --------------------------------------------- */

    /** After the feedback clip: sliding notes are told, then the other errors. */
    public static void checkSlidingNotes(Note note) {
        boolean sliding = false;
        for (int k = 0; k < notesToSing(); k++) {
            sliding |= noteErrors[k] == 0 && noteFlags[k] > 0 && noteDetected[k] != 1;
        }
        int wait = 200;
        if (sliding) {
            note.playSound("partB6Answer2.mp3");
            wait += note.answerPlayer.getDuration();
        }
        SequenceUtil.postNoteDelayedAlt(note, 23, note.uiHandler, wait);
    }

    /**
     * Notes sung as two notes are told; the result is sent (submitStarResult) and the closing
     * words follow (NotePlaybackTask 17).
     */
    public static void playErrorMessage(Note note) {
        boolean twoNotes = false;
        for (int k = 0; k < notesToSing(); k++) {
            twoNotes |= noteErrors[k] == 0 && noteDetected[k] == 1;
        }
        int wait = 200;
        if (twoNotes) {
            note.playSound("partB6Answer3.mp3");
            wait += note.answerPlayer.getDuration();
        }
        submitStarResult();
        note.uiHandler.postDelayed(new NotePlaybackTask(note, 17), wait);
    }

    /**
     * Copies the graded notes into the answer tables and uploads them with the part B question,
     * score and time (UploadTask 9), as the other part B screens do.
     */
    public static void submitStarResult() {
        for (int k = 0; k < notesToSing(); k++) {
            answerError[k] = noteErrors[k];
            answerLastNote[k] = lastNoteIndex[k];
            answerSliding[k] = noteFlags[k];
            answerTwoNotes[k] = noteDetected[k];
        }
        SessionState.currentPart = 2;
        SessionState.questionNumber = questionNo;
        SessionState.score = journeyScore;
        SessionState.time = SessionState.currentTimestamp();
        try {
            new UploadTask(9).execute(new Void[0]);
        } catch (Exception e) {
        }
    }

    /** The result button appears (NotePlaybackTask 25). */
    public static void showContinuePrompt(Note note) {
        note.uiHandler.postDelayed(new NotePlaybackTask(note, 25), 200);
    }

    /**
     * Plays back the recording of the phase-th note (NotePlaybackTask 0 to 5 call this back
     * through 6 to 12) and then the next one; after the last the closing words follow.
     */
    public static void scheduleNextPhase(Note note) {
        note.phase++;
        int[] steps = {0, 1, 3, 4, 5};
        int wait = note.recorder.player != null ? Math.max(note.recorder.player.getDuration(), 0) + 200 : 200;
        if (note.phase < steps.length && note.phase < notesToSing()) {
            note.uiHandler.postDelayed(new NotePlaybackTask(note, steps[note.phase]), wait);
        } else {
            note.uiHandler.postDelayed(new NotePlaybackTask(note, 17), wait);
        }
    }
}

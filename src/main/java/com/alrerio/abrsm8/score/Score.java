package com.alrerio.abrsm8.score;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.questionList.SelectQuestion;
import com.alrerio.abrsm8.store.Store;
import com.alrerio.abrsm8.sing.SingG678;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;

import app.analytics.AnalyticsTracker;
import app.audio.paths.ActivityCallbacks;
import app.base.ScaledActivity;
import app.download.QuestionDownloadTask;
import app.handler.DispatchHandler;
import app.local.LocalDataHelper;
import app.settings.ExamConstants;
import app.singing.ScoreSequenceRunnable;
import app.singing.SingingStep;
import app.singing.VoiceCueRunnable;
import app.singing.VoiceReportRunnable;
import audio.AudioBuffer;
import audio.ChordPlayer;
import audio.ClapDetector;
import audio.PlaybackActivity;
import audio.RhythmTrack;
import audio.WaveAnalyzer;

/**
 * Sight-singing exercise (part B for grades 6 to 8). The user, wearing a headset, hears the key
 * chord, the starting note and the speed, reads a short score for 15 seconds and sings it while
 * it is recorded. The recording is compared with the score (SingingStep step 3 and
 * analyzeSinging), stars are given and uploaded, and a spoken review marks the errors on the
 * drawn score. The steps run as Runnables posted to handler: ScoreSequenceRunnable, SingingStep,
 * VoiceCueRunnable and VoiceReportRunnable, each calling back into the methods below.
 */
public class Score extends ScaledActivity implements MediaPlayer.OnCompletionListener {
    /**
     * Every step is posted here. Messages 99 and 100 from the headset watch (ScoreSequenceRunnable
     * step 7) are handled by DispatchHandler kind 7: no headset warns, a headset starts.
     */
    public final DispatchHandler handler = new DispatchHandler(7, this);
    /** The start after the headset check is posted here. */
    public final Handler delayHandler = new Handler();

    /**
     * The question rows that QuestionDownloadTask stores (4 fields a row) are the song data that
     * PlaybackActivity.loadScoreA and loadScoreB read: one table under two names.
     */
    public static final String[] sectionARows = new String[400];
    public static final String[] sectionBRows = new String[400];
    public static final String[] songDataA = sectionARows;
    public static final String[] songDataB = sectionBRows;

    /**
     * The part B answer clips are shared with the grade 6 to 8 singing screen; index 192 + n is
     * "n semitones".
     */
    public static final String[] messages = SingG678.audioFileNames;

    /** The screen's root layout, where the score and the markings are drawn. */
    public static RelativeLayout rootLayout;

    /** Notes and markings drawn on the score, removed by removeSlotViews and removeSpecialBars. */
    private final ArrayList<View> noteViews = new ArrayList<>();
    private final ArrayList<View> markViews = new ArrayList<>();
    private ImageView overlayImage;
    private BottomNavigationView bottomNav;
    private RelativeLayout startPart;
    private View tryAgainButton;
    private View nextQuesButton;
    /** When the section was started. */
    private long startTimeMillis;
    /** Set by onPause, so that onResume tells a return from the background from the first resume. */
    private boolean paused;

    /**
     * Shared state of the exercise, read and written by the step classes.
     */
    public AnalyticsTracker analytics;
    public static AudioBuffer[] recordBuffers = new AudioBuffer[500];
    public Button actionButton;
    public Button clapSkipButton;
    public Button fullScreenButton;
    public Button playButton;
    public Button sectionStartButton;
    public static ChordPlayer reviewScreen;
    public ClapDetector pendingTask;
    public ImageView clefImage;
    public ImageView fmOffImage;
    public ImageView hairpinViewLeft;
    public ImageView nextQuesIcon;
    public ImageView rightMarking;
    public ImageView scoreImage1;
    public ImageView scoreImage10;
    public ImageView scoreImage13;
    public ImageView scoreImage14;
    public ImageView scoreImage15;
    public ImageView scoreImage16;
    public ImageView scoreImage17;
    public ImageView scoreImage18;
    public ImageView scoreImage19;
    public ImageView scoreImage2;
    public ImageView scoreImage20;
    public ImageView scoreImage21;
    public ImageView scoreImage3;
    public ImageView scoreImage4;
    public ImageView scoreImage5;
    public ImageView scoreImage6;
    public ImageView scoreImage7;
    public ImageView scoreImage8;
    public ImageView[] smallStarViews = new ImageView[500];
    public LottieAnimationView celebrationAnimation;
    public MediaPlayer introPlayer;
    public MediaPlayer mediaPlayer;
    public static PlaybackActivity audioPlayer;
    public static PlaybackActivity helpScreen;
    public static PlaybackActivity scoreScreen;
    public RelativeLayout allDoneLayout;
    public RelativeLayout allDoneLayoutTwo;
    public RelativeLayout buyMoreLayout;
    public RelativeLayout contentLayout;
    public RelativeLayout controlLayout;
    public RelativeLayout headsetWarning;
    public RelativeLayout playbackLayout;
    public RelativeLayout progressLayout;
    public RelativeLayout resultButtonsLayout;
    public static RhythmTrack leftHand;
    public TableRow buttonRow;
    public TextView downloadingLabel;
    public TextView headerText;
    public TextView nextQuesLabel;
    public TextView questionText;
    public boolean isPaused;
    public static boolean sectionStarted;
    public static float[] rawFreqs = new float[500];
    public static int[] absentNoteError = new int[500];
    public static int[] accidentalCounts = new int[500];
    public static int accidentalSpacing;
    public static int animStep;
    public int animationDelay;
    public static int[] answerResultStarPerSong = new int[500];
    public static int argMinIndex;
    public int audioDuration;
    public static int[] baseOffsetTable = new int[500];
    public static int beatCount;
    public static int[] bestMatchActualSpeed = new int[500];
    public static int[] bestMatchFirstNoteFreqAdjustment = new int[500];
    public static int[] bestMatchFirstNoteLocation = new int[500];
    public static int[] bestMatchFreqAdjustment = new int[500];
    public static int[] bestMatchGraphicsScaleAdjustment = new int[500];
    public static int[] bestMatchReferencePoint = new int[500];
    public static int[] bestMatchReferencePointFreqAdjustment = new int[500];
    public static int[] bestMatchScaleAdjustment = new int[500];
    public static int[] bestMatchSpeed = new int[500];
    public static int[] bestMatchStartTimeDifference = new int[500];
    public static int categoryIndex;
    public static int[][] centsTable = new int[4][500];
    public static int checkIndex;
    public static int[] codaCounts = new int[500];
    public static int[] columnValues = new int[500];
    public static int[] criticalCount = new int[500];
    public static int[][] criticalLen = new int[4][500];
    public static int[][] criticalRegion = new int[4][500];
    public static int currentPart;
    public static int currentQuestionNo;
    public static int currentSubPart;
    public static int[] dynamicFlags = new int[500];
    public static int[][] dynamicMarks = new int[4][500];
    public static int[] endIndexTable = new int[500];
    public static int[][] endIndexes = new int[4][500];
    public static int[] errorFirstNoteAdjustment = new int[500];
    public static int[] errorFirstNoteAdjustmentType = new int[500];
    public static int[] errorReferencePointFreqAdjustment = new int[500];
    public static int[] errorSpeed = new int[500];
    public static int[] errorStartTimeDifference = new int[500];
    public static int[] extraCount = new int[500];
    public static int[][] extraStart = new int[4][500];
    public int extraViewState;
    public static int[] freqAdjustSteps2 = new int[500];
    public static int gapSmall;
    public static int[] gapUnits = new int[500];
    public static int grandStaffEnabled;
    public static int halfWidth;
    public int headsetState;
    /** The headset watch (ScoreSequenceRunnable 7): it polls until interrupted, which leaving the screen does. */
    private Thread headsetWatch;
    public static int heightAlt;
    public static int[] hintCounts = new int[500];
    public static int[] hintIndexes = new int[500];
    public static int holdMs;
    public static int[] indAbsoluteErrorFreqFound = new int[500];
    public static int[] indAbsoluteErrorTimeFound = new int[500];
    public static int[] indExtraNoteFound = new int[500];
    public static int[] indMissedNoteFound = new int[500];
    public static int[] indSeriousErrorFreqFound = new int[500];
    public static int[] indSeriousErrorTimeFound = new int[500];
    public static int[] indSlidingNoteFound = new int[500];
    public static int[] indSlightErrorFreqFound = new int[500];
    public static int[] indSlightErrorTimeFound = new int[500];
    public static int keyIndex;
    public static int[] leftHandCounts = new int[500];
    public static int[][] leftHandStems = new int[4][500];
    public static int[][] leftHandTies = new int[4][500];
    public static int[] longCriticalErrorFound = new int[500];
    public static int[][] longMissedLen = new int[4][500];
    public static int[] longMissedNoteFound = new int[500];
    public static int[] markerColors = new int[500];
    public static int[] markerEnabled = new int[500];
    public static int[] markerPositions = new int[500];
    public static int[] markerVisible = new int[500];
    public static int markingBaseY;
    public static int maxVolumeA;
    public static int maxVolumeB;
    public static int[] maxWaveValue = new int[500];
    public static int[] measureBeats = new int[500];
    public static int[] noteValue = new int[500];
    public static int originalSpeed;
    public static int[] overallCriticalFailure = new int[500];
    public static int[] overallImpressionScore = new int[500];
    public static int[] partBars = new int[500];
    public static int[] partCounts = new int[500];
    public static int[] partVoices = new int[500];
    public int pauseState;
    public static int[] pedalCounts = new int[500];
    public int pendingDelay;
    public static int[] perfectAnswer = new int[500];
    public static int performanceScore;
    public static int[][] pitchNotes = new int[4][500];
    public static int[][] pitchTable = new int[4][500];
    public static int playStage;
    /** Seconds played on this screen, added to the journey's total (ScoreSequenceRunnable step 5). */
    public int playStartTimeMs;
    public int playTimeMinutes;
    public static int playbackSpeed;
    public int playbackStarted;
    public static int[] rawLengths = new int[500];
    public static int[] rawPowers = new int[500];
    public static int[] rawTimes = new int[500];
    public static int[] recMusicImpression = new int[500];
    public static int[] repeatCounts = new int[500];
    public static int[][] rightHandTies = new int[4][500];
    public static int scoreData;
    public static int screenStage;
    public static int sectionACount;
    public static int sectionBCount;
    public static int[] segnoCounts = new int[500];
    public int selectedIndex;
    public static int songLengthA;
    public static int songLengthB;
    public static int speedCheckMode;
    public static int staffHeight;
    public static int[] totalExtraNoteEnd = new int[500];
    public static int[] totalExtraNoteStart = new int[500];
    public static int[] totalMissedNoteEnd = new int[500];
    public static int[] totalMissedNoteStart = new int[500];
    public static int userMedianFreq;
    public static int[] userPerformance = new int[500];

    /* ---------------------------------------------
    *  LIFECYCLE
    * --------------------------------------------- */

    /**
     * Looks up the views, sets the score geometry and loads the question picked in
     * SelectQuestion (ExamConstants.maxScore); the spoken introduction then plays while the
     * start page is shown (ScoreSequenceRunnable 11 and 12).
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_echo);

        bottomNav = findViewById(R.id.bottom_menu);
        bottomNav.setItemIconTintList(null);
        bottomNav.setOnNavigationItemSelectedListener(new ActivityCallbacks(3, this));

        rootLayout = findViewById(R.id.root);
        startPart = findViewById(R.id.startPart);
        sectionStartButton = findViewById(R.id.section_start_button);
        downloadingLabel = findViewById(R.id.section_description);
        playbackLayout = findViewById(R.id.play_main_1);
        // The start page's controls, which a headset's start of the section hides (RunnableTask).
        controlLayout = startPart;
        questionText = findViewById(R.id.instruction);
        playButton = findViewById(R.id.back_button);
        actionButton = findViewById(R.id.back_button_instruction_page);
        progressLayout = findViewById(R.id.ques_detail_small);
        contentLayout = findViewById(R.id.have_score);
        resultButtonsLayout = findViewById(R.id.result_parent);
        headerText = findViewById(R.id.result_score_text);
        celebrationAnimation = findViewById(R.id.result_star);
        buttonRow = findViewById(R.id.end_button_row);
        tryAgainButton = findViewById(R.id.try_again_btn);
        nextQuesButton = findViewById(R.id.next_ques_btn);
        nextQuesLabel = findViewById(R.id.next_ques_btn_text);
        nextQuesIcon = findViewById(R.id.next_ques_icon);
        allDoneLayout = findViewById(R.id.buy_more_parent);
        allDoneLayoutTwo = findViewById(R.id.all_done_popup_box);
        buyMoreLayout = findViewById(R.id.time_lock_parent);
        // The time lock's words, buttons and picture, in the text language.
        ScaledActivity.setTimeLockWords(this);
        fullScreenButton = findViewById(R.id.fullBtn);
        fullScreenButton.setVisibility(View.GONE);
        clapSkipButton = findViewById(R.id.skip_button);
        fmOffImage = findViewById(R.id.vo_on_img);
        headsetWarning = findViewById(R.id.headset_warning);
        smallStarViews = new ImageView[] {findViewById(R.id.star_01_small), findViewById(R.id.star_02_small),
                findViewById(R.id.star_03_small), findViewById(R.id.star_04_small), findViewById(R.id.star_05_small)};

        analytics = AnalyticsTracker.getInstance(this);
        pendingTask = new ClapDetector();
        sectionStartButton.setEnabled(false);
        sectionStartButton.setOnClickListener(v -> startSection());
        fullScreenButton.setOnClickListener(v -> {
            // The full-screen button ends the review: the score is cleared and the stars follow.
            fullScreenButton.setVisibility(View.GONE);
            handler.postDelayed(new ScoreSequenceRunnable(this, 2), 0);
        });
        clapSkipButton.setOnClickListener(v -> handler.postDelayed(new ScoreSequenceRunnable(this, 8), 0));
        tryAgainButton.setOnClickListener(v -> {
            releaseResources();
            startActivity(new Intent(this, Score.class));
            overridePendingTransition(0, 0);
            finish();
        });
        nextQuesButton.setOnClickListener(v -> {
            releaseResources();
            ExamConstants.maxScore = currentQuestionNo + 1;
            startActivity(new Intent(this, ExamConstants.maxScore > 48 ? SelectQuestion.class : Score.class));
            overridePendingTransition(0, 0);
            finish();
        });

        // Score geometry in design units: the first staff line, the gap between lines and
        // between staves, and the room a key-signature accidental takes.
        markingBaseY = 300;
        gapSmall = 20;
        halfWidth = 200;
        accidentalSpacing = 18;
        beatCount = 3;
        heightAlt = 60;
        // A speed from 60% to 130% of the score's is accepted; over holdMs stars is "very good".
        originalSpeed = 100;
        maxVolumeA = 130;
        maxVolumeB = 60;
        holdMs = 40;
        // Key signatures of the 24 keys: sharps, or 10 + flats.
        int[] keys = {0, 1, 2, 3, 4, 5, 6, 11, 12, 13, 14, 15, 3, 4, 5, 6, 0, 11, 12, 13, 14, 15, 1, 2};
        System.arraycopy(keys, 0, columnValues, 0, keys.length);

        sectionStarted = false;
        currentQuestionNo = ExamConstants.maxScore;
        ExamConstants.lastPlayedIndex = currentQuestionNo;
        selectedIndex = ExamConstants.totalQuestions;
        // The question is built, and its introduction (which enables Start) posted, on the main
        // thread: at once from the question pack, or once the download of a question above 3,
        // which runs on a thread of its own, has come.
        Runnable load = () -> {
            if (loadQuestion()) {
                handler.postDelayed(new ScoreSequenceRunnable(this, 11), 0);
                handler.postDelayed(new ScoreSequenceRunnable(this, 12), 500);
            }
        };
        if (currentQuestionNo > 3) {
            ExamConstants.examGrade = 2;
            new Thread(() -> {
                Integer result = new QuestionDownloadTask().downloadQuestion();
                if (result == null || result != 1) {
                    result = new QuestionDownloadTask().downloadQuestion();
                }
                // A screen left while it downloads builds nothing over the question opened after it.
                if (result != null && result == 1 && !isFinishing()) {
                    handler.post(load);
                }
            }).start();
        } else {
            load.run();
        }
    }

    /**
     * Stops the players, the recorder and every pending step.
     */
    public void releaseResources() {
        // A paused screen stops SingingStep step 4 from going on to the result.
        pauseState = 1;
        sectionStarted = true;
        handler.removeCallbacksAndMessages(null);
        delayHandler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (introPlayer != null) {
            introPlayer.release();
            introPlayer = null;
        }
        if (pendingTask != null) {
            pendingTask.stopPlayer();
            pendingTask.stopRecording();
        }
        if (headsetWatch != null) {
            headsetWatch.interrupt();
        }
    }

    /**
     * Back from a pause with no result on screen: the question opens again, so that its start
     * counts the playing time again, as Feature's onResume does.
     */
    @Override
    public void onResume() {
        if (paused && resultButtonsLayout.getVisibility() == View.GONE) {
            releaseResources();
            startActivity(new Intent(this, Score.class));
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

    /** Clips are timed by their durations, so completion needs no action. */
    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    /* ---------------------------------------------
    *  QUESTION
    * --------------------------------------------- */

    /**
     * Gets the score of the question: questions above 3 from sectionARows and sectionBRows, which
     * onCreate has downloaded, the first three from the question pack. The score (scoreScreen, also
     * played as audioPlayer), its key chord (reviewScreen), the count-in (leftHand) and the
     * speed demonstration (helpScreen) are built from it.
     */
    private boolean loadQuestion() {
        try {
            if (currentQuestionNo > 3) {
                // The counts arrive under the download's names; PlaybackActivity reads these.
                songLengthA = sectionACount;
                songLengthB = sectionBCount;
                scoreScreen = new PlaybackActivity(1, this, "PartB");
                helpScreen = new PlaybackActivity(2, this, "PartB");
            } else {
                String dbName = "ABRSM" + ExamConstants.currentLabel + "B.sql";
                String table = "ABRSM" + ExamConstants.currentLabel + "B00" + currentQuestionNo;
                scoreScreen = new PlaybackActivity(this, dbName, table + "0");
                helpScreen = new PlaybackActivity(this, dbName, table + "1");
            }
            audioPlayer = scoreScreen;
            reviewScreen = new ChordPlayer(scoreScreen.quizParamA, this, "ABRSM" + ExamConstants.currentLabel + "B.sql");
            leftHand = new RhythmTrack(scoreScreen.tempo, scoreScreen.beatUnit, 0);
            categoryIndex = Math.max(0, Math.min(23, scoreScreen.quizParamA));
            keyIndex = categoryIndex + 1;
            dynamicMarks[0][0] = scoreScreen.pitches[0];
            gapUnits[0] = scoreScreen.pitches.length;
            return true;
        } catch (Exception e) {
            System.out.println("!!! Score loadQuestion: " + e);
            return false;
        }
    }

    /**
     * Start button: the playback page is shown and the headset watch starts (ScoreSequenceRunnable
     * 7 on its own thread); a headset then starts the section through DispatchHandler.
     */
    private void startSection() {
        startTimeMillis = System.currentTimeMillis();
        sectionStarted = true;
        pauseState = 0;
        sectionStartButton.setClickable(false);
        startPart.setVisibility(View.GONE);
        findViewById(R.id.play_parent).setVisibility(View.VISIBLE);
        playbackLayout.setVisibility(View.VISIBLE);
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        headsetWatch = new Thread(new ScoreSequenceRunnable(this, 7));
        headsetWatch.start();
    }

    /** Practice by section. */
    public void startBySection() {
        checkAccessAndLoad();
    }

    /** Part of the full mock exam. */
    public void startFullJourney() {
        checkAccessAndLoad();
    }

    /**
     * While the free-play time lock is on the lock popup counts down (refreshWaitTimer);
     * otherwise the key of the score is played (ScoreSequenceRunnable 16 and on).
     */
    public void checkAccessAndLoad() {
        if (LocalDataHelper.isTimeLocked(this)) {
            refreshWaitTimer(this);
            return;
        }
        buyMoreLayout.setVisibility(View.GONE);
        questionText.setText(getString(R.string.sing_keychord));
        handler.postDelayed(new ScoreSequenceRunnable(this, 16), 200);
    }

    /**
     * Shows the lock popup with the wait left as HH:MM:SS and checks it again a second later
     * (ScoreSequenceRunnable 9).
     */
    public static void refreshWaitTimer(Score score) {
        score.buyMoreLayout.setVisibility(View.VISIBLE);
        ScaledActivity.showWaitLeft(score);
        score.handler.postDelayed(new ScoreSequenceRunnable(score, 9), 1000);
    }

    /** After the starting note and the speed: the count-in and the singing (default step). */
    public void beginSinging() {
        questionText.setText(getString(R.string.sing_start));
        handler.postDelayed(new ScoreSequenceRunnable(this, 29), 200);
    }

    /**
     * Time played on this screen: in minutes for the play record, in seconds for the full
     * journey's total (which the last part turns into minutes).
     */
    public void recordPlayTime() {
        playStartTimeMs = (int) ((System.currentTimeMillis() - startTimeMillis) / 1000L);
        playTimeMinutes = playStartTimeMs / 60;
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

    /** The buy-more popup (allDoneLayout here) closes. */
    public void buyMoreClose(View view) {
        allDoneLayout.setVisibility(View.GONE);
    }

    /** The all-done popup (allDoneLayoutTwo) closes. */
    public void allDoneClose(View view) {
        allDoneLayoutTwo.setVisibility(View.GONE);
    }

    /** The all-done popup's other-grade button: the profile tab. */
    public void buyOtherGrade(View view) {
        ExamConstants.isAudioEnabled = true;
        bottomNav.setSelectedItemId(R.id.m5);
    }

    /* ---------------------------------------------
    *  SOUND
    * --------------------------------------------- */

    /**
     * Plays one clip of the voice pack on mediaPlayer; the caller reads its duration.
     */
    public void playSectionAudio(String name) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        AssetFileDescriptor afd = null;
        try {
            afd = ExamConstants.interstitialAd.getAssetFileDescriptor(ExamConstants.voiceRootPath + name);
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            System.out.println("!!! MediaPlayer Exception: " + e + ", fileLink: " + name);
        } finally {
            if (afd != null) {
                try {
                    afd.close();
                } catch (java.io.IOException ignored) {
                }
            }
        }
        mediaPlayer.setOnCompletionListener(this);
        audioDuration = mediaPlayer.getDuration();
    }

    /** The star result sound, on introPlayer. */
    public void playPromptAudio(int rawId) {
        if (introPlayer != null) {
            introPlayer.release();
        }
        introPlayer = MediaPlayer.create(this, rawId);
        if (introPlayer != null) {
            introPlayer.setOnCompletionListener(this);
            introPlayer.start();
        }
    }

    /** Plays message n and posts next once it has finished. */
    private void speak(int n, Runnable next) {
        playSectionAudio(messages[n]);
        animationDelay = 200;
        handler.postDelayed(next, audioDuration + animationDelay);
    }

    /* ---------------------------------------------
    *  SCORE DRAWING
    * --------------------------------------------- */

    private static final int[] STEP_OF = {0, 0, 1, 1, 2, 3, 3, 4, 4, 5, 5, 6};
    private static final boolean[] SHARP_OF = {false, true, false, true, false, false, true, false, true, false, true, false};

    /** Design y of a pitch (57 = A above middle C) on the first staff, E (52) on the bottom line. */
    private static int pitchY(int pitch) {
        int steps = (pitch / 12) * 7 + STEP_OF[pitch % 12] - ((52 / 12) * 7 + STEP_OF[52 % 12]);
        return markingBaseY + 2 * gapSmall - steps * gapSmall / 2;
    }

    private static int noteX(int i) {
        return staffHeight + 20 + i * 45;
    }

    private ImageView put(ArrayList<View> list, int drawable, int x, int y) {
        ImageView v = ScaledActivity.createOnTopImage(getApplicationContext(), drawable, x, y);
        rootLayout.addView(v);
        list.add(v);
        return v;
    }

    /** Draws the notes of the score on the staff that SingingStep step 8 drew. */
    public void drawMeasure() {
        for (int i = 0; i < scoreScreen.pitches.length && i < 14; i++) {
            int pitch = scoreScreen.pitches[i];
            put(noteViews, R.drawable.note410, noteX(i), pitchY(pitch));
            if (SHARP_OF[pitch % 12]) {
                put(noteViews, R.drawable.signsharp1, noteX(i) - 20, pitchY(pitch));
            }
        }
        baseOffsetTable[0] = endIndexTable[0] > 0 ? pitchTable[0][0] : 0;
    }

    /** Marks the starting note, moved by the key difference n. */
    public void showStartMarking(int n) {
        put(markViews, R.drawable.marking11, noteX(0), pitchY(Math.max(scoreScreen.pitches[0] + n, 0)) - 3 * gapSmall);
    }

    /** The starting note is shown on the score while it is played. */
    public void displayStartingNote() {
        questionText.setText(getString(R.string.sing_startnote));
        showStartMarking(0);
    }

    /** Draws the sung notes moved by n semitones (the key difference) over the score. */
    public void displayNoteValue(int n) {
        removeSlotViews();
        for (int i = 0; i < endIndexTable[0] && i < 14; i++) {
            int pitch = Math.max(pitchNotes[0][i] + n, 0);
            put(noteViews, R.drawable.usersingingnote410, noteX(i), pitchY(pitch));
        }
    }

    /** Plays back what was sung, drawn over the score; then the feedback (SingingStep 13). */
    public void startPlayback() {
        displayNoteValue(noteValue[0]);
        pendingTask.looping = false;
        pendingTask.playAudio(this, WaveAnalyzer.getRecWavePath());
        int length = pendingTask.player != null ? pendingTask.player.getDuration() : 0;
        handler.postDelayed(new SingingStep(this, 13), Math.max(length, 0) + 500);
    }

    /** Marks staged note k (markerPositions) when it is visible. */
    private void mark(int k, int drawable) {
        if (markerVisible[k] != 1 || markerEnabled[k] != 1) {
            return;
        }
        put(markViews, drawable, noteX(Math.max(markerPositions[k] - 1, 0)), markingBaseY - 3 * gapSmall);
        dynamicFlags[k] = 0;
    }

    public void placeFirstMarkings() {
        mark(0, R.drawable.marking11);
    }

    public void placeSecondMarkings() {
        mark(1, R.drawable.marking12);
    }

    public void drawMarkings() {
        mark(2, R.drawable.marking13);
    }

    /** The speed marking over the score while the speed reminder plays. */
    public void drawSpeedMarking() {
        put(markViews, accidentalCounts[0] > 100 ? R.drawable.markingspeed1 : R.drawable.markingspeed2, 386, markingBaseY - 4 * gapSmall);
        extraViewState = 1;
    }

    /** Clears the markings before the speed reminder. */
    public void prepareSpeedReminder() {
        removeSpecialBars();
    }

    /** Removes the markings. */
    public void removeSpecialBars() {
        for (View v : markViews) {
            rootLayout.removeView(v);
        }
        markViews.clear();
        for (int k = 0; k < markerVisible.length; k++) {
            markerVisible[k] = 0;
        }
    }

    /** Removes the sung notes. */
    public void removeSlotViews() {
        for (View v : noteViews) {
            rootLayout.removeView(v);
        }
        noteViews.clear();
    }

    /** Shows the overlay picture while a reminder plays. */
    public void advanceAnimation() {
        if (overlayImage != null) {
            rootLayout.removeView(overlayImage);
        }
        overlayImage = ScaledActivity.createOnTopImage(getApplicationContext(), R.drawable.markingspeed3, 386, markingBaseY - 5 * gapSmall);
        rootLayout.addView(overlayImage);
        animStep = 0;
    }

    /** Removes the overlay and the markings, then the missed notes are checked (step 2). */
    public void removeExtraView() {
        if (overlayImage != null) {
            rootLayout.removeView(overlayImage);
            overlayImage = null;
        }
        extraViewState = 0;
        removeSpecialBars();
        handler.postDelayed(new VoiceReportRunnable(this, 2), 200);
    }

    /** Clears the question text before the result (SingingStep 4 and the review's end). */
    public void hideScoreStep() {
        answerResultStarPerSong[0] = performanceScore;
        removeSpecialBars();
        questionText.setText("");
    }

    /** Full-screen press: the score and its notes are removed, then the stars (step 3). */
    public void hideScoreViews() {
        removeSpecialBars();
        removeSlotViews();
        for (ImageView v : new ImageView[] {scoreImage1, scoreImage2, scoreImage3, scoreImage4, scoreImage5, scoreImage6,
                scoreImage7, scoreImage8, clefImage, scoreImage10, rightMarking, hairpinViewLeft, scoreImage13, scoreImage14,
                scoreImage15, scoreImage16, scoreImage17, scoreImage18, scoreImage19, scoreImage20, scoreImage21}) {
            if (v != null) {
                rootLayout.removeView(v);
            }
        }
        handler.postDelayed(new ScoreSequenceRunnable(this, 3), 200);
    }

    /** The result page after the upload (SingingStep 5). */
    public void updatePartDisplay() {
        playbackLayout.setVisibility(View.VISIBLE);
        questionText.setText(getString(R.string.sing_read_score));
    }

    /* ---------------------------------------------
    *  SPOKEN REVIEW
    * --------------------------------------------- */

    /** A performance too messy to comment on note by note; then the end (SingingStep 23). */
    public void sayMessyPerformance() {
        speak(22, new SingingStep(this, 23));
    }

    /** Keep the quality; then the speed (VoiceCueRunnable 13). */
    public void sayKeepQuality() {
        speak(15, new VoiceCueRunnable(this, 13));
    }

    /** A wrong speed gets the speed reminder (VoiceCueRunnable 26), otherwise the end. */
    public void checkSpeedError() {
        if (repeatCounts[0] != 0) {
            handler.postDelayed(new VoiceCueRunnable(this, 26), 200);
        } else {
            proceedAfterSpeedCheck();
        }
    }

    /** End of the review: press to continue (ScoreSequenceRunnable 0). */
    public void proceedAfterSpeedCheck() {
        handler.postDelayed(new ScoreSequenceRunnable(this, 0), 200);
    }

    /** Press the button to see the result; it appears (ScoreSequenceRunnable 1). */
    public void announcePressToContinue() {
        speak(192, new ScoreSequenceRunnable(this, 1));
    }

    /** Missed notes get the reminder to sing every note (step 3), otherwise on to pitch. */
    public void checkMissedNotes() {
        if (absentNoteError[0] > 0) {
            handler.postDelayed(new VoiceReportRunnable(this, 3), 200);
        } else {
            checkFrequencyAccuracy();
        }
    }

    /** The pitch verdict (VoiceReportRunnable 5). */
    public void checkFrequencyAccuracy() {
        handler.postDelayed(new VoiceReportRunnable(this, 5), 0);
    }

    /** Extra notes are told; then the speed (VoiceCueRunnable 13). */
    public void checkExtraNotes() {
        if (extraCount[0] > 0) {
            speak(82, new VoiceCueRunnable(this, 13));
        } else {
            handler.postDelayed(new VoiceCueRunnable(this, 13), 200);
        }
    }

    /** Slightly sharp or flat notes; then the extra notes (VoiceReportRunnable 6). */
    public void checkMinorFrequencyError() {
        speak(freqAdjustSteps2[0] > 0 ? 66 : 67, new VoiceReportRunnable(this, 6));
    }

    /** How far the wrong notes were; then the extra notes (VoiceReportRunnable 6). */
    public void checkSeriousFrequencyError() {
        speak(70, new VoiceReportRunnable(this, 6));
    }

    /* ---------------------------------------------
    *  ANALYSIS
    * --------------------------------------------- */

    /**
     * Compares the notes sung (pitchNotes, centsTable and pitchTable, filled by SingingStep step
     * 3) with the notes of the score and fills what step 3 turns into stars and the review speaks
     * about: key offset, missed, extra and wrong notes, timing errors, speed, and the upload
     * fields.
     */
    public static void analyzeSinging() {
        PlaybackActivity tune = scoreScreen;
        int n = tune.pitches.length;
        int m = endIndexTable[0];
        gapUnits[0] = n;
        absentNoteError[0] = 0;
        leftHandCounts[0] = 0;
        extraCount[0] = 0;
        measureBeats[0] = 0;
        freqAdjustSteps2[0] = 0;
        partCounts[0] = 0;
        partVoices[0] = 0;
        criticalCount[0] = 0;
        criticalRegion[0][1] = 0;

        // Key offset: the median difference of the notes taken in order.
        int pairs = Math.min(n, m);
        int[] diffs = new int[pairs];
        for (int i = 0; i < pairs; i++) {
            diffs[i] = pitchNotes[0][i] - tune.pitches[i];
        }
        java.util.Arrays.sort(diffs);
        int offset = pairs > 0 ? Math.max(-10, Math.min(10, diffs[pairs / 2])) : 0;
        pedalCounts[0] = offset;
        noteValue[0] = -offset;

        // Notes taken in order, as on the echo screen: within a semitone is a match, a note that
        // fits the next target marks a missed note, one whose next note fits an extra note.
        int i = 0;
        int j = 0;
        int run = 0;
        int[] regionCount = new int[4];
        int[] matchUser = new int[n];
        java.util.Arrays.fill(matchUser, -1);
        while (i < n) {
            boolean missed = false;
            if (j >= m) {
                missed = true;
            } else {
                int d = pitchNotes[0][j] - offset - tune.pitches[i];
                if (Math.abs(d) <= 1) {
                    matchUser[i] = j;
                    if (d != 0) {
                        measureBeats[0]++;
                        leftHandTies[0][measureBeats[0]] = i + 1;
                        leftHandStems[0][measureBeats[0]] = i + 1;
                        rightHandTies[0][measureBeats[0]] = -d;
                        regionCount[1 + 3 * i / n]++;
                    }
                    i++;
                    j++;
                } else if (i + 1 < n && Math.abs(pitchNotes[0][j] - offset - tune.pitches[i + 1]) <= 1) {
                    missed = true;
                } else if (j + 1 < m && Math.abs(pitchNotes[0][j + 1] - offset - tune.pitches[i]) <= 1) {
                    extraCount[0]++;
                    extraStart[0][extraCount[0]] = i + 1;
                    j++;
                } else {
                    measureBeats[0]++;
                    leftHandTies[0][measureBeats[0]] = i + 1;
                    leftHandStems[0][measureBeats[0]] = i + 1;
                    rightHandTies[0][measureBeats[0]] = -d;
                    regionCount[1 + 3 * i / n]++;
                    i++;
                    j++;
                }
            }
            if (missed) {
                // Two or more missed in a row count as one long gap.
                run++;
                regionCount[1 + 3 * i / n]++;
                i++;
                boolean runEnds = i >= n || j < m && Math.abs(pitchNotes[0][j] - offset - tune.pitches[i]) <= 1;
                if (runEnds) {
                    if (run > 1) {
                        leftHandCounts[0]++;
                        longMissedLen[0][leftHandCounts[0]] = run;
                    } else {
                        absentNoteError[0]++;
                    }
                    run = 0;
                }
            } else if (run > 0) {
                absentNoteError[0] += run;
                run = 0;
            }
        }
        totalMissedNoteStart[0] = absentNoteError[0] + leftHandCounts[0] > 0 ? 1 : 0;
        totalMissedNoteEnd[0] = n;
        extraCount[0] += m - j;
        totalExtraNoteStart[0] = extraCount[0] > 0 ? 1 : 0;
        totalExtraNoteEnd[0] = m;

        // Pitch in cents, the span for the speed and the first note.
        int matched = 0;
        int firstUser = -1;
        int firstTarget = -1;
        int lastUser = 0;
        int lastTarget = 0;
        int firstCents = 0;
        for (int k = 0; k < n; k++) {
            if (matchUser[k] < 0) {
                continue;
            }
            matched++;
            int u = matchUser[k];
            double reference = 440.0 * Math.pow(2.0, (tune.pitches[k] + offset - 57) / 12.0);
            int cents = centsTable[0][u] > 0 ? (int) (1200.0 * Math.log(centsTable[0][u] / 100.0 / reference) / Math.log(2.0)) : 0;
            if (firstUser < 0) {
                firstUser = u;
                firstTarget = k;
                firstCents = cents;
            }
            if (Math.abs(cents) > 25 && Math.abs(cents) <= 50) {
                freqAdjustSteps2[0]++;
            }
            lastUser = u;
            lastTarget = k;
        }
        userPerformance[0] = matched;
        if (matched * 10 < n * 4) {
            criticalCount[0] = 1;
            criticalLen[0][1] = n - matched;
        }

        // Speed: the tune's timestamps are hundredths of a beat, 441 * secondsPerBeat samples each.
        double ratio = 1.0;
        if (firstUser >= 0 && lastTarget > firstTarget && tune.timestamps[lastTarget] > tune.timestamps[firstTarget]) {
            ratio = (double) (pitchTable[0][lastUser] - pitchTable[0][firstUser])
                    / ((tune.timestamps[lastTarget] - tune.timestamps[firstTarget]) * tune.secondsPerBeat * 441.0);
        }
        accidentalCounts[0] = ratio > 0 ? (int) (100.0 / ratio) : 0;
        repeatCounts[0] = accidentalCounts[0] < 80 || accidentalCounts[0] > 120 ? 1 : 0;

        // Timing at the speed sung: half a beat off is serious, a quarter slight.
        double beat = 44100.0 * 60.0 / Math.max(tune.tempo, 1) * ratio;
        for (int k = 0; k < n && firstUser >= 0; k++) {
            if (matchUser[k] < 0 || k == firstTarget) {
                continue;
            }
            double expected = (tune.timestamps[k] - tune.timestamps[firstTarget]) * tune.secondsPerBeat * 441.0 * ratio;
            double error = pitchTable[0][matchUser[k]] - pitchTable[0][firstUser] - expected;
            if (Math.abs(error) > beat / 2) {
                partVoices[0]++;
            } else if (Math.abs(error) > beat / 4) {
                partCounts[0]++;
            }
        }

        int worst = 0;
        for (int r = 1; r <= 3; r++) {
            if (regionCount[r] > 1 && regionCount[r] > regionCount[worst]) {
                worst = r;
            }
        }
        criticalRegion[0][1] = worst;

        int sliding = 0;
        for (int k = 0; k + 1 < m; k++) {
            if (Math.abs(pitchNotes[0][k + 1] - pitchNotes[0][k]) == 1 && pitchTable[0][k + 1] - pitchTable[0][k] < beat / 5) {
                sliding++;
            }
        }

        // The results as the upload sends them.
        int firstOnset = firstUser >= 0 ? pitchTable[0][firstUser] : 0;
        bestMatchScaleAdjustment[0] = offset;
        bestMatchGraphicsScaleAdjustment[0] = noteValue[0];
        bestMatchFreqAdjustment[0] = firstCents;
        bestMatchSpeed[0] = accidentalCounts[0];
        bestMatchActualSpeed[0] = tune.tempo * accidentalCounts[0] / 100;
        bestMatchStartTimeDifference[0] = firstOnset;
        bestMatchReferencePoint[0] = firstTarget;
        bestMatchReferencePointFreqAdjustment[0] = firstCents;
        bestMatchFirstNoteLocation[0] = firstUser;
        bestMatchFirstNoteFreqAdjustment[0] = firstCents;
        errorSpeed[0] = repeatCounts[0];
        errorStartTimeDifference[0] = firstOnset;
        errorFirstNoteAdjustment[0] = Math.abs(firstCents);
        errorFirstNoteAdjustmentType[0] = Integer.signum(firstCents);
        errorReferencePointFreqAdjustment[0] = firstCents;
        indMissedNoteFound[0] = absentNoteError[0] > 0 ? 1 : 0;
        longMissedNoteFound[0] = leftHandCounts[0] > 0 ? 1 : 0;
        indExtraNoteFound[0] = extraCount[0] > 0 ? 1 : 0;
        indSeriousErrorFreqFound[0] = measureBeats[0] > 0 ? 1 : 0;
        indSlightErrorFreqFound[0] = freqAdjustSteps2[0] > 0 ? 1 : 0;
        indSeriousErrorTimeFound[0] = partVoices[0] > 0 ? 1 : 0;
        indSlightErrorTimeFound[0] = partCounts[0] > 0 ? 1 : 0;
        indAbsoluteErrorFreqFound[0] = offset != 0 ? 1 : 0;
        indAbsoluteErrorTimeFound[0] = repeatCounts[0];
        indSlidingNoteFound[0] = sliding > 0 ? 1 : 0;
        longCriticalErrorFound[0] = criticalCount[0];
        overallCriticalFailure[0] = criticalCount[0];
        overallImpressionScore[0] = n > 0 ? 100 * matched / n : 0;
        perfectAnswer[0] = absentNoteError[0] + leftHandCounts[0] + extraCount[0] + measureBeats[0]
                + partVoices[0] + repeatCounts[0] == 0 ? 1 : 0;
    }
}

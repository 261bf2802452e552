package com.alrerio.abrsm8.clap;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.echo.Echo;
import com.alrerio.abrsm8.questionList.SelectQuestion;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.audio.ClapAnswerTask;
import app.audio.ClapEndTask;
import app.audio.ClapFeedbackTask;
import app.audio.ClapSequenceTask;
import app.audio.ClapStep;
import app.audio.ClapStepTask;
import app.base.ScaledActivity;
import app.data.AppStorage;
import app.download.QuestionDownloadTask;
import app.download.UploadPlayRecordTask;
import app.local.LocalDataHelper;
import app.settings.ExamConstants;
import app.ui.AssetLoader;
import app.ui2.CallbackHandler;
import audio.AudioBuffer;
import audio.ClapDetector;
import audio.PlaybackActivity;
import audio.WaveAnalyzer;

/**
 * Clapping exercise of part A for grades 1 to 3: the player claps the beat of a short piece, with
 * a stronger clap on the first beat of each bar. The screen plays the piece while the microphone
 * records, finds the claps in the recording (ClapSequenceTask step 10), measures them here
 * (promptSlow) and then talks the player through the result with the step classes ClapStep,
 * ClapStepTask, ClapAnswerTask, ClapSequenceTask, ClapFeedbackTask and ClapEndTask, which all post
 * to handler. The static fields hold the question and the last take's analysis; UploadTask reads
 * them when the take is uploaded.
 */
public class Clap extends ScaledActivity implements MediaPlayer.OnCompletionListener {

    /** The question as downloaded: rows of four strings, the song table that PlaybackActivity reads. */
    public static final String[] questionRows = new String[2000];
    public static int rowCount;
    public static int questionNo;
    /** The song of the question; its length is the length of the recording and of the demo. */
    public static PlaybackActivity demoTrack;
    public static boolean demoActive;
    public static RelativeLayout mainLayout;

    /** The song: tempo in beats per minute, beats in a bar and number of bars. */
    public static int tempo;
    public static int beatsPerBar;
    public static int barCount;

    /** Input of the clap finder (ClapSequenceTask step 10), 30 s of 44.1 kHz samples at most. */
    public static final AudioBuffer[] sampleBuffers = new AudioBuffer[1];
    public static final int[] sampleTimes = new int[1000];
    public static final float[] sampleFloats = new float[1000];
    public static final int[] powerValues = new int[1000];
    public static final int[] peakValues = new int[1000];
    public static final int[] scratch = new int[1000];
    public static double periodSec;
    public static double deviationSec = 0.15d;
    public static int periodSamples;
    public static int deviatedSamples;
    /** The claps kept: time in samples, power, peak, and 1 for a clap that may be noise. */
    public static final int[] timeBuffer = new int[500];
    public static final int[] powerBuffer = new int[500];
    public static final int[] zeroBufferA = new int[500];
    public static final int[] zeroBufferB = new int[500];
    public static final int[] flagBuffer = new int[500];
    public static int validCount;
    public static int noiseCount;
    public static int noisePercent;

    /**
     * The claps as drawn by ClapStep: position in samples, power, 1 for a strong clap, and the
     * kind (0 on the beat, 1 off the beat, 6 noise, 7 a second clap on one beat; 6 and 7 are not
     * drawn).
     */
    public static int clapCount;
    public static int averagePower;
    public static final int[] clapSamplePositions = new int[500];
    public static final int[] clapPowers = new int[500];
    public static final int[] clapRelative = new int[500];
    public static final int[] clapTypes = new int[500];

    /** Measures of the take; the thresholds are percentages of the beats of the song. */
    public static int clappingPercentage;
    public static int clapRatePercentage;
    public static int minPercentageThreshold = 10;
    public static int lowRateThreshold = 50;
    public static int highRateThreshold = 150;
    public static int firstClapBeat;
    public static int lastClapBeat;
    public static int timeErrorCount;
    public static int powerErrorCount;
    public static int timingDirection;
    public static int clappedTempo;
    /** Time errors in the first, middle and last third of the song, each 0 or 1. */
    public static final int[] errorCounts = new int[3];
    public static int strongBeatErrorCount;
    /** 1 when the strong claps fall one beat late, -1 one beat early, 2 in another metre. */
    public static int clapPowerIssue;
    /** The beats in a bar that the claps show (or 1 for late and 0 for early strong claps). */
    public static int currentBeat;
    /**
     * Slow bars and the numbers of up to two of them (numberIndices[1] and [2], 1 to 12, the
     * number clip told); numberValues[n] is the beats up to bar n, so numberValues[n] / beatsPerBar
     * is n again.
     */
    public static int slowBars;
    public static final int[] numberIndices = new int[3];
    public static final int[] numberValues = new int[13];
    public static int feedbackStep;
    public static int modeFlag;
    public static int reviewStage;
    public static int reviewIndex;
    public static int overallScore;
    /** Stars of the take (0 to 5), uploaded with the question number. */
    public static int questionOffset;
    public static int playbackFlag;
    public static int playbackPosition;

    /** Layout of the drawn claps: four rows of twelve beats. */
    public static int rowHeight = 110;
    public static int barTopY = 380;
    public static int noteHeight = 60;

    /** Part A details for UploadTask. */
    public static int repeated;
    public static int relativePowerStrong, relativePowerWeak, relativePowerBeat;
    public static int clappingPercentageForAnalysis;
    public static final int[] correctCategoryTimeDistributionResult = new int[3];
    public static int totalMissed, totalExtra, startPoint, endPoint, perfectTiming, barCorrectFound;
    public static int userClappingFundamentalBeat, allShifted, allShiftedDirection;
    public static int longMissedClappingFound, longExtraClappingFound, longShiftedClappingFound, longUnclearClappingFound;
    public static int indMissedClappingFound, indExtraClappingFound, indShiftedClappingFound;
    public static int longSpeedIncreasingClappingFound, longSpeedDecreasingClappingFound;
    public static int accumulatedClappingError, accumulatedClappingScore, answer;
    /**
     * Part D and E details (grades 4 to 7) that UploadTask also reads from here; the clapping
     * screens of those grades fill them.
     */
    public static final int[] answerResultStarPerSong = new int[3], bestMatchFirstNoteLocation = new int[3], bestMatchReferencePoint = new int[3],
            bestMatchStartTimeDifference = new int[3], bestMatchSpeed = new int[3], errorSpeed = new int[3], perfectAnswer = new int[3],
            totalExtraNoteStart = new int[3], totalExtraNoteEnd = new int[3], totalMissedNoteStart = new int[3], totalMissedNoteEnd = new int[3],
            longMissedNoteFound = new int[3], indMissedNoteFound = new int[3], indSlightErrorTimeFound = new int[3],
            indSeriousErrorTimeFound = new int[3], indAbsoluteErrorTimeFound = new int[3], indSlidingNoteFound = new int[3],
            indExtraNoteFound = new int[3], longCriticalErrorFound = new int[3], overallCriticalFailure = new int[3],
            overallImpressionScore = new int[3];

    /**
     * Every step posts to this handler; it is bound to the thread that creates the activity, so
     * the steps run on the UI thread.
     */
    public final Handler handler = new Handler();
    public MediaPlayer mediaPlayer;
    public AssetFileDescriptor descriptor;
    /** Records the take and plays the song, the recording and the demo. */
    public ClapDetector detector;
    public BottomNavigationView bottomNav;
    public RelativeLayout startPart, playLayout, answerPanel, hintLayout, overlayView, mainMenuPanel, endPanel, leftView, rightView;
    public TextView instructionText, messageView, mainMenuButton, sectionText;
    public ImageView hintView, mainMenuIcon;
    public View anchorView;
    public LottieAnimationView waveView;
    public Button startButton, sectionStartButton, demoButton, exitButton, nextSectionButton, skipButton;
    public ImageButton retryButton, nextButton;
    public Drawable nextArrowDrawable;
    public int questionStatus, sessionCount, clapState, delayOffset = 200, playbackWait, voiceDelay;
    public boolean sectionCompleted;
    /** Set by onPause, so that onResume tells a return from the background from the first resume. */
    private boolean paused;
    public long startTimeMillis;

    /** Layout of the drawn claps inside mainLayout. */
    public int barStartX = 150, firstBeatOffsetX = 60, beatWidth = 66, labelOffsetX = 90, labelOffsetY = 0;

    /** Views that ClapStep adds: the legend, its labels, one marker per clap and the bar marks. */
    public ImageView strongBeatLegendImage, normalBeatLegendImage;
    public int strongBeatLegendShown, normalBeatLegendShown;
    public String noteAccidentalImage12, noteAccidentalImage13;
    public TextView noteAccidentalImage14, noteAccidentalImage15;
    public ImageView resultMarkImage1, resultMarkImage2, resultMarkImage3, resultMarkImage4, resultMarkImage5, resultMarkImage6, resultMarkImage7;
    /** Slot 10 of the clap markers is noteImage21 and slot 62 is lastNoteX. */
    public ImageView userClapImage0, userClapImage1, userClapImage2, userClapImage3, userClapImage4, userClapImage5,
            userClapImage6, userClapImage7, userClapImage8, userClapImage9, noteImage21, userClapImage11,
            userClapImage12, userClapImage13, userClapImage14, userClapImage15, userClapImage16, userClapImage17,
            userClapImage18, userClapImage19, userClapImage20, userClapImage21, userClapImage22, userClapImage23,
            userClapImage24, userClapImage25, userClapImage26, userClapImage27, userClapImage28, userClapImage29,
            userClapImage30, userClapImage31, userClapImage32, userClapImage33, userClapImage34, userClapImage35,
            userClapImage36, userClapImage37, userClapImage38, userClapImage39, userClapImage40, userClapImage41,
            userClapImage42, userClapImage43, userClapImage44, userClapImage45, userClapImage46, userClapImage47,
            userClapImage48, userClapImage49, userClapImage50, userClapImage51, userClapImage52, userClapImage53,
            userClapImage54, userClapImage55, userClapImage56, userClapImage57, userClapImage58, userClapImage59,
            userClapImage60, userClapImage61, lastNoteX, userClapImage63, userClapImage64, userClapImage65,
            userClapImage66, userClapImage67, userClapImage68, userClapImage69, userClapImage70, userClapImage71;
    public int userClapShown0, userClapShown1, userClapShown2, userClapShown3, userClapShown4, userClapShown5,
            userClapShown6, userClapShown7, userClapShown8, userClapShown9, userClapShown10, userClapShown11,
            userClapShown12, userClapShown13, userClapShown14, userClapShown15, userClapShown16, userClapShown17,
            userClapShown18, userClapShown19, userClapShown20, userClapShown21, userClapShown22, userClapShown23,
            userClapShown24, userClapShown25, userClapShown26, userClapShown27, userClapShown28, userClapShown29,
            userClapShown30, userClapShown31, userClapShown32, userClapShown33, userClapShown34, userClapShown35,
            userClapShown36, userClapShown37, userClapShown38, userClapShown39, userClapShown40, userClapShown41,
            userClapShown42, userClapShown43, userClapShown44, userClapShown45, userClapShown46, userClapShown47,
            userClapShown48, userClapShown49, userClapShown50, userClapShown51, userClapShown52, userClapShown53,
            userClapShown54, userClapShown55, userClapShown56, userClapShown57, userClapShown58, userClapShown59,
            userClapShown60, userClapShown61, userClapShown62, userClapShown63, userClapShown64, userClapShown65,
            userClapShown66, userClapShown67, userClapShown68, userClapShown69, userClapShown70, userClapShown71;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyLocale(ExamConstants.sectionNumber);
        setContentView(R.layout.activity_clap_start);

        bottomNav = findViewById(R.id.bottom_menu);
        bottomNav.setItemIconTintList(null);
        bottomNav.setOnNavigationItemSelectedListener(new CallbackHandler(15, this));

        mainLayout = findViewById(R.id.root);
        startPart = findViewById(R.id.startPart);
        sectionText = findViewById(R.id.section_text);
        sectionStartButton = findViewById(R.id.section_start_button);
        playLayout = findViewById(R.id.play_main_1);
        instructionText = findViewById(R.id.instruction);
        anchorView = findViewById(R.id.main2_wave_bg);
        waveView = findViewById(R.id.play_music_anim);
        startButton = findViewById(R.id.fullBtn);
        hintLayout = findViewById(R.id.time_lock_parent);
        hintView = findViewById(R.id.vo_on_img);
        overlayView = findViewById(R.id.internet_warning);
        answerPanel = findViewById(R.id.not_clap_parent);
        demoButton = findViewById(R.id.cant_hear_again_btn);
        exitButton = findViewById(R.id.cant_hear_result_btn);
        messageView = findViewById(R.id.mc_wrong_text_01);
        leftView = findViewById(R.id.correct_ans_display);
        rightView = findViewById(R.id.wrong_ans_display);
        nextSectionButton = findViewById(R.id.next_section_btn);
        retryButton = findViewById(R.id.try_again_btn);
        nextButton = findViewById(R.id.next_ques_btn);
        mainMenuButton = findViewById(R.id.next_ques_btn_text);
        mainMenuIcon = findViewById(R.id.next_ques_icon);
        mainMenuPanel = findViewById(R.id.buy_more_parent);
        endPanel = findViewById(R.id.all_done_popup_box);
        skipButton = findViewById(R.id.skip_button);
        nextArrowDrawable = getResources().getDrawable(R.drawable.ic_buymore_mainmenu);

        for (View v : new View[]{sectionStartButton, playLayout, hintLayout, overlayView, answerPanel, demoButton, exitButton, nextSectionButton,
                retryButton, nextButton, mainMenuPanel, endPanel, skipButton, waveView, startButton}) {
            v.setVisibility(View.GONE);
        }
        // The layout is ClapG45's and ClapG67's too: the buttons only they handle stay hidden here.
        for (int id : new int[]{R.id.back_button_instruction_page, R.id.back_button, R.id.ans_2_4, R.id.ans_3_4, R.id.ans_4_4,
                R.id.ans_6_8, R.id.repeat_button, R.id.internet_popup_confirm_btn}) {
            findViewById(id).setVisibility(View.GONE);
        }
        // The time lock's words and picture, in the text language.
        ScaledActivity.setTimeLockWords(this);
        startButton.setEnabled(false);
        startButton.setOnClickListener(v -> {
            startButton.setEnabled(false);
            handler.post(new ClapSequenceTask(this, 0));
        });
        sectionStartButton.setOnClickListener(v -> startSection());
        demoButton.setOnClickListener(v -> {
            demoActive = true;
            handler.removeCallbacksAndMessages(null);
            handler.post(new ClapStepTask(this, 3));
        });
        // Try again restarts the question in place, after its result stopped the count: the count
        // starts again, or a free player whose time is used up meets the lock on the screen opened
        // again, as ClapG45's Try again does.
        retryButton.setOnClickListener(v -> {
            if (!ExamConstants.isHintShown && LocalDataHelper.isTimeLocked(getApplicationContext())) {
                reopen();
            } else {
                handler.post(new ClapStep(this, 26));
            }
        });
        skipButton.setOnClickListener(v -> {
            handler.removeCallbacksAndMessages(null);
            detector.stopPlayer();
            handler.post(new ClapFeedbackTask(this, 10));
        });
        nextButton.setOnClickListener(v -> leave(true));
        exitButton.setOnClickListener(v -> leave(false));
        nextSectionButton.setOnClickListener(v -> leave(true));

        detector = new ClapDetector();
        repeated = 0;
        demoActive = false;
        questionNo = ExamConstants.maxScore;
        ExamConstants.lastPlayedIndex = questionNo;
        startTimeMillis = System.currentTimeMillis();
        checkTimeLock();
    }

    /**
     * A time-locked free player sees the lock with its countdown (ClapStepTask step 18 ticks it);
     * otherwise the question is loaded.
     */
    public final void checkTimeLock() {
        if (LocalDataHelper.isTimeLocked(getApplicationContext())) {
            hintLayout.setVisibility(View.VISIBLE);
            showNextExample(this);
        } else {
            finishExamples(this);
        }
    }

    /** Time lock countdown: shows the waiting time left and ticks again in one second. */
    public static void showNextExample(Clap clap) {
        ScaledActivity.showWaitLeft(clap);
        clap.handler.postDelayed(new ClapStepTask(clap, 18), 1000L);
    }

    /** The lock is over (or there was none): the question is downloaded and set up. */
    public static void finishExamples(Clap clap) {
        clap.loadQuestion();
    }

    /**
     * Downloads the question, builds its song and the demo (the song with a clap on every beat,
     * a louder one on the first beat of a bar) and shows the start page.
     */
    public final void loadQuestion() {
        ExamConstants.examGrade = 1;
        // The tries run on their own thread, so that the screen stays live while the server answers;
        // the question is then built on the UI thread.
        new Thread(() -> {
            int result = -1;
            for (int attempt = 0; attempt < 3 && result != 1; attempt++) {
                try {
                    result = new QuestionDownloadTask().downloadQuestion();
                } catch (Exception e) {
                    Log.i("downloadQuestion", e.toString());
                }
            }
            int downloaded = result;
            handler.post(() -> {
                // Left while the question downloaded: the screen is gone, or onResume opens it again and the new one loads it.
                if (paused) {
                    return;
                }
                if (downloaded != 1) {
                    overlayView.setVisibility(View.VISIBLE);
                    return;
                }
                demoTrack = new PlaybackActivity(0, this, "PartA");
                tempo = demoTrack.tempo;
                beatsPerBar = demoTrack.beatUnit;
                barCount = demoTrack.barCount;
                for (int i = 0; i < numberValues.length; i++) {
                    numberValues[i] = i * beatsPerBar;
                }
                demoTrack.saveSamples();
                short[] demo = demoTrack.samples.clone();
                int period = (int) (demoTrack.secondsPerBeat * 88200.0d);
                java.util.Random noise = new java.util.Random(questionNo);
                for (int beat = 0; beat < beatsPerBar * barCount; beat++) {
                    int level = beat % beatsPerBar == 0 ? 20000 : 8000;
                    for (int j = 0; j < 1800 && beat * period + j < demo.length; j++) {
                        int s = demo[beat * period + j] + (int) ((noise.nextFloat() * 2 - 1) * level * (1800 - j) / 1800);
                        demo[beat * period + j] = (short) Math.max(-32768, Math.min(32767, s));
                    }
                }
                byte[] bytes = new byte[demo.length * 2];
                for (int i = 0; i < demo.length; i++) {
                    bytes[i * 2] = (byte) (demo[i] & 255);
                    bytes[i * 2 + 1] = (byte) (demo[i] >> 8 & 255);
                }
                ClapDetector.writeWavFile(44100, bytes.length, WaveAnalyzer.getDemoWavePath(), bytes);
                sectionText.setText(getString(R.string.clap_time_section));
                startPart.setVisibility(View.VISIBLE);
                sectionStartButton.setVisibility(View.VISIBLE);
            });
        }).start();
    }

    /** The start page is left: the introduction starts with ClapAnswerTask step 0. */
    public final void startSection() {
        startPart.setVisibility(View.GONE);
        sectionStartButton.setVisibility(View.GONE);
        findViewById(R.id.play_parent).setVisibility(View.VISIBLE);
        playLayout.setVisibility(View.VISIBLE);
        handler.post(new ClapAnswerTask(this, 0));
    }

    /**
     * Plays one clip of the voice pack through mediaPlayer; the steps read its length right after
     * to time the next step.
     */
    public final void playAudio(String filename) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        System.out.println("!!! Play " + filename);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        descriptor = null;
        try {
            descriptor = AssetLoader.openAssetFromParts(new StringBuilder(), ExamConstants.voiceRootPath, filename, ExamConstants.interstitialAd);
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception exception) {
            Log.i("MediaPlayer Exception", exception.toString() + " ");
        } finally {
            if (descriptor != null) {
                try {
                    descriptor.close();
                } catch (java.io.IOException e) {
                    Log.i("MediaPlayer Exception", e.toString() + " ");
                }
            }
        }
        mediaPlayer.setOnCompletionListener(this);
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        System.out.println("!!! Voice completed");
    }

    /** After the introduction: the metre of the song is told (ClapFeedbackTask 13, 24, then ClapStep 0). */
    public static void continueAfterIntro(Clap clap) {
        clap.handler.post(new ClapFeedbackTask(clap, 13));
    }

    public static void continueAfterWeakBeat(Clap clap) {
        advanceExplanation(clap);
    }

    public static void continueAfterInstructions(Clap clap) {
        advanceExplanation(clap);
    }

    /** The explanation is over: the prompt to clap plays and the start button is enabled. */
    public static void advanceExplanation(Clap clap) {
        clap.instructionText.setText(clap.getString(R.string.clap_music_first_time));
        clap.handler.post(new ClapAnswerTask(clap, 10));
        clap.handler.post(new ClapStepTask(clap, 29));
    }

    public static void continueAfterQuestion(Clap clap) {
        playStartCue(clap);
    }

    /**
     * The take: the song plays while the microphone records for its length; ClapEndTask then
     * stops the animation and the recording is analysed.
     */
    public static void playStartCue(Clap clap) {
        if (clap.mediaPlayer != null && clap.mediaPlayer.isPlaying()) {
            clap.mediaPlayer.stop();
        }
        restartQuestion(clap);
        repeated++;
        reviewStage = 0;
        feedbackStep = 0;
        modeFlag = 0;
        clap.startButton.setEnabled(false);
        clap.instructionText.setText(clap.getString(R.string.clap_start_rhythm));
        clap.waveView.setVisibility(View.VISIBLE);
        clap.waveView.playAnimation();
        int seconds = demoTrack.getDurationMillis() / 1000 + 2;
        clap.detector.startRecording(WaveAnalyzer.getRecWavePath(), sampleBuffers, seconds);
        clap.detector.looping = false;
        clap.detector.playAudio(clap, WaveAnalyzer.getPlayWavePath());
        clap.handler.postDelayed(new ClapEndTask(clap, 2), demoTrack.getDurationMillis() + 500);
    }

    /** The take is over (ClapEndTask, then step 18 of StepDispatcher): analysis follows. */
    public static void finishClapStep(Clap clap) {
        clap.handler.postDelayed(new ClapAnswerTask(clap, 21), clap.playbackWait);
    }

    public static void continueAfterRecording(Clap clap) {
        finishClapStep(clap);
    }

    /**
     * Measures the claps that ClapSequenceTask step 10 kept (timeBuffer, powerBuffer): where each
     * falls against the beats of the song, how strong it is against the average, the tempo it
     * keeps and where the errors lie; then the stars. ClapAnswerTask step 22 gives the feedback.
     */
    public static void promptSlow(Clap clap) {
        int beats = beatsPerBar * barCount;
        int sum = 0, strongSum = 0, weakSum = 0, strongN = 0, weakN = 0;
        clapCount = 0;
        for (int i = 0; i < validCount; i++) {
            clapSamplePositions[i] = Math.max(0, timeBuffer[i]);
            clapPowers[i] = powerBuffer[i];
            sum += powerBuffer[i] / 100;
            clapCount++;
        }
        averagePower = clapCount > 0 ? sum / clapCount * 100 : 0;
        boolean[] hit = new boolean[beats + 1];
        int[] strongAt = new int[Math.max(1, beatsPerBar)];
        int onBeat = 0, offsetSum = 0, previousBeat = -1;
        timeErrorCount = 0;
        powerErrorCount = 0;
        strongBeatErrorCount = 0;
        errorCounts[0] = errorCounts[1] = errorCounts[2] = 0;
        firstClapBeat = beats;
        lastClapBeat = 0;
        for (int i = 0; i < clapCount; i++) {
            int beat = (clapSamplePositions[i] + periodSamples / 2) / Math.max(1, periodSamples);
            int offset = clapSamplePositions[i] - beat * periodSamples;
            clapRelative[i] = clapPowers[i] > averagePower * 6 / 5 ? 1 : 0;
            if (zeroBufferB[i] == 1) {
                clapTypes[i] = 6;
            } else if (beat == previousBeat || beat > beats) {
                clapTypes[i] = 7;
            } else {
                previousBeat = beat;
                firstClapBeat = Math.min(firstClapBeat, beat);
                lastClapBeat = Math.max(lastClapBeat, beat);
                if (Math.abs(offset) <= deviatedSamples) {
                    clapTypes[i] = 0;
                    hit[beat] = true;
                    onBeat++;
                } else {
                    clapTypes[i] = 1;
                    timeErrorCount++;
                    offsetSum += offset;
                    errorCounts[Math.min(2, beat * 3 / Math.max(1, beats))] = 1;
                }
                boolean downBeat = beat % beatsPerBar == 0;
                if (clapRelative[i] == 1) {
                    strongAt[beat % beatsPerBar]++;
                    strongSum += clapPowers[i] / 100;
                    strongN++;
                    if (!downBeat) {
                        strongBeatErrorCount++;
                    }
                } else {
                    weakSum += clapPowers[i] / 100;
                    weakN++;
                }
                if ((clapRelative[i] == 1) != downBeat) {
                    powerErrorCount++;
                }
            }
        }
        timingDirection = timeErrorCount == 0 ? 0 : (offsetSum < 0 ? -1 : 1);
        clapRatePercentage = beats > 0 ? (clapCount - noiseCount) * 100 / beats : 0;
        clappingPercentage = beats > 0 ? onBeat * 100 / beats : 0;
        // The tempo kept is taken from the median gap between claps that follow one another.
        int[] gaps = new int[Math.max(1, clapCount)];
        int gapCount = 0;
        for (int i = 1; i < clapCount; i++) {
            if (clapTypes[i] < 6 && clapTypes[i - 1] < 6) {
                gaps[gapCount++] = clapSamplePositions[i] - clapSamplePositions[i - 1];
            }
        }
        java.util.Arrays.sort(gaps, 0, gapCount);
        clappedTempo = gapCount > 0 && gaps[gapCount / 2] > 0 ? 2646000 / gaps[gapCount / 2] : tempo;
        // The strong claps show the metre: the beat in the bar they fall on most.
        int best = 0;
        for (int k = 1; k < strongAt.length; k++) {
            if (strongAt[k] > strongAt[best]) {
                best = k;
            }
        }
        if (best == 1) {
            clapPowerIssue = 1;
            currentBeat = 1;
        } else if (best == beatsPerBar - 1 && best != 0) {
            clapPowerIssue = -1;
            currentBeat = 0;
        } else {
            clapPowerIssue = 2;
            currentBeat = beatsPerBar == 2 ? 3 : 2;
        }
        int points = Math.max(0, Math.min(100, clappingPercentage - 5 * powerErrorCount - 3 * timeErrorCount));
        questionOffset = Math.min(5, (points + 10) / 20);
        relativePowerStrong = averagePower > 0 && strongN > 0 ? strongSum * 100 / strongN * 100 / averagePower : 0;
        relativePowerWeak = averagePower > 0 && weakN > 0 ? weakSum * 100 / weakN * 100 / averagePower : 0;
        relativePowerBeat = relativePowerWeak > 0 ? relativePowerStrong * 100 / relativePowerWeak : 0;
        clappingPercentageForAnalysis = clapRatePercentage;
        totalMissed = beats - onBeat;
        totalExtra = clapCount - onBeat;
        startPoint = firstClapBeat;
        endPoint = lastClapBeat;
        perfectTiming = timeErrorCount == 0 ? 1 : 0;
        barCorrectFound = 0;
        for (int bar = 0; bar < barCount; bar++) {
            boolean whole = true;
            for (int b = 0; b < beatsPerBar; b++) {
                whole &= hit[bar * beatsPerBar + b];
            }
            barCorrectFound += whole ? 1 : 0;
        }
        userClappingFundamentalBeat = currentBeat;
        allShifted = Math.abs(clapPowerIssue) == 1 ? 1 : 0;
        allShiftedDirection = clapPowerIssue;
        longMissedClappingFound = totalMissed >= beatsPerBar ? 1 : 0;
        indMissedClappingFound = totalMissed > 0 ? 1 : 0;
        longExtraClappingFound = totalExtra >= beatsPerBar ? 1 : 0;
        indExtraClappingFound = totalExtra > 0 ? 1 : 0;
        longShiftedClappingFound = allShifted;
        indShiftedClappingFound = timeErrorCount > 0 ? 1 : 0;
        longUnclearClappingFound = noisePercent > 50 ? 1 : 0;
        longSpeedIncreasingClappingFound = clappedTempo * 10 > tempo * 13 ? 1 : 0;
        longSpeedDecreasingClappingFound = clappedTempo * 10 < tempo * 7 ? 1 : 0;
        accumulatedClappingError = timeErrorCount + powerErrorCount;
        accumulatedClappingScore = points;
        answer = questionOffset;
        clap.handler.post(new ClapAnswerTask(clap, 22));
    }

    /**
     * The take is measured: its record is uploaded (by section only when claps were heard), then
     * the feedback starts from what went wrong first: nothing heard (ClapStep 6), too few or too
     * many claps (7), claps with no beat in them (12), or the recording is played back with the
     * claps drawn (8).
     */
    public static void afterAnalysis(Clap clap) {
        clap.instructionText.setText("");
        int step;
        if (clapCount == 0 || clappingPercentage < minPercentageThreshold) {
            step = 6;
        } else if (clapRatePercentage < lowRateThreshold || clapRatePercentage > highRateThreshold) {
            step = 7;
        } else if (clappingPercentage < 25) {
            step = 12;
        } else {
            step = 8;
        }
        if (step != 6 || !ExamConstants.isTutorialShown) {
            clap.uploadRecord();
        }
        clap.handler.post(new ClapStep(clap, step));
    }

    /**
     * Uploads the stars of the take: by section as a play record, kept too as the question's
     * score; in the full journey into the part A score that the last screen of the journey
     * uploads.
     */
    public final void uploadRecord() {
        prepareResult();
        if (ExamConstants.isTutorialShown) {
            int minutes = (int) ((System.currentTimeMillis() - startTimeMillis) / 60000L);
            new UploadPlayRecordTask(this).execute(new String[]{"A", "Clap", Integer.toString(questionOffset * 10), Integer.toString(minutes), "1"});
            saveQuestionScore(questionOffset * 10);
        } else if (ExamConstants.isDebugMode) {
            ExamConstants.screenWidth = questionOffset * 10;
            // From the second take on, a take with nothing heard offers the next section.
            sectionCompleted = repeated > 1;
        }
    }

    /**
     * As the other exercises keep a score: the part A score of the question, when the take beats
     * it, for the question list, and one small star lit for each ten.
     */
    public final void saveQuestionScore(int score) {
        AppStorage db = new AppStorage(6, this, "LoginDB_8in1.sqlite");
        db.reopenDatabase();
        if (score > ExamConstants.questionWeights[questionNo - 1]) {
            db.updateQuestionScore(questionNo, "QScore", "PartA", score + "");
            LocalDataHelper.getLocalScoreByGrade(this);
        }
        db.updateColumn("QCounter", "PartA", questionNo + "");
        db.close();
        int[] stars = {R.id.star_01_small, R.id.star_02_small, R.id.star_03_small, R.id.star_04_small, R.id.star_05_small};
        for (int i = 0; i < score / 10; i++) {
            findViewById(stars[i]).setBackgroundResource(R.drawable.ic_star_small_on);
        }
    }

    /** The recording has been played back: the tempo, or else the overall verdict. */
    public static void onPlaybackStarted(Clap clap) {
        if (longSpeedIncreasingClappingFound == 1 || longSpeedDecreasingClappingFound == 1) {
            clap.handler.post(new ClapStep(clap, 13));
        } else {
            clap.handler.post(new ClapStep(clap, 14));
        }
    }

    public static void afterTempoFeedback(Clap clap) {
        clap.handler.post(new ClapStepTask(clap, 3));
    }

    /**
     * A demo has been played: one that the player asked for (demoActive) leads back to a new
     * take, one in the review goes on with the error distribution.
     */
    public static void afterDemoPlayback(Clap clap) {
        if (demoActive) {
            demoActive = false;
            restartQuestion(clap);
        } else {
            continueAfterTimingDemo(clap);
        }
    }

    public static void resumeLesson(Clap clap) {
        finishFeedback(clap);
    }

    /** After the verdict: the timing of the claps, if any were off the beat. */
    public static void continueAfterVoicePrompt(Clap clap) {
        if (timeErrorCount > 0 && timingDirection != 0 && timeErrorCount * 2 > clapCount) {
            clap.handler.post(new ClapStep(clap, 15));
        } else if (timeErrorCount > 0) {
            clap.handler.post(new ClapStep(clap, 16));
        } else {
            afterErrorDistributionFeedback(clap);
        }
    }

    public static void afterTimingFeedback(Clap clap) {
        clap.handler.post(new ClapStepTask(clap, 14));
    }

    public static void advanceClap(Clap clap) {
        continueAfterTimingDemo(clap);
    }

    public static void continueAfterTimingDemo(Clap clap) {
        clap.handler.post(new ClapAnswerTask(clap, 12));
    }

    /**
     * Then the power of the claps: when most are wrong, the metre they show (ClapAnswerTask 24);
     * then the strong claps on weak beats (23, 25).
     */
    public static void afterErrorDistributionFeedback(Clap clap) {
        if (powerErrorCount * 2 > clapCount) {
            clap.handler.post(new ClapAnswerTask(clap, 24));
        } else {
            clap.handler.post(new ClapAnswerTask(clap, 23));
        }
    }

    public static void promptNextNote(Clap clap) {
        clap.handler.post(new ClapAnswerTask(clap, 23));
    }

    public static void resetSession(Clap clap) {
        clap.handler.post(new ClapAnswerTask(clap, 23));
    }

    public static void continueClapReview(Clap clap) {
        afterErrorDistributionFeedback(clap);
    }

    public static void continueBeatReview(Clap clap) {
        afterStrongBeatFeedback(clap);
    }

    /** Last the slow bars (ClapSequenceTask 20), then the overall result. */
    public static void afterStrongBeatFeedback(Clap clap) {
        clap.handler.post(new ClapSequenceTask(clap, 20));
    }

    public static void finishSession(Clap clap) {
        clap.handler.post(new ClapFeedbackTask(clap, 10));
    }

    public static void continueResultReview(Clap clap) {
        finishSession(clap);
    }

    public static void finishClapReview(Clap clap) {
        finishSession(clap);
    }

    public static void promptRemaining(Clap clap) {
        finishSession(clap);
    }

    public static void promptRetry(Clap clap) {
        finishSession(clap);
    }

    public static void promptBar(Clap clap) {
        finishSession(clap);
    }

    public static void promptCount(Clap clap) {
        finishSession(clap);
    }

    public static void afterDemoPlayed(Clap clap) {
        demoActive = false;
        finishFeedback(clap);
    }

    public static void finishFeedback(Clap clap) {
        finishSession(clap);
    }

    public static void showResults(Clap clap) {
        finishFeedback(clap);
    }

    /**
     * The voice feedback is over: the end of the question (ClapFeedbackTask's last step). The
     * free playing time stops being counted here, as at ClapG45's result.
     */
    public static void showFeedbackDone(Clap clap) {
        LocalDataHelper.stopCountingPlayingTime(clap.getApplicationContext());
        clap.questionStatus = questionOffset >= 3 ? 1 : 0;
        clap.handler.post(new ClapFeedbackTask(clap, 29));
        clap.findViewById(R.id.result_parent).setVisibility(View.VISIBLE);
        if (ExamConstants.isDebugMode) {
            clap.nextSectionButton.setVisibility(View.VISIBLE);
        }
    }

    public final void showEndPrompt() {
        showFeedbackDone(this);
    }

    public static void promptHint(Clap clap) {
        clap.showEndPrompt();
    }

    public static void hideStatus(Clap clap) {
        clap.instructionText.setText("");
        clap.showEndPrompt();
    }

    public final void showMenu() {
        mainMenuPanel.setVisibility(View.VISIBLE);
    }

    public final void showNextStep() {
        nextButton.setVisibility(View.VISIBLE);
    }

    /** The time check clip has played (StepDispatcher 14, 15): the result is shown. */
    public final void runStep() {
        showFeedbackDone(this);
    }

    /**
     * The slow bars: a bar whose claps are more than 15 % apart beyond the beat. Their numbers
     * (up to two) go to numberIndices[1] and [2]; overallScore is the stars times ten.
     */
    public final void prepareResult() {
        slowBars = 0;
        numberIndices[1] = numberIndices[2] = 0;
        for (int bar = 0; bar < barCount && periodSamples > 0; bar++) {
            int first = -1, last = -1, n = 0;
            for (int i = 0; i < clapCount; i++) {
                int beat = (clapSamplePositions[i] + periodSamples / 2) / periodSamples;
                if (clapTypes[i] < 6 && beat / Math.max(1, beatsPerBar) == bar) {
                    first = first < 0 ? clapSamplePositions[i] : first;
                    last = clapSamplePositions[i];
                    n++;
                }
            }
            if (n > 1 && (last - first) * 100 / (n - 1) > periodSamples * 115 && slowBars < 2) {
                slowBars++;
                numberIndices[slowBars] = Math.min(12, bar + 1);
            }
        }
        overallScore = questionOffset * 10;
    }

    /** Strong claps on weak beats are the next review: the earlier marks go. */
    public final void nextTakeSetup() {
        removeMarks();
    }

    /**
     * Marks what the clip now playing tells about: the strong claps on weak beats (reviewStage 11)
     * or the slow bars (feedbackStep 6), one mark above each, up to seven.
     */
    public final void nextQuestion() {
        removeMarks();
        ImageView[] marks = new ImageView[7];
        int n = 0;
        if (reviewStage == 11 && feedbackStep != 6) {
            for (int i = 0; i < clapCount && n < 7; i++) {
                int beat = periodSamples > 0 ? (clapSamplePositions[i] + periodSamples / 2) / periodSamples : 0;
                if (clapRelative[i] == 1 && clapTypes[i] < 6 && beat % Math.max(1, beatsPerBar) != 0) {
                    marks[n++] = markAt(clapSamplePositions[i]);
                }
            }
        } else {
            for (int k = 1; k <= slowBars; k++) {
                marks[n++] = markAt(numberValues[numberIndices[k] - 1] * periodSamples);
            }
        }
        resultMarkImage1 = marks[0];
        resultMarkImage2 = marks[1];
        resultMarkImage3 = marks[2];
        resultMarkImage4 = marks[3];
        resultMarkImage5 = marks[4];
        resultMarkImage6 = marks[5];
        resultMarkImage7 = marks[6];
    }

    public final void repeatExercise() {
        nextQuestion();
    }

    /** One mark above the drawn claps at the given time, in the rows ClapStep draws. */
    private ImageView markAt(int samples) {
        int perRow = 31752000 / Math.max(1, tempo);
        int row = Math.min(3, samples / Math.max(1, perRow));
        int x = barStartX + firstBeatOffsetX + (int) ((samples - row * perRow) / 44100.0 / (60.0 / Math.max(1, tempo)) * beatWidth);
        ImageView mark = createOnTopImage(getApplicationContext(), R.drawable.ic_buymore_mainmenu, x, barTopY + row * rowHeight);
        mainLayout.addView(mark);
        return mark;
    }

    private void removeMarks() {
        for (ImageView mark : new ImageView[]{resultMarkImage1, resultMarkImage2, resultMarkImage3, resultMarkImage4,
                resultMarkImage5, resultMarkImage6, resultMarkImage7}) {
            if (mark != null) {
                mainLayout.removeView(mark);
            }
        }
        resultMarkImage1 = resultMarkImage2 = resultMarkImage3 = resultMarkImage4 = null;
        resultMarkImage5 = resultMarkImage6 = resultMarkImage7 = null;
    }

    /** While the recording plays back (playbackFlag 1) the wave animation runs. */
    public final void refreshPlaybackState() {
        if (playbackFlag == 1) {
            waveView.setVisibility(View.VISIBLE);
            waveView.playAnimation();
        } else {
            waveView.cancelAnimation();
        }
    }

    /**
     * Clears the last take from the screen (the drawn claps, their legend, the marks and the
     * panels) so that the question can be clapped again.
     */
    public static void restartQuestion(Clap clap) {
        clap.removeMarks();
        for (View v : new View[]{clap.strongBeatLegendImage, clap.normalBeatLegendImage, clap.noteAccidentalImage14, clap.noteAccidentalImage15,
                clap.userClapImage0, clap.userClapImage1, clap.userClapImage2, clap.userClapImage3, clap.userClapImage4, clap.userClapImage5,
                clap.userClapImage6, clap.userClapImage7, clap.userClapImage8, clap.userClapImage9, clap.noteImage21, clap.userClapImage11,
                clap.userClapImage12, clap.userClapImage13, clap.userClapImage14, clap.userClapImage15, clap.userClapImage16, clap.userClapImage17,
                clap.userClapImage18, clap.userClapImage19, clap.userClapImage20, clap.userClapImage21, clap.userClapImage22, clap.userClapImage23,
                clap.userClapImage24, clap.userClapImage25, clap.userClapImage26, clap.userClapImage27, clap.userClapImage28, clap.userClapImage29,
                clap.userClapImage30, clap.userClapImage31, clap.userClapImage32, clap.userClapImage33, clap.userClapImage34, clap.userClapImage35,
                clap.userClapImage36, clap.userClapImage37, clap.userClapImage38, clap.userClapImage39, clap.userClapImage40, clap.userClapImage41,
                clap.userClapImage42, clap.userClapImage43, clap.userClapImage44, clap.userClapImage45, clap.userClapImage46, clap.userClapImage47,
                clap.userClapImage48, clap.userClapImage49, clap.userClapImage50, clap.userClapImage51, clap.userClapImage52, clap.userClapImage53,
                clap.userClapImage54, clap.userClapImage55, clap.userClapImage56, clap.userClapImage57, clap.userClapImage58, clap.userClapImage59,
                clap.userClapImage60, clap.userClapImage61, clap.lastNoteX, clap.userClapImage63, clap.userClapImage64, clap.userClapImage65,
                clap.userClapImage66, clap.userClapImage67, clap.userClapImage68, clap.userClapImage69, clap.userClapImage70, clap.userClapImage71}) {
            if (v != null) {
                mainLayout.removeView(v);
            }
        }
        for (View v : new View[]{clap.answerPanel, clap.demoButton, clap.exitButton, clap.retryButton, clap.nextButton,
                clap.nextSectionButton, clap.skipButton, clap.mainMenuPanel, clap.endPanel, clap.findViewById(R.id.result_parent)}) {
            v.setVisibility(View.GONE);
        }
        clap.clapState = 0;
        clap.startButton.setEnabled(true);
        clap.startButton.setVisibility(View.VISIBLE);
        clap.instructionText.setText(clap.getString(R.string.clap_music_first_time));
    }

    /** Stops the voice, the player and the recorder and drops every pending step. */
    public final void releaseResources() {
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (detector != null) {
            detector.stopPlayer();
            detector.stopRecording();
        }
    }

    /**
     * Leaves the question: in the full journey on to part B (Echo), by section to the next
     * question (or back to the list), otherwise back to the list. The seconds played so far
     * count against the free playing time, as when Feature is left.
     */
    private void leave(boolean next) {
        LocalDataHelper.stopCountingPlayingTime(getApplicationContext());
        releaseResources();
        Intent intent;
        if (ExamConstants.isDebugMode && next) {
            ExamConstants.startTimeMillis += (System.currentTimeMillis() - startTimeMillis) / 1000L;
            intent = new Intent(this, Echo.class);
        } else if (next) {
            // The same limits as the end panel of ClapFeedbackTask: past them the list is shown.
            int quesNo = ExamConstants.maxScore + 1;
            if (LocalDataHelper.isPastOpenQuestions(quesNo)) {
                intent = new Intent(this, SelectQuestion.class);
            } else {
                ExamConstants.maxScore = quesNo;
                intent = new Intent(this, Clap.class);
            }
        } else {
            intent = new Intent(this, SelectQuestion.class);
        }
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /** The buy-more popup's Buy (the layout's onClick): the store opens. */
    public void buyMoreBuy(View view) {
        releaseResources();
        startActivity(new Intent(this, com.alrerio.abrsm8.store.Store.class));
        overridePendingTransition(0, 0);
        finish();
    }

    public void buyMoreClose(View view) {
        mainMenuPanel.setVisibility(View.GONE);
    }

    /** The time lock's Later (the layout's onClick): back to the list. */
    public void timelockLater(View view) {
        leave(false);
    }

    /** The time lock's Buy: the store opens. */
    public void timelockBuy(View view) {
        buyMoreBuy(view);
    }

    public void allDoneClose(View view) {
        endPanel.setVisibility(View.GONE);
    }

    /** The all-done popup's other-grade button: the profile tab, as ClapG45's does. */
    public void buyOtherGrade(View view) {
        ExamConstants.isAudioEnabled = true;
        bottomNav.setSelectedItemId(R.id.m5);
    }

    @Override
    public final void onBackPressed() {
        leave(false);
    }

    /** The same question on a new screen, whose onCreate starts the count or shows the lock. */
    private void reopen() {
        releaseResources();
        startActivity(new Intent(this, Clap.class));
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Back from a pause with no result on screen: the question opens again, so that the count
     * onPause stopped starts again, as ClapG45's onResume does.
     */
    @Override
    public final void onResume() {
        if (paused && findViewById(R.id.result_parent).getVisibility() == View.GONE) {
            reopen();
        }
        super.onResume();
    }

    /** The screen leaves the foreground: the seconds played count, as Feature's onPause counts them. */
    @Override
    public final void onPause() {
        super.onPause();
        LocalDataHelper.stopCountingPlayingTime(getApplicationContext());
        paused = true;
    }

    @Override
    public final void onDestroy() {
        releaseResources();
        super.onDestroy();
    }
}

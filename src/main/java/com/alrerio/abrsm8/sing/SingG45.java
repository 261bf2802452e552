package com.alrerio.abrsm8.sing;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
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
import android.widget.TableRow;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.note.Note;
import com.alrerio.abrsm8.questionList.SelectQuestion;
import com.alrerio.abrsm8.store.Store;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;

import app.analytics.AnalyticsTracker;
import app.audio.paths.ActivityCallbacks;
import app.base.ScaledActivity;
import app.download.QuestionDownloadTask;
import app.local.LocalDataHelper;
import app.settings.ExamConstants;
import app.sing.feedback.FrequencyVoiceTask;
import app.sing.feedback.PartAVoiceTask;
import app.sing.feedback.SessionEndTask;
import app.sing.feedback.SingStepTask;
import app.sing.feedback.VoiceFeedbackTask;
import app.ui.AssetLoader;
import audio.AudioBuffer;
import audio.ChordPlayer;
import audio.ClapDetector;
import audio.PlaybackActivity;
import audio.RhythmTrack;
import audio.WaveAnalyzer;

/**
 * Singing exercise of part A for grades 4 and 5: the player hears the key chord, the starting note,
 * a count-in and the melody twice, then sings it back while the microphone records. SingStepTask
 * runs the take and its analysis (step 19) and alignSinging matches the sung notes to the song;
 * the spoken feedback then runs through FrequencyVoiceTask, VoiceFeedbackTask, SessionEndTask and
 * PartAVoiceTask, which ends in the record upload. Every step posts to uiHandler. The static fields
 * hold the question and the last take's analysis; UploadTask reads them.
 */
public class SingG45 extends ScaledActivity implements MediaPlayer.OnCompletionListener {

    /** The question as downloaded: rows of four strings, the song table that PlaybackActivity reads. */
    public static final String[] questionRows = new String[2000];
    public static int rowCount;
    public static int questionNo;
    /** The voice clips of the singing parts, the one table SingG678 also plays from. */
    public static final String[] voiceLines = SingG678.audioFileNames;
    /** The song, its key chord and its count-in. */
    public static PlaybackActivity currentPart;
    public static ChordPlayer currentPlayer;
    public static RhythmTrack pitchSheet;
    public static int currentPartIndex;
    public static RelativeLayout rootLayout;

    /** The take: 30 s of samples, and the recording state that monitorMicrophoneVolume keeps. */
    public static final AudioBuffer[] soundClips = new AudioBuffer[1];
    public static int recordingStarted, volumeOkFlag, silenceFrameCount, soundFrameCount, recordingExpired;
    public static long elapsedTicks;

    /** Notes found in the take (SingStepTask step 19): start, frequency, power, note number. */
    public static final int[] rightMargin = new int[1000];
    public static final float[] baseOffset = new float[1000];
    public static final int[] chordTable = new int[1000];
    public static final int[] analysisOutput = new int[1000];
    public static final int[] maxWaveValues = new int[1];
    public static int detectedCount, minIndex, checkIndex, medianFreq, minSingingNumber;
    public static final int[] barIndices = new int[3];
    public static final int[][] noteOffsets = new int[1][1000];
    public static final int[][] singingFreqs = new int[1][1000];
    public static final int[][] singingPowers = new int[1][1000];
    public static final int[][] singingNoteTable = new int[1][1000];
    public static final int[] convertedFreqs = new int[1000];

    /** The song's notes: start in hundredths of a beat (accentTable) and note number. */
    public static final int[][] accentTable = new int[1][500];
    public static final int[][] songPitches = new int[1][500];
    public static final int[] songNoteCount = new int[3];
    public static int targetTempo, minTempo, maxTempo;

    /** The match of the take against the song (alignSinging). */
    public static final int[] singingTempo = new int[3];
    public static final int[] refPitch = new int[3];
    public static final int[] seriousFreqCount = new int[3];
    public static final int[] seriousTimeCount = new int[3];
    public static final int[] slightFreqCount = new int[3];
    public static final int[] slightFreqExtra = new int[3];
    public static final int[] missedNotes = new int[3];
    public static final int[] missedGroupCount = new int[3];
    public static final int[][] missedGroups = new int[1][100];
    public static final int[] criticalFailures = new int[3];
    public static final int[][] criticalGroups = new int[1][100];
    public static final int[] extraNotes = new int[3];
    public static final int[] frequencyErrors = new int[3];
    public static final int[] speedErrors = new int[3];
    public static final int[] scaleLevels = new int[3];
    public static final int[] impressionScores = new int[3];
    public static final int[] criticalCode = new int[3];
    public static final int[] starScores = new int[3];
    /** The final stars times ten (0 to 50), uploaded and shown. */
    public static int expiredCount;

    /** What the feedback tells: the notes of each kind, index 1 up, and where the errors lie. */
    public static final int[] extraNoteCounts = new int[3];
    public static final int[][] extraNoteGrid = new int[1][100];
    public static final int[] beatErrorCounts = new int[3];
    public static final int[] minorBeatErrorCounts = new int[3];
    public static final int[][] beatErrorGrid = new int[1][100];
    public static final int[][] beatOffsetGrid = new int[1][100];
    public static final int[] pitchErrorCounts = new int[3];
    public static final int[][] pitchErrorGrid = new int[1][100];
    public static final int[][] errorRegionGrid = new int[1][4];
    public static final int[] bigErrorCount = new int[3];
    public static final int[][] bigErrorNotes = new int[1][100];
    public static final int[][] bigErrorDeviations = new int[1][100];
    public static final int[] minorErrorCount = new int[3];
    public static final int[] extraErrorCount = new int[3];
    /** The key the take was sung in, in semitones from the song's. */
    public static final int[] adjustedFrequency = new int[3];
    /** Up to three marks over notes of the score: shown, highlighted, note, enabled, key shift. */
    public static final int[] markVisible = new int[3];
    public static final int[] markHighlighted = new int[3];
    public static final int[] markNoteIndexes = new int[3];
    public static final int[] markEnabled = new int[3];
    public static final int[] baseCents = new int[3];
    public static int playAlongMode, soloMode;

    /** The staff: two lines of scaleUnit * 2 beats each, accentOffset apart. */
    public static int baseY = 420, lineSpacing = 24, lineHeight = 110, accentOffset = 300, keySpacing = 20;
    public static int scaleUnit, scoreOffset, staffCount, drawStep, removeScoreViewFlag, pendingRestart;
    public static final int[] keyPositions = new int[1];

    /** Part A details for UploadTask, at index 0. */
    public static final int[] bestMatchActualSpeed = new int[3], bestMatchFirstNoteFreqAdjustment = new int[3],
            bestMatchFirstNoteLocation = new int[3], bestMatchFreqAdjustment = new int[3],
            bestMatchGraphicsScaleAdjustment = new int[3], bestMatchReferencePoint = new int[3],
            bestMatchReferencePointFreqAdjustment = new int[3], bestMatchScaleAdjustment = new int[3],
            bestMatchSpeed = new int[3], bestMatchStartTimeDifference = new int[3], errorFirstNoteAdjustment = new int[3],
            errorFirstNoteAdjustmentType = new int[3], errorReferencePointFreqAdjustment = new int[3], errorSpeed = new int[3],
            errorStartTimeDifference = new int[3], indAbsoluteErrorFreqFound = new int[3],
            indAbsoluteErrorTimeFound = new int[3], indExtraNoteFound = new int[3], indMissedNoteFound = new int[3],
            indSeriousErrorFreqFound = new int[3], indSeriousErrorTimeFound = new int[3], indSlidingNoteFound = new int[3],
            indSlightErrorFreqFound = new int[3], indSlightErrorTimeFound = new int[3], longCriticalErrorFound = new int[3],
            longMissedNoteFound = new int[3], overallCriticalFailure = new int[3], overallImpressionScore = new int[3],
            perfectAnswer = new int[3], totalExtraNoteEnd = new int[3], totalExtraNoteStart = new int[3],
            totalMissedNoteEnd = new int[3], totalMissedNoteStart = new int[3], userPerformance = new int[3];

    /** Every step posts to this handler, bound to the UI thread. */
    public final Handler uiHandler = new Handler();
    public MediaPlayer mediaPlayer, mediaPlayerThree;
    public AssetFileDescriptor descriptor;
    /** Records the take and plays the song and the recording. */
    public ClapDetector audioRecorder;
    public AnalyticsTracker analyticsTracker;
    public BottomNavigationView bottomNav;
    public RelativeLayout startPart, musicPanel, hintPanel, actionLayout, popupPanel, haveScore, allBoughtLayout, allDoneLayout,
            buyMorePanel, notSungPanel;
    public TextView downloadingText, analysingText, hintText, nextLabel;
    public ImageView nextIcon;
    public final ImageView[] smallStars = new ImageView[5];
    public Button sectionStartButton, fullBtn, backButton2, retryButton;
    public ImageButton nextButton, tryAgainButton;
    public TableRow endButtonRow;
    public LottieAnimationView animationView, celebrationAnimation;
    /** Lines of the staff, drawn by SingStepTask step 23. */
    public ImageView scoreImageB, scoreImageC, scoreImageD, scoreImageE, scoreImageF, scoreImageL, leftBarline, leftBarline2,
            leftIcon, rightIcon, nextIcon2, retryIcon, firstNoteIcon, crescendoImage;
    /** The notes of the song and of the take on the staff, and the marks over them. */
    public final ArrayList<ImageView> addedViews = new ArrayList<>();
    public final ImageView[] markViews = new ImageView[3];
    public int durationMs, delayMs, timeoutMs, introStep, controllerStarted, feedbackShownFlag, playTimeMinutes;
    public int currentIndex, maxMarkedNotes = 3;
    public boolean feedbackPending;
    /** Set by onPause, so that onResume tells a return from the background from the first resume. */
    private boolean paused;
    public long startTimeMillis;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyLocale(ExamConstants.sectionNumber);
        setContentView(R.layout.activity_sing_g45);

        bottomNav = findViewById(R.id.bottom_menu);
        bottomNav.setItemIconTintList(null);
        bottomNav.setOnNavigationItemSelectedListener(new ActivityCallbacks(11, this));

        rootLayout = findViewById(R.id.root);
        startPart = findViewById(R.id.startPart);
        downloadingText = findViewById(R.id.section_description);
        sectionStartButton = findViewById(R.id.section_start_button);
        musicPanel = findViewById(R.id.play_main_1);
        analysingText = findViewById(R.id.instruction);
        animationView = findViewById(R.id.play_music_anim);
        fullBtn = findViewById(R.id.fullBtn);
        backButton2 = findViewById(R.id.back_button);
        hintPanel = findViewById(R.id.play_main_2);
        notSungPanel = findViewById(R.id.not_sing_parent);
        retryButton = findViewById(R.id.cant_hear_again_btn);
        actionLayout = findViewById(R.id.play_parent);
        popupPanel = findViewById(R.id.result_parent);
        haveScore = findViewById(R.id.have_score);
        hintText = findViewById(R.id.result_score_text);
        celebrationAnimation = findViewById(R.id.result_star);
        endButtonRow = findViewById(R.id.end_button_row);
        nextButton = findViewById(R.id.next_ques_btn);
        tryAgainButton = findViewById(R.id.try_again_btn);
        nextLabel = findViewById(R.id.next_ques_btn_text);
        nextIcon = findViewById(R.id.next_ques_icon);
        allBoughtLayout = findViewById(R.id.buy_more_parent);
        allDoneLayout = findViewById(R.id.all_done_popup_box);
        buyMorePanel = findViewById(R.id.time_lock_parent);
        smallStars[0] = findViewById(R.id.star_01_small);
        smallStars[1] = findViewById(R.id.star_02_small);
        smallStars[2] = findViewById(R.id.star_03_small);
        smallStars[3] = findViewById(R.id.star_04_small);
        smallStars[4] = findViewById(R.id.star_05_small);

        for (View v : new View[]{startPart, musicPanel, hintPanel, notSungPanel, popupPanel, haveScore, endButtonRow, allBoughtLayout,
                allDoneLayout, buyMorePanel, fullBtn, backButton2}) {
            v.setVisibility(View.GONE);
        }
        sectionStartButton.setEnabled(false);
        sectionStartButton.setOnClickListener(v -> playIntroVoice());
        fullBtn.setOnClickListener(v -> {
            fullBtn.setVisibility(View.GONE);
            uiHandler.removeCallbacksAndMessages(null);
            if (controllerStarted == 0) {
                introStep = 0;
                uiHandler.post(new SingStepTask(this, 3));
            } else {
                uiHandler.post(new PartAVoiceTask(this, 25));
            }
        });
        retryButton.setOnClickListener(v -> singAgain());
        // Try again sings the question again in place, after its result stopped the count: the
        // count starts again, or a free player whose time is used up meets the lock on the screen
        // opened again.
        tryAgainButton.setOnClickListener(v -> {
            if (!ExamConstants.isHintShown && LocalDataHelper.isTimeLocked(getApplicationContext())) {
                reopen();
            } else {
                singAgain();
            }
        });
        nextButton.setOnClickListener(v -> leave(true));
        backButton2.setOnClickListener(v -> uiHandler.post(new SingStepTask(this, 0)));

        analyticsTracker = AnalyticsTracker.getInstance(this);
        audioRecorder = new ClapDetector();
        questionNo = ExamConstants.maxScore;
        ExamConstants.lastPlayedIndex = questionNo;
        startTimeMillis = System.currentTimeMillis();
        checkLockAndResume(this);
    }

    /**
     * A time-locked free player sees the lock and its countdown (SessionEndTask ticks it);
     * otherwise the question is downloaded and set up.
     */
    public static void checkLockAndResume(SingG45 s) {
        if (LocalDataHelper.isTimeLocked(s.getApplicationContext())) {
            s.buyMorePanel.setVisibility(View.VISIBLE);
            updateWaitTimeLock(s);
        } else {
            s.loadQuestion();
        }
    }

    /** Shows the waiting time left as HH:MM:SS; SessionEndTask counts it down a second later. */
    public static void updateWaitTimeLock(SingG45 s) {
        ScaledActivity.showWaitLeft(s);
        s.uiHandler.postDelayed(new SessionEndTask(s, 4), 1000L);
    }

    /**
     * Downloads the question and builds its song, key chord and count-in; the start button is
     * enabled by PartAVoiceTask step 21.
     */
    public final void loadQuestion() {
        ExamConstants.examGrade = 1;
        // The tries run off the main thread; the question is built back on the main thread.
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
            uiHandler.post(() -> {
                // A screen left while it downloads builds nothing over the question opened after it.
                if (isFinishing()) {
                    return;
                }
                startPart.setVisibility(View.VISIBLE);
                if (downloaded != 1) {
                    downloadingText.setText(getString(R.string.internet_msg_01));
                    return;
                }
                currentPart = new PlaybackActivity(0, this, "PartA");
                currentPlayer = new ChordPlayer(currentPart.quizParamA, this, "ABRSM" + ExamConstants.currentLabel + "A.sql");
                pitchSheet = new RhythmTrack(currentPart.tempo, currentPart.beatUnit, 1);
                targetTempo = currentPart.tempo;
                minTempo = targetTempo * 6 / 10;
                maxTempo = targetTempo * 3 / 2;
                scaleUnit = currentPart.beatUnit;
                songNoteCount[0] = Math.min(500, currentPart.noteNames.length);
                for (int i = 0; i < songNoteCount[0]; i++) {
                    accentTable[0][i] = currentPart.timestamps[i];
                    songPitches[0][i] = currentPart.pitches[i];
                }
                uiHandler.post(new PartAVoiceTask(this, 21));
            });
        }).start();
    }

    /**
     * The start page is left: the introduction plays (then SingStepTask 1); introStep stays 1
     * until a tap on the screen starts the key chord and the take.
     */
    public final void playIntroVoice() {
        startPart.setVisibility(View.GONE);
        musicPanel.setVisibility(View.VISIBLE);
        introStep = 1;
        controllerStarted = 0;
        analysingText.setText(getString(R.string.sing_keychord));
        playAudioFile(voiceLines[175]);
        durationMs = mediaPlayer.getDuration();
        delayMs = 200;
        uiHandler.postDelayed(new SingStepTask(this, 1), durationMs + delayMs);
        fullBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Plays one clip of the voice pack through mediaPlayer; the steps read its length right after
     * to time the next step.
     */
    public final void playAudioFile(String filename) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        System.out.println("!!! Play " + filename);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            descriptor = AssetLoader.openAssetFromParts(new StringBuilder(), ExamConstants.voiceRootPath, filename, ExamConstants.interstitialAd);
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            mediaPlayer.prepare();
            mediaPlayer.start();
            descriptor.close();
        } catch (Exception exception) {
            Log.i("MediaPlayer Exception", exception.toString() + " ");
            if (descriptor != null) {
                try {
                    descriptor.close();
                } catch (Exception ignored) {
                }
            }
        }
        mediaPlayer.setOnCompletionListener(this);
    }

    /** The result sounds of the app's own resources, through mediaPlayerThree. */
    public final void playResourceSound(int resId) {
        if (mediaPlayerThree != null) {
            mediaPlayerThree.release();
        }
        mediaPlayerThree = MediaPlayer.create(this, resId);
        mediaPlayerThree.setOnCompletionListener(this);
        mediaPlayerThree.start();
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        System.out.println("!!! Voice completed");
    }

    /** First hearing of the melody (SingStepTask 7); step 8 follows after its length. */
    public final void startSongPlayback() {
        analysingText.setText(getString(R.string.play_music_first_time));
        animationView.playAnimation();
        currentPart.saveSamples();
        if (audioRecorder.playAudioLogged(this, WaveAnalyzer.getPlayWavePath())) {
            audioRecorder.pausePlayer();
        }
        audioRecorder.looping = false;
        audioRecorder.resumePlayer();
        uiHandler.postDelayed(new SingStepTask(this, 8), currentPart.getDurationMillis());
    }

    /**
     * Polls the microphone every 200 ms while the take records: singing must start within 5 s
     * and the take ends one second after the song's length (SingStepTask 13, 15, 14).
     */
    public final void monitorMicrophoneVolume() {
        elapsedTicks++;
        if (elapsedTicks == 0) {
            // A level left from an earlier take does not count for this one.
            ClapDetector.volumeFlag = 0;
        }
        if (ClapDetector.volumeFlag == 1) {
            volumeOkFlag = 1;
            recordingStarted = 1;
            soundFrameCount++;
        } else {
            silenceFrameCount++;
        }
        if (elapsedTicks * 200 >= currentPart.getDurationMillis() + 1000) {
            uiHandler.post(new SingStepTask(this, 13));
        } else if (elapsedTicks > 25 && recordingStarted == 0) {
            recordingExpired = 1;
            uiHandler.post(new SingStepTask(this, 15));
        } else {
            uiHandler.postDelayed(new SingStepTask(this, 14), 200);
        }
    }

    /**
     * The take is over: it is analysed (SingStepTask 18) when singing was heard in time, and
     * otherwise the player is asked to sing again.
     */
    public static void onRecordingEnded(SingG45 s) {
        s.audioRecorder.finishRecording();
        s.animationView.cancelAnimation();
        s.analysingText.setText(s.getString(R.string.sing_analyse));
        if (recordingExpired != 1 && volumeOkFlag != 0) {
            s.uiHandler.postDelayed(new SingStepTask(s, 18), 1);
        } else {
            s.musicPanel.setVisibility(View.GONE);
            s.notSungPanel.setVisibility(View.VISIBLE);
            s.playAudioFile(voiceLines[174]);
        }
    }

    /** Clears the take and the score and starts again from the key chord. */
    public final void singAgain() {
        releaseResources();
        removeAddedViews();
        for (View v : new View[]{notSungPanel, hintPanel, popupPanel, haveScore, endButtonRow, allBoughtLayout, allDoneLayout}) {
            v.setVisibility(View.GONE);
        }
        audioRecorder = new ClapDetector();
        startPart.setVisibility(View.GONE);
        backButton2.setVisibility(View.GONE);
        actionLayout.setVisibility(View.VISIBLE);
        musicPanel.setVisibility(View.VISIBLE);
        controllerStarted = 0;
        introStep = 0;
        uiHandler.post(new SingStepTask(this, 3));
    }

    /**
     * Matches the notes of the take to the song's: the tempo from the span of the take, the key
     * from the median difference in pitch, then each song note to the sung note nearest in time.
     * Fills the error counts and lists that the score (SingStepTask 19) and the feedback read.
     */
    public static void alignSinging() {
        int sung = barIndices[0], n = songNoteCount[0];
        clearMatch();
        if (sung == 0 || n == 0) {
            missedNotes[0] = n;
            singingTempo[0] = targetTempo;
            return;
        }
        refPitch[0] = noteOffsets[0][0];
        scoreOffset = accentTable[0][0];
        int songSpan = accentTable[0][n - 1] - accentTable[0][0];
        int sungSpan = noteOffsets[0][sung - 1] - noteOffsets[0][0];
        singingTempo[0] = songSpan > 0 && sungSpan > 0 && sung > 1 ? (int) ((double) songSpan * 26460.0d / sungSpan) : targetTempo;
        // The key: the median difference between the notes sung and the song's notes in order.
        int[] diffs = new int[Math.min(sung, n)];
        for (int i = 0; i < diffs.length; i++) {
            diffs[i] = singingNoteTable[0][i] - songPitches[0][i];
        }
        java.util.Arrays.sort(diffs);
        int shift = diffs[diffs.length / 2];
        frequencyErrors[0] = shift;
        adjustedFrequency[0] = shift;
        scaleLevels[0] = shift;
        boolean[] used = new boolean[sung];
        int run = 0, critical = 0, errorsFirst = 0, errorsMiddle = 0, errorsLast = 0;
        for (int i = 0; i < n; i++) {
            int best = -1, bestGap = 51;
            for (int k = 0; k < sung; k++) {
                int at = (int) ((double) (noteOffsets[0][k] - refPitch[0]) * singingTempo[0] / 26460.0d) + scoreOffset;
                if (!used[k] && Math.abs(at - accentTable[0][i]) < bestGap) {
                    best = k;
                    bestGap = Math.abs(at - accentTable[0][i]);
                }
            }
            boolean serious = false;
            if (best < 0) {
                missedNotes[0]++;
                run++;
                serious = true;
            } else {
                used[best] = true;
                if (run > 1) {
                    missedGroups[0][++missedGroupCount[0]] = run;
                }
                run = 0;
                int at = (int) ((double) (noteOffsets[0][best] - refPitch[0]) * singingTempo[0] / 26460.0d) + scoreOffset;
                int off = singingNoteTable[0][best] - songPitches[0][i] - shift;
                if (Math.abs(off) >= 2) {
                    seriousFreqCount[0]++;
                    serious = true;
                    if (bigErrorCount[0] < 99) {
                        bigErrorNotes[0][++bigErrorCount[0]] = i;
                        bigErrorDeviations[0][bigErrorCount[0]] = -off;
                    }
                } else if (off != 0) {
                    slightFreqCount[0]++;
                    minorErrorCount[0]++;
                }
                if (off != 0 && pitchErrorCounts[0] < 3) {
                    pitchErrorGrid[0][++pitchErrorCounts[0]] = i;
                }
                if (Math.abs(at - accentTable[0][i]) > 25) {
                    seriousTimeCount[0]++;
                    serious = true;
                    if (beatErrorCounts[0] < 99) {
                        beatErrorGrid[0][++beatErrorCounts[0]] = i;
                        beatOffsetGrid[0][beatErrorCounts[0]] = at - accentTable[0][i];
                    }
                } else if (Math.abs(at - accentTable[0][i]) > 12) {
                    minorBeatErrorCounts[0]++;
                }
            }
            critical = serious ? critical + 1 : 0;
            if (critical == 4) {
                criticalGroups[0][++criticalFailures[0]] = 1;
            }
            if (serious) {
                if (i * 3 < n) {
                    errorsFirst++;
                } else if (i * 3 < 2 * n) {
                    errorsMiddle++;
                } else {
                    errorsLast++;
                }
            }
        }
        if (run > 1) {
            missedGroups[0][++missedGroupCount[0]] = run;
        }
        // Sung notes that no song note took are extra; each is told by the song note before it.
        for (int k = 0; k < sung; k++) {
            if (!used[k]) {
                extraNotes[0]++;
                extraErrorCount[0]++;
                if (extraNoteCounts[0] < 99) {
                    int at = (int) ((double) (noteOffsets[0][k] - refPitch[0]) * singingTempo[0] / 26460.0d) + scoreOffset;
                    int before = 0;
                    while (before + 1 < n && accentTable[0][before + 1] <= at) {
                        before++;
                    }
                    extraNoteGrid[0][++extraNoteCounts[0]] = before;
                }
            }
        }
        int errors = errorsFirst + errorsMiddle + errorsLast;
        errorRegionGrid[0][1] = errors < 3 ? 0 : errorsFirst * 2 > errors ? 1 : errorsMiddle * 2 > errors ? 2 : errorsLast * 2 > errors ? 3 : 0;
        int deviation = targetTempo > 0 ? (singingTempo[0] - targetTempo) * 100 / targetTempo : 0;
        speedErrors[0] = Math.abs(deviation) > 15 ? Integer.signum(deviation) : 0;
        // Details of the match for the upload.
        bestMatchSpeed[0] = singingTempo[0];
        bestMatchActualSpeed[0] = singingTempo[0];
        bestMatchFreqAdjustment[0] = shift;
        bestMatchScaleAdjustment[0] = shift;
        bestMatchFirstNoteFreqAdjustment[0] = singingNoteTable[0][0] - songPitches[0][0];
        bestMatchFirstNoteLocation[0] = refPitch[0];
        bestMatchReferencePoint[0] = scoreOffset;
        errorSpeed[0] = speedErrors[0];
        totalMissedNoteStart[0] = missedNotes[0] > 0 && !used[0] ? 1 : 0;
        totalMissedNoteEnd[0] = missedNotes[0];
        totalExtraNoteEnd[0] = extraNotes[0];
        indMissedNoteFound[0] = missedNotes[0] > 0 ? 1 : 0;
        longMissedNoteFound[0] = missedGroupCount[0] > 0 ? 1 : 0;
        indExtraNoteFound[0] = extraNotes[0] > 0 ? 1 : 0;
        indSeriousErrorFreqFound[0] = seriousFreqCount[0] > 0 ? 1 : 0;
        indSlightErrorFreqFound[0] = slightFreqCount[0] > 0 ? 1 : 0;
        indSeriousErrorTimeFound[0] = seriousTimeCount[0] > 0 ? 1 : 0;
        indSlightErrorTimeFound[0] = minorBeatErrorCounts[0] > 0 ? 1 : 0;
        longCriticalErrorFound[0] = criticalFailures[0] > 0 ? 1 : 0;
        overallCriticalFailure[0] = criticalFailures[0];
        // The upload (SingStepTask 21) follows the score at once, so its summary is taken here.
        int errorsAll = seriousFreqCount[0] + seriousTimeCount[0] + missedNotes[0] + extraNotes[0] + slightFreqCount[0];
        overallImpressionScore[0] = errorsAll * 100 / n;
        perfectAnswer[0] = errorsAll == 0 && speedErrors[0] == 0 ? 1 : 0;
        userPerformance[0] = sung * 100 / n;
    }

    /** Clears the counts of the last match before a new one. */
    private static void clearMatch() {
        for (int[] counts : new int[][]{seriousFreqCount, seriousTimeCount, slightFreqCount, slightFreqExtra, missedNotes, missedGroupCount,
                criticalFailures, extraNotes, frequencyErrors, speedErrors, scaleLevels, extraNoteCounts, beatErrorCounts,
                minorBeatErrorCounts, pitchErrorCounts, bigErrorCount, minorErrorCount, extraErrorCount, adjustedFrequency}) {
            counts[0] = 0;
        }
        errorRegionGrid[0][1] = 0;
    }

    /** The take has been played back: the feedback starts (SingStepTask 28), which may be skipped. */
    public final void scheduleRestart() {
        backButton2.setVisibility(View.VISIBLE);
        uiHandler.postDelayed(new SingStepTask(this, 28), currentPart.getDurationMillis() + 500);
    }

    /** Plays the take back; the sung notes stay drawn at the key they were sung in. */
    public final void replaySinging(int scaleLevel) {
        System.out.println("!!! Replay singing, key shift " + scaleLevel);
        audioRecorder.looping = false;
        audioRecorder.playAudio(this, WaveAnalyzer.getRecWavePath());
    }

    /**
     * The spoken feedback: a messy take hears where its errors lie (FrequencyVoiceTask 4), one in
     * another key hears by how much (FrequencyVoiceTask 25), then the checks follow in turn.
     */
    public final void playVoiceFeedback() {
        if (criticalCode[0] == 2 || criticalCode[0] == 3 || criticalCode[0] == 4 && expiredCount < 20) {
            uiHandler.post(new FrequencyVoiceTask(this, 4));
        } else if (frequencyErrors[0] != 0 && Math.abs(frequencyErrors[0]) <= 10) {
            uiHandler.post(new FrequencyVoiceTask(this, 25));
        } else {
            checkSpeedError();
        }
    }

    public final void showMessyFeedback() {
        finishSectionCheck();
    }

    /** After the key: the pitch of single notes. */
    public final void checkSpeedError() {
        removeTipViews();
        checkPitchError();
    }

    public final void checkPitchError() {
        checkMissedNotes();
    }

    /** Missed notes are marked and told (then VoiceFeedbackTask 19, 20); then the pitch summary. */
    public final void checkMissedNotes() {
        if (missedNotes[0] > 0 && songNoteCount[0] > 0) {
            int marked = 0;
            for (int i = 0; i < songNoteCount[0] && marked < 3; i++) {
                if (!isSung(i)) {
                    markNote(marked++, i);
                }
            }
            uiHandler.post(new VoiceFeedbackTask(this, 19));
        } else {
            checkFrequencyAccuracy();
        }
    }

    /** True when a sung note lies near song note i. */
    private static boolean isSung(int i) {
        for (int k = 0; k < barIndices[0]; k++) {
            int at = (int) ((double) (noteOffsets[0][k] - refPitch[0]) * singingTempo[0] / 26460.0d) + scoreOffset;
            if (Math.abs(at - accentTable[0][i]) <= 50) {
                return true;
            }
        }
        return false;
    }

    public final void checkFrequencyAccuracy() {
        removeTipViews();
        uiHandler.post(new VoiceFeedbackTask(this, 21));
    }

    /** After the big pitch errors: the small ones, or the extra notes. */
    public final void checkConjunction() {
        removeTipViews();
        if (minorErrorCount[0] > 0 && bigErrorCount[0] > 0) {
            checkMinorFrequencyError();
        } else {
            playExtraNoteIntro();
        }
    }

    /** The notes sung a little off are marked; the extra notes follow (SessionEndTask 3). */
    public final void checkMinorFrequencyError() {
        removeTipViews();
        for (int j = 0; j < pitchErrorCounts[0] && j < maxMarkedNotes; j++) {
            markNote(j, pitchErrorGrid[0][j + 1]);
        }
        playAudioFile(voiceLines[63]);
        durationMs = mediaPlayer.getDuration();
        uiHandler.postDelayed(new SessionEndTask(this, 3), durationMs + 200);
    }

    public final void playExtraNoteIntro() {
        uiHandler.post(new PartAVoiceTask(this, 1));
    }

    public final void announcePerformanceWarning() {
        removeTipViews();
        uiHandler.post(new PartAVoiceTask(this, 4));
    }

    public final void announceBeatWarning() {
        uiHandler.post(new PartAVoiceTask(this, 5));
    }

    public final void announceCarefulWarning() {
        removeTipViews();
        announceSpeedResult();
    }

    /** The speed: sung too fast or too slow is told and played along (VoiceFeedbackTask 13). */
    public final void announceSpeedResult() {
        removeTipViews();
        if (speedErrors[0] != 0) {
            uiHandler.post(new VoiceFeedbackTask(this, 13));
        } else {
            announceSpeedReminder();
        }
    }

    public final void announceSpeedReminder() {
        finishSectionCheck();
    }

    public final void finishSectionCheck() {
        removeTipViews();
        uiHandler.post(new PartAVoiceTask(this, 18));
    }

    /** "Overall", then (announceScoreTier) the verdict by the stars. */
    public final void announceOverallResult() {
        playAudioFile(voiceLines[203]);
        durationMs = mediaPlayer.getDuration();
        uiHandler.postDelayed(new PartAVoiceTask(this, 19), durationMs + 200);
    }

    /** Good, small errors, or much to practise. */
    public final void announceScoreTier() {
        playAudioFile(voiceLines[expiredCount > 40 ? 204 : expiredCount > 20 ? 205 : 206]);
        durationMs = mediaPlayer.getDuration();
        uiHandler.postDelayed(new PartAVoiceTask(this, 20), durationMs + 200);
    }

    /** Asks for a tap on the screen (PartAVoiceTask 24), which shows the result (25 to 28). */
    public final void announcePressToContinue() {
        playAudioFile(voiceLines[97]);
        durationMs = mediaPlayer.getDuration();
        controllerStarted = 1;
        uiHandler.postDelayed(new PartAVoiceTask(this, 24), durationMs + 200);
    }

    /** Minutes played on this screen, for the play record. */
    public final void updatePlayTime() {
        playTimeMinutes = (int) ((System.currentTimeMillis() - startTimeMillis) / 60000L);
    }

    /**
     * Full journey: the score of part A and its play time in seconds are kept for the journey's
     * upload and part B (Note) follows.
     */
    public final void moveToNextJourney3() {
        releaseResources();
        ExamConstants.startTimeMillis += (System.currentTimeMillis() - startTimeMillis) / 1000L;
        ExamConstants.screenWidth = expiredCount;
        startActivity(new Intent(this, Note.class));
        overridePendingTransition(0, 0);
        finish();
    }

    /** x and y of song note i on the staff: two lines of scaleUnit * 2 beats. */
    private int[] notePosition(int time, int pitch) {
        int perLine = Math.max(1, scaleUnit * 200);
        int line = Math.min(1, Math.max(0, time - scoreOffset) / perLine);
        int x = 100 + (Math.max(0, time - scoreOffset) - line * perLine) * 600 / perLine;
        int y = baseY + line * accentOffset + (songPitches[0][0] - pitch) * lineSpacing / 2;
        return new int[]{x, y};
    }

    /** Draws the song's notes on the staff drawn by SingStepTask step 23. */
    public final void drawStaff() {
        for (int i = 0; i < songNoteCount[0]; i++) {
            int[] at = notePosition(accentTable[0][i], songPitches[0][i]);
            addView(createOnTopImage(getApplicationContext(), R.drawable.user_clapping_note40, at[0], at[1]));
        }
    }

    /** Draws the notes of the take, moved back by the key they were sung in. */
    public final void drawScoreStaff() {
        for (int k = 0; k < barIndices[0]; k++) {
            int time = (int) ((double) (noteOffsets[0][k] - refPitch[0]) * singingTempo[0] / 26460.0d) + scoreOffset;
            int[] at = notePosition(time, singingNoteTable[0][k] - adjustedFrequency[0]);
            addView(createOnTopImage(getApplicationContext(), R.drawable.user_clapping_note41, at[0], at[1]));
        }
        drawStep = 1;
    }

    public final void updateScoreView() {
        removeAddedViews();
        drawStaff();
        drawScoreStaff();
    }

    /** The key is set to the one sung: the take is drawn again there. */
    public final void setAdjustedFrequency(int semitones) {
        adjustedFrequency[0] = semitones;
        updateScoreView();
    }

    private void addView(ImageView view) {
        rootLayout.addView(view);
        addedViews.add(view);
    }

    public final void removeAddedViews() {
        for (ImageView view : addedViews) {
            rootLayout.removeView(view);
        }
        addedViews.clear();
        removeTipViews();
    }

    /** Fills mark j for song note i and places it. */
    private void markNote(int j, int i) {
        markVisible[j] = 1;
        markHighlighted[j] = 1;
        markNoteIndexes[j] = i;
        markEnabled[j] = 1;
        baseCents[j] = adjustedFrequency[0];
        placeMark(j);
    }

    /** Places mark j over its note when it is enabled. */
    private void placeMark(int j) {
        if (markEnabled[j] != 1 || markVisible[j] != 1) {
            return;
        }
        if (markViews[j] != null) {
            rootLayout.removeView(markViews[j]);
        }
        int i = Math.max(0, Math.min(songNoteCount[0] - 1, markNoteIndexes[j]));
        int[] at = notePosition(accentTable[0][i], songPitches[0][i] + baseCents[j]);
        markViews[j] = createOnTopImage(getApplicationContext(), R.drawable.ic_buymore_mainmenu, at[0], at[1] - 60);
        rootLayout.addView(markViews[j]);
    }

    public final void placeFirstMarks() {
        placeMark(0);
    }

    public final void placeSecondMarks() {
        placeMark(1);
    }

    public final void drawDynamicMarkings() {
        placeMark(2);
    }

    public final void updateMarkings() {
        for (int j = 0; j < 3; j++) {
            placeMark(j);
        }
    }

    /** The speed marks: every note of the song is marked while the speed is told. */
    public final void drawSpeedMarkings() {
        for (int j = 0; j < 3 && j < songNoteCount[0]; j++) {
            markNote(j, j * Math.max(1, songNoteCount[0] / 3));
        }
    }

    public final void removeTipViews() {
        for (int j = 0; j < 3; j++) {
            if (markViews[j] != null) {
                rootLayout.removeView(markViews[j]);
                markViews[j] = null;
            }
            markVisible[j] = 0;
            markEnabled[j] = 0;
        }
    }

    public final void removeOverlayView() {
        removeTipViews();
    }

    /** Stops the voice, the player and the recorder and drops every pending step. */
    public final void releaseResources() {
        uiHandler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (mediaPlayerThree != null) {
            mediaPlayerThree.release();
            mediaPlayerThree = null;
        }
        if (audioRecorder != null) {
            audioRecorder.stopPlayer();
            audioRecorder.stopRecording();
        }
    }

    /** By section to the next question (or the list past the free ones), otherwise the list. */
    private void leave(boolean next) {
        releaseResources();
        int quesNo = ExamConstants.maxScore + 1;
        Intent intent;
        if (!next || LocalDataHelper.isPastOpenQuestions(quesNo)) {
            intent = new Intent(this, SelectQuestion.class);
        } else {
            ExamConstants.maxScore = quesNo;
            intent = new Intent(this, SingG45.class);
        }
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /** The time lock's Later: the question list. */
    public void timelockLater(View view) {
        leave(false);
    }

    /** The time lock's Buy: the store, logged as the other screens' time lock logs it. */
    public void timelockBuy(View view) {
        ScaledActivity.logAddToWishlist(analyticsTracker, "Aurabook_ABRSM_17b", "Time Lock", "Upsell page - time lock - Order",
                ScaledActivity.getPlanName(), ScaledActivity.getFbUserType(), ExamConstants.gradeLevel);
        releaseResources();
        startActivity(new Intent(this, Store.class));
        overridePendingTransition(0, 0);
        finish();
    }

    /** Back: the question list; the time played is counted. */
    @Override
    public final void onBackPressed() {
        LocalDataHelper.stopCountingPlayingTime(getApplicationContext());
        leave(false);
    }

    /** The same question on a new screen, whose onCreate starts the count or shows the lock. */
    private void reopen() {
        releaseResources();
        startActivity(new Intent(this, SingG45.class));
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Back from a pause with no result on screen: the question opens again, so that the count
     * onPause stopped starts again, as SingG678's onResume does.
     */
    @Override
    public final void onResume() {
        if (paused && popupPanel.getVisibility() == View.GONE) {
            reopen();
        }
        super.onResume();
    }

    /** Leaving the screen or the app stops the count of the free playing time, as Feature does. */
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

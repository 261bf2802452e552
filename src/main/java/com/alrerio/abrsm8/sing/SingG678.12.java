package com.alrerio.abrsm8.sing;

import android.content.res.AssetFileDescriptor;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.facebook.c0_2;

import audio.ChordPlayer;
import audio.PlaybackActivity;
import audio.RhythmTrack;
import audio.SoundSequence;

import app.base.ScaledActivity;

import debug.PrintHelpers;

import format.BuilderAppends;

import output.PrintChain;

import app.settings.ExamConstants;

import steps.StepB;

import util.StringHelpers;

import java.io.PrintStream;

/**
 * Activity for one singing question. It listens for prepare and completion events from its own
 * media players. The static fields are shared by every instance and keep their values from one
 * question to the next.
 */
public class SingG678 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    public static PlaybackActivity firstActivity;
    public static SoundSequence downloadTask;
    public static ChordPlayer playbackTrack;
    public static RhythmTrack answerState;
    /**
     * Only row 0 is written here, with one entry per recorded note up to noteCount[0]. Row 0 must
     * be at least that long.
     */
    public static final int[][] accentTable;
    public static final int[][] noteIndexes;
    public static final int[] noteCount;
    public static int bpm;
    public static int beatUnit;
    public static int chordCode;
    public static int restBeat;
    public static int beatCount;

    /**
     * Used only as partALength - 2, the number of four-field note entries read from audioNamesA.
     * For example, 6 gives 4 entries.
     */
    public static int partALength;
    /**
     * Used only as partBLength - 2, the number of four-field note entries read from audioNamesB.
     */
    public static int partBLength;
    public static int questionNo;
    public static int currentStep;
    public static final String[] audioNamesA;
    public static final String[] audioNamesB;
    public TextView statusText;
    public ImageView backIcon;
    public ImageView hintIcon;
    public ImageView helpIcon;
    public Button backButton2;
    public Button buttonC;
    public ImageView pageBgIcon;
    public ImageView bottomImage;
    public ImageView headView;
    public ImageView allDoneImage;
    public TextView allDoneText;
    public RelativeLayout allDoneLayout;
    public ImageView extraImageThree;
    public ImageView closeIcon;
    public ImageView micIcon;
    public ImageView micIconA;
    public Button fullScreenButton;
    public ImageView backgroundImage2;
    /**
     * Created while the activity is being constructed, so it posts to the looper of that thread.
     */
    public final Handler uiHandler = new Handler();
    public ImageView hintImageTwo;
    public ImageView closeHintIcon;
    public ImageView beatMark1;
    public ImageView beatMark2;
    public ImageView barline1;
    public ImageView barline2;
    public ImageView overlayView79;
    public ImageView overlayView61;
    public ImageView overlayView62;
    public ImageView noteHead0;
    public ImageView noteHead1;
    public ImageView noteHead2;
    public ImageView noteHead3;
    public ImageView noteHead4;
    public ImageView noteHead5;
    public ImageView noteHead6;
    public ImageView noteHead7;
    public ImageView noteHead8;
    public ImageView noteHead9;
    public ImageView noteHead10;
    public ImageView noteHead11;
    public ImageView noteHead12;
    public ImageView noteHead13;
    public ImageView noteHead14;
    public ImageView noteHead15;
    public ImageView noteHead16;
    public ImageView noteHead17;
    public ImageView noteHead18;
    public ImageView noteHead19;
    public ImageView ledgerLine0;
    public ImageView ledgerLine1;
    public ImageView ledgerLine2;
    public ImageView ledgerLine3;
    public ImageView ledgerLine4;
    public ImageView ledgerLine6;
    public ImageView ledgerLine7;
    public ImageView ledgerLine8;
    public ImageView ledgerLine9;
    public ImageView ledgerLine10;
    public ImageView ledgerLine11;
    public ImageView ledgerLine12;
    public ImageView ledgerLine13;
    public ImageView ledgerLine14;
    public ImageView ledgerLine15;
    public ImageView ledgerLine16;
    public ImageView ledgerLine17;
    public ImageView ledgerLine18;
    public ImageView accidental0;
    public ImageView accidental1;
    public ImageView accidental2;
    public ImageView accidental3;
    public ImageView accidental4;
    public ImageView accidental5;
    public ImageView accidental6;
    public ImageView accidental7;
    public ImageView accidental8;
    public ImageView accidental9;
    public ImageView accidental10;
    public ImageView accidental11;
    public ImageView accidental12;
    public ImageView accidental13;
    public ImageView accidental14;
    public ImageView accidental15;
    public ImageView accidental16;
    public ImageView accidental17;
    public ImageView accidental18;
    public ImageView accidental19;
    public ImageView keySig1;
    public ImageView keySig2;
    public ImageView keySig3;
    public ImageView keySig5;
    public ImageView keySig6;
    public ImageView keySigStaff2_1;
    public ImageView keySigStaff2_2;
    public ImageView keySigStaff2_3;
    public ImageView keySigStaff2_5;
    public ImageView keySigStaff2_6;
    public ImageView iconC;
    /**
     * Static, so one layout is shared by all instances. The flag fields below record which views
     * are currently attached to it.
     */
    public static RelativeLayout scoreLayout;
    public MenuItem menuItem2;
    public MediaPlayer mediaPlayer;
    public MediaPlayer lessonPlayer;
    public MediaPlayer endPlayer;
    public int baseLine = 0;
    public int pendingCount;
    /**
     * Each flag of this kind is 1 while its view is attached to scoreLayout. fullScreenClick
     * resets it to 0 before removing the view, so the same view is never removed twice.
     */
    public int overlayFlag61;
    public int overlayFlag62;
    public int noteHead0Shown;
    public int noteHead1Shown;
    public int noteHead2Shown;
    public int noteHead3Shown;
    public int noteHead4Shown;
    public int noteHead5Shown;
    public int noteHead6Shown;
    public int noteHead7Shown;
    public int noteHead8Shown;
    public int noteHead9Shown;
    public int noteHead10Shown;
    public int noteHead11Shown;
    public int noteHead12Shown;
    public int noteHead13Shown;
    public int noteHead14Shown;
    public int noteHead15Shown;
    public int noteHead16Shown;
    public int noteHead18Shown;
    public int noteHead19Shown;
    public int ledgerLine0Shown;
    public int ledgerLine1Shown;
    public int ledgerLine2Shown;
    public int ledgerLine3Shown;
    public int ledgerLine4Shown;
    public int ledgerLine5Shown;
    public int ledgerLine6Shown;
    public int ledgerLine7Shown;
    public int ledgerLine8Shown;
    public int ledgerLine9Shown;
    public int ledgerLine10Shown;
    public int ledgerLine11Shown;
    public int ledgerLine12Shown;
    public int ledgerLine13Shown;
    public int ledgerLine14Shown;
    public int ledgerLine15Shown;
    public int ledgerLine16Shown;
    public int ledgerLine17Shown;
    public int ledgerLine18Shown;
    public int ledgerLine19Shown;
    public int accidental0Shown;
    public int accidental1Shown;
    public int accidental2Shown;
    public int accidental3Shown;
    public int accidental4Shown;
    public int accidental5Shown;
    public int accidental6Shown;
    public int accidental7Shown;
    public int accidental8Shown;
    public int accidental9Shown;
    public int accidental10Shown;
    public int accidental11Shown;
    public int accidental12Shown;
    public int accidental13Shown;
    public int accidental14Shown;
    public int accidental15Shown;
    public int accidental16Shown;
    public int accidental17Shown;
    public int accidental18Shown;
    public int accidental19Shown;
    public int keySig1Shown;
    public int keySig2Shown;
    public int keySig3Shown;
    public int keySig4Shown;
    public int keySig5Shown;
    public int keySig6Shown;
    public int keySigStaff2_1Shown;
    public int keySigStaff2_2Shown;
    public int keySigStaff2_3Shown;
    public int keySigStaff2_4Shown;
    public int keySigStaff2_5Shown;
    public int keySigStaff2_6Shown;
    public int beatMark1Shown;
    public int beatMark2Shown;
    public int barline1Shown;
    public int barline2Shown;
    public int overlayFlag79;

    /**
     * Tears down the previous question's shared objects, then builds the playback sequence from
     * audioNamesA and audioNamesB. It copies the recorded timings and pitches and ends by starting
     * the introduction. The string arrays must hold integers wherever Integer.valueOf reads them,
     * or a NumberFormatException ends the method part way through.
     */
    public final void startNewQuestion() {
        // Built as "ABRSM" + currentLabel + "A.sql". It is used only when the ChordPlayer is
        // created below.
        String str = PrintHelpers.concat(new StringBuilder("ABRSM"), ExamConstants.currentLabel, "A.sql");
        PrintStream out = System.out;
        PrintHelpers.printLine(new StringBuilder("!!! New Question : "), questionNo, out);
        // These four objects are static and outlive any one question. Each is finished and cleared
        // before its replacement is built, so no two copies run at once.
        if (firstActivity != null) {
            firstActivity.finish();
            firstActivity = null;
        }
        if (downloadTask != null) {
            downloadTask.finish();
            downloadTask = null;
        }
        if (playbackTrack != null) {
            playbackTrack.finish();
            playbackTrack = null;
        }
        if (answerState != null) {
            answerState.finish();
            answerState = null;
        }
        // Must be built before anything below reads its fields: quizParamA, noteNames, tempo,
        // beatUnit, barCount, lastDuration, timestamps and pitches.
        firstActivity = new PlaybackActivity(1, this, "PartA");
        SoundSequence soundSequence = new SoundSequence();
        soundSequence.samplePath = "ZipResourceFile";
        // tempo and bufferSize hold entry counts for parts A and B, not timing values. For
        // example, partALength 6 and partBLength 5 give 4 + 3 = 7 slots in every array below.
        soundSequence.tempo = partALength - 2;
        soundSequence.bufferSize = partBLength - 2;
        int totalLength = soundSequence.tempo + soundSequence.bufferSize;
        soundSequence.beatOffsets = new int[totalLength];
        soundSequence.beatCounts = new int[totalLength];
        soundSequence.sampleNames = new String[totalLength];
        soundSequence.sampleVariants = new int[totalLength];
        soundSequence.sampleVolumes = new int[totalLength];
        int i = 0;
        // Header fields sit at indices 0, 1 and 3. Note entries only begin at index 8.
        soundSequence.sampleCount = Integer.valueOf(audioNamesA[0]);
        soundSequence.beatsPerBar = Integer.valueOf(audioNamesA[1]);
        soundSequence.barCount = Integer.valueOf(audioNamesA[3]);
        // The division is done in doubles, so a header value of 120 gives 0.5 s per beat. A value
        // of 0 gives Infinity instead of an exception.
        soundSequence.secondsPerBeat = 60.0d / soundSequence.sampleCount;
        Integer.valueOf(audioNamesA[4]).intValue();
        Integer.valueOf(audioNamesA[5]).intValue();
        Integer.valueOf(audioNamesA[6]).intValue();
        // Each note entry takes four fields, starting at index 8
        for (int noteIndex = 0; noteIndex < soundSequence.tempo; noteIndex++) {
            // Entry k reads indices 8+4k to 11+4k. For example, k = 2 reads 16 to 19. audioNamesA
            // therefore needs at least 8 + 4*tempo elements.
            soundSequence.beatOffsets[noteIndex] = Integer.valueOf(audioNamesA[8 + (noteIndex * 4)]);
            soundSequence.sampleNames[noteIndex] = audioNamesA[9 + (noteIndex * 4)];
            soundSequence.sampleVariants[noteIndex] = Integer.valueOf(audioNamesA[10 + (noteIndex * 4)]);
            soundSequence.sampleVolumes[noteIndex] = Integer.valueOf(audioNamesA[11 + (noteIndex * 4)]);
        }
        // Part B uses the same layout and is stored after part A, starting at slot tempo.
        // audioNamesB needs at least 8 + 4*bufferSize elements.
        for (int noteIndex = 0; noteIndex < soundSequence.bufferSize; noteIndex++) {
            soundSequence.beatOffsets[soundSequence.tempo + noteIndex] = Integer.valueOf(audioNamesB[8 + (noteIndex * 4)]);
            soundSequence.sampleNames[soundSequence.tempo + noteIndex] = audioNamesB[9 + (noteIndex * 4)];
            soundSequence.sampleVariants[soundSequence.tempo + noteIndex] = Integer.valueOf(audioNamesB[10 + (noteIndex * 4)]);
            soundSequence.sampleVolumes[soundSequence.tempo + noteIndex] = Integer.valueOf(audioNamesB[11 + (noteIndex * 4)]);
            int offset = soundSequence.beatOffsets[soundSequence.tempo + noteIndex];
            String name = soundSequence.sampleNames[soundSequence.tempo + noteIndex];
            int variant = soundSequence.sampleVariants[soundSequence.tempo + noteIndex];
            int volume = soundSequence.sampleVolumes[soundSequence.tempo + noteIndex];
        }
        // Map note names to MIDI note numbers
        while (true) {
            String[] names = soundSequence.sampleNames;
            if (i >= names.length) {
                break;
            }
            if (soundSequence.sampleNames[i].equals("C3")) {
                soundSequence.beatCounts[i] = 36;
            } else if (soundSequence.sampleNames[i].equals("CS3")) {
                soundSequence.beatCounts[i] = 37;
            } else if (soundSequence.sampleNames[i].equals("D3")) {
                soundSequence.beatCounts[i] = 38;
            } else if (soundSequence.sampleNames[i].equals("DS3")) {
                soundSequence.beatCounts[i] = 39;
            } else if (soundSequence.sampleNames[i].equals("E3")) {
                soundSequence.beatCounts[i] = 40;
            } else if (soundSequence.sampleNames[i].equals("F3")) {
                soundSequence.beatCounts[i] = 41;
            } else if (soundSequence.sampleNames[i].equals("FS3")) {
                soundSequence.beatCounts[i] = 42;
            } else if (soundSequence.sampleNames[i].equals("G3")) {
                soundSequence.beatCounts[i] = 43;
            } else if (soundSequence.sampleNames[i].equals("GS3")) {
                soundSequence.beatCounts[i] = 44;
            } else if (soundSequence.sampleNames[i].equals("A3")) {
                soundSequence.beatCounts[i] = 45;
            } else if (soundSequence.sampleNames[i].equals("AS3")) {
                soundSequence.beatCounts[i] = 46;
            } else if (soundSequence.sampleNames[i].equals("B3")) {
                soundSequence.beatCounts[i] = 47;
            } else if (soundSequence.sampleNames[i].equals("C4")) {
                soundSequence.beatCounts[i] = 48;
            } else if (soundSequence.sampleNames[i].equals("CS4")) {
                soundSequence.beatCounts[i] = 49;
            } else if (soundSequence.sampleNames[i].equals("D4")) {
                soundSequence.beatCounts[i] = 50;
            } else if (soundSequence.sampleNames[i].equals("DS4")) {
                soundSequence.beatCounts[i] = 51;
            } else if (soundSequence.sampleNames[i].equals("E4")) {
                soundSequence.beatCounts[i] = 52;
            } else if (soundSequence.sampleNames[i].equals("F4")) {
                soundSequence.beatCounts[i] = 53;
            } else if (soundSequence.sampleNames[i].equals("FS4")) {
                soundSequence.beatCounts[i] = 54;
            } else if (soundSequence.sampleNames[i].equals("G4")) {
                soundSequence.beatCounts[i] = 55;
            } else if (soundSequence.sampleNames[i].equals("GS4")) {
                soundSequence.beatCounts[i] = 56;
            } else if (soundSequence.sampleNames[i].equals("A4")) {
                soundSequence.beatCounts[i] = 57;
            } else if (soundSequence.sampleNames[i].equals("AS4")) {
                soundSequence.beatCounts[i] = 58;
            } else if (soundSequence.sampleNames[i].equals("B4")) {
                soundSequence.beatCounts[i] = 59;
            } else if (soundSequence.sampleNames[i].equals("C5")) {
                soundSequence.beatCounts[i] = 60;
            } else if (soundSequence.sampleNames[i].equals("CS5")) {
                soundSequence.beatCounts[i] = 61;
            } else if (soundSequence.sampleNames[i].equals("D5")) {
                soundSequence.beatCounts[i] = 62;
            } else if (soundSequence.sampleNames[i].equals("DS5")) {
                soundSequence.beatCounts[i] = 63;
            } else if (soundSequence.sampleNames[i].equals("E5")) {
                soundSequence.beatCounts[i] = 64;
            } else if (soundSequence.sampleNames[i].equals("F5")) {
                soundSequence.beatCounts[i] = 65;
            } else if (soundSequence.sampleNames[i].equals("FS5")) {
                soundSequence.beatCounts[i] = 66;
            } else if (soundSequence.sampleNames[i].equals("G5")) {
                soundSequence.beatCounts[i] = 67;
            } else if (soundSequence.sampleNames[i].equals("GS5")) {
                soundSequence.beatCounts[i] = 68;
            } else if (soundSequence.sampleNames[i].equals("A5")) {
                soundSequence.beatCounts[i] = 69;
            } else if (soundSequence.sampleNames[i].equals("AS5")) {
                soundSequence.beatCounts[i] = 70;
            } else if (soundSequence.sampleNames[i].equals("B5")) {
                soundSequence.beatCounts[i] = 71;
            } else if (soundSequence.sampleNames[i].equals("C6")) {
                soundSequence.beatCounts[i] = 72;
            }
            ++i;
        }
        // Covers every slot from both parts, in the same order as the arrays.
        soundSequence.samples = soundSequence.buildMix(soundSequence.tempo + soundSequence.bufferSize);
        Log.d(soundSequence.samplePath, "Get first note");
        // Reads sampleNames[0], so at least one note entry must exist across the two parts.
        // Otherwise this throws ArrayIndexOutOfBoundsException.
        SoundSequence.loadWav(ExamConstants.voiceRootPath + soundSequence.sampleNames[0] + "_100.wav", 100.0f);
        int minSize = AudioTrack.getMinBufferSize(44100, 12, 2);
        // The sequence is published to the shared field only after it is fully built.
        downloadTask = soundSequence;
        playbackTrack = new ChordPlayer(firstActivity.quizParamA, this, str);
        int[] counts = noteCount;
        // Sets how many recorded notes the loop below copies.
        counts[0] = firstActivity.noteNames.length;
        bpm = firstActivity.tempo;
        PrintHelpers.printLine(new StringBuilder("!!! Speed="), bpm, out);
        beatUnit = firstActivity.beatUnit;
        restBeat = firstActivity.barCount;
        chordCode = firstActivity.quizParamA;
        beatCount = firstActivity.lastDuration;
        // The chord value is logged here before mapNoteValue replaces it.
        PrintHelpers.printLine(PrintChain.printAndStart(new StringBuilder("!!! recordSinging_Number="), counts[0], out, "!!! chord="), chordCode, out);
        chordCode = mapNoteValue(chordCode);
        PrintHelpers.printLine(new StringBuilder("!!! Converted chord="), chordCode, out);
        int noteIndex = 0;
        while (noteIndex < counts[0]) {
            accentTable[0][noteIndex] = firstActivity.timestamps[noteIndex];
            noteIndexes[0][noteIndex] = firstActivity.pitches[noteIndex];
            PrintStream lineOut = System.out;
            StringBuilder builder = StringHelpers.builderOf("!!! recordSinging_Time[0][", noteIndex, "]=");
            BuilderAppends.appendFields(builder, accentTable[0][noteIndex], " recordSinging_FreqTable[0][", noteIndex, "]=");
            // The loop has no other increment. The value returned here is the only thing that
            // moves noteIndex forward.
            noteIndex = StringHelpers.printAndNext(builder, noteIndexes[0][noteIndex], lineOut, noteIndex, 1);
        }
        // Created only after bpm and beatUnit have been taken from firstActivity.
        answerState = new RhythmTrack(bpm, beatUnit, 0);
        // Runs last, once every shared field for the new question is in place.
        playIntroduction();
    }

    /**
     * Plays one file from the archive chosen by ExamConstants.partNumber. Any earlier primary
     * player is released first, so this method holds at most one player at a time.
     */
    public final void playPrimarySound(String str) {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        MediaPlayer mediaPlayer2 = new MediaPlayer();
        this.mediaPlayer = mediaPlayer2;
        // Stream type 3 is AudioManager.STREAM_MUSIC.
        mediaPlayer2.setAudioStreamType(3);
        int partNumber = ExamConstants.partNumber;
        c0_2 zipFile;
        StringBuilder builder;
        String rootPath;
        // Part 2 and part 3 each have their own archive and root path. Any other partNumber falls
        // back to pAuth and defaultRootPath.
        if (partNumber == 2) {
            zipFile = ExamConstants.sAuth;
            builder = new StringBuilder();
            rootPath = ExamConstants.partTwoRootPath;
        } else if (partNumber == 3) {
            zipFile = ExamConstants.mAuth;
            builder = new StringBuilder();
            rootPath = ExamConstants.partThreeRootPath;
        } else {
            zipFile = ExamConstants.pAuth;
            builder = new StringBuilder();
            rootPath = ExamConstants.defaultRootPath;
        }
        AssetFileDescriptor openFd = StringHelpers.openAsset(builder, rootPath, str, zipFile);
        try {
            mediaPlayer2.setDataSource(openFd.getFileDescriptor(), openFd.getStartOffset(), openFd.getLength());
            mediaPlayer2.prepare();
            mediaPlayer2.start();
            openFd.close();
        } catch (Exception e) {
            System.out.println("!!! MediaPlayer Exception: " + e.toString() + ", fileLink: " + str);
        }
        // Set after the try block, so it is attached whether or not loading succeeded.
        mediaPlayer2.setOnCompletionListener(this);
    }

    /**
     * Plays a file from the rAuth archive under voiceRootPath. It uses lessonPlayer, a separate
     * field from mediaPlayer, so releasing one player never stops the other.
     */
    public final void playSecondarySound(String str) {
        MediaPlayer mediaPlayer = this.lessonPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        MediaPlayer mediaPlayer2 = new MediaPlayer();
        this.lessonPlayer = mediaPlayer2;
        mediaPlayer2.setAudioStreamType(3);
        c0_2 zipFile = ExamConstants.rAuth;
        AssetFileDescriptor openFd = StringHelpers.openAsset(new StringBuilder(), ExamConstants.voiceRootPath, str, zipFile);
        try {
            mediaPlayer2.setDataSource(openFd.getFileDescriptor(), openFd.getStartOffset(), openFd.getLength());
            mediaPlayer2.prepare();
            mediaPlayer2.start();
            openFd.close();
        } catch (Exception e) {
            System.out.println("!!! MediaPlayer Exception: " + e.toString() + ", fileLink: " + str);
        }
        mediaPlayer2.setOnCompletionListener(this);
    }

    /**
     * Creates a player for a raw resource id. Both its prepared and completion callbacks come back
     * to this activity.
     */
    public final void playRawResource(int i) {
        MediaPlayer create = MediaPlayer.create(this, i);
        this.endPlayer = create;
        create.setOnPreparedListener(this);
        this.endPlayer.setOnCompletionListener(this);
    }

    /**
     * Clears every score view that its flag marks as attached, sets currentStep to 6, and
     * schedules step 26 after 500 ms.
     */
    public void fullScreenClick(View view) {
        // Clicks are blocked while the button is being hidden and allowed again once it is gone.
        this.fullScreenButton.setClickable(false);
        System.out.println("!!! fullScreenClick");
        this.fullScreenButton.setVisibility(View.GONE);
        this.fullScreenButton.setClickable(true);
        // Runs before the flag checks below.
        removeNoteViews();
        int i = this.noteHead0Shown;
        if (i == 1) {
            this.noteHead0Shown = 0;
            this.scoreLayout.removeView(this.noteHead0);
        }
        if (this.noteHead1Shown == 1) {
            this.noteHead1Shown = 0;
            this.scoreLayout.removeView(this.noteHead1);
        }
        if (this.noteHead2Shown == 1) {
            this.noteHead2Shown = 0;
            this.scoreLayout.removeView(this.noteHead2);
        }
        if (this.noteHead3Shown == 1) {
            this.noteHead3Shown = 0;
            this.scoreLayout.removeView(this.noteHead3);
        }
        if (this.noteHead4Shown == 1) {
            this.noteHead4Shown = 0;
            this.scoreLayout.removeView(this.noteHead4);
        }
        if (this.noteHead5Shown == 1) {
            this.noteHead5Shown = 0;
            this.scoreLayout.removeView(this.noteHead5);
        }
        if (this.noteHead6Shown == 1) {
            this.noteHead6Shown = 0;
            this.scoreLayout.removeView(this.noteHead6);
        }
        if (this.noteHead7Shown == 1) {
            this.noteHead7Shown = 0;
            this.scoreLayout.removeView(this.noteHead7);
        }
        if (this.noteHead8Shown == 1) {
            this.noteHead8Shown = 0;
            this.scoreLayout.removeView(this.noteHead8);
        }
        if (this.noteHead9Shown == 1) {
            this.noteHead9Shown = 0;
            this.scoreLayout.removeView(this.noteHead9);
        }
        if (this.noteHead10Shown == 1) {
            this.noteHead10Shown = 0;
            this.scoreLayout.removeView(this.noteHead10);
        }
        if (this.noteHead11Shown == 1) {
            this.noteHead11Shown = 0;
            this.scoreLayout.removeView(this.noteHead11);
        }
        if (this.noteHead12Shown == 1) {
            this.noteHead12Shown = 0;
            this.scoreLayout.removeView(this.noteHead12);
        }
        if (this.noteHead13Shown == 1) {
            this.noteHead13Shown = 0;
            this.scoreLayout.removeView(this.noteHead13);
        }
        if (this.noteHead14Shown == 1) {
            this.noteHead14Shown = 0;
            this.scoreLayout.removeView(this.noteHead14);
        }
        if (this.noteHead15Shown == 1) {
            this.noteHead15Shown = 0;
            this.scoreLayout.removeView(this.noteHead15);
        }
        if (this.noteHead16Shown == 1) {
            this.noteHead16Shown = 0;
            this.scoreLayout.removeView(this.noteHead16);
        }
        if (this.pendingCount == 1) {
            this.pendingCount = 0;
            this.scoreLayout.removeView(this.noteHead17);
        }
        if (this.noteHead18Shown == 1) {
            this.noteHead18Shown = 0;
            this.scoreLayout.removeView(this.noteHead18);
        }
        if (this.noteHead19Shown == 1) {
            this.noteHead19Shown = 0;
            this.scoreLayout.removeView(this.noteHead19);
        }
        if (this.ledgerLine0Shown == 1) {
            this.ledgerLine0Shown = 0;
            this.scoreLayout.removeView(this.ledgerLine0);
        }
        if (this.ledgerLine1Shown == 1) {
            this.ledgerLine1Shown = 0;
            this.scoreLayout.removeView(this.ledgerLine1);
        }
        if (this.ledgerLine2Shown == 1) {
            this.ledgerLine2Shown = 0;
            this.scoreLayout.removeView(this.ledgerLine2);
        }
        if (this.ledgerLine3Shown == 1) {
            this.ledgerLine3Shown = 0;
            this.scoreLayout.removeView(this.ledgerLine3);
        }
        if (this.ledgerLine4Shown == 1) {
            this.ledgerLine4Shown = 0;
            this.scoreLayout.removeView(this.ledgerLine4);
        }
        if (this.ledgerLine5Shown == 1) {
            this.ledgerLine5Shown = 0;
            this.scoreLayout.removeView(this.bottomImage);
        }
        if (this.ledgerLine6Shown == 1) {
            this.ledgerLine6Shown = 0;
            this.scoreLayout.removeView(this.ledgerLine6);
        }
        if (this.ledgerLine7Shown == 1) {
            this.ledgerLine7Shown = 0;
            this.scoreLayout.removeView(this.ledgerLine7);
        }
        if (this.ledgerLine8Shown == 1) {
            this.ledgerLine8Shown = 0;
            this.scoreLayout.removeView(this.ledgerLine8);
        }
        if (this.ledgerLine9Shown == 1) {
            this.ledgerLine9Shown = 0;
            this.scoreLayout.removeView(this.ledgerLine9);
        }
        if (this.ledgerLine10Shown == 1) {
            this.ledgerLine10Shown = 0;
            this.scoreLayout.removeView(this.ledgerLine10);
        }
        if (this.ledgerLine11Shown == 1) {
            this.ledgerLine11Shown = 0;
            this.scoreLayout.removeView(this.ledgerLine11);
        }
        if (this.ledgerLine12Shown == 1) {
            this.ledgerLine12Shown = 0;
            this.scoreLayout.removeView(this.ledgerLine12);
        }
        if (this.ledgerLine13Shown == 1) {
            this.ledgerLine13Shown = 0;
            this.scoreLayout.removeView(this.ledgerLine13);
        }
        if (this.ledgerLine14Shown == 1) {
            this.ledgerLine14Shown = 0;
            this.scoreLayout.removeView(this.ledgerLine14);
        }
        if (this.ledgerLine15Shown == 1) {
            this.ledgerLine15Shown = 0;
            this.scoreLayout.removeView(this.ledgerLine15);
        }
        if (this.ledgerLine16Shown == 1) {
            this.ledgerLine16Shown = 0;
            this.scoreLayout.removeView(this.ledgerLine16);
        }
        if (this.ledgerLine17Shown == 1) {
            this.ledgerLine17Shown = 0;
            this.scoreLayout.removeView(this.ledgerLine17);
        }
        if (this.ledgerLine18Shown == 1) {
            this.ledgerLine18Shown = 0;
            this.scoreLayout.removeView(this.ledgerLine18);
        }
        if (this.ledgerLine19Shown == 1) {
            this.ledgerLine19Shown = 0;
            this.scoreLayout.removeView(this.hintImageTwo);
        }
        if (this.accidental0Shown == 1) {
            this.accidental0Shown = 0;
            this.scoreLayout.removeView(this.accidental0);
        }
        if (this.accidental1Shown == 1) {
            this.accidental1Shown = 0;
            this.scoreLayout.removeView(this.accidental1);
        }
        if (this.accidental2Shown == 1) {
            this.accidental2Shown = 0;
            this.scoreLayout.removeView(this.accidental2);
        }
        if (this.accidental3Shown == 1) {
            this.accidental3Shown = 0;
            this.scoreLayout.removeView(this.accidental3);
        }
        if (this.accidental4Shown == 1) {
            this.accidental4Shown = 0;
            this.scoreLayout.removeView(this.accidental4);
        }
        if (this.accidental5Shown == 1) {
            this.accidental5Shown = 0;
            this.scoreLayout.removeView(this.accidental5);
        }
        if (this.accidental6Shown == 1) {
            this.accidental6Shown = 0;
            this.scoreLayout.removeView(this.accidental6);
        }
        if (this.accidental7Shown == 1) {
            this.accidental7Shown = 0;
            this.scoreLayout.removeView(this.accidental7);
        }
        if (this.accidental8Shown == 1) {
            this.accidental8Shown = 0;
            this.scoreLayout.removeView(this.accidental8);
        }
        if (this.accidental9Shown == 1) {
            this.accidental9Shown = 0;
            this.scoreLayout.removeView(this.accidental9);
        }
        if (this.accidental10Shown == 1) {
            this.accidental10Shown = 0;
            this.scoreLayout.removeView(this.accidental10);
        }
        if (this.accidental11Shown == 1) {
            this.accidental11Shown = 0;
            this.scoreLayout.removeView(this.accidental11);
        }
        if (this.accidental12Shown == 1) {
            this.accidental12Shown = 0;
            this.scoreLayout.removeView(this.accidental12);
        }
        if (this.accidental13Shown == 1) {
            this.accidental13Shown = 0;
            this.scoreLayout.removeView(this.accidental13);
        }
        if (this.accidental14Shown == 1) {
            this.accidental14Shown = 0;
            this.scoreLayout.removeView(this.accidental14);
        }
        if (this.accidental15Shown == 1) {
            this.accidental15Shown = 0;
            this.scoreLayout.removeView(this.accidental15);
        }
        if (this.accidental16Shown == 1) {
            this.accidental16Shown = 0;
            this.scoreLayout.removeView(this.accidental16);
        }
        if (this.accidental17Shown == 1) {
            this.accidental17Shown = 0;
            this.scoreLayout.removeView(this.accidental17);
        }
        if (this.accidental18Shown == 1) {
            this.accidental18Shown = 0;
            this.scoreLayout.removeView(this.accidental18);
        }
        if (this.accidental19Shown == 1) {
            this.accidental19Shown = 0;
            this.scoreLayout.removeView(this.accidental19);
        }
        if (this.overlayFlag61 == 1) {
            this.overlayFlag61 = 0;
            this.scoreLayout.removeView(this.overlayView61);
        }
        if (this.overlayFlag62 == 1) {
            this.overlayFlag62 = 0;
            this.scoreLayout.removeView(this.overlayView62);
        }
        if (this.keySig1Shown == 1) {
            this.keySig1Shown = 0;
            this.scoreLayout.removeView(this.keySig1);
        }
        if (this.keySig2Shown == 1) {
            this.keySig2Shown = 0;
            this.scoreLayout.removeView(this.keySig2);
        }
        if (this.keySig3Shown == 1) {
            this.keySig3Shown = 0;
            this.scoreLayout.removeView(this.keySig3);
        }
        if (this.keySig4Shown == 1) {
            this.keySig4Shown = 0;
            this.scoreLayout.removeView(this.iconC);
        }
        if (this.keySig5Shown == 1) {
            this.keySig5Shown = 0;
            this.scoreLayout.removeView(this.keySig5);
        }
        if (this.keySig6Shown == 1) {
            this.keySig6Shown = 0;
            this.scoreLayout.removeView(this.keySig6);
        }
        if (this.keySigStaff2_1Shown == 1) {
            this.keySigStaff2_1Shown = 0;
            this.scoreLayout.removeView(this.keySigStaff2_1);
        }
        if (this.keySigStaff2_2Shown == 1) {
            this.keySigStaff2_2Shown = 0;
            this.scoreLayout.removeView(this.keySigStaff2_2);
        }
        if (this.keySigStaff2_3Shown == 1) {
            this.keySigStaff2_3Shown = 0;
            this.scoreLayout.removeView(this.keySigStaff2_3);
        }
        if (this.keySigStaff2_4Shown == 1) {
            this.keySigStaff2_4Shown = 0;
            this.scoreLayout.removeView(this.headView);
        }
        if (this.keySigStaff2_5Shown == 1) {
            this.keySigStaff2_5Shown = 0;
            this.scoreLayout.removeView(this.keySigStaff2_5);
        }
        if (this.keySigStaff2_6Shown == 1) {
            this.keySigStaff2_6Shown = 0;
            this.scoreLayout.removeView(this.keySigStaff2_6);
        }
        if (this.beatMark1Shown == 1) {
            this.beatMark1Shown = 0;
            this.scoreLayout.removeView(this.beatMark1);
        }
        if (this.beatMark2Shown == 1) {
            this.beatMark2Shown = 0;
            this.scoreLayout.removeView(this.beatMark2);
        }
        if (this.barline1Shown == 1) {
            this.barline1Shown = 0;
            this.scoreLayout.removeView(this.barline1);
        }
        if (this.barline2Shown == 1) {
            this.barline2Shown = 0;
            this.scoreLayout.removeView(this.barline2);
        }
        // overlayView79 and statusText share one flag and are removed together.
        if (this.overlayFlag79 == 1) {
            this.overlayFlag79 = 0;
            this.scoreLayout.removeView(this.overlayView79);
            this.scoreLayout.removeView(this.statusText);
        }
        removeWarningIcons();
        removeWarningIcon4();
        // Set before the delayed step is posted, so the step sees 6 when it runs.
        currentStep = 6;
        removeScoreViews();
        // Posted on uiHandler, so step 26 starts 500 ms after all views above have been removed.
        this.uiHandler.postDelayed(new StepB(this, 26), 500L);
    }
}

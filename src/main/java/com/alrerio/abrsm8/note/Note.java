package com.alrerio.abrsm8.note;

import android.media.MediaPlayer;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import app.base.ScaledActivity;
import audio.AudioBuffer;
import audio.ChordPlayer;
import audio.ClapDetector;
import audio.PlaybackActivity;
import audio.RhythmTrack;
import audio.SoundSequence;
import audio.WaveDemoActivity;

public class Note extends ScaledActivity {
    public static AudioBuffer[] wave0Buffers = new AudioBuffer[100];
    public static AudioBuffer[] wave1Buffers = new AudioBuffer[100];
    public static AudioBuffer[] wave2Buffers = new AudioBuffer[100];
    public static AudioBuffer[] wave3Buffers = new AudioBuffer[100];
    public static AudioBuffer[] wave4Buffers = new AudioBuffer[100];
    public static AudioBuffer[] wave5Buffers = new AudioBuffer[100];
    public Button backButton2;
    public Button cantHearAgainButton;
    public Button cantHearResultButton;
    public Button clapSkipButton;
    public Button fullBtn;
    public Button nextSectionButton;
    public ClapDetector recorder;
    public Drawable nextQuesIcon;
    public Handler uiHandler = new Handler();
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
    public ImageView[] smallStars = new ImageView[100];
    public LottieAnimationView animationView;
    public MediaPlayer answerPlayer;
    public MediaPlayer completionPlayer;
    public RelativeLayout allDoneLayout;
    public RelativeLayout buyMoreLayout;
    public RelativeLayout feedbackLayout;
    public RelativeLayout haveScoreLayout;
    public RelativeLayout nextQuesLayout;
    public RelativeLayout questionLayout2;
    public RelativeLayout resultLayout;
    public static RelativeLayout rootLayout;
    public RelativeLayout timeLockLayout;
    public static String[] songData;
    public TextView congratsText;
    public TextView instructionText2;
    public TextView missTextTwo;
    public TextView nextQuesText;
    public static WaveDemoActivity demoWaves;
    public static boolean introPlaying;
    public boolean singAgainPressed;
    public static float[] wave0Freqs = new float[100];
    public static float[] wave1Freqs = new float[100];
    public static float[] wave2Freqs = new float[100];
    public static float[] wave3Freqs = new float[100];
    public static float[] wave4Freqs = new float[100];
    public static float[] wave5Freqs = new float[100];
    public int analytics;
    public int animationStep;
    public static int[] answerError = new int[100];
    public static int[] answerLastNote = new int[100];
    public static int[] answerSliding = new int[100];
    public static int[] answerTwoNotes = new int[100];
    public static int bookType;
    public static int[] centTable = new int[100];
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
    public static int[] downloadStatuses = new int[100];
    public static int durationTickA;
    public static int[] errorSummary = new int[100];
    public int forcedQuestionNo;
    public static int[][] freqTable = new int[4][100];
    public int globalScaleAdjust;
    public static int instrumentIndex;
    public static int journeyScore;
    public int lastLevel;
    public static int[] lastNoteIndex = new int[100];
    public static int lineSpacing;
    public int localScaleAdjust;
    public static int[] markingStep = new int[100];
    public static int[] markingX = new int[100];
    public static int[] markingY = new int[100];
    public static int minorThreshold;
    public static int noValueFlag;
    public static int[][] noiseTable = new int[4][100];
    public static int noteCount;
    public static int[] noteCounts = new int[100];
    public static int[] noteDetected = new int[100];
    public static int[] noteErrors = new int[100];
    public static int[] noteFlags = new int[100];
    public static int[] noteIndexTable = new int[100];
    public static int[][] noteNumberTable = new int[4][100];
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
    public static int[][] powerTable = new int[4][100];
    public static int questionNo;
    public static int[][] recordSingingFreqTable = new int[4][100];
    public static int[] scaleAdjust = new int[100];
    public int scaleFound;
    public static int[][] scoreCurveTable = new int[4][100];
    public static int sheetOffsetA;
    public static int sheetOffsetB;
    public static int sheetOffsetC;
    public static int sheetStartD;
    public static int slightThreshold;
    public static int songLength;
    public static int[][] timeTable = new int[4][100];
    public static int[] wave0Positions = new int[100];
    public static int[] wave0Powers = new int[100];
    public static int wave0Result;
    public static int[] wave0Scratch = new int[100];
    public static int[] wave0Times = new int[100];
    public static int[] wave1Positions = new int[100];
    public static int[] wave1Powers = new int[100];
    public static int wave1Result;
    public static int[] wave1Scratch = new int[100];
    public static int[] wave1Times = new int[100];
    public static int[] wave2Positions = new int[100];
    public static int[] wave2Powers = new int[100];
    public static int wave2Result;
    public static int[] wave2Scratch = new int[100];
    public static int[] wave2Times = new int[100];
    public static int[] wave3Positions = new int[100];
    public static int[] wave3Powers = new int[100];
    public static int wave3Result;
    public static int[] wave3Scratch = new int[100];
    public static int[] wave3Times = new int[100];
    public static int[] wave4Positions = new int[100];
    public static int[] wave4Powers = new int[100];
    public static int wave4Result;
    public static int[] wave4Scratch = new int[100];
    public static int[] wave4Times = new int[100];
    public static int[] wave5Positions = new int[100];
    public static int[] wave5Powers = new int[100];
    public static int wave5Result;
    public static int[] wave5Scratch = new int[100];
    public static int[] wave5Times = new int[100];

    public static void advanceNote(Note arg0) {
    }

    public void blinkPointer() {
    }

    public void buildScoreViews() {
    }

    public static void checkLockState(Note arg0) {
    }

    public static void checkSlidingNotes(Note arg0) {
    }

    public void computePlayTime() {
    }

    public static void drawMarking0(Note arg0) {
    }

    public static void drawMarking1(Note arg0) {
    }

    public static void drawMarking2(Note arg0) {
    }

    public static void drawMarking3(Note arg0) {
    }

    public static void drawMarking4(Note arg0) {
    }

    public static void drawMarking5(Note arg0) {
    }

    public void finishFlow() {
    }

    public void loadNextQuestion() {
    }

    public static void movePointer(Note arg0) {
    }

    public void moveToNextJourney2() {
    }

    public static void onRecordingEnded(Note arg0) {
    }

    public static void playErrorMessage(Note arg0) {
    }

    public void playResource(int arg0) {
    }

    public void playSound(String arg0) {
    }

    public static void pollVolume(Note arg0) {
    }

    public static void refreshWaitTimer(Note arg0) {
    }

    public void releaseResources() {
    }

    public void removeWarningViews() {
    }

    public static void scheduleNextPhase(Note arg0) {
    }

    public static void showContinuePrompt(Note arg0) {
    }

    public static void startPhaseFromNote(Note arg0) {
    }

    public static void startRecording(Note arg0) {
    }

    public static void submitStarResult() {
    }

    public static void updateProgressTick(Note arg0) {
    }

    public static void updateTimeLockText(Note arg0) {
    }

}

package com.alrerio.abrsm8.score;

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

public class Score extends ScaledActivity {
    public static AudioBuffer[] recordBuffers = new AudioBuffer[100];
    public Button actionButton;
    public Button buttonRow;
    public Button clapSkipButton;
    public Button fullScreenButton;
    public Button playButton;
    public Button sectionStartButton;
    public static ChordPlayer reviewScreen;
    public ClapDetector pendingTask;
    public Handler delayHandler = new Handler();
    public Handler handler = new Handler();
    public ImageView clefImage;
    public ImageView fmOffImage;
    public ImageView hairpinViewLeft;
    public ImageView headsetWarning;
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
    public ImageView[] smallStarViews = new ImageView[100];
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
    public RelativeLayout playbackLayout;
    public RelativeLayout progressLayout;
    public RelativeLayout resultButtonsLayout;
    public static RelativeLayout rootLayout;
    public static RhythmTrack leftHand;
    public static String[] messages = new String[100];
    public static String[] songDataA;
    public static String[] songDataB;
    public TextView downloadingLabel;
    public TextView headerText;
    public TextView nextQuesLabel;
    public TextView questionText;
    public boolean isPaused;
    public static boolean sectionStarted;
    public static float[] rawFreqs = new float[100];
    public static int[] absentNoteError = new int[100];
    public static int[] accidentalCounts = new int[100];
    public static int accidentalSpacing;
    public int analytics;
    public static int animStep;
    public int animationDelay;
    public static int[] answerResultStarPerSong = new int[100];
    public static int argMinIndex;
    public int audioDuration;
    public static int[] baseOffsetTable = new int[100];
    public static int beatCount;
    public static int[] bestMatchActualSpeed = new int[100];
    public static int[] bestMatchFirstNoteFreqAdjustment = new int[100];
    public static int[] bestMatchFirstNoteLocation = new int[100];
    public static int[] bestMatchFreqAdjustment = new int[100];
    public static int[] bestMatchGraphicsScaleAdjustment = new int[100];
    public static int[] bestMatchReferencePoint = new int[100];
    public static int[] bestMatchReferencePointFreqAdjustment = new int[100];
    public static int[] bestMatchScaleAdjustment = new int[100];
    public static int[] bestMatchSpeed = new int[100];
    public static int[] bestMatchStartTimeDifference = new int[100];
    public static int categoryIndex;
    public static int[][] centsTable = new int[4][100];
    public static int checkIndex;
    public static int[] codaCounts = new int[100];
    public static int[] columnValues = new int[100];
    public static int[] criticalCount = new int[100];
    public static int[][] criticalLen = new int[4][100];
    public static int[][] criticalRegion = new int[4][100];
    public static int currentPart;
    public static int currentQuestionNo;
    public static int currentSubPart;
    public static int[] dynamicFlags = new int[100];
    public static int[][] dynamicMarks = new int[4][100];
    public static int[] endIndexTable = new int[100];
    public static int[][] endIndexes = new int[4][100];
    public static int[] errorFirstNoteAdjustment = new int[100];
    public static int[] errorFirstNoteAdjustmentType = new int[100];
    public static int[] errorReferencePointFreqAdjustment = new int[100];
    public static int[] errorSpeed = new int[100];
    public static int[] errorStartTimeDifference = new int[100];
    public static int[] extraCount = new int[100];
    public static int[][] extraStart = new int[4][100];
    public int extraViewState;
    public static int[] freqAdjustSteps2 = new int[100];
    public static int gapSmall;
    public static int[] gapUnits = new int[100];
    public static int grandStaffEnabled;
    public static int halfWidth;
    public int headsetState;
    public static int heightAlt;
    public static int[] hintCounts = new int[100];
    public static int[] hintIndexes = new int[100];
    public static int holdMs;
    public static int[] indAbsoluteErrorFreqFound = new int[100];
    public static int[] indAbsoluteErrorTimeFound = new int[100];
    public static int[] indExtraNoteFound = new int[100];
    public static int[] indMissedNoteFound = new int[100];
    public static int[] indSeriousErrorFreqFound = new int[100];
    public static int[] indSeriousErrorTimeFound = new int[100];
    public static int[] indSlidingNoteFound = new int[100];
    public static int[] indSlightErrorFreqFound = new int[100];
    public static int[] indSlightErrorTimeFound = new int[100];
    public static int keyIndex;
    public static int[] leftHandCounts = new int[100];
    public static int[][] leftHandStems = new int[4][100];
    public static int[][] leftHandTies = new int[4][100];
    public static int[] longCriticalErrorFound = new int[100];
    public static int[][] longMissedLen = new int[4][100];
    public static int[] longMissedNoteFound = new int[100];
    public static int[] markerColors = new int[100];
    public static int[] markerEnabled = new int[100];
    public static int[] markerPositions = new int[100];
    public static int[] markerVisible = new int[100];
    public static int markingBaseY;
    public static int maxVolumeA;
    public static int maxVolumeB;
    public static int[] maxWaveValue = new int[100];
    public static int[] measureBeats = new int[100];
    public static int[] noteValue = new int[100];
    public static int originalSpeed;
    public static int[] overallCriticalFailure = new int[100];
    public static int[] overallImpressionScore = new int[100];
    public static int[] partBars = new int[100];
    public static int[] partCounts = new int[100];
    public static int[] partVoices = new int[100];
    public int pauseState;
    public static int[] pedalCounts = new int[100];
    public int pendingDelay;
    public static int[] perfectAnswer = new int[100];
    public static int performanceScore;
    public static int[][] pitchNotes = new int[4][100];
    public static int[][] pitchTable = new int[4][100];
    public static int playStage;
    public int playStartTimeMs;
    public int playTimeMinutes;
    public static int playbackSpeed;
    public int playbackStarted;
    public static int[] rawLengths = new int[100];
    public static int[] rawPowers = new int[100];
    public static int[] rawTimes = new int[100];
    public static int[] recMusicImpression = new int[100];
    public static int[] repeatCounts = new int[100];
    public static int[][] rightHandTies = new int[4][100];
    public static int scoreData;
    public static int screenStage;
    public static int sectionACount;
    public static int[] sectionARows = new int[100];
    public static int sectionBCount;
    public static int[] sectionBRows = new int[100];
    public static int[] segnoCounts = new int[100];
    public int selectedIndex;
    public static int songLengthA;
    public static int songLengthB;
    public static int speedCheckMode;
    public static int staffHeight;
    public static int[] totalExtraNoteEnd = new int[100];
    public static int[] totalExtraNoteStart = new int[100];
    public static int[] totalMissedNoteEnd = new int[100];
    public static int[] totalMissedNoteStart = new int[100];
    public static int userMedianFreq;
    public static int[] userPerformance = new int[100];

    public void advanceAnimation() {
    }

    public static void analyzeSinging() {
    }

    public void announcePressToContinue() {
    }

    public void beginSinging() {
    }

    public void checkAccessAndLoad() {
    }

    public void checkExtraNotes() {
    }

    public void checkFrequencyAccuracy() {
    }

    public void checkMinorFrequencyError() {
    }

    public void checkMissedNotes() {
    }

    public void checkSeriousFrequencyError() {
    }

    public void checkSpeedError() {
    }

    public void displayNoteValue(int arg0) {
    }

    public void displayStartingNote() {
    }

    public void drawMarkings() {
    }

    public void drawMeasure() {
    }

    public void drawSpeedMarking() {
    }

    public void hideScoreStep() {
    }

    public void hideScoreViews() {
    }

    public void placeFirstMarkings() {
    }

    public void placeSecondMarkings() {
    }

    public void playPromptAudio(int arg0) {
    }

    public void playSectionAudio(String arg0) {
    }

    public void prepareSpeedReminder() {
    }

    public void proceedAfterSpeedCheck() {
    }

    public void recordPlayTime() {
    }

    public static void refreshWaitTimer(Score arg0) {
    }

    public void releaseResources() {
    }

    public void removeExtraView() {
    }

    public void removeSlotViews() {
    }

    public void removeSpecialBars() {
    }

    public void sayKeepQuality() {
    }

    public void sayMessyPerformance() {
    }

    public void showStartMarking(int arg0) {
    }

    public void startBySection() {
    }

    public void startFullJourney() {
    }

    public void startPlayback() {
    }

    public void updatePartDisplay() {
    }

}

package com.alrerio.abrsm8.clap;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.download.QuestionDownloadTask;
import app.download.UploadFullPlayRecordTask;

import com.airbnb.lottie.LottieAnimationView;
import com.alrerio.abrsm8.R;

import app.base.ScaledActivity;

import audio.ChordPlayer;
import audio.ClapDetector;
import audio.PlaybackActivity;

import app.audio.ClapFeedbackTask3;
import app.audio.ClapGameStart;
import app.audio.ClapStep2;
import app.audio.ClapStepRunnable;

import analytics.AnalyticsTracker;

import app.settings.ExamConstants;
import app.local.LocalDataHelper;

public class ClapG67 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {


    public MediaPlayer mediaPlayer;
    public RelativeLayout feedbackLayout;
    public RelativeLayout descriptionLayout;
    public int deductScoreResult = 0;
    public int delayMillis = 2250;
    public MenuItem menuItem;
    public boolean deductScoreShown = false;
    public boolean firstQuestionFlag = true;
    public RelativeLayout contentLayout;
    public int currentIndex = -1, animationStep = 0, pendingAction;
    public TextView scoreTextOne, descriptionText, deductScoreText;
    public TextView deductScoreReasonText, countdownText, hintText2, hintText3;
    public ImageView scoreIcon2, scoreIcon3;
    public long journeyStartTime, questionStartTime;
    public ImageView clapIcon, barIcon;
    public ImageView allDoneBackground, allDoneContentImg, allBoughtImage, backgroundImage2;
    public final Handler handler = new Handler();
    public AnalyticsTracker dataHelper;
    public RelativeLayout deductPanel;
    public Button skipButton;
    public LottieAnimationView correctAnim;
    public LottieAnimationView musicAnimation;
    public RelativeLayout buyMorePopupLayout;
    public ImageView hintViewOne;
    public ImageView hintViewTwo;
    public ImageView hintViewThree;
    public ImageView currentMarkingView;
    public int extraOverlayShown;
    public int clapIndex;
    public Drawable modelAnswerIcon;
    public static int lengthEndCount, silentFrameCount, volumeOk, recordingExpired;
    public static long recordingTicks;
    public static int retryCount;
    public static int answerBeat, questionSpeed, questionEndOffset, currentRowIndex;
    public static int lastNoteLength;
    public static int expectedCount, recordingState; // 0 = waiting for start, 1 = recording in progress
    public static int currentScore;
    public static int resultStars;
    public static int questionIndex;
    public static int answerBeats;
    public static RelativeLayout scoreContainer;
    public static PlaybackActivity currentQuestionTask;
    public static ChordPlayer currentAudioTask;

    public static final int[][] noteStartPositions, noteStaffPositions;
    public static final int[] noteCounts, overlayFlags;

    public static final String[] questionFileNames;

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
                    prepareVoicePrompt();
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
                    prepareVoicePrompt();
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
                    prepareVoicePrompt();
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
            if (cadenceIndex == 1) {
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
            buyMorePopupLayout.setVisibility(View.VISIBLE);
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
            scoreContainer.removeView(currentMarkingView);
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
            
            onJourneyPartFinished();
            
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
            new UploadFullPlayRecordTask(this).execute("D", "Note", Integer.toString(ExamConstants.correctCount), s2, "2");
            if (ExamConstants.gradeLevel == 7) {
                new UploadFullPlayRecordTask(this).execute("F", "Modulation", Integer.toString(ExamConstants.streakCount), s2, "2");
            }
            showResultScore();
        }
    }

    

}

package com.alrerio.abrsm8.clap;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import analytics.AnalyticsTracker;

import audio.ChordPlayer;
import audio.ClapDetector;
import audio.PlaybackActivity;

import app.base.ScaledActivity;

import com.airbnb.lottie.LottieAnimationView;

import app.download.QuestionDownloadTask;
import app.download.UploadFullPlayRecordTask;

import java.io.PrintStream;

import app.local.LocalDataHelper;

import app.settings.ExamConstants;

import app.audio.ClapActionTask;
import app.audio.ClapFeedbackTask2;
import tasks.ClapVoiceTask;

public class ClapG45 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    public static int recordingStarted;
    public static int expectedBeatCount;
    public static int volumeOk;
    public static int deductCount;
    public static int endFlag0Count;
    public static int barIndex;
    public static int endFlag1Count;
    public static int baseTempo;
    public static int beatCount;
    public static int waitCount;
    public static int barCount;
    public static int recordingExpired;
    public static int endGap;
    public static long checkEngineCount;
    public static int answerStars;
    public static int questionNo;
    public static RelativeLayout scoreLayout;
    public static PlaybackActivity currentPartData;
    public static ChordPlayer currentPlayer;
    public static final int[][] noteOnsets;
    public static final int[][] noteKeys;
    public static final int[] noteCounts2;
    public static final int[] markerVisible;
    public static final String[] downloadStatus;
    public ImageView playingMusic;
    public MenuItem menuItem;
    public Drawable backgroundDrawable;
    public ImageView allQuesDonePopupBg;
    public long startTimeMillis;
    public RelativeLayout deductLayout;
    public LottieAnimationView correctAnim;
    public long journeyElapsed;
    public TextView titleText;
    public LottieAnimationView musicAnimation;
    public int currentIndex;
    public Button skipButton;
    public RelativeLayout mainLayout;
    public RelativeLayout deductLayout2;
    public TextView deductReasonText;
    public ImageView scoreImage;
    public ImageView resultImage;
    public TextView descriptionText;
    public RelativeLayout internetWarning;
    public ImageView markOneView;
    public TextView hintText;
    public ImageView markTwoView;
    public ImageView markThreeView;
    public ImageView currentMarking;
    public int overlayFlag;
    public RelativeLayout timeLockLayout;
    public ImageView hintImage;
    public ImageView hintView;
    public int correctCount;
    public TextView label1Text;
    public TextView messageText;
    public TextView label3Text;
    public MediaPlayer mediaPlayer;
    public TextView deductText;
    public ImageView allQuesDoneContentImg;
    public AnalyticsTracker dataStore;
    public int journeyFinalScore = 0;
    public int delayMs = 2250;
    public boolean deductShown = false;
    public boolean firstQuestionFlag = true;
    public int firstWarningFlag = 0;
    public final Handler handler = new Handler();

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
                    prepareVoiceOver();
                    playAudio("partCRepeat1.mp3");
                    handler.postDelayed(new ClapVoiceTask(this, 20), mediaPlayer.getDuration());
                    return;
                }
                if (ExamConstants.resultPrefix.equals("1") && ExamConstants.isFirstLaunch) {
                    if (Math.random() > 0.7) {
                        playAudio("partCRepeat1.mp3");
                        handler.postDelayed(new ClapVoiceTask(this, 22), mediaPlayer.getDuration());
                        return;
                    }
                } else if (ExamConstants.resultPrefix.equals("1")) {
                    return;
                }
                break;

            case 2:
                if (ExamConstants.resultPrefix.equals("1") && !ExamConstants.isFirstLaunch) {
                    prepareVoiceOver();
                    playAudio("partCRepeat1.mp3");
                    handler.postDelayed(new ClapVoiceTask(this, 23), mediaPlayer.getDuration() + 500);
                    return;
                }
                if (ExamConstants.resultPrefix.equals("1") && ExamConstants.isFirstLaunch) {
                    if (Math.random() > 0.7) {
                        playAudio("partCRepeat1.mp3");
                        handler.postDelayed(new ClapVoiceTask(this, 24), mediaPlayer.getDuration() + 500);
                        return;
                    }
                } else if (ExamConstants.resultPrefix.equals("1")) {
                    return;
                }
                break;

            case 3:
                if (ExamConstants.resultPrefix.equals("1") && !ExamConstants.isFirstLaunch) {
                    prepareVoiceOver();
                    playAudio("partCTimeCheck0.mp3");
                    handler.postDelayed(new ClapVoiceTask(this, 25), mediaPlayer.getDuration() + 500);
                    return;
                }
                if (ExamConstants.resultPrefix.equals("1") && ExamConstants.isFirstLaunch) {
                    if (Math.random() > 0.7) {
                        playAudio("partCTimeCheck0.mp3");
                        handler.postDelayed(new ClapVoiceTask(this, 26), mediaPlayer.getDuration() + 500);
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
        goToNextStep();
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
                            if (ExamConstants.questionStatus[candidate - 1] == -1) {
                                found = true;
                                continue;
                            }
                            candidate++;
                            continue;
                        }
                        // Past the last available question: start again from the beginning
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

            if (downloadResult == 1) {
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
                    ScaledActivity.getPlanName(), ScaledActivity.getFbUserType(), ExamConstants.levelCode);
            new Thread(new ClapFeedbackTask2(this, 1)).start();
        } else {
            loadQuestion();
        }
    }

    public final void removeStarOverlays() {
        int[] visible = markerVisible;
        if (visible[0] == 1) {
            visible[0] = 0;
            scoreLayout.removeView(markOneView);
        }
        if (visible[1] == 1) {
            visible[1] = 0;
            scoreLayout.removeView(markTwoView);
        }
        if (visible[2] == 1) {
            visible[2] = 0;
            scoreLayout.removeView(markThreeView);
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
            if (beatCount == expectedBeatCount) {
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
                recordJourneyProgress();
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
}

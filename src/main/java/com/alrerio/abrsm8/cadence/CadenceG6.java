package com.alrerio.abrsm8.cadence;

import app.ui.AssetLoader;

import fonts.FontLoader;

import display.WindowUtils;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.download.QuestionDownloadTask;
import app.download.UploadPlayRecordTask;
import app.download.UploadTask;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.c0_2;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.feature.FeatureG67;
import com.alrerio.abrsm8.questionList.SelectQuestion;
import com.alrerio.abrsm8.store.Store;

import session.SessionState;


import java.io.PrintStream;
import java.util.concurrent.TimeUnit;

import app.base.ScaledActivity;

import audio.ClapDetector;
import audio.ChordPlayer;
import audio.PlaybackActivity;
import audio.WaveAnalyzer;

import app.settings.ExamConstants;

import app.analytics.AnalyticsTracker;

import app.feature.steps.SequenceUtil;

import app.data.AppStorage;

import app.cadence.tasks.CadenceStepTask;
import app.ui2.CallbackHandler;
import app.audio.paths.DebugLog;
import app.local.LocalDataHelper;

public class CadenceG6 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    // Get Star Score
    public static int questionNumber;
    public static int starScoreBeforeOverTimePlay;
    public static int starScore = 50;
    public static int questionMode;
    public static int unusedCounter;
    public static final String[] questionStatuses = new String[400];
    public static final String[] questionResults = new String[400];

    // Bottom Navigation Bar
    public BottomNavigationView bottomMenu;
    public MenuItem fullJourneyMenuItem;
    public MenuItem bySectionMenuItem;
    public MenuItem recordMenuItem;
    public MenuItem shopMenuItem;
    public MenuItem profileMenuItem;

    public long playStartTime;
    public long playTimeSeconds;
    public int playTimeMinutes;
    public boolean isVOEnabled;

    // On Screen Views
    public RelativeLayout startPartLayout;
    public ImageView waveBackground;
    public ImageView logoImage;
    public RelativeLayout freeTabLayout;
    public ImageView tabBackground;
    public TextView tabText;
    public Button backButtonInstruction;
    public ImageView backIconInstruction;
    public ImageView sectionStartLogo;
    public TextView sectionText;
    public ImageView voOnImage;
    public Button voOnButton;

    public RelativeLayout quesDetailLayout;
    public ImageView quesDetailBackground;
    public TextView quesNoText;
    public final ImageView[] starImages = new ImageView[5];
    public int txtStarPositionCount = 110;

    public TextView sectionDescription;
    public Button sectionStartButton;
    public RelativeLayout playParentLayout;
    public ImageView fullJourneyProgress;

    public RelativeLayout quesDetailSmallLayout;
    public ImageView quesDetailSmallBackground;
    public TextView quesNoTextSmall;
    public final ImageView[] starImagesSmall = new ImageView[5];
    public TextView sectionTopSmall;
    public Button backButton;
    public ImageView backIcon;

    public RelativeLayout playMain1Layout;
    public TextView instructionText;
    public RelativeLayout playMain2Layout;
    public ImageView main2WaveBackground;

    public ChordPlayer questionActivity;
    public PlaybackActivity questionPage;
    public ClapDetector voicePlayer = null;
    public AssetFileDescriptor fileDescriptor;
    public int voiceDelay = 500;
    public boolean isSectionStarted = false;
    public final Handler mainHandler = new Handler();
    public final Handler timerHandler = new Handler();

    //Question Page
    public RelativeLayout qType01Layout;
    public TextView qType01QuestionText;
    public Button qType01AnswerButton01;
    public Button qType01AnswerButton02;
    public RelativeLayout qType02Layout;
    public RelativeLayout qType03Layout;
    public RelativeLayout qType04Layout;
    public RelativeLayout qType05Layout;

    public final int[] answerSelected = new int[1];
    public int repeatCount = 0;
    public long questionStartTime;
    public long playTimeThresholdMin;
    public long playTimeThresholdMax;
    public long totalUsedPlayTime = 0L;
    public long answerTime = 0L;
    public long tolerance01 = 0L;
    public int correctAnswer;
    public String[] answerName;
    public int questionAnswerCountTemp = 0;
    public int incorrectQuestion;

    //Animation
    public RelativeLayout mcDisplayCorrectLayout;
    public TextView mcCorrectText;
    public RelativeLayout mcDisplayWrongLayout;
    public TextView wrongAnswerText1;
    public TextView wrongAnswerText2;
    public TextView wrongAnswerText3;
    public TextView wrongAnswerText4;
    public RelativeLayout playerAnswerLayout;
    public Button playAnswer1Button;
    public Button playAnswer2Button;
    public Button playAnswer3Button;
    public RelativeLayout correctAnswerLayout;
    public Button correctAnswer1Button;
    public Button correctAnswer2Button;
    public Button correctAnswer3Button;
    public Button showResultButton;
    public Button listenAgainButton;
    public Button nextSectionButton;
    public Drawable wrongImage;
    public Drawable correctImage;
    public Drawable modelImage;
    public Button repeatButton;

    public RelativeLayout deductScoreLayout;
    public ImageView deductScoreStar;
    public TextView deductScoreText;
    public RelativeLayout listenAgainLayout;

    //Result page
    public RelativeLayout resultParentLayout;
    public TableRow endButtonRow;
    public ImageButton tryAgainButton;
    public ImageView tryAgainIcon;
    public TextView tryAgainText;
    public ImageButton nextQuestionButton;
    public ImageView nextQuestionIcon;
    public TextView nextQuestionText;
    public LottieAnimationView resultStarAnimation;
    public TextView resultScoreText;

    //Internet popup
    public RelativeLayout internetWarningLayout;
    public ImageView internetPopupBackground;
    public TextView internetPopupTitle;
    public TextView internetPopupMessage1;
    public TextView internetPopupMessage2;
    public Button internetConfirmButton;

    // timelock
    public RelativeLayout timeLockLayout;
    public ImageView timeLockBg;
    public TextView timeLockMessage1;
    public TextView timeLockMessage2;
    public TextView timeLockMessage3;
    public TextView timeLockMessage4;
    public ImageView timeLockContentImage;
    public Button timeLockLaterButton;
    public Button timeLockBuyButton;

    public RelativeLayout buyMoreLayout;
    public ImageView buyMorePopupBackground;
    public TextView buyMoreMessage1;
    public TextView buyMoreMessage2;
    public ImageView buyMoreContentImage;
    public Button buyMoreCloseButton;
    public Button buyMoreBuyButton;

    public RelativeLayout allDonePopupBox;
    public ImageView allDonePopupBackground;
    public TextView allDoneMessage;
    public ImageView allDoneContentImage;
    public Button allDoneCloseButton;
    public Button allDoneBuyOtherGradeButton;

    public int manualDelay = 2250;
    public ImageView playingMusicImage;
    public ImageView playingMusic2Image;
    public LottieAnimationView playMusicAnimation;
    public LottieAnimationView listenAgainAnimation;
    public LottieAnimationView correctAnimation;
    public boolean isFullJourneyDone = false;
    public final int timeLockRevealDelay;
    public final int wrongAnswerDelay;
    public final int resultAnswerStarDelay;
    public int firstWarningFlag;
    public MediaPlayer mediaPlayer;
    public MediaPlayer resultMediaPlayer;
    public boolean wasPaused;

    public AnalyticsTracker analytics;

    public CadenceG6() {
        timeLockRevealDelay = 1500;
        wrongAnswerDelay = 2000;
        resultAnswerStarDelay = 2000;
        firstWarningFlag = 0;
        wasPaused = false;
    }

    // Loads the next question unless the time lock or the free question limit applies
    public static void startQuestionOrLock(CadenceG6 activity) {
        if (ExamConstants.isInitialized
                && System.currentTimeMillis() < ExamConstants.loopStartTimes[ExamConstants.gradeLevel - 1]) {
            activity.loadQuestion();
        } else {
            if (ExamConstants.isStarted) {
                System.out.print("!!! perm buy book");
            } else if (ExamConstants.maxScore > 3) {
                ExamConstants.maxScore = 1;
                activity.startActivity(new Intent(activity, CadenceG6.class));
                activity.overridePendingTransition(0, 0);
                activity.finish();
                return;
            }
            activity.showTimeLockOrLoad();
        }
    }

    // Shows the remaining lock time as hh:mm:ss and refreshes every second
    public static void updateWaitTimeLock(CadenceG6 activity) {
        PrintStream out = System.out;
        DebugLog.printValue(new StringBuilder("!!! waitTimeLockHandler: "), ExamConstants.pageStart, out);
        int waitTime = ExamConstants.pageStart;
        int hours = waitTime / 3600;
        int minutes = DebugLog.remainderDiv(hours, 3600, waitTime, 60);
        int seconds = waitTime % 60;
        String text = (hours > 99 ? "99" : hours >= 10 ? AssetLoader.concatIntString(hours, "") : DebugLog.prefixInt("0", hours)) + ":"
                + (minutes > 59 ? "59" : minutes >= 10 ? AssetLoader.concatIntString(minutes, "") : DebugLog.prefixInt("0", minutes)) + ":"
                + (seconds <= 59 ? seconds >= 10 ? AssetLoader.concatIntString(seconds, "") : DebugLog.prefixInt("0", seconds) : "59");
        ((TextView) activity.findViewById(R.id.timelock_msg02)).setText(text);
        activity.mainHandler.postDelayed(new CadenceStepTask(activity, 20), 1000L);
    }

    public final void playPartCAnswer() {
        playAudio("partCAnswer0.mp3");
        int duration = mediaPlayer.getDuration();
        voiceDelay = 200;
        mainHandler.postDelayed(new CadenceStepTask(this, 5), duration + 200);
    }

    public final void playPartD8Answer() {
        playAudio("partD8AnswerA1.mp3");
        int duration = mediaPlayer.getDuration();
        voiceDelay = 200;
        mainHandler.postDelayed(new CadenceStepTask(this, 7), duration + 200);
    }

    public final void askQuestion() {
        PrintStream out = System.out;
        out.println("!!! askQuestion 00");
        if (questionAnswerCountTemp < 1) {
            out.println("!!! askQuestion 01");
            playAudio("partC1Question5.mp3");
            mediaPlayer.getDuration();
        }
        int voiceCount = 0;
        if (questionAnswerCountTemp < 1) {
            out.println("!!! askQuestion 02");
            if (questionMode == 1) {
                out.println("!!! askQuestion 03");
                if (repeatCount == 0) {
                    out.println("!!! askQuestion 04");
                    int sectionNo = ExamConstants.sectionNumber;
                    tolerance01 += 3000L;
                    AssetLoader.appendLongPrint(new StringBuilder("!!! mcQuestionTolerance: "), tolerance01, out);
                }

                out.println("!!! askQuestion01");

                qType01QuestionText.setText(getString(R.string.cadence_qType01));

                playMain1Layout.setVisibility(View.GONE);
                playMain2Layout.setVisibility(View.VISIBLE);

                qType01Layout.setVisibility(View.VISIBLE);
                qType02Layout.setVisibility(View.GONE);
            }
        } else {
            out.println("!!! check answer, score calculation");

            qType01Layout.setVisibility(View.GONE);
            qType02Layout.setVisibility(View.GONE);
            repeatButton.setVisibility(View.GONE);

            if (correctAnswer != answerSelected[0]) {
                incorrectQuestion++;
            }

            DebugLog.printValue(new StringBuilder("!!! incorrectQuestion: "), incorrectQuestion, out);

            if (incorrectQuestion == 0) {
                starScore = starScore;
            } else if (incorrectQuestion == 1) {
                starScore = starScore - 50;
            }

            int scoreBeforeCheck = starScore;
            starScoreBeforeOverTimePlay = scoreBeforeCheck;
            out.println("!!! answerResultStar BEFORE check play time: " + scoreBeforeCheck);
            out.println("!!! mcQuestionTolerance: " + tolerance01);

            totalUsedPlayTime = System.currentTimeMillis() - questionStartTime + totalUsedPlayTime;
            if (totalUsedPlayTime > tolerance01) {
                AssetLoader.appendLongPrint(new StringBuilder("!!! totalUsedPlayTime BEFORE deduct mcQuestionTolerance: "), totalUsedPlayTime, out);
                totalUsedPlayTime = totalUsedPlayTime - tolerance01;
            }
            AssetLoader.appendLongPrint(new StringBuilder("!!! totalUsedPlayTime AFTER deduct mcQuestionTolerance: "), totalUsedPlayTime, out);

            long[] thresholds = ExamConstants.bridgeDurations;
            playTimeThresholdMin = thresholds[0];
            playTimeThresholdMax = thresholds[1];
            if (totalUsedPlayTime > playTimeThresholdMin) {
                StringBuilder builder;
                long waitingTime;
                if (totalUsedPlayTime > playTimeThresholdMax) {
                    starScore = starScore - 20;
                    builder = new StringBuilder("!!! max Waiting>");
                    waitingTime = playTimeThresholdMax;
                } else {
                    starScore = starScore - 10;
                    builder = new StringBuilder("!!! min Waiting>");
                    waitingTime = playTimeThresholdMin;
                }
                DebugLog.printValue(builder.append(waitingTime).append(", Grade "), ExamConstants.gradeLevel, out);
            }

            if (repeatCount >= 3) {
                out.println("!!! repeated >= 3");
                starScore = starScore - 20;
            } else if (repeatCount > 0) {
                out.println("!!! repeated 1-2");
                starScore = starScore - 10;
            }

            if (scoreBeforeCheck >= 10 && starScore <= 0) {
                starScore = 10;
            }
            if (starScore <= 0) {
                starScore = 0;
            }
            DebugLog.printValue(new StringBuilder("!!! answerResultStar AFTER check play time: "), starScore, out);
            answerTime = totalUsedPlayTime;
            out.println("!!! answerTime01: " + answerTime + ", answerTime02: 0");

            //Upload temp data
            SessionState.currentPart = 3;
            SessionState.questionNumber = questionNumber;
            SessionState.questionAnswer1 = correctAnswer;
            SessionState.answerSelected1 = answerSelected[0];
            SessionState.repeat0 = repeatCount;
            SessionState.repeat1 = 0;
            SessionState.answerTime0 = (int) answerTime;
            SessionState.answerTime1 = 0;
            SessionState.score = starScore;
            SessionState.time = SessionState.currentTimestamp();
            try {
                new UploadTask(0).execute(new Void[0]);
            } catch (Exception e) {

            }

            if (starScoreBeforeOverTimePlay == 50) {

                mcDisplayCorrectLayout.setVisibility(View.VISIBLE);

                correctAnimation.playAnimation();
                if (ExamConstants.deviceId.equals("1")) {
                    if (correctAnswer != answerSelected[0]) {
                        voiceCount = 3;
                    }

                    switch (voiceCount) {
                        case 0:
                            playPartCAnswer();
                            break;
                        case 3:
                            playPartD8Answer();
                            break;
                    }
                } else {
                    long correctAnimationFixedDuration = (long) (correctAnimation.getDuration()) + timeLockRevealDelay;
                    mainHandler.postDelayed(new CadenceStepTask(this, 11), correctAnimationFixedDuration);
                }
            } else {
                int wrongOption;
                if (correctAnswer == answerSelected[0]) {
                    wrongOption = 0;
                } else {
                    wrongOption = 3;
                }

                playAnswer1Button.setText(createSizedSpannable(answerName[answerSelected[0]], 48, 36));
                correctAnswer1Button.setText(createSizedSpannable(answerName[correctAnswer], 48, 36));

                applyRedBackground(this, playAnswer1Button, 105.0f);

                playAnswer1Button.setCompoundDrawables(wrongImage, null, null, null);
                correctAnswer1Button.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
                correctAnswerLayout.setVisibility(View.INVISIBLE);

                mcDisplayWrongLayout.setVisibility(View.VISIBLE);
                if (ExamConstants.deviceId.equals("1")) {

                    switch (wrongOption) {
                        case 0:
                            playPartCAnswer();
                            break;
                        case 3:
                            playPartD8Answer();
                            break;
                    }
                } else {
                    System.out.println("!!! showWrong(), VO off");
                    mainHandler.postDelayed(new CadenceStepTask(this, 12), wrongAnswerDelay);
                }
            }
        }

    }

    public final void updateNavigationButtons() {
        if (ExamConstants.isDebugMode) {
            showResultButton.setVisibility(View.GONE);
            listenAgainButton.setVisibility(View.GONE);
            nextSectionButton.setVisibility(View.VISIBLE);
        } else {
            showResultButton.setVisibility(View.VISIBLE);
            listenAgainButton.setVisibility(View.VISIBLE);
        }
    }

    public final void calculatePlayTime() {
        playTimeSeconds = System.currentTimeMillis() - playStartTime;
        playTimeSeconds = TimeUnit.MILLISECONDS.toSeconds(playTimeSeconds);
        PrintStream out = System.out;
        AssetLoader.appendLongPrint(new StringBuilder("!!! CadenceG6 playTime sec: "), playTimeSeconds, out);
        double playTimeMinutes = playTimeSeconds / 60.0;
        DebugLog.printValue("!!! CadenceG6 playTime min: ", playTimeMinutes, out);
        int playTimeMin = (int) playTimeMinutes;
        // Round up to whole minutes
        if (playTimeMinutes > playTimeMin) {
            this.playTimeMinutes = (int) (playTimeMinutes + 1.0);
        } else {
            this.playTimeMinutes = playTimeMin;
        }
        DebugLog.printValue(new StringBuilder("!!! final play time (min): "), this.playTimeMinutes, out);
    }

    public final void releaseResources() {
        mainHandler.removeCallbacksAndMessages(null);
        timerHandler.removeCallbacksAndMessages(null);
        if (questionPage != null) {
            questionPage.finish();
            questionPage = null;
        }
        if (questionActivity != null) {
            questionActivity.finish();
            questionActivity = null;
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.reset();
        }
        if (voicePlayer != null) {
            voicePlayer.stopPlayer();
            voicePlayer = null;
        }
    }

    //Update UI component according to screen width and height
    public final void setupViews() {
        System.out.println("!!! contentPosition");

        Typeface openSans = FontLoader.loadTypeface(this);

        waveBackground.getLayoutParams().height = (int) (scale * 1149.0f);

        //background image size
        setImageWidth(logoImage, 0.4);
        setImageFrameMargins(logoImage, 0, 75);

        //Back Button instruction page
        int starStart = 120;
        setButtonRelativeLayout(backButtonInstruction, 0, 0, 120, 150);
        setImageViewPosition(backIconInstruction, 51, 40, 65, 65);

        if (ExamConstants.isTutorialShown) {
            fullJourneyProgress.setVisibility(View.GONE);

            AssetLoader.setViewYScaled(scale, 1149.0f, 0.25f, sectionStartLogo);
            AssetLoader.setTextYScaled(scale, 1149.0f, 0.65f, sectionText);
            AssetLoader.setLayoutYScaled(scale, 1149.0f, 0.80f, quesDetailLayout);
            AssetLoader.setViewYLinear(scale, 19.0f, scale * 1149.0f * 0.80f, voOnImage);
            voOnButton.setY(scale * -3.0f + 1149.0f * scale * 0.80f);

        } else if (ExamConstants.isDebugMode) {

            fullJourneyProgress.setImageResource(R.drawable.ic_g6_3);

            setImageViewMargins(fullJourneyProgress, 195, 0, 888, 150);
            fullJourneyProgress.setVisibility(View.VISIBLE);

            AssetLoader.setViewYScaled(scale, 1149.0f, 0.34f, sectionStartLogo);
            AssetLoader.setTextYScaled(scale, 1149.0f, 0.71f, sectionText);
            AssetLoader.setLayoutYScaled(scale, 1149.0f, 0.84f, quesDetailLayout);
            AssetLoader.setViewYLinear(scale, 19.0f, scale * 1149.0f * 0.84f, voOnImage);
            voOnButton.setY(scale * -3.0f + 1149.0f * scale * 0.84f);

        }

        setImageViewRelativeMargins(sectionStartLogo, 0, 0, 0, 0, 420, 420);

        //Free tab
        AssetLoader.setLayoutYScaled(scale, 1248.0f, 0.045f, freeTabLayout);

        //Free or Paid
        setImageViewRelativeMargins(tabBackground, 0, 0, 0, 0, 252, 90);

        tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 42.0f);
        tabText.setTypeface(openSans);
        tabText.setText(getString(R.string.free_course));

        if (ExamConstants.maxScore > 3) {
            freeTabLayout.setVisibility(View.INVISIBLE);
        }

        //Section
        sectionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 84.0f);
        sectionText.setTypeface(openSans);
        sectionText.setText(getString(R.string.cadence_section));

        //VO On Button
        setImageViewRelativeMargins(voOnImage, 0, 0, 0, 0, 60, 51);
        voOnImage.setX(scale * 216.0f);
        setButtonRelativeLayout(voOnButton, 0, 0, 96, 96);
        voOnButton.setX(scale * 819.0f);
        voOnButton.setVisibility(View.GONE);
        if (!ExamConstants.deviceId.equals("1")) {
            voOnImage.setVisibility(View.GONE);
            voOnButton.setVisibility(View.VISIBLE);
        }

        // Question Progress Detail box
        setImageViewRelativeMargins(quesDetailBackground, 0, 0, 0, 0, 477, 90);

        //Question No
        int questionNo = ExamConstants.maxScore;
        if (questionNo > 3) {
            questionNo -= 3;
        }

        String questionNoText = String.valueOf(questionNo);
        quesNoText.setText(questionNoText);
        quesNoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 54.0f);
        quesNoText.setTypeface(openSans);
        if (questionNo >= 10) {
            quesNoText.setX(scale * 30.0f);
        } else {
            quesNoText.setX(scale * 45.0f);
            starStart = 110;
        }
        txtStarPositionCount = starStart;

        //Total Stars
        int starTotal;
        if (ExamConstants.isTutorialShown) {
            starTotal = ExamConstants.correctFlags[questionNumber - 1];
        } else {
            int statusNumber = ExamConstants.rowHeights[questionNumber - 1];

            if (statusNumber < 5) {
                starTotal = 0;
            } else if (statusNumber <= 14) {
                starTotal = 10;
            } else if (statusNumber <= 24) {
                starTotal = 20;
            } else if (statusNumber <= 34) {
                starTotal = 30;
            } else if (statusNumber <= 44) {
                starTotal = 40;
            } else {
                starTotal = 50;
            }
        }

        ExamConstants.totalQuestions = starTotal;

        //Star Progress
        for (int i = 0; i < 5; i++) {
            int starX = i * 67 + txtStarPositionCount;
            DebugLog.printValue("!!! starX: ", starX, System.out);
            setImageViewRelativeMargins(starImages[i], 0, starX, 0, 0, 48, 51);
            starImages[i].setY(scale * 2.5f);
            if (i < ExamConstants.totalQuestions / 10) {
                starImages[i].setBackground(getResources().getDrawable(R.drawable.ic_star_big_on));
            }
        }

        //Section detail
        sectionDescription.setText(getString(R.string.downloading_ques));
        if (ExamConstants.isAudioEnabled) {
            setRelativeTextLayout(sectionDescription, 48, 120, 0, 0, 0);
        } else {
            setRelativeTextLayout(sectionDescription, 48, 60, 0, 0, 0);
        }

        //Section Start button
        setButtonRelativeLayout(sectionStartButton, 64, 0, 576, 138);
        applyThreeStateBackground(this, sectionStartButton);

        sectionStartButton.setText(getString(R.string.section_start));
        sectionStartButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 54.0f);
        sectionStartButton.setTypeface(openSans);
        sectionStartButton.setEnabled(false);
        sectionStartButton.setClickable(false);

        //Small question Progress
        setLayoutSizeMargins(quesDetailSmallLayout);

        setImageViewRelativeMargins(quesDetailSmallBackground, 0, 0, 0, 0, 300, 66);

        quesNoTextSmall.setText(questionNoText);
        quesNoTextSmall.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 39.0f);
        quesNoTextSmall.setTypeface(openSans);

        int smallStarStart;
        if (questionNo >= 10) {
            quesNoTextSmall.setX(scale * 20.0f);
            smallStarStart = 79;
        } else {
            quesNoTextSmall.setX(scale * 27.0f);
            smallStarStart = 68;
        }
        txtStarPositionCount = smallStarStart;

        for (int i = 0; i < 5; i++) {
            int starX = txtStarPositionCount + i * 43;
            DebugLog.printValue("!!! starX: ", starX, System.out);
            setImageViewRelativeMargins(starImagesSmall[i], 0, starX, 0, 0, 33, 33);
            starImagesSmall[i].setY(scale * 17.0f);
            if (i < ExamConstants.totalQuestions / 10) {
                starImagesSmall[i].setBackground(getResources().getDrawable(R.drawable.ic_star_small_on));
            }
        }

        //Small title and back button
        sectionTopSmall.setText(getString(R.string.cadence_section));
        setRelativeTextLayout(sectionTopSmall, 60, 0, 0, 0, 0);

        setButtonRelativeLayout(backButton, 0, 0, 168, 168);
        setImageViewPosition(backIcon, 0, 40, 65, 65);

        //Instruction
        instructionText.setText(getString(R.string.play_music_first_time));
        instructionText.setTypeface(openSans);
        setRelativeTextLayout(instructionText, 54, 100, 0, 0, 0);
        playMain1Layout.setVisibility(View.VISIBLE);

        main2WaveBackground.getLayoutParams().height = (int) (scale * 225.0f);

        //Question
        setRelativeTextLayout(qType01QuestionText, 54, 114, 0, 0, 0);

        //Answer buttons
        setButtonLayoutTextSize(qType01AnswerButton01, 54, 315, 0, 702, 156);
        setButtonLayoutTextSize(qType01AnswerButton02, 54, 534, 0, 702, 156);

        qType01AnswerButton01.setText(createSizedSpannable(answerName[0], 48, 36));
        qType01AnswerButton02.setText(createSizedSpannable(answerName[3], 48, 36));

        applyStateStrokeBackground(this, qType01AnswerButton01, 105.0f);
        applyStateStrokeBackground(this, qType01AnswerButton02, 105.0f);

        //Repeat Button Layout
        setButtonRelativeLayout(repeatButton, 1107, 0, 702, 144);
        applyLargeStateBackground(this, repeatButton);
        repeatButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 54.0f);
        repeatButton.setTypeface(openSans);

        qType01Layout.setVisibility(View.GONE);
        qType02Layout.setVisibility(View.GONE);
        qType03Layout.setVisibility(View.GONE);
        qType04Layout.setVisibility(View.GONE);
        qType05Layout.setVisibility(View.GONE);

        setLottieMargins(correctAnimation, 414, 0, 0, 174, 174);

        setRelativeTextLayout(mcCorrectText, 85, 87, 0, 0, 0);

        mcDisplayCorrectLayout.setVisibility(View.GONE);

        final Drawable dStar = getDrawable(R.drawable.ic_star_big_on);
        dStar.setBounds(0, 0, (int) (48 * scale), (int) (scale * 51));

        final Drawable dListenAgain = getDrawable(R.drawable.ic_listen_again_blue);
        int listenAgainSize = (int) (scale * 78);
        dListenAgain.setBounds(0, 0, listenAgainSize, listenAgainSize);

        final Drawable dNextQues = getDrawable(R.drawable.ic_nextques_icon);
        dNextQues.setBounds(0, 0, (int) (scale * 54), (int) (scale * 66));

        wrongImage = getDrawable(R.drawable.ic_ans_wrong);
        wrongImage.setBounds(0, 0, (int) (scale * 75), (int) (scale * 75));

        correctImage = getDrawable(R.drawable.ic_ans_correct);
        correctImage.setBounds(0, 0, (int) (scale * 75), (int) (scale * 75));

        modelImage = getDrawable(R.drawable.ic_model_ans);
        modelImage.setBounds(0, 0, (int) (scale * 75), (int) (scale * 75));

        setRelativeTextLayout(wrongAnswerText1, 60, 138, 0, 0, 0);
        wrongAnswerText1.setText(getString(R.string.wrong_ans_msg01));
        setRelativeTextLayout(wrongAnswerText2, 48, 270, 0, 0, 0);
        wrongAnswerText1.setText(getString(R.string.wrong_ans_msg01));
        wrongAnswerText2.setText(getString(R.string.wrong_ans_msg11));

        wrongAnswerText3.setVisibility(View.GONE);
        wrongAnswerText4.setVisibility(View.GONE);

        setButtonLayoutTextSize(playAnswer1Button, 51, 447, 0, 684, 156);
        setButtonLayoutTextSize(correctAnswer1Button, 51, 447, 0, 684, 156);

        applyRoundedButtonBackground(this, playAnswer1Button, 105.0f);
        applyOrangeBackground(this, correctAnswer1Button, 105.0f);

        playAnswer1Button.setCompoundDrawables(correctImage, null, null, null);
        playAnswer1Button.setPadding((int) (scale * 60), 0, (int) (scale * 85), 0);
        correctAnswer1Button.setCompoundDrawables(modelImage, null, null, null);
        correctAnswer1Button.setPadding((int) (scale * 60), 0, (int) (scale * 85), 0);

        playAnswer2Button.setVisibility(View.GONE);
        playAnswer3Button.setVisibility(View.GONE);

        correctAnswer2Button.setVisibility(View.GONE);
        correctAnswer3Button.setVisibility(View.GONE);

        showResultButton.setCompoundDrawables(dStar, null, null, null);
        setButtonLayoutTextSize(showResultButton, 45, 1110, 549, 450, 120);
        applyThreeStateBackground(this, showResultButton);
        showResultButton.setPadding((int) (scale * 60), 0, (int) (scale * 50), 0);

        listenAgainButton.setCompoundDrawables(dListenAgain, null, null, null);
        setButtonLayoutTextSize(listenAgainButton, 45, 1110, 84, 450, 120);
        applyLargeStateBackground(this, listenAgainButton);
        int listenAgainPadding = (int) (scale * 45);
        listenAgainButton.setPadding(listenAgainPadding, 0, listenAgainPadding, 0);

        nextSectionButton.setCompoundDrawables(null, null, dNextQues, null);
        setButtonRelativeLayout(nextSectionButton, 1110, 0, 594, 144);
        applyThreeStateBackground(this, nextSectionButton);
        nextSectionButton.setText(getString(R.string.next_section_btn));
        nextSectionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 54.0f);
        nextSectionButton.setPadding((int) (60 * scale), 0, (int) (scale * 90), 0);

        showResultButton.setVisibility(View.GONE);
        listenAgainButton.setVisibility(View.GONE);
        nextSectionButton.setVisibility(View.GONE);

        mcDisplayWrongLayout.setVisibility(View.GONE);

        //Deduct Score animation
        setImageViewRelativeMargins(deductScoreStar, 921, 0, 102, 0, 240, 258);

        setRelativeTextLayout(deductScoreText, 54, 495, 0, 0, 0);

        deductScoreLayout.setVisibility(View.GONE);

        listenAgainLayout.setVisibility(View.GONE);

        //End Button row
        setRowLayout(endButtonRow);

        setImageButtonLayout(tryAgainButton, 0, 18, 18, 0, 456, 144);
        applyLargeStateBackground(this, tryAgainButton);
        setImageViewRelativeMargins(tryAgainIcon, 0, 75, 0, 0, 54, 66);

        tryAgainText.setText(getString(R.string.try_again));

        setImageButtonLayout(nextQuestionButton, 0, 18, 18, 0, 456, 144);
        applyThreeStateBackground(this, nextQuestionButton);
        nextQuestionText.setText(getString(R.string.nextques));

        if (ExamConstants.sectionNumber == 1) {
            setRelativeTextLayout(tryAgainText, 54, 0, 30, 0, 0);
            setRelativeTextLayout(nextQuestionText, 54, 0, 145, 0, 0);
            setImageViewRelativeMargins(nextQuestionIcon, 0, 294, 0, 0, 54, 66);
        } else {
            setRelativeTextLayout(tryAgainText, 54, 0, 45, 0, 0);
            setRelativeTextLayout(nextQuestionText, 54, 0, 120, 0, 0);
            setImageViewRelativeMargins(nextQuestionIcon, 0, 321, 0, 0, 54, 66);
        }

        setLottieMargins(resultStarAnimation, 258, 0, 0, 900, 150);

        setRelativeTextLayout(resultScoreText, 66, 495, 0, 0, 0);

        resultParentLayout.setVisibility(View.GONE);
        resultScoreText.setVisibility(View.GONE);
        endButtonRow.setVisibility(View.GONE);

        playMain2Layout.setVisibility(View.GONE);
        playParentLayout.setVisibility(View.GONE);

        //Internet popup
        internetPopupTitle.setText(getString(R.string.internet_popup_title));
        internetPopupMessage1.setText(getString(R.string.internet_msg_01));
        internetPopupMessage2.setText(getString(R.string.internet_msg_02));
        internetConfirmButton.setText(getString(R.string.internet_ok_btn));

        setImageViewRelativeMargins(internetPopupBackground, 0, 0, 0, 0, 888, 1194);
        setTextFrameSize(internetPopupTitle, 78, 57, 0.0, 0.0);
        setTextFrameSize(internetPopupMessage1, 45, 522, 0.0, 0.0);
        setTextFrameSize(internetPopupMessage2, 36, 735, 0.0, 0.0);

        setButtonPosition(internetConfirmButton, 54, 984, 0, 504.0, 144.0);
        applyThreeStateBackground(this, internetConfirmButton);

        internetWarningLayout.setVisibility(View.GONE);

        //Time lock
        if (ExamConstants.gradeLevel <= 5) {
            if (ExamConstants.sectionNumber == 1) {
                timeLockContentImage.setImageResource(R.drawable.ic_timelock_content_img);
                buyMoreContentImage.setImageResource(R.drawable.ic_timelock_content_img);
            } else if (ExamConstants.sectionNumber == 2) {
                timeLockContentImage.setImageResource(R.drawable.ic_timelock_content_img_tc);
                buyMoreContentImage.setImageResource(R.drawable.ic_timelock_content_img_tc);
            } else {
                timeLockContentImage.setImageResource(R.drawable.ic_timelock_content_img_sc);
                buyMoreContentImage.setImageResource(R.drawable.ic_timelock_content_img_sc);
            }
        } else if (ExamConstants.gradeLevel == 7) {
            if (ExamConstants.sectionNumber == 1) {
                timeLockContentImage.setImageResource(R.drawable.ic_timelock_content_img_270);
                buyMoreContentImage.setImageResource(R.drawable.ic_timelock_content_img_270);
            } else if (ExamConstants.sectionNumber == 2) {
                timeLockContentImage.setImageResource(R.drawable.ic_timelock_content_img_270_tc);
                buyMoreContentImage.setImageResource(R.drawable.ic_timelock_content_img_270_tc);
            } else {
                timeLockContentImage.setImageResource(R.drawable.ic_timelock_content_img_270_sc);
                buyMoreContentImage.setImageResource(R.drawable.ic_timelock_content_img_270_sc);
            }
        } else {
            if (ExamConstants.sectionNumber == 1) {
                timeLockContentImage.setImageResource(R.drawable.ic_timelock_content_img_225);
                buyMoreContentImage.setImageResource(R.drawable.ic_timelock_content_img_225);
            } else if (ExamConstants.sectionNumber == 2) {
                timeLockContentImage.setImageResource(R.drawable.ic_timelock_content_img_225_tc);
                buyMoreContentImage.setImageResource(R.drawable.ic_timelock_content_img_225_tc);
            } else {
                timeLockContentImage.setImageResource(R.drawable.ic_timelock_content_img_225_sc);
                buyMoreContentImage.setImageResource(R.drawable.ic_timelock_content_img_225_sc);
            }
        }

        timeLockMessage1.setText(getString(R.string.timelock_msg_01));
        timeLockMessage2.setText(getString(R.string.timelock_msg_02));
        timeLockMessage3.setText(getString(R.string.timelock_msg_03));
        timeLockMessage4.setText(getString(R.string.timelock_msg_04));
        timeLockLaterButton.setText(getString(R.string.popup_later_btn));
        timeLockBuyButton.setText(getString(R.string.timelockbuy_btn));

        setImageViewRelativeMargins(timeLockBg, 0, 0, 0, 0, 978, 1338);
        setLinearTextLayout(timeLockMessage1, 72, 57, 0);
        setLinearTextLayout(timeLockMessage2, 150, 0, 0);
        setLinearTextLayout(timeLockMessage3, 48, 30, 0);
        setLinearTextLayout(timeLockMessage4, 54, 30, 15);
        setImageLinearMargins(timeLockContentImage, 0, 840, 330);
        setButtonPosition(timeLockLaterButton, 54, 1119, 78, 393.0, 144.0);
        applyLargeStateBackground(this, timeLockLaterButton);
        setButtonPosition(timeLockBuyButton, 54, 1119, 513, 393.0, 144.0);
        applyThreeStateBackground(this, timeLockBuyButton);

        timeLockLayout.setVisibility(View.GONE);

        //Buy more popup
        buyMoreMessage1.setText(getString(R.string.buy_more_msg_01));
        buyMoreMessage2.setText(getString(R.string.buy_more_msg_02));
        buyMoreBuyButton.setText(getString(R.string.timelockbuy_btn));

        setImageViewRelativeMargins(buyMorePopupBackground, 0, 0, 0, 0, 978, 1230);
        setLinearTextLayout(buyMoreMessage1, 63, 99, 0);
        setLinearTextLayout(buyMoreMessage2, 48, 45, 60);
        setImageLinearMargins(buyMoreContentImage, 0, 840, 330);
        setButtonPosition(buyMoreBuyButton, 54, 1005, 0, 750.0, 144.0);
        applyThreeStateBackground(this, buyMoreBuyButton);
        setButtonPosition(buyMoreCloseButton, 0, 54, 855, 78.0, 78.0);

        buyMoreLayout.setVisibility(View.GONE);

        //All questions done popup
        setImageViewRelativeMargins(allDonePopupBackground, 0, 0, 0, 0, 978, 972);
        allDoneMessage.setText(getString(R.string.all_ques_done_msg_01));
        configureRelativeText(allDoneMessage, 60, 111, 0, 0, 0.0);
        setImageViewMargins(allDoneContentImage, 333, 0, 342, 330);

        allDoneBuyOtherGradeButton.setText(getString(R.string.all_bought_other_grade));
        setButtonPosition(allDoneBuyOtherGradeButton, 54, 759, 0, 582.0, 144.0);
        applyThreeStateBackground(this, allDoneBuyOtherGradeButton);

        setButtonPosition(allDoneCloseButton, 0, 54, 855, 78.0, 78.0);

        allDonePopupBox.setVisibility(View.GONE);

        setImageViewRelativeMargins(playingMusicImage, 0, 0, 0, 0, 942, 942);

        setImageViewRelativeMargins(playingMusic2Image, 0, 0, 0, 0, 942, 942);

        setLottieLayout(playMusicAnimation, 0, 1080, 1920);
        setLottieLayout(listenAgainAnimation, 0, 1080, 1920);
    }

    public final void scheduleNextPlay() {
        mainHandler.postDelayed(new CadenceStepTask(this, 21), 3000L);
    }

    // Saves the score and shows the result page, or moves on in full journey mode
    public final void submitScore() {
        if (ExamConstants.isTutorialShown) {
            logLevelAchieved(analytics, "Aurabook_ABRSM_15", "By Section", "Cadence", getPlanName(), getFbUserType(),
                    toGradeLabel(questionNumber), starScore / 10, ExamConstants.gradeLevel);
            deductScoreLayout.setVisibility(View.GONE);
            mcDisplayWrongLayout.setVisibility(View.GONE);
            listenAgainLayout.setVisibility(View.GONE);
            int questionNo = ExamConstants.maxScore;
            int newScore = starScore;
            Log.i("update", questionNo + " " + newScore);
            AppStorage storage = new AppStorage(7, this, "LoginDB_8in1.sqlite");
            storage.openDatabase();
            int[] scores = ExamConstants.correctFlags;
            if (newScore > scores[questionNumber - 1]) {
                if (ExamConstants.isTutorialShown) {
                    storage.updateQuestionScore(questionNo, "QScore", "PartC", AssetLoader.concatIntString(newScore, ""));
                    LocalDataHelper.getLocalScoreByGrade(this);
                    ExamConstants.totalQuestions = scores[questionNumber - 1];
                    PrintStream out = System.out;
                    out.println("!!! GlobalVar.PartC_Score[questionNo-1]: " + scores[questionNumber - 1]);
                    out.println("!!! newScore: " + newScore);
                }
                for (int i = 0; i < 5; i++) {
                    if (i < newScore / 10) {
                        starImagesSmall[i].setBackground(getResources().getDrawable(R.drawable.ic_star_small_on));
                    }
                }
            }
            storage.updateColumn("QCounter", "PartC", "" + questionNo);
            storage.close();
            PrintStream out = System.out;
            StringBuilder builder = new StringBuilder("!!! answerResultStar 01: ");
            AssetLoader.appendQuotientPrint(starScore, 10, builder, out);
            int resultStar = starScore;
            if (resultStar <= 10) {
                if (resultStar > 0) {
                    resultStarAnimation.setAnimation("json_animation/star1.json");
                } else {
                    resultStarAnimation.setAnimation("json_animation/star0.json");
                }
                resultScoreText.setText(getString(R.string.have_score_01));
            } else if (resultStar == 20) {
                resultStarAnimation.setAnimation("json_animation/star2.json");
                resultScoreText.setText(getString(R.string.have_score_02));
            } else if (resultStar == 30) {
                resultStarAnimation.setAnimation("json_animation/star3.json");
                resultScoreText.setText(getString(R.string.have_score_03));
            } else if (resultStar == 40) {
                resultStarAnimation.setAnimation("json_animation/star4.json");
                resultScoreText.setText(getString(R.string.have_score_04));
            } else if (resultStar == 50) {
                resultStarAnimation.setAnimation("json_animation/star5.json");
                resultScoreText.setText(getString(R.string.have_score_05));
            }
            LocalDataHelper.stopCountingPlayingTime(getApplicationContext());
            resultParentLayout.setVisibility(View.VISIBLE);
            resultStarAnimation.playAnimation();
            int finalStar = starScore;
            if (finalStar >= 10) {
                if (finalStar == 10) {
                    playResultSound(R.raw.result_1star);
                } else if (finalStar == 20) {
                    playResultSound(R.raw.result_2star);
                } else if (finalStar == 30) {
                    playResultSound(R.raw.result_3star);
                } else if (finalStar == 40) {
                    playResultSound(R.raw.result_4star);
                } else if (finalStar == 50) {
                    playResultSound(R.raw.result_5star);
                }
                manualDelay = resultMediaPlayer.getDuration();
            } else {
                manualDelay = 0;
            }
            mainHandler.postDelayed(new CadenceStepTask(this, 22), manualDelay);
        } else if (ExamConstants.isDebugMode) {
            mcDisplayWrongLayout.setVisibility(View.GONE);
            listenAgainLayout.setVisibility(View.GONE);
            calculatePlayTime();
            PrintStream out = System.out;
            out.println("!!! GlobalVar.journeyPlayTimeLong pre: " + ExamConstants.startTimeMillis);
            AssetLoader.appendLongPrint(new StringBuilder("!!! playTimeLong: "), playTimeSeconds, out);
            ExamConstants.startTimeMillis += playTimeSeconds;
            AssetLoader.appendLongPrint(new StringBuilder("!!! GlobalVar.journeyPlayTimeLong: "), ExamConstants.startTimeMillis, out);
            isFullJourneyDone = true;
            out.println("!!! CadenceG6, GlobalVar.BookGrade >= 6");
            ExamConstants.scorePoints = starScore;
            DebugLog.printValue(new StringBuilder("!!! GlobalVar.partCjourneyScore: "), ExamConstants.scorePoints, out);
            ExamConstants.pageIndex = starScoreBeforeOverTimePlay;
            out.println("!!! GlobalVar.partCjourneyScoreBeforeRepeatedOverTime: " + ExamConstants.pageIndex);
            startActivity(new Intent(this, FeatureG67.class));
            overridePendingTransition(0, 0);
            finish();
        }
    }

    public final void playAudio(String assetFileName) {

        if (mediaPlayer != null) {
            System.out.println("!!! ** Warning ** Player Released before New one!!");
            mediaPlayer.release();
        }

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        fileDescriptor = null;

        int part = ExamConstants.partNumber;
        c0_2 voiceAssets;
        StringBuilder builder;
        String voicePath;
        if (part == 2) {
            voiceAssets = ExamConstants.rewardedAd;
            builder = new StringBuilder();
            voicePath = ExamConstants.voiceCanadaPath;
        } else if (part == 3) {
            voiceAssets = ExamConstants.nativeAd;
            builder = new StringBuilder();
            voicePath = ExamConstants.voiceMandarinPath;
        } else {
            voiceAssets = ExamConstants.bannerAd;
            builder = new StringBuilder();
            voicePath = ExamConstants.voiceEnglishPath;
        }
        fileDescriptor = AssetLoader.openAssetFromParts(builder, voicePath, assetFileName, voiceAssets);

        try {
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            mediaPlayer.prepare();
            if (ExamConstants.deviceId.equals("1")) {
                mediaPlayer.start();
            }
            fileDescriptor.close();
        } catch (Exception e) {
            System.out.println("!!! MediaPlayer Exception: " + e.toString() + ",  ");
        }
        mediaPlayer.setOnCompletionListener(this);
    }

    public final void playResultSound(int resultSound) {
        resultMediaPlayer = MediaPlayer.create(this, resultSound);
        resultMediaPlayer.setOnPreparedListener(this);
        resultMediaPlayer.setOnCompletionListener(this);
        resultMediaPlayer.start();
    }

    public final void playDeductScoreVO(int reason) {
        PrintStream out = System.out;
        DebugLog.printValue(new StringBuilder("!!! GlobalVar.VOfirstPlay: "), ExamConstants.isFirstLaunch, out);
        if (reason == 1) {
            if (ExamConstants.deviceId.equals("1") && !ExamConstants.isFirstLaunch) {
                updateVOfirstPlay();
                playAudio("partCRepeat1.mp3");
                mainHandler.postDelayed(new CadenceStepTask(this, 14), mediaPlayer.getDuration());
                return;
            }
            if (!ExamConstants.deviceId.equals("1") || !ExamConstants.isFirstLaunch) {
                if (ExamConstants.deviceId.equals("1")) {
                    return;
                }
            } else if (Math.random() > 0.7) {
                playAudio("partCRepeat1.mp3");
                mainHandler.postDelayed(new CadenceStepTask(this, 15), mediaPlayer.getDuration());
                return;
            }
        } else if (reason == 2) {
            if (ExamConstants.deviceId.equals("1") && !ExamConstants.isFirstLaunch) {
                updateVOfirstPlay();
                playAudio("partCRepeat1.mp3");
                mainHandler.postDelayed(new CadenceStepTask(this, 16), mediaPlayer.getDuration() + 500);
                return;
            }
            if (!ExamConstants.deviceId.equals("1") || !ExamConstants.isFirstLaunch) {
                if (ExamConstants.deviceId.equals("1")) {
                    return;
                }
            } else if (Math.random() > 0.7) {
                playAudio("partCRepeat1.mp3");
                mainHandler.postDelayed(new CadenceStepTask(this, 17), mediaPlayer.getDuration() + 500);
                return;
            }
        } else if (reason == 3) {
            if (ExamConstants.deviceId.equals("1") && !ExamConstants.isFirstLaunch) {
                updateVOfirstPlay();
                playAudio("partCTimeCheck0.mp3");
                mainHandler.postDelayed(new CadenceStepTask(this, 18), mediaPlayer.getDuration() + 500);
                return;
            }
            if (!ExamConstants.deviceId.equals("1") || !ExamConstants.isFirstLaunch) {
                if (ExamConstants.deviceId.equals("1")) {
                    return;
                }
            } else if (Math.random() > 0.7) {
                playAudio("partCTimeCheck0.mp3");
                mainHandler.postDelayed(new CadenceStepTask(this, 19), mediaPlayer.getDuration() + 500);
                return;
            }
        } else if (reason == 4) {
            out.println("!!! playDeductScoreVO, case 4");
        } else {
            return;
        }
        scheduleNextPlay();
    }

    public final void playQuestionAudio() {
        mainHandler.postDelayed(new CadenceStepTask(this, 24), 200L);

        if (isVOEnabled && !isSectionStarted) {
            playAudio("partC1Question0.mp3");
            mediaPlayer.getDuration();
        }
    }

    public final void loadQuestion() {
        PrintStream out = System.out;
        DebugLog.printValue(new StringBuilder("!!! repeatQuestion: 0 / GlobalVar.GlobalQuestionNum: "),
                ExamConstants.lastPlayedIndex, " / GlobalVar.GuestMode: 0", out);
        int globalNo = ExamConstants.lastPlayedIndex;
        if (globalNo == -1) {
            int current = questionNumber;
            if (current > 0 && current <= 48) {
                questionNumber = current + 1;
            } else {
                questionNumber = 1;
            }
            DebugLog.printValue(new StringBuilder("!!! questionNo 01: "), questionNumber, out);
            if (firstWarningFlag != 1 || questionNumber > 3) {
                // Last question number of each book
                int[] bookLimits = {3, 18, 33, 48};
                int candidate = questionNumber;
                boolean found = false;
                boolean wrapped = false;
                // Find the next unanswered question the user may play
                while (!found) {
                    if (questionNumber == candidate && wrapped) {
                        if (candidate > bookLimits[3] || !ExamConstants.isCorrectionMode && candidate > bookLimits[2]
                                || !ExamConstants.isFinished && candidate > bookLimits[1]
                                || !ExamConstants.isStarted && candidate > bookLimits[0]) {
                            candidate = 1;
                        }
                        found = true;
                    }
                    if (!found) {
                        if (candidate <= bookLimits[3] && (ExamConstants.isCorrectionMode || candidate <= bookLimits[2])
                                && (ExamConstants.isFinished || candidate <= bookLimits[1])
                                && (ExamConstants.isStarted || candidate <= bookLimits[0])) {
                            if (ExamConstants.correctFlags[candidate - 1] == -1) {
                                found = true;
                                continue;
                            }
                            candidate++;
                            continue;
                        }
                        if (wrapped) {
                            found = true;
                        }
                        candidate = 1;
                        wrapped = true;
                    }
                }
                questionNumber = candidate;
            }
        } else {
            questionNumber = globalNo;
            ExamConstants.lastPlayedIndex = -1;
        }

        int grade = ExamConstants.gradeLevel;
        if (grade == 6) {
            sectionDescription.setText(getString(R.string.cadence_description_01));
        } else if (grade == 7) {
            sectionDescription.setText(getString(R.string.cadence_description_02));
        } else {
            sectionDescription.setText(getString(R.string.cadence_description_03));
        }
        playStartTime = System.currentTimeMillis();
        if (questionNumber <= 3) {
            String database = DebugLog.concat(new StringBuilder("ABRSM"), ExamConstants.gradeLevel, "C.sql");
            if (questionPage != null) {
                questionPage.finish();
                questionPage = null;
            }
            if (questionActivity != null) {
                questionActivity.finish();
                questionActivity = null;
            }
            int number = questionNumber;
            questionPage = new PlaybackActivity(this, database, DebugLog.prefixInt(number < 10 ? "ABRSM6C00" : "ABRSM6C0", number));
            questionActivity = new ChordPlayer(questionPage.quizParamA, this, database);
            int questionType = questionPage.tempo;
            correctAnswer = questionPage.quizParamB;
            playQuestionAudio();
        } else {
            System.out.println("!!! Start Download Question");
            for (int i = 0; i < 400; i++) {
                questionStatuses[i] = "-1";
            }
            ExamConstants.examGrade = 3;
            // The tries wait on their tasks off the main thread; what follows a download runs back
            // on the main thread.
            new Thread(() -> {
                int lastResult = -1;
                int result = -1;
                try {
                    result = (Integer) new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]).get();
                } catch (Exception e) {
                }
                if (result != 1) {
                    Log.i("downloadQuestion", "networkRetry 2nd server 1");
                    result = -1;
                    try {
                        result = (Integer) new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]).get();
                    } catch (Exception e) {
                    }
                    if (result != 1) {
                        Log.i("downloadQuestion", "networkRetry 2nd server 2");
                        result = -1;
                        try {
                            result = (Integer) new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]).get();
                        } catch (Exception e) {
                        }
                        if (result != 1) {
                            Log.i("downloadQuestion", "networkRetry 2nd server 3");
                            result = -1;
                            try {
                                result = (Integer) new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]).get();
                            } catch (Exception e) {
                            }
                            if (result != 1) {
                                Log.i("downloadQuestion", "networkRetry main server 1");
                                result = -1;
                                try {
                                    result = (Integer) new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]).get();
                                } catch (Exception e) {
                                }
                                if (result != 1) {
                                    Log.i("downloadQuestion", "networkRetry main server 2");
                                    try {
                                        lastResult = (Integer) new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]).get();
                                    } catch (Exception e) {
                                    }
                                    if (lastResult != 1) {
                                        Log.i("downloadQuestion", "networkRetry main server 3");
                                    }
                                    result = lastResult;
                                }
                            }
                        }
                    }
                }
                int downloaded = result;
                mainHandler.post(() -> {
                    // A screen left while it downloads builds nothing over the question opened after it.
                    if (isFinishing()) {
                        return;
                    }
                    if (downloaded == 1) {
                        String database = DebugLog.concat(new StringBuilder("ABRSM"), ExamConstants.gradeLevel, "C.sql");
                        if (questionPage != null) {
                            questionPage.finish();
                            questionPage = null;
                        }
                        if (questionActivity != null) {
                            questionActivity.finish();
                            questionActivity = null;
                        }
                        questionPage = new PlaybackActivity(this, "PartC", 1);
                        questionActivity = new ChordPlayer(questionPage.quizParamA, this, database);
                        int questionType = questionPage.tempo;
                        correctAnswer = questionPage.quizParamB;
                        playQuestionAudio();
                    } else {
                        PrintStream failOut = System.out;
                        failOut.println("!!! Download Question Failed");
                        if (firstWarningFlag == 0) {
                            failOut.println("!!! firstWarningFlag == 0");
                            internetWarningLayout.setVisibility(View.VISIBLE);
                            firstWarningFlag = 1;
                        } else {
                            ExamConstants.maxScore = 1;
                            startActivity(new Intent(this, CadenceG6.class));
                            overridePendingTransition(0, 0);
                            finish();
                        }
                    }
                });
            }).start();
        }
    }

    public final void showTimeLockOrLoad() {
        if (LocalDataHelper.isTimeLocked(getApplicationContext())) {
            timeLockLayout.setVisibility(View.VISIBLE);
            logAddPaymentInfo(analytics, "Aurabook_ABRSM_17a", "Time Lock", "Upsell page - time lock - View", getPlanName(),
                    getFbUserType(), ExamConstants.gradeLevel);
            new Thread(new CadenceStepTask(this, 23)).start();
        } else {
            loadQuestion();
        }
    }

    public final void showScoreDeduction() {
        PrintStream out = System.out;
        out.println("!!! showDeductScoreReason 00");
        if (ExamConstants.isTutorialShown) {
            out.println("!!! showDeductScoreReason 01, totalUsedPlayTime: " + totalUsedPlayTime + ", playTimeThresholdMin: " + playTimeThresholdMin);
            calculatePlayTime();
            String score = Integer.toString(starScore);
            String minutes = Integer.toString(playTimeMinutes);
            String mode = ExamConstants.isTutorialShown ? "1" : "2";
            new UploadPlayRecordTask(this).execute(new String[]{"C", "Cadence", score, minutes, mode});
            mcDisplayWrongLayout.setVisibility(View.GONE);
            listenAgainLayout.setVisibility(View.GONE);
            String message;
            if (starScoreBeforeOverTimePlay > 0) {
                int repeated = repeatCount;
                if (repeated > 0 && totalUsedPlayTime > playTimeThresholdMin) {
                    out.println("!!! showDeductScoreReason 02");
                    deductScoreText.setText(getString(R.string.deduct_score_01));
                    deductScoreLayout.setVisibility(View.VISIBLE);
                    if (starScoreBeforeOverTimePlay >= 50) {
                        playDeductScoreVO(1);
                        return;
                    }
                    playDeductScoreVO(4);
                    return;
                }
                if (repeated > 0 && totalUsedPlayTime < playTimeThresholdMin) {
                    out.println("!!! showDeductScoreReason 03");
                    deductScoreText.setText(getString(R.string.deduct_score_02));
                    deductScoreLayout.setVisibility(View.VISIBLE);
                    if (starScoreBeforeOverTimePlay >= 50) {
                        playDeductScoreVO(2);
                        return;
                    }
                    playDeductScoreVO(4);
                    return;
                }
                if (repeated <= 0 && totalUsedPlayTime > playTimeThresholdMin) {
                    out.println("!!! showDeductScoreReason 04");
                    deductScoreText.setText(getString(R.string.deduct_score_03));
                    deductScoreLayout.setVisibility(View.VISIBLE);
                    if (starScoreBeforeOverTimePlay >= 50) {
                        playDeductScoreVO(3);
                        return;
                    }
                    playDeductScoreVO(4);
                    return;
                }
                if (repeated > 0 || totalUsedPlayTime >= playTimeThresholdMin) {
                    return;
                }
                message = "!!! showDeductScoreReason 05";
            } else {
                message = "!!! showDeductScoreReason PASS, answerResultStarBeforeRepeatedOverTime: " + starScoreBeforeOverTimePlay;
            }
            out.println(message);
        } else {
            if (!ExamConstants.isDebugMode) {
                return;
            }
            if (totalUsedPlayTime > playTimeThresholdMin) {
                ExamConstants.isTestActive = true;
            }
            if (repeatCount > 0) {
                ExamConstants.isResultShown = true;
            }
            DebugLog.printValue(DebugLog.printAndStart(
                    new StringBuilder("!!! CadenceG6, GlobalVar.fullJourneyAnswerTimeTooLong 01: "),
                    ExamConstants.isTestActive, out,
                    "!!! CadenceG6, GlobalVar.fullJourneyRepeatedTooMany 02: "), ExamConstants.isResultShown, out);
            mcDisplayWrongLayout.setVisibility(View.GONE);
            listenAgainLayout.setVisibility(View.GONE);
        }
        submitScore();
    }

    public final void updateVOfirstPlay() {
        PrintStream out = System.out;
        out.println("!!! updateVOfirstPlay");
        ExamConstants.isFirstLaunch = true;
        LocalDataHelper.updateVOfirstPlay(this, Boolean.toString(true));
        DebugLog.printValue(new StringBuilder("!!! updateVOfirstPlay, VOfirstPlay: "), ExamConstants.isFirstLaunch, out);
    }

    //Call after repeated is clicked
    public void mcRepeatMusic(View v) {

        repeatCount++;
        PrintStream out = System.out;
        DebugLog.printValue(new StringBuilder("!!! repeated: "), repeatCount, out);

        instructionText.setText("");

        playMain1Layout.setVisibility(View.VISIBLE);
        playMain2Layout.setVisibility(View.GONE);

        if (mediaPlayer != null) {
            out.println("!!! ** Warning ** Player Released before Repeat Music!!");
            mediaPlayer.stop();
        }

        playMusicAnimation.resumeAnimation();

        questionPage.saveSamples();

        out.println("!!! Playing song ... 1st time");
        ClapDetector.detectionOn = '\u0001';
        ClapDetector.clapDetected = '\0';
        ClapDetector.clapDetected = '\0';

        // AudioManager audio settings for adjusting the volume
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        out.println("!!! Current volume = " + actualVolume + " Max volume = " + maxVolume);
        SequenceUtil.printRatio(actualVolume, maxVolume, 0.05f, new StringBuilder("!!! Final Volume = "), out);

        if (voicePlayer.playAudioLogged(this, WaveAnalyzer.getPlayWavePath())) {
            voicePlayer.pausePlayer();
        }
        voicePlayer.looping = false;
        voicePlayer.resumePlayer();

        timerHandler.postDelayed(new CadenceStepTask(this, 3), questionPage.getDurationMillis());
        mainHandler.postDelayed(new CadenceStepTask(this, 4), questionPage.getDurationMillis() + 500);
    }

    // Slides the correct answer in and the player's answer out
    public final void showWrongAnswerAnimation() {
        if (ExamConstants.gradeLevel == 6) {
            wrongAnswerText2.setText(getString(R.string.wrong_ans_msg12));
        } else {
            wrongAnswerText2.setText(getString(R.string.wrong_ans_msg14));
        }
        Animation slideIn = new TranslateAnimation(Device_Width, 0.0f, 0.0f, 0.0f);
        slideIn.setDuration(1000L);
        slideIn.setFillAfter(true);
        correctAnswerLayout.startAnimation(slideIn);
        correctAnswerLayout.bringToFront();
        correctAnswerLayout.setVisibility(View.VISIBLE);
        Animation slideOut = new TranslateAnimation(0.0f, -Device_Width, 0.0f, 0.0f);
        slideOut.setDuration(900L);
        slideOut.setFillAfter(true);
        playerAnswerLayout.startAnimation(slideOut);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        applyLocale(ExamConstants.sectionNumber);
        setContentView(R.layout.activity_cadence_start);

        PrintStream out = System.out;
        out.println(AssetLoader.printAndNewBuilder(out, "!!! CadenceG6 onCreate", "!!! hasNotchOPPO: ")
                .append(hasHeteromorphicScreen(this)).toString());
        if (hasHeteromorphicScreen(this)) {
            this.getWindow().clearFlags(1024);
            this.getWindow().addFlags(2048);
        }

        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams windowManagerLayoutParams = getWindow().getAttributes();
            WindowUtils.applyCutoutMode(windowManagerLayoutParams);
            getWindow().setAttributes(windowManagerLayoutParams);
        }

        setTimeLimit();

        //bottom menu
        bottomMenu = findViewById(R.id.bottom_menu);
        bottomMenu.setItemIconTintList(null);

        fullJourneyMenuItem = bottomMenu.getMenu().findItem(R.id.m1);
        bySectionMenuItem = bottomMenu.getMenu().findItem(R.id.m2);
        recordMenuItem = bottomMenu.getMenu().findItem(R.id.m3);
        shopMenuItem = bottomMenu.getMenu().findItem(R.id.m4);
        profileMenuItem = bottomMenu.getMenu().findItem(R.id.m5);

        fullJourneyMenuItem.setTitle(getString(R.string.full_journey));
        bySectionMenuItem.setTitle(getString(R.string.by_section));
        recordMenuItem.setTitle(getString(R.string.record));
        shopMenuItem.setTitle(getString(R.string.shop));
        profileMenuItem.setTitle(getString(R.string.profile));

        if (ExamConstants.isTutorialShown) {
            AssetLoader.setMenuItemChecked(bottomMenu, R.id.m2, true);
        } else if (ExamConstants.isDebugMode) {
            AssetLoader.setMenuItemChecked(bottomMenu, R.id.m1, true);
        }

        bottomMenu.setOnNavigationItemSelectedListener(new CallbackHandler(11, this));

        if (ExamConstants.isDownloading) {
            out.println("!!! onCreate");

            voicePlayer = new ClapDetector();

            starScore = 50;

            RelativeLayout baseLayout = findViewById(R.id.root);

            questionNumber = ExamConstants.maxScore;
            ExamConstants.lastPlayedIndex = questionNumber;
            DebugLog.printValue(new StringBuilder("!!! questionNo 00: "), questionNumber, out);
            ExamConstants.isSoundEnabled = false;

            if (ExamConstants.deviceId.equals("1")) {
                isVOEnabled = true;
            } else {
                isVOEnabled = false;
            }

            answerName = new String[4];
            answerName[0] = getString(R.string.cadence_type_01);
            answerName[1] = getString(R.string.cadence_type_02);
            answerName[2] = getString(R.string.cadence_type_03);
            answerName[3] = getString(R.string.cadence_type_04);

            //get instance
            analytics = AnalyticsTracker.getInstance(this);

            if (ExamConstants.isTutorialShown) {
                String textPlanType = getPlanName();
                String textUserType = getFbUserType();
                String textLevel = toGradeLabel(questionNumber);
                logStartTrial(ExamConstants.gradeLevel, analytics, "Aurabook_ABRSM_14", "By Section", "Cadence", textPlanType, textUserType, textLevel);
            }

            startPartLayout = findViewById(R.id.startPart);
            RelativeLayout sectionTopLayout = findViewById(R.id.section_top);
            waveBackground = findViewById(R.id.wave_bg);
            logoImage = findViewById(R.id.bk_logo);

            freeTabLayout = findViewById(R.id.free_tab);
            tabBackground = findViewById(R.id.tab_bg);
            tabText = findViewById(R.id.tab_text);

            backButtonInstruction = findViewById(R.id.back_button_instruction_page);
            backIconInstruction = findViewById(R.id.back_icon_instruction_page);
            sectionStartLogo = findViewById(R.id.section_start_logo);
            sectionText = findViewById(R.id.section_text);
            voOnImage = findViewById(R.id.vo_on_img);
            voOnButton = findViewById(R.id.vo_on_btn);

            quesDetailLayout = findViewById(R.id.ques_detail);
            quesDetailBackground = findViewById(R.id.ques_detail_bg);
            quesNoText = findViewById(R.id.ques_no_text);
            starImages[0] = findViewById(R.id.star_01);
            starImages[1] = findViewById(R.id.star_02);
            starImages[2] = findViewById(R.id.star_03);
            starImages[3] = findViewById(R.id.star_04);
            starImages[4] = findViewById(R.id.star_05);

            sectionDescription = findViewById(R.id.section_description);
            sectionStartButton = findViewById(R.id.section_start_button);

            playParentLayout = findViewById(R.id.play_parent);

            fullJourneyProgress = findViewById(R.id.full_journey_progress);

            quesDetailSmallLayout = findViewById(R.id.ques_detail_small);
            quesDetailSmallBackground = findViewById(R.id.ques_detail_bg_small);
            quesNoTextSmall = findViewById(R.id.ques_no_text_small);

            starImagesSmall[0] = findViewById(R.id.star_01_small);
            starImagesSmall[1] = findViewById(R.id.star_02_small);
            starImagesSmall[2] = findViewById(R.id.star_03_small);
            starImagesSmall[3] = findViewById(R.id.star_04_small);
            starImagesSmall[4] = findViewById(R.id.star_05_small);

            sectionTopSmall = findViewById(R.id.section_top_small);
            backButton = findViewById(R.id.back_button);
            backIcon = findViewById(R.id.back_icon);

            playMain1Layout = findViewById(R.id.play_main_1);
            instructionText = findViewById(R.id.instruction);

            playMain2Layout = findViewById(R.id.play_main_2);
            main2WaveBackground = findViewById(R.id.main2_wave_bg);

            qType01Layout = findViewById(R.id.qType01);
            qType02Layout = findViewById(R.id.qType02);
            qType03Layout = findViewById(R.id.qType03);
            qType04Layout = findViewById(R.id.qType04);
            qType05Layout = findViewById(R.id.qType05);

            qType01QuestionText = findViewById(R.id.qType01Q01);
            qType01AnswerButton01 = findViewById(R.id.qType01A01);
            qType01AnswerButton02 = findViewById(R.id.qType01A02);
            repeatButton = findViewById(R.id.repeat_button);

            mcDisplayCorrectLayout = findViewById(R.id.mc_display_correct);

            mcCorrectText = findViewById(R.id.mc_correct_text);

            mcDisplayWrongLayout = findViewById(R.id.mc_display_wrong);
            wrongAnswerText1 = findViewById(R.id.mc_display_wrong_text01);
            wrongAnswerText2 = findViewById(R.id.mc_display_wrong_text02);
            wrongAnswerText3 = findViewById(R.id.mc_display_wrong_text03);
            wrongAnswerText4 = findViewById(R.id.mc_display_wrong_text04);

            playerAnswerLayout = findViewById(R.id.mc_player_answer);
            playAnswer1Button = findViewById(R.id.ans01Play01);
            playAnswer2Button = findViewById(R.id.ans01Play02);
            playAnswer3Button = findViewById(R.id.ans01Play03);

            correctAnswerLayout = findViewById(R.id.mc_correct_answer);
            correctAnswer1Button = findViewById(R.id.ans01Corr01);
            correctAnswer2Button = findViewById(R.id.ans01Corr02);
            correctAnswer3Button = findViewById(R.id.ans01Corr03);

            showResultButton = findViewById(R.id.show_result_btn);
            listenAgainButton = findViewById(R.id.listen_again_btn);
            nextSectionButton = findViewById(R.id.next_section_btn);

            deductScoreLayout = findViewById(R.id.deduct_score_page);
            deductScoreStar = findViewById(R.id.deduct_score_star);
            deductScoreText = findViewById(R.id.deduct_score_text);

            listenAgainLayout = findViewById(R.id.listen_again_parent);

            resultParentLayout = findViewById(R.id.result_parent);

            endButtonRow = findViewById(R.id.end_button_row);
            tryAgainButton = findViewById(R.id.try_again_btn);
            tryAgainIcon = findViewById(R.id.try_again_icon);
            tryAgainText = findViewById(R.id.try_again_btn_text);
            nextQuestionButton = findViewById(R.id.next_ques_btn);
            nextQuestionIcon = findViewById(R.id.next_ques_icon);
            nextQuestionText = findViewById(R.id.next_ques_btn_text);

            RelativeLayout haveScoreLayout = findViewById(R.id.have_score);
            resultStarAnimation = findViewById(R.id.result_star);
            resultScoreText = findViewById(R.id.result_score_text);

            internetWarningLayout = findViewById(R.id.internet_warning);

            internetPopupBackground = findViewById(R.id.internet_popup_bg);
            internetPopupTitle = findViewById(R.id.internet_popup_title);
            internetPopupMessage1 = findViewById(R.id.internet_popup_msg_01);
            internetPopupMessage2 = findViewById(R.id.internet_popup_msg_02);
            internetConfirmButton = findViewById(R.id.internet_popup_confirm_btn);

            timeLockLayout = findViewById(R.id.time_lock_parent);
            timeLockBg = findViewById(R.id.time_lock_popup_bg);
            timeLockMessage1 = findViewById(R.id.timelock_msg01);
            timeLockMessage2 = findViewById(R.id.timelock_msg02);
            timeLockMessage3 = findViewById(R.id.timelock_msg03);
            timeLockMessage4 = findViewById(R.id.timelock_msg04);

            timeLockContentImage = findViewById(R.id.timelock_content_img);
            timeLockLaterButton = findViewById(R.id.timelock_later_btn);
            timeLockBuyButton = findViewById(R.id.timelock_buy_btn);

            buyMoreLayout = findViewById(R.id.buy_more_parent);
            buyMorePopupBackground = findViewById(R.id.buy_more_popup_bg);
            buyMoreMessage1 = findViewById(R.id.buy_more_msg01);
            buyMoreMessage2 = findViewById(R.id.buy_more_msg02);
            buyMoreContentImage = findViewById(R.id.buy_more_content_img);
            buyMoreCloseButton = findViewById(R.id.buy_more_close_btn);
            buyMoreBuyButton = findViewById(R.id.buy_more_btn);

            allDonePopupBox = findViewById(R.id.all_done_popup_box);
            allDonePopupBackground = allDonePopupBox.findViewById(R.id.all_ques_done_popup_bg);
            allDoneMessage = allDonePopupBox.findViewById(R.id.all_ques_done_msg01);
            allDoneContentImage = allDonePopupBox.findViewById(R.id.all_ques_done_content_img);
            allDoneCloseButton = allDonePopupBox.findViewById(R.id.all_ques_done_close_btn);
            allDoneBuyOtherGradeButton = allDonePopupBox.findViewById(R.id.all_ques_done_btn);

            playingMusicImage = findViewById(R.id.playing_music);
            playingMusic2Image = findViewById(R.id.playing_music_2);

            playMusicAnimation = findViewById(R.id.play_music_anim);
            listenAgainAnimation = findViewById(R.id.listen_again_anim);
            correctAnimation = findViewById(R.id.correct_anim);
            setupViews();
        } else {
            finish();
        }

    }

    public void qType01AnsClicked(View v) {

        if (v == qType01AnswerButton01) {
            answerSelected[questionAnswerCountTemp] = 0;
        } else {
            answerSelected[questionAnswerCountTemp] = 3;
        }

        PrintStream out = System.out;
        DebugLog.printValue(new StringBuilder("!!! qType1AnsClicked, answerSelected[").append(questionAnswerCountTemp).append("]: "),
                answerSelected[questionAnswerCountTemp], out);

        questionAnswerCountTemp += 1;

        askQuestion();
    }

    public void startSection(View v) {
        sectionStartButton.setEnabled(false);
        sectionStartButton.setClickable(false);
        isSectionStarted = true;

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            System.out.println("!!! stop instruction will press start");
            mediaPlayer.reset();
        }

        startPartLayout.setVisibility(View.GONE);
        playParentLayout.setVisibility(View.VISIBLE);

        instructionText.setText(getString(R.string.sing_keychord));

        playAudio("partCQuestion1.mp3");

        int duration = mediaPlayer.getDuration(); //duration is in milliseconds

        mainHandler.postDelayed(new CadenceStepTask(this, 25), duration);
    }

    public void allDoneClose(View v) {
        allDonePopupBox.setVisibility(View.GONE);
    }

    public void buyMoreBuy(View v) {
        releaseResources();
        startActivity(new Intent(this, Store.class));
        overridePendingTransition(0, 0);
        finish();
    }

    public void buyMoreClose(View v) {
        buyMoreLayout.setVisibility(View.GONE);
    }

    public void buyOtherGrade(View v) {
        ExamConstants.isAudioEnabled = true;
        bottomMenu.setSelectedItemId(R.id.m5);
    }

    public void listenAgain(View v) {
        mcDisplayWrongLayout.setVisibility(View.GONE);
        listenAgainLayout.setVisibility(View.VISIBLE);
        listenAgainAnimation.playAnimation();

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        if (voicePlayer.playAudioLogged(this, WaveAnalyzer.getPlayWavePath())) {
            voicePlayer.pausePlayer();
        }
        voicePlayer.looping = false;
        voicePlayer.resumePlayer();

        mainHandler.postDelayed(new CadenceStepTask(this, 13), questionPage.getDurationMillis());
    }

    public void nextQuestion(View v) {
        nextQuestionButton.setClickable(false);
        tryAgainButton.setClickable(false);
        int nextNo = ExamConstants.maxScore + 1;
        Intent intent;
        if (!ExamConstants.isStarted && nextNo > 3 && !ExamConstants.isInitialized
                || ExamConstants.isInitialized && nextNo > 18
                || !ExamConstants.isFinished && nextNo > 18
                || !ExamConstants.isCorrectionMode && nextNo > 33) {
            releaseResources();
            intent = new Intent(this, SelectQuestion.class);
        } else if (nextNo <= 48) {
            if (nextNo <= 0) {
                ExamConstants.maxScore = 1;
            } else {
                ExamConstants.maxScore = nextNo;
            }
            System.out.println("!!! next quesNo: " + ExamConstants.maxScore);
            intent = new Intent(this, CadenceG6.class);
        } else {
            releaseResources();
            intent = new Intent(this, SelectQuestion.class);
        }
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    public void nextSection(View v) {
        showScoreDeduction();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        updateLevelLabel();
        LocalDataHelper.stopCountingPlayingTime(getApplicationContext());
        startActivity(new Intent(this, SelectQuestion.class));
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        mp.reset();
        mp.release();
        if (mp == mediaPlayer) {
            mediaPlayer = null;
        }
        if (mp == resultMediaPlayer) {
            resultMediaPlayer = null;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        System.out.println("!!! CadenceG6, onDestroy");
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (resultMediaPlayer != null) {
            resultMediaPlayer.release();
            resultMediaPlayer = null;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (!isFullJourneyDone) {
            LocalDataHelper.stopCountingPlayingTime(getApplicationContext());
        }
        wasPaused = true;
        releaseResources();
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    @Override
    public final void onResume() {
        // Restart the question when coming back before the result page was shown
        if (wasPaused && resultParentLayout.getVisibility() == View.GONE) {
            System.out.println("!!! onResume quesNo: " + ExamConstants.maxScore);
            startActivity(new Intent(this, CadenceG6.class));
            overridePendingTransition(0, 0);
            finish();
        }
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
        mainHandler.postDelayed(new CadenceStepTask(this, 6), 500L);
    }

    public void popupConfirm(View v) {
        ExamConstants.maxScore = 1;
        startActivity(new Intent(this, CadenceG6.class));
        overridePendingTransition(0, 0);
        finish();
    }

    public void qType02AnsClicked(View v) {
    }

    public void returnMenu(View v) {
        updateLevelLabel();
        LocalDataHelper.stopCountingPlayingTime(getApplicationContext());
        startActivity(new Intent(this, SelectQuestion.class));
        overridePendingTransition(0, 0);
        finish();
    }

    public void sectionVOon(View view) {
        LocalDataHelper.setLoginFlag(this, "Cadence");
        LocalDataHelper.loadVO(this);
        voOnImage.setVisibility(View.VISIBLE);
        voOnButton.setVisibility(View.GONE);
    }

    public void showResult(View v) {
        showScoreDeduction();
    }

    public void timelockBuy(View v) {
        logAddToWishlist(analytics, "Aurabook_ABRSM_17b", "Time Lock", "Upsell page - time lock - Order", getPlanName(),
                getFbUserType(), ExamConstants.gradeLevel);
        releaseResources();
        startActivity(new Intent(this, Store.class));
        overridePendingTransition(0, 0);
        finish();
    }

    public void timelockLater(View v) {
        releaseResources();
        startActivity(new Intent(this, SelectQuestion.class));
        overridePendingTransition(0, 0);
        finish();
    }

    public void tryAgain(View v) {
        System.out.println("!!! try again quesNo: " + ExamConstants.maxScore);
        startActivity(new Intent(this, CadenceG6.class));
        overridePendingTransition(0, 0);
        finish();
    }
}

package com.alrerio.abrsm8.modulation;

import app.ui.AssetLoader;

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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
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
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.feature.FeatureG67;
import com.alrerio.abrsm8.feature.FeatureG8;
import com.alrerio.abrsm8.questionList.SelectQuestion;
import com.alrerio.abrsm8.store.Store;

import session.SessionState;


import java.util.concurrent.TimeUnit;

import app.base.ScaledActivity;

import audio.ClapDetector;
import audio.ChordPlayer;
import audio.PlaybackActivity;
import audio.WaveAnalyzer;

import app.settings.ExamConstants;

import app.analytics.AnalyticsTracker;

import app.data.AppStorage;

import app.local.LocalDataHelper;

import app.ui2.CallbackHandler;

import display.WindowUtils;

import fonts.FontLoader;

import androidx.core.content.ContextCompat;

import actions.DelayedAction;

import actions.DelayedTask;

import steps.RandomDelayedStep;

public class Modulation extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    public static int questionNo;
    public static int currentScore = 50;
    public static int answerScore;
    public static int sectionACount;
    public static int finalAnswerScore;
    public static int sectionBCount;
    public static final String[] sectionARows = new String[400];
    public static final String[] sectionBRows = new String[400];
    public String[] answerTexts;
    public BottomNavigationView bottomNavigation;
    public MenuItem fullJourneyItem, bySectionItem, recordItem, shopItem, profileItem;
    public RelativeLayout startPartLayout, freeTab, quesDetailLayout, quesDetailSmallLayout, playParentLayout, playMain1Layout, playMain2Layout, deductScoreLayout, resultLayout, mcPlayerAnswerLayout, mcCorrectAnswerLayout, mcWrongLayout, listenAgainLayout, mcCorrectLayout, qType01Layout;
    public RelativeLayout timeLockLayout, buyMoreLayout, allDonePopupBox, internetWarningLayout;
    public TableRow endButtonRow;
    public Button backButtonInstruction, sectionStartButton, backButton, playAnswerButton1, playAnswerButton2, correctAnswerButton1, correctAnswerButton2, timelockLaterButton, timelockBuyButton, buyMoreCloseButton, buyMoreButton, allDoneButton, allDoneCloseButton, repeatButton, internetPopupConfirmButton, voOnButton;
    public Button answerButton1, answerButton2, answerButton3, answerButton4, nextSectionButton, showResultButton, listenAgainButton;
    public TextView tabText, sectionDescription, quesNoText, quesNoTextSmall, sectionTopSmall, instructionText, sectionText, deductScoreText, timelockMsg1, timelockMsg2, timelockMsg3, timelockMsg4, buyMoreMsg1, buyMoreMsg2, allDoneMsg, resultScoreText, internetPopupTitle, internetPopupMsg1, internetPopupMsg2;
    public TextView qType01Question, mcWrongText1, mcWrongText2, mcWrongText3, mcWrongText4, mcCorrectText, tryAgainText, nextQuesText;
    public ImageButton tryAgainButton, nextQuesButton;
    public ImageView waveBg, bkLogo, tabBg, sectionStartLogo, main2WaveBg, deductScoreStar, tryAgainIcon, nextQuesIcon, backIcon, backIconInstruction, internetPopupBg, timeLockPopupBg, timelockContentImg, buyMorePopupBg, buyMoreContentImg, allDoneContentImg, playingMusic, playingMusic2, voOnImg, fullJourneyProgress, allDonePopupBg, quesDetailBg, quesDetailSmallBg;
    public LottieAnimationView playMusicAnim, listenAgainAnim, resultStarAnim, correctAnim;
    public final ImageView[] starArray = new ImageView[5];
    public int offset = 110;
    public final ImageView[] starArray3 = new ImageView[5];
    public ClapDetector clapDetector = null;
    public int gapMs = 500;
    public boolean sectionStarted = false;
    public final Handler mHandler = new Handler();
    public final Handler tapEventHandler2 = new Handler();
    public int repeatCount = 0;
    public long startTime;
    public long questionStartTime;
    public long totalUsedPlayTime = 0; // unit: msec
    public long answerTime1 = 0;
    public long answerTime2 = 0;
    public long playTimeThresholdMin;
    public long playTimeThresholdMax;
    public long mcQuestionTolerance = 0;
    public long playTime;
    public int playMinutes;
    public final int delayTime02 = 1500;
    public final int delayTime2 = 2500;
    public final int delayTime3 = 3500;
    public final int delayTimeShort = 500;
    public boolean autoPlayEnabled;
    public int firstWarningFlag = 0;
    public PlaybackActivity pb, pb2;
    public ChordPlayer cp, cp2;
    public int quizParam, quizParam2;
    public int correctAnswer1, correctAnswer2, chosenAnswer1, chosenAnswer2;
    public int subQIndex;
    public int repeatIndex;
    public int resultDelay = 2250;
    public boolean journeyFinished = false;
    public AnalyticsTracker mFirebaseAnalytics;
    public MediaPlayer mediaPlayer;
    public MediaPlayer mp3;
    public Drawable wrongDK;
    public Drawable correctDK;
    public Drawable answerDK;
    public AssetFileDescriptor afd;
    public int playDuration;
    public boolean pausedFlag = false;

    public static String concatQuestionCode(int questionNum, int variant) {
        if (ExamConstants.gradeLevel == 8) {
            return (questionNum < 10 ? ("ABRSM" + ExamConstants.gradeLevel + "F00" + questionNum + variant) : ("ABRSM" + ExamConstants.gradeLevel + "F0" + questionNum + variant));
        } else {
            return (questionNum < 10 ? ("ABRSM" + ExamConstants.gradeLevel + "F00" + questionNum) : ("ABRSM" + ExamConstants.gradeLevel + "F0" + questionNum));
        }
    }

    public static void updateSectionButtons(Modulation activity) {
        if (ExamConstants.isDebugMode) {
            activity.showResultButton.setVisibility(View.GONE);
            activity.listenAgainButton.setVisibility(View.GONE);
            activity.nextSectionButton.setVisibility(View.VISIBLE);
        } else {
            activity.showResultButton.setVisibility(View.VISIBLE);
            activity.listenAgainButton.setVisibility(View.VISIBLE);
        }
    }

    public static void continueAfterAccessCheck(Modulation activity) {
        if (ExamConstants.isInitialized && System.currentTimeMillis() < ExamConstants.loopStartTimes[ExamConstants.gradeLevel - 1]) {
            activity.loadNextQuestion();
        } else {
            if (ExamConstants.isStarted) {
                System.out.print("!!! perm buy book");
            } else if (ExamConstants.maxScore > 3) {
                ExamConstants.maxScore = 1;
                activity.startActivity(new Intent(activity, Modulation.class));
                activity.overridePendingTransition(0, 0);
                activity.finish();
                return;
            }
            activity.checkTimelock();
        }
    }

    public static void tickWaitTimeLock(Modulation activity) {
        System.out.println("!!! waitTimeLockHandler: " + ExamConstants.pageStart);
        int hr = ExamConstants.pageStart / 3600;
        int min = (ExamConstants.pageStart - hr * 3600) / 60;
        int sec = ExamConstants.pageStart % 60;

        String hrString = hr > 99 ? "99" : hr >= 10 ? Integer.toString(hr) : "0" + hr;
        String minString = min > 59 ? "59" : min >= 10 ? Integer.toString(min) : "0" + min;
        String secString = sec > 59 ? "59" : sec >= 10 ? Integer.toString(sec) : "0" + sec;
        String time = hrString + ":" + minString + ":" + secString;

        TextView timeText2 = activity.findViewById(R.id.timelock_msg02);
        timeText2.setText(time);
        activity.mHandler.postDelayed(new DelayedAction(activity, 23), 1000L);
    }

    public static void playD9AnswerStep(Modulation activity) {
        String answerFile;
        if (ExamConstants.gradeLevel == 8) {
            if (activity.playAnswerButton2.getParent() == activity.mcPlayerAnswerLayout) {
                activity.mcPlayerAnswerLayout.removeView(activity.playAnswerButton2);
                activity.mcWrongLayout.addView(activity.playAnswerButton2);
            }
            activity.correctAnswerButton2.setVisibility(View.INVISIBLE);
            activity.showWrongAnswerTexts();
            answerFile = "partD9Answer12a.mp3";
        } else {
            activity.showWrongAnswerTexts();
            answerFile = "partD9Answer02.mp3";
        }
        activity.playAudioFile(answerFile);
        activity.setPlayDelay(activity.delayTime3, 200);
        activity.mHandler.postDelayed(new DelayedAction(activity, 9), activity.playDuration + activity.gapMs);
    }

    public static void playD9AnswerStepThree(Modulation activity) {
        activity.playAudioFile("partD9Answer03.mp3");
        activity.setPlayDelay(-200, 200);
        activity.mHandler.postDelayed(new DelayedAction(activity, 13), activity.playDuration + activity.gapMs);
    }

    public static void playD9AnswerStepA(Modulation activity) {
        activity.playAudioFile("partD9AnswerA" + activity.correctAnswer1 + ".mp3");
        activity.setPlayDelay(-200, 200);
        activity.mHandler.postDelayed(new DelayedAction(activity, 16), activity.playDuration + activity.gapMs);
    }

    public final void showWrongAnswerTexts() {
        if (ExamConstants.gradeLevel == 7) {
            mcWrongText2.setText(getString(R.string.wrong_ans_msg12));
        } else {
            mcWrongText2.setText(getString(R.string.wrong_ans_msg14));
        }

        TranslateAnimation animate = new TranslateAnimation(Device_Width, 0, 0, 0);
        animate.setDuration(1000);
        animate.setFillAfter(true);
        mcCorrectAnswerLayout.startAnimation(animate);
        mcCorrectAnswerLayout.bringToFront();
        mcCorrectAnswerLayout.setVisibility(View.VISIBLE);

        TranslateAnimation animate2 = new TranslateAnimation(0, -Device_Width, 0, 0);
        animate2.setDuration(900);
        animate2.setFillAfter(true);
        mcPlayerAnswerLayout.startAnimation(animate2);
    }

    public final void playAnswerCue1() {
        String answerFile = ExamConstants.gradeLevel == 8 ? "partD9Answer11a.mp3" : "partD9Answer01a.mp3";
        playAudioFile(answerFile);
        setPlayDelay(delayTime2, 200);
        mHandler.postDelayed(new DelayedAction(this, 5), playDuration + gapMs);
    }

    public final void playAnswerCue2() {
        playAudioFile("partD9Answer11b.mp3");
        setPlayDelay(delayTime2, 200);
        mHandler.postDelayed(new DelayedAction(this, 6), playDuration + gapMs);
    }

    public final void playAnswerCue3() {
        String answerFile = ExamConstants.gradeLevel == 8 ? "partD9Answer11c.mp3" : "partD9Answer01b.mp3";
        playAudioFile(answerFile);
        setPlayDelay(delayTime2, 200);
        mHandler.postDelayed(new DelayedAction(this, 8), playDuration + gapMs);
    }

    public final void checkAnswers() {
        if (ExamConstants.gradeLevel != 8) {
            if (ExamConstants.gradeLevel == 7) {
                if (subQIndex < 1) {
                    playMain1Layout.setVisibility(View.GONE);
                    playMain2Layout.setVisibility(View.VISIBLE);
                    qType01Question.setText(getString(R.string.modulation_qType01a));
                    qType01Layout.setVisibility(View.VISIBLE);
                } else {
                    System.out.println("!!! check answer, score calculation");
                    scoreAnswers();
                    // all correct
                    if (answerScore == 50) {
                        playResultFeedback();
                        return;
                    }
                    showAnswerChoices();
                }
            }
        } else {
            if (subQIndex < 2) {
                playMain1Layout.setVisibility(View.GONE);
                playMain2Layout.setVisibility(View.VISIBLE);
                qType01Question.setText(getString(R.string.modulation_qType01b));
                qType01Layout.setVisibility(View.VISIBLE);
            } else {
                System.out.println("!!! check answer, score calculation");
                scoreAnswers();
                // all correct, go to result
                if (answerScore == 50) {
                    playResultFeedback();
                    return;
                }
                showAnswerChoices();
            }
        }
    }

    public final void computePlayTime() {
        playTime = System.currentTimeMillis() - startTime;
        playTime = TimeUnit.MILLISECONDS.toSeconds(playTime);
        System.out.println("!!! Modulation playTime sec: " + playTime);
        double playTimeMin = playTime / 60.0d;
        System.out.println("!!! Modulation playTime min: " + playTimeMin);
        int multiple = (int) playTimeMin;
        if (playTimeMin > multiple) {
            playMinutes = (int) (playTimeMin + 1);
        } else playMinutes = multiple;
        System.out.println("!!! final play time (min): " + playMinutes);
    }

    public final void releasePlayers() {
        mHandler.removeCallbacksAndMessages(null);
        tapEventHandler2.removeCallbacksAndMessages(null);
        if (pb != null) {
            pb.finish();
            pb = null;
        }
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (clapDetector != null) {
            clapDetector.stopPlayer();
            clapDetector = null;
        }
    }

    public final void layoutScreen() {
        System.out.println("!!! contentPosition");
        Typeface lf = FontLoader.loadTypeface(this);
        waveBg.getLayoutParams().height = (int) (1149 * scale);
        ScaledActivity.setImageWidth(bkLogo, 0.4);
        ScaledActivity.setImageFrameMargins(bkLogo, 0, 75);
        ScaledActivity.setButtonRelativeLayout(backButtonInstruction, 0, 0, 120, 150);
        ScaledActivity.setImageViewPosition(backIconInstruction, 51, 40, 65, 65);
        if (ExamConstants.isTutorialShown) {
            fullJourneyProgress.setVisibility(View.GONE);
            AssetLoader.setViewYScaled(scale, 1149, 0.25f, sectionStartLogo);
            AssetLoader.setTextYScaled(scale, 1149, 0.65f, sectionText);
            AssetLoader.setLayoutYScaled(scale, 1149, 0.8f, quesDetailLayout);
            AssetLoader.setViewYLinear(scale, 19, (1149 * scale) * 0.8f, voOnImg);
            voOnButton.setY(1149 * scale * 0.8f - 3 * scale);
        } else if (ExamConstants.isDebugMode) {
            if (ExamConstants.gradeLevel == 7) {
                fullJourneyProgress.setImageResource(R.drawable.ic_g7_4);
                ScaledActivity.setImageViewMargins(fullJourneyProgress, 195, 0, 906, 150);
            } else {
                fullJourneyProgress.setImageResource(R.drawable.ic_g8_4);
                ScaledActivity.setImageViewMargins(fullJourneyProgress, 195, 0, 888, 150);
            }
            fullJourneyProgress.setVisibility(View.VISIBLE);
            AssetLoader.setViewYScaled(scale, 1149, 0.34f, sectionStartLogo);
            AssetLoader.setTextYScaled(scale, 1149, 0.71f, sectionText);
            AssetLoader.setLayoutYScaled(scale, 1149, 0.84f, quesDetailLayout);
            AssetLoader.setViewYLinear(scale, 19, (1149 * scale) * 0.84f, voOnImg);
            voOnButton.setY(1149 * scale * 0.84f - 3 * scale);
        }
        ScaledActivity.setImageViewRelativeMargins(sectionStartLogo, 0, 0, 0, 0, 420, 420);
        AssetLoader.setLayoutYScaled(scale, 1248, 0.045f, freeTab);
        ScaledActivity.setImageViewRelativeMargins(tabBg, 0, 0, 0, 0, 252, 90);
        tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 42 * scale);
        tabText.setTypeface(lf);
        tabText.setText(getString(R.string.free_course));
        if (ExamConstants.maxScore > 3) freeTab.setVisibility(View.INVISIBLE);
        sectionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 84 * scale);
        sectionText.setTypeface(lf);
        sectionText.setText(getString(R.string.modulation_section));
        ScaledActivity.setImageViewRelativeMargins(voOnImg, 0, 0, 0, 0, 60, 51);
        voOnImg.setX(216 * scale);
        ScaledActivity.setButtonRelativeLayout(voOnButton, 0, 0, 96, 96);
        voOnButton.setX(819 * scale);
        voOnButton.setVisibility(View.GONE);
        if (!ExamConstants.appVersion.equals("1")) {
            voOnImg.setVisibility(View.GONE);
            voOnButton.setVisibility(View.VISIBLE);
        }
        ScaledActivity.setImageViewRelativeMargins(quesDetailBg, 0, 0, 0, 0, 477, 90);
        int displayQuesNo = ExamConstants.maxScore > 3 ? ExamConstants.maxScore - 3 : ExamConstants.maxScore;
        String displayNoStr = String.valueOf(displayQuesNo);
        quesNoText.setText(displayNoStr);
        quesNoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54 * scale);
        quesNoText.setTypeface(lf);
        if (displayQuesNo >= 10) {
            offset = 120;
            quesNoText.setX(30 * scale);
        } else {
            offset = 110;
            quesNoText.setX(45 * scale);
        }
        if (ExamConstants.isTutorialShown) {
            ExamConstants.totalQuestions = ExamConstants.starRatings[questionNo - 1];
        } else {
            int rowCount = ExamConstants.rowHeights[questionNo - 1];
            int score = rowCount < 5 ? 0 : rowCount <= 14 ? 10 : rowCount <= 24 ? 20 : rowCount <= 34 ? 30 : rowCount <= 44 ? 40 : 50;
            ExamConstants.totalQuestions = score;
        }

        // ----- initialise star position
        int totalQuestions = ExamConstants.totalQuestions;

        int starX;
        for (int i = 0; i < 5; i++) {
            starX = offset + 67 * i;
            System.out.println("!!! starX: " + starX);
            ScaledActivity.setImageViewRelativeMargins(starArray[i], 0, starX, 0, 0, 48, 51);
            starArray[i].setY(ScaledActivity.scale * 2.5f);
            if (i < totalQuestions / 10) {
                int star = R.drawable.ic_star_big_on;
                starArray[i].setBackground(getResources().getDrawable(star));
            }
        }
        sectionDescription.setText(getString(R.string.downloading_ques));
        if (ExamConstants.isTimerRunning) {
            ScaledActivity.setRelativeTextLayout(sectionDescription, 48, 120, 0, 0, 0);
        } else {
            ScaledActivity.setRelativeTextLayout(sectionDescription, 48, 60, 0, 0, 0);
        }
        ScaledActivity.setButtonRelativeLayout(sectionStartButton, 64, 0, 576, 138);
        ScaledActivity.applyThreeStateBackground(this, sectionStartButton);
        sectionStartButton.setText(getString(R.string.section_start));
        sectionStartButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54 * scale);
        sectionStartButton.setTypeface(lf);
        sectionStartButton.setEnabled(false);
        ScaledActivity.setLayoutSizeMargins(quesDetailSmallLayout);
        ScaledActivity.setImageViewRelativeMargins(quesDetailSmallBg, 0, 0, 0, 0, 300, 66);
        quesNoTextSmall.setText(displayNoStr);
        quesNoTextSmall.setTextSize(TypedValue.COMPLEX_UNIT_PX, 39 * scale);
        quesNoTextSmall.setTypeface(lf);


        if (displayQuesNo >= 10) {
            offset = 79;
            quesNoTextSmall.setX(20 * scale);
        } else {
            offset = 68;
            quesNoTextSmall.setX(27 * scale);
        }

        for (int i = 0; i < 5; i++) {
            starX = offset + 43 * i;
            System.out.println("!!! starX: " + starX);
            ScaledActivity.setImageViewRelativeMargins(starArray3[i], 0, starX, 0, 0, 33, 33);
            starArray3[i].setY(ScaledActivity.scale * 17f);
            if (i < totalQuestions / 10) {
                int star = R.drawable.ic_star_small_on;
                starArray3[i].setBackground(getResources().getDrawable(star));
            }
        }
        sectionTopSmall.setText(getString(R.string.modulation_section));
        ScaledActivity.setRelativeTextLayout(sectionTopSmall, 60, 0, 0, 0, 0);
        ScaledActivity.setButtonRelativeLayout(backButton, 0, 0, 168, 168);
        ScaledActivity.setImageViewPosition(backIcon, 0, 40, 65, 65);
        instructionText.setTypeface(lf);
        ScaledActivity.setRelativeTextLayout(instructionText, 54, 100, 0, 0, 0);
        playMain1Layout.setVisibility(View.VISIBLE);
        main2WaveBg.getLayoutParams().height = (int) (225 * scale);
        if (ExamConstants.gradeLevel == 8) {
            ScaledActivity.setRelativeTextLayout(qType01Question, 54, 80, 0, 0, 0);
            ScaledActivity.setButtonLayoutTextSize(answerButton1, 54, 267, 0, 702, 156);
            ScaledActivity.setButtonLayoutTextSize(answerButton2, 54, 477, 0, 702, 156);
            ScaledActivity.setButtonLayoutTextSize(answerButton3, 54, 690, 0, 702, 156);
            ScaledActivity.setButtonLayoutTextSize(answerButton4, 54, 900, 0, 702, 156);
            ScaledActivity.setButtonRelativeLayout(repeatButton, 1152, 0, 702, 144);
        } else {
            answerButton3.setVisibility(View.GONE);
            ScaledActivity.setRelativeTextLayout(qType01Question, 54, 114, 0, 0, 0);
            ScaledActivity.setButtonLayoutTextSize(answerButton1, 54, 297, 0, 702, 156);
            ScaledActivity.setButtonLayoutTextSize(answerButton2, 54, 492, 0, 702, 156);
            ScaledActivity.setButtonLayoutTextSize(answerButton4, 54, 687, 0, 702, 156);
            ScaledActivity.setButtonRelativeLayout(repeatButton, 1107, 0, 702, 144);
        }
        answerButton1.setText(ScaledActivity.createSizedSpannable(answerTexts[0], 48, 36));
        answerButton2.setText(ScaledActivity.createSizedSpannable(answerTexts[1], 48, 36));
        answerButton3.setText(ScaledActivity.createSizedSpannable(answerTexts[3], 48, 36));
        answerButton4.setText(ScaledActivity.createSizedSpannable(answerTexts[2], 48, 36));
        ScaledActivity.applyStateStrokeBackground(this, answerButton1, 105);
        ScaledActivity.applyStateStrokeBackground(this, answerButton2, 105);
        ScaledActivity.applyStateStrokeBackground(this, answerButton3, 105);
        ScaledActivity.applyStateStrokeBackground(this, answerButton4, 105);
        ScaledActivity.applyLargeStateBackground(this, repeatButton);
        repeatButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54 * scale);
        repeatButton.setTypeface(lf);
        qType01Layout.setVisibility(View.GONE);
        ScaledActivity.setLottieMargins(correctAnim, 414, 0, 0, 174, 174);
        ScaledActivity.setRelativeTextLayout(mcCorrectText, 85, 87, 0, 0, 0);
        mcCorrectLayout.setVisibility(View.GONE);
        mcWrongText1.setText(getString(R.string.wrong_ans_msg01));
        if (ExamConstants.gradeLevel == 7) {
            ScaledActivity.setRelativeTextLayout(mcWrongText1, 60, 117, 0, 0, 0);
            ScaledActivity.setRelativeTextLayout(mcWrongText2, 48, 267, 0, 0, 0);
            mcWrongText2.setText(getString(R.string.wrong_ans_msg11));
            mcWrongText3.setVisibility(View.GONE);
            mcWrongText4.setVisibility(View.GONE);
            ScaledActivity.setButtonLayoutTextSize(playAnswerButton1, 51, 447, 0, 684, 156);
            ScaledActivity.setButtonLayoutTextSize(correctAnswerButton1, 51, 447, 0, 684, 156);
        } else {
            ScaledActivity.setRelativeTextLayout(mcWrongText1, 60, 87, 0, 0, 0);
            ScaledActivity.setRelativeTextLayout(mcWrongText2, 48, 198, 0, 0, 0);
            ScaledActivity.setRelativeTextLayout(mcWrongText3, 48, 366, 0, 0, 0);
            ScaledActivity.setRelativeTextLayout(mcWrongText4, 48, 738, 0, 0, 0);
            mcWrongText2.setText(getString(R.string.wrong_ans_msg13));
            mcWrongText3.setText(getString(R.string.ans_music_piece_01));
            mcWrongText4.setText(getString(R.string.ans_music_piece_02));
            ScaledActivity.setButtonLayoutTextSize(playAnswerButton1, 51, 492, 0, 684, 156);
            ScaledActivity.setButtonLayoutTextSize(correctAnswerButton1, 51, 492, 0, 684, 156);
        }

        wrongDK = ContextCompat.getDrawable(this, R.drawable.ic_ans_wrong);
        wrongDK.setBounds(0, 0, (int) (75 * scale), (int) (75 * scale));
        correctDK = ContextCompat.getDrawable(this, R.drawable.ic_ans_correct);
        correctDK.setBounds(0, 0, (int) (75 * scale), (int) (75 * scale));
        answerDK = ContextCompat.getDrawable(this, R.drawable.ic_model_ans);
        answerDK.setBounds(0, 0, (int) (75 * scale), (int) (75 * scale));
        ScaledActivity.applyRoundedButtonBackground(this, playAnswerButton1, 105);
        playAnswerButton1.setCompoundDrawables(correctDK, null, null, null);
        playAnswerButton1.setPadding((int) (60 * scale), 0, (int) (60 * scale), 0);
        ScaledActivity.applyOrangeBackground(this, correctAnswerButton1, 105);
        correctAnswerButton1.setCompoundDrawables(answerDK, null, null, null);
        correctAnswerButton1.setPadding((int) (60 * scale), 0, (int) (60 * scale), 0);
        if (ExamConstants.gradeLevel == 7) {
            playAnswerButton2.setVisibility(View.GONE);
            correctAnswerButton2.setVisibility(View.GONE);
        } else {
            ScaledActivity.setButtonLayoutTextSize(playAnswerButton2, 51, 864, 0, 684, 156);
            ScaledActivity.applyRoundedButtonBackground(this, playAnswerButton2, 105);
            playAnswerButton2.setCompoundDrawables(correctDK, null, null, null);
            playAnswerButton2.setPadding((int) (60 * scale), 0, (int) (60 * scale), 0);
            ScaledActivity.setButtonLayoutTextSize(correctAnswerButton2, 51, 864, 0, 684, 156);
            ScaledActivity.applyOrangeBackground(this, correctAnswerButton2, 105);
            correctAnswerButton2.setCompoundDrawables(answerDK, null, null, null);
            correctAnswerButton2.setPadding((int) (60 * scale), 0, (int) (60 * scale), 0);
        }
        Drawable starDrawable = ContextCompat.getDrawable(this, R.drawable.ic_star_big_on);
        starDrawable.setBounds(0, 0, (int) (48 * scale), (int) (51 * scale));
        Drawable listenAgainIcon = ContextCompat.getDrawable(this, R.drawable.ic_listen_again_blue);
        listenAgainIcon.setBounds(0, 0, (int) (78 * scale), (int) (78 * scale));
        Drawable nextQuesDrawable = ContextCompat.getDrawable(this, R.drawable.ic_nextques_icon);
        nextQuesDrawable.setBounds(0, 0, (int) (54 * scale), (int) (66 * scale));

        showResultButton.setCompoundDrawables(starDrawable, null, null, null);
        ScaledActivity.setButtonLayoutTextSize(showResultButton, 45, 1110, 549, 450, 120);
        ScaledActivity.applyThreeStateBackground(this, showResultButton);
        showResultButton.setPadding((int) (60 * scale), 0, (int) (50 * scale), 0);

        listenAgainButton.setCompoundDrawables(listenAgainIcon, null, null, null);
        ScaledActivity.setButtonLayoutTextSize(listenAgainButton, 45, 1110, 84, 450, 120);
        ScaledActivity.applyLargeStateBackground(this, listenAgainButton);
        listenAgainButton.setPadding((int) (45 * scale), 0, (int) (45 * scale), 0);

        ScaledActivity.setButtonRelativeLayout(nextSectionButton, 1110, 0, 594, 144);
        ScaledActivity.applyThreeStateBackground(this, nextSectionButton);
        nextSectionButton.setText(getString(R.string.next_section_btn));
        nextSectionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54 * scale);
        nextSectionButton.setCompoundDrawables(null, null, nextQuesDrawable, null);
        nextSectionButton.setPadding((int) (60 * scale), 0, (int) (90 * scale), 0);
        mcWrongLayout.setVisibility(View.GONE);

        showResultButton.setVisibility(View.GONE);
        listenAgainButton.setVisibility(View.GONE);
        nextSectionButton.setVisibility(View.GONE);
        ScaledActivity.setImageViewRelativeMargins(deductScoreStar, 921, 0, 102, 0, 240, 258);
        ScaledActivity.setRelativeTextLayout(deductScoreText, 54, 495, 0, 0, 0);
        deductScoreLayout.setVisibility(View.GONE);
        listenAgainLayout.setVisibility(View.GONE);
        ScaledActivity.setRowLayout(endButtonRow);
        ScaledActivity.setImageButtonLayout(tryAgainButton, 0, 18, 18, 0, 456, 144);
        ScaledActivity.applyLargeStateBackground(this, tryAgainButton);
        ScaledActivity.setImageViewRelativeMargins(tryAgainIcon, 0, 75, 0, 0, 54, 66);
        tryAgainText.setText(getString(R.string.try_again));
        ScaledActivity.setImageButtonLayout(nextQuesButton, 0, 18, 18, 0, 456, 144);
        ScaledActivity.applyThreeStateBackground(this, nextQuesButton);
        nextQuesText.setText(getString(R.string.nextques));
        if (ExamConstants.sectionNumber == 1) {
            ScaledActivity.setRelativeTextLayout(tryAgainText, 54, 0, 30, 0, 0);
            ScaledActivity.setRelativeTextLayout(nextQuesText, 54, 0, 145, 0, 0);
            ScaledActivity.setImageViewRelativeMargins(nextQuesIcon, 0, 294, 0, 0, 54, 66);
        } else {
            ScaledActivity.setRelativeTextLayout(tryAgainText, 54, 0, 45, 0, 0);
            ScaledActivity.setRelativeTextLayout(nextQuesText, 54, 0, 120, 0, 0);
            ScaledActivity.setImageViewRelativeMargins(nextQuesIcon, 0, 321, 0, 0, 54, 66);
        }
        ScaledActivity.setLottieMargins(resultStarAnim, 258, 0, 0, 900, 150);
        ScaledActivity.setRelativeTextLayout(resultScoreText, 66, 495, 0, 0, 0);

        resultLayout.setVisibility(View.GONE);
        resultScoreText.setVisibility(View.GONE);
        endButtonRow.setVisibility(View.GONE);
        playMain2Layout.setVisibility(View.GONE);

        playParentLayout.setVisibility(View.GONE);
        internetPopupTitle.setText(getString(R.string.internet_popup_title));
        internetPopupMsg1.setText(getString(R.string.internet_msg_01));
        internetPopupMsg2.setText(getString(R.string.internet_msg_02));
        internetPopupConfirmButton.setText(getString(R.string.internet_ok_btn));
        ScaledActivity.setImageViewRelativeMargins(internetPopupBg, 0, 0, 0, 0, 888, 1194);
        ScaledActivity.setTextFrameSize(internetPopupTitle, 78, 57, 0, 0);
        ScaledActivity.setTextFrameSize(internetPopupMsg1, 45, 522, 0, 0);
        ScaledActivity.setTextFrameSize(internetPopupMsg2, 36, 735, 0, 0);
        ScaledActivity.setButtonPosition(internetPopupConfirmButton, 54, 984, 0, 504, 144);
        ScaledActivity.applyThreeStateBackground(this, internetPopupConfirmButton);
        internetWarningLayout.setVisibility(View.GONE);
        int photoPointer;
        if (ExamConstants.gradeLevel <= 5) {
            if (ExamConstants.sectionNumber == 1) photoPointer = R.drawable.ic_timelock_content_img;
            else if (ExamConstants.sectionNumber == 2)
                photoPointer = R.drawable.ic_timelock_content_img_tc;
            else photoPointer = R.drawable.ic_timelock_content_img_sc;
        } else if (ExamConstants.gradeLevel == 7) {
            if (ExamConstants.sectionNumber == 1) photoPointer = R.drawable.ic_timelock_content_img_270;
            else if (ExamConstants.sectionNumber == 2)
                photoPointer = R.drawable.ic_timelock_content_img_270_tc;
            else photoPointer = R.drawable.ic_timelock_content_img_270_sc;
        } else {
            if (ExamConstants.sectionNumber == 1) photoPointer = R.drawable.ic_timelock_content_img_225;
            else if (ExamConstants.sectionNumber == 2)
                photoPointer = R.drawable.ic_timelock_content_img_225_tc;
            else photoPointer = R.drawable.ic_timelock_content_img_225_sc;
        }
        timelockContentImg.setImageResource(photoPointer);
        buyMoreContentImg.setImageResource(photoPointer);
        timelockMsg1.setText(getString(R.string.timelock_msg_01));
        timelockMsg2.setText(getString(R.string.timelock_msg_02));
        timelockMsg3.setText(getString(R.string.timelock_msg_03));
        timelockMsg4.setText(getString(R.string.timelock_msg_04));
        timelockLaterButton.setText(getString(R.string.popup_later_btn));
        timelockBuyButton.setText(getString(R.string.timelockbuy_btn));
        ScaledActivity.setImageViewRelativeMargins(timeLockPopupBg, 0, 0, 0, 0, 978, 1338);
        ScaledActivity.setLinearTextLayout(timelockMsg1, 72, 57, 0);
        ScaledActivity.setLinearTextLayout(timelockMsg2, 150, 0, 0);
        ScaledActivity.setLinearTextLayout(timelockMsg3, 48, 30, 0);
        ScaledActivity.setLinearTextLayout(timelockMsg4, 54, 30, 15);
        ScaledActivity.setImageLinearMargins(timelockContentImg, 0, 840, 330);
        ScaledActivity.setButtonPosition(timelockLaterButton, 54, 1119, 78, 393, 144);
        ScaledActivity.applyLargeStateBackground(this, timelockLaterButton);
        ScaledActivity.setButtonPosition(timelockBuyButton, 54, 1119, 513, 393, 144);
        ScaledActivity.applyThreeStateBackground(this, timelockBuyButton);
        timeLockLayout.setVisibility(View.GONE);
        buyMoreMsg1.setText(getString(R.string.buy_more_msg_01));
        buyMoreMsg2.setText(getString(R.string.buy_more_msg_02));
        buyMoreButton.setText(getString(R.string.timelockbuy_btn));
        ScaledActivity.setImageViewRelativeMargins(buyMorePopupBg, 0, 0, 0, 0, 978, 1230);
        ScaledActivity.setLinearTextLayout(buyMoreMsg1, 63, 99, 0);
        ScaledActivity.setLinearTextLayout(buyMoreMsg2, 48, 45, 60);
        ScaledActivity.setImageLinearMargins(buyMoreContentImg, 0, 840, 330);
        ScaledActivity.setButtonPosition(buyMoreButton, 54, 1005, 0, 750, 144);
        ScaledActivity.applyThreeStateBackground(this, buyMoreButton);
        ScaledActivity.setButtonPosition(buyMoreCloseButton, 0, 54, 855, 78, 78);
        buyMoreLayout.setVisibility(View.GONE);
        ScaledActivity.setImageViewRelativeMargins(allDonePopupBg, 0, 0, 0, 0, 978, 972);
        allDoneMsg.setText(getString(R.string.all_ques_done_msg_01));
        ScaledActivity.configureRelativeText(allDoneMsg, 60, 111, 0, 0, 0);
        ScaledActivity.setImageViewMargins(allDoneContentImg, 333, 0, 342, 330);
        allDoneButton.setText(getString(R.string.all_bought_other_grade));
        ScaledActivity.setButtonPosition(allDoneButton, 54, 759, 0, 582, 144);
        ScaledActivity.applyThreeStateBackground(this, allDoneButton);
        ScaledActivity.setButtonPosition(allDoneCloseButton, 0, 54, 855, 78, 78);
        allDonePopupBox.setVisibility(View.GONE);
        ScaledActivity.setImageViewRelativeMargins(playingMusic, 0, 0, 0, 0, 942, 942);
        ScaledActivity.setImageViewRelativeMargins(playingMusic2, 0, 0, 0, 0, 942, 942);
        ScaledActivity.setLottieLayout(playMusicAnim, 0, 1080, 1920);
        ScaledActivity.setLottieLayout(listenAgainAnim, 0, 1080, 1920);
    }

    public final void startDelayedRepeat() {
        mHandler.postDelayed(new DelayedTask(this, 1), 3000L);
    }

    public final void showAnswerResult() {

        if (ExamConstants.isTutorialShown) {
            ScaledActivity.logLevelAchieved(mFirebaseAnalytics, "Aurabook_ABRSM_15", "By Section", "Modulation", ScaledActivity.getPlanName(), ScaledActivity.getFbUserType(), ScaledActivity.toGradeLabel(questionNo), currentScore / 10, ExamConstants.gradeLevel);

            deductScoreLayout.setVisibility(View.GONE);

            mcWrongLayout.setVisibility(View.GONE);
            listenAgainLayout.setVisibility(View.GONE);

            String TAG = "update";
            String t99 = ExamConstants.maxScore + " " + currentScore;
            Log.i(TAG, t99);
            int dbNo = 7;
            AppStorage mydb = new AppStorage(dbNo, this, "LoginDB_8in1.sqlite");
            mydb.openDatabase();
            if (currentScore > ExamConstants.starRatings[questionNo - 1]) {
                if (ExamConstants.isTutorialShown) {
                    mydb.updateQuestionScore(ExamConstants.maxScore, "QScore", "PartF", AssetLoader.concatIntString(currentScore, ""));
                    LocalDataHelper.getLocalScoreByGrade(this);
                    ExamConstants.totalQuestions = ExamConstants.starRatings[questionNo - 1];
                    System.out.println("!!! GlobalVar.PartF_Score[questionNo-1]: " + ExamConstants.starRatings[questionNo - 1]);
                    System.out.println("!!! newScore: " + currentScore);
                }
                for (int i = 0; i < 5; i++) {
                    if (currentScore / 10 > i) {
                        int starImg = R.drawable.ic_star_small_on;
                        starArray3[i].setBackground(getResources().getDrawable(starImg));
                    }
                }
            }

            mydb.close();
            System.out.println("!!! answerResultStar 01: " + currentScore / 10);
            if (currentScore <= 10) {
                if (currentScore > 0) resultStarAnim.setAnimation("json_animation/star1.json");
                else resultStarAnim.setAnimation("json_animation/star0.json");
                resultScoreText.setText(getString(R.string.have_score_01));
            } else if (currentScore == 20) {
                resultStarAnim.setAnimation("json_animation/star2.json");
                resultScoreText.setText(getString(R.string.have_score_02));
            } else if (currentScore == 30) {
                resultStarAnim.setAnimation("json_animation/star3.json");
                resultScoreText.setText(getString(R.string.have_score_03));
            } else if (currentScore == 40) {
                resultStarAnim.setAnimation("json_animation/star4.json");
                resultScoreText.setText(getString(R.string.have_score_04));
            } else if (currentScore == 50) {
                resultStarAnim.setAnimation("json_animation/star5.json");
                resultScoreText.setText(getString(R.string.have_score_05));
            }
            LocalDataHelper.stopCountingPlayingTime(this.getApplicationContext());
            resultLayout.setVisibility(View.VISIBLE);
            resultStarAnim.playAnimation();
            resultDelay = 0;
            if (currentScore >= 10) {
                if (currentScore == 10) {
                    playResultSound(R.raw.result_1star);
                } else if (currentScore == 20) {
                    playResultSound(R.raw.result_2star);
                } else if (currentScore == 30) {
                    playResultSound(R.raw.result_3star);
                } else if (currentScore == 40) {
                    playResultSound(R.raw.result_4star);
                } else if (currentScore == 50) {
                    playResultSound(R.raw.result_5star);
                }
                resultDelay = mp3.getDuration();
            }
            mHandler.postDelayed(new DelayedTask(this, 2), resultDelay);
        } else if (ExamConstants.isDebugMode) {
            mcWrongLayout.setVisibility(View.GONE);
            listenAgainLayout.setVisibility(View.GONE);
            computePlayTime();
            System.out.println("!!! GlobalVar.journeyPlayTimeLong pre: " + ExamConstants.startTimeMillis);
            System.out.println("!!! playTimeLong: " + playTime);
            ExamConstants.startTimeMillis = ExamConstants.startTimeMillis + playTime;
            System.out.println("!!! GlobalVar.journeyPlayTimeLong: " + ExamConstants.startTimeMillis);
            journeyFinished = true;
            ExamConstants.streakCount = currentScore;
            System.out.println("!!! GlobalVar.partFjourneyScore: " + ExamConstants.streakCount);
            ExamConstants.fontSize = answerScore;
            System.out.println("!!! GlobalVar.partFjourneyScoreBeforeRepeatedOverTime: " + ExamConstants.fontSize);
            if (ExamConstants.gradeLevel == 7) startActivity(new Intent(this, FeatureG67.class));
            else startActivity(new Intent(this, FeatureG8.class));
            this.overridePendingTransition(0, 0);
            finish();
        }
    }

    public final void setPlayDelay(int delay, int gap) {
        playDuration = delay; // in mSec
        if (ExamConstants.appVersion.equals("1")) playDuration = mediaPlayer.getDuration();
        gapMs = gap;
    }

    public final void playAudioFile(String fileName) {

        if (mediaPlayer != null) {
            System.out.println("!!! ** Warning ** Player Released before New one!!");
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        afd = null;

        if (ExamConstants.partNumber == 2)
            afd = AssetLoader.openAssetFromParts(new StringBuilder(), ExamConstants.voiceCanadaPath, fileName, ExamConstants.rewardedAd);
        else if (ExamConstants.partNumber == 3)
            afd = AssetLoader.openAssetFromParts(new StringBuilder(), ExamConstants.voiceMandarinPath, fileName, ExamConstants.nativeAd);
        else
            afd = AssetLoader.openAssetFromParts(new StringBuilder(), ExamConstants.voiceEnglishPath, fileName, ExamConstants.bannerAd);

        try {
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.prepare();
            if (ExamConstants.appVersion.equals("1")) mediaPlayer.start();
            afd.close();
        } catch (Exception e) {
            System.out.println("!!! MediaPlayer Exception: " + e.toString() + " ");
        }
        mediaPlayer.setOnCompletionListener(this);
    }

    /**
     * Plays the key chord (cp holds the question's tonic chord) delay ms from now, on its own
     * thread as the cadence screens play theirs.
     */
    public final void playChord(ChordPlayer chord, int delay) {
        final Thread chordThread = chord.getChordPlayer();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                chordThread.start();
            }
        }, delay);
    }

    public final void playResultSound(int resultSound) {
        mp3 = MediaPlayer.create(this, resultSound);
        mp3.setOnPreparedListener(this);
        mp3.setOnCompletionListener(this);
        mp3.start();
    }

    public void mcRepeatMusic(View view) {
        repeatCount++;
        System.out.println("!!! repeated: " + repeatCount);
        instructionText.setText("");
        playMain1Layout.setVisibility(View.VISIBLE);
        playMain2Layout.setVisibility(View.GONE);
        playSecondSong();
    }

    public final void playSecondSong() {
        if (repeatCount == 0) {
            instructionText.setText(getString(R.string.play_music_once));
        }
        System.out.println("!!! Playing 2nd song ... ");
        PlaybackActivity pb2 = subQIndex == 0 ? pb : Modulation.this.pb2;
        pb2.saveSamples();
        playDuration = pb2.getDurationMillis();
        int delayMs = playDuration + 500;
        playMusicAnim.resumeAnimation();
        ClapDetector.mode = '\u0001';
        ClapDetector.detectionOn = '\0';
        ClapDetector.clapDetected = '\0';
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        float currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        System.out.println("!!! Current volume = " + currentVolume + " Max volume = " + maxVolume);
        System.out.println("!!! Final Volume = " + (float) (currentVolume / maxVolume * 0.05));

        if (clapDetector.playAudioLogged(this, WaveAnalyzer.getPlayWavePath())) clapDetector.pausePlayer();
        clapDetector.looping = false;
        clapDetector.resumePlayer();

        tapEventHandler2.postDelayed(new DelayedAction(this, 0), playDuration);
        mHandler.postDelayed(new DelayedAction(this, 1), delayMs);
    }

    public final void playDeductScoreCue(int repeatType) {
        switch (repeatType) {
            case 1:
                if (ExamConstants.appVersion.equals("1") && !ExamConstants.isFirstLaunch) {
                    markVoFirstPlay();
                    playAudioFile("partCRepeat1.mp3");
                    mHandler.postDelayed(new DelayedAction(this, 25), mediaPlayer.getDuration());
                    return;
                }
                if (ExamConstants.appVersion.equals("1") && ExamConstants.isFirstLaunch) {
                    if (Math.random() > 0.7) {
                        playAudioFile("partCRepeat1.mp3");
                        mHandler.postDelayed(new DelayedAction(this, 26), mediaPlayer.getDuration());
                        return;
                    }
                } else if (ExamConstants.appVersion.equals("1")) return;
                break;
            case 2:
                if (ExamConstants.appVersion.equals("1") && !ExamConstants.isFirstLaunch) {
                    markVoFirstPlay();
                    playAudioFile("partCRepeat1.mp3");
                    mHandler.postDelayed(new DelayedAction(this, 27), mediaPlayer.getDuration() + 500);
                    return;
                }
                if (ExamConstants.appVersion.equals("1") && ExamConstants.isFirstLaunch) {
                    if (Math.random() > 0.7) {
                        playAudioFile("partCRepeat1.mp3");
                        mHandler.postDelayed(new DelayedAction(this, 28), mediaPlayer.getDuration() + 500);
                        return;
                    }
                } else if (ExamConstants.appVersion.equals("1")) return;
                break;
            case 3:
                if (ExamConstants.appVersion.equals("1") && !ExamConstants.isFirstLaunch) {
                    markVoFirstPlay();
                    playAudioFile("partCTimeCheck0.mp3");
                    mHandler.postDelayed(new DelayedAction(this, 29), mediaPlayer.getDuration() + 500);
                    return;
                }
                if (ExamConstants.appVersion.equals("1") && ExamConstants.isFirstLaunch) {
                    if (Math.random() > 0.7) {
                        playAudioFile("partCTimeCheck0.mp3");
                        mHandler.postDelayed(new DelayedTask(this, 0), mediaPlayer.getDuration() + 500);
                        return;
                    }
                } else if (ExamConstants.appVersion.equals("1")) return;
                break;
            case 4:
                System.out.println("!!! playDeductScoreVO, case 4");
                break;
            default:
                return;
        }


        startDelayedRepeat();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyLocale(ExamConstants.sectionNumber);
        setContentView(R.layout.activity_modulation_start);
        System.out.println("!!! Modulation onCreate");
        System.out.println("!!! hasNotchOPPO: " + ScaledActivity.hasHeteromorphicScreen(this));
        if (ScaledActivity.hasHeteromorphicScreen(this)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            WindowUtils.applyCutoutMode(lp);
            getWindow().setAttributes(lp);
        }
        ScaledActivity.setTimeLimit();

        /* bottom navigation */
        bottomNavigation = findViewById(R.id.bottom_menu);
        bottomNavigation.setItemIconTintList(null);
        fullJourneyItem = bottomNavigation.getMenu().findItem(R.id.m1);
        bySectionItem = bottomNavigation.getMenu().findItem(R.id.m2);
        recordItem = bottomNavigation.getMenu().findItem(R.id.m3);
        shopItem = bottomNavigation.getMenu().findItem(R.id.m4);
        profileItem = bottomNavigation.getMenu().findItem(R.id.m5);
        fullJourneyItem.setTitle(getString(R.string.full_journey));
        bySectionItem.setTitle(getString(R.string.by_section));
        recordItem.setTitle(getString(R.string.record));
        shopItem.setTitle(getString(R.string.shop));
        profileItem.setTitle(getString(R.string.profile));
        if (ExamConstants.isTutorialShown) {
            AssetLoader.setMenuItemChecked(bottomNavigation, R.id.m2, true);
        } else if (ExamConstants.isDebugMode) {
            AssetLoader.setMenuItemChecked(bottomNavigation, R.id.m1, true);
        }

        bottomNavigation.setOnNavigationItemSelectedListener(new CallbackHandler(27, this));
        if (!ExamConstants.isDownloading) finish();
        else {
            System.out.println("!!! onCreate");
            clapDetector = new ClapDetector();
            currentScore = 50;
            RelativeLayout mainPageView = findViewById(R.id.root);
            questionNo = ExamConstants.lastPlayedIndex = ExamConstants.maxScore;
            System.out.println("!!! questionNo 00: " + questionNo);
            ExamConstants.isSoundEnabled = false;
            ExamConstants.pieceTitles = ExamConstants.sectionNumber == 1 ? ExamConstants.keyNamesEnglish : ExamConstants.sectionNumber == 2 ? ExamConstants.keyNamesTraditional : ExamConstants.keyNamesSimplified;

            autoPlayEnabled = ExamConstants.appVersion.equals("1");

            answerTexts = new String[4];
            answerTexts[0] = getString(R.string.modulation_qType01_ans01);
            answerTexts[1] = getString(R.string.modulation_qType01_ans02);
            answerTexts[2] = getString(R.string.modulation_qType01_ans03);
            answerTexts[3] = getString(R.string.modulation_qType01_ans04);
            mFirebaseAnalytics = AnalyticsTracker.getInstance(this);
            if (ExamConstants.isTutorialShown) {
                String levelName = "Aurabook_ABRSM_14";
                ScaledActivity.logStartTrial(ExamConstants.gradeLevel, mFirebaseAnalytics, levelName, "By Section", "Modulation", ScaledActivity.getPlanName(), ScaledActivity.getFbUserType(), ScaledActivity.toGradeLabel(questionNo));
            }
            /* Find Views for iniStartPage */
            startPartLayout = findViewById(R.id.startPart);
            RelativeLayout sampleSongView = findViewById(R.id.section_top);
            waveBg = findViewById(R.id.wave_bg);
            bkLogo = findViewById(R.id.bk_logo);
            freeTab = findViewById(R.id.free_tab);
            tabBg = findViewById(R.id.tab_bg);
            tabText = findViewById(R.id.tab_text);
            backButtonInstruction = findViewById(R.id.back_button_instruction_page);
            backIconInstruction = findViewById(R.id.back_icon_instruction_page);
            sectionStartLogo = findViewById(R.id.section_start_logo);
            sectionText = findViewById(R.id.section_text);
            voOnImg = findViewById(R.id.vo_on_img);
            voOnButton = findViewById(R.id.vo_on_btn);
            quesDetailLayout = findViewById(R.id.ques_detail);
            quesDetailBg = findViewById(R.id.ques_detail_bg);
            quesNoText = findViewById(R.id.ques_no_text);
            starArray[0] = findViewById(R.id.star_01);
            starArray[1] = findViewById(R.id.star_02);
            starArray[2] = findViewById(R.id.star_03);
            starArray[3] = findViewById(R.id.star_04);
            starArray[4] = findViewById(R.id.star_05);

            sectionDescription = findViewById(R.id.section_description);
            sectionStartButton = findViewById(R.id.section_start_button);
            playParentLayout = findViewById(R.id.play_parent);
            fullJourneyProgress = findViewById(R.id.full_journey_progress);
            quesDetailSmallLayout = findViewById(R.id.ques_detail_small);
            quesDetailSmallBg = findViewById(R.id.ques_detail_bg_small);
            quesNoTextSmall = findViewById(R.id.ques_no_text_small);
            starArray3[0] = findViewById(R.id.star_01_small);
            starArray3[1] = findViewById(R.id.star_02_small);
            starArray3[2] = findViewById(R.id.star_03_small);
            starArray3[3] = findViewById(R.id.star_04_small);
            starArray3[4] = findViewById(R.id.star_05_small);
            sectionTopSmall = findViewById(R.id.section_top_small);
            backButton = findViewById(R.id.back_button);
            backIcon = findViewById(R.id.back_icon);


            playMain1Layout = findViewById(R.id.play_main_1);
            instructionText = findViewById(R.id.instruction);
            playMain2Layout = findViewById(R.id.play_main_2);
            main2WaveBg = findViewById(R.id.main2_wave_bg);
            qType01Layout = findViewById(R.id.qType01);
            qType01Question = findViewById(R.id.qType01Q01);
            answerButton1 = findViewById(R.id.qType01A01);
            answerButton2 = findViewById(R.id.qType01A02);
            answerButton3 = findViewById(R.id.qType01A03);
            answerButton4 = findViewById(R.id.qType01A04);
            repeatButton = findViewById(R.id.repeat_button);
            mcCorrectLayout = findViewById(R.id.mc_display_correct);
            mcCorrectText = findViewById(R.id.mc_correct_text);
            mcWrongLayout = findViewById(R.id.mc_display_wrong);
            mcWrongText1 = findViewById(R.id.mc_display_wrong_text01);
            mcWrongText2 = findViewById(R.id.mc_display_wrong_text02);
            mcWrongText3 = findViewById(R.id.mc_display_wrong_text03);
            mcWrongText4 = findViewById(R.id.mc_display_wrong_text04);
            mcPlayerAnswerLayout = findViewById(R.id.mc_player_answer);
            playAnswerButton1 = findViewById(R.id.ans01Play01);
            playAnswerButton2 = findViewById(R.id.ans01Play02);
            mcCorrectAnswerLayout = findViewById(R.id.mc_correct_answer);
            correctAnswerButton1 = findViewById(R.id.ans01Corr01);
            correctAnswerButton2 = findViewById(R.id.ans01Corr02);
            showResultButton = findViewById(R.id.show_result_btn);
            listenAgainButton = findViewById(R.id.listen_again_btn);
            nextSectionButton = findViewById(R.id.next_section_btn);
            deductScoreLayout = findViewById(R.id.deduct_score_page);
            deductScoreStar = findViewById(R.id.deduct_score_star);
            deductScoreText = findViewById(R.id.deduct_score_text);
            listenAgainLayout = findViewById(R.id.listen_again_parent);
            resultLayout = findViewById(R.id.result_parent);
            endButtonRow = findViewById(R.id.end_button_row);
            tryAgainButton = findViewById(R.id.try_again_btn);
            tryAgainIcon = findViewById(R.id.try_again_icon);
            tryAgainText = findViewById(R.id.try_again_btn_text);
            nextQuesButton = findViewById(R.id.next_ques_btn);
            nextQuesIcon = findViewById(R.id.next_ques_icon);
            nextQuesText = findViewById(R.id.next_ques_btn_text);
            RelativeLayout endButtonRow2nd = findViewById(R.id.have_score);
            resultStarAnim = findViewById(R.id.result_star);
            resultScoreText = findViewById(R.id.result_score_text);
            internetWarningLayout = findViewById(R.id.internet_warning);
            internetPopupBg = findViewById(R.id.internet_popup_bg);
            internetPopupTitle = findViewById(R.id.internet_popup_title);
            internetPopupMsg1 = findViewById(R.id.internet_popup_msg_01);
            internetPopupMsg2 = findViewById(R.id.internet_popup_msg_02);
            internetPopupConfirmButton = findViewById(R.id.internet_popup_confirm_btn);
            timeLockLayout = findViewById(R.id.time_lock_parent);
            timeLockPopupBg = findViewById(R.id.time_lock_popup_bg);
            timelockMsg1 = findViewById(R.id.timelock_msg01);
            timelockMsg2 = findViewById(R.id.timelock_msg02);
            timelockMsg3 = findViewById(R.id.timelock_msg03);
            timelockMsg4 = findViewById(R.id.timelock_msg04);
            timelockContentImg = findViewById(R.id.timelock_content_img);
            timelockLaterButton = findViewById(R.id.timelock_later_btn);
            timelockBuyButton = findViewById(R.id.timelock_buy_btn);
            buyMoreLayout = findViewById(R.id.buy_more_parent);
            buyMorePopupBg = findViewById(R.id.buy_more_popup_bg);
            buyMoreMsg1 = findViewById(R.id.buy_more_msg01);
            buyMoreMsg2 = findViewById(R.id.buy_more_msg02);
            buyMoreContentImg = findViewById(R.id.buy_more_content_img);
            buyMoreCloseButton = findViewById(R.id.buy_more_close_btn);
            buyMoreButton = findViewById(R.id.buy_more_btn);

            allDonePopupBox = findViewById(R.id.all_done_popup_box);
            allDonePopupBg = allDonePopupBox.findViewById(R.id.all_ques_done_popup_bg);
            allDoneMsg = allDonePopupBox.findViewById(R.id.all_ques_done_msg01);
            allDoneContentImg = allDonePopupBox.findViewById(R.id.all_ques_done_content_img);
            allDoneCloseButton = allDonePopupBox.findViewById(R.id.all_ques_done_close_btn);
            allDoneButton = allDonePopupBox.findViewById(R.id.all_ques_done_btn);
            playingMusic = findViewById(R.id.playing_music);
            playingMusic2 = findViewById(R.id.playing_music_2);
            playMusicAnim = findViewById(R.id.play_music_anim);
            listenAgainAnim = findViewById(R.id.listen_again_anim);
            correctAnim = findViewById(R.id.correct_anim);
            layoutScreen();
        }
    }

    public final void startQuestionAudio() {
        System.out.println("!!! modulateAns" + (ExamConstants.gradeLevel == 8 ? "1: " + correctAnswer1 + ", modulateAns2: " + correctAnswer2 : "1: " + correctAnswer1));
        subQIndex = 0;
        mHandler.postDelayed(new DelayedTask(this, 4), 200L);
        if (autoPlayEnabled && !sectionStarted) {
            String answerFile = ExamConstants.gradeLevel == 8 ? "partD9Question11.mp3" : "partD9Question01.mp3";
            playAudioFile(answerFile);
            playDuration = mediaPlayer.getDuration();
            mHandler.postDelayed(new DelayedTask(this, 5), playDuration + gapMs);
        }
    }

    public final void showQuestionPrompt(int keyParam, int questionStep) {
        String customString;
        if (ExamConstants.gradeLevel == 7) {
            customString = getString(R.string.modulation_show_key_01a) + ExamConstants.pieceTitles[keyParam - 1] + getString(R.string.modulation_show_key_01b);
        } else if (questionStep == 1) {
            customString = getString(R.string.modulation_show_key_02a) + ExamConstants.pieceTitles[keyParam - 1] + getString(R.string.modulation_show_key_02b);
        } else {
            customString = getString(R.string.modulation_show_key_03a) + ExamConstants.pieceTitles[keyParam - 1] + getString(R.string.modulation_show_key_03b);
        }
        if (keyParam == 3 || keyParam == 4 || keyParam == 7 || keyParam == 8 || keyParam == 13 || keyParam == 14 || keyParam == 17 || keyParam == 18 || keyParam == 21 || keyParam == 22) {
            Spannable spannable2 = new SpannableString(customString);
            if (ExamConstants.sectionNumber == 1) {
                spannable2.setSpan(new RelativeSizeSpan(0.7f), customString.length() - 8, customString.length() - 7, 0);
                spannable2.setSpan(new SuperscriptSpan(), customString.length() - 8, customString.length() - 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                instructionText.setText(spannable2);
            } else instructionText.setText(customString);
        } else instructionText.setText(customString);

        startPartLayout.setVisibility(View.GONE);
        playParentLayout.setVisibility(View.VISIBLE);

        playDuration = 0;
        if (ExamConstants.appVersion.equals("1")) {
            String promptVO;
            if (subQIndex == 0 && ExamConstants.gradeLevel == 8) {
                promptVO = "partD9Question14.mp3";
                playAudioFile(promptVO);
            } else if (subQIndex == 1 && ExamConstants.gradeLevel == 8) {
                promptVO = "partD9Question15.mp3";
                playAudioFile(promptVO);
            } else if (ExamConstants.gradeLevel == 7) {
                promptVO = "partD9Question03.mp3";
                playAudioFile(promptVO);
            }
            playDuration = mediaPlayer.getDuration();
        }
        mHandler.postDelayed(new DelayedTask(this, 6), playDuration);
    }

    public void qType1AnsClicked(View current) {
        if (current == answerButton1) {
            if (subQIndex == 0) chosenAnswer1 = 0;
            else chosenAnswer2 = 0;
        } else if (current == answerButton2) {
            if (subQIndex == 0) chosenAnswer1 = 1;
            else chosenAnswer2 = 1;
        } else if (current == answerButton3) {
            if (subQIndex == 0) chosenAnswer1 = 3;
            else chosenAnswer2 = 3;
        } else if (current == answerButton4) {
            if (subQIndex == 0) chosenAnswer1 = 2;
            else chosenAnswer2 = 2;
        }

        System.out.println("!!! ======================");
        long currentTimeMillis = System.currentTimeMillis();
        long answerTime = currentTimeMillis - questionStartTime;
        if (subQIndex == 0) answerTime1 = answerTime;
        else answerTime2 = answerTime;
        totalUsedPlayTime += currentTimeMillis - questionStartTime; // in msec
        System.out.println("!!! 00 answerTime01: " + answerTime1 + ", answerTime02: " + answerTime2);
        int partNoLocal = ExamConstants.sectionNumber;

        mcQuestionTolerance += 3 * 1000;
        System.out.println("!!! mcQuestionTolerance: " + mcQuestionTolerance);
        if (ExamConstants.gradeLevel == 8) {
            subQIndex++;
            if (subQIndex < 2) {
                playMain1Layout.setVisibility(View.VISIBLE);
                playMain2Layout.setVisibility(View.GONE);
                showQuestionPrompt(quizParam2, 2);
            } else checkAnswers();
        } else {
            subQIndex++;
            checkAnswers();
        }
    }

    public final void loadNextQuestion() {
        System.out.println("!!! repeatQuestion: " + 0 + " / GlobalVar.GlobalQuestionNum: " + ExamConstants.lastPlayedIndex + " / GlobalVar.GuestMode: " + 0);
        if (ExamConstants.lastPlayedIndex == -1) {
            if (questionNo <= 0 || questionNo > 48) questionNo = 1;
            else questionNo++;
            System.out.println("!!! questionNo 01: " + questionNo);

            if (firstWarningFlag != 1 || questionNo > 3) {
                // search for the next unanswered question within the unlocked range
                boolean isUndone;
                int couldBeDone = questionNo;
                int crossBorder = 0;
                int[] epilogueCount = new int[4];
                epilogueCount[0] = 3;
                epilogueCount[1] = 18;
                epilogueCount[2] = 33;
                epilogueCount[3] = 48;
                isUndone = false;
                while (!isUndone) {
                    if (questionNo == couldBeDone && crossBorder == 1) {
                        if (couldBeDone > epilogueCount[3]
                                || !ExamConstants.isCorrectionMode && couldBeDone > epilogueCount[2]
                                || !ExamConstants.isFinished && couldBeDone > epilogueCount[1]
                                || !ExamConstants.isStarted && couldBeDone > epilogueCount[0]) {
                            couldBeDone = 1;
                        }
                        isUndone = true;
                    }
                    if (!isUndone) {
                        if (couldBeDone > epilogueCount[3]) {
                            if (crossBorder == 1) isUndone = true;
                            couldBeDone = 1;
                            crossBorder = 1;
                        } else if (!ExamConstants.isCorrectionMode && couldBeDone > epilogueCount[2]) {
                            if (crossBorder == 1) isUndone = true;
                            couldBeDone = 1;
                            crossBorder = 1;
                        } else if (!ExamConstants.isFinished && couldBeDone > epilogueCount[1]) {
                            if (crossBorder == 1) isUndone = true;
                            couldBeDone = 1;
                            crossBorder = 1;
                        } else if (!ExamConstants.isStarted && couldBeDone > epilogueCount[0]) {
                            if (crossBorder == 1) isUndone = true;
                            couldBeDone = 1;
                            crossBorder = 1;
                        } else if (ExamConstants.starRatings[couldBeDone - 1] == -1) {
                            isUndone = true;
                        } else {
                            couldBeDone++;
                        }
                    }
                }
                questionNo = couldBeDone;
            }
        } else {
            questionNo = ExamConstants.lastPlayedIndex;
            ExamConstants.lastPlayedIndex = -1;
        }
        if (ExamConstants.gradeLevel == 7) sectionDescription.setText(getString(R.string.modulation_description_01));
        else sectionDescription.setText(getString(R.string.modulation_description_02));

        startTime = System.currentTimeMillis();

        if (questionNo <= 3) {
            String partNo = "ABRSM" + ExamConstants.gradeLevel + "F" + ".sql";
            if (pb != null) {
                pb.finish();
                pb = null;
            }
            if (pb2 != null) {
                pb2.finish();
                pb2 = null;
            }
            if (cp != null) {
                cp.finish();
                cp = null;
            }
            if (cp2 != null) {
                cp2.finish();
                cp2 = null;
            }
            pb = new PlaybackActivity(this, partNo, concatQuestionCode(questionNo, 0));
            cp = new ChordPlayer(pb.quizParamA, this, partNo);
            int beat1 = pb.tempo;
            quizParam = pb.quizParamA;
            correctAnswer1 = pb.quizParamB;
            if (ExamConstants.gradeLevel == 8) {
                pb2 = new PlaybackActivity(this, partNo, concatQuestionCode(questionNo, 1));
                cp2 = new ChordPlayer(pb2.quizParamA, this, partNo);
                int beat2 = pb2.tempo;
                quizParam2 = pb2.quizParamA;
                correctAnswer2 = pb2.quizParamB;
            }
            startQuestionAudio();
        } else {
            System.out.println("!!! Start Download Question");
            for (int index = 0; index < 400; index++)
                Modulation.sectionARows[index] = "-1";
            ExamConstants.examGrade = 6;
            // The tries run on their own thread, so that the screen stays live while the server answers;
            // the question is then built on the UI thread.
            new Thread(() -> {
                int TAG = -1;
                try {
                    TAG = new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
                } catch (Exception ignored) {
                }
                if (TAG != 1) {
                    String TAG2 = "downloadQuestion";
                    String t99 = "networkRetry 2nd server 1";
                    Log.i(TAG2, t99);
                    TAG = -1;
                    try {
                        TAG = new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
                    } catch (Exception ignored) {
                    }
                    if (TAG != 1) {
                        TAG2 = "downloadQuestion";
                        t99 = "networkRetry 2nd server 2";
                        Log.i(TAG2, t99);
                        TAG = -1;
                        try {
                            TAG = new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
                        } catch (Exception ignored) {
                        }
                        if (TAG != 1) {
                            TAG2 = "downloadQuestion";
                            t99 = "networkRetry 2nd server 3";
                            Log.i(TAG2, t99);
                            TAG = -1;
                            try {
                                TAG = new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
                            } catch (Exception ignored) {
                            }
                            if (TAG != 1) {
                                TAG2 = "downloadQuestion";
                                t99 = "networkRetry main server 1";
                                Log.i(TAG2, t99);
                                TAG = -1;
                                try {
                                    TAG = new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
                                } catch (Exception ignored) {
                                }
                                if (TAG != 1) {
                                    TAG2 = "downloadQuestion";
                                    t99 = "networkRetry main server 2";
                                    Log.i(TAG2, t99);
                                    TAG = -1;
                                    try {
                                        TAG = new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
                                    } catch (Exception ignored) {
                                    }
                                    if (TAG != 1) {
                                        TAG2 = "downloadQuestion";
                                        t99 = "networkRetry main server 3";
                                        Log.i(TAG2, t99);
                                    }
                                }
                            }
                        }
                    }
                }
                int downloaded = TAG;
                mHandler.post(() -> {
                    // Left while the question downloaded: the screen is gone, or onResume opens it again and the new one loads it.
                    if (pausedFlag) {
                        return;
                    }
                    if (downloaded == 1) {
                        String partNo = "ABRSM" + ExamConstants.gradeLevel + "F" + ".sql";
                        if (pb != null) {
                            pb.finish();
                            pb = null;
                        }
                        if (pb2 != null) {
                            pb2.finish();
                            pb2 = null;
                        }
                        if (cp != null) {
                            cp.finish();
                            cp = null;
                        }
                        if (cp2 != null) {
                            cp2.finish();
                            cp2 = null;
                        }
                        pb = new PlaybackActivity(this, "PartF", 1);
                        cp = new ChordPlayer(pb.quizParamA, this, partNo);
                        int beat1 = pb.tempo;
                        quizParam = pb.quizParamA;
                        correctAnswer1 = pb.quizParamB;
                        pb2 = new PlaybackActivity(this, "PartF", 2);
                        cp2 = new ChordPlayer(pb2.quizParamA, this, partNo);
                        int beat2 = pb2.tempo;
                        quizParam2 = pb2.quizParamA;
                        correctAnswer2 = pb2.quizParamB;

                        startQuestionAudio();
                    } else {
                        System.out.println("!!! Download Question Failed");
                        if (firstWarningFlag == 0) {
                            System.out.println("!!! firstWarningFlag == 0");
                            internetWarningLayout.setVisibility(View.VISIBLE);
                            firstWarningFlag = 1;
                        } else {
                            ExamConstants.maxScore = 1;
                            this.startActivity(new Intent(this, Modulation.class));
                            this.overridePendingTransition(0, 0);
                            finish();
                        }
                    }
                });
            }).start();
        }
    }

    public final void checkTimelock() {
        if (LocalDataHelper.isTimeLocked(this.getApplicationContext())) {
            timeLockLayout.setVisibility(View.VISIBLE);
            ScaledActivity.logAddPaymentInfo(mFirebaseAnalytics, "Aurabook_ABRSM_17a", "Time Lock", "Upsell page - time lock - View", ScaledActivity.getPlanName(), ScaledActivity.getFbUserType(), ExamConstants.gradeLevel);
            new Thread(new DelayedTask(this, 3)).start();
        } else loadNextQuestion();
    }

    public final void replayPlaybackWithStep(int index) {
        // -- Replay song
        System.out.println("!!! Repeat song ... ");
        PlaybackActivity pb2 = index == 0 ? pb : Modulation.this.pb2;
        pb2.saveSamples();
        playDuration = pb2.getDurationMillis();
        listenAgainAnim.resumeAnimation();

        ClapDetector.mode = '\u0001';
        ClapDetector.detectionOn = '\0';
        ClapDetector.clapDetected = '\0';
        AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        float currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        System.out.println("!!! Current volume = " + currentVolume + " Max volume = " + maxVolume);
        System.out.println("!!! Final Volume = " + (float) (currentVolume / maxVolume * 0.05));

        if (clapDetector.playAudioLogged(this, WaveAnalyzer.getPlayWavePath())) clapDetector.pausePlayer();
        clapDetector.looping = false;
        clapDetector.resumePlayer();
        mHandler.postDelayed(new RandomDelayedStep(index, 6, this), playDuration);

    }

    public final void replayPlayback(int index) {
        // -- Replay song
        System.out.println("!!! Repeat song ... ");
        PlaybackActivity pb2 = index == 0 ? pb : Modulation.this.pb2;
        pb2.saveSamples();
        playDuration = pb2.getDurationMillis();
        listenAgainAnim.resumeAnimation();

        ClapDetector.mode = '\u0001';
        ClapDetector.detectionOn = '\0';
        ClapDetector.clapDetected = '\0';
        AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        float currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        System.out.println("!!! Current volume = " + currentVolume + " Max volume = " + maxVolume);
        System.out.println("!!! Final Volume = " + (float) (currentVolume / maxVolume * 0.05));

        if (clapDetector.playAudioLogged(this, WaveAnalyzer.getPlayWavePath())) clapDetector.pausePlayer();
        clapDetector.looping = false;
        clapDetector.resumePlayer();
        mHandler.postDelayed(new DelayedAction(this, 2), playDuration);
    }

    public final void scoreAnswers() {
        qType01Layout.setVisibility(View.GONE);
        repeatButton.setVisibility(View.GONE);

        if (ExamConstants.gradeLevel == 8) {
            if ((chosenAnswer1 == correctAnswer1) && (chosenAnswer2 == correctAnswer2)) {
                currentScore = 50;
            } else if ((chosenAnswer1 != correctAnswer1) && (chosenAnswer2 != correctAnswer2)) {
                currentScore = 0;
            } else currentScore = 30;
        } else if (ExamConstants.gradeLevel == 7) {
            if (chosenAnswer1 != correctAnswer1) {
                currentScore = 0;
            } else currentScore = 50;
        }
        answerScore = currentScore;
        finalAnswerScore = answerScore;
        System.out.println("!!! answerResultStar BEFORE check play time: " + finalAnswerScore);
        System.out.println("!!! mcQuestionTolerance: " + mcQuestionTolerance);
        if (totalUsedPlayTime > mcQuestionTolerance) {
            System.out.println("!!! totalUsedPlayTime BEFORE deduct mcQuestionTolerance: " + totalUsedPlayTime);
            totalUsedPlayTime -= mcQuestionTolerance;
        }
        System.out.println("!!! totalUsedPlayTime AFTER deduct mcQuestionTolerance: " + totalUsedPlayTime);
        System.out.println("!!! totalUsedPlayTime: " + totalUsedPlayTime);
        playTimeThresholdMin = ExamConstants.gradeLevel == 8 ? ExamConstants.endingDurations[0] : ExamConstants.preludeDurations[0];
        playTimeThresholdMax = ExamConstants.gradeLevel == 8 ? ExamConstants.endingDurations[1] : ExamConstants.preludeDurations[1];
        if (totalUsedPlayTime > playTimeThresholdMin) {
            if (totalUsedPlayTime > playTimeThresholdMax) {
                currentScore -= 20;
                System.out.println("!!! max Waiting>" + playTimeThresholdMax + ", Grade " + ExamConstants.gradeLevel);
            } else {
                currentScore -= 10;
                System.out.println("!!! min Waiting>" + playTimeThresholdMin + ", Grade " + ExamConstants.gradeLevel);
            }
        }
        if (repeatCount >= 3) {
            System.out.println("!!! repeated >= 3");
            currentScore -= 20;
        } else if (repeatCount > 0) {
            System.out.println("!!! repeated 1-2");
            currentScore -= 10;
        }
        if (finalAnswerScore >= 10 && currentScore <= 0) currentScore = 10;
        if (currentScore <= 0) currentScore = 0;
        System.out.println("!!! answerResultStar AFTER check play time: " + currentScore);
        System.out.println("!!! 01 answerTime01: " + answerTime1 + ", answerTime02: " + answerTime2);
        int modulateNo = questionNo;
        int modulateAns1 = correctAnswer1;
        int modulateAns2 = correctAnswer2;
        int modulateChoice1 = chosenAnswer1;
        int modulateChoice2 = chosenAnswer2;
        int attempts = repeatCount;
        int time1 = (int) answerTime1;
        int time2 = (int) answerTime2;
        int modulateA = currentScore;
        SessionState.currentPart = 6; // 6: Modulation
        SessionState.questionNumber = modulateNo;
        SessionState.questionAnswer1 = modulateAns1;
        SessionState.answerSelected1 = modulateChoice1;
        SessionState.questionAnswer2 = modulateAns2;
        SessionState.answerSelected2 = modulateChoice2;
        SessionState.repeat0 = attempts;
        SessionState.repeat1 = 0;
        SessionState.answerTime0 = time1;
        SessionState.answerTime1 = time2;
        SessionState.score = modulateA;
        SessionState.time = SessionState.currentTimestamp();
        try {
            new UploadTask(8).execute();
        } catch (Exception ignored) {
        }
    }

    public final void playResultFeedback() {
        mcCorrectLayout.setVisibility(View.VISIBLE);
        correctAnim.playAnimation();
        if (ExamConstants.appVersion.equals("1")) {
            if (ExamConstants.gradeLevel == 8) {
                if ((chosenAnswer1 == correctAnswer1) && (chosenAnswer2 == correctAnswer2)) {
                    playAnswerCue1();
                } else if ((chosenAnswer1 == correctAnswer1) || (chosenAnswer2 == correctAnswer2)) {
                    playAnswerCue2();
                } else playAnswerCue3();
            } else if (ExamConstants.gradeLevel == 7) {
                if (chosenAnswer1 == correctAnswer1) {
                    playAnswerCue1();
                } else playAnswerCue3();
            }
        } else mHandler.postDelayed(new DelayedAction(this, 3), correctAnim.getDuration() + delayTime02);
    }

    public final void showDeductScoreReason() {
        System.out.println("!!! showDeductScoreReason 00");
        if (!ExamConstants.isTutorialShown) {
            if (!ExamConstants.isDebugMode) return;
            if (totalUsedPlayTime > playTimeThresholdMin)
                ExamConstants.isTestActive = true;
            if (repeatCount > 0)
                ExamConstants.isResultShown = true;
            System.out.println("!!! Modulation, GlobalVar.fullJourneyAnswerTimeTooLong 01: " + ExamConstants.isTestActive);
            System.out.println("!!! Modulation, GlobalVar.fullJourneyRepeatedTooMany 02: " + ExamConstants.isResultShown);

            mcWrongLayout.setVisibility(View.GONE);
            listenAgainLayout.setVisibility(View.GONE);
        } else {
            System.out.println("!!! showDeductScoreReason 01, totalUsedPlayTime: " + totalUsedPlayTime + ", playTimeThresholdMin: " + playTimeThresholdMin);
            computePlayTime();
            String cuScoreStr = Integer.toString(currentScore);
            String playMinStr = Integer.toString(playMinutes);
            String AppType = ExamConstants.isTutorialShown ? "1" : "2";
            UploadPlayRecordTask TAG = (UploadPlayRecordTask) new UploadPlayRecordTask(this).execute("F", "Modulation", cuScoreStr, playMinStr, AppType);
            mcWrongLayout.setVisibility(View.GONE);
            listenAgainLayout.setVisibility(View.GONE);
            if (answerScore > 0) {
                if (repeatCount > 0 && totalUsedPlayTime > playTimeThresholdMin) {
                    System.out.println("!!! showDeductScoreReason 02");
                    deductScoreText.setText(getString(R.string.deduct_score_01));
                    deductScoreLayout.setVisibility(View.VISIBLE);
                    boolean check = answerScore >= 50;
                    if (check) playDeductScoreCue(1);
                    else playDeductScoreCue(4);
                    return;
                }
                if (repeatCount > 0 && totalUsedPlayTime < playTimeThresholdMin) {
                    System.out.println("!!! showDeductScoreReason 03");
                    deductScoreText.setText(getString(R.string.deduct_score_02));
                    deductScoreLayout.setVisibility(View.VISIBLE);
                    boolean check = answerScore >= 50;
                    if (check) playDeductScoreCue(2);
                    else playDeductScoreCue(4);
                    return;
                }
                if (repeatCount <= 0 && totalUsedPlayTime > playTimeThresholdMin) {
                    System.out.println("!!! showDeductScoreReason 04");
                    deductScoreText.setText(getString(R.string.deduct_score_03));
                    deductScoreLayout.setVisibility(View.VISIBLE);
                    boolean check = answerScore >= 50;
                    if (check) playDeductScoreCue(3);
                    else playDeductScoreCue(4);
                    return;
                }
                if (repeatCount > 0 || totalUsedPlayTime >= playTimeThresholdMin) return;
                System.out.println("!!! showDeductScoreReason 05");
            } else {
                System.out.println("!!! showDeductScoreReason PASS, answerResultStarBeforeRepeatedOverTime: " + answerScore);
            }
        }
        showAnswerResult();
    }

    public final void showAnswerChoices() {
        mcCorrectAnswerLayout.setVisibility(View.INVISIBLE);
        mcWrongLayout.setVisibility(View.VISIBLE);
        if (ExamConstants.gradeLevel == 8) {
            playAnswerButton1.setText(ScaledActivity.createSizedSpannable(answerTexts[chosenAnswer1], 48, 36));
            correctAnswerButton1.setText(ScaledActivity.createSizedSpannable(answerTexts[correctAnswer1], 48, 36));
            playAnswerButton2.setText(ScaledActivity.createSizedSpannable(answerTexts[chosenAnswer2], 48, 36));
            correctAnswerButton2.setText(ScaledActivity.createSizedSpannable(answerTexts[correctAnswer2], 48, 36));
            if ((chosenAnswer1 == correctAnswer1) && (chosenAnswer2 == correctAnswer2)) {
                if (ExamConstants.appVersion.equals("1")) {
                    playAnswerCue1();
                } else mHandler.postDelayed(new DelayedAction(this, 4), delayTime2);
            } else if ((chosenAnswer1 == correctAnswer1) || (chosenAnswer2 == correctAnswer2)) {
                if (chosenAnswer1 == correctAnswer1) {
                    mcPlayerAnswerLayout.removeView(playAnswerButton1);
                    mcWrongLayout.addView(playAnswerButton1);
                    ScaledActivity.applyRedBackground(this, playAnswerButton2, 105);
                    playAnswerButton2.setCompoundDrawables(wrongDK, null, null, null);
                    playAnswerButton2.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
                    correctAnswerButton1.setVisibility(View.INVISIBLE);
                } else {
                    mcPlayerAnswerLayout.removeView(playAnswerButton2);
                    mcWrongLayout.addView(playAnswerButton2);
                    ScaledActivity.applyRedBackground(this, playAnswerButton1, 105);
                    playAnswerButton1.setCompoundDrawables(wrongDK, null, null, null);
                    playAnswerButton1.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
                    correctAnswerButton2.setVisibility(View.INVISIBLE);
                }
                playAnswerCue2();
            } else {
                ScaledActivity.applyRedBackground(this, playAnswerButton1, 105);
                playAnswerButton1.setCompoundDrawables(wrongDK, null, null, null);
                playAnswerButton1.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
                ScaledActivity.applyRedBackground(this, playAnswerButton2, 105);
                playAnswerButton2.setCompoundDrawables(wrongDK, null, null, null);
                playAnswerButton2.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
                playAnswerCue3();
            }
        } else {
            if (chosenAnswer1 == correctAnswer1) {
                if (ExamConstants.appVersion.equals("1")) {
                    playAnswerCue1();
                } else mHandler.postDelayed(new DelayedAction(this, 4), delayTime2);
            } else {
                playAnswerButton1.setText(ScaledActivity.createSizedSpannable(answerTexts[chosenAnswer1], 48, 36));
                correctAnswerButton1.setText(ScaledActivity.createSizedSpannable(answerTexts[correctAnswer1], 48, 36));
                ScaledActivity.applyRedBackground(this, playAnswerButton1, 105);
                playAnswerButton1.setCompoundDrawables(wrongDK, null, null, null);
                playAnswerButton1.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
                if (ExamConstants.appVersion.equals("1")) {
                    playAnswerCue3();
                } else mHandler.postDelayed(new DelayedAction(this, 4), delayTime2);
            }
        }
    }

    public final void markVoFirstPlay() {
        System.out.println("!!! updateVOfirstPlay");
        ExamConstants.isFirstLaunch = true;
        LocalDataHelper.updateVOfirstPlay(this, Boolean.toString(true));
        System.out.println("!!! updateVOfirstPlay, VOfirstPlay: " + ExamConstants.isFirstLaunch);
    }

    public void allDoneClose(View view) {
        allDonePopupBox.setVisibility(View.GONE);
    }

    public void buyMoreBuy(View view) {
        releasePlayers();
        startActivity(new Intent(this, Store.class));
        overridePendingTransition(0, 0);
        finish();
    }

    public void buyMoreClose(View view) {
        buyMoreLayout.setVisibility(View.GONE);
    }

    public void buyOtherGrade(View view) {
        ExamConstants.isAudioEnabled = true;
        bottomNavigation.setSelectedItemId(R.id.m5);
    }

    public void listenAgain(View view) {
        mcWrongLayout.setVisibility(View.GONE);
        listenAgainLayout.setVisibility(View.VISIBLE);
        listenAgainAnim.playAnimation();
        if (repeatIndex == 0) replayPlayback(0);
        else if (repeatIndex == 1) replayPlayback(1);
        else replayPlaybackWithStep(0);
    }

    public void nextQuestion(View view) {
        nextQuesButton.setClickable(false);
        tryAgainButton.setClickable(false);
        Intent intent;
        int nextQuestion = ExamConstants.maxScore + 1;
        boolean timeExpired = (!ExamConstants.isStarted && (nextQuestion > 3) && !ExamConstants.isInitialized) ||
                (ExamConstants.isInitialized && nextQuestion > 18) ||
                (!ExamConstants.isFinished && nextQuestion > 18) ||
                (!ExamConstants.isCorrectionMode && nextQuestion > 33);

        if (timeExpired) {
            releasePlayers();
            intent = new Intent(this, SelectQuestion.class);
        } else if (nextQuestion <= 48) {
            if (nextQuestion <= 0) ExamConstants.maxScore = 1;
            else ExamConstants.maxScore = nextQuestion;
            System.out.println("!!! next quesNo: " + ExamConstants.maxScore);
            intent = new Intent(this, Modulation.class);
        } else {
            releasePlayers();
            intent = new Intent(this, SelectQuestion.class);
        }
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    public void nextSection(View view) {
        showDeductScoreReason();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        ScaledActivity.updateLevelLabel();
        LocalDataHelper.stopCountingPlayingTime(this.getApplicationContext());
        startActivity(new Intent(this, SelectQuestion.class));
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        if (mp.isPlaying()) {
            mp.reset();
        }
        mp.release();
        if (mp == mediaPlayer) mediaPlayer = null;
        if (mp == mp3) mp3 = null;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        System.out.println("!!! Modulation, onDestroy");
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (!journeyFinished) {
            LocalDataHelper.stopCountingPlayingTime(this.getApplicationContext());
        }
        pausedFlag = true;
        releasePlayers();
    }

    @Override
    public final void onPrepared(MediaPlayer mp3) {
        mp3.start();
    }

    @Override
    public final void onResume() {
        if (pausedFlag && resultLayout.getVisibility() == View.GONE) {
            System.out.println("!!! onResume quesNo: " + ExamConstants.maxScore);
            startActivity(new Intent(this, Modulation.class));
            overridePendingTransition(0, 0);
            finish();
        }
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
        mHandler.postDelayed(new DelayedAction(this, 7), 500);
    }

    public void popupConfirm(View view) {
        ExamConstants.maxScore = 1;
        startActivity(new Intent(this, Modulation.class));
        overridePendingTransition(0, 0);
        finish();
    }

    public void returnMenu(View view) {
        ScaledActivity.updateLevelLabel();
        LocalDataHelper.stopCountingPlayingTime(this.getApplicationContext());
        startActivity(new Intent(this, SelectQuestion.class));
        overridePendingTransition(0, 0);
        finish();
    }

    public void sectionVOon(View view) {
        LocalDataHelper.setLoginFlag(this, "Modulation");
        LocalDataHelper.loadVO(this);
        voOnImg.setVisibility(View.VISIBLE);
        voOnButton.setVisibility(View.GONE);
    }

    public void showResult(View view) {
        showDeductScoreReason();
    }

    public void startSection(View view) {
        sectionStartButton.setEnabled(false);
        sectionStartButton.setClickable(false);
        sectionStarted = true;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            System.out.println("!!! stop instruction will press start");
            mediaPlayer.reset();
        }
        showQuestionPrompt(quizParam, 1);
    }

    public void timelockBuy(View view) {
        ScaledActivity.logAddToWishlist(mFirebaseAnalytics, "Aurabook_ABRSM_17b", "Time Lock", "Upsell page - time lock - Order", ScaledActivity.getPlanName(), ScaledActivity.getFbUserType(), ExamConstants.gradeLevel);
        releasePlayers();
        startActivity(new Intent(this, Store.class));
        overridePendingTransition(0, 0);
        finish();
    }

    public void timelockLater(View view) {
        releasePlayers();
        startActivity(new Intent(this, SelectQuestion.class));
        overridePendingTransition(0, 0);
        finish();
    }

    public void tryAgain(View view) {
        System.out.println("!!! try again quesNo: " + ExamConstants.maxScore);
        startActivity(new Intent(this, Modulation.class));
        overridePendingTransition(0, 0);
        finish();
    }


}

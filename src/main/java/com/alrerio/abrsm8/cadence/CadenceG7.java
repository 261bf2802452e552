package com.alrerio.abrsm8.cadence;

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

import app.base.ScaledActivity;
import app.cadence.tasks.CadenceStep;
import app.cadence.tasks.CadenceUiStep;
import app.data.AppStorage;
import app.local.LocalDataHelper;
import app.settings.ExamConstants;
import app.ui2.CallbackHandler;
import androidx.core.content.ContextCompat;
import app.ui.AssetLoader;

import audio.ClapDetector;
import audio.ChordPlayer;
import audio.PlaybackActivity;
import audio.WaveAnalyzer;

import app.analytics.AnalyticsTracker;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.c0_2;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.modulation.Modulation;
import com.alrerio.abrsm8.questionList.SelectQuestion;
import com.alrerio.abrsm8.store.Store;

import java.util.concurrent.TimeUnit;

public class CadenceG7 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    public boolean sectionStarted = false, journeyFinished = false, voOn;
    public static final String questionStatus[] = new String[400], reservedStrings[] = new String[400];
    public static int questionNo, answerResultStar = 50, reservedInt, reservedIntB, starResultBeforeRepeat;
    public final int answerSelected[] = new int[3];
    public int answerIndex = 0, modelAnswer, resultSoundDuration = 2250, partBSection,
            partBSectionCount, incorrectCount, feedbackState, starStartX = 110;
    boolean paused;

    public RelativeLayout startPart, qType01Layout, qType02Layout, qType03Layout, qType04Layout, qType05Layout, playParent,
            quesDetail, quesDetailSmall, playMain1, playMain2, mcDisplayCorrect, mcDisplayWrong, mcCorrectAnswer, mcPlayerAnswer,
            deductScorePage, listenAgainParent, resultParent, buyMoreParent, freeTab;
    public Drawable correctIcon, wrongIcon, modelAnsIcon;
    public ImageView waveBg, bkLogo, tabBg, backInstructionIcon, sectionStartLogo, voOnImage, deductScoreStar, tryAgainIcon,
            main2WaveBg, quesDetailBg, quesDetailBgSmall, backIcon, playingMusic, playingMusic2, fullJourneyProgress, nextQuesIcon,
            internetPopupBg, timeLockPopupBg, timeLockContentImg, buyMorePopupBg, buyMoreContentImg;
    final ImageView[] mcStarImages = new ImageView[5], smallStarImages = new ImageView[5];
    public TextView tabText, instructionText, sectionText, quesNoText, sectionDescription, quesNoTextSmall, sectionTopSmall,
            qType02Question, qType03Question, mcCorrectText, mcWrongText01, mcWrongText02, mcWrongText03, mcWrongText04,
            internetPopupTitle, internetMsg01, internetMsg02, deductScoreText, tryAgainText, nextQuesText, resultScoreText,
            timeLockMsg01, timeLockMsg02, timeLockMsg03, timeLockMsg04, buyMoreMsg01, buyMoreMsg02;
    public Button backInstructionButton, voOnButton, sectionStartButton, backButton, ans01Play01Button, ans01Play02Button, ans01Play03Button,
            ans01Corr01Button, ans01Corr02Button, ans01Corr03Button, showResultButton, listenAgainButton, nextSectionButton;
    public Button qType02Ans01Button, qType02Ans02Button, qType02Ans03Button, qType02Ans04Button,
            qType03Ans01Button, qType03Ans02Button, qType03Ans03Button, qType03Ans04Button, qType03Ans05Button, repeatButton;
    public RelativeLayout allDonePopupBox;
    ImageView allDonePopupBg, allDoneContentImg;
    TextView allDoneMsg01;
    Button allDoneCloseButton, allDoneButton, internetConfirmButton, timeLockLaterButton,
            timeLockBuyButton, buyMoreBuyButton, buyMoreCloseButton;
    ImageButton nextQuesButton, tryAgainButton;
    public RelativeLayout internetWarning, timeLockParent;

    public String typeNames[], chordNames[];
    public int repeatCount = 0, playbackDuration, stepDelay = 500;
    public final int shortDelayMs = 1500, longDelayMs = 2000;
    public long startTime, playTimeSec, questionStartTime, playTimeThreshold, maxPlayTimeThreshold, totalUsedPlayTime = 0, firstRepeatTime = 0, lastSegmentTime = 0;
    int playTimeMin, firstWarningFlag = 0;
    public long toleranceMs = 0;
    AnalyticsTracker analyticsClient;

    public TableRow endButtonRow;

    public PlaybackActivity playerPartA, playerPartB;
    public ChordPlayer chordSoundPlayerB;
    public MediaPlayer mediaPlayer, resultPlayer;
    AssetFileDescriptor assetFd;

    BottomNavigationView bottomMenu;
    MenuItem journeyMenuItem, sectionMenuItem, recordMenuItem, shopMenuItem, profileMenuItem;

    public ClapDetector audioHelper = null;
    public LottieAnimationView playMusicAnim, listenAgainAnim, resultStarAnim, correctAnim;
    public final Handler mainHandler = new Handler();
    public final Handler secondaryHandler = new Handler();

    public static void prepareQuestion(CadenceG7 activity) {
        if (ExamConstants.isInitialized && System.currentTimeMillis() < ExamConstants.loopStartTimes[ExamConstants.gradeLevel - 1]) {
            activity.loadQuestion();
        } else {
            if (ExamConstants.isStarted) {
                System.out.print("!!! perm buy book");
            } else if (ExamConstants.maxScore > 3) {
                ExamConstants.maxScore = 1;
                activity.startActivity(new Intent(activity, CadenceG7.class));
                activity.overridePendingTransition(0, 0);
                activity.finish();
                return;
            }
            activity.showTimeLockOrLoad();
        }
    }

    public static void askQuestion02(CadenceG7 activity) {
        System.out.println("!!! askQuestion02");
        activity.questionStartTime = System.currentTimeMillis();
        activity.qType03Question.setText(activity.getString(R.string.cadence_qType03a));
        activity.playMain1.setVisibility(View.GONE);
        activity.playMain2.setVisibility(View.VISIBLE);
        activity.qType01Layout.setVisibility(View.GONE);
        activity.qType02Layout.setVisibility(View.GONE);
        activity.qType03Layout.setVisibility(View.VISIBLE);
        ScaledActivity.setButtonRelativeLayout(activity.repeatButton, 1140, 0, 702, 132);
        activity.repeatButton.setTextSize(0, 42 * scale);
    }

    public static void askQuestion03(CadenceG7 activity) {
        System.out.println("!!! askQuestion03");
        activity.questionStartTime = System.currentTimeMillis();
        activity.qType03Question.setText(activity.getString(R.string.cadence_qType03b));
        activity.playMain1.setVisibility(View.GONE);
        activity.playMain2.setVisibility(View.VISIBLE);
        activity.qType01Layout.setVisibility(View.GONE);
        activity.qType02Layout.setVisibility(View.GONE);
        activity.qType03Layout.setVisibility(View.VISIBLE);
        activity.repeatButton.setVisibility(View.VISIBLE);
    }

    public static void updateTimeLockCountdown(CadenceG7 activity) {
        System.out.println("!!! waitTimeLockHandler: " + ExamConstants.pageStart);
        int remaining = ExamConstants.pageStart;
        int hours = remaining / 3600;
        int minutes = (remaining - hours * 3600) / 60;
        int seconds = remaining % 60;
        // hh:mm:ss, each part capped at its maximum
        String text = (hours > 99 ? "99" : hours >= 10 ? hours + "" : "0" + hours) + ":"
                + (minutes > 59 ? "59" : minutes >= 10 ? minutes + "" : "0" + minutes) + ":"
                + (seconds <= 59 ? seconds >= 10 ? seconds + "" : "0" + seconds : "59");
        ((TextView) activity.findViewById(R.id.timelock_msg02)).setText(text);
        activity.mainHandler.postDelayed(new CadenceStep(activity, 22), 1000L);
    }

    public static void playAnswerA2Feedback(CadenceG7 activity) {
        String fileName = "partD8AnswerA2.mp3";
        activity.playAudioAsset(fileName);
        activity.setPlaybackDuration(0);
        activity.stepDelay = 200;
        activity.mainHandler.postDelayed(new CadenceStep(activity, 17),  activity.playbackDuration + 200);
    }

    public static void playAnswerB1Feedback(CadenceG7 activity) {
        String fileName = "partD8AnswerB1.mp3";
        activity.playAudioAsset(fileName);
        activity.setPlaybackDuration(0);
        activity.stepDelay = 200;
        activity.mainHandler.postDelayed(new CadenceStep(activity, 21),  activity.playbackDuration + 200);
    }

    public static String buildQuestionId(int questionNo, int part) {
        String prefix = "ABRSM" + ExamConstants.gradeLevel + "C";
        String num = questionNo < 10 ? "00" + questionNo : "0" + questionNo;
        return prefix + num + part;
    }

    //for mc tolerance//
    public final void addMcTolerance() {
        int language = ExamConstants.sectionNumber;
        toleranceMs += 3000L;
        System.out.println("!!! mcQuestionTolerance: " + toleranceMs);
    }

    public final void playAnswerA1Feedback() {
        String fileName = "partD8AnswerA1.mp3";
        playAudioAsset(fileName);
        setPlaybackDuration(0);
        stepDelay = 200;
        mainHandler.postDelayed(new CadenceStep(this, 12),  playbackDuration + 200);
    }

    public final void playAnswerA1Retry() {
        String fileName = "partD8AnswerA1.mp3";
        playAudioAsset(fileName);
        setPlaybackDuration(0);
        stepDelay = 200;
        mainHandler.postDelayed(new CadenceStep(this, 13),  playbackDuration + 200);
    }

    public final void advanceQuestion() {
        System.out.println("!!! askQuestion 00");
        System.out.println("!!! totalUsedPlayTime: " + totalUsedPlayTime);
        if (answerIndex == 0) {
            System.out.println("!!! askQuestion 01");
            String fileName = "partC1Question5.mp3";
            playAudioAsset(fileName);
            playbackDuration = 0;
        } else if (answerIndex == 1) {
            System.out.println("!!! askQuestion 04");
            playMain1.setVisibility(View.VISIBLE);
            playMain2.setVisibility(View.GONE);
            String fileName = "partD8Question11a.mp3";
            playAudioAsset(fileName);
            setPlaybackDuration(0);
        } else if (answerIndex == 2) {
            String fileName = "partD8Question12b.mp3";
            playAudioAsset(fileName);
            playbackDuration = 200;
        } else {
            playbackDuration = 0;
        }

        if (answerIndex == 1) firstRepeatTime = totalUsedPlayTime;
        else if (answerIndex >= 3) {
            lastSegmentTime = totalUsedPlayTime - firstRepeatTime;
        }

        mainHandler.postDelayed(new CadenceStep(this, 9), playbackDuration);
    }

    public final void updatePlayTime() {
        playTimeSec = System.currentTimeMillis() - startTime;
        playTimeSec = TimeUnit.MILLISECONDS.toSeconds(playTimeSec);
        System.out.println("!!! CadenceG7 playTime sec: " + playTimeSec);
        double playTimeMinDouble = playTimeSec / 60.0;
        System.out.println("!!! CadenceG7 playTime min: " + playTimeMinDouble);
        playTimeMin = (int) (playTimeMinDouble);
        if (playTimeMinDouble > (double) playTimeMin) playTimeMin = playTimeMin + 1;
        System.out.println("!!! final play time (min): " + playTimeMin);
    }

    public final void releaseResources() {
        mainHandler.removeCallbacksAndMessages(null);
        secondaryHandler.removeCallbacksAndMessages(null);

        if (playerPartA != null) { playerPartA.finish(); playerPartA = null; }
        if (playerPartB != null) { playerPartB.finish(); playerPartB = null; }
        if (chordSoundPlayerB != null) { chordSoundPlayerB.finish(); chordSoundPlayerB = null; }
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.reset();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (audioHelper != null) {
            audioHelper.stopPlayer();
            audioHelper = null;
        }
    }

    public final void layoutContentPosition() {
        System.out.println("!!! contentPosition");

        Typeface abrsm_font = FontLoader.loadTypeface(this);

        waveBg.getLayoutParams().height = (int) (scale * 1149);
        ScaledActivity.setImageWidth(bkLogo, 0.4);
        ScaledActivity.setImageFrameMargins(bkLogo, 0, 75);
        ScaledActivity.setButtonRelativeLayout(backInstructionButton, 0, 0, 120, 150);
        ScaledActivity.setImageViewPosition(backInstructionIcon, 51, 40, 65, 65);
        if (ExamConstants.isTutorialShown) {
            fullJourneyProgress.setVisibility(View.GONE);
            sectionStartLogo.setY(scale*1149*0.25f);
            sectionText.setY(scale*1149*0.65f);
            quesDetail.setY(scale*1149*0.80f);
            voOnImage.setY(scale*19 + scale*1149*0.80f);
            voOnButton.setY(scale*1149*0.80f-3*scale);
        } else if (ExamConstants.isDebugMode) {
            fullJourneyProgress.setImageResource(R.drawable.ic_g7_3);
            ScaledActivity.setImageViewMargins(fullJourneyProgress, 195, 0, 906, 150);
            fullJourneyProgress.setVisibility(View.VISIBLE);
            sectionStartLogo.setY(scale*1149*0.34f);
            sectionText.setY(scale*1149*0.71f);
            quesDetail.setY(scale*1149*0.84f);
            voOnImage.setY(scale*19 + scale*1149*0.84f);
            voOnButton.setY(scale*1149*0.84f-3*scale);
        }
        ScaledActivity.setImageViewRelativeMargins(sectionStartLogo, 0, 0, 0, 0, 420, 420);

        freeTab.setY(scale*1248*0.045f);
        ScaledActivity.setImageViewRelativeMargins(tabBg, 0, 0, 0, 0, 252, 90);
        tabText.setTextSize(0,42 * scale); tabText.setTypeface(abrsm_font); tabText.setText(getString(R.string.free_course));
        if (ExamConstants.maxScore >3) freeTab.setVisibility(View.INVISIBLE);
        sectionText.setTextSize(0,84 * scale); sectionText.setTypeface(abrsm_font); sectionText.setText(getString(R.string.cadence_section));
        ScaledActivity.setImageViewRelativeMargins(voOnImage, 0, 0, 0, 0, 60, 51);
        voOnImage.setX(scale*216);
        ScaledActivity.setButtonRelativeLayout(voOnButton, 0, 0, 96, 96);
        voOnButton.setX(scale*819);
        voOnButton.setVisibility(View.GONE);
        if(!ExamConstants.deviceId.equals("1")) {voOnImage.setVisibility(View.GONE); voOnButton.setVisibility(View.VISIBLE);}

        ScaledActivity.setImageViewRelativeMargins(quesDetailBg, 0, 0, 0, 0, 477, 90);
        int q = ExamConstants.maxScore>3 ? ExamConstants.maxScore -3 : ExamConstants.maxScore;
        quesNoText.setText(String.valueOf(q)); quesNoText.setTextSize(0,54 * scale); quesNoText.setTypeface(abrsm_font);
        if(q >=10) {quesNoText.setX(scale*30); starStartX = 120;} else {quesNoText.setX(scale*45); starStartX = 110;}

        int score3Q;
        if(ExamConstants.isTutorialShown) score3Q = ExamConstants.correctFlags[questionNo - 1];
        else {int i = ExamConstants.rowHeights[questionNo -1]; if(i<5) score3Q = 0; else if(i<15) score3Q =10; else if(i<25) score3Q =20; else if(i<35) score3Q =30; else if(i<45) score3Q =40; else score3Q =50;}
        ExamConstants.totalQuestions = score3Q;
        for (int i = 0; i < 5; i++) {
            int x = starStartX + i * 67; System.out.println("!!! starX: "+ x);
            ScaledActivity.setImageViewRelativeMargins(mcStarImages[i], 0, x, 0, 0, 48, 51);
            mcStarImages[i].setY(scale*2.5f);
            if (i < ExamConstants.totalQuestions / 10) mcStarImages[i].setBackground(getResources().getDrawable(R.drawable.ic_star_big_on));
        }

        sectionDescription.setText(getString(R.string.downloading_ques));
        if (ExamConstants.isDownloading) {ScaledActivity.setRelativeTextLayout(sectionDescription, 48, 120, 0, 0, 0);} else {ScaledActivity.setRelativeTextLayout(sectionDescription, 48, 60, 0, 0, 0);}
        ScaledActivity.setButtonRelativeLayout(sectionStartButton, 64, 0, 576, 138);
        ScaledActivity.applyThreeStateBackground(this, sectionStartButton);
        sectionStartButton.setText(getString(R.string.section_start));
        sectionStartButton.setTextSize(0, 54 * scale);
        sectionStartButton.setTypeface(abrsm_font);
        sectionStartButton.setEnabled(false);
        sectionStartButton.setClickable(false);

        ScaledActivity.setLayoutSizeMargins(quesDetailSmall);
        ScaledActivity.setImageViewRelativeMargins(quesDetailBgSmall, 0, 0, 0, 0, 300, 66);
        quesNoTextSmall.setText(String.valueOf(q )); quesNoTextSmall.setTextSize(0,39 * scale); quesNoTextSmall.setTypeface(abrsm_font);
        if(q >=10) { quesNoTextSmall.setX(scale*20); starStartX = 79;} else {quesNoTextSmall.setX(scale*27); starStartX = 68;}
        for (int i = 0; i < 5; i++) {
            int x = starStartX + i * 43;
            System.out.println("!!! starX: "+ x);
            ScaledActivity.setImageViewRelativeMargins(smallStarImages[i], 0, x, 0, 0, 33, 33);
            smallStarImages[i].setY(scale*17);
            if (i < ExamConstants.totalQuestions / 10) smallStarImages[i].setBackground(getResources().getDrawable(R.drawable.ic_star_small_on));
        }
        sectionTopSmall.setText(getString(R.string.cadence_section));
        ScaledActivity.setRelativeTextLayout(sectionTopSmall, 60, 0, 0, 0, 0);
        ScaledActivity.setButtonRelativeLayout(backButton, 0, 0, 168, 168);
        ScaledActivity.setImageViewPosition(backIcon, 0, 40, 65, 65);

        instructionText.setText(getString(R.string.play_music_first_time)); instructionText.setTypeface(abrsm_font);
        ScaledActivity.setRelativeTextLayout(instructionText, 54, 100, 0, 0, 0);
        playMain1.setVisibility(View.VISIBLE);

        main2WaveBg.getLayoutParams().height =(int)(225 * scale) ;

        ScaledActivity.setRelativeTextLayout(qType02Question, 54, 114, 0, 0, 0);
        ScaledActivity.setButtonLayoutTextSize(qType02Ans01Button, 54, 315, 0, 702, 156);
        ScaledActivity.setButtonLayoutTextSize(qType02Ans02Button, 54, 534, 0, 702, 156);
        ScaledActivity.setButtonLayoutTextSize(qType02Ans03Button, 54, 753, 0, 702, 156);
        qType02Ans01Button.setText(ScaledActivity.createSizedSpannable(typeNames[0], 48, 36));
        qType02Ans02Button.setText(ScaledActivity.createSizedSpannable(typeNames[3], 48, 36));
        qType02Ans03Button.setText(ScaledActivity.createSizedSpannable(typeNames[2], 48, 36));

        ScaledActivity.applyStateStrokeBackground(this, qType02Ans01Button, 105);
        ScaledActivity.applyStateStrokeBackground(this, qType02Ans02Button, 105);
        ScaledActivity.applyStateStrokeBackground(this, qType02Ans03Button, 105);
        qType02Ans04Button.setVisibility(View.GONE);

        ScaledActivity.setRelativeTextLayout(qType03Question, 54, 54, 0, 0, 0);
        ScaledActivity.setButtonLayoutTextSize(qType03Ans01Button, 42, 171, 0, 702, 132);
        ScaledActivity.setButtonLayoutTextSize(qType03Ans02Button, 42, 348, 0, 702, 132);
        ScaledActivity.setButtonLayoutTextSize(qType03Ans03Button, 42, 525, 0, 702, 132);
        ScaledActivity.setButtonLayoutTextSize(qType03Ans04Button, 42, 702, 0, 702, 132);
        ScaledActivity.setButtonLayoutTextSize(qType03Ans05Button, 42, 879, 0, 702, 132);
        qType03Ans01Button.setText(ScaledActivity.createSizedSpannable(chordNames[0], 42, 30));
        qType03Ans02Button.setText(ScaledActivity.createSizedSpannable(chordNames[1], 42, 30));
        qType03Ans03Button.setText(ScaledActivity.createSizedSpannable(chordNames[2], 42, 30));
        qType03Ans04Button.setText(ScaledActivity.createSizedSpannable(chordNames[3], 42, 30));
        qType03Ans05Button.setText(ScaledActivity.createSizedSpannable(chordNames[4], 42, 30));

        ScaledActivity.applyStateStrokeBackground(this, qType03Ans01Button, 105);
        ScaledActivity.applyStateStrokeBackground(this, qType03Ans02Button, 105);
        ScaledActivity.applyStateStrokeBackground(this, qType03Ans03Button, 105);
        ScaledActivity.applyStateStrokeBackground(this, qType03Ans04Button, 105);
        ScaledActivity.applyStateStrokeBackground(this, qType03Ans05Button, 105);

        ScaledActivity.setButtonRelativeLayout(repeatButton, 1107, 0, 702, 144);
        ScaledActivity.applyLargeStateBackground(this, repeatButton);
        repeatButton.setTextSize(0,54*scale);
        repeatButton.setTypeface(abrsm_font);

        qType01Layout.setVisibility(View.GONE);
        qType02Layout.setVisibility(View.GONE);
        qType03Layout.setVisibility(View.GONE);
        qType04Layout.setVisibility(View.GONE);
        qType05Layout.setVisibility(View.GONE);

        ScaledActivity.setLottieMargins(correctAnim, 414, 0, 0, 174, 174);

        ScaledActivity.setRelativeTextLayout(mcCorrectText, 85, 87, 0, 0, 0);
        mcDisplayCorrect.setVisibility(View.GONE);

        Drawable ucBG02bt_01ImgAlter = ContextCompat.getDrawable(this, R.drawable.ic_star_big_on);
        ucBG02bt_01ImgAlter.setBounds(0, 0, (int)(48 * scale), (int)(51 * scale));
        Drawable ucBG02bt_02ImgAlter = ContextCompat.getDrawable(this, R.drawable.ic_listen_again_blue);
        ucBG02bt_02ImgAlter.setBounds(0, 0, (int)(78 * scale), (int)(78 * scale));
        Drawable ucBG01bt_02ImgAlter = ContextCompat.getDrawable(this, R.drawable.ic_nextques_icon);
        ucBG01bt_02ImgAlter.setBounds(0, 0, (int)(54 * scale), (int)(66 * scale));
        wrongIcon = ContextCompat.getDrawable(this, R.drawable.ic_ans_wrong);
        wrongIcon.setBounds(0, 0, (int)(75 * scale), (int)(75 * scale));
        correctIcon = ContextCompat.getDrawable(this, R.drawable.ic_ans_correct);
        correctIcon.setBounds(0, 0, (int)(75 * scale), (int)(75 * scale));
        modelAnsIcon = ContextCompat.getDrawable(this, R.drawable.ic_model_ans);
        modelAnsIcon.setBounds(0, 0, (int)(75 * scale), (int)(75 * scale));

        ScaledActivity.setRelativeTextLayout(mcWrongText01, 60, 63, 0, 0, 0);
        ScaledActivity.setRelativeTextLayout(mcWrongText02, 48, 168, 0, 0, 0);
        ScaledActivity.setRelativeTextLayout(mcWrongText03, 48, 465, 0, 0, 0);
        ScaledActivity.setRelativeTextLayout(mcWrongText04, 48, 738, 0, 0, 0);

        mcWrongText01.setText(getString(R.string.wrong_ans_msg01));
        mcWrongText02.setText(getString(R.string.wrong_ans_msg13));

        ScaledActivity.setButtonLayoutTextSize(ans01Play01Button, 51, 285, 0, 684, 156);
        ScaledActivity.setButtonLayoutTextSize(ans01Play02Button, 51, 555, 0, 684, 156);
        ScaledActivity.setButtonLayoutTextSize(ans01Play03Button, 51, 828, 0, 684, 156);
        ScaledActivity.setButtonLayoutTextSize(ans01Corr01Button, 51, 285, 0, 684, 156);
        ScaledActivity.setButtonLayoutTextSize(ans01Corr02Button, 51, 555, 0, 684, 156);
        ScaledActivity.setButtonLayoutTextSize(ans01Corr03Button, 51, 828, 0, 684, 156);

        ScaledActivity.applySolidBackground(this, ans01Play01Button, 105);
        ScaledActivity.applySolidBackground(this, ans01Play02Button, 105);
        ScaledActivity.applySolidBackground(this, ans01Play03Button, 105);

        ScaledActivity.applyOrangeBackground(this, ans01Corr01Button, 105);
        ScaledActivity.applyOrangeBackground(this, ans01Corr02Button, 105);
        ScaledActivity.applyOrangeBackground(this, ans01Corr03Button, 105);

        ans01Play01Button.setCompoundDrawables(correctIcon, null, null, null);
        ans01Play01Button.setPadding((int)(60 * scale), 0, (int)(85 * scale), 0);
        ans01Play02Button.setCompoundDrawables(correctIcon, null, null, null);
        ans01Play02Button.setPadding((int)(60 * scale), 0, (int)(85 * scale), 0);
        ans01Play03Button.setCompoundDrawables(correctIcon, null, null, null);
        ans01Play03Button.setPadding((int)(60 * scale), 0, (int)(85 * scale), 0);

        ans01Corr01Button.setCompoundDrawables(modelAnsIcon, null, null, null);
        ans01Corr01Button.setPadding((int)(60 * scale), 0, (int)(85 * scale), 0);
        ans01Corr02Button.setCompoundDrawables(modelAnsIcon, null, null, null);
        ans01Corr02Button.setPadding((int)(60 * scale), 0, (int)(85 * scale), 0);
        ans01Corr03Button.setCompoundDrawables(modelAnsIcon, null, null, null);
        ans01Corr03Button.setPadding((int)(60 * scale), 0, (int)(85 * scale), 0);

        showResultButton.setCompoundDrawables(ucBG02bt_01ImgAlter, null, null, null);
        ScaledActivity.setButtonLayoutTextSize(showResultButton, 45, 1110, 549, 450, 120);
        ScaledActivity.applyThreeStateBackground(this, showResultButton);
        showResultButton.setPadding((int)(60 * scale), 0, (int)(50 * scale), 0);
        listenAgainButton.setCompoundDrawables(ucBG02bt_02ImgAlter, null, null, null);
        ScaledActivity.setButtonLayoutTextSize(listenAgainButton, 45, 1110, 84, 450, 120);
        ScaledActivity.applyLargeStateBackground(this, listenAgainButton);
        listenAgainButton.setPadding((int)(45 * scale), 0, (int)(45 * scale), 0);
        nextSectionButton.setCompoundDrawables(null, null, ucBG01bt_02ImgAlter, null);
        ScaledActivity.setButtonRelativeLayout(nextSectionButton, 1110, 0, 594, 144);
        ScaledActivity.applyThreeStateBackground(this, nextSectionButton);
        nextSectionButton.setText(getString(R.string.next_section_btn));
        nextSectionButton.setTextSize(0,54 * scale);
        nextSectionButton.setPadding((int)(60 * scale), 0, (int)(90 * scale), 0);

        showResultButton.setVisibility(View.GONE);
        listenAgainButton.setVisibility(View.GONE);
        nextSectionButton.setVisibility(View.GONE);
        mcDisplayWrong.setVisibility(View.GONE);

        ScaledActivity.setImageViewRelativeMargins(deductScoreStar, 921, 0, 102, 0, 240, 258);
        ScaledActivity.setRelativeTextLayout(deductScoreText, 54, 495, 0, 0, 0);
        deductScorePage.setVisibility(View.GONE);
        listenAgainParent.setVisibility(View.GONE);

        ScaledActivity.setRowLayout(endButtonRow);
        ScaledActivity.setImageButtonLayout(tryAgainButton, 0, 18, 18, 0, 456, 144);
        ScaledActivity.applyLargeStateBackground(this, tryAgainButton);
        ScaledActivity.setImageViewRelativeMargins(tryAgainIcon, 0, 75, 0, 0, 54, 66);
        tryAgainText.setText(getString(R.string.try_again));
        ScaledActivity.setImageButtonLayout(nextQuesButton, 0, 18, 18, 0, 456, 144);
        ScaledActivity.applyThreeStateBackground(this, nextQuesButton);
        nextQuesText.setText(getString(R.string.nextques));
        if (ExamConstants.sectionNumber == 1){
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
        resultParent.setVisibility(View.GONE);
        resultScoreText.setVisibility(View.GONE);
        endButtonRow.setVisibility(View.GONE);
        playMain2.setVisibility(View.GONE);
        playParent.setVisibility(View.GONE);

        internetPopupTitle.setText(getString(R.string.internet_popup_title));
        internetMsg01.setText(getString(R.string.internet_msg_01));
        internetMsg02.setText(getString(R.string.internet_msg_02));
        internetConfirmButton.setText(getString(R.string.internet_ok_btn));
        ScaledActivity.setImageViewRelativeMargins(internetPopupBg, 0, 0, 0, 0, 888, 1194);
        ScaledActivity.setTextFrameSize(internetPopupTitle, 78, 57, 0.0, 0.0);
        ScaledActivity.setTextFrameSize(internetMsg01, 45, 522, 0.0, 0.0);
        ScaledActivity.setTextFrameSize(internetMsg02, 36, 735, 0.0, 0.0);
        ScaledActivity.setButtonPosition(internetConfirmButton, 54, 984, 0, 504, 144);
        ScaledActivity.applyThreeStateBackground(this, internetConfirmButton);
        internetWarning.setVisibility(View.GONE);

        int img;
        if (ExamConstants.gradeLevel <= 5) {
            if (ExamConstants.sectionNumber == 1) { img = R.drawable.ic_timelock_content_img; timeLockContentImg.setImageResource(img); } else
            if (ExamConstants.sectionNumber == 2) { img = R.drawable.ic_timelock_content_img_tc; timeLockContentImg.setImageResource(img); } else
            { img = R.drawable.ic_timelock_content_img_sc; timeLockContentImg.setImageResource(img); }
        } else if (ExamConstants.gradeLevel == 7) {
            if (ExamConstants.sectionNumber == 1) { img = R.drawable.ic_timelock_content_img_270; timeLockContentImg.setImageResource(img); } else
            if (ExamConstants.sectionNumber == 2) { img = R.drawable.ic_timelock_content_img_270_tc; timeLockContentImg.setImageResource(img); } else
            { img = R.drawable.ic_timelock_content_img_270_sc; timeLockContentImg.setImageResource(img); }
        } else {
            if (ExamConstants.sectionNumber == 1) { img = R.drawable.ic_timelock_content_img_225; timeLockContentImg.setImageResource(img); } else
            if (ExamConstants.sectionNumber == 2) { img = R.drawable.ic_timelock_content_img_225_tc; timeLockContentImg.setImageResource(img); } else
            { img = R.drawable.ic_timelock_content_img_225_sc; timeLockContentImg.setImageResource(img); }
        }
        buyMoreContentImg.setImageResource(img);

        timeLockMsg01.setText(getString(R.string.timelock_msg_01));
        timeLockMsg02.setText(getString(R.string.timelock_msg_02));
        timeLockMsg03.setText(getString(R.string.timelock_msg_03));
        timeLockMsg04.setText(getString(R.string.timelock_msg_04));
        timeLockLaterButton.setText(getString(R.string.popup_later_btn));
        timeLockBuyButton.setText(getString(R.string.timelockbuy_btn));
        ScaledActivity.setImageViewRelativeMargins(timeLockPopupBg, 0, 0, 0, 0, 978, 1338);
        ScaledActivity.setLinearTextLayout(timeLockMsg01, 72, 57, 0);
        ScaledActivity.setLinearTextLayout(timeLockMsg02, 150, 0, 0);
        ScaledActivity.setLinearTextLayout(timeLockMsg03, 48, 30, 0);
        ScaledActivity.setLinearTextLayout(timeLockMsg04, 54, 30, 15);
        ScaledActivity.setImageLinearMargins(timeLockContentImg, 0, 840, 330);
        ScaledActivity.setButtonPosition(timeLockLaterButton, 54, 1119, 78, 393, 144);
        ScaledActivity.applyLargeStateBackground(this, timeLockLaterButton);
        ScaledActivity.setButtonPosition(timeLockBuyButton, 54, 1119, 513, 393, 144);
        ScaledActivity.applyThreeStateBackground(this, timeLockBuyButton);
        timeLockParent.setVisibility(View.GONE);

        buyMoreMsg01.setText(getString(R.string.buy_more_msg_01));
        buyMoreMsg02.setText(getString(R.string.buy_more_msg_02));
        buyMoreBuyButton.setText(getString(R.string.timelockbuy_btn));
        ScaledActivity.setImageViewRelativeMargins(buyMorePopupBg, 0, 0, 0, 0, 978, 1230);
        ScaledActivity.setLinearTextLayout(buyMoreMsg01, 63, 99, 0);
        ScaledActivity.setLinearTextLayout(buyMoreMsg02, 48, 45, 60);
        ScaledActivity.setImageLinearMargins(buyMoreContentImg, 0, 840, 330);
        ScaledActivity.setButtonPosition(buyMoreBuyButton, 54, 1005, 0, 750, 144);
        ScaledActivity.applyThreeStateBackground(this, buyMoreBuyButton);
        ScaledActivity.setButtonPosition(buyMoreCloseButton, 0, 54, 855, 78, 78);
        buyMoreParent.setVisibility(View.GONE);

        ScaledActivity.setImageViewRelativeMargins(allDonePopupBg, 0, 0, 0, 0, 978, 972);
        allDoneMsg01.setText(getString(R.string.all_ques_done_msg_01));
        ScaledActivity.configureRelativeText(allDoneMsg01, 60, 111, 0, 0, 0.0);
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

    public final void continueAfterDeductScore() {
        mainHandler.postDelayed(new CadenceUiStep(this, 7), 3000L);
    }

    public final void saveSectionResult() {
        if (ExamConstants.isTutorialShown) {
            ScaledActivity.logLevelAchieved(analyticsClient, "Aurabook_ABRSM_15", "By Section",
                    "Cadence", ScaledActivity.getPlanName(), ScaledActivity.getFbUserType(), ScaledActivity.toGradeLabel(questionNo), answerResultStar / 10, ExamConstants.gradeLevel);

            deductScorePage.setVisibility(View.GONE); mcDisplayWrong.setVisibility(View.GONE); listenAgainParent.setVisibility(View.GONE);

            int quesNo = ExamConstants.maxScore, i = answerResultStar;
            Log.i("update", quesNo +" "+ i);

            AppStorage nh = new AppStorage(7, this, "LoginDB_8in1.sqlite");
            nh.openDatabase();

            if (i > ExamConstants.correctFlags[questionNo - 1]) {
                if (ExamConstants.isTutorialShown) {
                    nh.updateQuestionScore(quesNo, "QScore", "PartC", i + "");
                    LocalDataHelper.getLocalScoreByGrade(this);
                    ExamConstants.totalQuestions = ExamConstants.correctFlags[questionNo - 1];
                    System.out.println("!!! GlobalVar.PartC_Score[questionNo-1]: "+ ExamConstants.correctFlags[questionNo - 1]);
                    System.out.println("!!! newScore: "+ i);

                }
                for (int i3 = 0; i3 < 5; i3++) { if (i3 < i / 10) smallStarImages[i3].setBackground(getResources().getDrawable(R.drawable.ic_star_small_on)); }
            }
            nh.updateColumn("QCounter", "PartC", "" + quesNo);
            nh.close();

            System.out.println("!!! answerResultStar 01: " + answerResultStar / 10);


            if (answerResultStar <= 10) {
                if (answerResultStar > 0) resultStarAnim.setAnimation("json_animation/star1.json");
                else resultStarAnim.setAnimation("json_animation/star0.json");
                resultScoreText.setText(getString(R.string.have_score_01));
            } else if (answerResultStar == 20) { resultStarAnim.setAnimation("json_animation/star2.json"); resultScoreText.setText(getString(R.string.have_score_02)); } else if
            (answerResultStar == 30) { resultStarAnim.setAnimation("json_animation/star3.json"); resultScoreText.setText(getString(R.string.have_score_03)); } else if
            (answerResultStar == 40) { resultStarAnim.setAnimation("json_animation/star4.json"); resultScoreText.setText(getString(R.string.have_score_04)); } else if
            (answerResultStar == 50) { resultStarAnim.setAnimation("json_animation/star5.json"); resultScoreText.setText(getString(R.string.have_score_05)); }

            LocalDataHelper.stopCountingPlayingTime(getApplicationContext());
            resultParent.setVisibility(View.VISIBLE); resultStarAnim.playAnimation();

            if (answerResultStar >= 10){
                if (answerResultStar == 10) {
                    playResultSound(R.raw.result_1star); } else if
                (answerResultStar == 20) { playResultSound(R.raw.result_2star); } else if
                (answerResultStar == 30) { playResultSound(R.raw.result_3star); } else if
                (answerResultStar == 40) { playResultSound(R.raw.result_4star); } else if
                (answerResultStar == 50) { playResultSound(R.raw.result_5star); }
                resultSoundDuration = resultPlayer.getDuration();
            } else {
                resultSoundDuration = 0;
            }

            mainHandler.postDelayed(new CadenceUiStep(this, 8), resultSoundDuration);
        } else if (ExamConstants.isDebugMode) {
            mcDisplayWrong.setVisibility(View.GONE); listenAgainParent.setVisibility(View.GONE);
            updatePlayTime();
            System.out.println("!!! GlobalVar.journeyPlayTimeLong pre: " + ExamConstants.startTimeMillis);
            System.out.println("!!! playTimeLong: " + playTimeSec);
            ExamConstants.startTimeMillis = ExamConstants.startTimeMillis + playTimeSec;
            System.out.println("!!! GlobalVar.journeyPlayTimeLong: " + ExamConstants.startTimeMillis);

            journeyFinished = true;
            System.out.println("!!! CadenceG7, GlobalVar.BookGrade >= 6");
            ExamConstants.scorePoints = answerResultStar;
            System.out.println("!!! GlobalVar.partCjourneyScore: " + ExamConstants.scorePoints);
            ExamConstants.pageIndex = starResultBeforeRepeat;
            System.out.println("!!! GlobalVar.partCjourneyScoreBeforeRepeatedOverTime: " + ExamConstants.pageIndex);

            Intent intent = new Intent(this, Modulation.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        }
    }

    public final void setPlaybackDuration(int fallback) {
        playbackDuration = ExamConstants.deviceId.equals("1") ? mediaPlayer.getDuration() : fallback;
    }

    public final void playAudioAsset(String fileName) {
        if (mediaPlayer != null) {
            System.out.println("!!! ** Warning ** Player Released before New one!!");
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        assetFd = null;
        c0_2 assets;
        String voicePath;
        if (ExamConstants.partNumber == 2) { assets = ExamConstants.rewardedAd; voicePath = ExamConstants.voiceCanadaPath; }
        else if (ExamConstants.partNumber == 3) { assets = ExamConstants.nativeAd; voicePath = ExamConstants.voiceMandarinPath; }
        else { assets = ExamConstants.bannerAd; voicePath = ExamConstants.voiceEnglishPath; }
        assetFd = AssetLoader.openAssetFromParts(new StringBuilder(), voicePath, fileName, assets);

        try {
            mediaPlayer.setDataSource(assetFd.getFileDescriptor(), assetFd.getStartOffset(), assetFd.getLength());
            mediaPlayer.prepare();
            if (ExamConstants.deviceId.equals("1")) {
                mediaPlayer.start();
            }
            assetFd.close();
        } catch (Exception ex) {
            System.out.println("!!! MediaPlayer Exception: " + ex.toString() + " ");
            try { if (assetFd != null) assetFd.close(); } catch (Exception e) { }
        }
        mediaPlayer.setOnCompletionListener(this);
    }

    public final void playResultSound(int resId) {
        resultPlayer = MediaPlayer.create(this, resId);
        resultPlayer.setOnPreparedListener(this);
        resultPlayer.setOnCompletionListener(this);
        resultPlayer.start();
    }

    public void mcRepeatMusic(View view) {
        repeatCount++;
        System.out.println("!!! repeated: " + repeatCount);
        instructionText.setText("");
        playMain1.setVisibility(View.VISIBLE); playMain2.setVisibility(View.GONE);
        if (mediaPlayer != null) {
            System.out.println("!!! ** Warning ** Player Released before Repeat Music!!");
            mediaPlayer.stop();
        }

        if (answerIndex == 0) {
            playMusicAnim.resumeAnimation();
            playerPartA.saveSamples();
            System.out.println("!!! Playing song ... 1st time");
            ClapDetector.mode = '\u0001';
            ClapDetector.detectionOn = '\0';
            ClapDetector.clapDetected = '\0';
            AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            float currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
            float maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            System.out.println("!!! Current volume = " + currentVolume + " Max volume = " + maxVolume);
            float finalVolume = currentVolume / maxVolume * 0.05F;
            System.out.println("!!! Final Volume = " + finalVolume);
            if (audioHelper.playAudioLogged(this, WaveAnalyzer.getPlayWavePath())) {
                audioHelper.pausePlayer();
            }
            audioHelper.looping = false;
            audioHelper.resumePlayer();
            secondaryHandler.postDelayed(new CadenceStep(this, 3), playerPartA.getDurationMillis());

            mainHandler.postDelayed(new CadenceStep(this, 4), playerPartA.getDurationMillis()+500);
        } else {
            playMusicAnim.playAnimation();
            playerPartB.saveSamples();
            System.out.println("!!! Playing song 2... 1st time");
            ClapDetector.mode = '\u0001';
            ClapDetector.detectionOn = '\0';
            ClapDetector.clapDetected = '\0';
            AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            float currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
            float maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            System.out.println("!!! Current volume = " + currentVolume + " Max volume = " + maxVolume);
            float finalVolume = currentVolume / maxVolume * 0.05F;
            System.out.println("!!! Final Volume = " + finalVolume);
            if (audioHelper.playAudioLogged(this, WaveAnalyzer.getPlayWavePath())) {
                audioHelper.pausePlayer();
            }
            audioHelper.looping = false;

            audioHelper.resumePlayer();

            secondaryHandler.postDelayed(new CadenceStep(this, 7), playerPartB.getDurationMillis());

            mainHandler.postDelayed(new CadenceStep(this, 8), playerPartB.getDurationMillis()+500);
        }
    }

    public final void playDeductScoreVoice(int n) {
        System.out.println("!!! GlobalVar.VOfirstPlay: "+ ExamConstants.isFirstLaunch);

        switch (n) {
            case 1:
                if (ExamConstants.deviceId.equals("1") && !ExamConstants.isFirstLaunch) {
                    markVoFirstPlayed();
                    String fileName = "partCRepeat1.mp3";
                    playAudioAsset(fileName);
                    mainHandler.postDelayed(new CadenceUiStep(this, 0), mediaPlayer.getDuration());
                    return;
                }
                if (ExamConstants.deviceId.equals("1") && ExamConstants.isFirstLaunch && Math.random() > 0.7) {
                    String fileName = "partCRepeat1.mp3";
                    playAudioAsset(fileName);
                    mainHandler.postDelayed(new CadenceUiStep(this, 1), mediaPlayer.getDuration());
                    return;
                }
                break;
            case 2:
                if (ExamConstants.deviceId.equals("1") && !ExamConstants.isFirstLaunch) {
                    markVoFirstPlayed();
                    String fileName = "partCRepeat1.mp3";
                    playAudioAsset(fileName);
                    mainHandler.postDelayed(new CadenceUiStep(this, 2), mediaPlayer.getDuration() + 500);
                    return;
                }
                if (ExamConstants.deviceId.equals("1") && ExamConstants.isFirstLaunch && Math.random() > 0.7) {
                    String fileName = "partCRepeat1.mp3";
                    playAudioAsset(fileName);
                    mainHandler.postDelayed(new CadenceUiStep(this, 4), mediaPlayer.getDuration() + 500);
                    return;
                }
                break;
            case 3:
                if (ExamConstants.deviceId.equals("1") && !ExamConstants.isFirstLaunch) {
                    markVoFirstPlayed();
                    String fileName = "partCTimeCheck0.mp3";
                    playAudioAsset(fileName);
                    mainHandler.postDelayed(new CadenceUiStep(this, 5), mediaPlayer.getDuration() + 500);
                    return;
                }
                if (ExamConstants.deviceId.equals("1") && ExamConstants.isFirstLaunch && Math.random() > 0.7) {
                    String fileName = "partCTimeCheck0.mp3";
                    playAudioAsset(fileName);
                    mainHandler.postDelayed(new CadenceUiStep(this, 6), mediaPlayer.getDuration() + 500);
                    return;
                }
                break;
            case 4:
                System.out.println("!!! playDeductScoreVO, case 4");
                break;
            default:
                return;
        }
        continueAfterDeductScore();
    }

    public final void playQuestionIntro() {
        mainHandler.postDelayed(new CadenceUiStep(this, 9), 200);
        if (voOn && !sectionStarted) {
            String fileName = "partC1Question0.mp3";
            playAudioAsset(fileName);
            playbackDuration = mediaPlayer.getDuration();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applyLocale(ExamConstants.sectionNumber);
        setContentView(R.layout.activity_cadence_start);
        System.out.println("!!! CadenceG7 onCreate");
        System.out.println("!!! hasNotchOPPO: " + hasHeteromorphicScreen(this));
        if (hasHeteromorphicScreen(this)){
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            WindowUtils.applyCutoutMode(layoutParams);
            getWindow().setAttributes(layoutParams);
        }
        ScaledActivity.setTimeLimit();

        bottomMenu = findViewById(R.id.bottom_menu);
        bottomMenu.setItemIconTintList(null);
        journeyMenuItem = bottomMenu.getMenu().findItem(R.id.m1);
        sectionMenuItem = bottomMenu.getMenu().findItem(R.id.m2);
        recordMenuItem = bottomMenu.getMenu().findItem(R.id.m3);
        shopMenuItem = bottomMenu.getMenu().findItem(R.id.m4);
        profileMenuItem = bottomMenu.getMenu().findItem(R.id.m5);

        journeyMenuItem.setTitle(getString(R.string.full_journey));
        sectionMenuItem.setTitle(getString(R.string.by_section));
        recordMenuItem.setTitle(getString(R.string.record));
        shopMenuItem.setTitle(getString(R.string.shop));
        profileMenuItem.setTitle(getString(R.string.profile));

        if (ExamConstants.isTutorialShown){
            bottomMenu.getMenu().findItem(R.id.m2).setChecked(true);
        } else if (ExamConstants.isDebugMode){
            bottomMenu.getMenu().findItem(R.id.m1).setChecked(true);
        }

        bottomMenu.setOnNavigationItemSelectedListener(new CallbackHandler(12, this));

        if (!ExamConstants.isDownloading) {
            finish();
        } else {
            System.out.println("!!! onCreate");
            audioHelper = new ClapDetector();

            answerResultStar = 50;

            RelativeLayout root = findViewById(R.id.root);

            ExamConstants.lastPlayedIndex = questionNo = ExamConstants.maxScore;
            System.out.println("!!! questionNo 00: " + questionNo);

            ExamConstants.isSoundEnabled = false;

            if (ExamConstants.deviceId.equals("1")) { voOn = true; } else { voOn = false; }

            typeNames = new String[4];
            typeNames[0] = getString(R.string.cadence_type_01);
            typeNames[1] = getString(R.string.cadence_type_02);
            typeNames[2] = getString(R.string.cadence_type_03);
            typeNames[3] = getString(R.string.cadence_type_04);

            chordNames = new String[6];

            chordNames[0] = getString(R.string.cadence_chord_01);
            chordNames[1] = getString(R.string.cadence_chord_02);
            chordNames[2] = getString(R.string.cadence_chord_03);
            chordNames[3] = getString(R.string.cadence_chord_04);
            chordNames[4] = getString(R.string.cadence_chord_05);
            chordNames[5] = getString(R.string.cadence_chord_06);

            analyticsClient = AnalyticsTracker.getInstance(this);
            if (ExamConstants.isTutorialShown) {
                ScaledActivity.logStartTrial(ExamConstants.gradeLevel, analyticsClient, "Aurabook_ABRSM_14", "By Section",
                        "Cadence", ScaledActivity.getPlanName(), ScaledActivity.getFbUserType(), ScaledActivity.toGradeLabel(questionNo));
            }

            startPart = findViewById(R.id.startPart);
            RelativeLayout sectionTop = findViewById(R.id.section_top);
            waveBg = findViewById(R.id.wave_bg);
            bkLogo = findViewById(R.id.bk_logo);

            freeTab = findViewById(R.id.free_tab);
            tabBg = findViewById(R.id.tab_bg);
            tabText = findViewById(R.id.tab_text);
            backInstructionButton = findViewById(R.id.back_button_instruction_page);
            backInstructionIcon = findViewById(R.id.back_icon_instruction_page);
            sectionStartLogo = findViewById(R.id.section_start_logo);
            sectionText = findViewById(R.id.section_text);
            voOnImage = findViewById(R.id.vo_on_img);
            voOnButton = findViewById(R.id.vo_on_btn);

            quesDetail = findViewById(R.id.ques_detail);
            quesDetailBg = findViewById(R.id.ques_detail_bg);
            quesNoText = findViewById(R.id.ques_no_text);
            mcStarImages[0] = findViewById(R.id.star_01);
            mcStarImages[1] = findViewById(R.id.star_02);
            mcStarImages[2] = findViewById(R.id.star_03);
            mcStarImages[3] = findViewById(R.id.star_04);
            mcStarImages[4] = findViewById(R.id.star_05);
            sectionDescription = findViewById(R.id.section_description);
            sectionStartButton = findViewById(R.id.section_start_button);

            playParent = findViewById(R.id.play_parent);
            fullJourneyProgress = findViewById(R.id.full_journey_progress);

            quesDetailSmall = findViewById(R.id.ques_detail_small);
            quesDetailBgSmall = findViewById(R.id.ques_detail_bg_small);
            quesNoTextSmall = findViewById(R.id.ques_no_text_small);
            smallStarImages[0] = findViewById(R.id.star_01_small);
            smallStarImages[1] = findViewById(R.id.star_02_small);
            smallStarImages[2] = findViewById(R.id.star_03_small);
            smallStarImages[3] = findViewById(R.id.star_04_small);
            smallStarImages[4] = findViewById(R.id.star_05_small);
            sectionTopSmall = findViewById(R.id.section_top_small);

            backButton = findViewById(R.id.back_button);
            backIcon = findViewById(R.id.back_icon);
            playMain1 = findViewById(R.id.play_main_1);
            instructionText = findViewById(R.id.instruction);
            playMain2 = findViewById(R.id.play_main_2);
            main2WaveBg = findViewById(R.id.main2_wave_bg);

            qType01Layout = findViewById(R.id.qType01);
            qType02Layout = findViewById(R.id.qType02);
            qType03Layout = findViewById(R.id.qType03);
            qType04Layout = findViewById(R.id.qType04);
            qType05Layout = findViewById(R.id.qType05);

            qType02Question = findViewById(R.id.qType02Q01);
            qType02Ans01Button = findViewById(R.id.qType02A01);
            qType02Ans02Button = findViewById(R.id.qType02A02);
            qType02Ans03Button = findViewById(R.id.qType02A03);
            qType02Ans04Button = findViewById(R.id.qType02A04);

            qType03Question = findViewById(R.id.qType03Q01);
            qType03Ans01Button = findViewById(R.id.qType03A01);
            qType03Ans02Button = findViewById(R.id.qType03A02);
            qType03Ans03Button = findViewById(R.id.qType03A03);
            qType03Ans04Button = findViewById(R.id.qType03A04);
            qType03Ans05Button = findViewById(R.id.qType03A05);
            repeatButton = findViewById(R.id.repeat_button);

            mcDisplayCorrect = findViewById(R.id.mc_display_correct);
            mcCorrectText  = findViewById(R.id.mc_correct_text);

            mcDisplayWrong = findViewById(R.id.mc_display_wrong);
            mcWrongText01  = findViewById(R.id.mc_display_wrong_text01);
            mcWrongText02  = findViewById(R.id.mc_display_wrong_text02);
            mcWrongText03  = findViewById(R.id.mc_display_wrong_text03);
            mcWrongText04  = findViewById(R.id.mc_display_wrong_text04);

            mcPlayerAnswer = findViewById(R.id.mc_player_answer);
            ans01Play01Button = findViewById(R.id.ans01Play01);
            ans01Play02Button = findViewById(R.id.ans01Play02);
            ans01Play03Button = findViewById(R.id.ans01Play03);

            mcCorrectAnswer = findViewById(R.id.mc_correct_answer);
            ans01Corr01Button = findViewById(R.id.ans01Corr01);
            ans01Corr02Button = findViewById(R.id.ans01Corr02);
            ans01Corr03Button = findViewById(R.id.ans01Corr03);

            showResultButton = findViewById(R.id.show_result_btn);
            listenAgainButton = findViewById(R.id.listen_again_btn);
            nextSectionButton = findViewById(R.id.next_section_btn);

            deductScorePage = findViewById(R.id.deduct_score_page);
            deductScoreStar = findViewById(R.id.deduct_score_star);
            deductScoreText = findViewById(R.id.deduct_score_text);
            listenAgainParent = findViewById(R.id.listen_again_parent);

            resultParent = findViewById(R.id.result_parent);
            endButtonRow = findViewById(R.id.end_button_row);
            tryAgainButton = findViewById(R.id.try_again_btn);
            tryAgainIcon = findViewById(R.id.try_again_icon);
            tryAgainText = findViewById(R.id.try_again_btn_text);
            nextQuesButton = findViewById(R.id.next_ques_btn);
            nextQuesIcon = findViewById(R.id.next_ques_icon);
            nextQuesText = findViewById(R.id.next_ques_btn_text);
            RelativeLayout haveScore = findViewById(R.id.have_score);
            resultStarAnim = findViewById(R.id.result_star);
            resultScoreText = findViewById(R.id.result_score_text);

            internetWarning = findViewById(R.id.internet_warning);
            internetPopupBg = findViewById(R.id.internet_popup_bg);
            internetPopupTitle = findViewById(R.id.internet_popup_title);
            internetMsg01 = findViewById(R.id.internet_popup_msg_01);
            internetMsg02 = findViewById(R.id.internet_popup_msg_02);
            internetConfirmButton = findViewById(R.id.internet_popup_confirm_btn);

            timeLockParent = findViewById(R.id.time_lock_parent);
            timeLockPopupBg = findViewById(R.id.time_lock_popup_bg);
            timeLockMsg01 = findViewById(R.id.timelock_msg01);
            timeLockMsg02 = findViewById(R.id.timelock_msg02);
            timeLockMsg03 = findViewById(R.id.timelock_msg03);
            timeLockMsg04 = findViewById(R.id.timelock_msg04);
            timeLockContentImg = findViewById(R.id.timelock_content_img);
            timeLockLaterButton = findViewById(R.id.timelock_later_btn);
            timeLockBuyButton = findViewById(R.id.timelock_buy_btn);

            buyMoreParent = findViewById(R.id.buy_more_parent);
            buyMorePopupBg = findViewById(R.id.buy_more_popup_bg);
            buyMoreMsg01 = findViewById(R.id.buy_more_msg01);
            buyMoreMsg02 = findViewById(R.id.buy_more_msg02);
            buyMoreContentImg = findViewById(R.id.buy_more_content_img);
            buyMoreCloseButton = findViewById(R.id.buy_more_close_btn);
            buyMoreBuyButton = findViewById(R.id.buy_more_btn);

            allDonePopupBox = findViewById(R.id.all_done_popup_box);
            allDonePopupBg = allDonePopupBox.findViewById(R.id.all_ques_done_popup_bg);
            allDoneMsg01 = allDonePopupBox.findViewById(R.id.all_ques_done_msg01);
            allDoneContentImg = allDonePopupBox.findViewById(R.id.all_ques_done_content_img);
            allDoneCloseButton = allDonePopupBox.findViewById(R.id.all_ques_done_close_btn);
            allDoneButton = allDonePopupBox.findViewById(R.id.all_ques_done_btn);

            playingMusic = findViewById(R.id.playing_music);
            playingMusic2 = findViewById(R.id.playing_music_2);
            playMusicAnim = findViewById(R.id.play_music_anim);
            listenAgainAnim = findViewById(R.id.listen_again_anim);
            correctAnim = findViewById(R.id.correct_anim);

            layoutContentPosition();
        }
    }

    public final void loadQuestion() {
        System.out.println("!!! repeatQuestion: 0" + " / GlobalVar.GlobalQuestionNum: " + ExamConstants.lastPlayedIndex + " / GlobalVar.GuestMode: " + "0");
        int i, q2show;
        boolean tempUc01;

        if (ExamConstants.lastPlayedIndex != -1) {
            questionNo = ExamConstants.lastPlayedIndex;
            ExamConstants.lastPlayedIndex = -1;
        } else {
            if (questionNo > 0 && questionNo <= 48) questionNo++; else questionNo = 1;
            System.out.println("!!! questionNo 01: " + questionNo);

            if (firstWarningFlag != 1 || questionNo > 3) {
                // look for the next unanswered question within the unlocked range, wrapping around once
                int j;
                q2show = questionNo;
                j = 0; tempUc01 = false;
                while (tempUc01 == false) {
                    if (questionNo == q2show && j == 1) {
                        if(q2show > 48 || (!ExamConstants.isCorrectionMode && q2show > 33) || (!ExamConstants.isFinished && q2show > 18)|| (!ExamConstants.isStarted && q2show > 3)) {q2show = 1;} else {q2show = questionNo;}
                        tempUc01 = true;
                    }
                    if (tempUc01 == false) {
                        if (q2show > 48 || (!ExamConstants.isCorrectionMode && q2show > 33) || (!ExamConstants.isFinished && q2show > 18) ||(!ExamConstants.isStarted && q2show > 3)) {
                            if (j == 1) tempUc01 = true;
                            j = 1;
                            q2show = 1;
                        } else {
                            if (ExamConstants.correctFlags[q2show - 1] == -1) {
                                tempUc01 = true;
                            } else {
                                q2show++;
                            }
                        }
                    }
                }
                questionNo = q2show;
            }
        }

        if (ExamConstants.gradeLevel == 6) sectionDescription.setText(getString(R.string.cadence_description_01));
        else if (ExamConstants.gradeLevel == 7) sectionDescription.setText(getString(R.string.cadence_description_02));
        else sectionDescription.setText(getString(R.string.cadence_description_03));

        startTime = System.currentTimeMillis();
        if (questionNo <= 3) {
            String configName = "ABRSM" + ExamConstants.gradeLevel + "C.sql";
            if (playerPartA != null) { playerPartA.finish(); playerPartA = null; }
            if (playerPartB != null) { playerPartB.finish(); playerPartB = null; }
            if (chordSoundPlayerB != null) { chordSoundPlayerB.finish(); chordSoundPlayerB = null; }

            playerPartA = new PlaybackActivity(this, configName, buildQuestionId(questionNo, 0));
            chordSoundPlayerB = new ChordPlayer(playerPartA.quizParamA, this, configName);

            PlaybackActivity playerA = playerPartA;
            int key = playerA.tempo;
            modelAnswer = playerA.quizParamB;

            playerPartB = new PlaybackActivity(this, configName, buildQuestionId(questionNo, 1));
            partBSection = playerPartB.quizParamB;
            partBSectionCount = playerPartB.quizParamC;

            playQuestionIntro();
        }
        else {
            System.out.println("!!! Start Download Question");
            for (i = 0; i < 400; i++) { questionStatus[i] = "-1"; }

            ExamConstants.examGrade = 3;
            // The tries wait on their tasks off the main thread; what follows a download runs back
            // on the main thread.
            new Thread(() -> {
                int j;
                j = -1; try { j = (Integer) new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get(); } catch (Exception e) { }
                if (j != 1) { Log.i("downloadQuestion", "networkRetry 2nd server 1"); j = -1; try { j = (Integer) new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get(); } catch (Exception e) { }
                    if (j != 1) { Log.i("downloadQuestion", "networkRetry 2nd server 2"); j = -1; try { j = (Integer) new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get(); } catch (Exception e) { }
                        if (j != 1) { Log.i("downloadQuestion", "networkRetry 2nd server 3"); j = -1; try { j = (Integer) new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get(); } catch (Exception e) { }
                            if (j != 1) { Log.i("downloadQuestion", "networkRetry main server 1"); j = -1; try { j = (Integer) new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get(); } catch (Exception e) { }
                                if (j != 1) { Log.i("downloadQuestion", "networkRetry main server 2"); j = -1; try { j = (Integer) new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get(); } catch (Exception e) { }
                                    if (j != 1) { Log.i("downloadQuestion", "networkRetry main server 3");
                                    }
                                }
                            }
                        }
                    }
                }

                int downloaded = j;
                mainHandler.post(() -> {
                    // A screen left while it downloads builds nothing over the question opened after it.
                    if (isFinishing()) {
                        return;
                    }
                    if (downloaded == 1) {
                        String configName = "ABRSM" + ExamConstants.gradeLevel + "C.sql";
                        if (playerPartA != null) { playerPartA.finish(); playerPartA = null; }
                        if (playerPartB != null) { playerPartB.finish(); playerPartB = null; }
                        if (chordSoundPlayerB != null) { chordSoundPlayerB.finish(); chordSoundPlayerB = null; }

                        playerPartA = new PlaybackActivity(this, "PartC", 1);
                        chordSoundPlayerB = new ChordPlayer(playerPartA.quizParamA, this, configName);

                        PlaybackActivity playerA = playerPartA;
                        int key = playerA.tempo;
                        modelAnswer = playerA.quizParamB;

                        playerPartB = new PlaybackActivity(this, "PartC", 2);
                        partBSection = playerPartB.quizParamB;
                        partBSectionCount = playerPartB.quizParamC;

                        playQuestionIntro();
                    } else {
                        System.out.println("!!! Download Question Failed");

                        if (firstWarningFlag == 0) {
                            System.out.println("!!! firstWarningFlag == 0");
                            internetWarning.setVisibility(View.VISIBLE);
                            firstWarningFlag = 1;
                        } else {
                            ExamConstants.maxScore = 1;
                            Intent intent = new Intent(this, CadenceG7.class);
                            startActivity(intent);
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
            timeLockParent.setVisibility(View.VISIBLE);
            ScaledActivity.logAddPaymentInfo(analyticsClient, "Aurabook_ABRSM_17a", "Time Lock",
                    "Upsell page - time lock - View", ScaledActivity.getPlanName(), ScaledActivity.getFbUserType(), ExamConstants.gradeLevel);
            new Thread(new CadenceUiStep(this, 3)).start();
        } else {
            loadQuestion();
        }
    }

    public void qType02AnsClicked(View view) {
        if (view == qType02Ans01Button) { answerSelected[answerIndex] = 0; }
        else if (view == qType02Ans02Button) { answerSelected[answerIndex] = 3; }
        else if (view == qType02Ans03Button) { answerSelected[answerIndex] = 2; }
        else { answerSelected[answerIndex] = 4; }

        System.out.println("!!! ========================");
        System.out.println("!!! qType1AnsClicked, answerSelected[" + answerIndex + "]: " + answerSelected[answerIndex]);
        System.out.println("!!! qType1AnsClicked, ModelAns: " + modelAnswer);

        //for mc tolerance//
        addMcTolerance();

        answerIndex++;

        long quesEndTime = System.currentTimeMillis(); totalUsedPlayTime += (quesEndTime - questionStartTime);

        advanceQuestion();
    }

    public void qType03AnsClicked(View view) {
        if (view == qType03Ans01Button) { answerSelected[answerIndex] = 1; }
        else if (view == qType03Ans02Button) { answerSelected[answerIndex] = 2; }
        else if (view == qType03Ans03Button) { answerSelected[answerIndex] = 3; }
        else if (view == qType03Ans04Button) { answerSelected[answerIndex] = 4; }
        else { answerSelected[answerIndex] = 5; }

        System.out.println("!!! ========================");
        System.out.println("!!! qType03AnsClicked, answerSelected[" + answerIndex + "]: " + answerSelected[answerIndex]);

        //for mc tolerance//
        addMcTolerance();

        answerIndex++;

        long quesEndTime = System.currentTimeMillis(); totalUsedPlayTime += (quesEndTime - questionStartTime);

        qType03Layout.setVisibility(View.GONE); repeatButton.setVisibility(View.GONE);

        advanceQuestion();
    }

    public final void evaluateDeductScore() {
        System.out.println("!!! showDeductScoreReason 00");
        if (ExamConstants.isTutorialShown) {
            System.out.println("!!! showDeductScoreReason 01" + ", totalUsedPlayTime: " + totalUsedPlayTime + ", playTimeThresholdMin: " + playTimeThreshold);

            updatePlayTime();
            String mScore = Integer.toString(answerResultStar);
            String mPlayTime = Integer.toString(playTimeMin);
            String mVo = ExamConstants.isTutorialShown ? "1" : "2";
            UploadPlayRecordTask uploadTask = (UploadPlayRecordTask) new UploadPlayRecordTask(this)
                    .execute(new String[]{"C", "Cadence", mScore, mPlayTime, mVo});

            mcDisplayWrong.setVisibility(View.GONE); listenAgainParent.setVisibility(View.GONE);
            if (starResultBeforeRepeat > 0) {
                if (repeatCount > 0 && totalUsedPlayTime > playTimeThreshold) {
                    System.out.println("!!! showDeductScoreReason 02");
                    deductScoreText.setText(getString(R.string.deduct_score_01));
                    deductScorePage.setVisibility(View.VISIBLE);
                    if (starResultBeforeRepeat >= 50) playDeductScoreVoice(1);
                    else playDeductScoreVoice(4);
                    return;
                }
                if (repeatCount > 0 && totalUsedPlayTime < playTimeThreshold) {
                    System.out.println("!!! showDeductScoreReason 03");
                    deductScoreText.setText(getString(R.string.deduct_score_02));
                    deductScorePage.setVisibility(View.VISIBLE);
                    if (starResultBeforeRepeat >= 50) playDeductScoreVoice(2);
                    else playDeductScoreVoice(4);
                    return;
                }
                if (repeatCount <= 0 && totalUsedPlayTime > playTimeThreshold) {
                    System.out.println("!!! showDeductScoreReason 04");
                    deductScoreText.setText(getString(R.string.deduct_score_03));
                    deductScorePage.setVisibility(View.VISIBLE);
                    if (starResultBeforeRepeat >= 50) playDeductScoreVoice(3);
                    else playDeductScoreVoice(4);
                    return;
                }
                if (repeatCount > 0 || totalUsedPlayTime >= playTimeThreshold) {
                    return;
                }
                System.out.println("!!! showDeductScoreReason 05");
            } else {
                System.out.println("!!! showDeductScoreReason PASS" + ", answerResultStarBeforeRepeatedOverTime: " + starResultBeforeRepeat);
            }
        } else if (ExamConstants.isDebugMode) {
            if (totalUsedPlayTime > playTimeThreshold) {
                ExamConstants.isTestActive = true;
            }

            if (repeatCount > 0) {
                ExamConstants.isResultShown = true;
            }

            System.out.println("!!! CadenceG7, GlobalVar.fullJourneyAnswerTimeTooLong 01: " + ExamConstants.isTestActive);
            System.out.println("!!! CadenceG7, GlobalVar.fullJourneyRepeatedTooMany 02: " + ExamConstants.isResultShown);

            mcDisplayWrong.setVisibility(View.GONE);
            listenAgainParent.setVisibility(View.GONE);
        } else {
            return;
        }
        saveSectionResult();
    }

    public final void markVoFirstPlayed() {
        System.out.println("!!! updateVOfirstPlay");
        ExamConstants.isFirstLaunch = true;
        LocalDataHelper.updateVOfirstPlay(this, Boolean.toString(true));
        System.out.println("!!! updateVOfirstPlay, VOfirstPlay: "+ ExamConstants.isFirstLaunch);
    }

    public void startSection(View view) {
        sectionStartButton.setEnabled(false);
        sectionStartButton.setClickable(false);
        sectionStarted = true;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            System.out.println("!!! stop instruction will press start");
            mediaPlayer.reset();
        }
        startPart.setVisibility(View.GONE);
        playParent.setVisibility(View.VISIBLE);
        instructionText.setText(getString(R.string.sing_keychord));
        String fileName = "partCQuestion1.mp3";
        playAudioAsset(fileName);
        playbackDuration = mediaPlayer.getDuration();
        mainHandler.postDelayed(new CadenceUiStep(this, 10), playbackDuration);
    }

    public final void showWrongAnswerAnim() {
        if (ExamConstants.gradeLevel == 6)  mcWrongText02.setText(getString(R.string.wrong_ans_msg12));
        else mcWrongText02.setText(getString(R.string.wrong_ans_msg14));
        Animation correctAnimation = new TranslateAnimation(Device_Width, 0, 0, 0);
        correctAnimation.setDuration(1000); correctAnimation.setFillAfter(true);
        mcCorrectAnswer.startAnimation(correctAnimation);
        mcCorrectAnswer.bringToFront(); mcCorrectAnswer.setVisibility(View.VISIBLE);
        Animation playerAnimation = new TranslateAnimation(0,-Device_Width, 0, 0);
        playerAnimation.setDuration(900); playerAnimation.setFillAfter(true);
        mcPlayerAnswer.startAnimation(playerAnimation);
    }

    public void allDoneClose(View view) {
        allDonePopupBox.setVisibility(View.GONE);
    }

    public void buyMoreBuy(View view) {
        releaseResources();
        Intent intent = new Intent(this, Store.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    public void buyMoreClose(View view) {
        buyMoreParent.setVisibility(View.GONE);
    }

    public void buyOtherGrade(View view) {
        ExamConstants.isAudioEnabled = true;
        bottomMenu.setSelectedItemId(R.id.m5);
    }

    public void listenAgain(View view) {
        mcDisplayWrong.setVisibility(View.GONE);
        listenAgainParent.setVisibility(View.VISIBLE);
        listenAgainAnim.playAnimation();
        playerPartA.saveSamples();
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (audioHelper.playAudioLogged(this, WaveAnalyzer.getPlayWavePath())) {
            audioHelper.pausePlayer();
        }
        audioHelper.looping = false;
        audioHelper.resumePlayer();
        mainHandler.postDelayed(new CadenceStep(this, 28), playerPartA.getDurationMillis());
    }

    public void nextQuestion(View view) {
        nextQuesButton.setClickable(false);
        tryAgainButton.setClickable(false);
        int nextNo = ExamConstants.maxScore + 1;

        if ((!ExamConstants.isStarted && nextNo > 3 && !ExamConstants.isInitialized) ||
                ((ExamConstants.isInitialized && nextNo > 18) || (!ExamConstants.isFinished && nextNo > 18) || (!ExamConstants.isCorrectionMode && nextNo > 33))) {
            releaseResources();
            Intent iD = new Intent(this, SelectQuestion.class);
            startActivity(iD);
            overridePendingTransition(0, 0);
            finish();
        } else if (nextNo <= 48) {
            if (nextNo <= 0) ExamConstants.maxScore = 1;
            else ExamConstants.maxScore = nextNo;
            System.out.println("!!! next quesNo: " + ExamConstants.maxScore);
            Intent iD = new Intent(this, CadenceG7.class);
            startActivity(iD);
            overridePendingTransition(0, 0);
            finish();
        } else {
            releaseResources();
            Intent iD = new Intent(this, SelectQuestion.class);
            startActivity(iD);
            overridePendingTransition(0, 0);
            finish();
        }
    }

    public void nextSection(View view) {
        evaluateDeductScore();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        updateLevelLabel();
        LocalDataHelper.stopCountingPlayingTime(getApplicationContext());
        Intent intent = new Intent(this, SelectQuestion.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        mp.reset();
        mp.release();
        if (mp == mediaPlayer) mediaPlayer = null;
        if (mp == resultPlayer) resultPlayer = null;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        System.out.println("!!! CadenceG7, onDestroy");
    }

    @Override
    public final void onPause() {
        super.onPause();
        if(!journeyFinished) LocalDataHelper.stopCountingPlayingTime(getApplicationContext());
        paused = true;
        releaseResources();
    }

    @Override
    public final void onPrepared(MediaPlayer mp) { mp.start(); }

    @Override
    public final void onResume() {
        if (paused && resultParent.getVisibility() == View.GONE) {
            System.out.println("!!! onResume quesNo: " + ExamConstants.maxScore);
            Intent intent = new Intent(this, CadenceG7.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        }
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
        mainHandler.postDelayed(new CadenceStep(this, 10), 500L);
    }

    public void popupConfirm(View view) {
        ExamConstants.maxScore = 1;
        Intent intent = new Intent(this, CadenceG7.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    public void qType01AnsClicked(View view) {
    }

    public void returnMenu(View view) {
        updateLevelLabel();
        LocalDataHelper.stopCountingPlayingTime(getApplicationContext());
        Intent intent = new Intent(this, SelectQuestion.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    public void sectionVOon(View view) {
        LocalDataHelper.setLoginFlag(this, "Cadence");
        LocalDataHelper.loadVO(this);
        voOnImage.setVisibility(View.VISIBLE);
        voOnButton.setVisibility(View.GONE);
    }

    public void showResult(View view) {
        evaluateDeductScore();
    }

    public void timelockBuy(View view) {
        logAddToWishlist(analyticsClient, "Aurabook_ABRSM_17b", "Time Lock",
                "Upsell page - time lock - Order", getPlanName(), getFbUserType(), ExamConstants.gradeLevel);

        releaseResources();
        Intent intent = new Intent(this, Store.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    public void timelockLater(View view) {
        releaseResources();
        Intent intent = new Intent(this, SelectQuestion.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    public void tryAgain(View view) {
        System.out.println("!!! try again quesNo: " + ExamConstants.maxScore);
        Intent intent = new Intent(this, CadenceG7.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }
}

package com.alrerio.abrsm8.feature;

import app.ui.AssetLoader;

import fonts.FontLoader;

import display.WindowUtils;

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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.analytics.AnalyticsTracker;
import audio.ClapDetector;
import audio.PlaybackActivity;
import audio.WaveAnalyzer;
import app.base.ScaledActivity;
import app.download.QuestionDownloadTask;
import app.download.UploadFullPlayRecordTask;
import app.download.UploadPlayRecordTask;
import app.download.UploadTask;
import app.local.LocalDataHelper;
import app.ui2.CallbackHandler;
import androidx.core.content.ContextCompat;
import session.SessionState;
import app.settings.ExamConstants;
import app.feature.steps.FeatureSequence;
import app.feature.steps.TimedStepFeature;
import app.feature.steps.SequenceUtil;
import app.data.AppStorage;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.clap.Clap;
import com.alrerio.abrsm8.questionList.SelectQuestion;
import com.alrerio.abrsm8.store.Store;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class Feature extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener
{
    public static int currentQuestionNo;
    public static int starsBeforeRepeat;
    public static int resultStars = 50;
    public static int questionTypeCode;
    public static int spareCounter;
    public static final int[] questionTypes = new int[2];
    public static final int[] questionSubtypes = new int[2];
    public static final int[] correctAnswers = new int[2];
    public static final String[] questionSlots = new String[1024];
    public static final String[] audioFileNames = {"pageflip.mp3", "partDQuestion00.mp3", "partDQuestion00a.mp3",
            "partDQuestion00b1.mp3", "partDQuestion00b2.mp3", "partDQuestion00b3.mp3", "partDQuestion00b4.mp3",
            "partDQuestion00b5.mp3", "partDQuestion00c.mp3", "partDQuestion0110.mp3", "partDQuestion0111.mp3",
            "partDQuestion0112.mp3", "partDQuestion0113.mp3", "partDQuestion0114.mp3", "partDQuestion0120.mp3",
            "partDQuestion0121.mp3", "partDQuestion0122.mp3", "partDQuestion0123.mp3", "partDQuestion0124.mp3",
            "partDQuestion0125.mp3", "partDQuestion0126.mp3", "partDQuestion0127.mp3", "partDQuestion0130.mp3",
            "partDQuestion0131.mp3", "partDQuestion0132.mp3", "partDQuestion0133.mp3", "partDQuestion0134.mp3",
            "partDQuestion0140.mp3", "partDQuestion0150.mp3", "partDAnswerVolume0.mp3", "partDAnswerVolume1.mp3",
            "partDAnswer001.mp3", "partDAnswer02.mp3", "partDAnswer002.mp3", "partDAnswer02a.mp3",
            "partDAnswer002a.mp3", "partDAnswer02b.mp3", "partDAnswer002b.mp3", "partDAnswer003.mp3",
            "partDAnswer003a.mp3", "partDAnswer013a0.mp3", "partDAnswer013a0a.mp3", "partDAnswer013a1.mp3",
            "partDAnswer013a1a.mp3", "partDAnswer0113.mp3", "partDAnswer0114.mp3", "partDAnswer0130.mp3",
            "partDAnswer0131.mp3", "partDAnswer0132.mp3", "partDAnswer0133.mp3", "partDAnswer0134.mp3",
            "partDAnswer0140.mp3", "partDAnswer0141.mp3", "partDAnswer0141a.mp3", "partDAnswer0142.mp3",
            "partDAnswer0142a.mp3", "partDAnswer0150.mp3", "partDAnswer0151.mp3", "partDAnswer01100.mp3",
            "partDAnswer01101.mp3", "partDAnswer01110.mp3", "partDAnswer01111.mp3", "partDAnswer01112.mp3",
            "partDAnswer01200.mp3", "partDAnswer01200a.mp3", "partDAnswer01201.mp3", "partDAnswer01201a.mp3", "",
            "partCRepeat1.mp3", "partCRepeat2.mp3", "partCTimeCheck0.mp3", "partCTimeCheck1.mp3", "partCRepeat3.mp3",
            "music_playnote.mp3", "partAAnswer16a.mp3", "partAAnswer16.mp3", "partDQuestion00e.mp3"};

    public BottomNavigationView bottomMenu;
    public MenuItem menuFullJourney, menuBySection, menuRecord, menuShop, menuProfile;
    public long startTime;
    public long playTimeSeconds;
    public int playTimeMinutes;
    public boolean voiceOn;

    public RelativeLayout startPartLayout, freeTab, questionDetailLayout, playParentLayout, questionDetailSmall, playMain1Layout, playMain2Layout;
    public ImageView waveBackground, backLogo, tabBackground, instructionBackIcon, sectionStartLogo, voOnImage, questionDetailBackground;
    public ImageView fullJourneyProgress, questionDetailSmallBackground, backIcon, main2WaveBackground;
    public TextView tabText, sectionText, questionNoText, sectionDescription, questionNoSmallText, sectionTopSmall, instructionText;
    public Button instructionBackButton, voOnButton, sectionStartButton, backButton;
    public final ImageView[] starViews = new ImageView[5];
    public int starTopOffset = 110;
    public final ImageView[] smallStarViews = new ImageView[5];

    public PlaybackActivity questionDatabase;
    public ClapDetector audioPlayer = null;
    public AssetFileDescriptor assetFileDescriptor;
    public int waitDuration;
    public int waitInterval = 500;
    public boolean sectionStarted = false;
    public final Handler mainHandler = new Handler();
    public final Handler delayHandler = new Handler();

    public RelativeLayout qType00aLayout, qType00bLayout, qType00cLayout, qType01Layout, qType02Layout, qType03Layout, qType04Layout;
    public TextView qType00aQuestion, qType00bQuestion, qType00cQuestion, qType01Question, qType02Question, qType03Question, qType04Question;
    public Button qType00aAnswer1, qType00aAnswer2, qType00bAnswer1, qType00bAnswer2, qType00bAnswer3, qType00cAnswer1, qType00cAnswer2;
    public Button qType01Answer1, qType01Answer2, qType02Answer1, qType02Answer2, qType03Answer1, qType03Answer2, qType03Answer3, qType04Answer1, qType04Answer2;

    public final int[] answerSelected = new int[2];
    public int repeatCount = 0;
    public long longMcStartTime;
    public long longMcEndTime;
    public long minWaitTime;
    public long maxWaitTime;
    public long totalUsedPlayTime = 0L;
    public long firstAnswerTime = 0L;
    public long secondAnswerTime = 0L;
    public long questionTolerance = 0L;
    public int answerIndex = 0;
    public int playCount;
    public int currentQuestionIndex;
    public final int[] answerCorrectness = new int[2];

    public RelativeLayout correctDisplayLayout, wrongDisplayLayout, playerAnswerLayoutG15, correctAnswerLayoutG15;
    public TextView correctTitleText, correctText, wrongTitleText, wrongMessageText, wrongDetailText;
    public Button playAnswer01G15, playAnswer02G15, correctAnswer01G15, correctAnswer02G15;
    public Button showResultButton, listenAgainButton, nextSectionButton, repeatButton;
    public Drawable wrongIcon, modelAnswerIcon;

    public RelativeLayout deductScorePage, listenAgainLayout, resultLayout;
    public ImageView deductScoreStar;
    public TextView deductScoreText;
    public TableRow endButtonRow;
    public ImageButton tryAgainButton, nextQuesButton;
    public ImageView tryAgainIcon, nextQuesIcon;
    public TextView tryAgainText, nextQuesText;
    public LottieAnimationView resultStarAnim;
    public TextView resultScoreText;

    public RelativeLayout internetWarningLayout;
    public ImageView internetPopupBackground;
    public TextView internetPopupTitle, internetPopupMessage1, internetPopupMessage2;
    public Button internetConfirmButton;

    public RelativeLayout timeLockParent;
    public ImageView timeLockPopupBackground, timeLockContentImage;
    public TextView timeLockMessage1, timeLockMessage2, timeLockMessage3, timeLockMessage4;
    public Button timeLockLaterButton, timeLockBuyButton;

    public RelativeLayout buyMoreParent;
    public ImageView buyMorePopupBackground, buyMoreContentImage;
    public TextView buyMoreMessage1, buyMoreMessage2;
    public Button buyMoreCloseButton, buyMoreButton;

    public RelativeLayout allDonePopupBox;
    public ImageView allDonePopupBackground, allDoneContentImage;
    public TextView allDoneMessage;
    public Button allDoneCloseButton, allDoneButton;

    public AnalyticsTracker trackingLogger;
    public int accumulatedScore = 0;
    public int animationDuration = 2250;
    public ImageView playingMusicIcon, playingMusicIcon2;
    public LottieAnimationView playMusicAnim, listenAgainAnim, correctAnim;
    public final int correctAnimOffset = 1500;
    public final int waitNextDelay = 2500;
    public int retryDelay = 2500;
    public final int popupDelay = 3000;
    public int internetWarningShown = 0;
    public MediaPlayer mediaPlayer;
    public MediaPlayer resultMediaPlayer;
    public boolean wasPaused = false;

    public final void releaseAudioAndCallbacks() {
        this.mainHandler.removeCallbacksAndMessages(null);
        this.delayHandler.removeCallbacksAndMessages(null);
        if (this.questionDatabase != null) {
            this.questionDatabase.finish();
            this.questionDatabase = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (this.audioPlayer != null) {
            this.audioPlayer.stopPlayer();
            this.audioPlayer = null;
        }
    }

    public final void computePlayTime() {
        this.playTimeSeconds = System.currentTimeMillis() - this.startTime;
        this.playTimeSeconds = TimeUnit.MILLISECONDS.toSeconds(this.playTimeSeconds);
        System.out.println("!!! Feature playTime sec: " + this.playTimeSeconds);
        double minutes = this.playTimeSeconds / 60.0;
        System.out.println("!!! Feature playTime min: " + minutes);
        this.playTimeMinutes = (int)minutes;
        if(minutes > (int)minutes){
            this.playTimeMinutes = (int)(minutes + 1.0);
        }

        System.out.println("!!! final play time (min): " + this.playTimeMinutes);
    }

    public final int getCorrectCount() {
        final int MAX_LEN = 2;
        int localCounter = 0;

        for(int i = 0; i < MAX_LEN; ++i) {
            if(answerSelected[i] == correctAnswers[i]) {
                answerCorrectness[i] = 1;
                ++localCounter;
            } else {
                answerCorrectness[i] = 0;
            }
        }
        if(localCounter == 2) {
            return 0;
        }
        if(localCounter == 1) {
            return 1;
        }
        return 3;
    }

    public final void addMcQuestionTolerance() {
        if(1 == ExamConstants.partNumber) {
            this.questionTolerance += 5000;
        }else{
            this.questionTolerance += 4000;
        }

        System.out.println("!!! mcQuestionTolerance: " + this.questionTolerance);
    }

    public final void playCorrectAnswerSound() {
        this.playAudioFile(audioFileNames[31]);

        this.setWaitTime((int)(this.correctAnim.getDuration() + this.correctAnimOffset));
        this.mainHandler.postDelayed(new FeatureSequence(this, 4), this.waitDuration + this.waitInterval);
    }

    public final void showCorrectAnswerAnimation() {
        System.out.println("!!! answer0_correctQuestionAnimation");
        int questionIndex;
        if(this.answerSelected[0] == correctAnswers[0]) {
            questionIndex = 0;
        }else{
            questionIndex = 1;
        }

        switch(questionTypes[questionIndex]) {
            case 0 :
                correctTitleText.setText(getString(R.string.feature_section_02));
                break;
            case 1 :
                correctTitleText.setText(getString(R.string.feature_section_02));
                break;
            case 2 :
                correctTitleText.setText(getString(R.string.feature_section_03));
                break;
            case 3 :
                correctTitleText.setText(getString(R.string.feature_section_04));
                break;
            case 4 :
                correctTitleText.setText(getString(R.string.feature_section_05));
                break;
        }

        correctTitleText.setVisibility(View.VISIBLE);
        correctDisplayLayout.setVisibility(View.VISIBLE);
        correctAnim.playAnimation();

        this.playAudioFile(audioFileNames[33]);
        this.setWaitTime((int)(correctAnim.getDuration() + this.correctAnimOffset));
        this.mainHandler.postDelayed(new FeatureSequence(this, 5), this.waitDuration + this.waitInterval);
    }

    public final void playPostAnswerSound() {
        String postfix;
        if(correctAnswers[this.currentQuestionIndex] == 0) {
            postfix = audioFileNames[64];
        }else{
            postfix = audioFileNames[66];
        }

        this.playAudioFile(postfix);
        this.setWaitTime(0);
        this.mainHandler.postDelayed(new FeatureSequence(this, 14), this.waitDuration + this.waitInterval);
    }

    public final void showFirstQuestionWrong() {
        this.playAudioFile(audioFileNames[38]);
        this.setWaitTime(0);
        if(this.answerCorrectness[0] == 0 && this.answerCorrectness[1] == 0) {
            this.currentQuestionIndex = this.playCount;
        }else if(this.answerCorrectness[0] == 0) {
            this.currentQuestionIndex = 0;
        }else{
            this.currentQuestionIndex = 1;
        }

        System.out.println("!!! wrong answer display, 1st question");
        this.resetWrongAnswerAnimation();
        this.showWrongQuestionAnimation();
        this.mainHandler.postDelayed(new FeatureSequence(this, 21), this.waitDuration + this.waitInterval);
    }

    public static void showWrongAnswerFeedback(Feature activity) {
        if(activity.answerCorrectness[0] == 0 && activity.answerCorrectness[1] == 0) {
            activity.currentQuestionIndex = activity.playCount;
        }else if(activity.answerCorrectness[0] == 0) {
            activity.currentQuestionIndex = 0;
        }else{
            activity.currentQuestionIndex = 1;
        }

        switch(questionTypes[activity.currentQuestionIndex]) {
            case 0 :
                activity.playAudioFile(audioFileNames[3]);
                break;
            case 1 :
                activity.playAudioFile(audioFileNames[4]);
                break;
            case 2 :
                activity.playAudioFile(audioFileNames[5]);
                break;
            case 3 :
                activity.playAudioFile(audioFileNames[6]);
                break;
            case 4 :
                activity.playAudioFile(audioFileNames[7]);
                break;
        }

        activity.setWaitTime(0);
        System.out.println("!!! wrong answer display");
        activity.resetWrongAnswerAnimation();
        activity.showWrongQuestionAnimation();
        activity.mainHandler.postDelayed(new FeatureSequence(activity, 8), activity.waitDuration + activity.waitInterval);
    }

    public static void refreshTimeLockCountdown(Feature activity) {
        System.out.println("!!! waitTimeLockHandler: " + ExamConstants.pageStart);
        int remaining = ExamConstants.pageStart;
        int hours = remaining / 3600;
        int minutes = (remaining - hours * 3600) / 60;
        int seconds = remaining % 60;
        String text = (hours > 99 ? "99" : hours >= 10 ? AssetLoader.concatIntString(hours, "") : "0" + hours) + ":"
                + (minutes > 59 ? "59" : minutes >= 10 ? AssetLoader.concatIntString(minutes, "") : "0" + minutes) + ":"
                + (seconds <= 59 ? seconds >= 10 ? AssetLoader.concatIntString(seconds, "") : "0" + seconds : "59");
        ((TextView) activity.findViewById(R.id.timelock_msg02)).setText(text);
        activity.mainHandler.postDelayed(new TimedStepFeature(activity, 1), 1000L);
    }

    public static void playRetryFeedback(Feature activity) {
        Runnable nextStep;
        long delay;
        if(activity.answerCorrectness[0] == 0 && activity.answerCorrectness[1] == 0 && activity.playCount == 0) {
            activity.playCount++;
            activity.playAudioFile(audioFileNames[39]);
            activity.setWaitTime(activity.popupDelay);
            nextStep = new FeatureSequence(activity, 22);
            delay = activity.waitDuration + activity.waitInterval;
        }else{
            if(ExamConstants.errorMessage.equals("1")) {
                activity.retryDelay = 0;
            }else{
                activity.retryDelay = 2500;
            }
            nextStep = new FeatureSequence(activity, 23);
            delay = activity.retryDelay;
        }
        activity.mainHandler.postDelayed(nextStep, delay);
    }

    public final void showWrongQuestionAnimation() {
        System.out.println("!!! answer_wrongQuestionAnimation");
        playAnswer02G15.setVisibility(View.GONE);
        correctAnswer02G15.setVisibility(View.GONE);
        wrongMessageText.setText(getString(R.string.wrong_ans_msg11));
        switch(questionTypes[this.currentQuestionIndex]) {
            case 0 : {
                this.wrongTitleText.setText(this.getString(R.string.feature_section_02));
                String text = "";
                switch(questionSubtypes[this.currentQuestionIndex]) {
                    case 0: {
                        text = this.getString(R.string.feature_g1to3_dynamic_answer_01_grey);
                        break;
                    }
                    case 1: {
                        text = this.getString(R.string.feature_g1to3_dynamic_answer_02_grey);
                        break;
                    }
                    case 2: {
                        text = this.getString(R.string.feature_g1to3_dynamic_answer_03_grey);
                        break;
                    }
                    case 3: {
                        text = this.getString(R.string.feature_g1to3_dynamic_answer_04_grey);
                        break;
                    }
                    default: {
                        text = this.getString(R.string.feature_g1to3_dynamic_answer_05_grey);
                    }
                }

                this.wrongDetailText.setText(text);
                if(questionSubtypes[this.currentQuestionIndex] != 0) {
                    if(questionSubtypes[this.currentQuestionIndex] <= 2) {
                        switch(answerSelected[this.currentQuestionIndex]) {
                            case 0 : {
                                playAnswer01G15.setText(getString(R.string.feature_qType00b_ans01));
                                break;
                            }
                            case 1 : {
                                playAnswer01G15.setText(getString(R.string.feature_qType00b_ans02));
                                break;
                            }
                            default : {
                                playAnswer01G15.setText(getString(R.string.feature_qType00b_ans03));
                            }
                        }

                        switch(correctAnswers[this.currentQuestionIndex]) {
                            case 0 : {
                                correctAnswer01G15.setText(getString(R.string.feature_qType00b_ans01));
                                break;
                            }
                            case 1 : {
                                correctAnswer01G15.setText(getString(R.string.feature_qType00b_ans02));
                                break;
                            }
                            default : {
                                correctAnswer01G15.setText(getString(R.string.feature_qType00b_ans03));
                            }
                        }
                    }else{
                        if(answerSelected[this.currentQuestionIndex] == 0) {
                            playAnswer01G15.setText(getString(R.string.feature_qType00c_ans01));
                        }else{
                            playAnswer01G15.setText(getString(R.string.feature_qType00c_ans02));
                        }
                        if(correctAnswers[this.currentQuestionIndex] == 0) {
                            correctAnswer01G15.setText(getString(R.string.feature_qType00c_ans01));
                        }else{
                            correctAnswer01G15.setText(getString(R.string.feature_qType00c_ans02));
                        }
                    }
                }else {
                    if(answerSelected[this.currentQuestionIndex] == 0) {
                        playAnswer01G15.setText(getString(R.string.feature_qType00a_ans01));
                    }else{
                        playAnswer01G15.setText(getString(R.string.feature_qType00a_ans02));
                    }

                    if(correctAnswers[this.currentQuestionIndex] == 0) {
                        correctAnswer01G15.setText(getString(R.string.feature_qType00a_ans01));
                    }else{
                        correctAnswer01G15.setText(getString(R.string.feature_qType00a_ans02));
                    }
                }
                break;
            }
            case 1 : {
                this.wrongTitleText.setText(this.getString(R.string.feature_section_02));
                String text = "";
                switch(questionSubtypes[this.currentQuestionIndex]) {
                    case 0: {
                        text = this.getString(R.string.feature_g1to3_dynamic_answer_06_grey);
                        break;
                    }
                    case 1: {
                        text = this.getString(R.string.feature_g1to3_dynamic_answer_07_grey);
                        break;
                    }
                    case 2: {
                        text = this.getString(R.string.feature_g1to3_dynamic_answer_08_grey);
                        break;
                    }
                    case 3: {
                        text = this.getString(R.string.feature_g1to3_dynamic_answer_09_grey);
                        break;
                    }
                    case 4: {
                        text = this.getString(R.string.feature_g1to3_dynamic_answer_10_grey);
                        break;
                    }
                    case 5: {
                        text = this.getString(R.string.feature_g1to3_dynamic_answer_11_grey);
                        break;
                    }
                    case 6: {
                        text = this.getString(R.string.feature_g1to3_dynamic_answer_12_grey);
                        break;
                    }
                    default: {
                        text = this.getString(R.string.feature_g1to3_dynamic_answer_13_grey);
                    }
                }

                this.wrongDetailText.setText(text);
                if(answerSelected[this.currentQuestionIndex] == 0) {
                    playAnswer01G15.setText(getString(R.string.feature_qType01_ans01));
                }else{
                    playAnswer01G15.setText(getString(R.string.feature_qType01_ans02));
                }

                if(correctAnswers[this.currentQuestionIndex] == 0) {
                    correctAnswer01G15.setText(getString(R.string.feature_qType01_ans01));
                }else{
                    correctAnswer01G15.setText(getString(R.string.feature_qType01_ans02));
                }

                break;
            }
            case 2 : {
                this.wrongTitleText.setText(this.getString(R.string.feature_section_03));
                String text = "";
                switch(questionSubtypes[this.currentQuestionIndex]) {
                    case 0: {
                        text = this.getString(R.string.feature_g1to3_articulation_answer_01_grey);
                        break;
                    }
                    case 1: {
                        text = this.getString(R.string.feature_g1to3_articulation_answer_02_grey);
                        break;
                    }
                    case 2: {
                        break;
                    }
                    case 3: {
                        text = this.getString(R.string.feature_g1to3_articulation_answer_04_grey);
                        break;
                    }
                    default: {
                        text = this.getString(R.string.feature_g1to3_articulation_answer_05_grey);
                    }
                }

                this.wrongDetailText.setText(text);
                if(answerSelected[this.currentQuestionIndex] == 0) {
                    playAnswer01G15.setText(getString(R.string.feature_qType02_ans01));
                }else{
                    playAnswer01G15.setText(getString(R.string.feature_qType02_ans02));
                }

                if(correctAnswers[this.currentQuestionIndex] == 0) {
                    correctAnswer01G15.setText(getString(R.string.feature_qType02_ans01));
                }else{
                    correctAnswer01G15.setText(getString(R.string.feature_qType02_ans02));
                }
                break;
            }
            case 3 : {
                this.wrongTitleText.setText(this.getString(R.string.feature_section_04));
                this.wrongDetailText.setText("");
                switch(answerSelected[this.currentQuestionIndex]) {
                    case 0 : {
                        playAnswer01G15.setText(getString(R.string.feature_qType03_ans01));
                        break;
                    }
                    case 1 : {
                        playAnswer01G15.setText(getString(R.string.feature_qType03_ans02));
                        break;
                    }
                    default : {
                        playAnswer01G15.setText(getString(R.string.feature_qType03_ans03));
                    }
                }

                switch(correctAnswers[this.currentQuestionIndex]) {
                    case 0 : {
                        correctAnswer01G15.setText(getString(R.string.feature_qType03_ans01));
                        break;
                    }
                    case 1 : {
                        correctAnswer01G15.setText(getString(R.string.feature_qType03_ans02));
                        break;
                    }
                    default : {
                        correctAnswer01G15.setText(getString(R.string.feature_qType03_ans03));
                    }
                }
                break;
            }
            case 4 : {
                this.wrongTitleText.setText(this.getString(R.string.feature_section_05));
                this.wrongDetailText.setText(this.getString(R.string.feature_g1to3_tonality_answer_grey_text));
                if(answerSelected[this.currentQuestionIndex] == 0) {
                    playAnswer01G15.setText(getString(R.string.feature_qType04_ans01));
                }else{
                    playAnswer01G15.setText(getString(R.string.feature_qType04_ans02));
                }

                if(correctAnswers[this.currentQuestionIndex] == 0) {
                    correctAnswer01G15.setText(getString(R.string.feature_qType04_ans01));
                }else{
                    correctAnswer01G15.setText(getString(R.string.feature_qType04_ans02));
                }

                break;
            }
        }

        correctDisplayLayout.setVisibility(View.GONE);
        wrongDisplayLayout.setVisibility(View.VISIBLE);
    }

    public void nextSection(View view) {
    }

    public void nextQuestion(View view) {
        this.nextQuesButton.setClickable(false);
        this.tryAgainButton.setClickable(false);
        int nextQuesNo = ExamConstants.maxScore + 1;
        if(!ExamConstants.isStarted && nextQuesNo > 3 && !ExamConstants.isInitialized
                || ExamConstants.isInitialized && nextQuesNo > 18
                || !ExamConstants.isFinished && nextQuesNo > 18
                || !ExamConstants.isCorrectionMode && nextQuesNo > 33) {
            releaseAudioAndCallbacks();
            Intent menuIntent = new Intent(Feature.this, SelectQuestion.class);
            startActivity(menuIntent);
            overridePendingTransition(0, 0);
            finish();
        }else{
            Intent nextIntent;
            if(nextQuesNo <= 48) {
                if(nextQuesNo <= 0) {
                    ExamConstants.maxScore = 1;
                }else{
                    ExamConstants.maxScore = nextQuesNo;
                }

                System.out.println("!!! next quesNo: " + ExamConstants.maxScore);
                if(ExamConstants.isTutorialShown) {
                    nextIntent = new Intent(Feature.this, Feature.class);
                }else{
                    if(!ExamConstants.isDebugMode) {
                        return;
                    }

                    ExamConstants.startTimeMillis = 0L;
                    ExamConstants.screenWidth = 0;
                    ExamConstants.screenHeight = 0;
                    ExamConstants.scorePoints = 0;
                    ExamConstants.correctCount = 0;
                    nextIntent = new Intent(Feature.this, Clap.class);
                }
            }else{
                releaseAudioAndCallbacks();
                nextIntent = new Intent(Feature.this, SelectQuestion.class);
            }

            startActivity(nextIntent);
            overridePendingTransition(0, 0);
            finish();
        }
    }

    public final void updateQuestionScore(int questionNo, int score) {
        Log.i("update", questionNo + " " + score);
        AppStorage dbHelper = new AppStorage(7, this, "LoginDB_8in1.sqlite");
        dbHelper.openDatabase();
        if(ExamConstants.isTutorialShown) {
            if(score > ExamConstants.wrongFlags[currentQuestionNo-1]){
                if(ExamConstants.isTutorialShown) {
                    dbHelper.updateQuestionScore(questionNo, "QScore", "PartD", AssetLoader.concatIntString(score, ""));
                    LocalDataHelper.getLocalScoreByGrade(this);
                    ExamConstants.totalQuestions = ExamConstants.wrongFlags[currentQuestionNo - 1];
                    System.out.println("!!! GlobalVar.PartD_Score[questionNo-1]: " + ExamConstants.wrongFlags[currentQuestionNo - 1]);
                    System.out.println("!!! newScore: " + score);
                }

                for (int i = 0; i < 5; i++) {
                    if (i < score / 10) {
                        this.smallStarViews[i].setBackground(this.getResources().getDrawable(R.drawable.ic_star_small_on));
                    }
                }
            }
            dbHelper.updateColumn("QCounter", "PartD",  ""+questionNo);
        }else if(ExamConstants.isDebugMode) {
            if(score > ExamConstants.rowHeights[currentQuestionNo-1]){
                dbHelper.updateQuestionScore(questionNo, "QScore_Practice", "PartA", ExamConstants.screenWidth + "");
                dbHelper.updateQuestionScore(questionNo, "QScore_Practice", "PartB", ExamConstants.screenHeight + "");
                dbHelper.updateQuestionScore(questionNo, "QScore_Practice", "PartC", ExamConstants.scorePoints + "");
                dbHelper.updateQuestionScore(questionNo, "QScore_Practice", "PartD", ExamConstants.correctCount + "");

                LocalDataHelper.getLocalScoreByGrade(this);
                ScaledActivity.computeAverageScores();
                int localQuestionScore = ExamConstants.rowHeights[currentQuestionNo-1];
                if(localQuestionScore < 5) {
                    ExamConstants.totalQuestions = 0;
                }else if(localQuestionScore <= 14){
                    ExamConstants.totalQuestions = 10;
                }else if(localQuestionScore <= 24){
                    ExamConstants.totalQuestions = 20;
                }else if(localQuestionScore <= 34){
                    ExamConstants.totalQuestions = 30;
                }else if(localQuestionScore <= 44){
                    ExamConstants.totalQuestions = 40;
                }else{
                    ExamConstants.totalQuestions = 50;
                }

                System.out.println("!!! update, GlobalVar.currentQuesScore: "+ExamConstants.totalQuestions);
            }
            for (int i = 0; i < 5; i++) {
                if(i < score/10) {
                    this.smallStarViews[i].setBackground(this.getResources().getDrawable(R.drawable.ic_star_small_on));
                }
            }
        }
        dbHelper.close();
    }

    public final void playResultSound(int soundResId) {
        this.resultMediaPlayer = MediaPlayer.create(this, soundResId);
        this.resultMediaPlayer.setOnPreparedListener(this);
        this.resultMediaPlayer.setOnCompletionListener(this);
        this.resultMediaPlayer.start();
    }

    public final void showFinalResult() {
        ScaledActivity.logLevelAchieved(this.trackingLogger, "Aurabook_ABRSM_10", "Full Journey", "Exercise result page - Full journey", ScaledActivity.getPlanName(), ScaledActivity.getFbUserType(), ScaledActivity.toGradeLabel(currentQuestionNo), this.accumulatedScore/10, ExamConstants.gradeLevel);
        deductScorePage.setVisibility(View.GONE);
        wrongDisplayLayout.setVisibility(View.GONE);
        listenAgainLayout.setVisibility(View.GONE);
        ExamConstants.isTestActive = false;
        ExamConstants.isResultShown = false;
        updateQuestionScore(ExamConstants.maxScore, accumulatedScore);

        if(this.accumulatedScore <= 10) {
            if(this.accumulatedScore > 0) {
                this.resultStarAnim.setAnimation("json_animation/star1.json");
            }else{
                this.resultStarAnim.setAnimation("json_animation/star0.json");
            }

            this.resultScoreText.setText(this.getString(R.string.have_score_01));
        } else if(this.accumulatedScore == 20) {
            this.resultStarAnim.setAnimation("json_animation/star2.json");
            this.resultScoreText.setText(this.getString(R.string.have_score_02));
        } else if(this.accumulatedScore == 30) {
            this.resultStarAnim.setAnimation("json_animation/star3.json");
            this.resultScoreText.setText(this.getString(R.string.have_score_03));
        } else if(this.accumulatedScore == 40) {
            this.resultStarAnim.setAnimation("json_animation/star4.json");
            this.resultScoreText.setText(this.getString(R.string.have_score_04));
        } else if(this.accumulatedScore == 50) {
            this.resultStarAnim.setAnimation("json_animation/star5.json");
            this.resultScoreText.setText(this.getString(R.string.have_score_05));
        }

        LocalDataHelper.stopCountingPlayingTime(this.getApplicationContext());
        this.resultLayout.setVisibility(View.VISIBLE);
        this.resultStarAnim.playAnimation();
        if(this.accumulatedScore >= 10) {
            if(this.accumulatedScore == 10) {
                this.playResultSound(R.raw.result_1star);
            } else if(this.accumulatedScore == 20) {
                this.playResultSound(R.raw.result_2star);
            } else if(this.accumulatedScore == 30) {
                this.playResultSound(R.raw.result_3star);
            } else if(this.accumulatedScore == 40) {
                this.playResultSound(R.raw.result_4star);
            } else if(this.accumulatedScore == 50) {
                this.playResultSound(R.raw.result_5star);
            }

            this.animationDuration = this.resultMediaPlayer.getDuration();
        }else{
            this.animationDuration = 0;
        }

        this.mainHandler.postDelayed(new TimedStepFeature(this, 18), this.animationDuration);
    }

    public final String getSectionName(int type) {
        String sectionName = this.getString(R.string.feature_section_02);
        switch(type) {
            case 0 : {
                sectionName = this.getString(R.string.feature_section_02);
                break;
            }
            case 1 : {
                sectionName = this.getString(R.string.feature_section_02);
                break;
            }
            case 2 : {
                sectionName = this.getString(R.string.feature_section_03);
                break;
            }
            case 3 : {
                sectionName = this.getString(R.string.feature_section_04);
                break;
            }
            case 4 : {
                sectionName = this.getString(R.string.feature_section_05);
            }
        }

        return sectionName;
    }

    public final void prepareQuestion() {
        int i;
        for(i = 0; i < 2; i++) {
            System.out.println("!!! " + i + ", qtype: " + questionTypes[i] + ", qsubtype: " + questionSubtypes[i] + ", qanswer: " + correctAnswers[i]);
        }

        for(i = 0; i < 2; ++i) {
            switch(questionTypes[i]) {
                case 0:
                case 1:
                case 2: {
                    int subtype = questionSubtypes[i];
                    break;
                }
            }
        }

        this.mainHandler.postDelayed(new TimedStepFeature(this, 19), 200L);
        if(this.voiceOn && !this.sectionStarted) {
            this.playAudioFile("partDQuestion00.mp3");
            this.waitDuration = this.mediaPlayer.getDuration() + 200;
            this.mainHandler.postDelayed(new TimedStepFeature(this, 20), this.waitDuration);
        }

    }

    public final void loadNextQuestion() {
        System.out.println("!!! repeatQuestion: 0 / GlobalVar.GlobalQuestionNum: " + ExamConstants.lastPlayedIndex + " / GlobalVar.GuestMode: 0");
        if(ExamConstants.lastPlayedIndex == -1) {
            if(currentQuestionNo > 0 && currentQuestionNo <= 48) {
                ++currentQuestionNo;
            }else{
                currentQuestionNo = 1;
            }

            System.out.println("!!! questionNo 01: " + currentQuestionNo);
            if(this.internetWarningShown != 1 || currentQuestionNo > 3) {
                final int[] bookLimits = {3, 18, 33, 48};
                int questionIndex = currentQuestionNo;
                boolean found = false;
                boolean wrapped = false;
                // Search forward, wrapping once to the start, for the first unplayed question of the purchased books
                while(!found) {
                    if(currentQuestionNo == questionIndex && wrapped) {
                        if(questionIndex > bookLimits[3] || !ExamConstants.isCorrectionMode && questionIndex > bookLimits[2]
                                || !ExamConstants.isFinished && questionIndex > bookLimits[1]
                                || !ExamConstants.isStarted && questionIndex > bookLimits[0]) {
                            questionIndex = 1;
                        }
                        found = true;
                    }

                    if(found) {
                        continue;
                    }

                    if(questionIndex <= bookLimits[3] && (ExamConstants.isCorrectionMode || questionIndex <= bookLimits[2])
                            && (ExamConstants.isFinished || questionIndex <= bookLimits[1])
                            && (ExamConstants.isStarted || questionIndex <= bookLimits[0])) {
                        if(ExamConstants.wrongFlags[questionIndex - 1] == -1) {
                            found = true;
                        }else{
                            ++questionIndex;
                        }
                    }else{
                        if(wrapped) {
                            found = true;
                        }
                        questionIndex = 1;
                        wrapped = true;
                    }
                }

                currentQuestionNo = questionIndex;
            }
        }else{
            currentQuestionNo = ExamConstants.lastPlayedIndex;
            ExamConstants.lastPlayedIndex = -1;
        }

        this.startTime = System.currentTimeMillis();
        final Random randomGen = new Random();

        int gradeLevel = ExamConstants.gradeLevel;
        if(gradeLevel == 1) {
            questionTypes[0] = randomGen.nextInt(2);
            if(questionTypes[0] == 0) {
                questionSubtypes[0] = randomGen.nextInt(3);
            }else{
                questionSubtypes[0] = randomGen.nextInt(6);
                if(questionSubtypes[0] == 3) {
                    questionSubtypes[0] = 6;
                }
            }
            questionTypes[1] = 2;
            questionSubtypes[1] = randomGen.nextInt(3);
        }else if(gradeLevel == 2) {
            questionTypes[0] = randomGen.nextInt(3);
            if(questionTypes[0] == 0) {
                questionSubtypes[0] = randomGen.nextInt(3);
            }else if(questionTypes[0] == 1) {
                questionSubtypes[0] = randomGen.nextInt(6);
                if(questionSubtypes[0] == 3){
                    questionSubtypes[0] = 6;
                }
            }else{
                questionSubtypes[0] = randomGen.nextInt(5);
            }

            questionTypes[1] = 3;
            questionSubtypes[1] = 0;
        }else{
            questionTypes[0] = randomGen.nextInt(4);
            if(questionTypes[0] == 0) {
                questionSubtypes[0] = randomGen.nextInt(5);
            }else if(questionTypes[0] == 1) {
                questionSubtypes[0] = randomGen.nextInt(8);
            }else if(questionTypes[0] == 2) {
                questionSubtypes[0] = randomGen.nextInt(5);
            }else{
                questionSubtypes[0] = 0;
            }

            questionTypes[1] = 4;
            questionSubtypes[1] = 0;
        }

        String section1 = this.getSectionName(questionTypes[0]);
        String section2 = this.getSectionName(questionTypes[1]);

        String sectionDesc;
        sectionDesc = this.getString(R.string.feature_g4to7_description_01a) + section1 + this.getString(R.string.feature_g4to7_description_01b) + section2 + this.getString(R.string.feature_g4to7_description_01c);
        this.sectionDescription.setText(sectionDesc);
        if(currentQuestionNo <= 3) {
            String dbPath = "ABRSM" + ExamConstants.gradeLevel + "D.sql";
            if(this.questionDatabase != null) {
                this.questionDatabase.finish();
                this.questionDatabase = null;
            }

            this.questionDatabase = new PlaybackActivity(this, dbPath, buildQuestionId(currentQuestionNo), 0);
            prepareQuestion();
        }else{
            System.out.println("!!! Start Download Question");
            final int MAX_SCORE_COUNT = 1024;
            for(int i = 0; i < MAX_SCORE_COUNT; ++i) {
                questionSlots[i] = "-1";
            }

            ExamConstants.examGrade = 4;
            // The tries wait on their tasks on their own thread, so a slow server does not hold the
            // screen; what follows the download runs back on the main thread.
            new Thread(() -> {
                int result = -1;
                try {
                    result = (Integer) new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]).get();
                } catch(Exception e) {}

                if(result != 1) {
                    Log.i("downloadQuestion", "networkRetry 2nd server 1");
                    result = -1;
                    try {
                        result = (Integer) new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]).get();
                    } catch(Exception e) {}

                    if(result != 1) {
                        Log.i("downloadQuestion", "networkRetry 2nd server 2");
                        result = -1;
                        try {
                            result = (Integer) new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]).get();
                        }catch(Exception e) {}
                        if(result != 1) {
                            Log.i("downloadQuestion", "networkRetry 2nd server 3");
                            result = -1;
                            try {
                                result = (Integer) new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]).get();
                            }catch(Exception e) {}
                            if(result != 1) {
                                Log.i("downloadQuestion", "networkRetry main server 1");
                                result = -1;
                                try {
                                    result = (Integer) new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]).get();
                                }catch(Exception e) {}
                                if(result != 1) {
                                    Log.i("downloadQuestion", "networkRetry main server 2");
                                    result = -1;
                                    try {
                                        result = (Integer) new QuestionDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]).get();
                                    }catch(Exception e) {}
                                    if(result != 1) {
                                        Log.i("downloadQuestion", "networkRetry main server 3");
                                    }
                                }
                            }
                        }
                    }
                }
                int downloaded = result;
                this.mainHandler.post(() -> {
                    // A screen left while it downloads builds nothing over the question opened after it.
                    if(this.isFinishing()) {
                        return;
                    }
                    if(downloaded == 1) {
                        String dbPath = "ABRSM" + ExamConstants.gradeLevel + "D.sql";
                        if(this.questionDatabase != null) {
                            this.questionDatabase.finish();
                            this.questionDatabase = null;
                        }

                        this.questionDatabase = new PlaybackActivity(this, dbPath, buildQuestionId(currentQuestionNo), 1);
                        prepareQuestion();
                    }else{
                        System.out.println("!!! Download Question Failed");
                        if(this.internetWarningShown != 0) {
                            ExamConstants.maxScore = 1;
                            Intent intent = new Intent(Feature.this, Feature.class);
                            this.startActivity(intent);
                            this.overridePendingTransition(0, 0);
                            this.finish();
                        }else{
                            System.out.println("!!! firstWarningFlag == 0");
                            this.internetWarningLayout.setVisibility(View.VISIBLE);
                            this.internetWarningShown = 1;
                        }
                    }
                });
            }).start();
        }

    }

    public static String buildQuestionId(int questionNo) {
        String tempId;
        if(questionNo < 10) {
            tempId = "ABRSM" + ExamConstants.gradeLevel + "D" + "00" + questionNo;
        }else{
            tempId = "ABRSM" + ExamConstants.gradeLevel + "D" + "0" + questionNo;
        }

        return tempId;
    }

    public static void handleQuestionGate(Feature activity) {
        if(ExamConstants.isInitialized && System.currentTimeMillis() < ExamConstants.loopStartTimes[ExamConstants.gradeLevel - 1]) {
            activity.loadNextQuestion();
            return;
        }

        if(ExamConstants.isStarted) {
            System.out.print("!!! perm buy book");
        }else if(ExamConstants.maxScore > 3) {
            ExamConstants.maxScore = 1;
            Intent intent = new Intent(activity, Feature.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
            activity.finish();
            return;
        }

        activity.showTimeLockUpsell();
    }

    public final void checkAnswer(){
        if(this.answerIndex >= 2) {
            this.secondAnswerTime = this.totalUsedPlayTime - this.firstAnswerTime;
            System.out.println("!!! check answer, score calculation");
            final int MAX_LEN = 2;
            this.qType00aLayout.setVisibility(View.GONE);
            this.qType00bLayout.setVisibility(View.GONE);
            this.qType00cLayout.setVisibility(View.GONE);
            this.qType01Layout.setVisibility(View.GONE);
            this.qType02Layout.setVisibility(View.GONE);
            this.qType03Layout.setVisibility(View.GONE);
            this.qType04Layout.setVisibility(View.GONE);
            this.repeatButton.setVisibility(View.GONE);

            for(int i = 0; i < MAX_LEN; ++i) {
                if(correctAnswers[i] != answerSelected[i]) {
                    ++this.currentQuestionIndex;
                }
            }

            System.out.println("!!! incorrectQuestion: " + this.currentQuestionIndex);
            if(this.currentQuestionIndex == 1) {
                resultStars -= 20;
            } else if(this.currentQuestionIndex == 2) {
                resultStars -= 50;
            }

            starsBeforeRepeat = resultStars;
            System.out.println("!!! answerResultStar BEFORE check play time: " + starsBeforeRepeat);
            System.out.println("!!! mcQuestionTolerance: " + this.questionTolerance);
            if(this.totalUsedPlayTime > this.questionTolerance) {
                System.out.println("!!! totalUsedPlayTime BEFORE deduct mcQuestionTolerance: " + this.totalUsedPlayTime);
                this.totalUsedPlayTime = this.totalUsedPlayTime - this.questionTolerance;
            }

            System.out.println("!!! totalUsedPlayTime AFTER deduct mcQuestionTolerance: " + this.totalUsedPlayTime);
            System.out.println("!!! totalUsedPlayTime: " + this.totalUsedPlayTime);
            this.minWaitTime = ExamConstants.chorusDurations[0];
            this.maxWaitTime = ExamConstants.chorusDurations[1];
            if(this.totalUsedPlayTime > this.minWaitTime) {
                if(this.totalUsedPlayTime > this.maxWaitTime) {
                    resultStars -= 20;
                    System.out.println("!!! max Waiting>" + this.maxWaitTime + ", Grade " + ExamConstants.gradeLevel);
                }else {
                    resultStars -= 10;
                    System.out.println("!!! min Waiting>" + this.minWaitTime + ", Grade " + ExamConstants.gradeLevel);
                }
            }

            if(this.repeatCount >= 3) {
                System.out.println("!!! repeated >= 3");
                resultStars -= 20;
            }else if(this.repeatCount > 0) {
                System.out.println("!!! repeated 1-2");
                resultStars -= 10;
            }

            if(starsBeforeRepeat >= 10 && resultStars <= 0) {
                resultStars = 10;
            }

            if(resultStars <= 0) {
                resultStars = 0;
            }

            System.out.println("!!! answerResultStar AFTER check play time: " + resultStars);
            System.out.println("!!! answerTime01: " + this.firstAnswerTime + ", answerTime02: " + this.secondAnswerTime);
            int questionNo = currentQuestionNo;
            int qType0 = questionTypes[0];
            int qType1 = questionTypes[1];
            int qSubType0 = questionSubtypes[0];
            int qSubType1 = questionSubtypes[1];
            int qAnswer0 = correctAnswers[0];
            int qAnswer1 = correctAnswers[1];
            int qChosenIndex0 = answerSelected[0];
            int qChosenIndex1 = answerSelected[1];
            int repeatTimes = this.repeatCount;
            int answerTime01 = (int)this.firstAnswerTime;
            int answerTime02 = (int)this.secondAnswerTime;
            int answerResultStar = resultStars;
            SessionState.currentPart = 4;
            SessionState.questionNumber = questionNo;
            SessionState.questionType = qType0;
            SessionState.questionType1 = qType1;
            SessionState.questionSubtype = qSubType0;
            SessionState.questionSubtype1 = qSubType1;
            SessionState.questionAnswer1 = qAnswer0;
            SessionState.questionAnswer2 = qAnswer1;
            SessionState.answer1 = qChosenIndex0;
            SessionState.answer2 = qChosenIndex1;
            SessionState.repeat0 = repeatTimes;
            SessionState.repeat1 = 0;
            SessionState.answerTime0 = answerTime01;
            SessionState.answerTime1 = answerTime02;
            SessionState.score = answerResultStar;
            SessionState.time = SessionState.currentTimestamp();

            try {
                new UploadTask(4).execute(new Void[0]);
            } catch(Exception e) {
            }

            if(starsBeforeRepeat == 50) {
                this.correctTitleText.setVisibility(View.GONE);
                this.correctDisplayLayout.setVisibility(View.VISIBLE);
                this.correctAnim.playAnimation();
                switch(this.getCorrectCount()) {
                    case 0 : {
                        this.playCorrectAnswerSound();
                        break;
                    }
                    case 1 : {
                        this.showCorrectAnswerAnimation();
                        break;
                    }
                    case 3: {
                        this.showFirstQuestionWrong();
                    }
                }
            }else{
                switch(this.getCorrectCount()) {
                    case 0: {
                        this.playCorrectAnswerSound();
                        break;
                    }
                    case 1: {
                        this.showCorrectAnswerAnimation();
                        break;
                    }
                    case 3: {
                        this.showFirstQuestionWrong();
                    }
                }
            }
        }else { // answerIndex < 2
            int questionNo = 0;
            this.longMcStartTime = System.currentTimeMillis();
            switch(questionTypes[answerIndex]) {
                case 0: {
                    switch(questionSubtypes[answerIndex]) {
                        case 0: {
                            questionNo = 9;
                            break;
                        }
                        case 1: {
                            questionNo = 10;
                            break;
                        }
                        case 2: {
                            questionNo = 11;
                            break;
                        }
                        case 3: {
                            questionNo = 12;
                            break;
                        }
                        case 4: {
                            questionNo = 13;
                        }
                    }
                    break;
                }
                case 1: {
                    switch(questionSubtypes[answerIndex]) {
                        case 0: {
                            questionNo = 14;
                            break;
                        }
                        case 1: {
                            questionNo = 15;
                            break;
                        }
                        case 2: {
                            questionNo = 16;
                            break;
                        }
                        case 3: {
                            questionNo = 17;
                            break;
                        }
                        case 4: {
                            questionNo = 18;
                            break;
                        }
                        case 5: {
                            questionNo = 19;
                            break;
                        }
                        case 6: {
                            questionNo = 20;
                            break;
                        }
                        case 7: {
                            questionNo = 21;
                        }
                    }
                    break;
                }
                case 2: {
                    switch(questionSubtypes[answerIndex]) {
                        case 0: {
                            questionNo = 22;
                            break;
                        }
                        case 1: {
                            questionNo = 23;
                            break;
                        }
                        case 2: {
                            questionNo = 24;
                            break;
                        }
                        case 3: {
                            questionNo = 25;
                            break;
                        }
                        case 4: {
                            questionNo = 26;
                        }
                    }
                    break;
                }
                case 3: {
                    questionNo = 27;
                    break;
                }
                case 4: {
                    questionNo = 28;
                }
            }

            this.playAudioFile(audioFileNames[questionNo]);
            System.out.println("!!! askQuestion, mcQuestionTolerance: " + this.questionTolerance);
            if(answerIndex == 1) {
                this.firstAnswerTime = this.totalUsedPlayTime;
            }else{
                secondAnswerTime = totalUsedPlayTime - firstAnswerTime;
            }

            // Map question type/subtype to the answer panel that is shown
            switch(questionTypes[answerIndex]) {
                case 0: {
                    int subtype = questionSubtypes[answerIndex];
                    if(subtype == 1 || subtype == 2) {
                        questionTypeCode = 2;
                    } else if(subtype == 0) {
                        questionTypeCode = 6;
                    } else {
                        questionTypeCode = 7;
                    }
                    break;
                }
                case 1 : {
                    questionTypeCode = 5;
                    break;
                }
                case 2: {
                    questionTypeCode = 4;
                    break;
                }
                case 3: {
                    questionTypeCode = 1;
                    break;
                }
                case 4: {
                    questionTypeCode = 3;
                }
            }

            switch(questionTypeCode) {
                case 1: {
                    qType03Question.setText(getString(R.string.feature_qType03_subtype0));
                    playMain1Layout.setVisibility(View.GONE);
                    playMain2Layout.setVisibility(View.VISIBLE);
                    this.qType00aLayout.setVisibility(View.GONE);
                    this.qType00bLayout.setVisibility(View.GONE);
                    this.qType00cLayout.setVisibility(View.GONE);
                    this.qType01Layout.setVisibility(View.GONE);
                    this.qType02Layout.setVisibility(View.GONE);
                    this.qType03Layout.setVisibility(View.VISIBLE);
                    this.qType04Layout.setVisibility(View.GONE);
                    break;
                }
                case 2: {
                    switch(questionSubtypes[answerIndex]) {
                        case 1: {
                            qType00bQuestion.setText(getString(R.string.feature_qType00_subtype1));
                            break;
                        }
                        case 2: {
                            qType00bQuestion.setText(getString(R.string.feature_qType00_subtype2));
                            break;
                        }
                    }

                    playMain1Layout.setVisibility(View.GONE);
                    playMain2Layout.setVisibility(View.VISIBLE);
                    this.qType00aLayout.setVisibility(View.GONE);
                    this.qType00bLayout.setVisibility(View.VISIBLE);
                    this.qType00cLayout.setVisibility(View.GONE);
                    this.qType01Layout.setVisibility(View.GONE);
                    this.qType02Layout.setVisibility(View.GONE);
                    this.qType03Layout.setVisibility(View.GONE);
                    this.qType04Layout.setVisibility(View.GONE);
                    break;
                }
                case 3: {
                    qType04Question.setText(getString(R.string.feature_qType04_subtype0));
                    playMain1Layout.setVisibility(View.GONE);
                    playMain2Layout.setVisibility(View.VISIBLE);
                    this.qType00aLayout.setVisibility(View.GONE);
                    this.qType00bLayout.setVisibility(View.GONE);
                    this.qType00cLayout.setVisibility(View.GONE);
                    this.qType01Layout.setVisibility(View.GONE);
                    this.qType02Layout.setVisibility(View.GONE);
                    this.qType03Layout.setVisibility(View.GONE);
                    this.qType04Layout.setVisibility(View.VISIBLE);
                    break;
                }
                case 4 :{
                    switch(questionSubtypes[answerIndex]) {
                        case 0: {
                            qType02Question.setText(getString(R.string.feature_qType02_subtype0));
                            break;
                        }
                        case 1: {
                            qType02Question.setText(getString(R.string.feature_qType02_subtype1));
                            break;
                        }
                        case 2: {
                            qType02Question.setText(getString(R.string.feature_qType02_subtype2));
                            break;
                        }
                        case 3: {
                            qType02Question.setText(getString(R.string.feature_qType02_subtype3));
                            break;
                        }
                        case 4: {
                            qType02Question.setText(getString(R.string.feature_qType02_subtype4));
                            break;
                        }
                    }

                    playMain1Layout.setVisibility(View.GONE);
                    playMain2Layout.setVisibility(View.VISIBLE);
                    this.qType00aLayout.setVisibility(View.GONE);
                    this.qType00bLayout.setVisibility(View.GONE);
                    this.qType00cLayout.setVisibility(View.GONE);
                    this.qType01Layout.setVisibility(View.GONE);
                    this.qType02Layout.setVisibility(View.VISIBLE);
                    this.qType03Layout.setVisibility(View.GONE);
                    this.qType04Layout.setVisibility(View.GONE);
                    break;
                }
                case 5 :{
                    switch(questionSubtypes[answerIndex]) {
                        case 0: {
                            qType01Question.setText(getString(R.string.feature_qType01_subtype0));
                            break;
                        }
                        case 1: {
                            qType01Question.setText(getString(R.string.feature_qType01_subtype1));
                            break;
                        }
                        case 2: {
                            qType01Question.setText(getString(R.string.feature_qType01_subtype2));
                            break;
                        }
                        case 3: {
                            qType01Question.setText(getString(R.string.feature_qType01_subtype3));
                            break;
                        }
                        case 4: {
                            qType01Question.setText(getString(R.string.feature_qType01_subtype4));
                            break;
                        }
                        case 5: {
                            qType01Question.setText(getString(R.string.feature_qType01_subtype5));
                            break;
                        }
                        case 6: {
                            qType01Question.setText(getString(R.string.feature_qType01_subtype6));
                            break;
                        }
                        case 7: {
                            qType01Question.setText(getString(R.string.feature_qType01_subtype7));
                            break;
                        }
                    }

                    playMain1Layout.setVisibility(View.GONE);
                    playMain2Layout.setVisibility(View.VISIBLE);
                    this.qType00aLayout.setVisibility(View.GONE);
                    this.qType00bLayout.setVisibility(View.GONE);
                    this.qType00cLayout.setVisibility(View.GONE);
                    this.qType01Layout.setVisibility(View.VISIBLE);
                    this.qType02Layout.setVisibility(View.GONE);
                    this.qType03Layout.setVisibility(View.GONE);
                    this.qType04Layout.setVisibility(View.GONE);
                    break;
                }
                case 6 : {
                    qType00aQuestion.setText(getString(R.string.feature_qType00_subtype0));
                    playMain1Layout.setVisibility(View.GONE);
                    playMain2Layout.setVisibility(View.VISIBLE);
                    this.qType00aLayout.setVisibility(View.VISIBLE);
                    this.qType00bLayout.setVisibility(View.GONE);
                    this.qType00cLayout.setVisibility(View.GONE);
                    this.qType01Layout.setVisibility(View.GONE);
                    this.qType02Layout.setVisibility(View.GONE);
                    this.qType03Layout.setVisibility(View.GONE);
                    this.qType04Layout.setVisibility(View.GONE);
                    break;
                }
                case 7 : {
                    switch(questionSubtypes[answerIndex]) {
                        case 3: {
                            qType00cQuestion.setText(this.getString(R.string.feature_qType00_subtype3));
                            break;
                        }
                        case 4: {
                            qType00cQuestion.setText(this.getString(R.string.feature_qType00_subtype4));
                            break;
                        }
                    }

                    playMain1Layout.setVisibility(View.GONE);
                    playMain2Layout.setVisibility(View.VISIBLE);
                    this.qType00aLayout.setVisibility(View.GONE);
                    this.qType00bLayout.setVisibility(View.GONE);
                    this.qType00cLayout.setVisibility(View.VISIBLE);
                    this.qType01Layout.setVisibility(View.GONE);
                    this.qType02Layout.setVisibility(View.GONE);
                    this.qType03Layout.setVisibility(View.GONE);
                    this.qType04Layout.setVisibility(View.GONE);
                    break;
                }
            }
        }
    }

    public void tryAgain(View view) {
        System.out.println("!!! try again quesNo: " + ExamConstants.maxScore);
        Intent nextIntent = null;
        if(ExamConstants.isTutorialShown) {
            nextIntent = new Intent(Feature.this, Feature.class);
        }else{
            if(!ExamConstants.isDebugMode) {
                return;
            }

            ExamConstants.startTimeMillis = 0L;
            ExamConstants.screenWidth = 0;
            ExamConstants.screenHeight = 0;
            ExamConstants.scorePoints = 0;
            ExamConstants.correctCount = 0;
            nextIntent = new Intent(Feature.this, Clap.class);
        }

        this.startActivity(nextIntent);
        this.overridePendingTransition(0, 0);
        this.finish();
    }

    public void listenAgain(View view) {
        this.wrongDisplayLayout.setVisibility(View.GONE);
        this.listenAgainLayout.setVisibility(View.VISIBLE);
        this.listenAgainAnim.playAnimation();
        AudioManager audioManager = (AudioManager)this.getSystemService("audio");
        audioManager.getStreamVolume(3);
        audioManager.getStreamMaxVolume(3);
        if(this.audioPlayer.playAudioLogged(this, WaveAnalyzer.getPlayWavePath())) {
            this.audioPlayer.pausePlayer();
        }

        this.audioPlayer.looping = false;
        this.audioPlayer.resumePlayer();
        this.mainHandler.postDelayed(new FeatureSequence(this, 24), this.questionDatabase.getDurationMillis());
    }

    public void returnMenu(View view) {
        ScaledActivity.updateLevelLabel();
        LocalDataHelper.stopCountingPlayingTime(this.getApplicationContext());
        Intent nextIntent = new Intent(Feature.this, SelectQuestion.class);
        this.startActivity(nextIntent);
        this.overridePendingTransition(0, 0);
        this.finish();
    }

    public void showResult(View view) {
        this.showDeductScoreReason();
    }

    public final void showDeductScoreReason() {
        System.out.println("!!! showDeductScoreReason 00");
        if(ExamConstants.isTutorialShown) {
            System.out.println("!!! showDeductScoreReason 01, totalUsedPlayTime: " + this.totalUsedPlayTime + ", playTimeThresholdMin: " + this.minWaitTime);
            this.computePlayTime();
            String scoreStr = Integer.toString(resultStars);
            String playTimeStr = Integer.toString(this.playTimeMinutes);
            String trialNo;
            if(ExamConstants.isTutorialShown) {
                trialNo = "1";
            }else{
                trialNo = "2";
            }

            UploadPlayRecordTask uploadTask = (UploadPlayRecordTask) new UploadPlayRecordTask(this).execute(new String[]{"D", "Feature", scoreStr, playTimeStr, trialNo});
            this.wrongDisplayLayout.setVisibility(View.GONE);
            this.listenAgainLayout.setVisibility(View.GONE);
            if(starsBeforeRepeat > 0) {
                if(this.repeatCount > 0 && this.totalUsedPlayTime > this.minWaitTime) {
                    System.out.println("!!! showDeductScoreReason 02");
                    deductScoreText.setText(getString(R.string.deduct_score_01));
                    deductScorePage.setVisibility(View.VISIBLE);
                    if(starsBeforeRepeat >= 50) {
                        playDeductScoreVo(1);
                    }else{
                        playDeductScoreVo(4);
                    }
                    return;
                }
                if(this.repeatCount > 0 && this.totalUsedPlayTime < this.minWaitTime) {
                    System.out.println("!!! showDeductScoreReason 03");
                    deductScoreText.setText(getString(R.string.deduct_score_02));
                    deductScorePage.setVisibility(View.VISIBLE);
                    if(starsBeforeRepeat >= 50) {
                        playDeductScoreVo(2);
                    }else{
                        playDeductScoreVo(4);
                    }
                    return;
                }
                if(this.repeatCount <= 0 && this.totalUsedPlayTime > this.minWaitTime) {
                    System.out.println("!!! showDeductScoreReason 04");
                    deductScoreText.setText(getString(R.string.deduct_score_03));
                    deductScorePage.setVisibility(View.VISIBLE);
                    if (starsBeforeRepeat >= 50) {
                        playDeductScoreVo(3);
                    }else{
                        playDeductScoreVo(4);
                    }
                    return;
                }
                if(this.repeatCount > 0 || this.totalUsedPlayTime >= this.minWaitTime) {
                    return;
                }
                System.out.println("!!! showDeductScoreReason 05");
            }else {
                System.out.println("!!! showDeductScoreReason PASS, answerResultStarBeforeRepeatedOverTime: " + starsBeforeRepeat);
            }
        }else if(ExamConstants.isDebugMode) {
            if(this.totalUsedPlayTime > this.minWaitTime) {
                ExamConstants.isTestActive = true;
            }

            if(this.repeatCount > 0) {
                ExamConstants.isResultShown = true;
            }

            System.out.println("!!! Feature, GlobalVar.fullJourneyAnswerTimeTooLong 01: " + ExamConstants.isTestActive);
            System.out.println("!!! Feature, GlobalVar.fullJourneyRepeatedTooMany 02: " + ExamConstants.isResultShown);
            this.computePlayTime();
            System.out.println("!!! GlobalVar.journeyPlayTimeLong pre: " + ExamConstants.startTimeMillis);
            ExamConstants.startTimeMillis += this.playTimeSeconds;
            System.out.println("!!! GlobalVar.journeyPlayTimeLong: " + ExamConstants.startTimeMillis);
            ExamConstants.correctCount = resultStars;
            System.out.println("!!! GlobalVar.partAjourneyScore: " + ExamConstants.screenWidth);
            System.out.println("!!! GlobalVar.partBjourneyScore: " + ExamConstants.screenHeight);
            System.out.println("!!! GlobalVar.partCjourneyScore: " + ExamConstants.scorePoints);
            System.out.println("!!! GlobalVar.partDjourneyScore: " + ExamConstants.correctCount);
            ExamConstants.volumeLevel = starsBeforeRepeat;
            System.out.println("!!! GlobalVar.partAjourneyScoreBeforeRepeatedOverTime: " + ExamConstants.hintCount);
            System.out.println("!!! GlobalVar.partBjourneyScoreBeforeRepeatedOverTime: " + ExamConstants.timeLimit);
            System.out.println("!!! GlobalVar.partCjourneyScoreBeforeRepeatedOverTime: " + ExamConstants.pageIndex);
            System.out.println("!!! GlobalVar.partDjourneyScoreBeforeRepeatedOverTime: " + ExamConstants.volumeLevel);
            this.accumulatedScore = (ExamConstants.screenWidth + ExamConstants.screenHeight + ExamConstants.scorePoints + ExamConstants.correctCount) / 4;
            System.out.println("!!! journeyFinalScore: " + this.accumulatedScore);
            double minutes = ExamConstants.startTimeMillis / 60.0;
            System.out.println("!!! Feature playTime min: " + minutes);
            this.playTimeMinutes = (int)minutes;
            if(minutes > (int)minutes){
                this.playTimeMinutes = (int)(minutes + 1.0);
            }

            System.out.println("!!! Feature playTime min final: "+this.playTimeMinutes);

            String playTimeStr = Integer.toString(this.playTimeMinutes);
            if(this.accumulatedScore < 5) {
                this.accumulatedScore = 0;
            } else if(this.accumulatedScore <= 14) {
                this.accumulatedScore = 10;
            } else if(this.accumulatedScore <= 24) {
                this.accumulatedScore = 20;
            } else if(this.accumulatedScore <= 34) {
                this.accumulatedScore = 30;
            } else if(this.accumulatedScore <= 44) {
                this.accumulatedScore = 40;
            } else {
                this.accumulatedScore = 50;
            }

            UploadFullPlayRecordTask uploadRecord01 = (UploadFullPlayRecordTask) new UploadFullPlayRecordTask(this).execute(new String[]{"D", "Feature", Integer.toString(ExamConstants.correctCount), playTimeStr, "2"});
            UploadFullPlayRecordTask uploadRecord02 = (UploadFullPlayRecordTask) new UploadFullPlayRecordTask(this).execute(new String[]{"A", "Clap", Integer.toString(ExamConstants.screenWidth), playTimeStr, "2"});
            UploadFullPlayRecordTask uploadRecord03 = (UploadFullPlayRecordTask) new UploadFullPlayRecordTask(this).execute(new String[]{"B", "Echo", Integer.toString(ExamConstants.screenHeight), playTimeStr, "2"});
            UploadFullPlayRecordTask uploadRecord04 = (UploadFullPlayRecordTask) new UploadFullPlayRecordTask(this).execute(new String[]{"C", "Change", Integer.toString(ExamConstants.scorePoints), playTimeStr, "2"});
        }else{
            return;
        }
        this.showScoreResult();
    }

    public final void showScoreResult() {
        if(ExamConstants.isTutorialShown) {
            ScaledActivity.logLevelAchieved(this.trackingLogger, "Aurabook_ABRSM_15", "By Section", "Feature", ScaledActivity.getPlanName(), ScaledActivity.getFbUserType(), ScaledActivity.toGradeLabel(currentQuestionNo), resultStars / 10, ExamConstants.gradeLevel);
            deductScorePage.setVisibility(View.GONE);
            wrongDisplayLayout.setVisibility(View.GONE);
            listenAgainLayout.setVisibility(View.GONE);
            updateQuestionScore(ExamConstants.maxScore, resultStars);
            AssetLoader.appendQuotientPrint(resultStars, 10, new StringBuilder("!!! answerResultStar 01: "), System.out);

            if(resultStars <= 10) {
                if(resultStars > 0) {
                    this.resultStarAnim.setAnimation("json_animation/star1.json");
                }else{
                    this.resultStarAnim.setAnimation("json_animation/star0.json");
                }

                this.resultScoreText.setText(this.getString(R.string.have_score_01));
            } else if(resultStars == 20) {
                this.resultStarAnim.setAnimation("json_animation/star2.json");
                this.resultScoreText.setText(this.getString(R.string.have_score_02));
            } else if(resultStars == 30) {
                this.resultStarAnim.setAnimation("json_animation/star3.json");
                this.resultScoreText.setText(this.getString(R.string.have_score_03));
            } else if(resultStars == 40) {
                this.resultStarAnim.setAnimation("json_animation/star4.json");
                this.resultScoreText.setText(this.getString(R.string.have_score_04));
            } else if(resultStars == 50) {
                this.resultStarAnim.setAnimation("json_animation/star5.json");
                this.resultScoreText.setText(this.getString(R.string.have_score_05));
            }

            LocalDataHelper.stopCountingPlayingTime(this.getApplicationContext());
            this.resultLayout.setVisibility(View.VISIBLE);
            this.resultStarAnim.playAnimation();
            if(resultStars >= 10) {
                if(resultStars == 10) {
                    this.playResultSound(R.raw.result_1star);
                } else if(resultStars == 20) {
                    this.playResultSound(R.raw.result_2star);
                } else if(resultStars == 30) {
                    this.playResultSound(R.raw.result_3star);
                } else if(resultStars == 40) {
                    this.playResultSound(R.raw.result_4star);
                } else if(resultStars == 50) {
                    this.playResultSound(R.raw.result_5star);
                }

                this.animationDuration = this.resultMediaPlayer.getDuration();
            }else{
                this.animationDuration = 0;
            }

            this.mainHandler.postDelayed(new TimedStepFeature(this, 16), this.animationDuration);
        }else if(ExamConstants.isDebugMode) {
            int journeyScoreBeforeRepeatedOverTime = ExamConstants.hintCount + ExamConstants.timeLimit
                    + ExamConstants.pageIndex + ExamConstants.volumeLevel;
            if(!ExamConstants.isTestActive && !ExamConstants.isResultShown) {
                this.showFinalResult();
                return;
            }

            System.out.println("!!! showDeductScoreReason 07");
            wrongDisplayLayout.setVisibility(View.GONE);
            listenAgainLayout.setVisibility(View.GONE);
            int reason;
            if(ExamConstants.isTestActive && !ExamConstants.isResultShown) {
                deductScoreText.setText(getString(R.string.deduct_score_03));
                reason = 3;
            }else if(!ExamConstants.isTestActive && ExamConstants.isResultShown) {
                deductScoreText.setText(getString(R.string.deduct_score_02));
                reason = 2;
            }else{
                deductScoreText.setText(getString(R.string.deduct_score_01));
                reason = 1;
            }

            deductScorePage.setVisibility(View.VISIBLE);
            if(journeyScoreBeforeRepeatedOverTime >= 200) {
                System.out.println("!!! journeyScoreBeforeRepeatedOverTime >= 0: " + journeyScoreBeforeRepeatedOverTime);
                System.out.println("!!! GlobalVar.VOfirstPlay: " + ExamConstants.isFirstLaunch);
                switch(reason) {
                    case 1: {
                        if(ExamConstants.errorMessage.equals("1") && !ExamConstants.isFirstLaunch) {
                            this.updateVOfirstPlay();
                            this.playAudioFile("partCRepeat1.mp3");
                            this.mainHandler.postDelayed(new TimedStepFeature(this, 2), this.mediaPlayer.getDuration());
                            return;
                        }

                        if(ExamConstants.errorMessage.equals("1") && ExamConstants.isFirstLaunch) {
                            if( Math.random() > 0.7) {
                                this.playAudioFile("partCRepeat1.mp3");
                                this.mainHandler.postDelayed(new TimedStepFeature(this, 3), this.mediaPlayer.getDuration());
                                return;
                            }else{
                                this.mainHandler.postDelayed(new TimedStepFeature(this, 4), 3000L);
                                return;
                            }
                        }

                        if(ExamConstants.errorMessage.equals("1")) {
                            return;
                        }else{
                            this.mainHandler.postDelayed(new TimedStepFeature(this, 5), 3000L);
                            return;
                        }
                    }
                    case 2: {
                        if(ExamConstants.errorMessage.equals("1") && !ExamConstants.isFirstLaunch) {
                            this.updateVOfirstPlay();
                            this.playAudioFile("partCRepeat1.mp3");
                            this.mainHandler.postDelayed(new TimedStepFeature(this, 6), this.mediaPlayer.getDuration() + 500);
                            return;
                        }

                        if(ExamConstants.errorMessage.equals("1") && ExamConstants.isFirstLaunch) {
                            if( Math.random() > 0.7) {
                                this.playAudioFile("partCRepeat1.mp3");
                                this.mainHandler.postDelayed(new TimedStepFeature(this, 7), this.mediaPlayer.getDuration() + 500);
                                return;
                            }else{
                                this.mainHandler.postDelayed(new TimedStepFeature(this, 8), 3000L);
                                return;
                            }
                        }

                        if(ExamConstants.errorMessage.equals("1")) {
                            return;
                        }else{
                            this.mainHandler.postDelayed(new TimedStepFeature(this, 9), 3000L);
                            return;
                        }
                    }
                    case 3: {
                        if(ExamConstants.errorMessage.equals("1") && !ExamConstants.isFirstLaunch) {
                            this.updateVOfirstPlay();
                            this.playAudioFile("partCTimeCheck0.mp3");
                            this.mainHandler.postDelayed(new TimedStepFeature(this, 10), this.mediaPlayer.getDuration() + 500);
                            return;
                        }

                        if(ExamConstants.errorMessage.equals("1") && ExamConstants.isFirstLaunch) {
                            if( Math.random() > 0.7) {
                                this.playAudioFile("partCTimeCheck0.mp3");
                                this.mainHandler.postDelayed(new TimedStepFeature(this, 11), this.mediaPlayer.getDuration() + 500);
                                return;
                            }else{
                                this.mainHandler.postDelayed(new TimedStepFeature(this, 13), 3000L);
                                return;
                            }
                        }

                        if(ExamConstants.errorMessage.equals("1")) {
                            return;
                        }else{
                            this.mainHandler.postDelayed(new TimedStepFeature(this, 14), 3000L);
                            return;
                        }
                    }
                    default: {
                        return;
                    }
                }
            }else if(journeyScoreBeforeRepeatedOverTime > 0) {
                System.out.println("!!! journeyScoreBeforeRepeatedOverTime > 0: " + journeyScoreBeforeRepeatedOverTime);
                this.mainHandler.postDelayed(new TimedStepFeature(this, 17), 3000L);
            }else{
                System.out.println("!!! journeyScoreBeforeRepeatedOverTime <= 0: " + journeyScoreBeforeRepeatedOverTime);
                this.showFinalResult();
            }
        }
    }

    public final void playDeductScoreVo(int reason) {
        System.out.println("!!! GlobalVar.VOfirstPlay: " + ExamConstants.isFirstLaunch);

        switch(reason) {
            case 1: {
                if(ExamConstants.errorMessage.equals("1") && !ExamConstants.isFirstLaunch) {
                    this.updateVOfirstPlay();
                    this.playAudioFile("partCRepeat1.mp3");
                    this.mainHandler.postDelayed(new FeatureSequence(this, 25), this.mediaPlayer.getDuration());
                    return;
                }

                if(ExamConstants.errorMessage.equals("1") && ExamConstants.isFirstLaunch) {
                    if( Math.random() > 0.7) {
                        this.playAudioFile("partCRepeat1.mp3");
                        this.mainHandler.postDelayed(new FeatureSequence(this, 26), this.mediaPlayer.getDuration());
                        return;
                    }
                }else if(ExamConstants.errorMessage.equals("1")) {
                    return;
                }
                break;
            }
            case 2: {
                if(ExamConstants.errorMessage.equals("1") && !ExamConstants.isFirstLaunch) {
                    this.updateVOfirstPlay();
                    this.playAudioFile("partCRepeat1.mp3");
                    this.mainHandler.postDelayed(new FeatureSequence(this, 27), this.mediaPlayer.getDuration() + 500);
                    return;
                }

                if(ExamConstants.errorMessage.equals("1") && ExamConstants.isFirstLaunch) {
                    if( Math.random() > 0.7) {
                        this.playAudioFile("partCRepeat1.mp3");
                        this.mainHandler.postDelayed(new FeatureSequence(this, 28), this.mediaPlayer.getDuration() + 500);
                        return;
                    }
                }else if(ExamConstants.errorMessage.equals("1")) {
                    return;
                }
                break;
            }
            case 3: {
                if(ExamConstants.errorMessage.equals("1") && !ExamConstants.isFirstLaunch) {
                    this.updateVOfirstPlay();
                    this.playAudioFile("partCTimeCheck0.mp3");
                    this.mainHandler.postDelayed(new FeatureSequence(this, 29), this.mediaPlayer.getDuration() + 500);
                    return;
                }

                if(ExamConstants.errorMessage.equals("1") && ExamConstants.isFirstLaunch) {
                    if( Math.random() > 0.7) {
                        this.playAudioFile("partCTimeCheck0.mp3");
                        this.mainHandler.postDelayed(new TimedStepFeature(this, 0), this.mediaPlayer.getDuration() + 500);
                        return;
                    }
                }else if(ExamConstants.errorMessage.equals("1")) {
                    return;
                }
                break;
            }
            case 4: {
                System.out.println("!!! playDeductScoreVO, case 4");
                break;
            }
            default: {
                return;
            }
        }

        this.scheduleResultAfterDeduct();
    }

    public final void updateVOfirstPlay() {
        System.out.println("!!! updateVOfirstPlay");
        ExamConstants.isFirstLaunch = true;
        LocalDataHelper.updateVOfirstPlay(this, Boolean.toString(true));
        System.out.println("!!! updateVOfirstPlay, VOfirstPlay: " + ExamConstants.isFirstLaunch);
    }

    public final void resetWrongAnswerAnimation() {
        System.out.println("!!! resetWrongAnswerAnimation");
        this.correctAnswerLayoutG15.clearAnimation();
        this.playerAnswerLayoutG15.clearAnimation();
        this.correctAnswerLayoutG15.setVisibility(View.INVISIBLE);
        this.playerAnswerLayoutG15.bringToFront();
        this.playerAnswerLayoutG15.setVisibility(View.VISIBLE);
    }

    public void popupConfirm(View view) {
        ExamConstants.maxScore = 1;
        Intent nextIntent = new Intent(this, Feature.class);
        this.startActivity(nextIntent);
        this.overridePendingTransition(0, 0);
        this.finish();
    }

    public void startSection(View view) {
        this.sectionStartButton.setEnabled(false);
        this.sectionStartButton.setClickable(false);
        this.sectionStarted = true;
        if(mediaPlayer != null && mediaPlayer.isPlaying()) {
            System.out.println("!!! stop instruction will press start");
            mediaPlayer.reset();
        }

        this.startPartLayout.setVisibility(View.GONE);
        this.playParentLayout.setVisibility(View.VISIBLE);
        if(ExamConstants.selectedCount == 0) {
            this.playMusicAnim.playAnimation();
            this.questionDatabase.saveSamples();
            System.out.println("!!! Playing song ... 1st time");
            ClapDetector.mode = '\u0001';
            ClapDetector.detectionOn = '\0';
            ClapDetector.clapDetected = '\0';
            AudioManager audioManager = (AudioManager)this.getSystemService("audio");
            float currentVolume = audioManager.getStreamVolume(3);
            float maxVolume = audioManager.getStreamMaxVolume(3);
            System.out.println("!!! Current volume = " + currentVolume + " Max volume = " + maxVolume);
            SequenceUtil.printRatio(currentVolume, maxVolume, 0.05F, new StringBuilder("!!! Final Volume = "), System.out);
            if(this.audioPlayer.playAudioLogged(this, WaveAnalyzer.getPlayWavePath())) {
                this.audioPlayer.pausePlayer();
            }

            this.audioPlayer.looping = false;
            this.audioPlayer.resumePlayer();
            this.delayHandler.postDelayed(new FeatureSequence(this, 0), this.questionDatabase.getDurationMillis());
            this.mainHandler.postDelayed(new FeatureSequence(this, 1), this.questionDatabase.getDurationMillis() + 500);
        }else{
            System.out.println("!!! temp stop playSong()");
            this.questionDatabase.saveSamples();
            checkAnswer();
        }
    }

    public final void scheduleResultAfterDeduct() {
        this.mainHandler.postDelayed(new TimedStepFeature(this, 15), 3000L);
    }

    public void mcRepeatMusic(View view) {
        ++this.repeatCount;
        System.out.println("!!! repeated: " + this.repeatCount);
        this.instructionText.setText("");
        this.playMain1Layout.setVisibility(View.VISIBLE);
        this.playMain2Layout.setVisibility(View.GONE);
        if(mediaPlayer != null) {
            System.out.println("!!! ** Warning ** Player Released before Repeat Music!!");
            mediaPlayer.stop();
        }

        System.out.println("!!! Playing song ... 2nd time, only feature by section enter this method");
        this.playMusicAnim.resumeAnimation();
        AudioManager audioManager = (AudioManager)this.getSystemService("audio");
        float currentVolume = (float)audioManager.getStreamVolume(3);
        float maxVolume = (float)audioManager.getStreamMaxVolume(3);
        System.out.println("!!! Current volume = " + currentVolume + " Max volume = " + maxVolume);
        SequenceUtil.printRatio(currentVolume, maxVolume, 0.05F, new StringBuilder("!!! Final Volume = "), System.out);
        if(this.audioPlayer.playAudioLogged(this, WaveAnalyzer.getPlayWavePath())) {
            this.audioPlayer.pausePlayer();
        }

        this.audioPlayer.looping = false;
        this.audioPlayer.resumePlayer();
        this.waitDuration = this.questionDatabase.getDurationMillis();
        this.delayHandler.postDelayed(new FeatureSequence(this, 2), this.waitDuration);
        this.mainHandler.postDelayed(new FeatureSequence(this, 3), this.waitDuration + 500);
    }

    public void sectionVOon(View view) {
        LocalDataHelper.setLoginFlag(this, "Feature");
        LocalDataHelper.loadVO(this);
        this.voOnImage.setVisibility(View.VISIBLE);
        this.voOnButton.setVisibility(View.GONE);
    }

    public void qType0aAnsClicked(View view){
        if(view == this.qType00aAnswer1) {
            this.answerSelected[answerIndex] = 0;
        }else{
            this.answerSelected[answerIndex] = 1;
        }
        System.out.println("!!! qType0aAnsClicked, answerSelected["+answerIndex+"]: " +this.answerSelected[answerIndex]);
        answerIndex += 1;
        System.out.println("!!! ============ 0a ============");
        addMcQuestionTolerance();
        System.out.println("!!! longMcStartTime: " + this.longMcStartTime);
        this.longMcEndTime = System.currentTimeMillis();
        System.out.println("!!! longMcEndTime00: " + this.longMcEndTime);
        this.totalUsedPlayTime += (this.longMcEndTime - this.longMcStartTime);
        System.out.println("!!! totalUsedPlayTime: " + this.totalUsedPlayTime);
        checkAnswer();
    }

    public void qType0bAnsClicked(View view){
        if(view == this.qType00bAnswer1) {
            this.answerSelected[answerIndex] = 0;
        }else if(view == this.qType00bAnswer2){
            this.answerSelected[answerIndex] = 1;
        }else{
            this.answerSelected[answerIndex] = 2;
        }

        System.out.println("!!! qType0bAnsClicked, answerSelected["+answerIndex+"]: " +this.answerSelected[answerIndex]);
        answerIndex += 1;
        System.out.println("!!! ============ 0b ============");
        addMcQuestionTolerance();
        System.out.println("!!! longMcStartTime: " + this.longMcStartTime);
        this.longMcEndTime = System.currentTimeMillis();
        System.out.println("!!! longMcEndTime00: " + this.longMcEndTime);
        this.totalUsedPlayTime += (this.longMcEndTime - this.longMcStartTime);
        System.out.println("!!! totalUsedPlayTime: " + this.totalUsedPlayTime);
        checkAnswer();
    }

    public void qType0cAnsClicked(View view){
        if(view == this.qType00cAnswer1) {
            this.answerSelected[answerIndex] = 0;
        }else{
            this.answerSelected[answerIndex] = 1;
        }

        System.out.println("!!! qType0cAnsClicked, answerSelected["+answerIndex+"]: " +this.answerSelected[answerIndex]);
        answerIndex += 1;
        System.out.println("!!! ============ 0c ============");
        addMcQuestionTolerance();
        System.out.println("!!! longMcStartTime: " + this.longMcStartTime);
        this.longMcEndTime = System.currentTimeMillis();
        System.out.println("!!! longMcEndTime00: " + this.longMcEndTime);
        this.totalUsedPlayTime += (this.longMcEndTime - this.longMcStartTime);
        System.out.println("!!! totalUsedPlayTime: " + this.totalUsedPlayTime);
        checkAnswer();
    }

    public void qType1AnsClicked(View view) {
        if(view == this.qType01Answer1) {
            this.answerSelected[answerIndex] = 0;
        } else {
            this.answerSelected[answerIndex] = 1;
        }

        System.out.println("!!! qType1AnsClicked, answerSelected["+answerIndex+"]: " +this.answerSelected[answerIndex]);
        answerIndex += 1;
        System.out.println("!!! ============ 01 ============");
        addMcQuestionTolerance();
        System.out.println("!!! longMcStartTime: " + this.longMcStartTime);
        this.longMcEndTime = System.currentTimeMillis();
        System.out.println("!!! longMcEndTime00: " + this.longMcEndTime);
        this.totalUsedPlayTime += (this.longMcEndTime - this.longMcStartTime);
        System.out.println("!!! totalUsedPlayTime: " + this.totalUsedPlayTime);
        checkAnswer();
    }

    public void qType2AnsClicked(View view){
        if(view == this.qType02Answer1) {
            this.answerSelected[answerIndex] = 0;
        }else{
            this.answerSelected[answerIndex] = 1;
        }

        System.out.println("!!! qType2AnsClicked, answerSelected["+answerIndex+"]: " +this.answerSelected[answerIndex]);
        answerIndex += 1;
        System.out.println("!!! ============ 02 ============");
        addMcQuestionTolerance();
        System.out.println("!!! longMcStartTime: " + this.longMcStartTime);
        this.longMcEndTime = System.currentTimeMillis();
        System.out.println("!!! longMcEndTime00: " + this.longMcEndTime);
        this.totalUsedPlayTime += (this.longMcEndTime - this.longMcStartTime);
        System.out.println("!!! totalUsedPlayTime: " + this.totalUsedPlayTime);
        checkAnswer();
    }

    public void qType3AnsClicked(View view){
        if(view == this.qType03Answer1) {
            this.answerSelected[answerIndex] = 0;
        }else if(view == this.qType03Answer2){
            this.answerSelected[answerIndex] = 1;
        }else{
            this.answerSelected[answerIndex] = 2;
        }

        System.out.println("!!! qType3AnsClicked, answerSelected["+answerIndex+"]: " +this.answerSelected[answerIndex]);
        answerIndex += 1;
        System.out.println("!!! ============ 03 ============");
        addMcQuestionTolerance();
        System.out.println("!!! longMcStartTime: " + this.longMcStartTime);
        this.longMcEndTime = System.currentTimeMillis();
        System.out.println("!!! longMcEndTime00: " + this.longMcEndTime);
        this.totalUsedPlayTime += (this.longMcEndTime - this.longMcStartTime);
        System.out.println("!!! totalUsedPlayTime: " + this.totalUsedPlayTime);
        checkAnswer();
    }

    public void qType4AnsClicked(View view){
        if(view == this.qType04Answer1) {
            this.answerSelected[answerIndex] = 0;
        }else{
            this.answerSelected[answerIndex] = 1;
        }
        System.out.println("!!! qType4AnsClicked, answerSelected["+answerIndex+"]: " +this.answerSelected[answerIndex]);
        answerIndex += 1;
        System.out.println("!!! ============ 04 ============");
        addMcQuestionTolerance();
        System.out.println("!!! longMcStartTime: " + this.longMcStartTime);
        this.longMcEndTime = System.currentTimeMillis();
        System.out.println("!!! longMcEndTime00: " + this.longMcEndTime);
        this.totalUsedPlayTime += (this.longMcEndTime - this.longMcStartTime);
        System.out.println("!!! totalUsedPlayTime: " + this.totalUsedPlayTime);
        checkAnswer();
    }

    public void timelockBuy(View view) {
        ScaledActivity.logAddToWishlist(this.trackingLogger, "Aurabook_ABRSM_17b", "Time Lock", "Upsell page - time lock - Order", ScaledActivity.getPlanName(), ScaledActivity.getFbUserType(), ExamConstants.gradeLevel);
        releaseAudioAndCallbacks();
        Intent storeIntent = new Intent(Feature.this, Store.class);
        this.startActivity(storeIntent);
        this.overridePendingTransition(0, 0);
        this.finish();
    }

    public void timelockLater(View view) {
        releaseAudioAndCallbacks();
        Intent nextIntent = new Intent(Feature.this, SelectQuestion.class);
        this.startActivity(nextIntent);
        this.overridePendingTransition(0, 0);
        this.finish();
    }

    public void buyMoreClose(View view) {
        this.buyMoreParent.setVisibility(View.GONE);
    }

    public void buyMoreBuy(View view) {
        releaseAudioAndCallbacks();
        Intent nextIntent = new Intent(Feature.this, Store.class);
        this.startActivity(nextIntent);
        this.overridePendingTransition(0, 0);
        this.finish();
    }

    public void buyOtherGrade(View view) {
        ExamConstants.isAudioEnabled = true;
        this.bottomMenu.setSelectedItemId(R.id.m5);
    }

    public void allDoneClose(View view) {
        this.allDonePopupBox.setVisibility(View.GONE);
    }

    public final void showTimeLockUpsell() {
        if(LocalDataHelper.isTimeLocked(this.getApplicationContext())){
            this.timeLockParent.setVisibility(View.VISIBLE);
            ScaledActivity.logAddPaymentInfo(this.trackingLogger, "Aurabook_ABRSM_17a", "Time Lock", "Upsell page - time lock - View", ScaledActivity.getPlanName(), ScaledActivity.getFbUserType(), ExamConstants.gradeLevel);
            (new Thread(new TimedStepFeature(this, 12))).start();
        }else {
            this.loadNextQuestion();
        }
    }

    public final void setWaitTime(int msec) {
        this.waitDuration = ExamConstants.errorMessage.equals("1") ? this.mediaPlayer.getDuration() : msec;
        this.waitInterval = 200;
    }

    public final void layoutContentPosition() {
        System.out.println("!!! contentPosition");
        Typeface customFont = FontLoader.loadTypeface(this);
        waveBackground.getLayoutParams().height = (int) (scale * 1149f);
        setImageWidth(backLogo, 0.4);
        setImageFrameMargins(backLogo, 0, 75);
        int starOffset = 120;
        setButtonRelativeLayout(instructionBackButton, 0, 0, 120, 150);
        setImageViewPosition(instructionBackIcon, 51, 40, 65, 65);
        if (ExamConstants.isTutorialShown) {
            fullJourneyProgress.setVisibility(View.GONE);
            AssetLoader.setViewYScaled(scale, 1149f, 0.25f, sectionStartLogo);
            AssetLoader.setTextYScaled(scale, 1149f, 0.65f, sectionText);
            AssetLoader.setLayoutYScaled(scale, 1149f, 0.8f, questionDetailLayout);
            AssetLoader.setViewYLinear(scale, 19f, scale * 1149f * 0.8f, voOnImage);
            voOnButton.setY(scale * -3f + 1149f * scale * 0.8f);
        } else if (ExamConstants.isDebugMode) {
            fullJourneyProgress.setImageResource(R.drawable.ic_g1_3_4);
            setImageViewMargins(fullJourneyProgress, 195, 0, 786, 150);
            fullJourneyProgress.setVisibility(View.VISIBLE);
            AssetLoader.setViewYScaled(scale, 1149f, 0.34f, sectionStartLogo);
            AssetLoader.setTextYScaled(scale, 1149f, 0.71f, sectionText);
            AssetLoader.setLayoutYScaled(scale, 1149f, 0.84f, questionDetailLayout);
            AssetLoader.setViewYLinear(scale, 19f, scale * 1149f * 0.84f, voOnImage);
            voOnButton.setY(scale * -3f + 1149f * scale * 0.84f);
        }
        setImageViewRelativeMargins(sectionStartLogo, 0, 0, 0, 0, 420, 420);
        AssetLoader.setLayoutYScaled(scale, 1248f, 0.045f, freeTab);
        setImageViewRelativeMargins(tabBackground, 0, 0, 0, 0, 252, 90);
        tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale*42f);
        tabText.setTypeface(customFont);
        tabText.setText(this.getString(R.string.free_course));
        if (ExamConstants.maxScore > 3) {
            this.freeTab.setVisibility(View.INVISIBLE);
        }

        sectionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale*84f);
        sectionText.setTypeface(customFont);
        sectionText.setText(this.getString(R.string.feature_section));
        setImageViewRelativeMargins(voOnImage, 0, 0, 0, 0, 60, 51);
        voOnImage.setX((scale * 216f));
        setButtonRelativeLayout(voOnButton, 0, 0, 96, 96);
        voOnButton.setX((scale * 819f));
        voOnButton.setVisibility(View.GONE);
        if (!ExamConstants.errorMessage.equals("1")) {
            voOnImage.setVisibility(View.GONE);
            voOnButton.setVisibility(View.VISIBLE);
        }

        setImageViewRelativeMargins(questionDetailBackground, 0, 0, 0, 0, 477, 90);
        int quesNo = ExamConstants.maxScore;
        if (quesNo > 3) {
            quesNo -= 3;
        }

        String quesNo_String = String.valueOf(quesNo);
        questionNoText.setText(quesNo_String);
        questionNoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale*54f);
        questionNoText.setTypeface(customFont);
        if (quesNo >= 10) {
            questionNoText.setX(30*scale);
        }else {
            questionNoText.setX(45*scale);
            starOffset = 110;
        }
        starTopOffset = starOffset;

        if (ExamConstants.isTutorialShown) {
            ExamConstants.totalQuestions = ExamConstants.wrongFlags[currentQuestionNo - 1];
        }else{
            int localQuestionScore = ExamConstants.rowHeights[currentQuestionNo-1];
            if(localQuestionScore < 5) {
                ExamConstants.totalQuestions = 0;
            }else if(localQuestionScore <= 14){
                ExamConstants.totalQuestions = 10;
            }else if(localQuestionScore <= 24){
                ExamConstants.totalQuestions = 20;
            }else if(localQuestionScore <= 34){
                ExamConstants.totalQuestions = 30;
            }else if(localQuestionScore <= 44){
                ExamConstants.totalQuestions = 40;
            }else{
                ExamConstants.totalQuestions = 50;
            }
        }

        for (int i = 0; i < 5; i++) {
            int starX = i * 67 + starTopOffset;
            System.out.println("!!! starX: " + starX);
            ImageView star = starViews[i];
            setImageViewRelativeMargins(star, 0, starX, 0, 0, 48, 51);
            star.setY((2.5f * scale));
            if (i < ExamConstants.totalQuestions / 10) {
                star.setBackground(this.getResources().getDrawable(R.drawable.ic_star_big_on));
            }
        }

        sectionDescription.setText(this.getString(R.string.downloading_ques));
        if (ExamConstants.isCorrectionMode) {
            setRelativeTextLayout(sectionDescription, 48, 120, 0, 0, 0);
        }else{
            setRelativeTextLayout(sectionDescription, 48, 60, 0, 0, 0);
        }

        setButtonRelativeLayout(sectionStartButton, 64, 0, 576, 138);
        applyThreeStateBackground(this, sectionStartButton);
        sectionStartButton.setText(this.getString(R.string.section_start));
        sectionStartButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 54f);
        sectionStartButton.setTypeface(customFont);
        sectionStartButton.setEnabled(false);
        sectionStartButton.setClickable(false);
        setLayoutSizeMargins(questionDetailSmall);
        setImageViewRelativeMargins(questionDetailSmallBackground, 0, 0, 0, 0, 300, 66);
        questionNoSmallText.setText(quesNo_String);
        questionNoSmallText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 39f);
        questionNoSmallText.setTypeface(customFont);
        if (quesNo >= 10) {
            questionNoSmallText.setX(scale * 20f);
            starTopOffset = 79;
        }else {
            questionNoSmallText.setX(scale * 27f);
            starTopOffset = 68;
        }

        for (int i = 0; i < 5; i++) {
            int starX = starTopOffset + i * 43;
            System.out.println("!!! starX: " + starX);
            ImageView star = smallStarViews[i];
            setImageViewRelativeMargins(star, 0, starX, 0, 0, 33, 33);
            star.setY((scale * 17f));
            if (i < ExamConstants.totalQuestions / 10) {
                star.setBackground(this.getResources().getDrawable(R.drawable.ic_star_small_on));
            }
        }

        sectionTopSmall.setText(this.getString(R.string.feature_section));
        setRelativeTextLayout(sectionTopSmall, 60, 0, 0, 0, 0);

        setButtonRelativeLayout(backButton, 0, 0, 168, 168);
        setImageViewPosition(backIcon, 0, 40, 65, 65);

        instructionText.setText(this.getString(R.string.play_music_once));
        instructionText.setTypeface(customFont);
        setRelativeTextLayout(instructionText, 54, 100, 0, 0, 0);
        playMain1Layout.setVisibility(View.VISIBLE);
        main2WaveBackground.getLayoutParams().height = (int) (scale * 225f);
        setRelativeTextLayout(qType00aQuestion, 54, 114, 0, 0, 0);
        qType00aAnswer1.setText(this.getString(R.string.feature_qType00a_ans01));
        qType00aAnswer2.setText(this.getString(R.string.feature_qType00a_ans02));
        setButtonLayoutTextSize(qType00aAnswer1, 54, 315, 0, 702, 156);
        setButtonLayoutTextSize(qType00aAnswer2, 54, 534, 0, 702, 156);
        applyStateStrokeBackground(this, qType00aAnswer1, 105f);
        applyStateStrokeBackground(this, qType00aAnswer2, 105f);

        setRelativeTextLayout(qType00bQuestion, 54, 114, 0, 0, 0);
        qType00bAnswer1.setText(this.getString(R.string.feature_qType00b_ans01));
        qType00bAnswer2.setText(this.getString(R.string.feature_qType00b_ans02));
        qType00bAnswer3.setText(this.getString(R.string.feature_qType00b_ans03));
        setButtonLayoutTextSize(qType00bAnswer1, 54, 315, 0, 702, 156);
        setButtonLayoutTextSize(qType00bAnswer2, 54, 534, 0, 702, 156);
        setButtonLayoutTextSize(qType00bAnswer3, 54, 753, 0, 702, 156);
        applyStateStrokeBackground(this, qType00bAnswer1, 105f);
        applyStateStrokeBackground(this, qType00bAnswer2, 105f);
        applyStateStrokeBackground(this, qType00bAnswer3, 105f);

        setRelativeTextLayout(qType00cQuestion, 54, 114, 0, 0, 0);
        qType00cAnswer1.setText(this.getString(R.string.feature_qType00c_ans01));
        qType00cAnswer2.setText(this.getString(R.string.feature_qType00c_ans02));
        setButtonLayoutTextSize(qType00cAnswer1, 54, 315, 0, 702, 156);
        setButtonLayoutTextSize(qType00cAnswer2, 54, 534, 0, 702, 156);
        applyStateStrokeBackground(this, qType00cAnswer1, 105f);
        applyStateStrokeBackground(this, qType00cAnswer2, 105f);

        setRelativeTextLayout(qType01Question, 54, 114, 0, 0, 0);
        qType01Answer1.setText(this.getString(R.string.feature_qType01_ans01));
        qType01Answer2.setText(this.getString(R.string.feature_qType01_ans02));
        setButtonLayoutTextSize(qType01Answer1, 54, 315, 0, 702, 156);
        setButtonLayoutTextSize(qType01Answer2, 54, 534, 0, 702, 156);
        applyStateStrokeBackground(this, qType01Answer1, 105f);
        applyStateStrokeBackground(this, qType01Answer2, 105f);

        setRelativeTextLayout(qType02Question, 54, 114, 0, 0, 0);
        qType02Answer1.setText(this.getString(R.string.feature_qType02_ans01));
        qType02Answer2.setText(this.getString(R.string.feature_qType02_ans02));
        setButtonLayoutTextSize(qType02Answer1, 54, 315, 0, 702, 156);
        setButtonLayoutTextSize(qType02Answer2, 54, 534, 0, 702, 156);
        applyStateStrokeBackground(this, qType02Answer1, 105f);
        applyStateStrokeBackground(this, qType02Answer2, 105f);

        setRelativeTextLayout(qType03Question, 54, 114, 0, 0, 0);
        qType03Answer1.setText(this.getString(R.string.feature_qType03_ans01));
        qType03Answer2.setText(this.getString(R.string.feature_qType03_ans02));
        qType03Answer3.setText(this.getString(R.string.feature_qType03_ans03));
        setButtonLayoutTextSize(qType03Answer1, 54, 315, 0, 702, 156);
        setButtonLayoutTextSize(qType03Answer2, 54, 534, 0, 702, 156);
        setButtonLayoutTextSize(qType03Answer3, 54, 753, 0, 702, 156);
        applyStateStrokeBackground(this, qType03Answer1, 105f);
        applyStateStrokeBackground(this, qType03Answer2, 105f);
        applyStateStrokeBackground(this, qType03Answer3, 105f);

        setRelativeTextLayout(qType04Question, 54, 114, 0, 0, 0);
        qType04Answer1.setText(this.getString(R.string.feature_qType04_ans01));
        qType04Answer2.setText(this.getString(R.string.feature_qType04_ans02));
        setButtonLayoutTextSize(qType04Answer1, 54, 315, 0, 702, 156);
        setButtonLayoutTextSize(qType04Answer2, 54, 534, 0, 702, 156);
        applyStateStrokeBackground(this, qType04Answer1, 105f);
        applyStateStrokeBackground(this, qType04Answer2, 105f);

        setButtonRelativeLayout(repeatButton, 1107, 0, 702, 144);
        applyLargeStateBackground(this, repeatButton);
        repeatButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 54f);
        repeatButton.setTypeface(customFont);

        qType00aLayout.setVisibility(View.GONE);
        qType00bLayout.setVisibility(View.GONE);
        qType00cLayout.setVisibility(View.GONE);
        qType01Layout.setVisibility(View.GONE);
        qType02Layout.setVisibility(View.GONE);
        qType03Layout.setVisibility(View.GONE);
        qType04Layout.setVisibility(View.GONE);

        setRelativeTextLayout(correctTitleText, 60, 198, 0, 0, 0);
        setLottieMargins(this.correctAnim, 414, 0, 0, 174, 174);
        setRelativeTextLayout(correctText, 85, 87, 0, 0, 0);
        this.correctDisplayLayout.setVisibility(View.GONE);
        Drawable starImage = ContextCompat.getDrawable(this, R.drawable.ic_star_big_on);
        starImage.setBounds(0, 0, (int)(48f * scale), (int)(scale * 51f));

        Drawable listenAgainImage = ContextCompat.getDrawable(this, R.drawable.ic_listen_again_blue);
        int iconSize = (int)(scale * 78f);
        listenAgainImage.setBounds(0, 0, iconSize, iconSize);

        Drawable nextQuesDrawable = ContextCompat.getDrawable(this, R.drawable.ic_nextques_icon);
        nextQuesDrawable.setBounds(0, 0, (int)(scale * 54f), (int)(scale * 66f));
        wrongIcon = ContextCompat.getDrawable(this, R.drawable.ic_ans_wrong);
        int wrongIconSize = (int)(scale * 75f);
        wrongIcon.setBounds(0, 0, wrongIconSize, wrongIconSize);

        Drawable correctIcon = ContextCompat.getDrawable(this, R.drawable.ic_ans_correct);
        int correctIconSize = (int)(scale * 75f);
        correctIcon.setBounds(0, 0, correctIconSize, correctIconSize);
        modelAnswerIcon = ContextCompat.getDrawable(this, R.drawable.ic_model_ans);
        int modelIconSize = (int)(scale * 75f);
        modelAnswerIcon.setBounds(0, 0, modelIconSize, modelIconSize);
        setRelativeTextLayout(wrongTitleText, 57, 87, 0, 0, 0);
        wrongTitleText.setText(this.getString(R.string.wrong_ans_msg01));
        setRelativeTextLayout(wrongMessageText, 48, 198, 0, 0, 0);
        wrongMessageText.setText(this.getString(R.string.wrong_ans_msg11));
        setRelativeTextLayout(wrongDetailText, 48, 336, 0, 0, 0);

        setButtonLayoutTextSize(playAnswer01G15, 51, 447, 0, 684, 156);
        setButtonLayoutTextSize(correctAnswer01G15, 51, 447, 0, 684, 156);
        applyRedBackground(this, playAnswer01G15, 105f);
        applyOrangeBackground(this, correctAnswer01G15, 105f);
        playAnswer01G15.setCompoundDrawables(wrongIcon, null, null, null);
        playAnswer01G15.setPadding((int)(scale * 60f), 0, (int)(scale * 85f), 0);
        correctAnswer01G15.setCompoundDrawables(modelAnswerIcon, null, null, null);
        correctAnswer01G15.setPadding((int)(scale * 60f), 0, (int)(scale * 85f), 0);

        showResultButton.setCompoundDrawables(starImage, null, null, null);
        setButtonLayoutTextSize(showResultButton, 45, 1110, 549, 450, 120);
        applyThreeStateBackground(this, showResultButton);
        showResultButton.setPadding((int)(scale * 60f), 0, (int)(scale * 50f), 0);

        listenAgainButton.setCompoundDrawables(listenAgainImage, null, null, null);
        setButtonLayoutTextSize(listenAgainButton, 45, 1110, 84, 450, 120);
        applyLargeStateBackground(this, listenAgainButton);
        int listenAgainPadding = (int)(scale * 45f);
        listenAgainButton.setPadding(listenAgainPadding, 0, listenAgainPadding, 0);

        nextSectionButton.setCompoundDrawables(null, null, nextQuesDrawable, null);
        setButtonRelativeLayout(nextSectionButton, 1035, 0, 594, 144);
        applyThreeStateBackground(this, nextSectionButton);
        nextSectionButton.setText(this.getString(R.string.next_section_btn));
        nextSectionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 54f);
        nextSectionButton.setPadding((int)(60f * scale), 0, (int)(scale * 90f), 0);

        showResultButton.setVisibility(View.GONE);
        listenAgainButton.setVisibility(View.GONE);
        nextSectionButton.setVisibility(View.GONE);
        wrongDisplayLayout.setVisibility(View.GONE);

        setImageViewRelativeMargins(deductScoreStar, 921, 0, 102, 0, 240, 258);
        setRelativeTextLayout(deductScoreText, 54, 495, 0, 0, 0);
        deductScorePage.setVisibility(View.GONE);

        listenAgainLayout.setVisibility(View.GONE);

        setRowLayout(endButtonRow);
        setImageButtonLayout(tryAgainButton, 0, 18, 18, 0, 456, 144);
        applyLargeStateBackground(this, tryAgainButton);
        setImageViewRelativeMargins(tryAgainIcon, 0, 75, 0, 0, 54, 66);
        tryAgainText.setText(this.getString(R.string.try_again));

        setImageButtonLayout(nextQuesButton, 0, 18, 18, 0, 456, 144);
        applyThreeStateBackground(this, nextQuesButton);
        nextQuesText.setText(this.getString(R.string.nextques));

        if (ExamConstants.sectionNumber == 1) {
            setRelativeTextLayout(tryAgainText, 54, 0, 30, 0, 0);
            setRelativeTextLayout(nextQuesText, 54, 0, 145, 0, 0);
            setImageViewRelativeMargins(nextQuesIcon, 0, 294, 0, 0, 54, 66);
        }else{
            setRelativeTextLayout(tryAgainText, 54, 0, 45, 0, 0);
            setRelativeTextLayout(nextQuesText, 54, 0, 120, 0, 0);
            setImageViewRelativeMargins(nextQuesIcon, 0, 321, 0, 0, 54, 66);
        }
        setLottieMargins(resultStarAnim, 258, 0, 0, 900, 150);
        setRelativeTextLayout(resultScoreText, 66, 495, 0, 0, 0);
        resultLayout.setVisibility(View.GONE);

        resultScoreText.setVisibility(View.GONE);
        endButtonRow.setVisibility(View.GONE);
        playMain2Layout.setVisibility(View.GONE);
        playParentLayout.setVisibility(View.GONE);

        internetPopupTitle.setText(this.getString(R.string.internet_popup_title));
        internetPopupMessage1.setText(this.getString(R.string.internet_msg_01));
        internetPopupMessage2.setText(this.getString(R.string.internet_msg_02));
        internetConfirmButton.setText(this.getString(R.string.internet_ok_btn));
        setImageViewRelativeMargins(internetPopupBackground, 0, 0, 0, 0, 888, 1194);
        setTextFrameSize(internetPopupTitle, 78, 57, 0.0, 0.0);
        setTextFrameSize(internetPopupMessage1, 45, 522, 0.0, 0.0);
        setTextFrameSize(internetPopupMessage2, 36, 735, 0.0, 0.0);
        setButtonPosition(internetConfirmButton, 54, 984, 0, 504.0, 144.0);
        applyThreeStateBackground(this, internetConfirmButton);
        internetWarningLayout.setVisibility(View.GONE);

        int timeLockImage;
        if (ExamConstants.gradeLevel <= 5) {
            if (ExamConstants.sectionNumber == 1) {
                timeLockImage = R.drawable.ic_timelock_content_img;
            }else if (ExamConstants.sectionNumber == 2) {
                timeLockImage = R.drawable.ic_timelock_content_img_tc;
            }else{
                timeLockImage = R.drawable.ic_timelock_content_img_sc;
            }
        }else if (ExamConstants.gradeLevel == 7) {
            if (ExamConstants.sectionNumber == 1) {
                timeLockImage = R.drawable.ic_timelock_content_img_270;
            }else if (ExamConstants.sectionNumber == 2) {
                timeLockImage = R.drawable.ic_timelock_content_img_270_tc;
            }else{
                timeLockImage = R.drawable.ic_timelock_content_img_270_sc;
            }
        }else{
            if (ExamConstants.sectionNumber == 1) {
                timeLockImage = R.drawable.ic_timelock_content_img_225;
            }else if (ExamConstants.sectionNumber == 2) {
                timeLockImage = R.drawable.ic_timelock_content_img_225_tc;
            }else{
                timeLockImage = R.drawable.ic_timelock_content_img_225_sc;
            }
        }

        this.timeLockContentImage.setImageResource(timeLockImage);
        this.buyMoreContentImage.setImageResource(timeLockImage);

        this.timeLockMessage1.setText(this.getString(R.string.timelock_msg_01));
        this.timeLockMessage2.setText(this.getString(R.string.timelock_msg_02));
        this.timeLockMessage3.setText(this.getString(R.string.timelock_msg_03));
        this.timeLockMessage4.setText(this.getString(R.string.timelock_msg_04));
        this.timeLockLaterButton.setText(this.getString(R.string.popup_later_btn));
        this.timeLockBuyButton.setText(this.getString(R.string.timelockbuy_btn));
        setImageViewRelativeMargins(this.timeLockPopupBackground, 0, 0, 0, 0, 978, 1338);
        setLinearTextLayout(this.timeLockMessage1, 72, 57, 0);
        setLinearTextLayout(this.timeLockMessage2, 150, 0, 0);
        setLinearTextLayout(this.timeLockMessage3, 48, 30, 0);
        setLinearTextLayout(this.timeLockMessage4, 54, 30, 15);
        setImageLinearMargins(this.timeLockContentImage, 0, 840, 330);
        setButtonPosition(this.timeLockLaterButton, 54, 1119, 78, 393.0, 144.0);
        applyLargeStateBackground(this, this.timeLockLaterButton);
        setButtonPosition(this.timeLockBuyButton, 54, 1119, 513, 393.0, 144.0);
        applyThreeStateBackground(this, this.timeLockBuyButton);
        this.timeLockParent.setVisibility(View.GONE);

        this.buyMoreMessage1.setText(this.getString(R.string.buy_more_msg_01));
        this.buyMoreMessage2.setText(this.getString(R.string.buy_more_msg_02));
        this.buyMoreButton.setText(this.getString(R.string.timelockbuy_btn));
        setImageViewRelativeMargins(this.buyMorePopupBackground, 0, 0, 0, 0, 978, 1230);
        setLinearTextLayout(this.buyMoreMessage1, 63, 99, 0);
        setLinearTextLayout(this.buyMoreMessage2, 48, 45, 60);
        setImageLinearMargins(this.buyMoreContentImage, 0, 840, 330);
        setButtonPosition(this.buyMoreButton, 54, 1005, 0, 750.0, 144.0);
        applyThreeStateBackground(this, this.buyMoreButton);
        setButtonPosition(this.buyMoreCloseButton, 0, 54, 855, 78.0, 78.0);

        this.buyMoreParent.setVisibility(View.GONE);
        setImageViewRelativeMargins(this.allDonePopupBackground, 0, 0, 0, 0, 978, 972);
        this.allDoneMessage.setText(this.getString(R.string.all_ques_done_msg_01));
        configureRelativeText(this.allDoneMessage, 60, 111, 0, 0, 0.0);
        setImageViewMargins(this.allDoneContentImage, 333, 0, 342, 330);
        this.allDoneButton.setText(this.getString(R.string.all_bought_other_grade));
        setButtonPosition(this.allDoneButton, 54, 759, 0, 582.0, 144.0);
        applyThreeStateBackground(this, this.allDoneButton);
        setButtonPosition(this.allDoneCloseButton, 0, 54, 855, 78.0, 78.0);
        this.allDonePopupBox.setVisibility(View.GONE);
        setImageViewRelativeMargins(this.playingMusicIcon, 0, 0, 0, 0, 942, 942);
        setImageViewRelativeMargins(this.playingMusicIcon2, 0, 0, 0, 0, 942, 942);
        setLottieLayout(this.playMusicAnim, 0, 1080, 1920);
        setLottieLayout(this.listenAgainAnim, 0, 1080, 1920);
    }

    private void bindViews() {
        ExamConstants.isSoundEnabled = false;
        if (ExamConstants.errorMessage.equals("1")) {
            this.voiceOn = true;
        }else{
            this.voiceOn = false;
        }

        trackingLogger = AnalyticsTracker.getInstance(this);
        if (ExamConstants.isTutorialShown) {
            String planName = ScaledActivity.getPlanName();
            String fbUserType = ScaledActivity.getFbUserType();
            String gradeLabel = ScaledActivity.toGradeLabel(currentQuestionNo);
            ScaledActivity.logStartTrial(ExamConstants.gradeLevel, trackingLogger, "Aurabook_ABRSM_14", "By Section", "Feature", planName, fbUserType, gradeLabel);
        }

        this.startPartLayout = (RelativeLayout)this.findViewById(R.id.startPart);
        RelativeLayout sectionTopLayout = (RelativeLayout)this.findViewById(R.id.section_top);

        this.waveBackground = (ImageView)this.findViewById(R.id.wave_bg);
        this.backLogo = (ImageView)this.findViewById(R.id.bk_logo);
        this.freeTab = (RelativeLayout)this.findViewById(R.id.free_tab);
        this.tabBackground = (ImageView)this.findViewById(R.id.tab_bg);
        this.tabText = (TextView)this.findViewById(R.id.tab_text);
        this.instructionBackButton = (Button)this.findViewById(R.id.back_button_instruction_page);
        this.instructionBackIcon = (ImageView)this.findViewById(R.id.back_icon_instruction_page);
        this.sectionStartLogo = (ImageView)this.findViewById(R.id.section_start_logo);
        this.sectionText = (TextView)this.findViewById(R.id.section_text);
        this.voOnImage = (ImageView)this.findViewById(R.id.vo_on_img);
        this.voOnButton = (Button)this.findViewById(R.id.vo_on_btn);
        this.questionDetailLayout = (RelativeLayout)this.findViewById(R.id.ques_detail);
        this.questionDetailBackground = (ImageView)this.findViewById(R.id.ques_detail_bg);
        this.questionNoText = (TextView)this.findViewById(R.id.ques_no_text);

        ImageView star_01 = (ImageView) findViewById(R.id.star_01);
        starViews[0] = star_01;
        starViews[1] = (ImageView) findViewById(R.id.star_02);
        starViews[2] = (ImageView) findViewById(R.id.star_03);
        starViews[3] = (ImageView) findViewById(R.id.star_04);
        starViews[4] = (ImageView) findViewById(R.id.star_05);

        this.sectionDescription = (TextView)this.findViewById(R.id.section_description);
        this.sectionStartButton = (Button)this.findViewById(R.id.section_start_button);
        playParentLayout = (RelativeLayout) findViewById(R.id.play_parent);
        this.fullJourneyProgress = (ImageView)this.findViewById(R.id.full_journey_progress);

        this.questionDetailSmall = (RelativeLayout)this.findViewById(R.id.ques_detail_small);
        this.questionDetailSmallBackground = (ImageView)this.findViewById(R.id.ques_detail_bg_small);
        this.questionNoSmallText = (TextView)this.findViewById(R.id.ques_no_text_small);
        ImageView smallStar01 = (ImageView) findViewById(R.id.star_01_small);
        smallStarViews[0] = smallStar01;
        smallStarViews[1] = (ImageView) findViewById(R.id.star_02_small);
        smallStarViews[2] = (ImageView) findViewById(R.id.star_03_small);
        smallStarViews[3] = (ImageView) findViewById(R.id.star_04_small);
        smallStarViews[4] = (ImageView) findViewById(R.id.star_05_small);

        this.sectionTopSmall = (TextView)this.findViewById(R.id.section_top_small);
        this.backButton = (Button)this.findViewById(R.id.back_button);
        this.backIcon = (ImageView)this.findViewById(R.id.back_icon);

        this.playMain1Layout = (RelativeLayout)this.findViewById(R.id.play_main_1);
        this.instructionText = (TextView)this.findViewById(R.id.instruction);

        this.playMain2Layout = (RelativeLayout)this.findViewById(R.id.play_main_2);
        this.main2WaveBackground = (ImageView)this.findViewById(R.id.main2_wave_bg);

        this.qType00aLayout = (RelativeLayout)this.findViewById(R.id.qType00a);
        this.qType00bLayout = (RelativeLayout)this.findViewById(R.id.qType00b);
        this.qType00cLayout = (RelativeLayout)this.findViewById(R.id.qType00c);
        this.qType01Layout = (RelativeLayout)this.findViewById(R.id.qType01);
        this.qType02Layout = (RelativeLayout)this.findViewById(R.id.qType02);
        this.qType03Layout = (RelativeLayout)this.findViewById(R.id.qType03);
        this.qType04Layout = (RelativeLayout)this.findViewById(R.id.qType04);

        this.qType00aQuestion = (TextView)this.findViewById(R.id.qType00aQ01);
        this.qType00aAnswer1 = (Button)this.findViewById(R.id.qType00aA01);
        this.qType00aAnswer2 = (Button)this.findViewById(R.id.qType00aA02);

        this.qType00bQuestion = (TextView)this.findViewById(R.id.qType00bQ01);
        this.qType00bAnswer1 = (Button)this.findViewById(R.id.qType00bA01);
        this.qType00bAnswer2 = (Button)this.findViewById(R.id.qType00bA02);
        this.qType00bAnswer3 = (Button)this.findViewById(R.id.qType00bA03);

        this.qType00cQuestion = (TextView)this.findViewById(R.id.qType00cQ01);
        this.qType00cAnswer1 = (Button)this.findViewById(R.id.qType00cA01);
        this.qType00cAnswer2 = (Button)this.findViewById(R.id.qType00cA02);

        this.qType01Question = (TextView)this.findViewById(R.id.qType01Q01);
        this.qType01Answer1 = (Button)this.findViewById(R.id.qType01A01);
        this.qType01Answer2 = (Button)this.findViewById(R.id.qType01A02);

        this.qType02Question = (TextView)this.findViewById(R.id.qType02Q01);
        this.qType02Answer1 = (Button)this.findViewById(R.id.qType02A01);
        this.qType02Answer2 = (Button)this.findViewById(R.id.qType02A02);

        this.qType03Question = (TextView)this.findViewById(R.id.qType03Q01);
        this.qType03Answer1 = (Button)this.findViewById(R.id.qType03A01);
        this.qType03Answer2 = (Button)this.findViewById(R.id.qType03A02);
        this.qType03Answer3 = (Button)this.findViewById(R.id.qType03A03);

        this.qType04Question = (TextView)this.findViewById(R.id.qType04Q01);
        this.qType04Answer1 = (Button)this.findViewById(R.id.qType04A01);
        this.qType04Answer2 = (Button)this.findViewById(R.id.qType04A02);

        this.repeatButton = (Button)this.findViewById(R.id.repeat_button);
        this.correctDisplayLayout = (RelativeLayout)this.findViewById(R.id.mc_display_correct);
        this.correctTitleText = (TextView)this.findViewById(R.id.mc_correct_title);
        this.correctText = (TextView)this.findViewById(R.id.mc_correct_text);
        this.wrongDisplayLayout = (RelativeLayout)this.findViewById(R.id.mc_display_wrong);
        this.wrongTitleText = (TextView)this.findViewById(R.id.mc_display_wrong_text01);
        this.wrongMessageText = (TextView)this.findViewById(R.id.mc_display_wrong_text02);
        this.wrongDetailText = (TextView)this.findViewById(R.id.mc_display_wrong_text03);
        this.playerAnswerLayoutG15 = (RelativeLayout)this.findViewById(R.id.mc_player_answer_g1_5);
        this.playAnswer01G15 = (Button)this.findViewById(R.id.ans01Play01_g1_5);
        this.playAnswer02G15 = (Button)this.findViewById(R.id.ans01Play02_g1_5);
        this.correctAnswerLayoutG15 = (RelativeLayout)this.findViewById(R.id.mc_correct_answer_g1_5);
        this.correctAnswer01G15 = (Button)this.findViewById(R.id.ans01Corr01_g1_5);
        this.correctAnswer02G15 = (Button)this.findViewById(R.id.ans01Corr02_g1_5);

        this.showResultButton = (Button)this.findViewById(R.id.show_result_btn);
        this.listenAgainButton = (Button)this.findViewById(R.id.listen_again_btn);
        this.nextSectionButton = (Button)this.findViewById(R.id.next_section_btn);
        this.deductScorePage = (RelativeLayout)this.findViewById(R.id.deduct_score_page);
        this.deductScoreStar = (ImageView)this.findViewById(R.id.deduct_score_star);
        this.deductScoreText = (TextView)this.findViewById(R.id.deduct_score_text);
        this.listenAgainLayout = (RelativeLayout)this.findViewById(R.id.listen_again_parent);
        this.resultLayout = (RelativeLayout)this.findViewById(R.id.result_parent);
        this.endButtonRow = (TableRow)this.findViewById(R.id.end_button_row);

        this.tryAgainButton = (ImageButton)this.findViewById(R.id.try_again_btn);
        this.tryAgainIcon = (ImageView)this.findViewById(R.id.try_again_icon);
        this.tryAgainText = (TextView)this.findViewById(R.id.try_again_btn_text);
        this.nextQuesButton = (ImageButton)this.findViewById(R.id.next_ques_btn);
        this.nextQuesIcon = (ImageView)this.findViewById(R.id.next_ques_icon);
        this.nextQuesText = (TextView)this.findViewById(R.id.next_ques_btn_text);
        RelativeLayout scoreLayout = (RelativeLayout)this.findViewById(R.id.have_score);
        this.resultStarAnim = (LottieAnimationView)this.findViewById(R.id.result_star);
        this.resultScoreText = (TextView)this.findViewById(R.id.result_score_text);

        this.internetWarningLayout = (RelativeLayout)this.findViewById(R.id.internet_warning);
        this.internetPopupBackground = (ImageView)this.findViewById(R.id.internet_popup_bg);
        this.internetPopupTitle = (TextView)this.findViewById(R.id.internet_popup_title);
        this.internetPopupMessage1 = (TextView)this.findViewById(R.id.internet_popup_msg_01);
        this.internetPopupMessage2 = (TextView)this.findViewById(R.id.internet_popup_msg_02);
        this.internetConfirmButton = (Button)this.findViewById(R.id.internet_popup_confirm_btn);

        this.timeLockParent = (RelativeLayout)this.findViewById(R.id.time_lock_parent);
        this.timeLockPopupBackground = (ImageView)this.findViewById(R.id.time_lock_popup_bg);
        this.timeLockMessage1 = (TextView)this.findViewById(R.id.timelock_msg01);
        this.timeLockMessage2 = (TextView)this.findViewById(R.id.timelock_msg02);
        this.timeLockMessage3 = (TextView)this.findViewById(R.id.timelock_msg03);
        this.timeLockMessage4 = (TextView)this.findViewById(R.id.timelock_msg04);
        this.timeLockContentImage = (ImageView)this.findViewById(R.id.timelock_content_img);
        this.timeLockLaterButton = (Button)this.findViewById(R.id.timelock_later_btn);
        this.timeLockBuyButton = (Button)this.findViewById(R.id.timelock_buy_btn);

        this.buyMoreParent = (RelativeLayout)this.findViewById(R.id.buy_more_parent);
        this.buyMorePopupBackground = (ImageView)this.findViewById(R.id.buy_more_popup_bg);
        this.buyMoreMessage1 = (TextView)this.findViewById(R.id.buy_more_msg01);
        this.buyMoreMessage2 = (TextView)this.findViewById(R.id.buy_more_msg02);
        this.buyMoreContentImage = (ImageView)this.findViewById(R.id.buy_more_content_img);
        this.buyMoreCloseButton = (Button)this.findViewById(R.id.buy_more_close_btn);
        this.buyMoreButton = (Button)this.findViewById(R.id.buy_more_btn);
        this.allDonePopupBox = (RelativeLayout)this.findViewById(R.id.all_done_popup_box);
        this.allDonePopupBackground = (ImageView)this.allDonePopupBox.findViewById(R.id.all_ques_done_popup_bg);
        this.allDoneMessage = (TextView)this.allDonePopupBox.findViewById(R.id.all_ques_done_msg01);
        this.allDoneContentImage = (ImageView)this.allDonePopupBox.findViewById(R.id.all_ques_done_content_img);
        this.allDoneCloseButton = (Button)this.allDonePopupBox.findViewById(R.id.all_ques_done_close_btn);
        this.allDoneButton = (Button)this.allDonePopupBox.findViewById(R.id.all_ques_done_btn);

        this.playingMusicIcon = (ImageView)this.findViewById(R.id.playing_music);
        this.playingMusicIcon2 = (ImageView)this.findViewById(R.id.playing_music_2);

        this.playMusicAnim = (LottieAnimationView)this.findViewById(R.id.play_music_anim);
        this.listenAgainAnim = (LottieAnimationView)this.findViewById(R.id.listen_again_anim);
        this.correctAnim = (LottieAnimationView) findViewById(R.id.correct_anim);

        layoutContentPosition();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyLocale(ExamConstants.sectionNumber);
        setContentView(R.layout.activity_feature_start);
        System.out.println("!!! Feature onCreate");
        System.out.println("!!! hasNotchOPPO: " + ScaledActivity.hasHeteromorphicScreen(this));
        if(hasHeteromorphicScreen(this)) {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }

        if(Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            WindowUtils.applyCutoutMode(lp);
            this.getWindow().setAttributes(lp);
        }

        ScaledActivity.setTimeLimit();
        this.bottomMenu = this.findViewById(R.id.bottom_menu);
        this.bottomMenu.setItemIconTintList(null);
        this.menuFullJourney = bottomMenu.getMenu().findItem(R.id.m1);
        this.menuBySection = bottomMenu.getMenu().findItem(R.id.m2);
        this.menuRecord = bottomMenu.getMenu().findItem(R.id.m3);
        this.menuShop = bottomMenu.getMenu().findItem(R.id.m4);
        this.menuProfile = bottomMenu.getMenu().findItem(R.id.m5);
        this.menuFullJourney.setTitle(getString(R.string.full_journey));
        this.menuBySection.setTitle(getString(R.string.by_section));
        this.menuRecord.setTitle(getString(R.string.record));
        this.menuShop.setTitle(getString(R.string.shop));
        this.menuProfile.setTitle(getString(R.string.profile));
        if(ExamConstants.isTutorialShown) {
            AssetLoader.setMenuItemChecked(bottomMenu, R.id.m2, true);
        }else if(ExamConstants.isDebugMode) {
            AssetLoader.setMenuItemChecked(bottomMenu, R.id.m1, true);
        }

        this.bottomMenu.setOnNavigationItemSelectedListener(new CallbackHandler(19, this));
        if(ExamConstants.isDownloading) {
            System.out.println("!!! onCreate");
            this.audioPlayer = new ClapDetector();
            resultStars = 50;
            RelativeLayout mainLayout = (RelativeLayout)findViewById(R.id.root);
            currentQuestionNo = ExamConstants.maxScore;
            ExamConstants.lastPlayedIndex = currentQuestionNo;
            System.out.println("!!! questionNo 00: " + currentQuestionNo);
            bindViews();
        }else{
            this.finish();
        }
    }

    @Override
    public final void onResume() {
        if(this.wasPaused && this.resultLayout.getVisibility() == View.GONE) {
            System.out.println("!!! onResume quesNo: " + ExamConstants.maxScore);
            Intent mIntent = new Intent(Feature.this, Feature.class);
            startActivity(mIntent);
            this.overridePendingTransition(0, 0);
            this.finish();
        }

        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
        LocalDataHelper.stopCountingPlayingTime(this.getApplicationContext());
        this.wasPaused = true;
        this.releaseAudioAndCallbacks();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        ScaledActivity.updateLevelLabel();
        LocalDataHelper.stopCountingPlayingTime(this.getApplicationContext());
        Intent nextIntent = new Intent(Feature.this, SelectQuestion.class);
        this.startActivity(nextIntent);
        this.overridePendingTransition(0, 0);
        this.finish();
    }

    @Override
    public final void onStart() {
        super.onStart();
        mainHandler.postDelayed(new FeatureSequence(this, 10), 500L);
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        // The voice player stays till playAudioFile or releaseAudioAndCallbacks releases it: a step
        // with no cue of its own still reads the last cue's duration.
        if(mp == resultMediaPlayer) {
            mp.release();
            resultMediaPlayer = null;
        }
    }

    public final void playAudioFile(String filePath) {
        System.out.println("!!! MediaPlayer fileLink: " + filePath);
        if(mediaPlayer != null) {
            System.out.println("!!! ** Warning ** Player Released before New one!!");
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        assetFileDescriptor = null;
        if(ExamConstants.partNumber == 2){
            assetFileDescriptor = AssetLoader.openAssetFromParts(new StringBuilder(), ExamConstants.voiceCanadaPath, filePath, ExamConstants.rewardedAd);
        }else if(ExamConstants.partNumber == 3){
            assetFileDescriptor = AssetLoader.openAssetFromParts(new StringBuilder(), ExamConstants.voiceMandarinPath, filePath, ExamConstants.nativeAd);
        }else{
            assetFileDescriptor = AssetLoader.openAssetFromParts(new StringBuilder(), ExamConstants.voiceEnglishPath, filePath, ExamConstants.bannerAd);
        }

        try {
            mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            mediaPlayer.prepare();
            if(ExamConstants.errorMessage.equals("1")) {
                mediaPlayer.start();
            }

            assetFileDescriptor.close();
        } catch(Exception exp) {
            System.out.println("!!! MediaPlayer Exception: " + exp.toString() + " ");
        }

        mediaPlayer.setOnCompletionListener(this);
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if(resultMediaPlayer != null) {
            resultMediaPlayer.release();
            resultMediaPlayer = null;
        }
        System.out.println("!!! Feature, onDestroy");
    }
}

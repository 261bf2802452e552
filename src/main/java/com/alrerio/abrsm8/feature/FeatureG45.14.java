package com.alrerio.abrsm8.feature;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import analytics.AnalyticsTracker;
import app.base.ScaledActivity;
import app.local.LocalDataHelper;
import app.settings.ExamConstants;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.questionList.SelectQuestion;
import com.alrerio.abrsm8.store.Store;

import app.feature.steps.AnswerStepRunnable;
import app.feature.steps.AnswerStepTask;
import app.feature.steps.FeatureG45Sequence;
import app.feature.steps.FeatureG45Step6;

public class FeatureG45 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, View.OnTouchListener {
    public static int questionNo;
    public static final String[] audioFileNames = {"partD5Question1.mp3", "partD5Answer01.mp3", "partD5Answer02.mp3", "partD5Answer11.mp3", "partD5Answer110.mp3", "partD5Answer111.mp3"};
    public BottomNavigationView bottomNav;
    public int questionTypeFiveCount;
    public int questionTypeThreeCount;
    public RelativeLayout allDoneLayout;
    public int answer33;
    public Button answerButton1;
    public Button choiceButton1;
    public Button choiceButton2;
    public Button choiceButton3;
    public Button answerButton42;
    public boolean autoAdvance;
    public Button answerButton5;
    public Button answerButton6;
    public Button answerButton7;
    public ImageView backgroundImage;
    public Button answerButton8;
    public Button answerButton9;
    public LottieAnimationView listenAnimation;
    public LottieAnimationView hintAnimation;
    public ObjectAnimator fadeInAnimator;
    public ImageView voiceOnImage;
    public Button arrowButton;
    public RelativeLayout questionLayout;
    public RelativeLayout resultPanel;
    public ImageButton tryAgainButton;
    public TextView descriptionText;
    public TextView promptText;
    public ImageButton nextQuesButton;
    public LottieAnimationView feedbackAnimation;
    public int attemptCount;
    public RelativeLayout bottomPanel;
    public TextView hintText;
    public RelativeLayout internetWarning;
    public ImageView backgroundImage2;
    public RelativeLayout answerContainer;
    public TextView instructionText;
    public TextView scoreText;
    public Button optionButton;
    public RelativeLayout overlayPanel;
    public int questionType;
    public ImageView questionImage;
    public int answerMode;
    public TextView counterText;
    public TextView secondCounterText;
    public int delayMillis;
    public TextView thirdCounterText;
    public ImageView reviewImage;
    public RelativeLayout buyMoreLayout;
    public Button answerButton2;
    public ImageView buyMoreBackground;
    public Button answerButton3;
    public TextView buyMoreMsg01;
    public AnalyticsTracker analytics;
    public Button answerButton4;
    public TextView buyMoreMsg02;
    public int animationDuration = 500;
    public final Handler handler;
    public boolean keepTimerRunning;
    public final int fixedCountFirst;
    public final int fixedCountSecond;
    public final int fixedCountThird;
    public final int fixedCountFourth;
    public int questionStep;
    public final int[] userAnswers;
    public final int[] choiceFlagsValues;
    public boolean wasPaused;

    public final void showHint() {
        hintText.setVisibility(View.VISIBLE);
        bottomPanel.setVisibility(View.VISIBLE);
        hintAnimation.h();
    }

    /**
     * Every new type 3 question restarts at step 33 with answer33 cleared.
     */
    public final void startQuestion() {
        questionStep = 33;
        answer33 = 0;
        playVoiceClip(FeatureG45.audioFileNames[0]);
        initVoiceDelay(0);
        // The 200 ms delay lets the voice clip start before the next step runs.
        handler.postDelayed(new AnswerStepRunnable(this, 13), 200L);
    }

    public final void playDeductPrompt(int n) {
        System.out.println("!!! GlobalVar.VOfirstPlay: " + ExamConstants.isFirstLaunch);
        switch (n) {
            // Cases use arrow labels and never fall through. If a case block ends without
            // returning, flow continues to scheduleDelayedCheck() after the switch.
            case 1 -> {
                // When errorMessage is "1" and isFirstLaunch is false, the flag is set and the
                // repeat clip plays. The next step waits for that clip's duration.
                if (ExamConstants.errorMessage.equals("1") && !ExamConstants.isFirstLaunch) {
                    markFirstPlayDone();
                    playVoiceClip("partCRepeat1.mp3");
                    handler.postDelayed(new FeatureG45Step6(this, 11), introPlayer.getDuration());
                    return;
                }
                if (ExamConstants.errorMessage.equals("1") && ExamConstants.isFirstLaunch) {
                    // This branch plays the clip only about 30% of the time. In the other cases it
                    // falls through to scheduleDelayedCheck().
                    if (Math.random() > 0.7) {
                        playVoiceClip("partCRepeat1.mp3");
                        handler.postDelayed(new FeatureG45Step6(this, 12), introPlayer.getDuration());
                        return;
                    }
                } else if (ExamConstants.errorMessage.equals("1")) {
                    return;
                }
            }
            case 2 -> {
                if (ExamConstants.errorMessage.equals("1") && !ExamConstants.isFirstLaunch) {
                    markFirstPlayDone();
                    playVoiceClip("partCRepeat1.mp3");
                    // Cases 2 and 3 wait an extra 500 ms beyond the clip length. Case 1 waits for
                    // the clip length only.
                    handler.postDelayed(new FeatureG45Step6(this, 13), introPlayer.getDuration() + 500);
                    return;
                }
                if (ExamConstants.errorMessage.equals("1") && ExamConstants.isFirstLaunch) {
                    if (Math.random() > 0.7) {
                        playVoiceClip("partCRepeat1.mp3");
                        handler.postDelayed(new FeatureG45Step6(this, 14), introPlayer.getDuration() + 500);
                        return;
                    }
                } else if (ExamConstants.errorMessage.equals("1")) {
                    return;
                }
            }
            case 3 -> {
                if (ExamConstants.errorMessage.equals("1") && !ExamConstants.isFirstLaunch) {
                    markFirstPlayDone();
                    playVoiceClip("partCTimeCheck0.mp3");
                    handler.postDelayed(new FeatureG45Step6(this, 15), introPlayer.getDuration() + 500);
                    return;
                }
                if (ExamConstants.errorMessage.equals("1") && ExamConstants.isFirstLaunch) {
                    if (Math.random() > 0.7) {
                        playVoiceClip("partCTimeCheck0.mp3");
                        handler.postDelayed(new FeatureG45Step6(this, 16), introPlayer.getDuration() + 500);
                        return;
                    }
                } else if (ExamConstants.errorMessage.equals("1")) {
                    return;
                }
            }
            case 4 -> System.out.println("!!! playDeductScoreVO, case 4");
            // Any n outside 1 to 4 returns without scheduling the delayed check.
            default -> {
                return;
            }
        }
        scheduleDelayedCheck();
    }

    public final void setChoiceListeners() {
        choiceButton1.setOnTouchListener(this);
        choiceButton2.setOnTouchListener(this);
        choiceButton3.setOnTouchListener(this);
        answerButton42.setOnTouchListener(this);
        answerButton5.setOnTouchListener(this);
        answerButton6.setOnTouchListener(this);
        answerButton7.setOnTouchListener(this);
        answerButton8.setOnTouchListener(this);
        answerButton9.setOnTouchListener(this);
    }

    public final void generateMultipleChoice() {
        System.out.println("!!! generateMC");
        // Grade 4 uses answer mode 6 and every other grade uses 7. Both are turned into titles for
        // the description text below.
        answerMode = (ExamConstants.gradeLevel == 4) ? 6 : 7;

        // When the current question type has nothing left, move to the first type that still has questions
        if ((userAnswers[0] == 0 && questionType == 2)
                || (questionTypeThreeCount == 0 && questionType == 3)
                || (choiceFlagsValues[0] == 0 && questionType == 4)
                || (questionTypeFiveCount == 0 && questionType == 5)) {
            // Type 6 has no count checked here, so it stays as type 6 rather than being moved.
            if (questionType != 6) {
                // Types are tried in order 2 to 5 and the first one with questions left wins.
                // Setting i to -1 makes the next ++i give 0, which ends the loop.
                for (int i = 2; i != 0; ++i) {
                    if ((i == 2 && userAnswers[0] != 0) || (i == 3 && questionTypeThreeCount != 0) || (i == 4 && choiceFlagsValues[0] != 0) || (i == 5 && questionTypeFiveCount != 0)) {
                        questionType = i;
                        i = -1;
                    }
                }
            } else {
                questionType = 6;
            }
        }

        String questionTypeName = getSectionTitle(questionType);
        String answerModeName = getSectionTitle(answerMode);
        // The description is built from three string resources, with the question-type title and
        // the answer-mode title placed between them.
        String descriptionMsg = getString(R.string.feature_g4to7_description_01a) + questionTypeName + getString(R.string.feature_g4to7_description_01b) + answerModeName + getString(R.string.feature_g4to7_description_01c);
        descriptionText.setText(descriptionMsg);

        handler.postDelayed(new FeatureG45Sequence(this, 7), 200L);
        // With autoAdvance on, the first question clip plays. The follow-up step is delayed by
        // introPlayer's duration.
        if (autoAdvance) {
            playVoiceClip(partDQuestionFiles[0]);
            handler.postDelayed(new FeatureG45Sequence(this, 17), introPlayer.getDuration());
        }
    }

    public final void animateAnswerButton(int n, int n2) {
        System.out.println("!!! buttonAns1In");
        // Each call replaces the previous animator, which slides answerButton1 along X from n to
        // n2 over 100 ms.
        fadeInAnimator = ObjectAnimator.ofFloat(answerButton1, "translationX", n, n2);
        fadeInAnimator.setDuration(100L);
        fadeInAnimator.start();
    }

    /**
     * The attempt counter resets for every new question.
     */
    public final void dispatchQuestion() {
        attemptCount = 0;
        switch (questionType) {
            case 2 -> {
                System.out.println("!!! dynamicQuestion");
                // For type 2, userAnswers[0] selects one of seven sequences. Any other value
                // starts nothing.
                switch (userAnswers[0]) {
                    case 1 -> startSequence210();
                    case 2 -> startSequence220();
                    case 3 -> startSequence230();
                    case 4 -> startSequence240();
                    case 5 -> startSequence250();
                    case 6 -> startSequence260();
                    case 7 -> startSequence270();
                }
            }
            case 3 -> startQuestion();
            case 4 -> playQuestionAudio();
            case 5 -> playIntroAudio();
            case 6 -> shuffleChoices();
        }
    }

    public void allDoneClose(View view) {
        allDoneLayout.setVisibility(View.GONE);
    }

    public void buyMoreBuy(View view) {
        // The players are released before leaving for the store, since onPause runs only after the
        // new activity starts.
        this.releasePlayers();
        startActivity(new Intent(this, Store.class));
        overridePendingTransition(0, 0);
        finish();
    }

    public void buyMoreClose(View view) {
        buyMoreLayout.setVisibility(View.GONE);
    }

    public void buyOtherGrade(View view) {
        ExamConstants.isAudioEnabled = true;
        bottomNav.setSelectedItemId(R.id.m5);
    }

    public void listenAgain(View view) {
        System.out.println("!!! listenAgain");
        answerContainer.setVisibility(View.GONE);
        questionLayout.setVisibility(View.VISIBLE);
        listenAnimation.h();
        animationDuration = 500;
        // questionNo is 1-based, so question 1 reads index 0. The grade picks the clip list.
        String fileName = (ExamConstants.gradeLevel == 4) ? abrsm4ClipFiles[questionNo - 1] : abrsm5ClipFiles[questionNo - 1];
        playAsset(fileName);
        // The next step is delayed by answerPlayer's duration, so it runs once that clip has had
        // time to play.
        delayMillis = answerPlayer.getDuration();
        handler.postDelayed(new FeatureG45Step6(this, 25), delayMillis);
    }

    public void nextQuestion(View view) {
        // Both buttons are disabled first so a second tap can't start another activity before
        // finish() runs.
        nextQuesButton.setClickable(false);
        tryAgainButton.setClickable(false);
        int nextQuesNo = ExamConstants.maxScore + 1;
        Intent intent;
        // Leave for the question list once the next question is beyond what is unlocked
        if (!ExamConstants.isFinished && nextQuesNo > 3 && !ExamConstants.isInitialized
                || ExamConstants.isInitialized && nextQuesNo > 18
                || !ExamConstants.isCorrectionMode && nextQuesNo > 18
                || !ExamConstants.isPremiumUnlocked && nextQuesNo > 33) {
            this.releasePlayers();
            intent = new Intent(this, SelectQuestion.class);
        } else if (nextQuesNo <= 48) {
            // A maxScore below 0 would give a question number of 0 or less, so it is clamped to 1.
            if (nextQuesNo <= 0) {
                ExamConstants.maxScore = 1;
            } else {
                ExamConstants.maxScore = nextQuesNo;
            }
            System.out.println("!!! next quesNo: " + ExamConstants.maxScore);
            intent = new Intent(this, FeatureG45.class);
        } else {
            this.releasePlayers();
            intent = new Intent(this, SelectQuestion.class);
        }
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    public void nextSection(View view) {
        System.out.println("!!! nextSection");
        showDeductScoreReason();
    }

    @Override
    public final void onBackPressed() {
        // The question list is always started explicitly, so leaving returns there and not to
        // whatever activity lies below.
        super.onBackPressed();
        ScaledActivity.updateLevelLabel();
        LocalDataHelper.stopCountingPlayingTime(this.getApplicationContext());
        this.startActivity(new Intent(this, SelectQuestion.class));
        this.overridePendingTransition(0, 0);
        this.finish();
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.release();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        System.out.println("!!! FeatureG45, onDestroy");
    }

    @Override
    public final void onPause() {
        super.onPause();
        // When keepTimerRunning is set, the playing-time count continues through the pause.
        if (!keepTimerRunning) {
            LocalDataHelper.stopCountingPlayingTime(this.getApplicationContext());
        }
        // onResume reads this flag to decide whether to restart the question.
        wasPaused = true;
        releasePlayers();
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        // Playback begins only after asynchronous preparation has finished.
        mediaPlayer.start();
    }

    @Override
    public final void onResume() {
        // When the activity returns from a pause while no result is showing, it is relaunched
        // fresh, because onPause released the players. super.onResume() must still run, or Android
        // throws.
        if (wasPaused && resultPanel.getVisibility() == View.GONE) {
            System.out.println("!!! onResume quesNo: " + ExamConstants.maxScore);
            this.startActivity(new Intent(this, FeatureG45.class));
            this.overridePendingTransition(0, 0);
            this.finish();
        }
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
        handler.postDelayed(new AnswerStepTask(this, 26), 500L);
    }

    public void popupConfirm(View view) {
        // maxScore holds the current question number (nextQuestion adds 1 to it), so setting it to
        // 1 starts again from the first question.
        ExamConstants.maxScore = 1;
        startActivity(new Intent(this, FeatureG45.class));
        overridePendingTransition(0, 0);
        finish();
    }

    public void returnMenu(View view) {
        ScaledActivity.updateLevelLabel();
        LocalDataHelper.stopCountingPlayingTime(this.getApplicationContext());
        this.startActivity(new Intent(this, SelectQuestion.class));
        this.overridePendingTransition(0, 0);
        this.finish();
    }

    public void sectionVOon(View view) {
        LocalDataHelper.setLoginFlag(this, "Feature");
        LocalDataHelper.loadVO(this);
        voiceOnImage.setVisibility(View.VISIBLE);
        arrowButton.setVisibility(View.GONE);
    }

    public void showResult(View view) {
        System.out.println("!!! showResultlistenAgain");
        showDeductScoreReason();
    }

    public void timelockBuy(View view) {
        ScaledActivity.logAddToWishlist(analytics, "Examplesoft_ABRSM_17b", "Time Lock", "Upsell page - time lock - Order", ScaledActivity.getPlanName(), ScaledActivity.getFbUserType(), ExamConstants.gradeLevel);
        this.releasePlayers();
        startActivity(new Intent(this, Store.class));
        overridePendingTransition(0, 0);
        finish();
    }

    public void timelockLater(View view) {
        this.releasePlayers();
        startActivity(new Intent(this, SelectQuestion.class));
        overridePendingTransition(0, 0);
        finish();
    }

    public void tryAgain(View view) {
        // Relaunching this activity reloads the same question, because maxScore is left unchanged.
        System.out.println("!!! try again quesNo: " + ExamConstants.maxScore);
        startActivity(new Intent(this, FeatureG45.class));
        overridePendingTransition(0, 0);
        finish();
    }
}

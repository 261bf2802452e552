package com.alrerio.abrsm8.feature;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.clap.ClapG67;

import java.util.Random;

import app.analytics.AnalyticsTracker;
import app.base.ScaledActivity;
import app.data.AppStorage;
import app.feature.steps.AnimationStepRunner;
import app.feature.steps.AnswerAnimStep;
import app.feature.steps.AnswerPlaybackStep;
import app.feature.steps.AnswerStepRunnerG67;
import app.feature.steps.CharacterAnswerStep3;
import app.feature.steps.DynamicBoxStep;
import app.feature.steps.Feature67Step;
import app.feature.steps.FeatureG67Step4;
import app.feature.steps.FeatureG67StepRunner2;
import app.feature.steps.FeatureG67StepRunner3;
import app.feature.steps.StepRunner;
import app.feature.steps.StyleAnswerStepTask;
import app.local.LocalDataHelper;
import app.settings.ExamConstants;

public class FeatureG67 extends ScaledActivity
        implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, View.OnTouchListener {

    /** Which feature section (1..9) is being played. */
    public static int questionNo;
    /**
     * These static fields and arrays outlive a single activity instance. beginPartOne and
     * shuffleAnswers reset the answer arrays.
     */
    public static int scoreBeforeRepeat;
    public static int answerResultStar;
    public static final int[] answerBuffer = new int[3];
    public static final int[] groupOneAnswers = new int[3];
    public static final int[] groupTwoAnswers = new int[3];
    public static final int[] answerSnapshot = new int[3];
    public static final int[] matchFlagsA = new int[3];
    public static final int[] matchFlagsB = new int[3];
    public static final int[] pickedFlags = new int[3];
    public BottomNavigationView bottomNavigationView;
    public int unmatchedCount;
    public MenuItem menuHome;
    public int styleMissCount;
    public MenuItem menuLeaderboard;
    public int answerKind;
    public MenuItem menuExit;
    public long playTimeLong;
    public int pendingStep;
    public boolean featureEnabled;
    public Button backButton;
    public Button nextSectionDoneButton;
    public int composerCorrect;
    public Button listenAgainButton;
    public Button nextSectionButton;
    public ImageView leftImage;
    public int firstAnswerState;
    public RelativeLayout resultLayout;
    public int partIndex;
    public int selectedIndex;
    public ImageView resultImage;
    public int pageCode;
    public ImageView allDoneImage;
    public TextView timerText;
    public ImageView resultImage2;
    public Button minusButton;
    public int attempts;
    public Button plusButton;
    public int partStage;
    public ImageView leftImage2;
    public ImageView scoreImage;
    public LottieAnimationView animationView;
    public LottieAnimationView animationView2;
    public MediaPlayer mediaPlayer;
    public ObjectAnimator answerTwoAnimator;
    public Button answerButton1;
    public MediaPlayer resourcePlayer;
    public Button answerButton2;
    public Button answerButton3;
    public RelativeLayout water0;
    public Button answerButton4;
    public Button answerButton5;
    public Button answerButton6;
    public RelativeLayout answerScreen;
    public RelativeLayout answerPanelThree;
    public RelativeLayout answerPanel;
    public TextView titleText;
    public LottieAnimationView lottieResultAnim;
    public int durationMs2;
    public TextView messageText2;
    public RelativeLayout promptLayout;
    public TextView messageText;
    public AnalyticsTracker analyticsTracker;
    public final ImageView[] smallStarImages = new ImageView[5];
    public Handler handler = new Handler();
    public boolean allCorrect = false;
    /**
     * Default delay before the result step. showResult overwrites it with the star sound length,
     * or 0.
     */
    public int durationMs = 2250;
    public boolean journeyFinished = false;
    public final int introCode;
    public final int questionCode;
    public final int answerCode;
    public final int resultCode;
    public final int replayCode;
    public final int finishCode;
    public int answerState;
    public boolean introPlayed;
    public boolean questionPlayed;
    public boolean answerPlayed;
    public boolean hintShown;
    public boolean resultShown;
    public boolean replayTapped;
    public boolean nextTapped;
    public final int[] answerTrail;
    public final int[] answerTiles;
    public final int[] correctStyles;
    public final int[] styleOptions;
    public final int[] selectedStyles;
    public final int[][] sortedSelections;
    public int resolvedCount;
    public final int[] missedStyles;
    public final int[] composerOptions;
    public final int[] finalSlots;
    public final int[] usedSlots;

    /** Shuffles the six answer values and spreads them over the two answer groups and buttons. */
    public final void shuffleAnswers() {
        int[] shuffled = new int[6];
        int[] values = new int[6];
        // Part 7 uses the 20x value set with 306 as its sixth value. The other parts use 301..306.
        if (partIndex == 7) {
            values[0] = 201;
            values[1] = 202;
            values[2] = 203;
            values[3] = 204;
            values[4] = 205;
            values[5] = 306;
        } else {
            values[0] = 301;
            values[1] = 302;
            values[2] = 303;
            values[3] = 304;
            values[4] = 305;
            values[5] = 306;
        }
        for (int i = 0; i < 6; i++) {
            // usedSlots must be cleared on every call, or slots used by an earlier shuffle could
            // never be picked again.
            shuffled[i] = 0;
            usedSlots[i] = 0;
        }
        Random random = new Random();
        int filled = 0;
        // Rejection sampling: draws slot indexes until all six values are placed, and each index
        // is used once because usedSlots marks it. The loop ends only when shuffled[5] is set, so
        // it relies on every value being non-zero and on usedSlots starting cleared.
        do {
            int pick = random.nextInt(6);
            if (usedSlots[pick] == 0) {
                shuffled[filled] = values[pick];
                usedSlots[pick] = 1;
                filled++;
            }
        } while (shuffled[5] == 0);
        // The first three shuffled values feed buttons 4..6. The last three feed buttons 1..3 and
        // are also kept in answerSnapshot.
        groupOneAnswers[0] = shuffled[0];
        groupOneAnswers[1] = shuffled[1];
        groupOneAnswers[2] = shuffled[2];
        groupTwoAnswers[0] = shuffled[3];
        answerSnapshot[0] = shuffled[3];
        groupTwoAnswers[1] = shuffled[4];
        answerSnapshot[1] = shuffled[4];
        groupTwoAnswers[2] = shuffled[5];
        answerSnapshot[2] = shuffled[5];
        for (int i = 0; i < 6; i++) {
            System.out.println("!!! Structure tempAnsList[" + i + "]: " + shuffled[i]);
        }
        // Match and pick flags are cleared so no state from the previous shuffle carries over to
        // the new buttons.
        for (int i = 0; i < 3; i++) {
            matchFlagsB[i] = 0;
            matchFlagsA[i] = 0;
            pickedFlags[i] = 0;
        }
        setAnswerButton(answerButton1, groupTwoAnswers[0]);
        setAnswerButton(answerButton2, groupTwoAnswers[1]);
        setAnswerButton(answerButton3, groupTwoAnswers[2]);
        setAnswerButton(answerButton4, groupOneAnswers[0]);
        setAnswerButton(answerButton5, groupOneAnswers[1]);
        setAnswerButton(answerButton6, groupOneAnswers[2]);
        showAnswerButton(answerButton1);
        showAnswerButton(answerButton2);
        showAnswerButton(answerButton3);
        showAnswerButton(answerButton4);
        showAnswerButton(answerButton5);
        showAnswerButton(answerButton6);
    }

    public final void beginSectionOne() {
        answerState = 3230;
        answerTrail[0] = 0;
        answerTrail[1] = 0;
        answerTrail[2] = 0;
        playVoice(introVoices[1]);
        // Reads the duration after playVoice, so it belongs to the clip just started. Later steps
        // use it as their delay.
        durationMs2 = mediaPlayer.getDuration();
        handler.postDelayed(new AnswerStepRunnerG67(this, 29), 200L);
    }

    public final void beginPartOne() {
        attempts = 0;
        partStage = 0;
        // finalSlots must hold at least 8 entries. The 3-entry static arrays are cleared in the
        // same pass.
        for (int i = 0; i < 8; i++) {
            finalSlots[i] = -1;
            if (i < 3) {
                groupOneAnswers[i] = 0;
                groupTwoAnswers[i] = 0;
                answerSnapshot[i] = 0;
                matchFlagsA[i] = 0;
                matchFlagsB[i] = 0;
                pickedFlags[i] = 0;
            }
        }
        playVoice(partVoices[0]);
        durationMs2 = mediaPlayer.getDuration();
        answerState = 392;
        partIndex = 1;
        handler.postDelayed(new FeatureG67Step4(this, 19), 200L);
    }

    public final void beginIntroTwo() {
        answerState = 3231;
        playVoice(introVoices[2]);
        durationMs2 = mediaPlayer.getDuration();
        handler.postDelayed(new FeatureG67StepRunner3(this, 11), 200L);
    }

    public final void beginPartTwo() {
        playVoice(partVoices[1]);
        durationMs2 = mediaPlayer.getDuration();
        answerState = 392;
        partIndex = 2;
        handler.postDelayed(new FeatureG67StepRunner2(this, 0), 200L);
    }

    public final void playStepGroupOne() {
        // Page codes 241 and 242 keep the current answer trail. Any other page starts a fresh
        // trail.
        if (pageCode != 241 && pageCode != 242) {
            answerTrail[0] = 0;
            answerTrail[1] = 0;
            answerTrail[2] = 0;
        }
        playVoice(introVoices[3]);
        durationMs2 = mediaPlayer.getDuration();
        // This runner fires when the voice clip ends. The page-specific runner below starts after
        // 200 ms.
        handler.postDelayed(new FeatureG67StepRunner3(this, 22), durationMs2);
        if (pageCode == 241) {
            answerState = 3241;
            handler.postDelayed(new CharacterAnswerStep3(this, 14), 200L);
        } else if (pageCode == 242) {
            answerState = 3242;
            handler.postDelayed(new CharacterAnswerStep3(this, 25), 200L);
        } else {
            answerState = 3240;
            handler.postDelayed(new CharacterAnswerStep3(this, 3), 200L);
        }
    }

    public final void beginPartThree() {
        playVoice(partVoices[2]);
        durationMs2 = mediaPlayer.getDuration();
        answerState = 393;
        partIndex = 3;
        // shuffleAnswers runs after partIndex is set, because it chooses the value set from
        // partIndex.
        shuffleAnswers();
        handler.postDelayed(new FeatureG67StepRunner2(this, 11), 200L);
    }

    public final void playStepGroupTwo() {
        // Page codes 251 and 252 keep the answer trail. Other pages clear it.
        if (pageCode != 251 && pageCode != 252) {
            answerTrail[0] = 0;
            answerTrail[1] = 0;
            answerTrail[2] = 0;
        }
        playVoice(introVoices[3]);
        durationMs2 = mediaPlayer.getDuration();
        handler.postDelayed(new Feature67Step(this, 6), durationMs2);
        if (pageCode == 251) {
            answerState = 3251;
            handler.postDelayed(new Feature67Step(this, 28), 200L);
        } else if (pageCode == 252) {
            answerState = 3252;
            handler.postDelayed(new AnimationStepRunner(this, 9), 200L);
        } else {
            answerState = 3250;
            handler.postDelayed(new Feature67Step(this, 17), 200L);
        }
    }

    public final void beginPartFour() {
        playVoice(partVoices[3]);
        durationMs2 = mediaPlayer.getDuration();
        answerState = 391;
        partIndex = 4;
        handler.postDelayed(new FeatureG67StepRunner2(this, 22), 200L);
    }

    public final void playStepGroupThree() {
        // Page codes 261 and 262 keep the answer trail. Other pages clear it.
        if (pageCode != 261 && pageCode != 262) {
            answerTrail[0] = 0;
            answerTrail[1] = 0;
            answerTrail[2] = 0;
        }
        playVoice(introVoices[7]);
        durationMs2 = mediaPlayer.getDuration();
        handler.postDelayed(new AnimationStepRunner(this, 20), durationMs2);
        if (pageCode == 261) {
            answerState = 3261;
            handler.postDelayed(new AnswerPlaybackStep(this, 13), 200L);
        } else if (pageCode == 262) {
            answerState = 3262;
            handler.postDelayed(new AnswerPlaybackStep(this, 24), 200L);
        } else {
            answerState = 3260;
            handler.postDelayed(new AnswerPlaybackStep(this, 2), 200L);
        }
    }

    public final void beginPartSeven() {
        playVoice(partVoices[4]);
        durationMs2 = mediaPlayer.getDuration();
        answerState = 393;
        partIndex = 7;
        // Part 7 sets partStage to 1 before shuffleAnswers, which picks the part-7 value set from
        // partIndex.
        partStage = 1;
        shuffleAnswers();
        handler.postDelayed(new StepRunner(this, 4), 200L);
    }

    public final void playStepGroupFour() {
        // Page codes 271 and 272 keep the answer trail. Other pages clear it.
        if (pageCode != 271 && pageCode != 272) {
            answerTrail[0] = 0;
            answerTrail[1] = 0;
            answerTrail[2] = 0;
        }
        playVoice(introVoices[7]);
        durationMs2 = mediaPlayer.getDuration();
        handler.postDelayed(new AnswerAnimStep(this, 5), durationMs2);
        if (pageCode == 271) {
            answerState = 3271;
            handler.postDelayed(new AnswerAnimStep(this, 27), 200L);
        } else if (pageCode == 272) {
            answerState = 3272;
            handler.postDelayed(new StyleAnswerStepTask(this, 8), 200L);
        } else {
            answerState = 3270;
            handler.postDelayed(new AnswerAnimStep(this, 16), 200L);
        }
    }

    public final void beginPartSix() {
        playVoice(partVoices[5]);
        durationMs2 = mediaPlayer.getDuration();
        answerState = 391;
        partIndex = 6;
        handler.postDelayed(new StepRunner(this, 15), 200L);
    }

    /**
     * By section: saves the score, shows the result screen and plays the star sound.
     * Full journey: adds the play time and score to the journey totals and moves on to the clap part.
     */
    public final void showResult() {
        if (ExamConstants.isTutorialShown) {
            ScaledActivity.logLevelAchieved(analyticsTracker, "Aurabook_ABRSM_15", "By Section",
                    "Feature", ScaledActivity.getPlanName(), ScaledActivity.getFbUserType(),
                    ScaledActivity.toGradeLabel(questionNo),
                    answerResultStar / 10, ExamConstants.gradeLevel);
            water0.setVisibility(View.GONE);
            promptLayout.setVisibility(View.GONE);
            answerScreen.setVisibility(View.GONE);

            int score10 = ExamConstants.maxScore;
            int newScore = answerResultStar;
            Log.i("update", score10 + " " + newScore);
            AppStorage db = new AppStorage(7, this, "LoginDB_8in1.sqlite");
            // The database is opened for the score updates and closed again once the counter is
            // written.
            db.openDatabase();

            int[] partDScores = ExamConstants.wrongFlags;
            // The score is saved only when it beats the stored best for this section. questionNo
            // runs 1..9, so the index runs 0..8.
            if (newScore > partDScores[questionNo - 1]) {
                if (ExamConstants.isTutorialShown) {
                    db.updateScoreByQuestion(score10, "QScore", "PartD", newScore + "");
                    LocalDataHelper.getLocalScoreByGrade(this);
                    ExamConstants.totalQuestions = partDScores[questionNo - 1];
                    System.out.println("!!! GlobalVar.PartD_Score[questionNo-1]: "
                            + partDScores[questionNo - 1]);
                    System.out.println("!!! newScore: " + newScore);
                }
                // Refresh small-star display for this freshly-saved result.
                for (int k = 0; k < 5; k++) {
                    // Lights one small star per 10 points, for example 30 lights stars 0..2. Stars
                    // already lit are never turned off here.
                    if (k < newScore / 10) {
                        smallStarImages[k].setBackground(getResources().getDrawable(R.drawable.ic_star_small_on));
                    }
                }
            }
            // The counter column is written whether or not the best score improved.
            db.updateColumn("QCounter", "PartD", "" + score10);
            db.closeDatabase();

            System.out.println("!!! answerResultStar 01: " + (answerResultStar / 10));

            // Lottie thresholds compare the raw score (0/10/20/30/40/50).
            int starScore = answerResultStar;
            // A raw score of 0 or below shows star0. 1..10 shows star1. Values that are not exact
            // multiples of 10 above 10 set no new animation or message.
            if (starScore <= 10) {
                if (starScore > 0) {
                    lottieResultAnim.setAnimation("json_animation/star1.json");
                } else {
                    lottieResultAnim.setAnimation("json_animation/star0.json");
                }
                messageText2.setText(getString(R.string.have_score_01));
            } else if (starScore == 20) {
                lottieResultAnim.setAnimation("json_animation/star2.json");
                messageText2.setText(getString(R.string.have_score_02));
            } else if (starScore == 30) {
                lottieResultAnim.setAnimation("json_animation/star3.json");
                messageText2.setText(getString(R.string.have_score_03));
            } else if (starScore == 40) {
                lottieResultAnim.setAnimation("json_animation/star4.json");
                messageText2.setText(getString(R.string.have_score_04));
            } else if (starScore == 50) {
                lottieResultAnim.setAnimation("json_animation/star5.json");
                messageText2.setText(getString(R.string.have_score_05));
            }
            LocalDataHelper.stopCountingPlayingTime(getApplicationContext());
            answerPanelThree.setVisibility(View.VISIBLE);
            lottieResultAnim.playAnimation();
            int selectedAnswerIndex = answerResultStar;

            // Only exact multiples of 10 prepare a star sound. Below 10 the next step is posted
            // with no delay.
            if (selectedAnswerIndex >= 10) {
                // Stars (10 = 1 star, 20 = 2 stars, ..., 50 = 5 stars)
                if (selectedAnswerIndex == 10) {
                    prepareResourceSound(R.raw.result_1star);
                } else if (selectedAnswerIndex == 20) {
                    prepareResourceSound(R.raw.result_2star);
                } else if (selectedAnswerIndex == 30) {
                    prepareResourceSound(R.raw.result_3star);
                } else if (selectedAnswerIndex == 40) {
                    prepareResourceSound(R.raw.result_4star);
                } else if (selectedAnswerIndex == 50) {
                    prepareResourceSound(R.raw.result_5star);
                }
                durationMs = resourcePlayer.getDuration();
            } else {
                durationMs = 0;
            }
            // The next step waits until the star sound has played, so the sound and the result
            // screen don't overlap.
            handler.postDelayed(new DynamicBoxStep(this, 6), durationMs);
        } else if (ExamConstants.isDebugMode) {
            promptLayout.setVisibility(View.GONE);
            answerScreen.setVisibility(View.GONE);
            stopTimer();
            System.out.println("!!! GlobalVar.journeyPlayTimeLong pre: " + ExamConstants.journeyPlayTimeLong);
            System.out.println("!!! playTimeLong: " + playTimeLong);
            ExamConstants.journeyPlayTimeLong += playTimeLong;
            System.out.println("!!! GlobalVar.journeyPlayTimeLong: " + ExamConstants.journeyPlayTimeLong);
            journeyFinished = true;
            ExamConstants.partDJourneyScore = answerResultStar;
            System.out.println("!!! GlobalVar.partDjourneyScore: " + ExamConstants.partDJourneyScore);
            ExamConstants.partDJourneyScoreBeforeRepeat = scoreBeforeRepeat;
            System.out.println("!!! GlobalVar.partDjourneyScoreBeforeRepeatedOverTime: "
                    + ExamConstants.partDJourneyScoreBeforeRepeat);
            startActivity(new Intent(this, ClapG67.class));
            // Passing 0, 0 switches to the clap activity with no transition animation. finish then
            // removes this screen from the back stack.
            overridePendingTransition(0, 0);
            finish();
        }
    }

    public final void beginPartFive() {
        playVoice(partVoices[6]);
        durationMs2 = mediaPlayer.getDuration();
        answerState = 393;
        partIndex = 5;
        shuffleAnswers();
        handler.postDelayed(new StepRunner(this, 26), 200L);
    }

    /**
     * Called when a section is over: closes an open answer panel and moves on,
     * or shows the buttons that lead on.
     */
    public final void featureEnd() {
        // Audio is stopped first so no voice keeps playing over the next section or the buttons.
        stopAudio();
        if (!ExamConstants.isDebugMode) {
            System.out.println("!!! featureEnd, by section");
            // In by-section mode, an open answer panel is closed and the done button is clicked in
            // code. The early return keeps the lead-on buttons hidden in that case.
            if (answerPanel.getVisibility() == View.VISIBLE) {
                answerPanel.setVisibility(View.GONE);
                nextSectionDoneButton.performClick();
                return;
            }
            nextSectionDoneButton.setVisibility(View.VISIBLE);
            listenAgainButton.setVisibility(View.VISIBLE);
        } else {
            System.out.println("!!! featureEnd, full journey");
            // In full-journey mode, an open answer panel is closed and the next section starts at
            // once.
            if (answerPanel.getVisibility() == View.VISIBLE) {
                answerPanel.setVisibility(View.GONE);
                goToNextSection();
                return;
            }
            nextSectionButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks the three selected styles against the expected ones; correct picks are
     * sorted to the front of {@link #sortedSelections}.
     */
    public final void checkStyleAnswer() {
        System.out.println("!!! Enter Style Answer");
        // Each row holds a picked code and a flag, where 1 means it matched an expected answer. -1
        // means the pick matched no option.
        int[][] selections = new int[3][2];
        resolvedCount = 0;
        // Expected answers are coded as style kind * 100 + style.
        int[][] expected = new int[3][2];
        // Example: correctStyles {3, 4, 1, 6} gives expected codes 304, 301 and 306.
        int base = correctStyles[0] * 100;
        expected[0][0] = correctStyles[1] + base;
        expected[1][0] = correctStyles[2] + base;
        expected[2][0] = correctStyles[3] + base;
        expected[0][1] = 0;
        expected[1][1] = 0;
        expected[2][1] = 0;
        for (int i = 0; i < 3; i++) {
            selections[i][0] = -1;
            selections[i][1] = 0;
            sortedSelections[i][0] = -1;
            sortedSelections[i][1] = 0;
        }
        // Each pick is checked against all six options. When several k match, the last match sets
        // the flag. A pick that matches nothing keeps -1 and is left out of sortedSelections.
        for (int s = 0; s < 3; s++) {
            for (int k = 0; k < 6; k++) {
                int picked = selectedStyles[s];
                if (k < 3) {
                    if (picked == expected[k][0]) {
                        selections[s][0] = picked;
                        selections[s][1] = 1;
                        expected[k][1] = 1;
                    } else if (picked == styleOptions[k]) {
                        selections[s][0] = picked;
                        selections[s][1] = 0;
                    }
                } else if (picked == styleOptions[k]) {
                    selections[s][0] = picked;
                    selections[s][1] = 0;
                }
            }
        }
        // After this loop, missedStyles holds the expected codes that no pick matched, in expected
        // order.
        unmatchedCount = 0;
        styleMissCount = 0;
        for (int k = 0; k < 3; k++) {
            if (expected[k][1] == 0) {
                missedStyles[unmatchedCount] = expected[k][0];
                unmatchedCount++;
            }
        }
        unmatchedCount = 0;
        for (int i = 0; i < 3; i++) {
            if (selections[i][1] == 1) {
                sortedSelections[resolvedCount][0] = selections[i][0];
                sortedSelections[resolvedCount][1] = 1;
                resolvedCount++;
            }
        }
        for (int i = 0; i < 3; i++) {
            if (selections[i][1] == 0 && selections[i][0] != -1) {
                sortedSelections[resolvedCount][0] = selections[i][0];
                sortedSelections[resolvedCount][1] = 0;
                resolvedCount++;
            }
        }
        for (int i = 0; i < 3; i++) {
            System.out.println("!!! ansSelected STYLE: " + selectedStyles[i]);
        }
        playVoice(featureVoices[14]);
        updateAnswerDisplay(0, 0);
        int grade = ExamConstants.gradeLevel;
        // Only grades 6 and 7 get a verdict here. On other grades neither showAllCorrect nor
        // markIncorrect is called.
        if (grade == 7 || grade == 6) {
            // Correct picks are sorted first, so a correct third entry with resolvedCount 3 means
            // all three picks were correct. For example, correct, wrong, correct sorts to correct,
            // correct, wrong and fails.
            boolean matched = answerKind == correctStyles[0] && resolvedCount == 3
                    && sortedSelections[2][1] == 1;
            if (grade == 7) {
                // Grade 7 also checks the composer answer.
                matched = matched && correctStyles[0] * 100 + composerOptions[0] == composerCorrect;
            }
            if (matched) {
                System.out.println("!!! handle all correct here");
                allCorrect = true;
                titleText.setText(getString(R.string.feature_section_07));
                showAllCorrect();
            } else {
                markIncorrect(7, 0);
            }
        }
        handler.postDelayed(new AnswerAnimStep(this, 9), durationMs2);
    }

    public final String getSectionTitle(int q) {
        switch (q) {
            case 2: return getString(R.string.feature_section_02);
            case 3: return getString(R.string.feature_section_03);
            case 4: return getString(R.string.feature_section_04);
            case 5: return getString(R.string.feature_section_05);
            case 6: return getString(R.string.feature_section_06);
            case 7: return getString(R.string.feature_section_07);
            case 8: return getString(R.string.feature_section_08);
            case 9: return getString(R.string.feature_section_09);
            // Section 1 and any unknown number fall back to the section 9 title.
            default: return getString(R.string.feature_section_09);
        }
    }

    /** Adds the points to the score; a wrong kind (or composer on Grade 7) costs 10 of them. */
    public final void recordStyleAnswer(int answerValue) {
        System.out.println("!!! styleAnswer8a START, " + "answerResultStar: " + (answerResultStar));
        int newScore = 0;
        if (ExamConstants.gradeLevel == 6) {
            // Values under 10 are never reduced. Grade 6 takes 10 off only when the kind is wrong.
            // For example, 20 plus 10 with a wrong kind stays at 20.
            if (answerKind == correctStyles[0] || answerValue < 10) {
                newScore = answerResultStar + answerValue;
            } else {
                newScore = answerResultStar + answerValue - 10;
            }
        } else {
            // On grades other than 6, a value of 10 or more loses 10 when the kind is wrong or the
            // composer code differs from composerCorrect. For example, kind 3 with option 5 gives
            // 305.
            int cmp = correctStyles[0] * 100 + composerOptions[0];
            if (answerKind == correctStyles[0]) {
                if (cmp == composerCorrect || answerValue < 10) {
                    newScore = answerResultStar + answerValue;
                } else {
                    newScore = answerResultStar + answerValue - 10;
                }
            } else {
                if (cmp == composerCorrect) {
                    if (answerValue < 10) newScore = answerResultStar + answerValue;
                    else newScore = answerResultStar + answerValue - 10;
                } else {
                    if (answerValue < 10) newScore = answerResultStar + answerValue;
                    else newScore = answerResultStar + answerValue - 10;
                }
            }
        }
        answerResultStar = newScore;
        System.out.println("!!! styleAnswer8a END, " + "answerResultStar: " + (answerResultStar));
    }
}

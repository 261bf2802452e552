package com.alrerio.abrsm8.feature;

import android.animation.ObjectAnimator;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alrerio.abrsm8.R;

import java.util.concurrent.TimeUnit;

import app.base.ScaledActivity;
import app.download.UploadFullPlayRecordTask;
import app.settings.ExamConstants;
import steps.FeatureG8Callback;
import app.feature.steps.FeatureG8Step6;
import app.feature.steps.FeatureG8StepRunnable;
import app.feature.steps.FeatureG8StepRunner;
import steps.FeatureG8Task;
import app.feature.steps.FeatureStepTask;
import steps.PartCompleteRunnable;

public class FeatureG8 extends ScaledActivity implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, View.OnTouchListener {

    /**
     * These static fields are shared by every instance and keep their values for as long as the
     * process lives.
     */
    public static int characterProgressFlag;
    public static int option2Done;
    public static int option3Done;
    public static int option4Done;
    public static int partNotCompleteFlag;
    public static int partDRemainingCount;
    public static int partDCompletedCount;
    public static int answerResultStar;
    public static int clipIndexD;
    public static final int[] answerScoresI = new int[3];
    public static final int[] answerScoresU = new int[3];
    public static final int[] answerScoresV = new int[3];
    public static final int[] answerScoresW = new int[3];
    public static final int[] answerScoresX = new int[3];
    public static final int[] answerScoresY = new int[3];
    public static final int[] answerScoresZ = new int[3];

    public Button textureButton;
    public TextView headerText;
    public Button structureButton;
    public RelativeLayout answerPanel;
    public RelativeLayout promptPanel;
    public ImageView allDoneImage;
    public TextView answerTooFewWarn;
    public TextView feedbackText;
    public long journeyStartTime;
    public long elapsedMillis;
    public int currentIndex;
    public int currentPartIndex;
    public TextView promptMessageText;
    public int correctAnswerCount;
    public int phase;
    public int progressSectionCode;
    public ImageView buyMoreContentImage;
    public MediaPlayer mediaPlayer;
    public ImageView allDoneBackground;
    public boolean sectionFlag;
    public ImageView arrowImage;
    public boolean isPlaying;
    public LottieAnimationView listenAgainAnim;
    public LottieAnimationView persistentSpeakerAnim;
    public ObjectAnimator animatorIntroListen;
    public LottieAnimationView stepIcon;
    public TextView answerFeedbackText;
    public ObjectAnimator pulseAnimator;
    public LottieAnimationView celebrationLottie;
    public Button answerButtonOne;
    public ObjectAnimator fadeAnimator;
    public Button answerButtonTwo;
    public Button answerButtonThree;
    public RelativeLayout deductPanel;
    public Button answerButtonFour;
    public Button answerButtonFive;
    public TextView deductScoreText;
    public Button answerButtonSix;
    public RelativeLayout resultPanel;
    public int audioDuration;
    public long answerStartTime;
    public TableRow answerRow;
    public long answerEndTime;
    public long maxPlayTime;
    public RelativeLayout contentRootLayout;
    public Button characterButton;
    public ImageView answerImageView;
    public Button styleButton;
    public RelativeLayout ans1Panel;

    // part d timer define
    public int delayMs = 500;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity.
     */
    public Handler handler = new Handler();

    public long totalUsedPlayTime = 0L;

    // =============== Answer positions ===============
    public int ans1Moved = 0;
    public int ans2Moved = 0;
    public boolean allCorrect = false;
    public int ans3State = 0;

    public final int presetValue;
    public final int announceDelay;
    public final int presetLimit;
    public int currentAnswerCode;
    public final int[] answerSlotValues;
    public int answerLimit;
    public final int[] answerStateArray; // -1 = 未选
    public final int[] usedSlots;

    // 答题数组
    public final int[] answerCorrectArray; // 每大题重复次数
    public final int[] answerTimeArray;    // 每大题用时（毫秒）

    public final void scaleButton(Button btn) {
        // The base size in dp is passed to applyRedBackground.
        float baseDp = 51.0F;
        applyRedBackground(this, btn, baseDp);
    }

    // ----------------------  logic funciton  -------------------------

    public void homeClickSection(View v) {
        // The section content is hidden on every path, including the warning path.
        contentRootLayout.setVisibility(View.GONE);

        if (v == characterButton) {
            characterProgressFlag = 1;
            System.out.println("!!! characterProgressFlag = " + characterProgressFlag);
            progressSectionCode = 6;
            buildRandomChoices();
        } else if (v == styleButton) {
            option2Done = 1;
            System.out.println("!!! styleProgressFlag = " + option2Done);
            progressSectionCode = 7;
            shuffleChoices();
        } else if (v == textureButton) {
            option3Done = 1;
            System.out.println("!!! textureProgressFlag = " + option3Done);
            progressSectionCode = 8;
            startSectionOne();
        } else if (v == structureButton) {
            option4Done = 1;
            System.out.println("!!! structureProgressFlag = " + option4Done);
            progressSectionCode = 9;
            startPromptOne();
        } else if (partDCompletedCount < 3) {
            partNotCompleteFlag = 1;
            partDRemainingCount = 4 - partDCompletedCount;

            answerTooFewWarn.setVisibility(View.VISIBLE);
            playQuestionAudio("partD8Question3.mp3");
            audioDuration = mediaPlayer.getDuration();
            delayMs = 0;
            // The next step is timed to the length of the warning clip, so it runs once the clip
            // has finished.
            handler.postDelayed(new PartCompleteRunnable(this, 20), audioDuration);
        } else {
            evaluateAnswers();
        }
    }

    // ===== 第一大题 =====
    public final void startPromptOne() {
        correctAnswerCount = 0;
        phase = 0;

        // All eight answer states are reset to -1, meaning unselected. Only the first three
        // entries of U to Z are cleared. answerScoresI is left unchanged.
        for (int i = 0; i < 8; i++) {
            answerStateArray[i] = -1;
            if (i < 3) {
                answerScoresU[i] = 0;
                answerScoresV[i] = 0;
                answerScoresW[i] = 0;
                answerScoresX[i] = 0;
                answerScoresY[i] = 0;
                answerScoresZ[i] = 0;
            }
        }

        String questionSec = partD7AudioFiles[0];
        playQuestionAudio(questionSec);

        audioDuration = mediaPlayer.getDuration();

        // 设置答题参数
        currentAnswerCode = 392;
        currentPartIndex = 1;

        handler.postDelayed(new FeatureG8Step6(this, 29), 200);
    }

    // ===== 随机排列结构题的六个答案 =====
    public final void shuffleStructureAnswers() {
        // Six distinct answer codes are drawn in random order. The loop stops once the last slot
        // is nonzero, which works because every code in both sets is nonzero. A zero code would
        // make the loop spin forever.
        int[] tempAnsFigure = new int[6];
        int[] ansFigureAll = new int[6];

        // The code set depends on currentPartIndex, so callers must assign it before calling this
        // method. startPromptThree sets it to 3, which selects the 301–306 set.
        if (currentPartIndex == 7) {
            ansFigureAll[0] = 201;
            ansFigureAll[1] = 202;
            ansFigureAll[2] = 203;
            ansFigureAll[3] = 204;
            ansFigureAll[4] = 205;
            ansFigureAll[5] = 306;
        } else {
            ansFigureAll[0] = 301;
            ansFigureAll[1] = 302;
            ansFigureAll[2] = 303;
            ansFigureAll[3] = 304;
            ansFigureAll[4] = 305;
            ansFigureAll[5] = 306;
        }

        // usedSlots has to be cleared on every call. Otherwise slots marked by an earlier shuffle
        // would never be picked again, and the loop below could not fill all six.
        for(int b = 0; b < 6; b++) {
            tempAnsFigure[b] = 0;
            usedSlots[b] = 0;
        }

        java.util.Random ansRandom = new java.util.Random();
        int countItemIndex = 0;
        int ansPath;

        // pick unused slots at random until all six are filled
        do {
            int idx = ansRandom.nextInt(6);
            if(usedSlots[idx] == 0) {
                ansPath = ansFigureAll[idx];
                tempAnsFigure[countItemIndex] = ansPath;
                usedSlots[idx] = 1;
                countItemIndex++;
            }

        } while(tempAnsFigure[5] == 0);

        // The first three shuffled codes go to U, and the last three go to both V and W. For
        // example, a shuffle of 304,301,306,302,305,303 gives U = 304,301,306 and V = W =
        // 302,305,303.
        answerScoresU[0] = tempAnsFigure[0];
        answerScoresU[1] = tempAnsFigure[1];
        answerScoresU[2] = tempAnsFigure[2];

        answerScoresV[0] = tempAnsFigure[3];
        answerScoresW[0] = tempAnsFigure[3];

        answerScoresV[1] = tempAnsFigure[4];
        answerScoresW[1] = tempAnsFigure[4];

        answerScoresV[2] = tempAnsFigure[5];
        answerScoresW[2] = tempAnsFigure[5];

        for (int i = 0; i < 6; i++) {
            String txt = "!!! Structure tempAnsList[" + i + "]: ";
            System.out.println(txt + tempAnsFigure[i]);
        }

        for (int s = 0; s < 3; s++) {
            answerScoresY[s] = 0;
            answerScoresX[s] = 0;
            answerScoresZ[s] = 0;

        }

        // Buttons one to three show the V codes, which are the last three drawn. Buttons four to
        // six show the U codes.
        setStructureText(answerButtonOne, answerScoresV[0]);
        setStructureText(answerButtonTwo, answerScoresV[1]);
        setStructureText(answerButtonThree, answerScoresV[2]);

        setStructureText(answerButtonFour, answerScoresU[0]);
        setStructureText(answerButtonFive, answerScoresU[1]);
        setStructureText(answerButtonSix, answerScoresU[2]);

        attachTouchListener(answerButtonOne);
        attachTouchListener(answerButtonTwo);
        attachTouchListener(answerButtonThree);

        attachTouchListener(answerButtonFour);
        attachTouchListener(answerButtonFive);
        attachTouchListener(answerButtonSix);

    }

    public final void addSectionScore(int sectionResult) {
        int ansScore = sectionResult;
        // Only a full result of 30 counts as all correct. onCharacterAnswerEnd reads allCorrect
        // later to decide whether to finish or move on.
        if (ansScore == 30) {
            System.out.println("!!! handle all correct here");
            allCorrect = true;
            headerText.setText(getString(R.string.feature_section_06));
            showHintPanel();
        } else {
            allCorrect = false;
            resetAnswerLayout(answerLimit, 6);
        }

        // 分数累计：30 → 20，20 → 10
        if (ansScore == 30) {
            ansScore = 20;
        } else if (ansScore == 20) {
            ansScore = 10;
        }
        clipIndexD += ansScore;
    }

    public final void onCharacterAnswerEnd() {
        System.out.println("!!! characterAnswerEnd2");

        // When all answers are correct, the answer panels are hidden before scoring. Otherwise the
        // next step is posted after 100 ms.
        if (allCorrect) {
            ans1Panel.setVisibility(View.GONE);
            answerPanel.setVisibility(View.GONE);
            evaluateAnswers();

        } else {
            handler.postDelayed(new FeatureG8StepRunnable(this, 8), 100);
        }
    }

    // ===== 第二大题 =====

    public final void startPromptTwo() {

        String questionSec = partD7AudioFiles[1];
        playQuestionAudio(questionSec);

        audioDuration = mediaPlayer.getDuration();

        // 设置答题参数
        currentAnswerCode = 392;
        currentPartIndex = 2;

        handler.postDelayed(new FeatureStepTask(this, 10), 200);
    }

    // ===== 第三大题 =====
    public final void startPromptThree() {

        String questionSec = partD7AudioFiles[2];
        playQuestionAudio(questionSec);

        audioDuration = mediaPlayer.getDuration();

        // 设置答题参数
        currentAnswerCode = 393;
        // 在第三大题之前，调用乱序
        currentPartIndex = 3;
        // This call depends on currentPartIndex being set on the line above.
        shuffleStructureAnswers();

        handler.postDelayed(new FeatureStepTask(this, 22), 200);
    }

    // ===== 第四大题 =====
    public final void startPromptFour() {

        String questionSec = partD7AudioFiles[3];
        playQuestionAudio(questionSec);

        audioDuration = mediaPlayer.getDuration();

        // 设置答题参数
        currentAnswerCode = 391;
        currentPartIndex = 4;

        handler.postDelayed(new FeatureG8StepRunner(this, 3), 200);
    }

    public final void playPartD2Prompt() {
        // Code 36 sends the time for this prompt to slot 0 of answerTimeArray.
        currentAnswerCode = 36;
        handler.postDelayed(new FeatureG8Task(this, 21), 200);
        playQuestionAudio(partD2AudioFiles[0]);
        audioDuration = mediaPlayer.getDuration();
        // The callback fires when the prompt clip ends, because the delay is the duration the
        // player reports.
        handler.postDelayed(new FeatureG8Callback(this, 2), audioDuration);
    }

    // ===== 答题计时 =====
    public final void calculateAnswerTime() {

        System.out.println("!!! ============ calculateAnswerTime ============");

        answerEndTime = System.currentTimeMillis();

        System.out.println("!!! longMcEndTime: " + answerEndTime);

        // 按答题代码累计到对应大题
        switch (currentAnswerCode) {
            // Time is added to one question's slot, chosen by currentAnswerCode. Code 36 goes to
            // slot 0, 370–372 to slot 1, 38/381/382 to slot 2, and 391–393 to slot 3. Any other
            // code records nothing. Each slot accumulates across calls.
            case 36 :
                answerTimeArray[0] = (int)(answerEndTime - answerStartTime + answerTimeArray[0]);
                System.out.println("!!! answerTime[0]: " + answerTimeArray[0]);
                System.out.println("!!! repeated[0]: " + answerCorrectArray[0]);
                break;
            case 38:
            case 381:
            case 382:
                answerTimeArray[2] = (int)(answerEndTime - answerStartTime + answerTimeArray[2]);
                System.out.println("!!! answerTime[2]: " + answerTimeArray[2]);
                System.out.println("!!! repeated[2]: " + answerCorrectArray[2]);
                break;
            case 391:
            case 392:
            case 393:
                answerTimeArray[3] = (int)(answerEndTime - answerStartTime + answerTimeArray[3]);
                System.out.println("!!! answerTime[3]: " + answerTimeArray[3]);
                System.out.println("!!! repeated[3]: " + answerCorrectArray[3]);
                break;

            case 370:
            case 371:
            case 372:
                answerTimeArray[1] = (int)(answerEndTime - answerStartTime + answerTimeArray[1]);
                System.out.println("!!! answerTime[1]: " + answerTimeArray[1]);
                System.out.println("!!! repeated[1]: " + answerCorrectArray[1]);

                break;
        }
    }

    // ===== Music life method =====

    public final void calculatePlayTime() {
        // 记录Part D结束时间
        long endTime = System.currentTimeMillis();
        elapsedMillis = endTime - journeyStartTime;
        // From this point elapsedMillis holds whole seconds, because the sub-second part is
        // dropped. showDeductScoreReason adds this seconds value to journeyPlayTimeLong.
        elapsedMillis = TimeUnit.MILLISECONDS.toSeconds(elapsedMillis);

        System.out.println("!!! FeatureG8 playTime sec: " + elapsedMillis);

        double playTimeDouble = elapsedMillis / (double)60;
        System.out.println("!!! FeatureG8 playTime min: " + playTimeDouble);

        // round up to whole minutes
        int playTimeInt = (int) playTimeDouble;
        if (playTimeDouble > playTimeInt) {
            currentIndex = (int) (playTimeDouble + 1.0);
        } else {
            currentIndex = playTimeInt;
        }

        System.out.println("!!! final play time (min): " + currentIndex);
    }

    public final void showDeductScoreReason() {
        System.out.println("!!! showDeductScoreReason 00");

        // Outside the tutorial, this method does nothing unless debug mode is on.
        if (ExamConstants.isTutorialShown) {

            System.out.println("!!! showDeductScoreReason 01, totalUsedPlayTime: " + totalUsedPlayTime + ", playTimeThresholdMin: " + maxPlayTime);
            // hide ui
            answerPanel.setVisibility(View.GONE);
            resultPanel.setVisibility(View.GONE);

            if (answerResultStar > 0) {
                // repeatedTotal is the sum of the four per-question repeat counts.
                int repeatedTotal = answerCorrectArray[0] + answerCorrectArray[1] + answerCorrectArray[2] + answerCorrectArray[3];

                // Stars of 50 or more choose a prompt that matches the reason: 1 for repeats plus
                // overtime, 2 for repeats only, and 3 for overtime only. Lower stars always use
                // prompt 4.
                if (repeatedTotal > 0 && totalUsedPlayTime > maxPlayTime) {
                    System.out.println("!!! showDeductScoreReason 02");
                    deductScoreText.setText(getString(R.string.deduct_score_01));
                    deductPanel.setVisibility(View.VISIBLE);

                    if (answerResultStar >= 50) {
                        playDeductionPrompt(1);
                    } else {
                        playDeductionPrompt(4);
                    }
                    return;
                }
                if (repeatedTotal > 0 && totalUsedPlayTime < maxPlayTime) {
                    System.out.println("!!! showDeductScoreReason 03");
                    deductScoreText.setText(getString(R.string.deduct_score_02));
                    deductPanel.setVisibility(View.VISIBLE);

                    if (answerResultStar >= 50) {
                        playDeductionPrompt(2);
                    } else {
                        playDeductionPrompt(4);
                    }
                    return;
                }
                if (repeatedTotal <= 0 && totalUsedPlayTime > maxPlayTime) {
                    System.out.println("!!! showDeductScoreReason 04");
                    deductScoreText.setText(getString(R.string.deduct_score_03));
                    deductPanel.setVisibility(View.VISIBLE);

                    if (answerResultStar >= 50) {
                        playDeductionPrompt(3);
                    } else {
                        playDeductionPrompt(4);
                    }
                    return;
                }
                // showResult5 is reached in only two cases: when there are no repeats and the time
                // is strictly below the threshold, or when answerResultStar is 0. A time exactly
                // equal to maxPlayTime returns here without showing anything.
                if (repeatedTotal > 0 || totalUsedPlayTime >= maxPlayTime) {
                    return;
                }
                System.out.println("!!! showDeductScoreReason 05");
            } else {
                System.out.println("!!! showDeductScoreReason PASS, answerResultStarBeforeRepeatedOverTime: " + answerResultStar);
            }
            showResult5();

            return;
        }

        if (!ExamConstants.isDebugMode) {
            return;
        }

        if (totalUsedPlayTime > maxPlayTime) {
            ExamConstants.fullJourneyAnswerTimeTooLong = true;
        }
        if (answerCorrectArray[0] + answerCorrectArray[1] + answerCorrectArray[2] + answerCorrectArray[3] > 0) {
            ExamConstants.fullJourneyRepeatedTooMany = true;
        }

        System.out.println("!!! FeatureG8, GlobalVar.fullJourneyAnswerTimeTooLong 01: " + ExamConstants.fullJourneyAnswerTimeTooLong);
        System.out.println("!!! FeatureG8, GlobalVar.fullJourneyRepeatedTooMany 02: " + ExamConstants.fullJourneyRepeatedTooMany);

        // This must run before the total is updated, because it sets elapsedMillis to this
        // session's seconds.
        calculatePlayTime();

        System.out.println("!!! GlobalVar.journeyPlayTimeLong pre: " + ExamConstants.journeyPlayTimeLong);
        // journeyPlayTimeLong therefore accumulates seconds, which is why it is divided by 60
        // below.
        ExamConstants.journeyPlayTimeLong += elapsedMillis;
        System.out.println("!!! GlobalVar.journeyPlayTimeLong: " + ExamConstants.journeyPlayTimeLong);
        ExamConstants.partDjourneyScore = clipIndexD;

        System.out.println("!!! GlobalVar.partAjourneyScore: " + ExamConstants.partAjourneyScore);
        System.out.println("!!! GlobalVar.partCjourneyScore: " + ExamConstants.partCjourneyScore);
        System.out.println("!!! GlobalVar.partBjourneyScore: " + ExamConstants.partBjourneyScore);
        System.out.println("!!! GlobalVar.partFjourneyScore: " + ExamConstants.partFjourneyScore);
        System.out.println("!!! GlobalVar.partDjourneyScore: " + ExamConstants.partDjourneyScore);

        ExamConstants.partDjourneyScoreBeforeRepeatedOverTime = answerResultStar;

        System.out.println("!!! GlobalVar.partAjourneyScoreBeforeRepeatedOverTime: " + ExamConstants.partAjourneyScoreBeforeRepeatedOverTime);
        System.out.println("!!! GlobalVar.partCjourneyScoreBeforeRepeatedOverTime: " + ExamConstants.partCjourneyScoreBeforeRepeatedOverTime);
        System.out.println("!!! GlobalVar.partBjourneyScoreBeforeRepeatedOverTime: " + ExamConstants.partBjourneyScoreBeforeRepeatedOverTime);
        System.out.println("!!! GlobalVar.partFjourneyScoreBeforeRepeatedOverTime: " + ExamConstants.partFjourneyScoreBeforeRepeatedOverTime);
        System.out.println("!!! GlobalVar.partDjourneyScoreBeforeRepeatedOverTime: " + ExamConstants.partDjourneyScoreBeforeRepeatedOverTime);

        // This is the integer mean of the five part scores. For example, 40,30,20,50,30 sum to
        // 170, and 170/5 = 34.
        ans3State = (ExamConstants.partAjourneyScore + ExamConstants.partBjourneyScore + ExamConstants.partCjourneyScore + ExamConstants.partFjourneyScore + ExamConstants.partDjourneyScore) / 5;

        System.out.println("!!! journeyFinalScore: " + ans3State);

        double playTimeDouble = ExamConstants.journeyPlayTimeLong / 60d;
        System.out.println("!!! FeatureG8 playTime min: " + playTimeDouble);

        // round up to whole minutes
        int playTimeInt = (int) playTimeDouble;
        if (playTimeDouble > playTimeInt) {
            currentIndex = (int) (playTimeDouble + 1.0);
        } else {
            currentIndex = playTimeInt;
        }

        System.out.println("!!! FeatureG8 playTime min final: " + currentIndex);

        String playTimeMin = Integer.toString(currentIndex);

        // normalize to standard point
        if (ans3State < 5) {
            ans3State = 0;
        } else if (ans3State <= 14) {
            ans3State = 10;
        } else if (ans3State <= 24) {
            ans3State = 20;
        } else if (ans3State <= 34) {
            ans3State = 30;
        } else if (ans3State <= 44) {
            ans3State = 40;
        } else {
            ans3State = 50;
        }

        // Each part is uploaded with its own score. All five uploads carry the same whole-journey
        // minutes.
        UploadFullPlayRecordTask uploadFullPlayRecordTaskD = new UploadFullPlayRecordTask(this);
        uploadFullPlayRecordTaskD.execute("D", "Feature", Integer.toString(ExamConstants.partDjourneyScore), playTimeMin, "2");

        UploadFullPlayRecordTask uploadFullPlayRecordTaskA = new UploadFullPlayRecordTask(this);
        uploadFullPlayRecordTaskA.execute("A", "Sing", Integer.toString(ExamConstants.partAjourneyScore), playTimeMin, "2");

        UploadFullPlayRecordTask uploadFullPlayRecordTaskB = new UploadFullPlayRecordTask(this);
        uploadFullPlayRecordTaskB.execute("B", "Score", Integer.toString(ExamConstants.partBjourneyScore), playTimeMin, "2");

        UploadFullPlayRecordTask uploadFullPlayRecordTaskC = new UploadFullPlayRecordTask(this);
        uploadFullPlayRecordTaskC.execute("C", "Cadence", Integer.toString(ExamConstants.partCjourneyScore), playTimeMin, "2");

        UploadFullPlayRecordTask uploadFullPlayRecordTaskF = new UploadFullPlayRecordTask(this);
        uploadFullPlayRecordTaskF.execute("F", "Modulation", Integer.toString(ExamConstants.partFjourneyScore), playTimeMin, "2");

        showResult5();
    }

}

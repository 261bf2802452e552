package com.alrerio.abrsm8.feature;

import base.BaseActivity;
import app.settings.ExamConstants;
import app.feature.steps.FeatureG8Step2;
import app.feature.steps.FeatureG8StepRunner;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alrerio.abrsm8.questionList.SelectQuestion;
import com.alrerio.abrsm8.sing.SingG678;

import java.util.Random;

/**
 * Activity for one question. It plays clips through two players and moves between stages by
 * posting step runners on its handler, keyed by currentAnswerCode and currentPartIndex.
 */
public class FeatureG8 extends BaseActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, View.OnTouchListener {
    public static int clipIndexB;
    /**
     * These arrays are static, so their values outlive one activity instance. A new FeatureG8
     * started from nextQuestion sees whatever the previous one left until it clears them.
     */
    public static final int[] answerScoresE = new int[3];
    public static final int[] answerScoresF = new int[3];
    public static final int[] answerScoresG = new int[3];
    public static final int[] answerScoresH = new int[3];
    public static final int[] answerScoresI = new int[3];
    public static final int[] answerScoresJ = new int[3];
    public static final int[] answerScoresN = new int[3];
    public static final int[] answerScoresO = new int[3];
    public static final int[] answerScoresP = new int[3];
    public static final int[] answerScoresX = new int[3];
    public static final int[] answerScoresY = new int[3];
    public static final int[] answerScoresZ = new int[3];
    public MenuItem menuItem;
    public RelativeLayout blueRectangle;
    public TextView answerLabelText;
    public Button confirmButton;
    public RelativeLayout answerLayout;
    public boolean fullJourneyFlag;
    public int currentPartIndex;
    public TextView answerPromptText;
    public ImageView backgroundImage;
    public Button characterLeftButton0;
    public int structureAnswerCount;
    public Button characterLeftButton1;
    public int phase;
    public Button characterLeftButton2;
    public Button characterMidButton0;
    public ImageView arrowImage;
    public Button characterMidButton1;
    public Button characterMidButton2;
    public TextView hintText;
    public Button characterRightButton0;
    public int nextState;
    public Button characterRightButton1;
    public Button characterRightButton2;
    public Drawable background;
    public MediaPlayer mainPlayer;
    public MediaPlayer secondaryPlayer;
    public boolean isPlaying;
    public LottieAnimationView animationView;
    public int characterAnswerCount;
    public TextView resultText;
    public ObjectAnimator highlightAnimator;
    public RelativeLayout introPanel;
    public Button answerButtonOne;
    public ObjectAnimator pulseAnimator;
    public TextView instructionText;
    public Button answerButtonTwo;
    public RelativeLayout answerPanel;
    public Button answerButtonThree;
    public RelativeLayout deductPanel;
    public Button answerButtonFour;
    public Button answerButtonFive;
    public TextView deductScoreText;
    public int choiceAnswerCount;
    public Button answerButtonSix;
    public int audioDuration;
    public ImageButton tryAgainButton;
    public ImageButton closeButton;
    public ImageView buyMoreBackground;
    public TextView feedbackText;
    /**
     * mcRepeatMusic replaces this handler, so code that posts work should read the field each time
     * rather than keep an older reference.
     */
    public Handler handler = new Handler();
    public int attemptCount = 0;
    public int ans2Moved = 0;
    public final int firstPreset;
    public final int secondPreset;
    public int currentAnswerCode;
    public final int[] firstChoicePool;
    public final int[] secondChoicePool;
    public final int[] thirdChoicePool;
    public final int[] answerMarks;
    public final int[] answerSlotValues;
    public final int[] choiceMarks;
    public final int[] answerStateArray;

    public void nextQuestion(View view) {
        Intent intent;
        // Both buttons are disabled first so a second tap cannot start another transition while
        // this one is under way.
        this.closeButton.setClickable(false);
        this.tryAgainButton.setClickable(false);
        // For example, scorePoints 3 with tier one locked and no trial gives nextScore 4, which is
        // over 3, so the user goes back to the question list.
        int nextScore = ExamConstants.scorePoints + 1;
        // A trial stops past 18 whatever is unlocked. Without a trial, the limits are 3, then 18,
        // then 33, depending on which tier is unlocked.
        if (!ExamConstants.unlockedTierOne && nextScore > 3 && !ExamConstants.trialTierActive
                || ExamConstants.trialTierActive && nextScore > 18
                || !ExamConstants.unlockedTierTwo && nextScore > 18
                || !ExamConstants.unlockedTierThree && nextScore > 33) {
            releaseMedia();
            intent = new Intent(this, SelectQuestion.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
            return;
        }

        // Questions run up to 48. Past that, the user always returns to the question list.
        if (nextScore <= 48) {
            // Clamp so a zero or negative score never yields a question number below 1.
            if (nextScore <= 0) {
                nextScore = 1;
            }
            ExamConstants.scorePoints = nextScore;
            System.out.println("!!! next quesNo: " + ExamConstants.scorePoints);
            // Feature mode reopens this same activity for the next question. Otherwise the timing
            // and counters are zeroed before singing starts.
            if (ExamConstants.isFeatureMode) {
                intent = new Intent(this, FeatureG8.class);
            } else {
                ExamConstants.startTimeMillis = 0L;
                ExamConstants.correctCount = 0;
                ExamConstants.screenWidth = 0;
                ExamConstants.screenHeight = 0;
                ExamConstants.wrongCount = 0;
                intent = new Intent(this, SingG678.class);
            }
        } else {
            // Media is released here and on the tier path only. Going on to another question does
            // not release it in this method.
            releaseMedia();
            intent = new Intent(this, SelectQuestion.class);
        }
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * With code 391 and part 6, mcRepeatMusic resolves to state 96.
     */
    public final void startSixthStage() {
        playQuestionAudio(partD7AudioFiles[5]);
        // This reads duration from mainPlayer, so playQuestionAudio must have set up mainPlayer
        // before this line.
        this.audioDuration = this.mainPlayer.getDuration();
        this.currentAnswerCode = 391;
        this.currentPartIndex = 6;
        this.handler.postDelayed(new FeatureG8StepRunner(this, 25), 200L);
    }

    /**
     * With code 393 and part 7, a repeat clears answerStateArray[5] and [6] and resolves to state
     * 97.
     */
    public final void startSeventhStage() {
        playQuestionAudio(partD7AudioFiles[4]);
        this.audioDuration = this.mainPlayer.getDuration();
        this.currentAnswerCode = 393;
        this.currentPartIndex = 7;
        this.phase = 1;
        prepareStage();
        this.handler.postDelayed(new FeatureG8StepRunner(this, 14), 200L);
    }

    public final void shuffleStructureAnswers() {
        int i;
        Random random = new Random();
        // enabledChoices first picks how the nine slots split. It is then reused inside the loop
        // to choose a pool.
        int enabledChoices = random.nextInt(2);
        int[] selectedDList = new int[3];
        int[] selectedEList = new int[2];
        int[] selectedGList = new int[5];

        characterAnswerCount = 0;
        int i2 = 0;
        for (i = 0; i < 4; i++) {
            answerMarks[i] = 0;
            if (i < 3) {
                answerScoresH[i] = 0;
                answerScoresI[i] = 0;
                answerScoresJ[i] = 0;
            }
        }
        for (i = 0; i < 9; i++) {
            this.answerSlotValues[i] = 0;
        }
        // Nine slots: two or three from the first pool, one or two from the second, the rest from the third
        int countForListB=3;
        int countForListC=1;
        // Both splits total nine, 3+1+5 or 2+2+5. The selected lists are sized 3, 2 and 5 to match
        // the largest count each pool can reach.
        if (enabledChoices == 0) {
            countForListB=2;
            countForListC=2;
        }
        int countForListD=5;
        int countForListE=0;
        int countForListF=0;
        int countForListG=0;
        boolean containsType=false;

            // Ends when all three counts reach zero. The i2 check stops writes past the ninth
            // slot.
            while(countForListB!=0 ||  countForListC!=0 || countForListD !=0) {
                if (i2 >= 9) break;
                // A draw that lands on an exhausted pool fills nothing and simply goes round
                // again.
                enabledChoices = random.nextInt(3);
            if (enabledChoices == 0 && countForListB>0) {
                // Draw until a value not yet taken from this pool comes up
                do {
                    // Indexes 0 to 4 are drawn, so this pool needs at least five entries. The
                    // do-while only ends when an unused value comes up, so three distinct values
                    // must be among them.
                    int enabledChoices3= random.nextInt(5);
                   containsType= false;
                    for(int j=0; j<countForListE; j++){
                        if (selectedDList[j] == firstChoicePool[enabledChoices3]){
                            containsType=true;
                        }
                    }
                    if(!containsType){
                        this.answerSlotValues[i2] = firstChoicePool[enabledChoices3];
                        selectedDList[countForListE]= firstChoicePool[enabledChoices3];
                        countForListE++;
                        countForListB--;
                        i2++;
                    }
                } while (containsType);
                continue;
            }else  if (enabledChoices == 1 && countForListC>0) {
                do {
                    // Drawn from indexes 0 to 2, which must hold at least two distinct values for
                    // the do-while to end.
                    int enabledChoices3= random.nextInt(3);
                    containsType= false;
                    for(int j=0; j<countForListF; j++){
                        if (selectedEList[j] == secondChoicePool[enabledChoices3]){
                            containsType=true;
                        }
                    }
                    if(!containsType){
                        // The slot stores the value plus 100, while selectedEList keeps the raw
                        // value for the duplicate check. For example, a pool value of 7 shows as
                        // 107.
                        this.answerSlotValues[i2] = secondChoicePool[enabledChoices3]+100;
                        selectedEList[countForListF]= secondChoicePool[enabledChoices3];
                        countForListF++;
                        countForListC--;
                        i2++;
                    }
                } while (containsType);
                continue;
            }else  if (enabledChoices == 2 && countForListD>0) {
                do {
                    // Drawn from indexes 0 to 4. All five must be distinct, because five are taken
                    // without repeats.
                    int enabledChoices3= random.nextInt(5);
                    containsType= false;
                    for(int j=0; j<countForListG; j++){
                        if (selectedGList[j] == thirdChoicePool[enabledChoices3]){
                            containsType=true;
                        }
                    }
                    if(!containsType){
                        this.answerSlotValues[i2] = thirdChoicePool[enabledChoices3];
                        selectedGList[countForListG]= thirdChoicePool[enabledChoices3];
                        countForListG++;
                        countForListD--;
                        i2++;
                    }
                } while (containsType);
                continue;
            }
        }

        // Slots 0 to 2 go to F for the left buttons, 3 to 5 to E for the middle, and 6 to 8 to G
        // for the right. Because the pool is picked at random per draw, any pool's values can land
        // in any column.
        for (i = 0; i < 9; i++) {
            if (i < 3) {
                FeatureG8.answerScoresF[i] = this.answerSlotValues[i];
            } else  if (i >= 3 && i < 6) {
                FeatureG8.answerScoresE[i-3] = this.answerSlotValues[i];
            } else {
                FeatureG8.answerScoresG[i-6] = this.answerSlotValues[i];
            }

        }


        setCharacterButtonText(characterLeftButton0, answerScoresF[0]);
        applyButtonText(this.attemptCount, 1, characterLeftButton0);
        System.out.println("!!! check choice index, characterLeftDisplay[0]:" + FeatureG8.answerScoresF[0]);
        System.out.println("!!! check choice index, availableChoiceTempId:" + this.attemptCount);

        setCharacterButtonText(characterLeftButton1, answerScoresF[1]);
        applyButtonText(this.attemptCount, 1, characterLeftButton1);
        System.out.println("!!! check choice index, characterLeftDisplay[1]:" + FeatureG8.answerScoresF[1]);
        System.out.println("!!! check choice index, availableChoiceTempId:" + this.attemptCount);

        setCharacterButtonText(characterLeftButton2, answerScoresF[2]);
        applyButtonText(this.attemptCount, 1, characterLeftButton2);
        System.out.println("!!! check choice index, characterLeftDisplay[2]:" + FeatureG8.answerScoresF[2]);
        System.out.println("!!! check choice index, availableChoiceTempId:" + this.attemptCount);

        setCharacterButtonText(characterMidButton0, answerScoresE[0]);
        applyButtonText(this.attemptCount, 1, characterMidButton0);
        System.out.println("!!! check choice index, characterMidDisplay[0]:" + FeatureG8.answerScoresE[0]);
        System.out.println("!!! check choice index, availableChoiceTempId:" + this.attemptCount);

        setCharacterButtonText(characterMidButton1, answerScoresE[1]);
        applyButtonText(this.attemptCount, 1, characterMidButton1);
        System.out.println("!!! check choice index, characterMidDisplay[1]:" + FeatureG8.answerScoresE[1]);
        System.out.println("!!! check choice index, availableChoiceTempId:" + this.attemptCount);

        setCharacterButtonText(characterMidButton2, answerScoresE[2]);
        applyButtonText(this.attemptCount, 1, characterMidButton2);
        System.out.println("!!! check choice index, characterMidDisplay[2]:" + FeatureG8.answerScoresE[2]);
        System.out.println("!!! check choice index, availableChoiceTempId:" + this.attemptCount);


        setCharacterButtonText(characterRightButton0, answerScoresG[0]);
        applyButtonText(this.attemptCount, 1, characterRightButton0);
        System.out.println("!!! check choice index, characterRightDisplay[0]:" + answerScoresG[0]);
        System.out.println("!!! check choice index, availableChoiceTempId:" + this.attemptCount);

        setCharacterButtonText(characterRightButton1, answerScoresG[1]);
        applyButtonText(this.attemptCount, 1, characterRightButton1);
        System.out.println("!!! check choice index, characterRightDisplay[1]:" + answerScoresG[1]);
        System.out.println("!!! check choice index, availableChoiceTempId:" + this.attemptCount);

        setCharacterButtonText(characterRightButton2, answerScoresG[2]);
        applyButtonText(this.attemptCount, 1, characterRightButton2);
        System.out.println("!!! check choice index, characterRightDisplay[2]:" + answerScoresG[2]);
        System.out.println("!!! check choice index, availableChoiceTempId:" + this.attemptCount);

        // Button state is reset only after all nine texts are set, and before the intro prompt
        // plays.
        resetButtonState(characterLeftButton0);
        resetButtonState(characterLeftButton1);
        resetButtonState(characterLeftButton2);
        resetButtonState(characterMidButton0);
        resetButtonState(characterMidButton1);
        resetButtonState(characterMidButton2);
        resetButtonState(characterRightButton0);
        resetButtonState(characterRightButton1);
        resetButtonState(characterRightButton2);

        playIntroPrompt();
    }

    public void mcRepeatMusic(View view) {
        // Pick the state to replay from the current answer code
        switch (currentAnswerCode) {
            case 33:
                this.nextState = 3;
                break;
            case 34:
                this.nextState = 4;
                break;
            case 35:
                this.nextState = 5;
                break;
            case 36:
                this.nextState = 6;
                // Replaying this stage also clears the character answers and button states, so the
                // user starts the grid again.
                characterAnswerCount = 0;
                for (int i = 0; i < 4; i++) {
                    answerMarks[i] = 0;
                }
                for (int i = 0; i < 3; i++) {
                    answerScoresH[i] = 0;
                    answerScoresI[i] = 0;
                    answerScoresJ[i] = 0;
                }
                resetButtonState(characterLeftButton0);
                resetButtonState(characterLeftButton1);
                resetButtonState(characterLeftButton2);
                resetButtonState(characterMidButton0);
                resetButtonState(characterMidButton1);
                resetButtonState(characterMidButton2);
                resetButtonState(characterRightButton0);
                resetButtonState(characterRightButton1);
                resetButtonState(characterRightButton2);
                break;
            case 3210:
                this.nextState = 210;
                break;
            case 3211:
                this.nextState = 211;
                break;
            case 3220:
                this.nextState = 220;
                break;
            case 3221:
                this.nextState = 221;
                break;
            case 3230:
                this.nextState = 230;
                break;
            case 3231:
                this.nextState = 231;
                break;
            case 3240:
                this.nextState = 240;
                break;
            case 3241:
                this.nextState = 241;
                break;
            case 3242:
                this.nextState = 242;
                break;
            case 3250:
                this.nextState = 250;
                break;
            case 3251:
                this.nextState = 251;
                break;
            case 3252:
                this.nextState = 252;
                break;
            case 3260:
                this.nextState = 260;
                break;
            case 3261:
                this.nextState = 261;
                break;
            case 3262:
                this.nextState = 262;
                break;
            case 3270:
                this.nextState = 270;
                break;
            case 3271:
                this.nextState = 271;
                break;
            case 3272:
                this.nextState = 272;
                break;
            case 370:
                this.nextState = 70;
                break;
            case 371:
                this.nextState = 71;
                // Replaying this stage clears the choice marks, the N, O and P scores and the
                // character buttons.
                this.choiceAnswerCount = 0;
                for (int i = 0; i < 3; i++) {
                    choiceMarks[i] = 0;
                }
                answerScoresN[0] = 0;
                answerScoresO[0] = 0;
                answerScoresP[0] = 0;

                answerScoresN[1] = 0;
                answerScoresO[1] = 0;
                answerScoresP[1] = 0;

                answerScoresN[2] = 0;
                answerScoresO[2] = 0;
                answerScoresP[2] = 0;
                resetButtonState(characterLeftButton0);
                resetButtonState(characterLeftButton1);
                resetButtonState(characterLeftButton2);
                resetButtonState(characterMidButton0);
                resetButtonState(characterMidButton1);
                resetButtonState(characterMidButton2);
                resetButtonState(characterRightButton0);
                resetButtonState(characterRightButton1);
                resetButtonState(characterRightButton2);
                break;
            case 372:
                this.nextState = 72;
                break;
            case 38:
                this.nextState = 80;
                break;
            case 381:
                if (this.currentPartIndex == 2) {
                    this.nextState = 81;
                } else {
                    this.nextState = 83;
                }
                break;
            case 382:
                // When the part is neither 3 nor 5, nextState keeps its previous value.
                if (this.currentPartIndex == 3) {
                    this.nextState = 82;
                } else if (this.currentPartIndex == 5) {
                    this.nextState = 84;
                }
                break;
            case 391:
                if (this.currentPartIndex == 4) {
                    this.nextState = 94;
                } else {
                    this.nextState = 96;
                }
                break;
            case 392:
                if (this.currentPartIndex == 1) {
                    this.nextState = 91;
                } else {
                    this.nextState = 92;
                }
                break;
            case 393:
                // Each part clears its own pair of answerStateArray entries. Parts 5 and 7 share
                // entries 5 and 6. Any other part leaves nextState unchanged but still clears the
                // structure answers below.
                if (this.currentPartIndex == 3) {
                    answerStateArray[2] = -1;
                    answerStateArray[3] = -1;
                    this.nextState = 93;
                } else if (this.currentPartIndex == 5) {
                    answerStateArray[5] = -1;
                    answerStateArray[6] = -1;
                    this.nextState = 95;
                } else if (this.currentPartIndex == 7) {
                    answerStateArray[5] = -1;
                    answerStateArray[6] = -1;
                    this.nextState = 97;
                }
                for (int i = 0; i < 3; i++) {
                    answerScoresX[i] = 0;
                    answerScoresY[i] = 0;
                    answerScoresZ[i] = 0;
                }
                this.structureAnswerCount = 0;
                clearAnswerButton(answerButtonOne);
                clearAnswerButton(answerButtonTwo);
                clearAnswerButton(answerButtonThree);
                clearAnswerButton(answerButtonFour);
                clearAnswerButton(answerButtonFive);
                clearAnswerButton(answerButtonSix);
                break;
        }
        calculateAnswerTime();
        this.instructionText.setText("");
        this.introPanel.setVisibility(View.VISIBLE);
        this.answerPanel.setVisibility(View.GONE);

        // The main clip is stopped so it does not play over the repeat clip on secondaryPlayer.
        if (this.mainPlayer != null) {
            System.out.println("!!! ** Warning ** Player Released before Repeat Music!!");
            this.mainPlayer.stop();
        }
        // Dropping every pending callback keeps a step scheduled by the earlier playback from
        // firing during the repeat.
        this.handler.removeCallbacksAndMessages(null);
        this.handler = new Handler();
        this.animationView.i();
        // clipIndexB is used one-based here, so it must be at least 1.
        playSecondaryAudio(a8dTrackFiles[clipIndexB - 1]);
        this.audioDuration = this.secondaryPlayer.getDuration();
        // getDuration is in milliseconds, so step 20 runs once the repeat clip has had time to
        // finish.
        this.handler.postDelayed(new FeatureG8Step2(this, 20), (long) this.audioDuration);
    }

}

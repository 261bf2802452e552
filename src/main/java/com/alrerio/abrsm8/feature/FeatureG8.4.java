package com.alrerio.abrsm8.feature;

import android.animation.ObjectAnimator;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alrerio.abrsm8.R;

import analytics.AnalyticsTracker;
import app.base.ScaledActivity;
import app.local.LocalDataHelper;
import app.settings.ExamConstants;
import app.feature.steps.CharacterSequenceStep;
import app.feature.steps.FeatureG8PlayRunner;
import app.feature.steps.FeatureG8Step;
import app.feature.steps.FeatureG8Step2;
import app.feature.steps.FeatureG8Step4;
import app.feature.steps.FeatureG8StepRunnable;
import app.feature.steps.G8AnimationStep;
import steps.SectionFourStep;
import app.feature.steps.StepRunnable;
import app.feature.steps.TextureAnswerStep;
import app.feature.steps.TextureStep;

import java.util.Random;

public class FeatureG8 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, View.OnTouchListener {
    /**
     * These are static, so the values are shared by every instance of this activity in the process
     * and persist until reset explicitly.
     */
    public static int characterProgressFlag;
    public static int option2Done;
    public static int option3Done;
    public static int option4Done;
    public static int section1Done;
    public static int section2Done;
    public static int section3Done;
    public static int section4Done;
    public static int gradeIndex;
    /**
     * The reference is final, but the contents are rewritten each round.
     */
    public static final int[] spareRowAnswers = new int[3];
    public static final int[] topRowAnswers = new int[3];
    public static final int[] bottomRowAnswers = new int[3];
    /**
     * Mirrors bottomRowAnswers when options are generated and is cleared along with it, keeping a
     * second copy of the generated bottom row.
     */
    public static final int[] bottomRowAnswersCopy = new int[3];
    public TextView headerText;
    public LottieAnimationView starAnimation;
    public int correctAnswerIndex;
    public TextView footerText;
    public RelativeLayout hintPanel;
    public RelativeLayout overlayLayout;
    public ImageView previewImage;
    public TextView titleText;
    public TextView subtitleText;
    public int expectedAnswerCode;
    public int selectedChoice;
    public boolean fullJourneyFlag;
    public int currentPartIndex;
    public Button nextButton;
    public RelativeLayout bottomPanel;
    public int progressSectionCode;
    public MediaPlayer mainPlayer;
    public MediaPlayer effectPlayer;
    public TextView descriptionText;
    public boolean inputLocked;
    public LottieAnimationView hintAnimation;
    public ObjectAnimator fadeAnimator;
    public LottieAnimationView tryAgainButton;
    public int charIndex;
    public int matchCount;
    public RelativeLayout deductPanel;
    public RelativeLayout questionPanel;
    public int audioDuration;
    public RelativeLayout resultPanel;
    public ImageButton backButton;
    public TextView questionText;
    public ImageView noteImage;
    public int answerCount;
    public AnalyticsTracker tracker;
    public RelativeLayout answerPanel;
    public int questionIndex;
    public int delayMs = 500;
    public Handler handler = new Handler();
    public boolean allCorrect = false;
    public int totalScore = 0;
    public int animationDelay = 2250;
    public final int introDelayMs;
    public final int stepDelayMs;
    public final int shortDelayMs;
    public final int longDelayMs;
    public final int resultDelayMs;
    public final int maxRounds;
    public final int passScore;
    public int questionStage;
    public final int[] correctCharacters;
    public final int[] baseValues;
    public final int[] colorSlots;
    public final int[] answerMarks;
    public final int[] answerSlotValues;
    public final int[] characterOrder;
    public final int[][] characterOrder2;
    public int answerLimit;
    public final int[] attemptSlots;
    public final int[] answerSlots;
    public final int[] choiceSlotIds;
    public final int[][] sortedStyleResults;
    public int currentPlayer;
    public final int[] leftoverStyles;
    public final int[] styleBaseValues;
    public final int[] choiceSet;
    public final int[] answerStates;
    public final int[] noteSlots;

    /**
     * Each call replaces effectPlayer and registers this activity for its prepared and completion
     * callbacks.
     */
    public final void loadResultSound(int id) {
        this.effectPlayer = MediaPlayer.create(this, id);
        this.effectPlayer.setOnPreparedListener(this);
        this.effectPlayer.setOnCompletionListener(this);
    }

    public final void playAnswer9Prompt() {
        System.out.println("!!! textureAnswer9");
        this.playQuestionAudio(partD6AudioFiles[28]);
        this.prepareWaitTime(0, 0);
        this.handler.postDelayed(new TextureStep(this, 2), (long)this.audioDuration);
    }

    public final void showResultScreen() {
        // The star count is sent as totalScore / 10 with integer division, so 30 reports 3.
        logLevelAchieved(this.tracker, "Aurabook_ABRSM_10", "Full Journey", "Exercise result page - Full journey", ScaledActivity.getPlanName(), ScaledActivity.getFbUserType(), ScaledActivity.toGradeLabel(FeatureG8.gradeIndex), this.totalScore/10, ExamConstants.gradeLevel);

        this.deductPanel.setVisibility(View.GONE);
        this.hintPanel.setVisibility(View.GONE);
        this.questionPanel.setVisibility(View.GONE);
        ExamConstants.isTestActive = false;
        ExamConstants.isResultShown = false;
        this.saveSectionScore(ExamConstants.maxScore, this.totalScore);

        // Scores up to 10 pick star1 when positive and star0 otherwise. Above 10, only exactly 20,
        // 30, 40 or 50 change the star animation and footer text.
        if (this.totalScore <= 10) {
            if (this.totalScore > 0) {
                this.starAnimation.setAnimation("json_animation/star1.json");
                this.footerText.setText(this.getString(R.string.have_score_01));
            } else {
                this.starAnimation.setAnimation("json_animation/star0.json");
                this.footerText.setText(this.getString(R.string.have_score_01));
            }
        } else if (this.totalScore == 20) {
            this.starAnimation.setAnimation("json_animation/star2.json");
            this.footerText.setText(this.getString(R.string.have_score_02));
        } else if (this.totalScore == 30) {
            this.starAnimation.setAnimation("json_animation/star3.json");
            this.footerText.setText(this.getString(R.string.have_score_03));
        } else if (this.totalScore == 40) {
            this.starAnimation.setAnimation("json_animation/star4.json");
            this.footerText.setText(this.getString(R.string.have_score_04));
        } else if (this.totalScore == 50) {
            this.starAnimation.setAnimation("json_animation/star5.json");
            this.footerText.setText(this.getString(R.string.have_score_05));
        }

        LocalDataHelper.stopCountingPlayingTime(this.getApplicationContext());
        this.resultPanel.setVisibility(View.VISIBLE);
        this.starAnimation.h();
        // A result sound is loaded only for 10 to 50 in steps of ten, and the next step waits for
        // its duration. Below 10 the next step runs at once.
        if (this.totalScore >= 10) {
            if (this.totalScore == 10) {
                this.loadResultSound(R.raw.result_1star);
            } else if (this.totalScore == 20) {
                this.loadResultSound(R.raw.result_2star);
            } else if (this.totalScore == 30) {
                this.loadResultSound(R.raw.result_3star);
            } else if (this.totalScore == 40) {
                this.loadResultSound(R.raw.result_4star);
            } else if (this.totalScore == 50) {
                this.loadResultSound(R.raw.result_5star);
            }

            this.animationDelay = this.effectPlayer.getDuration();
        } else {
            this.animationDelay = 0;
        }

        this.handler.postDelayed(new G8AnimationStep(this, 15), (long)this.animationDelay);
    }

    public final void generateAnswerOptions(int index, int possibilityInt) {
        int i;
        // All ten slots are cleared so that marks from the previous round cannot block new draws.
        for (i = 0; i < 10; ++i) {
            this.noteSlots[i] = 0;
        }

        int[] options = new int[6];
        i = mapChoiceCode(index, possibilityInt);
        // noteSlots marks which of the ten code positions are taken. This marks the answer's
        // position as taken, using selectedChoice as it stands at this point.
        this.noteSlots[this.selectedChoice] = 1;
        Random random = new Random();
        // One of the six positions, chosen at random, holds the answer code i; the other five get
        // distinct distractors.
        int always = random.nextInt(6);
        boolean flag1 = false;
        boolean flag2 = false;
        boolean flag3 = false;

        // i does not change inside this loop, so it only records whether the answer itself is 201,
        // 202 or 203 before any distractors are drawn.
        for(int j = 0; j < 6; ++j) {
            if (j != always) {
                options[j] = 0;
            } else {
                options[j] = i;
            }

            if (i == 201) {
                flag1 = true;
            } else if (i == 202) {
                flag2 = true;
            } else if (i == 203) {
                flag3 = true;
            }
        }

        int choice = 0;

        for(int j = 0; j < 6; ++j) {
            if (j != always) {
                boolean staticDrop;
                // redraw while the pick repeats the answer, reuses a slot or clashes with a code already chosen
                do {
                    // Each draw overwrites selectedChoice with the drawn code's position from 0 to
                    // 9. After this method, selectedChoice therefore holds the last distractor's
                    // position.
                    int ranNum = random.nextInt(10);
                    switch(ranNum) {
                        case 0:
                            choice = 101;
                            this.selectedChoice = 0;
                            break;
                        case 1:
                            choice = 102;
                            this.selectedChoice = 1;
                            break;
                        case 2:
                            choice = 201;
                            this.selectedChoice = 2;
                            break;
                        case 3:
                            choice = 202;
                            this.selectedChoice = 3;
                            break;
                        case 4:
                            choice = 203;
                            this.selectedChoice = 4;
                            break;
                        case 5:
                            choice = 204;
                            this.selectedChoice = 5;
                            break;
                        case 6:
                            choice = 205;
                            this.selectedChoice = 6;
                            break;
                        case 7:
                            choice = 301;
                            this.selectedChoice = 7;
                            break;
                        case 8:
                            choice = 302;
                            this.selectedChoice = 8;
                            break;
                        case 9:
                            choice = 303;
                            this.selectedChoice = 9;
                    }

                    // 203 never appears together with 201 or 202 among the six codes. Even in the
                    // tightest case at least seven codes stay eligible, so five distinct
                    // distractors can always be found.
                    staticDrop = choice == 203 && (flag1 || flag2) || (choice == 201 || choice == 202) && flag3;
                } while(choice == i || this.noteSlots[this.selectedChoice] == 1 || staticDrop);

                if (choice == 201) {
                    flag1 = true;
                } else if (choice == 202) {
                    flag2 = true;
                } else if (choice == 203) {
                    flag3 = true;
                }

                this.noteSlots[this.selectedChoice] = 1;
                options[j] = choice;
            }
        }

        // Positions 0 to 2 fill the top row and positions 3 to 5 fill the bottom row, which is
        // also written to bottomRowAnswersCopy.
        FeatureG8.topRowAnswers[0] = options[0];
        FeatureG8.topRowAnswers[1] = options[1];
        FeatureG8.topRowAnswers[2] = options[2];
        FeatureG8.bottomRowAnswers[0] = options[3];
        FeatureG8.bottomRowAnswersCopy[0] = options[3];
        FeatureG8.bottomRowAnswers[1] = options[4];
        FeatureG8.bottomRowAnswersCopy[1] = options[4];
        FeatureG8.bottomRowAnswers[2] = options[5];
        FeatureG8.bottomRowAnswersCopy[2] = options[5];
    }

    public final void showHintPanel() {
        this.headerText.setVisibility(View.VISIBLE);
        this.answerPanel.setVisibility(View.VISIBLE);
        this.tryAgainButton.h();
    }

    public final void startSectionOne() {
        this.questionStage = 38;

        // answerStates has five entries reset to -1, while the three row arrays cover only indices
        // 0 to 2.
        for(int i = 0; i < 5; ++i) {
            this.answerStates[i] = -1;
            if (i < 3) {
                FeatureG8.topRowAnswers[i] = 0;
                FeatureG8.bottomRowAnswers[i] = 0;
                FeatureG8.bottomRowAnswersCopy[i] = 0;
            }
        }

        this.playQuestionAudio(partD6AudioFiles[3]);
        // Read after playQuestionAudio so the duration refers to whatever player that call leaves
        // in mainPlayer.
        this.audioDuration = this.mainPlayer.getDuration();
        this.currentPartIndex = 1;
        this.handler.postDelayed(new FeatureG8Step(this, 27), 200L);
    }

    public final void playDeductionPrompt(int index) {
        System.out.println("!!! GlobalVar.VOfirstPlay: " + ExamConstants.isFirstLaunch);
        switch (index) {
            case 1:
                // errorMessage must not be null. Outside a first launch, the repeat prompt is
                // always played after prepareDeductionPrompt. On a first launch it plays only when
                // Math.random() exceeds 0.7, about 30% of the time, and without
                // prepareDeductionPrompt. Otherwise the delayed action starts directly.
                if (ExamConstants.errorMessage.equals("1") && !ExamConstants.isFirstLaunch) {
                    this.prepareDeductionPrompt();
                    this.playQuestionAudio("partCRepeat1.mp3");
                    this.handler.postDelayed(new CharacterSequenceStep(this, 22), (long)this.mainPlayer.getDuration());
                } else if (ExamConstants.errorMessage.equals("1") && ExamConstants.isFirstLaunch) {
                    if (Math.random() > 0.7) {
                        this.playQuestionAudio("partCRepeat1.mp3");
                        this.handler.postDelayed(new CharacterSequenceStep(this, 23), (long)this.mainPlayer.getDuration());
                    } else {
                        this.startDelayedAction();
                    }
                } else if (!ExamConstants.errorMessage.equals("1")) {
                    this.startDelayedAction();
                }
                break;
            case 2:
                if (ExamConstants.errorMessage.equals("1") && !ExamConstants.isFirstLaunch) {
                    this.prepareDeductionPrompt();
                    this.playQuestionAudio("partCRepeat1.mp3");
                    // Cases 2 and 3 wait an extra 500 ms after the clip before the next step.
                    this.handler.postDelayed(new CharacterSequenceStep(this, 24), (long)(this.mainPlayer.getDuration() + 500));
                } else if (ExamConstants.errorMessage.equals("1") && ExamConstants.isFirstLaunch) {
                    if (Math.random() > 0.7) {
                        this.playQuestionAudio("partCRepeat1.mp3");
                        this.handler.postDelayed(new CharacterSequenceStep(this, 26), (long)(this.mainPlayer.getDuration() + 500));
                    } else {
                        this.startDelayedAction();
                    }
                } else if (!ExamConstants.errorMessage.equals("1")) {
                    this.startDelayedAction();
                }
                break;
            case 3:
                if (ExamConstants.errorMessage.equals("1") && !ExamConstants.isFirstLaunch) {
                    this.prepareDeductionPrompt();
                    this.playQuestionAudio("partCTimeCheck0.mp3");
                    this.handler.postDelayed(new CharacterSequenceStep(this, 27), (long)(this.mainPlayer.getDuration() + 500));
                } else if (ExamConstants.errorMessage.equals("1") && ExamConstants.isFirstLaunch) {
                    if (Math.random() > 0.7) {
                        this.playQuestionAudio("partCTimeCheck0.mp3");
                        this.handler.postDelayed(new CharacterSequenceStep(this, 28), (long)(this.mainPlayer.getDuration() + 500));
                    } else {
                        this.startDelayedAction();
                    }
                } else if (!ExamConstants.errorMessage.equals("1")) {
                    this.startDelayedAction();
                }
                break;
            case 4:
                // Case 4 skips any prompt. An index outside 1 to 4 does nothing.
                System.out.println("!!! playDeductScoreVO, case 4");
                this.startDelayedAction();
        }

    }

    public final void startSectionTwo() {
        this.questionStage = 381;
        this.playQuestionAudio(partD6AudioFiles[4]);
        this.audioDuration = this.mainPlayer.getDuration();
        this.currentPartIndex = 2;
        this.handler.postDelayed(new FeatureG8Step2(this, 8), 200L);
    }

    public final void showDescription() {
        this.descriptionText.setText(this.getString(R.string.feature_g8_description_01));
        this.handler.postDelayed(new G8AnimationStep(this, 19), 200L);
        // Narration and its follow-up step run only on the full journey; the description text and
        // animation step run either way.
        if (this.fullJourneyFlag) {
            this.playQuestionAudio("partD8Question1.mp3");
            this.handler.postDelayed(new FeatureG8PlayRunner(this, 0), (long)this.mainPlayer.getDuration());
        }

    }

    public final void startSectionThree() {
        this.playQuestionAudio(partD6AudioFiles[5]);
        this.audioDuration = this.mainPlayer.getDuration();
        this.delayMs = 400;
        // Options are generated before the step that shows them is scheduled. That step fires 400
        // ms after the prompt's duration.
        this.generateAnswerOptions(this.choiceSet[1], this.choiceSet[2]);
        this.questionStage = 382;
        this.currentPartIndex = 3;
        this.handler.postDelayed(new FeatureG8Step2(this, 19), 200L);
        this.handler.postDelayed(new FeatureG8Step4(this, 1), (long)(this.audioDuration + this.delayMs));
    }

    /**
     * Handles only the first section whose option flag is 1 and whose done flag is still 0. It
     * sets the done flag at once, so the next call moves on to the following section. When no
     * section is pending, the score is settled instead.
     */
    public final void evaluateAnswers() {
        if (characterProgressFlag == 1 && section1Done == 0) {
            section1Done = 1;
            this.progressSectionCode = 6;
            int[][] arrayMatrixMisc = new int[4][2];
            this.answerLimit = 0;

            int score;
            int i;
            for(score = 0; score < 4; ++score) {
                arrayMatrixMisc[score][0] = -1;
                arrayMatrixMisc[score][1] = 0;
                this.characterOrder2[score][0] = -1;
                this.characterOrder2[score][1] = 0;
            }

            int correctCount = 0;
            // For each of the four marks, a match on correctCharacters or on one of the first
            // three baseValues plus 100 counts as full and stops the scan. A colorSlots match is
            // recorded as partial.
            for(score = 0; score < 4; ++score) {
                for(i = 0; i < 5; ++i) {
                    if (this.answerMarks[score] == this.correctCharacters[i]) {
                        arrayMatrixMisc[score][0] = this.answerMarks[score];
                        arrayMatrixMisc[score][1] = 1;
                        ++correctCount;
                        break;
                    }

                    // a partial match keeps looking for a full one
                    if (this.answerMarks[score] == this.colorSlots[i]) {
                        arrayMatrixMisc[score][0] = this.answerMarks[score];
                        arrayMatrixMisc[score][1] = 0;
                        continue;
                    }

                    // baseValues is read only at indices 0 to 2, each offset by 100; a base value
                    // of 5 is matched by a mark of 105.
                    if (i < 3 && this.answerMarks[score] == this.baseValues[i] + 100) {
                        arrayMatrixMisc[score][0] = this.answerMarks[score];
                        arrayMatrixMisc[score][1] = 1;
                        ++correctCount;
                        break;
                    }
                }
            }

            // Full matches are copied first and partial matches after, each in answer order; marks
            // with no match (-1) are dropped. For example, full, none, partial, full gives rows
            // for marks 0, 3 and then 2, with answerLimit 3.
            for(score = 0; score < 4; ++score) {
                if (arrayMatrixMisc[score][1] == 1) {
                    this.characterOrder2[this.answerLimit][0] = arrayMatrixMisc[score][0];
                    this.characterOrder2[this.answerLimit][1] = arrayMatrixMisc[score][1];
                    ++this.answerLimit;
                }
            }

            for(score = 0; score < 4; ++score) {
                if (arrayMatrixMisc[score][1] == 0 && arrayMatrixMisc[score][0] != -1) {
                    this.characterOrder2[this.answerLimit][0] = arrayMatrixMisc[score][0];
                    this.characterOrder2[this.answerLimit][1] = arrayMatrixMisc[score][1];
                    ++this.answerLimit;
                }
            }

            int[] arrayTemp = new int[9];

            for(i = 0; i < 9; ++i) {
                arrayTemp[i] = this.answerSlotValues[i];
            }

            this.charIndex = 0;
            int x;
            int y;
            // With fewer than three full matches, up to three answerSlotValues that appear in
            // neither colorSlots nor answerMarks are collected into characterOrder, in slot order.
            if (correctCount < 3) {
                for(x = 0; x < 9; ++x) {
                    for(y = 0; y < 5; ++y) {
                        if (arrayTemp[x] == this.colorSlots[y]) {
                            arrayTemp[x] = -1;
                        }
                    }

                    for(y = 0; y < 4; ++y) {
                        if (arrayTemp[x] == this.answerMarks[y]) {
                            arrayTemp[x] = -1;
                        }
                    }
                }

                for(x = 0; x < 9; ++x) {
                    if (this.charIndex >= 3) {
                        break;
                    }

                    if (arrayTemp[x] != -1) {
                        this.characterOrder[this.charIndex] = arrayTemp[x];
                        ++this.charIndex;
                    }
                }
            }

            // charIndex served only as the fill count for characterOrder, so it goes back to 0
            // here.
            this.charIndex = 0;
            this.matchCount = 0;
            this.resetWrongAnswerAnimation();
            this.hintPanel.setVisibility(View.GONE);
            this.playQuestionAudio(partNewQuestionFiles[13]);
            this.prepareWaitTime(500, 0);
            // Full matches are stored before partial ones, so the last index flagged 1 tells how
            // many full matches there are. For example, two full and one partial give answerLimit
            // 3 with [1][1] set, which scores 20. An answerLimit of 0 adds no score at all.
            if (this.answerLimit == 1) {
                if (this.characterOrder2[0][1] == 1) {
                    this.addSectionScore(10);
                } else {
                    this.addSectionScore(0);
                }
            } else if (this.answerLimit == 2) {
                if (this.characterOrder2[1][1] == 1) {
                    this.addSectionScore(20);
                } else if (this.characterOrder2[0][1] == 1) {
                    this.addSectionScore(10);
                } else {
                    this.addSectionScore(0);
                }
            } else if (this.answerLimit == 3) {
                if (this.characterOrder2[2][1] == 1) {
                    this.addSectionScore(30);
                } else if (this.characterOrder2[1][1] == 1) {
                    this.addSectionScore(20);
                } else if (this.characterOrder2[0][1] == 1) {
                    this.addSectionScore(10);
                } else {
                    this.addSectionScore(0);
                }
            } else if (this.answerLimit == 4) {
                // With four entries the score caps at 30: four full matches give 30, three give
                // 20, two give 20 and one gives 10.
                if (this.characterOrder2[3][1] == 1) {
                    this.addSectionScore(30);
                } else if (this.characterOrder2[2][1] == 1) {
                    this.addSectionScore(20);
                } else if (this.characterOrder2[1][1] == 1) {
                    this.addSectionScore(20);
                } else if (this.characterOrder2[0][1] == 1) {
                    this.addSectionScore(10);
                } else {
                    this.addSectionScore(0);
                }
            }

            this.handler.postDelayed(new StepRunnable(this, 6), (long)this.audioDuration);

            for(score = 0; score < 4; ++score) {
                x = this.answerMarks[score];
                System.out.println("!!! ansSelected CHARACTER: " + x);
            }
        } else if (option2Done == 1 && section2Done == 0) {
            section2Done = 1;
            this.progressSectionCode = 7;
            System.out.println("!!! Enter Style Answer");
            int[][] arrayMatrixMisc = new int[3][2];
            this.currentPlayer = 0;
            int[][] arrayDoubleTemp = new int[3][2];
            // The three target codes put attemptSlots[0] in the hundreds and add
            // attemptSlots[1..3]; for example, {2, 5, 7, 9} gives 205, 207 and 209.
            arrayDoubleTemp[0][0] = this.attemptSlots[0] * 100 + this.attemptSlots[1];
            arrayDoubleTemp[1][0] = this.attemptSlots[0] * 100 + this.attemptSlots[2];
            arrayDoubleTemp[2][0] = this.attemptSlots[0] * 100 + this.attemptSlots[3];
            arrayDoubleTemp[0][1] = 0;
            arrayDoubleTemp[1][1] = 0;
            arrayDoubleTemp[2][1] = 0;

            for(int i = 0; i < 3; ++i) {
                arrayMatrixMisc[i][0] = -1;
                arrayMatrixMisc[i][1] = 0;
                this.sortedStyleResults[i][0] = -1;
                this.sortedStyleResults[i][1] = 0;
            }

            // Each of the three choices is checked against every j. A target match flags the
            // choice full and marks that target used, while an answerSlots match flags it partial.
            // The last matching j decides the flag. Only indices 0 to 5 of answerSlots are read.
            for(int i = 0; i < 3; ++i) {
                for(int j = 0; j < 6; ++j) {
                    if (j < 3 && this.choiceSlotIds[i] == arrayDoubleTemp[j][0]) {
                        arrayMatrixMisc[i][0] = this.choiceSlotIds[i];
                        arrayMatrixMisc[i][1] = 1;
                        arrayDoubleTemp[j][1] = 1;
                    } else if (j < 3 && this.choiceSlotIds[i] == this.answerSlots[j]) {
                        arrayMatrixMisc[i][0] = this.choiceSlotIds[i];
                        arrayMatrixMisc[i][1] = 0;
                    } else if (j >= 3 && this.choiceSlotIds[i] == this.answerSlots[j]) {
                        arrayMatrixMisc[i][0] = this.choiceSlotIds[i];
                        arrayMatrixMisc[i][1] = 0;
                    }
                }
            }

            this.answerCount = 0;
            this.questionIndex = 0;

            // Targets that no choice hit go to leftoverStyles. answerCount is only the fill count
            // here and is reset to 0 afterwards.
            for(int i = 0; i < 3; ++i) {
                if (arrayDoubleTemp[i][1] == 0) {
                    this.leftoverStyles[this.answerCount] = arrayDoubleTemp[i][0];
                    ++this.answerCount;
                }
            }

            this.answerCount = 0;

            // Full results are stored ahead of partial ones, so sortedStyleResults[2][1] is 1 only
            // when all three choices are full matches and currentPlayer is 3.
            for(int i = 0; i < 3; ++i) {
                if (arrayMatrixMisc[i][1] == 1) {
                    this.sortedStyleResults[this.currentPlayer][0] = arrayMatrixMisc[i][0];
                    this.sortedStyleResults[this.currentPlayer][1] = arrayMatrixMisc[i][1];
                    ++this.currentPlayer;
                }
            }

            for(int i = 0; i < 3; ++i) {
                if (arrayMatrixMisc[i][1] == 0 && arrayMatrixMisc[i][0] != -1) {
                    this.sortedStyleResults[this.currentPlayer][0] = arrayMatrixMisc[i][0];
                    this.sortedStyleResults[this.currentPlayer][1] = arrayMatrixMisc[i][1];
                    ++this.currentPlayer;
                }
            }

            this.playQuestionAudio(partNewQuestionFiles[14]);
            this.prepareWaitTime(0, 0);
            // Grades below 6 get neither feedback nor the all-correct path here. Grade 6 needs
            // correctAnswerIndex to equal attemptSlots[0] plus three full matches. Grade 7 and up
            // also need attemptSlots[0] * 100 + styleBaseValues[0] to equal expectedAnswerCode.
            if (ExamConstants.gradeLevel < 7) {
                if (ExamConstants.gradeLevel == 6) {
                    if (this.correctAnswerIndex != this.attemptSlots[0] || this.currentPlayer != 3 || this.sortedStyleResults[2][1] != 1) {
                        this.showAnswerFeedback(7, 0);
                    } else {
                        System.out.println("!!! handle all correct here");
                        this.allCorrect = true;
                        this.headerText.setText(this.getString(R.string.feature_section_07));
                        this.showHintPanel();
                    }
                }
            } else if (this.correctAnswerIndex != this.attemptSlots[0] || this.currentPlayer != 3 || this.attemptSlots[0] * 100 + this.styleBaseValues[0] != this.expectedAnswerCode || this.sortedStyleResults[2][1] != 1) {
                this.showAnswerFeedback(7, 0);
            } else {
                System.out.println("!!! handle all correct here");
                this.allCorrect = true;
                this.headerText.setText(this.getString(R.string.feature_section_07));
                this.showHintPanel();
            }

            this.handler.postDelayed(new FeatureG8StepRunnable(this, 9), (long)this.audioDuration);
        } else if (option3Done == 1 && section3Done == 0) {
            section3Done = 1;
            this.progressSectionCode = 8;
            this.playQuestionAudio(partNewQuestionFiles[15]);
            this.prepareWaitTime(0, 0);
            this.handler.postDelayed(new TextureAnswerStep(this, 27), (long)this.audioDuration);
        } else if (option4Done == 1 && section4Done == 0) {
            section4Done = 1;
            this.progressSectionCode = 9;
            this.playQuestionAudio(partNewQuestionFiles[16]);
            this.prepareWaitTime(0, 0);
            this.handler.postDelayed(new SectionFourStep(this, 15), (long)this.audioDuration);
        } else {
            this.settleScore();
        }

    }

}

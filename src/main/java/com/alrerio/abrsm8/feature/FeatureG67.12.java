package com.alrerio.abrsm8.feature;

import util.DebugLog;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import java.io.PrintStream;
import java.util.Random;

import app.base.ScaledActivity;

import app.settings.ExamConstants;
import app.feature.steps.DynamicBoxStep;
import app.feature.steps.FeatureG67Step3;
import app.feature.steps.TextureSequenceStep;
import app.feature.steps.FeatureG67StepRunnable;
import app.feature.steps.FeatureG67StepRunner;
import app.feature.steps.ButtonStepG67;
import app.feature.steps.QuestionStepTask;
import app.feature.steps.FeatureG67StepRunner3;
import app.feature.steps.DynamicAnswerStep;

public class FeatureG67 extends ScaledActivity
        implements
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener,
        View.OnTouchListener {

    /**
     * These static arrays are shared by every instance of the activity and keep their contents
     * until code resets them.
     */
    public static int questionNumber;
    public static final int[] answerBuffer = new int[3];
    public static final int[] answerActiveA = new int[3];
    public static final int[] answerFlagsA = new int[3];
    public static final int[] answerFlagsB = new int[3];
    public static final int[] answerGroup7 = new int[3];
    public static final int[] answerGroup8 = new int[3];
    public static final int[] answerGroup9 = new int[3];
    public static final int[] answerRow1 = new int[3];
    public static final int[] answerRow2 = new int[3];
    public static final int[] answerRow3 = new int[3];
    public static final int[] matchFlagsA = new int[3];
    public static final int[] matchFlagsB = new int[3];
    public static final int[] pickedFlags3 = new int[3];

    //Basic Widgets
    public TextView hintText;
    public MenuItem menuBySection;
    public int styleAnswerIndex;
    public RelativeLayout answerLayout;
    public Button optionButton1;
    public Button optionButton2;
    public Button optionButton3;
    public boolean voiceGuideEnabled;
    public Button optionButton4;
    public Button optionButton5;
    public Button optionButton6;
    public TextView tryAgainText;
    public Button optionButton7;
    public int lastChoiceIndex;
    public Button optionButton8;
    public Button optionButton9;
    public int firstQuestionType;
    public int stepIndex;
    public int secondQuestionType;
    public Button answerImageOne;
    public int repeatStep;
    public Button answerImageTwo;
    public Button answerButton;
    public int selectionCount;
    public int answerTwoOffset;
    public int hasPurchase;
    public int questionPart;
    public LottieAnimationView animationView;
    public TextView promptText;
    public RelativeLayout confirmLayout;
    public ObjectAnimator animator;
    public MediaPlayer voicePlayer;
    public ObjectAnimator answerTwoAnimator;
    public int styleCount;
    public MediaPlayer musicPlayer;
    //Ans Buttons
    public Button choiceButton1;
    public ObjectAnimator fadeAnimator;
    public Button choiceButton2;
    public Button doneButton;
    public Button choiceButton3;
    public ImageView backgroundImage;
    public Button choiceButton4;
    public Button choiceButton5;
    public Button choiceButton6;
    public RelativeLayout resultLayout;
    public TableRow ansButtonRow;
    public long lastClickTime;
    public ImageButton backButton;
    public RelativeLayout playingLayout;
    public ImageView avatarImage;
    public TextView statusText;
    public TextView questionText;
    public int characterAnswerCount;
    public RelativeLayout panelLayout;
    public ImageButton nextQuesButton;
    public int characterIndex;
    public int voiceDuration;
    public ImageView tryAgainIcon;
    public int roundCounter;
    public TextView feedbackText;
    public int extraDelay = 500;
    public Handler handler = new Handler();
    public int answerSlot = 0;
    public int answerOneGiven = 0;
    public int answerTwoGiven = 0;
    public boolean musicPaused = false;
    public final int baseLeft;
    public final int baseTop;
    public final int columnGap;
    public final int rowGap;
    public final int buttonWidth;
    public final int buttonHeight;
    public final int smallButtonWidth;
    public final int smallButtonHeight;
    public final int largeTextSize;
    public final int smallTextSize;
    public final int panelWidth;
    public final int panelHeight;
    public final int cornerRadius;
    public int answerState;
    public boolean repeatedFirst;
    public boolean repeatedSecond;
    public boolean repeatedThird;
    public boolean characterDone;
    public boolean styleDone;
    public final int[] availableTypes;
    public final int[] characterAnswerKey;
    public final int[] styleAnswerKey;
    public final int[] textureAnswerKey;
    public final int[] characterAnswers;
    public final int[] characterPicks;
    public final int[] characterChoices;
    public int attemptCount;
    public final int[] styleAnswers;
    public final int[] styleChoices;
    public final int[] textureParams;
    public final int[] textureAnswers;
    public final int[] usedChoices;
    public final int[] slotAnswers;

    // Picks two different question types for the round and shows their description
    public final void chooseQuestionTypes() {
        int grade = ExamConstants.gradeLevel;
        if (grade == 6) {
            // Grade 6 opens with type 8 or 9. The second type is drawn from 2, 6, 7, 8 or 9 until
            // it differs.
            secondQuestionType = firstQuestionType = new Random().nextInt(2) + 8;
            while (secondQuestionType == firstQuestionType) {
                switch (new Random().nextInt(5) + 1) {
                    case 1:
                        secondQuestionType = 2;
                        break;
                    case 2:
                        secondQuestionType = 6;
                        break;
                    case 3:
                        secondQuestionType = 7;
                        break;
                    case 4:
                        secondQuestionType = 8;
                        break;
                    case 5:
                        secondQuestionType = 9;
                        break;
                }
            }
        } else if (grade == 7) {
            // Grade 7 draws both types from 6, 7, 8 and 9. For any other grade, neither type is
            // changed here and both keep the values they already hold.
            switch (new Random().nextInt(4) + 2) {
                case 2:
                    firstQuestionType = 6;
                    break;
                case 3:
                    firstQuestionType = 7;
                    break;
                case 4:
                    firstQuestionType = 8;
                    break;
                case 5:
                    firstQuestionType = 9;
                    break;
            }
            // Seeding the second type with the first forces at least one draw, so the loop always
            // leaves the two types different.
            secondQuestionType = firstQuestionType;
            while (secondQuestionType == firstQuestionType) {
                switch (new Random().nextInt(4) + 2) {
                    case 2:
                        secondQuestionType = 6;
                        break;
                    case 3:
                        secondQuestionType = 7;
                        break;
                    case 4:
                        secondQuestionType = 8;
                        break;
                    case 5:
                        secondQuestionType = 9;
                        break;
                }
            }
        }
        // When availableTypes[0] is 0, grade 6 swaps type 2 for 7. Type 7 can never equal the
        // grade 6 first type, which is 8 or 9, so the two stay distinct.
        if (ExamConstants.gradeLevel == 6 && secondQuestionType == 2 && availableTypes[0] == 0) {
            secondQuestionType = 7;
        }
        PrintStream out = System.out;
        DebugLog.printAppended(new StringBuilder("!!! qtype: "), firstQuestionType, out);
        String firstName = questionTypeName(firstQuestionType);
        String secondName = questionTypeName(secondQuestionType);
        String description = getString(com.alrerio.abrsm8.R.string.feature_g4to7_description_01a) + firstName
                + getString(com.alrerio.abrsm8.R.string.feature_g4to7_description_01b) + secondName
                + getString(com.alrerio.abrsm8.R.string.feature_g4to7_description_01c);
        promptText.setText(description);
        handler.postDelayed(new DynamicAnswerStep(this, 25), 200L);
        if (voiceGuideEnabled) {
            playVoice(introVoices[0]);
            // The guide step is timed by the intro voice's duration in milliseconds, so it fires
            // once the voice has finished.
            handler.postDelayed(new DynamicBoxStep(this, 11), voicePlayer.getDuration());
        }
    }

    // Puts the correct code at a random slot and fills the others with distinct codes;
    // 203 never appears together with 201 or 202
    public final void buildTextureChoices(int first, int second) {
        // usedChoices is indexed by pick 0..9, so it needs at least ten entries. Clearing it means
        // only this call's picks and lastChoiceIndex are excluded.
        int[] used = usedChoices;
        for (int i = 0; i < 10; i++) {
            used[i] = 0;
        }
        int[] choices = new int[6];
        int answer = answerCodeFor(first, second);
        // The index held in lastChoiceIndex on entry is marked taken, so that code is not offered
        // as a distractor this time. Each accepted pick below overwrites lastChoiceIndex. The
        // retry loop breaks right after an accept, so it ends holding the last distractor placed,
        // which the next call then excludes.
        used[lastChoiceIndex] = 1;
        Random random = new Random();
        int answerPos = random.nextInt(6);
        int has201 = 0;
        int has202 = 0;
        int has203 = 0;
        // Every slot but answerPos starts at 0. The answer's 201/202/203 flag is set before any
        // distractor is drawn, so the clash rule also applies against the answer.
        for (int i = 0; i < 6; i++) {
            if (i != answerPos) {
                choices[i] = 0;
            } else {
                choices[i] = answer;
            }
            if (answer == 201) {
                has201 = 1;
            } else if (answer == 202) {
                has202 = 1;
            } else if (answer == 203) {
                has203 = 1;
            }
        }
        for (int i = 0; i < 6; i++) {
            if (i != answerPos) {
                // Redraws until a code is found that is not the answer, not already used and not
                // clashing. At least five acceptable codes always remain. With answer 203, the
                // codes 201, 202 and 203 and one more index are excluded, which still leaves six.
                while (true) {
                    int pick = random.nextInt(10);
                    DebugLog.printConcat("!!! textureAnsConvertB, answer: ", pick, System.out);
                    int code;
                    switch (pick) {
                        case 0:
                            lastChoiceIndex = 0;
                            code = 101;
                            break;
                        case 1:
                            lastChoiceIndex = 1;
                            code = 102;
                            break;
                        case 2:
                            lastChoiceIndex = 2;
                            code = 201;
                            break;
                        case 3:
                            lastChoiceIndex = 3;
                            code = 202;
                            break;
                        case 4:
                            lastChoiceIndex = 4;
                            code = 203;
                            break;
                        case 5:
                            lastChoiceIndex = 5;
                            code = 204;
                            break;
                        case 6:
                            lastChoiceIndex = 6;
                            code = 205;
                            break;
                        case 7:
                            lastChoiceIndex = 7;
                            code = 301;
                            break;
                        case 8:
                            lastChoiceIndex = 8;
                            code = 302;
                            break;
                        case 9:
                            lastChoiceIndex = 9;
                            code = 303;
                            break;
                        default:
                            code = 0;
                            break;
                    }
                    if (code != answer) {
                        // A 203 is never shown beside a 201 or 202, whichever came first, and that
                        // includes the answer itself.
                        boolean clash = code == 203 && (has201 == 1 || has202 == 1)
                                || (code == 201 || code == 202) && has203 == 1;
                        int index = lastChoiceIndex;
                        if (used[index] != 1 && !clash) {
                            if (code == 201) {
                                has201 = 1;
                            } else if (code == 202) {
                                has202 = 1;
                            } else if (code == 203) {
                                has203 = 1;
                            }
                            used[index] = 1;
                            choices[i] = code;
                            break;
                        }
                    }
                }
            }
        }
        // Slots 0..2 fill answerRow1 and slots 3..5 fill both answerRow2 and answerRow3. With
        // answerPos 4, the answer lands in answerRow2[1] and answerRow3[1].
        answerRow1[0] = choices[0];
        answerRow1[1] = choices[1];
        answerRow1[2] = choices[2];
        answerRow2[0] = choices[3];
        answerRow3[0] = choices[3];
        answerRow2[1] = choices[4];
        answerRow3[1] = choices[4];
        answerRow2[2] = choices[5];
        answerRow3[2] = choices[5];
    }

    public final void slideAnswerTwoOut() {
        System.out.println("!!! buttonAns2Out_style");
        feedbackText.setText(getString(com.alrerio.abrsm8.R.string.wrong_ans_msg14));
        answerTwoGiven = 1;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) answerImageTwo.getLayoutParams();
        int width = ScaledActivity.screenWidth;
        int leftMargin = layoutParams.leftMargin;
        // Translating by screen width minus the left margin puts the button's left edge at the
        // right edge of the screen, out of view.
        int distance = width - leftMargin;
        // Records the translation that would instead bring the button to 411 scaled units from the
        // left. Scale 2 and leftMargin 1000 give 822 - 1000 = -178.
        answerTwoOffset = -(leftMargin - (int) (ScaledActivity.scale * 411.0f));
        this.answerTwoAnimator = ObjectAnimator.ofFloat(answerImageTwo, "translationX", 0.0f, distance);
        this.answerTwoAnimator.setDuration(100);
        this.answerTwoAnimator.start();
        // Posted at 150 ms, after the 100 ms slide has finished.
        handler.postDelayed(new ButtonStepG67(this, distance, 6), 150);
    }

    /**
     * questionPart 0 marks the first question; mcDone reads it to choose between the second
     * question and finishing. An unknown type starts nothing.
     */
    public final void startFirstQuestion() {
        questionPart = 0;
        switch (firstQuestionType) {
            case 2:
                startQuestionType2();
                break;
            case 6:
                startQuestionType6();
                break;
            case 7:
                startQuestionType7();
                break;
            case 8:
                startQuestionType8();
                break;
            case 9:
                startQuestionType9();
                break;
            default:
                break;
        }
    }

    public final void startQuestionType8() {
        answerState = 38;
        // textureAnswers needs at least five entries; the three answer rows hold three each.
        for (int i = 0; i < 5; i++) {
            textureAnswers[i] = -1;
            if (i < 3) {
                answerRow1[i] = 0;
                answerRow2[i] = 0;
                answerRow3[i] = 0;
            }
        }
        playVoice(stepVoices[3]);
        voiceDuration = voicePlayer.getDuration();
        // stepIndex and answerState together decide what a repeat replays; state 38 maps to step
        // 80.
        stepIndex = 1;
        handler.postDelayed(new FeatureG67Step3(this, 28), 200);
    }

    public final void showAnswerTwoCharacter() {
        System.out.println("!!! buttonAns2Show_character");
        feedbackText.setText(getString(com.alrerio.abrsm8.R.string.wrong_ans_msg14));
        answerTwoGiven = 1;
        ScaledActivity.setButtonLayout(answerImageTwo, 39, 474, 411, 261, 261);
        ScaledActivity.applyButtonStyle(getApplicationContext(), answerImageTwo, 51.0f);
        setCharacterButton(answerImageTwo, characterChoices[characterIndex]);
        Button button = answerImageTwo;
        markAnswerButton(answerSlot, 1, button);
        // characterIndex advances after each use, so characterChoices must hold an entry for every
        // showing.
        characterIndex++;
        handler.postDelayed(new QuestionStepTask(this, 3), 50);
    }

    public final void startSecondQuestion() {
        questionPart = 1;
        switch (secondQuestionType) {
            case 2:
                startQuestionType2();
                break;
            case 6:
                startQuestionType6();
                break;
            case 7:
                startQuestionType7();
                break;
            case 8:
                startQuestionType8();
                break;
            case 9:
                startQuestionType9();
                break;
            default:
                break;
        }
    }

    public final void playTextureStep2() {
        answerState = 381;
        playVoice(stepVoices[4]);
        voiceDuration = voicePlayer.getDuration();
        stepIndex = 2;
        handler.postDelayed(new TextureSequenceStep(this, 9), 200);
    }

    public final void showAnswerTwoStyle() {
        System.out.println("!!! buttonAns2Show_style");
        feedbackText.setText(getString(com.alrerio.abrsm8.R.string.wrong_ans_msg14));
        answerTwoGiven = 1;
        ScaledActivity.setButtonLayout(answerImageTwo, 39, 474, 411, 261, 261);
        ScaledActivity.applyButtonStyle(getApplicationContext(), answerImageTwo, 51.0f);
        setStyleButton(answerImageTwo, styleChoices[styleAnswerIndex]);
        Button button = answerImageTwo;
        markAnswerButton(answerSlot, 2, button);
        // styleAnswerIndex advances after each use, so styleChoices must hold an entry for every
        // showing.
        styleAnswerIndex++;
        handler.postDelayed(new QuestionStepTask(this, 8), 50);
    }

    //Style highlighting============================================
    public final void highlightButtonIfAllowed(Button b) {

        // In the character step a button lights only while fewer than four answers are given; in
        // every other state, only while roundCounter is below 3. Past those limits the button
        // keeps its current look.
        if (answerState == 36) {
            if (characterAnswerCount < 4) {
                ScaledActivity.applySolidBackground(this, b, 51.0f);
                b.setTextColor(Color.parseColor(getResources().getString(com.alrerio.abrsm8.R.color.white_color)));
            }
        } else if (roundCounter < 3) {
            ScaledActivity.applySolidBackground(this, b, 51.0f);
            b.setTextColor(Color.parseColor(getResources().getString(com.alrerio.abrsm8.R.color.white_color)));
        }

    }

    public final void playTextureStep3() {
        playVoice(stepVoices[5]);
        voiceDuration = voicePlayer.getDuration();
        // extraDelay is a field, so the 400 set here stays in effect for any later use.
        extraDelay = 400;
        int[] params = textureParams;
        buildTextureChoices(params[1], params[2]);
        answerState = 382;
        stepIndex = 3;
        handler.postDelayed(new TextureSequenceStep(this, 20), 200);
        // Posted for when the voice ends plus extraDelay.
        handler.postDelayed(new FeatureG67StepRunnable(this, 1), voiceDuration + extraDelay);
    }

    public void mcDone(View view) {
        stopAudio();
        resetAnswerViews();
        doneButton.setVisibility(8);
        answerLayout.setVisibility(8);
        confirmLayout.setVisibility(8);
        // Only states 36 and 371 mark their question done. State 393 also resets a voice that is
        // still playing.
        int state = answerState;
        if (state == 36) {
            characterDone = true;
        }
        if (state == 371) {
            styleDone = true;
        }
        if (state == 393 && voicePlayer.isPlaying()) {
            voicePlayer.reset();
        }
        // In every state, the first part moves on to the second question and the second part ends
        // the section.
        if (answerState == 393) {
            if (questionPart == 0) {
                startSecondQuestion();
            } else {
                finishSection();
            }
        } else if (questionPart == 0) {
            startSecondQuestion();
        } else {
            finishSection();
        }
    }

    public void mcRepeatMusic(View view) {
        // Map the current state to the step that replays it and clear that step's answers
        switch (answerState) {
            case 3210:
                repeatStep = 210;
                break;
            case 3211:
                repeatStep = 211;
                break;
            case 3220:
                repeatStep = 220;
                break;
            case 3221:
                repeatStep = 221;
                break;
            case 3230:
                repeatStep = 230;
                break;
            case 3231:
                repeatStep = 231;
                break;
            case 3240:
                repeatStep = 240;
                break;
            case 3241:
                repeatStep = 241;
                break;
            case 3242:
                repeatStep = 242;
                break;
            case 3250:
                repeatStep = 250;
                break;
            case 3251:
                repeatStep = 251;
                break;
            case 3252:
                repeatStep = 252;
                break;
            case 3260:
                repeatStep = 260;
                break;
            case 3261:
                repeatStep = 261;
                break;
            case 3262:
                repeatStep = 262;
                break;
            case 3270:
                repeatStep = 270;
                break;
            case 3271:
                repeatStep = 271;
                break;
            case 3272:
                repeatStep = 272;
                break;
            case 33:
                repeatStep = 3;
                break;
            case 34:
                repeatStep = 4;
                break;
            case 35:
                repeatStep = 5;
                break;
            case 36:
                repeatStep = 6;
                // Replaying the character step discards the picks so far and turns all nine
                // options off, so highlighting counts again from zero.
                characterAnswerCount = 0;
                for (int i = 0; i < 4; i++) {
                    characterAnswers[i] = 0;
                }
                for (int i = 0; i < 3; i++) {
                    answerActiveA[i] = 0;
                    answerFlagsA[i] = 0;
                    answerFlagsB[i] = 0;
                }
                deactivateButton(optionButton1);
                deactivateButton(optionButton2);
                deactivateButton(optionButton3);
                deactivateButton(optionButton4);
                deactivateButton(optionButton5);
                deactivateButton(optionButton6);
                deactivateButton(optionButton7);
                deactivateButton(optionButton8);
                deactivateButton(optionButton9);
                break;
            case 370:
                repeatStep = 70;
                break;
            case 371:
                repeatStep = 71;
                // The style replay likewise resets roundCounter, the style answers and all nine
                // options.
                roundCounter = 0;
                for (int i = 0; i < 3; i++) {
                    styleAnswers[i] = 0;
                }
                for (int i = 0; i < 3; i++) {
                    answerGroup7[i] = 0;
                    answerGroup8[i] = 0;
                    answerGroup9[i] = 0;
                }
                deactivateButton(optionButton1);
                deactivateButton(optionButton2);
                deactivateButton(optionButton3);
                deactivateButton(optionButton4);
                deactivateButton(optionButton5);
                deactivateButton(optionButton6);
                deactivateButton(optionButton7);
                deactivateButton(optionButton8);
                deactivateButton(optionButton9);
                break;
            case 372:
                repeatStep = 72;
                break;
            case 38:
                repeatStep = 80;
                break;
            case 381:
                // In state 381, stepIndex 2 replays step 81 and any other index replays step 83.
                repeatStep = stepIndex == 2 ? 81 : 83;
                break;
            case 382:
                // For state 382 with a stepIndex other than 3 or 5, repeatStep keeps its previous
                // value.
                if (stepIndex == 3) {
                    repeatStep = 82;
                } else if (stepIndex == 5) {
                    repeatStep = 84;
                }
                break;
            case 392:
                repeatStep = stepIndex == 1 ? 91 : 92;
                break;
            case 393: {
                int[] slots = slotAnswers;
                // Each replay clears the slot pair belonging to that step. stepIndex 5 and 7 both
                // clear slots 5 and 6, so slotAnswers needs at least seven entries.
                if (stepIndex == 3) {
                    slots[2] = -1;
                    slots[3] = -1;
                    repeatStep = 93;
                } else if (stepIndex == 5) {
                    slots[5] = -1;
                    slots[6] = -1;
                    repeatStep = 95;
                } else if (stepIndex == 7) {
                    slots[5] = -1;
                    slots[6] = -1;
                    repeatStep = 97;
                }
                for (int i = 0; i < 3; i++) {
                    matchFlagsA[i] = 0;
                    matchFlagsB[i] = 0;
                    pickedFlags3[i] = 0;
                }
                selectionCount = 0;
                resetChoiceButton(choiceButton1);
                resetChoiceButton(choiceButton2);
                resetChoiceButton(choiceButton3);
                resetChoiceButton(choiceButton4);
                resetChoiceButton(choiceButton5);
                resetChoiceButton(choiceButton6);
                break;
            }
            case 391:
                repeatStep = stepIndex == 4 ? 94 : 96;
                break;
            default:
                break;
        }
        int state = answerState;
        // For the 3240..3272 states, the last digit picks which replay flag is set: 0 the first, 1
        // the second, 2 the third. Nothing in this method clears them.
        if (state != 3240 && state != 3250 && state != 3260 && state != 3270) {
            if (state != 3241 && state != 3251 && state != 3261 && state != 3271) {
                if (state == 3242 || state == 3252 || state == 3262 || state == 3272) {
                    repeatedThird = true;
                }
            } else {
                repeatedSecond = true;
            }
        } else {
            repeatedFirst = true;
        }
        stopAudio();
        statusText.setText("");
        playingLayout.setVisibility(0);
        panelLayout.setVisibility(8);
        if (voicePlayer != null) {
            System.out.println("!!! ** Warning ** Player Released before Repeat Music!!");
            voicePlayer.stop();
        }
        // Drops every step still pending on the old handler, so nothing scheduled for the
        // interrupted play fires during the replay. The fresh handler takes all later posts.
        handler.removeCallbacksAndMessages(null);
        handler = new Handler();
        animationView.i();
        // questionNumber counts from 1, so it must be at least 1 here. Any grade other than 6 uses
        // the grade 7 list.
        playMusic(ExamConstants.gradeLevel == 6 ? grade6Music[questionNumber - 1] : grade7Music[questionNumber - 1]);
        int duration = voiceDuration = musicPlayer.getDuration();
        // The next step is posted for after the full length of the music.
        handler.postDelayed(new FeatureG67StepRunner3(this, 0), duration);
    }

    //Animations
    public final void slideStripIn(int i, int i2, int i3) {
        // Up to the third attempt, each answer image is slid once to its fixed spot, 120 or 411
        // scaled units from the left, and the given flags stop a second slide. With scale 1.5 and
        // leftMargin 300, translationX is 180 - 300 = -120.
        if (attemptCount <= 3) {
            if (answerOneGiven == 0) {
                answerOneGiven = 1;
                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) answerImageOne.getLayoutParams();
                int i4 = -(layoutParams.leftMargin - (int) (ScaledActivity.scale * 120.0f));
                this.animator = ObjectAnimator.ofFloat(answerImageOne, "translationX", 0.0f, i4);
                this.animator.setDuration(100);
                this.animator.start();
            }
            if (answerTwoGiven == 0) {
                answerTwoGiven = 1;
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) answerImageTwo.getLayoutParams();
                int i5 = -(layoutParams2.leftMargin - (int) (ScaledActivity.scale * 411.0f));
                this.answerTwoAnimator = ObjectAnimator.ofFloat(answerImageTwo, "translationX", 0.0f, i5);
                this.answerTwoAnimator.setDuration(100);
                this.answerTwoAnimator.start();
            }
        }
        // With i == 1, the answer button swings out by 378 scaled units and back over 200 ms. The
        // next step is posted at 100 ms, while it holds at the far point.
        if (i == 1) {
            this.hasPurchase = (int) (ScaledActivity.scale * 378.0f);
            this.fadeAnimator = ObjectAnimator.ofFloat(answerButton, "translationX", 0.0f, hasPurchase, hasPurchase, 0.0f);
            fadeAnimator.setDuration(200);
            fadeAnimator.start();
            handler.postDelayed(new QuestionStepTask(this, 6), 100);
            return;
        }
        // Any other i moves the button from i2 to i3 over 100 ms, with no follow-up step.
        this.fadeAnimator = ObjectAnimator.ofFloat(answerButton, "translationX", i2, i3);
        fadeAnimator.setDuration(100);
        fadeAnimator.start();
    }

    /**
     * A stroke background with the secondary text colour is the off look; activateButton gives the
     * solid, white-text on look.
     */
    public final void deactivateButton(Button b) {
        System.out.println("!!! set off " + b.getText());
        ScaledActivity.applyStrokeBackground(this, b, 51.0f);
        b.setTextColor(Color.parseColor(getResources().getString(com.alrerio.abrsm8.R.color.secondary_text_color)));
    }

    public final void playTextureStep2Again() {
        playVoice(stepVoices[6]);
        voiceDuration = voicePlayer.getDuration();
        stepIndex = 2;
        answerState = 381;
        handler.postDelayed(new FeatureG67StepRunnable(this, 13), 200);
    }

    /**
     * Same moves as slideStripIn; only the follow-up step posted for i == 1 differs.
     */
    public final void slideStripOut(int i, int i2, int i3) {
        if (attemptCount <= 3) {
            if (answerOneGiven == 0) {
                answerOneGiven = 1;
                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) answerImageOne.getLayoutParams();
                int i4 = -(layoutParams.leftMargin - (int) (ScaledActivity.scale * 120.0f));
                this.animator = ObjectAnimator.ofFloat(answerImageOne, "translationX", 0.0f, i4);
                this.animator.setDuration(100);
                this.animator.start();
            }
            if (answerTwoGiven == 0) {
                answerTwoGiven = 1;
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) answerImageTwo.getLayoutParams();
                int i5 = -(layoutParams2.leftMargin - (int) (ScaledActivity.scale * 411.0f));
                this.answerTwoAnimator = ObjectAnimator.ofFloat(answerImageTwo, "translationX", 0.0f, i5);
                this.answerTwoAnimator.setDuration(100);
                this.answerTwoAnimator.start();
            }
        }
        if (i == 1) {
            this.hasPurchase = (int) (ScaledActivity.scale * 378.0f);
            this.fadeAnimator = ObjectAnimator.ofFloat(answerButton, "translationX", 0.0f, hasPurchase, hasPurchase, 0.0f);
            fadeAnimator.setDuration(200);
            fadeAnimator.start();
            handler.postDelayed(new QuestionStepTask(this, 11), 100);
            return;
        }
        this.fadeAnimator = ObjectAnimator.ofFloat(answerButton, "translationX", i2, i3);
        fadeAnimator.setDuration(100);
        fadeAnimator.start();
    }

    public final void activateButton(Button b) {
        System.out.println("!!! set on " + b.getText());
        ScaledActivity.applySolidBackground(this, b, 51.0f);
        b.setTextColor(Color.parseColor(getResources().getString(com.alrerio.abrsm8.R.color.white_color)));
    }

    //Style highlighting end==================================

    public final void playTextureStep3Again() {
        playVoice(stepVoices[7]);
        voiceDuration = voicePlayer.getDuration();
        int[] params = textureParams;
        // Rebuilding gives a fresh set of distractors and excludes the last distractor of the
        // previous build.
        buildTextureChoices(params[1], params[2]);
        answerState = 382;
        stepIndex = 3;
        handler.postDelayed(new FeatureG67StepRunnable(this, 24), 200);
        // Fires 200 ms after the voice ends.
        handler.postDelayed(new FeatureG67StepRunner(this, 5), voiceDuration + 200);
    }
}

package com.alrerio.abrsm8.feature;

import app.base.ScaledActivity;
import app.settings.ExamConstants;
import app.feature.steps.AnswerStep;
import app.feature.steps.AnswerStepRunnerG67;
import app.feature.steps.DynamicBoxStep;
import app.feature.steps.QuestionStepTask;
import app.feature.steps.StepRunner;

import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import com.alrerio.abrsm8.R;

/**
 * Question screen that moves answer buttons between the prompt, dynamic and answer-box layouts. It
 * chains voice clips and animations through delayed steps posted on handler.
 */
public class FeatureG67 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, View.OnTouchListener {

    /**
     * Static, so the value is shared by every instance of this screen and outlives any one of
     * them.
     */
    public static int scoreBeforeRepeat;
    public Button box1Button;
    public Button box2Button;
    public Button box3Button;
    public Button box4Button;
    public RelativeLayout answerBoxLayout;
    public Button answer1Button;
    public Button answer2Button;
    public Button retryButton;
    public Button answer3Button;
    public Button nextButton;
    public Button answer4Button;
    public RelativeLayout scoreLayout;
    public ImageView scoreStarImage;
    public TextView scoreText;
    public TextView scoreMessageText;
    public Drawable wrongAnswerIcon;
    public ImageView characterImage;
    public int firstAnswerState;
    public Button menuButton;
    public Button replayButton;
    public int firstAnswerKind;
    public RelativeLayout deductLayout;
    public ImageView deductImage;
    public ImageView closeImage;
    public Button confirmButton;
    public Button cancelButton;
    public ImageView hintImage;
    public LottieAnimationView lottieView;
    public MediaPlayer mediaPlayer;
    public ObjectAnimator animator;
    public RelativeLayout rootLayout;
    public RelativeLayout answerPanelOne;
    public TextView celebrateMsgText;
    public Button playButton;
    public RelativeLayout resultLayout;
    public long startTime;
    public long elapsedTime;
    public RelativeLayout hintLayout;
    public int durationMs2;
    public RelativeLayout promptLayout;
    public int stageIndex;
    public TextView questionText;
    public RelativeLayout dynamicLayout;
    /**
     * Created by the no-argument constructor while the activity is constructed, so posted steps
     * run on that thread's looper, the main thread.
     */
    public Handler handler = new Handler();
    public int idx = 0;
    public long endTime2 = 0L;
    public int answerDelayMs = 2250;
    public boolean isFinished = false;
    public final int firstPreset;
    public final int secondPreset;
    public final int thirdPreset;
    public final int fourthPreset;
    public final int fifthPreset;
    public final int sixthPreset;
    public final int seventhPreset;
    public final int eighthPreset;
    public int stepState;
    public final int[] correctAnswers;
    public final int[] chosenAnswers;
    public final int[] answerCounts;

    /**
     * Plays the question voice and the animation that matches the first correct answer.
     */
    public final void beginAnswerStep() {
        final String text71 = questionVoices[12];
        playVoice(text71);
        applyTiming(0, 0);

        // Values 1 to 7 each select the matching animation. Any other value skips the animation,
        // but the answer step is still posted.
        final int imgId = correctAnswers[0];
        if (imgId == 1) {
            setQuestionAnimation(2, 1);
        } else if (imgId == 2) {
            setQuestionAnimation(2, 2);
        } else if (imgId == 3) {
            setQuestionAnimation(2, 3);
        } else if (imgId == 4) {
            setQuestionAnimation(2, 4);
        } else if (imgId == 5) {
            setQuestionAnimation(2, 5);
        } else if (imgId == 6) {
            setQuestionAnimation(2, 6);
        } else if (imgId == 7) {
            setQuestionAnimation(2, 7);
        }

        // durationMs2 is not read from the player in this method. The delay is whatever the field
        // holds when this line runs, such as the length stored by an earlier intro or follow-up
        // call.
        handler.postDelayed(new AnswerStep(this, 18), durationMs2);
    }

    // An unknown choice keeps the previous idx.
    public final String setTextureChoice(int choice) {
        String[] aaaStr = ExamConstants.hintTexts;
        if (choice == 101) {
            idx = 0;
        } else if (choice == 102) {
            idx = 1;
        } else if (choice == 201) {
            idx = 2;
        } else if (choice == 202) {
            idx = 3;
        } else if (choice == 203) {
            idx = 4;
        } else if (choice == 204) {
            idx = 5;
        } else if (choice == 205) {
            idx = 6;
        } else if (choice == 301) {
            idx = 7;
        } else if (choice == 302) {
            idx = 8;
        } else if (choice == 303) {
            idx = 9;
        }

        // idx is shared with setAnswerText and setStructureText. After an unknown choice, this
        // reads hintTexts at whatever index any of them set last.
        System.out.println("!!! setTextureChoice: " + aaaStr[idx]);
        return aaaStr[idx];
    }

    public final void setAnswerText(Button button, int choice) {
        String[] aaaStr = ExamConstants.questionLabels;

        switch (choice) {
            case 101:
                idx = 0;
                break;
            case 102:
                idx = 1;
                break;
            case 103:
                idx = 2;
                break;

            case 104:
                idx = 3;
                break;
            case 105:
                idx = 4;
                break;
            case 106:
                idx = 5;
                break;

            case 107:
                idx = 6;
                break;
            case 108:
                idx = 7;
                break;
            case 109:
                idx = 8;
                break;

            case 110:
                idx = 9;
                break;
            case 111:
                idx = 10;
                break;
            case 112:
                // questionLabels is not read in order. 112 and 113 map to 40 and 41, and slots 17,
                // 27, 29, 38 and 39 are never chosen here, so the array needs at least 50 entries.
                idx = 40;
                break;
            case 113:
                idx = 41;
                break;

            case 201:
                idx = 11;
                break;
            case 202:
                idx = 12;
                break;
            case 203:
                idx = 13;
                break;
            case 204:
                idx = 14;
                break;
            case 205:
                idx = 15;
                break;
            case 206:
                idx = 16;
                break;
            case 207:
                idx = 42;
                break;
            case 208:
                idx = 18;
                break;

            case 301:
                idx = 19;
                break;
            case 302:
                idx = 20;
                break;
            case 303:
                idx = 21;
                break;
            case 304:
                idx = 22;
                break;
            case 305:
                idx = 23;
                break;
            case 306:
                idx = 24;
                break;
            case 307:
                idx = 25;
                break;
            case 308:
                idx = 26;
                break;
            case 309:
                idx = 43;
                break;
            case 310:
                idx = 44;
                break;

            case 401:
                idx = 28;
                break;
            case 402:
                idx = 45;
                break;
            case 403:
                idx = 30;
                break;
            case 404:
                idx = 31;
                break;
            case 405:
                idx = 32;
                break;
            case 406:
                idx = 33;
                break;
            case 407:
                idx = 34;
                break;
            case 408:
                idx = 35;
                break;
            case 409:
                idx = 36;
                break;
            case 410:
                idx = 37;
                break;

            case 411:
                idx = 46;
                break;
            case 412:
                idx = 47;
                break;
            case 413:
                idx = 48;
                break;
            case 414:
                idx = 49;
                break;

            default:
                // An unknown choice returns before setText, so both the button text and idx stay
                // as they were.
                return;
        }

        button.setText(aaaStr[idx]);
    }


    public final void startDelayedBox() {
        handler.postDelayed(new DynamicBoxStep(this, 5), 3000L);
    }


    /**
     * The parameter idx shadows the field idx. Only the 382 and 393 branches change the field,
     * through setTextureChoice and setStructureText. Any choiceType not listed here leaves the
     * button text unchanged.
     */
    public final void setChoiceText(int choiceType, int idx, Button button) {
        String str;

        if (choiceType == 3) {
            if (idx == 1) {
                str = getString(R.string.feature_g45_ans06a);
            } else {
                str = getString(R.string.feature_g45_ans06b);
            }
        } else if (choiceType == 4) {
            if (idx == 1) {
                str = getString(R.string.feature_g45_ans07a);
            } else if (idx == 2) {
                str = getString(R.string.feature_g45_ans07b);
            } else {
                str = getString(R.string.feature_g45_ans07c);
            }
        } else if (choiceType == 5) {
            if (idx == 1) {
                str = getString(R.string.feature_g45_ans08a);
            } else {
                str = getString(R.string.feature_g45_ans08b);
            }
        } else if (choiceType == 6) {
            if (idx == 1) {
                str = getString(R.string.feature_g45_ans09a);
            } else if (idx == 2) {
                str = getString(R.string.feature_g45_ans09b);
            } else if (idx == 3) {
                str = getString(R.string.feature_g45_ans09c);
            } else {
                str = getString(R.string.feature_g45_ans09d);
            }
        } else if (choiceType == 381) {
            if (idx == 1) {
                str = getString(R.string.feature_g67_ans01a);
            } else if (idx == 2) {
                str = getString(R.string.feature_g67_ans01b);
            } else {
                str = getString(R.string.feature_g67_ans01c);
            }

            CharSequence outSthA = createSizedSpannable(str, 48, 36);
            button.setText(outSthA);
            return;
        } else if (choiceType == 3920) {
            // Shows the number itself; for example, idx 4 sets the text "4".
            str = Integer.toString(idx);
            button.setText(str);
            return;
        } else if (choiceType == 382) {
            str = setTextureChoice(idx);
            button.setText(str);
            return;
        } else if (choiceType == 3921) {
            if (idx == 1) {
                str = getString(R.string.feature_g67_ans02a);
            } else if (idx == 2) {
                str = getString(R.string.feature_g67_ans02b);
            } else {
                str = getString(R.string.feature_g67_ans02c);
            }
        } else if (choiceType == 393) {
            setStructureText(button, idx);
            return;
        } else if (choiceType == 21) {
            // Types 21 and 22 count choices from 0, while 24 expects 5 or 6 and 25 expects 7 or 8.
            // In every type an unmatched idx falls through to the last string.
            if (idx == 0) {
                str = getString(R.string.feature_g45_ans01a);
            } else {
                str = getString(R.string.feature_g45_ans01b);
            }
        } else if (choiceType == 22) {
            if (idx == 0) {
                str = getString(R.string.feature_g45_ans02a);
            } else if (idx == 1) {
                str = getString(R.string.feature_g45_ans02b);
            } else {
                str = getString(R.string.feature_g45_ans02c);
            }
        } else if (choiceType == 23) {
            if (idx == 1) {
                str = getString(R.string.feature_g45_ans03a);
            } else if (idx == 2) {
                str = getString(R.string.feature_g45_ans03b);
            } else if (idx == 3) {
                str = getString(R.string.feature_g45_ans03c);
            } else {
                str = getString(R.string.feature_g45_ans03d);
            }
        } else if (choiceType == 24) {
            if (idx == 5) {
                str = getString(R.string.feature_g45_ans04a);
            } else if (idx == 6) {
                str = getString(R.string.feature_g45_ans04b);
            } else {
                str = getString(R.string.feature_g45_ans04c);
            }
        } else if (choiceType == 25) {
            if (idx == 7) {
                str = getString(R.string.feature_g45_ans05a);
            } else if (idx == 8) {
                str = getString(R.string.feature_g45_ans05b);
            } else {
                str = getString(R.string.feature_g45_ans05c);
            }
        } else {
            return;
        }

        button.setText(str);
    }

    public final void setStructureText(Button btn, int choice) {
        String[] aaaStr = ExamConstants.instructionTexts;
        System.out.println("!!! structureIdx: " + choice);

        switch (choice) {
            case 101:
                idx = 0;
                break;
            case 102:
                idx = 1;
                break;
            case 103:
                idx = 2;
                break;

            case 201:
                idx = 3;
                break;
            case 202:
                idx = 4;
                break;
            case 203:
                idx = 5;
                break;
            case 204:
                idx = 6;
                break;
            case 205:
                idx = 7;
                break;

            case 301:
                idx = 8;
                break;
            case 302:
                idx = 9;
                break;
            case 303:
                idx = 10;
                break;
            case 304:
                idx = 11;
                break;
            case 305:
                idx = 12;
                break;
            case 306:
                idx = 13;
                break;

            default:
                return;
        }

        // Codes map to a contiguous 0 to 13, so instructionTexts needs at least 14 entries; for
        // example, 203 gives 5.
        btn.setText(aaaStr[idx]);
    }

    public final void showScoreDeductionReason() {
        System.out.println("!!! showDeductScoreReason 00");

        if (ExamConstants.isTutorialShown) {
            System.out.println("!!! showDeductScoreReason 01, totalUsedPlayTime: " + endTime2 + ", playTimeThresholdMin: " + elapsedTime);

            promptLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.GONE);

            // A positive score is judged by repeats (answerCounts[0] + answerCounts[1]) and by
            // endTime2 against elapsedTime. Each of the three reasons shows its message and
            // returns without calling showResult4. A score of 50 or more picks prompt 1, 2 or 3 by
            // reason; below 50 it is always prompt 4.
            if (scoreBeforeRepeat > 0) {
                int repeatCount = answerCounts[0] + answerCounts[1];
                if (repeatCount > 0 && endTime2 > elapsedTime) {
                    System.out.println("!!! showDeductScoreReason 02");

                    celebrateMsgText.setText(getString(R.string.deduct_score_01));
                    answerPanelOne.setVisibility(View.VISIBLE);

                    if (scoreBeforeRepeat >= 50) {
                        playPromptForState(1);
                    } else {
                        playPromptForState(4);
                    }
                    return;
                } else if (repeatCount > 0 && endTime2 < elapsedTime) {
                    System.out.println("!!! showDeductScoreReason 03");

                    celebrateMsgText.setText(getString(R.string.deduct_score_02));
                    answerPanelOne.setVisibility(View.VISIBLE);

                    if (scoreBeforeRepeat >= 50) {
                        playPromptForState(2);
                    } else {
                        playPromptForState(4);
                    }
                    return;
                } else if (repeatCount <= 0 && endTime2 > elapsedTime) {
                    System.out.println("!!! showDeductScoreReason 04");

                    celebrateMsgText.setText(getString(R.string.deduct_score_03));
                    answerPanelOne.setVisibility(View.VISIBLE);

                    if (scoreBeforeRepeat >= 50) {
                        playPromptForState(3);
                    } else {
                        playPromptForState(4);
                    }
                    return;
                } else if (repeatCount <= 0 && endTime2 < elapsedTime) {
                    System.out.println("!!! showDeductScoreReason 05");
                } else {
                    // Reached when endTime2 equals elapsedTime. It returns with both layouts
                    // already hidden and neither a reason nor a result shown.
                    return;
                }
            } else {
                System.out.println("!!! showDeductScoreReason PASS, answerResultStarBeforeRepeatedOverTime: " + scoreBeforeRepeat);
            }
        } else if (ExamConstants.isDebugMode) {
            // This method only ever sets these global flags to true, never back to false, so a
            // true value from an earlier call stays.
            if (endTime2 > elapsedTime) {
                ExamConstants.isTestActive = true;
            }
            if (answerCounts[0] + answerCounts[1] > 0) {
                ExamConstants.isResultShown = true;
            }

            System.out.println("!!! FeatureG67, GlobalVar.fullJourneyAnswerTimeTooLong 01: " + ExamConstants.isTestActive);
            System.out.println("!!! FeatureG67, GlobalVar.fullJourneyRepeatedTooMany 02: " + ExamConstants.isResultShown);

            promptLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.GONE);
        } else {
            // Without the tutorial flag or debug mode, nothing is hidden and no result is shown.
            return;
        }

        showResult4();
    }

    public final void styleAnswerButton(Button b) {
        applyRedBackground(this, b, 105);
        // setCompoundDrawables uses the drawable's existing bounds, so wrongAnswerIcon must
        // already have had setBounds called, or the icon will not appear.
        b.setCompoundDrawables(wrongAnswerIcon, null, null, null);
        // Padding follows the screen scale and is truncated to int. With scale 1.5 the left inset
        // is 90 px and the right is 127 px (127.5 rounded down).
        b.setPadding((int) (60 * scale), 0, (int) (85 * scale), 0);
        b.setVisibility(View.VISIBLE);
    }

    // Moves the second and third boxes back to the prompt layout and hides their answers.
    public final void dynamicButtonAnswer1Out() {
        // A view that has a parent cannot be added to another layout, so each move removes it
        // first. The getParent checks make repeated calls harmless.
        if (box2Button.getParent() == dynamicLayout) {
            dynamicLayout.removeView(box2Button);
            promptLayout.addView(box2Button);
        }
        if (box3Button.getParent() == dynamicLayout) {
            dynamicLayout.removeView(box3Button);
            promptLayout.addView(box3Button);
        }
        answer2Button.setVisibility(View.INVISIBLE);
        answer3Button.setVisibility(View.INVISIBLE);
        showStage(2);
    }

    /**
     * The arguments are View visibility constants for the question text, the third box and the
     * third answer. The fourth box and answer are always set to GONE here.
     */
    public final void showAnswerLayout(int questionVisibility, int box3Visibility, int answer3Visibility) {
        questionText.setVisibility(questionVisibility);
        box3Button.setVisibility(box3Visibility);
        answer3Button.setVisibility(answer3Visibility);
        box4Button.setVisibility(View.GONE);
        answer4Button.setVisibility(View.GONE);
        hintLayout.setVisibility(View.GONE);
        answerBoxLayout.setVisibility(View.INVISIBLE);
        promptLayout.setVisibility(View.VISIBLE);
    }

    // A wrong first answer goes back to the prompt layout; the second box is brought in.
    public final void dynamicButtonAnswer2Out() {
        // correctAnswers is offset by one against chosenAnswers: chosenAnswers[0] is checked
        // against correctAnswers[1], because correctAnswers[0] picks the question group in
        // startStepForCorrectAnswer and beginAnswerStep.
        if (correctAnswers[1] != chosenAnswers[0]) {
            answerBoxLayout.removeView(answer1Button);
            promptLayout.addView(answer1Button);
            box1Button.setVisibility(View.INVISIBLE);
        }
        if (box3Button.getParent() == dynamicLayout) {
            dynamicLayout.removeView(box3Button);
            promptLayout.addView(box3Button);
        }
        if (box2Button.getParent() == promptLayout) {
            promptLayout.removeView(box2Button);
            dynamicLayout.addView(box2Button);
        }
        // Only a first answer still in answerBoxLayout is hidden. One moved back to promptLayout
        // keeps its current visibility.
        if (answer1Button.getParent() == answerBoxLayout) {
            answer1Button.setVisibility(View.INVISIBLE);
        }
        answer2Button.setVisibility(View.VISIBLE);
        answer3Button.setVisibility(View.INVISIBLE);
        showStage(2);
    }

    public final void showPromptOnly() {
        questionText.setVisibility(View.GONE);
        hintLayout.setVisibility(View.GONE);
        promptLayout.setVisibility(View.VISIBLE);
        answerBoxLayout.setVisibility(View.INVISIBLE);
    }

    // Wrong answers go back to the prompt layout; the third box is brought in.
    public final void dynamicButtonAnswer3Out() {
        System.out.println("!!! dynamicButtonAnswer3Out");
        // Same offset as in dynamicButtonAnswer2Out: correctAnswers[1] pairs with chosenAnswers[0]
        // and correctAnswers[2] with chosenAnswers[1]. The parent checks keep a second call from
        // re-adding a button that has already moved.
        if (correctAnswers[1] != chosenAnswers[0]) {
            if (answer1Button.getParent() == answerBoxLayout) {
                answerBoxLayout.removeView(answer1Button);
                promptLayout.addView(answer1Button);
                box1Button.setVisibility(View.INVISIBLE);
            }
        }
        if (correctAnswers[2] != chosenAnswers[1]) {
            if (answer2Button.getParent() == answerBoxLayout) {
                answerBoxLayout.removeView(answer2Button);
                promptLayout.addView(answer2Button);
                box2Button.setVisibility(View.INVISIBLE);
            }
        }
        if (box3Button.getParent() == promptLayout) {
            promptLayout.removeView(box3Button);
            dynamicLayout.addView(box3Button);
        }
        if (answer1Button.getParent() == answerBoxLayout) {
            answer1Button.setVisibility(View.INVISIBLE);
        }
        if (answer2Button.getParent() == answerBoxLayout) {
            answer2Button.setVisibility(View.INVISIBLE);
        }
        answer3Button.setVisibility(View.VISIBLE);
        showStage(2);
    }

    public final void startStepForCorrectAnswer() {
        switch (correctAnswers[0]) {
            case 1:
                playIntroGroupOne();
                break;
            case 2:
                playIntroGroupTwo();
                break;
            case 3:
                beginSectionOne();
                break;
            case 4:
                playStepGroupOne();
                break;
            case 5:
                playStepGroupTwo();
                break;
            case 6:
                playStepGroupThree();
                break;
            case 7:
                playStepGroupFour();
                break;
            // A correctAnswers[0] outside 1 to 7 starts no step.
            default:
                break;
        }
    }

    public final void playIntroGroupOne() {
        stepState = 3210;
        // A new round starts with all three chosen answers cleared to 0.
        chosenAnswers[0] = 0;
        chosenAnswers[1] = 0;
        chosenAnswers[2] = 0;
        playVoice(introVoices[0]);
        // The duration is read right after playVoice, so it belongs to this clip. The next step is
        // posted 200 ms later, whatever the clip length.
        durationMs2 = mediaPlayer.getDuration();
        handler.postDelayed(new StepRunner(this, 15), 200L);
    }

    public final void playFollowUpGroupOne() {
        stepState = 3211;
        playVoice(introVoices[1]);
        durationMs2 = mediaPlayer.getDuration();
        handler.postDelayed(new StepRunner(this, 26), 200L);
    }

    public final void playIntroGroupTwo() {
        stepState = 3220;
        chosenAnswers[0] = 0;
        chosenAnswers[1] = 0;
        chosenAnswers[2] = 0;
        playVoice(introVoices[0]);
        durationMs2 = mediaPlayer.getDuration();
        handler.postDelayed(new AnswerStepRunnerG67(this, 7), 200L);
    }

    public final void beginSummaryStep() {
        playVoice(questionVoices[16]);
        applyTiming(0, 0);
        // As in beginAnswerStep, the delay uses the durationMs2 value current at this point.
        handler.postDelayed(new QuestionStepTask(this, 19), durationMs2);
    }

    public final void playFollowUpGroupTwo() {
        stepState = 3221;
        playVoice(introVoices[2]);
        durationMs2 = mediaPlayer.getDuration();
        handler.postDelayed(new AnswerStepRunnerG67(this, 18), 200L);
    }
}

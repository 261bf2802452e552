package com.alrerio.abrsm8.feature;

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

import java.io.PrintStream;
import java.util.concurrent.TimeUnit;

import app.base.ScaledActivity;

import global.GlobalVar;

import steps.AnswerEndAction;
import app.feature.steps.FeatureG45Step;
import steps.PromptAction;
import steps.ResultAction;

/**
 * Activity that runs the prompt, answer and scoring flow of this feature, with steps scheduled
 * through handler.
 */
public class FeatureG45 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        View.OnTouchListener {
    /**
     * Static, so this value outlives this activity instance and is shared by all instances.
     */
    public static int answerResultStarBeforeRepeatedOverTime;
    /**
     * Static, so the running score is carried across instances and only grows through awardScore
     * and addScore here.
     */
    public static int totalScore;
    public Drawable answerIcon;
    public long playStartTime;
    public long playTimeSeconds;
    public int playTimeMinutes;
    public Button optionButton;
    public LottieAnimationView animationView;
    public int characterIndex;
    public int answerIndex;
    public ObjectAnimator blinkAnimator;
    public ObjectAnimator fadeAnimator;
    public Button continueButton;
    public RelativeLayout deductPanel;
    public ImageView deductScoreStar;
    public TextView deductScoreText;
    public RelativeLayout scoreLayout;
    public long mcStartTime;
    public long mcEndTime;
    public int currentAnswerPart;
    public long playTimeThresholdMin;
    public int attemptCount;
    public RelativeLayout bottomPanel;
    public TextView hintText;
    public TextView promptText;
    public ImageView backgroundImage;
    public RelativeLayout answerContainer;
    public TextView counterText;
    public TextView instructionText;
    public TextView titleText;
    public int voiceDelay;
    public TextView messageText;
    public Button doneButton;
    public RelativeLayout instructionLayout;
    public RelativeLayout introLayout;
    public ImageView companionImage;
    public final Handler handler;
    public long totalUsedPlayTime;
    public boolean allCorrect;
    public final int firstPreset;
    public final int secondPreset;
    public final int thirdPreset;
    public final int fourthPreset;
    public final int fifthPreset;
    public final int sixthPreset;
    public final int seventhPreset;
    public int currentStage;
    public final int[] correctCharacters;
    public final int[] alternateCharacters;
    public final int[] partialCharacters;
    public final int[] selectedCharacters;
    public final int[] characterPool;
    public final int[] extraCharacters;
    public final int[][] sortedAnswers;
    public int sortedAnswerCount;
    public final int[] bonusAnswers;
    public final int[] repeatCount;
    public final int[] answerTime;

    public final void calculateAnswerTime() {
        PrintStream out = System.out;
        out.println("!!! ============ 9, calculateAnswerTime ============");
        mcEndTime = System.currentTimeMillis();
        out.println("!!! longMcEndTime: " + mcEndTime);
        if (attemptCount == 0) {
            long previous = answerTime[0];
            // Time is added to the earlier total, so repeated rounds of the same attempt
            // accumulate. Attempt 0 goes to slot 0, every later attempt to slot 1. The int cast
            // wraps for totals beyond about 24.8 days.
            answerTime[0] = (int) (mcEndTime - mcStartTime + previous);
            out.println("!!! answerTime[0]: " + answerTime[0]);
        } else {
            long previous = answerTime[1];
            answerTime[1] = (int) (mcEndTime - mcStartTime + previous);
            out.println("!!! answerTime[1]: " + answerTime[1]);
        }
    }

    public final void showAnswerButton(Button button) {
        ScaledActivity.applyButtonSize(this, button, 105.0F);
        button.setCompoundDrawables(answerIcon, null, null, null);
        float scale = ScaledActivity.scale;
        button.setPadding((int) (60.0F * scale), 0, (int) (scale * 85.0F), 0);
        button.setVisibility(View.VISIBLE);
    }

    public final void calculatePlayTime() {
        // playTimeSeconds briefly holds milliseconds before the next line converts it.
        long elapsed = playTimeSeconds = System.currentTimeMillis() - playStartTime;
        playTimeSeconds = TimeUnit.MILLISECONDS.toSeconds(elapsed);
        PrintStream out = System.out;
        out.println("!!! FeatureG45 playTime sec: " + playTimeSeconds);
        double minutes = playTimeSeconds / 60.0;
        out.println("!!! FeatureG45 playTime min: " + minutes);
        // round up to whole minutes
        int wholeMinutes = (int) minutes;
        // Any leftover fraction counts as a full minute, e.g. 61 s is about 1.02 min and gives 2,
        // while 120 s gives exactly 2. 0 s gives 0.
        if (minutes > wholeMinutes) {
            playTimeMinutes = (int) (minutes + 1.0);
        } else {
            playTimeMinutes = wholeMinutes;
        }
        out.println("!!! final play time (min): " + playTimeMinutes);
    }

    public final void setAnswerButtonText(int part, int charID, Button button) {
        final int resId;
        switch (part) {
            case 3: resId = (charID == 1) ? R.string.feature_g45_ans06a : R.string.feature_g45_ans06b; break;
            case 4: resId = (charID == 1) ? R.string.feature_g45_ans07a : (charID == 2) ? R.string.feature_g45_ans07b : R.string.feature_g45_ans07c; break;
            case 5: resId = (charID == 1) ? R.string.feature_g45_ans08a : R.string.feature_g45_ans08b; break;
            case 6: resId = (charID == 1) ? R.string.feature_g45_ans09a : (charID == 2) ? R.string.feature_g45_ans09b : (charID == 3) ? R.string.feature_g45_ans09c : R.string.feature_g45_ans09d; break;
            case 21: resId = (charID == 0) ? R.string.feature_g45_ans01a : R.string.feature_g45_ans01b; break;
            case 22: resId = (charID == 0) ? R.string.feature_g45_ans02a : (charID == 1 ) ? R.string.feature_g45_ans02b : R.string.feature_g45_ans02c; break;
            case 23: resId = (charID == 1) ? R.string.feature_g45_ans03a : (charID == 2) ? R.string.feature_g45_ans03b : (charID == 3) ? R.string.feature_g45_ans03c : R.string.feature_g45_ans03d; break;
            case 24: resId = (charID == 5) ? R.string.feature_g45_ans04a : (charID == 6) ? R.string.feature_g45_ans04b : R.string.feature_g45_ans04c; break;
            case 25: resId = (charID == 7) ? R.string.feature_g45_ans05a : (charID == 8) ? R.string.feature_g45_ans05b : R.string.feature_g45_ans05c; break;
            // Any other part leaves the button text unchanged. In every case the last resource is
            // the fallback for any charID not listed.
            default: return;
        }
        button.setText(getString(resId));
    }

    public final void evaluateCharacterAnswers() {

        // each row holds {character, 1 if it counts as correct, else 0}
        int tempAns[][] = new int[4][2];
        sortedAnswerCount = 0;

        for (int i=0; i<4; ++i) {
            tempAns[i][0] = -1;
            tempAns[i][1] = 0;
            sortedAnswers[i][0] = -1;
            sortedAnswers[i][1] = 0;
        }

        int matchedCount = 0;
        for (int i=0; i<4; ++i) {
            for (int j=0; j<5; ++j) {
                final int selected = selectedCharacters[i];

                if (selected == correctCharacters[j]) {
                    tempAns[i][0] = selected;
                    tempAns[i][1] = 1;
                    // Duplicate selections are each counted, so the same correct character picked
                    // twice adds 2.
                    ++matchedCount;
                    break;
                }
                // A partial match is recorded but the scan goes on, so a later correct or
                // alternate match in the same row overwrites it as correct. A selection matching
                // nothing stays -1 and is left out of sortedAnswers.
                if (selected == partialCharacters[j]) {
                    // partial match, keep looking for a full one
                    tempAns[i][0] = selected;
                    tempAns[i][1] = 0;
                    continue;
                }
                // Alternates are checked only in the first three slots and are compared with an
                // offset of 100 added.
                if ((j<3) && (selected == (alternateCharacters[j] + 100))) {
                    tempAns[i][0] = selected;
                    tempAns[i][1] = 1;
                    ++matchedCount;
                    break;
                }
            }
        }

        // correct answers first, then the partial ones
        for (int i=0; i<4; ++i) {
            if (tempAns[i][1] == 1) {
                sortedAnswers[sortedAnswerCount][0] = tempAns[i][0];
                sortedAnswers[sortedAnswerCount++][1] = tempAns[i][1];
            }
        }
        for (int i=0; i<4; ++i) {
            if (tempAns[i][1] == 0 && (tempAns[i][0] != -1)) {
                sortedAnswers[sortedAnswerCount][0] = tempAns[i][0];
                sortedAnswers[sortedAnswerCount++][1] = tempAns[i][1];
            }
        }

        final int char5[] = new int[9];
        // characterPool must hold at least 9 entries, or arraycopy throws.
        System.arraycopy(characterPool, 0, char5, 0, 9);

        characterIndex = 0;
        // extraCharacters is refilled only when fewer than three selections matched. If fewer than
        // three candidates remain, the later entries keep their earlier values.
        if (matchedCount < 3) {
            // pick up to three characters that were neither offered nor selected
            for (int i=0; i<9; ++i) {
                for (int j=0; j<5; ++j) {
                    if (char5[i] == partialCharacters[j]) {
                        char5[i] = -1;
                    }
                }
                for (int j = 0; j < 4; ++j) {
                    if (char5[i] == selectedCharacters[j]) {
                        char5[i] = -1;
                    }
                }
            }

            for (int i=0; i<9; ++i) {
                if (characterIndex < 3) {
                    if (char5[i] != -1) {
                        extraCharacters[characterIndex++] = char5[i];
                    }
                }
                else {
                    break;
                }
            }

        }

        characterIndex = 0;
        answerIndex = 0;

        resetWrongAnswerAnimation();
        answerContainer.setVisibility(View.GONE);

        // The result step is posted after voiceDelay, which gives this clip time to play first.
        prepareVoiceClip(questionAudioUrls[13]);
        startVoiceClip(0);

        // Because correct rows are sorted first, sortedAnswers[k][1] == 1 means at least k + 1
        // selections were correct. With four rows, three correct gives [1,1,1,0] and scores 20;
        // only four correct scores 30. With no recorded selection no case matches, so awardScore
        // is not called and totalScore and allCorrect keep their earlier values.
        switch (sortedAnswerCount) {
            case 1: {
                if (sortedAnswers[0][1] == 1) {
                    awardScore(10);
                }
                else {
                    awardScore(0);
                }

                break;
            }

            case 2: {
                if (sortedAnswers[1][1] == 1) {
                    awardScore(20);
                }
                else if (sortedAnswers[0][1] == 1) {
                    awardScore(10);
                }
                else {
                    awardScore(0);
                }

                break;
            }

            case 3: {
                if (sortedAnswers[2][1] == 1) {
                    awardScore(30);
                }
                else if (sortedAnswers[1][1] == 1) {
                    awardScore(20);
                }
                else if (sortedAnswers[0][1] == 1) {
                    awardScore(10);
                }
                else {
                    awardScore(0);
                }

                break;
            }

            case 4: {
                if (sortedAnswers[3][1] == 1) {
                    awardScore(30);
                }
                else if (sortedAnswers[2][1] == 1 || sortedAnswers[1][1] == 1) {
                    awardScore(20);
                }
                else if (sortedAnswers[0][1] == 1) {
                    awardScore(10);
                }
                else {
                    awardScore(0);
                }

                break;
            }
        }

        handler.postDelayed(new ResultAction(this, 7), voiceDelay);

        for (int i=0; i<4; ++i) System.out.println("!!! ansSelected CHARACTER: " + selectedCharacters[i]);
    }

    public final void showDeductScoreReason() {
        PrintStream out = System.out;
        out.println("!!! showDeductScoreReason 00");
        String message;
        if (GlobalVar.isSingleFeatureMode) {
            out.println("!!! showDeductScoreReason 01, totalUsedPlayTime: " + totalUsedPlayTime
                    + ", playTimeThresholdMin: " + playTimeThresholdMin);
            answerContainer.setVisibility(View.GONE);
            // Answer and score views are hidden before any deduction reason is chosen.
            scoreLayout.setVisibility(View.GONE);
            if (answerResultStarBeforeRepeatedOverTime > 0) {
                final int repeats = repeatCount[0] + repeatCount[1];
                // When totalUsedPlayTime equals playTimeThresholdMin and repeats > 0, none of the
                // three branches apply and the check below returns without proceedToResult. With
                // no repeats, equality also returns there. Only strictly below the threshold with
                // no repeats proceeds.
                if (repeats > 0 && totalUsedPlayTime > playTimeThresholdMin) {
                    out.println("!!! showDeductScoreReason 02");
                    deductScoreText.setText(getString(R.string.deduct_score_01));
                    // After the panel is shown the method returns without proceedToResult. Results
                    // of 50 or more show 1, 2 or 3 stars according to the reason; lower results
                    // always show 4.
                    deductPanel.setVisibility(View.VISIBLE);
                    if (answerResultStarBeforeRepeatedOverTime >= 50) {
                        showDeductStars(1);
                        return;
                    }
                    showDeductStars(4);
                    return;
                }
                if (repeats > 0 && totalUsedPlayTime < playTimeThresholdMin) {
                    out.println("!!! showDeductScoreReason 03");
                    deductScoreText.setText(getString(R.string.deduct_score_02));
                    deductPanel.setVisibility(View.VISIBLE);
                    if (answerResultStarBeforeRepeatedOverTime >= 50) {
                        showDeductStars(2);
                        return;
                    }
                    showDeductStars(4);
                    return;
                }
                if (repeats <= 0 && totalUsedPlayTime > playTimeThresholdMin) {
                    out.println("!!! showDeductScoreReason 04");
                    deductScoreText.setText(getString(R.string.deduct_score_03));
                    deductPanel.setVisibility(View.VISIBLE);
                    if (answerResultStarBeforeRepeatedOverTime >= 50) {
                        showDeductStars(3);
                        return;
                    }
                    showDeductStars(4);
                    return;
                }
                if (repeats > 0 || totalUsedPlayTime >= playTimeThresholdMin) {
                    return;
                }
                message = "!!! showDeductScoreReason 05";
            } else {
                message = "!!! showDeductScoreReason PASS, answerResultStarBeforeRepeatedOverTime: "
                        + answerResultStarBeforeRepeatedOverTime;
            }
        } else {
            // Outside both modes this returns without proceeding to the result.
            if (!GlobalVar.isFullJourneyMode) {
                return;
            }
            if (totalUsedPlayTime > playTimeThresholdMin) {
                // These flags are only ever set here, never cleared.
                GlobalVar.fullJourneyAnswerTimeTooLong = true;
            }
            if (repeatCount[0] + repeatCount[1] > 0) {
                GlobalVar.fullJourneyRepeatedTooMany = true;
            }
            out.println("!!! FeatureG45, GlobalVar.fullJourneyAnswerTimeTooLong 01: "
                    + GlobalVar.fullJourneyAnswerTimeTooLong);
            message = "!!! FeatureG45, GlobalVar.fullJourneyRepeatedTooMany 02: "
                    + GlobalVar.fullJourneyRepeatedTooMany;
        }
        out.println(message);
        proceedToResult();
    }

    public final void awardScore(int score) {
        if (score == 30) {
            System.out.println("!!! handle all correct here");
            allCorrect = true;
            hintText.setText(getString(R.string.feature_section_06));
            // allCorrect and the all-correct display follow the unreduced score, so attempt 0
            // still shows all correct while adding only 20.
            showAllCorrect();
        } else {
            allCorrect = false;
            showAnswerFeedback(sortedAnswerCount, 6);
        }
        // on attempt 0 the two top scores are lowered by one step
        if (attemptCount == 0) {
            if (score == 30) {
                score = 20;
            } else if (score == 20) {
                score = 10;
            }
        }
        totalScore = score + totalScore;
    }

    public final void addScore(int score) {
        // A score of 10 or more loses 10 unless this is the bonus part, e.g. 20 adds 10 and 10
        // adds 0.
        if (currentAnswerPart == bonusAnswers[0] || score < 10) {
            totalScore += score;
        } else {
            totalScore = totalScore + score - 10;
        }
    }

    public final void endCharacterAnswer() {
        System.out.println("!!! characterAnswerEnd2");

        AnswerEndAction next;
        int delay;
        // On attempt 0 an all-correct round ends here with no follow-up step. Otherwise step 1
        // runs after 1.5 s, and later attempts go to step 2 after 100 ms.
        if (attemptCount == 0) {
            if (allCorrect) {
                bottomPanel.setVisibility(View.GONE);
                answerContainer.setVisibility(View.GONE);
                playAllCorrectEnding();
                return;
            }
            next = new AnswerEndAction(this, 1);
            delay = 1500;
        }
        else {
            next = new AnswerEndAction(this, 2);
            delay = 100;
        }
        handler.postDelayed(next, delay);
    }

    public final void playFirstFollowUpPrompt() {
        currentStage = 370;
        prepareVoiceClip(followUpPromptUrls[0]);
        startVoiceClip(0);
        handler.postDelayed(new FeatureG45Step(this, 8), 200L);
    }

    public final void playQuestionPrompt() {
        currentStage = 36;
        // Step 16 runs 200 ms in, while the prompt clip is playing. Step 27 runs after voiceDelay.
        handler.postDelayed(new PromptAction(this, 16), 200L);
        prepareVoiceClip(questionPromptUrls[0]);
        startVoiceClip(0);
        handler.postDelayed(new PromptAction(this, 27), voiceDelay);
    }

    public final void playSecondFollowUpPrompt() {
        introLayout.setVisibility(View.GONE);
        currentStage = 371;
        handler.postDelayed(new FeatureG45Step(this, 19), 200L);
        prepareVoiceClip(followUpPromptUrls[1]);
        startVoiceClip(0);
        handler.postDelayed(new FeatureG45Step(this, 20), voiceDelay);
    }
}

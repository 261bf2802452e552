package com.alrerio.abrsm8.feature;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alrerio.abrsm8.questionList.SelectQuestion;
import com.alrerio.abrsm8.store.Store;
import java.util.Random;

import app.base.ScaledActivity;

import app.settings.ExamConstants;

import analytics.AnalyticsTracker;

import app.local.LocalDataHelper;

/**
 * Answer handler for a multi-part question flow; the answer arrays below carry choices from one
 * part into the branching of later parts.
 */
public class FeatureG8 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, View.OnTouchListener {

    /**
     * Static and shared by every instance, so values persist across activity instances; the
     * lengths match the buttons that read them (4 for code 372; 3 each for code 382 buttons 1–3
     * and 4–6).
     */
    public static final int[] answerScoresQ = new int[4];
    public static final int[] answerScoresR = new int[3];
    public static final int[] answerScoresS = new int[3];
    public int correctAnswerIndex;
    public RelativeLayout bottomLayout;
    public int expectedAnswerCode;
    public Button answerButton1;
    public Button answerButton2;
    public Button answerButton3;
    public Button answerButton4;
    public int currentPartIndex;
    public Button answerButton5;
    public Button altChoiceButton1;
    public ImageView voiceOverImage;
    public Button voiceOverButton;
    public ImageView allDoneBackground;
    public LottieAnimationView animationView;
    public LottieAnimationView celebrationLottie;
    public LottieAnimationView feedbackLottie;
    public Button bigAnswerButton;
    public TextView deductScoreText;
    public AnalyticsTracker tracker;
    public Handler handler = new Handler();
    public int currentCheckStep = 0;
    public final int promptFourRes;
    public final int seventhStageRes;
    public final int sixthStageRes;
    public final int practiceRes;
    public final int partReadyRes;
    public final int composerOrderRes;
    public final int playbackRes;
    public final int sectionTwoRes;
    public final int sectionThreeRes;
    public final int alternateSectionTwoRes;
    public final int alternateSectionThreeRes;
    public final int sectionFourRes;
    public final int sectionFiveRes;
    public final int finishSectionRes;
    public int currentAnswerCode;
    public boolean visitedPartThree;
    public boolean visitedPartFive;
    /**
     * answerStates is written at indices 0–4 and answerStateArray at 0, 1 and 4, so both need at
     * least five slots.
     */
    public final int[] answerSlotValues;
    public final int[] answerStates;
    public final int[] answerStateArray;

    // 按当前题目代码和小节记录所选答案，再进入下一步
    public void qType1AnsClicked(View view) {
        calculateAnswerTime();
        stopPromptPlayback();
        bigAnswerButton.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);

        // Both visit flags are set before the clicked view is checked, so any button marks the
        // part as visited.
        if (currentAnswerCode == 382 && currentPartIndex == 3) {
            visitedPartThree = true;
        }

        if (currentAnswerCode == 382 && currentPartIndex == 5) {
            visitedPartFive = true;
        }

        // Drops callbacks queued before the click so a pending timed step cannot run after the
        // answer has moved the flow on.
        handler.removeCallbacksAndMessages(null);
        handler = new Handler();

        // Dispatch is by view identity, then by question code, then by part; any combination not
        // listed returns without recording.
        if (view == answerButton1) {
            if (currentAnswerCode == 38) {
                // answerStates[0] == 1 (button 1 here) later selects the main path in parts 2 and
                // 3; any other value takes the alternate path.
                answerStates[0] = 1;
                startSectionTwo();
                return;
            } else if (currentAnswerCode == 370) {
                // Stores a 1-based choice, so button 1 gives 1 and button 4 gives 4.
                correctAnswerIndex = 1;
                // Grade 6 goes straight to playback; every other grade first sets up the
                // composer-order step.
                if (ExamConstants.gradeLevel == 6)
                    startPlayback();
                else
                    prepareComposerOrder();
                return;
            } else if (currentAnswerCode == 372) {
                // Button n maps to answerScoresQ[n-1], so button 3 stores answerScoresQ[2].
                expectedAnswerCode = answerScoresQ[0];
                startPlayback();
                return;
            } else if (currentAnswerCode == 381) {
                // Only parts 2 and 4 record anything for code 381; other parts leave the state
                // unchanged.
                if (currentPartIndex == 2) {
                    answerStates[1] = 1;
                    if (answerStates[0] == 1) {
                        startSectionThree();
                        return;
                    } else {
                        startAlternateSectionThree();
                        return;
                    }
                } else if (currentPartIndex == 4) {
                    answerStates[3] = 1;
                    startSectionFive();
                    return;
                }
                return;
            } else if (currentAnswerCode == 382) {
                // For code 382 the stored value is the same on both paths; only the alternate path
                // (first answer not 1) moves to section four. The main path, and every part 5
                // answer, break out to finishSection at the end.
                if (currentPartIndex == 3) {
                    if (answerStates[0] == 1) {
                        answerStates[2] = answerScoresR[0];
                    } else {
                        answerStates[2] = answerScoresR[0];
                        startSectionFour();
                        return;
                    }
                } else if (currentPartIndex == 5) {
                    answerStates[4] = answerScoresR[0];
                } else {
                    // Parts other than 3 and 5 return here and never reach finishSection.
                    return;
                }
            } else if (currentAnswerCode == 392) {
                if (currentPartIndex == 1) {
                    answerStateArray[0] = 1;
                    startPromptTwo();
                    return;
                } else {
                    answerStateArray[1] = 1;
                    checkPartReady();
                    return;
                }
            } else if (currentAnswerCode == 391) {
                // Both parts store the same choice in slot 4; only the next step differs.
                if (currentPartIndex == 4) {
                    answerStateArray[4] = 1;
                    startSeventhStage();
                    return;
                } else {
                    answerStateArray[4] = 1;
                    startPractice();
                    return;
                }
            } else {
                return;
            }
        } else if (view == answerButton2) {
            if (currentAnswerCode == 38) {
                answerStates[0] = 2;
                startAlternateSectionTwo();
                return;
            } else if (currentAnswerCode == 370) {
                correctAnswerIndex = 2;
                if (ExamConstants.gradeLevel == 6)
                    startPlayback();
                else
                    prepareComposerOrder();
                return;
            } else if (currentAnswerCode == 372) {
                expectedAnswerCode = answerScoresQ[1];
                startPlayback();
                return;
            } else if (currentAnswerCode == 381) {
                if (currentPartIndex == 2) {
                    answerStates[1] = 2;
                    if (answerStates[0] == 1) {
                        startSectionThree();
                        return;
                    } else {
                        startAlternateSectionThree();
                        return;
                    }
                } else if (currentPartIndex == 4) {
                    answerStates[3] = 2;
                    startSectionFive();
                    return;
                }
                return;
            } else if (currentAnswerCode == 382) {
                if (currentPartIndex == 3) {
                    if (answerStates[0] == 1) {
                        answerStates[2] = answerScoresR[1];
                    } else {
                        answerStates[2] = answerScoresR[1];
                        startSectionFour();
                        return;
                    }
                } else if (currentPartIndex == 5) {
                    answerStates[4] = answerScoresR[1];
                } else {
                    return;
                }
            } else if (currentAnswerCode == 392) {
                if (currentPartIndex == 1) {
                    answerStateArray[0] = 2;
                    startPromptThree();
                    return;
                } else {
                    answerStateArray[1] = 2;
                    checkPartReady();
                    return;
                }
            } else if (currentAnswerCode == 391) {
                if (currentPartIndex == 4) {
                    answerStateArray[4] = 2;
                    startSeventhStage();
                    return;
                } else {
                    answerStateArray[4] = 2;
                    startPractice();
                    return;
                }
            } else {
                return;
            }
        } else if (view == answerButton3) {
            if (currentAnswerCode == 370) {
                correctAnswerIndex = 3;
                if (ExamConstants.gradeLevel == 6)
                    startPlayback();
                else
                    prepareComposerOrder();
                return;
            } else if (currentAnswerCode == 372) {
                expectedAnswerCode = answerScoresQ[2];
                startPlayback();
                return;
            } else if (currentAnswerCode == 381) {
                if (currentPartIndex == 2) {
                    answerStates[1] = 3;
                    if (answerStates[0] == 1) {
                        startSectionThree();
                        return;
                    } else {
                        startAlternateSectionThree();
                        return;
                    }
                } else if (currentPartIndex == 4) {
                    answerStates[3] = 3;
                    startSectionFive();
                    return;
                }
                return;
            } else if (currentAnswerCode == 382) {
                if (currentPartIndex == 3) {
                    if (answerStates[0] == 1) {
                        answerStates[2] = answerScoresR[2];
                    } else {
                        answerStates[2] = answerScoresR[2];
                        startSectionFour();
                        return;
                    }
                } else if (currentPartIndex == 5) {
                    answerStates[4] = answerScoresR[2];
                } else {
                    return;
                }
            } else if (currentAnswerCode == 392) {
                if (currentPartIndex == 1) {
                    answerStateArray[0] = 3;
                    // nextInt(2) yields 0 or 1 with equal chance, so about half of these answers
                    // see prompt four and half the sixth stage.
                    int nextStep = new Random().nextInt(2);
                    if (nextStep == 0)
                        startPromptFour();
                    else
                        startSixthStage();
                    return;
                } else {
                    answerStateArray[1] = 3;
                    checkPartReady();
                    return;
                }
            } else {
                return;
            }
        } else if (view == answerButton4) {
            if (currentAnswerCode == 370) {
                correctAnswerIndex = 4;
                // The condition is the reverse of the other buttons, but the routing is the same:
                // grade 6 plays back, others prepare the composer order.
                if (ExamConstants.gradeLevel != 6)
                    prepareComposerOrder();
                else
                    startPlayback();
                return;
            } else if (currentAnswerCode == 372) {
                expectedAnswerCode = answerScoresQ[3];
                startPlayback();
                return;
            } else if (currentAnswerCode == 382) {
                if (currentPartIndex == 3) {
                    if (answerStates[0] == 1) {
                        // Buttons 4, 5 and any other view use answerScoresS[0..2]; buttons 1–3 use
                        // answerScoresR.
                        answerStates[2] = answerScoresS[0];
                    } else {
                        answerStates[2] = answerScoresS[0];
                        startSectionFour();
                        return;
                    }
                } else if (currentPartIndex == 5) {
                    answerStates[4] = answerScoresS[0];
                } else {
                    return;
                }
            } else {
                return;
            }
        } else if (view == answerButton5) {
            if (currentAnswerCode == 382) {
                if (currentPartIndex == 3) {
                    if (answerStates[0] == 1) {
                        answerStates[2] = answerScoresS[1];
                    } else {
                        answerStates[2] = answerScoresS[1];
                        startSectionFour();
                        return;
                    }
                } else if (currentPartIndex == 5) {
                    answerStates[4] = answerScoresS[1];
                } else {
                    return;
                }
            } else {
                return;
            }
        } else {
            // Reached for any view that is not one of the five answer buttons.
            if (currentAnswerCode == 382) {
                if (currentPartIndex == 3) {
                    if (answerStates[0] == 1) {
                        answerStates[2] = answerScoresS[2];
                    } else {
                        answerStates[2] = answerScoresS[2];
                        startSectionFour();
                        return;
                    }
                } else if (currentPartIndex == 5) {
                    answerStates[4] = answerScoresS[2];
                } else {
                    return;
                }
            } else {
                return;
            }
        }
        // Reached only by code 382 in part 5, or in part 3 when the first answer was 1.
        finishSection();
    }

    public void returnMenu(View view) {
        // Stops the playing-time count before leaving, so time spent in the menu is not added.
        ScaledActivity.updateLevelLabel();
        LocalDataHelper.stopCountingPlayingTime(getApplicationContext());
        Intent intent = new Intent(this, SelectQuestion.class);
        startActivity(intent);
        // A transition of 0, 0 switches screens with no animation; finish() removes this screen so
        // Back does not return to it.
        overridePendingTransition(0, 0);
        finish();
    }

    public void sectionVOon(View view) {
        // Records the flag before loading the voice-over, then swaps the button for the image so
        // it cannot be pressed again.
        LocalDataHelper.setLoginFlag(this, "Feature");
        LocalDataHelper.loadVO(this);
        voiceOverImage.setVisibility(View.VISIBLE);
        voiceOverButton.setVisibility(View.GONE);
    }

    public void showResult(View view) {
        System.out.println("!!! showResultlistenAgain");
        showDeductScoreReason();
    }

    public void timelockBuy(View view) {
        // Logs the wishlist event while the current plan and grade still apply, then releases
        // media before leaving for the store.
        ScaledActivity.logAddToWishlist(tracker, "Aurabook_ABRSM_17b", "Time Lock", "Upsell page - time lock - Order", ScaledActivity.getPlanName(), ScaledActivity.getFbUserType(), ExamConstants.gradeLevel);
        releaseMedia();
        Intent intent = new Intent(this, Store.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    public void timelockLater(View view) {
        // Media is released before the new screen starts so playback does not continue after this
        // one finishes.
        releaseMedia();
        Intent intent = new Intent(this, SelectQuestion.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }
}

package com.alrerio.abrsm8.feature;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import base.BaseActivity;

import app.settings.ExamConstants;

import steps.FeatureG8CharacterStep;
import steps.FeatureG8DelayedStepB;
import steps.FeatureG8DelayedStepC;
import steps.FeatureG8DelayedStepD;
import app.feature.steps.FeatureG8Sequence;
import app.feature.steps.FeatureG8Step3;
import app.feature.steps.FeatureG8Step5;
import app.feature.steps.FeatureG8StructureStep;
import app.feature.steps.StructureAnswerStep;
import app.feature.steps.StructureAnswerStep2;
import app.feature.steps.TextureAnswerStep;
import app.feature.steps.TimedStepG8;

import app.ui.MiscUtils;

import util.DebugLog;

/**
 * Activity that runs a question flow driven by audio. Each step plays a clip and then posts the
 * next step on handler once the clip's duration has passed. It also listens for media preparation,
 * media completion and touch events.
 */
public class FeatureG8 extends BaseActivity
        implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, View.OnTouchListener {

    public TextView headerText, captionText, answerLabelText, mcCorrectText, messageText, hintText,
            instructionText2, counterText, answerText2, answerText3, answerText4, questionText;

    public ImageView backgroundImage, iconImage, buyMoreBackground, arrowImage, characterImage;

    public Button answerButton1, answerButton2, answerButton3, answerButton4, answerButton5, answerButton6,
            bigAnswerButton, doneButton;

    public Button actionButton1, actionButton2, actionButton3, actionButton4;

    public Button extraButton1, extraButton2, extraButton3, extraButton4;

    public RelativeLayout rootLayout, answerPanel, answerTrack, extraLayer;
    public RelativeLayout introPanel, answerLayout3, bottomLayout, confirmLayer, answerLayout2;

    public MenuItem menuItem;

    public Drawable background;

    public LottieAnimationView animationView;

    public boolean stateFlag1, stateFlag2, stateFlag3, stateFlag4, stateFlag5, stateFlag6, stateFlag7;

    public int audioDuration, questionIndex, correctAnswerIndex, reasonCode, reasonCategory, playStage;
    /**
     * Created during construction on the main thread, so the Runnables posted to it run on that
     * thread and can touch the views.
     */
    public Handler handler = new Handler();
    public int currentAnswerCode = 0;
    public final int[] locationBuffer = new int[2];
    public int attemptCount = 0;

    // Wait times passed to prepareWaitTime
    public final int stepWaitTime1 = 3000;
    public final int stepWaitTime2 = 1500;
    public final int hintDelay = 1500;
    public final int choiceCount = 1000;
    public final int feedbackDelay = 2000;
    public final int stepWaitTime6 = 2000;
    public final int finishDelay = 3000;
    public final int stepWaitTime8 = 2000;
    public final int stepWaitTime9 = 3000;
    public final int announceDelay = 3500;
    public final int stepWaitTime11 = 1500;
    public final int bonusDelay = 1500;
    public final int blinkDelay = 1000;
    public final int answerSlot = 2000;
    public final int stepWaitTime15 = 2000;
    public final int stepWaitTime16 = 3000;
    public final int stepWaitTime17 = 4000;
    public final int stepWaitTime18 = 5000;
    public final int stepWaitTime19 = 4000;
    public final int stepWaitTime20 = 4000;
    public final int stepWaitTime21 = 2000;
    public final int stepWaitTime22 = 5000;
    public final int stepWaitTime23 = 3000;
    public final int stepWaitTime24 = 2000;
    public final int stepWaitTime25 = 3000;
    public final int deductScore = 2000;
    public final int stepWaitTime27 = 6000;
    public final int stepWaitTime28 = 3000;
    public final int stepWaitTime29 = 3000;
    public final int stepWaitTime30 = 4000;
    public final int stepWaitTime31 = 5000;
    public final int stepWaitTime32 = 3000;
    public final int stepWaitTime33 = 4000;
    public final int stepWaitTime34 = 5000;
    public final int stepWaitTime35 = 3000;

    public int currentPlayer = 0;
    public boolean stepFlag1 = false;
    public boolean stepFlag2 = false;
    public boolean stepFlag3 = false;
    public boolean stepFlag4 = false;

    public final int[] optionColors = new int[4];
    public final int[] buttonSlots = new int[2];
    public final int[] primaryColors = new int[5];
    public final int[] accentColors = new int[3];
    public final int[] highlightColors = new int[5];
    public final int[] colorSlots = new int[5];
    public final int[] answerMarks = new int[4];
    public final int[] answerSlotValues = new int[9];
    /**
     * Fixed length; indexes into it must stay below 3.
     */
    public final int[] characterOrder = new int[3];
    /**
     * Four pairs of two values each.
     */
    public final int[][] characterPairs = new int[4][2];
    public int currentIndex2 = 0;
    public int answerLimit = 500;
    public final int[] answerStates = new int[4];
    public final int[] answerSlots = new int[6];
    public final int[] choiceSlotIds = new int[3];
    public final int[] pathPoints = new int[9];
    public final int[][] pathMatrix = new int[3][2];
    public int ans2Moved = 0;
    /**
     * Indexed by questionIndex in startReasonPlayback and startSkipPlayback, which limits
     * questionIndex to 0–2 there.
     */
    public final int[] reasonCodes = new int[3];
    public final int[] pairSlots = new int[2];
    public final int[] groupValues = new int[5];
    public final int[] groupStates = new int[5];
    public final int[] noteSlots = new int[10];
    public final int[] keySlots = new int[8];
    public final int[] answerStateArray = new int[8];
    public final int[] pathOrder = new int[10];
    public final int[] answerCorrectArray = new int[4];
    public final int[] answerTimeArray = new int[4];
    public int touchCount = 0;
    public boolean completeFlag = false;

    /**
     * Each queue helper starts a clip, calls prepareWaitTime, and then schedules the next step
     * after audioDuration milliseconds. audioDuration is read after both calls have run, so the
     * delay follows whatever value they leave. Several helpers share a clip index (75 here and in
     * queueRetryPrompt) and differ only in the step object and the number passed to it.
     */
    public static void queueHintPrompt(FeatureG8 feature02) {
        feature02.playQuestionAudio(partD7AudioFiles[75]);
        feature02.prepareWaitTime(0, 0);
        feature02.handler.postDelayed(new FeatureG8Sequence(feature02, 10), feature02.audioDuration);
    }

    public static void queueRetryPrompt(FeatureG8 feature02) {
        feature02.playQuestionAudio(partD7AudioFiles[75]);
        feature02.prepareWaitTime(0, 0);
        feature02.handler.postDelayed(new FeatureG8Sequence(feature02, 26), feature02.audioDuration);
    }

    public static void queueCorrectFeedback(FeatureG8 feature02) {
        feature02.playQuestionAudio(partD7AudioFiles[85]);
        feature02.prepareWaitTime(0, 0);
        feature02.handler.postDelayed(new TimedStepG8(feature02, 6), feature02.audioDuration);
    }

    public static void queueWrongFeedback(FeatureG8 feature02) {
        feature02.playQuestionAudio(partD7AudioFiles[37]);
        feature02.prepareWaitTime(0, 0);
        feature02.handler.postDelayed(new TimedStepG8(feature02, 8), feature02.audioDuration);
    }

    public static void queueHintFeedback(FeatureG8 feature02) {
        feature02.playQuestionAudio(partD7AudioFiles[85]);
        feature02.prepareWaitTime(0, 0);
        feature02.handler.postDelayed(new TimedStepG8(feature02, 21), feature02.audioDuration);
    }

    public static void queueStarFeedback(FeatureG8 feature02) {
        feature02.playQuestionAudio(partD7AudioFiles[39]);
        feature02.prepareWaitTime(0, 0);
        feature02.handler.postDelayed(new TimedStepG8(feature02, 23), feature02.audioDuration);
    }

    public static void queueEncourageFeedback(FeatureG8 feature02) {
        feature02.playQuestionAudio(partD7AudioFiles[83]);
        feature02.prepareWaitTime(0, 0);
        feature02.handler.postDelayed(new StructureAnswerStep(feature02, 24), feature02.audioDuration);
    }

    public static void queueNextFeedback(FeatureG8 feature02) {
        feature02.playQuestionAudio(partD7AudioFiles[83]);
        feature02.prepareWaitTime(0, 0);
        feature02.handler.postDelayed(new StructureAnswerStep2(feature02, 15), feature02.audioDuration);
    }

    public static void queueRepeatFeedback(FeatureG8 feature02) {
        feature02.playQuestionAudio(partD7AudioFiles[83]);
        feature02.prepareWaitTime(0, 0);
        feature02.handler.postDelayed(new FeatureG8StructureStep(feature02, 22), feature02.audioDuration);
    }

    public static void queueScoreReveal(FeatureG8 feature02) {
        feature02.playQuestionAudio(partD7AudioFiles[54]);
        // Unlike most helpers here, this one passes a non-zero first wait value: stepWaitTime33,
        // which is 4000.
        feature02.prepareWaitTime(feature02.stepWaitTime33, 0);
        feature02.handler.postDelayed(new FeatureG8Step3(feature02, 3), feature02.audioDuration);
    }

    public static void queueTipReveal(FeatureG8 feature02) {
        feature02.playQuestionAudio(partD7AudioFiles[80]);
        feature02.prepareWaitTime(0, 0);
        feature02.handler.postDelayed(new FeatureG8Step3(feature02, 17), feature02.audioDuration);
    }

    public static void queueBonusReveal(FeatureG8 feature02) {
        feature02.playQuestionAudio(partD7AudioFiles[83]);
        feature02.prepareWaitTime(0, 0);
        feature02.handler.postDelayed(new FeatureG8Step3(feature02, 25), feature02.audioDuration);
    }

    public static void queueGoodJob(FeatureG8 feature02) {
        feature02.playQuestionAudio(partD7AudioFiles[80]);
        feature02.prepareWaitTime(0, 0);
        feature02.handler.postDelayed(new FeatureG8Step5(feature02, 15), feature02.audioDuration);
    }

    public static void queueTryAgain(FeatureG8 feature02) {
        feature02.playQuestionAudio(partD7AudioFiles[83]);
        feature02.prepareWaitTime(0, 0);
        feature02.handler.postDelayed(new FeatureG8Step5(feature02, 21), feature02.audioDuration);
    }

    /**
     * mode 1 selects topicNames; any other value selects questionLabels. id must be a valid index
     * into the chosen array. In section 1 only the text size is chosen here and the button's text
     * is not set. Other sections set the text as a sized spannable. Lines are split on CRLF, LF or
     * CR.
     */
    public static void applyButtonText(int id, int mode, Button button) {
        String[] strArr;
        String[] strArr2;
        if (ExamConstants.sectionNumber == 1) {
            if (mode == 1) {
                strArr2 = ExamConstants.topicNames[id].split("\\r\\n|\\n|\\r");
                System.out.println("!!! textStr: " + ExamConstants.topicNames[id] + ", id: " + id);
            } else {
                strArr2 = ExamConstants.questionLabels[id].split("\\r\\n|\\n|\\r");
                System.out.println("!!! textStr: " + ExamConstants.questionLabels[id] + ", id: " + id);
            }
            for (int i = 0; i < strArr2.length; i++) {
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so sizes are pixels multiplied by
                // BaseActivity.scale. The size is reset to 39 on each pass, so a reused button
                // returns to full size for short text. Example: "Major\nDiminished seventh" has a
                // second line of 17 characters, which is more than 10, so the size becomes 30 ×
                // scale and the method returns there. A line of exactly 10 characters keeps 39 ×
                // scale. An empty string splits to one empty line and keeps 39 × scale.
                button.setTextSize(0, 39.0f * BaseActivity.scale);
                if (strArr2[i].length() > 10) {
                    System.out.println("!!! drop to 10sp");
                    button.setTextSize(0, 30.0f * BaseActivity.scale);
                    return;
                }
            }
            return;
        }
        if (mode == 1) {
            strArr = ExamConstants.topicNames;
        } else {
            strArr = ExamConstants.questionLabels;
        }
        button.setText(BaseActivity.createSizedSpannable(strArr[id], 42, 24));
    }

    /**
     * The index-2 clip plays only when correctAnswerIndex equals answerStates[0]; otherwise the
     * index-3 clip plays. Both start at 0, so if neither has been set the index-2 clip plays.
     */
    public static void queueAnswerCheck(FeatureG8 featureG8) {
        String str;
        if (featureG8.correctAnswerIndex == featureG8.answerStates[0]) {
            str = partD3AudioFiles[2];
        } else {
            str = partD3AudioFiles[3];
        }
        featureG8.playQuestionAudio(str);
        featureG8.prepareWaitTime(0, 0);
        featureG8.handler.postDelayed(new FeatureG8CharacterStep(featureG8, 10), (long) featureG8.audioDuration);
    }

    public static void queueDelayedStart(FeatureG8 featureG8) {
        // No audio is played; the step runs 100 ms later on the handler's thread.
        featureG8.handler.postDelayed(new TextureAnswerStep(featureG8, 26), 100);
    }

    public static void queueScoreAnnounce(FeatureG8 featureG8) {
        featureG8.playQuestionAudio(partD3AudioFiles[9]);
        featureG8.prepareWaitTime(featureG8.announceDelay, 0);
        featureG8.handler.postDelayed(new FeatureG8CharacterStep(featureG8, 23), (long) featureG8.audioDuration);
    }

    /**
     * If a time lock is active (initialised, and the current time is before this grade's loop
     * start time), only the lock screen is shown. gradeLevel is used 1-based here, so it must lie
     * between 1 and loopStartTimes.length.
     */
    public static void resumeOrRestart(FeatureG8 featureG8) {
        if (ExamConstants.isInitialized && System.currentTimeMillis() < ExamConstants.loopStartTimes[ExamConstants.gradeLevel - 1]) {
            featureG8.startTimeLock();
            return;
        }
        // When isStarted is set, the maxScore check is skipped and the flow continues to
        // proceedToNextStep.
        if (ExamConstants.isStarted) {
            System.out.print("!!! perm buy book");
        } else if (ExamConstants.maxScore > 3) {
            // maxScore is reset to 1 before relaunching, so the new instance does not hit this
            // restart branch again on the same check.
            ExamConstants.maxScore = 1;
            featureG8.startActivity(new Intent(featureG8, FeatureG8.class));
            // Passing 0, 0 turns off the transition animation, so the restart shows no visible
            // switch. finish() then removes the old instance, leaving a single copy.
            featureG8.overridePendingTransition(0, 0);
            featureG8.finish();
            return;
        }
        featureG8.proceedToNextStep();
    }

    /**
     * reasonCodes has three entries, so questionIndex must be 0–2. playStage 1 marks this path.
     * startSkipPlayback does the same code lookup but sets playStage 6.
     */
    public static void startReasonPlayback(FeatureG8 featureG8) {
        featureG8.playQuestionAudio(partD3AudioFiles[11]);
        featureG8.prepareWaitTime(0, 0);
        featureG8.reasonCode = featureG8.reasonCodes[featureG8.questionIndex];
        featureG8.playStage = 1;
        featureG8.handler.postDelayed(new FeatureG8DelayedStepB(featureG8, 0), (long) featureG8.audioDuration);
    }

    /**
     * Maps reasonCode to an audio file name and a reasonCategory. The codes are grouped by
     * hundreds (101–113, 201–208, 301–310, 401–414). Each group has its own nested switch, reached
     * through the default branch of the one before it. A code outside every group matches no case:
     * str stays as initialised and reasonCategory keeps whatever value an earlier call left. A new
     * code therefore needs both a file name and a category.
     */
    public static void selectReasonAudio(FeatureG8 featureG8) {
        String str = "";
        switch (featureG8.reasonCode) {
            case 101:
                str = "sreason101.mp3";
                featureG8.reasonCategory = 0;
                break;
            case 102:
                str = "sreason102.mp3";
                featureG8.reasonCategory = 0;
                break;
            case 103:
                str = "sreason103.mp3";
                featureG8.reasonCategory = 0;
                break;
            case 104:
                str = "sreason104.mp3";
                featureG8.reasonCategory = 1;
                break;
            case 105:
                str = "sreason105.mp3";
                featureG8.reasonCategory = 3;
                break;
            case 106:
                str = "sreason106.mp3";
                featureG8.reasonCategory = 3;
                break;
            case 107:
                str = "sreason107.mp3";
                featureG8.reasonCategory = 3;
                break;
            case 108:
                str = "sreason108.mp3";
                featureG8.reasonCategory = 1;
                break;
            case 109:
                str = "sreason109.mp3";
                featureG8.reasonCategory = 0;
                break;
            case 110:
                str = "sreason110.mp3";
                featureG8.reasonCategory = 0;
                break;
            case 111:
                str = "sreason111.mp3";
                featureG8.reasonCategory = 1;
                break;
            // Some codes map to names with an extra digit, for example 112 → "sreason1112.mp3".
            // The string is passed on exactly as written, so changing it changes which file is
            // requested.
            case 112:
                str = "sreason1112.mp3";
                featureG8.reasonCategory = 0;
                break;
            case 113:
                str = "sreason1113.mp3";
                featureG8.reasonCategory = 0;
                break;
            default:
                switch (featureG8.reasonCode) {
                    case 201:
                        str = "sreason201.mp3";
                        featureG8.reasonCategory = 3;
                        break;
                    case 202:
                        str = "sreason202.mp3";
                        featureG8.reasonCategory = 2;
                        break;
                    case 203:
                        str = "sreason203.mp3";
                        featureG8.reasonCategory = 3;
                        break;
                    case 204:
                        str = "sreason204.mp3";
                        featureG8.reasonCategory = 2;
                        break;
                    case 205:
                        str = "sreason205.mp3";
                        featureG8.reasonCategory = 1;
                        break;
                    case 206:
                        str = "sreason206.mp3";
                        featureG8.reasonCategory = 2;
                        break;
                    case 207:
                        str = "sreason207.mp3";
                        featureG8.reasonCategory = 3;
                        break;
                    case 208:
                        str = "sreason208.mp3";
                        featureG8.reasonCategory = 1;
                        break;
                    default:
                        switch (featureG8.reasonCode) {
                            case 301:
                                str = "sreason301.mp3";
                                featureG8.reasonCategory = 1;
                                break;
                            case 302:
                                str = "sreason302.mp3";
                                featureG8.reasonCategory = 1;
                                break;
                            case 303:
                                str = "sreason303.mp3";
                                featureG8.reasonCategory = 3;
                                break;
                            case 304:
                                str = "sreason304.mp3";
                                featureG8.reasonCategory = 1;
                                break;
                            case 305:
                                str = "sreason305.mp3";
                                featureG8.reasonCategory = 4;
                                break;
                            case 306:
                                str = "sreason306.mp3";
                                featureG8.reasonCategory = 3;
                                break;
                            case 307:
                                str = "sreason307.mp3";
                                featureG8.reasonCategory = 4;
                                break;
                            case 308:
                                str = "sreason308.mp3";
                                featureG8.reasonCategory = 4;
                                break;
                            case 309:
                                str = "sreason1309.mp3";
                                featureG8.reasonCategory = 1;
                                break;
                            case 310:
                                str = "sreason1310.mp3";
                                featureG8.reasonCategory = 4;
                                break;
                            default:
                                switch (featureG8.reasonCode) {
                                    case 401:
                                        str = "sreason401.mp3";
                                        featureG8.reasonCategory = 6;
                                        break;
                                    case 402:
                                        str = "sreason1402.mp3";
                                        featureG8.reasonCategory = 6;
                                        break;
                                    case 403:
                                        str = "sreason403.mp3";
                                        featureG8.reasonCategory = 5;
                                        break;
                                    case 404:
                                        str = "sreason404.mp3";
                                        featureG8.reasonCategory = 5;
                                        break;
                                    case 405:
                                        str = "sreason405.mp3";
                                        featureG8.reasonCategory = 3;
                                        break;
                                    case 406:
                                        str = "sreason406.mp3";
                                        featureG8.reasonCategory = 1;
                                        break;
                                    case 407:
                                        str = "sreason407.mp3";
                                        featureG8.reasonCategory = 1;
                                        break;
                                    case 408:
                                        str = "sreason408.mp3";
                                        featureG8.reasonCategory = 1;
                                        break;
                                    case 409:
                                        str = "sreason409.mp3";
                                        featureG8.reasonCategory = 1;
                                        break;
                                    case 410:
                                        str = "sreason410.mp3";
                                        featureG8.reasonCategory = 6;
                                        break;
                                    case 411:
                                        str = "sreason1411.mp3";
                                        featureG8.reasonCategory = 6;
                                        break;
                                    case 412:
                                        str = "sreason1412.mp3";
                                        featureG8.reasonCategory = 6;
                                        break;
                                    case 413:
                                        str = "sreason1413.mp3";
                                        featureG8.reasonCategory = 6;
                                        break;
                                    case 414:
                                        str = "sreason1414.mp3";
                                        featureG8.reasonCategory = 6;
                                        break;
                                }
                        }
                }
        }
        // Playback and the follow-up step run for every code, including one that matched no case.
        featureG8.playQuestionAudio(str);
        featureG8.prepareWaitTime(0, 0);
        featureG8.handler.postDelayed(new FeatureG8CharacterStep(featureG8, 24), (long) featureG8.audioDuration);
    }

    /**
     * Formats ExamConstants.pageStart, taken as a count of seconds, as HH:MM:SS in the time-lock
     * message, then posts the next step one second later. Each field is capped (hours at 99,
     * minutes and seconds at 59) and zero-padded, so each field shows at most two digits. Example:
     * 3725 gives hours 3725 / 3600 = 1 → "01" and seconds 3725 % 60 = 5 → "05".
     */
    public static void updateLockCountdown(FeatureG8 featureG8) {
        String str;
        String str2;
        String str3;
        DebugLog.printWithValue(new StringBuilder("!!! waitTimeLockHandler: "), ExamConstants.pageStart, System.out);
        int i = ExamConstants.pageStart;
        int i2 = i / 3600;
        int i3 = DebugLog.remainderDiv(i2, 3600, i, 60);
        int i4 = i % 60;
        // Hours above 99 would need three digits, so the field is pinned at "99".
        if (i2 > 99) {
            str = "99";
        } else if (i2 >= 10) {
            str = MiscUtils.concatIntString(i2, "");
        } else {
            str = DebugLog.concat("0", i2);
        }
        if (i3 > 59) {
            str2 = "59";
        } else if (i3 >= 10) {
            str2 = MiscUtils.concatIntString(i3, "");
        } else {
            str2 = DebugLog.concat("0", i3);
        }
        if (i4 > 59) {
            str3 = "59";
        } else if (i4 >= 10) {
            str3 = MiscUtils.concatIntString(i4, "");
        } else {
            str3 = DebugLog.concat("0", i4);
        }
        String str5 = str + ":" + str2 + ":" + str3;
        ((TextView) featureG8.findViewById(com.alrerio.abrsm8.R.id.timelock_msg02)).setText(str5);
        // pageStart is re-read on every call, so each tick shows whatever value it holds at that
        // moment.
        featureG8.handler.postDelayed(new TimedStepG8(featureG8, 28), 1000L);
    }

    public static void startSkipPlayback(FeatureG8 featureG8) {
        featureG8.playQuestionAudio(partD3AudioFiles[22]);
        featureG8.prepareWaitTime(0, 0);
        featureG8.reasonCode = featureG8.reasonCodes[featureG8.questionIndex];
        // Same lookup as startReasonPlayback. Only the clip, playStage and the step number differ.
        featureG8.playStage = 6;
        featureG8.handler.postDelayed(new FeatureG8DelayedStepB(featureG8, 27), (long) featureG8.audioDuration);
    }

    public static void queueLockMessage(FeatureG8 featureG8) {
        featureG8.playQuestionAudio(partD3AudioFiles[26]);
        featureG8.prepareWaitTime(0, 0);
        featureG8.handler.postDelayed(new FeatureG8DelayedStepC(featureG8, 21), (long) featureG8.audioDuration);
    }

    public static void queueFinishPrompt(FeatureG8 featureG8) {
        featureG8.playQuestionAudio(partD3AudioFiles[30]);
        featureG8.prepareWaitTime(featureG8.finishDelay, 0);
        featureG8.handler.postDelayed(new FeatureG8DelayedStepD(featureG8, 6), (long) featureG8.audioDuration);
    }

    /**
     * Shows str in hintText and switches to the confirm view. The big answer button is framed,
     * styled and shown, doneButton is disabled, and the intro, bottom and second answer layouts
     * are hidden.
     */
    public static void showUnlockMessage(FeatureG8 featureG8, String str) {
        featureG8.hintText.setText(str);
        BaseActivity.setButtonFrame(featureG8.bigAnswerButton, 1107, 111, 420, 144);
        BaseActivity.styleButton(featureG8, featureG8.bigAnswerButton);
        featureG8.bigAnswerButton.setTextSize(0, BaseActivity.scale * 48.0f);
        featureG8.bigAnswerButton.setVisibility(View.VISIBLE);
        featureG8.doneButton.setEnabled(false);
        featureG8.introPanel.setVisibility(View.GONE);
        featureG8.answerLayout3.setVisibility(View.VISIBLE);
        featureG8.bottomLayout.setVisibility(View.GONE);
        featureG8.confirmLayer.setVisibility(View.VISIBLE);
        featureG8.answerLayout2.setVisibility(View.GONE);
    }

    public static void queueSummaryPrompt(FeatureG8 featureG8) {
        featureG8.playQuestionAudio(partD3AudioFiles[35]);
        featureG8.prepareWaitTime(0, 0);
        featureG8.handler.postDelayed(new FeatureG8DelayedStepD(featureG8, 29), (long) featureG8.audioDuration);
    }

    public static void queueEndPrompt(FeatureG8 featureG8) {
        featureG8.playQuestionAudio(partD3AudioFiles[41]);
        featureG8.prepareWaitTime(0, 0);
        featureG8.handler.postDelayed(new TextureAnswerStep(featureG8, 20), (long) featureG8.audioDuration);
    }

    /**
     * Lays out the answer buttons for i options. With i ≤ 3, buttons 1–2 are placed, plus button 3
     * only when string3 is non-null. With i == 4, buttons 1–4 are placed. With larger i, all six
     * are placed in a column whose positions depend on the section. The texts of all six buttons
     * are set first, whatever i is.
     */
    public static void layoutOptionButtons(FeatureG8 featureG8, int i, String string1, String string2, String string3, String string4, String string5, String string6) {
        featureG8.answerButton1.setText(string1);
        featureG8.answerButton2.setText(string2);
        featureG8.answerButton3.setText(string3);
        featureG8.answerButton4.setText(string4);
        featureG8.answerButton5.setText(string5);
        featureG8.answerButton6.setText(string6);
        if (i <= 3) {
            BaseActivity.setButtonMargins(featureG8.answerButton1, 54, 315, 0, 702, 156);
            BaseActivity.setButtonMargins(featureG8.answerButton2, 54, 534, 0, 702, 156);
            if (string3 != null) {
                BaseActivity.setButtonMargins(featureG8.answerButton3, 54, 753, 0, 702, 156);
                featureG8.answerButton3.setVisibility(View.VISIBLE);
            } else {
                featureG8.answerButton3.setVisibility(View.GONE);
            }
            featureG8.answerButton4.setVisibility(View.GONE);
        } else if (i == 4) {
            BaseActivity.setButtonMargins(featureG8.answerButton1, 54, 267, 0, 702, 156);
            BaseActivity.setButtonMargins(featureG8.answerButton2, 54, 477, 0, 702, 156);
            BaseActivity.setButtonMargins(featureG8.answerButton3, 54, 690, 0, 702, 156);
            BaseActivity.setButtonMargins(featureG8.answerButton4, 54, 900, 0, 702, 156);
            featureG8.answerButton3.setVisibility(View.VISIBLE);
            featureG8.answerButton4.setVisibility(View.VISIBLE);
        } else {
            // This branch places buttons but sets no visibility. The block below makes buttons 3–6
            // visible when i > 4.
            if (ExamConstants.sectionNumber == 1) {
                BaseActivity.setButtonMargins(featureG8.answerButton1, 36, 171, 0, 972, 132);
                BaseActivity.setButtonMargins(featureG8.answerButton2, 36, 333, 0, 972, 132);
                BaseActivity.setButtonMargins(featureG8.answerButton3, 36, 495, 0, 972, 132);
                BaseActivity.setButtonMargins(featureG8.answerButton4, 36, 657, 0, 972, 132);
                BaseActivity.setButtonMargins(featureG8.answerButton5, 36, 819, 0, 972, 132);
                BaseActivity.setButtonMargins(featureG8.answerButton6, 36, 981, 0, 972, 132);
            } else {
                BaseActivity.setButtonMargins(featureG8.answerButton1, 42, 159, 0, 768, 132);
                BaseActivity.setButtonMargins(featureG8.answerButton2, 42, 318, 0, 768, 132);
                BaseActivity.setButtonMargins(featureG8.answerButton3, 42, 474, 0, 768, 132);
                BaseActivity.setButtonMargins(featureG8.answerButton4, 42, 633, 0, 768, 132);
                BaseActivity.setButtonMargins(featureG8.answerButton5, 42, 789, 0, 768, 132);
                BaseActivity.setButtonMargins(featureG8.answerButton6, 42, 948, 0, 768, 132);
            }
        }
        // The second pass chooses the label margin, the bigAnswerButton frame and the text size
        // from the same i. Keep its thresholds (3 and 4) in step with the block above.
        if (i <= 4) {
            if (i <= 3) {
                BaseActivity.setTextMargins(featureG8.answerLabelText, 54, 102, 0, 0, 0);
                BaseActivity.setButtonFrame(featureG8.bigAnswerButton, 1107, 180, 702, 144);
            } else {
                BaseActivity.setTextMargins(featureG8.answerLabelText, 54, 80, 0, 0, 0);
                BaseActivity.setButtonFrame(featureG8.bigAnswerButton, 1152, 180, 702, 144);
            }
            featureG8.answerButton5.setVisibility(View.GONE);
            featureG8.answerButton6.setVisibility(View.GONE);
            featureG8.bigAnswerButton.setTextSize(0, BaseActivity.scale * 54.0f);
        } else {
            BaseActivity.setTextMargins(featureG8.answerLabelText, 54, 54, 0, 0, 0);
            featureG8.answerButton3.setVisibility(View.VISIBLE);
            featureG8.answerButton4.setVisibility(View.VISIBLE);
            featureG8.answerButton5.setVisibility(View.VISIBLE);
            featureG8.answerButton6.setVisibility(View.VISIBLE);
            if (ExamConstants.sectionNumber == 1) {
                BaseActivity.setButtonFrame(featureG8.bigAnswerButton, 1140, 54, 972, 132);
            } else {
                BaseActivity.setButtonFrame(featureG8.bigAnswerButton, 1140, 159, 768, 132);
            }
            featureG8.bigAnswerButton.setTextSize(0, BaseActivity.scale * 48.0f);
        }
        // styleButton runs after the frame and text size have been set, in every case.
        BaseActivity.styleButton(featureG8, featureG8.bigAnswerButton);
    }
}

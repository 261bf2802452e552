package com.alrerio.abrsm8.feature;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.ScaledActivity;
import logging.DebugLog;
import app.settings.ExamConstants;
import app.feature.steps.AnswerStepRunnable;
import app.feature.steps.AnswerStepTask;
import app.feature.steps.DynamicAnswerStepTask;
import app.feature.steps.FeatureG45Step5;
import app.feature.steps.FeatureG45Step6;
import app.feature.steps.FeatureStep;
import app.feature.steps.StyleAnswerStep;
import app.ui.MiscUtils;

public class FeatureG45 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, View.OnTouchListener {

    public RelativeLayout headerLayout, mainPanel, dynamicPanel, resultPanel;
    public RelativeLayout questionLayout, bottomPanel, answerContainer;
    public RelativeLayout answerPanel, answerLayout;
    public TextView instructionText, hintText, hintText2, hintText3;
    public TextView promptText, counterText, dynamicPromptText;
    public TextView allDoneText, answerText1, answerText2, answerText3;
    public TextView questionText;
    public ImageView backgroundImage2, backgroundImage, decorImage, allDoneBackground;
    public Button continueButton, doneButton, nextSectionButton;
    public Button listenAgainButton, actionButton, proceedButton;
    public Button allQuesDoneCloseButton;
    public Button answerButton1, answerButton2, answerButton3, answerButton4;
    public Button answerButton5, answerButton6, answerButton7, answerButton8;
    public MenuItem menuItem;

    public int answerLevel, sectionIndex, answerCount;
    public int currentStyleId, reasonCategory, stylePhase, styleIndex;
    public int delayMillis;
    public boolean answered, autoAdvance, isPaused, isResumed, isStopped;

    public long answerStartTime, answerEndTime, pauseStartTime, elapsedTime, totalUsedPlayTime;

    public final int voiceGap, shortDelay, endVoiceDelay;
    public final int[] styleIds, userAnswers;

    public final Handler handler;

    /**
     * Ids 1 to 28 and 101 to 128 map to character<id>.mp3. Any other id logs and returns "".
     */
    public static String characterSoundFile(int id) {
        String result;
        DebugLog.logLabelValue("!!! character id: ", id, System.out);
        switch (id) {
            case 1: result = "character1.mp3"; break;
            case 2: result = "character2.mp3"; break;
            case 3: result = "character3.mp3"; break;
            case 4: result = "character4.mp3"; break;
            case 5: result = "character5.mp3"; break;
            case 6: result = "character6.mp3"; break;
            case 7: result = "character7.mp3"; break;
            case 8: result = "character8.mp3"; break;
            case 9: result = "character9.mp3"; break;
            case 10: result = "character10.mp3"; break;
            case 11: result = "character11.mp3"; break;
            case 12: result = "character12.mp3"; break;
            case 13: result = "character13.mp3"; break;
            case 14: result = "character14.mp3"; break;
            case 15: result = "character15.mp3"; break;
            case 16: result = "character16.mp3"; break;
            case 17: result = "character17.mp3"; break;
            case 18: result = "character18.mp3"; break;
            case 19: result = "character19.mp3"; break;
            case 20: result = "character20.mp3"; break;
            case 21: result = "character21.mp3"; break;
            case 22: result = "character22.mp3"; break;
            case 23: result = "character23.mp3"; break;
            case 24: result = "character24.mp3"; break;
            case 25: result = "character25.mp3"; break;
            case 26: result = "character26.mp3"; break;
            case 27: result = "character27.mp3"; break;
            case 28: result = "character28.mp3"; break;
            case 101: result = "character101.mp3"; break;
            case 102: result = "character102.mp3"; break;
            case 103: result = "character103.mp3"; break;
            case 104: result = "character104.mp3"; break;
            case 105: result = "character105.mp3"; break;
            case 106: result = "character106.mp3"; break;
            case 107: result = "character107.mp3"; break;
            case 108: result = "character108.mp3"; break;
            case 109: result = "character109.mp3"; break;
            case 110: result = "character110.mp3"; break;
            case 111: result = "character111.mp3"; break;
            case 112: result = "character112.mp3"; break;
            case 113: result = "character113.mp3"; break;
            case 114: result = "character114.mp3"; break;
            case 115: result = "character115.mp3"; break;
            case 116: result = "character116.mp3"; break;
            case 117: result = "character117.mp3"; break;
            case 118: result = "character118.mp3"; break;
            case 119: result = "character119.mp3"; break;
            case 120: result = "character120.mp3"; break;
            case 121: result = "character121.mp3"; break;
            case 122: result = "character122.mp3"; break;
            case 123: result = "character123.mp3"; break;
            case 124: result = "character124.mp3"; break;
            case 125: result = "character125.mp3"; break;
            case 126: result = "character126.mp3"; break;
            case 127: result = "character127.mp3"; break;
            case 128: result = "character128.mp3"; break;
            default: result = ""; break;
        }
        return result;
    }

    /**
     * Valid ids are 101 to 111, 201 to 208, 301 to 309 and 401 to 412, grouped by hundreds. Any
     * other id returns "".
     */
    public static String styleSoundFile(int id) {
        String result;
        switch (id) {
            case 101: result = "style101.mp3"; break;
            case 102: result = "style102.mp3"; break;
            case 103: result = "style103.mp3"; break;
            case 104: result = "style104.mp3"; break;
            case 105: result = "style105.mp3"; break;
            case 106: result = "style106.mp3"; break;
            case 107: result = "style107.mp3"; break;
            case 108: result = "style108.mp3"; break;
            case 109: result = "style109.mp3"; break;
            case 110: result = "style110.mp3"; break;
            case 111: result = "style111.mp3"; break;
            case 201: result = "style201.mp3"; break;
            case 202: result = "style202.mp3"; break;
            case 203: result = "style203.mp3"; break;
            case 204: result = "style204.mp3"; break;
            case 205: result = "style205.mp3"; break;
            case 206: result = "style206.mp3"; break;
            case 207: result = "style207.mp3"; break;
            case 208: result = "style208.mp3"; break;
            case 301: result = "style301.mp3"; break;
            case 302: result = "style302.mp3"; break;
            case 303: result = "style303.mp3"; break;
            case 304: result = "style304.mp3"; break;
            case 305: result = "style305.mp3"; break;
            case 306: result = "style306.mp3"; break;
            case 307: result = "style307.mp3"; break;
            case 308: result = "style308.mp3"; break;
            case 309: result = "style309.mp3"; break;
            case 401: result = "style401.mp3"; break;
            case 402: result = "style402.mp3"; break;
            case 403: result = "style403.mp3"; break;
            case 404: result = "style404.mp3"; break;
            case 405: result = "style405.mp3"; break;
            case 406: result = "style406.mp3"; break;
            case 407: result = "style407.mp3"; break;
            case 408: result = "style408.mp3"; break;
            case 409: result = "style409.mp3"; break;
            case 410: result = "style410.mp3"; break;
            case 411: result = "style411.mp3"; break;
            case 412: result = "style412.mp3"; break;
            default: result = ""; break;
        }
        return result;
    }

    /**
     * Reads userAnswers[1]. In part 1, only answers 1, 3 and 4 have a clip; any other value plays
     * nothing, but step 4 is still scheduled. In other parts, clip 25 plays whatever the answer.
     */
    public static void playSection1Answer(FeatureG45 featureG45) {
        String str;
        if (ExamConstants.partNumber == 1) {
            int answer = featureG45.userAnswers[1];
            if (answer == 1) { str = partD4ClipFiles[29]; featureG45.playVoiceClip(str); }
            else if (answer == 3) { str = partD4ClipFiles[31]; featureG45.playVoiceClip(str); }
            else if (answer == 4) { str = partD4ClipFiles[32]; featureG45.playVoiceClip(str); }
        } else {
            str = partD4ClipFiles[25]; featureG45.playVoiceClip(str);
        }
        // postDelayed reads delayMillis at the moment it is called, after initVoiceDelay has run.
        // Keep this order here and in every playback helper below.
        featureG45.initVoiceDelay(0);
        featureG45.handler.postDelayed(new DynamicAnswerStepTask(featureG45, 4), featureG45.delayMillis);
    }

    /**
     * Reads userAnswers[2]. Part 1 maps answers 7, 8 and 11 to clips 35 to 37; other parts always
     * play clip 26. Unmatched answers play nothing and still schedule step 7.
     */
    public static void playSection2Answer(FeatureG45 featureG45) {
        String str;
        if (ExamConstants.partNumber == 1) {
            int answer = featureG45.userAnswers[2];
            if (answer == 7) { str = partD4ClipFiles[35]; featureG45.playVoiceClip(str); }
            else if (answer == 8) { str = partD4ClipFiles[36]; featureG45.playVoiceClip(str); }
            else if (answer == 11) { str = partD4ClipFiles[37]; featureG45.playVoiceClip(str); }
        } else {
            str = partD4ClipFiles[26]; featureG45.playVoiceClip(str);
        }
        featureG45.initVoiceDelay(0);
        featureG45.handler.postDelayed(new DynamicAnswerStepTask(featureG45, 7), featureG45.delayMillis);
    }

    /**
     * Same answer-to-clip table as section 2, but it reads userAnswers[3], falls back to clip 28
     * and continues with step 12.
     */
    public static void playSection3Answer(FeatureG45 featureG45) {
        String str;
        if (ExamConstants.partNumber == 1) {
            int answer = featureG45.userAnswers[3];
            if (answer == 7) { str = partD4ClipFiles[35]; featureG45.playVoiceClip(str); }
            else if (answer == 8) { str = partD4ClipFiles[36]; featureG45.playVoiceClip(str); }
            else if (answer == 11) { str = partD4ClipFiles[37]; featureG45.playVoiceClip(str); }
        } else {
            str = partD4ClipFiles[28]; featureG45.playVoiceClip(str);
        }
        featureG45.initVoiceDelay(0);
        featureG45.handler.postDelayed(new DynamicAnswerStepTask(featureG45, 12), featureG45.delayMillis);
    }

    /**
     * Decides whether to stay on the question, restart the activity or check the time lock. The
     * checks run in order and the first match wins.
     */
    public static void resumeOrRestart(FeatureG45 featureG45) {
        // gradeLevel is used 1-based, so it must be between 1 and loopStartTimes.length. Zero or a
        // larger value throws here.
        if (ExamConstants.isInitialized && System.currentTimeMillis() < ExamConstants.loopStartTimes[ExamConstants.gradeLevel - 1]) {
            featureG45.repeatQuestion();
            return;
        }
        // When isStarted is set, the method only logs and then falls through to checkTimeLock. The
        // maxScore branch is skipped.
        if (ExamConstants.isStarted) {
            System.out.print("!!! perm buy book");
        } else if (ExamConstants.maxScore > 3) {
            // Setting maxScore to 1 before the restart keeps the new instance from taking this
            // branch again right away.
            ExamConstants.maxScore = 1;
            featureG45.startActivity(new Intent(featureG45, FeatureG45.class));
            // Passing 0, 0 removes the transition animation, so the relaunch of the same screen is
            // not visible.
            featureG45.overridePendingTransition(0, 0);
            featureG45.finish();
            // Returns so that checkTimeLock is not run on the instance that is finishing.
            return;
        }
        featureG45.checkTimeLock();
    }

    /**
     * Shows pageStart, taken as a count of seconds, as h:m:s. Example: 3725 gives hours 1 and
     * seconds 5. pageStart is only read here, never changed.
     */
    public static void updateWaitTimer(FeatureG45 featureG45) {
        DebugLog.logBuilderValue(new StringBuilder("!!! waitTimeLockHandler: "), ExamConstants.pageStart, System.out);
        int total = ExamConstants.pageStart;
        int hours = total / 3600;
        int minutes = DebugLog.minutesRemainder(hours, 3600, total, 60);
        int seconds = total % 60;
        // Each field is clamped: hours above 99 show "99", and minutes or seconds above 59 show
        // "59". Values under 10 go through DebugLog.repeatString.
        String h = hours > 99 ? "99" : hours < 10 ? DebugLog.repeatString("0", hours) : MiscUtils.concatIntString(hours, "");
        String m = minutes > 59 ? "59" : minutes < 10 ? DebugLog.repeatString("0", minutes) : MiscUtils.concatIntString(minutes, "");
        String s = seconds > 59 ? "59" : seconds < 10 ? DebugLog.repeatString("0", seconds) : MiscUtils.concatIntString(seconds, "");
        ((TextView) featureG45.findViewById(com.alrerio.abrsm8.R.id.timelock_msg02)).setText(h + ":" + m + ":" + s);
        // Schedules step 6 one second later. The text only changes if pageStart has changed by the
        // next call.
        featureG45.handler.postDelayed(new AnswerStepTask(featureG45, 6), 1000L);
    }

    /**
     * The result is submitted before any branch, so it is sent whichever buttons end up shown.
     */
    public static void onFeatureEnd(FeatureG45 featureG45) {
        featureG45.submitAnswerResult();
        if (ExamConstants.isDebugMode) {
            System.out.println("!!! featureEnd, full journey");
            // Visibility 8 is View.GONE and 0 is View.VISIBLE. The same codes are used throughout
            // this class.
            featureG45.proceedButton.setVisibility(8);
            featureG45.listenAgainButton.setVisibility(8);
            // A visible bottomPanel decides the path in both modes. It is hidden first, and then
            // either the deduction reason or the next step follows.
            if (featureG45.bottomPanel.getVisibility() == 0) {
                featureG45.bottomPanel.setVisibility(8);
                featureG45.showDeductScoreReason();
                return;
            } else {
                featureG45.nextSectionButton.setVisibility(0);
                return;
            }
        }
        System.out.println("!!! featureEnd, by section");
        if (featureG45.bottomPanel.getVisibility() == 0) {
            featureG45.bottomPanel.setVisibility(8);
            if (ExamConstants.isTutorialShown) {
                // performClick runs proceedButton's click listener at once, so the tutorial case
                // skips the deduction reason.
                featureG45.proceedButton.performClick();
            } else {
                featureG45.showDeductScoreReason();
            }
        } else {
            featureG45.proceedButton.setVisibility(0);
            featureG45.listenAgainButton.setVisibility(0);
        }
    }

    public static void onStyleAnswerEnd(FeatureG45 featureG45) {
        System.out.println("!!! styleAnswerEnd Called!");
        // Fixed 100 ms gap before step 10, not tied to voice length.
        featureG45.handler.postDelayed(new FeatureG45Step6(featureG45, 10), 100L);
    }

    /**
     * label goes on answerButton1, and text1 to text3 on buttons 2 to 4. With count 3 or less,
     * button 4 is always hidden, and button 3 is hidden too when text2 is null.
     */
    public static void layoutAnswerChoices(FeatureG45 featureG45, int count, String label, String text1, String text2, String text3) {
        featureG45.answerButton1.setText(label);
        featureG45.answerButton2.setText(text1);
        featureG45.answerButton3.setText(text2);
        featureG45.answerButton4.setText(text3);
        // Three-choice layout: rows 219 apart (315, 534, 753). The four-choice layout packs rows
        // about 210 apart from 267, and raises the question and lowers the continue button.
        if (count <= 3) {
            ScaledActivity.placeText(featureG45.questionText, 54, 102, 0, 0, 0);
            ScaledActivity.placeButton(featureG45.answerButton1, 54, 315, 0, 702, 156);
            ScaledActivity.placeButton(featureG45.answerButton2, 54, 534, 0, 702, 156);
            if (text2 != null) {
                ScaledActivity.placeButton(featureG45.answerButton3, 54, 753, 0, 702, 156);
                featureG45.answerButton3.setVisibility(0);
            } else {
                featureG45.answerButton3.setVisibility(8);
            }
            featureG45.answerButton4.setVisibility(8);
            ScaledActivity.placeView(featureG45.continueButton, 1107, 180, 702, 144);
        } else {
            ScaledActivity.placeText(featureG45.questionText, 54, 80, 0, 0, 0);
            ScaledActivity.placeButton(featureG45.answerButton1, 54, 267, 0, 702, 156);
            ScaledActivity.placeButton(featureG45.answerButton2, 54, 477, 0, 702, 156);
            ScaledActivity.placeButton(featureG45.answerButton3, 54, 690, 0, 702, 156);
            ScaledActivity.placeButton(featureG45.answerButton4, 54, 900, 0, 702, 156);
            featureG45.answerButton3.setVisibility(0);
            featureG45.answerButton4.setVisibility(0);
            ScaledActivity.placeView(featureG45.continueButton, 1152, 180, 702, 144);
        }
    }

    /**
     * styleIndex must be a valid index into styleIds. stylePhase 1 marks this path, and
     * startDynamicPlayback uses 6.
     */
    public static void startQuestionPlayback(FeatureG45 featureG45) {
        featureG45.playVoiceClip(partD3ClipFiles[11]);
        featureG45.initVoiceDelay(0);
        featureG45.currentStyleId = featureG45.styleIds[featureG45.styleIndex];
        featureG45.stylePhase = 1;
        featureG45.handler.postDelayed(new FeatureStep(featureG45, 14), featureG45.delayMillis);
    }

    /**
     * Plays the spoken reason for currentStyleId and sets reasonCategory (0 to 6) before step 9
     * runs. The nested switches split the ids by hundreds; the ids match styleSoundFile.
     */
    public static void playReasonSound(FeatureG45 featureG45) {
        String str;
        switch (featureG45.currentStyleId) {
            case 101: str = "sreason101.mp3"; featureG45.reasonCategory = 0; break;
            case 102: str = "sreason102.mp3"; featureG45.reasonCategory = 0; break;
            case 103: str = "sreason103.mp3"; featureG45.reasonCategory = 0; break;
            case 104: str = "sreason104.mp3"; featureG45.reasonCategory = 1; break;
            case 105: str = "sreason105.mp3"; featureG45.reasonCategory = 3; break;
            case 106: str = "sreason106.mp3"; featureG45.reasonCategory = 3; break;
            case 107: str = "sreason107.mp3"; featureG45.reasonCategory = 3; break;
            case 108: str = "sreason108.mp3"; featureG45.reasonCategory = 1; break;
            case 109: str = "sreason109.mp3"; featureG45.reasonCategory = 0; break;
            case 110: str = "sreason110.mp3"; featureG45.reasonCategory = 0; break;
            case 111: str = "sreason111.mp3"; featureG45.reasonCategory = 1; break;
            default:
                switch (featureG45.currentStyleId) {
                    case 201: str = "sreason201.mp3"; featureG45.reasonCategory = 3; break;
                    case 202: str = "sreason202.mp3"; featureG45.reasonCategory = 2; break;
                    case 203: str = "sreason203.mp3"; featureG45.reasonCategory = 3; break;
                    case 204: str = "sreason204.mp3"; featureG45.reasonCategory = 2; break;
                    case 205: str = "sreason205.mp3"; featureG45.reasonCategory = 1; break;
                    case 206: str = "sreason206.mp3"; featureG45.reasonCategory = 2; break;
                    case 207: str = "sreason207.mp3"; featureG45.reasonCategory = 3; break;
                    case 208: str = "sreason208.mp3"; featureG45.reasonCategory = 1; break;
                    default:
                        switch (featureG45.currentStyleId) {
                            case 301: str = "sreason301.mp3"; featureG45.reasonCategory = 1; break;
                            case 302: str = "sreason302.mp3"; featureG45.reasonCategory = 1; break;
                            case 303: str = "sreason303.mp3"; featureG45.reasonCategory = 3; break;
                            case 304: str = "sreason304.mp3"; featureG45.reasonCategory = 1; break;
                            case 305: str = "sreason305.mp3"; featureG45.reasonCategory = 4; break;
                            case 306: str = "sreason306.mp3"; featureG45.reasonCategory = 3; break;
                            case 307: str = "sreason307.mp3"; featureG45.reasonCategory = 4; break;
                            case 308: str = "sreason308.mp3"; featureG45.reasonCategory = 4; break;
                            case 309: str = "sreason309.mp3"; featureG45.reasonCategory = 3; break;
                            default:
                                switch (featureG45.currentStyleId) {
                                    case 401: str = "sreason401.mp3"; featureG45.reasonCategory = 6; break;
                                    case 402: str = "sreason402.mp3"; featureG45.reasonCategory = 5; break;
                                    case 403: str = "sreason403.mp3"; featureG45.reasonCategory = 5; break;
                                    case 404: str = "sreason404.mp3"; featureG45.reasonCategory = 5; break;
                                    case 405: str = "sreason405.mp3"; featureG45.reasonCategory = 3; break;
                                    case 406: str = "sreason406.mp3"; featureG45.reasonCategory = 1; break;
                                    case 407: str = "sreason407.mp3"; featureG45.reasonCategory = 1; break;
                                    case 408: str = "sreason408.mp3"; featureG45.reasonCategory = 1; break;
                                    case 409: str = "sreason409.mp3"; featureG45.reasonCategory = 1; break;
                                    case 410: str = "sreason410.mp3"; featureG45.reasonCategory = 6; break;
                                    case 411: str = "sreason411.mp3"; featureG45.reasonCategory = 6; break;
                                    case 412: str = "sreason412.mp3"; featureG45.reasonCategory = 5; break;
                                    // An unknown id plays "" and leaves reasonCategory at its
                                    // previous value.
                                    default: str = ""; break;
                                }
                        }
                }
        }
        featureG45.playVoiceClip(str);
        featureG45.initVoiceDelay(0);
        featureG45.handler.postDelayed(new FeatureStep(featureG45, 9), featureG45.delayMillis);
    }

    public static void showPrompt(FeatureG45 featureG45, String promptText) {
        featureG45.questionText.setText(promptText);
        ScaledActivity.styleButton(featureG45, featureG45.continueButton);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is 54 base pixels times the screen
        // scale.
        featureG45.continueButton.setTextSize(0, ScaledActivity.scale * 54.0f);
        featureG45.continueButton.setVisibility(0);
        featureG45.mainPanel.setVisibility(8);
        featureG45.answerPanel.setVisibility(0);
        featureG45.answerLayout.setVisibility(0);
        featureG45.dynamicPanel.setVisibility(8);
    }

    public static void startDynamicPlayback(FeatureG45 featureG45) {
        featureG45.playVoiceClip(partD3ClipFiles[22]);
        featureG45.initVoiceDelay(0);
        featureG45.currentStyleId = featureG45.styleIds[featureG45.styleIndex];
        featureG45.stylePhase = 6;
        featureG45.handler.postDelayed(new StyleAnswerStep(featureG45, 12), featureG45.delayMillis);
    }

    public static void playOutroSound(FeatureG45 featureG45) {
        featureG45.playVoiceClip(partD3ClipFiles[30]);
        // The only outro clip that waits endVoiceDelay instead of 0 before step 19.
        featureG45.initVoiceDelay(featureG45.endVoiceDelay);
        featureG45.handler.postDelayed(new AnswerStepRunnable(featureG45, 19), featureG45.delayMillis);
    }

    public static void playClosingSound(FeatureG45 featureG45) {
        featureG45.playVoiceClip(partD3ClipFiles[35]);
        featureG45.initVoiceDelay(0);
        featureG45.handler.postDelayed(new FeatureG45Step5(featureG45, 12), featureG45.delayMillis);
    }

    /**
     * Unlike showPrompt, this moves continueButton, uses a 48-pixel base size and disables
     * doneButton. answerLayout is hidden here, while showPrompt shows it.
     */
    public static void showDynamicPrompt(FeatureG45 featureG45, String promptText) {
        featureG45.dynamicPromptText.setText(promptText);
        ScaledActivity.placeView(featureG45.continueButton, 1107, 111, 420, 144);
        ScaledActivity.styleButton(featureG45, featureG45.continueButton);
        featureG45.continueButton.setTextSize(0, ScaledActivity.scale * 48.0f);
        featureG45.continueButton.setVisibility(0);
        featureG45.doneButton.setEnabled(false);
        featureG45.mainPanel.setVisibility(8);
        featureG45.answerPanel.setVisibility(0);
        featureG45.answerLayout.setVisibility(8);
        featureG45.dynamicPanel.setVisibility(0);
    }

    public static void playStartSound(FeatureG45 featureG45) {
        featureG45.playVoiceClip(partD4ClipFiles[11]);
        featureG45.initVoiceDelay(0);
        featureG45.handler.postDelayed(new FeatureG45Step6(featureG45, 24), featureG45.delayMillis);
    }

    public static void onDynamicAnswerEnd(FeatureG45 featureG45) {
        System.out.println("!!! dynamicAnswerEnd");
        // Buttons are rearranged before evaluation, so evaluateAnswers sees the final layout.
        featureG45.rearrangeButtons();
        featureG45.evaluateAnswers();
    }

    public static void playHintSound(FeatureG45 featureG45) {
        featureG45.playVoiceClip(partD4ClipFiles[14]);
        featureG45.initVoiceDelay(0);
        featureG45.handler.postDelayed(new AnswerStepTask(featureG45, 8), featureG45.delayMillis);
    }

    /**
     * Unlike playSection1Answer, the hint maps answers 1, 2 and 4 (clips 29, 30, 32). Change one
     * table without the other only on purpose.
     */
    public static void playSection1Hint(FeatureG45 featureG45) {
        String str;
        if (ExamConstants.partNumber == 1) {
            int answer = featureG45.userAnswers[1];
            if (answer == 1) { str = partD4ClipFiles[29]; featureG45.playVoiceClip(str); }
            else if (answer == 2) { str = partD4ClipFiles[30]; featureG45.playVoiceClip(str); }
            else if (answer == 4) { str = partD4ClipFiles[32]; featureG45.playVoiceClip(str); }
        } else {
            str = partD4ClipFiles[25]; featureG45.playVoiceClip(str);
        }
        featureG45.initVoiceDelay(0);
        featureG45.handler.postDelayed(new AnswerStepTask(featureG45, 15), featureG45.delayMillis);
    }

    /**
     * Part 1 maps answers 5, 6 and 11 to clips 33, 34 and 37; other parts play clip 26. The 11
     * entry matches playSection2Answer.
     */
    public static void playSection2Hint(FeatureG45 featureG45) {
        String str;
        if (ExamConstants.partNumber == 1) {
            int answer = featureG45.userAnswers[2];
            if (answer == 5) { str = partD4ClipFiles[33]; featureG45.playVoiceClip(str); }
            else if (answer == 6) { str = partD4ClipFiles[34]; featureG45.playVoiceClip(str); }
            else if (answer == 11) { str = partD4ClipFiles[37]; featureG45.playVoiceClip(str); }
        } else {
            str = partD4ClipFiles[26]; featureG45.playVoiceClip(str);
        }
        featureG45.initVoiceDelay(0);
        featureG45.handler.postDelayed(new AnswerStepTask(featureG45, 19), featureG45.delayMillis);
    }
}

/*
 * Plays the spoken-answer part as a chain of Runnables. Each instance holds the activity and a
 * step number; run() moves answer buttons, plays a prompt or answer clip, and posts the next step
 * on activity.handler after activity.audioDuration. Most steps call prepareWaitTime between the
 * play and the post, so the post reads whatever audioDuration holds at that point. Steps 1, 2, 5
 * and 20 can set audioDuration directly instead. layoutMode equal to 1 or not decides which button
 * and choiceSet entries are used, and the order of prompts 50 and 51. Control leaves the chain at
 * steps 5 and 20 through ScreenStepTask, at step 17 through animateAnswer2InCharacter, and in the
 * default case through AnimationStepG8.
 */
package app.feature.steps;

import android.view.View;
import android.widget.Button;

import app.audio.AudioPlayer;
import app.settings.ExamConstants;
import app.audio.paths.DebugLog;
import com.alrerio.abrsm8.feature.FeatureG8;

/**
 * One step of the spoken answer sequence; each step schedules the next one on the activity's handler.
 */
public final class FeatureG8Sequence2 implements Runnable {
    /**
     * Selects the case that run() executes for this instance.
     */
    public final int step;
    /**
     * Shared by every step in the chain. Its handler, audioDuration, layoutMode and choiceSet
     * drive the sequence.
     */
    public final FeatureG8 activity;

    public FeatureG8Sequence2(FeatureG8 activity, int step) {
        this.step = step;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int step = this.step;
        FeatureG8 activity = this.activity;
        int code;
        int questionNumber;
        String liveStreamUrl;
        Button answerButton;
        Button spacer;
        switch (step) {
            case 0:
                // Moves actionButtonB into its holder and animates actionButtonD with its
                // alternate. The 8 passed to setOverlayVisibility is the value of View.GONE.
                FeatureG8.moveButtonToHolder(activity, activity.actionButtonB, activity.altChoiceButton2);
                FeatureG8.animateAnswer2In(activity, activity.actionButtonD, activity.altChoiceButton4, null, null);
                activity.setOverlayVisibility(8);
                // The clip name is mapChoiceCode(choiceSet[3], choiceSet[4]) turned into a string.
                // AudioPlayer.play combines it with "treason" and "a.mp3".
                liveStreamUrl = String.valueOf(activity.mapChoiceCode(activity.choiceSet[3], activity.choiceSet[4]));
                AudioPlayer.play("treason", liveStreamUrl, "a.mp3", activity);
                activity.prepareWaitTime(0, 0);
                activity.handler.postDelayed(new FeatureG8Sequence2(activity, 1), activity.audioDuration);
                return;
            case 1:
                questionNumber = FeatureG8.clipIndexB;
                // Only part 1 plays prompt 54. Other parts set audioDuration to 0, so step 2 is
                // posted with no delay and runs on a later turn of the handler.
                if (ExamConstants.partNumber == 1) {
                    activity.playQuestionAudio(activity.partD6AudioFiles[54]);
                    activity.prepareWaitTime(0, 0);
                } else {
                    activity.audioDuration = 0;
                }
                activity.handler.postDelayed(new FeatureG8Sequence2(activity, 2), activity.audioDuration);
                return;
            case 2:
                questionNumber = FeatureG8.clipIndexB;
                // Same split as step 1, but with prompt 51 before step 3.
                if (ExamConstants.partNumber == 1) {
                    activity.playQuestionAudio(activity.partD6AudioFiles[51]);
                    activity.prepareWaitTime(0, 0);
                } else {
                    activity.audioDuration = 0;
                }
                activity.handler.postDelayed(new FeatureG8Sequence2(activity, 3), activity.audioDuration);
                return;
            case 3:
                activity.playQuestionAudio(activity.partD6AudioFiles[49]);
                // listenPause is the wait passed here, ahead of the a2 clip in step 4.
                activity.prepareWaitTime(activity.listenPause, 0);
                activity.handler.postDelayed(new FeatureG8Sequence2(activity, 4), activity.audioDuration);
                return;
            case 4:
                questionNumber = FeatureG8.clipIndexB;
                // The name is built by DebugLog.concat from examBoardName, currentLabel, "D",
                // clipIndexB and "a2.mp3", on the builder from SequenceUtil.newBuilder.
                liveStreamUrl = DebugLog.concat(SequenceUtil.newBuilder(activity).append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"), FeatureG8.clipIndexB, "a2.mp3");
                System.out.println("!!! Texture FileName 10q: " + liveStreamUrl);
                activity.playSecondaryAudio(liveStreamUrl);
                // startTempWave is called here in place of prepareWaitTime; the post still reads
                // audioDuration.
                activity.startTempWave();
                activity.handler.postDelayed(new FeatureG8Sequence2(activity, 5), activity.audioDuration);
                return;
            case 5:
                activity.lottieView.clearAnimation();
                activity.lottieView.setVisibility(8);
                // With errorMessage "1" the hand-off waits 0 ms; otherwise it waits
                // celebrationDuration. Either way, ScreenStepTask 13 receives this runnable.
                if (ExamConstants.errorMessage.equals("1")) {
                    activity.audioDuration = 0;
                } else {
                    activity.audioDuration = activity.celebrationDuration;
                }
                activity.handler.postDelayed(new ScreenStepTask(13, this), activity.audioDuration);
                return;
            case 6:
                // Steps 6 to 10 play prompts in a layout-dependent order. With layoutMode 1 it is
                // 50, 36, 37, 51, 38; otherwise 51, 36, 37, 50, 38. Only the last prompt, 38,
                // waits with promptPause.
                if (activity.layoutMode == 1) {
                    activity.playQuestionAudio(activity.partD6AudioFiles[50]);
                } else {
                    activity.playQuestionAudio(activity.partD6AudioFiles[51]);
                }
                activity.prepareWaitTime(0, 0);
                activity.handler.postDelayed(new FeatureG8Sequence2(activity, 7), activity.audioDuration);
                return;
            case 7:
                activity.playQuestionAudio(activity.partD6AudioFiles[36]);
                activity.prepareWaitTime(0, 0);
                activity.handler.postDelayed(new FeatureG8Sequence2(activity, 8), activity.audioDuration);
                return;
            case 8:
                activity.playQuestionAudio(activity.partD6AudioFiles[37]);
                activity.prepareWaitTime(0, 0);
                activity.handler.postDelayed(new FeatureG8Sequence2(activity, 9), activity.audioDuration);
                return;
            case 9:
                if (activity.layoutMode == 1) {
                    activity.playQuestionAudio(activity.partD6AudioFiles[51]);
                } else {
                    activity.playQuestionAudio(activity.partD6AudioFiles[50]);
                }
                activity.prepareWaitTime(0, 0);
                activity.handler.postDelayed(new FeatureG8Sequence2(activity, 10), activity.audioDuration);
                return;
            case 10:
                activity.playQuestionAudio(activity.partD6AudioFiles[38]);
                activity.prepareWaitTime(activity.promptPause, 0);
                activity.handler.postDelayed(new FeatureG8Sequence2(activity, 11), activity.audioDuration);
                return;
            case 11:
                // Calls prepareNextPart before prompt 55. Steps 12 and 13 then repeat step 9's
                // layout choice and end with prompt 56 and promptPause.
                FeatureG8.prepareNextPart(activity);
                activity.playQuestionAudio(activity.partD6AudioFiles[55]);
                activity.prepareWaitTime(0, 0);
                activity.handler.postDelayed(new FeatureG8Sequence2(activity, 12), activity.audioDuration);
                return;
            case 12:
                if (activity.layoutMode == 1) {
                    activity.playQuestionAudio(activity.partD6AudioFiles[51]);
                } else {
                    activity.playQuestionAudio(activity.partD6AudioFiles[50]);
                }
                activity.prepareWaitTime(0, 0);
                activity.handler.postDelayed(new FeatureG8Sequence2(activity, 13), activity.audioDuration);
                return;
            case 13:
                activity.playQuestionAudio(activity.partD6AudioFiles[56]);
                activity.prepareWaitTime(activity.promptPause, 0);
                activity.handler.postDelayed(new FeatureG8Sequence2(activity, 14), activity.audioDuration);
                return;
            case 14:
                // With layoutMode 1, brings in actionButtonC and reads choiceSet[3]; otherwise it
                // uses actionButtonA and choiceSet[1]. Codes 1, 2 and 3 play clips 0, 1 and 2. Any
                // other code plays nothing, but the step still waits and posts step 15.
                if (activity.layoutMode == 1) {
                    answerButton = activity.actionButtonC;
                    spacer = activity.altChoiceButton3;
                } else {
                    answerButton = activity.actionButtonA;
                    spacer = activity.altChoiceButton1;
                }
                FeatureG8.animateAnswer2In(activity, answerButton, spacer, null, null);
                activity.setOverlayVisibility(8);
                code = activity.layoutMode == 1 ? activity.choiceSet[3] : activity.choiceSet[1];
                if (code == 1) {
                    activity.playQuestionAudio(activity.partD6AudioFiles[0]);
                } else if (code == 2) {
                    activity.playQuestionAudio(activity.partD6AudioFiles[1]);
                } else if (code == 3) {
                    activity.playQuestionAudio(activity.partD6AudioFiles[2]);
                }
                activity.prepareWaitTime(0, 0);
                activity.handler.postDelayed(new FeatureG8Sequence2(activity, 15), activity.audioDuration);
                return;
            case 15:
                activity.playQuestionAudio(activity.partD6AudioFiles[48]);
                activity.prepareWaitTime(0, 0);
                activity.handler.postDelayed(new FeatureG8Sequence2(activity, 16), activity.audioDuration);
                return;
            case 16:
                // Uses choiceSet[3] and [4] in layout 1, and [1] and [2] otherwise, the same
                // entries step 14 read. Posts step 18, skipping 17.
                if (activity.layoutMode == 1) {
                    liveStreamUrl = String.valueOf(activity.mapChoiceCode(activity.choiceSet[3], activity.choiceSet[4]));
                } else {
                    liveStreamUrl = String.valueOf(activity.mapChoiceCode(activity.choiceSet[1], activity.choiceSet[2]));
                }
                AudioPlayer.play("treason", liveStreamUrl, "b.mp3", activity);
                activity.prepareWaitTime(0, 0);
                activity.handler.postDelayed(new FeatureG8Sequence2(activity, 18), activity.audioDuration);
                return;
            case 17:
                // Step 17 posts nothing itself; animateAnswer2InCharacter(1, 0, 0) takes over from
                // here.
                activity.animateAnswer2InCharacter(1, 0, 0);
                return;
            case 18:
                activity.playQuestionAudio(activity.partD6AudioFiles[49]);
                activity.prepareWaitTime(activity.listenPause, 0);
                activity.handler.postDelayed(new FeatureG8Sequence2(activity, 19), activity.audioDuration);
                return;
            case 19:
                // Layout 1 plays the a2 clip and any other layout plays a1. Unlike steps 4 and 28,
                // the name starts from a new StringBuilder rather than from
                // SequenceUtil.newBuilder.
                if (activity.layoutMode == 1) {
                    liveStreamUrl = DebugLog.concat(new StringBuilder().append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"), FeatureG8.clipIndexB, "a2.mp3");
                } else {
                    liveStreamUrl = DebugLog.concat(new StringBuilder().append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"), FeatureG8.clipIndexB, "a1.mp3");
                }
                System.out.println("!!! Texture FileName 11m: " + liveStreamUrl);
                activity.playSecondaryAudio(liveStreamUrl);
                activity.startTempWave();
                activity.handler.postDelayed(new FeatureG8Sequence2(activity, 20), activity.audioDuration);
                return;
            case 20:
                activity.lottieView.clearAnimation();
                activity.lottieView.setVisibility(8);
                // Same as step 5, but hands off to ScreenStepTask 14.
                if (ExamConstants.errorMessage.equals("1")) {
                    activity.audioDuration = 0;
                } else {
                    activity.audioDuration = activity.celebrationDuration;
                }
                activity.handler.postDelayed(new ScreenStepTask(14, this), activity.audioDuration);
                return;
            case 21:
                // Steps 21 to 23 use fixed prompts 55, 50 and 56 regardless of layoutMode. The
                // last one waits with lastPromptPause.
                activity.playQuestionAudio(activity.partD6AudioFiles[55]);
                activity.prepareWaitTime(0, 0);
                activity.handler.postDelayed(new FeatureG8Sequence2(activity, 22), activity.audioDuration);
                return;
            case 22:
                activity.playQuestionAudio(activity.partD6AudioFiles[50]);
                activity.prepareWaitTime(0, 0);
                activity.handler.postDelayed(new FeatureG8Sequence2(activity, 23), activity.audioDuration);
                return;
            case 23:
                activity.playQuestionAudio(activity.partD6AudioFiles[56]);
                activity.prepareWaitTime(activity.lastPromptPause, 0);
                activity.handler.postDelayed(new FeatureG8Sequence2(activity, 24), activity.audioDuration);
                return;
            case 24:
                // Moves both actionButtonC and actionButtonD from answerTrack to answerPanel and
                // hides their alternates. removeView must come first, because Android's addView
                // rejects a view that still has a parent.
                View view = activity.actionButtonC;
                View space = activity.altChoiceButton3;
                activity.answerTrack.removeView(view);
                activity.answerPanel.addView(view);
                space.setVisibility(8);
                View view2 = activity.actionButtonD;
                View space2 = activity.altChoiceButton4;
                activity.answerTrack.removeView(view2);
                activity.answerPanel.addView(view2);
                space2.setVisibility(8);
                activity.setOverlayVisibility(8);
                // Always reads choiceSet[1], using the same table as step 14: codes 1, 2 and 3
                // play clips 0, 1 and 2.
                code = activity.choiceSet[1];
                if (code == 1) {
                    activity.playQuestionAudio(activity.partD6AudioFiles[0]);
                } else if (code == 2) {
                    activity.playQuestionAudio(activity.partD6AudioFiles[1]);
                } else if (code == 3) {
                    activity.playQuestionAudio(activity.partD6AudioFiles[2]);
                }
                activity.prepareWaitTime(0, 0);
                activity.handler.postDelayed(new FeatureG8Sequence2(activity, 25), activity.audioDuration);
                return;
            case 25:
                activity.playQuestionAudio(activity.partD6AudioFiles[48]);
                activity.prepareWaitTime(0, 0);
                activity.handler.postDelayed(new FeatureG8Sequence2(activity, 26), activity.audioDuration);
                return;
            case 26:
                // Fixed to choiceSet[1] and choiceSet[2], as step 16 does outside layout 1.
                liveStreamUrl = String.valueOf(activity.mapChoiceCode(activity.choiceSet[1], activity.choiceSet[2]));
                AudioPlayer.play("treason", liveStreamUrl, "b.mp3", activity);
                activity.prepareWaitTime(0, 0);
                activity.handler.postDelayed(new FeatureG8Sequence2(activity, 27), activity.audioDuration);
                return;
            case 27:
                activity.playQuestionAudio(activity.partD6AudioFiles[49]);
                // lastListenPause is the wait here, before step 28 plays the a1 clip.
                activity.prepareWaitTime(activity.lastListenPause, 0);
                activity.handler.postDelayed(new FeatureG8Sequence2(activity, 28), activity.audioDuration);
                return;
            case 28:
                questionNumber = FeatureG8.clipIndexB;
                // Built like step 4's name, but ending in "a1.mp3".
                liveStreamUrl = DebugLog.concat(SequenceUtil.newBuilder(activity).append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"), FeatureG8.clipIndexB, "a1.mp3");
                System.out.println("!!! Texture FileName 12h: " + liveStreamUrl);
                activity.playSecondaryAudio(liveStreamUrl);
                activity.startTempWave();
                activity.handler.postDelayed(new FeatureG8Sequence2(activity, 29), activity.audioDuration);
                return;
            // Step 29, posted by step 28, and any unlisted step land here. This stops the
            // animation, plays prompt 55 and hands off to AnimationStepG8 step 0.
            default:
                activity.lottieView.clearAnimation();
                activity.lottieView.setVisibility(8);
                activity.playQuestionAudio(activity.partD6AudioFiles[55]);
                activity.prepareWaitTime(0, 0);
                activity.handler.postDelayed(new AnimationStepG8(activity, 0), activity.audioDuration);
                return;
        }
    }
}

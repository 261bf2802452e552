/*
 * Runs one numbered step of a timed FeatureG8 sequence per instance, choosing the step's work with
 * a switch: most steps play a prompt from partD6AudioFiles or an exam clip, then post a new
 * AnimationStepG8 with a later step number to feature.handler. That post is delayed by
 * feature.audioDuration, read after playQuestionAudio and prepareWaitTime run, so the delay is
 * whatever those calls leave in the field. Steps 12 and 22 also move and hide answer buttons,
 * comparing answerStates with choiceSet to pick the branch. Steps 7, 8, 19, 20 and 23 post no
 * further AnimationStepG8 and hand control to ScreenStepTask or FeatureG8 methods instead. All
 * shared state lives in the feature object; an instance holds only its step and feature.
 */
package app.feature.steps;

import app.audio.paths.DebugLog;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import app.audio.AudioPlayer;
import app.base.ScaledActivity;
import app.settings.ExamConstants;
import com.alrerio.abrsm8.feature.FeatureG8;

public final class AnimationStepG8 implements Runnable {
    /**
     * Selects the switch branch; it is fixed at construction, so each posted instance runs one
     * step and moves on by posting a fresh instance.
     */
    public final int step;
    /**
     * Supplies the views, handler, audio file arrays, answer arrays and timing fields that every
     * step reads or changes.
     */
    public final FeatureG8 feature;

    public AnimationStepG8(FeatureG8 feature, int step) {
        this.step = step;
        this.feature = feature;
    }

    @Override
    public final void run() {
        // Declared once for all branches; they can stay final because each branch assigns each of
        // them at most once.
        final int clipNumber;
        StringBuilder oppositeAudioPath;
        String audioPath;
        String audioFileName;
        String ansTopicPath;
        int choiceValue;
        final int slideOffset;
        final Animation animSetupG8;

        switch (step) {
            // Runs for any step without its own case, including 29, which step 28 posts. It plays
            // file 48 and then posts StepRunnable at step 0.
            default:
                feature.playQuestionAudio(feature.partD6AudioFiles[48]);
                feature.prepareWaitTime(0,0);
                feature.handler.postDelayed(new StepRunnable(feature, 0), feature.audioDuration);
                break;
            case 0:
                feature.playQuestionAudio(feature.partD6AudioFiles[51]);
                feature.prepareWaitTime(0,0);
                feature.handler.postDelayed(new AnimationStepG8(feature, 1), feature.audioDuration);
                break;

            case 1:
                feature.playQuestionAudio(feature.partD6AudioFiles[56]);
                // Passes choicePromptDelay as the first argument where most steps pass 0, so this
                // prompt's wait is set up differently before step 2 runs.
                feature.prepareWaitTime(feature.choicePromptDelay,0);
                feature.handler.postDelayed(new AnimationStepG8(feature, 2), feature.audioDuration);
                break;

            case 2:
                // Moves actionButtonA and actionButtonB into their alt holders and animates C and
                // D in with holders 3 and 4 before the overlay is hidden.
                FeatureG8.moveButtonToHolder(feature, feature.actionButtonA, feature.altChoiceButton1);
                FeatureG8.moveButtonToHolder(feature, feature.actionButtonB, feature.altChoiceButton2);
                FeatureG8.animateAnswer2In(feature, feature.actionButtonC, feature.altChoiceButton3, feature.actionButtonD, feature.altChoiceButton4);
                feature.setOverlayVisibility(View.GONE);

                // choiceSet[3] picks the clip: 1, 2 and 3 map to files 0, 1 and 2, so a value of 2
                // plays partD6AudioFiles[1]. Any other value plays nothing here, yet step 3 is
                // still posted with whatever audioDuration prepareWaitTime leaves.
                int choiceValue1 = feature.choiceSet[3];
                if (choiceValue1 == 1) {
                    feature.playQuestionAudio(feature.partD6AudioFiles[0]);
                } else if (choiceValue1 == 2) {
                    feature.playQuestionAudio(feature.partD6AudioFiles[1]);
                } else if (choiceValue1 == 3) {
                    feature.playQuestionAudio(feature.partD6AudioFiles[2]);
                }

                feature.prepareWaitTime(0,0);
                feature.handler.postDelayed(new AnimationStepG8(feature, 3), feature.audioDuration);
                break;

            case 3:
                feature.playQuestionAudio(feature.partD6AudioFiles[48]);
                feature.prepareWaitTime(0,0);
                feature.handler.postDelayed(new AnimationStepG8(feature, 4), feature.audioDuration);
                break;

            case 4:
                audioFileName = "b.mp3";
                ansTopicPath = "treason";
                // mapChoiceCode folds choiceSet[3] and choiceSet[4] into one code, which
                // AudioPlayer.play uses with "treason" and "b.mp3" to pick the clip.
                choiceValue = feature.mapChoiceCode(feature.choiceSet[3], feature.choiceSet[4]);
                AudioPlayer.play(ansTopicPath, choiceValue, audioFileName, feature);
                feature.prepareWaitTime(0,0);
                feature.handler.postDelayed(new AnimationStepG8(feature, 5), feature.audioDuration);
                break;

            case 5:
                feature.playQuestionAudio(feature.partD6AudioFiles[49]);
                feature.prepareWaitTime(feature.answerPromptDelay,0);
                feature.handler.postDelayed(new AnimationStepG8(feature, 6), feature.audioDuration);
                break;

            case 6:
                clipNumber = feature.clipIndexB;
                // Builds the prefix examBoardName + currentLabel + "D"; DebugLog.concat then adds
                // clipIndexB and the "a2.mp3" suffix to form the file name.
                oppositeAudioPath = SequenceUtil.newBuilder(feature).append(ExamConstants.examBoardName)
                        .append(ExamConstants.currentLabel).append("D");
                audioFileName = DebugLog.concat(oppositeAudioPath, feature.clipIndexB, "a2.mp3");
                System.out.println("!!! Texture FileName 12p: " + audioFileName);
                feature.playSecondaryAudio(audioFileName);
                feature.startTempWave();
                // No prepareWaitTime call comes first here, so the delay is the audioDuration
                // current after playSecondaryAudio and startTempWave.
                feature.handler.postDelayed(new AnimationStepG8(feature, 7), feature.audioDuration);
                break;

            case 7:
                feature.lottieView.clearAnimation();
                feature.lottieView.setVisibility(View.GONE);
                // If errorMessage is "1", the handoff runs at once with a delay of 0; otherwise it
                // waits resumeDelay. The value is stored in audioDuration, so later readers of
                // that field see it too.
                feature.audioDuration = ExamConstants.errorMessage.equals("1") ? 0 : feature.resumeDelay;
                // Passes code 15 and this runnable to ScreenStepTask; no further AnimationStepG8
                // is posted from this step.
                feature.handler.postDelayed(new ScreenStepTask(15, this), feature.audioDuration);
                break;

            case 8:
                // Only reveals ans2Button and posts nothing, so the chain stops here until
                // something else posts a step.
                feature.ans2Button.setVisibility(View.VISIBLE);
                break;

            case 9:
                feature.playQuestionAudio(feature.partD6AudioFiles[41]);
                feature.prepareWaitTime(0,0);
                feature.handler.postDelayed(new AnimationStepG8(feature, 10), feature.audioDuration);
                break;

            case 10:
                // A match between answerStates[1] and choiceSet[1] plays file 50, a mismatch file
                // 51; steps 12, 14 and 18 use the reverse mapping.
                audioPath = feature.answerStates[1] == feature.choiceSet[1]
                        ? feature.partD6AudioFiles[50]
                        : feature.partD6AudioFiles[51];
                feature.playQuestionAudio(audioPath);
                feature.prepareWaitTime(0,0);
                feature.handler.postDelayed(new AnimationStepG8(feature, 11), feature.audioDuration);
                break;

            case 11:
                feature.playQuestionAudio(feature.partD6AudioFiles[42]);
                feature.prepareWaitTime(feature.revealPromptDelay,0);
                feature.handler.postDelayed(new AnimationStepG8(feature, 12), feature.audioDuration);
                break;

            case 12:

                System.out.println("!!! textureAnswer13c, test new animation");

                // On a match, holders 1 and 2 and actionButtonB are used with the code from
                // choiceSet[1] and [2]. On a mismatch, holders 3 and 4 and both action buttons are
                // used with the code from choiceSet[3] and [4]. In either case the second holder
                // is hidden only when answerStates[2] equals that code.
                if (feature.answerStates[1] == feature.choiceSet[1]) {
                    clipNumber = feature.mapChoiceCode(feature.choiceSet[1], feature.choiceSet[2]);
                    if (feature.answerStates[2] == clipNumber) {
                        feature.altChoiceButton2.setVisibility(View.INVISIBLE);
                    }

                    feature.altChoiceButton1.setVisibility(View.INVISIBLE);
                    // A negative Y delta moves the button up, scaled by scaleY; for example,
                    // scaleY 1.5 gives (int) -(279.0) = -279 pixels.
                    slideOffset = (int) -(ScaledActivity.scaleY * 186);
                    Animation slideAnim = new TranslateAnimation(0, 0, 0, slideOffset);
                    slideAnim.setDuration(300);
                    // A TranslateAnimation moves only the drawing of the view, so fill-after keeps
                    // the button shown at its end position after the 300 ms run.
                    slideAnim.setFillAfter(true);
                    feature.actionButtonB.startAnimation(slideAnim);
                    feature.answerText3.setVisibility(View.INVISIBLE);
                    // Posted 500 ms out, after the 300 ms slide has ended; it receives the code,
                    // this branch's offset and 0 as its last argument, where the mismatch branch
                    // passes 1.
                    feature.handler.postDelayed(new AnimationEndStepG8(this,clipNumber,slideOffset,0), 500L);
                } else {

                    clipNumber = feature.mapChoiceCode(feature.choiceSet[3], feature.choiceSet[4]);
                    if (feature.answerStates[2] == clipNumber) {
                        feature.altChoiceButton4.setVisibility(View.INVISIBLE);
                    }

                    feature.altChoiceButton3.setVisibility(View.INVISIBLE);
                    // Positive offsets move down; with scaleY 1.0, actionButtonA moves 363 pixels
                    // and actionButtonB moves 177 pixels.
                    slideOffset = (int) (ScaledActivity.scaleY * 363);
                    Animation slideAnim = new TranslateAnimation(0, 0, 0, slideOffset);
                    slideAnim.setDuration(300);
                    slideAnim.setFillAfter(true);
                    feature.actionButtonA.startAnimation(slideAnim);
                    int moveOffset = (int) (ScaledActivity.scaleY * 177);
                    animSetupG8 = new TranslateAnimation(0, 0, 0, moveOffset);
                    animSetupG8.setDuration(300);
                    animSetupG8.setFillAfter(true);
                    feature.actionButtonB.startAnimation(animSetupG8);
                    feature.answerText3.setVisibility(View.INVISIBLE);
                    // Receives moveOffset, the offset of actionButtonB, not the larger slideOffset
                    // used for actionButtonA.
                    feature.handler.postDelayed(new AnimationEndStepG8(this,clipNumber,moveOffset,1), 500L);
                }

                // In part 1 the "treason"/"a.mp3" clip plays: on a mismatch it uses the code from
                // choiceSet[1] and [2], on a match the code from choiceSet[3] and [4]. Other parts
                // play file 51 on a match and file 50 otherwise.
                if (ExamConstants.partNumber == 1) {
                    ansTopicPath = "treason";
                    audioFileName = "a.mp3";
                    if (feature.answerStates[1] != feature.choiceSet[1]) {
                        choiceValue = feature.mapChoiceCode(feature.choiceSet[1], feature.choiceSet[2]);
                    } else {
                        choiceValue = feature.mapChoiceCode(feature.choiceSet[3], feature.choiceSet[4]);
                    }

                    AudioPlayer.play(ansTopicPath, choiceValue, audioFileName, feature);
                } else {
                    audioPath = feature.answerStates[1] == feature.choiceSet[1]
                            ? feature.partD6AudioFiles[51] : feature.partD6AudioFiles[50];

                    feature.playQuestionAudio(audioPath);
                }

                feature.prepareWaitTime(0,0);
                // Queued on the same handler as the AnimationEndStepG8 post above but timed
                // separately, so the two run on their own schedules.
                feature.handler.postDelayed(new AnimationStepG8(feature, 13), feature.audioDuration);
                break;

            case 13:
                feature.playQuestionAudio(feature.partD6AudioFiles[54]);
                feature.prepareWaitTime(0,0);
                feature.handler.postDelayed(new AnimationStepG8(feature, 14), feature.audioDuration);
                break;

            case 14:
                clipNumber = feature.clipIndexB;

                // Plays the other prompt than step 12 did
                if (ExamConstants.partNumber != 1) {
                    ansTopicPath = "treason";
                    audioFileName = "a.mp3";
                    if (feature.answerStates[1] != feature.choiceSet[1]) {
                        choiceValue = feature.mapChoiceCode(feature.choiceSet[1], feature.choiceSet[2]);
                    } else {
                        choiceValue = feature.mapChoiceCode(feature.choiceSet[3], feature.choiceSet[4]);
                    }

                    AudioPlayer.play(ansTopicPath, choiceValue, audioFileName, feature);
                } else {
                    audioPath = feature.answerStates[1] == feature.choiceSet[1]
                            ? feature.partD6AudioFiles[51] : feature.partD6AudioFiles[50];

                    feature.playQuestionAudio(audioPath);
                }

                feature.prepareWaitTime(0,0);
                feature.handler.postDelayed(new AnimationStepG8(feature, 15), feature.audioDuration);
                break;

            case 15:
                feature.playQuestionAudio(feature.partD6AudioFiles[49]);
                feature.prepareWaitTime(0,0);
                feature.handler.postDelayed(new AnimationStepG8(feature, 16), feature.audioDuration);
                break;

            case 16:
                // A mismatch picks the "a1.mp3" clip and a match picks "a2.mp3", both under the
                // same board/label/"D"/clipIndexB prefix; step 6 plays "a2.mp3" without testing.
                if (feature.answerStates[1] != feature.choiceSet[1]) {
                    audioPath = DebugLog.concat(new StringBuilder().append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"), feature.clipIndexB, "a1.mp3");
                } else {
                    audioPath = DebugLog.concat(new StringBuilder().append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"), feature.clipIndexB, "a2.mp3");
                }

                System.out.println("!!! Texture FileName 13h: " + audioPath);
                feature.playSecondaryAudio(audioPath);
                feature.startTempWave();
                feature.handler.postDelayed(new AnimationStepG8(feature, 17), feature.audioDuration);
                break;

            case 17:
                feature.lottieView.clearAnimation();
                feature.lottieView.setVisibility(View.GONE);
                feature.playQuestionAudio(feature.partD6AudioFiles[43]);
                feature.prepareWaitTime(0,0);
                feature.handler.postDelayed(new AnimationStepG8(feature, 18), feature.audioDuration);
                break;

            case 18:
                audioPath = feature.answerStates[1] == feature.choiceSet[1]
                        ? feature.partD6AudioFiles[51] : feature.partD6AudioFiles[50];

                feature.playQuestionAudio(audioPath);
                feature.prepareWaitTime(0,0);
                // Jumps to step 21; steps 19 and 20 are not posted by any branch of this class.
                feature.handler.postDelayed(new AnimationStepG8(feature, 21), feature.audioDuration);
                break;

            case 19:
                // Starts the answer transition and posts nothing, so the chain continues only if
                // that method schedules more.
                feature.animateAnsTransitionA(1,0,0);
                break;

            case 20:
                feature.listenAgainAnim.playAnimation();
                // Waits delayMs rather than audioDuration before handing code 11 to
                // ScreenStepTask.
                feature.handler.postDelayed(new ScreenStepTask(11, this), feature.delayMs);
                break;

            case 21:
                feature.playQuestionAudio(feature.partD6AudioFiles[44]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new AnimationStepG8(feature, 22), feature.audioDuration);
                break;

            case 22:

                // A match takes choiceSet[3] and a mismatch takes choiceSet[1]; values 1 to 3 pick
                // files 0 to 2 as in step 2, so a match with choiceSet[3] = 3 plays file 2.
                if (feature.answerStates[1] == feature.choiceSet[1]) {
                    clipNumber = feature.choiceSet[3];
                } else {
                    clipNumber = feature.choiceSet[1];
                }

                if (clipNumber == 1) {
                    feature.playQuestionAudio(feature.partD6AudioFiles[0]);
                } else if (clipNumber == 2) {
                    feature.playQuestionAudio(feature.partD6AudioFiles[1]);
                } else if (clipNumber == 3) {
                    feature.playQuestionAudio(feature.partD6AudioFiles[2]);
                }

                // Uses choiceNameDelay as the first argument, giving this prompt a different wait
                // before step 23 runs.
                feature.prepareWaitTime(feature.choiceNameDelay, 0);
                feature.handler.postDelayed(new AnimationStepG8(feature, 23), feature.audioDuration);
                break;

            case 23:
                // Ends this chain; the answer slide in FeatureG8 takes over and no step is posted
                // here.
                FeatureG8.animateAnswerSlide(feature);
                break;

            case 24:
                feature.playQuestionAudio(feature.partD6AudioFiles[46]);
                feature.prepareWaitTime(0,0);
                feature.handler.postDelayed(new AnimationStepG8(feature, 25), feature.audioDuration);
                break;

            case 25:
                feature.playQuestionAudio(feature.partD6AudioFiles[55]);
                feature.prepareWaitTime(feature.revealPromptDelay,0);
                feature.handler.postDelayed(new AnimationStepG8(feature, 26), feature.audioDuration);
                break;

            case 26:
                clipNumber = feature.clipIndexB;
                // Hides the overlay as step 2 does, before prompt 50 plays.
                feature.setOverlayVisibility(View.GONE);
                feature.playQuestionAudio(feature.partD6AudioFiles[50]);
                feature.prepareWaitTime(0,0);

                feature.handler.postDelayed(new AnimationStepG8(feature, 27), feature.audioDuration);
                break;

            case 27:
                feature.playQuestionAudio(feature.partD6AudioFiles[56]);
                feature.prepareWaitTime(0,0);
                feature.handler.postDelayed(new AnimationStepG8(feature, 28), feature.audioDuration);
                break;

            case 28:

                // choiceSet[1] picks file 0, 1 or 2 for the values 1, 2 or 3; other values play
                // nothing before step 29 is posted.
                choiceValue = feature.choiceSet[1];
                if (choiceValue == 1) {
                    feature.playQuestionAudio(feature.partD6AudioFiles[0]);
                } else if (choiceValue == 2) {
                    feature.playQuestionAudio(feature.partD6AudioFiles[1]);
                } else if (choiceValue == 3) {
                    feature.playQuestionAudio(feature.partD6AudioFiles[2]);
                }

                feature.prepareWaitTime(0,0);
                feature.handler.postDelayed(new AnimationStepG8(feature, 29), feature.audioDuration);
                break;
        }
    }
}

/*
 * Runs a spoken review of the learner's answers as a chain of Runnables. Each instance holds the
 * activity and a step number, and run() switches on that number to play one clip, animate an
 * answer or call a FeatureG45 helper. Most steps then post a new instance with the next step on
 * activity.handler, delayed by activity.delayMillis as it stands after initVoiceDelay. State is
 * shared through the activity (userAnswers, answerSteps, delayMillis, handler, stopped) and
 * through static FeatureG45 and ExamConstants fields. Some steps hand control to FeatureG45
 * helpers or to DynamicAnswerStepTask instead of posting another step here.
 */
package app.feature.steps;

import app.settings.ExamConstants;
import com.alrerio.abrsm8.feature.FeatureG45;

/**
 * One step of the answer review sequence; each step schedules the next one on the activity's handler.
 */
public final class FeatureG45Sequence implements Runnable {
    /**
     * Selects which case run() executes. It is fixed at construction, so each posted instance
     * performs exactly one step.
     */
    public final int step;
    /**
     * The activity every step reads and writes. The same instance is passed on to each step that
     * gets posted.
     */
    public final FeatureG45 activity;

    /**
     * Takes the activity first and the step second, so every post in this file passes them in that
     * order.
     */
    public FeatureG45Sequence(FeatureG45 activity, int step) {
        this.step = step;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int step = this.step;
        FeatureG45 activity = this.activity;
        int questionNumber;
        int code;
        switch (step) {
            case 0:
                // Step 0 delegates entirely to announceLeftChoice and posts nothing from here.
                FeatureG45.announceLeftChoice(activity);
                return;
            case 1:
                questionNumber = FeatureG45.questionNo;
                // In part 1, clip 26 always plays. In any other part the clip depends on
                // userAnswers[2]: 7 plays clip 35, 8 plays clip 36 and 11 plays clip 37. Any other
                // code plays nothing, but the step still sets the delay and posts step 2.
                if (ExamConstants.partNumber != 1) {
                    code = activity.userAnswers[2];
                    if (code == 7) {
                        activity.playVoiceClip(FeatureG45.partD4ClipFiles[35]);
                    } else if (code == 8) {
                        activity.playVoiceClip(FeatureG45.partD4ClipFiles[36]);
                    } else if (code == 11) {
                        activity.playVoiceClip(FeatureG45.partD4ClipFiles[37]);
                    }
                } else {
                    activity.playVoiceClip(FeatureG45.partD4ClipFiles[26]);
                }
                // Passes 0 here, while step 2 passes firstPause. The post below reads delayMillis
                // only after this call returns.
                activity.initVoiceDelay(0);
                activity.handler.postDelayed(new FeatureG45Sequence(activity, 2), activity.delayMillis);
                return;
            case 2:
                // Every path reaches clip 27, followed by firstPause, before step 3 compares the
                // third answer.
                activity.playVoiceClip(FeatureG45.partD4ClipFiles[27]);
                activity.initVoiceDelay(activity.firstPause);
                activity.handler.postDelayed(new FeatureG45Sequence(activity, 3), activity.delayMillis);
                return;
            case 3:
                // userAnswers is offset by one from answerSteps: [3] is compared with [2], [2]
                // with [1], and [1] with [0]. On a mismatch the answer animates out and the same
                // continuation runs 100 ms later in the next step. On a match it runs at once.
                if (activity.userAnswers[3] != activity.answerSteps[2]) {
                    System.out.println("!!! dynamicAnsBox.imageAns3Out();");
                    activity.dynamicButtonAnswer3Out();
                    activity.handler.postDelayed(new FeatureG45Sequence(activity, 4), 100);
                } else {
                    FeatureG45.continueAfterAnswer3(activity);
                }
                return;
            case 4:
                // Posted by step 3's mismatch branch once the answer has had 100 ms to animate
                // out.
                FeatureG45.continueAfterAnswer3(activity);
                return;
            case 5:
                // Follows the pattern of step 1 but reads userAnswers[3]: 1 plays clip 29, 3 plays
                // clip 31 and 4 plays clip 32. Part 1 plays clip 28. The wait uses secondPause
                // before step 6.
                questionNumber = FeatureG45.questionNo;
                if (ExamConstants.partNumber != 1) {
                    code = activity.userAnswers[3];
                    if (code == 1) {
                        activity.playVoiceClip(FeatureG45.partD4ClipFiles[29]);
                    } else if (code == 3) {
                        activity.playVoiceClip(FeatureG45.partD4ClipFiles[31]);
                    } else if (code == 4) {
                        activity.playVoiceClip(FeatureG45.partD4ClipFiles[32]);
                    }
                } else {
                    activity.playVoiceClip(FeatureG45.partD4ClipFiles[28]);
                }
                activity.initVoiceDelay(activity.secondPause);
                activity.handler.postDelayed(new FeatureG45Sequence(activity, 6), activity.delayMillis);
                return;
            case 6:
                // Step 6 ends this run of steps by handing over to finishAnswerReview.
                FeatureG45.finishAnswerReview(activity);
                return;
            case 7:
                // Step 7 ends the chain by making sectionStartButton usable again.
                activity.sectionStartButton.setEnabled(true);
                activity.sectionStartButton.setClickable(true);
                return;
            case 8:
                // The first comparison, matching step 3's pattern. A mismatch shows the
                // wrong-style answer and continues through step 9 after 100 ms. A match calls
                // continueAfterAnswer1 at once.
                if (activity.userAnswers[1] != activity.answerSteps[0]) {
                    System.out.println("!!! dynamicAnsBox.imageAns1Out();");
                    activity.showFirstWrongStyleAnswer();
                    activity.handler.postDelayed(new FeatureG45Sequence(activity, 9), 100);
                } else {
                    FeatureG45.continueAfterAnswer1(activity);
                }
                return;
            case 9:
                FeatureG45.continueAfterAnswer1(activity);
                return;
            case 10:
                // Uses the same code-to-clip table as step 5, but keyed on userAnswers[1]. Part 1
                // plays clip 25 instead of 28.
                questionNumber = FeatureG45.questionNo;
                if (ExamConstants.partNumber != 1) {
                    code = activity.userAnswers[1];
                    if (code == 1) {
                        activity.playVoiceClip(FeatureG45.partD4ClipFiles[29]);
                    } else if (code == 3) {
                        activity.playVoiceClip(FeatureG45.partD4ClipFiles[31]);
                    } else if (code == 4) {
                        activity.playVoiceClip(FeatureG45.partD4ClipFiles[32]);
                    }
                } else {
                    activity.playVoiceClip(FeatureG45.partD4ClipFiles[25]);
                }
                activity.initVoiceDelay(activity.firstPause);
                activity.handler.postDelayed(new FeatureG45Sequence(activity, 11), activity.delayMillis);
                return;
            case 11:
                // The second comparison: userAnswers[2] against answerSteps[1]. Step 12 is the
                // delayed continuation after the out-animation.
                if (activity.userAnswers[2] != activity.answerSteps[1]) {
                    System.out.println("!!! dynamicAnsBox.imageAns2Out();");
                    activity.animateAnswer2Out();
                    activity.handler.postDelayed(new FeatureG45Sequence(activity, 12), 100);
                } else {
                    FeatureG45.continueAfterAnswer2(activity);
                }
                return;
            case 12:
                FeatureG45.continueAfterAnswer2(activity);
                return;
            case 13:
                // Like step 1, except that codes 5 and 6 play clips 33 and 34. Code 11 still plays
                // clip 37, and codes 7 or 8 play nothing here.
                questionNumber = FeatureG45.questionNo;
                if (ExamConstants.partNumber != 1) {
                    code = activity.userAnswers[2];
                    if (code == 5) {
                        activity.playVoiceClip(FeatureG45.partD4ClipFiles[33]);
                    } else if (code == 6) {
                        activity.playVoiceClip(FeatureG45.partD4ClipFiles[34]);
                    } else if (code == 11) {
                        activity.playVoiceClip(FeatureG45.partD4ClipFiles[37]);
                    }
                } else {
                    activity.playVoiceClip(FeatureG45.partD4ClipFiles[26]);
                }
                activity.initVoiceDelay(0);
                activity.handler.postDelayed(new FeatureG45Sequence(activity, 14), activity.delayMillis);
                return;
            case 14:
                // Steps 13 to 16 repeat the shape of steps 1 to 4. The difference is that they end
                // in finishAnswer3Review rather than continueAfterAnswer3.
                activity.playVoiceClip(FeatureG45.partD4ClipFiles[27]);
                activity.initVoiceDelay(activity.firstPause);
                activity.handler.postDelayed(new FeatureG45Sequence(activity, 15), activity.delayMillis);
                return;
            case 15:
                if (activity.userAnswers[3] != activity.answerSteps[2]) {
                    System.out.println("!!! dynamicAnsBox.imageAns3Out();");
                    activity.dynamicButtonAnswer3Out();
                    activity.handler.postDelayed(new FeatureG45Sequence(activity, 16), 100);
                } else {
                    FeatureG45.finishAnswer3Review(activity);
                }
                return;
            case 16:
                FeatureG45.finishAnswer3Review(activity);
                return;
            default:
                // Once stopped is set, this step plays and posts nothing. Otherwise the delay is
                // the player's duration read after playVoice, which is also stored in durationMs.
                // It then hands off to DynamicAnswerStepTask step 9.
                if (!activity.stopped) {
                    activity.playVoiceClip(FeatureG45.partD4ClipFiles[1]);
                    int duration = activity.delayMillis = activity.introPlayer.getDuration();
                    activity.handler.postDelayed(new DynamicAnswerStepTask(activity, 9), duration);
                }
                return;
        }
    }
}

/*
 * Steps a texture question on one FeatureG8 instance through a chain of audio prompts and
 * answer-panel moves. Each run performs one numbered step: it plays a clip from
 * FeatureG8.partD6AudioFiles or a built file name, calls prepareWaitTime, and posts the next
 * TextureStep on feature.handler after audioDuration. Step 0 leads only to step 1; the longer
 * chains are 2 to 16, which leaves through ScreenStepTask, and 17 to the default branch, which
 * posts FeatureG8Sequence2 at step 0. choiceSet, layoutMode and ExamConstants.partNumber decide
 * which clips play, and steps 10 and 23 move answer buttons from answerTrack back to answerPanel.
 */
package app.feature.steps;

import util.StringUtil;

import android.view.View;
import android.widget.Button;

import app.audio.AudioPlayer;
import app.settings.ExamConstants;
import com.alrerio.abrsm8.feature.FeatureG8;

import java.io.PrintStream;

public final class TextureStep implements Runnable {

    /**
     * Each successor is built with this same instance, so values such as audioDuration and the
     * button layout set by one step are what the next step sees.
     */
    public final FeatureG8 feature;
    /**
     * Selects the branch; 29, which step 28 posts, and every other value without a case run the
     * default branch.
     */
    public final int step;

    public TextureStep(FeatureG8 feature, int step) {
        this.feature = feature;
        this.step = step;
    }

    /**
     * Each post reads audioDuration after the clip and prepareWaitTime calls, so the delay is
     * whatever those calls leave there; steps 16, 24 and 25 assign it directly instead.
     */
    @Override
    public void run() {
        switch (step) {

            case 0:
            {
                // A choiceSet[3] of 1, 2 or 3 plays partD6AudioFiles[0], [1] or [2]; any other
                // value plays nothing, yet the wait and the post to step 1 still happen. Steps 3,
                // 6, 18 and 20 use the same mapping.
                if (feature.choiceSet[3] == 1) {
                    feature.playQuestionAudio(FeatureG8.partD6AudioFiles[0]);

                } else if (feature.choiceSet[3] == 2) {
                    feature.playQuestionAudio(FeatureG8.partD6AudioFiles[1]);

                } else if (feature.choiceSet[3] == 3) {
                    feature.playQuestionAudio(FeatureG8.partD6AudioFiles[2]);
                }

                feature.prepareWaitTime(feature.answerPause, 0);
                feature.handler.postDelayed(new TextureStep(feature, 1), feature.audioDuration);
            }
            break;

            case 1:
            {
                // No TextureStep follows, so continuation depends on animateAnswerSlide.
                FeatureG8.animateAnswerSlide(feature);
            }
            break;

            case 2:
            {
                // Starts the run 3, 5, 6 and on to 16; step 3 posts 5, so step 4 is not part of
                // it.
                feature.playQuestionAudio(FeatureG8.partD6AudioFiles[52]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new TextureStep(feature, 3), feature.audioDuration);
            }
            break;

            case 3:
            {
                if (feature.choiceSet[1] == 1) {
                    feature.playQuestionAudio(FeatureG8.partD6AudioFiles[0]);

                } else if (feature.choiceSet[1] == 2) {
                    feature.playQuestionAudio(FeatureG8.partD6AudioFiles[1]);

                } else if (feature.choiceSet[1] == 3) {
                    feature.playQuestionAudio(FeatureG8.partD6AudioFiles[2]);
                }

                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new TextureStep(feature, 5), feature.audioDuration);
            }
            break;

            case 4:
            {
                // No step in this class posts 4, 15 or 26; each hides answerTooFewWarn and calls a
                // different start method on the feature without posting anything.
                feature.answerTooFewWarn.setVisibility(View.GONE);
                feature.shuffleChoices();
            }
            break;

            case 5:
            {
                feature.playQuestionAudio(FeatureG8.partD6AudioFiles[53]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new TextureStep(feature, 6), feature.audioDuration);
            }
            break;

            case 6:
            {
                if (feature.choiceSet[3] == 1) {
                    feature.playQuestionAudio(FeatureG8.partD6AudioFiles[0]);

                } else if (feature.choiceSet[3] == 2) {
                    feature.playQuestionAudio(FeatureG8.partD6AudioFiles[1]);

                } else if (feature.choiceSet[3] == 3) {
                    feature.playQuestionAudio(FeatureG8.partD6AudioFiles[2]);
                }

                feature.prepareWaitTime(feature.choicePause, 0);
                feature.handler.postDelayed(new TextureStep(feature, 7), feature.audioDuration);
            }
            break;

            case 7:
            {
                // slideInAnswers runs before the clip; step 21 repeats this with
                // partD6AudioFiles[32].
                FeatureG8.slideInAnswers(feature);
                feature.playQuestionAudio(FeatureG8.partD6AudioFiles[29]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new TextureStep(feature, 8), feature.audioDuration);
            }
            break;

            case 8:
            {
                // A layoutMode of 1 plays partD6AudioFiles[51]; every other value plays [50].
                // Steps 10 and 12 make the same choice.
                if (feature.layoutMode == 1) {
                    feature.playQuestionAudio(FeatureG8.partD6AudioFiles[51]);
                } else {
                    feature.playQuestionAudio(FeatureG8.partD6AudioFiles[50]);
                }

                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new TextureStep(feature, 9), feature.audioDuration);
            }
            break;

            case 9:
            {
                feature.playQuestionAudio(FeatureG8.partD6AudioFiles[30]);
                feature.prepareWaitTime(feature.choicePause, 0);
                feature.handler.postDelayed(new TextureStep(feature, 10), feature.audioDuration);
            }
            break;

            case 10:
            {
                PrintStream out = System.out;
                out.println("!!! texture2sectionReset");

                // Return answer buttons whose marker is hidden back to the answer panel
                if (feature.altChoiceButton2.getVisibility() == View.VISIBLE) {
                    out.println("!!! correctAns02 VISIBLE");
                } else {
                    out.println("!!! correctAns02 INVISIBLE");
                    // removeView must come first because Android rejects adding a view that still
                    // has a parent. This branch runs for both INVISIBLE and GONE.
                    feature.answerTrack.removeView(feature.actionButtonB);
                    feature.answerPanel.addView(feature.actionButtonB);
                }

                if (feature.altChoiceButton4.getVisibility() == View.VISIBLE) {
                    out.println("!!! correctAns04 VISIBLE");
                } else {
                    out.println("!!! correctAns04 INVISIBLE");
                    feature.answerTrack.removeView(feature.actionButtonD);
                    feature.answerPanel.addView(feature.actionButtonD);
                }

                feature.setOverlayVisibility(View.GONE);

                // Part 1 plays the treason clip here and the layout clip in step 12; any other
                // part gets the reverse order, so both clips play once across steps 10 and 12.
                // With layoutMode 1 the code comes from choiceSet[3] and [4], otherwise from [1]
                // and [2].
                if (ExamConstants.partNumber == 1) {
                    AudioPlayer.play("treason", feature.mapChoiceCode(feature.layoutMode == 1 ? feature.choiceSet[3] : feature.choiceSet[1], feature.layoutMode == 1 ? feature.choiceSet[4] : feature.choiceSet[2]), "a.mp3", feature);
                } else {
                    if (feature.layoutMode == 1) {
                        feature.playQuestionAudio(FeatureG8.partD6AudioFiles[51]);
                    } else {
                        feature.playQuestionAudio(FeatureG8.partD6AudioFiles[50]);
                    }
                }

                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new TextureStep(feature, 11), feature.audioDuration);
            }
            break;

            case 11:
            {
                feature.playQuestionAudio(FeatureG8.partD6AudioFiles[54]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new TextureStep(feature, 12), feature.audioDuration);
            }
            break;

            case 12:
            {
                // Mirrors step 10's choice with the partNumber test inverted.
                if (ExamConstants.partNumber != 1) {
                    AudioPlayer.play("treason", feature.mapChoiceCode(feature.layoutMode == 1 ? feature.choiceSet[3] : feature.choiceSet[1], feature.layoutMode == 1 ? feature.choiceSet[4] : feature.choiceSet[2]), "a.mp3", feature);
                    feature.prepareWaitTime(0, 0);
                    feature.handler.postDelayed(new TextureStep(feature, 13), feature.audioDuration);

                } else {
                    if (feature.layoutMode == 1) {
                        feature.playQuestionAudio(FeatureG8.partD6AudioFiles[51]);
                    } else {
                        feature.playQuestionAudio(FeatureG8.partD6AudioFiles[50]);
                    }

                    feature.prepareWaitTime(0, 0);
                    feature.handler.postDelayed(new TextureStep(feature, 13), feature.audioDuration);
                }
            }
            break;

            case 13:
            {
                feature.playQuestionAudio(FeatureG8.partD6AudioFiles[49]);
                // clipPause is applied before step 14 plays the secondary clip.
                feature.prepareWaitTime(feature.clipPause, 0);
                feature.handler.postDelayed(new TextureStep(feature, 14), feature.audioDuration);
            }
            break;

            case 14:
            {
                String echoFileName;

                // The board name, current label and "D" are passed with clipIndex and a suffix to
                // StringUtil.concat; layoutMode 1 uses "a2.mp3", every other value "a1.mp3".
                if (feature.layoutMode == 1) {
                    echoFileName = StringUtil.concat(new StringBuilder().append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"), FeatureG8.clipIndex, "a2.mp3");
                } else {
                    echoFileName = StringUtil.concat(new StringBuilder().append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"), FeatureG8.clipIndex, "a1.mp3");
                }

                System.out.println("!!! Texture FileName 9l: " + echoFileName);
                feature.playSecondaryAudio(echoFileName);
                feature.startTempWave();
                // No prepareWaitTime precedes this, and step 15 is skipped: step 16 follows after
                // audioDuration as left by playSecondaryAudio and startTempWave.
                feature.handler.postDelayed(new TextureStep(feature, 16), feature.audioDuration);
            }
            break;

            case 15:
            {
                feature.answerTooFewWarn.setVisibility(View.GONE);
                feature.startSectionOne();
            }
            break;

            case 16:
            {
                feature.lottieView.clearAnimation();
                feature.lottieView.setVisibility(View.GONE);

                // errorMessage must not be null. "1" sets the delay to 0, so ScreenStepTask runs
                // once the current message finishes; any other value waits stepDelay. The value
                // stays in the shared audioDuration.
                if (ExamConstants.errorMessage.equals("1")) {
                    feature.audioDuration = 0;
                } else {
                    feature.audioDuration = feature.stepDelay;
                }

                feature.handler.postDelayed(new ScreenStepTask(12, this), feature.audioDuration);
            }
            break;

            case 17:
            {
                // Second chain: 18 to 23, then 24, 25, 27, 28 and the default branch.
                feature.playQuestionAudio(FeatureG8.partD6AudioFiles[52]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new TextureStep(feature, 18), feature.audioDuration);
            }
            break;

            case 18:
            {
                if (feature.choiceSet[1] == 1) {
                    feature.playQuestionAudio(FeatureG8.partD6AudioFiles[0]);

                } else if (feature.choiceSet[1] == 2) {
                    feature.playQuestionAudio(FeatureG8.partD6AudioFiles[1]);

                } else if (feature.choiceSet[1] == 3) {
                    feature.playQuestionAudio(FeatureG8.partD6AudioFiles[2]);
                }

                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new TextureStep(feature, 19), feature.audioDuration);
            }
            break;

            case 19:
            {
                feature.playQuestionAudio(FeatureG8.partD6AudioFiles[53]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new TextureStep(feature, 20), feature.audioDuration);
            }
            break;

            case 20:
            {
                if (feature.choiceSet[3] == 1) {
                    feature.playQuestionAudio(FeatureG8.partD6AudioFiles[0]);

                } else if (feature.choiceSet[3] == 2) {
                    feature.playQuestionAudio(FeatureG8.partD6AudioFiles[1]);

                } else if (feature.choiceSet[3] == 3) {
                    feature.playQuestionAudio(FeatureG8.partD6AudioFiles[2]);
                }

                feature.prepareWaitTime(feature.choicePause, 0);
                feature.handler.postDelayed(new TextureStep(feature, 21), feature.audioDuration);
            }
            break;

            case 21:
            {
                // Same as step 7 with partD6AudioFiles[32].
                FeatureG8.slideInAnswers(feature);
                feature.playQuestionAudio(FeatureG8.partD6AudioFiles[32]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new TextureStep(feature, 22), feature.audioDuration);
            }
            break;

            case 22:
            {
                feature.playQuestionAudio(FeatureG8.partD6AudioFiles[33]);
                feature.prepareWaitTime(feature.choicePause, 0);
                feature.handler.postDelayed(new TextureStep(feature, 23), feature.audioDuration);
            }
            break;

            case 23:
            {
                // Unlike step 10, actionButtonD is moved back without a visibility check and
                // altChoiceButton4 is hidden; actionButtonB stays put, and the treason code always
                // uses choiceSet[1] and [2] whatever layoutMode is.
                Button targetView02 = feature.actionButtonD;
                View targetView04 = feature.altChoiceButton4;

                feature.answerTrack.removeView(targetView02);
                feature.answerPanel.addView(targetView02);

                targetView04.setVisibility(View.GONE);

                feature.setOverlayVisibility(View.GONE);

                AudioPlayer.play("treason", feature.mapChoiceCode(feature.choiceSet[1], feature.choiceSet[2]), "a.mp3", feature);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new TextureStep(feature, 24), feature.audioDuration);
            }
            break;

            case 24:
            {
                // For a part other than 1 nothing plays and audioDuration becomes 0, so step 25
                // follows with no delay; step 25 does the same with [50] and posts 27, skipping
                // 26.
                if (ExamConstants.partNumber == 1) {
                    feature.playQuestionAudio(FeatureG8.partD6AudioFiles[54]);
                    feature.prepareWaitTime(0, 0);
                } else {
                    feature.audioDuration = 0;
                }

                feature.handler.postDelayed(new TextureStep(feature, 25), feature.audioDuration);
            }
            break;

            case 25:
            {
                if (ExamConstants.partNumber == 1) {
                    feature.playQuestionAudio(FeatureG8.partD6AudioFiles[50]);
                    feature.prepareWaitTime(0, 0);
                } else {
                    feature.audioDuration = 0;
                }

                feature.handler.postDelayed(new TextureStep(feature, 27), feature.audioDuration);
            }
            break;

            case 26:
            {
                feature.answerTooFewWarn.setVisibility(View.GONE);
                feature.startPromptOne();
            }
            break;

            case 27:
            {
                feature.playQuestionAudio(FeatureG8.partD6AudioFiles[49]);
                feature.prepareWaitTime(feature.clipPause, 0);
                feature.handler.postDelayed(new TextureStep(feature, 28), feature.audioDuration);
            }
            break;

            case 28:
            {
                String echoFileName10k;

                // Always uses "a1.mp3", where step 14 switches to "a2.mp3" for layoutMode 1.
                echoFileName10k = StringUtil.concat(SequenceUtil.newBuilder(feature).append(ExamConstants.examBoardName).append(ExamConstants.currentLabel).append("D"), FeatureG8.clipIndex, "a1.mp3");

                System.out.println("!!! Texture FileName 10k: " + echoFileName10k);
                feature.playSecondaryAudio(echoFileName10k);
                feature.startTempWave();
                // Step 29 has no case, so the default branch follows.
                feature.handler.postDelayed(new TextureStep(feature, 29), feature.audioDuration);
            }
            break;

            default:
            {
                // Runs after step 28 and for any step without a case, applying closingPause before
                // handing the feature to FeatureG8Sequence2 at step 0.
                feature.lottieView.clearAnimation();
                feature.lottieView.setVisibility(View.GONE);
                feature.playQuestionAudio(FeatureG8.partD6AudioFiles[34]);
                feature.prepareWaitTime(feature.closingPause, 0);
                feature.handler.postDelayed(new FeatureG8Sequence2(feature, 0), feature.audioDuration);
            }
            break;
        }
    }
}

/*
 * Drives a chain of timed audio and animation steps on one shared FeatureG8 object, choosing the
 * action by a step number fixed at construction. Most steps play a clip, call prepareWaitTime, may
 * advance questionIndex or set reasonCode and playStage, then post a new task with another step
 * number on f.handler. Other steps post nothing and hand off to a static FeatureG8 helper instead,
 * such as selectReasonAudio, queueDelayedStart, queueLockMessage or a question-layout method. Each
 * successor shares the same instance, so the order of reads and increments of questionIndex
 * carries between steps.
 */
package app.feature.steps;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.feature.FeatureG8;

// Runs one step of the answer audio/animation sequence and schedules the next step on the handler.
public final class FeatureStepTask implements Runnable {
    /**
     * Every successor task gets this same instance, so questionIndex, reasonCode and playStage
     * written by one step are what the next step reads.
     */
    public final FeatureG8 feature;
    /**
     * Selects the branch in run; steps 0, 3, 7, 10, 11, 13, 16, 21, 22 and 26 are never posted by
     * any step in this class.
     */
    public final int step;

    public FeatureStepTask(FeatureG8 feature, int step) {
        this.step = step;
        this.feature = feature;
    }

    @Override
    public void run() {
        FeatureG8 f = this.feature;

        switch (this.step) {
            case 0:
                // The entry at the current questionIndex is read before the increment below, so
                // with questionIndex 2 this plays entry 2 and leaves the index at 3 for later
                // steps.
                f.playQuestionAudio(FeatureG8.getStyleAudio(f.styleSequence[f.questionIndex]));
                // Only steps 0 and 14 pass answerWaitTime here; the other audio steps pass 0 or
                // bonusDelay.
                f.prepareWaitTime(f.answerWaitTime, 0);
                f.questionIndex++;
                // The delay covers the clip plus a gap, e.g. audioDuration 3000 and audioPause 500
                // give 3500 ms before step 1 runs.
                f.handler.postDelayed(new FeatureStepTask(f, 1), f.audioDuration + f.audioPause);
                return;
            case 1:
                // Step 1 posts no successor; the sequence continues only through
                // queueDelayedStart.
                FeatureG8.queueDelayedStart(f);
                return;
            case 2:
                FeatureG8.selectReasonAudio(f);
                return;
            case 3:
                System.out.println("!!! styleAnswerCase4c, out selected answer 1, animation");
                f.animateAnswer1OutStyle();
                // A fixed 100 ms delay follows the slide-out animation, with no wait on audio.
                f.handler.postDelayed(new FeatureStepTask(f, 4), 100);
                return;
            case 4:
                f.playQuestionAudio(FeatureG8.getStyleAudio(f.styleSequence[f.questionIndex]));
                f.prepareWaitTime(0, 0);
                f.questionIndex++;
                f.handler.postDelayed(new FeatureStepTask(f, 5), f.audioDuration + f.audioPause);
                return;
            case 5:
            {
                // Plays a fixed clip from partD3AudioFiles instead of one chosen by the style
                // sequence.
                f.playQuestionAudio(FeatureG8.partD3AudioFiles[19]);
                f.prepareWaitTime(0, 0);
                // Step 4 has already incremented questionIndex, so this stores the entry after the
                // one just played, and it does not increment again.
                f.reasonCode = f.styleSequence[f.questionIndex];
                // playStage and reasonCode must be set before step 6 hands off to
                // selectReasonAudio, which runs on this state.
                f.playStage = 8;
                // Waits only audioDuration, without audioPause, before the reason step.
                f.handler.postDelayed(new FeatureStepTask(f, 6), f.audioDuration);
                return;
            }
            case 6:
                FeatureG8.selectReasonAudio(f);
                return;
            case 7:
                System.out.println("!!! styleAnswerCase4g, out selected answer 2, animation");
                f.slideAns2OutStyle();
                f.handler.postDelayed(new FeatureStepTask(f, 8), 100);
                return;
            case 8:
                f.playQuestionAudio(FeatureG8.getStyleAudio(f.styleSequence[f.questionIndex]));
                f.prepareWaitTime(0, 0);
                f.questionIndex++;
                f.handler.postDelayed(new FeatureStepTask(f, 9), f.audioDuration + f.audioPause);
                return;
            case 9:
            {
                String audioFile = FeatureG8.partD3AudioFiles[14];
                f.playQuestionAudio(audioFile);
                f.prepareWaitTime(0, 0);
                f.reasonCode = f.styleSequence[f.questionIndex];
                f.playStage = 9;
                // Jumps to step 12, skipping 10 and 11, which both end the chain without reaching
                // selectReasonAudio.
                f.handler.postDelayed(new FeatureStepTask(f, 12), f.audioDuration);
                return;
            }
            case 10:
                // The timestamp is taken just before the options are laid out, marking when the
                // answer period starts.
                f.answerStartTime = System.currentTimeMillis();
                // The count 3 matches the three strings passed; the last three option slots are
                // given null.
                FeatureG8.layoutOptionButtons(
                        f,
                        3,
                        f.getString(R.string.feature_g67_ans02a),
                        f.getString(R.string.feature_g67_ans02b),
                        f.getString(R.string.feature_g67_ans02c),
                        null,
                        null,
                        null
                );
                FeatureG8.showPrompt(f, f.getString(R.string.feature_g67_structure_02));
                return;
            case 11:
                // Continue with the section selected by the pending state.
                switch (f.nextState) {
                    case 6:
                        f.playIntroPrompt();
                        return;

                    case 70:
                        f.playIntro();
                        return;

                    case 71:
                        f.startPlayback();
                        return;

                    case 72:
                        f.prepareComposerOrder();
                        return;

                    case 80:
                        f.startSectionOne();
                        return;

                    case 81:
                        // Only a value of exactly 1 takes startSectionTwo; 0 or any other value
                        // takes the alternate section.
                        if (f.answerStates[0] == 1) {
                            f.startSectionTwo();
                        } else {
                            f.startAlternateSectionTwo();
                        }
                        return;

                    case 82:
                        if (f.answerStates[0] == 1) {
                            f.startSectionThree();
                        } else {
                            f.startAlternateSectionThree();
                        }
                        return;

                    case 83:
                        f.startSectionFour();
                        return;

                    case 84:
                        f.startSectionFive();
                        return;

                    case 91:
                        f.startPromptOne();
                        return;

                    case 92:
                        f.startPromptTwo();
                        return;

                    case 93:
                        f.startPromptThree();
                        return;

                    case 94:
                        f.startPromptFour();
                        return;

                    case 95:
                        f.startPractice();
                        return;

                    case 96:
                        f.startSixthStage();
                        return;

                    case 97:
                        f.startSeventhStage();
                        return;
                }

                // A nextState not listed above does nothing, so the chain stops here.
                return;
            case 12:
                FeatureG8.selectReasonAudio(f);
                return;
            case 13:
                System.out.println("!!! styleAnswerCase4k, show model answer 3, animation");
                f.showAns3Style();
                f.handler.postDelayed(new FeatureStepTask(f, 14), 100);
                return;
            case 14:
            {
                String audioFile = FeatureG8.getStyleAudio(f.styleSequence[f.questionIndex]);
                f.playQuestionAudio(audioFile);
                f.prepareWaitTime(f.answerWaitTime, 0);
                f.questionIndex++;
                f.handler.postDelayed(new FeatureStepTask(f, 15), f.audioDuration + f.audioPause);
                return;
            }
            case 15:
                FeatureG8.queueDelayedStart(f);
                return;
            case 16:
            {
                // Reads a fixed styleOrder slot rather than styleSequence, so questionIndex is
                // neither used nor changed.
                String audioFile = FeatureG8.getStyleAudio(f.styleOrder[0][0]);
                f.playQuestionAudio(audioFile);
                f.prepareWaitTime(0, 0);
                f.handler.postDelayed(new FeatureStepTask(f, 17), f.audioDuration + f.audioPause);
                return;
            }
            case 17:
            {
                String audioFile = FeatureG8.partD3AudioFiles[25];
                f.playQuestionAudio(audioFile);
                f.prepareWaitTime(0, 0);
                f.handler.postDelayed(new FeatureStepTask(f, 18), f.audioDuration);
                return;
            }
            case 18:
                // Both branches end in queueLockMessage: a match goes there at once, while a
                // mismatch first plays clip 12, then step 19's slot clip, then step 20.
                if (f.correctAnswerIndex == f.attemptSlots[0]) {
                    FeatureG8.queueLockMessage(f);
                } else {
                    String audioFile = FeatureG8.partD3AudioFiles[12];
                    f.playQuestionAudio(audioFile);
                    f.prepareWaitTime(0, 0);
                    f.handler.postDelayed(new FeatureStepTask(f, 19), f.audioDuration);
                }
                return;
            case 19:
            {
                int selectedSlot = f.attemptSlots[0];
                String audioFile;
                // Slots 1 to 4 map to clips 5 to 8, e.g. slot 3 plays partD3AudioFiles[7]; any
                // other slot plays nothing, yet the wait and the post to step 20 still happen
                // using whatever audioDuration then holds.
                if (selectedSlot == 1) {
                    audioFile = FeatureG8.partD3AudioFiles[5];
                    f.playQuestionAudio(audioFile);
                } else if (selectedSlot == 2) {
                    audioFile = FeatureG8.partD3AudioFiles[6];
                    f.playQuestionAudio(audioFile);
                } else if (selectedSlot == 3) {
                    audioFile = FeatureG8.partD3AudioFiles[7];
                    f.playQuestionAudio(audioFile);
                } else if (selectedSlot == 4) {
                    audioFile = FeatureG8.partD3AudioFiles[8];
                    f.playQuestionAudio(audioFile);
                }

                f.prepareWaitTime(0, 0);
                f.handler.postDelayed(new FeatureStepTask(f, 20), f.audioDuration);
                return;
            }
            case 20:
                FeatureG8.queueLockMessage(f);
                return;
            case 21:
            {
                String audioFile = FeatureG8.getStyleAudio(f.styleOrder[1][0]);
                f.playQuestionAudio(audioFile);
                // Uses bonusDelay as the wait time and posts step 23, skipping 22.
                f.prepareWaitTime(f.bonusDelay, 0);
                f.handler.postDelayed(new FeatureStepTask(f, 23), f.audioDuration + f.audioPause);
                return;
            }
            case 22:
                f.answerStartTime = System.currentTimeMillis();
                FeatureG8.askQuestionType03(f, f.getString(R.string.feature_g67_structure_03));
                return;
            case 23:
            {
                String audioFile = FeatureG8.partD3AudioFiles[27];
                f.playQuestionAudio(audioFile);
                f.prepareWaitTime(0, 0);
                System.out.println("!!! styleAnswerCase5f, dim selected answer 2, animation");
                // The scale animation on the second answer button starts together with the clip,
                // not after it.
                f.scaleButton(f.ans2Button);
                f.handler.postDelayed(new FeatureStepTask(f, 24), f.audioDuration);
                return;
            }
            case 24:
            {
                String audioFile = FeatureG8.partD3AudioFiles[28];
                f.playQuestionAudio(audioFile);
                f.prepareWaitTime(0, 0);
                // As in steps 5 and 9, reasonCode takes the entry at the already-advanced
                // questionIndex without incrementing it.
                f.reasonCode = f.styleSequence[f.questionIndex];
                // Stage 10 is set here, while steps 5, 9 and 28 set 8, 9 and 11 before their own
                // reason hand-offs.
                f.playStage = 10;
                f.handler.postDelayed(new FeatureStepTask(f, 25), f.audioDuration);
                return;
            }
            case 25:
                FeatureG8.selectReasonAudio(f);
                return;
            case 26:
                System.out.println("!!! styleAnswerCase5i, out selected answer 2, animation");
                f.slideAns2OutStyle();
                // Same 100 ms animation gap as steps 3, 7 and 13.
                f.handler.postDelayed(new FeatureStepTask(f, 27), 100);
                return;
            case 27:
            {
                String audioFile = FeatureG8.getStyleAudio(f.styleSequence[f.questionIndex]);
                f.playQuestionAudio(audioFile);
                f.prepareWaitTime(0, 0);
                f.questionIndex++;
                f.handler.postDelayed(new FeatureStepTask(f, 28), f.audioDuration + f.audioPause);
                return;
            }
            case 28:
            {
                String audioFile = FeatureG8.partD3AudioFiles[14];
                f.playQuestionAudio(audioFile);
                f.prepareWaitTime(0, 0);
                f.reasonCode = f.styleSequence[f.questionIndex];
                // The successor is step 29, which no case lists, so it runs the default branch and
                // calls selectReasonAudio.
                f.playStage = 11;
                f.handler.postDelayed(new FeatureStepTask(f, 29), f.audioDuration);
                return;
            }
            default:
                // Covers every unlisted step number, including 29 and any negative value, by
                // handing off to selectReasonAudio.
                FeatureG8.selectReasonAudio(f);
                return;
        }
    }
}

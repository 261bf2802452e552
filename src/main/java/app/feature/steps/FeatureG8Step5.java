/*
 * Drives FeatureG8's question and answer feedback as numbered steps posted to the screen's
 * handler, each step usually playing one question clip and scheduling the next after
 * audioDuration. prepareWaitTime is called before each post and audioDuration is read after it, so
 * the wait follows whatever that call and playQuestionAudio leave there. The phase field chooses
 * between paired clips, skipStructureClip and keySlots decide whether a structure clip plays, and
 * ExamConstants values pick exam-specific branches. Chains finish by calling selectAnswer,
 * proceedAfterRetry, scheduleNextStep or onCharacterAnswerEnd, or by handing off to
 * CharacterSequenceStep.
 */
package app.feature.steps;

import app.audio.paths.DebugLog;

import android.view.View;
import com.alrerio.abrsm8.feature.FeatureG8;
import app.settings.ExamConstants;

public final class FeatureG8Step5 implements Runnable {
        /**
         * Step number choosing the branch; 29, which step 28 posts, and any other unlisted value
         * run the default branch.
         */
        public final int i;
        public final FeatureG8 o;

        public FeatureG8Step5 (FeatureG8 o, int i) {
        this.i = i;
        this.o = o;
        }

        @Override
        public final void run () {
        FeatureG8 f8 = this.o;
                int i = this.i;

                // Chains follow the posted numbers: 0→11; 1→2→3; 4→5→6→7→8→9→10→12→13→14;
                // 15→16→17→18→19→20; 22 to CharacterSequenceStep; 23→24→25→26→27→28→29 (default).
                switch (i) {
                case 21:

        FeatureG8.selectAnswer(f8);

        break;

                case 12:
        f8.playWrongAnswerAnimation(9);
        // The flag is reset before the check below so that a value left earlier cannot suppress
        // the structure clip in step 13.
        f8.skipStructureClip = 0;

        if (f8.phase == 0) {

                f8.playQuestionAudio(FeatureG8.partD7AudioFiles[88]);

        } else if (FeatureG8.encodeQuestionCode(2, f8.keySlots[7]) == 204) {

                // Only in a nonzero phase, and only when encodeQuestionCode(2, keySlots[7])
                // returns 204, does clip 89 play and step 13 skip the structure clip.
                f8.playQuestionAudio(FeatureG8.partD7AudioFiles[89]);
                f8.skipStructureClip = 1;

        } else {

                f8.playQuestionAudio(FeatureG8.partD7AudioFiles[87]);
        }

        // Zero wait here, unlike step 1, which passes structureDelay and may override
        // audioDuration.
        f8.prepareWaitTime(0, 0);

        f8.handler.postDelayed(new FeatureG8Step5(f8, 13), f8.audioDuration);

        break;

                case 11:
        f8.onCharacterAnswerEnd();

        break;

                case 7:
        f8.playQuestionAudio(FeatureG8.partD7AudioFiles[62]);
        f8.prepareWaitTime(0, 0);

        f8.handler.postDelayed(new FeatureG8Step5(f8, 8), f8.audioDuration);

        break;

                case 6:
        f8.showAnswerFeedback(9, 241);

        if (f8.phase == 0) {
                f8.playQuestionAudio(FeatureG8.partD7AudioFiles[90]);
        } else {
                f8.playQuestionAudio(FeatureG8.partD7AudioFiles[91]);
        }

        f8.prepareWaitTime(0, 0);

        f8.handler.postDelayed(new FeatureG8Step5(f8, 7), f8.audioDuration);

        break;

                case 4:
        f8.playQuestionAudio(FeatureG8.partD7AudioFiles[79]);
        f8.prepareWaitTime(0, 0);

        f8.handler.postDelayed(new FeatureG8Step5(f8, 5), f8.audioDuration);

        break;

                case 2:
        f8.showAnswerFeedback(9, 231);

        // When step 1 set the skip flag, no structure clip plays and selectAnswer runs at once
        // instead of through step 3.
        if (f8.skipStructureClip == 0) {

                String path;

                if (f8.phase == 0) {
                        // Phase 0 builds the structure path from keySlots[5] with the structure30
                        // prefix; other phases use keySlots[7] with structure20, the same slot
                        // that encodeQuestionCode checked.
                        path = DebugLog.concat(new StringBuilder("structure30"), f8.keySlots[5], ".mp3");
                } else {
                        path = DebugLog.concat(new StringBuilder("structure20"), f8.keySlots[7], ".mp3");
                }

                // Records that a structure clip was played, before playback starts.
                f8.structureClipPlayed = 1;
                f8.playQuestionAudio(path);

                // Passes structureDelay, unlike step 13, which passes zero.
                f8.prepareWaitTime(f8.structureDelay, 0);

                f8.handler.postDelayed(new FeatureG8Step5(f8, 3), f8.audioDuration);
        } else {
                FeatureG8.selectAnswer(f8);
        }

        break;

                case 1:
        // Clears any earlier skip flag so that only this step's encodeQuestionCode result decides
        // whether step 2 plays a structure clip.
        f8.skipStructureClip = 0;

        if (f8.phase == 0) {

                f8.playQuestionAudio(FeatureG8.partD7AudioFiles[88]);

        } else if (FeatureG8.encodeQuestionCode(2, f8.keySlots[7]) == 204) {

                f8.playQuestionAudio(FeatureG8.partD7AudioFiles[89]);
                f8.skipStructureClip = 1;

        } else {

                f8.playQuestionAudio(FeatureG8.partD7AudioFiles[87]);
        }

        // structureDelay is kept in a local because it may also replace audioDuration below.
        int delay = f8.structureDelay;
        f8.prepareWaitTime(delay, 0);

        // Outside grade 1, a skipped structure clip waits the structure delay instead of the clip length
        if (!ExamConstants.errorMessage.equals("1") && f8.skipStructureClip != 0) {
                f8.audioDuration = delay;
        }

        f8.handler.postDelayed(new FeatureG8Step5(f8, 2), f8.audioDuration);

        break;

                case 0:
        System.out.println("!!! characterAnswerCase1h, show selected answer 3, animation");

        f8.showAns3Character();

        // Waits answerAnimationDelay rather than a clip length, since no clip plays here.
        f8.handler.postDelayed(new FeatureG8Step5(f8, 11), f8.answerAnimationDelay);

        break;

                case 13:

        if (f8.skipStructureClip == 0) {

                String path;

                if (f8.phase == 0) {
                        path = DebugLog.concat(new StringBuilder("structure30"), f8.keySlots[5], ".mp3");
                } else {
                        path = DebugLog.concat(new StringBuilder("structure20"), f8.keySlots[7], ".mp3");
                }

                f8.structureClipPlayed = 1;
                f8.playQuestionAudio(path);

                f8.prepareWaitTime(0, 0);

                f8.handler.postDelayed(new FeatureG8Step5(f8, 14), f8.audioDuration);
        } else {
                // With the skip flag set, the retry path continues directly instead of through
                // step 14.
                FeatureG8.proceedAfterRetry(f8);
        }

        break;

                case 14:
        FeatureG8.proceedAfterRetry(f8);

        break;

                case 3:
        FeatureG8.selectAnswer(f8);

        break;

                case 15:

        if (f8.phase == 0) {
                f8.playQuestionAudio(FeatureG8.partD7AudioFiles[85]);
        } else {
                f8.playQuestionAudio(FeatureG8.partD7AudioFiles[84]);
        }

        // feedbackDelay is passed here; the other clip steps in this chain pass zero.
        f8.prepareWaitTime(f8.feedbackDelay, 0);

        f8.handler.postDelayed(new FeatureG8Step5(f8, 16), f8.audioDuration);

        break;

                case 16:

        // Only when errorMessage equals "1" do the secondary clip and animation run; otherwise
        // steps 17–20 are skipped and scheduleNextStep runs now.
        if (ExamConstants.errorMessage.equals("1")) {

                String path;

                if (f8.phase == 0) {
                        // The path is examBoardName, currentLabel, "D", clipIndexB and a suffix:
                        // b2.mp3 in phase 0 and b1.mp3 otherwise; step 19 later uses b3.mp3.
                        path = DebugLog.concat(
                                new StringBuilder().append(ExamConstants.examBoardName).append(ExamConstants.currentLabel)
                                        .append("D"),
                                FeatureG8.clipIndexB, "b2.mp3");

                } else {
                        path = DebugLog.concat(
                                new StringBuilder().append(ExamConstants.examBoardName).append(ExamConstants.currentLabel)
                                        .append("D"),
                                FeatureG8.clipIndexB, "b1.mp3");
                }

                f8.playSecondaryAudio(path);

                f8.startTempWave();

                // No prepareWaitTime call precedes this post, so the wait is whatever
                // audioDuration holds after playSecondaryAudio and startTempWave.
                f8.handler.postDelayed(new FeatureG8Step5(f8, 17), f8.audioDuration);
        } else {
                FeatureG8.scheduleNextStep(f8);
        }

        break;

                case 17:

        // Clears and hides lottieView before the next clip; step 20 does the same after the b3
        // clip.
        f8.lottieView.clearAnimation();
        f8.lottieView.setVisibility(View.GONE);

        f8.playQuestionAudio(FeatureG8.partD7AudioFiles[81]);
        f8.prepareWaitTime(0, 0);

        f8.handler.postDelayed(new FeatureG8Step5(f8, 18), f8.audioDuration);

        break;

                case 18:

        f8.playQuestionAudio(FeatureG8.partD7AudioFiles[86]);
        f8.prepareWaitTime(0, 0);

        f8.handler.postDelayed(new FeatureG8Step5(f8, 19), f8.audioDuration);

        break;

                case 19:

        // Builds the b3 path through SequenceUtil and passes f8, and step 20 follows after
        // audioDuration.
        SequenceUtil.sendAndFinish(
                SequenceUtil.newBuilder(f8).append(ExamConstants.examBoardName).append(ExamConstants.currentLabel)
                        .append("D"),
                FeatureG8.clipIndexB, "b3.mp3", f8);

        f8.handler.postDelayed(new FeatureG8Step5(f8, 20), f8.audioDuration);

        break;

                case 20:
        f8.lottieView.clearAnimation();
        f8.lottieView.setVisibility(View.GONE);

        FeatureG8.scheduleNextStep(f8);

        break;

                case 26:
        f8.playQuestionAudio(FeatureG8.partD7AudioFiles[65]);
        f8.prepareWaitTime(f8.promptDelay, 0);

        f8.handler.postDelayed(new FeatureG8Step5(f8, 27), f8.audioDuration);

        break;

                case 28:

        // partNumber 1 plays the phase-dependent clip 93 or 92; any other part plays clip 81.
        if (ExamConstants.partNumber == 1) {

                if (f8.phase == 0) {

                        f8.playQuestionAudio(FeatureG8.partD7AudioFiles[93]);

                } else {

                        f8.playQuestionAudio(FeatureG8.partD7AudioFiles[92]);
                }
        } else {
                f8.playQuestionAudio(FeatureG8.partD7AudioFiles[81]);
        }

        f8.prepareWaitTime(0, 0);

        f8.handler.postDelayed(new FeatureG8Step5(f8, 29), f8.audioDuration);

        break;

                default:
        f8.playQuestionAudio(FeatureG8.partD7AudioFiles[86]);
        f8.prepareWaitTime(0, 0);

        // Control leaves this class here: CharacterSequenceStep step 0 continues after clip 86.
        f8.handler.postDelayed(new CharacterSequenceStep(f8, 0), f8.audioDuration);

        break;

                case 5:
        f8.playQuestionAudio(FeatureG8.partD7AudioFiles[61]);
        f8.prepareWaitTime(f8.promptDelay, 0);

        f8.handler.postDelayed(new FeatureG8Step5(f8, 6), f8.audioDuration);

        break;

                case 8:

        if (f8.phase == 0) {
                f8.playQuestionAudio(FeatureG8.partD7AudioFiles[85]);
        } else {
                f8.playQuestionAudio(FeatureG8.partD7AudioFiles[84]);
        }

        f8.prepareWaitTime(0, 0);

        f8.handler.postDelayed(new FeatureG8Step5(f8, 9), f8.audioDuration);

        break;

                case 9:
        f8.playQuestionAudio(FeatureG8.partD7AudioFiles[81]);
        f8.prepareWaitTime(0, 0);

        f8.handler.postDelayed(new FeatureG8Step5(f8, 10), f8.audioDuration);

        break;

                case 10:
        f8.playQuestionAudio(FeatureG8.partD7AudioFiles[86]);
        f8.prepareWaitTime(f8.promptDelay, 0);

        // Skips step 11 and continues the chain at step 12.
        f8.handler.postDelayed(new FeatureG8Step5(f8, 12), f8.audioDuration);

        break;

                case 27:
        f8.playWrongAnswerAnimation(9);

        if (f8.phase == 0) {
                f8.playQuestionAudio(FeatureG8.partD7AudioFiles[85]);
        } else {
                f8.playQuestionAudio(FeatureG8.partD7AudioFiles[84]);
        }

        f8.prepareWaitTime(0, 0);

        f8.handler.postDelayed(new FeatureG8Step5(f8, 28), f8.audioDuration);

        break;

                case 25:
        if (f8.phase == 0) {
                f8.playQuestionAudio(FeatureG8.partD7AudioFiles[90]);
        } else {
                f8.playQuestionAudio(FeatureG8.partD7AudioFiles[91]);
        }

        f8.prepareWaitTime(0, 0);

        f8.handler.postDelayed(new FeatureG8Step5(f8, 26), f8.audioDuration);

        break;

                case 24:

        f8.playQuestionAudio(FeatureG8.partD7AudioFiles[64]);
        f8.prepareWaitTime(0, 0);

        f8.handler.postDelayed(new FeatureG8Step5(f8, 25), f8.audioDuration);

        break;

                case 23:

        f8.playQuestionAudio(FeatureG8.partD7AudioFiles[79]);
        f8.prepareWaitTime(0, 0);

        f8.handler.postDelayed(new FeatureG8Step5(f8, 24), f8.audioDuration);

        break;

                case 22:
        // Plays the audio for the code in characterOrder2[0][0], waits with questionDelay, then
        // hands off to CharacterSequenceStep step 3.
        f8.playQuestionAudio(FeatureG8.getCharacterAudio(f8.characterOrder2[0][0]));
        f8.prepareWaitTime(f8.questionDelay, 0);

        f8.handler.postDelayed(new CharacterSequenceStep(f8, 3), f8.audioDuration);

        break;

        }

        }

        }

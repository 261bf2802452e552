/*
 * Runs one FeatureG8 question flow as a chain of Runnable steps. Each run switches on its step
 * number, asks the feature to play a clip and update the screen, then posts a new instance with
 * the next number on feature.handler. The delay is taken from audioDuration or the player's
 * duration. All state sits in the shared FeatureG8 object (phase, keySlots, stateS4,
 * audioDuration), not in the step. Chains end in animateAnswerSlide, G8AnimationStep,
 * ScreenStepTask, settleScore or showResult5, and any step number without a case label falls to
 * showResult5.
 */
package app.feature.steps;

import app.audio.paths.DebugLog;

import android.os.Handler;

import com.alrerio.abrsm8.feature.FeatureG8;

import app.settings.ExamConstants;

/**
 * One step of the character question sequence; most steps play a clip and schedule the next step.
 */
public final class CharacterSequenceStep implements Runnable {
    /**
     * Chooses the case in run; it is final, so moving on always means posting a new instance
     * rather than changing this one.
     */
    public final int step;
    /**
     * Every step built in run receives this same instance, so all steps of a chain read and write
     * one feature's handler, players and fields.
     */
    public final FeatureG8 feature;
    public CharacterSequenceStep(FeatureG8 feature, int step) {
        this.step = step;
        this.feature = feature;
    }

    /**
     * Runs on the Looper thread behind feature.handler when posted there; each posting case reads
     * audioDuration only after its play and prepareWaitTime calls, so the delay is whatever value
     * audioDuration holds after those calls.
     */
    @Override
    public final void run() {
        int step = this.step;
        final FeatureG8 feature = this.feature;
        Handler handler;
        // Chains: 0, 1, 2, 4, 5 and 6 through 13, then 15 through 20, both end in animateAnswerSlide.
        // 3, 14, 25 ends by posting G8AnimationStep step 6.
        switch (step) {
            // If partNumber is anything but 1, the clip depends on phase: phase 0 plays entry 93
            // and any other phase entry 92; part 1 plays entry 66. Unlike most steps, the wait is
            // prepared with idT3b.
            case 0: {
                int clipIndex = FeatureG8.clipIndexB;
                feature.getClass();

                if (ExamConstants.partNumber != 1)
                    feature.playQuestionAudio(feature.phase == 0 ? FeatureG8.partD7AudioFiles[93] : FeatureG8.partD7AudioFiles[92]);
                else
                    feature.playQuestionAudio(FeatureG8.partD7AudioFiles[66]);
                feature.prepareWaitTime(feature.idT3b, 0);

                handler = feature.handler;
                Runnable runnable = new CharacterSequenceStep(feature, 1);
                handler.postDelayed(runnable, feature.audioDuration);
                break;
            }

            // Shows feedback with the fixed pair (9, 251) before the phase-dependent clip, entry
            // 90 for phase 0 and 91 otherwise; step 15 repeats this with 261.
            case 1: {
                int clipIndex = FeatureG8.clipIndexB;
                feature.showAnswerFeedback(9, 251);

                feature.playQuestionAudio(feature.phase == 0 ? FeatureG8.partD7AudioFiles[90] : FeatureG8.partD7AudioFiles[91]);
                feature.prepareWaitTime(0, 0);

                handler = feature.handler;
                Runnable runnable = new CharacterSequenceStep(feature, 2);
                handler.postDelayed(runnable, feature.audioDuration);
                break;
            }

            // Posts step 4 directly, so step 3 is never reached from this chain.
            case 2: {
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[67]);
                feature.prepareWaitTime(0, 0);

                handler = feature.handler;
                Runnable runnable = new CharacterSequenceStep(feature, 4);
                handler.postDelayed(runnable, feature.audioDuration);
                break;
            }

            // Sets audioDuration straight from mainPlayer.getDuration() instead of calling
            // prepareWaitTime, so a 3200 ms clip posts step 14 after exactly 3200 ms.
            case 3: {
                feature.playQuestionAudio(FeatureG8.partD2AudioFiles[6]);
                feature.audioDuration = (int) feature.mainPlayer.getDuration();

                System.out.println("!!! characterAnswerCase2c, dim selected answer 1, animation");
                feature.scaleButton(feature.ans1Button);

                handler = feature.handler;
                Runnable runnable = new CharacterSequenceStep(feature, 14);
                handler.postDelayed(runnable, feature.audioDuration);
                break;
            }

            // Phase 0 passes "structure30" with keySlots[5] to DebugLog.concat and records stateS4
            // = 1; any other phase uses "structure20" with keySlots[7] and stateS4 = 2. The
            // resulting string is the clip played.
            case 4: {
                String suffix = feature.phase == 0 ? DebugLog.concat(new StringBuilder("structure30"), feature.keySlots[5], ".mp3") : DebugLog.concat(new StringBuilder("structure20"), feature.keySlots[7], ".mp3");

                if (feature.phase == 0) feature.stateS4 = 1;
                else feature.stateS4 = 2;

                feature.playQuestionAudio(suffix);
                feature.prepareWaitTime(feature.idS3b, 0);

                handler = feature.handler;
                Runnable runnable = new CharacterSequenceStep(feature, 5);
                handler.postDelayed(runnable, feature.audioDuration);
                break;
            }

            // Ends the first chain; this step posts nothing further.
            case 5: {
                FeatureG8.animateAnswerSlide(feature);
                break;
            }

            // Settles the score and posts nothing, so no step follows.
            case 21: {
                int clipIndex = FeatureG8.clipIndexB;
                feature.settleScore();
                break;
            }

            // Steps 24, 26 and 28 do the same as the default branch.
            case 28: {
                feature.showResult5();
                break;
            }

            // Hands this step to ScreenStepTask tagged 23 and waits the player's duration plus 500
            // ms rather than audioDuration; a 4000 ms clip posts the task after 4500 ms.
            case 23: {
                int clipIndex = FeatureG8.clipIndexB;
                feature.playQuestionAudio("partCTimeCheck1.mp3");

                handler = feature.handler;
                Runnable runnable = new ScreenStepTask(23, this);
                handler.postDelayed(runnable, (long) feature.mainPlayer.getDuration() + 500);
                break;
            }

            case 26: {
                feature.showResult5();
                break;
            }

            case 12: {
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[86]);
                feature.prepareWaitTime(0, 0);

                handler = feature.handler;
                Runnable runnable = new CharacterSequenceStep(feature, 13);
                handler.postDelayed(runnable, feature.audioDuration);
                break;
            }

            case 16: {
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[72]);
                feature.prepareWaitTime(0, 0);

                handler = feature.handler;
                Runnable runnable = new CharacterSequenceStep(feature, 17);
                handler.postDelayed(runnable, feature.audioDuration);
                break;
            }

            // Appends keySlots[6] and ".mp3" to "structure30" through sendToFeature, which also
            // plays it: with keySlots[6] = 4 the clip is "structure304.mp3". Unlike steps 4 and
            // 17, phase and stateS4 are not consulted.
            case 19: {
                int clipIndex = FeatureG8.clipIndexB;
                SequenceUtil.sendToFeature(new StringBuilder("structure30"), feature.keySlots[6], ".mp3", feature);
                feature.prepareWaitTime(feature.idS3b, 0);

                handler = feature.handler;
                Runnable runnable = new CharacterSequenceStep(feature, 20);
                handler.postDelayed(runnable, feature.audioDuration);
                break;
            }

            case 20: {
                FeatureG8.animateAnswerSlide(feature);
                break;
            }

            case 7: {
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[69]);
                feature.prepareWaitTime(0, 0);

                handler = feature.handler;
                Runnable runnable = new CharacterSequenceStep(feature, 8);
                handler.postDelayed(runnable, feature.audioDuration);
                break;
            }

            // Same phase rule and stateS4 values as step 4, but prepareWaitTime receives 0 instead
            // of idS3b.
            case 17: {
                String suffix = feature.phase == 0 ? DebugLog.concat(new StringBuilder("structure30"), feature.keySlots[5], ".mp3") : DebugLog.concat(new StringBuilder("structure20"), feature.keySlots[7], ".mp3");

                if (feature.phase == 0) feature.stateS4 = 1;
                else feature.stateS4 = 2;

                feature.playQuestionAudio(suffix);
                feature.prepareWaitTime(0, 0);

                handler = feature.handler;
                Runnable runnable = new CharacterSequenceStep(feature, 18);
                handler.postDelayed(runnable, feature.audioDuration);
                break;
            }

            // Same part and phase choice as step 0, except part 1 plays entry 71; it posts 15, not
            // 14, because 14 belongs to the chain begun at step 3.
            case 13: {
                int clipIndex = FeatureG8.clipIndexB;

                if (ExamConstants.partNumber != 1)
                    feature.playQuestionAudio(feature.phase == 0 ? FeatureG8.partD7AudioFiles[93] : FeatureG8.partD7AudioFiles[92]);
                else
                    feature.playQuestionAudio(FeatureG8.partD7AudioFiles[71]);
                feature.prepareWaitTime(feature.idT3b, 0);

                handler = feature.handler;
                Runnable runnable = new CharacterSequenceStep(feature, 15);
                handler.postDelayed(runnable, feature.audioDuration);
                break;
            }

            case 8: {
                feature.playQuestionAudio(feature.phase == 0 ? FeatureG8.partD7AudioFiles[90] : FeatureG8.partD7AudioFiles[91]);
                feature.prepareWaitTime(0, 0);

                handler = feature.handler;
                Runnable runnable = new CharacterSequenceStep(feature, 9);
                handler.postDelayed(runnable, feature.audioDuration);
                break;
            }

            case 18: {
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[81]);
                feature.prepareWaitTime(0, 0);

                handler = feature.handler;
                Runnable runnable = new CharacterSequenceStep(feature, 19);
                handler.postDelayed(runnable, feature.audioDuration);
                break;
            }

            // The part test is the reverse of steps 0 and 13: part 1 plays the phase-dependent
            // entry 93 or 92, and every other part plays 81.
            case 11: {
                int clipIndex = FeatureG8.clipIndexB;
                feature.getClass();

                if (ExamConstants.partNumber == 1)
                    feature.playQuestionAudio(feature.phase == 0 ? FeatureG8.partD7AudioFiles[93] : FeatureG8.partD7AudioFiles[92]);
                else
                    feature.playQuestionAudio(FeatureG8.partD7AudioFiles[81]);
                feature.prepareWaitTime(0, 0);

                handler = feature.handler;
                Runnable runnable = new CharacterSequenceStep(feature, 12);
                handler.postDelayed(runnable, feature.audioDuration);
                break;
            }

            case 6: {
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[79]);
                feature.prepareWaitTime(0, 0);

                handler = feature.handler;
                Runnable runnable = new CharacterSequenceStep(feature, 7);
                handler.postDelayed(runnable, feature.audioDuration);
                break;
            }

            case 15: {
                int clipIndex = FeatureG8.clipIndexB;
                feature.showAnswerFeedback(9, 261);

                feature.playQuestionAudio(feature.phase == 0 ? FeatureG8.partD7AudioFiles[90] : FeatureG8.partD7AudioFiles[91]);
                feature.prepareWaitTime(0, 0);

                handler = feature.handler;
                Runnable runnable = new CharacterSequenceStep(feature, 16);
                handler.postDelayed(runnable, feature.audioDuration);
                break;
            }

            // Runs the wrong-answer animation first, then plays entry 85 for phase 0 or 84
            // otherwise.
            case 10: {
                int clipIndex = FeatureG8.clipIndexB;
                feature.playWrongAnswerAnimation(9);

                feature.playQuestionAudio(feature.phase == 0 ? FeatureG8.partD7AudioFiles[85] : FeatureG8.partD7AudioFiles[84]);
                feature.prepareWaitTime(0, 0);

                handler = feature.handler;
                Runnable runnable = new CharacterSequenceStep(feature, 11);
                handler.postDelayed(runnable, feature.audioDuration);
                break;
            }

            case 24: {
                feature.showResult5();
                break;
            }

            // Maps characterOrder2[0][0] through lookupValue to an index into creasonAudioFiles;
            // an index outside that array throws ArrayIndexOutOfBoundsException inside the handler
            // callback.
            case 14: {
                String name = FeatureG8.creasonAudioFiles[feature.lookupValue(feature.characterOrder2[0][0])];

                feature.playQuestionAudio(name);
                feature.prepareWaitTime(0, 0);

                handler = feature.handler;
                Runnable runnable = new CharacterSequenceStep(feature, 25);
                handler.postDelayed(runnable, feature.audioDuration);
                break;
            }

            // Leaves this class: the next step is G8AnimationStep 6 on the same handler.
            case 25: {
                feature.playQuestionAudio(FeatureG8.partD2AudioFiles[8]);
                feature.prepareWaitTime(0, 0);

                handler = feature.handler;
                Runnable runnable = new G8AnimationStep(feature, 6);
                handler.postDelayed(runnable, feature.audioDuration);
                break;
            }

            // Twin of step 23, differing only in the tag passed to ScreenStepTask.
            case 22: {
                int clipIndex = FeatureG8.clipIndexB;
                feature.playQuestionAudio("partCTimeCheck1.mp3");

                handler = feature.handler;
                Runnable runnable = new ScreenStepTask(22, this);
                handler.postDelayed(runnable, (long) feature.mainPlayer.getDuration() + 500);
                break;
            }

            // Steps 4, 9 and 19 are the ones that prepare the wait with idS3b.
            case 9: {
                feature.playQuestionAudio(FeatureG8.partD7AudioFiles[70]);
                feature.prepareWaitTime(feature.idS3b, 0);

                handler = feature.handler;
                Runnable runnable = new CharacterSequenceStep(feature, 10);
                handler.postDelayed(runnable, feature.audioDuration);
                break;
            }

            // Reached by step 27 and by any number above 28 or below 0.
            default: {
                feature.showResult5();
                break;
            }
        }
    }
}

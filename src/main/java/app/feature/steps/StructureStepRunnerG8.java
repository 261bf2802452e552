/*
 * Runs one numbered step of a structure-answer voice sequence on a shared FeatureG8. Steps 0 to 13
 * are one-shot entries: each plays one partD7AudioFiles clip and, in most cases, shows feedback,
 * then hands off to another runner class after audioDuration. Steps 14 to 28 form chains within
 * this class: 14–17, 18–22 then 24, and 25–28 then 29. Each chain ends in
 * FeatureG8.scheduleNextStep. Steps 2 and 23 do a single UI action and post nothing. keySlots[0]
 * and keySlots[1] select the structure and reason clips, and every post reads the shared
 * audioDuration at the moment it runs.
 */
package app.feature.steps;

import android.view.View;
import com.alrerio.abrsm8.feature.FeatureG8;

public final class StructureStepRunnerG8 implements Runnable {
    /**
     * The FeatureG8 whose handler, player, clips, wait offsets and keySlots every step uses.
     */
    public final FeatureG8 feature;
    /**
     * Selects the switch case. It is fixed per instance, so each advance posts a new runner.
     */
    public final int step;

    public StructureStepRunnerG8(FeatureG8 feature, int step) {
        this.step = step;
        this.feature = feature;
    }

    @Override
    public final void run() {
        int step = this.step;
        FeatureG8 feature = this.feature;
        switch (step) {
            case 0:  {
                int currentQuestionIndex = FeatureG8.clipIndexB;
                // Most of steps 0 to 13 show showAnswerFeedback(9, n), play one clip and pass
                // control to another class. Steps 3 and 6 skip the feedback call and use
                // answerWaitOffset instead of 0.
                feature.showAnswerFeedback(9, 21);
                System.out.println("!!! structureAnswer21");
                String[] audioFiles = FeatureG8.partD7AudioFiles;
                feature.playQuestionAudio(audioFiles[52]);
                feature.prepareWaitTime(0, 0);
                // The runner class and step number posted here are the only link from this step to
                // the next stage.
                feature.handler.postDelayed(new FeatureG8StructureStep(feature, 23), feature.audioDuration);
                return;
            }
            case 1:  {
                int currentQuestionIndex = FeatureG8.clipIndexB;
                feature.showAnswerFeedback(9, 22);
                System.out.println("!!! structureAnswer22");
                String[] audioFiles = FeatureG8.partD7AudioFiles;
                feature.playQuestionAudio(audioFiles[56]);
                feature.prepareWaitTime(0, 0);
                // audioDuration is assigned from mainPlayer.getDuration() inside the argument.
                // That value is the delay, and later steps that read audioDuration see it too.
                feature.handler.postDelayed(new FeatureG8Step3(feature, 6), feature.audioDuration = feature.mainPlayer.getDuration());
                return;
            }
            case 2:  {
                // Step 2 only starts the answer-2 animation; it posts no follow-up.
                feature.animateAnswer2InStyle(1, 0, 0);
                return;
            }
            case 3:  {
                int currentQuestionIndex = FeatureG8.clipIndexB;
                System.out.println("!!! structureAnswer23");
                String[] audioFiles = FeatureG8.partD7AudioFiles;
                feature.playQuestionAudio(audioFiles[59]);
                // answerWaitOffset is passed as the wait offset, in place of the 0 that the other
                // single-step entries pass.
                feature.prepareWaitTime(feature.answerWaitOffset, 0);
                feature.handler.postDelayed(new FeatureG8Step3(feature, 26), feature.audioDuration);
                return;
            }
            case 4:  {
                int currentQuestionIndex = FeatureG8.clipIndexB;
                feature.showAnswerFeedback(9, 24);
                System.out.println("!!! structureAnswer24");
                String[] audioFiles = FeatureG8.partD7AudioFiles;
                feature.playQuestionAudio(audioFiles[60]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new FeatureG8Step5(feature, 4), feature.audioDuration);
                return;
            }
            case 5:  {
                int currentQuestionIndex = FeatureG8.clipIndexB;
                feature.showAnswerFeedback(9, 15);
                System.out.println("!!! structureAnswer15");
                String[] audioFiles = FeatureG8.partD7AudioFiles;
                feature.playQuestionAudio(audioFiles[38]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new TimedStepG8(feature, 12), feature.audioDuration);
                return;
            }
            case 6:  {
                int currentQuestionIndex = FeatureG8.clipIndexB;
                System.out.println("!!! structureAnswer16");
                String[] audioFiles = FeatureG8.partD7AudioFiles;
                feature.playQuestionAudio(audioFiles[40]);
                feature.prepareWaitTime(feature.answerWaitOffset, 0);
                feature.handler.postDelayed(new TimedStepG8(feature, 25), feature.audioDuration);
                return;
            }
            case 7:  {
                int currentQuestionIndex = FeatureG8.clipIndexB;
                feature.showAnswerFeedback(9, 17);
                System.out.println("!!! structureAnswer17");
                String[] audioFiles = FeatureG8.partD7AudioFiles;
                feature.playQuestionAudio(audioFiles[41]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new StructureAnswerStep(feature, 6), feature.audioDuration);
                return;
            }
            case 8:  {
                int currentQuestionIndex = FeatureG8.clipIndexB;
                feature.showAnswerFeedback(9, 18);
                System.out.println("!!! structureAnswer18");
                String[] audioFiles = FeatureG8.partD7AudioFiles;
                feature.playQuestionAudio(audioFiles[44]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new StructureAnswerStep(feature, 25), feature.audioDuration);
                return;
            }
            case 9:  {
                int currentQuestionIndex = FeatureG8.clipIndexB;
                feature.showAnswerFeedback(9, 19);
                System.out.println("!!! structureAnswer19");
                String[] audioFiles = FeatureG8.partD7AudioFiles;
                feature.playQuestionAudio(audioFiles[47]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new StructureAnswerStep2(feature, 16), feature.audioDuration);
                return;
            }
            case 10:  {
                int currentQuestionIndex = FeatureG8.clipIndexB;
                feature.showAnswerFeedback(9, 20);
                System.out.println("!!! structureAnswer20");
                String[] audioFiles = FeatureG8.partD7AudioFiles;
                feature.playQuestionAudio(audioFiles[50]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new FeatureG8StructureStep(feature, 5), feature.audioDuration);
                return;
            }
            case 11:  {
                int currentQuestionIndex = FeatureG8.clipIndexB;
                feature.showAnswerFeedback(9, 14);
                System.out.println("!!! structureAnswer14");
                String[] audioFiles = FeatureG8.partD7AudioFiles;
                feature.playQuestionAudio(audioFiles[36]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new FeatureG8Sequence(feature, 27), feature.audioDuration);
                return;
            }
            case 12:  {
                int currentQuestionIndex = FeatureG8.clipIndexB;
                feature.showAnswerFeedback(9, 25);
                System.out.println("!!! structureAnswer25");
                String[] audioFiles = FeatureG8.partD7AudioFiles;
                feature.playQuestionAudio(audioFiles[63]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new FeatureG8Step5(feature, 23), feature.audioDuration);
                return;
            }
            case 13:  {
                int currentQuestionIndex = FeatureG8.clipIndexB;
                feature.showAnswerFeedback(9, 26);
                System.out.println("!!! structureAnswer26");
                String[] audioFiles = FeatureG8.partD7AudioFiles;
                feature.playQuestionAudio(audioFiles[68]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new CharacterSequenceStep(feature, 6), feature.audioDuration);
                return;
            }
            case 14:  {
                String[] audioFiles = FeatureG8.partD7AudioFiles;
                // Opens the 14–17 chain. Feedback 101 is shown after the clip has started.
                feature.playQuestionAudio(audioFiles[8]);
                feature.prepareWaitTime(0, 0);
                feature.showAnswerFeedback(9, 101);
                feature.handler.postDelayed(new StructureStepRunnerG8(feature, 15), feature.audioDuration);
                return;
            }
            case 15:  {
                String[] audioFiles = FeatureG8.partD7AudioFiles;
                feature.playQuestionAudio(audioFiles[9]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new StructureStepRunnerG8(feature, 16), feature.audioDuration);
                return;
            }
            case 16:  {
                int currentQuestionIndex = FeatureG8.clipIndexB;
                StringBuilder builder = new StringBuilder("structure");
                int[] slots = feature.keySlots;
                // Before keySlots[1] and .mp3 are passed to SequenceUtil.sendToFeature, the
                // builder holds structure, keySlots[0] and a literal 0. With keySlots {2, 3}, the
                // builder reads structure20 and 3 is passed. keySlots must hold at least two
                // entries.
                SequenceUtil.sendToFeature(builder.append(slots[0]).append("0"), slots[1], ".mp3", feature);
                feature.prepareWaitTime(feature.answerWaitOffset, 0);
                feature.handler.postDelayed(new StructureStepRunnerG8(feature, 17), feature.audioDuration);
                return;
            }
            case 17:  {
                // Step 17 ends the 14–17 chain.
                FeatureG8.scheduleNextStep(feature);
                return;
            }
            case 18:  {
                String[] audioFiles = FeatureG8.partD7AudioFiles;
                // Opens the 18–22 chain, which continues at step 24.
                feature.playQuestionAudio(audioFiles[11]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new StructureStepRunnerG8(feature, 19), feature.audioDuration);
                return;
            }
            case 19:  {
                String[] audioFiles = FeatureG8.partD7AudioFiles;
                feature.playQuestionAudio(audioFiles[12]);
                // promptWaitOffset is used only in this step.
                feature.prepareWaitTime(feature.promptWaitOffset, 0);
                feature.handler.postDelayed(new StructureStepRunnerG8(feature, 20), feature.audioDuration);
                return;
            }
            case 20:  {
                int currentQuestionIndex = FeatureG8.clipIndexB;
                // Shows the wrong-answer animation, then plays the same keySlots-built clip as
                // step 16.
                feature.playWrongAnswerAnimation(9);
                StringBuilder builder = new StringBuilder("structure");
                int[] slots = feature.keySlots;
                SequenceUtil.sendToFeature(builder.append(slots[0]).append("0"), slots[1], ".mp3", feature);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new StructureStepRunnerG8(feature, 21), feature.audioDuration);
                return;
            }
            case 21:  {
                String[] audioFiles = FeatureG8.partD7AudioFiles;
                feature.playQuestionAudio(audioFiles[95]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new StructureStepRunnerG8(feature, 22), feature.audioDuration);
                return;
            }
            case 22:  {
                int reason = feature.keySlots[1];
                // A keySlots[1] value of 1, 2 or 3 picks the matching streason clip. Any other
                // value plays nothing, but the wait and the post still run, so step 24 follows
                // after audioDuration as it was last set.
                if (reason == 1) {
                    feature.playQuestionAudio("streason101.mp3");
                } else if (reason == 2) {
                    feature.playQuestionAudio("streason102.mp3");
                } else if (reason == 3) {
                    feature.playQuestionAudio("streason103.mp3");
                }

                feature.prepareWaitTime(feature.reasonWaitOffset, 0);
                // Posts step 24 and skips 23.
                feature.handler.postDelayed(new StructureStepRunnerG8(feature, 24), feature.audioDuration);
                return;
            }
            case 23:  {
                // Step 23 only makes ans2Button visible. No step in this class posts 23.
                feature.ans2Button.setVisibility(View.VISIBLE);
                return;
            }
            case 24:  {
                FeatureG8.scheduleNextStep(feature);
                return;
            }
            case 25:  {
                int currentQuestionIndex = FeatureG8.clipIndexB;
                // Opens the 25–28 chain with the wrong-answer animation and clip 14.
                feature.playWrongAnswerAnimation(9);
                String[] audioFiles = FeatureG8.partD7AudioFiles;
                feature.playQuestionAudio(audioFiles[14]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new StructureStepRunnerG8(feature, 26), feature.audioDuration);
                return;
            }
            case 26:  {
                int reason = feature.keySlots[1];
                // Same reason-clip choice as step 22, but it waits with offset 0 and continues at
                // step 27.
                if (reason == 1) {
                    feature.playQuestionAudio("streason101.mp3");
                } else if (reason == 2) {
                    feature.playQuestionAudio("streason102.mp3");
                } else if (reason == 3) {
                    feature.playQuestionAudio("streason103.mp3");
                }

                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new StructureStepRunnerG8(feature, 27), feature.audioDuration);
                return;
            }
            case 27:  {
                String[] audioFiles = FeatureG8.partD7AudioFiles;
                feature.playQuestionAudio(audioFiles[94]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new StructureStepRunnerG8(feature, 28), feature.audioDuration);
                return;
            }
            case 28:  {
                int currentQuestionIndex = FeatureG8.clipIndexB;
                // Uses the fixed prefix structure10 with keySlots[1], where steps 16 and 20 build
                // the prefix from keySlots[0].
                SequenceUtil.sendToFeature(new StringBuilder("structure10"), feature.keySlots[1], ".mp3", feature);
                feature.prepareWaitTime(feature.reasonWaitOffset, 0);
                // Step 29 has no case of its own, so the default branch runs and calls
                // scheduleNextStep.
                feature.handler.postDelayed(new StructureStepRunnerG8(feature, 29), feature.audioDuration);
                return;
            }
            default:  {
                // Handles step 29 from step 28 and any other unlisted value, including negative
                // values.
                FeatureG8.scheduleNextStep(feature);
                return;
            }
        }
    }
}

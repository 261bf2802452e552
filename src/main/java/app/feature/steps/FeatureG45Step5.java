/*
 * Drives one stretch of FeatureG45's spoken style-question sequence as a chain of delayed steps.
 * Each instance binds the owner and a step number. run plays a voice clip, calls initVoiceDelay,
 * and posts a new instance with the next step number on the owner's handler. The order of steps
 * therefore comes from those postDelayed targets, not from the order of the cases. Steps read and
 * write the owner's shared fields, such as the choice cursor bufferCountA4 and delayMillis.
 * Several chains end by calling an owner method, and the default case passes control to
 * FeatureG45Step6.
 */
package app.feature.steps;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.feature.FeatureG45;

/** State-machine continuation steps for FeatureG45. */
public final class FeatureG45Step5 implements Runnable {

    /**
     * The owner whose handler, players and counters each step uses; every step posted from a chain
     * gets this same owner.
     */
    public final FeatureG45 feature;
    /**
     * Selects the case that run executes; any value outside 0 to 28 falls to the default case.
     */
    public final int stepIndex;

    /**
     * Only stores the owner and step number; nothing runs until the handler invokes run.
     */
    public FeatureG45Step5(FeatureG45 owner, int stepIndex) {
        this.feature = owner;
        this.stepIndex = stepIndex;
    }

    @Override
    public void run() {
        FeatureG45 f = feature;
        switch (stepIndex) {
            // Plays the style sound for the choice at cursor bufferCountA4, then advances the
            // cursor so step 1 reads the following entry. For example, with the cursor at 0 this
            // plays choiceOrderY3[0], and step 1 stores choiceOrderY3[1].
            case 0: {
                f.playVoiceClip(FeatureG45.styleSoundFile(f.choiceOrderY3[f.bufferCountA4]));
                f.initVoiceDelay(0);
                f.bufferCountA4++;
                // Style clips wait delayMillis plus the extra bufferCountQ3, while the fixed
                // partD3 clips wait delayMillis alone.
                f.handler.postDelayed(new FeatureG45Step5(f, 1), f.delayMillis + f.bufferCountQ3);
                break;
            }

            case 1: {
                f.playVoiceClip(FeatureG45.partD3ClipFiles[14]);
                f.initVoiceDelay(0);
                // bufferCountC4 and bufferCountE4 are set one step before step 2 calls
                // playReasonSound, so they are in place when that call runs. Each chain that
                // reaches playReasonSound stores its own E4 value: 14 here, 15 in step 15 and 16
                // in step 20.
                f.bufferCountC4 = f.choiceOrderY3[f.bufferCountA4];
                f.bufferCountE4 = 14;
                f.handler.postDelayed(new FeatureG45Step5(f, 2), f.delayMillis);
                break;
            }

            case 2: {
                // Ends this chain; no further step is posted.
                FeatureG45.playReasonSound(f);
                break;
            }

            case 3: {
                int questionNo = FeatureG45.questionNo;
                System.out.println("!!! styleAnswerCase7k, out selected answer 3, animation");
                f.showWrongAnswerOutStyle();
                // Waits 100 ms after showWrongAnswerOutStyle before the next clip, then jumps to
                // step 4.
                f.handler.postDelayed(new FeatureG45Step5(f, 4), 100);
                break;
            }

            case 4: {
                f.playVoiceClip(FeatureG45.styleSoundFile(f.choiceOrderY3[f.bufferCountA4]));
                // Unlike step 0, the delay setup takes bufferCountM3b. The post goes to step 6, so
                // this chain never runs step 5.
                f.initVoiceDelay(f.bufferCountM3b);
                f.bufferCountA4++;
                f.handler.postDelayed(new FeatureG45Step5(f, 6), f.delayMillis + f.bufferCountQ3);
                break;
            }

            case 5: {
                // No case here posts step 5. It stamps answerStartTime, lays out two answer
                // choices with the last two slots null, shows the prompt, and posts nothing.
                f.answerStartTime = System.currentTimeMillis();
                FeatureG45.layoutAnswerChoices(f, 2, f.getString(R.string.feature_g45_ans08a), f.getString(R.string.feature_g45_ans08b), null, null);
                FeatureG45.showPrompt(f, f.getString(R.string.feature_g45_tonality));
                break;
            }

            case 6: {
                FeatureG45.onStyleAnswerEnd(f);
                break;
            }

            case 7: {
                // Starts the result chain 7, 8 and 9 with the sound for styleResults[0][0].
                f.playVoiceClip(FeatureG45.styleSoundFile(f.styleResults[0][0]));
                f.initVoiceDelay(0);
                f.handler.postDelayed(new FeatureG45Step5(f, 8), f.delayMillis + f.bufferCountQ3);
                break;
            }

            case 8: {
                f.playVoiceClip(FeatureG45.partD3ClipFiles[34]);
                f.initVoiceDelay(0);
                f.handler.postDelayed(new FeatureG45Step5(f, 9), f.delayMillis);
                break;
            }

            case 9: {
                // If answerPart370 matches bonusAnswers[0], the closing sound plays at once.
                // Otherwise clip 12 plays and steps 10 and 11 run before the same closing sound.
                if (f.answerPart370 == f.bonusAnswers[0]) {
                    FeatureG45.playClosingSound(f);
                } else {
                    f.playVoiceClip(FeatureG45.partD3ClipFiles[12]);
                    f.initVoiceDelay(0);
                    f.handler.postDelayed(new FeatureG45Step5(f, 10), f.delayMillis);
                }
                break;
            }

            case 10: {
                // Values 1 to 4 of bonusAnswers[0] map to clips 5 to 8. Any other value plays no
                // clip, yet the delay setup and the post to step 11 still run.
                if (f.bonusAnswers[0] == 1) {
                    f.playVoiceClip(FeatureG45.partD3ClipFiles[5]);
                } else if (f.bonusAnswers[0] == 2) {
                    f.playVoiceClip(FeatureG45.partD3ClipFiles[6]);
                } else if (f.bonusAnswers[0] == 3) {
                    f.playVoiceClip(FeatureG45.partD3ClipFiles[7]);
                } else if (f.bonusAnswers[0] == 4) {
                    f.playVoiceClip(FeatureG45.partD3ClipFiles[8]);
                }

                f.initVoiceDelay(0);
                f.handler.postDelayed(new FeatureG45Step5(f, 11), f.delayMillis);
                break;
            }

            case 11: {
                FeatureG45.playClosingSound(f);
                break;
            }

            case 12: {
                // Steps 12 to 15 play styleResults[1][0], clip 36, styleResults[2][0] and clip 37
                // in turn.
                f.playVoiceClip(FeatureG45.styleSoundFile(f.styleResults[1][0]));
                f.initVoiceDelay(0);
                f.handler.postDelayed(new FeatureG45Step5(f, 13), f.delayMillis + f.bufferCountQ3);
                break;
            }

            case 13: {
                f.playVoiceClip(FeatureG45.partD3ClipFiles[36]);
                f.initVoiceDelay(0);
                f.handler.postDelayed(new FeatureG45Step5(f, 14), f.delayMillis);
                break;
            }

            case 14: {
                f.playVoiceClip(FeatureG45.styleSoundFile(f.styleResults[2][0]));
                f.initVoiceDelay(f.bufferCountI3);
                f.handler.postDelayed(new FeatureG45Step5(f, 15), f.delayMillis + f.bufferCountQ3);
                break;
            }

            case 15: {
                f.playVoiceClip(FeatureG45.partD3ClipFiles[37]);
                // Here the wait comes directly from introPlayer's duration rather than through
                // initVoiceDelay.
                f.delayMillis = f.introPlayer.getDuration();
                System.out.println("!!! styleAnswerCase8h, dim selected answer 2 3, animation");
                // Resizes answer buttons 2 and 3 before the reason step.
                f.resizeAnswerButton(f.ans02NineButton);
                f.resizeAnswerButton(f.ans03NineButton);
                f.bufferCountC4 = f.choiceOrderY3[f.bufferCountA4];
                f.bufferCountE4 = 15;
                // Jumps to step 17, skipping 16; step 17 then calls playReasonSound with E4 set to
                // 15.
                f.handler.postDelayed(new FeatureG45Step5(f, 17), f.delayMillis);
                break;
            }

            case 16: {
                // Like step 5, no case here posts step 16. It stamps the time, shows the prompt
                // and ends its chain.
                f.answerStartTime = System.currentTimeMillis();
                FeatureG45.showDynamicPrompt(f, f.getString(R.string.feature_g45_character));
                break;
            }

            case 17: {
                FeatureG45.playReasonSound(f);
                break;
            }

            case 18: {
                int questionNo = FeatureG45.questionNo;
                System.out.println("!!! styleAnswerCase8j, out selected answer 2, animation");
                f.animateAnswer2Out();
                f.handler.postDelayed(new FeatureG45Step5(f, 19), 100);
                break;
            }

            case 19: {
                // Repeats the pattern of steps 0 and 1: plays the choice at the cursor and
                // advances it, and step 20 then records the next entry.
                f.playVoiceClip(FeatureG45.styleSoundFile(f.choiceOrderY3[f.bufferCountA4]));
                f.initVoiceDelay(0);
                f.bufferCountA4++;
                f.handler.postDelayed(new FeatureG45Step5(f, 20), f.delayMillis + f.bufferCountQ3);
                break;
            }

            case 20: {
                f.playVoiceClip(FeatureG45.partD3ClipFiles[14]);
                f.initVoiceDelay(0);
                f.bufferCountC4 = f.choiceOrderY3[f.bufferCountA4];
                f.bufferCountE4 = 16;
                f.handler.postDelayed(new FeatureG45Step5(f, 21), f.delayMillis);
                break;
            }

            case 21: {
                FeatureG45.playReasonSound(f);
                break;
            }

            case 22: {
                int questionNo = FeatureG45.questionNo;
                System.out.println("!!! styleAnswerCase8n, out selected answer 3, animation");
                f.showWrongAnswerOutStyle();
                f.handler.postDelayed(new FeatureG45Step5(f, 23), 100);
                break;
            }

            case 23: {
                f.playVoiceClip(FeatureG45.styleSoundFile(f.choiceOrderY3[f.bufferCountA4]));
                // Mirrors step 4: the delay setup takes bufferCountM3b, and the chain ends in
                // onStyleAnswerEnd at step 24.
                f.initVoiceDelay(f.bufferCountM3b);
                f.bufferCountA4++;
                f.handler.postDelayed(new FeatureG45Step5(f, 24), f.delayMillis + f.bufferCountQ3);
                break;
            }

            case 24: {
                FeatureG45.onStyleAnswerEnd(f);
                break;
            }

            case 25: {
                f.playVoiceClip(FeatureG45.styleSoundFile(f.styleResults[0][0]));
                f.initVoiceDelay(0);
                f.handler.postDelayed(new FeatureG45Step5(f, 26), f.delayMillis + f.bufferCountQ3);
                break;
            }

            case 26: {
                f.playVoiceClip(FeatureG45.partD3ClipFiles[39]);
                f.initVoiceDelay(0);
                // Jumps to step 28, skipping 27.
                f.handler.postDelayed(new FeatureG45Step5(f, 28), f.delayMillis);
                break;
            }

            case 27: {
                // No case here posts step 27. It plays a partD2 clip only while stageFourDone is
                // false, and it posts nothing.
                if (!f.stageFourDone) {
                    f.playVoiceClip(FeatureG45.partD2ClipFiles[1]);
                    f.initVoiceDelay(0);
                }
                break;
            }

            case 28: {
                f.playVoiceClip(FeatureG45.styleSoundFile(f.styleResults[1][0]));
                f.initVoiceDelay(0);
                // Posts step 29, which has no case of its own, so the default branch runs next.
                f.handler.postDelayed(new FeatureG45Step5(f, 29), f.delayMillis + f.bufferCountQ3);
                break;
            }

            default: {
                // Runs for step 29 and any other unmatched index: plays clip 40, then continues in
                // FeatureG45Step6 at step 0.
                f.playVoiceClip(FeatureG45.partD3ClipFiles[40]);
                f.initVoiceDelay(0);
                f.handler.postDelayed(new FeatureG45Step6(f, 0), f.delayMillis);
                break;
            }
        }
    }
}

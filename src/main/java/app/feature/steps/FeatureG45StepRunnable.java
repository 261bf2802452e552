/*
 * Runs a chain of timed steps for a FeatureG45 screen. Each run executes the switch branch for
 * stepIndex, which usually plays a clip, sets the feature's delay and posts a new runnable for the
 * next step on the feature's handler. All state lives on the shared FeatureG45 instance, including
 * the delay read after each initVoiceDelay call and the styleClipIndex cursor that the style-clip
 * steps advance. Steps that lay out choices, end the answer or play the part 4 voice-over post
 * nothing, so the chain stops there. Index 29, which has no case, runs the default branch, and
 * that branch passes control to G45AnimationStep at 0.
 */
package app.feature.steps;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.feature.FeatureG45;

/**
 * One numbered step of the FeatureG45 voice and animation sequence, posted
 * through the feature's handler. Most steps play a clip and then post the
 * next step.
 */
public final class FeatureG45StepRunnable implements Runnable {
    /**
     * Selects which branch run executes. A value with no case, such as 29 posted by step 28, goes
     * to the default branch.
     */
    public final int stepIndex;
    /**
     * Shared feature whose handler, clip tables, delays and cursors every step reads and writes.
     * Steps keep no state of their own, so each successor is a new runnable on the same feature.
     */
    public final FeatureG45 feature;

    /**
     * Both arguments are stored as given, and every step builds its successor with this same
     * feature and a new index.
     */
    public FeatureG45StepRunnable(FeatureG45 feature, int stepIndex) {
        this.stepIndex = stepIndex;
        this.feature   = feature;
    }

    @Override
    public void run() {
        FeatureG45 f = feature;

        switch (stepIndex) {
            case 0:
                // Picks the reason clip by mapping the first cell of answerGrid row 1 through
                // mapChoiceValue, so the mapped value has to be a valid index into
                // creasonClipFiles.
                f.playVoiceClip(
                        FeatureG45.creasonClipFiles[f.mapChoiceValue(
                                                f.answerGrid[1][0])]);
                f.initVoiceDelay(0);
                // Reads delayMillis only after initVoiceDelay has run, so the wait is whatever
                // that call left in the field. Posting before the call would reuse the previous
                // step's delay.
                f.handler.postDelayed(new FeatureG45StepRunnable(f,1), f.delayMillis);
                break;
            case 1:
                f.playVoiceClip(
                        FeatureG45.partD2ClipFiles[5]);
                f.initVoiceDelay(0);
                f.handler.postDelayed(new FeatureG45StepRunnable(f,2), f.delayMillis);
                break;
            case 2:
                f.playVoiceClip(FeatureG45.characterSoundFile(f.answerGrid[2][0]));
                // Passes answerVoiceDelay instead of zero for the character answer clip, so this
                // step's wait is set differently from the narration steps around it.
                f.initVoiceDelay(f.answerVoiceDelay);
                f.handler.postDelayed(new FeatureG45StepRunnable(f, 3), f.delayMillis);
                break;

            case 3:
                f.playVoiceClip(
                        FeatureG45.partD2ClipFiles[14]);
                f.initVoiceDelay(0);

                System.out.println("!!! characterAnswerCase7j, dim selected answer 3, animation");
                // Resizes the third answer button while the clip plays and before the next step is
                // posted.
                f.resizeAnswerButton(f.ans03NineButton);
                f.handler.postDelayed(new FeatureG45StepRunnable(f, 4), f.delayMillis);
                break;

            case 4:
                f.playVoiceClip(
                        FeatureG45.creasonClipFiles[f.mapChoiceValue(
                                                f.answerGrid[2][0])]);

                f.initVoiceDelay(0);
                // Jumps to step 6, so step 5, which lays out choices, is not reached from this
                // chain.
                f.handler.postDelayed(new FeatureG45StepRunnable(f, 6), f.delayMillis);
                break;

            case 5:
                // Records when the choices appear. The step posts no successor, so the chain waits
                // here.
                f.answerStartTime = System.currentTimeMillis();

                FeatureG45.layoutAnswerChoices(f, 3,
                        f.getString(R.string.feature_g45_ans02a),
                        f.getString(R.string.feature_g45_ans02b),
                        f.getString(R.string.feature_g45_ans02c), null);
                FeatureG45.showPrompt(f, f.getString(R.string.feature_g45_dynamic_03));
                break;

            case 6:
                f.playVoiceClip(
                        FeatureG45.partD2ClipFiles[21]);

                f.initVoiceDelay(0);

                f.handler.postDelayed(new FeatureG45StepRunnable(f, 7), f.delayMillis);
                break;
            case 7:
                // Reads the style code at the cursor and then advances styleClipIndex, so the next
                // style step takes the following entry. With the cursor at 0 on entering step 7,
                // steps 7, 9 and 12 read entries 0, 1 and 2.
                f.playVoiceClip(FeatureG45.characterSoundFile(f.characterStyleCodes[f.styleClipIndex]));
                f.initVoiceDelay(f.styleVoiceDelay);
                f.styleClipIndex++;

                f.handler.postDelayed(new FeatureG45StepRunnable(f, 8), f.delayMillis);
                break;

            case 8:

                System.out.println("!!! characterAnswerCase7n, out selected answer 1, animation");
                // No clip is started in this step, only the first wrong character answer is shown.
                f.showFirstWrongCharacterAnswer();

                // Uses a fixed 100 ms instead of delayMillis, because this step does not call
                // initVoiceDelay.
                f.handler.postDelayed(new FeatureG45StepRunnable(f, 9), 100);
                break;

            case 9:
                f.playVoiceClip(
                        FeatureG45.characterSoundFile(f.characterStyleCodes[f.styleClipIndex]));

                f.initVoiceDelay(f.styleVoiceDelay);
                f.styleClipIndex++;

                f.handler.postDelayed(new FeatureG45StepRunnable(f, 10), f.delayMillis);
                break;

            case 10:

                System.out.println("!!! characterAnswerCase7p, out selected answer 2, animation");
                f.showSecondWrongAnswer();
                f.handler.postDelayed(new FeatureG45StepRunnable(f, 11), 100);
                break;

            case 11:
                f.playVoiceClip(FeatureG45.partD2ClipFiles[5]);

                f.initVoiceDelay(0);

                f.handler.postDelayed(new FeatureG45StepRunnable(f, 12), f.delayMillis);
                break;

            case 12:
                f.playVoiceClip(FeatureG45.characterSoundFile(f.characterStyleCodes[f.styleClipIndex]));

                f.initVoiceDelay(f.styleVoiceDelay);
                f.styleClipIndex++;

                f.handler.postDelayed(new FeatureG45StepRunnable(f, 13), f.delayMillis);
                break;

            case 13:
                System.out.println("!!! characterAnswerCase7s, out selected answer 3, animation");
                f.showWrongAnswerOutCharacter();
                // Waits endAnswerDelay before step 14 ends the character answer.
                f.handler.postDelayed(new FeatureG45StepRunnable(f, 14), f.endAnswerDelay);
                break;
            case 14:
                // Ends the character answer and posts nothing further.
                f.endCharacterAnswer();
                break;
            case 15:
                f.playVoiceClip(
                        FeatureG45.characterSoundFile(f.answerGrid[0][0]
                                ));
                f.initVoiceDelay(0);
                // Continues at 17 and passes over step 16, the voice-over step.
                f.handler.postDelayed(new FeatureG45StepRunnable(f,17), f.delayMillis);
                break;
            case 16:
                // Part 4 voice-over; each clip plays only while its step is not yet done
                if(f.dynamicPartCode == 241){
                    System.out.println("!!! dynamicQuestionPart4c_playVO");
                    if(!f.secondStepDone) {
                        f.playVoiceClip(FeatureG45.partD4ClipFiles[5]);
                        f.initVoiceDelay(0);
                    }
                }else if(f.dynamicPartCode == 242){
                    if(!f.thirdStepDone){
                        f.playVoiceClip(FeatureG45.partD4ClipFiles[6]);
                        f.initVoiceDelay(0);
                    }
                }else{
                    if(!f.firstStepDone) {
                        f.playVoiceClip(FeatureG45.partD4ClipFiles[4]);
                        f.initVoiceDelay(0);
                    }
                }
                break;
            case 17:
                f.playVoiceClip(
                        FeatureG45.partD2ClipFiles[23] );

                f.initVoiceDelay(0);
                f.handler.postDelayed(new FeatureG45StepRunnable(f,18), f.delayMillis);
                break;

            case 18:
                f.playVoiceClip(
                        FeatureG45.characterSoundFile(f.answerGrid[1][0]
                        ));
                f.initVoiceDelay(f.answerVoiceDelay);

                f.handler.postDelayed(new FeatureG45StepRunnable(f,19), f.delayMillis);
                break;

            case 19:
                f.playVoiceClip(
                        FeatureG45.partD2ClipFiles[14]);

                f.initVoiceDelay(0);

                System.out.println("!!! characterAnswerCase8e, dim selected answer 2, animation");
                // Works like step 3 but resizes the second answer button.
                f.resizeAnswerButton(f.ans02NineButton);
                f.handler.postDelayed(new FeatureG45StepRunnable(f, 20), f.delayMillis);
                break;

            case 20:
                f.playVoiceClip(
                        FeatureG45.creasonClipFiles[f.mapChoiceValue(
                                                f.answerGrid[1][0])]);

                f.initVoiceDelay(0);
                f.handler.postDelayed(new FeatureG45StepRunnable(f, 21), f.delayMillis);
                break;

            case 21:
                f.playVoiceClip(
                        FeatureG45.partD2ClipFiles[5]);

                f.initVoiceDelay(0);

                f.handler.postDelayed(new FeatureG45StepRunnable(f, 22), f.delayMillis);
                break;

            case 22:
                f.playVoiceClip(
                        FeatureG45.characterSoundFile(f.answerGrid[2][0]
                        ));
                f.initVoiceDelay(f.answerVoiceDelay);

                f.handler.postDelayed(new FeatureG45StepRunnable(f, 23), f.delayMillis);
                break;
            case 23:
                f.playVoiceClip(
                        FeatureG45.partD2ClipFiles[14]);

                f.initVoiceDelay(0);

                System.out.println("!!! characterAnswerCase8i, dim selected answer 3, animation");
                f.resizeAnswerButton(f.ans03NineButton);
                f.handler.postDelayed(new FeatureG45StepRunnable(f, 24), f.delayMillis);
                break;

            case 24:
                f.playVoiceClip(
                        FeatureG45.creasonClipFiles[f.mapChoiceValue(
                                                f.answerGrid[2][0])]);

                f.initVoiceDelay(0);
                f.handler.postDelayed(new FeatureG45StepRunnable(f, 25), f.delayMillis);
                break;

            case 25:
                f.playVoiceClip(FeatureG45.partD2ClipFiles[24]);

                f.initVoiceDelay(0);
                f.handler.postDelayed(new FeatureG45StepRunnable(f, 26), f.delayMillis);
                break;

            case 26:
                f.playVoiceClip(
                        FeatureG45.characterSoundFile(f.characterStyleCodes[f.styleClipIndex]));

                f.initVoiceDelay(f.styleVoiceDelay);
                f.styleClipIndex++;

                // Goes to step 28, and step 28 posts 29, which has no case and so runs the default
                // branch.
                f.handler.postDelayed(new FeatureG45StepRunnable(f ,28), f.delayMillis);
                break;

            case 27:
                // Like step 5, it stamps answerStartTime, lays out three choices and posts
                // nothing.
                f.answerStartTime = System.currentTimeMillis();

                FeatureG45.layoutAnswerChoices(f, 3,
                        f.getString(R.string.feature_g45_ans03a),
                        f.getString(R.string.feature_g45_ans03b),
                        f.getString(R.string.feature_g45_ans03d),null);
                FeatureG45.showPrompt(f, f.getString(R.string.feature_g45_dynamic_04a));
                break;

            case 28:

                System.out.println("!!! characterAnswerCase8m, out selected answer 2, animation");
                f.showSecondWrongAnswer();
                f.handler.postDelayed(new FeatureG45StepRunnable(f, 29), 100);
                break;

            default:
                // Last step of this sequence hands over to the animation steps
                f.playVoiceClip(FeatureG45.partD2ClipFiles[5]);
                f.initVoiceDelay(0);
                // The successor is a G45AnimationStep at 0, not another step of this class, and it
                // is posted after the delay set just above.
                f.handler.postDelayed(new G45AnimationStep(f, 0), f.delayMillis);
                break;
        }
    }
}

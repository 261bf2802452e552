/*
 * Drives an answer-feedback sequence as a chain of small runnables. Each instance carries a step
 * number, does that step's work on the shared feature object and, for most steps, posts a new
 * runnable to feature.handler for the next step. The delay for each post is feature.delayMillis,
 * set just before the post by initVoiceDelay or from an intro player's duration, or a fixed 100 ms
 * around animations. Step 7 reads the selection count and answerGrid and picks one of fourteen
 * outcome steps between 8 and 22. Those steps continue in this class or hand off to the Step2,
 * Step3, Step4, StepRunnable, StepRunner and AnimationStep runnables. All state between steps
 * lives on the feature, so counters such as bufferCountN3 advance as the chain runs, and the order
 * of steps matters.
 */
package app.feature.steps;

import app.settings.ExamConstants;
import com.alrerio.abrsm8.feature.FeatureG45;

/**
 * A step token with both fields final, so a new instance is built for every post and no instance
 * is reused for another step.
 */
public final class FeatureG45Step implements Runnable {
    /**
     * Selects the switch branch. A number with no case, such as the 29 posted by step 27, runs the
     * default branch.
     */
    public final int step;
    /**
     * Owner of the handler, players, counters, grids and buttons that every step reads and writes.
     */
    public final FeatureG45 feature;
    public FeatureG45Step(FeatureG45 f, int s) { this.step = s; this.feature = f; }
    // Runs one step of the answer feedback sequence; most steps schedule the next one.
    public void run() {
        switch (step) {
            case 0:
                // Steps 0 to 5 each do one UI action and post nothing, so each one has to be
                // posted on its own by its caller.
                feature.animateWrongAnswer(1, 0, 0);
                break;
            case 1:
                // Visibility 0 is Android's VISIBLE constant, so this shows the button; step 5
                // does the same.
                feature.ans03NineButton.setVisibility(0);
                break;
            case 2:
                feature.onSecondAnswerStyle(1, 0, 0);
                break;
            case 3:
                feature.ans02NineButton.setVisibility(0);
                break;
            case 4:
                feature.animateWrongAnswerAlt(1, 0, 0);
                break;
            case 5:
                feature.ans03NineButton.setVisibility(0);
                break;
            case 6:
                // When isAnswering is true, nothing is played or posted, and the chain stops at
                // this step.
                if (!feature.isAnswering) {
                    // Part 1 skips the clip and posts step 17 with no delay. Any other part plays
                    // question clip 28 and waits the length introPlayer reports.
                    if (ExamConstants.partNumber != 1) {
                        feature.playVoiceClip(FeatureG45.partDQuestionFiles[28]);
                        // This step reads the delay straight from introPlayer instead of calling
                        // initVoiceDelay as the later steps do.
                        feature.delayMillis = feature.introPlayer.getDuration();
                    } else {
                        feature.delayMillis = 0;
                    }
                    // Step 17 has an empty body, so once this delay passes the sequence does
                    // nothing more.
                    feature.handler.postDelayed(new FeatureG45Step(feature, 17), (long) feature.delayMillis);
                }
                break;
            case 7:
                // sortedAnswerCount holds the number of selections, from 1 to 4. Any other value
                // schedules nothing, and the sequence stops here. Each branch checks column 1 of
                // answerGrid from the highest row down, and the first row equal to 1 picks the
                // outcome. For example, with 3 selections, answerGrid[2][1] == 0 and
                // answerGrid[1][1] == 1 posts step 14, the "2 correct" feedback. If no row is set,
                // the last step of the branch runs (9, 12, 16 or 22). Every branch breaks, so case
                // 8 is never reached by fall-through.
                int i = feature.sortedAnswerCount;
                if (i != 1) {
                    if (i != 2) {
                        if (i != 3) {
                            if (i != 4) {
                                break;
                            }
                            feature.handler.postDelayed(feature.answerGrid[3][1] == 1 ? new FeatureG45Step(feature, 18) : feature.answerGrid[2][1] == 1 ? new FeatureG45Step(feature, 19) : feature.answerGrid[1][1] == 1 ? new FeatureG45Step(feature, 20) : feature.answerGrid[0][1] == 1 ? new FeatureG45Step(feature, 21) : new FeatureG45Step(feature, 22), 100L);
                            break;
                        } else {
                            feature.handler.postDelayed(feature.answerGrid[2][1] == 1 ? new FeatureG45Step(feature, 13) : feature.answerGrid[1][1] == 1 ? new FeatureG45Step(feature, 14) : feature.answerGrid[0][1] == 1 ? new FeatureG45Step(feature, 15) : new FeatureG45Step(feature, 16), 100L);
                            break;
                        }
                    } else {
                        feature.handler.postDelayed(feature.answerGrid[1][1] == 1 ? new FeatureG45Step(feature, 10) : feature.answerGrid[0][1] == 1 ? new FeatureG45Step(feature, 11) : new FeatureG45Step(feature, 12), 100L);
                        break;
                    }
                } else {
                    // All four branches use a fixed 100 ms delay here, because the step plays no
                    // clip whose length could set one.
                    feature.handler.postDelayed(feature.answerGrid[0][1] == 1 ? new FeatureG45Step(feature, 8) : new FeatureG45Step(feature, 9), 100L);
                    break;
                }
            // Steps 8 to 22 each log their outcome, play one partD2 clip, set delayMillis through
            // initVoiceDelay and post the follow-up step after that delay.
            case 8:
                System.out.println("!!! selected 1 character, correct");
                feature.playVoiceClip(FeatureG45.partD2ClipFiles[2]);
                feature.initVoiceDelay(0);
                // A correct single selection stays in this class: 23, 24, 25, 26, 27, then the
                // default branch through step 29, then FeatureG45Step2.
                feature.handler.postDelayed(new FeatureG45Step(feature, 23), (long) feature.delayMillis);
                break;
            case 9:
                System.out.println("!!! selected 1 character, wrong");
                feature.playVoiceClip(FeatureG45.partD2ClipFiles[7]);
                feature.initVoiceDelay(0);
                feature.handler.postDelayed(new FeatureG45Step2(feature, 2), (long) feature.delayMillis);
                break;
            case 10:
                System.out.println("!!! selected 2 character, 2 correct");
                feature.playVoiceClip(FeatureG45.partD2ClipFiles[9]);
                feature.initVoiceDelay(0);
                feature.handler.postDelayed(new FeatureG45Step2(feature, 15), (long) feature.delayMillis);
                break;
            case 11:
                System.out.println("!!! selected 2 character, 1 correct");
                feature.playVoiceClip(FeatureG45.partD2ClipFiles[15]);
                feature.initVoiceDelay(0);
                feature.handler.postDelayed(new FeatureG45Step3(feature, 8), (long) feature.delayMillis);
                break;
            case 12:
                System.out.println("!!! selected 2 character, 2 wrong");
                feature.playVoiceClip(FeatureG45.partD2ClipFiles[12]);
                feature.initVoiceDelay(0);
                feature.handler.postDelayed(new FeatureG45Step2(feature, 21), (long) feature.delayMillis);
                break;
            case 13:
                System.out.println("!!! selected 3 character, 3 correct");
                feature.playVoiceClip(FeatureG45.partD2ClipFiles[19]);
                // The full-marks outcomes, step 13 here and step 18, pass counterZ2 to
                // initVoiceDelay where the other outcomes pass 0.
                feature.initVoiceDelay(feature.counterZ2);
                feature.handler.postDelayed(new FeatureG45Step3(feature, 23), (long) feature.delayMillis);
                break;
            case 14:
                System.out.println("!!! selected 3 character, 2 correct");
                feature.playVoiceClip(FeatureG45.partD2ClipFiles[25]);
                feature.initVoiceDelay(0);
                // The step number given to another runnable class is a step in that class's own
                // switch, not in this one.
                feature.handler.postDelayed(new G45AnimationStep(feature, 3), (long) feature.delayMillis);
                break;
            case 15:
                System.out.println("!!! selected 3 character, 1 correct");
                feature.playVoiceClip(FeatureG45.partD2ClipFiles[22]);
                feature.initVoiceDelay(0);
                feature.handler.postDelayed(new FeatureG45StepRunnable(feature, 15), (long) feature.delayMillis);
                break;
            case 16:
                System.out.println("!!! selected 3 character, 0 correct");
                feature.playVoiceClip(FeatureG45.partD2ClipFiles[20]);
                feature.initVoiceDelay(0);
                feature.handler.postDelayed(new FeatureG45Step3(feature, 25), (long) feature.delayMillis);
                break;
            case 17:
                // No work is done here; reaching step 17 ends the chain started by step 6.
                break;
            case 18:
                System.out.println("!!! selected 4 character, 4 correct");
                feature.playVoiceClip(FeatureG45.partD2ClipFiles[29]);
                feature.initVoiceDelay(feature.counterZ2);
                feature.handler.postDelayed(new G45AnimationStep(feature, 16), (long) feature.delayMillis);
                break;
            case 19:
                System.out.println("!!! selected 4 character, 3 correct");
                feature.playVoiceClip(FeatureG45.partD2ClipFiles[39]);
                feature.initVoiceDelay(0);
                feature.handler.postDelayed(new FeatureG45Step4(feature, 21), (long) feature.delayMillis);
                break;
            case 20:
                System.out.println("!!! selected 4 character, 2 correct");
                feature.playVoiceClip(FeatureG45.partD2ClipFiles[35]);
                feature.initVoiceDelay(0);
                feature.handler.postDelayed(new FeatureG45Step4(feature, 2), (long) feature.delayMillis);
                break;
            case 21:
                System.out.println("!!! selected 4 character, 1 correct");
                feature.playVoiceClip(FeatureG45.partD2ClipFiles[32]);
                feature.initVoiceDelay(0);
                feature.handler.postDelayed(new FeatureG45StepRunner(feature, 12), (long) feature.delayMillis);
                break;
            case 22:
                System.out.println("!!! selected 4 character, 0 correct");
                feature.playVoiceClip(FeatureG45.partD2ClipFiles[30]);
                feature.initVoiceDelay(0);
                feature.handler.postDelayed(new G45AnimationStep(feature, 17), (long) feature.delayMillis);
                break;
            case 23:
                feature.playVoiceClip(FeatureG45.partD2ClipFiles[3]);
                feature.initVoiceDelay(0);
                feature.handler.postDelayed(new FeatureG45Step(feature, 24), (long) feature.delayMillis);
                break;
            case 24:
                feature.playVoiceClip(FeatureG45.partD2ClipFiles[4]);
                feature.initVoiceDelay(0);
                feature.handler.postDelayed(new FeatureG45Step(feature, 25), (long) feature.delayMillis);
                break;
            case 25:
                // Plays the sound for the character code at bufferCountN3 and then increments the
                // counter, so each pass through step 25 or the default branch moves to the next
                // code. bufferCountN3 must stay below characterStyleCodes.length, or the lookup
                // throws.
                feature.playVoiceClip(FeatureG45.characterSoundFile(feature.characterStyleCodes[feature.bufferCountN3]));
                // bufferCountD3b, not 0, is the initVoiceDelay argument here and in the default
                // branch.
                feature.initVoiceDelay(feature.bufferCountD3b);
                feature.bufferCountN3++;
                feature.handler.postDelayed(new FeatureG45Step(feature, 26), (long) feature.delayMillis);
                break;
            case 26:
                System.out.println("!!! characterAnswerCase1e, show selected answer 2, animation");
                feature.showAnswer2Character();
                // The delay is a fixed 100 ms because this step only starts the answer-2 display
                // and plays no clip.
                feature.handler.postDelayed(new FeatureG45Step(feature, 27), 100L);
                break;
            case 27:
                feature.playVoiceClip(FeatureG45.partD2ClipFiles[5]);
                feature.initVoiceDelay(0);
                // There is no case 29, so this post runs the default branch, which plays the next
                // character sound.
                feature.handler.postDelayed(new FeatureG45Step(feature, 29), (long) feature.delayMillis);
                break;
            case 28:
                // The music animation is cancelled before dispatchQuestion is called.
                feature.playMusicAnimation.cancelAnimation();
                feature.dispatchQuestion();
                break;
            default:
                // Works like step 25 but hands off to FeatureG45Step2 step 0 instead of step 26.
                // For example, with bufferCountN3 = 1 after step 25, this plays
                // characterStyleCodes[1] and leaves the counter at 2.
                feature.playVoiceClip(FeatureG45.characterSoundFile(feature.characterStyleCodes[feature.bufferCountN3]));
                feature.initVoiceDelay(feature.bufferCountD3b);
                feature.bufferCountN3++;
                feature.handler.postDelayed(new FeatureG45Step2(feature, 0), (long) feature.delayMillis);
                break;
        }
    }
}

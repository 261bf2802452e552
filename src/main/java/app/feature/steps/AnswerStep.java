/*
 * Runs one step of a timed spoken-answer sequence for an exam feature, chosen by the step number
 * the task was built with. Most steps set a question animation, play a voice clip, call
 * applyTiming and then post the next Runnable on feature.handler after feature.durationMs2
 * milliseconds, so control moves from step to step through delayed posts, not loops. The next task
 * is either another AnswerStep or one of several other step classes. State shared between steps
 * lives on the FeatureG67 instance (durationMs2, correctAnswers, answerTrail, structureAnswers,
 * answerPending) and in the static starScore, which step 18 raises when it scores an answer.
 */
package app.feature.steps;

import steps.StepRunnerG67X;
import app.audio.AudioPlayer;
import app.settings.ExamConstants;
import com.alrerio.abrsm8.feature.FeatureG67;

/**
 * A single-use task: each instance runs one step, and the step it posts decides what happens next.
 */
public final class AnswerStep implements Runnable {
    /**
     * The feature every step reads and changes; the same instance is passed to each task that is
     * posted, so state carries across the whole chain.
     */
    public final FeatureG67 feature;
    /**
     * Selects the case in run. Values 0 to 28 have their own case, and any other value, including
     * the 29 that step 18 posts, falls to the default branch.
     */
    public final int step;

    /**
     * Stores both values without checking them; an unknown step number only shows up when run
     * falls to the default branch.
     */
    public AnswerStep(FeatureG67 feature, int step) {
        this.step = step;
        this.feature = feature;
    }

    /**
     * Does the work of one step; the result is the next task queued on feature.handler, or none
     * for step 7, step 23, the default branch and an unknown type in step 18.
     */
    @Override public final void run() {
        int step = this.step;
        FeatureG67 feature = this.feature;

        switch (step) {
            case 0: {
                int i = FeatureG67.currentQuestionIndex;


                // The second argument matches the number in the tag printed below (6 here), while
                // the first stays 9 in every step of this class.
                feature.setQuestionAnimation(9, 6);
                // The printed tag marks which answer step ran, for tracing order in the console.
                System.out.println("!!! structureAnswer6");
                feature.playVoice(FeatureG67.partD7Files[18]);
                // applyTiming runs before postDelayed reads durationMs2, because durationMs2 is
                // read when the post is made, so the order decides which value the delay uses.
                feature.applyTiming(0, 0);
                // Continues in StructureStepTask at step 5 once the delay has passed.
                feature.handler.postDelayed(new StructureStepTask(feature, 5), feature.durationMs2);
                break;
            }
            case 1: {
                int i = FeatureG67.currentQuestionIndex;


                feature.setQuestionAnimation(9, 7);
                System.out.println("!!! structureAnswer7");
                feature.playVoice(FeatureG67.partD7Files[21]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StructureStepTask(feature, 20), feature.durationMs2);
                break;
            }
            case 2: {
                int index = FeatureG67.currentQuestionIndex;
                feature.setQuestionAnimation(9, 8);

                System.out.println("!!! structureAnswer8");
                feature.playVoice(FeatureG67.partD7Files[23]);
                feature.applyTiming(0, 0);
                // Continues in FeatureG67Sequence at step 3; step 3 below does the same with step
                // 16.
                feature.handler.postDelayed(new FeatureG67Sequence(feature, 3), feature.durationMs2);
                break;
            }
            case 3: {
                int i = FeatureG67.currentQuestionIndex;


                feature.setQuestionAnimation(9, 9);
                System.out.println("!!! structureAnswer9");
                feature.playVoice(FeatureG67.partD7Files[26]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new FeatureG67Sequence(feature, 16), feature.durationMs2);
                break;
            }
            case 4: {
                int i = FeatureG67.currentQuestionIndex;


                feature.setQuestionAnimation(9, 3);
                System.out.println("!!! structureAnswer3");
                feature.playVoice(FeatureG67.partD7Files[15]);
                feature.applyTiming(0, 0);
                // Continues in StructureStep at step 6.
                feature.handler.postDelayed(new StructureStep(feature, 6), feature.durationMs2);
                break;
            }
            case 5: {
                int index = FeatureG67.currentQuestionIndex;
                feature.setQuestionAnimation(9, 21);

                System.out.println("!!! structureAnswer21");
                feature.playVoice(FeatureG67.partD7Files[52]);
                feature.applyTiming(0, 0);
                // Continues in StepRunnerG67X at step 29.
                feature.handler.postDelayed(new StepRunnerG67X(feature, 29), feature.durationMs2);
                break;
            }
            case 6: {
                int i = FeatureG67.currentQuestionIndex;


                feature.setQuestionAnimation(9, 22);
                System.out.println("!!! structureAnswer22");
                feature.playVoice(FeatureG67.partD7Files[56]);
                feature.applyTiming(0, 0);

                // Overwrites durationMs2 with the main player's duration after applyTiming has
                // run, so this step waits for that value instead of the one durationMs2 held
                // before, then moves on to DynamicAnswerStep step 12.
                feature.durationMs2 = feature.mainPlayer.getDuration();
                feature.handler.postDelayed(new DynamicAnswerStep(feature, 12), feature.durationMs2);
                break;
            }
            case 7: {
                // Clears the pending flag and posts nothing, so the chain stops here until
                // something else schedules a task.
                feature.answerPending = false;
                break;
            }
            case 8: {
                int index = FeatureG67.currentQuestionIndex;


                // Unlike its neighbours, this step sets no question animation before playing its
                // clip.
                System.out.println("!!! structureAnswer23");
                feature.playVoice(FeatureG67.partD7Files[59]);
                // Passes finishDelayMs instead of 0 as the first timing value, then continues in
                // Feature67Sequencer at step 2.
                feature.applyTiming(feature.finishDelayMs, 0);
                feature.handler.postDelayed(new Feature67Sequencer(feature, 2), feature.durationMs2);
                break;
            }
            case 9: {
                int i = FeatureG67.currentQuestionIndex;


                feature.setQuestionAnimation(9, 24);
                System.out.println("!!! structureAnswer24");
                feature.playVoice(FeatureG67.partD7Files[60]);
                feature.applyTiming(0, 0);
                // Continues in Feature67Sequencer at step 10.
                feature.handler.postDelayed(new Feature67Sequencer(feature, 10), feature.durationMs2);
                break;
            }
            case 10: {
                int i = FeatureG67.currentQuestionIndex;


                feature.setQuestionAnimation(9, 15);
                System.out.println("!!! structureAnswer15");
                feature.playVoice(FeatureG67.partD7Files[38]);
                feature.applyTiming(0, 0);
                // Continues in AudioStepG67 at step 19.
                feature.handler.postDelayed(new AudioStepG67(feature, 19), feature.durationMs2);
                break;
            }
            case 11: {
                int index = FeatureG67.currentQuestionIndex;


                System.out.println("!!! structureAnswer16");
                feature.playVoice(FeatureG67.partD7Files[40]);
                // Uses finishDelayMs like step 8 and sets no animation, then moves to
                // StructureStepTask2 step 2.
                feature.applyTiming(feature.finishDelayMs, 0);
                feature.handler.postDelayed(new StructureStepTask2(feature, 2), feature.durationMs2);
                break;
            }
            case 12: {
                int i = FeatureG67.currentQuestionIndex;


                feature.setQuestionAnimation(9, 17);
                System.out.println("!!! structureAnswer17");
                feature.playVoice(FeatureG67.partD7Files[41]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StructureStepTask2(feature, 13), feature.durationMs2);
                break;
            }
            case 13: {
                int i = FeatureG67.currentQuestionIndex;

                feature.setQuestionAnimation(9, 18);
                System.out.println("!!! structureAnswer18");
                feature.playVoice(FeatureG67.partD7Files[44]);
                feature.applyTiming(0, 0);
                // Continues in StructureStepRunnerG67 at step 2; step 14 below uses step 22 of the
                // same class.
                feature.handler.postDelayed(new StructureStepRunnerG67(feature, 2), feature.durationMs2);
                break;
            }
            case 14: {
                int i = FeatureG67.currentQuestionIndex;



                feature.setQuestionAnimation(9, 19);
                System.out.println("!!! structureAnswer19");
                feature.playVoice(FeatureG67.partD7Files[47]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StructureStepRunnerG67(feature, 22), feature.durationMs2);
                break;
            }
            case 15: {
                int index = FeatureG67.currentQuestionIndex;
                feature.setQuestionAnimation(9, 20);

                System.out.println("!!! structureAnswer20");
                feature.playVoice(FeatureG67.partD7Files[50]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new StepRunnerG67X(feature, 11), feature.durationMs2);
                break;
            }
            case 16: {
                int i = FeatureG67.currentQuestionIndex;

                feature.setQuestionAnimation(9, 14);
                System.out.println("!!! structureAnswer14");
                feature.playVoice(FeatureG67.partD7Files[36]);
                feature.applyTiming(0, 0);
                // Continues in AudioStepG67 at step 4.
                feature.handler.postDelayed(new AudioStepG67(feature, 4), feature.durationMs2);
                break;
            }
            case 17: {
                int i = FeatureG67.currentQuestionIndex;

                feature.setQuestionAnimation(9, 25);

                System.out.println("!!! structureAnswer25");
                feature.playVoice(FeatureG67.partD7Files[63]);
                feature.applyTiming(0, 0);
                // Continues in Feature67Sequencer at step 29.
                feature.handler.postDelayed(new Feature67Sequencer(feature, 29), feature.durationMs2);
                break;
            }
            case 18: {
                // Scores the dynamics answer by how many entries match the expected ones
                int questionType = feature.correctAnswers[0];

                // Each case assigns delay and matches before using them; the default case uses
                // neither.
                int delay;
                int matches;

                switch (questionType)
                {
                    // A type outside 1 to 7 plays nothing, changes no score and posts no task, so
                    // the chain ends here.
                    default:
                        break;
                    case 1:
                        System.out.println("!!! dynamic1Answer0");
                        // Every scoring case passes effectStageA as the timing value.
                        delay = feature.effectStageA;


                        // Two answers are graded. With correctAnswers {1, 5, 7} and answerTrail
                        // {5, 3}, the first matches and the second does not, so the else branch
                        // adds 10 and plays clip 9.
                        if (feature.correctAnswers[1] == feature.answerTrail[0] && feature.correctAnswers[2] == feature.answerTrail[1]) {


                            // Both correct earns 20 and clip 8; both wrong earns nothing and clip
                            // 10.
                            FeatureG67.starScore += 20;
                            feature.playVoice(FeatureG67.partD4Files[8]);
                        }
                        else if (feature.correctAnswers[1] != feature.answerTrail[0] && feature.correctAnswers[2] != feature.answerTrail[1]) {


                            FeatureG67.starScore = FeatureG67.starScore;
                            feature.playVoice(FeatureG67.partD4Files[10]);
                        }
                        else {


                            FeatureG67.starScore += 10;
                            feature.playVoice(FeatureG67.partD4Files[9]);
                        }
                        feature.applyTiming(delay, 0);
                        // Step 29 has no case of its own, so the next run goes to the default
                        // branch below.
                        feature.handler.postDelayed(new AnswerStep(feature, 29), feature.durationMs2);
                        break;

                    case 2:
                        System.out.println("!!! dynamic2Answer0");
                        delay = feature.effectStageA;


                        if (feature.correctAnswers[1] == feature.answerTrail[0] && feature.correctAnswers[2] == feature.answerTrail[1]) {


                            FeatureG67.starScore += 20;
                            feature.playVoice(FeatureG67.partD4Files[8]);
                        }

                        else if (feature.correctAnswers[1] != feature.answerTrail[0]
                                && feature.correctAnswers[2] != feature.answerTrail[1]) {

                            FeatureG67.starScore = FeatureG67.starScore;

                            feature.playVoice(FeatureG67.partD4Files[10]);
                        }
                        else {

                            FeatureG67.starScore += 10;
                            feature.playVoice(FeatureG67.partD4Files[9]);
                        }
                        feature.applyTiming(delay, 0);
                        // Type 2 scores the same way as type 1 but continues in FeatureG67Sequence
                        // step 6.
                        feature.handler.postDelayed(new FeatureG67Sequence(feature, 6), feature.durationMs2);
                        break;
                    case 3:
                        System.out.println("!!! dynamic3Answer0");
                        delay = feature.effectStageA;

                        if ((feature.correctAnswers[1] == feature.answerTrail[0]) && (feature.correctAnswers[2] == feature.answerTrail[1])) {


                            FeatureG67.starScore += 20;
                            feature.playVoice(FeatureG67.partD4Files[8]);
                        }
                        else if (feature.correctAnswers[1] != feature.answerTrail[0] && feature.correctAnswers[2] != feature.answerTrail[1]) {

                            FeatureG67.starScore = FeatureG67.starScore;
                            feature.playVoice(FeatureG67.partD4Files[10]);
                        }
                        else {


                            FeatureG67.starScore += 10;

                            feature.playVoice(FeatureG67.partD4Files[9]);
                        }
                        feature.applyTiming(delay, 0);
                        // Type 3 continues in AudioStepG67 step 12.
                        feature.handler.postDelayed(new AudioStepG67(feature, 12), feature.durationMs2);
                        break;
                    case 4:
                        System.out.println("!!! dynamic4Answer0");
                        // Counts matches over three positions, giving 0 to 3. With correctAnswers
                        // {4, 2, 6, 1} and answerTrail {2, 6, 5}, matches is 2.
                        matches = feature.correctAnswers[1] == feature.answerTrail[0] ? 1 : 0;

                        if (feature.correctAnswers[2] == feature.answerTrail[1]) {
                            matches++;

                        }
                        if (feature.correctAnswers[3] == feature.answerTrail[2]) {



                            matches++;
                        }
                        delay = feature.effectStageA;

                        // Three matches earn 20 and clip 20; two or one earn 10, with clips 21 and
                        // 22; none earns nothing and clip 23.
                        if (matches == 3) {


                            FeatureG67.starScore += 20;

                            feature.playVoice(FeatureG67.partD4Files[20]);
                        }
                        else if (matches == 2) {


                            FeatureG67.starScore += 10;
                            feature.playVoice(FeatureG67.partD4Files[21]);
                        }
                        else if (matches == 1) {


                            FeatureG67.starScore += 10;
                            feature.playVoice(FeatureG67.partD4Files[22]);
                        }
                        else {

                            FeatureG67.starScore = FeatureG67.starScore;
                            feature.playVoice(FeatureG67.partD4Files[23]);
                        }
                        feature.applyTiming(delay, 0);
                        // ButtonStepG67 receives the match count and a per-type value: 8 here, 9
                        // for type 5, 0 for type 6 and 1 for type 7.
                        feature.handler.postDelayed(new ButtonStepG67(feature, matches, 8), feature.durationMs2);
                        break;
                    case 5:
                        System.out.println("!!! dynamic5Answer0");
                        matches = feature.correctAnswers[1] == feature.answerTrail[0] ? 1 : 0;

                        if (feature.correctAnswers[2] == feature.answerTrail[1]) {
                            matches++;
                        }
                        if (feature.correctAnswers[3] == feature.answerTrail[2]) {
                            matches++;

                        }
                        delay = feature.effectStageA;


                        if (matches == 3) {


                            FeatureG67.starScore += 20;

                            feature.playVoice(FeatureG67.partD4Files[20]);
                        }
                        else if (matches == 2) {



                            FeatureG67.starScore += 10;
                            feature.playVoice(FeatureG67.partD4Files[21]);
                        }
                        else if (matches == 1) {


                            FeatureG67.starScore += 10;
                            feature.playVoice(FeatureG67.partD4Files[22]);
                        }
                        else {

                            // With no match the score is left unchanged and only the low-score
                            // clip plays.
                            feature.playVoice(FeatureG67.partD4Files[23]);
                        }
                        feature.applyTiming(delay, 0);
                        feature.handler.postDelayed(new ButtonStepG67(feature, matches, 9), feature.durationMs2);
                        break;
                    case 6:
                        System.out.println("!!! dynamic6Answer0");
                        matches = feature.correctAnswers[1] == feature.answerTrail[0] ? 1 : 0;

                        if (feature.correctAnswers[2] == feature.answerTrail[1]) {


                            matches++;

                        }
                        if (feature.correctAnswers[3] == feature.answerTrail[2]) {
                            matches++;

                        }
                        delay = feature.effectStageA;


                        if (matches == 3) {


                            FeatureG67.starScore += 20;

                            feature.playVoice(FeatureG67.partD4Files[20]);
                        }

                        else if (matches == 2) {


                            FeatureG67.starScore += 10;
                            feature.playVoice(FeatureG67.partD4Files[21]);
                        }

                        else if (matches == 1) {
                            FeatureG67.starScore += 10;
                            feature.playVoice(FeatureG67.partD4Files[22]);
                        }
                        else {



                            feature.playVoice(FeatureG67.partD4Files[23]);
                        }

                        feature.applyTiming(delay, 0);
                        feature.handler.postDelayed(new ButtonStepG67(feature, matches, 0), feature.durationMs2);
                        break;
                    case 7:
                        System.out.println("!!! dynamic7Answer0");
                        matches = feature.correctAnswers[1] == feature.answerTrail[0] ? 1 : 0;

                        if (feature.correctAnswers[2] == feature.answerTrail[1]) {
                            matches++;

                        }
                        if (feature.correctAnswers[3] == feature.answerTrail[2]) {
                            matches++;

                        }
                        delay = feature.effectStageA;


                        if (matches == 3) {


                            FeatureG67.starScore += 20;
                            feature.playVoice(FeatureG67.partD4Files[20]);
                        }
                        else if (matches == 2) {

                            FeatureG67.starScore += 10;
                            feature.playVoice(FeatureG67.partD4Files[21]);
                        }
                        else if (matches == 1) {

                            FeatureG67.starScore += 10;
                            feature.playVoice(FeatureG67.partD4Files[22]);
                        }
                        else {



                            feature.playVoice(FeatureG67.partD4Files[23]);
                        }
                        feature.applyTiming(delay, 0);
                        feature.handler.postDelayed(new ButtonStepG67(feature, matches, 1), feature.durationMs2);
                        break;

                }
                break;

            }
            case 19: {
                int i = FeatureG67.currentQuestionIndex;



                feature.setQuestionAnimation(9, 26);
                System.out.println("!!! structureAnswer26");
                feature.playVoice(FeatureG67.partD7Files[68]);
                feature.applyTiming(0, 0);
                // Continues in PartCPlaybackStep at step 12.
                feature.handler.postDelayed(new PartCPlaybackStep(feature, 12), feature.durationMs2);
                break;
            }
            case 20: {
                // Steps 20, 21, 22 and 23 form a fixed chain, each posting the next, and it ends
                // by handing control to afterWrongAnswer.
                feature.playVoice(FeatureG67.partD7Files[8]);
                feature.applyTiming(0, 0);
                // The animation is set after the voice starts and after timing is applied, unlike
                // the answer steps above.
                feature.setQuestionAnimation(9, 101);
                feature.handler.postDelayed(new AnswerStep(feature, 21), feature.durationMs2);
                break;
            }
            case 21: {
                feature.playVoice(FeatureG67.partD7Files[9]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new AnswerStep(feature, 22), feature.durationMs2);
                break;
            }
            case 22: {
                int i = FeatureG67.currentQuestionIndex;


                // Builds the clip prefix from the first structure answer: with structureAnswers
                // {3, 2} the builder holds "structure30", and 2 and ".mp3" are passed as separate
                // arguments.
                AudioPlayer.play(new StringBuilder("structure").append(feature.structureAnswers[0]).append("0"), feature.structureAnswers[1], ".mp3", feature);
                // The finishing delay lets the replayed clip finish before step 23 runs.
                feature.applyTiming(feature.finishDelayMs, 0);
                feature.handler.postDelayed(new AnswerStep(feature, 23), feature.durationMs2);
                break;
            }
            case 23: {
                // Ends this chain by handing control to the feature's wrong-answer routine; no
                // task is posted from here.
                FeatureG67.afterWrongAnswer(feature);
                break;
            }
            case 24: {
                // Steps 24 to 28 form a second fixed chain, each posting the next, and it ends by
                // passing control to StructureStep step 0.
                feature.playVoice(FeatureG67.partD7Files[11]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new AnswerStep(feature, 25), feature.durationMs2);
                break;
            }
            case 25: {
                feature.playVoice(FeatureG67.partD7Files[12]);
                // effectStageH sets the timing before the wrong-answer panel appears in step 26.
                feature.applyTiming(feature.effectStageH, 0);
                feature.handler.postDelayed(new AnswerStep(feature, 26), feature.durationMs2);
                break;
            }
            case 26: {
                int i = FeatureG67.currentQuestionIndex;


                // The panel appears before the same structure clip as step 22 is replayed.
                feature.showWrongAnswerPanel(9);
                AudioPlayer.play(new StringBuilder("structure").append(feature.structureAnswers[0]).append("0"), feature.structureAnswers[1], ".mp3", feature);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new AnswerStep(feature, 27), feature.durationMs2);
                break;
            }
            case 27: {
                feature.playVoice(FeatureG67.partD7Files[95]);
                feature.applyTiming(0, 0);

                // The next step plays the spoken reason chosen by the structure answer.
                feature.handler.postDelayed(new AnswerStep(feature, 28), feature.durationMs2);
                break;
            }

            case 28: {

                // Chooses the reason clip: 1 plays streason101, 2 plays streason102, 3 plays
                // streason103.
                int answer = feature.structureAnswers[1];

                if (answer == 1) {
                    feature.playVoice("streason101.mp3");
                }

                else if (answer != 2) {

                    // A value other than 1, 2 or 3 plays no reason clip, yet the step still
                    // applies timing and moves on.
                    if (answer == 3) {

                        feature.playVoice("streason103.mp3");
                    }
                }
                else {

                    feature.playVoice("streason102.mp3");
                }

                feature.applyTiming(feature.effectStageI, 0);
                // Returns to StructureStep at step 0, closing the chain that began at step 24.
                feature.handler.postDelayed(new StructureStep(feature, 0), feature.durationMs2);
                break;
            }

            default:
            {



                // Reached for step 29, which step 18 posts after a type 1 question, and for any
                // other step number without a case; a wrong first entry animates the first
                // dynamics button out.
                if (feature.correctAnswers[1] != feature.answerTrail[0]) {


                    feature.dynamicButtonAnswer1Out();
                }

                // ExamConstants.errorMessage must not be null, since equals is called on it.
                // question11ThenAudioTask10 runs whether or not this condition holds.
                if (ExamConstants.errorMessage.equals("1") || ExamConstants.errorMessage.equals("1") || feature.correctAnswers[1] != feature.answerTrail[0] || feature.correctAnswers[2] != feature.answerTrail[1]) {


                    FeatureG67.question11ThenAudioTask10(feature);
                }
                else {


                    FeatureG67.question11ThenAudioTask10(feature);
                }

                // No task is posted here; question11ThenAudioTask10 decides what follows.
                break;
            }
        }

    }
}

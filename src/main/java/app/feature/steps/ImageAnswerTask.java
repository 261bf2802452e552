/*
 * Runs one step of several timed answer walkthroughs on a FeatureG67 screen, either voicing a clip
 * or checking an answer. Voice steps choose a partD4Files entry from ExamConstants.partNumber and
 * a correctAnswers value, call applyTiming and post the next ImageAnswerTask after durationMs2.
 * Check steps compare correctAnswers[n] with answerTrail[n-1]. On a mismatch they send that answer
 * button out and, after 100 ms, post a step that makes the same showHint call the match branch
 * makes directly. Steps 9 and 19 time themselves from mainPlayer and stop once started2 is set.
 */
package app.feature.steps;

import com.alrerio.abrsm8.feature.FeatureG67;
import app.settings.ExamConstants;

/**
 * One step of the spoken answer walkthrough; each step plays a voice clip
 * and posts the following step after the clip's duration.
 */
public final class ImageAnswerTask implements Runnable {
    /**
     * Selects the branch; 29 and any unlisted value run the default, which hands off to
     * QuestionStepTask step 1.
     */
    public final int step;
    public final FeatureG67 feature;

    public ImageAnswerTask(FeatureG67 feature, int step) {
        this.step = step;
        this.feature = feature;
    }

    @Override
    public final void run() {
        int step = this.step;
        FeatureG67 feature = this.feature;
        switch (step) {
        case 0: {
            // Only shows the second hint; no step in this class posts step 0.
            FeatureG67.showHintTwo(feature);
            break;
        }
        case 1: {
            // Outside part 1, correctAnswers[2] picks the clip: 11, 7 and 8 play entries 37, 35
            // and 36. Any other value plays nothing, yet applyTiming and the post below still run.
            if (ExamConstants.partNumber != 1) {
                int answer3 = feature.correctAnswers[2];
                if (answer3 == 11) {
                    feature.playVoice(FeatureG67.partD4Files[37]);
                } else if (answer3 == 7) {
                    feature.playVoice(FeatureG67.partD4Files[35]);
                } else if (answer3 == 8) {
                    feature.playVoice(FeatureG67.partD4Files[36]);
                }
            } else {
                // Part 1 ignores correctAnswers and plays a fixed entry for each position: 26 here
                // and in steps 13 and 25, 25 in steps 10 and 22, and 28 in steps 5, 17 and the
                // default.
                feature.playVoice(FeatureG67.partD4Files[26]);
            }
            feature.applyTiming(0, 0);
            feature.handler.postDelayed(new ImageAnswerTask(feature, 2), feature.durationMs2);
            break;
        }
        case 2: {
            feature.playVoice(FeatureG67.partD4Files[27]);
            // effectStageB goes to applyTiming on every clip that is followed by an answer check,
            // and finishDelayMs on clips followed by onAnswerEnd or QuestionStepTask. All other
            // clips pass 0.
            feature.applyTiming(feature.effectStageB, 0);
            feature.handler.postDelayed(new ImageAnswerTask(feature, 3), feature.durationMs2);
            break;
        }
        case 3: {
            // correctAnswers[3] is compared with answerTrail[2], one index lower; the other checks
            // pair [1] with [0] and [2] with [1] the same way.
            if (feature.correctAnswers[3] != feature.answerTrail[2]) {
                System.out.println("!!! dynamicAnsBox.imageAns3Out();");
                feature.dynamicButtonAnswer3Out();
                // The 100 ms post means the hint appears shortly after the button starts leaving,
                // rather than at the same moment as in the match branch.
                feature.handler.postDelayed(new ImageAnswerTask(feature, 4), 100L);
            } else {
                FeatureG67.showHintFour(feature);
            }
            break;
        }
        case 4: {
            FeatureG67.showHintFour(feature);
            break;
        }
        case 5: {
            if (ExamConstants.partNumber != 1) {
                int answer4 = feature.correctAnswers[3];
                // Maps correctAnswers[3] values 1, 3 and 4 to entries 29, 31 and 32; steps 10 and
                // 22 use the same table for correctAnswers[1].
                if (answer4 == 1) {
                    feature.playVoice(FeatureG67.partD4Files[29]);
                } else if (answer4 == 3) {
                    feature.playVoice(FeatureG67.partD4Files[31]);
                } else if (answer4 == 4) {
                    feature.playVoice(FeatureG67.partD4Files[32]);
                }
            } else {
                feature.playVoice(FeatureG67.partD4Files[28]);
            }
            feature.applyTiming(feature.finishDelayMs, 0);
            feature.handler.postDelayed(new ImageAnswerTask(feature, 6), feature.durationMs2);
            break;
        }
        case 6: {
            // Closes the 5–6 walkthrough; no step in this class posts step 5 or step 1, so both
            // must be started elsewhere.
            FeatureG67.onAnswerEnd(feature);
            break;
        }
        case 7: {
            // A check with no clip before it in this class: it compares correctAnswers[1] with
            // answerTrail[0] and leads to showHintFive.
            if (feature.correctAnswers[1] != feature.answerTrail[0]) {
                System.out.println("!!! dynamicAnsBox.imageAns1Out();");
                feature.dynamicButtonAnswer1Out();
                feature.handler.postDelayed(new ImageAnswerTask(feature, 8), 100L);
            } else {
                FeatureG67.showHintFive(feature);
            }
            break;
        }
        case 8: {
            FeatureG67.showHintFive(feature);
            break;
        }
        case 9: {
            // If started2 is already set, the step does nothing and the 9→19→QuestionStepTask
            // chain stops here.
            if (!feature.started2) {
                int answer1 = feature.firstQuestionType;
                // Kinds below 8 index partD4Files directly, so a negative kind throws. Kind 8
                // maps to entry 28 and anything above 8 maps to entry 29.
                if (answer1 < 8) {
                    feature.playVoice(FeatureG67.partD4Files[answer1]);
                } else if (answer1 == 8) {
                    feature.playVoice(FeatureG67.partD4Files[28]);
                } else {
                    feature.playVoice(FeatureG67.partD4Files[29]);
                }
                // Unlike the voice steps, this skips applyTiming and overwrites durationMs2 with
                // the duration mainPlayer reports, which then sets the delay before step 19.
                feature.durationMs2 = feature.mainPlayer.getDuration();
                feature.handler.postDelayed(new ImageAnswerTask(feature, 19), feature.durationMs2);
            }
            break;
        }
        case 10: {
            if (ExamConstants.partNumber != 1) {
                int answer2 = feature.correctAnswers[1];
                if (answer2 == 1) {
                    feature.playVoice(FeatureG67.partD4Files[29]);
                } else if (answer2 == 3) {
                    feature.playVoice(FeatureG67.partD4Files[31]);
                } else if (answer2 == 4) {
                    feature.playVoice(FeatureG67.partD4Files[32]);
                }
            } else {
                feature.playVoice(FeatureG67.partD4Files[25]);
            }
            feature.applyTiming(feature.effectStageB, 0);
            feature.handler.postDelayed(new ImageAnswerTask(feature, 11), feature.durationMs2);
            break;
        }
        case 11: {
            if (feature.correctAnswers[2] != feature.answerTrail[1]) {
                System.out.println("!!! dynamicAnsBox.imageAns2Out();");
                feature.dynamicButtonAnswer2Out();
                feature.handler.postDelayed(new ImageAnswerTask(feature, 12), 100L);
            } else {
                FeatureG67.showHintSix(feature);
            }
            break;
        }
        case 12: {
            FeatureG67.showHintSix(feature);
            break;
        }
        case 13: {
            if (ExamConstants.partNumber != 1) {
                int answer3 = feature.correctAnswers[2];
                if (answer3 == 11) {
                    feature.playVoice(FeatureG67.partD4Files[37]);
                } else if (answer3 == 5) {
                    // Step 13's table differs from step 1's: 11, 5 and 6 map to entries 37, 33 and
                    // 34.
                    feature.playVoice(FeatureG67.partD4Files[33]);
                } else if (answer3 == 6) {
                    feature.playVoice(FeatureG67.partD4Files[34]);
                }
            } else {
                feature.playVoice(FeatureG67.partD4Files[26]);
            }
            feature.applyTiming(0, 0);
            feature.handler.postDelayed(new ImageAnswerTask(feature, 14), feature.durationMs2);
            break;
        }
        case 14: {
            feature.playVoice(FeatureG67.partD4Files[27]);
            feature.applyTiming(feature.effectStageB, 0);
            feature.handler.postDelayed(new ImageAnswerTask(feature, 15), feature.durationMs2);
            break;
        }
        case 15: {
            if (feature.correctAnswers[3] != feature.answerTrail[2]) {
                System.out.println("!!! dynamicAnsBox.imageAns3Out();");
                feature.dynamicButtonAnswer3Out();
                feature.handler.postDelayed(new ImageAnswerTask(feature, 16), 100L);
            } else {
                FeatureG67.showHintSeven(feature);
            }
            break;
        }
        case 16: {
            FeatureG67.showHintSeven(feature);
            break;
        }
        case 17: {
            if (ExamConstants.partNumber != 1) {
                int answer4 = feature.correctAnswers[3];
                // Same three values and entries as step 1 and the default branch, tested in a
                // different order with the same result.
                if (answer4 == 7) {
                    feature.playVoice(FeatureG67.partD4Files[35]);
                } else if (answer4 == 8) {
                    feature.playVoice(FeatureG67.partD4Files[36]);
                } else if (answer4 == 11) {
                    feature.playVoice(FeatureG67.partD4Files[37]);
                }
            } else {
                feature.playVoice(FeatureG67.partD4Files[28]);
            }
            feature.applyTiming(feature.finishDelayMs, 0);
            feature.handler.postDelayed(new ImageAnswerTask(feature, 18), feature.durationMs2);
            break;
        }
        case 18: {
            FeatureG67.onAnswerEnd(feature);
            break;
        }
        case 19: {
            // Re-checks started2, so setting it between steps 9 and 19 prevents both the entry-8
            // clip and QuestionStepTask step 0.
            if (!feature.started2) {
                feature.playVoice(FeatureG67.partD4Files[8]);
                feature.durationMs2 = feature.mainPlayer.getDuration();
                // Within this class, QuestionStepTask step 0 is posted only here, and step 1 only
                // by the default branch.
                feature.handler.postDelayed(new QuestionStepTask(feature, 0), feature.durationMs2);
            }
            break;
        }
        case 20: {
            // Steps 20 to 24 repeat the pattern of steps 7 to 12 but end in showHintEight and
            // showHintNine.
            if (feature.correctAnswers[1] != feature.answerTrail[0]) {
                System.out.println("!!! dynamicAnsBox.imageAns1Out();");
                feature.dynamicButtonAnswer1Out();
                feature.handler.postDelayed(new ImageAnswerTask(feature, 21), 100L);
            } else {
                FeatureG67.showHintEight(feature);
            }
            break;
        }
        case 21: {
            FeatureG67.showHintEight(feature);
            break;
        }
        case 22: {
            if (ExamConstants.partNumber != 1) {
                int answer1 = feature.correctAnswers[1];
                if (answer1 == 1) {
                    feature.playVoice(FeatureG67.partD4Files[29]);
                } else if (answer1 == 3) {
                    feature.playVoice(FeatureG67.partD4Files[31]);
                } else if (answer1 == 4) {
                    feature.playVoice(FeatureG67.partD4Files[32]);
                }
            } else {
                feature.playVoice(FeatureG67.partD4Files[25]);
            }
            feature.applyTiming(feature.effectStageB, 0);
            feature.handler.postDelayed(new ImageAnswerTask(feature, 23), feature.durationMs2);
            break;
        }
        case 23: {
            if (feature.correctAnswers[2] != feature.answerTrail[1]) {
                System.out.println("!!! dynamicAnsBox.imageAns2Out();");
                feature.dynamicButtonAnswer2Out();
                feature.handler.postDelayed(new ImageAnswerTask(feature, 24), 100L);
            } else {
                FeatureG67.showHintNine(feature);
            }
            break;
        }
        case 24: {
            FeatureG67.showHintNine(feature);
            break;
        }
        case 25: {
            // Steps 25 to 28 repeat steps 1 to 4 clip for clip but end in showHintTen.
            if (ExamConstants.partNumber != 1) {
                int answer3 = feature.correctAnswers[2];
                if (answer3 == 11) {
                    feature.playVoice(FeatureG67.partD4Files[37]);
                } else if (answer3 == 7) {
                    feature.playVoice(FeatureG67.partD4Files[35]);
                } else if (answer3 == 8) {
                    feature.playVoice(FeatureG67.partD4Files[36]);
                }
            } else {
                feature.playVoice(FeatureG67.partD4Files[26]);
            }
            feature.applyTiming(0, 0);
            feature.handler.postDelayed(new ImageAnswerTask(feature, 26), feature.durationMs2);
            break;
        }
        case 26: {
            feature.playVoice(FeatureG67.partD4Files[27]);
            feature.applyTiming(feature.effectStageB, 0);
            feature.handler.postDelayed(new ImageAnswerTask(feature, 27), feature.durationMs2);
            break;
        }
        case 27: {
            if (feature.correctAnswers[3] != feature.answerTrail[2]) {
                System.out.println("!!! dynamicAnsBox.imageAns3Out();");
                feature.dynamicButtonAnswer3Out();
                feature.handler.postDelayed(new ImageAnswerTask(feature, 28), 100L);
            } else {
                FeatureG67.showHintTen(feature);
            }
            break;
        }
        case 28: {
            FeatureG67.showHintTen(feature);
            break;
        }
        default: {
            if (ExamConstants.partNumber != 1) {
                int answer4 = feature.correctAnswers[3];
                if (answer4 == 11) {
                    feature.playVoice(FeatureG67.partD4Files[37]);
                } else if (answer4 == 7) {
                    feature.playVoice(FeatureG67.partD4Files[35]);
                } else if (answer4 == 8) {
                    feature.playVoice(FeatureG67.partD4Files[36]);
                }
            } else {
                feature.playVoice(FeatureG67.partD4Files[28]);
            }
            feature.applyTiming(feature.finishDelayMs, 0);
            // Unlike steps 5 and 17, which lead to onAnswerEnd, this final clip hands over to
            // QuestionStepTask step 1.
            feature.handler.postDelayed(new QuestionStepTask(feature, 1), feature.durationMs2);
            break;
        }
        }
    }
}

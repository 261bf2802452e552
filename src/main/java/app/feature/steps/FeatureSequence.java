/*
 * Runs one numbered step of the answer feedback on a Feature: most steps play a clip from
 * Feature.audioFileNames, call setWaitTime, and post the next FeatureSequence on
 * feature.mainHandler after waitDuration + waitInterval. Step 9 swaps the player's answer layout
 * for the correct answer layout with slide animations, then picks a clip from the question type,
 * subtype and correct answer of the current question and jumps to step 11, 13, 15, 18 or 20. Those
 * sub-chains end in Feature.playRetryFeedback or playPostAnswerSound. The static arrays on Feature
 * are indexed by currentQuestionIndex, and waitInterval is a field that several steps overwrite,
 * so its last written value carries into later delays.
 */
package app.feature.steps;

import android.os.Handler;
import android.view.animation.TranslateAnimation;

import app.audio.CueStep;
import app.base.ScaledActivity;
import app.settings.ExamConstants;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.feature.Feature;

/** One step of the feature's answer feedback sequence; most steps play a cue and post the next step. */
public final class FeatureSequence implements Runnable {
    /**
     * Selects the switch branch in run; each step in a chain is a new instance.
     */
    public final int step;
    /**
     * Target whose handler, media player, wait fields and views the steps use.
     */
    public final Feature feature;

    public FeatureSequence(Feature feature, int step) {
        this.step = step;
        this.feature = feature;
    }

    /**
     * Every case returns, so steps never fall through; step numbers above 28 or below 0 reach
     * default and show the score.
     */
    @Override
    public final void run() {
        // Declared outside the switch because step 9 (subtype 0) and step 11 both assign it.
        int audioIdx;
        int stepNumber = this.step;
        Feature feature = this.feature;
        switch (stepNumber) {
            case 0: {
                feature.playMusicAnim.playAnimation();
                return;
            }
            case 1: {
                // Resets answerIndex to 0 before checkAnswer reads the feature's state.
                feature.answerIndex = 0;
                feature.checkAnswer();
                return;
            }
            case 2: {
                feature.playMusicAnim.playAnimation();
                return;
            }
            case 3: {
                // waitInterval stays at 500 on the feature, so every later waitDuration +
                // waitInterval delay includes it until a step rewrites it.
                feature.waitInterval = 500;
                feature.checkAnswer();
                return;
            }
            case 4: {
                // 8 is View.GONE. In debug mode the result button is clicked in code instead of
                // showing the deduction reason.
                feature.correctDisplayLayout.setVisibility(8);
                if (ExamConstants.isDebugMode) {
                    feature.showResultButton.performClick();
                    return;
                } else {
                    feature.showDeductScoreReason();
                    return;
                }
            }
            case 5: {
                // The comparison result, 0 or 1, becomes the index into questionTypes: if
                // answerSelected[0] and correctAnswers[0] are both 2, questionTypes[0] is used.
                int resultIdx = feature.answerSelected[0] == Feature.correctAnswers[0] ? 0 : 1;
                int[] qTypes = Feature.questionTypes;
                int qType = qTypes[resultIdx];
                String[] audioFiles = Feature.audioFileNames;
                String audioFile;
                // Type 0 plays clip 3 and types 1 to 4 play clips 4 to 7; any other type plays
                // nothing but still waits and posts step 6.
                if (qType != 0) {
                    switch (qType) {
                        case 1: {
                            audioFile = audioFiles[4];
                            feature.playAudioFile(audioFile);
                            break;
                        }
                        case 2: {
                            audioFile = audioFiles[5];
                            feature.playAudioFile(audioFile);
                            break;
                        }
                        case 3: {
                            audioFile = audioFiles[6];
                            feature.playAudioFile(audioFile);
                            break;
                        }
                        case 4: {
                            audioFile = audioFiles[7];
                            feature.playAudioFile(audioFile);
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                } else {
                    audioFile = audioFiles[3];
                    feature.playAudioFile(audioFile);
                }
                // The delay is computed after setWaitTime(0), so it uses whatever waitDuration
                // that call leaves.
                feature.setWaitTime(0);
                feature.mainHandler.postDelayed(new FeatureSequence(feature, 6), feature.waitDuration + feature.waitInterval);
                return;
            }
            case 6: {
                feature.playAudioFile(Feature.audioFileNames[35]);
                feature.setWaitTime(0);
                feature.mainHandler.postDelayed(new FeatureSequence(feature, 7), feature.waitDuration + feature.waitInterval);
                return;
            }
            case 7: {
                Feature.showWrongAnswerFeedback(feature);
                return;
            }
            case 8: {
                int audioIdx2 = 37;
                feature.playAudioFile(Feature.audioFileNames[audioIdx2]);
                // Unlike its neighbours, step 8 passes waitNextDelay instead of zero.
                feature.setWaitTime(feature.waitNextDelay);
                feature.mainHandler.postDelayed(new FeatureSequence(feature, 9), feature.waitDuration + feature.waitInterval);
                return;
            }
            case 9: {
                int qid = Feature.currentQuestionNo;
                System.out.println("!!! wrongAnswerAnimation");
                feature.wrongMessageText.setText(feature.getString(R.string.wrong_ans_msg12));
                // Slides the correct answer layout in from the right edge over 1000 ms;
                // setFillAfter keeps it at its end position, and bringToFront draws it over the
                // outgoing layout.
                TranslateAnimation anim = new TranslateAnimation(ScaledActivity.Device_Width, 0.0f, 0.0f, 0.0f);
                anim.setDuration(1000L);
                anim.setFillAfter(true);
                feature.correctAnswerLayoutG15.startAnimation(anim);
                feature.correctAnswerLayoutG15.bringToFront();
                feature.correctAnswerLayoutG15.setVisibility(0);
                // The player's layout slides out to the left in 900 ms, finishing before the
                // incoming one arrives.
                TranslateAnimation anim2 = new TranslateAnimation(0.0f, (-ScaledActivity.Device_Width), 0.0f, 0.0f);
                anim2.setDuration(900L);
                anim2.setFillAfter(true);
                feature.playerAnswerLayoutG15.startAnimation(anim2);
                int[] qTypes2 = Feature.questionTypes;
                int qIdx = feature.currentQuestionIndex;
                // Adding 1 maps question type 0 to case 1 through type 4 to case 5; any other type
                // returns without a clip or a next step, leaving only the animations.
                int qType2 = qTypes2[qIdx] + 1;
                Handler h = feature.mainHandler;
                switch (qType2) {
                    case 1: {
                        int sType = Feature.questionSubtypes[qIdx];
                        // Subtypes 1 and 2 choose clip 60, 61 or 62 for correct answer 0, 1 or 2
                        // (else 0), while 3 and 4 choose 44 and 45; each of these sets
                        // waitInterval to 0. Example: subtype 2 with correct answer 1 plays 61.
                        if (sType != 0) {
                            int audioIdx3;
                            switch (sType) {
                                case 1: {
                                    audioIdx3 = 60;
                                    feature.waitInterval = 0;
                                    int correct = Feature.correctAnswers[qIdx];
                                    if (correct == 0) break;
                                    if (correct == 1) {
                                        audioIdx3 = 61;
                                        break;
                                    }
                                    if (correct == 2) {
                                        audioIdx3 = 62;
                                        break;
                                    }
                                    audioIdx3 = 0;
                                    break;
                                }
                                case 2: {
                                    audioIdx3 = 60;
                                    feature.waitInterval = 0;
                                    int correct = Feature.correctAnswers[qIdx];
                                    if (correct == 0) break;
                                    if (correct == 1) {
                                        audioIdx3 = 61;
                                        break;
                                    }
                                    if (correct == 2) {
                                        audioIdx3 = 62;
                                        break;
                                    }
                                    audioIdx3 = 0;
                                    break;
                                }
                                case 3: {
                                    audioIdx3 = 44;
                                    feature.waitInterval = 0;
                                    break;
                                }
                                case 4: {
                                    audioIdx3 = 45;
                                    feature.waitInterval = 0;
                                    break;
                                }
                                default: {
                                    audioIdx3 = 0;
                                    break;
                                }
                            }
                            // An unlisted subtype leaves audioIdx3 at 0 and waitInterval
                            // unchanged, yet audioFileNames[0] is still played here.
                            feature.playAudioFile(Feature.audioFileNames[audioIdx3]);
                            feature.setWaitTime(0);
                            h.postDelayed(new FeatureSequence(feature, 11), feature.waitDuration + feature.waitInterval);
                            return;
                        }
                        // Subtype 0 uses a 200 ms interval and clip 58 or 59 for correct answer 0
                        // or 1, and index 0 otherwise.
                        feature.waitInterval = 200;
                        int correct = Feature.correctAnswers[qIdx];
                        if (correct == 0) {
                            audioIdx = 58;
                        } else {
                            audioIdx = correct == 1 ? 59 : 0;
                        }
                        feature.playAudioFile(Feature.audioFileNames[audioIdx]);
                        feature.setWaitTime(0);
                        h.postDelayed(new FeatureSequence(feature, 11), feature.waitDuration + feature.waitInterval);
                        return;
                    }
                    case 2: {
                        // In part 1 this plays 63 for correct answer 0 and 65 for any other, then
                        // goes to step 13; in other parts playPostAnswerSound runs at once and no
                        // step is posted.
                        if (ExamConstants.partNumber == 1) {
                            int audioIdx4 = Feature.correctAnswers[qIdx] == 0 ? 63 : 65;
                            feature.playAudioFile(Feature.audioFileNames[audioIdx4]);
                            feature.setWaitTime(0);
                            h.postDelayed(new FeatureSequence(feature, 13), feature.waitDuration + feature.waitInterval);
                            return;
                        }
                        feature.playPostAnswerSound();
                        return;
                    }
                    case 3: {
                        int sType2 = Feature.questionSubtypes[qIdx];
                        // Subtypes 0 to 4 map to clips 46 to 50; any other subtype gives index 0.
                        int audioIdx5 = sType2 != 0 ? (sType2 != 1 ? (sType2 != 2 ? (sType2 != 3 ? (sType2 != 4 ? 0 : 50) : 49) : 48) : 47) : 46;
                        feature.playAudioFile(Feature.audioFileNames[audioIdx5]);
                        feature.setWaitTime(0);
                        h.postDelayed(new FeatureSequence(feature, 15), feature.waitDuration + feature.waitInterval);
                        return;
                    }
                    case 4: {
                        int audioIdx6 = Feature.correctAnswers[qIdx];
                        // Correct answer 0, 1 or 2 gives clip 51, 52 or 54; any other value gives
                        // 0. Clip 53 or 55 follows in step 18.
                        int audioIdx7 = audioIdx6 != 0 ? (audioIdx6 != 1 ? (audioIdx6 != 2 ? 0 : 54) : 52) : 51;
                        feature.playAudioFile(Feature.audioFileNames[audioIdx7]);
                        feature.setWaitTime(0);
                        h.postDelayed(new FeatureSequence(feature, 18), feature.waitDuration + feature.waitInterval);
                        return;
                    }
                    case 5: {
                        // Type 4 plays clip 56 for correct answer 0 and 57 for any other value.
                        int audioIdx8 = Feature.correctAnswers[qIdx] == 0 ? 56 : 57;
                        feature.playAudioFile(Feature.audioFileNames[audioIdx8]);
                        feature.setWaitTime(0);
                        h.postDelayed(new FeatureSequence(feature, 20), feature.waitDuration + feature.waitInterval);
                        return;
                    }
                    default: {
                        return;
                    }
                }
            }
            case 10: {
                // Acts only while the result layout is GONE: the question gate runs if the
                // tutorial was shown, otherwise the next question loads only in debug mode; in all
                // other cases nothing happens.
                if (feature.resultLayout.getVisibility() == 8) {
                    if (ExamConstants.isTutorialShown) {
                        Feature.handleQuestionGate(feature);
                    } else if (ExamConstants.isDebugMode) {
                        feature.loadNextQuestion();
                    }
                }
                return;
            }
            case 11: {
                int sType3 = Feature.questionSubtypes[feature.currentQuestionIndex];
                // Subtype 0 skips straight to retry. Subtypes 1 and 2 give 0 in part 1 and 29 or
                // 30 otherwise; subtypes 3 and 4 give 29 or 30 for correct answer 0 or 1. Example:
                // part 2, subtype 2 → clip 30.
                if (sType3 == 0) {
                    Feature.playRetryFeedback(feature);
                    return;
                } else {
                    if (sType3 != 1) {
                        if (sType3 == 2) {
                            audioIdx = ExamConstants.partNumber == 1 ? 0 : 30;
                        } else if (sType3 == 3) {
                            int correct2 = Feature.correctAnswers[feature.currentQuestionIndex];
                            audioIdx = correct2 == 0 ? 29 : correct2 == 1 ? 30 : 0;
                        } else if (sType3 == 4) {
                            int correct2 = Feature.correctAnswers[feature.currentQuestionIndex];
                            audioIdx = correct2 == 0 ? 29 : correct2 == 1 ? 30 : 0;
                        } else {
                            audioIdx = 0;
                        }
                    } else {
                        audioIdx = ExamConstants.partNumber == 1 ? 0 : 29;
                    }
                    // Index 0 means no clip here, but the wait and the post of step 12 still
                    // happen.
                    if (audioIdx != 0) {
                        feature.playAudioFile(Feature.audioFileNames[audioIdx]);
                    }
                    feature.setWaitTime(0);
                    feature.mainHandler.postDelayed(new FeatureSequence(feature, 12), feature.waitDuration + feature.waitInterval);
                    return;
                }
            }
            case 12: {
                Feature.playRetryFeedback(feature);
                return;
            }
            case 13: {
                int qid2 = Feature.currentQuestionNo;
                feature.playPostAnswerSound();
                return;
            }
            case 14: {
                Feature.playRetryFeedback(feature);
                return;
            }
            case 15: {
                // Steps 15 and 16 play 40 then 41 for correct answer 0, and 42 then 43 for any
                // other value.
                int audioIdx9 = Feature.correctAnswers[feature.currentQuestionIndex] == 0 ? 40 : 42;
                feature.playAudioFile(Feature.audioFileNames[audioIdx9]);
                feature.setWaitTime(0);
                feature.mainHandler.postDelayed(new FeatureSequence(feature, 16), feature.waitDuration + feature.waitInterval);
                return;
            }
            case 16: {
                int audioIdx10 = Feature.correctAnswers[feature.currentQuestionIndex] == 0 ? 41 : 43;
                feature.playAudioFile(Feature.audioFileNames[audioIdx10]);
                feature.setWaitTime(0);
                feature.mainHandler.postDelayed(new FeatureSequence(feature, 17), feature.waitDuration + feature.waitInterval);
                return;
            }
            case 17: {
                Feature.playRetryFeedback(feature);
                return;
            }
            case 18: {
                // Correct answer 0 goes straight to retry; 1 plays clip 53 and any other value
                // plays 55 before step 19.
                int correct3 = Feature.correctAnswers[feature.currentQuestionIndex];
                if (correct3 == 0) {
                    Feature.playRetryFeedback(feature);
                    return;
                } else {
                    int audioIdx11 = correct3 == 1 ? 53 : 55;
                    feature.playAudioFile(Feature.audioFileNames[audioIdx11]);
                    feature.setWaitTime(0);
                    feature.mainHandler.postDelayed(new FeatureSequence(feature, 19), feature.waitDuration + feature.waitInterval);
                    return;
                }
            }
            case 19: {
                Feature.playRetryFeedback(feature);
                return;
            }
            case 20: {
                Feature.playRetryFeedback(feature);
                return;
            }
            case 21: {
                Feature.showWrongAnswerFeedback(feature);
                return;
            }
            case 22: {
                System.out.println("!!! wrong answer display, 2nd question");
                Feature.showWrongAnswerFeedback(feature);
                return;
            }
            case 23: {
                int qid3 = Feature.currentQuestionNo;
                // 0 is View.VISIBLE; this step shows the result and listen-again buttons without
                // posting a further step.
                if (ExamConstants.isDebugMode) {
                    feature.showResultButton.setVisibility(0);
                    feature.listenAgainButton.setVisibility(0);
                    return;
                } else {
                    feature.showResultButton.setVisibility(0);
                    feature.listenAgainButton.setVisibility(0);
                    return;
                }
            }
            case 24: {
                // Sets waitInterval to 500 both for this post and for later delays; CueStep
                // receives this runnable and 17.
                feature.waitInterval = 500;
                feature.listenAgainAnim.playAnimation();
                feature.mainHandler.postDelayed(new CueStep(this, 17), feature.waitInterval);
                return;
            }
            case 25: {
                int qid4 = Feature.currentQuestionNo;
                // Steps 25 and 26 play the same clip and differ only in the flag passed to CueStep
                // (18 or 19).
                feature.playAudioFile("partCTimeCheck1.mp3");
                Handler h2 = feature.mainHandler;
                int clickedFlag = 18;
                Runnable r = new CueStep(this, clickedFlag);
                // This delay uses the media player's duration in milliseconds plus 500 instead of
                // waitDuration: for a 3000 ms clip, CueStep runs after 3500 ms.
                h2.postDelayed(r, feature.mediaPlayer.getDuration() + 500);
                return;
            }
            case 26: {
                int qid5 = Feature.currentQuestionNo;
                feature.playAudioFile("partCTimeCheck1.mp3");
                Handler h3 = feature.mainHandler;
                int clickedFlag = 19;
                Runnable r = new CueStep(this, clickedFlag);
                h3.postDelayed(r, feature.mediaPlayer.getDuration() + 500);
                return;
            }
            case 27: {
                feature.showScoreResult();
                // Steps 27 and 28 behave the same as the default branch.
                return;
            }
            case 28: {
                feature.showScoreResult();
                return;
            }
            default: {
                feature.showScoreResult();
                return;
            }
        }
    }
}

/*
 * Runs one listening-and-structure question on a FeatureG8 screen as a chain of timed steps. Each
 * run() does the work for its step number and then posts the next step to feature.handler, either
 * as a new StepRunnable or as another runnable type. Steps 0 to 12 play prompts and clips, start
 * and hide the wave animation, and move the answer cards into view. Step 15 scores the picks in
 * answerStateArray against keySlots and adds the points to the static answerResultStar. Steps 16
 * to 28 and the default branch play the matching feedback audio and then hand off to
 * StructureStepRunnerG8, FeatureG8Sequence, Feature8Sequencer, AnswerResultRunnable or
 * AnswerFollowRunnable. Every step reads and writes the same FeatureG8 instance, so its views,
 * arrays and handler must be ready before step 0 runs, and a step that posts nothing ends the
 * chain there.
 */
package app.feature.steps;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.feature.FeatureG8;

import app.audio.AudioPlayer;
import app.base.ScaledActivity;
import app.audio.paths.DebugLog;
import app.settings.ExamConstants;
import helpers.StringHelpers;

import java.io.PrintStream;

/**
 * One step of the chain, built with a fixed step number. Step 12 reuses the current instance by
 * passing this to ScreenStepTask instead of building a new one.
 */
public final class StepRunnable implements Runnable {
    /**
     * Chooses the branch that run() takes. Numbers 0 to 28 have their own branches; any other
     * value, such as the 29 that step 15 posts, falls to the default feedback branch.
     */
    public final int step;
    /**
     * The screen whose views, handler, audio helpers, wait values and answer arrays every branch
     * uses.
     */
    public final FeatureG8 feature;

    @Override
    public final void run() {
        // The fields are copied into locals. Every branch returns after posting at most one
        // follow-up, so each call does the work of exactly one step.
        int step = this.step;
        FeatureG8 feature = this.feature;
        switch (step) {
            case 0:
                {
                    int[] questionData = feature.choiceSet;
                    // Plays the first sample, chosen by passing choiceSet[1] and choiceSet[2]
                    // through mapChoiceCode. Step 8 does the same with choiceSet[3] and
                    // choiceSet[4].
                    AudioPlayer.play("treason", feature.mapChoiceCode(questionData[1], questionData[2]), "b.mp3", feature);
                    feature.prepareWaitTime(0, 0);
                    // The delay is feature.audioDuration as read after the play and
                    // prepareWaitTime calls, so whatever those calls leave there decides when the
                    // next step runs. Every timed step below follows this pattern.
                    feature.handler.postDelayed(new StepRunnable(feature, 1), feature.audioDuration);
                    return;
                }
            case 1:
                {
                    feature.playQuestionAudio(FeatureG8.partD6AudioFiles[49]);
                    // Unlike most prompts, this passes listenWait as the extra wait before step 2
                    // starts the clip.
                    feature.prepareWaitTime(feature.listenWait, 0);
                    feature.handler.postDelayed(new StepRunnable(feature, 2), feature.audioDuration);
                    return;
                }
            case 2:
                {
                    int setNumber = FeatureG8.clipIndexB;
                    // The clip name is assembled from the exam board name, the current label, the
                    // letter D, clipIndexB and the suffix a1.mp3. Step 10 builds the same prefix
                    // with a2.mp3, so both clips of a set differ only in that suffix.
                    String fileName = DebugLog.concat(SequenceUtil.newBuilder(feature).append(ExamConstants.examBoardName)
                            .append(ExamConstants.currentLabel).append("D"), FeatureG8.clipIndexB, "a1.mp3");
                    System.out.println("!!! Texture FileName 14i: " + fileName);
                    // Plays the clip as secondary audio and starts the wave animation that step 3
                    // hides. There is no prepareWaitTime call here, so the delay is the
                    // audioDuration left after playSecondaryAudio.
                    feature.playSecondaryAudio(fileName);
                    feature.startTempWave();
                    feature.handler.postDelayed(new StepRunnable(feature, 3), feature.audioDuration);
                    return;
                }
            case 3:
                {
                    feature.waveAnimation.clearAnimation();
                    // Once the clip's delay has passed, the wave is stopped and set to 8, which is
                    // View.GONE.
                    feature.waveAnimation.setVisibility(8);
                    feature.playQuestionAudio(FeatureG8.partD6AudioFiles[55]);
                    // repeatWait is the extra wait used after this prompt.
                    feature.prepareWaitTime(feature.repeatWait, 0);
                    feature.handler.postDelayed(new StepRunnable(feature, 4), feature.audioDuration);
                    return;
                }
            case 4:
                {
                    // Move the cards from the question panel into the answer panel
                    feature.questionPanel.removeView(feature.actionButtonA);
                    feature.answerPanel.addView(feature.actionButtonA);
                    feature.questionPanel.removeView(feature.actionButtonB);
                    feature.answerPanel.addView(feature.actionButtonB);
                    feature.questionPanel.removeView(feature.actionButtonC);
                    feature.answerPanel.addView(feature.actionButtonC);
                    // Clearing the panel's previous animation first means the slide below starts
                    // from the full offset, not from a half-finished earlier animation.
                    feature.questionPanel.clearAnimation();
                    // The x offset runs from ScaledActivity.Device_Width to 0, so the panel slides in from
                    // one screen width to the right over 1000 ms. For example, a width of 1080
                    // moves it 1080 px.
                    Animation animation = new TranslateAnimation(ScaledActivity.Device_Width, 0.0F, 0.0F, 0.0F);
                    animation.setDuration(1000L);
                    // setFillAfter(true) keeps the final transform applied once the 1000 ms slide
                    // has ended.
                    animation.setFillAfter(true);
                    feature.questionPanel.startAnimation(animation);
                    // 0 is View.VISIBLE, so both answer buttons appear as the cards slide in.
                    feature.answerButton1.setVisibility(0);
                    feature.answerButton2.setVisibility(0);
                    feature.playQuestionAudio(FeatureG8.partD6AudioFiles[51]);
                    feature.prepareWaitTime(0, 0);
                    feature.handler.postDelayed(new StepRunnable(feature, 5), feature.audioDuration);
                    return;
                }
            case 5:
                {
                    feature.playQuestionAudio(FeatureG8.partD6AudioFiles[56]);
                    feature.prepareWaitTime(0, 0);
                    feature.handler.postDelayed(new StepRunnable(feature, 6), feature.audioDuration);
                    return;
                }
            case 6:
                {
                    int choice = feature.choiceSet[3];
                    String[] questionAudio = FeatureG8.partD6AudioFiles;
                    String audio;
                    // choiceSet[3] equal to 1, 2 or 3 plays file 0, 1 or 2 of partD6AudioFiles.
                    // Any other value plays nothing, but the wait and the post to step 7 still
                    // happen.
                    if (choice == 1) {
                        audio = questionAudio[0];
                        feature.playQuestionAudio(audio);
                    } else if (choice == 2) {
                        audio = questionAudio[1];
                        feature.playQuestionAudio(audio);
                    } else if (choice == 3) {
                        audio = questionAudio[2];
                        feature.playQuestionAudio(audio);
                    }
                    feature.prepareWaitTime(0, 0);
                    feature.handler.postDelayed(new StepRunnable(feature, 7), feature.audioDuration);
                    return;
                }
            case 7:
                {
                    feature.playQuestionAudio(FeatureG8.partD6AudioFiles[48]);
                    feature.prepareWaitTime(0, 0);
                    feature.handler.postDelayed(new StepRunnable(feature, 8), feature.audioDuration);
                    return;
                }
            case 8:
                {
                    int[] questionData = feature.choiceSet;
                    AudioPlayer.play("treason", feature.mapChoiceCode(questionData[3], questionData[4]), "b.mp3", feature);
                    feature.prepareWaitTime(0, 0);
                    feature.handler.postDelayed(new StepRunnable(feature, 9), feature.audioDuration);
                    return;
                }
            case 9:
                {
                    feature.playQuestionAudio(FeatureG8.partD6AudioFiles[49]);
                    // This repeats step 1 for the second clip and also waits listenWait before
                    // step 10.
                    feature.prepareWaitTime(feature.listenWait, 0);
                    feature.handler.postDelayed(new StepRunnable(feature, 10), feature.audioDuration);
                    return;
                }
            case 10:
                {
                    int setNumber = FeatureG8.clipIndexB;
                    String fileName = DebugLog.concat(SequenceUtil.newBuilder(feature).append(ExamConstants.examBoardName)
                            .append(ExamConstants.currentLabel).append("D"), FeatureG8.clipIndexB, "a2.mp3");
                    System.out.println("!!! Texture FileName 14q: " + fileName);
                    feature.playSecondaryAudio(fileName);
                    feature.startTempWave();
                    // Step 10 posts step 12 directly, so the chain runs 10 then 12 and step 11 is
                    // not posted from here.
                    feature.handler.postDelayed(new StepRunnable(feature, 12), feature.audioDuration);
                    return;
                }
            case 11:
                // Step 11 only shows ans3Button and posts nothing further.
                feature.ans3Button.setVisibility(0);
                return;
            case 12:
                {
                    feature.waveAnimation.clearAnimation();
                    feature.waveAnimation.setVisibility(8);
                    // An errorMessage of "1" sets audioDuration to 0, so the hand-off runs at
                    // once; any other value waits defaultDelay. The value is written to the shared
                    // field, so later readers see it until it is set again.
                    if (ExamConstants.errorMessage.equals("1")) {
                        feature.audioDuration = 0;
                    } else {
                        feature.audioDuration = feature.defaultDelay;
                    }
                    // Hands on to ScreenStepTask with 16 and this runnable instead of posting a
                    // new StepRunnable.
                    feature.handler.postDelayed(new ScreenStepTask(16, this), feature.audioDuration);
                    return;
                }
            case 13:
                {
                    int setNumber = FeatureG8.clipIndexB;
                    // Step 13 calls evaluateAnswers and posts nothing itself; step 14 does the
                    // same.
                    feature.evaluateAnswers();
                    return;
                }
            case 14:
                {
                    int setNumber = FeatureG8.clipIndexB;
                    feature.evaluateAnswers();
                    return;
                }
            case 15:
                {
                    // selectionCount is reset to 0 before scoring starts.
                    feature.selectionCount = 0;
                    int[] selected = feature.answerStateArray;
                    // A lone pick in the second slot of a pair moves to the first slot
                    int pick3 = selected[3];
                    // Example: picks of -1 and 7 in slots 2 and 3 become 7 and -1. After this step
                    // a -1 in slot 3 or slot 6 always means at most one pick, so the checks below
                    // only test the second slot.
                    if (pick3 != -1 && selected[2] == -1) {
                        selected[2] = pick3;
                        selected[3] = -1;
                    }
                    int pick6 = selected[6];
                    if (pick6 != -1 && selected[5] == -1) {
                        selected[5] = pick6;
                        selected[6] = -1;
                    }
                    int[] expected = feature.keySlots;
                    // The key values for slots 2 and 3 are encoded with encodeQuestionCode(3, ...)
                    // so they can be compared with the picks in slots 2 and 3 as plain ints.
                    int expected2 = FeatureG8.encodeQuestionCode(3, expected[2]);
                    int expected3 = FeatureG8.encodeQuestionCode(3, expected[3]);
                    PrintStream out = System.out;
                    // Logs the eight key slots on one line and the eight picks on the next.
                    StringHelpers.appendAndPrint(DebugLog.printAndStart(new StringBuilder("!!! StructureAns :").append(expected[0]).append(expected[1])
                            .append(expected[2]).append(expected[3]).append(expected[4]).append(expected[5]).append(expected[6]), expected[7], out,
                            "!!! StructureAnsSelected :").append(selected[0]).append(selected[1]).append(selected[2]).append(selected[3])
                            .append(selected[4]).append(selected[5]).append(selected[6]), selected[7], out);
                    int expected5;
                    int expected6;
                    // In structureMode 0 the second pair is checked against key slots 5 and 6,
                    // each encoded with 3. In any other mode key slot 7, encoded with 2, becomes
                    // expected5 and expected6 is set to 0.
                    if (feature.structureMode == 0) {
                        expected5 = FeatureG8.encodeQuestionCode(3, expected[5]);
                        expected6 = FeatureG8.encodeQuestionCode(3, expected[6]);
                    } else {
                        expected5 = FeatureG8.encodeQuestionCode(2, expected[7]);
                        expected6 = 0;
                    }
                    feature.headerText.setText(feature.getString(R.string.feature_section_09));
                    // Key slot 0 sets the answer type. Type 1 checks slots 0 and 1; type 2 checks
                    // slot 0 and the pair in slots 2 and 3; type 3 checks slot 4 and the pair in
                    // slots 5 and 6. Any other type adds 0 points and posts no feedback step.
                    int answerType = expected[0];
                    int points;
                    if (answerType != 1) {
                        if (answerType == 2) {
                            // For type 2 with key slot 3 at 0, a pick in slot 0 that differs from
                            // the type scores 0 (case 4). One pick scores 25 only if it equals
                            // expected2, and 15 otherwise. Two picks score 15 if any of them
                            // matches either key, and 10 if none does.
                            if (expected[3] == 0) {
                                if (answerType != selected[0]) {
                                    out.println("!!! Structure Case 4");
                                    // Each scoring branch posts its feedback step after 10 ms, so
                                    // that step runs after this run() returns. The points chosen
                                    // in the branch are added to the total at the end either way.
                                    feature.handler.postDelayed(new StepRunnable(feature, 23), 10);
                                    points = 0;
                                } else {
                                    int chosen3 = selected[3];
                                    if (chosen3 == -1) {
                                        if (expected2 == selected[2]) {
                                            out.println("!!! Structure Case 12");
                                            feature.playCorrectEffect();
                                            feature.handler.postDelayed(new StepRunnable(feature, 21), 10);
                                            points = 25;
                                        } else {
                                            out.println("!!! Structure Case 13");
                                            feature.handler.postDelayed(new StepRunnable(feature, 22), 10);
                                            points = 15;
                                        }
                                    } else {
                                        int chosen2 = selected[2];
                                        // Example: with expected2 = 4 and picks 9 and 4, expected2
                                        // == chosen3 holds, giving case 10 and 15 points; picks
                                        // matching neither key give case 11 and 10 points.
                                        if (expected2 == chosen2 || expected3 == chosen3 || expected2 == chosen3 || expected3 == chosen2) {
                                            out.println("!!! Structure Case 10");
                                            feature.handler.postDelayed(new StepRunnable(feature, 19), 10);
                                            points = 15;
                                        } else {
                                            out.println("!!! Structure Case 11");
                                            feature.handler.postDelayed(new StepRunnable(feature, 20), 10);
                                            points = 10;
                                        }
                                    }
                                }
                            } else if (answerType != selected[0]) {
                                // For type 2 with a key in slot 3, a type mismatch in slot 0
                                // scores 0 and posts step 29, which the default branch handles.
                                out.println("!!! Structure Case 3");
                                feature.handler.postDelayed(new StepRunnable(feature, 29), 10);
                                points = 0;
                            } else {
                                int chosen3 = selected[3];
                                if (chosen3 != -1) {
                                    int chosen2 = selected[2];
                                    // Example: keys 4 and 6 with picks 6 and 4 match in swapped
                                    // order, giving case 5 and 25 points. Picks 4 and 9 match one
                                    // key and give case 6 and 20 points. Picks that match neither
                                    // key give case 7 and 10 points.
                                    if (expected2 == chosen2 && expected3 == chosen3 || expected2 == chosen3 && expected3 == chosen2) {
                                        out.println("!!! Structure Case 5");
                                        feature.playCorrectEffect();
                                        feature.handler.postDelayed(new StepRunnable(feature, 24), 10);
                                        points = 25;
                                    } else if (expected2 != chosen2 && expected3 != chosen3 && expected2 != chosen3 && expected3 != chosen2) {
                                        out.println("!!! Structure Case 7");
                                        feature.handler.postDelayed(new StepRunnable(feature, 26), 10);
                                        points = 10;
                                    } else {
                                        out.println("!!! Structure Case 6");
                                        feature.handler.postDelayed(new StepRunnable(feature, 25), 10);
                                        points = 20;
                                    }
                                } else {
                                    int chosen2 = selected[2];
                                    // A single pick against two keys scores 15 if it equals either
                                    // key (case 8), and 10 if it equals neither (case 9).
                                    if (expected2 == chosen2 || expected3 == chosen3 || expected2 == chosen3 || expected3 == chosen2) {
                                        out.println("!!! Structure Case 8");
                                        feature.handler.postDelayed(new StepRunnable(feature, 27), 10);
                                        points = 15;
                                    } else {
                                        out.println("!!! Structure Case 9");
                                        feature.handler.postDelayed(new StepRunnable(feature, 28), 10);
                                        points = 10;
                                    }
                                }
                            }
                        } else if (answerType != 3) {
                            points = 0;
                        } else {
                            int correct;
                            // The slot 4 pick counts as right when it is 2 in structureMode 0 and
                            // when it is 1 in any other mode. If slot 4 is empty (-1), it counts
                            // as right.
                            if (feature.structureMode == 0 && selected[4] != -1) {
                                int expected4 = expected[4];
                                out.println("!!! Different");
                                if (selected[4] == 2) {
                                    out.println("!!! Correct");
                                    correct = 1;
                                } else {
                                    out.println("!!! Wrong");
                                    correct = 0;
                                }
                            } else if (selected[4] != -1) {
                                out.println("!!! Similar");
                                if (selected[4] != 1) {
                                    out.println("!!! Wrong");
                                    correct = 0;
                                } else {
                                    out.println("!!! Correct");
                                    correct = 1;
                                }
                            } else {
                                correct = 1;
                            }
                            StringHelpers.printValue("!!! flag :", correct, out);
                            // A wrong slot 4 pick scores 0 for the whole type. Its feedback runner
                            // is 13 when key slot 6 is set and the mode is not 1, and 12
                            // otherwise.
                            if (correct != 1) {
                                if (expected[6] != 0 && feature.structureMode != 1) {
                                    out.println("!!! Structure Case 26");
                                    feature.handler.postDelayed(new StructureStepRunnerG8(feature, 13), 10);
                                } else {
                                    out.println("!!! Structure Case 25");
                                    feature.handler.postDelayed(new StructureStepRunnerG8(feature, 12), 10);
                                }
                                points = 0;
                            } else if (expected[6] == 0 || feature.structureMode == 1) {
                                if (expected[0] == selected[0]) {
                                    int chosen6 = selected[6];
                                    if (chosen6 != -1) {
                                        int chosen5 = selected[5];
                                        if (expected5 != chosen5 && expected6 != chosen6 && expected5 != chosen6 && expected6 != chosen5) {
                                            out.println("!!! Structure Case 22");
                                            feature.handler.postDelayed(new StructureStepRunnerG8(feature, 1), 10);
                                            points = 10;
                                        } else {
                                            out.println("!!! Structure Case 21");
                                            feature.handler.postDelayed(new StructureStepRunnerG8(feature, 0), 10);
                                            points = 15;
                                        }
                                    } else if (expected5 == selected[5]) {
                                        out.println("!!! Structure Case 23");
                                        feature.playCorrectEffect();
                                        feature.handler.postDelayed(new StructureStepRunnerG8(feature, 3), 10);
                                        points = 25;
                                    } else {
                                        out.println("!!! Structure Case 24");
                                        feature.handler.postDelayed(new StructureStepRunnerG8(feature, 4), 10);
                                        points = 15;
                                    }
                                } else {
                                    out.println("!!! Structure Case 15");
                                    feature.handler.postDelayed(new StructureStepRunnerG8(feature, 5), 10);
                                    points = 0;
                                }
                            } else if (expected[0] == selected[0]) {
                                int chosen6 = selected[6];
                                if (chosen6 != -1) {
                                    int chosen5 = selected[5];
                                    if (expected5 == chosen5 && expected6 == chosen6 || expected5 == chosen6 && expected6 == chosen5) {
                                        out.println("!!! Structure Case 16");
                                        feature.playCorrectEffect();
                                        feature.handler.postDelayed(new StructureStepRunnerG8(feature, 6), 10);
                                        points = 25;
                                    } else if (expected5 != chosen5 && expected6 != chosen6 && expected5 != chosen6 && expected6 != chosen5) {
                                        out.println("!!! Structure Case 18");
                                        feature.handler.postDelayed(new StructureStepRunnerG8(feature, 8), 10);
                                        points = 10;
                                    } else {
                                        out.println("!!! Structure Case 17");
                                        feature.handler.postDelayed(new StructureStepRunnerG8(feature, 7), 10);
                                        points = 20;
                                    }
                                } else {
                                    int chosen5 = selected[5];
                                    if (expected5 != chosen5 && expected6 != chosen6 && expected5 != chosen6 && expected6 != chosen5) {
                                        out.println("!!! Structure Case 20");
                                        feature.handler.postDelayed(new StructureStepRunnerG8(feature, 10), 10);
                                        points = 10;
                                    } else {
                                        out.println("!!! Structure Case 19");
                                        feature.handler.postDelayed(new StructureStepRunnerG8(feature, 9), 10);
                                        points = 15;
                                    }
                                }
                            } else {
                                out.println("!!! Structure Case 14");
                                feature.handler.postDelayed(new StructureStepRunnerG8(feature, 11), 10);
                                points = 0;
                            }
                        }
                    } else if (selected[0] != 1) {
                        out.println("!!! Structure Case 2");
                        feature.showAnswerFeedback(9, 2);
                        feature.handler.postDelayed(new StepRunnable(feature, 18), 10);
                        points = 0;
                    } else if (selected[1] != expected[1]) {
                        out.println("!!! Structure Case 1b");
                        feature.showAnswerFeedback(9, 102);
                        feature.handler.postDelayed(new StepRunnable(feature, 17), 10);
                        points = 10;
                    } else {
                        out.println("!!! Structure Case 1a");
                        feature.playCorrectEffect();
                        feature.handler.postDelayed(new StepRunnable(feature, 16), 10);
                        points = 25;
                    }
                    // The part's points join the other parts' in answerResultStar, as the texture
                    // part's do; settleScore maps the sum to stars.
                    FeatureG8.answerResultStar += points;
                    // Logs this part's points out of 25 and the running total.
                    StringHelpers.appendAndPrint(DebugLog.builderOf("!!! Structure result: ", points, "/25, total: "), FeatureG8.answerResultStar, out);
                    return;
                }
            case 16:
                {
                    int setNumber = FeatureG8.clipIndexB;
                    // Steps 16 to 28 each log a tag, play one file from partD7AudioFiles and post
                    // the next runnable. Steps 16, 21 and 24 follow 25-point results and pass
                    // correctWait as the extra wait.
                    System.out.println("!!! structureAnswer1a");
                    feature.playQuestionAudio(FeatureG8.partD7AudioFiles[7]);
                    feature.prepareWaitTime(feature.correctWait, 0);
                    feature.handler.postDelayed(new StructureStepRunnerG8(feature, 14), feature.audioDuration);
                    return;
                }
            case 17:
                {
                    int setNumber = FeatureG8.clipIndexB;
                    System.out.println("!!! structureAnswer1b");
                    // Step 17 follows the 10-point partial type 1 result and hands off to
                    // structure runner 18.
                    feature.playQuestionAudio(FeatureG8.partD7AudioFiles[10]);
                    feature.prepareWaitTime(0, 0);
                    feature.handler.postDelayed(new StructureStepRunnerG8(feature, 18), feature.audioDuration);
                    return;
                }
            case 18:
                {
                    int setNumber = FeatureG8.clipIndexB;
                    System.out.println("!!! structureAnswer2");
                    feature.playQuestionAudio(FeatureG8.partD7AudioFiles[13]);
                    // Step 18 follows the 0-point type 1 result and waits wrongWait before runner
                    // 25.
                    feature.prepareWaitTime(feature.wrongWait, 0);
                    feature.handler.postDelayed(new StructureStepRunnerG8(feature, 25), feature.audioDuration);
                    return;
                }
            case 19:
                {
                    int setNumber = FeatureG8.clipIndexB;
                    // The second argument to showAnswerFeedback matches the number in the log tag,
                    // for example 10 for structureAnswer10.
                    feature.showAnswerFeedback(9, 10);
                    System.out.println("!!! structureAnswer10");
                    feature.playQuestionAudio(FeatureG8.partD7AudioFiles[28]);
                    feature.prepareWaitTime(0, 0);
                    feature.handler.postDelayed(new Feature8Sequencer(feature, 23), feature.audioDuration);
                    return;
                }
            case 20:
                {
                    int setNumber = FeatureG8.clipIndexB;
                    feature.showAnswerFeedback(9, 11);
                    System.out.println("!!! structureAnswer11");
                    feature.playQuestionAudio(FeatureG8.partD7AudioFiles[31]);
                    feature.prepareWaitTime(0, 0);
                    // The 10-point two-pick result of case 11 continues in FeatureG8Sequence at
                    // step 0.
                    feature.handler.postDelayed(new FeatureG8Sequence(feature, 0), feature.audioDuration);
                    return;
                }
            case 21:
                {
                    int setNumber = FeatureG8.clipIndexB;
                    System.out.println("!!! structureAnswer12");
                    feature.playQuestionAudio(FeatureG8.partD7AudioFiles[33]);
                    feature.prepareWaitTime(feature.correctWait, 0);
                    // The 25-point single exact pick of case 12 continues at FeatureG8Sequence
                    // step 11.
                    feature.handler.postDelayed(new FeatureG8Sequence(feature, 11), feature.audioDuration);
                    return;
                }
            case 22:
                {
                    int setNumber = FeatureG8.clipIndexB;
                    feature.showAnswerFeedback(9, 13);
                    System.out.println("!!! structureAnswer13");
                    feature.playQuestionAudio(FeatureG8.partD7AudioFiles[34]);
                    feature.prepareWaitTime(0, 0);
                    // The 15-point single wrong pick of case 13 continues at FeatureG8Sequence
                    // step 16.
                    feature.handler.postDelayed(new FeatureG8Sequence(feature, 16), feature.audioDuration);
                    return;
                }
            case 23:
                {
                    int setNumber = FeatureG8.clipIndexB;
                    feature.showAnswerFeedback(9, 4);
                    System.out.println("!!! structureAnswer4");
                    feature.playQuestionAudio(FeatureG8.partD7AudioFiles[16]);
                    feature.prepareWaitTime(0, 0);
                    // The type mismatch of case 4 continues in AnswerResultRunnable at step 12.
                    feature.handler.postDelayed(new AnswerResultRunnable(feature, 12), feature.audioDuration);
                    return;
                }
            case 24:
                {
                    int setNumber = FeatureG8.clipIndexB;
                    System.out.println("!!! structureAnswer5");
                    feature.playQuestionAudio(FeatureG8.partD7AudioFiles[17]);
                    feature.prepareWaitTime(feature.correctWait, 0);
                    // The full two-key match of case 5 continues at AnswerResultRunnable step 21.
                    feature.handler.postDelayed(new AnswerResultRunnable(feature, 21), feature.audioDuration);
                    return;
                }
            case 25:
                {
                    int setNumber = FeatureG8.clipIndexB;
                    feature.showAnswerFeedback(9, 6);
                    System.out.println("!!! structureAnswer6");
                    feature.playQuestionAudio(FeatureG8.partD7AudioFiles[18]);
                    feature.prepareWaitTime(0, 0);
                    // The one-key match of case 6 continues at AnswerResultRunnable step 28.
                    feature.handler.postDelayed(new AnswerResultRunnable(feature, 28), feature.audioDuration);
                    return;
                }
            case 26:
                {
                    int setNumber = FeatureG8.clipIndexB;
                    feature.showAnswerFeedback(9, 7);
                    System.out.println("!!! structureAnswer7");
                    feature.playQuestionAudio(FeatureG8.partD7AudioFiles[21]);
                    feature.prepareWaitTime(0, 0);
                    // The no-match result of case 7 continues in AnswerFollowRunnable at step 13.
                    feature.handler.postDelayed(new AnswerFollowRunnable(feature, 13), feature.audioDuration);
                    return;
                }
            case 27:
                {
                    int setNumber = FeatureG8.clipIndexB;
                    feature.showAnswerFeedback(9, 8);
                    System.out.println("!!! structureAnswer8");
                    feature.playQuestionAudio(FeatureG8.partD7AudioFiles[23]);
                    feature.prepareWaitTime(0, 0);
                    // The single matching pick of case 8 continues at AnswerFollowRunnable step
                    // 26.
                    feature.handler.postDelayed(new AnswerFollowRunnable(feature, 26), feature.audioDuration);
                    return;
                }
            case 28:
                {
                    int setNumber = FeatureG8.clipIndexB;
                    feature.showAnswerFeedback(9, 9);
                    System.out.println("!!! structureAnswer9");
                    feature.playQuestionAudio(FeatureG8.partD7AudioFiles[26]);
                    feature.prepareWaitTime(0, 0);
                    // The single unmatched pick of case 9 continues at Feature8Sequencer step 9,
                    // as case 10 does at step 23.
                    feature.handler.postDelayed(new Feature8Sequencer(feature, 9), feature.audioDuration);
                    return;
                }
            default:
                {
                    int setNumber = FeatureG8.clipIndexB;
                    // The default branch handles step 29, posted for a type 2 mismatch with two
                    // keys, and any other unlisted number. It shows feedback 3 and plays file 15
                    // before AnswerResultRunnable step 0.
                    feature.showAnswerFeedback(9, 3);
                    System.out.println("!!! structureAnswer3");
                    feature.playQuestionAudio(FeatureG8.partD7AudioFiles[15]);
                    feature.prepareWaitTime(0, 0);
                    feature.handler.postDelayed(new AnswerResultRunnable(feature, 0), feature.audioDuration);
                    return;
                }
        }
    }

    public StepRunnable(FeatureG8 feature, int step) {
        // Only stores the two fields; nothing runs until the instance is posted to a handler.
        this.step = step;
        this.feature = feature;
    }
}

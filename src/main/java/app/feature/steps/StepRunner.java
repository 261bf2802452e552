/*
 * Runs one numbered step of a timed audio and screen sequence for a FeatureG67 each time its
 * handler calls it. Most steps play a clip, call applyTiming, and then post the next StepRunner,
 * AnswerStep, AudioStepTask or StructureStep on f.handler, using the f.durationMs2 value read
 * after that call. Steps 0 to 14 walk through two answer pairs: answerPair[1..2] first and
 * answerPair[3..4] second. Between the pairs, step 8 moves answer views into the prompt layout.
 * Step 19 scores the learner's structure selection out of 25, adds the result to
 * FeatureG67.starScore and queues a feedback step. Steps 20 onward play that feedback. All state
 * passes through the feature's fields, so each step sees what earlier steps left there.
 */
package app.feature.steps;

import app.audio.paths.DebugLog;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.feature.FeatureG67;

import app.audio.AudioPlayer;
import app.base.ScaledActivity;
import app.settings.ExamConstants;

import java.io.PrintStream;

public final class StepRunner implements Runnable {

    /**
     * Chooses which case run executes. Any value without its own case, such as 29, falls through
     * to the default branch.
     */
    public final int step;
    /**
     * Supplies the handler, views, answer arrays and timing fields that every step reads and
     * writes.
     */
    public final FeatureG67 feature;

    /**
     * Only stores its arguments and schedules nothing. The caller must post the instance on a
     * handler for the step to run.
     */
    public StepRunner(FeatureG67 feature, int step) {
        this.step = step;
        this.feature = feature;
    }

    @Override
    public final void run() {
        FeatureG67 f = feature;

        String[] voices;

        switch (step) {

            case 0: {
                // Step 0 plays partD6Files[56], the same clip that step 9 plays to open the second
                // pair.
                f.playVoice(FeatureG67.partD6Files[56]);
                // applyTiming runs before postDelayed reads f.durationMs2, so the delay is the
                // value that stands after this call.
                f.applyTiming(0, 0);
                f.handler.postDelayed(new StepRunner(f, 1), f.durationMs2);
                break;
            }
            case 1: {
                voices = FeatureG67.partD6Files;
                // Only answerPair values 1 to 3 pick a voice, partD6Files[0] to partD6Files[2]. Any
                // other value plays nothing, but the timing and the next step still run.
                switch (f.answerPair[1]) {
                    case 1:
                        f.playVoice(voices[0]);
                        break;
                    case 2:
                        f.playVoice(voices[1]);
                        break;
                    case 3:
                        f.playVoice(voices[2]);
                        break;
                }
                f.applyTiming(0, 0);
                f.handler.postDelayed(new StepRunner(f, 2), f.durationMs2);
                break;
            }
            case 2: {
                // Step 2 plays partD6Files[48], the clip that step 11 repeats for the second pair.
                f.playVoice(FeatureG67.partD6Files[48]);
                f.applyTiming(0, 0);
                f.handler.postDelayed(new StepRunner(f, 3), f.durationMs2);
                break;
            }
            case 3: {
                // Plays the clip that convertTextureAnswerA picks from answerPair[1] and
                // answerPair[2]. The chain then continues at step 5, not step 4.
                AudioPlayer.play("treason",
                        f.convertTextureAnswerA(f.answerPair[1], f.answerPair[2]), "b.mp3", f);
                f.applyTiming(0, 0);
                f.handler.postDelayed(new StepRunner(f, 5), f.durationMs2);
                break;
            }
            case 4: {
                // Step 4 records startTime2 just before the question is asked. It posts no
                // follow-up, so nothing further runs from this step.
                f.startTime2 = System.currentTimeMillis();
                FeatureG67.askQuestionType03(f, f.getString(R.string.feature_g67_structure_05));
                break;
            }
            case 5: {
                f.playVoice(FeatureG67.partD6Files[49]);
                // Unlike its neighbours, this step passes f.cellHeight to applyTiming instead of
                // 0.
                f.applyTiming(f.cellHeight, 0);
                f.handler.postDelayed(new StepRunner(f, 6), f.durationMs2);
                break;
            }
            case 6: {
                // The path builder, exam board name, current label and "D" are combined with the
                // current question index and "a1.mp3". Step 14 builds the same name with "a2.mp3"
                // instead.
                String fileName = DebugLog.concat(
                        AudioPlayer.newPathBuilder(f)
                                .append(ExamConstants.examBoardName)
                                .append(ExamConstants.currentLabel)
                                .append("D"),
                        FeatureG67.currentQuestionIndex, "a1.mp3");
                System.out.println("!!! Texture FileName 14i: " + fileName);
                f.playEffect(fileName);
                // No applyTiming call happens here, so the next delay reuses whatever
                // f.durationMs2 the earlier steps left.
                f.playTempWave();
                f.handler.postDelayed(new StepRunner(f, 7), f.durationMs2);
                break;
            }
            case 7: {
                // Clears and hides the celebration animation before the next prompt plays. Step 16
                // does the same.
                f.lottieCelebrate.clearAnimation();
                f.lottieCelebrate.setVisibility(View.GONE);
                f.playVoice(FeatureG67.partD6Files[55]);
                f.applyTiming(0, 0);
                f.handler.postDelayed(new StepRunner(f, 8), f.durationMs2);
                break;
            }
            case 8: {
                ViewGroup root = feature.answerLayout2;
                ViewGroup dest = feature.promptLayout;
                // Each view is removed from answerLayout2 before addView puts it into
                // promptLayout. An Android view that still has a parent makes addView throw
                // IllegalStateException.
                root.removeView(f.answerLabel);
                dest.addView(f.answerLabel);
                root.removeView(f.answerButtonE);
                dest.addView(f.answerButtonE);
                root.removeView(f.answerButtonF);
                dest.addView(f.answerButtonF);
                // Clears any running animation on the layout so that the slide below replaces it
                // instead of competing with it.
                root.clearAnimation();

                // Starts the layout one device width to the right and slides it to its normal
                // position over 1000 ms. setFillAfter keeps it at the end position.
                TranslateAnimation slideIn = new TranslateAnimation(
                        ScaledActivity.Device_Width, 0.0F, 0.0F, 0.0F);
                slideIn.setDuration(1000L);
                slideIn.setFillAfter(true);
                root.startAnimation(slideIn);

                // The G and H answer buttons appear together with the moved views.
                f.answerButtonG.setVisibility(View.VISIBLE);
                f.answerButtonH.setVisibility(View.VISIBLE);

                f.playVoice(FeatureG67.partD6Files[51]);
                f.applyTiming(0, 0);
                f.handler.postDelayed(new StepRunner(f, 9), f.durationMs2);
                break;
            }
            case 9: {
                f.playVoice(FeatureG67.partD6Files[56]);
                f.applyTiming(0, 0);
                f.handler.postDelayed(new StepRunner(f, 10), f.durationMs2);
                break;
            }
            case 10: {
                voices = FeatureG67.partD6Files;
                // Mirrors step 1 for the second pair: values 1 to 3 of answerPair[3] play
                // partD6Files[0] to partD6Files[2], and any other value plays nothing.
                switch (f.answerPair[3]) {
                    case 1:
                        f.playVoice(voices[0]);
                        break;
                    case 2:
                        f.playVoice(voices[1]);
                        break;
                    case 3:
                        f.playVoice(voices[2]);
                        break;
                }
                f.applyTiming(0, 0);
                f.handler.postDelayed(new StepRunner(f, 11), f.durationMs2);
                break;
            }
            case 11: {
                f.playVoice(FeatureG67.partD6Files[48]);
                f.applyTiming(0, 0);
                f.handler.postDelayed(new StepRunner(f, 12), f.durationMs2);
                break;
            }
            case 12: {
                // Plays the second pair's clip, chosen by convertTextureAnswerA from answerPair[3]
                // and answerPair[4].
                AudioPlayer.play("treason",
                        f.convertTextureAnswerA(f.answerPair[3], f.answerPair[4]), "b.mp3", f);
                f.applyTiming(0, 0);
                f.handler.postDelayed(new StepRunner(f, 13), f.durationMs2);
                break;
            }
            case 13: {
                f.playVoice(FeatureG67.partD6Files[49]);
                f.applyTiming(f.cellHeight, 0);
                f.handler.postDelayed(new StepRunner(f, 14), f.durationMs2);
                break;
            }
            case 14: {
                String fileName2 = DebugLog.concat(
                        AudioPlayer.newPathBuilder(f)
                                .append(ExamConstants.examBoardName)
                                .append(ExamConstants.currentLabel)
                                .append("D"),
                        FeatureG67.currentQuestionIndex, "a2.mp3");
                System.out.println("!!! Texture FileName 14q: " + fileName2);
                f.playEffect(fileName2);
                f.playTempWave();
                // Step 14 posts step 16, passing over step 15.
                f.handler.postDelayed(new StepRunner(f, 16), f.durationMs2);
                break;
            }
            case 15: {
                f.startTime2 = System.currentTimeMillis();
                // Step 15 lays out two answer buttons labelled "1" and "2" and leaves the other
                // four labels null, then shows the question text.
                FeatureG67.layoutAnswerButtons(f, 2, "1", "2", null, null, null, null);
                FeatureG67.showQuestionText(f, f.getString(R.string.feature_g67_structure_06));
                break;
            }
            case 16: {
                f.lottieCelebrate.clearAnimation();
                f.lottieCelebrate.setVisibility(View.GONE);
                ExamConstants.errorMessage.equals("1");
                // Setting durationMs2 to 0 makes ScreenStepTask run on the handler's next turn.
                // The field also stays 0 for any later step that reads it before it is set again.
                // This runner is handed to ScreenStepTask along with the value 3.
                f.durationMs2 = 0;
                f.handler.postDelayed(new ScreenStepTask(3, this), f.durationMs2);
                break;
            }
            case 17: {
                // Steps 17 and 18 only hand control to the feature's own finishing methods.
                f.onAnswerTwoFinished();
                break;
            }
            case 18: {
                f.featureEnd();
                break;
            }
            case 19: {
                // Step 19 is the scoring step; it starts by resetting pendingFlag.
                f.pendingFlag = 0;

                // A lone second choice moves into the empty first slot of its pair
                int[] slots = f.finalSlots;
                int v;
                // Example: slots[2..3] = {-1, 4} becomes {4, -1}. Afterwards, slots[3] == -1 (or
                // slots[6] == -1) below means the pair holds at most one pick.
                if ((v = slots[3]) != -1 && slots[2] == -1) {
                    slots[2] = v;
                    slots[3] = -1;
                }
                if ((v = slots[6]) != -1 && slots[5] == -1) {
                    slots[5] = v;
                    slots[6] = -1;
                }

                int[] answers = f.structureAnswers;
                // flagC and flagD are the expected codes for the first two-slot pair. They are
                // compared in either order with slots[2] and slots[3].
                final int flagC = FeatureG67.questionCode(3, answers[2]);
                final int flagD = FeatureG67.questionCode(3, answers[3]);

                PrintStream out = System.out;
                // Logs expected answers[0..7] and the selected slots[0..7] for tracing which
                // scoring branch applies.
                DebugLog.printValue(AudioPlayer.printAndStart(new StringBuilder("!!! StructureAns :")
                                .append(answers[0]).append(answers[1]).append(answers[2]).append(answers[3])
                                .append(answers[4]).append(answers[5]).append(answers[6]),
                        answers[7], out, "!!! StructureAnsSelected :")
                                .append(slots[0]).append(slots[1]).append(slots[2]).append(slots[3])
                                .append(slots[4]).append(slots[5]).append(slots[6]),
                        slots[7], out);

                int flagE, flagF;
                // In stage 0, flagE and flagF come from answers[5] and answers[6]. In any other
                // stage, only answers[7] gives an expected code, and flagF is fixed at 0.
                if (f.partStage == 0) {
                    flagE = FeatureG67.questionCode(3, answers[5]);
                    flagF = FeatureG67.questionCode(3, answers[6]);
                } else {
                    flagE = FeatureG67.questionCode(2, answers[7]);
                    flagF = 0;
                }

                f.titleText.setText(f.getString(R.string.feature_section_09));

                // Score the selection out of 25 and queue the matching feedback step
                int score;

                // answers[0] picks one of three scoring schemes. Every branch in them posts its
                // feedback step after 10 ms. Any other value scores 0 and posts nothing.
                switch (answers[0]) {

                    case 1: {
                        // Scores 25 only when slot 0 holds 1 and slot 1 equals answers[1]. A wrong
                        // slot 1 gives 10 and step 21. Any other slot 0 gives 0 and step 22.
                        if (slots[0] == 1) {
                            if (slots[1] == answers[1]) {
                                out.println("!!! Structure Case 1a");
                                f.showResultViews();
                                f.handler.postDelayed(new StepRunner(f, 20), 10);
                                score = 25;
                            } else {
                                out.println("!!! Structure Case 1b");
                                f.setQuestionAnimation(9, 102);
                                f.handler.postDelayed(new StepRunner(f, 21), 10);
                                score = 10;
                            }
                        } else {
                            out.println("!!! Structure Case 2");
                            f.setQuestionAnimation(9, 2);
                            f.handler.postDelayed(new StepRunner(f, 22), 10);
                            score = 0;
                        }
                        break;
                    }

                    case 2: {
                        // answers[3] == 0 means only flagC is expected. A single pick equal to
                        // flagC gives 25 (step 25), and any other single pick gives 15. Two picks
                        // with any match give 15, and two picks with none give 10.
                        if (answers[3] == 0) {
                            if (answers[0] == slots[0]) {
                                if (slots[3] == -1) {
                                    if (flagC == slots[2]) {
                                        out.println("!!! Structure Case 12");
                                        f.showResultViews();
                                        f.handler.postDelayed(new StepRunner(f, 25), 10);
                                        score = 25;
                                    } else {
                                        out.println("!!! Structure Case 13");
                                        f.handler.postDelayed(new StepRunner(f, 27), 10);
                                        score = 15;
                                    }
                                } else if (flagC == slots[2] || flagD == slots[3] ||
                                        flagC == slots[3] || flagD == slots[2]) {
                                    out.println("!!! Structure Case 10");
                                    f.handler.postDelayed(new StepRunner(f, 23), 10);
                                    score = 15;
                                } else {
                                    out.println("!!! Structure Case 11");
                                    f.handler.postDelayed(new StepRunner(f, 24), 10);
                                    score = 10;
                                }
                            } else {
                                out.println("!!! Structure Case 4");
                                f.handler.postDelayed(new StepRunner(f, 28), 10);
                                score = 0;
                            }
                        } else if (answers[0] == slots[0]) {
                            if (slots[3] == -1) {
                                if (flagC == slots[2] || flagD == slots[3] ||
                                        flagC == slots[3] || flagD == slots[2]) {
                                    out.println("!!! Structure Case 8");
                                    f.handler.postDelayed(new AnswerStep(f, 2), 10);
                                    score = 15;
                                } else {
                                    out.println("!!! Structure Case 9");
                                    f.handler.postDelayed(new AnswerStep(f, 3), 10);
                                    score = 10;
                                }
                            } else if ((flagC == slots[2] && flagD == slots[3]) ||
                                    (flagC == slots[3] && flagD == slots[2])) {
                                out.println("!!! Structure Case 5");
                                f.showResultViews();
                                f.handler.postDelayed(new StepRunner(f, 29), 10);
                                score = 25;
                            } else if (flagC == slots[2] || flagD == slots[3] ||
                                    flagC == slots[3] || flagD == slots[2]) {
                                out.println("!!! Structure Case 6");
                                f.handler.postDelayed(new AnswerStep(f, 0), 10);
                                score = 20;
                            } else {
                                out.println("!!! Structure Case 7");
                                f.handler.postDelayed(new AnswerStep(f, 1), 10);
                                score = 10;
                            }
                        } else {
                            out.println("!!! Structure Case 3");
                            f.handler.postDelayed(new AnswerStep(f, 4), 10);
                            score = 0;
                        }
                        break;
                    }

                    case 3: {
                        boolean cdSameCorrect;
                        // Slot 4 is judged against 2 in stage 0 and against 1 in other stages. An
                        // empty slot 4 (-1) counts as correct.
                        if (f.partStage == 0 && slots[4] != -1) {
                            int answerCAnswerD = answers[4];
                            out.println("!!! Different");
                            if (slots[4] == 2) {
                                out.println("!!! Correct");
                                cdSameCorrect = true;
                            } else {
                                out.println("!!! Wrong");
                                cdSameCorrect = false;
                            }
                        } else if (slots[4] != -1) {
                            out.println("!!! Similar");
                            if (slots[4] == 1) {
                                out.println("!!! Correct");
                                cdSameCorrect = true;
                            } else {
                                out.println("!!! Wrong");
                                cdSameCorrect = false;
                            }
                        } else {
                            cdSameCorrect = true;
                        }
                        DebugLog.printValue("!!! flag :", cdSameCorrect ? 1 : 0, out);

                        // A wrong slot 4 scores 0 regardless of the other slots. Only the feedback
                        // step differs, depending on whether a second expected code applies.
                        if (!cdSameCorrect) {
                            if (answers[6] != 0 && f.partStage != 1) {
                                out.println("!!! Structure Case 26");
                                f.handler.postDelayed(new AnswerStep(f, 19), 10);
                            } else {
                                out.println("!!! Structure Case 25");
                                f.handler.postDelayed(new AnswerStep(f, 17), 10);
                            }
                            score = 0;
                        } else if (answers[6] != 0 && f.partStage != 1) {
                            if (answers[0] == slots[0]) {
                                if (slots[6] != -1) {
                                    if ((flagE == slots[5] && flagF == slots[6]) ||
                                            (flagE == slots[6] && flagF == slots[5])) {
                                        out.println("!!! Structure Case 16");
                                        f.showResultViews();
                                        f.handler.postDelayed(new AnswerStep(f, 11), 10);
                                        score = 25;
                                    } else if (flagE == slots[5] || flagF == slots[6] ||
                                            flagE == slots[6] || flagF == slots[5]) {
                                        out.println("!!! Structure Case 17");
                                        f.handler.postDelayed(new AnswerStep(f, 12), 10);
                                        score = 20;
                                    } else {
                                        out.println("!!! Structure Case 18");
                                        f.handler.postDelayed(new AnswerStep(f, 13), 10);
                                        score = 10;
                                    }
                                } else if (flagE == slots[5] || flagF == slots[6] ||
                                        flagE == slots[6] || flagF == slots[5]) {
                                    out.println("!!! Structure Case 19");
                                    f.handler.postDelayed(new AnswerStep(f, 14), 10);
                                    score = 15;
                                } else {
                                    out.println("!!! Structure Case 20");
                                    f.handler.postDelayed(new AnswerStep(f, 15), 10);
                                    score = 10;
                                }
                            } else {
                                out.println("!!! Structure Case 14");
                                f.handler.postDelayed(new AnswerStep(f, 16), 10);
                                score = 0;
                            }
                        } else if (answers[0] == slots[0]) {
                            if (slots[6] != -1) {
                                if (flagE != slots[5] && flagF != slots[6] &&
                                        flagE != slots[6] && flagF != slots[5]) {
                                    out.println("!!! Structure Case 22");
                                    f.handler.postDelayed(new AnswerStep(f, 6), 10);
                                    score = 10;
                                } else {
                                    out.println("!!! Structure Case 21");
                                    f.handler.postDelayed(new AnswerStep(f, 5), 10);
                                    score = 15;
                                }
                            } else if (flagE == slots[5]) {
                                out.println("!!! Structure Case 23");
                                f.showResultViews();
                                f.handler.postDelayed(new AnswerStep(f, 8), 10);
                                score = 25;
                            } else {
                                out.println("!!! Structure Case 24");
                                f.handler.postDelayed(new AnswerStep(f, 9), 10);
                                score = 15;
                            }
                        } else {
                            out.println("!!! Structure Case 15");
                            f.handler.postDelayed(new AnswerStep(f, 10), 10);
                            score = 0;
                        }
                        break;
                    }

                    default:
                        score = 0;
                        break;
                }

                // starScore is static, so scores add up across runs of step 19 until other code
                // resets it.
                FeatureG67.starScore += score;
                DebugLog.printValue(DebugLog.builderOf("!!! Structure result: ", score, "/25, total: "),
                        FeatureG67.starScore, out);
                break;
            }

            // Steps 20 to 28 and the default branch log a label, play one partD7Files clip and
            // hand off to another step class.
            case 20: {
                System.out.println("!!! structureAnswer1a");
                voices = FeatureG67.partD7Files;
                f.playVoice(voices[7]);
                // Steps 20 and 25 and the default branch pass finishDelayMs to applyTiming. Step
                // 22 passes effectStageH, and the others pass 0.
                f.applyTiming(f.finishDelayMs, 0);
                f.handler.postDelayed(new AnswerStep(f, 20), f.durationMs2);
                break;
            }

            case 21: {
                System.out.println("!!! structureAnswer1b");
                voices = FeatureG67.partD7Files;
                f.playVoice(voices[10]);
                f.applyTiming(0, 0);
                f.handler.postDelayed(new AnswerStep(f, 24), f.durationMs2);
                break;
            }

            case 22: {
                System.out.println("!!! structureAnswer2");
                voices = FeatureG67.partD7Files;
                f.playVoice(voices[13]);
                f.applyTiming(f.effectStageH, 0);
                f.handler.postDelayed(new StructureStep(f, 1), f.durationMs2);
                break;
            }

            case 23: {
                // The animation is set before the clip plays, so both start together.
                f.setQuestionAnimation(9, 10);
                System.out.println("!!! structureAnswer10");
                voices = FeatureG67.partD7Files;
                f.playVoice(voices[28]);
                f.applyTiming(0, 0);
                f.handler.postDelayed(new AudioStepTask(f, 0), f.durationMs2);
                break;
            }

            case 24: {
                f.setQuestionAnimation(9, 11);
                System.out.println("!!! structureAnswer11");
                voices = FeatureG67.partD7Files;
                f.playVoice(voices[31]);
                f.applyTiming(0, 0);
                f.handler.postDelayed(new AudioStepTask(f, 7), f.durationMs2);
                break;
            }

            case 25: {
                System.out.println("!!! structureAnswer12");
                voices = FeatureG67.partD7Files;
                f.playVoice(voices[33]);
                f.applyTiming(f.finishDelayMs, 0);
                f.handler.postDelayed(new AudioStepTask(f, 18), f.durationMs2);
                break;
            }

            case 26: {
                // Step 26 works like step 4 but asks with the feature_g67_structure_03 text.
                f.startTime2 = System.currentTimeMillis();
                FeatureG67.askQuestionType03(f, f.getString(R.string.feature_g67_structure_03));
                break;
            }

            case 27: {
                f.setQuestionAnimation(9, 13);
                System.out.println("!!! structureAnswer13");
                voices = FeatureG67.partD7Files;
                f.playVoice(voices[34]);
                f.applyTiming(0, 0);
                f.handler.postDelayed(new AudioStepTask(f, 23), f.durationMs2);
                break;
            }

            case 28: {
                f.setQuestionAnimation(9, 4);
                System.out.println("!!! structureAnswer4");
                voices = FeatureG67.partD7Files;
                f.playVoice(voices[16]);
                f.applyTiming(0, 0);
                f.handler.postDelayed(new StructureStep(f, 18), f.durationMs2);
                break;
            }

            // Any step without its own case lands here. That includes step 29, which Structure
            // Case 5 posts after a full two-pick score, so step 29 plays partD7Files[17]
            // and continues with StructureStep 28.
            default: {
                // Reached after a full two-pick score in scoring scheme 2, and by any other step
                // value without a case.
                System.out.println("!!! structureAnswer5");
                voices = FeatureG67.partD7Files;
                f.playVoice(voices[17]);
                f.applyTiming(f.finishDelayMs, 0);
                f.handler.postDelayed(new StructureStep(f, 28), f.durationMs2);
                break;
            }
        }
    }
}

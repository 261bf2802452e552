/*
 * Plays FeatureG67's spoken answer explanations as a chain of Runnables posted on feature.handler.
 * Each instance holds one step number. When it runs, it plays a clip or changes views for that
 * step, calls applyTiming, and usually posts the next step after durationMs2 (plus delayMs in the
 * grade-7 composer branch). The next step is a new AnswerAnimStep or an instance of another step
 * class. All state lives on the shared FeatureG67 object, including the answer grids,
 * correctStyles, composerOptions, phase and durationMs2, so any field a step reads must be set
 * before that step is posted. Several chains hand control back to FeatureG67 through
 * playIntroAudio, startPracticeRound, featureEnd or onCharacterAnswerEnd.
 */
package app.feature.steps;

import android.view.View;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.feature.FeatureG67;

import app.audio.AudioPlayer;
import app.settings.ExamConstants;

/**
 * Each instance is a one-shot step. run acts for its own number and schedules what follows as a
 * fresh object rather than reusing this one. Because run changes views, it must run on a handler
 * whose thread Android lets touch them.
 */
public final class AnswerAnimStep implements Runnable {
    /**
     * Selects the case in run. Numbers with no case of their own, such as 29, fall to the default
     * branch, which starts the practice round.
     */
    public final int step;
    /**
     * Shared screen that every step reads and writes. Later steps get their data from its fields,
     * not from fields of their own.
     */
    public final FeatureG67 feature;

    public AnswerAnimStep(FeatureG67 feature, int step) {
        this.step = step;
        this.feature = feature;
    }

    @Override
    public final void run() {
        // Steps 0 to 4 form one chain, 0 to 1 to 2 to 3 to 4, and step 4 then posts step 6. Each
        // delay reads durationMs2 after playVoice and applyTiming have run for that step, so
        // whatever those calls leave there sets the gap before the next clip.
        switch (step) {
            case 0:
                feature.playVoice(FeatureG67.getCharacterAudioFile(feature.patternGrid[2][0]));
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new AnswerAnimStep(feature, 1), (long) feature.durationMs2);
                break;
            case 1:
                feature.playVoice(FeatureG67.partD2Files[40]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new AnswerAnimStep(feature, 2), (long) feature.durationMs2);
                break;
            case 2:
                feature.playVoice(FeatureG67.getCharacterAudioFile(feature.patternGrid[3][0]));
                // Unlike the steps around it, this one passes answerOffset to applyTiming instead
                // of 0.
                feature.applyTiming(feature.answerOffset, 0);
                feature.handler.postDelayed(new AnswerAnimStep(feature, 3), (long) feature.durationMs2);
                break;
            case 3:
                feature.playVoice(FeatureG67.partD2Files[14]);
                feature.applyTiming(0, 0);
                System.out.println("!!! characterAnswerCase14h, dim selected answer 4, animation");
                // The log line calls this dimming the selected fourth option. The style change
                // takes effect while clip 14 is playing.
                feature.applyButtonStyle(feature.nineButtonOption4);
                feature.handler.postDelayed(new AnswerAnimStep(feature, 4), (long) feature.durationMs2);
                break;
            case 4:
                // lookupChoiceIndex turns the same patternGrid[3][0] value that step 2 voiced into
                // an index into creasonFiles.
                feature.playVoice(FeatureG67.creasonFiles[feature.lookupChoiceIndex(feature.patternGrid[3][0])]);
                feature.applyTiming(feature.fadeDelayMs, 0);
                // Posts step 6 rather than 5, so this chain ends in onCharacterAnswerEnd.
                feature.handler.postDelayed(new AnswerAnimStep(feature, 6), (long) feature.durationMs2);
                break;
            case 5:
                // Pages 271 and 272 each have their own clip and skip flag; all other pages use
                // partD3Files[4]. durationMs2 is refreshed from the player only when a clip
                // played. This step posts no follow-up.
                if (feature.pageCode == 271) {
                    if (!feature.skipVoice271) {
                        feature.playVoice(FeatureG67.partD3Files[5]);
                        feature.durationMs2 = feature.mainPlayer.getDuration();
                    }
                } else if (feature.pageCode == 272) {
                    if (!feature.skipVoice272) {
                        feature.playVoice(FeatureG67.partD3Files[6]);
                        feature.durationMs2 = feature.mainPlayer.getDuration();
                    }
                } else if (!feature.skipVoiceDefault) {
                    feature.playVoice(FeatureG67.partD3Files[4]);
                    feature.durationMs2 = feature.mainPlayer.getDuration();
                }
                break;
            case 6: {
                int previousQuestion = FeatureG67.currentQuestionIndex;
                // Ends the character-answer chain, and nothing further is posted from here.
                feature.onCharacterAnswerEnd();
                return;
            }
            case 7:
                // animate() with translation 0 returns the four views to their unshifted
                // positions. These animations start on their own after the call returns, so
                // boardLayout is hidden and onAnswerTwoFinished runs while the views may still be
                // moving.
                feature.answerImageOne.animate().translationX(0.0f).translationY(0.0f);
                feature.answerImageTwo.animate().translationX(0.0f).translationY(0.0f);
                feature.answerButton.animate().translationX(0.0f).translationY(0.0f);
                feature.nineButtonOption4.animate().translationX(0.0f).translationY(0.0f);
                feature.boardLayout.setVisibility(View.GONE);
                feature.onAnswerTwoFinished();
                return;
            case 8:
                if (feature.allCorrect) {
                    feature.resetResultLayout();
                    feature.answerPanel.setVisibility(View.GONE);
                    feature.promptLayout.setVisibility(View.GONE);
                    // The answers are scored as featureEnd scores them, and performClick runs the
                    // show-result button's click handler directly, so the result shows from here.
                    // The return keeps featureEnd from also running.
                    feature.scoreAnswerResult();
                    feature.starScoreButton.performClick();
                    return;
                }
                // Reached only when allCorrect is false.
                feature.featureEnd();
                return;
            case 9:
                // Only grades 6 and 7 act here. Any other grade returns with no audio and no
                // follow-up.
                if (ExamConstants.gradeLevel != 7) {
                    if (ExamConstants.gradeLevel != 6) {
                        return;
                    }
                    // When the first test passes, the inner equals("1") test is always false. The
                    // condition therefore reduces to four checks: errorMessage is not "1",
                    // answerKind matches correctStyles[0], resolvedCount is 3, and choiceGrid[2][1]
                    // is 1. Only then does the timed step run after limitC ms; otherwise choice
                    // feedback plays below.
                    if (!ExamConstants.errorMessage.equals("1") && (ExamConstants.errorMessage.equals("1") || (feature.answerKind == feature.correctStyles[0] && feature.resolvedCount == 3 && feature.choiceGrid[2][1] == 1))) {
                        // TimedStepG67 receives this step object with 1 here and with 0 in the
                        // grade-7 branch, and runs after limitC ms.
                        feature.handler.postDelayed(new TimedStepG67(this, 1), (long) feature.limitC);
                        return;
                    }
                } else {
                    int i = feature.composerOptions[0];
                    // Packs two values into one code, with correctStyles[0] as the hundreds part
                    // and composerOptions[0] as the rest. For example, 2 and 5 give 205. The code
                    // stays unambiguous only while composerOptions[0] is below 100.
                    int answerTotal = feature.correctStyles[0] * 100 + i;
                    // Same test as for grade 6 with one extra check: the packed answerTotal must
                    // also equal composerCorrect.
                    if (!ExamConstants.errorMessage.equals("1") && (ExamConstants.errorMessage.equals("1") || (feature.answerKind == feature.correctStyles[0] && feature.resolvedCount == 3 && answerTotal == feature.composerCorrect && feature.choiceGrid[2][1] == 1))) {
                        feature.handler.postDelayed(new TimedStepG67(this, 0), (long) feature.limitC);
                        return;
                    }
                }
                // Reached when the grade-6 or grade-7 test fails.
                FeatureG67.playChoiceFeedback(feature);
                return;
            case 10:
                // Steps 10, 11 and 12 run in order, each posted after durationMs2.
                feature.playVoice(FeatureG67.partD3Files[4]);
                feature.applyTiming(feature.columnSpacing, 0);
                feature.handler.postDelayed(new AnswerAnimStep(feature, 11), (long) feature.durationMs2);
                return;
            case 11: {
                int answerKind = feature.answerKind;
                // Grade 6 shows panel 6 for any style mismatch. Grade 7 and above first move
                // answerButtonB from animatedLayout back to promptLayout, hide answerButtonF, and
                // show panel 7. The parent check matters because Android rejects adding a view
                // that still has a parent, so the removeView and addView must act as a pair.
                // Grades below 6 show no panel.
                if (answerKind != feature.correctStyles[0] && ExamConstants.gradeLevel == 6) {
                    System.out.println("!!! G6, styleAnswer3, wrong answer animation");
                    feature.showWrongAnswerPanel(6);
                } else {
                    int i = feature.composerOptions[0];
                    if (answerKind != feature.correctStyles[0]) {
                        if (ExamConstants.gradeLevel >= 7) {
                            System.out.println("!!! >=G7, styleAnswer3, wrong answer animation");
                            if (feature.answerButtonB.getParent() == feature.animatedLayout) {
                                feature.animatedLayout.removeView(feature.answerButtonB);
                                feature.promptLayout.addView(feature.answerButtonB);
                            }
                            feature.answerButtonF.setVisibility(View.INVISIBLE);
                            feature.showWrongAnswerPanel(7);
                        }
                    }
                }
                // Clips 5 to 8 match correctStyles[0] values 1 to 4. Any other value plays nothing,
                // but step 12 is still posted.
                if (feature.correctStyles[0] == 1) {
                    feature.playVoice(FeatureG67.partD3Files[5]);
                } else if (feature.correctStyles[0] == 2) {
                    feature.playVoice(FeatureG67.partD3Files[6]);
                } else if (feature.correctStyles[0] == 3) {
                    feature.playVoice(FeatureG67.partD3Files[7]);
                } else if (feature.correctStyles[0] == 4) {
                    feature.playVoice(FeatureG67.partD3Files[8]);
                }
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new AnswerAnimStep(feature, 12), (long) feature.durationMs2);
                return;
            }
            case 12:
                // Grade 7 begins the composer explanation; other grades go straight to
                // playIntroAudio.
                if (ExamConstants.gradeLevel == 7) {
                    feature.playVoice(FeatureG67.partD3Files[45]);
                    feature.applyTiming(feature.limitE, 200);
                    if (!ExamConstants.errorMessage.equals("1")) {
                        int i = feature.composerOptions[0];
                        int answerTotal = feature.correctStyles[0] * 100 + i;
                        // When errorMessage is not "1", a matching composer answer zeroes
                        // durationMs2, so step 13 follows after delayMs alone. For example,
                        // correctStyles[0] 2 and composerOptions[0] 5 give 205, and if
                        // composerCorrect is 205 the wait is just delayMs. applyTiming has already
                        // run by this point, before the zeroing.
                        if (answerTotal == feature.composerCorrect) {
                            feature.durationMs2 = 0;
                        }
                    }
                    System.out.println("!!! styleAnswerC1, tempWaveTime: " + feature.durationMs2);
                    feature.handler.postDelayed(new AnswerAnimStep(feature, 13), (long) (feature.durationMs2 + feature.delayMs));
                    return;
                }
                FeatureG67.playIntroAudio(feature);
                return;
            case 13: {
                int i = feature.composerOptions[0];
                int answerTotal = feature.correctStyles[0] * 100 + i;
                // A correct composer answer goes through steps 14, 15 and 17 and then
                // playIntroAudio. A wrong one goes through steps 18 to 22 and then playIntroAudio.
                // Both paths use timing -200, 200 and wait durationMs2 plus delayMs.
                if (answerTotal == feature.composerCorrect) {
                    feature.playVoice(FeatureG67.partD3Files[46]);
                    feature.applyTiming(-200, 200);
                    feature.handler.postDelayed(new AnswerAnimStep(feature, 14), (long) (feature.durationMs2 + feature.delayMs));
                } else {
                    feature.playVoice(FeatureG67.partD3Files[48]);
                    feature.applyTiming(-200, 200);
                    feature.handler.postDelayed(new AnswerAnimStep(feature, 18), (long) (feature.durationMs2 + feature.delayMs));
                }
                return;
            }
            case 14:
                feature.playVoice(FeatureG67.partD3Files[47]);
                feature.applyTiming(-200, 200);
                feature.handler.postDelayed(new AnswerAnimStep(feature, 15), (long) (feature.durationMs2 + feature.delayMs));
                return;
            case 15: {
                int i = feature.composerOptions[0];
                int answerTotal = feature.correctStyles[0] * 100 + i;
                // AudioPlayer receives the prefix, the packed code and the extension as separate
                // arguments. With 2 and 5, the code passed is 205.
                AudioPlayer.play("composer", answerTotal, ".mp3", feature);
                feature.applyTiming(-200, 200);
                feature.handler.postDelayed(new AnswerAnimStep(feature, 17), (long) (feature.durationMs2 + feature.delayMs));
                return;
            }
            case 16:
                // Records startTime2 when the three answer buttons are laid out, just before the
                // question text is shown.
                feature.startTime2 = System.currentTimeMillis();
                FeatureG67.layoutAnswerButtons(feature, 3, feature.getString(R.string.feature_g45_ans03a), feature.getString(R.string.feature_g45_ans03c), feature.getString(R.string.feature_g45_ans03d), null, null, null);
                FeatureG67.showQuestionText(feature, feature.getString(R.string.feature_g45_dynamic_04a));
                return;
            case 17:
                FeatureG67.playIntroAudio(feature);
                return;
            case 18: {
                feature.playVoice(FeatureG67.partD3Files[49]);
                feature.applyTiming(-200, 200);
                int i = feature.composerOptions[0];
                int answerTotal = feature.correctStyles[0] * 100 + i;
                // These moves run only when the composer is wrong. The parent checks keep each
                // removeView and addView pair from acting on a view that sits in a different
                // layout. answerButtonE is hidden only if it is still in answerLayout2 at this
                // point.
                if (answerTotal != feature.composerCorrect) {
                    if (feature.answerKind != feature.correctStyles[0]) {
                        // Unlike the moves below, there is no parent check here. This relies on
                        // answerButtonE being in answerLayout2 when the style is wrong.
                        feature.answerLayout2.removeView(feature.answerButtonE);
                        feature.promptLayout.addView(feature.answerButtonE);
                        feature.answerButtonA.setVisibility(View.INVISIBLE);
                    }
                    if (feature.answerButtonB.getParent() == feature.promptLayout) {
                        feature.promptLayout.removeView(feature.answerButtonB);
                        feature.animatedLayout.addView(feature.answerButtonB);
                    }
                    if (feature.answerButtonE.getParent() == feature.answerLayout2) {
                        feature.answerButtonE.setVisibility(View.INVISIBLE);
                    }
                    feature.answerButtonF.setVisibility(View.VISIBLE);
                    feature.showWrongAnswerPanel(7);
                }
                feature.handler.postDelayed(new AnswerAnimStep(feature, 19), (long) (feature.durationMs2 + feature.delayMs));
                return;
            }
            case 19: {
                int i = feature.composerOptions[0];
                int answerTotal = feature.correctStyles[0] * 100 + i;
                AudioPlayer.play("composer", answerTotal, ".mp3", feature);
                feature.applyTiming(-200, 200);
                feature.handler.postDelayed(new AnswerAnimStep(feature, 20), (long) (feature.durationMs2 + feature.delayMs));
                return;
            }
            case 20:
                feature.playVoice(FeatureG67.partD3Files[50]);
                feature.applyTiming(-200, 200);
                feature.handler.postDelayed(new AnswerAnimStep(feature, 21), (long) (feature.durationMs2 + feature.delayMs));
                return;
            case 21: {
                int i = feature.composerOptions[0];
                int answerTotal = feature.correctStyles[0] * 100 + i;
                // The first argument is "comreason" followed by the packed code, for example
                // "comreason205", and composerOptions[1] is passed as the second argument.
                StringBuilder comreason = new StringBuilder().append("comreason").append(answerTotal);
                AudioPlayer.play(comreason, feature.composerOptions[1], ".mp3", feature);
                feature.applyTiming(-200, 200);
                feature.handler.postDelayed(new AnswerAnimStep(feature, 22), (long) (feature.durationMs2 + feature.delayMs));
                return;
            }
            case 22:
                FeatureG67.playIntroAudio(feature);
                return;
            case 23: {
                int i = feature.composerOptions[0];
                int i2 = feature.correctStyles[0];
                int answerTotal = i2 * 100 + i;
                int answerMax = feature.answerKind;
                int[] styleAnswers = feature.missedStyles;
                int[][] v = feature.choiceGrid;
                // Any mismatch in style, composer, resolved count or choiceGrid[2][1] clears the
                // result view, sets allCorrect false and shows the sort layout for resolvedCount.
                // A full match leaves the layout unchanged. The scoring below runs in both cases.
                if (answerMax != feature.correctStyles[0] || answerTotal != feature.composerCorrect || feature.resolvedCount != 3 || v[2][1] != 1) {
                    feature.resetWrongAnswerAnimation();
                    feature.resetResultLayout();
                    feature.allCorrect = false;
                    feature.answerLabel.setVisibility(View.GONE);
                    System.out.println("!!! sortStyleCount: " + feature.resolvedCount);
                    feature.showSortLayout(feature.resolvedCount, 7);
                }
                // choiceGrid row k, column 1, set to 1 leads to a score of 10 times (k+1) in
                // recordStyleAnswer. Rows are tested from the highest down, so the first set row
                // wins. For example, resolvedCount 2 with v[1][1] 0 and v[0][1] 1 records 10 and
                // plays clip 24. A resolvedCount outside 1 to 3 records nothing and posts nothing.
                if (feature.resolvedCount == 1) {
                    if (v[0][1] == 1) {
                        feature.recordStyleAnswer(10);
                        System.out.println("!!! selected 1 style, 1 correct");
                        feature.playVoice(FeatureG67.partD3Files[10]);
                        feature.applyTiming(0, 0);
                        feature.handler.postDelayed(new AnswerAnimStep(feature, 26), (long) feature.durationMs2);
                    } else {
                        feature.recordStyleAnswer(0);
                        System.out.println("!!! selected 1 style, 0 correct");
                        feature.playVoice(FeatureG67.partD3Files[16]);
                        feature.applyTiming(0, 0);
                        feature.handler.postDelayed(new StyleAnswerStepTask(feature, 9), (long) feature.durationMs2);
                    }
                } else if (feature.resolvedCount == 2) {
                    if (v[1][1] == 1) {
                        feature.recordStyleAnswer(20);
                        System.out.println("!!! selected 2 style, 2 correct");
                        feature.playVoice(FeatureG67.partD3Files[20]);
                        feature.applyTiming(0, 0);
                        feature.handler.postDelayed(new StyleAnswerStepTask(feature, 24), (long) feature.durationMs2);
                    } else if (v[0][1] == 1) {
                        feature.recordStyleAnswer(10);
                        System.out.println("!!! selected 2 style, 1 correct");
                        feature.playVoice(FeatureG67.partD3Files[24]);
                        feature.applyTiming(0, 0);
                        feature.handler.postDelayed(new FeatureG67Step(feature, 15), (long) feature.durationMs2);
                    } else {
                        feature.recordStyleAnswer(0);
                        System.out.println("!!! selected 2 style, 0 correct");
                        feature.playVoice(FeatureG67.partD3Files[23]);
                        feature.applyTiming(feature.limitE2, 0);
                        System.out.println("!!! styleAnswerCase4, dim selected answer 1 2, animation");
                        feature.applyButtonStyle(feature.answerImageOne);
                        feature.applyButtonStyle(feature.answerImageTwo);
                        // The reason is taken from missedStyles at selectedIndex. phase 7 is the
                        // value step 25 dispatches on, so it must be set before this chain reaches
                        // that step.
                        feature.reasonId = styleAnswers[feature.selectedIndex];
                        feature.phase = 7;
                        feature.handler.postDelayed(new FeatureG67Step(feature, 2), (long) feature.durationMs2);
                    }
                } else if (feature.resolvedCount == 3) {
                    if (v[2][1] == 1) {
                        feature.recordStyleAnswer(30);
                        System.out.println("!!! selected 3 style, 3 correct");
                        if (feature.answerKind == feature.correctStyles[0]) {
                            feature.playVoice(FeatureG67.partD3Files[29]);
                            feature.applyTiming(0, 0);
                            feature.handler.postDelayed(new FeatureG67Step2(feature, 2), (long) feature.durationMs2);
                        } else {
                            // When the style is wrong, no clip plays and FeatureG67Step2 step 4 is
                            // posted with no delay.
                            feature.handler.postDelayed(new FeatureG67Step2(feature, 4), 0);
                        }
                    } else if (v[1][1] == 1) {
                        feature.recordStyleAnswer(20);
                        System.out.println("!!! selected 3 style, 2 correct");
                        feature.playVoice(FeatureG67.partD3Files[38]);
                        feature.applyTiming(0, 0);
                        feature.handler.postDelayed(new FeatureG67Step3(feature, 11), (long) feature.durationMs2);
                    } else if (v[0][1] == 1) {
                        feature.recordStyleAnswer(10);
                        System.out.println("!!! selected 3 style, 1 correct");
                        feature.playVoice(FeatureG67.partD3Files[33]);
                        feature.applyTiming(0, 0);
                        feature.handler.postDelayed(new FeatureG67Step2(feature, 22), (long) feature.durationMs2);
                    } else {
                        feature.recordStyleAnswer(0);
                        System.out.println("!!! selected 3 style, 0 correct");
                        feature.playVoice(FeatureG67.partD3Files[32]);
                        feature.applyTiming(feature.limitE2, 0);
                        System.out.println("!!! styleAnswerCase7, dim selected answer 1 2 3, animation");
                        feature.applyButtonStyle(feature.answerImageOne);
                        feature.applyButtonStyle(feature.answerImageTwo);
                        feature.applyButtonStyle(feature.answerButton);
                        // Same setup as the two-style miss above, but with phase 12, which step 25
                        // maps to clip 18 and FeatureG67Step2 step 10.
                        feature.reasonId = styleAnswers[feature.selectedIndex];
                        feature.phase = 12;
                        feature.handler.postDelayed(new FeatureG67Step2(feature, 9), (long) feature.durationMs2);
                    }
                }
                return;
            }
            case 24: {
                String voiceFile;
                // Odd values 1, 3 and 5 pick sreasona1 to sreasona3, even values 0, 2 and 4 pick
                // sreasona01 to sreasona03, and 6 picks sreasona04. Any other value reaches
                // playVoice with an empty name, and step 25 is still posted.
                if (feature.reasonType == 1) {
                    voiceFile = "sreasona1.mp3";
                } else if (feature.reasonType == 0) {
                    voiceFile = "sreasona01.mp3";
                } else if (feature.reasonType == 3) {
                    voiceFile = "sreasona2.mp3";
                } else if (feature.reasonType == 2) {
                    voiceFile = "sreasona02.mp3";
                } else if (feature.reasonType == 5) {
                    voiceFile = "sreasona3.mp3";
                } else if (feature.reasonType == 4) {
                    voiceFile = "sreasona03.mp3";
                } else if (feature.reasonType == 6) {
                    voiceFile = "sreasona04.mp3";
                } else
                    voiceFile = "";
                feature.playVoice(voiceFile);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new AnswerAnimStep(feature, 25), (long) feature.durationMs2);
                return;
            }
            case 25:
                // phase must already be set when this step runs. It chooses the clip (13, 15 or
                // 18), the offset passed to applyTiming, and which step class and number continue.
                // Values outside 1 to 17 end the chain without posting anything.
                switch (feature.phase) {
                    case 1:
                        feature.playVoice(FeatureG67.partD3Files[13]);
                        feature.applyTiming(feature.firstOffset, 0);
                        feature.handler.postDelayed(new StyleAnswerStepTask(feature, 1), (long) feature.durationMs2);
                        return;
                    case 2:
                        feature.playVoice(FeatureG67.partD3Files[15]);
                        feature.applyTiming(feature.firstOffset, 0);
                        feature.handler.postDelayed(new StyleAnswerStepTask(feature, 5), (long) feature.durationMs2);
                        return;
                    case 3:
                        feature.playVoice(FeatureG67.partD3Files[18]);
                        feature.applyTiming(feature.limitH, 0);
                        feature.handler.postDelayed(new StyleAnswerStepTask(feature, 12), (long) feature.durationMs2);
                        return;
                    case 4:
                        feature.playVoice(FeatureG67.partD3Files[13]);
                        feature.applyTiming(feature.secondOffset, 0);
                        feature.handler.postDelayed(new StyleAnswerStepTask(feature, 16), (long) feature.durationMs2);
                        return;
                    case 5:
                        feature.playVoice(FeatureG67.partD3Files[15]);
                        feature.applyTiming(feature.secondOffset, 0);
                        feature.handler.postDelayed(new StyleAnswerStepTask(feature, 21), (long) feature.durationMs2);
                        return;
                    case 6:
                        feature.playVoice(FeatureG67.partD3Files[15]);
                        feature.applyTiming(feature.firstOffset, 0);
                        feature.handler.postDelayed(new StyleAnswerStepTask(feature, 28), (long) feature.durationMs2);
                        return;
                    case 7:
                        feature.playVoice(FeatureG67.partD3Files[18]);
                        feature.applyTiming(feature.limitH, 0);
                        feature.handler.postDelayed(new FeatureG67Step(feature, 3), (long) feature.durationMs2);
                        return;
                    case 8:
                        feature.playVoice(FeatureG67.partD3Files[13]);
                        feature.applyTiming(feature.limitH, 0);
                        feature.handler.postDelayed(new FeatureG67Step(feature, 7), (long) feature.durationMs2);
                        return;
                    case 9:
                        feature.playVoice(FeatureG67.partD3Files[15]);
                        feature.applyTiming(feature.limitH, 0);
                        feature.handler.postDelayed(new FeatureG67Step(feature, 12), (long) feature.durationMs2);
                        return;
                    case 10:
                        feature.playVoice(FeatureG67.partD3Files[13]);
                        feature.applyTiming(feature.limitH, 0);
                        feature.handler.postDelayed(new FeatureG67Step(feature, 25), (long) feature.durationMs2);
                        return;
                    case 11:
                        feature.playVoice(FeatureG67.partD3Files[15]);
                        feature.applyTiming(feature.secondOffset, 0);
                        feature.handler.postDelayed(new FeatureG67Step(feature, 29), (long) feature.durationMs2);
                        return;
                    case 12:
                        feature.playVoice(FeatureG67.partD3Files[18]);
                        feature.applyTiming(feature.limitH, 0);
                        feature.handler.postDelayed(new FeatureG67Step2(feature, 10), (long) feature.durationMs2);
                        return;
                    case 13:
                        feature.playVoice(FeatureG67.partD3Files[13]);
                        feature.applyTiming(feature.limitH, 0);
                        feature.handler.postDelayed(new FeatureG67Step2(feature, 15), (long) feature.durationMs2);
                        return;
                    case 14:
                        feature.playVoice(FeatureG67.partD3Files[15]);
                        feature.applyTiming(feature.limitH, 0);
                        feature.handler.postDelayed(new FeatureG67Step2(feature, 19), (long) feature.durationMs2);
                        return;
                    case 15:
                        feature.playVoice(FeatureG67.partD3Files[13]);
                        feature.applyTiming(feature.limitH, 0);
                        feature.handler.postDelayed(new FeatureG67Step3(feature, 3), (long) feature.durationMs2);
                        return;
                    case 16:
                        feature.playVoice(FeatureG67.partD3Files[15]);
                        feature.applyTiming(feature.limitH, 0);
                        feature.handler.postDelayed(new FeatureG67Step3(feature, 8), (long) feature.durationMs2);
                        return;
                    case 17:
                        feature.playVoice(FeatureG67.partD3Files[15]);
                        feature.applyTiming(feature.limitH, 0);
                        feature.handler.postDelayed(new FeatureG67Step3(feature, 22), (long) feature.durationMs2);
                        return;
                    default:
                        return;
                }
            case 26:
                // A matching answerKind starts the practice round. Otherwise the clip for
                // correctStyles[0] plays first, via step 28.
                if (feature.answerKind == feature.correctStyles[0]) {
                    FeatureG67.startPracticeRound(feature);
                    return;
                } else {
                    feature.playVoice(FeatureG67.partD3Files[12]);
                    feature.applyTiming(0, 0);
                    feature.handler.postDelayed(new AnswerAnimStep(feature, 28), (long) feature.durationMs2);
                    return;
                }
            case 27:
                feature.startTime2 = System.currentTimeMillis();
                FeatureG67.layoutAnswerButtons(feature, 3, feature.getString(R.string.feature_g45_ans05a), feature.getString(R.string.feature_g45_ans05b), feature.getString(R.string.feature_g45_ans05c), null, null, null);
                FeatureG67.showQuestionText(feature, feature.getString(R.string.feature_g45_dynamic_04b));
                return;
            case 28:
                // Uses the same clip mapping as step 11. Step 29 has no case, so it falls to the
                // default branch and starts the practice round.
                if (feature.correctStyles[0] == 1) {
                    feature.playVoice(FeatureG67.partD3Files[5]);
                } else if (feature.correctStyles[0] == 2) {
                    feature.playVoice(FeatureG67.partD3Files[6]);
                } else if (feature.correctStyles[0] == 3) {
                    feature.playVoice(FeatureG67.partD3Files[7]);
                } else if (feature.correctStyles[0] == 4) {
                    feature.playVoice(FeatureG67.partD3Files[8]);
                }
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new AnswerAnimStep(feature, 29), (long) feature.durationMs2);
                return;
            default:
                // Reached by step 29, posted from step 28, and by any other number without its own
                // case.
                FeatureG67.startPracticeRound(feature);
                return;
        }
    }
}

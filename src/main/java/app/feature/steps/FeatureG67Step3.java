/*
 * Runs one numbered step of a timed audio-and-animation answer sequence on a shared FeatureG67
 * object. Most steps play a clip, update timing, and post a new instance with another step number
 * on feature.handler, so the sequence advances one posted Runnable at a time. Delays come from
 * durationMs2, sometimes plus stageProgress. Steps 1 and 17 refresh durationMs2 from mainPlayer.
 * Several steps end a chain by handing control to FeatureG67's static helpers, to other step
 * classes, or to layout calls that wait for input. Steps 27 and 28 score and set up a texture
 * question, adding each result to the static starScore.
 */
package app.feature.steps;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.feature.FeatureG67;

import app.audio.paths.DebugLog;

/**
 * Timed answer-flow step for FeatureG67.
 *
 * Each instance plays an audio clip, applies timing/animation state,
 * then schedules the next step via Handler.postDelayed.
 */
public final class FeatureG67Step3 implements Runnable {

    /**
     * Fixed at construction, so each posted instance performs exactly one case of run; a new
     * instance is built for every hop in the chain.
     */
    public final int step;
    /**
     * Every step in a chain reads and writes this same object, so counters such as selectedIndex,
     * reasonId and phase carry over from one posted step to the next.
     */
    public final FeatureG67 feature;

    public FeatureG67Step3(FeatureG67 feature, int step) {
        this.step = step;
        this.feature = feature;
    }

    @Override
    public final void run() {
        // Every case ends in return, so there is no fall-through. Step 29, which step 27 posts,
        // and any other unmatched value run the default branch.
        switch (step) {
            case 0: {
                // Steps 0 to 2 voice the style in choiceGrid[2][0], then a fixed clip, dim two
                // answer views, and hand off to the reason audio.
                feature.playVoice(FeatureG67.getStyleAudioFile(feature.choiceGrid[2][0]));
                feature.applyTiming(feature.choiceTiming, 0);
                // The delay adds stageProgress to the last clip length. For example, durationMs2
                // 1800 and stageProgress 500 run step 1 after 2300 ms.
                feature.handler.postDelayed(new FeatureG67Step3(feature, 1), feature.durationMs2 + feature.stageProgress);
                return;
            }
            case 1: {
                feature.playVoice(FeatureG67.partD3Files[37]);
                // Read straight after playVoice, so the post at the end of this step waits for
                // this clip rather than for the one played in step 0.
                feature.durationMs2 = feature.mainPlayer.getDuration();
                System.out.println("!!! styleAnswerCase8h, dim selected answer 2 3, animation");
                feature.applyButtonStyle(feature.answerImageTwo);
                feature.applyButtonStyle(feature.answerButton);
                // Reads correctStyles before any later selectedIndex++. reasonId and phase are set
                // before step 2 hands off to playReasonAudio.
                feature.reasonId = feature.missedStyles[feature.selectedIndex];
                // playReasonAudio is entered from three chains, and each tags its own phase: 15
                // here, 16 in step 5, and 17 in step 20.
                feature.phase = 15;
                // No stageProgress is added here, unlike the posts after a style clip.
                feature.handler.postDelayed(new FeatureG67Step3(feature, 2), feature.durationMs2);
                return;
            }
            case 2: {
                // The chain posts nothing further from this class; what runs next is decided by
                // playReasonAudio.
                FeatureG67.playReasonAudio(feature);
                return;
            }
            case 3: {
                System.out.println("!!! styleAnswerCase8j, out selected answer 2, animation");
                feature.slideAnswerTwoOut();
                // 0x64 is a fixed 100 ms gap after starting the slide-out, before step 4 plays the
                // next reason clip.
                feature.handler.postDelayed(new FeatureG67Step3(feature, 4), 0x64);
                return;
            }
            case 4: {
                // Plays the reason at the current selectedIndex and then advances it, so step 5
                // reads the following entry.
                feature.playVoice(FeatureG67.getStyleAudioFile(feature.missedStyles[feature.selectedIndex]));
                // Unlike step 9, which passes reasonTiming, this reason clip applies zero timing.
                feature.applyTiming(0, 0);
                feature.selectedIndex++;
                feature.handler.postDelayed(new FeatureG67Step3(feature, 5), feature.durationMs2 + feature.stageProgress);
                return;
            }
            case 5: {
                feature.playVoice(FeatureG67.partD3Files[14]);
                feature.applyTiming(0, 0);
                // selectedIndex was already advanced in step 4, so correctStyles must hold at least
                // selectedIndex + 1 entries here.
                feature.reasonId = feature.missedStyles[feature.selectedIndex];
                feature.phase = 16;
                // Jumps to step 7, so step 6 is not reached from this chain.
                feature.handler.postDelayed(new FeatureG67Step3(feature, 7), feature.durationMs2);
                return;
            }
            case 6: {
                // startTime2 is stamped with the wall clock just before the question is shown. No
                // step is posted, so the sequence pauses for input.
                feature.startTime2 = System.currentTimeMillis();
                FeatureG67.askQuestionType02(feature, feature.getString(R.string.feature_g45_style_02));
                return;
            }
            case 7: {
                // Same hand-off as step 2, but playReasonAudio now sees phase 16 and the reasonId
                // chosen in step 5.
                FeatureG67.playReasonAudio(feature);
                return;
            }
            case 8: {
                System.out.println("!!! styleAnswerCase8n, out selected answer 3, animation");
                // Slides answer 3 out and, after the same 100 ms gap, continues with its reason
                // clip in step 9.
                feature.slideAns3OutStyle();
                feature.handler.postDelayed(new FeatureG67Step3(feature, 9), 0x64);
                return;
            }
            case 9: {
                feature.playVoice(FeatureG67.getStyleAudioFile(feature.missedStyles[feature.selectedIndex]));
                feature.applyTiming(feature.reasonTiming, 0);
                // Advances selectedIndex after use, as step 4 does.
                feature.selectedIndex++;
                feature.handler.postDelayed(new FeatureG67Step3(feature, 10), feature.durationMs2 + feature.stageProgress);
                return;
            }
            case 10: {
                // The chain ends here, and scheduleNextStep decides what follows.
                FeatureG67.scheduleNextStep(feature);
                return;
            }
            case 11: {
                // Steps 11 to 14 alternate the style clips for choiceGrid rows 0 and 1 with the
                // fixed clips 39 and 40. Style clips wait durationMs2 plus stageProgress, and
                // fixed clips wait only durationMs2.
                feature.playVoice(FeatureG67.getStyleAudioFile(feature.choiceGrid[0][0]));
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new FeatureG67Step3(feature, 12), feature.durationMs2 + feature.stageProgress);
                return;
            }
            case 12: {
                feature.playVoice(FeatureG67.partD3Files[39]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new FeatureG67Step3(feature, 13), feature.durationMs2);
                return;
            }
            case 13: {
                feature.playVoice(FeatureG67.getStyleAudioFile(feature.choiceGrid[1][0]));
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new FeatureG67Step3(feature, 14), feature.durationMs2 + feature.stageProgress);
                return;
            }
            case 14: {
                feature.playVoice(FeatureG67.partD3Files[40]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new FeatureG67Step3(feature, 15), feature.durationMs2);
                return;
            }
            case 15: {
                // If answerKind equals the first correct answer, the sequence goes straight to the
                // idle state. Otherwise clip 12 plays and step 16 follows.
                if (feature.answerKind == feature.correctAnswers[0]) {
                    FeatureG67.showIdleState(feature);
                } else {
                    feature.playVoice(FeatureG67.partD3Files[12]);
                    feature.applyTiming(0, 0);
                    feature.handler.postDelayed(new FeatureG67Step3(feature, 16), feature.durationMs2);
                }
                return;
            }
            case 16: {
                // correctAnswers[0] values 1 to 4 select partD3Files[5] to [8]; for example, 3
                // plays [7]. Any other value plays nothing but still posts step 18 after the
                // current durationMs2.
                if (feature.correctAnswers[0] == 1) {
                    feature.playVoice(FeatureG67.partD3Files[5]);
                } else if (feature.correctAnswers[0] == 2) {
                    feature.playVoice(FeatureG67.partD3Files[6]);
                } else if (feature.correctAnswers[0] == 3) {
                    feature.playVoice(FeatureG67.partD3Files[7]);
                } else if (feature.correctAnswers[0] == 4) {
                    feature.playVoice(FeatureG67.partD3Files[8]);
                }
                feature.applyTiming(0, 0);
                // Skips step 17, so this path goes directly to the idle state.
                feature.handler.postDelayed(new FeatureG67Step3(feature, 18), feature.durationMs2);
                return;
            }
            case 17: {
                // Step 17 posts nothing. It plays clip 43 and records its length only while no
                // stop is requested, and otherwise does nothing at all.
                if (!feature.stopRequested) {
                    feature.playVoice(FeatureG67.partD3Files[43]);
                    feature.durationMs2 = feature.mainPlayer.getDuration();
                }
                return;
            }
            case 18: {
                FeatureG67.showIdleState(feature);
                return;
            }
            case 19: {
                // Steps 19 to 24 repeat the pattern of steps 0 to 10 for answer 3 alone. Only
                // answerButton is dimmed, and phase is set to 17.
                feature.playVoice(FeatureG67.getStyleAudioFile(feature.choiceGrid[2][0]));
                feature.applyTiming(feature.choiceTiming, 0);
                feature.handler.postDelayed(new FeatureG67Step3(feature, 20), feature.durationMs2 + feature.stageProgress);
                return;
            }
            case 20: {
                feature.playVoice(FeatureG67.partD3Files[42]);
                feature.applyTiming(0, 0);
                System.out.println("!!! styleAnswerCase9h, dim selected answer 3, animation");
                feature.applyButtonStyle(feature.answerButton);
                // Reads missedStyles at the current selectedIndex without advancing it. Step 23
                // reads the same entry and then increments the index.
                feature.reasonId = feature.missedStyles[feature.selectedIndex];
                feature.phase = 17;
                feature.handler.postDelayed(new FeatureG67Step3(feature, 21), feature.durationMs2);
                return;
            }
            case 21: {
                FeatureG67.playReasonAudio(feature);
                return;
            }
            case 22: {
                System.out.println("!!! styleAnswerCase9j, out selected answer 3, animation");
                feature.slideAns3OutStyle();
                feature.handler.postDelayed(new FeatureG67Step3(feature, 23), 0x64);
                return;
            }
            case 23: {
                feature.playVoice(FeatureG67.getStyleAudioFile(feature.missedStyles[feature.selectedIndex]));
                feature.applyTiming(feature.reasonTiming, 0);
                feature.selectedIndex++;
                // Adds stageProgress as in step 9, then step 24 passes control to
                // scheduleNextStep.
                feature.handler.postDelayed(new FeatureG67Step3(feature, 24), feature.durationMs2 + feature.stageProgress);
                return;
            }
            case 24: {
                FeatureG67.scheduleNextStep(feature);
                return;
            }
            case 25: {
                // 8 is View.GONE. The panel and both layouts are hidden, and the three answer
                // views animate their translation back to zero before onAnswerTwoFinished runs.
                feature.answerPanel.setVisibility(8);
                feature.answerImageOne.animate().translationX(0.0F).translationY(0.0F);
                feature.answerImageTwo.animate().translationX(0.0F).translationY(0.0F);
                feature.answerButton.animate().translationX(0.0F).translationY(0.0F);
                feature.promptLayout.setVisibility(8);
                feature.choiceLayout.setVisibility(8);
                feature.onAnswerTwoFinished();
                return;
            }
            case 26: {
                feature.featureEnd();
                return;
            }
            case 27: {
                // Scores the selected texture against the correct one (out of 25) and starts the matching feedback
                feature.textureMatchPart = 0;
                // Slots as read here: [0] is the part count, [1]/[2] the first part, [3]/[4] the
                // second. answerLog holds the combined code in [2] and [4], which is why
                // those are compared with questionCode results.
                int[] answer = feature.answerPair;
                // firstCode is derived from the answer's first part, and secondCode from the
                // second part only when answer[0] is 2. A one-part answer leaves secondCode at 0.
                int firstCode = feature.questionCode(answer[1], answer[2]);
                int secondCode;
                if (answer[0] == 2) {
                    secondCode = feature.questionCode(answer[3], answer[4]);
                } else {
                    secondCode = 0;
                }
                feature.titleText.setText(feature.getString(R.string.feature_section_08));
                int count = answer[0];
                int[] selected = feature.answerLog;
                int score;
                // This labelled block lets the two-part branches leave early with break once score
                // is set. Java's definite-assignment rule forces every path to assign score before
                // the shared tally.
                scoring: {
                    // One-part answer. For example, selected {1, a, firstCode} against answer {1,
                    // a, …} is Case 1 and scores 25. A right part with the wrong code scores 20,
                    // and a wrong part with the wrong code scores 15.
                    if (count == 1) {
                        if (selected[0] == count) {
                            if (selected[1] == answer[1]) {
                                if (selected[2] == firstCode) {
                                    System.out.println("!!! Texture Case 1");
                                    feature.showResultViews();
                                    // Case 1 posts this class with step 29, which has no case of
                                    // its own and so runs default.
                                    feature.handler.postDelayed(new FeatureG67Step3(feature, 29), 0);
                                    score = 25;
                                } else {
                                    System.out.println("!!! Texture Case 2");
                                    feature.handler.postDelayed(new TextureSequenceStep(feature, 0), 0);
                                    score = 20;
                                }
                            } else if (selected[2] != firstCode) {
                                System.out.println("!!! Texture Case 4");
                                feature.handler.postDelayed(new TextureSequenceStep(feature, 2), 0);
                                score = 15;
                            } else {
                                System.out.println("!!! Texture Case 3");
                                feature.handler.postDelayed(new TextureSequenceStep(feature, 1), 0);
                                score = 20;
                            }
                        } else {
                            // The learner's part count differs from the answer's. Either selected
                            // part may match answer[1]. For example, answer {1, 5, c} against
                            // selected {2, 7, x, 5, c} reaches Case 6 with textureMatchPart 2 and
                            // scores 15.
                            int selectedFirst = selected[1];
                            int answerFirst = answer[1];
                            if (selectedFirst != answerFirst) {
                                feature.textureMatchPart = 2;
                                if (selected[3] != answerFirst) {
                                    System.out.println("!!! Texture Case 5");
                                    feature.handler.postDelayed(new TextureSequenceStep(feature, 3), 0);
                                    score = 0;
                                } else if (selected[4] == firstCode) {
                                    System.out.println("!!! Texture Case 6");
                                    feature.handler.postDelayed(new TextureSequenceStep(feature, 4), 0);
                                    score = 15;
                                } else {
                                    System.out.println("!!! Texture Case 7");
                                    feature.handler.postDelayed(new TextureSequenceStep(feature, 5), 0);
                                    score = 10;
                                }
                            } else {
                                feature.textureMatchPart = 1;
                                if (selected[2] == firstCode) {
                                    System.out.println("!!! Texture Case 6");
                                    feature.handler.postDelayed(new TextureSequenceStep(feature, 6), 0);
                                    score = 15;
                                } else {
                                    System.out.println("!!! Texture Case 7");
                                    feature.handler.postDelayed(new TextureSequenceStep(feature, 7), 0);
                                    score = 10;
                                }
                            }
                        }
                    } else {
                        // Two-part answer. Both parts matching exactly scores 25. One part with
                        // the wrong code scores 20, a wrong second part scores 10, and a wrong
                        // first part with a wrong second part scores 5.
                        String[] files = FeatureG67.partD6Files;
                        if (selected[0] == count) {
                            if (selected[1] == answer[1]) {
                                if (selected[2] == firstCode) {
                                    // A mismatched second part gives Case 11 whether or not the
                                    // first code matched. Only selected[3] is compared here, not
                                    // selected[4].
                                    if (selected[3] != answer[3]) {
                                        System.out.println("!!! Texture Case 11");
                                        feature.textureMatchPart = 1;
                                        feature.setQuestionAnimation(8, 11);
                                        feature.playTextureAnswerEleven();
                                        score = 10;
                                        break scoring;
                                    }
                                    if (selected[4] == secondCode) {
                                        System.out.println("!!! Texture Case 8");
                                        feature.showResultViews();
                                        feature.handler.postDelayed(new TextureSequenceStep(feature, 8), 0);
                                        score = 25;
                                        break scoring;
                                    }
                                    // First part fully right, second part right but with the wrong
                                    // code: control drops out of the if and into Case 9 with
                                    // textureMatchPart 1.
                                    feature.textureMatchPart = 1;
                                } else {
                                    if (selected[3] != answer[3]) {
                                        feature.textureMatchPart = 1;
                                        System.out.println("!!! Texture Case 11");
                                        feature.setQuestionAnimation(8, 11);
                                        feature.playTextureAnswerEleven();
                                        score = 10;
                                        break scoring;
                                    }
                                    if (selected[4] != secondCode) {
                                        System.out.println("!!! Texture Case 10");
                                        feature.setQuestionAnimation(8, 10);
                                        System.out.println("!!! textureAnswer10");
                                        feature.playVoice(files[31]);
                                        feature.applyTiming(0, 0);
                                        // This case plays its clip inline and hands off to
                                        // FeatureG67StepRunner after durationMs2.
                                        feature.handler.postDelayed(new FeatureG67StepRunner(feature, 18), feature.durationMs2);
                                        score = 15;
                                        break scoring;
                                    }
                                    // First code wrong but second part fully right also reaches
                                    // Case 9, this time with textureMatchPart 2, scoring 20 either
                                    // way.
                                    feature.textureMatchPart = 2;
                                }
                                System.out.println("!!! Texture Case 9");
                                feature.setQuestionAnimation(8, 9);
                                feature.playTextureAnswerNine();
                                score = 20;
                            } else if (selected[3] != answer[3]) {
                                System.out.println("!!! Texture Case 12");
                                feature.setQuestionAnimation(8, 12);
                                System.out.println("!!! textureAnswer12");
                                feature.playVoice(files[39]);
                                feature.applyTiming(0, 0);
                                feature.handler.postDelayed(new FeatureG67Step4(feature, 23), feature.durationMs2);
                                score = 5;
                            } else {
                                // First part wrong but second part matching answer[3] gives Case
                                // 11. selected[4] is not checked on this path.
                                feature.textureMatchPart = 2;
                                System.out.println("!!! Texture Case 11");
                                feature.setQuestionAnimation(8, 11);
                                feature.playTextureAnswerEleven();
                                score = 10;
                            }
                        } else {
                            int selectedFirst = selected[1];
                            // With mismatched counts, a first selected part equal to neither
                            // answer part is Case 14 and scores 0.
                            if (selectedFirst != answer[1] && selectedFirst != answer[3]) {
                                System.out.println("!!! Texture Case 14");
                                feature.setQuestionAnimation(8, 14);
                                System.out.println("!!! textureAnswer14");
                                feature.playVoice(files[45]);
                                feature.applyTiming(0, 0);
                                feature.handler.postDelayed(new FeatureG67StepRunner2(feature, 27), feature.durationMs2);
                                score = 0;
                            } else {
                                System.out.println("!!! Texture Case 13");
                                feature.setQuestionAnimation(8, 13);
                                System.out.println("!!! textureAnswer13");
                                String voice;
                                // Case 13 compares selected[2] with the code of whichever answer
                                // part the first selection matched. Clip 40 plays on a match and
                                // clip 57 otherwise, and both score 5.
                                if (selected[1] == answer[1]) {
                                    int code = feature.questionCode(answer[1], answer[2]);
                                    voice = selected[2] == code ? files[40] : files[57];
                                } else {
                                    int code = feature.questionCode(answer[3], answer[4]);
                                    voice = selected[2] == code ? files[40] : files[57];
                                }
                                feature.playVoice(voice);
                                feature.applyTiming(0, 0);
                                feature.handler.postDelayed(new FeatureG67StepRunner2(feature, 12), feature.durationMs2);
                                score = 5;
                            }
                        }
                    }
                }
                // starScore is static, so it is shared by every FeatureG67 instance and keeps
                // growing across questions.
                FeatureG67.starScore += score;
                // Logs this question's score out of 25 and the running static total.
                DebugLog.printValue(DebugLog.builderOf("!!! Texture result: ", score, "/25, total: "), FeatureG67.starScore, System.out);
                return;
            }
            case 28: {
                // startTime2 is stamped before two answer buttons labelled "1" and "2" are laid
                // out and the texture question is shown. Nothing is posted, so the sequence waits
                // for input.
                feature.startTime2 = System.currentTimeMillis();
                FeatureG67.layoutAnswerButtons(feature, 2, "1", "2", null, null, null, null);
                FeatureG67.showQuestionText(feature, feature.getString(R.string.feature_g67_texture_01));
                return;
            }
            default: {
                // Reached from step 29, which Case 1 of step 27 posts, and from any other
                // unmatched step. It plays partD6Files[10] and passes control to
                // TextureSequenceStep step 10.
                System.out.println("!!! textureAnswer1");
                feature.playVoice(FeatureG67.partD6Files[10]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new TextureSequenceStep(feature, 10), feature.durationMs2);
                return;
            }
        }
    }
}

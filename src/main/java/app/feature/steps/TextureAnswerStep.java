/*
 * Drives the texture and style answer review for FeatureG8 as numbered steps posted on the
 * feature's handler, and scores the texture answer. Many steps play one clip, call prepareWaitTime
 * and post the next step after audioDuration, adding clipGap after style clips; animation steps
 * post after 100 ms. Chains end in selectReasonAudio, queueDelayedStart or queueEndPrompt, or hand
 * off to FeatureG8Step7, TextureStep, FeatureG8Sequence2 or AnimationStepG8. Shared state on the
 * feature carries progress: questionIndex walks through leftoverB, reasonCode and playStage are
 * set before selectReasonAudio, and step 27 adds its score to the static answerResultStar.
 */
package app.feature.steps;

import app.ui.AssetLoader;

import app.audio.paths.DebugLog;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.feature.FeatureG8;


import java.io.PrintStream;

/** One step of the style and texture answer playback; step 27 scores the texture answer. */
public final class TextureAnswerStep implements Runnable {
    /**
     * Picks the case that run executes; a value without a case, such as 29, plays the default
     * clip.
     */
    public final int step;

    public TextureAnswerStep(FeatureG8 feature, int step) {
        this.step = step;
        this.feature = feature;
    }

    public final FeatureG8 feature;

    @Override
    public final void run() {
        int step = this.step;
        FeatureG8 feature = this.feature;
        // The chains in this switch are 0 to 3; 4, 5, 7 and 8; 9 to 11; 12 to 16, then either 18
        // and 19 or queueEndPrompt; 20 to 22; and 23 to 25. Steps 6, 17, 26 and 28 post nothing.
        switch (step) {
            case 0:
                feature.playQuestionAudio(FeatureG8.partD3AudioFiles[36]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new TextureAnswerStep(feature, 1), feature.audioDuration);
                break;
            case 1:
                feature.playQuestionAudio(FeatureG8.getStyleAudio(feature.answerMatrix[2][0]));
                // This model answer clip passes modelAnswerWait as the first argument to
                // prepareWaitTime; the other clips here pass 0 or selectedAnswerWait.
                feature.prepareWaitTime(feature.modelAnswerWait, 0);
                feature.handler.postDelayed(new TextureAnswerStep(feature, 2), feature.audioDuration + feature.clipGap);
                break;
            case 2:
                feature.playQuestionAudio(FeatureG8.partD3AudioFiles[37]);
                // Unlike the other clip steps, this one takes audioDuration straight from
                // mainPlayer instead of through prepareWaitTime, and step 3 waits exactly that
                // long.
                feature.audioDuration = feature.mainPlayer.getDuration();
                System.out.println("!!! styleAnswerCase8h, dim selected answer 2 3, animation");
                feature.scaleButton(feature.ans2Button);
                feature.scaleButton(feature.ans3Button);
                // reasonCode and playStage are set here so that they hold when step 3 calls
                // selectReasonAudio. Stage 15 marks this chain, and 16 and 17 mark the chains in
                // steps 7 and 21.
                feature.reasonCode = feature.leftoverB[feature.questionIndex];
                feature.playStage = 15;
                feature.handler.postDelayed(new TextureAnswerStep(feature, 3), feature.audioDuration);
                break;
            case 3:
                FeatureG8.selectReasonAudio(feature);
                break;
            case 4:
                int i2 = FeatureG8.clipIndex;
                System.out.println("!!! styleAnswerCase8j, out selected answer 2, animation");
                feature.slideAns2OutStyle();
                feature.handler.postDelayed(new TextureAnswerStep(feature, 5), 100);
                break;
            case 5:
                feature.playQuestionAudio(FeatureG8.getStyleAudio(feature.leftoverB[feature.questionIndex]));
                feature.prepareWaitTime(0, 0);
                // questionIndex is advanced after the clip is chosen, so step 7 reads the next
                // leftoverB entry. With questionIndex 0, step 5 plays leftoverB[0] and step 7 sets
                // reasonCode to leftoverB[1].
                feature.questionIndex++;
                // Step 6 is skipped, because the chain goes from 5 straight to 7.
                feature.handler.postDelayed(new TextureAnswerStep(feature, 7), feature.audioDuration + feature.clipGap);
                break;
            case 6:
                // answerStartTime is stamped before the question is asked, and nothing is posted
                // after it.
                feature.answerStartTime = System.currentTimeMillis();
                FeatureG8.askQuestionType03(feature, feature.getString(R.string.feature_g67_structure_03));
                break;
            case 7:
                feature.playQuestionAudio(FeatureG8.partD3AudioFiles[14]);
                feature.prepareWaitTime(0, 0);
                feature.reasonCode = feature.leftoverB[feature.questionIndex];
                feature.playStage = 16;
                feature.handler.postDelayed(new TextureAnswerStep(feature, 8), feature.audioDuration);
                break;
            case 8:
                FeatureG8.selectReasonAudio(feature);
                break;
            case 9:
                int i3 = FeatureG8.clipIndex;
                System.out.println("!!! styleAnswerCase8n, out selected answer 3, animation");
                feature.slideAns3OutStyle();
                feature.handler.postDelayed(new TextureAnswerStep(feature, 10), 100);
                break;
            case 10:
                feature.playQuestionAudio(FeatureG8.getStyleAudio(feature.leftoverB[feature.questionIndex]));
                feature.prepareWaitTime(feature.selectedAnswerWait, 0);
                feature.questionIndex++;
                feature.handler.postDelayed(new TextureAnswerStep(feature, 11), feature.audioDuration + feature.clipGap);
                break;
            case 11:
                FeatureG8.queueDelayedStart(feature);
                break;
            case 12:
                feature.playQuestionAudio(FeatureG8.getStyleAudio(feature.answerMatrix[0][0]));
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new TextureAnswerStep(feature, 13), feature.audioDuration + feature.clipGap);
                break;
            case 13:
                feature.playQuestionAudio(FeatureG8.partD3AudioFiles[39]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new TextureAnswerStep(feature, 14), feature.audioDuration);
                break;
            case 14:
                feature.playQuestionAudio(FeatureG8.getStyleAudio(feature.answerMatrix[1][0]));
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new TextureAnswerStep(feature, 15), feature.audioDuration + feature.clipGap);
                break;
            case 15:
                feature.playQuestionAudio(FeatureG8.partD3AudioFiles[40]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new TextureAnswerStep(feature, 16), feature.audioDuration);
                break;
            case 16:
                // The correction clips play only when the first attempt differs from
                // correctAnswerIndex; a match goes straight to queueEndPrompt.
                if (feature.correctAnswerIndex != feature.attemptSlots[0]) {
                    feature.playQuestionAudio(FeatureG8.partD3AudioFiles[12]);
                    feature.prepareWaitTime(0, 0);
                    feature.handler.postDelayed(new TextureAnswerStep(feature, 18), feature.audioDuration);
                    break;
                } else {
                    FeatureG8.queueEndPrompt(feature);
                    break;
                }
            case 17:
                int i4 = FeatureG8.clipIndex;
                feature.showHomeScreen();
                break;
            case 18:
                int i5 = feature.attemptSlots[0];
                String[] strArr = FeatureG8.partD3AudioFiles;
                // An attemptSlots[0] of 1 to 4 picks clip 5 to 8; for example, 2 gives
                // partD3AudioFiles[6]. Other values play nothing, but step 19 is still posted
                // after audioDuration.
                if (i5 == 1) {
                    feature.playQuestionAudio(strArr[5]);
                } else if (i5 == 2) {
                    feature.playQuestionAudio(strArr[6]);
                } else if (i5 == 3) {
                    feature.playQuestionAudio(strArr[7]);
                } else if (i5 == 4) {
                    feature.playQuestionAudio(strArr[8]);
                }
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new TextureAnswerStep(feature, 19), feature.audioDuration);
                break;
            case 19:
                FeatureG8.queueEndPrompt(feature);
                break;
            case 20:
                feature.playQuestionAudio(FeatureG8.getStyleAudio(feature.answerMatrix[2][0]));
                feature.prepareWaitTime(feature.modelAnswerWait, 0);
                feature.handler.postDelayed(new TextureAnswerStep(feature, 21), feature.audioDuration + feature.clipGap);
                break;
            case 21:
                feature.playQuestionAudio(FeatureG8.partD3AudioFiles[42]);
                feature.prepareWaitTime(0, 0);
                System.out.println("!!! styleAnswerCase9h, dim selected answer 3, animation");
                feature.scaleButton(feature.ans3Button);
                // Stage 17 marks this chain, where only ans3Button is scaled, as against stage 15
                // in step 2, where both buttons are.
                feature.reasonCode = feature.leftoverB[feature.questionIndex];
                feature.playStage = 17;
                feature.handler.postDelayed(new TextureAnswerStep(feature, 22), feature.audioDuration);
                break;
            case 22:
                FeatureG8.selectReasonAudio(feature);
                break;
            case 23:
                int i6 = FeatureG8.clipIndex;
                System.out.println("!!! styleAnswerCase9j, out selected answer 3, animation");
                feature.slideAns3OutStyle();
                feature.handler.postDelayed(new TextureAnswerStep(feature, 24), 100);
                break;
            case 24:
                feature.playQuestionAudio(FeatureG8.getStyleAudio(feature.leftoverB[feature.questionIndex]));
                feature.prepareWaitTime(feature.selectedAnswerWait, 0);
                feature.questionIndex++;
                // This works as step 10 does: the clip plays with selectedAnswerWait and
                // questionIndex moves on before queueDelayedStart runs.
                feature.handler.postDelayed(new TextureAnswerStep(feature, 25), feature.audioDuration + feature.clipGap);
                break;
            case 25:
                FeatureG8.queueDelayedStart(feature);
                break;
            case 26:
                // setVisibility(8) is View.GONE, so the three panels drop out of the layout. The
                // buttons start animating back to zero translation, and then evaluateAnswers is
                // called.
                feature.ans1Panel.setVisibility(8);
                feature.ans1Button.animate().translationX(0.0f).translationY(0.0f);
                feature.ans2Button.animate().translationX(0.0f).translationY(0.0f);
                feature.ans3Button.animate().translationX(0.0f).translationY(0.0f);
                feature.answerPanel.setVisibility(8);
                feature.characterPanel.setVisibility(8);
                feature.evaluateAnswers();
                break;
            case 27:
                // layoutMode is reset to 0; some of the cases below set it to 1 or 2, and the
                // others leave it at 0.
                feature.layoutMode = 0;
                // choiceSet holds the expected answer: index 0 is compared with answerStates[0],
                // indexes 1 and 2 form the first pair, and indexes 3 and 4 form the second.
                int[] iArr = feature.choiceSet;
                int iMapChoiceCode = feature.mapChoiceCode(iArr[1], iArr[2]);
                // The second code stays 0 unless choiceSet[0] is 2, so only that count has a
                // second pair mapped.
                int iMapChoiceCode2 = 0;
                if (iArr[0] == 2) {
                    iMapChoiceCode2 = feature.mapChoiceCode(iArr[3], iArr[4]);
                }
                feature.headerText.setText(feature.getString(R.string.feature_section_08));
                int i7 = iArr[0];
                int[] iArr2 = feature.answerStates;
                // score out of 25 for this texture answer
                int score;
                // With a choiceSet[0] of 1, one pair is expected. If answerStates[0] is also 1,
                // the score comes from answerStates[1] and [2] alone: both right gives 25, one
                // right gives 20, and neither gives 15.
                if (i7 == 1) {
                    if (iArr2[0] == i7) {
                        if (iArr2[1] == iArr[1]) {
                            if (iArr2[2] == iMapChoiceCode) {
                                System.out.println("!!! Texture Case 1");
                                feature.showHintPanel();
                                // Only a full match shows the hint panel. Step 29 has no case, so
                                // it runs the default clip and then FeatureG8Step7 10.
                                feature.handler.postDelayed(new TextureAnswerStep(feature, 29), 0);
                                score = 25;
                            } else {
                                System.out.println("!!! Texture Case 2");
                                feature.handler.postDelayed(new FeatureG8Step7(feature, 0), 0);
                                score = 20;
                            }
                        } else if (iArr2[2] != iMapChoiceCode) {
                            System.out.println("!!! Texture Case 4");
                            feature.handler.postDelayed(new FeatureG8Step7(feature, 2), 0);
                            score = 15;
                        } else {
                            System.out.println("!!! Texture Case 3");
                            feature.handler.postDelayed(new FeatureG8Step7(feature, 1), 0);
                            score = 20;
                        }
                    } else if (iArr2[1] != iArr[1]) {
                        feature.layoutMode = 2;
                        if (iArr2[3] != iArr[1]) {
                            System.out.println("!!! Texture Case 5");
                            feature.handler.postDelayed(new FeatureG8Step7(feature, 3), 0);
                            score = 0;
                        } else if (iArr2[4] == iMapChoiceCode) {
                            System.out.println("!!! Texture Case 6");
                            feature.handler.postDelayed(new FeatureG8Step7(feature, 4), 0);
                            score = 15;
                        } else {
                            System.out.println("!!! Texture Case 7");
                            feature.handler.postDelayed(new FeatureG8Step7(feature, 5), 0);
                            score = 10;
                        }
                    } else {
                        feature.layoutMode = 1;
                        if (iArr2[2] == iMapChoiceCode) {
                            System.out.println("!!! Texture Case 6");
                            feature.handler.postDelayed(new FeatureG8Step7(feature, 6), 0);
                            score = 15;
                        } else {
                            System.out.println("!!! Texture Case 7");
                            feature.handler.postDelayed(new FeatureG8Step7(feature, 7), 0);
                            score = 10;
                        }
                    }
                } else {
                    // Any choiceSet[0] other than 1 takes this branch, which plays its clips from
                    // partD6AudioFiles.
                    String[] strArr2 = FeatureG8.partD6AudioFiles;
                    if (iArr2[0] == i7) {
                        // When both the count and the first choice are right, the second choice in
                        // answerStates[3] decides first. If it misses, the score is 10 whatever
                        // the codes are; if it matches, both codes right give 25, one right gives
                        // 20, and neither gives 15.
                        if (iArr2[1] == iArr[1]) {
                            if (iArr2[2] == iMapChoiceCode) {
                                if (iArr2[3] != iArr[3]) {
                                    System.out.println("!!! Texture Case 11");
                                    feature.layoutMode = 1;
                                    // Cases 9 and 11 play their feedback through playAnswer9Prompt
                                    // or playAnswerAudio instead of posting a step from here.
                                    feature.showAnswerFeedback(8, 11);
                                    feature.playAnswerAudio();
                                    score = 10;
                                } else if (iArr2[4] == iMapChoiceCode2) {
                                    System.out.println("!!! Texture Case 8");
                                    feature.showHintPanel();
                                    feature.handler.postDelayed(new FeatureG8Step7(feature, 8), 0);
                                    score = 25;
                                } else {
                                    feature.layoutMode = 1;
                                    System.out.println("!!! Texture Case 9");
                                    feature.showAnswerFeedback(8, 9);
                                    feature.playAnswer9Prompt();
                                    score = 20;
                                }
                            } else if (iArr2[3] != iArr[3]) {
                                feature.layoutMode = 1;
                                System.out.println("!!! Texture Case 11");
                                feature.showAnswerFeedback(8, 11);
                                feature.playAnswerAudio();
                                score = 10;
                            } else if (iArr2[4] != iMapChoiceCode2) {
                                System.out.println("!!! Texture Case 10");
                                feature.showAnswerFeedback(8, 10);
                                System.out.println("!!! textureAnswer10");
                                feature.playQuestionAudio(strArr2[31]);
                                feature.prepareWaitTime(0, 0);
                                feature.handler.postDelayed(new TextureStep(feature, 17), feature.audioDuration);
                                score = 15;
                            } else {
                                // layoutMode 2 marks that the second code matched and the first
                                // missed, where the earlier Case 9 has the reverse and layoutMode
                                // 1.
                                feature.layoutMode = 2;
                                System.out.println("!!! Texture Case 9");
                                feature.showAnswerFeedback(8, 9);
                                feature.playAnswer9Prompt();
                                score = 20;
                            }
                        } else if (iArr2[3] != iArr[3]) {
                            System.out.println("!!! Texture Case 12");
                            feature.showAnswerFeedback(8, 12);
                            System.out.println("!!! textureAnswer12");
                            feature.playQuestionAudio(strArr2[39]);
                            feature.prepareWaitTime(0, 0);
                            // Case 12 hands off to FeatureG8Sequence2 step 21, and Cases 13 and 14
                            // below hand off to AnimationStepG8 steps 9 and 24, each after its
                            // feedback clip.
                            feature.handler.postDelayed(new FeatureG8Sequence2(feature, 21), feature.audioDuration);
                            score = 5;
                        } else {
                            feature.layoutMode = 2;
                            System.out.println("!!! Texture Case 11");
                            feature.showAnswerFeedback(8, 11);
                            feature.playAnswerAudio();
                            score = 10;
                        }
                    } else {
                        // When the count is wrong, the score is 0 if answerStates[1] matches
                        // neither expected choice, and 5 otherwise.
                        int i8 = iArr2[1];
                        if (i8 != iArr[1] && i8 != iArr[3]) {
                            System.out.println("!!! Texture Case 14");
                            feature.showAnswerFeedback(8, 14);
                            System.out.println("!!! textureAnswer14");
                            feature.playQuestionAudio(strArr2[45]);
                            feature.prepareWaitTime(0, 0);
                            feature.handler.postDelayed(new AnimationStepG8(feature, 24), feature.audioDuration);
                            score = 0;
                        } else {
                            System.out.println("!!! Texture Case 13");
                            feature.showAnswerFeedback(8, 13);
                            System.out.println("!!! textureAnswer13");
                            int i9 = iArr2[1];
                            int i10 = iArr[1];
                            String s;
                            // The code is checked against the pair whose choice matched: a code
                            // match plays clip 40 and a miss plays clip 57, both from
                            // partD6AudioFiles.
                            if (i9 == i10) {
                                int iMapChoiceCode3 = feature.mapChoiceCode(i10, iArr[2]);
                                s = iArr2[2] == iMapChoiceCode3 ? strArr2[40] : strArr2[57];
                            } else {
                                int iMapChoiceCode4 = feature.mapChoiceCode(iArr[3], iArr[4]);
                                s = iArr2[2] == iMapChoiceCode4 ? strArr2[40] : strArr2[57];
                            }
                            feature.playQuestionAudio(s);
                            feature.prepareWaitTime(0, 0);
                            feature.handler.postDelayed(new AnimationStepG8(feature, 9), feature.audioDuration);
                            score = 5;
                        }
                    }
                }
                // The texture score joins the part's running total, which settleScore turns into
                // stars. For example, scores of 20 and then 15 give 35.
                FeatureG8.answerResultStar += score;
                PrintStream out = System.out;
                DebugLog.printValue(AssetLoader.buildString("!!! Texture result: ", score, "/25, total: "), FeatureG8.answerResultStar, out);
                break;
            case 28:
                // Step 28 only unlocks the answer buttons and posts nothing.
                feature.answerLocked = false;
                break;
            default:
                int i = FeatureG8.clipIndex;
                System.out.println("!!! textureAnswer1");
                // The clip index is fixed, so which unlisted step value reached this branch does
                // not change what plays.
                feature.playQuestionAudio(FeatureG8.partD6AudioFiles[10]);
                feature.prepareWaitTime(0, 0);
                feature.handler.postDelayed(new FeatureG8Step7(feature, 10), feature.audioDuration);
                break;
        }
    }
}

/*
 * Runs the answer-review narration for a FeatureG8 screen one step at a time: each run executes
 * the case picked by step, and many cases post a new FeatureG8Step6 with the next number on
 * feature.handler. A common cycle shows a model-answer animation, waits 100 ms, plays the style
 * clip for leftoverB[questionIndex], advances questionIndex, and waits audioDuration plus indexP4.
 * It then plays a reason clip, stores reasonCode and reasonStage, and waits audioDuration. Cases
 * that only call a FeatureG8 static helper, and cases 7 and 18, post nothing themselves. Step 28
 * passes control on to FeatureStepTask.
 */
package app.feature.steps;

import android.widget.Button;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.feature.FeatureG8;

/**
 * One step of the FeatureG8 answer-review sequence; most steps schedule the next one
 * on the feature's handler.
 */
public final class FeatureG8Step6 implements Runnable {
    /**
     * Any number from 29 up, or below 0, runs the default branch that lays out the option buttons.
     */
    public final int step;
    /**
     * Shared screen state: questionIndex, leftoverB, audioDuration, reasonCode and reasonStage are
     * read or written across steps.
     */
    public final FeatureG8 feature;

    public FeatureG8Step6(FeatureG8 feature, int step) {
        this.step = step;
        this.feature = feature;
    }

    @Override
    public final void run() {
        FeatureG8 feature = this.feature;
        int step = this.step;
        switch (step) {
            case 0:
                // Steps 0, 4, 11, 15, 20 and 27 only call selectReasonAudio and post nothing here.
                FeatureG8.selectReasonAudio(feature);

                break;

            case 1:
                System.out.println("!!! styleAnswerCase1d, show model answer 2, animation");
                feature.showAns2Style();
                // Step 2 follows 100 ms later, a fixed gap that does not depend on audio length.
                int delay11j = 100;
                feature.handler.postDelayed(new FeatureG8Step6(feature, 2), delay11j);
                break;

            case 2:
                // leftoverB is read at the current questionIndex before the increment, so the
                // reason step that follows reads the next entry. Example: questionIndex 0 plays
                // the style clip for leftoverB[0], then step 3 stores leftoverB[1] in reasonCode.
                int styleCode25 = feature.leftoverB[feature.questionIndex];
                String styleAudio = FeatureG8.getStyleAudio(styleCode25);
                feature.playQuestionAudio(styleAudio);
                int fallback28 = 0;
                int idleMs21 = 0;
                feature.prepareWaitTime(fallback28, idleMs21);
                feature.questionIndex++;
                // audioDuration is read after playQuestionAudio and prepareWaitTime have returned,
                // and indexP4 is added as an extra gap.
                feature.handler.postDelayed(new FeatureG8Step6(feature, 3), feature.audioDuration + feature.indexP4);

                break;

            case 3:
                int idx18 = 2;
                // 2 * 7 = 14, so this plays partD3AudioFiles[14]; step 19 computes the same index.
                String reasonAudio18 = FeatureG8.partD3AudioFiles[idx18 * 7];
                feature.playQuestionAudio(reasonAudio18);
                int fallback17 = 0;
                int idleMs = 0;
                feature.prepareWaitTime(fallback17, idleMs);
                // reasonStage becomes 2 here, and steps 10, 14 and 19 set 3, 4 and 5 in that
                // order.
                feature.reasonCode = feature.leftoverB[feature.questionIndex];
                int reason_index = 2;
                feature.reasonStage = reason_index;
                feature.handler.postDelayed(new FeatureG8Step6(feature, 4), feature.audioDuration);

                break;

            case 4:
                FeatureG8.selectReasonAudio(feature);

                break;

            case 5:
                System.out.println("!!! styleAnswerCase1h, show model answer 3, animation");
                feature.showAns3Style();
                int delay13k = 100;
                feature.handler.postDelayed(new FeatureG8Step6(feature, 6), delay13k);
                break;

            case 6:
                int styleCode23b = feature.leftoverB[feature.questionIndex];
                String styleAudio23 = FeatureG8.getStyleAudio(styleCode23b);
                feature.playQuestionAudio(styleAudio23);
                // idA3 is the first prepareWaitTime argument instead of 0, as in step 22 after
                // answer 3; the chain then continues at step 8.
                int fallback16 = feature.idA3;
                int idleMs1 = 0;
                feature.prepareWaitTime(fallback16, idleMs1);
                feature.questionIndex++;
                feature.handler.postDelayed(new FeatureG8Step6(feature, 8), feature.audioDuration + feature.indexP4);

                break;

            case 7:
                // A set flagA4 makes this step a no-op.
                if (feature.flagA4) {
                    break;
                }
                String audioToPlay = null;
                // answerStates[3] of 1, 2 or 3 plays partD6AudioFiles[0], [1] or [2]; other values
                // play nothing.
                int selection = feature.answerStates[3];
                if (selection == 1) {
                    int fileIdx9 = 0;
                    audioToPlay = FeatureG8.partD6AudioFiles[fileIdx9];
                    feature.playQuestionAudio(audioToPlay);
                } else if (selection == 2) {
                    int fileIdx7 = 1;
                    audioToPlay = FeatureG8.partD6AudioFiles[fileIdx7];
                    feature.playQuestionAudio(audioToPlay);
                } else if (selection == 3) {
                    int fileIdx5 = 2;
                    audioToPlay = FeatureG8.partD6AudioFiles[fileIdx5];
                    feature.playQuestionAudio(audioToPlay);
                }
                // Stores the main player's duration in audioDuration but posts no next step.
                feature.audioDuration = feature.mainPlayer.getDuration();

                break;

            case 8:
                // Steps 8 and 23 only call queueDelayedStart and post nothing here.
                FeatureG8.queueDelayedStart(feature);

                break;

            case 9:
                // Uses the first entry of the first row of sortedStyleResults instead of
                // leftoverB, passes idW3 to prepareWaitTime, and leaves questionIndex unchanged.
                int indexToUse4 = feature.sortedStyleResults[0][0];
                String styleAudioV4 = FeatureG8.getStyleAudio(indexToUse4);
                feature.playQuestionAudio(styleAudioV4);
                int fallback13 = feature.idW3;
                int idleMs16 = 0;
                feature.prepareWaitTime(fallback13, idleMs16);
                feature.handler.postDelayed(new FeatureG8Step6(feature, 10), feature.audioDuration + feature.indexP4);

                break;

            case 10:
                int idx15 = 17;
                String styleAudio15 = FeatureG8.partD3AudioFiles[idx15];
                feature.playQuestionAudio(styleAudio15);
                int fallback12 = 0;
                int idleMs15 = 0;
                feature.prepareWaitTime(fallback12, idleMs15);

                System.out.println("!!! styleAnswerCase2c, dim selected answer 1, animation");
                Button btn_Ans1 = feature.ans1Button;
                feature.scaleButton(btn_Ans1);

                // Since step 9 does not advance questionIndex, reasonCode takes leftoverB at the
                // index left by step 6's increment.
                feature.reasonCode = feature.leftoverB[feature.questionIndex];
                int reason_index6 = 3;
                feature.reasonStage = reason_index6;
                feature.handler.postDelayed(new FeatureG8Step6(feature, 11), feature.audioDuration);

                break;

            case 11:
                FeatureG8.selectReasonAudio(feature);

                break;

            case 12:
                System.out.println("!!! styleAnswerCase2e, out selected answer 1, animation");
                feature.animateAnswer1OutStyle();
                int delay11l = 100;
                feature.handler.postDelayed(new FeatureG8Step6(feature, 13), delay11l);
                break;

            case 13:
                int styleCode21b = feature.leftoverB[feature.questionIndex];
                String styleAudio21 = FeatureG8.getStyleAudio(styleCode21b);
                feature.playQuestionAudio(styleAudio21);
                int fallback11 = 0;
                int idleMs14 = 0;
                feature.prepareWaitTime(fallback11, idleMs14);
                feature.questionIndex++;
                feature.handler.postDelayed(new FeatureG8Step6(feature, 14), feature.audioDuration + feature.indexP4);

                break;

            case 14:
                int idx17 = 19;
                String reasonAudio17 = FeatureG8.partD3AudioFiles[idx17];
                feature.playQuestionAudio(reasonAudio17);
                int fallback9 = 0;
                int idleMs9 = 0;
                feature.prepareWaitTime(fallback9, idleMs9);
                feature.reasonCode = feature.leftoverB[feature.questionIndex];
                int reason_index3 = 4;
                feature.reasonStage = reason_index3;
                feature.handler.postDelayed(new FeatureG8Step6(feature, 15), feature.audioDuration);

                break;

            case 15:
                FeatureG8.selectReasonAudio(feature);

                break;

            case 16:
                System.out.println("!!! styleAnswerCase2i, show model answer 2, animation");
                feature.showAns2Style();
                int delay11m = 100;
                feature.handler.postDelayed(new FeatureG8Step6(feature, 17), delay11m);
                break;

            case 17:
                int styleCode2 = feature.leftoverB[feature.questionIndex];
                String styleAudio2 = FeatureG8.getStyleAudio(styleCode2);
                feature.playQuestionAudio(styleAudio2);
                int fallback8 = 0;
                int idleMs13 = 0;
                feature.prepareWaitTime(fallback8, idleMs13);
                feature.questionIndex++;
                // Continues at step 19; step 18 only calls showHomeScreen and posts nothing.
                feature.handler.postDelayed(new FeatureG8Step6(feature, 19), feature.audioDuration + feature.indexP4);

                break;

            case 18:
                feature.showHomeScreen();

                break;

            case 19:
                int idx14 = 2;
                String reasonAudio14 = FeatureG8.partD3AudioFiles[idx14 * 7];
                feature.playQuestionAudio(reasonAudio14);
                int fallback6 = 0;
                int idleMs7 = 0;
                feature.prepareWaitTime(fallback6, idleMs7);
                feature.reasonCode = feature.leftoverB[feature.questionIndex];
                int reason_index8 = 5;
                feature.reasonStage = reason_index8;
                feature.handler.postDelayed(new FeatureG8Step6(feature, 20), feature.audioDuration);

                break;

            case 20:
                FeatureG8.selectReasonAudio(feature);

                break;

            case 21:
                System.out.println("!!! styleAnswerCase2m, show selected answer 3, animation");
                feature.showAns3Style();
                int delay11n = 100;
                feature.handler.postDelayed(new FeatureG8Step6(feature, 22), delay11n);
                break;

            case 22:
                int styleCode21c = feature.leftoverB[feature.questionIndex];
                String styleAudio21b = FeatureG8.getStyleAudio(styleCode21c);
                feature.playQuestionAudio(styleAudio21b);
                int fallback = feature.idA3;
                int idleMs2 = 0;
                feature.prepareWaitTime(fallback, idleMs2);
                feature.questionIndex++;
                feature.handler.postDelayed(new FeatureG8Step6(feature, 23), feature.audioDuration + feature.indexP4);

                break;

            case 23:
                FeatureG8.queueDelayedStart(feature);
                break;

            case 24:
                // A first attempt equal to correctAnswerIndex goes straight to startSkipPlayback;
                // otherwise clip 21 plays, step 25 names the chosen option, and step 26 calls
                // startSkipPlayback.
                int correct = feature.correctAnswerIndex;
                int userAnswer = feature.attemptSlots[0];
                if (correct == userAnswer) {
                    FeatureG8.startSkipPlayback(feature);
                } else {
                    int idx6 = 21;
                    String reasonAudio6 = FeatureG8.partD3AudioFiles[idx6];
                    feature.playQuestionAudio(reasonAudio6);
                    int fallback3 = 0;
                    int idleMs5 = 0;
                    feature.prepareWaitTime(fallback3, idleMs5);
                    feature.handler.postDelayed(new FeatureG8Step6(feature, 25), feature.audioDuration);
                }

                break;

            case 25:
                String audioToPlay7 = null;
                // Attempts 1 to 4 map to partD3AudioFiles[5] to [8]; example: attemptSlots[0] = 3
                // plays index 7. Any other value plays nothing, yet prepareWaitTime and the post
                // to step 26 still run.
                int selection8 = feature.attemptSlots[0];

                if (selection8 == 1) {
                    int fileIdx8 = 5;
                    audioToPlay7 = FeatureG8.partD3AudioFiles[fileIdx8];
                    feature.playQuestionAudio(audioToPlay7);
                } else if (selection8 == 2) {
                    int fileIdx6 = 6;
                    audioToPlay7 = FeatureG8.partD3AudioFiles[fileIdx6];
                    feature.playQuestionAudio(audioToPlay7);
                } else if (selection8 == 3) {
                    int fileIdx4 = 7;
                    audioToPlay7 = FeatureG8.partD3AudioFiles[fileIdx4];
                    feature.playQuestionAudio(audioToPlay7);
                } else if (selection8 == 4) {
                    int fileIdx3 = 8;
                    audioToPlay7 = FeatureG8.partD3AudioFiles[fileIdx3];
                    feature.playQuestionAudio(audioToPlay7);
                }
                int fallback2 = 0;
                int orderId = 0;
                feature.prepareWaitTime(fallback2, orderId);

                feature.handler.postDelayed(new FeatureG8Step6(feature, 26), feature.audioDuration);

                break;

            case 26:
                FeatureG8.startSkipPlayback(feature);

                break;

            case 27:
                FeatureG8.selectReasonAudio(feature);

                break;

            case 28:
                System.out.println("!!! styleAnswerCase3d, show model answer 3, animation");
                feature.showAns3Style();
                // After the 100 ms pause, control passes to FeatureStepTask at step 0 rather than
                // to another FeatureG8Step6.
                int delay = 100;
                feature.handler.postDelayed(new FeatureStepTask(feature, 0), delay);
                break;

            default:
                // Records answerStartTime as the three option buttons labelled 1, 2 and 3 are laid
                // out; nothing is posted, and as the last branch it needs no break.
                feature.answerStartTime = System.currentTimeMillis();
                int debugFlag35 = 3;
                String labelC = "3";
                FeatureG8.layoutOptionButtons(feature, debugFlag35, "1", "2", labelC, null, null, null);
                String question = feature.getString(R.string.feature_g67_structure_01);
                FeatureG8.showPrompt(feature, question);
        }
    }
}

/*
 * Plays spoken feedback after a style answer, one step per runnable: a step plays a clip, calls
 * applyTiming, and posts the next step to feature.handler after durationMs2 milliseconds. Steps
 * that speak a style name wait durationMs2 plus stageProgress instead. The chains in this class
 * are 0→1, 5→6 or 7→8, 10 to 13, 15 to 18, 19 to 21, 22 to 24 then 26 and 27, and 28 through the
 * default branch into FeatureG67Step3. Most chains end by calling a static FeatureG67 helper such
 * as scheduleNextStep, playReasonAudio or playCorrectAnswer. selectedIndex walks missedStyles and
 * is shared by every chain, so which style a step speaks depends on how many style clips have
 * already played.
 */
package app.feature.steps;

import app.base.ScaledActivity;
import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.feature.FeatureG67;

/**
 * Both fields are final, so a new instance is posted for every step and all progress is kept on
 * the feature.
 */
public final class FeatureG67Step2 implements Runnable {
    public final int step;
    public final FeatureG67 feature;
    public FeatureG67Step2(FeatureG67 f, int s) { this.step = s; this.feature = f; }
    // Runs one step of the style answer feedback sequence; most steps schedule the next one.
    public void run() {
        switch (step) {
            case 0:
                // Reads missedStyles at selectedIndex and then increments it, so the next style
                // step plays the following missed style; selectedIndex must stay below
                // missedStyles.length.
                feature.playVoice(FeatureG67.getStyleAudioFile(feature.missedStyles[feature.selectedIndex]));
                // Steps 0 and 20 pass limitI to applyTiming, where the other clip steps pass 0.
                feature.applyTiming(feature.limitI, 0);
                feature.selectedIndex++;
                // Adds stageProgress to the clip delay. For example, durationMs2 = 1200 and
                // stageProgress = 500 post step 1 after 1700 ms.
                feature.handler.postDelayed(new FeatureG67Step2(feature, 1), (long) (feature.durationMs2 + feature.stageProgress));
                break;
            case 1:
                FeatureG67.scheduleNextStep(feature);
                break;
            case 2:
                FeatureG67.playWrongAnswer(feature);
                break;
            case 3:
                // When flagV3 is set nothing plays. Otherwise clip 1 plays and durationMs2 is
                // taken from mainPlayer, but no next step is posted.
                if (!feature.flagV3) {
                    feature.playVoice(FeatureG67.partD3Files[1]);
                    feature.durationMs2 = feature.mainPlayer.getDuration();
                }
                break;
            case 4:
                FeatureG67.playWrongAnswer(feature);
                break;
            case 5:
                // A matching answerKind plays clip 31 and then runs step 6. A mismatch plays clip
                // 21 and then runs step 7, which plays a clip chosen by answerArrayV[0].
                if (feature.answerKind == feature.answerArrayV[0]) {
                    feature.playVoice(FeatureG67.partD3Files[31]);
                    feature.applyTiming(0, 0);
                    feature.handler.postDelayed(new FeatureG67Step2(feature, 6), (long) feature.durationMs2);
                    break;
                } else {
                    feature.playVoice(FeatureG67.partD3Files[21]);
                    feature.applyTiming(0, 0);
                    feature.handler.postDelayed(new FeatureG67Step2(feature, 7), (long) feature.durationMs2);
                    // return and break both leave run at this point, since nothing follows the
                    // switch.
                    return;
                }
            case 6:
                FeatureG67.scheduleNextStep(feature);
                break;
            case 7:
                // An answerArrayV[0] of 1 to 4 selects prompt 5 to 8, the value plus 4, so 3 plays
                // partD3Files[7]. Any other value plays nothing, but applyTiming and the post
                // to step 8 still run.
                if (feature.answerArrayV[0] == 1) {
                    feature.playVoice(FeatureG67.partD3Files[5]);
                } else if (feature.answerArrayV[0] == 2) {
                    feature.playVoice(FeatureG67.partD3Files[6]);
                } else if (feature.answerArrayV[0] == 3) {
                    feature.playVoice(FeatureG67.partD3Files[7]);
                } else if (feature.answerArrayV[0] == 4) {
                    feature.playVoice(FeatureG67.partD3Files[8]);
                }
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new FeatureG67Step2(feature, 8), (long) feature.durationMs2);
                break;
            case 8:
                FeatureG67.scheduleNextStep(feature);
                break;
            case 9:
                FeatureG67.playReasonAudio(feature);
                break;
            case 10:
                System.out.println("!!! styleAnswerCase7c, out selected answer 1, animation");
                feature.buttonAns1Out_Style();
                feature.handler.postDelayed(new FeatureG67Step2(feature, 11), 100L);
                break;
            case 11:
                feature.playVoice(FeatureG67.getStyleAudioFile(feature.missedStyles[feature.selectedIndex]));
                feature.applyTiming(0, 0);
                feature.selectedIndex++;
                feature.handler.postDelayed(new FeatureG67Step2(feature, 12), (long) (feature.durationMs2 + feature.stageProgress));
                break;
            case 12:
                feature.playVoice(FeatureG67.partD3Files[19]);
                feature.applyTiming(0, 0);
                // selectedIndex was already incremented in step 11, so reasonId takes the missed
                // style after the one just spoken. phase is set to 13 before step 13 calls
                // playReasonAudio.
                feature.reasonId = feature.missedStyles[feature.selectedIndex];
                feature.phase = 13;
                feature.handler.postDelayed(new FeatureG67Step2(feature, 13), (long) feature.durationMs2);
                break;
            case 13:
                FeatureG67.playReasonAudio(feature);
                break;
            case 14:
                feature.startTime2 = System.currentTimeMillis();
                // startTime2 records the moment the four answer buttons are laid out. The last two
                // label slots are passed as null.
                FeatureG67.layoutAnswerButtons(feature, 4, feature.getString(R.string.feature_g45_ans09a), feature.getString(R.string.feature_g45_ans09b), feature.getString(R.string.feature_g45_ans09c), feature.getString(R.string.feature_g45_ans09d), null, null);
                FeatureG67.showQuestionText(feature, feature.getString(R.string.feature_g45_style_01));
                break;
            case 15:
                System.out.println("!!! styleAnswerCase7g, out selected answer 2, animation");
                feature.slideAnswerTwoOut();
                feature.handler.postDelayed(new FeatureG67Step2(feature, 16), 100L);
                break;
            case 16:
                feature.playVoice(FeatureG67.getStyleAudioFile(feature.missedStyles[feature.selectedIndex]));
                feature.applyTiming(0, 0);
                feature.selectedIndex++;
                feature.handler.postDelayed(new FeatureG67Step2(feature, 17), (long) (feature.durationMs2 + feature.stageProgress));
                break;
            case 17:
                feature.playVoice(FeatureG67.partD3Files[14]);
                feature.applyTiming(0, 0);
                feature.reasonId = feature.missedStyles[feature.selectedIndex];
                // Follows the same pattern as step 12, with clip 14 and phase 14, and is reached
                // from step 16.
                feature.phase = 14;
                feature.handler.postDelayed(new FeatureG67Step2(feature, 18), (long) feature.durationMs2);
                break;
            case 18:
                FeatureG67.playReasonAudio(feature);
                break;
            case 19:
                System.out.println("!!! styleAnswerCase7k, out selected answer 3, animation");
                feature.slideAns3OutStyle();
                feature.handler.postDelayed(new FeatureG67Step2(feature, 20), 100L);
                break;
            case 20:
                feature.playVoice(FeatureG67.getStyleAudioFile(feature.missedStyles[feature.selectedIndex]));
                // Like step 0, this passes limitI to applyTiming, then returns control through
                // scheduleNextStep at step 21.
                feature.applyTiming(feature.limitI, 0);
                feature.selectedIndex++;
                feature.handler.postDelayed(new FeatureG67Step2(feature, 21), (long) (feature.durationMs2 + feature.stageProgress));
                break;
            case 21:
                FeatureG67.scheduleNextStep(feature);
                break;
            case 22:
                // Plays the style in row 0, column 0 of choiceGrid; step 28 does the same with row
                // 1.
                feature.playVoice(FeatureG67.getStyleAudioFile(feature.choiceGrid[0][0]));
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new FeatureG67Step2(feature, 23), (long) (feature.durationMs2 + feature.stageProgress));
                break;
            case 23:
                feature.playVoice(FeatureG67.partD3Files[34]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new FeatureG67Step2(feature, 24), (long) feature.durationMs2);
                break;
            case 24:
                // A match ends here in playCorrectAnswer. Otherwise clip 12 plays, step 26 plays
                // the clip for answerArrayV[0], and step 27 then calls playCorrectAnswer as well.
                if (feature.answerKind == feature.answerArrayV[0]) {
                    FeatureG67.playCorrectAnswer(feature);
                    break;
                } else {
                    feature.playVoice(FeatureG67.partD3Files[12]);
                    feature.applyTiming(0, 0);
                    feature.handler.postDelayed(new FeatureG67Step2(feature, 26), (long) feature.durationMs2);
                    return;
                }
            case 25:
                feature.startTime2 = System.currentTimeMillis();
                // The four button labels come from the first four choiceIds, each passed through
                // getBookLabel and createSizedSpannable.
                FeatureG67.layoutAnswerButtons(feature, 4, ScaledActivity.createSizedSpannable(FeatureG67.getBookLabel(FeatureG67.choiceIds[0]), 48, 36), ScaledActivity.createSizedSpannable(FeatureG67.getBookLabel(FeatureG67.choiceIds[1]), 48, 36), ScaledActivity.createSizedSpannable(FeatureG67.getBookLabel(FeatureG67.choiceIds[2]), 48, 36), ScaledActivity.createSizedSpannable(FeatureG67.getBookLabel(FeatureG67.choiceIds[3]), 48, 36), null, null);
                FeatureG67.showQuestionText(feature, feature.getString(R.string.feature_g45_style_03));
                break;
            case 26:
                // Uses the same 1-to-4 mapping as step 7, so answerArrayV[0] = 2 plays
                // partD3Files[6].
                if (feature.answerArrayV[0] == 1) {
                    feature.playVoice(FeatureG67.partD3Files[5]);
                } else if (feature.answerArrayV[0] == 2) {
                    feature.playVoice(FeatureG67.partD3Files[6]);
                } else if (feature.answerArrayV[0] == 3) {
                    feature.playVoice(FeatureG67.partD3Files[7]);
                } else if (feature.answerArrayV[0] == 4) {
                    feature.playVoice(FeatureG67.partD3Files[8]);
                }
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new FeatureG67Step2(feature, 27), (long) feature.durationMs2);
                break;
            case 27:
                FeatureG67.playCorrectAnswer(feature);
                break;
            case 28:
                feature.playVoice(FeatureG67.getStyleAudioFile(feature.choiceGrid[1][0]));
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new FeatureG67Step2(feature, 29), (long) (feature.durationMs2 + feature.stageProgress));
                break;
            default:
                // Runs for step 28's post of step 29 and for any other unmatched step number. It
                // plays clip 36 and passes control to FeatureG67Step3 step 0.
                feature.playVoice(FeatureG67.partD3Files[36]);
                feature.applyTiming(0, 0);
                feature.handler.postDelayed(new FeatureG67Step3(feature, 0), (long) feature.durationMs2);
                break;
        }
    }
}

/*
 * Runs the result and hint steps of FeatureG67's dynamic answer box as Runnables on
 * feature.handler, selected by step number. Steps 1 to 5 each call showResult. Step 6 reveals the
 * end controls and chooses between a buy-more panel and an all-done layout from ExamConstants
 * flags and maxScore. Steps 7 to 10 compare each entry in answerTrail with correctAnswers; when
 * they differ, the answer is moved out and the follow-up comes 100 ms later. Other steps hand
 * control to ScreenStepTask or ImageAnswerTask.
 */
package app.feature.steps;

import android.view.View;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.feature.FeatureG67;

import app.base.ScaledActivity;
import app.settings.ExamConstants;

public final class DynamicBoxStep implements Runnable {
    public final int step;
    public final FeatureG67 feature;

    public DynamicBoxStep(FeatureG67 feature, int step) {
        this.step = step;
        this.feature = feature;
    }

    @Override
    public final void run() {
        switch (step) {
            case 0: {
                int previousQuestion = FeatureG67.currentQuestionIndex;
                feature.playVoice("partCTimeCheck1.mp3");
                // Waits the clip length plus 500 ms, then runs ScreenStepTask 10, which receives
                // this step object.
                feature.handler.postDelayed(new ScreenStepTask(10, this), feature.mainPlayer.getDuration() + 500);
                return;
            }
            case 1:
                feature.showResult();
                return;
            case 2:
                feature.showResult();
                return;
            case 3:
                feature.showResult();
                return;
            case 4:
                feature.showResult();
                return;
            case 5:
                feature.showResult();
                return;
            case 6:
                feature.messageText2.setVisibility(View.VISIBLE);
                feature.endButtonRow.setVisibility(View.VISIBLE);
                if (ExamConstants.errorMessage.equals("1")) {
                    // Audio plays only when errorMessage is "1": clip 19 when starScore is exactly
                    // 50, clip 20 otherwise.
                    feature.playVoice(FeatureG67.starScore == 50 ? FeatureG67.partD4Files[19] : FeatureG67.partD4Files[20]);
                }
                // maxScore + 1 is tested against 3, 18, 18 and 33 under different ExamConstants
                // flags. For example, maxScore 3 with isStarted and isInitialized both false gives
                // 4 > 3 and shows buyMorePanel. If no test matches, maxScore + 1 must exceed 48 to
                // show allDoneLayout; otherwise the step returns having shown neither.
                if (!ExamConstants.isStarted && ExamConstants.maxScore + 1 > 3 && !ExamConstants.isInitialized || ExamConstants.isInitialized && ExamConstants.maxScore + 1 > 18 || !ExamConstants.isFinished && ExamConstants.maxScore + 1 > 18 || !ExamConstants.isCorrectionMode && ExamConstants.maxScore + 1 > 33) {
                    feature.buyMorePanel.setVisibility(View.VISIBLE);
                    feature.nextQuesText.setText(feature.getString(R.string.main_menu_btn));
                    feature.nextQuesIcon.setImageResource(R.drawable.ic_buymore_mainmenu);
                    // Section 1 uses offsets 135 and 50; other sections fall through to 215 and
                    // 100 below.
                    if (ExamConstants.sectionNumber == 1) {
                        ScaledActivity.setRelativeTextLayout(feature.nextQuesText, 54, 0, 135, 0, 0);
                        ScaledActivity.setImageViewRelativeMargins(feature.nextQuesIcon, 0, 50, 0, 0, 78, 78);
                        return;
                    }
                } else {
                    if (ExamConstants.maxScore + 1 <= 48) return;
                    feature.allDoneLayout.setVisibility(View.VISIBLE);
                    feature.nextQuesText.setText(feature.getString(R.string.main_menu_btn));
                    feature.nextQuesIcon.setImageResource(R.drawable.ic_buymore_mainmenu);
                    if (ExamConstants.sectionNumber == 1) {
                        ScaledActivity.setRelativeTextLayout(feature.nextQuesText, 54, 0, 135, 0, 0);
                        ScaledActivity.setImageViewRelativeMargins(feature.nextQuesIcon, 0, 50, 0, 0, 78, 78);
                        return;
                    }
                }
                ScaledActivity.setRelativeTextLayout(feature.nextQuesText, 54, 0, 215, 0, 0);
                ScaledActivity.setImageViewRelativeMargins(feature.nextQuesIcon, 0, 100, 0, 0, 78, 78);
                return;
            case 7:
                // On a mismatch, the first answer moves out and the hint follows 100 ms later
                // through step 8. On a match, the hint shows at once.
                if (feature.correctAnswers[1] != feature.answerTrail[0]) {
                    System.out.println("!!! dynamicAnsBox.imageAns1Out();");
                    feature.dynamicButtonAnswer1Out();
                    feature.handler.postDelayed(new DynamicBoxStep(feature, 8), 100);
                    return;
                }
                FeatureG67.showHintOne(feature);
                return;
            case 8:
                FeatureG67.showHintOne(feature);
                return;
            case 9: {
                int previousQuestion = FeatureG67.currentQuestionIndex;
                // For parts other than 1, correctAnswers[1] values 1, 3 and 4 pick clips 29, 30
                // and 32. Any other value plays nothing, but step 10 is still posted after
                // durationMs2.
                if (ExamConstants.partNumber != 1) {
                    if (feature.correctAnswers[1] == 1) {
                        feature.playVoice(FeatureG67.partD4Files[29]);
                    } else if (feature.correctAnswers[1] == 3) {
                        feature.playVoice(FeatureG67.partD4Files[30]);
                    } else if (feature.correctAnswers[1] == 4) {
                        feature.playVoice(FeatureG67.partD4Files[32]);
                    }
                } else {
                    feature.playVoice(FeatureG67.partD4Files[25]);
                }
                feature.applyTiming(feature.effectStageB, 0);
                feature.handler.postDelayed(new DynamicBoxStep(feature, 10), feature.durationMs2);
                return;
            }
            case 10:
                if (feature.correctAnswers[2] != feature.answerTrail[1]) {
                    System.out.println("!!! dynamicAnsBox.imageAns2Out();");
                    feature.dynamicButtonAnswer2Out();
                    // Continues with ImageAnswerTask step 0 after 100 ms instead of showing the
                    // second hint.
                    feature.handler.postDelayed(new ImageAnswerTask(feature, 0), 100);
                    return;
                }
                FeatureG67.showHintTwo(feature);
                return;
            default:
                // If started2 is set, this step does nothing. Otherwise clip 1's length is read
                // from mainPlayer into durationMs2, and that value delays ImageAnswerTask step 9.
                if (feature.started2) return;
                feature.playVoice(FeatureG67.partD4Files[1]);
                feature.durationMs2 = feature.mainPlayer.getDuration();
                feature.handler.postDelayed(new ImageAnswerTask(feature, 9), feature.durationMs2);
        }
    }
}

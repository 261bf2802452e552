/*
 * Runs one numbered step of a FeatureG8 screen's timed sequence. Steps show the result panels and
 * set up the next-question button, play question and character clips, reveal model answers, or
 * hand off to proceedToNextStep, onCharacterAnswerEnd, ScreenStepTask or CharacterAnswerStep. Clip
 * steps post the following step on the screen's handler after audioDuration, so each chain runs
 * one callback at a time. Character clips come from characterOrder at matchCount. Each such step
 * reads and then increments that counter, so it is state shared across a chain and must stay
 * within the array.
 */
package app.feature.steps;

import android.view.View;
import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.feature.FeatureG8;
import app.base.ScaledActivity;
import app.settings.ExamConstants;

/**
 * Holds only a step number and its screen. run() does the work for that number.
 */
public final class G8AnimationStep implements Runnable {

    public final int step;
    public final FeatureG8 feature;

    public G8AnimationStep(FeatureG8 feature, int step) {
        this.step = step;
        this.feature = feature;
    }

    @Override
    public final void run() {
        int i = this.step;
        FeatureG8 g8 = this.feature;
        // Chains 6→16→17→18→20→21→22→23 and 24→25→26→27→28 each end in onCharacterAnswerEnd. Steps
        // 2 and 3 hand off to ScreenStepTask, and unlisted numbers run the default branch.
        switch (i) {
            case 0: {
                // Steps 0 and 15 differ only in the clip played when errorMessage is "1".
                g8.resultPanel.setVisibility(View.VISIBLE);
                g8.resultParent.setVisibility(View.VISIBLE);
                // The score text and the try-again and next-question row, as the other feature screens show them.
                g8.footerText.setVisibility(View.VISIBLE);
                g8.navigationRow.setVisibility(View.VISIBLE);
                if (ExamConstants.errorMessage.equals("1")) {
                    // A clipIndexB of 50 selects question file 19, and any other value selects
                    // file 20.
                    g8.playQuestionAudio(FeatureG8.clipIndexB == 50 ? FeatureG8.partNewQuestionFiles[19] : FeatureG8.partNewQuestionFiles[20]);
                }
                // The next question number is one past maxScore; for example, maxScore 17 gives
                // question 18.
                int question = ExamConstants.maxScore + 1;
                // Past the questions the purchased packs cover: offer to buy more
                if (!ExamConstants.isStarted && question > 3 && !ExamConstants.isInitialized
                        || ExamConstants.isInitialized && question > 18
                        || !ExamConstants.isFinished && question > 18
                        || !ExamConstants.isCorrectionMode && question > 33) {
                    g8.buyMoreParent.setVisibility(View.VISIBLE);
                    g8.nextQuestionButtonText.setText(g8.getString(R.string.main_menu_btn));
                    g8.nextQuestionIcon.setImageResource(R.drawable.ic_buymore_mainmenu);
                    // Section 1 uses the smaller offsets 135 and 50 and returns. Other sections
                    // fall through to the shared 215 and 100 layout at the end.
                    if (ExamConstants.sectionNumber == 1) {
                        ScaledActivity.setRelativeTextLayout(g8.nextQuestionButtonText, 54, 0, 135, 0, 0);
                        ScaledActivity.setImageViewRelativeMargins(g8.nextQuestionIcon, 0, 50, 0, 0, 78, 78);
                        return;
                    }
                } else {
                    // Up to question 48 the method returns with nothing more shown, and the button
                    // keeps its current text and icon. From 49 on, the all-done box is shown
                    // instead of the buy-more box.
                    if (question <= 48) {
                        return;
                    }
                    g8.allDonePopupBox.setVisibility(View.VISIBLE);
                    g8.nextQuestionButtonText.setText(g8.getString(R.string.main_menu_btn));
                    g8.nextQuestionIcon.setImageResource(R.drawable.ic_buymore_mainmenu);
                    if (ExamConstants.sectionNumber == 1) {
                        ScaledActivity.setRelativeTextLayout(g8.nextQuestionButtonText, 54, 0, 135, 0, 0);
                        ScaledActivity.setImageViewRelativeMargins(g8.nextQuestionIcon, 0, 50, 0, 0, 78, 78);
                        return;
                    }
                }
                // Reached from either branch when sectionNumber is not 1.
                ScaledActivity.setRelativeTextLayout(g8.nextQuestionButtonText, 54, 0, 215, 0, 0);
                ScaledActivity.setImageViewRelativeMargins(g8.nextQuestionIcon, 0, 100, 0, 0, 78, 78);
                return;
            }
            case 1: {
                int index = FeatureG8.clipIndexB;
                // Steps 1, 4, 5 and 7 to 14 all do only this.
                g8.proceedToNextStep();
                return;
            }
            case 2: {
                int index = FeatureG8.clipIndexB;
                g8.playQuestionAudio("partCTimeCheck1.mp3");
                // The wait is the clip's duration plus 500, so a duration of 3000 gives 3500. The
                // task receives number 24 and this step object (25 for step 3).
                g8.handler.postDelayed(new ScreenStepTask(24, this), g8.mainPlayer.getDuration() + 500);
                return;
            }
            case 3: {
                int index = FeatureG8.clipIndexB;
                g8.playQuestionAudio("partCTimeCheck1.mp3");
                g8.handler.postDelayed(new ScreenStepTask(25, this), g8.mainPlayer.getDuration() + 500);
                return;
            }
            case 4: {
                int index = FeatureG8.clipIndexB;
                g8.proceedToNextStep();
                return;
            }
            case 5: {
                int index = FeatureG8.clipIndexB;
                g8.proceedToNextStep();
                return;
            }
            case 6: {
                // characterOrder is read before matchCount is incremented. Steps 6, 17, 21 and 26
                // therefore each take the next entry in turn, such as entries 0, 1 and 2 for chain
                // 6→17→21.
                g8.playQuestionAudio(FeatureG8.getCharacterAudio(g8.characterOrder[g8.matchCount]));
                // The delay passed differs by step: answerDelay here, hintDelay in 17 and 21,
                // feedbackDelay in 26, and 0 for the fixed partD2 clips.
                g8.prepareWaitTime(g8.answerDelay, 0);
                g8.matchCount++;
                // Jumps to 16, not 7. The character's out animation follows this clip.
                g8.handler.postDelayed(new G8AnimationStep(g8, 16), g8.audioDuration);
                return;
            }
            case 7: {
                int index = FeatureG8.clipIndexB;
                g8.proceedToNextStep();
                return;
            }
            case 8: {
                int index = FeatureG8.clipIndexB;
                g8.proceedToNextStep();
                return;
            }
            case 9: {
                int index = FeatureG8.clipIndexB;
                g8.proceedToNextStep();
                return;
            }
            case 10: {
                int index = FeatureG8.clipIndexB;
                g8.proceedToNextStep();
                return;
            }
            case 11: {
                int index = FeatureG8.clipIndexB;
                g8.proceedToNextStep();
                return;
            }
            case 12: {
                int index = FeatureG8.clipIndexB;
                g8.proceedToNextStep();
                return;
            }
            case 13: {
                int index = FeatureG8.clipIndexB;
                g8.proceedToNextStep();
                return;
            }
            case 14: {
                int index = FeatureG8.clipIndexB;
                g8.proceedToNextStep();
                return;
            }
            case 15: {
                g8.resultPanel.setVisibility(View.VISIBLE);
                g8.resultParent.setVisibility(View.VISIBLE);
                // The score text and the try-again and next-question row, as the other feature screens show them.
                g8.footerText.setVisibility(View.VISIBLE);
                g8.navigationRow.setVisibility(View.VISIBLE);
                if (ExamConstants.errorMessage.equals("1")) {
                    // Step 15 always uses this fixed answer clip, unlike step 0, which picks by
                    // clipIndexB.
                    g8.playQuestionAudio("partAAnswer16.mp3");
                }
                int question = ExamConstants.maxScore + 1;
                // Past the questions the purchased packs cover: offer to buy more
                if (!ExamConstants.isStarted && question > 3 && !ExamConstants.isInitialized
                        || ExamConstants.isInitialized && question > 18
                        || !ExamConstants.isFinished && question > 18
                        || !ExamConstants.isCorrectionMode && question > 33) {
                    g8.buyMoreParent.setVisibility(View.VISIBLE);
                    g8.nextQuestionButtonText.setText(g8.getString(R.string.main_menu_btn));
                    g8.nextQuestionIcon.setImageResource(R.drawable.ic_buymore_mainmenu);
                    if (ExamConstants.sectionNumber == 1) {
                        ScaledActivity.setRelativeTextLayout(g8.nextQuestionButtonText, 54, 0, 135, 0, 0);
                        ScaledActivity.setImageViewRelativeMargins(g8.nextQuestionIcon, 0, 50, 0, 0, 78, 78);
                        return;
                    }
                } else {
                    if (question <= 48) {
                        return;
                    }
                    g8.allDonePopupBox.setVisibility(View.VISIBLE);
                    g8.nextQuestionButtonText.setText(g8.getString(R.string.main_menu_btn));
                    g8.nextQuestionIcon.setImageResource(R.drawable.ic_buymore_mainmenu);
                    if (ExamConstants.sectionNumber == 1) {
                        ScaledActivity.setRelativeTextLayout(g8.nextQuestionButtonText, 54, 0, 135, 0, 0);
                        ScaledActivity.setImageViewRelativeMargins(g8.nextQuestionIcon, 0, 50, 0, 0, 78, 78);
                        return;
                    }
                }
                ScaledActivity.setRelativeTextLayout(g8.nextQuestionButtonText, 54, 0, 215, 0, 0);
                ScaledActivity.setImageViewRelativeMargins(g8.nextQuestionIcon, 0, 100, 0, 0, 78, 78);
                return;
            }
            case 16: {
                int index = FeatureG8.clipIndexB;
                System.out.println("!!! characterAnswerCase2g, out selected answer 1, animation");
                g8.animateAnswer1OutCharacter();
                // A fixed 100 wait, not audioDuration, before the next character clip.
                g8.handler.postDelayed(new G8AnimationStep(g8, 17), 100);
                return;
            }
            case 17: {
                g8.playQuestionAudio(FeatureG8.getCharacterAudio(g8.characterOrder[g8.matchCount]));
                g8.prepareWaitTime(g8.hintDelay, 0);
                g8.matchCount++;
                g8.handler.postDelayed(new G8AnimationStep(g8, 18), g8.audioDuration);
                return;
            }
            case 18: {
                int index = FeatureG8.clipIndexB;
                System.out.println("!!! characterAnswerCase2i, add model answer 2, animation");
                g8.showAns2Character();
                // Skips 19 and goes to the partD2 clip of step 20.
                g8.handler.postDelayed(new G8AnimationStep(g8, 20), 100);
                return;
            }
            case 19:
                // Makes the continue button usable again. No step is posted, so any chain stops
                // here.
                g8.continueButton.setEnabled(true);
                g8.continueButton.setClickable(true);
                return;
            case 20: {
                g8.playQuestionAudio(FeatureG8.partD2AudioFiles[5]);
                g8.prepareWaitTime(0, 0);
                g8.handler.postDelayed(new G8AnimationStep(g8, 21), g8.audioDuration);
                return;
            }
            case 21: {
                g8.playQuestionAudio(FeatureG8.getCharacterAudio(g8.characterOrder[g8.matchCount]));
                g8.prepareWaitTime(g8.hintDelay, 0);
                g8.matchCount++;
                g8.handler.postDelayed(new G8AnimationStep(g8, 22), g8.audioDuration);
                return;
            }
            case 22: {
                int index = FeatureG8.clipIndexB;
                System.out.println("!!! characterAnswerCase2l, add model answer 3, animation");
                g8.showAns3Character();
                // Waits animationDelay after revealing model answer 3 before the end callback of
                // step 23.
                g8.handler.postDelayed(new G8AnimationStep(g8, 23), g8.animationDelay);
                return;
            }
            case 23: {
                int index = FeatureG8.clipIndexB;
                g8.onCharacterAnswerEnd();
                return;
            }
            case 24: {
                // Steps 24 and 25 play partD2 clips 10 and 11 with a zero extra wait before step
                // 26's character clip.
                g8.playQuestionAudio(FeatureG8.partD2AudioFiles[10]);
                g8.prepareWaitTime(0, 0);
                g8.handler.postDelayed(new G8AnimationStep(g8, 25), g8.audioDuration);
                return;
            }
            case 25: {
                g8.playQuestionAudio(FeatureG8.partD2AudioFiles[11]);
                g8.prepareWaitTime(0, 0);
                g8.handler.postDelayed(new G8AnimationStep(g8, 26), g8.audioDuration);
                return;
            }
            case 26: {
                g8.playQuestionAudio(FeatureG8.getCharacterAudio(g8.characterOrder[g8.matchCount]));
                g8.prepareWaitTime(g8.feedbackDelay, 0);
                g8.matchCount++;
                g8.handler.postDelayed(new G8AnimationStep(g8, 27), g8.audioDuration);
                return;
            }
            case 27: {
                int index = FeatureG8.clipIndexB;
                System.out.println("!!! characterAnswerCase3e, add model answer 3, animation");
                // Same reveal as step 22, reached here only through the 24 to 26 chain.
                g8.showAns3Character();
                g8.handler.postDelayed(new G8AnimationStep(g8, 28), g8.animationDelay);
                return;
            }
            case 28: {
                int index = FeatureG8.clipIndexB;
                g8.onCharacterAnswerEnd();
                return;
            }
            default: {
                // Reached by any unlisted number, including negatives. It reads
                // characterOrder2[0][0] without touching matchCount, and hands the sequence to
                // CharacterAnswerStep at step 0 after audioDuration.
                g8.playQuestionAudio(FeatureG8.getCharacterAudio(g8.characterOrder2[0][0]));
                g8.prepareWaitTime(g8.modelDelay, 0);
                g8.handler.postDelayed(new CharacterAnswerStep(g8, 0), g8.audioDuration);
                return;
            }
        }
    }
}

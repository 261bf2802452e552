/*
 * A Runnable that carries out one step of a timed sequence on a Feature screen, with the step
 * chosen by index in run. Steps 20, 21 and 22 each play a clip and post the next TimedStepFeature
 * on screen.mainHandler, using the clip's duration as the delay, so the chain runs 20 → 21 → 22 →
 * 23. Index 23 has no case, so it lands in default, which plays a clip and posts nothing further.
 * Steps 2, 3 and 12 hand off to CueStep instead. The steps share state through the static
 * ExamConstants flags and the Feature statics questionTypes, audioFileNames and resultStars.
 */
package app.feature.steps;

import android.view.View;
import app.audio.CueStep;
import app.base.ScaledActivity;
import app.settings.ExamConstants;
import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.feature.Feature;

/**
 * One step of the timed sequence on the feature screen, selected by index.
 */
public final class TimedStepFeature implements Runnable {
    /**
     * Selects the branch of run; indices 0 to 22 have their own cases, and any other value,
     * including the 23 that step 22 posts, runs the default branch.
     */
    public final int index;
    /**
     * Supplies the views, the handler and the media player that every branch works on.
     */
    public final Feature screen;

    public TimedStepFeature(Feature screen, int index) {
        this.index = index;
        this.screen = screen;
    }

    @Override
    public final void run() {
        int i;
        switch (this.index) {
            case 0:
                Feature screen = this.screen;
                // Steps 0 and 15 have the same body; both only call showScoreResult.
                screen.showScoreResult();
                return;
            case 1:
                screen = this.screen;
                // Count down the lock while no unlock flag is set; otherwise hide it and go on.
                if (!ExamConstants.isStarted && !ExamConstants.isFinished && !ExamConstants.isCorrectionMode && ExamConstants.pageStart > 0) {
                    // Each run takes one off the lock count and returns without posting anything
                    // here, so the countdown goes on only if something schedules this step again.
                    // Starting at 3 with all four flags false, three runs bring it to 0, and the
                    // fourth run takes the hide path below.
                    ExamConstants.pageStart--;
                    Feature.refreshTimeLockCountdown(screen);
                    return;
                }
                // Reached when any of the three flags is set or pageStart is already 0 or less.
                screen.timeLockParent.setVisibility(View.GONE);
                Feature.handleQuestionGate(screen);
                return;
            case 2:
                screen = this.screen;
                i = Feature.currentQuestionNo;
                screen.playAudioFile("partCTimeCheck1.mp3");
                // The duration is read just after playAudioFile, so the delay covers the clip that
                // just started plus 500 ms; a 2000 ms clip gives 2500 ms. Step 3 does the same but
                // passes 22 to CueStep instead of 21.
                screen.mainHandler.postDelayed(new CueStep(this, 21), screen.mediaPlayer.getDuration() + 500);
                return;
            case 3:
                screen = this.screen;
                i = Feature.currentQuestionNo;
                screen.playAudioFile("partCTimeCheck1.mp3");
                screen.mainHandler.postDelayed(new CueStep(this, 22), screen.mediaPlayer.getDuration() + 500);
                return;
            case 4:
                screen = this.screen;
                i = Feature.currentQuestionNo;
                // Steps 4 to 11, 13, 14 and 17 share this body and only call showFinalResult.
                screen.showFinalResult();
                return;
            case 5:
                screen = this.screen;
                i = Feature.currentQuestionNo;
                screen.showFinalResult();
                return;
            case 6:
                screen = this.screen;
                i = Feature.currentQuestionNo;
                screen.showFinalResult();
                return;
            case 7:
                screen = this.screen;
                i = Feature.currentQuestionNo;
                screen.showFinalResult();
                return;
            case 8:
                screen = this.screen;
                i = Feature.currentQuestionNo;
                screen.showFinalResult();
                return;
            case 9:
                screen = this.screen;
                i = Feature.currentQuestionNo;
                screen.showFinalResult();
                return;
            case 10:
                screen = this.screen;
                i = Feature.currentQuestionNo;
                screen.showFinalResult();
                return;
            case 11:
                screen = this.screen;
                i = Feature.currentQuestionNo;
                screen.showFinalResult();
                return;
            case 12:
                screen = this.screen;
                // A zero delay still goes through the handler, so CueStep step 20 runs on a later
                // pass of the main loop rather than inside this call.
                screen.mainHandler.postDelayed(new CueStep(this, 20), 0L);
                return;
            case 13:
                screen = this.screen;
                i = Feature.currentQuestionNo;
                screen.showFinalResult();
                return;
            case 14:
                screen = this.screen;
                i = Feature.currentQuestionNo;
                screen.showFinalResult();
                return;
            case 15:
                screen = this.screen;
                screen.showScoreResult();
                return;
            case 16:
                screen = this.screen;
                screen.resultScoreText.setVisibility(View.VISIBLE);
                screen.endButtonRow.setVisibility(View.VISIBLE);
                // errorMessage must be non-null because equals is called on it; the result clip
                // plays only when it is "1".
                if (ExamConstants.errorMessage.equals("1")) {
                    // A resultStars value of exactly 50 picks clip 75; any other value picks clip
                    // 74.
                    if (Feature.resultStars == 50) {
                        screen.playAudioFile(Feature.audioFileNames[75]);
                    } else {
                        screen.playAudioFile(Feature.audioFileNames[74]);
                    }
                }
                // Take maxScore 17, so i is 18. With isStarted and isInitialized both false, the
                // first clause (18 > 3) shows the buy-more panel. With all four flags true, no
                // clause holds and 18 is not above 48, so the step returns without changing the
                // layout.
                i = (ExamConstants.maxScore + 1);
                if ((!ExamConstants.isStarted && (i > 3 && !ExamConstants.isInitialized)) || (ExamConstants.isInitialized && i > 18) || (!ExamConstants.isFinished && i > 18)
                        || (!ExamConstants.isCorrectionMode && i > 33)) {
                    // Section 1 uses the smaller offsets (135 and 50) and returns at once; the
                    // other sections fall through to the shared layout at the end of the case.
                    screen.buyMoreParent.setVisibility(View.VISIBLE);
                    screen.nextQuesText.setText(screen.getString(R.string.main_menu_btn));
                    screen.nextQuesIcon.setImageResource(R.drawable.ic_buymore_mainmenu);
                    if (ExamConstants.sectionNumber == 1) {
                        ScaledActivity.setRelativeTextLayout(screen.nextQuesText, 54, 0, 135, 0, 0);
                        ScaledActivity.setImageViewRelativeMargins(screen.nextQuesIcon, 0, 50, 0, 0, 78, 78);
                        return;
                    }
                } else if (i > 48) {
                    screen.allDonePopupBox.setVisibility(View.VISIBLE);
                    screen.nextQuesText.setText(screen.getString(R.string.main_menu_btn));
                    screen.nextQuesIcon.setImageResource(R.drawable.ic_buymore_mainmenu);
                    if (ExamConstants.sectionNumber == 1) {
                        ScaledActivity.setRelativeTextLayout(screen.nextQuesText, 54, 0, 135, 0, 0);
                        ScaledActivity.setImageViewRelativeMargins(screen.nextQuesIcon, 0, 50, 0, 0, 78, 78);
                        return;
                    }
                } else {
                    // Neither panel applies, so the result views stay visible and nothing else
                    // changes.
                    return;
                }
                // Layout used by both panels when sectionNumber is not 1: text offset 215 and icon
                // offset 100, against 135 and 50 for section 1.
                ScaledActivity.setRelativeTextLayout(screen.nextQuesText, 54, 0, 215, 0, 0);
                ScaledActivity.setImageViewRelativeMargins(screen.nextQuesIcon, 0, 100, 0, 0, 78, 78);
                return;
            case 17:
                screen = this.screen;
                i = Feature.currentQuestionNo;
                screen.showFinalResult();
                return;
            case 18:
                screen = this.screen;
                screen.resultScoreText.setVisibility(View.VISIBLE);
                screen.endButtonRow.setVisibility(View.VISIBLE);
                // Same as step 16, except that it plays one fixed clip with no resultStars check.
                if (ExamConstants.errorMessage.equals("1")) {
                    screen.playAudioFile("partAAnswer16.mp3");
                }
                i = (ExamConstants.maxScore + 1);
                if ((!ExamConstants.isStarted && (i > 3 && !ExamConstants.isInitialized)) || (ExamConstants.isInitialized && i > 18) || (!ExamConstants.isFinished && i > 18)
                        || (!ExamConstants.isCorrectionMode && i > 33)) {
                    screen.buyMoreParent.setVisibility(View.VISIBLE);
                    screen.nextQuesText.setText(screen.getString(R.string.main_menu_btn));
                    screen.nextQuesIcon.setImageResource(R.drawable.ic_buymore_mainmenu);
                    if (ExamConstants.sectionNumber == 1) {
                        ScaledActivity.setRelativeTextLayout(screen.nextQuesText, 54, 0, 135, 0, 0);
                        ScaledActivity.setImageViewRelativeMargins(screen.nextQuesIcon, 0, 50, 0, 0, 78, 78);
                        return;
                    }
                } else if (i > 48) {
                    screen.allDonePopupBox.setVisibility(View.VISIBLE);
                    screen.nextQuesText.setText(screen.getString(R.string.main_menu_btn));
                    screen.nextQuesIcon.setImageResource(R.drawable.ic_buymore_mainmenu);
                    if (ExamConstants.sectionNumber == 1) {
                        ScaledActivity.setRelativeTextLayout(screen.nextQuesText, 54, 0, 135, 0, 0);
                        ScaledActivity.setImageViewRelativeMargins(screen.nextQuesIcon, 0, 50, 0, 0, 78, 78);
                        return;
                    }
                } else {
                    return;
                }
                ScaledActivity.setRelativeTextLayout(screen.nextQuesText, 54, 0, 215, 0, 0);
                ScaledActivity.setImageViewRelativeMargins(screen.nextQuesIcon, 0, 100, 0, 0, 78, 78);
                return;
            case 19:
                screen = this.screen;
                screen.sectionStartButton.setEnabled(true);
                screen.sectionStartButton.setClickable(true);
                return;
            case 20:
                screen = this.screen;
                // Steps 20 to 23 each check sectionStarted, so once the section starts, any step
                // already posted runs but plays and posts nothing, and the chain stops.
                if (!screen.sectionStarted) {
                    screen.playAudioFile("partDQuestion00a.mp3");
                    // The delay comes from the clip just started, so the next step begins when
                    // this clip ends.
                    screen.waitDuration = screen.mediaPlayer.getDuration();
                    screen.mainHandler.postDelayed(new TimedStepFeature(screen, 21), screen.waitDuration);
                    return;
                }
                return;
            case 21:
                screen = this.screen;
                if (!screen.sectionStarted) {
                    // A question type of 0 to 4 picks audioFileNames[type + 3]; type 2, for
                    // example, plays index 5. Any other type plays nothing, yet step 22 is still
                    // posted, using whatever duration the media player reports then.
                    i = Feature.questionTypes[0];
                    String[] strArr;
                    if (i != 0) {
                        if (i != 1) {
                            if (i != 2) {
                                if (i != 3) {
                                    if (i == 4) {
                                        strArr = Feature.audioFileNames;
                                        screen.playAudioFile(strArr[7]);
                                    }
                                } else {
                                    strArr = Feature.audioFileNames;
                                    screen.playAudioFile(strArr[6]);
                                }
                            } else {
                                strArr = Feature.audioFileNames;
                                screen.playAudioFile(strArr[5]);
                            }
                        } else {
                            strArr = Feature.audioFileNames;
                            screen.playAudioFile(strArr[4]);
                        }
                    } else {
                        strArr = Feature.audioFileNames;
                        screen.playAudioFile(strArr[3]);
                    }
                    screen.waitDuration = screen.mediaPlayer.getDuration();
                    screen.mainHandler.postDelayed(new TimedStepFeature(screen, 22), screen.waitDuration);
                    return;
                }
                return;
            case 22:
                screen = this.screen;
                if (!screen.sectionStarted) {
                    screen.playAudioFile("partDQuestion00c.mp3");
                    screen.waitDuration = screen.mediaPlayer.getDuration();
                    // Index 23 matches no case, so the next run takes the default branch.
                    screen.mainHandler.postDelayed(new TimedStepFeature(screen, 23), screen.waitDuration);
                    return;
                }
                return;
            default:
                screen = this.screen;
                if (!screen.sectionStarted && !screen.sectionStarted) {
                    // Uses the same type-to-clip mapping as step 21, but for the second entry of
                    // questionTypes. It ends the chain without posting another step.
                    i = Feature.questionTypes[1];
                    String[] strArr;
                    if (i != 0) {
                        if (i != 1) {
                            if (i != 2) {
                                if (i != 3) {
                                    if (i != 4) {
                                        return;
                                    }
                                    strArr = Feature.audioFileNames;
                                    screen.playAudioFile(strArr[7]);
                                    return;
                                }
                                strArr = Feature.audioFileNames;
                                screen.playAudioFile(strArr[6]);
                                return;
                            }
                            strArr = Feature.audioFileNames;
                            screen.playAudioFile(strArr[5]);
                            return;
                        }
                        strArr = Feature.audioFileNames;
                        screen.playAudioFile(strArr[4]);
                        return;
                    }
                    strArr = Feature.audioFileNames;
                    screen.playAudioFile(strArr[3]);
                    return;
                }
                return;
        }
    }
}

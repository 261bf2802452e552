/*
 * Runs the answer review for three chord-and-position pairs, held at indices 1–2, 3–4 and 5–6 of
 * correctAnswers and selectedAnswers. Step 1 counts the matching pairs and picks one of four
 * verdict clips. Steps 7–8, 10–11 and 15–16 speak the correct chord and position of each pair,
 * while steps 9 and 13 move correctly chosen buttons into mcPlayerAnswer and show the next pair's
 * result. Delays come from the shared playbackWait and nextDelay fields. Some steps hand control
 * to StepDispatcher or CadencePlayTask, and unmatched values fill the result screen.
 */
package app.cadence.tasks;

import app.base.ScaledActivity;
import app.settings.ExamConstants;

import android.view.View;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.cadence.CadenceG8;

/**
 * One step of the cadence answer review. Each run performs its step and usually posts the next
 * step on c.mainHandler, so the sequence advances through delayed messages rather than a loop.
 */
public final class CadenceStepTask3 implements Runnable {

    /**
     * Selects the branch that run takes; branches move on by posting new tasks with other step
     * values.
     */
    public final int step;
    /**
     * Shared screen object whose handler, views, answer arrays and timing fields every step reads
     * or changes, so all tasks posted for one instance act on the same state.
     */
    public final CadenceG8 cadence;

    public CadenceStepTask3(CadenceG8 cadence, int step) {
        this.step = step;
        this.cadence = cadence;
    }

    @Override
    public final void run() {
        int s = this.step;
        CadenceG8 c = this.cadence;

        // Any value without a case, including negatives and values above 28, falls to the default
        // result-screen branch.
        switch (s) {


            case 0: {
                // Step 0 only delegates to CadenceG8 and posts no follow-up step from here.
                CadenceG8.playSecondMcAnswer(c);
                break;
            }


            case 1:

                // count the chord/position pairs that were answered correctly
                int ansCorrectCount;
                // A pair counts only when both chord and position match, so a right chord with a
                // wrong position adds nothing for that pair.
                if ( (c.correctAnswers[1] == c.selectedAnswers[1]) && (c.correctAnswers[2] == c.selectedAnswers[2]) ){
                    ansCorrectCount = 1;
                }else{
                    ansCorrectCount = 0;
                }

                if( (c.correctAnswers[3] == c.selectedAnswers[3]) && (c.correctAnswers[4] == c.selectedAnswers[4])   ) {
                    ansCorrectCount++;
                }

                if( (c.correctAnswers[5] == c.selectedAnswers[5]) && (c.correctAnswers[6] == c.selectedAnswers[6])   ) {
                    ansCorrectCount++;
                }


                System.out.println("!!! chordAnswer0, ansCorrectCount: " + ansCorrectCount);


                // Counts 3, 2, 1 and 0 choose clips 21a to 21d and steps 2, 4, 5 and 6. For
                // example, pairs one and three right and pair two wrong gives 2, which plays clip
                // 21b and posts step 4.
                if (ansCorrectCount == 3) {
                    c.playAudioFile("partD8Answer21a.mp3");
                    // The post delay is read from playbackWait and nextDelay after this call, so
                    // setPlaybackWait must stay before the post in every branch.
                    c.setPlaybackWait(0,200);
                    c.mainHandler.postDelayed(new CadenceStepTask3(c, 2), c.playbackWait + c.nextDelay);
                } else if (ansCorrectCount == 2) {
                    c.playAudioFile("partD8Answer21b.mp3");
                    c.setPlaybackWait(0,200);
                    c.mainHandler.postDelayed(new CadenceStepTask3(c, 4), c.playbackWait + c.nextDelay);
                } else if (ansCorrectCount == 1) {
                    c.playAudioFile("partD8Answer21c.mp3");
                    c.setPlaybackWait(0,200);
                    c.mainHandler.postDelayed(new CadenceStepTask3(c, 5), c.playbackWait + c.nextDelay);
                } else {
                    c.playAudioFile("partD8Answer21d.mp3");
                    c.setPlaybackWait(0,200);
                    c.mainHandler.postDelayed(new CadenceStepTask3(c, 6), c.playbackWait + c.nextDelay);
                }

                break;

            case 2:{
                // Steps 2, 4, 5 and 6 each call playAnswerB1, so the four verdict branches differ
                // only in the clip played before it.
                CadenceG8.playAnswerB1(c);
                break;
            }
            case 3:{
                // A zero delay still defers dispatcher step 0 to a later handler message instead
                // of running it inside this call.
                c.mainHandler.postDelayed(new StepDispatcher(this, 0), 0L);
                break;
            }

            case 4: {
                CadenceG8.playAnswerB1(c);
                break;
            }

            case 5: {
                CadenceG8.playAnswerB1(c);
                break;
            }

            case 6: {
                CadenceG8.playAnswerB1(c);
                break;
            }

            case 7: {
                // The wrong-answer animation for pair one is skipped while the correct display is
                // visible.
                if (c.mcDisplayCorrect.getVisibility() != View.VISIBLE) {
                    // correct display not shown
                    if (CadenceG8.isAnswerWrong(c, 1, 2)) {
                        c.showWrongAnswerAnimation(1);
                    }
                }

                // Part 1 speaks the chord here and the position in step 8, and other parts swap
                // that order. A chord outside 1–6 or a position outside 0–2 plays nothing, but the
                // next step is still posted.
                if (ExamConstants.partNumber == 1) {
                    switch (c.correctAnswers[1]) {
                        case 1:
                            c.playAudioFile("chord1.mp3");
                            break;
                        case 2:
                            c.playAudioFile("chord2.mp3");
                            break;
                        case 3:
                            c.playAudioFile("chord3.mp3");
                            break;
                        case 4:
                            c.playAudioFile("chord4.mp3");
                            break;
                        case 5:
                            c.playAudioFile("chord5.mp3");
                            break;
                        case 6:
                            c.playAudioFile("chord6.mp3");
                            break;
                    }
                } else {
                    switch (c.correctAnswers[2]) {
                        case 0:
                            c.playAudioFile("position0.mp3");
                            break;
                        case 1:
                            c.playAudioFile("position1.mp3");
                            break;
                        case 2:
                            c.playAudioFile("position2.mp3");
                            break;
                    }
                }
                // Passing 0 as the first argument contrasts with the answerDelayA and firstOffset
                // values used at the ends of pairs.
                c.setPlaybackWait(0,200);
                c.mainHandler.postDelayed(new CadenceStepTask3(c, 8), c.playbackWait + c.nextDelay);
                break;
            }

            // plays the other half of the answer than the previous step
            case 8: {
                if (ExamConstants.partNumber != 1) {
                    switch (c.correctAnswers[1]) { // Correct Chord
                        case 1:
                            c.playAudioFile("chord1.mp3");
                            break;
                        case 2:
                            c.playAudioFile("chord2.mp3");
                            break;
                        case 3:
                            c.playAudioFile("chord3.mp3");
                            break;
                        case 4:
                            c.playAudioFile("chord4.mp3");
                            break;
                        case 5:
                            c.playAudioFile("chord5.mp3");
                            break;
                        case 6:
                            c.playAudioFile("chord6.mp3");
                            break;
                    }
                } else {
                    switch (c.correctAnswers[2]) { // Correct Position
                        case 0:
                            c.playAudioFile("position0.mp3");
                            break;
                        case 1:
                            c.playAudioFile("position1.mp3");
                            break;
                        case 2:
                            c.playAudioFile("position2.mp3");
                            break;
                    }
                }
                // The pause before step 9 uses answerDelayA instead of 0.
                c.setPlaybackWait(c.answerDelayA,200);
                c.mainHandler.postDelayed(new CadenceStepTask3(c, 9), c.playbackWait + c.nextDelay);
                break;
            }

            case 9: {
                // Step 9 plays partD8AnswerB2.mp3, re-homes pair one's correctly chosen buttons,
                // then shows pair two's result.
                c.playAudioFile("partD8AnswerB2.mp3");
                c.setPlaybackWait(c.firstOffset,200);
                System.out.println("!!! 3rd MC");

                // Only answers chosen correctly are moved back into mcPlayerAnswer.
                if (c.selectedAnswers[1] == c.correctAnswers[1]) {
                    // add correct answer
                    CadenceG8.detachFromParent(c.playAnswerButton1);
                    // The button is detached first because ViewGroup.addView throws
                    // IllegalStateException for a view that still has a parent.
                    c.mcPlayerAnswer.addView(c.playAnswerButton1);
                }
                // The position button moves only while it sits in mcDisplayWrong, so a button
                // already in another container stays where it is.
                if (c.selectedAnswers[2] == c.correctAnswers[2]) {
                    // add correct answer
                    if (c.playAnswerButton2.getParent()==c.mcDisplayWrong) {
                        CadenceG8.detachFromParent(c.playAnswerButton2);
                        c.mcPlayerAnswer.addView(c.playAnswerButton2);
                    }
                }
                // Shows pair two's result from indices 3 and 4 with the second chord label; step
                // 13 does the same for pair three with 5 and 6.
                c.showChordAnswerResult(3, 4, c.getString(R.string.ans_music_chord_02));
                // This wait uses the firstOffset passed above rather than the zero used by the
                // speaking steps.
                c.mainHandler.postDelayed(new CadenceStepTask3(c, 10), c.playbackWait + c.nextDelay);
                break;
            }

            case 10: {
                // Unlike step 7, this check ignores whether the correct display is visible.
                if (CadenceG8.isAnswerWrong(c, 3, 4)) {
                    c.showWrongAnswerAnimation(1);
                }

                // Same chord-then-position order rule as steps 7 and 8, applied to pair two's
                // indices 3 and 4.
                if (ExamConstants.partNumber == 1) {
                    switch (c.correctAnswers[3]) {
                        case 1:
                            c.playAudioFile("chord1.mp3");
                            break;
                        case 2:
                            c.playAudioFile("chord2.mp3");
                            break;
                        case 3:
                            c.playAudioFile("chord3.mp3");
                            break;
                        case 4:
                            c.playAudioFile("chord4.mp3");
                            break;
                        case 5:
                            c.playAudioFile("chord5.mp3");
                            break;
                        case 6:
                            c.playAudioFile("chord6.mp3");
                            break;
                    }
                } else {
                    switch (c.correctAnswers[4]) {
                        case 0:
                            c.playAudioFile("position0.mp3");
                            break;
                        case 1:
                            c.playAudioFile("position1.mp3");
                            break;
                        case 2:
                            c.playAudioFile("position2.mp3");
                            break;
                    }
                }
                c.setPlaybackWait(0,200);
                c.mainHandler.postDelayed(new CadenceStepTask3(c, 11), c.playbackWait + c.nextDelay);
                break;
            }

            case 11: {
                // Mirror of step 10: parts other than 1 speak the chord here, and part 1 speaks
                // the position.
                if (ExamConstants.partNumber != 1) {
                    switch (c.correctAnswers[3]) { // Correct Chord
                        case 1:
                            c.playAudioFile("chord1.mp3");
                            break;
                        case 2:
                            c.playAudioFile("chord2.mp3");
                            break;
                        case 3:
                            c.playAudioFile("chord3.mp3");
                            break;
                        case 4:
                            c.playAudioFile("chord4.mp3");
                            break;
                        case 5:
                            c.playAudioFile("chord5.mp3");
                            break;
                        case 6:
                            c.playAudioFile("chord6.mp3");
                            break;
                    }
                } else {
                    switch (c.correctAnswers[4]) {// Correct Position
                        case 0:
                            c.playAudioFile("position0.mp3");
                            break;
                        case 1:
                            c.playAudioFile("position1.mp3");
                            break;
                        case 2:
                            c.playAudioFile("position2.mp3");
                            break;
                    }
                }
                c.setPlaybackWait(0,200);
                c.mainHandler.postDelayed(new CadenceStepTask3(c, 12), c.playbackWait + c.nextDelay);
                break;
            }

            case 12: {
                // This clip sits between pair two's spoken answer and step 13, followed by the
                // longer answerDelayA pause.
                c.playAudioFile("partD8AnswerC1.mp3");
                c.setPlaybackWait(c.answerDelayA,200);
                c.mainHandler.postDelayed(new CadenceStepTask3(c, 13), c.playbackWait + c.nextDelay);
                break;
            }

            case 13: {
                c.playAudioFile("partD8AnswerB3.mp3");
                c.setPlaybackWait(c.firstOffset,200);
                System.out.println("!!! 4th MC");
                // The buttons move based on pair two's indices 3 and 4, while the result shown
                // below uses pair three's 5 and 6. This matches step 9, which checks 1–2 and then
                // shows 3–4.
                if (c.selectedAnswers[3] == c.correctAnswers[3]) {
                    // add correct answer
                    CadenceG8.detachFromParent(c.playAnswerButton1);
                    c.mcPlayerAnswer.addView(c.playAnswerButton1);
                }
                if (c.selectedAnswers[4] == c.correctAnswers[4]) {
                    // add correct answer
                    if (c.playAnswerButton2.getParent()==c.mcDisplayWrong) {
                        CadenceG8.detachFromParent(c.playAnswerButton2);
                        c.mcPlayerAnswer.addView(c.playAnswerButton2);
                    }
                }
                c.showChordAnswerResult(5, 6, c.getString(R.string.ans_music_chord_03));
                // Continues at step 15, which speaks pair three's answer.
                c.mainHandler.postDelayed(new CadenceStepTask3(c, 15), c.playbackWait + c.nextDelay);
            }
            break;

            case 14: {
                // Step 14 makes the section start button both enabled and clickable again.
                c.sectionStartButton.setEnabled(true);
                c.sectionStartButton.setClickable(true);
                break;
            }
            case 15: {
                // As in step 10, the wrong-answer animation does not depend on the correct
                // display's visibility, and the argument stays 1 for every pair.
                if (CadenceG8.isAnswerWrong(c, 5, 6)) {
                    c.showWrongAnswerAnimation(1);
                }

                if (ExamConstants.partNumber == 1) {
                    switch (c.correctAnswers[5]) {
                        case 1:
                            c.playAudioFile("chord1.mp3");
                            break;
                        case 2:
                            c.playAudioFile("chord2.mp3");
                            break;
                        case 3:
                            c.playAudioFile("chord3.mp3");
                            break;
                        case 4:
                            c.playAudioFile("chord4.mp3");
                            break;
                        case 5:
                            c.playAudioFile("chord5.mp3");
                            break;
                        case 6:
                            c.playAudioFile("chord6.mp3");
                            break;
                    }
                } else {
                    switch (c.correctAnswers[6]) {
                        case 0:
                            c.playAudioFile("position0.mp3");
                            break;
                        case 1:
                            c.playAudioFile("position1.mp3");
                            break;
                        case 2:
                            c.playAudioFile("position2.mp3");
                            break;
                    }
                }
                c.setPlaybackWait(0,200);
                c.mainHandler.postDelayed(new CadenceStepTask3(c, 16), c.playbackWait + c.nextDelay);
                break;

            }

            case 16: {
                // Mirror of step 15 for pair three: the chord for parts other than 1, the position
                // for part 1.
                if (ExamConstants.partNumber != 1) {
                    switch (c.correctAnswers[5]) { // Correct Chord
                        case 1:
                            c.playAudioFile("chord1.mp3");
                            break;
                        case 2:
                            c.playAudioFile("chord2.mp3");
                            break;
                        case 3:
                            c.playAudioFile("chord3.mp3");
                            break;
                        case 4:
                            c.playAudioFile("chord4.mp3");
                            break;
                        case 5:
                            c.playAudioFile("chord5.mp3");
                            break;
                        case 6:
                            c.playAudioFile("chord6.mp3");
                            break;
                    }
                } else {
                    switch (c.correctAnswers[6]) { // Correct Position
                        case 0:
                            c.playAudioFile("position0.mp3");
                            break;
                        case 1:
                            c.playAudioFile("position1.mp3");
                            break;
                        case 2:
                            c.playAudioFile("position2.mp3");
                            break;
                    }
                }
                // answerDelayB sets the pause before the closing step 17.
                c.setPlaybackWait(c.answerDelayB,200);
                c.mainHandler.postDelayed(new CadenceStepTask3(c, 17), c.playbackWait + c.nextDelay);
                break;
            }

            case 17: {
                // -1 means every answer was right, so the correct display is hidden and the section ends.
                // Otherwise only the result buttons change and no further step is posted, so the
                // sequence stops here.
                if (c.answerResult == -1) {

                    c.mcDisplayCorrect.setVisibility(View.GONE);

                    c.showDeductScoreReason();
                } else {
                    // Debug mode shows the next-section button in place of show-result and listen-again.
                    if (ExamConstants.isDebugMode) {
                        c.showResultButton.setVisibility(View.GONE);
                        c.listenAgainButton.setVisibility(View.GONE);
                        c.nextSectionButton.setVisibility(View.VISIBLE);
                    } else {
                        c.showResultButton.setVisibility(View.VISIBLE);
                        c.listenAgainButton.setVisibility(View.VISIBLE);
                    }
                }
            }
            break;

            case 18: {
                // Step 18 repeats step 17's all-correct path without checking answerResult.
                c.mcDisplayCorrect.setVisibility(View.GONE);
                c.showDeductScoreReason();
                break;
            }

            case 19: {
                // The 500 ms stays in the shared field, so any later reader of nextDelay sees it
                // until another step resets it.
                c.nextDelay = 500;
                c.listenAgainAnim.pauseAnimation();
                c.mainHandler.postDelayed(new StepDispatcher(this, 2), c.nextDelay);

                break;
            }
            case 20: {
                c.nextDelay = 500;
                c.listenAgainAnim.pauseAnimation();
                // Same as step 19, but it continues with dispatcher step 3.
                c.mainHandler.postDelayed(new StepDispatcher(this, 3), c.nextDelay);

                break;
            }

            // time check warning beep
            case 21:

                c.playAudioFile("partCTimeCheck1.mp3");

                // The delay is c.mediaPlayer's reported duration plus 500 ms, read right after the
                // clip starts; a 1200 ms value gives 1700 ms.
                c.mainHandler.postDelayed(new StepDispatcher(this, 4), c.mediaPlayer.getDuration() + 500);
                break;

            // second time check warning beep
            case 22:

                c.playAudioFile("partCTimeCheck1.mp3");

                // Same beep and timing as step 21, but it continues with dispatcher step 5 instead
                // of 4.
                c.mainHandler.postDelayed(new StepDispatcher(this, 5), c.mediaPlayer.getDuration() + 500);
                break;

            case 23: {
                // Steps 23, 24, 26, 27 and 28 each only call finishSection.
                c.finishSection();
                break;
            }
            case 24: {
                c.finishSection();
                break;
            }


            case 25: {
                System.out.println("!!! Play Actual Chord");
                // The chord and its animation start together. After a fixed 1300 ms, CadencePlayTask
                // step 0 pauses the animation; the chord plays to its end.
                c.activityA.getChordPlayer().start();
                c.playMusicAnim.playAnimation();
                int chordTime;
                chordTime = 1300;
                System.out.println("!!! Chord Time :" + chordTime);
                // CadencePlayTask step 0 then pauses the animation and posts dispatcher step 6
                // after a further 500 ms.
                c.mainHandler.postDelayed(new CadencePlayTask(c, 0), chordTime);
                break;
            }
            case 26: {
                c.finishSection();
                break;
            }

            case 27: {
                c.finishSection();
                break;
            }

            case 28: {
                c.finishSection();
                break;
            }
            default: {
                // The score text and end buttons become visible before any audio or popup
                // decision.
                c.resultScoreText.setVisibility(View.VISIBLE);
                c.endButtonRow.setVisibility(View.VISIBLE);
                // play part result audio
                if (ExamConstants.deviceId.equals("1")) { // play audio for Answer
                    // A clip plays only when deviceId is "1": starScore 50 selects partAAnswer16,
                    // and any other score selects 16a.
                    if (c.starScore == 50) {
                        c.playAudioFile("partAAnswer16.mp3");
                    } else {
                        c.playAudioFile("partAAnswer16a.mp3");
                    }
                }
                // maxQuestion is maxScore plus one; for example, maxScore 18 gives 19, which
                // passes the > 18 tests below.
                int maxQuestion = ExamConstants.maxScore + 1;

                // Buy-more shows if any clause holds. The all-done branch is reached only when
                // isInitialized is false, isStarted, isFinished and isCorrectionMode are all true,
                // and maxQuestion exceeds 48. For example, 49 with isFinished false shows buy-more
                // instead.
                if((ExamConstants.isStarted == false && maxQuestion > 3 && ExamConstants.isInitialized == false) || (ExamConstants.isInitialized == true && maxQuestion > 18) || (ExamConstants.isFinished == false && maxQuestion > 18) ||  (ExamConstants.isCorrectionMode == false && maxQuestion > 33)) {
                    c.buyMoreParent.setVisibility(View.VISIBLE);

                    // initialize buymore button
                    c.nextQuesBtnText.setText(c.getString(R.string.main_menu_btn));
                    c.nextQuesIcon.setImageResource(R.drawable.ic_buymore_mainmenu);

                    // Section 1 passes 135 and 50 to the layout helpers where other sections pass
                    // 215 and 100; the icon size stays 78 by 78 either way.
                    if (ExamConstants.sectionNumber != 1) {
                        ScaledActivity.setRelativeTextLayout(c.nextQuesBtnText, 54,0,215,0,0);
                        ScaledActivity.setImageViewRelativeMargins(c.nextQuesIcon, 0,100,0,0, 78,78);
                    } else {
                        ScaledActivity.setRelativeTextLayout(c.nextQuesBtnText, 54,0,135,0,0);
                        ScaledActivity.setImageViewRelativeMargins(c.nextQuesIcon, 0,50,0,0, 78,78);
                    }
                } else if(maxQuestion > 48) {
                    // All-done uses the same main-menu text, icon and section-dependent layout as
                    // the buy-more branch.
                    c.allDonePopupBox.setVisibility(View.VISIBLE);
                    c.nextQuesBtnText.setText(c.getString(R.string.main_menu_btn));
                    c.nextQuesIcon.setImageResource(R.drawable.ic_buymore_mainmenu);

                    if (ExamConstants.sectionNumber != 1) {
                        ScaledActivity.setRelativeTextLayout(c.nextQuesBtnText, 54,0,215,0,0);
                        ScaledActivity.setImageViewRelativeMargins(c.nextQuesIcon, 0,100,0,0, 78,78);
                    } else {
                        ScaledActivity.setRelativeTextLayout(c.nextQuesBtnText, 54,0,135,0,0);
                        ScaledActivity.setImageViewRelativeMargins(c.nextQuesIcon, 0,50,0,0, 78,78);
                    }
                } else {
                    // Below these thresholds neither the buy-more nor the all-done popup is shown.
                    break;
                }
            }
        }
    }

}

/*
 * Plays the clap exercise's spoken feedback and builds its end-of-question screen as a chain of
 * one-shot tasks posted to the session's handler. Each instance runs the single branch picked by
 * phase and then returns. A branch that plays a clip reads mediaPlayer's duration and posts a new
 * instance with a later phase, so the clips play one after another. Branches that need no clip
 * hand control back to Clap's static helpers or to the session's own methods. All state lives in
 * Clap's static fields and the session's views; a task keeps only its session and phase.
 */
package app.audio;

import android.view.View;
import android.view.animation.TranslateAnimation;

import app.base.ScaledActivity;
import app.cadence.tasks.StepDispatcher;
import app.settings.ExamConstants;
import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.clap.Clap;

/**
 * Runnable steps of the clap exercise's voice feedback and end-of-question
 * screen, selected by phase.
 */
public final class ClapFeedbackTask implements Runnable {

    /**
     * The activity whose handler, mediaPlayer, views and helpers every phase drives; successor
     * tasks are built with this same session, so a whole chain stays on one screen.
     */
    public final Clap session;
    /**
     * Branch selector for run: values 0 to 28 have their own cases, and any other value, negatives
     * included, falls to the end-of-question screen in default.
     */
    public final int phase;

    /**
     * Stores both values without checks; a task is meant to run once, usually after being posted
     * to session.handler.
     */
    public ClapFeedbackTask(Clap session, int phase) {
        this.phase = phase;
        this.session = session;
    }

    /**
     * Runs exactly one branch and returns; a chain goes on only by posting a new task, never by
     * falling through, so every case ends in return.
     */
    @Override
    public final void run() {
        int duration;
        switch (this.phase) {
            case 0:
                this.session.repeatExercise();
                return;
            case 1:
                // The log prints numberValues at the index divided by beatsPerBar, but the clip
                // below is picked from the index itself, so the logged figure and the spoken
                // number can differ.
                System.out.println("!!! ** Voice **: " + (Clap.numberValues[Clap.numberIndices[1]] / Clap.beatsPerBar));
                // Indices 1 to 12 map to numberN.mp3; any other index plays nothing, and the
                // duration below is then read from whatever clip mediaPlayer already holds.
                switch (Clap.numberIndices[1]) {
                    case 1:
                        this.session.playAudio("number1.mp3");
                        break;
                    case 2:
                        this.session.playAudio("number2.mp3");
                        break;
                    case 3:
                        this.session.playAudio("number3.mp3");
                        break;
                    case 4:
                        this.session.playAudio("number4.mp3");
                        break;
                    case 5:
                        this.session.playAudio("number5.mp3");
                        break;
                    case 6:
                        this.session.playAudio("number6.mp3");
                        break;
                    case 7:
                        this.session.playAudio("number7.mp3");
                        break;
                    case 8:
                        this.session.playAudio("number8.mp3");
                        break;
                    case 9:
                        this.session.playAudio("number9.mp3");
                        break;
                    case 10:
                        this.session.playAudio("number10.mp3");
                        break;
                    case 11:
                        this.session.playAudio("number11.mp3");
                        break;
                    case 12:
                        this.session.playAudio("number12.mp3");
                        break;
                }
                // The next phase waits for the clip length plus 200 ms, so clips play back to back
                // with a short gap; this reads the duration of the clip playAudio has just loaded.
                duration = this.session.mediaPlayer.getDuration();
                // With slowBars equal to 2 a second bar number follows (phase 4, then 6, then 7);
                // otherwise phase 5 goes straight to promptRetry.
                if (Clap.slowBars == 2) {
                    this.session.handler.postDelayed(new ClapFeedbackTask(this.session, 4), (long) (duration + 200));
                    return;
                } else {
                    this.session.handler.postDelayed(new ClapFeedbackTask(this.session, 5), (long) (duration + 200));
                    return;
                }
            case 2:
                this.session.hintView.setVisibility(View.GONE);
                Clap.hideStatus(this.session);
                return;
            case 3:
                Clap.promptRemaining(this.session);
                return;
            case 4:
                System.out.println("!!! and");
                // Joining clip between the first and second bar numbers; phase 6 then speaks the
                // number at numberIndices[2].
                this.session.playAudio("partAAnswer14b.mp3");
                duration = this.session.mediaPlayer.getDuration();
                this.session.handler.postDelayed(new ClapFeedbackTask(this.session, 6), (long) (duration + 200));
                return;
            case 5:
                Clap.promptRetry(this.session);
                return;
            case 6:
                // Same mapping as phase 1 but for the second index; it ends in phase 7, which
                // calls promptRetry just like phase 5.
                System.out.println("!!! ** Voice **: " + (Clap.numberValues[Clap.numberIndices[2]] / Clap.beatsPerBar));
                switch (Clap.numberIndices[2]) {
                    case 1:
                        this.session.playAudio("number1.mp3");
                        break;
                    case 2:
                        this.session.playAudio("number2.mp3");
                        break;
                    case 3:
                        this.session.playAudio("number3.mp3");
                        break;
                    case 4:
                        this.session.playAudio("number4.mp3");
                        break;
                    case 5:
                        this.session.playAudio("number5.mp3");
                        break;
                    case 6:
                        this.session.playAudio("number6.mp3");
                        break;
                    case 7:
                        this.session.playAudio("number7.mp3");
                        break;
                    case 8:
                        this.session.playAudio("number8.mp3");
                        break;
                    case 9:
                        this.session.playAudio("number9.mp3");
                        break;
                    case 10:
                        this.session.playAudio("number10.mp3");
                        break;
                    case 11:
                        this.session.playAudio("number11.mp3");
                        break;
                    case 12:
                        this.session.playAudio("number12.mp3");
                        break;
                }
                duration = this.session.mediaPlayer.getDuration();
                this.session.handler.postDelayed(new ClapFeedbackTask(this.session, 7), (long) (duration + 200));
                return;
            case 7:
                Clap.promptRetry(this.session);
                return;
            case 8:
                Clap.finishSession(this.session);
                return;
            case 9:
                Clap.promptRemaining(this.session);
                return;
            case 10:
                // prepareResult runs first so that overallScore is up to date before the
                // thresholds below are tested.
                this.session.prepareResult();
                // The thresholds are strict. A score of 41 gets the first clip and phase 11, a
                // score from 21 to 40 gets the second clip and phase 12, and 20 or less gets the
                // third clip and phase 14. All three phases call showFeedbackDone.
                if (Clap.overallScore > 40) {
                    System.out.println("!!! ** Voice **: Overall, performance is good and please keep this");
                    this.session.playAudio("partAAnswer15a1.mp3");
                    duration = this.session.mediaPlayer.getDuration();
                    this.session.handler.postDelayed(new ClapFeedbackTask(this.session, 11), (long) (duration + 200));
                    return;
                } else if (Clap.overallScore > 20) {
                    System.out.println("!!! ** Voice **: Overall, be careful about the minor errors. You can do better and the score will be improved");
                    this.session.playAudio("partAAnswer15a2.mp3");
                    duration = this.session.mediaPlayer.getDuration();
                    this.session.handler.postDelayed(new ClapFeedbackTask(this.session, 12), (long) (duration + 200));
                    return;
                } else {
                    System.out.println("!!! ** Voice **: Overall, there is a large space for you to improve. You can practise more and make it!");
                    this.session.playAudio("partAAnswer15a3.mp3");
                    duration = this.session.mediaPlayer.getDuration();
                    this.session.handler.postDelayed(new ClapFeedbackTask(this.session, 14), (long) (duration + 200));
                    return;
                }
            case 11:
                Clap.showFeedbackDone(this.session);
                return;
            case 12:
                Clap.showFeedbackDone(this.session);
                return;
            case 13:
                this.session.messageView.setText(this.session.getString(R.string.wrong_ans_msg12));
                // leftView slides in from Device_Width to its place while rightView slides out to
                // -Device_Width, both over 1000 ms; setFillAfter keeps each view at its end
                // position afterwards.
                TranslateAnimation inAnimation0 = new TranslateAnimation(ScaledActivity.Device_Width, 0.0f, 0.0f, 0.0f);
                inAnimation0.setDuration(1000);
                inAnimation0.setFillAfter(true);
                this.session.leftView.startAnimation(inAnimation0);
                TranslateAnimation inAnimation1 = new TranslateAnimation(0.0f, -ScaledActivity.Device_Width, 0.0f, 0.0f);
                inAnimation1.setDuration(1000);
                inAnimation1.setFillAfter(true);
                this.session.rightView.startAnimation(inAnimation1);
                System.out.println("!!! ** Voice **: " + Clap.beatsPerBar + " beat");
                // Only 2, 3 and 4 have their own clips; any other beatsPerBar value plays
                // beat6.mp3. Phase 24 follows the clip.
                if (Clap.beatsPerBar == 2) {
                    this.session.playAudio("beat2.mp3");
                } else if (Clap.beatsPerBar == 3) {
                    this.session.playAudio("beat3.mp3");
                } else if (Clap.beatsPerBar == 4) {
                    this.session.playAudio("beat4.mp3");
                } else {
                    this.session.playAudio("beat6.mp3");
                }
                duration = this.session.mediaPlayer.getDuration();
                this.session.handler.postDelayed(new ClapFeedbackTask(this.session, 24), (long) (duration + 200));
                return;
            case 14:
                Clap.showFeedbackDone(this.session);
                return;
            case 15:
                Clap.promptHint(this.session);
                return;
            case 16:
                Clap.promptHint(this.session);
                return;
            case 17:
                this.session.repeatExercise();
                return;
            case 18:
                this.session.showNextStep();
                return;
            case 19:
                this.session.showNextStep();
                return;
            case 20:
                this.session.showMenu();
                return;
            case 21:
                this.session.playAudio("partCTimeCheck1.mp3");
                duration = this.session.mediaPlayer.getDuration();
                // Hands this task over to StepDispatcher step 14 with a 500 ms gap rather than 200
                // ms; phase 22 does the same with step 15.
                this.session.handler.postDelayed(new StepDispatcher(this, 14), (long) (duration + 500));
                return;
            case 22:
                this.session.playAudio("partCTimeCheck1.mp3");
                duration = this.session.mediaPlayer.getDuration();
                this.session.handler.postDelayed(new StepDispatcher(this, 15), (long) (duration + 500));
                return;
            case 23:
                this.session.showEndPrompt();
                return;
            case 24:
                System.out.println("!!! ** Voice **: You can try to listen that in every strong beat, there are");
                this.session.playAudio("partAAnswer00b.mp3");
                // After the strong-beat clip, control passes to ClapStep phase 0 and leaves this
                // class's chain.
                this.session.handler.postDelayed(new ClapStep(this.session, 0), (long) (this.session.mediaPlayer.getDuration() + 200));
                return;
            case 25:
                this.session.showEndPrompt();
                return;
            case 26:
                this.session.showEndPrompt();
                return;
            case 27:
                this.session.showEndPrompt();
                return;
            case 28:
                this.session.showEndPrompt();
                return;
            default:
                String response;
                // A questionStatus of 1 picks the next-question clip and any other value the
                // try-again clip; nextButton is shown in both cases.
                if (this.session.questionStatus == 1) {
                    System.out.println("!!! ** Voice **: Try Next Question");
                    this.session.nextButton.setVisibility(View.VISIBLE);
                    response = "partAAnswer16.mp3";
                } else {
                    System.out.println("!!! ** Voice **: Don't give up. Try Again");
                    this.session.nextButton.setVisibility(View.VISIBLE);
                    response = "partAAnswer16a.mp3";
                }
                this.session.playAudio(response);
                this.session.retryButton.setVisibility(View.VISIBLE);
                // One more than maxScore: a maxScore of 17 gives 18, which fails both "> 18" tests
                // below, while 18 gives 19 and passes them.
                int remainingQuestions = ExamConstants.maxScore + 1;
                // Because && binds tighter than ||, there are four alternatives: not started,
                // above 3 and not initialized; initialized and above 18; not finished and above
                // 18; or not in correction mode and above 33. Any one of them shows mainMenuPanel.
                if (!ExamConstants.isStarted && remainingQuestions > 3 && !ExamConstants.isInitialized || ExamConstants.isInitialized && remainingQuestions > 18 ||
                        !ExamConstants.isFinished && remainingQuestions > 18 || !ExamConstants.isCorrectionMode && remainingQuestions > 33) {
                    this.session.mainMenuPanel.setVisibility(View.VISIBLE);
                    this.session.mainMenuButton.setText(this.session.getString(R.string.main_menu_btn));
                    this.session.mainMenuIcon.setImageResource(R.drawable.ic_buymore_mainmenu);
                    // A sectionNumber other than 1 uses the larger offsets (215 for the text, 100
                    // for the icon margin); section 1 uses 135 and 50. The icon is 78 by 78 either
                    // way.
                    if (ExamConstants.sectionNumber != 1) {
                        ScaledActivity.setRelativeTextLayout(this.session.mainMenuButton, 54, 0, 215, 0, 0);
                        ScaledActivity.setImageViewRelativeMargins(this.session.mainMenuIcon, 0, 100, 0, 0, 78, 78);
                    } else {
                        ScaledActivity.setRelativeTextLayout(this.session.mainMenuButton, 54, 0, 135, 0, 0);
                        ScaledActivity.setImageViewRelativeMargins(this.session.mainMenuIcon, 0, 50, 0, 0, 78, 78);
                    }
                } else if (remainingQuestions > 48) {
                    this.session.endPanel.setVisibility(View.VISIBLE);
                    this.session.mainMenuButton.setText(this.session.getString(R.string.main_menu_btn));
                    this.session.mainMenuIcon.setImageResource(R.drawable.ic_buymore_mainmenu);
                    if (ExamConstants.sectionNumber != 1) {
                        ScaledActivity.setRelativeTextLayout(this.session.mainMenuButton, 54, 0, 215, 0, 0);
                        ScaledActivity.setImageViewRelativeMargins(this.session.mainMenuIcon, 0, 100, 0, 0, 78, 78);
                    } else {
                        ScaledActivity.setRelativeTextLayout(this.session.mainMenuButton, 54, 0, 135, 0, 0);
                        ScaledActivity.setImageViewRelativeMargins(this.session.mainMenuIcon, 0, 50, 0, 0, 78, 78);
                    }
                }
                System.out.println("!!! partDEnd1() ends");
                return;
        }
    }
}

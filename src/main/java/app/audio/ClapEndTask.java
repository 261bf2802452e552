/*
 * Ends the clap review: step 0 hands over to afterStrongBeatFeedback, step 1 to finishClapReview,
 * and any other number stops the waveform animation and posts a StepDispatcher with this task and
 * 18 after 500 ms.
 */
package app.audio;

import com.alrerio.abrsm8.clap.Clap;

import app.cadence.tasks.StepDispatcher;

public final class ClapEndTask implements Runnable {

    public final Clap clap;
    public final int step;

    public ClapEndTask(Clap clap, int step) {
        this.clap = clap;
        this.step = step;
    }

    @Override
    public final void run() {
        switch (step) {
            // Posted after 1 ms from ClapAnswerTask step 25 when no strong-beat error was counted.
            case 0: { Clap.afterStrongBeatFeedback(clap); break; }

            case 1: {
                Clap.finishClapReview(clap);
                break;
            }

            default: {
                clap.waveView.cancelAnimation();
                clap.handler.postDelayed(new StepDispatcher(this, 18), 500L);
                break;
            }
        }
    }
}

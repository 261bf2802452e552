package tasks;

import app.settings.ExamConstants;

import com.alrerio.abrsm8.clap.ClapG67;

/**
 * One tick of ClapG67's time-lock countdown, posted a second after the countdown was shown. While
 * no book unlocks the exam and wait time is left, it counts pageStart down by one second and shows
 * the countdown again, which posts the next tick; otherwise the lock is checked again, which goes
 * on with the lesson once the wait is over.
 */
public final class TimelockTicker implements Runnable {
    public final int step;
    public final ClapG67 activity;

    public TimelockTicker(ClapG67 activity, int step) {
        this.step = step;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (step) {
            default:
                if (!ExamConstants.isStarted && !ExamConstants.isFinished && !ExamConstants.isCorrectionMode && ExamConstants.pageStart > 0) {
                    ExamConstants.pageStart--;
                    ClapG67.updateTimeLockCountdown(activity);
                } else {
                    ClapG67.checkTimeLock(activity);
                }
                break;
        }
    }
}

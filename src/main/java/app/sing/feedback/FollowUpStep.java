/*
 * Runs one deferred action on a SingG678, chosen by a step number fixed at construction, and
 * VoiceStep posts these to the singer's UI handler. Steps 0 and 1 place or show markings, steps 2
 * to 4 speak frequency errors, and any other number drives the wait-time lock.
 */
package app.sing.feedback;

import android.view.View;

import com.alrerio.abrsm8.sing.SingG678;

import app.settings.ExamConstants;

/**
 * Deferred UI/continuation step, parameterized by an integer selector.
 */
public final class FollowUpStep implements Runnable {
    public final int step;
    public final SingG678 singer;

    public FollowUpStep(SingG678 singer, int step) {
        this.step = step;
        this.singer = singer;
    }

    @Override
    public final void run() {
        int step = this.step;
        SingG678 singer = this.singer;
        switch (step) {
            case 0: singer.placeSecondMarkings(); break;
            case 1: singer.showMarkings(); break;
            case 2: singer.speakSeriousFreqError(); break;
            case 3: singer.speakSeriousFreqError(); break;
            case 4: singer.speakMinorFreqErrors(); break;
            default: {
                // With no exam started or finished, correction mode off and pageStart still
                // positive, pageStart counts down by one (3 becomes 2) and the wait-time lock is
                // updated; otherwise the lock layout is hidden and checkLockAndProceed decides
                // what follows.
                if((!ExamConstants.isStarted) && (!ExamConstants.isFinished) && (!ExamConstants.isCorrectionMode) && (ExamConstants.pageStart > 0)) {
                    ExamConstants.pageStart--;
                    SingG678.updateWaitTimeLock(singer);
                }
                else {
                    singer.timeLockParentLayout.setVisibility(View.GONE);
                    SingG678.checkLockAndProceed(singer);
                }
                break;
            }
        }
    }
}

/*
 * Runs one deferred follow-up on a SingG45 screen, picked by the step fixed at construction.
 * VoiceFeedbackTask posts it with step 0 or 1 after a voice clip has had time to play.
 */
package app.sing.feedback;

import com.alrerio.abrsm8.sing.SingG45;

import app.settings.ExamConstants;

public final class SessionEndTask implements Runnable {
    public final int step;
    public final SingG45 singG45;

    public SessionEndTask(SingG45 singG45, int step) {
        this.step = step;
        this.singG45 = singG45;
    }

    @Override
    public final void run() {
        SingG45 singG45 = this.singG45;

        // Steps 0 and 1 both run checkConjunction, so either clip that posts them ends at the same
        // check.
        switch (this.step) {
            case 0:
                this.singG45.checkConjunction();
                break;
            case 1:
                this.singG45.checkConjunction();
                break;
            case 2:
                this.singG45.checkMinorFrequencyError();
                break;
            case 3:
                this.singG45.playExtraNoteIntro();
                break;
            default: {
                // While no exam is started, finished or in correction mode, a positive pageStart
                // is lowered by one and the wait lock refreshed instead of closing the panel; e.g.
                // pageStart 2 becomes 1.
                if (!ExamConstants.isStarted && !ExamConstants.isFinished && !ExamConstants.isCorrectionMode) {
                    if (ExamConstants.pageStart > 0) {
                        --ExamConstants.pageStart;
                        SingG45.updateWaitTimeLock(singG45);
                        break;
                    }
                }
                singG45.buyMorePanel.setVisibility(8);
                SingG45.checkLockAndResume(singG45);
                break;
            }
        }
    }
}

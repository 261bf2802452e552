/*
 * Runs one step of the echo exercise on the Echo screen, chosen by the action number given at
 * construction. Actions 0 to 7 each forward to a single Echo drawing, timing or voice method;
 * other echo tasks, such as EchoFeedbackTask, post these steps with a delay.
 */
package app.echo;

import com.alrerio.abrsm8.echo.Echo;

import app.settings.ExamConstants;

/* One delayed playback step of the echo exercise, chosen by its action number. */
public final class EchoPlaybackTask implements Runnable {
    public final int action;
    public final Echo echo;

    public EchoPlaybackTask(Echo echo, int action) {
        this.action = action;
        this.echo = echo;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                this.echo.drawFirstPartMarkings();
                return;
            case 1:
                this.echo.drawSecondPartMarkings();
                return;
            case 2:
                this.echo.checkStartTime();
                return;
            case 3:
                this.echo.drawFirstNote();
                return;
            case 4:
                this.echo.drawFirstPartMarkings();
                return;
            case 5:
                this.echo.drawSecondPartMarkings();
                return;
            case 6:
                this.echo.speakSlidingEnding();
                return;
            case 7:
                this.echo.playContinuation();
                return;
            default:
                Echo echo = this.echo;
                // Any other action number plays the part B question clip, but only when nothing is
                // playing and the exam is not in part 1.
                if (!echo.playing && ExamConstants.partNumber != 1) {
                    echo.playClip("partBQuestion0a.mp3");
                }
                return;
        }
    }
}

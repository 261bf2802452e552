/*
 * Runs one step of the echo exercise's spoken and visual feedback on the Echo screen, chosen by
 * the action number given at construction. Many actions just forward to a single Echo method. The
 * voice actions play a clip from Echo.voiceClips, read the player's duration, and then post the
 * next EchoFeedbackTask or EchoPlaybackTask on echo.handler after that duration plus a short gap,
 * so one run can start a chain of steps. These chains read and write Echo's static per-song arrays
 * indexed by Echo.songIndex, so that index must already name the song under review when a task
 * runs.
 */
package app.echo;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.echo.Echo;

import app.audio.CueStep;
import app.settings.ExamConstants;

/* One delayed feedback step of the echo exercise, chosen by its action number. */
public final class EchoFeedbackTask implements Runnable {
    /**
     * Selects the branch in run; a value with no matching case falls to the default, which draws
     * the first note.
     */
    public final int action;
    public final Echo echo;

    public EchoFeedbackTask(Echo echo, int action) {
        this.action = action;
        this.echo = echo;
    }

    @Override
    public final void run() {
        int i2 = 0;
        switch (this.action) {
            case 0:
                this.echo.showMessySingingFeedback();
                return;
            case 1:
                this.echo.showMessySingingFeedback();
                return;
            case 2:
                this.echo.showMessySingingFeedback();
                return;
            case 3:
                this.echo.speakSlidingEnding();
                return;
            case 4:
                this.echo.showKeepQualityFeedback();
                return;
            case 5:
                // The buy offer is made only outside a started, finished or correction session and
                // only while pageStart is above zero. Each offer uses up one unit, so a pageStart
                // of 2 becomes 1 before offerTimeLockBuy runs.
                if (!ExamConstants.isStarted && !ExamConstants.isFinished && !ExamConstants.isCorrectionMode) {
                    int i3 = ExamConstants.pageStart;
                    if (i3 > 0) {
                        ExamConstants.pageStart = i3 - 1;
                        Echo.offerTimeLockBuy(this.echo);
                        return;
                    }
                }
                // Otherwise, including when pageStart is zero or below, the time-lock layer is
                // removed from layout (8 is View.GONE) and the later offer is made instead.
                this.echo.timeLockLayer.setVisibility(8);
                Echo.offerTimeLockLater(this.echo);
                return;
            case 6:
                this.echo.showKeepQualityFeedback();
                return;
            case 7:
                this.echo.showKeepQualityFeedback();
                return;
            case 8:
                this.echo.showKeepQualityFeedback();
                return;
            case 9:
                this.echo.showKeepQualityFeedback();
                return;
            case 10:
                this.echo.showKeepQualityFeedback();
                return;
            case 11:
                this.echo.playStartFeedback();
                return;
            case 12:
                this.echo.playStartFeedback();
                return;
            case 13:
                this.echo.checkStartTime();
                return;
            case 14:
                this.echo.drawFirstNote();
                return;
            case 15:
                this.echo.drawFirstPartMarkings();
                return;
            case 16:
                // Wraps this task in a CueStep and posts it with no delay, so the work runs on a
                // later turn of the handler queue rather than inside this run.
                this.echo.handler.postDelayed(new CueStep(this, 16), 0);
                return;
            case 17:
                this.echo.drawSecondPartMarkings();
                return;
            case 18:
                Echo echo = this.echo;
                System.out.println("!!! ** Voice ** all other Frequency and timing are correct.");
                // The clip's length sets the delay, and the extra 200 ms keeps the next step from
                // starting before the clip ends; here the follow-up is action 23, which checks the
                // start time.
                echo.playClip(Echo.voiceClips[37]);
                int duration = echo.player.getDuration();
                echo.handler.postDelayed(new EchoFeedbackTask(echo, 23), duration + 200);
                return;
            case 19:
                Echo echo2 = this.echo;
                System.out.println("!!! ** Voice ** %d" + Math.abs(Echo.noteDeviations[Echo.songIndex]) + " of semitone");
                // The clip index is the size of the current song's note deviation plus 192, so a
                // deviation of -3 or 3 both play clip 195; voiceClips must hold entries past 192
                // plus the largest deviation. Action 24 follows and starts the scale-warning chain
                // 24, 25, 26.
                echo2.playClip(Echo.voiceClips[Math.abs(Echo.noteDeviations[Echo.songIndex]) + 192]);
                int duration2 = echo2.player.getDuration();
                echo2.handler.postDelayed(new EchoFeedbackTask(echo2, 24), duration2 + 200);
                return;
            case 20:
                Echo echo3 = this.echo;
                System.out.println("!!! ** Voice ** But I have heard this serious frequency error in this note. Please be careful la.");
                echo3.playClip(Echo.voiceClips[38]);
                long duration3 = ((long) echo3.player.getDuration()) + 200;
                // The follow-up is posted before the marking loop runs, so its delay is measured
                // from the start of the clip.
                echo3.handler.postDelayed(new EchoFeedbackTask(echo3, 28), duration3);
                // Fills one marking slot for each flagged position of the current song and takes
                // the right offset from the next entry of its stepOffsets row, so that row needs
                // speedDeviations plus one entries. Only the first three slots get their own draw
                // step, each posted at 100 ms: slot 0 the first note, slot 1 the first-part
                // markings, slot 2 the second-part markings. Later slots are filled but get no
                // draw step here.
                while (i2 < Echo.speedDeviations[Echo.songIndex]) {
                    Echo.markingState[i2] = 1;
                    Echo.baseOffsets[i2] = Echo.sliceTargets[Echo.songIndex];
                    Echo.leftOffsets[i2] = 1;
                    Echo.rightOffsets[i2] = Echo.stepOffsets[Echo.songIndex][i2 + 1];
                    Echo.drawVisible[i2] = 1;
                    if (i2 == 0) {
                        echo3.handler.postDelayed(new EchoFeedbackTask(echo3, 29), 100);
                    } else if (i2 == 1) {
                        echo3.handler.postDelayed(new EchoPlaybackTask(echo3, 0), 100);
                    } else if (i2 == 2) {
                        echo3.handler.postDelayed(new EchoPlaybackTask(echo3, 1), 100);
                    }
                    i2++;
                }
                return;
            case 21:
                Echo echo4 = this.echo;
                System.out.println("!!! ** Voice ** But I have heard this extra note. Please be careful la.");
                echo4.playClip(Echo.voiceClips[39]);
                long duration4 = ((long) echo4.player.getDuration()) + 200;
                echo4.handler.postDelayed(new EchoPlaybackTask(echo4, 2), duration4);
                // Uses the same marking fill as action 20, driven by absoluteFreqErrors and
                // extraStepOffsets. Its draw steps are EchoPlaybackTask actions 3 to 5, and
                // EchoPlaybackTask action 2 runs the start-time check afterwards.
                while (i2 < Echo.absoluteFreqErrors[Echo.songIndex]) {
                    Echo.markingState[i2] = 1;
                    Echo.baseOffsets[i2] = Echo.sliceTargets[Echo.songIndex];
                    Echo.leftOffsets[i2] = 1;
                    Echo.rightOffsets[i2] = Echo.extraStepOffsets[Echo.songIndex][i2 + 1];
                    Echo.drawVisible[i2] = 1;
                    if (i2 == 0) {
                        echo4.handler.postDelayed(new EchoPlaybackTask(echo4, 3), 100);
                    } else if (i2 == 1) {
                        echo4.handler.postDelayed(new EchoPlaybackTask(echo4, 4), 100);
                    } else if (i2 == 2) {
                        echo4.handler.postDelayed(new EchoPlaybackTask(echo4, 5), 100);
                    }
                    i2++;
                }
                return;
            case 22:
                this.echo.speakSlidingEnding();
                return;
            case 23:
                this.echo.checkStartTime();
                return;
            case 24:
                Echo echo5 = this.echo;
                System.out.println("!!! ** Voice ** You are required to sing the music in correct scale or else marks will be deducted");
                echo5.playClip(Echo.voiceClips[50]);
                echo5.handler.postDelayed(new EchoFeedbackTask(echo5, 25), echo5.player.getDuration() + 200);
                return;
            case 25:
                Echo echo6 = this.echo;
                // The sign of the deviation sets the advice: a negative deviation plays the "move
                // down" clip, and zero or positive plays the "move up" clip.
                if (Echo.noteDeviations[Echo.songIndex] < 0) {
                    System.out.println("!!! ** Voice ** Let's move your singing down");
                    echo6.playClip(Echo.voiceClips[51]);
                } else {
                    System.out.println("!!! ** Voice ** Let's move your singing up");
                    echo6.playClip(Echo.voiceClips[52]);
                }
                echo6.handler.postDelayed(new EchoFeedbackTask(echo6, 26), echo6.player.getDuration() + 200);
                return;
            case 26:
                Echo echo7 = this.echo;
                // Each song has its own clear and draw methods. songIndex 0 and 1 are matched
                // directly, and any other value is treated as the third song; the notes are
                // redrawn at the song's slice target before the start-time check continues.
                if (Echo.songIndex == 0) {
                    System.out.println("!!! Move User Score 0 to Adjusted freq");
                    echo7.clearScoreViews();
                    echo7.drawNotes(Echo.sliceTargets[Echo.songIndex]);
                } else if (Echo.songIndex == 1) {
                    System.out.println("!!! Move User Score 1 to Adjusted freq");
                    echo7.removeTrailSprites();
                    echo7.drawNotes2(Echo.sliceTargets[Echo.songIndex]);
                } else {
                    System.out.println("!!! Move User Score 2 to Adjusted freq");
                    echo7.hideOverlayImages();
                    echo7.drawNotes3(Echo.sliceTargets[Echo.songIndex]);
                }
                echo7.checkStartTime();
                return;
            case 27:
                // Re-enables the section button and resets its description, so the section can be
                // started again.
                this.echo.sectionButton.setEnabled(true);
                this.echo.sectionButton.setClickable(true);
                this.echo.sectionDescription.setText(this.echo.getString(R.string.echo_description_01));
                return;
            case 28:
                this.echo.checkStartTime();
                return;
            default:
                this.echo.drawFirstNote();
                return;
        }
    }
}

/*
 * Runs one numbered step of cadence question playback on the shared CadenceG8 handler. Step 0
 * pauses the music animation and schedules dispatcher step 6 after 500 ms. Step 1 only pauses it.
 * Every other value sets the wait from partB1Question2.mp3's duration when deviceId is "1"
 * (otherwise 1500 ms), then schedules CadenceStepTask2 step 0.
 */
package app.cadence.tasks;

import com.alrerio.abrsm8.cadence.CadenceG8;

import app.settings.ExamConstants;

public final class CadencePlayTask implements Runnable {

    public final int step;
    public final CadenceG8 cadence;

    public CadencePlayTask(CadenceG8 cadence, int step) {
        this.step = step;
        this.cadence = cadence;
    }

    @Override
    public final void run() {
        int s = this.step;
        CadenceG8 c = this.cadence;
        switch (s) {

            case 0: {
                c.playMusicAnim.pauseAnimation();
                c.mainHandler.postDelayed(new StepDispatcher(this, 6), 500L);
                break;
            }
            case 1:
                c.playMusicAnim.pauseAnimation();
                break;
            // play the question audio, or wait a fixed time without audio
            default:
                c.playbackWait = 0;
                c.nextDelay = 200;
                int duration;
                if (ExamConstants.deviceId.equals("1")) { // play audio for Answer
                    c.playAudioFile("partB1Question2.mp3");
                    duration = c.mediaPlayer.getDuration();
                } else {
                    duration = 1500;
                }
                c.playbackWait = duration;
                // The delay is the wait plus the 200 ms nextDelay; for example, 1500 + 200 gives
                // 1700 ms without audio.
                c.mainHandler.postDelayed(new CadenceStepTask2(c, 0), c.playbackWait + c.nextDelay);
        }
    }
}

/*
 * Plays an optional voice prompt, then posts the next SingStepRunnable on the activity's UI
 * handler, timed for when the prompt should have ended. The activity comes from the parent, which
 * must be a SingStepRunnable, or the cast throws ClassCastException.
 */
package app.sing.feedback;

import app.settings.ExamConstants;

import com.alrerio.abrsm8.sing.SingG678;

/*
 * Plays an optional voice prompt for the activity held by a SingStepRunnable, then schedules the next step.
 */
public final class TimedPromptTask implements Runnable {
    public final int step;
    public final Runnable parent;

    public TimedPromptTask(Runnable parent, int step) {
        this.step = step;
        this.parent = parent;
    }

    @Override
    public final void run() {
        // Step 0 plays clip 181 and continues at SingStepRunnable step 12. Every other step plays
        // clip 184 and continues at step 14.
        switch (step) {
            case  0:
                SingG678 song = ((SingStepRunnable) parent).activity;
                // clipDuration is reset first because the offset below is added to it, not
                // assigned.
                song.clipDuration = 0;
                song.delayMs = 200;
                // 1500 ms pause when no prompt is played
                int clipOffset1 = 1500;
                // Prompts play only when resultPrefix is "1", and the wait is then the clip's
                // reported duration. For example, a 2300 ms clip waits 2300 + 200 = 2500 ms, while
                // no prompt waits 1500 + 200 = 1700 ms.
                if (ExamConstants.resultPrefix.equals("1")) {
                    song.playPrimarySound(SingG678.audioFileNames[181]);
                    clipOffset1 = song.mediaPlayer.getDuration();
                }
                song.clipDuration += clipOffset1;
                song.uiHandler.postDelayed(new SingStepRunnable(song, 12),
                        (long) (song.clipDuration + song.delayMs));
                break;
            default:
                SingG678 song2 = ((SingStepRunnable) parent).activity;
                song2.clipDuration = 0;
                song2.delayMs = 200;
                int clipOffset2 = 1500;
                if (ExamConstants.resultPrefix.equals("1")) {
                    song2.playPrimarySound(SingG678.audioFileNames[184]);
                    clipOffset2 = song2.mediaPlayer.getDuration();
                }
                song2.clipDuration += clipOffset2;
                song2.uiHandler.postDelayed(new SingStepRunnable(song2, 14),
                        (long) (song2.clipDuration + song2.delayMs));
                break;
        }
    }
}

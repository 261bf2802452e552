package tasks;

import com.alrerio.abrsm8.clap.ClapG45;

/**
 * The step after the warning that ClapG45 plays when the score loses stars, as in the cadence
 * screens: after "you have repeated the music" (20 and 22) the time-check clip follows; after the
 * other warnings (23 to 26) the clapping result is shown.
 */
public final class ClapVoiceTask implements Runnable {
    public final int step;
    public final ClapG45 activity;

    public ClapVoiceTask(ClapG45 activity, int step) {
        this.step = step;
        this.activity = activity;
    }

    @Override
    public final void run() {
        final ClapG45 a = activity;
        switch (step) {
            case 20:
            case 22:
                a.playAudio("partCTimeCheck1.mp3");
                a.handler.postDelayed(new ClapVoiceTask(a, 23), a.mediaPlayer.getDuration() + 500);
                break;
            default:
                a.showClapResult();
                break;
        }
    }
}

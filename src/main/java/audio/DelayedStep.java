package audio;

import com.alrerio.abrsm8.clap.ClapG67;

/**
 * The next frame of ClapG67's speed-marking animation: runSpeedPlay posts this with step 3 from
 * its first frame and step 14 from each later one, and both run the following frame.
 */
public final class DelayedStep implements Runnable {
    public final ClapG67 game;
    public final int step;

    public DelayedStep(ClapG67 game, int step) {
        this.game = game;
        this.step = step;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.game.runSpeedPlay();
    }
}

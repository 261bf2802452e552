package app.worker;

/**
 * Remembers when the app was last seen in the foreground, in elapsed real time.
 */
public final class ElapsedTimeTracker {
    public long lastElapsed;

    public void recordElapsed(long elapsed) {
        lastElapsed = elapsed;
    }
}

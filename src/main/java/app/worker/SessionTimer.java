package app.worker;

import app.service.ServiceComponent;

/**
 * Measures how long the user stays engaged, between foreground and background.
 */
public final class SessionTimer {
    public final ServiceComponent component;
    public long startElapsed;
    public long engagedTime;

    public SessionTimer(ServiceComponent component) {
        this.component = component;
    }

    /** Adds the time since the last start to the engaged time and starts again from now. */
    public void record(boolean force, boolean foreground, long elapsed) {
        if (startElapsed != 0L) engagedTime += elapsed - startElapsed;
        startElapsed = elapsed;
    }
}

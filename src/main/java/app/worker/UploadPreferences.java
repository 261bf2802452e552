/*
 * One of the controller's counted parts; it owns a first_open_time StoredLong backed by its own
 * PreferenceStore over the controller's AppContext, which reads as 0 until set.
 */
package app.worker;

/**
 * The upload preferences: when the app first ran.
 */
public final class UploadPreferences {
    public final UploadController controller;
    public final Object owner;
    public boolean ready;

    public UploadPreferences(UploadController controller) {
        this.controller = controller;
        this.owner = controller.appContext;
        this.firstRunTime = new StoredLong(new PreferenceStore(controller.appContext), "first_open_time", 0L);
    }

    /** Counts this part in with its controller. */
    public void initialize() {
        // A second call throws before the counter moves, so each part raises componentsStarted by
        // exactly one.
        if (ready) throw new IllegalStateException("Can't initialize twice");
        ready = true;
        controller.componentsStarted++;
    }

    public void ensureReady() {
        if (!ready) throw new IllegalStateException("Not initialized");
    }

    public final StoredLong firstRunTime;
}

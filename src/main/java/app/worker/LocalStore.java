package app.worker;

/**
 * The local event store of the upload controller.
 */
public final class LocalStore {
    public final UploadController controller;
    public final Object owner;
    public boolean ready;

    public LocalStore(UploadController controller) {
        this.controller = controller;
        this.owner = controller.appContext;
    }

    /** Counts this part in with its controller. */
    public void initialize() {
        if (ready) throw new IllegalStateException("Can't initialize twice");
        ready = true;
        controller.componentsStarted++;
    }

    public void ensureReady() {
        if (!ready) throw new IllegalStateException("Not initialized");
    }
}

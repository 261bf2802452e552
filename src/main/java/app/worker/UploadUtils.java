package app.worker;

/**
 * The upload helpers of the upload controller.
 */
public final class UploadUtils {
    public final UploadController controller;
    public final Object owner;
    public boolean ready;

    public UploadUtils(UploadController controller) {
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

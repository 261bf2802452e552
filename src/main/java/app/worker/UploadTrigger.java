package app.worker;

/**
 * Starts an upload of the controller on request.
 */
public final class UploadTrigger {
    public final UploadController controller;

    public UploadTrigger(UploadController controller) {
        this.controller = controller;
    }

    public void trigger() {
        controller.startUpload();
    }
}

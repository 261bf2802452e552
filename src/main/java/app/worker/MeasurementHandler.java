package app.worker;

/**
 * Takes the calls made to the measurement service and hands them to its upload controller.
 */
public final class MeasurementHandler {
    public final UploadController controller;

    public MeasurementHandler(UploadController controller) {
        this.controller = controller;
    }
}

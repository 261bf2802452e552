package app.jobs;

/**
 * The upload job of the measurement service and what tells the system it is done.
 */
public final class UploadJobHandler {
    public final Object finisher;

    public UploadJobHandler(Object finisher) {
        this.finisher = finisher;
    }
}

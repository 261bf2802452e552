package app.worker;

/**
 * Reads the install referrer for the measurement service.
 */
public final class ReferrerReader {
    public final AppContext appContext;

    public ReferrerReader(AppContext appContext) {
        this.appContext = appContext;
    }
}

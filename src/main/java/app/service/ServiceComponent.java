package app.service;

/**
 * A part of the measurement service; owner is the service's AppContext.
 */
public class ServiceComponent {
    public final Object owner;

    public ServiceComponent(Object owner) {
        this.owner = owner;
    }

    public void checkOnWorkerThread() {
        ((app.worker.AppContext) owner).taskExecutor.checkOnWorkerThread();
    }
}

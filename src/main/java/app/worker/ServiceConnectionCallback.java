package app.worker;

/**
 * The callback of one service connection.
 */
public final class ServiceConnectionCallback {
    public final ServiceConnection2 connection;

    public ServiceConnectionCallback(ServiceConnection2 connection) {
        this.connection = connection;
    }
}

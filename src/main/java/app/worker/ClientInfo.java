package app.worker;

/**
 * Names the app that a service call is made for.
 */
public final class ClientInfo {
    public final String appId;

    public ClientInfo(String appId) {
        this.appId = appId;
    }
}

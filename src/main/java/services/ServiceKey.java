package services;

/**
 * The key a service component is registered under in an app's components.
 */
public final class ServiceKey {
    public final String name;

    public ServiceKey(String name) {
        this.name = name;
    }
}

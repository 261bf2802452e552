package providers;

/**
 * Hands out an instance on each call to get.
 */
public interface Provider {
    Object get();
}

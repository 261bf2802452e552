package inject;

/**
 * Hands out an instance on each call to get.
 */
public interface Provider {
    Object get();
}

package app.api;

/**
 * Marks the options that an API client is built with.
 */
public interface Options {
}

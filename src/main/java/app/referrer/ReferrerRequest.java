package app.referrer;

/**
 * One install referrer request: the reader that asked and the package it asks about.
 */
public final class ReferrerRequest {
    public final Object client;
    public final Object packageName;

    public ReferrerRequest(Object client, Object packageName) {
        this.client = client;
        this.packageName = packageName;
    }
}

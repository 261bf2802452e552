/*
 * Pairs a File with mutable size, hit, last-access and expiry fields; expiresAt starts at -1 until
 * it is assigned.
 */
package app.storage;

import java.io.File;

public final class PageFileEntry {
    public final File file;
    public long expiresAt = -1;
    public long sizeBytes;
    public int hits;
    public long lastAccess;

    public PageFileEntry(File file) {
        this.file = file;
    }
}

package app.entries;

/**
 * An entry with the time it was made; entries sort by it.
 */
public class Entry {
    public Long timestamp;
}

package app.records;

/**
 * A record with the time it was made; records sort by it.
 */
public class Record {
    public Long timestamp;
}

package app.time;

/**
 * The clock the measurement service reads: wall time and elapsed real time.
 */
public final class SystemClockSource {
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public long elapsedRealtime() {
        return android.os.SystemClock.elapsedRealtime();
    }
}

package app.worker;

import android.util.Log;

/**
 * The measurement service's log, one channel per level. Each channel writes to the Android log
 * under the tag "FA".
 */
public final class ServiceLogger {

    /** One log level: a line, a line with one value, or a line with two values. */
    public static final class Channel {
        public final int priority;

        public Channel(int priority) {
            this.priority = priority;
        }

        public void log(String message) {
            Log.println(priority, "FA", message);
        }

        public void logValue(Object value, String message) {
            log(message + ": " + value);
        }

        public void logValues(Object first, Object second, String message) {
            log(message + ": " + first + ", " + second);
        }
    }

    public final Channel error = new Channel(Log.ERROR);
    public final Channel errorLog = error;
    public final Channel warnLog = new Channel(Log.WARN);
    public final Channel info = new Channel(Log.INFO);
    public final Channel infoLog = info;
    public final Channel verboseLog = new Channel(Log.VERBOSE);
    public final Channel traceLog = new Channel(Log.DEBUG);

    /** Wraps an app id so that the log shows it without its middle. */
    public static SanitizedValue sanitize(String value) {
        return value == null ? null : new SanitizedValue(value);
    }
}

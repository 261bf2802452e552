package app.analytics;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the app-events logger of the social network's analytics SDK, which the screens
 * log their funnel events through (level start and end, time lock, store steps). The SDK and its
 * servers are not part of this build, so each event is handed to an AppEventLogger that keeps it
 * and writes it to the log instead of sending it.
 */
public final class AnalyticsTracker {

    /** Writes the events; ScaledActivity reaches it directly for checkout and purchase events. */
    public final AppEventLogger logger;

    private AnalyticsTracker(Context context) {
        logger = new AppEventLogger();
    }

    /**
     * Returns a tracker for the given screen or application context. Each screen keeps its own,
     * as each caller asks once in onCreate.
     */
    public static AnalyticsTracker getInstance(Context context) {
        return new AnalyticsTracker(context);
    }

    /**
     * Logs one named event with its parameters. The parameters come first, the way every caller
     * passes them.
     */
    public void logEvent(Bundle params, String eventName) {
        logger.logEvent(eventName, 0, params, false, null);
    }
}

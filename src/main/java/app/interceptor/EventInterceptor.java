package app.interceptor;

import android.os.Bundle;

/**
 * Sees each event before the measurement service stores it.
 */
public interface EventInterceptor {
    void interceptEvent(String origin, String name, Bundle params, long timestamp);
}

package app.data;

import android.content.Intent;

/**
 * Handles one intent on a background thread.
 */
public interface IntentProcessor {
    void process(Intent intent);
}

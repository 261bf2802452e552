package app.dispatch;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayDeque;
import java.util.regex.Pattern;

/**
 * Stand-in for the push messaging library's queue of strings kept in shared preferences (not
 * served in a form the app can reach): pending holds the items, stored under key with separator
 * after each one. It is read back here; DelayedStep step 0 writes it.
 */
public final class PrefsWriteJob {
    public final SharedPreferences prefs;
    public final String key;
    public final String separator;
    public final ArrayDeque<String> pending = new ArrayDeque<>();

    public PrefsWriteJob(SharedPreferences prefs, String key, String separator) {
        this.prefs = prefs;
        this.key = key;
        this.separator = separator;
        String stored = prefs.getString(key, "");
        if (!TextUtils.isEmpty(stored)) {
            for (String item : stored.split(Pattern.quote(separator), -1)) {
                if (!TextUtils.isEmpty(item)) pending.add(item);
            }
        }
    }

    /** The first pending item, or null when the queue is empty. */
    public String peek() {
        synchronized (pending) {
            return pending.peek();
        }
    }
}

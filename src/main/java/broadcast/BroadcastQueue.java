package broadcast;

import android.content.Context;

import java.util.ArrayList;

/**
 * The broadcasts sent inside the app and not yet delivered. Each pending record holds the intent
 * (d) and the receivers it goes to (e).
 */
public final class BroadcastQueue {
    public final Object lock = new Object();
    public final ArrayList pending = new ArrayList();
    public final Context context;

    public BroadcastQueue(Context context) {
        this.context = context;
    }
}

package broadcast;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

/**
 * One registered receiver and its filter; skipped once it is unregistered.
 */
public final class ReceiverRecord {
    public final IntentFilter filter;
    public final BroadcastReceiver receiver;
    public boolean skipped;

    public ReceiverRecord(IntentFilter filter, BroadcastReceiver receiver) {
        this.filter = filter;
        this.receiver = receiver;
    }
}

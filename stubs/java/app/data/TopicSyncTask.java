package app.data;

import android.util.Log;

import app.dispatch.PrefsWriteJob;

/**
 * Stand-in for the push messaging library's topic subscriber (not served in a form the app can
 * reach): store queues the topic operations still to send. No messaging service is rebuilt, so a
 * started sync only marks itself started and leaves the operations queued.
 */
public final class TopicSyncTask {
    public final PrefsWriteJob store;
    public boolean syncStarted;

    public TopicSyncTask(PrefsWriteJob store) {
        this.store = store;
    }

    /** Starts a sync after delaySeconds; there is no service to send the operations to. */
    public synchronized void startSync(long delaySeconds) {
        syncStarted = true;
        Log.w("FirebaseMessaging", "No messaging service; topic operations stay queued: " + store.pending.size());
    }
}

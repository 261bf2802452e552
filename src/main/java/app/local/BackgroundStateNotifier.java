/*
 * Passes a background-state change to the listeners of each registered AppContextProvider2 whose
 * background flag is set. It holds the shared AppContextProvider2 lock for the whole walk, so the
 * instance map cannot change underneath it.
 */
package app.local;



import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

import background.BackgroundStateListener;

public final class BackgroundStateNotifier implements BackgroundStateListener {
    public static final AtomicReference listenerRef = new AtomicReference();

    @Override // background.BackgroundStateListener
    public final void onBackgroundStateChanged(boolean inBackground) {
        synchronized (AppContextProvider2.lock) {
            // The loop walks a copy of the map's values. Listeners are still called while the lock
            // is held.
            ArrayList arrayList = new ArrayList(AppContextProvider2.instances.values());
            int size = arrayList.size();
            int i = 0;
            while (i < size) {
                Object obj = arrayList.get(i);
                i++;
                AppContextProvider2 appContextProvider2 = (AppContextProvider2) obj;
                // Instances whose flag is cleared are skipped, so their listeners get no call at
                // all.
                if (appContextProvider2.backgroundEnabled.get()) {
                    Log.d("FirebaseApp", "Notifying background state change listeners.");
                    Iterator it = appContextProvider2.backgroundListeners.iterator();
                    while (it.hasNext()) {
                        ((BackgroundStateListener) it.next()).onBackgroundStateChanged(inBackground);
                    }
                }
            }
        }
    }
}

package app.worker;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.UUID;

/**
 * The measurement service's side of the connection: takes the current screen and the default
 * parameters, and hands out the app instance id.
 */
public final class ScreenTracker {
    public final PreferenceStore prefStore;
    public ScreenEvent2 currentScreen;
    public Bundle defaultParams = new Bundle();

    public ScreenTracker(PreferenceStore prefStore) {
        this.prefStore = prefStore;
    }

    public void sendCurrentScreen(long screenId, String screenName, String screenClass, String packageName) throws RemoteException {
        currentScreen = new ScreenEvent2(screenName, screenClass, screenId);
    }

    /** The stored id, or a new random one that is stored for next time. */
    public String getAppInstanceId(ClientInfo clientInfo) throws RemoteException {
        String id = prefStore.appInstanceIdPref.get();
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefStore.appInstanceIdPref.set(id);
        }
        return id;
    }

    public void sendDefaultParams(Bundle params, ClientInfo clientInfo) throws RemoteException {
        defaultParams = params == null ? new Bundle() : new Bundle(params);
    }
}

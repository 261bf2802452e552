package app.api;

import android.os.Bundle;

/**
 * Told when a client connects to its service and when the connection is suspended.
 */
public interface ConnectionCallbacks {
    void onConnected(Bundle connectionHint);

    void onConnectionSuspended(int cause);
}

package platform;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Stand-in for an outside SDK's platform service client: a connection to the SDK's app that
 * answers one request (requestCode) with a bundle, handed to the listener.
 */
public class PlatformServiceConnection implements ServiceConnection {

    /** Told the reply, or null when the request failed. */
    public interface Listener {
        void completed(Bundle result);
    }

    public final Context context;
    public final int requestCode;
    public Listener listener;

    public PlatformServiceConnection(Context context, int requestCode) {
        this.context = context;
        this.requestCode = requestCode;
    }

    public void deliverResult(Bundle result) {
        Listener current = listener;
        if (current != null) current.completed(result);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        deliverResult(null);
    }
}

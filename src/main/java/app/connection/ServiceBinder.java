package app.connection;

import android.content.Context;
import android.content.ServiceConnection;

/**
 * Binds and unbinds service connections, one shared instance.
 */
public final class ServiceBinder {
    public static final ServiceBinder INSTANCE = new ServiceBinder();

    public static ServiceBinder getInstance() {
        return INSTANCE;
    }

    /** Unbinds, ignoring a connection that is no longer bound. */
    public void unbind(Context context, ServiceConnection connection) {
        try {
            context.unbindService(connection);
        } catch (IllegalArgumentException | IllegalStateException e) {
            // already unbound
        }
    }
}

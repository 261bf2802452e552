package app.worker;

import android.content.ComponentName;

/**
 * The app's connection to the measurement service, and the service's tracker once connected.
 */
public final class ServiceConnection2 {
    public final Object owner;
    public final Object appContext;
    public ScreenTracker tracker;
    public ComponentName component;
    public int callsDone;
    public boolean fetching;

    public ServiceConnection2(AppContext appContext) {
        this.owner = appContext;
        this.appContext = appContext;
    }

    public void onServiceCallDone() {
        callsDone++;
    }

    public void finishFetch() {
        fetching = false;
        onServiceCallDone();
    }

    /** Called when the service disconnects: the tracker goes until it reconnects. */
    public static void handleServiceComponent(ServiceConnection2 connection, ComponentName component) {
        connection.component = component;
        connection.tracker = null;
        ((AppContext) connection.appContext).logger.verboseLog.logValue(component, "Disconnected from device MeasurementService");
    }
}

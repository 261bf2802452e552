package app.worker;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import app.interceptor.EventInterceptor;

/**
 * Takes the events the app logs and the current screen, and holds the interceptor that may see
 * events first.
 */
public final class EventInterceptorHolder {
    public final AppContext appContext;
    public EventInterceptor eventInterceptor;
    public final AtomicReference<String> cachedAppInstanceId = new AtomicReference<>();
    public final ArrayList<EventRecord> events = new ArrayList<>();
    public ScreenEvent currentScreen;
    public boolean enabled = true;
    public long lastStateChange;

    public EventInterceptorHolder(AppContext appContext) {
        this.appContext = appContext;
    }

    public void apply(Boolean enabled, boolean persist) {
        this.enabled = enabled == null || enabled;
    }

    public void checkOnWorkerThread() {
        appContext.taskExecutor.checkOnWorkerThread();
    }

    public void checkActive() {
        if (!enabled) throw new IllegalStateException("Measurement is disabled");
    }

    public void storeEvent(ScreenEvent event) {
        currentScreen = event;
    }

    public void updateState(boolean active, long timestamp) {
        lastStateChange = timestamp;
    }

    /** Logs a screen view for the screen, unless the holder is disabled. */
    public static void dispatchEvent(EventInterceptorHolder holder, ScreenEvent event, int mode, long extra, boolean force, boolean enabled) {
        if (!enabled || event == null) return;
        Bundle params = new Bundle();
        params.putString("_sn", event.screenName);
        params.putString("_sc", event.screenClass);
        params.putLong("_si", event.screenId);
        holder.logEvent("auto", "_vs", params);
    }

    /** Keeps the event and passes it to the interceptor, if one is set. */
    public void logEvent(String origin, String name, Bundle params) {
        EventRecord record = new EventRecord(name, new EventParams(params), origin, System.currentTimeMillis());
        synchronized (events) {
            events.add(record);
        }
        if (eventInterceptor != null) eventInterceptor.interceptEvent(origin, name, params, record.timestamp);
        appContext.logger.verboseLog.logValue(record, "Logging event");
    }
}

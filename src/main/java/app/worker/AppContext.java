/*
 * Builds and holds the measurement service's parts, each created once per AppContext. The parts
 * built with no argument come from field initialisers, which Java runs before the constructor
 * body. The preference store, parameter helper and event holder receive this context, so they can
 * already reach those fields. Every static require and check method comes down to requireInit's
 * null test.
 */
package app.worker;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

import app.time.SystemClockSource;

/**
 * Holds the parts of the measurement service and the checks that a part is set up before use.
 */
public final class AppContext {
    public final Context context;
    public final ServiceLogger logger = new ServiceLogger();
    public final TaskExecutor taskExecutor = new TaskExecutor();
    public final SystemClockSource clock = new SystemClockSource();
    public final FeatureFlags flags = new FeatureFlags();
    public final EventNames eventNames = new EventNames();
    public final ParamUtils paramUtils;
    public final PreferenceStore prefStore;
    public final EventInterceptorHolder eventInterceptor;
    public final ElapsedTimeTracker timeTracker = new ElapsedTimeTracker();
    /**
     * Logging starts enabled, and the atomic flag lets any thread read it without a lock.
     */
    public final AtomicBoolean loggingEnabled = new AtomicBoolean(true);

    public AppContext(Context context) {
        this.context = context;
        this.prefStore = new PreferenceStore(this);
        this.paramUtils = new ParamUtils(this);
        this.eventInterceptor = new EventInterceptorHolder(this);
    }

    public boolean isLoggingEnabled() {
        return loggingEnabled.get();
    }

    public ElapsedTimeTracker getTimeTracker() {
        return timeTracker;
    }

    /** Throws when a part of the service was never created. */
    public static void requireInit(Object part) {
        if (part == null) throw new IllegalStateException("Component not created");
    }

    public static void requireReady(Object part) {
        requireInit(part);
    }

    public static void requireSet(Object part) {
        requireInit(part);
    }

    public static void checkInitialized(Object part) {
        requireInit(part);
    }

    public static void checkActive(Object part) {
        requireInit(part);
    }
}

/*
 * Central hub of the upload side: the constructor builds the AppInfoSource and ServiceState, while
 * the part fields start null and each part adds one to componentsStarted when it initializes.
 * Tasks held in pendingTasks wait until initialized is true, and startUpload then runs them once
 * in list order. Logged events go into a list guarded by its own monitor, while user properties
 * and conditional properties share one map keyed by property name.
 */
package app.worker;

import java.util.ArrayList;

import app.time.SystemClockSource;

/**
 * Runs the measurement service's uploads: sets up its parts on the worker thread, then takes
 * events and properties, and runs the tasks queued before it was ready.
 */
public final class UploadController {
    public final AppContext appContext;
    public final AppInfoSource appInfo;
    public final UploadSettings uploadSettings = new UploadSettings();
    public final ServiceState serviceState;
    public final EventSerializer serializer = new EventSerializer();
    /**
     * Null means nothing is queued; startUpload sets it to null before running the tasks, so a
     * task that calls startUpload again returns at once instead of rerunning the list.
     */
    public ArrayList<Runnable> pendingTasks;
    public LocalStore store;
    public UploadPreferences preferences;
    public UploadUtils utils;
    public SessionManager sessions;
    public UploadRunnable uploadRunner;
    public UploadTrigger uploadTrigger;
    /** Each part counts itself in as it initializes; five parts are expected. */
    public int componentsStarted;
    public int componentsExpected = 5;
    public boolean initialized;
    public final ArrayList<EventRecord> events = new ArrayList<>();
    public final java.util.HashMap<String, Object> userProperties = new java.util.HashMap<>();

    public UploadController(AppContext appContext) {
        this.appContext = appContext;
        this.appInfo = new AppInfoSource(appContext.context);
        this.serviceState = new ServiceState(appContext, this);
    }

    /**
     * Throws on every call until initialized is set to true.
     */
    public void ensureInitialized() {
        if (!initialized) throw new IllegalStateException("UploadController is not initialized");
    }

    public void ensureStarted() {
        ensureInitialized();
    }

    public TaskExecutor getWorker() {
        return appContext.taskExecutor;
    }

    public UploadSettings getUploadSettings() {
        return uploadSettings;
    }

    public ServiceLogger getLogger() {
        return appContext.logger;
    }

    public ServiceLogger logger() {
        return appContext.logger;
    }

    public SystemClockSource getClock() {
        return appContext.clock;
    }

    /**
     * Throws when the store part is still null.
     */
    public static void checkStore(LocalStore store) {
        if (store == null) throw new IllegalStateException("Upload component not created");
    }

    /**
     * Same null guard for any other part.
     */
    public static void check(Object component) {
        if (component == null) throw new IllegalStateException("Upload component not created");
    }

    /** Runs the tasks queued before initialization finished, in order. */
    public void finishInitialization() {
        startUpload();
    }

    /** Once initialized, runs and clears the queued tasks. */
    public void startUpload() {
        // Does nothing before initialization or when nothing is queued; for example
        // UploadTrigger.trigger before initialization leaves the queue intact for a later call.
        if (!initialized || pendingTasks == null) return;
        ArrayList<Runnable> tasks = pendingTasks;
        pendingTasks = null;
        for (Runnable task : tasks) task.run();
    }

    public void logEvent(EventRecord event, ClientInfo clientInfo) {
        // The add runs under the list's own monitor, so other code reading events must lock the
        // same list; the log line is written after the lock is released.
        synchronized (events) {
            events.add(event);
        }
        // clientInfo must not be null; its appId appears in the verbose log line.
        appContext.logger.verboseLog.logValue(event, "Logging event for " + clientInfo.appId);
    }

    public void logEventForApp(EventRecord event, String appId) {
        // Wraps the bare app id in a ClientInfo and logs as usual.
        logEvent(event, new ClientInfo(appId));
    }

    public void setUserProperty(UserProperty property, ClientInfo clientInfo) {
        // A later put under the same name replaces the earlier value; a property whose value is
        // null is stored as a null mapping, not removed.
        userProperties.put(property.name, property.getValue());
    }

    public void removeUserProperty(UserProperty property, ClientInfo clientInfo) {
        userProperties.remove(property.name);
    }

    public void setConditionalProperty(ConditionalProperty property, ClientInfo clientInfo) {
        // A conditional property is applied at once as its wrapped user property; no condition is
        // checked here.
        setUserProperty(property.property, clientInfo);
    }

    public void removeConditionalProperty(ConditionalProperty property, ClientInfo clientInfo) {
        removeUserProperty(property.property, clientInfo);
    }
}

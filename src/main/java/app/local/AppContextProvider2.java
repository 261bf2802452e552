package app.local;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One named app instance of the push and analytics services, with its components and its
 * background-state listeners. The default instance is made on first use.
 */
public final class AppContextProvider2 {
    public static final String DEFAULT_NAME = "[DEFAULT]";
    public static final Object lock = new Object();
    public static final Map<String, AppContextProvider2> instances = new HashMap<>();

    public final String name;
    public final String applicationId;
    public final Map<Class<?>, Object> components = new HashMap<>();
    public final AtomicBoolean backgroundEnabled = new AtomicBoolean(false);
    public final CopyOnWriteArrayList<Object> backgroundListeners = new CopyOnWriteArrayList<>();

    public AppContextProvider2(String name, String applicationId) {
        this.name = name;
        this.applicationId = applicationId;
    }

    public static AppContextProvider2 getInstance() {
        synchronized (lock) {
            AppContextProvider2 app = instances.get(DEFAULT_NAME);
            if (app == null) {
                app = new AppContextProvider2(DEFAULT_NAME, "");
                instances.put(DEFAULT_NAME, app);
            }
            return app;
        }
    }

    /** The key this app's stored data is kept under: its name and application id. */
    public String getStorageKey() {
        return name + "+" + applicationId;
    }

    /** Throws when a name is empty. */
    public static String checkName(String name) {
        if (TextUtils.isEmpty(name)) throw new IllegalArgumentException("Given String is empty or null");
        return name;
    }
}

package app.worker;

/**
 * Turns internal event, parameter and app names into the names shown in the log.
 */
public final class EventNames {
    public String paramDisplayName(String key) {
        return key == null ? null : key.startsWith("_") ? key.substring(1) : key;
    }

    public String displayName(String appId) {
        return appId;
    }
}

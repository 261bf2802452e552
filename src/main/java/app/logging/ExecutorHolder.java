package app.logging;

import java.util.UUID;

/**
 * Holds the id of the current app-event session, made on first use.
 */
public final class ExecutorHolder {
    public static UUID currentSessionId;

    public static synchronized UUID getCurrentSessionId() {
        if (currentSessionId == null) currentSessionId = UUID.randomUUID();
        return currentSessionId;
    }
}

package app.logging;

/**
 * Whether the SDK logs in-app purchases by itself. Off: the app logs them.
 */
public final class AutoLogConfig {
    public static boolean purchaseAutoLogging;

    public static boolean isPurchaseAutoLoggingEnabled() {
        return purchaseAutoLogging;
    }
}

package app.sdk;

/**
 * Fails when an SDK call comes before the SDK was set up.
 */
public final class SdkGuard {
    public static boolean initialized;

    public static void ensureInitialized() {
        if (!initialized) throw new IllegalStateException("The SDK has not been initialized, make sure to call sdkInitialize() first.");
    }
}

package app.common;

/**
 * Option comparisons for the sign-in options.
 */
public final class AppConfig {
    /** True when both are null or equal. */
    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}

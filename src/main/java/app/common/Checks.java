/*
 * Guards that throw on a bad value: null gives NullPointerException, a null or empty string
 * IllegalArgumentException, and a false state IllegalStateException; the first two return their
 * argument so a call can wrap an expression inline.
 */
package app.common;

import android.text.TextUtils;

/**
 * Argument and state checks that throw on a bad value.
 */
public final class Checks {
    public static <T> T checkNotNull(T value) {
        if (value == null) throw new NullPointerException("null reference");
        return value;
    }

    public static String checkNotEmpty(String value) {
        if (TextUtils.isEmpty(value)) throw new IllegalArgumentException("Given String is empty or null");
        return value;
    }

    /**
     * The message comes first and is evaluated by the caller even when the state holds.
     */
    public static void checkState(String message, boolean state) {
        if (!state) throw new IllegalStateException(message);
    }
}

package com.google.android.gms.internal.measurement;

/**
 * Stand-in for an obfuscated class of the measurement library: an event parameter.
 */
public final class s0 {
    /** A new parameter builder. */
    public static r0_2 z() {
        return new r0_2();
    }
}

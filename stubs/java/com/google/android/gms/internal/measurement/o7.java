package com.google.android.gms.internal.measurement;

/**
 * Stand-in for an obfuscated class of the measurement library: the holder of the q7 flag set.
 */
public final class o7 {
    public static final z5_2.Holder d = new z5_2.Holder(new q7());
}

package com.google.android.gms.internal.measurement;

/**
 * Stand-in for an obfuscated class of the measurement library: a flag set of one boolean flag,
 * off by default.
 */
public final class f8 implements e8 {
    public static final z5_2.Flag a = new z5_2.Flag("measurement.dynamic_flag", Boolean.FALSE);
}

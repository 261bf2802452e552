package com.google.android.gms.internal.measurement;

/**
 * Stand-in for an obfuscated class of the measurement library: a flag set of one boolean flag,
 * off by default.
 */
public final class b6_2 implements a6_2 {
    public static final z5_2.Flag a = new z5_2.Flag("measurement.config_flag", Boolean.FALSE);
}

package com.google.android.gms.internal.measurement;

/**
 * Stand-in for an obfuscated class of the measurement library: a flag set of one boolean flag,
 * off by default.
 */
public final class q7 {
    public static final z5_2.Flag a = new z5_2.Flag("measurement.measurement_flag", Boolean.FALSE);
}

package com.google.android.gms.internal.measurement;

/**
 * Stand-in for an obfuscated interface of the measurement library: a flag set.
 */
public interface e8 {
}

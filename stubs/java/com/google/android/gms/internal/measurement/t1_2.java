package com.google.android.gms.internal.measurement;

/**
 * Stand-in for an obfuscated interface of the measurement library: the install referrer
 * service.
 */
public interface t1_2 {
}

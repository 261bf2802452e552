package com.google.android.gms.internal.measurement;

/**
 * Stand-in for an obfuscated class of the measurement library: loads the flags before a flag is
 * read.
 */
public final class q5_2 {
    public static void b() {
        app.worker.FlagRegistry.flags.size();
    }
}

package com.google.android.gms.internal.measurement;

import android.os.Bundle;

/**
 * Stand-in for an obfuscated class of the measurement library: receives the result of a call,
 * which a waiting caller then reads.
 */
public class t8 {
    public Bundle result;

    public synchronized void b(Bundle bundle) {
        result = bundle;
        notifyAll();
    }
}

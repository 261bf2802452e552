package com.google.android.gms.internal.play_billing;

/**
 * Stand-in for an obfuscated list class of the billing library: g is the empty list handed to a
 * listener when a query could not run.
 */
public final class j_2 extends f_2 {
    public static final j_2 g = new j_2();

    public j_2() {
        super(new Object[0]);
    }
}

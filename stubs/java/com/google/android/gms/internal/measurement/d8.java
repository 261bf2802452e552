package com.google.android.gms.internal.measurement;

/**
 * Stand-in for an obfuscated class of the measurement library: the holder of the e8 flag set.
 */
public final class d8 {
    public static final d8 d = new d8();
    public final z5_2.Holder c = new z5_2.Holder(new f8());
}

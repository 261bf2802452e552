package com.google.android.gms.internal.measurement;

/**
 * Stand-in for an obfuscated outside class name that the code uses for two small records: a
 * pending broadcast (d the intent, e its receivers) and the parameters of one product in a
 * purchase (d the product details, e the offer token).
 */
public final class p1_2 {
    public Object d;
    public Object e;
}

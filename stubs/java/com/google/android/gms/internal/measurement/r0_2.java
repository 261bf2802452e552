package com.google.android.gms.internal.measurement;

/**
 * Stand-in for an obfuscated class of the measurement library: builds one event parameter, its
 * name and its value.
 */
public final class r0_2 {
    public String name;
    public String stringValue;
    public Long longValue;
    public Double doubleValue;

    public r0_2 g(String name) {
        this.name = name;
        return this;
    }
}

package com.google.android.gms.internal.measurement;

/**
 * Stand-in for an obfuscated class of the measurement library: the builder of p0_2. While e is
 * set the message d is shared, and d() copies it before a change.
 */
public final class o0_2 {
    public Object d = new p0_2();
    public boolean e;

    public void d() {
        p0_2 copy = new p0_2();
        copy.timestamp = ((p0_2) d).timestamp;
        copy.params.addAll(((p0_2) d).params);
        d = copy;
    }

    public o0_2 i(r0_2 param) {
        if (e) {
            d();
            e = false;
        }
        ((p0_2) d).params.add(param);
        return this;
    }

    public Object a() {
        e = true;
        return d;
    }
}

package com.google.android.gms.internal.measurement;

/**
 * Stand-in for an obfuscated class of the measurement library: the holder of one flag set (d.c.a()
 * returns it). Holder and Flag are shared by the other flag holders of this package.
 */
public final class z5_2 {

    /** Supplies the flag set it holds. */
    public static final class Holder {
        public final Object value;

        public Holder(Object value) {
            this.value = value;
        }

        public Object a() {
            return value;
        }
    }

    /** One measurement flag with its default value; b() reads it. */
    public static final class Flag {
        public final String name;
        public final Object value;

        public Flag(String name, Object value) {
            this.name = name;
            this.value = value;
        }

        public Object b() {
            return value;
        }
    }

    public static final z5_2 d = new z5_2();
    public final Holder c = new Holder(new b6_2());
}

package l1;

import com.google.android.gms.internal.measurement.p1_2;

/** Stand-in for the billing library's parameters of one product in a purchase: a its details, b the offer token. */
public final class d_2 {
    public final j_2 a;
    public final String b;

    public d_2(p1_2 builder) {
        this.a = (j_2) builder.d;
        this.b = (String) builder.e;
    }
}

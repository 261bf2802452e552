package a5;

import com.google.android.gms.internal.play_billing.f_2;

/** Stand-in for the billing library's product details query builder: d the products to query. */
public final class d_2 {
    public f_2 d;

    public d_2(Object unused) {
    }
}

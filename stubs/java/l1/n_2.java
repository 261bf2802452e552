package l1;

import com.google.android.gms.internal.play_billing.f_2;

/** Stand-in for the billing library's product details query: a is the list of m_2 products. */
public final class n_2 {
    public final f_2 a;

    public n_2(a5.d_2 builder) {
        this.a = builder.d;
    }
}

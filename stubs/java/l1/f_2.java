package l1;

import java.util.ArrayList;

/**
 * Stand-in for the billing library's purchase parameters: a whether the product names its
 * package, b the account id, c the profile id, d the subscription update, e the products (d_2),
 * f the older sku list, g whether the offer is personalised.
 */
public final class f_2 {
    public boolean a;
    public String b;
    public String c;
    public w.a_2 d;
    public com.google.android.gms.internal.play_billing.f_2 e;
    public ArrayList f;
    public boolean g;
}

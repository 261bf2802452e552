package l1;

import com.google.android.gms.internal.play_billing.g2_2;

/**
 * Stand-in for the billing library's log-entry factory: a(reason, operation, result) makes the
 * entry that BillingClient j writes for a failed call.
 */
public final class s_2 {
    public static g2_2 a(int reason, int operation, g_2 result) {
        return new g2_2(reason, operation, result.b, result.a);
    }
}

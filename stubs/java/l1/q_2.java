package l1;

import android.os.Bundle;

import java.util.concurrent.Callable;

/**
 * Stand-in for the billing library's buy-intent request (request version b, product c of type d,
 * purchase parameters e, extras f). No billing service is rebuilt, so the reply carries
 * BILLING_UNAVAILABLE and no BUY_INTENT, and the purchase ends unpaid.
 */
public final class q_2 implements Callable<Bundle> {
    public final b_2 a;
    public final int b;
    public final String c;
    public final String d;
    public final f_2 e;
    public final Bundle f;

    public q_2(b_2 a, int b, String c, String d, f_2 e, Bundle f) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }

    @Override
    public Bundle call() {
        Bundle reply = new Bundle();
        reply.putInt("RESPONSE_CODE", 3);
        reply.putString("DEBUG_MESSAGE", "Billing service unavailable on device.");
        return reply;
    }
}

package l1;

import android.os.Bundle;

import java.util.concurrent.Callable;

/**
 * Stand-in for the billing library's buy-intent request (request version b, product c of type d,
 * purchase parameters e, extras f). No billing service is rebuilt and nothing is paid, so the
 * reply carries ERROR and no BUY_INTENT: the purchase ends unpaid, with the store's own message.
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
        return unpaid();
    }

    /** The reply to every buy request. */
    static Bundle unpaid() {
        Bundle reply = new Bundle();
        reply.putInt("RESPONSE_CODE", 6);
        reply.putString("DEBUG_MESSAGE", "Purchase not made: nothing is paid here.");
        return reply;
    }
}

package l1;

import android.os.Bundle;

import app.audio.paths.ActivityCallbacks;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Stand-in for the billing library's service calls that the app schedules through b_2.i: kind 1
 * queries product details, kind 2 the owned purchases, kind 3 a buy intent. No billing service is
 * rebuilt, so each answers BILLING_UNAVAILABLE: kinds 1 and 2 hand an empty list to the callbacks
 * on the main thread, kind 3 returns a reply bundle with that code.
 */
public final class o_2 implements Callable<Object> {
    public final b_2 a;
    public final Object b;
    public final Object c;
    public final int d;

    public o_2(b_2 a, Object b, Object c, int d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    @Override
    public Object call() {
        final g_2 unavailable = u_2.a("Billing service unavailable on device.", 3);
        if (d == 3) {
            Bundle reply = new Bundle();
            reply.putInt("RESPONSE_CODE", unavailable.b);
            reply.putString("DEBUG_MESSAGE", unavailable.a);
            return reply;
        }
        final ActivityCallbacks callbacks = (ActivityCallbacks) c;
        a.c.post(new Runnable() {
            @Override
            public void run() {
                if (d == 1) {
                    callbacks.f(unavailable, new ArrayList());
                } else {
                    callbacks.g(unavailable, new ArrayList());
                }
            }
        });
        return null;
    }
}

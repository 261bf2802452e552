package l1;

import app.audio.paths.ActivityCallbacks;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the billing library's service calls that the app schedules through b_2.i: kind 1
 * queries product details, kind 2 the owned purchases, kind 3 a buy intent. No billing service is
 * rebuilt: kind 1 answers each queried product (the n_2 in b) as a one-time product with a plain
 * price, kind 2 lists no purchases, both to the callbacks on the main thread; kind 3 returns the
 * unpaid reply of q_2.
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
    public Object call() throws JSONException {
        if (d == 3) {
            return q_2.unpaid();
        }
        final ArrayList answer = new ArrayList();
        if (d == 1) {
            for (Object queried : ((n_2) b).a) {
                JSONObject offer = new JSONObject().put("formattedPrice", "$1.00").put("priceAmountMicros", 1000000L).put("priceCurrencyCode", "USD");
                answer.add(new j_2(new JSONObject().put("productId", ((m_2) queried).a).put("type", ((m_2) queried).b)
                        .put("oneTimePurchaseOfferDetails", offer).toString()));
            }
        }
        final ActivityCallbacks callbacks = (ActivityCallbacks) c;
        a.c.post(new Runnable() {
            @Override
            public void run() {
                if (d == 1) {
                    callbacks.f(u_2.a, answer);
                } else {
                    callbacks.g(u_2.a, answer);
                }
            }
        });
        return null;
    }
}

package l1;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.internal.play_billing.g2_2;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stand-in for the billing client whose internals the app's store code inlines. Billing is not
 * rebuilt: connect() always succeeds, the service calls (o_2, q_2) list the queried products with
 * a plain price each and no purchases, and answer every purchase unpaid. The flags i to u tell
 * which features the connected service supports: those that the store's calls use.
 */
public final class b_2 {
    // Library version sent with a purchase request
    public final String b = "4.0.0";
    // Main-thread handler that results are posted on
    public final Handler c = new Handler(Looper.getMainLooper());
    // Holds the listener that purchase results go to
    public final Receiver d;
    public final Context e;
    public boolean i, k, l, m, n, o, p, q, u;
    public final h_2 t = new h_2();

    public final BillingClientStateListener stateListener;
    // True once connect() has reported its result
    public boolean connected;
    public ExecutorService executor;

    /** The purchases listener's holder, as the purchase path checks for it. */
    public static final class Receiver {
        public final PurchasesUpdatedListener b;

        public Receiver(PurchasesUpdatedListener b) {
            this.b = b;
        }
    }

    public b_2(Context context, PurchasesUpdatedListener purchasesListener, BillingClientStateListener stateListener) {
        this.e = context.getApplicationContext();
        this.d = new Receiver(purchasesListener);
        this.stateListener = stateListener;
    }

    /**
     * Connects: the service supports product details (p), extra buy parameters (k), offer tokens
     * (m) and pending purchases (l). The OK result goes to the state listener on the main thread.
     */
    public void connect() {
        connected = k = l = m = p = true;
        c.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(BillingResult.newBuilder().setResponseCode(0).build());
            }
        });
    }

    /** True while connected to a billing service. */
    public boolean d() {
        return connected;
    }

    public Handler e() {
        return c;
    }

    /** Hands a failed purchase's result to the purchases listener on the main thread. */
    public void f(final g_2 result) {
        c.post(new Runnable() {
            @Override
            public void run() {
                d.b.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(result.b).setDebugMessage(result.a).build(), null);
            }
        });
    }

    /** The result for a call that could not be scheduled. */
    public g_2 g() {
        return d() ? u_2.a("Internal error.", 6) : u_2.j;
    }

    /**
     * Runs task on a worker thread. When it has not finished after timeout ms it is cancelled and
     * onTimeout runs on handler. Returns null when the task can't be scheduled.
     */
    public Future i(Callable task, long timeout, final Runnable onTimeout, Handler handler) {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(2);
        }
        final Future future;
        try {
            future = executor.submit(task);
        } catch (Exception ex) {
            Log.w("BillingClient", "Async task throws exception!", ex);
            return null;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!future.isDone() && !future.isCancelled()) {
                    future.cancel(true);
                    Log.w("BillingClient", "Async task is taking too long, cancel it!");
                    if (onTimeout != null) {
                        onTimeout.run();
                    }
                }
            }
        }, (long) (timeout * 0.95));
        return future;
    }

    /** Logs a failed billing call. */
    public void j(g2_2 entry) {
        Log.w("BillingClient", entry.toString());
    }

    /**
     * Acknowledges a purchase: without a connection the listener gets SERVICE_DISCONNECTED, and
     * with one ITEM_NOT_OWNED, as nothing is ever sold here.
     */
    public void b(a_2 params, final AcknowledgePurchaseResponseListener listener) {
        final g_2 result = d() ? u_2.a("Item is not owned by the user.", 8) : u_2.j;
        if (!d()) {
            j(s_2.a(2, 3, result));
        }
        c.post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(BillingResult.newBuilder().setResponseCode(result.b).setDebugMessage(result.a).build());
            }
        });
    }
}

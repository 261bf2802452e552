package app.analytics;

import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.UUID;

/**
 * Keeps the app events that the store screens log (checkout started, purchase) and writes each
 * to the log. Stands in for an ad network's event logger: nothing is sent anywhere.
 */
public final class AppEventLogger {
    public final ArrayList<Bundle> events = new ArrayList<>();

    public void logEvent(String name, double valueToSum, Bundle params, boolean implicit, UUID sessionId) {
        Bundle event = params == null ? new Bundle() : new Bundle(params);
        event.putString("_eventName", name);
        event.putDouble("_valueToSum", valueToSum);
        event.putString("_session_id", String.valueOf(sessionId));
        events.add(event);
        Log.d("AppEventLogger", name + " " + valueToSum);
    }

    public void logPurchase(BigDecimal amount, Currency currency, Bundle params, boolean implicit) {
        Bundle event = params == null ? new Bundle() : new Bundle(params);
        event.putString("fb_currency", currency.getCurrencyCode());
        logEvent("fb_mobile_purchase", amount.doubleValue(), event, implicit, null);
    }
}

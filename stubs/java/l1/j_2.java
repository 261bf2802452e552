package l1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the billing library's product details, kept as the JSON that billing returns: c
 * the product id, d its type ("inapp" or "subs"), f its details token, g its serialized doc id, h
 * its subscription offers (null for a one-time product), a() its one-time offer.
 */
public final class j_2 {
    public final JSONObject b;
    public final String c;
    public final String d;
    public final String f;
    public final String g;
    public final Object h;

    public j_2(String json) throws JSONException {
        b = new JSONObject(json);
        c = b.optString("productId");
        d = b.optString("type");
        f = b.optString("skuDetailsToken");
        g = b.optString("serializedDocid");
        h = b.optJSONArray("subscriptionOfferDetails");
    }

    /** The one-time offer, or null when the product has none. */
    public i_2 a() {
        JSONObject offer = b.optJSONObject("oneTimePurchaseOfferDetails");
        return offer == null ? null : new i_2(offer);
    }
}

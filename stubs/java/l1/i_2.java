package l1;

import org.json.JSONObject;

/**
 * Stand-in for the billing library's one-time offer of a product, read from the product's JSON:
 * a the formatted price, b the price in millionths, c the currency code, d the offer token.
 */
public final class i_2 {
    public final String a;
    public final long b;
    public final String c;
    public final String d;

    public i_2(JSONObject json) {
        a = json.optString("formattedPrice");
        b = json.optLong("priceAmountMicros");
        c = json.optString("priceCurrencyCode");
        d = json.optString("offerIdToken");
    }
}

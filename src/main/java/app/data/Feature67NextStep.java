/*
 * Holds a messaging token with the app version and timestamp saved beside it, and converts it to
 * and from a JSON string with the keys token, appVersion and timestamp. encode and decode log a
 * warning and return null instead of throwing when JSON handling fails.
 */
package app.data;

import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class Feature67NextStep {
    /**
     * Seven days in milliseconds: 7 × 86,400,000 = 604,800,000.
     */
    public static final long MAX_AGE_MILLIS = TimeUnit.DAYS.toMillis(7L);
    public final String appVersion;
    public final String token;
    public final long timestamp;

    public Feature67NextStep(String token, String appVersion, long timestamp) {
        this.token = token;
        this.appVersion = appVersion;
        this.timestamp = timestamp;
    }

    public static String encode(String token, String appVersion, long timestamp) {
        try {
            JSONObject json = new JSONObject();
            json.put("token", token);
            json.put("appVersion", appVersion);
            json.put("timestamp", timestamp);
            return json.toString();
        } catch (JSONException e) {
            String valueOf = String.valueOf(e);
            int length = valueOf.length();
            Log.w("FirebaseMessaging",
                    new StringBuilder(length + 24).append("Failed to encode token: ").append(valueOf).toString());
            return null;
        }
    }

    public static Feature67NextStep decode(String tokenDetails) {
        // Both null and empty input return null.
        if (TextUtils.isEmpty(tokenDetails)) {
            return null;
        }
        if (!tokenDetails.startsWith("{")) {
            // A value that does not start with a brace is taken as a bare token, with a null
            // version and timestamp 0.
            return new Feature67NextStep(tokenDetails, null, 0L);
        }
        try {
            JSONObject json = new JSONObject(tokenDetails);
            // getString and getLong throw when a key is missing, so partial JSON returns null
            // through the catch.
            return new Feature67NextStep(json.getString("token"), json.getString("appVersion"), json.getLong("timestamp"));
        } catch (JSONException e) {
            String valueOf = String.valueOf(e);
            int length = valueOf.length();
            Log.w("FirebaseMessaging",
                    new StringBuilder(length + 23).append("Failed to parse token: ").append(valueOf).toString());
            return null;
        }
    }
}

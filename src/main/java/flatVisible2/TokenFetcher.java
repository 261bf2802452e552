package flatVisible2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes a push token with the app version and the time it was got, as stored in the token store.
 */
public final class TokenFetcher {
    /** Returns null when the entry can't be written. */
    public static String encode(String token, String appVersion, long timestamp) {
        try {
            JSONObject json = new JSONObject();
            json.put("token", token);
            json.put("appVersion", appVersion);
            json.put("timestamp", timestamp);
            return json.toString();
        } catch (JSONException e) {
            return null;
        }
    }
}

package app.worker;

import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.t8;

/**
 * Reads campaign parameters and cleans event parameters before they are logged.
 */
public final class ParamUtils {
    public static final String[] CAMPAIGN_KEYS = {"utm_campaign", "utm_source", "utm_medium", "utm_term", "utm_content", "gclid"};
    public static final String[] CAMPAIGN_NAMES = {"campaign", "source", "medium", "term", "content", "gclid"};

    public final AppContext appContext;

    public ParamUtils(AppContext appContext) {
        this.appContext = appContext;
    }

    /** Returns the campaign parameters of the uri's query, or null when it has none. */
    public Bundle parseCampaignParams(Uri uri) {
        if (uri == null || !uri.isHierarchical()) return null;
        Bundle bundle = new Bundle();
        for (int i = 0; i < CAMPAIGN_KEYS.length; i++) {
            String value = uri.getQueryParameter(CAMPAIGN_KEYS[i]);
            if (value != null && !value.isEmpty()) bundle.putString(CAMPAIGN_NAMES[i], value);
        }
        return bundle.isEmpty() ? null : bundle;
    }

    /** Hands the app instance id to the waiting receiver. */
    public void sendResult(String appInstanceId, t8 receiver) {
        Bundle bundle = new Bundle();
        bundle.putString("r", appInstanceId);
        receiver.b(bundle);
    }

    /** Strings are cut to 100 characters; numbers and booleans pass; other values are dropped. */
    public Object normalizeParamValue(Object value, String key) {
        if (value instanceof String) {
            String text = (String) value;
            return text.length() > 100 ? text.substring(0, 100) : text;
        }
        if (value instanceof Long || value instanceof Integer || value instanceof Double || value instanceof Float) return value;
        if (value instanceof Boolean) return ((Boolean) value) ? 1L : 0L;
        return null;
    }

    public void putParam(Bundle bundle, String key, Object value) {
        if (value instanceof Long) bundle.putLong(key, (Long) value);
        else if (value instanceof Integer) bundle.putLong(key, (Integer) value);
        else if (value instanceof Double) bundle.putDouble(key, (Double) value);
        else if (value instanceof Float) bundle.putDouble(key, (Float) value);
        else if (value != null) bundle.putString(key, value.toString());
    }
}

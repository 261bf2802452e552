package app.worker;

import java.util.HashMap;
import java.util.Map;

/**
 * The service's feature switches, each on by default unless the app id overrides it.
 */
public final class FeatureFlags {
    public static final String instanceIdConsent = "measurement.service.instance_id_consent";

    public final Map<String, Boolean> overrides = new HashMap<>();

    public boolean isEnabled(String appId, String flag) {
        Boolean value = overrides.get(appId + ":" + flag);
        return value == null || value;
    }
}

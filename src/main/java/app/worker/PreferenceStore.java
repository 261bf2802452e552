/*
 * Opens the measurement preferences file lazily through the AppContext held as service, and offers
 * typed views over it: StoredText for the app instance id, StoredLong for the last install
 * campaign, and Consent for the stored consent string. Every view reads through getPreferences, so
 * the file is opened on the first read or write of any of them.
 */
package app.worker;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The measurement service's preferences file and the values kept in it.
 */
public final class PreferenceStore {

    /** A string kept under one key; set(null) removes it. */
    public final class StoredText {
        public final String key;

        public StoredText(String key) {
            this.key = key;
        }

        public String get() {
            return getPreferences().getString(key, null);
        }

        public void set(String value) {
            SharedPreferences.Editor editor = getPreferences().edit();
            // A null value removes the key, so a later get returns null again.
            if (value == null) editor.remove(key); else editor.putString(key, value);
            // apply changes the in-memory preferences at once and writes the file in the
            // background.
            editor.apply();
        }
    }

    /** The user's consent settings, read from the stored consent string. */
    public final class Consent {
        public boolean isAnalyticsStorageGranted() {
            // A missing consent string counts as "G1"; only a value starting with "G0" denies
            // analytics storage, so "G1" or any other text grants it.
            String settings = getPreferences().getString("consent_settings", "G1");
            return !settings.startsWith("G0");
        }
    }

    public final Object service;
    public SharedPreferences preferences;
    public final StoredLong installCampaign = new StoredLong(this, "last_install_campaign", 0L);
    public final StoredText appInstanceIdPref = new StoredText("app_instance_id");

    public PreferenceStore(Object service) {
        this.service = service;
    }

    public SharedPreferences getPreferences() {
        if (preferences == null) {
            // The cast requires service to be an AppContext; any other object fails here with a
            // ClassCastException on first access.
            preferences = ((AppContext) service).context.getSharedPreferences("com.google.android.gms.measurement.prefs", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public Consent consent() {
        return new Consent();
    }
}

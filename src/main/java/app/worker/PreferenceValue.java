/*
 * Reads one string preference lazily and keeps it in memory. Updates are written through the
 * owner's SharedPreferences editor with apply().
 */
package app.worker;

import android.content.SharedPreferences;

import app.common.Checks;

/**
 * A cached string value stored under one key of the preference store.
 */
public final class PreferenceValue {

    public boolean loaded;
    public String cachedValue;
    public final PreferenceStore owner;
    public final String key;

    public PreferenceValue(PreferenceStore preference_store, String key) {
        this.owner = preference_store;
        // An empty or null key is rejected at construction.
        Checks.checkNotEmpty(key);
        this.key = key;
    }

    public final String readValue() {
        // A missing key caches null too, so the store is read at most once.
        if (!loaded) {
            loaded = true;
            cachedValue = owner.getPreferences().getString(key, null);
        }
        return cachedValue;
    }

    public final void writeValue(String s) {
        SharedPreferences.Editor editor = owner.getPreferences().edit();
        editor.putString(key, s);
        editor.apply();
        // The cache is updated but loaded is not set, so a first readValue afterwards still reads
        // the store.
        cachedValue = s;
    }
}

/*
 * Caches one long preference: the first get reads it from the store's file, and set writes it and
 * updates the cache, so later gets skip the file.
 */
package app.worker;

import android.content.SharedPreferences;

/**
 * A long kept under one key of the preference store, read once and cached.
 */
public final class StoredLong {
    public final PreferenceStore owner;
    public final String key;
    public final long defaultValue;
    public boolean loaded;
    public long value;

    public StoredLong(PreferenceStore owner, String key, long defaultValue) {
        this.owner = owner;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public long get() {
        if (!loaded) {
            loaded = true;
            // A missing key yields defaultValue, which is then cached like a stored value.
            value = owner.getPreferences().getLong(key, defaultValue);
        }
        return value;
    }

    public void set(long value) {
        SharedPreferences.Editor editor = owner.getPreferences().edit();
        editor.putLong(key, value);
        editor.apply();
        // The cache is updated right after apply, so get returns the new value even before the
        // disk write finishes.
        this.value = value;
        loaded = true;
    }
}

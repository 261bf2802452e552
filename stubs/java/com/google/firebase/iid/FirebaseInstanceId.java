package com.google.firebase.iid;

import android.content.SharedPreferences;

import com.facebook.c0_2;

import java.util.UUID;

import appcore.AppHandle;

/**
 * Stand-in for the push service's instance id (not served with these members): hands out a push
 * token for this install, made once and kept in the token store. Nothing is sent anywhere.
 */
public final class FirebaseInstanceId {
    /** The token store, when one was opened; tokens are kept there. */
    public static c0_2 j;
    public static FirebaseInstanceId instance;

    /** Supplies the app version that tokens are stored with. */
    public static final class AppVersion {
        public String a() {
            return "1";
        }
    }

    public final AppHandle b = new AppHandle("[DEFAULT]", "");
    public final AppVersion c = new AppVersion();
    public String token;

    public static synchronized FirebaseInstanceId getInstance(Object app) {
        if (instance == null) instance = new FirebaseInstanceId();
        return instance;
    }

    /** This install's push token; kept in the token store once that is open. */
    public synchronized String f() {
        if (token != null) return token;
        if (j == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            return token;
        }
        SharedPreferences preferences = (SharedPreferences) j.c;
        String key = c0_2.j("", "*", "FCM");
        token = preferences.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(key, token).apply();
        }
        return token;
    }
}

package com.facebook;

import android.content.Context;

import java.util.HashSet;

/**
 * Stand-in for the obfuscated settings class of an outside SDK: the enabled logging behaviours
 * (a) and the application context (h), set when the SDK is set up.
 */
public final class m_2 {
    public static final HashSet a = new HashSet();
    public static Context h;
}

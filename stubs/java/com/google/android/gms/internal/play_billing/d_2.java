package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;

/**
 * Stand-in for an obfuscated collection class of the billing library: a list that can't be
 * changed once made.
 */
public abstract class d_2 extends AbstractList<Object> {
}

package com.google.android.gms.internal.play_billing;

import java.util.List;

/**
 * Stand-in for an obfuscated list class of the billing library: an unchangeable copy of a list
 * (p makes one; d is the empty one).
 */
public class f_2 extends d_2 {
    public static final f_2 d = new f_2(new Object[0]);

    public final Object[] items;

    public f_2(Object[] items) {
        this.items = items;
    }

    public static f_2 p(List list) {
        return list.isEmpty() ? d : new f_2(list.toArray());
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}

/*
 * Supplies a Boolean flag through get(): it first reads FlagRegistry.flags, then fetches an object
 * from the measurement library, where getClass() throws if that is null, and finally returns an
 * unboxed static accessor value.
 */
package app.worker;

import com.google.android.gms.internal.measurement.a6_2;
import com.google.android.gms.internal.measurement.b6_2;
import com.google.android.gms.internal.measurement.z5_2;

import java.util.List;

public final class ConfigFlag implements Supplier {
    public static final ConfigFlag INSTANCE = new ConfigFlag();

    @Override
    public final Object get() {
        // reading the field makes sure the flag registry is loaded
        List list = FlagRegistry.flags;
        ((b6_2) (a6_2) z5_2.d.c.a()).getClass();
        return ((Boolean) b6_2.a.b()).booleanValue();
    }
}

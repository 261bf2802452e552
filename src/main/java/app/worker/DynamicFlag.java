/*
 * Supplies a Boolean flag. get() touches FlagRegistry.flags, obtains an object from the
 * measurement library, where getClass() throws if that object is null, then returns the unboxed
 * static accessor result.
 */
package app.worker;

import com.google.android.gms.internal.measurement.d8;
import com.google.android.gms.internal.measurement.e8;
import com.google.android.gms.internal.measurement.f8;

import java.util.List;

public final class DynamicFlag implements Supplier {
    public static final DynamicFlag INSTANCE = new DynamicFlag();

    @Override
    public final Object get() {
        // reading the field makes sure the flag registry is loaded
        List list = FlagRegistry.flags;
        ((f8) (e8) d8.d.c.a()).getClass();
        return ((Boolean) f8.a.b()).booleanValue();
    }
}

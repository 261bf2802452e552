package app.worker;

import com.google.android.gms.internal.measurement.o7;
import com.google.android.gms.internal.measurement.q7;

import java.util.List;

/**
 * Returns the flag as a primitive boolean, boxed for Supplier. A null stored value would throw on
 * unboxing.
 */
public final class MeasurementFlag implements Supplier {
    public static final MeasurementFlag INSTANCE = new MeasurementFlag();

    @Override
    public final Object get() {
        // reading the field makes sure the flag registry is loaded
        List list = FlagRegistry.flags;
        ((q7) o7.d.a()).getClass();
        return ((Boolean) q7.a.b()).booleanValue();
    }
}

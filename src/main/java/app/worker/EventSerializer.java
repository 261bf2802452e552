/*
 * Copies one parameter value into the builder's string, long or double field, chosen by the
 * value's Java type.
 */
package app.worker;

import com.google.android.gms.internal.measurement.r0_2;

/**
 * Writes one event parameter value into its builder by its type.
 */
public final class EventSerializer {
    public void writeValue(r0_2 builder, Object value) {
        // Integers widen into the long field and floats into the double field; any other value,
        // null included, goes in as its String.valueOf text, so null is stored as "null".
        if (value instanceof String) builder.stringValue = (String) value;
        else if (value instanceof Long || value instanceof Integer) builder.longValue = ((Number) value).longValue();
        else if (value instanceof Double || value instanceof Float) builder.doubleValue = ((Number) value).doubleValue();
        else builder.stringValue = String.valueOf(value);
    }
}

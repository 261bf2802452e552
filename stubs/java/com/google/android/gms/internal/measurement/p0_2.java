package com.google.android.gms.internal.measurement;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Stand-in for an obfuscated class of the measurement library: the default event parameters of
 * an app, written as bytes to be stored.
 */
public final class p0_2 {
    public long timestamp;
    public final ArrayList<r0_2> params = new ArrayList<>();

    public static o0_2 x() {
        return new o0_2();
    }

    public static void F(long timestamp, p0_2 message) {
        message.timestamp = timestamp;
    }

    /** The timestamp, then each parameter's name and value. */
    public byte[] a() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeLong(timestamp);
            for (r0_2 param : params) {
                out.writeUTF(param.name);
                if (param.stringValue != null) {
                    out.writeByte('s');
                    out.writeUTF(param.stringValue);
                } else if (param.longValue != null) {
                    out.writeByte('l');
                    out.writeLong(param.longValue);
                } else {
                    out.writeByte('d');
                    out.writeDouble(param.doubleValue == null ? 0d : param.doubleValue);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}

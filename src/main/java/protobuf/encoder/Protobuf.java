package protobuf.encoder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a field with its protocol buffer field number and integer encoding.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Protobuf {
    /** The order matters: ProtobufDataEncoder switches on the ordinal. */
    enum IntEncoding { DEFAULT, SIGNED, FIXED }

    int tag();

    IntEncoding intEncoding() default IntEncoding.DEFAULT;
}

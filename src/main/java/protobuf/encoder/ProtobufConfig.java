package protobuf.encoder;

import java.lang.annotation.Annotation;

/**
 * A Protobuf annotation made at run time, for fields that no source declares.
 */
public final class ProtobufConfig implements Protobuf {
    public final int tag;
    public final Protobuf.IntEncoding format;

    public ProtobufConfig(int tag, Protobuf.IntEncoding format) {
        this.tag = tag;
        this.format = format;
    }

    @Override
    public int tag() {
        return tag;
    }

    @Override
    public Protobuf.IntEncoding intEncoding() {
        return format;
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        return Protobuf.class;
    }
}

package common;

import protobuf.encoder.Protobuf;
import protobuf.encoder.ProtobufConfig;

/**
 * Builds the Protobuf config of a field: its number and how its integers are written.
 */
public final class ProtobufConfigBuilder {
    public int tag;
    public Protobuf.IntEncoding format = Protobuf.IntEncoding.DEFAULT;

    public static ProtobufConfigBuilder builder() {
        return new ProtobufConfigBuilder();
    }

    public ProtobufConfig build() {
        return new ProtobufConfig(tag, format);
    }
}

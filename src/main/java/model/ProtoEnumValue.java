package model;

import protobuf.encoder.ProtoEnum;

/**
 * An enum value that protocol buffers write as its number rather than its ordinal.
 */
public abstract class ProtoEnumValue implements ProtoEnum {
    public final int number;

    protected ProtoEnumValue(int number) {
        this.number = number;
    }

    @Override
    public int getNumber() {
        return number;
    }
}

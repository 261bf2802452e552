package protobuf.encoder;

/**
 * Marks an enum whose values are written as their protocol buffer numbers.
 */
public interface ProtoEnum {
    /** The value's protocol buffer number. */
    int getNumber();
}

package encoding;

import java.io.IOException;

/**
 * Writes an object as a single plain value through the context.
 */
public interface ValueEncoder {
    void encode(Object value, ValueEncoderContext context) throws IOException;
}

package encoding;

import encoding.stream.StreamWriter;

import java.io.IOException;

/**
 * Writes the fields of one object through the writer, one call per field.
 */
public interface ObjectEncoder {
    void encode(Object value, StreamWriter writer) throws IOException;
}

/*
 * Declares a chainable writer: each method writes one value keyed by a name or a field and returns
 * a writer for the next call.
 */
package encoding.stream;

import java.io.IOException;

public interface StreamWriter {
    StreamWriter writeInt(String name, int value) throws IOException;

    StreamWriter writeLong(StreamField field, long value) throws IOException;

    StreamWriter writeNamed(Object value, String name) throws IOException;

    StreamWriter writeValue(StreamField field, Object value) throws IOException;
}

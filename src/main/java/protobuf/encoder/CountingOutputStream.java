package protobuf.encoder;

import java.io.OutputStream;

/**
 * Discards what is written and counts the bytes, to measure a nested message before it is
 * written.
 */
public final class CountingOutputStream extends OutputStream {
    public long count;

    @Override
    public void write(int b) {
        count++;
    }

    @Override
    public void write(byte[] b) {
        count += b.length;
    }

    @Override
    public void write(byte[] b, int off, int len) {
        count += len;
    }
}

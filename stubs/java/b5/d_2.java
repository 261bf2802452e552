package b5;

import java.util.Map;

/**
 * Stand-in for an obfuscated barcode library interface: encodes contents in a barcode format
 * (by number) as a bit matrix of the given size.
 */
public interface d_2 {
    d5.b_2 b(String contents, int format, int width, int height, Map hints);
}

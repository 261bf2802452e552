package d5;

/**
 * Stand-in for an obfuscated barcode library class: a grid of dark (true) and light cells.
 */
public final class b_2 {
    public final int width;
    public final int height;
    public final boolean[] bits;

    public b_2(int width, int height) {
        this.width = width;
        this.height = height;
        this.bits = new boolean[width * height];
    }

    public boolean get(int x, int y) {
        return bits[y * width + x];
    }

    /** Darkens the cells of a rectangle. */
    public void setRegion(int left, int top, int regionWidth, int regionHeight) {
        for (int y = top; y < top + regionHeight; y++) {
            for (int x = left; x < left + regionWidth; x++) {
                bits[y * width + x] = true;
            }
        }
    }
}

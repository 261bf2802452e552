package app.audio;

/**
 * Arithmetic for placing notes on the two-column score: the staff width after the left edge is
 * split into columns, note positions count hundredths of a beat, and pitches are measured in
 * units of 10000 per octave above C0 (16.3516 Hz), so 40000 is C4.
 */
public final class Calc {
    /**
     * (width - left) / parts + a + b + c: where the second column's notes start, the column width
     * past the left edge plus the same margins the first column starts after.
     */
    public static int secondBarX(int width, int left, int parts, int a, int b, int c) {
        return (width - left) / parts + a + b + c;
    }

    /**
     * (width - left) / parts - a - b: the room one column leaves for notes.
     */
    public static int barWidth(int width, int left, int parts, int a, int b) {
        return (width - left) / parts - a - b;
    }

    /**
     * (position - beats * unit) * width / divisor: the x offset of a note measured from the start
     * of a later bar. With 4 beats, unit 100, position 450, width 100 and divisor 100 this is 50.
     */
    public static int positionInBar(int beats, int unit, int position, int width, int divisor) {
        return (position - beats * unit) * width / divisor;
    }

    /**
     * a * b / c + d: a raw tracker time in hundredths of a beat, shifted by d.
     */
    public static double scaleTicks(double a, double b, double c, double d) {
        return a * b / c + d;
    }

    /**
     * lnValue / ln(base) * scale - offset. With base 2, lnValue = ln(261.63), scale 10000 and
     * offset 40312.1873 (10000 * log2 of C0) this gives 40000, C4.
     */
    public static double logScale(double base, double lnValue, double scale, double offset) {
        return lnValue / Math.log(base) * scale - offset;
    }

    /**
     * logScale plus a shift in the same units.
     */
    public static double logScaleShifted(double base, double lnValue, double scale, double offset, double shift) {
        return logScale(base, lnValue, scale, offset) + shift;
    }
}

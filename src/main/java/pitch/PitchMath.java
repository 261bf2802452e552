package pitch;

/**
 * Pitch and time arithmetic for placing notes on the staff: semitones and accidentals within the
 * octave, and times in the raw units of the pitch tracker, 26460 of them per hundredth of a beat
 * at scale 1. Pitches themselves come from Calc.logScale.
 */
public final class PitchMath {
    /**
     * The rounded step within the period: (value % period + half) / step. With 10000, 416 and 832
     * a pitch maps to its semitone of the octave, 0 to 12; 40000 (C4) gives 0.
     */
    public static int wrap(int value, int period, int half, int step) {
        return (value % period + half) / step;
    }

    /**
     * a * b / c + d, multiplying first: 30, 17, 2, 5 gives 260.
     */
    public static int mix(int a, int b, int c, int d) {
        return a * b / c + d;
    }

    /**
     * (code / divisor * factor - offset) * sign. For a key code with 0 or 1 in its tens and
     * arguments 10, 2, 1, -1 this is 1 for sharp keys (tens 0) and -1 for flat keys (tens 1).
     */
    public static int keySign(int code, int divisor, int factor, int offset, int sign) {
        return (code / divisor * factor - offset) * sign;
    }

    /**
     * (a + b) % period + base: the neighbour of a note within its octave, placed in the octave that
     * starts at base.
     */
    public static int wrapIndex(int a, int b, int period, int base) {
        return (a + b) % period + base;
    }

    /**
     * a * b * c / d: a raw time difference times the tempo scale, in hundredths of a beat when d is
     * 26460.
     */
    public static double toTimeUnits(double a, double b, double c, double d) {
        return a * b * c / d;
    }

    /**
     * time - amount / (scale * factor): moves a raw time back by an amount given in scaled units.
     */
    public static double shiftTime(double scale, double factor, double amount, double time) {
        return time - amount / (scale * factor);
    }
}

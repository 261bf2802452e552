package app.audio;

import com.alrerio.abrsm8.feature.FeatureG67;
import com.alrerio.abrsm8.feature.FeatureG8;

import java.io.PrintStream;

/**
 * Helpers of the exercise screens for their clips, their debug lines and the arithmetic that
 * places notes on the staff and turns frequencies into pitch steps. The clip helpers build a
 * file name from a prefix, a number or code and a suffix, and let the screen's voice player play
 * it.
 */
public final class AudioPlayer {

    private AudioPlayer() {
    }

    /**
     * An empty builder that a clip path is appended to; the screen is passed for symmetry with
     * the play helpers and is not needed to start the path.
     */
    public static StringBuilder newPathBuilder(Object screen) {
        return new StringBuilder();
    }

    /**
     * Plays prefix + value + suffix, for example "structure30" + 5 + ".mp3", through the Grade
     * 6/7 feature screen's voice player.
     */
    public static void play(StringBuilder prefix, Object value, String suffix, FeatureG67 screen) {
        screen.playVoice(prefix.append(value).append(suffix).toString());
    }

    /**
     * Plays prefix + code + suffix, for example "treason" + "ab" + "b.mp3".
     */
    public static void play(String prefix, Object value, String suffix, FeatureG67 screen) {
        play(new StringBuilder(prefix), value, suffix, screen);
    }

    /**
     * The same for the Grade 8 feature screen, whose voice player is playQuestionAudio.
     */
    public static void play(StringBuilder prefix, Object value, String suffix, FeatureG8 screen) {
        screen.playQuestionAudio(prefix.append(value).append(suffix).toString());
    }

    /**
     * Plays prefix + code + suffix on the Grade 8 feature screen.
     */
    public static void play(String prefix, Object value, String suffix, FeatureG8 screen) {
        play(new StringBuilder(prefix), value, suffix, screen);
    }

    /**
     * Appends the value to the line and prints it, then returns a new builder that starts with
     * next, so several labelled values print in one chained call.
     */
    public static StringBuilder printAndStart(StringBuilder line, Object value, PrintStream out, String next) {
        line.append(value);
        out.println(line.toString());
        return new StringBuilder(next);
    }

    /**
     * Appends the value and a text to the line, prints it, and returns a new builder that starts
     * with next.
     */
    public static StringBuilder printAndStart(StringBuilder line, Object value, String text, PrintStream out, String next) {
        line.append(value);
        line.append(text);
        out.println(line.toString());
        return new StringBuilder(next);
    }

    /**
     * Appends count + step and then the text to the builder, as in "Found Sample 3 by High Peak".
     */
    public static StringBuilder appendCount(int count, int step, StringBuilder builder, String text) {
        builder.append(count + step);
        builder.append(text);
        return builder;
    }

    /**
     * Prints label, value and suffix on one line.
     */
    public static void printNote(String label, Object value, String suffix, PrintStream out) {
        out.println(label + value + suffix);
    }

    /**
     * Prints label, first value, middle text and second value on one line.
     */
    public static void printNote(String label, Object first, String middle, Object second, PrintStream out) {
        out.println(label + first + middle + second);
    }

    /**
     * Decodes the sign digit of an accidental code: the last decimal digit equal to two gives
     * one (sharp), any other gives minus one (flat). Called as (code, 10, 2, 1, -1).
     */
    public static int accidentalSign(int code, int base, int digit, int ifEqual, int otherwise) {
        return code % base == digit ? ifEqual : otherwise;
    }

    /**
     * The horizontal position of a note in its line: beats past the line start (start * unit)
     * times the beat width, over the scale, as (value - start * unit) * width / scale.
     */
    public static int computeScaled(int start, int unit, int value, int width, int scale) {
        return (value - start * unit) * width / scale;
    }

    /**
     * The width left in one half of the staff: (right - left) / parts, less both paddings.
     */
    public static int computeSpan(int right, int left, int parts, int padding, int gap) {
        return (right - left) / parts - padding - gap;
    }

    /**
     * Where the second half of the staff starts: (right - left) / parts past the offset, plus
     * both paddings.
     */
    public static int computeStart(int right, int left, int parts, int offset, int padding, int gap) {
        return (right - left) / parts + offset + padding + gap;
    }

    /**
     * The pitch in ten-thousandths of an octave above the reference: logRatio * scale /
     * log(base) - reference, called as (2.0, log(f / 100), 10000.0, 40312.1873).
     */
    public static double computeLogValue(double base, double logRatio, double scale, double reference) {
        return logRatio * scale / Math.log(base) - reference;
    }

    /**
     * computeLogValue moved by an offset, such as the key's transposition.
     */
    public static double computeLogValueWithOffset(double base, double logRatio, double scale, double reference, double offset) {
        return logRatio * scale / Math.log(base) - reference + offset;
    }

    /**
     * A time in samples turned into beat hundredths and moved by an offset: value * factor /
     * samplesPerUnit + offset, called as (samples, 1.0, 26460.0, offset).
     */
    public static double computeScaledValue(double value, double factor, double samplesPerUnit, double offset) {
        return value * factor / samplesPerUnit + offset;
    }

    /**
     * A time in samples turned into beat hundredths: value * speed * factor / samplesPerUnit.
     */
    public static double scaledTime(double value, double speed, double factor, double samplesPerUnit) {
        return value * speed * factor / samplesPerUnit;
    }

    /**
     * A sample position moved back by a whole number of lines: position - lineSamples / (speed *
     * factor), so the note is measured from the start of its own line.
     */
    public static double shiftedPosition(double speed, double factor, double lineSamples, double position) {
        return position - lineSamples / (speed * factor);
    }

    /**
     * How far a user's clap lies from the expected time after the shift: |value - expected -
     * gap|.
     */
    public static int computeDifference(int value, int expected, int gap) {
        return Math.abs(value - expected - gap);
    }

    /**
     * The note of a pitch within its octave: (pitch % octave + half) / step, called as (pitch,
     * 10000, 416, 832) for twelve steps of 833 ten-thousandths.
     */
    public static int computeBin(int pitch, int octave, int half, int step) {
        return (pitch % octave + half) / step;
    }

    /**
     * Whole octaves of a value turned into steps and added to a base: value / unit * steps +
     * base, as in pitch / 10000 * 12 + note.
     */
    public static int combineValues(int base, int steps, int unit, int value) {
        return value / unit * steps + base;
    }

    /**
     * The index of the same note one row lower: (row - back) * rowLength + column.
     */
    public static int mirrorIndex(int row, int back, int rowLength, int column) {
        return (row - back) * rowLength + column;
    }

    /**
     * Whole octaves of a pitch turned into steps on top of a base: value / unit * steps + base,
     * as in pitch / 10000 * 12 + note.
     */
    public static int toSteps(int value, int unit, int steps, int base) {
        return value / unit * steps + base;
    }

    /**
     * Where the second row of the staff starts: the first row's width plus the start offset and
     * both paddings.
     */
    public static int rowStart(int width, int offset, int leftPadding, int rightPadding) {
        return width + offset + leftPadding + rightPadding;
    }

    /**
     * A note's position in its bar: (value - start) * width / scale, as in (time - bar * 100) *
     * barWidth / 100.
     */
    public static int computeOffset(int value, int start, int width, int scale) {
        return (value - start) * width / scale;
    }
}

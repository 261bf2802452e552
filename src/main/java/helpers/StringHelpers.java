package helpers;

import java.io.PrintStream;

/**
 * Text helpers of the singing and feature screens: debug lines with a number appended, two-digit
 * time fields and file names built from a prefix, a number and a suffix.
 */
public final class StringHelpers {

    private StringHelpers() {
    }

    /**
     * A builder that already holds prefix, value and suffix, for the caller to append more to.
     */
    public static StringBuilder builderOf(String prefix, int value, String suffix) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(value);
        builder.append(suffix);
        return builder;
    }

    /**
     * Pads a time field below ten, for example "0" and 5 give "05".
     */
    public static String padWith(String pad, int value) {
        return pad + value;
    }

    /**
     * Appends the value to the line and prints it, then returns index + step: the loop that
     * prints note indexes moves on by the returned value.
     */
    public static int printAndNext(StringBuilder builder, int value, PrintStream out, int index, int step) {
        builder.append(value);
        out.println(builder.toString());
        return index + step;
    }

    /**
     * Appends the value to the line and prints it.
     */
    public static void printLine(StringBuilder builder, int value, PrintStream out) {
        builder.append(value);
        out.println(builder.toString());
    }

    /**
     * Same as printLine: appends the value and prints the line.
     */
    public static void appendAndPrint(StringBuilder builder, int value, PrintStream out) {
        printLine(builder, value, out);
    }

    /**
     * Prints the label followed by the value.
     */
    public static void printValue(String label, int value, PrintStream out) {
        out.println(label + value);
    }

    /**
     * What is left of total after the whole units, divided by the smaller unit: the minutes of
     * a time given in seconds once the hours are taken off, as in (total - hours * 3600) / 60.
     */
    public static int remainderDiv(int whole, int unit, int total, int smallUnit) {
        return (total - whole * unit) / smallUnit;
    }

    /**
     * A file name: the builder's prefix, the number, then the suffix.
     */
    public static String appendFileName(StringBuilder builder, int value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}

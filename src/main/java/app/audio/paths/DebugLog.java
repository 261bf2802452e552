package app.audio.paths;

import android.database.Cursor;

import java.io.PrintStream;

/**
 * Small helpers that the screens and tasks share for their debug output, clip names and
 * database reads: a line with a value appended and printed, a file name built from a prefix, a
 * number and a suffix, an int column of the current row, and the parts of a time in seconds.
 */
public final class DebugLog {

    private DebugLog() {
    }

    /**
     * Appends the value to the line and prints it, for example "!!! questionNo 01: " and 3 print
     * "!!! questionNo 01: 3".
     */
    public static void printValue(StringBuilder line, Object value, PrintStream out) {
        line.append(value);
        out.println(line.toString());
    }

    /**
     * Prints the label followed by the value.
     */
    public static void printValue(String label, Object value, PrintStream out) {
        out.println(label + value);
    }

    /**
     * Appends the value and then the suffix to the builder and returns the text: the clip and
     * file names ("structure30" + 5 + ".mp3") and the SQL conditions built that way.
     */
    public static String concat(StringBuilder builder, Object value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * The int in the named column of the cursor's current row.
     */
    public static int readInt(Cursor cursor, String column) {
        return cursor.getInt(cursor.getColumnIndex(column));
    }

    /**
     * What is left of total after the whole units, divided by the smaller unit: the minutes of a
     * time in seconds once the hours are taken off, (total - whole * unit) / smallUnit.
     */
    public static int remainderDiv(int whole, int unit, int total, int smallUnit) {
        return (total - whole * unit) / smallUnit;
    }

    /**
     * The value with the prefix before it; "0" and 5 give "05" for a two-digit time field.
     */
    public static String prefixInt(String prefix, int value) {
        return prefix + value;
    }

    /**
     * Stands where the compiled code checked an element's class before an unreachable use; the
     * callers throw right after, so it only takes the value.
     */
    public static void checkCast(Object value) {
    }

    /**
     * Prints the label, the value and the suffix on one line.
     */
    public static void printValue(String label, Object value, String suffix, PrintStream out) {
        out.println(label + value + suffix);
    }

    /**
     * A builder that already holds prefix, value and suffix, for the caller to append to or print.
     */
    public static StringBuilder builderOf(String prefix, Object value, String suffix) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(value);
        builder.append(suffix);
        return builder;
    }

    /**
     * Appends the value to the line, prints it, and returns a new builder that starts with next,
     * so several labelled values can be printed in one chained call.
     */
    public static StringBuilder printAndStart(StringBuilder line, Object value, PrintStream out, String next) {
        line.append(value);
        out.println(line.toString());
        return new StringBuilder(next);
    }

    /**
     * Appends the value to the line and prints it, then prints the closing line under it.
     */
    public static void printThenLine(StringBuilder line, Object value, PrintStream out, String closing) {
        line.append(value);
        out.println(line.toString());
        out.println(closing);
    }

    /**
     * Appends the value and then the suffix to the line and prints it.
     */
    public static void printValue(StringBuilder line, Object value, String suffix, PrintStream out) {
        line.append(value);
        line.append(suffix);
        out.println(line.toString());
    }
}

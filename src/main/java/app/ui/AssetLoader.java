/*
 * Static helpers, with no shared state, that each do one small step: place a view at a computed
 * coordinate, map small int codes to names or names to int codes, read an int from a cursor row,
 * and append values to a caller's StringBuilder before printing the builder's whole contents to a
 * given PrintStream. Methods that take a builder leave it holding everything appended so far, so
 * text from earlier calls is printed again. Two of them print and then return a fresh builder for
 * the next message. No method calls another, except parseCompaction, which delegates to
 * compactionFromName.
 */
package app.ui;

import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.ScaledActivity;

import com.facebook.c0_2;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.PrintStream;

public abstract class AssetLoader {
    /**
     * The y coordinate is the plain product of all three floats, e.g. 2 * 3 * 10 sets y to 60.
     */
    public static void setViewYScaled(float multiplier1, float multiplier2, float offset, ImageView image) {
        float y = multiplier1 * multiplier2 * offset;
        image.setY(y);
    }

    /**
     * Integer division truncates toward zero before the multiply, so (7, 2, 3, 1) gives 3 * 3 + 1
     * = 10 rather than 11.5; a zero divisor throws ArithmeticException.
     */
    public static int divideMultiplyAdd(int a, int divisor, int multiplier, int increment) {
        return (a / divisor) * multiplier + increment;
    }

    /**
     * Codes 1 to 10 map to token names; any other code returns the four-letter string "null", not
     * a null reference.
     */
    public static String jsonTokenName(int token) {
        switch (token) {
            case 1: return "BEGIN_ARRAY";
            case 2: return "END_ARRAY";
            case 3: return "BEGIN_OBJECT";
            case 4: return "END_OBJECT";
            case 5: return "NAME";
            case 6: return "STRING";
            case 7: return "NUMBER";
            case 8: return "BOOLEAN";
            case 9: return "NULL";
            case 10: return "END_DOCUMENT";
            default: return "null";
        }
    }

    /**
     * Codes 1 to 4 map to names as in jsonTokenName, and any other code also yields the string
     * "null".
     */
    public static String errorCodeName(int code) {
        switch (code) {
            case 1: return "OK";
            case 2: return "TRANSIENT_ERROR";
            case 3: return "FATAL_ERROR";
            case 4: return "INVALID_PAYLOAD";
            default: return "null";
        }
    }

    /**
     * Matching is exact and case-sensitive, so "auto" is rejected; a null name throws
     * NullPointerException and an unmatched name throws IllegalArgumentException with the name
     * appended to the message.
     */
    public static int compactionFromName(String name) {
        if (name == null) throw new NullPointerException("Name is null");
        if (name.equals("AUTO")) return 1;
        if (name.equals("TEXT")) return 2;
        if (name.equals("BYTE")) return 3;
        if (name.equals("NUMERIC")) return 4;
        throw new IllegalArgumentException("No enum constant com.google.zxing.pdf417.encoder.Compaction.".concat(name));
    }

    /**
     * Maps L, M, Q and H to 1 through 4 in that order, with the same null and unknown-name rules
     * as compactionFromName.
     */
    public static int errorCorrectionLevelFromName(String name) {
        if (name == null) throw new NullPointerException("Name is null");
        if (name.equals("L")) return 1;
        if (name.equals("M")) return 2;
        if (name.equals("Q")) return 3;
        if (name.equals("H")) return 4;
        throw new IllegalArgumentException("No enum constant com.google.zxing.qrcode.decoder.ErrorCorrectionLevel.".concat(name));
    }

    public static int parseCompaction(String name) {
        return compactionFromName(name);
    }

    /**
     * Mode 1 gives 1, 2 gives 0, 3 gives 3 and 4 gives 2; for any other mode, throw null raises a
     * NullPointerException.
     */
    public static int mapModeToCode(int mode) {
        switch (mode) {
            case 1: return 1;
            case 2: return 0;
            case 3: return 3;
            case 4: return 2;
            default: throw null;
        }
    }

    public static int sumFour(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    /**
     * The cursor is advanced one row before reading, so a cursor still before its first row yields
     * the first row and each further call reads the next one; null or non-numeric text throws
     * NumberFormatException from parseInt.
     */
    public static int readIntColumn(Cursor cursor, String columnName) {
        cursor.moveToNext();
        String value = cursor.getString(cursor.getColumnIndex(columnName));
        return Integer.parseInt(value);
    }

    /**
     * The printed line is the builder's entire contents after the append, and the returned sum is
     * independent of what was printed.
     */
    public static int appendPrintAndSum(StringBuilder builder, int firstValue, PrintStream out, int a, int b) {
        builder.append(firstValue);
        out.println(builder.toString());
        return a + b;
    }

    public static int appendIntStringPrintSum(StringBuilder builder, int firstValue, String secondValue, PrintStream out, int a, int b) {
        builder.append(firstValue);
        builder.append(secondValue);
        out.println(builder.toString());
        return a + b;
    }

    /**
     * The name passed to loader.o is the builder's full contents, so any text already in the
     * builder comes before prefix and suffix.
     */
    public static AssetFileDescriptor openAssetFromParts(StringBuilder builder, String prefix, String suffix, c0_2 loader) {
        builder.append(prefix);
        builder.append(suffix);
        return loader.o(builder.toString());
    }

    public static String concatIntString(int value, String suffix) {
        return value + suffix;
    }

    public static String concatStrings(String first, String second) {
        return first + second;
    }

    /**
     * Prints line first, then returns a new builder seeded with initValue for the caller's next
     * message.
     */
    public static StringBuilder printAndNewBuilder(PrintStream out, String line, String initValue) {
        out.println(line);
        return new StringBuilder(initValue);
    }

    /**
     * Yields prefix, then count in decimal, then suffix, e.g. ("n=", 3, "!") builds n=3!.
     */
    public static StringBuilder buildString(String prefix, int count, String suffix) {
        return new StringBuilder(prefix).append(count).append(suffix);
    }

    /**
     * Finishes and prints the current message, then hands back a fresh builder so the caller can
     * start the next one.
     */
    public static StringBuilder appendBoolPrintNewBuilder(StringBuilder builder, boolean value, PrintStream out, String initValue) {
        builder.append(value);
        out.println(builder.toString());
        return new StringBuilder(initValue);
    }

    /**
     * Unlike setViewYScaled, yPos is added rather than multiplied: (2, 5, 10) sets y to 20.
     */
    public static void setViewYLinear(float offset, float value, float yPos, ImageView image) {
        float y = offset * value + yPos;
        image.setY(y);
    }

    public static void setLayoutYScaled(float multiplier1, float multiplier2, float offset, RelativeLayout layout) {
        float y = multiplier1 * multiplier2 * offset;
        layout.setY(y);
    }

    public static void setTextYScaled(float multiplier1, float multiplier2, float offset, TextView text) {
        float y = multiplier1 * multiplier2 * offset;
        text.setY(y);
    }

    /**
     * The value handed to ScaledActivity.centerImageViewX is scaleA * valueA + scaleB * valueB,
     * e.g. (2, 10, 3, 4) passes 32.
     */
    public static void setViewOffsetSum(int scaleA, int valueA, int scaleB, int valueB, ImageView image) {
        ScaledActivity.centerImageViewX(image, scaleA * valueA + scaleB * valueB);
    }

    public static void setViewOffsetLinear(int scaleA, int valueA, int offset, ImageView image) {
        ScaledActivity.centerImageViewX(image, scaleA * valueA + offset);
    }

    /**
     * Appends the truncated integer quotient, so 7 / 2 appends 3; a zero denominator throws
     * ArithmeticException before anything is appended or printed.
     */
    public static void appendQuotientPrint(int numerator, int denominator, StringBuilder builder, PrintStream out) {
        builder.append(numerator / denominator);
        out.println(builder.toString());
    }

    /**
     * Appends only; unlike most builder helpers here, nothing is printed.
     */
    public static void appendDifference(int total, int subtract, StringBuilder builder, String suffix) {
        builder.append(total - subtract);
        builder.append(suffix);
    }

    /**
     * findItem returns null when no item has itemId, and setChecked would then throw
     * NullPointerException.
     */
    public static void setMenuItemChecked(BottomNavigationView navView, int itemId, boolean checked) {
        MenuItem item = navView.getMenu().findItem(itemId);
        item.setChecked(checked);
    }

    public static void printStringDouble(String label, double value, PrintStream out) {
        out.println(new StringBuilder(label).append(value).toString());
    }

    /**
     * Prints the accumulated builder, then message as a separate line.
     */
    public static void appendPrintTwice(StringBuilder builder, int value, PrintStream out, String message) {
        builder.append(value);
        out.println(builder.toString());
        out.println(message);
    }

    public static void appendIntStringPrint(StringBuilder builder, int value, String suffix, PrintStream out) {
        builder.append(value);
        builder.append(suffix);
        out.println(builder.toString());
    }

    public static void appendLongPrint(StringBuilder builder, long value, PrintStream out) {
        builder.append(value);
        out.println(builder.toString());
    }

    public static void appendBoolPrint(StringBuilder builder, boolean value, PrintStream out) {
        builder.append(value);
        out.println(builder.toString());
    }

    /**
     * Multiplication binds first: (2, 3, 4, 5) gives 6 + 4 + 5 = 15.
     */
    public static int multiplyAddSum(int a, int b, int c, int d) {
        return a * b + c + d;
    }
}

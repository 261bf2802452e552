package helper;

import android.database.Cursor;

/**
 * Reads numbers out of the question database's text columns.
 */
public final class ParseHelper {
    /**
     * The int in the named column of the cursor's current row, read as text with every match of
     * pattern replaced first: the last column of a row carries the line break that ended it, and
     * Integer.parseInt rejects it.
     */
    public static int parseTrimmedInt(Cursor cursor, String column, String pattern, String replacement) {
        return Integer.parseInt(cursor.getString(cursor.getColumnIndex(column)).replaceAll(pattern, replacement));
    }
}

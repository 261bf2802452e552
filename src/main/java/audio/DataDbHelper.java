package audio;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The open helper that AppStorage keeps beside a question or record database while it is open.
 * AppStorage copies the database from the assets and opens the file itself, so the helper creates
 * no tables; it is closed together with the database.
 */
public final class DataDbHelper extends SQLiteOpenHelper {
    /**
     * 1 when AppStorage opens the database for its first use, 0 when it reopens it.
     */
    public final int mode;

    public DataDbHelper(Context context, int mode) {
        super(context, null, null, 1);
        this.mode = mode;
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onCreate(SQLiteDatabase db) {
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

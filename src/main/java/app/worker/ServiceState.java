/*
 * Holds the service's SQLite database and two guards tied to the upload controller. database()
 * builds the open helper on its first call and returns a writable connection; the first open of a
 * new file runs onCreate, which makes the default_event_params table keyed by app_id.
 */
package app.worker;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The measurement database and the state of the service that writes it.
 */
public final class ServiceState {
    public final Object appContext;
    public final UploadController core;
    public SQLiteOpenHelper helper;

    public ServiceState(AppContext appContext, UploadController core) {
        this.appContext = appContext;
        this.core = core;
    }

    public void assertInitialized() {
        if (core == null) throw new IllegalStateException("Not initialized");
    }

    public void assertReady() {
        // Delegates to the controller, so this throws until the controller's initialized flag is
        // set.
        core.ensureInitialized();
    }

    /** Opens the database, creating the table of default event parameters the first time. */
    public SQLiteDatabase database() {
        if (helper == null) {
            // Database file version 1, opened with the Android context taken from the AppContext.
            helper = new SQLiteOpenHelper(((AppContext) appContext).context, "google_app_measurement.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE IF NOT EXISTS default_event_params (app_id TEXT NOT NULL, parameters BLOB NOT NULL, PRIMARY KEY (app_id))");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        // getWritableDatabase opens or creates the file on each call and throws SQLiteException if
        // it cannot be opened.
        return helper.getWritableDatabase();
    }
}

/*
 * Holds state for several unrelated roles in four untyped slots, with the role fixed by the
 * constructor used and by type: a SQLite database opened from a bundled asset, an ImageView whose
 * tint is reapplied, an adapter from support action modes to framework ActionMode callbacks, a
 * token registration step, a Bundle persisted as JSON in shared preferences, a dependency graph
 * and cached permission checks. Methods cast the slots to the types their role expects, so calling
 * one meant for another role fails with a ClassCastException or NullPointerException. In the
 * database role, openDatabase or reopenDatabase must run before any query, update or close,
 * because those all read the open database from third. getInstance shares one lazily created type
 * 0 instance.
 */
package app.data;

import app.audio.paths.DebugLog;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.google.firebase.iid.FirebaseInstanceId;

import app.local.AppContextProvider2;
import app.settings.ExamConstants;
import app.ui.DrawableTint;
import app.ui.ImageTintHelper;
import androidx.appcompat.widget.DrawableUtils;
import app.worker.AppContext;
import app.worker.PreferenceStore;
import app.worker.ServiceLogger;
import appcore.AppHandle;
import attrs.StyleableAttrs;
import audio.DataDbHelper;
import collection.ObjectMap;
import collection.ObjectQueue;
import collection.ObjectSet;
import flatVisible2.TokenFetcher;
import flatVisible2.TokenResult;
import menu.SupportMenu;
import menu.SupportMenuItemWrapper;
import menu.SupportMenuWrapper;
import noteAccidentalImage18.TaskUtils;
import pool.WorkerPolicy;
import androidx.core.content.ContextCompat;
import support.SupportMenuItem;
import tasks.TokenRegistrar;
import tasks.TokenTask;
import view.ActionModeCallback;
import view.SupportActionMode;
import view.SupportActionModeWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Multi-purpose holder; what the four slots contain depends on {@code type}.
 */
public final class AppStorage implements ActionModeCallback, TokenRegistrar
{
    /**
     * Created on first getInstance call with type 0, so its first three slots start null and
     * fourth holds an empty ArrayDeque.
     */
    public static AppStorage instance;
    /**
     * Besides picking the constructor layout, type 6 selects a separate branch in
     * copyDatabaseIfMissing, updateColumn, queryAll and close; those branches behave the same and
     * differ only in logging or in which query overload is called.
     */
    public final int type;
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;

    /**
     * Type 3 builds the dependency-graph layout whose ObjectMap in second is read by
     * visitDependency; type 4 gets queues, a SparseArray and a set; type 9 gets an empty string
     * and a list; every other code, including the 0 used by getInstance, leaves the first three
     * slots null, which is the state the permission checks rely on.
     */
    public AppStorage(int type)
    {
        this.type = type;
        if (type != 3)
        {
            if (type != 4)
            {
                if (type != 9)
                {
                    first = null;
                    second = null;
                    third = null;
                    fourth = new ArrayDeque<>();
                    return;
                }
                second = null;
                third = new ArrayList<>();
                fourth = null;
                first = "";
                return;
            }
            first = new ObjectQueue();
            second = new SparseArray<>();
            third = new ObjectSet();
            fourth = new ObjectQueue();
            return;
        }
        first = new WorkerPolicy(10, 1);
        second = new ObjectMap();
        third = new ArrayList<>();
        fourth = new HashSet<>();
    }

    /**
     * Database role: fourth is the Context and first is the file name, used both as the asset name
     * to copy and as the file name under the databases directory; second and third stay null until
     * openDatabase or reopenDatabase runs.
     */
    public AppStorage(int type, Context context, String name)
    {
        this.type = type;
        fourth = context;
        first = name;
    }

    /**
     * The app's databases directory, with its trailing separator.
     */
    private String databasesDir() {
        // getDatabasePath(name).getParent() yields the directory, and the appended slash lets
        // callers join it to the name; for a name such as data.db the full path becomes the
        // databases directory plus "/data.db".
        return ((Context) fourth).getDatabasePath((String) first).getParent() + "/";
    }

    /**
     * Action mode role: first is the framework callback, second the Context for new wrappers,
     * third a list cache of mode wrappers and fourth a map cache of menu wrappers, so repeated
     * callbacks for the same mode or menu reuse one wrapper.
     */
    public AppStorage(Context context, ActionMode.Callback callback)
    {
        type = 1;
        second = context;
        first = callback;
        third = new ArrayList<>();
        fourth = new ObjectMap();
    }

    /**
     * Image role: only the view is set; second and third are tint holders read by applyImageTint,
     * and fourth is a scratch tint that applyImageTint creates on first need.
     */
    public AppStorage(ImageView imageView)
    {
        type = 2;
        first = imageView;
    }

    /**
     * Token role: register reads the instance id from second, entity from first and scope from
     * third; the value in fourth is not read by register.
     */
    public AppStorage(FirebaseInstanceId instanceId, String entity, String scope, String value)
    {
        type = 11;
        second = instanceId;
        first = entity;
        third = scope;
        fourth = value;
    }

    public AppStorage(Object first, Object second, Object third, Object fourth, int type)
    {
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Bundle role: fourth is the preference store, first the preference key, second an empty
     * default Bundle and third the cached loaded Bundle, which stays null until getBundle or
     * setBundle runs.
     */
    public AppStorage(PreferenceStore store)
    {
        type = 10;
        fourth = store;
        AppContextProvider2.checkName("default_event_parameters");
        first = "default_event_parameters";
        second = new Bundle();
    }

    /**
     * Synchronized so two threads calling at once cannot each create an instance; later calls
     * return the same object.
     */
    public static synchronized AppStorage getInstance()
    {
        if (instance == null)
        {
            instance = new AppStorage(0);
        }
        return instance;
    }

    /**
     * The asset copy must come before opening: flag 0 opens read-write without creating the file,
     * so a missing file would make SQLiteDatabase.openDatabase throw.
     */
    public final void openDatabase()
    {
        // The helper put in second is the one close() closes later; openDatabase passes 1 to its
        // constructor where reopenDatabase passes 0.
        second = new DataDbHelper((Context) fourth, 1);
        String path = databasesDir() + (String) first;
        System.out.println("!!! myPath: " + path);
        copyDatabaseIfMissing();
        // third now holds the open database that every query, update and count method uses.
        third = SQLiteDatabase.openDatabase(path, null, 0);
    }

    /**
     * Same steps as openDatabase without the path printout, differing only in the 0 passed to the
     * DataDbHelper constructor.
     */
    public final void reopenDatabase()
    {
        second = new DataDbHelper((Context) fourth, 0);
        String path = databasesDir() + (String) first;
        copyDatabaseIfMissing();
        third = SQLiteDatabase.openDatabase(path, null, 0);
    }

    /** Copies the bundled database from the assets when it is not on disk yet. */
    public final void copyDatabaseIfMissing()
    {
        // Both branches perform the same copy; type 6 logs through android.util.Log and the
        // default branch prints to System.out.
        switch (type)
        {
            case 6:
                // The copy happens only while the file is absent, so an existing database file is
                // kept as is and later runs never overwrite it from the asset.
                if (!new File(databasesDir() + (String) first).exists())
                {
                    Log.i("file checking", "file does NOT exist, creating now");
                    File directory = new File(databasesDir());
                    if (!directory.exists())
                    {
                        // mkdir creates only the last directory level and its result is not
                        // checked; if it fails, opening the output stream throws and the catch
                        // block handles it.
                        directory.mkdir();
                        Log.i("path checking", "path does NOT exist, creating now");
                    }
                    try
                    {
                        InputStream input = ((Context) fourth).getAssets().open((String) first);
                        OutputStream output = new FileOutputStream(databasesDir()
                                + (String) first);
                        // Copies in 1024-byte chunks until read reports no data; a 2500-byte asset
                        // is written as 1024, 1024 and 452 bytes, then read returns -1 and the
                        // loop ends.
                        byte[] buffer = new byte[1024];
                        while (true)
                        {
                            int read = input.read(buffer);
                            if (read <= 0)
                            {
                                break;
                            }
                            output.write(buffer, 0, read);
                        }
                        output.flush();
                        output.close();
                        input.close();
                        return;
                    }
                    catch (Exception exception)
                    {
                        // The failure is logged and the partial file is removed, so the next call
                        // copies again.
                        Log.i("DBLocation Exception", exception.toString());
                        new File(databasesDir() + (String) first).delete();
                    }
                }
                return;
            default:
                // Same existence check and copy as the type 6 branch, reporting progress on
                // System.out.
                if (!new File(databasesDir() + (String) first).exists())
                {
                    PrintStream out = System.out;
                    out.println("!!! file checking, file does NOT exist, creating now");
                    File directory = new File(databasesDir());
                    if (!directory.exists())
                    {
                        directory.mkdir();
                        out.println("!!! path checking, path does NOT exist, creating now");
                    }
                    try
                    {
                        InputStream input = ((Context) fourth).getAssets().open((String) first);
                        OutputStream output = new FileOutputStream(databasesDir()
                                + (String) first);
                        out.println("!!! OutputStream: " + output.toString());
                        byte[] buffer = new byte[1024];
                        while (true)
                        {
                            int read = input.read(buffer);
                            if (read <= 0)
                            {
                                break;
                            }
                            output.write(buffer, 0, read);
                        }
                        output.flush();
                        output.close();
                        input.close();
                        return;
                    }
                    catch (Exception exception)
                    {
                        System.out.println("!!! DBLocation Exception: " + exception.toString());
                        new File(databasesDir() + (String) first).delete();
                    }
                }
                return;
        }
    }

    /**
     * A resId of 0 clears the image; any other id is resolved through ContextCompat, and a null
     * drawable from that call also leaves the view empty.
     */
    public final void setImageResource(int resId)
    {
        if (resId != 0)
        {
            Drawable drawable = ContextCompat.getDrawable(((ImageView) first).getContext(), resId);
            if (drawable != null)
            {
                // reads the helper's static state; the value is not used
                android.graphics.Rect state = DrawableUtils.INSETS_NONE;
            }
            ((ImageView) first).setImageDrawable(drawable);
        }
        else
        {
            ((ImageView) first).setImageDrawable(null);
        }
        // The tint is reapplied after the swap because the newly set drawable carries none of the
        // view's current tint.
        applyImageTint();
    }

    /**
     * With a null where clause the update rewrites the column in every row of the table; the two
     * branches are identical.
     */
    public final void updateColumn(String table, String column, String value)
    {
        switch (type)
        {
            case 6:
            {
                ContentValues values = new ContentValues();
                values.put(column, value);
                ((SQLiteDatabase) third).update(table, values, null, null);
                return;
            }
            default:
            {
                ContentValues values = new ContentValues();
                values.put(column, value);
                ((SQLiteDatabase) third).update(table, values, null, null);
                return;
            }
        }
    }

    /**
     * The where clause limits the update to rows for this question number and for the grade level
     * currently held in ExamConstants.gradeLevel, so rows of other grades are left unchanged.
     */
    public final void updateQuestionScore(int question, String table, String column, String value)
    {
        ContentValues values = new ContentValues();
        values.put(column, value);
        String where = DebugLog.concat(new StringBuilder("Question=").append(question).append(" AND Grade = '"),
                ExamConstants.gradeLevel, "'");
        ((SQLiteDatabase) third).update(table, values, where, null);
    }

    /** updateQuestionScore with the table and column first, the order the exercise steps pass. */
    public final void updateScoreByQuestionId(String table, String column, int question, String value)
    {
        updateQuestionScore(question, table, column, value);
    }

    /**
     * Same grade-scoped update as updateQuestionScore, for callers holding the question number as
     * a long.
     */
    public final void updateQuestionValue(String table, String column, long question, String value)
    {
        ContentValues values = new ContentValues();
        values.put(column, value);
        String where = DebugLog.concat(new StringBuilder("Question=").append(question).append(" AND Grade = '"),
                ExamConstants.gradeLevel, "'");
        ((SQLiteDatabase) third).update(table, values, where, null);
    }

    /**
     * Rewrites the column only in the VOsetting rows whose Grade matches ExamConstants.gradeLevel.
     */
    public final void updateVoSetting(String column, String value)
    {
        String where = DebugLog.concat(new StringBuilder("Grade = '"), ExamConstants.gradeLevel, "'");
        ContentValues values = new ContentValues();
        values.put(column, value);
        ((SQLiteDatabase) third).update("VOsetting", values, where, null);
    }

    /** Loads the bundle stored as a JSON array of {n: name, t: type, v: value} entries. */
    public final Bundle getBundle()
    {
        // Preferences are read only while nothing is cached; once third is set, later calls return
        // it without reading storage again.
        if ((Bundle) third == null)
        {
            String stored = ((PreferenceStore) fourth).getPreferences().getString((String) first, null);
            if (stored != null)
            {
                try
                {
                    Bundle bundle = new Bundle();
                    JSONArray array = new JSONArray(stored);
                    // Each entry is parsed on its own, so a malformed entry or an unparsable
                    // number is logged and dropped while the rest load; for example
                    // [{"n":"a","t":"l","v":"7"}] yields a long 7 under key a.
                    for (int index = 0; index < array.length(); index++)
                    {
                        try
                        {
                            JSONObject object = array.getJSONObject(index);
                            String name = object.getString("n");
                            String valueType = object.getString("t");
                            switch (valueType)
                            {
                                case "s":
                                    bundle.putString(name, object.getString("v"));
                                    break;
                                case "d":
                                    bundle.putDouble(name, Double.parseDouble(object.getString("v")));
                                    break;
                                case "l":
                                    bundle.putLong(name, Long.parseLong(object.getString("v")));
                                    break;
                                // An unknown type letter is logged and the entry skipped; only s,
                                // d and l are read back, matching what setBundle writes.
                                default:
                                {
                                    ServiceLogger logger = ((AppContext) ((PreferenceStore) fourth).service).logger;
                                    AppContext.checkInitialized(logger);
                                    logger.error.logValue(valueType, "Unrecognized persisted bundle type. Type");
                                    break;
                                }
                            }
                        }
                        catch (JSONException | NumberFormatException exception)
                        {
                            ServiceLogger logger = ((AppContext) ((PreferenceStore) fourth).service).logger;
                            AppContext.checkInitialized(logger);
                            logger.error.log("Error reading value from SharedPreferences. Value dropped");
                        }
                    }
                    // Assigned only after the whole array is read, so if the outer JSON parse
                    // fails third stays null and the default below is used.
                    third = bundle;
                }
                catch (JSONException exception)
                {
                    ServiceLogger logger = ((AppContext) ((PreferenceStore) fourth).service).logger;
                    AppContext.checkInitialized(logger);
                    logger.error.log("Error loading bundle from SharedPreferences. Values will be lost");
                }
            }
            if ((Bundle) third == null)
            {
                // The fallback is the same Bundle object held in second, not a copy, so a caller
                // changing it changes the default as well.
                third = (Bundle) second;
            }
        }
        return (Bundle) third;
    }

    /**
     * A null bundle is treated as empty, and an empty bundle removes the key, so after a restart
     * getBundle falls back to the default; in this process third still caches the empty bundle.
     */
    public final void setBundle(Bundle bundle)
    {
        if (bundle == null)
        {
            bundle = new Bundle();
        }
        SharedPreferences.Editor editor = ((PreferenceStore) fourth).getPreferences().edit();
        if (bundle.size() == 0)
        {
            editor.remove((String) first);
        }
        else
        {
            String key = (String) first;
            JSONArray array = new JSONArray();
            for (String name : bundle.keySet())
            {
                // Null values are skipped, and every kept value is stored as text through
                // String.valueOf, such as a Double 2.5 stored as "2.5" and read back with
                // Double.parseDouble.
                Object value = bundle.get(name);
                if (value != null)
                {
                    try
                    {
                        JSONObject object = new JSONObject();
                        object.put("n", name);
                        object.put("v", String.valueOf(value));
                        String valueType;
                        if (value instanceof String)
                        {
                            valueType = "s";
                        }
                        else if (value instanceof Long)
                        {
                            valueType = "l";
                        }
                        else
                        {
                            // Only String, Long and Double survive; an Integer 3, for example, is
                            // neither Long nor Double, so it is logged and left out of the stored
                            // array.
                            if (!(value instanceof Double))
                            {
                                ServiceLogger logger = ((AppContext) ((PreferenceStore) fourth).service).logger;
                                AppContext.checkInitialized(logger);
                                logger.error.logValue(value.getClass(), "Cannot serialize bundle value to SharedPreferences. Type");
                                continue;
                            }
                            valueType = "d";
                        }
                        object.put("t", valueType);
                        array.put(object);
                    }
                    catch (JSONException exception)
                    {
                        ServiceLogger logger = ((AppContext) ((PreferenceStore) fourth).service).logger;
                        AppContext.checkInitialized(logger);
                        logger.error.logValue(exception, "Cannot serialize bundle value to SharedPreferences");
                    }
                }
            }
            editor.putString(key, array.toString());
        }
        // apply() writes in the background, so the bundle is also cached in third right away and
        // an immediate getBundle returns it without waiting for the write.
        editor.apply();
        third = bundle;
    }

    /**
     * The three callbacks convert the support mode and menu to framework wrappers through the
     * caches, so the framework callback sees the same wrapper objects on every call for one mode.
     */
    @Override
    public final boolean onPrepareActionMode(SupportActionMode mode, SupportMenu menu)
    {
        return ((ActionMode.Callback) first).onPrepareActionMode(getActionModeWrapper(mode), getMenuWrapper(menu));
    }

    @Override
    public final void onDestroyActionMode(SupportActionMode mode)
    {
        ((ActionMode.Callback) first).onDestroyActionMode(getActionModeWrapper(mode));
    }

    @Override
    public final boolean onCreateActionMode(SupportActionMode mode, SupportMenu menu)
    {
        return ((ActionMode.Callback) first).onCreateActionMode(getActionModeWrapper(mode), getMenuWrapper(menu));
    }

    /**
     * Stores the token received as result, encoded with a string from instanceId.c.a() and the
     * current time, under a key built from subtype, entity and scope; if encoding returns null
     * nothing is stored, yet the token is still returned as an already completed task.
     */
    @Override
    public final TokenTask register(Object result)
    {
        FirebaseInstanceId instanceId = (FirebaseInstanceId) second;
        String entity = (String) first;
        String scope = (String) third;
        String token = (String) result;
        com.facebook.c0_2 store = FirebaseInstanceId.j;
        AppHandle app = instanceId.b;
        app.ensureActive();
        // An app named "[DEFAULT]" uses an empty subtype; any other app uses its persistence key,
        // so tokens of different apps are kept under different keys.
        String subtype = "[DEFAULT]".equals(app.name) ? "" : app.persistenceKey();
        String appVersion = instanceId.c.a();
        // The write is done with commit() inside the lock on FirebaseInstanceId.j, so writers
        // locking the same object do not interleave and the value is on disk before the task
        // completes.
        synchronized (store)
        {
            String encoded = TokenFetcher.encode(token, appVersion, System.currentTimeMillis());
            if (encoded != null)
            {
                SharedPreferences.Editor editor = ((SharedPreferences) store.c).edit();
                editor.putString(com.facebook.c0_2.j(subtype, entity, scope), encoded);
                editor.commit();
            }
        }
        return TaskUtils.forResult(new TokenResult(token));
    }

    /**
     * Unlike menus and modes, the item wrapper is built anew on each click; the cast requires the
     * item to implement SupportMenuItem, and any other MenuItem throws ClassCastException.
     */
    @Override
    public final boolean onActionItemClicked(SupportActionMode mode, MenuItem item)
    {
        ActionMode.Callback callback = (ActionMode.Callback) first;
        SupportActionModeWrapper wrapper = getActionModeWrapper(mode);
        Context context = (Context) second;
        SupportMenuItem menuItem = (SupportMenuItem) item;
        return callback.onActionItemClicked(wrapper, new SupportMenuItemWrapper(context, menuItem));
    }

    /**
     * Order of precedence: when an internal tint exists in second, a tint list or mode set on the
     * view itself wins and is applied through the scratch tint in fourth; otherwise the tint in
     * third is used, and the one in second only when third is null.
     */
    public final void applyImageTint()
    {
        Drawable drawable = ((ImageView) first).getDrawable();
        if (drawable != null)
        {
            // reads the helper's static state; the value is not used
            android.graphics.Rect state = DrawableUtils.INSETS_NONE;
        }
        if (drawable != null)
        {
            if ((DrawableTint) second != null)
            {
                if ((DrawableTint) fourth == null)
                {
                    fourth = new DrawableTint();
                }
                // The scratch tint is reused across calls, so both fields and both flags are reset
                // first; otherwise a tint list read on an earlier call would still apply after the
                // view cleared it.
                DrawableTint tint = (DrawableTint) fourth;
                tint.tintList = null;
                tint.hasTintList = false;
                tint.tintMode = null;
                tint.hasTintMode = false;
                ColorStateList imageTintList = ((ImageView) first).getImageTintList();
                if (imageTintList != null)
                {
                    tint.hasTintList = true;
                    tint.tintList = imageTintList;
                }
                PorterDuff.Mode imageTintMode = ((ImageView) first).getImageTintMode();
                if (imageTintMode != null)
                {
                    tint.hasTintMode = true;
                    tint.tintMode = imageTintMode;
                }
                // When the view has neither a tint list nor a tint mode, control falls through to
                // the third and second tints below.
                if (tint.hasTintList || tint.hasTintMode)
                {
                    ImageTintHelper.applyTint(drawable, tint, ((ImageView) first).getDrawableState());
                    return;
                }
            }
            DrawableTint imageTint = (DrawableTint) third;
            if (imageTint != null)
            {
                ImageTintHelper.applyTint(drawable, imageTint, ((ImageView) first).getDrawableState());
            }
            else
            {
                DrawableTint internalTint = (DrawableTint) second;
                if (internalTint != null)
                {
                    ImageTintHelper.applyTint(drawable, internalTint, ((ImageView) first).getDrawableState());
                }
            }
        }
    }

    /**
     * A null where clause deletes every row but keeps the table itself.
     */
    public final void clearTable(String table)
    {
        ((SQLiteDatabase) third).delete(table, null, null);
    }

    /**
     * The database is closed before its helper; both branches are identical, and calling this
     * before one of the open methods fails because third is still null.
     */
    public final void close()
    {
        switch (type)
        {
            case 6:
                ((SQLiteDatabase) third).close();
                ((DataDbHelper) second).close();
                return;
            default:
                ((SQLiteDatabase) third).close();
                ((DataDbHelper) second).close();
                return;
        }
    }

    /** The name the download tasks and exercise steps close the database by; the same as close(). */
    public final void close2()
    {
        close();
    }

    /** Depth-first visit that appends the node after all of its dependencies. */
    public final void visitDependency(Object node, ArrayList result, HashSet visiting)
    {
        if (result.contains(node))
        {
            return;
        }
        // Reaching a node that is still on the current path means a cycle: with edges a to b and b
        // to a, visiting a enters b, which meets a in visiting and throws.
        if (visiting.contains(node))
        {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        visiting.add(node);
        // A node with no entry in the edge map is treated as a leaf with no dependencies.
        ArrayList edges = (ArrayList) ((ObjectMap) second).getOrDefault(node, null);
        if (edges != null)
        {
            int size = edges.size();
            for (int i = 0; i < size; i++)
            {
                visitDependency(edges.get(i), result, visiting);
            }
        }
        // Removing the node after its children lets two paths reach the same node without a false
        // cycle report, since the second visit stops at the result check.
        visiting.remove(node);
        result.add(node);
    }

    /**
     * The cursor is moved to its first row so callers can read row 0 at once; for an empty table
     * moveToFirst returns false and the cursor is still returned, so callers must check its count.
     */
    public final Cursor queryAll(String table)
    {
        switch (type)
        {
            case 6:
            {
                Cursor cursor = ((SQLiteDatabase) third).query(table, null, null, null, null, null, null);
                if (cursor != null)
                {
                    cursor.moveToFirst();
                }
                return cursor;
            }
            default:
            {
                // The extra trailing null is the limit argument of the eight-argument overload, so
                // this branch returns the same rows as the type 6 branch.
                Cursor cursor = ((SQLiteDatabase) third).query(table, null, null, null, null, null, null, null);
                if (cursor != null)
                {
                    cursor.moveToFirst();
                }
                return cursor;
            }
        }
    }

    public final Cursor queryBookList(String grade)
    {
        // The grade is passed as a bound argument for the placeholder rather than written into the
        // selection text.
        String selection = "Grade=?";
        System.out.println("!!! selection: " + selection);
        Cursor cursor = ((SQLiteDatabase) third).query("BookList", null, selection,
                new String[]{String.valueOf(grade)}, null, null, null, null);
        if (cursor != null)
        {
            cursor.moveToFirst();
        }
        return cursor;
    }

    public final Cursor queryScore(int question, int grade, String column)
    {
        // Question is aliased to _id, the column name CursorAdapter requires; both ints are
        // written into the selection, so question 4 and grade 2 give Question = '4' AND Grade =
        // '2'.
        Cursor cursor = ((SQLiteDatabase) third)
                .query("QScore", new String[]{"Question as _id", column},
                "Question = '" + question + "' AND Grade = '" + grade + "'", null, null, null, null, null);
        if (cursor != null)
        {
            cursor.moveToFirst();
        }
        return cursor;
    }

    public final Cursor queryPracticeScore(int question, int grade, String column)
    {
        // Same query as queryScore against the QScore_Practice table.
        Cursor cursor = ((SQLiteDatabase) third)
                .query("QScore_Practice", new String[]{"Question as _id", column},
                "Question = '" + question + "' AND Grade = '" + grade + "'", null, null, null, null, null);
        if (cursor != null)
        {
            cursor.moveToFirst();
        }
        return cursor;
    }

    public final Cursor queryVoSetting(String column, int grade)
    {
        // Returns only the requested column for the rows whose Grade equals the given grade.
        Cursor cursor = ((SQLiteDatabase) third)
                .query("VOsetting", new String[]{column}, "Grade = '" + grade + "'", null, null, null, null, null);
        if (cursor != null)
        {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Looks the mode up by identity in the list in third and creates and stores a wrapper only on
     * a miss; no entry is removed here, so the list keeps every mode seen.
     */
    public final SupportActionModeWrapper getActionModeWrapper(SupportActionMode mode)
    {
        int size = ((ArrayList) third).size();
        for (int i = 0; i < size; i++)
        {
            SupportActionModeWrapper wrapper = (SupportActionModeWrapper) ((ArrayList) third).get(i);
            if (wrapper != null && wrapper.wrappedMode == mode)
            {
                return wrapper;
            }
        }
        SupportActionModeWrapper wrapper = new SupportActionModeWrapper((Context) second, mode);
        ((ArrayList) third).add(wrapper);
        return wrapper;
    }

    public final int countRows(String table)
    {
        // The table name is joined into the SQL text, and the long count is narrowed to int.
        return (int) ((SQLiteDatabase) third).compileStatement("select count(*) from " + table).simpleQueryForLong();
    }

    public final Cursor queryFirstLogin()
    {
        Cursor cursor = ((SQLiteDatabase) third)
                .query("FirstLogin", new String[]{"checkFirstTime"}, null, null, null, null, null, null);
        if (cursor != null)
        {
            cursor.moveToFirst();
            System.out.println("mCursor: " + cursor);
        }
        return cursor;
    }

    /**
     * Returns one cursor over all Login rows, positioned on the first, with these eight columns in
     * this order.
     */
    public final Cursor queryLogin()
    {
        Cursor cursor = ((SQLiteDatabase) third)
                .query("Login",
                new String[]{"LoginEmail", "FirstName", "Lastname", "Name", "Password", "AccessCode", "teacherEmail",
                "teacherName"}, null, null, null, null, null, null);
        if (cursor != null)
        {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Each SupportMenu gets one wrapper, kept in the ObjectMap in fourth so later prepare calls
     * reuse it.
     */
    public final Menu getMenuWrapper(SupportMenu menu)
    {
        Menu wrapper = (Menu) ((ObjectMap) fourth).getOrDefault(menu, null);
        if (wrapper == null)
        {
            Context context = (Context) second;
            SupportMenuWrapper menuWrapper = new SupportMenuWrapper(context, menu);
            ((ObjectMap) fourth).put(menu, menuWrapper);
            wrapper = menuWrapper;
        }
        return wrapper;
    }

    /**
     * The result is cached in third on the first call, since 0 is PERMISSION_GRANTED; this needs
     * third to start null or Boolean, and while permission is missing every call logs at DEBUG
     * level (3) if that level is enabled.
     */
    public final boolean hasNetworkStatePermission(Context context)
    {
        if ((Boolean) third == null)
        {
            third = context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == 0;
        }
        if (!(Boolean) third && Log.isLoggable("FirebaseMessaging", 3))
        {
            Log.d("FirebaseMessaging",
                    "Missing Permission: android.permission.ACCESS_NETWORK_STATE this should normally be included by the manifest merger, but may needed to be manually added to your manifest");
        }
        return (Boolean) third;
    }

    public final boolean hasWakeLockPermission(Context context)
    {
        if ((Boolean) second == null)
        {
            // Cached in second the same way hasNetworkStatePermission caches its result in third,
            // so each role instance checks each permission once.
            second = context.checkCallingOrSelfPermission("android.permission.WAKE_LOCK") == 0;
        }
        if (!(Boolean) second && Log.isLoggable("FirebaseMessaging", 3))
        {
            Log.d("FirebaseMessaging",
                    "Missing Permission: android.permission.WAKE_LOCK this should normally be included by the manifest merger, but may needed to be manually added to your manifest");
        }
        return (Boolean) second;
    }

    public final void insert30dRecord(String s, String s1, String s2, String s3, String s4, String s5, String s6, String s7,
            String s8, String s9, String s10)
    {
        // With no column list, the eleven values fill TrackRecord's columns in table order, so the
        // table must have exactly eleven columns; the values are bound, not joined into the SQL
        // text.
        String sql = "INSERT INTO TrackRecord VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";
        System.out.println("!!! insert30dRecord, Insert Info : " + sql);
        ((SQLiteDatabase) third).execSQL(sql, new Object[]{s, s1, s2, s3, s4, s5, s6, s7, s8, s9, s10});
    }

    /**
     * Nine arguments fill ten columns: the first eight go to LoginEmail through teacherName,
     * LoginCount is always "0" and the ninth argument goes to UserType.
     */
    public final void insertLogin(String s, String s1, String s2, String s3, String s4, String s5, String s6, String s7,
            String s8)
    {
        ((SQLiteDatabase) third)
                .execSQL("INSERT INTO Login (LoginEmail, FirstName, LastName, Name, Password, AccessCode, teacherEmail, teacherName, LoginCount, UserType) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?);",
                new Object[]{s, s1, s2, s3, s4, s5, s6, s7, "0", s8});
    }

    /**
     * An image resource from the attributes is used only when the view has no drawable yet; -1 is
     * the default passed and counts as no resource, and indexes 2 and 3 carry the tint list and
     * tint mode.
     */
    public final void loadFromAttributes(AttributeSet attrs, int defStyleAttr)
    {
        com.facebook.c0_2 values = com.facebook.c0_2.I(((ImageView) first).getContext(), attrs,
                StyleableAttrs.attrGroup6, defStyleAttr);
        // The finally block ensures values.J() runs even when reading an attribute or loading the
        // drawable throws.
        try
        {
            Drawable drawable = ((ImageView) first).getDrawable();
            if (drawable == null)
            {
                int resId = values.A(1, -1);
                if (resId != -1)
                {
                    drawable = ContextCompat.getDrawable(((ImageView) first).getContext(), resId);
                    if (drawable != null)
                    {
                        ((ImageView) first).setImageDrawable(drawable);
                    }
                }
            }
            if (drawable != null)
            {
                // reads the helper's static state; the value is not used
                android.graphics.Rect state = DrawableUtils.INSETS_NONE;
            }
            if (values.F(2))
            {
                ((ImageView) first).setImageTintList(values.q(2));
            }
            if (values.F(3))
            {
                ((ImageView) first).setImageTintMode(DrawableUtils.parseTintMode(values.y(3, -1), null));
            }
        }
        finally
        {
            values.J();
        }
    }
}

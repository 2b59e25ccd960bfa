/*
 * Stores WatchHistoryRecord rows in history.db and holds reflection helpers that turn a class's
 * public fields into a table, a ContentValues row and back again; DownloadDbHelper reuses them.
 * getInstance rebinds to the current application the same way DownloadDbHelper's does.
 */
package core.helper.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.BaseApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import core.helper.entity.WatchHistoryRecord;

/** Watch history in SQLite, one row per vod, newest first; also maps entities' public fields to columns. */
public class HistoryDbHelper extends SQLiteOpenHelper {
    private static HistoryDbHelper instance;
    private final Context app;

    private HistoryDbHelper(Context app) {
        super(app, "history.db", null, 1);
        this.app = app;
    }

    public static synchronized HistoryDbHelper getInstance() {
        if (instance == null || instance.app != BaseApplication.getInstance()) {
            if (instance != null) instance.close();
            instance = new HistoryDbHelper(BaseApplication.getInstance());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(create("history", WatchHistoryRecord.class));
        // The unique index on vod_id is what makes save replace instead of add: with
        // CONFLICT_REPLACE, the old row for the same vod is deleted and the new one inserted,
        // carrying its new update_time.
        db.execSQL("CREATE UNIQUE INDEX history_vod ON history(vod_id)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void save(WatchHistoryRecord record) {
        getWritableDatabase().insertWithOnConflict("history", null, values(record), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<WatchHistoryRecord> list() {
        return read(getReadableDatabase().query("history", null, null, null, null, null, "update_time DESC"), WatchHistoryRecord.class);
    }

    static String create(String table, Class<?> type) {
        List<String> cols = new ArrayList<>();
        // String fields become TEXT and every other type becomes INTEGER. For WatchHistoryRecord
        // that gives, for example, "vod_id INTEGER" and "title TEXT", in whatever order getFields
        // returns.
        for (Field f : type.getFields()) cols.add(f.getName() + (f.getType() == String.class ? " TEXT" : " INTEGER"));
        return "CREATE TABLE " + table + "(" + TextUtils.join(",", cols) + ")";
    }

    static ContentValues values(Object entity) {
        ContentValues v = new ContentValues();
        try {
            for (Field f : entity.getClass().getFields()) {
                Object x = f.get(entity);
                // Each value is stored as its toString() text, so an int 42 goes in as "42" and
                // SQLite's INTEGER affinity turns it back into a number. Null fields become SQL
                // NULL.
                v.put(f.getName(), x == null ? null : x.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return v;
    }

    static <T> List<T> read(Cursor c, Class<T> type) {
        List<T> list = new ArrayList<>();
        try (Cursor cursor = c) {
            while (c.moveToNext()) {
                // The type needs an accessible no-argument constructor for newInstance.
                T t = type.newInstance();
                for (Field f : type.getFields()) {
                    int i = c.getColumnIndex(f.getName());
                    // Columns are found by field name, so their order does not matter. int and
                    // long fields are read with getInt and getLong, where NULL reads as 0; any
                    // other field is read as a string.
                    f.set(t, f.getType() == int.class ? (Object) c.getInt(i) : f.getType() == long.class ? c.getLong(i) : c.getString(i));
                }
                list.add(t);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }
}

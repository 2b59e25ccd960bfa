/*
 * Keeps download entities in the download table of download.db, one row per insert with duplicates
 * allowed. The columns come from the entity's public fields through HistoryDbHelper's create,
 * values and read helpers.
 */
package core.helper.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.BaseApplication;
import com.other.xgltable.XgloVideoDownloadEntity;

import java.util.List;

/** Downloads in SQLite, newest first. */
public class DownloadDbHelper extends SQLiteOpenHelper {
    private static DownloadDbHelper instance;
    private final Context app;

    private DownloadDbHelper(Context app) {
        super(app, "download.db", null, 1);
        this.app = app;
    }

    public static synchronized DownloadDbHelper getInstance() {
        // There is one helper per application instance. When BaseApplication's instance changes,
        // the old helper is closed and a new one is opened on the current context, so no caller
        // keeps a helper bound to an application that is gone.
        if (instance == null || instance.app != BaseApplication.getInstance()) {
            if (instance != null) instance.close();
            instance = new DownloadDbHelper(BaseApplication.getInstance());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(HistoryDbHelper.create("download", XgloVideoDownloadEntity.class));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insert(XgloVideoDownloadEntity entity) {
        getWritableDatabase().insert("download", null, HistoryDbHelper.values(entity));
    }

    public List<XgloVideoDownloadEntity> list() {
        // rowid grows with each insert, so sorting on it descending returns the last insert first.
        return HistoryDbHelper.read(getReadableDatabase().query("download", null, null, null, null, null, "rowid DESC"), XgloVideoDownloadEntity.class);
    }
}

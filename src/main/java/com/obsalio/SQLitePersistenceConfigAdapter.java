/*
 * Keeps one AppConfig as a JSON row in a separate SQLite database file, always under the fixed id
 * 0. Save replaces that row through insert-or-replace, fetch reads and parses it, and remove
 * deletes it. All three run synchronously on the calling thread against the handle opened in the
 * constructor.
 */
package com.obsalio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
class SQLitePersistenceConfigAdapter implements PersistenceConfigAdapter {
    private final SQLiteDatabase database;
    private final ExecutorService executorService;
    private final Gson gson;

    private final long INVALID_ID = -1;

    /**
     * Unlike the request table, the id is a plain integer primary key with no autoincrement, and
     * this adapter always writes id 0 itself.
     */
    private static class SQLiteHelper extends SQLiteOpenHelper {
        public static final String TABLE_CONFIGS = "configs";
        public static final String COLUMN_ID = "_id";
        public static final String COLUMN_DATA = "data";
        public static final String COLUMN_CLASS_NAME = "class_name";

        private static final String DATABASE_NAME = "obsalio.cnfg.db";
        private static final int DATABASE_VERSION = 1;

        // Creates table.
        private static final String DATABASE_CREATE = "create table "
                + TABLE_CONFIGS + " (" + COLUMN_ID + " integer primary key, " + COLUMN_DATA + " text not null, "
                + COLUMN_CLASS_NAME + " text not null);";

        public SQLiteHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            database.execSQL(DATABASE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // A version change drops the table, so any saved config is lost and fetch falls back
            // to a default AppConfig.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONFIGS);
            onCreate(db);
        }

        /**
         * Falls back to a read-only handle when the writable open throws.
         */
        @Override
        public SQLiteDatabase getWritableDatabase() {
            try {
                return super.getWritableDatabase();
            } catch (Exception e) {
                Obsalio.logger().d("Open database failed.");
                return super.getReadableDatabase();
            }
        }
    }

    @Inject
    SQLitePersistenceConfigAdapter(Context context, @Named("gson") Gson gson) {
        this.database = new SQLiteHelper(context).getWritableDatabase();
        this.executorService = Executors.newSingleThreadExecutor();
        this.gson = gson;
    }

    @Override
    public AppConfig fetchAppConfig() {
        // Null is returned only when no database handle exists. A missing or empty row instead
        // yields a default AppConfig below.
        if (database == null) {
            return null;
        }
        Cursor cursor = database.query(SQLiteHelper.TABLE_CONFIGS, null, " _id = ?", new String[]{String.valueOf(0)}, null, null, null);
        String configDataStr = null;
        if (cursor != null && cursor.moveToFirst()) {
            // Index 1 is the data column, following the column order in the create statement.
            configDataStr = cursor.getString(1);
        }
        if (cursor != null) {
            cursor.close();
        }
        AppConfig appConfig;
        if (TextUtils.isEmpty(configDataStr)) {
            appConfig = new AppConfig();
        } else {
            // A parse failure of either kind, Exception or Error, falls back to a fresh default
            // AppConfig instead of propagating.
            try {
                appConfig = gson.fromJson(configDataStr, AppConfig.class);
            } catch (Exception e) {
                appConfig = new AppConfig();
            } catch (Error err) {
                appConfig = new AppConfig();
                Obsalio.logger().d("GSON.fromJson() error occured!! Reason :: Android OS.");
            }
        }
        return appConfig;
    }

    @Override
    public boolean saveAppConfig(AppConfig appConfig) {
        ContentValues values = new ContentValues(3);
        // Fixing the id at 0 together with CONFLICT_REPLACE overwrites the previous config rather
        // than adding a second row.
        values.put(SQLiteHelper.COLUMN_ID, 0);
        values.put(SQLiteHelper.COLUMN_DATA, gson.toJson(appConfig));
        values.put(SQLiteHelper.COLUMN_CLASS_NAME, appConfig.getClass().getName());

        long result = database.insertWithOnConflict(SQLiteHelper.TABLE_CONFIGS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        // insertWithOnConflict reports a failed write with -1.
        return result != INVALID_ID;
    }

    @Override
    public boolean removeAppConfig() {
        try {
            String where = SQLiteHelper.COLUMN_ID + " = ?";
            String whereArg[] = new String[]{String.valueOf(0)};
            // Returns false both when no row with id 0 exists and when the delete throws.
            if (database.delete(SQLiteHelper.TABLE_CONFIGS, where, whereArg) <= 0) {
                return false;
            }
        } catch (Exception e) {
            Obsalio.logger().d("Delete AppConfig failed.");
            return false;
        }

        return true;
    }
}

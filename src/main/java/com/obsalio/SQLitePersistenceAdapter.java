/*
 * Stores StorageObject instances as JSON rows in a local SQLite table, each row holding the
 * serialized data and the concrete class name so the object can be rebuilt on fetch. The public
 * save, remove and fetch calls each wrap a private database method in a Runnable and queue it on
 * one single-thread executor, so the work runs off the caller's thread in submission order. Fetch
 * results come back through a listener callback. The row id SQLite assigns is written back into
 * the object as its storage id, which later drives removal and stops the same object from being
 * inserted twice.
 */
package com.obsalio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
class SQLitePersistenceAdapter implements PersistenceAdapter {
    private final SQLiteDatabase database;
    private final ExecutorService executorService;
    private final Gson gson;

    /**
     * Owns the schema: one table with an autoincrement integer id, the JSON text and the class
     * name, both required. Column order matters because fetch reads columns by index 0, 1 and 2.
     */
    private static class SQLiteHelper extends SQLiteOpenHelper {
        public static final String TABLE_REQUESTS = "requests";
        public static final String COLUMN_ID = "_id";
        public static final String COLUMN_DATA = "data";
        public static final String COLUMN_CLASS_NAME = "class_name";

        private static final String DATABASE_NAME = "obsalio.db";
        private static final int DATABASE_VERSION = 1;

        // Creates table.
        private static final String DATABASE_CREATE = "create table "
                + TABLE_REQUESTS + " (" + COLUMN_ID + " integer primary key autoincrement, " + COLUMN_DATA + " text not null, "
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
        }

        /**
         * Falls back to a read-only handle when the writable open throws, and the adapter keeps
         * whichever handle comes back for its whole life.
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

    @Override
    public void fetchObjects(final OnFetchCompletedListener listener) {
        // The read and the listener call both happen on the executor thread, not the caller's, and
        // the list handed over is null when the query itself throws.
        Runnable task = new Runnable() {

            @Override
            public void run() {
                final List<StorageObject> list = fetchObjectsInDatabase();
                listener.onFetchCompleted(list);
            }
        };
        executorService.execute(task);
    }

    @Override
    public void saveObject(final StorageObject object) {
        Runnable task = new Runnable() {

            @Override
            public void run() {
                insertObjectToDatabase(object);
            }
        };
        // Tasks queue behind earlier ones on the single worker, so a save submitted before a fetch
        // is already applied when that fetch runs.
        executorService.execute(task);
    }

    @Override
    public void removeObject(final StorageObject object) {
        Runnable task = new Runnable() {

            @Override
            public void run() {
                removeObjectFromDatabase(object);
            }
        };
        executorService.execute(task);
    }

    /**
     * Opens the database eagerly on the injecting thread, so construction does disk I/O. The Gson
     * used is the one bound under the storage name.
     */
    @Inject
    SQLitePersistenceAdapter(Context context, @Named("gsonForStorage") Gson gson) {
        this.database = new SQLiteHelper(context).getWritableDatabase();
        this.executorService = Executors.newSingleThreadExecutor();
        this.gson = gson;
    }

    private List<StorageObject> fetchObjectsInDatabase() {
        try {
            List<StorageObject> list = new ArrayList<StorageObject>();
            Cursor cursor = database.query(
                    SQLiteHelper.TABLE_REQUESTS, null, null, null, null, null, null);

            // Each row is decoded on its own: the stored class name is loaded by reflection, the
            // JSON is parsed into that type, and the row id becomes the object's storage id.
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                String className = cursor.getString(2); // class name
                try {
                    StorageObject object = (StorageObject) gson.fromJson(cursor.getString(1),
                            Class.forName(className)); // class name.
                    object.setStorageId(cursor.getInt(0));
                    list.add(object);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error err){
                    // Rows that cannot be deserialized are dropped.
                    removeObjectFromDatabase(cursor.getInt(0));
                    Obsalio.logger().d("Fetch \"" + cursor.getString(2) + "\" object failed with data \n" + cursor.getString(1));
                }
            }

            cursor.close();

            return list;
        } catch (Exception e) {
            Obsalio.logger().d("Fetch query failed.");
            return null;
        } catch (Error err){
            Obsalio.logger().d("GSON.fromJson() error occured!! Reason :: Android OS.");
        }
        return null;
    }

    private boolean insertObjectToDatabase(StorageObject object) {
        // A storage id other than -1 means the object already has a row, so it is not inserted
        // again. The value -1 is also the unsaved marker restored on rollback below.
        if (object.getStorageId() != -1L) {
            return false;
        }

        try {
            String data = gson.toJson(object);

            // The insert and the deletion of contained ids share one transaction. Either the new
            // row replaces the listed rows, or, when the delete count does not match, neither
            // change is kept.
            database.beginTransactionNonExclusive();

            ContentValues values = new ContentValues(2);
            values.put(SQLiteHelper.COLUMN_DATA, data);
            values.put(SQLiteHelper.COLUMN_CLASS_NAME, object.getClass().getName());

            long id = database.insert(SQLiteHelper.TABLE_REQUESTS, null, values);
            // insert reports failure with -1, and ending the transaction without marking it
            // successful rolls it back.
            if (id == -1) {
                database.endTransaction();
                return false;
            }
            object.setStorageId(id);

            // try to delete the stored ids, if exist
            List<Long> ids = object.getContainedIds();
            // Example: contained ids [4, 7] delete rows 4 and 7. If only row 4 still exists, the
            // count is 1, not 2, and the whole transaction rolls back.
            if (ids == null || ids.size() <= 0) {
                database.setTransactionSuccessful();
            } else if (removeObjectsFromDatabaseViaIdList(ids)) {
                database.setTransactionSuccessful();
            } else {
                // The new row is rolled back, so the object is not stored and can be saved again.
                object.setStorageId(-1L);
            }
            database.endTransaction();
        } catch (Exception | Error e) {
            Obsalio.logger().d("Insert object failed.");
        }

        return true;
    }

    private boolean removeObjectFromDatabase(StorageObject object) {

        try {
            // The numeric id is concatenated straight into the where clause. Zero deleted rows
            // gives false, for example for an unsaved object with id -1, since autoincrement ids
            // start at 1.
            String where = SQLiteHelper.COLUMN_ID + "=" +
                    object.getStorageId();
            if (database.delete(SQLiteHelper.TABLE_REQUESTS, where, null) <= 0) {
                return false;
            }
        } catch (Exception e) {
            Obsalio.logger().d("Delete object failed.");
            return false;
        }

        return true;
    }

    private boolean removeObjectsFromDatabaseViaIdList(List<Long> list) {

        try {
            String where = SQLiteHelper.COLUMN_ID + " IN "
                    + prepareIdSet(list);
            // Success needs every listed id to be removed. A duplicate id counts twice in the list
            // size but matches one row, so it also gives false.
            if (database.delete(SQLiteHelper.TABLE_REQUESTS, where, null) != list.size()) {
                return false;
            }
        } catch (Exception e) {
            Obsalio.logger().d("Delete object list failed.");
            return false;
        }

        return true;
    }

    /**
     * Used by fetch to drop a row by its cursor id when decoding it raised an Error.
     */
    private boolean removeObjectFromDatabase(Integer id) {

        try {
            String where = SQLiteHelper.COLUMN_ID + "="
                    + id;
            if (database.delete(SQLiteHelper.TABLE_REQUESTS, where, null) <= 0) {
                return false;
            }
        } catch (Exception e) {
            Obsalio.logger().d("Delete object failed.");
            return false;
        }

        return true;
    }

    /**
     * Renders ids as an SQL list: [3, 8, 15] becomes "(3,8,15)". The trailing comma is trimmed
     * after the loop, and a null or empty list gives "()".
     */
    String prepareIdSet(List<Long> values) {

        if (values == null || values.size() == 0) {
            return "()";
        }

        StringBuilder sb = new StringBuilder();
        sb.append('(');
        for (Long i : values) {
            sb.append(i);
            sb.append(',');
        }

        sb.setLength(sb.length() - 1);
        sb.append(')');

        return sb.toString();
    }
}

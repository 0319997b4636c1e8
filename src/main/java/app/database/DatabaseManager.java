/*
 * Holds one shared DatabaseHelper and the writable SQLiteDatabase that queries run on. Building
 * the helper copies the bundled file if it is absent. If the helper flagged an upgrade, the file
 * is deleted and copied again before the writable handle is opened. getInstance creates the
 * instance on its first call and returns the same one afterwards. query turns raw rows into
 * DetailItem objects, and close and reopen let callers release the handle and get it back.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.DetailItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class DatabaseManager {
    public static DatabaseManager instance;
    public final DatabaseHelper helper;
    public SQLiteDatabase database;

    // Constructor initializes database helper
    public DatabaseManager(Context context) {
        helper = new DatabaseHelper(context);
        try {
            replaceOnUpgrade();
        } catch (IOException ioException) {
            throw new Error("UnableToUpdateDatabase");
        }
        database = helper.getWritableDatabase();
    }

    // After a version upgrade, drop the old copy and copy the bundled database again
    private void replaceOnUpgrade() throws IOException {
        if (helper.mUpgradeRequired) {
            // The name is written out here because DB_NAME is private in DatabaseHelper; the two
            // must stay equal.
            File dbFile = new File(DatabaseHelper.DB_PATH + "balagha_02.db");
            if (dbFile.exists()) {
                dbFile.delete();
            }
            helper.updateDatastore();
            // Clearing the flag keeps a later call from deleting the fresh copy again.
            helper.mUpgradeRequired = false;
        }
    }

    // Singleton access
    public static DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context);
        }
        return instance;
    }

    // Close the database
    public void close() {
        if (database != null) {
            database.close();
        }
    }

    // Runs a raw query and maps each row to a DetailItem
    public ArrayList<DetailItem> query(String query) {
        ArrayList<DetailItem> items = new ArrayList<>();
        // The SQL must select three columns in this order: two texts, stored as arabic and urdu,
        // then an integer, which goes into paraF. paraNo and the ids stay 0, and translation is
        // empty.
        Cursor c = database.rawQuery(query, null);
        while (c.moveToNext()) {
            String ar = c.getString(0);
            String ur = c.getString(1);
            int paraNo = c.getInt(2);

            items.add(new DetailItem(0, 0, 0, 0, paraNo, ar, ur, ""));
        }
        c.close();
        return items;
    }

    /**
     * Fetches a new handle from the helper after close, so query can run again.
     */
    public void reopen() {
        database = helper.getWritableDatabase();
    }
}

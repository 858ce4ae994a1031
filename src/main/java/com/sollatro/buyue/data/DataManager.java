/*
 * Call openDatabase before getDatabase, which is null until then and again after closeDatabase.
 * The first open builds zone.db from the asset and later opens reuse the file. closeDatabase drops
 * the handle, so the next open reopens it. needCreate tells a caller beforehand whether that
 * first, slower build is due.
 */
package com.sollatro.buyue.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The region database (provinces and cities, table m_nzone_copy). It is built once from the
 * rows in assets/zones.csv (id,name,parent,namepath,codepath) and then opened read-only by the
 * city picker.
 */
public class DataManager {
    private static final String DB_NAME = "zone.db";
    private static final String ZONES_ASSET = "zones.csv";

    private final Context context;
    private SQLiteDatabase database;

    public DataManager(Context context) {
        // Keeps the application context, so the manager does not hold on to the screen that
        // created it.
        this.context = context.getApplicationContext();
    }

    public boolean needCreate() {
        return !context.getDatabasePath(DB_NAME).exists();
    }

    public synchronized void openDatabase() {
        // A call while the database is open does nothing, so callers can open it repeatedly.
        if (database != null && database.isOpen()) {
            return;
        }
        File file = context.getDatabasePath(DB_NAME);
        if (!file.exists()) {
            create(file);
        }
        // Opened read-only, so the picker cannot change the rows.
        database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public synchronized void closeDatabase() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    private void create(File file) {
        // The databases folder may not exist yet on a first run.
        file.getParentFile().mkdirs();
        // Rows go into a side file that is renamed to zone.db only after it is closed. A build
        // stopped midway therefore leaves no zone.db, and the next open starts over.
        File tmp = new File(file.getPath() + ".tmp");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(tmp, null);
        try {
            db.execSQL("CREATE TABLE m_nzone_copy (id INTEGER PRIMARY KEY, name TEXT, parent INTEGER,"
                    + " namepath TEXT, codepath TEXT)");
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getAssets().open(ZONES_ASSET), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] cols = line.split(",");
                // Lines with fewer than five comma-separated fields, such as blank ones, are
                // skipped, and any fields after the fifth are ignored.
                if (cols.length < 5) {
                    continue;
                }
                ContentValues row = new ContentValues();
                row.put("id", Long.parseLong(cols[0].trim()));
                row.put("name", cols[1]);
                row.put("parent", Integer.parseInt(cols[2].trim()));
                row.put("namepath", cols[3]);
                row.put("codepath", cols[4]);
                db.insert("m_nzone_copy", null, row);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        tmp.renameTo(file);
    }
}

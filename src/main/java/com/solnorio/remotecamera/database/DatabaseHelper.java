/*
 * A single SQLiteOpenHelper at schema version 2 that hands table creation and upgrades to
 * MediaDao.
 */
package com.solnorio.remotecamera.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Read only when the first instance is built; MyApp replaces it with an absolute path before
     * that happens.
     */
    public static String databaseName = "media.db";

    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, databaseName, null, 2);
    }

    /**
     * The context from the first call is used; contexts passed later are ignored.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        MediaDao.getInstance().createTable(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Drops and recreates the table, so any version change discards every stored row.
        MediaDao.getInstance().rebuildTable(sqLiteDatabase, oldVersion, newVersion);
    }
}

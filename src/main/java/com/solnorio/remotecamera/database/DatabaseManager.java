/*
 * Shares one writable database by counting references: the first openDatabase gets it from the
 * helper, later opens reuse it, and the close that brings the count back to zero closes it.
 * Callers must pair each open with exactly one close.
 */
package com.solnorio.remotecamera.database;

import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {
    /**
     * Number of opens not yet matched by a close.
     */
    private static AtomicInteger openCount = new AtomicInteger();

    private static DatabaseManager instance;

    private SQLiteDatabase database;

    private static DatabaseHelper helper;

    /**
     * The first call wins; a helper passed on any later call is ignored.
     */
    public static synchronized void initializeInstance(DatabaseHelper dbhelper) {
        if (instance == null) {
            instance = new DatabaseManager();
            helper = dbhelper;
        }
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DatabaseManager.class.getSimpleName()
                    + " is not initialized, call initializeInstance(..) method first.");
        }

        return instance;
    }

    /**
     * Example: two callers open, so the count goes 1, then 2, and only the first call fetches the
     * database. Their two closes take it to 1, then 0, and only the second close shuts it.
     */
    public synchronized SQLiteDatabase openDatabase() {
        if (openCount.incrementAndGet() == 1) {
            database = helper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        if (openCount.decrementAndGet() == 0) {
            database.close();
        }

    }
}

/*
 * Stores downloaded media records in the media_db table, keyed in practice by localPath. Each
 * public operation opens the shared connection through DatabaseManager and closes it before
 * returning. save looks the path up with existsByPath, then updates or inserts. queryMedia also
 * prunes records whose local file is missing or has the wrong size, deleting both the file and the
 * row.
 */
package com.solnorio.remotecamera.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solnorio.remotecamera.model.entity.MediaEntity;
import com.solnorio.remotecamera.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaDao {
    private static MediaDao instance;
    private DatabaseManager dbManager;

    private MediaDao() {
        dbManager = DatabaseManager.getInstance();
    }

    /**
     * The constructor throws IllegalStateException while DatabaseManager is uninitialized; in that
     * case instance stays null.
     */
    public static MediaDao getInstance() {
        if (instance == null)
            synchronized (MediaDao.class) {
                if (instance == null)
                    instance = new MediaDao();
            }
        return instance;
    }

    /**
     * There is no unique constraint on localPath, so the only guard against duplicate paths is the
     * check in save. IF NOT EXISTS makes repeated calls harmless.
     */
    public void createTable(SQLiteDatabase db) {
        String createTableSql = "CREATE TABLE IF NOT EXISTS media_db( date integer,name text,videoHD text,resolution text,localPath text,size  integer,duration integer,mediaType integer)";
        db.execSQL(createTableSql);
    }

    public List<MediaEntity> queryAll() {
        return queryMedia("select * from media_db where mediaType in(1,2,3)");
    }

    /**
     * Overwrites every column of each row whose localPath matches; if no row matches, nothing is
     * written.
     */
    public void update(MediaEntity entity) {
        LogUtils.debug("MediaDao", "update:" + entity.localPath);
        SQLiteDatabase database = dbManager.openDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("date", entity.date);
        contentValues.put("duration", entity.duration);
        contentValues.put("localPath", entity.localPath);
        contentValues.put("mediaType", entity.mediaType);
        contentValues.put("name", entity.name);
        contentValues.put("resolution", entity.resolution);
        contentValues.put("size", entity.size);
        contentValues.put("videoHD", entity.videoHD);
        database.update("media_db", contentValues, "localPath=?", new String[]{entity.localPath});
        dbManager.closeDatabase();
    }


    /**
     * Returns only rows whose file exists and whose length equals the stored size, each marked as
     * downloaded. Example: for a row storing 1000 bytes whose file holds 900, the file and the row
     * are deleted and the row is left out. Any exception ends the loop silently, returning what
     * was collected, and the cursor and connection are still closed afterwards.
     */
    private List<MediaEntity> queryMedia(String querySql) {
        List<MediaEntity> entityList = new ArrayList<>();
        SQLiteDatabase database = dbManager.openDatabase();
        Cursor cursor = database.rawQuery(querySql, null);
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex("localPath"));
                long size = cursor.getLong(cursor.getColumnIndex("size"));
                File inputFile = new File(path);
                // 本地文件缺失或大小不符时删除文件和记录
                if (!inputFile.exists() || inputFile.length() != size) {
                    if (inputFile.exists()) {
                        inputFile.delete();
                    }
                    database.delete("media_db", "localPath =? ", new String[]{path});
                    continue;
                }
                MediaEntity entity = new MediaEntity();
                entity.date = cursor.getLong(cursor.getColumnIndex("date"));
                entity.name = cursor.getString(cursor.getColumnIndex("name"));
                entity.resolution = cursor.getString(cursor.getColumnIndex("resolution"));
                entity.duration = cursor.getLong(cursor.getColumnIndex("duration"));
                entity.mediaType = cursor.getInt(cursor.getColumnIndex("mediaType"));
                entity.videoHD = cursor.getString(cursor.getColumnIndex("videoHD"));
                entity.localPath = path;
                entity.size = size;
                entity.isDownloaded = true;
                entityList.add(entity);
            }
        } catch (Exception e) {
        }
        cursor.close();
        dbManager.closeDatabase();
        return entityList;
    }

    /**
     * The version numbers are ignored; the table is always dropped and recreated empty.
     */
    public void rebuildTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS media_db");
        createTable(db);
    }

    /**
     * A null entity deletes every row in the table. Exceptions are logged, and the connection is
     * still closed.
     */
    public void delete(MediaEntity entity) {
        SQLiteDatabase database = dbManager.openDatabase();
        try {
            if (entity != null)
                database.delete("media_db", "localPath=?", new String[]{entity.localPath});
            else
                database.delete("media_db", null, null);

        } catch (Exception e) {
            LogUtils.logException("MediaDao", e);
        }
        dbManager.closeDatabase();
    }

    /**
     * Example: saving a path that already has a row calls update, which overwrites that row; a new
     * path inserts a fresh row.
     */
    public void save(MediaEntity entity) {
        if (containsEntity(entity)) {
            update(entity );
        } else {
            LogUtils.debug("MediaDao", "数据库添加成功:" + entity.localPath);
            SQLiteDatabase database = dbManager.openDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("date", entity.date);
            contentValues.put("duration", entity.duration);
            contentValues.put("localPath", entity.localPath);
            contentValues.put("mediaType", entity.mediaType);
            contentValues.put("name", entity.name);
            contentValues.put("resolution", entity.resolution);
            contentValues.put("size", entity.size);
            contentValues.put("videoHD", entity.videoHD);
            database.insert("media_db", null, contentValues);
            dbManager.closeDatabase();
        }
    }

    public List<MediaEntity> queryDownloaded() {
        return queryMedia("select * from media_db where mediaType =4");
    }

    /**
     * Selects rows by exact localPath and keeps the last one seen, so the result is true when at
     * least one row matches. If rawQuery returns null, it releases the connection and returns
     * false.
     */
    public boolean existsByPath(String p) {
        SQLiteDatabase database = dbManager.openDatabase();
        Cursor cursor = database.rawQuery("select * from media_db where localPath= ?", new String[]{p});
        if (cursor == null) {
            dbManager.closeDatabase();
            return false;
        }
        String loadpath = null;
        try {
            while (cursor.moveToNext()) {
                loadpath = cursor.getString(cursor.getColumnIndex("localPath"));
            }
        } catch (Exception e) {
        }

        cursor.close();
        dbManager.closeDatabase();
        return p.equals(loadpath);
    }

    public boolean containsEntity(MediaEntity entity) {
        return existsByPath(entity.localPath);
    }
}

/*
 * Resolves the app's storage folders and file paths and offers recursive size and delete, MD5
 * hashing and readable size text. Most path helpers prefer folders on primary external storage and
 * fall back to app-private internal storage when it is unmounted or a folder can't be made. Asking
 * for a path goes through isSdCardMounted and ensureDirectory, so the folder is created as a side
 * effect. getThumbnailDir, getFirmwarePath, getDataFilePath and fileExists build on
 * getRemoteCameraDir and inherit its fallback.
 */
package com.solnorio.remotecamera.util;

import android.os.Environment;
import android.os.StatFs;

import com.solnorio.remotecamera.MyApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.DecimalFormat;

public class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * When storage is unmounted, getExternalStoragePath gives null and the first path starts with
     * "null". The mount check comes first, though, so ensureDirectory is never called on that
     * path.
     */
    public static String getRemoteCameraDir() {
        String dbFilePath = getExternalStoragePath() + File.separator + "HYBRID F2";
        if (isSdCardMounted() && ensureDirectory(dbFilePath)) {
            //外部存储卡
            return dbFilePath;
        } else {
            LogUtils.e(TAG, "sdcard is not exist or RemoteCamera dir create fail");
            //内部存储
            String inDbFilePath = MyApp.getInstance().getFilesDir().getAbsolutePath();
            dbFilePath = inDbFilePath + File.separator + "RemoteCamera";
            // The result of ensureDirectory is ignored, so the path is returned even if the folder
            // could not be made.
            ensureDirectory(dbFilePath);
            return dbFilePath;
        }
    }

    /**
     * The internal fallback is the same "RemoteCamera" folder that getRemoteCameraDir uses, so
     * both share one folder when storage is unavailable.
     */
    public static String getPicCacheDir() {
        String dbFilePath = getExternalStoragePath() + File.separator + "HYBRID F2Pic";
        if (isSdCardMounted() && ensureDirectory(dbFilePath)) {
            //外部存储卡
            return dbFilePath;
        } else {
            LogUtils.e(TAG, "sdcard is not exist or RemoteCamera dir create fail");
            //内部存储
            String inDbFilePath = MyApp.getInstance().getFilesDir().getAbsolutePath();
            dbFilePath = inDbFilePath + File.separator + "RemoteCamera";
            ensureDirectory(dbFilePath);
            return dbFilePath;
        }
    }

    /**
     * Unlike the helpers above there is no internal fallback: this returns null, and callers must
     * check for it. getMoviesDir works the same way.
     */
    public static String getPicturesDir() {
        String picturesPath = getAppDcimDir() + File.separator + "Pictures";
        if (isSdCardMounted() && ensureDirectory(picturesPath)) {
            return picturesPath;
        }
        LogUtils.e(TAG, "sdcard is not exist or Pictures dir create fail");
        return null;
    }

    public static String getMoviesDir() {
        String picturesPath = getAppDcimDir() + File.separator + "Movies";
        if (isSdCardMounted() && ensureDirectory(picturesPath)) {
            return picturesPath;
        }
        LogUtils.e(TAG, "sdcard is not exist or Movies dir create fail");
        return null;
    }

    /**
     * If storage is mounted but the external folder fails, getRemoteCameraDir has already fallen
     * back to internal storage, and ".thumbnail" is made there instead. If storage is unmounted,
     * the app cache folder is used as is.
     */
    public static String getThumbnailDir() {
        String picturesPath = getRemoteCameraDir() + File.separator + ".thumbnail";
        if (isSdCardMounted() && ensureDirectory(picturesPath)) {
            //外部存储卡
            return picturesPath;
        } else {
            LogUtils.e(TAG, "sdcard is not exist or Movies dir create fail");
            //内部存储
            return MyApp.getInstance().getCacheDir().getAbsolutePath();
        }
    }

    /**
     * Returns the existing file, or a new empty one in the external "HYBRID F2" folder. It returns
     * null when storage is unmounted, the folder can't be made or creating the file fails, and it
     * has no internal fallback.
     */
    public static File createDbFile(String dbName) {
        String dbFilePath = getExternalStoragePath() + File.separator + "HYBRID F2";
        if (!isSdCardMounted() || !ensureDirectory(dbFilePath)) {
            LogUtils.e(TAG, "sdcard is not exist or RemoteCamera dir create fail");
            return null;
        }
        // The null check comes after the storage check, so a null name with unmounted storage
        // returns null instead of throwing.
        if (dbName == null) {
            throw new NullPointerException("dbName does not null");
        } else {
            File file = new File(dbFilePath, dbName);
            if (!file.exists()) {
                try {
                    if (file.createNewFile()) {
                        return file;
                    }
                } catch (IOException e) {
                    return null;
                }
                return null;
            }
            return file;
        }
    }

    /**
     * Builds the path only; it does not create the folder.
     */
    public static String getAppDcimDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).
                getAbsolutePath() + File.separator + "HYBRID F2";
    }

    /**
     * Example: deviceType "A1" gives ".../HYBRID F2/firmware_A1.bin". Calling it also creates the
     * base folder.
     */
    public static String getFirmwarePath(String deviceType) {
        return getRemoteCameraDir() + File.separator + "firmware_" + deviceType + ".bin";
    }

    public static String getDataFilePath(String deviceType) {
        return getRemoteCameraDir() + File.separator + "data_" + deviceType + ".bin";
    }

    private static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Free bytes of the primary external storage root, or 0 when it is unmounted.
     */
    public static long getAvailableStorageBytes() {
        return isSdCardMounted() ? new StatFs(Environment.getExternalStorageDirectory().
                getAbsolutePath()).getAvailableBytes() : 0;
    }

    public static String getExternalStoragePath() {
        if (isSdCardMounted()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return null;
    }

    /**
     * && binds tighter than ||, so this is true when the path is already a folder or mkdirs
     * succeeds. A regular file at that path makes mkdirs fail, and the result is false.
     */
    public static boolean ensureDirectory(String dir) {
        File file = new File(dir);
        return file.exists() && file.isDirectory() || file.mkdirs();
    }

    /**
     * Works depth first, emptying children before the folder, because File.delete removes only
     * empty folders. Delete results are ignored, and an unreadable folder (listFiles null) is left
     * in place without any signal.
     */
    public static void deleteRecursively(File file) {
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (File subFile : files) {
                        if (subFile.isDirectory()) {
                            deleteRecursively(subFile);
                        } else {
                            subFile.delete();
                        }
                    }
                }
                // emptied now, so the directory itself goes too
                file.delete();
            } else {
                file.delete();
            }
        }
    }

    /**
     * Calling getRemoteCameraDir also creates the app folder. dir can be any path, and the result
     * is true only for an existing regular file, not a folder.
     */
    public static boolean fileExists(String dir) {
        if (getRemoteCameraDir() != null) {
            File file = new File(dir);
            return file != null && file.exists() && file.isFile();
        }
        return false;
    }

    /**
     * Adds the lengths of regular files depth first; the folders' own entries add nothing. An
     * unreadable folder, where listFiles gives null, counts as 0.
     */
    public static long getFileSize(File file) {
        long size = 0;
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                File[] fileList = file.listFiles();
                if (fileList != null && fileList.length > 0) {
                    for (File subFile : fileList) {
                        size += subFile.isDirectory() ? getFileSize(subFile) : subFile.length();
                    }
                }
            } else {
                size += file.length();
            }
        }
        return size;
    }

    /**
     * Streams the file in 4 KB blocks into MD5 and returns 32 lowercase hex characters. It returns
     * null if any exception occurs, such as a missing file or a read error.
     */
    public static String computeMd5(File file) {
        FileInputStream fis = null;
        String str = null;
        try {
            fis = new FileInputStream(file);
            byte[] buffer = new byte[4096];
            int length;
            MessageDigest digester = MessageDigest.getInstance("MD5");
            // read returns -1 at end of file. For a non-empty buffer it blocks until at least one
            // byte is read, so a result of 0 does not end the loop early.
            while ((length = fis.read(buffer)) > 0) {
                digester.update(buffer, 0, length);
            }
            byte[] bytes = digester.digest();
            StringBuilder stringBuilder = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns a signed byte into 0..255, so -1 prints as "ff" and the
                // width stays two.
                stringBuilder.append(String.format("%02x", 0xff & b));
            }
            str = stringBuilder.toString();
        } catch (Exception e) {
            LogUtils.logException(TAG, e);
        } finally {
            AppUtils.closeQuietly(fis);
        }
        return str;
    }

    /**
     * The thresholds are 1 MiB (1,048,576) and 1 KiB, and "#.00" keeps two decimals in the default
     * locale's format. Examples: 500 gives "500B", 1536 gives "1.50KB" and 2,621,440 gives
     * "2.50MB".
     */
    public static String formatFileSize(long size) {
        return size >= 0x100000 ? new DecimalFormat("#.00").format(size / 1048576.0f) + "MB"
                : size >= 1024 ? new DecimalFormat("#.00").format(size / 1024.0f) + "KB"
                : size + "B";
    }
}

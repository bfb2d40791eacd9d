/*
 * Sends every line to logcat under the fixed TAG with the caller's tag as a prefix; for example,
 * d("Net", "up") logs "Net: up". The word-named methods only forward to the one-letter ones or to
 * Log directly. saveLog, writeErrorLog and dump all go through appendToFile, which is synchronized
 * so appends from several threads run one at a time, and which logs an IOException instead of
 * throwing it.
 */
package com.solnorio.remotecamera.util;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Logcat output under one tag, the caller's tag leading each message; saveLog, writeErrorLog and
 * dump also append their text to a file in the app's folder.
 */
public class LogUtils {
    private static final String TAG = "RemoteCamera";

    public static void d(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void log(String tag, String msg) {
        i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(TAG, tag + ": " + msg);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(TAG, tag + ": " + msg);
    }

    public static void e(String tag, Throwable e) {
        // The message ends with the throwable's toString, and passing it again as the third
        // argument makes Log add its stack trace.
        Log.e(TAG, tag + ": " + e, e);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, Throwable e) {
        e(tag, e);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(TAG, tag + ": " + msg, e);
    }

    public static void exception(String tag, Throwable e) {
        e(tag, e);
    }

    public static void logException(String tag, Throwable e) {
        e(tag, e);
    }

    public static void a(String msg) {
        // Assert priority through println, with the message exactly as given and no caller tag in
        // front.
        Log.println(Log.ASSERT, TAG, msg);
    }

    public static void a(String tag, String msg, Throwable e) {
        // The stack trace is folded into the text because the one-argument a takes only a string.
        a(tag + ": " + msg + "\n" + Log.getStackTraceString(e));
    }

    public static void saveLog(String title, String content) {
        appendToFile("log.txt", title + "\n" + content);
    }

    public static void writeErrorLog(String title, String content) {
        appendToFile("error_log.txt", title + "\n" + content);
    }

    public static void dump(String tag, String content) {
        // The tag becomes part of the file name; for example, tag net writes to dump_net.txt.
        appendToFile("dump_" + tag + ".txt", content);
    }

    private static synchronized void appendToFile(String fileName, String text) {
        File file = new File(FileUtils.getRemoteCameraDir(), fileName);
        FileWriter writer = null;
        try {
            // The true flag opens in append mode, so each call adds to the file, and the two
            // newlines leave a blank line between entries.
            writer = new FileWriter(file, true);
            writer.write(text + "\n\n");
        } catch (IOException e) {
            // A failed write is logged once and not retried; the text is lost.
            e(TAG, e);
        } finally {
            // writer is still null here if the FileWriter constructor threw.
            AppUtils.closeQuietly(writer);
        }
    }
}

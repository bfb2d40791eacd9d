/*
 * Static helpers for an Android app: formatting a duration, finding the Activity behind a wrapped
 * Context to switch fullscreen on and off, measuring and clearing cache folders, building
 * clickable underlined text, running work on the main thread, reading and comparing version codes,
 * opening Wi-Fi settings, starting an APK install and building a resource-style locale string.
 * Many helpers reach the app through MyApp.getInstance() and its main handler and main thread id,
 * so the application object must be set up before they are called. The cache helpers share
 * FileUtils' recursive size and delete routines, so both walk the same set of folders.
 */
package com.solnorio.remotecamera.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.MyApp;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class AppUtils {
    /**
     * One shared formatter, set to UTC by the static block before any use; its pattern prints only
     * minutes and seconds, so hours are dropped.
     */
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());

    static {
        // A duration is no time of day: the phone's zone (e.g. +05:30) must not shift its minutes.
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Formats as minutes:seconds of the epoch in UTC, so one hour wraps to 00:00 and 61 minutes
     * prints as 01:00. Zero, negative values and anything of a day or more print 00:00.
     */
    public static String formatDuration(long durationInMillis) {
        // Example: 90,500 ms formats as 01:30, with the leftover half second cut off. The bound of
        // 86,400,000 ms still fits in an int.
        return durationInMillis > 0 && durationInMillis < 24 * 60 * 60 * 1000
                ? timeFormat.format(durationInMillis) : "00:00";
    }

    /**
     * Unwraps appcompat ContextThemeWrapper wrappers until an AppCompatActivity is found; any other context type ends
     * the search with null.
     */
    private static AppCompatActivity findAppCompatActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof AppCompatActivity) {
            return (AppCompatActivity) context;
        } else if (context instanceof androidx.appcompat.view.ContextThemeWrapper) {
            return findAppCompatActivity(((androidx.appcompat.view.ContextThemeWrapper) context).getBaseContext());
        } else {
            return null;
        }
    }

    /**
     * Adds the byte sizes of the internal cache folder and each external cache folder, walking
     * each one recursively through FileUtils.getFileSize.
     */
    public static long getCacheSize(Context context) {
        long size = FileUtils.getFileSize(context.getCacheDir());
        // From API 19 there is one external cache entry per storage volume, and the entry is null
        // for a volume that is not available. Before API 19 only the primary external cache is
        // counted, and it is null when that storage is unmounted.
        if (Build.VERSION.SDK_INT >= 19) {
            for (File file : context.getExternalCacheDirs()) {
                if (file != null) {
                    size += FileUtils.getFileSize(file);
                }
            }
        } else {
            File file = context.getExternalCacheDir();
            if (file != null) {
                size += FileUtils.getFileSize(file);
            }
        }
        return size;
    }

    /**
     * The lint suppression covers setShowHideAnimationEnabled, which is restricted to the support
     * library's own use. The bar is hidden first, then FLAG_FULLSCREEN hides the status bar of the
     * activity's window.
     */
    @SuppressLint("RestrictedApi")
    public static void enterFullScreen(Context context) {
        // Precondition: context must be an AppCompatActivity, or reach one through appcompat theme
        // wrappers. Otherwise the lookup gives null and this call throws NullPointerException.
        ActionBar supportActionBar = findAppCompatActivity(context).getSupportActionBar();
        if (supportActionBar != null) {
            // With the animation off, hide takes effect at once instead of sliding out.
            supportActionBar.setShowHideAnimationEnabled(false);
            supportActionBar.hide();
        }
        findActivity(context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Unlike findAppCompatActivity, this unwraps any ContextWrapper. An Application context ends
     * at a base that is neither an Activity nor a wrapper, so it gives null.
     */
    public static Activity findActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        } else {
            return null;
        }
    }

    /**
     * Mirrors enterFullScreen: it shows the bar without animation and clears FLAG_FULLSCREEN, with
     * the same precondition on context.
     */
    @SuppressLint("RestrictedApi")
    public static void exitFullScreen(Context context) {
        ActionBar supportActionBar = findAppCompatActivity(context).getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setShowHideAnimationEnabled(false);
            supportActionBar.show();
        }
        findActivity(context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Adapts a View.OnClickListener to a ClickableSpan. ClickableSpan's onClick has the same
     * signature as the listener's, so the one method serves both types.
     */
    private static class ClickListenerSpan extends ClickableSpan implements View.OnClickListener {

        private final View.OnClickListener listener;

        ClickListenerSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            // No null check here: the listener passed to createLinkSpan must be non-null by the
            // time the span is clicked.
            listener.onClick(widget);
        }
    }

    /**
     * Deletes each cache directory with its contents; the system makes it again on the next
     * getCacheDir or getExternalCacheDirs.
     */
    public static void clearCache(Context context) {
        LogUtils.d("AppUtils", "clearAppCache CacheDir::" + context.getCacheDir().getAbsolutePath());
        FileUtils.deleteRecursively(context.getCacheDir());
        // Uses the same version split as getCacheSize, so it deletes the same set of folders that
        // getCacheSize counts.
        if (Build.VERSION.SDK_INT >= 19) {
            for (File file : context.getExternalCacheDirs()) {
                if (file != null) {
                    FileUtils.deleteRecursively(file);
                    LogUtils.d("AppUtils", "clearAppCache CacheDir::" + file.getAbsolutePath());
                }
            }
        } else {
            File file = context.getExternalCacheDir();
            if (file != null) {
                FileUtils.deleteRecursively(file);
                LogUtils.d("AppUtils", "clearAppCache CacheDir::" + file.getAbsolutePath());
            }
        }
    }

    /**
     * start and end are char indexes with 0 <= start <= end <= text length, or setSpan throws.
     * Example: for "Read terms" with start 5 and end 10, "terms" is clickable, coloured and
     * underlined. Clicks reach the listener only if the TextView has a movement method such as
     * LinkMovementMethod.
     */
    public static SpannableString createLinkSpan(String text, int start, int end,
                                                 int color, View.OnClickListener listener) {
        SpannableString spannableString = new SpannableString(text);
        // The click range is INCLUSIVE_EXCLUSIVE, so text inserted at its start joins it. The
        // colour and underline spans are exclusive and do not grow.
        spannableString.setSpan(new ClickListenerSpan(listener), start, end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(color), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Compares the calling thread's id with the main thread id that MyApp stores. On the main
     * thread the runnable runs synchronously before this returns; on any other thread it is queued
     * and this returns at once.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Process.myTid() == MyApp.getMainThreadId()) {
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }
    }

    /**
     * Reads the versionName of this app's own package. "4.0.1" is kept only when the lookup throws
     * NameNotFoundException.
     */
    public static String getAppVersionName() {
        String appVersionName = "4.0.1";
        PackageManager packageManager = MyApp.getInstance().getPackageManager();
        try {
            PackageInfo pi = packageManager.getPackageInfo(MyApp.getInstance().getPackageName(), 0);
            appVersionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // keeps the default version name
        }
        return appVersionName;
    }

    public static Handler getMainHandler() {
        return MyApp.getMainHandler();
    }

    /**
     * Returns true in every case, including null input and a close that throws. The IOException is
     * logged, not rethrown, so callers such as FileUtils.computeMd5 can call this in a finally
     * block.
     */
    public static boolean closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
                return true;
            } catch (IOException e) {
                LogUtils.logException("AppUtils", e);
            }
        }
        return true;
    }

    public static Intent createWifiSettingsIntent() {
        return new Intent(Settings.ACTION_WIFI_SETTINGS);
    }

    /**
     * If starting the Wi-Fi settings screen throws, for example because no activity handles the
     * action, this shows a toast, logs and opens the general settings. That second start is not
     * guarded, so its failure reaches the caller.
     */
    public static void openWifiSettings(Context context) {
        try {
            context.startActivity(createWifiSettingsIntent());
        } catch (Exception e) {
            ToastUtils.showShortToastByResId(R.string.no_wifi);
            LogUtils.logException("AppUtils", e);
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            context.startActivity(intent);
        }
    }

    /**
     * Same flow as the Context overload; Java picks this one at compile time for arguments typed
     * as Activity.
     */
    public static void openWifiSettings(Activity activity) {
        try {
            activity.startActivity(createWifiSettingsIntent());
        } catch (Exception e) {
            ToastUtils.showShortToastByResId(R.string.no_wifi);
            LogUtils.logException("AppUtils", e);
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            activity.startActivity(intent);
        }
    }

    /**
     * Reads the int versionCode of the installed package, which the platform deprecates in favour
     * of a long code. It returns 1 if the lookup throws.
     */
    public static int getVersionCode() {
        Context context = MyApp.getInstance();
        int versionCode = 1;
        try {
            versionCode = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            // do nothing
        }
        return versionCode;
    }

    /**
     * Compares version codes written in digits as numbers: the longer is the greater ("9" is less
     * than "10"), codes of one length compare digit by digit. Null on either side gives false.
     */
    public static boolean isLessThan(String curVersionCode, String versionCode) {
        // Example: "12" against "9" has lengths 2 and 1, so the result is false. "123" against
        // "130" has equal lengths and '2' < '3', so the result is true. Equal strings give false.
        return curVersionCode != null && versionCode != null && (curVersionCode.length() != versionCode.length()
                ? curVersionCode.length() < versionCode.length() : curVersionCode.compareTo(versionCode) < 0);
    }

    /**
     * Every exception, including InterruptedException and the IllegalArgumentException for a
     * negative time, is printed and swallowed. An interrupt therefore just ends the sleep early.
     */
    public static void sleepQuietly(long timeMills) {
        try {
            Thread.sleep(timeMills);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null code counts as newer. An unparseable code stays 0, which is not newer than any
     * installed code of 0 or more. Example: "42" against an installed 41 gives true.
     */
    public static boolean isNewerVersion(String versionCode) {
        if (versionCode == null) {
            return true;
        }
        int newVersionCode = 0;
        try {
            newVersionCode = Integer.parseInt(versionCode);
        } catch (Exception e) {
            //do nothing
        }
        int curVersionCode = getVersionCode();
        LogUtils.d("AppUtils", "CurVersionCode = " + curVersionCode + ",versionCode = " + versionCode);
        return newVersionCode > curVersionCode;
    }

    /**
     * Does nothing if the file is missing. FLAG_ACTIVITY_NEW_TASK lets a non-activity context
     * start the installer.
     */
    public static void installApk(Context context, File apkFile) {
        if (apkFile.exists()) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // From Android 7 a file URI may not leave the app, so the installer gets a content URI
            // of the app's FileProvider with a read grant.
            Uri uri = Uri.fromFile(apkFile);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority must match a FileProvider declared in the manifest whose paths
                // cover apkFile's folder; otherwise getUriForFile throws IllegalArgumentException.
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    /**
     * Gives the bare language, such as "en", but for Chinese it gives language, "-r" and country,
     * such as "zh-rCN" or "zh-rTW". That is the form Android uses for resource folder qualifiers.
     */
    public static String getLocaleString() {
        String resLocal;
        String language;
        String country;
        // From API 24 the configuration holds a locale list, and entry 0 is the primary locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            language = MyApp.getInstance().getResources().getConfiguration()
                    .getLocales().get(0).getLanguage();
            country = MyApp.getInstance().getResources().getConfiguration()
                    .getLocales().get(0).getCountry();
        } else {
            language = MyApp.getInstance().getResources().getConfiguration().locale.getLanguage();
            country = MyApp.getInstance().getResources().getConfiguration().locale.getCountry();
        }
        resLocal = language;
        LogUtils.d("AppUtils", "getResLocal begin = " + resLocal);
        if (resLocal.contains("zh")) {
            resLocal = resLocal + "-r" + country;
        }
        LogUtils.d("AppUtils", "getResLocal = " + resLocal);
        return resLocal;
    }

    public static long getMainThreadId() {
        return MyApp.getMainThreadId();
    }

    /**
     * delayTime is in milliseconds, and the runnable runs on the main thread.
     */
    public static void runDelayed(Runnable runnable, long delayTime) {
        getMainHandler().postDelayed(runnable, delayTime);
    }

    /**
     * Removes only pending posts of this same Runnable instance, whether posted by runOnUiThread
     * or runDelayed; a run already in progress is not stopped.
     */
    public static void removeFromMainHandler(Runnable runnable) {
        getMainHandler().removeCallbacks(runnable);
    }

    /**
     * Throws a NullPointerException without a message, and otherwise returns its argument so the
     * call can be chained.
     */
    public static <T> T requireNonNull(T t) {
        if (t == null) {
            throw new NullPointerException();
        }
        return t;
    }

    public static String getString(int resId) {
        return MyApp.getInstance().getResources().getString(resId);
    }

    public static String getResString(int resId) {
        return getString(resId);
    }

    /**
     * The argument is a colour resource id, not a colour value. Resources.getColor(int) resolves
     * it without any theme.
     */
    public static int getColor(int color) {
        return MyApp.getInstance().getResources().getColor(color);
    }
}

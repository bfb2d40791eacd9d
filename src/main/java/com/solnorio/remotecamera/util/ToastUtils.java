/*
 * Shows short or long toasts through one shared Toast object, created on first use with the
 * application context. Later calls replace its text and duration and show it again, so a new
 * message overwrites the one on screen instead of queuing behind it. Text comes from a plain
 * string, from a resource id via AppUtils.getString, or from a fixed connect-device resource.
 */
package com.solnorio.remotecamera.util;

import android.content.Context;
import android.widget.Toast;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.MyApp;

/**
 * 描述： Toast 全局单例
 */

public class ToastUtils {

    /**
     * Shared by every method. Creating it needs a thread with a Looper, so calls belong on the
     * main thread.
     */
    private static Toast toast;

    public static void showLongToast(String string) {
        Context c = MyApp.getInstance();
        // Only the first call creates the toast; after that, each call reuses it and resets the
        // duration, so a long toast never carries over into a short one.
        if (toast == null) {
            toast = Toast.makeText(c, string, Toast.LENGTH_LONG);
        } else {
            toast.setText(string);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.show();
    }

    public static void showShortToast(String string) {
        Context c = MyApp.getInstance();
        if (toast == null) {
            toast = Toast.makeText(c, string, Toast.LENGTH_SHORT);
        } else {
            toast.setText(string);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /**
     * Same behaviour as showShortToastById; both resolve the text through AppUtils.getString.
     */
    public static void showShortToastByResId(int id) {
        Context c = MyApp.getInstance();
        if (toast == null) {
            toast = Toast.makeText(c, AppUtils.getString(id), Toast.LENGTH_SHORT);
        } else {
            toast.setText(AppUtils.getString(id));
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public static void showShortToastById(int id) {
        Context c = MyApp.getInstance();
        if (toast == null) {
            toast = Toast.makeText(c, AppUtils.getString(id), Toast.LENGTH_SHORT);
        } else {
            toast.setText(AppUtils.getString(id));
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public static void showConnectDeviceToast() {
        Context c = MyApp.getInstance();
        // Resolved directly from the application context rather than through AppUtils.
        String string = c.getString(R.string.please_connect_device);
        if (toast == null) toast = Toast.makeText(c, string, Toast.LENGTH_SHORT);
        else {
            toast.setText(string);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

}

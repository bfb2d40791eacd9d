/*
 * Keeps at most one platform progress dialog in a static field. showDialog creates and shows it
 * only when none is held. disDialog or hideDialog dismiss it and clear the field so the next
 * showDialog can create a new one.
 */
package com.solnorio.remotecamera.ui.dialog;

import android.app.Activity;

import com.solnorio.remotecamera.util.AppUtils;

/**
 * 显示进度对话框
 *
 */
public class LoadingDialog {

    private static android.app.ProgressDialog mDialog = null;

    /**
     * Returns true when a dialog was held and has now been dismissed, and false when there was
     * none.
     */
    public static boolean disDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
            return true;
        }
        return false;
    }

    public static void hideDialog() {
        // Acts only while the dialog is showing. A held dialog that is not showing stays in the
        // field, and disDialog is the call that clears it in any state.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.hide();
            mDialog.dismiss();
            mDialog = null;
        }
    }

    public static void showDialog(final Activity ac, String title, String msg, boolean cancelable) {
        // While a dialog is held, later calls are ignored, even with a different Activity or
        // message.
        if (mDialog == null) {
            // The false argument selects determinate mode. The last argument decides whether back
            // can cancel the dialog.
            mDialog = android.app.ProgressDialog.show(ac, title, msg, false, cancelable);
        }
    }

    public static void showDialog(final Activity ac, int msgId, boolean cancelable) {
        showDialog(ac, null, AppUtils.getString(msgId), cancelable);
    }

    public static void showDialog(final Activity ac, String msg, boolean cancelable) {
        showDialog(ac, null, msg, cancelable);
    }

}

/*
 * Static shortcuts that fill a HintDialog.Builder with a message, a title and button labels, pick
 * one of its layouts, show the dialog at once and return it so the caller can dismiss it later.
 * Most variants use cancel as the left label and ok as the right one. Leaving a label unset hides
 * that button, which is how the right-only variants work. The caller's listener goes straight to
 * the Builder, so its callbacks run before the Builder's own dismiss.
 */
package com.solnorio.remotecamera.ui.dialog;

import android.app.Activity;
import android.content.Context;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.util.AppUtils;

public class DialogHelper {
    /**
     * Uses the disconnect layout, which supplies its own text, so only the two button labels and
     * the listener are set.
     */
    public static HintDialog showDisconnectDialog(Activity ac, HintDialog.OnDialogBtnClickListener onDialogBtnClickListener) {
        final HintDialog dialog = new HintDialog.Builder(ac).setLeftBtnText(AppUtils.getString(R.string.cancel))
                                                            .setRightBtnText(AppUtils.getString(R.string.ok))
                                                            .setOnDialogClickListener(onDialogBtnClickListener)
                                                            .createDisconnect();
        dialog.show();
        return dialog;
    }

    /**
     * Two-button dialog without a title. A null listener leaves both buttons with no click
     * handler, so neither one closes the dialog.
     */
    public static HintDialog showNoTitleDialog(final Activity ac, String msg,
                                               HintDialog.OnDialogBtnClickListener onDialogBtnClickListener) {
        final HintDialog dialog = new HintDialog.Builder(ac).setMsg(msg)
                                                            .setLeftBtnText(AppUtils.getString(R.string.cancel))
                                                            .setRightBtnText(AppUtils.getString(R.string.ok))
                                                            .setOnDialogClickListener(onDialogBtnClickListener)
                                                            .createNoTitle();
        dialog.show();
        return dialog;
    }

    /**
     * No left label is set, so the cancel button is hidden and only OK appears.
     */
    public static HintDialog showNoTitleDialogOfRight(final Activity ac, String msg,
                                                      HintDialog.OnDialogBtnClickListener onDialogBtnClickListener) {
        final HintDialog dialog = new HintDialog.Builder(ac).setMsg(msg)
                                                            .setRightBtnText(AppUtils.getString(R.string.ok))
                                                            .setOnDialogClickListener(onDialogBtnClickListener)
                                                            .createNoTitle();
        dialog.show();
        return dialog;
    }

    /**
     * Resolves the resource through AppUtils, then goes through the String overload to the
     * four-argument version with a null listener.
     */
    public static HintDialog showMsgDialog(final Activity ac, int msgResId) {
        return showMsgDialog(ac, AppUtils.getString(msgResId));
    }

    public static HintDialog showMsgDialog(final Activity ac, String msg) {
        return showMsgDialog(ac, msg, null);
    }

    public static HintDialog showMsgDialog(Activity ac, int msgResId,
                                           HintDialog.OnDialogBtnClickListener listener) {
        return showMsgDialog(ac, AppUtils.getString(msgResId), listener);
    }

    /**
     * Single-button message dialog. A null listener is replaced with one that dismisses on either
     * button, because the Builder wires no click handlers without a listener and OK would
     * otherwise do nothing.
     */
    public static HintDialog showMsgDialog(final Activity ac, String msg,
                                           HintDialog.OnDialogBtnClickListener listener) {
        if (listener == null) {
            listener = new HintDialog.OnDialogBtnClickListener() {
                @Override
                public void onLeftClick(HintDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onRightClick(HintDialog dialog) {
                    dialog.dismiss();
                }
            };
        }
        final HintDialog dialog = new HintDialog.Builder(ac).setMsg(msg)
                                                            .setRightBtnText(AppUtils.getString(R.string.ok))
                                                            .setOnDialogClickListener(listener)
                                                            .createNoTitle();
        dialog.show();
        return dialog;
    }

    /**
     * Resolves the message resource and delegates to the String version, which keeps the cancel
     * and ok labels.
     */
    public static HintDialog showNoTitleDialog(final Activity ac, int msgResId,
                                               HintDialog.OnDialogBtnClickListener listener) {
        return showNoTitleDialog(ac, AppUtils.getString(msgResId), listener);
    }

    /**
     * Lets the caller choose both button labels by resource id. All three strings are resolved
     * through AppUtils rather than through the Activity.
     */
    public static HintDialog showNoTitleDialog(final Activity ac, int leftBtnTextResId, int rightBtnTextResId,
                                               int msgResId, HintDialog.OnDialogBtnClickListener listener) {
        final HintDialog dialog = new HintDialog.Builder(ac).setMsg(AppUtils.getString(msgResId))
                                                            .setLeftBtnText(AppUtils.getString(leftBtnTextResId))
                                                            .setRightBtnText(AppUtils.getString(rightBtnTextResId))
                                                            .setOnDialogClickListener(listener)
                                                            .createNoTitle();
        dialog.show();
        return dialog;
    }

    /**
     * Same as the Activity overload but accepts any Context, which the Builder uses for the dialog
     * window and for inflating the layout.
     */
    public static HintDialog showNoTitleDialog(final Context context, int leftBtnTextResId, int rightBtnTextResId,
                                               int msgResId, HintDialog.OnDialogBtnClickListener listener) {
        final HintDialog dialog = new HintDialog.Builder(context).setMsg(AppUtils.getString(msgResId))
                                                                 .setLeftBtnText(AppUtils.getString(leftBtnTextResId))
                                                                 .setRightBtnText(AppUtils
                                                                         .getString(rightBtnTextResId))
                                                                 .setOnDialogClickListener(listener)
                                                                 .createNoTitle();
        dialog.show();
        return dialog;
    }

    /**
     * Both resources are resolved through AppUtils before delegating to the String version.
     */
    public static HintDialog showTitleDialog(final Activity ac, int titleResId, int msgResId,
                                             HintDialog.OnDialogBtnClickListener listener) {
        return showTitleDialog(ac, AppUtils.getString(titleResId), AppUtils.getString(msgResId), listener);
    }

    /**
     * Button labels go through the Builder's resource overloads, resolved with the given Activity
     * rather than AppUtils.getString.
     */
    public static HintDialog showTitleDialog(Activity ac, String title, String msg,
                                             HintDialog.OnDialogBtnClickListener listener) {
        final HintDialog dialog = new HintDialog.Builder(ac).setTitle(title)
                                                            .setMsg(msg)
                                                            .setLeftBtnText(R.string.cancel)
                                                            .setRightBtnText(R.string.ok)
                                                            .setOnDialogClickListener(listener)
                                                            .create();
        dialog.show();
        return dialog;
    }

    /**
     * The title and button labels are fixed resources resolved through the Activity. Only the
     * message comes from the caller, and it is shown in the titled layout.
     */
    public static HintDialog showUpdateDialog(Activity ac, String msg,
                                              HintDialog.OnDialogBtnClickListener listener) {
        final HintDialog dialog = new HintDialog.Builder(ac).setTitle(R.string.apk_check_new_version)
                                                            .setMsg(msg)
                                                            .setLeftBtnText(R.string.later_remind)
                                                            .setRightBtnText(R.string.now_update)
                                                            .setOnDialogClickListener(listener)
                                                            .create();
        dialog.show();
        return dialog;
    }

    /**
     * Builds the warning layout, which sets its own delete hint text and icon, so no message is
     * passed here.
     */
    public static HintDialog showWarningDialog(Activity ac, HintDialog.OnDialogBtnClickListener listener) {
        final HintDialog dialog = new HintDialog.Builder(ac).setLeftBtnText(AppUtils.getString(R.string.cancel))
                                                            .setRightBtnText(AppUtils.getString(R.string.ok))
                                                            .setOnDialogClickListener(listener)
                                                            .createWarning();
        dialog.show();
        return dialog;
    }
}

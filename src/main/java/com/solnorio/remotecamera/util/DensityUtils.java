package com.solnorio.remotecamera.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

/**
 * Screen sizes in pixels and dp-to-pixel conversion.
 */
public class DensityUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The system's status bar height, or 0 when the platform defines none.
     */
    public static int getStatusBarHeight(Activity activity) {
        Resources res = activity.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * Rounds to the nearest pixel using the display density.
     */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }
}

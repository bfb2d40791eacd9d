package com.solnorio.remotecamera.ui.widget.systembar;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Shows the status and navigation bars in portrait and hides them for full-screen (landscape)
 * video, where a tap brings them back or hides them again.
 */
public class MySystemBarController {
    private final Window mWindow;
    private boolean isPortrait;
    private boolean isBarShown = true;

    public MySystemBarController(boolean portrait, Window window) {
        isPortrait = portrait;
        mWindow = window;
    }

    public void setPortrait(boolean portrait) {
        isPortrait = portrait;
        showBars(portrait);
    }

    /**
     * Toggles the bars in full screen; in portrait they always stay shown.
     */
    public void clickShowHide() {
        if (!isPortrait) {
            showBars(!isBarShown);
        }
    }

    private void showBars(boolean show) {
        isBarShown = show;
        View decorView = mWindow.getDecorView();
        if (show) {
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}

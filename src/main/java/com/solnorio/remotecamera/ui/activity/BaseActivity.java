/*
 * Base for the app's activities: onCreate registers each instance with ActivityManager and
 * onDestroy removes it, every setContentView overload binds the subclass's annotated views right
 * after inflation, and helpers run work on the main thread or recolour the status bar. Status bar
 * colouring takes one of two paths by API level: from Lollipop the window colours the bar itself,
 * while on KitKat a tagged coloured view is laid over the top of the decor view and the content
 * child is pushed down by the bar's height. The nested layout managers drop exceptions thrown
 * during layout.
 */
package com.solnorio.remotecamera.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;

import butterknife.ButterKnife;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.MyApp;
import com.solnorio.remotecamera.util.AppUtils;
import com.solnorio.remotecamera.util.DensityUtils;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Both fields are assigned only in onCreate, so they are null until super.onCreate has run in
     * a subclass.
     */
    protected Activity mActivity;
    protected MyApp mApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with popOneActivity in onDestroy, so the manager holds this activity for its
        // whole created lifetime.
        ActivityManager.getInstance().pushOneActivity(this);
        mApplication = (MyApp) getApplication();
        mActivity = this;
    }

    @Override
    protected void onDestroy() {
        ActivityManager.getInstance().popOneActivity(this);
        super.onDestroy();
    }

    /**
     * On the main thread the runnable runs synchronously before runUI returns; from any other
     * thread it is queued on the main handler and runUI returns at once, so callers cannot rely on
     * its effects afterwards.
     */
    protected void runUI(Runnable runnable) {
        if (Process.myTid() == AppUtils.getMainThreadId()) {
            runnable.run();
        } else {
            AppUtils.getMainHandler().post(runnable);
        }
    }

    /**
     * Runs inline only with no delay on the main thread; otherwise it is posted to the main
     * handler to run after the delay.
     */
    protected void runUIDelayed(Runnable runnable, long delay) {
        if (delay <= 0 && Process.myTid() == AppUtils.getMainThreadId()) {
            runnable.run();
        } else {
            AppUtils.getMainHandler().postDelayed(runnable, delay);
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Binding must follow super.setContentView because the views exist only once the layout is
        // inflated; the other two overloads do the same, so every way of setting content fills
        // @BindView fields.
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        ButterKnife.bind(this);
    }

    protected void setNaviBarColor(@ColorRes int colorId) {
    }

    public void setStatusBarColor(@ColorRes int id) {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set,
            // otherwise setStatusBarColor has no visible effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(AppUtils.getColor(id));
            // Replaces every system UI visibility flag with none, clearing layout or fullscreen
            // flags set earlier on the decor view.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            ViewGroup content = window.findViewById(Window.ID_ANDROID_CONTENT);
            View contentChild = content.getChildAt(0);
            if (contentChild != null) {
                // Nothing happens here when no layout has been set yet and the content frame has
                // no child.
                ViewCompat.setFitsSystemWindows(contentChild, false);
                ViewCompat.requestApplyInsets(contentChild);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat the bar can only be made translucent, so content draws under it and the
            // colour comes from a view placed where the bar is.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup content = window.findViewById(Window.ID_ANDROID_CONTENT);
            View contentChild = content.getChildAt(0);
            int statusBarHeight = DensityUtils.getStatusBarHeight(this);
            // Removing the old fake view first keeps repeated calls from stacking several coloured
            // views in the decor view.
            removeFakeStatusBarViewIfExist(this);
            // Change the color of status bar.
            addFakeStatusBarView(this, AppUtils.getColor(id), statusBarHeight);
            // Fit the view with the status bar to doesn't be blocked.
            addMarginTopToContentChild(contentChild, statusBarHeight);
            if (contentChild != null) {
                ViewCompat.setFitsSystemWindows(contentChild, false);
            }
            // Support the Action Bar on Android 4.4.
            int actionBarID = getResources().getIdentifier("action_bar", "id", getPackageName());
            // The action bar is looked up by resource name in the app's own package; when present,
            // the content frame is padded down by the theme's actionBarSize, and if that attribute
            // does not resolve no padding is applied.
            if (findViewById(actionBarID) != null) {
                TypedValue tv = new TypedValue();
                boolean result = getTheme().resolveAttribute(R.attr.actionBarSize, tv, true);
                if (result) {
                    int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
                    setContentTopPadding(this, actionBarHeight);
                }
            }
        }
    }

    /**
     * The view is added as the last child of the decor view, so it draws over the content; its tag
     * lets removeFakeStatusBarViewIfExist find it again.
     */
    private static View addFakeStatusBarView(Activity activity, int statusBarColor, int statusBarHeight) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View statusBarView = new View(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        layoutParams.gravity = Gravity.TOP;
        statusBarView.setLayoutParams(layoutParams);
        statusBarView.setBackgroundColor(statusBarColor);
        statusBarView.setTag(TAG_FAKE_STATUS_BAR_VIEW);
        decorView.addView(statusBarView);
        return statusBarView;
    }

    private static void removeFakeStatusBarViewIfExist(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View fakeView = decorView.findViewWithTag(TAG_FAKE_STATUS_BAR_VIEW);
        if (fakeView != null) {
            decorView.removeView(fakeView);
        }
    }

    static void setContentTopPadding(Activity activity, int paddingTop) {
        ViewGroup content = activity.getWindow().findViewById(android.R.id.content);
        // Also resets left, right and bottom padding of the content frame to zero, overwriting any
        // padding it had.
        content.setPadding(0, paddingTop, 0, 0);
    }

    private static void addMarginTopToContentChild(View content, int statusBarHeight) {
        if (content == null) {
            return;
        }
        // The marker tag keeps the margin from being added twice: with a 24 px bar and no prior
        // margin, the first call sets topMargin to 24 and a second call leaves it at 24 rather
        // than 48. It replaces any tag the view already had.
        if (!TAG_MARGIN_ADDED.equals(content.getTag())) {
            // Requires the parent to give the content child FrameLayout params; any other params
            // type throws ClassCastException here.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) content.getLayoutParams();
            lp.topMargin += statusBarHeight;
            content.setLayoutParams(lp);
            content.setTag(TAG_MARGIN_ADDED);
        }
    }

    private static final int TAG_FAKE_STATUS_BAR_VIEW = 1024;
    /**
     * A plain Object compares by identity, so only this exact instance counts as the marker.
     */
    private static final Object TAG_MARGIN_ADDED = new Object();

    public static class MyLinearLayoutManager extends LinearLayoutManager {

        public MyLinearLayoutManager(Context context) {
            super(context);
        }

        public MyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // Any exception from the standard layout pass is caught and dropped, so the pass ends
            // without rethrowing.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (Exception expected) {
            }
        }
    }

    public static class MyGridLayoutManager extends GridLayoutManager {

        public MyGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (Exception expected) {
            }
        }
    }

    public void translucentThemeStatusBar() {

        // Only adds the flag; in this class only setStatusBarColor, on Lollipop and above, clears
        // it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public void translucentThemeNaviBar() {
        // No method in this class clears this flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }
}

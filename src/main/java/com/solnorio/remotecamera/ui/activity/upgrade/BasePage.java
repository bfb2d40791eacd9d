/*
 * Base for the upgrade flow's pages: a RelativeLayout holding the host activity, the update type
 * (firmware or data) and a hidden flag. The (Activity, int) constructor fills these and then calls
 * the subclass's initView, which therefore runs before any subclass field initializers. show and
 * hide only flip the flag, and subclasses add their own work on top.
 */
package com.solnorio.remotecamera.ui.activity.upgrade;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 *
 * 版本更新界面
 **/
public abstract class BasePage extends RelativeLayout {

    protected UpgradeChildActivity mActivity;
    protected Context mContext;
    protected boolean isHide = true;

    protected int mUpdateType;

    public static final int UPDATE_FIRMWARE = 1;
    public static final int UPDATE_DATA = 2;

    public BasePage(Activity context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasePage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BasePage(Activity context, int updateType) {
        this(context, null);
        mContext = context;
        // The cast fails with ClassCastException for any other activity type.
        mActivity = (UpgradeChildActivity) context;
        mUpdateType = updateType;
        initView(context);
    }

    protected abstract void initView(Context context);

    protected String getString(int res) {
        return mContext.getString(res);
    }

    public void hide() {
        isHide = true;
    }

    public boolean isHide() {
        return isHide;
    }

    public void show() {
        isHide = false;
    }


}

package com.solnorio.remotecamera.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping by touch can be switched off (off until setScanTouch(true)), and whose
 * setCurrentItem(int) slides or jumps as setScanScroll says (slides until switched off).
 */
public class MyViewPager extends ViewPager {
    private boolean isScanTouch;
    private boolean isScanScroll = true;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanTouch(boolean scanTouch) {
        isScanTouch = scanTouch;
    }

    public void setScanScroll(boolean scanScroll) {
        isScanScroll = scanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isScanTouch && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isScanTouch && super.onTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, isScanScroll);
    }
}

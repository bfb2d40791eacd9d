package com.solnorio.remotecamera.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A WebView that lets its SwipeRefreshLayout refresh only while the page is scrolled to the top,
 * so pulling down inside a scrolled page scrolls it instead.
 */
public class XWebView extends WebView {
    private SwipeRefreshLayout mSwipeRefreshLayout;

    public XWebView(Context context) {
        super(context);
    }

    public XWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        mSwipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(t == 0);
        }
    }
}

/*
 * Connects WebActivity's fields and its error-panel click to the layout views and releases them
 * again. The constructors find the toolbar, progress bar, web view, error text, error panel and
 * refresh layout by id and assign them to the activity; the error panel also gets a debouncing
 * listener that calls onViewClicked. unbind nulls every field, detaches that listener, and may run
 * only once per binding.
 */
package com.solnorio.remotecamera.ui.activity.other;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.ui.widget.ToolBar;
import com.solnorio.remotecamera.ui.widget.XWebView;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  private View viewWebErrorHint;

  public WebActivity_ViewBinding(WebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebActivity_ViewBinding(final WebActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ToolBar.class);
    target.mWebProgressBar = Utils.findRequiredViewAsType(source, R.id.web_progress_bar, "field 'mWebProgressBar'", ProgressBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", XWebView.class);
    target.mWebErrorText = Utils.findRequiredViewAsType(source, R.id.web_error_text, "field 'mWebErrorText'", TextView.class);
    // The error panel is both a field and a click target, so it is found once as a plain View,
    // then cast to FrameLayout for the field and kept for the listener.
    view = Utils.findRequiredView(source, R.id.web_error_hint, "field 'mWebErrorHint' and method 'onViewClicked'");
    target.mWebErrorHint = Utils.castView(view, R.id.web_error_hint, "field 'mWebErrorHint'", FrameLayout.class);
    viewWebErrorHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    WebActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mWebProgressBar = null;
    target.mWebView = null;
    target.mWebErrorText = null;
    target.mWebErrorHint = null;
    target.mSwipeLayout = null;

    // Removes the listener from the kept view so the error panel no longer references the
    // activity.
    viewWebErrorHint.setOnClickListener(null);
    viewWebErrorHint = null;
  }
}

/*
 * Connects BaseFileFragment's annotated view fields and click handlers to a given root view, and
 * clears them again on unbind. The constructor looks up each required id through Butter Knife's
 * Utils and routes both button clicks to onViewClicked through debouncing listeners. It keeps the
 * two button views so unbind can remove their listeners; a second unbind throws.
 */
package com.solnorio.remotecamera.ui.fragment.file;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hybridf2.remotecamera.R;

public class BaseFileFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private BaseFileFragment target;

  private View viewDownloadBtn;

  private View viewDelBtn;

  public BaseFileFragment_ViewBinding(final BaseFileFragment target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    // One lookup serves both the button field and its click handler.
    view = Utils.findRequiredView(source, R.id.download_btn, "field 'mDownloadBtn' and method 'onViewClicked'");
    target.mDownloadBtn = Utils.castView(view, R.id.download_btn, "field 'mDownloadBtn'", TextView.class);
    viewDownloadBtn = view;
    // Butter Knife's debouncing listener drops a repeat click that comes right after one it has
    // just handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.del_btn, "field 'mDelBtn' and method 'onViewClicked'");
    target.mDelBtn = Utils.castView(view, R.id.del_btn, "field 'mDelBtn'", TextView.class);
    viewDelBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The top_layout view is stored in mBottomLayout.
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'mBottomLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BaseFileFragment target = this.target;
    // Unbinding twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mDownloadBtn = null;
    target.mDelBtn = null;
    target.mBottomLayout = null;

    // The listeners are removed from the kept button views, since the fragment's fields are
    // already null by this point.
    viewDownloadBtn.setOnClickListener(null);
    viewDownloadBtn = null;
    viewDelBtn.setOnClickListener(null);
    viewDelBtn = null;
  }
}

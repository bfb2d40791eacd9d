/*
 * Connects BaseLocalFileActivity's annotated fields to views found by id in a given root view and
 * routes delete-button clicks to onViewClicked. unbind reverses this, nulling the fields and
 * removing the click listener, and may be called only once.
 */
package com.solnorio.remotecamera.ui.activity.file;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.ui.widget.CenterTextView;
import com.solnorio.remotecamera.ui.widget.ToolBar;

public class BaseLocalFileActivity_ViewBinding implements Unbinder {
  private BaseLocalFileActivity target;

  private View delBtnView;

  public BaseLocalFileActivity_ViewBinding(BaseLocalFileActivity target) {
    // With no root given, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public BaseLocalFileActivity_ViewBinding(final BaseLocalFileActivity target, View source) {
    this.target = target;

    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", ToolBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", RelativeLayout.class);
    View view = Utils.findRequiredView(source, R.id.del_btn, "field 'mDelBtn' and method 'onViewClicked'");
    target.mDelBtn = Utils.castView(view, R.id.del_btn, "field 'mDelBtn'", CenterTextView.class);
    delBtnView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so one tap triggers
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BaseLocalFileActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.mRecyclerView = null;
    target.mRootView = null;
    target.mDelBtn = null;

    // Removing the listener stops the button from keeping the activity reachable after unbinding.
    delBtnView.setOnClickListener(null);
    delBtnView = null;
  }
}

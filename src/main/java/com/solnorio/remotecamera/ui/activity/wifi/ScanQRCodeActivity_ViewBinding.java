/*
 * ButterKnife binding for ScanQRCodeActivity. It fills the toolbar and bottom button fields and
 * forwards debounced taps on the button to onViewClicked. The one-argument constructor searches
 * from the window's decor view.
 */
package com.solnorio.remotecamera.ui.activity.wifi;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.ui.widget.ToolBar;

public class ScanQRCodeActivity_ViewBinding implements Unbinder {
  private ScanQRCodeActivity target;

  private View bottomBtnView;

  public ScanQRCodeActivity_ViewBinding(ScanQRCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScanQRCodeActivity_ViewBinding(final ScanQRCodeActivity target, View source) {
    this.target = target;

    View view;
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", ToolBar.class);
    // The button is found once as a plain View so the listener can be attached to it, then cast to
    // Button for the field; castView throws if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.bottom_btn, "field 'mBottomBtn' and method 'onViewClicked'");
    target.mBottomBtn = Utils.castView(view, R.id.bottom_btn, "field 'mBottomBtn'", Button.class);
    bottomBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ScanQRCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Unbind clears both fields and removes the listener; calling it again throws.
    target.mToolBar = null;
    target.mBottomBtn = null;

    bottomBtnView.setOnClickListener(null);
    bottomBtnView = null;
  }
}

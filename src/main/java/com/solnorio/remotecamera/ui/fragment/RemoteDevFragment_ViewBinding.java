/*
 * Connects a RemoteDevFragment to the views of its inflated layout through ButterKnife. The
 * constructor finds five views by id, casts each to the field's type and stores it on the
 * fragment, and sends clicks on the three buttons to the one onViewClicked method. unbind may run
 * only once; it leaves the fragment's view fields null.
 */
package com.solnorio.remotecamera.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.ui.widget.CircleProgressView;
import com.solnorio.remotecamera.ui.widget.ToolBar;

public class RemoteDevFragment_ViewBinding implements Unbinder {
  private RemoteDevFragment target;

  /**
   * Kept only so unbind can remove the click listener; the toolbar and space layout get no
   * listener, so they need no such field.
   */
  private View deviceFileBtnView;
  private View takePicBtnView;
  private View shortRecBtnView;

  public RemoteDevFragment_ViewBinding(RemoteDevFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, with this description in the
    // message, so a layout that lacks the button fails here and not later on a null field.
    view = Utils.findRequiredView(source, R.id.device_file_btn, "field 'mDeviceFileBtn' and method 'onViewClicked'");
    target.mDeviceFileBtn = Utils.castView(view, R.id.device_file_btn, "field 'mDeviceFileBtn'", TextView.class);
    deviceFileBtnView = view;
    // The debouncing listener filters rapid repeat taps before doClick. All three buttons share
    // onViewClicked, which has to branch on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.take_pic_btn, "field 'mTakePicBtn' and method 'onViewClicked'");
    target.mTakePicBtn = Utils.castView(view, R.id.take_pic_btn, "field 'mTakePicBtn'", ImageView.class);
    takePicBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.short_rec_btn, "field 'mShortRecBtn' and method 'onViewClicked'");
    target.mShortRecBtn = Utils.castView(view, R.id.short_rec_btn, "field 'mShortRecBtn'", CircleProgressView.class);
    shortRecBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ToolBar.class);
    target.mSpaceLayout = Utils.findRequiredViewAsType(source, R.id.space_layout, "field 'mSpaceLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    RemoteDevFragment target = this.target;
    // The first call sets target to null, so a second call throws here instead of running on
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeviceFileBtn = null;
    target.mTakePicBtn = null;
    target.mShortRecBtn = null;
    target.mToolbar = null;
    target.mSpaceLayout = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // the fragment.
    deviceFileBtnView.setOnClickListener(null);
    deviceFileBtnView = null;
    takePicBtnView.setOnClickListener(null);
    takePicBtnView = null;
    shortRecBtnView.setOnClickListener(null);
    shortRecBtnView = null;
  }
}

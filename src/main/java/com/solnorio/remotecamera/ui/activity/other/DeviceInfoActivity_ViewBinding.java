/*
 * Connects DeviceInfoActivity's fields and button clicks to its layout views and releases them
 * again. The constructors look up the toolbar and four text views by id and assign them to the
 * activity, then attach a debouncing click listener to each of the four buttons that forwards the
 * clicked view to onViewClicked, keeping each button so unbind can detach it. unbind clears every
 * field and listener and may run only once per binding.
 */
package com.solnorio.remotecamera.ui.activity.other;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.ui.widget.ToolBar;

public class DeviceInfoActivity_ViewBinding implements Unbinder {
  private DeviceInfoActivity target;

  private View viewFirmwareUpdate;

  private View viewDataUpdate;

  private View viewOnlineUpdate;

  private View viewChange;

  /**
   * Uses the window's decor view as the search root, so the layout must already be set as the
   * activity's content.
   */
  public DeviceInfoActivity_ViewBinding(DeviceInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceInfoActivity_ViewBinding(final DeviceInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", ToolBar.class);
    target.mFirmwareBuildTv = Utils.findRequiredViewAsType(source, R.id.firmware_build_tv, "field 'mFirmwareBuildTv'", TextView.class);
    target.mFirmwareDateTv = Utils.findRequiredViewAsType(source, R.id.firmware_date_tv, "field 'mFirmwareDateTv'", TextView.class);
    target.mDataBuildTv = Utils.findRequiredViewAsType(source, R.id.data_build_tv, "field 'mDataBuildTv'", TextView.class);
    target.mWifiApTv = Utils.findRequiredViewAsType(source, R.id.wifi_ap_tv, "field 'mWifiApTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.firmware_update_btn, "method 'onViewClicked'");
    viewFirmwareUpdate = view;
    // DebouncingOnClickListener drops repeat clicks arriving before the previous one has been
    // handled, so a quick double tap starts only one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.data_update_btn, "method 'onViewClicked'");
    viewDataUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.online_update_btn, "method 'onViewClicked'");
    viewOnlineUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_btn, "method 'onViewClicked'");
    viewChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceInfoActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.mFirmwareBuildTv = null;
    target.mFirmwareDateTv = null;
    target.mDataBuildTv = null;
    target.mWifiApTv = null;

    // Listeners are removed from the kept button views so they stop referencing the activity after
    // unbinding.
    viewFirmwareUpdate.setOnClickListener(null);
    viewFirmwareUpdate = null;
    viewDataUpdate.setOnClickListener(null);
    viewDataUpdate = null;
    viewOnlineUpdate.setOnClickListener(null);
    viewOnlineUpdate = null;
    viewChange.setOnClickListener(null);
    viewChange = null;
  }
}

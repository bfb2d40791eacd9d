/*
 * Connects WifiListActivity's annotated view fields and its click handler to views in the layout.
 * The one-argument constructor searches the activity's decor view, and each required lookup fails
 * if the ID is missing or the view has the wrong type. The connect button, refresh button and
 * show/hide icon each get a listener that forwards to onViewClicked. These views are kept in
 * fields so that unbind can detach their listeners.
 */
package com.solnorio.remotecamera.ui.activity.wifi;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.ui.widget.ToolBar;

public class WifiListActivity_ViewBinding implements Unbinder {
  private WifiListActivity target;

  /**
   * Kept so that unbind can remove the click listener from this view.
   */
  private View connectBtnView;

  private View refreshBtnView;

  private View showHidePwIconView;

  public WifiListActivity_ViewBinding(WifiListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WifiListActivity_ViewBinding(final WifiListActivity target, View source) {
    this.target = target;

    View view;
    // The description string passed with each lookup names the field, for the error raised when
    // the view is absent.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", ToolBar.class);
    target.mCurSsidTv = Utils.findRequiredViewAsType(source, R.id.cur_ssid_tv, "field 'mCurSsidTv'", TextView.class);
    target.mWifiPwEt = Utils.findRequiredViewAsType(source, R.id.wifi_pw_et, "field 'mWifiPwEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.connect_btn, "field 'mConnectBtn' and method 'onViewClicked'");
    target.mConnectBtn = Utils.castView(view, R.id.connect_btn, "field 'mConnectBtn'", Button.class);
    connectBtnView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mWifiListView = Utils.findRequiredViewAsType(source, R.id.wifi_list_view, "field 'mWifiListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.refresh_btn, "field 'mRefreshBtn' and method 'onViewClicked'");
    target.mRefreshBtn = Utils.castView(view, R.id.refresh_btn, "field 'mRefreshBtn'", Button.class);
    refreshBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.show_hide_pw_icon, "field 'mShowHidePwIcon' and method 'onViewClicked'");
    target.mShowHidePwIcon = Utils.castView(view, R.id.show_hide_pw_icon, "field 'mShowHidePwIcon'", ImageView.class);
    showHidePwIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    WifiListActivity target = this.target;
    // unbind can run only once: target is nulled next, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.mCurSsidTv = null;
    target.mWifiPwEt = null;
    target.mConnectBtn = null;
    target.mWifiListView = null;
    target.mRefreshBtn = null;
    target.mShowHidePwIcon = null;

    // Removing the listeners drops the references to target that the anonymous listeners hold.
    connectBtnView.setOnClickListener(null);
    connectBtnView = null;
    refreshBtnView.setOnClickListener(null);
    refreshBtnView = null;
    showHidePwIconView.setOnClickListener(null);
    showHidePwIconView = null;
  }
}

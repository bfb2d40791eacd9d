/*
 * ButterKnife binding for EditDialog. It finds the two text fields and two buttons in the dialog's
 * view tree, assigns them to the dialog's fields and routes both button clicks to onViewClicked.
 * unbind reverses this and works only once.
 */
package com.solnorio.remotecamera.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hybridf2.remotecamera.R;

public class EditDialog_ViewBinding implements Unbinder {
  private EditDialog target;

  private View cancelTvView;

  private View okTvView;

  /**
   * This one-argument form, which ButterKnife.bind on a dialog uses, searches the window's decor
   * view, so the content must already be added.
   */
  public EditDialog_ViewBinding(EditDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditDialog_ViewBinding(final EditDialog target, View source) {
    this.target = target;

    View view;
    // Throws if no view has this id or the view has a different type, and names the field in the
    // message.
    target.mWifiSsidEt = Utils.findRequiredViewAsType(source, R.id.wifi_ssid_et, "field 'mWifiSsidEt'", EditText.class);
    target.mWifiPwEt = Utils.findRequiredViewAsType(source, R.id.wifi_pw_et, "field 'mWifiPwEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cancel_tv, "field 'mCancelTv' and method 'onViewClicked'");
    target.mCancelTv = Utils.castView(view, R.id.cancel_tv, "field 'mCancelTv'", TextView.class);
    cancelTvView = view;
    // The debouncing listener drops repeat clicks that arrive before the main thread has handled
    // the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ok_tv, "field 'mOkTv' and method 'onViewClicked'");
    target.mOkTv = Utils.castView(view, R.id.ok_tv, "field 'mOkTv'", TextView.class);
    okTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    EditDialog target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWifiSsidEt = null;
    target.mWifiPwEt = null;
    target.mCancelTv = null;
    target.mOkTv = null;

    // Removing the listeners releases the anonymous handlers, which hold a reference to the
    // dialog.
    cancelTvView.setOnClickListener(null);
    cancelTvView = null;
    okTvView.setOnClickListener(null);
    okTvView = null;
  }
}

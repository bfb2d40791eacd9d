/*
 * ButterKnife binding for WiFiModePage. It has no bound fields; it only forwards taps on the
 * bottom button to onViewClicked. The one-argument constructor searches the page itself, and
 * unbind detaches the listener.
 */
package com.solnorio.remotecamera.ui.activity.upgrade;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hybridf2.remotecamera.R;

public class WiFiModePage_ViewBinding implements Unbinder {
  private WiFiModePage target;

  private View bottomBtnView;

  public WiFiModePage_ViewBinding(WiFiModePage target) {
    this(target, target);
  }

  public WiFiModePage_ViewBinding(final WiFiModePage target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bottom_btn, "method 'onViewClicked'");
    bottomBtnView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so onViewClicked is not run twice by a
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    WiFiModePage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listener stops the button from calling back into the released target.
    bottomBtnView.setOnClickListener(null);
    bottomBtnView = null;
  }
}

/*
 * Links StartPage's four view fields to its layout and routes bottom_btn clicks to the no-argument
 * onViewClicked through a debouncing listener. unbind clears the fields and the listener, and
 * throws if called twice. ButterKnife.bind(page) uses the page as both target and source, and a
 * missing or mistyped view makes the lookup throw.
 */
package com.solnorio.remotecamera.ui.activity.upgrade;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hybridf2.remotecamera.R;

public class StartPage_ViewBinding implements Unbinder {
  private StartPage target;

  /**
   * Held only so unbind can remove the click listener.
   */
  private View bottomBtnView;

  public StartPage_ViewBinding(StartPage target) {
    this(target, target);
  }

  public StartPage_ViewBinding(final StartPage target, View source) {
    this.target = target;

    View view;
    target.upgradeIcon = Utils.findRequiredViewAsType(source, R.id.upgrade_icon, "field 'upgradeIcon'", ImageView.class);
    target.welcomeTv = Utils.findRequiredViewAsType(source, R.id.welcome_tv, "field 'welcomeTv'", TextView.class);
    target.upgradeHint = Utils.findRequiredViewAsType(source, R.id.upgrade_hint, "field 'upgradeHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bottom_btn, "field 'bottomBtn' and method 'onViewClicked'");
    target.bottomBtn = Utils.castView(view, R.id.bottom_btn, "field 'bottomBtn'", Button.class);
    bottomBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The handler takes no View, so the clicked view is dropped.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    StartPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of clearing twice.
    this.target = null;

    target.upgradeIcon = null;
    target.welcomeTv = null;
    target.upgradeHint = null;
    target.bottomBtn = null;

    bottomBtnView.setOnClickListener(null);
    bottomBtnView = null;
  }
}

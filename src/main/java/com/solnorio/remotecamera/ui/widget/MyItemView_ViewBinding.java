/*
 * Fills MyItemView's four view fields by looking up ids in a source view, each required to exist
 * and have the right type. unbind nulls them and drops the target.
 */
package com.solnorio.remotecamera.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hybridf2.remotecamera.R;

public class MyItemView_ViewBinding implements Unbinder {
  private MyItemView target;

  public MyItemView_ViewBinding(MyItemView target) {
    // The single-argument form searches the target view itself.
    this(target, target);
  }

  public MyItemView_ViewBinding(MyItemView target, View source) {
    this.target = target;

    // The quoted field description is used in the exception thrown if the view is missing or has
    // the wrong type.
    target.mLeftIcon = Utils.findRequiredViewAsType(source, R.id.left_icon, "field 'mLeftIcon'", ImageView.class);
    target.mLeftTv = Utils.findRequiredViewAsType(source, R.id.left_tv, "field 'mLeftTv'", TextView.class);
    target.mRightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'mRightTv'", TextView.class);
    target.mRightIcon = Utils.findRequiredViewAsType(source, R.id.right_icon, "field 'mRightIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    MyItemView target = this.target;
    // The target is cleared below, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeftIcon = null;
    target.mLeftTv = null;
    target.mRightTv = null;
    target.mRightIcon = null;
  }
}

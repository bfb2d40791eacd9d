/*
 * ButterKnife binding for ProgressDialog that assigns its four views from a view tree. There are
 * no click bindings, so unbind only clears the fields, and it throws if called a second time.
 */
package com.solnorio.remotecamera.ui.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.ui.widget.CenterTextView2;

public class ProgressDialog_ViewBinding implements Unbinder {
  private ProgressDialog target;

  /**
   * This form searches the window's decor view. ProgressDialog itself binds with the two-argument
   * form against the inflated layout, before that layout is added to the window.
   */
  public ProgressDialog_ViewBinding(ProgressDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProgressDialog_ViewBinding(ProgressDialog target, View source) {
    this.target = target;

    // Each lookup throws if no view has the id or the view has a different type, and names the
    // field in the message.
    target.mDownloadTitleTv = Utils.findRequiredViewAsType(source, R.id.download_title_tv, "field 'mDownloadTitleTv'", TextView.class);
    target.mDownloadProgressBar = Utils.findRequiredViewAsType(source, R.id.download_progress_bar, "field 'mDownloadProgressBar'", ProgressBar.class);
    target.mProgressTv = Utils.findRequiredViewAsType(source, R.id.progress_tv, "field 'mProgressTv'", CenterTextView2.class);
    target.mCancelTv = Utils.findRequiredViewAsType(source, R.id.cancel_tv, "field 'mCancelTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ProgressDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the dialog's references to the bound views.
    target.mDownloadTitleTv = null;
    target.mDownloadProgressBar = null;
    target.mProgressTv = null;
    target.mCancelTv = null;
  }
}

/*
 * ButterKnife binding for UploadPage. It looks up the page's five views in a source view and
 * stores them in its package-visible fields. The one-argument constructor uses the page itself as
 * the source, and unbind clears every field.
 */
package com.solnorio.remotecamera.ui.activity.upgrade;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hybridf2.remotecamera.R;

public class UploadPage_ViewBinding implements Unbinder {
  private UploadPage target;

  public UploadPage_ViewBinding(UploadPage target) {
    this(target, target);
  }

  public UploadPage_ViewBinding(UploadPage target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has the wrong type; the
    // quoted text names the field in that error.
    target.uploadProgressBar = Utils.findRequiredViewAsType(source, R.id.upload_progress_bar, "field 'uploadProgressBar'", ProgressBar.class);
    target.progressTv = Utils.findRequiredViewAsType(source, R.id.progress_tv, "field 'progressTv'", TextView.class);
    target.uploadStateTv = Utils.findRequiredViewAsType(source, R.id.upload_state_tv, "field 'uploadStateTv'", TextView.class);
    target.uploadIcon = Utils.findRequiredViewAsType(source, R.id.upload_icon, "field 'uploadIcon'", ImageView.class);
    target.uploadHintTv = Utils.findRequiredViewAsType(source, R.id.upload_hint_tv, "field 'uploadHintTv'", TextView.class);
  }

  @Override
  public void unbind() {
    UploadPage target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.uploadProgressBar = null;
    target.progressTv = null;
    target.uploadStateTv = null;
    target.uploadIcon = null;
    target.uploadHintTv = null;
  }
}

/*
 * Connects DownloadPage's view fields and button clicks to the views of its layout, and undoes
 * this in unbind. ButterKnife.bind(page) reaches the one-argument constructor, which uses the page
 * as both target and view source. Each required lookup throws if the layout lacks that id or the
 * view has the wrong type.
 */
package com.solnorio.remotecamera.ui.activity.upgrade;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.ui.widget.CenterTextView2;

public class DownloadPage_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call throws.
   */
  private DownloadPage target;

  /**
   * cancelBtnView and nextBtnView are kept only so unbind can remove their click listeners.
   */
  private View cancelBtnView;

  private View nextBtnView;

  public DownloadPage_ViewBinding(DownloadPage target) {
    this(target, target);
  }

  public DownloadPage_ViewBinding(final DownloadPage target, View source) {
    this.target = target;

    View view;
    target.mDownloadProgressBar = Utils.findRequiredViewAsType(source, R.id.download_progress_bar, "field 'mDownloadProgressBar'", ProgressBar.class);
    target.mProgressTv = Utils.findRequiredViewAsType(source, R.id.progress_tv, "field 'mProgressTv'", CenterTextView2.class);
    target.mDownloadStateTv = Utils.findRequiredViewAsType(source, R.id.download_state_tv, "field 'mDownloadStateTv'", TextView.class);
    // The cancel button is looked up once and used for both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'mCancelBtn' and method 'onViewClicked'");
    target.mCancelBtn = Utils.castView(view, R.id.cancel_btn, "field 'mCancelBtn'", Button.class);
    cancelBtnView = view;
    // DebouncingOnClickListener ignores further clicks until its reset runs on the main thread. It
    // then forwards the clicked button to onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_btn, "field 'mNextBtn' and method 'onViewClicked'");
    target.mNextBtn = Utils.castView(view, R.id.next_btn, "field 'mNextBtn'", Button.class);
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mUpgradeIcon = Utils.findRequiredViewAsType(source, R.id.upgrade_icon, "field 'mUpgradeIcon'", ImageView.class);
    target.mCurSsidTv = Utils.findRequiredViewAsType(source, R.id.cur_ssid_tv, "field 'mCurSsidTv'", TextView.class);
  }

  @Override
  public void unbind() {
    DownloadPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDownloadProgressBar = null;
    target.mProgressTv = null;
    target.mDownloadStateTv = null;
    target.mCancelBtn = null;
    target.mNextBtn = null;
    target.mUpgradeIcon = null;
    target.mCurSsidTv = null;

    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
  }
}

/*
 * Binds the views of MyVideoPlayerController's layout to its fields and connects four of them to
 * onViewClicked. The constructor looks up each required view by id in the source, casts it and
 * stores it on the target. The root, back, fullscreen and play/pause views are also kept in the
 * Click fields so that unbind can detach their listeners. unbind clears every bound field and
 * listener, and it may run only once.
 */
package com.solnorio.remotecamera.ui.widget.videoplayer;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hybridf2.remotecamera.R;

public class MyVideoPlayerController_ViewBinding implements Unbinder {
  private MyVideoPlayerController target;

  private View rootViewClick;

  private View backClick;

  private View fullScreenClick;

  private View playPauseClick;

  /**
   * Uses the controller as both target and source, which is what ButterKnife.bind does when given
   * the controller itself.
   */
  public MyVideoPlayerController_ViewBinding(MyVideoPlayerController target) {
    this(target, target);
  }

  public MyVideoPlayerController_ViewBinding(final MyVideoPlayerController target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming this field and method if the layout lacks the
    // id; the view is kept so it can be cast and given a listener.
    view = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView' and method 'onViewClicked'");
    target.mRootView = Utils.castView(view, R.id.root_view, "field 'mRootView'", RelativeLayout.class);
    rootViewClick = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the main
    // thread, so a rapid double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views without click handlers use findRequiredViewAsType, which combines the lookup and the
    // cast in one call.
    target.mThumbView = Utils.findRequiredViewAsType(source, R.id.thumb_view, "field 'mThumbView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
    backClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mLayoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'mLayoutTop'", LinearLayout.class);
    target.mCurProgressTv = Utils.findRequiredViewAsType(source, R.id.cur_progress_tv, "field 'mCurProgressTv'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", SeekBar.class);
    target.mTotalDurationTv = Utils.findRequiredViewAsType(source, R.id.total_duration_tv, "field 'mTotalDurationTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fullscreen, "field 'mFullScreen' and method 'onViewClicked'");
    target.mFullScreen = Utils.castView(view, R.id.fullscreen, "field 'mFullScreen'", ImageView.class);
    fullScreenClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mLayoutBottom'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.play_pause_view, "field 'mPlayPauseView' and method 'onViewClicked'");
    target.mPlayPauseView = Utils.castView(view, R.id.play_pause_view, "field 'mPlayPauseView'", PlayPauseView.class);
    playPauseClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", ProgressBar.class);
    target.mHintTv = Utils.findRequiredViewAsType(source, R.id.hint_tv, "field 'mHintTv'", TextView.class);
  }

  @Override
  public void unbind() {
    MyVideoPlayerController target = this.target;
    // A second unbind throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mThumbView = null;
    target.mBack = null;
    target.mTitle = null;
    target.mLayoutTop = null;
    target.mCurProgressTv = null;
    target.mSeekBar = null;
    target.mTotalDurationTv = null;
    target.mFullScreen = null;
    target.mLayoutBottom = null;
    target.mPlayPauseView = null;
    target.mLoading = null;
    target.mHintTv = null;

    // Removing the listeners breaks the link from each view back to the controller through the
    // anonymous listener classes.
    rootViewClick.setOnClickListener(null);
    rootViewClick = null;
    backClick.setOnClickListener(null);
    backClick = null;
    fullScreenClick.setOnClickListener(null);
    fullScreenClick = null;
    playPauseClick.setOnClickListener(null);
    playPauseClick = null;
  }
}

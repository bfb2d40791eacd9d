/*
 * Drives the on-screen controls of a video player. It inflates the controller layout and shows or
 * hides the top and bottom bars, play/pause button, loading spinner and hint text as the player's
 * play mode and play state change. It also passes taps and seek-bar drags to the player held in
 * mVideoPlayer. A five-second CountDownTimer hides the controls while playback or buffering runs,
 * and setControllerVisible, the play-state handler, seek gestures and reset start or cancel it.
 * isShowCtlView records whether the controls are shown so that a tap on the root view toggles
 * them, and isNativePlayer decides whether the seek bar and time labels are visible and usable.
 */
package com.solnorio.remotecamera.ui.widget.videoplayer;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.device.repository.DeviceRepository;
import com.solnorio.remotecamera.util.AppUtils;
import com.solnorio.remotecamera.util.LogUtils;

public class MyVideoPlayerController extends VideoPlayerController implements SeekBar.OnSeekBarChangeListener {
    private static final String TAG = "MyVideoPlayerController";

    @BindView(R.id.root_view)
    RelativeLayout mRootView;
    @BindView(R.id.thumb_view)
    ImageView mThumbView;
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.layout_top)
    LinearLayout mLayoutTop;
    @BindView(R.id.cur_progress_tv)
    TextView mCurProgressTv;
    @BindView(R.id.seek_bar)
    SeekBar mSeekBar;
    @BindView(R.id.total_duration_tv)
    TextView mTotalDurationTv;
    @BindView(R.id.fullscreen)
    ImageView mFullScreen;
    @BindView(R.id.layout_bottom)
    RelativeLayout mLayoutBottom;
    @BindView(R.id.play_pause_view)
    PlayPauseView mPlayPauseView;
    @BindView(R.id.loading)
    ProgressBar mLoading;
    @BindView(R.id.hint_tv)
    TextView mHintTv;
    /**
     * Created on the first start and reused after that; each start cancels the previous run first,
     * so at most one countdown is pending.
     */
    private CountDownTimer mDismissTopBottomCountDownTimer;

    /**
     * Set by setControllerVisible and forced to true when playback starts; a root-view tap reads
     * it to choose between hiding and showing.
     */
    private boolean isShowCtlView;  //  CtlView is short for ControllerView

    /**
     * False until setNativePlayer(true) is called; while false, setControllerVisible and reset
     * hide and disable the seek bar and both time labels, and INVISIBLE keeps their layout space.
     */
    private boolean isNativePlayer;


    public MyVideoPlayerController(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Passing this as the root attaches the layout to this controller and returns this same
        // view, so ButterKnife binds this controller's own fields.
        View view = View.inflate(context, R.layout.video_controller_view, this);
        ButterKnife.bind(view);
        // The controller takes the seek-bar callbacks itself, in onProgressChanged and
        // onStopTrackingTouch.
        mSeekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * 显示或隐藏ControllerView
     *
     * @param isShow show or hide
     */
    private void setControllerVisible(boolean isShow) {
        isShowCtlView = isShow;

        if (isShow) {
            // The top bar, with the back button and title, is shown only in full screen; in normal
            // mode its visibility is left untouched here.
            if (mVideoPlayer.isFullScreen()) {
                mLayoutTop.setVisibility(View.VISIBLE);
            }
            mLayoutBottom.setVisibility(VISIBLE);
            // Auto-hide is armed only while playing or buffering; when paused, idle or completed,
            // the controls stay until the next tap.
            if (mVideoPlayer.isPlaying() || mVideoPlayer.isBufferingPaused() || mVideoPlayer.isBufferingPlaying()) {
                startDismissCtlViewTimer();
            }
            mPlayPauseView.setVisibility(View.VISIBLE);
            // For a non-native player the seek bar is disabled as well as hidden, so it cannot be
            // dragged.
            if (!isNativePlayer) {
                mSeekBar.setVisibility(View.INVISIBLE);
                mSeekBar.setEnabled(false);

                mCurProgressTv.setVisibility(View.INVISIBLE);
                mTotalDurationTv.setVisibility(View.INVISIBLE);
            } else {
                mSeekBar.setVisibility(View.VISIBLE);
                mSeekBar.setEnabled(true);

                mCurProgressTv.setVisibility(View.VISIBLE);
                mTotalDurationTv.setVisibility(View.VISIBLE);
            }
        } else {
            // The hide path also cancels the countdown, so a pending timer cannot fire after the
            // controls are already gone.
            mLayoutTop.setVisibility(GONE);
            mLayoutBottom.setVisibility(GONE);
            mPlayPauseView.setVisibility(GONE);
            mHintTv.setVisibility(GONE);
            cancelDismissCtlViewTimer();
        }
    }

    private void startDismissCtlViewTimer() {
        // Cancelling first restarts the full 5000 ms: a tap 3 s into a run gives the controls
        // another 5 s, not the remaining 2 s.
        cancelDismissCtlViewTimer();
        if (mDismissTopBottomCountDownTimer == null) {
            // The interval equals the total, so onTick does nothing useful and only onFinish
            // matters, hiding the whole controller.
            mDismissTopBottomCountDownTimer = new CountDownTimer(5000, 5000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    setControllerVisible(false);
                }
            };
        }
        mDismissTopBottomCountDownTimer.start();
    }

    private void cancelDismissCtlViewTimer() {
        if (mDismissTopBottomCountDownTimer != null) {
            mDismissTopBottomCountDownTimer.cancel();
        }
    }

    @Override
    public ImageView imageView() {
        return mThumbView;
    }

    /**
     * Volume and brightness gestures get no visible feedback from this controller; these four
     * hooks are empty.
     */
    @Override
    protected void showChangeVolume(int volume) {
        // ignore
    }

    @Override
    protected void hideChangeVolume() {
        // ignore
    }

    @Override
    protected void showChangeBrightness(int brightness) {
        // ignore
    }

    @Override
    protected void hideChangeBrightness() {
        // ignore
    }

    /**
     * Removes the time hint that showChangePosition puts up during a seek drag.
     */
    @Override
    protected void hideChangePosition() {
        mHintTv.setVisibility(GONE);
    }

    @Override
    protected void onPlayModeChanged(int playMode) {
        // Both modes call setControllerVisible(true) and then override the top bar. Normal mode
        // forces it GONE and full screen forces it visible, while the fullscreen icon switches
        // between enlarge and shrink.
        switch (playMode) {
            case VideoPlayer.MODE_NORMAL:
                setControllerVisible(true);
                mLayoutTop.setVisibility(GONE);
                mLayoutBottom.setVisibility(VISIBLE);
                mFullScreen.setImageResource(R.mipmap.ic_player_enlarge);
                mLayoutBottom.setGravity(Gravity.CENTER_VERTICAL);
                break;
            case VideoPlayer.MODE_FULL_SCREEN:
                setControllerVisible(true);
                mLayoutTop.setVisibility(View.VISIBLE);
                mLayoutBottom.setVisibility(VISIBLE);
                mFullScreen.setImageResource(R.mipmap.ic_player_shrink);
                // With no URL set, the full-screen title shows a prompt string in place of a video
                // name.
                if (mVideoPlayer != null && mVideoPlayer.getUrl() == null) {
                    mTitle.setText(R.string.please_selector_video);
                }
                break;
        }
    }

    @Override
    protected void onPlayStateChanged(final int playState) {
        // Every view change is posted through AppUtils.runOnUiThread, whichever thread reports the
        // state; playState is final so the Runnable can capture it.
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (playState) {
                    // Error hides the bottom bar and spinner and shows the play button with an
                    // error hint; a tap on that button then calls restart through the isError
                    // branch of onViewClicked.
                    case VideoPlayer.STATE_ERROR:
                        cancelUpdateProgressTimer();
                        mLoading.setVisibility(GONE);
                        mLayoutBottom.setVisibility(GONE);
                        mPlayPauseView.setVisibility(VISIBLE);
                        mHintTv.setVisibility(VISIBLE);
                        mHintTv.setText(R.string.play_error);
                        mPlayPauseView.pause();
                        break;
                    case VideoPlayer.STATE_IDLE:
                        cancelUpdateProgressTimer();
                        mThumbView.setVisibility(VISIBLE);
                        mPlayPauseView.setVisibility(VISIBLE);
                        mLayoutBottom.setVisibility(View.GONE);
                        mPlayPauseView.pause();
                        break;
                    // While preparing, only the spinner is shown, and root-view taps are ignored
                    // in onViewClicked.
                    case VideoPlayer.STATE_PREPARING:
                        cancelUpdateProgressTimer();
                        mThumbView.setVisibility(GONE);
                        mPlayPauseView.setVisibility(GONE);
                        mLoading.setVisibility(VISIBLE);
                        break;
                    // Playing hides the play button, spinner and hint, and starts both the
                    // progress updates and the auto-hide countdown.
                    case VideoPlayer.STATE_PLAYING:
                        startUpdateProgressTimer();
                        mFullScreen.setVisibility(View.VISIBLE);
                        mPlayPauseView.setVisibility(GONE);
                        mLoading.setVisibility(GONE);
                        mHintTv.setVisibility(GONE);
                        mPlayPauseView.play();
                        // The bottom bar is shown, so the flag says shown and the next tap on the
                        // root view hides the controls.
                        isShowCtlView = true;
                        mLayoutBottom.setVisibility(VISIBLE);
                        startDismissCtlViewTimer();
                        break;
                    // Cancelling the countdown keeps the controls on screen for as long as
                    // playback is paused.
                    case VideoPlayer.STATE_PAUSED:
                        mPlayPauseView.pause();
                        cancelDismissCtlViewTimer();
                        break;
                    case VideoPlayer.STATE_BUFFERING_PLAYING:
                        mLoading.setVisibility(VISIBLE);
                        // Buffering while playing keeps the auto-hide running; buffering while
                        // paused (STATE_BUFFERING_PAUSED) cancels it.
                        startDismissCtlViewTimer();
                        break;
                    case VideoPlayer.STATE_BUFFERING_PAUSED:
                        mLoading.setVisibility(VISIBLE);
                        cancelDismissCtlViewTimer();
                        break;
                    // On completion, progress updates stop and the play button reappears, so a tap
                    // calls restart through the isCompleted branch.
                    case VideoPlayer.STATE_COMPLETED:
                        cancelUpdateProgressTimer();
                        mPlayPauseView.setVisibility(VISIBLE);
                        mLayoutBottom.setVisibility(GONE);
                        mPlayPauseView.pause();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // SeekBar.setProgress from updateProgress also calls back here with fromUser false, and
        // that case is ignored. A drag cancels auto-hide and shows the target time in the hint.
        if (fromUser) {
            cancelDismissCtlViewTimer();
            showChangePosition(mVideoPlayer.getDuration(), progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // ignore
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A paused player gets restart before seekTo, so releasing the thumb resumes playback as
        // well as moving it.
        if (mVideoPlayer.isPaused()) {
            mVideoPlayer.restart();
        }
        int progress = seekBar.getProgress();
        mVideoPlayer.seekTo(progress);
        // After the drag the countdown is re-armed from a full 5 s and the hint is removed.
        startDismissCtlViewTimer();
        hideChangePosition();
    }

    @OnClick({R.id.root_view, R.id.back, R.id.fullscreen, R.id.play_pause_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.root_view:
                // Taps on the background are ignored while the player is preparing.
                if (mVideoPlayer.isPreparing()) {
                    break;
                }
                if (isShowCtlView) {
                    setControllerVisible(false);
                } else {
                    setControllerVisible(true);
                }
                break;
            case R.id.back:
                if (mVideoPlayer.isFullScreen()) {
                    mVideoPlayer.exitFullScreen();
                } else if (mVideoPlayer.isTinyWindow()) {
                    mVideoPlayer.exitTinyWindow();
                }
                break;
            case R.id.fullscreen:
                // A tiny window goes straight to full screen, the same as normal mode.
                if (mVideoPlayer.isNormal()||mVideoPlayer.isTinyWindow()) {
                    mVideoPlayer.enterFullScreen();
                } else if (mVideoPlayer.isFullScreen()) {
                    mVideoPlayer.exitFullScreen();
                }
                break;

            case R.id.play_pause_view:
                // From idle, DeviceRepository.stopRecord is called before the player starts.
                if (mVideoPlayer.isIdle()) {
                    LogUtils.d(TAG, "R.id.play_pause_view start");
                    DeviceRepository.getInstance()
                            .stopRecord();
                    mVideoPlayer.start();//开始播放
                } else if (mVideoPlayer.isPlaying() || mVideoPlayer.isBufferingPlaying()) {
                    mVideoPlayer.pause();//暂停播放
                } else if (mVideoPlayer.isPaused() || mVideoPlayer.isBufferingPaused() || mVideoPlayer.isCompleted() || mVideoPlayer.isError()) {
                    LogUtils.d(TAG, "R.id.play_pause_view restart");
                    mVideoPlayer.restart();//重新播放
                } else {
                    // Any other state, such as preparing, only logs the current state and changes
                    // nothing.
                    LogUtils.d(TAG, "CurPlayState = " + mVideoPlayer.getCurPlayState());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void reset() {
        // Returns the controls to their initial look: both timers stopped, seek bar at 0, default
        // thumbnail and play button shown, bottom bar visible, top bar and spinner hidden.
        cancelUpdateProgressTimer();
        cancelDismissCtlViewTimer();
        mSeekBar.setProgress(0);
        mPlayPauseView.pause();
        mHintTv.setVisibility(GONE);
        mPlayPauseView.setVisibility(VISIBLE);
        mThumbView.setImageResource(R.drawable.def_video_view_bg);
        mThumbView.setVisibility(VISIBLE);
        mCurProgressTv.setText("00:00");
        // Follows isNativePlayer the same way setControllerVisible does, so setNativePlayer must
        // be called before reset for the change to appear here.
        mSeekBar.setVisibility(isNativePlayer ? View.VISIBLE : View.INVISIBLE);
        mSeekBar.setEnabled(isNativePlayer);

        mCurProgressTv.setVisibility(isNativePlayer ? View.VISIBLE : View.INVISIBLE);
        mTotalDurationTv.setVisibility(isNativePlayer ? View.VISIBLE : View.INVISIBLE);
        // The icon matches the current mode: shrink when already full screen, and enlarge
        // otherwise, including when no player is set.
        if (mVideoPlayer != null && mVideoPlayer.isFullScreen()) {
            mFullScreen.setImageResource(R.mipmap.ic_player_shrink);
        } else {
            mFullScreen.setImageResource(R.mipmap.ic_player_enlarge);
        }
        mLayoutBottom.setVisibility(VISIBLE);
        mLayoutTop.setVisibility(GONE);
        mLoading.setVisibility(GONE);
        if (mVideoPlayer != null && mVideoPlayer.getUrl() == null) {
            mTitle.setText(R.string.please_selector_video);
        }
    }

    @Override
    public void setImage(int resId) {
        mThumbView.setImageResource(resId);
    }

    @Override
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    public void setLength(long length) {
        // The player's own duration replaces this text on the next updateProgress.
        mTotalDurationTv.setText(AppUtils.formatDuration(length));
    }

    @Override
    protected void showChangePosition(long duration, int newPositionProgress) {
        // The hint is formatted from the raw progress value, which is in duration units because
        // updateProgress sets the seek bar's max to the duration; the duration argument is not
        // used.
        String currentPosition = AppUtils.formatDuration(newPositionProgress);
        mHintTv.setText(currentPosition);
        mHintTv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void updateProgress() {
        long duration = mVideoPlayer.getDuration();
        // The long duration is cast to int for the SeekBar, so the progress and max units are
        // those of getDuration.
        mSeekBar.setMax((int) duration);
        // getUrl must not be null here; the buffer percentage is scaled to the duration, the
        // seek bar's max, for the secondary progress.
        if(mVideoPlayer.getUrl().contains("rtsp")) {
            int bufferPercentage = mVideoPlayer.getBufferPercentage();
            // Multiplying before dividing keeps the integer result: 120000 * 40 / 100 gives 48000,
            // whereas 40 / 100 first would give 0.
            mSeekBar.setSecondaryProgress((int) (duration * bufferPercentage / 100));
        }

        mTotalDurationTv.setText(AppUtils.formatDuration(duration));
        long position = mVideoPlayer.getCurrentPosition();
        // This programmatic setProgress reaches onProgressChanged with fromUser false, so it does
        // not show the hint.
        mSeekBar.setProgress((int) position);
        mCurProgressTv.setText(AppUtils.formatDuration(position));
    }

    /**
     * Takes effect on the next setControllerVisible or reset call, not immediately.
     */
    public void setNativePlayer(boolean nativePlayer) {
        isNativePlayer = nativePlayer;
    }

}

/*
 * Shows a live camera stream in an OpenGL view and overlays it with a play button, an audio
 * toggle, a clock, a recording badge, a no-SD-card icon and a full-screen toggle. startPlay,
 * startForcePlay and stopPlay hand AmbaStreamSource start and stop calls to one background worker.
 * The source reports back through onStreamViewEvent, which stores mPlayState and posts overlay
 * changes to the UI thread. Overlays change only while isConnected is true, so showConnectView
 * must run before playback shows anything. The view moves itself between the container given to
 * setSpaceView and the activity's content root, so setSpaceView must come before any full-screen
 * switch.
 */
package com.solnorio.remotecamera.ui.widget;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ambarella.streamview.AmbaStreamListener;
import com.ambarella.streamview.AmbaStreamSource;
import com.ambarella.streamview.AmbaStreamView;
import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.util.AppConfig;
import com.solnorio.remotecamera.util.AppUtils;
import com.solnorio.remotecamera.util.LogUtils;
import com.solnorio.remotecamera.util.ToastUtils;
import com.solnorio.remotecamera.ui.dialog.LoadingDialog;
import com.solnorio.remotecamera.ui.widget.systembar.MySystemBarController;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @desc 独立出一个播放控件，便于切换到全屏播放
 */
public class RTSPView extends FrameLayout implements AmbaStreamListener, IRTSPView {
    private static final String TAG = "RTSPView";
    /**
     * Values for mCurPlayMode; isFullScreen compares against MODE_FULL_SCREEN, and the view starts
     * in MODE_NORMAL.
     */
    public static final int MODE_FULL_SCREEN = 1;
    public static final int MODE_NORMAL = 2;
    private FrameLayout mContainer;
    private Context mContext;
    // -2: 未播放, 0: 缓冲中, 1: 播放中
    private int mPlayState = -2;
    /**
     * Set only by stopPlay from its needResumePlay argument and cleared by both start methods;
     * resumePlay restarts the stream only while it is true.
     */
    private boolean isResumePlay;//离开当前视频时，状态为true

    @BindView(R.id.remote_stream_view)
    AmbaStreamView mRemoteStreamView;
    @BindView(R.id.no_device_view)
    FrameLayout mNoDeviceView;
    @BindView(R.id.play_btn)
    TextView mPlayBtn;
    @BindView(R.id.recording_view)
    TextView mRecordingView;
    @BindView(R.id.audio_state_btn)
    ImageView mAudioStateBtn;
    @BindView(R.id.full_screen)
    ImageView mFullScreen;
    @BindView(R.id.device_time_tv)
    TextView mDeviceTimeTv;
    @BindView(R.id.no_sdcard_iv)
    ImageView mNoSdcardIv;

    /**
     * Uptime of the previous tap on the stream view, used to spot a second tap within 300 ms.
     */
    private long clickTime;
    private TimeHandler mTimeHandler;
    private int mCurPlayMode = MODE_NORMAL;
    private MySystemBarController mSystemBarController;
    private IRTSPView.OnRTSPViewClickListener mRTSPListener;
    /**
     * With one thread, start and stop requests run in the order they were submitted and never on
     * the UI thread.
     */
    private ExecutorService mWorker = Executors.newSingleThreadExecutor();
    /**
     * Starts true; setSDCardState returns early when the new state equals this, so only real
     * changes update the overlays.
     */
    private boolean hasSDCard = true;
    /**
     * Stops a second startWifi call while a start is already in effect; cleared by the stop task
     * in stopPlay and by any event other than 0 or 1.
     */
    private boolean isStartRTSPing;
    /**
     * Gate for startPlayView and stopPlayView; only showConnectView and showDisConnectView change
     * it, and each does so only on a real change.
     */
    private boolean isConnected;

    /**
     * The two-argument constructor already sets mContext and runs init, so this path inflates the
     * layout as well.
     */
    public RTSPView(Context context) {
        this(context, null);
        mContext = context;
    }

    public RTSPView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * The layout must be bound before TimeHandler is created, because the handler captures
     * mDeviceTimeTv at construction. AppUtils.findActivity must resolve mContext to an activity,
     * since its window and later its content root are used.
     */
    private void init() {
        View currentView = View.inflate(mContext, R.layout.stream_view, this);
        ButterKnife.bind(currentView);

        mTimeHandler = new TimeHandler(mDeviceTimeTv);
        mSystemBarController = new MySystemBarController(true, AppUtils.findActivity(mContext).getWindow());

        // GLSurfaceView requires the client version to be set before a renderer is attached, so
        // this comes first.
        mRemoteStreamView.setEGLContextClientVersion(2);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mRemoteStreamView.setRendererDensity(dm.density);
        mRemoteStreamView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // The stream surface stays hidden until showConnectView makes it visible.
        mRemoteStreamView.setVisibility(View.INVISIBLE);
        mRemoteStreamView.setBackgroundColor(255);
    }

    /**
     * Play, audio and no-device clicks are forwarded by view id with no null check, so
     * setOnViewClickListener must be called before these views can be clicked.
     */
    @OnClick({R.id.play_btn, R.id.audio_state_btn, R.id.full_screen, R.id.remote_stream_view, R.id
            .no_device_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.play_btn://开启视频
            case R.id.audio_state_btn://设置声音
            case R.id.no_device_view:
                mRTSPListener.onClick(view.getId());
                break;
            case R.id.full_screen:
                if (isFullScreen()) {
                    exitFullScreen();
                } else {
                    enterFullScreen();
                }
                break;
            case R.id.remote_stream_view:
                // Example: taps at uptime 1000 and 1250 differ by 250, under 300, so full screen
                // toggles; taps at 1000 and 1400 instead show or hide the system bars. clickTime
                // is updated on both branches, so every tap becomes the reference for the next
                // one.
                if ((SystemClock.uptimeMillis() - clickTime) < 300) {
                    //双击切换全屏模式
                    if (isFullScreen()) {
                        //处于全屏播放模式
                        exitFullScreen();
                    } else {
                        enterFullScreen();
                    }
                } else {
                    mSystemBarController.clickShowHide();
                }
                clickTime = SystemClock.uptimeMillis();
                break;
        }
    }

    /**
     * Runs only when connected. It swaps the play button for the playback overlays and sends
     * message 1 to start the once-per-second clock. It keeps the screen on and starts the GL view.
     */
    private void startPlayView() {
        if (isConnected) {
            mPlayBtn.setVisibility(View.GONE);
            mAudioStateBtn.setVisibility(VISIBLE);
            mDeviceTimeTv.setVisibility(VISIBLE);
            mTimeHandler.sendEmptyMessage(1);
            mRecordingView.setVisibility(VISIBLE);
            mFullScreen.setVisibility(VISIBLE);
            mRemoteStreamView.setKeepScreenOn(true);
            mRemoteStreamView.start();
        }
    }

    /**
     * Reverses startPlayView. Removing pending message 1 is what stops the self-repeating clock.
     */
    private void stopPlayView() {
        if (isConnected) {
            mPlayBtn.setVisibility(VISIBLE);
            mAudioStateBtn.setVisibility(GONE);
            mDeviceTimeTv.setVisibility(GONE);
            if (mTimeHandler.hasMessages(1)) {
                mTimeHandler.removeMessages(1);
            }
            mRecordingView.setVisibility(GONE);
            mFullScreen.setVisibility(GONE);
            mNoSdcardIv.setVisibility(GONE);
            mRemoteStreamView.setKeepScreenOn(false);
            mRemoteStreamView.stop();
        }
    }

    @Override
    public boolean isBuffering() {
        return mPlayState == 0;
    }

    @Override
    public boolean isPlaying() {
        return mPlayState == 1;
    }

    @Override
    public boolean isResumePlay() {
        return isResumePlay;
    }

    /**
     * Stores the container that exitFullScreen restores the view into, then fills it with this
     * view. Android throws if this view already has a parent, so call it once, before any
     * full-screen switch.
     */
    @Override
    public void setSpaceView(FrameLayout container) {
        this.mContainer = container;
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContainer.addView(this, layoutParams);
    }

    @Override
    public void setOnViewClickListener(OnRTSPViewClickListener listener) {
        mRTSPListener = listener;
    }

    /**
     * Called by the stream source and also directly by stopPlay, so all UI work is posted to this
     * view's thread. 0 means buffering, 1 means playing, and anything else counts as stopped.
     */
    @Override
    public void onStreamViewEvent(int state) {
        mPlayState = state;
        LogUtils.d(TAG, "onStreamViewEvent = " + state);
        switch (state) {
            case 0:
                // Fifteen seconds later, if the state is still 0, the stream is stopped and the
                // state reset to -2, so a later start opens it again. The timeout toast appears
                // only when LoadingDialog.disDialog returns true.
                AppUtils.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mPlayState == 0) {
                            //连接超时
                            stopPlay(false);
                            mPlayState = -2;
                            if (LoadingDialog.disDialog()) {
                                ToastUtils.showShortToastById(R.string.connect_timeout);
                            }
                        }
                    }
                }, 15000);// 设定15秒的超时时间
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.showDialog(AppUtils.findActivity(mContext), R.string.connecting,
                                false);
                    }
                });
                break;
            case 1:
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.disDialog();
                        startPlayView();
                        if (mRTSPListener != null) {
                            // The listener gets 1 here rather than a view id, to signal that
                            // playback has begun.
                            mRTSPListener.onClick(1);
                        }
                    }
                });
                break;
            default:
                // Cleared at once rather than in the posted task, so a start request queued next
                // will call startWifi again.
                isStartRTSPing = false;
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.disDialog();
                        stopPlayView();
                    }
                });
                break;
        }
    }

    @Override
    public int getPlayState() {
        return mPlayState;
    }

    @Override
    public void changeAudioState(boolean state) {
        mAudioStateBtn.setActivated(state);
    }

    /**
     * Example: if the card is removed while playing, the no-card icon appears and the recording
     * badge hides. If the card is reinserted, stopPlay(true) sets isResumePlay and resumePlay then
     * calls startPlay, so the stream restarts. When not playing, the icon is simply hidden.
     */
    @Override
    public void setSDCardState(boolean state) {
        if (hasSDCard == state) {
            return;
        }
        hasSDCard = state;
        if (isPlaying() && isConnected) {
            if (!state) {
                mNoSdcardIv.setVisibility(VISIBLE);
                mRecordingView.setVisibility(GONE);
            } else {
                stopPlay(true);
                resumePlay();
                mNoSdcardIv.setVisibility(GONE);
            }
        } else {
            mNoSdcardIv.setVisibility(GONE);
        }
    }

    /**
     * The recording badge and the no-card icon are shown only while playing, and the no-card icon
     * follows hasSDCard.
     */
    @Override
    public void setRecordState(boolean isRecording) {
        if (isPlaying()) {
            mRecordingView.setVisibility(isRecording ? VISIBLE : GONE);
            mNoSdcardIv.setVisibility(hasSDCard ? GONE : VISIBLE);
        } else {
            mRecordingView.setVisibility(GONE);
        }
    }


    /**
     * Same start task as startPlay but with no state check. isResumePlay is cleared on the
     * caller's thread before the worker runs.
     */
    @Override
    public void startForcePlay() {
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                if (!isStartRTSPing) {
                    AmbaStreamSource.setListener(RTSPView.this);
                    AmbaStreamSource.startWifi("rtsp://" + AppConfig.getCameraHost() + "/live");
                    isStartRTSPing = true;
                } else {
                    LogUtils.d(TAG, "startForcePlay::isStartRTSPing");
                }
            }
        });
        isResumePlay = false;
    }

    @Override
    public void startPlay() {
        // The start task itself still skips startWifi when isStartRTSPing is already true.
        if (!isPlaying() && !isBuffering()) {
            mWorker.execute(new Runnable() {
                @Override
                public void run() {
                    if (!isStartRTSPing) {
                        AmbaStreamSource.setListener(RTSPView.this);
                        AmbaStreamSource.startWifi("rtsp://" + AppConfig.getCameraHost() + "/live");
                        isStartRTSPing = true;
                    } else {
                        LogUtils.d(TAG, "startPlay::isStartRTSPing");
                    }
                }
            });
            isResumePlay = false;
        }
    }

    /**
     * Does nothing unless buffering or playing. The stop task queues behind any pending start on
     * the worker. Feeding -2 back through onStreamViewEvent takes its default branch, which hides
     * the overlays and dismisses the loading dialog.
     */
    @Override
    public void stopPlay(boolean needResumePlay) {
        if (mPlayState == 0 || mPlayState == 1) {
            mWorker.execute(new Runnable() {
                @Override
                public void run() {
                    AmbaStreamSource.stopWifi();
                    isStartRTSPing = false;
                }
            });
            isResumePlay = needResumePlay;
            mPlayState = -2;
            onStreamViewEvent(mPlayState);
        }
    }

    @Override
    public void releasePlay() {
        // Only detaches this view as the source's listener, so later events no longer reach it; it
        // does not stop the stream.
        AmbaStreamSource.setListener(null);
    }

    @Override
    public void resumePlay() {
        if (isResumePlay()) {
            startPlay();
        }
    }

    @Override
    public boolean isFullScreen() {
        return mCurPlayMode == MODE_FULL_SCREEN;
    }

    /**
     * Moves the view into the activity's android.R.id.content root and requests landscape. It must
     * be removed from mContainer first, because a view can have only one parent. Calling it again
     * while already in full screen does nothing.
     */
    public void enterFullScreen() {
        if (mCurPlayMode == MODE_FULL_SCREEN) {
            //已经处于全屏模式 不进行操作
            return;
        }
        mSystemBarController.setPortrait(false);
        AppUtils.findActivity(mContext).setRequestedOrientation(ActivityInfo
                .SCREEN_ORIENTATION_LANDSCAPE);
        ViewGroup contentView = (ViewGroup) AppUtils.findActivity(mContext).findViewById(android.R.id.content);
        mContainer.removeView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.addView(this, layoutParams);
        mFullScreen.setImageResource(R.mipmap.ic_player_shrink);
        mCurPlayMode = MODE_FULL_SCREEN;
    }

    @Override
    public void exitFullScreen() {
        // Mirrors enterFullScreen: it requests portrait, moves the view back into mContainer and
        // restores the enlarge icon.
        if (mCurPlayMode == MODE_FULL_SCREEN) {
            //处于全屏模式 才会进行操作
            mSystemBarController.setPortrait(true);
            AppUtils.findActivity(mContext).setRequestedOrientation(ActivityInfo
                    .SCREEN_ORIENTATION_PORTRAIT);
            ViewGroup contentView = (ViewGroup) AppUtils.findActivity(mContext).findViewById
                    (android.R.id.content);
            contentView.removeView(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mContainer.addView(this, layoutParams);
            mFullScreen.setImageResource(R.mipmap.ic_player_enlarge);
            mCurPlayMode = MODE_NORMAL;
        }
    }

    @Override
    public void showConnectView() {
        // Shows the stream surface and the play button and hides every playback overlay. Pending
        // clock messages are removed, so the clock cannot keep running after a reconnect.
        if (!isConnected) {
            isConnected = true;
            mNoDeviceView.setVisibility(GONE);
            mRemoteStreamView.setVisibility(VISIBLE);
            mPlayBtn.setVisibility(VISIBLE);
            mNoSdcardIv.setVisibility(GONE);
            mAudioStateBtn.setVisibility(GONE);
            mDeviceTimeTv.setVisibility(GONE);
            if (mTimeHandler.hasMessages(1)) {
                mTimeHandler.removeMessages(1);
            }
            mRecordingView.setVisibility(GONE);
            mFullScreen.setVisibility(GONE);
        }
    }

    @Override
    public void showDisConnectView() {
        // Hides the stream surface and all controls and shows the no-device view, which forwards
        // its clicks to the listener.
        if (isConnected) {
            isConnected = false;
            mNoSdcardIv.setVisibility(GONE);
            mNoDeviceView.setVisibility(VISIBLE);
            mRemoteStreamView.setVisibility(INVISIBLE);
            mRecordingView.setVisibility(GONE);
            mAudioStateBtn.setVisibility(GONE);
            mDeviceTimeTv.setVisibility(GONE);
            if (mTimeHandler.hasMessages(1)) {
                mTimeHandler.removeMessages(1);
            }
            mPlayBtn.setVisibility(GONE);
            mFullScreen.setVisibility(GONE);
        }
    }

    /**
     * Each message 1 writes the current local time as yyyy/MM/dd HH:mm:ss and resends itself 1000
     * ms later, so one sendEmptyMessage(1) starts a clock that runs until removeMessages(1). It is
     * built in the view's constructor, so it uses that thread's Looper.
     */
    private static class TimeHandler extends Handler {
        private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale
                .getDefault());
        private TextView mTextView;

        public TimeHandler(TextView v) {
            WeakReference<TextView> weakReference = new WeakReference<>(v);
            mTextView = weakReference.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mTextView != null) {
                mTextView.setText(mDateFormat.format(System.currentTimeMillis()));
                sendEmptyMessageDelayed(1, 1000);
            }
        }

    }
}

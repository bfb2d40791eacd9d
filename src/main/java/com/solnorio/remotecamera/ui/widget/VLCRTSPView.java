/*
 * Shows a camera's live RTSP stream through LibVLC in a SurfaceView, with overlay controls, a
 * ticking clock and a full-screen toggle. Start and stop requests queue jobs on one worker thread,
 * which builds, attaches, plays, stops and releases the MediaPlayer and its video output in
 * submission order. Player events set mPlayState and post UI changes to the view's thread. Errors
 * are routed through mHandler, which tears the view back to the stopped state. Overlay visibility
 * changes only while isConnected is set by showConnectView, and full screen moves this view
 * between the container given to setSpaceView and the activity's content root.
 */
package com.solnorio.remotecamera.ui.widget;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.util.VLCInstance;

public class VLCRTSPView extends FrameLayout implements SurfaceHolder.Callback, IVLCVout.Callback, IRTSPView {
    private static final String TAG = "VLCRTSPView";
    /**
     * Values of mCurPlayMode; full screen means this view is reparented into the activity content
     * root.
     */
    public static final int MODE_FULL_SCREEN = 1;
    public static final int MODE_NORMAL = 2;
    /**
     * Message codes for mHandler. The error code tears down to the stopped state, and the other
     * code only dismisses the loading dialog.
     */
    private static final int HANDLER_RTSP_ERROR = 5;
    private static final int HANDLER_HIDE_LOADING = 6;

    // -2 stopped, 0 buffering, 1 playing
    private int mPlayState = -2;
    private int mCurPlayMode = MODE_NORMAL;
    /**
     * A single thread runs every player create, stop and release job in queue order, so a stop
     * queued before a start always releases first.
     */
    private ExecutorService mWorker = Executors.newSingleThreadExecutor();

    @BindView(R.id.no_device_view)
    FrameLayout mNoDeviceView;
    @BindView(R.id.remote_stream_view)
    SurfaceView mSurfaceView;
    @BindView(R.id.audio_state_btn)
    ImageView mAudioStateBtn;
    @BindView(R.id.full_screen)
    ImageView mFullScreen;
    @BindView(R.id.device_time_tv)
    TextView mDeviceTimeTv;
    @BindView(R.id.recording_view)
    TextView mRecordingView;
    @BindView(R.id.play_btn)
    TextView mPlayBtn;
    @BindView(R.id.no_sdcard_iv)
    ImageView mNoSdcardIv;
    /**
     * Updates the device time text once a second while it holds message 1.
     */
    private TimeHandler mTimeHandler;

    /**
     * Uptime of the previous tap on the surface, used to detect a double tap.
     */
    private long clickTime;
    private Context mContext;
    private FrameLayout mContainer;
    /**
     * Gates the overlay changes in startPlayView and stopPlayView; set and cleared only by
     * showConnectView and showDisConnectView.
     */
    private boolean isConnected;
    /**
     * Starts true, and setSDCardState ignores calls that repeat the current value.
     */
    private boolean hasSDCard = true;
    private IRTSPView.OnRTSPViewClickListener mRTSPListener;
    /**
     * Built without a looper argument, so it is bound to the thread that constructs the view, and
     * messages sent from the worker or from player callbacks are handled there.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            LogUtils.d(TAG, "VLC handleMessage.....:" + msg.what);
            switch (msg.what) {
                case HANDLER_RTSP_ERROR:
                    // releasePlay drops any other pending messages before the teardown, so a
                    // queued hide cannot run after the state has been reset.
                    releasePlay();
                    hideLoading();
                    stopPlayView();
                    mPlayState = -2;
                    break;
                case HANDLER_HIDE_LOADING:
                    hideLoading();
                    break;
                default:
                    break;
            }
            return true;
        }
    });
    //开启RTSP播放
    private boolean isStartRTSPing;
    /**
     * Set from stopPlay's argument and cleared by every start. resumePlay restarts only while it
     * is true.
     */
    private boolean isResumePlay;

    private MediaPlayer mMediaPlayer;
    /**
     * Maps player events to play state. Because UI work is posted, state fields change at once,
     * while view changes follow on the view's thread.
     */
    private MediaPlayer.EventListener eventListener = new MediaPlayer.EventListener() {
        @Override
        public void onEvent(MediaPlayer.Event event) {
            switch (event.type) {
                case MediaPlayer.Event.EndReached:
                    LogUtils.d(TAG, "播放完必 now RTSP MediaPlayer.Event.EndReached = 265");
                    break;

                case MediaPlayer.Event.Playing:
                    // Set before the posted UI update runs, so isPlaying is already true when the
                    // overlay appears.
                    mPlayState = 1;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialog.disDialog();
                            startPlayView();
                            LogUtils.a("event.type = MediaPlayer.Event.Playing");
                            // The listener receives 1 here, while onViewClicked passes it view
                            // ids.
                            if (mRTSPListener != null)
                                mRTSPListener.onClick(1);
                        }
                    });
                    break;

                case MediaPlayer.Event.Stopped:
                    mPlayState = -2;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialog.disDialog();
                            stopPlayView();
                        }
                    });
                    // Cleared so that a later start job on the worker runs initVLCRtsp again.
                    isStartRTSPing = false;
                    LogUtils.d(TAG, "now RTSP Stop MediaPlayer.Event.Stopped = 262");
                    break;

                case MediaPlayer.Event.EncounteredError:
                    // The stream could not be opened or broke off: cleaned up as a failed start,
                    // so the loading dialog goes and a later start runs again.
                    LogUtils.d(TAG, "now RTSP MediaPlayer.Event.EncounteredError = 266");
                    isStartRTSPing = false;
                    mHandler.sendEmptyMessage(HANDLER_RTSP_ERROR);
                    break;

                case MediaPlayer.Event.Opening:
                    LogUtils.d(TAG, "now RTSP MediaPlayer.Event.Opening = 258");
                    break;

                case MediaPlayer.Event.Vout:
                    LogUtils.d(TAG, "now RTSP MediaPlayer.Event.Vout = 274");

                    break;

                default:
                    break;
            }
        }
    };
    private SurfaceHolder mSurfaceHolder;
    private MySystemBarController mSystemBarController;

    private IVLCVout ivlcVout;
    private int mVideoWidth, mVideoHeight;


    /**
     * Always makes the surface fill its parent whatever size was reported, then invalidates it to
     * redraw.
     */
    private void changeSurfaceSize() {
        ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mSurfaceView.setLayoutParams(lp);
        mSurfaceView.invalidate();
    }


    public VLCRTSPView(Context context) {
        // The two-argument constructor already sets mContext and inflates the layout.
        this(context, null);
        mContext = context;
    }

    public VLCRTSPView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }


    private void hideLoading() {
        post(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.disDialog();
            }
        });
    }

    private void init() {
        // Inflating with this view as parent returns this view, so bind connects the annotated
        // fields and the click handler of this class.
        View root = View.inflate(mContext, R.layout.vlc_stream_view, this);
        ButterKnife.bind(root);
        mTimeHandler = new TimeHandler(mDeviceTimeTv);
        // Needs a context that resolves to an Activity, because the system bars are controlled
        // through its window.
        mSystemBarController = new MySystemBarController(true, AppUtils.findActivity(mContext).getWindow());
    }

    /**
     * 开启VLC播放模式
     */
    private void initVLCRtsp() {
        // On an unsupported CPU it returns before touching the state, so mPlayState and
        // isStartRTSPing keep their values.
        if (!VLCInstance.testCompatibleCPU(mContext)) {
            ToastUtils.showShortToast("Device don't support RTSP player");
            return;
        }
        // Any earlier player and its output are dropped first, so at most one player exists.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mSurfaceHolder = null;
        }

        if(ivlcVout != null) {
            ivlcVout.detachViews();
            ivlcVout = null;
        }

        // Buffering state, so startPlay queues nothing more until an event or stopPlay changes it.
        mPlayState = 0;
        showLoading();
        rtspPlay();
    }

    private void rtspPlay() {
        try {
            // Creates the player, registers for surface callbacks, binds the video output to the
            // surface and attaches it, then sets the media and starts playback.
            LibVLC libvlc = VLCInstance.get(mContext);
            mMediaPlayer = new MediaPlayer(libvlc);

            mSurfaceHolder = mSurfaceView.getHolder();
            mSurfaceHolder.setFormat(PixelFormat.RGB_565);
            mSurfaceHolder.addCallback(this);
            ivlcVout = mMediaPlayer.getVLCVout();
            ivlcVout.addCallback(this);
            ivlcVout.setVideoView(mSurfaceView);
            ivlcVout.attachViews();
            //初始宽高 动态更新
            int mVideoHeight = mSurfaceView.getHeight();
            int mVideoWidth = mSurfaceView.getWidth();
            Log.i(TAG, "SurfaceView w :" + mVideoWidth + ",h:" + mVideoHeight);
            // The window size is taken from the surface as currently laid out; if it has not been
            // measured yet, both values are 0.
            ivlcVout.setWindowSize(mVideoWidth, mVideoHeight);

            // The URL is built from the configured camera host with the fixed path live.
            Media media = new Media(libvlc, Uri.parse("rtsp://" + AppConfig.getCameraHost() + "/live"));

            // The options shorten buffering to 100 ms for network input and 0 for the others, and
            // disable audio decoding.
            media.addOption(":network-caching=100");
            media.addOption(":file-caching=0");
            media.addOption(":live-caching=0");
            media.addOption(":clock-jitter=0");
            media.addOption(":no-audio");
            LogUtils.d(TAG, "rtspplayer rtsp addr :" + "rtsp://" + AppConfig.getCameraHost() + "/live");
            mMediaPlayer.setMedia(media);
            // The player keeps its own reference to the media; this one is released.
            media.release();
            mMediaPlayer.setEventListener(eventListener);
            mMediaPlayer.play();
            // Set only once play has returned, so worker jobs queued afterwards skip a second
            // start.
            isStartRTSPing = true;
        } catch (Exception e) {
            LogUtils.a(TAG, "RTSP play error ::", e);
            isStartRTSPing = false;
            mHandler.sendEmptyMessage(HANDLER_RTSP_ERROR);
        }
    }

    /**
     * Posted because this is called from the worker, and the dialog needs the hosting Activity.
     */
    private void showLoading() {
        post(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.showDialog(AppUtils.findActivity(mContext), R.string.connecting, true);
            }
        });
    }

    /**
     * Message 1 starts the clock loop in TimeHandler; nothing changes on screen unless connected.
     */
    private void startPlayView() {
        if (isConnected) {
            mPlayBtn.setVisibility(View.GONE);
            mAudioStateBtn.setVisibility(View.VISIBLE);
            mDeviceTimeTv.setVisibility(View.VISIBLE);
            mTimeHandler.sendEmptyMessage(1);
            mRecordingView.setVisibility(View.VISIBLE);
            mFullScreen.setVisibility(View.VISIBLE);
            mSurfaceView.setKeepScreenOn(true);
        }
    }

    private void stopPlayView() {
        LogUtils.d(TAG, "stopPlayView isConnected:" + isConnected);
        if (isConnected) {
            mPlayBtn.setVisibility(View.VISIBLE);
            mAudioStateBtn.setVisibility(View.GONE);
            mDeviceTimeTv.setVisibility(View.GONE);
            if (mTimeHandler.hasMessages(1)) mTimeHandler.removeMessages(1);
            mRecordingView.setVisibility(View.GONE);
            mFullScreen.setVisibility(View.GONE);
            mNoSdcardIv.setVisibility(View.GONE);
            mSurfaceView.setKeepScreenOn(false);
        }
        // Cleared even when not connected, so a later start is not blocked.
        isStartRTSPing = false;
    }

    @Override
    public void changeAudioState(boolean isOpen) {
        mAudioStateBtn.setActivated(isOpen);
    }

    /**
     * Requires setSpaceView to have stored mContainer. The view is moved out of it into the
     * activity content root at full size, and the orientation is set to landscape.
     */
    public void enterFullScreen() {
        if (mCurPlayMode == MODE_FULL_SCREEN) return;
        mSystemBarController.setPortrait(false);
        AppUtils.findActivity(mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ViewGroup root = (ViewGroup) AppUtils.findActivity(mContext).findViewById(android.R.id.content);
        mContainer.removeView(this);
        root.addView(this, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mFullScreen.setImageResource(R.mipmap.ic_player_shrink);
        mCurPlayMode = MODE_FULL_SCREEN;
    }

    @Override
    public void exitFullScreen() {
        // Reverses enterFullScreen: back to portrait, removed from the content root and re-added
        // to the stored container.
        if (mCurPlayMode == MODE_FULL_SCREEN) {
            mSystemBarController.setPortrait(true);
            AppUtils.findActivity(mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ViewGroup root = (ViewGroup) AppUtils.findActivity(mContext).findViewById(android.R.id.content);
            root.removeView(this);
            mContainer.addView(this, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            mFullScreen.setImageResource(R.mipmap.ic_player_enlarge);
            mCurPlayMode = MODE_NORMAL;
        }
    }

    @Override
    public int getPlayState() {
        return mPlayState;
    }

    @Override
    public boolean isBuffering() {
        return mPlayState == 0;
    }

    @Override
    public boolean isFullScreen() {
        return mCurPlayMode == MODE_FULL_SCREEN;
    }

    @Override
    public boolean isPlaying() {
        return mPlayState == 1;
    }

    @Override
    public boolean isResumePlay() {
        return isResumePlay;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending handler messages so no error teardown runs after detaching; the player
        // itself is not stopped here.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void onHardwareAccelerationError(IVLCVout vout) {
        LogUtils.d("VLCRTSPView","=====onHardwareAccelerationError2=====");
    }

    public void onNewLayout(IVLCVout vout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
        LogUtils.d("VLCRTSPView","=====onNewLayout=====");
        // Records the reported size, but the resize below always fills the parent.
        mVideoWidth = width;
        mVideoHeight = height;
        changeSurfaceSize();

    }

    public void onNewVideoLayout(IVLCVout vout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
        LogUtils.d("VLCRTSPView","=====onNewVideoLayout=====");
        mVideoWidth = width;
        mVideoHeight = height;
        changeSurfaceSize();
    }

    @Override
    public void onStreamViewEvent(int receivedSize) {
        // A zero size shows the loading dialog again; any other size does nothing.
        if (receivedSize == 0) showLoading();
    }

    @Override
    public void onSurfacesCreated(IVLCVout vout) {
        LogUtils.d("VLCRTSPView","=====onSurfacesCreated2=====");

    }

    @Override
    public void onSurfacesDestroyed(IVLCVout vout) {
        LogUtils.d("VLCRTSPView","=====onSurfacesDestroyed2=====");

    }

    @OnClick({R.id.play_btn, R.id.no_device_view, R.id.audio_state_btn, R.id.full_screen, R.id.remote_stream_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.remote_stream_view:
                // a second tap within 300 ms toggles full screen
                if (SystemClock.uptimeMillis() - clickTime < 300) {
                    if (isFullScreen()) {
                        exitFullScreen();
                    } else
                        enterFullScreen();
                } else {
                    // A single tap toggles the system bars instead.
                    mSystemBarController.clickShowHide();
                }
                // Updated after every tap. Taps at 0, 200 and 400 ms give gaps of 200 and 200,
                // both under 300, so full screen toggles on the second and again on the third tap.
                clickTime = SystemClock.uptimeMillis();
                break;
            case R.id.no_device_view:
            case R.id.audio_state_btn:
            case R.id.play_btn:
                // Relies on setOnViewClickListener having been called, and the listener gets the
                // clicked view's id.
                mRTSPListener.onClick(view.getId());
                break;
            case R.id.full_screen:
                if (isFullScreen()) exitFullScreen();
                else enterFullScreen();
                break;
        }
    }

    @Override
    public void releasePlay() {
        // Only clears pending handler messages; the player and its output stay as they are.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void resumePlay() {
        // True only after stopPlay(true) with no start since, so a stop remembered for later is
        // restarted.
        if (isResumePlay) {
            startPlay();
        }
    }

    @Override
    public void setOnViewClickListener(IRTSPView.OnRTSPViewClickListener listener) {
        mRTSPListener = listener;
    }

    @Override
    public void setRecordState(boolean isRecordingMedia) {
        // The recording and no-card marks are shown only while playing; otherwise the recording
        // mark is hidden.
        if (isPlaying()) {
            mRecordingView.setVisibility(isRecordingMedia ? VISIBLE : GONE);
            mNoSdcardIv.setVisibility(hasSDCard ? GONE : VISIBLE);
        } else mRecordingView.setVisibility(GONE);
    }

    @Override
    public void setSDCardState(boolean hasSDCard) {
        if (this.hasSDCard == hasSDCard) return;
        this.hasSDCard = hasSDCard;
        if (isPlaying() && isConnected) {
            if (!hasSDCard) {
                mNoSdcardIv.setVisibility(VISIBLE);
                mRecordingView.setVisibility(GONE);
            } else {
                // Restarts the stream: stopPlay(true) sets the state to stopped and marks a
                // resume, then resumePlay queues a start behind the release job on the same
                // worker.
                stopPlay(true);
                resumePlay();
                mNoSdcardIv.setVisibility(GONE);
            }
        } else mNoSdcardIv.setVisibility(GONE);
    }

    @Override
    public void setSpaceView(FrameLayout container) {
        // The container is kept so exitFullScreen can return this view to it.
        mContainer = container;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContainer.addView(this, lp);
    }

    @Override
    public void showConnectView() {
        // Runs only on the change from disconnected, resetting the overlay to show just the play
        // button over the surface.
        if (!isConnected) {
            isConnected = true;
            mNoDeviceView.setVisibility(GONE);
            mSurfaceView.setVisibility(VISIBLE);
            mPlayBtn.setVisibility(VISIBLE);
            mNoSdcardIv.setVisibility(GONE);
            mAudioStateBtn.setVisibility(GONE);
            mDeviceTimeTv.setVisibility(GONE);
            if (mTimeHandler.hasMessages(1)) mTimeHandler.removeMessages(1);
            mRecordingView.setVisibility(GONE);
            mFullScreen.setVisibility(GONE);
        }
    }

    @Override
    public void showDisConnectView() {
        // Runs only on the change to connected-off, hiding the surface and overlays and showing
        // the no-device view.
        if (isConnected) {
            isConnected = false;
            mNoSdcardIv.setVisibility(GONE);
            mNoDeviceView.setVisibility(VISIBLE);
            mSurfaceView.setVisibility(INVISIBLE);
            mRecordingView.setVisibility(GONE);
            mAudioStateBtn.setVisibility(GONE);
            mDeviceTimeTv.setVisibility(GONE);
            if (mTimeHandler.hasMessages(1)) mTimeHandler.removeMessages(1);
            mPlayBtn.setVisibility(GONE);
            mFullScreen.setVisibility(GONE);
        }
    }

    @Override
    public void startForcePlay() {

        // Unlike startPlay it skips the state check, but the worker still refuses a start while
        // isStartRTSPing is set.
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                if (!isStartRTSPing) {
                    initVLCRtsp();
                } else {
                    LogUtils.d(TAG, "startForcePlay::isStartRTSPing");
                }
            }
        });
        // Cleared when the job is queued, not when it runs.
        isResumePlay = false;
    }

    @Override
    public void startPlay() {
        // While playing or buffering no start job is queued.
        if (isPlaying() || isBuffering()) {
            LogUtils.d(TAG, "startPlay 2");
        } else {
            LogUtils.d(TAG, "startPlay 1");
            mWorker.execute(new Runnable() {
                @Override
                public void run() {
                    // Checked on the worker, so of two queued starts the second is skipped if the
                    // first has already reached play.
                    if (!isStartRTSPing) {
                        initVLCRtsp();
                    } else {
                        LogUtils.d(TAG, "startPlay::isStartRTSPing");
                    }
                }
            });
            isResumePlay = false;
        }
    }

    @Override
    public void stopPlay(boolean isRememberStop) {
        LogUtils.d(TAG, "stopPlay mPlayState:" + mPlayState);
        // The three values this class assigns all pass, so a stop job is queued whatever the
        // current state.
        if (mPlayState == 0 || mPlayState == 1 || mPlayState == -2) {
            mWorker.execute(new Runnable() {
                @Override
                public void run() {
                    // Runs after any start job already queued, so the player it builds is the one
                    // stopped and released here.
                    if (mMediaPlayer != null) {
                        LogUtils.d(TAG, "stopPlay is real 0");
                        mMediaPlayer.stop();
                        LogUtils.d(TAG, "stopPlay is real 1");
                        mMediaPlayer.release();
                        LogUtils.d(TAG, "stopPlay is real 2");
                        mMediaPlayer = null;
                        LogUtils.d(TAG, "stopPlay is real");
                    }
                    if (ivlcVout != null) {
                        ivlcVout.detachViews();
                        ivlcVout = null;
                    }
                }
            });
            // State and overlay change at once on the calling thread while the release waits on
            // the worker.
            isResumePlay = isRememberStop;
            mPlayState = -2;
            stopPlayView();
        } else {
            LogUtils.d(TAG, "no stopPlay");
        }

    }

    /**
     * Clock handler bound to the thread that creates it, which here is the one constructing the
     * view.
     */
    private static class TimeHandler extends Handler {
        private TextView mTextView;
        private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());

        public TimeHandler(TextView textView) {
            mTextView = new WeakReference<>(textView).get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TextView textView = mTextView;
            if (textView != null) {
                textView.setText(mDateFormat.format(System.currentTimeMillis()));
                // Each message schedules the next one 1000 ms later, so the loop runs until
                // message 1 is removed.
                sendEmptyMessageDelayed(1, 1000);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The size is recorded only when the width is positive.
        mSurfaceHolder = holder;
        LogUtils.d("VLCRTSPView","=====surfaceChanged=====");
        if (width > 0) {
            mVideoHeight = height;
            mVideoWidth = width;
        }
        LogUtils.d("VLCRTSPView","=====surfaceChanged====width=" + width+";height="+height);

        changeSurfaceSize();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtils.d("VLCRTSPView","=====surfaceCreated=====");
        mSurfaceHolder = holder;
        // When the surface is recreated, the views are attached again only if a player exists and
        // its views are detached. This runs on the worker, which alone creates, releases and
        // clears the player's vout, so it cannot change between the check and its use.
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
        if(ivlcVout!=null) {
            if (!ivlcVout.areViewsAttached()) {
                ivlcVout.setVideoView(mSurfaceView);
                ivlcVout.attachViews();

                //初始宽高 动态更新
                int mVideoHeight = mSurfaceView.getHeight();
                int mVideoWidth = mSurfaceView.getWidth();
                Log.i(TAG, "SurfaceView w :" + mVideoWidth + ",h:" + mVideoHeight);
                ivlcVout.setWindowSize(mVideoWidth, mVideoHeight);
            }
        }
            }
        });
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtils.d("VLCRTSPView","=====surfaceDestroyed=====");
        // Detached on the worker, the one thread that releases the player and clears ivlcVout.
        if(ivlcVout != null)
         mWorker.execute(new Runnable() {
                    @Override
                    public void run() {
        // Checked again inside the job because a stop job queued earlier may already have cleared
        // it.
        if(ivlcVout != null) {
            ivlcVout.detachViews();
        }
                    }
                });
    }

}

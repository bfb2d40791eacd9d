/*
 * Plays a video URL in a widget, either through an AndroidMediaPlayer drawn onto a TextureView or
 * as a live stream through AmbaStreamView and AmbaStreamSource, chosen by the player type at
 * start. Every view sits in one black inner container, and that container, not this view, is moved
 * into the activity content view for full screen and the tiny window. Native player calls are
 * queued as messages to a HandlerThread, while Amba startWifi and stopWifi run on a single-thread
 * executor. The expected order is setUp, setController and setPlayerType, then start. For the
 * native path the texture becoming available queues MSG_INIT, which opens the player, and the
 * listeners then push each state to the controller. releasePlayer returns to idle for another
 * start, and release also ends both worker threads.
 */
package com.solnorio.remotecamera.ui.widget.videoplayer;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ambarella.streamview.AmbaStreamListener;
import com.ambarella.streamview.AmbaStreamSource;
import com.ambarella.streamview.AmbaStreamView;
import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.util.AppUtils;
import com.solnorio.remotecamera.util.LogUtils;
import com.solnorio.remotecamera.util.DensityUtils;
import com.solnorio.remotecamera.util.ToastUtils;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Serves as the IVideoPlayer the controller drives, the listener for its own TextureView surface,
 * and the receiver of Amba stream events.
 */
public class VideoPlayer extends FrameLayout implements IVideoPlayer,
        TextureView.SurfaceTextureListener, AmbaStreamListener {
    private static final String TAG = "VideoPlayer";
    public static final boolean IS_IJK_PLAYER = false;

    // 播放器的各种状态
    public static final int STATE_ERROR = -1;
    /**
     * IDLE is the only state from which start() opens a player, and releasePlayer always sets it
     * back.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_BUFFERING_PLAYING = 5;
    public static final int STATE_BUFFERING_PAUSED = 6;
    public static final int STATE_COMPLETED = 7;

    /**
     * Message codes handled on mHT. Each method that sends one first clears the queue, so only the
     * newest request is still waiting.
     */
    private static final int MSG_START = 1;
    private static final int MSG_PAUSE = 2;
    private static final int MSG_INIT = 3;
    private static final int MSG_RESET = 4;
    private static final int MSG_RELEASE = 5;
    private static final int MSG_SEEK_TO = 6;
    // IMediaPlayer
    private IMediaPlayer mMediaPlayer;
    /**
     * Created once by initAmbaPlayer and kept, then re-added to the container on each Amba start.
     */
    private AmbaStreamView mAmbaStreamView;

    /**
     * Read and written only inside mWorker tasks, so startWifi runs only after a stopWifi or on
     * first use. A second start without a stop in between is skipped.
     */
    private boolean isStart;

    /**
     * Written on mHT by the message cases, on the calling thread by releasePlayer, and on the UI
     * thread by the Amba event runnables.
     */
    private int mCurrentState = STATE_IDLE;

    private Context mContext;
    /**
     * Holds the video view at index 0 and the controller above it, and is the one view moved
     * between parents for the modes.
     */
    private FrameLayout mContainer;
    private VideoPlayerController mController;

    private HandlerThread mHT;
    /**
     * Bound to mHT's looper. It is nulled by release, so no message can be sent after that.
     */
    private Handler mHandler;

    private LocalTextureView mTextureView;
    /**
     * Kept across detach and re-attach of the TextureView. onSurfaceTextureAvailable hands it
     * back, and onSurfaceTextureDestroyed keeps the view from freeing it while it is held here.
     */
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;

    private AudioManager mAudioManager;
    private String mUrl;
    /**
     * Lets requestAudioFocus skip a repeat request while focus is held. The listener clears it
     * when focus is lost.
     */
    private boolean isAudioFocusOn;

    /**
     * Set by start(int) and applied in onPrepared only when non-zero.
     */
    private int skipToPosition;
    private boolean continueFromLastPosition = true;

    public static final int TYPE_NATIVE = 222;
    public static final int TYPE_AMBA = 111;
    /**
     * start, pause, restart, seekTo and releasePlayer read this at call time, so it has to be set
     * before start and left alone until releasePlayer.
     */
    private int mPlayerType = TYPE_NATIVE;

    /**
     * A single thread runs the Amba start and stop tasks in submission order. A startWifi queued
     * behind a stopWifi therefore waits out the stop and its 4 second sleep.
     */
    private ExecutorService mWorker = Executors.newSingleThreadExecutor();
    /**
     * Only tracks the focus flag and does not pause playback. Other focus changes, such as
     * ducking, fall to default and leave the flag as it was.
     */
    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            LogUtils.d(TAG,"onAudioFocusChange::" + focusChange);
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    isAudioFocusOn = true;
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    isAudioFocusOn = false;
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    isAudioFocusOn = false;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * MODE_NORMAL means the container is inside this view. The other two modes mean it is inside
     * the activity content view.
     */
    private int mCurrentMode = MODE_NORMAL;
    public static final int MODE_NORMAL = 10;
    public static final int MODE_FULL_SCREEN = 11;
    public static final int MODE_TINY_WINDOW = 12;


    public VideoPlayer(Context context) {
        this(context, null);
    }

    /**
     * Both constructors reach init, so the container, mHT and the handler exist before any other
     * call.
     */
    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public VideoPlayer setPlayerType(int type) {
        mPlayerType = type;
        LogUtils.d(TAG, "setPlayerType:"+mPlayerType);
        return this;
    }

    /**
     * Registers this instance with the VideoPlayerManager singleton as the current player, then
     * builds the container and the background thread. The thread runs every media player call in
     * message order.
     */
    private void init() {
        VideoPlayerManager.instance().setCurVideoPlayer(this);
        mContainer = new FrameLayout(mContext);
        mContainer.setBackgroundColor(Color.BLACK);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(mContainer, params);
        // 播放器操作都在该后台线程中执行
        mHT = new HandlerThread(TAG);
        mHT.start();
        mHandler = new Handler(mHT.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Every case checks mMediaPlayer and only logs when it is null, so a message that
                // arrives after MSG_RELEASE does nothing.
                switch (msg.what) {
                    // Also notifies the controller. This runs on mHT, not the UI thread.
                    case MSG_START:
                        if (mMediaPlayer != null) {
                            mMediaPlayer.start();
                            mCurrentState = STATE_PLAYING;
                            mController.onPlayStateChanged(mCurrentState);
                            LogUtils.d(TAG, "MSG_START :: STATE_PLAYING");
                        } else {
                            LogUtils.d(TAG, "MSG_START :: mMediaPlayer == null");
                        }
                        break;
                    case MSG_PAUSE:
                        if (mMediaPlayer != null) {
                            mMediaPlayer.pause();
                            mCurrentState = STATE_PAUSED;
                            mController.onPlayStateChanged(mCurrentState);
                            LogUtils.d(TAG, "MSG_PAUSE :: STATE_PAUSED");
                        } else {
                            LogUtils.d(TAG, "MSG_PAUSE :: mMediaPlayer == null");
                        }
                        break;
                    // Used both for the first open after the surface appears and by restart after
                    // completion or error. reset returns the player to its idle state so
                    // openMediaPlayer can set the data source again.
                    case MSG_INIT:
                        if (mMediaPlayer != null) {
                            mMediaPlayer.reset();
                            openMediaPlayer();
                        } else {
                            LogUtils.d(TAG, "MSG_INIT :: mMediaPlayer == null");
                        }
                        break;
                    case MSG_RESET:
                        if (mMediaPlayer != null) {
                            mMediaPlayer.reset();
                        } else {
                            LogUtils.d(TAG, "MSG_RESET :: mMediaPlayer == null");
                        }
                        break;
                    case MSG_RELEASE:
                        if (mMediaPlayer != null) {
                            // mMediaPlayer is nulled before the slow stop and release, so a
                            // start() meanwhile makes a new player instead of keeping this one,
                            // later messages log instead of touching a released player, and
                            // getDuration and getCurrentPosition return 0.
                            IMediaPlayer player = mMediaPlayer;
                            mMediaPlayer = null;
                            player.stop();
                            player.reset();
                            player.release();
                        } else {
                            LogUtils.d(TAG, "MSG_RELEASE :: mMediaPlayer == null");
                        }
                        break;
                    case MSG_SEEK_TO:
                        if (mMediaPlayer != null) {
                            // arg1 carries the position that seekTo(int) packed into the message.
                            mMediaPlayer.seekTo(msg.arg1);
                        } else {
                            LogUtils.d(TAG, "MSG_SEEK_TO :: mMediaPlayer == null");
                        }
                        break;
                }
                // Returning false also passes the message to the Handler's own handleMessage,
                // which is not overridden here.
                return false;
            }
        });
    }

    @Override
    public void setUp(String url) {
        mUrl = url;
    }

    /**
     * 用于初始化MediaPlayer
     */
    private void initMediaPlayer() {
        // A release queued by releasePlayer that mHT has not begun is dropped, so the player kept
        // here is reset and reopened by MSG_INIT rather than freed under it.
        mHandler.removeMessages(MSG_RELEASE);
        // Keeps an existing player so MSG_INIT can reset and reuse it instead of building a new
        // one.
        if (mMediaPlayer == null) {
            mMediaPlayer = new AndroidMediaPlayer();
        }
    }
    /**
     * 用于初始化AmbaStreamView
     */
    private void initAmbaPlayer() {
        // Built once with an OpenGL ES 2 context, drawn at the screen density, and rendered only
        // when a frame is marked dirty.
        if (mAmbaStreamView == null) {
            mAmbaStreamView = new AmbaStreamView(mContext);
            mAmbaStreamView.setEGLContextClientVersion(2);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            mAmbaStreamView.setRendererDensity(dm.density);
            mAmbaStreamView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        }
        addAmbaStreamView();
    }

    /**
     * 用于初始化播放器
     */
    private void initNativePlayer() {
        // The player is created before the TextureView is attached because attaching leads to
        // onSurfaceTextureAvailable. That callback queues MSG_INIT, which needs mMediaPlayer to be
        // non-null.
        initMediaPlayer();
        initTextureView();
        addTextureView();
    }

    /**
     * 用于初始化音频管理器
     */
    private void initAudioManager() {
        // releasePlayer nulls the manager, so each start from idle fetches it again and asks for
        // focus.
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        }
        requestAudioFocus();
    }


    @Override
    public void continueFromLastPosition(boolean continueFromLastPosition) {
        this.continueFromLastPosition = continueFromLastPosition;
    }

    /**
     * 用于初始化TextureView
     */
    private void initTextureView() {
        if (mTextureView == null) {
            // Created once, with this class as its surface listener. Later starts re-attach the
            // same view.
            mTextureView = new LocalTextureView(mContext);
            mTextureView.setSurfaceTextureListener(this);
        }
    }

    /**
     * 添加视频view
     */
    private void addTextureView() {
        // Removed first because adding a view that already has a parent throws. Index 0 keeps the
        // controller drawn on top.
        mContainer.removeView(mTextureView);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        mContainer.addView(mTextureView, 0, params);
    }
    /**
     * 添加amba视频view
     */
    private void addAmbaStreamView() {
        mContainer.removeView(mAmbaStreamView);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        mContainer.addView(mAmbaStreamView, 0, params);

        // Registers for stream events before the start task runs, so the first event from
        // startWifi reaches onStreamViewEvent.
        AmbaStreamSource.setListener(this);
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                if(!isStart) {
                    isStart = true;

                    AmbaStreamSource.startWifi(mUrl);
                }
            }
        });

        // The screen is kept on while the stream runs. The Amba branch of releasePlayer turns this
        // off again.
        mContainer.setKeepScreenOn(true);
    }

    /**
     * 设置控制器
     *
     * @param controller
     */
    public void setController(VideoPlayerController controller) {
        // Replaces any earlier controller view and adds the new one on top of the video. The
        // prepared, completion and info listeners call mController without a null check, so a
        // controller must be set before native playback.
        if (mController != null) {
            mContainer.removeView(mController);
        }
        mController = controller;
        mController.reset();
        mController.setVideoPlayer(this);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mContainer.addView(mController, params);
        mController.onPlayModeChanged(mCurrentMode);
    }

    /**
     * 开始播放
     */
    @Override
    public void start() {
        // With no URL the method only shows a toast. Otherwise it acts only from IDLE: it requests
        // audio focus first, then builds the Amba or native path.
        if (TextUtils.isEmpty(mUrl)) {
            ToastUtils.showShortToastByResId(R.string.please_selector_video);
            return;
        }
        LogUtils.d(TAG, "回放 start mUrl:" + mUrl);
        if (mCurrentState == STATE_IDLE) {
            initAudioManager();
            if (mPlayerType == TYPE_AMBA) {
                initAmbaPlayer();
            } else {
                initNativePlayer();
            }
        } else {
            LogUtils.w(TAG, "NiceVideoPlayer只有在mCurrentState == STATE_IDLE时才能调用start方法.");
        }
    }


    @Override
    public void start(int position) {
        // Stored even when start ignores the call because the state is not IDLE. It is used at the
        // next onPrepared.
        skipToPosition = position;
        start();

    }

    /**
     * 重新播放
     */
    @Override
    public void restart() {
        LogUtils.d(TAG, "restart");
        //AMBA模式 无需重连
        if (mPlayerType == TYPE_AMBA) {
            LogUtils.d(TAG, "Amba播放不能进行此操作::restart()");
            return;
        }

        // From PAUSED only MSG_START is needed. From COMPLETED or ERROR the player is reset and
        // reopened through MSG_INIT, reusing the Surface that is still held.
        if (mCurrentState == STATE_PAUSED) {
            requestAudioFocus();
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessage(MSG_START);
            LogUtils.d(TAG, "STATE_PLAYING");
        } else if (mCurrentState == STATE_COMPLETED || mCurrentState == STATE_ERROR) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessage(MSG_INIT);
        } else {
            LogUtils.w(TAG, "NiceVideoPlayer在mCurrentState == " + mCurrentState + "时不能调用restart()方法.");
        }
    }

    /**
     * 请求音频焦点
     */
    private void requestAudioFocus() {
        // Sets the flag only when the request is granted, so a refused request is tried again on
        // the next call.
        if (!isAudioFocusOn && mAudioManager != null) {
            // Request audio focus for playback
            int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener,
                    // Use the music stream.
                    AudioManager.STREAM_MUSIC,
                    // Request permanent focus.
                    AudioManager.AUDIOFOCUS_GAIN);

            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                isAudioFocusOn = true;
            }

        }
    }

    /**
     * 设置MediaPlayer，初始化一些监听
     */
    private void openMediaPlayer() {
        // Runs on mHT from MSG_INIT after reset, so the listeners and the data source are set
        // again on each open.
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnPreparedListener(mOnPreparedListener);
        mMediaPlayer.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
        mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
        mMediaPlayer.setOnErrorListener(mOnErrorListener);
        mMediaPlayer.setOnInfoListener(mOnInfoListener);
        mMediaPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);

        try {
            mMediaPlayer.setDataSource(mUrl);
            // The Surface wraps the texture saved by onSurfaceTextureAvailable and is created
            // once, then reused until releasePlayer frees it.
            if (mSurface == null) {
                mSurface = new Surface(mSurfaceTexture);
            }
            mMediaPlayer.setSurface(mSurface);
            mMediaPlayer.prepareAsync();
            mCurrentState = STATE_PREPARING;

            // Screen flags are view calls, so this one is posted to the UI thread from mHT.
            AppUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mContainer.setKeepScreenOn(true);
                }
            });

            if (mController != null) {
                mController.onPlayStateChanged(mCurrentState);
            }
            LogUtils.d(TAG, "STATE_PREPARING");
        } catch (IOException e) {
            LogUtils.e(TAG, e);
        }
    }

    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new IMediaPlayer
            .OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            // Kept as the last reported percentage and returned by getBufferPercentage. It is not
            // cleared when the player is released.
            mBufferPercentage = percent;
        }
    };

    private IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // Playback starts here without waiting for a start call. STATE_PLAYING comes later,
            // from the rendering-start info.
            mCurrentState = STATE_PREPARED;
            mController.onPlayStateChanged(mCurrentState);
            LogUtils.d(TAG, "onPrepared ——> STATE_PREPARED");
            mp.start();
            if (skipToPosition != 0) {
                mp.seekTo(skipToPosition);
            }
        }
    };
    private int mBufferPercentage;


    private IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = new IMediaPlayer
            .OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int
                sar_den) {
            // Passes the new frame size to the TextureView so it can fit the picture.
            mTextureView.adaptVideoSize(width, height);
            LogUtils.d(TAG, "onVideoSizeChanged ——> width：" + width + "， height：" + height);

        }
    };

    private IMediaPlayer
            .OnCompletionListener mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            mCurrentState = STATE_COMPLETED;
            mController.onPlayStateChanged(mCurrentState);
            LogUtils.d(TAG, "onCompletion ——> STATE_COMPLETED");
            // Lets the screen turn off once playback ends. openMediaPlayer turns keep-screen-on
            // back on for the next open.
            mContainer.setKeepScreenOn(false);
        }
    };

    private IMediaPlayer.OnInfoListener mOnInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) { // 播放器开始渲染
                mCurrentState = STATE_PLAYING;
                mController.onPlayStateChanged(mCurrentState);
                LogUtils.d(TAG, "onInfo ——> MEDIA_INFO_VIDEO_RENDERING_START：STATE_PLAYING");
            } else if (what == IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE) {
                LogUtils.d(TAG, "视频不能seekTo，为直播视频");
            } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) { // MediaPlayer暂时不播放，以缓冲更多的数据
                // Buffering keeps track of whether playback was paused. For example, PAUSED then
                // BUFFERING_START gives BUFFERING_PAUSED, and BUFFERING_END turns that back into
                // PAUSED.
                if (mCurrentState == STATE_PAUSED || mCurrentState == STATE_BUFFERING_PAUSED) {
                    mCurrentState = STATE_BUFFERING_PAUSED;
                } else {
                    mCurrentState = STATE_BUFFERING_PLAYING;
                }
                mController.onPlayStateChanged(mCurrentState);
            } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) { // 填充缓冲区后，MediaPlayer恢复播放/暂停
                // Only the two buffering states change at BUFFERING_END. Any other state, for
                // example one set by a pause during buffering, is left as it is.
                if (mCurrentState == STATE_BUFFERING_PLAYING) {
                    mCurrentState = STATE_PLAYING;
                    mController.onPlayStateChanged(mCurrentState);
                }
                if (mCurrentState == STATE_BUFFERING_PAUSED) {
                    mCurrentState = STATE_PAUSED;
                    mController.onPlayStateChanged(mCurrentState);
                }
            } else {
                LogUtils.d(TAG, "onInfo ——> what：" + what);
            }
            // Returning true marks every info code as handled.
            return true;
        }
    };

    private IMediaPlayer.OnErrorListener mOnErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            // Only this exact what/extra pair shows the toast, with extra appended. Every error,
            // including this one, sets STATE_ERROR, from which restart reopens the player.
            if (extra == Integer.MIN_VALUE && what == 1) {
                ToastUtils.showShortToast(AppUtils.getString(R.string.rtsp_play_error)+extra);
            }
            mCurrentState = STATE_ERROR;
            if (mController != null) {
                mController.onPlayStateChanged(mCurrentState);
            }
            LogUtils.d(TAG, "onError ——> STATE_ERROR ———— what：" + what + ", extra: " + extra);
            return true;
        }
    };


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        LogUtils.d(TAG,"onSurfaceTextureAvailable,mTextureView = " + mTextureView);
        // The first texture is kept. On a later attach the saved texture is given back to the view
        // so the same Surface stays valid. Each call then clears the queue and reopens the stream
        // through MSG_INIT.
        if (mSurfaceTexture == null) {
            mSurfaceTexture = surfaceTexture;
        } else {
            mTextureView.setSurfaceTexture(mSurfaceTexture);
        }

        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessage(MSG_INIT);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returns false while the texture is held, which tells the TextureView not to free it.
        // Returns true once releasePlayer has released and nulled it.
        return mSurfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    /**
     * 暂停
     */
    @Override
    public void pause() {
        // A live stream cannot be paused, so pausing while playing stops the stream entirely
        // through releasePlayer. Any other Amba state only logs.
        if (mPlayerType == TYPE_AMBA) {
            if(mCurrentState == STATE_PLAYING) {
                releasePlayer();
            } else {
                LogUtils.d(TAG, "Amba播放不能进行此操作::pause()");
            }
            return;
        } else {
            // Pauses only while playing or while buffering during play. Clearing the queue drops
            // any start or seek still waiting.
            if (isPlaying() || isBufferingPlaying()) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendEmptyMessage(MSG_PAUSE);
                LogUtils.d(TAG, "STATE_PAUSED");
            }
        }

    }

    /**
     * 跳转位置
     * 直播amba 不能进行此操作
     */
    @Override
    public void seekTo(int position) {
        if(mPlayerType == TYPE_AMBA) {
            LogUtils.d(TAG, "Amba播放不能进行此操作::seekTo()");
            return;
        }
        // Clearing the queue also drops a pending start or pause. Only the newest seek is kept.
        mHandler.removeCallbacksAndMessages(null);
        Message message = mHandler.obtainMessage(MSG_SEEK_TO);
        message.arg1 = position;
        mHandler.sendMessage(message);
    }

    /**
     * 视频/音频是否处于播放状态
     */
    @Override
    public boolean isPlaying() {
        return mCurrentState == STATE_PLAYING;
    }

    /**
     * 视频/音频是否处于暂停状态
     */
    @Override
    public boolean isPaused() {
        return mCurrentState == STATE_PAUSED;
    }

    /**
     * 视频/音频是否处于缓冲播放状态
     */
    @Override
    public boolean isBufferingPlaying() {
        return mCurrentState == STATE_BUFFERING_PLAYING;
    }

    /**
     * 视频/音频是否处于缓冲暂停状态
     */
    @Override
    public boolean isBufferingPaused() {
        return mCurrentState == STATE_BUFFERING_PAUSED;
    }

    /**
     * 视频/音频是否处于准备中状态
     */
    @Override
    public boolean isPreparing() {
        return mCurrentState == STATE_PREPARING;
    }

    /**
     * 视频/音频是否处于准备就绪状态
     */
    @Override
    public boolean isPrepared() {
        return mCurrentState == STATE_PREPARED;
    }

    /**
     * 视频/音频是否处于播放错误状态
     */
    @Override
    public boolean isError() {
        return mCurrentState == STATE_ERROR;
    }

    /**
     * 视频/音频是否处于播放完成状态
     */
    @Override
    public boolean isCompleted() {
        return mCurrentState == STATE_COMPLETED;
    }

    /**
     * 视频/音频是否处于闲置状态
     */
    @Override
    public boolean isIdle() {
        return mCurrentState == STATE_IDLE;
    }

    /**
     * 视频是否处于普通模式
     */
    @Override
    public boolean isNormal() {
        return mCurrentMode == MODE_NORMAL;
    }

    /**
     * 视频是否处于全屏模式
     */
    @Override
    public boolean isFullScreen() {
        return mCurrentMode == MODE_FULL_SCREEN;
    }

    /**
     * 视频是否处于窗口模式
     */
    @Override
    public boolean isTinyWindow() {
        return mCurrentMode == MODE_TINY_WINDOW;
    }

    /**
     * 视频总时长
     */
    @Override
    public long getDuration() {
        // Returns 0 while no player exists, for example in Amba mode before any native start.
        return mMediaPlayer != null ? mMediaPlayer.getDuration() : 0;
    }

    /**
     * 视频当前的播放位置
     */
    @Override
    public long getCurrentPosition() {
        return mMediaPlayer != null ? mMediaPlayer.getCurrentPosition() : 0;
    }


    /**
     * 获取缓冲百分比
     */
    @Override
    public int getBufferPercentage() {
        return mBufferPercentage;
    }

    /**
     * 获取url
     *
     * @return
     */
    @Override
    public String getUrl() {
        return mUrl;
    }

    /**
     * 全屏，将mContainer从当前容器中移除，并添加到android.R.content中.
     */
    @Override
    public void enterFullScreen() {
        // Locks the activity to landscape. It takes the container out of whichever parent holds
        // it: the content view when in the tiny window, otherwise this view.
        if (mCurrentMode == MODE_FULL_SCREEN) return;

        AppUtils.enterFullScreen(mContext);
        AppUtils.findActivity(mContext).setRequestedOrientation(ActivityInfo
                .SCREEN_ORIENTATION_LANDSCAPE);
        ViewGroup contentView = (ViewGroup) AppUtils.findActivity(mContext).findViewById(android
                .R.id.content);
        if (mCurrentMode == MODE_TINY_WINDOW) {
            contentView.removeView(mContainer);
        } else {
            this.removeView(mContainer);
        }
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentView.addView(mContainer, params);
        mCurrentMode = MODE_FULL_SCREEN;
        mController.onPlayModeChanged(mCurrentMode);
        LogUtils.d(TAG, "MODE_FULL_SCREEN");
    }

    /**
     * 退出全屏，将mContainer从android.R.content中移除，并添加回当前容器中.
     */
    @Override
    public boolean exitFullScreen() {
        // Does nothing and returns false unless in full screen. Otherwise it restores portrait and
        // moves the container back into this view.
        if (mCurrentMode == MODE_FULL_SCREEN) {
            AppUtils.exitFullScreen(mContext);
            AppUtils.findActivity(mContext).setRequestedOrientation(ActivityInfo
                    .SCREEN_ORIENTATION_PORTRAIT);

            ViewGroup contentView = (ViewGroup) AppUtils.findActivity(mContext).findViewById(android
                    .R.id.content);
            contentView.removeView(mContainer);
            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            this.addView(mContainer, params);

            mCurrentMode = MODE_NORMAL;
            mController.onPlayModeChanged(mCurrentMode);
            LogUtils.d(TAG, "MODE_NORMAL");
            return true;
        }
        return false;
    }

    /**
     * 进入小窗口播放，小窗口播放的实现原理与全屏播放类似
     */
    @Override
    public void enterTinyWindow() {
        if (mCurrentMode == MODE_TINY_WINDOW) return;
        // In full screen the container sits in the content view, else in this view.
        ((ViewGroup) mContainer.getParent()).removeView(mContainer);

        ViewGroup contentView = (ViewGroup) AppUtils.findActivity(mContext).findViewById(android
                .R.id.content);
        // 小窗口宽高取屏幕尺寸的60%，高度再乘以9/16，右边距、下边距为8dp。
        LayoutParams params = new LayoutParams(
                (int) (DensityUtils.getScreenWidth(mContext) * 0.6f),
                (int) (DensityUtils.getScreenHeight(mContext) * 0.6f * 9f / 16f));
        params.gravity = Gravity.END | Gravity.BOTTOM;
        params.rightMargin = DensityUtils.dp2px(8f);
        params.bottomMargin = DensityUtils.dp2px(8f);

        contentView.addView(mContainer, params);

        mCurrentMode = MODE_TINY_WINDOW;
        mController.onPlayModeChanged(mCurrentMode);
        LogUtils.d(TAG, "MODE_TINY_WINDOW");
    }

    /**
     * 退出小窗口播放
     */
    @Override
    public boolean exitTinyWindow() {
        // Returns false when not in the tiny window. Otherwise it puts the container back into
        // this view at full size.
        if (mCurrentMode == MODE_TINY_WINDOW) {
            ViewGroup contentView = (ViewGroup) AppUtils.findActivity(mContext).findViewById(android
                    .R.id.content);
            contentView.removeView(mContainer);
            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            this.addView(mContainer, params);

            mCurrentMode = MODE_NORMAL;
            mController.onPlayModeChanged(mCurrentMode);
            LogUtils.d(TAG, "MODE_NORMAL");
            return true;
        }
        return false;
    }

    /**
     * 释放播放器，马上要进行播放下一个视频时需要调用
     */
    @Override
    public void release() {
        // The mode is restored before the player is freed, so the container ends up back inside
        // this view.
        if (isFullScreen()) {
            exitFullScreen();
        }
        if (isTinyWindow()) {
            exitTinyWindow();
        }
        mCurrentMode = MODE_NORMAL;

        releasePlayer();
        if (mController != null) {
            mController.reset();
            mController = null;
        }

        // Ends both worker threads, so this is the last call on the instance. A later start or
        // pause has no handler or executor to use.
        if (mHT != null) {
            // releasePlayer left only its release queued; quitSafely lets it run before the
            // thread ends.
            mHandler = null;
            mHT.quitSafely();
            mHT = null;
        }
        // The worker ends once a stop that releasePlayer queued has run.
        mWorker.shutdown();
        Runtime.getRuntime().gc();
    }

    /**
     * 释放播放器
     */
    @Override
    public void releasePlayer() {
        // Nulling the manager makes the volume methods return 0 until the next start fetches it
        // again.
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
            isAudioFocusOn = false;
            mAudioManager = null;
        }
        if(mPlayerType == TYPE_NATIVE) {
            // Any queued message is cleared so that only MSG_RELEASE remains, and it frees the
            // player on mHT.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessage(MSG_RELEASE);
            // The view is detached while mSurfaceTexture is still set, so
            // onSurfaceTextureDestroyed returns false. The explicit releases below then free the
            // Surface and its texture, and nulling them makes the next start build new ones.
            mContainer.removeView(mTextureView);
            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }
            if (mSurfaceTexture != null) {
                mSurfaceTexture.release();
                mSurfaceTexture = null;
            }
        } else {
            // Clearing the listener first stops further stream events from changing state after
            // the stop.
            AmbaStreamSource.setListener(null);
            mWorker.execute(new Runnable() {
                @Override
                public void run() {
                    // Stops only a stream that this worker started. The 4 second sleep holds the
                    // single worker thread, so a restart queued right after waits until it ends.
                    if(isStart) {
                        isStart = false;
                        AmbaStreamSource.stopWifi();
                        try{
                            Thread.sleep(4000);
                        }catch (InterruptedException e){

                        }
                    }
                }
            });
            if(mAmbaStreamView != null) {
                mAmbaStreamView.stop();
            }

            mContainer.setKeepScreenOn(false);
            mContainer.removeView(mAmbaStreamView);
        }
        // Runs for both player types, so the controller always sees IDLE and is reset, whichever
        // path was used.
        mCurrentState = STATE_IDLE;
        if (mController != null) {
            mController.onPlayStateChanged(mCurrentState);
            mController.reset();
        }

    }

    /**
     * 获得当前播放器的状态
     *
     * @return
     */
    @Override
    public int getCurPlayState() {
        return mCurrentState;
    }

    /**
     * 获取当前播放器的模式
     *
     * @return
     */
    @Override
    public int getCurPlayMode() {
        return mCurrentMode;
    }

    /**
     * 获取当前音量
     *
     * @return
     */
    @Override
    public int getVolume() {
        if (mAudioManager != null) {
            // Reads the music stream, which is the one openMediaPlayer plays on. Returns 0 when no
            // audio manager is held.
            return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        return 0;
    }

    /**
     * 获取最大声音
     *
     * @return
     */
    @Override
    public int getMaxVolume() {
        if (mAudioManager != null) {
            return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        return 0;
    }

    /**
     * 设置音量
     *
     * @param volume
     */
    @Override
    public void setVolume(int volume) {
        if (mAudioManager != null) {
            // Flags of 0 change the music stream volume without showing the system volume UI.
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }
    }


    /**
     * 播放amba 状态变化
     * @param state
     */
    @Override
    public void onStreamViewEvent(int state) {
        // Each event is posted to the UI thread before the state and the stream view change. Event
        // 0 means preparing, 1 means playing and starts drawing, and any other value sets
        // STATE_ERROR and stops the view.
        switch (state) {
            case 0:
                post(new Runnable() {
                    @Override
                    public void run() {
                        mCurrentState = STATE_PREPARING;
                        if (mController != null) {
                            mController.onPlayStateChanged(mCurrentState);
                        }
                    }
                });
                break;
            case 1:
                post(new Runnable() {
                    @Override
                    public void run() {
                        mCurrentState = STATE_PLAYING;
                        if (mController != null) {
                            mController.onPlayStateChanged(mCurrentState);
                        }
                        mAmbaStreamView.start();
                    }
                });

                break;
            default:
                post(new Runnable() {
                    @Override
                    public void run() {
                        mCurrentState = STATE_ERROR;
                        if (mController != null) {
                            mController.onPlayStateChanged(mCurrentState);
                        }
                        mAmbaStreamView.stop();
                    }
                });
                break;

        }
    }
}

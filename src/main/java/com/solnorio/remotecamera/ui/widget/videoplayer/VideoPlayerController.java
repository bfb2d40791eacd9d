/*
 * Abstract base for the controls laid over a video player. Subclasses supply the image, title,
 * length, play state and mode, and the position, volume and brightness gesture overlays, while the
 * base holds the player set by setVideoPlayer and a handler for the progress loop.
 */
package com.solnorio.remotecamera.ui.widget.videoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Base of the controls laid over a video player. While playing, updateProgress runs on the main
 * thread once a second, from startUpdateProgressTimer until cancelUpdateProgressTimer.
 */
public abstract class VideoPlayerController extends FrameLayout {
    private static final long UPDATE_PROGRESS_INTERVAL = 1000L;

    /**
     * Null until setVideoPlayer is called; subclasses read playback state through it.
     */
    protected IVideoPlayer mVideoPlayer;
    /**
     * Bound to the main looper, so updateProgress runs on the UI thread whichever thread starts
     * the timer.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Runnable mUpdateProgressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // The task reposts itself after each run, so the loop goes on until removeCallbacks
            // takes it out of the queue.
            mMainHandler.postDelayed(this, UPDATE_PROGRESS_INTERVAL);
        }
    };

    public VideoPlayerController(Context context) {
        super(context);
    }

    public void setVideoPlayer(IVideoPlayer videoPlayer) {
        mVideoPlayer = videoPlayer;
    }

    protected void startUpdateProgressTimer() {
        // Cancelling first keeps at most one copy queued; two starts without it would leave two
        // loops, each updating once a second.
        cancelUpdateProgressTimer();
        // post rather than postDelayed, so the first update shows at once rather than a second
        // later.
        mMainHandler.post(mUpdateProgressTask);
    }

    protected void cancelUpdateProgressTimer() {
        mMainHandler.removeCallbacks(mUpdateProgressTask);
    }

    public abstract ImageView imageView();

    public abstract void setImage(int resId);

    public abstract void setTitle(String title);

    public abstract void setLength(long length);

    protected abstract void reset();

    protected abstract void onPlayModeChanged(int playMode);

    protected abstract void onPlayStateChanged(int playState);

    protected abstract void updateProgress();

    protected abstract void showChangePosition(long duration, int newPositionProgress);

    protected abstract void hideChangePosition();

    protected abstract void showChangeVolume(int volume);

    protected abstract void hideChangeVolume();

    protected abstract void showChangeBrightness(int brightness);

    protected abstract void hideChangeBrightness();
}

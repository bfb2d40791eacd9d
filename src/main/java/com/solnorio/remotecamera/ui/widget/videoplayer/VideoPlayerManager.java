package com.solnorio.remotecamera.ui.widget.videoplayer;

/**
 * Holds the one current video player, so a screen can hand it back presses and its lifecycle.
 */
public class VideoPlayerManager {
    private static final VideoPlayerManager sInstance = new VideoPlayerManager();
    private IVideoPlayer mVideoPlayer;
    /**
     * Set when suspendVideoPlayer paused playback, so resumeVideoPlayer continues only that and
     * not a pause the user chose.
     */
    private boolean isSuspended;

    public static VideoPlayerManager instance() {
        return sInstance;
    }

    public void setCurVideoPlayer(IVideoPlayer videoPlayer) {
        mVideoPlayer = videoPlayer;
        isSuspended = false;
    }

    /**
     * Leaves full screen or the tiny window; returns true when it did, so the back press is used.
     */
    public boolean onBackPressed() {
        if (mVideoPlayer == null) {
            return false;
        }
        if (mVideoPlayer.isFullScreen()) {
            return mVideoPlayer.exitFullScreen();
        }
        if (mVideoPlayer.isTinyWindow()) {
            return mVideoPlayer.exitTinyWindow();
        }
        return false;
    }

    public void resumeVideoPlayer() {
        if (mVideoPlayer != null && isSuspended
                && (mVideoPlayer.isPaused() || mVideoPlayer.isBufferingPaused())) {
            mVideoPlayer.restart();
        }
        isSuspended = false;
    }

    public void suspendVideoPlayer() {
        if (mVideoPlayer != null && (mVideoPlayer.isPlaying() || mVideoPlayer.isBufferingPlaying())) {
            mVideoPlayer.pause();
            isSuspended = true;
        }
    }

    public void releaseVideoPlayer() {
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
            mVideoPlayer = null;
        }
        isSuspended = false;
    }
}

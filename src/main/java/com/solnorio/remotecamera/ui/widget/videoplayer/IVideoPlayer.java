/*
 * Contract between a video player, its controller and VideoPlayerManager: setUp takes the URL,
 * play and pause calls drive playback, the is-methods report its state, and the full-screen and
 * tiny-window calls switch display mode.
 */
package com.solnorio.remotecamera.ui.widget.videoplayer;

/**
 * What a video player offers its controller and VideoPlayerManager.
 */
public interface IVideoPlayer {

    void setUp(String url);

    void continueFromLastPosition(boolean continueFromLastPosition);

    void start();

    void start(int position);

    void restart();

    void pause();

    void seekTo(int position);

    boolean isPlaying();

    boolean isPaused();

    boolean isBufferingPlaying();

    boolean isBufferingPaused();

    boolean isPreparing();

    boolean isPrepared();

    boolean isError();

    boolean isCompleted();

    boolean isIdle();

    boolean isNormal();

    boolean isFullScreen();

    boolean isTinyWindow();

    long getDuration();

    long getCurrentPosition();

    int getBufferPercentage();

    String getUrl();

    void enterFullScreen();

    /**
     * VideoPlayerManager.onBackPressed passes this result on as whether the back press was used.
     */
    boolean exitFullScreen();

    void enterTinyWindow();

    boolean exitTinyWindow();

    void release();

    void releasePlayer();

    int getCurPlayState();

    int getCurPlayMode();

    int getVolume();

    int getMaxVolume();

    void setVolume(int volume);
}

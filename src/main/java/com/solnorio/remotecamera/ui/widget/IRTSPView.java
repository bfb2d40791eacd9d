/*
 * Contract for a stream player view. It covers starting, resuming, stopping and releasing
 * playback, full-screen state, connect and disconnect views, and indicators for recording, SD card
 * and audio. Clicks are reported through a listener.
 */
package com.solnorio.remotecamera.ui.widget;

import android.widget.FrameLayout;

public interface IRTSPView {


    void exitFullScreen();

    boolean isFullScreen();

    boolean isResumePlay();

    boolean isPlaying();

    int getPlayState();

    void releasePlay();

    void setOnViewClickListener(OnRTSPViewClickListener onViewClickListener);

    void resumePlay();

    void setSpaceView(FrameLayout spaceLayout);

    void onStreamViewEvent(int eventType);

    void stopPlay(boolean isFragmentVisible);

    void startPlay();

    void startForcePlay();

    void showConnectView();

    void showDisConnectView();

    void setRecordState(boolean isRecording);

    /**
     * Single callback that receives the id of the view that was tapped.
     */
    interface OnRTSPViewClickListener {
        void onClick(int viewId);
    }

    boolean isBuffering();

    void setSDCardState(boolean state);

    void changeAudioState(boolean audioOnoff);

}

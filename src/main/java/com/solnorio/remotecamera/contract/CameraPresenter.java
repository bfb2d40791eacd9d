/*
 * Actions a camera screen asks of its presenter: capture, recording, audio and storage toggles,
 * cancelling downloads, and connection control.
 */
package com.solnorio.remotecamera.contract;

import com.solnorio.remotecamera.presenter.BasePresenter;

public interface CameraPresenter extends BasePresenter {
    void takePicture();
    void recordVideo();
    void shortVideo();
    void cancelDownload();
    void refreshState();
    void switchAudio();
    void switchSDCard();
    boolean isConnected();
    void disconnect();
}

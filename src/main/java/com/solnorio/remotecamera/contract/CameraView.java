/*
 * Callbacks a camera presenter drives on its screen: connection and preview state, photo results,
 * record, audio and SD-card toggles, and short-video progress. A download is reported through
 * start, progress, message, success and failure calls. isActive lets the presenter check the
 * screen before calling back.
 */
package com.solnorio.remotecamera.contract;

import com.solnorio.remotecamera.presenter.BaseView;

public interface CameraView extends BaseView<CameraPresenter> {

    void showConnectView();

    void takePictureSuccess();

    void takePictureFailed(String msg);

    void changeRecordState(boolean isRecording);

    void changeAudioState(boolean isEnable);

    void changeSDCardState(boolean isEnable);

    void updateShortVideoSuccess();

    void updateShortVideoFailed(String msg);

    void updateShortVideoProgress(int progress);

    boolean isActive();

    void updateDevicePreviewState(boolean isOpen);

    void onDownloadStart(int max, String msg);

    void showDisConnectView();

    void onDownloadSuccess();

    void onDownloadFailed(String message);

    void onDownloading(int curProgress, String msg);

    void onDownloadMsgUpdate(String msg);
}

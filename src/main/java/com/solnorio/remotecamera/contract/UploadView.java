package com.solnorio.remotecamera.contract;

import com.solnorio.remotecamera.presenter.BaseView;

/**
 * View contract for file upload, covering verification, progress and result.
 */
public interface UploadView extends BaseView<UploadPresenter> {

    boolean isActive();

    void errorHintBreak(int msg);

    void verifyMD5();

    void startUpload(int delay);

    void updateProgress(int networkSpeed,String remainTime);

    void uploadSuccess();

    void uploadFailed(String msg);

}

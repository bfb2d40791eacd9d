package com.solnorio.remotecamera.contract;

import com.solnorio.remotecamera.presenter.BasePresenter;

/**
 * Presenter contract for uploading a file, with verify and cancel steps.
 */
public interface UploadPresenter extends BasePresenter {

    void uploadFile(int time);

    int getUploadProgress();

    void cancelUpload();

    void verifyFile();
}

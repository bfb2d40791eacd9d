package com.solnorio.remotecamera.contract;

import com.solnorio.remotecamera.presenter.BasePresenter;

/**
 * Presenter contract for uploading a file, with a cancel step.
 */
public interface UploadPresenter extends BasePresenter {

    void setUploadType(int type);

    int getUploadState();

    void cancelUpload();

    void uploadFile();
}

package com.solnorio.remotecamera.contract;

import com.solnorio.remotecamera.presenter.BasePresenter;

/**
 * Presenter contract for checking for, downloading and cancelling an update.
 */
public interface UpdatePresenter extends BasePresenter {
    void cancelDownload();

    void setUpdateType(int type);

    void startDownload();

    void checkUpdate(boolean isNeedUpdate);

    int getDownloadState();
}

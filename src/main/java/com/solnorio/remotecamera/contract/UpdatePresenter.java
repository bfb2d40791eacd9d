package com.solnorio.remotecamera.contract;

import com.solnorio.remotecamera.presenter.BasePresenter;

/**
 * Presenter contract for checking, downloading and installing an update.
 */
public interface UpdatePresenter extends BasePresenter {
    void checkUpdate();

    void startDownload(int size);

    void install();

    void setNeedUpdate(boolean isNeedUpdate);

    int getProgress();
}

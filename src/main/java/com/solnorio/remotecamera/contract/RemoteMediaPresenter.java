package com.solnorio.remotecamera.contract;

import com.solnorio.remotecamera.model.entity.MediaEntity;
import com.solnorio.remotecamera.presenter.BasePresenter;

/**
 * Presenter contract for the remote media screen, covering list, download and delete.
 */
public interface RemoteMediaPresenter extends BasePresenter {
    void refreshList();

    void cancelSelect();

    void loadFiles();

    void downloadFile(MediaEntity mediaEntity);

    void stopDownload();

    boolean isDownloading();

    void deleteFile();
}

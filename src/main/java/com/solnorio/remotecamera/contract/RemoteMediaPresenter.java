package com.solnorio.remotecamera.contract;

import com.solnorio.remotecamera.model.entity.MediaEntity;
import com.solnorio.remotecamera.presenter.BasePresenter;

/**
 * Presenter contract for the remote media screen, covering selection, download, delete and share.
 */
public interface RemoteMediaPresenter extends BasePresenter {
    void deleteRemoteFile();

    void shareVideo();

    void cancelDownload();

    void selectMedia(MediaEntity mediaEntity);

    void deleteLocalFile();

    boolean hasSelection();

    void downloadFile();
}

/*
 * Screen contract for the remote file list, which pages: results come with an append flag, and
 * there are separate load-more failure and end calls. It also reports delete and download
 * progress, and exposes the current item list for selection passes.
 */
package com.solnorio.remotecamera.contract;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.solnorio.remotecamera.model.entity.MediaDateEntity;
import com.solnorio.remotecamera.presenter.BaseView;

import java.util.ArrayList;
import java.util.List;

public interface RemoteFileView extends BaseView<FileListPresenter> {

    boolean isActive();

    void showLoading();

    void onMediaSuccess(List<MediaDateEntity> fileList, boolean isAdd);

    void onLoadMoreFailed(String msg);

    void onFileFailed(String msg);

    void onLoadMoreEnd();

    void changeEditState(boolean isEditState);

    ArrayList<MultiItemEntity> getCurFileList();

    void onStartDelete(int max, String msg);

    void onDeleteFailed(String msg);

    void onUpdateDelProgress(int progress, String msg);

    void onDeleteSuccess();

    void onDownloadSuccess();

    void onDownloadFailed(String msg);

    void onUpdateDownloadProgress(int curProgress, String msg);

    void onEmptyData();

    void onUpdateDownloadMsg(String msg);

    /**
     * Download start takes a long size, while delete start takes an int max.
     */
    void onStartDownload(long size, String msg);

    boolean isFirstLoad();
}

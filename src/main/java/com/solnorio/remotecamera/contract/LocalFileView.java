/*
 * Screen contract for the local file list: loading, results grouped under date headers, empty or
 * failed loads, delete progress and edit mode. getCurFileList gives the presenter the items it
 * rebuilds the selection from.
 */
package com.solnorio.remotecamera.contract;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.solnorio.remotecamera.model.entity.MediaDateEntity;
import com.solnorio.remotecamera.presenter.BaseView;

import java.util.List;

public interface LocalFileView extends BaseView<FileListPresenter> {

    boolean isActive();

    void showLoading();

    void onMediaSuccess(List<MediaDateEntity> fileList);

    void onFileFailed(String msg);

    void onEmptyData();

    void onStartDelete(int max, String msg);

    void onUpdateDelProgress(int progress, String msg);

    void onDeleteFailed(String msg);

    void onDeleteSuccess();

    void changeEditState(boolean isEdit);

    List<MultiItemEntity> getCurFileList();
}

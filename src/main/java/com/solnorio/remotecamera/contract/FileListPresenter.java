/*
 * Presenter contract shared by the file list screens: loading and paging files, checking items,
 * deleting or downloading the checked set, and loading thumbnails. AbstractFileListPresenter maps
 * the checking methods onto one refresh pass over the view's current list. It leaves loadMore,
 * downloads, cancelDelete and loadThumbnail empty for subclasses to fill.
 */
package com.solnorio.remotecamera.contract;

import com.solnorio.remotecamera.model.entity.MediaEntity;
import com.solnorio.remotecamera.presenter.BasePresenter;
import com.solnorio.remotecamera.presenter2.AbstractFileListPresenter.AllCheckedCallback;
import com.solnorio.remotecamera.presenter2.AbstractFileListPresenter.EnableCallback;
import com.solnorio.remotecamera.presenter2.FileCallback;

public interface FileListPresenter extends BasePresenter {
    void refreshChecked();

    void checkAll();

    void cancelCheck();

    void repeatCheck();

    void deleteSelected();

    void loadFiles();

    /**
     * 获取文件类型
     */
    int getFileType();

    /**
     * 设置文件类型
     */
    void setFileType(int fileType);

    void setShowCheckbox(boolean show);

    void setAllSelected(boolean check);

    void setEnableCallback(EnableCallback callback);

    void setAllCheckedCallback(AllCheckedCallback callback);

    /**
     * 下载缩略图
     *
     * @param entity 文件
     */
    void loadThumbnail(MediaEntity entity , FileCallback callback);

    void loadMore();

    void cancelDownload();

    void downloadSelected();

    int getSelectedCount();

    void cancelDelete();
}

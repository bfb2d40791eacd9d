/*
 * Base for file list presenters: it keeps the file type, the checkbox flag and two optional
 * callbacks, and maps each checking action onto one abstract refreshList pass with four flags.
 * setAllSelected, cancelCheck, checkAll, refreshChecked and repeatCheck differ only in those
 * flags, and a subclass implements the pass itself. Paging, downloads, cancelling a delete and
 * thumbnails do nothing here unless a subclass overrides them.
 */
package com.solnorio.remotecamera.presenter2;

import com.solnorio.remotecamera.model.entity.MediaEntity;
import com.solnorio.remotecamera.contract.FileListPresenter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AbstractFileListPresenter implements FileListPresenter {
    /**
     * One thread, so submitted passes run in order and one at a time; LocalFilePresenter.stop
     * shuts it down.
     */
    ExecutorService worker = Executors.newSingleThreadExecutor();
    boolean showCheckbox;
    int fileType;
    EnableCallback enableCallback;
    AllCheckedCallback checkedCallback;

    public void setAllSelected(boolean allSelect) {
        refreshList(allSelect, false, false, false);
    }

    public void setShowCheckbox(boolean showCheckbox) {
        this.showCheckbox = showCheckbox;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getFileType() {
        return fileType;
    }

    public void cancelCheck() {
        refreshList(true, false, true, false);
    }

    public void checkAll() {
        refreshList(true, true, false, false);
    }

    public void refreshChecked() {
        refreshList(true, false, false, true);
    }

    public void repeatCheck() {
        // Rebuilds the selection from the current checks and redraws the list in edit mode.
        refreshList(true, false, false, false);
    }

    public void setEnableCallback(EnableCallback callback) {
        this.enableCallback = callback;
    }

    public void setAllCheckedCallback(AllCheckedCallback callback) {
        this.checkedCallback = callback;
    }

    public void loadMore() {

    }

    public void cancelDownload() {

    }

    public void downloadSelected() {

    }

    public void cancelDelete() {

    }

    /**
     * Empty by default; subclasses that fetch thumbnails override it.
     */
    public void loadThumbnail(MediaEntity entity,FileCallback callback) {

    }

    /**
     * needRefreshSelected rebuilds the selection and sets edit mode, needCheck checks every item,
     * needCancel clears every check, and notifyIsAllChecked reports to checkedCallback instead of
     * redrawing.
     */
    abstract void refreshList(boolean needRefreshSelected, boolean needCheck, boolean needCancel, boolean notifyIsAllChecked);

    public interface AllCheckedCallback {
        void onAllChecked(boolean allChecked);
    }

    public interface EnableCallback {
        void onEnable(boolean enable);
    }
}

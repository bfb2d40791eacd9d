/*
 * Drives the local file list: it loads photos or videos from LocalDataRepository, tracks which
 * items the user has checked, and deletes the checked set. Repository results come through two
 * listeners registered in the constructor and are posted to the UI thread, where isActive is
 * checked before results reach the view. A finished delete, full or partial, triggers a reload.
 * Selection passes run one at a time on the inherited single-thread worker; each reads the view's
 * current list, rewrites each item's flags and rebuilds selectedFiles. stop detaches both
 * listeners, releases the repository and shuts the worker down.
 */
package com.solnorio.remotecamera.presenter2;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.device.repository.LocalDataRepository;
import com.solnorio.remotecamera.model.entity.MediaDateEntity;
import com.solnorio.remotecamera.model.entity.MediaEntity;
import com.solnorio.remotecamera.contract.LocalFileView;
import com.solnorio.remotecamera.util.AppUtils;
import com.solnorio.remotecamera.util.LogUtils;
import com.solnorio.remotecamera.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalFilePresenter extends AbstractFileListPresenter {
    /**
     * Static, so one list is shared by every instance and outlives any one presenter; in the code
     * shown, only the static getter and setter touch it.
     */
    private static List<MediaEntity> cachedMediaList;
    /**
     * Entities checked at the last pass that rebuilt the selection; refreshList fills it on the
     * worker thread, and deleteSelected and getSelectedCount read it.
     */
    private List<MediaEntity> selectedFiles = new ArrayList<>();
    private final LocalFileView view;
    /**
     * Kept in a field so that stop can hand this same instance to removeDeleteListener.
     */
    private LocalDataRepository.OnDeleteListener deleteCallback = new LocalDataRepository.OnDeleteListener() {
        @Override
        public void onProgress(int total, int progress) {
            // Posted to the UI thread; the text reads progress over total, so 3 of 10 done shows
            // "3/10".
            AppUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (view.isActive()) {
                        view.onUpdateDelProgress(progress, progress + "/" + total);
                    }
                }
            });
        }

        @Override
        public void onDeleteError(int total, int failed) {
            AppUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(view.isActive()){
                        // The format gets total, succeeded and failed in that order: 5 files with
                        // 2 failures give 5, 3, 2.
                        String msg = String.format(

                                AppUtils.getString(R.string.del_complete_msg), total, total - failed, failed);
                        view.onDeleteFailed(msg);
                    }
                    // Reloads after a partial delete whether or not the view is active, so the
                    // list drops the files that were removed.
                    loadFiles();
                }
            });
        }

        @Override
        public void onDeleteSuccess() {
            AppUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(view.isActive()){
                        view.onDeleteSuccess();
                    }
                    // Same reload after a full delete.
                    loadFiles();
                }
            });
        }
    };
    private LocalDataRepository fileManager = LocalDataRepository.getInstance();

    public static List<MediaEntity> getCachedMediaList() {
        return cachedMediaList;
    }

    public LocalFilePresenter(LocalFileView view) {
        // Every callback below uses view without a null check, so it is checked once here.
        AppUtils.requireNonNull(view);
        this.view = view;
        // Links the view back to this presenter before any load starts.
        view.setPresenter(this);
        // Set as the repository's list listener; stop replaces it with null.
        fileManager.setListener(new LocalDataRepository.OnListLoadListener() {
            @Override
            public void onLoadSuccess(final List<MediaDateEntity> mediaEntityList) {
                LogUtils.d("LocalFilePresenter", "requestMediaFile onMediaLis");
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Turns enableCallback back on after loadFiles turned it off; the callback
                        // is optional, hence the null check.
                        if (enableCallback != null) {
                            enableCallback.onEnable(true);
                        }
                        if (view.isActive()) {
                            view.onMediaSuccess(mediaEntityList);
                        }
                    }
                });
            }

            @Override
            public void onLoadFailed(final String msg) {
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (enableCallback != null) {
                            enableCallback.onEnable(false);
                        }
                        if (view.isActive()) {
                            // A null message means the load found nothing, and is shown as empty
                            // data rather than as an error.
                            if (msg != null) {
                                LogUtils.d("LocalFilePresenter", "requestMediaFile onGetFileFailed：" + msg);
                                view.onFileFailed(msg);
                            } else {
                                LogUtils.d("LocalFilePresenter", "requestMediaFile onGetFileFailed：no data");
                                view.onEmptyData();
                            }
                        }
                    }
                });
            }
        });
        fileManager.addDeleteListener(deleteCallback);
    }

    @Override
    public void deleteSelected() {
        // With nothing checked, a toast is shown and no delete starts.
        if (selectedFiles.size() > 0) {
            view.onStartDelete(selectedFiles.size(), AppUtils.getString(R.string.delete_file_ing));
            // Hands over a copy, so later refreshList passes that clear and refill selectedFiles
            // on the worker do not change the list being deleted.
            fileManager.deleteMediaList(new ArrayList<>(selectedFiles));
        } else {
            ToastUtils.showShortToastByResId(R.string.please_selector_file);
        }
    }


    @Override
    public void loadFiles() {
        LogUtils.d("LocalFilePresenter", "requestMediaFile");
        view.showLoading();
        // Off while loading; the list listener turns it on after a success and leaves it off after
        // a failure.
        if (enableCallback != null) {
            enableCallback.onEnable(false);
        }
        // repository media type code chosen by the current file type
        fileManager.getMediaList(fileType == 0 ? MediaEntity.SNAP_PHOTO : MediaEntity.SNAP_VIDEO);
    }

    @Override
    public int getSelectedCount() {
        // Size as of the last pass run with needRefreshSelected true; passes still queued on the
        // worker are not counted yet.
        return selectedFiles.size();
    }

    /**
     * Detaches both listeners before release, so late repository results cannot reach this
     * presenter; the worker ends once its queued passes have run.
     */
    @Override
    public void stop() {
        fileManager.setListener(null);
        fileManager.removeDeleteListener(deleteCallback);
        fileManager.release();
        worker.shutdown();
    }

    @Override
    public void start() {
        // Each start reloads from the repository.
        loadFiles();
    }

    public static void setCachedMediaList(List<MediaEntity> cachedMediaList) {
        LocalFilePresenter.cachedMediaList = cachedMediaList;
    }

    @Override
    protected void refreshList(final boolean needRefreshSelected, final boolean needCheck, final boolean needCancel, boolean notifyIsAllChecked) {
        // Queued on the single-thread worker, so passes run in call order and never overlap.
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // An inactive view skips the whole pass and leaves the flags and selectedFiles
                // untouched.
                if (view == null || !view.isActive()) {
                    return;
                }
                List<MultiItemEntity> multiItemEntities = view.getCurFileList();
                final List<MediaDateEntity> result = new ArrayList<>();
                // A null list also ends the pass with no callback, so refreshChecked then reports
                // nothing.
                if (multiItemEntities == null) {
                    return;
                }
                // Passes with needRefreshSelected false, as from setAllSelected(false), keep
                // selectedFiles as it was.
                if (needRefreshSelected) {
                    selectedFiles.clear();
                }
                // Starts true, so a list with no entities reports all checked.
                boolean isAllChecked = true;
                List<MediaEntity> itemEntities;
                for (MultiItemEntity multiItemEntity : multiItemEntities) {
                    // Only date headers are walked; entities are reached as their sub-items, and
                    // other item types are left out of result.
                    if (multiItemEntity instanceof MediaDateEntity) {
                        // A fresh header with the same dates is built for result, but the entity
                        // objects themselves are shared, so flag changes show in both lists.
                        MediaDateEntity newDateEntity = new MediaDateEntity();
                        MediaDateEntity oldDateEntity = (MediaDateEntity) multiItemEntity;
                        newDateEntity.dateL = oldDateEntity.dateL;
                        newDateEntity.dateS = oldDateEntity.dateS;
                        itemEntities = oldDateEntity.getSubItems();
                        // A header with no sub-items is left out of result.
                        if (itemEntities == null) {
                            continue;
                        }
                        for (MediaEntity entity : itemEntities) {
                            //选中状态实时更新
                            entity.isSelected = needRefreshSelected;
                            // needCheck sets every check; needCancel, or a pass with
                            // needRefreshSelected false, clears it; otherwise the user's check
                            // stays, so refreshChecked keeps checks and cancelCheck clears them.
                            if (needCheck) {
                                entity.isChecked = true;
                            } else if (needCancel || !entity.isSelected) {
                                entity.isChecked = false;
                            }
                            if (!entity.isChecked) {
                                isAllChecked = false;
                            }
                            // Example: three entities with two checked, under refreshChecked, give
                            // two selected files and isAllChecked false.
                            if (needRefreshSelected && entity.isChecked) {
                                selectedFiles.add(entity);
                            }
                            newDateEntity.addSubItem(entity);
                        }
                        result.add(newDateEntity);
                    }
                }
                // refreshChecked only reports the all-checked state and does not redraw; every
                // other pass redraws.
                if (notifyIsAllChecked) {
                    final boolean finalIsAllChecked = isAllChecked;
                    AppUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            checkedCallback.onAllChecked(finalIsAllChecked);
                        }
                    });
                }else {
                    AppUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(view.isActive()){
                                // The view gets the rebuilt headers and is in edit mode exactly
                                // when needRefreshSelected is true, so setAllSelected(false)
                                // leaves edit mode.
                                view.onMediaSuccess(result);
                                view.changeEditState(needRefreshSelected);
                            }
                        }
                    });
                }
            }

        });
    }
}

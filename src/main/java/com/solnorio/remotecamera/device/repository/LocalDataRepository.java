/*
 * Loads the locally stored media records from MediaDao, groups them into buckets keyed by a
 * formatted date string, and deletes media files together with their records. Every load and
 * delete is queued on one single-thread executor, so jobs run one at a time in submission order.
 * All listener callbacks arrive on that worker thread, not on the caller's. Load results go to the
 * single OnListLoadListener set by setListener, while delete progress and outcome are broadcast to
 * every registered OnDeleteListener.
 */
package com.solnorio.remotecamera.device.repository;

import com.solnorio.remotecamera.database.MediaDao;
import com.solnorio.remotecamera.protocol.message.MediaListManager;
import com.solnorio.remotecamera.model.entity.MediaDateEntity;
import com.solnorio.remotecamera.model.entity.MediaEntity;
import com.solnorio.remotecamera.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocalDataRepository {
    // screens add and remove listeners on the UI thread while a delete job notifies them
    private List<OnDeleteListener> deleteListeners = new CopyOnWriteArrayList<>();
    /**
     * Orders media newest first: a larger date sorts earlier. For example, dates 5 and 9 compare
     * as 1, so 9 comes before 5. Equal dates return 0 and keep their relative order under
     * Collections.sort.
     */
    private Comparator<MediaEntity> mediaComparator = new Comparator<MediaEntity>() {
        @Override
        public int compare(MediaEntity o1, MediaEntity o2) {
            if (o1.date < o2.date) {
                return 1;
            } else if (o1.date == o2.date) {
                return 0;
            } else {
                return -1;
            }
        }
    };
    /**
     * Uses the same newest-first ordering for date groups, keyed on dateL, which is the raw date
     * of the entity that created the group.
     */
    private Comparator<MediaDateEntity> dateComparator = new Comparator<MediaDateEntity>() {
        @Override
        public int compare(MediaDateEntity o1, MediaDateEntity o2) {
            if (o1.dateL < o2.dateL) {
                return 1;
            } else if (o1.dateL == o2.dateL) {
                return 0;
            } else {
                return -1;
            }
        }
    };
    private static LocalDataRepository instance;
    private OnListLoadListener listener;
    /**
     * The single worker thread. release shuts it down and nulls this field, and getInstance then
     * builds a fresh repository with its own executor.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();


    private LocalDataRepository() {
    }

    private void notifyDeleteSuccess() {
        for (OnDeleteListener listener1 : deleteListeners) {
            if (listener1 != null) {
                listener1.onDeleteSuccess();
            }
        }
    }

    public static LocalDataRepository getInstance() {
        if (instance == null) {
            instance = new LocalDataRepository();
        }
        return instance;
    }

    /**
     * Clears the singleton first, so the next getInstance call creates a new repository.
     * shutdownNow tries to interrupt a running load or delete and drops any queued jobs.
     */
    public void release() {
        instance = null;
        executor.shutdownNow();
        executor = null;
    }

    public void setListener(OnListLoadListener listener) {
        this.listener = listener;
    }

    /**
     * Removes the listener only if it is present; removing a listener that was never added has no
     * effect.
     */
    public void removeDeleteListener(OnDeleteListener listener) {
        if (deleteListeners.contains(listener)) {
            deleteListeners.remove(listener);
        }
    }

    /**
     * Duplicates are ignored, so a listener added twice is still notified once per event.
     */
    public void addDeleteListener(OnDeleteListener listener) {
        if (!deleteListeners.contains(listener)) {
            deleteListeners.add(listener);
        }
    }

    private void notifyProgress(int sum, int current) {
        for (OnDeleteListener listener1 : deleteListeners) {
            if (listener1 != null) {
                listener1.onProgress(sum, current);
            }
        }
    }

    private void notifyError(int sum, int errorCount) {
        for (OnDeleteListener listener1 : deleteListeners) {
            if (listener1 != null) {
                listener1.onDeleteError(sum, errorCount);
            }
        }
    }

    /**
     * Queues a load. Snapshot photos come from the downloaded-only query, and any other type comes
     * from the full table. A null or empty result reports onLoadFailed with a null message.
     */
    public void getMediaList(final @MediaEntity.MEDIA_TYPE int mediaType) {
        LogUtils.d("LocalDataRepository", "getMediaList::mediaType = " + mediaType);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<MediaEntity> list;
                if (mediaType == MediaEntity.SNAP_PHOTO) {
                    list = MediaDao.getInstance().queryDownloaded();
                } else {
                    list = MediaDao.getInstance().queryAll();
                }
                if (list != null && list.size() > 0) {
                    LogUtils.d("LocalDataRepository", "getMediaList::list.size = " + list.size());
                    List<MediaDateEntity> resultList = new ArrayList<>();
                    // Groups entities by their formatted date string, using a linear scan of the
                    // existing groups. Two entities whose dates format alike share a group even if
                    // their raw dates differ. Each group keeps the raw date of its first member as
                    // dateL.
                    for (MediaEntity entity : list) {
                        String dateFormat = MediaListManager.dateFormat.format(entity.date);
                        // The empty-list branch builds a group exactly as the not-found branch
                        // below does.
                        if (resultList.size() <= 0) {
                            MediaDateEntity dateEntity = new MediaDateEntity();
                            dateEntity.dateL = entity.date;
                            dateEntity.dateS = dateFormat;
                            dateEntity.addSubItem(entity);
                            resultList.add(dateEntity);
                        } else {
                            boolean isExist = false;
                            for (MediaDateEntity dateEntity : resultList) {
                                if (dateEntity.dateS.equals(dateFormat)) {
                                    isExist = true;
                                    dateEntity.addSubItem(entity);
                                    break;
                                }
                            }
                            if (!isExist) {
                                MediaDateEntity dateEntity = new MediaDateEntity();
                                dateEntity.dateL = entity.date;
                                dateEntity.dateS = dateFormat;
                                dateEntity.addSubItem(entity);
                                resultList.add(dateEntity);
                            }
                        }
                    }
                    // Groups are sorted first, then the items inside each group, both newest
                    // first. For example, items at 10, 30 and 20 in one group end up as 30, 20,
                    // 10.
                    Collections.sort(resultList, dateComparator);
                    for (MediaDateEntity dateEntity : resultList) {
                        if (dateEntity.getSubItems() != null) {
                            LogUtils.d("LocalDataRepository", "dateEntity dateS = " + dateEntity.dateS);
                            LogUtils.d("LocalDataRepository", "dateEntity.getSubItems().size() = " + dateEntity.getSubItems().size());
                            Collections.sort(dateEntity.getSubItems(), mediaComparator);
                        }
                    }
                    if (listener != null) {
                        listener.onLoadSuccess(resultList);
                    }
                } else {
                    if (listener != null) {
                        listener.onLoadFailed(null);
                    }
                }
            }
        });
    }

    /**
     * Deletes one file and its record on the worker thread. A file that is already missing still
     * counts as success, and its record is removed. If the file exists but cannot be deleted, the
     * record is kept and listeners get onDeleteError(1, 1).
     */
    public void deleteMedia(final MediaEntity entity) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(entity.localPath);
                if (file.exists()) {
                    if (file.delete()) {
                        MediaDao.getInstance().delete(entity);
                        notifyDeleteSuccess();
                    } else {
                        notifyError(1, 1);
                    }
                } else {
                    MediaDao.getInstance().delete(entity);
                    notifyDeleteSuccess();
                }
            }
        });
    }

    /**
     * Deletes many files in one queued job. The list is sized on the caller's thread but iterated
     * later on the worker thread, so the caller must leave it unchanged until the job runs.
     */
    public void deleteMediaList(final List<MediaEntity> mediaList) {
        LogUtils.d("LocalDataRepository", "deleteMedia start::list = " + mediaList.size());
        System.gc();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int sum = mediaList.size();
                // An empty list is reported directly as onDeleteSuccess.
                if (sum > 0) {
                    int successCount = 0, errorCount = 0;
                    // Progress reports successCount as current. A missing file leaves that count
                    // unchanged but still has its record removed. For example, three items where
                    // the second fails to delete give progress (3,1), then (3,2), and finish with
                    // onDeleteError(3, 1).
                    for (MediaEntity entity : mediaList) {
                        File file = new File(entity.localPath);
                        LogUtils.d("LocalDataRepository", "deleteMedia localPath = " + entity.localPath);
                        if (file.exists()) {
                            if (file.delete()) {
                                successCount++;
                                MediaDao.getInstance().delete(entity);
                                notifyProgress(sum, successCount);
                            } else {
                                errorCount++;
                            }
                        } else {
                            notifyProgress(sum, successCount);
                            MediaDao.getInstance().delete(entity);
                        }
                    }
                    // Each job ends with one final callback: onDeleteError with the total and
                    // failure count if any file could not be deleted, otherwise onDeleteSuccess.
                    if (errorCount > 0) {
                        notifyError(sum, errorCount);
                    } else {
                        notifyDeleteSuccess();
                    }
                } else {
                    notifyDeleteSuccess();
                }
                System.gc();
                LogUtils.d("LocalDataRepository", "deleteMedia end");
            }
        });
    }

    public interface OnDeleteListener {
        void onProgress(int sum, int current);

        void onDeleteError(int sum, int errorCount);

        void onDeleteSuccess();
    }

    public interface OnListLoadListener {
        void onLoadSuccess(List<MediaDateEntity> result);

        void onLoadFailed(String error);
    }
}

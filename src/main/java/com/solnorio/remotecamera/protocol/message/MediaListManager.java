/*
 * Turns a camera's media-listing JSON into media entries grouped by day, kept in three lists for
 * types 1, 2 and 3 (params "normal_video", "event_video" and "short_video"). parseMediaJson builds
 * an entity for each non-null item, and parseMediaEntity adds a day header to the matching list
 * when that day is new. The headers are then sorted newest first, and each entity is attached to
 * the header with the same day string. A single shared instance keeps the lists across calls until
 * clearList or clearAll empties them. Parsing, list reads and clearing all lock on the same
 * object.
 */
package com.solnorio.remotecamera.protocol.message;

import android.util.SparseIntArray;

import com.solnorio.remotecamera.model.entity.MediaDateEntity;
import com.solnorio.remotecamera.model.entity.MediaEntity;
import com.solnorio.remotecamera.database.MediaDao;
import com.solnorio.remotecamera.util.FileUtils;
import com.solnorio.remotecamera.util.LogUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaListManager {

    private static final String TAG = "MediaJSONParse";
    private static MediaListManager instance;

    /**
     * Shared formatters: dateTimeFormat parses each item's "D" field, and dateFormat turns a
     * timestamp into the day key that links entities to day headers.
     */
    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    private List<MediaDateEntity> normalVideos = new ArrayList<>();
    private List<MediaDateEntity> eventVideos = new ArrayList<>();
    private List<MediaDateEntity> shortVideos = new ArrayList<>();

    /**
     * Holds, for types 1 to 3, the maxCount from the last parse of that type; SparseIntArray.get
     * returns 0 for a type never parsed.
     */
    private SparseIntArray counts = new SparseIntArray();

    private final Object lock = new Object();

    public static synchronized MediaListManager getInstance() {
        if (instance == null) {
            instance = new MediaListManager();
        }
        return instance;
    }

    /**
     * Returns true when the whole payload parses. Any exception (a missing key, a bad date, a path
     * without a dot) is logged with the raw JSON, and the method returns false; day headers added
     * before the failure remain in the lists.
     */
    @SuppressWarnings("ConstantConditions")
    public boolean parseMediaJson(JSONObject root, String param) {
        try {
            synchronized (lock) {
                int maxCount = root.getInt("maxCount");
                JSONArray media = root.getJSONArray("media");
                int mediaLen = media.length();
                LogUtils.debug(TAG, "parseMediaJson:length = " + mediaLen);
                LogUtils.debug(TAG, "parseMediaJson:param = " + param);
                List<MediaEntity> mediaEntities = new ArrayList<>();
                for (int i = 0; i < mediaLen; i++) {
                    // Null slots in the array are skipped instead of failing the parse.
                    if (!media.isNull(i)) {
                        JSONObject jsonEntity = media.getJSONObject(i);
                        MediaEntity entity = parseMediaEntity(jsonEntity, param);
                        mediaEntities.add(entity);
                    }
                }
                // Puts entities newest first; attachMediaToDates also re-sorts each day's
                // sub-items itself.
                Collections.sort(mediaEntities, mediaComparator);
                // For any other param, entities are parsed but nothing is attached and no count is
                // stored, yet the method still returns true.
                switch (param) {
                    case "normal_video":
                        counts.put(1, maxCount);
                        Collections.sort(normalVideos, dateComparator);
                        attachMediaToDates(normalVideos, mediaEntities);
                        break;
                    case "event_video":
                        counts.put(2, maxCount);
                        Collections.sort(eventVideos, dateComparator);
                        attachMediaToDates(eventVideos, mediaEntities);
                        break;
                    case "short_video":
                        counts.put(3, maxCount);
                        Collections.sort(shortVideos, dateComparator);
                        attachMediaToDates(shortVideos, mediaEntities);
                        break;
                }
            }
            return true;
        } catch (Exception e) {
            LogUtils.error(TAG, e);
            LogUtils.writeErrorLog(new Date().toString()
                    + "\n设备端JSON解析异常:", e.toString() + "\n" + root.toString());
        }
        return false;
    }

    /**
     * Returns the live list held under the lock, not a snapshot; any other type gives null.
     */
    public List<MediaDateEntity> getDateEntities(int type) {
        synchronized (lock) {
            if (type == 1) {
                return normalVideos;
            } else if (type == 2) {
                return eventVideos;
            } else if (type == 3) {
                return shortVideos;
            }
            return null;
        }
    }

    /**
     * Read without the lock; gives 0 for a type that has not been parsed yet.
     */
    public int getCount(int type) {
        return counts.get(type);
    }

    /**
     * Throws JSONException for a missing M, P, S, D or (video) T key and ParseException for a D
     * value dateTimeFormat cannot read.
     */
    private MediaEntity parseMediaEntity(JSONObject item, String param) throws JSONException, ParseException {
        MediaEntity entity = new MediaEntity();
        entity.mediaType = item.getInt("M");
        // Paths reported by the camera are relative to its SD card root
        entity.remotePath = "/tmp/SD0/" + item.getString("P");
        entity.name = entity.remotePath.substring(entity.remotePath.lastIndexOf("/") + 1);
        entity.size = item.getInt("S");
        // Stored as epoch milliseconds; this value also prefixes local file names and is used for
        // sorting.
        entity.date = dateTimeFormat.parse(item.getString("D")).getTime();
        if (entity.mediaType == MediaEntity.SNAP_PHOTO) {
            // Putting the timestamp before the name keeps same-named files from different times
            // apart, e.g. date 1000 and name A.JPG give <pictures>/1000A.JPG.
            entity.localPath = FileUtils.getPicturesDir() + File.separator + entity.date + entity.name;
            entity.remoteThumbPath = entity.remotePath;
        } else {
            // T is in seconds and is kept as milliseconds, so 30 becomes 30000.
            entity.duration = item.getInt("T") * 1000;
            entity.localPath = FileUtils.getMoviesDir() + File.separator + entity.date + entity.name;
            entity.videoStreamUrl = entity.getStreamFileUri(entity.remotePath);
            // Swaps the extension for .JPG, e.g. /tmp/SD0/x/a.MP4 becomes /tmp/SD0/x/a.JPG; a path
            // with no dot makes substring throw, which fails the whole parse.
            entity.remoteThumbPath = entity.remotePath.substring(0,
                    entity.remotePath.lastIndexOf(".")) + ".JPG";
        }
        entity.isDownloaded = MediaDao.getInstance().existsByPath(entity.localPath);
        entity.localThumbPath = FileUtils.getThumbnailDir() + File.separator
                + entity.date + entity.name.substring(0, entity.name.lastIndexOf(".")) + ".jpg";
        String date = dateFormat.format(entity.date);
        switch (param) {
            case "normal_video":
                addDateEntryIfAbsent(normalVideos, date, entity.date);
                break;
            case "event_video":
                addDateEntryIfAbsent(eventVideos, date, entity.date);
                break;
            case "short_video":
                // For short videos, a row already stored under this local path is refreshed with
                // the newly parsed entity.
                if (MediaDao.getInstance().existsByPath(entity.localPath)) {
                    MediaDao.getInstance().update(entity);
                }
                addDateEntryIfAbsent(shortVideos, date, entity.date);
                break;
            default:
                break;
        }
        return entity;
    }

    /**
     * For each day header, scans every entity and appends those whose formatted day matches.
     * Matching by localPath skips items already attached, so parsing the same page twice does not
     * duplicate them. Cost grows with days × entities × existing sub-items.
     */
    private void attachMediaToDates(List<MediaDateEntity> dateEntities, List<MediaEntity> entities) {
        int size = dateEntities.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                MediaDateEntity targetEntity = dateEntities.get(i);
                for (MediaEntity subEntity : entities) {
                    String date = dateFormat.format(subEntity.date);
                    if (targetEntity.dateS.equals(date)) {
                        boolean contains = false;
                        if (targetEntity.getSubItems() != null) {
                            int subSize = targetEntity.getSubItems().size();
                            for (int index = 0; index < subSize; index++) {
                                if (targetEntity.getSubItems().get(index).localPath
                                        .equals(subEntity.localPath)) {
                                    contains = true;
                                    break;
                                }
                            }
                        }
                        if (!contains) {
                            targetEntity.addSubItem(subEntity);
                        }
                    }
                }
                if (targetEntity.getSubItems() != null) {
                    Collections.sort(targetEntity.getSubItems(), mediaComparator);
                }
            }
        }
    }

    /**
     * Orders newest first; comparing the longs directly avoids casting a difference of timestamps
     * to int, which could overflow.
     */
    private Comparator<MediaEntity> mediaComparator = new Comparator<MediaEntity>() {
        @Override
        public int compare(MediaEntity m1, MediaEntity m2) {
            return (m2.date > m1.date) ? 1
                    : ((m2.date == m1.date) ? 0 : -1);
        }
    };

    private Comparator<MediaDateEntity> dateComparator = new Comparator<MediaDateEntity>() {
        @Override
        public int compare(MediaDateEntity m1, MediaDateEntity m2) {
            return (m2.dateL > m1.dateL) ? 1
                    : ((m2.dateL == m1.dateL) ? 0 : -1);
        }
    };

    /**
     * The header takes the timestamp of the first entity seen for that day, and dateComparator
     * sorts headers by it. A day already present is left unchanged.
     */
    private void addDateEntryIfAbsent(List<MediaDateEntity> entities, String date,
                                      long dateLong) {
        if (entities.size() <= 0) {
            MediaDateEntity entity = new MediaDateEntity();
            entity.dateS = date;
            entity.dateL = dateLong;
            entities.add(entity);
        } else {
            boolean contains = false;
            for (MediaDateEntity entry : entities) {
                if (entry.dateS.equals(date)) {
                    contains = true;
                }
            }
            if (!contains) {
                MediaDateEntity entity = new MediaDateEntity();
                entity.dateS = date;
                entity.dateL = dateLong;
                entities.add(entity);
            }
        }
    }

    /**
     * Empties only the lists; the counts from earlier parses stay.
     */
    public void clearAll() {
        synchronized (lock) {
            LogUtils.debug(TAG, "clearAllList");
            normalVideos.clear();
            eventVideos.clear();
            shortVideos.clear();
        }
    }

    /**
     * Types other than 1, 2 and 3 are ignored.
     */
    public void clearList(int type) {
        synchronized (lock) {
            LogUtils.debug(TAG, "clearList:type = " + type);
            switch (type) {
                case 1:
                    normalVideos.clear();
                    break;
                case 2:
                    eventVideos.clear();
                    break;
                case 3:
                    shortVideos.clear();
                    break;
                default:
                    break;
            }
        }
    }

}

/*
 * Holds the mutable state of one download from the device as public fields, read and written
 * directly by other code: the list item it belongs to, its position among fileCount files, status,
 * sizes, md5, local save path, URL, byte offsets and progress.
 */
package com.solnorio.remotecamera.transfer.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DeviceDownloadInfo {
    public MultiItemEntity entity;
    public boolean thumbnail = false;
    public int fileCount;
    public int curPosition;
    /**
     * 本次下载任务状态
     */
    public int status;
    /**
     * 当前文件的总大小
     */
    public long allVideoSize;
    /**
     * 本地sdcard剩余空间
     */
    public long sdCardAvailSize;
    /**
     * 设备端返回的文件md5
     */
    public String md5;
    /**
     * 该文件的本地存储路径
     */
    public String savePath;
    /**
     * 下载任务的地址
     */
    public String downloadUrl;
    public String handlerTag;

    public int totalLength;//下载文件总长度
    public int offset;//服务器给的文件偏移
    public int remSize;//下载文件的第一次的大小
    public int curProgress = 0;
    /**
     * Kept as text next to the numeric curProgress; both start at zero before any progress is
     * recorded.
     */
    public String curProgressPercent = "0";
    public String errorMsg;

    @Override
    public String toString() {
        // Lists most fields for logging; thumbnail, md5 and handlerTag are not included.
        return "DeviceDownloadInfo{" +
                "entity=" + entity +
                ", fileCount=" + fileCount +
                ", curPosition=" + curPosition +
                ", status=" + status +
                ", allVideoSize=" + allVideoSize +
                ", sdCardAvailSize=" + sdCardAvailSize +
                ", savePath='" + savePath + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", totalLength=" + totalLength +
                ", offset=" + offset +
                ", remSize=" + remSize +
                ", curProgress=" + curProgress +
                ", curProgressPercent='" + curProgressPercent + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}

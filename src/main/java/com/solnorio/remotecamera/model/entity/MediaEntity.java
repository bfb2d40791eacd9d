/*
 * Holds one video or photo for a multi-type list: its names, remote and local paths, size,
 * duration, resolution labels, and checked, downloaded and selected flags. setResolution turns the
 * camera's numeric resolution code into display strings. getStreamFileUri builds an RTSP address
 * from AppConfig's camera host.
 */
package com.solnorio.remotecamera.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.solnorio.remotecamera.util.AppConfig;

/**
 * 描述：Video or Photo
 */

public class MediaEntity implements MultiItemEntity {
    public String name;
    public String videoHD;
    public String resolution;
    public long date;
    public long size;
    public long duration;
    public String localPath;
    @MEDIA_TYPE
    public int mediaType;
    public String localThumbPath;
    public String remoteThumbPath;
    public String remotePath;
    public String videoStreamUrl;
    public String getStreamFileUri(String path){
        return "rtsp://" + AppConfig.getCameraHost() + path;
    }
    public boolean isChecked;
    public boolean isDownloaded;
    public boolean isSelected;

    public MediaEntity() {
    }

    @Override
    public String toString() {
        return "MediaEntity{" +
                "name='" + name + '\'' +
                ", videoHD='" + videoHD + '\'' +
                ", resolution='" + resolution + '\'' +
                ", date=" + date +
                ", size=" + size +
                ", duration=" + duration +
                ", localPath='" + localPath + '\'' +
                ", mediaType=" + mediaType +
                ", localThumbPath='" + localThumbPath + '\'' +
                ", remoteThumbPath='" + remoteThumbPath + '\'' +
                ", remotePath='" + remotePath + '\'' +
                ", videoStreamUrl='" + videoStreamUrl + '\'' +
                ", isChecked=" + isChecked +
                ", isDownloaded=" + isDownloaded +
                ", isSelected=" + isSelected +
                '}';
    }

    /**
     * Media kind values defined for this class, in the range 1 to 4.
     */
    public static final int CYC_VIDEO = 1;
    public static final int EVENT_VIDEO = 2;
    public static final int SNAP_VIDEO = 3;
    public static final int SNAP_PHOTO = 4;

    /**
     * Codes 1 to 4 map to fixed sizes from largest to smallest; for example, 2 sets resolution
     * "1920x1080" and videoHD "1080P". Any other code, including 0, sets both to "Unknown".
     */
    public void setResolution(int res) {
        switch (res) {
            case 1:
                resolution = "2304x1296";
                videoHD="1296P";
                break;
            case 2:
                resolution = "1920x1080";
                videoHD="1080P";
                break;
            case 3:
                resolution = "1280x720";
                videoHD="720P";
                break;
            case 4:
                resolution = "960x540";
                videoHD="540P";
                break;
            default:
                resolution = "Unknown";
                videoHD="Unknown";
                break;
        }
    }

    public @interface MEDIA_TYPE {
    }

    /**
     * Type 1 marks a media row, so an adapter can tell it apart from the type-0 date header.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}

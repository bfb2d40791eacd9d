package com.solnorio.remotecamera.transfer.model;

/**
 * Shared state between DownloadTask and its handler; status values as listed below.
 */
public class DownloadInfo {
    /**
     * 当前下载状态：
     * 0:没有下载;
     * 1:正在下载
     * 2：进度更新
     * 3:暂停下载
     * 4:下载失败
     * 5:下载完成
     */
    public int status = 0;
    public long curProgress;//当前下载进度
    /**
     * Starts at 100 as a placeholder until the response length replaces it.
     */
    public long totalLength = 100;//下载文件的大小
    public String savePath;
    /**
     * 下载地址
     */
    public String downloadUrl;

    public String errorMsg;
}

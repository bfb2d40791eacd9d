/*
 * Holds one file upload's state as public fields: source path, target name or path, a mode
 * choosing photo, bulk or video saving, progress measured against totalLength, a status code, an
 * error message and md5.
 */
package com.solnorio.remotecamera.transfer.model;

public class UploadInfo {
    public String fileName;//目标文件名称 (仅拍照模式有效)
    public String filePathName;//源文件全路径
    public String dstPathName;//目标文件全路径 mode=0
    public int mode;// 2-->用于保存视频文件，0--保存拍照文件，1--大容量上传模式
    /**
     * 当前上传进度
     */
    public long curProgress;
    /**
     * 当前文件上传状态：1:未上传 2:正在上传 3：上传完成
     * 4、上传失败 5、上传取消(阻止提交和上传)
     */
    public int status = 1;
    public String remark;
    public String errorMsg;
    /**
     * 上传文件总大小
     */
    public long totalLength = 0;
    public String md5;


    @Override
    public String toString() {
        // Logs most fields; mode and remark are left out.
        return "UploadInfo{" +
                "fileName='" + fileName + '\'' +
                ", filePathName='" + filePathName + '\'' +
                ", dstPathName='" + dstPathName + '\'' +
                ", curProgress=" + curProgress +
                ", status=" + status +
                ", errorMsg='" + errorMsg + '\'' +
                ", totalLength=" + totalLength +
                ", md5='" + md5 + '\'' +
                '}';
    }
}

/*
 * Screen contract for the remote media screen: a loading display while deleting, delete and
 * download results that carry the affected MediaEntity, download progress messages, and a
 * disconnected notice.
 */
package com.solnorio.remotecamera.contract;

import com.solnorio.remotecamera.model.entity.MediaEntity;
import com.solnorio.remotecamera.presenter.BaseView;

public interface RemoteMediaView extends BaseView<RemoteMediaPresenter> {
    /**
     * 显示正在删除文件loading
     *
     * @param msg 消息
     */
    void showDelFileLoading(String msg);

    /**
     * 隐藏正在删除文件loading
     */
    void hideDelFileLoading();

    /**
     * 文件删除结束
     *
     * @param fileEntity 已删除的文件
     */
    void onDeleteSuccess(MediaEntity fileEntity);

    void onDeleteFailed(String msg);

    void onDownloadStart(int max, String msg);

    /**
     * 文件下载成功
     *
     * @param fileEntity 已下载的文件
     */
    void onDownloadSuccess(MediaEntity fileEntity);

    void onDownloadFailed(String msg);

    void onDownloadMsgUpdate(String msg);

    /**
     * Progress step for the download begun by onDownloadStart, with its display text.
     */
    void onDownloading(int current , String text);

    void onDisconnected();

    boolean isActive();
}

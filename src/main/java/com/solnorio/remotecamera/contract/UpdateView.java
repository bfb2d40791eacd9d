/*
 * Screen contract for an update: it prompts with a version, then shows the download start,
 * progress with its max, and the outcome.
 */
package com.solnorio.remotecamera.contract;

import com.solnorio.remotecamera.presenter.BaseView;

public interface UpdateView extends BaseView<UpdatePresenter> {
    void showUpdateDialog(String version);

    void onStartDownload(int size);

    void onUpdateProgress(int progress, String progressText , int max);

    void onDownloadSuccess(String msg);

    void onDownloadFailed(String msg);

    void onNeedUpdate(boolean isNeedUpdate);

    boolean isActive();
}

/*
 * Screen contract for an upload: an MD5 check step, start with a total, progress, outcome, and an
 * error hint.
 */
package com.solnorio.remotecamera.contract;

import com.solnorio.remotecamera.presenter.BaseView;

public interface UploadView extends BaseView<UploadPresenter> {

    boolean isActive();

    void errorHintBreak(int msgId);

    void verifyMD5();

    void startUpload(int total);

    void updateProgress(int progress,String msg);

    void uploadSuccess();

    void uploadFailed(String msg);

}

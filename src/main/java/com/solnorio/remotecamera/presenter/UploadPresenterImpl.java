package com.solnorio.remotecamera.presenter;

import com.solnorio.remotecamera.contract.UploadView;

/**
 * Presenter of the upgrade wizard's upload page; the upload itself is done by UploadPresenter.
 */
public class UploadPresenterImpl extends UploadPresenter {

    public UploadPresenterImpl(UploadView view) {
        super(view);
    }
}

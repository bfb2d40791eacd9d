package com.solnorio.remotecamera.presenter.contract;

/**
 * Implemented by presenter.UploadPresenter, so it can be handed to UploadView.setPresenter.
 */
public interface IUploadPresenter extends UploadPresenter {
}

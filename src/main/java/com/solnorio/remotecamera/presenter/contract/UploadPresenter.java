package com.solnorio.remotecamera.presenter.contract;

/**
 * The upload presenter type the upgrade wizard holds; it is the contract the upload page takes.
 */
public interface UploadPresenter extends com.solnorio.remotecamera.contract.UploadPresenter {
}

package com.solnorio.remotecamera.presenter2;

/**
 * Top-level name of AbstractFileListPresenter.AllCheckedCallback, as the file screen imports it.
 */
public interface AllCheckedCallback extends AbstractFileListPresenter.AllCheckedCallback {
}

package com.solnorio.remotecamera.presenter2;

/**
 * Top-level name of AbstractFileListPresenter.EnableCallback, as the file screen imports it.
 */
public interface EnableCallback extends AbstractFileListPresenter.EnableCallback {
}

package com.solnorio.remotecamera.presenter.contract;

/**
 * Implemented by presenter.CachePresenter, so it can be handed to CacheView.setPresenter.
 */
public interface ICachePresenter extends com.solnorio.remotecamera.contract.CachePresenter {
}

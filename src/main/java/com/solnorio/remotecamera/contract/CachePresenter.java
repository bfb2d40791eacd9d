/*
 * Presenter contract for the cache screen, adding one clear-cache action.
 */
package com.solnorio.remotecamera.contract;

import com.solnorio.remotecamera.presenter.BasePresenter;

public interface CachePresenter extends BasePresenter {

    void clearCache();
}

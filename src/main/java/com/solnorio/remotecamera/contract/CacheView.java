/*
 * Screen contract that shows the cache size and marks when clearing starts and ends.
 */
package com.solnorio.remotecamera.contract;

import com.solnorio.remotecamera.presenter.BaseView;

public interface CacheView extends BaseView<CachePresenter> {

    boolean isActive();

    void showCacheSize(long size);


    void clearCacheStart();

    void clearCacheEnd();

}

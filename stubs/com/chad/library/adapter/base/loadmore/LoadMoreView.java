/*
 * Stand-in for LoadMoreView of the BRVAH RecyclerView adapter library (2.x API): the load-more row
 * at the end of a list. A subclass names the layout and its loading, fail and end views; the row
 * shows the one matching the current status, and none in the default status.
 */
package com.chad.library.adapter.base.loadmore;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class LoadMoreView {
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int mLoadMoreStatus = STATUS_DEFAULT;

    public void setLoadMoreStatus(int loadMoreStatus) {
        mLoadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    public void convert(BaseViewHolder holder) {
        holder.setGone(getLoadingViewId(), mLoadMoreStatus == STATUS_LOADING)
                .setGone(getLoadFailViewId(), mLoadMoreStatus == STATUS_FAIL)
                .setGone(getLoadEndViewId(), mLoadMoreStatus == STATUS_END);
    }

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();
}

/*
 * Base for holders that build their view once in the constructor, tag it with the holder, and
 * redraw it from stored data on each notifyDataChange.
 */
package com.solnorio.remotecamera.ui.holder;

import android.view.View;

public abstract class BaseHolder<BEAN> {
    private View mHolderView;
    protected BEAN mData;

    public BaseHolder() {
        // initViewHolder runs inside this superclass constructor, before subclass field
        // initializers, so it must not rely on subclass fields.
        mHolderView = initViewHolder();
        mHolderView.setTag(this);
    }

    public View getHolderView() {
        return mHolderView;
    }

    public void notifyDataChange(BEAN bean) {
        this.mData = bean;
        refreshHolderView(bean);
    }

    protected abstract View initViewHolder();

    public abstract void refreshHolderView(BEAN bean);
}

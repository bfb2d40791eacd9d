/*
 * Builds a two-column video grid with full-width group rows and hides the delete button. Loading
 * is driven by visibility changes rather than by resume. Each change switches the presenter's
 * checkboxes to match whether the page is visible, and becoming visible also starts a load.
 */
package com.solnorio.remotecamera.ui.fragment.file;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.solnorio.remotecamera.ui.adapter.BaseExpandAdapter;
import com.solnorio.remotecamera.ui.adapter.VideoExpandAdapter;
import com.solnorio.remotecamera.ui.fragment.BaseFragment;
import com.solnorio.remotecamera.ui.widget.GridSpacingItemDecoration;

public class EventVideoFragment extends BaseFileFragment {
    private static final String TAG = "EventVideoFragment";

    @Override
    protected void initView() {

    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        super.initViewData(savedInstanceState);
    }
    @Override
    protected void initAdapterAndLayoutManager() {
        // The delete button is hidden before the grid is set up, so this list offers no delete
        // control.
        mDelBtn.setVisibility(View.GONE);
        mGridLayoutManager=new BaseFragment.MyGridLayoutManager(getActivity(),2);
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // items of view type 1 take one column, all others span the full row
                return mAdapter.getItemViewType(position)!= BaseExpandAdapter.TYPE_CHILD?mGridLayoutManager.getSpanCount():1;
            }
        });
        mAdapter=new VideoExpandAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(5,2));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the fragment is attached to an activity, so returning early
        // keeps the presenter from being called in that state.
        if(!isAdded())return;
        // Hiding the page turns the checkboxes off but starts nothing, while showing it turns them
        // on and starts a fresh load.
        mPresenter.setShowCheckbox(isVisibleToUser);
        if(isVisibleToUser) {
            mPresenter.start();
        }
    }
}

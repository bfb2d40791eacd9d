/*
 * Builds a two-column grid of videos grouped under full-width rows. It uses the inherited list,
 * recycler view and presenter. Each time the fragment resumes while it is the page shown to the
 * user, it turns on the selection checkboxes and starts a load.
 */
package com.solnorio.remotecamera.ui.fragment.file;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;

import com.solnorio.remotecamera.ui.adapter.BaseExpandAdapter;
import com.solnorio.remotecamera.ui.adapter.VideoExpandAdapter;
import com.solnorio.remotecamera.ui.fragment.BaseFragment;
import com.solnorio.remotecamera.ui.widget.GridSpacingItemDecoration;

public class CyclicVideoFragment extends BaseFileFragment {
    private static final String TAG = "CyclicVideoFragment";

    @Override
    protected void initView() {

    }
    @Override
    protected void initViewData(Bundle savedInstanceState) {
        super.initViewData(savedInstanceState);
    }

    @Override
    protected void initAdapterAndLayoutManager() {
        // With a span count of 2, child cells sit two per row while every other view type fills
        // both columns, so a group row followed by three videos lays out as one full row, a pair,
        // then a single cell.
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
        // The second argument equals the grid's column count and must change with it.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(5,2));
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment that resumes while not the visible page skips both calls, so only the shown
        // page loads.
        if(getUserVisibleHint()) {
            mPresenter.setShowCheckbox(true);
            mPresenter.start();
        }
    }
}

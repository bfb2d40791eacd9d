/*
 * Builds a two-column grid of videos under full-width group rows, using the inherited list,
 * recycler view and presenter. Each resume while the fragment is the page shown to the user turns
 * on checkboxes and starts a presenter load.
 */
package com.solnorio.remotecamera.ui.fragment.file;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;

import com.solnorio.remotecamera.ui.adapter.BaseExpandAdapter;
import com.solnorio.remotecamera.ui.adapter.VideoExpandAdapter;
import com.solnorio.remotecamera.ui.fragment.BaseFragment;
import com.solnorio.remotecamera.ui.widget.GridSpacingItemDecoration;

public class SnapVideoFragment extends BaseFileFragment {
    private static final String TAG = "SnapVideoFragment";

    @Override
    protected void initView() {

    }
    @Override
    protected void initViewData(Bundle savedInstanceState) {
        super.initViewData(savedInstanceState);
    }

    @Override
    protected void initAdapterAndLayoutManager() {
        // Two columns let child cells pair up, so a group row followed by four videos takes three
        // rows: one full-width row and two pairs.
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
        // A resume while this is not the visible page skips the checkbox and load calls.
        if(getUserVisibleHint()) {
            mPresenter.setShowCheckbox(true);
            mPresenter.start();
        }
    }

}

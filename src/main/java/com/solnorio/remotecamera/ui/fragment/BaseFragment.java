/*
 * Gives each fragment a fixed setup order: onCreateView inflates the layout id from
 * loadLayoutResID, onViewCreated binds the annotated views with ButterKnife, and onActivityCreated
 * then calls initViewData and initView, so both hooks can use the bound fields. It also inflates
 * footer rows for lists. It provides linear and grid layout managers that catch exceptions thrown
 * while RecyclerView lays out children.
 */
package com.solnorio.remotecamera.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.hybridf2.remotecamera.R;

public abstract class BaseFragment extends Fragment {
    private static final String TAG = "BaseFragment";
    public int layout_type = 0;
    /**
     * Stores the last visibility hint, but only one received after the fragment is added.
     */
    boolean isVisibleToUser;
    protected abstract void initViewData(Bundle bundle);

    protected abstract void initView();

    protected abstract int loadLayoutResID();

    /**
     * Inflates against container without attaching it (attachToRoot is false), so the caller
     * decides where the footer goes; it uses the activity as the inflater context, so it must be
     * called while the fragment is attached.
     */
    protected View getFooterView(int layout_ResId, ViewGroup container, View.OnClickListener onClickListener) {
        View view = LayoutInflater.from(this.getActivity()).inflate(layout_ResId, container, false);
        view.setOnClickListener(onClickListener);
        return view;
    }

    protected View getNoMoreDateView(ViewGroup container) {
        return getFooterView(R.layout.footer_no_more_date, container, null);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViewData runs before initView, and both run after onViewCreated, so ButterKnife
        // fields are already set when either runs.
        initViewData(savedInstanceState);
        initView();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(loadLayoutResID(), container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before the fragment is added still reaches the superclass but leaves
        // isVisibleToUser unchanged.
        if (!isAdded()) return;
        this.isVisibleToUser = isVisibleToUser;
    }


    public static class MyLinearLayoutManager extends LinearLayoutManager {
        public MyLinearLayoutManager(Context context) {
            super(context);
        }

        public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public MyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // Any exception from the parent layout pass is caught and dropped, so it never reaches
            // RecyclerView.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (Exception e) {

            }
        }
    }

    public static class MyGridLayoutManager extends GridLayoutManager {

        public MyGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // Applies the same catch-and-drop handling as MyLinearLayoutManager, for grid layouts.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (Exception e) {

            }
        }
    }
}

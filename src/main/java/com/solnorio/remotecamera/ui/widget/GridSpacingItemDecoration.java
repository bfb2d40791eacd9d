/*
 * Item decoration that adds spacing on the left, right and bottom of each item whose view type is
 * not 0; items of type 0 get no spacing.
 */
package com.solnorio.remotecamera.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solnorio.remotecamera.util.DensityUtils;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public GridSpacingItemDecoration(int spacing, int spanCount) {
        // The value is taken in dp and converted to pixels once here.
        this.spacing = DensityUtils.dpToPx(spacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Overwrites the whole rect for type 0, so these rows sit edge to edge.
        if (parent.getAdapter().getItemViewType(position) == 0) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;
        }


    }

}

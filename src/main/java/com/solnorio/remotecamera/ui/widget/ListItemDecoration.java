/*
 * Draws the theme's list divider under RecyclerView items, inset 60dp from the left.
 * getItemOffsets reserves the divider's height below each item, and drawVerticalLine skips the
 * same items, so each line falls into a reserved gap. The last item gets neither, and neither do
 * type 0 items in expand mode.
 */
package com.solnorio.remotecamera.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solnorio.remotecamera.util.DensityUtils;

public class ListItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDivider;
    /**
     * Single-entry array, so index 0 of the styled attributes is the list divider.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    /**
     * When true, rows of view type 0 get no divider and no space for one.
     */
    private boolean isExpand;

    public ListItemDecoration(Context context, boolean isExpand) {
        // Read from the context's theme; the TypedArray is recycled once the drawable is held.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        this.isExpand = isExpand;
    }

    private void drawVerticalLine(Canvas c, RecyclerView parent) {
        // Lines start 60dp in from the left and are drawn only under children that got the space
        // in getItemOffsets: not the last item, nor type 0 items in expand mode.
        int left = parent.getPaddingLeft() + DensityUtils.dpToPx(60f);
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == parent.getAdapter().getItemCount() - 1
                    || isExpand && parent.getAdapter().getItemViewType(position) == 0) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The top sits at the child's bottom plus its margin, which is where the reserved gap
            // begins.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // super leaves the rect at zero, so skipped type 0 rows in expand mode keep no offset.
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter().getItemCount();
        int itemViewType = parent.getAdapter().getItemViewType(position);
        if (isExpand) {
            if (itemViewType != 0)
                outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        }
        // Runs after the type check, so the last item has no gap in both modes. Example: with 5
        // items, position 4 gets zero.
        if (position == count - 1) outRect.set(0, 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // onDraw paints beneath the item views, so the lines appear only in the gaps.
        drawVerticalLine(c, parent);
    }
}

/*
 * Binds a date-grouped photo grid. Header rows show the group date, relabelled as today or
 * yesterday, with an arrow for the expanded state; tapping a header collapses or expands its
 * photos. Photo rows load a thumbnail through the shared loader. In selection mode they show a
 * checkbox whose state is written to the entity before the presenter is told to refresh.
 */
package com.solnorio.remotecamera.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.model.entity.MediaDateEntity;
import com.solnorio.remotecamera.model.entity.MediaEntity;
import com.solnorio.remotecamera.util.AppUtils;
import com.solnorio.remotecamera.util.LogUtils;

import java.util.List;

public class PhotoExpandAdapter extends BaseExpandAdapter<MultiItemEntity, BaseViewHolder> {

    public PhotoExpandAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_PARENT, R.layout.holder_header_date_view);
        addItemType(TYPE_CHILD, R.layout.holder_photo_view);
    }


    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case TYPE_PARENT:
                MediaDateEntity dateEntity = (MediaDateEntity) item;
                String dateS = dateEntity.dateS;
                if (dateS.equals(today)) {
                    dateS = AppUtils.getString(R.string.today);
                } else if (dateS.equals(yesterday)) {
                    dateS = AppUtils.getString(R.string.yesterday);
                }
                holder.setText(R.id.item_date_tv, dateS)
                        .setImageResource(R.id.list_expand_iv, dateEntity.isExpanded()
                                ? R.mipmap.ic_arrow_expand : R.mipmap.ic_arrow_no_expand);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read when tapped, not when bound, because expanding or
                        // collapsing other groups shifts this header's index.
                        int position = holder.getAdapterPosition();
                        if (dateEntity.isExpanded()) {
                            collapse(position);
                        } else {
                            expand(position);
                        }
                    }
                });
                break;
            case TYPE_CHILD:
                MediaEntity mediaEntity = (MediaEntity) item;
                // only photo entries (media type 4) are shown here
                if (mediaEntity.mediaType == MediaEntity.SNAP_PHOTO) {
                    refreshHolderView(holder, mediaEntity);
                } else {
                    LogUtils.log(BaseQuickAdapter.TAG, "error:::mediaEntity.mediaType is " + mediaEntity.mediaType);
                }
                break;
        }
    }


    private void refreshHolderView(final BaseViewHolder holder, final MediaEntity data) {
        // Thumbnail taps go to the adapter's child-click listener. In selection mode the thumbnail
        // is disabled below, so it takes no taps there.
        holder.addOnClickListener(R.id.photo_thumb_view);
        ImageView thumb = holder.getView(R.id.photo_thumb_view);
        final RelativeLayout layout = holder.getView(R.id.photo_item_layout);
        final CheckBox checkBox = holder.getView(R.id.check_box);
        if (mLoader != null) {
            mLoader.displayImage(data, thumb);
        }
        // isSelected means selection mode and isChecked is this item's choice. Each branch sets
        // the views it uses, because holders are recycled between items.
        if (data.isSelected) {
            thumb.setEnabled(false);
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(data.isChecked);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the box has already toggled it, so it is set from the entity's
                    // flipped value and copied back. For example, isChecked false gives a checked
                    // box and isChecked true, and then the presenter is notified.
                    checkBox.setChecked(!data.isChecked);
                    data.isChecked = checkBox.isChecked();
                    if (mPresenter != null) {
                        mPresenter.refreshChecked();
                    }
                }
            });
            // The rest of the cell does the same toggle, giving a larger target than the box.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkBox.setChecked(!data.isChecked);
                    data.isChecked = checkBox.isChecked();
                    if (mPresenter != null) {
                        mPresenter.refreshChecked();
                    }
                }
            });
        } else {
            // Removes the cell toggle left by a selection-mode bind, so a recycled cell does not
            // flip a hidden checkbox.
            layout.setOnClickListener(null);
            checkBox.setVisibility(View.GONE);
            thumb.setEnabled(true);
        }
    }
}

/*
 * Binds a date-grouped video list. Headers behave as in the other expandable adapters. Child rows
 * show capture time, formatted size, duration, name and a loader-fetched thumbnail, and always
 * hide the quality label. Photo entries are logged and not bound. In selection mode the play
 * button is hidden, and both the checkbox and the thumbnail flip the entity's isChecked and notify
 * the presenter. Otherwise the play button shows and thumbnail taps go to the child-click
 * callback.
 */
package com.solnorio.remotecamera.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.model.entity.MediaDateEntity;
import com.solnorio.remotecamera.model.entity.MediaEntity;
import com.solnorio.remotecamera.util.AppUtils;
import com.solnorio.remotecamera.util.FileUtils;
import com.solnorio.remotecamera.util.LogUtils;

import java.util.List;
import java.util.TimeZone;

public class VideoExpandAdapter extends BaseExpandAdapter<MultiItemEntity, BaseViewHolder> {
    private static final String TAG = "VideoExpandAdapter";

    public VideoExpandAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_PARENT, R.layout.holder_header_date_view);
        addItemType(TYPE_CHILD, R.layout.holder_video_view);

        // Sets GMT on the duration format again; the base constructor already does so.
        mDurationFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
    }


    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case TYPE_PARENT:
                final MediaDateEntity dateEntity = (MediaDateEntity) item;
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
                // photos (media type 4) do not belong in the video list
                if (mediaEntity.mediaType == MediaEntity.SNAP_PHOTO) {
                    LogUtils.log(TAG, "error:::mediaEntity.mediaType is " + mediaEntity.mediaType);
                } else {
                    refreshHolderView(holder, mediaEntity);
                }
                break;
        }
    }


    private void refreshHolderView(final BaseViewHolder holder, final MediaEntity data) {
        if (data == null) {
            LogUtils.e(TAG, "refreshHolderView::data = null");
            return;
        }

        final ImageView thumb = holder.getView(R.id.video_thumb_view);
        final CheckBox checkBox = holder.getView(R.id.check_box);

        // Duration is formatted in GMT, so 754000 ms shows as 12:34. Size goes through FileUtils
        // to a readable string. Concatenating the name with "" shows a null name as the text null.
        holder.setText(R.id.video_time_tv, mDateFormat.format(data.date))
                .setText(R.id.video_size_tv, FileUtils.formatFileSize(data.size))
                .setText(R.id.video_duration_tv, mDurationFormat.format(data.duration))
                .setText(R.id.video_name_tv, "" + data.name)
                .setGone(R.id.video_quality_tv, false);

        // The thumbnail is only requested once setImageLoader has supplied a loader.
        if (mLoader != null) {
            mLoader.displayImage(data, thumb);
        }

        // setGone with false makes a view GONE, so the play button hides while selecting and
        // setVisible brings it back in the other branch.
        if (data.isSelected) {
            holder.setGone(R.id.play_btn, false);
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(data.isChecked);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The box toggles itself before this runs, so the entity's flipped value is
                    // pushed into it and read back. A tap on the box and a tap on the thumbnail
                    // end in the same state.
                    checkBox.setChecked(!data.isChecked);
                    data.isChecked = checkBox.isChecked();
                    if (mPresenter != null) {
                        mPresenter.refreshChecked();
                    }
                }
            });
            // While selecting, the thumbnail also toggles the checkbox.
            thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkBox.setChecked(!data.isChecked);
                    data.isChecked = checkBox.isChecked();
                    if (mPresenter != null) {
                        mPresenter.refreshChecked();
                    }
                }
            });

        } else {
            checkBox.setVisibility(View.GONE);
            // Restores the play button and sends thumbnail taps back to the adapter's child-click
            // listener.
            holder.setVisible(R.id.play_btn, true)
                    .addOnClickListener(R.id.video_thumb_view);
        }
    }
}

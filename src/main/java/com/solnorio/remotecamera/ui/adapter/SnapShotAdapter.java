/*
 * Binds a date-grouped list of snapshots that may be photos or videos. Headers are labelled and
 * toggle expansion as in the other expandable adapters. Each child row shows a type icon, its
 * capture time and its name; binding requests no thumbnail. In selection mode a checkbox and the
 * whole row flip the entity's isChecked and notify the presenter. Otherwise the row is registered
 * for the adapter's child-click callback.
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
import com.solnorio.remotecamera.util.LogUtils;

import java.util.List;
import java.util.TimeZone;

public class SnapShotAdapter extends BaseExpandAdapter<MultiItemEntity, BaseViewHolder> {
    private static final String TAG = "SnapShotAdapter";

    public SnapShotAdapter(List<MultiItemEntity> data) {
        super(data);

        addItemType(TYPE_PARENT, R.layout.holder_header_date_view);
        addItemType(TYPE_CHILD, R.layout.holder_snap_view);

        // Repeats the GMT zone already set in the base constructor; mDurationFormat is not read in
        // this class.
        mDurationFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
    }


    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_PARENT:
                final MediaDateEntity dateEntity = (MediaDateEntity) item;
                String dateS = dateEntity.dateS;
                if (dateS.equals(today)) {
                    dateS = AppUtils.getString(R.string.today);
                } else if (dateS.equals(yesterday)) {
                    dateS = AppUtils.getString(R.string.yesterday);
                }
                helper.setText(R.id.item_date_tv, dateS)
                        .setImageResource(R.id.list_expand_iv, dateEntity.isExpanded()
                                ? R.mipmap.ic_arrow_expand : R.mipmap.ic_arrow_no_expand);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at tap time, since groups expanding above this
                        // header move its index.
                        int position = helper.getAdapterPosition();
                        if (dateEntity.isExpanded()) {
                            collapse(position);
                        } else {
                            expand(position);
                        }
                    }
                });
                break;
            case TYPE_CHILD:
                final MediaEntity media = (MediaEntity) item;
                refreshHolderView(helper, media);
                break;
        }
    }


    private void refreshHolderView(final BaseViewHolder holder, final MediaEntity data) {
        // A null child returns before any view is set, so the row keeps whatever it showed from
        // its previous bind.
        if (data == null) {
            LogUtils.e(TAG, "refreshHolderView::data = null");
            return;
        }

        ImageView typeIcon = holder.getView(R.id.snap_type_iv);
        final View itemView = holder.getView(R.id.snap_item_view);
        // media type 4 is a photo, everything else a video
        if (data.mediaType == MediaEntity.SNAP_PHOTO) {
            typeIcon.setImageResource(R.mipmap.ic_snap_photo);
        } else {
            typeIcon.setImageResource(R.mipmap.ic_snap_video);
        }

        final CheckBox checkBox = holder.getView(R.id.check_box);

        // Shows only the time of day through HH:mm:ss in the default zone; the day is shown by the
        // header row.
        holder.setText(R.id.time_tv, mDateFormat.format(data.date))
                .setText(R.id.path_tv, data.name);


        // The box and the whole row both toggle the same entity flag, so a tap on either flips the
        // choice once and the presenter refreshes.
        if (data.isSelected) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(data.isChecked);

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkBox.setChecked(!data.isChecked);
                    // The box toggles itself before this runs, so it is set from the entity's
                    // flipped value and copied back, which keeps the two equal.
                    data.isChecked = checkBox.isChecked();
                    if (mPresenter != null) {
                        mPresenter.refreshChecked();
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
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
            // Outside selection mode, row taps go to the adapter's child-click listener instead of
            // toggling.
            holder.addOnClickListener(R.id.snap_item_view);
            checkBox.setVisibility(View.GONE);
        }
    }
}

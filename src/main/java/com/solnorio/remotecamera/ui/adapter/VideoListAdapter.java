/*
 * Binds a flat list of video entries into preview rows showing duration, name, capture time, size
 * and thumbnail. One row is highlighted: the one whose index in the data list equals the stored
 * position. setSelectorItem rebinds every row, so the old highlight clears and the new one
 * appears. Thumbnails come from an optional image loader that pauses while the list scrolls.
 */
package com.solnorio.remotecamera.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.model.entity.MediaEntity;
import com.solnorio.remotecamera.ui.widget.imgloader.ImageLoader;
import com.solnorio.remotecamera.util.FileUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class VideoListAdapter extends BaseQuickAdapter<MediaEntity, BaseViewHolder> {
    private ImageLoader mLoader;
    private SimpleDateFormat mDurationFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    /**
     * Starts at 0, so the first item is highlighted until setSelectorItem is called. A position
     * outside the list highlights no row.
     */
    private int mSelectorPos;

    public VideoListAdapter(List<MediaEntity> data) {
        super(R.layout.holder_video_preview_view, data);
        mDurationFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
    }


    public void addScrollListener(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    if (mLoader != null) {
                        mLoader.pauseLoader();
                    }
                } else {
                    if (mLoader != null) {
                        mLoader.resumeLoader();
                    }
                }
            }
        });
    }


    public void setImageLoader(ImageLoader loader) {
        mLoader = loader;
    }

    public void setSelectorItem(int position) {
        mSelectorPos = position;
        // Rebinds every row, because the old highlighted row is not tracked and must be rebound as
        // well as the new one.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaEntity item) {
        ImageView thumb = holder.getView(R.id.thumb_view);
        View holderView = holder.getView(R.id.holder_view);

        holder.setText(R.id.duration_tv, mDurationFormat.format(item.duration))
                .setText(R.id.video_name_tv, item.name)
                .setText(R.id.video_date_tv, mDateFormat.format(item.date))
                .setText(R.id.video_size_tv, FileUtils.formatFileSize(item.size))
                .setGone(R.id.video_hd_tv, false);

        // indexOf uses equals and returns the first match. With mSelectorPos 0, an entry at index
        // 3 that equals item 0 is also highlighted.
        holderView.setActivated(getData().indexOf(item) == mSelectorPos);

        if (mLoader != null) {
            mLoader.displayImage(item, thumb);
        }
    }
}

/*
 * Binds the same preview rows, from the same layout, as the other video list adapter: duration,
 * name, capture time and size. The row whose data index matches the stored position is
 * highlighted. No thumbnail is requested during binding, and the loader set here is only resumed
 * by the scroll listener when scrolling stops.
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

public class VideoListAdapter2 extends BaseQuickAdapter<MediaEntity, BaseViewHolder> {
    private ImageLoader mLoader;
    /**
     * The GMT zone set in the constructor keeps durations free of the device offset: 65000 ms
     * prints as 01:05.
     */
    private SimpleDateFormat mDurationFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    private int mSelectorPos;

    public VideoListAdapter2(List<MediaEntity> data) {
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


    /**
     * Rebinds all rows so the highlight moves from the old index to the new one.
     */
    public void setSelectorItem(int position) {
        mSelectorPos = position;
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

        // Compares the item's first index in getData() with mSelectorPos, so the initial value of
        // 0 highlights the first row.
        holderView.setActivated(getData().indexOf(item) == mSelectorPos);
    }
}

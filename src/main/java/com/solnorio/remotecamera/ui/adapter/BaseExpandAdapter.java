/*
 * Binds the date-grouped media lists: subclasses register a header layout for TYPE_PARENT and a
 * media layout for TYPE_CHILD, then fill both in convert. It holds the presenter and image loader
 * that subclass binders and click handlers call, and both are null-checked there, so setting them
 * is optional. It also holds the time formats and the today and yesterday strings that headers
 * compare against.
 */
package com.solnorio.remotecamera.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.solnorio.remotecamera.contract.FileListPresenter;
import com.solnorio.remotecamera.protocol.message.MediaListManager;
import com.solnorio.remotecamera.ui.widget.imgloader.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public abstract class BaseExpandAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Each header entity must report TYPE_PARENT and each media entity TYPE_CHILD, because
     * subclasses map these values to layouts with addItemType.
     */
    public static final int TYPE_PARENT = 0;
    public static final int TYPE_CHILD = 1;

    FileListPresenter mPresenter;
    ImageLoader mLoader;

    /**
     * Wall-clock time of an entry in the device's default zone; the header row already shows the
     * date.
     */
    SimpleDateFormat mDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    SimpleDateFormat mDurationFormat;

    /**
     * Header dates equal to these strings are shown as localized labels. They are computed once in
     * the constructor, so they keep the day on which the adapter was built.
     */
    String yesterday;
    String today;


    public BaseExpandAdapter(List<MultiItemEntity> data) {
        super(data);
        mDurationFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
        // GMT keeps a duration in milliseconds free of the zone offset: 95000 prints as 01:35.
        mDurationFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));

        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar is lenient, so setting DAY_OF_YEAR one lower rolls back across a year boundary:
        // on January 1, day 0 becomes December 31 of the previous year.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 1);
        yesterday = MediaListManager.dateFormat.format(calendar.getTime());
        today = MediaListManager.dateFormat.format(date);
    }

    public void addScrollListener(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Image loading is paused during drag and fling and resumed once the list is idle,
                // so no load runs while rows are moving past.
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

    public void setFilePresenter(FileListPresenter presenter) {
        mPresenter = presenter;
    }

    public void setImageLoader(ImageLoader loader) {
        mLoader = loader;
    }
}

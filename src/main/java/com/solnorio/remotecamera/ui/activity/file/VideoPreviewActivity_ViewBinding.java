/*
 * Connects VideoPreviewActivity's annotated fields and its click handler to views by resource ID.
 * The constructor finds each required view in the given root, which by default is the window's
 * decor view, and casts it into the target field. It also gives the three buttons debounced click
 * listeners that all forward to onViewClicked. The three view fields keep those buttons so unbind
 * can detach their listeners. unbind works once: it clears the target reference and every bound
 * field, and a second call throws IllegalStateException.
 */
package com.solnorio.remotecamera.ui.activity.file;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.ui.widget.CenterTextView;
import com.solnorio.remotecamera.ui.widget.ToolBar;
import com.solnorio.remotecamera.ui.widget.videoplayer.VideoPlayer;

public class VideoPreviewActivity_ViewBinding implements Unbinder {
    private VideoPreviewActivity target;

    /**
     * These hold the share, download and delete buttons, so their listeners can be removed after
     * the target's own fields are cleared.
     */
    private View view7f08014c;
    private View view7f080096;
    private View view7f080086;

    public VideoPreviewActivity_ViewBinding(VideoPreviewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public VideoPreviewActivity_ViewBinding(final VideoPreviewActivity target, View source) {
        this.target = target;

        View view;
        // ButterKnife's findRequiredView throws when the ID is missing from the layout; the string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.share_btn, "field 'mShareBtn' and method 'onViewClicked'");
        target.mShareBtn = Utils.castView(view, R.id.share_btn, "field 'mShareBtn'", CenterTextView.class);
        view7f08014c = view;
        // Clicks that arrive too soon after one already handled are dropped before reaching
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.download_btn, "field 'mDownloadBtn' and method 'onViewClicked'");
        target.mDownloadBtn = Utils.castView(view, R.id.download_btn, "field 'mDownloadBtn'", CenterTextView.class);
        view7f080096 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.del_btn, "field 'mDelBtn' and method 'onViewClicked'");
        target.mDelBtn = Utils.castView(view, R.id.del_btn, "field 'mDelBtn'", CenterTextView.class);
        view7f080086 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mVideoPlayView = Utils.findRequiredViewAsType(source, R.id.video_play_view, "field 'mVideoPlayView'", VideoPlayer.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", ToolBar.class);
    }

    @Override
    public void unbind() {
        VideoPreviewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call hit the check above and throw.
        this.target = null;

        target.mShareBtn = null;
        target.mDownloadBtn = null;
        target.mDelBtn = null;
        target.mVideoPlayView = null;
        target.mRecyclerView = null;
        target.mToolBar = null;

        view7f08014c.setOnClickListener(null);
        view7f08014c = null;
        view7f080096.setOnClickListener(null);
        view7f080096 = null;
        view7f080086.setOnClickListener(null);
        view7f080086 = null;
    }
}

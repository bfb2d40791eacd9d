/*
 * Plays one video from a shared media list and lets the user pick another, download, share or
 * delete it. onCreate takes the list from LocalFilePresenter or RemoteFilePresenter by the
 * "original" flag. initViewData then wires the toolbar, sizes the player and fills a RecyclerView.
 * Row clicks update mPosition, tell VideoPresenter the selection and rebuild the player through
 * updatePreviewVideo and initVideoPlayer. Button actions go to the presenter, which answers
 * through the RemoteMediaView callbacks below; those drive the progress and loading dialogs and
 * remove deleted rows. VideoPlayerManager holds the player across onResume, onStop and onDestroy.
 */
package com.solnorio.remotecamera.ui.activity.file;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.MyApp;
import com.solnorio.remotecamera.model.entity.MediaEntity;
import com.solnorio.remotecamera.presenter.VideoPresenter;
import com.solnorio.remotecamera.contract.RemoteMediaPresenter;
import com.solnorio.remotecamera.contract.RemoteMediaView;
import com.solnorio.remotecamera.presenter2.LocalFilePresenter;
import com.solnorio.remotecamera.presenter2.RemoteFilePresenter;
import com.solnorio.remotecamera.ui.activity.BaseActivity;
import com.solnorio.remotecamera.ui.adapter.VideoListAdapter2;
import com.solnorio.remotecamera.ui.dialog.DialogHelper;
import com.solnorio.remotecamera.ui.dialog.HintDialog;
import com.solnorio.remotecamera.ui.dialog.LoadingDialog;
import com.solnorio.remotecamera.ui.dialog.ProgressDialog;
import com.solnorio.remotecamera.ui.widget.CenterTextView;
import com.solnorio.remotecamera.ui.widget.ListItemDecoration;
import com.solnorio.remotecamera.ui.widget.ToolBar;
import com.solnorio.remotecamera.ui.widget.imgloader.ImageLoadUtils;
import com.solnorio.remotecamera.ui.widget.imgloader.ImageLoader;
import com.solnorio.remotecamera.ui.widget.videoplayer.MyVideoPlayerController;
import com.solnorio.remotecamera.ui.widget.videoplayer.VideoPlayer;
import com.solnorio.remotecamera.ui.widget.videoplayer.VideoPlayerManager;
import com.solnorio.remotecamera.util.AppUtils;
import com.solnorio.remotecamera.util.DensityUtils;
import com.solnorio.remotecamera.util.LogUtils;
import com.solnorio.remotecamera.util.NetUtils;
import com.solnorio.remotecamera.util.ToastUtils;

import java.io.File;
import java.util.List;

public class VideoPreviewActivity extends BaseActivity implements RemoteMediaView {
    private static final String TAG = "VideoPreviewActivity";

    /**
     * REMOTE_NORMAL_DATA and REMOTE_EVENT_DATA both read the remote list and both delete through
     * deleteRemoteFile. They differ only in delEnable, which hides the delete button for
     * REMOTE_EVENT_DATA.
     */
    public static final int LOCAL_DATA = 0;
    public static final int REMOTE_NORMAL_DATA = 1;
    public static final int REMOTE_EVENT_DATA = 2;

    private List<MediaEntity> mList;
    private int mPosition;
    private int mOriginal;

    @BindView(R.id.share_btn)
    CenterTextView mShareBtn;
    @BindView(R.id.download_btn)
    CenterTextView mDownloadBtn;
    @BindView(R.id.del_btn)
    CenterTextView mDelBtn;
    @BindView(R.id.video_play_view)
    VideoPlayer mVideoPlayView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.tool_bar)
    ToolBar mToolBar;

    //RecyclerView的适配器
    private VideoListAdapter2 mAdapter;
    /**
     * Created in onCreate and set to null in onDestroy after stop(). It holds the current
     * selection that every button checks with hasSelection.
     */
    private RemoteMediaPresenter mPresenter;
    //播放器的显示的View
    private MyVideoPlayerController mPlayerController;

    public static void startActivity(Activity activity, int position, int original) {
        Intent intent = new Intent(activity, VideoPreviewActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("original", original);
        activity.startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        //如果在全屏界面下退回到原来的界面
        if (VideoPlayerManager.instance().onBackPressed()) return;
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        // The presenter is created before the list check, so onDestroy can stop it even when the
        // error-dialog path skipped initViewData.
        mPresenter = new VideoPresenter(this);

        mPosition = getIntent().getIntExtra("position", 0);
        mOriginal = getIntent().getIntExtra("original", LOCAL_DATA);
        if (mOriginal == LOCAL_DATA) {
            mList = LocalFilePresenter.getCachedMediaList();
        } else {
            mList = RemoteFilePresenter.getMediaList();
        }
        // Must be set before initViewData runs, because that method reads it to show or hide the
        // delete button.
        delEnable = (mOriginal != REMOTE_EVENT_DATA);
        // An empty list is treated like a missing one, because initViewData indexes the list
        // straight away.
        if (mList == null || mList.isEmpty()) {
            LogUtils.e(TAG, "VideoPreviewActivity onCreate mOriginal=" + mOriginal + ";mList.size  ==  0");
            DialogHelper.showMsgDialog(VideoPreviewActivity.this, "Unknown Error", new HintDialog.OnDialogBtnClickListener() {
                @Override
                public void onRightClick(HintDialog dialog) {
                    finish();
                }
            });
        } else {
            LogUtils.e(TAG, "VideoPreviewActivity onCreate mOriginal=" + mOriginal + ";mList.size:" + mList.size());
            initViewData();
        }
    }

    /**
     * True for the local source and for normal remote data, false for event data.
     */
    private boolean delEnable;
    /**
     * Non-null only while a download dialog is open. Cancel, download success and finishActivity
     * clear it, and from then on progress, message and failure callbacks do nothing.
     */
    private ProgressDialog mProgressDialog;

    private void initViewData() {
        // Clamps a bad index from the intent: position 5 in a 3-item list, or -1, falls back to 0.
        if (mPosition < 0 || mPosition >= mList.size()) {
            mPosition = 0;
        }
        if (delEnable) {
            //eventfile，不支持删除
            mDelBtn.setVisibility(View.VISIBLE);
        } else {
            mDelBtn.setVisibility(View.GONE);
        }
        MediaEntity firstSelectorEntity = mList.get(mPosition);
        // The presenter learns the initial selection here, so the buttons' hasSelection check
        // passes for the item shown on entry.
        mPresenter.selectMedia(firstSelectorEntity);
        //设置toolBar监听
        mToolBar.setOnClickLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mToolBar.setOnClickTitleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击移动到选择的Item的位置
                moveToPosition(mPosition);
            }
        });
        //设置mVideoView 的大小
        mPlayerController = new MyVideoPlayerController(this);
        // Height is width × 0.5625 cast to int; a 1080 px wide screen gives a 607 px tall player.
        ViewGroup.LayoutParams layoutParams = mVideoPlayView.getLayoutParams();
        layoutParams.width = DensityUtils.getScreenWidth(MyApp.getInstance());
        layoutParams.height = (int) (layoutParams.width * 0.5625d);
        mVideoPlayView.setLayoutParams(layoutParams);
        //设置布局管理器
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new ListItemDecoration(this, false));
        //设置Adapter
        mAdapter = new VideoListAdapter2(mList);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // mPosition follows the tapped row, so the title tap, the onResume scroll and the
                // selector highlight all use the same index.
                mPosition = position;
                MediaEntity selectorEntity = mAdapter.getData().get(position);
                mPresenter.selectMedia(selectorEntity);
                updatePreviewVideo(selectorEntity);
            }
        });
        mAdapter.addScrollListener(mRecyclerView);
        //设置ImageLoader
        mAdapter.setImageLoader(new ImageLoader() {

            @Override
            public void displayImage(MultiItemEntity entity, ImageView imageView) {
                // Row thumbnails go through showVideoThumb, which tries the thumbnail file first
                // and then the video file.
                VideoPreviewActivity.this.showVideoThumb((MediaEntity) entity, imageView);
            }

            @Override
            public void pauseLoader() {
                ImageLoadUtils.pauseRequests(VideoPreviewActivity.this);
            }

            @Override
            public void resumeLoader() {
                // Image requests resume only while the Activity is not finishing.
                if (isActive()) {
                    ImageLoadUtils.resumeRequests(VideoPreviewActivity.this);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.openLoadAnimation();
        mAdapter.isFirstOnly(true);
        updatePreviewVideo(firstSelectorEntity);
    }


    /**
     * item的移動
     */
    private void moveToPosition(int position) {
        mRecyclerView.smoothScrollToPosition(position);

    }

    /**
     * 显示Video的缩略图
     */
    private void showVideoThumb(MediaEntity entity, ImageView imageView) {
        File file;
        // Prefers the thumbnail file and falls back to the video file. When neither path is set or
        // exists on disk, the ImageView is left untouched.
        if (entity.localThumbPath != null) {
            file = new File(entity.localThumbPath);
            if (file.exists()) {
                ImageLoadUtils.showMediaThumb(this, imageView, file, R.mipmap.icon_recorder_default);
                return;
            }
        }
        if (entity.localPath != null) {
            file = new File(entity.localPath);
            if (file.exists()) {
                ImageLoadUtils.showMediaThumb(this, imageView, file, R.mipmap.icon_recorder_default);
            }
        }
    }


    /**
     * 显示VideoPlayView的信息
     */
    private void updatePreviewVideo(MediaEntity videoEntity) {
        mToolBar.setTitle(videoEntity.name);
        // Highlights the row at mPosition, so callers set mPosition first. onDownloadSuccess does
        // not change it, so the highlight stays on the row already selected.
        mAdapter.setSelectorItem(mPosition);
        // A downloaded entry can be shared but not downloaded again; an entry not yet downloaded
        // shows only the download button.
        if (videoEntity.isDownloaded) {
            mDownloadBtn.setVisibility(View.GONE);
            mShareBtn.setVisibility(View.VISIBLE);
        } else {
            mDownloadBtn.setVisibility(View.VISIBLE);
            mShareBtn.setVisibility(View.GONE);
        }
        initVideoPlayer(videoEntity);//初始化播放器
    }

    private void initVideoPlayer(MediaEntity videoEntity) {
        // The previous source is released before the new one is set up.
        mVideoPlayView.releasePlayer();
        File file = new File(videoEntity.localPath);
        // Downloaded videos play from localPath and take their cover from the video file. Others
        // stream from videoStreamUrl and use the thumbnail file if it exists, else the default
        // drawable. Both branches use TYPE_NATIVE.
        if (videoEntity.isDownloaded) {
            mPlayerController.setNativePlayer(true);
            mPlayerController.setTitle(videoEntity.name);
            mPlayerController.setLength(videoEntity.duration);
            mVideoPlayView.setPlayerType(VideoPlayer.TYPE_NATIVE).setUp(videoEntity.localPath);
            mVideoPlayView.setController(mPlayerController);
            ImageLoadUtils.showMediaThumb(this, mPlayerController.imageView(), file, R.drawable.def_video_view_bg);
        } else {
            mPlayerController.setNativePlayer(true);
            mPlayerController.setTitle(videoEntity.name);
            mPlayerController.setLength(videoEntity.duration);
            mVideoPlayView.setPlayerType(VideoPlayer.TYPE_NATIVE).setUp(videoEntity.videoStreamUrl);
            mVideoPlayView.setController(mPlayerController);
            file = new File(videoEntity.localThumbPath);
            if (file.exists()) {
                ImageLoadUtils.showMediaThumb(this, mPlayerController.imageView(), file, R.drawable.def_video_view_bg);
            } else {
                mPlayerController.imageView().setImageResource(R.drawable.def_video_view_bg);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on every return: it starts the presenter, scrolls back to the
        // selected row and resumes the player held by VideoPlayerManager.
        mPresenter.start();
        //进入这个页面的是否,移动到之前选择的位置
        moveToPosition(mPosition);
        VideoPlayerManager.instance().resumeVideoPlayer();
    }

    @Override
    protected void onStop() {
        LogUtils.d(TAG, "onStop()");
        super.onStop();
        // Suspends rather than releases, so onResume can pick playback up again.
        VideoPlayerManager.instance().suspendVideoPlayer();
    }

    @Override
    protected void onDestroy() {
        LogUtils.d(TAG, "onDestroy()");
        if (mAdapter != null) {
            // Detaching the loader stops the adapter from calling back into this Activity once it
            // is destroyed.
            mAdapter.setImageLoader(null);
        }
        super.onDestroy();
        VideoPlayerManager.instance().releaseVideoPlayer();
        if (mPresenter != null) {
            mPresenter.stop();
            mPresenter = null;
        }
    }


    /**
     * Every action first requires hasSelection() to return true. Otherwise a toast is shown and
     * nothing else happens.
     */
    @OnClick({R.id.del_btn, R.id.download_btn, R.id.share_btn})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.download_btn) {
            //判断是否选中了视频
            if (!mPresenter.hasSelection()) {
                ToastUtils.showShortToastByResId(R.string.please_selector_video);
                return;
            }
            //停止播放
            mVideoPlayView.releasePlayer();
            // The player is released before the presenter starts the download, which reports back
            // through onDownloadStart and the other download callbacks.
            mPresenter.downloadFile();
        } else if (view.getId() == R.id.del_btn) {
            //判断是否选中了视频
            if (!mPresenter.hasSelection()) {
                ToastUtils.showShortToastByResId(R.string.please_selector_video);
                return;
            }
            DialogHelper.showWarningDialog(this, new HintDialog.OnDialogBtnClickListener() {
                @Override
                public void onRightClick(HintDialog dialog) {
                    mVideoPlayView.releasePlayer();
                    // Only the local source deletes through deleteLocalFile; both remote sources
                    // use deleteRemoteFile.
                    if (mOriginal == LOCAL_DATA) {
                        mPresenter.deleteLocalFile();
                    } else {
                        mPresenter.deleteRemoteFile();
                    }
                }
            });

        } else if (view.getId() == R.id.share_btn) {
            if (!mPresenter.hasSelection()) {
                ToastUtils.showShortToastByResId(R.string.please_selector_video);
                return;
            }
            // On a hotspot connection the user is asked first: the right button shares anyway, the
            // left one opens the Wi-Fi settings instead.
            if (NetUtils.isHotspotConnected()) {
                DialogHelper.showNoTitleDialog(VideoPreviewActivity.this, R.string.wifi_sw, R.string.continue_ok, R.string.switch_wifi, new HintDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onRightClick(HintDialog dialog) {
                        dialog.dismiss();
                        mPresenter.shareVideo();
                    }

                    @Override
                    public void onLeftClick(HintDialog dialog) {
                        dialog.dismiss();
                        AppUtils.openWifiSettings(VideoPreviewActivity.this);
                    }
                });
            } else {
                mPresenter.shareVideo();
            }
        }
    }

    public void finishActivity() {
        // Dismisses any open progress dialog first, so it does not stay on screen after the
        // Activity finishes.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        finish();
    }

    @Override
    public void onDeleteSuccess(MediaEntity entity) {
        // The entity is found by indexOf, so a match depends on its equals. The same index is used
        // for the adapter notification.
        int indexof = mList.indexOf(entity);
        if (indexof >= 0) {
            mList.remove(entity);
            mAdapter.notifyItemRemoved(indexof);
            //刷新下一个文件，指向第一个Event
            mPosition = 0;
            mPresenter.selectMedia(null);
            mVideoPlayView.setUp(null);
            mToolBar.setTitle(R.string.please_selector_video);
            if (mList.size() <= 0) {
                ToastUtils.showShortToastByResId(R.string.no_video);
            }
        } else {
            ToastUtils.showShortToastByResId(R.string.no_video);
        }
    }

    @Override
    public void onDeleteFailed(String failMsg) {
        DialogHelper.showMsgDialog(this, "Delete Failed:" + failMsg);
    }

    @Override
    public void onDownloadStart(int fileSize, String path) {
        // Only the first start opens a dialog; a repeated start while one is open is ignored.
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.getNewDialog(this);
            mProgressDialog.initDialog()
                    .setMax(fileSize)
                    .setProgressTv("0%")
                    .setTitle(path)
                    .setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The field is cleared before cancelDownload, so callbacks that arrive
                            // after the cancel find no dialog.
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                            mPresenter.cancelDownload();
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onDownloading(int progress, String progressMsg) {
        if (mProgressDialog != null) {
            mProgressDialog.setProgress(progress)
                    .setProgressTv(progressMsg);
        }
    }

    @Override
    public void onDownloadSuccess(MediaEntity entity) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        // Rebuilds the preview with the returned entity. If it is now marked downloaded, the
        // buttons switch to share and playback switches to localPath.
        updatePreviewVideo(entity);

    }

    @Override
    public void onDownloadMsgUpdate(String msg) {
        if (mProgressDialog != null) {
            mProgressDialog.setTitle(msg);
        }

    }

    @Override
    public void onDownloadFailed(String failMsg) {
        if (mProgressDialog != null) {
            // The dialog stays open showing the failure. Its cancel button closes it and also
            // calls cancelDownload.
            mProgressDialog.setTitle(failMsg)
                    .setProgressTv(getString(R.string.download_fail));
        }
    }

    public void shareSuccess() {

    }

    public void shareFailed() {

    }

    @Override
    public void showDelFileLoading(String path) {
        LoadingDialog.showDialog(this, getString(R.string.deleting) + path, false);
    }

    @Override
    public void hideDelFileLoading() {
        LoadingDialog.disDialog();
    }

    @Override
    public void onDisconnected() {
        // Local files keep playing when the connection drops; both remote sources release the
        // player.
        if (mOriginal != LOCAL_DATA) {
            mVideoPlayView.releasePlayer();
        }
    }

    @Override
    public void setPresenter(RemoteMediaPresenter presenter) {

    }

    @Override
    public boolean isActive() {
        // Reports false once the Activity is finishing; the image loader's resumeLoader checks it.
        return !isFinishing();
    }


}

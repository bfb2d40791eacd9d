/*
 * Shows a camera's remote media files as date groups in an expandable grid, driven by a
 * FileListPresenter that reports back through the RemoteFileView callbacks. Subclasses create the
 * adapter and grid layout manager in initAdapterAndLayoutManager, which initViewData calls before
 * attaching listeners; the adapter receives whatever mPresenter holds at that moment, so
 * setPresenter must have run first. Pull-to-refresh, load-more and a tap on the empty view all
 * call the presenter, and its result callbacks replace mList and re-enable refreshing. Download
 * and delete share one progress dialog field, created when a run starts and cleared on success or
 * cancel. Video thumbnails come from local files when present, otherwise from the presenter
 * through a callback that holds the activity weakly.
 */
package com.solnorio.remotecamera.ui.fragment.file;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.contract.FileListPresenter;
import com.solnorio.remotecamera.contract.RemoteFileView;
import com.solnorio.remotecamera.model.entity.MediaDateEntity;
import com.solnorio.remotecamera.model.entity.MediaEntity;
import com.solnorio.remotecamera.presenter2.FileCallback;
import com.solnorio.remotecamera.presenter2.RemoteFilePresenter;
import com.solnorio.remotecamera.ui.activity.file.DeviceFileActivity;
import com.solnorio.remotecamera.ui.activity.file.VideoPreviewActivity;
import com.solnorio.remotecamera.ui.adapter.BaseExpandAdapter;
import com.solnorio.remotecamera.ui.adapter.PhotoExpandAdapter;
import com.solnorio.remotecamera.ui.adapter.SnapShotAdapter;
import com.solnorio.remotecamera.ui.adapter.VideoExpandAdapter;
import com.solnorio.remotecamera.ui.dialog.DialogHelper;
import com.solnorio.remotecamera.ui.dialog.HintDialog;
import com.solnorio.remotecamera.ui.dialog.ProgressDialog;
import com.solnorio.remotecamera.ui.fragment.BaseFragment;
import com.solnorio.remotecamera.ui.widget.MyLoadMoreView;
import com.solnorio.remotecamera.ui.widget.imgloader.ImageLoadUtils;
import com.solnorio.remotecamera.ui.widget.imgloader.ImageLoader;
import com.solnorio.remotecamera.ui.widget.photoview.PhotoView;
import com.solnorio.remotecamera.util.AppUtils;
import com.solnorio.remotecamera.util.AnimationFactory;
import com.solnorio.remotecamera.util.LogUtils;
import com.solnorio.remotecamera.util.ToastUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseFileFragment extends BaseFragment implements RemoteFileView {

    private static final String TAG = "BaseFileFragment";

    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.download_btn)
    TextView mDownloadBtn;

    @BindView(R.id.del_btn)
    TextView mDelBtn;

    /**
     * Bar holding the download and delete buttons, shown and hidden by startBottomAnimation as
     * edit mode changes.
     */
    @BindView(R.id.top_layout)
    LinearLayout mBottomLayout;

    /**
     * Created by the subclass; its concrete type (photo, video or snapshot adapter) picks the
     * click handling and the "nothing selected" message.
     */
    protected BaseExpandAdapter<MultiItemEntity, BaseViewHolder> mAdapter;
    /**
     * Also set by the subclass; only isLastItem reads it here.
     */
    protected GridLayoutManager mGridLayoutManager;
    protected FileListPresenter mPresenter;
    /**
     * The empty and loading views are inflated once in initViewData and swapped in as the
     * adapter's empty view.
     */
    protected View mEmptyView;
    protected TextView mEmptyTv;
    protected View mLoadingView;
    /**
     * Spacer footer that is present only while the bottom bar is visible.
     */
    private View mFooterView;
    /**
     * One list is reused for every setNewData call and returned by getCurFileList, so clearing it
     * also empties what the presenter reads.
     */
    protected ArrayList<MultiItemEntity> mList = new ArrayList<>();

    /**
     * Stays true until the first successful load; the presenter reads it through isFirstLoad().
     */
    private boolean isFirstLoad = true;

    /**
     * Shared by delete and download; null means no dialog is open, and each start method creates
     * one only when it is null.
     */
    private ProgressDialog mProgressDialog;

    /**
     * 加载更多事件监听
     */
    private BaseQuickAdapter.RequestLoadMoreListener mLoadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            LogUtils.d(TAG, "onLoadMoreRequested");
            // Swipe refresh is off during load-more so the two requests cannot overlap;
            // onMediaSuccess, onLoadMoreFailed and onLoadMoreEnd turn it back on.
            mSwipeRefreshLayout.setEnabled(false);
            mPresenter.loadMore();
        }
    };

    /**
     * 下拉刷新监听
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Load-more is off during a refresh; onMediaSuccess turns it back on only when it
            // receives a non-null list.
            mAdapter.setEnableLoadMore(false);
            mPresenter.loadFiles();
        }
    };

    /**
     * Item点击监听
     */
    private BaseQuickAdapter.OnItemChildClickListener mItemChildClickListener
            = new BaseQuickAdapter.OnItemChildClickListener() {

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            LogUtils.d(TAG, "onItemChildClick");
            // Child clicks come from media cells, so the item at this flat position is cast to
            // MediaEntity.
            MediaEntity entity = (MediaEntity) mAdapter.getData().get(position);
            // A selected item opens nothing.
            if (entity.isSelected) {
                // 已选中时不处理
                return;
            }
            // The flat position of the date header is turned into the index inside that day's
            // items. Example: header at 0 with children at 1, 2 and 3; clicking flat position 3
            // gives parent 0 and childPosition 2.
            int parent = mAdapter.getParentPosition(entity);
            MediaDateEntity dateEntity =
                    (MediaDateEntity) mAdapter.getData().get(parent);
            int childPosition = dateEntity.getSubItemPosition(entity);
            LogUtils.d(TAG, "点击了Item::parent = " + parent + ",childPos = " + childPosition);

            if (mAdapter instanceof PhotoExpandAdapter) {
                onChildItemClick(entity, (PhotoView) view);
            } else if (mAdapter instanceof VideoExpandAdapter) {
                // Only this day's items go to the preview through the static setMediaList, so the
                // preview gets childPosition rather than the flat position.
                List childList = dateEntity.getSubItems();
                if (null != childList && childList.size() > 0) {
                    RemoteFilePresenter.setMediaList(childList);
                    // Type 1 opens with REMOTE_NORMAL_DATA and type 2 with REMOTE_EVENT_DATA; any
                    // other type opens nothing.
                    if (mPresenter.getFileType() == 1) {
                        VideoPreviewActivity.startActivity(getActivity(),
                                childPosition, VideoPreviewActivity.REMOTE_NORMAL_DATA);
                    } else if (mPresenter.getFileType() == 2) {
                        VideoPreviewActivity.startActivity(getActivity(),
                                childPosition, VideoPreviewActivity.REMOTE_EVENT_DATA);
                    }
                } else {
                    ToastUtils.showShortToastByResId(R.string.please_selector_video);
                }

            } else if (mAdapter instanceof SnapShotAdapter) {
                // The snapshot adapter mixes snap photos with other media; items that are not snap
                // photos open the video preview and snap photos go to onChildItemClick.
                if (entity.mediaType != MediaEntity.SNAP_PHOTO) {

                    List childList = dateEntity.getSubItems();
                    if (null != childList && childList.size() > 0) {
                        RemoteFilePresenter.setMediaList(childList);
                        // Here type 3 also maps to REMOTE_NORMAL_DATA; other types are only
                        // logged.
                        if (mPresenter.getFileType() == 1
                                ||mPresenter.getFileType() == 3) {
                            VideoPreviewActivity.startActivity(getActivity(),
                                    childPosition, VideoPreviewActivity.REMOTE_NORMAL_DATA);
                        } else if (mPresenter.getFileType() == 2) {
                            VideoPreviewActivity.startActivity(getActivity(),
                                    childPosition, VideoPreviewActivity.REMOTE_EVENT_DATA);
                        }else{
                            LogUtils.d(TAG,"zs mPresenter.getFileType():"+mPresenter.getFileType());
                        }
                    } else {
                        ToastUtils.showShortToastByResId(R.string.please_selector_video);
                    }
                } else {
                    LogUtils.d(TAG, "点击了抓拍照片的Item::parent = " + parent + ",childPos = " + childPosition);
                    onChildItemClick(entity, null);
                }

            }
        }
    };

    /**
     * Base version does nothing; the photo adapter passes the clicked PhotoView and snapshot
     * photos pass null.
     */
    protected void onChildItemClick(MediaEntity childEntity, PhotoView view) {
        // 子类复写
    }

    @Override
    public void onEmptyData() {
        // 加载失败,或者没数据
        mList.clear();
        // The grid is emptied before the empty view is set, so the empty view (whose tap reloads)
        // is what shows; refreshing then stops and swiping is allowed again.
        mAdapter.setNewData(mList);
        mEmptyTv.setText(R.string.not_data_and_refresh);
        mAdapter.setEmptyView(mEmptyView);
        LogUtils.d(TAG, "onEmptyData:");

        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setEnabled(true);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onFileFailed(String msg) {
        // 加载失败,或者没数据
        LogUtils.d(TAG, "onFileFailed:" + msg);
        mList.clear();
        mAdapter.setNewData(mList);
        // A message containing "e19" is replaced by the no-card string; any other message is shown
        // unchanged.
        if (msg.contains("e19")) {
            msg = AppUtils.getString(R.string.no_card);
        }
        mEmptyTv.setText(msg + "");
        mAdapter.setEmptyView(mEmptyView);

        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setEnabled(true);
    }

    /**
     * The list is replaced, not appended, even when isLoadMore is true, so the grid shows exactly
     * resultList; a null result leaves it empty and load-more stays in its current state.
     */
    @Override
    public void onMediaSuccess(List<MediaDateEntity> resultList, boolean isLoadMore) {
        // 加载成功
        isFirstLoad = false;
        mList.clear();
        if (null != resultList) {
            mList.addAll(resultList);
            mAdapter.setEnableLoadMore(true);
        }
        mAdapter.setNewData(mList);
        // Every date group is opened so its children appear as rows in the flat data.
        mAdapter.expandAll();
        if (isLoadMore) {
            // Only a load-more result ends the load-more footer's loading state; a refresh result
            // has none to end.
            mAdapter.loadMoreComplete();
        }

        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setEnabled(true);
        LogUtils.d(TAG, "onMediaSuccess:" + mAdapter.getData().size());
    }


    @Override
    public void onLoadMoreFailed(String msg) {
        // 加载更多失败
        ToastUtils.showShortToast(msg);
        // The footer switches to its failed state, and swiping is allowed again after the toast.
        mAdapter.loadMoreFail();
        mSwipeRefreshLayout.setEnabled(true);
    }

    @Override
    public void onLoadMoreEnd() {
        // 没有更多数据
        mAdapter.loadMoreEnd();
        mSwipeRefreshLayout.setEnabled(true);
    }


    @Override
    protected int loadLayoutResID() {
        return R.layout.fragment_media_file;
    }

    @Override
    public void onUpdateDelProgress(int progress, String progressText) {
        // Progress is ignored when no dialog exists, for example when the delete started while
        // this fragment was not visible.
        if (null != mProgressDialog) {
            mProgressDialog.setProgress(progress).setProgressTv(progressText);
        }
    }


    @Override
    protected void initViewData(Bundle savedInstanceState) {

        // Inflated against the recycler's parent without attaching, so layout params resolve but
        // the views are not added there.
        mLoadingView = LayoutInflater.from(getActivity()).inflate(R.layout.loading_view,
                (ViewGroup) mRecyclerView.getParent(), false);
        mEmptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view,
                (ViewGroup) mRecyclerView.getParent(), false);
        mEmptyTv = mEmptyView.findViewById(R.id.empty_text);
        // 添加Footer
        mFooterView = getFooterView(R.layout.footer_view_space,
                (ViewGroup) mRecyclerView.getParent(), null);

        // Tapping the empty or failure view starts a fresh load.
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.loadFiles();
            }
        });

        mRecyclerView.setHasFixedSize(true);

        // 刷新事件
        mSwipeRefreshLayout.setOnRefreshListener(mRefreshListener);
        mSwipeRefreshLayout.setColorSchemeColors(AppUtils.getColor(R.color.theme_blue));

        // Must come before the mAdapter calls below, because mAdapter is created here.
        initAdapterAndLayoutManager();

        // 设置是否只有第一次添加view的时候开启动画
        mAdapter.isFirstOnly(true);
        mAdapter.setFilePresenter(mPresenter);
        mAdapter.setOnItemChildClickListener(mItemChildClickListener);
        // Binding to mRecyclerView lets the adapter request more items as scrolling nears the end.
        mAdapter.setOnLoadMoreListener(mLoadMoreListener, mRecyclerView);
        mAdapter.setLoadMoreView(new MyLoadMoreView());

        // Needs mAdapter to exist, so it runs last.
        initImageLoader();
    }

    protected abstract void initAdapterAndLayoutManager();

    private void initImageLoader() {

        // The adapter's scroll listener calls pauseLoader and resumeLoader of the loader set
        // below.
        mAdapter.addScrollListener(mRecyclerView);
        mAdapter.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(MultiItemEntity entity, ImageView iv) {
                if (entity instanceof MediaEntity) {
                    MediaEntity data = (MediaEntity) entity;
                    // Any item that is not a snap photo uses the video path; snap photos go to the
                    // subclass hook.
                    if (data.mediaType != MediaEntity.SNAP_PHOTO) {
                        showVideoThumb(data, iv);
                    } else {
                        showPhotoThumb(data, iv);
                    }
                } else {
                    LogUtils.e(TAG, "displayImage error! entity error");
                }
            }

            @Override
            public void pauseLoader() {
                ImageLoadUtils.pauseRequests(getActivity());
            }

            @Override
            public void resumeLoader() {
                // Requests resume only while the fragment is resumed, so scroll events after
                // onPause do not restart loading.
                if (isResumed()) {
                    ImageLoadUtils.resumeRequests(getActivity());
                }
            }
        });
    }

    /**
     * Base version draws nothing, so snap photo cells keep their current image unless a subclass
     * overrides this.
     */
    protected void showPhotoThumb(MediaEntity data, ImageView iv) {
        // 子类复写

    }

    private void showVideoThumb(MediaEntity data, ImageView iv) {
        // Order is local thumbnail file, then the local media file, then a remote fetch; each path
        // is used only if the file exists.
        if (data.localThumbPath != null) {
            File thumbFile = new File(data.localThumbPath);
            if (thumbFile.exists()) {
                ImageLoadUtils.showMediaThumb(getActivity(), iv, thumbFile, R.mipmap.icon_recorder_default);
                return;
            }
        }
        if (data.localPath != null) {
            File thumbFile = new File(data.localPath);
            if (thumbFile.exists()) {
                ImageLoadUtils.showMediaThumb(getActivity(), iv, thumbFile, R.mipmap.icon_recorder_default);
                return;
            }
        }
        // 本地没有时获取缩略图
        mPresenter.loadThumbnail(data, new MyGetThumb(getActivity(), iv, data));

    }

    /**
     * Static, so it holds no reference to the fragment; the activity is weak while the ImageView
     * and entity are held strongly until the callback ends.
     */
    private static class MyGetThumb implements FileCallback {
        private ImageView iv;
        private MediaEntity data;
        private WeakReference<Activity> activity;

        MyGetThumb(Activity activity, ImageView iv, MediaEntity data) {
            this.activity = new WeakReference<>(activity);
            this.iv = iv;
            this.data = data;
        }

        @Override
        public void onError() {
            // Failure is only logged; the cell keeps whatever it already shows.
            LogUtils.e(TAG, "下载缩图" + data.remoteThumbPath + "失败 ");
        }

        @Override
        public void onSuccess(final File thumbFile) {
            // The result is shown through AppUtils.runOnUiThread because the ImageView is touched.
            // Nothing is shown if the file is missing or the activity is gone or destroyed.
            final Activity activity = this.activity.get();
            if (thumbFile.exists()) {
                if (null != activity) {
                    AppUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!activity.isDestroyed()) {
                                ImageLoadUtils.showMediaThumb(activity, iv, thumbFile,
                                        R.mipmap.icon_recorder_default);
                            }
                        }
                    });

                }
            }
        }
    }


    /**
     * True when the last fully visible position is the adapter's final position. Example: with 20
     * adapter items, a last visible position of 19 gives 19 + 1 == 20; when nothing is fully
     * visible the position is -1, which matches only an empty adapter.
     */
    protected boolean isLastItem() {
        int lastVisibleItemPosition = mGridLayoutManager.findLastCompletelyVisibleItemPosition();
        return lastVisibleItemPosition + 1 == mAdapter.getItemCount();
    }


    @OnClick({R.id.download_btn, R.id.del_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.download_btn:
                // The bottom buttons map to type codes: 0 for download, 1 for delete.
                clickBottomBtn(0);
                break;
            case R.id.del_btn:
                clickBottomBtn(1);
                break;
        }
    }

    private void clickBottomBtn(int type) {
        // type = 0:Download; = 1:Delete
        if (mPresenter.getSelectedCount() > 0) {
            if (type == 0) {
                // 点击下载
                mPresenter.downloadSelected();
            } else {
                // 点击删除
                DialogHelper.showWarningDialog(getActivity(), new HintDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onRightClick(HintDialog dialog) {
                        mPresenter.deleteSelected();
                    }
                });
            }
            ((DeviceFileActivity) getActivity()).changeSelBtnState();
        } else {
            // With nothing selected, the toast wording depends on the adapter type.
            if (mAdapter instanceof PhotoExpandAdapter) {
                ToastUtils.showShortToastByResId(R.string.please_selector_photo);

            } else if (mAdapter instanceof VideoExpandAdapter) {
                ToastUtils.showShortToastByResId(R.string.please_selector_video);

            } else if (mAdapter instanceof SnapShotAdapter) {
                ToastUtils.showShortToastByResId(R.string.please_selector_file);

            } else {
                LogUtils.e(TAG, "mAdapter is Error instanceof Unknown");
            }
        }
    }

    @Override
    public void changeEditState(boolean isLongClick) {
        // Entering edit mode shows the bottom bar and turns off both refresh and load-more;
        // leaving it reverses all three.
        startBottomAnimation(isLongClick);
        mSwipeRefreshLayout.setEnabled(!isLongClick);
        mAdapter.setEnableLoadMore(!isLongClick);
    }

    @Override
    public void onStartDelete(int size, String name) {
        // A fragment that is not visible opens no dialog, and the later progress and result calls
        // then find mProgressDialog null and do nothing.
        if (!getUserVisibleHint()) {
            return;
        }
        // Later files reuse the open dialog and only update its maximum and title. Cancelling
        // closes it, tells the presenter to stop, then reloads the list.
        if (null == mProgressDialog) {
            mProgressDialog = ProgressDialog.getNewDialog(getActivity());
            // The counter starts at "1/" plus the total, e.g. "1/5" for five files.
            mProgressDialog.initDialog().setProgressTv("1/" + size)
                    .setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 取消删除
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                            mPresenter.cancelDelete();
                            mPresenter.loadFiles();
                        }
                    }).show();
        }
        mProgressDialog.setMax(size).setTitle(name);
    }

    @Override
    public void onDeleteSuccess() {
        if (null != mProgressDialog) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void onDeleteFailed(String name) {
        if (null != mProgressDialog) {
            mProgressDialog.setTitle(name);
        }
    }

    @Override
    public void setPresenter(FileListPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void onStartDownload(long size, String name) {
        if (!getUserVisibleHint()) {
            return;
        }
        if (null == mProgressDialog) {
            mProgressDialog = ProgressDialog.getNewDialog(getActivity());
            mProgressDialog.initDialog().setProgressTv("0%")
                    .setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                            // Unlike delete, cancelling a download does not reload the list.
                            mPresenter.cancelDownload();
                        }
                    }).show();
        }
        // The byte size is cast to int, so a size above Integer.MAX_VALUE keeps only its low 32
        // bits.
        mProgressDialog.setMax((int) size).setTitle(name);
    }

    @Override
    public void onUpdateDownloadProgress(int progress, String progressString) {
        if (null != mProgressDialog) {
            mProgressDialog.setProgress(progress).setProgressTv(progressString);
        }
    }

    @Override
    public void onUpdateDownloadMsg(String msg) {
        if (null != mProgressDialog) {
            mProgressDialog.setTitle(msg);
        }
    }

    @Override
    public void onDownloadSuccess() {
        if (null != mProgressDialog) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void onDownloadFailed(String msg) {
        if (null != mProgressDialog) {
            // On failure the dialog stays open with the failure text; the cancel button is then
            // the way to close it.
            mProgressDialog.setTitle(msg).setProgressTv(R.string.download_fail);
        }
    }

    @Override
    public ArrayList<MultiItemEntity> getCurFileList() {
        // Returns the live backing list, not a copy.
        return mList;
    }

    @Override
    public boolean isFirstLoad() {
        return isFirstLoad;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Ignored until the fragment is attached and has a presenter; checkbox display follows
        // visibility, and start() runs only when the fragment becomes visible.
        if (!isAdded()) {
            return; // 还没add，直接return
        }
        if (mPresenter == null) {
            LogUtils.e(TAG, "zhangsan ??为什么等于空呢!!!!!");
            return;
        }
        mPresenter.setShowCheckbox(isVisibleToUser);
        if (isVisibleToUser) {
            mPresenter.start();
        }
    }

    @Override
    public boolean isActive() {
        // The presenter treats the view as active exactly while the fragment is added.
        return isAdded();
    }

    @Override
    public void showLoading() {
        // 正在加载
        LogUtils.d(TAG, "showLoading:");
        // Clears the grid and puts the loading view in place while the refresh spinner shows.
        mSwipeRefreshLayout.setRefreshing(true);
        mList.clear();
        mAdapter.setNewData(mList);
        mAdapter.setEmptyView(mLoadingView);
    }

    public void finishActivity() {
        // Any progress dialog is closed before the activity finishes.
        if (null != mProgressDialog) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        if (!getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter's presenter link is cleared when the fragment's view is destroyed.
        mAdapter.setFilePresenter(null);
    }

    private void startBottomAnimation(boolean enter) {
        // The visibility checks make repeated calls with the same flag do nothing, so the footer
        // is never added or removed twice.
        if (enter && mBottomLayout.getVisibility() != View.VISIBLE) {
            mBottomLayout.setVisibility(View.VISIBLE);
            mBottomLayout.setAnimation(AnimationFactory.showAnimation());
            mAdapter.addFooterView(mFooterView);
        } else if (!enter && mBottomLayout.getVisibility() != View.GONE) {
            mBottomLayout.setVisibility(View.GONE);
            mBottomLayout.setAnimation(AnimationFactory.hideAnimation());
            mAdapter.removeFooterView(mFooterView);
        }
    }
}

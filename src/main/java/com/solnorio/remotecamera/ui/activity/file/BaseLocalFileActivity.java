/*
 * Lists local media files grouped by date in a RecyclerView and lets the user pick and delete
 * them, with subclasses supplying the adapter and layout manager. The activity forwards taps to a
 * FileListPresenter, and the presenter calls back through the LocalFileView methods (showLoading,
 * onMediaSuccess, onEmptyData, the delete-progress methods) to update the list and dialogs. Both
 * sides share mList: the adapter displays it and getCurFileList hands the same instance to the
 * presenter. Selection mode is tracked only through the toolbar's right-button text, which
 * changeSelBtnState and onBackPressed compare against string resources.
 */
package com.solnorio.remotecamera.ui.activity.file;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.model.entity.MediaDateEntity;
import com.solnorio.remotecamera.model.entity.MediaEntity;
import com.solnorio.remotecamera.contract.FileListPresenter;
import com.solnorio.remotecamera.contract.LocalFileView;
import com.solnorio.remotecamera.presenter2.AbstractFileListPresenter;
import com.solnorio.remotecamera.presenter2.LocalFilePresenter;
import com.solnorio.remotecamera.ui.activity.BaseActivity;
import com.solnorio.remotecamera.ui.adapter.BaseExpandAdapter;
import com.solnorio.remotecamera.ui.dialog.DialogHelper;
import com.solnorio.remotecamera.ui.dialog.HintDialog;
import com.solnorio.remotecamera.ui.dialog.ProgressDialog;
import com.solnorio.remotecamera.ui.widget.CenterTextView;
import com.solnorio.remotecamera.ui.widget.ToolBar;
import com.solnorio.remotecamera.ui.widget.imgloader.ImageLoadUtils;
import com.solnorio.remotecamera.ui.widget.imgloader.ImageLoader;
import com.solnorio.remotecamera.util.AnimationFactory;
import com.solnorio.remotecamera.util.LogUtils;
import com.solnorio.remotecamera.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseLocalFileActivity extends BaseActivity implements LocalFileView {
	
	private static final String TAG = "BaseLocalFileActivity";
	@BindView(R.id.tool_bar)
	ToolBar mToolBar;
	@BindView(R.id.recycler_view)
	RecyclerView mRecyclerView;
	@BindView(R.id.root_view)
	RelativeLayout mRootView;
	@BindView(R.id.del_btn)
	CenterTextView mDelBtn;
	
	/**
	 * Loading and empty views are inflated once in initViewData and swapped in as the adapter's
	 * empty view as the load state changes.
	 */
	protected View mLoadingView;
	protected View mEmptyView;
	protected TextView mEmptyTv;
	protected FileListPresenter mPresenter;
	
	protected BaseExpandAdapter<MultiItemEntity, BaseViewHolder> mAdapter;
	protected ArrayList<MultiItemEntity> mList = new ArrayList<>();
	private View mFooterView;
	
	private ProgressDialog mProgressDialog;
	
	/**
	 * Stays true until the first onMediaSuccess call and is never reset afterwards.
	 */
	private boolean isFirstLoad = true;
	
	protected GridLayoutManager mGridLayoutManager;
	
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViewData reads the bound views, so it must run after the layout is set and after the
		// presenter exists, because listeners and the adapter capture mPresenter.
		setContentView(R.layout.activity_local_file);
		mPresenter = new LocalFilePresenter(this);
		initViewData();
	}
	
	private void initViewData() {
		// Inflating with the RecyclerView's parent but attachToRoot false gives correct layout
		// params without adding the views to the hierarchy.
		mLoadingView = LayoutInflater.from(this)
				.inflate(R.layout.loading_view, (ViewGroup) mRecyclerView.getParent(), false);
		mEmptyView = LayoutInflater.from(this)
				.inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false);
		mEmptyTv = mEmptyView.findViewById(R.id.empty_text);
		mFooterView =
				LayoutInflater.from(this).inflate(R.layout.footer_view_space, (ViewGroup) mRecyclerView.getParent(),
						false);
		// Tapping the empty or error view retries the load.
		mEmptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPresenter.loadFiles();
			}
		});
		
		mToolBar.setOnClickLeftBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mToolBar.setOnClickRightBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeSelBtnState();
			}
		});
		
		mRecyclerView.setHasFixedSize(true);
		// The subclass must assign mAdapter here, because the following lines dereference it
		// straight away.
		initAdapterAndLayoutManager();
		
		mAdapter.isFirstOnly(true);
		mAdapter.setFilePresenter(mPresenter);
		mPresenter.setAllCheckedCallback(new AbstractFileListPresenter.AllCheckedCallback() {
			@Override
			public void onAllChecked(boolean isChecked) {
				mToolBar.setCheckBoxState(isChecked);
			}
		});
		mPresenter.setEnableCallback(new AbstractFileListPresenter.EnableCallback() {
			@Override
			public void onEnable(boolean b) {
				mToolBar.setRightTvEnable(b);
			}
		});
		mToolBar.setOnCheckChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton b, boolean isChecked) {
				// Only user presses pass; programmatic changes such as setCheckBoxState from the
				// all-checked callback are ignored, so they don't re-trigger checkAll or
				// cancelCheck.
				if (!b.isPressed()) {
					return;
				}
				if (isChecked) {
					mPresenter.checkAll();
				} else {
					mPresenter.cancelCheck();
				}
			}
		});
		mAdapter.addScrollListener(mRecyclerView);
		mAdapter.setImageLoader(new ImageLoader() {
			@Override public void displayImage(MultiItemEntity entity, ImageView imageView) {
				if (entity instanceof MediaEntity) {
					MediaEntity mediaEntity = (MediaEntity) entity;
					// Entities whose mediaType equals 4 go to showPhotoThumb; every other
					// MediaEntity is treated as a video.
					if (mediaEntity.mediaType == MediaEntity.SNAP_PHOTO) {
						showPhotoThumb(mediaEntity, imageView);
					} else {
						showVideoThumb(mediaEntity, imageView);
					}
				} else {
					LogUtils.error(TAG, "displayImage error,entity is not instanceof MediaEntity ");
				}
			}
			
			@Override public void pauseLoader() {
				ImageLoadUtils.pauseRequests(BaseLocalFileActivity.this);
			}
			
			@Override public void resumeLoader() {
				// Requests are resumed only while the activity is not finishing, so a scroll
				// callback during teardown does not restart loading.
				if (isActive()) {
					ImageLoadUtils.resumeRequests(BaseLocalFileActivity.this);
				}
			}
		});
	}
	
	protected abstract void initAdapterAndLayoutManager();
	
	/**
	 * Does nothing here, so photo thumbnails appear only if a subclass overrides this.
	 */
	protected void showPhotoThumb(MediaEntity entity, ImageView imageView) {
		
	}
	
	protected void showVideoThumb(MediaEntity entity, ImageView imageView) {
		// Loads a thumbnail only when a local path is set and the file exists; otherwise the
		// ImageView keeps whatever it already showed.
		if (entity.localPath != null) {
			File file = new File(entity.localPath);
			if (file.exists()) {
				ImageLoadUtils.showMediaThumb(this, imageView, file,
						R.mipmap.icon_recorder_default);
			}
		}
	}
	
	@OnClick(R.id.del_btn) public void onViewClicked() {
		// With nothing selected, a toast is shown instead of the confirmation dialog; a confirmed
		// delete first leaves selection mode, so that list refresh lands before the reload after it.
		if (mPresenter.getSelectedCount() > 0) {
			DialogHelper.showWarningDialog(this, new HintDialog.OnDialogBtnClickListener() {
				@Override public void onRightClick(HintDialog dialog) {
					changeSelBtnState();
					mPresenter.deleteSelected();
				}
			});
		} else {
			ToastUtils.showShortToastByResId(R.string.please_selector_file);
		}
		
	}
	
	// 添加底部的删除按钮的动画
	private void startBottomAnimation(boolean show) {
		// The isShown checks keep repeated calls from adding the footer twice or removing it when
		// absent; the footer is present exactly while the delete button is visible.
		if (show && !mDelBtn.isShown()) {
			mDelBtn.setVisibility(View.VISIBLE);
			Animation anim = AnimationFactory.createShowAnimation();
			mDelBtn.setAnimation(anim);
			mAdapter.addFooterView(mFooterView);
		} else if (!show && mDelBtn.isShown()) {
			mDelBtn.setVisibility(View.GONE);
			Animation animation = AnimationFactory.createHideAnimation();
			mDelBtn.setAnimation(animation);
			mAdapter.removeFooterView(mFooterView);
		}
	}
	
	@Override public void setPresenter(FileListPresenter presenter) {
	}
	
	@Override public void showLoading() {
		// Clears the shared list and shows the loading view as the empty view, so any stale items
		// vanish before the new load.
		mList.clear();
		mAdapter.setNewData(mList);
		mAdapter.openLoadAnimation();
		mAdapter.setEmptyView(mLoadingView);
	}
	
	@Override public void onEmptyData() {
		mEmptyTv.setText(R.string.not_data);
		mAdapter.setEmptyView(mEmptyView);
	}
	
	@Override public void onFileFailed(String errorMsg) {
		mEmptyTv.setText(errorMsg);
		mAdapter.setEmptyView(mEmptyView);
	}
	
	@Override public void onMediaSuccess(List<MediaDateEntity> data) {
		// Replaces the list contents in place, keeping the same instance the presenter reads; a
		// null result leaves an empty list. All date groups are then expanded.
		isFirstLoad = false;
		mList.clear();
		if (data != null) {
			mList.addAll(data);
		}
		mAdapter.setNewData(mList);
		mAdapter.expandAll();
	}
	
	@Override public boolean isActive() {
		return !isFinishing();
	}
	
	@Override public void changeEditState(boolean isEdit) {
		// 开启编辑模式的时候，播放底部动画
		mAdapter.closeLoadAnimation();
		startBottomAnimation(isEdit);
	}
	
	@Override protected void onStart() {
		super.onStart();
		mPresenter.start();
	}
	
	@Override protected void onResume() {
		super.onResume();
	}
	
	@Override protected void onStop() {
		super.onStop();
	}
	
	@Override protected void onDestroy() {
		super.onDestroy();
		// Callbacks and the image loader are detached before stop so the presenter and adapter
		// stop referring to this activity; mPresenter is null afterwards.
		mAdapter.setImageLoader(null);
		mAdapter.setFilePresenter(null);
		mPresenter.setEnableCallback(null);
		mPresenter.setAllCheckedCallback(null);
		mPresenter.stop();
		mPresenter = null;
		// A delete run's progress dialog goes with the window it is shown in.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
	
	public void changeSelBtnState() {
		// The right-button text is the only selection-mode state: "selector" text means not
		// selecting, so the branch enters selection mode; any other text leaves it.
		if (getString(R.string.selector).equals(mToolBar.getRightText())) {
			mToolBar.setRightText(R.string.cancel);
			mToolBar.setCheckBoxVisible(true);
			mPresenter.setAllSelected(true);
		} else {
			mToolBar.setRightText(R.string.selector);
			mToolBar.setCheckBoxVisible(false);
			mPresenter.setAllSelected(false);
		}
	}
	
	@Override public void onBackPressed() {
		// Back first exits selection mode when it is active instead of closing the screen.
		if (getString(R.string.cancel).equals(mToolBar.getRightText())) {
			changeSelBtnState();
		} else {
			super.onBackPressed();
		}
	}
	
	@Override public List<MultiItemEntity> getCurFileList() {
		// Returns the live list, not a copy, so callers see and affect what the adapter shows.
		return mList;
	}
	
	public boolean isFirstLoad() {
		return isFirstLoad;
	}
	
	@Override
	public void onUpdateDelProgress(int currentProgress,String progressText) {
		// Ignored when no progress dialog is open, for example after the user cancelled it.
		if (mProgressDialog != null) {
			mProgressDialog.setProgress(currentProgress)
					.setProgressTv(progressText);
		}
	}
	
	@Override public void onStartDelete(int total, String titleText) {
		// The dialog is created only once per delete run; later calls reuse it. For total 5 the
		// text starts at "1/5". Cancelling dismisses it, detaches the presenter and reloads the
		// file list.
		if (mProgressDialog == null) {
			mProgressDialog = ProgressDialog.getNewDialog(this);
			mProgressDialog.initDialog()
					.setProgressTv("1/" + total)
					.setCancelListener(new View.OnClickListener() {
						@Override public void onClick(View v) {
							mProgressDialog.dismiss();
							mProgressDialog = null;
							mPresenter.cancelDelete();
							mPresenter.loadFiles();
						}
					}).show();
		}
		
		// Max and title are applied on every call, including when the dialog already existed.
		mProgressDialog.setMax(total).
				setTitle(titleText);
		
	}
	
	@Override public void onDeleteSuccess() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
	
	@Override public void onDeleteFailed(String errorTitle) {
		if (mProgressDialog != null) {
			mProgressDialog.setTitle(errorTitle);
		}
	}
}

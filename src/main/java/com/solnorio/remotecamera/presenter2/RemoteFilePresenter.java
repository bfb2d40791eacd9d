/*
 * Lists a connected camera's remote media for one file type page by page, and runs sequential
 * download and delete batches over the user's selection. Requests go out through DeviceRepository
 * labelled with a per-type tag, and results come back as Messages to FileHandler, which updates
 * the presenter's state and drives the view. Downloads and deletes are step machines: a create
 * method builds the step for an index, a handle method reacts to its status, and each finished
 * file advances the index until a past-the-end step ends the batch. start must run before
 * downloadSelected or deleteSelected, because it creates and registers the handler they post to.
 */
package com.solnorio.remotecamera.presenter2;

import android.os.Handler;
import android.os.Message;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.database.MediaDao;
import com.solnorio.remotecamera.device.repository.DeviceRepository;
import com.solnorio.remotecamera.protocol.message.MediaListManager;
import com.solnorio.remotecamera.transfer.model.DeviceDownloadInfo;
import com.solnorio.remotecamera.transfer.model.FileEntry;
import com.solnorio.remotecamera.model.entity.DeviceEntity;
import com.solnorio.remotecamera.model.entity.MediaDateEntity;
import com.solnorio.remotecamera.model.entity.MediaEntity;
import com.solnorio.remotecamera.contract.RemoteFileView;
import com.solnorio.remotecamera.util.AppUtils;
import com.solnorio.remotecamera.util.FileUtils;
import com.solnorio.remotecamera.util.LogUtils;
import com.solnorio.remotecamera.util.NetUtils;
import com.solnorio.remotecamera.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RemoteFilePresenter extends AbstractFileListPresenter {
	private static final String TAG = "RemoteFilePresenter";
	/**
	 * Created once in start, registered under getFileTypeTag, and set to null in stop; messages
	 * posted while it is null would throw.
	 */
	FileHandler handler;
	final RemoteFileView view;
	DeviceRepository manager;

	/**
	 * Set by loadFiles and cleared by FileHandler on every accepted message of any kind, so a
	 * second load is refused only while a response is outstanding.
	 */
	boolean loading;
	/**
	 * These flags stop a second batch from starting; deleteCancelled is only read between files,
	 * when one delete has finished.
	 */
	boolean deleting;
	boolean downloading;
	boolean deleteCancelled;

	/**
	 * One-based page cursor: loadFiles resets it to 1, and hasMorePage advances it before each
	 * loadMore request.
	 */
	int curPage = 1;
	int pageSize = 10;

	/**
	 * Total count reported by MediaListManager after a successful list response; zero until then.
	 */
	int maxCount;

	static List<MediaEntity> mediaList;
	List<MediaDateEntity> dateList;
	/**
	 * The order of this list sets the download and delete order, since both machines address it by
	 * index.
	 */
	List<MediaEntity> selectedMedia = new ArrayList<MediaEntity>();// 已选中的媒体文件
	/**
	 * Save paths already counted as finished in the current download run, so a later end status
	 * for the same file does not advance the cursor twice; cleared by downloadSelected.
	 */
	private List<String> downloadedPaths = new ArrayList<String>();

	public RemoteFilePresenter(RemoteFileView fileView) {
		this.manager = DeviceRepository.getInstance();
		this.manager.init();
		// The repository is initialised before the view is checked, so a null view throws only
		// after init has run.
		AppUtils.requireNonNull(fileView);
		this.view = fileView;
		this.view.setPresenter(this);
	}

	// 连接已断开时清空列表并提示，返回是否已断开
	private boolean checkDisconnected() {
		// Returns false without side effects while the repository reports a connection.
		if (!isConnected()) {
			MediaListManager.getInstance().clearAll();
			if (this.enableCallback != null && this.showCheckbox) {
				this.enableCallback.onEnable(false);
			}
			this.view.onFileFailed(AppUtils.getString(R.string.disconnect));
			return true;
		}
		return false;
	}

	/**
	 * Advances curPage as a side effect when it returns true. Example: curPage 2, pageSize 10,
	 * maxCount 25 gives 20 < 25, so curPage becomes 3 and true is returned; the next call tests 30
	 * < 25 and returns false.
	 */
	private boolean hasMorePage() {
		LogUtils.debug(TAG, "mCurPageNum = " + this.curPage + ",mMaxCount = " + this.maxCount);
		boolean isLoading;
		if ((this.curPage * this.pageSize) < this.maxCount) {
			isLoading = true;
			this.curPage = this.curPage + 1;
		} else {
			isLoading = false;
		}
		LogUtils.debug(TAG, "computePage::isLoading = " + isLoading);
		return isLoading;
	}

	public static List<MediaEntity> getMediaList() {
		return mediaList;
	}

	public static void setMediaList(List<MediaEntity> list) {
		RemoteFilePresenter.mediaList = list;
	}

	/**
	 * The same tag registers the handler and labels list requests, delete entries and download
	 * infos, one tag per file type.
	 */
	private String getFileTypeTag() {
		return "EventHandler_FileType" + this.fileType;
	}

	@Override
	public void start() {
		LogUtils.debug(TAG, "start");

		// Repeated start calls keep the existing handler until stop clears it.
		if (this.handler == null) {
			this.handler = new FileHandler(this);
			this.manager.registerHandler(getFileTypeTag(), this.handler);
		}

		// 禁用底部编辑按钮
		if (this.enableCallback != null && this.showCheckbox) {
			this.enableCallback.onEnable(false);
		}

		// Without the hotspot, nothing is previewed or requested, and the edit buttons stay
		// disabled.
		if (!NetUtils.isHotspotConnected()) {
			this.view.onFileFailed(AppUtils.getString(R.string.no_device));
			return;
		}

		// 开预览
		if (!manager.getSetting().isPreview()) {
			manager.showPreview();
		}

		// A cached non-empty date list is reused instead of asking the device again; the view is
		// only refilled on its first load.
		if (this.dateList != null && this.dateList.size() > 0) {
			if (this.view.isFirstLoad()) {
				this.view.onMediaSuccess(this.dateList, false);
			}

			// 操作生效
			if (this.enableCallback != null && this.showCheckbox) {
				this.enableCallback.onEnable(true);
			}
		} else {
			loadFiles();
		}
	}

	@Override
	public void stop() {
		// The handler is unregistered before the reference is dropped, so later responses for this
		// tag have no receiver.
		this.manager.clearThumbCallback();
		this.manager.unregisterHandler(getFileTypeTag());
		handler = null;
	}

	@Override
	public void loadMore() {
		// hasMorePage has already moved curPage forward, so the request below asks for the next
		// page, and the handler sees curPage > 1 and appends.
		if (!hasMorePage()) {
			LogUtils.debug(TAG, "没有更多文件了");
			// 已加载全部文件
			this.view.onLoadMoreEnd();
		} else {

			// 执行中禁用底部编辑按钮
			if (this.enableCallback != null && this.showCheckbox) {
				this.enableCallback.onEnable(false);
			}

			manager.getFileList(DeviceRepository.getFileTypeName(this.fileType), this.curPage, this.pageSize,
					getFileTypeTag());
		}
	}

	public boolean isConnected() {
		return manager.isConnected();
	}

	@Override
	public void loadFiles() {
		// Duplicate calls while a list response is pending are ignored.
		if (this.loading) {
			return;
		}
		LogUtils.debug(TAG, "requestMediaFile:mFileType = " + this.fileType);

		// 表示开始加载文件列表
		this.loading = true;
		this.view.showLoading();

		// 执行中禁用底部编辑按钮
		if (this.enableCallback != null && this.showCheckbox) {
			this.enableCallback.onEnable(false);
		}

		// Paging restarts from page 1 so FileHandler treats the response as a first page and
		// replaces the list.
		this.curPage = 1;
		this.pageSize = 10;
		this.maxCount = 0;
		manager.getFileList(DeviceRepository.getFileTypeName(this.fileType), this.curPage, this.pageSize,
				getFileTypeTag());
	}

	/**
	 * Builds the next delete step for selectedMedia; index is the item's index and count the total
	 * count. Example: with 3 selected, index 3 yields state 3 (all deleted), index 1 yields state
	 * -1 and the path of the second item.
	 */
	FileEntry createDeleteState(int index) {
		FileEntry fileEntry = new FileEntry();
		fileEntry.index = index;
		fileEntry.handlerTag = getFileTypeTag();
		fileEntry.state = -1;

		int size = this.selectedMedia.size();

		// 已全部删除
		if (fileEntry.index >= size) {
			fileEntry.state = 3;
			return fileEntry;
		}

		fileEntry.path = this.selectedMedia.get(fileEntry.index).remotePath;
		// count is only filled for in-range entries; the state 3 entry keeps its default.
		fileEntry.count = size;
		return fileEntry;
	}

	/**
	 * Builds the next download step for selectedMedia at index. Status -1 means start downloading,
	 * 5 means past the end, 6 means this file and the selected ones after it exceed free storage, and
	 * 7 means the file already exists locally and is recorded in the database.
	 */
	DeviceDownloadInfo createDownloadInfo(int index) {
		DeviceDownloadInfo info = new DeviceDownloadInfo();
		info.handlerTag = getFileTypeTag();
		info.curPosition = index;
		info.status = -1;
		info.fileCount = this.selectedMedia.size();

		// 已全部下载
		if (info.curPosition + 1 > info.fileCount) {
			info.status = 5;
			return info;
		}

		MediaEntity entity = this.selectedMedia.get(info.curPosition);

		info.downloadUrl = entity.remotePath;
		info.savePath = entity.localPath;
		info.totalLength = (int)entity.size;
		info.entity = entity;
		// Free space is checked against everything still to download, not only this file. Example:
		// sizes 100, 200 and 300 at index 1 sum to 500 bytes.
		long allVideoSize = 0;
		for (MediaEntity mediaItem : this.selectedMedia.subList(info.curPosition, info.fileCount)) {
			allVideoSize += mediaItem.size;
		}
		info.allVideoSize = allVideoSize;
		info.sdCardAvailSize = FileUtils.getAvailableStorageBytes();
		// 存储空间不足
		if (info.allVideoSize > info.sdCardAvailSize) {
			info.status = 6;
			return info;
		}

		File file = new File(info.savePath);
		// When the file exists and the database knows its path, it is skipped as status 7, or
		// status 5 if it is the last selected file. If the database does not know the path, the
		// local file is deleted, and the status stays -1 so the file is fetched again.
		if (file.exists()) {
			boolean dbExists = MediaDao.getInstance().existsByPath(info.savePath);
			// 若文件已存在则直接判定为已下载完成
			if (dbExists) {
				MediaDao.getInstance().update(entity);
				info.status = 7;
				// 如果已经下载成功的多个文件中是最后一个，则直接跳过
				if (info.curPosition + 1 == info.fileCount) {
					info.status = 5;
				}
			} else {
				file.delete();
			}
		}
		return info;
	}

	/**
	 * Receives list, setting, download and delete messages for one presenter; downloadIndex and
	 * deleteIndex are its cursors into selectedMedia and are reset to 0 when a batch starts or
	 * finishes.
	 */
	public static class FileHandler extends Handler {
		RemoteFilePresenter presenter;
		/**
		 * Starts true, so the first setting message reloads the list only if the SD card state
		 * reads false.
		 */
		boolean sdCardEnabled = true;
		int downloadIndex;
		int deleteIndex;

		FileHandler(RemoteFilePresenter presenter1) {
			this.presenter = presenter1;
			DeviceRepository.getInstance().getSetting().isPreview();
		}

		/**
		 * Shows the storage message no matter what info holds, and stops the batch without
		 * clearing the selection.
		 */
		private void handleDownloadFailed(DeviceDownloadInfo info) {
			this.presenter.view.onDownloadFailed(AppUtils.getString(R.string.sdcard_no_available));
			this.presenter.downloading = false;
		}

		/**
		 * Clears the cached list for this type and then reloads from the device, so deleted files
		 * vanish from the view.
		 */
		private void finishDelete() {
			MediaListManager.getInstance().clearList(presenter.fileType);
			this.presenter.selectedMedia.clear();
			this.deleteIndex = 0;
			this.presenter.view.onDeleteSuccess();
			this.presenter.deleting = false;
			this.presenter.loadFiles();
		}

		/**
		 * Unlike a delete, a finished download does not reload the remote list.
		 */
		private void finishDownload() {
			this.presenter.selectedMedia.clear();
			this.downloadIndex = 0;
			this.presenter.view.onDownloadSuccess();
			this.presenter.downloading = false;
		}

		/**
		 * The cursor is incremented before the step is built, so it always names the file the
		 * returned step refers to.
		 */
		private DeviceDownloadInfo nextDownloadInfo() {
			this.downloadIndex++;
			LogUtils.debug(TAG, "getNextDownloadInfo");
			return this.presenter.createDownloadInfo(this.downloadIndex);
		}

		private FileEntry nextDeleteState() {
			deleteIndex += 1;
			return this.presenter.createDeleteState(deleteIndex);
		}

		// 循环处理
		void handleDeleteState(FileEntry fileEntry) {
			int index;
			int totalCount;
			String msgStr;

			// State -1 starts one file, 1 means it was deleted, 2 means it failed, and 3 means all
			// are done. Entries with state 1 or 2 arrive later through message 201.
			switch (fileEntry.state) {
			case -1: // 未删除
				this.presenter.deleting = true;
				// The shown number is one-based: index 0 displays as 1 of count.
				index = fileEntry.index + 1;
				totalCount = fileEntry.count;
				msgStr = String.format(
						AppUtils.getString(R.string.deleting_count_file),
						index, totalCount);
				LogUtils.info(TAG, "STATE_UN_DELETE::" + msgStr);
				this.presenter.view.onStartDelete(fileEntry.count, msgStr);

				this.presenter.manager.deleteFile(fileEntry);
				break;
			case 2: // 删除失败
				LogUtils.info(TAG, "STATE_DELETE_FAILED::" + fileEntry.remark);
				index = deleteIndex + 1;
				totalCount = fileEntry.count;
				msgStr = String.format(
						AppUtils.getString(R.string.deleting_file_failed),
						index, totalCount, this.deleteIndex);
				msgStr += AppUtils.getString(R.string.fail_reason) + fileEntry.remark;
				this.presenter.view.onDeleteFailed(msgStr);
				// A failure ends the batch and leaves the selection and deleteIndex as they are,
				// so the finished files stay counted.
				this.presenter.deleting = false;
				break;
			case 1: // 当前文件删除完成
				index = this.deleteIndex + 1;
				totalCount = fileEntry.count;
				msgStr = String.format(
						AppUtils.getString(R.string.deleting_count_file),
						index, totalCount);
				this.presenter.view.onStartDelete(fileEntry.count, msgStr);
				// 更新改变的item
				this.presenter.view.onUpdateDelProgress(this.deleteIndex,
						(this.deleteIndex + 1) + "/" + fileEntry.count);
				// 这里还要判断是否取消了删除
				if (!this.presenter.deleteCancelled) {
					FileEntry nextInfo = nextDeleteState();
					handleDeleteState(nextInfo);
				} else {
					LogUtils.info(TAG,
							"STATE_DELETE_END 用户手动取消删除");
					this.finishDelete();
				}
				break;
			case 3: // 全部删除完成
				LogUtils.info(TAG, "STATE_DELETE_ALL_END");
				this.finishDelete();
				break;
			}
		}

		void handleDownloadState(DeviceDownloadInfo info) {
			int index;
			int totalCount;
			String msgStr;
			// Status -1 requests the file, 0 starts it, 1 is progress, 3 is the MD5 check, 4 is
			// the end, 7 is an existing file, 2 is a failure, 6 is low storage, and 5 means all
			// are done.
			switch (info.status) {
			case -1: // 未下载
				LogUtils.info(TAG, "======STATE_UN_DOWNLOAD=====");
				this.presenter.downloading = true;
				presenter.manager.getFile(info);
				break;
			case 1: // 下载中
				// A database record for the path can appear while progress still reads 100%; the
				// file is then counted as done here, and its later status 4 is skipped through
				// downloadedPaths.
				if (info.curProgressPercent.equals("100%") &&
						MediaDao.getInstance().existsByPath(info.savePath)) {
					LogUtils.debug(TAG, "下载中，但是MD5先返回，数据已加入数据库");
					this.presenter.downloadedPaths.add(info.savePath);
					index = this.downloadIndex + 1;
					totalCount = info.fileCount;
					msgStr = String.format(
							AppUtils.getString(R.string.download_completed_and_md5),
							index, totalCount);
					this.presenter.view.onUpdateDownloadMsg(msgStr);
					LogUtils.debug(TAG, (this.downloadIndex + 1) + " 下载完成，开始下一个");
					DeviceDownloadInfo nextInfo = nextDownloadInfo();
					handleDownloadState(nextInfo);
					return;
				}
				this.presenter.view.onUpdateDownloadProgress(info.curProgress,
						info.curProgressPercent);
				break;
			case 0: // 开始下载
				index = this.downloadIndex + 1;
				totalCount = info.fileCount;
				msgStr = String.format(
						AppUtils.getString(R.string.download_count_file),
						index, totalCount);
				this.presenter.view.onStartDownload(info.remSize, msgStr);
				break;
			case 4: // 下载结束
				LogUtils.info(TAG, "======STATE_DOWNLOAD_END=====" + info.savePath);
				// End statuses are ignored if the file was already counted, or if no database
				// record exists yet for the path.
				if (this.presenter.downloadedPaths.contains(info.savePath)) {
					LogUtils.debug(TAG, "mDownLoadList.contains(info.savePath)，don't changeState");
					return;
				}
				if (!MediaDao.getInstance().existsByPath(info.savePath)) {
					LogUtils.debug(TAG, "数据库不存在文件::" + info.savePath);
					return;
				}
				this.presenter.downloadedPaths.add(info.savePath);
				index = this.downloadIndex + 1;
				totalCount = info.fileCount;
				msgStr = String.format(
						AppUtils.getString(R.string.download_completed_and_md5),
						index, totalCount);
				this.presenter.view.onUpdateDownloadMsg(msgStr);
				LogUtils.debug(TAG, (this.downloadIndex + 1) + " 下载完成，开始下一个");
				DeviceDownloadInfo nextInfo = this.nextDownloadInfo();
				this.handleDownloadState(nextInfo);
				break;
			case 3: // 校验MD5
				index = this.downloadIndex + 1;
				totalCount = info.fileCount;
				msgStr = String.format(
						AppUtils.getString(R.string.download_completed_and_adjmd5),
						index, totalCount);
				this.presenter.view.onUpdateDownloadMsg(msgStr);
				break;
			case 5: // 全部下载完成
				LogUtils.info(TAG, "======STATE_DOWNLOAD_ALL_END=====");
				// After cancelDownload has cleared downloading, a final status 5 does not report
				// success.
				if (this.presenter.downloading) {
					finishDownload();
				}
				break;
			case 7: // 文件已存在
				LogUtils.info(TAG, "======STATE_DOWNLOAD_EXIST=====");
				index = this.downloadIndex + 1;
				totalCount = info.fileCount;
				msgStr = String.format(
						AppUtils.getString(R.string.download_file_has_exist),
						index, totalCount);
				// 文件已经下载，跳过，开始下一个
				LogUtils.debug(TAG, (this.downloadIndex + 1) + " 文件已下载，开始下一个");
				this.presenter.view.onUpdateDownloadMsg(msgStr);
				// A skipped file advances at once; createDownloadInfo turns a skip of the last
				// file into status 5, which ends the batch.
				nextInfo = this.nextDownloadInfo();
				this.handleDownloadState(nextInfo);
				break;
			case 2: // 下载失败
				LogUtils.info(TAG, "STATE_DOWNLOAD_FAILED::" + info.errorMsg);
				// 下载失败就停止下载
				index = this.downloadIndex + 1;
				totalCount = info.fileCount;
				msgStr = String.format(
						AppUtils.getString(R.string.download_file_failed),
						index, totalCount, this.downloadIndex);
				msgStr += AppUtils.getString(R.string.fail_reason) + info.errorMsg;
				this.presenter.view.onDownloadFailed(msgStr);
				// A failure stops the batch but keeps the selection and downloadIndex.
				this.presenter.downloading = false;
				break;
			case 6: // 存储空间不足
				this.handleDownloadFailed(info);
				break;
			}
		}

		/**
		 * Runs on the worker thread: it reads the cached list and count, then hands the result to
		 * the UI thread, passing false so the view replaces its list.
		 */
		void loadFirstPage() {
			this.presenter.dateList = MediaListManager.getInstance().getDateEntities(this.presenter.fileType);
			this.presenter.maxCount = MediaListManager.getInstance().getCount(this.presenter.fileType);
			AppUtils.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (presenter.dateList != null && presenter.dateList.size() > 0) {
						presenter.view.onMediaSuccess(presenter.dateList, false);

						// 操作生效
						if (presenter.enableCallback != null && presenter.showCheckbox) {
							presenter.enableCallback.onEnable(true);
						}
					} else {
						presenter.view.onEmptyData();
					}
				}
			});
		}

		/**
		 * Copies every date group into a fresh entity and clears the selection and check marks of
		 * each media item. Items that are not date groups, and groups without sub-items, are
		 * dropped, and true is passed so the view treats the result as a loaded-more page.
		 */
		void loadNextPage() {
			this.presenter.dateList = MediaListManager.getInstance().getDateEntities(this.presenter.fileType);
			this.presenter.maxCount = MediaListManager.getInstance().getCount(this.presenter.fileType);
			List<MediaDateEntity> dates = new ArrayList<>();
			for (MultiItemEntity multiItem : this.presenter.dateList) {
				MediaDateEntity date = new MediaDateEntity();
				if (multiItem instanceof MediaDateEntity) {
					MediaDateEntity entity = (MediaDateEntity)multiItem;
					date.dateL = entity.dateL;
					date.dateS = entity.dateS;
					List<MediaEntity> subItems = entity.getSubItems();
					if (subItems == null) {
						continue;
					}
					for (MediaEntity media : subItems) {
						media.isSelected = false;
						media.isChecked = false;
						date.addSubItem(media);
					}
					dates.add(date);
				}
			}
			this.presenter.dateList = dates;
			AppUtils.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (dates.size() > 0) {
						presenter.view.onMediaSuccess(dates, true);
						// 操作生效
						if (presenter.enableCallback != null && presenter.showCheckbox) {
							presenter.enableCallback.onEnable(true);
						}
					} else {
						presenter.view.onEmptyData();
					}
				}
			});
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Messages are discarded while the view is inactive, and loading is left set in that
			// case.
			if (this.presenter == null || this.presenter.view == null || !this.presenter.view.isActive()) {
				return;
			}

			this.presenter.loading = false;

			switch (msg.what) {
			case -2: // 连接断开
				this.presenter.checkDisconnected();
				break;
			case 0: // 获取设置
				LogUtils.debug(TAG, "MSG_GET_SETTING");
				DeviceEntity.Setting setting = (DeviceEntity.Setting)msg.obj;
				// A setting message reloads the list only when the SD card state differs from the
				// last one seen.
				if (setting.isSDCard() == this.sdCardEnabled) {
					return;
				}
				this.sdCardEnabled = setting.isSDCard();
				this.presenter.loadFiles();
				break;
			case 1: // 获取列表成功
				LogUtils.debug(TAG, "MSG_GET_LIST_SUCCESS");
				// curPage equals 1 only after loadFiles, since loadMore advances it first; this
				// picks replace or append.
				if (this.presenter.curPage == 1) {
					this.presenter.worker.execute(new Runnable() {
						@Override
						public void run() {
							loadFirstPage();
						}
					});
				} else {
					this.presenter.worker.execute(new Runnable() {
						@Override
						public void run() {
							loadNextPage();
						}
					});
				}

				break;

			case -1: // 获取列表失败
				String errorMsg = (String)msg.obj;
				LogUtils.info(TAG, "MSG_GET_LIST_FAILED:" + errorMsg);
				// An error text containing "-31" shows the empty state on any page; "-30" on a
				// later page is treated as the end of the list.
				if (errorMsg.contains("-31")) {
					this.presenter.view.onEmptyData();
				} else {
					if (this.presenter.curPage == 1) {
						this.presenter.view.onFileFailed(errorMsg);
					} else {
						// 操作生效
						if (this.presenter.enableCallback != null && this.presenter.showCheckbox) {
							this.presenter.enableCallback.onEnable(true);
						}

						if (errorMsg.contains("-30")) {
							this.presenter.view.onLoadMoreEnd();
						} else {
							this.presenter.view.onLoadMoreFailed(errorMsg);
						}
					}
				}
				break;

			case 100: // 开始第一个下载
				// Message 100 starts a new download batch at the first selected file.
				this.downloadIndex = 0;
				LogUtils.info(TAG, "======MSG_FIRST_DOWNLOAD=====");
				DeviceDownloadInfo firstInfo = this.presenter.createDownloadInfo(this.downloadIndex);
				this.handleDownloadState(firstInfo);
				break;

			case 101: // 下载状态变化
				DeviceDownloadInfo info = (DeviceDownloadInfo)msg.obj;
				// Status updates marked thumbnail are skipped here and never reach the download
				// state machine.
				if (info == null || info.thumbnail) {
					return;
				}
				this.handleDownloadState(info);
				break;
			case 200: // 开始第一个删除
				// Message 200 starts a new delete batch at the first selected file.
				this.deleteIndex = 0;
				LogUtils.info(TAG, "======MSG_FIRST_DELETE=====");
				FileEntry firstState = this.presenter.createDeleteState(this.deleteIndex);
				this.handleDeleteState(firstState);
				break;
			case 201: // 删除状态变化
				FileEntry fileEntry = (FileEntry)msg.obj;
				if (fileEntry == null) {
					return;
				}
				LogUtils.info(TAG, "======MSG_CHANGE_DELETE_STATE=====");
				this.handleDeleteState(fileEntry);
				break;
			}
		}
	}

	@Override
	public void downloadSelected() {

		// The selection must be non-empty, because the first item's size is read before any step
		// is built.
		if (this.downloading) {
			ToastUtils.showShortToastByResId(R.string.downloading_file);
			LogUtils.debug(TAG, "正在下载文件");
			return;
		}

		this.downloading = true;
		this.downloadedPaths.clear();
		String msgStr = String.format(AppUtils.getString(R.string.download_count_file), 1, selectedMedia.size());
		this.view.onStartDownload(this.selectedMedia.get(0).size, msgStr);

		handler.sendEmptyMessage(100);
	}

	@Override
	public void deleteSelected() {
		if (this.deleting) {
			ToastUtils.showShortToastByResId(R.string.file_deleting);
			LogUtils.debug(TAG, "正在删除文件");
		} else {
			// The cancel flag is reset for each new run; cancelDelete sets it to stop the delete chain
			// after the current file.
			this.deleteCancelled = false;
			this.deleting = true;
			this.handler.sendEmptyMessage(200);
		}
	}

	@Override
	protected void refreshList(boolean needRefreshSelected, boolean needCheck, boolean needCancel, boolean notifyIsAllChecked) {
		// All list rebuilding runs on the worker, and the results are posted back to the UI
		// thread.
		this.worker.execute(new SelectAllRunnable(this, needRefreshSelected, needCheck, needCancel, notifyIsAllChecked));
	}

	/**
	 * Rebuilds the current list on the worker thread. With needRefreshSelected the selection is
	 * rebuilt from the checked items; needCheck forces every item to checked; needCancel or
	 * !needRefreshSelected clears the checks.
	 */
	static class SelectAllRunnable implements Runnable {

		boolean needRefreshSelected;
		boolean needCheck;
		boolean needCancel;
		boolean notifyIsAllChecked;
		final RemoteFilePresenter presenter;

		SelectAllRunnable(RemoteFilePresenter presenter, boolean needRefreshSelected, boolean needCheck, boolean needCancel, boolean notifyIsAllChecked) {
			this.presenter = presenter;
			this.needRefreshSelected = needRefreshSelected;
			this.needCheck = needCheck;
			this.needCancel = needCancel;
			this.notifyIsAllChecked = notifyIsAllChecked;
		}

		@Override
		public void run() {
			RemoteFileView fileView = this.presenter.view;
			// Skipped entirely if the view is gone, inactive, or has no list.
			if (fileView == null || !fileView.isActive()) {
				return;
			}
			List<MultiItemEntity> fileList = fileView.getCurFileList();
			List<MultiItemEntity> newFileList = new ArrayList<>();

			if (fileList == null) {
				return;
			}

			boolean isAllChecked = true;
			if (this.needRefreshSelected) {
				this.presenter.selectedMedia.clear();
			}

			for (MultiItemEntity multiItem : fileList) {
				MediaDateEntity date = new MediaDateEntity();
				if (multiItem instanceof MediaDateEntity) {
					MediaDateEntity entity = (MediaDateEntity)multiItem;
					date.dateL = entity.dateL;
					date.dateS = entity.dateS;
					List<MediaEntity> subItems = entity.getSubItems();
					if (subItems == null) {
						continue;
					}
					for (MediaEntity media : subItems) {
						// Example: needCheck wins over needCancel; with needRefreshSelected true
						// and both others false, existing checks are kept and copied into
						// selectedMedia.
						media.isSelected = this.needRefreshSelected;
						if (this.needCheck) {
							media.isChecked = true;
						} else if (this.needCancel || !this.needRefreshSelected) {
							media.isChecked = false;
						}
						// isAllChecked starts true, so an empty list reports all checked.
						if (!media.isChecked) {
							isAllChecked = false;
						}
						if (this.needRefreshSelected && media.isChecked) {
							this.presenter.selectedMedia.add(media);
						}
						date.addSubItem(media);
					}
					newFileList.add(date);
				}
			}
			// Only one callback is posted: the all-checked flag, or the rebuilt list with the edit
			// state.
			if (this.notifyIsAllChecked) {
				AppUtils.runOnUiThread(new AllCheckedCallback(this, isAllChecked));
			} else {
				AppUtils.runOnUiThread(new EditStateCallback(this, newFileList));
			}
		}

		class AllCheckedCallback implements Runnable {
			final SelectAllRunnable runnable;
			final boolean checked;

			AllCheckedCallback(SelectAllRunnable runnable1, boolean isCheckAll) {
				this.runnable = runnable1;
				this.checked = isCheckAll;
			}

			@Override
			public void run() {
				// checkedCallback is dereferenced without a check, so it must be set whenever
				// notifyIsAllChecked is requested.
				this.runnable.presenter.checkedCallback.onAllChecked(checked);
			}
		}

		class EditStateCallback implements Runnable {
			final SelectAllRunnable runnable;
			final List list;

			EditStateCallback(SelectAllRunnable runnable1, List fileList) {
				this.runnable = runnable1;
				this.list = fileList;
			}

			@Override
			public void run() {
				RemoteFileView fileView = this.runnable.presenter.view;

				// The view is checked again, because it can become inactive between posting and
				// running.
				if (fileView.isActive()) {
					fileView.onMediaSuccess(this.list, false);
					fileView.changeEditState(this.runnable.needRefreshSelected);
				}
			}
		}
	}

	@Override
	public int getSelectedCount() {
		return this.selectedMedia.size();
	}

	@Override
	public void loadThumbnail(MediaEntity entity, FileCallback fileCallback) {
		this.manager.loadThumbnail(entity, fileCallback);
	}

	@Override
	public void cancelDelete() {
		// The file being deleted is not stopped; the chain ends at its next state 1 with
		// finishDelete, and clearing deleting lets a new batch start at once.
		deleteCancelled = true;
		deleting = false;
	}

	@Override
	public void cancelDownload() {
		// Clearing downloading also makes any later status 5 skip the success report.
		this.manager.cancelGetFile();
		this.downloading = false;
	}

}

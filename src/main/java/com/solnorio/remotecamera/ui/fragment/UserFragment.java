/*
 * Shows the user menu screen: six bound item views open local photos, local videos, device
 * upgrade, help and about screens, or start a cache clear. The fragment is the view side of a
 * cache presenter contract. The presenter is passed in through setPresenter and started on every
 * onResume, and it reports back through showCacheSize, clearCacheStart and clearCacheEnd. The last
 * reported size is kept in curCache; it decides whether a clear-cache tap asks for confirmation or
 * only shows a toast.
 */
package com.solnorio.remotecamera.ui.fragment;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.contract.CachePresenter;
import com.solnorio.remotecamera.contract.CacheView;
import com.solnorio.remotecamera.util.FileUtils;
import com.solnorio.remotecamera.util.LogUtils;
import com.solnorio.remotecamera.util.ToastUtils;
import com.solnorio.remotecamera.ui.activity.file.LocalPhotoActivity;
import com.solnorio.remotecamera.ui.activity.file.LocalVideoActivity;
import com.solnorio.remotecamera.ui.activity.other.AboutActivity;
import com.solnorio.remotecamera.ui.activity.other.HelpActivity;
import com.solnorio.remotecamera.ui.activity.upgrade.UpgradeActivity;
import com.solnorio.remotecamera.ui.dialog.DialogHelper;
import com.solnorio.remotecamera.ui.dialog.HintDialog;
import com.solnorio.remotecamera.ui.dialog.LoadingDialog;
import com.solnorio.remotecamera.ui.widget.MyItemView;
import com.solnorio.remotecamera.ui.widget.ToolBar;

public class UserFragment extends BaseFragment implements CacheView {
    private static final String TAG = "UserFragment";

    @BindView(R.id.toolbar)
    ToolBar mToolbar;
    @BindView(R.id.my_photo_item)
    MyItemView mMyPhotoItem;
    @BindView(R.id.my_video_item)
    MyItemView mMyVideoItem;
    @BindView(R.id.device_upgrade_item)
    MyItemView mDeviceUpgradeItem;
    @BindView(R.id.clear_cache_item)
    MyItemView mClearCacheItem;
    @BindView(R.id.user_help_item)
    MyItemView mUserHelpItem;
    @BindView(R.id.about_item)
    MyItemView mAboutItem;

    /**
     * Set only through setPresenter; if that has not happened before the first onResume, the start
     * call there throws a NullPointerException.
     */
    private CachePresenter mPresenter;
    /**
     * Cache size last reported by showCacheSize. It starts at 0, so a clear-cache tap before the
     * first report gets the no_cache toast.
     */
    private long curCache;

    @Override
    protected int loadLayoutResID() {
        return R.layout.fragment_user;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only once, so the presenter's start repeats each time the
        // screen comes back to the foreground.
        mPresenter.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.debug(TAG, "onDestroyView()");
    }

    @OnClick({R.id.my_photo_item, R.id.my_video_item, R.id.device_upgrade_item,
        R.id.clear_cache_item, R.id.user_help_item, R.id.about_item})
    public void onViewClicked(View view) {
        // One handler serves all six items and the view id picks the action; an id not in the
        // chain does nothing.
        int viewId = view.getId();
        if (viewId == R.id.my_photo_item) {
            LocalPhotoActivity.startActivity(getActivity());
        } else if (viewId == R.id.my_video_item) {
            LocalVideoActivity.startActivity(getActivity());
        } else if (viewId == R.id.device_upgrade_item) {
            UpgradeActivity.startActivity(getActivity());
        } else if (viewId == R.id.clear_cache_item) {
            // Only a positive size opens the confirmation dialog. A size of 0, including the
            // initial value, shows the no_cache toast instead.
            if (curCache > 0) {
                showClearCacheDialog();
            } else {
                ToastUtils.showShortToastByResId(R.string.no_cache);
            }
        } else if (viewId == R.id.user_help_item) {
            HelpActivity.startActivity(getActivity());
        } else if (viewId == R.id.about_item) {
            AboutActivity.startActivity(getActivity());
        }
    }

    @Override
    public void showCacheSize(long cacheSize) {
        // The size is stored before the null check, so the clear-cache decision stays current even
        // while the views are unbound.
        curCache = cacheSize;
        // mClearCacheItem is null before binding and after unbind, so a report that arrives then
        // only updates curCache.
        if (null != mClearCacheItem) {
            mClearCacheItem.setHintText(FileUtils.formatFileSize(cacheSize));
        }
    }

    private void showClearCacheDialog() {
        DialogHelper.showTitleDialog(getActivity(),
            getString(R.string.clear_cache),
            getString(R.string.clear_cache_warning),
            new HintDialog.OnDialogBtnClickListener() {
                // Only the right button is handled here; it passes the clear request to the
                // presenter, and the dialog text warns before that happens.
                @Override
                public void onRightClick(HintDialog dialog) {
                    mPresenter.clearCache();
                }
            });
    }

    @Override
    public void clearCacheStart() {
        // The loading dialog shown here is dismissed in clearCacheEnd, so the two calls are
        // expected as a pair.
        LoadingDialog.showDialog(getActivity(), R.string.clearing, true);
    }

    @Override
    public void clearCacheEnd() {
        LoadingDialog.disDialog();
        ToastUtils.showShortToastByResId(R.string.cache_cleared);
    }

    @Override
    public void setPresenter(CachePresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public boolean isActive() {
        // True only while the fragment is attached and resumed, so a caller can skip view updates
        // while it is paused or detached.
        return isAdded() && isResumed();
    }
}

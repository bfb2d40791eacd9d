/*
 * Shows three swipeable tabs of camera files (cyclic video, event video, snapshot). Each tab is a
 * fragment from the nested FragmentFactory and is driven by its own RemoteFilePresenter. The radio
 * group, the pager and onPageSelected keep one another in step, and mSelPresenter is reassigned on
 * every tab change so the toolbar's select, check-all and cancel actions reach the visible tab's
 * presenter. Presenters report back through callbacks that enable the toolbar's select button and
 * mirror the all-checked state. Presenters must exist before the tab is chosen from the Intent; on
 * destroy their callbacks are dropped, they are stopped and the static fragment cache is cleared.
 */
package com.solnorio.remotecamera.ui.activity.file;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.contract.FileListPresenter;
import com.solnorio.remotecamera.presenter2.RemoteFilePresenter;
import com.solnorio.remotecamera.presenter2.AllCheckedCallback;
import com.solnorio.remotecamera.presenter2.EnableCallback;
import com.solnorio.remotecamera.ui.activity.BaseActivity;
import com.solnorio.remotecamera.ui.adapter.MyPagerAdapter;
import com.solnorio.remotecamera.ui.fragment.BaseFragment;
import com.solnorio.remotecamera.ui.fragment.file.BaseFileFragment;
import com.solnorio.remotecamera.ui.fragment.file.SnapShotFragment;
import com.solnorio.remotecamera.ui.widget.MyViewPager;
import com.solnorio.remotecamera.ui.widget.ToolBar;
import com.solnorio.remotecamera.util.LogUtils;

import java.util.List;

public class DeviceFileActivity extends BaseActivity implements ViewPager.OnPageChangeListener
{
    private static final String TAG = "DeviceFileActivity";
    @BindView(R.id.tool_bar)
    ToolBar mToolBar;
    @BindView(R.id.file_radio_group)
    RadioGroup mFileRadioGroup;
    @BindView(R.id.cyclic_video_btn)
    RadioButton mCyclicVideoBtn;
    @BindView(R.id.event_video_btn)
    RadioButton mEventVideoBtn;
    @BindView(R.id.snapshot_btn)
    RadioButton mSnapshotBtn;
    @BindView(R.id.file_view_pager)
    MyViewPager mViewPager;
    @BindView(R.id.root_view)
    public RelativeLayout mRootView;

    /**
     * Presenter of the tab currently shown, and the one every toolbar action goes through. It is
     * null until initSelectedTab or onPageSelected assigns it, and again after destroyPresenter.
     */
    private FileListPresenter mSelPresenter;
    private FileListPresenter mCycVideoPresenter;
    private FileListPresenter mEventVideoPresenter;
    private FileListPresenter mSnapShotPresenter;

    /**
     * Opens on the first tab, the same as passing position 0.
     */
    public static void startActivity(Context context)
    {
        startActivity(context, 0);
    }

    public static void startActivity(Context context, int item)
    {
        Intent intent = new Intent(context, DeviceFileActivity.class);
        intent.putExtra("position", item);
        context.startActivity(intent);
    }

    /**
     * Opens on the snapshot tab, since position 2 equals FragmentFactory.FRAGMENT_SNAP, and
     * carries a path that getDownloadPath reads back.
     */
    public static void startSnapDownload(Context context, String path)
    {
        Intent intent = new Intent(context, DeviceFileActivity.class);
        intent.putExtra("position", FragmentFactory.FRAGMENT_SNAP);
        intent.putExtra("downloadPath", path);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_file);
        // initPresenter must run before initViewData, because initViewData ends in
        // initSelectedTab, which copies one of these presenters into mSelPresenter.
        initPresenter();
        initViewData();
    }

    private void initPresenter()
    {
        // Each fragment comes from FragmentFactory, so after a recreation the presenter attaches
        // to the fragment the FragmentManager restored rather than to a fresh one. Each presenter
        // is given its own file type value.
        BaseFileFragment cycVideoFragment = (BaseFileFragment) FragmentFactory.getFragment(FragmentFactory.FRAGMENT_CYCLIC, getSupportFragmentManager());
        mCycVideoPresenter = new RemoteFilePresenter(cycVideoFragment);
        mCycVideoPresenter.setFileType(1);
        // All three presenters report to the same toolbar button, so whichever presenter calls
        // last decides whether it is enabled.
        mCycVideoPresenter.setEnableCallback(new EnableCallback()
        {
            @Override
            public void onEnable(boolean enable)
            {
                changeSelBtnEnable(enable);
            }
        });
        mCycVideoPresenter.setAllCheckedCallback(new AllCheckedCallback()
        {
            @Override
            public void onAllChecked(boolean isChecked)
            {
                mToolBar.setCheckBoxState(isChecked);
            }
        });

        BaseFileFragment eventFragment = (BaseFileFragment) FragmentFactory.getFragment(FragmentFactory.FRAGMENT_EVENT, getSupportFragmentManager());
        mEventVideoPresenter = new RemoteFilePresenter(eventFragment);
        mEventVideoPresenter.setFileType(2);
        mEventVideoPresenter.setEnableCallback(new EnableCallback()
        {
            @Override
            public void onEnable(boolean enable)
            {
                changeSelBtnEnable(enable);
            }
        });
        mEventVideoPresenter.setAllCheckedCallback(new AllCheckedCallback()
        {
            @Override
            public void onAllChecked(boolean isChecked)
            {
                mToolBar.setCheckBoxState(isChecked);
            }
        });

        SnapShotFragment snapFragment = (SnapShotFragment) FragmentFactory.getFragment(FragmentFactory.FRAGMENT_SNAP, getSupportFragmentManager());
        mSnapShotPresenter = new RemoteFilePresenter(snapFragment);
        mSnapShotPresenter.setFileType(3);
        mSnapShotPresenter.setEnableCallback(new EnableCallback()
        {
            @Override
            public void onEnable(boolean enable)
            {
                changeSelBtnEnable(enable);
            }
        });
        mSnapShotPresenter.setAllCheckedCallback(new AllCheckedCallback()
        {
            @Override
            public void onAllChecked(boolean isChecked)
            {
                mToolBar.setCheckBoxState(isChecked);
            }
        });

    }

    private void initViewData()
    {
        mToolBar.setOnClickLeftBtnListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        mToolBar.setOnCheckChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Only changes the user made by pressing the box reach checkedChanged. Changes
                // made in code, for example when a presenter reports that all items are checked,
                // return here instead of being sent back to the presenter.
                if (!buttonView.isPressed())
                {
                    return;
                }
                checkedChanged(isChecked);
            }
        });
        mToolBar.setOnClickRightBtnListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                changeSelBtnState();
            }
        });

        MyPagerAdapter pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), MyPagerAdapter.DEVICE_FILE_PAGER);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setScanTouch(true);
        mViewPager.addOnPageChangeListener(this);
        // A limit of 3 keeps up to three pages alive on each side, so with three tabs no fragment
        // is torn down while swiping.
        mViewPager.setOffscreenPageLimit(3);

        // Tapping a tab moves the pager; onPageSelected then checks the same button again and
        // reassigns mSelPresenter. The round trip ends there because pager and button already
        // agree.
        mFileRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                switch (checkedId)
                {
                    case R.id.cyclic_video_btn:
                        mViewPager.setCurrentItem(FragmentFactory.FRAGMENT_CYCLIC);
                        break;
                    case R.id.event_video_btn:
                        mViewPager.setCurrentItem(FragmentFactory.FRAGMENT_EVENT);
                        break;
                    case R.id.snapshot_btn:
                        mViewPager.setCurrentItem(FragmentFactory.FRAGMENT_SNAP);
                        break;
                }
            }
        });
        initSelectedTab(getIntent());
    }

    /**
     * 在activity已经在栈顶的时候，再次收到startActivity的Intent时，这个方法将被调用
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        initSelectedTab(intent);
    }

    /**
     * 查看从外部收到的Intent，设置选中的标签
     */
    private void initSelectedTab(Intent intent)
    {
        // With no Intent or no extra the position is 0, the first tab. A value outside 0 to 2
        // matches no case and leaves the tab and mSelPresenter unchanged.
        int pos = getPosition(intent);

        switch (pos)
        {
            case FragmentFactory.FRAGMENT_CYCLIC:
                mFileRadioGroup.check(R.id.cyclic_video_btn);
                // Assigned here as well as in onPageSelected. For position 0 the pager is already
                // on page 0, so setCurrentItem(0) causes no page change and onPageSelected may
                // never run.
                mSelPresenter = mCycVideoPresenter;
                break;
            case FragmentFactory.FRAGMENT_EVENT:
                mFileRadioGroup.check(R.id.event_video_btn);
                mSelPresenter = mEventVideoPresenter;
                break;
            case FragmentFactory.FRAGMENT_SNAP:
                mFileRadioGroup.check(R.id.snapshot_btn);
                mSelPresenter = mSnapShotPresenter;
                // The download path is read only for the snapshot tab, and here it is logged.
                String path = getDownloadPath(intent);
                LogUtils.d(TAG, "snapshot path = " + path);
                break;
        }
    }

    /**
     * 获取标签索引位置
     * @param intent activity启动Intent
     * @return 如果没设置，返回 0 默认位置， 设置了自定义位置，返回相应位置
     */
    private int getPosition(Intent intent)
    {
        int pos = 0;
        if (null != intent)
        {
            pos = intent.getIntExtra("position", 0);
        }
        return pos;
    }

    /**
     * 获取传入的下载路径
     * @param intent 传入的启动Intent对象
     * @return 可能为null
     */
    private String getDownloadPath(Intent intent)
    {
        if (null != intent)
        {
            return intent.getStringExtra("downloadPath");
        }
        return null;
    }

    public void changeSelBtnState()
    {
        // Selection mode is tracked only by the toolbar's right text. Showing the selector string
        // means not selecting; anything else, normally the cancel string, means selecting.
        String btnState = mToolBar.getRightText();
        if (getString(R.string.selector).equals(btnState))
        {
            mToolBar.setRightText(R.string.cancel);
            mToolBar.setCheckBoxVisible(true);
            mSelPresenter.setAllSelected(true);
            // While selecting, swipes and tab buttons are disabled, so the visible page, and with
            // it mSelPresenter, cannot change under an ongoing selection.
            setViewPagerEnable(false);
        }
        else
        {
            mToolBar.setRightText(R.string.selector);
            mToolBar.setCheckBoxVisible(false);
            mSelPresenter.setAllSelected(false);
            setViewPagerEnable(true);
        }
    }

    private void setViewPagerEnable(boolean enable)
    {
        mViewPager.setScanTouch(enable);
        mViewPager.setScanScroll(enable);
        // Every child of the radio group, that is all three tab buttons, follows the same enabled
        // state as the pager.
        int count = mFileRadioGroup.getChildCount();
        for (int i = 0; i < count; i++)
        {
            mFileRadioGroup.getChildAt(i).setEnabled(enable);
        }
    }

    private void checkedChanged(boolean isChecked)
    {
        // A checked box selects every file of the current tab and an unchecked box clears the
        // selection; both act only on mSelPresenter.
        if (isChecked)
        {
            mSelPresenter.checkAll();
        }
        else
        {
            mSelPresenter.cancelCheck();
        }
    }

    private void changeSelBtnEnable(boolean enable)
    {
        // Called from any presenter's EnableCallback to enable or grey out the toolbar's
        // right-hand select button.
        mToolBar.setRightTvEnable(enable);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    /**
     * 左右滑动的时候，同步选中的标签和当前使用的Presenter
     * @param position 位置
     */
    @Override
    public void onPageSelected(int position)
    {
        // Positions match the FragmentFactory constants: page 1 checks the event button and makes
        // mEventVideoPresenter current. Positions outside 0 to 2 change nothing.
        switch (position)
        {
            case FragmentFactory.FRAGMENT_CYCLIC:
                mFileRadioGroup.check(R.id.cyclic_video_btn);
                mSelPresenter = mCycVideoPresenter;
                break;
            case FragmentFactory.FRAGMENT_EVENT:
                mFileRadioGroup.check(R.id.event_video_btn);
                mSelPresenter = mEventVideoPresenter;
                break;
            case FragmentFactory.FRAGMENT_SNAP:
                mFileRadioGroup.check(R.id.snapshot_btn);
                mSelPresenter = mSnapShotPresenter;
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    @Override
    public void onBackPressed()
    {
        // The snapshot fragment gets the first chance to consume back, whichever tab is showing.
        // FragmentFactory returns the cached instance and creates one only if none exists.
        SnapShotFragment fragment = (SnapShotFragment) FragmentFactory.getFragment(FragmentFactory.FRAGMENT_SNAP, getSupportFragmentManager());
        if (fragment.onBackPressed())
        {
            return;
        }
        String btnState = mToolBar.getRightText();
        // In selection mode, back leaves selection mode instead of closing the activity.
        if (getString(R.string.cancel).equals(btnState))
        {
            changeSelBtnState();
        }
        else
        {
            super.onBackPressed();
        }
    }

    /**
     * 封装 Fragment 的创建 写入 获取 操作
     */
    public static class FragmentFactory
    {
        //分别代表Fragment 实现 布局 类型。
        //循环视频   事件视频   快照
        public static final int FRAGMENT_CYCLIC = 0;
        public static final int FRAGMENT_EVENT = 1;
        public static final int FRAGMENT_SNAP = 2;

        /**
         * Number of tab types; positions 0 to SIZE-1 are the valid arguments to getFragment.
         */
        public static final int SIZE = 3;

        //三种 Fragment 都用 SnapShotFragment 实现,传入不同的 layout_type 来定义布局
        private static SparseArrayCompat<BaseFragment> cachesFragment = new SparseArrayCompat<>();

        /**
         * Synchronized, so concurrent callers see one consistent static cache. The cache outlives
         * any single activity until releaseCache empties it.
         */
        public static synchronized BaseFragment getFragment(int position, FragmentManager fm)
        {
            //先遍历 fm 取出现有的 Fragment 并 缓存到自定义缓存中
            List<Fragment> list = fm.getFragments();
            // First re-registers the fragments the FragmentManager already holds, keyed by their
            // layout_type, so an instance restored after recreation replaces any stale cached one.
            if (list != null)
            {
                for (Fragment fragment : list)
                {
                    BaseFragment baseFragment;
                    try
                    {
                        // Fragments that are not a BaseFragment throw ClassCastException here and
                        // are skipped.
                        baseFragment = (BaseFragment) fragment;
                    }
                    catch (Exception e)
                    {
                        continue;
                    }
                    if (baseFragment.layout_type == FRAGMENT_CYCLIC)
                    {
                        cachesFragment.put(FRAGMENT_CYCLIC, baseFragment);
                    }
                    else if (baseFragment.layout_type == FRAGMENT_CYCLIC)
                    {
                        cachesFragment.put(FRAGMENT_CYCLIC, baseFragment);
                    }
                    else if (baseFragment.layout_type == FRAGMENT_EVENT)
                    {
                        cachesFragment.put(FRAGMENT_EVENT, baseFragment);
                    }
                    else if (baseFragment.layout_type == FRAGMENT_SNAP)
                    {
                        cachesFragment.put(FRAGMENT_SNAP, baseFragment);
                    }
                }
            }

            //使用Fragment索引位置获取到 Fragment 对象
            BaseFragment result = cachesFragment.get(position);

            //找到直接返回，不需要重复创建
            if (result != null)
                return result;

            //没有找到 Fragment 就去创建一个新的 Fragment
            switch (position)
            {
                // On a cache miss, all three tabs use SnapShotFragment and are told apart only by
                // layout_type. For example, position 1 yields a SnapShotFragment with layout_type
                // 1.
                case FRAGMENT_CYCLIC:
                    result = new SnapShotFragment();
                    result.layout_type = FRAGMENT_CYCLIC;
                    break;
                case FRAGMENT_EVENT:
                    result = new SnapShotFragment();
                    result.layout_type = FRAGMENT_EVENT;
                    break;
                case FRAGMENT_SNAP:
                    result = new SnapShotFragment();
                    result.layout_type = FRAGMENT_SNAP;
                    break;
                default:
                    // Any position other than 0, 1 or 2 fails here rather than returning null.
                    throw new IllegalArgumentException("getFragment position [" + position + "] undefined");
            }

            //将创建好的 Fragment 放入缓存 并 返回
            cachesFragment.put(position, result);

            return result;
        }

        //释放所有的缓存的Fragment 引用
        static void releaseCache()
        {
            // Called from onDestroy so the static map stops holding the destroyed activity's
            // fragments.
            cachesFragment.clear();
        }

    }

    @Override
    protected void onResume()
    {
        LogUtils.d(TAG, "onResume()");
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        LogUtils.d(TAG, "onDestroy()");
        // Removed before destroyPresenter nulls the presenters, because onPageSelected would
        // otherwise still assign them.
        mViewPager.removeOnPageChangeListener(this);
        super.onDestroy();
        destroyPresenter();
        FragmentFactory.releaseCache();
    }

    private void destroyPresenter()
    {
        mSelPresenter = null;

        // The anonymous callbacks hold a reference to this activity. Clearing them before stop
        // means the presenters can no longer reach its toolbar.
        mCycVideoPresenter.setEnableCallback(null);
        mCycVideoPresenter.setAllCheckedCallback(null);
        mCycVideoPresenter.stop();
        mCycVideoPresenter = null;

        mEventVideoPresenter.setEnableCallback(null);
        mEventVideoPresenter.setAllCheckedCallback(null);
        mEventVideoPresenter.stop();
        mEventVideoPresenter = null;

        mSnapShotPresenter.setEnableCallback(null);
        mSnapShotPresenter.setAllCheckedCallback(null);
        mSnapShotPresenter.stop();
        mSnapShotPresenter = null;
    }
}

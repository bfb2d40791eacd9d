/*
 * Hosts the main screen: a pager with a device page and a user page, kept in step with a bottom
 * radio group, with each page's fragment handed to a presenter. FragmentFactory supplies those
 * fragments from a static cache refilled from the FragmentManager on every lookup, so the
 * presenters and back handling reach the instances the FragmentManager holds. onCreate binds
 * views, starts the Wi-Fi receiver, builds the pages, may open the ad link in a browser and then
 * asks for missing permissions; onDestroy stops the presenters, the receiver and the cache. The
 * static isHome flag is true between onStart and onStop.
 */
package com.solnorio.remotecamera.ui.activity;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.ACCESS_WIFI_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import androidx.collection.SparseArrayCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.device.repository.WiFiRepository;
import com.solnorio.remotecamera.presenter.CachePresenter;
import com.solnorio.remotecamera.presenter.DevicePresenter;
import com.solnorio.remotecamera.ui.adapter.MyPagerAdapter;
import com.solnorio.remotecamera.ui.fragment.BaseFragment;
import com.solnorio.remotecamera.ui.fragment.RemoteDevFragment;
import com.solnorio.remotecamera.ui.fragment.UserFragment;
import com.solnorio.remotecamera.ui.widget.CenterRadioButton;
import com.solnorio.remotecamera.ui.widget.MyViewPager;
import com.solnorio.remotecamera.util.AppConfig;
import com.solnorio.remotecamera.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity {

    @BindView(R.id.home_view_pager)
    public MyViewPager mViewPager;
    @BindView(R.id.device_r_btn)
    CenterRadioButton mDeviceRBtn;
    @BindView(R.id.user_r_btn)
    public CenterRadioButton mUserRBtn;
    @BindView(R.id.navigation_group)
    RadioGroup mNavigationGroup;
    private DevicePresenter mDevicePresenter;
    private CachePresenter mUserPresenter;
    private static final String TAG = "HomeActivity";

    /**
     * Mirrors swipes onto the radio group; the radio group listener set in initViewData mirrors
     * taps back onto the pager, and both use FragmentFactory's indices as page positions.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case FragmentFactory.FRAGMENT_DEVICE:
                    mNavigationGroup.check(R.id.device_r_btn);
                    break;
                case FragmentFactory.FRAGMENT_USER:
                    mNavigationGroup.check(R.id.user_r_btn);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void initViewData() {
        // The casts rely on FRAGMENT_DEVICE and FRAGMENT_USER always yielding RemoteDevFragment
        // and UserFragment from the factory.
        mDevicePresenter = new DevicePresenter((RemoteDevFragment) FragmentFactory.getFragment(FragmentFactory.FRAGMENT_DEVICE, getSupportFragmentManager()));
        mUserPresenter = new CachePresenter((UserFragment) FragmentFactory.getFragment(FragmentFactory.FRAGMENT_USER, getSupportFragmentManager()));
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), MyPagerAdapter.HOME_PAGER);
        mViewPager.setAdapter(adapter);
        // With two pages, a limit of 2 keeps both pages' fragments attached while the other page
        // is shown.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        mNavigationGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.device_r_btn:
                        mViewPager.setCurrentItem(FragmentFactory.FRAGMENT_DEVICE, true);
                        break;
                    case R.id.user_r_btn:
                        mViewPager.setCurrentItem(FragmentFactory.FRAGMENT_USER, true);
                        break;
                }
            }
        });
        // Done after the listener is set, so checking the button also moves the pager to the
        // device page through onCheckedChanged.
        mDeviceRBtn.setChecked(true);
    }

    public static void startActivity(Context from) {
        Intent intent = new Intent(from, HomeActivity.class);
        // NEW_TASK lets this start from any Context, not only an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(intent);
    }

    public static void startActivity(Context from, String url) {
        Intent intent = new Intent(from, HomeActivity.class);
        // The extra only acts as a switch in onCreate: any non-empty value opens the link from
        // AppConfig.getAdPageLink, not this url.
        intent.putExtra("AdUrl", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        // Default back handling runs only when the device fragment's isBackPressed returns true;
        // otherwise the press does nothing here.
        if (((RemoteDevFragment) FragmentFactory.getFragment(FragmentFactory.FRAGMENT_DEVICE, getSupportFragmentManager())).isBackPressed())
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede initViewData: BaseActivity binds the @BindView fields inside
        // setContentView, and initViewData uses them.
        setContentView(R.layout.activity_home);
        //开始接收无线连接改变广播
        WiFiRepository.getInstance().registerReceiver();
        initViewData();
        if (!TextUtils.isEmpty(getIntent().getStringExtra("AdUrl"))) {
            Intent intent = new Intent();
            intent.setData(Uri.parse(AppConfig.getAdPageLink()));//Url 就是你要打开的网址
            intent.setAction(Intent.ACTION_VIEW);
            startActivity(intent); //启动浏览器
        }

        // Called last, so the home screen is already built when the permission dialog appears.
        checkPermission();
    }

    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    private void checkPermission() {
        List<String> missingPermission = new ArrayList<>();
        // Nothing is requested below Android 8.0. Storage and Wi-Fi state are checked from 8.0 and
        // fine location only from 9.0; on 9.0 with none granted, all three go into one request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0或以上，要检查相关权限

            if (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)//存储权限
                missingPermission.add(WRITE_EXTERNAL_STORAGE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)//定位权限
                missingPermission.add(ACCESS_FINE_LOCATION);
            if (ContextCompat.checkSelfPermission(this, ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED)//WiFi状态权限
                missingPermission.add(ACCESS_WIFI_STATE);
            String requestPermission[] = missingPermission.toArray(new String[0]);
            // An empty list sends no request, so onRequestPermissionsResult is not reached when
            // everything is already granted.
            if (missingPermission.size() > 0) {
                requestPermissions(requestPermission, REQUEST_CODE_ASK_PERMISSIONS);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogUtils.d(TAG, "onRestoreInstanceState");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isHome = true;
    }

    @Override
    protected void onDestroy() {
        mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
        super.onDestroy();
        LogUtils.d(TAG, "onDestroy start");
        // Presenters are stopped and dropped after super.onDestroy, and the Wi-Fi receiver is
        // unregistered to balance its registration in onCreate.
        mDevicePresenter.stop();
        mDevicePresenter = null;
        mUserPresenter.stop();
        mUserPresenter = null;
        //停止接收无线连接改变广播
        WiFiRepository.getInstance().unregisterReceiver();
        // The static cache would otherwise keep this activity's fragments after it is gone; the
        // next lookup refills it from the new FragmentManager or creates fresh fragments.
        FragmentFactory.releaseCache();
        isHome = false;
        LogUtils.d(TAG, "onDestroy end");
    }

    @Override
    protected void onStart() {
        super.onStart();
        isHome = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isHome = false;
    }

    /**
     * Static, so it is shared by all instances and readable from other classes; onResume also sets
     * it, so it stays true while this screen is visible.
     */
    public static boolean isHome = false;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            // Only this request code is handled; results for other codes go straight to the super
            // call.
            case REQUEST_CODE_ASK_PERMISSIONS:
                // The activity finishes if any permission is denied. An interrupted request
                // returns an empty result array, which denies nothing.
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        finish();
                        break;
                    }
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Maps page indices to fragments; SIZE is the number of pages, and any index other than
     * FRAGMENT_DEVICE or FRAGMENT_USER throws.
     */
    public static class FragmentFactory {
        static final int FRAGMENT_DEVICE = 0;
        static final int FRAGMENT_USER = 1;
        public static final int SIZE = 2;

        /**
         * Static, so shared by every HomeActivity instance until releaseCache clears it.
         */
        private static SparseArrayCompat<BaseFragment> cachesFragment = new SparseArrayCompat<>();

        /**
         * Synchronized on the class because the cache is static.
         */
        public synchronized static BaseFragment getFragment(int position, FragmentManager fm) {
            List<Fragment> fragments = fm.getFragments();
            if (fragments != null) {
                // Refreshing from the FragmentManager first means fragments it recreated after a
                // restore replace stale cached ones, so a new instance is built only when none
                // exists, such as position 1 on first launch.
                for (Fragment fragment : fragments) {
                    if (fragment instanceof RemoteDevFragment)
                        cachesFragment.put(FRAGMENT_DEVICE, (BaseFragment) fragment);
                    else if (fragment instanceof UserFragment)
                        cachesFragment.put(FRAGMENT_USER, (BaseFragment) fragment);
                }
            }
            BaseFragment fragment = cachesFragment.get(position);
            if (null != fragment) {
                return fragment;
            }
            switch (position) {
                case FRAGMENT_DEVICE:
                    fragment = new RemoteDevFragment();
                    break;
                case FRAGMENT_USER:
                    fragment = new UserFragment();
                    break;
                default:
                    throw new IllegalArgumentException("getFragment position " + position
                            + " undefined");
            }

            // The new fragment is cached but not added to any FragmentManager here.
            cachesFragment.put(position, fragment);

            return fragment;
        }

        static void releaseCache() {
            cachesFragment.clear();
        }
    }
}

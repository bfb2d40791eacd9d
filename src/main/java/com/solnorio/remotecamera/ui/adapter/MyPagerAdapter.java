/*
 * Supplies the fragments for a view pager in one of two modes fixed at construction. HOME_PAGER
 * has two pages from the home screen's factory, and DEVICE_FILE_PAGER has three from the
 * device-file screen's factory. The fragment manager is passed through to whichever factory is
 * used.
 */
package com.solnorio.remotecamera.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.solnorio.remotecamera.ui.activity.HomeActivity;
import com.solnorio.remotecamera.ui.activity.file.DeviceFileActivity;

public class MyPagerAdapter extends FragmentPagerAdapter {
    private FragmentManager mFm;
    public static final int HOME_PAGER = 0;
    public static final int DEVICE_FILE_PAGER = 2;

    private int pager = HOME_PAGER;

    public MyPagerAdapter(FragmentManager fm, int pager) {
        super(fm);
        this.mFm = fm;
        this.pager = pager;
    }


    @Override
    public int getCount() {
        if (pager == HOME_PAGER) {
            return 2;
        } else if (DEVICE_FILE_PAGER == pager) {
            return 3;
        }
        // Any other mode value is accepted by the constructor and only fails here, on the first
        // count or item request.
        throw new IllegalArgumentException("pager " + pager + " is undefined");
    }

    @Override
    public Fragment getItem(int position) {
        if (pager == HOME_PAGER) {
            return HomeActivity.FragmentFactory.getFragment(position, mFm);
        } else if (DEVICE_FILE_PAGER == pager) {
            return DeviceFileActivity.FragmentFactory.getFragment(position, mFm);
        }
        throw new IllegalArgumentException("pager " + pager + " is undefined");
    }
}

/*
 * Shows a menu of file categories from fragment_folder and handles taps on its six item views in
 * one click handler. ButterKnife wires the handler through @OnClick once BaseFragment has bound
 * the layout. The phone video and phone photo entries open the local video and photo screens. No
 * data is loaded here, since initViewData and initView are empty.
 */
package com.solnorio.remotecamera.ui.fragment;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.ui.activity.file.LocalPhotoActivity;
import com.solnorio.remotecamera.ui.activity.file.LocalVideoActivity;
import com.solnorio.remotecamera.ui.widget.MyItemView;
import com.solnorio.remotecamera.ui.widget.ToolBar;
import com.solnorio.remotecamera.util.LogUtils;

/**
 * A simple {@link androidx.fragment.app.Fragment} subclass.
 */
public class FolderFragment extends BaseFragment {
    private static final String TAG = "FolderFragment";
    @BindView(R.id.toolbar)
    ToolBar mToolbar;
    @BindView(R.id.file_normal_item)
    MyItemView mFileNormalItem;
    @BindView(R.id.file_parking_item)
    MyItemView mFileParkingItem;
    @BindView(R.id.event_file_item)
    MyItemView mEventFileItem;
    @BindView(R.id.device_photo_item)
    MyItemView mDevicePhotoItem;
    @BindView(R.id.phone_video_item)
    MyItemView mPhoneVideoItem;
    @BindView(R.id.phone_photo_item)
    MyItemView mPhonePhotoItem;

    public FolderFragment() {
        // Required empty public constructor
    }


    @Override
    protected int loadLayoutResID() {
        return R.layout.fragment_folder;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.info(TAG, "onDestroyView()");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * One handler serves all six ids, and the id of the tapped view picks the branch.
     */
    @OnClick({R.id.file_normal_item, R.id.file_parking_item, R.id.event_file_item, R.id.device_photo_item, R.id.phone_video_item, R.id.phone_photo_item})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.file_normal_item:
                break;
            case R.id.file_parking_item:
                break;
            case R.id.event_file_item:
                break;
            case R.id.device_photo_item:
                break;
            case R.id.phone_video_item:
                // Hands the host activity to the static starter, so this only works while the
                // fragment is attached.
                LocalVideoActivity.startActivity(getActivity());
                break;
            case R.id.phone_photo_item:
                LocalPhotoActivity.startActivity(getActivity());
                break;
        }
    }
}

/*
 * Lists snapshot entries in a plain vertical list and opens a full-screen overlay when an entry is
 * tapped. The overlay is attached to the host activity's root view and first shows a loading
 * state. Snapshot photos then load from the local file, then the local thumbnail, and finally
 * through the presenter from the device. Results from the presenter are posted to the main thread,
 * and a failure switches the overlay to an error view. Back presses close the overlay before
 * anything else.
 */
package com.solnorio.remotecamera.ui.fragment.file;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.model.entity.MediaEntity;
import com.solnorio.remotecamera.presenter2.FileCallback;
import com.solnorio.remotecamera.ui.activity.file.DeviceFileActivity;
import com.solnorio.remotecamera.ui.adapter.SnapShotAdapter;
import com.solnorio.remotecamera.ui.fragment.BaseFragment;
import com.solnorio.remotecamera.ui.widget.imgloader.ImageLoadUtils;
import com.solnorio.remotecamera.ui.widget.photoview.ExpandPhotoView;
import com.solnorio.remotecamera.ui.widget.photoview.PhotoView;
import com.solnorio.remotecamera.util.AppUtils;
import com.solnorio.remotecamera.util.DensityUtils;

import java.io.File;

public class SnapShotFragment extends BaseFileFragment {

    private ExpandPhotoView mFullPhotoView;
    private DeviceFileActivity mDeviceFileActivity;

    @Override
    protected void initView() {
        // Layout type 1 hides the delete button. Other values leave it as the layout defines it.
        if(layout_type==1){
            mDelBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        super.initViewData(savedInstanceState);
    }

    @Override
    protected void initAdapterAndLayoutManager() {
        initFullPhotoView();
        mAdapter=new SnapShotAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);
        // A linear layout manager is used here, so there is no span lookup or spacing decoration
        // as in the grid fragments.
        mRecyclerView.setLayoutManager(new BaseFragment.MyLinearLayoutManager(getActivity()));
    }

    public boolean onBackPressed() {
        // The overlay is created only in initAdapterAndLayoutManager, so before that this returns
        // false and leaves the back press to the caller.
        if(mFullPhotoView!=null&&mFullPhotoView.isShown()){
            hideFullPhotoView();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(getUserVisibleHint()) {
            // The presenter may not be set when resume happens, and the checkbox and load calls
            // are skipped in that case.
            if(mPresenter!=null) {
                mPresenter.setShowCheckbox(true);
                mPresenter.start();
            }
        }
    }

    private void initFullPhotoView(){
        mDeviceFileActivity=(DeviceFileActivity) getActivity();
        mFullPhotoView=new ExpandPhotoView(mDeviceFileActivity);
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            mFullPhotoView.setElevation(DensityUtils.dp2px(3.0F));
        }
        mFullPhotoView.setVisibility(View.GONE);
        // The overlay goes into the activity's own mRootView field rather than the window content
        // view, and starts hidden.
        mDeviceFileActivity.mRootView.addView(mFullPhotoView,params);
        mFullPhotoView.setOnViewClickListener(new ExpandPhotoView.OnViewClickListener() {
            @Override
            public void onClick(int id) {
                if(id==R.id.full_photo_view ){
                    hideFullPhotoView();
                }
            }
        });
    }
    private void hideFullPhotoView(){
        // Hiding only changes visibility and does not clear the loaded image or the loading state.
        mFullPhotoView.setVisibility(View.GONE);
        mDeviceFileActivity.setStatusBarColor(R.color.colorPrimaryDark);
    }
    private void showFullPhotoView(){
        mDeviceFileActivity.setStatusBarColor(R.color.black);
        mFullPhotoView.setVisibility(View.VISIBLE);
        // The loading indicator stays until an image load or the error view replaces it.
        mFullPhotoView.showLoading();
    }

    @Override
    protected void onChildItemClick(MediaEntity mediaEntity, PhotoView photoView) {
        // The overlay opens for any tapped entry, but only SNAP_PHOTO entries go on to load an
        // image.
        showFullPhotoView();
        if(mediaEntity.mediaType== MediaEntity.SNAP_PHOTO) {
            // The full local file is tried first, then the local thumbnail, and only when both are
            // missing is the device asked.
            File imageFile=new File(mediaEntity.localPath);
            if(imageFile.exists()){
                ImageLoadUtils.showMediaThumb(getActivity(),mFullPhotoView.showPhotoView(),imageFile,R.mipmap.icon_photo_default);
                return;
            }
            File thumbFile=new File(mediaEntity.localThumbPath);
            if(thumbFile.exists()){
                ImageLoadUtils.showMediaThumb(getActivity(),mFullPhotoView.showPhotoView(),thumbFile,R.mipmap.icon_photo_default);
                return;
            }
            // neither local file exists, fetch it from the device
            mPresenter.loadThumbnail(mediaEntity, new FileCallback() {
                @Override
                public void onSuccess(File saveFile) {
                    // A reported file that does not exist is ignored, which leaves the overlay
                    // showing its loading state.
                    if(saveFile.exists()){
                        // The view update is posted through AppUtils.runOnUiThread so it happens
                        // on the main thread whatever thread delivers the callback.
                        AppUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ImageLoadUtils.showMediaThumb(getActivity(),mFullPhotoView.showPhotoView(),saveFile,R.mipmap.icon_photo_default);
                            }
                        });
                    }
                }

                @Override
                public void onError() {
                    AppUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A failed download replaces the loading state with the error view,
                            // and the overlay stays open until the user closes it.
                            mFullPhotoView.showErrorView();
                        }
                    });
                }
            });
        }
    }

}

/*
 * Shows photos in a four-column grid under full-width group rows. It also keeps a full-screen
 * photo overlay attached over the activity's content view. Thumbnails are loaded both into the
 * grid cell and into the overlay's image for the same file path, so a tap can expand the cell into
 * the overlay. The status bar turns black while the overlay shows and returns to the primary dark
 * colour when it closes. Back presses are routed to onBackPressed to close the overlay first.
 */
package com.solnorio.remotecamera.ui.fragment.file;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.model.entity.MediaEntity;
import com.solnorio.remotecamera.ui.activity.file.DeviceFileActivity;
import com.solnorio.remotecamera.ui.adapter.BaseExpandAdapter;
import com.solnorio.remotecamera.ui.adapter.PhotoExpandAdapter;
import com.solnorio.remotecamera.ui.fragment.BaseFragment;
import com.solnorio.remotecamera.ui.widget.GridSpacingItemDecoration;
import com.solnorio.remotecamera.ui.widget.imgloader.ImageLoadUtils;
import com.solnorio.remotecamera.ui.widget.photoview.ExpandPhotoView;
import com.solnorio.remotecamera.ui.widget.photoview.PhotoView;
import com.solnorio.remotecamera.util.AppUtils;
import com.solnorio.remotecamera.util.DensityUtils;

import java.io.File;

public class PhotoFragment extends BaseFileFragment {
    private static final String TAG = "PhotoFragment";

    private ExpandPhotoView mFullPhotoView;

    private ViewGroup mRootView;
    private DeviceFileActivity mDeviceFileActivity;

    @Override
    protected void initView() {

    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        super.initViewData(savedInstanceState);
    }

    @Override
    protected void initAdapterAndLayoutManager() {
        // This must run first because showThumb writes into the overlay and uses the cached
        // activity, and onBackPressed reads the overlay without a null check.
        initFullPhotoView();
        // Four columns mean a group row followed by six photos takes three rows: the full-width
        // row, four cells, then two cells.
        mGridLayoutManager=new BaseFragment.MyGridLayoutManager(getActivity(),4);
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // items of view type 1 take one column, all others span the full row
                return mAdapter.getItemViewType(position)!= BaseExpandAdapter.TYPE_CHILD?mGridLayoutManager.getSpanCount():1;
            }
        });
        mAdapter=new PhotoExpandAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(5,4));
    }

    @Override
    protected void onChildItemClick(MediaEntity mediaEntity, PhotoView photoView) {
        showFullPhotoView(photoView);

    }

    @Override
    protected void showPhotoThumb(MediaEntity mediaEntity, ImageView photoView) {
        // The full local photo is preferred over its thumbnail, and when neither file exists the
        // cell is left untouched.
        if(mediaEntity.localPath!=null){
            File file=new File(mediaEntity.localPath);
            if(file.exists()){
                showThumb(photoView,file);
                return;
            }
        }
        if(mediaEntity.localThumbPath!=null){
            File file=new File(mediaEntity.localThumbPath);
            if(file.exists()){
                showThumb(photoView,file);
            }
        }
    }

    /**
     * Returns true when the overlay was open and has been closed, so the caller should treat the
     * back press as consumed. Otherwise it returns false.
     */
    public boolean onBackPressed() {
        if(mFullPhotoView.isShown()){
            hideFullPhotoView();
            return true;
        }
        return false;
    }
    private void initFullPhotoView(){
        // The cast requires the host to be a DeviceFileActivity and throws ClassCastException
        // otherwise.
        mDeviceFileActivity=(DeviceFileActivity) getActivity();
        Activity activity= AppUtils.findActivity(mDeviceFileActivity);
        // Attaching to the window's content view lets the overlay cover the whole screen, above
        // the fragment's own layout.
        mRootView =activity.findViewById(android.R.id.content);
        mFullPhotoView=new ExpandPhotoView(mDeviceFileActivity);
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Elevation exists only from API 21. The 3dp value keeps the overlay drawn above sibling
        // views.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            mFullPhotoView.setElevation(DensityUtils.dp2px(3.0F));
        }
        // The overlay starts hidden and is shown only by a child tap.
        mFullPhotoView.setVisibility(View.GONE);
        mRootView.addView(mFullPhotoView,params);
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
        // The status bar colour is restored together with closing the overlay, so the two stay in
        // step.
        mDeviceFileActivity.setStatusBarColor(R.color.colorPrimaryDark);
        mFullPhotoView.hideFullPhotoView();
    }
    private void showFullPhotoView(PhotoView imageView){
        mDeviceFileActivity.setStatusBarColor(R.color.black);
        mFullPhotoView.showFullPhotoView(imageView);
    }
    private void showThumb(ImageView imageView,File file){
        ImageLoadUtils.showMediaThumb(mDeviceFileActivity,imageView,file,R.mipmap.icon_photo_default);
        // The same file is also loaded into the overlay's image keyed by its absolute path, so
        // tapping the cell later shows an image that is already loaded.
        ImageLoadUtils.showMediaThumb(mDeviceFileActivity,mFullPhotoView.getFullPhotoView(file.getAbsolutePath()),file,R.mipmap.icon_photo_default);
    }
}

/*
 * Shows one photo full-screen, picked by index from a media list that the launching screen already
 * holds. startActivity packs the index and a source flag into the intent. onCreate reads them back
 * and takes the list from LocalFilePresenter for LOCAL_DATA, or from RemoteFilePresenter for any
 * other value. A null list shows an error dialog whose right button closes the screen; otherwise
 * initViewData adds an ImageView over the inflated layout and loads the chosen entry's file into
 * it.
 */
package com.solnorio.remotecamera.ui.activity.file;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.model.entity.MediaEntity;
import com.solnorio.remotecamera.presenter2.LocalFilePresenter;
import com.solnorio.remotecamera.presenter2.RemoteFilePresenter;
import com.solnorio.remotecamera.ui.activity.BaseActivity;
import com.solnorio.remotecamera.ui.dialog.DialogHelper;
import com.solnorio.remotecamera.ui.dialog.HintDialog;
import com.solnorio.remotecamera.ui.widget.imgloader.ImageLoadUtils;
import com.solnorio.remotecamera.util.LogUtils;

import java.io.File;
import java.util.List;

public class PhotoPreviewActivity extends BaseActivity {
    /**
     * Values of the "original" extra; anything other than LOCAL_DATA reads the remote list.
     */
    public static final int LOCAL_DATA = 0;
    public static final int REMOTE_DATA = 1;
    /**
     * 图片的参数
     */
    private int mPosition;
    private List<MediaEntity> mList;

    private static final String TAG = "PhotoPreviewActivity";
    private int mOriginal;

    public static void startActivity(Activity activity, int position, int original) {
        Intent intent = new Intent(activity, PhotoPreviewActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("original", original);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        // A missing extra opens the first item from the local list.
        mPosition = getIntent().getIntExtra("position", 0);
        mOriginal = getIntent().getIntExtra("original", LOCAL_DATA);
        if (mOriginal == LOCAL_DATA) {
            mList = LocalFilePresenter.getCachedMediaList();
            LogUtils.d(TAG, "LOCAL_DATA = null");
        } else {
            mList = RemoteFilePresenter.getMediaList();
        }
        if (mList == null) {
            DialogHelper.showMsgDialog(this, "未知错误", new HintDialog.OnDialogBtnClickListener() {
                @Override
                public void onRightClick(HintDialog dialog) {
                    finish();
                }
            });
        } else {
            initViewData();
        }
    }

    private void initViewData() {
        ImageView photo = new ImageView(this);
        addContentView(photo, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Only localPath is read here, for local and remote entries alike, with the default photo
        // icon as the placeholder.
        ImageLoadUtils.showMediaThumb(this, photo, new File(mList.get(mPosition).localPath),
                R.mipmap.icon_photo_default);
    }
}

/*
 * Shows locally stored photos in a four-column grid, where any item whose view type is not 1 takes
 * a full-width row. A tapped photo opens in a full-screen ExpandPhotoView overlay added to the
 * inherited root view. Back, or a tap on the overlay, closes it and restores the status bar color;
 * otherwise back goes to the base class. Thumbnails load from each entity's localPath, with a
 * default icon when the file is gone.
 */
package com.solnorio.remotecamera.ui.activity.file;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.model.entity.MediaEntity;
import com.solnorio.remotecamera.ui.adapter.PhotoExpandAdapter;
import com.solnorio.remotecamera.ui.fragment.BaseFragment;
import com.solnorio.remotecamera.ui.widget.GridSpacingItemDecoration;
import com.solnorio.remotecamera.ui.widget.imgloader.ImageLoadUtils;
import com.solnorio.remotecamera.ui.widget.photoview.ExpandPhotoView;
import com.solnorio.remotecamera.ui.widget.photoview.PhotoView;
import com.solnorio.remotecamera.util.AppUtils;
import com.solnorio.remotecamera.util.DensityUtils;
import com.solnorio.remotecamera.util.LogUtils;

import java.io.File;

public class LocalPhotoActivity extends BaseLocalFileActivity
{
  private static final String TAG = "LocalPhotoActivity";
  private ExpandPhotoView mFullPhotoView;

  public static void startActivity(Activity activity)
  {
    Intent intent = new Intent(activity, LocalPhotoActivity.class);
    activity.startActivity(intent);
  }

  @Override
  protected void initAdapterAndLayoutManager()
  {
    // The overlay must exist before any click can reach showFullPhotoView.
    initFullPhotoView();

    mPresenter.setFileType(0);
    mToolBar.setTitle(R.string.user_photo);

    mGridLayoutManager = new BaseFragment.MyGridLayoutManager(this, 4);
    mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
    {
      @Override
      public int getSpanSize(int position)
      {
        // Type 1 cells take one of the four columns and any other type fills the whole row. For
        // example, one full-width item is followed by rows of four photo cells.
        return mAdapter.getItemViewType(position) != 1
            ? mGridLayoutManager.getSpanCount() : 1;
      }
    });

    mAdapter = new PhotoExpandAdapter(mList);
    mRecyclerView.setAdapter(mAdapter);
    mRecyclerView.setLayoutManager(mGridLayoutManager);
    mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(5, 4));
    mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener()
    {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position)
      {
        // The data at the clicked position is cast to MediaEntity, so only photo cells may report
        // child clicks. The clicked view is the thumbnail the overlay expands from.
        MediaEntity entity = (MediaEntity) mAdapter.getData().get(position);
        showFullPhotoView((PhotoView) view, entity);
      }
    });
  }

  private void initFullPhotoView()
  {
    mFullPhotoView = new ExpandPhotoView(this);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    // setElevation exists only from API 21, so older devices get no shadow.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
    {
      mFullPhotoView.setElevation(DensityUtils.dpToPx(3.0F));
    }

    // Hidden until a photo is tapped; MATCH_PARENT makes it cover the whole root view.
    mFullPhotoView.setVisibility(View.GONE);
    mRootView.addView(mFullPhotoView, params);
    mFullPhotoView.setOnViewClickListener(new ExpandPhotoView.OnViewClickListener()
    {
      @Override
      public void onClick(int id)
      {
        switch (id)
        {
          case R.id.full_photo_view:
            hideFullPhotoView();
        }
      }
    });
  }

  private void showFullPhotoView(final PhotoView view, MediaEntity entity)
  {
    setStatusBarColor(R.color.black);
    LogUtils.d(TAG, "showFullPhotoView");
    PhotoView photoView = mFullPhotoView.getFullPhotoView(entity.localPath);
    ImageLoadUtils.showMediaThumb(this, photoView, new File(entity.localPath),
        R.mipmap.icon_photo_default);
    // The expansion starts 120 ms after the image load is requested and animates from the tapped
    // thumbnail.
    AppUtils.runDelayed(new Runnable()
    {
      @Override
      public void run()
      {
        mFullPhotoView.showFullPhotoView(view);
      }
    }, 120L);
  }

  private void hideFullPhotoView()
  {
    setStatusBarColor(R.color.colorPrimaryDark);
    mFullPhotoView.hideFullPhotoView();
  }

  @Override
  public void onBackPressed()
  {
    if (mFullPhotoView.isShown())
    {
      hideFullPhotoView();
    }
    else
    {
      super.onBackPressed();
    }
  }

  @Override
  protected void showPhotoThumb(MediaEntity entity, ImageView imageView)
  {
    // A null localPath leaves the image view as it was; a path to a missing file shows the default
    // icon.
    if (entity.localPath != null)
    {
      File file = new File(entity.localPath);
      if (file.exists())
      {
        ImageLoadUtils.showMediaThumb(this, imageView, file,
            R.mipmap.icon_photo_default);
      }
      else
      {
        LogUtils.w(TAG, "本地图片不存在");
        imageView.setImageResource(R.mipmap.icon_photo_default);
      }
    }
  }
}

/*
 * Lists local videos in a two-column grid, using the same span rule as the photo list: type 1
 * cells take one column and other types fill the row. A tap hands the tapped video's date group to
 * VideoPreviewActivity. The group's items are stored through LocalFilePresenter.setCachedMediaList
 * before the preview starts, and the index passed is the video's position inside that group.
 */
package com.solnorio.remotecamera.ui.activity.file;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.model.entity.MediaDateEntity;
import com.solnorio.remotecamera.model.entity.MediaEntity;
import com.solnorio.remotecamera.presenter2.LocalFilePresenter;
import com.solnorio.remotecamera.ui.adapter.VideoExpandAdapter;
import com.solnorio.remotecamera.ui.fragment.BaseFragment;
import com.solnorio.remotecamera.ui.widget.GridSpacingItemDecoration;
import com.solnorio.remotecamera.util.LogUtils;
import com.solnorio.remotecamera.util.ToastUtils;

import java.util.List;

public class LocalVideoActivity extends BaseLocalFileActivity {
  private static final String TAG = "LocalVideoActivity";

  public static void startActivity(Activity activity) {
    Intent intent = new Intent(activity, LocalVideoActivity.class);
    activity.startActivity(intent);
  }

  @Override
  protected void initAdapterAndLayoutManager() {
    mPresenter.setFileType(1);

    mGridLayoutManager = new BaseFragment.MyGridLayoutManager(this, 2);
    mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        return mAdapter.getItemViewType(position) != 1
            ? mGridLayoutManager.getSpanCount() : 1;
      }
    });

    mAdapter = new VideoExpandAdapter(mList);
    mRecyclerView.setAdapter(mAdapter);
    mRecyclerView.setLayoutManager(mGridLayoutManager);
    mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(5, 2));
    mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        MultiItemEntity entity = mAdapter.getData().get(position);
        // Maps the flat adapter position to its group. If a group header sits at 3 with videos at
        // 4 to 6, tapping 5 gives parentPos 3 and childPos 1.
        int parentPos = mAdapter.getParentPosition(entity);
        MediaDateEntity dataEntity = (MediaDateEntity) mAdapter.getData().get(parentPos);
        int childPos = dataEntity.getSubItemPosition((MediaEntity) entity);
        List subItems = dataEntity.getSubItems();
        // A null or empty group shows a toast instead of opening the preview.
        if (subItems != null && subItems.size() > 0) {
          LocalFilePresenter.setCachedMediaList(dataEntity.getSubItems());
          VideoPreviewActivity.startActivity(LocalVideoActivity.this, childPos, VideoPreviewActivity.LOCAL_DATA);
        } else {
          ToastUtils.showShortToastByResId(R.string.please_selector_video);
        }
        LogUtils.d(TAG, "onItemChildClick parentPos = " + parentPos + ",childPos = " + childPos);
      }
    });
  }
}

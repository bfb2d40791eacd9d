/*
 * Contract for showing a list item's image in an ImageView and pausing or resuming loading.
 */
package com.solnorio.remotecamera.ui.widget.imgloader;

import android.widget.ImageView;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public interface ImageLoader {
  void displayImage(MultiItemEntity item, ImageView imageView);

  void pauseLoader();

  void resumeLoader();
}

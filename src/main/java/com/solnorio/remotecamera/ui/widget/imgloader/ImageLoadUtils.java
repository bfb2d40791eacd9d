/*
 * Static helpers that load a local file or a string URL into an ImageView with Glide. They use
 * shared default options with a placeholder and, in some overloads, an error image. pauseRequests
 * and resumeRequests stop and restart the loads tied to a context. The listener overload skips the
 * shared options and only reports the load's outcome.
 */
package com.solnorio.remotecamera.ui.widget.imgloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class ImageLoadUtils {

  /**
   * One shared instance used by every call. autoClone makes placeholder()/error() return a copy,
   * so one caller's holders never reach the next.
   */
  private static RequestOptions mOptions = new RequestOptions()
      .fitCenter()
      .dontAnimate()
      .autoClone();
  private static final boolean IS_GLIDE = true;



  private static final Object tag = new Object();


  /**
   * Both ids are drawable resources: the placeholder is shown while loading and the error image
   * when the load fails. Both are set on one copy of the shared options.
   */
  public static RequestOptions getOptions(int placeHolder, int errorHolder) {
    return mOptions.placeholder(placeHolder)
        .error(errorHolder);
  }

  public static RequestOptions getOptions(int placeHolder) {
    return mOptions.placeholder(placeHolder);
  }



  /**
   * Glide.with returns the request manager for this context, so only requests started through that
   * manager are paused.
   */
  public static void pauseRequests(Context activity) {
    Glide.with(activity).pauseRequests();
  }

  public static void resumeRequests(Context activity) {
    Glide.with(activity).resumeRequests();
  }


  public static void showMediaThumb(Context ctx, ImageView iv, File imageFile, int placeHolder) {
    // Uri.fromFile gives a file scheme uri for the path, and the shared fitCenter option fits the
    // image inside the view.
    Uri uri = Uri.fromFile(imageFile);
    Glide.with(ctx)
        .load(uri)
        .apply(getOptions(placeHolder))
        .into(iv);

  }

  public static void showMediaThumb(Context ctx, ImageView iv, File imageFile, int placeHolder, int errorIcon) {
    Uri uri = Uri.fromFile(imageFile);
    Glide.with(ctx)
        .load(uri)
        .apply(getOptions(placeHolder, errorIcon))
        .into(iv);

  }

  public static void showMediaThumb(Context ctx, ImageView iv, String imgUrl, int placeHolder) {
    // The string is passed to Glide unchanged, so it may be a remote URL or a local path.
    Glide.with(ctx)
        .load(imgUrl)
        .apply(getOptions(placeHolder))
        .into(iv);

  }

  public static void showMediaThumb(Context ctx, ImageView iv, String imgUrl, int placeHolder, int errorIcon) {
    Glide.with(ctx)
        .load(imgUrl)
        .apply(getOptions(placeHolder, errorIcon))
        .into(iv);

  }


  public static void showMediaThumb(Context ctx, ImageView iv, File imgFile, RequestListener<Drawable> listener) {
    Uri uri = Uri.fromFile(imgFile);
    // No placeholder and no fitCenter here, because the shared options are not applied; the
    // listener can return true from its callbacks to stop Glide from setting the view itself.
    Glide.with(ctx)
        .load(uri)
        .listener(listener)
        .into(iv);

  }


}

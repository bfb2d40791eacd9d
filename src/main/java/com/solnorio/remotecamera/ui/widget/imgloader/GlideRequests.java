/*
 * Makes the requests started from this request manager GlideRequest builders, and keeps its
 * default options as GlideOptions. The as override creates the builders. The asBitmap, asDrawable,
 * asFile, asGif, download and load overrides cast the parent's result back, which holds as long as
 * the parent builds through as. The load overloads here return Drawable requests with the narrower
 * builder type.
 */
package com.solnorio.remotecamera.ui.widget.imgloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * A class allowing applications to override the superclass {@link RequestManager} to make optional and/or
 * private methods part of the main API ({@link GlideOptions} and {@link GlideRequest} respectively).
 */
@SuppressWarnings("PMD.UnusedOverridingMethod")
public class GlideRequests extends RequestManager {
  /**
   * Takes the Glide instance, the lifecycle that ties this manager's requests to a screen, and the
   * tree node used to reach related managers.
   */
  public GlideRequests(
      com.bumptech.glide.Glide glide,
      com.bumptech.glide.manager.Lifecycle lifecycle,
      RequestManagerTreeNode requestManagerTreeNode,
      Context context) {
    super(glide, lifecycle, requestManagerTreeNode, context);
  }

  /**
   * Options that are already {@link GlideOptions} are passed on as they are; any other options are
   * applied to a new {@link GlideOptions} first.
   */
  @Override
  protected void setRequestOptions(RequestOptions toSet) {
    // For example, a plain RequestOptions carrying fitCenter is copied into a new GlideOptions
    // that also carries fitCenter, so the stored defaults keep the extended type.
    if (toSet instanceof GlideOptions) {
      super.setRequestOptions(toSet);
    } else {
      super.setRequestOptions(new GlideOptions().apply(toSet));
    }
  }

  @Override
  public GlideRequests addDefaultRequestListener(
      RequestListener<Object> listener) {
    return (GlideRequests) super.addDefaultRequestListener(listener);
  }

  /**
   * synchronized is repeated here because an override does not inherit the modifier; the super
   * call then runs under the lock on this manager.
   */
  @Override
  public synchronized GlideRequests applyDefaultRequestOptions(
      RequestOptions requestOptions) {
    return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
  }

  /**
   * Returning a GlideRequest from this factory is what makes the casts in asBitmap and the other
   * as methods valid, provided the parent routes them through as.
   */
  @Override
  public <ResourceType> GlideRequest<ResourceType> as(
      Class<ResourceType> resourceClass) {
    return new GlideRequest<>(glide, this, resourceClass, context);
  }

  @Override
  public GlideRequest<Bitmap> asBitmap() {
    return (GlideRequest<Bitmap>) super.asBitmap();
  }

  @Override
  public GlideRequest<Drawable> asDrawable() {
    return (GlideRequest<Drawable>) super.asDrawable();
  }

  @Override
  public GlideRequest<File> asFile() {
    return (GlideRequest<File>) super.asFile();
  }

  @Override
  public GlideRequest<com.bumptech.glide.load.resource.gif.GifDrawable> asGif() {
    return (GlideRequest<com.bumptech.glide.load.resource.gif.GifDrawable>) super.asGif();
  }

  /**
   * The model is fetched into a File rather than decoded into an image.
   */
  @Override
  public GlideRequest<File> download(
      Object model) {
    return (GlideRequest<File>) super.download(model);
  }

  @Override
  public GlideRequest<File> downloadOnly() {
    return (GlideRequest<File>) super.downloadOnly();
  }

  /**
   * The lock is restated for the same reason as in applyDefaultRequestOptions.
   */
  @Override
  public synchronized GlideRequests setDefaultRequestOptions(
      RequestOptions requestOptions) {
    return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
  }

  /**
   * @see #asDrawable()
   */
  @Override
  public GlideRequest<Drawable> load(
      Bitmap bitmap) {
    return (GlideRequest<Drawable>) super.load(bitmap);
  }

  /**
   * @see #asDrawable()
   */
  @Override
  public GlideRequest<Drawable> load(
      Drawable drawable) {
    return (GlideRequest<Drawable>) super.load(drawable);
  }

  /**
   * @see #asDrawable()
   */
  @Override
  public GlideRequest<Drawable> load(
      String string) {
    return (GlideRequest<Drawable>) super.load(string);
  }

  /**
   * @see #asDrawable()
   */
  @Override
  public GlideRequest<Drawable> load(
      Uri uri) {
    return (GlideRequest<Drawable>) super.load(uri);
  }

  /**
   * @see #asDrawable()
   */
  @Override
  public GlideRequest<Drawable> load(
      File file) {
    return (GlideRequest<Drawable>) super.load(file);
  }

  /**
   * @see #asDrawable()
   */
  @Override
  public GlideRequest<Drawable> load(
      Integer resourceId) {
    return (GlideRequest<Drawable>) super.load(resourceId);
  }

  /**
   * @see #asDrawable()
   */
  @SuppressWarnings("deprecation")
  @Deprecated
  @Override
  public GlideRequest<Drawable> load(
      URL url) {
    return (GlideRequest<Drawable>) super.load(url);
  }

  /**
   * @see #asDrawable()
   */
  @Override
  public GlideRequest<Drawable> load(
      byte[] model) {
    return (GlideRequest<Drawable>) super.load(model);
  }

  /**
   * @see #asDrawable()
   */
  @Override
  public GlideRequest<Drawable> load(
      Object model) {
    return (GlideRequest<Drawable>) super.load(model);
  }
}

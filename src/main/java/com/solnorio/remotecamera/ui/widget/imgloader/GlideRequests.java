package com.solnorio.remotecamera.ui.widget.imgloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.h;
import com.bumptech.glide.manager.l;
import com.bumptech.glide.request.f;
import com.bumptech.glide.request.g;

import java.io.File;
import java.net.URL;

/**
 * A class allowing applications to override the superclass {@link h} to make optional and/or
 * private methods part of the main API ({@link GlideOptions} and {@link GlideRequest} respectively).
 */
@SuppressWarnings("PMD.UnusedOverridingMethod")
public class GlideRequests extends h {
  /**
   * Same arguments as the superclass. The lifecycle and tree node decide when this manager's
   * requests start, stop and are cleared.
   */
  public GlideRequests(
      com.bumptech.glide.c_2 glide,
      com.bumptech.glide.manager.h lifecycle,
      l requestManagerTreeNode,
      Context context) {
    super(glide, lifecycle, requestManagerTreeNode, context);
  }

  /**
   * Options that are already {@link GlideOptions} are passed on as they are; any other options are
   * applied to a new {@link GlideOptions} first.
   */
  @Override
  protected void setRequestOptions(g toSet) {
    // Options are stored as GlideOptions, so later option methods can rely on that subtype.
    // Foreign options are copied onto a new GlideOptions by apply() rather than cast.
    if (toSet instanceof GlideOptions) {
      super.setRequestOptions(toSet);
    } else {
      super.setRequestOptions(new GlideOptions().apply(toSet));
    }
  }

  @Override
  public GlideRequests addDefaultRequestListener(
      f<Object> listener) {
    // Narrows only the return type. The cast holds while the superclass returns this.
    return (GlideRequests) super.addDefaultRequestListener(listener);
  }

  /**
   * synchronized, like setDefaultRequestOptions, so changes to the default options do not
   * interleave across threads.
   */
  @Override
  public synchronized GlideRequests applyDefaultRequestOptions(
      g requestOptions) {
    return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
  }

  /**
   * Every GlideRequest made by this manager starts here. The
   * asBitmap/asDrawable/asFile/asGif/download casts succeed only if what they return is a
   * GlideRequest.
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

  /**
   * The cast's target is whatever resource type the superclass gives asGif.
   */
  @Override
  public GlideRequest<com.bumptech.glide.load.l.g.c_2> asGif() {
    return (GlideRequest<com.bumptech.glide.load.l.g.c_2>) super.asGif();
  }

  /**
   * The result loads a File for the model, not a displayable resource.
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

  @Override
  public synchronized GlideRequests setDefaultRequestOptions(
      g requestOptions) {
    return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
  }

  // Each generic load overload delegates to its typed load_ counterpart.
  @Override
  public Object load(Bitmap bitmap) {
    return load_2(bitmap);
  }

  @Override
  public Object load(Drawable drawable) {
    return load_3(drawable);
  }

  @Override
  public Object load(Uri uri) {
    return load_5(uri);
  }

  @Override
  public Object load(File file) {
    return load_6(file);
  }

  @Override
  public Object load(Integer resourceId) {
    return load_7(resourceId);
  }

  @Override
  public Object load(Object model) {
    return load_10(model);
  }

  @Override
  public Object load(String string) {
    return load_4(string);
  }

  @Override
  @Deprecated
  public Object load(URL url) {
    return load_8(url);
  }

  @Override
  public Object load(byte[] model) {
    return load_9(model);
  }

  /**
   * @see #asDrawable()
   */
  @Override
  public GlideRequest<Drawable> load_2(
      Bitmap bitmap) {
    return (GlideRequest<Drawable>) super.load_2(bitmap);
  }

  /**
   * @see #asDrawable()
   */
  @Override
  public GlideRequest<Drawable> load_3(
      Drawable drawable) {
    return (GlideRequest<Drawable>) super.load_3(drawable);
  }

  /**
   * @see #asDrawable()
   */
  @Override
  public GlideRequest<Drawable> load_4(
      String string) {
    return (GlideRequest<Drawable>) super.load_4(string);
  }

  /**
   * @see #asDrawable()
   */
  @Override
  public GlideRequest<Drawable> load_5(
      Uri uri) {
    return (GlideRequest<Drawable>) super.load_5(uri);
  }

  /**
   * @see #asDrawable()
   */
  @Override
  public GlideRequest<Drawable> load_6(
      File file) {
    return (GlideRequest<Drawable>) super.load_6(file);
  }

  /**
   * @see #asDrawable()
   */
  @Override
  public GlideRequest<Drawable> load_7(
      Integer resourceId) {
    return (GlideRequest<Drawable>) super.load_7(resourceId);
  }

  /**
   * @see #asDrawable()
   */
  @SuppressWarnings("deprecation")
  @Deprecated
  @Override
  public GlideRequest<Drawable> load_8(
      URL url) {
    return (GlideRequest<Drawable>) super.load_8(url);
  }

  /**
   * @see #asDrawable()
   */
  @Override
  public GlideRequest<Drawable> load_9(
      byte[] model) {
    return (GlideRequest<Drawable>) super.load_9(model);
  }

  /**
   * @see #asDrawable()
   */
  @Override
  public GlideRequest<Drawable> load_10(
      Object model) {
    return (GlideRequest<Drawable>) super.load_10(model);
  }
}

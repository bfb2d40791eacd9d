/*
 * Keeps chained option and load calls on the Glide request builder typed as GlideRequest, so a
 * chain such as load(uri).centerCrop().placeholder(id) needs no cast at the call site. Each
 * override calls the same method on RequestBuilder and casts the result back to
 * GlideRequest<TranscodeType>. The two constructors are package-private. In the shown code they
 * are called from GlideRequests.as and from getDownloadOnlyRequest, which reuses an existing
 * builder under the File type. The builder holds the model, options and listeners set by these
 * calls until the load is started.
 */
package com.solnorio.remotecamera.ui.widget.imgloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Priority;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

/**
 * An extension of {@link RequestBuilder} that includes all options methods in
 * {@link GlideOptions}.
 *
 * @param <TranscodeType> The type of resource that will be delivered.
 */
@SuppressWarnings("PMD.UnusedOverridingMethod")
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType>
    implements Cloneable {
  /**
   * Builds on another builder's settings under a new resource class; getDownloadOnlyRequest uses
   * it to turn the current request into a File request.
   */
  GlideRequest(
      Class<TranscodeType> transcodeClass,
      RequestBuilder<?> other) {
    super(transcodeClass, other);
  }

  /**
   * Fresh builder bound to a request manager and context; GlideRequests.as calls this, so chains
   * begun there start as GlideRequest.
   */
  GlideRequest(
      Glide glide,
      RequestManager requestManager,
      Class<TranscodeType> transcodeClass,
      Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  @Override
  public GlideRequest<TranscodeType> addListener(
      RequestListener<TranscodeType> listener) {
    // The cast relies on the parent returning either this builder or a clone of it. Object.clone
    // keeps the runtime class, so a clone is still a GlideRequest; the same holds for every
    // override below.
    return (GlideRequest<TranscodeType>) super.addListener(listener);
  }

  @Override
  public GlideRequest<TranscodeType> centerCrop() {
    return (GlideRequest<TranscodeType>) super.centerCrop();
  }

  @Override
  public GlideRequest<TranscodeType> centerInside() {
    return (GlideRequest<TranscodeType>) super.centerInside();
  }

  @Override
  public GlideRequest<TranscodeType> circleCrop() {
    return (GlideRequest<TranscodeType>) super.circleCrop();
  }

  @Override
  public GlideRequest<TranscodeType> decode(
      Class<?> value) {
    return (GlideRequest<TranscodeType>) super.decode(value);
  }

  @Override
  public GlideRequest<TranscodeType> disallowHardwareConfig() {
    return (GlideRequest<TranscodeType>) super.disallowHardwareConfig();
  }

  @Override
  public GlideRequest<TranscodeType> diskCacheStrategy(
      com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
    return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
  }

  @Override
  public GlideRequest<TranscodeType> dontAnimate() {
    return (GlideRequest<TranscodeType>) super.dontAnimate();
  }

  /**
   * Clears transformations set earlier, so call order matters: centerCrop().dontTransform() ends
   * with no transformation.
   */
  @Override
  public GlideRequest<TranscodeType> dontTransform() {
    return (GlideRequest<TranscodeType>) super.dontTransform();
  }

  @Override
  public GlideRequest<TranscodeType> downsample(
      DownsampleStrategy strategy) {
    return (GlideRequest<TranscodeType>) super.downsample(strategy);
  }

  @Override
  public GlideRequest<TranscodeType> encodeFormat(
      Bitmap.CompressFormat format) {
    return (GlideRequest<TranscodeType>) super.encodeFormat(format);
  }

  /**
   * Applies to the format chosen with encodeFormat, on the 0 to 100 scale that Bitmap.compress
   * takes.
   */
  @Override
  public GlideRequest<TranscodeType> encodeQuality(int quality) {
    return (GlideRequest<TranscodeType>) super.encodeQuality(quality);
  }

  /**
   * Unlike the drawable and resource id overloads, this starts a whole second request, and only
   * when this one fails.
   */
  @Override
  public GlideRequest<TranscodeType> error(
      RequestBuilder<TranscodeType> errorRequest) {
    return (GlideRequest<TranscodeType>) super.error(errorRequest);
  }

  @Override
  public GlideRequest<TranscodeType> error(Drawable errorDrawable) {
    return (GlideRequest<TranscodeType>) super.error(errorDrawable);
  }

  @Override
  public GlideRequest<TranscodeType> error(int errorId) {
    return (GlideRequest<TranscodeType>) super.error(errorId);
  }

  /**
   * The fallback image is used when the model is null, while the error image is used when a load
   * fails.
   */
  @Override
  public GlideRequest<TranscodeType> fallback(Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.fallback(drawable);
  }

  @Override
  public GlideRequest<TranscodeType> fallback(int id) {
    return (GlideRequest<TranscodeType>) super.fallback(id);
  }

  @Override
  public GlideRequest<TranscodeType> fitCenter() {
    return (GlideRequest<TranscodeType>) super.fitCenter();
  }

  @Override
  public GlideRequest<TranscodeType> format(DecodeFormat format) {
    return (GlideRequest<TranscodeType>) super.format(format);
  }

  /**
   * Time of the video frame in microseconds, e.g. 2000000 picks the frame at two seconds.
   */
  @Override
  public GlideRequest<TranscodeType> frame(long frameTimeMicros) {
    return (GlideRequest<TranscodeType>) super.frame(frameTimeMicros);
  }

  /**
   * The download builder stays a GlideRequest<File>; apply needs no cast here because its override
   * below already returns GlideRequest.
   */
  @Override
  protected GlideRequest<File> getDownloadOnlyRequest() {
    return new GlideRequest<>(File.class, this).apply(RequestBuilder.DOWNLOAD_ONLY_OPTIONS);
  }

  @Override
  public GlideRequest<TranscodeType> listener(RequestListener<TranscodeType> listener) {
    return (GlideRequest<TranscodeType>) super.listener(listener);
  }

  @Override
  public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
    return (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
  }

  /**
   * The optional variants skip resource types the transformation does not support instead of
   * requiring it to apply, as centerCrop and the others above do.
   */
  @Override
  public GlideRequest<TranscodeType> optionalCenterCrop() {
    return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
  }

  @Override
  public GlideRequest<TranscodeType> optionalCenterInside() {
    return (GlideRequest<TranscodeType>) super.optionalCenterInside();
  }

  @Override
  public GlideRequest<TranscodeType> optionalCircleCrop() {
    return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
  }

  @Override
  public GlideRequest<TranscodeType> optionalFitCenter() {
    return (GlideRequest<TranscodeType>) super.optionalFitCenter();
  }

  @Override
  public GlideRequest<TranscodeType> optionalTransform(
      Transformation<Bitmap> transformation) {
    return (GlideRequest<TranscodeType>) super.optionalTransform(transformation);
  }

  @Override
  public <Y> GlideRequest<TranscodeType> optionalTransform(
      Class<Y> resourceClass,
      Transformation<Y> transformation) {
    return (GlideRequest<TranscodeType>) super.optionalTransform(resourceClass, transformation);
  }

  /**
   * Sizes are in pixels; override(200) below uses one value for both sides, the same as
   * override(200, 200).
   */
  @Override
  public GlideRequest<TranscodeType> override(int width,
      int height) {
    return (GlideRequest<TranscodeType>) super.override(width, height);
  }

  @Override
  public GlideRequest<TranscodeType> override(int size) {
    return (GlideRequest<TranscodeType>) super.override(size);
  }

  @Override
  public GlideRequest<TranscodeType> placeholder(Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.placeholder(drawable);
  }

  @Override
  public GlideRequest<TranscodeType> placeholder(int id) {
    return (GlideRequest<TranscodeType>) super.placeholder(id);
  }

  @Override
  public GlideRequest<TranscodeType> priority(Priority priority) {
    return (GlideRequest<TranscodeType>) super.priority(priority);
  }

  /**
   * Y ties the value's type to the option's type, so a mismatched pair does not compile.
   */
  @Override
  public <Y> GlideRequest<TranscodeType> set(
      Option<Y> option,
      Y value) {
    return (GlideRequest<TranscodeType>) super.set(option, value);
  }

  /**
   * The key becomes part of the cache key, so a changed key makes Glide store and look up a
   * separate entry.
   */
  @Override
  public GlideRequest<TranscodeType> signature(
      com.bumptech.glide.load.Key key) {
    return (GlideRequest<TranscodeType>) super.signature(key);
  }

  /**
   * Scales the target size, e.g. 0.5 on a 400 by 300 view asks for 200 by 150.
   */
  @Override
  public GlideRequest<TranscodeType> sizeMultiplier(
      float sizeMultiplier) {
    return (GlideRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
  }

  @Override
  public GlideRequest<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
    return (GlideRequest<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
  }

  @Override
  public GlideRequest<TranscodeType> theme(Resources.Theme theme) {
    return (GlideRequest<TranscodeType>) super.theme(theme);
  }

  @Override
  public GlideRequest<TranscodeType> timeout(int timeout) {
    return (GlideRequest<TranscodeType>) super.timeout(timeout);
  }

  @Override
  public GlideRequest<TranscodeType> transform(Transformation<Bitmap> transformation) {
    return (GlideRequest<TranscodeType>) super.transform(transformation);
  }

  @Override
  @SuppressWarnings({"unchecked", "varargs"})
  public GlideRequest<TranscodeType> transform(
      Transformation<Bitmap>... transformations) {
    return (GlideRequest<TranscodeType>) super.transform(transformations);
  }

  @Override
  @Deprecated
  @SuppressWarnings({"unchecked", "varargs"})
  public GlideRequest<TranscodeType> transforms(
      Transformation<Bitmap>... transformations) {
    return (GlideRequest<TranscodeType>) super.transforms(transformations);
  }

  /**
   * Binds the transformation to one resource class, such as GifDrawable, rather than to Bitmap as
   * in the overloads above.
   */
  @Override
  public <Y> GlideRequest<TranscodeType> transform(
      Class<Y> resourceClass,
      Transformation<Y> transformation) {
    return (GlideRequest<TranscodeType>) super.transform(resourceClass, transformation);
  }

  @Override
  public GlideRequest<TranscodeType> transition(
      com.bumptech.glide.TransitionOptions<?, ? super TranscodeType> transitionOptions) {
    return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
  }

  @Override
  public GlideRequest<TranscodeType> useAnimationPool(
      boolean useAnimationPool) {
    return (GlideRequest<TranscodeType>) super.useAnimationPool(useAnimationPool);
  }

  @Override
  public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(
      boolean useUnlimitedSourceGeneratorsPool) {
    return (GlideRequest<TranscodeType>) super
        .useUnlimitedSourceGeneratorsPool(useUnlimitedSourceGeneratorsPool);
  }

  @Override
  public GlideRequest<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
    return (GlideRequest<TranscodeType>) super.apply(requestOptions);
  }

  @Override
  public GlideRequest<TranscodeType> thumbnail(
      RequestBuilder<TranscodeType> thumbnailRequest) {
    return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailRequest);
  }

  @Override
  @SafeVarargs
  public final GlideRequest<TranscodeType> thumbnail(
      RequestBuilder<TranscodeType>... thumbnailRequests) {
    return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailRequests);
  }

  /**
   * Loads the same model at a fraction of the target size, e.g. 0.1 on a 500 pixel view gives a 50
   * pixel thumbnail.
   */
  @Override
  public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
    return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
  }

  /**
   * The covariant return keeps a copied builder typed as GlideRequest, so a chain can go on after
   * clone without a cast.
   */
  @Override
  public GlideRequest<TranscodeType> clone() {
    return (GlideRequest<TranscodeType>) super.clone();
  }

  @Override
  public GlideRequest<TranscodeType> load(Bitmap bitmap) {
    return (GlideRequest<TranscodeType>) super.load(bitmap);
  }

  @Override
  public GlideRequest<TranscodeType> load(Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.load(drawable);
  }

  @Override
  public GlideRequest<TranscodeType> load(String string) {
    return (GlideRequest<TranscodeType>) super.load(string);
  }

  @Override
  public GlideRequest<TranscodeType> load(Uri uri) {
    return (GlideRequest<TranscodeType>) super.load(uri);
  }

  @SuppressWarnings("deprecation")
  @Override
  @Deprecated
  public GlideRequest<TranscodeType> load(URL url) {
    return (GlideRequest<TranscodeType>) super.load(url);
  }

  @Override
  public GlideRequest<TranscodeType> load(File file) {
    return (GlideRequest<TranscodeType>) super.load(file);
  }

  /**
   * Takes a boxed Integer, so a raw int resource id passed here resolves to this overload rather
   * than to load(Object).
   */
  @Override
  public GlideRequest<TranscodeType> load(Integer resourceId) {
    return (GlideRequest<TranscodeType>) super.load(resourceId);
  }

  @Override
  public GlideRequest<TranscodeType> load(byte[] model) {
    return (GlideRequest<TranscodeType>) super.load(model);
  }

  /**
   * Catch-all model overload. A typed model passed as Object lands here and skips its typed
   * overload.
   */
  @Override
  public GlideRequest<TranscodeType> load(Object model) {
    return (GlideRequest<TranscodeType>) super.load(model);
  }
}

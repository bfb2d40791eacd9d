/*
 * Provides a RequestOptions subtype whose overridden builder methods return GlideOptions, so
 * chained calls keep the subtype. It also adds static factories that start a chain from one
 * option. Each override delegates to the RequestOptions method and casts the result. The cast
 * holds because the parent returns either this instance or a clone of it, and cloning keeps the
 * runtime class. Six factories hand out a shared, lazily built instance marked with autoClone, so
 * a change made on it yields a modified copy instead of altering what other callers hold. Every
 * other factory builds a fresh instance on each call.
 */
package com.solnorio.remotecamera.ui.widget.imgloader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideOptions extends RequestOptions implements Cloneable {
    /**
     * Lazy caches for the no-argument factories. Each stays null until its factory first runs, and
     * after that it holds one locked, auto-cloning instance that is never replaced.
     */
    private static GlideOptions centerCropTransform2;

    private static GlideOptions centerInsideTransform1;

    private static GlideOptions circleCropTransform3;

    private static GlideOptions fitCenterTransform0;

    private static GlideOptions noAnimation5;

    private static GlideOptions noTransformation4;

    /**
     * Fresh instance per call, because the transformation differs between callers.
     */
    public static GlideOptions bitmapTransform( Transformation<Bitmap> transformation) {
        return new GlideOptions().transform(transformation);
    }

    public static GlideOptions centerCropTransform() {
        // The first call builds and stores the instance, and later calls return the same object.
        // autoClone must come last. Called first, it would make centerCrop return an unlocked
        // clone, and that clone would be cached and could be changed in place.
        if (centerCropTransform2 == null) {
            centerCropTransform2 = new GlideOptions().centerCrop().autoClone();
        }

        return centerCropTransform2;
    }

    public static GlideOptions centerInsideTransform() {
        if (centerInsideTransform1 == null) {
            centerInsideTransform1 = new GlideOptions().centerInside().autoClone();
        }

        return centerInsideTransform1;
    }

    public static GlideOptions circleCropTransform() {
        if (circleCropTransform3 == null) {
            circleCropTransform3 = new GlideOptions().circleCrop().autoClone();
        }

        return circleCropTransform3;
    }

    /**
     * Fixes the class the load decodes to, so decodeTypeOf(Bitmap.class) asks for a Bitmap.
     */
    public static GlideOptions decodeTypeOf( Class<?> resourceClass) {
        return new GlideOptions().decode(resourceClass);
    }

    public static GlideOptions diskCacheStrategyOf( DiskCacheStrategy strategy) {
        return new GlideOptions().diskCacheStrategy(strategy);
    }

    public static GlideOptions downsampleOf( DownsampleStrategy strategy) {
        return new GlideOptions().downsample(strategy);
    }

    public static GlideOptions encodeFormatOf( Bitmap.CompressFormat format) {
        return new GlideOptions().encodeFormat(format);
    }

    public static GlideOptions encodeQualityOf( int quality) {
        return new GlideOptions().encodeQuality(quality);
    }

    public static GlideOptions errorOf( Drawable drawable) {
        return new GlideOptions().error(drawable);
    }

    public static GlideOptions errorOf( int resourceId) {
        return new GlideOptions().error(resourceId);
    }

    public static GlideOptions fitCenterTransform() {
        if (fitCenterTransform0 == null) {
            fitCenterTransform0 = new GlideOptions().fitCenter().autoClone();
        }

        return fitCenterTransform0;
    }

    public static GlideOptions formatOf( DecodeFormat format) {
        return new GlideOptions().format(format);
    }

    /**
     * The time is in microseconds, so a frame two seconds into a video is 2000000.
     */
    public static GlideOptions frameOf( long frameTimeMicros) {
        return new GlideOptions().frame(frameTimeMicros);
    }

    public static GlideOptions noAnimation() {
        if (noAnimation5 == null) {
            noAnimation5 = new GlideOptions().dontAnimate().autoClone();
        }

        return noAnimation5;
    }

    public static GlideOptions noTransformation() {
        if (noTransformation4 == null) {
            noTransformation4 = new GlideOptions().dontTransform().autoClone();
        }

        return noTransformation4;
    }

    public static <T>  GlideOptions option( Option<T> option,  T value) {
        return new GlideOptions().set(option, value);
    }

    /**
     * A single size sets both width and height, so overrideOf(200) requests a 200 by 200 pixel
     * result.
     */
    public static GlideOptions overrideOf( int size) {
        return new GlideOptions().override(size);
    }

    public static GlideOptions overrideOf( int width, int height) {
        return new GlideOptions().override(width, height);
    }

    public static GlideOptions placeholderOf( Drawable drawable) {
        return new GlideOptions().placeholder(drawable);
    }

    public static GlideOptions placeholderOf( int resourceId) {
        return new GlideOptions().placeholder(resourceId);
    }

    public static GlideOptions priorityOf( Priority priority) {
        return new GlideOptions().priority(priority);
    }

    public static GlideOptions signatureOf( Key signature) {
        return new GlideOptions().signature(signature);
    }

    /**
     * Glide rejects multipliers outside 0 to 1; 0.5 loads at half the target size.
     */
    public static GlideOptions sizeMultiplierOf( float sizeMultiplier) {
        return new GlideOptions().sizeMultiplier(sizeMultiplier);
    }

    public static GlideOptions skipMemoryCacheOf( boolean skip) {
        return new GlideOptions().skipMemoryCache(skip);
    }

    /**
     * Milliseconds, so 5000 allows five seconds.
     */
    public static GlideOptions timeoutOf( int timeoutMs) {
        return new GlideOptions().timeout(timeoutMs);
    }

    @Override
    public GlideOptions apply( BaseRequestOptions<?> other) {
        // Options set on other replace the matching ones here; the rest are kept.
        return (GlideOptions) super.apply(other);
    }

    @Override
    public GlideOptions autoClone() {
        // Locks this instance and makes later changes act on a copy; the static caches above
        // depend on this.
        return (GlideOptions) super.autoClone();
    }

    @Override
    public GlideOptions centerCrop() {
        return (GlideOptions) super.centerCrop();
    }

    @Override
    public GlideOptions centerInside() {
        return (GlideOptions) super.centerInside();
    }

    @Override
    public GlideOptions circleCrop() {
        return (GlideOptions) super.circleCrop();
    }

    @Override
    public GlideOptions decode( Class<?> resourceClass) {
        return (GlideOptions) super.decode(resourceClass);
    }

    @Override
    public GlideOptions disallowHardwareConfig() {
        return (GlideOptions) super.disallowHardwareConfig();
    }

    @Override
    public GlideOptions diskCacheStrategy( DiskCacheStrategy strategy) {
        return (GlideOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public GlideOptions dontAnimate() {
        return (GlideOptions) super.dontAnimate();
    }

    @Override
    public GlideOptions dontTransform() {
        return (GlideOptions) super.dontTransform();
    }

    @Override
    public GlideOptions downsample( DownsampleStrategy strategy) {
        return (GlideOptions) super.downsample(strategy);
    }

    @Override
    public GlideOptions encodeFormat( Bitmap.CompressFormat format) {
        return (GlideOptions) super.encodeFormat(format);
    }

    @Override
    public GlideOptions encodeQuality( int quality) {
        return (GlideOptions) super.encodeQuality(quality);
    }

    @Override
    public GlideOptions fitCenter() {
        return (GlideOptions) super.fitCenter();
    }

    @Override
    public GlideOptions format( DecodeFormat format) {
        return (GlideOptions) super.format(format);
    }

    @Override
    public GlideOptions frame( long frameTimeMicros) {
        return (GlideOptions) super.frame(frameTimeMicros);
    }

    /**
     * After lock, Glide throws on any change to this instance unless autoClone was also set.
     */
    @Override
    public GlideOptions lock() {
        return (GlideOptions) super.lock();
    }

    @Override
    public GlideOptions onlyRetrieveFromCache( boolean flag) {
        // With true, the load is served only from memory or disk cache and fails rather than
        // fetching the source.
        return (GlideOptions) super.onlyRetrieveFromCache(flag);
    }

    /**
     * The optional variants apply only to resource types that have a matching transformation and
     * skip the others without error.
     */
    @Override
    public GlideOptions optionalCenterCrop() {
        return (GlideOptions) super.optionalCenterCrop();
    }

    @Override
    public GlideOptions optionalCenterInside() {
        return (GlideOptions) super.optionalCenterInside();
    }

    @Override
    public GlideOptions optionalCircleCrop() {
        return (GlideOptions) super.optionalCircleCrop();
    }

    @Override
    public GlideOptions optionalFitCenter() {
        return (GlideOptions) super.optionalFitCenter();
    }

    @Override
    public GlideOptions priority( Priority priority) {
        return (GlideOptions) super.priority(priority);
    }

    @Override
    public <Y>  GlideOptions set( Option<Y> option,  Y value) {
        return (GlideOptions) super.set(option, value);
    }

    @Override
    public GlideOptions signature( Key signature) {
        return (GlideOptions) super.signature(signature);
    }

    @Override
    public GlideOptions sizeMultiplier( float sizeMultiplier) {
        return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public GlideOptions skipMemoryCache( boolean skip) {
        return (GlideOptions) super.skipMemoryCache(skip);
    }

    @Override
    public GlideOptions theme( Resources.Theme theme) {
        return (GlideOptions) super.theme(theme);
    }

    @Override
    public GlideOptions timeout( int timeoutMs) {
        return (GlideOptions) super.timeout(timeoutMs);
    }

    @Override
    public GlideOptions useAnimationPool( boolean flag) {
        return (GlideOptions) super.useAnimationPool(flag);
    }

    @Override
    public GlideOptions useUnlimitedSourceGeneratorsPool( boolean flag) {
        return (GlideOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    /**
     * Returns an unlocked copy, which is how callers derive new options from a locked or cached
     * instance.
     */
    @Override
    public GlideOptions clone() {
        return (GlideOptions) super.clone();
    }

    /**
     * Shown when the load fails.
     */
    @Override
    public GlideOptions error( Drawable drawable) {
        return (GlideOptions) super.error(drawable);
    }

    /**
     * Shown instead of the error drawable when the model being loaded is null.
     */
    @Override
    public GlideOptions fallback( Drawable drawable) {
        return (GlideOptions) super.fallback(drawable);
    }

    @Override
    public GlideOptions optionalTransform( Transformation<Bitmap> transformation) {
        return (GlideOptions) super.optionalTransform(transformation);
    }

    /**
     * Both values are in pixels, so override(100, 50) asks for a 100 by 50 result.
     */
    @Override
    public GlideOptions override( int width, int height) {
        return (GlideOptions) super.override(width, height);
    }

    @Override
    public GlideOptions placeholder( Drawable drawable) {
        return (GlideOptions) super.placeholder(drawable);
    }

    @Override
    public GlideOptions error( int resourceId) {
        return (GlideOptions) super.error(resourceId);
    }

    @Override
    public GlideOptions fallback( int resourceId) {
        return (GlideOptions) super.fallback(resourceId);
    }

    /**
     * Binds the transformation to one resource class without marking transformation as required,
     * so other resource types load untransformed.
     */
    @Override
    public <Y>  GlideOptions optionalTransform( Class<Y> resourceClass,  Transformation<Y> transformation) {
        return (GlideOptions) super.optionalTransform(resourceClass, transformation);
    }

    @Override
    public GlideOptions override( int size) {
        return (GlideOptions) super.override(size);
    }

    @Override
    public GlideOptions placeholder( int resourceId) {
        return (GlideOptions) super.placeholder(resourceId);
    }

    @SafeVarargs
    @Override
    public final GlideOptions transform( Transformation<Bitmap>... transformations) {
        return (GlideOptions) super.transform(transformations);
    }

    @SafeVarargs
    @Override
    @Deprecated
    public final GlideOptions transforms( Transformation<Bitmap>... transformations) {
        // Takes the same arguments as transform above and passes them to the parent's deprecated
        // method.
        return (GlideOptions) super.transforms(transformations);
    }

    @Override
    public GlideOptions transform( Transformation<Bitmap> transformation) {
        // A single transformation is applied to bitmap results and marks transformation as
        // required for this load.
        return (GlideOptions) super.transform(transformation);
    }

    @Override
    public <Y>  GlideOptions transform( Class<Y> resourceClass,  Transformation<Y> transformation) {
        // Binds the transformation to the given resource class and, unlike optionalTransform,
        // marks transformation as required.
        return (GlideOptions) super.transform(resourceClass, transformation);
    }
}

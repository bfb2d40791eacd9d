package com.solnorio.remotecamera.ui.widget.imgloader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

/**
 * Static entry points that forward to the Glide singleton and cast request managers to
 * GlideRequests.
 */
public final class GlideApp {
    private GlideApp() { }

    /**
     * Get the singleton.
     *
     * @return the singleton
     */
    public static Glide get( Context context) {
        // Creates the singleton lazily on first call with this context.
        return Glide.get(context);
    }

    /**
     * Initializes the singleton.
     *
     * @see Glide#init( Glide)
     */
    // Public API.
    @SuppressWarnings("unused")
    @Deprecated
    @SuppressLint("VisibleForTests")
    public static void init( Glide glide) {
        // Replaces the global instance, so requests already made may still use the old one.
        Glide.init(glide);
    }

    /**
     * Initializes the singleton with the given builder.
     *
     * @see Glide#init( Context,  GlideBuilder)
     */
    // Public API.
    @SuppressWarnings({"deprecation", "unused"})
    @SuppressLint("VisibleForTests")
    public static void init( Context context,  GlideBuilder builder) {
        // The builder's settings only apply if this runs before anything else initialises the
        // singleton.
        Glide.init(context, builder);
    }

    /**
     * Gets the directory to use for photo caching.
     *
     * @see Glide#getPhotoCacheDir(Context)
     */
    // The Context is required to comply with the method this class wraps.
    @SuppressWarnings("unused")
    public static File getPhotoCacheDir( Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    /**
     * Gets the directory with the given name to use for photo caching relative to the cache
     * directory.
     *
     * @see Glide#getPhotoCacheDir( Context,  String)
     */
    // The Context is required to comply with the method this class wraps.
    @SuppressWarnings("unused")
    public static File getPhotoCacheDir( Context context,  String cacheName) {
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    /**
     * Manually clears and resets the singleton.
     *
     * @see Glide#tearDown()
     */
    // Public API.
    @SuppressWarnings("unused")
    @SuppressLint("VisibleForTests")
    public static void tearDown() {
        // Later calls to get or with build a fresh instance; loads still in flight on the old one
        // are not moved across.
        Glide.tearDown();
    }

    /** @see Glide#with(Activity) */
    public static GlideRequests with( Activity activity) {
        // The cast holds only if the request manager factory in use builds GlideRequests; any
        // other factory makes every with overload throw ClassCastException.
        return (GlideRequests) Glide.with(activity);
    }

    /** @see Glide#with( FragmentActivity) */
    public static GlideRequests with( FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    /** @see Glide#with(android.app.Fragment) */
    @SuppressWarnings("deprecation")
    @Deprecated
    public static GlideRequests with( android.app.Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    /** @see Glide#with(Fragment) */
    public static GlideRequests with( Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    /** @see Glide#with(Context) */
    public static GlideRequests with( Context context) {
        // A plain Context gives requests that are not tied to any screen lifecycle, so they are
        // not paused or cleared when a screen stops.
        return (GlideRequests) Glide.with(context);
    }

    /** @see Glide#with(View) */
    public static GlideRequests with( View view) {
        // The lifecycle is taken from the view's hosting Activity or Fragment.
        return (GlideRequests) Glide.with(view);
    }
}

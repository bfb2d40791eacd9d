package com.solnorio.remotecamera.ui.widget.imgloader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.b_2;

import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;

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
    public static c_2 get( Context context) {
        // Creates the singleton lazily on first call with this context.
        return c_2.a(context);
    }

    /**
     * Initializes the singleton.
     *
     * @see c_2#a( c_2)
     */
    // Public API.
    @SuppressWarnings("unused")
    @Deprecated
    @SuppressLint("VisibleForTests")
    public static void init( c_2 glide) {
        // Replaces the global instance, so requests already made may still use the old one.
        c_2.a(glide);
    }

    /**
     * Initializes the singleton with the given builder.
     *
     * @see c_2#a( Context,  d_2)
     */
    // Public API.
    @SuppressWarnings({"deprecation", "unused"})
    @SuppressLint("VisibleForTests")
    public static void init( Context context,  d_2 builder) {
        // The builder's settings only apply if this runs before anything else initialises the
        // singleton.
        c_2.a(context, builder);
    }

    /**
     * Gets the directory to use for photo caching.
     *
     * @see c_2#c(Context)
     */
    // The Context is required to comply with the method this class wraps.
    @SuppressWarnings("unused")
    public static File getPhotoCacheDir( Context context) {
        return c_2.c(context);
    }

    /**
     * Gets the directory with the given name to use for photo caching relative to the cache
     * directory.
     *
     * @see c_2#a( Context,  String)
     */
    // The Context is required to comply with the method this class wraps.
    @SuppressWarnings("unused")
    public static File getPhotoCacheDir( Context context,  String cacheName) {
        return c_2.a(context, cacheName);
    }

    /**
     * Manually clears and resets the singleton.
     *
     * @see c_2#i()
     */
    // Public API.
    @SuppressWarnings("unused")
    @SuppressLint("VisibleForTests")
    public static void tearDown() {
        // Later calls to get or with build a fresh instance; loads still in flight on the old one
        // are not moved across.
        c_2.i();
    }

    /** @see c_2#a(Activity) */
    public static GlideRequests with( Activity activity) {
        // The cast holds only if the request manager factory in use builds GlideRequests; any
        // other factory makes every with overload throw ClassCastException.
        return (GlideRequests) c_2.a(activity);
    }

    /** @see c_2#a( b_2) */
    public static GlideRequests with( b_2 activity) {
        return (GlideRequests) c_2.a(activity);
    }

    /** @see c_2#a(android.app.Fragment) */
    @SuppressWarnings("deprecation")
    @Deprecated
    public static GlideRequests with( android.app.Fragment fragment) {
        return (GlideRequests) c_2.a(fragment);
    }

    /** @see c_2#a(Fragment) */
    public static GlideRequests with( Fragment fragment) {
        return (GlideRequests) c_2.a(fragment);
    }

    /** @see c_2#e(Context) */
    public static GlideRequests with( Context context) {
        // A plain Context gives requests that are not tied to any screen lifecycle, so they are
        // not paused or cleared when a screen stops.
        return (GlideRequests) c_2.e(context);
    }

    /** @see c_2#a(View) */
    public static GlideRequests with( View view) {
        // The lifecycle is taken from the view's hosting Activity or Fragment.
        return (GlideRequests) c_2.a(view);
    }
}

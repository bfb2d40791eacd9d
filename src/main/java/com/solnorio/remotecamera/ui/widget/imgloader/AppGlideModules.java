/*
 * Registers as the app's Glide module; both hooks leave the builder and registry as given, so
 * Glide keeps its default options and components.
 */
package com.solnorio.remotecamera.ui.widget.imgloader;

import android.content.Context;

import com.bumptech.glide.Registry;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.AppGlideModule;

public class AppGlideModules extends AppGlideModule {

    @Override
    public  void applyOptions(Context context,  GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context,  Glide glide, Registry registry) {
    }
}

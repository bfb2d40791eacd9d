package com.solnorio.remotecamera.ui.widget.imgloader;

import android.content.Context;

import com.bumptech.glide.Registry;
import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;
import com.bumptech.glide.l.a;

/**
 * Empty module: applyOptions and registerComponents add nothing, so Glide runs on its defaults.
 */
public class AppGlideModules extends a {

    @Override
    public  void applyOptions(Context context,  d_2 builder) {
    }

    @Override
    public void registerComponents(Context context,  c_2 glide, Registry registry) {
    }
}

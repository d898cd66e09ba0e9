package com.evmeno.assist.module.main.mutitask;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evmeno.assist.network.GlideApp;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads each banner slide through Glide. A slide's path is whatever the banner was given: an
 * image URL or a drawable resource id.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        GlideApp.with(context)
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }
}

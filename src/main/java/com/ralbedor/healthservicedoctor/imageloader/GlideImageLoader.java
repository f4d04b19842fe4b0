/*
 * Bridges the image picker's ImageLoader interface to Glide so that pictures named by a local file
 * path are shown in an ImageView. Both display methods turn the path into a file Uri and let Glide
 * cache all variants on disk; the passed width and height are not used.
 */
package com.ralbedor.healthservicedoctor.imageloader;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.hechuan.mandala.healthservicedoctor.R;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {

        // The grid view shows the failure drawable when loading fails and skips the fade-in.
        Glide.with(activity)                             //配置上下文
                .load(Uri.fromFile(new File(path)))      //加载图片
                .apply(new RequestOptions()
                        .error(R.drawable.nim_default_img_failed)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate())
                .into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        // The preview has no error drawable, and Glide's default animation applies.
        Glide.with(activity)                             //配置上下文
                .load(Uri.fromFile(new File(path)))      //加载图片
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(imageView);
    }

    /**
     * Glide's memory cache is left untouched here.
     */
    @Override
    public void clearMemoryCache() {

    }
}

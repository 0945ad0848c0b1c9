/*
 * Lets the image picker draw local files through Glide, with each path wrapped as a File.
 */
package com.belnevio.chat.util;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * ImagePicker 的图片加载器，用 Glide 加载本地图片
 */
public class ImagePickerImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity).load(new File(path)).into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        // Uses the application context because this method gets no activity.
        Glide.get(AppUtils.getApplication()).clearMemory();
    }
}

/*
 * The dp radius is converted to pixels each time transform runs and passed to Glide's
 * TransformationUtils.roundedCorners. equals, hashCode and updateDiskCacheKey all depend on ID and
 * radius, so Glide treats two instances with the same radius as the same transformation for both
 * memory and disk caching.
 */
package com.belnevio.chat.rounded;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.belnevio.chat.util.DisplayUtils;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Glide transformation that rounds the corners of the image by the given radius in dp.
 */
public class RoundedCornerTransformation extends BitmapTransformation {
    /**
     * Prefix of every cache key; changing it changes all disk-cache keys for this transformation.
     */
    private static final String ID = "com.belnevio.chat.rounded.RoundedCornerTransformation";
    private final int radius;

    public RoundedCornerTransformation(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, DisplayUtils.dpToPx(radius));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornerTransformation && ((RoundedCornerTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // For radius 8 this hashes ID followed by "8"; CHARSET is the UTF-8 constant that Glide's
        // Key interface provides.
        messageDigest.update((ID + radius).getBytes(CHARSET));
    }
}

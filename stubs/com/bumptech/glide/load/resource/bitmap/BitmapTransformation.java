// Stand-in for com.bumptech.glide.load.resource.bitmap.BitmapTransformation: a transformation of
// decoded bitmaps, given a pool that makes new bitmaps.
package com.bumptech.glide.load.resource.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public abstract class BitmapTransformation implements Transformation<Bitmap> {

    /**
     * Each get makes a new bitmap, where Glide's pool may hand back a recycled one.
     */
    private static final BitmapPool NEW_BITMAPS = (width, height, config) ->
            Bitmap.createBitmap(width, height, config != null ? config : Bitmap.Config.ARGB_8888);

    protected abstract Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight);

    public Bitmap transform(Context context, Bitmap toTransform, int outWidth, int outHeight) {
        return transform(NEW_BITMAPS, toTransform, outWidth, outHeight);
    }
}

/*
 * Delegates precaching and loading to Glide: addToQueue issues download-only requests at original
 * size, and getImage loads a centre-cropped bitmap into a custom target that reports to the
 * Precache callbacks. checkImage always answers true, so callers never wait on a cache check here.
 */
package com.dradario.custoppromos.promos.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.dradario.custoppromos.logger.Logger;
import com.dradario.custoppromos.utils.Functional;

import java.util.List;

public class GlidePrecacheImpl implements Precache {

    private Context mContext;
    private Logger mLogger;

    public GlidePrecacheImpl(Context context, Logger logger) {
        mContext = context;
        mLogger = logger;
    }

    @Override
    public void addToQueue(String url) {
        // downloadOnly fetches the source data without decoding it into a bitmap; the returned
        // handle is not kept.
        Glide.with(mContext).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }

    @Override
    public void addToQueue(List<String> urls) {
        for(String url : urls){
            addToQueue(url);
        }
    }

    @Override
    public Functional.Disposable getImage(String url, final Precache.Callbacks callbacks) {
        Glide.with(mContext)
                .asBitmap()
                .load(url)
                .apply(RequestOptions.centerCropTransform().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(new BaseTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        callbacks.onReceive(resource);
                    }

                    @Override
                    public void getSize(SizeReadyCallback cb) {
                        // Answering SIZE_ORIGINAL at once lets the request proceed at the image's
                        // own dimensions without waiting for layout.
                        cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                    }

                    @Override
                    public void removeCallback(SizeReadyCallback cb) {

                    }
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        callbacks.onError(new IllegalStateException("can't load image"));
                    }
                });
        // The Glide request isn't tracked, so the returned handle cannot cancel it.
        return Functional.Disposable.EMPTY;
    }

    @Override
    public boolean checkImage(String url) {
        return true;
    }
}

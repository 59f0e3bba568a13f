/*
 * Precaches and loads images through its own Picasso instance backed by a dedicated LRU memory
 * cache. addToQueue fetches with no target to warm Picasso's caches, and getImage loads into a
 * Target that forwards the bitmap or an error to the Precache callbacks. Each Target is held in
 * mTargets while pending and removes itself on success or failure.
 */
package com.dradario.custoppromos.promos.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.dradario.custoppromos.logger.Logger;
import com.dradario.custoppromos.utils.Functional;
import com.squareup.picasso.Cache;
import com.squareup.picasso.Callback;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PicassoPrecacheImpl implements Precache {
    private static final String TAG = "PicassoPrecacheImpl";
    Picasso mPicasso;
    Cache mCache;
    Context mContext;
    Logger mLogger;
    // Picasso holds targets weakly; pending targets are kept here until they complete.
    final Set<Target> mTargets = new HashSet<>();

    public PicassoPrecacheImpl(Context context, Logger logger) {
        // The same cache object is kept in mCache so checkImage can query it directly.
        mCache = new LruCache(context);
        mPicasso = new Picasso.Builder(context)
                .memoryCache(mCache)
                .a(true)
                .build();
        mContext = context;
        mLogger = logger;
    }

    @Override
    public void addToQueue(String url) {
        mLogger.d(TAG, "addedToQueue : url " + url);
        // A null callback means the outcome of the prefetch is not reported to anyone.
        mPicasso.load(url).fetch((Callback) null);
    }

    @Override
    public void addToQueue(List<String> urls) {
        for(String url : urls){
            addToQueue(url);
        }
    }

    @Override
    public boolean checkImage(String url) {
        return mCache.get(url) == null;
    }

    @Override
    public Functional.Disposable getImage(String url, final Precache.Callbacks callbacks) {
        mLogger.d(TAG, "getImage url : " + url);
        final Target target = new Target(){

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadFrom) {
                        mTargets.remove(this);
                        callbacks.onReceive(bitmap);
                    }

                    @Override
                    public void onBitmapFailed(Drawable d) {
                        mTargets.remove(this);
                        callbacks.onError(new IllegalStateException("can't load image"));
                    }

                    @Override
                    public void onPrepareLoad(Drawable d) {

                    }
                };
        // The target is added before the load starts, so it is already held if Picasso delivers
        // synchronously from memory and removes it at once.
        mTargets.add(target);
        mPicasso.load(url).into(target);
        // The returned handle cannot cancel the load; the target stays in mTargets until Picasso
        // calls it back.
        return Functional.Disposable.EMPTY;
    }
}

/*
 * Downloads images into a Cache ahead of use and serves them later, tracking in-flight downloads
 * so a caller who asks while a download is still running gets the result when it arrives. Access
 * to runningRequests is kept on the UI handler's thread: addToQueue posts its work there and
 * getImage requires the main looper. Each download gets a DecoratedCallbacks that starts with no
 * listener; getImage injects the caller's listener, and the decorator removes its own map entry on
 * success or failure.
 */
package com.dradario.custoppromos.promos.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.dradario.custoppromos.loader.ImageLoader;
import com.dradario.custoppromos.loader.LoadersUtils;
import com.dradario.custoppromos.logger.Logger;
import com.dradario.custoppromos.utils.Functional;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class DiskPrecacheImpl implements Precache {

    private static DiskPrecacheImpl sInstance;

    /**
     * The key is the raw URL, not the cache key. An entry is removed when a load succeeds or
     * fails.
     */
    Map<String, DecoratedCallbacks> runningRequests = new HashMap<>();

    Context mContext;

    Cache mCache;

    private Handler mUIHandler;

    private Logger mLogger;

    private static final String TAG = "DiskPrecacheImpl";


    public DiskPrecacheImpl(Context context, Handler uiHandler, Cache cache, Logger logger){
        mUIHandler = uiHandler;
        mContext = context.getApplicationContext();
        mCache = cache;
        mLogger = logger;
    }

    /**
     * Must be called on the main thread, since ensureMainLooper runs first; so the three-argument
     * constructor is only usable there.
     */
    private static Handler getUIHandler(){
        LoadersUtils.ensureMainLooper();
        return new Handler(Looper.getMainLooper());
    }

    public DiskPrecacheImpl(Context context, Cache cache, Logger logger){
        this(context, getUIHandler(), cache, logger);
    }


    @Override
    public void addToQueue(final String url) {
        mLogger.d(TAG, "addToQueue url : " + url);
        // Posting moves the cache check and the map write onto the UI handler's thread, so a URL
        // appears in runningRequests only once this runnable has run.
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                final String cacheKey = ImageLoader.getCacheKey(url);
                final DecoratedCallbacks callbacks = new DecoratedCallbacks(DiskPrecacheImpl.this);
                // An already-cached URL starts no load; otherwise the load is started and recorded
                // under the raw URL.
                if(!mCache.hasCache(cacheKey)){
                    new ImageLoader(mContext, mCache).load(url, callbacks);
                    runningRequests.put(url, callbacks);
                }
            }
        });
    }

    @Override
    public void addToQueue(List<String> urls) {
        for(String url: urls){
            addToQueue(url);
        }
    }

    @Override
    public boolean checkImage(String url) {
        // True when the image is cached, or when the network is up and a download is running or
        // gets queued; false only when it is not cached and there is no network.
        boolean result = mCache.hasCache(ImageLoader.getCacheKey(url)) || ensureRequestInQueue(url);
        mLogger.d(TAG, "checkImage url : " + url + " result : " + result);
        return result;
    }

    public boolean ensureRequestInQueue(String url){
        if(!LoadersUtils.isNetworkAvailable(mContext)){
            return false;
        }
        else {
            // A URL already in flight is not queued a second time.
            if(!runningRequests.containsKey(url)){
                addToQueue(url);
            }
            return true;
        }
    }

    @Override
    public Functional.Disposable getImage(String url, Precache.Callbacks callbacks) {
        LoadersUtils.ensureMainLooper();
        String cacheKey = ImageLoader.getCacheKey(url);
        // In-flight case: the caller's callbacks replace any earlier listener on that request, so
        // only the latest caller is notified; disposing detaches it while the download still
        // finishes into the cache.
        if(runningRequests.containsKey(url)) {
            final DecoratedCallbacks decorated = runningRequests.get(url);
            decorated.injectImpl(callbacks);
            return new Functional.Disposable() {
                @Override
                public void dispose() {
                    decorated.injectImpl(null);
                }
            };
        }
        else if(!mCache.hasCache(cacheKey)){
            mLogger.e(TAG, "can't find image cacheKey : " + cacheKey);
            callbacks.onError(new IllegalStateException("can't find image"));
        }
        else{
            mLogger.d(TAG, "onReceive cacheKey : "  + cacheKey);
            callbacks.onReceive(ImageLoader.getFromCache(mCache, cacheKey));
        }
        // Both synchronous branches have nothing pending, so the no-op handle is returned.
        return Functional.Disposable.EMPTY;
    }

    /**
     * Lets a listener be attached after the load has started, and swapped or cleared later, while
     * the load's outcome still clears the request from the map.
     */
    static class DecoratedCallbacks implements ImageLoader.LoaderCallback {

        private Precache.Callbacks impl;

        final DiskPrecacheImpl precache;

        DecoratedCallbacks(DiskPrecacheImpl precache) {
            this.precache = precache;
        }

        public void injectImpl(Precache.Callbacks callbacks) {
            impl = callbacks;
        }

        @Override
        public void onReceive(Bitmap bitmap) {
            if (impl != null) {
                // The listener is notified before the map entry is removed, so a lookup made
                // during the callback still sees the request as running.
                impl.onReceive(bitmap);
            }
            removeFromMap();
        }

        /**
         * The map is keyed by URL but the decorator only knows itself, so it scans for the entry
         * whose value is this very instance (identity comparison) and removes that key; if none is
         * found nothing changes.
         */
        private void removeFromMap(){
            Map.Entry<String, DecoratedCallbacks> entry = null;
            for(Map.Entry<String, DecoratedCallbacks> current : precache.runningRequests.entrySet()){
                if(current.getValue() == this){
                    entry = current;
                    break;
                }
            }
            if(entry!=null){
                precache.runningRequests.remove(entry.getKey());
            }
        }

        @Override
        public void onError(Throwable cause) {
            if(impl != null){
                impl.onError(cause);
            }
            removeFromMap();
        }
    }
}

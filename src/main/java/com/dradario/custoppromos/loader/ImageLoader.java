/*
 * Loads bitmaps by URL on a background thread and delivers them through a callback on the
 * handler's thread. getBitmap first checks the cache, keyed by the URL's last path segment, then
 * checks connectivity. It then downloads with up to RETRY_COUNT attempts and stores the result in
 * the cache as Base64 PNG text on another thread. Errors found on the worker thread reach the
 * callback through a ThreadLocal that load reads right after getBitmap returns.
 */
package com.dradario.custoppromos.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.dradario.custoppromos.promos.cache.Cache;
import com.dradario.custoppromos.utils.Functional$Disposable;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;

import rx.functions.Func0;
import rx.functions.Func1;

public class ImageLoader {

    public static final int RETRY_COUNT = 3;

    public static final int NO_CONNECTION = 13;
    public static final int EMPTY_RESULT = 12;

    private static final String TAG = "ImageLoader";
    private Handler mHandler;
    private Context mContext;
    /**
     * Holds images as Base64 text of PNG bytes, written by bitmapToString and read back by
     * getFromCache.
     */
    Cache mCache;
    /**
     * The error that getBitmap met on this loading thread, handed to the request that loads.
     */
    private final ThreadLocal<Throwable> mErrorPosted = new ThreadLocal<Throwable>();

    /**
     * Must run on the main thread, or ensureMainLooper throws IllegalStateException, so the
     * one-argument constructor posts callbacks to the main thread.
     */
    private static Handler getHandler() {
        LoadersUtils.ensureMainLooper();

        return new Handler(Looper.myLooper());
    }

    public ImageLoader(Context context, Cache cache) {
        this(context, getHandler(), cache);
    }

    public ImageLoader(Context context, Handler handler, Cache cache) {
        mHandler = handler;
        mContext = context;
        mCache = cache;
    }

    public Functional$Disposable load(final String url, ImageLoader$LoaderCallback loaderCallback) {
        if (url == null) {
            throw new IllegalArgumentException();
        }
        // Each request holds its own callback. dispose clears it, so a result that arrives later is
        // dropped.
        final ImageLoader$LoaderCallback[] callback = {loaderCallback};
        final Throwable[] error = new Throwable[1];
        LoadersUtils.runInThread(mHandler, new Func0<Bitmap>() {
            @Override
            public Bitmap call() {
                // Each runInThread call starts a fresh thread, yet the value is cleared before and
                // after so no stale error reaches this request.
                mErrorPosted.remove();
                Bitmap bitmap = getBitmap(url);
                error[0] = mErrorPosted.get();
                mErrorPosted.remove();
                return bitmap;
            }
        }, new Func1<Bitmap, Void>() {
            @Override
            public Void call(Bitmap data) {
                // Delivery order: a bitmap wins; otherwise the error getBitmap posted; otherwise a
                // generic IllegalStateException, as when every download returned no bitmap without
                // throwing.
                if(callback[0] != null) {
                    if(data != null) {
                        callback[0].onReceive(data);
                    } else if (error[0] != null) {
                        callback[0].onError(error[0]);
                    } else {
                        callback[0].onError(new IllegalStateException("Can't load bitmap expectedValue " + url));
                    }
                }
                return null;
            }
        });

        // Disposing does not stop the thread or the download; it only keeps the callback from
        // running.
        return new Functional$Disposable() {
            @Override
            public void dispose() {
                callback[0] = null;
            }
        };
    }

    public static String getCacheKey(String url) {
        String name;

        String[] split = url.split("/");

        if (split != null && split.length != 0) {
            name = split[split.length - 1];
        } else {
            name = url;
        }

        return name;
    }

    public static Bitmap getFromCache(Cache cache, String key) {
        // The stored text is read back and Base64-decoded into PNG bytes; an IOException while
        // reading gives null.
        InputStream cacheInputStream = cache.get(key, InputStream.class);
        try {
            byte[] byteArr = Base64.decode(LoadersUtils.getString(cacheInputStream), Base64.DEFAULT);

            return BitmapFactory.decodeByteArray(byteArr, 0, byteArr.length);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    private Bitmap getFromCache(String key) {
        return getFromCache(mCache, key);
    }

    private Bitmap loadBitmap(String url) throws IOException {
        URL imageIO;
        Bitmap loadedBitmap = null;
        imageIO = new URL(url);
        // The finally blocks close the stream and disconnect even when decoding throws; a stream
        // that cannot be decoded yields null.
        HttpURLConnection connection = (HttpURLConnection) imageIO.openConnection();
        try {
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            if (input == null) {
                Log.e(TAG, "loadBitmap: input stream is null");
                return null;
            }
            try {
                loadedBitmap = BitmapFactory.decodeStream(input);
            } finally {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
        } finally {
            connection.disconnect();
        }

        return loadedBitmap;
    }

    final Bitmap getBitmap(String url) {
        final String cacheKey = getCacheKey(url);
        if (mCache.hasCache(cacheKey)) {
            return getFromCache(cacheKey);
        }
        if (!LoadersUtils.isNetworkAvailable(mContext)) {
            // The request's callback receives UnknownHostException in place of the bitmap.
            propagateError(new UnknownHostException());
            return null;
        }
        Bitmap receivedBitmap = null;
        try {
            // Up to three attempts while the decoder returns null; an IOException on any attempt
            // leaves the loop at once through the catch below.
            for (int i = 0; i < RETRY_COUNT; i++) {
                receivedBitmap = loadBitmap(url);
                if (receivedBitmap != null) {
                    break;
                }
            }

            if (receivedBitmap == null) {
                Log.e(TAG, "getBitmap: not received");
                return null;
            }

            // The cache write runs on its own thread, so this method returns without waiting for
            // PNG encoding; its posted result has no callback.
            final Bitmap copiedBitmap = Bitmap.createBitmap(receivedBitmap);
            LoadersUtils.runInThread(mHandler, new Func0<Void>() {
                @Override
                public Void call() {
                    mCache.put(cacheKey, bitmapToString(copiedBitmap));

                    return null;
                }
            }, (Func1<Void, Void>) null);

        } catch (IOException ex) {
            ThrowableExtension.printStackTrace(ex);
            propagateError(ex);
            return null;
        }

        return receivedBitmap;
    }

    private void propagateError(final Throwable e) {
        // The Func0 in load reads this on the same thread once getBitmap returns.
        mErrorPosted.set(e);
    }

    static String bitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream pngByteArray = new ByteArrayOutputStream();
        // Produces the Base64 text of lossless PNG bytes that getFromCache decodes back into a
        // bitmap.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, pngByteArray);

        return Base64.encodeToString(pngByteArray.toByteArray(), Base64.DEFAULT);
    }

}

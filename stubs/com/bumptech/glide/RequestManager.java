// Stand-in for com.bumptech.glide.RequestManager: starts image requests for one context.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;

public class RequestManager {

    private final Context context;
    private RequestOptions defaultOptions = new RequestOptions();

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestManager applyDefaultRequestOptions(RequestOptions options) {
        defaultOptions = defaultOptions.apply(options);
        return this;
    }

    public RequestBuilder<Drawable> asDrawable() {
        return new RequestBuilder<>(context, Drawable.class, defaultOptions);
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(context, Bitmap.class, defaultOptions);
    }

    public RequestBuilder<File> downloadOnly() {
        return new RequestBuilder<>(context, File.class, defaultOptions);
    }

    public RequestBuilder<Drawable> load(Object model) {
        return asDrawable().load(model);
    }

    /**
     * This stub calls onLoadCleared(null) on any non-null target, even one with no request in it.
     * Glide calls onLoadCleared only by clearing a request the target holds, and then passes the
     * placeholder.
     */
    public void clear(Target<?> target) {
        if (target != null) {
            target.onLoadCleared(null);
        }
    }
}

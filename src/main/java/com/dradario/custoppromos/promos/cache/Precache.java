/*
 * Contract for image precaching: queue URLs for download ahead of time, check whether an image can
 * be served, and fetch it as a Bitmap through callbacks, getting back a Disposable to detach.
 */
package com.dradario.custoppromos.promos.cache;

import android.graphics.Bitmap;

import com.dradario.custoppromos.utils.Functional;

import java.util.List;

public interface Precache {

    void addToQueue(String url);

    void addToQueue(List<String> urls);

    Functional.Disposable getImage(String url, Callbacks callbacks);

    boolean checkImage(String url);

    interface Callbacks {
        void onReceive(Bitmap bitmap);
        void onError(Throwable cause);
    }
}

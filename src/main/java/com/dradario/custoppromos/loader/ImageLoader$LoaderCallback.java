/*
 * Receives one load's outcome: a decoded bitmap or the error.
 */
package com.dradario.custoppromos.loader;

import android.graphics.Bitmap;

public interface ImageLoader$LoaderCallback {

    void onReceive(Bitmap data);
    void onError(Throwable e);

}

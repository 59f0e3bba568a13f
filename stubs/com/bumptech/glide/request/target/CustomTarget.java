// Stand-in for com.bumptech.glide.request.target.CustomTarget: a target written by the app.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

public abstract class CustomTarget<T> implements Target<T> {

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
    }
}

// Stand-in for com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions: images are shown without a cross fade.
package com.bumptech.glide.load.resource.drawable;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.TransitionOptions;

public final class DrawableTransitionOptions extends TransitionOptions<DrawableTransitionOptions, Drawable> {

    public static DrawableTransitionOptions withCrossFade() {
        return new DrawableTransitionOptions();
    }
}

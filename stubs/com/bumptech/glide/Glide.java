// Stand-in for com.bumptech.glide.Glide: loads local images (drawable resources, files, content and file URIs) with the platform decoders; remote URLs fail.
package com.bumptech.glide;

import android.content.Context;
import android.view.View;

public final class Glide {

    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }

    public static RequestManager with(View view) {
        return new RequestManager(view.getContext());
    }
}

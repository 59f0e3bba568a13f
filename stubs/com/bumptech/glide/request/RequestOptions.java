// Stand-in for com.bumptech.glide.request.RequestOptions: keeps the bitmap transformation of a request.
package com.bumptech.glide.request;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class RequestOptions {

    private Transformation<?> transformation;

    public static RequestOptions centerCropTransform() {
        return new RequestOptions();
    }

    public static RequestOptions fitCenterTransform() {
        return new RequestOptions();
    }

    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }

    public RequestOptions transform(Transformation<?> transformation) {
        this.transformation = transformation;
        return this;
    }

    /**
     * A copy of these options with the other's transformation where it has one.
     */
    public RequestOptions apply(RequestOptions other) {
        RequestOptions merged = new RequestOptions();
        merged.transformation = other.transformation != null ? other.transformation : transformation;
        return merged;
    }

    public Transformation<?> getTransformation() {
        return transformation;
    }
}

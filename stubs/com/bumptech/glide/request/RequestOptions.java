// Stand-in for com.bumptech.glide.request.RequestOptions: keeps the bitmap transformation and the placeholder of a request.
package com.bumptech.glide.request;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class RequestOptions {

    private Transformation<?> transformation;
    private int placeholderId;

    /**
     * These options record no transformation, so no crop is done, while Glide's options
     * center-crop the image.
     */
    public static RequestOptions centerCropTransform() {
        return new RequestOptions();
    }

    public static RequestOptions fitCenterTransform() {
        return new RequestOptions();
    }

    public RequestOptions placeholder(int drawableId) {
        placeholderId = drawableId;
        return this;
    }

    public RequestOptions fitCenter() {
        return this;
    }

    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }

    public RequestOptions transform(Transformation<?> transformation) {
        this.transformation = transformation;
        return this;
    }

    /**
     * A copy of these options with the other's transformation and placeholder where it has them.
     */
    public RequestOptions apply(RequestOptions other) {
        RequestOptions merged = new RequestOptions();
        merged.transformation = other.transformation != null ? other.transformation : transformation;
        merged.placeholderId = other.placeholderId != 0 ? other.placeholderId : placeholderId;
        return merged;
    }

    public int getPlaceholderId() {
        return placeholderId;
    }

    public Transformation<?> getTransformation() {
        return transformation;
    }
}

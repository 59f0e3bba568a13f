// Stand-in for com.bumptech.glide.RequestBuilder: decodes the model at once on the calling thread
// and hands the result to the image view or target.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public class RequestBuilder<T> {

    private final Context context;
    private final Class<T> type;
    private RequestOptions options;
    private Object model;
    private int errorId;
    private RequestBuilder<T> errorBuilder;

    RequestBuilder(Context context, Class<T> type, RequestOptions options) {
        this.context = context;
        this.type = type;
        this.options = options;
    }

    public RequestBuilder<T> load(Object model) {
        this.model = model;
        return this;
    }

    public RequestBuilder<T> apply(RequestOptions options) {
        this.options = this.options.apply(options);
        return this;
    }

    /**
     * The transition is ignored and images appear at once, while Glide animates them in.
     */
    public RequestBuilder<T> transition(TransitionOptions<?, ? super T> transitionOptions) {
        return this;
    }

    public RequestBuilder<T> error(int drawableId) {
        this.errorId = drawableId;
        return this;
    }

    public RequestBuilder<T> error(RequestBuilder<T> errorBuilder) {
        this.errorBuilder = errorBuilder;
        return this;
    }

    public void into(ImageView view) {
        if (options.getPlaceholderId() != 0) {
            view.setImageResource(options.getPlaceholderId());
        }
        if (model instanceof Integer) {
            view.setImageResource((Integer) model);
            return;
        }
        Bitmap bitmap = decode();
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else if (errorBuilder != null) {
            errorBuilder.into(view);
        } else if (errorId != 0) {
            view.setImageResource(errorId);
        }
    }

    @SuppressWarnings("unchecked")
    public <Y extends Target<T>> Y into(Y target) {
        Object resource = resource();
        if (resource == null) {
            // Only the error drawable id is used for targets and the error request builder is
            // never tried, while Glide falls back to the error request for any target.
            target.onLoadFailed(errorId != 0 ? context.getResources().getDrawable(errorId, context.getTheme()) : null);
        } else {
            target.onResourceReady((T) resource, null);
        }
        return target;
    }

    @SuppressWarnings("unchecked")
    public Future<T> submit() {
        CompletableFuture<T> future = new CompletableFuture<>();
        Object resource = resource();
        if (resource == null) {
            future.completeExceptionally(new IllegalStateException("Can't load " + model));
        } else {
            future.complete((T) resource);
        }
        return future;
    }

    private Object resource() {
        // Only a local file that already exists is returned, while Glide downloads a remote model
        // into its cache and returns that file.
        if (type == File.class) {
            File file = file();
            return file != null && file.exists() ? file : null;
        }
        if (type == Drawable.class && model instanceof Integer) {
            return context.getResources().getDrawable((Integer) model, context.getTheme());
        }
        Bitmap bitmap = decode();
        if (bitmap == null) {
            return null;
        }
        return type == Bitmap.class ? bitmap : new BitmapDrawable(context.getResources(), bitmap);
    }

    private File file() {
        if (model instanceof File) {
            return (File) model;
        }
        if (model instanceof String && !((String) model).contains("://")) {
            return new File((String) model);
        }
        if (model instanceof Uri && "file".equals(((Uri) model).getScheme())) {
            return new File(((Uri) model).getPath());
        }
        return null;
    }

    private Bitmap decode() {
        Bitmap bitmap = null;
        try {
            if (model instanceof Integer) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), (Integer) model);
            } else if (file() != null) {
                bitmap = BitmapFactory.decodeFile(file().getPath());
            } else if (model != null) {
                Uri uri = model instanceof Uri ? (Uri) model : Uri.parse(model.toString());
                String scheme = uri.getScheme();
                if ("content".equals(scheme) || "android.resource".equals(scheme)) {
                    try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                }
            }
        } catch (Exception e) {
            bitmap = null;
        }
        if (bitmap != null && options.getTransformation() instanceof BitmapTransformation) {
            // The decoded size is passed as the output size, where Glide passes the size of the
            // target.
            bitmap = ((BitmapTransformation) options.getTransformation()).transform(context, bitmap, bitmap.getWidth(), bitmap.getHeight());
        }
        return bitmap;
    }
}

/*
 * Loads bitmaps by URL through Glide, center-cropped and with every disk cache strategy, and wraps
 * each request in an RxJava Single. The Glide target's callbacks feed the Single's emitter.
 * Disposing the Single clears that target, which cancels the request.
 */
package app.cache2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import io.reactivex.Single

class GlideImageLoader(
    private val context: Context
) : ImageLoader {

    override fun getImage(url: String): Single<Bitmap> {
        // Held outside the create block so that doOnDispose can reach the target that was started
        // for this subscriber.
        var target: Target<Bitmap>? = null
        return Single.create<Bitmap> { emitter ->
            val glideOptions = RequestOptions.centerCropTransform().diskCacheStrategy(DiskCacheStrategy.ALL)
            target = Glide.with(
                context
            ).asBitmap()
                .load(url)
                .apply(glideOptions)
                .into(object : CustomTarget<Bitmap>() {

                    override fun onLoadCleared(placeholder: Drawable?) {
                        // tryOnError is used because clearing also happens after disposal, when a
                        // plain onError would send the error to RxJava's global handler.
                        emitter.tryOnError(IllegalStateException("Image was cleared or loading was cancelled"))
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        emitter.onError(IllegalStateException("Can't load image with url: $url"))
                    }

                    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                        emitter.onSuccess(bitmap)
                    }

                })
        }.doOnDispose {
            target?.let { target ->
                Glide.with(context).clear(target)
            }
        }
    }

    /**
     * downloadOnly stores the file in Glide's cache without decoding it, and the returned future
     * is not kept.
     */
    override fun preload(url: String) {
        Glide.with(context)
            .downloadOnly()
            .load(url)
            .submit()
    }

}

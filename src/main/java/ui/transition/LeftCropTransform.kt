/*
 * Glide transformation that scales the source to the output height, keeping its aspect ratio, and
 * draws it from the left edge onto an output-sized bitmap, so anything past the right edge is cut
 * off.
 */
package ui.transition

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class LeftCropTransform : BitmapTransformation() {
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // A fixed byte key, so every instance shares the same cache entries.
        messageDigest.update(idBytes)
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val bitmap = pool.get(outWidth, outHeight, toTransform.config)
        return drawCropped(bitmap, toTransform, outWidth, outHeight)
    }

    private fun drawCropped(recycled: Bitmap?, toCrop: Bitmap, width: Int, height: Int): Bitmap {
        val treated = toCrop
        val matrix = Matrix().apply {
            // E.g. a 400x200 source drawn into 300x100 is scaled by 0.5 to 200x100, which leaves
            // the right 100 pixels of the output undrawn.
            val scale = height / treated.height.toFloat()
            postScale(scale, scale)
        }

        // The pooled bitmap is reused when present; otherwise a new one takes the source's config,
        // or ARGB_8888 when that config is null.
        val result = recycled ?: Bitmap.createBitmap(width, height, treated.pickConfig())

        val canvas = Canvas(result)
        val paint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
        canvas.drawBitmap(treated, matrix, paint)

        return result
    }

    private fun Bitmap.pickConfig() = config ?: Bitmap.Config.ARGB_8888

    private companion object {
        val idBytes = "com.example.app.LeftCropTransformation".toByteArray(Key.CHARSET)
    }
}

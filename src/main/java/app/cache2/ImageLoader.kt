package app.cache2

import android.graphics.Bitmap
import mk.Single

interface ImageLoader {

    fun getImage(url: String): Single<Bitmap>

    fun preload(url: String)

}

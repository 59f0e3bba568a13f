/*
 * Contract for loading a bitmap by URL as a Single, or preloading it.
 */
package app.cache2

import android.graphics.Bitmap
import io.reactivex.Single

interface ImageLoader {

    fun getImage(url: String): Single<Bitmap>

    fun preload(url: String)

}

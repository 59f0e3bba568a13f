/*
 * Contract for loading banner HTML by URL through callbacks, or preloading it.
 */
package app.cache2

interface BannerLoader {

    fun loadHtml(url: String, callbacks: LoadCallbacks)

    fun preload(url: String)

    interface LoadCallbacks {

        fun onHtmlLoaded(htmlSourceString: String)

        fun onError(e: Throwable)

    }

}

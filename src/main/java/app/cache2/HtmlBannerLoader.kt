/*
 * Serves banner HTML from a disk cache or, on a miss, downloads it with OkHttp. Both preload and
 * loadHtml go through load: preload passes no callbacks, so it only fills the cache. The network
 * result reaches HtmlLoadObserver, which caches successful bodies and forwards results to the
 * callbacks on the main thread.
 */
package app.cache2

import android.content.Context
import android.util.Log
import okhttp3.OkHttpClient
import okhttp3.Request
import io.reactivex.observers.DisposableMaybeObserver
import ui2.fileNameWithoutExtension
import network.HtmlResponse
import network.RequestSender
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class HtmlBannerLoader(
    private val cache: DiskCache,
    private val context: Context
) : BannerLoader {

    override fun preload(url: String) {
        load(url, null)
    }

    override fun loadHtml(url: String, callbacks: BannerLoader.LoadCallbacks) {
        load(url, callbacks)
    }

    private fun load(url: String, callbacks: BannerLoader.LoadCallbacks?) {
        // The cache key is fileNameWithoutExtension(url), the same key that HtmlLoadObserver
        // writes under. So a preloaded banner is found here.
        val cachedHtml: String? = if (isCached(url)) cache.get(fileNameWithoutExtension(url), String::class.java) else null
        if (cachedHtml != null) {
            Log.d(TAG, "Htlm banner is getting from cache by $url.")
            // When called from preload, callbacks is null, so a cache hit does nothing.
            callbacks?.onHtmlLoaded(cachedHtml)
        } else {
            Log.d(TAG, "Start loading html banner from $url.")
            val httpRequest = Request.Builder().url(url)
                .get()
                .build()
            // firstElement handles only the first response as a Maybe. The request runs on the IO
            // scheduler, and the callbacks run on the main thread.
            RequestSender
                .send(httpRequest, OkHttpClient())
                .firstElement()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HtmlLoadObserver(url, callbacks, cache))
        }
    }

    private fun readCachedHtml(url: String): String = cache.get(fileNameWithoutExtension(url), String::class.java)

    fun isCached(url: String) = cache.contains(fileNameWithoutExtension(url))

    class HtmlLoadObserver(
        private val url: String,
        private val callbacks: BannerLoader.LoadCallbacks?,
        private val cache: DiskCache
    ) : DisposableMaybeObserver<HtmlResponse>() {

        override fun onSuccess(response: HtmlResponse) {
            val htmlSourceCode = response.body
            if (htmlSourceCode != null) {
                // A banner the server gave is kept under the name that the next load looks up, so a
                // preloaded banner shows offline.
                if (response.code in 200..299) cache.put(fileNameWithoutExtension(url), htmlSourceCode)
                // Bodies with a status outside 200..299 still reach the callbacks but are not
                // cached, so the next load fetches again.
                callbacks?.onHtmlLoaded(htmlSourceCode)
            } else {
                callbacks?.onError(IllegalArgumentException("No response body!"))
            }
        }

        // A Maybe calls this only when it ends without an element, and the callbacks are not told
        // in that case.
        override fun onComplete() {
            Log.d(TAG, "Loading html banner from $url finished successfully.")
        }

        override fun onError(e: Throwable) {
            Log.e(TAG, "Error has occurred during loading html banner from $url", e)
            callbacks?.onError(e)
        }

    }

    companion object {

        private val TAG = HtmlBannerLoader::class.java.simpleName

    }

}

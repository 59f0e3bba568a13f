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

/**
 * Cache lookups are keyed by the file name PathUtils derives from the URL, not the full URL. URLs
 * that map to the same name share one entry.
 */
class HtmlBannerLoader(
    private val cache: DiskCache,
    private val context: Context
) : BannerLoader {

    /**
     * No callbacks, so the banner is fetched without anyone being told the result.
     */
    override fun preload(url: String) {
        load(url, null)
    }

    override fun loadHtml(url: String, callbacks: BannerLoader.LoadCallbacks) {
        load(url, callbacks)
    }

    private fun load(url: String, callbacks: BannerLoader.LoadCallbacks?) {
        // On a cache hit the callback runs directly on the calling thread, before load returns.
        if (isCached(url)) {
            Log.d(TAG, "Htlm banner is getting from cache by $url.")
            callbacks?.onHtmlLoaded(readCachedHtml(url))
        } else {
            Log.d(TAG, "Start loading html banner from $url.")
            val httpRequest = Request.Builder().url(url)
                .get()
                .build()
            RequestSender
                .send(httpRequest, OkHttpClient())
                .firstElement()
                // A page served is kept, so a later show or preload of the same url reads the cache.
                .doOnSuccess { response ->
                    if (response.code in 200..299) response.body?.let { cache.put(fileNameWithoutExtension(url), it) }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HtmlLoadObserver(url, callbacks))
        }
    }

    private fun readCachedHtml(url: String): String = cache.get(fileNameWithoutExtension(url), String::class.java)

    fun isCached(url: String) = cache.contains(fileNameWithoutExtension(url))

    /**
     * Callbacks may be null on the preload path, so every notification is null-safe.
     */
    class HtmlLoadObserver(
        private val url: String,
        private val callbacks: BannerLoader.LoadCallbacks?
    ) : DisposableMaybeObserver<HtmlResponse>() {

        override fun onSuccess(response: HtmlResponse) {
            val htmlSourceCode = response.body
            if (htmlSourceCode != null) {
                callbacks?.onHtmlLoaded(htmlSourceCode)
            } else {
                // A response without a body is reported as an error, not as empty HTML.
                callbacks?.onError(IllegalArgumentException("No response body!"))
            }
        }

        // Only logs. Callbacks are not notified when the Maybe completes without a value.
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

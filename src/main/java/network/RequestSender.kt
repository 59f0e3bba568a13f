package network

import io.reactivex.Observable
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.TreeMap

/**
 * Sends requests with OkHttp. Every status code is an answer; only a failed call (no connection,
 * timeout) is an error.
 */
object RequestSender {

    /**
     * Runs the call when subscribed and emits its one response.
     */
    @JvmStatic
    fun send(request: Request, client: OkHttpClient): Observable<HtmlResponse> {
        return Observable.fromCallable {
            client.newCall(request).execute().use { response ->
                val headers = TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER)
                for (name in response.headers.names()) {
                    headers[name] = response.headers[name] ?: ""
                }
                HtmlResponse(response.code, response.body?.string(), headers)
            }
        }
    }
}

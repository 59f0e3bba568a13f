/*
 * Builds an OkHttp client that uses the given number of seconds for its connect, read and write
 * timeouts, and whose interceptor sets the User-Agent header on every request to the supplied
 * value.
 */
package app.config3

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import java.util.concurrent.TimeUnit

internal fun createHttpClient(
  userAgent: String,
  timeoutSec: Long
): OkHttpClient {
  return OkHttpClient()
    .newBuilder()
    .connectTimeout(timeoutSec, TimeUnit.SECONDS)
    .readTimeout(timeoutSec, TimeUnit.SECONDS)
    .writeTimeout(timeoutSec, TimeUnit.SECONDS)
    .addInterceptor(object : Interceptor {
      override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The old header is removed first because addHeader alone would append a second User-Agent
        // value.
        val newRequest = request
          .newBuilder()
          .removeHeader("User-Agent")
          .addHeader("User-Agent", userAgent)
          .build()
        return chain.proceed(newRequest)
      }
    })
    .build()
}

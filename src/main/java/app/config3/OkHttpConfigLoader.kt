/*
 * Loads a JSON config by POSTing to a URL with OkHttp on the RxJava io scheduler, then answers a
 * ConfigLoadListener on the Android main thread. A usable remote response goes straight to the
 * listener. No network, an exception, a non-2xx status or an errored response all fall back to the
 * disk cache and then to the bundled asset. The ETag stored for the device language becomes an
 * If-None-Match header, and analytics records each download start and completion.
 */
package app.config3

import analytics3.ConfigEventTracker
import android.annotation.SuppressLint
import android.content.Context
import app.cache2.DiskCache
import app.etag.EtagStore
import app.loader.ConfigLoadListener
import app.loader.ConfigLoader
import app.loader.ConfigRequestFactory
import app.loader.LoaderUtils
import app.resolver.DeviceInfoResolver
import com.dradario.custompromos.loader.ConfigResponse
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import kotlinx.serialization.json.Json
import logging.Logger2
import io.reactivex.android.schedulers.AndroidSchedulers
import network.HtmlResponse
import network.RequestSender
import okhttp3.Request
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.IOException

internal class OkHttpConfigLoader(
  private val context: Context,
  private val jsonParser: Json,
  private val deviceInfoResolver: DeviceInfoResolver,
  private val configAssetFilePath: String,
  private val loadTimeoutSec: Long,
  private val cache: DiskCache,
  private val etagStore: EtagStore,
  private val logger: Logger2,
  private val url: String,
  private val configRequestDataProvider: ConfigRequestFactory,
  private val configAnalyticsSender: ConfigEventTracker
) : ConfigLoader() {

  /**
   * Only codes 200 to 299 become a ConfigResponse. Any other code, including 304, throws, which
   * routes the pipeline to its error consumer and so to the cached or default config.
   */
  private object ConfigResultMapper : Function<HtmlResponse, ConfigResponse> {

    override fun apply(loaderResult: HtmlResponse): ConfigResponse {
      return if (loaderResult.code in 200..299) {
        ConfigResponse.create(loaderResult.body, loaderResult.headers)
      } else {
        throw IllegalStateException("Failed to load remote config. Error code: ${loaderResult.code}")
      }
    }
  }

  /**
   * A cached entry under the asset path that reports an error is ignored, as if nothing were
   * cached.
   */
  override fun getLocalConfig(): ConfigResponse {
    val cachedConfig = cache
      .get(configAssetFilePath, ConfigResponse::class.java)
      ?.takeIf { !it.hasError() }

    return if (cachedConfig != null) {
      logMessage("Getting config from cache")
      cachedConfig.copyWithSource(ConfigResponse.Source.CACHE)
    } else {
      logMessage("Cached config not found, getting default config")
      // Falls back to getRemoteConfig, which reads the bundled asset file rather than the network.
      return getRemoteConfig()
    }
  }

  override fun getRemoteConfig(): ConfigResponse {
    return try {
      ConfigResponse.takeDefault(LoaderUtils.readStream(context.assets.open(configAssetFilePath)))
    } catch (e: IOException) {
      // A missing or unreadable asset still yields a response, built by takeDefault from an empty
      // string.
      ConfigResponse.takeDefault("")
    }
  }

  override fun getLoadTimeoutSec(): Long {
    return loadTimeoutSec
  }

  override fun getUrl(): String {
    return url
  }

  /**
   * Without a network, the listener is answered synchronously before the completion report.
   * Otherwise this returns at once and the listener runs later on the main thread.
   */
  @SuppressLint("CheckResult")
  override fun fetch(url: String, timeoutSec: Long, listener: ConfigLoadListener) {
    configAnalyticsSender.reportDownloadStarted()

    if (!LoaderUtils.isNetworkAvailable(context)) {
      logMessage("No network connection. Trying to use cached or default config response")
      useCachedOrDefault(listener)
      configAnalyticsSender.reportDownloadCompleted("network is not available")
      return
    }

    // singleOrError fails unless send emits exactly one item. Request building, client creation
    // and sending all run on the io scheduler.
    Observable.fromCallable { buildRequest() }
      .flatMap { request ->
        RequestSender.send(request, createHttpClient(buildUserAgent(), timeoutSec))
      }
      .singleOrError()
      .map(ConfigResultMapper)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(
        Consumer { response ->
          configAnalyticsSender.reportDownloadCompleted(null)
          // A null message reports success even when the body then turns out to carry an error.
          processRemoteResponse(response, listener)
        },
        Consumer { exception ->
          logError(exception)
          configAnalyticsSender.reportDownloadCompleted("errorMessage: ${exception.message}")
          useCachedOrDefault(listener)
        }
      )
  }

  /**
   * The ETag lookup is keyed by the device language, so a stored tag applies only to requests made
   * in that language.
   */
  private fun buildRequest(): Request {
    val requestEntity = configRequestDataProvider.create()
    val requestBody = ConfigRequestBody(jsonParser, requestEntity)
    val requestBuilder = Request.Builder()
      .url(getUrl())
      .post(requestBody)

    logMessage("Making POST request to ${getUrl()}")
    logMessage("With request body: $requestBody")

    val lang = deviceInfoResolver.getLanguage()

    if (etagStore.hasEtag(lang)) {
      val etag = etagStore.getEtag(lang)
      logMessage("added ETag to request : $etag")
      requestBuilder.addHeader("If-None-Match", etag)
    }

    return requestBuilder.build()
  }

  /**
   * Joins the http.agent property, getId and getVersion with slashes. If the property is unset,
   * the result starts with a bare slash.
   */
  private fun buildUserAgent(): String {
    return StringBuilder()
      .append(System.getProperty("http.agent") ?: "")
      .append("/")
      .append(getId())
      .append("/")
      .append(getVersion())
      .toString()
  }

  private fun logError(error: Throwable) {
    logger.error("OkHttpConfigLoader", error)
  }

  private fun logMessage(message: String) {
    logger.log("OkHttpConfigLoader", message)
  }

  /**
   * Failure is reported only when the response chosen from the cache or the asset has an error.
   */
  private fun useCachedOrDefault(listener: ConfigLoadListener) {
    val response = getLocalConfig()
    if (response.hasError()) {
      logMessage("Cached or default config has error")
      listener.onFailure()
    } else {
      logMessage("Cached or default config received. Json: ${response.getJson()}")
      listener.onSuccess(response)
    }
  }

  private fun processRemoteResponse(
    remoteResponse: ConfigResponse,
    listener: ConfigLoadListener
  ) {
    if (remoteResponse.hasError()) {
      logMessage("Remote config has error. Trying to use cached or default config.")
      useCachedOrDefault(listener)
    } else {
      logMessage("Remote config received. Json: ${remoteResponse.getJson()}")
      listener.onSuccess(remoteResponse)
    }
  }
}

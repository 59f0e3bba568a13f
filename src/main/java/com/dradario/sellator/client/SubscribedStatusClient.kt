/*
 * Asks a remote endpoint, rooted at the environment's base URL, whether a user is subscribed to an
 * application bundle. fetchSubscribedStatus builds the URL, opens a GET connection with 5-second
 * timeouts, reads the whole body and decodes it as JSON into SubscribedStatusResponse.
 */
package com.dradario.sellator.client

import android.net.Uri
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.serialization.json.Json
import kotlin.io.readText
import kotlin.io.use
import environment.Environment

internal class SubscribedStatusClient(
    private val environment: Environment
) {

    /**
     * Parsed on first use, so environment.baseUrl() is read once per client.
     */
    private val baseUri: Uri by lazy { Uri.parse(environment.baseUrl()) }

    private fun addOsParameter(builder: Uri.Builder): Uri.Builder {
        return builder.appendQueryParameter("os", "android")
    }

    private fun openConnection(
        url: URL,
        method: String = "GET"
    ): HttpURLConnection {
        return (url.openConnection() as HttpURLConnection).apply {
            requestMethod = method
            connectTimeout = 5000
            readTimeout = 5000
        }
    }

    private fun buildSubscribedUrl(
        applicationId: String,
        dradarioId: String
    ): String {
        // Example: ids "u1" and "app" give base/user/u1/bundle/app/subscribed?os=android.
        val builder = baseUri
            .buildUpon()
            .appendPath("user")
            .appendPath(dradarioId)
            .appendPath("bundle")
            .appendPath(applicationId)
            .appendPath("subscribed")
        return addOsParameter(builder).build().toString()
    }

    fun fetchSubscribedStatus(
        applicationId: String,
        dradarioId: String
    ): SubscribedStatusResponse {
        val url = URL(buildSubscribedUrl(applicationId, dradarioId))
        // Blocking call; inputStream throws IOException on connection failure or HTTP error
        // status.
        return openConnection(url)
            .inputStream
            .bufferedReader()
            .use { reader ->
                Json.decodeFromString<SubscribedStatusResponse>(reader.readText())
            }
    }

}

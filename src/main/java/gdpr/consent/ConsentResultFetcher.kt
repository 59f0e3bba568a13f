package gdpr.consent

import com.dradario.gdpr.base.ConsentResultSerializable
import kotlinx.serialization.json.Json
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit

class ConsentResultFetcher {

    /**
     * Method fetch ConsentResult from server
     * Method id running on background thread and returns result after
     * defined timeout.
     *
     * @return null on errors or timeout
     */
    private fun fetchConsentResult(url: String): ConsentResultSerializable? {
        return try {
            var result: ConsentResultSerializable? = null
            val future = FutureTask(ConsentFetchTask(url))

            // The task runs on a separate thread, so the network call never blocks the caller past
            // the timeout below.
            val executor = Executors.newSingleThreadExecutor()
            executor.submit(future)
            executor.shutdown()

            // Waits at most 6 s overall, even though the connect and read timeouts together allow
            // up to 10 s. A timeout, network error or bad JSON all end in the catch block and
            // return null.
            try {
                result = future.get(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            } finally {
                future.cancel(true)
            }
            result
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }


    /**
     * Use this method to obtain dialog type for your application.
     * Method connects to preconfigured endpoint and fetch desired [DialogType]
     * When preconfigured endpoint not responding, or error occurs library will fetch [DialogType] from [RegionDialogMap]
     */
    fun getConsentDialog(consentEnvironment: ConsentEnvironment): DialogInfo {
        // A null remote result falls back to the locale map. A server-sent minAge may be null.
        return fetchConsentResult(consentEnvironment.url)?.run {
            DialogInfo(DialogType.fromRemoteName(dialogType), minAge)
        } ?: RegionDialogMap.getDialogForLocale()
    }

    /**
     * Inner callable for task execution
     */
    class ConsentFetchTask(private val url: String) : Callable<ConsentResultSerializable> {
        override fun call(): ConsentResultSerializable {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            connection.connectTimeout = 5000
            connection.readTimeout = 5000
            val result = StringBuilder()

            // Lines are joined without separators, which is harmless for JSON. A status of 400 or
            // above makes inputStream throw.
            BufferedReader(InputStreamReader(connection.inputStream)).use { r ->
                var line = r.readLine()
                while (line != null) {
                    result.append(line)
                    line = r.readLine()
                }
            }

            return Json.decodeFromString(ConsentResultSerializable.serializer(), result.toString())
        }

    }

    companion object {
        private const val TIMEOUT_MILLIS = 6000L
    }
}

package app.features

import app.json.JsonValueReader
import logging.Logger2 as Logger
import app.services.ServiceLocator
import org.json.JSONObject

/**
 * Class that provides ability to parse and find features from given json object.
 *
 * @param json json object containing data.
 * @param parsers parser instances under corresponded values classes as keys.
 * @param logger logger instance.
 */
internal class JsonFeatureProvider(
    private val json: JSONObject,
    private val parsers: Map<Class<*>, JsonValueReader<*>>,
    private val logger: Logger
) : ServiceLocator {

    companion object {
        private val TAG = JsonFeatureProvider::class.java.simpleName
    }

    private val converter = AnnotatedResolver(parsers, logger)

    private fun createObjectReader(json: JSONObject) = ParseContext(json, converter)

    /**
     * Returns null when the key has no JSON object or parsing throws IllegalStateException; both
     * cases are logged.
     */
    override fun <F> findService(name: String, clazz: Class<F>): F? {
        val obj = json.optJSONObject(name)
        return if (obj != null) {
            try {
                createObjectReader(obj).fromJson(clazz) as F
            } catch (e: IllegalStateException) {
                logError(name, clazz, e)
                null
            }
        } else {
            logError(name, clazz)
            null
        }

    }

    private fun <F> logError(key: String, clazz: Class<F>, e: Throwable? = null) {
        // A missing key logs a text message with key and class; a parse failure logs the exception
        // itself.
        if (e == null) {
            logger.e(TAG, "Cannot parse feature! name = $key, class = $clazz")
        } else {
            logger.error(TAG, e)
        }
    }

}

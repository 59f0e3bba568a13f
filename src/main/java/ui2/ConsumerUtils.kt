/*
 * Runs a consumer and logs any Exception under "CONSUMER" instead of rethrowing it.
 */
package ui2

import logging.Logger2
import io.reactivex.functions.Consumer

fun <T> Consumer<T>.safeAccept(value: T, logger: Logger2) {
    try {
        accept(value)
    } catch (exception: Exception) {
        logger.error("CONSUMER", exception)
    }
}

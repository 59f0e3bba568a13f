package ui2

import logging.Logger2
import sk.e_2

/**
 * Exceptions from accept are logged under "CONSUMER" and not rethrown; Errors still propagate.
 */
fun <T> e_2<T>.safeAccept(value: T, logger: Logger2) {
    try {
        accept(value)
    } catch (exception: Exception) {
        logger.error("CONSUMER", exception)
    }
}

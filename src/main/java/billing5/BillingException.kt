/*
 * Open root of all billing errors, an unchecked RuntimeException that carries a message.
 */
package billing5

open class BillingException(
    message: String
) : RuntimeException(
    message
)

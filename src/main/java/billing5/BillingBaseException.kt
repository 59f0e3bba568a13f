/*
 * Open base for billing errors that adds nothing to BillingException.
 */
package billing5

open class BillingBaseException(
    message: String
) : BillingException(
    message = message
)

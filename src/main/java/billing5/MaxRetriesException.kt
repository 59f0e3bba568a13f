/*
 * Billing error with a fixed message about too many billing client retries.
 */
package billing5

class MaxRetriesException(): BillingBaseException(
    message = "Too many retry counts for billing client"
)

/*
 * Initialization failure that carries an integer error code along with its message.
 */
package billing5

data class BillingInitializeException(
    private val errorCode: Int,
    override val message: String
) : BillingBaseException(
    message = "errorCode = $errorCode, message = $message"
)

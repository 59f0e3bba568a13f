/*
 * Billing error that carries a store error code and a debug message, with value equality over
 * those two fields.
 */
package billing5

class PurchaseException internal constructor(
    private val errorCode: Int,
    private val debugMessage: String
) : BillingException("Purchase error code : $errorCode. Debug message $debugMessage") {

    /**
     * The cause and stack trace play no part in equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PurchaseException) return false

        if (errorCode != other.errorCode) return false
        if (debugMessage != other.debugMessage) return false

        return true
    }

    override fun hashCode(): Int {
        // Standard 31-multiplier hash: code 3 with a message hashing to h gives 93 + h.
        var result = errorCode
        result = 31 * result + debugMessage.hashCode()
        return result
    }

    override fun toString(): String {
        return "PurchasesUpdatedException(errorCode=$errorCode, debugMessage=$debugMessage)"
    }
}

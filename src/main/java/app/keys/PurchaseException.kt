/*
 * Throwable for purchase failures. A null message, or a cause that is null or has no message,
 * falls back to the fixed default text.
 */
package app.keys

@Suppress("unused")
open class PurchaseException(
        errorMessage: String?
) : Throwable(errorMessage ?: "Error during purchase") {
    constructor(cause: Throwable?) : this(cause?.message)
    constructor() : this("Error during purchase")
}

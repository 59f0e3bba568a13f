/*
 * Closed set of ad failure reasons, each with a fixed message except Custom, which takes its
 * message when built.
 */
package ads

sealed class AdError(open val message: String) {
    data class Custom(override val message: String) : AdError(message), AdErrorResult

    object UnknownError : AdError("Unknown error."), AdErrorResult

    object InvalidStateError : AdError("Unable to serve ad due to invalid internal state."), AdErrorResult

    object NetworkError : AdError("Network error."), AdErrorResult

    object NoAdsFoundError : AdError("No ads found."), AdErrorResult

    /**
     * The three objects from here down do not implement AdErrorResult, so they cannot be used
     * where that type is required.
     */
    object SdkNotInitializedError : AdError("Sdk is not initialized.")

    object AdvtNotActiveError : AdError("Advt is no active.")

    object ImpressionLimitExceededError : AdError("Advt impression limit is exceeded.")
}

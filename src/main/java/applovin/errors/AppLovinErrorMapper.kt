/*
 * Translates AppLovin error codes into AdError values; any code not listed becomes AdError.Custom
 * holding the code as text.
 */
package applovin.errors

import ads.AdError
import com.applovin.mediation.MaxError

internal fun MaxError.fromMaxError(): AdError = code.fromErrorCode()

/**
 * Maps an AppLovin error code to an [AdError].
 */
internal fun Int.fromErrorCode(): AdError = when (this) {
    -5001 -> AdError.InvalidStateError
    -1009, -1001, -1000 -> AdError.NetworkError
    -1 -> AdError.UnknownError
    204 -> AdError.NoAdsFoundError
    else -> AdError.Custom(toString())
}

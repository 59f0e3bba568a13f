/*
 * Bundles the ad type, the loading source and optional load parameters into one value.
 */
package ads

data class AdvtLoadingRequest(
    val advtType: AdType,
    val loadingSource: Advertisement.LoadingSource,
    val advtParams: Advertisement.AdParams?
)

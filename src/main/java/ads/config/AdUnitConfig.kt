/*
 * Base config for one ad unit, with its id and a read-only enabled flag.
 */
package ads.config

open class AdUnitConfig(
    val id: String,
    private val enabled: Boolean
) {

    companion object

    val isEnabled: Boolean
        get() = enabled

}

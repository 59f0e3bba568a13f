/*
 * User flags for the support email; custom params default to empty.
 */
package support.mail

data class UserParams(
    val isPremium: Boolean,
    val customParams: Map<String, String> = mapOf()
)

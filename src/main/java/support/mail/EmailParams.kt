/*
 * Destination address and optional subject for a support email request.
 */
package support.mail

data class EmailParams(
    val address: String,
    val subject: String? = null
)

/*
 * Bundles the API key, environment and optional user id that InhouseAnalyst's secondary
 * constructor unpacks.
 */
package analytics2

internal data class AnalystParams(
    val apiKey: String,
    val environment: InhouseAnalyst.Environment,
    val appUserId: String? = null
) {

    override fun toString(): String =
        "DradarioInhouseAnalystParams(apiKey=$apiKey, environment=$environment, appUserId=$appUserId)"
}

/*
 * Lists consent environments, each with the URL queried for consent results.
 */
package gdpr.consent

enum class ConsentEnvironment(val url: String) {
    PROD("https://gdpr-prod.example"),
    DEV("https://gdpr-dev.example")
}

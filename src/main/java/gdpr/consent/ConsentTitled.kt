/*
 * Contract for any type that exposes a read-only title string.
 */
package gdpr.consent

interface ConsentTitled {
    val title: String
}

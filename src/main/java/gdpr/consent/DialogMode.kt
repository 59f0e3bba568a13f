/*
 * Names two dialog modes, STRICT and LIGHT, with no further data.
 */
package gdpr.consent

enum class DialogMode {
    STRICT, LIGHT
}

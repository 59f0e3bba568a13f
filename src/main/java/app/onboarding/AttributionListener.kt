/*
 * Callback that receives one Boolean flag for the attribution case.
 */
package app.onboarding

interface AttributionListener {
    fun onAttributionCase(attributionCase: Boolean)
}

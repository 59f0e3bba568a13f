/*
 * Contract to show, dismiss and query visibility of a consent view.
 */
package app.consent2

interface ConsentCallbacks {
    fun show()
    fun dismiss()
    fun isShown(): Boolean
}

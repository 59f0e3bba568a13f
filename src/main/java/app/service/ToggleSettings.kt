/*
 * Exposes read/write enabled and locked flags, plus a write-only visibility flag.
 */
package app.service

interface ToggleSettings {

    fun isEnabled(): Boolean

    fun setEnabled(enabled: Boolean)

    fun isLocked(): Boolean

    fun setLocked(locked: Boolean)

    fun setVisible(visible: Boolean)

}

/*
 * Receives dismiss notices and colour changes given as Int values.
 */
package app.ui3

interface ProgressListener {
    fun onDismiss()
    fun onColorChanged(color: Int)
}

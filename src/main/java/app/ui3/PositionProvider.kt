/*
 * Supplies a single Long position value on request through getPosition.
 */
package app.ui3

interface PositionProvider {
    fun getPosition(): Long
}

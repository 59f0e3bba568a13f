/*
 * Declares lock and unlock; AutoHider locks on every hide and unlocks on onUnlock.
 */
package app.ui3

interface Locker {
    fun lock()
    fun unlock()
}

/*
 * Reports pause, failure or success for each line type; only onSuccess lacks a default body.
 */
package app.ui3

import app.chord.ui2.ChordLineFactory.LineType

interface ResultListener {
    fun onPause(type: LineType, stringNumber: Int = -1) {}
    fun onFail(type: LineType, stringNumber: Int = -1) {}
    fun onSuccess(type: LineType, lastEvent: Boolean = false, stringNumber: Int = -1)
}

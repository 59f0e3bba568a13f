/*
 * Callbacks for the finish panel's buttons, one per button action.
 */
package app.chord.ui2

interface FinishListener {

	fun onShare()

	fun onWatchAd()

	fun onReplay()

	fun onList()

	fun onNext()

	fun onClose()

}

/*
 * Card display contract: show cards, flagged on first showing, plus start and stop hooks.
 */
package moreapps

interface CardsDisplayer {
    fun showCards(firstTimeCalled: Boolean)
    fun onStart()
    fun onStop()
}

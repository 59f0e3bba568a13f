/*
 * Receives page selection by number, plus cancel, next and previous navigation events.
 */
package app.ui3

interface PageListener {
    fun onPageSelected(pageNumber: Int)
    fun onCancel()
    fun onNext()
    fun onPrevious()
}

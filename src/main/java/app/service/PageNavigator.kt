/*
 * Holds a current integer page that can be read, set and reset.
 */
package app.service

interface PageNavigator {

    fun getPage(): Int

    fun setPage(page: Int)

    fun reset()

}

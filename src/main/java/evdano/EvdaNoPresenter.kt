/*
 * Actions the view triggers: showing the offer, going back and purchasing.
 */
package evdano

import presenter.Presenter

interface EvdaNoPresenter : Presenter<EvdaNoView> {

    fun showPromo()
    fun onBackPressed()
    fun purchase()
}

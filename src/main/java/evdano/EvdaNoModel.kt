package evdano

import mk.r_2

interface EvdaNoModel {
    /**
     * Supplies the product, period, countdown, button text and price styling for the promo.
     */
    fun observeParams(): r_2<EvdaNoParams>
}

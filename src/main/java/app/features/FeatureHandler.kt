/*
 * Declares a handler that receives a list of keyed features to process.
 */
package app.features

import app.promo4.KeyedItem

interface FeatureHandler {
    fun <F : KeyedItem> handleFeatures(features: List<F>)
}

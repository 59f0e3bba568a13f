package app.ui3

import billing5.ProductStorage

/**
 * The store of the additional products (beside the subscriptions) that a host offers inside the
 * game; a game screen shows the product panel only when its host is one.
 */
interface AdditionalProductsStorage : ProductStorage

package ltv

/**
 * Manager interface for web2app functionality and base purchase data.
 */
interface Web2AppManager {

    /**
     * Application id of current project.
     */
    val appId: String?

    /**
     * @see setRevenueMap
     * @see Web2AppDataListener
     */
    var data: Web2AppData?

    /**
     * Setup revenue map for web2app. Map key is offering id, value is price.
     * @param revenueMap revenue map.
     */
    fun setRevenueMap(revenueMap: Map<String, Float>)

    /**
     * Set listener to receive web2app data.
     * @param listener listener to receive data.
     */
    fun setDataListener(listener: Web2AppDataListener)

    /**
     * Get price for offering id.
     * @param sku product id from app.
     * @return product price or null if it is not set.
     */
    fun getRevenue(sku: String): Float?

    /**
     * Listener for receiving web2app data.
     */
    interface Web2AppDataListener {
        /**
         * Called when web2app data is received.
         * @param data received data.
         */
        fun onData(data: Web2AppData)
    }
}

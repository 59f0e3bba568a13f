package offerwall

import analytics4.Analyst

/**
 * Provides analyst for OfferwallFragment.
 */
interface OfferwallAnalystProvider {

    /**
     * The host activity must implement this, because OfferwallFragment casts to it without a check
     * in onCreate.
     */
    fun getAnalyst(): Analyst
    
}

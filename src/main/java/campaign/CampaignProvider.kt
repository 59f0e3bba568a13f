/*
 * Declares the source of a single campaign's data.
 */
package campaign

interface CampaignProvider {
    fun getData(): CampaignData
}

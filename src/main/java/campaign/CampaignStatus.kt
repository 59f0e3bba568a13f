/*
 * Lists the lifecycle states a campaign can be in.
 */
package campaign

enum class CampaignStatus {
    RUNNING, SUSPENDED, ARCHIVED
}

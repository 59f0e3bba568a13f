/*
 * The four kinds a Limit's type can take.
 */
package ads.limits

enum class LimitType {

    IMPRESSIONS,
    ACCEPTS,
    DECLINES,
    FREQUENCY
}

package ads

/**
 * Marks the errors that an ad request itself ended with (as opposed to the manager refusing the
 * request); AnalyticsAdListener logs a per-type fail event for a load that ended with one.
 */
interface AdErrorResult

/*
 * Lists which users a campaign targets by subscription status.
 */
package campaign

enum class TargetUsers {
    WITH_SUBSCRIPTION,
    WITHOUT_SUBSCRIPTION,
    ALL
}

/*
 * Lists the two kinds a placement can have: a fixed set or repeated.
 */
package app.analytics

enum class PlacementType {
    FIXED_SET,
    REPEATED
}

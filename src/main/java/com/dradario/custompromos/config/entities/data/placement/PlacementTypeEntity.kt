package com.dradario.custompromos.config.entities.data.placement

/**
 * The two kinds of placement: at fixed event numbers, or repeated from a start at a fixed step.
 */
enum class PlacementTypeEntity {
    FIXED_SET,
    REPEATED
}

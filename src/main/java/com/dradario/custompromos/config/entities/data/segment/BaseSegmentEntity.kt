/*
 * Defines the id, name and slug each serializable segment entity must supply.
 */
package com.dradario.custompromos.config.entities.data.segment

import kotlinx.serialization.Serializable

@Serializable
abstract class BaseSegmentEntity {

    abstract val id: String

    abstract val name: String

    abstract val slug: String

    companion object {

        /**
         * Key strings match the property names exactly.
         */
        const val JSON_KEY_ID = "id"

        const val JSON_KEY_NAME = "name"

        const val JSON_KEY_SLUG = "slug"
    }
}

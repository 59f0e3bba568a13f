package com.dradario.custompromos.config.entities.data.limit

import kotlinx.serialization.Serializable

@Serializable
internal abstract class BaseLimitEntity {
    /**
     * These key constants equal the default serial names of the properties below.
     */
    companion object {
        const val JSON_KEY_ID = "id"
        const val JSON_KEY_NAME = "name"
        const val JSON_KEY_SLUG = "slug"
    }

    abstract val id: String
    abstract val name: String
    abstract val slug: String
}

/*
 * Models promo creatives for kotlinx.serialization: a polymorphic base declares the shared fields,
 * and each subclass's serial name decides which concrete class a payload decodes into.
 */
package com.dradario.custompromos.config.entities.data.creative

import kotlinx.serialization.Polymorphic
import kotlinx.serialization.Serializable

@Polymorphic
@Serializable
internal abstract class CreativeEntity {

    abstract val id: String

    abstract val name: String

    abstract val slug: String

    abstract val language: String

    /**
     * Subclasses supply this through a getter, so it is derived from the class rather than read
     * from the payload.
     */
    abstract val type: CreativeTypeEntity

    companion object {
        const val JSON_KEY_ID = "id"
        const val JSON_KEY_NAME = "name"
        const val JSON_KEY_SLUG = "slug"
        const val JSON_KEY_LANGUAGE = "language"
    }
}

/*
 * Decodes PlacementEntity from JSON by checking which keys are present. deserialize reads the
 * whole element as a JsonObject. It chooses the fixed-set serializer when event_numbers exists,
 * and otherwise the repeated serializer, which needs both starting_from and repeat_every. It then
 * decodes that same object with the calling decoder's Json instance, so that instance's
 * configuration applies. Only JSON decoders are accepted.
 */
package app.promos2

import com.dradario.custompromos.config.entities.data.placement.PlacementEntity
import com.dradario.custompromos.config.entities.data.placement.types.FixedSetPlacementEntity
import com.dradario.custompromos.config.entities.data.placement.types.RepeatedPlacementEntity
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject

internal object PlacementEntitySerializer : KSerializer<PlacementEntity> {

    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.dradario.custompromos.config.entities.data.placement.PlacementEntity")

    override fun serialize(encoder: Encoder, value: PlacementEntity) {
        encoder
            .beginStructure(descriptor)
            .endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): PlacementEntity {
        // Key lookup needs the raw tree, so non-JSON formats are rejected.
        val jsonDecoder =
            decoder as? JsonDecoder ?: throw SerializationException("Expected decoder as JsonDecoder. Actual: ${decoder::class}")
        val decodedElement = jsonDecoder.decodeJsonElement()
        val jsonElement = decodedElement as? JsonObject
            ?: throw SerializationException("Expected JsonObject for ${decodedElement::class}")

        // An explicit JSON null is returned as JsonNull, not Kotlin null, so it counts as present.
        val eventNumbersPlacementElement = jsonElement["event_numbers"]
        val repeatedPlacementElements = jsonElement["starting_from"] to jsonElement["repeat_every"]

        // For example, {"starting_from":1} with no repeat_every throws, while
        // {"starting_from":1,"repeat_every":3} passes.
        if (eventNumbersPlacementElement == null && (repeatedPlacementElements.first == null || repeatedPlacementElements.second == null)) {
            throw SerializationException(
                """
                Couldn't parse class "${PlacementEntity::class.simpleName}". 
                Expecting either "event_numbers" or both "starting_from" and "repeat_every".
                Actual values: "event_numbers": $eventNumbersPlacementElement, "starting_from": ${repeatedPlacementElements.first}, "repeat_every": ${repeatedPlacementElements.second}.
            """.trimIndent()
            )
        }

        // When both forms appear, event_numbers wins and the repeated keys go to the fixed-set
        // serializer.
        val serializer = if (eventNumbersPlacementElement != null) {
            FixedSetPlacementEntity.serializer()
        } else {
            RepeatedPlacementEntity.serializer()
        }

        return jsonDecoder.json.decodeFromJsonElement(serializer, jsonElement)
    }

}

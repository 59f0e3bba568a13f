/*
 * Lets a JsonObject field accept an empty string. During decoding an empty primitive becomes an
 * empty object, and any other input reaches the normal JsonObject serializer unchanged.
 */
package app.promos2

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.JsonTransformingSerializer

internal object EmptyJsonObjectSerializer :
    JsonTransformingSerializer<JsonObject>(JsonObject.serializer()) {

    override fun transformDeserialize(element: JsonElement): JsonElement {
        // JSON null has content "null", so it is not converted here.
        return if (element is JsonPrimitive && element.content.isEmpty()) {
            JsonObject(emptyMap())
        } else {
            element
        }
    }

}

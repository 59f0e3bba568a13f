/*
 * Serializes Kotlin Durations as ISO-8601 strings, so 90 seconds is written as "PT1M30S" and read
 * back from that text.
 */
package app.serialization

import kotlin.time.Duration
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object DurationSerializer : KSerializer<Duration> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("kotlin.time.Duration", PrimitiveKind.STRING)

    /**
     * A string that is not a valid ISO duration makes parseIsoString throw
     * IllegalArgumentException.
     */
    override fun deserialize(decoder: Decoder): Duration = Duration.parseIsoString(decoder.decodeString())

    override fun serialize(encoder: Encoder, value: Duration) {
        encoder.encodeString(value.toIsoString())
    }
}

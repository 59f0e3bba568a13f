/*
 * Serializes a map through Externalizable by writing a zero flags byte, the entry count, and then
 * each key and value object. Reading checks the flags and a non-negative size, then refills a
 * builder from createMapBuilder and finishes it with build. readResolve then hands the plain map,
 * not the wrapper, to the deserializing caller.
 */
package serial.collections

import java.io.Externalizable
import java.io.InvalidObjectException
import java.io.ObjectInput
import java.io.ObjectOutput

private class SerializableMap(private var map: Map<*, *>) : Externalizable{
    /** Called only when deserializing an instance, without arguments. */
    @Suppress("unused")
    constructor() : this(emptyMap<Nothing, Nothing>())

    @Suppress("UnusedPrivateMember")
    private fun readResolve(): Any = map

    override fun readExternal(input: ObjectInput) {
        val flags = input.readByte()
        // Only flags value 0 is accepted, matching what writeExternal writes.
        if (flags != 0.toByte()) throw InvalidObjectException("Unsupported flags value: $flags")

        val size = input.readInt()
        if(size < 0) throw InvalidObjectException("Illegal size value: $size.")

        val result = createMapBuilder<Any?, Any?>(size)
        repeat(size) {
            val key = input.readObject()
            val value = input.readObject()
            result[key] = value
        }
        map = build(result)
    }

    override fun writeExternal(output: ObjectOutput) {
        val flags = 0
        output.writeByte(flags)

        output.writeInt(map.size)
        for((k, v) in map.entries){
            output.writeObject(k)
            output.writeObject(v)
        }
    }

    companion object {}
}

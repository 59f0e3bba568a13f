package app.serialization

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Encoder

import kotlinx.serialization.SerializationException
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.encoding.CompositeEncoder

/**
 * Implements default binding between [Encoder] and the composite encoder for formats
 * that need type information for each encoded value.
 *
 * Type information is passed via [Tag] mechanism.
 * See [pushTag] documentation for details.
 */
abstract class TaggedEncoder<Tag : Any> : Encoder, CompositeEncoder {
    /**
     * Holds tags for values whose encoding call comes later: encodeElement pushes one, and the
     * next single-value method pops it.
     */
    private val tagStack = ArrayList<Tag>()

    /**
     * Returns the tag for the element at [index] of [descriptor].
     */
    protected abstract fun getTag(descriptor: SerialDescriptor, index: Int): Tag

    /**
     * Encodes an inline value with given [tag] and provided [inlineDescriptor].
     * By default pushes [tag] and returns this encoder.
     */
    protected open fun encodeTaggedInline(tag: Tag, inlineDescriptor: SerialDescriptor): Encoder =
        apply { pushTag(tag) }

    /**
     * Encodes an enum entry, given a [tag] and an [enumDescriptor].
     */
    protected abstract fun encodeTaggedEnum(tag: Tag, enumDescriptor: SerialDescriptor, ordinal: Int)

    /**
     * Encodes a [Boolean] value with given [tag].
     */
    protected abstract fun encodeTaggedBoolean(tag: Tag, value: Boolean)

    /**
     * Encodes a [Byte] value with given [tag].
     */
    protected abstract fun encodeTaggedByte(tag: Tag, value: Byte)

    /**
     * Encodes a [Short] value with given [tag].
     */
    protected abstract fun encodeTaggedShort(tag: Tag, value: Short)

    /**
     * Encodes an [Int] value with given [tag].
     */
    protected abstract fun encodeTaggedInt(tag: Tag, value: Int)

    /**
     * Encodes a [Long] value with given [tag].
     */
    protected abstract fun encodeTaggedLong(tag: Tag, value: Long)

    /**
     * Encodes a [Float] value with given [tag].
     */
    protected abstract fun encodeTaggedFloat(tag: Tag, value: Float)

    /**
     * Encodes a [Double] value with given [tag].
     */
    protected abstract fun encodeTaggedDouble(tag: Tag, value: Double)

    /**
     * Encodes a [Char] value with given [tag].
     */
    protected abstract fun encodeTaggedChar(tag: Tag, value: Char)

    /**
     * Encodes a string value with given [tag].
     */
    protected abstract fun encodeTaggedString(tag: Tag, value: String)

    /**
     * Stores [tag] into tag stack. It is used by the next typed encoding method that calls [popTag].
     */
    protected fun pushTag(tag: Tag) {
        tagStack.add(tag)
    }

    /**
     * Returns the last tag from tag stack and removes it.
     * Throws when the stack is empty.
     */
    protected fun popTag(): Tag =
        tagStack.let { stack ->
            if (stack.isEmpty()) throw SerializationException("No tag in stack for requested element")
            stack.removeAt(stack.lastIndex)
        }

    /**
     * Returns last tag in tag stack without deleting it.
     */
    protected fun peekLastTag(): Tag = tagStack.last()

    /**
     * Returns last tag in tag stack without deleting it, or `null` if the stack is empty.
     */
    protected fun peekLastTagOrNull(): Tag? = tagStack.lastOrNull()

    /**
     * Single-value methods take their tag from the stack, which means a matching push must precede
     * each call.
     */
    final override fun encodeShort(value: Short) = encodeTaggedShort(popTag(), value)
    final override fun encodeByte(value: Byte) = encodeTaggedByte(popTag(), value)
    final override fun encodeBoolean(value: Boolean) = encodeTaggedBoolean(popTag(), value)
    final override fun encodeChar(value: Char) = encodeTaggedChar(popTag(), value)
    final override fun encodeInt(value: Int) = encodeTaggedInt(popTag(), value)
    final override fun encodeLong(value: Long) = encodeTaggedLong(popTag(), value)
    final override fun encodeFloat(value: Float) = encodeTaggedFloat(popTag(), value)
    final override fun encodeDouble(value: Double) = encodeTaggedDouble(popTag(), value)
    final override fun encodeString(value: String) = encodeTaggedString(popTag(), value)
    final override fun encodeEnum(enumDescriptor: SerialDescriptor, index: Int) = encodeTaggedEnum(popTag(), enumDescriptor, index)
    final override fun encodeInline(descriptor: SerialDescriptor): Encoder = encodeTaggedInline(popTag(), descriptor)

    //states for encoding non-primitive objects
    final override fun endStructure(descriptor: SerialDescriptor) {
        // A structure with no pending tag ends without throwing; otherwise the tag pushed for the
        // structure is discarded.
        if (tagStack.isNotEmpty()) popTag()
        endEncode(descriptor)
    }

    protected abstract fun endEncode(descriptor: SerialDescriptor)

    /**
     * Indexed primitive elements compute their tag directly and leave the stack untouched.
     */
    final override fun encodeCharElement(descriptor: SerialDescriptor, index: Int, value: Char) =
        encodeTaggedChar(getTag(descriptor, index), value)

    final override fun encodeByteElement(descriptor: SerialDescriptor, index: Int, value: Byte) =
        encodeTaggedByte(getTag(descriptor, index), value)

    final override fun encodeShortElement(descriptor: SerialDescriptor, index: Int, value: Short) =
        encodeTaggedShort(getTag(descriptor, index), value)

    final override fun encodeBooleanElement(descriptor: SerialDescriptor, index: Int, value: Boolean) =
        encodeTaggedBoolean(getTag(descriptor, index), value)

    final override fun encodeIntElement(descriptor: SerialDescriptor, index: Int, value: Int) =
        encodeTaggedInt(getTag(descriptor, index), value)

    final override fun encodeLongElement(descriptor: SerialDescriptor, index: Int, value: Long) =
        encodeTaggedLong(getTag(descriptor, index), value)

    final override fun encodeFloatElement(descriptor: SerialDescriptor, index: Int, value: Float) =
        encodeTaggedFloat(getTag(descriptor, index), value)

    final override fun encodeDoubleElement(descriptor: SerialDescriptor, index: Int, value: Double) =
        encodeTaggedDouble(getTag(descriptor, index), value)

    abstract override fun <T : Any> encodeNullableSerializableValue(serializer: SerializationStrategy<T>, value: T?)

    override fun <T : Any> encodeNullableSerializableElement(descriptor: SerialDescriptor, index: Int, serializer: SerializationStrategy<T>, value: T?) {
        // The tag pushed here is consumed by whichever encoding call the serializer makes for the
        // value.
        if (encodeElement(descriptor, index)) encodeNullableSerializableValue(serializer, value)
    }

    override fun <T> encodeSerializableElement(descriptor: SerialDescriptor, index: Int, serializer: SerializationStrategy<T>, value: T) {
        if (encodeElement(descriptor, index)) encodeSerializableValue(serializer, value)
    }

    final override fun encodeStringElement(descriptor: SerialDescriptor, index: Int, value: String) {
        encodeTaggedString(getTag(descriptor, index), value)
    }

    /**
     * The default encodeTaggedInline pushes this tag, so the returned encoder's next value pops
     * it.
     */
    final override fun encodeInlineElement(descriptor: SerialDescriptor, index: Int): Encoder = encodeTaggedInline(getTag(descriptor, index), descriptor.getElementDescriptor(index))

    private fun encodeElement(descriptor: SerialDescriptor, index: Int): Boolean {
        // Always returns true: every element is encoded, none is skipped.
        pushTag(getTag(descriptor, index))
        return true
    }
}

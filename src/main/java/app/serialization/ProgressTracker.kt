/*
 * Base for decoders that map every serialized element to a tag and leave subclasses to read a
 * primitive for a given tag. Top-level decode calls pop the tag from a stack, while element calls
 * take their tag straight from the descriptor and index. Nested and nullable elements push their
 * tag, run the nested decoder, and pop the tag only if nothing inside consumed it, which the
 * tagRemoved flag records. Subclasses supply getTag, the decodeTagged readers, decodeNotNullMark
 * and decodeSerializableValue.
 */
package app.serialization

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder

abstract class ProgressTracker<Tag : Any> : Decoder, CompositeDecoder {
    /**
     * Tags waiting for the next top-level decode call; the last one is the current element.
     */
    private val tagStack = ArrayList<Tag>()

    /**
     * Set by popTag and cleared by decodeTagged, so decodeTagged knows whether the block already
     * removed its tag.
     */
    private var tagRemoved = false

    /**
     * Each top-level primitive read needs a tag pushed beforehand; popTag on an empty stack throws
     * IndexOutOfBoundsException.
     */
    final override fun decodeByte(): Byte = decodeTaggedByte(popTag())
    final override fun decodeBoolean(): Boolean = decodeTaggedBoolean(popTag())
    final override fun decodeChar(): Char = decodeTaggedChar(popTag())
    final override fun decodeShort(): Short = decodeTaggedShort(popTag())
    final override fun decodeDouble(): Double = decodeTaggedDouble(popTag())
    final override fun decodeEnum(enumDescriptor: SerialDescriptor): Int =
            decodeTaggedEnum(popTag(), enumDescriptor)

    /**
     * Returns the current tag without removing it; throws NoSuchElementException on an empty
     * stack.
     */
    protected fun peekTag(): Tag {
        return tagStack.last()
    }

    protected fun popTag(): Tag {
        val tag = tagStack.removeAt(tagStack.lastIndex)
        tagRemoved = true
        return tag
    }

    protected fun pushTag(name: Tag) {
        tagStack.add(name)
    }

    final override fun decodeInline(descriptor: SerialDescriptor): Decoder {
        return decodeInlineTagged(popTag(), descriptor)
    }

    final override fun decodeInt(): Int = decodeTaggedInt(popTag())

    final override fun decodeFloat(): Float = decodeTaggedFloat(popTag())

    final override fun decodeLong(): Long = decodeTaggedLong(popTag())

    /**
     * This does not pop the tag, so in decodeNullableSerializableElement the null branch leaves
     * the tag for decodeTagged to remove.
     */
    final override fun decodeNull(): Nothing? = null

    final override fun decodeString(): String = decodeTaggedString(popTag())

    abstract override fun <T> decodeSerializableValue(deserializer: DeserializationStrategy<T>): T

    abstract override fun decodeNotNullMark(): Boolean

    /**
     * Element reads bypass the stack: the tag comes from the descriptor's element index.
     */
    final override fun decodeBooleanElement(descriptor: SerialDescriptor, index: Int) =
            decodeTaggedBoolean(descriptor.getTag(index))

    final override fun decodeByteElement(descriptor: SerialDescriptor, index: Int): Byte =
            decodeTaggedByte(descriptor.getTag(index))

    final override fun decodeCharElement(descriptor: SerialDescriptor, index: Int) =
            decodeTaggedChar(descriptor.getTag(index))

    final override fun decodeDoubleElement(descriptor: SerialDescriptor, index: Int) =
            decodeTaggedDouble(descriptor.getTag(index))

    final override fun decodeFloatElement(descriptor: SerialDescriptor, index: Int) =
            decodeTaggedFloat(descriptor.getTag(index))

    final override fun decodeInlineElement(descriptor: SerialDescriptor, index: Int): Decoder {
        // The element's own descriptor is passed so the inline decoder sees the inline type, not
        // the enclosing class.
        return decodeInlineTagged(descriptor.getTag(index), descriptor.getElementDescriptor(index))
    }

    final override fun decodeIntElement(descriptor: SerialDescriptor, index: Int) =
            decodeTaggedInt(descriptor.getTag(index))

    final override fun decodeLongElement(descriptor: SerialDescriptor, index: Int) =
            decodeTaggedLong(descriptor.getTag(index))

    final override fun <T : Any> decodeNullableSerializableElement(descriptor: SerialDescriptor, index: Int, deserializer: DeserializationStrategy<T?>, previousValue: T?): T? {
        return decodeTagged(descriptor.getTag(index)) {
            // For a null element decodeNotNullMark returns false, no tag is consumed, and
            // decodeTagged pops the pushed tag; a present value instead goes through
            // decodeNestedSerializable.
            if (decodeNotNullMark())
                decodeNestedSerializable(deserializer, previousValue)
            else
                decodeNull()
        }
    }

    final override fun decodeShortElement(descriptor: SerialDescriptor, index: Int) =
            decodeTaggedShort(descriptor.getTag(index))

    final override fun <T> decodeSerializableElement(descriptor: SerialDescriptor, index: Int, deserializer: DeserializationStrategy<T>, previousValue: T?): T {
        return decodeTagged(descriptor.getTag(index)) { decodeNestedSerializable(deserializer, previousValue) }
    }

    final override fun decodeStringElement(descriptor: SerialDescriptor, index: Int) =
            decodeTaggedString(descriptor.getTag(index))


    protected abstract fun SerialDescriptor.getTag(index: Int): Tag

    protected abstract fun decodeTaggedByte(tag: Tag): Byte

    protected abstract fun decodeTaggedBoolean(tag: Tag): Boolean

    protected abstract fun decodeTaggedChar(tag: Tag): Char

    protected abstract fun decodeTaggedDouble(tag: Tag): Double

    protected abstract fun decodeTaggedEnum(tag: Tag, enumDescriptor: SerialDescriptor): Int

    protected abstract fun decodeTaggedFloat(tag: Tag): Float

    protected abstract fun decodeTaggedInt(tag: Tag): Int

    protected abstract fun decodeTaggedLong(tag: Tag): Long

    protected abstract fun decodeTaggedShort(tag: Tag): Short

    protected abstract fun decodeTaggedString(tag: Tag): String


    /**
     * previousValue is ignored here; subclasses that merge into an earlier value can override
     * this.
     */
    protected open fun <T> decodeNestedSerializable(deserializer: DeserializationStrategy<T>, previousValue: T?): T {
        return decodeSerializableValue(deserializer)
    }

    /**
     * Returning this lets the next primitive call pop the tag pushed here, so decodeInline
     * followed by decodeInt reads that tag.
     */
    protected open fun decodeInlineTagged(tag: Tag, inlineDescriptor: SerialDescriptor): Decoder {
        pushTag(tag)
        return this
    }

    // Pushes the tag, runs the block and pops the tag again unless the block already consumed it
    private fun <E> decodeTagged(tag: Tag, block: () -> E): E {
        pushTag(tag)
        val ret = block()
        // Without this check, a block that already popped, such as a decodeInt reached through the
        // nested deserializer, would trigger a second pop that drops the enclosing element's tag.
        if (!tagRemoved) popTag()
        tagRemoved = false
        return ret
    }
}

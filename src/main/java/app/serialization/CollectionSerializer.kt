package app.serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder

import kotlinx.serialization.encoding.CompositeDecoder

/**
 * Base serializer for collection-like types.
 * When decoding, elements are appended to a builder, which is converted to the collection at the end.
 */
sealed class CollectionSerializer<Element, Collection, Builder> : KSerializer<Collection> {
    override fun deserialize(decoder: Decoder): Collection {
        return readCollection(decoder, null)
    }

    protected abstract fun newBuilder(): Builder
    protected abstract fun Collection.toBuilder(): Builder
    protected abstract fun Builder.builderSize(): Int
    protected abstract fun Builder.toCollection(): Collection
    protected abstract fun Builder.ensureCapacity(size: Int): Unit
    /**
     * Reads the element at [index] from the decoder and appends it to the [builder].
     */
    protected abstract fun readElement(decoder: CompositeDecoder, index: Int, builder: Builder, checkIndex: Boolean = true)
    protected abstract fun readAll(decoder: CompositeDecoder, builder: Builder, startIndex: Int, size: Int): Unit
    protected abstract fun Collection.collectionSize(): Int
    protected abstract fun Collection.collectionIterator(): Iterator<Element>

    /**
     * Reads the entire collection from the decoder, appending to [previous] when it is given.
     */
    fun readCollection(decoder: Decoder, previous: Collection?): Collection {
        // With previous, decoding appends. startIndex shifts incoming indices past existing
        // elements: with 3 existing, decoded index 0 becomes 3.
        val builder: Builder = previous?.toBuilder() ?: newBuilder()
        val startIndex = builder.builderSize()
        val compositeDecoder = decoder.beginStructure(descriptor)
        // When decodeSequentially() is true, the size is read first and all elements come in one pass; otherwise
        // elements are read one by one until decodeElementIndex returns -1.
        if (compositeDecoder.decodeSequentially()) {
            readAll(compositeDecoder, builder, startIndex, compositeDecoder.decodeSize(builder))
        } else {
            while (true) {
                val index = compositeDecoder.decodeElementIndex(descriptor)
                // -1 marks the end of the structure
                if (index == -1) break
                readElement(compositeDecoder, startIndex + index, builder)
            }
        }
        // The structure is closed before the builder becomes the collection.
        compositeDecoder.endStructure(descriptor)

        return builder.toCollection()
    }

    private fun CompositeDecoder.decodeSize(builder: Builder): Int {
        val size = decodeCollectionSize(descriptor)
        // Reserving room for the full size avoids regrowth while readAll appends.
        builder.ensureCapacity(size)
        return size
    }
}

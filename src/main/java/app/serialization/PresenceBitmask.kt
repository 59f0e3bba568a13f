package app.serialization

import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Tracks which elements of a [SerialDescriptor] have been read,
 * so that the next absent element accepted by [readIfAbsent] can be found on each decoding loop iteration.
 */
class PresenceBitmask(
    private val descriptor: SerialDescriptor,
    private val readIfAbsent: (SerialDescriptor, Int) -> Boolean
) {

    private var mask: Long

    private val masks: LongArray

    /**
     * A set bit means "already read". Bits past the last element are preset to 1 so they are never
     * reported as absent.
     */
    init {
        val elementsCount = descriptor.elementsCount
        if (elementsCount <= 64) {
            // JVM shifts use only the low 6 bits, so shl 64 would act as shl 0 and mark all 64
            // elements read. Example: 3 elements gives ...11111000, leaving bits 0 to 2 free.
            mask = if (elementsCount == 64) 0UL.toLong() else ((-1L) shl elementsCount)
            masks = EMPTY_LONG_ARRAY
        } else {
            mask = 0UL.toLong()
            masks = createMasks(elementsCount)
        }

    }

    private fun createMasks(elementsCount: Int): LongArray {
        // One Long per 64 elements after the first 64. Example: 65 elements gives 64 ushr 6 = 1
        // Long, padded from bit 1 upward; 128 elements gives 1 Long with no padding.
        return LongArray((elementsCount - 1) ushr 6).apply {
            // The last mask must be initialized with all "1" for non-existent elements
            // because otherwise nextAbsentIndex() will consider them absent
            if (elementsCount and 63 != 0) {
                this[lastIndex] = (-1L) shl (elementsCount and 63)
            }
        }

    }

    /**
     * Marks the element at given [index] as present.
     */
    fun markRead(index: Int) {
        if (index < 64) {
            mask = mask or (1UL shl index).toLong()
        } else {
            markPresent(index)
        }
    }

    private fun markPresent(index: Int) {
        // Slow-path for objects with more than 64 elements.

        // The last 6 bits of index contain an offset of bit in mask.
        // 0b0..0111111 = 0x3F
        val maskIndex = (index ushr 6) - 1
        masks[maskIndex] = masks[maskIndex] or (1UL shl (index and 63)).toLong()
    }

    /**
     * Loops over masks to find the next element that is absent (and should be retrieved via [readIfAbsent]).
     * Returns -1 when there is none.
     */
    fun nextAbsentIndex(): Int {
        val elementsCount = descriptor.elementsCount
        while (mask != -1UL.toLong()) {
            val trailingZeros = mask.inv().countTrailingZeroBits()
            // The bit is set before readIfAbsent runs, so each index is offered once, whether or
            // not it is accepted.
            mask = mask or (1UL shl trailingZeros).toLong()
            if (readIfAbsent(descriptor, trailingZeros))
                return trailingZeros
        }
        // With 64 or fewer elements, the single mask covers them all.
        return if (elementsCount > 64)
            scanMasks()
        else
            -1
    }

    private fun scanMasks(): Int {
        // The first 64 elements are tracked by the single Long mask
        for (i in masks.indices) {
            var bitset = masks[i]
            // Index offset for this Long: masks[i] holds indices 64*(i+1) to 64*(i+1)+63.
            val elementsCountForBitset = 64 * (i + 1)
            while (bitset != -1UL.toLong()) {
                val n = bitset.inv().countTrailingZeroBits()
                val setBit = (1UL shl n).toLong()
                bitset = bitset or setBit

                val indexToRead = n + elementsCountForBitset
                if (readIfAbsent(descriptor, indexToRead)) {
                    // Store progress before returning so the next call resumes after this index.
                    masks[i] = bitset
                    return indexToRead
                }
            }
            masks[i] = bitset
        }
        return -1
    }

    private companion object {
        private val EMPTY_LONG_ARRAY = LongArray(0)
    }

}

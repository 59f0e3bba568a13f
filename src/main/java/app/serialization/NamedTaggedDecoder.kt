package app.serialization

import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * A [TaggedDecoder] that uses element names from descriptors as `String` tags.
 * The tag of an element is the current tag joined with the element name by [joinNames].
 */
abstract class NamedTaggedDecoder : TaggedDecoder<String>() {
    /**
     * Overridable operation to retrieve element name given its [descriptor] and [index].
     * By default, takes the name from the descriptor, but can be overridden for further specialization.
     */
    protected open fun getElementName(descriptor: SerialDescriptor, index: Int): String =
        descriptor.getElementName(index)

    /**
     * Final, so subclasses customise names only through getElementName and joinNames.
     */
    final override fun getTag(descriptor: SerialDescriptor, index: Int): String =
        composeNestedName(getElementName(descriptor, index))

    /**
     * Returns element tag nested in the current tag context with a given [nestedName].
     */
    protected fun composeNestedName(nestedName: String): String =
        joinNames(peekTag() ?: "", nestedName)

    /** Joins two given textual tags with [currentTag] as a parent and [nestedName] element tag as a child. */
    protected abstract fun joinNames(currentTag: String, nestedName: String): String
}

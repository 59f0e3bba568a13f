package errors

/**
 * Thrown for an entry (song list item, dispatch code) that the code has no branch for.
 */
class InvalidEntryException : RuntimeException()

package nl

/**
 * This class is open so d_2 can extend it, and it declares no members of its own.
 */
internal open class c_2

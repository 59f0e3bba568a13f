package nl

/**
 * This class is open so a_2 can extend it, and it declares no members of its own.
 */
internal open class d_2 : c_2()

/*
 * Incomplete state holding no node list, reported as active or new by the constructor flag.
 */
package coroutine

internal class EmptyState(private val active: Boolean) : Incomplete {
    override val isActive: Boolean get() = active
    override val list: NodeList? get() = null
    override fun toString(): String = "Empty{" + (if (isActive) "Active" else "New") + "}"
}

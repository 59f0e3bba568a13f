/*
 * Collects analysts in insertion order; build wraps a snapshot of them in a CompositeAnalyst.
 */
package analytics4

class AnalystBuilder {
    private val analysts = ArrayList<Analyst>()

    fun build(): Analyst {
        return CompositeAnalyst(analysts)
    }

    fun add(analyst: Analyst): AnalystBuilder {
        analysts.add(analyst)
        return this
    }
}

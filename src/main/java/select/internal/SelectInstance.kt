/*
 * Declares trying a clause's selection with a result, then completing it.
 */
package select.internal

public interface SelectInstance<in R> {
    public fun trySelect(clauseObject: Any, result: Any?): Boolean

    public fun completeSelect(internalResult: Any?)
}

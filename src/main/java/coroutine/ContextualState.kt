/*
 * Thread-context element that can combine with an overwriting context element and return a
 * detached state.
 */
package coroutine

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

internal interface ContextualState<S : Any> : ThreadContextElement<S> {
    fun combineWith(overwritingElement: CoroutineContext.Element): CoroutineContext
    fun detach() : ContextualState<S>
}

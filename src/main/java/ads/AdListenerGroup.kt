/*
 * Fans out every ad lifecycle callback to registered AdListener objects, after first running the
 * inherited handler for that event. Registration goes through addListener and removeListener into
 * an insertion-ordered set, so a listener registered twice is called once per event. Each dispatch
 * walks a fresh HashSet copy, so call order follows hashing, not registration order.
 */
package ads

class AdListenerGroup : AdListener() {
    /**
     * Set semantics: adding an existing listener is a no-op, and removing an absent one does
     * nothing.
     */
    private val listeners = LinkedHashSet<AdListener>()

    override fun onAdClicked(advt: Advertisement) {
        super.onAdClicked(advt)

        // Iterating a copy lets a listener add or remove listeners inside its callback without a
        // ConcurrentModificationException; such changes apply from the next event.
        for (listener in HashSet(listeners)) {
            listener.onAdClicked(advt)
        }
    }

    override fun onAdClosed(advt: Advertisement) {
        super.onAdClosed(advt)

        for (listener in HashSet(listeners)) {
            listener.onAdClosed(advt)
        }
    }

    override fun onAdFailedToLoad(advt: Advertisement, error: AdError) {
        super.onAdFailedToLoad(advt, error)

        for (listener in HashSet(listeners)) {
            listener.onAdFailedToLoad(advt, error)
        }
    }

    override fun onAdFailedToShow(advt: Advertisement, error: AdError) {
        super.onAdFailedToShow(advt, error)

        for (listener in HashSet(listeners)) {
            listener.onAdFailedToShow(advt, error)
        }
    }

    override fun onAdLoaded(advt: Advertisement) {
        super.onAdLoaded(advt)

        for (listener in HashSet(listeners)) {
            listener.onAdLoaded(advt)
        }
    }

    override fun onAdOpened(advt: Advertisement) {
        super.onAdOpened(advt)

        for (listener in HashSet(listeners)) {
            listener.onAdOpened(advt)
        }
    }

    override fun onAdRequest(advt: Advertisement) {
        super.onAdRequest(advt)

        for (listener in HashSet(listeners)) {
            listener.onAdRequest(advt)
        }
    }

    override fun onAdStart(advt: Advertisement) {
        super.onAdStart(advt)

        for (listener in HashSet(listeners)) {
            listener.onAdStart(advt)
        }
    }

    fun addListener(listener: AdListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: AdListener) {
        listeners.remove(listener)
    }
}

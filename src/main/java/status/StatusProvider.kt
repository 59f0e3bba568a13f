package status

import reactive.ValueStream

interface StatusProvider {
    /**
     * Emits availability flags, and consumers should react to each value.
     */
    fun observeAvailable(): ValueStream<Boolean>
}

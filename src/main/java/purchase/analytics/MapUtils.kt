package purchase.analytics

/**
 * A null map is a no-op. Keys already present are overwritten. The receiver is returned so calls
 * can chain.
 */
internal fun <K, V> MutableMap<K, V>.putAllFrom(from: Map<K, V>?): MutableMap<K, V> = also {
    if (from != null) {
        putAll(from)
    }
}

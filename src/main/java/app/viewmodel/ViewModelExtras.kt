package app.viewmodel

/**
 * Answers null for every key; the values map is never read here.
 */
abstract class ViewModelExtras {
    /**
     * Get the value for [key].
     */
    abstract fun <T> getExtra(key: Key<T>): T?

    /**
     * Used to access [ViewModelExtras] values in a type-safe way depending on
     * the [Key] value.
     */
    interface Key<T>

    val values: MutableMap<Key<*>, Any> = mutableMapOf()

    object EmptyExtras : ViewModelExtras() {

        override fun <T> getExtra(key: Key<T>): T? {
            return null
        }
    }
}

package app.service

import mk.k_2

interface KeyValueStore {

    /**
     * The operator form allows store[key, Type::class.java] indexing.
     */
    operator fun <T : Any> get(key: String, clazz: Class<T>): k_2<T>

}

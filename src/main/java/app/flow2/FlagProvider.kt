package app.flow2

import mk.k_2

interface FlagProvider {
    /**
     * Exposes one Boolean flag; the type argument of k_2 is fixed to Boolean.
     */
    fun observeFlag(): k_2<Boolean>
}

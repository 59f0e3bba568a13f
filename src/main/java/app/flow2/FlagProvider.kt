package app.flow2

import io.reactivex.Observable

interface FlagProvider {
    /**
     * Exposes one Boolean flag; the type argument of Observable is fixed to Boolean.
     */
    fun observeFlag(): Observable<Boolean>
}

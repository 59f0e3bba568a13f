package app.ui3

import app.scheduler.GdxDispatchers

fun <T> observeSingleTransformer(): mk.o_2<T, T> {
    return mk.o_2<T, T> { observeSingleOnMain(it) }
}

private fun <T> observeSingleOnMain(observable: mk.k_2<T>): mk.n_2<T> {
    return observable.observeObservable()
}

fun mk.a_2.observeCompletable(): mk.a_2 {
    return o(il.a_2.c()).j(GdxDispatchers)
}

fun <T> mk.k_2<T>.observeObservable(): mk.k_2<T> {
    return f0(il.a_2.c()).R(GdxDispatchers)
}

/**
 * Accepts a null receiver; dispose is called only when e() returns false.
 */
fun qk.b_2?.disposeIfActive() {
    if (this != null && !e()) {
        dispose()
    }
}

package nl

import java.util.Comparator

/** Facade that delegates to [b_2]. */
internal class a_2 : d_2() {

    companion object {

        @JvmStatic
        fun <T : Comparable<*>> a(comparable: T?, comparable1: T?): Int = b_2.a(comparable, comparable1)

        @JvmStatic
        fun <T : Comparable<T>> b(): Comparator<T> = b_2.b()
    }
}

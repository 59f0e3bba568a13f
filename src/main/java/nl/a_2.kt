package nl

import java.util.Comparator

/** Facade that delegates to the standard library's comparisons. */
internal class a_2 : d_2() {

    companion object {

        @JvmStatic
        fun <T : Comparable<*>> a(comparable: T?, comparable1: T?): Int = compareValues(comparable, comparable1)

        @JvmStatic
        fun <T : Comparable<T>> b(): Comparator<T> = naturalOrder()
    }
}

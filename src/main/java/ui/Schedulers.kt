package ui

import mk.r_2

/**
 * Sets the subscription scheduler and observes results on the main-thread scheduler.
 */
fun <T> r_2<T>.observeOnMainThread(): r_2<T> =
        this.B(il.a_2.c()).u(pk.a_2.a())

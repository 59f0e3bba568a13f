/*
 * Integer counter over abstract storage; increment writes back the read value plus one, and check
 * compares it with a given value.
 */
package com.dradario.custoppromos;

import com.dradario.custoppromos.utils.Functional;

public abstract class Counter {

    public abstract int get();

    public abstract void set(int value);

    public void increment() {
        set(get() + 1);
    }

    public boolean check(Functional.Comparator comparator, int value) {
        return comparator.invoke(get(), value);
    }


}

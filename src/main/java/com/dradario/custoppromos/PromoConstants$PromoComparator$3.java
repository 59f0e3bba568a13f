package com.dradario.custoppromos;

import com.dradario.custoppromos.utils.Functional$Comparator;

/**
 * Exact equality test behind Equal: only identical ints pass, so (3,3) is true and (3,4) is false.
 */
final class PromoConstants$PromoComparator$3 implements Functional$Comparator {

    @Override
    public final boolean invoke(int first, int second) {
        return first == second;
    }
}

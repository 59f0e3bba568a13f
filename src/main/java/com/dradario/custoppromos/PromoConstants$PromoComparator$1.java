/*
 * Divisibility test: true when first is nonzero and an exact multiple of second, so (6,3) passes
 * but (0,3) fails.
 */
package com.dradario.custoppromos;

import com.dradario.custoppromos.utils.Functional$Comparator;

final class PromoConstants$PromoComparator$1 implements Functional$Comparator {

    @Override
    public final boolean invoke(int first, int second) {
        return (first != 0) && (first % second == 0);
    }
}

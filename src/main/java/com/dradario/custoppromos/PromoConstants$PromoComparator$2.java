package com.dradario.custoppromos;

import com.dradario.custoppromos.utils.Functional$Comparator;

/**
 * Greater-or-equal test behind MoreThan: (5,5) and (6,5) pass, while (4,5) fails.
 */
final class PromoConstants$PromoComparator$2 implements Functional$Comparator {

    @Override
    public final boolean invoke(int first, int second) {
        return first >= second;
    }
}

/*
 * Computes the next index for the Random rotator, drawing from the lazily created Random held by
 * RotatorMode.
 */
package com.dradario.custoppromos;

import rx.functions.Func3;

final class PromoConstants$RotatorMode$2 implements Func3<Integer, Integer, Integer, Integer> {

    // Random pick only for the first rotation, serial afterwards
    @Override
    public final Integer call(Integer count, Integer current, Integer size) {
        if (count > 0) return PromoConstants$RotatorMode.Serial.next(count, current, size);
        // A single item skips the draw and is always index 0.
        if (size == 1) return 0;

        // nextInt needs a positive bound, so size zero throws IllegalArgumentException here.
        return PromoConstants$RotatorMode.getRandom().nextInt(size);
    }
}

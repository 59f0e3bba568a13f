/*
 * Selects how a rotator picks the next index among size items: Serial cycles in order, Random
 * starts somewhere random and then cycles. next unboxes the strategy's Integer result, and
 * fromString matches constant names ignoring case, falling back to Random.
 */
package com.dradario.custoppromos;

import com.dradario.custoppromos.utils.Functional$Named;

import java.util.Random;

import rx.functions.Func3;

public enum PromoConstants$RotatorMode
        implements Functional$Named {
    Serial(new PromoConstants$RotatorMode$1()),
    Random(new PromoConstants$RotatorMode$2());

    private static PromoConstants$Parser<PromoConstants$RotatorMode> sParser;
    private static Random sRandom;
    private Func3<Integer, Integer, Integer, Integer> mmFunc;

    static {
        sParser = new PromoConstants$Parser<>();
    }

    /**
     * Creates one Random on the first call and returns that same instance afterwards.
     */
    static Random getRandom() {
        if (sRandom == null) sRandom = new Random();

        return sRandom;
    }

    private PromoConstants$RotatorMode(Func3<Integer, Integer, Integer, Integer> func) {
        mmFunc = func;
    }

    public static PromoConstants$RotatorMode fromString(String name) {
        // Random is the fallback, so an unknown name yields Random rather than null; a null name
        // still throws.
        return sParser.parse(values(), Random, name);
    }

    /**
     * A count of zero marks the first pick; e.g. Serial with count 1, current 4, size 5 returns 0.
     */
    public final int next(int count, int current, int size) {
        return mmFunc.call(count, current, size).intValue();
    }

    public final String getName() {
        return name();
    }
}

package com.dradario.subscriptions;

/**
 * The companion of Params (its static side, as Kotlin compiles it); it holds nothing.
 */
public final class ParamsCompanion {
    ParamsCompanion(byte unused) {
    }
}

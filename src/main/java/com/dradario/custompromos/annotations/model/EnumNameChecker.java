package com.dradario.custompromos.annotations.model;

/**
 * Tells whether a JSON value names an enum constant.
 */
public interface EnumNameChecker {
    boolean check(Enum<?> constant, String value);
}

package com.dradario.custompromos.annotations.model;

/**
 * How JSON values are matched to enum constant names.
 */
public enum NamePolicy implements EnumNameChecker {
    /**
     * The value is exactly the constant's name.
     */
    EQUALS {
        @Override
        public boolean check(Enum<?> constant, String value) {
            return constant.name().equals(value);
        }
    }
}

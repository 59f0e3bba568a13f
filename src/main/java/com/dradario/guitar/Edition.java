package com.dradario.guitar;

/**
 * The edition of the build.
 */
public enum Edition {
    FREE
}
